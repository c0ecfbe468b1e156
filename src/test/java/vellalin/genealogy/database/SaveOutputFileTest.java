/*
 * Checks that Save Output File As writes the output tree to the chosen file, records that path as
 * the merge file preference, and leaves none of the program's marks in the text. A match and a
 * done mark are set first so that there are marks to remove. The chooser's answer is queued before
 * the save, which shows the chooser. The saved file and the base file are then read into fresh
 * trees and compared.
 */
package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static vellalin.genealogy.gui.ProgramFixture.chooseWhenShown;
import static vellalin.genealogy.gui.ProgramFixture.resource;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.ProgramFixture;

/** Job: Save Output File As writes the output tree as GEDCOM. */
public class SaveOutputFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 120000)
	public void outputFileReadsBackWithTheSameRecordsAndNoneOfTheProgramsMarks() throws Exception {
		File base = resource("smith-base.ged");
		Merge me = ProgramFixture.startWith(base, resource("smith-changes.ged"));
		FamTree out = me.getTreeOut();
		out.goTo(out.getIndividualByKey("I3"));
		me.getTreeRight().goTo(me.getTreeRight().getIndividualByKey("I3"));
		// Matches the output tree's selected person with the right tree's selected person, which
		// is I3 on both sides, so the output tree's I3 gets a MatchingIndividual attribute
		// (checked two lines below).
		out.setMatchingIndividual("selected_person", false, null);
		// A second mark of the program's own, on another person.
		out.getIndividualByKey("I1").setDone(true);
		assertEquals("I3", out.getIndividualByKey("I3").getElement().getAttributeValue("MatchingIndividual"));

		File saved = new File(folder.getRoot(), "merged.ged");
		// Must come before the save, because saveMergeFileAs shows this chooser and waits for an
		// answer.
		chooseWhenShown(ProjectFileManager.mergeTreeFileChooser, saved);
		ProjectFileManager.saveMergeFileAs();

		assertEquals(saved.getPath(), PreferencesManager.getFileName("merge"));
		String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		// Marks such as the colour, discarded and done attributes begin with VELLALIN, so none may
		// reach the saved text.
		assertFalse(text, text.contains("VELLALIN"));
		assertFalse(text, text.contains("MatchingIndividual"));
		// Each tree is read from disk into its own new FamTree, so neither compared document
		// shares state with the running program.
		FamTree again = new FamTree();
		again.setMyFile(saved);
		FamTree original = new FamTree();
		original.setMyFile(base);
		// The saved tree must describe the same as the base file read on its own, so the match and
		// done marks leave the records unchanged.
		assertEquals(GedcomRoundTripTest.describe(original.getMyDocument().getRootElement(), ""),
				GedcomRoundTripTest.describe(again.getMyDocument().getRootElement(), ""));
	}

	@After
	public void forgetPreferences() throws Exception {
		ProgramFixture.forgetPreferences();
	}
}
