package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * Groups the detail sub-tags of an event: type, date, place, address, age, responsible agency,
 * cause, notes, multimedia links and source citations.
 * <p>
 * It has no JDOM element of its own; its data lives directly under the parent's element.
 * </p>
 */
public  class EventDetails  extends GenealogyDataElement
{
	/**
	 * Recursion guard used by fetchViewPanels() through initRecursionLevel() and
	 * restoreRecursionLevel(), so that recursive structures do not loop forever.
	 */
	private static int classRecursionLevel = 0;

	private static String label = "Event Details";
	
	/**
	 * Type icon shared by all instances of this class.
	 */
	static ImageIcon myTypeIcon;
	
	
	public EventDetails(GenealogyDataElement parent, FamTree atree)
	{
		super( null, parent, atree);
		
		// With no element the details are a placeholder. Their data would still live directly
		// under the parent's element, so it is never a real JDOM element either.
		setRealJDOMElement(false);
	}
	
	public EventDetails(Element element, GenealogyDataElement parent, FamTree atree)
	{
		super( element, parent, atree);
		
		// The element passed in is the parent's element, which holds the detail tags as its own
		// children.
		setRealJDOMElement(false);   //not backed by a JDOM element of its own
	}

	/**
	 * 
	 * @see vellalin.genealogy.GenealogyElement#getMyTypeIcon()
	 */
	ImageIcon getMyTypeIcon()
	{
		return myTypeIcon;
	}

	protected void setMyTypeIcon(ImageIcon anIcon)
	{
		// The icon is static, so setting it changes the icon for every EventDetails instance.
		myTypeIcon = anIcon;		
	}

	
	/**
	 * @return The text data element for the event date
	 */
	public GenealogyDataElement_Text getDate()throws Exception
    {
		String name="DATE";
		String label="Date";
		return new GenealogyDataElement_Text(this, name, label, false);
	}

	/**
	 * @return The text data element for the event type
	 */
	public GenealogyDataElement_Text getType()throws Exception
	{
		String name="TYPE";
		String label="Type";
        return new GenealogyDataElement_Text(this, name, label, false);
	}


	
	/**
	 * See also {@link #getPlace()}
	 * @return The GTE for the address
	 */
	public GenealogyTreeElement getAddress() throws Exception
	{
		// This never returns null. An absent Address still yields a tree element wrapping an empty
		// Address that the panels and the clone can work with.
		Element address = findElement(Address.name);
		if( address != null)
		{
			return  new GenealogyTreeElement(new Address( address, this, myTree) , Address.name );
		}	
		//does not have Address make a dummy GTE	
		return new GenealogyTreeElement( new Address(  this, myTree ) , Address.name );
	}

	
	/**
	 * @see vellalin.genealogy.EventDetails#getAddress()
	 * @return The GTE for the place
	 */
	public GenealogyTreeElement getPlace()  throws Exception
	{

		Element place = findElement(Place.name);
		if( place != null)
		{
			// Place is parented to the parent of these details, not to these details as Address
			// is, in both branches.
			return  new GenealogyTreeElement(new Place( place, getParentGDE(), myTree) , Place.name );
		}	
		//does not have Place make a dummy GTE	
		return new GenealogyTreeElement( new Place(  getParentGDE(), myTree ) , Place.name );
	}

	
	
	/**
	 * @return The text data element for the age at the event
	 */
	public GenealogyDataElement_Text getAge()  throws Exception
	{
		String name="AGE";
		String label="Age";
		return  new GenealogyDataElement_Text(this, name, label, false);
	}
	
	
	/**
	 * @return The text data element for the responsible agency
	 */
	public GenealogyDataElement_Text getResponsibleAgency()  throws Exception
	{
		String name = "AGNC";
		String label="Responsible Agency";
		return new GenealogyDataElement_Text(this, name, label, false);
	}
	
	/**
	 * @return The text data element for the cause of the event
	 */
	public GenealogyDataElement_Text getCauseOfEvent()   throws Exception
	{
		String name = "CAUS";
		String label="Cause of Event";
		return new GenealogyDataElement_Text(this, name, label, false);
	}

	
	public SourceCitationVector getSourceCitations() throws Exception
	{
		return SourceCitationVector.getSourceCitations( this,  myTree);
	}
	
	public MultimediaLinkVector getMultimediaLinks()  throws Exception
	{
		return MultimediaLinkVector.getMultimediaLinks( this, myTree);
	}

	
	public NotesVector getNotes()   throws Exception
	{
		return NotesVector.getNotes( this, myTree);
	}
	

	/**
	 * Compares the event details with the given ones. A failed match is swallowed and the
	 * result collected so far is returned.
	 * @see vellalin.genealogy.GenealogyDataElement#findMatchingElement(GenealogyElement,boolean)
	 */
	@Override
	public MatchedDataElement findMatchingElement(GenealogyElement eventDetailsToSearch, boolean deepSearch)
			throws MatchFailed,Exception
    {
		// Throws ClassCastException if the element to search is not an EventDetails.
		EventDetails eventDetails =  (EventDetails)eventDetailsToSearch;
		MatchedDataElement result = new MatchedDataElement(eventDetails, myTree, 0, 0);
		try{
			// The order matters. The first MatchFailed ends the comparison, so later fields (type,
			// date, place, address, age, agency, cause, then vectors) are not compared and the
			// partial result is returned.
			compareElementsText( eventDetails.getType(), getType(), result );
			compareElementsText( eventDetails.getDate(), getDate(), result );
			compareElements( eventDetails.getPlace(), getPlace(), deepSearch, result  );
			compareElements( eventDetails.getAddress(), getAddress(), deepSearch, result  );
			compareElementsText( eventDetails.getAge(), getAge(), result );
			compareElementsText( eventDetails.getResponsibleAgency(), getResponsibleAgency(), result );
			compareElementsText( eventDetails.getCauseOfEvent(), getCauseOfEvent(), result );
			// Source citations, multimedia and notes take part only when the merge preferences
			// enable them.
			if(Merge.getPreferenceManager().isCompareSourceCitations()){
				compareVectors( eventDetails.getSourceCitations(), getSourceCitations(), deepSearch, result );}
			if(Merge.getPreferenceManager().isCompareMultimedia()){
				compareVectors( eventDetails.getMultimediaLinks(), getMultimediaLinks(), deepSearch, result );}
			if(Merge.getPreferenceManager().isCompareNotes()){
				compareVectors( eventDetails.getNotes(), getNotes(), deepSearch, result );}
		} catch  (MatchFailed mf)  {}		
		return result;
	}
	
	

	
	
