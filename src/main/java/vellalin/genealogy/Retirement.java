package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * An event-bearing data element stored under the JDOM tag held in name. It carries no value of its
 * own, so setValue does nothing.
 */
public class Retirement extends GenealogyDataElement_With_Events {

  static public String name="RETI";
  private static String label="Retirement";
  private static int classRecursionLevel=0;

  // static so all instances of this class share the same icon
  static ImageIcon myTypeIcon;

  public Retirement(GenealogyDataElement parent,FamTree atree) throws Exception {
    // No JDOM element is passed and init is not called, so this instance starts empty until an
    // element is attached.
    super(null,parent,atree);
  }

  public Retirement(Element element,GenealogyDataElement parent,FamTree atree) throws Exception {
    super(element,parent,atree);
    init(element,getJDOMName(),getLabel());
  }

  /**
   * return the icon from this class for this type of instance member
   */
  ImageIcon getMyTypeIcon() {
    return myTypeIcon;
  }

  /**
   * This main purpose of this implementation of setTypeIcon. Each class must override it!!
   * or else there will only be one Icon for all classes derrived from this one!
   */
  protected void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  }

  /**
   * label used in GUI
   */
  public String getLabel() {
    return label;
  }

  /**
   * JDOM Element tag
   */
  public String getJDOMName() {
    return name;
  }

  /**
   * need to implement this method for each genealogy type element
   */
  public GenealogyElement clone(Element element,GenealogyDataElement parent) throws Exception {
    // A null element gives an empty Retirement. Otherwise the element is deep-copied and the copy
    // is attached to the parent's element before wrapping, so the parent must already have an
    // element.
    if (element==null) {
      return new Retirement(parent,parent.myTree);
    }
    Element newElement=(Element)element.clone();
    parent.getElement().addContent(newElement);
    return new Retirement(newElement,parent,parent.myTree);
  }

  public void setValue(String value) {
    // do nothing, can't set a value
  }

  public int getClassRecursionLevel() { return classRecursionLevel; }
  /**
   * The level is static, so every Retirement instance shares it.
   */
  public void setClassRecursionLevel(int i) { classRecursionLevel=i; }

}
