/*
 * Wraps one ordinance record held in a JDOM element and exposes its status, date, temple and place
 * sub-fields, source citations and notes as model objects. The four text getters feed two paths.
 * findMatchingElement compares this record field by field with another record of the same class.
 * fetchViewPanels lays out a header panel with the children one level below it. The icon and the
 * recursion depth are static, so all instances of the class share one value of each.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * A class that contains LDS ordinance data
 */

public class LDSBatism extends GenealogyDataElement {
  /**
   * Element name returned by getJDOMName, which also names the tree node built in fetchViewPanels.
   * It is public and non-final, so reassigning it changes the name for every instance at once.
   */
  public static String name = "BAPL";
  private static String label = "LDS Batism";
  /**
   * Private, so it is reached only through getClassRecursionLevel and setClassRecursionLevel.
   * Being static, one counter serves every LDSBatism instance.
   */
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;
          
  public LDSBatism(GenealogyDataElement parent, FamTree atree) {
    // This is the form clone uses when it has no element to copy.
    super(null, parent, atree);
  }

  public LDSBatism (Element element, GenealogyDataElement myParent, FamTree myTree) {
   super(element, myParent, myTree);
  }
  
  ImageIcon getMyTypeIcon() {
    return myTypeIcon;
  }

  protected void setMyTypeIcon (ImageIcon anIcon) {
    myTypeIcon = anIcon;
  }

  /**
   * Each call builds a fresh wrapper for the STAT child and nothing is cached, so
   * findMatchingElement and fetchViewPanels each work on their own instance.
   */
  public GenealogyDataElement_Text getStatus() throws Exception {
    String name = "STAT";
    String label = "LDS Baptism Date Status";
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
     // The cast requires ge to be an LDSBatism; any other type throws ClassCastException before
     // any comparison runs.
     LDSBatism ldsBatism = (LDSBatism)ge;
     MatchedDataElement result =
         new MatchedDataElement(ldsBatism, myTree, 0,0);

     // Fields are compared in order: status, date, temple, place, then citations and notes. If any
     // step throws MatchFailed, the later steps are skipped and the partly filled result is still
     // returned, not the exception.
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

         // Both preferences are read at call time, so changing them affects the next comparison
         // without rebuilding anything.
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

    // This call pairs with restoreRecursionLevel at the end. When addRecursiveViewPanels returns
    // true, the method returns at once and adds no panels for this record.
    initRecursionLevel();
    GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
    if (result.addRecursiveViewPanels(treeElement, nestLevel, isPartOfMyParent, false,
                                      true, limitNestLevel))
       return;

    GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true,
                                                            false, true);
    myPanel.addLabel(getLabel(), this);
    result.add(myPanel);
    // Children sit one level below the header. For example, a record shown at level 2 puts its
    // status, date, temple, place, citations, notes and extensions at level 3.
    nestLevel++;
    
    result.addViewPanel(getStatus(), nestLevel);
    result.addViewPanel(getDate(), nestLevel);
    result.addViewPanel(getTemple(), nestLevel);
    result.addViewPanel(getPlace(), nestLevel);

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
    // Both branches read parent.myTree, so parent must not be null. With no element, an empty
    // record is created on the parent's tree.
    if (element == null)
      return new LDSBatism(parent, parent.myTree);
    else {
      // JDOM's clone is a deep copy. The copy is appended under the parent's element before it is
      // wrapped, so the new record belongs to the parent's document.
      Element newElement = (Element)element.clone();
      (parent.getElement()).addContent(newElement);
      return new LDSBatism(newElement, parent, parent.myTree);
    }
  }
  
  public void setValue(String fn) throws Exception {}
}
