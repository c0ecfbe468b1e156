/*
 * Represents a CAST record, handled as an event that also carries a text value held under its own
 * tag. Both constructors call setEventMayOrMayNotHappen(false). findMatchingElement adds a
 * comparison of that text to the inherited event match. The icon and recursion counter are static
 * and shared by all instances.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Cast extends GenealogyDataElement_With_Events {

  public static String name = "CAST";
  private static String label = "Cast";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;

  public Cast(GenealogyDataElement parent, FamTree atree) throws Exception {
      super(null, parent, atree);
      // Set in both constructors so that blank and element-backed instances behave the same.
      setEventMayOrMayNotHappen(false);
      return;
  }

  public Cast(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
      super(element, parent, atree);
      init(element, getJDOMName(), getLabel());
      setEventMayOrMayNotHappen(false);
      return;
  }

  ImageIcon getMyTypeIcon(){ return myTypeIcon; }
  protected void setMyTypeIcon(ImageIcon anIcon){ myTypeIcon = anIcon; }

  public String getLabel() {
    return label;
  }

  public String getJDOMName() {
    return name;
  }

  public GenealogyDataElement_Text getAttributeValue()
  {
    // The text is read from this record under its own CAST tag and label, with the flag set to
    // true, unlike the TYPE and RELA wrappers in Associations.
    GenealogyDataElement_Text value = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
    return value;
  }

  public MatchedDataElement findMatchingElement(GenealogyElement castToSearch, boolean deepSearch) throws Exception {
    Cast cast = null;
    cast = (Cast) castToSearch;
    // match on default base element attributes
    MatchedDataElement result = super.findMatchingElement(castToSearch, deepSearch);
    // After the inherited event comparison, the two cast values are compared as text into the same
    // result.
    compareElementsText(cast.getAttributeValue(), this.getAttributeValue(), result);
    return result;
  }

  public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
    Element newElement;
    // A null element gives a blank cast. Otherwise the element is deep-copied, appended under the
    // parent's element and wrapped.
    if (element == null) {
      return (GenealogyElement) new Cast(parent, parent.myTree);
    } else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new Cast(newElement, parent, parent.myTree);
    }
  }

  public void setValue(String value) {
  }

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  }

  public void setClassRecursionLevel(int i) {
    classRecursionLevel = i;
  }
}
