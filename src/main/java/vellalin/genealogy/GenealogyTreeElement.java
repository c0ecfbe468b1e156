/*
 * Pairs a data element with an optional referring data element, each with its JDOM label, and
 * registers itself as the containing tree element of each one it holds. Reads and writes of string
 * values and panel roles go through the referred-to data element, while
 * getPrimaryGenealogyDataElement prefers the referring one; replicate and getParentGTE start from
 * that referring side when it exists. An empty flag is set at construction from whether the data
 * element has a JDOM Element, and it is cleared when a tree-element value is copied in.
 */
package vellalin.genealogy;

import java.util.List;

import vellalin.genealogy.gui.PanelRole;
import vellalin.tools.BinaryComparor;

import org.jdom.Element;

public class GenealogyTreeElement {

	private String jdomRefLabel = null;
	private GenealogyDataElement myReferingGenealogyDataElement = null;

	private String jdomLabel;
	private GenealogyDataElement myGenealogyDataElement = null;
	
	/**
	 * Starts true; both constructors reset it from the data element's Element, and setEmpty can
	 * change it later.
	 */
	private boolean empty = true;

	public GenealogyTreeElement(GenealogyDataElement newElement, String ajdomLabel) {	
		myGenealogyDataElement = newElement;
		jdomLabel = ajdomLabel;
		// The entry is empty when the data element has no JDOM Element yet. The back link set next
		// is what getParentGTE follows when it climbs up from a child's parent data element.
		setEmpty(myGenealogyDataElement.getElement() == null);
		myGenealogyDataElement.setContainingGTE(this);
	}
	
	public GenealogyTreeElement(GenealogyDataElement referer, String rjdomLabel, GenealogyDataElement newElement, String ajdomLabel) {	
		myGenealogyDataElement = newElement;
		jdomLabel = ajdomLabel;
		setEmpty(myGenealogyDataElement.getElement() == null);
		// The referring element must be non-null, because it is registered as contained here
		// below. Emptiness still depends only on the referred-to element.
		myReferingGenealogyDataElement = referer;
		jdomRefLabel = rjdomLabel;
		newElement.getClass().toString();
		myReferingGenealogyDataElement.setContainingGTE(this);
		myGenealogyDataElement.setContainingGTE(this);
	}

	public PanelRole getPanelRole() {
		return myGenealogyDataElement.getPanelRole();
	}
	public void setPanelRole(PanelRole value) {
		myGenealogyDataElement.setPanelRole(value);
	}

	public GenealogyValue getGenealogyDataElementValue() {
		GenealogyValue newValue = new GenealogyValue(this);
		return newValue;
	}
	
	public GenealogyValue getStringValue() {
		// get the first JDOM data element
		Element element = myGenealogyDataElement.getElement();
		// The value is the trimmed text of the data element's Element, or an empty string when it
		// has none, and it stays tied to the data element.
		String result = "";
		if(element != null) {
			result = element.getTextTrim();
		}
		return new GenealogyValue(result, myGenealogyDataElement);
	}
	
	public void setStringValue(GenealogyValue genValue) throws Exception {
		String value = genValue.getStringValue();
		System.out.println(new StringBuffer("Setting Element String- ").append(value).toString());
		// get the JDOM data element
		Element element = myGenealogyDataElement.getElement();
		if(element != null) {
			// JDOM's getContent returns the Element's live list, so these edits change the Element
			// directly. For example, content [Text "a", child] with value "b" becomes [Text "b",
			// child].
			List newContent = element.getContent();
			// Updates the first content node when it is Text; otherwise inserts a new Text node first.
			if(!newContent.isEmpty() && newContent.get(0) instanceof org.jdom.Text) {
				org.jdom.Text newText = (org.jdom.Text)newContent.get(0);
				newText.setText(value);
				newContent.set(0, newText);
			} else {
				newContent.add(0, new org.jdom.Text(value));
			}
		} else {
			// With no Element, a new one is created under the JDOM name and attached to the
			// parent's Element. If attaching fails, the entry is left without an Element and the
			// failure is passed on.
			Element newElement = new Element(myGenealogyDataElement.getJDOMName());
			newElement.setText(value);
			myGenealogyDataElement.setElement(newElement);
			try
			{
				myGenealogyDataElement.getParentGDE().getElement().addContent(newElement);
			} catch(Exception e) {
				e.printStackTrace();
				myGenealogyDataElement.setElement(null);
				throw e;
			}

		}
	}
	
