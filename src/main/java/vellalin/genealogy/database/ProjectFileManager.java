/*
 * Chooses and loads the genealogy files that the merge model works on, and saves the model's
 * trees. At startup it reads a saved project state from preferences and takes one of three paths:
 * reload the left, right and output trees from remembered file paths, restore them from a project
 * archive, or ask the user through dialogs. Static file choosers hold the current left, right,
 * merge and project selections, and most open and save actions read or set those selections. A
 * project file is a jar with entries "leftTree", "rightTree", "outputTree" and "information". The
 * constructor fills the static model, prefManager and myGUI fields, so an instance must exist
 * before the static open and save methods run.
 */
package vellalin.genealogy.database;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JFileChooser;

import vellalin.genealogy.Individual;
import vellalin.genealogy.gui.BackgroundThread;
import vellalin.genealogy.gui.IBusyIndicator;
import vellalin.genealogy.gui.MatchingWindowGUI;
import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.NewProjectPopupDialog;
import vellalin.genealogy.gui.WarningFrame;
import vellalin.genealogy.gui.XHashtable;
import vellalin.tools.XFile;

public class ProjectFileManager implements IBusyIndicator
{

	/**
	 * Each tree chooser opens in the location of the file last remembered under its preference
	 * key; the project chooser starts at the default location.
	 */
	public static JFileChooser leftTreeFileChooser = new JFileChooser(new XFile(PreferencesManager.getFileName("left")));
	public static JFileChooser rightTreeFileChooser = new JFileChooser(new XFile(PreferencesManager.getFileName("right")));
	public static JFileChooser mergeTreeFileChooser = new JFileChooser(new XFile(PreferencesManager.getFileName("merge")));
	public static JFileChooser projectTreeFileChooser = new JFileChooser();
	public JFileChooser projectFileChooser = new JFileChooser();

	/**
	 * Set by the constructor; handed to BackgroundThread as the object whose
	 * doHandleStartupUnknown is run.
	 */
	static ProjectFileManager self;
	static Merge model;
	static PreferencesManager prefManager;
	static MatchingWindowGUI myGUI;


	/* ************************************************************************************* */
	public ProjectFileManager()
	{
		// Copies the Merge, PreferencesManager and GUI singletons into statics, so those must
		// already be created or the fields stay null.
		self = this;
		model = Merge.self;
		prefManager = PreferencesManager.self;
		myGUI = MatchingWindowGUI.getInstance();

		leftTreeFileChooser.setDialogTitle("Open base file");
		rightTreeFileChooser.setDialogTitle("Open file with change information");
	}

	/**
	 * The saved string is what the next startUp branches on.
	 */
	private static void setProjectState(String statename)
	{
		PreferencesManager.saveProjectState(statename);
	}

	/* ************************************************************************************* */
	public static void startUp()
	{
		// A state of "filesKnown" reloads the remembered files and "projectKnown" reads the
		// project archive. Any other value, such as "projectUnknown" or "filesUnknown", asks the
		// user. Case is ignored, and a null state would throw NullPointerException.
		self = new ProjectFileManager();
		String projectState = PreferencesManager.getProjectState();
		if (projectState.equalsIgnoreCase("filesKnown"))
			handleStartupFilesKnown();
		else
			if (projectState.equalsIgnoreCase("projectKnown"))
				handleStartupProjectKnown();
			else
				handleStartupUnknown();

		FamTreeHistory.reset();
	}

	public static void
		handleStartupUnknown()
	{
		// Passes the job id and the manager instance to BackgroundThread instead of calling
		// doHandleStartupUnknown directly.
		BackgroundThread.setJobNeeded(BackgroundThread.doHandleStartupUnknown, getSelf());
	}

