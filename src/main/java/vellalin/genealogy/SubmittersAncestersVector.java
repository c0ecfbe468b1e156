package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 Submitter(s) Interested In Ancester (ANCI) 
 <p>
 */

public class SubmittersAncestersVector extends GenealogyDataVector
{

    /**
     * ANCI is the GEDCOM tag read through getJDOMLabel; name is only the display caption.
     */
    private static String label = "ANCI" ;
    private static String name = "Submitters interested in Ancesters" ;

    /**
     * Static, so every instance shares one type icon.
     */
    static ImageIcon myTypeIcon ;
    ImageIcon getMyTypeIcon(){return myTypeIcon;}
    protected void setMyTypeIcon(ImageIcon anIcon){myTypeIcon = anIcon;}

    public SubmittersAncestersVector(GenealogyDataElement parent, FamTree myTree) throws Exception
    {
        super(parent, myTree) ;
        // Loads the parent's ANCI links immediately.
        init() ;
    }


    /**
    * Populates this vector with indirectly refered GenealogyDataElements of the same class
    *<p>
    */
    private void init() throws Exception
    {
    GeneIterator it = new GeneIterator(getMyParentElement(), getJDOMLabel() ) ;
    Element link ;

        // Every ANCI child must be a reference. The first one that is not aborts construction with
        // an Exception.
        while((link = (Element)it.next()) != null)
        {
            if (FamTree.isReference(link) == false)
                throw new Exception("Attempt made to create an Submitter-Ancester as a non-referenced object") ;

        SubmittersReference referer = new SubmittersReference(link, getParent(), getMyTree() ) ;
        // Pairs each link with the record it resolves to. Both are parented to the vector's owner.
        Element submitter = getMyTree().getReference(link) ;
        SubmitterRecord referee = new SubmitterRecord(submitter, getParent(), getMyTree() ) ;
        GenealogyTreeElement gte = new GenealogyTreeElement(referer, getJDOMLabel(), referee, SubmitterRecord.name ) ;

            addGenealogyTreeElement( gte ) ;
        } //while
        return ;
    }


    /**
     * Returns the submitters interested in the ancesters of the parent.
     * If there are none, the vector holds a single empty submitter link.
     * @return A SubmittersAncestersVector
     */
    public static SubmittersAncestersVector getSubmittersInterestedInAncesters( GenealogyDataElement parent, FamTree myTree ) throws Exception
    {
    SubmittersAncestersVector result = new SubmittersAncestersVector(parent, myTree) ;

        // An empty vector gets one pair with no elements, so a vector from this factory always has
        // at least one entry.
        if (result.size() == 0)
        {
        SubmittersReference referer = new SubmittersReference(parent, myTree) ;
        SubmitterRecord referee = new SubmitterRecord(parent, myTree) ;
        GenealogyTreeElement gte = new GenealogyTreeElement(referer, label, referee, SubmitterRecord.name ) ;

            result.addGenealogyTreeElement(gte) ;
        } //if

        return result;
    }

    /**
    * Creates and return a removable viewable vector of this GenealogyVector's ViewPanels
    * that are used to paint both the GenealogyTreeView decriptions as well as the tree top menu
    *<P>
    */
    public void fetchViewPanels( int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result ) throws Exception
    {
    GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel ) ;

        myPanel.addLabel(getName(), this) ;

        result.add(myPanel ) ;
        ++nestLevel ;

        // Fetch panels for each attribute of the Vector.
        reorderAndFetchViewPanels( nestLevel, showEmptyPanels, result ) ;

        return ;
    }


    /**
    * Returns a String that describes the contents of this GenealogyVector
    *<P>
    */
    public String getName() {return name;}

    public String getJDOMLabel() {return label;}

    public String toString()
    {
    // For example, size 3 gives "This individual has 3 submitters interested in the ancesters".
    String retval = "This individual has ";

        if ( isEmpty() )
        {
            retval = retval + "0 submitters interested in the ancesters" ;

            return retval;
        } //if

        if ( size() == 1 )
            retval = retval + "1 submitter interested in the ancesters" ;
        else
            retval = retval + size() +" submitters interested in the ancesters" ;

        return retval;
    }


    /**
    * Clones the contents of this GenealogyDataVector creating a new GenealogyDataVector object with a target parent.
    * <P>
    * @return The new GenealogyDataVector, or null if the clone failed.
    */
    public GenealogyDataVector clone( GenealogyDataElement targetParent )
    {
        try
        {
        // Construction runs init against targetParent, so any ANCI links it already has are loaded
        // first. Any failure is printed and returns null.
        SubmittersAncestersVector newVector = new SubmittersAncestersVector(targetParent, targetParent.getMyTree() ) ;
            return clone(targetParent, newVector) ;
        }
        catch(Exception e)
        {
            e.printStackTrace() ;
            return null;
        } //try .. catch
    }


}
