/*
 * Represents a BIRT event that can also point at the family the person was born into, through a
 * FAMC child. findMatchingElement extends the inherited event match with a comparison of those
 * parent families. fetchViewPanels shows the family, then the general event panels, then
 * extensions, bracketed by initRecursionLevel and restoreRecursionLevel. The recursion counter and
 * icon are static and shared by all Birth instances.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Birth extends GenealogyDataElement_With_Events {

  public static String name = "BIRT";
  private static String label1 = "Birth";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;

  public Birth(GenealogyDataElement parent, FamTree myTree) throws Exception {
    super(null, parent, myTree);
    return;
  }

  public Birth(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
    super(element, parent, atree);
    init(element, getJDOMName(), getLabel());
  }

  ImageIcon getMyTypeIcon() {
    return myTypeIcon;
  }

  protected void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon = anIcon;
  }

  public String getLabel() {
    return label1;
  }

  public String getJDOMName() {
    return name;
  }

  /**
   * Looks up the FAMC child. If it exists, the Family is built from that element; if not, a blank
   * Family owned by this birth is made. Either way the caller gets a tree element tagged FAMC.
   */
  public GenealogyTreeElement getMyParentsFamily() throws Exception {
    Family family_ref;
    Family family_nonRef;
    String label = "FAMC";
    Element family = findElement(label);
    if (family!=null) {
        family_ref = new Family(family, this, myTree);
        return new GenealogyTreeElement(family_ref, label);
    }  else {
        family_nonRef = new Family(this, myTree);
        return new GenealogyTreeElement(family_nonRef, label);
    }
  }

  // override
  public MatchedDataElement findMatchingElement(GenealogyElement birthToSearch, boolean deepSearch) throws Exception
  {
    Birth birth = null;
    birth = (Birth) birthToSearch;
    // match on default base element details
    MatchedDataElement result = super.findMatchingElement(birthToSearch, deepSearch);
    // add attributes ( includes attributes of Parents)
    try{
       // A MatchFailed on the parents' family is swallowed, so the base event match already in
       // result is still returned. Other exceptions are printed and likewise ignored.
       compareElements(birth.getMyParentsFamily(), this.getMyParentsFamily(), deepSearch, result);
    } catch (MatchFailed mf){ // not fatal
    } catch (Exception e){ System.out.println("Problem at" + e); e.printStackTrace(); }

    return result;
  }

  public void fetchViewPanels(int nestLevel, boolean showEmptyPanels, GenealogyViewPanels result) throws Exception {
    initRecursionLevel();
    GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
    // A true return means this birth was handled as a recursive reference, so none of its child
    // panels are added.
    if (result.addRecursiveViewPanels(treeElement, nestLevel, false, false, true, showEmptyPanels)) {
      return;
    }
    GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, false, true);
    myPanel.addLabel(getLabel(), this);
    result.add(myPanel);
    nestLevel++;

    // Child panels sit one level deeper: parents' family first, then the shared event fields, then
    // proprietary extensions.
    result.addViewPanels(getMyParentsFamily(), nestLevel, showEmptyPanels);
    fetchViewPanelsForGeneralEvents(nestLevel, result, showEmptyPanels);
    result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
    restoreRecursionLevel();
  }

  public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
    Element newElement;
    // A null element gives a blank birth. Otherwise a deep copy is appended under the parent's
    // element and wrapped.
    if (element == null) {
      return (GenealogyElement) new Birth(parent, parent.myTree);
    } else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new Birth(newElement, parent, parent.myTree);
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
