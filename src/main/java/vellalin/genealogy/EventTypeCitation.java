package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * The event type a citation was cited from, with the role in that event.
 */
public  class EventTypeCitation  extends GenealogyDataElement
{
	/**
	 * This is the JDOM tag name for this element. It is public and not final, so it can be changed
	 * for all instances.
	 */
	public static String name = "EVEN" ;
	
	private static String label ="Event Type Cited From";

	/**
	 * Recursion guard used by fetchViewPanels() through initRecursionLevel() and
	 * restoreRecursionLevel(), so that recursive structures do not loop forever.
	 */
	private static int classRecursionLevel = 0;

    /**
     * Type icon shared by all instances of this class.
     */
    static ImageIcon myTypeIcon;


    public EventTypeCitation( GenealogyDataElement parent, FamTree aTree)
	{
		// This constructor does not call init, so the object has no element.
		super( null, parent, aTree);   
	}

	public EventTypeCitation(Element element, GenealogyDataElement parent, FamTree myTree) throws Exception
	{
		super( element, parent, myTree);
		init( element, getJDOMName(), getLabel() );
	}

	ImageIcon getMyTypeIcon()
	{
		return myTypeIcon;
	}

	protected void setMyTypeIcon(ImageIcon anIcon)
	{
		myTypeIcon = anIcon;
	}

	/**
	 * @return the text data element for the event type cited from
	 */
	public GenealogyDataElement_Text getEventTypeCitedFrom()
	{
	    GenealogyDataElement_Text eventTypeCitedFrom = 
			new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
		return eventTypeCitedFrom;
	}
	
	/**
	 * @return the role of a person in the event
	 */
	public GenealogyDataElement_Text getRole()
	{
		String name ="ROLE";
		String label ="Role in Event";
		return new GenealogyDataElement_Text(this, name, label, false);
	}


	@Override
	public String getLabel() 
	{ 
		return label; 
	}

	@Override
	public String getJDOMName() 
	{ 
		return name; 
	}
	
	/**
	 * Compares the cited event type and the role with the given citation.
	 */
	public MatchedDataElement findMatchingElement(GenealogyElement eventTypeCitationToSearch, boolean deepSearch)
			throws MatchFailed,Exception
	{
		// Throws ClassCastException if the element to search is not an EventTypeCitation.
		EventTypeCitation eventTypeCitation =  (EventTypeCitation)eventTypeCitationToSearch;
		MatchedDataElement result = new MatchedDataElement(eventTypeCitation, myTree, 0, 0);
		
		// MatchFailed is not caught here, so it reaches the caller. If the event type fails to
		// match, the role is never compared.
		compareElementsText( eventTypeCitation.getEventTypeCitedFrom(),  getEventTypeCitedFrom(), result );
		compareElementsText( eventTypeCitation.getRole(), getRole(), result );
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
		GenealogyTreeElement myTreeElement = new GenealogyTreeElement( this, getJDOMName() );
		
		if(result.addRecursiveViewPanels( myTreeElement, nestLevel, stop, false, false, showEmptyPanels )){
			return;	}
		
		GenealogyViewElement myPanel = new GenealogyViewElement(
				myTreeElement ,
				nestLevel  ,
				false  ,
                false,
                true,
				false  );

		myPanel.addLabel(    getLabel(), this );
		result.add(myPanel);

		nestLevel ++; //push in and show all my componentry
		result.addViewPanel(getEventTypeCitedFrom(),nestLevel);
		result.addViewPanel(getRole(),nestLevel); 

		result.addViewPanels( getProprietaryExtensions(), nestLevel, showEmptyPanels );
		restoreRecursionLevel();
	}


	/* (non-Javadoc)
	 * @see vellalin.genealogy.GenealogyElement#clone(org.jdom.Element, vellalin.genealogy.GenealogyDataElement)
	 */
	@Override
	public GenealogyElement clone( Element element, GenealogyDataElement parent ) throws Exception
	{
		if( element != null ){
			// The element is copied together with its children and appended to the parent's
			// element. This requires the parent to have an element already.
			Element newElement = (Element)element.clone();
			parent.getElement().addContent( newElement );
			return new EventTypeCitation(newElement, parent, parent.myTree);
		}
		// A null source gives an empty citation that is attached to nothing.
		return new EventTypeCitation( parent, parent.myTree);
	}
	
	/**
	 * This element has no value of its own, so this does nothing.
	 * @param aValue     ignored
	 */
	public void setValue( String aValue )
	{
	}
	
	
	
	@Override
	public int getClassRecursionLevel() {
		// The level is static, so it is shared by all EventTypeCitation instances.
		return classRecursionLevel;	}

	@Override
	public void setClassRecursionLevel(int i) {
		classRecursionLevel = i;	}

}
