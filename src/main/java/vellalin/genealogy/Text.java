package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * used to hold TEXT children of GenealogyDataElement's.
 */
public class Text extends GenealogyDataElement
{
    /**
     * name of tag in the Gedcom file.
     */
    public static String name = "TEXT";

    /**
     * label used to describe the TEXT in the user interface.
     */
    private static String label = "Source Text";

    /**
     * see the method:  getClassRecursionLevel().
     */
    private static int classRecursionLevel = 0;

    /**
     * Icon that represents a Text.
     */
    static ImageIcon myTypeIcon;

    /**
     * Constructor for a new Text with no backing element, so nothing is read from a file.
     */
    public Text(GenealogyDataElement parent, FamTree atree)
    {
        super(null, parent, atree);
    }

    /**
     * Constructor used when creating an existing object from a gedcom file.
     * @param number is the count of the children owned by the class.
     * @param element is the element holding the Text info.
     * @param parent is the GenealogyDataElement that owns this object.
     * @throws Exception
     */
    public Text(int number, Element element, GenealogyDataElement parent,
                FamTree atree)
        throws Exception
    {
        super(element, parent, atree);
        
        // Reads the element's values under the TEXT tag and the "Source Text" label.
        init(element, getJDOMName(), getLabel());
        // number is this Text's 0-based position among its TEXT siblings, as counted by
        // TextVector.init.
        setItemNumber(number);
    }

    /**
     * The icon is static, so every Text instance shares one icon and setting it changes them all.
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
     *
     * @return descriptive name of Text to be used in user interface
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
     * Get descriptive part of Text element.
     *
     * @return GenealogyDataElement_TextString holding the text
     */
    public GenealogyDataElement_TextString getText()
    {
        // A new wrapper is built on every call, so callers never share an instance.
        GenealogyDataElement_TextString text = 
            new GenealogyDataElement_TextString(this, getJDOMName(), getLabel(), true);
        return text;
    }

    /**
     * Compare two Text objects.
     */
    public MatchedDataElement findMatchingElement(
        GenealogyElement textToSearch,
        boolean deepSearch)
        throws MatchFailed, Exception
    {
        // Throws ClassCastException if the element being searched for is not a Text.
        Text text = (Text) textToSearch;
        MatchedDataElement result = new MatchedDataElement(text, myTree, 0, 0);

        // When this preference is off, the text is never compared and the result is returned
        // without a text comparison.
        if (Merge.getPreferenceManager().isCompareText())
        {
            compareElementsText(text.getText(), getText(), result);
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
        // Paired with restoreRecursionLevel at the end of the path that builds this Text's panels.
        initRecursionLevel();

        GenealogyTreeElement treeElement =
            new GenealogyTreeElement(this, getJDOMName());

        // A true result ends the method before this Text's own panel is added.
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
        // The text and extension panels are indented one level below the label panel.
        nestLevel++;

        result.addViewPanel(getText(), nestLevel);
        result.addViewPanels(
            getProprietaryExtensions(),
            nestLevel,
            showEmptyPanels);

        restoreRecursionLevel();
    }

    /**
     * Note Text's will wind up adding there TextString children elements
     * to their element and it will inturn add it to the GenealogyDataElement
     * calling this clone.
     *
     * @param element - source element cloning from
     * @param parent - the GenealogyElement to clone to.
     * @return GenealogyElement - the cloned child
     * @throws Exception
     */
    public GenealogyElement clone(Element element,
                                  GenealogyDataElement parent) throws Exception
    {
        // A null element gives an empty Text that is not attached to the parent's element.
        if(element == null)
            return new Text(parent, parent.myTree);

        // JDOM's clone is a deep copy, so only the copy is attached to parent and the source tree
        // is left unchanged.
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);

        // Every clone gets item number 0.
        return new Text(0, newElement, parent, parent.myTree);
    }

    public void setValue(String value) 
    {
    }

    /**
     * The level is static and shared by all Text instances.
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
