package vellalin.genealogy.gui;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.database.ProjectFileManager;

/**
 * Starts the program as Merge.main does after the tutorial's Continue: the Console, the three
 * trees, the windows and ProjectFileManager.startUp, here in the state "filesKnown" with two
 * GEDCOM files of the test resources.
 */
public class ProgramFixture {

	public static File resource(String name) {
		return new File("src/test/resources/" + name).getAbsoluteFile();
	}

	public static synchronized Merge startWith(File left, File right) {
		if (Merge.self == null) {
			Merge.self = new Merge();
		}
		if (Console.self == null) {
			// as Merge.main: the Splash makes the Console and shows it
			new Splash(Merge.myGui);
		}
		// no help pages are opened in a browser during the tests
		PreferencesManager.saveNoviceMode(false);
		Merge me = Merge.self;
		me.setTreeLeft(new FamTree("left"));
		me.setTreeRight(new FamTree("right"));
		me.setTreeOut(new FamTree("middle"));
		me.initWindows();
		PreferencesManager.saveFileName("left", left.getPath());
		PreferencesManager.saveFileName("right", right.getPath());
		PreferencesManager.saveProjectState("filesKnown");
		ProjectFileManager.startUp();
		me.setLocked(false);
		return me;
	}

	/** removes what the tests stored in the preferences, so that no later start finds it */
	public static void forgetPreferences() throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(Merge.class);
		String[] keys = prefs.keys();
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].endsWith("FileName") || keys[i].startsWith("selectedPerson")
					|| keys[i].equals("projectState") || keys[i].equals("noviceMode")) {
				prefs.remove(keys[i]);
			}
		}
		prefs.flush();
	}

	/** picks the file in the chooser and approves it once the chooser shows, as a user would */
	public static void chooseWhenShown(final JFileChooser chooser, final File file) {
		Thread user = new Thread() {
			public void run() {
				long end = System.currentTimeMillis() + 30000;
				while (!chooser.isShowing() && System.currentTimeMillis() < end) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
				});
			}
		};
		user.setDaemon(true);
		user.start();
	}

	/** the ID of the tree's selected individual */
	public static String selectedId(FamTree tree) {
		return tree.getSelectedIndividual().getAttributeValue("ID");
	}

	/** waits at most ms milliseconds for the tree to select the individual with this ID */
	public static String waitForSelected(FamTree tree, String id, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!id.equals(selectedId(tree)) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		return selectedId(tree);
	}
}
