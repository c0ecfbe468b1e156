package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * The NAME children of one parent element, wrapped as PersonalName objects.
 */
public class PersonalNamesVector extends GenealogyDataVector {
  /**
   * label holds the tag that is searched for, and name holds the display text; getJDOMLabel() and
   * getName() return them in that crossed way.
   */
  private static String label="NAME";
  private static String name="Personal Names";
  static ImageIcon myTypeIcon;	//Icon image, same for all elements of same type

  public PersonalNamesVector(GenealogyDataElement parent,
                     FamTree myTree) throws Exception {
    super(parent,myTree);
    init();
  } //End constructor

  /**
   * Loaded on first use and then shared by every instance.
   */
  ImageIcon getMyTypeIcon() {
    if (myTypeIcon!=null)
      return myTypeIcon;
    myTypeIcon=ImageHelper.getImageIconFor(this);
    return myTypeIcon;
  }

  protected void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  } //End method setMyTypeIcon()

  private void init() throws Exception {
    GeneIterator it=new GeneIterator(getMyParentElement(),getJDOMLabel());
    Element name;
    while ((name=(Element)it.next())!=null) {
      // A reference is replaced by the element it points to, so the wrapper sees the referenced
      // record.
      if (FamTree.isReference(name)) //Fetch from an alias, if needed
        name=getMyTree().getReference(name);
      // The owner is the vector's parent, not the vector.
      PersonalName aName=new PersonalName(
        name,getParent(),getMyTree());
      GenealogyTreeElement gte=new GenealogyTreeElement(aName,PersonalName.name);
      this.addGenealogyTreeElement(gte);
    } //End iteration through repeating items
  } //End method init()

  /**
   * Never returns an empty vector. When no NAME is found, a placeholder with no element is added
   * so there is an entry to edit.
   */
  public static PersonalNamesVector getPersonalNames(GenealogyDataElement parent,
                                       FamTree myTree) throws Exception {
    PersonalNamesVector result=new PersonalNamesVector(parent,myTree);
    if (result.size()==0) {
      //Mask the vector with a dummy name, ready to be changed
      result.addGenealogyTreeElement(
        new GenealogyTreeElement(
          new PersonalName(parent,myTree),PersonalName.name));
    }
    return result;
  } //End method getPersonalNames()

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
    return name;
  }

  public String getJDOMLabel() {
    return label;
  }

  /**
   * Example: size 0 gives "There are 0 known personal names", 1 gives the singular, and 3 gives
   * "There are 3 known personal names".
   */
  public String toString() {
    String retval="There are ";
    if (this.isEmpty())
      return retval+"0 known personal names";
    if (this.size()==1)
      retval="There is 1 known personal name";
    else
      retval+=this.size()+" known personal names";
    return retval;
  } //End method toString()

  /**
   * Returns null after printing the stack trace if building the new vector fails.
   */
  public GenealogyDataVector clone(GenealogyDataElement targetParent) {
    try {
      PersonalNamesVector newVector=new PersonalNamesVector(targetParent,targetParent.getMyTree());
      return clone(targetParent,newVector);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  } //End method clone()

} //End class PersonalNamesVector
