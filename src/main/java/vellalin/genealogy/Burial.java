/*
 * Represents a BURI event record; all of its event handling comes from
 * GenealogyDataElement_With_Events. It supplies only its tag, label, shared icon and a recursion
 * counter common to every instance. clone creates a blank burial or copies an element under a new
 * parent.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Burial extends GenealogyDataElement_With_Events {

  public static String name = "BURI";
  private static String label = "Burial";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;

  public Burial(GenealogyDataElement parent, FamTree atree) throws Exception {
      super(null, parent, atree);
      return;
  }

  public Burial(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
      // The superclass receives the element before init reads it under the BURI tag and the Burial
      // label.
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
    // A null element gives a burial with no backing element. Otherwise a deep copy is appended
    // under the parent's element, leaving the source element in place.
    if (element == null) {
      return (GenealogyElement) new Burial(parent, parent.myTree);
    } else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new Burial(newElement, parent, parent.myTree);
    }
  }

  /**
   * setValue
   * ( dummy stub method )
   * @param value String
   */
  public void setValue(String value) {
  }

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  }

  public void setClassRecursionLevel(int i) {
    // Static, so the value applies to every Burial instance.
    classRecursionLevel = i;
  }
}
