package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
* Submitter(s) (SUBM)<BR>
* ===================<BR>
* n 
* @<XREF:SUBM>@ 
* SUBM 
* {1:1} p.55<BR> 
* This structure represents a linkage to a submitter record. <BR>
*
* Usage<BR>
* ======<BR>
* To link to a submitter record to show which submitter is associated 
* with the Family Groups, Pedigree, or Family database contained within the 
* GEDCOM transmission.<BR>
*
* Format<BR>
* =====<BR>
* n 
* SUBMITTER_LINK:={Size=22} 
* p.54 
 */

public class SubmittersVector extends GenealogyDataVector
{
    /**
     * SUBM is the GEDCOM tag read through getJDOMLabel; name is only the display caption.
     */
    private static String label = "SUBM" ;
    private static String name = "Submitters" ;

    public SubmittersVector(GenealogyDataElement parent, FamTree myTree) throws Exception
    {
        super(parent, myTree) ;
        init() ;
    }

    static ImageIcon myTypeIcon ;
    ImageIcon getMyTypeIcon()
    {
        // Loaded on first use and cached in the static field for every instance. setMyTypeIcon
        // replaces it.
        if (myTypeIcon != null) return myTypeIcon ;

        myTypeIcon = ImageHelper.getImageIconFor( this ) ;
        return myTypeIcon ;
    }

    protected void setMyTypeIcon(ImageIcon anIcon){myTypeIcon = anIcon;}

    /**
    * Populates this vector with indirectly refered GenealogyDataElements of the same class
    *<p>
    */
    private void init() throws Exception
    {
    GeneIterator it = new GeneIterator( getMyParentElement(), getJDOMLabel() ) ;
    Element link ;

        while((link = (Element)it.next()) != null)
        {
            // Every SUBM child must be a reference. The first one that is not aborts construction
            // with an Exception.
            if (FamTree.isReference(link) == false)
                throw new Exception("Attempt made to create an Submitter as a non-referenced object") ;

        SubmittersReference referer = new SubmittersReference(link, getParent(), getMyTree() ) ;
        Element submitter = getMyTree().getReference(link) ;
        // The resolved record is parented to its link rather than to the vector's owner.
        SubmitterRecord referee = new SubmitterRecord(submitter, referer, getMyTree() ) ;
        GenealogyTreeElement gte = new GenealogyTreeElement(referer, getJDOMLabel(), referee, SubmitterRecord.name ) ;

            addGenealogyTreeElement( gte ) ;
        } //while

        return ;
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
    // For example, size 2 gives "This record has 2 submitters".
    String retval = "This record has ";

        if ( this.isEmpty() )
        {
            retval = retval + "0 submitters" ;
            return retval;
        } //if

        if ( size() == 1 )
            retval = retval + "1 submitter" ;
        else
            retval = retval + size() +" submitters" ;

        return retval;
    }

    public static SubmittersVector getSubmitters( GenealogyDataElement parent, FamTree myTree) throws Exception
    {
    SubmittersVector result = new SubmittersVector(parent, myTree) ;

        // An empty vector gets one pair with no elements, so a vector from this factory always has
        // at least one entry. SubmittersReference.name equals label.
        if (result.size() == 0)
        {
        SubmittersReference referer = new SubmittersReference(parent, myTree) ;
        // Empty record parented to the new link.
        SubmitterRecord referee = new SubmitterRecord(referer, myTree) ;
        GenealogyTreeElement gte = new GenealogyTreeElement(referer, SubmittersReference.name, referee, SubmitterRecord.name ) ;

            result.addGenealogyTreeElement(gte) ;
        } //if

        return result;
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
        // Construction runs init against targetParent, so its existing SUBM links are loaded
        // first. Any failure is printed and returns null.
        SubmittersVector newVector = new SubmittersVector(targetParent, targetParent.getMyTree() ) ;
            return clone(targetParent, newVector) ;
        }
        catch(Exception e)
        {
            e.printStackTrace() ;
            return null;
        } //try .. catch
    }

}
