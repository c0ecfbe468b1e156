/*
 * Represents a BARM event record and takes all of its event behaviour from
 * GenealogyDataElement_With_Events. It adds only its tag, label, shared icon and a recursion
 * counter shared by every instance. clone builds a blank instance or copies an element into a
 * parent.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class BarMitzvah extends GenealogyDataElement_With_Events {

  public static String name = "BARM";
  private static String label = "BarMitzvah";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;
  public BarMitzvah(GenealogyDataElement parent, FamTree atree) throws Exception {
      super(null, parent, atree);
      return;
  }
  /**
   * The superclass takes the element first; init then reads it under the BARM tag and the
   * BarMitzvah label.
   */
  public BarMitzvah(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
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
    // A null element gives an instance with no backing element. Otherwise a deep copy is attached
    // under the parent's element before it is wrapped.
    if (element == null) {
      return (GenealogyElement) new BarMitzvah(parent, parent.myTree);
    } else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new BarMitzvah(newElement, parent, parent.myTree);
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
