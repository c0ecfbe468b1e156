package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
* Submitter's Link (SUBM)
*
* This structure represents a linkage to a submitter record. 
*
* Usage
* To link to a submitter record to show which submitter is associated 
* with the Family Groups, Pedigree, or Family database contained within the 
* GEDCOM transmission.
*
* Format
* n 
* SUBMITTER_LINK:={Size=22} 
* p.54 
*<BR>
* n 
* @<XREF:SUBM>@ 
* SUBM 
* {1:1} p.55
*/
public class SubmittersReference extends GenealogyDataElement
{

    /**
     * The same SUBM tag as SubmitterRecord.name.
     */
    public static String name = "SUBM" ;
    private static String label = "Submitters Link" ;
    /**
     * Static, so every link instance shares one recursion depth.
     */
    private static int classRecursionLevel = 0 ;

//======================================================================================

    //***********************
    //    The constructors(s).
    //***********************
    public SubmittersReference(GenealogyDataElement parent, FamTree aTree)
    {
        super(null, parent, aTree) ;
        // Marked as a reference even though it has no element.
        setReference(true) ;
    }

    public SubmittersReference(Element link, GenealogyDataElement parent, FamTree aTree) throws Exception
    {
        super(null, parent, aTree) ;
        // The element must be set before init, which is handed getElement().
        setElement(link);
        this.setReference(true) ;

        init(getElement(), getJDOMName(), getLabel() ) ;

    }

    static ImageIcon myTypeIcon ;
    ImageIcon getMyTypeIcon(){return myTypeIcon;}
    protected void setMyTypeIcon(ImageIcon anIcon){myTypeIcon = anIcon;}

    public String getLabel() {return label ;}
    public String getJDOMName() throws Exception {return this.name;}

    //****************************************************************************
    //    The GENEALOGY ELEMENTS (gedcom tags) the contained in this GenealogyDataElement
    //****************************************************************************
    public GenealogyTreeElement getSubmitters(Element submitter) throws Exception
    {
        // A null element yields a new, empty SubmitterRecord parented to this link.
        if (submitter != null)
            return new GenealogyTreeElement(new SubmitterRecord(submitter, this, myTree), SubmitterRecord.name ) ;
        else
            return new GenealogyTreeElement(new SubmitterRecord(this, myTree), SubmitterRecord.name ) ;
    }

    /**
     * Creates and return a removable viewable vector of this SubmittersReference's attributes and Elements
     * that reference  that is used to paint both the GenealogyTreeView decriptions as well as the tree top menu lables.
     */
    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result ) throws Exception
    {
        initRecursionLevel() ;

    GenealogyViewElement myPanel = null ;

        // No link element: show an empty submitter record.
        if (this.getElement() == null )
        {
        // Empty record parented to this link, so the panel has something to show.
        SubmitterRecord submitter = new SubmitterRecord(this, getMyTree() ) ;
        GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName(), submitter, submitter.getJDOMName() ) ;

            if ( result.addRecursiveViewPanels(treeElement, nestLevel, false, false, true, showEmptyPanels ) ) return ;

            myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, false, true) ;

            myPanel.addLabel( getLabel(), this ) ;
            result.add(myPanel) ;

            // Show the elements that this object reference
            if ( showRefedRecords )
            {
                ++nestLevel ;
                // Nesting is raised only when referenced records are shown.
                result.addViewPanels( getSubmitters(submitter.getElement()), nestLevel, showEmptyPanels ) ;
            }
        }
        else
        {
        // Resolve the referenced submitter record.
            try
            {
            // Resolves the link element to its record, built with no parent.
            SubmitterRecord submitter = new SubmitterRecord(getMyTree().getReference(this.getElement()), getMyTree() ) ;
            GenealogyTreeElement submitterTreeElement = new GenealogyTreeElement(this, getJDOMName(), submitter, submitter.getJDOMName() ) ;

                if ( result.addRecursiveViewPanels(submitterTreeElement, nestLevel, stop, false, true, showEmptyPanels ) ) return ;
                myPanel = new GenealogyViewElement(submitterTreeElement, nestLevel, false, true, false, true) ;

                myPanel.addLabel( getLabel(), this ) ;
                result.add(myPanel ) ;

                // Show the elements that this object references.
                if ( showRefedRecords )
                {
                    ++nestLevel ;
                    result.addViewPanels(getSubmitters(submitter.getElement()), nestLevel, showEmptyPanels ) ;
                }
            }
            catch(Exception e)
            {
                // Failures are printed and swallowed, so restoreRecursionLevel below still runs.
                e.printStackTrace() ;
            }
        }

        restoreRecursionLevel() ;
        return ;
    }

    public int getClassRecursionLevel() throws Exception {return classRecursionLevel;}
    public void setClassRecursionLevel(int level) throws Exception {classRecursionLevel = level;}

    /**
     * Clones the element if supplied or creates a new one otherwise.
     * The clone is added to the parent element.
     * Returns the element clone.
     *<P>
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception
    {
        // With no element, returns a new link that is not attached to the parent.
        if (element == null)
            return new SubmittersReference(parent, parent.myTree) ;

    Element newElement = (Element)element.clone() ;

        // The copy is appended directly under the parent element, unlike SubmitterRecord.clone,
        // which stores a reference node.
        parent.getElement().addContent(newElement) ;
        return new SubmittersReference(newElement, parent, parent.myTree) ;
    }

    public void setValue(String value) throws Exception {}

    /**
     * Compare this submitter link with one of the same type to find the degree of any matches
     * by comparing the referenced submitter records.
     */
    public MatchedDataElement findMatchingElement( GenealogyElement ge, boolean deepSearch ) throws Exception
    {
    SubmittersReference submitter = (SubmittersReference)ge ;
    MatchedDataElement result = new MatchedDataElement( submitter, myTree, 0, 0 ) ;

        // If either link has no element, no comparison runs and the zero-score result is returned.
        if ((this.getElement() != null) && (submitter.getElement() != null))
            GenealogyDataElement.compareElements( submitter.getSubmitters(submitter.getElement()), this.getSubmitters(getElement()), deepSearch, result ) ;

        return result;
    }

    public String toString()
    {
    String retval ;

        retval = this.getLabel() ;

        if ( this.getElement() == null )
            return retval ;

        // Shows the resolved record's text. A failed lookup is printed and leaves "".
        retval = "" ;
        try
        {
        SubmitterRecord submitter = new SubmitterRecord(getMyTree().getReference(this.getElement()), getMyTree() ) ;

            retval = submitter.toString() ;
        }
        catch(Exception e)
        {
            e.printStackTrace() ;
        } //try .. catch

        return retval;
    }

}
