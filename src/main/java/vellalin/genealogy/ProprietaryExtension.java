package vellalin.genealogy;

import java.util.Enumeration;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.XHashtable;

import org.jdom.Element;

/**
 * The GEDCOM proprietary extension tags.
 * <p>
 * These classes form a set of very similar classes which could be used as the basis
 * for a code generator to generate code from the GEDCOM standards.
 * <p>
 * GEDCOM proprietary extensions tags are any tags that are not part of the GEDCOM standard but
 * have a preceding <b>_</b>{@link DataTag}.<br>
 * Examples include "_CREA", "_CREAC", "_CREAM".<br>
 * The GEDCOM proprietary extensions can have any subordinates.<br>
 * See the {@link vellalin.genealogy} documentation for possible subordinates of all {@link vellalin.genealogy} classes.
 */
public class ProprietaryExtension extends GenealogyDataElement {

	private static String label = "Proprietary Extension";
	private static int  classRecursionLevel = 0;
	static ImageIcon myTypeIcon = null;
	private XHashtable labels = null;
	/**
	 * Unlike the tag classes, the name is per instance, because each extension carries its own tag
	 * such as "_CREA". It stays null when the labels constructor is used.
	 */
	public String name = null;

	public ProprietaryExtension(GenealogyDataElement parent, FamTree atree, String label) {
		super(null, parent, atree);
		name = label;
	}

	/**
	 * Builds a pseudo element for all extension tags of a parent. It is marked as not a real JDOM
	 * element, and its name is left null.
	 */
	public ProprietaryExtension(Element parentElement, GenealogyDataElement myParent, FamTree myTree, XHashtable labels) {
		super(parentElement, myParent, myTree);
		setRealJDOMElement(false);
		this.labels  = labels;
	}

	/**
	 * The name comes from the element, so element must not be null here.
	 */
	public ProprietaryExtension(Element element, GenealogyDataElement parent, FamTree myTree) {
		super(element, parent, myTree);
		name = element.getName();
	}

	ImageIcon getMyTypeIcon() {
		return (myTypeIcon);
	}
	void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}
	public String getLabel() {
		return (label);
	}

	public String getJDOMName() {
		return (name);
	}

	public GenealogyDataElement_Text getAttributeValue() {
		GenealogyDataElement_Text value = new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
		return (value);
	}

	/**
	 * When labels is set, panels are built per distinct extension tag; otherwise a single labelled
	 * panel is built for this extension.
	 */
	public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result ) throws Exception {
		initRecursionLevel();
		GenealogyViewPanels intermediateResult = new GenealogyViewPanels(result.getMaxNestLevel());
		if (labels != null) {
			Enumeration enumeration = labels.elements();
			while (enumeration.hasMoreElements()) {
				String label = (String)enumeration.nextElement();
				intermediateResult.addViewPanels(getProprietaryExtension(label), nestLevel, showEmptyPanels);
			}
			// Need to add a label panel even if there are no children
			boolean empty = true;
			// Stays true only when every gathered panel is a placeholder with no backing element.
			for (int i = 0; i < intermediateResult.size(); i++) {
				GenealogyDataObject gdo = intermediateResult.getGenealogyView(i).getGenealogyDataObject();
				if (gdo != null && gdo.getElement() != null) {
					empty = false;
					break;
				}
			}
			// The gathered panels are appended in both branches; the helper's answer only decides
			// whether to return here.
			if (result.addRecursiveViewPanels(this, nestLevel, stop, empty, false, false)) {
				result.addViewPanels(intermediateResult, nestLevel);
				return;
			}
			else {
				result.addViewPanels(intermediateResult, nestLevel);
			}
		}
		else {
			GenealogyViewElement myPanel;
			GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
			myPanel = new GenealogyViewElement(treeElement, nestLevel, false, true, (getAttributeValue() != null), true);
			myPanel.addLabel(getLabel(), this);
			result.add(myPanel);
		}
		restoreRecursionLevel();
	}

	/**
	 * When no element carries this label, a placeholder extension without an element is added, so
	 * the label still gets a panel.
	 */
	private ProprietaryExtensionsVector getProprietaryExtension(String label) throws Exception {
		ProprietaryExtensionsVector result = new ProprietaryExtensionsVector(this, myTree, label);
		if (result.size() == 0)
			result.addGenealogyTreeElement(new GenealogyTreeElement(new ProprietaryExtension(this, myTree, label), label));
		return (result);
	}

	public int getClassRecursionLevel() throws Exception {
		return (classRecursionLevel);
	}

	public void setClassRecursionLevel(int level) throws Exception {
		classRecursionLevel = level;
	}

	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
		if (element == null)
			return (new ProprietaryExtension(parent, parent.myTree, name));
		else {
			Element newElement = (Element)element.clone();
			parent.getElement().addContent(newElement);
			return (new ProprietaryExtension(newElement, parent, parent.myTree));
		}
	}

	public void setValue(String value) throws Exception {
	}

	/**
	 * Always returns null, so proprietary extensions never take part in matching.
	 */
	public MatchedDataElement findMatchingElement(GenealogyElement personalNameToSearch, boolean deepSearch) throws Exception {
		return (null);
	}

	/**
	 * Gives e.g. "[ _CREA] value". When the text is null it falls back to the label, and with no
	 * attribute value it returns just the label.
	 */
	public String toString() {
		GenealogyDataElement_Text value = getAttributeValue();
		if (value != null) {
			String sValue = value.getValueForALabel(this);
			if (sValue == null)
				try {
					sValue = getLabel();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			return (new StringBuffer("[ " ).append(getJDOMName()).append("] ").append(sValue).toString());
		}
		else
			try {
				return (getLabel());
			}
			catch (Exception e) {
				e.printStackTrace();
				return ("");
			}
	}
}
