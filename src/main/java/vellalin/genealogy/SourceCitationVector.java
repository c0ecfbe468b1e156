/*
 * Collects the SOUR children of a parent element, wrapping each pointer as a
 * SourceCitationReference paired with its resolved SourceRecord and each embedded one as a
 * SourceCitation. The constructor runs init only when a parent element exists. init numbers each
 * kind separately and then adds one empty placeholder of any kind that was missing.
 * fetchViewPanels shows two headed groups, reused then non reused, and counts only entries that
 * have elements. getSourceCitations and clone build new vectors through the constructor.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * Vector of the source citations of a parent element.
 * It holds both source citation references (pointers to source records)
 * and source citations embedded in the parent.
 *
 */
public class SourceCitationVector extends GenealogyDataVector {
	/**
	 * label holds the JDOM tag, returned by getJDOMLabel, and name holds the heading, returned by
	 * getName.
	 */
	private static String label = "SOUR";

	private static String name = "Source Citations";

	static ImageIcon myTypeIcon;

	public SourceCitationVector (
		GenealogyDataElement parent,
		FamTree a_treeIn)
			throws Exception
	{
		super (
			parent,
			a_treeIn);

		// With no parent element there is nothing to iterate, so the vector stays empty.
		if (getMyParentElement() != null)
		{
			init();
		}
	}

	ImageIcon  getMyTypeIcon()
	{
		// Loaded lazily once and cached in the static field for all vectors.
		if (myTypeIcon != null)
		{
			return myTypeIcon;
		}

		myTypeIcon =  ImageHelper.getImageIconFor (this);

		return myTypeIcon;
	}

	void  setMyTypeIcon (ImageIcon anIcon)
	{
		myTypeIcon = anIcon;
	}


	private void init()
		throws Exception
	{
		GeneIterator it = new GeneIterator (
			getMyParentElement(),
			getJDOMLabel());

		// Separate counters number each kind from zero; for example, children pointer, embedded,
		// pointer give references 0 and 1 and citation 0.
		int refCount = 0, count = 0;

		Element link;

		while (
			(link = (Element) it.next())
			!= null)
		{
			if (FamTree.isReference  (link))
			{
				SourceCitationReference referer =
					new SourceCitationReference (
						refCount,
						link,
						getParent(),
						getMyTree());

				// Resolves the pointer to the source record element, which becomes the referee
				// half of the pair.
				Element citation =
					getMyTree().getReference (link);

				SourceRecord referee =
					new SourceRecord (
						refCount,
						citation,
						referer,
						getMyTree());

				GenealogyTreeElement gte =
					new GenealogyTreeElement (
						referer,
						getJDOMLabel(),
						referee,
						SourceRecord.name);

				addGenealogyTreeElement (gte);

				++refCount;
			}
			else
			{
				SourceCitation sourceCitation =
					new SourceCitation (
						count,
						link,
						getParent(),
						getMyTree());

				GenealogyTreeElement gte =
					new GenealogyTreeElement (
						sourceCitation,
						SourceCitation.name);

				addGenealogyTreeElement (gte);

				++count;
			}
		}

		// Placeholders ensure that after init there is at least one of each kind; for example, a
		// parent with two embedded citations also gets one empty link and record pair.
		if (refCount == 0)
		{
			SourceCitationReference referer =
				new SourceCitationReference (
					getParent(),
					getMyTree());

			SourceRecord referee =
				new SourceRecord (
					referer,
					getMyTree());

			GenealogyTreeElement gte =
				new GenealogyTreeElement (
					referer,
					getJDOMLabel(),
					referee,
					SourceRecord.name);

			addGenealogyTreeElement (gte);

		}

		if (count == 0)
		{
			SourceCitation sourceCitation =
				new SourceCitation (
					getParent(),
					getMyTree());

			GenealogyTreeElement gte =
				new GenealogyTreeElement (
					sourceCitation,
					SourceCitation.name);

			addGenealogyTreeElement (gte);
		}
	}

