/*
 * Gathers the PHON children of a parent record into a vector of PhoneNumber wrappers, built once
 * in the constructor. getPhoneNumbers adds an element-less placeholder when there are none, so
 * callers always get at least one entry. fetchViewPanels adds a labelled container and hands the
 * entries to reorderAndFetchViewPanels one level deeper. The getters cross the static fields:
 * getName returns the display label and getJDOMLabel returns the tag.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class PhoneVector extends GenealogyDataVector {
  public static String name="PHON";
  public static String label="Phone Numbers";
  static ImageIcon myTypeIcon;

  public PhoneVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
    super(parent,myTree);
    init();
  } //End constructor

  /**
   * Walks the parent element's PHON children until the iterator returns null. Each PhoneNumber
   * gets the vector's parent as its parent, not the vector itself.
   */
  private void init() throws Exception {
    GeneIterator it=new GeneIterator(getMyParentElement(),this.getJDOMLabel());
    Element number;
    while ((number=(Element)it.next())!=null) {
      PhoneNumber aNumber=new PhoneNumber(number,getParent(),getMyTree());
      GenealogyTreeElement gte=new GenealogyTreeElement(aNumber,PhoneNumber.name);
      addGenealogyTreeElement(gte);
    } //End iteration through repeating items
  } //End method init()

  public static PhoneVector getPhoneNumbers(GenealogyDataElement parent,
                     FamTree myTree) throws Exception {
    PhoneVector result=new PhoneVector(parent,myTree);
    // The placeholder has no element behind it.
    if (result.size()==0) {
      //Mask the vector with a dummy phone number, ready to be changed
      result.addGenealogyTreeElement(
        new GenealogyTreeElement(
          new PhoneNumber(parent,myTree),PhoneNumber.name));
    }
    return result;
  } //End method getPhoneNumbers()

  void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  }

  /**
   * Lazily loads the icon once. It is then cached in the static field for all PhoneVector
   * instances.
   */
  ImageIcon getMyTypeIcon() {
    if (myTypeIcon!=null)
      return myTypeIcon;
    myTypeIcon=ImageHelper.getImageIconFor(this);
    return myTypeIcon;
  }

  public void fetchViewPanels(
    int nestLevel,
    boolean stop,
    boolean showEmptyPanels,
    GenealogyViewPanels result) throws Exception {
    GenealogyViewContainer myPanel= //Fetch the special nicked-up container
      new GenealogyViewContainer(this,nestLevel);
    myPanel.addLabel(this.getName(),this);
    result.add(myPanel);
    nestLevel+=1;
    reorderAndFetchViewPanels(nestLevel,showEmptyPanels,result);
  } //End method fetchViewPanels()

  public String getName() {
    return label;
  }

  public String getJDOMLabel() {
    return name;
  }

  /**
   * Example counts: 0 gives "There are 0 known phone numbers", 1 gives "There is 1 known phone
   * number", and 3 gives "There are 3 known phone numbers".
   */
  public String toString() {
    String retval="There are ";
    if (this.isEmpty())
      return retval+"0 known phone numbers";
    if (this.size()==1)
      retval="There is 1 known phone number";
    else
      retval+=this.size()+" known phone numbers";
    return retval;
  } //End method toString()

  /**
   * Builds a fresh vector from targetParent's existing children, then delegates to the inherited
   * clone. Any exception is printed and null is returned, so callers must handle null.
   */
  public GenealogyDataVector clone(GenealogyDataElement targetParent) {
    try {
      PhoneVector newVector=new PhoneVector(targetParent,targetParent.getMyTree());
      return clone(targetParent,newVector);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  } //End method clone()
} //End class PhoneVector
