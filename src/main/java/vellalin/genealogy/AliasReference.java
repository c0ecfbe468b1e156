/*
 * Represents an ALIA element that points to another Individual record instead of holding text;
 * both constructors mark it as a reference. The linked individual is found with the tree's
 * getReference and wrapped as an Individual for display, matching and toString. fetchViewPanels
 * shows the link panel and, only when showRefedRecords is true, the linked individual's panels one
 * level deeper. Matching follows the link on both sides, with a static flag that stops it from
 * following aliases while already comparing them.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class AliasReference extends GenealogyDataElement {

  public static String name = "ALIA";
  private static String label = "Alias Link";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;
  /**
   * Static, so shared by every AliasReference; true only while findMatchingElement is comparing
   * two linked individuals.
   */
  private static boolean comparingAlias = false;

  public AliasReference(GenealogyDataElement parent, FamTree aTree) {
		super(null, parent, aTree);
    setReference(true);
  }
  public AliasReference(int number, Element link, GenealogyDataElement parent, FamTree aTree) throws Exception {
		super(null, parent, aTree);
  		setElement(link);
  		setReference(true);
  		init(getElement(), getJDOMName(), getLabel());
  		setItemNumber(number);
  }

     ImageIcon getMyTypeIcon() {
  	return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
    }
  public String getLabel() throws Exception {
	return label;
  }
  public String getJDOMName() throws Exception {
  	return name;
  }


  /**
   * A null element yields an empty Individual with this reference as parent, so a tree element is
   * returned either way.
   */
  public GenealogyTreeElement getAlias(Element alias) throws Exception {
	if (alias!=null)
		return new GenealogyTreeElement(new Individual(alias, this, myTree), Individual.name);
	else{
    	return new GenealogyTreeElement(new Individual(this, myTree), Individual.name);
	}
  }

    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result)
	throws Exception {
  		initRecursionLevel();
		GenealogyViewElement myPanel = null;
		// With no link element an empty Individual stands in as the target, so the link panel is
		// still shown.
		if (getElement() == null) {
    		Individual alias = new Individual(this, getMyTree());
    		GenealogyTreeElement  treeElement = new GenealogyTreeElement(this, getJDOMName(), alias, alias.getJDOMName());
    		if (result.addRecursiveViewPanels(treeElement,nestLevel,stop, false, true, showEmptyPanels))
    		    return;
        	myPanel =new GenealogyViewElement(treeElement, nestLevel, false, true, false, true);
        	myPanel.addLabel(getLabel(),this);
			result.add(myPanel);

			if (showRefedRecords) {
				nestLevel++;
				result.addViewPanels(getAlias(alias.getElement()), nestLevel, showEmptyPanels);
			}
		} else {
			try {
    			// Any exception while resolving or showing the link is printed and swallowed;
    			// panels added before the failure stay in the result.
    			Individual alias = new Individual(getMyTree().getReference(getElement()), getMyTree());
    			GenealogyTreeElement  aliasTreeElement = new GenealogyTreeElement(this, getJDOMName(), alias, alias.getJDOMName());
    			if (result.addRecursiveViewPanels(aliasTreeElement,nestLevel,stop, false, true, showEmptyPanels))
    			    return;

    			myPanel =new GenealogyViewElement(aliasTreeElement, nestLevel, false, true, false, true);

				myPanel.addLabel(getLabel(),this);
				result.add(myPanel);
				if (showRefedRecords) {
					nestLevel++;
					result.addViewPanels(getAlias(alias.getElement()), nestLevel, showEmptyPanels);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		restoreRecursionLevel();
    }

    public int getClassRecursionLevel() throws Exception{
		return classRecursionLevel;
    }

    public void setClassRecursionLevel(int level) throws Exception {
		classRecursionLevel = level;
    }

    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
	if (element == null)
	    return new AliasReference(parent, parent.myTree);
	Element newElement = (Element) element.clone();
	parent.getElement().addContent(newElement);

	return new AliasReference(0,newElement, parent, parent.myTree);
    }

    public void setValue(String value) throws Exception {
    }


    /**
     * When either side has no link element, the empty result is returned without any comparison.
     * So it is while aliases are compared already: an alias's own aliases are not followed, and
     * aliases that point at each other end there.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement aliasToSearch, boolean deepSearch)
        throws Exception {
	AliasReference alias = (AliasReference) aliasToSearch;
	MatchedDataElement result = new MatchedDataElement(alias, myTree,0,0);
	if (getElement() == null || alias.getElement() == null || comparingAlias)
	    return result;
	// The flag is set before the linked individuals are compared and cleared in the finally block,
	// so an exception cannot leave later comparisons returning early.
	comparingAlias = true;
	try {
	    // Each side is resolved in its own tree, so references from two different trees can be
	    // compared.
	    Individual otherTarget = new Individual(alias.getMyTree().getReference(alias.getElement()), alias.getMyTree());
	    Individual myTarget = new Individual(getMyTree().getReference(getElement()), getMyTree());
	    GenealogyDataElement.compareElements( alias.getAlias(otherTarget.getElement()), getAlias(myTarget.getElement()), deepSearch, result);
	} finally {
	    comparingAlias = false;
	}
	return result;
    }


    public String toString(){
		// Falls back to the label prefix plus "Alias Link" when there is no link or it cannot be
		// resolved; otherwise the linked individual's text replaces it.
		String retval = getLabelPrefix()+label;
		if (getElement()==null)
		    return retval;
		try{
			Individual alias = new Individual(getMyTree().getReference(getElement()), getMyTree());
    		retval= alias.toString();
		} catch (Exception e) {
			e.printStackTrace();
  		}
		return retval;
    }

}
