/*
 * Builds a list of pedigree entries from the PEDI children of a parent's JDOM element, wrapping
 * each in a Pedigree held by a GenealogyTreeElement. Construction reads the children at once.
 * getPedigrees adds one element-less Pedigree when none exist, so callers always get at least one
 * entry. fetchViewPanels adds a labelled container and then the reordered child panels one nesting
 * level deeper.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class PedigreeVector extends GenealogyDataVector {
	public static String name = "PEDI";	
	public static String label = "Pedigrees";
	static ImageIcon myTypeIcon;

public PedigreeVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
	super(parent, myTree);
	init();
}
private void init() throws Exception {
	
	Element pedigree;
	// Walks only the parent's children whose tag matches getJDOMLabel; the loop stops when next
	// returns null.
	GeneIterator it = new GeneIterator(getMyParentElement(), getJDOMLabel());
	
	while ( (pedigree = (Element) it.next()) != null) {

		Pedigree aPedigree = new Pedigree(pedigree,getParent(), getMyTree());
		GenealogyTreeElement gte = new GenealogyTreeElement(aPedigree, Pedigree.label);
		addGenealogyTreeElement(gte);
	}
}

void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
}

/**
 * The icon is cached in a static field, so every PedigreeVector shares the first one loaded.
 */
ImageIcon getMyTypeIcon() {
	if (myTypeIcon != null)
		return myTypeIcon;
	
	myTypeIcon = ImageHelper.getImageIconFor(this);
	return myTypeIcon;
}
/**
 * This method is used by GenealogyViewTree to gather information required for constructing a visual tree representing
 * genealogy information in the current genealogy file.
 * @param nestLevel int
 * @param stop boolean
 * @param showEmptyPanels boolean
 * @param result vellalin.genealogy.GenealogyViewPanels
 */
public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result) throws Exception {
	
	GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
	myPanel.addLabel(getName(), this);
	result.add(myPanel);
	
	// Child panels sit one level below the container panel added above.
	nestLevel++;
	
	reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
}
/**
 * The fields read crosswise: the display name comes from label, and the JDOM tag "PEDI" comes from
 * name.
 */
public String getName() { return label;}
public String getJDOMLabel() { return name;}
public static PedigreeVector getPedigrees(GenealogyDataElement parent, FamTree myTree) throws Exception {
	
	PedigreeVector result = new PedigreeVector(parent, myTree);
	
	// The placeholder Pedigree has no element, yet it still counts in size().
	if (result.size() == 0) //Didn't find any, add it.
		result.addGenealogyTreeElement(new GenealogyTreeElement(new Pedigree(parent, myTree), Pedigree.label));
	
	return result;
}
public String toString() {

	String retval = "There are ";

	if (isEmpty())
		return new StringBuffer(retval).append("0 known pedigrees").toString();

	if(size() == 1)
		retval = "There is 1 known pedigree";		
	else
		retval = new StringBuffer(retval).append(size()).append(" known pedigrees").toString();
		
	return retval;
}
public GenealogyDataVector clone(GenealogyDataElement targetParent) {

	try {
		// The new vector runs init on targetParent before copying; any exception is printed and
		// null is returned.
		PedigreeVector newVector = new PedigreeVector(targetParent, targetParent.getMyTree());
		return clone(targetParent, newVector);
	}
	catch (Exception e ) { e.printStackTrace(); }
			
	return null;
}
}
