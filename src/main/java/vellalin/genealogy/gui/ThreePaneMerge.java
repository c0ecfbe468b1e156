/*
 * Shows one person's details from three family trees side by side (a left base, a middle output
 * and a right change source) and helps reconcile them row by row. Controls mark rows stale through
 * setNeedNewTrees and call updatefromtree, which hands the work to BackgroundThread.
 * update3paneFromTree then rebuilds each side's row list, rationalizeIndividualTrees inserts
 * replicated rows until the three lists align index for index, annotateDelta highlights rows that
 * still differ, and updateIndividualTrees places visible rows into the panels. Per-side state
 * lives in parallel fields addressed by the strings left, middle and right. Popup commands are
 * stacked by handlePopup and replayed by merge3paneAction.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vellalin.genealogy.GenealogyDataElement;
import vellalin.genealogy.GenealogyDataObject;
import vellalin.genealogy.GenealogyEquivalentView;
import vellalin.genealogy.GenealogyTreeElement;
import vellalin.genealogy.GenealogyValueInterface;
import vellalin.genealogy.GenealogyView;
import vellalin.genealogy.GenealogyViewContainer;
import vellalin.genealogy.GenealogyViewElement;
import vellalin.genealogy.GenealogyViewElement_Text;
import vellalin.genealogy.GenealogyViewPanels;
import vellalin.genealogy.Individual;
import vellalin.genealogy.MultimediaLink;
import vellalin.genealogy.Root;
import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.tools.MemoryTool;
import vellalin.tools.Watchdog;

import org.jdom.Element;

/**
 * Frame that owns the three trees, their row lists and the Swing panels showing them. It listens
 * to its own scroll bars, the view panes' property events and window events, and reports busy
 * state to MatchingWindowGUI.
 */
