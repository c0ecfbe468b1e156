/*
 * Shows the currently selected individual of a family tree as a vertical stack of nested view
 * panes, one for each GenealogyView, filtered by the page and sub-page combo boxes, a max info
 * depth spinner and a show-empty toggle. Refreshes are not done inline. updatefromtree schedules a
 * background job, and doUpdateIndividualTree rebuilds the view list through buildIndividualTree
 * when the selection, the page or the list has changed, then refills insidePanel while skipping
 * entries nested under collapsed views and empty entries. Pane events arrive through
 * propertyChange. Popup choices are queued by handlePopup and carried out later by
 * handlePopupDelayed, which edits, merges or reorders elements and then schedules another refresh.
 * Flags such as updatingPageSelection, changedpage and updateIndividualTreeScheduled coordinate
 * these paths, and maxInfoDepth and showEmpty changes are fired to listeners, including Merge.self
 * when it exists.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerModel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vellalin.genealogy.GenealogyDataVector;
import vellalin.genealogy.GenealogyValueInterface;
import vellalin.genealogy.GenealogyVector;
import vellalin.genealogy.GenealogyView;
import vellalin.genealogy.GenealogyViewContainer;
import vellalin.genealogy.GenealogyViewElement;
import vellalin.genealogy.GenealogyViewElement_Text;
import vellalin.genealogy.GenealogyViewPanels;
import vellalin.genealogy.Individual;
import vellalin.genealogy.MultimediaLink;
import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;

/**
 * Registered with ColorManager in the constructor. It acts as a busy indicator through the busy
 * counter, and as a refresh target through updatefromtree.
 */
