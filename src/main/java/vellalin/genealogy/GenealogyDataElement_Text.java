package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.gui.PanelRole;

import org.jdom.Element;

/**
 * A text value stored in one of two places. When elementWithText is true it is the text of the
 * containing data element's own JDOM element. Otherwise it is the text of that element's child
 * named jdomName. Every getter and setter below branches on this flag.
 */
public class GenealogyDataElement_Text implements GenealogyValueInterface
{
	private boolean elementWithText = false;
	private String label = null, jdomName = null;
	private GenealogyDataElement theGDEWhichContainsMe = null;
	public GenealogyDataElement_Text (GenealogyDataElement gdeWhichContainsMe, String ajdomLabel, String label, boolean boolElementWithText)
	{
		theGDEWhichContainsMe = gdeWhichContainsMe;
		this.jdomName = ajdomLabel;
		this.elementWithText = boolElementWithText;
		this.label = label;
	}
	public GenealogyValue getValue (){return null;}

	public GenealogyValue getEditableValue ()
	{
		String result = null;
		Element element = theGDEWhichContainsMe.getElement ();
		if (elementWithText)
		{
			// With no element yet, a GenealogyValue holding a null string is still returned, so
			// callers never get null from this method.
			if (element == null) return new GenealogyValue(result, theGDEWhichContainsMe);
			//there is an element
			if (element != null) result = element.getTextTrim();
		}
		else result = theGDEWhichContainsMe.findComponent (jdomName);
		return new GenealogyValue (result, theGDEWhichContainsMe);
	}
	public PanelRole getPanelRole ()
	{
		
		PanelRole result = null;
		Element containingElement = theGDEWhichContainsMe.getElement ();
		if (elementWithText)
		{
			if (containingElement != null)
			{
				// The role is read from the VELLALIN_COLOR attribute. In child mode it comes from
				// the named child, and PanelRole.empty is used when the element or child is
				// missing.
				result = PanelRole.getRoleNamed (containingElement.getAttributeValue("VELLALIN_COLOR")); 
			}
			else result = PanelRole.empty;
		}
		else
			if (containingElement != null) 
			{
				Element element = containingElement.getChild (jdomName);
				if (element != null) result = PanelRole.getRoleNamed (element.getAttributeValue("VELLALIN_COLOR")); 
				else result = PanelRole.empty;
			}
			else result = PanelRole.empty;
		return result;

	}
	public String getValueForALabel (GenealogyDataElement owner)
	{
		if (elementWithText)
		{
			Element element = theGDEWhichContainsMe.getElement ();
			// With no element, the owner's label is shown instead. If getting it fails, "" is
			// returned.
			if (element != null) return element.getTextTrim();
			else try {return owner.getLabel ();} catch (Exception e) {e.printStackTrace (); return "";}
		}
		else return theGDEWhichContainsMe.findComponent (jdomName);
	}
	public void setValue (GenealogyValue srcGenealogyValue)
	{
		String srcValue = srcGenealogyValue.getStringValue();
		// A null string means delete the stored value rather than write it.
		if (srcValue == null) { resetValue(); return;}
		System.out.println ("Setting Attribute - " + srcValue);

		Element srcContainingElement = srcGenealogyValue.getGenealogyStringDataElement().getElement (); //get source element
		Element targetContainingElement = null;
		
		//get target element
		if 	(theGDEWhichContainsMe.isRealJDOMElement ()) targetContainingElement = theGDEWhichContainsMe.getElement ();
		else targetContainingElement = theGDEWhichContainsMe.getParentGDE ().getElement ();

		GenealogyTreeElement sourceGTE = srcGenealogyValue.getGenealogyStringDataElement().getContainingGTE ();
		GenealogyTreeElement targetGTE = theGDEWhichContainsMe.getContainingGTE ();
		if (elementWithText)
		{
			if (targetContainingElement != null) targetContainingElement.setText (srcValue);
			else
			{
				// In text mode with no target element, the source's parents are cloned into the
				// target tree and srcValue is not written here.
				try {GenealogyCloneResults.cloneParents (sourceGTE, targetGTE, true);}
				catch (Exception exc) {exc.printStackTrace ();}
			}
		}
		else
		{
			Element targetChild = null;
			// In child mode the parents are cloned first so that a containing element exists. The
			// target is then looked up again with the same real-or-parent rule. Any failure
			// abandons the set.
			if (targetContainingElement == null)
			{
				try
				{
					GenealogyCloneResults.cloneParents (sourceGTE, targetGTE, false);
					if (theGDEWhichContainsMe == null) theGDEWhichContainsMe = targetGTE.getGenealogyDataElement ();
					targetContainingElement = null;
					if 	(theGDEWhichContainsMe.isRealJDOMElement ())
						targetContainingElement = theGDEWhichContainsMe.getElement ();
					else targetContainingElement = theGDEWhichContainsMe.getParentGDE ().getElement ();
				} catch (Exception exc) {exc.printStackTrace (); return;}
			}
			targetChild = targetContainingElement.getChild (jdomName);
				if (targetChild == null)
			{
				//get a copy of the source gedcom element -- should do a deep translation so labels match
				if (srcContainingElement != null && srcContainingElement.getChild (jdomName) != null)
				{
					// A missing child is made by copying the source's child of the same name,
					// keeping its attributes but dropping its content. Without a source element or
					// source child a bare element is made.
					targetChild = (Element) srcContainingElement.getChild (jdomName).clone();
					targetChild.setContent (null);
				}
				else targetChild = new Element(jdomName);
				//add the copy as a child
				targetContainingElement.addContent (targetChild);
			}
			//set the value of the child
			targetChild.setText (srcValue);
		}
	}
	/**
	 * Detaches the element (text mode) or the named child (child mode), then prunes ancestors left
	 * empty.
	 */
	private void resetValue ()
	{
		try {
		System.out.println ("ReSetting Attribute - " + theGDEWhichContainsMe.getLabel ());
		} catch (Exception exc) {exc.printStackTrace ();}
		if (elementWithText)
		{
			Element targetElement = theGDEWhichContainsMe.getElement ();
			if (targetElement != null)
			{
				GenealogyDataElement targetParentGDE = theGDEWhichContainsMe.getParentGDE ();
				if (targetParentGDE != null)  targetParentGDE.getElement().removeContent (targetElement);
				if (targetParentGDE != null) targetElement = targetParentGDE.getElement ();
			}
		}
	else
	{
		Element child, containingElement = theGDEWhichContainsMe.getElement ();
		if (containingElement != null)
		{
			child = containingElement.getChild (jdomName);
			if (child != null) containingElement.removeContent (child);
		}
	}
	resetParents ();
		}
	/**
	 * Walks upward. Each element with no content is cleared from its data element and removed from
	 * its parent by JDOM name. The walk stops at the first element that still has content.
	 * Attributes are not content, so an element holding only VELLALIN_COLOR is still pruned.
	 */
	private void resetParents ()
	{
		GenealogyDataElement parentGenealogyDataElement = theGDEWhichContainsMe;
		Element containingElement = theGDEWhichContainsMe.getElement ();
			while (containingElement != null)
		{
				if (containingElement.getContent ().size () == 0)
				{
					parentGenealogyDataElement.setElement (null);
					if (parentGenealogyDataElement.getParentGDE () == null) break;
					containingElement = parentGenealogyDataElement.getParentGDE ().getElement();
					Element child;
					child = null;
					try {child = containingElement.getChild (parentGenealogyDataElement.getJDOMName ());} catch (Exception e) {e.printStackTrace ();}
					if (child != null ) containingElement.removeContent (child);
					parentGenealogyDataElement = parentGenealogyDataElement.getParentGDE ();

				}
				else containingElement = null;

		} 
	}
	/**
	 * The role is written only where an element already exists; nothing is created here.
	 */
	public void setPanelRole (PanelRole value)
	{
		System.out.println ("Setting Panel Role / Color Attribute - " + value.getRoleName ());
		Element childElement, element = theGDEWhichContainsMe.getElement ();
		if (elementWithText)
		{
			//there is an element
			if (element != null)
			{
				element.setAttribute ("VELLALIN_COLOR", value.getRoleName ());
			}
		}
		else
		{
			//there is an element
			if (element != null)
			{
				childElement = element.getChild (jdomName);
				if (childElement != null) childElement.setAttribute ("VELLALIN_COLOR", value.getRoleName ());
			}
		}
	}
	public GenealogyDataElement getContainingGenealogyDataElement () {return theGDEWhichContainsMe;}
	public String getJDOMName ()
	{
		return jdomName;
	}
	public ImageIcon getMyTypeIcon () {return theGDEWhichContainsMe.getMyTypeIcon ();}
	public void setMyTypeIcon (ImageIcon anIcon) {theGDEWhichContainsMe.setMyTypeIcon (anIcon);}
	/**
	 * In child mode this is the named child, so the done, resolved and colour attributes live on
	 * the child.
	 */
	public Element getElement ()
	{
		Element element =  theGDEWhichContainsMe.getElement ();
		if (elementWithText) return element;
		if (element != null)
		{
			Element childElement = element.getChild (jdomName);
			return childElement;
		}
		else return null;
	}
	public boolean isDone ()
	{
		Element element = getElement ();
		if (element == null) return false;
		String sval = element.getAttributeValue ("VELLALIN_DONE");
		if (sval == null) return false;
		// Only "true", in any case, counts. A missing attribute or any other text is false.
		if (sval.equalsIgnoreCase (new Boolean(true).toString())) return true;
		else return false;
	}

