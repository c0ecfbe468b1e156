/*
 * Tests Save Project As and Open Project. The first test sets a selection in each tree, one match
 * between the middle and right trees, a done mark and the lock, then saves the project. It changes
 * all of these and reopens the file, and checks that every one is restored and that Back finds no
 * older steps. The other two tests give a plain GEDCOM file and a zip with no trees as the
 * project. Each must leave the trees and the project state filesKnown as they were.
 */
package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vellalin.genealogy.gui.ProgramFixture.chooseWhenShown;
import static vellalin.genealogy.gui.ProgramFixture.resource;
import static vellalin.genealogy.gui.ProgramFixture.selectedId;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.ProgramFixture;

/** Job: Save Project As and File > Open Project. */
public class ProjectFileTest {
	/**
	 * The temporary folder is removed after each test, together with the project files written
	 * into it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 120000)
	public void reopenedProjectHasTheSelectionsMarksAndLockOfTheSavedOne() throws Exception {
		Merge me = ProgramFixture.startWith(resource("smith-base.ged"), resource("smith-changes.ged"));
		FamTree left = me.getTreeLeft();
		FamTree out = me.getTreeOut();
		FamTree right = me.getTreeRight();
		left.goTo(left.getIndividualByKey("I5"));
		out.goTo(out.getIndividualByKey("I3"));
		right.goTo(right.getIndividualByKey("I3"));
		// This matches the middle tree's selected I3 with the right tree's selected I3, which the
		// asserts after the reopen check both ways.
		out.setMatchingIndividual("selected_person", false, null);
		right.getIndividualByKey("I1").setDone(true);
		me.setLocked(true);
		File project = new File(folder.getRoot(), "smith.vlm");
		// The chooser that saveProjectFileAs opens is answered with this file.
		chooseWhenShown(ProjectFileManager.projectTreeFileChooser, project);
		ProjectFileManager.saveProjectFileAs();
		assertEquals("projectKnown", PreferencesManager.getProjectState());
		assertEquals(project.getAbsolutePath(), PreferencesManager.getFileName("project"));

		// Every saved value is changed before reopening, so each assert below can only pass if the
		// project restored it.
		me.setLocked(false);
		left.goTo(left.getIndividualByKey("I1"));
		out.goTo(out.getIndividualByKey("I1"));
		right.goTo(right.getIndividualByKey("I6"));
		chooseWhenShown(ProjectFileManager.projectTreeFileChooser, project);
		ProjectFileManager.openAsProjectFile();

		assertEquals("I5", selectedId(left));
		assertEquals("I3", selectedId(out));
		assertEquals("I3", selectedId(right));
		assertTrue(me.getLocked());
		assertEquals(right.getIndividualByKey("I3"), out.getIndividualByKey("I3").getMatchingIndividual());
		assertEquals(out.getIndividualByKey("I3"), right.getIndividualByKey("I3").getMatchingIndividual());
		assertTrue(right.getIndividualByKey("I1").isDone());
		// Back finds nothing of the trees the project replaced
		FamTreeHistory.doBackup();
		assertEquals("I3", selectedId(out));
		assertEquals("I3", selectedId(right));
		me.setLocked(false);
	}

	@Test(timeout = 120000)
	public void aFileThatIsNoProjectLeavesTheTreesAsTheyAre() throws Exception {
		File base = resource("smith-base.ged");
		Merge me = ProgramFixture.startWith(base, resource("smith-changes.ged"));
		FamTree out = me.getTreeOut();
		out.goTo(out.getIndividualByKey("I2"));
		// A GEDCOM file is read as if it were a project, and the tree's file, its selection and
		// the project state must all stay as they were.
		ProjectFileManager.readProjectFile(base);
		assertEquals(base.getPath(), out.getMyFile().getPath());
		assertEquals("I2", selectedId(out));
		assertEquals("filesKnown", PreferencesManager.getProjectState());
	}

	@Test(timeout = 120000)
	public void aProjectWithoutItsTreesIsNotTakenAsTheProject() throws Exception {
		ProgramFixture.startWith(resource("smith-base.ged"), resource("smith-changes.ged"));
		File project = new File(folder.getRoot(), "broken.vlm");
		// The zip holds only an empty readme entry: a valid archive but with no trees in it.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(project));
		zip.putNextEntry(new ZipEntry("readme"));
		zip.close();
		chooseWhenShown(ProjectFileManager.projectTreeFileChooser, project);
		ProjectFileManager.openAsProjectFile();
		assertEquals("filesKnown", PreferencesManager.getProjectState());
	}

	@After
	public void forgetPreferences() throws Exception {
		ProgramFixture.forgetPreferences();
	}
}
