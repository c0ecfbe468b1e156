/*
 * Drives the matching and merging jobs through the real windows of a single Merge that start
 * builds once for the class. Before each test, ProjectFileManager.startUp reloads the tutorial
 * trees. Tests act on the right tree and on the output tree, which is held in the field middle.
 * They press buttons and popup items on the Swing event thread through invokeAndWait, then poll
 * with waitFor, because the program updates the trees and the displays later. Helpers find
 * components by walking containers recursively and take popup items from any showing window. Two
 * helpers move the real mouse with Robot, so the tests need a screen. The preferences that start
 * writes are removed after the class.
 */
package vellalin.genealogy.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import vellalin.genealogy.Individual;
import vellalin.genealogy.MatchedDataElement;
import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.database.ProjectFileManager;

/**
 * The matching and merging jobs on the tutorial trees, from Merge's start: suggested matches, Mark
 * As Match / Remove Match and Mark All Likely Matches, the three-pane merge editor, field editing
 * and the People Progress Manager. Buttons and popup items are pressed as a user would.
 */
public class MatchAndMergeJobsTest {
	/**
	 * The preference keys that forgetPreferences removes after the class. start writes novice
	 * mode, both file names and the project state through PreferencesManager.
	 */
	private static final String[] KEYS = { "noviceMode", "leftFileName", "rightFileName", "projectState", "selectedPerson" };

	/**
	 * Both trees are read again from Merge.self before every test, after startUp has reloaded
	 * them, so no test holds a tree from an earlier load.
	 */
	private FamTree right;
	private FamTree middle;

	/**
	 * Runs once: it fills the image cache, makes a new Merge the program's instance, saves the
	 * preferences startUp reads, and builds the three trees and the windows.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// the images the jar ships, which ImageHelper finds only beside the jar
		File[] images = new File("target/classes/vellalinImages").listFiles();
		// Needs a built project: target/classes/vellalinImages must exist, or listFiles gives no
		// array to loop over.
		for (int i = 0; i < images.length; i++)
			ImageHelper.database.put(images[i].getName(), ImageIO.read(images[i]));
		Merge me = new Merge();
		// Code that reaches the program through Merge.self must find this instance and not one
		// left by another test class.
		Merge.self = me;
		// a Matching Window left by an earlier test would keep that test's Merge as its model
		Merge.myGui = null;
		new Splash(Merge.myGui);
		// no first-use help page, so no browser is started
		PreferencesManager.saveNoviceMode(false);
		// startUp, in the state "filesKnown", loads the files named here, the tutorial trees the
		// build ships.
		PreferencesManager.saveFileName("left", new File("target/classes/" + PreferencesManager.LEFTFILENAME).getPath());
		PreferencesManager.saveFileName("right", new File("target/classes/" + PreferencesManager.RIGHTFILENAME).getPath());
		PreferencesManager.saveProjectState("filesKnown");
		me.setTreeLeft(new FamTree("left"));
		me.setTreeRight(new FamTree("right"));
		// The output tree is named "middle"; it is what the field middle holds.
		me.setTreeOut(new FamTree("middle"));
		me.initWindows();
	}

	/**
	 * every test starts from freshly loaded tutorial trees, unlocked, on the Family View, with no
	 * merge editor or field editor open
	 */
	@Before
	public void loadTutorialTrees() throws Exception {
		// A merge editor left open by the previous test is closed, so openMergeEditorOnCharles can
		// tell the new editor from the old one.
		ThreePaneMerge old = Merge.myGui.threePaneMerge;
		if (old != null && old.isShowing())
			old.dispose();
		// Editors left open are closed, because frame("Editor") returns the last showing match and
		// could return a stale one.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i].isShowing() && frames[i].getTitle().equals("Editor"))
				frames[i].dispose();
		// Family View is the tab where the tests find the person boxes and the Mark All Likely
		// Matches buttons; the left side follows the right.
		showTab(Merge.myGui.getRightBrowser(), "Family View");
		// The progress manager test ends with the lock on, and a locked pair would move the other
		// side in the next test.
		Merge.self.setLocked(false);
		ProjectFileManager.startUp();
		right = Merge.self.getTreeRight();
		middle = Merge.self.getTreeMiddle();
		// Thirteen unmatched people in the right tree show that the reload dropped every match
		// made earlier.
		assertEquals(13, right.getUnmatchedIndividuals().size());
	}

