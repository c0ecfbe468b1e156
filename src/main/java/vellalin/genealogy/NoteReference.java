package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * A NOTE element that points at a note record elsewhere in the tree instead of holding the note
 * text itself. Both constructors call setReference(true) to mark it as a reference.
 */
public class NoteReference extends GenealogyDataElement {
	public static String name = "NOTE";
	private static String label = "Referenced Note";
	/**
	 * Shared by every NoteReference instance, not kept per object; it is read and written only
	 * through getClassRecursionLevel and setClassRecursionLevel.
	 */
	private static int classRecursionLevel = 0;

	static ImageIcon myTypeIcon;

public NoteReference(GenealogyDataElement parent, FamTree aTree){
	super(null, parent, aTree);
	setReference(true);
}

public NoteReference(int number, Element link, GenealogyDataElement parent, FamTree aTree)  throws Exception {
	super(null, parent, aTree);
	setElement(link);	
	setReference(true);
	// setElement must run first, because init is handed the value of getElement().
	init(getElement(), getJDOMName(), getLabel());
	setItemNumber(number);
}

ImageIcon getMyTypeIcon(){
	return myTypeIcon;
}

protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
}
/**
 * Return the label shown for this data element.
 * @return String
 */
public String getLabel() throws Exception {
	return label;
}
/**
 * Return a label by which this data element will be referenced in
 * the JDom representation of the Genealogy tree. The name is a standard GEDCOM name.
 * @return String
 */
public String getJDOMName() throws Exception {
	return name;
}
/**
 * Convenience method used by a NotesVector.
 * @param note org.jdom.Element
 */
public GenealogyTreeElement getNoteRecord(Element note) throws Exception {
	// A null note gives a fresh, empty NoteRecord. Otherwise the record gets this reference's item
	// number.
	if (note != null)
		return new GenealogyTreeElement(new NoteRecord(getItemNumber(), note, this, myTree), NoteRecord.name);
	else
		return new GenealogyTreeElement(new NoteRecord(this, myTree), NoteRecord.name);
}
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
	GenealogyViewElement myPanel = null;	
	// With no element the reference points nowhere. An empty NoteRecord takes its place so a panel
	// is still built.
	if (getElement() == null) { // Dangling reference
		NoteRecord  noteRecord = new NoteRecord(this, getMyTree());
		GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName(), noteRecord, noteRecord.getJDOMName());
		// When this returns true, nothing more is added for this reference.
		if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels))
			return;
		myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, false, true);
		myPanel.addLabel(getLabel(), this);
		result.add(myPanel);
		// The referenced record is shown one level deeper, and only when showRefedRecords is set.
		if (showRefedRecords) {
			nestLevel++;
			result.addViewPanels(getNoteRecord(noteRecord.getElement()), nestLevel, showEmptyPanels);			
		}
	}
	else { // Real reference
		try {
			// getReference resolves the link to its target record. Any exception is printed and
			// swallowed, and the rest of this branch is skipped.
			NoteRecord  noteRecord = new NoteRecord(getMyTree().getReference(getElement()), getMyTree());
			GenealogyTreeElement noteTreeElement = new GenealogyTreeElement(this, getJDOMName(), noteRecord, noteRecord.getJDOMName());
			if (result.addRecursiveViewPanels(noteTreeElement, nestLevel, stop, false, true, showEmptyPanels))
				return;
			myPanel = new GenealogyViewElement(noteTreeElement, nestLevel, false, true, false, true);
			myPanel.addLabel(getLabel(), this);
			result.add(myPanel);
			if (showRefedRecords) {				
				nestLevel++;
				result.addViewPanels(getNoteRecord(noteRecord.getElement()), nestLevel, showEmptyPanels);			
			}
		}
		catch (Exception e) { e.printStackTrace();}
	}
	
	restoreRecursionLevel();
}
/**
 * Used to take care of recursion beyond the loop back in the data structure.
 * This method will get the static attribute "classRecursionLevel" (which is specific to this class)
 * @return int
 */
public int getClassRecursionLevel() throws Exception{
	return classRecursionLevel;
}
/**
 * Used to take care of recursion beyond the loop back in the data structure.
 * This method will set the static attribute "classRecursionLevel" (which is specific to this class)
 * @param level int
 */
public void setClassRecursionLevel(int level) throws Exception{
		classRecursionLevel = level;
	}
/**
 * @return vellalin.genealogy.GenealogyElement
 */
public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
	// A null element gives an empty reference. Otherwise a deep copy is appended to the parent's
	// element before it is wrapped, always with item number 0.
	if (element == null)
		return new NoteReference(parent, parent.myTree);
		
	Element newElement = (Element) element.clone();
	parent.getElement().addContent(newElement);
	NoteReference newNote = new NoteReference(0, newElement, parent, parent.myTree);
	
	return (GenealogyElement) newNote;
	
}
/**
 * There is no single textual value in this genealogy element.
 * @param value String
 */
public void setValue(String value) throws Exception { return; }
/**
 * Compares the note records referenced by both references, when both references are present.
 * @return MatchedDataElement
 * @param in_ge The genealogy element to be searched for.
 */
public MatchedDataElement findMatchingElement(GenealogyElement in_ge, boolean deepSearch) throws Exception {

	// in_ge must be a NoteReference. The result keeps scores 0, 0 unless both references have
	// elements.
	NoteReference named_item = (NoteReference) in_ge;
	MatchedDataElement result = new MatchedDataElement(named_item, myTree, 0, 0);
	
	if (getElement() != null && named_item.getElement() != null) {
		GenealogyDataElement.compareElements(named_item.getNoteRecord(named_item.getElement()), getNoteRecord(getElement()), deepSearch, result);
	}
	
	return result;
}
public String toString() {
	
	String retval = new StringBuffer(String.valueOf(getLabelPrefix())).append(label).toString();
	
	return retval;
}
}
