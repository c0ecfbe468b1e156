package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * One PHON element; the phone number is the element's own text.
 */
public class PhoneNumber extends GenealogyDataElement {
  public static String name="PHON";
  public static String label="Phone Number";
  private static int classRecursionLevel=0; //Recursion depth shared by all elements of this type
  static ImageIcon myTypeIcon;

  /**
   * Unlike the other constructor, this one neither declares exceptions nor calls init(), so it has
   * no element.
   */
  public PhoneNumber(GenealogyDataElement parent,
            FamTree myTree) {
    super((Element)null,parent,myTree);
  }
  public PhoneNumber(Element element,
            GenealogyDataElement parent,
            FamTree tree
           ) throws Exception {
     super(element,parent,tree);
     init(element,getJDOMName(),getLabel());
  }

  private GenealogyDataElement_Text getPhoneNumber() {
    GenealogyDataElement_Text value=
      new GenealogyDataElement_Text(
        this,getJDOMName(),getLabel(),true);
    return value;
  } //End method getPhoneNumber()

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
  } //End method getJDOMName()

  public void fetchViewPanels(
    int nestLevel,
    boolean stop,
    boolean showEmptyPanels,
    boolean showRefedRecords,
    GenealogyViewPanels result) throws Exception {
    initRecursionLevel(); //Begin a recursion block -- if a recursion exists
    GenealogyTreeElement treeElement=
      new GenealogyTreeElement(this,this.getJDOMName());
    // References are not shown for phone numbers, unlike Place.
    if (result.addRecursiveViewPanels(
        treeElement,
        nestLevel,
        stop,
        false, //Don't show single panel if no recursion
        false, //References cannot be added
        showEmptyPanels))
      return; //Detected recursion -- graph done
    // The panel carries only the label; it has no child panels.
    GenealogyViewElement myPanel= //Fetch the special nicked-up container
      new GenealogyViewElement(
        treeElement,
        nestLevel,
        false,
        false,
        true, //Add the panel to the table when this is done
        true);
    myPanel.addLabel(this.getLabel(),this);
    result.add(myPanel);
    restoreRecursionLevel();
  } //End method fetchViewPanels()

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  } //End method getClassRecursionLevel()

  public void setClassRecursionLevel(int i) {
    classRecursionLevel=i;
  }

  public GenealogyElement clone(Element element,
                                GenealogyDataElement parent) throws Exception {
    if (element==null) {
      return new PhoneNumber(parent,parent.myTree);
    }

    Element newElement=(Element)element.clone();
    parent.getElement().addContent(newElement);
    return new PhoneNumber(newElement,parent,parent.myTree);
  } //End method clone()

  public void setValue(String value) throws Exception {
  } //End method setValue()

  /**
   * Only the number text is scored. deepSearch is not consulted, and no MatchFailed is thrown for
   * a mismatch.
   */
  public MatchedDataElement findMatchingElement(GenealogyElement ge,
                boolean deepSearch) throws Exception {
    PhoneNumber phoneNum=(PhoneNumber)ge;
    MatchedDataElement result=new MatchedDataElement(phoneNum,myTree,0,0);
    GenealogyDataElement.compareElementsText(phoneNum.getPhoneNumber(),getPhoneNumber(),result);
    return result;
  } //End method findMatchingElement()

  /**
   * Shows the number text, or the label when there is no text.
   */
  public String toString() {
    GenealogyDataElement_Text value=getPhoneNumber();
    if (value!=null) {
      String sValue=value.getValueForALabel(this);
      if (sValue==null)
        try {
          sValue=getLabel();
        } catch (Exception e) {
          e.printStackTrace();
        }
      return sValue;
    } //End check whether the value exists
    try {
      return getLabel();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  } //End method toString()

} //End class PhoneNumber
