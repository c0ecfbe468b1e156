package vellalin.genealogy;

/**
 * Holds the number of possible matches and the number of matches achieved
 *
 */

public class MatchDegree {
	/**
	 * Both counts start at zero, and the setters do not check matches against possibilities.
	 */
	int possibilities = 0;
	int matches = 0;
	
	public MatchDegree() { }
	public int getMatches() { return matches; }
	public int getPossibilities() { return possibilities; }
	public void setMatches(int i) { matches = i; }
	public void setPossibilities(int i) { possibilities = i; }
}
