/*
 * Wraps an OBJE element that points at a multimedia record held elsewhere in the tree, and is
 * always flagged as a reference. Display and toString resolve the link through the tree's
 * getReference and then work on the resulting MultiMediaRecord, while matching wraps each side's
 * link element through getMultiMediaRecord. While no link element exists, display falls back to an
 * empty record and toString to the plain label. As in the record class, the recursion counter and
 * type icon are static and shared by all links.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * This a MULTIMEDIA_LINK class
 */
public class MultiMediaReference extends GenealogyDataElement {
    public static String name = "OBJE"; //$NON-NLS-1$
    private static String label = "MultiMedia Link"; //$NON-NLS-1$
    private static int classRecursionLevel = 0;

    static ImageIcon myTypeIcon;

    /* constructors */

    public MultiMediaReference(GenealogyDataElement parent, FamTree aTree) {
        super(null, parent, aTree); // no element yet
        setReference(true); // it's always a reference
    }

    /**
     * Constructor for MultiMediaReference.
     * 
     * @param number
     *                the item number of this link
     * @param link
     *                an XML element with specifications on where to find the
     *                description on this MULTIMEDIA_LINK record
     * @param parent
     *                other GenealogyDataElements
     * @param aTree
     *                the FamTree
     */
    public MultiMediaReference(int number, Element link,
            GenealogyDataElement parent, FamTree aTree) throws Exception {
        super(null, parent, aTree);
        // The element is attached after the super call, so init below reads it back through
        // getElement and must come after setElement.
        setElement(link);
        setReference(true); // it's always a reference
        init(getElement(), getJDOMName(), getLabel());
        setItemNumber(number);
    }

    /* Getter and Setter Methods */

    ImageIcon getMyTypeIcon() {
        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
        MultiMediaReference.myTypeIcon = anIcon;
    }

    /**
     * @return Returns the label.
     */
    public String getLabel() throws Exception {
        return label;
    }

    public String getJDOMName() throws Exception {
        return name;
    }

    /**
     * get a multimedia record
     */
    public GenealogyTreeElement getMultiMediaRecord(Element multimedia)
            throws Exception {
        // With an element, the wrapped record gets this link's item number and this link as its
        // parent; with null, an empty record hangs under this link.
        if (multimedia != null) {
            return new GenealogyTreeElement(new MultiMediaRecord(
                    getItemNumber(), multimedia, this, myTree),
                    MultiMediaRecord.name);
        } else {
            return new GenealogyTreeElement(new MultiMediaRecord(this, myTree),
                    MultiMediaRecord.name);
        }
    }

    /*
     * the display
     */
    public void fetchViewPanels(int nestLevel, boolean stop,
            boolean showEmptyPanels, boolean showRefedRecords,
            GenealogyViewPanels result) throws Exception {
        initRecursionLevel();
        GenealogyViewElement myPanel = null;

        // No element means the link is still being built, so the panels show an empty record;
        // otherwise the link is resolved through the tree.
        if (getElement() == null) {
            // no link element yet -- under construction - so just go
            // straight to the relevant data
            MultiMediaRecord multimediaRecord = new MultiMediaRecord(this,
                    getMyTree());
            GenealogyTreeElement treeElement = new GenealogyTreeElement(this,
                    getJDOMName(), multimediaRecord, multimediaRecord.getJDOMName());
            // A true result means this link is already shown, so it is not expanded again.
            if (result.addRecursiveViewPanels(treeElement, nestLevel, stop,
                    false, true, showEmptyPanels)) {
                // we have been here before
                return;
            }
            myPanel = new GenealogyViewElement(treeElement, nestLevel, false,
                    true, false, true);
            myPanel.addLabel(getLabel(), this);
            result.add(myPanel);
            // The linked record's panels go one level deeper and only when showRefedRecords is
            // set; otherwise only the link's label panel is added.
            if (showRefedRecords) {
                nestLevel++;
                result.addViewPanels(getMultiMediaRecord(multimediaRecord.getElement()),
                        nestLevel, showEmptyPanels);
            }
        } else {
            // it's a reference -- use it
            try {
                // The resolved record is built with no parent, as a top-level node of the tree.
                MultiMediaRecord multimediaRecord = new MultiMediaRecord(
                        getMyTree().getReference(getElement()), getMyTree());
                GenealogyTreeElement multimediaTreeElement = new GenealogyTreeElement(
                        this, getJDOMName(), multimediaRecord, multimediaRecord.getJDOMName());
                if (result.addRecursiveViewPanels(multimediaTreeElement,
                        nestLevel, stop, false, true, showEmptyPanels)) {
                    // we have been here before
                    return;
                }
                myPanel = new GenealogyViewElement(multimediaTreeElement,
                        nestLevel, false, true, false, true);
                myPanel.addLabel(getLabel(), this);
                result.add(myPanel);
                if (showRefedRecords) {
                    nestLevel++;
                    result.addViewPanels(getMultiMediaRecord(multimediaRecord.getElement()),
                            nestLevel, showEmptyPanels);
                }
            } catch (Exception e) {
                // the reference could not be resolved
                e.printStackTrace();
            }
        }
        restoreRecursionLevel();
    }

    public int getClassRecursionLevel() throws Exception {
        return classRecursionLevel;
    }

    public void setClassRecursionLevel(int l) throws Exception {
        classRecursionLevel = l;
    }

    public GenealogyElement clone(Element element, GenealogyDataElement parent)
            throws Exception {
        // With no element, an empty link is returned; otherwise a deep copy, with the same
        // attributes and children, is added as a new child of the parent's element and wrapped
        // with item number 0.
        if (element == null) {
            return new MultiMediaReference(parent, parent.myTree);
        } else {
            Element newElement = (Element) element.clone();
            parent.getElement().addContent(newElement);
            return new MultiMediaReference(0, newElement, parent, parent.myTree);
        }
    }

    /**
     * A link has no single value, so this does nothing.
     */
    public void setValue(String v) throws Exception {
    }

    public MatchedDataElement findMatchingElement(GenealogyElement ge,
            boolean deepSearch) throws Exception {

        // The argument must be a MultiMediaReference, or the cast throws ClassCastException.
        MultiMediaReference multimedia = (MultiMediaReference) ge;

        MatchedDataElement result = new MatchedDataElement(multimedia, myTree,
                0, 0);
        // Only when both sides have a link element are the two records compared; otherwise result
        // is returned as created with both scores 0.
        if (getElement() != null && multimedia.getElement() != null) {
            // check records on both sides
            GenealogyDataElement.compareElements(multimedia.getMultiMediaRecord(multimedia.getElement()), 
                    getMultiMediaRecord(getElement()), deepSearch, result);
        }
        return result;
    }

    public String toString() {
        String retval = getLabelPrefix() + label;
        if (getElement() == null) {
            // we are just under construction
            return retval;
        }
        // The shown text is the resolved record's own label; if lookup fails the trace is printed
        // and the prefixed link label is kept.
        try {
            MultiMediaRecord multimedia = new MultiMediaRecord(getMyTree()
                    .getReference(getElement()), getMyTree());
            retval = multimedia.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retval;
    }
}
