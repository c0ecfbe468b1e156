/*
 * Represents a BASM event record, with all of its event handling inherited from
 * GenealogyDataElement_With_Events. It supplies only its tag, its label, an icon shared by every
 * instance and a class-wide recursion counter read and written through the accessors below. clone
 * either creates an empty record or copies an existing element into a new parent.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class BasMitzvah extends GenealogyDataElement_With_Events {

  public static String name = "BASM";
  private static String label = "BasMitzvah";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;

  /**
   * constructor
   */
  public BasMitzvah(GenealogyDataElement parent, FamTree atree)  throws Exception{
    super(null, parent, atree);
    return;
  }

  public BasMitzvah(Element element, GenealogyDataElement parent, FamTree atree)
      throws Exception {
    // The superclass receives the element before init reads it under the BASM tag and the
    // BasMitzvah label.
    super(element, parent, atree);
    init(element, getJDOMName(), getLabel());
  }

  /**
   * getLabel
   *
   * @return String
   */
  public String getLabel() {
    return label;
  }

  /**
   * getJDOMName
   *
   * @return String
   */
  public String getJDOMName() {
    return name;
  }


  public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
    Element newElement;
    // A null element produces a record with no backing element. Otherwise the element is
    // deep-copied and appended to the parent's element, so the original stays where it was.
    if (element == null) {
      return (GenealogyElement) new BasMitzvah(parent, parent.myTree);
    } else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new BasMitzvah(newElement, parent, parent.myTree);
    }
  }
  ImageIcon getMyTypeIcon(){ return myTypeIcon; }
  protected void setMyTypeIcon(ImageIcon anIcon){ myTypeIcon = anIcon; }
  /**
   * setValue ( dummy method)
   *
   * @param value String
   */
  public void setValue(String value) {
  }

  /**
   * getClassRecursionLevel
   *
   * @return int
   */
  public int getClassRecursionLevel() {
    return classRecursionLevel;
  }

  /**
   * setClassRecursionLevel
   *
   * @param i int
   */
  public void setClassRecursionLevel(int i) {
    // The counter is static, so this changes the depth seen by every BasMitzvah instance at once.
    classRecursionLevel = i;
  }

}