	public boolean isResolved ()
	{
		Element element = getElement ();
		if (element == null) return false;
		String sval = element.getAttributeValue ("VELLALIN_RESOLVED");
		if (sval == null) return false;
		if (sval.equalsIgnoreCase (new Boolean(true).toString())) return true;
		else return false;
	}
	public void setDone (boolean value)
	{
		Element element = getElement ();
		if (element != null)
			element.setAttribute ("VELLALIN_DONE", new Boolean(value).toString());
	}
	public void setResolved (boolean value)
	{
		Element element = getElement ();
		if (element != null)
			element.setAttribute ("VELLALIN_RESOLVED", new Boolean(value).toString());
	}
      public String getLabel () throws Exception  { return label; }

	  
	/**
	 * Equivalence uses only the JDOM name, ignoring case; label and value play no part.
	 */
	public boolean isEquivalent (GenealogyDataElement_Text gdeB)
	{
		GenealogyDataElement_Text gdeA = this;// strings equal ignore case
		String gdeAName = gdeA.getJDOMName(), gdeBName= gdeB.getJDOMName();

		if (gdeAName.equalsIgnoreCase (gdeBName)) return true;
		else return false;
	}
	public GenealogyViewPanels replicate (GenealogyDataElement gteTargetParent, int maxNestLevel)
	{
		Exception ie = new Exception ("Not yet implemented! Please contact Sample Vendor Ltd.");
		ie.printStackTrace ();
		return null;
	}
}//end class GenealogyDataElement_Text
