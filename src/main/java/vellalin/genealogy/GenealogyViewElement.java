/*
 * Presents one genealogy tree element as a nestable, expandable view node, passing value,
 * panel-role and replication requests on to that tree element. The constructor reads the element's
 * empty flag once, at construction time. Comparisons with other views, through equivalent and
 * isContaining, look at the underlying tree or data elements rather than at view state. The nest
 * level and recursion-limit flag held by the base view then decide which side a comparison names.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.gui.PanelRole;

import org.jdom.Element;

public class GenealogyViewElement extends GenealogyView implements GenealogyViewCompareInterface,GenealogyValueInterface {
	/**
	 * Source of every value and comparison in this view; it is assigned only by the constructor.
	 */
	private GenealogyTreeElement myGenealogyTreeElement = null;

	public GenealogyViewElement(
		GenealogyTreeElement myGTE,
		int myNestLevel,
		boolean isContainer,
		boolean isTitle,
		boolean isEditable,
		boolean isOrderable) {
		super(myNestLevel, isContainer, isTitle, isEditable, isOrderable);
		myGenealogyTreeElement = myGTE;
		setEmpty(myGTE.isEmpty());
	}

    public void addLabel(String string, GenealogyDataElement element) {
        // Builds "label: value", and a null toString result shows as empty, so addLabel("Born", e)
        // with no text gives "Born: ".
        String result = element.toString();
        if (result == null) result = "";
        setLabel(string + ": " + result);
    }
    
    boolean isExpandable() { 
    	return true; 
    }
    
	public boolean isContaining(GenealogyDataElement owner) throws Exception  {
		// When the tree element refers to another data element, that referring element's JDOM
		// node, label and class stand for this view; otherwise the view's own data element is
		// used.
		GenealogyDataElement myRefGED = getGenealogyTreeElement().getReferingGenealogyDataElement();
        Element ownerElement = owner.getElement();
        Element myElement = null;
        String myName,myClassName;
        if (myRefGED != null)  {
        	myElement = myRefGED.getElement();
        	myName = myRefGED.getLabel();
        	myClassName = myRefGED.getClass().getName();
        } else {
        	myElement = getGenealogyDataObject().getElement();
        	myName = getGenealogyDataObject().getName();
        	myClassName = getGenealogyTreeElement().getGenealogyDataElement().getClass().getName();
        }
		// A missing node on either side means no match, so the identity test below never treats
		// two absent nodes as equal.
		if(myElement == null || ownerElement == null) return false;
        String ownerName = owner.getLabel();
        String ownerClassName = owner.getClass().getName();
        // A match needs the very same JDOM Element object, plus names and class names that are
        // equal when case is ignored.
        if(myElement == ownerElement && 
        		myName.equalsIgnoreCase(ownerName) && 
					myClassName.equalsIgnoreCase(ownerClassName)) {
			return true;
        } else return false;    	
    }


	/**
	 * Returns a new data object wrapping the tree element's data element.
	 * @return GenealogyDataObject
	 */
	public GenealogyDataObject getGenealogyDataObject() {
		return new GenealogyDataObject(myGenealogyTreeElement.getGenealogyDataElement());
	}

	/**
	 * Returns the myGenealogyTreeElement.
	 * @return GenealogyTreeElement
	 */
	public GenealogyTreeElement getGenealogyTreeElement() {
		return myGenealogyTreeElement;
	}

	public GenealogyValue getEditableValue() {
        // Views that are not editable offer nothing to edit, so callers get null here.
        if (isEditable()) {
        	return myGenealogyTreeElement.getStringValue();
        }
        return null;
    }

    public GenealogyValue getValue() {
        return myGenealogyTreeElement.getGenealogyDataElementValue();
    }
    
    public void setPanelRole(PanelRole value)  {
        getGenealogyTreeElement().setPanelRole(value);
    }

	/**
     * Sets value
     * @param value
     */
    public void setValue(GenealogyValue value) throws Exception {
		if (myGenealogyTreeElement == null)	throw new Exception("No GenealogyTreeElement Set");
		myGenealogyTreeElement.setGenealogyDataElementValue(value);
    }

    ImageIcon getMyTypeIcon() {
    	GenealogyDataObject gdo = getGenealogyDataObject();
    	if (gdo != null) return gdo.getMyTypeIcon();
    	GenealogyTreeElement gte = getGenealogyTreeElement();
    	if (gte != null) return gdo.getMyTypeIcon();
    	return null;
    }

	protected void setMyTypeIcon(ImageIcon anIcon) {
    	GenealogyDataObject gdo = getGenealogyDataObject();
    	if (gdo != null) {
    		gdo.setMyTypeIcon(anIcon);
    		return;
    	}
    	GenealogyTreeElement gte = getGenealogyTreeElement();
    	if (gte != null) {
    		gdo.setMyTypeIcon(anIcon);
    	}
    }

	public GenealogyEquivalentView equivalent(GenealogyView gdvOther, int whichIsThis, int whichIsOther) {
		GenealogyTreeElement gteA,gteB;
		gteA = getGenealogyTreeElement();
		gteB = gdvOther.getGenealogyTreeElement();
		// With equivalent tree elements the result is marked equivalent. If exactly one side has
		// hit the recursion limit, the other, still expandable side is named; if both or neither
		// are at the limit, no side is named (null, -1).
		if(gteB != null && gteA.isEquivalent(gteB)) {
			if (isAtRecursionLimit()) {
				if (gdvOther.isAtRecursionLimit()) {
					return new GenealogyEquivalentView(null, -1, true, true, false, whichIsThis, whichIsOther);
				} else {
					return new GenealogyEquivalentView(gdvOther, whichIsOther, false, true, false, whichIsThis, whichIsOther);
				}
			} else {
				if (gdvOther.isAtRecursionLimit()) {
					return new GenealogyEquivalentView(this, whichIsThis, false, true, false, whichIsThis, whichIsOther);
				} else {
					return new GenealogyEquivalentView(null, -1, true, true, false, whichIsThis, whichIsOther);
				}
			}
		} else {
			// When the elements are not equivalent, the more deeply nested view is named and a tie
			// goes to the other view; e.g. nest levels 3 and 2 name this view, while 2 and 2 name
			// gdvOther.
			if(getNestLevel() > gdvOther.getNestLevel()) {
				return new GenealogyEquivalentView(this, whichIsThis, false, false, false, whichIsThis, whichIsOther);
			} else {
				return new GenealogyEquivalentView(gdvOther, whichIsOther, false, false, false, whichIsThis, whichIsOther);
			}
		}
    }

    public GenealogyViewPanels replicate(GenealogyView gvTargetParent, int maxNestLevel, boolean showEmptyPanels) {
        GenealogyTreeElement gteToReplicate = getGenealogyTreeElement();
        GenealogyDataElement gdeTargetParent = null;
        GenealogyViewPanels gvpResults = null;
        if (gteToReplicate != null) {
            gdeTargetParent = gvTargetParent.getGenealogyDataElement();
            // The tree element copies itself under the target parent's data element, starting at
            // this view's nest level and stopping at maxNestLevel, with the recursion flag and
            // empty-panel setting passed through.
            gvpResults = gteToReplicate.replicate(gdeTargetParent, getNestLevel(), maxNestLevel, isAtRecursionLimit(), showEmptyPanels);
        } else {
            // Without a tree element nothing is replicated: a stack trace is printed and null is
            // returned.
            Exception e = new Exception("Internal Error - Replication Failure, Please contact Example Software Co.");
            e.printStackTrace();
        }
        return (gvpResults);
    }
}
