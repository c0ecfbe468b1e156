package vellalin.genealogy;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

/**
 * 
 * An abstract template that all multi-point data sets
 * will descend from
 * 
 *
 */
public abstract class GenealogyDataVector extends GenealogyVector {

	/**
	 * Selector values for reorderAndFetchViewPanels: Primary keeps every entry, Ref keeps only
	 * entries whose primary element is a reference, NonRef keeps only the others.
	 */
	public static final int Primary = 0;
	public static final int Ref = 1;
	public static final int NonRef =2;

	private boolean limitedSet = false;

	private GenealogyDataVector() {
		// not used
	}
	
	public GenealogyDataVector(GenealogyDataElement parent, FamTree myTree) {
		super(parent, myTree);
	}
	
	public GenealogyDataVector(GenealogyDataElement parent, FamTree myTree, boolean limited) {
		super(parent, myTree);
		limitedSet = limited;
	}
	
	public void addGenealogyTreeElement(GenealogyTreeElement element) {
		// the vector stays empty only while every added element is empty
		setEmpty(isEmpty() && element.isEmpty());
		super.addGenealogyObject(element);
	}
	
	public GenealogyTreeElement getGenealogyTreeElement(int i) {
		return (GenealogyTreeElement)super.getGenealogyObject(i);
	}
	
	/**
	 * Gets the genealogy data element represented by this GDE  
	 * @param i
	 * @return genealogy data element that contains it own data or is a refered
	 * to reference
	 */
	public GenealogyDataElement getGenealogyDataElement(int i) {
		GenealogyTreeElement gte = getGenealogyTreeElement(i);
		return gte.getGenealogyDataElement();
	}
	/**
	 * Gets the genealogy data element representing the refering
	 * <ref>  </ref> JDOM Element which is ultimately the
	 * Data Element used to get records from the PRISE data store
	 * 
	 * @param i
	 * @return  the refering element such as "<REF>R000493 </REF>",
	 * or null if the entry has no reference
	 */
	public GenealogyDataElement getReferingGenealogyDataElement(int i) {
		GenealogyTreeElement gte = getGenealogyTreeElement(i);
		 GenealogyDataElement refer = gte.getReferingGenealogyDataElement();
		 return refer;
	}
	
	/**
	 * This will return the primary GDE - it expects that all GDVs
	 * are built from GTes, which have a secondary, or "refered to", GDE for internal use only
	 * 
	 * @param i
	 * @return the primary GDE, or null if the entry is missing
	 */
	public GenealogyDataElement getPrimaryGenealogyDataElement(int i) {
		// A missing entry is reported by printing a stack trace and yields null instead of
		// throwing.
		GenealogyTreeElement gte = getGenealogyTreeElement(i);
		if(gte == null) {
			Exception exc = new Exception("Danger Danger Will Robinson! We got a corrupt GenealogyDataVector");
			exc.printStackTrace();
			return null;
		}
		return gte.getPrimaryGenealogyDataElement();
	}
	
	/**
	 * Returns how many entries have data (Not the the same as empty)
	 */
	public int nonEmptySize() {
		// Counts an entry when its referring element, or its plain data element if it has no
		// reference, carries a JDOM Element.
		int count=0;
		// for each entry we have
		for(int i=0; i< size(); i++) {
			// get the refering element
			GenealogyDataElement data = getReferingGenealogyDataElement(i);
			if (data == null) {
				// the entry doesn't have a reference, so look for the normal element
				data = getGenealogyDataElement(i);
			}
			// if it is non-null
			if(data != null) {
				// its element had better be no null
				if(data.getElement() != null) {
					++count;
				}
			}
		}
		return count;
	}

	public void reorderAndFetchViewPanels(int nestLevel, boolean showEmptyPanels, GenealogyViewPanels resultPanels)
		throws Exception {
		// First, we reorder each of the GenealogyDataElements,
		// then we fetch a Viewpanel for each
		reorderAndFetchViewPanels(nestLevel, resultPanels, Primary, showEmptyPanels);
	}


