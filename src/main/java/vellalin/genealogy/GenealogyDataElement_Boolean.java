package vellalin.genealogy;

// subclass of GenealogyDataElement_Text

// a text, boolean element is a text element where only boolean values can be displayed or text.

public class GenealogyDataElement_Boolean extends GenealogyDataElement_Text {
  /**
   * Adds no behaviour of its own. The constructor only forwards every argument to the text
   * element.
   */
  public GenealogyDataElement_Boolean(GenealogyDataElement parentElement, String ajdomLabel, String label, boolean boolElementWithText) { 
  		super(parentElement, ajdomLabel, label, boolElementWithText); 
  }
 }
