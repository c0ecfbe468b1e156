/*
 * Shows a single text data element as a leaf view that never expands and contains no other
 * element; reading, setting and replicating all go through the wrapped text element. The label
 * comes from the element's own string, or, for other text kinds, from a value looked up against
 * the data element that contains its tree attribute. Type icons sit in a static field per class,
 * and subclasses override the accessors so that each class reaches its own field.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.gui.PanelRole;

public class GenealogyViewElement_Text extends GenealogyView implements GenealogyViewCompareInterface,GenealogyValueInterface {

	/**
	 * Static fields are not overridden in Java, so subclasses declare their own and override
	 * getMyTypeIcon and setMyTypeIcon to read them.
	 */
	static ImageIcon myTypeIcon;
	
	private int index = 0;
	
	protected GenealogyDataElement_Text myGenealogyDataElement_Text = null;

	public GenealogyViewElement_Text(GenealogyDataElement_Text value, int myNestLevel) {
		// Fixed flags: not a container, not a title, editable, not orderable.
		super (myNestLevel, false, false, true, false);
		myGenealogyDataElement_Text = value;
	}
	
	public void addLabel(String label) {
		if(myGenealogyDataElement_Text == null) {
			setEmpty(true);
			// When there is nothing to show, the label repeats itself, e.g. addLabel("Place")
			// gives "Place: Place", and the view is marked empty.
			setLabel(label + ": " + label);
			return;
		}
		String myValue = null;
		// Plain strings are read directly, while other text kinds need the containing data element
		// to compute their label value.
		if (myGenealogyDataElement_Text instanceof GenealogyDataElement_TextString) {
			GenealogyDataElement_TextString stringAttribute = (GenealogyDataElement_TextString) myGenealogyDataElement_Text;
			myValue = stringAttribute.getString();
		} else {
			GenealogyDataObject myGenealogyDataObject = getGenealogyDataObject();
			// A data object without a JDOM node has no containing element to ask, so it is treated
			// as empty.
			if (myGenealogyDataObject.getElement() == null) {
				setEmpty(true);
				setLabel(label + ": " + label);
				return;
			}
			myValue = myGenealogyDataElement_Text.getValueForALabel(myGenealogyDataObject.getGenealogyTreeAttribute().getContainingGenealogyDataElement());
		}
		if(myValue == null) {
			setEmpty(true);
			setLabel(label + ": " + label);
		} else {
			setEmpty(false);
			setLabel(label + ": " + myValue);
		}
	}
	
	/**
	 * Both getters return the editable value, so a text view has no separate display value.
	 */
	public GenealogyValue getValue() {
		return myGenealogyDataElement_Text.getEditableValue();
	}
	
	public GenealogyValue getEditableValue() {
		return myGenealogyDataElement_Text.getEditableValue();
	}

    public void setValue(GenealogyValue value) throws Exception {
        if (myGenealogyDataElement_Text == null) throw new Exception("Cannot set the text value of an empty genealogy data element.");
        myGenealogyDataElement_Text.setValue(value);
    }
    

    public PanelRole getPanelRole() {
        GenealogyDataElement_Text gdet = getGenealogyDataElement_Text();
        // A view without a text element reports PanelRole.empty, and setPanelRole below likewise
        // ignores the request.
        if (gdet == null) return PanelRole.empty;
        return (gdet.getPanelRole());
    }

	public void setPanelRole(PanelRole value)  {
		GenealogyDataElement_Text gdet = getGenealogyDataElement_Text();
        if (gdet != null) {
        	gdet.setPanelRole(value);
        }
	}

	/**
	 * Returns the index.
	 * @return int
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Sets the index.
	 * @param index The index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	boolean isExpandable() { 
		return false; 
	}
	
	public boolean isContaining(GenealogyDataElement owner) {	   
        return false;
    }


	/**
	 * Returns a new data object wrapping the text data element.
	 * @return GenealogyDataObject
	 */
	public GenealogyDataObject getGenealogyDataObject() {
		return new GenealogyDataObject(getGenealogyDataElement_Text());
	}
	
	/**
	 * Returns the myGenealogyDataElement_Text.
	 * @return GenealogyDataElement_Text
	 */
	public GenealogyDataElement_Text getGenealogyDataElement_Text() {
		return myGenealogyDataElement_Text;
	}
	
    ImageIcon getMyTypeIcon() {	   
        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon) {	   
        myTypeIcon = anIcon;
    } 
    
	public GenealogyEquivalentView equivalent(GenealogyView gdvOther, int whichIsThis, int whichIsOther) {
		GenealogyDataElement_Text gteA,gteB;
		gteA = getGenealogyDataElement_Text();
		gteB = gdvOther.getGenealogyDataElement_Text();
		// Uses the same decision as the tree-element view, but judges equivalence on the text data
		// elements. The side not at the recursion limit is named when exactly one side has hit it,
		// otherwise no side; when not equivalent, the deeper view is named and ties name gdvOther.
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
			if(getNestLevel() > gdvOther.getNestLevel()) {
				return new GenealogyEquivalentView(this, whichIsThis, false, false, false, whichIsThis, whichIsOther);
			} else {
				return new GenealogyEquivalentView(gdvOther, whichIsOther, false, false, false, whichIsThis, whichIsOther);
			}
		}
    }

	public GenealogyViewPanels replicate(GenealogyView gvTargetParent, int maxNestLevel, boolean showEmptyPanels)  {
		GenealogyDataElement_Text gteToReplicate = getGenealogyDataElement_Text();
   		GenealogyDataElement gdeTargetParent = gvTargetParent.getGenealogyDataElement();
   	    // Unlike the tree-element view, no starting nest level or recursion flag is passed, and
   	    // showEmptyPanels is not used.
   	    return gteToReplicate.replicate(gdeTargetParent, maxNestLevel);
    }
}
