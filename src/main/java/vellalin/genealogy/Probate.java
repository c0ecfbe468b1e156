package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * The GEDCOM <b>PROB</b> tag.
 * <p>
 * These classes form a set of very similar classes which could be used as the basis
 * for a code generator to generate code from the GEDCOM standards.
 * <p>
 * The GEDCOM <b>PROB</b> tag keeps information on probate.<br>
 * The immediate subordinates include the following.<br>
 * See the {@link GenealogyDataElement_With_Events} inheritance for possible subordinates.<br>
 * See the {@link vellalin.genealogy} documentation for possible subordinates of all {@link vellalin.genealogy} classes.
 */
public class Probate extends GenealogyDataElement_With_Events {

	/**
	 * GEDCOM <b>PROB</b> tag code.<p>
	 * <b>Value = PROB</b>
	 */
	public static String name = "PROB"; // "Probate"
	private static String label = "Probate"; // "Probate"
	/**
	 * Shared by every Probate instance, so the recursion level read and set below is class-wide
	 * rather than per object.
	 */
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon = null;

	public Probate(GenealogyDataElement parent, FamTree atree) throws Exception {
		// With no JDOM element, this constructor skips init; only the element constructor runs it.
		super(null, parent, atree);
	}

	public Probate(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		super(element, parent, atree);
		init(element, getJDOMName(), getLabel());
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
	 * When element is null, nothing is added to the parent's tree. Otherwise the copy is attached
	 * under the parent's element first, so the new Probate wraps a node already in that tree.
	 */
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
		if (element == null)
			return (new Probate(parent, parent.myTree));

		else {
			Element newElement = (Element)element.clone();
			parent.getElement().addContent(newElement);
			return (new Probate(newElement, parent, parent.myTree));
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
