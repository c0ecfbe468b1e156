/*
 * Wraps one NAME element of a genealogy record. It exposes the element's own text as the full name
 * and its child parts as text wrappers: prefix, given name, nickname, surname prefix, surname and
 * suffix. Notes and source citations are exposed as vectors. findMatchingElement compares every
 * part of another PersonalName into one shared MatchedDataElement. fetchViewPanels lays out a
 * header panel followed by one nested panel per part. toString strings the parts together for
 * display. A static recursion counter, shared by all instances, is bracketed around panel building
 * by initRecursionLevel and restoreRecursionLevel.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class PersonalName extends GenealogyDataElement {
  public static String name="NAME";
  private static String label="Personal Name";
  private static int classRecursionLevel=0; //Recursion depth shared by all elements of this type
  static ImageIcon myTypeIcon;	//Icon image, same for all elements of same type

  /**
   * Builds an instance with no backing element and skips init. toString then returns only the
   * label. clone uses this form when it has no source element, and
   * PersonalNamesVector.getPersonalNames uses it as a placeholder entry.
   */
  public PersonalName(GenealogyDataElement parent,
                      FamTree atree) throws Exception {
    super((Element)null,parent,atree);
  } //End empty constructor

  /**
   * Wraps an existing element, passing it with this type's tag and label to the inherited init.
   */
  public PersonalName(Element element,
                      GenealogyDataElement parent,
                      FamTree atree) throws Exception {
    super(element,parent,atree);
    init(element,
         getJDOMName(),
         getLabel());
  } //End normal constructor

  ImageIcon getMyTypeIcon() {
    return myTypeIcon;
  }

  protected void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  }

  /**
   * Each part accessor builds a new text wrapper on every call, from a child tag, a display label
   * and a false flag. Callers therefore get a fresh object each time rather than a cached one.
   */
  public GenealogyDataElement_Text getPrefix() {
    String name="NPFX";
    String label="Prefix";
    return new GenealogyDataElement_Text(this,name,label,false);
  } //End method getPrefix()

  public GenealogyDataElement_Text getGivenName() {
    String name="GIVN";
    String label="Given Name";
    return new GenealogyDataElement_Text(this,name,label,false);
  } //End method getGivenName()

  public GenealogyDataElement_Text getSurNamePrefix() {
    String name="SPFX";
    String label="Sur Name Prefix";
    return new GenealogyDataElement_Text(this,name,label,false);
  } //End method getSurNamePrefix()

  public GenealogyDataElement_Text getSurName() {
    String name="SURN";
    String label="Sur Name";
    return new GenealogyDataElement_Text(this,name,label,false);
  } //End method getSurName()

  public GenealogyDataElement_Text getNickName() {
    String name="NICK";
    String label="Nick Name";
    return new GenealogyDataElement_Text(this,name,label,false);
  } //End method getNickName()

  public GenealogyDataElement_Text getSuffix() {
    String name="NSFX";
    String label="Suffix";
    return new GenealogyDataElement_Text(this,name,label,false);
  } //End method getSuffix()

  /**
   * Unlike the part accessors, this uses this element's own NAME tag and passes true.
   */
  public GenealogyDataElement_Text getPersonalName() {
    GenealogyDataElement_Text value=
      new GenealogyDataElement_Text(
        this,getJDOMName(),getLabel(),true);
    return value;
  } //End method getPersonalName()

  public SourceCitationVector getSourceCitations() throws Exception {
    return SourceCitationVector.getSourceCitations(this,myTree);
  } //End method getSourceCitations()

  public NotesVector getNotes() throws Exception {
    return NotesVector.getNotes(this,myTree);
  } //End method getNotes()

  /**
   * Only the full name and the given name decide pass or fail. A match on either sets firstMatch.
   * mustMatch is set from firstMatch only when the surname also matches, so it is never true while
   * firstMatch is false. Example: same given name but different surnames gives firstMatch true,
   * and the match passes. Only the surname matching leaves both flags false, which throws under a
   * deep search.
   */
  public MatchedDataElement findMatchingElement(GenealogyElement personalNameToSearch,
      boolean deepSearch) throws MatchFailed {
    PersonalName personalName=
      (PersonalName)personalNameToSearch;
    boolean mustMatch=false;
    boolean firstMatch=false;
    // Created before any comparison so that every compareElementsText and compareVectors call adds
    // to the same record.
    MatchedDataElement result=new MatchedDataElement(personalName,myTree,0,0);
    if (GenealogyDataElement.compareElementsText(
      personalName.getPersonalName(),getPersonalName(),result))
      firstMatch=true; //Something in the name matches
    if (GenealogyDataElement.compareElementsText(
      personalName.getGivenName(),getGivenName(),result))
      firstMatch=true; //Something in the name matches
    if (GenealogyDataElement.compareElementsText(
      personalName.getSurName(),getSurName(),result))
      mustMatch=firstMatch; //Something in the name matches
    // Nickname, prefix, suffix and surname prefix still feed the result, but they never change the
    // pass/fail flags.
    GenealogyDataElement.compareElementsText(
      personalName.getNickName(),getNickName(),result);
    GenealogyDataElement.compareElementsText(
      personalName.getPrefix(),getPrefix(),result);
    GenealogyDataElement.compareElementsText(
      personalName.getSuffix(),getSuffix(),result);
    GenealogyDataElement.compareElementsText(
      personalName.getSurNamePrefix(),getSurNamePrefix(),result);
    // Each vector comparison runs only when its Merge preference is on. A MatchFailed thrown here
    // is swallowed, so a citation or note mismatch does not fail the name match. Any other
    // exception is printed and matching carries on.
    try {
      if (Merge.getPreferenceManager().isCompareSourceCitations()) {
        GenealogyDataElement.compareVectors(
          personalName.getSourceCitations(),getSourceCitations(),deepSearch,result);
      } //End VECTOR comparison code
      if (Merge.getPreferenceManager().isCompareNotes()) {
        GenealogyDataElement.compareVectors(
          personalName.getNotes(),getNotes(),deepSearch,result);
      } //End PREFERENCE-recognition if test
    } catch (MatchFailed mf) {} //Matched failed
    catch (Exception e) {
      e.printStackTrace();
    }
    // A failing shallow search still returns its partial result. Only a deep search turns it into
    // a MatchFailed that carries that result.
    if (!(mustMatch || firstMatch)) {
      if (deepSearch)
        throw new MatchFailed(result);
    } //End identifying whether we can start a match report
    return result;
  } //End method findMatchingElement()


  public void fetchViewPanels(
    int nestLevel,
    boolean stop,
    boolean showEmptyPanels,
    boolean showRefedRecords,
    GenealogyViewPanels result) throws Exception {
    // Must be paired with restoreRecursionLevel at the end, since the recursion counter is static
    // and shared by every PersonalName.
    initRecursionLevel(); //Begin a recursion block -- if a recursion exists
    GenealogyTreeElement treeElement=
      new GenealogyTreeElement(this,this.getJDOMName());
    // A true return means the recursive view took over, and nothing else is added.
    if (result.addRecursiveViewPanels(
        treeElement,
        nestLevel,
        stop,
        false, //Don't show single panel if no recursion
        false, //References cannot be added
        showEmptyPanels))
      return; //Detected recursion -- graph done
    GenealogyViewElement myPanel= //Fetch the special nicked-up container
      new GenealogyViewElement(
        treeElement,
        nestLevel,
        false,
        false,
        true, //Add the panel to the table when this is done
        true);
    myPanel.addLabel(this.getLabel(),this);
    result.add(myPanel);
    // The child panels sit one level below the header, in this order: prefix, given, nick, surname
    // prefix, surname, suffix, then notes, citations and extensions.
    nestLevel+=1;
    result.addViewPanel(this.getPrefix(),nestLevel);
    result.addViewPanel(this.getGivenName(),nestLevel);
    result.addViewPanel(this.getNickName(),nestLevel);
    result.addViewPanel(this.getSurNamePrefix(),nestLevel);
    result.addViewPanel(this.getSurName(),nestLevel);
    result.addViewPanel(this.getSuffix(),nestLevel);
    result.addViewPanels(this.getNotes(),nestLevel,showEmptyPanels);
    result.addViewPanels(this.getSourceCitations(),nestLevel,showEmptyPanels);
    result.addViewPanels(this.getProprietaryExtensions(),nestLevel,showEmptyPanels);
    restoreRecursionLevel();
  } //End method fetchViewPanels()

  /**
   * With no element, this returns the label alone. Otherwise it writes the full name, then the
   * parts inside " {" and " }", skipping any null part and bracketing the nickname. Any exception
   * while reading values falls back to the inherited toString.
   */
  public String toString() {
    String retval=this.getLabel();
    if (this.getElement()==null)
      return retval; //Cannot create the name
    retval="";
    try {
      String name;
      name=this.getPersonalName().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      retval+=" {";
      name=this.getPrefix().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      name=this.getGivenName().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      String nick=this.getNickName().getEditableValue().getStringValue();
      if (nick!=null)
        //Nick name is shown in square brackets
        retval=appendWithSpace(retval,"["+nick+"]");
      name=this.getSurNamePrefix().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      name=this.getSurName().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      name=this.getSuffix().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      retval+=" }";
      return retval;
    } catch (Exception e) {}
    return super.toString();
  } //End redefined method toString()

  /**
   * Builds exactly the same text as toString, with the same parts in the same order.
   */
  public String toStringLastFirst() {
    String retval=this.getLabel();
    if (this.getElement()==null)
      return retval; //Cannot create the name
    retval="";
    try {
      String name;
      name=this.getPersonalName().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      retval+=" {";
      name=this.getPrefix().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      name=this.getGivenName().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      String nick=this.getNickName().getEditableValue().getStringValue();
      if (nick!=null)
        //Nick name is shown in square brackets
        retval=appendWithSpace(retval,"["+nick+"]");
      name=this.getSurNamePrefix().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      name=this.getSurName().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      name=this.getSuffix().getEditableValue().getStringValue();
      if (name!=null)
        retval=appendWithSpace(retval,name);
      retval+=" }";
      return retval;
    } catch (Exception e) {}
    return super.toString();
  } //End method toStringLastFirst()

  public String getLabel() {
    return label;
  }

  public String getJDOMName() {
    return name;
  }

  /**
   * A null element yields an empty, unattached PersonalName. Otherwise the JDOM element is
   * deep-copied and the copy is added under the parent's element before wrapping, so the parent
   * must already have an element.
   */
  public GenealogyElement clone(Element element,
                                 GenealogyDataElement parent) throws Exception {
    if (element==null) {
      return new PersonalName(parent,parent.myTree);
    }

    Element newElement=(Element)element.clone();
    parent.getElement().addContent(newElement);
    return new PersonalName(newElement,parent,parent.myTree);
  }

  /**
   * Ignores the given value.
   */
  public void setValue(String value) {}

  public int getClassRecursionLevel() {
    return classRecursionLevel;
  } //End method getClassRecursionLevel()

  public void setClassRecursionLevel(int i) {
    classRecursionLevel=i;
  }
} //End class PersonalName
