/*
 * Starts the merge application and serves as its shared model: main parses the arguments, builds
 * the single Merge instance in self, shows the splash and optional tutorial, creates three
 * FamTrees, opens the matching window and waits until the project state is known. initWindows and
 * afterStartupInit connect the two browsers of MatchingWindowGUI to the middle (output) and right
 * trees and link each tree and browser to its opposite side. Merge listens to its trees: each
 * change refreshes the console statistics, and while locked, changes to maxInfoDepth and showEmpty
 * are copied into Merge and fired again to its own listeners. Several static methods read self and
 * myGui, so they work only after main has set them.
 */
package vellalin.genealogy.gui;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.UIManager;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.database.ProjectFileManager;
import vellalin.genealogy.internet.RegisterClient;
import vellalin.genealogy.tools.TestRunner;
import vellalin.tools.BrowserLauncher;
import vellalin.tools.Version;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Merge
    implements PropertyChangeListener, IBusyIndicator {

  private static final long serialVersionUID = 1L;
   
  /**
   * Parsed by getVersion through Version; getVersionString returns it unchanged.
   */
  private static final String VERSIONSTRING = "1P.0.6.050321.Fix 1st round of bugs";

  private MenuMaker myMenuMaker;
  public static Merge self ;
   private boolean leftNew   ;
    private boolean rightNew ;
    public static MatchingWindowGUI myGui  ; 
 private java.util.TreeSet leftSortedSet ;
	 private java.util.TreeSet
	rightSortedSet	;
	 private java.util.Vector
	rightMatchList	;
	 private java.util.Vector
	leftMatchList;

  private Document leftDoc;
  private Document rightDoc;
	private FamTree	treeToSearch = null;
	private	Document	middleDoc;
	private	FamTree	treeLeft;
	private	FamTree	treeRight;	
	private FamTree	treeOut;
 	
	private String outputFile;

	
	/**
	 * Built with this class and instance.
	 */
	private PreferencesManager prefManager = new PreferencesManager(this.getClass(),this);

	private boolean locked;

	private int maxInfoDepth;

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private boolean showEmpty;

	private ProgressManager  progressManager;


	private boolean quiet  = false;


	private static boolean registered = false;




	private static RegisterClient registerClient;


	/**
	 * @param args
	 * @throws JDOMException
	 */
	public static void main(String[] args) throws JDOMException, IOException {

		System.out.println("Starting VellaLinMerge");
		new SAXBuilder(false);
		
		try {
		// If the Windows look and feel cannot be loaded, the error is ignored and the default look
		// and feel stays.
		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	
  } catch (Exception e) {;} 

  String cp = System.getProperty("java.class.path");
	System.out.println("Classpath = "+cp);
  // Must run before the trees are built, because it sets testfile and may end the process through
  // finishUpdate.
  parseArgs(args) ;
	System.out.println("Arguments parsed and understood") ;			

	Merge me = new Merge();
	// Must be set before initWindows, whose afterStartupInit reads self.
	self = me;
			
	System.out.println("Merge");
	registerClient = new RegisterClient();
	System.out.println("VellaLinMerge Register Seed generated");		
    

	//   intro screen
		Splash splash = new Splash(
					Merge.myGui) ;
		
		splash.setSize(640,480);
		splash.show() ;
		System.out.println("Splash shown");
		tutorialMode = PreferencesManager.getTutorialMode() ;
		if (tutorialMode)  {
			MenuMaker.showHelpDocument("tutorial/OverviewPreTutorial.html", new MenuMaker()) ;
			new WarningFrame("Running Tutorial", "Setting up Tutorial Mode\n\tTutorial and associated files should open") ;
			// With a test file, the tutorial runs it through TestRunner instead of waiting for the
			// user to press CONTINUE.
			if (testfile != null) {
				TestRunner.openOn(testfile) ;
			} else {
				Console.waitForContinue("Please read the beginning Tutorial info and when it tells you, press CONTINUE:") ;
			}
			
		}
		// All three trees must exist before initWindows, because afterStartupInit wires them into
		// the browsers.
		me.setTreeLeft(new FamTree("left")) ;
		me.setTreeRight(new FamTree("right")) ;
		me.setTreeOut(new FamTree("middle")) ;
		System.out.println("Family trees loaded") ;			

			me.initWindows() ;
			

			ProjectFileManager.startUp()  ;
			// wait until a project state is known
			while(PreferencesManager.getProjectState().equalsIgnoreCase("projectUnknown")) {
				try {
					Thread.sleep(500) ;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
			}
			// progressManager is not null here, because afterStartupInit created it through
			// resetProgressManager.
			me.progressManager.setVisible(true);
			System.out.println("VellaLinMerge is functional"); 
	}
	
	
	// example arguments with test
	// -t c:/temp/temp.xml

	private static void parseArgs(String[] args) {
		int i;
		if (args == null) return;
		
		// Each argument is offered the next one as its value, and parseArg returns how many extra
		// it took: for "-t c:/temp/temp.xml" it returns 1, so i goes from 0 to 1 and the loop ends
		// at 2, while "-tfile.xml" returns 0.
		for (i = 0; i < args.length; i++) {
				if (i+1 < args.length ) {
					i += parseArg(args[i], args[i+1]) ;
				} else 
					parseArg(args[i], null) ;
				 					
		}
	}


	private static int parseArg(String arg, String nextarg) {
		if (!arg.startsWith("-")) {
			new WarningFrame("passed argument not understood: ",arg) ;
			return 0;
		}
			// arguments to look for
				//  "-p" + filename  -- create testfile
				//  "-t" + filename  -- run testfile
		if (arg.startsWith("t", 1)) {
			if (arg.length() > 2)  {
				testfile = arg.substring(2) ;	
				new WarningFrame("Preparing to run testfile:",testfile);
				return 0;
			} else {
				if (nextarg == null) {
					new WarningFrame("testfile required but not specified","") ;
					return 0;
				} else { 
					testfile = nextarg ;
					new WarningFrame("Preparing to run tesfile:",testfile) ;
					return 1;
				}
			}
		} else
		if (arg.startsWith("p", 1)) {
			if (arg.length() > 2)  {
				testfile_record = arg.substring(2) ;	
				new WarningFrame("Preparing to create testfile:",testfile_record);
				return 0;
			} else {
				if (nextarg == null) {
					new WarningFrame("testfile required but not specified","") ;
					return 0;
				} else { 
					testfile_record = nextarg;
					new WarningFrame("Preparing to create testfile:",testfile_record);
					return 1;
				}
			}
		} else
		if (arg.equals("-finishUpdate")) {
			finishUpdate() ;
			return 0;
		} else {
				new WarningFrame("passed argument not understood:",arg) ;
				return 0;
		}
	}


	/**
	 * Ends an update: UpdateSoftware downloaded the chosen version to ./outputtest and started
	 * the program with -finishUpdate. The download becomes VellaLinMerge.jar and the program
	 * starts again from it; if it cannot be moved, this version goes on starting.
	 */
	private static void finishUpdate() {
		File download = new File("outputtest") ;
		// Both names are relative to the working directory. On failure, parsing goes on and this
		// version keeps starting.
		if (!download.renameTo(new File("VellaLinMerge.jar"))) {
			new WarningFrame("Update could not be installed:", download.getAbsolutePath()) ;
			return;
		}
		System.out.println("Update installed, relaunching VellaLinMerge");
		new Launcher().run() ;
		// Ends this process once Launcher.run returns, so the rest of main never runs.
		System.exit(0);
	}

	

	public static void resetProgressManager() {
   	// Created lazily and kept for later calls; self must already be set.
   	if (self.progressManager == null) {
   		self.progressManager = new ProgressManager() ; 
   	}
   	self.progressManager.setVisible(true);
	}



		/**
		 * @param matchList
		 */
		public void setRightMatchList(Vector matchList) {
			rightMatchList = matchList;
			// The iterator is discarded; a null list is stored first and then throws a
			// NullPointerException here.
			matchList.iterator();
			
			
		}


	public void setLocked(boolean locked) {
		// Updates the window's toggle and both browsers through the static myGui, which must
		// already exist.
		myGui.setLocked(locked);
		this.locked = locked;

	}
	public boolean getLocked() {
		return this.locked;

	}

	/**
	 * @return the preferences manager
	 */
	public static PreferencesManager getPreferenceManager() {
		return self.prefManager;
	}
	/** @return Font preference */
	public Font getFontPreference() {
		return prefManager.getFontPreference();
	}

	public void saveFontName(Font font) {
		PreferencesManager.saveFontName(font);
	}

	public void setFontSize(int size) {
		// The size is stored as text, e.g. 12 becomes "12".
		PreferencesManager.saveFontSize(""+size);
	}

	public void setFontPreference(Font font) {
		PreferencesManager.saveFontName(font);
		
	}

	public FamTree getTreeLeft() {
		return treeLeft;
	}
	public FamTree getTreeOut() {
		return this.treeOut;
	}
	public FamTree getTreeRight() {
		return this.treeRight;
	}

	/**
	 * @param tree
	 */
	public void setTreeLeft(FamTree tree) {
		// Detaches from the old tree so that it no longer triggers updates; a null tree throws at
		// addPropertyChangeListener.
		if (treeLeft != null) {
			treeLeft.removePropertyChangeListener(this) ;
		} 
		treeLeft = tree;
		treeLeft.addPropertyChangeListener(this) ;
	}

	/**
	 * @param tree
	 */
	public void setTreeOut(FamTree tree) {
		if (treeOut != null) {
			treeOut.removePropertyChangeListener(this) ;
		} 
		treeOut = tree;
		treeOut.addPropertyChangeListener(this) ;
	}
	
	
	/**
	 * @param tree
	 */
	public void setTreeRight(FamTree tree) {
		if (treeRight != null) {
			treeRight.removePropertyChangeListener(this) ;
		} 
		treeRight = tree;
		treeRight.addPropertyChangeListener(this) ;
	}

	/**
	 * @return the middle (output) tree
	 */
	public FamTree getTreeMiddle() {
		// Same tree as getTreeOut.
		return treeOut;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		updateFromTree(evt);
	}

	/**
	 * @param evt
	 */
	private void updateFromTree(PropertyChangeEvent evt) {
		System.out.println("Merge detects property change: "+evt);		
		// Only while locked are a tree's depth and showEmpty changes copied into Merge; the casts
		// expect Integer and Boolean values.
		if (locked && evt.getPropertyName().equalsIgnoreCase("maxInfoDepth")) {
			Integer val;
				val = (Integer) evt.getNewValue();
				setMaxInfoDepth(val.intValue());
				
		}
			if (locked && evt.getPropertyName().equalsIgnoreCase("showEmpty")) {
				Boolean val = (Boolean) evt.getNewValue();
				setShowEmpty(val.booleanValue());
		}				
		// Every change that comes from a FamTree refreshes the console statistics, whether locked
		// or not.
		if (evt.getSource() instanceof FamTree) {
			FamTree ft = (FamTree) evt.getSource() ;
			ft.getColorTypeName() ;
			Console.updateTreeStats(ft) ;
		} 			
	}



	/**
	 * @param listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener) ;
	}



	/**
	 * @param listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener) ;		
	}




	/**
	 * @return the maximum info depth
	 */
	public int getMaxInfoDepth() {
		return maxInfoDepth;
	}




	/**
	 * @param maxInfoDepth
	 */
	public void setMaxInfoDepth(int maxInfoDepth) {
		int oldMaxInfoDepth = this.maxInfoDepth;
		this.maxInfoDepth = maxInfoDepth;
		// PropertyChangeSupport does not fire when old and new values are equal, so setting 3 over
		// 3 notifies no one.
		propertyChangeSupport.firePropertyChange("maxInfoDepth", new Integer(oldMaxInfoDepth), new Integer(maxInfoDepth));		
	}

	/**
	 * @return whether empty entries are shown
	 */
	public boolean isShowEmpty() {
		return this.showEmpty;
	}
	/**
	 * @param showEmpty
	 */
	public void setShowEmpty(boolean showEmpty) {
		boolean oldShowEmpty = this.showEmpty  ;
		this.showEmpty = showEmpty ;
		propertyChangeSupport.firePropertyChange("showEmpty", new Boolean(oldShowEmpty), new Boolean(showEmpty));	
	}




 
   
	/**
	 * hides the matching window (creating it if needed)
	 * and reconnects the browsers and trees
	 */
	public void initWindows() {
		// An existing window is hidden and reused; a new one is built only the first time.
		if (myGui!=null) myGui.setVisible(false) ;
		setQuiet(false);
		
		if (myGui==null) { 
			myGui = new  MatchingWindowGUI(this);
			
		}

		if (progressManager != null) {
			// Hidden here, then shown again by afterStartupInit through resetProgressManager.
			progressManager.setVisible(false);
		}
		afterStartupInit();		
	}




	/**
	 * Static and reads both self and myGui, so it works only after main and initWindows have set
	 * them.
	 */
	public static void afterStartupInit() {
		// The left browser shows the middle (output) tree, not treeLeft, and uses the right tree
		// as its other side; the right browser mirrors this.
		myGui.getLeftBrowser().setMyFamTree(self.getTreeOut());
		myGui.getRightBrowser().setMyFamTree(self.getTreeRight());
		myGui.getLeftBrowser().setOtherSideTree(self.getTreeRight());
		myGui.getRightBrowser().setOtherSideTree(self.getTreeOut());
		// The right and middle trees point at each other, as do the two browsers on the lines
		// below.
		self.getTreeRight().setOtherTree(self.getTreeMiddle()) ;
		self.getTreeMiddle().setOtherTree(self.getTreeRight()) ;
		myGui.getLeftBrowser().setOtherSideBrowser(myGui.getRightBrowser());
		myGui.getRightBrowser().setOtherSideBrowser(myGui.getLeftBrowser());
		resetProgressManager();
	}




	/**
	 * @return whether quiet mode is on
	 */
	public boolean isQuiet() {
		return quiet;
	}
	/**
	 * @param b
	 */
	public void setQuiet(boolean b) {
		quiet = b;
	}


	/**
	 * @param rerun -- rerun the program after stop
	 */
	public static void exitProgram(boolean rerun) {
		// The project file is saved only once a project state is known.
		if (!PreferencesManager.getProjectState().equalsIgnoreCase("projectUnknown")) {
			ProjectFileManager.saveProjectFile() ;
		}
		BrowserLauncher.closeBrowsers() ;
		if (rerun) {
			System.out.println("Relaunching VellaLinMerge");
			String [] args = new String[0];
			// With rerun, a new launch is started before this process exits.
			new Launcher().run() ;
		}
		System.out.println("Exiting VellaLinMerge");
		Launcher.exit() ;
		System.exit(0);
		
	}


	private static boolean tutorialMode = false;
	private static String testfile;
	private static String testfile_record;
	 
	/**
	 * Merge shows no busy state; the indicator is in MatchingWindowGUI.
	 */
	public void moreBusy() {
			
	}
	
	
	public void lessBusy() {
			
	}
	/**
	 * @return whether tutorial mode is on
	 */
	public static boolean getTutorialMode() {
		// Reloads the static field from the preferences on each call.
		tutorialMode = PreferencesManager.getTutorialMode();		
		return tutorialMode;
	}
	/**
	 * @return the version string
	 */
	public static String getVersionString() {
		return VERSIONSTRING;
	}
	
	/** @return Version */
	public static String getVersion() {
		Version v;
		// If Version cannot parse the string, the stack trace is printed and null is returned.
		try {
			v = new Version(getVersionString());
			return v.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
		
	}
	/**
	 * @param outputFile
	 */
	public static void saveStateTo(String outputFile) {
		ProjectFileManager.saveMergeFileTo(outputFile);
	}


}
