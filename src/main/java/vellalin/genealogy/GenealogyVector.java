package vellalin.genealogy;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.PanelRole;
import vellalin.tools.SortedVector;

import org.jdom.Element;

/**
 * Entries are kept in a SortedVector; moveup, movedown and insertEmptyBefore cast to it, so
 * myVector must stay a SortedVector.
 */
public abstract class GenealogyVector
{
	private Vector myVector = null;
	private GenealogyDataElement parent = null;
	private FamTree myTree = null;
	/**
	 * Starts true and changes only through setEmpty; adding elements does not clear it, so size()
	 * above zero does not imply !isEmpty().
	 */
	private boolean empty = true;
	private PanelRole role = PanelRole.none;
	/**
	Constructor for the GenealogyVector object
	*/
	public GenealogyVector()
	{
		myVector = new SortedVector();
	}

	/**
	Constructor for the GenealogyVector object
	*/
	public GenealogyVector(GenealogyDataElement parent, FamTree myTree)
	{
		myVector = new SortedVector();
		this.parent = parent;
		this.myTree = myTree;
	}

	/**
	Gets the element of the parent GenealogyDataElement

	@return The myParentElement value
	*/
	public Element getMyParentElement()
	{
		// Throws NullPointerException while no parent is set, as after the no-argument
		// constructor.
		return parent.getElement();
	}

	/**
	Gets the myTree attribute of the GenealogyVector object

	@return The myTree value
	*/
	public FamTree getMyTree()
	{
		return myTree;
	}

	public void addGenealogyObject(GenealogyTreeElement element)
	{
		myVector.addElement(element);
	}

	/**
	Gets the genealogyObject at the given index

	@return The genealogyObject value
	*/
	public Object getGenealogyObject(int index)
	{
		return myVector.get(index);
	}

	/**
	The number of contained objects, i.e. the Vector size

	@return The size value
	*/
	public int size()
	{
		return myVector.size();
	}

	/**
	@return number of non empty elements in the collection
	*/
	public abstract int nonEmptySize();

	/**
	Enumerate the elements
	*/
	public Enumeration elements()
	{
		return myVector.elements();
	}

	/**
	Gets the empty attribute of the GenealogyVector object

	@return The empty value
	*/
	public boolean isEmpty()
	{
		return empty;
	}

	/**
	Sets the empty attribute of the GenealogyVector object

	@param empty The new empty value
	*/
	public void setEmpty(boolean empty)
	{
		this.empty = empty;
	}

	/**
	Gets the parent attribute of the GenealogyVector object

	@return The parent value
	*/

	public GenealogyDataElement getParent()
	{
		return parent;
	}

	/**
	Sets the parent attribute of the GenealogyVector object

	@param element The new parent value
	*/
	 public void setParent(GenealogyDataElement element)
	{
		parent = element;
	}

	public void  setPanelRole(PanelRole value)
	{
		role = value;
	}

	public PanelRole getPanelRole()
	{
		return role;
	}

	public Vector getVector()
	{
		return myVector;
	}


	abstract void setMyTypeIcon(ImageIcon icon);
	abstract ImageIcon getMyTypeIcon();

		/**
	Fetch GenealogyViewPanels from the natural collection represented by a Data vector
	*/
	public abstract void fetchViewPanels(int nestLevel, boolean showEmptyPanels, boolean showEmptyVectorEntries, GenealogyViewPanels newPanels) throws Exception;

	public abstract void reorderAndFetchViewPanels(int nestLevel, boolean showEmptyPanels, GenealogyViewPanels newPanels) throws Exception;
	/**
	Name is the title description of the data type.

	@return The name attribute of the GenealogyVector object
	*/
	public abstract java.lang.String getName();

	public abstract String getJDOMLabel();

	public abstract GenealogyValue getDataVectorValue();
	public abstract void setDataVectorValue(GenealogyValue value);

	/**
	 * Every pair of vectors counts as equivalent here; GenealogyViewContainer.equivalent takes its
	 * equivalent-vector branch from this result.
	 */
	public boolean isEquivalent(GenealogyVector gvB)
	{
		return true;
	}

  /**
   * Valid only when this object is a GenealogyDataVector; otherwise the cast throws
   * ClassCastException.
   */
  public GenealogyDataVector getGenealogyDataVector()
	{
		return (GenealogyDataVector)this;
	}


		/**
	Clones this vector under the target parent and fetches its view panels
	*/
	  public GenealogyViewPanels replicate(GenealogyDataElement gdeTargetParent, int nestLevel, int maxNestLevel, boolean showEmptyPanels)
	{
			GenealogyVector gvToReplicate = this;
			GenealogyDataVector newGDV = gvToReplicate.getGenealogyDataVector().clone(gdeTargetParent);
			// Panels sit one level deeper than this vector, capped at maxNestLevel: nestLevel 2
			// with max 5 gives 3, nestLevel 5 with max 5 gives 5.
			GenealogyViewPanels gvpResult = new GenealogyViewPanels(Math.min(maxNestLevel, nestLevel+1));
			 try
					 {

							// Empty panels are hidden, while showEmptyPanels decides empty vector
							// entries. Fetch errors are only printed, so the result may be partial
							// or empty.
							newGDV.fetchViewPanels(nestLevel, false,  showEmptyPanels,  gvpResult);
					 }
					 catch (Exception e)
					 {
						e.printStackTrace();
					 }
			return gvpResult;
	}

	public void moveup(Object element)
	{
		SortedVector sv = (SortedVector) myVector;
		sv.moveUp(element);
	}

	public String toString()
	{
		// Name followed by Object.toString; a null name shows as "null".
		return new StringBuffer(String.valueOf(getName())).append(super.toString()).toString();
	}

	public void movedown(Object element)
	{
		SortedVector sv = (SortedVector) myVector;
		sv.moveDown(element);
	}

	public void insertEmptyBefore(Object element)
	{
		SortedVector sv = (SortedVector) myVector;
		sv.insertEmpty(element);
	}
}
