package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * PEDI element whose single text value is matched and shown in toString.
 */
public class Pedigree  extends GenealogyDataElement {
	public static String name = "PEDI";
	public static String label = "Pedigree";
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon;

public Pedigree(Element element, GenealogyDataElement myParent, FamTree myTree) throws Exception{
	super(element, myParent, myTree);
	init(element, getJDOMName(), getLabel());
}

/**
 * No init and no element: used as a placeholder when a parent has no PEDI.
 */
public Pedigree(GenealogyDataElement parent, FamTree myTree) {
	super(null, parent, myTree);
}
/**
 * A new text wrapper is built on every call, over this element's PEDI tag.
 */
private GenealogyDataElement_Text getPedigree(){
	GenealogyDataElement_Text value = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
	return value;
}

ImageIcon getMyTypeIcon(){
	return myTypeIcon;
}

protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
}
public String getLabel() { return label;}
/**
 * Return a label by which this data element will be searched in the current
 * Genealogy tree. The name is a standard GEDCOM name.
 * @return String
 */
public String getJDOMName() { return name;}
/**
 * This method is used by GenealogyViewTree to gather information required for constructing a visual tree representing
 * genealogy information in the current genealogy file.
 * @param nestLevel int
 * @param stop boolean
 * @param showEmptyPanels boolean
 * @param showRefedRecords boolean
 * @param result vellalin.genealogy.GenealogyViewPanels
 */
public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result) throws Exception{
	
	// Paired with restoreRecursionLevel at the end of the method.
	initRecursionLevel();
	GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
	
	// When this returns true, nothing more is added.
	if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, false, showEmptyPanels))
		return;
	
	GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, false, true, true);
	myPanel.addLabel(getLabel(), this);
	result.add(myPanel);

	// Proprietary extensions are added at the same nest level as this panel, not below it.
	result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
	restoreRecursionLevel();
}
/**
 * Used to take care of recursion beyond the loop back in the data structure.
 * This method will get the static attribute "classRecursionLevel" (which is specific to this class)
 * @return int
 */
public int getClassRecursionLevel() {
	return classRecursionLevel;
}
/**
 * Used to take care of recursion beyond the loop back in the data structure.
 * This method will set the static attribute "classRecursionLevel" (which is specific to this class)
 * @param level int
 */
public void setClassRecursionLevel(int level) {
		classRecursionLevel = level;
	}
/**
 * @return vellalin.genealogy.GenealogyElement
 */
public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {

	if (element == null)
		return new Pedigree(parent, parent.myTree);	
	Element newElement = (Element) element.clone();
	parent.getElement().addContent(newElement);
	return new Pedigree(newElement, parent, parent.myTree);

}
/**
 * There is no single textual value in this genealogy element.
 * @param value String
 */
public void setValue(String value) throws Exception { return; }
/**
 * @return MatchedDataElement
 * @param in_ge The genealogy element to be searched for.
 */
public MatchedDataElement findMatchingElement(GenealogyElement in_ge, boolean deepSearch) throws Exception {

	MatchedDataElement result;
	// in_ge must be a Pedigree. The result starts at scores 0, 0, and only the text comparison
	// changes it.
	Pedigree  pedigree = (Pedigree ) in_ge;
	
	result = new MatchedDataElement(pedigree, myTree, 0, 0);

	compareElementsText(pedigree.getPedigree(), getPedigree(), result);

	return result;
}
public String toString() {
	
	GenealogyDataElement_Text value = getPedigree();
	// Falls back to the label when there is no text value.
	if (value != null) {
		String sValue = value.getValueForALabel(this);
		if (sValue == null) {
			try {
				sValue = getLabel();
			}
			catch (Exception e) { e.printStackTrace(); }
		}
		return sValue;
	}
	else {
			try {
				return getLabel();
			}
			catch (Exception e) { e.printStackTrace(); }
			return "";
	}
}
}
