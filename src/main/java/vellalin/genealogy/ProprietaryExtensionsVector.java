/*
 * Gathers a parent's child elements whose tag starts with "_" into a vector of
 * ProprietaryExtension tree elements and lays them out as view panels. Each constructor runs init,
 * which either scans the parent for every distinct underscore tag or collects only elements with
 * one given tag. References are resolved through the tree before each element is wrapped. The
 * label table from the full scan goes to a pseudo ProprietaryExtension in fetchViewPanels, which
 * builds one single-tag vector per label.
 */
package vellalin.genealogy;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;
import vellalin.genealogy.gui.XHashtable;

import org.jdom.Element;

/**
 * A vector of GEDCOM {@link ProprietaryExtension}s.
 */
public class ProprietaryExtensionsVector extends GenealogyDataVector {

	private static String name = "Proprietary Extensions";
	static ImageIcon myTypeIcon = null;
	/**
	 * Distinct extension tag names, each stored with itself as both key and value; only the
	 * no-label constructor fills it.
	 */
	private XHashtable labels;

	public ProprietaryExtensionsVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
		super(parent, myTree);
		init(null);
	}

	public ProprietaryExtensionsVector(GenealogyDataElement parent, FamTree myTree, String aLabel) throws Exception {
		super(parent, myTree, true);
		init(aLabel);
	}

	/**
	 * The icon is cached in a static field, so the first lookup serves every instance.
	 */
	ImageIcon getMyTypeIcon() {
		if (myTypeIcon != null)
			return (myTypeIcon);

		myTypeIcon = ImageHelper.getImageIconFor(this);
		return (myTypeIcon);
	}

	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	/**
	 * A null labelSet means scan for all underscore tags; a non-null value restricts the vector to
	 * that one tag name.
	 */
	private void init(String labelSet) throws Exception {
		labels = new XHashtable();
		FamTree myTree = getMyTree();
		GenealogyDataElement parent = getParent();
		if (labelSet == null) {
			getJDOMProprietaryLabels(parent);
			Enumeration enumeration = labels.elements();
			while (enumeration.hasMoreElements()) {
				String label = (String)enumeration.nextElement();
				GeneIterator it = new GeneIterator(parent.getElement(), label);
				while (it.hasNext()) {
					Element element = parent.findNextElement(it);
					// A reference element is swapped for the record it points to, so the wrapper
					// and its tree-element name come from the referenced record.
					if (FamTree.isReference(element))
						element = myTree.getReference(element);
					String elementName = element.getName();
					ProprietaryExtension myElement = new ProprietaryExtension(element, parent, myTree);
					GenealogyTreeElement gte = new GenealogyTreeElement(myElement, elementName);
					addGenealogyTreeElement(gte);
				}
			}
		}
		else {
			// This local array shadows the field, so the label table stays empty for single-tag
			// vectors.
			String[] labels = new String[1];
			labels[0] = labelSet;
			GenealogyLabelIterator labelIt = new GenealogyLabelIterator(labels, getMyParentElement());
			Element attribute;
			String attributeName;
			while ((attribute = (Element)labelIt.next()) != null) {
				if (FamTree.isReference(attribute))
					attribute = myTree.getReference(attribute);
				attributeName = attribute.getName();
				ProprietaryExtension myAttribute = new ProprietaryExtension(attribute, parent, myTree);
				GenealogyTreeElement gte = new GenealogyTreeElement(myAttribute, attributeName);
				addGenealogyTreeElement(gte);
			}
		}
	}

	private void getJDOMProprietaryLabels(GenealogyDataElement parent) {
		Element parentElement = parent.getElement();
		// With no parent element there is nothing to scan, and clearing leaves the table empty so
		// init adds no entries.
		if (parentElement == null) {
			labels.clear();
			return;
		}
		List children = parentElement.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof Element) {
				Element childElement = (Element)child;
				// Names are trimmed before the test, and index 0 for '_' means the tag starts with
				// an underscore: "_CREA" is kept, while "NAME" and "X_Y" are not. The
				// containsValue check keeps each tag once even when it appears many times.
				String label = childElement.getName().trim();
				if ((label.indexOf('_') == 0) && !labels.containsValue(label)) {
					labels.put(label, label);
				}
			}
		}
	}

	public static ProprietaryExtensionsVector getProprietaryExtensions(GenealogyDataElement parent, FamTree myTree) throws Exception {
		ProprietaryExtensionsVector result = new ProprietaryExtensionsVector(parent, myTree);
		return (result);
	}

	public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result) throws Exception {
		if (result.addRecursiveViewPanels(this, nestLevel, stop))
			return;
		else
		if (isLimitedSet()) {
			// Only entries backed by a real element are counted. For example, two "_CREA" elements
			// give count 2 and plural "s", producing "Proprietary Extension: This individual has 2
			// known _CREA Proprietary Extensions".
			String plural = "";
			int count = 0;
			for (int i = 0; i < size(); i++) {
				GenealogyTreeElement attributes = getGenealogyTreeElement(i);
				Element element = attributes.getGenealogyDataElement().getElement();
				if (element != null)
					count++;
			}
			if (count > 1)
				plural = "s";
			GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
			String name = getPrimaryGenealogyDataElement(0).getLabel();
			String label = getPrimaryGenealogyDataElement(0).getJDOMName();
			myPanel.addLabel(new StringBuffer(String.valueOf(getPrimaryGenealogyDataElement(0).getLabel())).append(": This individual has ").append(count).append(" known ").append(label).append(" ").append(name).append(plural).toString());
			result.add(myPanel);
			// Child panels are indented one level below the heading panel.
			nestLevel++;
			reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
		}
		else {
			GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
			myPanel.addLabel(getName(), this);
			result.add(myPanel);
			nestLevel++;
			// The pseudo extension receives the collected label table and expands each tag into
			// its own single-tag vector beneath the heading.
			ProprietaryExtension extension = new ProprietaryExtension(getMyParentElement(), getParent(), getMyTree(), labels);
			extension.fetchViewPanels(nestLevel, stop, showEmptyPanels, true, result);
		}
	}

	public String getName() {
		return (name);
	}

	/* Return null because this is a pseudo tag */
	public String getJDOMLabel() {
		return (null);
	}

	public String toString() {
		String retval = "This individual has ";
		if (isEmpty())
			return (new StringBuffer(retval).append("0 known extensions").toString());
		// Counts every entry through size(), unlike the panel heading, which counts only
		// element-backed entries.
		if (size() == 1)
			retval = new StringBuffer(retval).append("1 known extension").toString();
		else
			retval = new StringBuffer(retval).append((size())).append(" known extensions").toString();
		return (retval);
	}

	public GenealogyDataVector clone(GenealogyDataElement targetParent) {
		try {
			ProprietaryExtensionsVector newVector = null;
			// A single-tag vector is rebuilt on the target parent from the tag name of its first
			// entry; otherwise the target is rescanned for all underscore tags. Any exception is
			// printed and null is returned.
			if (isLimitedSet()) {
				Vector vec = getVector();
				Object obj = vec.firstElement();
				GenealogyDataElement gdeClass = ((GenealogyTreeElement)obj).getPrimaryGenealogyDataElement();
				String aLabel = gdeClass.getJDOMName();
				newVector = new ProprietaryExtensionsVector(targetParent, targetParent.getMyTree(), aLabel);
			}
			else
				newVector = new ProprietaryExtensionsVector(targetParent, targetParent.getMyTree());
			return (clone(targetParent, newVector));
		}
		catch (Exception e) {
			e.printStackTrace();
			return (null);
		}
	}
}
