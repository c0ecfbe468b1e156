package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * Count of marriages stored under the "NMR" tag. Unlike the other marriage events, it is not
 * marked as a family event.
 */
public class MarriageCount extends GenealogyDataElement_With_Events {
    public static String  name  = "NMR"; // identifier used in JDOM tree tags
    private static String label = "MarriageCount";
    private static int classRecursionLevel = 0;

    
    static ImageIcon myTypeIcon;
	
	/**
	 * Creates a marriage count without a backing JDOM element.
	 * 
	 * @param parent
	 * @param atree
	 */
	public MarriageCount(GenealogyDataElement parent, FamTree atree)  throws Exception {
		super(null, parent, atree);
		// Both constructors clear this flag. In the element constructor it runs after init, so it
		// overrides anything init set.
		this.setEventMayOrMayNotHappen(false);	
	}
	
	
	public MarriageCount(org.jdom.Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		super(element, parent, atree);
		this.init(element, getJDOMName(), getLabel());
		this.setEventMayOrMayNotHappen(false);
	}
	
	
	ImageIcon getMyTypeIcon() { return myTypeIcon; }

	protected void setMyTypeIcon(ImageIcon anIcon)  { myTypeIcon = anIcon; }

	
	public String getLabel() { return label ; }
	
	
	public String getJDOMName() { return name; }

	public GenealogyDataElement_Text getAttributeValue() {
		// A new text wrapper is built on every call; nothing is cached between calls.
		GenealogyDataElement_Text value 
		= new GenealogyDataElement_Text(this, this.getJDOMName(),this.getLabel(), true);
		return value;
	}
	
	/**
	 * Matches the given marriage count against this one: the inherited match result
	 * is extended with a comparison of both text values.
	 * @param marriageCountToSearch the marriage count being searched for
	 * @return
	 * @throws Exception
	 */
	public MatchedDataElement findMatchingElement(GenealogyElement marriageCountToSearch, boolean deepSearch) throws Exception {
		// Throws ClassCastException when the argument is not a MarriageCount.
		MarriageCount marriageCount = (MarriageCount)marriageCountToSearch;

		MatchedDataElement result 
			 = super.findMatchingElement(marriageCountToSearch, deepSearch);
		
		// The text comparison is added to the inherited match result, so the super call must run
		// first.
		compareElementsText(marriageCount.getAttributeValue(), this.getAttributeValue(), result);
		
		return result;
	}
	
	
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception { 
		// With a null element, a detached count is returned. Otherwise the copied element is
		// attached to the parent's element first.
		if (element == null) return new MarriageCount(parent, parent.myTree);
		Element newElement = (Element)element.clone();
		parent.getElement().addContent(newElement);
		return new MarriageCount(newElement, parent, parent.myTree); 
	}

	@Override
	public void setValue(String value) {
		
	}


	@Override
	public int getClassRecursionLevel() {
		return classRecursionLevel;
	}


	@Override
	public void setClassRecursionLevel(int i) {
		// Static, so the level is shared by every MarriageCount instance.
		classRecursionLevel = i;
		
	}

}
