package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * The GEDCOM DataElement Note is concerned with a text string. In addition to the
 * text itself optional source citations are possible
 *
 */

public class Note extends GenealogyDataElement {

	/**
	 * This constructor builds a new, empty Note with 
	 * the given parent and tree.
	 * 
	 * param parent The parent
	 * param myTree My own tree instance
	 */
	public Note(GenealogyDataElement parent, FamTree atree) {
		// Built without a JDOM element, so init is not run.
		super(null, parent, atree);
	}
	
	/**
	 * This creates a new note element with the given parameters.
	 * 
	 * @param number the number of this element inside the list of share/merge data
	 * @param element the JDOM-element
	 * @param parent the parent of this element
	 * @param myTree My own tree instance
	 * @throws Exception if an error occurs
	 */
	public Note(int number, Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		// The element is attached through setElement after the super call. It must be set before
		// init reads it.
		super(null, parent, atree);
		this.setElement(element);
		this.init(element, this.getJDOMName(), this.getLabel());
		// The position of this note within the share/merge list.
		this.setItemNumber(number);
	}

	public static String name = "NOTE";
	private static String label = "Notes";

	private static int classRecursionLevel = 0;
	
	static ImageIcon myTypeIcon;

	/**
	 * replies the icon that describes this GenealogyElement type 
	 *
	 */
	ImageIcon getMyTypeIcon() {
		return myTypeIcon;
	}
	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	/**
	 * the note (String) of this element
	 *
	 * @return the note (String) of this element
	 */
	public GenealogyDataElement_TextString getNotes() {
		// A new wrapper is built on every call, reading the text stored under this element's NOTE
		// tag.
		GenealogyDataElement_TextString note =
			new GenealogyDataElement_TextString(this, this.getJDOMName(), this.getLabel(), true);
		return note;
	}
	
	/**
	 * Gives the SOURCE_CITATION fields
	 *
	 * @return the SOURCE_CITATION fields
	 * @throws Exception if an error occurs
	 */
	public SourceCitationVector getSourceCitations() throws Exception {
		return SourceCitationVector.getSourceCitations(this, myTree);
	}
	
	public String getLabel() {
		return label;
	}

	public String getJDOMName() {
		return name;
	}

	public MatchedDataElement findMatchingElement(GenealogyElement noteToSearch, boolean deepSearch) throws MatchFailed, Exception {
		Note note = (Note) noteToSearch;
		// Starts from an empty result. Preference settings decide whether notes and source
		// citations are compared at all.
		MatchedDataElement result = new MatchedDataElement(note, myTree, 0, 0);

		try {
			//
			// check the notes
			//
			if (Merge.getPreferenceManager().isCompareNotes())
				compareElementsText( note.getNotes(), getNotes(), result);
			//
			// check the source citations
			//
			if (Merge.getPreferenceManager().isCompareSourceCitations())
				compareVectors(
					(GenealogyDataVector) note.getSourceCitations(),
					(GenealogyDataVector) getSourceCitations(),
					deepSearch,
					result);
		} catch (MatchFailed e) {
			//
			// nothing to do here
			//
		}
		// Also returned after a MatchFailed, in which case the checks after the failing one are
		// skipped.
		return result;
	}
	/**
	 * adds this element as a GenealogyViewElement to the
	 * given vector of a list of panels if this element
	 * does not belong to a loop
	 *
	 * @param nestLevel the current recursion level
	 * @param stop specifies if the remaining panels have to be closed
	 * @param showEmptyPanels specifies if empty panels should be shown as well
	 * @param result vector of panels
	 */
	public void fetchViewPanels(int nestLevel, boolean stop,
			boolean showEmptyPanels, boolean showRefedRecords,
			GenealogyViewPanels result) throws Exception {

		// check if this is a loop
		this.initRecursionLevel();
		GenealogyTreeElement treeElement = new GenealogyTreeElement(this, this.getJDOMName());
		// If this note is already being shown higher up the same chain, the recursive panels are
		// added and the method returns early.
		if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels))
			return;
		GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, false, true);

        // add the item name as a nice label
        //
		myPanel.addLabel(this.getLabel(), this);
		result.add(myPanel);
		// Everything below the label is indented one level deeper.
		nestLevel++;
		//
		// Add my own information
		//
		result.addViewPanel(this.getNotes(), nestLevel);
		result.addViewPanels(this.getSourceCitations(), nestLevel, showEmptyPanels);
		//
		// add the proprietary extension tags
		result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
		// reset the recursion level
		this.restoreRecursionLevel();
	}

	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception{
		if (element == null)
			return new vellalin.genealogy.Note(parent, parent.myTree);
		
		Element newElement = (Element)element.clone();
		// The copy becomes a child of the parent's element, so a cloned Note is inline rather than
		// a separate record.
		parent.getElement().addContent(newElement);
		
		// The clone always gets item number 0.
		return new vellalin.genealogy.Note(0, newElement, parent, parent.myTree);
	}

	public void setValue(String value) {
	}
	
	/**
	 * the string that will be used for the node labels inside the
	 * tree view. If the note contains a string, a part of this string
	 * will be appended to the noteTitle
	 *
	 * @return the string that will be used for the node labels inside the tree
	 */
	public String toString() {
		// For example, an empty prefix with the first line "Born abroad" gives "Note Born abroad".
		// The first line is appended only when the value is not null.
		GenealogyDataElement_TextString notes = this.getNotes();
		String noteTitle = this.getLabelPrefix()+"Note ";
		// get the content of the notes for the first lines.
		String content = "";
		if(notes.getStrings().size()>0)	
			content = notes.getStrings().getString(0);
		if(notes.getEditableValue().getStringValue()!=null)
			noteTitle = noteTitle + content;
		return noteTitle;
	}
	
	//-------------------------------------------------------------------------
	// Class methods.
	//-------------------------------------------------------------------------
	
	public int getClassRecursionLevel() {return classRecursionLevel;}
	public void setClassRecursionLevel(int i) {classRecursionLevel = i;}
}
