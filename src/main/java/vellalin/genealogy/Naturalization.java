/*
 * Wraps a NATU element as an event-bearing genealogy element: one constructor starts an empty
 * instance, the other wraps an existing JDOM element and initializes it with the NATU tag and
 * label. clone either copies a given element under the parent or returns an empty instance. The
 * icon and recursion level are static, so all instances share them.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * Naturalization denotes the process by which a person 
 * has acquired nationality in a political entity.
 *
 * <PRE>
 * n NATU  |EVEN |          {1:M}
 * +1 &lt;&lt;INDIVIDUAL_EVENT  _DETAIL&gt;&gt; {0:1}
 * </PRE>
 *
 */
public class Naturalization extends GenealogyDataElement_With_Events {

    public Naturalization(GenealogyDataElement parent_in, FamTree atree) throws Exception {
		super(null, parent_in, atree);

	}

	public Naturalization(final Element element, GenealogyDataElement parent_in, FamTree atree) throws Exception {
		super(element, parent_in, atree);
		// Runs after super so that init receives this class's tag and label.
		this.init(element, this.getJDOMName(), this.getLabel());

	}
	
	public static String name = "NATU";
	private static String label = "Naturalization";

	private static int classRecursionLevel = 0;
	
	/**
	 * Static, so one icon serves every Naturalization.
	 */
	static ImageIcon myTypeIcon;

	/**
	 * replies the icon that describes this GenealogyElement type 
	 *
	 */
	ImageIcon getMyTypeIcon() {
		return myTypeIcon;
	}
	/**
	 * Replaces the shared icon for all instances at once.
	 */
	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	public String getLabel() {
		return label;
	}

	public String getJDOMName() {
		return name;
	}
	
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception{
		if (element == null)
			return new vellalin.genealogy.Naturalization(parent, parent.myTree);
		Element newElement = (Element)element.clone();
		// Attaches the deep copy to the parent's element before wrapping, so the clone sits in the
		// parent's subtree.
		parent.getElement().addContent(newElement);
		return new vellalin.genealogy.Naturalization(newElement, parent, parent.myTree);
	}

	public void setValue(String value) {
	}

	//-------------------------------------------------------------------------
	// Class methods.
	//-------------------------------------------------------------------------
	
	public int getClassRecursionLevel() {return classRecursionLevel;}
	/**
	 * Writes the class-wide counter, so every instance reads the new value.
	 */
	public void setClassRecursionLevel(int i) {classRecursionLevel = i;}
}
