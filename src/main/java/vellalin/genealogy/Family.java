package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * A GEDCOM family record. Husband, wife, children and the other sections are looked up in the JDOM
 * element on every call, so each getter builds new wrapper objects instead of returning cached
 * ones.
 */
public class Family extends GenealogyDataElement {
	/** GEDCOM tag for my name. */
	public static String name = "FAM";
	/** GEDCOM tags. */
	private static String familyChildName = "FAMC";
	private static String familySpouseName = "FAMS";
	private static String label = "Family";
	/**
	 * Static, so one recursion level is shared by every Family instance rather than kept per
	 * object.
	 */
	private static int classRecursionLevel = 0;
	/**
	 * Static: setting the icon on one family changes it for all families.
	 */
	static ImageIcon myTypeIcon;
	/**
	 * Per instance and true by default; when false, fetchViewPanels adds only the family's own
	 * label panel.
	 */
	private boolean completeView = true;
	/**
	 * Constructor for ancestors (not read from file). <BR>
	 * 	@param	atree	The tree that Data belongs to.
	 */
	public Family(GenealogyDataElement parent, FamTree atree) {
		// This family has no JDOM element and init is not called. The setInternal methods read
		// this family's element and its ID, so they need a family built from an element.
		super(null, parent, atree);
	}
	/** Constructor for direct descendants <BR>
	 * 	@param	element	The JDOM element.
	 */
	public Family(Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		super(element, parent, atree);
		init(element, this.getJDOMName(), this.getLabel());
	}
	/** Constructor for ancestors <BR>
	 * 	@param	element	The JDOM element.
	 */
	public Family(Element element, FamTree atree) throws Exception {
		super(element, null, atree);
		init(element, this.getJDOMName(), this.getLabel());
	}
	/** Type Icon */
	ImageIcon getMyTypeIcon() {return myTypeIcon;}
	protected void setMyTypeIcon(ImageIcon anIcon) {myTypeIcon = anIcon;}
	/**
	 * Gets the JDOM Name (GEDCOM Tag) for this element.
	 * @return java.lang.String	The JDOM (GEDCOM) Name
	 */
	public String getJDOMName() {return name;}
	/**
	 * Gets the JDOM Name (GEDCOM Tag) for the first child.
	 * @return java.lang.String	The JDOM (GEDCOM) Name
	 */
	public String getLabel1() {return familyChildName;}
	/**
	 * Gets the JDOM Name (GEDCOM Tag) for the second child.
	 * @return java.lang.String	The JDOM (GEDCOM) Name
	 */
	public String getLabel2() {return familySpouseName;}
	/**
	 * Gets the container name.
	 * @return java.lang.String	The container name.
	 */
	public String getLabel() {return label;}
	/**
	 * Gets a FamilyEventsVector for this family.
	 */
	public FamilyEventsVector getFamilyEvents() throws Exception {return FamilyEventsVector.getFamilyEvents(this, myTree);}
	/**
	 * Gets the Husband for this Family.
	 * May create a new GenealogyElement to represent a husband in the case
	 * that this family has no husband. The returned individual is marked as
	 * a reference unless the husband element is held directly in this family.
	 * @return GenealogyElement	The Husband for this Family.
	 */
	public GenealogyTreeElement getHusband() throws Exception {
		// There are three cases. A reference is resolved through the tree and wrapped under a
		// Husband node. An inline husband element is wrapped directly. A missing husband gives a
		// placeholder Individual with no element. Only the inline case is marked as not a
		// reference.
		Element husband = findElement(Husband.name);
		Husband referee = null;
		Individual husbandInd = null;
		if (husband != null) {
			referee = (Husband) new Husband(husband, this, myTree);
			if (FamTree.isReference(husband)) {
				Element husbandRef = myTree.getReference(husband);
				husbandInd = new Individual(husbandRef, referee, myTree);
				husbandInd.setReference(true);
				return new GenealogyTreeElement(referee, Husband.name, husbandInd, Individual.name);
			}
			else {
				husbandInd = new Individual(husband, this, myTree);
				husbandInd.setReference(false);
				return new GenealogyTreeElement(husbandInd, Individual.name);
			}	
		}	
		else {
			// The placeholder has no element, so toString and setInternalHusbandValues check
			// getElement() for null to detect a missing husband.
			referee = (Husband) new Husband(this, myTree);
			husbandInd = new Individual(referee, myTree);
			husbandInd.setReference(true);
			return new GenealogyTreeElement(referee, Husband.name, husbandInd, Individual.name);
		}	
	}
	/**
	 * Returns the Individual from the tree, which is the husband of this
	 * family. The functionality is the same as getHusband(), however, this
	 * method returns the husband's Individual as a convenience.
	 * @return the individual that is the husband.
	 */
	public Individual getHusbandIndividual() {
		// Exceptions from getHusband are printed and not passed to the caller.
		GenealogyTreeElement myHusbandGTE = null;
		try { myHusbandGTE = this.getHusband();
			  }
		catch (Exception e) { e.printStackTrace(); }
		return (Individual) myHusbandGTE.getGenealogyDataElement();
	}
	
