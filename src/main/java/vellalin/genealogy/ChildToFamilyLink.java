/*
 * Represents a FAMC link from an individual to the family in which they are a child, resolving the
 * linked family record through the tree's getReference. getMyFamily, getPedigrees and getNotes
 * supply the parts that findMatchingElement compares and fetchViewPanels shows. When no link
 * element exists, a blank Family stands in, so the family can still be edited or created. The
 * recursion counter is a static shared by all links and is set through the overridden accessors
 * around fetchViewPanels.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class ChildToFamilyLink extends GenealogyDataElement {

    public static String name = "FAMC";
    private static String label1 =  "Child To Family Link";
    /**
     * Static, so all ChildToFamilyLink objects share one recursion counter.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;


    /**
     * Creates a link with no backing element, used as a blank placeholder.
     */
    public ChildToFamilyLink(GenealogyDataElement parent, FamTree atree) {
	super(null, parent, atree);
    }

    /**
     * For elements that exist in the data file
     */
    public ChildToFamilyLink(int number, org.jdom.Element link, GenealogyDataElement parent, FamTree myTree) throws Exception {
	// The parent constructor gets null, and the link element is set afterwards so that init reads
	// it with this class's tag and label. number becomes the item number: the links vector passes
	// a running count from 0, and clone passes 0.
	super(null, parent, myTree);
	setElement(link);
	super.init(getElement(), getJDOMName(), getLabel());
	setItemNumber(number);
    }


    /* (non-Javadoc)
     * @see vellalin.genealogy.GenealogyDataElement#getMyTypeIcon()
     */
    ImageIcon getMyTypeIcon() {
	return myTypeIcon;
    }


    /* (non-Javadoc)
     * @see vellalin.genealogy.GenealogyDataElement#setMyTypeIcon(javax.swing.ImageIcon)
     */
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
     * If this element exists in the data file, return the family (only)
     * that is part of this child relationship to a family.
     */
    public GenealogyTreeElement getMyFamily() throws Exception {
	Family myFamily = null;
	// With a backing element the referenced family record is looked up; without one a blank Family
	// is created instead.
	if ( this.getElement() != null) {
	    // find pointer to family in the tree
	    org.jdom.Element family =    // get reference should only return one record
		getMyTree().getReference(this.getElement());
	    myFamily = new Family(family,this, getMyTree());
	} else {
	    // always return a packet so that family can be edited or created
	    myFamily = new Family(this, getMyTree());
	}
	return new GenealogyTreeElement(myFamily, Family.name);
    }

    public PedigreeVector getPedigrees() throws Exception {
	return PedigreeVector.getPedigrees(this, myTree);
    }


    public NotesVector getNotes() throws Exception {
	return NotesVector.getNotes(this, myTree);
    }


    @Override
    public  MatchedDataElement
	findMatchingElement(GenealogyElement childToFamilyLinkElementToSearch, boolean deepSearch)
	throws MatchFailed, Exception {
	// The argument must be a ChildToFamilyLink, or the cast throws.
	ChildToFamilyLink childLinkToSearch = (ChildToFamilyLink) childToFamilyLinkElementToSearch;
	MatchedDataElement result =
	    new MatchedDataElement(childLinkToSearch, myTree, 0, 0);
	// A MatchFailed from any of these comparisons is not caught here and reaches the caller.
	compareElements(childLinkToSearch.getMyFamily(),
			getMyFamily(),
			deepSearch, result);
	// Pedigrees are always compared, while notes are compared only when the preference enables it.
	compareVectors(childLinkToSearch.getPedigrees(),
		       getPedigrees(),
		       deepSearch, result);

	if (Merge.getPreferenceManager().isCompareNotes()) {
	    compareVectors(childLinkToSearch.getNotes(), getNotes(),
			   deepSearch, result);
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
	GenealogyViewElement myPanel = null;
	// Both branches build a tree element that pairs this link with a Family: a blank one when
	// there is no link element, otherwise the referenced record.
	if (getElement() == null) {
	    Family family = new Family(this, getMyTree());
	    GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName(), family, family.getJDOMName());

	    if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels)){
		return;
	    }

	    myPanel =
		new GenealogyViewElement(treeElement, nestLevel, false,
					 true, false, true);
	    myPanel.addLabel( getLabel(), this);
	    result.add(myPanel);
	} else {
	    try {
		org.jdom.Element family =
		    getMyTree().getReference(this.getElement());
		Family family2 = new Family(family, this, getMyTree());
		GenealogyTreeElement familyTreeElement = new GenealogyTreeElement(this, getJDOMName(), family2, family2.getJDOMName());

		if (result.addRecursiveViewPanels(familyTreeElement, nestLevel, stop, false, true, showEmptyPanels)){
		    // Returning here skips all child panels of this link.
		    return;
		}

		myPanel =
		    new GenealogyViewElement(familyTreeElement, nestLevel, false,
					     true, false, true);
		myPanel.addLabel( getLabel(), this);
		result.add(myPanel);

	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	nestLevel++;
	result.addViewPanels( getPedigrees(), nestLevel, showEmptyPanels);

	// The referenced family is expanded under the link only when showRefedRecords is set;
	// pedigrees, notes and extensions are always added.
	if ( showRefedRecords) {
	    result.addViewPanels( getMyFamily(), nestLevel, showEmptyPanels);
	}

	result.addViewPanels( getNotes(), nestLevel, showEmptyPanels);
	result.addViewPanels( getProprietaryExtensions(), nestLevel, showEmptyPanels);
	restoreRecursionLevel();
    }

    @Override
    public GenealogyElement clone(org.jdom.Element element,
				  GenealogyDataElement parent) throws Exception {
	if ( element == null) {
	    return new ChildToFamilyLink(parent, parent.myTree);
	} else {
	    org.jdom.Element newElement = (org.jdom.Element)element.clone();
	    parent.getElement().addContent(newElement);
	    // Copies always get item number 0, whatever their position was in the source.
	    return new ChildToFamilyLink(0, newElement, parent, parent.myTree);
	}
    }

    @Override
    public void setValue(String alabel) {
    }

    @Override
    public void setInternalValues(GenealogyTreeElement srcGTE) {
	try {
	    // srcGTE is ignored, and the linked family gets setInternalValues(null); any failure is
	    // printed and not rethrown.
	    Family fam = (Family) getMyFamily().getGenealogyDataElement();
	    fam.setInternalValues(null);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public int getClassRecursionLevel() {
	return classRecursionLevel;
    }


    @Override
    public void setClassRecursionLevel(int level) {
	classRecursionLevel = level;
    }


    @Override
    public String toString() {
	// Adds the fixed text "Parent's Family " after the inherited label prefix, whatever family is
	// linked.
	String retval = getLabelPrefix() + "Parent's Family ";
	return retval;
    }


}
