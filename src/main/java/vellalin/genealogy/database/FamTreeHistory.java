package vellalin.genealogy.database;

import java.util.Stack;
import java.util.Vector;

import vellalin.genealogy.Individual;
import vellalin.genealogy.gui.BackgroundThread;
import vellalin.genealogy.gui.IBusyIndicator;

import org.jdom.Element;

/**
 * The selection history behind Back to Previous Person. Every change of a tree's selected
 * individual or spouse is recorded as a step holding the element selected before. Steps made
 * between startTransaction and endTransaction (the moves of linked trees) form one group, which
 * one backup restores as a whole.
 */
public class FamTreeHistory implements IBusyIndicator {
	public static final int individualStep = 1;
	public static final int spouseStep = 2;

	private static final FamTreeHistory self = new FamTreeHistory();
	/** groups of steps, each a Vector of Step, the newest on top */
	private static Stack history = new Stack();
	/** the group being recorded by an open transaction, or null */
	private static Vector transaction = null;
	/** true while a group is restored, so that the restoring moves are not recorded */
	private static boolean restoring = false;

	private static class Step {
		int type;
		Element previous;
		FamTree tree;

		Step(int type, Element previous, FamTree tree) {
			this.type = type;
			this.previous = previous;
			this.tree = tree;
		}
	}

	/** forgets all steps, as for a newly loaded project */
	public static synchronized void reset() {
		history.clear();
		transaction = null;
	}

	/**
	 * records that tree leaves the selection previous.
	 * @param type individualStep or spouseStep
	 * @param previous the element selected before; null is not recorded
	 * @param locked whether the tree moves together with its matching tree; its moves then come
	 * in transactions
	 */
	public static synchronized void recordStep(int type, Element previous, FamTree tree, boolean locked) {
		if (previous == null || restoring) {
			return;
		}
		Step step = new Step(type, previous, tree);
		if (transaction != null) {
			transaction.add(step);
		} else {
			Vector group = new Vector();
			group.add(step);
			history.push(group);
		}
	}

	/** starts a group of steps; a group already open is kept */
	public static synchronized void startTransaction() {
		if (transaction == null && !restoring) {
			transaction = new Vector();
		}
	}

	/** ends the open group, keeping it in the history if it holds a step */
	public static synchronized void endTransaction() {
		if (transaction != null && !transaction.isEmpty()) {
			history.push(transaction);
		}
		transaction = null;
	}

	/** undoes the steps of the open group and drops it */
	public static void abortTransaction() {
		Vector group;
		synchronized (FamTreeHistory.class) {
			group = transaction;
			transaction = null;
		}
		if (group != null) {
			restore(group);
		}
	}

	/** asks the background thread to restore the last group */
	public static void backup() {
		BackgroundThread.setJobNeeded(BackgroundThread.doBackup, self);
	}

	/** restores the selections of the last group; does nothing when there is none */
	public static void doBackup() {
		Vector group = null;
		synchronized (FamTreeHistory.class) {
			endTransaction();
			if (!history.isEmpty()) {
				group = (Vector) history.pop();
			}
		}
		if (group != null) {
			restore(group);
		}
	}

	private static void restore(Vector group) {
		restoring = true;
		try {
			for (int i = group.size() - 1; i >= 0; i--) {
				Step step = (Step) group.get(i);
				if (step.type == spouseStep) {
					step.tree.setSelectedSpouse(new Individual(step.previous, step.tree));
				} else {
					step.tree.gotoSelectedIndividual(step.previous);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			restoring = false;
		}
	}

	public void moreBusy() {
		// the restored selections show in the windows; no other busy sign is needed
	}

	public void lessBusy() {
		// see moreBusy
	}
}
