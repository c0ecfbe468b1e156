package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * Used for maintaining a vector of Source Call Numbers.
 * A record can hold more than one SourceCallNumber / SourceMediaType pair.
 */
public class SourceCallNumbersVector extends GenealogyDataVector {

  /**
   * The JDOM tag matches SourceCallNumber.name, so each CALN child found becomes one
   * SourceCallNumber.
   */
  private static String label="CALN";
  private static String name="Source Call Numbers";

  // static so all instances of this class share the same icon
  static ImageIcon myTypeIcon;

  public SourceCallNumbersVector(GenealogyDataElement parent,FamTree myTree) throws Exception {
    super(parent,myTree);
    init();
  }

  private void init() throws Exception {
    GeneIterator it=new GeneIterator(getMyParentElement(),getJDOMLabel());
    Element callNumber;
	// Every CALN child under the parent's element becomes one entry, in document order. No
	// reference check is made here.
	while((callNumber=(Element)it.next())!=null) {
      SourceCallNumber aCallNumber=new SourceCallNumber(callNumber,getParent(),getMyTree());
      GenealogyTreeElement gte=new GenealogyTreeElement(aCallNumber,SourceCallNumber.name);
      addGenealogyTreeElement(gte);
    }
  }
  
  /**
   * If there are no original children, this will construct a new
   * GenealogyTreeElement (newly allocated with no defined table) for display of the keyed element.
   */
  public static SourceCallNumbersVector getSourceCallNumbers(GenealogyDataElement parent,FamTree myTree) throws Exception {
  	SourceCallNumbersVector result=new SourceCallNumbersVector(parent,myTree);
	
	// If we don't have a member then just make one
  	if(result.size()==0)
	{
		// The placeholder has no JDOM element. It exists only so an empty record still shows one
		// call number row.
		result.addGenealogyTreeElement(new GenealogyTreeElement(new SourceCallNumber(parent,myTree),SourceCallNumber.name));
	}
	return result;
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

  /**
   * label used in GUI
   */
  public String getName() {
    return name;
  }

  /**
   * JDOM Element tag
   */
  public String getJDOMLabel() {
    return label;
  }

  public void fetchViewPanels(int nestLevel,boolean stop,boolean showEmptyPanels,GenealogyViewPanels result) throws Exception {
    GenealogyViewContainer myPanel=new GenealogyViewContainer(this,nestLevel);
    myPanel.addLabel(getName(),this);
    result.add(myPanel);
    // Entries are nested one level below the container panel.
    nestLevel++;
    reorderAndFetchViewPanels(nestLevel,showEmptyPanels,result);
  }

  public String toString()
  {
  	String retval;
	// For example, size 2 gives "There is 2 source call numbers".
	if(isEmpty())
  		retval="There are 0 source call numbers";
	else if(size()==1)
  		retval="There is 1 source call number";
	else
  		retval="There is "+size()+" source call numbers";
	return retval;
  }

  public GenealogyDataVector clone(GenealogyDataElement targetParent)
  {
  	// On failure, the exception is printed and null is returned, so callers must check for null.
  	try {
		SourceCallNumbersVector newVector=new SourceCallNumbersVector(targetParent,targetParent.getMyTree());
		return clone(targetParent,newVector);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return null;
  }
  
}
