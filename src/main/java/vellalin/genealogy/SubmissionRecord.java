/*
 * Represents the SUBN submission record: a submitter, reached inline or through a reference, plus
 * several single-value text fields built on demand from their tags. Matching compares the
 * submitter and fields against another record in a fixed order. View building lists them under a
 * labelled panel one level deeper, and toString shows the family file name when an element is
 * present.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class SubmissionRecord extends GenealogyDataElement {
    public static String name = "SUBN";
    private static String label = "Submission";
    /**
     * Static, so every submission record shares one recursion level.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;

public SubmissionRecord(GenealogyDataElement _parent, FamTree atree) {
	super(null, _parent, atree);
}

public SubmissionRecord(Element localElement, GenealogyDataElement _parent, FamTree atree) throws Exception {
	super(localElement, _parent, atree);
	init(localElement, getJDOMName(), getLabel());
}

/**
 * Builds a record with no parent data element.
 */
public SubmissionRecord(Element localElement, FamTree atree) throws Exception {
	super(localElement, null, atree);
	init(localElement, getJDOMName(), getLabel());
}

ImageIcon getMyTypeIcon() {
	return myTypeIcon;
}
protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
}

public String getLabel() {
	return label;
}
public String getJDOMName() {
	return name;
}

public GenealogyTreeElement getSubmitter() throws Exception {
	Element anElement = findElement(SubmitterRecord.name);
	SubmittersReference aSubmittersReference = null;
	SubmitterRecord aSubmitter = null;
	if (anElement != null) {
		aSubmittersReference = new SubmittersReference(anElement, this, myTree);
		// A reference child is resolved through the tree, and the result pairs the reference with
		// the submitter record, flagged as a reference.
		if (FamTree.isReference(anElement)) {
			Element aRef = myTree.getReference(anElement);
			aSubmitter = new SubmitterRecord(aRef, aSubmittersReference, myTree);
			aSubmitter.setReference(true);
			return new GenealogyTreeElement(aSubmittersReference, SubmittersReference.name, aSubmitter, SubmitterRecord.name);
		} else {
			// An inline submitter is returned on its own and flagged as not a reference.
			aSubmitter = new SubmitterRecord(anElement, this, myTree);
			aSubmitter.setReference(false);
			return new GenealogyTreeElement(aSubmitter, SubmitterRecord.name);
		}
	} else {
		// With no submitter child, an empty reference-and-record pair is returned, flagged as a
		// reference like the resolved case.
		aSubmittersReference = new SubmittersReference(this, myTree);
		aSubmitter = new SubmitterRecord(aSubmittersReference, myTree);
		aSubmitter.setReference(true);
		return new GenealogyTreeElement(aSubmittersReference, SubmittersReference.name, aSubmitter, SubmitterRecord.name);
	}
}
public GenealogyDataElement_Text getNameOfFamilyFile() throws Exception {
	String name = "FAMF";
	String label = "Name of Family File";
	// Each of these getters builds a new text element for its tag on every call rather than
	// caching it.
	GenealogyDataElement_Text aChild = new GenealogyDataElement_Text(this, name, label, false);
	return aChild;
}
public GenealogyDataElement_Text getTemple() throws Exception {
	String name = "TEMP";
	String label = "Temple Code";
	return new GenealogyDataElement_Text(this, name, label, false);
}
public GenealogyDataElement_Text getGenerationsOfAncestors() throws Exception {
	String name = "ANCE";
	String label = "Generations of Ancestors";
	return new GenealogyDataElement_Text(this, name, label, false);
}
public GenealogyDataElement_Text getGenerationsOfDescendants() throws Exception {
	String name = "DESC";
	String label = "Generations of Descendants";
	return new GenealogyDataElement_Text(this, name, label, false);
}
public GenealogyDataElement_Text getOrdinanceProcessFlag() throws Exception {
	String name = "ORDI";
	String label = "Ordinance Process Flag";
	return new GenealogyDataElement_Text(this, name, label, false);
}
public GenealogyDataElement_Text getAutomatedRecordId() throws Exception {
	String name = "RIN";
	String label = "Automated Record ID";
	return new GenealogyDataElement_Text(this, name, label, false);
}
public MatchedDataElement findMatchingElement(GenealogyElement genealogyElementToSearch, boolean deepSearch) throws MatchFailed, Exception {
	SubmissionRecord submissionRecordToSearch = (SubmissionRecord)genealogyElementToSearch;
	MatchedDataElement result = new MatchedDataElement(submissionRecordToSearch, myTree, 0, 0);
	// A MatchFailed from any comparison skips the remaining ones but still returns the result
	// built so far; other exceptions propagate.
	try {
		compareElements(submissionRecordToSearch.getSubmitter(), getSubmitter(), deepSearch, result);
		compareElementsText(submissionRecordToSearch.getNameOfFamilyFile(), getNameOfFamilyFile(), result);
		compareElementsText(submissionRecordToSearch.getTemple(), getTemple(), result);
		compareElementsText(submissionRecordToSearch.getGenerationsOfAncestors(), getGenerationsOfAncestors(), result);
		compareElementsText(submissionRecordToSearch.getGenerationsOfDescendants(), getGenerationsOfDescendants(), result);
		compareElementsText(submissionRecordToSearch.getOrdinanceProcessFlag(), getOrdinanceProcessFlag(), result);
		Merge.getPreferenceManager();
		// The automated record ID takes part only when its comparison preference is on.
		if (PreferencesManager.isCompareAutomatedRecordIds())
			compareElementsText(submissionRecordToSearch.getAutomatedRecordId(), getAutomatedRecordId(), result);
	} catch (MatchFailed e) { }
	return result;
}
public void fetchViewPanels(int nestLevel, boolean oldLevelContinuation, boolean allPanels, boolean selectableRecordsOnly, GenealogyViewPanels result) throws Exception {
	initRecursionLevel();
	GenealogyTreeElement gte = new GenealogyTreeElement(this,getJDOMName());
	if (result.addRecursiveViewPanels(gte, nestLevel, oldLevelContinuation, false, true, allPanels))
		return;	
	GenealogyViewElement myPanel = new GenealogyViewElement(gte, nestLevel, false, true, false, false);
	myPanel.addLabel(getLabel(), this);
	result.add(myPanel);
	nestLevel++;
	// The submitter is added with addViewPanels and each text field with addViewPanel, in the same
	// order used for matching.
	result.addViewPanels(getSubmitter(), nestLevel, allPanels);
	result.addViewPanel(getNameOfFamilyFile(), nestLevel);
	result.addViewPanel(getTemple(), nestLevel);
	result.addViewPanel(getGenerationsOfAncestors(), nestLevel);
	result.addViewPanel(getGenerationsOfDescendants(), nestLevel);
	result.addViewPanel(getOrdinanceProcessFlag(), nestLevel);
	result.addViewPanel(getAutomatedRecordId(), nestLevel);
	result.addViewPanels(getProprietaryExtensions(), nestLevel, allPanels);
	restoreRecursionLevel();
}
public GenealogyElement clone(Element localElement, GenealogyDataElement _parent)  throws Exception {
	// A null source yields a record with no element; otherwise the element is deep-copied and
	// appended to the parent's element before it is wrapped.
	if (localElement == null) {
		return new SubmissionRecord(_parent, _parent.myTree);
	}
	Element newElement = (Element)localElement.clone();
	_parent.getElement().addContent(newElement);
	return new SubmissionRecord(newElement, _parent, _parent.myTree);
}
public void setValue(String aValue) {
}
public int getClassRecursionLevel() {
	return classRecursionLevel ;
}
public void setClassRecursionLevel(int _level) {
	classRecursionLevel = _level;
}

public String toString() {
	String text = getLabel();
	// Without an element, the plain label "Submission" is shown.
	if (getElement() == null) return text;
	text = "";
	try {
		// The shown text comes from the family file field. When that field has no value the result
		// is an empty string, and any exception falls back to the superclass text.
		String submittersName = getNameOfFamilyFile().getValueForALabel(this);
		if (submittersName != null)
			text = appendWithSpace(text, submittersName);
		return text;
	} catch (Exception e) {
		return super.toString();
	}
}
}
