/*
 * Wraps an address element of the family tree and exposes its parts as text wrappers built afresh
 * from fixed tags on each call: the address text itself, two address lines, city, state, postal
 * code and country. Its phone numbers come through PhoneVector. findMatchingElement feeds every
 * one of those parts of two addresses into a single MatchedDataElement. fetchViewPanels lists the
 * same parts as panels one level below a labelled address panel. The tag, label, type icon and
 * recursion level are static, so all Address instances share them.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Address extends GenealogyDataElement {

    /**
     * Tag returned by getJDOMName and passed to init; it is public, static and not final, so
     * assigning it changes the tag for every Address.
     */
    public static String name = "ADDR";
    private static String label = "Address";
    /**
     * One counter for the whole class, read and written only through getClassRecursionLevel and
     * setClassRecursionLevel.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;


    /**
     * Passes a null element, so the new Address has no backing element; clone relies on this when
     * it has nothing to copy.
     */
    public Address(GenealogyDataElement parent, FamTree atree) {
	super(null, parent, atree);
    }

    public Address(Element addr, GenealogyDataElement parent, FamTree atree)
	    throws Exception {
	super(addr, parent, atree);
	// init runs only after the superclass constructor has taken the element, and receives that
	// same element with this class's tag and label.
	init(addr, getJDOMName(), getLabel());
    }

    ImageIcon getMyTypeIcon() {
	return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
    }

    public GenealogyDataElement_TextString getAddress() {
	// The address text uses the element's own tag and label and is the only part built with true
	// as the last argument; every sub-field getter below passes false.
	GenealogyDataElement_TextString address = new GenealogyDataElement_TextString(this, getJDOMName(),
		getLabel(), true);
	return address;
    }

    /**
     * Appends each CONT component in iteration order until findNextComponent returns null, and
     * hands back the same vector it was given.
     */
    private StringVector getCont(StringVector cont) {
	String label = "CONT";
	GeneIterator it = getGeneIterator(getElement(), label);
	String g;
	while ((g = findNextComponent(it)) != null) {
	    cont.addElement(g);
	}
	return cont;
    }

    public GenealogyDataElement_Text getAddress1() {
	String name = "ADR1";
	String label = "Address1";
	return new GenealogyDataElement_Text(this, name, label, false);
    }

    public GenealogyDataElement_Text getAddress2() {
	String name = "ADR2";
	String label = "Address2";
	return new GenealogyDataElement_Text(this, name, label, false);
    }

    public GenealogyDataElement_Text getCity() {
	String name = "CITY";
	String label = "City";
	return new GenealogyDataElement_Text(this, name, label, false);
    }

    public GenealogyDataElement_Text getState() {
	String name = "STAE";
	String label = "State";
	return new GenealogyDataElement_Text(this, name, label, false);
    }

    public GenealogyDataElement_Text getPostalCode() {
	String name = "POST";
	String label = "PostalCode";
	return new GenealogyDataElement_Text(this, name, label, false);
    }

    public GenealogyDataElement_Text getCountry() {
	String name = "CTRY";
	String label = "Country";
	return new GenealogyDataElement_Text(this, name, label, false);
    }

    public PhoneVector getPhoneNumbers() throws Exception {
	return PhoneVector.getPhoneNumbers(this, myTree);
    }

    public MatchedDataElement findMatchingElement(GenealogyElement addressToSearch,
	    boolean deepSearch) throws Exception {
	// Throws ClassCastException if the argument is not an Address.
	Address address = (Address) addressToSearch;
	// Both counters start at zero; each compare call below adds to this one result, pairing the
	// other address's part with this one's.
	MatchedDataElement result = new MatchedDataElement(address, myTree, 0, 0);
	GenealogyDataElement.compareElementsText(address.getAddress(), getAddress(), result);
	GenealogyDataElement.compareElementsText(address.getAddress1(), getAddress1(), result);
	GenealogyDataElement.compareElementsText(address.getAddress2(), getAddress2(), result);

	GenealogyDataElement.compareElementsText(address.getCity(), getCity(), result);
	GenealogyDataElement.compareElementsText(address.getState(), getState(), result);
	GenealogyDataElement.compareElementsText(address.getCountry(), getCountry(), result);
	GenealogyDataElement.compareElementsText(address.getPostalCode(), getPostalCode(), result);

	// Phone numbers are compared as a vector, and this is the only comparison that receives
	// deepSearch.
	GenealogyDataElement.compareVectors(address.getPhoneNumbers(), getPhoneNumbers(), deepSearch,
		result);
	return result;
    }

    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords,
	    GenealogyViewPanels result) throws Exception {

	initRecursionLevel();
	GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());

	// When this returns true the method stops, and no label or field panel is added for this
	// address.
	if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels))
	    return;

	GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, false, false);
	myPanel.addLabel(getLabel(), this);
	result.add(myPanel);
	// Field panels go one level deeper than the address label panel, e.g. the label at level 2 and
	// every field at level 3.
	nestLevel++;
	result.addViewPanel(getAddress(), nestLevel);
	result.addViewPanel(getAddress1(), nestLevel);
	result.addViewPanel(getAddress2(), nestLevel);
	result.addViewPanel(getCity(), nestLevel);
	result.addViewPanel(getState(), nestLevel);
	result.addViewPanel(getPostalCode(), nestLevel);
	result.addViewPanel(getCountry(), nestLevel);
	result.addViewPanels(getPhoneNumbers(), nestLevel, showEmptyPanels);
	result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
	restoreRecursionLevel();
    }

    public String getLabel() {
	return label;
    }

    public String getJDOMName() {
	return name;
    }

    /**
     * A null element yields an empty Address under the parent. Otherwise the JDOM element is
     * deep-copied, the copy is appended to the parent's element and wrapped, so the source element
     * is left as it was.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
	if (element == null)
	    return new Address(parent, parent.myTree);
	Element newElement = (Element) element.clone();
	parent.getElement().addContent(newElement);
	return new Address(newElement, parent, parent.myTree);
    }

    public void setValue(String value) {
    }

    public int getClassRecursionLevel() {
	return classRecursionLevel;
    }

    public void setClassRecursionLevel(int i) {
	classRecursionLevel = i;
    }

    public String toString() {
	return getLabel();
    }
}