	/**
	 * A null tree element in the value means a string value, which setStringValue writes into
	 * this entry's Element. When all four source and target
	 * Elements are null, nothing changes. Otherwise the parents are cloned over and the entry is
	 * marked non-empty.
	 */
	public void setGenealogyDataElementValue(GenealogyValue genValue) throws Exception {
		GenealogyTreeElement sourceGTE = genValue.getGenealogyTreeElement();
		GenealogyDataElement sourceGDE = null;
		Element sourceElement = null;
		GenealogyDataElement sourceReferingGDE = null;
		Element sourceReferingElement = null;
		Element targetElement = null;
		// target - replicate
		GenealogyDataElement targetGDE = this.getGenealogyDataElement();
		if(targetGDE != null) {
			targetElement = targetGDE.getElement();
		}
		GenealogyDataElement targetReferingGDE = this.getReferingGenealogyDataElement();
		Element targetReferingElement = null;
		if(targetReferingGDE != null) {
			targetReferingElement = targetReferingGDE.getElement();
		}
		if(sourceGTE == null) {
			// its a string
			setStringValue(genValue);
			return;
		} else {
			// its a GTE
			// source - replicated from
			sourceGDE = sourceGTE.getGenealogyDataElement();
			sourceElement = sourceGDE.getElement();
			sourceReferingGDE = sourceGTE.getReferingGenealogyDataElement();
			if(sourceReferingGDE != null) {
				sourceReferingElement = sourceReferingGDE.getElement();
			}
		}

		if(sourceReferingElement == null && sourceElement == null && targetReferingElement == null && targetElement == null ) {
			// nothing to do
			return;
		}

		
		if(sourceReferingGDE != null) {
			System.out.println(new StringBuffer("Setting JDOM Element reference and refered to values - ")
					.append(sourceReferingGDE.toString()).append(" --> ").append(sourceGDE.toString()).toString());
		} else {
			System.out.println(new StringBuffer("Setting JDOM Element value - ").append(sourceGDE.toString()).toString());
		}

		// make sure the target (this) parent tree has the same value

		GenealogyCloneResults.cloneParents(sourceGTE, this, true);
		this.getPrimaryGenealogyDataElement().setInternalValues(this);

		// Cleared only on this path; the string path returns earlier and leaves the flag
		// unchanged.
		empty = false;
	}

	public GenealogyDataElement getGenealogyDataElement() {
		return myGenealogyDataElement;
	}
	public void setGenealogyDataElement(GenealogyDataElement gde) {
		myGenealogyDataElement = gde;
	}

	public GenealogyDataElement getReferingGenealogyDataElement() {
		return myReferingGenealogyDataElement;
	}

	public void setReferingGenealogyDataElement(GenealogyDataElement gde) {
		myReferingGenealogyDataElement = gde;
	}
	
	/**
	 * Returns the referring element when present and the data element otherwise, so an entry built
	 * with the four-argument constructor answers with its referring element.
	 */
	public GenealogyDataElement getPrimaryGenealogyDataElement() {
		GenealogyDataElement referingDataElement = getReferingGenealogyDataElement();
		if(referingDataElement != null) {
			return referingDataElement;
		}
		return getGenealogyDataElement();
	}
	
	public boolean isEmpty() {
		return empty;
	}



	public void setEmpty(boolean b) {
		empty = b;
	}

	
	/**
	 * True only when the source Element has a non-empty ID that matches the REF attribute of this
	 * entry's referring Element, ignoring case; for example, ID "a1" matches REF "A1". A source
	 * without an Element throws NullPointerException.
	 */
	public boolean hasReference(GenealogyDataElement sourceGDE) {
		Element sourceElement = sourceGDE.getElement();
		String sourceID = sourceElement.getAttributeValue("ID");
		if(sourceID == null || sourceID.equalsIgnoreCase("")) {
			return false;
		}
		// does our parent have a refering GDE?
		GenealogyDataElement parentReferingGDE = this.getReferingGenealogyDataElement();
		if(parentReferingGDE != null) {
			Element parentReferingElement = parentReferingGDE.getElement();
			if (parentReferingElement != null){
				String parentRefID = parentReferingElement.getAttributeValue("REF");
				if(sourceID.equalsIgnoreCase(parentRefID)) {
					return true;
				}
			}
		}
		GenealogyDataElement myGDE = this.getGenealogyDataElement();

		return false;
	}
	
