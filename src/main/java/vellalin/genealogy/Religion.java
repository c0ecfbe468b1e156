package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * The GEDCOM <b>RELI</b> tag.
 * <p>
 * These classes form a set of very similar classes which could be used as the basis
 * for a code generator to generate code from the GEDCOM standards.
 * <p>
 * The GEDCOM <b>RELI</b> tag indicates an individual's religious affiliation.<br>
 * The immediate subordinates include the following.<br>
 * See the {@link GenealogyDataElement_With_Events} inheritance for possible subordinates.<br>
 * See the {@link vellalin.genealogy} documentation for possible subordinates of all {@link vellalin.genealogy} classes.
 */
public class Religion extends GenealogyDataElement_With_Events {

	/**
	 * GEDCOM <b>RELI</b> tag code.<p>
	 * <b>Value = RELI</b>
	 */
	public static String name = "RELI"; // "Religion"
	private static String label = "Religion"; // "Religion"
	/**
	 * Static, so every Religion shares one recursion level.
	 */
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon = null;

	public Religion(GenealogyDataElement parent, FamTree atree) throws Exception {
		super(null, parent, atree);
		// Both constructors clear this flag after the superclass setup, so a Religion is never
		// treated as an optional event.
		setEventMayOrMayNotHappen(false);
	}

	public Religion(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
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
	 * Returns a new text wrapper on each call, keyed by the RELI tag name and its label.
	 */
	public GenealogyDataElement_Text getAttributeValue() {
		GenealogyDataElement_Text value = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
		return (value);
	}

	/**
	 * The argument must be a Religion or the cast throws. The superclass result is extended with
	 * the comparison of the affiliation texts.
	 */
	public MatchedDataElement findMatchingElement(GenealogyElement religionToSearch, boolean deepSearch) throws Exception {
		Religion religion = (Religion)religionToSearch;
		MatchedDataElement result = super.findMatchingElement(religionToSearch, deepSearch);
		compareElementsText(religion.getAttributeValue(), getAttributeValue(), result);
		return (result);
	}

	/**
	 * When element is null, nothing is added to the parent's tree. Otherwise the copy becomes a
	 * child of the parent's element before it is wrapped.
	 */
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
		if (element == null)
			return (new Religion(parent, parent.myTree));

		else {
			Element newElement = (Element)element.clone();
			parent.getElement().addContent(newElement);
			return (new Religion(newElement, parent, parent.myTree));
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
