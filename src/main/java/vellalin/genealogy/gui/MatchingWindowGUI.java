/*
 * Runs the matching window: a frame that shows two FamTreeBrowser panels side by side in a split
 * pane, under a toolbar with back, lock and merge-editor buttons and a small busy picture. When
 * built with a Merge, it keeps that model and passes the lock toggle to it; Merge then calls back
 * into setLocked, which updates the button icon and both browsers. moreBusy and lessBusy keep a
 * nesting count, and paint is skipped while the count is above zero, so the window holds its last
 * picture during work. The static self field points at the most recently constructed window, and
 * the bounds are saved on deactivate and iconify so that windowOpen can restore them.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import vellalin.genealogy.database.FamTreeHistory;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.tools.Watchdog;

public class MatchingWindowGUI extends  JFrame implements IMenuUsingFrame, IManagedMenu, IBusyIndicator, WindowListener {
	private static final long serialVersionUID = 2094670733067583992L;

	Image busyIcon = null;
	Image notBusyIcon = null;
	/**
	 * Nesting depth of moreBusy calls not yet matched by lessBusy; paint is skipped while it is
	 * above zero.
	 */
	private int busy = 0;
	/**
	 * Set by each constructor, so it always refers to the last window built; getInstance returns
	 * it.
	 */
	public static MatchingWindowGUI self;

	private MenuMaker myMenuMaker;
	private JButton backPersonButton;
	private PictureBackgroundPanel busyPicturePanel;
	private FamTreeBrowser famTreeBrowser1;
	private FamTreeBrowser famTreeBrowser2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JSplitPane jSplitPane1;
	private JToolBar jToolBar1;

	private JToggleButton lockButton;
	private JButton openMergeEditorButton;

	/**
	 * Standalone constructor used by main: no model is set, so the lock button does nothing, and
	 * the size is set only after initComponents has laid out the split pane.
	 */
	public MatchingWindowGUI() {
		super();
		setVisible(false);
		initComponents();
		setVisible(false);
		self = this;
		setSize(640, 480);
		setTitle(
			"VellaLin Gedcom Merge - Matching Window");
		setName(
			"VellaLin Gedcom Merge - Matching Window");

	}

	/** @param merge
	 */
	public MatchingWindowGUI(Merge merge) {
		self = this;
		setIconImage(notBusyIcon);
		if (merge != null)
			this.model = merge;
		// Shared static image, replaced each time a window is built with a model.
		backgroundImage = ImageHelper.getImageNamed("tree1.jpg", this);
		this.setTitle(
			"VellaLin Gedcom Merge: Matching Window");
		myMenuMaker = MenuMaker.makeJMenuBar(this);
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		
	
		// Window takes three quarters of the screen: on a 1600x1200 screen it is 1200x900, placed
		// at x = 400 - 300 = 100 and y = 600 - 450 = 150.
		int width =
			3 * screenSize.width / 4;
		int height =
			3 * screenSize.height / 4;
		this.setLocation(
			screenSize.width / 4 - width / 4,
			screenSize.height / 2 - height / 2);
		this.setSize(width, height);
		// Runs after setSize so that initComponents puts the split divider at half the final
		// width, 600 in the example above.
		this.initComponents();
		// busyPicturePanel is only created inside initComponents, so this must come after it.
		this.busyPicturePanel.setImage("busy.gif");
		setVisible(false);
		busyIcon =
			ImageHelper.getImageNamed("busy.gif");
		notBusyIcon =
			ImageHelper.getImageNamed("tree1.jpg");
		setIconImage(ImageHelper.getImageNamed("tree2.jpg"));
		// Walks the whole component tree, which also makes the panels non-opaque.
		setFontOfContents(this.getFont());
		this.addWindowListener(this);

	}

	void setFontByName(String fontName) {
		// Font.decode reads strings of the form name-style-size, such as "Arial-BOLD-12".
		Font font = Font.decode(fontName);
		setFontOfContents(font);
	}

	private void initComponents() {
  	jSplitPane1 = new JSplitPane();
		jPanel1 = new JPanel();
		famTreeBrowser1 = new FamTreeBrowser();
		jPanel2 = new JPanel();
		famTreeBrowser2 = new FamTreeBrowser();
		jToolBar1 = new JToolBar();
		backPersonButton = new JButton();
		lockButton = new JToggleButton();
		openMergeEditorButton = new JButton();
		busyPicturePanel= new PictureBackgroundPanel();

		// Closing the window only hides it; the frame and its browsers stay alive for reuse.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});


		// The divider is placed from the width at the time of the call; with resize weight 0.5,
		// later resizes split any extra space evenly between the two sides.
		jSplitPane1.setDividerLocation(getWidth()/2);
		jSplitPane1.setResizeWeight(0.5);
		jPanel1.setLayout(new BorderLayout());

		// Only the left browser is made non-focusable; the right one keeps the default.
		famTreeBrowser1.setFocusable(false);
		jPanel1.add(famTreeBrowser1, BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel1);

		jPanel2.setLayout(new BorderLayout());

		jPanel2.add(famTreeBrowser2, BorderLayout.CENTER);

		jSplitPane1.setRightComponent(jPanel2);

		getContentPane().add(jSplitPane1, BorderLayout.CENTER);

		jToolBar1.setFloatable(false);
		backPersonButton.setText("Back to Previous Person");
		backPersonButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				backPersonButtonActionPerformed(evt);
			}
		});

		jToolBar1.add(backPersonButton);

    lockButton.setText("Lock on Selected Person");
		lockButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lockButtonActionPerformed(evt);
			}
		});

	jToolBar1.add(lockButton);
				
		openMergeEditorButton.setText("Open Merge Editor");
		openMergeEditorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openMergeEditorButtonActionPerformed(evt);
			}
		});

		jToolBar1.add(openMergeEditorButton);


		// Fixed 32x32 size keeps the busy picture icon-sized inside the toolbar.
		busyPicturePanel.setMaximumSize(new java.awt.Dimension(32, 32));
		busyPicturePanel.setPreferredSize(new java.awt.Dimension(32, 32));
		jToolBar1.add(busyPicturePanel);

		getContentPane().add(jToolBar1, BorderLayout.NORTH);

		
	}

	private void backPersonButtonActionPerformed(ActionEvent evt) {
		// select the last person selected
		FamTreeHistory.backup();
	}


	private void openMergeEditorButtonActionPerformed(ActionEvent evt) {
		// open the merge editor window in the background thread
		BackgroundThread.setJobNeeded(BackgroundThread.createThreePaneMerge, this);
	}

	/**
	 * Builds a new ThreePaneMerge on each call and replaces the field; it is offset 10 pixels down
	 * and right and made 15 pixels larger, e.g. a frame at (100,150) of 1200x900 gives (110,160)
	 * of 1215x915.
	 */
	public void createThreePaneMerge() {

		threePaneMerge = new ThreePaneMerge(model);
		Rectangle myBounds = this.getBounds();
		threePaneMerge.setBounds(myBounds.x + 10, myBounds.y + 10, myBounds.width + 15, myBounds.height + 15);
		threePaneMerge.show();

	}
				

	private void lockButtonActionPerformed(ActionEvent evt) {
		// Merge.setLocked calls back into the static Merge.myGui; the icon is then set again from
		// the model's value so that button and model agree.
		if (model != null) {
				model.setLocked(lockButton .isSelected());
				this.setLockedButton(model.getLocked());
				
		}
		
	}
	
	
	/**
	 * Keeps the toggle's selection and its locked or unlocked icon in step; both are set on every
	 * call.
	 */
	private void setLockedButton(boolean b) {
		lockButton.setSelected(b) ;
		if (b) lockButton.setIcon( ImageHelper.getImageIconNamed("locked.gif"));
		else lockButton.setIcon( ImageHelper.getImageIconNamed("unlocked.gif"));
		
		
	}


	public void setFontOfContents(Font font) {
		// Locks on the AWT tree lock while the frame is showing, and on the frame itself
		// otherwise.
		synchronized (this.getMyTreeLock()) {

			Component[] clist = this.getContentPane().getComponents();
			for (int i = 0; i < clist.length; i++) {
				clist[i].setFont(font);
				clist[i].validate();
				// Components that are not JComponents fail the cast, and the exception is ignored
				// so the walk goes on.
				try {
					JComponent jcomp =
						(JComponent) clist[i];
					jcomp.setOpaque(false);
				} catch (Exception e) {
					;
				}
				// Recurses so that nested children get the font as well.
				setFontOfContents(clist[i], font);
			}
		}

	}

	/**
	 * @return the tree lock while visible, otherwise this frame
	 */
	private Object getMyTreeLock() {
		// Component.getTreeLock is the shared AWT lock used for layout and painting.
		if (this.isVisible())
			return this.getTreeLock();
		else
			return this;
	}

	/**
	 * @param com
	 * @param afont
	 */
	private void setFontOfContents(
		Component com,
		Font afont) {
		Container cont = null;
		Component[] clist = (Component[])null;	
		// A component that is not a Container fails this cast; the ClassCastException is caught
		// and clist stays null.
		try {
		  cont =
				(Container) com;
		  clist = cont.getComponents();

			for (int i = 0; i < clist.length; i++) {
				clist[i].setFont(afont);
				try {
					clist[i].validate();
					setFontOfContents(clist[i], afont);
				} catch (Exception e) {
					;
				}
				// Only JPanel children are made non-opaque here; other child types are handled
				// when the recursion reaches them.
				if (clist[i] instanceof JPanel) {
					JPanel jcomp =
						(JPanel) clist[i];
					jcomp.setOpaque(false);

				}

			}
		} catch (ClassCastException e) {
			;
		}
		// JComponent extends Container, so a null clist also means the cast below fails; in effect
		// only JComponents with at least one child become non-opaque, and childless ones keep
		// their opacity.
		if (clist == null || clist.length > 0) {
			try {
				JComponent jcomp =
					(JComponent) com;
				jcomp.setOpaque(false);
			} catch (Exception e) {
				;
			}

		}

	}

	
	/**
	 * Overrides Frame's state query and always returns 0, the value of Frame.NORMAL, whatever the
	 * real window state is.
	 */
	public int getExtendedState() {
    Watchdog wd = new Watchdog(Thread.currentThread(),13);
		int retval = 0;
    wd.kill();
		return retval;
	}

	
	public FamTreeBrowser getLeftBrowser() {
		return famTreeBrowser1;
	}

	
	public FamTreeBrowser getRightBrowser() {
		return famTreeBrowser2;
	}

		
	/**
	 * Hides the frame without disposing of it.
	 */
	final void exitForm(WindowEvent evt) {
		setVisible(false);
	}

	/* (non-Javadoc)
	 * @see java.awt.Window#dispose()
	 */
	public void dispose() {
		// Unregisters from the menu maker and removes the children before super.dispose releases
		// the native window.
		myMenuMaker.removeWindow(this) ;
		this.removeAll();
		this.setVisible(false);
		super.dispose();
	}
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		MatchingWindowGUI me = new MatchingWindowGUI();
		me.initComponents();
		me.show();

	}

	/**
	 * Null until the Merge constructor sets it; every action that reaches the model checks for
	 * null first.
	 */
	private Merge model = null;
	/**
	 * Mirror of the last value passed to setLocked.
	 */
	private boolean locked = false;
	public static Image backgroundImage;
	/**
	 * Most recent merge editor window built by createThreePaneMerge.
	 */
	public ThreePaneMerge threePaneMerge;
		
	/** @return boolean locked */
	public boolean isLocked() {
		return this.locked ;
	}

	/** @param locked boolean */
	public void setLocked(boolean locked) {
		// Button and both browsers are updated before the flag is stored.
		setLockedButton(locked);
		famTreeBrowser1.setLocked(locked);
		famTreeBrowser2.setLocked(locked);
		this.locked = locked;
	}
	/**
	 * @return Returns the current matching window.
	 */
	public static MatchingWindowGUI getInstance() {
		return self;
	}
		
	/**
	 * @return Returns the model.
	 */
	public Merge getModel() {
		return model;
	}
	
	
	/**
	 * Cleared by waitForRepaint and set by paint once a real paint has run.
	 */
	private boolean repaintDone;
	
	private void waitForRepaint() {
		// A hidden frame gets no paint, so waiting would only use up the full timeout.
		if (!isVisible()) return ;
		repaintDone = false;
		repaint();
		int milliseconds = 0;
		// Polls every 200 ms and gives up after 2000 ms, at most 10 sleeps; an interrupted sleep
		// is logged and does not add to the total.
		while (!repaintDone && milliseconds < 2000) {
			try {
				Thread.sleep(200);
				milliseconds += 200;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
		
	public void moreBusy() {
		synchronized(this) {
			// Only the change from 0 to 1 swaps the picture; the wait happens before the
			// increment, so paint still runs and can set repaintDone.
			if (busy == 0) { 
				busyPicturePanel.setImage(busyIcon);
				waitForRepaint();
			}
			busy++;
			System.out.println("MatchingWindow busy++ = "+busy);
		}
	}

	public void lessBusy() { 
		synchronized(this) {
			
			// Decrements before the wait so the count is back at zero and the final paint is not
			// skipped.
			busy--;
			if (busy == 0) { 
				busyPicturePanel.setImage(notBusyIcon);
				waitForRepaint();
			}
			System.out.println("MatchingWindow busy-- = "+ busy);
			// An unmatched call that takes the count to -1 changes no picture and is clamped back
			// to 0 here.
			busy = Math.max(busy,0);
		}
	}

		
	public void paint(Graphics g) {
		 
		if (busy > 0) return;
		super.paint(g);
		repaintDone = true;
	}
	
	private XHashtable windowlist = new XHashtable();
  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
   */
  public void windowActivated(WindowEvent evt) {
    
  }

  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
   */
  public void windowClosed(WindowEvent evt) {
  
  }

  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
   */
  public void windowClosing(WindowEvent evt) {
    setVisible(false);
  }

  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
   */
  public void windowDeactivated(WindowEvent evt) {
  	// Saves the bounds while the window is still normal, so that windowOpen can restore them.
  	oldBounds = this.getBounds();
  }

  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
   */
  public void windowDeiconified(WindowEvent evt) {
    
  }

  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
   */
  public void windowIconified(WindowEvent evt) {
  	oldBounds = this.getBounds();
  }

  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
   */
  public void windowOpened(WindowEvent evt) {
    
  }
  private Rectangle oldBounds;

	private boolean firstTimeOpen = true;
  /**
   * Only calls with a Rectangle are recorded here; the four-int overload of setBounds goes
   * straight to the superclass.
   */
  public void setBounds(Rectangle bounds) {
		super.setBounds(bounds);
	  oldBounds = bounds;
  }

	public void windowOpen() {
		// Does nothing until bounds have been saved by setBounds, deactivation or iconification.
		if (oldBounds != null) setBounds(oldBounds);
	}

	public String getContextMenuName() {
		return "MergeContextHelp";
	}

	public String getNoviceHelpMenuName() {
		// Merge.getTutorialMode reads the preference again on each call, so the help page follows
		// changes to the setting.
		if (Merge.getTutorialMode() ) {
			return "tutorial/MatchingTutorial.html" ;
		} else {
			return "MatchingNoviceHelp.html";
		}
	}

	public void setVisible(boolean visible) {
		// The window is shown first, so the help opens over a visible frame; in novice mode it
		// opens once per window, and calls with false never trigger it.
		super.setVisible(visible) ;
		if (visible && firstTimeOpen && PreferencesManager.getNoviceMode()) {
			firstTimeOpen = false;
			myMenuMaker.noviceHelpActionPerform() ;
		}
	}

	/**
	 * @param select
	 */
	public void setPassMatchRightToLeft(boolean select) {
		// Passed to the right browser only.
		famTreeBrowser2.setPassMatchRightToLeft(select) ;
		
	}



}