	@AfterClass
	public static void forgetPreferences() throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(Merge.class);
		for (int i = 0; i < KEYS.length; i++)
			prefs.remove(KEYS[i]);
		// Writes the removals to the backing store at once.
		prefs.flush();
	}

	// ---------------------------------------------------------------- job 1: suggested matches

	@Test(timeout = 60000)
	public void suggestedMatchesListPeopleAbove50BestFirst() throws Exception {
		// The browser's suggestions are for the right tree's selected person, so Charles, I11, is
		// selected first.
		Individual charles = right.getIndividualByKey("I11");
		right.gotoSelectedIndividual(charles.getElement());
		TreeSet matches = Merge.myGui.getRightBrowser().getPossibleMatches();

		Iterator it = matches.iterator();
		// The set is ordered best first; the first element must be the output tree's own Charles
		// at a degree of 100.
		MatchedDataElement best = (MatchedDataElement) it.next();
		assertSame(middle.getIndividualByKey("I11").getElement(), best.getResult().getElement());
		assertEquals(100f, best.getDegree(), 0.01f);
		float previous = best.getDegree();
		List names = new ArrayList();
		while (it.hasNext()) {
			MatchedDataElement next = (MatchedDataElement) it.next();
			// Every later suggestion scores above 50 and no higher than the one before it.
			assertTrue(next.getDegree() > 50);
			assertTrue(next.getDegree() <= previous);
			previous = next.getDegree();
			names.add(next.getResult().toString().trim());
		}
		// the Ardennes match, the Vosbergs, Marsh and Brisk do not; Frederick and Henry score the
		// same and both stay in the list
		assertEquals(7, matches.size());
		// Names are compared in the form Individual.toString gives, trimmed.
		assertTrue(names.contains("Frederick /Ardenne/ {   []    }"));
		assertTrue(names.contains("Henry /Ardenne/ {   []    }"));
		assertFalse(names.contains("Otto /Vosberg/ {   []    }"));
	}

	@Test(timeout = 60000)
	public void possibleMatchesRules() throws Exception {
		Individual sophia = right.getIndividualByKey("I8");
		// a tree name the program does not know gives no candidates
		assertEquals(0, middle.getPossibleMatches(sophia, "elsewhere", null).size());
		// candidates can be limited to a list; Sophia is only likely to be Sophia
		List candidates = new ArrayList();
		candidates.add(middle.getIndividualByKey("I8"));
		candidates.add(middle.getIndividualByKey("I9"));
		// With a candidate list, only those people are scored. Of I8 and I9, only I8 is likely, so
		// exactly one is found.
		TreeSet found = middle.getPossibleMatches(sophia, "middle", candidates);
		assertEquals(1, found.size());
		assertTrue(sophia.isLikelyMatchTo(middle.getIndividualByKey("I8")));
		assertFalse(sophia.isLikelyMatchTo(middle.getIndividualByKey("I9")));
	}

	// --------------------------------------- job 2: Mark As Match / Remove Match, Mark All Likely

	@Test(timeout = 120000)
	public void popupMarksAndRemovesAMatchAndMarkAllMatchesRelatives() throws Exception {
		// The window must be showing, because selectedPersonView and the popup search accept only
		// showing components.
		Merge.myGui.setVisible(true);
		final Individual charles = right.getIndividualByKey("I11");
		final Individual charlesOut = middle.getIndividualByKey("I11");
		right.gotoSelectedIndividual(charles.getElement());
		middle.gotoSelectedIndividual(charlesOut.getElement());
		final FamTreeBrowser browser = Merge.myGui.getRightBrowser();

		// Mark As Match links the two Charleses through a MatchingIndividual attribute on each,
		// which appears some time later, so it is polled.
		click(popupItem(selectedPersonView(browser, charles), "Mark As Match"));
		waitFor("the match", new Condition() {
			public boolean holds() {
				return "I11".equals(charles.getElement().getAttributeValue("MatchingIndividual"))
						&& "I11".equals(charlesOut.getElement().getAttributeValue("MatchingIndividual"));
			}
		});
		// The removal is checked at once, without polling.
		click(popupItem(selectedPersonView(browser, charles), "Remove Match"));
		assertNull(charles.getElement().getAttribute("MatchingIndividual"));
		assertNull(charlesOut.getElement().getAttribute("MatchingIndividual"));

		// Two buttons have this text, one in the Family View and one in the pedigree view. Their
		// order in the component walk is not fixed, so they are swapped when the first one is not
		// inside a FamilyView.
		List buttons = buttons(browser, "Mark All Likely Matches");
		AbstractButton familyButton = (AbstractButton) buttons.get(0);
		AbstractButton pedigreeButton = (AbstractButton) buttons.get(1);
		if (SwingUtilities.getAncestorOfClass(FamilyView.class, familyButton) == null) {
			familyButton = pedigreeButton;
			pedigreeButton = (AbstractButton) buttons.get(0);
		}
		click(familyButton);
		// the selected person, father and mother are matched; Charles's wife Rosa has no
		// counterpart in the output tree
		waitForMatched(new String[] { "I11", "I7", "I10" });
		// Rosa, I13, stays unmatched.
		assertNull(right.getIndividualByKey("I13").getMatchingIndividual());
		click(pedigreeButton);
		// the pedigree adds the grandparents and great-grandparents
		waitForMatched(new String[] { "I3", "I5", "I1", "I2" });
		// The matched right-tree person's MatchingIndividual attribute holds the key of the output
		// counterpart, I2.
		assertEquals("I2", right.getIndividualByKey("I2").getElement().getAttributeValue("MatchingIndividual"));
	}

	// ----------------------------------------------------------- job 3: the three-pane editor

	@Test(timeout = 180000)
	public void writeElementPutsTheFamilyWithResolvedReferencesIntoTheOutput() throws Exception {
		// The match is made in code, so the editor opens on a matched pair without going through
		// the popup.
		right.getIndividualByKey("I11").setMatchingIndividual(middle.getIndividualByKey("I11"));
		final ThreePaneMerge tpm = openMergeEditorOnCharles();
		// a row's action button merges that row into the output row beside it
		final Element outputCharles = middle.getIndividualByKey("I11").getElement();
		// The output name starts with VELLALIN_COLOR "middle"; after the merge it must read
		// "right", which shows the name now comes from the incoming tree.
		assertEquals("middle", outputCharles.getChild("NAME").getAttributeValue("VELLALIN_COLOR"));
		// The button is found by its action command "doAction" on the right row for Charles's
		// name.
		click((AbstractButton) buttons(pane(tpm, "right", "Charles /Ardenne/"), "doAction").get(0));
		waitFor("the right name in the output", new Condition() {
			public boolean holds() {
				return "right".equals(outputCharles.getChild("NAME").getAttributeValue("VELLALIN_COLOR"));
			}
		});

		// Page 1 of the editor is where the spouse rows show.
		selectPage(tpm, 1);
		GenealogyDataElementViewPane spouse = pane(tpm, "right", "First Spouse");
		// Waits until the output side shows "Unknown spouse", meaning it has no family yet, before
		// writing.
		pane(tpm, "middle", "Unknown spouse");

		click(popupItem(tpm, spouse, "Write Element to Output File Now"));
		// the family is new to the output tree: New; its wife has no candidate and is copied
		press("Match Selection", "New");
		final Element root = middle.getMyDocument().getRootElement();
		// Done only when the family exists with its WIFE and the middle pane has been rebuilt to
		// show First Spouse.
		waitFor("the family in the output tree", new Condition() {
			public boolean holds() {
				Element family = family(root);
				return family != null && family.getChild("WIFE") != null && hasPane(tpm, "middle", "First Spouse");
			}
		});
		Element family = family(root);
		// Exactly one husband and one wife: the write added no second reference.
		assertEquals(1, family.getChildren("HUSB").size());
		assertEquals(1, family.getChildren("WIFE").size());
		// the husband is the output tree's own Charles, the wife a record of the output tree
		assertEquals("I11", family.getChild("HUSB").getAttributeValue("REF"));
		// REF holds the key of the referenced record, which getReference turns back into its
		// element.
		Element wife = middle.getReference(family.getChild("WIFE").getAttributeValue("REF"));
		assertEquals("Rosa /Lind/", wife.getChildTextTrim("NAME"));
		// The family is linked both ways: Charles's FAMS points at the new family's ID.
		assertEquals(family.getAttributeValue("ID"),
				middle.getIndividualByKey("I11").getElement().getChild("FAMS").getAttributeValue("REF"));
		// Rosa is the only person added
		assertEquals(13, root.getChildren("INDI").size());
		// Five FAM records in the output tree after the write.
		assertEquals(5, root.getChildren("FAM").size());

		// Mark Person Done sets done on the right-tree Charles and closes the editor.
		click(button(tpm, "Mark Person Done"));
		assertTrue(right.getIndividualByKey("I11").isDone());
		assertFalse(tpm.isShowing());
	}

	// ---------------------------------------------------------------- job 4: field editing

	@Test(timeout = 180000)
	public void editMoveAndInsertEmptyChangeTheOutputTree() throws Exception {
		ThreePaneMerge tpm = openMergeEditorOnCharles();
		final Element name = middle.getIndividualByKey("I11").getElement().getChild("NAME");

		GenealogyDataElementViewPane row = pane(tpm, "middle", "Personal Name:  Charles /Ardenne/");
		click(popupItem(tpm, row, "Edit ..."));
		// Waits for the editor window that Edit ... opens.
		Frame editor = frame("Editor");
		((JTextArea) all(editor, JTextArea.class).get(0)).setText("Charles Edward /Ardenne/");
		click(button(editor, "OK"));
		waitFor("the edited name", new Condition() {
			public boolean holds() {
				return "Charles Edward /Ardenne/".equals(name.getTextTrim());
			}
		});

		// orderings are the program's own attribute; the only name moves down past the end
		row = freshPane(tpm, "Charles Edward", row);
		// Each action rebuilds the rows, so freshPane fetches the new row for the next action, not
		// the replaced one.
		click(popupItem(tpm, row, "Move Down"));
		waitFor("the name moved down", ordering(name, "1"));
		row = freshPane(tpm, "Charles Edward", row);
		click(popupItem(tpm, row, "Move Up"));
		waitFor("the name moved up", ordering(name, "0"));
		row = freshPane(tpm, "Charles Edward", row);
		click(popupItem(tpm, row, "Insert Empty"));
		// The empty slot takes position 0, so the name's ordering becomes 1 while Charles still
		// has a single NAME child.
		waitFor("an empty slot before the name", ordering(name, "1"));
		assertEquals(1, middle.getIndividualByKey("I11").getElement().getChildren("NAME").size());
	}

	@Test(timeout = 180000)
	public void editRulesWriteTheValueBesideChildTagsAndMakeAMissingTag() throws Exception {
		// the output's Charles has an occupation given only by its date, and a family without the
		// number of children the incoming family gives
		middle.setMyFile(new ByteArrayInputStream(("0 HEAD\n0 @I11@ INDI\n1 NAME Charles /Ardenne/\n1 OCCU\n2 DATE 1900\n"
				+ "1 FAMS @F1@\n0 @F1@ FAM\n1 HUSB @I11@\n0 TRLR\n").getBytes()), true, "none");
		// Both trees are loaded from inline GEDCOM text, so the test controls exactly which tags
		// each side has.
		right.setMyFile(new ByteArrayInputStream(("0 HEAD\n0 @I11@ INDI\n1 NAME Charles /Ardenne/\n1 FAMS @F1@\n"
				+ "0 @F1@ FAM\n1 HUSB @I11@\n1 NCHI 3\n0 TRLR\n").getBytes()), true, "none");
		ThreePaneMerge tpm = openMergeEditorOnCharles();
		final Element charles = middle.getIndividualByKey("I11").getElement();
		selectPage(tpm, Individual.attributeSelection);
		pane(tpm, "middle", "Date: 1900");
		GenealogyDataElementViewPane occupation = null; // the row below "Occupation: This individual has 1 ..."
		// The OCCU record has no text of its own, so its row's label is exactly "Occupation: ".
		// The loop keeps the last such row.
		for (Object row : all(tpm.getPanel("middle"), GenealogyDataElementViewPane.class))
			if ("Occupation: ".equals(((GenealogyDataElementViewPane) row).getLabel()))
				occupation = (GenealogyDataElementViewPane) row;
		click(popupItem(tpm, occupation, "Edit ..."));
		final Frame editor = frame("Editor");
		((JTextArea) all(editor, JTextArea.class).get(0)).setText("Farmer");
		click(button(editor, "OK"));
		// The edit sets the text of OCCU itself.
		waitFor("the occupation's text", () -> "Farmer".equals(charles.getChildTextTrim("OCCU")));
		// The first editor must be gone before the second is opened; otherwise frame("Editor")
		// could return it.
		waitFor("the editor closed", () -> !editor.isShowing());
		// The DATE child stays under OCCU beside the new text.
		assertEquals("1900", charles.getChild("OCCU").getChildTextTrim("DATE"));

		selectPage(tpm, Individual.spouseFamilySelection);
		// The output family has no NCHI, yet this row is offered; editing it must create the tag
		// with the value 3.
		click(popupItem(tpm, pane(tpm, "middle", "Number of Specified Children"), "Edit ..."));
		Frame second = frame("Editor");
		((JTextArea) all(second, JTextArea.class).get(0)).setText("3");
		click(button(second, "OK"));
		final Element family = middle.getReference("F1");
		waitFor("the new NCHI", () -> "3".equals(family.getChildTextTrim("NCHI")));
	}

	@Test(timeout = 120000)
	public void anEditWithNoRecordToGoUnderSaysItFailed() throws Exception {
		// the output's Charles has no parents' family for the incoming pedigree to go under
		middle.setMyFile(new ByteArrayInputStream("0 HEAD\n0 @I11@ INDI\n1 NAME Charles /Ardenne/\n0 TRLR\n".getBytes()),
				true, "none");
		// Only the incoming Charles has a FAMC with a PEDI, so his pedigree has no output record
		// to go under.
		right.setMyFile(new ByteArrayInputStream(("0 HEAD\n0 @I11@ INDI\n1 NAME Charles /Ardenne/\n1 FAMC @F2@\n"
				+ "2 PEDI birth\n0 @F2@ FAM\n1 CHIL @I11@\n0 TRLR\n").getBytes()), true, "none");
		ThreePaneMerge tpm = openMergeEditorOnCharles();
		selectPage(tpm, Individual.siblingFamilySelection);
		// Waits for the incoming pedigree row, so the page has been built before the middle row is
		// used.
		pane(tpm, "right", "Pedigree:");
		click(popupItem(tpm, pane(tpm, "middle", "Pedigree:"), "Edit ..."));
		Frame editor = frame("Editor");
		((JTextArea) all(editor, JTextArea.class).get(0)).setText("adopted");
		click(button(editor, "OK"));
		// Success is a showing WarningFrame whose first text field reads "Edit failed".
		waitFor("the notice", () -> {
			for (Frame notice : Frame.getFrames())
				if (notice instanceof WarningFrame && notice.isShowing()
						&& "Edit failed".equals(((JTextField) all(notice, JTextField.class).get(0)).getText()))
					return true;
			return false;
		});
	}

	@Test(timeout = 180000)
	public void copyTextAndPasteTextCarryTextFromTheNameSearchIntoTheEditor() throws Exception {
		ThreePaneMerge tpm = openMergeEditorOnCharles();
		final Element name = middle.getIndividualByKey("I11").getElement().getChild("NAME");
		showTab(Merge.myGui.getRightBrowser(), "by matching pattern");
		JTextField field = null;
		Iterator fields = all(Merge.myGui.getRightBrowser(), JTextField.class).iterator();
		// The first JTextField with a TitledBorder is taken as the name search.
		while (field == null || !(field.getBorder() instanceof TitledBorder))
			field = (JTextField) fields.next(); // the name search's title is "Pattern To Match"
		final JTextField search = field;
		SwingUtilities.invokeAndWait(() -> search.setText("Charles Pasted /Ardenne/"));
		// The search field gets the permanent focus by a real click, and its text is selected
		// before the menu is used, so Copy Text takes this text.
		workIn(search);
		SwingUtilities.invokeAndWait(() -> search.selectAll());
		// Copy Text is chosen from the merge editor's own Edit menu.
		chooseFromEditMenu(tpm, "Copy Text");

		click(popupItem(tpm, pane(tpm, "middle", "Personal Name:  Charles /Ardenne/"), "Edit ..."));
		Frame editor = frame("Editor");
		final JTextArea area = (JTextArea) all(editor, JTextArea.class).get(0);
		// Focus and a full selection in the editor's area, so the paste replaces the old name.
		workIn(area);
		SwingUtilities.invokeAndWait(() -> area.selectAll());
		// the Matching Window's menu, whose window gives the focus back to its search field
		chooseFromEditMenu(Merge.myGui, "Paste Text");
		waitFor("the pasted text", () -> "Charles Pasted /Ardenne/".equals(area.getText()));
		click(button(editor, "OK"));
		waitFor("the pasted name", () -> "Charles Pasted /Ardenne/".equals(name.getTextTrim()));
	}

	@Test(timeout = 120000)
	public void detailsListNumbersItsRowsAndViewShowsAField() throws Exception {
		Merge.myGui.setVisible(true);
		right.gotoSelectedIndividual(right.getIndividualByKey("I8").getElement());
		FamTreeBrowser browser = Merge.myGui.getRightBrowser();
		// Shows the details tab on the right side, where Sophia's rows are listed.
		showTab(browser, "IndividualDetails");
		final IndividualDescendentView details = (IndividualDescendentView) all(browser, IndividualDescendentView.class).get(0);
		// The rows are built later; the Sex row marks the list as ready.
		waitFor("Sophia's details", new Condition() {
			public boolean holds() {
				return detailsRow(details, "Sex: F") != null;
			}
		});
		// each row carries its own place in the list
		int previous = -1;
		// Indices must rise strictly in component order: for example 0, 1, 2 and never 2 then 2.
		Iterator it = all(details, GenealogyDataElementViewPane.class).iterator();
		while (it.hasNext()) {
			int index = ((GenealogyDataElementViewPane) it.next()).getIndex();
			assertTrue(index > previous);
			previous = index;
		}

		// the list may still be rebuilt after the selection; a row replaced meanwhile opens no popup
		AbstractButton view = null;
		// Up to 20 attempts half a second apart: a fresh Sex row is fetched each time, and a popup
		// that opens on a row since replaced is missed.
		for (int tries = 0; view == null && tries < 20; tries++) {
			final GenealogyDataElementViewPane sex = detailsRow(details, "Sex: F");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// The row's handler is given the synthetic right click directly, not through
					// the event queue.
					sex.setAction(rightClick(sex));
				}
			});
			Thread.sleep(500);
			view = findMenuItem("View ...");
		}
		assertNotNull("no View ... item", view);
		click(view);
		JTextArea field = (JTextArea) all(frame("Editor"), JTextArea.class).get(0);
		// View ... shows the field's value, F, in a text area that cannot be edited.
		assertEquals("F", field.getText());
		assertFalse(field.isEditable());
	}

	// ----------------------------------------------------- job 5: the People Progress Manager

	@Test(timeout = 120000)
	public void progressManagerButtonsMovePeopleBetweenTheLists() throws Exception {
		// The progress manager must be showing so its buttons can be clicked.
		ProgressManager.self.setVisible(true);
		final Individual rosa = right.getIndividualByKey("I13");
		final Individual charles = right.getIndividualByKey("I11");
		final Individual sophia = right.getIndividualByKey("I8");

		// Discard Person sets VELLALIN_DISCARDED to "true" and moves Rosa to the list where her
		// button reads Cancel Discard.
		click(progressButton(rosa, "Discard Person"));
		waitFor("Rosa discarded", listed(rosa, "Cancel Discard"));
		assertEquals("true", rosa.getElement().getAttributeValue("VELLALIN_DISCARDED"));
		assertTrue(right.getDiscardedIndividuals().contains(rosa));
		// Cancel Discard returns her to the unmatched list and leaves the attribute at "false"
		// instead of removing it.
		click(progressButton(rosa, "Cancel Discard"));
		waitFor("Rosa unmatched again", listed(rosa, "Match in Matching Window"));
		assertEquals("false", rosa.getElement().getAttributeValue("VELLALIN_DISCARDED"));

		// A match made in code moves Charles to the matched list, whose button reads Merge in
		// Merge Window.
		charles.setMatchingIndividual(middle.getIndividualByKey("I11"));
		waitFor("Charles matched", listed(charles, "Merge in Merge Window"));
		assertTrue(contains(ProgressManager.self.getMatched(), charles));
		click(progressButton(charles, "Mark Person Done"));
		waitFor("Charles completed", listed(charles, "Cancel Done"));
		assertEquals("true", charles.getElement().getAttributeValue("VELLALIN_DONE"));
		assertTrue(contains(ProgressManager.self.getComplete(), charles));
		click(progressButton(charles, "Cancel Done"));
		waitFor("Charles matched again", listed(charles, "Merge in Merge Window"));
		assertEquals("false", charles.getElement().getAttributeValue("VELLALIN_DONE"));

		// Match in Matching Window shows that window and selects Sophia in the right tree.
		click(progressButton(sophia, "Match in Matching Window"));
		assertTrue(Merge.myGui.isShowing());
		assertSame(sophia.getElement(), right.getSelectedIndividual());
		// the best suggestion is passed to the output side
		waitFor("Sophia selected in the output tree", new Condition() {
			public boolean holds() {
				return middle.getSelectedIndividual() == middle.getIndividualByKey("I8").getElement();
			}
		});

		// Merge in Merge Window selects both Charleses, locks the sides and opens the merge
		// editor. loadTutorialTrees unlocks them again before the next test.
		click(progressButton(charles, "Merge in Merge Window"));
		waitFor("the merge editor", new Condition() {
			public boolean holds() {
				return Merge.myGui.threePaneMerge != null && Merge.myGui.threePaneMerge.isShowing();
			}
		});
		assertSame(charles.getElement(), right.getSelectedIndividual());
		assertSame(middle.getIndividualByKey("I11").getElement(), middle.getSelectedIndividual());
		assertTrue(Merge.self.getLocked());
	}

	@Test(timeout = 120000)
	public void progressManagerListsEachOfTwoPeopleWithTheSameName() throws Exception {
		// The Johns are told apart only by birth place, and each must get a button of its own.
		ProgressManager.self.setVisible(true);
		// two men of the same name and no known years, born in different places
		right.setMyFile(new ByteArrayInputStream(("0 HEAD\n0 @I1@ INDI\n1 NAME John /Smith/\n1 BIRT\n2 PLAC London\n"
				+ "0 @I2@ INDI\n1 NAME John /Smith/\n1 BIRT\n2 PLAC York\n0 TRLR\n").getBytes()), true, "none");
		final Individual london = right.getIndividualByKey("I1");
		final Individual york = right.getIndividualByKey("I2");
		// findProgressButton matches on the person's element, not the name, so both must be listed
		// separately.
		waitFor("both Johns unmatched", () -> findProgressButton(london, "Match in Matching Window") != null
				&& findProgressButton(york, "Match in Matching Window") != null);
	}

	// ------------------------------------------------------------------------------- helpers

	interface Condition {
		/**
		 * True once the awaited state has been reached; waitFor calls it repeatedly until then.
		 */
		boolean holds() throws Exception;
	}

	/**
	 * Polls every 200 ms for up to 60 seconds and fails with a message naming what was awaited. A
	 * condition that already holds returns at once. A test whose own timeout is 60 s can be
	 * stopped by JUnit before this message appears.
	 */
	private static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(200);
		}
	}

	/**
	 * Holds only when every listed right-tree key has a matching individual.
	 */
	private void waitForMatched(final String[] keys) throws Exception {
		waitFor("matches", new Condition() {
			public boolean holds() {
				for (int i = 0; i < keys.length; i++)
					if (right.getIndividualByKey(keys[i]).getMatchingIndividual() == null)
						return false;
				return true;
			}
		});
	}

	/**
	 * Runs doClick on the event thread and waits for it. Work that the listeners hand to other
	 * threads may still be running afterwards, so callers poll.
	 */
	private static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Depth first, in component order, with each component before its children; the container
	 * itself is not included. A match is still searched below, because a found component may
	 * itself hold others.
	 */
	static List all(Container container, Class type) {
		List result = new ArrayList();
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (type.isInstance(components[i]))
				result.add(components[i]);
			if (components[i] instanceof Container)
				result.addAll(all((Container) components[i], type));
		}
		return result;
	}

	/**
	 * Matches the button text or the action command exactly; the row action buttons are found by
	 * their command "doAction".
	 */
	private static List buttons(Container container, String text) {
		List result = new ArrayList();
		Iterator it = all(container, AbstractButton.class).iterator();
		while (it.hasNext()) {
			AbstractButton button = (AbstractButton) it.next();
			if (text.equals(button.getText()) || text.equals(button.getActionCommand()))
				result.add(button);
		}
		return result;
	}

	/**
	 * Fails, naming the text, unless exactly one button matches.
	 */
	private static AbstractButton button(Container container, String text) {
		List found = buttons(container, text);
		assertEquals(text, 1, found.size());
		return (AbstractButton) found.get(0);
	}

	/** the showing window whose title starts with title, waited for */
	private static Frame frame(final String title) throws Exception {
		// A one-element array lets the anonymous Condition hand back its find; of several showing
		// matches, the last in Frame.getFrames wins.
		final Frame[] found = new Frame[1];
		waitFor(title, new Condition() {
			public boolean holds() {
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++)
					if (frames[i].isShowing() && frames[i].getTitle().startsWith(title))
						found[0] = frames[i];
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static void press(String title, String buttonText) throws Exception {
		Frame frame = frame(title);
		click(button(frame, buttonText));
	}

	/** the item of the popup menu now showing, or null */
	private static AbstractButton findMenuItem(String text) {
		// Every showing window is searched, which covers popups in a window of their own and those
		// drawn inside a frame's layered pane. Of several showing items, the last found wins.
		AbstractButton found = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (!windows[i].isShowing())
				continue;
			Iterator it = buttons(windows[i], text).iterator();
			while (it.hasNext()) {
				AbstractButton item = (AbstractButton) it.next();
				if (item.isShowing())
					found = item;
			}
		}
		return found;
	}

	/**
	 * Waits up to 60 s for the item; BrowsingTest uses it too.
	 */
	static AbstractButton menuItem(final String text) throws Exception {
		waitFor(text, new Condition() {
			public boolean holds() {
				return findMenuItem(text) != null;
			}
		});
		return findMenuItem(text);
	}

	/** clicks into the field as a user does */
	private static void workIn(final JTextComponent field) throws Exception {
		// The window comes to the front first, so the robot's click lands on the field. The wait
		// is for the permanent focus owner, which is the field that menu actions then work on.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(field).toFront());
		clickAt(field, 5);
		waitFor("the focus in the field",
				() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == field);
	}

	/** picks the item of the frame's Edit menu with the mouse, which brings the frame to the front */
	private static void chooseFromEditMenu(final JFrame frame, String text) throws Exception {
		// A click past the last menu activates the window without opening any menu; the wait for
		// focus comes before the menu is opened.
		SwingUtilities.invokeAndWait(() -> frame.toFront());
		clickAt(frame.getJMenuBar(), frame.getJMenuBar().getWidth() - 5); // past the last menu
		waitFor("the window in front", () -> frame.isFocused());
		// Menu 1, the second in the bar, is the Edit menu.
		clickAt(frame.getJMenuBar().getMenu(1), 5);
		clickAt(menuItem(text), 5);
	}

	/**
	 * The screen position is read on the event thread; the robot then presses and releases the
	 * left button x pixels in and 5 down from the top-left corner, and waits until the event queue
	 * is idle.
	 */
	private static void clickAt(final Component on, int x) throws Exception {
		final Point at = new Point();
		SwingUtilities.invokeAndWait(() -> at.setLocation(on.getLocationOnScreen()));
		Robot user = new Robot();
		user.mouseMove(at.x + x, at.y + 5);
		user.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		user.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		user.waitForIdle();
	}

	/**
	 * A single right-button click at (10, 10) with the popup-trigger flag off, built to be passed
	 * straight to a handler.
	 */
	private static MouseEvent rightClick(Component on) {
		return new MouseEvent(on, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 1, false,
				MouseEvent.BUTTON3);
	}

	/** right-clicks the person's box in the Family view and returns the popup item */
	private static AbstractButton popupItem(final GObjectView view, String text) throws Exception {
		// Calls the box's click handler directly with the right click, then waits for the popup
		// item.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				view.jButton1MouseClicked(rightClick(view));
			}
		});
		return menuItem(text);
	}

	/** right-clicks a row of the merge editor and returns the popup item */
	private static AbstractButton popupItem(ThreePaneMerge tpm, final GenealogyDataElementViewPane row, String text)
			throws Exception {
		// The row's setAction receives the right click and opens its popup.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				row.setAction(rightClick(row));
			}
		});
		return menuItem(text);
	}

	/**
	 * Of the showing boxes in the browser, the one whose relationship is "selected_person" and
	 * whose content is this person's element; if several match, the last found wins.
	 */
	private GObjectView selectedPersonView(final FamTreeBrowser browser, final Individual person) throws Exception {
		final GObjectView[] found = new GObjectView[1];
		waitFor("the selected person's box", new Condition() {
			public boolean holds() {
				Iterator it = all(browser, GObjectView.class).iterator();
				while (it.hasNext()) {
					GObjectView view = (GObjectView) it.next();
					if ("selected_person".equals(view.getRelationship()) && view.isShowing()
							&& view.getContents() instanceof Individual
							&& ((Individual) view.getContents()).getElement() == person.getElement())
						found[0] = view;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Charles selected on both sides, then Open Merge Editor in the Matching Window */
	private ThreePaneMerge openMergeEditorOnCharles() throws Exception {
		Merge.myGui.setVisible(true);
		right.gotoSelectedIndividual(right.getIndividualByKey("I11").getElement());
		middle.gotoSelectedIndividual(middle.getIndividualByKey("I11").getElement());
		// The previous editor is remembered, so the wait accepts only a newly opened one that
		// shows Charles's name in the middle.
		final ThreePaneMerge old = Merge.myGui.threePaneMerge;
		click(button(Merge.myGui, "Open Merge Editor"));
		waitFor("the merge editor", new Condition() {
			public boolean holds() {
				ThreePaneMerge tpm = Merge.myGui.threePaneMerge;
				return tpm != null && tpm != old && tpm.isShowing() && hasPane(tpm, "middle", "Charles /Ardenne/");
			}
		});
		return Merge.myGui.threePaneMerge;
	}

	/**
	 * The page list is the combo box whose item count equals Individual.maxPage(); the test fails
	 * if there is none.
	 */
	private static void selectPage(ThreePaneMerge tpm, final int page) throws Exception {
		Iterator it = all(tpm, JComboBox.class).iterator();
		while (it.hasNext()) {
			final JComboBox box = (JComboBox) it.next();
			if (box.getItemCount() == Individual.maxPage()) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						box.setSelectedIndex(page);
					}
				});
				return;
			}
		}
		fail("no page list");
	}

	/**
	 * Looks only at the direct children of the side's panel, skipping rows not showing, and
	 * returns the first whose label contains the text; otherwise null.
	 */
	private static GenealogyDataElementViewPane findPane(ThreePaneMerge tpm, String which, String label) {
		Component[] rows = tpm.getPanel(which).getComponents();
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] instanceof GenealogyDataElementViewPane && rows[i].isShowing()) {
				GenealogyDataElementViewPane row = (GenealogyDataElementViewPane) rows[i];
				if (row.getLabel() != null && row.getLabel().indexOf(label) >= 0)
					return row;
			}
		}
		return null;
	}

	/** the middle row with this label once the display has been rebuilt after an action on old */
	private static GenealogyDataElementViewPane freshPane(final ThreePaneMerge tpm, final String label,
			final GenealogyDataElementViewPane old) throws Exception {
		// Waits for a showing row with the label that is not the row just acted on.
		waitFor("the rebuilt " + label, new Condition() {
			public boolean holds() {
				GenealogyDataElementViewPane row = findPane(tpm, "middle", label);
				return row != null && row != old;
			}
		});
		return findPane(tpm, "middle", label);
	}

	/**
	 * The program's "ordering" attribute on the element, compared as a string.
	 */
	private static Condition ordering(final Element element, final String value) {
		return new Condition() {
			public boolean holds() {
				return value.equals(element.getAttributeValue("ordering"));
			}
		};
	}

	private static boolean hasPane(ThreePaneMerge tpm, String which, String label) {
		return findPane(tpm, which, label) != null;
	}

	private static Condition paneShown(final ThreePaneMerge tpm, final String which, final String label) {
		return new Condition() {
			public boolean holds() {
				return hasPane(tpm, which, label);
			}
		};
	}

	/**
	 * Waits up to 60 s for the row, then fetches it.
	 */
	private static GenealogyDataElementViewPane pane(ThreePaneMerge tpm, String which, String label) throws Exception {
		waitFor(label, paneShown(tpm, which, label));
		return findPane(tpm, which, label);
	}

	/** the family record of the output tree that has Charles as husband */
	private static Element family(Element root) {
		// Only the first HUSB of each family is checked; null when no family has I11 as husband.
		Iterator it = root.getChildren("FAM").iterator();
		while (it.hasNext()) {
			Element family = (Element) it.next();
			Element husband = family.getChild("HUSB");
			if (husband != null && "I11".equals(husband.getAttributeValue("REF")))
				return family;
		}
		return null;
	}

	/** selects the view tab of the browser; the other side follows */
	private static void showTab(FamTreeBrowser browser, final String title) throws Exception {
		// The tab is selected in every tabbed pane of the browser that has one with this title.
		Iterator panes = all(browser, JTabbedPane.class).iterator();
		while (panes.hasNext()) {
			final JTabbedPane tabs = (JTabbedPane) panes.next();
			if (tabs.indexOfTab(title) >= 0)
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						tabs.setSelectedIndex(tabs.indexOfTab(title));
					}
				});
		}
	}

	/**
	 * Searches the whole view for a showing row whose label starts with the text; null when there
	 * is none yet.
	 */
	private static GenealogyDataElementViewPane detailsRow(IndividualDescendentView details, String label) {
		Iterator it = all(details, GenealogyDataElementViewPane.class).iterator();
		while (it.hasNext()) {
			GenealogyDataElementViewPane row = (GenealogyDataElementViewPane) it.next();
			if (row.isShowing() && row.getLabel() != null && row.getLabel().startsWith(label))
				return row;
		}
		return null;
	}

	/** the button the People Progress Manager shows for this person of the right tree */
	private static AbstractButton progressButton(Individual person, String text) throws Exception {
		// Waits for the button, then looks it up again.
		waitFor(person + " " + text, listed(person, text));
		return findProgressButton(person, text);
	}

	/**
	 * Each person's button carries that Individual as an action listener, so the button is matched
	 * by the person's element, not by the shown name.
	 */
	private static AbstractButton findProgressButton(Individual person, String text) {
		Iterator it = buttons(ProgressManager.self.getContentPane(), text).iterator();
		while (it.hasNext()) {
			AbstractButton button = (AbstractButton) it.next();
			ActionListener[] listeners = button.getActionListeners();
			for (int i = 0; i < listeners.length; i++)
				if (listeners[i] instanceof Individual
						&& ((Individual) listeners[i]).getElement() == person.getElement())
					return button;
		}
		return null;
	}

	private static Condition listed(final Individual person, final String text) {
		return new Condition() {
			public boolean holds() {
				return findProgressButton(person, text) != null;
			}
		};
	}

	/**
	 * Compares by element identity and uses up the iterator it is given.
	 */
	private static boolean contains(Iterator people, Individual person) {
		while (people.hasNext())
			if (((Individual) people.next()).getElement() == person.getElement())
				return true;
		return false;
	}
}