public class ThreePaneMerge extends JFrame
	implements
	IMenuUsingFrame, 
	PropertyChangeListener,
	ChangeListener,
	WindowListener,
	IUpdateFromTree,
	IFontOfContents,
	ColorManagement,
	IBusyIndicator {

	
	private static final long serialVersionUID = -4366023849299401551L;

	private static final int LEFT = 0;
	private static final int MIDDLE = 1;
	private static final int RIGHT = 2;
	
	/**
	 * Assigned only inside setRightTree; exitForm and dispose test it for null, while
	 * windowClosing and the first novice-mode setVisible call use it directly.
	 */
	private  MenuMaker myMenuMaker;

	/**
	 * The person each side's current rows were built for, recorded by buildIndividualTree after a
	 * successful fetch; checkSelf and annotateViewPanelVectorIcons compare rows against it.
	 */
	private Individual leftTopIndividual;
	private  Individual rightTopIndividual;
	private  Individual middleTopIndividual;

	/**
	 * Row lists per side, replaced on each rebuild; after rationalizeIndividualTrees the rows at
	 * the same index in all three lists describe the same item.
	 */
	private GenealogyViewPanels leftViewPanelVector;
	private GenealogyViewPanels rightViewPanelVector;
	private GenealogyViewPanels middleViewPanelVector;

	/**
	 * Collapse level per side used by checkInvisible while panels are filled: 0 means nothing is
	 * hidden, otherwise rows nested deeper than this level are skipped.
	 */
	int invisibilityLeft;
	int invisibilityMiddle;
	int invisibilityRight;
	
	/**
	 * The person each side's rows are fetched for, set by the setXTree methods; a person wrapping
	 * a null element stands in when no match could be found.
	 */
	private Individual selectedIndividualLeft;
	private Individual selectedIndividualMiddle;
	private Individual selectedIndividualRight;

	/**
	 * Set true by buildIndividualTrees so that the next annotateViewPanelVector call collapses
	 * multimedia rows; cleared after the first list is annotated.
	 */
	private boolean firstpassannotate = true;

	/**
	 * Set true at the end of update3paneFromTree; findUnresolvedReferencesBackground clears it and
	 * polls it to know when a page has been rebuilt.
	 */
	private boolean updateComplete;
	
	
	/**
	 * Guards the find button so only one search job is requested until findUnresolvedEnd runs.
	 */
	private boolean findUnresolvedRunning=false;
	/**
	 * Set first thing in dispose so a running search stops before touching the closed window.
	 */
	private boolean isDisposed=false;
	
	private FamTree leftTree;
	/**
	 * Listeners added through this class's addPropertyChangeListener land here, not in the
	 * listener list inherited from Component.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private FamTree mergeTree;
	private FamTree rightTree;
	
	/**
	 * Depth from the spinner; passed to every new GenealogyViewPanels and to createEmptyPanels.
	 */
	private int maxInfoDepth;
	private String typenameLeft[] = new String[20];
	private String typenameRight[] = new String[20];
	private String typenameMiddle[] = new String[20];
	/**
	 * Serializes update3paneFromTree and markPersonDoneButtonActionPerformed so closing the window
	 * cannot overlap a rebuild.
	 */
	private Object updateLock;

	/** Creates new form */
	public ThreePaneMerge() {
		// Lock is created before initComponents so no listener fired during layout finds it null.
		updateLock = new Object();
		initComponents();
		setTitle("Three-pane merge: ");
		setName("Three-pane merge: ");
		// Each vertical scroll model reports to stateChanged, which copies its value to all three
		// panes.
		jScrollPane1.getVerticalScrollBar().getModel().addChangeListener(this);
		jScrollPane2.getVerticalScrollBar().getModel().addChangeListener(this);
		jScrollPane3.getVerticalScrollBar().getModel().addChangeListener(this);
		maxInfoDepthSpinner.getModel();
	}
	/** Creates new form */
	
	public ThreePaneMerge(Merge model,Individual leftI, Individual middleI, Individual rightI) {
		// Builds against the model's trees, positioning each side on the given person instead of
		// on the tree's current selection.
		updateLock = new Object();
		// Merge's shared instance receives this frame's property events through
		// propertyChangeSupport.
		addPropertyChangeListener(Merge.self);
		 
		addWindowListener(this);
		initComponents();
		// The subpage combo stays hidden until a page with subpages is chosen.
		subpageSelectionComboBox.setVisible(false);
		setTitle("Three-pane merge: ");
		setName("Three-pane merge: ");
		if (model != null) {
			// Order matters: setLeftTree's fallback reads the right tree's selection, so right is
			// set first; setRightTree's updatefromtree call returns early while left and middle
			// are still null.
			setRightTree(model.getTreeRight(),rightI);
			setMiddleTree(model.getTreeMiddle(),middleI);
			setLeftTree(model.getTreeLeft(),leftI);
		}
		
		// Debug-mode changes arrive in propertyChange under the name debugMode.
		PreferencesManager.self.addDebugListener(this);
		
		// Outside debug mode the depth spinner panel and the show-empty toggle are hidden.
		if (!PreferencesManager.getDebugMode()){
			jPanel5.setVisible(false);
			showAllEmptyButton.setVisible(false);

		}
		jScrollPane1.getVerticalScrollBar().getModel().addChangeListener(this);
		jScrollPane2.getVerticalScrollBar().getModel().addChangeListener(this);
		jScrollPane3.getVerticalScrollBar().getModel().addChangeListener(this);
		
		SpinnerModel maxInfoDepthSpinnerModel = maxInfoDepthSpinner.getModel();
		// Setting 10 fires maxInfoDepthSpinnerStateChanged, which records maxInfoDepth but returns
		// before rebuilding because quietCombo still holds its initial true.
		maxInfoDepthSpinnerModel.setValue(new Integer(10));
		setPageTitles();
		
		ColorManager.add(this);
		setPanelRole();
		// From here on combo and spinner changes trigger rebuilds.
		quietCombo=false;
		// First full build, now that all three trees are set.
		updatefromtree();
		this.setVisible(true);
		}
	
	/** Creates new form */
	
	public ThreePaneMerge(Merge model) {
		// Same setup as the constructor above, but each side starts from its tree's current
		// selection.
		updateLock = new Object();
		addPropertyChangeListener(Merge.self);

		addWindowListener(this);
		initComponents();
		subpageSelectionComboBox.setVisible(false);
		setTitle("Three-pane merge: ");
		setName("Three-pane merge: ");
		if (model != null) {
			// Right first, because setMiddleTree(FamTree) moves the output tree to the right
			// tree's selected person and setLeftTree falls back to the right tree's selection.
			setRightTree(model.getTreeRight());
			setMiddleTree(model.getTreeMiddle());
			setLeftTree(model.getTreeLeft());
		}
		PreferencesManager.self.addDebugListener(this);

		if (!PreferencesManager.getDebugMode()){
			jPanel5.setVisible(false);
			showAllEmptyButton.setVisible(false);

		}
		jScrollPane1.getVerticalScrollBar().getModel().addChangeListener(this);
		jScrollPane2.getVerticalScrollBar().getModel().addChangeListener(this);
		jScrollPane3.getVerticalScrollBar().getModel().addChangeListener(this);
		SpinnerModel maxInfoDepthSpinnerModel = maxInfoDepthSpinner.getModel();
		maxInfoDepthSpinnerModel.setValue(new Integer(10));
		setPageTitles();

		ColorManager.add(this);
		setPanelRole();
		quietCombo=false;
		updatefromtree();
		setIconImage(ImageHelper.getImageNamed("tree2.jpg"));
		this.setVisible(true);
	}
	
	/**
	 * Fills the page combo with one label per page, appending the {empty} marker when no side has
	 * rows on that page; pageSelectionBusy keeps pageSelectionComboBoxActionPerformed from
	 * reacting while items are swapped.
	 */
	private void setPageTitles() {
		pageSelectionBusy=true;
		List list = new Vector();

		// Subpage -1 asks for the whole page rather than one subpage.
		for (int i=0; i<Individual.maxPage(); i++){
			list.add(Individual.getPageName(i) + emptyPage(i,-1));
		}
		fillComboFromList(list,pageSelectionComboBox);
		pageSelectionComboBox.setSelectedIndex(pageSelection);
		pageSelectionBusy=false;
	}
	
	/**
	 * Last page whose subpage titles were built; updateIndividualTree rebuilds the subpage combo
	 * only when pageSelection differs from it.
	 */
	private int oldPageSelection;
	/**
	 * Shows the subpage combo filled with titles for pages that have subpages and hides it
	 * otherwise, with pageSelectionBusy suppressing the combo's handler meanwhile.
	 */
	private void setSubPageTitles(int pageSelection, JComboBox subpageSelectionComboBox) {
		pageSelectionBusy=true;
		oldPageSelection = pageSelection;
		int size = Individual.maxSubPage(pageSelection);
		if (size > 0) {
			List list = new Vector();
			
			for (int i = 0; i < Individual.maxSubPage(pageSelection); i++) {
				list.add(Individual.getSubPageName(pageSelection, i) + emptyPage(pageSelection, i));
			}
			fillComboFromList(list, subpageSelectionComboBox);
			subpageSelectionComboBox.setVisible(true);
			// subpageSelection must lie inside the new list or JComboBox throws
			// IllegalArgumentException, which is why the search loop wraps its own selection calls
			// in try blocks.
			subpageSelectionComboBox.setSelectedIndex(subpageSelection);
		}
		else {
			subpageSelectionComboBox.setVisible(false);
		}
		pageSelectionBusy=false;
	}

	/**
	 * Returns the suffix "  {empty}" only when all three sides report the page as empty, otherwise
	 * an empty string.
	 */
	private String emptyPage(int pageSelection, int subPageSelection) {
		if (emptyPage(pageSelection,subPageSelection,"left") 
			&& emptyPage(pageSelection,subPageSelection,"middle") 
				&& emptyPage(pageSelection,subPageSelection,"right")) return "  {empty}";
		return "";
	}

	/**
	 * Fetches the side's rows into a throwaway list just to get the boolean that
	 * fetchViewPanelsWithParents returns, which is taken as the emptiness answer.
	 */
	private boolean emptyPage(int pageSelection, int subpageSelection, String which) {
		GenealogyViewPanels temp = new GenealogyViewPanels(maxInfoDepth);
		Individual si = getSelectedIndividual(which);
		try{
			return si.fetchViewPanelsWithParents(0, false, pageSelection, subpageSelection, temp, isShowEmpty());
		}
		catch(Exception e){
			System.out.println(e.toString());
		}
			// Any failure, including a null selected person, counts as empty so the label still
			// gets built.
			return true;
	}

		/** This method is called from within the constructor to
		 * initialize the form.
	*/
	private void initComponents() {
		// Standard form setup; the panes built here are wired to listeners at the end of each
		// constructor.
		jToolBar1 = new javax.swing.JToolBar();
		showAllEmptyButton = new javax.swing.JToggleButton();
		jPanel4 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		maxInfoDepthSpinner = new javax.swing.JSpinner();
		jPanel6 = new javax.swing.JPanel();
		leftLabel = new javax.swing.JLabel();
		rightLabel = new javax.swing.JLabel();
		editedLabel = new javax.swing.JLabel();
		containerLabel = new javax.swing.JLabel();
		titleLabel = new javax.swing.JLabel();
		emptyLabel = new javax.swing.JLabel();
		miscLabel = new javax.swing.JLabel();
		busyPicturePanel = new vellalin.genealogy.gui.PictureBackgroundPanel();
		findPanel = new javax.swing.JPanel();
		findUnresolvedJButton = new javax.swing.JButton();
		donePane = new javax.swing.JPanel();
		markPersonDoneButton = new javax.swing.JButton();
		updateButton1 = new javax.swing.JButton();
		jPanel3 = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		jToolBar2 = new javax.swing.JToolBar();
		jPanel2 = new javax.swing.JPanel();
		leftFileLabel = new javax.swing.JLabel();
		middleFileLabel = new javax.swing.JLabel();
		rightFileLabel = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		jSplitPane1 = new javax.swing.JSplitPane();
		jSplitPane2 = new javax.swing.JSplitPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		leftPanel = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		middlePanel = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		rightPanel = new javax.swing.JPanel();
		jToolBar3 = new javax.swing.JToolBar();
		pageSelectionComboBox = new javax.swing.JComboBox();
		subpageSelectionComboBox = new javax.swing.JComboBox();

		// The adapter calls exitForm; frames built with a model also register this as a
		// WindowListener, so closing reaches both exitForm and windowClosing, each ending in
		// dispose.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});
			jToolBar1.setFloatable(false);
			jToolBar1.setPreferredSize(new Dimension(136, 66));
			showAllEmptyButton.setText("Show All Empty");
			showAllEmptyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					showAllEmptyButtonActionPerformed(evt);
				}
			});

			jToolBar1.add(showAllEmptyButton);

			jPanel5.setBorder(new TitledBorder("MaxInfoDepth"));
			maxInfoDepthSpinner.setToolTipText("How deep to search the tree.");
			// Starting value only; the model constructors change it to 10.
			maxInfoDepthSpinner.setValue(new Integer(1));
			maxInfoDepthSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {
					maxInfoDepthSpinnerStateChanged(evt);
				}
			});

			jPanel5.add(maxInfoDepthSpinner);

			jPanel4.add(jPanel5);

			jPanel6.setBorder(new TitledBorder("Color Key"));
			leftLabel.setText("Left ");
			leftLabel.setToolTipText("Color of data that came from Left File");
			jPanel6.add(leftLabel);

			rightLabel.setText("Right");
			rightLabel.setToolTipText("Color of data that came from Right File");
			jPanel6.add(rightLabel);

			editedLabel.setText("Edited");
			editedLabel.setToolTipText("Color of data that has been hand edited");
			jPanel6.add(editedLabel);

			containerLabel.setText("Container");
			containerLabel.setToolTipText("Contains data of one type");
			jPanel6.add(containerLabel);

			titleLabel.setText("Title");
			titleLabel.setToolTipText("Contains data of different types.");
			jPanel6.add(titleLabel);

			emptyLabel.setText("Empty");
			emptyLabel.setToolTipText("Place holders with no data (yet)");
			jPanel6.add(emptyLabel);

			miscLabel.setText("Other");
			miscLabel.setToolTipText("Color of things we haven't categorized, yet");
			jPanel6.add(miscLabel);

			jPanel4.add(jPanel6);

			busyPicturePanel.setMaximumSize(new Dimension(32, 32));
			busyPicturePanel.setMinimumSize(new Dimension(10, 10));
			busyPicturePanel.setPreferredSize(new Dimension(32, 32));
			jPanel4.add(busyPicturePanel);

			findUnresolvedJButton.setText("Find Unresolved Difference");
			findUnresolvedJButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					findUnresolvedJButtonActionPerformed(evt);
				}
			});

			findPanel.add(findUnresolvedJButton);

			jPanel4.add(findPanel);

			markPersonDoneButton.setText("Mark Person Done");
			markPersonDoneButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					markPersonDoneButtonActionPerformed(evt);
				}
			});

			donePane.add(markPersonDoneButton);

			jPanel4.add(donePane);

			updateButton1.setText("Update");
			updateButton1.setToolTipText("Rebuild Display From Database");
			jPanel4.add(updateButton1);
			// Hidden until a done toggle in propertyChange calls updatefromtreelater;
			// update3paneFromTree hides it again.
			updateButton1.setVisible(false);

			updateButton1.setBackground(new Color(200, 100, 100));
			updateButton1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					updateButton1ActionPerformed(evt);
				}
			});

	
			jToolBar1.add(jPanel4);

			getContentPane().add(jToolBar1, BorderLayout.NORTH);

			jPanel3.setLayout(new BorderLayout());
			jPanel7.setLayout(new BorderLayout());
			jToolBar2.setBorder(null);
			jToolBar2.setFloatable(false);
			jPanel2.setLayout(new BorderLayout());

			leftFileLabel.setText("Left Input File (base)");
			jPanel2.add(leftFileLabel, BorderLayout.WEST);

			middleFileLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			middleFileLabel.setText("Output (Merge) File");
			jPanel2.add(middleFileLabel, BorderLayout.CENTER);

			rightFileLabel.setText("Right Input File (Change source)");
			jPanel2.add(rightFileLabel, BorderLayout.EAST);

			jToolBar2.add(jPanel2);

			jPanel7.add(jToolBar2, BorderLayout.NORTH);

			jPanel1.setLayout(new BorderLayout());

			// Initial divider positions; reshape and update3paneFromTree reset them to thirds of
			// the width.
			jSplitPane1.setDividerLocation(300);
			jSplitPane1.setResizeWeight(0.666);
			jSplitPane2.setDividerLocation(150);
			jSplitPane2.setResizeWeight(0.5);
			// Giving all three scroll panes the same always-on horizontal bar keeps their
			// viewports alike, which matters because stateChanged applies one vertical value to
			// all three.
			jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			jScrollPane1.setViewportView(leftPanel);

			jSplitPane2.setLeftComponent(jScrollPane1);

			jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			jScrollPane2.setViewportView(middlePanel);

			jSplitPane2.setRightComponent(jScrollPane2);

			jSplitPane1.setLeftComponent(jSplitPane2);

			jScrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			jScrollPane3.setViewportView(rightPanel);

			jSplitPane1.setRightComponent(jScrollPane3);

			jPanel1.add(jSplitPane1, BorderLayout.CENTER);

			jPanel7.add(jPanel1, BorderLayout.CENTER);

			jPanel3.add(jPanel7, BorderLayout.CENTER);

			jToolBar3.setBorder(new TitledBorder("Detail Page Type"));
			pageSelectionComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					pageSelectionComboBoxActionPerformed(evt);
				}
			});

			subpageSelectionComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					subpageSelectionComboBoxActionPerformed(evt);
				}
			});

			jToolBar3.add(pageSelectionComboBox);

			jToolBar3.add(subpageSelectionComboBox);

			jPanel3.add(jToolBar3, BorderLayout.NORTH);

			getContentPane().add(jPanel3, BorderLayout.CENTER);

			pack();
	}

	/**
	 * Runs the rebuild directly on the event thread instead of going through BackgroundThread.
	 */
	protected void updateButton1ActionPerformed(ActionEvent evt) {
			update3paneFromTree();
		
	}
	/**
	 * The button is disabled and darkened until findUnresolvedEnd restores it.
	 */
	private void findUnresolvedJButtonActionPerformed(ActionEvent evt) {
		if (!findUnresolvedRunning) {
			findUnresolvedRunning = true;
			findUnresolvedJButton.setEnabled(false);
			findUnresolvedJButton.setBackground(Color.darkGray);
			BackgroundThread.setJobNeeded(BackgroundThread.findUnresolved, this);
		}
	}
	/**
	 * Restores the find button and beeps to signal that the search finished.
	 */
	private void findUnresolvedEnd() {
		findUnresolvedRunning=false;	
		findUnresolvedJButton.setEnabled(true);
		findUnresolvedJButton.setBackground(this.getBackground());
		Toolkit.getDefaultToolkit().beep();
	}
	
	/**
	 * Set by annotateDelta whenever a highlighted row counts as an unresolved difference; read by
	 * the search loop after each page.
	 */
	private boolean unresolvedDifferenceFound;
	/**
	 * While true, the page, subpage and depth handlers record nothing or return before rebuilding;
	 * it starts true so changes made during construction do not rebuild.
	 */
	private boolean quietCombo=true;
	/**
	 * Visits every page and subpage and, for each one whose combo label lacks the {empty} marker,
	 * rebuilds the view and waits for it, stopping on the first page where annotateDelta flagged a
	 * difference so that page stays shown. When none is found it returns to page 0 and tells the
	 * user.
	 */
	public void findUnresolvedReferencesBackground() {
		unresolvedDifferenceFound=false;
		// The pageSelection and subpageSelection fields themselves are the loop counters, so each
		// rebuild uses the page being visited.
		for (pageSelection=0; pageSelection<Individual.maxPage(); pageSelection++) {
			setSubPageTitles(pageSelection, subpageSelectionComboBox);
			// a page without subpages is still visited once, as subpage 0
			for (subpageSelection=0; subpageSelection==0 || subpageSelection<Individual.maxSubPage(pageSelection); subpageSelection++) {
				// The inner loop visits subpage 0 even when a page has none, so a page with three
				// subpages is visited as 0, 1 and 2, and a page with none as 0 only.
				setNeedNewTrees();
				//wait for update to finish
				updateComplete = false;
				// Keeps the combo handlers from starting their own rebuilds while the loop changes
				// the selections.
				quietCombo=true;
				try{
					// Index 0 is never set here; the subpage combo is left on whatever it showed.
					if (subpageSelection>0)subpageSelectionComboBox.setSelectedIndex(subpageSelection);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				quietCombo=true;
				updateComplete = false;
				// Selecting the page in the combo only updates its label; the handler returns
				// because quietCombo is true.
				pageSelectionComboBox.setSelectedIndex(pageSelection);
				// Skips pages whose label carries the {empty} marker; the subpage label is checked
				// only when the page has subpages.
				if (
						pageSelectionComboBox
						.getSelectedItem()
						.toString()
						.indexOf("empty") < 0
						&& (Individual.maxSubPage(pageSelection) == 0
						|| subpageSelectionComboBox
						.getSelectedItem()
						.toString()
						.indexOf("empty") < 0)
						) {
					// Stops at once if the window was closed during the search.
					if (isDisposed) {
						return;
					} else {
						updatefromtree();
					}
					// Polls updateComplete every 200 ms for at most 500 tries, about 100 seconds,
					// before moving on regardless.
					int tries = 500;
					while (!updateComplete && --tries >= 0) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					//Give trees a chance to complete
					try {
						// Extra pause after the rebuild before the difference flag is read.
						Thread.sleep(800);
					} catch (InterruptedException e) {
					}
				}
				// On a hit, the combos are put back on the page being visited and the combo
				// handlers re-enabled.
				if (unresolvedDifferenceFound){//quick exit if we found one
					this.pageSelectionComboBox.setSelectedIndex(this.pageSelection); 
					try {
						this.subpageSelectionComboBox.setSelectedIndex(this.subpageSelection);
					} catch (Exception e) {
					}
					quietCombo=false;
					findUnresolvedEnd();
					return;	
				}
			}
			if(unresolvedDifferenceFound){
				findUnresolvedEnd();
				return;}}
		// No difference anywhere: flicker the frame, return to the first page and rebuild it.
		blink();
		pageSelection=0;
		subpageSelection=0;
		pageSelectionComboBox.setSelectedIndex(pageSelection);
		setNeedNewTrees();
		updatefromtree();
		quietCombo=false;
		findUnresolvedEnd();
		// The warning suggests marking the person done, which markPersonDoneButtonActionPerformed
		// does.
		new WarningFrame("No differences found", "maybe you want to mark this person done");
	}
	

	private void markPersonDoneButtonActionPerformed(ActionEvent evt) {
		// Holding updateLock waits for any rebuild in progress before the window is closed.
		synchronized(updateLock){
		// Marks the right side's top person done, then refreshes and raises ProgressManager before
		// closing this frame.
		getTopIndividual("right").setDone(true);
		ProgressManager.self.updateFromTree();
		ProgressManager.self.toFront();
		ProgressManager.self.setVisible(true);
		this.windowClosing(new WindowEvent(this,0));}
	}

	/**
	 * Ignored while a combo is being refilled or while the search loop drives the combos.
	 */
	protected void subpageSelectionComboBoxActionPerformed(
			ActionEvent evt) {
				if (pageSelectionBusy) return;
				if (quietCombo)return;
				subpageSelection = subpageSelectionComboBox.getSelectedIndex();
				setNeedNewTrees();
				updatefromtree();
			}

	/* paged detail section */
	private boolean pageSelectionBusy;
	

	/**
	 * Ignored while a combo is being refilled or while the search loop drives the combos;
	 * otherwise switches page and rebuilds.
	 */
	private void pageSelectionComboBoxActionPerformed(ActionEvent evt) {
		if (pageSelectionBusy) return;
		if (quietCombo) return;
		pageSelection = pageSelectionComboBox.getSelectedIndex();
		pageTitle = Individual.getPageName(pageSelection);

		// Only the event page shows the subpage combo here; updateIndividualTree refills it when
		// the page changes.
		if (pageSelection == Individual.eventSelection) {
			subpageSelectionComboBox.setVisible(true);
		}
		else {
			subpageSelectionComboBox.setVisible(false);
		}
		setNeedNewTrees();
		updatefromtree();
	}

	private String pageTitle;
	private int pageSelection;
	private int subpageSelection=0;

	/**
	 * The depth is stored even while quiet, so later rebuilds use it.
	 */
	private void maxInfoDepthSpinnerStateChanged(ChangeEvent evt) {
		try {
			java.lang.Integer value;
			value = (java.lang.Integer) maxInfoDepthSpinner.getModel().getValue();
			maxInfoDepth = value.intValue();
		}
		catch (Exception e) {
		}
		if (quietCombo)return;
		setNeedNewTrees();
		updatefromtree();
	}

	/**
	 * Does not set needNewTrees, so unless a rebuild is already pending only the empty-row
	 * filtering in updateIndividualTrees sees the new toggle state.
	 */
	private void showAllEmptyButtonActionPerformed(ActionEvent evt) {
		updatefromtree();
	}

	/** Exit the Application */
	final void exitForm(WindowEvent evt) {
	     // Unregisters the window from the menu maker before disposing.
	     if (myMenuMaker != null) myMenuMaker.removeWindow(this); 
		dispose();
	}

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {
	     // Opens an empty frame with no trees, so updatefromtree is never reached.
	     new ThreePaneMerge().show();
	}

		/**
	 * Adds a PropertyChangeListener to the listener list.
	 * @param l The listener to add.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Goes to this class's own support object, which is also what dispatches to Merge.self.
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 * @param l The listener to remove.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	public FamTree getLeftTree() {
		return leftTree;
	}

	
	/**
	 * Positions the left tree on the output tree's person, trying in turn: its reference id, the
	 * output person's name, the right tree's person's name, and finally a placeholder person with
	 * no element.
	 */
	public void setLeftTree(FamTree leftTree) {
		FamTree oldLeftTree = this.leftTree;
		this.leftTree = leftTree;
		// Needs mergeTree to be set already; otherwise the exception moves straight to the
		// name-based fallbacks.
		try{leftTree.gotoIndividualByRefId(new Individual(mergeTree.getSelectedIndividual(),leftTree));
		setSelectedIndividual("left",new Individual(leftTree.getSelectedIndividual(),leftTree));}
		catch (Exception e){
			try {
			leftTree.goToIndividualNamed(new Individual(mergeTree.getSelectedIndividual(),leftTree).toString());
			setSelectedIndividual("left",new Individual(leftTree.getSelectedIndividual(),leftTree));
			} catch (Exception e2) {
				try {
				leftTree.goToIndividualNamed(new Individual(rightTree.getSelectedIndividual(),leftTree).toString());
				}
				catch (Exception e3) {
					// A person built on a null element is the placeholder that buildIndividualTree
					// treats as having only empty rows.
					Element noel = null;
					Individual nobody = null;
					try {
					nobody = new Individual(noel,leftTree);
					} catch (Exception e1) {
					
						e1.printStackTrace();
					}
					setSelectedIndividual("left",nobody);
				
					return;
				}
				
				try {
					Individual ind = new Individual(getTree("left").getSelectedIndividual(), getTree("left"));
					setSelectedIndividual("left", ind);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// Only the fallback path ends here with setNeedNewTrees; the first path leaves the
			// flag as it was.
			setNeedNewTrees();
		}
	}
	/**
	 * Positions the left tree on the given person, falling back to the right tree's person by
	 * name, and then to the placeholder person.
	 */
	public void setLeftTree(FamTree leftTree, Individual leftI) {
		FamTree oldLeftTree = this.leftTree;
		this.leftTree = leftTree;
		try {
			// Needs rightTree to be set already for the fallback, which is why constructors set
			// the right side first.
			leftTree.goTo(leftI);
		} catch (Exception e) {
			try {
				leftTree.goToIndividualNamed(new Individual(rightTree.getSelectedIndividual(),leftTree).toString());
			} catch (Exception e2) {
				// Placeholder selection: no element, so the side shows empty rows only; the method
				// returns before setNeedNewTrees.
				Element noel = null;
				Individual nobody = null;
				try {
					nobody = new Individual(noel, leftTree);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				setSelectedIndividual("left", nobody);
				return;
			}
		}
		// Whatever the tree ended up on becomes the left selection.
		try {
			Individual ind = new Individual(getTree("left").getSelectedIndividual(), getTree("left"));
			setSelectedIndividual("left", ind);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		setNeedNewTrees();
	}


	public FamTree getMergeTree() {
		return mergeTree;
	}

	
	/**
	 * Uses middleI itself as the selection, then moves the output tree onto that person.
	 */
	public void setMiddleTree(FamTree mergeTree,Individual middleI) {
		FamTree oldMergeTree = this.mergeTree;
		this.mergeTree = mergeTree;
		try {
			setSelectedIndividual("middle", middleI);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try{
			// Failure to position the output tree is shown to the user but does not stop the
			// setup.
			mergeTree.goTo(middleI);
		}
		catch (Exception e){
			new WarningFrame("could not set selected person in output", "this probably is a big problem");			
		}
		setNeedNewTrees();
	}
	/**
	 * Takes the output tree's current selection, then moves the tree to the right tree's selected
	 * person, so rightTree must already be set.
	 */
	public void setMiddleTree(FamTree mergeTree) {
		FamTree oldMergeTree = this.mergeTree;
		this.mergeTree = mergeTree;
		try {		
			Individual ind = new Individual(this.getTree("middle").getSelectedIndividual(), this.getTree("middle"));
			setSelectedIndividual("middle", ind);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try{
			mergeTree.goTo(new Individual(rightTree.getSelectedIndividual(),rightTree));
		}
		catch (Exception e){
			new WarningFrame("could not set selected person in output", "this probably is a big problem");			
		}
		setNeedNewTrees();
	}
	/**
	 * Side names match case-insensitively; unlike getViewPanelVector, the alias merge is not
	 * accepted here.
	 */
	public FamTree getTree(String which) {
		if (which.equalsIgnoreCase("left")) return leftTree;
		else if (which.equalsIgnoreCase("right")) return rightTree;
		else if (which.equalsIgnoreCase("middle")) return mergeTree;
		else throw new RuntimeException("getTree " + which + " not implemented");
		}
	public FamTree getRightTree() {
		return rightTree;
	}

	
	/**
	 * Besides selecting the person, titles the frame after the right tree's person and builds the
	 * menu bar; the closing updatefromtree does nothing until the other two trees are set.
	 */
	public void setRightTree(FamTree rightTree,Individual rightI) {
		FamTree oldRightTree = this.rightTree;
		this.rightTree = rightTree;
		try {
			setSelectedIndividual("right", rightI);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try{
			// Any failure here is ignored, which leaves myMenuMaker null if the menu bar was not
			// built.
			setTitle(getName()+": "+new Individual(rightTree.getSelectedIndividual(),rightTree));
			myMenuMaker = MenuMaker.makeJMenuBar(this);
	        
		} catch(Exception e){}
		setNeedNewTrees();
		updatefromtree();
	}
	/**
	 * Same as the two-argument form, but the selection comes from the right tree's current person.
	 */
	public void setRightTree(FamTree rightTree) {
		FamTree oldRightTree = this.rightTree;
		this.rightTree = rightTree;
		try {
			Individual ind = new Individual(this.getTree("right").getSelectedIndividual(), this.getTree("right"));
			setSelectedIndividual("right", ind);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try{
			setTitle(getName()+": "+new Individual(rightTree.getSelectedIndividual(),rightTree));
			myMenuMaker = MenuMaker.makeJMenuBar(this);
		} catch(Exception e){}
		setNeedNewTrees();
		updatefromtree();
	}
	public int getMaxInfoDepth() {
		return maxInfoDepth;
	}
	
	/**
	 * These three overloads answer whether a row counts as empty; with Show All Empty pressed
	 * nothing does, so every row is shown.
	 */
	private boolean checkEmpty(GenealogyView gdv) {
		if (isShowEmpty())return false;
		else return gdv.isEmpty();
	}
	private boolean checkEmpty(GenealogyViewElement_Text gdv) {
		if (isShowEmpty())return false;
		else return gdv.isEmpty();
	}
	private boolean checkEmpty(GenealogyViewContainer gdcv) {
		if (isShowEmpty())return false;
		else return gdcv.isEmpty();
	}
	/**
	 * Tracks collapsed subtrees per side while rows are walked in order. Example: a collapsed row
	 * at level 2 sets the level to 2 and is shown; a following level-3 row is hidden; the next
	 * level-2 or level-1 row is shown and resets the level to 0 if expanded or to its own level if
	 * collapsed.
	 */
	private boolean checkInvisible(GenealogyView gdcv, String which) {
		// A row at or above the collapse level ends the hidden run and is itself shown.
		if (getInvisibility(which) >= gdcv.getNestLevel()) {
			if (!gdcv.isExpand()) {
				setInvisibility(which, gdcv.getNestLevel());
			}
			else {
				setInvisibility(which, 0);
			}
			return false;
		}
		else if (getInvisibility(which) != 0) {
			return true;
		}
		else { //if(getInvisibility(which)==0)  go on
			// Nothing hidden so far; a collapsed row starts hiding the rows nested under it.
			if (!gdcv.isExpand()) {
				setInvisibility(which, gdcv.getNestLevel());
			}
			return false;
		}
	}
	
	/**
	 * The toggle button's state is the single source for whether empty rows are shown.
	 */
	private boolean isShowEmpty() {
		return this.showAllEmptyButton.isSelected();
	}
	
	/**
	 * Unlike the spinner handler, this ignores quietCombo and always rebuilds.
	 */
	public void setMaxInfoDepth(int maxInfoDepth) {
		int oldMaxInfoDepth = this.maxInfoDepth;
		this.maxInfoDepth = maxInfoDepth;
		setNeedNewTrees();
		updatefromtree();
	}
	
	/**
	 * Rows take the panel's font as they are added.
	 */
	void addInside(Component acomponent, JPanel myPanel) {
		acomponent.setFont(myPanel.getFont());
		myPanel.add(acomponent);
	}
	/**
	 * Annotates left first, so only the left list gets the first-pass multimedia collapse, then
	 * highlights differences; annotateDelta failures are logged and do not abort the update.
	 */
	private void annotateViewPanelVectors(){
		int i=this.annotateViewPanelVector(getPanel("left"),getViewPanelVector("left"),"left",true,this.getTopIndividual("left"));
		i=this.annotateViewPanelVector(getPanel("right"),getViewPanelVector("right"),"right",true,this.getTopIndividual("right"));
		i=this.annotateViewPanelVector(getPanel("middle"),getViewPanelVector("middle"),"middle",true,this.getTopIndividual("middle"));			
		// Difference highlighting needs all three lists annotated and aligned.
		try{this.annotateDelta();}
		catch (RuntimeException e){
			System.out.println("annotateDelta failed");
			e.printStackTrace();
		}	
	}
	
	/**
	 * Walks the components actually placed in the panel, not the row list, updating icons and
	 * listeners and marking the row of the side's top person. Every component must be a
	 * GenealogyDataElementViewPane or the cast throws up to update3paneFromTree. Returns the
	 * number of components visited.
	 */
	public int annotateViewPanelVectorIcons(JPanel myPanel, GenealogyViewPanels aList,String title
					, boolean top, Individual me) {
		int i=0;
		// Iterates a copy of the panel's children rather than the live component list.
		Component[] list = myPanel.getComponents();
		Vector vec = new Vector();
		for (int j=0; j<list.length; j++) {
			vec.add(list[j]);
		}
		Iterator en = vec.iterator();
		GenealogyView gv = null;
		while (en.hasNext()) {
			GenealogyDataElementViewPane gdevp = (GenealogyDataElementViewPane) en.next();
			if (gdevp != null) {
				gdevp.updateIcons();
				// Only left-side rows keep their open/close control, matching propertyChange,
				// which expands only rows of the left tree.
				if (!myPanel.equals(leftPanel)) gdevp.setOpenCloseVisible(false);
				// Removing before adding keeps this frame from being registered twice after
				// repeated updates.
				gdevp.removePropertyChangeListener(this);
				gdevp.addPropertyChangeListener(this);
				gdevp.setFont(getFont());
				gv = gdevp.getGenealogyDataView();
				gdevp.setResolved(gv.isResolved());
				
				GenealogyDataElement gde = gv.getGenealogyDataElement();
				if (gde instanceof Individual) {
					Individual ind = (Individual) gde;
					// Placeholder persons (null element) are never marked as self.
					if (ind.equals(me)&& ind.getElement()!=null) gdevp.setSelf();
				}	
			}
			else { //if(gdevp!=null)
				// A row without a view pane is reported but counted, so the returned count still
				// matches the component count.
				new Exception("reconciler error").printStackTrace();
				new WarningFrame("reconciler error", "");
			}
			i++;
		}	
		return i;
	}
	
	/**
	 * Syncs each row's pane with its view (expand state, row index) and computes connector lines;
	 * the index set here is what getTargetInOutput and getParentGenealogyViewOf later rely on.
	 * Returns the row count.
	 */
	public int annotateViewPanelVector(JPanel myPanel, GenealogyViewPanels aList,String title
				, boolean top, Individual me) {
		if (top) {
			// Clears the panel; updateIndividualTrees refills it afterwards.
			myPanel.removeAll();
			int i = 0;
		}
		int i=0;
		Iterator en = aList.iterator();
		GenealogyView gv = null;
		while (en.hasNext()) {
			gv = (GenealogyView) en.next();
			GenealogyDataElementViewPane gdevp = gv.getMyView();
			if (gdevp != null) {
				gdevp.setExpand(gv.isExpand());
				// Only on the first list annotated after a rebuild: rows holding a MultimediaLink
				// are collapsed in the left list at the same index.
				if (firstpassannotate) {
					GenealogyDataElement gde = gv.getGenealogyDataElement();
					if (gde instanceof MultimediaLink)getViewPanelVector("left").getGenealogyView(i).setExpand(false);
				}
				// Index equals the position in the aligned list, so the same index finds the
				// counterpart row on the other sides.
				gdevp.setIndex(i);
			}
			else { //if(gdevp!=null)
				new Exception("reconciler error").printStackTrace();
				new WarningFrame("reconciler error", "");
			}
			i++;
		}
		// Later lists in the same update skip the multimedia collapse.
		firstpassannotate=false;
		// working back from the last row, mark the connector lines between each row and the rows above it
	for (int rowIndex = i-1 ; rowIndex >=0; rowIndex--) {
			// Example with levels 0,1,2,2,1: for the last row at level 1, rows 3 to 1 get
			// connectAbove and connectBelow at column 1, and row 0 (level 0) gets only
			// connectBelow before the loop stops, drawing one vertical line from row 0 to row 4.
			GenealogyView meView=aList.getGenealogyView(rowIndex);
			int mylevel = meView.getNestLevel();
			// Every row must have a view pane, and its connect arrays must be longer than the
			// deepest nest level.
			meView.getMyView().connectAbove[mylevel]=true;

		for(int j = rowIndex - 1 ; j>=0; j--) {
				GenealogyView him=aList.getGenealogyView(j);
				him.getMyView().connectBelow[mylevel]=true;
				// The first shallower row is the parent; the line ends there.
				if(him.getNestLevel()<mylevel)break;
				him.getMyView().connectAbove[mylevel]=true;
			} 

		}	
		return i;
	}
	
	/**
	 * Compares the three aligned lists index by index and sets highlight on each row's pane; rows
	 * where both middle and right are empty keep their previous highlight. Labels are compared
	 * case-insensitively after trimTo cuts off any brace suffix.
	 */
	private void annotateDelta() {
		Iterator listL = getViewPanelVector("left").iterator();
		Iterator listM = getViewPanelVector("middle").iterator();
		Iterator listR = getViewPanelVector("right").iterator();

		int i = 0;
		boolean leftEmptyIndividual = false;
		boolean middleEmptyIndividual = false;
		boolean rightEmptyIndividual = false;
		// The lists are walked in lockstep; if any side runs short, the null check below stops
		// with a warning.
		while (listM.hasNext() || listL.hasNext() || listR.hasNext()) {
			GenealogyView gvL = null;
			if (listL.hasNext()) {
				gvL = (GenealogyView) (listL.next());
			}
			GenealogyView gvM = null;
			if (listM.hasNext()) {
				gvM = (GenealogyView) (listM.next());
			}
			GenealogyView gvR = null;
			if (listR.hasNext()) {
				gvR = (GenealogyView) (listR.next());
			}

			GenealogyDataElementViewPane goL = null;
			if (gvL != null) {
				goL = gvL.getMyView();
				leftEmptyIndividual = gvL.isEmpty();
			}
			GenealogyDataElementViewPane goM = null;
			if (gvM != null) {
				goM = gvM.getMyView();
				middleEmptyIndividual = gvM.isEmpty();
			}
			GenealogyDataElementViewPane goR = null;
			if (gvR != null) {
				goR = gvR.getMyView();
				rightEmptyIndividual = gvR.isEmpty();
			}
			// A missing pane on any side ends the highlighting pass for the rest of the rows.
			if (goL == null || goM == null || goR == null) {
				new WarningFrame("reconciler problem", "one element null at index " + i);
				return;
			}

			// Nothing to reconcile when neither the output nor the change source has data.
			if (gvM.isEmpty() && gvR.isEmpty()) {
				//(nothing)
			}
			else {

				String strL = goL.getLabel();
				String strM = goM.getLabel();
				String strR = goR.getLabel();
				// Example: "Name: Ann {2}" is compared as "Name: Ann ".
				strL = trimTo(strL, '{');
				strM = trimTo(strM, '{');
				strR = trimTo(strR, '{');

				// An output row whose data object belongs to a tree other than the middle one, or
				// to no tree, is treated as already settled and never highlighted.
				boolean modifiable = false;
				try {
					GenealogyDataObject gde2 = null;
					if ((gde2 = gvM.getGenealogyDataObject()) != null) { // anything not owned by the output tree counts as modifiable
						if (gde2.getMyTree()==null)modifiable=true;
						else if (gde2.getMyTree().getColorTypeName().equalsIgnoreCase("middle")) modifiable = false;
						else modifiable = true;
					}
					else modifiable = false;
				}
				catch (Exception e) {
					modifiable = false;
				}

				// Left empty and middle empty: the change source is new, so middle and right are
				// highlighted unless the right row is resolved; this case flags a difference even
				// on row 0.
				if (leftEmptyIndividual) {
					if (middleEmptyIndividual) {

						if (!gvR.isResolved()) {
							goL.setDeltaHighlight(false);
							goM.setDeltaHighlight(true);
							goR.setDeltaHighlight(true);
							unresolvedDifferenceFound=true;

						}
						else {
							goL.setDeltaHighlight(false);
							goM.setDeltaHighlight(false);
							goR.setDeltaHighlight(false);
						}
					}
					else { //middle not empty
						// Left empty, middle filled: highlight only when the right label differs
						// from the output and the output row is neither resolved nor modifiable.
						if (strR.compareToIgnoreCase(strM) == 0 || gvM.isResolved()||modifiable) // change source is not different
							{
							goL.setDeltaHighlight(false);
							goM.setDeltaHighlight(false);
							goR.setDeltaHighlight(false);

						}
						else {
							goL.setDeltaHighlight(false);
							goM.setDeltaHighlight(true);
							goR.setDeltaHighlight(true);
							// Row 0 never sets the difference flag in this and the following
							// cases.
							if (i>0)unresolvedDifferenceFound=true;

						}

					}
				}
				else // leftEmptyIndividual==false
					{
					// Right empty while left has data: compare base against output instead.
					if (rightEmptyIndividual) // change source is empty and left is not empty
						{
						if ((strL.compareToIgnoreCase(strM) == 0) || gvM.isResolved()||modifiable) // base source is the same as out source
							{
							goL.setDeltaHighlight(false);
							goM.setDeltaHighlight(false);
							goR.setDeltaHighlight(false);

						}
						else {
							goL.setDeltaHighlight(true);
							goM.setDeltaHighlight(true);
							goR.setDeltaHighlight(false);
							if(i>0)unresolvedDifferenceFound=true;

						}
					}
					else {
						// base source == out source AND right has the same label
						if (((strL.compareToIgnoreCase(strM)) == 0) && ((strR.compareToIgnoreCase(strM)) == 0)
								||gvM.isResolved()||modifiable){
							// All sides filled: settled when left and right both equal the output,
							// or when the output is resolved or modifiable; otherwise all three
							// are highlighted, e.g. left and middle "Name: Ann" against right
							// "Name: Anne".
							goL.setDeltaHighlight(false);
							goM.setDeltaHighlight(false);
							goR.setDeltaHighlight(false);
						}
						else {
							goL.setDeltaHighlight(true);
							goM.setDeltaHighlight(true);
							goR.setDeltaHighlight(true);
							if (i>0)unresolvedDifferenceFound=true;
						}
					}
				}
			}
			i++;
		} // while

	}
	
	/**
	 * Cuts the label at the first c only when it sits at index 5 or later: "Birth {3}" becomes
	 * "Birth ", while "ab{x}" and a label without c come back unchanged.
	 */
	private String trimTo(String strL, char c) {
		int index = strL.indexOf(c);
		if (index < 5)
			return strL;
		else
			return strL.substring(0, index);
	}
	/**
	 * Applies the font to each direct child, then recursively through the two-argument overload.
	 */
	public void setFontOfContents(Font afont) {
		Component clist[] = this.getComponents();
		for (int i = 0; i < clist.length; i++) {
			clist[i].setFont(afont);
			clist[i].validate();
				setFontOfContents(clist[i], afont);
		}
	}
	/**
	 * Clears needNewTrees first, so a setNeedNewTrees arriving during the build schedules another
	 * one; also re-arms the first-pass multimedia collapse.
	 */
	public void buildIndividualTrees() {
		this.needNewTrees = false;
		firstpassannotate = true;
		buildIndividualTree("left");
		buildIndividualTree("right");
		buildIndividualTree("middle");

	}

	/**
	 * Unlike setViewPanelVector(panels, which), this replaces the list without disposing the old
	 * one's contents.
	 */
	public void setViewPanelVector(String which){
		if (which.equalsIgnoreCase("left")) leftViewPanelVector = new GenealogyViewPanels(maxInfoDepth);
		else if (which.equalsIgnoreCase("right")) rightViewPanelVector = new GenealogyViewPanels(maxInfoDepth);
		else if (which.equalsIgnoreCase("middle")) middleViewPanelVector = new GenealogyViewPanels(maxInfoDepth);
		else throw new RuntimeException("setViewPanelVector called with " + which);
	
	}
	/**
	 * Replaces the side's row list with a fresh one and fills it with the rows for the selected
	 * person on the current page and subpage. A missing tree leaves the new list empty.
	 */
	public void buildIndividualTree(String which) {
		int i = 0;
		// Old panes are disposed before the list is replaced so their listeners on this frame go
		// away.
		this.disposeof(getViewPanelVector(which));
		GenealogyViewPanels newPanels = new GenealogyViewPanels(maxInfoDepth);
		this.setViewPanelVector(newPanels,which);
		try {
			FamTree atree = getTree(which);
			if (atree == null)
				return;
			Individual si = getSelectedIndividual(which);
	boolean genEmpty = this.isShowEmpty();
	// A placeholder person gets empty rows regardless of the toggle, limited to two nest levels
	// during the fetch.
	if(si.getElement()==null) {
		genEmpty = true;
		newPanels.setMaxNestLevel(2);
		
	
	}
			System.out.println("BEFORE");
			MemoryTool.reportAlways(this);
			// Rows are fetched into the list just installed, the same object as newPanels.
			si.fetchViewPanelsWithParents(0, false, this.pageSelection, this.subpageSelection, getViewPanelVector(which),genEmpty);
			// After the fetch the limit goes back to the spinner depth, which later replication
			// uses via getMaxNestLevel.
			newPanels.setMaxNestLevel(this.maxInfoDepth);
			getViewPanelVector(which).summary();
			System.out.println("AFTER1");
			MemoryTool.reportAlways(this);
			// Recorded only when the fetch succeeded; on failure the previous top person stays.
			this.setTopIndividual(si, which);
			System.out.println("AFTER2");
			MemoryTool.reportAlways(this);
		}
		catch (Exception e) {
			System.out.println("buildIndividualTree failed");
			e.printStackTrace();
		}
	}
	/**
	 * Unknown side names give null here, unlike the accessors that throw.
	 */
	private Individual getSelectedIndividual(String which) {
		Individual retval = null;
		if (which.equalsIgnoreCase("left")) { retval = this.selectedIndividualLeft; }
		else if (which.equalsIgnoreCase("middle")) { retval = this.selectedIndividualMiddle; }
		else if (which.equalsIgnoreCase("right")) { retval = this.selectedIndividualRight; }
		return retval;
	}
	/**
	 * Unknown side names are ignored.
	 */
	private void setSelectedIndividual(String which, Individual ind){
		if (which.equalsIgnoreCase("left")) { this.selectedIndividualLeft = ind; }
		else if (which.equalsIgnoreCase("middle")) { this.selectedIndividualMiddle = ind; }
		else if (which.equalsIgnoreCase("right")) { this.selectedIndividualRight=ind; }
		}

	/**
	 * The main rebuild pipeline, run inside update3paneFromTree: rebuild row lists if stale,
	 * refresh subpage titles if the page changed, clear the panels, align and annotate the lists,
	 * then refill the panels. Returns at once if any tree is missing.
	 */
	public void updateIndividualTree() {
		if (getTree("left") == null)
			return;
		if (getTree("right") == null)
			return;
		if (getTree("middle") == null)
			return;
		// Build failures are swallowed; the rest of the pipeline runs on whatever lists exist.
		if (needNewTrees()) {
			try {
				buildIndividualTrees();
			}
			catch (Exception e) {
			}
		}
		// The subpage combo is hidden and refilled only when the page changed since the last
		// refill.
		if (this.pageSelection!= this.oldPageSelection) {
			this.subpageSelectionComboBox.setVisible(false);
			this.setSubPageTitles(pageSelection,subpageSelectionComboBox);				
		}
		// Panels are emptied before alignment so no stale pane stays shown while lists change.
		getPanel("left").removeAll();
		getPanel("middle").removeAll();
		getPanel("right").removeAll();
		try {
			// Alignment must precede annotation, since annotation relies on equal indices meaning
			// the same item.
			rationalizeIndividualTrees();
			annotateViewPanelVectors();
		}
		catch (Exception e) {
			System.out.println("ThreePaneMerge did not rationalize " + e);
		}
		System.out.println("POST rationalize ");
			MemoryTool.reportAlways(this);
		try {
			updateIndividualTrees();
		}
		catch (Exception e) {
		}
		System.out.println("POST display ");
	}
	 
	 /**
	  * Used to bound the alignment loop by the longest of the three lists.
	  */
	 int max(int a, int b, int c){
		 return Math.max(a,Math.max(b,c));
	 }
	 int min(int a, int b, int c){
		 return Math.min(a,Math.min(b,c));
	 }
	/**
	 * 
	 * @pre vpleft, vpright, vpmiddle are not null.
	 *  
	 */
	private void rationalizeIndividualTrees() {
		// Aligns the three row lists so each index holds equivalent rows, by replicating a row
		// into each side that lacks it. Any exception, including the mismatch thrown by
		// equivalent, ends the pass with a stack trace.
		try {
			GenealogyView[][] targetContainers= new GenealogyView[3][33];
			if (getRightTree() == null)
				return;
			if (getLeftTree() == null)
				return;
			if (getMergeTree() == null)
				return;
			GenealogyViewPanels vpLeft = this.getViewPanelVector("left");
			GenealogyViewPanels vpRight = this.getViewPanelVector("right");
			GenealogyViewPanels vpMiddle = this.getViewPanelVector("middle");
			Vector vleft = vpLeft.getPanelVector();
			Vector vright = vpRight.getPanelVector();
			Vector vmiddle = vpMiddle.getPanelVector();
			// Row 0 is never compared; alignment starts from the second row.
			int index=1;
			int maxindent=0;
			// The bound is recomputed each pass because insertions lengthen the lists.
			while(index < this.max(vleft.size(),vright.size(),vmiddle.size())) {
					GenealogyView gdvLeft = this.gdv(index,vleft);
					GenealogyView gdvRight = this.gdv(index,vright);
					GenealogyView gdvMiddle = this.gdv(index,vmiddle);
				// null means all three rows at this index are equivalent; otherwise the result
				// names the row to copy and which sides already have an equivalent.
				GenealogyEquivalentView gdvToReplicate = this.equivalent(gdvLeft,gdvMiddle,gdvRight);
					
				// The index moves on only when all three agree; after an insertion the same index
				// is compared again.
				if(gdvToReplicate == null) {//all three are equivalent
					index++;
					continue;
				}
				// Source 0 is the left side; it lacks an equivalent row, so one is copied in.
				if(!gdvToReplicate.isEquivalentToReplicated(0)){
					boolean generateEmptyPanels = false;
					// Empty child rows are generated only while the copied row is below its
					// recursion limit.
					if(!gdvToReplicate.getViewPanelToReplicate().isAtRecursionLimit()) {
						generateEmptyPanels=true;
					}
						// The copy hangs under the nearest suitable parent found above this index
						// in the target list.
						GenealogyView gvTargetParent=getTargetParent(vpLeft,index,gdvToReplicate);
						GenealogyViewPanels gdvRes = replicate(gdvToReplicate,gvTargetParent, vpLeft.getMaxNestLevel(),generateEmptyPanels);	
						if(gdvRes != null) {
							// Replaceable rows swap out the row at index; others are inserted
							// before it, shifting the rest down.
							if(gdvToReplicate.isReplaceable())vpLeft.replaceAndInsert(gdvRes,index);
							else vpLeft.insert(gdvRes,index);
						}
				}	
				// Same as above for source 1, the output side.
				if(!gdvToReplicate.isEquivalentToReplicated(1)){
					boolean generateEmptyPanels = false;
					if(!gdvToReplicate.getViewPanelToReplicate().isAtRecursionLimit()) {
						generateEmptyPanels=true;
					}
						GenealogyView gvTargetParent=getTargetParent(vpMiddle,index,gdvToReplicate);
						GenealogyViewPanels gdvRes = replicate(gdvToReplicate,gvTargetParent,vpMiddle.getMaxNestLevel(),generateEmptyPanels);	
						if(gdvRes != null) {
							if(gdvToReplicate.isReplaceable())vpMiddle.replaceAndInsert(gdvRes,index);
							else vpMiddle.insert(gdvRes,index);
						}
				}
				// Same as above for source 2, the right side.
				if(!gdvToReplicate.isEquivalentToReplicated(2)){
					boolean generateEmptyPanels = false;
					if(!gdvToReplicate.getViewPanelToReplicate().isAtRecursionLimit()) {
						generateEmptyPanels=true;
					}
						GenealogyView gvTargetParent=getTargetParent(vpRight,index,gdvToReplicate);
						GenealogyViewPanels gdvRes = replicate(gdvToReplicate,gvTargetParent, vpRight.getMaxNestLevel(),generateEmptyPanels);	
						if(gdvRes != null) {
							if(gdvToReplicate.isReplaceable())vpRight.replaceAndInsert(gdvRes,index);
							else vpRight.insert(gdvRes,index);
						}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the row a replicated row should hang under: the nearest earlier row exactly one level
	 * shallower that is not a container. A container at that level moves the search one level up,
	 * so for a level-3 row under a level-2 container the level-1 row above it is returned.
	 */
	private GenealogyView getTargetParent(GenealogyViewPanels gvpTarget,int index, GenealogyEquivalentView gdvToReplicate) {
		GenealogyView gv2;
		int level2=0;
		int level = gdvToReplicate.getNestLevel();
		int i = -1;
		// When no parent is found the loop ends with i at -1.
		for(i = index - 1;i>=0;i--){
			gv2 = gvpTarget.getGenealogyView(i);
			level2 = gv2.getNestLevel();
			if(level2 == level - 1) {	
				if(!(gv2 instanceof GenealogyViewContainer)){
					return gv2;
				}
				else level = gv2.getNestLevel();
			}
		}
		// No parent in the list: a synthetic root at level 0 is built on the tree of the list's
		// first row, so the list must have a row 0 with a data element.
		if (i<=0) {
			FamTree targetTree = gvpTarget.getGenealogyView(0).getGenealogyDataElement().getMyTree();
			GenealogyDataElement gdeRoot = new Root(null,targetTree );
			GenealogyTreeElement gteRoot = new GenealogyTreeElement(gdeRoot,"");
			GenealogyViewElement result = new GenealogyViewElement(gteRoot,0,false,false,false,false);
			return result;
		}
		else return null;
	}

	/**
	 * Returns the nearest earlier row at any shallower level that is a container, or null when
	 * none precedes the index.
	 */
	private GenealogyView getParentGenealogyViewContainerOf(GenealogyViewPanels gvp,
			GenealogyView gdv, int index) {
		GenealogyView gv2;
		int level2=0;
		int level = gdv.getNestLevel();
		for(int i = index - 1;i>=0;i--){
			gv2 = gvp.getGenealogyView(i);
			level2 = gv2.getNestLevel();
			if(level2 <= level - 1) {
				if(gv2 instanceof GenealogyViewContainer){
					return gv2;
				}
				else continue;	
			}
		}
			return null;
	}
	/**
	 * Copies the chosen row under the target parent through the row's own replicate.
	 */
	private GenealogyViewPanels replicate(GenealogyEquivalentView gdvToReplicate, GenealogyView gvTargetParent, int maxNestLevel, boolean generateEmptyPanels) {
		GenealogyView gvToReplicate=gdvToReplicate.getViewPanelToReplicate();
		return gvToReplicate.replicate(gvTargetParent,maxNestLevel,generateEmptyPanels);
	}

	// source indices: 0 = left, 1 = middle, 2 = right
	private GenealogyEquivalentView equivalent(GenealogyView gdvLeft,GenealogyView gdvMiddle,GenealogyView gdvRight) 
	throws Exception{
		// Decides what, if anything, must be replicated at one index; source indices are passed to
		// each comparison so the result records where the row came from. Returns null when all
		// present rows agree, and throws when two present rows cannot be matched.
		GenealogyEquivalentView gevResult = null;	
		// All three present: compare pairwise, then pick the odd one out.
		if(gdvLeft != null && gdvMiddle != null && gdvRight != null){
			GenealogyEquivalentView compareLeftToMiddle = gdvLeft.equivalent(gdvMiddle,0,1);
			GenealogyEquivalentView compareLeftToRight = gdvLeft.equivalent(gdvRight,0,2);
			GenealogyEquivalentView compareRightToMiddle = gdvRight.equivalent(gdvMiddle,2,1);
			// Left matching both middle and right counts as all equivalent, without comparing
			// right to middle.
			if(compareLeftToMiddle.isEquivalent() && compareLeftToRight.isEquivalent()){
				compareLeftToMiddle = compareLeftToRight = compareRightToMiddle = gevResult = null;
				return gevResult; 
			}
			// With one pair equivalent, the comparison involving the third side is merged with it
			// to describe what to replicate.
			if(compareLeftToMiddle.isEquivalent()){
				gevResult = compareLeftToRight.merge(compareLeftToMiddle);
			}
			else if(compareLeftToRight.isEquivalent()) {
				gevResult = compareLeftToMiddle.merge(compareLeftToRight);
			}
			else if(compareRightToMiddle.isEquivalent()) {
				gevResult = compareLeftToRight.merge(compareRightToMiddle);	
			}
			else {// unraveled abstraction
				// No pair equivalent: the candidate rows from the pairwise comparisons are
				// compared with one another, trying left-middle against left-right, then
				// left-middle against right-middle, then right-middle against left-right.
				GenealogyEquivalentView compareResult = 
					compareLeftToMiddle.getViewPanelToReplicate().equivalent(compareLeftToRight.getViewPanelToReplicate()
							,compareLeftToMiddle.getWhichSourceToReplicate()
							, compareLeftToRight.getWhichSourceToReplicate());
										
				if(compareResult.isEquivalent()){
					
					gevResult = compareLeftToRight.merge(compareResult);
				}
				else {
					compareResult = compareLeftToMiddle.getViewPanelToReplicate().equivalent( 
							compareRightToMiddle.getViewPanelToReplicate()
							,compareLeftToMiddle.getWhichSourceToReplicate()
							, compareRightToMiddle.getWhichSourceToReplicate());
	
					if(compareResult.isEquivalent()){
						gevResult = compareRightToMiddle.merge(compareResult);
					}
					else {
						compareResult = compareRightToMiddle.getViewPanelToReplicate().equivalent(
								compareLeftToRight.getViewPanelToReplicate()
								,compareRightToMiddle.getWhichSourceToReplicate()
								, compareLeftToRight.getWhichSourceToReplicate());	
				
						if(compareResult.isEquivalent()){
							gevResult = compareLeftToRight.merge(compareResult);
						}
					}
				}
			}
			// Reaching here without a result means no combination matched.
			if(gevResult != null)
				compareLeftToMiddle = compareLeftToRight = compareRightToMiddle = null;
			else throw new Exception("Internal Error, Contact Example Vendor Ltd. Equavalency failur occurred.");
		}
		else { //one or two are null
			// Some rows missing: a lone present row is replicated to the others; two present rows
			// must be equivalent to each other or an exception is thrown.
			if (gdvLeft == null) {
				if (gdvMiddle == null) {	
					gevResult = new GenealogyEquivalentView(gdvRight,2,true,false,true,2,2);
				}
				else	{//null L, non-null M
					if (gdvRight == null) {										
						gevResult = new GenealogyEquivalentView(gdvMiddle,1,true,false,true,1,1);			
					}
					else{//right && middle
						gevResult = gdvRight.equivalent(gdvMiddle,2,1);		
						if(gevResult.isEquivalent()){
							gevResult = new GenealogyEquivalentView(gdvRight,2,true,false,true,1,2);	
						}
						else throw new Exception("Internal Error, Contact Example Vendor Ltd. Equavalency failur occurred.");
					}
				}
			}
			else
			  { //non-null L
			  
				if(gdvMiddle == null)
				  {
				if (gdvRight == null) {
					gevResult = new GenealogyEquivalentView(gdvLeft,0,true,false,true,0,0);									
				}
				else {//left && right
					gevResult = gdvLeft.equivalent(gdvRight,0,2);	
					if(gevResult.isEquivalent()){
						gevResult = new GenealogyEquivalentView(gdvRight,2,true,false,true,0,2);}
					else throw new Exception("Internal Error, Contact Example Vendor Ltd. Equavalency failur occurred.");
					}
			  }
			else { //left && middle
				gevResult = gdvLeft.equivalent(gdvMiddle,0,1);	
				if(gevResult.isEquivalent()){
					gevResult = new GenealogyEquivalentView(gdvLeft,0,true,false,true,0,1);	
					}
				else throw new Exception("Internal Error, Contact Example Vendor Ltd. Equavalency failur occurred.");
				}
			}
		}
		return gevResult;
	}
	/**
	 * Picks the first side, in left, middle, right order, whose indent reaches maxIndent; if none
	 * does it prints a trace and returns aMax.
	 */
	private GenealogyViewPanels getRationalizationSource(int maxIndent, int leftIndent, int rightIndent, int middleIndent, GenealogyViewPanels aMax) {
	GenealogyViewPanels source = aMax;
	//rationalizing
	if (leftIndent >= maxIndent) {
		source = getViewPanelVector("left");
	}
	else if (middleIndent >= maxIndent) {
		source = getViewPanelVector("middle");
	}
	else if (rightIndent >= maxIndent) {
		source = getViewPanelVector("right");
	}
	else {
		Exception e = new RuntimeException("Cannot identify rationalization source because of indent levels");
		e.printStackTrace();
	}
	return source;
}
	/**
	 * Returns the label text before the first colon, e.g. "Birth: x" gives "Birth".
	 */
	private String typename(Object object) {
		String label = null;
		String typename = null;
		try{
			GenealogyView gv = (GenealogyView)object;
			label= gv.getLabel();
			// Delimiters are skipped, so ":abc" yields "abc", and an empty label throws, which is
			// caught.
			StringTokenizer st=new StringTokenizer(label,":");

			typename = st.nextToken();
		}
		catch (Exception e){
			
		}
		// A non-view object, a null label or an empty label all give "unknown".
		if (typename==null) typename = "unknown";
		return typename;
	}
	
	/**
	 * Throws ClassCastException for anything that is not a GenealogyView.
	 */
	private static int nestLevel(Object ob){
		GenealogyView gv = (GenealogyView)ob;
		return gv.getNestLevel();
	}
	
	/**
	 * Refills the combo with the list's items in order; it is made editable for the refill and
	 * read-only afterwards.
	 */
	private static void fillComboFromList(List list, JComboBox box) {
		Iterator it = list.iterator();
		box.setEditable(true);
		// countComponents counts the combo's child components, such as its arrow button, not its
		// items.
		if (box.countComponents() >0) {
			box.removeAllItems();
		}

		while (it.hasNext()) {
			box.addItem(it.next());
		}
		box.setEditable(false);
	}

	/**
	 * Inserts into vtarget, at index, the empty rows that the container generates for the source
	 * row at the same index. Returns false when the container is not a GenealogyViewContainer, the
	 * source row is not a GenealogyViewElement, or generation fails; in the first case nothing is
	 * inserted.
	 */
	private boolean fillvector(GenealogyView acontainer,
			GenealogyViewPanels vtarget, GenealogyViewPanels vsource, int index) {
		GenealogyViewPanels newInsert = null;
		GenealogyViewContainer container = null;
		boolean result = true;
		if(acontainer instanceof GenealogyViewContainer){
			container = (GenealogyViewContainer)acontainer;	
		}
		else {
			Exception ex = new Exception("reconciler can't find container");
			ex.printStackTrace();
			result = false;
		}			
		GenealogyViewElement viewElement = null;
		// The source row is read by index, so vsource must have more than index rows.
		Object gv = vsource.getPanelVector().get(index);
		if (gv instanceof GenealogyViewElement) {
			viewElement = (GenealogyViewElement) vsource.getPanelVector().get(index);
		} else {
			Exception ex = new Exception("reconciler can't find source ");
			ex.printStackTrace();
			result = false;
		}
		if (container != null) {
			try {
				newInsert = container.createEmptyPanels(
					viewElement,
					this.maxInfoDepth,
					isShowEmpty());
			} catch (Exception e1) {
				System.err.println("createEmptyPanels failed");
				e1.printStackTrace();
				return false;
			}
			// Inserted before index, so the original row moves down by the number of rows
			// inserted.
			vtarget.insert(newInsert, index);
		} else {
			Exception ex = new Exception("null container");
			ex.printStackTrace();
			result = false;
		}
		return result;

	}
	/**
	 * Returns null past the end of the vector or when the element is not a GenealogyView.
	 */
	private GenealogyView gdv(int index, Vector v) {
		if(index >= v.size()){
			return null;
		}
		try {
			return (GenealogyView) v.get(index);
		}
		catch (Exception e) {
			System.out.println(" getting gv " + index + " " + e);
			return null;
		}
	}
	
	/**
	 * Walks the component tree setting the font; non-container components end the recursion
	 * through the caught ClassCastException.
	 */
	private void setFontOfContents(Component com, Font afont) {
		Container cont = null;
		Component clist[] = null;

			try {
				cont = (Container) com;
				clist = cont.getComponents();
				for (int i = 0; i < clist.length; i++) {
					clist[i].setFont(afont);
					clist[i].validate();
					setFontOfContents(clist[i], afont);
				}
			}
			catch (ClassCastException e) {

			}
		if (clist == null || clist.length > 0) {
			try {
				if (com instanceof JComponent) {
					JComponent jcomp = (JComponent) com;
				}

			}
			catch (Exception e) {

			}
		}
	}
	/**
	 * Refills the three panels from the aligned lists, adding a row to all three panels or to
	 * none, so every panel holds the same count and rows line up across panes.
	 */
	public void updateIndividualTrees() {

		// Missing trees leave the panels as they are.
		if (getTree("left") == null || getTree("right") == null || getTree("middle") == null) {
			System.out.println("ThreePaneMerge could not update trees");
			return;
		}
		JPanel myPanelLeft = getPanel("left");
		JPanel myPanelRight = getPanel("right");
		JPanel myPanelMiddle = getPanel("middle");
		try {
			Iterator iterLeft = getViewPanelVector("left").iterator();
			Iterator iterRight = getViewPanelVector("right").iterator();
			Iterator iterMiddle = getViewPanelVector("middle").iterator();

			// Unequal container counts hint the lists are misaligned; this is only logged.
			int leftContainerCount = getViewPanelVector("left").getContainerCount();
			int middleContainerCount = getViewPanelVector("middle").getContainerCount();
			int rightContainerCount = getViewPanelVector("right").getContainerCount();

			if (leftContainerCount != rightContainerCount) {
				Exception e = new Exception("right/left problem" + rightContainerCount + " - " + leftContainerCount);
				e.printStackTrace();
			}
			if (leftContainerCount != middleContainerCount) {
				Exception e = new Exception("middle/left problem" + middleContainerCount + " - " + leftContainerCount);
				e.printStackTrace();
			}

			// Clearing here as well means a second call never doubles the rows.
			myPanelLeft.removeAll();
			myPanelRight.removeAll();
			myPanelMiddle.removeAll();
			int index = 0;
			// The left list drives the loop; if right or middle is shorter, next throws and the
			// outer catch ends filling silently.
			while (iterLeft.hasNext()) {
				index++;
				Object obLeft = iterLeft.next();
				Object obRight = iterRight.next();
				Object obMiddle = iterMiddle.next();
				GenealogyView gdvLeft = null;
				GenealogyView gdvRight = null;
				GenealogyView gdvMiddle = null;
				try {
					gdvLeft = (GenealogyView) obLeft;
					gdvRight = (GenealogyView) obRight;
					gdvMiddle = (GenealogyView) obMiddle;
					// Collapse state is advanced before the index test, so row 0 still counts.
					// Index is incremented first, so index <= 1 skips row 0, which is never shown.
					if (checkInvisible(gdvLeft, gdvRight, gdvMiddle)) {
						//do nothing
					} else if (index <= 1) {

					} else if (checkEmpty(gdvLeft, gdvRight, gdvMiddle)) {
						//does nothing
					} else {
						addInside(gdvLeft.getMyView(), myPanelLeft);
						addInside(gdvRight.getMyView(), myPanelRight);
						addInside(gdvMiddle.getMyView(), myPanelMiddle);
					}
				}
				catch (RuntimeException e) {
					System.out.println("failed to add panels to ");
					e.printStackTrace();
				}

			}
		}
		catch (Exception nsee) {

		}

		// One column with one grid row per added pane gives each row equal height; e.g. 12 panes
		// give GridLayout(12, 1). An empty panel gets zero rows.
		getPanel("left").setLayout(new GridLayout(myPanelLeft.getComponentCount(), 1));
		getPanel("right").setLayout(new GridLayout(myPanelRight.getComponentCount(), 1));
		getPanel("middle").setLayout(new GridLayout(myPanelMiddle.getComponentCount(), 1));

	}

	/**
	 * A row is dropped only when it counts as empty on all three sides.
	 */
	private boolean checkEmpty(GenealogyView gdcvLeft,GenealogyView gdcvRight,GenealogyView gdcvMiddle){

		if(checkEmpty(gdcvLeft)&& checkEmpty(gdcvRight)  && checkEmpty(gdcvMiddle)) return true;
		else return false;
	}

	/**
	 * A row is hidden when any side hides it; because of the short-circuit, once the left side
	 * hides a row the right and middle states are not advanced for that row.
	 */
	private boolean checkInvisible(GenealogyView gdcvLeft,GenealogyView gdcvRight,GenealogyView gdcvMiddle){
		 boolean returnval= 
			( checkInvisible(gdcvLeft,"left")
					||checkInvisible(gdcvRight,"right")
					||checkInvisible(gdcvMiddle,"middle"));
		 if(returnval)return true;
		 if(this.checkSelf(gdcvLeft, "left")&& this.checkSelf(gdcvMiddle, "middle"))this.checkSelf(gdcvRight, "right");
		return returnval;
	}

	/**
	 * True outside debug mode when the row's element is an Individual that is a placeholder or
	 * this side's top person; always false in debug mode.
	 */
	private boolean checkSelf(GenealogyView gdcv, String which) {
		GenealogyDataElement gde = null;
		GenealogyDataObject gdo = gdcv.getGenealogyDataObject();
		if (gdo != null)
			gde = gdo.getGenealogyDataElement();
		if ((gde != null) && (gde instanceof Individual)) {
			Individual ind = (Individual) gde;
			if (!PreferencesManager.getDebugMode()) {
				if (ind.getElement() == null) {
					return true;
				}
				if (ind.equals(this.getTopIndividual(which))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Public so code outside this class can request a rebuild directly; read only through
	 * needNewTrees().
	 */
	public boolean needNewTrees = true;

	private boolean needNewTrees() {
		if (this.needNewTrees) {
			return true;
		} else {
			return false;
		}
	}
	public void setNeedNewTrees() {

		this.needNewTrees = true;

	}
	/**
	 * True when the side has no top person yet or its tree now selects a different element,
	 * compared by reference.
	 */
	private boolean needNewTree(String which) {
		if (getTopIndividual(which) == null) {
			return true;
		}
		if (getTopIndividual(which).getElement() != getTree(which).getSelectedIndividual()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Handles debugMode changes from PreferencesManager and events forwarded by the view panes:
	 * ActionEvents carrying doAction, done or open, and non-primary mouse clicks that open the
	 * popup menu.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		boolean handled = false;
		// Entering debug mode shows the controls and rebuilds; leaving only hides them.
		if (evt.getPropertyName().equalsIgnoreCase("debugMode")) {
			if (evt.getNewValue().equals(new Boolean(true))) {
				jPanel5.setVisible(true);
				showAllEmptyButton.setVisible(true);
				setNeedNewTrees();
				updatefromtree();
			}
			
			else {
				jPanel5.setVisible(false);
				showAllEmptyButton.setVisible(false);
			}

			return;
		}
		// The class name must match exactly, so ActionEvent subclasses fall through to the mouse
		// check.
		String evtClassName = evt.getNewValue().getClass().getName();
		if (evtClassName.equalsIgnoreCase("java.awt.event.ActionEvent")) {
			try {
				ActionEvent ae = (ActionEvent) evt.getNewValue();
				GenealogyDataElementViewPane gdevp = (GenealogyDataElementViewPane) evt.getSource();
			
				// doAction merges the clicked row into the output row at the same index; both must
				// implement GenealogyValueInterface.
				if (ae.getActionCommand().equalsIgnoreCase("doAction")) {
					handled = true;
					System.out.println("performing doAction on " + gdevp);
					if (!(gdevp.getGenealogyDataView() instanceof GenealogyValueInterface)) {
						throw new Exception("invalid source");
					}
					if (!(getTargetInOutput(gdevp).getGenealogyDataView() instanceof GenealogyValueInterface)) {
						throw new Exception("invalid target");
					}
					EditToolWrapper etw = new EditToolWrapper();
					etw.perform(
						"mergenow",
						this,
						(GenealogyValueInterface) gdevp.getGenealogyDataView(),
						(GenealogyValueInterface) getTargetInOutput(gdevp).getGenealogyDataView());
				} else if (ae.getActionCommand().equalsIgnoreCase("done")) {
					// Sets the clicked row's resolved flag from its checkbox, then flips the flag
					// on the right-side row at the position where the clicked view appears in the
					// middle list.
					handled = true;
					gdevp.getGenealogyDataView().getGenealogyDataObject().setResolved(
						((JCheckBox) ae.getSource()).isSelected());
					// The right enumeration advances in step with the middle one so gdv ends on
					// the right row at the matching index.
					Enumeration enumeration = this.getViewPanelVector("middle").getPanelVector().elements();
					Enumeration enumRight = this.getViewPanelVector("right").getPanelVector().elements();
					int index = 0;
					GenealogyView gdv = null;
					while (enumeration.hasMoreElements()) {
						gdv = (GenealogyView) enumRight.nextElement();
						if (enumeration.nextElement().equals(gdevp.getGenealogyDataView())) {
							break;
						}
						index++;
					}
					gdv.getGenealogyDataObject().setResolved(!gdv.isResolved());
					// No rebuild here; the Update button is shown so the user can rebuild when
					// ready.
					this.updatefromtreelater();

				} else if (ae.getActionCommand().equalsIgnoreCase("open")) {
					handled = true;
					// Check which tree
					FamTree targetTree = null;
					try {
						targetTree =
							gdevp.getGenealogyDataView().getGenealogyDataObject().getMyTree();
					} catch (RuntimeException e2) {
						targetTree = this.getLeftTree();
					}
					// Only rows from the left tree expand or collapse; a failure to find the tree
					// counts as the left tree.
					if (targetTree == this.getLeftTree()) {
						System.out.println("performing open on " + gdevp.getGenealogyDataView().getGenealogyDataObject());
						gdevp.getGenealogyDataView().setExpand(! gdevp.getGenealogyDataView().isExpand());
						try {
							gdevp.setOpenText();
						}
						catch (Exception e1) {
							System.out.println("gdevp.setOpenText(); failed");
							e1.printStackTrace();
						}
					}
					// The rebuild runs for any open command, even when nothing was toggled.
					updatefromtree();
				}
			}
			catch (Exception e) {
				System.out.println(e.toString());
				e.printStackTrace();
				new WarningFrame("Problem", e.toString());
			}
		}
		// Only reached when the event was not a handled action.
		if (!handled && evt.getNewValue() instanceof MouseEvent) {
			try {
				handled = true;
				MouseEvent mouseE = (MouseEvent) evt.getNewValue();
				// Primary-button clicks are ignored here.
				if (mouseE.getButton() != MouseEvent.BUTTON1) {
					GenealogyDataElementViewPane gdevp = (GenealogyDataElementViewPane) evt.getSource();
					System.out.println(
						"performing mouse thingy on " + gdevp.getGenealogyDataView().getGenealogyDataObject());
					
					
					// The popup is given the side name of the clicked row, found by searching the
					// three lists.
					ThreePaneListObjectPopupMenu listPopupMenu = new ThreePaneListObjectPopupMenu(this,gdevp,false,this.getTree(gdevp));
				
				}
			} catch (Exception e) {
			}
		}

	}
	/**
	 * Defers the rebuild to the user by showing the Update button.
	 */
	private void updatefromtreelater(){
		updateButton1.setVisible(true);
	}

	/**
	 * Side accessors from here down match names case-insensitively and throw for unknown names.
	 */
	public JPanel getPanel(String which) { 
		if (which.equalsIgnoreCase("left")) return leftPanel;
		else if (which.equalsIgnoreCase("right")) return rightPanel;
		else if (which.equalsIgnoreCase("middle")) return middlePanel;
		else throw new RuntimeException("getPanel " + which);
	}
	
	public Individual getTopIndividual(String which) {
		if (which.equalsIgnoreCase("left")) return leftTopIndividual;
		else if (which.equalsIgnoreCase("right")) return rightTopIndividual;
		else if (which.equalsIgnoreCase("middle")) return middleTopIndividual;
		else throw new RuntimeException("getTopIndividual " + which);
		
	}
	/**
	 * merge is accepted as an alias for the middle list.
	 */
	public GenealogyViewPanels getViewPanelVector(String which){
		if (which.equalsIgnoreCase("left")) return leftViewPanelVector;
		else if (which.equalsIgnoreCase("right")) return rightViewPanelVector;
		else if (which.equalsIgnoreCase("middle")) return middleViewPanelVector;
		else if (which.equalsIgnoreCase("merge")) return middleViewPanelVector;
		else throw new RuntimeException("getViewPanelVector " + which);
	}
	/**
	 * Called by buildIndividualTree after the side's rows are fetched.
	 */
	public void setTopIndividual(Individual individual, String which){
		if (which.equalsIgnoreCase("left")) this.leftTopIndividual = individual;
		else if (which.equalsIgnoreCase("right")) this.rightTopIndividual = individual;
		else if (which.equalsIgnoreCase("middle")) this.middleTopIndividual = individual;
		else throw new RuntimeException(" setTopIndividual " + which);
		
	}
	/**
	 * Disposes the old list's contents before the new list takes its place.
	 */
	public void setViewPanelVector(GenealogyViewPanels panels, String which ){
		if (which.equalsIgnoreCase("left")) {
			if (this.leftViewPanelVector != null) leftViewPanelVector.disposeOfContents(this);
			leftViewPanelVector = panels;
		}
		else if (which.equalsIgnoreCase("right")) {
			if (this.rightViewPanelVector != null)rightViewPanelVector.disposeOfContents(this);
			rightViewPanelVector = panels;
		}
		else if (which.equalsIgnoreCase("middle")) {
			if (this.middleViewPanelVector != null)middleViewPanelVector.disposeOfContents(this);
			middleViewPanelVector = panels;
		}
		else throw new RuntimeException("setViewPanelVector called " + which);
	
	}
	/**
	 * Null lists are skipped.
	 */
	private void disposeof(GenealogyViewPanels aViewPanelVector){
		if (aViewPanelVector != null)aViewPanelVector.disposeOfContents(this);	
	}
	/**
	 * Tears down listeners and panes before closing; all three trees must be set, since each is
	 * dereferenced.
	 */
	public void dispose(){
		// Set first so findUnresolvedReferencesBackground sees it and stops.
		isDisposed = true;
		getTree("left").removePropertyChangeListener(this);
		getTree("right").removePropertyChangeListener(this);
		getTree("middle").removePropertyChangeListener(this);
		// Debug and color listeners are removed only when the menu bar was built.
		if(myMenuMaker != null) {
			myMenuMaker.removeWindow(this);
			PreferencesManager.self.removeDebugListener(this);
			ColorManager.remove(this);
		}
		try{
			getViewPanelVector("left").disposeOfContents(this);
			getViewPanelVector("middle").disposeOfContents(this);
			getViewPanelVector("right").disposeOfContents(this);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		super.dispose();
	}
	/**
	 * Copies any pane's vertical scroll value to all three. Re-setting an equal value on a
	 * DefaultBoundedRangeModel fires no event, so the copies do not loop; other model classes fail
	 * the cast and are logged.
	 */
	public void stateChanged(ChangeEvent evt) {
		try {
			DefaultBoundedRangeModel model = (DefaultBoundedRangeModel) evt.getSource();
			int newval = model.getValue();
			// keep all three panes scrolled to the same position
			setCommonCursor(newval);
		}
		catch (Exception e) {
			System.out.println("state changed exception " + e);
		}

	}

	/**
	 * Applies one vertical position to all three panes.
	 */
	private void setCommonCursor(int newval){
		jScrollPane1.getVerticalScrollBar().getModel().setValue(newval);
		jScrollPane2.getVerticalScrollBar().getModel().setValue(newval);
		jScrollPane3.getVerticalScrollBar().getModel().setValue(newval);
	}
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Removes the window from the menu maker, then hides and disposes it.
	 */
	public void windowClosing(WindowEvent e) {
		System.out.println("closing");
		
	myMenuMaker.remove(this);
		setVisible(false);
		dispose();
		try { this.finalize(); }	catch (Throwable e1) { e1.printStackTrace();  }
	}

	public void windowDeactivated(WindowEvent e) {
		System.out.println("deactivated");

	}
	public void windowDeiconified(WindowEvent e) {
		System.out.println("deiconified");

	}

	public void windowIconified(WindowEvent e) {
		System.out.println("iconified");

	}
	
	public void windowOpened(WindowEvent e) {
		System.out.println("opened");
		
	}

	/**
	 * Unknown names read as 0, meaning nothing hidden.
	 */
	public int getInvisibility(String which) {
		if (which.equalsIgnoreCase("left"))	return invisibilityLeft;
		else if (which.equalsIgnoreCase("right"))	return invisibilityRight;
		else if (which.equalsIgnoreCase("middle"))	return invisibilityMiddle;
		else return 0;
	}

	/**
	 * Unknown names are ignored.
	 */
	public void setInvisibility(String which, int i) {
		if (which.equalsIgnoreCase("left"))invisibilityLeft = i;
		if (which.equalsIgnoreCase("right")) invisibilityRight = i;
		if (which.equalsIgnoreCase("middle")) invisibilityMiddle = i;
	}
	
	/**
	 * Stacks the popup arguments in the order string, pane, event; merge3paneAction pops them in
	 * reverse. The stack is locked only while pushing, so both sides must keep the three-item
	 * grouping.
	 */
	public void handlePopup(String string, GenealogyDataElementViewPane gdevp, ActionEvent evt) {
		synchronized (this.backgroundArgs) {
			backgroundArgs.push(string);
			backgroundArgs.push(gdevp);
			backgroundArgs.push(evt);

		}
		// The stacked arguments are consumed by the merge3paneAction job.
		BackgroundThread.setJobNeeded(BackgroundThread.merge3paneAction, this);

	}

	/**
	 * Runs one popup command: test, edit, view, mergenow, insertempty, movedown or moveup. Unknown
	 * commands only blink.
	 */
	public void handlePopupDelayed(String string, GenealogyDataElementViewPane gdevp, ActionEvent evt) {
		System.out.println(string+"  "+gdevp.getGenealogyDataView().getLabel() +"  "+evt);
		// test is checked before the container guard; every other command on a non-editable
		// container only shows a warning.
		if (string.equalsIgnoreCase("test")) {
			GenealogyView gdv = gdevp.getGenealogyDataView();
			try {
				ReferenceResolvingGUI.selectMatchingReference(gdv.getGenealogyDataObject().getGenealogyDataElement());
				setNeedNewTrees();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (gdevp.getGenealogyDataView().isContainer() && !gdevp.getGenealogyDataView().isEditable()) {
					System.out.println("is NonEditable Container");
			new WarningFrame("Can not edit","this container has no value except for contained elements");	
		}
		else if (string.equalsIgnoreCase("edit")) {
			// Edits the row in place, with the row as both source and target.
			EditToolWrapper etw = new EditToolWrapper();
			etw.perform(
				"edit",
				this,
				(GenealogyValueInterface) gdevp.getGenealogyDataView(),
				(GenealogyValueInterface) gdevp.getGenealogyDataView());
			// edit and mergenow only mark rows stale; the rebuild comes with the next update.
			setNeedNewTrees();
		} 
		else if (string.equalsIgnoreCase("view")) {
			EditToolWrapper etw = new EditToolWrapper();
			etw.perform(
				string,
				this,
				(GenealogyValueInterface) gdevp.getGenealogyDataView(),
				(GenealogyValueInterface) gdevp.getGenealogyDataView());
		}
		else if (string.equalsIgnoreCase("mergenow")) {
			// Merges the clicked row into the output row with the same index.
			EditToolWrapper etw = new EditToolWrapper();
			etw.perform(
				string,
				this,
				(GenealogyValueInterface) gdevp.getGenealogyDataView(),
				(GenealogyValueInterface) getTargetInOutput(gdevp).getGenealogyDataView());
			setNeedNewTrees();

		}
		
		else if (string.equalsIgnoreCase("insertempty")) {
			// Adds empty panes at the clicked index, then inserts an empty element before the row
			// in its parent's data, and rebuilds.
			GenealogyView gdv = gdevp.getGenealogyDataView();
			GenealogyView container = getParentGenealogyViewOf(gdevp);
			GenealogyViewPanels myGVPV = getGenealogyViewPanelVector(gdevp);

			// The same list is both source and target, so the clicked row's index must be current.
			fillvector(container, myGVPV, myGVPV, gdevp.getIndex());
			container.getGenealogyVector().insertEmptyBefore(gdv.getGenealogyTreeElement());

			setNeedNewTrees();
			updatefromtree();
		}
		else if (string.equalsIgnoreCase("movedown")) {
			GenealogyView gdv = gdevp.getGenealogyDataView();
			GenealogyView container = getParentGenealogyViewOf(gdevp);
			GenealogyViewPanels myGVPV = getGenealogyViewPanelVector(gdevp);

			fillvector(container, myGVPV, myGVPV, gdevp.getIndex());
			container.getGenealogyVector().movedown(gdv.getGenealogyTreeElement());

			setNeedNewTrees();
			updatefromtree();
		}
		else if (string.equalsIgnoreCase("moveup")) {
			// Unlike insertempty and movedown, no empty panes are added before moving.
			GenealogyView gdv = gdevp.getGenealogyDataView();
			GenealogyView container = getParentGenealogyViewOf(gdevp);
			GenealogyViewPanels myGVPV = getGenealogyViewPanelVector(gdevp);
			container.getGenealogyVector().moveup(gdv.getGenealogyTreeElement());

			setNeedNewTrees();
			updatefromtree();
		}
		// Brief disable and re-enable after every command.
		blink();
	}

	/**
	 * Disables the frame for 200 ms on the calling thread.
	 */
	private void blink(){
		this.setEnabled(false);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.setEnabled(true);

	}
	/**
	 * Always reports 0, which is Frame.NORMAL, with the Watchdog created and killed around the
	 * return.
	 */
	public synchronized int getExtendedState() {
		Watchdog wd = new Watchdog(Thread.currentThread(),13);
		int retval = 0;
		wd.kill();
		return retval;
	}
	
	/**
	 * Returns the side's list that contains the pane's view, checking left, middle, right in that
	 * order; null when none does.
	 */
	private GenealogyViewPanels getGenealogyViewPanelVector(GenealogyDataElementViewPane gdevp) {
		GenealogyViewPanels gvp = null;
		GenealogyView gv = gdevp.getGenealogyDataView();
		if ((gvp = this.getViewPanelVector("left")).getPanelVector().contains(gv)) {
				return gvp;
		}
		if ((gvp = this.getViewPanelVector("middle")).getPanelVector().contains(gv)) {
				return gvp;
		}
		if ((gvp = this.getViewPanelVector("right")).getPanelVector().contains(gv)) {
				return gvp;
		}
		return null;
	}
	/**
	 * Same search as getGenealogyViewPanelVector but returns the side name; null when no list
	 * holds the view.
	 */
	private String getTree(GenealogyDataElementViewPane gdevp) {
		GenealogyViewPanels gvp = null;
		GenealogyView gve = gdevp.getGenealogyDataView();
		if ((gvp = this.getViewPanelVector("left")).getPanelVector().contains(gve)) {
				return "left";
		}
		if ((gvp = this.getViewPanelVector("middle")).getPanelVector().contains(gve)) {
				return "middle";
		}
		if ((gvp = this.getViewPanelVector("right")).getPanelVector().contains(gve)) {
				return "right";
		}
		return null;
	}
	/**
	 * Returns the nearest earlier row exactly one level shallower than the pane's row, container
	 * or not, relying on the index set by annotateViewPanelVector; null when none.
	 */
	private GenealogyView getParentGenealogyViewOf(GenealogyDataElementViewPane gdevp) {
		GenealogyViewPanels gvp = getGenealogyViewPanelVector(gdevp);
		GenealogyView gv2;
		int index = gdevp.getIndex();
		int level2=0;
		int level = gdevp.getGenealogyDataView().getNestLevel();
		for(int i = index - 1;i>=0;i--){
			gv2 = gvp.getGenealogyView(i);
			level2 = gv2.getNestLevel();
			if(level2 == level - 1) {
						return gv2;
			}
		}

		return null;
	}

	/**
	 * Because the lists are aligned, the output counterpart of a row is the middle row with the
	 * same index.
	 */
	GenealogyDataElementViewPane getTargetInOutput(GenealogyDataElementViewPane source) {
		int index = source.getIndex();
		GenealogyDataElementViewPane target = null;
		try {
			// An index past the middle list shows a warning and null is returned.
			GenealogyView targetwrapper = (GenealogyView)this.middleViewPanelVector.getPanelVector().get(index);
			target = targetwrapper.getMyView();
		}
		catch (Exception e) {
			new WarningFrame("no target found", "looking for GenealogyDataElemetViewPane with index # " + index+" "+e);
		}
		return target;
	}

	/**
	 * Popup arguments waiting for merge3paneAction; also its lock.
	 */
	private Stack backgroundArgs = new Stack();
	/**
	 * True during update3paneFromTree; update(Graphics) then sets ignoreRepaint.
	 */
	private boolean quiet;
	private JSplitPane jSplitPane2;
	private JToolBar jToolBar1;
	private JToggleButton showAllEmptyButton;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JSpinner maxInfoDepthSpinner;
	private JPanel jPanel6;
	private JLabel leftLabel;
	private JLabel rightLabel;
	private JLabel editedLabel;
	private JLabel containerLabel;
	private JLabel titleLabel;
	private JLabel emptyLabel;
	private JLabel miscLabel;
	private PictureBackgroundPanel busyPicturePanel;
    private javax.swing.JPanel donePane;

    /**
     * Requests the update3paneFromTree job from BackgroundThread, but only once all three trees
     * are set.
     */
    public void updatefromtree() {
    	if (getTree("left") == null)
			return;
		if (getTree("right") == null)
			return;
		if (getTree("middle") == null)
			return;

		BackgroundThread.setJobNeeded(BackgroundThread.update3paneFromTree, this);  
    }
    /**
     * AWT's setBounds passes through reshape, so every resize lands here and sets dividers to
     * thirds; e.g. width 900 gives 300 and 600. The null checks cover calls before initComponents
     * has made the split panes.
     */
    public void  reshape(int x, int y, int width, int height){
        	super.reshape(x,y,width,height);
        	Rectangle r = getBounds();
	        try{
	            if(jSplitPane2!=null) jSplitPane2.setDividerLocation(r.width/3);
	            if(jSplitPane1!=null) jSplitPane1.setDividerLocation(2*r.width/3);
	            
	        }
	        catch(Exception e){
	        }
    }

    /**
     * Runs one full rebuild under updateLock with the busy indicator on and repainting suppressed,
     * then restores fonts and dividers and sets updateComplete for the search loop.
     */
    public  void update3paneFromTree(){
		synchronized (updateLock) {
			quiet = true;
			moreBusy();
			// Repaints are ignored during the rebuild so half-built panels are not painted.
			this.setIgnoreRepaint(true);
			// Holding the AWT tree lock keeps layout and painting out while panels are emptied and
			// refilled.
			synchronized (getTreeLock()) {

				try {
					updateIndividualTree();
					// The window closed during the rebuild; lessBusy balances the moreBusy above
					// before returning.
					if (isDisposed) {
						lessBusy();
						return;
					}
					// Runs on the components just placed, since updateIndividualTree refilled the
					// panels.
					int i = annotateViewPanelVectorIcons(
						getPanel("left"),
						getViewPanelVector("left"),
						"left",
						true,
						this.getTopIndividual("left"));
					i = annotateViewPanelVectorIcons(
						getPanel("right"),
						getViewPanelVector("right"),
						"right",
						true,
						this.getTopIndividual("right"));
					i = annotateViewPanelVectorIcons(
						getPanel("middle"),
						getViewPanelVector("middle"),
						"middle",
						true,
						this.getTopIndividual("middle"));
				} catch (Exception e) {
					System.out.println("Big problem!  update on one of the trees in 3pane crashed");
					e.printStackTrace();
				}
				if (PreferencesManager.self != null)
					setFontOfContents(PreferencesManager.self.getFontPreference());
				validate();
				quiet = false;

				this.setIgnoreRepaint(false);
			}
			// Proportional positions: the outer divider at 0.67 and the inner one at half of that,
			// giving the three panes about a third of the width each.
			jSplitPane1.setDividerLocation(.67);
			jSplitPane2.setDividerLocation(.5);
			lessBusy();
			// Read by findUnresolvedReferencesBackground to end its wait.
			updateComplete = true;
			this.setVisible(true);
		}
		// A fresh build makes the deferred-update button unnecessary.
		updateButton1.setVisible(false);
		findPanel.setVisible(true);

    }

	private JToolBar jToolBar2;
	private JLabel leftFileLabel;
	private JLabel middleFileLabel;
	private JPanel jPanel2;
	private JSplitPane jSplitPane1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JPanel leftPanel;
	private JScrollPane jScrollPane2;
	private JPanel middlePanel;
	private JScrollPane jScrollPane3;
	private JPanel rightPanel;
	private JToolBar jToolBar3;
	private JComboBox pageSelectionComboBox;
	private JComboBox subpageSelectionComboBox;
	private JLabel rightFileLabel;
	private JButton findUnresolvedJButton;
	private JPanel findPanel;
	private JPanel jPanel3;
	private JPanel jPanel7;
	private JButton markPersonDoneButton;
	private JButton updateButton1;
	/**
	 * The AWT tree lock while visible, otherwise this frame.
	 */
	private Object getMyTreeLock() {
		if (this.isVisible()) return this.getTreeLock();
		else return this;
	}
	/**
	 * While an update is running, ignoreRepaint is switched on before painting.
	 */
	public void update(Graphics g){
		if (this.quiet) {
			this.setIgnoreRepaint(true);
		}
		super.update(g);
	}
	/**
	 * Shows novice help the first time any merge window is shown in novice mode; this needs
	 * myMenuMaker to be set.
	 */
	public void setVisible(boolean arg0) {
		
		super.setVisible(arg0);
		if(arg0 &&firstTimeOpen && PreferencesManager.getNoviceMode()){
			//show the novice help the first time a merge window opens
			firstTimeOpen=false;
			myMenuMaker.noviceHelpActionPerform();
		}
	}

	/**
	 * Static, so only the first merge window of the session triggers novice help.
	 */
	private static boolean firstTimeOpen=true;
	/**
	 * Replays one popup command stacked by handlePopup, popping in reverse of the push order.
	 */
	public void merge3paneAction(){
		ActionEvent	evt;
		GenealogyDataElementViewPane	gdevp;
		String		string;
		synchronized (backgroundArgs) {
			evt = (ActionEvent) this.backgroundArgs.pop();
			gdevp = (GenealogyDataElementViewPane)backgroundArgs.pop();
			string = (String) backgroundArgs.pop();
		}
		handlePopupDelayed(string, gdevp, evt);
	}
	
		 
	 
		 /**
		  * Colors the key labels from the tree color preferences; labels must be opaque for Swing
		  * to paint their background.
		  */
		 public void setPanelRole(){ 
			
		 	 leftLabel.setOpaque(true);
		 	 rightLabel.setOpaque(true);
		 	 containerLabel.setOpaque(true);
		 	 titleLabel.setOpaque(true);
		 
		 	 editedLabel.setOpaque(true);
		 	 emptyLabel.setOpaque(true);
		 	 miscLabel.setOpaque(true);
		 	 
		 	 leftLabel.setBackground(PreferencesManager.getTreeColor(PanelRole.left));
		 	 rightLabel.setBackground(PreferencesManager.getTreeColor(PanelRole.right));
		 	 containerLabel.setBackground(PreferencesManager.getTreeColor(PanelRole.container));
		 	 titleLabel.setBackground(PreferencesManager.getTreeColor(PanelRole.title));
		 	 
		 	 editedLabel.setBackground(PreferencesManager.getTreeColor(PanelRole.edited));
		 	 emptyLabel.setBackground(PreferencesManager.getTreeColor(PanelRole.empty));
		 	 miscLabel.setBackground(PreferencesManager.getTreeColor(PanelRole.other));
		 
		  }
		  /**
		   * Nesting depth of moreBusy calls; only the 0 to 1 and 1 to 0 transitions change the
		   * display.
		   */
		  private int busy;
		  /**
		   * On entering the busy state: notifies MatchingWindowGUI, shows the busy image and wait
		   * cursor, hides the main panel, pauses, waits for a repaint and disables the frame.
		   */
		  public void moreBusy(){
			  	 if (++busy == 1){
			  	  MatchingWindowGUI.self.moreBusy();
			  	  busyPicturePanel.setImage("busy.gif");
		  	  setCursor(Cursor.WAIT_CURSOR);
		  	  jPanel1.setVisible(false);

				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
				// busy is already 1 here, so paint returns before setting repaintDone and the wait
				// runs to its 2000 ms cap.
				waitForRepaint();
				setEnabled(false);
			  } 
		  }
		  
		
		
		/**
		 * Repaints and polls repaintDone every 200 ms, giving up after 2000 ms, that is 10 polls.
		 */
		private void waitForRepaint(){
			this.repaintDone= false;
			this.repaint();
			int milliseconds=0;
			while(!repaintDone && milliseconds<2000){
				try {
					Thread.sleep(200);
					milliseconds+=200;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}			
		}
		private boolean repaintDone;
		
		  /**
		   * On leaving the last busy level, restores cursor, image and main panel, then re-enables
		   * the frame after the repaint.
		   */
		  public void lessBusy(){
			  	if (--busy == 0){
			  	 MatchingWindowGUI.self.lessBusy();
			  	  setCursor(Cursor.getDefaultCursor());
			  	  busyPicturePanel.setImage("tree1.jpg");
			  	  jPanel1.setVisible(true);
				// busy is 0 here, so paint runs and sets repaintDone.
				waitForRepaint();
				setEnabled(true);
			  } 
		  }
		
		  /**
		   * Paints nothing while busy; repaintDone is set only after a real paint.
		   */
		  public void paint(Graphics g){
		  	if(busy >0) return;  
		  	super.paint(g);
			repaintDone=true;
		  }
			/**
			 * Removes the listener while a Watchdog covers the current thread, and prints a
			 * message if removal throws.
			 */
			public synchronized void removeComponentListener(ComponentListener l) {
				try{
					Watchdog wd = new Watchdog(Thread.currentThread(),11);
					super.removeComponentListener(l);
				}
				catch(Exception e){
					System.out.println("Broke deadlock");
				}
				
			}
			/**
			 * Help page shown from the context menu.
			 */
			public String getContextMenuName(){
				return "ThreePaneMergeNoviceHelp.html";
			}
			
		  /**
		   * In tutorial mode, points to the tutorial page instead of the normal help page.
		   */
		  public String getNoviceHelpMenuName(){
		  	if(Merge.getTutorialMode())return "tutorial/ThreePaneMergeTutorial1.html";
		  	else return "ThreePaneMergeNoviceHelp.html";
		  }
}
