package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * The GEDCOM <b>RESI</b> tag.
 * <p>
 * These classes form a set of very similar classes which could be used as the basis
 * for a code generator to generate code from the GEDCOM standards.
 * <p>
 * The GEDCOM <b>RESI</b> tag.<br>
 * The immediate subordinates include the following.<br>
 * See the {@link GenealogyDataElement_With_Events} inheritance for possible subordinates.<br>
 * See the {@link vellalin.genealogy} documentation for possible subordinates of all {@link vellalin.genealogy} classes.
 */
public class Residence extends GenealogyDataElement_With_Events {

	/**
	 * GEDCOM <b>RESI</b> tag code.<p>
	 * <b>Value = RESI</b>
	 */
	public static String name = "RESI"; // "Residence"
	private static String label = "Residence"; // "Residence"
	/**
	 * Static, so every Residence shares one recursion level.
	 */
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon = null;

	public Residence(GenealogyDataElement parent, FamTree atree) throws Exception {
		super(null, parent, atree);
		// Both constructors clear this flag after the superclass setup, so a Residence is never an
		// optional event.
		setEventMayOrMayNotHappen(false);
	}

	public Residence(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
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
	 * When element is null, the parent tree is untouched. Otherwise the copy is attached under the
	 * parent's element before the new Residence wraps it.
	 */
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
		if (element == null)
			return (new Residence(parent, parent.myTree));

		else {
			Element newElement = (Element)element.clone();
			parent.getElement().addContent(newElement);
			return (new Residence(newElement, parent, parent.myTree));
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
