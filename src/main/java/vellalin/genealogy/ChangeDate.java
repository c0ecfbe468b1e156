/*
 * Models a change-date record (tag CHAN) as a data element backed by a JDOM element, with a Date
 * child, notes and proprietary extensions beneath it. getDate always returns a Date packet, so
 * matching, the view panels and toString can all rely on it whether or not a date is stored.
 * findMatchingElement compares the date and, when the user preference allows, the notes.
 * fetchViewPanels brackets its work with the recursion counter, which is a static shared by every
 * ChangeDate.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class ChangeDate extends GenealogyDataElement {

    /**
     * Tag used as the JDOM element name and returned by getJDOMName.
     */
    public static String name = "CHAN";
    private static String label1 =  "Change Date";
    /**
     * Static, so every ChangeDate reads and writes one counter through the recursion-level
     * accessors, not one per object.
     */
    private static int classRecursionLevel = 0;
    /**
     * One icon for the whole class: setMyTypeIcon on any instance changes it for all.
     */
    static ImageIcon myTypeIcon;

    /**
     * Builds a change date with no backing element, for a record the data file does not yet hold.
     */
    public ChangeDate(GenealogyDataElement parent, FamTree atree) {
	super(null, parent, atree);
    }

    /**
     * For elements that exist in the data file
     */
    public ChangeDate(org.jdom.Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
	super(element, parent, atree);
	// init runs after the parent constructor and passes the tag and label from this class's
	// overrides.
	super.init(element, getJDOMName(), getLabel());
    }


    ImageIcon getMyTypeIcon() {
	return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
    }


    @Override
    public String getLabel() {
	return label1;
    }

    @Override
    public String getJDOMName() {
	return name;
    }

    /**
     * If this element exists in the data file, return the Date element (only)
     * that is part of this Change Date
     */
    public GenealogyTreeElement getDate() throws Exception {
	org.jdom.Element date =
	    findElement(Date.name);
	// findElement gives null when no child carries Date.name; a blank Date is then wrapped
	// instead.
	if ( date != null) {
	    return new GenealogyTreeElement(new Date(date, this, myTree),
					    Date.name);
	}
	// always return a packet so that date can be edited or created
	return new GenealogyTreeElement(new Date(this, myTree),
					Date.name);
    }


    public NotesVector getNotes() throws Exception {
	return NotesVector.getNotes(this, myTree);
    }


    @Override
    public  MatchedDataElement
	findMatchingElement(GenealogyElement changeDateToSearch,
			    boolean deepSearch)  throws MatchFailed, Exception {
	// The argument must be a ChangeDate, or the cast throws ClassCastException before any matching
	// starts.
	ChangeDate changeDate = (ChangeDate) changeDateToSearch;
	MatchedDataElement result =
	    new MatchedDataElement(changeDate, myTree, 0, 0);
	// If any comparison throws MatchFailed, the scores gathered before it are still returned.
	try {
	    compareElements(changeDate.getDate(), getDate(),
			    deepSearch, result);
	    // Notes count toward the match only when the preference manager enables note comparison.
	    if (Merge.getPreferenceManager().isCompareNotes()) {
		compareVectors(changeDate.getNotes(), getNotes(),
			       deepSearch, result);
	    }
	} catch (MatchFailed mf) {
	    // cannot make a match
	    // ignore and return the result gathered so far
	}
	return result;
    }


    @Override
    public  void fetchViewPanels(int nestLevel,
				 boolean stop,
				 boolean showEmptyPanels,
				 boolean showRefedRecords,
				 GenealogyViewPanels result)
	throws Exception {
	initRecursionLevel();
	GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
	// When this returns true, no panel for this change date or its children is added.
	if (result.addRecursiveViewPanels(treeElement, nestLevel, stop,
					  false, true, showEmptyPanels)){
	    return;
	}

	GenealogyViewElement myPanel =
	    new GenealogyViewElement(treeElement, nestLevel,	false, true, false, false);

	myPanel.addLabel(getLabel(), this);
	result.add(myPanel);

	// Date, notes and extensions are listed one level deeper than the label panel.
	nestLevel++;
	result.addViewPanels( getDate(), nestLevel, showEmptyPanels);
	result.addViewPanels( getNotes(), nestLevel, showEmptyPanels);
	result.addViewPanels( getProprietaryExtensions(), nestLevel, showEmptyPanels);
	restoreRecursionLevel();
    }

    @Override
    public String toString() {
	String retval = "";
	try {
	    Date changeDate = (Date) getDate().getGenealogyDataElement();
	    // getDate never gives a null packet, so a blank Date is told apart by its missing element
	    // and shown as the label "Change Date".
	    if ( changeDate.getElement() == null) {
		retval =label1;
	    } else {
		retval = appendWithSpace(retval, changeDate.toString());
	    }
	    return retval;
	} catch (Exception e) {
	    // Any failure while reading the date falls back to the inherited text.
	    return super.toString();
	}
    }

    @Override
    public GenealogyElement clone(org.jdom.Element element,
				  GenealogyDataElement parent) throws Exception {
	// A null source gives an empty change date; otherwise the JDOM element is deep-copied and
	// attached under the parent's element before it is wrapped.
	if ( element == null) {
	    return new ChangeDate(parent, parent.myTree);
	} else {
	    org.jdom.Element newElement = (org.jdom.Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return new ChangeDate(newElement, parent, parent.myTree);
	}
    }

    @Override
    public void setValue(String alabel) {
    }

    @Override
	public int getClassRecursionLevel() {
	return classRecursionLevel;
    }

    @Override
	public void setClassRecursionLevel(int level) {
	classRecursionLevel = level;
    }
}
