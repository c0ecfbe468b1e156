/*
 * Represents a CENS event record that marks itself as a family event. Everything else is inherited
 * from GenealogyDataElement_With_Events, apart from its tag, label, shared icon and static
 * recursion counter. clone makes a blank census or copies an element into a new parent.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Census extends GenealogyDataElement_With_Events {

  public static String name = "CENS";
  private static String label = "Census";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;

  public Census(GenealogyDataElement parent, FamTree atree) throws Exception {
    super(null, parent, atree);
    familyEvent = true;
  }

  public Census(Element element, GenealogyDataElement parent, FamTree atree)
      throws Exception {
    super(element, parent, atree);
    // familyEvent is set before init runs, so anything init does that depends on it already sees
    // true; the blank constructor sets it as well.
    familyEvent = true;
    init(element, getJDOMName(), getLabel());
  }

  ImageIcon getMyTypeIcon(){ return myTypeIcon; }
  protected void setMyTypeIcon(ImageIcon anIcon){ myTypeIcon = anIcon; }

  public String getLabel() {
    return label;
  }

  public String getJDOMName() {
    return name;
  }

  public GenealogyElement clone(Element element, GenealogyDataElement parent)
      throws Exception {
    Element newElement;
    // A null element gives a census with no backing element. Otherwise a deep copy is appended to
    // the parent's element before it is wrapped.
    if (element == null) {
      return (GenealogyElement) new Census(parent, parent.myTree);
    }
    else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new Census(newElement, parent, parent.myTree);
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