	/**
	 * Generate a vector of textual viewer panels
	 * based on the GenealogyDataElements in this vector
	 */
	public void fetchViewPanels (
		int nestLevel,
		boolean stop,
		boolean showEmptyPanels,
		GenealogyViewPanels result)
			throws Exception
    {
		GenealogyViewContainer myPanel =
		new GenealogyViewContainer (
		this,
		nestLevel);

		int count = 0;

		for (int i = 0; i < size(); ++i)
		{
			GenealogyDataElement gde = getPrimaryGenealogyDataElement (i);

			// Counts only links with elements, so the placeholder from init is left out of the
			// reused count.
			if (gde instanceof SourceCitationReference
						&&  gde.getElement() != null)
			{
				++count;
			}
		}

		myPanel.addLabel (getName()+ ":  "
						  + toRefString (
							  count,
							  "reused"),
						  null);

		result.add (myPanel);
		++nestLevel;

		reorderAndFetchViewPanels (
			nestLevel,
			result,
			1,	// to show reference records first
			showEmptyPanels);

		// Steps back so the second heading sits at the same level as the first.
		nestLevel -= 1;	// back up to the present level

		myPanel = new GenealogyViewContainer (
		this,
		nestLevel);

		count = 0;

		for (int i = 0; i < size(); ++i)
		{
			// Unlike the first loop, this one uses getGenealogyDataElement and counts embedded
			// citations with elements, so placeholders are left out.
			GenealogyDataElement gde = getGenealogyDataElement (i);

			if (gde instanceof SourceCitation
						&&  gde.getElement() != null)
			{
				++count;
			}
		}

		myPanel.addLabel (getName() + ":  "
						  + toRefString  (
							  count,
							  "non reused"),
						  null);

		result.add (myPanel);
		++nestLevel;

		reorderAndFetchViewPanels (
			nestLevel,
			result,
			2,	// to show non reference records last
			showEmptyPanels);
	}


	public String getName()
	{
		return name;
	}

	public String getJDOMLabel()
	{
		return label;
	}

	private String toRefString (
		int count,
		String label)
	{
		String retval = "";

		// An empty vector reports 0 whatever the count; for example, count 2 gives "There are 2
		// reused source citations".
		if (isEmpty()
			|| count == 0)
		{
			retval = "There are 0 " + label + " source citations";
		}
		else
		if (count == 1)
		{
			retval = "There is 1 " + label + " source citation";
		}
		else
		{
			retval = "There are " + count
							+ " " + label
							+ " source citations";
		}

		return retval;
	}


	public String toString()
	{
		String retval;

		// Uses nonEmptySize, so placeholders do not add to the total.
		if (isEmpty())
		{
			retval = "There are 0 source citations";
		}
		else
		if (nonEmptySize() == 1)
		{
			retval = "There is 1 source citation";
		}
		else
		{
			retval = "There are " + nonEmptySize()
							+ " source citations";
		}

		return retval;
	}

	/**
	 * Get tree for primary objects.
	 * For initial loading.
	 *
	 * <p>If reconstructing a tree, then either use the standard
	 * new SourceCitationVector() call to create a new instance, or
	 * if you suspect there might be an element, use getSourceCitations
	 *
	 */
	public static SourceCitationVector getSourceCitations (
		GenealogyDataElement parent,
		FamTree myTree)
			throws Exception
	{
		SourceCitationVector result =
			new SourceCitationVector (
				parent,
				myTree);

		// Size 0 means init did not run because the parent had no element, so one empty pair of
		// each kind is added here.
		if (result.size() == 0)
		{
			SourceCitationReference referer =
				new SourceCitationReference (
					parent,
					myTree);

			SourceRecord referee =
				new SourceRecord (
					referer,
					myTree);

			GenealogyTreeElement gte =
				new GenealogyTreeElement (
					referer,
					SourceCitationReference.name,
					referee,
				    SourceRecord.name);

			result.addGenealogyTreeElement (gte);

			result.addGenealogyTreeElement (
				new GenealogyTreeElement (
					new SourceCitation (
						parent,
						myTree),
					SourceCitation.name));
		}

		return result;
	}

	/**
	 * Template Method clone
	 */
   public GenealogyDataVector clone (
	   GenealogyDataElement targetParent)
	   {
		   // Any exception is printed and null is returned, so callers must handle a null vector.
		   try {
			   SourceCitationVector newVector = new SourceCitationVector (
				   targetParent,
				   targetParent.getMyTree());

			   return  clone (
				   targetParent,
				   newVector);

		   } catch (Exception e)
		   {
			   e.printStackTrace();
			   return null;
		   }
	   }
}
