/*
 * Groups an individual's attribute records without having an XML tag of its own. getJDOMName
 * returns null, the element it holds is the owning element, and it is flagged as not a real JDOM
 * element. Each of the thirteen getters builds an IndividualAttributesVector for one tag. When
 * that vector is empty, the getter adds one blank record, so a caller never receives an empty
 * vector. findMatchingElement compares twelve of these vectors pairwise into a single result.
 * fetchViewPanels collects all thirteen into a temporary panel list and works out whether any of
 * them holds real data before adding them to the caller's result.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * The recursion level and icon are statics, so every IndividualAttributes instance shares them.
 */
public class IndividualAttributes extends GenealogyDataElement {
	private static String label = "Individual Attributes";

	// Level of recursion for this class
	private static int classRecursionLevel = 0;
	
	static ImageIcon myTypeIcon;

    /*
     * jdomname must be null since we don't want to derive the name 
     * from this element.
     */
    public IndividualAttributes(GenealogyDataElement parent, FamTree atree) {
		super(null, parent, atree);
		// Marks this object as a grouping with no element of its own, so the tree is not meant to
		// write a tag for it.
		this.setRealJDOMElement(false);
    }

    /*
     * jdomname must be null since we don't want to derive the name 
     * from this element.
     */
    public IndividualAttributes(Element parentElement, GenealogyDataElement parent, FamTree atree) {
		// The element given here is the owner's element, and it becomes this object's element,
		// which is why clone copies and wraps an element in the same way.
		super(parentElement, parent, atree);
		this.setRealJDOMElement(false);
     }

    ImageIcon getMyTypeIcon() {
    	return IndividualAttributes.myTypeIcon;
    }
    
    protected void setMyTypeIcon(ImageIcon anIcon) {
    	IndividualAttributes.myTypeIcon = anIcon;
    }
    
    public IndividualAttributesVector getCaste () throws Exception {
		// For example, with no Cast children the vector starts at size 0, and one blank Cast
		// wrapped under Cast.name is added, giving size 1.
		IndividualAttributesVector result = 
				new IndividualAttributesVector(this, myTree, Cast.name);
		
		// The blank placeholder lets the caller show or compare an empty slot instead of nothing;
		// the other twelve getters follow the same pattern.
		if (result.size() == 0) {
			result.addGenealogyTreeElement(new GenealogyTreeElement(new Cast (this, myTree), Cast.name));
		}
	
		return result;
    }
    
