/*
 * Shows the people of the right-hand tree sorted into four tabs (unmatched, matched, completed and
 * discarded), each with a count and a percentage of the total. Events from the right tree and from
 * listed people arrive through propertyChange. That method either routes a person to the matching
 * or merge window or flips their done or discarded flag, and then calls updateFromTree, which
 * hands a job to BackgroundThread. doUpdateFromTree rebuilds each tab from the tree's vectors into
 * name-sorted sets, saving and restoring scroll positions around the rebuild. When the window is
 * not showing, the rebuild is deferred until the next paint. A busy counter swaps the frame icon
 * and briefly waits for a repaint.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import vellalin.genealogy.Individual;
import vellalin.genealogy.NameWrapper;
import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.tools.Watchdog;

/**
 * The frame registers itself with MenuMaker and ColorManager and listens to the right tree and to
 * every person it lists. The static self field points at the most recently constructed instance.
 */
public class ProgressManager extends javax.swing.JFrame
implements PropertyChangeListener, ActionListener,
		ColorManagement, WindowListener,
		IBusyIndicator, IFontOfContents, IMenuUsingFrame {

	private static final long serialVersionUID = -4758305414874245250L;
	/**
	 * Created in the constructor. It is needed by dispose and by the novice-help branch of
	 * setVisible.
	 */
	private MenuMaker myMenuMaker;
    private JToolBar jToolBar0 = new JToolBar();

    /**
     * Overwritten by every constructor call, so with several instances only the last one is
     * reachable here.
     */
    public static ProgressManager self;
	/**
	 * Shown as the frame icon while busy is above zero. notBusyIcon replaces it when the count
	 * returns to zero.
	 */
	private Image busyIcon;
    
    /** Creates new form ProgressManager */
    public ProgressManager () {
        // Set before anything else runs, so code reached during construction can already find this
        // instance through self.
        self = this;
        // setVisible is overridden; with false, its novice-help branch is skipped, so this call
        // before myMenuMaker exists does not touch the null field.
        setVisible(false);
        
        // The widgets must exist before the menu bar is attached and before any update writes into
        // the labels.
        initComponents ();

        myMenuMaker = MenuMaker.makeJMenuBar(this);

        // Merge.self and its right tree must already exist; otherwise this line throws
        // NullPointerException during construction.
        Merge.self.getTreeRight().addPropertyChangeListener(this);
        // Registers for the color callbacks of the ColorManagement interface.
        ColorManager.add(this);
        
		// initialize size of this window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        busyIcon = ImageHelper.getImageNamed("busy.gif");
        notBusyIcon = ImageHelper.getImageNamed("tree2.jpg");
        setIconImage(notBusyIcon);
        // The window takes half the screen and is centred. For a 1920x1080 screen this gives
        // 960x540 at (480,270), replacing the size chosen by pack.
        int width = screenSize.width/2;
        int height = screenSize.height/2;
        setLocation(screenSize.width/2-width/2,screenSize.height/2-height/2);
        setSize(width, height);
        setVisible(false);
}    

    public void dispose() {
		// Unregisters from MenuMaker before the components are removed and the native frame is
		// released.
		myMenuMaker.removeWindow(this);
		removeAll();
		super.dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {//GEN-BEGIN:initComponents
        // Builds four tabs. Each tab has a scroll pane whose view updateList later replaces, a
        // description bar at the top and a number/percent bar at the bottom. The "nnnn" texts are
        // placeholders overwritten by doUpdateFromTree.
        jPanel1 = new JPanel ();
        jTabbedPane1 = new JTabbedPane ();
        jPanel3 = new JPanel ();
        jPanel6 = new JPanel ();
        jScrollPane1 = new JScrollPane ();
        jPanel10 = new JPanel ();
        jToolBar1 = new JToolBar ();
        jLabel1 = new JLabel ();
        unMatchedNumber = new JLabel ();
        jLabel3 = new JLabel ();
        unMatchedPercent = new JLabel ();
        jToolBar4 = new JToolBar ();
        jLabel7 = new JLabel ();
        jPanel4 = new JPanel ();
        jPanel7 = new JPanel ();
        jScrollPane2 = new JScrollPane ();
        jToolBar6 = new JToolBar ();
        jLabel9 = new JLabel ();
        jToolBar2 = new JToolBar ();
        jLabel2 = new JLabel ();
        matchedNumber = new JLabel ();
        jLabel4 = new JLabel ();
        matchedPercent = new JLabel ();
        jPanel5 = new JPanel ();
        jPanel8 = new JPanel ();
        jScrollPane3 = new JScrollPane ();
        jToolBar5 = new JToolBar ();
        jLabel8 = new JLabel ();
        jToolBar3 = new JToolBar ();
        jLabel5 = new JLabel ();
        completedNumber = new JLabel ();
        jLabel6 = new JLabel ();
        completedPercent = new JLabel ();
        jPanel2 = new JPanel ();
        jPanel9 = new JPanel ();
        jScrollPane4 = new JScrollPane ();
        jPanel11 = new JPanel ();
        jToolBar7 = new JToolBar ();
        jLabel10 = new JLabel ();
        discardedNumber = new JLabel ();
        jLabel11 = new JLabel ();
        discardedPercent = new JLabel ();
        jToolBar8 = new JToolBar ();
        jLabel12 = new JLabel ();

        setTitle ("VellaLin Gedcom Merge: People Progress Manager");
        // Closing only hides the frame, so the instance, its sets and its listeners stay alive and
        // reopening shows the same window.
        addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent evt) {
                exitForm (evt);
            }
        }
        );

        jPanel1.setLayout (new BorderLayout ());

        jPanel3.setLayout (new BorderLayout ());

        jPanel6.setLayout (new BorderLayout ());

        jPanel6.add (jScrollPane1, BorderLayout.CENTER);

        jPanel10.setLayout (new BorderLayout ());

        jToolBar1.setFloatable (false);
        jLabel1.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel1.setText ("Number  ");
        jToolBar1.add (jLabel1);

        unMatchedNumber.setHorizontalAlignment (SwingConstants.CENTER);
        unMatchedNumber.setText ("nnnn");
        jToolBar1.add (unMatchedNumber);

        jLabel3.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel3.setText ("  Percent  ");
        jToolBar1.add (jLabel3);

        unMatchedPercent.setHorizontalAlignment (SwingConstants.CENTER);
        unMatchedPercent.setText ("nnnn");
        jToolBar1.add (unMatchedPercent);

        jPanel10.add (jToolBar1, BorderLayout.NORTH);

        jPanel6.add (jPanel10, BorderLayout.SOUTH);

        jToolBar4.setFloatable (false);
        jLabel7.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel7.setText ("  These people in the right file are not yet matched to the left file.");
        jToolBar4.add (jLabel7);

        jPanel6.add (jToolBar4, BorderLayout.NORTH);

        jPanel3.add (jPanel6, BorderLayout.CENTER);

        // The tabs are added in the order Unmatched, Matched, Completed, Discarded. This matches
        // jScrollPane1 to jScrollPane4 and the four slots of scrollpoint.
        jTabbedPane1.addTab ("Unmatched", jPanel3);

        jPanel4.setLayout (new BorderLayout ());

        jPanel7.setLayout (new BorderLayout ());

        jPanel7.add (jScrollPane2, BorderLayout.CENTER);

        jToolBar6.setFloatable (false);
        jLabel9.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel9.setText ("  These people need details merged and to be marked as complete.");
        jToolBar6.add (jLabel9);

        jPanel7.add (jToolBar6, BorderLayout.NORTH);

        jPanel4.add (jPanel7, BorderLayout.CENTER);

        jToolBar2.setFloatable (false);
        jLabel2.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel2.setText ("Number  ");
        jToolBar2.add (jLabel2);

        matchedNumber.setHorizontalAlignment (SwingConstants.CENTER);
        matchedNumber.setText ("nnnn");
        jToolBar2.add (matchedNumber);

        jLabel4.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel4.setText ("  Percent  ");
        jToolBar2.add (jLabel4);

        matchedPercent.setHorizontalAlignment (SwingConstants.CENTER);
        matchedPercent.setText ("nnnn");
        jToolBar2.add (matchedPercent);

        jPanel4.add (jToolBar2, BorderLayout.SOUTH);

        jTabbedPane1.addTab ("Matched", jPanel4);

        jPanel5.setLayout (new BorderLayout ());

        jPanel8.setLayout (new BorderLayout ());

        jPanel8.add (jScrollPane3, BorderLayout.CENTER);

        jToolBar5.setFloatable (false);
        jLabel8.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel8.setText ("  These people have been fully processed.");
        jToolBar5.add (jLabel8);

        jPanel8.add (jToolBar5, BorderLayout.NORTH);

        jPanel5.add (jPanel8, BorderLayout.CENTER);

        jToolBar3.setFloatable (false);
        jLabel5.setText ("Number  ");
        jToolBar3.add (jLabel5);

        completedNumber.setText ("nnnn");
        jToolBar3.add (completedNumber);

        jLabel6.setText ("  Percent  ");
        jToolBar3.add (jLabel6);

        completedPercent.setText ("nnnn");
        jToolBar3.add (completedPercent);

        jPanel5.add (jToolBar3, BorderLayout.SOUTH);

        jTabbedPane1.addTab ("Completed", jPanel5);

        jPanel2.setLayout (new BorderLayout ());

        jPanel9.setLayout (new BorderLayout ());

        jPanel9.add (jScrollPane4, BorderLayout.CENTER);

        jPanel11.setLayout (new BorderLayout ());

        jToolBar7.setFloatable (false);
        jLabel10.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel10.setText ("Number  ");
        jToolBar7.add (jLabel10);

        discardedNumber.setHorizontalAlignment (SwingConstants.CENTER);
        discardedNumber.setText ("nnnn");
        jToolBar7.add (discardedNumber);

        jLabel11.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel11.setText ("  Percent  ");
        jToolBar7.add (jLabel11);

        discardedPercent.setHorizontalAlignment (SwingConstants.CENTER);
        discardedPercent.setText ("nnnn");
        jToolBar7.add (discardedPercent);

        jPanel11.add (jToolBar7, BorderLayout.NORTH);

        jPanel9.add (jPanel11, BorderLayout.SOUTH);

        jToolBar8.setFloatable (false);
        jLabel12.setHorizontalAlignment (SwingConstants.CENTER);
        jLabel12.setText ("  These people in the right file are marked never to be matched.");
        jToolBar8.add (jLabel12);

        jPanel9.add (jToolBar8, BorderLayout.NORTH);

        jPanel2.add (jPanel9, BorderLayout.CENTER);

        jTabbedPane1.addTab ("Discarded", jPanel2);

        jPanel1.add (jTabbedPane1, BorderLayout.CENTER);

        getContentPane ().add (jPanel1, BorderLayout.CENTER);

        // pack sizes the frame to its contents; the constructor then overrides this with a
        // screen-based size.
        pack ();
    }//GEN-END:initComponents

    /** Hides the window */
    final void exitForm (WindowEvent evt) {//GEN-FIRST:event_exitForm
        // Hides rather than disposes, matching windowClosing below.
        setVisible(false);
    }//GEN-LAST:event_exitForm

    /**
     * @param args the command line arguments
     */
    public static void main (String args[]) {
        // The constructor dereferences Merge.self, so this entry point only works once that static
        // has been set up.
        new ProgressManager ().show ();
    }
    
    /**
     * Returns an iterator over the current set. The set is null until the first doUpdateFromTree
     * rebuild, and each rebuild replaces it with a new one.
     */
    public Iterator getUnmatched() {
    	return unmatched.iterator();
    }
    /**
     * Changes only the in-memory set, not the displayed list or the counts; the next rebuild
     * discards the change.
     */
    public void addUnmatched(Individual newguy) {
    	unmatched.add(newguy);
    }
    public void removeUnmatched(Individual newguy) {
    	unmatched.remove(newguy);
    }
    public Iterator getMatched() {
    	return matched.iterator();
    }
    public void addMatched(Individual newguy) {
    	matched.add(newguy);
    }
    public void removeMatched(Individual newguy) {
    	matched.remove(newguy);
    }
    public Iterator getComplete() {
    	return complete.iterator();
    }
    public void addComplete(Individual newguy) {
    	complete.add(newguy);
    }
    public void removeComplete(Individual newguy) {
    	complete.remove(newguy);
    }
    /**
     * Each set is rebuilt from the tree in doUpdateFromTree and ordered by MyComparitor, that is,
     * by last-first name.
     */
    private TreeSet unmatched;
    private TreeSet matched;
    private TreeSet complete;
	private TreeSet discarded;
	/**
	 * Filled by setPanelRole with the right tree's color.
	 */
	private Color sourceColor;
    
    // Variables declaration - do not modify
    private JLabel completedNumber;
    private JLabel completedPercent;
    private JLabel discardedNumber;
    private JLabel discardedPercent;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    private JToolBar jToolBar5;
    private JToolBar jToolBar6;
    private JToolBar jToolBar7;
    private JToolBar jToolBar8;
    private JLabel matchedNumber;
    private JLabel matchedPercent;
    private JLabel unMatchedNumber;
    private JLabel unMatchedPercent;
    // End of variables declaration
    
    private int[] scrollpoint = new int[4];
	/**
	 * Nesting depth of moreBusy/lessBusy calls; the icon changes only when the count crosses zero.
	 */
	private int busy;
	private boolean saveVisible;
	/**
	 * Lets the first completed rebuild make the frame visible.
	 */
	private boolean firsttime = true;
	/**
	 * Cleared by waitForRepaint and set by paint; waitForRepaint polls it.
	 */
	private boolean repaintDone;
	/**
	 * Ensures the novice help opens only on the first showing in novice mode.
	 */
	private boolean firstTimeOpen = true;
	/**
	 * Set when a rebuild was requested while the window was not showing; paint then runs it.
	 */
	private boolean updateFromTreeNeeded;
	/**
	 * Merges repeated update requests into one scheduled job until doUpdateFromTree starts.
	 */
	private boolean updateFromTreeInProgress = false;
	private PictureBackgroundPanel busyPicturePanel = new PictureBackgroundPanel();
	private Image notBusyIcon;

	public void paint(Graphics g) {
		// The frame is painted first; only then is waitForRepaint released and any deferred
		// rebuild requested.
		super.paint(g);
		repaintDone = true;
		if (updateFromTreeNeeded) {
			updateFromTree();
		}
	}

	// PropertyChangeListener
	public void propertyChange(final PropertyChangeEvent evt) {
		// Only logs; the branch below does the work.
		if (evt.getPropertyName().equalsIgnoreCase("Match in Matching Window")) System.out.println (" want to match ");
		// These property names equal the button labels made in updateList, so each branch handles
		// one kind of button.
		if (evt.getPropertyName().equalsIgnoreCase("Match in Matching Window")) {			
			// Unlocks, moves the right tree to the person, then raises the matching window with
			// right-to-left passing switched on.
			Merge.self.setLocked(false);
			Merge.self.getTreeRight().goTo((Individual)evt.getSource());
            MatchingWindowGUI win = MatchingWindowGUI.self;
            win.setPassMatchRightToLeft(true);
            win.enable();
			win.show();
			win.toFront();
			// If the window still reports not visible after show and toFront, the user is told to
			// restore it from the task bar.
			if (!win.isVisible()) {
				new WarningFrame("Sorry, that window is minimized","Please go to task bar and unminimize it there.  ");
			}
			win.setVisible(true);

		} else if (evt.getPropertyName().equalsIgnoreCase("Merge in Merge Window")) {
			System.out.println (" want to merge ");
			FamTree rightTree = Merge.self.getTreeRight();
			FamTree mergeTree = Merge.self.getTreeMiddle();
			FamTree leftTree = Merge.self.getTreeLeft();
			Individual ind = (Individual)evt.getSource();
			// For a person listed under Matched, this is their counterpart, which the middle tree
			// is moved to.
			Individual ind2 = ind.getMatchingIndividual();
			
			rightTree.goTo(ind);
			mergeTree.goTo(ind2); 
			// locked should be on so this next sync should only do what we just now set
			Merge.self.setLocked(true); 
			MatchingWindowGUI.self.createThreePaneMerge();
		} else if (evt.getPropertyName().equalsIgnoreCase("Discard Person")) {
			// The four branches below each flip one flag on the event's source person and then
			// request a rebuild, so the person moves to another tab.
			Individual ind = (Individual)evt.getSource();
			System.out.println(" discarding " + ind);
			ind.setDiscarded(true);
			updateFromTree();

		} else if (evt.getPropertyName().equalsIgnoreCase("Mark Person Done")) {
			Individual ind = (Individual)evt.getSource();
			System.out.println(" marking done:  " + ind);
			ind.setDone(true);
			updateFromTree();

		} else if (evt.getPropertyName().equalsIgnoreCase("Cancel Done")) {
			Individual ind = (Individual)evt.getSource();
			System.out.println(" cancelling done for:  " + ind);
			ind.setDone(false);
			updateFromTree();

		} else if (evt.getPropertyName().equalsIgnoreCase("Cancel Discard")) {
			Individual ind = (Individual)evt.getSource();
			System.out.println(" cancelling discard for:  " + ind);
			ind.setDiscarded(false);
			updateFromTree();

		} else if (
				!evt.getPropertyName().equalsIgnoreCase("selectedIndividual") &&
						evt.getSource().equals(Merge.self.getTreeRight()) &&	
							!evt.getNewValue().toString().startsWith("otherTree")
			)
		{
			updateFromTree();
		}	
	
	}

	/**
	 * Replaces the view of the given pane with a fresh panel holding one row per person, in the
	 * source's iteration order. Each name label is opaque and filled with the right tree's color.
	 */
	private void updateList(JScrollPane pane, Collection source, String buttonName) {
		Iterator iter = source.iterator();
		int index = 0;
		JPanel panel = new JPanel();
		while (iter.hasNext()) {
			Individual ind = (Individual)iter.next();
			JLabel lab = new JLabel(new StringBuffer()
										.append(new NameWrapper(ind).getLastFirst())
										.toString());
			lab.setBorder(new BevelBorder(BevelBorder.LOWERED));
			
			// color background of name label with the right tree's color
			lab.setBackground(PreferencesManager.getTreeColor(PanelRole.right));
			lab.setOpaque(true);

			// With an empty button name, only the labels are added. Otherwise each person also
			// gets a button panel before the label.
			if (!buttonName.equalsIgnoreCase("")) {
				JButton button = new JButton(buttonName);
				JPanel buttonpanel = new JPanel();
				buttonpanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
				
				// color background of button panel with the right tree's color
				buttonpanel.setBackground(PreferencesManager.getTreeColor(PanelRole.right));
				
				buttonpanel.setLayout(new BorderLayout());
				panel.add(buttonpanel);
				buttonpanel.add(button, BorderLayout.CENTER);
				// The Individual is the button's ActionListener, so pressing the button reaches
				// the person, not this window.
				button.addActionListener(ind);
				// A label containing "iscard" gets no second button. One containing "erge" gets
				// "Mark Person Done". All others, such as "Cancel Done" or "Match in Matching
				// Window", get "Discard Person".
				if (buttonName.indexOf("iscard") < 0) {
					if (buttonName.indexOf("erge") < 0) {
						JButton button2 = new JButton("Discard Person");
						buttonpanel.add(button2, BorderLayout.EAST);
						button2.addActionListener(ind);
						buttonpanel.setAlignmentY(Box.CENTER_ALIGNMENT);
					} else {
						JButton button2 = new JButton("Mark Person Done");
						buttonpanel.add(button2, BorderLayout.EAST);
						button2.addActionListener(ind);
						// center this buttonpanel in panel
						buttonpanel.setAlignmentY(Box.CENTER_ALIGNMENT);
					}
				}
			}
			panel.add(lab);
			// Called for every listed person on every rebuild, so those people's property changes
			// reach propertyChange.
			ind.addPropertyChangeListener(this);
			index++;
		}
		// GridLayout with a non-zero row count derives the column count from the number of
		// components. For example, 3 people with buttons give 6 components in 3 rows, so 2
		// columns: button panel, then name. With no people, the row count is 0 and the column
		// count applies to an empty panel.
		if (buttonName.equalsIgnoreCase("")) {
			panel.setLayout(new GridLayout(index,2));
		} else {
			panel.setLayout(new GridLayout(index,1));
		}
		pane.setViewportView(panel);
	}

	/**
	 * Synchronized with doUpdateFromTree's flag updates. While a request is pending, further calls
	 * return at once; the flag is cleared when doUpdateFromTree starts.
	 */
	synchronized public void updateFromTree() {
		if (updateFromTreeInProgress) return;
		updateFromTreeInProgress = true;
		BackgroundThread.setJobNeeded(BackgroundThread.updateProgressManager, this);
	}
	public void doUpdateFromTree() {
		// When hidden, the rebuild is recorded for paint, and the pending flag is cleared so that
		// later requests can schedule again.
		if (!isShowing()) {
			synchronized (this) {
				updateFromTreeNeeded = true;
				updateFromTreeInProgress = false;
			}
			return;
		}
		// Both flags are cleared before rebuilding, so a request that arrives during the rebuild
		// schedules a new one.
		synchronized (this) {
			updateFromTreeNeeded = false;
			updateFromTreeInProgress = false;
		}
		// The lock object depends on visibility; see getMyTreeLock.
		synchronized(this.getMyTreeLock()) {
			// Must run before the views are replaced, because the old panels hold the current
			// positions.
			saveScrollPoint();
			FamTree inbound = Merge.self.getTreeRight();
			Vector unMatchedVector = inbound.getUnmatchedIndividuals();
			Vector matchedVector = inbound.getMatchedIndividuals();
			Vector doneVector = inbound.getDoneIndividuals();
			Vector discardedVector = inbound.getDiscardedIndividuals();

			// do unmatched
			unmatched = new TreeSet(new MyComparitor());
			unmatched.addAll(unMatchedVector);
			updateList(jScrollPane1, unmatched, "Match in Matching Window");
			
			// do matched
			matched = new TreeSet(new MyComparitor());
			matched.addAll(matchedVector);
			updateList(jScrollPane2, matched, "Merge in Merge Window");
			
			// do complete and done
			complete = new TreeSet(new MyComparitor());
			complete.addAll(doneVector);
			updateList(jScrollPane3, complete, "Cancel Done");
			
			// do discarded
			discarded = new TreeSet(new MyComparitor());
			discarded.addAll(discardedVector);
			updateList(jScrollPane4, discarded, "Cancel Discard");

			// now percentages in button bars
			int total = unMatchedVector.size() + matchedVector.size() 
						+ discardedVector.size() + doneVector.size();
			// With no people at all, the divisor is taken as 1 so every count and percentage shows 0.
			if (total == 0) total = 1;
			
			unMatchedNumber.setText(new StringBuffer()
										.append(unMatchedVector.size())
										.toString());
			matchedNumber.setText(new StringBuffer()
										.append(matchedVector.size())
										.toString());
			completedNumber.setText(new StringBuffer()
										.append(doneVector.size())
										.toString());
			discardedNumber.setText(new StringBuffer()
										.append(discardedVector.size())
										.toString());

			unMatchedPercent.setText(new StringBuffer()
										.append(unMatchedVector.size()*100/total)
										.append("%")
										.toString());
			matchedPercent.setText(new StringBuffer()
										.append(matchedVector.size()*100/total)
										.append("%")
										.toString());
			completedPercent.setText(new StringBuffer()
										.append(doneVector.size()*100/total)
										.append("%")
										.toString());
			discardedPercent.setText(new StringBuffer()
										.append(discardedVector.size()*100/total)
										.append("%")
										.toString());

			
			// Runs after every view has been replaced. JScrollBar.setValue clamps the saved value
			// to the new pane's range.
			restoreScrollPoint();
		}
		// On the first rebuild that gets past the isShowing check, the frame is set visible and
		// the flag is cleared.
		if (firsttime) {
			setVisible(true);
			firsttime = false;
		}
	}

	/**
	 * Returns the AWT tree lock while the frame is visible and the frame object itself otherwise.
	 */
	private Object getMyTreeLock() {
		// when not yet built, be sure to lock this window.
	if (isVisible())
		return this.getTreeLock();
	return this;
	}

	/**
	 * Writes back the values saved by saveScrollPoint, slot 0 to 3 in tab order.
	 */
	private void restoreScrollPoint() {
		JScrollBar scroller ;
		scroller = jScrollPane1.getVerticalScrollBar();
		scroller.setValue(scrollpoint[0]);
		scroller = jScrollPane2.getVerticalScrollBar();
		scroller.setValue(scrollpoint[1]);
		scroller = jScrollPane3.getVerticalScrollBar();
		scroller.setValue(scrollpoint[2]);
		scroller = jScrollPane4.getVerticalScrollBar();
		scroller.setValue(scrollpoint[3]);
}

	/**
	 * Also records whether the frame was visible at save time.
	 */
	private void saveScrollPoint() {
		saveVisible = isVisible();
		JScrollBar scroller = jScrollPane1.getVerticalScrollBar();
		scrollpoint[0] = scroller.getValue();
		scroller = jScrollPane2.getVerticalScrollBar();
		scrollpoint[1] = scroller.getValue();
		scroller = jScrollPane3.getVerticalScrollBar();
		scrollpoint[2] = scroller.getValue();
		scroller = jScrollPane4.getVerticalScrollBar();
		scrollpoint[3] = scroller.getValue();
	}

	/**
	 * People whose last-first names compare equal are told apart by identity, so each TreeSet keeps
	 * every one of them. The counts below come from the vectors, so they include every one.
	 */
	private class MyComparitor implements Comparator {
		private final int zero = 1;
		public int compare(Object o1, Object o2) {
			// If either argument is not an Individual, it compares as greater, returning the zero
			// field's value of 1.
			if (!(o1 instanceof Individual)) return zero;
			if (!(o2 instanceof Individual)) return zero;
			Individual ind1 = (Individual)o1;
			Individual ind2 = (Individual)o2;
			// Orders by last-first name text. For example, "Smith, Ann" comes before "Smith, Bob"
			// because String.compareTo is negative.
			int c = (new NameWrapper(ind1).getLastFirst())
						.compareTo(new NameWrapper(ind2).getLastFirst());
			// Returns 0 only for the same object, so a TreeSet treats only a repeated object as a
			// duplicate.
			if (c != 0 || ind1 == ind2) return c;
			return System.identityHashCode(ind1) < System.identityHashCode(ind2) ? -1 : 1;
		}
	}
	
	public void actionPerformed(ActionEvent evt) {
		// Only casts the source; a source that is not a JButton throws ClassCastException.
		JButton jb = (JButton)evt.getSource();
	}
	
	/**
	 * updateList reads the right tree's color itself, so the rebuild repaints every name and
	 * button panel in the current color.
	 */
	public void setPanelRole( ) {
		sourceColor = PreferencesManager.getTreeColor(PanelRole.getRoleNamed("right"));
		updateFromTree();
	}

	/**
	 * Applies the font to each top-level content component and clears its opacity. The cast
	 * failure for a component that is not a JComponent is swallowed. It then recurses through each
	 * child.
	 */
	public void setFontOfContents(Font font) {
		synchronized(this.getMyTreeLock()) {
			Component[] clist = this.getContentPane().getComponents();
			for (int i = 0; i < clist.length; i++) {
				clist[i].setFont(font);
				clist[i].validate();
				// try to make everything transparent
				try {
					JComponent jcomp = (JComponent)clist[i]; 
					jcomp.setOpaque(false);
				}
				catch (Exception e) {
				}
				setFontOfContents(clist[i],font);
			}
		}
	}
	/**
	 * Recurses through nested containers. Every exception from validate or from the deeper
	 * recursion is swallowed, so one failing child does not stop the rest.
	 */
	private void setFontOfContents (Component component, Font font) {
		Container cont = null; 
		Component[] clist = (Component[])null; 
		try {
			// A component that is not a Container throws here; the catch leaves clist null.
			cont = (Container)component; 
			clist = cont.getComponents();
			for (int i = 0; i < clist.length; i++) {
				clist[i].setFont(font);
				try {
					clist[i].validate();
					setFontOfContents(clist[i],font);
				}
				catch (Exception e) {
				}
				// Every JPanel child is made transparent, whether or not it has children.
				if (clist[i] instanceof JPanel) {
					JPanel jcomp = (JPanel)clist[i];
					jcomp.setOpaque(false);
				}
			}
		} catch (ClassCastException e) {
			
		}
		// Only components that are not containers, or containers with children, lose their
		// opacity. A component with no children, such as a plain JLabel, stays opaque, so its
		// colored background stays visible.
		if (clist == null || clist.length > 0) {
			try {
				JComponent jcomp = (JComponent)component; 
				jcomp.setOpaque(false);
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Reports the window as iconified while busy; otherwise
	 * asks the frame under a watchdog.
	 */
	public int getExtendedState() {
		if (busy > 0)
			return JFrame.ICONIFIED;
		// The Watchdog is created just before the frame query and killed just after it. kill is
		// reached only if the query returns normally.
		Watchdog wd = new Watchdog(Thread.currentThread(),13);
		int retval = super.getExtendedState();
		wd.kill();
		return retval;
	}
	
	/**
	 * The icon changes and the repaint wait happen only on the 0-to-1 step. The wait (up to 2000
	 * ms) runs while this window's monitor is held.
	 */
	public void moreBusy() {
		synchronized(this) {
			if (busy == 0) {
				setIconImage(busyIcon);
				waitForRepaint();
			}
			busy++;
			System.out.println(new StringBuffer().append("Progress Manager busy++ = ").append(busy));
		}
	}

	public void lessBusy() {
		synchronized(this) {
			// The decrement happens first. Only reaching exactly 0 restores the normal icon. A
			// call with busy already 0 drops it to -1, changes no icon, and is then clamped back
			// to 0 below.
			if (--busy == 0) {
				setIconImage(notBusyIcon);
				waitForRepaint();
			}
			System.out.println(new StringBuffer().append("ProgressManager busy-- = ").append(busy));
			busy = Math.max(busy,0);
		}
	}

	/**
	 * Returns at once when hidden. Otherwise it requests a repaint and polls every 200 ms until
	 * paint sets repaintDone, for at most 10 intervals, which is 2000 ms.
	 */
	private void waitForRepaint() {
		if (!isVisible())
			return;
		repaintDone = false;
		repaint();
		int milliseconds = 0;
		int interval = 200;
		while (!repaintDone && milliseconds < 10*interval) {
			try {
				// An interrupted sleep does not add to milliseconds, so an interrupt does not
				// shorten the wait.
				Thread.sleep(interval);
				milliseconds += interval;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The same page name is returned by getNoviceHelpMenuName when tutorial mode is off.
	 */
	public String getContextMenuName() {
		return "PeopleProgressNoviceHelp.html";
	}
	public String getNoviceHelpMenuName() {
		if (Merge.getTutorialMode())
			return "tutorial/PeopleProgressTutorialHelp.html";
		return "PeopleProgressNoviceHelp.html";
	}

	/**
	 * While novice mode is off, firstTimeOpen stays true, so help opens the first time the window
	 * is shown after novice mode is turned on.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && firstTimeOpen && PreferencesManager.getNoviceMode()) {
			firstTimeOpen = false; // only the first one
			myMenuMaker.noviceHelpActionPerform();
		}
	}

	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	/**
	 * Hides the frame in the same way as exitForm.
	 */
	public void windowClosing(WindowEvent e) { 
		setVisible(false);
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}

	/**
	 * The command is compared case-insensitively, and only "matchInMatchingWindow" is handled. For
	 * that command, it returns true at the first unmatched person whose last-first text contains
	 * the given string. Any other command, or no hit, returns false. The unmatched set must
	 * already have been built by a rebuild.
	 */
	public boolean pushButton(String command, String individual) {
		Iterator iter = null;
		Individual ind = null;
		int index = 0;
		if (command.equalsIgnoreCase("matchInMatchingWindow")) {
			iter = unmatched.iterator();
			index = 0;
			while (iter.hasNext()) {
				ind = (Individual)iter.next();
				if (ind.toStringLastFirst().indexOf(individual) != -1) {
					pressMatched(command, index);
					return true; 
				}
			}    
		}
		return false;
	}

	private void pressMatched(String command, int index) {
		JButton buttonToPress = null;
		JPanel panel = null;
		command.equalsIgnoreCase("matchInMatchingWindow");
	}

}
