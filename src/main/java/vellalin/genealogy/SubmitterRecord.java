package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
* Submitter Record (SUBM)
* 
* Each submitter record identifies an individual or organization which contributed information recorded in this transmission. 
* This record is optional; but some systems importing GEDCOM files (FTB import) may require this information to make sense of a submission.
*
* Usage
* To provide a linkage among the pedigrees submitted, family groups submitted, sources submitted, and the individual who 
* submitted the GEDCOM file. 
* Each GEDCOM transmission must have at least one submitter. 
* Details concerning specific products from software vendors (product name and version number) are included within 
* the transmission record, not the submitter record.
*
* Format
* n 
* @XREF:SUBM@ 
* SUBM 
* {1:1} p.56 
* n 
* NAME 
* {1:1} p.57 - 
* SpecCom web: An assigned name of this submitter must 
* be provided in this field. This will be used as the 
* primary display of the submitter to the user.
* n 
* ADDR 
* {0:1} p.76 
* ADDRess structure
* n 
* OBJE 
* p.75 - Indicates
* {0:M} p.36 - 
* Indicates that a multimedia record is being imported 
* to the submitter.
* n 
* LANG 
* p.59 - if 
* {0:3} p.120 - 
* LANGuage apears, then the order in which human-
* readable strings will be used is determined. Indicator 
* values are given later in the GEDCOM specification.
* INTERPRETATION: Only 3 LANG may exist (including
* 0), do to the languages that have just in recent years been 
* invented/converted to computer-readable form. The
* system support can now read much more, but is still
* limited to a subset of all possible languages. Note that in
* some cultures multi-lingual communication is a norm. A
* premier product which encompasses multiple languages
* should support display ordering for all languages when 
* possible.
* n 
* RFN 
* p.60 
* REFERENCE FROM THE SUBMITTER (RFN)
* n 
* RIN 
* p.60 
* AUTOMATED RECORD ID
* {0:1} p.64 
* An assigned reference identifier of the submitter. It is 
* guaranteed to remain the same for at least a specified 
* period of time. Its value must be unique within the 
* mailing system used to define the submitter.
* INTERPRETATION: Looking at the relationships above
* then this may be NotImplemented.
* n 
* RIN 
* p.64  
* AUTOMATED RECORD ID
* {0:1} p.64 
* GEDCOM: An assigned number used by a system that created the data in this GEDCOM file.
* INTERPRETATION: Looking at the relationships above
* then this may be NotImplemented.
* n 
* <<CHANGE_DATE>> 
* {0:1} 
* p. 39
*<end>
*<p>
*/
public class SubmitterRecord extends GenealogyDataElement
{

    /**
     * GEDCOM tag of this record. It is also the JDOM name and the name paired with records in tree
     * elements, and is the same "SUBM" as SubmittersReference.name.
     */
    public static String name = "SUBM" ;
    private static String label = "Submitter" ;
    /**
     * Static, so one recursion depth is shared by every SubmitterRecord instance; fetchViewPanels
     * moves it through initRecursionLevel and restoreRecursionLevel.
     */
    private static int classRecursionLevel = 0 ;

//======================================================================================

    //***********************
    //    The constructors(s).
    //***********************
    public SubmitterRecord(GenealogyDataElement parent, FamTree atree)
    {
        // Builds a record with no backing element and does not call init. toString then shows only
        // the label.
        super(null, parent, atree) ;
    }

    public SubmitterRecord(Element element, GenealogyDataElement parent, FamTree atree) throws Exception
    {
        super(element, parent, atree) ;
        init(element, getJDOMName(), getLabel() ) ;
    }

    /**
     * Parentless form, used where a link is resolved to its record.
     */
    public SubmitterRecord(Element element, FamTree atree) throws Exception
    {
        super(element, null, atree) ;
        init(element, getJDOMName(), getLabel() ) ;
    }

    /**
     * Static, so every submitter record shares one type icon.
     */
    static ImageIcon myTypeIcon ;
    ImageIcon getMyTypeIcon(){return myTypeIcon;}
    protected void setMyTypeIcon(ImageIcon anIcon){myTypeIcon = anIcon;}

