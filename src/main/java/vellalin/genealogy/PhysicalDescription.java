/*
 * Wraps a DSCR element whose own text is the description, on top of the event support in
 * GenealogyDataElement_With_Events. Both constructors set setEventMayOrMayNotHappen(false), so
 * every instance carries the same flag whether or not it has a backing element. Matching runs the
 * inherited comparison first and then adds the description text to the same result. The recursion
 * counter is static and shared across all instances.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class PhysicalDescription extends GenealogyDataElement_With_Events {
  public static String name="DSCR";
  private static String label="Physical Description";
  private static int classRecursionLevel=0; //Recursion depth shared by all elements of this type
  static ImageIcon myTypeIcon;	//Icon image, same for all elements of same type

  public PhysicalDescription(GenealogyDataElement parent,
            FamTree atree) throws Exception {
    super((Element)null,parent,atree);
    // Set in both constructors. Here it applies to an instance with no element and no init call.
    setEventMayOrMayNotHappen(false);
  } //End constructor with no element

  public PhysicalDescription(Element element,
            GenealogyDataElement parent,
            FamTree atree) throws Exception {
    super(element,parent,atree);
    init(element,
         getJDOMName(),
         getLabel());
    // Applied after init has bound the element.
    setEventMayOrMayNotHappen(false);
  } //End normal constructor

  ImageIcon getMyTypeIcon() {
    return myTypeIcon;
  }

  protected void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  }

  public String getLabel() {
    return label;
  }

  public String getJDOMName() {
    return name;
  }

  /**
   * Wraps this element's own tag with true, so the value is the DSCR text itself rather than a
   * child.
   */
  public GenealogyDataElement_Text getAttributeValue() {
    GenealogyDataElement_Text value=new GenealogyDataElement_Text(
      this,getJDOMName(),getLabel(),true);
    return value;
  } //End method getAttributeValue()

  public MatchedDataElement findMatchingElement(GenealogyElement physicalDescriptionToSearch,
      boolean deepSearch) throws Exception {
    PhysicalDescription physicalDescription=(PhysicalDescription)physicalDescriptionToSearch;
    // Exceptions from the inherited comparison, including a match failure, propagate to the caller
    // instead of being caught here.
    MatchedDataElement result=super.findMatchingElement(physicalDescriptionToSearch,deepSearch);
    GenealogyDataElement.compareElementsText(
      physicalDescription.getAttributeValue(),
      this.getAttributeValue(),
      result);
    return result;
  } //End method findMatchingElement()


  /**
   * A null element gives an unattached empty instance. Otherwise a deep copy of the element is
   * added under the parent's element, which must exist.
   */
  public GenealogyElement clone(Element element,
                                 GenealogyDataElement parent) throws Exception {
    if (element==null) {
      return new PhysicalDescription(parent,parent.myTree);
    }

    Element newElement=(Element)element.clone();
    parent.getElement().addContent(newElement);
    return new PhysicalDescription(newElement,parent,parent.myTree);
  }

  public void setValue(String value) {}

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  } //End method getClassRecursionLevel()

  public void setClassRecursionLevel(int i) {
    classRecursionLevel=i;
  }
} //End class PhysicalDescription
