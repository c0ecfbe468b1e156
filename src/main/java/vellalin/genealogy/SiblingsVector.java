package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * Manages a Vector of Child Records
 */
public class SiblingsVector extends GenealogyDataVector {

  /**
   * Here label holds the JDOM tag and name holds the display text. getJDOMLabel() and getName()
   * return them in that order.
   */
  private static String label="CHIL";
  private static String name="Children"; // methods that display this objects name should always use getName()
  // static so all instances of this class share the same icon
  static ImageIcon myTypeIcon;

  public SiblingsVector(GenealogyDataElement parent,FamTree myTree) throws Exception {
    super(parent,myTree);
    init();
  }

  /**
   * return the icon from this class for this type of instance member
   */
  ImageIcon getMyTypeIcon() {
    // The icon is loaded once from ImageHelper and cached in the static field shared by all
    // instances.
    if (myTypeIcon!=null)
    	return myTypeIcon;

	myTypeIcon=ImageHelper.getImageIconFor(this);
	return myTypeIcon;
  }

  /**
   * This main purpose of this implementation of setTypeIcon. Each class must override it!!
   * or else there will only be one Icon for all classes derrived from this one!
   */
  void setMyTypeIcon(ImageIcon anIcon) {
    myTypeIcon=anIcon;
  }

  private void init() throws Exception {
    // Walks the CHIL children of the parent's element in document order.
    GeneIterator it=new GeneIterator(getMyParentElement(),getJDOMLabel());
    Element link;
	while ((link=(Element)it.next())!=null) {
      // Every CHIL child must be a reference. The first one that is not aborts construction with
      // an exception.
      if (FamTree.isReference(link)==false)
        throw new Exception("Invalid Siblings Vector constructed with no Individual references");
      else {
        Sibling referer=new Sibling(link,getParent(),getMyTree());
        Element child=getMyTree().getReference(link);
        if(child!=null) { // links to missing records are skipped
          Individual referee=new Individual(child,referer,getMyTree());
          GenealogyTreeElement gte=new GenealogyTreeElement(referer,getJDOMLabel(),referee,Individual.name);
          addGenealogyTreeElement(gte);
        }
      }
    }
  }
  
  /**
   * Always returns at least one entry. If no children are found, a placeholder Sibling with no
   * link and an empty Individual is added so there is a row to show.
   */
  public static SiblingsVector getSiblings(GenealogyDataElement parent,FamTree myTree) throws Exception {
  	SiblingsVector result=new SiblingsVector(parent,myTree);

	if(result.size()==0)
	{
		Sibling referer=new Sibling(parent,myTree);
		Individual sibling=new Individual(referer,myTree);
		GenealogyTreeElement siblingTreeElement=new GenealogyTreeElement(referer,Sibling.name,sibling,Individual.name);
		result.addGenealogyTreeElement(siblingTreeElement);
	}
	return result;
  }
  
  /**
   * Unlike Sibling's version, the search starts at myGTE itself. A null myGTE does nothing.
   */
  public void setInternalValues(GenealogyTreeElement myGTE) {

    // work our way back to find its Family
    GenealogyTreeElement parentGTE=myGTE;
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

  /**
   * fetch an array containing view panels for a specific GenealogyDataElement
   * filtering out empty records and creating placeholders for keys that don't exist
   * in the record.
   */
  public void fetchViewPanels(int nestLevel,boolean stop,boolean showEmptyPanels,GenealogyViewPanels result) throws Exception {
    GenealogyViewContainer myPanel=new GenealogyViewContainer(this,nestLevel);
    myPanel.addLabel(getName(),this);
    result.add(myPanel);
    // Child panels are nested one level below the container panel.
    nestLevel++;
    reorderAndFetchViewPanels(nestLevel,showEmptyPanels,result);
  }

  public String getName() { return name; }

  public String getJDOMLabel() {
    return label;
  }
  
  public String toString()
  {
  	String retval="This family has ";
	// For example, size 3 gives "This family has 3 children".
	if(isEmpty())
  		retval+="0 children";
	else if(size()==1)
  		retval+="1 child";
	else
  		retval+=size()+" children";
	return retval;
  }
  
  public GenealogyDataVector clone(GenealogyDataElement targetParent)
  {
  	try {
		// The new vector reads any CHIL links already under targetParent before delegating. On
		// failure, the exception is printed and null is returned, so callers must check for null.
		SiblingsVector newVector=new SiblingsVector(targetParent,targetParent.getMyTree());
		return clone(targetParent,newVector);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return null;
  }

}
