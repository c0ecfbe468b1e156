package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * A source call number together with its source media type
 */
public class SourceCallNumber extends GenealogyDataElement {

  static public String name="CALN";
  private static String label="Source Call Number";
  private static int classRecursionLevel=0;

  // static so all instances of this class share the same icon
  static ImageIcon myTypeIcon;

  public SourceCallNumber(GenealogyDataElement parent,FamTree atree) throws Exception {
    super(null,parent,atree);
  }

  public SourceCallNumber(Element element,GenealogyDataElement parent,FamTree myTree) throws Exception {
    super(element,parent,myTree);
    init(element,getJDOMName(),getLabel());
  }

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
  protected void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  }
  
  public GenealogyDataElement_Text getSourceCallNumber() {
    // The call number is the text under this element's own CALN tag.
    GenealogyDataElement_Text sourceCallNumber=new GenealogyDataElement_Text(this,getJDOMName(),getLabel(),true);
    return sourceCallNumber;
  }

  public GenealogyDataElement_Text getSourceMediaType() {
  	// These locals shadow the static fields. getJDOMName() and getLabel() still return the CALN
  	// values.
  	String name="MEDI";
  	String label="Source Media Type";
  	return new GenealogyDataElement_Text(this,name,label,false);
  }
  
  /**
   * label used in GUI
   */
  public String getLabel() {
    return label;
  }

  /**
   * JDOM Element tag
   */
  public String getJDOMName() {
    return name;
  }

  /**
   * finds 0 or more matchs for a given SourceCallNumber
   * @param sourceCallNumbersToSearch the SourceCallNumber to search for, the pivot
   * @return result MatchedDataElement
   */
  public MatchedDataElement findMatchingElement(GenealogyElement sourceCallNumbersToSearch,boolean deepSearch) throws MatchFailed,Exception {
    SourceCallNumber sourceCallNumber=(SourceCallNumber)sourceCallNumbersToSearch; // will throw exception if semantically wrong
    // super.findMatchingElement is not called. The score starts at 0,0 and is fed only by the call
    // number and the media type.
    MatchedDataElement result=new MatchedDataElement(sourceCallNumber,myTree,0,0);
    GenealogyDataElement.compareElementsText(sourceCallNumber.getSourceCallNumber(),getSourceCallNumber(),result);
    GenealogyDataElement.compareElementsText(sourceCallNumber.getSourceMediaType()  ,getSourceMediaType()  ,result);
    return result;
  }

  /**
   * fetch the view panels for this GenealogyDataElement into result:
   * a container panel followed by the call number, media type and proprietary extensions
   */
  public void fetchViewPanels(int nestLevel,boolean stop,boolean showEmptyPanels,boolean showRefedRecords,GenealogyViewPanels result) throws Exception {
    // initRecursionLevel and restoreRecursionLevel bracket the body. An exception in between skips
    // the restore.
    initRecursionLevel();

    // declare the containers views
    GenealogyTreeElement treeElement=new GenealogyTreeElement(this,getJDOMName());
    // The container sits at the caller's nestLevel, and its fields sit one level deeper.
    GenealogyViewElement myPanel=new GenealogyViewElement(treeElement,nestLevel,false,true,false,true);
    myPanel.addLabel(getLabel(),this);
    result.add(myPanel);
    nestLevel++;

    // add the actual attribute views
    result.addViewPanel(getSourceCallNumber(),nestLevel);
    result.addViewPanel(getSourceMediaType(),nestLevel);
    // Proprietary extensions follow the two fields. showEmptyPanels is passed only to them here.
    result.addViewPanels(getProprietaryExtensions(),nestLevel,showEmptyPanels);
    restoreRecursionLevel();
  }


  /**
   * need to implement this method for each genealogy type element
   */
  public GenealogyElement clone(Element element,GenealogyDataElement parent) throws Exception {
    // A null element gives an empty instance. Otherwise a deep copy is attached to the parent's
    // element before wrapping.
    if(element==null) {
      return new SourceCallNumber(parent,parent.myTree);
    }
    Element newElement=(Element)element.clone();
    parent.getElement().addContent(newElement);
    return new SourceCallNumber(newElement,parent,parent.myTree);
  }

  public void setValue(String value) {
    // can't set value, instances of this class should never actually use this one
  }

  public int getClassRecursionLevel() { return classRecursionLevel; }
  public void setClassRecursionLevel(int i) { classRecursionLevel=i; }

}
