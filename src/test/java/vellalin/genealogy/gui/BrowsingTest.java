package vellalin.genealogy.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vellalin.genealogy.gui.ProgramFixture.resource;
import static vellalin.genealogy.gui.ProgramFixture.selectedId;
import static vellalin.genealogy.gui.ProgramFixture.waitForSelected;

import java.awt.Container;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import vellalin.genealogy.Individual;
import vellalin.genealogy.database.FamTree;

/** Job: browsing people in the Matching Window. */
public class BrowsingTest {

	@Test(timeout = 120000)
	public void searchNextPersonAndClickedRelativeWithTheLockOn() throws Exception {
		Merge me = ProgramFixture.startWith(resource("smith-base.ged"), resource("smith-changes.ged"));
		FamTree left = Merge.myGui.getLeftBrowser().getMyFamTree();
		FamTree right = Merge.myGui.getRightBrowser().getMyFamTree();

		// Pattern To Match + Go To Next Match In Doc: any case, blanks around the pattern ignored
		left.getNextIndividual(" peter ");
		assertEquals("I3", selectedId(left));
		left.getNextIndividual("Nobody");
		assertEquals("I3", selectedId(left));
		right.getNextIndividual("PETER");
		assertEquals("I3", selectedId(right));

		// Go To Next Person reaches everybody and goes round again after the last one
		Set seen = new HashSet();
		for (int i = 0; i < 12; i++) {
			left.getNextIndividual();
			seen.add(selectedId(left));
		}
		assertEquals(5, seen.size());

		// Lock on Selected Person, then a click on the father in the left Family View
		left.getNextIndividual("peter");
		me.setLocked(true);
		assertTrue(left.isLocked() && right.isLocked());
		Individual father = new Individual(left.getSelectedIndividual(), left).getMyMatchingFather(null);
		new GObjectView(father, "father", Merge.myGui.getLeftBrowser()).doSendTreeToPerson();
		assertEquals("I1", selectedId(left));
		assertEquals("I1", selectedId(right));
		me.setLocked(false);
	}

	@Test(timeout = 120000)
	public void anEmptyFatherBoxOnceClickedStillGoesToTheFatherItShowsLater() throws Exception {
		ProgramFixture.startWith(resource("smith-base.ged"), resource("smith-changes.ged"));
		Merge.myGui.setVisible(true);
		FamilyView family = (FamilyView) MatchAndMergeJobsTest.all(Merge.myGui.getLeftBrowser(), FamilyView.class).get(0);
		FamTree left = Merge.myGui.getLeftBrowser().getMyFamTree();

		// John has no parents: a click on his "no father" box goes nowhere, then one on his son
		// Peter goes to Peter (the same background job runs the two clicks in turn)
		left.getNextIndividual("john");
		AbstractButton fatherBox = button(family, "no father");
		SwingUtilities.invokeAndWait(fatherBox::doClick);
		SwingUtilities.invokeAndWait(button(family, "Peter")::doClick);
		assertEquals("I3", waitForSelected(left, "I3", 30000));

		// the same box now shows Peter's father John, and a click on it goes to him
		while (!fatherBox.getText().trim().startsWith("John"))
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(fatherBox::doClick);
		assertEquals("I1", waitForSelected(left, "I1", 30000));
	}

	@Test(timeout = 120000)
	public void makeThisTheSelectedPersonOnTheSpouseGoesToTheSpouse() throws Exception {
		ProgramFixture.startWith(resource("smith-base.ged"), resource("smith-changes.ged"));
		Merge.myGui.setVisible(true);
		final FamilyView family = (FamilyView) MatchAndMergeJobsTest.all(Merge.myGui.getLeftBrowser(), FamilyView.class).get(0);
		FamTree left = Merge.myGui.getLeftBrowser().getMyFamTree();
		left.getNextIndividual("peter");
		// the list shows Peter's wife Anne once the Family View has caught up with him
		GObjectComboView spouse = (GObjectComboView) MatchAndMergeJobsTest.all(family, GObjectComboView.class).get(0);
		while (spouse.getSelectedIndividual() == null
				|| spouse.getSelectedIndividual().getElement() != left.getIndividualByKey("I4").getElement())
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> family.wifeMouseAction(null));
		SwingUtilities.invokeAndWait(MatchAndMergeJobsTest.menuItem("Make this the Selected Person")::doClick);
		assertEquals("I4", waitForSelected(left, "I4", 30000));
	}

	/** the button in the container whose text starts with the text, waited for */
	private static AbstractButton button(Container in, String text) throws InterruptedException {
		while (true) {
			for (Object button : MatchAndMergeJobsTest.all(in, AbstractButton.class))
				if (((AbstractButton) button).getText().trim().startsWith(text))
					return (AbstractButton) button;
			Thread.sleep(100);
		}
	}

	@After
	public void forgetPreferences() throws Exception {
		ProgramFixture.forgetPreferences();
	}
}