	/**
	 * Compares the data elements and the referring elements pairwise. Each pair passes on
	 * BinaryComparor's bothnull, or on bothNotnull together with equals, and both pairs must pass.
	 */
	public boolean equals(Object other) {
		if(!(other instanceof GenealogyTreeElement)) {
			return false;
		} 
		GenealogyTreeElement gteOther = (GenealogyTreeElement) other;
		boolean retval = false;
		boolean primaryEqual = false;
		// check primary/first gdes
		BinaryComparor bc = new BinaryComparor(myGenealogyDataElement, gteOther.myGenealogyDataElement);
		primaryEqual = bc.bothnull();
		if(!primaryEqual) {
			primaryEqual = bc.bothNotnull() && myGenealogyDataElement.equals(gteOther.myGenealogyDataElement);
		}
		// check reference/secondary/gdes
		bc = new BinaryComparor(myReferingGenealogyDataElement, gteOther.myReferingGenealogyDataElement);
		boolean referingEqual = bc.bothnull();
		if(!referingEqual) {
			referingEqual = bc.bothNotnull() && myReferingGenealogyDataElement.equals(gteOther.myReferingGenealogyDataElement);
		}
		// both match?
		retval = primaryEqual  && referingEqual;
		return retval;
	}
	
	public String toString() {
		if(myGenealogyDataElement != null) {
			return myGenealogyDataElement.toString();
		} else {
			String val = getStringValue().toString();
			return val + super.toString();
		}
	}
	
	/**
	 * Climbs from the primary element to its parent data element and back to the tree element that
	 * contains it, returning null when either link is missing.
	 */
	public GenealogyTreeElement getParentGTE() {
		GenealogyDataElement gde = getPrimaryGenealogyDataElement(); 
		if(gde != null) {
			GenealogyDataElement parentGDE = gde.getParentGDE();
			if(parentGDE != null) {
				return parentGDE.getContainingGTE();
			}
		}
		return null;
	}
	
	/**
	 * The referring elements must both be absent, or both present and equivalent, before the data
	 * elements are compared. For example, a reference on only one side gives false without
	 * comparing data, and otherwise gdeA must be non-null.
	 */
	public boolean isEquivalent(GenealogyTreeElement gteB) {
		boolean result = false;
		boolean refResult = true;
		GenealogyDataElement gdeA = this.getGenealogyDataElement();
		GenealogyDataElement gdeRefA = this.getReferingGenealogyDataElement();
		GenealogyDataElement gdeB = gteB.getGenealogyDataElement();
		GenealogyDataElement gdeRefB = gteB.getReferingGenealogyDataElement();
		if(gdeRefA != null && gdeRefB != null) {
			refResult = gdeRefA.isEquivalent(gdeRefB);
		} else if(gdeRefA == null && gdeRefB != null || gdeRefA != null && gdeRefB == null) {
			refResult = false;
		}
		// done with references, check actual data elements
		result =  refResult && gdeA.isEquivalent(gdeB);
		return result;
	}

	/**
	 * Delegates to the referring element when there is one and to the data element otherwise,
	 * passing every argument through unchanged.
	 */
	public GenealogyViewPanels replicate(GenealogyDataElement gdeTargetParent, int nestLevel,
			int maxNestLevel, boolean stop, boolean showEmptyPanels) {
		GenealogyViewPanels gvpResults = null;
		GenealogyDataElement gdeToReplicate = this.getGenealogyDataElement();
		GenealogyDataElement gdeRefToReplicate = this.getReferingGenealogyDataElement();
		if(gdeRefToReplicate != null) {
			gvpResults = gdeRefToReplicate.replicate(gdeTargetParent, nestLevel,
					maxNestLevel, stop, showEmptyPanels);
		} else {
			gvpResults = gdeToReplicate.replicate(gdeTargetParent, nestLevel,
					maxNestLevel, stop, showEmptyPanels);
		}

		return gvpResults;
	}

	
}
