/*
 * Collects LDS individual ordinance records found under a parent element into a vector of tree
 * elements, covering either all four ordinance tags or a single requested tag. Each constructor
 * runs init, which walks matching child elements, resolves references through the family tree and
 * wraps each one in its ordinance class. fetchViewPanels draws a counted summary for a single-tag
 * set. Otherwise it draws a header followed by an LDSIndividualOrdinance over the same parent
 * element. clone rebuilds the same kind of set under another parent.
 */
package vellalin.genealogy;

import java.util.Vector;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class LDSIndividualOrdinanceVector extends GenealogyDataVector {

	/**
	 * Tags scanned by the two-argument constructor; the single-label constructor replaces them
	 * with one tag.
	 */
	private static String[] labels =
		{
			"BAPL",
			"CONL",
			"ENDL",
			"SLGC" };
	private static String name = "LDS Individual Ordinances";
	static ImageIcon myTypeIcon;

	public LDSIndividualOrdinanceVector(
		GenealogyDataElement parent,
		FamTree myTree)
		throws Exception {
		super(parent, myTree);
		init(labels);
	}

	/**
	 * Restricts scanning to one tag, as each getter in LDSIndividualOrdinance does for its
	 * ordinance kind; the extra true argument goes to the superclass constructor.
	 */
	public LDSIndividualOrdinanceVector(
		GenealogyDataElement parent,
		FamTree myTree,
		String aLabel)
		throws Exception {
			super(parent, myTree, true);
			String[] myLabels = new String[1];
			myLabels[0]=aLabel;			
			init(myLabels);
	}
	/**
	 * Loads the icon once through ImageHelper and caches it in the static field, so every instance
	 * shares the first icon loaded.
	 */
	ImageIcon getMyTypeIcon() {
		if (myTypeIcon != null)
			return myTypeIcon;
		myTypeIcon = ImageHelper.getImageIconFor(this);
		return myTypeIcon;
	}

	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	private void init(String[] labels) throws Exception {
		
		FamTree myTree = getMyTree();
		GenealogyDataElement parent = getParent();

		GenealogyLabelIterator labelIt =
			new GenealogyLabelIterator(labels, getMyParentElement());
		Element attribute;
		// A null from next() ends the loop. A reference element is swapped for the record it
		// points to before its name is checked, so referenced ordinances are wrapped like inline
		// ones.
		while ((attribute = (Element) labelIt.next()) != null) {
			if (FamTree.isReference(attribute))
				attribute = myTree.getReference(attribute);
			String attributeName = attribute.getName();
			// Names are matched case-insensitively, and an element matching none of the four
			// ordinance names is skipped. Each wrapper gets the vector's parent, not the vector,
			// as its parent.
			if (attributeName.equalsIgnoreCase(LDSBatism.name)) {
				LDSBatism myuAttribute =
					new LDSBatism(attribute, parent, myTree);
				GenealogyTreeElement gte =
					new GenealogyTreeElement(myuAttribute, LDSBatism.name);
				this.addGenealogyTreeElement(gte);
			} else if (attributeName.equalsIgnoreCase(LDSChildSealing.name)) {
				LDSChildSealing myuAttribute =
					new LDSChildSealing(attribute, parent, myTree);
				GenealogyTreeElement gte =
					new GenealogyTreeElement(myuAttribute, LDSChildSealing.name);
				this.addGenealogyTreeElement(gte);
			} else if (attributeName.equalsIgnoreCase(LDSConfirmation.name)) {
				LDSConfirmation myuAttribute =
					new LDSConfirmation(attribute, parent, myTree);
				GenealogyTreeElement gte =
					new GenealogyTreeElement(
						myuAttribute,
						LDSConfirmation.name);
				this.addGenealogyTreeElement(gte);
			} else if (attributeName.equalsIgnoreCase(LDSEndowment.name)) {
				LDSEndowment myuAttribute =
					new LDSEndowment(attribute, parent, myTree);
				GenealogyTreeElement gte =
					new GenealogyTreeElement(myuAttribute, LDSEndowment.name);
				this.addGenealogyTreeElement(gte);
			}

		}
	}

	/**
	 * Unlike getLDSSpouseSealings, this factory adds no placeholder, so the result can be empty.
	 */
	public static LDSIndividualOrdinanceVector getLDSIndividualOrdinances(
		GenealogyDataElement parent,
		FamTree myTree)
		throws Exception {

		LDSIndividualOrdinanceVector result =
			new LDSIndividualOrdinanceVector(parent, myTree);

		return result;
	}

	/**
	 * helper routine to retrieve view panels for a GenealogyDataVector
	 */
	public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result)
		throws Exception {

		if (result.addRecursiveViewPanels(this, nestLevel, stop))
			return;

		// a limited set holds only the requested ordinance labels;
		// it is shown with a count of the ordinances actually present.

		if (isLimitedSet()) {
			String plural = "";
			int count = 0;
			// Only entries with a real element are counted, so placeholders are excluded. Example:
			// one baptism on file gives count 1 and no suffix, two give count 2 and the suffix
			// "s", and zero also stays singular.
			for (int i = 0; i < size(); i++) {
				GenealogyTreeElement attributes = getGenealogyTreeElement(i);
				Element element =
					attributes.getGenealogyDataElement().getElement();  // peek at the underlying GDE to see if the vector is set
				if (element != null)
					count += 1;
			}
			if (count > 1) {
				plural = "s";
			}
			GenealogyViewContainer myPanel =
				new GenealogyViewContainer(this, nestLevel);
			// Entry 0 supplies the label, so this branch needs at least one entry; the
			// single-label getters in LDSIndividualOrdinance ensure one by adding a placeholder.
			String label = getPrimaryGenealogyDataElement(0).getLabel();
			myPanel.addLabel(
				getPrimaryGenealogyDataElement(0).getLabel()
					+ ": This individual has "
					+ count
					+ " known "
					+ label
					+ plural);
			result.add(myPanel);
			nestLevel += 1;
			this.reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
			return;
		}
		GenealogyViewContainer myPanel =
			new GenealogyViewContainer(this, nestLevel);
		myPanel.addLabel(getName(),this);
		result.add(myPanel);
		nestLevel += 1;
		// The full set is shown by wrapping the same parent element in an LDSIndividualOrdinance,
		// which fetches each ordinance kind itself, with stop false and referenced records shown.
		LDSIndividualOrdinance ldsOrdinance =
			new LDSIndividualOrdinance(
				this.getMyParentElement(),
				this.getParent(),
				this.getMyTree());
		ldsOrdinance.fetchViewPanels(
			nestLevel,
			false,
			showEmptyPanels,
			true,
			result);
	}

	public String getName() {
		return name;
	}

	public String getJDOMLabel() {
		return null;
	}

	/**
	 * Counts every entry, placeholders included, unlike the limited-set summary, which counts only
	 * entries with elements.
	 */
	public String toString() {
		String retval = "This individual has ";
		if (this.isEmpty())
			return retval + "0 known LDS  Ordinances";
		if (this.size() == 1)
			retval += "1 known LDS  Ordinance";
		else {
			retval += this.size() + " known LDS  Ordinances";
		}
		return retval;
	}
	public GenealogyDataVector clone(GenealogyDataElement targetParent) {
		try {
			LDSIndividualOrdinanceVector newVector = null;
			// A limited set is rebuilt for the tag its first entry reports through getJDOMName. An
			// empty vector makes firstElement throw, and the catch turns that into a null return.
			if (this.isLimitedSet()){
				Vector vec = this.getVector();
				Object obj = vec.firstElement();
				GenealogyDataElement gdeClass =
					((GenealogyTreeElement) obj).getPrimaryGenealogyDataElement();
				String aLabel = gdeClass.getJDOMName();
				newVector =
					new LDSIndividualOrdinanceVector(
						targetParent,
						targetParent.getMyTree(),
						aLabel);
			}else{
				newVector = new LDSIndividualOrdinanceVector(targetParent, targetParent.getMyTree());
			}
			return clone(targetParent, newVector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
