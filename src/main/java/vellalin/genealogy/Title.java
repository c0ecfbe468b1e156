package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * used to hold Title's
 */
public class Title extends GenealogyDataElement_With_Events
{
    /**
     * name of tag in the Gedcom file.
     */
    public static String name = "TITL";

    /**
     * label used to describe the Title in the user interface.
     */
    private static String label = "Title";

    /**
     * see the method:  getClassRecursionLevel().
     */
    private static int classRecursionLevel = 0;

    /**
     * Icon that represents a Title.
     */
    static ImageIcon myTypeIcon;

    /**
     * Constructor for a new Title with no backing element.
     */
    public Title(GenealogyDataElement parent, FamTree atree) throws Exception
    {
        super(null, parent, atree);
        // Both constructors set this flag to false, so new Titles and Titles read from a file
        // behave alike.
        setEventMayOrMayNotHappen(false);
    }

    /**
     * Constructor used when creating an existing object from a gedcom file,
     * or reading an Element from a jdom file.
     *
     * @param element is the element holding the Title info.
     * @param parent is the GenealogyDataElement that owns this object.
     * @throws Exception
     */
    public Title(Element element, GenealogyDataElement parent,
                 FamTree atree) throws Exception
    {
        super(element, parent, atree);
        
        // Reads the element's values under the TITL tag and the "Title" label.
        init(element, getJDOMName(), getLabel());
        setEventMayOrMayNotHappen(false);
    }

    ImageIcon getMyTypeIcon()
    {
        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon)
    {
        myTypeIcon = anIcon;
    }

    /**
     * @return descriptive name of Title to be used in user interface
     */
    public String getLabel()
    {
        return label;
    }
    
    public String getJDOMName()
    {
        return name;
    }
    
    /**
     * Get value of the Title
     *
     */
    public GenealogyDataElement_Text getAttributeValue()
    {
        GenealogyDataElement_Text value;
        // A new wrapper is built on every call, holding the value stored under the TITL tag
        // itself.
        value = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
        return value;
    }
    /**
     * Compare two Title objects
     * 
     * @param titleToSearch is the Title being searched for.
     * @param deepSearch - determines if searches are made on child elements
     * @return MatchedDataElement containing the comparison results.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement titleToSearch,
                                                  boolean deepSearch) throws Exception
    {
        // Throws ClassCastException if the element being searched for is not a Title.
        Title title = (Title) titleToSearch;
        // The inherited event comparison runs first, and the title value comparison adds to the
        // same result.
        MatchedDataElement result = super.findMatchingElement(titleToSearch, deepSearch);
        compareElementsText(title.getAttributeValue(), getAttributeValue(), result);
        return result;
    }


    public GenealogyElement clone(Element element,
                    GenealogyDataElement parent) throws Exception
    {
        // A null element gives an empty Title that is not attached to the parent's element.
        if(element == null)
            return new Title(parent, parent.myTree);

        // Only the deep copy is attached to parent, so the source element is left unchanged.
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);

        return new Title(newElement, parent, parent.myTree);
    }

    public void setValue(String value) 
    {
    }

    /**
     * The level is static and shared by all Title instances.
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
