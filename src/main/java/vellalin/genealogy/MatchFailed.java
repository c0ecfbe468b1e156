/*
 * Exception for a failed match that may carry the partial MatchedDataElement; getResult returns
 * null otherwise.
 */
package vellalin.genealogy;

public class MatchFailed extends Exception
{
	private static final long serialVersionUID = 7648389632104348834L;
	private MatchedDataElement result = null;
	
	public MatchFailed() { super(); }
	public MatchFailed(MatchedDataElement result) { this.result = result; }
	public MatchFailed(String message) { super(message); }
	public MatchedDataElement getResult() { return result; }
}