	/**
	 * Creates the instance on first use, which also fills the static model and GUI fields.
	 */
	private static Object getSelf()
	{
		if (self == null)
			self = new ProjectFileManager();
		return self;
	}
	/** doHandleStartupUnknown
		Means the project manager has no preference information to go on.

		Create a popup dialog and tell the user that we need to know what file to work with.
		Go get the files and put up program according to how the user elects to do the work.
		Does  not return until the user has chosen a strategy to follow.

		NOTE: This methog can take several minutes to complete since it will wait for the user to make decisions.
		DO NOT USE FOR  POPUP MENUS

	*/
	public void doHandleStartupUnknown()
	{
		/*
				NOTE: we should use a DialogWindowHandler for this and only wait for both
				of the popups to go into the unvisible state.
				Other wise this thread is blocked until the user selects a file for use.
		*/
		setProjectState("projectUnknown");
		// The dialog is non-modal (false), so completion is detected by polling isDone once a
		// second.
		NewProjectPopupDialog dialog = new NewProjectPopupDialog(null,false);
		dialog.show();
		while ( !dialog.isDone() )
		{
			try
			{
				// An interrupt is only printed and polling continues until the dialog reports
				// done.
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{
				// I do not care.
				e.printStackTrace();
			}
		}
		// The state is read again after the dialog closes; if it now says "projectKnown", the
		// remembered project is loaded instead of asking for tree files.
		String projectState = PreferencesManager.getProjectState();
		if (projectState.equalsIgnoreCase("projectKnown"))
		{
			handleStartupProjectKnown();
			return;
		}
		else
		{
			// With quick false the chosen base file is loaded into both the left and output trees.
			// The call returns false only when an exception is thrown; a cancelled chooser returns
			// true and startup goes on to the right file.
			if (!openNewFileLeft(false))
			{
				return;
			}
		}
		if (!openNewFileRight(false))
		{
			new WarningFrame("need new right file","");
			return;
		}
		setProjectState("filesKnown");
		// Relaunches the program in a new JVM with a 500 MB heap and then exits this one. The new
		// process finds the saved "filesKnown" state and starts through handleStartupFilesKnown.
		// The jar path is relative, so the working directory must hold VellaLinMerge.jar.
		try{Runtime.getRuntime().exec("java -Xmx500m -cp VellaLinMerge.jar vellalin.genealogy.gui.Launcher ");}
		catch(IOException e) {e.printStackTrace();}
		System.exit(0);
	}



	public static void
		handleStartupProjectKnown()
	{
		URL url = null;
		// The project path is the one saved under the "project" preference by an earlier open or
		// save.
		File aFile = new XFile(PreferencesManager.getFileName("project"));
		// Any exception ends the program through notifyBadReadProject. readProjectFile itself
		// returns normally when the archive cannot be opened, and then initWindows runs with the
		// trees as they were.
		try {readProjectFile(aFile);}
		catch (Exception e) {notifyBadReadProject(e);}
		Merge.self.initWindows();
	}

	private static void
		notifyBadReadProject(Exception e)
	{
		// The state is set to "filesUnknown" so the next launch asks the user again; the
		// five-second pause comes before the process exits.
		new WarningFrame("Failure read Project File", "please reopen and select file(s)" + e );
		setProjectState("filesUnknown");
		try {Thread.sleep(5000);} catch (InterruptedException e1) {}
		System.exit(0);

	}

	public static void
		handleStartupFilesKnown()
	{
		File ff = new File(PreferencesManager.getFileName("left"));
		// Each tree is loaded in its own try with the exception discarded, so a missing or
		// unreadable file leaves that tree unchanged and startup continues. Only the left tree is
		// moved to its saved selected person.
		try { model.getTreeLeft().setMyFile(ff); model.getTreeLeft().goToIndividualNamed(prefManager.getSelectedPerson(model.getTreeLeft()));}
		catch (Exception e) {};
		// The output tree, the merge chooser and the middle tree's output file are all pointed at
		// the left file's path.
		ff = new File(PreferencesManager.getFileName("left"));
		try { model.getTreeOut().setMyFile(ff); }
		catch (Exception e) {};
		// Setting the chooser selections makes getLeftFile, getMergeFile and getRightFile return
		// these paths.
		leftTreeFileChooser.setSelectedFile(new XFile(ff.getAbsolutePath()));
		mergeTreeFileChooser.setSelectedFile(new XFile(ff.getAbsolutePath()));
		try {model.getTreeMiddle().setMyOutputFile(new File(ff.getAbsolutePath()));}
		catch (Exception e) {e.printStackTrace();}
		ff = new File(PreferencesManager.getFileName("right"));
		try { model.getTreeRight().setMyFile(ff); }
		catch (Exception e) {};
		rightTreeFileChooser.setSelectedFile(new XFile(ff.getAbsolutePath()));
		Merge.self.initWindows();
	}


	/* ************************************************************************************* */
	public static File getLeftFile()
	{
		// Returns null until a file has been chosen or set on this chooser.
		return leftTreeFileChooser.getSelectedFile();

	}

	/* ************************************************************************************* */
	public static File getMergeFile()
	{
		return mergeTreeFileChooser.getSelectedFile();
	}

	/* ************************************************************************************* */
	public static File getRightFile()
	{
		return rightTreeFileChooser.getSelectedFile();
	}



	/* ************************************************************************************* */
	public static void openAsProjectFile()
	{
		try
		{
			// Dialogs are parented to the main window.
			int returnVal = projectTreeFileChooser.showOpenDialog(myGUI);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File selected = projectTreeFileChooser.getSelectedFile();
				readProjectFile(selected);
				// The state and path are saved after readProjectFile returns, which includes the
				// case where it only showed its cannot-open warning.
				PreferencesManager.saveProjectState("projectKnown");
				PreferencesManager.saveFileName("project",selected.getAbsolutePath());
				Merge.self.initWindows();
			}
		}  catch (Exception e) {e.printStackTrace(); new WarningFrame("failed to open project file", "" + e);};
	}


