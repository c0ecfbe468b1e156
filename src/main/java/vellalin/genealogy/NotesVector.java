package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * Holds a parent's NOTE children as two groups: references to note records and inline notes. After
 * init each group has at least one entry, using placeholders where none exist.
 */
public class NotesVector extends GenealogyDataVector {
	private static String label = "NOTE";
	private static String name = "Notes";

	static ImageIcon myTypeIcon;

public NotesVector(GenealogyDataElement parent, FamTree myTree) throws Exception {

    super(parent, myTree);
		
	// With no parent element init is skipped and the vector stays empty. getNotes then adds the
	// placeholders.
	if (getMyParentElement() != null) init(); 

}

ImageIcon getMyTypeIcon(){
	if (myTypeIcon != null)
		return myTypeIcon;
	
	myTypeIcon = ImageHelper.getImageIconFor(this);
	return myTypeIcon;
}

protected void setMyTypeIcon(ImageIcon anIcon){
	myTypeIcon = anIcon;
}
/**
 * Two passes over the same children: all references first, then all inline notes. Each group is
 * numbered from 0 with its own counter.
 */
private void init() throws Exception {
	int count = 0;
	int refCount = 0;
	GeneIterator it = new GeneIterator(getMyParentElement(), getJDOMLabel());
	Element link;
	//Do references first.
	while ((link = (Element) it.next() ) != null) {
		
		if (FamTree.isReference(link)) {
			NoteReference referer = new NoteReference(refCount, link, getParent(), getMyTree());
			Element note = getMyTree().getReference(link);
			NoteRecord referee = new NoteRecord(refCount, note, referer, getMyTree());
			GenealogyTreeElement gte = new GenealogyTreeElement(referer, getJDOMLabel(), referee, NoteRecord.name);
			addGenealogyTreeElement(gte);
			refCount++;
		}
	}
	// Placeholder reference with no element, so the reference group is never empty.
	if (refCount == 0) { //Didn't find any, add at least one Note.
		NoteReference referer = new NoteReference(getParent(), getMyTree());
		NoteRecord referee = new NoteRecord(referer, getMyTree());
		GenealogyTreeElement gte = new GenealogyTreeElement(referer, getJDOMLabel(), referee, NoteRecord.name);
		addGenealogyTreeElement(gte);
	}
	
	// A fresh iterator is needed because the first one is exhausted.
	it = new GeneIterator(getMyParentElement(), getJDOMLabel());
	//Then do notes.
	while ((link = (Element) it.next() ) != null) {
		if (!FamTree.isReference(link)) {
			Note anote = new Note(count, link, getParent(), getMyTree());
			GenealogyTreeElement gte = new GenealogyTreeElement(anote, Note.name);
			addGenealogyTreeElement(gte);
			count++;
		}
	}
	
	if (count == 0) { //Didn't find any, add at least one Note.
			Note anote = new Note(getParent(), getMyTree());
			GenealogyTreeElement gte = new GenealogyTreeElement(anote, Note.name);
			addGenealogyTreeElement(gte);
	}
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

	// Only entries with an element are counted, so placeholders count as 0 in the label.
	GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
	int count = 0;
	//Start with NoteReferences.
	for (int i=0; i<size(); i++) {
		GenealogyDataElement gde = getPrimaryGenealogyDataElement(i);
		if (gde instanceof NoteReference) {
			if (gde.getElement() != null)
				count++;
		}
	}
	myPanel.addLabel(
					new StringBuffer(String.valueOf(getName())).append(":  ").append(toRefString(count, "reused")).toString(),
					null);
	result.add(myPanel);
	
	nestLevel++;
	
	reorderAndFetchViewPanels(nestLevel, result, 1, showEmptyPanels);
	
	//Now do the non reused notes.
	nestLevel--;
	myPanel = new GenealogyViewContainer(this, nestLevel);
	count = 0;
	for (int i=0; i<size(); i++) {
		GenealogyDataElement gde = getGenealogyDataElement(i);
		if (gde instanceof Note) {
			if (gde.getElement() != null)
				count++;
		}
	}
	myPanel.addLabel(
					new StringBuffer(String.valueOf(getName())).append(":  ").append(toRefString(count, "non reused")).toString(),
					null);
	result.add(myPanel);
	
	nestLevel++;
	
	reorderAndFetchViewPanels(nestLevel, result, 2, showEmptyPanels);
}
public String getName() { return name;}
/**
 * Return a label by which this data element will be searched in the current
 * Genealogy tree. The name is a standard GEDCOM name.
 * @return String
 */
public String getJDOMLabel() { return label;}
public String toString() {
	String retval = "";
	// Only entries with an element are counted, so placeholders are not included, e.g. three
	// references and one inline note give "There are 4 notes".
	if (isEmpty())
		retval = "There are 0 notes";
	else
	if(nonEmptySize() == 1)
		retval = "There is 1 note";		
	else
		retval = new StringBuffer("There are ").append(nonEmptySize()).append(" notes").toString();
		
	return retval;
}
private String toRefString(int count, String label) {
	String retval = "";
	
	// e.g. count 1 with label "reused" gives "There is 1 reused note".
	if (isEmpty() || count == 0)
		retval = new StringBuffer("There are 0 ").append(label).append(" notes").toString();	
	else
		if (count == 1)
			retval = new StringBuffer("There is 1 ").append(label).append(" note").toString();
		else
			retval = new StringBuffer("There are ").append(count).append(" ").append(label).append(" notes").toString();
	return retval;
}
public static NotesVector getNotes(GenealogyDataElement parent, FamTree myTree) throws Exception {
	
	NotesVector result = new NotesVector(parent, myTree);
	
	// init always adds at least one reference and one note when it runs. Size 0 therefore means
	// the parent had no element, and both placeholders are added here.
	if (result.size() == 0) {
		NoteReference referer = new NoteReference(parent, myTree);
		NoteRecord referee = new NoteRecord(referer, myTree);
		GenealogyTreeElement gte = new GenealogyTreeElement(referer, label, referee, NoteRecord.name);
		result.addGenealogyTreeElement(gte);

		Note anote = new Note(parent, myTree);
		gte = new GenealogyTreeElement(anote, Note.name);
		result.addGenealogyTreeElement(gte);
	}
	
	return result;
}
public GenealogyDataVector clone(GenealogyDataElement targetParent) {

	try {
		NotesVector newVector = new NotesVector(targetParent, targetParent.getMyTree());
		return clone(targetParent, newVector);
	}
	catch (Exception e ) { e.printStackTrace(); }
			
	// Null when construction or copying throws.
	return null;
}

}
