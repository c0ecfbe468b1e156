package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * Description:  This class represents the GEDCOM SOURCE CITATION data object.
 * Source citations exist in 2 variations:
 *
 *  -  as pointers to @...@ SOURCE RECORD objects, and
 *  -  embedded within primary data objects such as INDIVIDUAL RECORDS, FAMILY RECORDS, NOTES, and within
 *   other structures e.g. CHANGE, EVENT CITATION, EVENT DETAIL.
 *
 */
public class SourceCitation extends GenealogyDataElement {

	public static String name = "SOUR";

	private static String label = "Source Citation";

	/**
	 * One counter shared by every SourceCitation, read and written through getClassRecursionLevel
	 * and setClassRecursionLevel.
	 */
	private static int classRecursionLevel = 0;	// to avoid recursive loops

	static ImageIcon myTypeIcon;



	/**
	 * Constructor
	 * Creates a source citation without an element
	 */
	public SourceCitation (
		GenealogyDataElement theParent,
		FamTree a_treeIn)
	{
		// No element is set, so this is an empty placeholder citation; clone uses it when given a
		// null element.
		super (null, theParent, a_treeIn);
	}

	/**
	 * Constructor
	 * Used when the source citation exists in a parent
	 */
	public SourceCitation (
		int indexInParent,
		Element sourceCitation,
		GenealogyDataElement theParent,
		FamTree a_treeIn)
				throws Exception
	{
		super (
			null,
			theParent,
			a_treeIn);

		setElement (sourceCitation);

		init (
			sourceCitation,
			getJDOMName(),
			getLabel());

		// indexInParent counts only the embedded citations of the parent.
		// SourceCitationVector.init numbers references separately, and clone passes 0.
		setItemNumber (indexInParent);
	}


	ImageIcon getMyTypeIcon()
	{
		return myTypeIcon;
	}



	@Override
	protected void setMyTypeIcon (ImageIcon anIcon)
	{
		myTypeIcon = anIcon;
	}



	/**
	 * Return the page panel
	 *
	 */
	public GenealogyDataElement_Text getPage()
			throws Exception
	{
		// These locals hide the static name and label fields. Only the PAGE subtag and its display
		// label go to the text element.
		String name = "PAGE";
		String label = "Page";

		return  new GenealogyDataElement_Text (
			this,
			name,
			label,
			false);
	}


	/**
	 * Implement the event citation panel
	 *
	 * See Event Type Citation
	 *
	 */
	public GenealogyTreeElement getEventTypeCitation()
			throws Exception
	{
		// Always returns a tree element. Without an existing child, an empty EventTypeCitation
		// stands in, so callers never get null.
		Element eventTypeCitation = findElement (
			EventTypeCitation.name);

		if (eventTypeCitation != null)
		{
			return new GenealogyTreeElement (
				new EventTypeCitation (
					eventTypeCitation,
					this,
					myTree),
				EventTypeCitation.name);
		}

		return new GenealogyTreeElement (
			new EventTypeCitation (
				this,
				myTree),
			EventTypeCitation.name);
	}

	/**
	 * Implement the data panel
	 *
	 * See Data
	 *
	 */
	public GenealogyTreeElement getData()
			throws Exception
	{
		// As with the event type citation, a missing child yields an empty Data rather than null.
		Element data = findElement (
			Data.name);

		if (data != null)
		{
			return new GenealogyTreeElement (
				new Data(
					data,
					this,
					myTree),
				Data.name);
		}

		return new GenealogyTreeElement (
			new Data(
				this,
				myTree),
			Data.name);
	}

	/**
	 * Return the quality assessment panel
	 *
	 */
	public GenealogyDataElement_Text  getCertainty_Assessment()
			throws Exception
	{
		String name = "QUAY";
		String label = "Certainty Assessment";

		return  new GenealogyDataElement_Text (
			this,
			name,
			label,
			false);
	}

	/**
	 * Vector for multimedia links
	 */
	public MultimediaLinkVector getMultimediaLinks()
			throws Exception
	{
		return MultimediaLinkVector.getMultimediaLinks (
			this, myTree);
	}

	/**
	 * Vector for notes
	 */
	public NotesVector getNotes()
			throws Exception
	{
		return NotesVector.getNotes (
			this, myTree);
	}


	/**
	 * GenealogyDataElement_TextString for source description
	 */
	public GenealogyDataElement_TextString getSourceDescription()
	{
		// Uses the citation's own tag and label, so the description is the value carried on the
		// SOUR line itself, as in an embedded GEDCOM source citation.
		GenealogyDataElement_TextString sourceDescription =
			new GenealogyDataElement_TextString (
				this,
				getJDOMName(),
				getLabel(),
				true);

		return sourceDescription;
	}

	/**
	 * Appends to and returns the vector passed in. All CONT values come first, then all CONC
	 * values, whatever their order in the element.
	 */
	private StringVector getCont (
		StringVector cont)
	{
		String label = "CONT";

		GeneIterator it = getGeneIterator (
			getElement(),
			label);

		String g;

		while ((g =
				findNextComponent (it))
				!= null)
		{
			cont.addElement (g);
		}

		label = "CONC";

		it = getGeneIterator (
			getElement(),
			label);

		while ((g = findNextComponent (it)) != null)
		{
			cont.addElement (g);
		}


		return cont;
	}

	/**
	 * Vector for texts
	 */
	public TextVector getText()
		throws Exception
	{
		return TextVector.getText (
			this,
			myTree);
	}

	public String getLabel()
	{
		return label;
	}

