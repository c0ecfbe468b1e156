package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * used to hold WIFE children of GenealogyDataElement's
 */
public class WifeAge extends GenealogyDataElement
{
    /**
     * name of tag in the Gedcom file.
     */
    public static String name = "WIFE";
    
    /**
     * see the method:  getClassRecursionLevel().
     */
    private static int classRecursionLevel = 0;
    
    /**
     * Icon that represents a WifeAge.
     */
    static ImageIcon myTypeIcon;
    
    /**
     * label used to describe the WifeAge in the user interface.
     */
    private static String label = "Wife's Age";
    
    /**
     * Constructor for a new WifeAge with no backing element.
     */
    public WifeAge(GenealogyDataElement parent, FamTree myTree)
    {
        super(null, parent, myTree);
    }
    
    /**
     * Constructor used when creating an existing object from a gedcom file,
     * or reading an Element from a jdom file.
     *
     * @param wife is the element holding the wife's age.
     * @param parent is the <code>GenealogyDataElement</code> that owns this object.
     */
    public WifeAge(Element wife, GenealogyDataElement parent, FamTree myTree)
        throws Exception
    {
        // Shares the WIFE tag with Wife, so the tag alone does not tell the two apart.
        super(wife, parent, myTree);
        
        init(wife, getJDOMName(), getLabel());
    }
    
    /**
     * The icon is static, so one icon is shared by every WifeAge.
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
    
    /**
     * Get value of WifeAge.
     *
     * @return Age of Wife in string format.
     */
    public GenealogyDataElement_Text getAge() throws Exception
    {
        // These locals hide the static name and label, so the age is read from an AGE child of the
        // WIFE element.
        String name = "AGE";
        String label = "Age";
        
        return new GenealogyDataElement_Text(this, name, label, false);
    }
    
    public int getClassRecursionLevel()
    {
        return classRecursionLevel;
    }
    public void setClassRecursionLevel(int level) 
    {
        classRecursionLevel = level;
    }
    
    public GenealogyElement clone(Element element,
                                  GenealogyDataElement parent) throws Exception
    {
        // A null element gives an empty WifeAge that is not attached to the parent's element.
        if(element == null)
            return new WifeAge(parent, parent.myTree);
        
        // Only the deep copy is attached to parent, so the source element is left unchanged.
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        
        return new WifeAge(newElement, parent, parent.myTree);
    }
    
    public void setValue(String value) 
    {
    }
    
    /**
     * Compare two WifeAge objects.
     *
     * @param wifeAgeToSearch is the WifeAge records we are searching for.
     * @param deepSearch - determines if searches are made on child elements
     * @return MatchedDataElement representing the result of the search.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement wifeAgeToSearch,
                                                  boolean deepSearch)
        throws MatchFailed,
               Exception
    {
        // Throws ClassCastException if the element being searched for is not a WifeAge.
        WifeAge spouseAge = (WifeAge) wifeAgeToSearch;
        MatchedDataElement result = new MatchedDataElement(spouseAge, myTree, 0, 0);
    
        // A MatchFailed from the age comparison is caught, so a differing age never fails the
        // match. Other exceptions still propagate.
        try
        {
            compareElementsText(spouseAge.getAge(), getAge(),
                                result);
        }
        catch (MatchFailed e)
        {
        }
    
        return result;
    }
    
    public void fetchViewPanels(
        int nestLevel,
        boolean stop,
        boolean showEmptyPanels,
        boolean showRefedRecords,
        GenealogyViewPanels result)
        throws Exception
    {
        // There is no addRecursiveViewPanels check here, so the label panel is always added.
        initRecursionLevel();
    
        GenealogyTreeElement treeElement =
            new GenealogyTreeElement(this, getJDOMName());
        GenealogyViewElement myPanel =
            new GenealogyViewElement(
                treeElement,
                nestLevel,
                false,
                true,
                false,
                false);
    
        myPanel.addLabel(getLabel(), this);
        result.add(myPanel);
        nestLevel++;
    
        result.addViewPanel(getAge(), nestLevel);
    
        result.addViewPanels(
            getProprietaryExtensions(),
            nestLevel,
            showEmptyPanels);
    
        restoreRecursionLevel();
    }
    
    public String toString()
    {
        String retval = getLabel();
    
        // With no element, the result is the "Wife's Age" label.
        if(getElement() == null)
        {
            return retval;
        }
        else
        {
            // With an element, the label is dropped and only the age is shown. A null age gives an
            // empty string.
            retval = "";
    
            try
            {
                String age = getAge().getValueForALabel(this);
    
                if (age != null)
                {
                    retval = appendWithSpace(retval, age);
                }
            }
            catch (Exception e)
            {
                // Any error getting the string value just return the default string.
                return super.toString();
            }
    
            return retval;
        }
    }
}
