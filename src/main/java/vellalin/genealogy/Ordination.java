package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * ORDN event element. It has no text value and adds no comparison of its own.
 */
public class Ordination extends GenealogyDataElement_With_Events {
	public static String name = "ORDN";
	private static String label = "Ordination";
	private static int classRecursionLevel = 0;

	static ImageIcon myTypeIcon;

public Ordination(GenealogyDataElement parent, FamTree atree) throws Exception{
	// No init here: this builds an element-less placeholder.
	super(null, parent, atree);
}

public Ordination(Element element, GenealogyDataElement parent, FamTree atree) throws Exception{
	super(element, parent, atree);
	init(element, getJDOMName(), getLabel());
}

ImageIcon getMyTypeIcon(){
	return myTypeIcon;
}

protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
}
public String getLabel() { return label;}
public String getJDOMName() { return name;}
/**
 * A null element gives a placeholder. Otherwise a deep copy is first appended to the parent's
 * element, so the new Ordination wraps a node already in the parent's tree.
 */
public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception{

	if (element == null)
		return new Ordination(parent, parent.myTree);	
	Element newElement = (Element) element.clone();
	parent.getElement().addContent(newElement);
	return new Ordination(newElement, parent, parent.myTree);

}
/**
 * Since there is no single attribute value involved here, we will just ignore this request.
 * @param value String
 */
public void setValue(String value){ return; }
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
}
