package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.ProgramFixture;

/**
 * Merge.main's start after the tutorial's Continue: the three trees, the windows, and
 * ProjectFileManager.startUp in the state "filesKnown" loading the shipped tutorial trees.
 */
public class StartUpTest {
	@Test(timeout = 120000)
	public void startUpLoadsTheTutorialTreesIntoMergesTrees() throws Exception {
		// the tutorial trees as the build ships them (the working folder here is not the jar's)
		File left = new File("target/classes/" + PreferencesManager.LEFTFILENAME);
		Merge me = ProgramFixture.startWith(left, new File("target/classes/" + PreferencesManager.RIGHTFILENAME));

		// royal1.ged has 12 people, royal1plus.ged 13; nobody is matched yet
		assertEquals(12, me.getTreeLeft().getUnmatchedIndividuals().size());
		assertEquals(12, me.getTreeOut().getUnmatchedIndividuals().size());
		assertEquals(13, me.getTreeRight().getUnmatchedIndividuals().size());
		assertEquals(left.getAbsolutePath(), me.getTreeMiddle().getMyFile().getAbsolutePath());
		// the Matching Window shows the output tree on the left and the right tree on the right
		assertSame(me.getTreeOut(), Merge.myGui.getLeftBrowser().getMyFamTree());
		assertSame(me.getTreeRight(), Merge.myGui.getRightBrowser().getMyFamTree());
	}

	@After
	public void forgetPreferences() throws Exception {
		ProgramFixture.forgetPreferences();
	}
}
