/*
 * Collects the display panels built for genealogy data into one ordered Vector, keeping running
 * counts of attribute, element and container panels, a count of places where recursion was cut
 * off, and a flag that clears once a panel backed by real data arrives. Panels come in through the
 * typed add overloads, either directly or via helpers that build a panel from a data element or
 * hand this collector to the data's own fetchViewPanels. The recursion checks take a nest level
 * and return true when the caller must not descend further, usually after adding a labelled
 * placeholder panel and lowering the owner's class recursion level. insert, replaceAndInsert and
 * remove splice another collector's panels in or out while keeping the counters in step, and
 * disposeOfContents tears every view down and resets the state.
 */
package vellalin.genealogy;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import vellalin.genealogy.gui.GenealogyDataElementViewPane;

/** This class maintains a vector of Genealogy View Panels. These
 *  can be GenealogyViewElement, GenealogyViewContainer, GenealogyViewElement_Text
 *  or GenealogyViewElement_Boolean, together with a count of each kind
 *  and of the panels where recursion was stopped. */

public class GenealogyViewPanels
{
    /**
     * Holds GenealogyView objects in display order; getGenealogyView casts entries back to
     * GenealogyView, and getPanelVector returns this same instance, so changes made through it
     * bypass the counters.
     */
    protected Vector panelVector = null;
    /**
     * A nest level equal to this gets a placeholder panel, and a level above it gets none; the
     * constructor always overwrites this default.
     */
    private int maxNestLevel = 8;
    /**
     * Counters are raised by the add overloads, insert and the merging addViewPanels, lowered by
     * remove, and zeroed by disposeOfContents.
     */
    protected int containerCount = 0;
    protected int elementCount = 0;
    protected int attributeCount = 0;
    protected int recursionStoppedCount = 0;
    /**
     * Starts true and is cleared by an add whose panel has a JDOM element or a non-empty vector;
     * remove and insert never set it back.
     */
    private boolean empty = true;       //share knowledge about empty vector.

    public GenealogyViewPanels(int nestLimit)
    {
        this.panelVector = new Vector();
        this.maxNestLevel = nestLimit;
        setEmpty(true);
    }

    public void summary()
    {
        System.out.println(
                "Containers = " + this.containerCount +
                        "  Elements = " + this.elementCount +
                        "  Attributes = " + this.attributeCount +
                        "  Recursion = " + this.recursionStoppedCount);

    }

    /**
     * Routes a panel to the typed overload by runtime type, testing in this order with the first
     * match winning; each cast gives the call a static type that picks that overload rather than
     * this one, and any other kind throws RuntimeException.
     */
    public void add(GenealogyView panel)
    {
        String className = panel.getClass().getName();
        if(panel instanceof GenealogyViewElement_Text) {
            GenealogyViewElement_Text gva = (GenealogyViewElement_Text) panel;
            this.add(gva);
            return;
        }
        if(panel instanceof GenealogyViewContainer) {
            GenealogyViewContainer gva = (GenealogyViewContainer) panel;
            this.add(gva);
            return;
        }
        if(panel instanceof GenealogyViewElement) {
            GenealogyViewElement gva = (GenealogyViewElement) panel;
            this.add(gva);
            return;
        }
        if(panel instanceof GenealogyViewElement_Boolean) {
            GenealogyViewElement_Boolean gva = (GenealogyViewElement_Boolean) panel;
            this.add(gva);
            return;
        }
        throw new RuntimeException("unimplemented type");
    }

    /**
     * A text panel without a data object is dropped silently and not counted; one with a data
     * object counts as an attribute even when it has no JDOM element.
     */
    public void add(GenealogyViewElement_Text panel)
    {
        GenealogyDataObject gdo = panel.getGenealogyDataObject();
        if (gdo != null) {
            panelVector.add(panel);
            attributeCount++;
            if (gdo.getElement() != null) {
                setEmpty(false);
            }
        }
    }

    /**
     * Always appended and counted; the data object is dereferenced without a null check, so it
     * must be non-null here.
     */
    public void add(GenealogyViewElement panel)
    {
        panelVector.add(panel);
        elementCount++;
        GenealogyDataObject gdo = panel.getGenealogyDataObject();
        if (gdo.getElement() != null) {
            setEmpty(false);
        }


    }

