/*
 * Wraps one EVEN entry of a source record's DATA block. It exposes a text value built from the
 * event's own tag, plus date period and jurisdiction place children. Instances are created by
 * SourceRecordEventsVector, numbered by position, and by clone. Matching compares the three text
 * values into one result, including the date only when date comparison is enabled. fetchViewPanels
 * lists the three values under the event's own panel.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class SourceRecordEvent extends GenealogyDataElement {
    public static String name = "EVEN";
    private static String label = "Event Record";
    /**
     * Static, so this counter is shared by every SourceRecordEvent instance.
     */
    private static int classRecursionLevel = 0;

    static ImageIcon myTypeIcon;

    /**
     * Builds an empty event with no element; SourceRecordEventsVector adds one as a placeholder
     * when no EVEN child exists.
     */
    public SourceRecordEvent(GenealogyDataElement parent, FamTree atree) throws Exception {
        super(null, parent, atree);
    }

    /**
     * number is the event's index among its siblings when built by the vector, and 0 when built by
     * clone.
     */
    public SourceRecordEvent(int number, Element element, GenealogyDataElement parent, FamTree myTree) throws Exception {
        super(element, parent, myTree);
        init(element, getJDOMName(), getLabel());
        setItemNumber(number);
    }

    ImageIcon getMyTypeIcon() {
        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
        myTypeIcon = anIcon;
    }

    /**
     * Built from the event's own tag name and label, with the last flag set to true where the DATE
     * and PLAC wrappers pass false.
     */
    public GenealogyDataElement_Text getEventRecorded() {
        GenealogyDataElement_Text eventRecorded = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
        return eventRecorded;
    }

    public GenealogyDataElement_Text getDatePeriod() {
        String name = "DATE"; //$NON-NLS-1$
        String label = "Date Period"; //$NON-NLS-1$
        return new GenealogyDataElement_Text(this, name, label, false);
    }

    public GenealogyDataElement_Text getSourceJurisdictionPlace() {
        String name = "PLAC"; //$NON-NLS-1$
        String label = "Source Jurisdiction Place"; //$NON-NLS-1$
        return new GenealogyDataElement_Text(this, name, label, false);
    }

    public String getLabel() {
        return label;
    }

    public String getJDOMName() {
        return name;
    }

    /**
     * Casts the candidate to SourceRecordEvent. Because there is no handler, a MatchFailed from
     * any comparison skips the later comparisons and propagates to the caller. The place is always
     * compared; the date is compared only when the date preference is set.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement sourceRecordEventToSearch, boolean deepSearch)
            throws MatchFailed, Exception {
        SourceRecordEvent sourceRecordEvent = (SourceRecordEvent) sourceRecordEventToSearch;
        MatchedDataElement result = new MatchedDataElement(sourceRecordEvent, myTree, 0, 0);

        compareElementsText(sourceRecordEvent.getEventRecorded(), getEventRecorded(), result);
        Merge.getPreferenceManager();
        if (PreferencesManager.isCompareDates())
            compareElementsText(sourceRecordEvent.getDatePeriod(), getDatePeriod(), result);
        compareElementsText(sourceRecordEvent.getSourceJurisdictionPlace(), getSourceJurisdictionPlace(), result);

        return result;
    }

    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords,
            GenealogyViewPanels result) throws Exception {

        initRecursionLevel();

        GenealogyTreeElement gte = new GenealogyTreeElement(this, this.getJDOMName());
        if (result.addRecursiveViewPanels(gte, nestLevel, stop, false, true, showEmptyPanels)) {
            return;
        }

        // The last constructor flag is true here, where SourceRecord and SourceRecordData pass
        // false.
        GenealogyViewElement myPanel = new GenealogyViewElement(gte, nestLevel, false, true, false, true);
        myPanel.addLabel(getLabel(), this);
        result.add(myPanel);

        nestLevel++;
        result.addViewPanel(getEventRecorded(), nestLevel);
        result.addViewPanel(getDatePeriod(), nestLevel);
        result.addViewPanel(getSourceJurisdictionPlace(), nestLevel);
        result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);

        restoreRecursionLevel();
    }

    /**
     * A null target gives an empty event. Otherwise a deep copy is appended under newParent's
     * element and wrapped with item number 0.
     */
    public GenealogyElement clone(Element targetElement, GenealogyDataElement newParent) throws Exception {
        if (targetElement == null)
            return new SourceRecordEvent(newParent, newParent.myTree);
        else {
            Element newE = (Element) targetElement.clone();
            newParent.getElement().addContent(newE);
            return new SourceRecordEvent(0, newE, newParent, newParent.myTree);
        }
    }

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
     * Returns the label prefix followed by the label text.
     */
    public String toString() {
        return new StringBuffer().append(getLabelPrefix()).append(label).toString();
    }
}
