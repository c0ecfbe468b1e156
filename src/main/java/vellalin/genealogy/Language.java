/*
 * Represents a language preference record (tag LANG) whose value is the element's own text.
 * getLanguage wraps this record as a text element under the same tag and label, and both matching
 * and toString read that wrapper. fetchViewPanels shows the record as one labelled panel with no
 * nested children.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Language extends GenealogyDataElement{
	public static String name = "LANG";
	public static String label ="Language preference";
	/**
	 * Static, so the recursion level is shared by every Language instance.
	 */
	private static int classRecursionLevel = 0;

	static ImageIcon myTypeIcon;

	public Language(Element element, GenealogyDataElement myParent, FamTree myTree) throws Exception{
		super(element,myParent,myTree);
		
		// Only the element-based constructor calls init with the tag and label; the empty
		// constructor skips it.
		this.init(element,this.getJDOMName(),this.getLabel());
	}

	public Language(GenealogyDataElement parent, FamTree myTree){
		super(null,parent,myTree);
	}
	private GenealogyDataElement_Text getLanguage(){
		// Built anew on each call with this record's own tag and label, passing true where the
		// sealing fields pass false.
		GenealogyDataElement_Text value = new GenealogyDataElement_Text(this,this.getJDOMName(), this.getLabel(),true);
		return value;
	}
	ImageIcon getMyTypeIcon() {
		return myTypeIcon;
	};
	protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	public String getLabel() {
		return label;
	}
	public String getJDOMName() {
		return name;
	}

	public void fetchViewPanels(
		int nestLevel,
		boolean stop,
		boolean showEmptyPanels,
		boolean showRefedRecords,
		GenealogyViewPanels result)
		throws Exception{
			this.initRecursionLevel();
			GenealogyTreeElement treeElement =
				new GenealogyTreeElement(this, this.getJDOMName());
			// Returns early when addRecursiveViewPanels reports true; otherwise it adds one panel
			// and no nested fields.
			if (result.addRecursiveViewPanels(
				treeElement,
				nestLevel,
				stop,
				false,
				false,
				showEmptyPanels))
				return;

			GenealogyViewElement myPanel =
				new GenealogyViewElement(
					treeElement,
					nestLevel,
					false,
					false,
					true,
					true);
			myPanel.addLabel(this.getLabel(),this);
			result.add(myPanel);
			this.restoreRecursionLevel();

	}
	public int getClassRecursionLevel() {
		return classRecursionLevel;
	}
	public void setClassRecursionLevel(int i) {
		classRecursionLevel = i;
	}

	/**
	 * A null element gives an empty record; otherwise a copied element is appended to the parent's
	 * element and then wrapped.
	 */
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception{
		if (element == null)
			return new Language(parent, parent.myTree);
		Element newElement = (Element) element.clone();
		parent.getElement().addContent(newElement);
		return new Language(newElement, parent, parent.myTree);
	}

	/**
	 * No-op: the value is not set through this method.
	 */
	public void setValue(String value) throws Exception{}

	public MatchedDataElement findMatchingElement(GenealogyElement ge, boolean deepSearch)
			 throws Exception{
		// The cast throws if ge is not a Language; only the text value is compared.
		Language language = (Language) ge;
		MatchedDataElement result = new MatchedDataElement(language,this.myTree,0,0);
		compareElementsText(language.getLanguage(),this.getLanguage(),result);
		return result;

	}
	public String toString(){
		GenealogyDataElement_Text value = this.getLanguage();
		// getLanguage always returns a new object, so the value text is used when present, and the
		// label is the fallback when that text is null.
		if (value != null){
			String sValue = value.getValueForALabel(this);
			if (sValue == null)
				try{
					sValue = this.getLabel();
				}catch (Exception e){
					e.printStackTrace();
				}
			return sValue;
		}
		try{
			return this.getLabel();
		}catch (Exception e){
			e.printStackTrace();
		}
		return new String("");			
	}		
}
