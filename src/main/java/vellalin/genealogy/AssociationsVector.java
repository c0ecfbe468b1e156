package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * Holds the ASSO children of a parent, each paired with the Individual it refers to.
 */
public class AssociationsVector extends GenealogyDataVector {
  /**
   * label is the tag searched for in the document; name is the text shown to the user.
   */
  private static String label = "ASSO";
  private static String name = "Associations";
  // icon shared by all instances, created on first use
  static ImageIcon myTypeIcon;

  /**
   * AssociationsVector
   *
   * @param parent GenealogyDataElement 'owner' of this vector -
   * @param myTree FamTree from which the data was read ( implies location of
   * original references - and thus type of pointer returned )
   * @throws Exception
   */
  public AssociationsVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
    super(parent, myTree);
    init();
  }

  // returns the shared icon, creating it on first use
  ImageIcon getMyTypeIcon(){
      if ( myTypeIcon != null) return myTypeIcon;

      myTypeIcon = ImageHelper.getImageIconFor(this);
      return myTypeIcon;
  }
  protected void setMyTypeIcon(ImageIcon anIcon){ myTypeIcon = anIcon; }


  /**
 * init
 * This is a little odd because of these items
 * <li>the associations itself can contain an inline individual
 * <li>individual can additionally contain a 'ref'
 * @throws Exception
 */
private void init() throws Exception {
  // Walks the ASSO children of the parent's element in document order.
  GeneIterator it = new GeneIterator(getMyParentElement(), getJDOMLabel());
  int count = 0;

  Element link;
  while ((link = (Element) it.next()) != null) {
    // count gives each association its 0-based item number.
    Associations referee = new Associations(count, link, getParent(), this.getMyTree());
    // The individual comes from the reference on the ASSO element, not from inline content.
    Element individual = this.getMyTree().getReference(link);
    Individual refereed = new Individual(individual, referee, this.getMyTree());
    GenealogyTreeElement gte = new GenealogyTreeElement(referee, Associations.name, refereed, Individual.name);
    this.addGenealogyTreeElement(gte);
    count++;
  }
  // instead of handling case of ASSO with no individual as a special case,
  // rather just create 1 empty ASSO and an empty Individual to hold user's add
  if (count == 0) {
    // The placeholder association has no JDOM element, and its Individual is empty.
    Associations referee = new Associations(getParent(), this.getMyTree());
    Individual associate = new Individual(referee, this.getMyTree());
    this.addGenealogyTreeElement(new GenealogyTreeElement(referee, Associations.name, associate, Individual.name));
  }
}

/**
 * Here will create instance of AssociationsVector
 * @param parent GenealogyDataElement
 * @param myTree FamTree
 * @return AssociationsVector
 */
public static AssociationsVector getAssociations(GenealogyDataElement parent, FamTree myTree) throws Exception {
  AssociationsVector result;

  result = new AssociationsVector(parent, myTree);
  return result;
}


/**
 * fetchViewPanels looks like this:
 * <MultipleReferees>
 *          <Individual>
                    * <INDI_REF_ fetch stuff
                    *    either data panel or container for a lot of records
                    * </INDI_REF>
          </Individual>
          <Individual>
                    * <INDI_REF_ fetch stuff
                    *    either data panel or container for a lot of records
                    * </INDI_REF>
          </Individual>
          . . .
 *
* </MultipleReferees>
 *
 * @param nestLevel int
 * @param stop boolean
 * @param showEmptyPanels boolean
 * @param result GenealogyViewPanels
 */
public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result) throws Exception {
  GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
  myPanel.addLabel(getName(), this);
  result.add(myPanel);
  nestLevel++;
  reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
}

public String getName() {
  return name;
}

/**
 * getJDOMLabel
 *
 * @return String
 */
public String getJDOMLabel(){
  return label;
}

/**
 * toString
 *
 * @return String
 */
public String toString() {
  // For example, 3 entries give "This individual has 3 known associations".
  String retval = "This individual has ";
  if (this.isEmpty()) {
    retval += "0 known associations";
  }
  else {
    if (size() == 1) {
      retval += "1 known association";
    }
    else {
      retval += size() + " known associations";
    }
  }
  return retval;
}

public GenealogyDataVector clone(GenealogyDataElement targetParent) {
  try {
    AssociationsVector newVector = new AssociationsVector(targetParent, targetParent.getMyTree());
    // Prints the stack trace and returns null if building the new vector fails.
    return clone(targetParent, newVector);
  }
  catch (Exception e) {
    e.printStackTrace();
  }
  return null;
}
}
