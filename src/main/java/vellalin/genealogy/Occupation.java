package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * OCCU event element whose text value is read from its own element.
 */
public class Occupation extends GenealogyDataElement_With_Events {
	public static String name = "OCCU";
	private static String label = "Occupation";
	private static int classRecursionLevel = 0;

	static ImageIcon myTypeIcon;

public Occupation(GenealogyDataElement parent, FamTree atree) throws Exception{
	super(null, parent, atree);
	// The same flag is set by both constructors, so placeholders and loaded occupations behave
	// alike.
	setEventMayOrMayNotHappen(false);
}

public Occupation(Element element, GenealogyDataElement parent, FamTree atree) throws Exception{
	super(element, parent, atree);
	init(element, getJDOMName(), getLabel());
	setEventMayOrMayNotHappen(false);
}

ImageIcon getMyTypeIcon(){
	return myTypeIcon;
}

protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
}
public String getLabel() { return label;}
public String getJDOMName() { return name;}
public GenealogyDataElement_Text getAttributeValue(){
	// A new text wrapper is built on every call, over this element's own OCCU tag.
	GenealogyDataElement_Text value = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
	return value;
}
/**
 * in_ge must be an Occupation. The text comparison is added on top of the inherited event match.
 */
public MatchedDataElement findMatchingElement(GenealogyElement in_ge, boolean deepSearch) throws Exception{
	
	Occupation  occupation = (Occupation ) in_ge;
	MatchedDataElement result = super.findMatchingElement(in_ge, deepSearch);
	
	//Also compare the occupation text itself
	compareElementsText(occupation.getAttributeValue(), getAttributeValue(), result);
	
	return result;
}
/**
 * A null element gives an element-less placeholder. Otherwise a deep copy is appended to the
 * parent's element before it is wrapped.
 */
public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception{

	if (element == null)
		return new Occupation(parent, parent.myTree);	
	Element newElement = (Element) element.clone();
	parent.getElement().addContent(newElement);
	return new Occupation(newElement, parent, parent.myTree);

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
