/*
 * Represents a BAPM event record and inherits all event handling from
 * GenealogyDataElement_With_Events. It only supplies its tag, label, shared icon and a class-wide
 * recursion counter. clone either makes a blank baptism or copies an existing element into a new
 * parent.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Baptism extends GenealogyDataElement_With_Events {

  static String name = "BAPM";
  private static String label = "Baptism";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;
  public Baptism(GenealogyDataElement parent, FamTree atree) throws Exception {
      super(null, parent, atree);
      return;
  }

  /**
   * The element goes to the superclass first; init then reads it under the BAPM tag and the
   * Baptism label.
   */
  public Baptism(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
    super(element, parent, atree);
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

  public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
    Element newElement;
    // A null element gives a baptism with no backing element. Otherwise a deep copy is added to
    // the parent's element, so the copy belongs to the parent's tree.
    if (element == null) {
      return (GenealogyElement) new Baptism(parent, parent.myTree);
    } else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new Baptism(newElement, parent, parent.myTree);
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