public class IndividualDescendentView extends JPanel implements
		PropertyChangeListener, ColorManagement, IBusyIndicator,
		IUpdateFromTree {
	private static final long serialVersionUID = -739213874562520841L;
	private String pageTitle;
	private GenObjectListView individualList;
	/**
	 * Nest level of the collapsed view whose descendants checkInvisible is currently hiding; 0
	 * means nothing is being hidden.
	 */
	private int invisibility;
	/**
	 * Index into Individual's page names, kept in step with pageSelectionComboBox.
	 */
	private int pageSelection = 0;

	/**
	 * Holds (string, pane, event) triples pushed by handlePopup and popped by handlePopupDelayed.
	 */
	private Stack backgroundArgs = new Stack();

	private JLabel titleLabel;

	private JLabel containerLabel;

	private JLabel editedLabel;

	private JLabel emptyLabel;

	private JPanel insidePanel;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel6;

	private JScrollPane jScrollPane1;

	private JToolBar jToolBar1;

	private JToolBar jToolBar3;

	private JLabel leftLabel;

	private JSpinner maxInfoDepthSpinner;

	private JLabel miscLabel;

	private JComboBox pageSelectionComboBox;

	private JLabel rightLabel;

	private JToggleButton showEmptyButton;

	/**
	 * Individual whose panels are shown. Its element is compared with the tree's selection to
	 * detect when the selection has changed.
	 */
	Individual topIndividual;

	/**
	 * Flat list of views in display order. Each pane's index equals its position here, and
	 * getTargetInOutput, getContainerOf and fillvector rely on that.
	 */
	GenealogyViewPanels myViewPanelVector = null;

	/**
	 * Filled by fetchViewPanelsWithParents in buildIndividualTree, then copied view by view into
	 * myViewPanelVector.
	 */
	GenealogyViewPanels myNewViewPanelVector = null;

	/**
	 * Passed to every GenealogyViewPanels and createEmptyPanels call; the constructor starts it at
	 * 10.
	 */
	private int maxInfoDepth;

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	/**
	 * Only used for change events; filtering reads the toggle button through isShowEmpty.
	 */
	private boolean showEmpty;

	private FamTree myFamTree;

	private JComboBox subpageSelectionComboBox;

	private int subpageSelection = 0;

	/**
	 * True while combo boxes are refilled, so the ActionEvents fired by removeAllItems, addItem
	 * and setSelectedIndex are ignored by the combo handlers.
	 */
	private boolean updatingPageSelection;

	/**
	 * Forces buildIndividualTree on the next doUpdateIndividualTree even when the selected
	 * individual is unchanged.
	 */
	private boolean changedpage = false;

	/**
	 * Set when an update was skipped because the view was not showing; paint reschedules it.
	 */
	private boolean updateIndividualTreeNeeded = true;

	private boolean buildIndividualTreeNeeded = true;

	/**
	 * Collapses repeated updatefromtree calls into one scheduled job; doUpdateIndividualTree
	 * clears it first thing.
	 */
	private boolean updateIndividualTreeScheduled;

	/**
	 * Nesting count from moreBusy/lessBusy; paint draws nothing while it is above zero.
	 */
	private int busy = 0;

	private boolean needNewTrees;

	public IndividualDescendentView() {
		initComponents();
		// Links both ways with Merge.self: Merge.self receives this view's maxInfoDepth and
		// showEmpty events, and this view receives Merge.self's events, which propertyChange
		// matches by name.
		if (Merge.self != null) {
			addPropertyChangeListener(Merge.self);
			Merge.self.addPropertyChangeListener(this);
		}

		// The depth is stored before the spinner is set. The spinner's change listener then calls
		// setMaxInfoDepth(10), finds 10 already stored, and neither builds nor fires.
		maxInfoDepth = 10;
		SpinnerModel sm = maxInfoDepthSpinner.getModel();
		sm.setValue(new Integer(maxInfoDepth));
		// Registers for the debugMode events handled at the top of propertyChange.
		PreferencesManager.self.addDebugListener(this);
		// The depth spinner panel and the show-empty toggle appear only in debug mode;
		// propertyChange switches them when the mode changes later.
		if (!PreferencesManager.getDebugMode()) {
			jPanel1.setVisible(false);
			showEmptyButton.setVisible(false);
		}
		setPanelRole();
		ColorManager.add(this);
	}

	/**
	 * Fills the sub-page combo with Individual's names for this page, each followed by emptyPage's
	 * marker, and reselects subpageSelection. The combo is hidden when the page has no sub-pages.
	 * Each title costs three fetchViewPanelsWithParents calls through emptyPage.
	 */
	private void setSubPageTitles(int pageSelection,
			JComboBox subpageSelectionComboBox) {
		int size = Individual.maxSubPage(pageSelection);
		if (size > 0) {
			updatingPageSelection = true;
			List list = new Vector();
			for (int i = 0; i < Individual.maxSubPage(pageSelection); i++) {
				list.add(new StringBuffer(String.valueOf(Individual.getSubPageName(
						pageSelection, i))).append(emptyPage(pageSelection, i))
						.toString());
			}
			fillComboFromList(list, subpageSelectionComboBox);
			subpageSelectionComboBox.setVisible(true);
			// subpageSelection must be below the new item count, because JComboBox rejects an
			// index outside its items.
			subpageSelectionComboBox.setSelectedIndex(subpageSelection);
			updatingPageSelection = false;
		} else {
			subpageSelectionComboBox.setVisible(false);
		}
	}

	/**
	 * Rebuilds the page combo from every page name, with "  {empty}" appended to pages whose
	 * content is empty, and restores pageSelection under the guard flag.
	 */
	private void setPageTitles() {
		List list = new Vector();
		updatingPageSelection = true;
		for (int i = 0; i < Individual.maxPage(); i++) {
			list.add(new StringBuffer(String.valueOf(Individual.getPageName(i))).append(
					emptyPage(i, -1)).toString());
		}
		fillComboFromList(list, pageSelectionComboBox);
		pageSelectionComboBox.setSelectedIndex(pageSelection);
		updatingPageSelection = false;
	}

	/**
	 * Replaces all items of box with the list's elements in order. The selection changes this
	 * causes can fire ActionEvents, which callers suppress with updatingPageSelection.
	 */
	private static void fillComboFromList(List list, JComboBox box) {
		Iterator it = list.iterator();
		// should turn this on and off at appropriate time
		box.setEditable(true);
		box.removeAllItems();
		while (it.hasNext()) {
			box.addItem(it.next());
		}
		box.setEditable(false);
	}

	/**
	 * Appends each GenealogyView of aList to myViewPanelVector, subscribes this view to its pane,
	 * and returns how many were added. An element that fails the cast or the pane setup is printed
	 * and skipped, so the count can be lower than aList's size. With top set, insidePanel is
	 * cleared and hiding is reset first.
	 */
	public int addViewPanelVector(GenealogyViewPanels aList, String title,
			boolean top) {
		GenealogyView gv;
		GenealogyDataElementViewPane gdevp;
		if (top) {
			insidePanel.removeAll();
			invisibility = 0;
		}
		int i = 0;
		Iterator iter = aList.iterator();
		while (iter.hasNext()) {
			try {
				Object ob = iter.next();
				ob.getClass().getName();
				gv = (GenealogyView) ob;
				gdevp = gv.getMyView();
				// myViewPanelVector must already exist; buildIndividualTree creates it before
				// calling here.
				myViewPanelVector.add(gv);
				gdevp.addPropertyChangeListener(this);

				gdevp.setFont(getFont());
				// Multimedia link views start collapsed, so checkInvisible hides what is nested
				// under them until they are opened.
				if (gv.getGenealogyDataElement() instanceof MultimediaLink) {
					gdevp.getGenealogyDataView().setExpand(false);
				}
				i++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	// hides entries nested below a collapsed view
	private boolean checkInvisible(GenealogyView gdcv) {
		// Returns true when gdcv should be skipped. Trace for levels 2 (collapsed), 3, 2: the
		// first sets invisibility to 2; the level-3 view fails this test and is hidden by the next
		// check; the second level-2 view passes this test, ends the hiding (or starts it again if
		// it is also collapsed) and is shown.
		if (invisibility >= gdcv.getNestLevel()) {
			if (!gdcv.isExpand()) {
				invisibility = gdcv.getNestLevel();
			} else {
				invisibility = 0;
			}
			return false;
		}
		// While a collapsed ancestor is in force, every deeper view is hidden.
		if (invisibility != 0) {
			return true;
		}
		if (!gdcv.isExpand()) {
			invisibility = gdcv.getNestLevel();
		}
		return false;
	}

	/**
	 * Copies insidePanel's font so the pane matches its siblings before it is added.
	 */
	void addInside(Component acomponent) {
		acomponent.setFont(insidePanel.getFont());
		insidePanel.add(acomponent);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Builds a titled toolbar holding the page and sub-page combos above a scroll pane that
		// wraps insidePanel. A top toolbar holds the show-empty toggle, the depth spinner panel
		// and the color key labels.
		jPanel2 = new JPanel();
		jToolBar3 = new JToolBar();
		pageSelectionComboBox = new JComboBox();
		subpageSelectionComboBox = new JComboBox();
		jScrollPane1 = new JScrollPane();
		insidePanel = new JPanel();
		jToolBar1 = new JToolBar();
		showEmptyButton = new JToggleButton();
		jPanel1 = new JPanel();
		maxInfoDepthSpinner = new JSpinner();
		jPanel6 = new JPanel();
		leftLabel = new JLabel();
		rightLabel = new JLabel();
		editedLabel = new JLabel();
		titleLabel = new JLabel();
		containerLabel = new JLabel();
		emptyLabel = new JLabel();
		miscLabel = new JLabel();

		setLayout(new BorderLayout());

		jPanel2.setLayout(new BorderLayout());

		jToolBar3.setBorder(new TitledBorder("Detail Page Type"));
		jToolBar3.add(pageSelectionComboBox);
		// These starting items are replaced by setPageTitles and setSubPageTitles on each update.
		pageSelectionComboBox
				.setModel(new DefaultComboBoxModel(new String[] { "One", "Two" }));
		pageSelectionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pageSelectionComboBoxActionPerformed(evt);
			}
		});

		jToolBar3.add(subpageSelectionComboBox);
		subpageSelectionComboBox
				.setModel(new DefaultComboBoxModel(new String[] { "One", "Two" }));
		subpageSelectionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				subpageSelectionComboBoxActionPerformed(evt);
			}
		});

		jPanel2.add(jToolBar3, java.awt.BorderLayout.NORTH);

		// Starts as a single row; doUpdateIndividualTree replaces this with one row per pane it
		// adds.
		insidePanel.setLayout(new GridLayout(1, 0));
		insidePanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		jScrollPane1.setViewportView(insidePanel);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		add(jPanel2, java.awt.BorderLayout.CENTER);

		jToolBar1.setFloatable(false);
		showEmptyButton.setFont(new Font("Dialog", 0, 10));
		showEmptyButton.setText("ShowEmpty");
		showEmptyButton.setBorder(null);
		showEmptyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showEmptyButtonActionPerformed(evt);
			}
		});

		jToolBar1.add(showEmptyButton);
		jPanel1.setBorder(new TitledBorder(null, "Max Info Depth",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 10)));
		// Fires both for user edits and for programmatic setValue calls, and setMaxInfoDepth
		// relies on that.
		maxInfoDepthSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				maxInfoDepthSpinnerStateChanged(evt);
			}
		});

		jPanel1.add(maxInfoDepthSpinner);

		jToolBar1.add(jPanel1);

		// The key labels get their colors in setPanelRole.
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
		containerLabel.setToolTipText("Color of labels with no saved data");
		jPanel6.add(containerLabel);

		titleLabel.setText("Title");
		titleLabel.setToolTipText("Color of labels with no saved data");
		jPanel6.add(titleLabel);

		emptyLabel.setText("Empty");
		emptyLabel.setToolTipText("Color of empty elements");
		jPanel6.add(emptyLabel);

		miscLabel.setText("Other");
		miscLabel
				.setToolTipText("Color of things we haven't categorized, yet");
		jPanel6.add(miscLabel);

		jToolBar1.add(jPanel6);

		add(jToolBar1, java.awt.BorderLayout.NORTH);

	}

	/**
	 * Stores the new sub-page and sets changedpage so the scheduled update rebuilds the list for
	 * it.
	 */
	protected void subpageSelectionComboBoxActionPerformed(ActionEvent evt) {
		if (updatingPageSelection) {
			return;
		}
		subpageSelection = subpageSelectionComboBox.getSelectedIndex();
		changedpage = true;
		updatefromtree();
	}

	private void pageSelectionComboBoxActionPerformed(ActionEvent evt) {
		if (updatingPageSelection) {
			return;
		}
		pageSelection = pageSelectionComboBox.getSelectedIndex();
		if (pageSelection < 0) {
			return; // occasionally no page is selected
		}
		pageTitle = Individual.getPageName(pageSelection);
		// only the events page has sub pages to choose from
		if (pageSelection == Individual.eventSelection) {
			subpageSelectionComboBox.setVisible(true);
		} else {
			subpageSelectionComboBox.setVisible(false);
		}
		// changedpage makes doUpdateIndividualTree rebuild even though the selected individual has
		// not changed.
		changedpage = true;
		updatefromtree();
	}

	/**
	 * The spinner model holds Integer values. Routing through setMaxInfoDepth means its equality
	 * check ends the spinner/setter loop.
	 */
	private void maxInfoDepthSpinnerStateChanged(ChangeEvent evt) {
		Integer value = (Integer) maxInfoDepthSpinner.getModel().getValue();
		setMaxInfoDepth(value.intValue());
	}

	/**
	 * When the action fires, the toggle already holds its new state. setShowEmpty announces that
	 * state, and the refresh reads it through checkEmpty.
	 */
	private void showEmptyButtonActionPerformed(ActionEvent evt) {
		setShowEmpty(isShowEmpty());
		updatefromtree();
	}

	/**
	 * Returns topIndividual's tree when there is one. Otherwise it creates topIndividual from
	 * myFamTree's selection and returns myFamTree, even if that creation failed. Returns null when
	 * neither exists.
	 */
	FamTree getMyFamTree() {
		if (topIndividual != null) {
			return topIndividual.getMyTree();
		}
		if (myFamTree != null) {
			try {
				topIndividual = new Individual(myFamTree
						.getSelectedIndividual(), myFamTree);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return myFamTree;
	}

	/**
	 * Tries each kind of event in order: debugMode by name, then a pane's ActionEvent ("doAction"
	 * or "open"), then a pane's MouseEvent, then maxInfoDepth or showEmpty by name. Each stage
	 * casts inside a try block, so a value of another type throws and the next stage is tried.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		boolean handled = false;
		if (evt.getPropertyName().equalsIgnoreCase("debugMode")) {
			// The new value must be a Boolean; anything else counts as debug mode off.
			if (evt.getNewValue().equals(new Boolean(true))) {
				jPanel1.setVisible(true);
				showEmptyButton.setVisible(true);
			} else {
				jPanel1.setVisible(false);
				showEmptyButton.setVisible(false);
			}
			return;
		}
		// may have some extra messages to deal with
		try {
			ActionEvent ae = (ActionEvent) evt.getNewValue();
			GenealogyDataElementViewPane gdevp = (GenealogyDataElementViewPane) evt
					.getSource();
			// Matches the class name exactly, so a subclass of GenealogyViewContainer does not
			// take this branch. handled stays false here, so the event then reaches the MouseEvent
			// cast, which fails and is ignored.
			if (ae.getActionCommand().equalsIgnoreCase("doAction")) {
				System.out.println(new StringBuffer("performing doAction on ")
						.append(gdevp).toString());
				GenealogyView gv = gdevp.getGenealogyDataView();
				String className = gv.getClass().getName();
				if (className
						.equalsIgnoreCase("vellalin.genealogy.GenealogyViewContainer")) {
					GenealogyViewContainer gdcv = (GenealogyViewContainer) gv;
					GenealogyVector gvec = gdcv.getGenealogyVector();
					GenealogyViewPanels gvp = null;
					gvp = gdcv.createEmptyPanels(
							((GenealogyDataVector) gvec)
									.getGenealogyTreeElement(0), gdcv
									.getNestLevel() + 1, maxInfoDepth,
							isShowEmpty());
					System.out.println("Clicked on a container");
				}
			} else if (ae.getActionCommand().equalsIgnoreCase("open")) {
				System.out.println(new StringBuffer("performing open on ")
						.append(
								gdevp.getGenealogyDataView()
								.getGenealogyDataObject()).toString());
				// Flips the view's expand state and its open text. The refresh then lets
				// checkInvisible show or hide the entries nested under it.
				gdevp.getGenealogyDataView().setExpand(
						!gdevp.getGenealogyDataView().isExpand());
				try {
					gdevp.setOpenText();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				updatefromtree();
				handled = true;
			}
		} catch (Exception e) {
			// it's not an action event
		}
		try {

			if (!handled) {
				// handled becomes true only after this cast succeeds, so any other value leaves it
				// false for the name checks below.
				MouseEvent mouseE = (MouseEvent) evt.getNewValue();
				handled = true;
				// Any button other than the first opens IndividualDetailListObjectPopupMenu for
				// the pane.
				if (mouseE.getButton() != MouseEvent.BUTTON1) {
					GenealogyDataElementViewPane gdevp = (GenealogyDataElementViewPane) evt
							.getSource();
					System.out
							.println(new StringBuffer("performing mouse thingy on ")
									.append(
											gdevp.getGenealogyDataView()
											.getGenealogyDataObject())
											.toString());
					new IndividualDetailListObjectPopupMenu(this, gdevp, false);
				}
				GenealogyDataElementViewPane gdevp = (GenealogyDataElementViewPane) evt
						.getSource();
				System.out.println(new StringBuffer(
						"performing mouse thingy on ").append(
								gdevp.getGenealogyDataView()
								.getGenealogyDataObject()).toString());
			}
		} catch (Exception e) {
		}
		if (!handled) {
			// Depth changes coming from other listeners go through setMaxInfoDepth. It fires
			// nothing when the value is already stored, which keeps two linked views from bouncing
			// the event back and forth.
			if (evt.getPropertyName().equalsIgnoreCase("maxInfoDepth")) {
				Integer val = (Integer) evt.getNewValue();
				setMaxInfoDepth(val.intValue());
				handled = true;
			}
			if (evt.getPropertyName().equalsIgnoreCase("showEmpty")) {
				Boolean val = (Boolean) evt.getNewValue();
				if (val.booleanValue() != isShowEmpty()) {
					// Setting the model's selection does not fire the toggle's action, so
					// showEmptyButtonActionPerformed does not run and no showEmpty event is sent
					// back.
					showEmptyButton.getModel().setSelected(val.booleanValue());
					updatefromtree();
				}
				handled = true;
			}
		}
	}

	/**
	 * passes the font down to all the components
	 * 
	 */
	private void setFontOfContents(Font afont) {
		// Recursively walks every descendant, setting the font and validating each one.
		Component[] clist = getComponents();
		for (int i = 0; i < clist.length; i++) {
			clist[i].setFont(afont);
			clist[i].validate();
			setFontOfContents(clist[i], afont);
		}
	}

	private void setFontOfContents(Component com, Font afont) {
		Container cont = null;
		try {
			// A component that is not a Container fails this cast; the exception is printed and
			// that branch is not descended.
			cont = (Container) com;
			Component[] clist = cont.getComponents();
			for (int i = 0; i < clist.length; i++) {
				clist[i].setFont(afont);
				clist[i].validate();
				setFontOfContents(clist[i], afont);
			}
		} catch (Exception ie) {
			System.out.println(ie.toString());
		}
	}

	/**
	 * Repeated calls before doUpdateIndividualTree clears the flag schedule only one job.
	 */
	public void updatefromtree() {
		if (!updateIndividualTreeScheduled) {
			// rebuild the individual view
			BackgroundThread.setJobNeeded(BackgroundThread.updateIndividualTree, this);
			updateIndividualTreeScheduled = true;
		}
	}

	public void doUpdateIndividualTree() {
		updateIndividualTreeScheduled = false;
		// A hidden view only records that an update is owed; paint schedules it again once the
		// view is drawn.
		if (!isShowing()) {
			updateIndividualTreeNeeded = true;
			return;
		} else {
			updateIndividualTreeNeeded = false;
			// getMyFamTree may also create topIndividual here.
			if (getMyFamTree() == null) {
				return;
			}
			int i = 0;
			GenealogyDataElementViewPane gdevp;
			setPageTitles();
			setSubPageTitles(pageSelection, subpageSelectionComboBox);
			// check to see if selected individual has changed
			if (getMyFamTree().getSelectedIndividual() != topIndividual
					.getElement()) {
				// The list is rebuilt only when the selection differs, no list exists yet, or the
				// page changed. Otherwise the existing views are reused, so their expand states
				// survive the refresh.
				buildIndividualTree();
			} else if (myViewPanelVector == null) {
				buildIndividualTree();
			} else if (changedpage) {
				changedpage = false;
				buildIndividualTree();
			}
			Iterator iter = myViewPanelVector.iterator();
			insidePanel.removeAll();
			Object treeLock = getTreeLock();

			// Panes are added while holding the AWT tree lock, so layout does not run over a
			// half-filled panel.
			synchronized (treeLock) {
				i = 0;
				while (iter.hasNext()) {
					Object ob = iter.next();
					Individual me = topIndividual;
					boolean handled = false;
					try {
						GenealogyView gv = (GenealogyView) ob;
						if (checkInvisible(gv)) { // must keep the index right
							i++;
							continue;
						}
						if (checkEmpty(gv)) {
							i++;
							continue;
						}
						gdevp = gv.getMyView();
						addInside(gdevp);
						gdevp.setFont(getFont());
						gdevp.updateIcons();
						gdevp.setResolved(gv.isResolved());
						// Skipped entries still advance i, so each pane's index equals its view's
						// position in myViewPanelVector.
						gdevp.setIndex(i++);
						gdevp.setExpand(gv.isExpand());
						// clean up old listeners
						gdevp.removePropertyChangeListener(this);
						// Removing the listener before adding it keeps a pane that is reused
						// across refreshes from being subscribed twice and delivering each event
						// twice.
						gdevp.addPropertyChangeListener(this);
						if (gv.getGenealogyDataElement() instanceof Individual) {
							Individual ind = (Individual) gv
									.getGenealogyDataElement();
							// Outside debug mode, the pane for topIndividual itself, when it has
							// an element, is marked with setSelf.
							if (!PreferencesManager.getDebugMode()
									&& ind.equals(me) && ind.getElement() != null) {
								gdevp.setSelf();
							}
						}
					} catch (RuntimeException e) {
						new WarningFrame("unexpected value", "updateIndividualTree tried to handle something it can't");
						e.printStackTrace();
					}
				}
				// One grid row per pane actually added, so hidden and empty entries take up no
				// space.
				insidePanel.setLayout(new GridLayout(insidePanel
						.getComponentCount(), 1));

				// Sets tree connector flags over all views, including hidden ones. From last to
				// first, each view sets connectAbove at its own level, then walks back setting
				// connectBelow (and connectAbove) on earlier views until one is shallower. For
				// levels 0,1,2,1, index 3 flags indexes 2 and 1 both ways at level 1 and index 0
				// only below. The arrays must be longer than the deepest nest level.
				i = myViewPanelVector.size() - 1;
				for (int index = i; index >= 0; index--) {
					GenealogyView view = myViewPanelVector
					.getGenealogyView(index);

					int mylevel = view.getNestLevel();
					view.getMyView().connectAbove[mylevel] = true;
					for (int j = index - 1; j >= 0; j--) {
						GenealogyView him = myViewPanelVector
						.getGenealogyView(j);
						him.getMyView().connectBelow[mylevel] = true;
						if (him.getNestLevel() < mylevel) {
							break;
						}
						him.getMyView().connectAbove[mylevel] = true;
					}
				}
				// Pushes the font down again because new panes were just added.
				setFontOfContents(getFont());
				validate();
				insidePanel.validate();
				validate();
				return;
			}
		}
	}

	/**
	 * With the toggle on, nothing counts as empty.
	 */
	private boolean checkEmpty(GenealogyView gdv) {
		if (isShowEmpty()) {
			return false;
		}
		return gdv.isEmpty();
	}

	/**
	 * Overloads are picked by static type; doUpdateIndividualTree passes a GenealogyView, so it
	 * uses the first one.
	 */
	private boolean checkEmpty(GenealogyViewElement_Text gdv) {
		if (isShowEmpty()) {
			return false;
		}
		return gdv.isEmpty();
	}

	private boolean checkEmpty(GenealogyViewContainer gdcv) {
		if (isShowEmpty()) {
			return false;
		}
		return gdcv.isEmpty();
	}

	/**
	 * The toggle button, not the showEmpty field, decides whether empty entries are filtered.
	 */
	private boolean isShowEmpty() {
		return showEmptyButton.isSelected();
	}

	public void buildIndividualTree() {
		// A hidden view keeps its old lists untouched.
		if (!isShowing()) {
			return;
		}
		buildIndividualTreeNeeded = false;
		int i = 0;
		// Both lists are replaced before the tree check, so with no tree myViewPanelVector ends up
		// empty rather than null.
		myViewPanelVector = new GenealogyViewPanels(maxInfoDepth);
		myNewViewPanelVector = new GenealogyViewPanels(maxInfoDepth); // temp
		FamTree atree = getMyFamTree();
		if (atree == null) {
			return;
		}
		Individual si;
		try {
			// A fresh Individual for the current selection supplies the panels for the current
			// page and sub-page.
			si = new Individual(atree.getSelectedIndividual(), atree);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		try {
			si.fetchViewPanelsWithParents(0, false, this.pageSelection,
					this.subpageSelection, myNewViewPanelVector, isShowEmpty());
			myNewViewPanelVector.summary();
			i = addViewPanelVector(myNewViewPanelVector, "Individual", true);
			// Updating topIndividual's element makes the next doUpdateIndividualTree see no
			// selection change and reuse this list.
			topIndividual.setElement(getMyFamTree().getSelectedIndividual());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	public Individual getTopIndividual() {
		return topIndividual;
	}

	/**
	 * The same tree is ignored. A null aFT is stored, and the NullPointerException from building
	 * the Individual is caught and printed.
	 */
	public void setMyFamTree(FamTree aFT) {
		if (myFamTree == aFT) {
			return;
		}
		myFamTree = aFT;
		try {
			Individual ind = new Individual(aFT.getSelectedIndividual(), aFT);
			setTopIndividual(ind);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTopIndividual(Individual topIndividual) {
		// Compares by reference; changedpage forces a rebuild for the new individual.
		if (this.topIndividual != topIndividual) {
			this.topIndividual = topIndividual;
			changedpage = true;
			updatefromtree();
		}
	}

	public void setPanelRole() {
		// JLabel paints its background only when opaque, so this is needed for the color key to
		// show.
		leftLabel.setOpaque(true);
		rightLabel.setOpaque(true);
		containerLabel.setOpaque(true);
		titleLabel.setOpaque(true);
		editedLabel.setOpaque(true);
		emptyLabel.setOpaque(true);
		miscLabel.setOpaque(true);
		leftLabel.setBackground(PreferencesManager
				.getTreeColor(PanelRole.left));
		rightLabel.setBackground(PreferencesManager
				.getTreeColor(PanelRole.right));
		containerLabel.setBackground(PreferencesManager
				.getTreeColor(PanelRole.container));
		titleLabel.setBackground(PreferencesManager
				.getTreeColor(PanelRole.title));
		editedLabel.setBackground(PreferencesManager
				.getTreeColor(PanelRole.edited));
		emptyLabel.setBackground(PreferencesManager
				.getTreeColor(PanelRole.empty));
		miscLabel.setBackground(PreferencesManager
				.getTreeColor(PanelRole.other));
	}

	/**
	 * Overrides JComponent's method, so listeners join this class's own PropertyChangeSupport and
	 * receive only the events fired here (maxInfoDepth, showEmpty), not Swing's built-in property
	 * events.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Returns "  {empty}" only when all three checks report empty, and "" otherwise. It is
	 * appended to page and sub-page titles.
	 */
	private String emptyPage(int pageSelection, int subPageSelection) {
		if (emptyPage(pageSelection, subPageSelection, "left")
				&& emptyPage(pageSelection, subPageSelection, "middle")
				&& emptyPage(pageSelection, subPageSelection, "right")) {
			return "  {empty}";
		} else {
			return "";
		}
	}

	/**
	 * Fills a throwaway list so the displayed views are untouched, and returns
	 * fetchViewPanelsWithParents' result. Any exception, including a null topIndividual, is
	 * printed and counted as empty.
	 */
	private boolean emptyPage(int pageSelection, int subpageSelection,
			String which) {
		GenealogyViewPanels temp = new GenealogyViewPanels(maxInfoDepth);
		Individual si = getTopIndividual();
		try {
			return si.fetchViewPanelsWithParents(0, false, pageSelection,
					subpageSelection, temp, isShowEmpty());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return true;
	}

	public int getMaxInfoDepth() {
		return maxInfoDepth;
	}

	public void setMaxInfoDepth(int maxInfoDepth) {
		// The stored depth comparison is the loop guard. Setting the spinner re-enters here through
		// its change listener, and that nested call finds the depth already stored and does
		// nothing. A change arriving from the spinner itself rebuilds and fires without resetting
		// the spinner.
		int oldMaxInfoDepth = this.maxInfoDepth;
		this.maxInfoDepth = maxInfoDepth;
		Integer currentvalue = (Integer) maxInfoDepthSpinner.getModel()
		.getValue();
		if (oldMaxInfoDepth != maxInfoDepth) {
			if (currentvalue.intValue() != maxInfoDepth) {
				maxInfoDepthSpinner.getModel().setValue(new Integer(maxInfoDepth));
			}
			// The rebuild uses the new depth, and the event is fired after it, so listeners such
			// as Merge.self see the stored value.
			buildIndividualTree();
			updatefromtree();
			propertyChangeSupport.firePropertyChange("maxInfoDepth",
					new Integer(oldMaxInfoDepth), new Integer(maxInfoDepth));
			validate();
		}
	}

	public void setShowEmpty(boolean showEmpty) {
		// PropertyChangeSupport sends nothing when the old and new values are equal.
		boolean oldShowEmpty = this.showEmpty;
		this.showEmpty = showEmpty;
		propertyChangeSupport.firePropertyChange("showEmpty", new Boolean(
				oldShowEmpty), new Boolean(showEmpty));

	}

	public void paint(Graphics g) {
		// While busy, painting is skipped entirely, not just deferred.
		if (busy > 0) {
			return;
		}
		super.paint(g);
		// After drawing, this reschedules an update that was skipped while the view was hidden.
		if (updateIndividualTreeNeeded) {
			updatefromtree();
		}

	}

	public void setNeedNewTrees() {
	}

	/**
	 * Calls must be paired with lessBusy; both also adjust MatchingWindowGUI.self's count.
	 */
	public void moreBusy() {
		busy++;
		MatchingWindowGUI.self.moreBusy();
	}

	public void lessBusy() {
		busy--;
		MatchingWindowGUI.self.lessBusy();
	}

	public void handlePopup(String string, GenealogyDataElementViewPane gdevp,
			ActionEvent evt) {
		// Locked so the three pushes stay together against a concurrent handlePopupDelayed.
		synchronized (backgroundArgs) {
			backgroundArgs.push(string);
			backgroundArgs.push(gdevp);
			backgroundArgs.push(evt);
		}
		// handle the popup later via handlePopupDelayed
		BackgroundThread.setJobNeeded(BackgroundThread.handleIndividualPopupDelayed, this);
	}

	public void handlePopupDelayed() {
		ActionEvent evt;
		GenealogyDataElementViewPane gdevp;
		String string;
		// Pop in the reverse of the push order in handlePopup, locked against a concurrent push. If
		// several popups are queued before this runs, the most recent triple is handled first, and
		// popping an empty Stack throws EmptyStackException.
		synchronized (backgroundArgs) {
			evt = (ActionEvent) backgroundArgs.pop();
			gdevp = (GenealogyDataElementViewPane) backgroundArgs.pop();
			string = (String) backgroundArgs.pop();
		}
		System.out.println(new StringBuffer(String.valueOf(string)).append("  ").append(
				gdevp.getGenealogyDataView().getLabel()).append("  ").append(
						evt).toString());
		// Commands match case-insensitively. "test" is checked first; for a container that is not
		// editable, every other command only shows a warning.
		if (string.equalsIgnoreCase("test")) {
			GenealogyView gdv = gdevp.getGenealogyDataView();
			try {
				ReferenceResolvingGUI.selectMatchingReference(gdv
						.getGenealogyDataObject().getGenealogyDataElement());
				needNewTrees = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((gdevp.getGenealogyDataView().isContainer())
				&& (!gdevp.getGenealogyDataView().isEditable())) {
			System.out.println("is NonEditable Container");
			new WarningFrame("Can not edit", "this container has no value except for contained elements"); 
		} else if (string.equalsIgnoreCase("edit")) {
			// The same view is passed as both source and target.
			EditToolWrapper etw = new EditToolWrapper();
			etw.perform(
					"edit",
					this,
					(GenealogyValueInterface) gdevp.getGenealogyDataView(),
					(GenealogyValueInterface) gdevp.getGenealogyDataView());

			needNewTrees = true;

		} else if (string.equalsIgnoreCase("view")) {
			EditToolWrapper etw = new EditToolWrapper();
			etw.perform(
					string,
					this,
					(GenealogyValueInterface) gdevp.getGenealogyDataView(),
					(GenealogyValueInterface) gdevp.getGenealogyDataView());
		} else if (string.equalsIgnoreCase("mergenow")) {

			// The target is the view at the source pane's index in myViewPanelVector.
			EditToolWrapper etw = new EditToolWrapper();
			etw.perform(
					string,
					this,
					(GenealogyValueInterface) gdevp.getGenealogyDataView(),
					(GenealogyValueInterface) getTargetInOutput(gdevp)
					.getGenealogyDataView());
			needNewTrees = true;
		} else if (string.equalsIgnoreCase("insertempty")) {
			// Finds the enclosing container, inserts empty panels at the pane's index in the
			// displayed list through fillvector, then inserts an empty element before gdv's
			// element in the container's vector.
			GenealogyView gdv = gdevp.getGenealogyDataView();
			GenealogyView container = getContainerOf(gdevp);
			GenealogyViewPanels myGVPV = myViewPanelVector;
			fillvector(container, myGVPV, myGVPV, gdevp.getIndex());
			container.getGenealogyVector().insertEmptyBefore(
					gdv.getGenealogyTreeElement());
			needNewTrees = true;
			updatefromtree();
		} else if (string.equalsIgnoreCase("movedown")) {
			GenealogyView gdv = gdevp.getGenealogyDataView();
			GenealogyView container = getContainerOf(gdevp);
			GenealogyViewPanels myGVPV = myViewPanelVector;
			fillvector(container, myGVPV, myGVPV, gdevp.getIndex());
			container.getGenealogyVector().movedown(gdv.getGenealogyTreeElement());
			needNewTrees = true;
			updatefromtree();
		} else if (string.equalsIgnoreCase("moveup")) {
			GenealogyView gdv = gdevp.getGenealogyDataView();
			GenealogyView container = getContainerOf(gdevp);
			GenealogyViewPanels myGVPV = myViewPanelVector;
			container.getGenealogyVector().moveup(gdv.getGenealogyTreeElement());
			needNewTrees = true;
			updatefromtree();
		}
		blink(); // jiggle the view
	}

	/**
	 * Disables and re-enables this panel around a 200 ms sleep on the calling thread.
	 */
	private void blink() {
		setEnabled(false);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		setEnabled(true);
	}

	GenealogyDataElementViewPane getTargetInOutput(
			GenealogyDataElementViewPane source) {
		// Relies on pane index matching list position. An index that is out of range or holds the
		// wrong type shows a warning window and returns null.
		int index = source.getIndex();
		GenealogyDataElementViewPane target = null;
		try {
			GenealogyView targetwrapper = (GenealogyView) myViewPanelVector
			.getPanelVector().get(index);
			target = targetwrapper.getMyView();
		} catch (Exception e) {
			new WarningFrame("no target found",
					new StringBuffer(
							"looking for GenealogyDataElemetViewPane with index # ")
					.append(index).append(" ").append(e).toString());
		}
		return target;
	}

	/**
	 * Walks back from the pane's index to the first view one nest level shallower. For levels
	 * 0,1,2,2 and the pane at index 3, index 2 is skipped and index 1 is returned. Returns null
	 * when no such view exists, as for a level-0 pane.
	 */
	private GenealogyView getContainerOf(
			GenealogyDataElementViewPane gdevp) {
		GenealogyViewPanels gvp = this.myViewPanelVector;
		int index = gdevp.getIndex();
		int level = gdevp.getGenealogyDataView().getNestLevel();
		for (int i = index - 1; i >= 0; i--) {
			GenealogyView gv2 = gvp.getGenealogyView(i);
			int level2 = gv2.getNestLevel();
			if (level2 == level - 1) {
				return gv2;
			}
		}
		return null;
	}

	/**
	 * Builds empty panels for the element at index in vsource through the container and inserts
	 * them into vtarget at that index. Returns false, after printing the problem, when acontainer
	 * is not a GenealogyViewContainer, the source entry is not a GenealogyViewElement, or
	 * createEmptyPanels throws.
	 */
	private boolean fillvector(GenealogyView acontainer,
			GenealogyViewPanels vtarget, GenealogyViewPanels vsource, int index) {
		GenealogyViewPanels newInsert = null;
		GenealogyViewContainer container = null;
		boolean result = true;
		if (acontainer instanceof GenealogyViewContainer) {
			container = (GenealogyViewContainer) acontainer;
		} else {

			Exception ex = new Exception("reconciler can't find container");
			ex.printStackTrace();
			result = false;
		}
		GenealogyViewElement viewElement = null;
		if (vsource.getPanelVector().get(index) instanceof GenealogyViewElement) {
			viewElement = (GenealogyViewElement) vsource.getPanelVector().get(
					index);
		} else {
			Exception ex = new Exception("reconciler can't find source ");
			ex.printStackTrace();
			result = false;
		}
		if (container != null) {
			try {
				newInsert = container.createEmptyPanels(viewElement,
						maxInfoDepth, isShowEmpty());
			} catch (Exception e1) {
				System.err.println("createEmptyPanels failed");
				e1.printStackTrace();
				return false;
			}
			vtarget.insert(newInsert, index);
		} else {
			Exception ex = new Exception("null container");
			ex.printStackTrace();
			result = false;
		}
		return result;
	}
}
