/*
 * Models an EVEN record as a data element with events that is always flagged as a family event.
 * Its tag name, label, icon and recursion level are static, so every instance shares them. One
 * constructor has no backing element; the other wraps a JDOM element and runs init. clone copies
 * the element under the parent's element, and setValue ignores its input.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * Generic event (EVEN tag) data element, treated as a family event.
 */

public class GeneralEvents extends GenealogyDataElement_With_Events
{
    public static String name = "EVEN";
    private static String label = "GeneralEvents";
    /**
     * Shared by every instance; the view-panel collector lowers it each time it stops recursing
     * into one of these.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;

    /**
     * No JDOM element backs this instance, so init is not run.
     */
    public GeneralEvents(GenealogyDataElement parent, FamTree atree)
            throws Exception
    {
        super(null, parent, atree);
        familyEvent = true;
    }

    public GeneralEvents(Element element, GenealogyDataElement parent, FamTree atree)
            throws Exception
    {
        super(element, parent, atree);
        familyEvent = true;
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

    /**
     * A null element gives an empty instance; otherwise a deep copy is appended to the parent's
     * JDOM element, which must exist.
     */
    public GenealogyElement clone(Element  element, GenealogyDataElement parent)
            throws Exception
    {
        if(element == null) return new GeneralEvents(parent, parent.myTree);
        Element newElement = (Element)element.clone();
        parent.getElement().addContent(newElement);
        return  new GeneralEvents(newElement, parent, parent.myTree);
    }

    public void setValue(String value)
    {

    }

    public int getClassRecursionLevel()
    {
        return classRecursionLevel;
    }

    /**
     * Although written through this, the field is static, so the new level applies to all
     * instances.
     */
    public void setClassRecursionLevel(int classRecursionLevel) {
        this.classRecursionLevel = classRecursionLevel;
    }
}
