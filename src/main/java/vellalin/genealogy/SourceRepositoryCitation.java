/*
 * Represents a repository citation stored under the REPO tag and exposes its repository record,
 * notes and call numbers as child elements. Matching compares those children with another citation
 * into one MatchedDataElement. View building emits a labelled panel for the citation, then the
 * children one nesting level deeper, between calls that set and restore the recursion level.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class SourceRepositoryCitation extends GenealogyDataElement {
	public static String name = "REPO";
	private static String label = "Source Repository Citation";
	/**
	 * Static, so every citation shares one recursion level through getClassRecursionLevel and
	 * setClassRecursionLevel.
	 */
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon;

public SourceRepositoryCitation(GenealogyDataElement _parent, FamTree aTree) {
	super(null, _parent, aTree);
}
public SourceRepositoryCitation (Element localElement, GenealogyDataElement _parent, FamTree aTree) throws Exception {
	super(null /* dont bother passing the element */, _parent, aTree);
	// The element is attached after the superclass constructor and before init, so init receives
	// it together with the REPO tag and label.
	setElement(localElement);
	init(localElement, getJDOMName(), getLabel());
}

ImageIcon getMyTypeIcon() {
	return myTypeIcon;
}
protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
}

public GenealogyTreeElement getRepositoryRecord() throws Exception {
	// The record is built from this citation's own element, with this citation as its parent.
	RepositoryRecord record = new RepositoryRecord(getElement(), this, getMyTree());
	if (record != null) {
		return new GenealogyTreeElement(record, RepositoryRecord.name);
	} else {	
		// no record - create an empty one so we can set/create
		return new GenealogyTreeElement(new RepositoryRecord(this, myTree), RepositoryRecord.name);
	}
}
public NotesVector getNotes() throws Exception {
	return NotesVector.getNotes(this, myTree);
}
public SourceCallNumbersVector getSourceCallNumbers() throws Exception {
	return SourceCallNumbersVector.getSourceCallNumbers(this, myTree);
}

public String getLabel() {
	return label;
}
public String getJDOMName() {
	return name;
}
public MatchedDataElement findMatchingElement(GenealogyElement genealogyElementToSearch, boolean deepSearch) throws MatchFailed, Exception {
	// The cast requires a citation of this same class; any other kind of element throws
	// ClassCastException. A MatchFailed from the comparisons is not caught here and reaches the
	// caller.
	SourceRepositoryCitation src = (SourceRepositoryCitation)genealogyElementToSearch;
	MatchedDataElement result = new MatchedDataElement(src, myTree, 0, 0);
	compareElements(src.getRepositoryRecord(), getRepositoryRecord(), deepSearch, result);
	Merge.getPreferenceManager();
	// Notes take part in the match only when the notes-comparison preference is on; the record and
	// call numbers are always compared.
	if (PreferencesManager.isCompareNotes())
		compareVectors(src.getNotes(), getNotes(), deepSearch, result);
	compareVectors(src.getSourceCallNumbers(), getSourceCallNumbers(), deepSearch, result );
	return result;
}
public void fetchViewPanels(int nestLevel, boolean oldLevelContinuation, boolean allPanels, boolean selectableRecordsOnly, GenealogyViewPanels result) throws Exception {
	initRecursionLevel();
	GenealogyTreeElement gte = new GenealogyTreeElement(this,getJDOMName());
	// When the recursive-panel helper reports that it has handled this element, the method returns
	// without adding a panel or any children.
	if (result.addRecursiveViewPanels(gte, nestLevel, oldLevelContinuation, false, true, allPanels))
		return;
	
	GenealogyViewElement myPanel = new GenealogyViewElement(gte, nestLevel, false, true, false, false);
	myPanel.addLabel(getLabel(), this);
	result.add(myPanel);
	// Children are placed one level below the citation's own panel.
	nestLevel++;

	result.addViewPanels(getRepositoryRecord(), nestLevel, allPanels);
	result.addViewPanels(getNotes(), nestLevel, allPanels);
	result.addViewPanels(getSourceCallNumbers(), nestLevel, allPanels);
	result.addViewPanels(getProprietaryExtensions(), nestLevel, allPanels);
	restoreRecursionLevel();
}
public GenealogyElement clone(Element localElement, GenealogyDataElement _parent)  throws Exception {
	// A null source yields a citation with no element. Otherwise the JDOM element is deep-copied,
	// appended to the parent's element and wrapped, so the parent must already have an element.
	if (localElement == null) {
		return new SourceRepositoryCitation(_parent, _parent.myTree);
	}
	Element newElement = (Element)localElement.clone();
	_parent.getElement().addContent(newElement);
	return new SourceRepositoryCitation(newElement, _parent, _parent.myTree);
}
public void setValue(String aValue) {
}
public int getClassRecursionLevel() {
	return classRecursionLevel;
}
public void setClassRecursionLevel(int _level) {
	classRecursionLevel = _level;
}

}