    public String getLabel() {return label ;}
    public String getJDOMName(){return name;}

    //*************************************************************************
    //    The ATTRIBUTES (name=value) the contained in this GenealogyDataElement
    //*************************************************************************
    public GenealogyDataElement_Text getSubmittersName() throws Exception
    {
    // These locals shadow the static name and label. NAME is the child tag read.
    String name = "NAME" ;
    String label = "Submitter's Name" ;
        return new GenealogyDataElement_Text( this, name, label, false ) ;
    }

    //****************************************************************************
    //    The GENEALOGY ELEMENTS (gedcom tags) the contained in this GenealogyDataElement
    //****************************************************************************
    public GenealogyTreeElement getAddress() throws Exception
    {
    // Never returns null. A missing ADDR child yields a wrapper around a new, empty Address.
    Element address = findElement(Address.name) ;

        if (address != null)
            return new GenealogyTreeElement(new Address(address, this, myTree), Address.name ) ;
        else
            return new GenealogyTreeElement(new Address(this, myTree), Address.name ) ;
    }

    //*********************************************************
    //    The GenealogyDataVectors contained in this GenealogyDataElement
    //*********************************************************
    public MultimediaLinkVector getMultimediaLinks() throws Exception
    {
        return MultimediaLinkVector.getMultimediaLinks(this, myTree) ;
    }

    //*********************************************************
    //    The GenealogyDataVectors contained in this GenealogyDataElement
    //*********************************************************
    public LanguageVector getLanguages() throws Exception
    {
        return LanguageVector.getLanguageVector(this, myTree) ;
    }

    //****************************************************************************
    //    The ATTRIBUTES (name=value) the contained in this GenealogyDataElement
    //****************************************************************************
    public GenealogyDataElement_Text getSubmittersReferenceRFN() throws Exception
    {
    String name = "RFN" ;
    String label = "Submitter's Reference RFN" ;
        return new GenealogyDataElement_Text( this, name, label, false ) ;
    }

    //****************************************************************************
    //    The elements (gedcom tags) the contained in this GenealogyDataElement
    //****************************************************************************
    public GenealogyDataElement_Text getAutomatedRecordId() throws Exception
    {
    String name = "RIN" ;
    String label = "Automated Record ID" ;
        return new GenealogyDataElement_Text( this, name, label, false ) ;
    }

    //****************************************************************************
    //    The elements (gedcom tags) the contained in this GenealogyDataElement
    //****************************************************************************
    public GenealogyTreeElement getChangeDate() throws Exception
    {
    // Same rule as getAddress: a missing CHAN child yields an empty ChangeDate, never null.
    Element submissionDate = findElement(ChangeDate.name) ;

        if (submissionDate != null)
            return new GenealogyTreeElement(new ChangeDate(submissionDate, this, myTree), ChangeDate.name ) ;
        else
            return new GenealogyTreeElement(new ChangeDate(this, myTree), ChangeDate.name );
    }

    /**
     * Compare this submitter record with one of the same type to find the degree of any matches.
     */
    public MatchedDataElement findMatchingElement( GenealogyElement submitterToSearch, boolean deepSearch ) throws MatchFailed, Exception
    {
    // An argument that is not a SubmitterRecord throws ClassCastException before any comparison
    // runs.
    SubmitterRecord submitter = (SubmitterRecord)submitterToSearch ;

        // Starts at zero scores and is filled in by the comparisons below.
        MatchedDataElement result = new MatchedDataElement( submitter, myTree, 0, 0 ) ;

        try
        {
            GenealogyDataElement.compareElementsText( submitter.getSubmittersName(), this.getSubmittersName(), result ) ;
            GenealogyDataElement.compareElements( submitter.getAddress(), this.getAddress(), deepSearch, result ) ;

            // Return value is discarded. The check below reads the static PreferencesManager
            // setting.
            Merge.getPreferenceManager() ;
            // Multimedia links are compared only when that preference is on.
            if (PreferencesManager.isCompareMultimedia())
                GenealogyDataElement.compareVectors( submitter.getMultimediaLinks(), this.getMultimediaLinks(), deepSearch, result ) ;

            GenealogyDataElement.compareVectors( submitter.getLanguages(), this.getLanguages(), deepSearch, result ) ;
            GenealogyDataElement.compareElementsText( submitter.getSubmittersReferenceRFN(), this.getSubmittersReferenceRFN(), result ) ;

            Merge.getPreferenceManager() ;
            // Automated record ids are compared only when that preference is on.
            if (PreferencesManager.isCompareAutomatedRecordIds())
                GenealogyDataElement.compareElementsText( submitter.getAutomatedRecordId(), this.getAutomatedRecordId(), result ) ;

        }
        catch(MatchFailed mf)
        {
        } //try .. catch

        // A MatchFailed from any step skips the remaining comparisons, but the partly filled
        // result is still returned.
        return result;
    }


