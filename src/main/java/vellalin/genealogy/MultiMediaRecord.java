/*
 * Wraps an OBJE element of the JDOM tree as a multimedia record, with its FORM, TITL, BLOB, RIN,
 * notes, user reference numbers and change date built on demand as child wrappers over that
 * element. The same child getters feed three paths: findMatchingElement compares them with another
 * record, gating some comparisons on matching preferences; fetchViewPanels lays them out as nested
 * display panels; and toString builds a label. getMultimediaRecord decides whether a nested OBJE
 * is inline or must be fetched from the tree as a reference. The display recursion counter and the
 * type icon are static and so shared by every record.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class MultiMediaRecord extends GenealogyDataElement {
  /**
   * Element name passed to init and searched for by getMultimediaRecord; MultiMediaReference uses
   * the same name, so the two classes are told apart by how they are constructed, not by the tag.
   */
  public static String name = "OBJE"; //$NON-NLS-1$
  private static String label = "Multimedia Record"; //$NON-NLS-1$

  /**
   * Static, so the level read and written through getClassRecursionLevel and
   * setClassRecursionLevel belongs to the class as a whole, not to one record.
   */
  private static int classRecursionLevel = 0;

  /**
   * Static, so setMyTypeIcon changes the icon for every record at once.
   */
  static ImageIcon myTypeIcon;

  /**
   * Creates a record with no backing element and skips init, unlike the other two constructors;
   * used for the empty cases in getMultimediaRecord and clone.
   */
  public MultiMediaRecord(GenealogyDataElement parent, FamTree atree)
      throws Exception {
    super(null, parent, atree);
  }

  public MultiMediaRecord(int number, Element element,
      GenealogyDataElement myParent, FamTree myTree) throws Exception {
    super(element, myParent, myTree);
    init(element, getJDOMName(), getLabel());
    setItemNumber(number);
  }

  /**
   * Builds a record with no parent, as used when a reference has been resolved to a top-level
   * node; the item number keeps its default.
   */
  public MultiMediaRecord(Element element, FamTree myTree) throws Exception {
    super(element, null, myTree);
    init(element, getJDOMName(), getLabel());
  }

  ImageIcon getMyTypeIcon() {
    return myTypeIcon;
  }

  protected void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon = anIcon;
  }

  /**
   * @return Returns the label.
   */
  public String getLabel() throws Exception {
    return label;
  }

  public String getJDOMName() throws Exception {
    return name;
  }

  /**
   * Each call makes a new wrapper over the FORM child and nothing is cached, so comparison and
   * display each work on their own instance.
   */
  public GenealogyDataElement_Text getForm() {
    String name = "FORM"; //$NON-NLS-1$
    String label = "Form"; //$NON-NLS-1$
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  public GenealogyDataElement_Text getTitle() {
    String name = "TITL"; //$NON-NLS-1$
    String label = "Title"; //$NON-NLS-1$
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  public GenealogyDataElement_TextString getBlob() {
    String name = "BLOB"; //$NON-NLS-1$
    String label = "MultiMedia Data"; //$NON-NLS-1$
    GenealogyDataElement_TextString blob = new GenealogyDataElement_TextString(
        this, name, label, false);
    return blob;
  }

  public GenealogyTreeElement getMultimediaRecord() throws Exception {
    // Looks up a child with the static name OBJE; the local name variables in the other getters do
    // not affect this method.
    Element multimedia = findElement(name);
    MultiMediaReference multimediaRef = null;
    MultiMediaRecord multimediaRecord = null;

    // is there an object?
    if (multimedia != null) {
      // it might be a reference
      multimediaRef = new MultiMediaReference(0, multimedia, this, myTree);
      // is it something we need to fetch?
      if (FamTree.isReference(multimedia)) {
        Element multiRef = myTree.getReference(multimedia);
        // The fetched record takes the reference wrapper as its parent, so the returned tree
        // element pairs link and resolved record.
        multimediaRecord = new MultiMediaRecord(0, multiRef, multimediaRef,
            myTree);
        multimediaRecord.setReference(true);
        return new GenealogyTreeElement(multimediaRef,
            MultiMediaReference.name, multimediaRecord, name);
      } else {
        multimediaRecord = new MultiMediaRecord(0, multimedia, this, myTree);
        multimediaRecord.setReference(false);
        return new GenealogyTreeElement(multimediaRecord, name);
      }
    } else {
      // With no OBJE child, an empty link and an empty record are returned, flagged as a reference
      // so new content is shaped as a link rather than inline data.
      multimediaRef = new MultiMediaReference(this, myTree);
      multimediaRecord = new MultiMediaRecord(multimediaRef, myTree);
      multimediaRecord.setReference(true);
      return new GenealogyTreeElement(multimediaRef, MultiMediaReference.name,
          multimediaRecord, name);
    }
  }

  public NotesVector getNotes() throws Exception {
    return NotesVector.getNotes(this, myTree);
  }

  public UserReferenceNumberVector getUserReferenceNumbers() throws Exception {
    return UserReferenceNumberVector.getUserReferenceNumbers(this, myTree);
  }

  public GenealogyDataElement_Text getAutomatedRecordId() throws Exception {
    String name = "RIN"; //$NON-NLS-1$
    String label = "Automated Record ID"; //$NON-NLS-1$
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
   * @return Change Date
   */
  public GenealogyTreeElement getChangeDate() throws Exception {
    Element changeDate = findElement(ChangeDate.name);
    // When no change date exists an empty ChangeDate is returned, so callers always get a tree
    // element and never null.
    if (changeDate != null) {
      return new GenealogyTreeElement(new ChangeDate(changeDate, this, myTree),
          ChangeDate.name);
    } else {
      return new GenealogyTreeElement(new ChangeDate(this, myTree),
          ChangeDate.name);
    }
  }

  public MatchedDataElement findMatchingElement(
      GenealogyElement multimediaRecordToSearch, boolean deepSearch)
      throws MatchFailed, Exception {

    // The argument must be a MultiMediaRecord, or this cast throws ClassCastException before any
    // comparison runs.
    MultiMediaRecord multimediaRecord = (MultiMediaRecord) multimediaRecordToSearch;

    MatchedDataElement result = new MatchedDataElement(multimediaRecord,
        myTree, 0, 0);
    // A MatchFailed from any comparison skips all later ones but is swallowed, so result keeps
    // only what the earlier comparisons wrote into it.
    try {
      GenealogyDataElement.compareElementsText(multimediaRecord.getForm(),
          getForm(), result);
      GenealogyDataElement.compareElementsText(multimediaRecord.getTitle(),
          getTitle(), result);
    	Merge.getPreferenceManager();
    	if (PreferencesManager.isCompareMultimedia()) {
          GenealogyDataElement.compareElementsText(multimediaRecord.getBlob(),
              getBlob(), result);
    	}

    	Merge.getPreferenceManager();
    	if (PreferencesManager.isCompareNotes()) {
          GenealogyDataElement.compareVectors(multimediaRecord.getNotes(),
            getNotes(), deepSearch, result);
    	}
    	Merge.getPreferenceManager();
    	if (PreferencesManager.isCompareUserReferenceNumbers()) {
          GenealogyDataElement.compareVectors(multimediaRecord
            .getUserReferenceNumbers(), getUserReferenceNumbers(), deepSearch,
            result);
    	}
    	Merge.getPreferenceManager();
    	if (PreferencesManager.isCompareAutomatedRecordIds()) {
          GenealogyDataElement.compareElementsText(multimediaRecord
            .getAutomatedRecordId(), getAutomatedRecordId(), result);
    	}
    } catch (MatchFailed f) { 
      // don't care
    }
    return result;
  }

  public void fetchViewPanels(int nestLevel, boolean stop,
      boolean showEmptyPanels, boolean showRefedRecords,
      GenealogyViewPanels result) throws Exception {
    initRecursionLevel();
    GenealogyTreeElement treeElement = new GenealogyTreeElement(this,
        getJDOMName());
    // A true result means this record is already in the panel set, so it is not expanded a second
    // time when reached again through references.
    if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false,
        true, showEmptyPanels)) {
      // we have been here before
      return;
    }
    GenealogyViewElement myPanel = new GenealogyViewElement(treeElement,
        nestLevel, false, true, false, false);

    myPanel.addLabel(getLabel(), this);
    result.add(myPanel);
    // Child fields sit one level below the record's own label panel, e.g. label at level 2 and
    // title, form and blob at level 3; the add order below is the display order.
    nestLevel++;

    result.addViewPanel(getTitle(), nestLevel);
    result.addViewPanel(getForm(), nestLevel);
    result.addViewPanel(getBlob(), nestLevel);
    result.addViewPanels(getNotes(), nestLevel, showEmptyPanels);
    result.addViewPanels(getUserReferenceNumbers(), nestLevel, showEmptyPanels);
    result.addViewPanel(getAutomatedRecordId(), nestLevel);

    result.addViewPanels(getChangeDate(), nestLevel, showEmptyPanels);
    result
        .addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
    restoreRecursionLevel();
  }

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  }

  public void setClassRecursionLevel(int l) {
    classRecursionLevel = l;
  }

  public GenealogyElement clone(Element element, GenealogyDataElement parent)
      throws Exception {
    // With no element, an empty record is attached to parent; otherwise the deep copy becomes a
    // new reference node in the parent's tree and the parent's REF attribute is pointed at its new
    // id, so the parent links to the copy instead of containing it.
    if (element == null) {
      return new MultiMediaRecord(parent, parent.myTree);
    } else {
      Element newElement = (Element) element.clone();
      String newId = parent.getMyTree().putNewReferenceNode(newElement);
      parent.getElement().setAttribute("REF", newId); // set new reference //$NON-NLS-1$
      return new MultiMediaRecord(0, newElement, parent, parent.myTree);
    }
  }

  /**
   * A record has no single value, so this does nothing.
   */
  public void setValue(String v) throws Exception {
  }

  public String toString() {
    GenealogyDataElement_Text title = this.getTitle();
    UserReferenceNumberVector urn = null;
    int count = 0;
    String mediaTitle = null;

    try {
      urn = this.getUserReferenceNumbers();
      // If reading the reference numbers throws, the trace is printed and the count stays 0, so
      // the label still builds.
      count = urn.nonEmptySize();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // With two non-empty user reference numbers this gives the prefix followed by "MultiMedia
    // Record with 2  references. ", with the title in braces appended below.
    mediaTitle = getLabelPrefix() + "MultiMedia Record with " + count + "  references. ";

    // The title is added only when the TITL wrapper reports an editable value.
    if (title.getEditableValue() != null) {
      mediaTitle = mediaTitle + "{"
          + title.getValueForALabel(this) + "}";
    }

    if ((mediaTitle == null) || mediaTitle == "")
      mediaTitle = mediaTitle + "No MultiMedia defined";

    return mediaTitle;
  }
}
