package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * Root data element with no JDOM element, label or name
 */
public class Root extends GenealogyDataElement {

  private static int classRecursionLevel=0;
  static ImageIcon myTypeIcon;

  /**
   * The element argument is ignored. The superclass always receives a null element and a null
   * parent.
   */
  public Root(Element element,FamTree atree) {
    super(null,null,atree);
  }

  /**
   * Can not find matching sets of Root's
   */
  public MatchedDataElement findMatchingElement(GenealogyElement treeToSearch,boolean deepSearch) throws Exception {
    // A Root cannot be matched, displayed or cloned. Callers that walk the tree must stop before
    // reaching it, or these methods throw.
    throw new Exception("Illegal Attempt made to find a Root Data Element");
  }

  /**
   * Label and JDOM name are null because a root has no element of its own.
   */
  public String getLabel() {
    return null;
  }

  public String getJDOMName() {
    return null;
  }

  /**
   * cannot use this method
   */
  public void fetchViewPanels(int nestLevel,boolean stop,boolean showEmptyPanels,boolean showRefedRecords,GenealogyViewPanels result) throws Exception {
    throw new Exception("Illegal Attempt made to fetch a Root Data Element View Panel");
  }


  /**
   * can't clone root
   */
  public GenealogyElement clone(Element element,GenealogyDataElement parent) throws Exception {
    throw new Exception("Cannot clone Root");
  }

  public void setValue(String value) {
    // can't set roots value
  }

  /**
   * The recursion level and the icon are both static and shared by every Root.
   */
  public int getClassRecursionLevel() { return classRecursionLevel; }

  public void setClassRecursionLevel(int i) { classRecursionLevel=i; }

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
  void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  }

}
