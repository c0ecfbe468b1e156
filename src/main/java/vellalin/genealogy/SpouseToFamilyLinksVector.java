/*
 * Collects the FAMS links found under a parent element, pairing each link with the family that its
 * reference resolves to. Links whose reference does not resolve are left out. When none are found,
 * the static factory adds a placeholder link with an empty family, so callers get at least one
 * entry.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class SpouseToFamilyLinksVector extends GenealogyDataVector {
	private static String label = "FAMS";
	private static String name = "Spouse(s) {and maybe children}";
	static ImageIcon myTypeIcon;

	public SpouseToFamilyLinksVector(GenealogyDataElement _parent, FamTree myTree) throws Exception {
		super(_parent, myTree);
		init();
	}
	ImageIcon getMyTypeIcon() {
		// The icon is loaded on first request and cached in the static field for every instance.
		if (myTypeIcon != null)
			return myTypeIcon;
		myTypeIcon = ImageHelper.getImageIconFor(this);
		return myTypeIcon;
	}
	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	private void init() throws Exception {
		// Walks the child elements whose tag is the value of getJDOMLabel, until the iterator
		// returns null.
		GeneIterator geneIterator = new GeneIterator(getMyParentElement(), getJDOMLabel());
		Element aLink;
		int maxNum = 0;
		while (true) {
			aLink = (Element)geneIterator.next();
			if (aLink == null)
				break;
			// The item number advances for every link, even ones skipped below, so numbers can
			// have gaps: with three links where the second does not resolve, the kept links are
			// numbered 0 and 2.
			SpouseToFamilyLink spouse = new SpouseToFamilyLink(maxNum++, aLink, getParent(), getMyTree());
			Element theFamily = getMyTree().getReference(aLink);
			if (theFamily != null) {
				Family aFamily = new Family(theFamily, spouse, getMyTree());
				GenealogyTreeElement gte = new GenealogyTreeElement(spouse, SpouseToFamilyLink.name, aFamily, Family.name);
				addGenealogyTreeElement(gte);
			}
		}
	}
	public void fetchViewPanels(int nestLevel, boolean oldLevelContinuation, boolean allPanels, GenealogyViewPanels result) throws Exception {
		GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
		myPanel.addLabel(getName(), this);
		result.add(myPanel);
		nestLevel++;
		reorderAndFetchViewPanels(nestLevel, allPanels, result);
	}
	public String getName() {
		return name;
	}

	public String getJDOMLabel() {
		return label;
	}
	
	public static SpouseToFamilyLinksVector getSpouseToFamilyLinks(GenealogyDataElement _parent, FamTree myTree) throws Exception {
		SpouseToFamilyLinksVector result = new SpouseToFamilyLinksVector(_parent, myTree);
		if (result.size() == 0) {
			// no element exists... create an empty one
			SpouseToFamilyLink aLink = new SpouseToFamilyLink(_parent, myTree);
			Family aFamily = new Family(aLink, myTree);
			result.addGenealogyTreeElement(new GenealogyTreeElement(aLink, SpouseToFamilyLink.name, aFamily, Family.name));
		}
		return result;
	}
	public String toString() {
		String nullStuff = "This individual has ";
		// For example, three entries give "This individual has 3 known spouses".
		if (isEmpty())
			nullStuff += "0 known spouses";
		else if (size() == 1)
			nullStuff += "1 known spouse";
		else
			nullStuff += size() + " known spouses";
		return nullStuff;
	}
	public void setInternalValues(GenealogyTreeElement gte) {
		GenealogyTreeElement newGte;
		Family fam;
		try {
			// Only the first entry's family is updated; the argument is ignored and failures are
			// printed.
			newGte = getGenealogyTreeElement(0);
			fam = (Family)newGte.getGenealogyDataElement();
			fam.setInternalValues(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public GenealogyDataVector clone(GenealogyDataElement _parent) {
		// A failure while building the copy is printed, and null is returned instead.
		try {
			SpouseToFamilyLinksVector newVector = new SpouseToFamilyLinksVector(_parent, _parent.getMyTree());
			return clone(_parent, newVector);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
