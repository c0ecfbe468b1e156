/*
 * Base for data elements that describe an event, building the parts it is shown and compared by:
 * an optional did-it-happen flag, event details over the same JDOM element, and, for family
 * events, husband and wife ages from HUSB and WIFE children. fetchViewPanels turns these parts
 * into nested view panels, and findMatchingElement compares them pairwise with another event
 * element, gathering the outcome in one MatchedDataElement. Two flags shared by both paths decide
 * which parts exist.
 */
package vellalin.genealogy;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public abstract class GenealogyDataElement_With_Events extends GenealogyDataElement 
{
	/**
	 * eventMayOrMayNotHappen, true by default, decides whether didEventHappen returns a flag at
	 * all; familyEvent, false by default, adds the age parts to matching and panels.
	 */
	protected boolean eventMayOrMayNotHappen = true, familyEvent = false;
	protected GenealogyDataElement_With_Events (Element element, GenealogyDataElement myParent, FamTree atree) throws Exception
{super (element, myParent, atree);}

      /**
       * Builds a new Boolean value on this element's JDOM name on each call, or returns null when
       * the event is not optional, so callers must check for null.
       */
      public GenealogyDataElement_Boolean didEventHappen () throws Exception
	{

		String label = "Did Event Happen?";
		if (eventMayOrMayNotHappen)
			return new GenealogyDataElement_Boolean (this, getJDOMName (), label,
							false);
		else return null;
	}
	public GenealogyTreeElement getEventDetails()
	{
		return new GenealogyTreeElement (new EventDetails (getElement (), this, myTree), null);
	}
      /**
       * With no HUSB child found, HusbandAge is built without an element, so the age part exists
       * even before any data is entered.
       */
      public GenealogyTreeElement getHusbandAgeAtEvents() throws Exception
	{
		String label = "HUSB";
		Element family = findElement (label);
		if (family != null)
		{
			return new GenealogyTreeElement (new HusbandAge (family, this, myTree), label);
		}
		else return new GenealogyTreeElement (new HusbandAge (this, myTree), label);
	}
      public GenealogyTreeElement getWifeAgeAtEvents() throws Exception
	{
		String label = "WIFE";
 		Element spouse = findElement (label);
		if (spouse != null)
		{
			return new GenealogyTreeElement (new WifeAge (spouse, this, myTree), label);
		}
		else return new GenealogyTreeElement (new WifeAge (this, myTree), label);
	}
	public GenealogyDataElement_Text getAttributeValue ()
	{
		return null;
	}

	
	/**
	 * elementToSearch must be an event element or the cast fails. A MatchFailed from the attribute
	 * comparison leaves the method; one from the did-it-happen comparison is ignored; one from
	 * event details or ages stops the remaining comparisons but still returns the result built so
	 * far.
	 */
	public 	MatchedDataElement findMatchingElement (GenealogyElement elementToSearch, boolean deepSearch) throws MatchFailed, Exception
	{
		GenealogyDataElement_With_Events elementWithEvents = (GenealogyDataElement_With_Events) elementToSearch;
			MatchedDataElement result = new MatchedDataElement (elementWithEvents,myTree, 0,  0);
			compareElementsText (elementWithEvents.getAttributeValue (), getAttributeValue (), result);
			try	{
				try	{
					GenealogyDataElement_Boolean evnt = didEventHappen ();
					if (evnt != null)
						compareElementsText (elementWithEvents.didEventHappen (), didEventHappen (), result);
					} catch (MatchFailed mfe) {}
				compareElements (elementWithEvents.getEventDetails (),  getEventDetails (), deepSearch, result);
				if (familyEvent)
				{
					compareElements (elementWithEvents.getHusbandAgeAtEvents (), getHusbandAgeAtEvents (), deepSearch, result);
					compareElements (elementWithEvents.getWifeAgeAtEvents (), getWifeAgeAtEvents (), deepSearch, result);
				}
			} catch (MatchFailed mfe) {}
			return result;
	}

	 public boolean isEventMayOrMayNotHappen () { return eventMayOrMayNotHappen; }
	 public void setEventMayOrMayNotHappen (boolean b) { eventMayOrMayNotHappen = b;}
	public void fetchViewPanels (int nestLevel, boolean stop, boolean schemaStop, boolean schemaChoice, GenealogyViewPanels result) throws Exception
	{
		initRecursionLevel ();
		GenealogyTreeElement treeElement = new GenealogyTreeElement (this, getJDOMName ());
		if (result.addRecursiveViewPanels (treeElement, nestLevel, stop, false, true, schemaStop)) return;//done everything was added nothing else
		GenealogyViewElement myPanel = new GenealogyViewElement (treeElement, nestLevel, false, true, getAttributeValue () != null, true);
		myPanel.addLabel (getLabel (), this);
		result.add (myPanel);
		
		nestLevel++;
		fetchViewPanelsForGeneralEvents (nestLevel, result, schemaStop); //add all the stuff about an event if it happened and it had any structures for people, places or occupation
		if (familyEvent) // family events also carry husband and wife ages
		{
			result.addViewPanels (getHusbandAgeAtEvents (), nestLevel, schemaStop);
			result.addViewPanels (getWifeAgeAtEvents(), nestLevel, schemaStop);
		}
		result.addViewPanels (getProprietaryExtensions	(), nestLevel, schemaStop);
		// Lowers the class recursion level by one, then restores the saved level; the early return
		// above leaves out both steps.
		setClassRecursionLevel (getClassRecursionLevel () - 1);
		 restoreRecursionLevel ();
	}

	protected void fetchViewPanelsForGeneralEvents (int nestLevel, GenealogyViewPanels result, boolean schemaStop) throws MatchFailed, Exception
	{
		GenealogyDataElement_Boolean eventHappened = didEventHappen ();
		if (eventHappened != null)
			result.addViewPanel (eventHappened, nestLevel);
		result.addViewPanels (getEventDetails (), nestLevel, schemaStop);
	}

	public String toString ()
	{
		// In this class getAttributeValue is null, so the label is used; if getLabel throws, the
		// first path returns null and the second an empty string.
		GenealogyDataElement_Text value =  getAttributeValue (); 
		if (value != null)
		{
			String sValue = value.getValueForALabel (this);
			if (sValue == null) try {sValue = getLabel ();} catch (Exception exc) {exc.printStackTrace ();}
			return sValue;
		}
		try {
			return getLabel ();} 
		catch (Exception exc) {exc.printStackTrace (); return "";}
	}
}// end class GenealogyDataElement_With_Events
