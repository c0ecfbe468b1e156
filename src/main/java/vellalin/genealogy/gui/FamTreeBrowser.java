/*
 * Shows one family tree in a Swing panel, with tools to find people in it and a list of likely
 * matches for the selected person in a second tree. The panel listens to its FamTree for property
 * changes and, on a change or a new selection, queues a BackgroundThread job for a full view
 * refresh or for the match list. doUpdateFromTree and doUpdateMatchList return early while their
 * components are not showing, leaving flags that paint reads to queue the job again. Two browsers
 * are paired through setOtherSideBrowser and setOtherSideTree, which keeps their tab and divider
 * in step and lets a chosen match move the other tree's selection. setMyFamTree must run before
 * the event handlers, which use myFamTree without a null check.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vellalin.genealogy.GeneIterator;
import vellalin.genealogy.GeneMatcher;
import vellalin.genealogy.GenealogyDataElement;
import vellalin.genealogy.Individual;
import vellalin.genealogy.MatchedDataElement;
import vellalin.genealogy.PersonalName;
import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;

import org.jdom.Element;

/** A browser on the FamTree.
 */

public class FamTreeBrowser extends javax.swing.JPanel implements java.beans.PropertyChangeListener,IBusyIndicator {
    
	private static final long serialVersionUID = -3723917069863661294L;
	/**
	 * Busy icon placed to the right of the match list; it is made visible while doUpdateMatchList
	 * computes matches and hidden when it finishes.
	 */
	private JLabel listBusy = new JLabel();
	/**
	 * paint draws nothing while this is above zero.
	 */
	private int busy=0;
    /**
     * Tree that is searched for possible matches and whose selection moves when a match is chosen;
     * while null, getPossibleMatches returns an empty set.
     */
    private FamTree otherSideTree;
    /**
     * Paired browser whose tab index and divider location are mirrored from this one; the handlers
     * skip the mirroring while it is null.
     */
    public FamTreeBrowser otherSideBrowser;
    /**
     * Shown in the top half of the split pane while locked, in place of the find-person panel;
     * doUpdateFromTree fills it with the selected person's picture or a default image.
     */
    private PicturePanel selectedPersonPicture = new PicturePanel();
    private javax.swing.JTextArea debugTextArea;
    private javax.swing.JPanel debugViewPanel;
    private vellalin.genealogy.gui.FamilyView familyView1;
    private javax.swing.JPanel familyViewPanel;
    private javax.swing.JPanel findPersonPanel;
    private vellalin.genealogy.gui.IndividualDescendentView individualDescendentView1;
    private javax.swing.JPanel individualListPanel;
    private javax.swing.JInternalFrame jInternalFrame1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTabbedPane jTabbedPane2;
    private javax.swing.JComboBox matchListComboBox;
    private javax.swing.JTextField matchPattern;
    private javax.swing.JButton nextMatchInDocButton;
    private javax.swing.JButton nextPersonInDocButton1;
    private vellalin.genealogy.gui.PedigreeView pedigreeView1;
    private javax.swing.JPanel pedigreeViewPanel;
    private javax.swing.JComboBox selectedPersonComboBox;
    private javax.swing.JButton testButton;
    private javax.swing.JTextPane matchWindow;
    private GeneMatcher geneMatcher = null;

    private boolean sorted = false;
    /**
     * Reset to a new empty Vector by each getPossibleMatches call.
     */
    private Vector results = null;
    /**
     * Match set from the latest doUpdateMatchList run; its size is the count shown in the list
     * header.
     */
    private TreeSet mySortedSet = null;
    private vellalin.genealogy.GeneIterator geneIterator;

    private Iterator iterator = null;
    
    /** the data associated with this gui component. */
    private FamTree myFamTree;
    /** do not do anything to the data when it is locked. */
    private boolean locked=false;

