/*
 * Collects every FAMC link under a parent element and stores one GenealogyTreeElement per link,
 * pairing each ChildToFamilyLink with the Family it references. The constructor fills the vector
 * through init, and getChildToFamilyLinks adds a single blank link-and-family pair when there are
 * none, so an empty list can still be edited. The view shows a labelled container with the entries
 * one level deeper. The icon is loaded on first use and cached in a static shared by all
 * instances.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class ChildToFamilyLinksVector extends GenealogyDataVector {

    /**
     * label is the tag searched for under the parent and returned by getJDOMLabel; name is the
     * display caption returned by getName.
     */
    private static String label = "FAMC";
    private static String name  = "Parents and Family(ies)";
    static ImageIcon myTypeIcon;

    public ChildToFamilyLinksVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
	super(parent, myTree);
	init();
    }


    /* (non-Javadoc)
     * @see vellalin.genealogy.GenealogyDataElement#getMyTypeIcon()
     */
    ImageIcon getMyTypeIcon() {
	// Loads the icon only once; later calls from any instance reuse the cached one.
	if ( myTypeIcon != null ) return myTypeIcon;

	myTypeIcon = ImageHelper.getImageIconFor(this);
	return myTypeIcon;
    }


    /* (non-Javadoc)
     * @see vellalin.genealogy.GenealogyDataElement#setMyTypeIcon(javax.swing.ImageIcon)
     */
    protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
    }

    /*
     * Adds a link and its referenced family for each FAMC
     * found under the parent element
     */
    private void init() throws Exception {
	// Walks the parent element's children that carry this vector's tag; next() returns null once
	// they run out.
	GeneIterator it = new GeneIterator( this.getMyParentElement(), getJDOMLabel());
	org.jdom.Element link;
	int cnt=0;
	while ((link = (org.jdom.Element) it.next()) !=null) {
	    // cnt numbers the links in iteration order, so the third link found gets item number 2.
	    ChildToFamilyLink referee = new ChildToFamilyLink(cnt++, link, getParent(), getMyTree());
	    org.jdom.Element family =    // get reference should only return one record
		getMyTree().getReference(link);
	    Family refereed = new Family(family,referee, getMyTree());
	    GenealogyTreeElement gte = new GenealogyTreeElement(referee, ChildToFamilyLink.name, refereed, Family.name);
	    addGenealogyTreeElement(gte);
	}
    }

    public static ChildToFamilyLinksVector getChildToFamilyLinks(GenealogyDataElement parent, FamTree myTree) throws Exception {
	ChildToFamilyLinksVector result = new 	ChildToFamilyLinksVector(parent,myTree);
	// Only an empty result gets the blank placeholder pair, so a parent with two links yields
	// exactly two entries.
	if ( result.size() == 0) {
	    ChildToFamilyLink referee =
		new ChildToFamilyLink( parent, myTree);
	    Family family = new Family(referee, myTree);
	    GenealogyTreeElement gte = new GenealogyTreeElement(referee, ChildToFamilyLink.name, family, Family.name);
	    result.addGenealogyTreeElement(gte);
	}
	return result;
    }

    @Override
    public  void fetchViewPanels(int nestLevel,
				 boolean stop,
				 boolean showEmptyPanels,
				 GenealogyViewPanels result)
    throws Exception {
	// The container panel comes first, and its entries are fetched one nesting level deeper.
	GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
	myPanel.addLabel( getName(), this);
	result.add(myPanel);
	nestLevel++;
	reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
    }

    @Override
    public String getName() {
	return name;
    }

    @Override
    public String getJDOMLabel() {
	return label;
    }

    @Override
    public String toString() {
	String retval = "This individual is a child of ";
	// For example, size 1 gives "This individual is a child of 1 known family", and size 3 gives
	// "...3 known families".
	if ( isEmpty() ) {
	    return retval + "0 known families";
	} else {
	    if(size() == 1) {
		retval = retval + "1 known family";
	    } else {
		retval = retval + size() +  " known families";
	    }
	}
	return retval;
    }


    public boolean contains(Family family) {
	// Compares ID attributes case-insensitively; entries with no backing element are skipped, so
	// the blank placeholder never matches.
	String familyID = family.getElement().getAttributeValue("ID");
	for (int i=0; i<size(); i++) {
	    org.jdom.Element childElement =
		((GenealogyDataElement)this.getGenealogyDataElement(i)).getElement();
	    if ( childElement != null ) {
		String myFamilyID = childElement.getAttributeValue("ID");
		if ( myFamilyID.equalsIgnoreCase(familyID) ) return true;
	    }
	}
	return false;
    }


    public void setInternalValues(GenealogyTreeElement srcGTE) {
	try {
	    // Only the first entry's family is updated and srcGTE is not used; any failure is printed,
	    // not rethrown.
	    GenealogyTreeElement familyGTE = getGenealogyTreeElement(0);
	    Family fam = (Family)familyGTE.getGenealogyDataElement();
	    fam.setInternalValues(null);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public GenealogyDataVector clone(GenealogyDataElement targetParent)  {
	try {
	    // The new vector is built for the target parent, so it first reads any FAMC links already
	    // under it, and then the two-argument clone fills it; null is returned on failure.
	    ChildToFamilyLinksVector newVector =
		new ChildToFamilyLinksVector(targetParent, targetParent.getMyTree());
	    return clone(targetParent, newVector);
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }
}
