package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * The GEDCOM <b>SOUR</b> tag (see sub heading Source Records) {@link RepositoryRecord} keeps
 * those records that are not directly related to a source.
 * <p>
 * These classes form a set of very similar classes which could be used as the basis
 * for a code generator to generate code from the GEDCOM standards.
 * <p>
 * The GEDCOM <b>SOUR</b> (see sub heading Source Records) {@link RepositoryRecord} tag keeps those records
 * that are not directly related to a source.<br>
 * The immediate subordinates include the following.<br>
 * See the {@link vellalin.genealogy} documentation for possible subordinates of all {@link vellalin.genealogy} classes.
 * <ul>
 * 	<li>{@link GenealogyDataElement_Text} &#151; this is the name of the source repository.
 * 	<li>{@link GenealogyTreeElement} for the {@link Address} &#151; This is the address of the source repository.
 * 	<li>{@link NotesVector} &#151; These are the notes on the repository.
 * 	<li>{@link UserReferenceNumberVector} &#151; This is a User Reference Number.
 * 	<li>{@link GenealogyDataElement_Text} &#151;  An arbitrary number commonly used to uniquely identify a
 * database record.  Identitical numbers indicate identical records.
 * 	<li>{@link GenealogyTreeElement} for the {@link ChangeDate} &#151; This indicates when a record was last changed.
 * </ul>
 */
public class RepositoryRecord extends GenealogyDataElement {

	/**
	 * GEDCOM <b>SOUR</b> (see sub heading Source Records) {@link RepositoryRecord} tag code.<p>
	 * <b>Value = SOUR</b>
	 */
	public static String name = "SOUR"; // "Source Record"
	private static String label = "Source Record"; // "Source Record"
	private static int  classRecursionLevel = 0;
	static ImageIcon myTypeIcon = null;

	/**
	 * Unlike the element constructor, this one runs no init and throws nothing.
	 */
	public RepositoryRecord(GenealogyDataElement parent, FamTree aTree) {
		super(null, parent, aTree);
	}

	public RepositoryRecord(Element element, GenealogyDataElement parent, FamTree myTree) throws Exception {
		super(element, parent, myTree);
		init(element, getJDOMName(), getLabel());
	}

	ImageIcon getMyTypeIcon() {
		return (myTypeIcon);
	}

	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	/**
	 * This is the name of the source repository.
	 */
	public GenealogyDataElement_Text getRepositoryName() throws Exception {
		String name = "NAME";
		String label = "Repository Name";
		return (new GenealogyDataElement_Text(this, name, label, false));
	}

	/**
	 * This is the address of the source repository.
	 */
	public GenealogyTreeElement getAddress() throws Exception {
		// Always returns a tree element. When no Address child exists, it holds an Address without
		// an element, so a panel can still be shown.
		Element address = findElement(Address.name);
		if (address != null)
			return (new GenealogyTreeElement(new Address(address, this, myTree), Address.name));
		else
			return (new GenealogyTreeElement(new Address(this, myTree), Address.name));
	}

	/**
	 * These are the notes on the repository.
	 */
	public NotesVector getNotes() throws Exception {
		return (NotesVector.getNotes(this, myTree));
	}

	/**
	 * This is a User Reference Number.
	 */
	public UserReferenceNumberVector getUserReferenceNumbers() throws Exception {
		return (UserReferenceNumberVector.getUserReferenceNumbers(this, myTree));
	}

	/**
	 * An arbitrary number commonly used to uniquely identify a database record.  Identitical numbers indicate identical records.
	 */
	public GenealogyDataElement_Text getAutomatedRecordId() throws Exception {
		String name = "RIN";
		String label = "Automated Record ID";
		return (new GenealogyDataElement_Text(this, name, label, false));
	}

	/**
	 * This indicates when a record was last changed.
	 */
	public GenealogyTreeElement getChangeDate() throws Exception {
		// As with the address, a ChangeDate without an element stands in when the record has no
		// change date child.
		Element changeDate = findElement(ChangeDate.name);
		if (changeDate != null)
			return (new GenealogyTreeElement(new ChangeDate(changeDate, this, myTree), ChangeDate.name));
		else
			return (new GenealogyTreeElement(new ChangeDate(this, myTree), ChangeDate.name));
	}

	public String getLabel() {
		return (label);
	}

	public String getJDOMName() {
		return (name);
	}

	public MatchedDataElement findMatchingElement(GenealogyElement repositoryRecordToSearch, boolean deepSearch) throws MatchFailed, Exception {
		RepositoryRecord repositoryRecord = (RepositoryRecord)repositoryRecordToSearch;
		// A new result is built here instead of reusing the superclass match.
		MatchedDataElement result = new MatchedDataElement(repositoryRecord, myTree, 0, 0);
		// The name is compared first, then the address, then the optional parts. A MatchFailed
		// from any comparison skips the rest but is swallowed, so the partly filled result is
		// still returned.
		try {
			compareElementsText(repositoryRecord.getRepositoryName(), getRepositoryName(), result);
			compareElements(repositoryRecord.getAddress(), getAddress(), deepSearch, result);
			// The preference flags are read through static PreferencesManager methods. Notes, user
			// reference numbers and record IDs are compared only when their flag is on.
			Merge.getPreferenceManager();
			if (PreferencesManager.isCompareNotes())
				compareVectors(repositoryRecord.getNotes(), getNotes(), deepSearch, result);
			Merge.getPreferenceManager();
			if (PreferencesManager.isCompareUserReferenceNumbers())
				compareVectors(repositoryRecord.getUserReferenceNumbers(), getUserReferenceNumbers(), deepSearch, result);
			Merge.getPreferenceManager();
			if (PreferencesManager.isCompareAutomatedRecordIds())
				compareElementsText(repositoryRecord.getAutomatedRecordId(), getAutomatedRecordId(), result);
		}
		catch (MatchFailed mf) {
		}
		return (result);
	}

	public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result) throws Exception {
		initRecursionLevel();
		GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
		// When the recursion helper takes over this record, no child panels are built here.
		if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels))
			return;

		GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, false, false);
		myPanel.addLabel(getLabel(), this);
		result.add(myPanel);
		// Children sit one level below the record header, in the order they are added below.
		nestLevel++;
		result.addViewPanel(getRepositoryName(), nestLevel);
		result.addViewPanels(getAddress(), nestLevel, showEmptyPanels);
		result.addViewPanels(getNotes(), nestLevel, showEmptyPanels);
		result.addViewPanels(getUserReferenceNumbers(), nestLevel, showEmptyPanels);
		result.addViewPanel(getAutomatedRecordId(), nestLevel);
		result.addViewPanels(getChangeDate(), nestLevel, showEmptyPanels);

		// Extension tags are added after all the standard subordinates.
		result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
		restoreRecursionLevel();
	}

	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
		if (element == null)
			return (new RepositoryRecord(parent, parent.myTree));

		else {
			Element newElement = (Element)element.clone();
			// The copy becomes a new reference node; the parent points to it by id
			String newId = parent.getMyTree().putNewReferenceNode(newElement);
			// Unlike the tag classes, the copy is not added as a child of the parent. JDOM's
			// setAttribute replaces an existing REF, so the parent then points only at this copy.
			parent.getElement().setAttribute("REF", newId);
			return (new RepositoryRecord(newElement, parent, parent.myTree));
		}
	}

	public void setValue(String value) {
	}

	public int getClassRecursionLevel() {
		return (classRecursionLevel);
	}
	public void setClassRecursionLevel(int i) {
		classRecursionLevel = i;
	}
}
