package vellalin.genealogy.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vellalin.genealogy.gui.ProgramFixture.resource;
import static vellalin.genealogy.gui.ProgramFixture.selectedId;

import java.util.HashSet;
import java.util.Set;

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

	@After
	public void forgetPreferences() throws Exception {
		ProgramFixture.forgetPreferences();
	}
}