    /**
     * Creates and return a removable viewable vector of this SubmitterRecord attributes and Elements
     * that reference  that is used to paint both
     * the GenealogyTreeView decriptions as well as the tree top menu lables.
     */
    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result ) throws Exception
    {
        initRecursionLevel() ;
    GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName() ) ;

        // When addRecursiveViewPanels returns true, nothing more is added for this record.
        if ( result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels ) ) return ;

    GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, false, false) ;

        myPanel.addLabel(getLabel(), this) ;
        result.add(myPanel) ;
        // Child panels sit one level below the record's label panel. The order of the calls below
        // is their on-screen order.
        ++nestLevel ;

        // Fetch panels for each attribute of the object.
        result.addViewPanel(getSubmittersName(), nestLevel) ;
        result.addViewPanels(getAddress(), nestLevel, showEmptyPanels ) ;
        result.addViewPanels(getMultimediaLinks(), nestLevel, showEmptyPanels ) ;
        result.addViewPanels(getLanguages(), nestLevel, showEmptyPanels ) ;
        result.addViewPanel(getSubmittersReferenceRFN(), nestLevel) ;
        result.addViewPanel(getAutomatedRecordId(), nestLevel) ;
        result.addViewPanels(getChangeDate(), nestLevel, showEmptyPanels ) ;
        result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels ) ;

        restoreRecursionLevel() ;
        return ;
    }

    /**
    * Clones the element if supplied or creates a new one otherwise.
    * The clone is stored as a new reference node and the parent is set to refer to it.
    * Returns the element clone.
    *<P>
    */
    public GenealogyElement clone(Element element, GenealogyDataElement parent ) throws Exception
    {
        // With no element, returns a fresh empty record; nothing is attached to the parent or the
        // tree.
        if (element == null)
            return new SubmitterRecord(parent, parent.myTree) ;

    Element newElement = (Element)element.clone() ;
    // The copy is stored as its own reference node. Its id must exist before the parent can point
    // at it.
    String newId = parent.getMyTree().putNewReferenceNode(newElement) ;

        // Repoints the parent at the copy, so edits to the clone leave the original record's
        // element unchanged.
        parent.getElement().setAttribute("REF", newId) ;
        return new SubmitterRecord(newElement, parent, parent.myTree) ;
    }

    /**
     * Ignored, since a submitter record has no text value of its own.
     */
    public void setValue(String value) {}

    public int getClassRecursionLevel() {return classRecursionLevel;}
    public void setClassRecursionLevel(int level) {classRecursionLevel = level;}


    public String toString()
    {
    String retval ;

        retval = this.getLabel() ;

        // With no backing element, the text is the type label "Submitter".
        if ( this.getElement() == null )
            return retval ;

        // An element exists from here on, so a record without a NAME shows as "".
        retval = "" ;
        try
        {
        String submittersName = this.getSubmittersName().getValueForALabel(this) ;

            if ( submittersName != null ) retval = appendWithSpace( retval, submittersName );
        }
        catch(Exception e)
        {
            // Any failure while reading NAME falls back to the base class text.
            return super.toString() ;
        } //try .. catch

        return retval;
    }


}
