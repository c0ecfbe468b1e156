/*
 * Gathers every SLGS child of a parent element into a vector of LDSSpouseSealing tree elements.
 * The constructor runs init to scan the parent, and the static factory adds an empty sealing when
 * none are found. fetchViewPanels shows a header with each sealing nested one level below it.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class LDSSpouseSealingVector extends GenealogyDataVector {

	/**
	 * The child tag that init scans for, returned through getJDOMLabel.
	 */
	private static String label = "SLGS";
	private static String name = "LDS Spouse Sealings";
	static ImageIcon myTypeIcon;

	public LDSSpouseSealingVector(GenealogyDataElement parent, FamTree myTree)
		throws Exception {
		super(parent, myTree);
		init();
	}
	/**
	 * Loaded once through ImageHelper and cached in the static field, so all instances share it.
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

	private void init() throws Exception {
		
		FamTree myTree = getMyTree();
		GenealogyDataElement parent = getParent();

		GeneIterator it =
			new GeneIterator(getMyParentElement(), this.getJDOMLabel());
		Element spouse;
		while ((spouse = (Element) it.next()) != null) {
			// References are resolved to their target records, so each sealing wraps the
			// referenced data.
			if (FamTree.isReference(spouse))
				spouse = myTree.getReference(spouse);
			LDSSpouseSealing aSpouse =
				new LDSSpouseSealing(spouse, parent, myTree);
			GenealogyTreeElement gte =
				new GenealogyTreeElement(aSpouse, LDSSpouseSealing.name);
			this.addGenealogyTreeElement(gte);
		}
	}

	public static LDSSpouseSealingVector getLDSSpouseSealings(
		GenealogyDataElement parent,
		FamTree myTree)
		throws Exception {

		LDSSpouseSealingVector result =
			new LDSSpouseSealingVector(parent, myTree);
		// An empty sealing without an element is added, so callers always have at least one entry
		// to display or edit.
		if (result.size() == 0)
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(
					new LDSSpouseSealing(parent, myTree),
					LDSSpouseSealing.name));
		return result;
	}

	/**
	 * helper routine to retrieve view panels for a GenealogyDataVector
	 */
	public void fetchViewPanels(
		int nestLevel,
		boolean stop,
		boolean showEmptyPanels,
		GenealogyViewPanels result)
		throws Exception {

		// The header is added without consulting addRecursiveViewPanels, and stop is not used
		// here.
		GenealogyViewContainer myPanel =
			new GenealogyViewContainer(this, nestLevel);
		myPanel.addLabel(getName(),this);
		result.add(myPanel);
		nestLevel += 1;
		this.reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
	}

	public String getName() {
		return name;
	}

	public String getJDOMLabel() {
		return label;
	}

	public String toString() {
		String retval = "This individual has had ";
		if (this.isEmpty())
			return retval + "0 known LDS Spouse Sealings";
		if (this.size() == 1)
			retval += "1 known LDS Spouse Sealing";
		else {
			retval += this.size() + " known LDS Spouse Sealings";
		}
		return retval;
	}
	/**
	 * Failures are printed, and null is returned in place of a copy.
	 */
	public GenealogyDataVector clone(GenealogyDataElement targetParent) {
		try {
			LDSSpouseSealingVector newVector =
				new LDSSpouseSealingVector(targetParent,targetParent.getMyTree());
			return clone(targetParent,newVector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;		
	}
}
