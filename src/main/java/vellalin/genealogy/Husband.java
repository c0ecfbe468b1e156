/*
 * Wraps a husband link inside a family record: the element tagged "HUSB" holds a reference that
 * getMyTree().getReference resolves to the husband's own element, and that element is then wrapped
 * as an Individual. When there is no element, a blank Individual is used instead. fetchViewPanels
 * builds one panel for that individual, labelled "Husband". When asked, it also appends the
 * referenced individual's own panels one level deeper. findMatchingElement compares the resolved
 * husbands of two links, and setInternalValues hands recalculation to the nearest enclosing
 * Family. The recursion level is a static, so it is shared by every Husband instance.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Husband extends GenealogyDataElement {
	/**
	 * Tag name returned by getJDOMName and used by GenealogyTreeElement wrappers; HusbandAge uses
	 * the same string.
	 */
	static public String name = "HUSB"; 
	
	private static String label = "Husband";

	// Level of recursion for this class
	private static int classRecursionLevel = 0;
	
	/**
	 * Static, so one icon is shared by all Husband instances through getMyTypeIcon and
	 * setMyTypeIcon.
	 */
	static ImageIcon myTypeIcon;

    /**
     * Leaves the element null, so getMyHusband and fetchViewPanels fall back to a blank
     * Individual.
     */
    public Husband(GenealogyDataElement parent, FamTree aTree) {
	super(null, parent, aTree);
    }

    public Husband(Element husband, GenealogyDataElement parent, FamTree aTree) throws Exception {
		// The element is not passed to super but set afterwards, so init sees it through
		// getElement together with the tag name and label.
		super(null, parent, aTree);
		setElement(husband);
		init(getElement(), getJDOMName(), getLabel());
    }

    ImageIcon getMyTypeIcon() {
    	return Husband.myTypeIcon;
    }
    
    protected void setMyTypeIcon(ImageIcon anIcon) {
    	Husband.myTypeIcon = anIcon;
    }

    public String getLabel() {
    	return Husband.label;
    }

    public String getJDOMName() throws Exception {
    	return name;
    }

    /**
     * Resolves the reference again on each call and returns a new Individual, wrapped in a tree
     * element tagged Individual.name.
     */
    public GenealogyTreeElement getMyHusband() throws Exception {
    	Individual myHusband = null;

		if (getElement() != null) {    		
			Element husband = getMyTree().getReference(getElement());
			myHusband = new Individual (husband, this, getMyTree());			
		} else {
			myHusband = new Individual(this, getMyTree());
		}

		return(new GenealogyTreeElement(myHusband, Individual.name));
    }

	/**
	 * The point is to iterate from a GenealogyTreeElement to the actual data
	 * and to update the result with a GenealogyViewElement.
	 */
	public void fetchViewPanels (
		int nestLevel, 
		boolean stop,
		boolean showEmptyPanels, 
		boolean showRefedRecords,
		GenealogyViewPanels result
	) throws Exception 
	{
		initRecursionLevel();
	
		GenealogyViewElement myPanel = null;
		
		// No link stored: a blank Individual stands in, so an empty husband slot can still be
		// displayed.
		if (getElement() == null) { 			
			Individual husband = new Individual (this, getMyTree());
			GenealogyTreeElement treeElement = new GenealogyTreeElement(
				this, 
				getJDOMName(), 
				husband, 
				husband.getJDOMName());
			// When addRecursiveViewPanels returns true, the method returns here without adding
			// this panel or any referenced records.
			if (result.addRecursiveViewPanels(
					treeElement,
					nestLevel, 
					stop, 
					false, 
					true,
					showEmptyPanels
				)) return;

			myPanel = 
				new GenealogyViewElement(
					treeElement, 
					nestLevel, 
					false, 
					true, 
					false, 
					false
				);
		
			myPanel.addLabel(getLabel(), this);
		
			result.add(myPanel);
		} else {
	    	// A failure while resolving the reference is printed and swallowed, so no panel is
	    	// added but the referenced-records step below still runs.
	    	try {
				Element husElement = getMyTree().getReference(getElement());
				Individual husband = new Individual (husElement, this, getMyTree());
				
				GenealogyTreeElement husbandTreeElement = new GenealogyTreeElement(
					this, 
					getJDOMName(), 
					husband, 
					husband.getJDOMName());
	
				if (result.addRecursiveViewPanels(
						husbandTreeElement,
						nestLevel, 
						stop, 
						false, 
						true,
						showEmptyPanels
					)) return;
		
				myPanel = 
					new GenealogyViewElement(
						husbandTreeElement, 
						nestLevel, 
						false, 
						true, 
						false, 
						false
					);
			
				myPanel.addLabel(getLabel(), this);
			
				result.add(myPanel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The nest level is raised by one so the individual's own panels appear indented under the
		// husband panel.
		if (showRefedRecords) {
			nestLevel++;		
			result.addViewPanels(
				this.getMyHusband(), 
				nestLevel,
				showEmptyPanels
			);
		}
		
		restoreRecursionLevel();
	}

	public int getClassRecursionLevel() throws Exception {
		return classRecursionLevel;
	}

	public void setClassRecursionLevel(int level) throws Exception {
		Husband.classRecursionLevel = level;
	}

	/**
	 * A null element gives an empty Husband; otherwise the JDOM subtree is deep-copied and
	 * attached under the parent's element before it is wrapped.
	 */
	public GenealogyElement clone (Element element, GenealogyDataElement parent) throws Exception {
		if (element == null) {
			return (new Husband (parent, parent.myTree));
		}
		
	    Element newElement = (Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return(new Husband(newElement, parent, parent.myTree));
	}

	public void setValue (String value) throws Exception {
    }

	/**
	 * Walks up the parent chain and asks only the first Family ancestor to recompute; if no
	 * ancestor is a Family, nothing happens.
	 */
	public void setInternalValues (GenealogyTreeElement myGTE) {
		GenealogyTreeElement gte = myGTE;
		GenealogyTreeElement parentGTE = myGTE.getParentGTE();
	
		while (parentGTE != null) {
			if (parentGTE.getGenealogyDataElement() instanceof Family) {
				Family myFamily = (Family)parentGTE.getGenealogyDataElement();
				myFamily.setInternalValues(null);
				break;
			}
			
			parentGTE = parentGTE.getParentGTE();
		}
	}
	
	public MatchedDataElement findMatchingElement(GenealogyElement husband, boolean deepSearch) throws Exception {
		// The argument must be a Husband, or the cast throws ClassCastException; the result starts
		// at 0, 0 and compareElements fills it by comparing the two resolved individuals.
		Husband husbandToSearch = (Husband)husband;
		MatchedDataElement result = new MatchedDataElement(husbandToSearch, (FamTree)myTree, 0, 0);
		compareElements (
			husbandToSearch.getMyHusband(), 
			this.getMyHusband(), 
			deepSearch, 
			result
		);
								
		return result;
	}
	    
	/**
	 * Shows only the fixed label, whatever the element holds.
	 */
	public String toString() {
		String retval = getLabel();		
		return retval;
	}
}
