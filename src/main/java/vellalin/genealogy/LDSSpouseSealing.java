/*
 * Represents one LDS spouse sealing record (tag SLGS) and exposes its status, date, temple and
 * place as text children, plus its source citations and notes. Each getter builds a fresh wrapper
 * over this record on every call, so nothing is cached between calls. findMatchingElement compares
 * those parts against another sealing, and fetchViewPanels shows them as nested panels under a
 * header. clone copies the underlying element into a new parent.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class LDSSpouseSealing extends GenealogyDataElement {
	public static String name = "SLGS";
	private static String label = "LDS Spouse Sealing";
	/**
	 * Static, so the recursion level is shared by every spouse sealing.
	 */
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon;

	public LDSSpouseSealing(GenealogyDataElement parent, FamTree atree) {
		super(null, parent, atree);
	}

	public LDSSpouseSealing(
		Element element,
		GenealogyDataElement myParent,
		FamTree myTree) {
		super(element, myParent, myTree);
	}

	ImageIcon getMyTypeIcon() {
		return myTypeIcon;
	}

	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	/**
	 * Builds a new text wrapper for the STAT child of this record on each call; the date, temple
	 * and place getters follow the same pattern with their own tags and labels.
	 */
	public GenealogyDataElement_Text getStatus() throws Exception {
		String name = "STAT";
		String label = "LDS Spouse Sealing Date Status";
		return
			new GenealogyDataElement_Text(this, name, label, false);
	}

	public GenealogyDataElement_Text getDate() throws Exception {
		String name = "DATE";
		String label = "Date LDS Ord";
		return
			new GenealogyDataElement_Text(this, name, label, false);
	}

	public GenealogyDataElement_Text getTemple() throws Exception {
		String name = "TEMP";
		String label = "Temple Code";
		return
			new GenealogyDataElement_Text(this, name, label, false);
	}
	public GenealogyDataElement_Text getPlace() throws Exception {
		String name = "PLAC";
		String label = "Place Living Ordinance";
		return
			new GenealogyDataElement_Text(this, name, label, false);
	}


	public SourceCitationVector getSourceCitations() throws Exception {
		return SourceCitationVector.getSourceCitations(this, myTree);
	}
	public NotesVector getNotes() throws Exception {
		return NotesVector.getNotes(this, myTree);
	}

	public String getLabel() {
		return label;
	}

	public String getJDOMName() {
		return name;
	}

	public MatchedDataElement findMatchingElement(
		GenealogyElement ge,
		boolean deepSearch)
		throws Exception {
		// The argument must be an LDSSpouseSealing, or the cast throws. Text fields are compared
		// first; citations and notes are compared only when the preference manager enables each
		// comparison.
		LDSSpouseSealing ldsBatism = (LDSSpouseSealing) ge;
		MatchedDataElement result =
			new MatchedDataElement(ldsBatism, myTree, 0, 0);
		// A MatchFailed from any comparison stops the remaining comparisons but is caught, so the
		// partly filled result is still returned.
		try {
			compareElementsText(ldsBatism.getStatus(), this.getStatus(), result);
			compareElementsText(ldsBatism.getDate(), this.getDate(), result);
			compareElementsText(ldsBatism.getTemple(), this.getTemple(), result);
			compareElementsText(ldsBatism.getPlace(), this.getPlace(), result);
			if (Merge.getPreferenceManager().isCompareSourceCitations())
				compareVectors(
					ldsBatism.getSourceCitations(),
					this.getSourceCitations(),
					deepSearch,
					result);
			if (Merge.getPreferenceManager().isCompareNotes())
				compareVectors(ldsBatism.getNotes(), this.getNotes(), deepSearch, result);
		} catch (MatchFailed m) {
		}
		return result;
	}
	/**
	 * helper routine to retrieve view panels for this sealing
	 * and add records to an existing GenealogyViewPanels 
	 */
	public void fetchViewPanels(
		int nestLevel,
		boolean stop,
		boolean showEmptyPanels,
		boolean showRefedRecords,
		GenealogyViewPanels result)
		throws Exception {
		this.initRecursionLevel();
		GenealogyTreeElement treeElement =
			new GenealogyTreeElement(this, this.getJDOMName());
		// If addRecursiveViewPanels reports true, nothing more is added for this sealing.
		if (result
			.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, showEmptyPanels))
			return;
		GenealogyViewElement myPanel =
			new GenealogyViewElement(treeElement, nestLevel, false, true, false, true);
		myPanel.addLabel(this.getLabel(),this);
		result.add(myPanel);

		// Fields, then citations, notes and extensions, are placed one level below the header
		// panel, in that order.
		nestLevel += 1;
		result.addViewPanel(this.getStatus(), nestLevel);
		result.addViewPanel(this.getDate(), nestLevel);
		result.addViewPanel(this.getTemple(), nestLevel);
		result.addViewPanel(this.getPlace(), nestLevel);
		result.addViewPanels(this.getSourceCitations(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getNotes(), nestLevel, showEmptyPanels);
		result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);

		this.restoreRecursionLevel();

	}
	public int getClassRecursionLevel() {
		return classRecursionLevel;
	}
	public void setClassRecursionLevel(int i) {
		classRecursionLevel = i;
	}
	/**
	 * The prefix from getLabelPrefix is followed by the fixed label.
	 */
	public String toString() {
		return this.getLabelPrefix() + label;
	}

	public GenealogyElement clone(
		Element element,
		GenealogyDataElement parent)
		throws Exception {
		// A null element gives an empty sealing; otherwise the copied element is appended to the
		// parent's element before it is wrapped.
		if (element == null)
			return new LDSSpouseSealing(parent, parent.myTree);
		Element newElement = (Element) element.clone();
		parent.getElement().addContent(newElement);
		return new LDSSpouseSealing(newElement, parent, parent.myTree);

	}
	/**
	 * A sealing holds no direct value, so the call is ignored.
	 */
	public void setValue(String value) throws Exception{
	}

}
