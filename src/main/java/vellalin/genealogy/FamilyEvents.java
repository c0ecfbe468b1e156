package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * Groups the event sections of a family. It has no GEDCOM tag of its own: getJDOMName returns
 * null, and both constructors clear the real-JDOM-element flag, even when an element is passed in.
 */
public class FamilyEvents extends GenealogyDataElement {
	private static String label = "Family Events";
	private static int classRecursionLevel = 0;
	/**
	 * Static: shared by all FamilyEvents instances.
	 */
	static ImageIcon myTypeIcon;
	/**
	 * Constructor for ancestors (not read from file) <BR>
	 * @param	myTree	The tree that Data belongs to.
	 */
	public FamilyEvents(GenealogyDataElement parent, FamTree myTree) {
		super(null, parent, myTree);
		this.setRealJDOMElement(false);
	}
	/**
	 * Constructor for direct descendants from a Family <BR>
	 * @param	element		The JDOM element.
	 * @param	myTree The tree that Data belongs to.
	 */
	public FamilyEvents(Element element, GenealogyDataElement parent, FamTree myTree) {
		super(element, parent, myTree);
		this.setRealJDOMElement(false);
	}
	/** Type Icon */
	ImageIcon getMyTypeIcon() {return myTypeIcon;}
	protected void setMyTypeIcon(ImageIcon anIcon) {myTypeIcon = anIcon;}
	/**
	 * Gets the container name.
	 * @return java.lang.String	The container name.
	 */
	public String getLabel() {return label;}
	/**
	 * Gets the JDOM Name (GEDCOM Tag) for this element.
	 * @return java.lang.String	The JDOM (GEDCOM) Name
	 */
	public String getJDOMName() {return null;}
	/**
	 * Gets a FamilyEventsVector for Annulment within this family.
	 */
	public FamilyEventsVector getAnnulment() throws Exception {
		// Collects the annulment events under this container. When there are none, one placeholder
		// Annulment without an element is added, so the vector always has at least one entry.
		// Every getter below follows the same rule for its own event type.
		FamilyEventsVector result = new FamilyEventsVector(this, myTree, 
													   Annulment.name);
		if (result.size() == 0) {
			GenealogyTreeElement annulment =
			new GenealogyTreeElement(new Annulment(this, myTree), Annulment.name);
			result.addGenealogyTreeElement(annulment);
		}
		return result;
	}	
	/**
	 * Gets a FamilyEventsVector for Census within this family.
	 */
	public FamilyEventsVector getCensus() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   Census.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
			  GenealogyTreeElement(new Census(this, myTree), Census.name));
		return result;
	}	
	/**
	 * Gets a FamilyEventsVector for Divorce within this family.
	 */
	public FamilyEventsVector getDivorce() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   Divorce.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
		      GenealogyTreeElement(new Divorce(this, myTree), Divorce.name));
		return result;
	}	
	/**
	 * Gets a FamilyEventsVector for DivorceFiled within this family.
	 */
	public FamilyEventsVector getDivorceFiled() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   DivorceFiled.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
			GenealogyTreeElement(new DivorceFiled(this, myTree), DivorceFiled.name));
		return result;
	}	
	/**
	 * Gets a FamilyEventsVector for Engagement within this family.
	 */
	public FamilyEventsVector getEngagement() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   Engagement.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
		GenealogyTreeElement(new Engagement(this, myTree), Engagement.name));
		return result;
	}	
	/**
	 * Gets a FamilyEventsVector for Marriage within this family.
	 */
	public FamilyEventsVector getMarriage() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   Marriage.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
		GenealogyTreeElement(new Marriage(this, myTree), Marriage.name));
		return result;
	}	
	/**
	 * Gets a FamilyEventsVector for MarriageBann within this family.
	 */
	public FamilyEventsVector getMarriageBann() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   MarriageBann.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
		  GenealogyTreeElement(new MarriageBann(this, myTree), MarriageBann.name));
		return result;
	}	
	/**
	 * Gets a FamilyEventsVector for MarriageContract within this family.
	 */
	public FamilyEventsVector getMarriageContract() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   MarriageContract.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
		GenealogyTreeElement(new MarriageContract(this, myTree),
										  MarriageContract.name));
		return result;
	}
	/**
	 * Gets a FamilyEventsVector for MarriageLicense within this family.
	 */
	public FamilyEventsVector getMarriageLicense() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   MarriageLicense.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
		GenealogyTreeElement(new MarriageLicense(this, myTree),
										 MarriageLicense.name));
		return result;
	}
	/**
	 * Gets a FamilyEventsVector for MarriageSettlement within this family.
	 */
	public FamilyEventsVector getMarriageSettlement() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   MarriageSettlement.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
		GenealogyTreeElement(new MarriageSettlement(this, myTree),
										 MarriageSettlement.name));
		return result;
	}
	/**
	 * Gets a FamilyEventsVector for Event within this family.
	 */
	public FamilyEventsVector getGeneralEvent() throws Exception {
		FamilyEventsVector result = new FamilyEventsVector(this, myTree,
													   GeneralEvents.name);
		if (result.size() == 0) 
			result.addGenealogyTreeElement(new 
			GenealogyTreeElement(new GeneralEvents(this, myTree), GeneralEvents.name));
		return result;
	}
	/** Checks for matches in the provided FamilyEvents element with this object. <BR>
	 * 	@return MatchedDataElement: The result of the comparison.
	 */	 
	public MatchedDataElement findMatchingElement
								(GenealogyElement familyEventsToSearch, 
								 boolean deepSearch)
								throws MatchFailed, Exception {
     	// The argument must be a FamilyEvents; any other type throws ClassCastException.
     	FamilyEvents familyEvents =
     		(FamilyEvents) familyEventsToSearch;
		MatchedDataElement result = new MatchedDataElement(familyEvents, myTree, 0, 0);
		// All eleven event types are compared, with no preference checks. MatchFailed is not
		// caught here: the first failing type stops the rest and the exception goes to the caller.
		// Because each getter adds a placeholder when it finds nothing, every type is compared
		// even when neither side has such an event.
		compareVectors(familyEvents.getAnnulment(), this.getAnnulment(), 
					  deepSearch, result);
		compareVectors(familyEvents.getCensus(), this.getCensus(), 
					  deepSearch, result);
		compareVectors(familyEvents.getDivorce(), this.getDivorce(), 
					  deepSearch, result);
		compareVectors(familyEvents.getDivorceFiled(), this.getDivorceFiled(), 
					  deepSearch, result);
		compareVectors(familyEvents.getEngagement(), this.getEngagement(), 
					  deepSearch, result);
 		compareVectors(familyEvents.getMarriage(), this.getMarriage(), 
					  	deepSearch, result);
 		compareVectors(familyEvents.getMarriageBann(), this.getMarriageBann(), 
			  		deepSearch, result);
		compareVectors(familyEvents.getMarriageContract(), 
					  	this.getMarriageContract(), deepSearch, result);
		compareVectors(familyEvents.getMarriageLicense(), 
					  	this.getMarriageLicense(), deepSearch, result);		
		compareVectors(familyEvents.getMarriageSettlement(), 
						this.getMarriageSettlement(), deepSearch, result);
		compareVectors(familyEvents.getGeneralEvent(), 
					 this.getGeneralEvent(), deepSearch, result);
		return result;
  	}	 		
	/**
	 * This method fetches across the entire tree to fill out the
	 * GenealogyViewPanels. <BR>
	 * @param	nestLevel.	The nesting level for that Element.
	 * @param	showEmptyPanels	boolean	Flag stating whether EmptyTag Panels should
	 *										be shown.
	 * @param showRefedRecords boolean Flag stating whether Refed Records should
	 * 								   be shown.
	 */	 
	public void fetchViewPanels(int nestLevel, boolean stop,
			 					boolean showEmptyPanels,
		 						boolean showRefedRecords, 
								GenealogyViewPanels result) throws Exception {
		// No panel is added for the container itself, and nestLevel is not raised, so the event
		// panels sit at the level passed in.
		initRecursionLevel();
		// The order of these calls sets the order of the event panels.
		result.addViewPanels(this.getAnnulment(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getCensus(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getDivorce(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getDivorceFiled(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getEngagement(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getMarriage(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getMarriageBann(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getMarriageContract(), nestLevel,
						   showEmptyPanels);
		result.addViewPanels(this.getMarriageLicense(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getMarriageSettlement(), nestLevel,
						   showEmptyPanels);
		result.addViewPanels(this.getGeneralEvent(), nestLevel, showEmptyPanels);
		result.addViewPanels(this.getProprietaryExtensions(), nestLevel,
						   showEmptyPanels);
		restoreRecursionLevel();
	}
 	
	/**
	 * Deep clones the provided element.
	 * @param element	The provided element, if this is null,  a new empty
	 * FamilyEvents is created, otherwise this is a deep clone.
	 * @param parent	The parent for the new FamilyEvents.
	 * @return	GenealogyElement	The new FamilyEvents.
	 */
	public GenealogyElement clone(Element element, GenealogyDataElement parent)
		throws Exception {
		// A null element gives an empty container. Otherwise the deep copy is added straight into
		// the parent's element, unlike Family.clone, which stores its copy as a reference node.
		// The parent must have an element.
		if (element == null)
			return new FamilyEvents(parent, parent.myTree);
		Element newElement = (Element) element.clone();
		parent.getElement().addContent(newElement);
		return new FamilyEvents(newElement, parent, parent.myTree);
	}
	/**
	 * This default method indicates that FamilyEvents
	 * does not display a value itself.
	 */
	public void setValue(String value) {
	}	
	/**
	 * Static counter shared by all FamilyEvents instances.
	 */
	public int getClassRecursionLevel(){return classRecursionLevel;}
	public void setClassRecursionLevel(int level) {classRecursionLevel = level;}
}
