/*
 * Tests the selection history on two trees loaded from test GEDCOM files. Setup builds the
 * preferences on first use, loads both trees, notes their first selected individuals and then
 * clears the history. Each test moves the selections, with and without transactions, and checks
 * what doBackup and abortTransaction bring back.
 */
package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import vellalin.genealogy.gui.Merge;

/** The rules of the selection history that Back to Previous Person rests on. */
public class FamTreeHistoryTest {
	private FamTree left;
	private FamTree right;
	private String leftFirst;
	private String rightFirst;

	@Before
	public void twoTreesAndNoHistory() throws Exception {
		// The preferences object is kept once made, so only the first test creates it.
		if (PreferencesManager.self == null) {
			new PreferencesManager(Merge.class, null);
		}
		left = new FamTree(new File("src/test/resources/smith-base.ged"), "left");
		right = new FamTree(new File("src/test/resources/smith-changes.ged"), "right");
		leftFirst = selected(left);
		rightFirst = selected(right);
		// The clear comes after loading, so each test starts with an empty history whatever the
		// loading or earlier tests recorded.
		FamTreeHistory.reset();
	}

	private static void select(FamTree tree, String id) {
		tree.gotoSelectedIndividual(tree.getIndividualByKey(id).getElement());
	}

	private static String selected(FamTree tree) {
		return tree.getSelectedIndividual().getAttributeValue("ID");
	}

	@Test
	public void stepsOfATransactionAreUndoneByOneBackup() {
		select(left, "I1");
		FamTreeHistory.startTransaction();
		select(left, "I3");
		// The nested start keeps the open group, and the step with a null element is not recorded,
		// so the group holds only the two moves away from I1 and from rightFirst.
		FamTreeHistory.startTransaction();
		select(right, "I3");
		FamTreeHistory.recordStep(FamTreeHistory.individualStep, null, left, true);
		FamTreeHistory.endTransaction();

		FamTreeHistory.doBackup();
		assertEquals("I1", selected(left));
		assertEquals(rightFirst, selected(right));
		// restoring made no steps of its own, so the next Back undoes the step before the group
		FamTreeHistory.doBackup();
		assertEquals(leftFirst, selected(left));
		// no history left: Back does nothing
		FamTreeHistory.doBackup();
		assertEquals(leftFirst, selected(left));
		assertEquals(rightFirst, selected(right));
	}

	@Test
	public void abortRestoresTheOpenGroupAndKeepsNoneOfIt() {
		select(left, "I2");
		FamTreeHistory.startTransaction();
		select(left, "I4");
		select(right, "I4");
		// The abort puts left back on I2 and right on its first person and drops the group. The
		// following endTransaction then has nothing to push, so the only step left is the one from
		// leftFirst to I2.
		FamTreeHistory.abortTransaction();
		assertEquals("I2", selected(left));
		assertEquals(rightFirst, selected(right));
		FamTreeHistory.endTransaction();
		FamTreeHistory.doBackup();
		assertEquals(leftFirst, selected(left));
		assertEquals(rightFirst, selected(right));
	}
}
