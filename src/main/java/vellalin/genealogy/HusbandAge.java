/*
 * Holds the husband's age: an element under the tag "HUSB" with an "AGE" text child.
 * fetchViewPanels adds a labelled header panel, then places the age panel and the proprietary
 * extensions one level deeper. findMatchingElement compares only the age text, and a MatchFailed
 * raised there is absorbed. toString shows the age when an element exists and the label when it
 * does not. The recursion level is a static, so it is shared by every HusbandAge instance.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class HusbandAge extends GenealogyDataElement {
	/**
	 * The same tag string as Husband.name; the two classes differ by behaviour, not by tag.
	 */
	static public String name = "HUSB"; 
	
	private static String label = "Husbands Age";
		
	// Level of recursion for this class
	private static int classRecursionLevel = 0;
	
	static ImageIcon myTypeIcon;

    public HusbandAge(GenealogyDataElement parent, FamTree myTree) {
    	super(null, parent, myTree);
    }

    /**
     * Unlike Husband, the element goes straight to super and init receives it directly.
     */
    public HusbandAge(Element element, GenealogyDataElement parent, FamTree myTree) throws Exception {
    	super (element, parent, myTree);
		init(element, getJDOMName(), getLabel());	
    }
    
    ImageIcon getMyTypeIcon() {
    	return HusbandAge.myTypeIcon;
    }
    
    protected void setMyTypeIcon(ImageIcon anIcon) {
    	HusbandAge.myTypeIcon = anIcon;
    }

    public String getLabel() {
    	return HusbandAge.label;
    }

    public String getJDOMName() {
    	return name;
    }

    /**
     * Returns a Text Element. 
     */
    public GenealogyDataElement_Text getAge () throws Exception {
    	// Each call builds a new text wrapper for the "AGE" child of this element; the local names
    	// shadow the static name and label fields.
    	String name = "AGE";
    	String label = "Age";
    	return (new GenealogyDataElement_Text(this, name, label, false));
    }
    
    public int getClassRecursionLevel() {
		return HusbandAge.classRecursionLevel;
	}

	public void setClassRecursionLevel(int level) {
		HusbandAge.classRecursionLevel = level;

	}
	
	public GenealogyElement clone (Element element, GenealogyDataElement parent) throws Exception {
		if (element == null) {
			return (new HusbandAge (parent, parent.myTree));
		}
		
	    Element newElement = (Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return(new HusbandAge(newElement, parent, parent.myTree));
	}
	
	public void setValue (String value) {
    }

	public MatchedDataElement findMatchingElement (GenealogyElement husbandAgeToSearch, boolean deepSearch) throws MatchFailed, Exception {
		HusbandAge spouseAge = (HusbandAge)husbandAgeToSearch;
		MatchedDataElement result =new MatchedDataElement(spouseAge, myTree, 0, 0);
		
		// A MatchFailed from the age comparison is caught, so the result is returned with whatever
		// compareElementsText recorded before it failed.
		try {
			compareElementsText (
			    spouseAge.getAge(), 
			    this.getAge(), 
				result);
		} catch (MatchFailed e) {}
				
		return result;
	}

	public void fetchViewPanels (
		int nestLevel,
		boolean stop,
		boolean showEmptyPanels, 
		boolean showRefedRecords,
		GenealogyViewPanels result
	) throws Exception 
	{
		initRecursionLevel();

		GenealogyTreeElement treeElement = 
			new GenealogyTreeElement(
				this, 
				getJDOMName());
		
		GenealogyViewElement myPanel = 
			new GenealogyViewElement(
				treeElement, 
				nestLevel, 
				false, 
				true, 
				false, 
				false);
	
    	myPanel.addLabel(getLabel(), this);
	
		result.add(myPanel);

		// Child panels sit one level below the header panel built above.
		nestLevel++;

		result.addViewPanel (
			getAge(),
			nestLevel
		);

		result.addViewPanels (
			this.getProprietaryExtensions(), 
			nestLevel,
			showEmptyPanels
	    );
		
		restoreRecursionLevel();
	}
	
    public String toString() {
    	String retval = getLabel();
    	
        // Without an element, the label stands in; with one, the text is rebuilt from an empty
        // string, so a null age yields "".
        if (getElement() == null) {
    		return retval;
    	} else {	
    		retval = "";
    	}
    	
        try {		
    		String age = getAge().getValueForALabel(this);
    		if (age != null) retval = appendWithSpace(retval, age);
    	} catch (Exception e) {
    		return super.toString();
    	}
    	
		return retval;
    }
}