	/**
	 * Gets the Wife for this Family.
	 * May create a new GenealogyElement to represent a wife in the case
	 * that this family has no wife. The returned individual is marked as
	 * a reference unless the wife element is held directly in this family.
	 * @return GenealogyElement	The Wife for this Family
	 */
	public GenealogyTreeElement getWife() throws Exception {
		// The same three cases as getHusband, with Wife in place of Husband.
		Element wife = findElement(Wife.name);
		Wife referee = null;
		Individual wifeInd = null;
		if (wife != null) {
			referee = new Wife(wife, this, myTree);
			if (FamTree.isReference(wife)) {
				Element wifeRef = myTree.getReference(wife);
				wifeInd = new Individual(wifeRef, referee, myTree);
				wifeInd.setReference(true);
				return new GenealogyTreeElement(referee, Wife.name, wifeInd, Individual.name);
			}
			else {
				wifeInd = new Individual(wife, this, myTree);
				wifeInd.setReference(false);
				return new GenealogyTreeElement(wifeInd, Individual.name);
			}	
		}	
		else {
			referee = (Wife) new Wife(this, myTree);
			wifeInd = new Individual(referee, myTree);
			wifeInd.setReference(true);
			return new GenealogyTreeElement(referee, Wife.name, wifeInd, Individual.name);
		}	
	}
	/**
	 * Returns the Individual from the tree, which is the wife of this
	 * family. The functionality is the same as getWife(), however, this
	 * methods returns the wife's Individual as a convenience.
	 * @return the individual that is the wife.
	 */
	public Individual getWifeIndividual() {
		GenealogyTreeElement myWifeGTE = null;
		try { myWifeGTE = this.getWife();
			  }
		catch (Exception e) { e.printStackTrace(); }
		return (Individual) myWifeGTE.getGenealogyDataElement();
	}
	/**
	 * Gets a SiblingsVector for this family.
	 */
	public SiblingsVector getChildren() throws Exception {
		return SiblingsVector.getSiblings(this, myTree);
	}
	/** This method returns a TextElement containing the number of children,
	 * as stated in the NCHI tag in the Family Section.
	 */
	public GenealogyDataElement_Text getNumChildren() throws MatchFailed {
		// These locals shadow the static name and label fields, which keep their values.
		// getAutomatedRecordId does the same.
		String name = "NCHI";
		String label = "Number of Specified Children";
		return new GenealogyDataElement_Text(this, name, label, false);
	}
	/**
	 * Gets a SubmittersVector for this family.
	 */
	public SubmittersVector getSubmitters() throws Exception {return SubmittersVector.getSubmitters(this, myTree);}
	/**
	 * Gets a LDSSpouseSealingVector for this family.
	 */
	public LDSSpouseSealingVector getLDSSpouseSealing() throws Exception {
		return LDSSpouseSealingVector.getLDSSpouseSealings(this, myTree);}
	/**
	 * Gets a SourceCitationVector for this family.
	 */
	public SourceCitationVector getSourceCitations() throws Exception {
		return SourceCitationVector.getSourceCitations(this, myTree);}
	/**
	 * Gets a MultimediaLinkVector for this family.
	 */
	public MultimediaLinkVector getMultimediaLinks() throws Exception {
		return MultimediaLinkVector.getMultimediaLinks(this, myTree);}
	/**
	 * Gets a NotesVector for this family.
	 */
	public NotesVector getNotes() throws Exception {return NotesVector.getNotes(this, myTree);}
	/**
	 * Gets a UserReferenceNumberVector for this family.
	 */
	public UserReferenceNumberVector getUserReferenceNumbers() throws Exception {
		return UserReferenceNumberVector.getUserReferenceNumbers(this, myTree);}
	/** This method returns a TextElement containing the Automated Record Id, the
	 * RIN tag in the Family Section.
	 */
	public GenealogyDataElement_Text getAutomatedRecordId() throws Exception  {
		String name = "RIN";
		String label = "Automated Record ID";
		return new GenealogyDataElement_Text(this, name, label, false);
	}
	public GenealogyTreeElement getChangeDate() throws Exception {
		// When there is no change date, a placeholder ChangeDate without an element is returned,
		// so the result is never null.
		Element changeDate = findElement(ChangeDate.name);
		if ( changeDate != null)
			return new GenealogyTreeElement(new ChangeDate(changeDate, this, myTree), ChangeDate.name);
		return new GenealogyTreeElement(new ChangeDate(this,  myTree), ChangeDate.name);
	}
	/** Checks for matches in the provided Family element with this object. <BR>
	 * 	@return MatchedDataElement: The result of the comparison.
	 */	 
	public MatchedDataElement findMatchingElement(GenealogyElement familyToSearch,
												  boolean deepSearch) throws Exception {
		// The argument must be a Family; any other type throws ClassCastException before any
		// comparison.
		Family family = (Family) familyToSearch;
		MatchedDataElement result = 
			new MatchedDataElement(family, myTree, 0, 0);
		try {
			// Husband, wife and children are always compared; each later section is compared only
			// when its preference is set. A MatchFailed from any comparison skips the remaining
			// ones and the partial result is returned, so reordering these calls changes which
			// sections count. Other exceptions reach the caller.
			compareElements(family.getHusband(), this.getHusband(), deepSearch,
							result);
			compareElements(family.getWife(), this.getWife(), deepSearch,
							result);
			compareVectors(family.getChildren(), this.getChildren(), deepSearch,
						   result);
			if (Merge.getPreferenceManager().isCompareFamilyEvents())
				compareVectors(family.getFamilyEvents(), this.getFamilyEvents(),
						   deepSearch, result);
			if (Merge.getPreferenceManager().isCompareSubmitters())
				compareVectors(family.getSubmitters(), this.getSubmitters(), 
							deepSearch, result);
			if (Merge.getPreferenceManager().isCompareLDSSpouseSealings())
				compareVectors(family.getLDSSpouseSealing(), this.getLDSSpouseSealing(), 
							deepSearch, result);
			if (Merge.getPreferenceManager().isCompareSourceCitations())
				compareVectors(family.getSourceCitations(), this.getSourceCitations(), 
							deepSearch, result);
			if (Merge.getPreferenceManager().isCompareMultimedia())
				compareVectors(family.getMultimediaLinks(), this.getMultimediaLinks(), 
					deepSearch, result);
			if (Merge.getPreferenceManager().isCompareNotes())
				compareVectors(family.getNotes(), this.getNotes(), deepSearch, result);
			if (Merge.getPreferenceManager().isCompareUserReferenceNumbers())	
				compareVectors(family.getUserReferenceNumbers(), this.getUserReferenceNumbers(),
							deepSearch, result);
			if (Merge.getPreferenceManager().isCompareAutomatedRecordIds())
				compareElementsText(family.getAutomatedRecordId(), this.getAutomatedRecordId(), result);
		}
		catch (MatchFailed matchFailed) { }	//a failed match ends the comparison early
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
	public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels,
		 						boolean showRefedRecords, 
								GenealogyViewPanels result) throws Exception {
		initRecursionLevel();
		GenealogyTreeElement treeElement = new GenealogyTreeElement(this,
									 						 this.getJDOMName());
		// When this returns true, neither the label panel nor any section panels are added for
		// this family.
		if (result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true, 
										  showEmptyPanels)) return;
		GenealogyViewElement myPanel = new GenealogyViewElement(treeElement, nestLevel,
												  false, true, false, false);
		myPanel.addLabel(this.getLabel(), this);
		result.add(myPanel);
		if (this.isCompleteView()) {
			// Raised once, so every section sits exactly one level below the family label.
			nestLevel++;
			// The order of these calls is the order in which the sections appear in the panel
			// list.
			result.addViewPanels(this.getHusband(), nestLevel, showEmptyPanels);
			result.addViewPanels(this.getWife(), nestLevel, showEmptyPanels);
			result.addViewPanel(this.getNumChildren(), nestLevel);
			result.addViewPanels(this.getChildren(), nestLevel, showEmptyPanels);
			result.addViewPanels(this.getFamilyEvents(), nestLevel, showEmptyPanels);
			result.addViewPanels(this.getNotes(), nestLevel, showEmptyPanels);
			result.addViewPanels(this.getMultimediaLinks(), nestLevel, showEmptyPanels);
			result.addViewPanels(this.getLDSSpouseSealing(),
								nestLevel, showEmptyPanels);
			result.addViewPanels(this.getSourceCitations(), nestLevel, showEmptyPanels);
			result.addViewPanels(this.getSubmitters(),
							  	nestLevel, showEmptyPanels);
			result.addViewPanels(this.getUserReferenceNumbers(), nestLevel, showEmptyPanels);
			result.addViewPanel(this.getAutomatedRecordId(), nestLevel);
			result.addViewPanels(this.getChangeDate(), nestLevel, showEmptyPanels);
			result.addViewPanels(this.getProprietaryExtensions(),
								nestLevel, showEmptyPanels);
		}
		restoreRecursionLevel();
	}
	/**
	 * Returns the String Value of the Husband, followed by " & ", then
	 * the wife's name. If either does not exist, the default descriptor
	 * Husband or Wife is used in its place.
	 * @return java.lang.String	A simple representation of this class.
	 */
	public String toString() {
		String retval = "";
		try {
			  // Placeholder husbands and wives have no element, so the words Husband or Wife stand
			  // in for their toString. Any exception falls back to super.toString().
			  Individual husband = this.getHusbandIndividual();
			  String name = husband.toString();
			  if (husband.getElement() == null) name = "Husband";
			  String husbandName = appendWithSpace(retval, name);
			  Individual wife = this.getWifeIndividual();
			  name = wife.toString();
			  if (wife.getElement() == null) name = "Wife";
			  String wifeName = appendWithSpace(retval, name);
			  int hSize = husbandName.length();
			  int wSize = wifeName.length();
			  // If both parts are non-empty the result is "A & B". If only one is non-empty, that
			  // part stands alone. If neither is, the result is the empty string.
			  if ((hSize > 0) &&
    		 	  (wSize > 0))
		    	  retval = husbandName + " & " + wifeName;
          	  else
    		   	  if (hSize > 0)
    		   		  retval = husbandName;
    		   	  else
    		   	      if (wSize > 0)
    		   		  	  retval = wifeName;
          	  return retval;
		}
		catch (Exception e){
			return super.toString();
		}
	}
	/**
	 * Deep clones the provided element.
	 * @param element	The provided element, if this is null, a new empty
	 * family is created, otherwise this is a deep clone.
	 * @param parent	The parent for the new Family.
	 * @return	GenealogyElement	The new Family.
	 */
	public GenealogyElement clone(Element element, GenealogyDataElement parent)
		throws Exception {
		// A null element gives an empty family without an element. Otherwise the copy becomes a
		// new reference node in the tree with its own ID, and the parent's REF attribute is set to
		// that ID. The parent then points to the copy rather than containing it, so the parent
		// must have an element.
		if (element == null)
			return new Family(parent, parent.myTree);
		Element newElement = (Element) element.clone();
		String newId = parent.getMyTree().putNewReferenceNode(newElement);
		parent.getElement().setAttribute("REF", newId);
		return new Family(newElement, parent, parent.myTree);
	}
	/**
	 * This default method indicates that Family
	 * does not display a value itself.
	 */
	public void setValue(String value) {
	}
	/**
	 * This method sets up the links from individuals
	 * to this family.
	 */
	public void setInternalValues(GenealogyTreeElement anSrcGTE) {
		GenealogyTreeElement gte = anSrcGTE;
		try {
			// The order is husband, wife, then children. An exception in one step skips the later
			// steps and is only printed.
			setInternalHusbandValues();
			setInternalWifeValues();
			setInternalChildValues();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds a spouse link whose REF is this family's ID to the husband's record, unless one of his
	 * links already points here. IDs are compared ignoring case. Linked families without an
	 * element are skipped. A placeholder husband with no element gets no link. This family's
	 * element must carry an ID attribute.
	 */
	private void setInternalHusbandValues() throws Exception {
		GenealogyTreeElement husbandGTE = this.getHusband();
		Individual husband = (Individual) husbandGTE.getGenealogyDataElement();
		SpouseToFamilyLinksVector spouses = husband.getMySpouseLinks();
		boolean found = false;
		for (int i=0; i < spouses.size(); i++) {
			Family spouseFamily = (Family) spouses.getGenealogyTreeElement(i).getGenealogyDataElement();
			Element spouseFamilyElement = spouseFamily.getElement();
			if (spouseFamilyElement != null) {
				String spouseFamilyID = spouseFamilyElement.getAttributeValue("ID");
				if (spouseFamilyID.equalsIgnoreCase(this.getElement().getAttributeValue("ID"))) {
					found = true;
					break;
				}
			}
		}
		if (!found) {
			Element newSpouseLink = new Element(SpouseToFamilyLink.name);
			newSpouseLink.setAttribute("REF", this.getElement().
												getAttributeValue("ID"));
			Element husbandElement = husband.getElement();
			if (husbandElement != null)
				husbandElement.addContent(newSpouseLink);
		}
	}
	
	/**
	 * The same as setInternalHusbandValues, for the wife.
	 */
	private void setInternalWifeValues() throws Exception {
		GenealogyTreeElement wifeGTE = this.getWife();
		Individual wife = (Individual) wifeGTE.getGenealogyDataElement();
		SpouseToFamilyLinksVector spouses = wife.getMySpouseLinks();
		boolean found = false;
		for (int i=0; i < spouses.size(); i++) {
			Family spouseFamily = (Family) spouses.getGenealogyTreeElement(i).getGenealogyDataElement();
			Element spouseFamilyElement = spouseFamily.getElement();
			if (spouseFamilyElement != null) {
				String spouseFamilyID = spouseFamilyElement.getAttributeValue("ID");
				if (spouseFamilyID.equalsIgnoreCase(this.getElement().getAttributeValue("ID"))) {
					found = true;
					break;
				}
			}
		}
		if (!found) {
			Element newSpouseLink = new Element(SpouseToFamilyLink.name);
			newSpouseLink.setAttribute("REF", this.getElement().
												getAttributeValue("ID"));
			Element wifeElement = wife.getElement();
			if (wifeElement != null)
				wifeElement.addContent(newSpouseLink);
		}
	}
	/**
	 * For each child, adds a child-to-family link whose REF is this family's ID, unless one
	 * already points here. Children without an element get no link.
	 */
	private void setInternalChildValues() throws Exception {
		SiblingsVector siblings = this.getChildren();
		for (int j=0; j < siblings.size(); j++) {
			GenealogyTreeElement childGTE = siblings.getGenealogyTreeElement(j);
			Individual child = (Individual) childGTE.getGenealogyDataElement();
			ChildToFamilyLinksVector parents = child.getMyParentsLinks();
			boolean found = false;
			for (int i=0; i < parents.size(); i++) {
				Family parentsFamily = (Family) parents.getGenealogyTreeElement(i).getGenealogyDataElement();
				Element parentFamilyElement = parentsFamily.getElement();
				if (parentFamilyElement != null) {
					String parentFamilyID = parentFamilyElement.getAttributeValue("ID");
					String myFamilyID = this.getElement().getAttributeValue("ID");
					if (parentFamilyID.equalsIgnoreCase(myFamilyID)) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				Element newParentLink = new Element(ChildToFamilyLink.name);
				newParentLink.setAttribute("REF", this.getElement().
												getAttributeValue("ID"));
				Element childElement = child.getElement();
				if (childElement != null)
					childElement.addContent(newParentLink);
			}
		}
	}
	/**
	 * Access to the static counter shared by all families.
	 */
	public int getClassRecursionLevel(){return classRecursionLevel;}
	public void setClassRecursionLevel(int level) {classRecursionLevel = level;}
	public boolean isCompleteView() {return completeView;}
	public void setCompleteView(boolean completeView) {
		this.completeView = completeView;
	}
}
