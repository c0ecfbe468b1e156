/*
 * Wraps a source record element of the JDOM tree and exposes its sub-fields as wrapper objects
 * built on demand by tag name. The sub-fields are an optional DATA block, text fields for
 * originator, title, filed-by entry, publication facts, text and record id, a repository citation,
 * a change date, and vectors of multimedia links, notes and user reference numbers. The
 * element-backed getters return an empty wrapper instead of null when their tag is absent.
 * findMatchingElement scores a candidate record and fetchViewPanels builds nested display panels,
 * each walking these getters in a fixed order. Cloning stores the copy as a referenced node in the
 * tree and links it from the new parent through a REF attribute.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class SourceRecord extends GenealogyDataElement {
    /**
     * Tag name returned by getJDOMName and passed to init. It is a mutable static shared by every
     * instance.
     */
    public static String name = "SOUR";
    private static String label = "Source Record";
    /**
     * Static, so one counter is shared by all SourceRecord instances; getClassRecursionLevel and
     * setClassRecursionLevel read and write it.
     */
    private static int classRecursionLevel = 0;

    /**
     * Icon shared by every SourceRecord, set through setMyTypeIcon.
     */
    static ImageIcon myTypeIcon;

    /**
     * Builds an empty record with no backing element; init is not called, so no element is read.
     */
    public SourceRecord(GenealogyDataElement parent, FamTree myTree) throws Exception {
        super(null, parent, myTree);
    }

    /**
     * Wraps an existing element and records number as its item number; clone passes 0 here.
     */
    public SourceRecord(int number, Element element, GenealogyDataElement parent, FamTree myTree) throws Exception {
        super(element, parent, myTree);
        init(element, getJDOMName(), getLabel());
        setItemNumber(number);
    }

    /**
     * Wraps a top-level element with no parent wrapper and leaves the item number unset.
     */
    public SourceRecord(Element e, FamTree aTree) throws Exception {
        super(e, null, aTree);
        init(e, getJDOMName(), getLabel());
    }

    ImageIcon getMyTypeIcon() {
        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
        myTypeIcon = anIcon;
    }

    /**
     * Looks up the DATA child and wraps it if present; otherwise it returns an element-less
     * SourceRecordData, so the view and match code always get a tree element.
     */
    public GenealogyTreeElement getData() throws Exception {
        Element data = findElement(SourceRecordData.name);
        if (data != null) {
            return new GenealogyTreeElement(new SourceRecordData(data, this, myTree), SourceRecordData.name);
        } else {
            return new GenealogyTreeElement(new SourceRecordData(this, myTree), SourceRecordData.name);
        }
    }

    /**
     * Builds a new wrapper for the AUTH child on every call; nothing is cached between calls.
     */
    public GenealogyDataElement_TextString getSourceOriginator() {
        String name = "AUTH"; //$NON-NLS-1$
        String label = "Source Originator"; //$NON-NLS-1$
        GenealogyDataElement_TextString originators = new GenealogyDataElement_TextString(this, name, label, false);
        return originators;
    }

    public GenealogyDataElement_TextString getSourceDescriptiveTitle() {
        String name = "TITL"; //$NON-NLS-1$
        String label = "Source Descriptive Title"; //$NON-NLS-1$
        GenealogyDataElement_TextString titles = new GenealogyDataElement_TextString(this, name, label, false);
        return titles;
    }

    /**
     * Unlike the originator, title, publication and text getters, this one uses the
     * GenealogyDataElement_Text wrapper type.
     */
    public GenealogyDataElement_Text getSourceFiledByEntry() {
        String name = "ABBR"; //$NON-NLS-1$
        String label = "Source Filed By Entry"; //$NON-NLS-1$
        return new GenealogyDataElement_Text(this, name, label, false);
    }

    public GenealogyDataElement_TextString getSourcePublicationFacts() {
        String name = "PUBL"; //$NON-NLS-1$
        String label = "Source Publication Facts"; //$NON-NLS-1$
        GenealogyDataElement_TextString sourcePublications = new GenealogyDataElement_TextString(this, name, label,
                false);
        return sourcePublications;
    }

    public GenealogyDataElement_TextString getSourceText() {
        String name = "TEXT"; //$NON-NLS-1$
        String label = "Source Text"; //$NON-NLS-1$
        GenealogyDataElement_TextString sourceText = new GenealogyDataElement_TextString(this, name, label, false);
        return sourceText;
    }

    /**
     * Uses the same lookup-or-empty pattern as getData, applied to the repository citation child.
     */
    public GenealogyTreeElement getSourceRepositoryCitation() throws Exception {
        Element citation = findElement(SourceRepositoryCitation.name);
        if (citation != null) {
            return new GenealogyTreeElement(new SourceRepositoryCitation(citation, this, myTree),
                    SourceRepositoryCitation.name);
        } else {
            return new GenealogyTreeElement(new SourceRepositoryCitation(this, myTree), SourceRepositoryCitation.name);
        }
    }

    /**
     * The vector getters delegate to static factory methods on each vector class, passing this
     * record as the parent.
     */
    public MultimediaLinkVector getMultimediaLinks() throws Exception {
        return MultimediaLinkVector.getMultimediaLinks(this, myTree);
    }

    public NotesVector getNotes() throws Exception {
        return NotesVector.getNotes(this, myTree);
    }

    public UserReferenceNumberVector getUserReferenceNumbers() throws Exception {
        return UserReferenceNumberVector.getUserReferenceNumbers(this, myTree);
    }

    public GenealogyDataElement_Text getAutomatedRecordId() throws Exception {
        String name = "RIN"; //$NON-NLS-1$
        String label = "Automated Record ID"; //$NON-NLS-1$
        return new GenealogyDataElement_Text(this, name, label, false);
    }

    /**
     * Uses the same lookup-or-empty pattern as getData; the change date is shown in
     * fetchViewPanels but never compared in findMatchingElement.
     */
    public GenealogyTreeElement getChangeDate() throws Exception {
        Element changeDate = findElement(ChangeDate.name);
        if (changeDate != null) {
            return new GenealogyTreeElement(new ChangeDate(changeDate, this, myTree), ChangeDate.name);
        } else {
            return new GenealogyTreeElement(new ChangeDate(this, myTree), ChangeDate.name);
        }
    }

    public String getLabel() {
        return label;
    }

    public String getJDOMName() {
        return name;
    }

    /**
     * Scores how well the given record matches this one. The candidate is cast to SourceRecord, so
     * any other type throws ClassCastException, and each field pair is compared into one shared
     * result that starts at zero scores. The DATA block and the five text fields are always
     * compared; citations, multimedia, notes, user reference numbers and record ids are compared
     * only when their preference flag is set.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement sourceRecordToSearch, boolean deepSearch)
            throws MatchFailed, Exception {

        SourceRecord sourceRecord = (SourceRecord) sourceRecordToSearch;
        MatchedDataElement result = new MatchedDataElement(sourceRecord, myTree, 0, 0);
        // A MatchFailed from any comparison ends the remaining comparisons but is swallowed, so
        // the partly filled result is still returned. For example, if the title comparison fails,
        // publication facts and every later field are never compared.
        try {
            compareElements(sourceRecord.getData(), getData(), deepSearch, result);
            compareElementsText(sourceRecord.getSourceOriginator(), getSourceOriginator(), result);
            compareElementsText(sourceRecord.getSourceDescriptiveTitle(), getSourceDescriptiveTitle(), result);
            compareElementsText(sourceRecord.getSourceFiledByEntry(), getSourceFiledByEntry(), result);
            compareElementsText(sourceRecord.getSourcePublicationFacts(), getSourcePublicationFacts(), result);
            compareElementsText(sourceRecord.getSourceText(), getSourceText(), result);
            // Each optional comparison below is gated by a static flag read from
            // PreferencesManager.
            Merge.getPreferenceManager();
            if (PreferencesManager.isCompareSourceRepositoryCitations())
                compareElements(sourceRecord.getSourceRepositoryCitation(), getSourceRepositoryCitation(), deepSearch,
                        result);
            Merge.getPreferenceManager();
            if (PreferencesManager.isCompareMultimedia())
                compareVectors(sourceRecord.getMultimediaLinks(), getMultimediaLinks(), deepSearch, result);
            Merge.getPreferenceManager();
            if (PreferencesManager.isCompareNotes())
                compareVectors(sourceRecord.getNotes(), getNotes(), deepSearch, result);
            Merge.getPreferenceManager();
            if (PreferencesManager.isCompareUserReferenceNumbers())
                compareVectors(sourceRecord.getUserReferenceNumbers(), getUserReferenceNumbers(), deepSearch, result);
            Merge.getPreferenceManager();
            if (PreferencesManager.isCompareAutomatedRecordIds())
                compareElementsText(sourceRecord.getAutomatedRecordId(), getAutomatedRecordId(), result);
        } catch (MatchFailed m) {
            // do nothing
        }

        return result;
    }

    /**
     * Appends this record's panel to result, then its children's panels one nest level deeper; the
     * order of the calls below is the display order.
     */
    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords,
            GenealogyViewPanels result) throws Exception {

        // Starts the recursion bookkeeping that restoreRecursionLevel closes at the end of the
        // method.
        initRecursionLevel();

        GenealogyTreeElement gte = new GenealogyTreeElement(this, this.getJDOMName());
        // When result handles this record recursively and returns true, the method stops here
        // without adding its own panel or any child panels.
        if (result.addRecursiveViewPanels(gte, nestLevel, stop, false, true, showEmptyPanels)) {
            return;
        }

        GenealogyViewElement myPanel = new GenealogyViewElement(gte, nestLevel, false, true, false, false);
        myPanel.addLabel(getLabel(), this);
        result.add(myPanel);

        // Children are placed at nestLevel + 1, for example level 2 under a record shown at level
        // 1.
        nestLevel++;
        result.addViewPanels(getData(), nestLevel, showEmptyPanels);
        result.addViewPanel(getSourceOriginator(), nestLevel);
        result.addViewPanel(getSourceDescriptiveTitle(), nestLevel);
        result.addViewPanel(getSourceFiledByEntry(), nestLevel);
        result.addViewPanel(getSourcePublicationFacts(), nestLevel);
        result.addViewPanel(getSourceText(), nestLevel);
        result.addViewPanels(getSourceRepositoryCitation(), nestLevel, showEmptyPanels);
        result.addViewPanels(getMultimediaLinks(), nestLevel, showEmptyPanels);
        result.addViewPanels(getNotes(), nestLevel, showEmptyPanels);
        result.addViewPanels(getUserReferenceNumbers(), nestLevel, showEmptyPanels);
        result.addViewPanel(getAutomatedRecordId(), nestLevel);
        result.addViewPanels(getChangeDate(), nestLevel, showEmptyPanels);
        result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);

        restoreRecursionLevel();
    }

    /**
     * With no target element, returns an empty record under newParent. Otherwise it copies the
     * element, registers the copy with the tree as a new reference node, and sets newParent's REF
     * attribute to the returned id, so the copy is linked rather than nested.
     */
    public GenealogyElement clone(Element targetElement, GenealogyDataElement newParent) throws Exception {
        if (targetElement == null)
            return new SourceRecord(newParent, newParent.myTree);
        else {
            // JDOM's clone copies the element together with all its descendants, so later edits to
            // the copy leave targetElement unchanged.
            Element newE = (Element) targetElement.clone();
            String id = newParent.getMyTree().putNewReferenceNode(newE);
            newParent.getElement().setAttribute("REF", id); //$NON-NLS-1$
            return new SourceRecord(0, newE, newParent, newParent.myTree);
        }
    }

    /**
     * Ignores the value, so setting text directly on a record changes nothing.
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
     * Builds the text from getLabelPrefix followed by a fixed literal rather than the label field.
     */
    public String toString() {
        return new StringBuffer().append(getLabelPrefix()).append("Source Record").toString(); //$NON-NLS-1$
    }
}
