/*
 * Models the NCHI children-count fact as an event-capable data element whose count is read as text
 * under its own tag. Both constructors call setEventMayOrMayNotHappen(false) after the parent
 * constructor. Matching runs the inherited event comparison first and then compares the count
 * text.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class ChildrenCount extends GenealogyDataElement_With_Events {

    public static String name = "NCHI";
    private static String label = "ChildrenCount";
    /**
     * Static, so every ChildrenCount shares one recursion counter.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;

    public ChildrenCount(GenealogyDataElement parent, FamTree atree) throws Exception {
	super(null, parent, atree);
	// Set after the parent constructor in both constructors, so blank and loaded counts carry the
	// same setting.
	setEventMayOrMayNotHappen(false);
    }

    /**
     * For elements that exist in the data file
     */
    public ChildrenCount(org.jdom.Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
	super(element, parent, atree);
	// init reads the element with the NCHI tag and this class's label.
	super.init(element, getJDOMName(), getLabel());
	setEventMayOrMayNotHappen(false);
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


    public GenealogyDataElement_Text getAttributeValue() {
	// A new text wrapper is built on every call, tied to this element with its tag and label.
	GenealogyDataElement_Text value  = new GenealogyDataElement_Text( this, getJDOMName(), getLabel(), true);
	return value;
    }


    @Override
    public  MatchedDataElement findMatchingElement(GenealogyElement childrenCountToSearch, boolean deepSearch)
	throws Exception {
	// The argument must be a ChildrenCount, or the cast throws before any comparison.
	ChildrenCount count = (ChildrenCount) childrenCountToSearch;
	MatchedDataElement result =
	    super.findMatchingElement(count, deepSearch);
	// The count text comparison adds to the result of the inherited event comparison.
	compareElementsText(count.getAttributeValue(), getAttributeValue(), result);
	return result;
    }

    @Override
    public GenealogyElement clone(org.jdom.Element element,
				  GenealogyDataElement parent) throws Exception {
	// A null source gives an empty count; otherwise a deep JDOM copy is attached under the
	// parent's element and then wrapped.
	if ( element == null) {
	    return new ChildrenCount(parent, parent.myTree);
	} else {
	    org.jdom.Element newElement = (org.jdom.Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return new ChildrenCount(newElement, parent, parent.myTree);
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