	/**
	 * Entries with an "ordering" attribute must come in non-decreasing order; gaps are filled with
	 * empty panels. Entries with no ordering, or with no Element, are fetched without advancing
	 * itemNumber.
	 */
	public void reorderAndFetchViewPanels(int nestLevel, GenealogyViewPanels resultPanels, int select, boolean showEmptyPanels)
		throws Exception {
		int size = size();
		// An empty vector produces no panels.
		if(size <= 0) {
			return;
		}
		int itemNumber = 0;
		// For each entry
		for(int i=0; i< size; i++) {
			// get the entry
			GenealogyDataElement gde = getPrimaryGenealogyDataElement(i);
			if (select == Ref) {
				if (gde.isReference() == false) {
					continue;
				}
			} else if(select == NonRef) {
				if (gde.isReference() == true) {
					continue;
				}
			}
			Element element = gde.getElement();
			if(element != null) {
				// Get the orderings attribute string
				String currentOrder = gde.getElement().getAttributeValue("ordering");
				if ((currentOrder == null) || currentOrder.equalsIgnoreCase("")) {
					gde.fetchViewPanels(nestLevel, false, showEmptyPanels, true, resultPanels);
				} else {
					// convert into an integer
					int currentOrderValue = Integer.valueOf(currentOrder).intValue();
					// if its not the order that was expected
					if(currentOrderValue != itemNumber) {
						int currentOrderValueMinusZero = currentOrderValue;
						// it must be incremented
						if(currentOrderValueMinusZero > itemNumber) {
							// first, it must be greater than the one we are looking for
							// (or it signals an invalid order)
							int numberOfPlacesToAdd = currentOrderValue - itemNumber;
							// populate the vector with empty entries so that this one
							// will have a home
							for(int j=0; j< numberOfPlacesToAdd; j++) {
								// The clone gets no Element, so it stands as an empty placeholder
								// panel under this vector's parent.
								GenealogyDataElement newGDE = (GenealogyDataElement)gde.clone(null, getParent());
								newGDE.fetchViewPanels(nestLevel, false, showEmptyPanels, true, resultPanels);
								++itemNumber;
							}
							gde.fetchViewPanels(nestLevel, false, showEmptyPanels, true, resultPanels);//move down to desired location
						} else {
							// An ordering lower than the running itemNumber means the slot was
							// already used.
							throw new Exception("Invalid ordering encountered for a GenealogyDataVector");
						}
					} else {
						gde.fetchViewPanels(nestLevel, false, showEmptyPanels, true, resultPanels);
					}
					++itemNumber;
				}
			} else {
				gde.fetchViewPanels(nestLevel, false, showEmptyPanels, true, resultPanels);
			}
		}
	}
	public void fetchEmptyViewPanel(int nestLevel, GenealogyDataElement gde, GenealogyViewPanels viewPanels ) {
		
	}

	public boolean isLimitedSet() {
		return limitedSet;
	}

	public void setLimitedSet(boolean b) {
		limitedSet = b;
	}
	
	
	public GenealogyValue getDataVectorValue() {
		GenealogyValue newValue = new GenealogyValue(this);
		return newValue;
	}
	

	/**
	 * Copies the source vector onto this one, entry by entry, over the longer of the two lengths.
	 * The shorter side gets empty entries built from the other side. Example: target 3 and source
	 * 1 give empty source entries for indexes 1 and 2. Exceptions are printed, not rethrown.
	 */
	public void setDataVectorValue(GenealogyValue value) {
		GenealogyDataVector sourceDataVector = value.getGenealogyDataVector();
		if(this.isEmpty() && sourceDataVector.isEmpty()) {
			return;
		}
		GenealogyDataElement targetParentGDElement = this.getParent();
		try {
			// Reached only when at least one side is non-empty, so a zero size here counts as
			// corruption and nothing is copied.
			if(size() == 0 || sourceDataVector.size() == 0) {
				throw new Exception("Unexpected zero length vector encountered! Corrupt tree model, please contact VellaLin Inc.");
			}
			int targetSize = size();
			int sourceSize = sourceDataVector.size();
			int size = Math.max(targetSize, sourceSize);
			for(int i=0; i< size; i++) {
				GenealogyTreeElement sourceGTE=null;
				GenealogyTreeElement targetGTE=null;
				if (i < sourceSize) {
					sourceGTE = sourceDataVector.getGenealogyTreeElement(i);
				} else {
					// the source is shorter, so build an empty source entry from the target
					targetGTE = (GenealogyTreeElement)this.getGenealogyObject(i);
					// Here i < targetSize always holds, because size is the larger of the two
					// lengths.
					sourceGTE = sourceDataVector.createEmptyGTE(targetGTE);
				}
				if(i < targetSize) {
					targetGTE = (GenealogyTreeElement)this.getGenealogyObject(i);
				} else {
					targetGTE = this.createEmptyGTE(sourceGTE);
				}
				GenealogyCloneResults.cloneParents(sourceGTE, targetGTE, true);
				// The above sets the GDE
				// but it does not set the Element
				// for us, so we do it now
				// this only happens lazily when we need it - which is our case,
				// so we do it now.
				if(getParent().getElement() == null) {
					Element parentElement = targetGTE.getPrimaryGenealogyDataElement().getParentGDE().getElement();
					getParent().setElement(parentElement);
				}
			}
			// This runs once, after all entries are copied; the default in this class does
			// nothing.
			GenealogyTreeElement parentGTE = targetParentGDElement.getContainingGTE();
			this.setInternalValues(parentGTE);
		} catch(Exception e1) {
			System.out.println(e1.toString());
			e1.printStackTrace();
		}
	}
	