    public void add(GenealogyViewContainer panel)
    {
        panelVector.add(panel);
        containerCount++;
        if (!panel.getGenealogyVector().isEmpty()) {
            setEmpty(false);
        }
    }


    /**
     * A null vector adds nothing; otherwise the vector appends its own panels to this collector.
     */
    public void addViewPanels(GenealogyDataVector vector, int nestLevel,
                              boolean showEmptyPanels) throws Exception
    {
        if (vector == null)
            return;
        vector.fetchViewPanels(nestLevel, false, showEmptyPanels, this);
    }

    /**
     * A failure while adding the label is only printed, and the panel is still added without it.
     */
    public void addViewPanel(GenealogyDataElement_Text value, int nestLevel)
    {
        GenealogyViewElement_Text myPanel = new GenealogyViewElement_Text(value, nestLevel);
        try {
            myPanel.addLabel(value.getLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        add(myPanel);
    }

    public void addViewPanel(GenealogyDataElement_Boolean value, int nestLevel)
    {
        GenealogyViewElement_Boolean myPanel = new GenealogyViewElement_Boolean(value, nestLevel);
        try {
            myPanel.addLabel(value.getLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        add(myPanel);
    }

    public void addViewPanel(GenealogyDataElement_TextString value, int nestLevel)
    {
        GenealogyViewElement_TextString myPanel = new GenealogyViewElement_TextString(value, nestLevel);
        try {
            myPanel.addLabel(value.getLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        add(myPanel);
    }

    public void addViewPanels(GenealogyTreeElement value, int nestLevel,
                              boolean showEmptyPanels) throws Exception
    {
        GenealogyDataElement genealogyDataElement = value.getPrimaryGenealogyDataElement();
        genealogyDataElement.fetchViewPanels(nestLevel, false, showEmptyPanels, true, this);
    }

    /**
     * Appends every panel of the other collector at the end and sums its counters; the result
     * stays empty only if both were empty, and maxNestLevel is not merged here, unlike in insert.
     */
    public void addViewPanels(GenealogyViewPanels intermediateResult, int nestLevel)
    {
        panelVector.addAll(intermediateResult.getPanelVector());
        this.attributeCount += intermediateResult.getAttributeCount();
        this.containerCount += intermediateResult.getContainerCount();
        this.elementCount += intermediateResult.getElementCount();
        this.recursionStoppedCount += intermediateResult.getRecursionStoppedCount();
        setEmpty(this.isEmpty() && intermediateResult.isEmpty());
    }


    /**
     * Returns true when the caller must stop descending: the nest-level check runs first, then the
     * repeat and empty checks; any exception is printed and also treated as a stop.
     */
    public boolean addRecursiveViewPanels(GenealogyTreeElement owner,
                                          int nestLevel,
                                          boolean stopRecursion,
                                          boolean isContainer,
                                          boolean isTitle,
                                          boolean showEmptyPanels)
    {
        try {
            if (addRecursiveNestLevelPanel(owner, nestLevel, isContainer, isTitle)) {
                return true;
            }
            return (addRecursionPanels(owner, nestLevel, stopRecursion, false,
                    isContainer, isTitle, showEmptyPanels));
        }
        catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Same sequence as the tree-element variant but for a data element, passing subPanels as true
     * and with no empty-panel check.
     */
    public boolean addRecursiveViewSubPanels(GenealogyDataElement owner,
                                             int nestLevel,
                                             boolean stopRecursion,
                                             boolean isContainer,
                                             boolean isTitle)
    {
        try {
            if (addRecursiveNestLevelPanel(owner, nestLevel, isContainer, isTitle)) {
                return true;
            }
            return (addRecursionPanels(owner, nestLevel, stopRecursion, true,
                    isContainer, isTitle));
        }
        catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return true;
        }
    }


    /**
     * With a limit of 8: level 7 returns false; level 8 adds a "Recursion Stopped, Nest level
     * exceeded" panel; level 9 adds no panel. Both 8 and 9 lower the owner's class recursion level
     * by one and raise recursionStoppedCount.
     */
    private boolean addRecursiveNestLevelPanel(
            GenealogyDataElement owner,
            int nestLevel,
            boolean isContainer,
            boolean isTitle)
            throws Exception
    {
        if (nestLevel == getMaxNestLevel()) {
            // View panels are built from tree elements, so the data element is wrapped in one
            // under its JDOM name.
            GenealogyTreeElement treeElement =
                    new GenealogyTreeElement(owner, owner.getJDOMName());
            GenealogyViewElement myPanel = new GenealogyViewElement(treeElement,
                    nestLevel, isContainer, isTitle, false, false);
            myPanel.setAtRecursionLimit(true);
            myPanel.addLabel("Recursion Stopped, Nest level exceeded - " +
                    owner.getLabel(),
                    owner);
            myPanel.setAtRecursionLimit(true);
            add(myPanel);
            // For classes such as GeneralEvents this level is a static field, so the decrement
            // applies to every instance of the owner's class.
            owner.setClassRecursionLevel(owner.getClassRecursionLevel() - 1);
            recursionStoppedCount++;
            return true;
        }
        if (nestLevel > getMaxNestLevel()) {
            owner.setClassRecursionLevel(owner.getClassRecursionLevel() - 1);
            recursionStoppedCount++;
            return true;
        }
        return false;

    }


    /**
     * At the limit, adds a panel for the referring element when there is one and then a panel for
     * the element itself, each labelled only with that element's own label; both elements get
     * their class recursion level lowered, but the stop counter rises only once.
     */
    private boolean addRecursiveNestLevelPanel(
            GenealogyTreeElement owner,
            int nestLevel,
            boolean isContainer,
            boolean isTitle)
            throws Exception
    {
        GenealogyDataElement gdeRefOwner = owner.getReferingGenealogyDataElement();
        GenealogyDataElement gdeOwner = owner.getGenealogyDataElement();
        String label = "";
        // Pushes the element's own panel one level deeper when a referrer panel precedes it, for
        // example 8 for the referrer and 9 for the element.
        int internalNestLevel = nestLevel;
        if (nestLevel == getMaxNestLevel()) {
            GenealogyViewElement myPanel = new GenealogyViewElement(owner,
                    nestLevel, isContainer, isTitle, false, false);
            myPanel.setAtRecursionLimit(true);
            if (gdeRefOwner != null) {
                label = gdeRefOwner.getLabel();
                myPanel.addLabel(label, gdeRefOwner);
                gdeRefOwner.setClassRecursionLevel(gdeRefOwner
                        .getClassRecursionLevel() - 1);
                myPanel.setAtRecursionLimit(true);
                add(myPanel);
                internalNestLevel++;
            }
            myPanel = new GenealogyViewElement(owner, internalNestLevel,
                    isContainer, isTitle, false, false);
            myPanel.setAtRecursionLimit(true);
            label = gdeOwner.getLabel();
            myPanel.addLabel(label, gdeOwner);
            gdeOwner.setClassRecursionLevel(gdeOwner.getClassRecursionLevel() - 1);
            myPanel.setAtRecursionLimit(true);
            add(myPanel);
            recursionStoppedCount++;
            return true;
        }
        // Past the limit nothing is shown, but the same level and counter bookkeeping is done so
        // that it matches the at-limit case.
        if (nestLevel > getMaxNestLevel()) {
            if (gdeRefOwner != null) {
                gdeRefOwner.setClassRecursionLevel(gdeRefOwner
                        .getClassRecursionLevel() - 1);
            }
            gdeOwner.setClassRecursionLevel(gdeOwner.getClassRecursionLevel() - 1);
            recursionStoppedCount++;
            return true;
        }
        return false;

    }


    /**
     * Does the data-element nest-level check inline, then hands over to the repeat check with
     * subPanels false.
     */
    public boolean addRecursiveViewPanels(GenealogyDataElement owner,
                                          int nestLevel,
                                          boolean stopRecursion,
                                          boolean empty,
                                          boolean isContainer,
                                          boolean isTitie)
    {
        try {
            if (nestLevel == getMaxNestLevel()) {
                GenealogyTreeElement treeElement =
                        new GenealogyTreeElement(owner, owner.getJDOMName());
                GenealogyViewElement myPanel = new GenealogyViewElement(treeElement,
                        nestLevel, isContainer, isTitie, false, false);
                // This is the empty parameter, which shadows the field, so it marks the
                // placeholder panel, not this collector.
                myPanel.setEmpty(empty);
                myPanel.addLabel("Recursion Stopped, Nest level exceeded - " +
                        owner.getLabel(),
                        owner);
                myPanel.setAtRecursionLimit(true);
                add(myPanel);
                owner.setClassRecursionLevel(owner.getClassRecursionLevel() - 1);
                recursionStoppedCount++;
                return true;
            }
            if (nestLevel > getMaxNestLevel()) {
                owner.setClassRecursionLevel(owner.getClassRecursionLevel() - 1);
                recursionStoppedCount++;
                return true;
            }
            return (addRecursionPanels(owner, nestLevel, stopRecursion, false,
                    isContainer, isTitie));
        }
        catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return true;
        }
    }


    /**
     * Only equality with the limit is tested, so a level past it falls through to the stop flag.
     * Neither branch touches recursion levels or recursionStoppedCount; the placeholder is counted
     * only as a container through add.
     */
    public boolean addRecursiveViewPanels(GenealogyVector vector,
                                          int nestLevel,
                                          boolean stop)
    {
        if (nestLevel == getMaxNestLevel()) {
            GenealogyViewContainer myPanel = new GenealogyViewContainer(vector,
                    nestLevel);
            String label = vector.getName();
            myPanel.addLabel("Recursion Stopped, Nest level exceeded - " +
                    label,
                    vector);
            myPanel.setAtRecursionLimit(true);
            add(myPanel);
            return (true);
        }
        if (stop) {
            GenealogyViewContainer myPanel = new GenealogyViewContainer(vector,
                    nestLevel);
            String label = vector.getName();
            String reason = "Recursion Stopped, Nested container not opened";
            myPanel.addLabel(reason + label,
                    vector);
            myPanel.setAtRecursionLimit(true);
            add(myPanel);
            return (true);
        }
        return (false);
    }

    /**
     * The third time the recursion loop occurrs along the same path, stop recursing
     */

    private boolean addRecursionPanels(GenealogyDataElement owner,
                                       int nestLevel,
                                       boolean stopRecursion,
                                       boolean subPanels,
                                       boolean isContainer,
                                       boolean isTitle) throws Exception
    {
        // A caller-forced stop adds a "Nested individual not opened" placeholder whatever the
        // owner's recursion level.
        if (stopRecursion) {
            GenealogyTreeElement treeElement =
                    new GenealogyTreeElement(owner, owner.getJDOMName());
            GenealogyViewElement myPanel = new GenealogyViewElement(treeElement,
                    nestLevel, isContainer, isTitle, false, false);
            String reason = "Recursion Stopped, Nested individual not opened";
            addViewPanelAndSetRecursionLabel(reason, owner, myPanel);
            return true;
        }
        int length = panelVector.size();
        if (subPanels) length--;
        // An owner whose myRecursionLevel has reached 2 or more gets a "duplicate empty panel"
        // placeholder instead of its real panels.
        if (owner.myRecursionLevel >= 2) {
            GenealogyTreeElement treeElement =
                    new GenealogyTreeElement(owner, owner.getJDOMName());
            GenealogyViewElement myPanel = new GenealogyViewElement(treeElement,
                    nestLevel, isContainer, isTitle, false, false);
            String reason = "Recursion Stopped, duplicate empty panel";
            addViewPanelAndSetRecursionLabel(reason, owner, myPanel);
            return true;
        }
        return false;
    }


    private boolean addRecursionPanels(GenealogyTreeElement owner, int nestLevel,
                                       boolean stopRecursion, boolean subPanels, boolean isContainer, boolean isTitie,
                                       boolean showEmptyPanels)
            throws Exception
    {
        // The referring element may be null; each placeholder branch below then adds just one
        // panel, for the element itself.
        GenealogyDataElement gdeRefOwner = owner.getReferingGenealogyDataElement();
        GenealogyDataElement gdeSourceOwner = owner.getGenealogyDataElement();
        GenealogyDataElement gdeOwner = gdeSourceOwner;
        int internalNestLevel = nestLevel;
        // Three stop cases are tried in this order: a forced stop, an empty panel when empty
        // panels are hidden, and a repeated element. Each adds the referrer's panel, if any,
        // before the element's own.
        if (stopRecursion) {
            String reason = "Recursion Stopped, Nested individual not opened";
            if (gdeRefOwner != null) {
                GenealogyViewElement myPanel = new GenealogyViewElement(
                        owner, internalNestLevel++, isContainer, isTitie, false, false);
                addViewPanelAndSetRecursionLabel(reason, gdeRefOwner, myPanel);
            }
            GenealogyViewElement myPanel = new GenealogyViewElement(
                    owner, internalNestLevel, isContainer, isTitie, false, false);
            addViewPanelAndSetRecursionLabel(reason, gdeOwner, myPanel);
            return true;
        }
        else if (!showEmptyPanels && (gdeRefOwner == null || gdeRefOwner.getElement() == null) &&
                (gdeOwner == null || gdeOwner.getElement() == null)) {
            // Reached only when empty panels are hidden and neither the referrer nor the element
            // has a JDOM element, counting a null reference as empty.
            String reason = "Display Stopped, Empty panel";
            if (gdeRefOwner != null) {
                GenealogyViewElement myPanel = new GenealogyViewElement(
                        owner, internalNestLevel++, isContainer, isTitie, false, false);
                addViewPanelAndSetRecursionLabel(reason, gdeRefOwner, myPanel);
            }
            GenealogyViewElement myPanel = new GenealogyViewElement(
                    owner, internalNestLevel, isContainer, isTitie, false, false);
            addViewPanelAndSetRecursionLabel(reason, gdeOwner, myPanel);
            return true;
        }
        else {
            internalNestLevel = nestLevel;
            int gdeRefOwnerRecursionLevel = 0;  //could be null, as deleted from list
            if (gdeRefOwner != null) gdeRefOwnerRecursionLevel = gdeRefOwner.myRecursionLevel;
            // Either element having been entered twice or more stops here; a missing referrer
            // counts as level 0.
            if (gdeRefOwnerRecursionLevel >= 2 || gdeOwner.myRecursionLevel >= 2) {
                String reason = "Recursion Stopped, duplicate empty panel";
                if (gdeRefOwner != null) {
                    GenealogyViewElement myPanel = new GenealogyViewElement(
                            owner, internalNestLevel++, isContainer, isTitie, false, false);
                    addViewPanelAndSetRecursionLabel(reason, gdeRefOwner, myPanel);
                }
                GenealogyViewElement myPanel = new GenealogyViewElement(
                        owner, internalNestLevel, isContainer, isTitie, false, false);
                addViewPanelAndSetRecursionLabel(reason, gdeOwner, myPanel);
                return true;
            }
        }
        return false;
    }

    /**
     * Labels the panel "reason - label", marks it as at the limit, adds it, lowers the owner's
     * class recursion level and counts one stop, so a branch that also shows a referrer counts
     * two.
     */
    private void addViewPanelAndSetRecursionLabel(String reason,
                                                  GenealogyDataElement owner, GenealogyViewElement myPanel)
            throws Exception
    {
        myPanel.addLabel(reason + " - " + owner.getLabel(), owner);
        myPanel.setAtRecursionLimit(true);
        add(myPanel);
        owner.setClassRecursionLevel(owner.getClassRecursionLevel() - 1);
        recursionStoppedCount++;

    }


    /**
     * Inserts the other collector's panels in their order from elementIndex: index 3 with two
     * panels fills positions 3 and 4, and the panel that was at 3 moves to 5. The index must lie
     * between 0 and size(), or Vector throws. Counters are summed, the larger limit is kept, and
     * the empty flag is left as it is.
     */
    public void insert(GenealogyViewPanels gvp, int elementIndex)
    {
        for (int i = 0; i < gvp.size(); i++) {
            panelVector.insertElementAt(
                    gvp.getPanelVector().get(i), elementIndex + i);
        }
        this.attributeCount += gvp.attributeCount;
        this.containerCount += gvp.containerCount;
        this.elementCount += gvp.elementCount;
        this.recursionStoppedCount += gvp.recursionStoppedCount;
        this.maxNestLevel = Math.max(this.maxNestLevel, gvp.maxNestLevel);
    }

    /**
     * Replaces the panel at elementIndex and the run of deeper-nested panels after it with the
     * other collector's panels, then gives the first new panel's data the parent the removed panel
     * had.
     */
    public void replaceAndInsert(GenealogyViewPanels gvp, int elementIndex)
    {
        // The parent is read before the loop below removes the original panel.
        GenealogyDataElement parentGDE = null;
        GenealogyView orgView = getGenealogyView(elementIndex);
        GenealogyTreeElement gteForOrgPanel = orgView.getGenealogyTreeElement();
        if (gteForOrgPanel != null) {
            parentGDE = gteForOrgPanel.getPrimaryGenealogyDataElement().getParentGDE();
        } else {
            parentGDE = orgView.getGenealogyVector().getParent();
        }
        int nestLevel = orgView.getNestLevel();
        // Starting one level deeper makes the loop run at least once, so the original panel itself
        // is always removed.
        int currentNestLevel = nestLevel + 1;
        int currentIndex = elementIndex;

        // Levels 2,3,4,3,2 starting at elementIndex remove the first four panels and stop when the
        // next panel at elementIndex has level 2; running off the end (-1) also stops.
        while (currentNestLevel > nestLevel) {
            if (elementIndex < panelVector.size()) {
                remove(elementIndex);
                if (elementIndex < panelVector.size()) {
                    GenealogyView nextView = getGenealogyView(elementIndex);
                    currentNestLevel = nextView.getNestLevel();
                } else {
                    currentNestLevel = -1;
                }
            } else {
                currentNestLevel = -1;
            }
        }

        insert(gvp, elementIndex);  //inserts viewPanels from gvp into this vector of viewPanels
        // The first inserted panel is taken as the new root, so the inserted collector must
        // contain at least one panel.
        GenealogyView newView = getGenealogyView(elementIndex);
        GenealogyTreeElement newGTE = newView.getGenealogyTreeElement();
        if (newGTE != null) {
            GenealogyDataElement newGDE = newGTE.getGenealogyDataElement();
            newGDE.setParentGDE(parentGDE);
        } else {
            newView.getGenealogyVector().setParent(parentGDE);
        }
    }


    /**
     * Text and Boolean panels both lower the attribute count and are tested before
     * GenealogyViewElement; the empty flag is not recomputed.
     */
    public void remove(int elementIndex)
    {
        GenealogyView panel = getGenealogyView(elementIndex);

        String className = panel.getClass().getName();
        panelVector.remove(elementIndex);
        if(panel instanceof GenealogyViewElement_Text) {
            attributeCount--;
            return;
        }
        if(panel instanceof GenealogyViewElement_Boolean) {
            attributeCount--;
            return;
        }
        if(panel instanceof GenealogyViewElement) {
            elementCount--;
            return;
        }
        if(panel instanceof GenealogyViewContainer) {
            containerCount--;
            return;
        }
        // The panel has already left the vector when this throws, but no counter was changed.
        throw new RuntimeException("unimplemented type");
    }

    /**
     * This iterates the live vector, so adding or removing panels while it is in use makes
     * Vector's iterator throw ConcurrentModificationException.
     */
    public Iterator iterator()
    {
        return panelVector.iterator();
    }

    /**
     * @return Returns the panelVector.
     */
    public Vector getPanelVector()
    {
        return panelVector;
    }

    public int getMaxNestLevel()
    {
        return maxNestLevel;
    }

    public void setMaxNestLevel(int maxNestLevel)
    {
        this.maxNestLevel = maxNestLevel;
    }

    public int size()
    {
        return panelVector.size();
    }

    public GenealogyView getGenealogyView(int i)
    {
        return (GenealogyView) panelVector.elementAt(i);
    }

    public int getAttributeCount()
    {
        return attributeCount;
    }

    public int getContainerCount()
    {
        return containerCount;
    }

    public int getElementCount()
    {
        return elementCount;
    }

    public int getRecursionStoppedCount()
    {
        return recursionStoppedCount;
    }

    /**
     * Every panel's view must be a GenealogyDataElementViewPane, or the cast throws. Each view
     * loses the listener and is cleaned up before the vector is cleared and every counter and the
     * flag are reset; maxNestLevel is kept, and System.gc is only a request.
     */
    public void disposeOfContents(PropertyChangeListener listener) {
        GenealogyDataElementViewPane gdevp;
        for (Iterator iter = panelVector.iterator(); iter.hasNext();) {
            GenealogyView gv = (GenealogyView) iter.next();
            gdevp = (GenealogyDataElementViewPane)gv.getMyView();
            gdevp.removePropertyChangeListener(listener);
            gdevp.cleanup();
        }
        this.panelVector.removeAllElements();
        setEmpty(true);
        containerCount = 0;
        elementCount = 0;
        attributeCount = 0;
        recursionStoppedCount = 0;
        System.gc();
    }


    public boolean isEmpty()
    {
        return empty;
    }

    public void setEmpty(boolean empty)
    {
        this.empty = empty;
    }
}
