/*
 * Represents a BLES event record, with every event behaviour inherited from
 * GenealogyDataElement_With_Events. It contributes only its tag, label, shared icon and a static
 * recursion counter. clone makes a blank blessing or copies an existing element into a new parent.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Blessing extends GenealogyDataElement_With_Events {

  public static String name = "BLES";
  private static String label = "Blessing";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;
  public Blessing(GenealogyDataElement parent, FamTree atree) throws Exception {
      super(null, parent, atree);
      return;
  }
  public Blessing(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
      // The superclass takes the element first; init then reads it under the BLES tag and the
      // Blessing label.
      super(element, parent, atree);
      init(element, getJDOMName(), getLabel());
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


  public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
    Element newElement;
    // A null element gives a blessing with no backing element. Otherwise the element is
    // deep-copied and appended to the parent's element before it is wrapped.
    if (element == null) {
      return (GenealogyElement) new Blessing(parent, parent.myTree);
    } else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new Blessing(newElement, parent, parent.myTree);
    }
  }

  /**
   * setValue ( dummy stub method )
   * @param value String
   */
  public void setValue(String value) {
  }

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  }

  public void setClassRecursionLevel(int i) {
    // Static, so this sets the depth shared by every Blessing instance.
    classRecursionLevel = i;
  }

}