	/* ************************************************************************************* */
	static public boolean openNewFileLeft(boolean quick)
	{
		try
		{
			// With quick true only the path is remembered; with quick false new FamTree objects
			// are built for the left and output ("middle") trees. The preference is saved in both
			// cases, but only on approval.
			int returnVal = leftTreeFileChooser.showOpenDialog(myGUI);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File selected = leftTreeFileChooser.getSelectedFile();
				if (!quick)
				{
					model.setTreeLeft(new FamTree(selected,"left"));
					model.setTreeOut(new FamTree(selected,"middle"));
				}
			PreferencesManager.saveFileName("left",leftTreeFileChooser.getSelectedFile().getPath());
			myGUI.validate();
			}
			// A cancelled dialog also returns true.
			return true;
		} catch( Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/* ************************************************************************************* */
	static public boolean openNewFileRight(boolean quick)
	{
		try
		{
			int returnVal = rightTreeFileChooser.showOpenDialog(myGUI);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File selected = rightTreeFileChooser.getSelectedFile();
				// The right tree is replaced only when quick is false; the path is remembered
				// either way.
				if (!quick)
					model.setTreeRight(new FamTree(selected,"right"));
				PreferencesManager.saveFileName("right",selected.getPath());
				myGUI.validate();
			}
		return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}



	/* ************************************************************************************* */
	//*** SAVE MERGE FILE AS ****
	public static void saveMergeFileAs()
	{
		File selected = null;
		try
		{
			int returnVal = mergeTreeFileChooser.showSaveDialog(myGUI);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				selected = mergeTreeFileChooser.getSelectedFile();

			// Writing happens only when the user approves the save dialog.
			writeOutputTreeFile(selected);
			myGUI.validate();
			}
		}  catch (Exception e) {e.printStackTrace();}

	}

	private static void writeOutputTreeFile(File selected) throws Exception,FileNotFoundException
	{
		// If no output tree exists yet, a new FamTree is built on the chosen file under the name
		// "merge" before saving.
		if (model.getTreeOut() == null)
			model.setTreeOut(new FamTree(selected,"merge"));

		// The path is read from the chooser, which here is the same file as selected.
		PreferencesManager.saveFileName("merge",mergeTreeFileChooser.getSelectedFile().getPath());
		OutputStream os = new FileOutputStream(selected);
		model.getTreeOut().saveFileTo(os);
		os.close();
	}



	/* ************************************************************************************* */
	// *** SAVE PROJECT FILE ***
	public static void saveProjectFile()
	{
		// Always goes through the save dialog, even when a project file is already known.
		saveProjectFileAs();
	}


