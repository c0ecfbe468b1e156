/*
 * Wraps one ordinance record in a JDOM element and exposes its status, date, temple and place
 * texts, a FAMC family link, source citations and notes as model objects. The same getters serve
 * two paths. findMatchingElement compares this record with another of the same class.
 * fetchViewPanels builds a header panel with every child one level below it. The family link
 * always yields a tree element, even when no FAMC child exists. The icon and the recursion depth
 * are static, so all instances share them.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * A class that contains LDS ordinance data
 */

public class LDSChildSealing extends GenealogyDataElement {
  /**
   * Element name returned by getJDOMName and used for the tree node in fetchViewPanels. It is
   * non-final, so a reassignment reaches every instance.
   */
  public static String name = "SLGC";
  private static String label = "LDS Child Sealing";
  /**
   * One counter shared by all LDSChildSealing objects, reachable only through the get/set pair
   * below.
   */
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;

  public LDSChildSealing(GenealogyDataElement parent, FamTree atree) {
    // clone uses this constructor when there is no element to copy.
    super(null, parent, atree);
  }

  public LDSChildSealing (Element element, GenealogyDataElement myParent, FamTree myTree) {
    super(element, myParent, myTree);
  }
   
  ImageIcon getMyTypeIcon() {
    return myTypeIcon;
  }

  protected void setMyTypeIcon (ImageIcon anIcon) {
    myTypeIcon = anIcon;
  }

  /**
   * A new wrapper for the STAT child is built on every call; callers never share an instance.
   */
  public GenealogyDataElement_Text getStatus() throws Exception {
    String name = "STAT";
    String label = "LDS Child Sealing Date Status";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  public GenealogyDataElement_Text getDate () throws Exception {
    String name = "DATE";
    String label = "Date LDS Ord";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  public GenealogyDataElement_Text getTemple () throws Exception {
    String name = "TEMP";
    String label = "Temple Code";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  public GenealogyDataElement_Text getPlace() throws Exception {
    String name = "PLAC";
    String label = "Place Living Ordinance";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
   * The family link is looked up under FAMC on each call.
   */
  public GenealogyTreeElement getMyParentsFamily() throws Exception {
    String label = "FAMC";
    Element family = findElement(label);
    // When the link exists, the Family wraps the found element. Otherwise a Family without an
    // element is built on the same tree. Either way a non-null tree element labelled FAMC is
    // returned, so matching and display never meet null here.
    if (family != null)
      return new GenealogyTreeElement(new Family(family, this, myTree), label);
    else
      return new GenealogyTreeElement(new Family(this, myTree), label);
  }

  public SourceCitationVector getSourceCitations () throws Exception {
    return SourceCitationVector.getSourceCitations(this, myTree);
  }

  public NotesVector getNotes() throws Exception {
    return NotesVector.getNotes(this, myTree);
  }

  public String getLabel() {
    return label;
  }

  public String getJDOMName() {
    return name;
  }

     // Determine if the two elements match
   public MatchedDataElement findMatchingElement(GenealogyElement ge, boolean deepSearch)
     throws Exception {
     // ge must be an LDSChildSealing; a different type throws ClassCastException before anything
     // is compared.
     LDSChildSealing ldsBatism = (LDSChildSealing)ge;
     MatchedDataElement result =
         new MatchedDataElement(ldsBatism, myTree, 0,0);

     // Steps run in order: the four text fields, the parents' family, then citations and notes if
     // enabled. A MatchFailed from any step skips the rest, and the partly built result is
     // returned.
     try {
         GenealogyDataElement.compareElementsText(
             ldsBatism.getStatus(), getStatus(),
             result);
         GenealogyDataElement.compareElementsText(
             ldsBatism.getDate(), getDate(),
             result);
         GenealogyDataElement.compareElementsText(
             ldsBatism.getTemple(), getTemple(),
             result);
         GenealogyDataElement.compareElementsText(
             ldsBatism.getPlace(), getPlace(),
             result);
         // Unlike the text fields, the family comparison receives deepSearch, so the caller's
         // setting controls how far it descends.
         GenealogyDataElement.compareElements(
             ldsBatism.getMyParentsFamily(),
             getMyParentsFamily(),
             deepSearch, result);

         if ((Merge.getPreferenceManager()).isCompareSourceCitations())
             GenealogyDataElement.compareVectors(
                 ldsBatism.getSourceCitations(),
                 getSourceCitations(),
                 deepSearch, result);
         if ((Merge.getPreferenceManager()).isCompareNotes())
             GenealogyDataElement.compareVectors(
                 ldsBatism.getNotes(),
                 getNotes(), deepSearch, result);
     } catch (MatchFailed matchFailed) {
         // ignore
       }

     return result;
   }

  public void fetchViewPanels(int nestLevel, boolean isPartOfMyParent,
                              boolean limitNestLevel, boolean refFamsFetchSpouses,
                              GenealogyViewPanels result) throws Exception {

    // This is balanced by restoreRecursionLevel at the end. If addRecursiveViewPanels reports
    // true, the method returns without adding this record's panels.
    initRecursionLevel();
    GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
    if (result.addRecursiveViewPanels(treeElement, nestLevel, isPartOfMyParent, false,
                                      true, limitNestLevel))
       return;

    GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true,
                                                            false, true);
    myPanel.addLabel(getLabel(), this);
    result.add(myPanel);
    // Everything below is one level deeper than the header. For example, header level 1 gives text
    // fields, family, citations, notes and extensions at level 2.
    nestLevel++;
    
    result.addViewPanel(getStatus(), nestLevel);
    result.addViewPanel(getDate(), nestLevel);
    result.addViewPanel(getTemple(), nestLevel);
    result.addViewPanel(getPlace(), nestLevel);

    // The family goes through the limit-aware addViewPanels, like the vectors, rather than
    // addViewPanel.
    result.addViewPanels(getMyParentsFamily(), nestLevel, limitNestLevel);

    result.addViewPanels(getSourceCitations(), nestLevel, limitNestLevel);
    result.addViewPanels(getNotes(), nestLevel, limitNestLevel);

    // Do the proprietary extensions        
    result.addViewPanels(getProprietaryExtensions(), nestLevel, limitNestLevel);
        
    restoreRecursionLevel();
  }

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  }

  public void setClassRecursionLevel(int level) {
    classRecursionLevel = level;
  }

  public String toString() {
    return getLabelPrefix()+label;
  }

  public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
    // parent is dereferenced in both branches and must not be null. A null element gives an empty
    // sealing record on the parent's tree.
    if (element == null) {
      return new LDSChildSealing(parent, parent.myTree);
    } else {
      // The deep JDOM copy is attached under the parent's element first, then wrapped, so the
      // clone sits inside the parent's document.
      Element newElement = (Element)element.clone();
      (parent.getElement()).addContent(newElement);
      return new LDSChildSealing(newElement, parent, parent.myTree);
    }
  }
  
  public void setValue(String fn) throws Exception {}
}
