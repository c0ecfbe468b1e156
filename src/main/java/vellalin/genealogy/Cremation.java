/*
 * Models the CREM cremation event as an event-capable data element with no fields of its own, so
 * matching and view panels come from the parent class. It supplies only its tag, label, icon,
 * cloning and a recursion counter that is a static shared by all cremations.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Cremation extends GenealogyDataElement_With_Events {

    public static String name = "CREM";
    private static String label = "Cremation";
    /**
     * Static, so every Cremation reads and writes one recursion counter.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;

    public Cremation(GenealogyDataElement parent, FamTree atree) throws Exception {
	super(null, parent, atree);
    }

    /**
     * For elements that exist in the data file
     */
    public Cremation(org.jdom.Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
	super(element, parent, atree);
	// init reads the element with the CREM tag and the Cremation label.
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

    @Override
    public GenealogyElement clone(org.jdom.Element element,
				  GenealogyDataElement parent) throws Exception {
	// A null source gives an empty cremation; otherwise a deep JDOM copy is added under the
	// parent's element before it is wrapped.
	if ( element == null) {
	    return new Cremation(parent, parent.myTree);
	} else {
	    org.jdom.Element newElement = (org.jdom.Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return new Cremation(newElement, parent, parent.myTree);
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
