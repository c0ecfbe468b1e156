package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static vellalin.genealogy.gui.ProgramFixture.chooseWhenShown;
import static vellalin.genealogy.gui.ProgramFixture.resource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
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
		out.setMatchingIndividual("selected_person", false, null);
		out.getIndividualByKey("I1").setDone(true);
		assertEquals("I3", out.getIndividualByKey("I3").getElement().getAttributeValue("MatchingIndividual"));

		File saved = new File(folder.getRoot(), "merged.ged");
		chooseWhenShown(ProjectFileManager.mergeTreeFileChooser, saved);
		ProjectFileManager.saveMergeFileAs();

		assertEquals(saved.getPath(), PreferencesManager.getFileName("merge"));
		String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		assertFalse(text, text.contains("VELLALIN"));
		assertFalse(text, text.contains("MatchingIndividual"));
		FamTree again = new FamTree();
		again.setMyFile(saved);
		FamTree original = new FamTree();
		original.setMyFile(base);
		assertEquals(lines(original.getMyDocument().getRootElement(), ""),
				lines(again.getMyDocument().getRootElement(), ""));
	}

	/** every element with its ID, REF and text, one a line, children indented */
	private static String lines(Element element, String indent) {
		StringBuffer text = new StringBuffer(indent).append(element.getName())
				.append(" ID=").append(element.getAttributeValue("ID"))
				.append(" REF=").append(element.getAttributeValue("REF"))
				.append(" ").append(element.getText()).append('\n');
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			text.append(lines((Element) children.get(i), indent + " "));
		}
		return text.toString();
	}

	@After
	public void forgetPreferences() throws Exception {
		ProgramFixture.forgetPreferences();
	}
}
