/*
 * Checks Back to Previous Person, which is FamTreeHistory.backup. After visits to I1, I3 and I5,
 * each backup steps back one person. With the lock on, one backup must restore both trees at once.
 * The new selection is polled with waitForSelected for up to ten seconds, because it appears some
 * time after backup returns.
 */
package vellalin.genealogy.gui;

import static org.junit.Assert.assertEquals;
import static vellalin.genealogy.gui.ProgramFixture.resource;
import static vellalin.genealogy.gui.ProgramFixture.selectedId;
import static vellalin.genealogy.gui.ProgramFixture.waitForSelected;

import org.junit.After;
import org.junit.Test;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.FamTreeHistory;

/** Job: Back to Previous Person on the Matching Window's toolbar. */
public class BackToPreviousPersonTest {

	@Test(timeout = 120000)
	public void backShowsTheEarlierPeopleAndRestoresBothLockedSidesAtOnce() throws Exception {
		Merge me = ProgramFixture.startWith(resource("smith-base.ged"), resource("smith-changes.ged"));
		FamTree left = me.getTreeOut();
		FamTree right = me.getTreeRight();

		left.goTo(left.getIndividualByKey("I1"));
		left.goTo(left.getIndividualByKey("I3"));
		left.goTo(left.getIndividualByKey("I5"));
		// History so far holds I1, I3 and I5, so the first Back goes to I3 and the second to I1.
		FamTreeHistory.backup();
		assertEquals("I3", waitForSelected(left, "I3", 10000));
		FamTreeHistory.backup();
		assertEquals("I1", waitForSelected(left, "I1", 10000));

		// with the lock on, going to Peter's father moves both sides; one Back returns both
		left.goTo(left.getIndividualByKey("I3"));
		// Both sides are put on I3 before locking, so that Back has a shared earlier person to
		// return to.
		right.goTo(right.getIndividualByKey("I3"));
		me.setLocked(true);
		left.goTo(left.getIndividualByKey("I1"), "father");
		// Read without waiting: the lock has already moved the right tree to I1.
		assertEquals("I1", selectedId(right));
		FamTreeHistory.backup();
		assertEquals("I3", waitForSelected(left, "I3", 10000));
		assertEquals("I3", waitForSelected(right, "I3", 10000));
		me.setLocked(false);
	}

	@After
	public void forgetPreferences() throws Exception {
		ProgramFixture.forgetPreferences();
	}
}
