package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * A Social Security Number
 */
public class SocialSecurity extends GenealogyDataElement_With_Events {

  /**
   * A data element with events whose own text holds the number.
   */
  static public String name="SSN";
  private static String label="SocialSecurity";
  private static int classRecursionLevel=0;

  // static so all instances of this class share the same icon
  static ImageIcon myTypeIcon;

  public SocialSecurity(GenealogyDataElement parent,FamTree atree) throws Exception {
    super(null,parent,atree);
    // Both constructors set this to false, so every instance has the same setting however it was
    // built. In the element constructor it is set after init.
    setEventMayOrMayNotHappen(false);
  }

  public SocialSecurity(Element element,GenealogyDataElement parent,FamTree atree) throws Exception {
    super(element,parent,atree);
    init(element,getJDOMName(),getLabel());
    setEventMayOrMayNotHappen(false);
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

  public GenealogyDataElement_Text getAttributeValue() {
    GenealogyDataElement_Text value=new GenealogyDataElement_Text(this,getJDOMName(),getLabel(),true);
    return value;
  }

  /**
   * finds 0 or more matchs for two given SocialSecuritys
   * @param socialSecurityToSearch the SocialSecurity to search for, the pivot
   * @return result MatchedDataElement
   */
  public MatchedDataElement findMatchingElement(GenealogyElement socialSecurityToSearch,boolean deepSearch) throws Exception {
    // Throws ClassCastException for any other element type.
    SocialSecurity socialSecurity=(SocialSecurity)socialSecurityToSearch;
    // Starts from the superclass match result and then adds the comparison of the number text into
    // the same result.
    MatchedDataElement result=super.findMatchingElement(socialSecurityToSearch,deepSearch);
    GenealogyDataElement.compareElementsText(socialSecurity.getAttributeValue(),getAttributeValue(),result);
    return result;
  }

  /**
   * need to implement this method for each genealogy type element
   */
  public GenealogyElement clone(Element element,GenealogyDataElement parent) throws Exception {
    // A null element gives an empty instance. Otherwise a deep copy is attached to the parent's
    // element, which must exist.
    if (element==null) {
      return new SocialSecurity(parent,parent.myTree);
    }
    Element newElement=(Element)element.clone();
    parent.getElement().addContent(newElement);
    return new SocialSecurity(newElement,parent,parent.myTree);
  }

  public void setValue(String value) {
    // value is not settable here
  }

  public int getClassRecursionLevel() { return classRecursionLevel; }
  public void setClassRecursionLevel(int i) { classRecursionLevel=i; }

}
