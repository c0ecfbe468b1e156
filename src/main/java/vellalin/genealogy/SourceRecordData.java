/*
 * Wraps the DATA block of a source record, which holds a vector of recorded events, a responsible
 * agency text and notes. Its getters build fresh wrappers on each call. findMatchingElement
 * compares these fields into one result, and fetchViewPanels shows them one level below this
 * block's own panel. A clone is nested directly under the new parent's element.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class SourceRecordData extends GenealogyDataElement {
    public static String name = "DATA";
    private static String label = "Source Record Data";
    /**
     * Static, so this counter is shared by every SourceRecordData instance.
     */
    private static int classRecursionLevel = 0;

    static ImageIcon myTypeIcon;

    /**
     * Builds an empty block with no element and no init call; SourceRecord.getData uses it when no
     * DATA child exists.
     */
    public SourceRecordData(GenealogyDataElement parent, FamTree aTree) {
        super(null, parent, aTree);
    }

    public SourceRecordData(Element element, GenealogyDataElement parent, FamTree aTree) throws Exception {
        super(element, parent, aTree);
        init(element, getJDOMName(), getLabel());

    }

    ImageIcon getMyTypeIcon() {
        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
        myTypeIcon = anIcon;
    }

    /**
     * There can be one or more Source Record Events
     */
    public SourceRecordEventsVector getSourceRecordEvents() throws Exception {
        // The factory adds an empty placeholder event when the block has none, so the returned
        // vector is never empty.
        return SourceRecordEventsVector.getSourceRecordEvents(this, myTree);
    }

    public GenealogyDataElement_Text getResponsibleAgency() throws Exception {
        String name = "AGNC"; //$NON-NLS-1$
        String label = "Responsible Agency"; //$NON-NLS-1$
        return new GenealogyDataElement_Text(this, name, label, false);
    }

    public NotesVector getNotes() throws Exception {
        return NotesVector.getNotes(this, myTree);
    }

    public String getLabel() {
        return label;
    }

    public String getJDOMName() {
        return name;
    }

    /**
     * Casts the candidate to SourceRecordData, then compares events, agency and, when the notes
     * preference is set, notes into one result. There is no MatchFailed handler here, so a failing
     * comparison skips the rest and propagates to the caller.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement sourceRecordDataToSearch, boolean deepSearch)
            throws MatchFailed, Exception {
        SourceRecordData sourceRecordData = (SourceRecordData) sourceRecordDataToSearch;
        MatchedDataElement result = new MatchedDataElement(sourceRecordData, myTree, 0, 0);

        compareVectors(sourceRecordData.getSourceRecordEvents(), getSourceRecordEvents(), deepSearch, result);
        compareElementsText(sourceRecordData.getResponsibleAgency(), getResponsibleAgency(), result);
        Merge.getPreferenceManager();
        if (PreferencesManager.isCompareNotes())
            compareVectors(sourceRecordData.getNotes(), getNotes(), deepSearch, result);

        return result;
    }

    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords,
            GenealogyViewPanels result) throws Exception {

        initRecursionLevel();

        GenealogyTreeElement gte = new GenealogyTreeElement(this, this.getJDOMName());
        // A true return means result has taken over this element, so neither its panel nor any
        // child panels are added.
        if (result.addRecursiveViewPanels(gte, nestLevel, stop, false, true, showEmptyPanels)) {
            return;
        }

        GenealogyViewElement myPanel = new GenealogyViewElement(gte, nestLevel, false, true, false, false);
        // Uses a literal with the same text as the label field instead of calling getLabel().
        myPanel.addLabel("Source Record Data", this); //$NON-NLS-1$
        result.add(myPanel);

        nestLevel++;
        result.addViewPanels(getSourceRecordEvents(), nestLevel, showEmptyPanels);
        result.addViewPanel(getResponsibleAgency(), nestLevel);
        result.addViewPanels(getNotes(), nestLevel, showEmptyPanels);
        result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);

        restoreRecursionLevel();
    }

    /**
     * A null target yields an empty block. Otherwise a deep copy of the element is appended as a
     * child of newParent's element, unlike SourceRecord, which links its copy through a REF
     * attribute.
     */
    public GenealogyElement clone(Element targetElement, GenealogyDataElement newParent) throws Exception {
        if (targetElement == null)
            return new SourceRecordData(newParent, newParent.myTree);
        else {
            Element newE = (Element) targetElement.clone();
            newParent.getElement().addContent(newE);
            return new SourceRecordData(newE, newParent, newParent.myTree);
        }
    }

    /**
     * Ignores the value.
     */
    public void setValue(String theValue) {
        // do nothing
    }

    public int getClassRecursionLevel() {
        return classRecursionLevel;
    }

    public void setClassRecursionLevel(int i) {
        classRecursionLevel = i;
    }

    /**
     * Returns the bare label with no getLabelPrefix, unlike SourceRecord and SourceRecordEvent.
     */
    public String toString() {
        return label;
    }
}
