package vellalin.genealogy;

/**
 * Provides a way for objects to be matched against a genealogy database.
 */

public interface GeneMatcher
{
		/**
		 * Finds a matching MatchedDataElement based on this object.
		 */

	MatchedDataElement findMatchingElement (
		GenealogyElement skel,
		boolean allowNewData
	) throws java.lang.Exception ;
}
