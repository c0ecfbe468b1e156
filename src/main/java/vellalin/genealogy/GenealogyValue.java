/*
 * Wraps exactly one of three kinds of value, chosen by which constructor is used: a string
 * attribute together with the data element that owns it, a tree element, or a data vector; the
 * other fields stay null. Callers test isStringValue or isGenealogyTreeElementValue before
 * reading.
 */
package vellalin.genealogy;

// Holds either a string attribute value with its owning element, a tree element, or a data vector.
public class GenealogyValue
{
  private String attributeStringValue = null;
  private GenealogyDataElement attributeContainer = null;
  private GenealogyTreeElement genealogyTreeElement = null;
  private GenealogyDataVector genealogyDataVector = null;

  public GenealogyValue(GenealogyDataVector vector)
  {
    genealogyDataVector = vector;
  }

  public GenealogyValue(GenealogyTreeElement elementValue)
  {
    genealogyTreeElement = elementValue;
  }

  /**
   * A null result still keeps the owning element, but isStringValue then reports false.
   */
  public GenealogyValue(String result, GenealogyDataElement parent)
  {
    attributeStringValue = result;
    attributeContainer = parent;
  }

  public String getStringValue()
 {
   // A value built from a tree element or vector reads as an empty string here, so use
   // isStringValue to tell absent from empty.
   if (attributeStringValue == null) return "";
   return attributeStringValue;
 }

 public boolean isStringValue()
 {
   if (attributeStringValue != null) return true;
   return false;
 }

  public GenealogyTreeElement getGenealogyTreeElement()
  {
    return genealogyTreeElement;
  }

  public boolean isGenealogyTreeElementValue()
  {
    if (genealogyTreeElement != null) return true;
    return false;
  }


  /**
  Gets the GenealogyDataElement that owns the StringValue
  */
  public GenealogyDataElement getGenealogyStringDataElement()
  {
    return attributeContainer;
  }

  public GenealogyDataVector getGenealogyDataVector()
  {
    return genealogyDataVector;
  }

}