	/**
	 * Builds my GenealogyViewElement, then asks all my components for their view panels.
	 */
	@Override
	public void fetchViewPanels( 	int    nestLevel,
			                        boolean stop,
		                            boolean showEmptyPanels,
	                                boolean showRefedRecords,
                                 	GenealogyViewPanels result )
	                                throws Exception
	{
		initRecursionLevel();
		// getJDOMName() is null here, so the tree element carries no tag name of its own.
		GenealogyTreeElement myTreeElement = new GenealogyTreeElement( this, getJDOMName() );
		
		if(result.addRecursiveViewPanels( myTreeElement, nestLevel, stop, false, true, showEmptyPanels )){
			return;	}
		
		GenealogyViewElement myPanel = new GenealogyViewElement(
				myTreeElement ,
				nestLevel  ,
				false  ,
                true,
                false ,
				false  );
		
		myPanel.addLabel(    "Event Details", this );
		// Details built without an element are shown as an empty panel.
		myPanel.setEmpty( getElement() == null );
		result.add(myPanel);
		
		// This only raises the local copy, so every component is shown one level deeper than the
		// header panel.
		nestLevel ++; //push in and show all my componentry
		result.addViewPanel(getType(),nestLevel);
		result.addViewPanel(getCauseOfEvent(),nestLevel);
		result.addViewPanel(getDate(),nestLevel);
		result.addViewPanel(getAge(),nestLevel);

		// Address and Place go through addViewPanels with showEmptyPanels because they are tree
		// elements; the text fields use addViewPanel.
		result.addViewPanels( getAddress(), nestLevel, showEmptyPanels);
		result.addViewPanels( getPlace(), nestLevel, showEmptyPanels);
		
		result.addViewPanel(getResponsibleAgency(),nestLevel);
		result.addViewPanels( getNotes(), nestLevel, showEmptyPanels );
		result.addViewPanels( getMultimediaLinks(), nestLevel, showEmptyPanels );
		result.addViewPanels( getSourceCitations(), nestLevel, showEmptyPanels );
		result.addViewPanels( getProprietaryExtensions(), nestLevel, showEmptyPanels );
		restoreRecursionLevel();
	}
	
	@Override
	public String getLabel() 
	{ 
		return label; 
	}

	@Override
	public String getJDOMName() 
	{ 
		// Null because event details have no tag; their content is read from the parent's element.
		return null; 
	}
	
	/* (non-Javadoc)
	 * @see vellalin.genealogy.GenealogyElement#clone(org.jdom.Element, vellalin.genealogy.GenealogyDataElement)
	 */
	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception
    {
        if(element==null)
        {
        	// A null source gives empty details with no element.
        	return new EventDetails(parent, parent.myTree);  //Constr doesn't set the element.
        }
        
        // The copy is named after the parent because event details have no tag of their own. All
        // cloned sub-tags are placed under this new element.
        Element newElement =  new Element( parent.getJDOMName());
        GenealogyCloneResults results = new GenealogyCloneResults();
		results.cloneSubAttribute(  getType(),      newElement, parent );
		results.cloneSubAttribute(  getCauseOfEvent(), newElement, parent );
		results.cloneSubAttribute(  getDate(),      newElement, parent );
		results.cloneSubAttribute(  getAge(),       newElement, parent );

		//sub elements are cloned against the parent's event details
		GenealogyTreeElement eventDetailsGTE = ((GenealogyDataElement_With_Events)parent).getEventDetails();
		EventDetails targetEventDetails = (EventDetails)eventDetailsGTE.getGenealogyDataElement();
		results.cloneGTEsubElement( getAddress(), targetEventDetails.getAddress(),  newElement, parent );
		
		results.cloneGTEsubElement( getPlace(), targetEventDetails.getPlace(),  newElement, parent );

		results.cloneSubAttribute(  getResponsibleAgency(),      newElement, parent );
		
		results.cloneGDVsubVector( getNotes(), targetEventDetails.getNotes(),  newElement, parent );

		results.cloneGDVsubVector( getMultimediaLinks(), targetEventDetails.getMultimediaLinks(),  newElement, parent );
		
		results.cloneGDVsubVector( getSourceCitations(), targetEventDetails.getSourceCitations(),  newElement, parent );
        return new EventDetails(newElement, parent, parent.myTree);
    }
	
	/**
	 * Event details have no value of their own, so this does nothing.
	 * @param aValue     ignored
	 */
	public void setValue( String aValue )
    {
    }


	@Override
	public int getClassRecursionLevel() 
	{
		// The level is static, so it is shared by all EventDetails instances rather than kept per
		// object.
		return classRecursionLevel;	
	}

	@Override
	public void setClassRecursionLevel(int i) 
	{
		classRecursionLevel = i;	
	}
	

	/**
	 * @return the label
	 */
	public String toString()
	{
		return getLabel();
	}


}
