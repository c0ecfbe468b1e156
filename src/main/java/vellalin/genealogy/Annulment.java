/*
 * Represents an annulment event under the ANUL tag, with its content from
 * GenealogyDataElement_With_Events. Both constructors set familyEvent to true, the element-taking
 * one before calling init with the element, tag and label.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Annulment extends GenealogyDataElement_With_Events {

    public static String name = "ANUL";
    private static String label = "Annulment";
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;

    public Annulment(GenealogyDataElement parent, FamTree atree) throws Exception {
	super(null, parent, atree);
	familyEvent = true;
    }

   public Annulment(Element anul, GenealogyDataElement parent, FamTree atree) throws Exception {
	super(anul, parent, atree);
	familyEvent = true;
	init(anul, getJDOMName(), getLabel());
    }

     ImageIcon getMyTypeIcon() {
	return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
    }

    public String getLabel() {
	return label;
    }
    public String getJDOMName() {
	return name;
    }

    /**
     * With no element an empty Annulment is returned; otherwise a deep copy is appended to the
     * parent's element and wrapped.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
	if (element == null)
	    return new Annulment(parent, parent.myTree);

	Element newElement = (Element) element.clone();
	parent.getElement().addContent(newElement);

	return new Annulment(newElement, parent, parent.myTree);
    }

    public void setValue(String value) {
    }

    public int getClassRecursionLevel() {
	return classRecursionLevel;
    }
    public void setClassRecursionLevel(int i) {
	classRecursionLevel = i;
    }
}
