/*
 * Models the CHR christening event and adds, to the inherited event data, a link to the parents'
 * family found through a FAMC child of this element. getMyParentsFamily always returns a Family
 * packet, blank when no FAMC child exists, and both findMatchingElement and fetchViewPanels use
 * it. The recursion counter is a static shared by all christenings and frames fetchViewPanels.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Christening extends GenealogyDataElement_With_Events {

    public static String name = "CHR";
    private static String label = "Christening";
    /**
     * Static, so every Christening reads and writes one recursion counter.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;

    public Christening(GenealogyDataElement parent, FamTree myTree) throws Exception {
	super(null, parent, myTree);
    }

    /**
     * For elements that exist in the data file
     */
    public Christening(org.jdom.Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
	super(element, parent, atree);
	super.init(element, getJDOMName(), getLabel());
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
	return label;
    }

    @Override
    public String getJDOMName() {
	return name;
    }


    public GenealogyTreeElement getMyParentsFamily() throws Exception {
	// This local label shadows the static field; the FAMC tag is used both to find the child
	// element and as the packet's tag.
	String label = "FAMC";
	org.jdom.Element family =
	    findElement(label);
	if ( family != null) {
	    // The found FAMC element itself is wrapped as the Family; a blank Family is returned when
	    // there is none.
	    return new GenealogyTreeElement(new Family(family, this, myTree),
					    label);
	} else {
	    return new GenealogyTreeElement(new Family(this, myTree),
					    label);
	}
    }


    @Override
    public  MatchedDataElement findMatchingElement(GenealogyElement christeningToSearch,
						   boolean deepSearch)  throws MatchFailed, Exception {
	Christening christening = (Christening) christeningToSearch;
	// The inherited event comparison runs first, and its result collects the family comparison.
	MatchedDataElement result =
	    super.findMatchingElement(christening, deepSearch);
	try {
	    compareElements(christening.getMyParentsFamily(),
			    getMyParentsFamily(),
			    deepSearch, result);
	} catch (MatchFailed mf) {
	}
	return result;
    }


    @Override
    public void fetchViewPanels(int nestLevel, boolean stop,
				boolean showEmptyPanels, boolean showRefedRecords,
				GenealogyViewPanels result)
	throws Exception {
	initRecursionLevel();
	GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
	// A true result leaves out this christening's panel and all its children.
	if (result.addRecursiveViewPanels(treeElement, nestLevel, stop,
					  false, true, showEmptyPanels)){
	    return;
	}
	GenealogyViewElement myPanel =
	    new GenealogyViewElement(treeElement, nestLevel,
				     false, true, false, true);

	myPanel.addLabel(getLabel(), this);
	result.add(myPanel);
	nestLevel++;
	// The parents' family is listed before the general event panels, both one level below the
	// label panel.
	result.addViewPanels( getMyParentsFamily(), nestLevel, showEmptyPanels);
	fetchViewPanelsForGeneralEvents(nestLevel,result, showEmptyPanels);
	restoreRecursionLevel();
    }


    @Override
    public GenealogyElement clone(org.jdom.Element element,
				  GenealogyDataElement parent) throws Exception {
	// A null source gives an empty christening; otherwise a deep JDOM copy is attached under the
	// parent's element and then wrapped.
	if ( element == null) {
	    return new Christening(parent, parent.myTree);
	} else {
	    org.jdom.Element newElement = (org.jdom.Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return new Christening(newElement, parent, parent.myTree);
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
