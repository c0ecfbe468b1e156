package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * The GEDCOM DataElement Note is concerned with a text string. In addition to the
 * text itself optional items like user reference numbers, automated record id, source
 * informations and a change date are possible
 *
 */

public class NoteRecord extends GenealogyDataElement {

	/**
	 * Creates a NoteRecord and builds all the JDOM infrastructure
	 * without adding information.
	 * 
	 * param parent The parent
	 * param myTree My own tree instance
	 */
	public NoteRecord(GenealogyDataElement parent, FamTree atree) throws Exception {
		// Built without a JDOM element, so init is not run.
		super(null, parent, atree);
	}

	/**
	 * This creates a new NoteRecord with the given parameters.
	 * 
	 * @param number the number of this element inside the list of share/merge data
	 * @param element the JDOM-element
	 * @param parent the parent of this element
	 * @param myTree My own tree instance
	 * @throws Exception if an error occurs
	 */
	public NoteRecord(int number, Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		// Unlike Note, the element goes straight to the superclass before init.
		super(element, parent, atree);
		this.init(element, this.getJDOMName(), this.getLabel());
		this.setItemNumber(number);
	}
	
	/**
	 * stand alone NoteRecord constructor for creating a new element
	 * without parent.
	 *
	 * @param element the JDOM-element
	 * @param myTree My own tree instance
	 * @throws Exception if an error occurs
	 */
	public NoteRecord(Element element, FamTree atree) throws Exception {
		// For top-level records: there is no parent, and no item number is set.
		super(element, null, atree);
		this.init(element, this.getJDOMName(), this.getLabel());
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
		StringVector cont = null;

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

	/**
	 * The user reference number fields
	 *
	 * @return the user reference number fields
	 * @throws Exception if an error occurs
	 */
	public UserReferenceNumberVector getUserReferenceNumbers() throws Exception {
		return UserReferenceNumberVector.getUserReferenceNumbers(this, myTree);
	}

	/**
	 * A unique record identification number assigned to the note
	 * by the record originator
	 *
	 * @return automated record identification
	 */
	public GenealogyDataElement_Text getAutomatedRecordId() throws Exception {
		// Read from the RIN child of this record.
		String name = "RIN";
		String label = "Automated Record ID";
		GenealogyDataElement_Text id =
			new GenealogyDataElement_Text(this, name, label, false);
		return id;
	}

	/**
	 * header information
	 *
	 * @return the change date of this record
	 * @throws Exception if an error occurs
	 */
	public GenealogyTreeElement getChangeDate() throws Exception {
		// An existing change date is wrapped. Otherwise an empty ChangeDate is built, so a tree
		// element is always returned.
		Element changeDate = this.findElement(ChangeDate.name);
		if(changeDate!=null)
			return new GenealogyTreeElement(new ChangeDate(changeDate, this, myTree),
												ChangeDate.name);
		return new GenealogyTreeElement(new ChangeDate(this, myTree),
				ChangeDate.name);
	}

	public String getLabel() {
		return label;
	}

	public String getJDOMName() {
		return name;
	}

	public MatchedDataElement findMatchingElement(GenealogyElement noteToSearch, boolean deepSearch) throws MatchFailed, Exception {
		NoteRecord note = (NoteRecord) noteToSearch;
		// Compares the same parts as Note, plus user reference numbers and RIN. Each part is
		// controlled by its own preference.
		MatchedDataElement result = new MatchedDataElement(note, myTree, 0, 0);

		try {
			//
			// check the notes
			//
			if (Merge.getPreferenceManager().isCompareNotes())
				compareElementsText(note.getNotes(), this.getNotes(), result);
			//
			// check the source citations
			//
			if (Merge.getPreferenceManager().isCompareSourceCitations())
				compareVectors(note.getSourceCitations(), this.getSourceCitations(),deepSearch, result);
			//
			// check the user reference numbers
			//		
			if (Merge.getPreferenceManager().isCompareUserReferenceNumbers())
				compareVectors(note.getUserReferenceNumbers(), this.getUserReferenceNumbers(), deepSearch,result);
			//
			// check the rin numbers
			//
			if (Merge.getPreferenceManager().isCompareAutomatedRecordIds())
				compareElementsText(note.getAutomatedRecordId(), this.getAutomatedRecordId(), result);
		} catch (MatchFailed e) {
			//
			// nothing to do here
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
		// If this record is already being shown higher up the same chain, the recursive panels are
		// added and the method returns early.
		if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels))
			return;
		
		GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, false, false);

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
		result.addViewPanels(this.getUserReferenceNumbers(), nestLevel, showEmptyPanels);
		result.addViewPanel(this.getAutomatedRecordId(), nestLevel);
		// The panel order is notes, citations, user references, RIN, change date, then extensions.
		result.addViewPanels(this.getChangeDate(), nestLevel, showEmptyPanels);
		//
		// add the proprietary extension tags
		result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
		//
		this.restoreRecursionLevel();
	}
	
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception{
		if (element == null)
			return new vellalin.genealogy.NoteRecord(parent, parent.myTree);
		
		Element newElement = (Element)element.clone();
		
		// Unlike Note, the copy is not placed under the parent. It is registered as a new
		// reference node, and the parent's REF attribute is pointed at the new id.
		String newId = parent.getMyTree().putNewReferenceNode(newElement);
		parent.getElement().setAttribute("REF", newId);
		
		// The clone always gets item number 0.
		return new vellalin.genealogy.NoteRecord(0, newElement, parent, parent.myTree);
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
		GenealogyDataElement_TextString notes = this.getNotes();
		UserReferenceNumberVector urn = null;
		int count = 0;
		try {
			urn = this.getUserReferenceNumbers();
			// If reading the references fails, the trace is printed and the title reports 0.
			count = urn.nonEmptySize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, 2 references and the first line "See census" give "Note Record with 2
		// references. {See census}". With no value, the title ends "No note defined".
		String noteTitle = this.getLabelPrefix()+"Note Record with "+count+"  references. ";
		// get the content of the notes for the first lines.
		if(notes.getEditableValue().getStringValue()!=null) {
		    String content = "";
			if(notes.getStrings().size()>0)	
				content = notes.getStrings().getString(0);
			noteTitle = noteTitle + "{"+content+"}";
		}
		else
			noteTitle = noteTitle + "No note defined";
		return noteTitle;
	}
	
	//-------------------------------------------------------------------------
	// Class methods.
	//-------------------------------------------------------------------------
	
	public int getClassRecursionLevel() {return classRecursionLevel;}
	public void setClassRecursionLevel(int i) {classRecursionLevel = i;}

}