	public void setInternalValues(GenealogyTreeElement src) {}

	/**
	 * Builds a new GTE with empty clones of the given GTE's data elements,
	 * parented to this vector's parent.
	 */
	private GenealogyTreeElement createEmptyGTE(GenealogyTreeElement sourceGTE) throws Exception {
		GenealogyDataElement sourceRefGDE = sourceGTE.getReferingGenealogyDataElement();
		GenealogyDataElement newSourceRefGDE = null;
		if(sourceRefGDE != null) {
			newSourceRefGDE = (GenealogyDataElement)sourceRefGDE.clone(null, this.getParent());
		}
		GenealogyDataElement sourceGDE = sourceGTE.getGenealogyDataElement();
		GenealogyDataElement newSourceGDE = (GenealogyDataElement)sourceGDE.clone(null, this.getParent());
		GenealogyTreeElement targetGTE = null;
		if(sourceRefGDE == null) {
			targetGTE = new GenealogyTreeElement(newSourceGDE, newSourceGDE.getJDOMName());
		} else {
			targetGTE = new GenealogyTreeElement(newSourceRefGDE, newSourceRefGDE.getJDOMName(), newSourceGDE, newSourceGDE.getJDOMName());
		}
		return  targetGTE;
	}

	public abstract GenealogyDataVector clone(GenealogyDataElement targetParent);
	
	/**
	 * Appends to newVector without clearing it. Reference elements always keep their Element. Data
	 * elements lose theirs when targetParent has no Element.
	 */
	public GenealogyDataVector clone(GenealogyDataElement targetParent, GenealogyDataVector newVector) throws Exception {
		for (int i = 0; i < this.size(); i++) {
			GenealogyTreeElement gteItem = this.getGenealogyTreeElement(i);
			GenealogyDataElement gdeRefItem = this.getReferingGenealogyDataElement(i);
			GenealogyDataElement gdeItem = gteItem.getGenealogyDataElement();
			GenealogyDataElement gdeNewRefItem = null;
			GenealogyTreeElement gteNewItem = null;
			// get the data element, if it has no Element
			// then it will make a clone of the
			// requested parent
			Element elemNew = gdeItem.getElement();
			if(targetParent.getElement() == null) {
				elemNew = null;
			}
			GenealogyDataElement gdeNewItem = (GenealogyDataElement) gdeItem.clone(elemNew, targetParent);
			if(gdeRefItem != null) {
				gdeNewRefItem = (GenealogyDataElement)gdeRefItem.clone(gdeRefItem.getElement(), targetParent);
				gteNewItem = new GenealogyTreeElement(gdeNewRefItem, gdeNewRefItem.getJDOMName(),
						gdeNewItem, gdeNewItem.getJDOMName());
			} else {
				gteNewItem = new GenealogyTreeElement(gdeNewItem, gdeNewItem.getJDOMName());
			}
			newVector.addGenealogyTreeElement(gteNewItem);
		}

		return newVector;
	}

}
