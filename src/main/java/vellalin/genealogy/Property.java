package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * The GEDCOM <b>PROP</b> tag.
 * <p>
 * These classes form a set of very similar classes which could be used as the basis
 * for a code generator to generate code from the GEDCOM standards.
 * <p>
 * The GEDCOM <b>PROP</b> tag keeps a description of the property.<br>
 * The immediate subordinates include the following.<br>
 * See the {@link GenealogyDataElement_With_Events} inheritance for possible subordinates.<br>
 * See the {@link vellalin.genealogy} documentation for possible subordinates of all {@link vellalin.genealogy} classes.
 * <ul>
 * 	<li>{@link GenealogyDataElement_Text} &#151; A description.
 * </ul>
 */
public class Property extends GenealogyDataElement_With_Events {

	/**
	 * GEDCOM <b>PROP</b> tag code.<p>
	 * <b>Value = PROP</b>
	 */
	public static String name = "PROP"; // "Property"
	private static String label = "Property"; // "Property"
	/**
	 * Static, so every Property shares one recursion level.
	 */
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon = null;

	public Property(GenealogyDataElement parent, FamTree atree) throws Exception {
		super(null, parent, atree);
		// Both constructors clear this flag after the superclass setup, so a Property is never
		// marked as an event that may or may not happen.
		setEventMayOrMayNotHappen(false);
	}

	public Property(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		super(element, parent, atree);
		init(element, getJDOMName(), getLabel());
		setEventMayOrMayNotHappen(false);
	}

	ImageIcon getMyTypeIcon() {
		return (myTypeIcon);
	}

	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	public String getLabel() {
		return (label);
	}

	public String getJDOMName() {
		return (name);
	}

	/**
	 * Builds a new text wrapper on each call, keyed by the PROP tag name and its label.
	 */
	public GenealogyDataElement_Text getAttributeValue() {
		GenealogyDataElement_Text value = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);;
		return (value);
	}

	/**
	 * The argument must be a Property or the cast throws. The superclass match result is reused
	 * and then also gets the comparison of the two descriptions.
	 */
	public MatchedDataElement findMatchingElement(GenealogyElement propertyToSearch, boolean deepSearch) throws Exception {
		Property property = (Property)propertyToSearch;
		MatchedDataElement result = super.findMatchingElement(propertyToSearch, deepSearch);
		compareElementsText(property.getAttributeValue(), getAttributeValue(), result);
		return (result);
	}

	/**
	 * When element is null, the parent tree is untouched. Otherwise the copy is added under the
	 * parent's element before it is wrapped.
	 */
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
		if (element == null)
			return (new Property(parent, parent.myTree));

		else {
			Element newElement = (Element)element.clone();
			parent.getElement().addContent(newElement);
			return (new Property(newElement, parent, parent.myTree));
		}
	}

	public void setValue(String value) {
	}

	public int getClassRecursionLevel() {
		return (classRecursionLevel);
	}
	public void setClassRecursionLevel(int i) {
		classRecursionLevel = i;
	}
}
