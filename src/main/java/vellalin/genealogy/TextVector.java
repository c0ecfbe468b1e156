package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * Class to hold a growable list of Text classes.
 */
public class TextVector extends GenealogyDataVector
{
    /**
     * label holds the GEDCOM tag and name holds the user interface text, and getJDOMLabel and
     * getName return them in that order.
     */
    private static String label = "TEXT";
    private static String name = "Text";

    /**
     * Static, so one icon is shared by every TextVector.
     */
    static ImageIcon myTypeIcon;

    /**
     *
     * @param parent is the record owning this Vector.
     * @param myTree is the FamTree database object Vector is read from.
     */
    public TextVector(GenealogyDataElement parent, FamTree myTree)
        throws Exception
    {
        super(parent, myTree);
        init();
    }

    /**
     * Get the icon representing this Vector.
     * @return Icon that represents this Vector
     */
    ImageIcon getMyTypeIcon()
    {
        // The icon is looked up only on the first call and then cached for all instances.
        if(myTypeIcon != null)
            return myTypeIcon;

        myTypeIcon = ImageHelper.getImageIconFor(this);

        return myTypeIcon;
    }

    /**
     * Set the icon representing this Vector.
     * This is used to decouple code in genealogy object from code in 
     * user interface that handles setting icons.
     */
    void setMyTypeIcon(ImageIcon anIcon)
    {
        myTypeIcon = anIcon;
    }

    /**
     * Create a Vector container for a growable list of Text objects
     * @throws Exception
     */
    private void init()
        throws Exception
    {
        // Walks the TEXT children of the parent element in document order.
        GeneIterator it =
            new GeneIterator(getMyParentElement(), getJDOMLabel());
        Element text;
        GenealogyTreeElement gte;
        int count = 0;

        while((text = (Element) it.next()) != null)
        {
            // Each Text is owned by the vector's parent rather than by the vector. With three TEXT
            // children, the item numbers are 0, 1 and 2.
            Text aText = new Text(count, text, getParent(), getMyTree());
            gte = new GenealogyTreeElement(aText, Text.name);
            addGenealogyTreeElement(gte);
            count++;
        }
    }
    /**
     * Find all the Text elements in the node and returns the vector containing them.
     *
     * @param parent is the GenealogyDataElement to search for a TextVector in.
     * @param myTree is the FamTree being searched.
     * @return TextVector - an empty Text is added if the vector contains no children.
     * @throws Exception
     */
    public static TextVector getText(GenealogyDataElement parent, FamTree myTree)
        throws Exception
    {
        TextVector result = new TextVector(parent, myTree);

        // The returned vector always holds at least one entry. With no TEXT children, a new Text
        // with no element is added.
        if(result.size() == 0)
        {
            result.addGenealogyTreeElement(
                new GenealogyTreeElement(
                    new Text(parent, myTree),
                    Text.name));
        }

        return result;
    }

    /**
     * fetches the viewPanels 
     */
    public void fetchViewPanels(int nestLevel, boolean stop,
                                boolean showEmptyPanels,
                                GenealogyViewPanels result)
        throws Exception
    {
            GenealogyViewContainer myPanel =
                new GenealogyViewContainer(this,nestLevel);
            myPanel.addLabel(getName(), this);
            result.add(myPanel);
            nestLevel++;

            reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
    }

    public String getName()
    {
        return name;
    }

    public String getJDOMLabel()
    {
        return label;
    }

    /**
     *
     * @return String in the format This record has [ 0 | 1 | N ] text submissions
     */
    public String toString()
    {
        String retval = "This record has " + " ";

        // The empty case returns early, so it never reaches the singular or plural branches.
        if(isEmpty())
        {
            return retval + "0 text submissions";
        }
        else if (size() == 1)
        {
            retval += "1 text submission";
        }
        else
        {
            retval += (size() + " text submissions");
        }
        return retval;
    }
    /**
     * Copy to TextVector, owned by parent
     *
     * @param targetParent - parent for the new clone of TextVector
     * @return new copy of this vector owned by given parent
     */
    public GenealogyDataVector clone(GenealogyDataElement targetParent)
    {
        // Any exception is printed and null is returned, so callers must handle a null vector.
        try
        {
            TextVector newVector =
                new TextVector(targetParent, targetParent.getMyTree());

            return clone(targetParent, newVector);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
