/*
 * Wraps an ALIA element that holds an alias as plain text rather than a link. The text is exposed
 * through getAlias, matching compares only that text, and fetchViewPanels shows it with any
 * proprietary extensions one level below a labelled panel.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Alias extends GenealogyDataElement {

  public static String name = "ALIA";
  private static String label = "Alias";
  private static int classRecursionLevel = 0;
  static ImageIcon myTypeIcon;

  public Alias(GenealogyDataElement parent, FamTree atree) {
    super(null,parent, atree);
  }
  /**
   * The element is attached with setElement after a null-element superclass call, then init runs,
   * then the item number is stored; AliasVector numbers text aliases 0, 1, 2 in the order found.
   */
  public Alias(int number, Element n, GenealogyDataElement parent, FamTree atree) throws Exception {
    super(null, parent, atree);
    setElement(n);
    init(n, getJDOMName(), getLabel());
    setItemNumber(number);
  }

     ImageIcon getMyTypeIcon() {
  	return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
    }

  public GenealogyDataElement_Text getAlias() {
    GenealogyDataElement_Text value = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
    return value;
  }


    public String getLabel() {
	return label;
    }
    public String getJDOMName() {
	return name;
    }

    public MatchedDataElement findMatchingElement(GenealogyElement aliasToSearch, boolean deepSearch)
	throws MatchFailed,java.lang.Exception {
	Alias alias = (Alias) aliasToSearch;
	// Both counters start at zero and only the alias text is compared; an argument that is not an
	// Alias throws ClassCastException.
	MatchedDataElement result = new MatchedDataElement(alias, myTree,0,0);
    	GenealogyDataElement.compareElementsText (alias.getAlias(), getAlias(), result);
	return result;
    }

    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords,GenealogyViewPanels result)
	throws Exception {
	initRecursionLevel();

    	GenealogyTreeElement  treeElement = new GenealogyTreeElement(this, getJDOMName());
    	if (result.addRecursiveViewPanels(treeElement,nestLevel,stop, false, false, showEmptyPanels))
    	    return;

    	GenealogyViewElement myPanel =new GenealogyViewElement(treeElement, nestLevel, false, false, true, true);
	myPanel.addLabel(getLabel(),this);
	result.add(myPanel);
	nestLevel++;
	result.addViewPanel(getAlias(), nestLevel);
	result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
	restoreRecursionLevel();
    }

    public GenealogyElement clone(Element element,GenealogyDataElement parent) throws Exception {
	if (element == null)
	    return new Alias(parent, parent.myTree);

	Element newElement = (Element) element.clone();
	parent.getElement().addContent(newElement);

	// Clones always get item number 0, whatever number the source alias had.
	return new Alias(0, newElement, parent, parent.myTree);
    }

    public void setValue(String value) {
    }


	public String toString(){
		GenealogyDataElement_Text alias = getAlias();
		String aliasName = alias.getEditableValue().getStringValue();
		// Null or empty text falls back to "No note defined". For the text "Jack" the result is
		// the label prefix followed by "ALIA Jack".
		if ((aliasName==null)||(aliasName.length()==0)){
			aliasName = "No note defined";
		}
		return getLabelPrefix()+name+" "+aliasName;
	}

    public int getClassRecursionLevel() {
	return classRecursionLevel;
    }
    public void setClassRecursionLevel(int i) {
	classRecursionLevel = i;
    }


}
