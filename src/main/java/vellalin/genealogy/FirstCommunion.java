package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 *  This is a "place holder" object, declared only to
 *  maintain consistency with the GEDCOM 5.5 standard.
 *
 * @see GenealogyDataElement
 */
public class FirstCommunion extends GenealogyDataElement_With_Events  
{
    public static String name = "FCOM" ;
    private static String label = "FirstCommunion" ;
    /**
     * The level is static, so setClassRecursionLevel changes it for every FirstCommunion.
     */
    private static int classRecursionLevel = 0 ;

    static ImageIcon myTypeIcon ;

    /** Creates new FirstCommunion */
    public FirstCommunion(GenealogyDataElement parent, FamTree atree) 
    throws Exception
    {
        // With no JDOM element and no init call, this instance stays an empty place holder.
        super(null, parent, atree);
    }

    /** Creates new FirstCommunion */
    public FirstCommunion(Element element, GenealogyDataElement parent, FamTree atree) 
    throws Exception
    {
        super(element, parent, atree);
        // init runs after super, with this class's tag and label.
        init(element, getJDOMName(), getLabel());
    }


    ImageIcon getMyTypeIcon()
    {
        // Unlike FamilyEventsVector, nothing is loaded here; the result stays null until
        // setMyTypeIcon is called.
        return myTypeIcon ;
    }

    protected void setMyTypeIcon(ImageIcon anIcon)
    {
        myTypeIcon = anIcon ;
    }


    public String getLabel()
    {
        return label ;
    }


    public String getJDOMName()
    {
        return name;
    }

    /* (non-Javadoc)
     * @see vellalin.genealogy.GenealogyElement#clone(Element, GenealogyDataElement)
     */
    public GenealogyElement clone(
            Element e, 
            GenealogyDataElement parent)
    throws Exception
    {
        if (e == null)
        {
            // No source element: create an empty place holder.
            return new FirstCommunion(parent, parent.myTree);
        }
        // The deep copy has no parent, so it can be attached under the new parent without altering
        // the source tree.
        Element newElement = (Element)e.clone() ;
        parent.getElement().addContent(newElement);
        return new FirstCommunion(newElement, parent, parent.myTree);
    }


    /**
     * Does nothing; this element holds no value of its own.
     */  
    public void setValue(String aValue) 
    {
    }

    public int getClassRecursionLevel()
    {
        return classRecursionLevel ;
    }

    public void setClassRecursionLevel(int level)
    {
        classRecursionLevel = level ;
    }

}
