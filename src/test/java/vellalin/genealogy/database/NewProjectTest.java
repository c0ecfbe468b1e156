/*
 * Runs File > Open New Project end to end. The test answers the left and right file choosers with
 * base and changes, and checks that base fills both the left and the middle tree. It then saves
 * the state filesKnown and swaps in empty trees with fresh windows, as a relaunch would. startUp
 * must then load the chosen files again, give the expected counts and show the middle and right
 * trees in the two browsers.
 */
package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vellalin.genealogy.gui.ProgramFixture.chooseWhenShown;
import static vellalin.genealogy.gui.ProgramFixture.resource;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.ProgramFixture;

/** Job: File > Open New Project with two GEDCOM files, then the relaunched program shows them. */
public class NewProjectTest {

	@Test(timeout = 120000)
	public void chosenFilesBecomeTheTreesAndTheRelaunchLoadsThem() throws Exception {
		File base = resource("smith-base.ged");
		File changes = resource("smith-changes.ged");
		// The program starts with changes given first and base second, while the choosers below
		// pick base for the left and changes for the right.
		Merge me = ProgramFixture.startWith(changes, base);

		// the two choosers doHandleStartupUnknown opens after the dialog's Continue
		chooseWhenShown(ProjectFileManager.leftTreeFileChooser, base);
		assertTrue(ProjectFileManager.openNewFileLeft(false));
		chooseWhenShown(ProjectFileManager.rightTreeFileChooser, changes);
		assertTrue(ProjectFileManager.openNewFileRight(false));
		// One chosen left file feeds both the left tree and the middle (out) tree.
		assertEquals(base, me.getTreeLeft().getMyFile());
		assertEquals(base, me.getTreeOut().getMyFile());
		assertEquals(changes, me.getTreeRight().getMyFile());
		// This state is what the relaunch below is expected to start from.
		PreferencesManager.saveProjectState("filesKnown");

		// the relaunched program starts with empty trees and finds the chosen files
		me.setTreeLeft(new FamTree("left"));
		me.setTreeRight(new FamTree("right"));
		me.setTreeOut(new FamTree("middle"));
		me.initWindows();
		ProjectFileManager.startUp();
		assertEquals(base.getPath(), me.getTreeLeft().getMyFile().getPath());
		assertEquals(base.getPath(), me.getTreeOut().getMyFile().getPath());
		assertEquals(changes.getPath(), me.getTreeRight().getMyFile().getPath());
		// Base gives the middle tree 2 families and 5 individuals, and changes gives the right
		// tree 2 families and 6 individuals.
		assertEquals("families: 2  individuals: 5", me.getTreeOut().getStats());
		assertEquals("families: 2  individuals: 6", me.getTreeRight().getStats());
		// The left browser shows the middle tree, not the left one.
		assertEquals(me.getTreeOut(), Merge.myGui.getLeftBrowser().getMyFamTree());
		assertEquals(me.getTreeRight(), Merge.myGui.getRightBrowser().getMyFamTree());
	}

	@After
	public void forgetPreferences() throws Exception {
		// Each test clears the preferences so that the next one starts without this project.
		ProgramFixture.forgetPreferences();
	}
}
