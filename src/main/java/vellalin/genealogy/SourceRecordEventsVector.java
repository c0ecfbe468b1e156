/*
 * Collects the EVEN children of a parent element as numbered SourceRecordEvent wrappers and shows
 * them under a single container panel. getSourceRecordEvents is the factory the DATA block uses.
 * It adds an empty placeholder event when the parent has no events.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class SourceRecordEventsVector extends GenealogyDataVector {

    /**
     * Holds the tag that init iterates over, returned by getJDOMLabel; the name field below holds
     * the display text.
     */
    private static String label = "EVEN";
    private static String name = "Events Recorded";

    static ImageIcon myTypeIcon;

    public SourceRecordEventsVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
        super(parent, myTree);
        init();
    }

    /**
     * Runs once from the constructor. It wraps each matching child in document order and numbers
     * them by position, so three EVEN children get item numbers 0, 1 and 2.
     */
    private void init() throws Exception {
        // iterate over each SOURCE_RECORD_EVENT element
        GeneIterator it = new GeneIterator(getMyParentElement(), getJDOMLabel());
        Element element;
        int count = 0;
        while ((element = (Element) it.next()) != null) {
            SourceRecordEvent anEvent = new SourceRecordEvent(count, element, getParent(), getMyTree());
            GenealogyTreeElement gte = new GenealogyTreeElement(anEvent, SourceRecordEvent.name);
            addGenealogyTreeElement(gte);
            count++;
        }
    }

    public static SourceRecordEventsVector getSourceRecordEvents(GenealogyDataElement parent, FamTree myTree)
            throws Exception {
        SourceRecordEventsVector result = new SourceRecordEventsVector(parent, myTree);
        // With no EVEN children, a single element-less event is added, so callers always get at
        // least one entry to show or compare.
        if (result.size() == 0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(new SourceRecordEvent(parent, myTree),
                    SourceRecordEvent.name));
        }
        return result;
    }

    /**
     * Loads the icon on the first call and caches it in the static field, which every instance
     * shares.
     */
    ImageIcon getMyTypeIcon() {
        if (myTypeIcon != null)
            return myTypeIcon;
        else {
            myTypeIcon = ImageHelper.getImageIconFor(this);
            return myTypeIcon;
        }
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
        myTypeIcon = anIcon;
    }

    public String getName() {
        return name;
    }

    public String getJDOMLabel() {
        return label;
    }

    /**
     * Adds a container panel labelled with the display name, then the events one nest level deeper
     * via reorderAndFetchViewPanels.
     */
    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result)
            throws Exception {

        GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
        myPanel.addLabel(getName(), this);
        result.add(myPanel);

        // include each element in this vector
        nestLevel++;
        reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
    }

    public String toString() {
        // For example, size 0 gives "This source has 0 events recorded", 1 gives "This source has
        // 1 event recorded", and 3 gives "This source has 3 events recorded".
        String retval = "This source has ";
        if (isEmpty())
            retval += "0 events recorded";
        else if (size() == 1) {
            retval += "1 event recorded";
        } else {
            retval += size() + " events recorded";
        }

        return retval;

    }

    /**
     * Builds a vector on targetParent, whose init already reads any EVEN children there, and
     * passes it to the two-argument clone. Any failure is printed and null is returned, so callers
     * must handle null.
     */
    public GenealogyDataVector clone(GenealogyDataElement targetParent) {
        try {
            SourceRecordEventsVector newVector = new SourceRecordEventsVector(targetParent, targetParent.getMyTree());

            return clone(targetParent, newVector);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
