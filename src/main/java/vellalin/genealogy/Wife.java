package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * used to hold Wife children of GenealogyDataElement's
 */
public class Wife extends GenealogyDataElement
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
     * Icon that represents a Wife.
     */
    static ImageIcon myTypeIcon;
    
    /**
     * label used to describe the Wife in the user interface.
     */
    private static String label = "Wife";
    
    /**
     * Constructor for a new Wife with no element and so no referenced Individual.
     */
    public Wife(GenealogyDataElement parent, FamTree aTree)
    {
        super(null, parent, aTree);
    }
    
    /**
     * Constructor used when creating an existing object from a gedcom file,
     * or reading an Element from a jdom file.
     *
     * @param wife is the element containing a reference to the Individual who
     * occupies the role of wife.
     * @param parent is the <code>GenealogyDataElement</code> that owns this object.
     */
    public Wife(Element wife, GenealogyDataElement parent, FamTree aTree)
        throws Exception
    {
        // The element is set after super rather than passed to it, and init then reads it back
        // through getElement.
        super(null, parent, aTree);
    
        setElement(wife);
        init(getElement(), getJDOMName(), getLabel());
    }
    
    /**
     * The icon is static, so one icon is shared by every Wife.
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
    
    public String getJDOMName() throws Exception
    {
        return name;
    }
    
    /**
     *
     * @return GenealogyTreeElement holding the Individual who is the wife.
     */
    public GenealogyTreeElement getMyWife() throws Exception
    {
        // With an element, the referenced Individual record is looked up in the tree. Without one,
        // a new empty Individual is made. Lookup exceptions reach the caller.
        Individual myWife = null;
    
        if (getElement() != null)
        {
            Element wife = getMyTree().getReference(getElement());
            myWife = new Individual(wife, this, getMyTree());
        }
        else
        {
            myWife = new Individual(this, getMyTree());
        }
        return new GenealogyTreeElement(myWife, Individual.name);
    }
    
    public void fetchViewPanels(
        int nestLevel,
        boolean stop,
        boolean showEmptyPanels,
        boolean showRefedRecords,
        GenealogyViewPanels result)
        throws Exception
    {
        // Paired with restoreRecursionLevel at the end of the paths that do not return early.
        initRecursionLevel();
    
        GenealogyViewElement myPanel = null;
    
        // With no element, the panel is built around a new empty Individual.
        if(getElement() == null)
        {
            Individual wife = new Individual(this, getMyTree());
            GenealogyTreeElement treeElement = new GenealogyTreeElement(this,
                getJDOMName(), wife, wife.getJDOMName());
    
            // A true result ends the method before the Wife panel is added.
            if (result.addRecursiveViewPanels(
                treeElement,
                nestLevel,
                stop,
                false,
                true,
                showEmptyPanels))
            {
                return;
            }
            
            myPanel =
                new GenealogyViewElement(
                    treeElement,
                    nestLevel,
                    false,
                    true,
                    false,
                    false);
        
            myPanel.addLabel(getLabel(), this);
    
            result.add(myPanel);
        }
        else
        {
            // If the referenced record cannot be found, the stack trace is printed, no Wife panel
            // is added, and the method carries on.
            try
            {
                /* Catch record not found exceptions when the
                 * wife's key is invalid.
                 */
                Element wifeElement = getMyTree().getReference(getElement());
                Individual wife = new Individual(wifeElement, this, getMyTree());
                GenealogyTreeElement wifeTreeElement = new GenealogyTreeElement(this,
                        getJDOMName(), wife, wife.getJDOMName());
    
                if (result.addRecursiveViewPanels(
                    wifeTreeElement,
                    nestLevel,
                    stop,
                    false,
                    true,
                    showEmptyPanels))
                    {
                        return;
                    }
                
                myPanel =
                    new GenealogyViewElement(
                        wifeTreeElement,
                        nestLevel,
                        false,
                        true,
                        false,
                        false);
    
                myPanel.addLabel(getLabel(), this);
                result.add(myPanel);
            }
            catch (Exception e)
            {
                // Must not be any reference record with the xref id stored in
                // the Element.
                e.printStackTrace();
            }
        }
    
        // The referenced Individual's panels go one level deeper. getMyWife repeats the lookup,
        // and its exceptions are not caught here.
        if(showRefedRecords)
        {
            nestLevel++;
            result.addViewPanels(getMyWife(), nestLevel, showEmptyPanels);
        }
        
        restoreRecursionLevel();
    }
    
    public int getClassRecursionLevel()
        throws Exception
    {
        return classRecursionLevel;
    }
    
    public void setClassRecursionLevel(int level) 
        throws Exception
    {
        classRecursionLevel = level;
    }
    
    public GenealogyElement clone(Element element,
                                  GenealogyDataElement parent) throws Exception
    {
        // A null element gives an empty Wife that is not attached to the parent's element.
        if(element == null)
            return new Wife(parent, parent.myTree);
        
        // Only the deep copy is attached to parent, so the source element is left unchanged.
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        
        return new Wife(newElement, parent, parent.myTree);
    }
    
    public void setValue(String value) throws Exception
    {
    }
    
    /**
     * When a Wife is set the Family associated with that Wife has to have its internal values set.
     *
     * @param myGTE Current tree element.
     */
    public void setInternalValues(GenealogyTreeElement myGTE)
    {
        // Walks up to the nearest Family ancestor and calls its setInternalValues(null). Only the
        // first Family found is updated, and nothing happens if there is none.
        GenealogyTreeElement gte = myGTE;
        GenealogyTreeElement parentGTE = gte.getParentGTE();
    
        while(parentGTE != null)
        {
            if(parentGTE.getGenealogyDataElement() instanceof Family)
            {
                Family myFamily = (Family) parentGTE.getGenealogyDataElement();
                myFamily.setInternalValues(null);
                break;
            }
            parentGTE = parentGTE.getParentGTE();
        }
    }
    
    /**
     * Find a match for a given Wife.
     *
     * @param wife is the Wife that is being searched for.
     * @param deepSearch - determines if searches are made on child elements
     *
     * @return MatchedDataElement is the result of the search.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement wife,
                                                  boolean deepSearch) throws Exception
    {
        // Throws ClassCastException if the element being searched for is not a Wife.
        Wife wifeToSearch = (Wife) wife;
        MatchedDataElement result = new MatchedDataElement(wifeToSearch, myTree, 0, 0);
    
        // Compares the referenced Individuals rather than the reference values, passing deepSearch
        // on.
        compareElements(wifeToSearch.getMyWife(), getMyWife(), deepSearch, result);
    
        return result;
    }
    
    public String toString()
    {
        String retval = getLabel();
    
        return retval;
    }
}
