/*
 * Wraps a PLAC element whose own text is the place name, together with a FORM child, notes and
 * source citations. findMatchingElement compares form and place text into one result, then
 * compares citations and notes only when the Merge preferences ask for it. fetchViewPanels adds a
 * header and then nested panels for place, form, notes, citations and extensions, bracketed by the
 * shared static recursion counter. toString returns only the "Place" label, not the place text.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class Place extends GenealogyDataElement {
  public static String name="PLAC";
  private static String label="Place";
  private static int classRecursionLevel=0; //Recursion depth shared by all elements of this type
  static ImageIcon myTypeIcon;	//Icon image, same for all elements of same type

  public Place(GenealogyDataElement parent,FamTree atree) {
    super((Element)null,parent,atree);
  }

  public Place(Element element,
            GenealogyDataElement parent,
            FamTree atree) throws Exception {
    super(element,parent,atree);
    init(element,
         getJDOMName(),
         getLabel());
  }

  ImageIcon getMyTypeIcon() {
    return myTypeIcon;
  }

  protected void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  }

  /**
   * Passes true with this element's own tag, so the value is the PLAC text itself. getForm instead
   * reads the FORM child with false.
   */
  public GenealogyDataElement_Text getPlace() {
    GenealogyDataElement_Text place=
    new GenealogyDataElement_Text(
      this,getJDOMName(),getLabel(),true);
    return place;
  } //End method getPlace()

  public GenealogyDataElement_Text getForm() {
    String name="FORM";
    String label="Form";
    return new GenealogyDataElement_Text(this,name,label,false);
  } //End method getForm()

  public SourceCitationVector getSourceCitations() throws Exception {
    return SourceCitationVector.getSourceCitations(this,myTree);
  } //End method getSourceCitations()

  public NotesVector getNotes() throws Exception {
    return NotesVector.getNotes(this,myTree);
  } //End method getNotes()

  /**
   * Never raises a match failure itself and always returns the result. Exceptions from
   * compareVectors, including a match failure, propagate, unlike PersonalName, which catches them.
   */
  public MatchedDataElement findMatchingElement(GenealogyElement placeToSearch,
      boolean deepSearch) throws Exception {
    Place place=(Place)placeToSearch;
    MatchedDataElement result=new MatchedDataElement(place,myTree,0,0);
    GenealogyDataElement.compareElementsText(
      place.getForm(),getForm(),result);
    GenealogyDataElement.compareElementsText(
      place.getPlace(),getPlace(),result);
    // Citations and notes are each compared only when their Merge preference is enabled. Otherwise
    // they add nothing to the result.
    if (Merge.getPreferenceManager().isCompareSourceCitations())
      GenealogyDataElement.compareVectors(
        place.getSourceCitations(),getSourceCitations(),deepSearch,result);
    if (Merge.getPreferenceManager().isCompareNotes())
      GenealogyDataElement.compareVectors(
        place.getNotes(),getNotes(),deepSearch,result);
    return result;
  } //End method findMatchingElement()

  public String getLabel() {
    return label;
  }

  public String getJDOMName() {
    return name;
  }

  public void fetchViewPanels(
    int nestLevel,
    boolean stop,
    boolean showEmptyPanels,
    boolean showRefedRecords,
    GenealogyViewPanels result) throws Exception {
    // Opens the recursion block that restoreRecursionLevel closes at the end.
    initRecursionLevel(); //Begin a recursion block -- if a recursion exists
    GenealogyTreeElement treeElement=
      new GenealogyTreeElement(this,this.getJDOMName());
    // Unlike PersonalName and PhoneNumber, this passes true for references, so the recursive view
    // may include them.
    if (result.addRecursiveViewPanels(
        treeElement,
        nestLevel,
        stop,
        false, //Don't show single panel if no recursion
        true, //show references
        showEmptyPanels))
      return; //Detected recursion -- graph done
    // The header's four trailing flags are false, true, false, false, which differ from the false,
    // false, true, true that PersonalName uses.
    GenealogyViewElement myPanel= //Fetch the special nicked-up container
      new GenealogyViewElement(
        treeElement,
        nestLevel,
        false,
        true,
        false,
        false);
    myPanel.addLabel(this.getLabel(),this);
    result.add(myPanel);
    // Child panels go one level below the header: place, form, notes, citations, then proprietary
    // extensions.
    nestLevel+=1;
    result.addViewPanel(this.getPlace(),nestLevel);
    result.addViewPanel(this.getForm(),nestLevel);
    result.addViewPanels(this.getNotes(),nestLevel,showEmptyPanels);
    result.addViewPanels(this.getSourceCitations(),nestLevel,showEmptyPanels);
    result.addViewPanels(this.getProprietaryExtensions(),nestLevel,showEmptyPanels);
    restoreRecursionLevel();
  } //End method fetchViewPanels()

  /**
   * A null element yields an unattached empty Place. Otherwise the element is deep-copied and
   * appended under the parent's element before wrapping.
   */
  public GenealogyElement clone(Element element,
                                GenealogyDataElement parent) throws Exception {
    if (element==null) {
      return new Place(parent,parent.myTree);
    }

    Element newElement=(Element)element.clone();
    parent.getElement().addContent(newElement);
    return new Place(newElement,parent,parent.myTree);
  }

  public void setValue(String value) {}

  /**
   * Always the label, whether or not an element or place text exists.
   */
  public String toString() {
    String retval=this.getLabel();
    return retval;
  }

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  } //End method getClassRecursionLevel()

  public void setClassRecursionLevel(int i) {
    classRecursionLevel=i;
  }
} //End class Place
