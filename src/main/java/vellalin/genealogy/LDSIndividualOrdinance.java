/*
 * Models the group of individual LDS ordinances (baptism, confirmation, endowment and child
 * sealing) kept under a parent record, without wrapping a real JDOM element of its own. Four
 * private getters each build a single-label LDSIndividualOrdinanceVector over this object. When
 * nothing is found, they add a blank entry, so matching and display see at least one entry per
 * ordinance kind. findMatchingElement compares those vectors pairwise, and fetchViewPanels turns
 * them into view panels.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class LDSIndividualOrdinance extends GenealogyDataElement {

	private static String label = "LDS Individual Ordinance";
	/**
	 * Static, so one recursion level is shared by every instance; get/setClassRecursionLevel
	 * expose it to the recursion bookkeeping around fetchViewPanels.
	 */
	private static int classRecursionLevel = 0;
	static ImageIcon myTypeIcon;

	public LDSIndividualOrdinance(GenealogyDataElement parent, FamTree atree) {
		super(null, parent, atree);
		//element is not a true JDOM element
		setRealJDOMElement(false);
	}

	public LDSIndividualOrdinance(Element element,
			GenealogyDataElement parent, FamTree atree) {
		super(element, parent, atree);
		//element is not a true JDOM element
		setRealJDOMElement(false);
	}

	private GenealogyDataVector getLDSChildSealing() throws Exception {
		LDSIndividualOrdinanceVector result = new LDSIndividualOrdinanceVector(
			this,
			myTree,
			LDSChildSealing.name);
		// The placeholder is built with no JDOM element, so it shows as an empty child sealing
		// instead of leaving the vector with no entries; the three getters below follow the same
		// pattern.
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(
					new LDSChildSealing(this, myTree),
					LDSChildSealing.name));
		}
		return result;
	}

	private GenealogyDataVector getLDSEndowment() throws Exception {
		LDSIndividualOrdinanceVector result = new LDSIndividualOrdinanceVector(this, myTree, LDSEndowment.name);
		if (result.size() == 0) {
			result.addGenealogyTreeElement(new GenealogyTreeElement(new LDSEndowment(this, myTree), LDSEndowment.name));
		}
		return result;
	}
	private GenealogyDataVector getLDSConfirmation() throws Exception {
		LDSIndividualOrdinanceVector result = new LDSIndividualOrdinanceVector(
			this,
			myTree,
			LDSConfirmation.name);
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(
					new LDSConfirmation(this, myTree),
					LDSConfirmation.name));
		}
		return result;
	}

	private GenealogyDataVector getLDSBatism() throws Exception {
		LDSIndividualOrdinanceVector result = new LDSIndividualOrdinanceVector(this, myTree, LDSBatism.name);
		if (result.size() == 0) {
			result.addGenealogyTreeElement(new GenealogyTreeElement(new LDSBatism(this, myTree), LDSBatism.name));
		}
		return result;
	}

	ImageIcon getMyTypeIcon() {
		return myTypeIcon;
	}

	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	public MatchedDataElement findMatchingElement(
		GenealogyElement ldsIndividualOrdinanceToSearch,
		boolean deepSearch)
		throws MatchFailed, Exception {
		// The cast throws if the argument is any other type. Vectors are compared in the order
		// baptism, confirmation, endowment, child sealing, each adding to the same result, and a
		// MatchFailed from any of them propagates and skips the rest.
		LDSIndividualOrdinance ldsIndivOrd = (LDSIndividualOrdinance) ldsIndividualOrdinanceToSearch;
		MatchedDataElement result =
			new MatchedDataElement(ldsIndivOrd, myTree, 0, 0);
		compareVectors(
			ldsIndivOrd.getLDSBatism(),
			getLDSBatism(),
			deepSearch,
			result);
		compareVectors(
			ldsIndivOrd.getLDSConfirmation(),
			getLDSConfirmation(),
			deepSearch,
			result);
		compareVectors(
			ldsIndivOrd.getLDSEndowment(),
			getLDSEndowment(),
			deepSearch,
			result);
		compareVectors(
			ldsIndivOrd.getLDSChildSealing(),
			getLDSChildSealing(),
			deepSearch,
			result);

		return result;
	}

	/**
	 * helper routine to retrieve view panels for the individual ordinances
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

		// Panels are gathered in a separate collection first, so emptiness can be judged before
		// addRecursiveViewPanels is asked about this record.
		GenealogyViewPanels intermediateResult = new GenealogyViewPanels(result.getMaxNestLevel());
		intermediateResult.addViewPanels(getLDSBatism(), nestLevel, showEmptyPanels);
		intermediateResult.addViewPanels(getLDSConfirmation(), nestLevel, showEmptyPanels);
		intermediateResult.addViewPanels(getLDSEndowment(), nestLevel, showEmptyPanels);
		intermediateResult.addViewPanels(getLDSChildSealing(), nestLevel, showEmptyPanels);
		intermediateResult.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);

		// empty stays true unless some panel wraps a data object with a real element; placeholders
		// from the getters have none, so a record with no ordinances on file counts as empty.
		boolean empty = true;
		for (int i = 0; i < intermediateResult.size(); i++) {
			GenealogyDataObject gdo = intermediateResult.getGenealogyView(i).getGenealogyDataObject();
			if (gdo != null) {
				if (gdo.getElement() != null) {
					empty = false;
					break;
				}
			}
		}
		// Both paths append the gathered panels to result at the same nest level; the true branch
		// returns straight after doing so.
		if (result
			.addRecursiveViewPanels(this, nestLevel, stop, empty, false,
				false)) {
			result.addViewPanels(intermediateResult, nestLevel);
			return;
		}
		result.addViewPanels(intermediateResult, nestLevel);
		this.restoreRecursionLevel();
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns null, in line with the constructors marking this object as not wrapping a real JDOM
	 * element.
	 */
	public String getJDOMName() {
		return null;
	}

	public GenealogyElement clone(
		Element element,
		GenealogyDataElement parent)
		throws Exception {
		// A null element gives an empty ordinance group on the parent's tree; otherwise a copy of
		// the element is appended to the parent's element before being wrapped, so the copy joins
		// the parent's document.
		if (element == null)
			return new LDSIndividualOrdinance(parent, parent.myTree);
		Element newElement = (Element) element.clone();
		parent.getElement().addContent(newElement);
		return new LDSIndividualOrdinance(newElement, parent, parent.myTree);
	}
	/**
	 * There is no value of its own to set, so the call is ignored.
	 */
	public void setValue(String value) {
	}
	public int getClassRecursionLevel() {
		return classRecursionLevel;
	}
	public void setClassRecursionLevel(int i) {
		classRecursionLevel = i;
	}




}
