/*
 * Shows one person's immediate family in a split panel: the person, father and mother on top, and
 * below a spouse chooser above a scrolling list of that union's children. updateFromTree fills
 * every view from an Individual and picks the spouse the tree marks as selected. setSpouse then
 * records that spouse and family and calls setChildren to rebuild the children from the family.
 * propertyChange keeps the combo's choice in step with the tree's selected-spouse record. The
 * match button queues doFamilyMatches, which marks each shown relative and flags both trees as
 * changed, and top divider moves are relayed to the other side's browser.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

import vellalin.genealogy.Family;
import vellalin.genealogy.GenealogyTreeElement;
import vellalin.genealogy.Individual;
import vellalin.genealogy.SiblingsVector;
import vellalin.genealogy.database.FamTree;

import org.jdom.Attribute;

/**
 * Implements ActionListener and PropertyChangeListener so the panel can register itself on its own
 * spouseCombo, and IBusyIndicator so busy signals can be forwarded to the owning browser.
 */
public class FamilyView extends JPanel
    implements ActionListener, 
               EventListener, 
               PropertyChangeListener,
                IBusyIndicator {

	private static final long serialVersionUID = 3060469703736673112L;
	/**
	 * Owning browser handed to every GObjectView. It is null when the panel is built by the
	 * no-argument constructor or with a null browser, and then updateFromTree does nothing.
	 */
	private FamTreeBrowser parentBrowser = null;
    /**
     * Set only through setOtherView; nothing in this class reads it.
     */
    private FamilyView otherView = null;
    private GenObjectListView childrenViewer;
    private GObjectView father;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private GObjectView mother;
    private GObjectView selected_person;
    private GObjectComboView spouseCombo;
    /**
     * Person last passed to updateFromTree. propertyChange and doFamilyMatches reach the tree
     * through it, so both depend on updateFromTree having run first.
     */
    Individual selectedPerson = null;
	Individual selectedSpouse = null;
	Family selectedSpousalFamily = null;
	/**
	 * spousalFamilies and spouseArray are parallel: entry i of spouseArray is the partner in
	 * family i, so one combo index selects both.
	 */
	Vector spousalFamilies = null;
	Individual[] spouseArray = null;
    JButton matchAllButton = new JButton("Mark All Likely Matches");
    /**
     * Holds the GObjectView for each child added by the last setChildren, and doFamilyMatches
     * walks it. It is null until setChildren first runs.
     */
    private ArrayList childrenList;

    /**
     * Creates new form FamilyView
     */
    // TODO: change this to private rather than public, thus preventing a standalone FamilyView (when used properly)
    // NOTE: the calls to parentBrowser don't check for a null value because it shouldn't be possible for a FamilyView
    //       to have a null value other than as a spouse if there are none (it's only a FamilyViewer)
    public FamilyView() {
    	// WARNING: parentBrowser is NULL in this constructor.
        initComponents();
        selected_person.setTitle("selected_person");
        mother.setTitle("mother");
        father.setTitle("father");
        spouseCombo.setTitle("spouse");
        
        // The panel listens to its own combo: actionPerformed handles Go To, and propertyChange
        // handles selectedIndex changes.
        spouseCombo.addActionListener(this);
        spouseCombo.addPropertyChangeListener(this);
        // Replaces the fixed pixel divider positions set in initComponents with two thirds of each
        // pane's current size.
        jSplitPane1.setDividerLocation(0.66);
        jSplitPane2.setDividerLocation(0.66);
        // TODO: Change this to be dependent on Tree Colors
        setBackground(Color.white);
    }

    /**
     * Creates a FamilyView owned by the given FamTreeBrowser, with a
     * button to mark all likely matches.
     */
    public FamilyView(FamTreeBrowser aBrowser) {
        initComponents();
        spouseCombo.addActionListener(this);
        spouseCombo.addPropertyChangeListener(this);
        jSplitPane1.setDividerLocation(0.66);
        jSplitPane2.setDividerLocation(0.66);
        // TODO: Change this to be dependent on Tree Colors
        setBackground(Color.white);

        // With a null browser, parentBrowser stays null, and updateFromTree then returns at once.
        if (aBrowser != null) {
            parentBrowser = aBrowser;
        }
        // Index 0 places the button ahead of the father view in the top row panel.
        jPanel8.add(matchAllButton,0);
        matchAllButton.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                handleMatchAllAction(e);
            } //end actionPerformed
        } );
        matchAllButton.setBounds(2, 2, 200, 33);
    }
        
    /**
     * Returns at once while parentBrowser is not set; otherwise it refills every relative view
     * under the lock from getMyTreeLock.
     */
    public void updateFromTree(Individual ind) {
        // Updates need a parent browser; without one there is nothing to update.
        if (parentBrowser == null) {
            return;
        }
        // While the panel is visible, updates hold the AWT tree lock, so these component changes
        // do not interleave with AWT work on the same component tree.
        synchronized(getMyTreeLock()) {
            selectedPerson = ind;
            selected_person.setContents(ind, "selected_person", parentBrowser);
    
            // Father and mother come from the first family in which the person is a child. A
            // missing family or any other failure shows a plain placeholder string with no
            // browser, so getRelative later returns null for that slot.
            try {
                Vector parentsFamilies = ind.getMyParentsFamilies();
                if ((parentsFamilies == null) || (parentsFamilies.size() <= 0))
                    throw new Exception("No parents parents family");
    
                Family parentsFamily = (Family) parentsFamilies.get(0);
                father.setContents(parentsFamily.getHusbandIndividual(), "father", parentBrowser);
            } catch (Exception e) {
                father.setContents("no father", "", null);
            }
            try {
                Vector parentsFamilies = ind.getMyParentsFamilies();
                if ((parentsFamilies == null) || (parentsFamilies.size() <= 0))
                    throw new Exception("No parents parents family");
    
                Family parentsFamily = (Family) parentsFamilies.get(0);
                mother.setContents(parentsFamily.getWifeIndividual(), "mother", parentBrowser);
            } catch (Exception e) {
                mother.setContents("no mother", "", null);
            }
            
            // The spouse is cleared first, so a failure below leaves no spouse or family from the
            // previous person.
            selectedSpousalFamily = null;
            spouseCombo.setContents((Individual)null);

            try {
                // TODO: Need to set it to the proper selected item.
                // TODO: Need to set the side selection properly as well....
                spouseCombo.setContents("no spouse");
                // Children are cleared here and rebuilt only through setSpouse, so if the spouse
                // lookup fails the list stays empty.
                childrenViewer.removeAll();
    
                spousalFamilies = ind.getFamiliesWithMyChildren();
                spouseArray = new Individual[spousalFamilies.size()];
                int selectedSpouseIndex = 0; // default to the zeroth one
                // If there is a SelectedSpouse annotation, get its index!
                for (int i = 0; i < spousalFamilies.size(); i++) {
                    Family spouseFamily = (Family) spousalFamilies.get(i);
                    Individual iSpouse = spouseFamily.getWifeIndividual();
                    if (iSpouse.getElement() == ind.getElement())
                        iSpouse = spouseFamily.getHusbandIndividual();
                    spouseArray[i] = iSpouse;
                    if (iSpouse.getMyTree().isSelectedSpouse(iSpouse)) {
                        // found selected spouse already... so this will get looped around properly!
                        // this handles marriage order when unions are incorrect.
                        selectedSpouseIndex = i; // handle case for marriage order problems
                    }
                }
                // With no families spouseArray has length 0, so this index throws and the catch
                // shows no spouse. A null family list or a missing wife fails the same way.
                selectedSpouse = spouseArray[selectedSpouseIndex];
                // The combo is filled and positioned before setSpouse reads spouseArray and
                // spousalFamilies to rebuild the children.
                spouseCombo.setContents(spouseArray);
                spouseCombo.setSelectedIndex(selectedSpouseIndex);
                setSpouse(selectedSpouseIndex);
                // This *should* be the correct selectedSpousalFamily to use
                selectedSpousalFamily = (Family) spousalFamilies.get(selectedSpouseIndex);
            } catch (Exception e) {
                selectedSpousalFamily = null;
                spouseCombo.setContents((Individual)null);
                spouseCombo.setContents("no spouse");
            }
            // Titles are applied again on every refill, so a panel built through the browser
            // constructor, which sets no titles, gets them on its first update.
            selected_person.setTitle("selected_person");
            mother.setTitle("mother");
            father.setTitle("father");
            spouseCombo.setTitle("spouse");
           validate();
        }
    }

    /**
     * Returns the AWT tree lock only while the panel is visible, and the panel itself otherwise,
     * so updates of a hidden view use the panel's own monitor.
     */
    private Object getMyTreeLock() {
        if(isVisible()) {
            return getTreeLock();
        } else {
            return this;
        }
    }

    /**
     * After normal painting, draws the shared background image stretched over the whole panel,
     * using the full image as the source rectangle. Passing this as the observer lets the panel
     * repaint as the image loads.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(MatchingWindowGUI.backgroundImage, 0, 0, getSize().width, getSize().height, 0, 0, MatchingWindowGUI.backgroundImage.getWidth(this), MatchingWindowGUI.backgroundImage.getHeight(this), this);
    }
	
    /**
     * Looks up a relative by case-insensitive name; only selected_person, father and mother are
     * known. A slot holding a placeholder string instead of an Individual yields null, as do null
     * and any other name, including spouse and child.
     */
    public Individual getRelative(String relative) {
        if (relative == null)
            return null;
        
        if (relative.equalsIgnoreCase("selected_person")) {
            Object ob = selected_person.getContents();
            if (ob instanceof Individual)
                return (Individual) ob;
            else
                return null;
        } else if (relative.equalsIgnoreCase("father")) {
            Object ob = father.getContents();
            if (ob instanceof Individual)
                return (Individual) ob;
            else
                return null;
        } else if (relative.equalsIgnoreCase("mother")) {
            Object ob = mother.getContents();
            if (ob instanceof Individual)
                return (Individual) ob;
            else
                return null;
        } else
            return null;
    } //end getRelative
        
    /**
     * Registers a DoFamilyMatches job for this panel with BackgroundThread instead of matching
     * inside the button handler.
     */
    protected void handleMatchAllAction(ActionEvent e) {
        BackgroundThread.setJobNeeded(BackgroundThread.DoFamilyMatches, this);
    }
    /**
     * Sets Merge.self locked, then marks the person, both parents, the selected spouse and every
     * listed child. A failing child raises a WarningFrame and the loop moves on. Finally both
     * trees are flagged changed with a tag that appends the current date, so each run's tag
     * differs; a missing selectedPerson or other tree is only printed.
     */
    public void doFamilyMatches(){
            Merge.self.setLocked(true);
            matchPersonIfLikely(selected_person);
            matchPersonIfLikely(mother);
            matchPersonIfLikely(father);
            // The spouse and children go through the Individual overload, which passes over anyone
            // whose element already carries a MatchingIndividual attribute.
            matchPersonIfLikely(spouseCombo.getSelectedIndividual(),"spouse");
            if (childrenList != null) {
                Iterator it = childrenList.iterator();
                while (it.hasNext()) {
                    try {
                        GObjectView gov = (GObjectView) it.next();
                        Individual ind = (vellalin.genealogy.Individual)gov.getContents();
                        matchPersonIfLikely(ind,"child");
                    } catch (Exception e) {
                        new WarningFrame("could not perform match operation", e.toString());
                    } // end TRY-CATCH
                } //end WHILE an iterator
            }
            try{
                selectedPerson.getMyTree().setChanged(new StringBuffer("matchingIndividual").append(new Date()).toString());
                selectedPerson.getMyTree().getOtherTree().setChanged(new StringBuffer("matchingIndividual").append(new Date()).toString());
            }
            catch (Exception e){
                e.printStackTrace();
            }
    }
     /**
      * Calls setMatchingIndividual with the relationship, true and the individual, but only when
      * the element has no MatchingIndividual attribute yet. Null input just returns, and errors
      * are printed, not thrown.
      */
     protected void matchPersonIfLikely(Individual ind,String relationship) { //aka MarkAsMatch button
        try{
            if (ind == null) return;
            FamTree ft = ind.getMyTree();
            Attribute at = ind.getElement().getAttribute("MatchingIndividual");
            if (at == null){
                ft.setMatchingIndividual(relationship,true,ind);
                System.err.println(new StringBuffer("FamTree MarkAsMatch: ").append(ind).toString());
            }
        }
         catch (Exception e){
            System.err.println(new StringBuffer("MarkAsMatchButton exception: ").append(e).toString());
            e.printStackTrace();
         }
	}
     /**
      * View overload used for the person and the parents. The cast fails for a placeholder such as
      * no father, and that failure is dropped silently. Otherwise the tree is asked to mark a
      * match by the view's relationship, with no individual passed.
      */
     protected void matchPersonIfLikely(GObjectView mygobjview) { //version for ObjectView
        try{
            Individual ind = (Individual)mygobjview.getContents();
            FamTree ft = ind.getMyTree();
            ind.getElement().getAttribute("MatchingIndividual");
            ft.setMatchingIndividual(mygobjview.getRelationship(), false,null);
            System.err.println(new StringBuffer("ObjectView MarkAsMatch: ").append(mygobjview).toString());
         }
         catch(Exception e){}
	}
        

    public void setOtherView(FamilyView aview) {
        otherView = aview;
    }
    
    /**
     * Rebuilds the children viewer and childrenList from selectedSpousalFamily; with no family
     * both end up empty. A failure partway keeps the views already added and still reaches the
     * layout step.
     */
    public void setChildren() {
        
        SiblingsVector iv = null;
        
        try {
            childrenViewer.removeAll();
            childrenList = new ArrayList();
            if (selectedSpousalFamily != null) {
                iv = selectedSpousalFamily.getChildren();
                Enumeration enumeration = iv.elements();
                while (enumeration.hasMoreElements()) {
                    GenealogyTreeElement gte =
                        (GenealogyTreeElement) enumeration.nextElement();
                    Individual child =
                        (Individual) gte.getGenealogyDataElement();                                                                      
                                                // Entries whose element is null are treated as
                                                // deleted and skipped.
                                                if (child.getElement()==null) continue;//ignore deleted
                    GObjectView go  = new GObjectView(child, "child", parentBrowser);
                    go.setTitle("child");
                    childrenViewer.add(go);
                    childrenList.add(go);
                    // Each child view takes this panel's font and is transparent.
                    go.setFont(getFont());
                    go.setOpaque(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no children, a BorderLayout with one transparent filler panel keeps the list area
        // blank. Otherwise the grid gets one row per entry in the siblings vector, so three
        // children give a 3 by 1 grid.
        if ((iv == null) || (iv.size() == 0)) {
            childrenViewer.setLayout(new BorderLayout());
            JPanel jp = new JPanel();
            jp.setOpaque(false);
            childrenViewer.add(jp);
        } else {
            childrenViewer.setLayout(new GridLayout(iv.size(),1));
        }
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // The top half of jSplitPane1 is a three-row grid: father, then the selected person with a
        // blank spacer label after it, then a spacer before mother. The bottom half is
        // jSplitPane2, with the spouse combo above the scrolled children list on the left and an
        // empty panel on the right.
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanel8 = new JPanel();
        father = new GObjectView();
        jPanel6 = new JPanel();
        selected_person = new GObjectView();
        jLabel1 = new JLabel();
        jPanel7 = new JPanel();
        jLabel3 = new JLabel();
        mother = new GObjectView();
        jPanel3 = new JPanel();
        jSplitPane2 = new JSplitPane();
        jPanel4 = new JPanel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        childrenViewer = new GenObjectListView();
        spouseCombo = new GObjectComboView();
        jPanel5 = new JPanel();

        
        setLayout(new BorderLayout());
        setFont(new java.awt.Font("Dialog", 0, 10));
        jSplitPane1.setDividerLocation(160);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);
                
        // Every property change of the top split pane reaches jSplitPane1PropertyChange, which
        // acts only on the divider location.
        jSplitPane1.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt)
            {
                jSplitPane1PropertyChange(evt);
            } // end propertyChange
        });
        
        jPanel2.setLayout(new GridLayout(3, 1));
        
        jPanel8.setBackground(new Color(222, 222, 222));
        father.setFont(new java.awt.Font("Dialog", 0, 10));
        father.setPreferredSize(new Dimension(165, 47));
        jPanel8.add(father);
        
        jPanel2.add(jPanel8);
        
        jPanel6.setBackground(new Color(222, 222, 222));
        selected_person.setFont(new java.awt.Font("Dialog", 0, 10));
        selected_person.setPreferredSize(new Dimension(185, 47));
        jPanel6.add(selected_person);
        
        jLabel1.setText("                    ");
        jPanel6.add(jLabel1);
        
        jPanel2.add(jPanel6);
        
        jPanel7.setBackground(new Color(222, 222, 222));
        jLabel3.setText("                  ");
        jPanel7.add(jLabel3);
        
        mother.setFont(new java.awt.Font("Dialog", 0, 10));
        mother.setPreferredSize(new Dimension(165, 47));
        jPanel7.add(mother);
        
        jPanel2.add(jPanel7);
        
        jSplitPane1.setLeftComponent(jPanel2);
        
        jPanel3.setLayout(new BorderLayout());
        
        jSplitPane2.setBackground(new Color(222, 222, 222));
        jSplitPane2.setDividerLocation(300);
        jSplitPane2.setResizeWeight(0.8);
        jPanel4.setLayout(new BorderLayout());
        
        jPanel4.setBackground(new Color(222, 222, 222));
        jPanel1.setLayout(new BorderLayout());
        
        jPanel1.setBackground(new Color(222, 222, 222));
        jScrollPane1.setViewportView(childrenViewer);
        
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        
        jPanel4.add(jPanel1, BorderLayout.CENTER);
        spouseCombo.setBackground(new Color(222, 222, 222));
        spouseCombo.setBorder(new TitledBorder(null, "Title", TitledBorder.LEADING, TitledBorder.TOP, new Font("Dialog", 0, 10)));
        spouseCombo.setFont(new java.awt.Font("Dialog", 0, 10));
        spouseCombo.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                spouseComboActionPerformed(evt);
            } // end actionPerformed
        });
        
        jPanel4.add(spouseCombo, BorderLayout.NORTH);
        
        jSplitPane2.setLeftComponent(jPanel4);

        jPanel5.setBackground(new Color(233, 233, 233));
        jSplitPane2.setRightComponent(jPanel5);

        jPanel3.add(jSplitPane2, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel3);

        add(jSplitPane1, BorderLayout.CENTER);

    } // </editor-fold>//GEN-END:initComponents

    protected void wifeMouseAction(MouseEvent evt)
    {//GEN-FIRST:event_wifeMouseAction
        // Opens a GObjectPopupMenu for the spouse combo, bound to the owning browser.
        new GObjectPopupMenu(parentBrowser, spouseCombo);
    }//GEN-LAST:event_wifeMouseAction

    private void spouseComboActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_spouseComboActionPerformed
        // Only logs the combo action; Go To is handled in actionPerformed.
        System.err.println(new StringBuffer("FamilyView wifeSelectionChanged: ").append(evt).toString());
    }//GEN-LAST:event_spouseComboActionPerformed

    private void jSplitPane1PropertyChange(PropertyChangeEvent evt)
    {//GEN-FIRST:event_jSplitPane1PropertyChange
        // Relays this pane's divider position to the other side's browser so both family views
        // split at the same height. It needs both parentBrowser and its otherSideBrowser.
        if(evt.getPropertyName().compareToIgnoreCase("dividerLocation") == 0) {
            if ((parentBrowser != null) && (parentBrowser.otherSideBrowser != null))
                parentBrowser.otherSideBrowser.passOnFamilyViewSplit(jSplitPane1.getDividerLocation());
        }
    }//GEN-LAST:event_jSplitPane1PropertyChange

    // "Go To" on the spouse combo makes the chosen spouse the selected person.
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // The command text is compared without case. The combo's selected index picks from
        // spouseArray, which updateFromTree fills in the same order as the combo.
        if (e.getActionCommand().equalsIgnoreCase("Go To")) {
            Individual ind = spouseArray[spouseCombo.getSelectedIndex()];
            ind.becomeSelectedPerson("spouse");
        }
    }
    /**
     * Switches to the spouse and family that share the index, then rebuilds the children. An index
     * out of range or missing arrays shows a WarningFrame and clears both fields without reaching
     * setChildren.
     */
    public void setSpouse(int index) {
        try {
            selectedSpouse = spouseArray[index];
            selectedSpousalFamily = (Family) spousalFamilies.get(index);
            setChildren();
            validate();
            System.err.println(new StringBuffer("FamilyView.setSpouse( ").append(index).append(" / ").append(selectedSpouse).toString());
        } catch (Exception e) {
            new WarningFrame("No Spouse", new StringBuffer("Unable to set spouse - ").append(e.toString()).toString());
            selectedSpouse = null;
            selectedSpousalFamily = null;
        }
    }

    /**
     * Handles selectedIndex changes from spouseCombo and ignores a negative index. The tree must
     * accept the new spouse through setSelectedSpouse before the panel switches. If refused, the
     * combo is quietly put back to the old index. Any exception, such as a null selectedPerson, is
     * dropped, and the panel still revalidates.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        int selectedIndex;
        int oldIndex;
        if(evt.getPropertyName().equalsIgnoreCase("selectedIndex")) {
            selectedIndex = ((Integer) evt.getNewValue()).intValue();
            oldIndex = ((Integer) evt.getOldValue()).intValue();
            
            try {

                if(selectedIndex >= 0) {
                    // Need to check if we've got a valid spouse for this guy!
                    if(selectedPerson.getMyTree().setSelectedSpouse(spouseArray[selectedIndex]))
                        setSpouse(selectedIndex);
                    else {
                        // Reset the selectedCombo - don't need to fire an event!!!
                        spouseCombo.setSelectedIndexQuietly(oldIndex);
                        spouseCombo.validate();
                    }
                }
            } catch (Exception e) {
                // No actions just yet..
            }
            validate();
        }
    }

    public void passOnFamilyViewSplit(int position) {
        // Sets the top divider to the position relayed from the other side. Swing fires no
        // dividerLocation event when the value is unchanged, so setting the position the pane
        // already has starts no further relay.
        jSplitPane1.setDividerLocation(position);
    }

    public void moreBusy() {
         // Busy signals pass straight to parentBrowser, so they need a panel built with a browser.
         parentBrowser.moreBusy();
        
    } //end moreBusy

    public void lessBusy() {
        parentBrowser.lessBusy();
    }

}
