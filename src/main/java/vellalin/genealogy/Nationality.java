package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * <b>Nationality </b>denotes the national heritage of an individual.
 *
 */
public class Nationality extends GenealogyDataElement_With_Events {

    /**
	 * Creates the Nationality tag and populates it with pre-defined components
	 * 
	 * @param parent_in the parent of Nationality
	 * @throws Exception if an error occurs while instantiating
	 */
	public Nationality(GenealogyDataElement parent_in, FamTree atree) throws Exception {
		// Built without a JDOM element, so init is not run.
		super(null, parent_in, atree);
		// Set in both constructors, so new and loaded instances agree.
		this.setEventMayOrMayNotHappen(false);
	}

	/**
	 * Creates a Nationality instance for an existing element.
	 * 
	 * @param element the corresponding JDOM element
	 * @param parent_in the parent of Nationality
	 * @throws Exception if an error occurs while instantiating
	 */
	public Nationality(final Element element, GenealogyDataElement parent_in, FamTree atree) throws Exception {
		super(element, parent_in, atree);
		this.init(element, this.getJDOMName(), this.getLabel());
		this.setEventMayOrMayNotHappen(false);
	}

	public static String name = "NATI";
	private static String label = "Nationality";

	/**
	 * Shared by all Nationality instances and reached through get/setClassRecursionLevel.
	 */
	private static int classRecursionLevel = 0;
	
	static ImageIcon myTypeIcon;

	/**
	 * replies the icon that describes this GenealogyElement type 
	 *
	 */
	ImageIcon getMyTypeIcon() {
		// Returns null until setMyTypeIcon has been called. Unlike MultimediaLinkVector, nothing
		// is loaded lazily here.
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

	public GenealogyDataElement_Text getAttributeValue() {
		// A new text wrapper over this element's NATI value is built on every call.
		GenealogyDataElement_Text value = new GenealogyDataElement_Text(this, this.getJDOMName(), this.getLabel(), true);
		return value;
	}
	
	/* (non-Javadoc)
	 * @see vellalin.genealogy.GenealogyElement#findMatchingElement(vellalin.genealogy.GenealogyElement, boolean)
	 */
	public MatchedDataElement findMatchingElement(GenealogyElement nationalityToSearch, boolean deepSearch) throws Exception {
		// Throws ClassCastException if the argument is not a Nationality. The attribute comparison
		// adds to the result the superclass produced.
		Nationality myNationality = (Nationality)nationalityToSearch;
		MatchedDataElement result = super.findMatchingElement(nationalityToSearch,deepSearch);
		
		//----------------------------------------------------------------------
		// Compare the attribute value.
		// ---------------------------------------------------------------------
		compareElementsText(myNationality.getAttributeValue(), this.getAttributeValue(), result);
		
		return result;
	}
	
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception{
		// A null element yields a fresh empty instance. Otherwise a copy is appended under the
		// parent's element before it is wrapped.
		if (element == null)
			return new vellalin.genealogy.Nationality(parent, parent.myTree);
		
		Element newElement = (Element)element.clone();
		parent.getElement().addContent(newElement);
		return new vellalin.genealogy.Nationality(newElement, parent, parent.myTree);
	}

	/**
	 * The value is ignored.
	 */
	public void setValue(String value) {
	}
	
	//-------------------------------------------------------------------------
	// Class methods.
	//-------------------------------------------------------------------------
	
	public int getClassRecursionLevel() {return classRecursionLevel;}
	public void setClassRecursionLevel(int i) {classRecursionLevel = i;}
}
