package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * used to hold WILL events.
 */
public class Will extends GenealogyDataElement_With_Events
{
    /**
     * Name of tag in GEDCOM file.
     */
    public static String name = "WILL";
    
    /**
     * see the method:  getClassRecursionLevel().
     */
    private static int classRecursionLevel = 0;
    
    /**
     * Icon that represents a WILL.
     */
    static ImageIcon myTypeIcon;
    
    /**
     * Label used to describe the Will in the user interface.
     */
    private static String label = "Will";
    
    /**
     * Constructor for a new, empty Will.
     *
     * @param parent is the GenealogyDataElement that owns this Will.
     */
    public Will(GenealogyDataElement parent, FamTree atree)
        throws Exception
    {
        // Constructor for a new Will with no backing element.
        super(null, parent, atree);
    }
    
    /**
     * Constructor for a Will read from an existing element.
     *
     * @param element - is the element containing the GEDCOM WILL record.
     * @param parent - is the parent that owns this Will.
     * @throws Exception.
     */
    public Will(Element element, GenealogyDataElement parent, FamTree atree)
        throws Exception
    {
        super(element, parent, atree);
    
        // Reads the element's values under the WILL tag and the "Will" label.
        init(element, getJDOMName(), getLabel());
    }
    
    /**
     * The icon is static, so one icon is shared by every Will.
     */
    ImageIcon getMyTypeIcon()
    {
        return myTypeIcon;
    }
    
    protected void setMyTypeIcon(ImageIcon anIcon)
    {
        myTypeIcon = anIcon;
    }
    
    public String getLabel()
    {
        return label;
    }
    
    public String getJDOMName()
    {
        return name;
    }
    
    public GenealogyElement clone(Element element,
                                  GenealogyDataElement parent) throws Exception
    {
        // A null element gives an empty Will that is not attached to the parent's element.
        if(element == null)
            return new Will(parent, parent.myTree);
    
        // Only the deep copy is attached to parent, so the source element is left unchanged.
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
    
        return new Will(newElement, parent, parent.myTree);
    }
    
    public void setValue(String value)
    {
    }
    
    /**
     * The level is static and shared by all Will instances.
     */
    public int getClassRecursionLevel()
    {
        return classRecursionLevel;
    }
    
    public void setClassRecursionLevel(int i)
    {
        classRecursionLevel = i;
    }
}