	/* ************************************************************************************* */
	//*** Save project file As ***
	public static void saveProjectFileAs()
	{
		File selected = null;
		try
		{
			int returnVal = projectTreeFileChooser.showSaveDialog(myGUI);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				selected = projectTreeFileChooser.getSelectedFile();
				writeProjectFile(selected);
				PreferencesManager.saveProjectState("projectKnown");
				PreferencesManager.saveFileName("project",selected.getAbsolutePath());
				myGUI.validate();
			}
		}  catch (Exception e) {e.printStackTrace();PreferencesManager.saveProjectState("filesKnown");}
	}


	/* ************************************************************************************* */
	private static void writeProjectFile(File selected) throws IOException,FileNotFoundException,Exception
	{
		XHashtable hashtable = new XHashtable();
		// The entry names and hashtable keys written here must match those read in
		// readProjectFile. The "information" entry is written last because its table collects each
		// tree's path and selected-person key while the trees are written. The "outputTree" entry
		// holds the middle tree, not getTreeOut.
		JarOutputStream projectfile = new JarOutputStream(new FileOutputStream(selected));
		try {
		ZipEntry ze = new ZipEntry("leftTree");
		projectfile.putNextEntry(ze);
		model.getTreeLeft().saveFileToXML(projectfile);
		hashtable.put("leftTreeName",model.getTreeLeft().getMyFile().getAbsolutePath());
		// The selected person is stored as the tree's key for that individual; the reader resolves
		// it with getIndividualByKey.
		Individual individual = new Individual(model.getTreeLeft().getSelectedIndividual(),model.getTreeLeft());
		String key = model.getTreeLeft().getKeyForIndividual(individual);
		hashtable.put("leftTreeSelectedPerson",key);

		ze = new ZipEntry("rightTree");
		projectfile.putNextEntry(ze);
		model.getTreeRight().saveFileToXML(projectfile);
		hashtable.put("rightTreeName",model.getTreeRight().getMyFile().getAbsolutePath());
		individual = new Individual(model.getTreeRight().getSelectedIndividual(),model.getTreeRight());
		key = model.getTreeRight().getKeyForIndividual(individual);
		hashtable.put("rightTreeSelectedPerson",key);

		ze = new ZipEntry("outputTree");
		projectfile.putNextEntry(ze);
		model.getTreeMiddle().saveFileToXML(projectfile);
		hashtable.put("outputTreeName",model.getTreeMiddle().getMyFile().getAbsolutePath());
		individual = new Individual(model.getTreeMiddle().getSelectedIndividual(),model.getTreeMiddle());
		key = model.getTreeMiddle().getKeyForIndividual(individual);
		hashtable.put("middleTreeSelectedPerson",key);


		// Stored as "true" or "false"; the reader treats only the exact string "true" as locked.
		hashtable.put("lockedState",""+model.getLocked());


		ze = new ZipEntry("information");
		projectfile.putNextEntry(ze);
		hashtable.writeToStream(projectfile);
		} finally {
		// The finally block closes the archive even when a tree write throws.
		projectfile.close();
		}
	}

	/* ************************************************************************************* */
	public static void saveMergeFileTo(String filename)
	{
		OutputStream os = null;
		Exception ex = null;
		try
		{
			// Writes the output tree to the given path without a dialog and without updating
			// preferences. Every failure is reported through notifyFailedProjectFileSave, which
			// also resets the state to "filesKnown".
			os = new FileOutputStream(new File(filename));
		} catch (FileNotFoundException e)
		{
			notifyFailedProjectFileSave(e);
			e.printStackTrace();
			return;
		}
		if (os != null)
		{
			model.getTreeOut().saveFileTo(os);
			try
			{
				os.flush();
			} catch (IOException e11)
			{
				notifyFailedProjectFileSave(e11);
				e11.printStackTrace();
				// After a failed flush the stream is still closed, and any error from that close
				// is ignored.
				try { os.close(); } catch (IOException e13) {}
				return;
			}
			try
			{
				os.close();
			} catch (IOException e12)
			{
				notifyFailedProjectFileSave(e12);
				e12.printStackTrace();
				return;
			}
		} else
			new WarningFrame("failed to save file",ex.toString());
	}

	public static void saveMergeFile()
	{
		// With no merge file chosen yet, the save dialog is shown instead.
		File outputFile = mergeTreeFileChooser.getSelectedFile();
		if (outputFile == null)
		{
			saveMergeFileAs();
			return;
		}
		mergeTreeFileChooser.setBounds(myGUI.getBounds());
		OutputStream os = null;
		Exception ex = null;
		try
		{
			// Overwrites the merge file chosen earlier, with no confirmation.
			os = new FileOutputStream(mergeTreeFileChooser.getSelectedFile());
		} catch (FileNotFoundException e)
		{
			notifyFailedProjectFileSave(e);
			e.printStackTrace();
			return;
		}
		if (os != null)
		{
			model.getTreeOut().saveFileTo(os);
			try
			{
				os.flush();
			} catch (IOException e11)
			{
				notifyFailedProjectFileSave(e11);
				e11.printStackTrace();
				try { os.close(); } catch (IOException e13) {}
				return;
			}
			try
			{
				os.close();
			} catch (IOException e12)
			{
				notifyFailedProjectFileSave(e12);
				e12.printStackTrace();
				return;
			}
		} else
			new WarningFrame("failed to save file",ex.toString());
	}

	/* ************************************************************************************* */
	static private void notifyFailedProjectFileSave(Exception e)
	{
		// Also used for merge-file save failures; the state falls back to "filesKnown" so startup
		// does not rely on a project.
		new WarningFrame("Faiure writing Project File", "" + e );
		setProjectState("filesKnown");
	}





	/* ************************************************************************************* */
	//*** OPEN project file ***
	public static void openProjectFile()
	{
		// Uses the project chooser's current selection without showing a dialog, and does nothing
		// when there is none. Here initWindows runs before the state is saved, so a failure there
		// leaves the state unchanged.
		File selected = projectTreeFileChooser.getSelectedFile();
		if (selected != null)
			try
			{
				readProjectFile(selected);
				Merge.self.initWindows();
				PreferencesManager.saveProjectState("projectKnown");
				PreferencesManager.saveFileName("project",selected.getAbsolutePath());
			}
			catch (Exception e){new WarningFrame("failed to open project file", "" + e);};
	}

	/* *********************************************************************** */
	public static void readProjectFile(File aprojectfile) throws Exception
	{
		// Opening and closing a JarFile first tests that the archive is readable. If it is not,
		// the user gets a long warning and the method returns normally, leaving the trees
		// untouched.
		try{new JarFile(aprojectfile).close();}
		catch (IOException e1) {
			new WarningFrame("failed to open project file for read"," Hmmmm It appears that you have saved a project in the past "+
			" but VellaLinMerge is unable to locate the project file for you.\n\n The project file "+
			"name was"+ aprojectfile.getAbsolutePath() + "\n" +
			" exception is:  " + e1 + "\n\n" +
			" VellaLinMerge will now proceed to open with an empty project.\n"+
			" But if you wish to locate and use your previous project file "+
			" then exit from VellaLinMerge now, find the above mentioned project "+
			" and move it to the directory described above.\n" +
			" Otherwise, proceed with setting up a new project and save it at the end of "+
			" your session as your new working project. \n\n"+
			" Good Luck - The VellaLin Team");
			e1.printStackTrace();
			return;
		}
		JarFile  projectfile = null;
		try
		{
			// Making this file the chooser's selection lets a later save or openProjectFile
			// default to it.
			projectTreeFileChooser.setSelectedFile(aprojectfile);
			File selected = projectTreeFileChooser.getSelectedFile();
			projectfile = new JarFile(selected);
			// "information" is read first because loading the trees needs the stored names and
			// selected-person keys. A missing entry makes getEntry return null and the read fail,
			// and that failure is rethrown below.
			ZipEntry ze = projectfile.getEntry("information");
			InputStream inputstream = projectfile.getInputStream(ze);
			XHashtable hashtable = XHashtable.readFromStream(inputstream);

			Individual ind = null;

			ze = projectfile.getEntry("leftTree");
			inputstream = projectfile.getInputStream(ze);
			// Each tree is filled from the archive stream and given the original file path stored
			// when the project was saved.
			model.getTreeLeft().setMyFile(inputstream,false,hashtable.getString("leftTreeName"));
			ind = model.getTreeLeft().getIndividualByKey(hashtable.getString("leftTreeSelectedPerson"));
			// The stored selection is restored only if the key still resolves to an individual.
			if (ind!=null)
				model.getTreeLeft().goTo(ind);

			ze = projectfile.getEntry("rightTree");
			inputstream = projectfile.getInputStream(ze);
			model.getTreeRight().setMyFile(inputstream,false,hashtable.getString("rightTreeName"));
			ind = model.getTreeRight().getIndividualByKey(hashtable.getString("rightTreeSelectedPerson"));
			if (ind!=null)
				model.getTreeRight().goTo(ind);


			ze = projectfile.getEntry("outputTree");
			inputstream = projectfile.getInputStream(ze);
			model.getTreeMiddle().setMyFile(inputstream,false,hashtable.getString("outputTreeName"));
			ind = model.getTreeMiddle().getIndividualByKey(hashtable.getString("middleTreeSelectedPerson"));
			if (ind!=null)
				model.getTreeMiddle().goTo(ind);
			// The right and middle trees are linked to each other only after both are loaded.
			model.getTreeRight().setOtherTree(model.getTreeMiddle());
			model.getTreeMiddle().setOtherTree(model.getTreeRight());

			model.setLocked(hashtable.getString("lockedState").equals("true"));

			projectfile.close();
			// The left and right paths go back into preferences, so a later "filesKnown" start
			// finds them; the output tree's name is not saved.
			PreferencesManager.saveFileName("left",hashtable.getString("leftTreeName"));
			PreferencesManager.saveFileName("right",hashtable.getString("rightTreeName"));
			setProjectState("projectKnown");
			// steps recorded before and during the load point into the replaced documents
			FamTreeHistory.reset();
		} catch (Exception e)
		{
			e.printStackTrace();
			// On failure the archive is closed if it was opened, and the exception goes back to
			// the caller.
			if (projectfile != null)
				try { projectfile.close(); } catch (IOException e2) {}
			throw e;
		}
	}

	public void moreBusy()
	{
		// we should start busy wait here but this activity occurs during startup
		// and  we do not have a GUI yet as to manifest the busy state.

	}

	public void lessBusy()
	{
		// we should stop busy wait here.
	}

}		// *** END ProjectFileManager ***
