/*
 * Holds the result of comparing up to three sources: whether they were equivalent, which of the
 * indices 0 to 2 took part in an equivalence, whether the result is replaceable, and which view
 * and source index to replicate. The constructor records the view to replicate for a
 * non-equivalent result, but for an equivalent one only at the end of the vector. merge combines
 * two results when at least one of them is equivalent.
 */
package vellalin.genealogy;

public class GenealogyEquivalentView {

	GenealogyView viewPanelToReplicate = null;
	/**
	 * A value of -1 means no source was recorded, and isEquivalentToReplicated then returns false.
	 */
	int which = -1;
	boolean equivalent = false;
	/**
	 * One flag per source index, so when equivalent is true, firstCompare and secondCompare must
	 * be 0, 1 or 2 or the constructor throws ArrayIndexOutOfBoundsException.
	 */
	boolean []whichAreEquivalent = new boolean[3];
	boolean replaceable = false;
	
	private GenealogyEquivalentView() {
	}
	public GenealogyEquivalentView(GenealogyView viewToReplicate, int whichToReplicate, boolean equivalent,
			boolean replaceable, boolean endOfVector, int firstCompare,	int secondCompare) {
		this.equivalent = equivalent;
		this.replaceable = replaceable;
		if(equivalent) {
			whichAreEquivalent[firstCompare] = true;
			whichAreEquivalent[secondCompare] = true;
			if(endOfVector) {
				this.setWhichViewPanelToReplicate(viewToReplicate);
				this.setWhichSourceReplicated(whichToReplicate);
			}
		} else {
			this.setWhichViewPanelToReplicate(viewToReplicate);
			this.setWhichSourceReplicated(whichToReplicate);
		}
	}
	
	public GenealogyView getViewPanelToReplicate() {
		return viewPanelToReplicate;
	}
	public void setWhichViewPanelToReplicate(GenealogyView viewPanelToReplicate) {
		this.viewPanelToReplicate = viewPanelToReplicate;
	}
	
	/**
	 * Test to see if it is the same as what you ordered back in
	 * You ought to order back in the one you asked about
	 * (cross referenced by ID, basically)
	 * @param which1
	 * @return
	 */
	public boolean isEquivalentToReplicated(int which1) {
		// Compares flags rather than indices. With which = 0 and flags {true, true, false}, asking
		// about 1 gives true and asking about 2 gives false. Two unflagged indices also match, and
		// which1 outside 0 to 2 throws.
		if(which != -1) {
			if(whichAreEquivalent[which] == whichAreEquivalent[which1]) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	/**
	 * @return Returns the whichToReplicate.
	 */
	public int getWhichSourceToReplicate() {
		return which;
	}
	/**
	 * @param which The whichToReplicate to set.
	 */
	public void setWhichSourceReplicated(int which) {
		this.which = which;
	}
	/**
	 * @return Returns the nestLevel.
	 */
	public int getNestLevel() {
		// Throws NullPointerException when no view was recorded, as happens for an equivalent
		// result that was built before the end of the vector.
		return getViewPanelToReplicate().getNestLevel();
	}
	public boolean isEquivalent() {
		return equivalent;
	}
	public GenealogyEquivalentView merge(GenealogyEquivalentView compareResult) {
		try
		{
			GenealogyEquivalentView newResult = new GenealogyEquivalentView();
			// Keeps this result's view and source when it has one, and otherwise takes the other
			// result's. The merged result is equivalent and replaceable only if both inputs are,
			// while the per-index flags are ORed.
			if( equivalent || compareResult.equivalent) {
				// no local view panel, so take the other result's
				if(viewPanelToReplicate == null) {
					newResult.viewPanelToReplicate = compareResult.viewPanelToReplicate;
					newResult.which = compareResult.which;
				} else {
					newResult.viewPanelToReplicate = viewPanelToReplicate;
					newResult.which = 	which;
				}
				newResult.equivalent = equivalent && compareResult.equivalent;
				newResult.whichAreEquivalent[0] = whichAreEquivalent[0] || compareResult.whichAreEquivalent[0];
				newResult.whichAreEquivalent[1] = whichAreEquivalent[1] || compareResult.whichAreEquivalent[1];
				newResult.whichAreEquivalent[2] = whichAreEquivalent[2] || compareResult.whichAreEquivalent[2];
				newResult.replaceable = replaceable && compareResult.replaceable;
			} else {
				// Two non-equivalent results are refused; the exception is caught below and
				// printed, and the caller gets null.
				throw new Exception("Internal Error - Cannot merge two non-equivalent comparison results");
			}
			return newResult;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	public boolean isReplaceable() {
		return replaceable;
	}
	

}
