/*
 * Models a GRAD record as a data element with events. Its tag name, label, icon and recursion
 * level are static and shared by all instances. One constructor has no backing element; the other
 * wraps a JDOM element and runs init. clone copies the element under the parent's element, and
 * setValue ignores its input.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Graduation extends GenealogyDataElement_With_Events
{
    public static String name = "GRAD";
    private static String label = "Graduation";
    /**
     * Shared by every instance and lowered by the view-panel collector when it stops recursing
     * into one of these.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;

    public Graduation(GenealogyDataElement parent, FamTree atree)
        throws Exception
    {
        super(null, parent, atree);
    }

    public Graduation(Element element, GenealogyDataElement parent, FamTree atree)
            throws Exception
    {
        super(element, parent, atree);
        init(element, getJDOMName(), getLabel());
    }

    ImageIcon getMyTypeIcon()
    {
        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon)
    {
        myTypeIcon = anIcon;
    }

    public String getLabel() {
        return label;
    }

    public String getJDOMName()
    {
        return name;
    }

    public GenealogyElement clone(Element  element, GenealogyDataElement parent)
            throws Exception
    {
        // A null element gives an empty instance; otherwise a deep copy is attached to the
        // parent's JDOM element, which must exist.
        if(element == null) return new Graduation(parent, parent.myTree);
        Element newElement = (Element)element.clone();
        parent.getElement().addContent(newElement);
        return  new Graduation(newElement, parent, parent.myTree);
    }

    public void setValue(String value)
    {

    }

    public int getClassRecursionLevel()
    {
        return classRecursionLevel;
    }

    /**
     * The field is static, so this sets the level for all instances.
     */
    public void setClassRecursionLevel(int classRecursionLevel) {
        this.classRecursionLevel = classRecursionLevel;
    }
}
