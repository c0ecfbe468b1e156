/*
 * Views that can report whether they contain a data element, and their nesting depth.
 */
package vellalin.genealogy;

public interface GenealogyViewCompareInterface
{
  boolean isContaining(GenealogyDataElement genealogyDataElement) throws Exception;
  int getNestLevel();
  }