    /**
     * Backs the overridden add/removePropertyChangeListener, so listeners registered through them
     * receive only the "myFamTree" events this class fires.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
	/**
	 * Set when a match list update is requested while the match list is not showing; paint queues
	 * the update again once it is.
	 */
	private boolean needDoUpdateMatchList;
	/**
	 * Set when a tree update is requested while this panel is not showing; paint queues the update
	 * again.
	 */
	private boolean needDoUpdateFromTree;
	/**
	 * Set when the person list must be refilled but the combo box is hidden; kept until a later
	 * update finds the box showing.
	 */
	private boolean selectedPersonComboBoxNeeded;
	/**
	 * One-shot request: the next match list rebuild moves the other tree to the first match, then
	 * clears this flag.
	 */
	private boolean passMatchRightToLeft;

    /**
     * Builds the components, hides the debug tab and Test button unless debug mode is on, adds the
     * busy icon, and registers for debug mode changes so propertyChange can add or remove the
     * debug tab later.
     */
    public FamTreeBrowser() {
        initComponents();
        if(!PreferencesManager.getDebugMode()){
        	jTabbedPane1.remove(debugViewPanel);
        	testButton.setVisible(false);
        }

        selectedPersonComboBox.setPreferredSize(new Dimension(300, 40));

        // Keeps the width that initComponents gave and replaces its height of 65 with 100.
        jPanel3.setPreferredSize(new Dimension(jPanel3.getPreferredSize().width, 100));

        listBusy.setIcon(ImageHelper.getImageIconNamed("looking.gif"));

        // jPanel1 already holds the match list in CENTER, so the icon sits at its right edge.
        jPanel1.add(listBusy, BorderLayout.EAST);
        
        pedigreeView1.setMyFamTreeBrowser(this);

        // Lets propertyChange receive "debugMode" events and add or remove the debug tab.
        PreferencesManager.self.addDebugListener(this);
               
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the layout: an internal frame at NORTH whose title shows the file path, and below
        // it a vertical split pane with the find-person tabs on top and the view tabs at the
        // bottom.
        jInternalFrame1 = new javax.swing.JInternalFrame();
        jPanel4 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        findPersonPanel = new javax.swing.JPanel();
        jTabbedPane2 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        matchPattern = new javax.swing.JTextField();
        nextMatchInDocButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        matchListComboBox = new javax.swing.JComboBox();
        jPanel3 = new javax.swing.JPanel();
        nextPersonInDocButton1 = new javax.swing.JButton();
        selectedPersonComboBox = new javax.swing.JComboBox();
        testButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        familyViewPanel = new javax.swing.JPanel();
        familyView1 = new FamilyView(this);
        pedigreeViewPanel = new javax.swing.JPanel();
        pedigreeView1 = new PedigreeView();
        debugViewPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        debugTextArea = new javax.swing.JTextArea();
        individualListPanel = new javax.swing.JPanel();
        individualDescendentView1 = new vellalin.genealogy.gui.IndividualDescendentView();

        setLayout(new java.awt.BorderLayout());

        jInternalFrame1.setResizable(true);
        jInternalFrame1.setTitle("FileName");
        jInternalFrame1.setVisible(true);
        add(jInternalFrame1, java.awt.BorderLayout.NORTH);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        // The divider starts 140 pixels down; with resize weight 0.2 the top part gets a fifth of
        // any extra height.
        jSplitPane1.setDividerLocation(140);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.2);
        // Divider moves are reported here so they can be copied to the paired browser.
        jSplitPane1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                jSplitPane1PropertyChange(evt);
            }
        });

        findPersonPanel.setLayout(new java.awt.BorderLayout());

        findPersonPanel.setBackground(new java.awt.Color(255, 255, 255));
        findPersonPanel.setBorder(new javax.swing.border.TitledBorder(null, "Find Matching People ...", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
        jPanel2.setBackground(new java.awt.Color(222, 222, 222));
        matchPattern.setText(" ");
        matchPattern.setBorder(new javax.swing.border.TitledBorder("Pattern To Match"));
        matchPattern.setPreferredSize(new java.awt.Dimension(106, 40));
        // Pressing Enter in the pattern field runs a search.
        matchPattern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                matchPatternActionPerformed(evt);
            }
        });

        jPanel2.add(matchPattern);

        nextMatchInDocButton.setText("Go To Next Match In Doc");
        nextMatchInDocButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        nextMatchInDocButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextMatchInDocButtonActionPerformed(evt);
            }
        });

        jPanel2.add(nextMatchInDocButton);

        // The find-person tabs get indices 0, 1 and 2 in the order added; propertyChange relies on
        // index 1 being the suggested-matches tab.
        jTabbedPane2.addTab("by matching pattern", jPanel2);

        jPanel1.setLayout(new java.awt.BorderLayout());

        matchListComboBox.setBackground(new java.awt.Color(222, 222, 222));
        matchListComboBox.setBorder(new javax.swing.border.TitledBorder("Possible Matches on Other Side "));
        matchListComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                matchListComboBoxActionPerformed(evt);
            }
        });

        jPanel1.add(matchListComboBox, java.awt.BorderLayout.CENTER);

        jTabbedPane2.addTab("from suggested matches", jPanel1);

        jPanel3.setBackground(new java.awt.Color(222, 222, 222));
        jPanel3.setPreferredSize(new java.awt.Dimension(312, 65));
        nextPersonInDocButton1.setText("Go To Next Person In Doc");
        nextPersonInDocButton1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        nextPersonInDocButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextPersonInDocButton1ActionPerformed(evt);
            }
        });

        jPanel3.add(nextPersonInDocButton1);

        selectedPersonComboBox.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED), "SelectedPerson"));
        selectedPersonComboBox.setMinimumSize(new java.awt.Dimension(132, 40));
        selectedPersonComboBox.setPreferredSize(new java.awt.Dimension(132, 45));
        selectedPersonComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectedPersonComboBoxActionPerformed(evt);
            }
        });

        jPanel3.add(selectedPersonComboBox);

        testButton.setText("Test");
        testButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                testButtonActionPerformed(evt);
            }
        });

        jPanel3.add(testButton);

        jTabbedPane2.addTab("brute force", jPanel3);

        findPersonPanel.add(jTabbedPane2, java.awt.BorderLayout.NORTH);

        jSplitPane1.setTopComponent(findPersonPanel);

        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        familyViewPanel.setLayout(new java.awt.BorderLayout());

        familyViewPanel.setBackground(new java.awt.Color(255, 255, 255));
        familyViewPanel.add(familyView1, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Family View", familyViewPanel);

        pedigreeViewPanel.setLayout(new java.awt.BorderLayout());

        pedigreeViewPanel.setBackground(new java.awt.Color(255, 255, 255));
        pedigreeViewPanel.add(pedigreeView1, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Pedigree View", pedigreeViewPanel);

        debugViewPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setViewportView(debugTextArea);

        debugViewPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // The debug tab is always added here; the constructor removes it again unless debug mode
        // is on.
        jTabbedPane1.addTab("Debug Print", debugViewPanel);

        individualListPanel.setLayout(new java.awt.BorderLayout());

        individualListPanel.add(individualDescendentView1, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("IndividualDetails", individualListPanel);

        jSplitPane1.setBottomComponent(jTabbedPane1);

        jPanel4.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        add(jPanel4, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Mirrors the tab by index, so both browsers must hold the same tabs in the same order. The
     * other browser's listener then copies the index back, but setting the index a tab already has
     * fires no further change, which ends the exchange.
     */
    private void jTabbedPane1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTabbedPane1StateChanged
        // keep the other side on the same tab
        if(otherSideBrowser!=null)
            otherSideBrowser.jTabbedPane1.setSelectedIndex(jTabbedPane1.getSelectedIndex());
    }//GEN-LAST:event_jTabbedPane1StateChanged

    /**
     * Only "lastDividerLocation" events are copied, which JSplitPane fires when the divider
     * location changes; the other side's echo sets the same location and so adds no new move.
     */
    private void jSplitPane1PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_jSplitPane1PropertyChange
        // keep the other side's divider at the same location
        if(evt.getPropertyName().compareTo("lastDividerLocation")==0 && otherSideBrowser != null){
            otherSideBrowser.jSplitPane1.setDividerLocation(jSplitPane1.getDividerLocation());
        }
    }//GEN-LAST:event_jSplitPane1PropertyChange

    /**
     * Reached only in debug mode, because the constructor hides this button otherwise.
     */
    private void testButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_testButtonActionPerformed
    	individualDescendentView1.updatefromtree();
    	System.err.println("test");
    	
    }//GEN-LAST:event_testButtonActionPerformed

    /**
     * The list holds a heading string followed by Individual objects; only an Individual moves the
     * tree's selection, so choosing the heading, or the events fired while the list is being
     * refilled, do nothing.
     */
    private void selectedPersonComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectedPersonComboBoxActionPerformed
        Object ob = selectedPersonComboBox.getSelectedItem();
        if(ob instanceof Individual){
            Individual ind = (Individual)ob;
            myFamTree.gotoSelectedIndividual(ind.getElement());
        }
    }//GEN-LAST:event_selectedPersonComboBoxActionPerformed

    /**
     * Ignored while locked; setLocked also disables this button.
     */
    private void nextMatchInDocButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextMatchInDocButtonActionPerformed
        // Go to the next person in file that matches text in matchpattern
        if(locked)
        	return;

        // The selection before the search is kept to detect whether the search moved it. If the
        // only matching person is already selected, the selection stays put and the warning is
        // shown.
        Element el = myFamTree.getSelectedIndividual();
        myFamTree.getNextIndividual(matchPattern.getText());
        // Not found is detected only by the selection staying on the same element after the
        // search, or by there being no selection at all.
        Element found = myFamTree.getSelectedIndividual();
        if(found == null || found.equals(el)){
        	
           	// not found: the selection did not move
        	new WarningFrame("Not Found", new StringBuffer().append("No person with ").append(matchPattern.getText()).append(" found.").toString());

        }
    }//GEN-LAST:event_nextMatchInDocButtonActionPerformed

    /**
     * Runs only while the button is enabled; setLocked disables it while locked.
     */
    private void nextPersonInDocButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextPersonInDocButton1ActionPerformed
        // Go to the next person in file
        myFamTree.getNextIndividual();
    }//GEN-LAST:event_nextPersonInDocButton1ActionPerformed

    /**
     * The first item in the match list is a count header string; only MatchedDataElement items
     * lead to a jump in the other tree.
     */
    private void matchListComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_matchListComboBoxActionPerformed
        // go to the chosen match on the other side
        Object ob = matchListComboBox.getSelectedItem();
        if(ob instanceof MatchedDataElement){
            if(ob==null)
                return;
            MatchedDataElement mde = (MatchedDataElement)ob;
            if(mde==null)
                return;
            Individual ind = (Individual)mde.getResult();
            if(ind==null)
                return;
            otherSideTree.goTo(ind,"");
        }
    }//GEN-LAST:event_matchListComboBoxActionPerformed

    /**
     * Same search as the Next Match button, but without a warning when nothing is found.
     */
    private void matchPatternActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_matchPatternActionPerformed
        // Try to find an element to match the string in matchPattern
        if(locked)
        	return;

        myFamTree.getNextIndividual(matchPattern.getText());
    }//GEN-LAST:event_matchPatternActionPerformed



    /**
     * Overrides JPanel's version, so these listeners go to this class's own support object rather
     * than to the one Swing uses for its standard component property events.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

	public FamTree getMyFamTree() {
		return myFamTree;
	}
	
	/**
	 * Under the panel's lock, swaps in the new tree, seeds the descendant view from its selected
	 * individual, moves this listener from the old tree to the new one, queues a view update and
	 * fires "myFamTree". The argument must not be null, because its selection is read right away.
	 */
	public void setMyFamTree(FamTree myFamTree) {
             
   	 	synchronized(getMyTreeLock()){
   	 		
        FamTree oldMyFamTree = this.myFamTree;
        this.myFamTree = myFamTree;
        
        // need to select a valid individual to show the individual details
        // so the component starts from a valid position.
        if(myFamTree.getSelectedIndividual()!=null)
        {
            // If building the Individual fails, the error is printed and setup goes on, so the
            // tree is still attached.
            try{
              	Individual selectedIndividual;
              	selectedIndividual = new Individual(getMyFamTree().getSelectedIndividual(),getMyFamTree());
              	
				individualDescendentView1.setTopIndividual(selectedIndividual);
				  
				individualDescendentView1.buildIndividualTree();

			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        // Unhooks from the old tree first, so its events stop triggering updates in this browser.
        if(oldMyFamTree != null){
            oldMyFamTree.removePropertyChangeListener(this);
        }

        updateFromTree();

        myFamTree.addPropertyChangeListener(this);
        
        propertyChangeSupport.firePropertyChange("myFamTree", oldMyFamTree, myFamTree);	 
   	 		
   	 	}// synchronized

        
	}

   	/** Returns the AWT tree lock while this component is visible,
   	 *  otherwise this component itself.
   	 **/
    private Object getMyTreeLock() {
    	// Choosing the lock by visibility lets a hidden browser be set up without taking the AWT
    	// tree lock.
    	if(this.isVisible()){
    		// use the standard AWT tree lock of components
    		return getTreeLock();
    	}else{
    		// hidden and invisible - not running
    		return this; // just have some personal lock that is available
    	}
	}

	/**
	 * Fills the box with a heading item followed by every item in the list, then shows a count
	 * text. The box is editable while filling so that setSelectedItem can show text that is not
	 * one of the items. Example: a list of 3 leaves i at 4 and shows "Select from 4 items".
	 */
	private static void fillComboFromList(List list, JComboBox box, String heading){
     	   Iterator it = list.iterator();
     	   box.setEditable(true);
     	   box.removeAllItems();
     	   box.addItem(heading);
     	   int i=1; // title takes an item.
     	   while( it.hasNext() ){
     		   box.addItem(it.next());
     		   i++;
     	   }
     	   // Selecting index 0 fires an action event for the heading string, which
     	   // selectedPersonComboBoxActionPerformed ignores because it is not an Individual.
     	   box.setSelectedIndex(0);
     	   box.setSelectedItem(new StringBuffer().append("Select from ").append(i).append(" items").toString());
     	   box.setEditable(false);
      	
    }
        
	private void updateFromTree() {
		// doUpdateFromTree in the background
		BackgroundThread.setJobNeeded(BackgroundThread.famTreeUpdateFromTree, this);
	}
	
	/**
	 * Refreshes every view from the tree's current selection. A hidden browser only sets
	 * needDoUpdateFromTree and returns.
	 */
	void doUpdateFromTree() {

        // A hidden browser only records the request; paint queues famTreeUpdateFromTree again once it is painted.
        if(!isShowing()){
        	needDoUpdateFromTree=true;
        	return;
        }
        needDoUpdateFromTree=false;	
        
        // Raises the shared busy count; each early return below calls lessBusy first so the count
        // stays balanced.
        moreBusy();
        
        synchronized(getTreeLock()){
        System.err.println(
				new StringBuffer().append("FamTreeBrowser updateFromTree = ").append(
						myFamTree.getColorTypeName()).toString());        
	    // A tree with no file has not been opened yet: the title becomes "empty tree" and nothing
	    // else is updated.
	    if(myFamTree.getMyFile() == null){
	    	// not opened yet
	    	jInternalFrame1.setTitle("empty tree");
	    	lessBusy();
	    	return;
	    }
	    
	    // Any failure, including having no selected individual, falls back to the default picture.
	    try {
			new Individual(getMyFamTree().getSelectedIndividual(),getMyFamTree()).fetchMyPicture(selectedPersonPicture);
	    } catch (Exception e) {
			selectedPersonPicture.setImage("tree1.jpg");
		}
	   
	    try {
			jInternalFrame1.setTitle(myFamTree.getMyFile().getPath());
		} catch (RuntimeException e) {
			// keep the old title
		}
        
        selectedPersonComboBox.setSelectedItem(myFamTree.getSelectedIndividual());
			
        selectedPersonComboBox.validate();
        try{
            debugTextArea.setText(myFamTree.printSelectedToString());
        }catch(Exception e){}

        // With no selected individual the update stops here, after the title and debug text, and
        // the views keep their old content.
        try{
            if(myFamTree.getSelectedIndividual()==null){
                lessBusy();
                return;
            }
            familyView1.updateFromTree(new Individual(myFamTree.getSelectedIndividual(), myFamTree));
        }catch(Exception e){
        }
        pedigreeView1.updateFromTree(myFamTree);
        individualDescendentView1.setMyFamTree(myFamTree);

        // show the details starting from the selected individual
        try {
        	individualDescendentView1.setTopIndividual(new Individual(myFamTree.getSelectedIndividual(), myFamTree));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        
        // only need to redo the combo box if the tree has changed.
        try{
        	// The list is rebuilt only when the tree reports a change or a refill is still
        	// pending. treeChanged is cleared even when the box is hidden;
        	// selectedPersonComboBoxNeeded keeps the request until the box shows.
        	if(myFamTree.treeChanged || selectedPersonComboBoxNeeded){
        		myFamTree.treeChanged = false;
        		if(selectedPersonComboBox.isShowing()){
        			selectedPersonComboBoxNeeded = false;
                   	// fill the combo box with the tree's individuals
                	fillComboFromList(getMyFamTree().getReferencedObjecList("Individuals"), selectedPersonComboBox, "Individuals: ");
        		}else{
        			selectedPersonComboBoxNeeded = true;
        		}
        	}
        }catch(Exception e){
            new WarningFrame("problem filling brute force list",
                    new StringBuffer().append(e).toString());
        }

        validate();
        repaint();
        
        }// synchronized
        
        lessBusy();
        
	}        	
		
    /**
     * Limits the minimum width to 100.
     */
	public Dimension getMinimumSize(){
		Dimension retval = super.getMinimumSize();
		if(retval.width>100)
			retval.width = 100;
		return retval;
	}
	
    /**
     * Limits the preferred width to 100.
     */
	public Dimension getPreferredSize(){
		// Same cap as getMinimumSize, applied to the preferred width.
		Dimension retval = super.getPreferredSize();
		if(retval.width>100)
			retval.width = 100;
		return retval;
	}

	/**
	 * While unlocked this is the same lock as getMyTreeLock; while locked it is always this
	 * component.
	 */
	Object getMatchListTreeLock(){
		if(!locked){
			return getMyTreeLock(); // to see if we are visible
		}else{
			return this;
		}
	}
	
	/**
	 * Rebuilds the suggested-match list for the selected person. If the list is not showing, it
	 * only sets needDoUpdateMatchList for paint to pick up. A placeholder item is shown while
	 * getPossibleMatches runs.
	 */
	public void doUpdateMatchList() {
		
        if(!matchListComboBox.isShowing()){
        	needDoUpdateMatchList=true;
        	return;
        }
        needDoUpdateMatchList = false;
        		
	        try{
	            JComboBox box = matchListComboBox;
	            box.setEditable(true);
	            listBusy.setVisible(true);
	            box.removeAllItems();
	            try{
	                box.addItem("Computing likely matches");
	            }catch(Exception e){
	            	
	            }
                // Holds the lock from getMatchListTreeLock while matches are computed and the list
                // is rebuilt.
                synchronized(getMatchListTreeLock()){
	            mySortedSet = getPossibleMatches();
	            Iterator iter = mySortedSet.iterator();
	            String prefix = "";
	            String name = "";
	            String surName = "";
	            String suffix = "";
	            String nickname = "";
	            MatchedDataElement mde = null;
	            box.setEditable(true);
	            box.removeAllItems();
	            // The header shows the number of matches, and every match is added below: 30
	            // matches show "30 match(es)" followed by 30 entries.
	            box.addItem(new StringBuffer().append(
	            		mySortedSet.size()
	            		).append("  match(es)").toString());
	            // ii counts entries from 1, so ii==1 marks the first match in the set's order.
	            for (int ii = 0; iter.hasNext(); ) {
	                ii++;
	                // The list entry is the MatchedDataElement itself. A failure while reading the
	                // person's name parts is printed and the entry is still added.
	                try {
	                    mde = (MatchedDataElement)iter.next();
	                    mde.getResult();
	                    Element ele = mde.getResult().getElement();
	                    mde.getDegree();
	                    PersonalName person =
	                        (PersonalName)new Individual(ele, myFamTree).getPersonalNames().getPrimaryGenealogyDataElement(0);
	                    prefix = person.getPrefix().getEditableValue().getStringValue();
	                    name = person.getPersonalName().getEditableValue().getStringValue();
	                    surName = person.getSurName().getEditableValue().getStringValue();
	                    suffix = person.getSuffix().getEditableValue().getStringValue();
	                    nickname = person.getNickName().getEditableValue().getStringValue();
	                } catch (Exception e){
	                    e.printStackTrace();
	                    Element ele=null;
	                    float percent = 0.0F;
	                    name = e.toString();
	                    prefix = "";
	                    surName = "";
	                    suffix = "";
	                    nickname = "";
	                    GenealogyDataElement gde = null;
	                    // instead of failing with a weird name, just keep going.
	                }
	                box.addItem(mde);
                    // When a pass was requested, the other tree jumps to the first match; the flag
                    // is cleared at once so only one jump happens.
                    if(passMatchRightToLeft && ii==1){
                        passMatchRightToLeft=false;
                        Individual ind = (Individual)mde.getResult();
                        getOtherSideTree().goTo(ind);
                    }
	                
	            }
	            
	            listBusy.setVisible(false);
	            // Cleared again after the loop so an empty match set does not leave the request
	            // pending for a later rebuild.
	            passMatchRightToLeft=false;
	            
            }
        } catch(Exception e){
                // ignored
        }
        
    
        
    }

    /**
     * Asks the other tree for likely matches of this tree's selected individual, passing the other
     * tree's color name. It returns an empty set when there is no other tree or when the search
     * throws.
     */
    public TreeSet getPossibleMatches() {

        results = new Vector();
        FamTree treeToSearch;
	String streeToSearch;
	FamTree ft = getOtherSideTree();
	if( ft == null){
	   return new TreeSet(results);
	}else{
	   treeToSearch =ft ;
	   streeToSearch=getOtherSideTree().getColorTypeName();
	}

        
        try {

           return treeToSearch.getPossibleMatches( new Individual(myFamTree.getSelectedIndividual(), myFamTree),streeToSearch,null );
         
           
        } catch (Exception e1) {
			e1.printStackTrace();
		return new TreeSet();
       }
    }

    public FamTree getOtherSideTree() {
        return otherSideTree;
    }

    public void setOtherSideTree(FamTree anotherSideTree) {
        this.otherSideTree = anotherSideTree;
    }

    public void setOtherSideBrowser(FamTreeBrowser anotherSide) {
        otherSideBrowser=anotherSide;
    }

    /**
     * "VELLALIN_DONE" and "VELLALIN_RESOLVED" coming from a tree named "right" update only a
     * browser whose own tree is "right"; from any other tree they update every browser. For
     * example, a left browser ignores a DONE event from the right tree.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        if(evt.getNewValue().toString().equals("VELLALIN_DONE") || evt.getNewValue().toString().equals("VELLALIN_RESOLVED")){
            if(((FamTree) evt.getSource()).getColorTypeName().equals("right")){
                if(myFamTree.getColorTypeName().equals("right")){
                    // we are a RIGHT browser and the change was made on the RIGHT side
                    updateFromTree();
                }
            }else{
                // the change was not made on the RIGHT side
                updateFromTree();
            }
            
        }
        if(evt.getPropertyName().equalsIgnoreCase("changed")){
            updateFromTree();
            
        }
        if(evt.getPropertyName().equalsIgnoreCase("selectedIndividual")){
            updateFromTree();
            // Switches to the suggested-matches tab, then queues the match list rebuild for the
            // new selection.
            jTabbedPane2.setSelectedIndex(1); // list of matches
            // doUpdateMatchList in the background
            BackgroundThread.setJobNeeded(BackgroundThread.updateMatchList, this);
        }
        if(evt.getPropertyName().equalsIgnoreCase("debugMode")){
        	// The debug tab is added back at the end of the tab list or removed, following the new
        	// debug mode value.
        	if(evt.getNewValue().equals(new Boolean(true))){
        		// debug mode turned on
        		jTabbedPane1.addTab("Debug Print", debugViewPanel);
        		
        	}else{
        		// debug mode turned off
        		jTabbedPane1.remove(debugViewPanel);  		
        	} 
        }

    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Locks or unlocks this browser and its tree, turns the find and list controls off or on, and
     * swaps the top of the split pane between the find panel and the picture. The divider location
     * is saved first and restored last because swapping the top component can move it.
     */
    public void setLocked(boolean b) {
    	
        int loc = jSplitPane1.getDividerLocation();
        MatchingWindowGUI.getInstance().getBounds();
        synchronized (getMyTreeLock()) {
            myFamTree.setLocked(b);
            locked = b;
            nextMatchInDocButton.setEnabled(!b);
            nextPersonInDocButton1.setEnabled(!b);
            selectedPersonComboBox.setEnabled(!b);
            matchListComboBox.setEnabled(!b);
            if(locked){
                // show the picture instead of the find person panel while locked
                jSplitPane1.setTopComponent(selectedPersonPicture);
            }else{
                jSplitPane1.setTopComponent(findPersonPanel);
            }
        }

        jSplitPane1.setDividerLocation(loc);

    }

	/**
	 * The value goes to JSplitPane's proportional setter, where 0.0 is the top and 1.0 the bottom.
	 * It needs a paired browser to be set.
	 */
	public void passOnDivider1Position(double position) {
        otherSideBrowser.jSplitPane1.setDividerLocation(position);
	}

    public void passOnFamilyViewSplit(final int position){
        if(familyView1 != null) {
            familyView1.passOnFamilyViewSplit(position);
        } 
    }

	/**
	 * Busy counting is delegated to the single MatchingWindowGUI instance, so both browsers share
	 * one count.
	 */
	public void moreBusy(){
        MatchingWindowGUI.getInstance().moreBusy();
	}
	public void lessBusy(){
		MatchingWindowGUI.getInstance().lessBusy();
	}

	/**
	 * Starts from the superclass preferred size, so it skips the cap of 100 above and caps the
	 * width at 80 instead.
	 */
	public Dimension getMinSize() {
		Dimension dim = super.getPreferredSize();
		if(dim.width>80)
			dim.width=80;
		return dim;
	}
	
	/**
	 * After a normal paint, re-queues any updates deferred while parts were hidden. && binds
	 * tighter than ||, so the tree update is queued when the person list is showing and pending,
	 * or whenever needDoUpdateFromTree is set.
	 */
	public void paint(Graphics g){
		if(busy>0){
			return;
		}else{
			// schedule pending updates once we are getting painted.
			
			super.paint(g);
			if(matchListComboBox.isShowing() && needDoUpdateMatchList){
				BackgroundThread.setJobNeeded(BackgroundThread.updateMatchList, this);
			}
			if(selectedPersonComboBox.isShowing()
					&& selectedPersonComboBoxNeeded || needDoUpdateFromTree){
				BackgroundThread.setJobNeeded(BackgroundThread.famTreeUpdateFromTree, this);							
			}
		}
	}

	/**
	 * Read and cleared by the next doUpdateMatchList run, which then moves the other tree to the
	 * first match.
	 */
	public void setPassMatchRightToLeft(boolean b) {
		passMatchRightToLeft = b;
	}

}
