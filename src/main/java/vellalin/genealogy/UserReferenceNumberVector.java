package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * Class to hold a growable list of UserReferenceNumber classes.
 */
public class UserReferenceNumberVector extends GenealogyDataVector
{
    /**
     * label holds the GEDCOM tag and name holds the user interface text.
     */
    private static String label = "REFN";
    private static String name = "User Reference Numbers";
    
    /**
     * Private and static, so one cached icon is shared by every UserReferenceNumberVector.
     */
    private static ImageIcon myTypeIcon;

    /**
     *
     * UserReferenceNumberVector creates a container for a growable list of UserReferenceNumber
     *
     * @param parent is the record owning this Vector.
     * @param myTree is the FamTree database object Vector is read from.
     */
    public UserReferenceNumberVector(GenealogyDataElement parent, FamTree myTree)
        throws Exception
    {
        super(parent, myTree);
        init();
    }

    /**
     * Get the icon representing this Vector. This is used to decouple code in
     * genealogy package from code in user interface that handles setting icons.
     * @return Icon that represents this Vector.
     */
    public ImageIcon getMyTypeIcon()
    {
        // The icon is looked up only on the first call and then cached for all instances.
        if(myTypeIcon != null)
            return myTypeIcon;

        myTypeIcon = ImageHelper.getImageIconFor(this);

        return myTypeIcon;
    }
    /**
     * Set the icon representing this Vector.
     */
    protected void setMyTypeIcon(ImageIcon anIcon)
    {
        myTypeIcon = anIcon;
    }

    /**
     * Reads the REFN children of the parent element, resolving references.
     */
    private void init()
        throws Exception
    {
        // Walks the REFN children of the parent element in document order.
        GeneIterator it = new GeneIterator(getMyParentElement(), getJDOMLabel());
        Element userRefNum;
        GenealogyTreeElement gte;
        int count = 0;

        while((userRefNum = (Element) it.next()) != null)
        {
            // A REFN that is a reference is replaced by the record it points to. Any exception
            // from getReference aborts init and the constructor.
            if(FamTree.isReference(userRefNum))
                userRefNum = getMyTree().getReference(userRefNum);

            // count advances once per child whether or not it was resolved, so numbers run 0, 1, 2
            // in document order.
            UserReferenceNumber aUserRefNum = new UserReferenceNumber(count, userRefNum, getParent(),
                                                                      getMyTree());
            gte = new GenealogyTreeElement(aUserRefNum, UserReferenceNumber.name);
            addGenealogyTreeElement(gte);
            count++;
        }
    }
    /**
     * Find all the UserReferenceNumber elements in the node and returns the vector containing them.
     *
     * @param parent is the GenealogyDataElement to search for a UserReferenceNumberVector in.
     * @param myTree is the FamTree being searched.
     * @return UserReferenceNumberVector - an empty UserReferenceNumber is added if the vector contains no children.
     */
    public static UserReferenceNumberVector getUserReferenceNumbers(GenealogyDataElement parent, FamTree myTree) throws Exception
    {
        UserReferenceNumberVector result = new UserReferenceNumberVector(parent, myTree);

        // The returned vector always holds at least one entry. With no REFN children, a new
        // UserReferenceNumber with no element is added.
        if(result.size() == 0)
        {
            result.addGenealogyTreeElement(new GenealogyTreeElement(new UserReferenceNumber(parent,
                        myTree), UserReferenceNumber.name));
        }

        return result;
    }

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
     * @return String in the format There are [ 0 | 1 | N ] user reference numbers
     */
    public String toString()
    {
        // Gives "There are 0 user reference numbers", "There is 1 user reference number" and
        // "There are 3 user reference numbers".
        String retval = "There are ";

        if(isEmpty())
        {
            return retval + "0 user reference numbers";
        }
        else if (size() == 1)
        {
            // The prefix is replaced rather than appended to, because the singular needs "There
            // is".
            retval = "There is 1 user reference number";
        }
        else
        {
            retval += (size() + " user reference numbers");
        }
        return retval;
    }
    /**
     * Copy to UserReferenceNumberVector, owned by parent
     *
     * @param targetParent - parent for the new clone of UserReferenceNumberVector
     * @return new copy of this vector owned by given parent
     */
    public GenealogyDataVector clone(GenealogyDataElement targetParent)
    {
        // Any exception is printed and null is returned, so callers must handle a null vector.
        try
        {
            UserReferenceNumberVector newVector =
                new UserReferenceNumberVector(targetParent, targetParent.getMyTree());

            return clone(targetParent, newVector);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