    public IndividualAttributesVector getPhysicalDescription () throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, PhysicalDescription.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(
					new PhysicalDescription (this, myTree), 
					PhysicalDescription.name));
		}
		
		return result;
    }
    
    public IndividualAttributesVector getEducation() throws Exception {
		IndividualAttributesVector result = 	
			new IndividualAttributesVector(this, myTree, Education.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new Education (this, myTree), Education.name));
		}
		
		return result;
    }
    
    public IndividualAttributesVector getIdentityNumber() throws Exception {
		IndividualAttributesVector result = 	
			new IndividualAttributesVector(this, myTree, IdentityNumber.name);
		
		if (result.size() == 0) {
			// The blank IdentityNumber gets a null element and has its event flag cleared by its
			// own constructor.
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new IdentityNumber (this, myTree), IdentityNumber.name));
		}
		
		return result;
    }
    
    public IndividualAttributesVector getNationality() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, Nationality.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new Nationality (this, myTree), Nationality.name));
		}
	
		return result;
    }
    
    public IndividualAttributesVector getChildrenCount() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, ChildrenCount.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new ChildrenCount (this, myTree), ChildrenCount.name));
		}
	
		return result;
    }
    
    public IndividualAttributesVector getMarriageCount() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, MarriageCount.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new MarriageCount (this, myTree), MarriageCount.name));
		}
	
		return result;
    }
    
    public IndividualAttributesVector getOccupation() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, Occupation.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new Occupation (this, myTree), Occupation.name));
		}
		
		return result;
    }
    
    public IndividualAttributesVector getProperty() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, Property.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new Property (this, myTree), Property.name));
		}
	
		return result;
    }
    
    public IndividualAttributesVector getReligion() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, Religion.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new Religion (this, myTree), Religion.name));
		}
	
		return result;
    }
    
    public IndividualAttributesVector getResidence() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, Residence.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new Residence (this, myTree), Residence.name));
		}
		
		return result;
    }
    
    public IndividualAttributesVector getSocialSecurity() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, SocialSecurity.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new SocialSecurity (this, myTree), SocialSecurity.name));
		}
	
		return result;
    }
    
    public IndividualAttributesVector getTitle() throws Exception {
		IndividualAttributesVector result = 
			new IndividualAttributesVector(this, myTree, Title.name);
		
		if (result.size() == 0) {
			result.addGenealogyTreeElement(
				new GenealogyTreeElement(new Title (this, myTree), Title.name));
		}
	
		return result;
    }
    
    public String getLabel() {
    	return IndividualAttributes.label;
    }

    /**
     * Returns null since there is no element name. 
     */
    public String getJDOMName() {
    	// Returning null is what keeps this grouping from being treated as a tagged element.
    	return null;
    }
    
	public MatchedDataElement findMatchingElement(GenealogyElement IndividualAttributeToSearch, boolean deepSearch) throws MatchFailed, Exception {
		// The argument must be an IndividualAttributes, or the cast throws; every compareVectors
		// call below adds to the same result, which starts at 0, 0, and deepSearch is passed to
		// each.
		IndividualAttributes individualAttributes = (IndividualAttributes)IndividualAttributeToSearch;
		MatchedDataElement result = new MatchedDataElement(individualAttributes, (FamTree)myTree, 0, 0);
										
		compareVectors (
			individualAttributes.getCaste(), 
			this.getCaste(), 
			deepSearch, 
			result);

		compareVectors (
			individualAttributes.getChildrenCount(), 
			this.getChildrenCount(), 
			deepSearch, 
			result);
			
		compareVectors (
			individualAttributes.getEducation(), 
			this.getEducation(), 
			deepSearch, 
			result);
							
		compareVectors (
			individualAttributes.getMarriageCount(), 
			this.getMarriageCount(), 
			deepSearch, 
			result);
				
		compareVectors (
			individualAttributes.getNationality(), 
			this.getNationality(), 
			deepSearch, 
			result);
							
		compareVectors (
			individualAttributes.getOccupation(), 
			this.getOccupation(), 
			deepSearch, 
			result);
											
		compareVectors (
			individualAttributes.getPhysicalDescription(), 
			this.getPhysicalDescription(), 
			deepSearch, 
			result);
											
		compareVectors (
			individualAttributes.getProperty(), 
			this.getProperty(), 
			deepSearch, 
			result);
											
		compareVectors (
			individualAttributes.getReligion(), 
			this.getReligion(), 
			deepSearch, 
			result);
										
		compareVectors (
			individualAttributes.getResidence(), 
			this.getResidence(), 
			deepSearch, 
			result);
											
		compareVectors (
			individualAttributes.getSocialSecurity(), 
			this.getSocialSecurity(), 
			deepSearch, 
			result);
											
		compareVectors (
			individualAttributes.getTitle(), 
			this.getTitle(), 
			deepSearch, 
			result);
										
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
		
		// A separate collector with the same maximum nest level, so the panels can be inspected
		// before any of them reach the caller's result.
		GenealogyViewPanels intermediateResult = new GenealogyViewPanels(result.getMaxNestLevel());
		
		// The order of these calls sets the order in which the attribute panels appear.
		intermediateResult.addViewPanels (
			this.getIdentityNumber(),
			nestLevel,
			showEmptyPanels
		);
	
		intermediateResult.addViewPanels (
			this.getCaste(),
			nestLevel,
			showEmptyPanels
		);
	
		intermediateResult.addViewPanels (
			this.getChildrenCount(),
			nestLevel,
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getEducation(),
			nestLevel,
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getMarriageCount(),
			nestLevel,
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getNationality(),
			nestLevel,
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getOccupation(),
			nestLevel,
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getPhysicalDescription(), 
			nestLevel, 
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getProperty(), 
			nestLevel, 
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getReligion(), 
			nestLevel, 
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getResidence(), 
			nestLevel, 
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getSocialSecurity(), 
			nestLevel, 
			showEmptyPanels
		);
		
		intermediateResult.addViewPanels (
			this.getTitle(), 
			nestLevel, 
			showEmptyPanels
		);
			
		// A panel counts as data only if its data object exists and has an element; if every
		// vector held only a blank placeholder with a null element, empty stays true.
		boolean empty = true;
		
		for (int i=0; i < intermediateResult.size(); i++) {
			GenealogyDataObject gdo = 
				intermediateResult
					.getGenealogyView(i)
						.getGenealogyDataObject();
			
			if (gdo != null && gdo.getElement() != null) {
				empty = false;
				break;
			}
		}
		
		// This grouping and the computed empty flag are passed to addRecursiveViewPanels; when it
		// returns true, the collected panels are still appended before the method returns at once.
		if (result.addRecursiveViewPanels(
			this,
			nestLevel,
			stop,
			empty,
			false,
			false
		)) {
			result.addViewPanels(intermediateResult, nestLevel);
			return;
		}
		
		// On the normal path, the attribute panels go into the caller's result at the same nest
		// level they were built with.
		result.addViewPanels(intermediateResult, nestLevel);
		
		restoreRecursionLevel();
	}

	/**
	 * A null element gives a blank grouping; otherwise the given element is deep-copied, appended
	 * under the parent's element, and wrapped.
	 */
	public GenealogyElement clone (Element element, GenealogyDataElement parent) throws Exception {
		if (element == null) {
			return (new IndividualAttributes (parent, parent.myTree));
		}
		
	    Element newElement = (Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return(new IndividualAttributes(newElement, parent, parent.myTree));
	}
	
	public void setValue (String value) {
	//TODO: Implement this
    }
	
    /**
     * Static, so one level is shared by every IndividualAttributes instance.
     */
    public int getClassRecursionLevel() {
		return IndividualAttributes.classRecursionLevel;
	}

	public void setClassRecursionLevel(int i) {
		IndividualAttributes.classRecursionLevel = i;
	}
}
