/*
 * Wraps one ASSO record of the JDOM-backed tree, linking its owner to an associated individual,
 * with TYPE and RELA text and optional notes and source citations. Each accessor builds a fresh
 * wrapper around the current element on every call, so nothing is cached between calls.
 * findMatchingElement compares these parts against another Associations, and fetchViewPanels lays
 * them out as nested panels between initRecursionLevel and restoreRecursionLevel. The recursion
 * counter and the icon are static, so every Associations instance shares them.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class Associations extends GenealogyDataElement {

  /**
   * Serves as the JDOM element name and as the tree-element type name; AssociationsVector uses it
   * when it pairs each entry with its individual.
   */
  public static String name = "ASSO";
  private static String label = "Associations";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;

  public Associations(GenealogyDataElement parent, FamTree atree) {
    super(null, parent, atree);
  }

  /**
   * The element is attached before init reads it under this class's name and label. The number is
   * the entry's position among its siblings; AssociationsVector passes its running count, starting
   * at 0.
   */
  public Associations(int number, Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
    super(null, parent, atree);
    setElement(element);
    init(element, getJDOMName(), getLabel());
    setItemNumber(number);
  }

  ImageIcon getMyTypeIcon(){ return myTypeIcon; }
  protected void setMyTypeIcon(ImageIcon anIcon){ myTypeIcon = anIcon; }

  public String getLabel() {
    return label;
  }

  public String getJDOMName() {
    return name;
  }

  /**
   * With a backing element, the referenced individual is resolved through the tree. Without one, a
   * blank Individual owned by this association is built so callers can still show it or fill it
   * in. Either way the result is tagged Individual.name.
   */
  public GenealogyTreeElement getAssociate() throws Exception {
    Individual associate = null;
    if (getElement() != null) {
      Element family;
      family = getMyTree().getReference(getElement());
      associate = new Individual(family, this, getMyTree());
    } else {
      associate = new Individual(this, getMyTree());
    }
    return new GenealogyTreeElement(associate, Individual.name);
  }

  public GenealogyDataElement_Text  getType() throws Exception {
    String name = "TYPE";
    String label = "Type";
    return new GenealogyDataElement_Text(this, name, label, false);
  }


  public GenealogyDataElement_Text  getRelationship() throws Exception {
    String name = "RELA";
    String label = "Relationship";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  public SourceCitationVector getSourceCitations() throws Exception {
    return SourceCitationVector.getSourceCitations(this, myTree);
  }

  public NotesVector getNotes() throws Exception {
    return NotesVector.getNotes(this, myTree);
  }

  /**
   * findMatchingElement
   *
   * @param associationsNameToSearch GenealogyElement
   * @return MatchedDataElement
   */
  public MatchedDataElement findMatchingElement(GenealogyElement associationsNameToSearch, boolean deepSearch) throws MatchFailed, Exception {
    // The argument must be an Associations; any other type fails here with ClassCastException.
    Associations associationsToSearch = (Associations) associationsNameToSearch;
    MatchedDataElement result = new MatchedDataElement(associationsToSearch, myTree, 0, 0);
    compareElements(associationsToSearch.getAssociate(), getAssociate(), deepSearch, result);
    compareElementsText(associationsToSearch.getType(), getType(), result);
    compareElementsText(associationsToSearch.getRelationship(), getRelationship(), result);
    // handle notes and sourcecitations if preference so set
    if (Merge.getPreferenceManager().isCompareNotes()) {
        compareVectors(associationsToSearch.getNotes(), getNotes(), deepSearch, result);
    }
    if (Merge.getPreferenceManager().isCompareSourceCitations()) {
        compareVectors(associationsToSearch.getSourceCitations(), getSourceCitations(), deepSearch, result);
    }
    return result;
  }

  /**
   * fetchViewPanels looks like this
   * <ASSO>
       <ASSO.label />
       <Individual />
       <TYPE />
       <RELA />
       <Notes />
       <SourceCitations />
       <PROP@9 />
   * </ASSO>
   * @param nestLevel int
   * @param stop boolean
   * @param showEmptyPanels boolean
   * @param result GenealogyViewPanels
   * @throws Exception
   */
  public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result) throws Exception {
    // each part can be considered to be 1 panel or expandable tree as it were
    // first check for recursion
    initRecursionLevel();
    // associations.individual can be circular
    GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
    // A true return means this association was handled as a recursive reference, so no further
    // panels are added for it.
    if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels)) {
      return;
    }
    GenealogyViewElement myPanel  =
        new GenealogyViewElement(treeElement, nestLevel, false, true, false, true);
    myPanel.addLabel(getLabel(), this);
    result.add(myPanel);
    // Child panels sit one level below the label panel, in the order associate, type,
    // relationship, notes, citations, extensions.
    nestLevel++;
    result.addViewPanels(getAssociate(), nestLevel, showEmptyPanels);
    result.addViewPanel(getType(), nestLevel);
    result.addViewPanel(getRelationship(), nestLevel);
    result.addViewPanels(getNotes(), nestLevel, showEmptyPanels);
    result.addViewPanels(getSourceCitations(), nestLevel, showEmptyPanels);
    result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
    restoreRecursionLevel();
  }

  public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
    Element newElement;
    // A null element yields a blank association under the parent. Otherwise the element is
    // deep-copied and appended to the parent's element before it is wrapped, with item number 0.
    if (element == null) {
      return (GenealogyElement) new Associations(parent, parent.myTree);
    } else {
      newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new Associations(0, newElement, parent, parent.myTree);
    }
  }

  /**
   * Left empty because an association holds no value of its own; its content lives in the TYPE and
   * RELA children and in the reference.
   */
  public void setValue(String value) {
  }

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  }

  public void setClassRecursionLevel(int i) {
    classRecursionLevel = i;
  }

  /**
   * toString
   *
   * @return String
   */
  public String toString() {
    return getLabelPrefix() + label;
  }

}
