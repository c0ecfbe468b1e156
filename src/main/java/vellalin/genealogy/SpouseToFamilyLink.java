/*
 * Models the FAMS link from an individual to a family in which that individual is a spouse. The
 * family is found through the tree's reference lookup on the link's element, or is an empty Family
 * when the link has none. That same lookup feeds matching, view panels and internal-value setup,
 * and toString uses the family to name the spouse who is not the owning individual.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class SpouseToFamilyLink extends GenealogyDataElement {
	public static String name = "FAMS";
	private static String label = "Family with spouse";
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon;

	public SpouseToFamilyLink(GenealogyDataElement _parent, FamTree aTree) {
		super(null, _parent, aTree);
	}

	public SpouseToFamilyLink(int number, Element family, GenealogyDataElement _parent, FamTree aTree) throws Exception {
		super(null, _parent, aTree);
		setElement(family);
		init(getElement(), getJDOMName(), getLabel());
		// Set after init; SpouseToFamilyLinksVector passes each link's position counted from 0,
		// and clone passes 0.
		setItemNumber(number);
	}
	ImageIcon getMyTypeIcon() {
		return myTypeIcon;
	}
	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	public String getLabel() {
		return label;
	}
	public String getJDOMName() {
		return name;
	}
	public GenealogyTreeElement getMyFamily() throws Exception {
		Family aFamily = null;
		// With an element, the link's reference is resolved to the family's element; without one,
		// an empty Family parented to this link is built. Both are wrapped under the Family tag.
		if (getElement() != null) {
			Element theFamily = getMyTree().getReference(getElement());
			aFamily = new Family(theFamily, this, getMyTree());
		} else {
			aFamily = new Family(this, getMyTree());
		}
		return new GenealogyTreeElement(aFamily, Family.name);
	}

	public NotesVector getNotes() throws Exception {
		return NotesVector.getNotes(this, myTree);
	}
	public MatchedDataElement findMatchingElement(GenealogyElement genealogyElementToSearch, boolean deepSearch) throws MatchFailed, Exception {
		SpouseToFamilyLink spouse = (SpouseToFamilyLink)genealogyElementToSearch;
		MatchedDataElement result = new MatchedDataElement(spouse, myTree, 0, 0);
		compareElements(spouse.getMyFamily(), getMyFamily(), deepSearch, result);
		Merge.getPreferenceManager();
		// Linked families are always compared; notes only when the notes-comparison preference is
		// on.
		if (PreferencesManager.isCompareNotes())
			compareVectors(spouse.getNotes(), getNotes(), deepSearch, result);
		return result;
	}
	public void fetchViewPanels(int nestLevel, boolean oldLevelContinuation, boolean allPanels, boolean selectableRecordsOnly, GenealogyViewPanels result) throws Exception {
		initRecursionLevel();
		GenealogyViewElement myPanel = null;
		// A link without an element is paired with a placeholder empty family, so its panel still
		// appears.
		if (getElement() == null) {
			// no family
			Family aFamily = new Family(this, getMyTree());
			GenealogyTreeElement gte = new GenealogyTreeElement(this, getJDOMName(), aFamily, aFamily.getJDOMName());
			if (result.addRecursiveViewPanels(gte, nestLevel, oldLevelContinuation, false, true, allPanels))
				return;			
			myPanel = new GenealogyViewElement(gte, nestLevel, false, true, false, true);
			myPanel.addLabel(getLabel(), this);
			result.add(myPanel);
		} else {
			try {
				Element theFamily = getMyTree().getReference(getElement());
				Family aFamily = new Family(theFamily, this, getMyTree());
				GenealogyTreeElement gte = new GenealogyTreeElement(this, getJDOMName(), aFamily, aFamily.getJDOMName());
				if (result.addRecursiveViewPanels(gte, nestLevel, false, false, true, allPanels))
					return;				
				myPanel = new GenealogyViewElement(gte, nestLevel, false, true, false, true);
				myPanel.addLabel(getLabel(), this);
				result.add(myPanel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		nestLevel++;

		// The family's own panels are included only when selectableRecordsOnly is set; notes and
		// extensions are always added.
		if (selectableRecordsOnly) {
			result.addViewPanels(getMyFamily(), nestLevel, allPanels);
		}
		result.addViewPanels(getNotes(), nestLevel, allPanels);
		result.addViewPanels(getProprietaryExtensions(), nestLevel, allPanels);
		restoreRecursionLevel();
	}

	public String toString() {
		String prefix = getLabelPrefix();
		prefix += "Spouse ";
		try {
			Individual spouseToSkip = null;
			// The owner is the parent, or the parent's parent when the direct parent is not an
			// Individual; a failed cast lands in the catch below.
			GenealogyDataElement myParent = getParentGDE();
			if (myParent == null)
				return "Has no known spouse";
			else if (myParent instanceof Individual)
				spouseToSkip = (Individual)myParent;
			else
				spouseToSkip = (Individual)myParent.getParentGDE();
			if (spouseToSkip == null)
				return "Has no known spouse";

			Family theFamily = (Family)getMyFamily().getGenealogyDataElement();
			if (theFamily.getElement() == null) return "Unknown spouse";
			GenealogyTreeElement husbandGTE = theFamily.getHusband();
			Individual husband = null;
			husband = (Individual)husbandGTE.getGenealogyDataElement();
			Individual wife = null;
			GenealogyTreeElement wifeGTE = theFamily.getWife();
			wife = (Individual)wifeGTE.getGenealogyDataElement();
			// Names are compared by toString, ignoring case, and the other spouse is returned;
			// with owner "John Smith", husband "John Smith" and wife "Mary Jones", the result is
			// the label prefix followed by "Spouse Mary Jones".
			if (husband.toString().equalsIgnoreCase(spouseToSkip.toString()))
				return prefix+wife.toString();
			if (wife.toString().equalsIgnoreCase(spouseToSkip.toString()))
				return prefix+husband.toString();
			// When neither side matches the owner but one side's text is the bare word
			// "Individual", the other side is returned wrapped in question marks.
			if (husband.toString().equalsIgnoreCase("Individual"))
				return prefix+"??? "+wife.toString()+" ???";
			if (wife.toString().equalsIgnoreCase("Individual"))
				return prefix+"??? "+husband.toString()+" ???";
			throw new Exception("Spouse not found in this family!");
		} catch (Exception ie) {
			System.out.println(ie.toString());
		}
		return prefix+"Unknown";
	}
	public GenealogyElement clone(Element localElement, GenealogyDataElement _parent)  throws Exception {
		if (localElement == null) {
			return new SpouseToFamilyLink(_parent, _parent.myTree);
		}
		Element newElement = (Element)localElement.clone();
		_parent.getElement().addContent(newElement);
		return new SpouseToFamilyLink(0, newElement, _parent, _parent.myTree);
	}
	public void setValue(String aValue) {
	}

	/**
	 * The argument is ignored; the call is forwarded to the linked family with null, and failures
	 * are printed.
	 */
	public void setInternalValues(GenealogyTreeElement gte) {
		Family fam;
		try {
			fam = (Family)getMyFamily().getGenealogyDataElement();
			fam.setInternalValues(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public int getClassRecursionLevel() {
		return classRecursionLevel;
	}
	public void setClassRecursionLevel(int _level) {
		classRecursionLevel = _level;
	}
}
