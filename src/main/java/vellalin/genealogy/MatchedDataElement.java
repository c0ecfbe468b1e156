/*
 * Records one candidate found by a search and how well it matched, as the percentage of matched
 * over compared items summed across setDegree calls. The class also serves as a Comparator that
 * puts higher degrees first, breaking ties with a token-overlap test on the candidates' strings,
 * and toString shows the candidate with its percentage and totals.
 */
package vellalin.genealogy;

import java.util.Comparator;
import java.util.StringTokenizer;

import vellalin.genealogy.database.FamTree;

/**
 * Stores the result of a search, along with a matching degree
 *
 */

public class MatchedDataElement implements Comparator {
	private FamTree myTree;
	private GenealogyDataElement result = null;
	private float degree = 0;
	private float totalCommonElements = 0;
	private float totalMatchElements  = 0;

	public MatchedDataElement(GenealogyDataElement element, FamTree baseTree, int totalCommon, int totalMatched) { 
		myTree = baseTree;
		result = element;
		setDegree(totalCommon, totalMatched);  
	}
	/**
	 * Default constructor
	 *
	 */
	public MatchedDataElement() {
		result = null;
		degree = 0;
		totalCommonElements = 0;
		totalMatchElements  = 0;
	}
	
	public void reset() { totalCommonElements = totalMatchElements = degree = 0; }
	
	public float getDegree() { return degree; }

	public GenealogyDataElement getResult() { return result; }

	private void setDegree(float f) { degree = f; }
	public void setResult(GenealogyDataElement element) { result = element; }
	
	public void setDegree(int totalCommon, int totalMatched) { 
		// Only prints a warning; the values are still added, so the degree can exceed 100.
		if (totalMatched > totalCommon) System.out.println("SetDegree error");

		// Totals accumulate: setDegree(4,3) gives 75.0, then setDegree(2,2) makes the totals 6 and
		// 5 and the degree about 83.33.
		totalCommonElements += totalCommon;
	  totalMatchElements  += totalMatched;
	  
	  // With no common elements so far the degree keeps its old value rather than dividing by
	  // zero.
	  if (totalCommonElements != 0) setDegree((totalMatchElements/totalCommonElements)*100);
	}

	public void setDegree(float totalCommon, float totalMatched) { 
		if (totalMatched > totalCommon) System.out.println("SetDegree error");
    
		totalCommonElements += totalCommon;
		totalMatchElements  += totalMatched;
    
		if (totalCommonElements != 0) setDegree((totalMatchElements/totalCommonElements)*100);

	}
	
	public float getTotalCommonElements() { return totalCommonElements; }
	public float getTotalMatchElements()  { return totalMatchElements;  }	

	/**
	 * These setters overwrite a total without recomputing the degree.
	 */
	public void setTotalCommonElements(int i) { totalCommonElements = i; }
	public void setTotalMatchElements(float i) { totalMatchElements  = i;  }	

	public void setTotalCommonElements(float i) { totalCommonElements = i; }
	public void setTotalMatchElements(int i) { totalMatchElements  = i;  }	

	
    public int compare(Object o1, Object o2) {
    	MatchedDataElement a = (MatchedDataElement)o1;
    	MatchedDataElement b = (MatchedDataElement)o2;

    	float aDegree, bDegree;	    
	    aDegree = (float)a.getDegree();
	    bDegree = (float)b.getDegree();
	    // Higher degree sorts first; equal degrees give 1 or -1 from softcompare, never 0.
	    if (aDegree > bDegree) { return -1; }
	    else {
	    	if (aDegree == bDegree) {
	    		if (softcompare(a.toString(), b.toString())) {
	    			return 1;
	    		} else {
	    			return -1;
	    		}	
	    	}
	    	else return 1;
	    }
	}
	
	// Delimit strings by a set of delimiters and use fuzzy match to see if they match, return true if they do
	public boolean softcompare(String s1, String s2) {
		StringTokenizer st1;

		int possibilities = 0;
		int matches = 0;
		// Digits, percent signs, slashes, dots and parentheses act as delimiters, so the degree
		// and totals that toString appends produce no tokens.
		st1 = new StringTokenizer(s1, "  \r\t\n,{}/.()1234567890%");
	    while (st1.hasMoreTokens()) {
	    	possibilities++;
	    	StringTokenizer st2;

	    	st2 = new StringTokenizer(s2, "  \r\t\n,{}/.()1234567890%");
	    	String is1 = st1.nextToken();
	    	// A literal null token is still counted as a possibility but never matches.
	    	if (is1.equals("null")) {continue;}

	    	while (st2.hasMoreTokens()) {
	    		String is2 = st2.nextToken();
	    		if (is2.equals("null")) {continue;}
	    		if (is1.equalsIgnoreCase(is2)) {
	    			matches++;
	    			break;
	    		}
	    	}
	    }
	    // True only when more than half of s1's tokens occur in s2 ignoring case; John Smith
	    // against john Smyth gives 2*1 > 2, which fails.
	    if (2*matches > possibilities) {
	    	return true;
	    }
		return false;
	}
	 
	
	public String toString() {
		String retval = null;
		try {
			// These calls throw when there is no result, sending control to the fallback below.
			getResult().getElement();
			getResult().getParentGDE();
			if (getResult() instanceof Individual) {
				Individual ind = (Individual)getResult();
				retval = ind.toString() + ind.getMyBirthDeathYearsString();
			} else {
				retval = getResult().toString();
			}
			retval = retval + " (" + getDegree() + "%)" + " " + getTotalMatchElements() + " / " + getTotalCommonElements();

		} catch (Exception e) {
			// falls back to the default representation below
		}
		if (retval == null) {
			retval = super.toString();
		}
		return retval;
	}
}