	public String getJDOMName()
	{
		return name;
	}

	/**
	 * Compare the passed source citation structure with ours.
	 *
	 * <p>Reference citations compare page, event type citation, data, certainty
	 * assessment and, if enabled in the preferences, multimedia links.
	 * Other citations compare the source description and, if enabled, the texts.
	 * Notes are compared if enabled.
	 *
	 * @exception MatchFailed
	 * @return the collected match result
	 */
	public MatchedDataElement findMatchingElement(
		GenealogyElement sourceCitationStructureToSearch,
		boolean deepSearch)
			throws MatchFailed, Exception
	{
		// Throws ClassCastException unless the argument is a SourceCitation.
		SourceCitation sourceCitationToSearch =
			(SourceCitation) sourceCitationStructureToSearch;

		// Starts from 0, 0; each compare call below adds its outcome to this result.
		MatchedDataElement result = new MatchedDataElement (
			sourceCitationToSearch,
			myTree,
			0, 0);

		// The fields compared depend only on whether this citation's element is a reference; the
		// other citation's kind is not checked.
		if (FamTree.isReference (getElement()))
		{
			compareElementsText (
				sourceCitationToSearch.getPage(),
												getPage(),
												result);

			compareElements (
				sourceCitationToSearch.getEventTypeCitation(),
												getEventTypeCitation(),
												deepSearch,
												result);

			compareElements (
				sourceCitationToSearch.getData(),
												getData(),
												deepSearch,
												result);

			compareElementsText (
				sourceCitationToSearch.getCertainty_Assessment(),
												getCertainty_Assessment(),
												result);

			Merge.getPreferenceManager();

			if (PreferencesManager.isCompareMultimedia())
			{
				compareVectors (
					sourceCitationToSearch.getMultimediaLinks(),
					getMultimediaLinks(),
					deepSearch,
					result);
			}

		}
		else
		{
			compareElementsText (
				sourceCitationToSearch.getSourceDescription(),
				getSourceDescription(),
													result);

			Merge.getPreferenceManager();

			if (PreferencesManager.isCompareText())
			{
				compareVectors (
							   sourceCitationToSearch.getText(),
							   getText(),
							   deepSearch,
							   result);
			}
		}

		Merge.getPreferenceManager();

		if (PreferencesManager.isCompareNotes())
		{
			compareVectors (
				sourceCitationToSearch.getNotes(),
				getNotes(),
										deepSearch,
										result);
		}

		return result;
	}

	/**
	 * Generate a vector of textual viewer panels
	 * based on the format needed to output to the screen
	 *
	 *  @param showRefedRecords has no meaning for this class, but
	 *    must be received as it has meaning to other container classes
	 */
	public void fetchViewPanels (
		int nestLevel,
		boolean stop,
		boolean showEmptyPanels,
		boolean showRefedRecords, 		// has  no meaning for this class
		GenealogyViewPanels result)
			throws Exception
	{
		initRecursionLevel();

		if (FamTree.isReference(getElement()))
		{
			// A reference citation gets no header panel of its own, and its fields are indented
			// one level.
			++nestLevel;

			result.addViewPanel (
				getPage(),
				nestLevel);

			result.addViewPanels (
				getEventTypeCitation(),
				nestLevel,
				showEmptyPanels);

			result.addViewPanels (
				getData(),
				nestLevel,
				showEmptyPanels);

			result.addViewPanel (
				getCertainty_Assessment(),
				nestLevel);

			result.addViewPanels (
				getMultimediaLinks(),
				nestLevel,
				showEmptyPanels);
		}
		else
		{
			GenealogyTreeElement treeElement =  new GenealogyTreeElement (
				this,
				getJDOMName());

			// When this returns true, nothing more is added for this citation, not even notes or
			// extensions.
			if (result.addRecursiveViewPanels (
							  treeElement,
							  nestLevel,
							  stop,
							  false, true,
							  showEmptyPanels))
			{
				return;
			}

			GenealogyViewElement myPanel =
				new GenealogyViewElement (
					treeElement,
					nestLevel,
					false, true,
					false,
					true);

			myPanel.addLabel (
				getLabel(),
				this);

			result.add (myPanel);
			// The description and texts are indented under the header panel added above.
			++nestLevel;

			result.addViewPanel (
				getSourceDescription(),
				nestLevel);

			result.addViewPanels (
				getText(),
				nestLevel,
				showEmptyPanels);
		}

		// Both kinds get notes and extensions, at the nesting level reached in their branch.
		result.addViewPanels (
			getNotes(),
			nestLevel,
			showEmptyPanels);

		result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);

		restoreRecursionLevel();
	}



	/**
	 * @param element null if want to create a new default element
	 */
	public GenealogyElement clone (
		Element element,
		GenealogyDataElement parent)
			throws Exception
	{
		if (element == null)
		{
			return new SourceCitation (
								  parent,
								  parent.myTree);
		}

		// The deep copy is attached to the parent's element before it is wrapped, so the parent's
		// JDOM tree gains a child.
		Element newElement = (Element) element.clone();

		parent.getElement().addContent (newElement);

		return new SourceCitation (
							  0, 	// indexInParent.  Does not apply
							  newElement,
							  parent,
							  parent.myTree);
	}

	public void setValue (String value)
	{

	}

	public int getClassRecursionLevel()
	{
		return classRecursionLevel;
	}

	public void setClassRecursionLevel (int level)
	{
		classRecursionLevel = level;
	}



	public String toString()
	{
		return getLabelPrefix() +	label;
	}
}
