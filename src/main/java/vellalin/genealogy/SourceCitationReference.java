/*
 * Wraps a GEDCOM SOUR element that points to a source record, and flags it as a reference in both
 * constructors, even when it has no element yet. The indexed constructor attaches the element,
 * runs init and records the item number. fetchViewPanels either resolves the pointer through the
 * tree or, when nothing is pointed to yet, pairs the link with an empty SourceRecord; it then adds
 * one labelled panel and, on request, the record's own panels one level deeper. The work is
 * bracketed by initRecursionLevel and restoreRecursionLevel around the static classRecursionLevel
 * counter. findMatchingElement compares two links only through the records built from their
 * elements.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * Description:
 * <p>
 * <b>Source citation references</b> are distinguished from source citations
 * (source citation structures embedded in primary Gedcom objects)
 * by pointing to a source record.
 */
public class SourceCitationReference extends GenealogyDataElement {
    public static String name = "SOUR";

    private static String label = "Source Citation Link";

    /**
     * Static, so every SourceCitationReference shares one counter; it is read and written only
     * through getClassRecursionLevel and setClassRecursionLevel below.
     */
    private static int classRecursionLevel = 0; // to avoid recursive loops

    /**
     * Static, so one icon serves every instance; it is set only through setMyTypeIcon.
     */
    static ImageIcon myTypeIcon;

    public SourceCitationReference(GenealogyDataElement theParent,
            FamTree a_treeIn) {
        super(null, theParent, a_treeIn);
        // Set after super so the object counts as a pointer even before any element is attached.
        setReference(true);
    }

    public SourceCitationReference(int indexInParent,
            Element sourceCitationLink, GenealogyDataElement theParent,
            FamTree a_treeIn) throws Exception {
        super(null, theParent, a_treeIn);
        // The element must be set before init, because init reads it back through getElement().
        setElement(sourceCitationLink);

        setReference(true);

        init(getElement(), getJDOMName(), getLabel());

        setItemNumber(indexInParent);
    }

    @Override
    ImageIcon getMyTypeIcon() {
        return myTypeIcon;
    }

    @Override
    protected void setMyTypeIcon(ImageIcon anIcon) {
        myTypeIcon = anIcon;
    }

    @Override
    public String getLabel() throws Exception {
        return label;
    }

    @Override
    public String getJDOMName() throws Exception {
        return name;
    }

    /**
     * Return the referenced source Record
     */
    public GenealogyTreeElement getSourceCitationRecord(Element element)
            throws Exception {
        // Wraps a non-null element in a SourceRecord numbered like this link and owned by it; a
        // null element yields an empty SourceRecord, so callers always receive a tree element.
        if (element != null) {
            return new GenealogyTreeElement(new SourceRecord(getItemNumber(),
                    element, this, myTree), SourceRecord.name);
        }

        return new GenealogyTreeElement(new SourceRecord(this, myTree),
                SourceRecord.name);
    }

    @Override
    public void fetchViewPanels(
                                int nestLevel,
                                boolean stop,
                                boolean showEmptyPanels,
                                boolean showRefedRecords,
                                GenealogyViewPanels result) throws Exception {
        initRecursionLevel();

        GenealogyViewElement myPanel = null;

        // With no element there is no pointer to resolve, so a fresh SourceRecord supplies the
        // record half of the pair.
        if (getElement() == null) // has not been pointed to yet
        {
            SourceRecord sourceCitationRecord = new SourceRecord(this,
                    getMyTree());

            GenealogyTreeElement treeElement = new GenealogyTreeElement(this,
                    getJDOMName(), sourceCitationRecord, sourceCitationRecord
                            .getJDOMName());

            // When addRecursiveViewPanels reports true, no panel is added for this link and the
            // method returns at once.
            if (result.addRecursiveViewPanels(
                                              treeElement,
                                              nestLevel,
                                              stop,
                                              false,
                                              true,
                                              showEmptyPanels)) {
                return;
            }

            myPanel = new GenealogyViewElement(
                                               treeElement,
                                               nestLevel,
                                               false,
                                               true,
                                               false,
                                               true);

            myPanel.addLabel(getLabel(), this);

            result.add(myPanel);

            // The referenced record is shown only on request, and one nesting level deeper than
            // the link's own panel.
            if (showRefedRecords) {
                ++nestLevel;

                result.addViewPanels(getSourceCitationRecord(sourceCitationRecord
                        .getElement()), nestLevel, showEmptyPanels);
            }
        } else {
            // Resolution and panel building run inside this try; any exception is printed and
            // swallowed, panels already added stay in result, and restoreRecursionLevel below
            // still runs.
            try {
                // get the pointed-to source record
                SourceRecord sourceCitationRecord = new SourceRecord(getMyTree()
                        .getReference(getElement()), getMyTree());

                GenealogyTreeElement noteTreeElement = new GenealogyTreeElement(
                        this, getJDOMName(), sourceCitationRecord,
                        sourceCitationRecord.getJDOMName());

                if (result.addRecursiveViewPanels(
                                                  noteTreeElement,
                                                  nestLevel,
                                                  stop,
                                                  false,
                                                  true,
                                                  showEmptyPanels)) {
                    return;
                }

                myPanel = new GenealogyViewElement(
                                                   noteTreeElement,
                                                   nestLevel,
                                                   false,
                                                   true,
                                                   false,
                                                   true);

                myPanel.addLabel(getLabel(), this);

                result.add(myPanel);

                if (showRefedRecords) {
                    ++nestLevel;

                    result.addViewPanels(getSourceCitationRecord(sourceCitationRecord
                            .getElement()), nestLevel, showEmptyPanels);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        restoreRecursionLevel();
    }

    @Override
    public int getClassRecursionLevel() throws Exception {
        return classRecursionLevel;
    }

    @Override
    public void setClassRecursionLevel(int level) throws Exception {
        classRecursionLevel = level;
    }

    /**
     * @param element null if want to create a new default element
     */
    @Override
    public GenealogyElement clone(Element element, GenealogyDataElement parent)
            throws Exception {
        // A null element yields a new empty link under the given parent.
        if (element == null) {
            return new SourceCitationReference(parent, parent.myTree);
        }

        // The element is deep-copied and the copy is appended to the parent's JDOM element, so the
        // new link lives in the parent's tree; the index 0 has no meaning here.
        Element newElement = (Element) element.clone();

        parent.getElement().addContent(newElement);

        return new SourceCitationReference(0, // indexInParent.  Does not apply
                newElement, parent, parent.myTree);
    }

    @Override
    public void setValue(String value) throws Exception {
    }

    @Override
    public MatchedDataElement findMatchingElement(
                                                  GenealogyElement ge,
                                                  boolean deepSearch)
            throws Exception {
        // The cast throws ClassCastException if ge is not a SourceCitationReference.
        SourceCitationReference sourceCitation = (SourceCitationReference) ge;

        MatchedDataElement result = new MatchedDataElement(sourceCitation,
                myTree, 0, 0);

        // Only two links that both have elements are compared; otherwise result is returned as
        // created, with the two zero arguments.
        if ((getElement() != null) && (sourceCitation.getElement() != null)) {
            compareElements(sourceCitation.getSourceCitationRecord(sourceCitation
                    .getElement()), getSourceCitationRecord(getElement()),
                    deepSearch, result);
        }

        return result;
    }

    @Override
    public String toString() {
        String retval = getLabelPrefix() + "Source Citation Link";

        return retval;
    }
}
