package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * Reference link to an Individual record
 */
public class Sibling extends GenealogyDataElement {

  static public String name="INDI";
  private static String label="Sibling Link";
  private static int classRecursionLevel=0;
  private String jdomName;

  // static so all instances of this class share the same icon
  static ImageIcon myTypeIcon;

  public Sibling(GenealogyDataElement parent,FamTree aTree) {
    super(null,parent,aTree);
    // Marks this element as a link to an Individual record rather than a holder of data. Both
    // constructors set it.
    setReference(true);
  }

  public Sibling(Element link,GenealogyDataElement parent,FamTree aTree) throws Exception {
    super(null,parent,aTree);
    setElement(link);
    setReference(true);

    // the JDOM tag is taken from the link element
    jdomName=link.getName();
    init(getElement(),getJDOMName(),getLabel());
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

  public String getLabel() throws Exception {
    return label;
  }

  public String getJDOMName() throws Exception {
    return jdomName!=null?jdomName:name;
  }

  public GenealogyTreeElement getIndividual() throws Exception {
    Individual myChild=null;
    if (getElement()!=null) {
      Element child=getMyTree().getReference(getElement()); // will be null if misconstructed
      myChild=new Individual(child,this,getMyTree());
    } else {
      // With no link element, an empty Individual is built under this sibling instead.
      myChild=new Individual(this,getMyTree());
    }
    return new GenealogyTreeElement(myChild,Individual.name);
  }

  public void fetchViewPanels(int nestLevel,boolean stop,boolean showEmptyPanels,boolean showRefedRecords,GenealogyViewPanels result) throws Exception {

    // initRecursionLevel and restoreRecursionLevel bracket the body. Any panel added here sits at
    // the caller's nestLevel.
    initRecursionLevel();

    GenealogyViewElement myPanel=null;

    // An unlinked sibling still gets a panel, showing a blank Individual.
    if (getElement()==null) {
      Individual individual=new Individual(this,getMyTree());
      GenealogyTreeElement treeElement=new GenealogyTreeElement(this,getJDOMName(),individual,individual.getJDOMName());
      myPanel=new GenealogyViewElement(treeElement,nestLevel,false,false,true,true);
      myPanel.addLabel(getLabel(),this);
      result.add(myPanel);
    } else {
      // A failure building the referenced Individual is printed and swallowed. No panel is added,
      // and restoreRecursionLevel below still runs.
      try {
        Individual individual=new Individual(getMyTree().getReference(getElement()),getMyTree());
        GenealogyTreeElement individualTreeElement=new GenealogyTreeElement(this,getJDOMName(),individual,individual.getJDOMName());
        myPanel=new GenealogyViewElement(individualTreeElement,nestLevel,false,false,true,true);
        myPanel.addLabel(getLabel(),this);
        result.add(myPanel);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    restoreRecursionLevel();
  }

  public int getClassRecursionLevel() throws Exception { return classRecursionLevel; }
  public void setClassRecursionLevel(int level) throws Exception { classRecursionLevel=level; }

  public GenealogyElement clone(Element element,GenealogyDataElement parent) throws Exception {
    if (element==null) {
      return new Sibling(parent,parent.myTree);
    }
    Element newElement=(Element)element.clone();
    parent.getElement().addContent(newElement);
    return new Sibling(newElement,parent,parent.myTree);
  }

  public void setValue(String value) throws Exception {
    // not settable so can't use. Must be handled some other way
  }

  /**
   * Starts from the parent of myGTE and climbs to the nearest Family, which then recalculates its
   * values. Only the first Family found is updated. If none is found, nothing happens.
   */
  public void setInternalValues(GenealogyTreeElement myGTE) {

    // work our way back to find its Family
    GenealogyTreeElement gte=myGTE;
    GenealogyTreeElement parentGTE=myGTE.getParentGTE();
    while(parentGTE!=null) {
      if (parentGTE.getGenealogyDataElement() instanceof Family) {
        Family myFamily=(Family)parentGTE.getGenealogyDataElement();
        myFamily.setInternalValues(null);
        break;
      } else {
        parentGTE=parentGTE.getParentGTE();
      }
    }
  }

  public MatchedDataElement findMatchingElement(GenealogyElement ge,boolean deepSearch) throws Exception {
    // Throws ClassCastException if ge is not a Sibling.
    Sibling sibling=(Sibling)ge;
    // The score starts at 0,0. The referenced Individuals are compared only when both siblings
    // have a link element.
    MatchedDataElement result=new MatchedDataElement(sibling,myTree,0,0);

    if(getElement()!=null && sibling.getElement()!=null)
      GenealogyDataElement.compareElements(sibling.getIndividual(),getIndividual(),deepSearch,result);
    return result;
  }

  public String toString() {
    // Falls back to this text when the sibling is unlinked or the referenced record cannot be
    // built.
    String retval="Individual Reference";
    if(getElement()==null)
      return retval;
    
    try {
      Individual individual=new Individual(getMyTree().getReference(getElement()),getMyTree());
      retval=individual.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retval;
  }

}
