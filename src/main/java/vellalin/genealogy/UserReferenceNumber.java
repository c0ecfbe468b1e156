package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * used to hold UserReferenceNumber children of GenealogyDataElement's.
 */
public class UserReferenceNumber extends GenealogyDataElement
{
    /**
     * name of tag in the Gedcom file.
     */
    public static String name = "REFN";

    /**
     * label used to describe the UserReferenceNumber in the user interface.
     */
    private static String label = "User Reference Number";

    /**
     * see the method:  getClassRecursionLevel().
     */
    private static int classRecursionLevel = 0;

    /**
     * Icon that represents a UserReferenceNumber.
     */
    static ImageIcon myTypeIcon;

    /**
     * Constructor used when creating a new object in the user interface.
     * @param parent is the GenealogyDataElement that owns this object.
     */
    public UserReferenceNumber(GenealogyDataElement parent, FamTree atree)
    {
        // Constructor for a new UserReferenceNumber with no backing element.
        super(null, parent, atree);
    }

    /**
     * Constructor used when creating an existing object from a gedcom file.
     * @param number is the count of the children owned by the class.
     * @param element is the element holding the UserReferenceNumber info.
     * @param parent is the GenealogyDataElement that owns this object.
     * @throws Exception
     */
    public UserReferenceNumber(int number, Element element, GenealogyDataElement parent,
                               FamTree atree)
        throws Exception
    {
        super(element, parent, atree);

        init(element, getJDOMName(), getLabel());
        // number is this entry's 0-based position among the REFN children, as counted by
        // UserReferenceNumberVector.init.
        setItemNumber(number);
    }

    /**
     * The icon is static, so one icon is shared by every instance.
     */
    ImageIcon getMyTypeIcon()
    {
        return myTypeIcon;
    }
    
    protected void setMyTypeIcon(ImageIcon anIcon)
    {
        myTypeIcon = anIcon;
    }
    
    /**
     * Get the reference number value.
     *
     * @return GenealogyDataElement_Text holding the reference number
     */
    public GenealogyDataElement_Text getUserReferenceNumber()
    {
        GenealogyDataElement_Text userReferenceNumber = null;
        // The number is the value stored under the REFN tag itself, so a new wrapper is built on
        // every call.
        userReferenceNumber = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
        return userReferenceNumber;
    }

    /**
     * Has no effect.
     *
     * @param refNum is the new reference number.
     */
    public void setUserReferenceNumber(GenealogyDataElement_Text refNum)
    {
    }

    /**
     * Get UserReferenceType value.
     *
     * @return GenealogyDataElement_Text holding the TYPE value
     */
    public GenealogyDataElement_Text getUserReferenceType()
    {
        // These locals hide the static name and label, so the type is read from a TYPE child
        // rather than from REFN.
        String name = "TYPE";
        String label = "UserReferenceType";
        GenealogyDataElement_Text userReferenceType = null;
    
        userReferenceType = new GenealogyDataElement_Text(this, name, label, false);
        return userReferenceType;
    }

    /**
     * Has no effect.
     *
     * @param refType is the UserReferenceType for this reference number.
     */
    public void setUserReferenceType(GenealogyDataElement_Text refType)
    {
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
     * Compare two UserReferenceNumber objects
     * 
     * @param userReferenceNumberToSearch is the UserReferenceNumber being searched for.
     * @param deepSearch - determines if searches are made on child elements
     * @return MatchedDataElement containing the comparison results.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement userReferenceNumberToSearch,
                                                  boolean deepSearch) throws MatchFailed, Exception
    {
        // Throws ClassCastException if the element being searched for is not a
        // UserReferenceNumber.
        UserReferenceNumber userReferenceNumber =
            (UserReferenceNumber) userReferenceNumberToSearch;
        MatchedDataElement result = new MatchedDataElement(userReferenceNumber, myTree, 0, 0);

        // The number and the type go into the same result. If the first comparison throws, the
        // type is never compared.
        compareElementsText(userReferenceNumber.getUserReferenceNumber(), getUserReferenceNumber(),
                            result);
        compareElementsText(userReferenceNumber.getUserReferenceType(), getUserReferenceType(),
                            result);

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
                true);
        myPanel.addLabel(getLabel(), this);
        result.add(myPanel);
        nestLevel++;

        // The number and type panels are both added even when there is no backing element.
        result.addViewPanel(getUserReferenceNumber(), nestLevel);
        result.addViewPanel(getUserReferenceType(), nestLevel);
        result.addViewPanels(
            getProprietaryExtensions(),
            nestLevel,
            showEmptyPanels);

        restoreRecursionLevel();
    }

    public GenealogyElement clone(Element element,
                                  GenealogyDataElement parent) throws Exception
    {
        // A null element gives an empty UserReferenceNumber that is not attached to the parent's
        // element.
        if(element == null)
            return new UserReferenceNumber(parent, parent.myTree);

        // Only the deep copy is attached to parent, so the source element is left unchanged.
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);

        // Every clone gets item number 0.
        return new UserReferenceNumber(0, newElement, parent, parent.myTree);
    }

    public void setValue(String value)
    {
    }

    /**
     * The level is static and shared by all UserReferenceNumber instances.
     */
    public int getClassRecursionLevel()
    {
        return classRecursionLevel;
    }
    public void setClassRecursionLevel(int i)
    {
        classRecursionLevel = i;
    }

    public String toString()
    {
        return getLabelPrefix() + label;
    }
}
