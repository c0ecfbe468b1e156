package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;

import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.Splash;

/**
 * Merge.main's start after the tutorial's Continue: the three trees, the windows, and
 * ProjectFileManager.startUp in the state "filesKnown" loading the shipped tutorial trees.
 */
public class StartUpTest {
	private static final String[] KEYS = { "noviceMode", "leftFileName", "rightFileName", "projectState" };

	@Test(timeout = 120000)
	public void startUpLoadsTheTutorialTreesIntoMergesTrees() throws Exception {
		Merge me = new Merge();
		Merge.self = me;
		new Splash(Merge.myGui);
		// no first-use help page, so no browser is started
		PreferencesManager.saveNoviceMode(false);
		// the tutorial trees as the build ships them (the working folder here is not the jar's)
		PreferencesManager.saveFileName("left", new File("target/classes/" + PreferencesManager.LEFTFILENAME).getPath());
		PreferencesManager.saveFileName("right", new File("target/classes/" + PreferencesManager.RIGHTFILENAME).getPath());
		PreferencesManager.saveProjectState("filesKnown");

		me.setTreeLeft(new FamTree("left"));
		me.setTreeRight(new FamTree("right"));
		me.setTreeOut(new FamTree("middle"));
		me.initWindows();
		ProjectFileManager.startUp();

		// royal1.ged has 12 people, royal1plus.ged 13; nobody is matched yet
		assertEquals(12, me.getTreeLeft().getUnmatchedIndividuals().size());
		assertEquals(12, me.getTreeOut().getUnmatchedIndividuals().size());
		assertEquals(13, me.getTreeRight().getUnmatchedIndividuals().size());
		assertEquals(new File(PreferencesManager.getFileName("left")).getAbsolutePath(),
				me.getTreeMiddle().getMyFile().getAbsolutePath());
		// the Matching Window shows the output tree on the left and the right tree on the right
		assertSame(me.getTreeOut(), Merge.myGui.getLeftBrowser().getMyFamTree());
		assertSame(me.getTreeRight(), Merge.myGui.getRightBrowser().getMyFamTree());
	}

	@After
	public void forgetPreferences() throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(Merge.class);
		for (int i = 0; i < KEYS.length; i++)
			prefs.remove(KEYS[i]);
		prefs.flush();
	}
}
