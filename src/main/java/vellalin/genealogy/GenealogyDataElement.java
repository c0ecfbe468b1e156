package vellalin.genealogy;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.PanelRole;

import org.jdom.Element;

// base class of all genealogy data elements
// data elements contain an instance of jdom and some other info.  They do not own the instance of jdom.
// In our internal data structure is a node that contains a GenealogyElement class which points to data element
// GenealogyElements contain a jdom

public abstract class GenealogyDataElement extends GenealogyElement {

  protected FamTree myTree = null;			// tree I'm displayed in
  private Element element = null;			// jdom element.  Do not construct this, it is given to use by the jdom tree.
  private GenealogyDataElement parentGDE = null;	// parent GDE of this element -- note there are many storage tricks used in this package so this pointer may not be the immediate parent of this element
  private GenealogyTreeElement containingGTE = null;		// if this element was included within a tree element, set the GTE here.  Used for caching the drop.
  private boolean reference = false;			// true if this element is a reference to another element
  private int vectorIndex = 0;				// index of this element in the containing vector (default is 0)
  protected int myRecursionLevel = 0;	// recursion level of this element
  private boolean realJDOMElement = true;		// true if jdom element referenced is real, false if its faked and not part of the jdom tree

  /* constructors */
  private GenealogyDataElement(GenealogyDataElement myParent, FamTree aTree, boolean myReference)
  {
      parentGDE = myParent;			// remember my parent
      myTree = aTree;
      reference = myReference;
  }

  public GenealogyDataElement(Element element, GenealogyDataElement myParent, FamTree myTree) {
      // jdom element to use is the one given unless it is a reference, in that case we remember
      // the original pointed to by the reference

	  // we keep the pointer to the element because there are attributes in it that may be of interest (e.g.,
	  // Color).  We use the getElement() function to force any reference to the original elements.
	  // replication must clear this pointer to node on DRAG.

	  if (element != null) {
	  	// A reference element is never stored itself. The tree resolves it to the original, so
	  	// getElement and attributes such as the role color come from the original. A null element
	  	// leaves element null and reference false.
	  	if (FamTree.isReference(element)) {
	    	reference = true;					// this element is a reference to another
	    	this.element = myTree.getReference(element);	// remember the original, not this reference element
	  	} else {
	    	// this is an original element
	    	this.reference = false;
	    	this.element = element;		// remember the parent element
	  	}
	  }
      parentGDE = myParent;			// remember the parent GenealogyDataElement
      this.myTree = myTree;			// remember the tree they gave me
  }

    /**
     * A null element passes unchecked. Otherwise the element name must equal label, ignoring case,
     * or an exception naming elementname is thrown.
     */
    protected void init(Element element, String label, String elementname) throws Exception {
		if (element == null)
			return;
      	String type = element.getName();
      	if (!type.equalsIgnoreCase(label))
			throw new Exception("Attempt made to create an invalid " + elementname + " object."
			+ " Element type = " +  type + "  Label = " + label);
	}

    protected GeneIterator getGeneIterator(Element element, String label)
    {
    	return new GeneIterator(element, label);
    }

	/**
	 * Skips every leading non-digit and parses the rest as an int, so "I42" gives 42. A string
	 * with no digit runs past its end and throws. The remainder must be digits only, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	protected int getStringIndex(String s)
	{
		int i = 0;
		
		for (i = 0; "0123456789".indexOf(s.charAt(i)) < 0; i++)
		;
		s = s.substring(i);
		Integer val = Integer.valueOf(s);
		int number = val.intValue();

		return (number);
	}
	
    /**
     * getTextNormalize trims and collapses inner whitespace, so "  John   Smith " yields "John
     * Smith". Returns null when the child is absent.
     */
    protected String findComponent(String name)
    {
		Element element = findElement(name);
		if (element != null)
	  		return element.getTextNormalize();
		return null;
    }


    protected static String findComponent(String name, Element element)
    {
		element = findElement(name, element);
		if (element != null)
	  		return element.getTextNormalize();
		return null;
    }

  	protected String findNextComponent(GeneIterator iterator)
  	{
		Element element = findNextElement(iterator);
		if (element != null)
	  		return element.getTextNormalize();
		return null;
  	}
  
  	protected Element findNextElement(GeneIterator iterator)
  	{
  		return (Element) iterator.next();
  	}

	// I need to call the recursionlevel routines whenever I create a GenealogyDataElement.
	// I must setClassRecursionLevel to zero as well if this is an instantation of the element.
	protected void initRecursionLevel() {

		// A real element resets both levels to 0. Each empty shell raises the class level by one
		// and records it, so three nested empty shells get 1, 2 and 3. Failures are only printed,
		// so element creation carries on.
		try {
			// if this is a real element, reset the class recursion level (and mine) to 0
			// if this is a recursive creation of an empty element, just incr the class recursion level
			if (getElement() != null) {	// this is a real actual element, not an empty shell.
				setClassRecursionLevel(0);
	  			myRecursionLevel = 0;
  				}
			else {
				setClassRecursionLevel(getClassRecursionLevel()+1);
  				myRecursionLevel = getClassRecursionLevel();
  				}
			}
		catch (Exception e) {
			// this should work !
			System.out.println (e.toString());
			e.printStackTrace();
			}
	  }
	
	
	// I need to call the recursionlevel routines whenever I'm done creating a GenealogyElement.
	// Restore decrements the class recursion level again, never below zero.
	protected void restoreRecursionLevel() {

		try {	
			if (getClassRecursionLevel() >= 1)
				setClassRecursionLevel(getClassRecursionLevel()-1);
			}
		catch (Exception e) {
			// this should work !
			System.out.println (e.toString());
			e.printStackTrace();
			}
		}
	
	// public used by subpointers (like family) that don't have their own drop support
	public void resetRecursionLevels() {
	
		// The own level is cleared even when resetting the class level throws.
		try {	
			setClassRecursionLevel(0);
			}
		catch (Exception e) {
			// this should work !
			System.out.println (e.toString());
			e.printStackTrace();
			}
		myRecursionLevel = 0;
		}
	

  	/**
  	 * Returns the first direct child whose name matches, ignoring case. Returns null when this has
  	 * no jdom element or no child matches.
  	 */
  	protected Element findElement(String name)
  	{
		if (element == null)
	  		return null;
		List children = element.getChildren();
		return findElement(name, children);
  	}

  	protected static Element findElement(String name, List children)
  	{
		for (int i = 0; i < children.size(); ++i) {
	  		Element element = (Element) children.get(i);
	  		String type = element.getName();
	  		if (type.equalsIgnoreCase(name))
				return element;
		}
		return null;
  	}

  	/**
  	 * The element must be non-null.
  	 */
  	protected static Element findElement(String name, Element element)
  	{
    	List children = element.getChildren();
    	return findElement(name, children);
  	}

  	// used in searching
    public String printSelectedToString() {
    	return new FamTree(element).printSelectedToString();
    }

  	// returns the first match found between this element and the leafs of the iterator,
 	// or null if none of them matches
 	public MatchedDataElement findMatchingElement(GeneIterator itLeaf, boolean deepSearch) {
 		
 		MatchedDataElement newMatchElement = null;

 		GenealogyDataElement targetLeafGDE;

   		// Leaves are tried in iterator order until one matches or the iterator runs out.
   		do {

        	// get the next leaf element to compare with
         	if (!itLeaf.hasNext())
         		return (null);
         	
         	// MatchFailed on a leaf only moves on to the next leaf. Any other exception, including
         	// a leaf that is not a GenealogyDataElement, aborts the whole search with null.
         	try {
         		targetLeafGDE = (GenealogyDataElement)itLeaf.next();
         		newMatchElement = this.findMatchingElement(targetLeafGDE, deepSearch);
         		}
         	catch (MatchFailed m) {
         		// some critical match element did not match, that was not found; do nothing -- no match is found
         		}
         	catch(Exception e) {
         		// this is a recusive call that ripples back up all the way to the call, we do nothing here
         		e.printStackTrace();
         		return (null);
         	}
         	
       		if (newMatchElement != null)
       			break;
      	} while (true);

   		return (newMatchElement);
   	}


    public static boolean compareElements(GenealogyDataElement leafGDE, 
    		GenealogyDataElement elementGDE, 
    		boolean deepSearch,
    		MatchedDataElement result) throws MatchFailed, Exception {

    	MatchedDataElement bestElement = null;

    	// A null on either side, or no match found, returns false and leaves result unchanged.
    	if (leafGDE == null || elementGDE == null)
    		return (false);

    	// finds the best matching genealogy within elementGDE.
    	bestElement = elementGDE.findMatchingElement(leafGDE, deepSearch);
    	if (bestElement == null)
    		return (false);

    	// compute the match degree and return it.
      	result.setDegree(bestElement.getTotalCommonElements(), bestElement.getTotalMatchElements());
        return (true);
    }

// attempt to find a corresponding element that matches
    protected static boolean compareElements(GenealogyTreeElement leaftreeelement, GenealogyTreeElement elementtreeelement, 
    		boolean deepSearch, MatchedDataElement result) throws MatchFailed, Exception {

    	// target is computed on 1) matching elements vs children otherwise and 2) highest common match degree
    	MatchedDataElement bestElement = null;

      	// Referring elements are used only when both sides have one. Otherwise the primary data
      	// elements are compared, and a null on either side gives false.
      	GenealogyDataElement leafGDE = leaftreeelement.getGenealogyDataElement();
      	GenealogyDataElement elementGDE = elementtreeelement.getGenealogyDataElement();
      	GenealogyDataElement leafreferingGDE = leaftreeelement.getReferingGenealogyDataElement();		// gets the refering element if any.
      	GenealogyDataElement elementreferingGDE = elementtreeelement.getReferingGenealogyDataElement();

      // make sure and use the refering to gde -- for replications
      // also, the deep search depends on if the base was a drop or not.  This factor was already encoded in the
      // this compare parameter

      if (leafreferingGDE != null && elementreferingGDE != null)
    	  bestElement = elementreferingGDE.findMatchingElement(leafreferingGDE, deepSearch);
      else 
    	  if (leafGDE != null && elementGDE != null) 
    		  bestElement = elementGDE.findMatchingElement(leafGDE, deepSearch);

      if (bestElement == null)
    	  return (false);

      // compute the match degree and return it.
      result.setDegree(bestElement.getTotalCommonElements(), bestElement.getTotalMatchElements());
      return (true);
    }

    
 // compares 'leafs' against 'elements'
    static protected boolean compareVectors(GenealogyDataVector leafs, GenealogyDataVector elements, 
    		boolean deepSearch, MatchedDataElement results) throws MatchFailed, Exception {

    	// Every non-empty element is tried against every non-empty leaf of the same class. Returns
    	// true whenever both vectors are non-null, even when no pair matched.
    	MatchedDataElement bestElement = null;
    	MatchedDataElement bestPartialElement = new MatchedDataElement();
      	GenealogyTreeElement oElementTree = null;
      	GenealogyDataElement oElementGDE = null;
      	GenealogyTreeElement oLeafTree = null;
      	GenealogyDataElement oLeafGDE = null;

      	if (leafs == null || elements == null)
      		return (false);

      	// 	Match the elements one pair at a time and keep the best partial match degree found.

      	for (int ielement = 0; ielement < elements.size(); ++ielement) {

        	oElementTree = elements.getGenealogyTreeElement(ielement);
        	if (oElementTree.isEmpty())
            	continue;
        	oElementGDE = elements.getPrimaryGenealogyDataElement(ielement);

        	for (int ileaf = 0; ileaf < leafs.size(); ++ileaf) {

            	oLeafTree = leafs.getGenealogyTreeElement(ileaf);
            	if (oLeafTree.isEmpty())
                	continue;
            	oLeafGDE = leafs.getPrimaryGenealogyDataElement(ileaf);

            	// Class names are compared as strings, so two different subclasses never pair,
            	// even with a shared base.
            	if (!oLeafGDE.getClass().toString().equalsIgnoreCase(oElementGDE.getClass().toString()))
            		continue;		// not the same types so they can't be considered a match

            	bestElement = oElementGDE.findMatchingElement(oLeafGDE, deepSearch);
         		if (bestElement == null)
         			continue;

         		// The two totals are kept as separate maxima, so they may come from different
         		// pairs. A best of common 3, match 4 followed by common 2, match 6 gives common 3,
         		// match 6.
         		if (bestElement.getDegree() >= bestPartialElement.getDegree()){
         			// reach best partial again
         			float newptotal = Math.max(bestElement.getTotalCommonElements(), bestPartialElement.getTotalCommonElements());
         			float newatotal = Math.max(bestElement.getTotalMatchElements(), bestPartialElement.getTotalMatchElements());
         			bestPartialElement.reset();
         			bestPartialElement.setDegree(newptotal, newatotal);
         			}
         		}
      		}

        // compute the match degree and return it.
      	results.setDegree(
      	    	bestPartialElement.getTotalCommonElements(), 
      	    	bestPartialElement.getTotalMatchElements());
      	return (true);
   	}

// main top level compare string
    protected static boolean compareElementStrings(String leafString, String elementString,
    		MatchedDataElement result) {

    	// A null on either side returns false and leaves result untouched. The element string is
    	// the side whose words must contain the leaf words.
    	if (leafString == null || elementString == null)
    		return (false);

        MatchDegree matchResult = softcompare(elementString, leafString);
	    
	  	int p = matchResult.getPossibilities();
	  	int a = matchResult.getMatches();

	  	// Accepts when at least half of the possible words matched. With 3 possibilities, 2
	  	// matches pass (4 >= 3) and 1 fails (2 < 3). Zero possibilities always passes.
	  	if ( (a*2) >= p) {
	    	// true if the match is equal to or greater than 1/2
			// do not include a != p.  This would make strings with a 1 or zero length prompt unsearchable
	    	result.setDegree(p, a);	// match possibilities is no longer set to 1 on non-matching attributes
	    	return (true);
	  	}
	  	// The result gets the same counts on failure, so callers can still read a partial degree.
	  	result.setDegree(p, a);
	  	return (false);
    }
	
	/**
	 * Splits both strings into words and pairs them greedily. A word of a1 matches a word of p1
	 * when it contains it as a case-sensitive substring, but two all-digit words must be equal.
	 * Possibilities is the smaller word count. Example: a1 "John Henry Smith" and p1 "Smith Jo"
	 * give 2 possibilities. "John" takes "Jo", then "Smith" takes "Smith", so there are 2 matches.
	 */
	static public MatchDegree softcompare(String a1, String p1) {

	  	MatchDegree result = new MatchDegree();
	  	int myPossibilities = 0;
	  	int myMatches = 0;

	  	boolean match, change, finished;
	  	int i1, i2;	// indexes in the new position vectors
	  	String is1, is2;

	  	// aEntries and pEntries is used to hold the string split into words.  It will be split by comma, space,
	  	// and alternate names separated sized by and .
	  	Vector aEntries = new Vector();
	  	Vector pEntries = new Vector();

	  	// Both sides use the same delimiters, so a string made only of delimiters yields no words
	  	// and 0 possibilities.
	  	StringTokenizer sta = new StringTokenizer(a1, "  \r\t\n,{}/.()%");
	  	StringTokenizer stp = new StringTokenizer(p1, "  \r\t\n,{}/.()%");

	    sta.countTokens();
	    stp.countTokens();

		myPossibilities = Math.min(sta.countTokens(), stp.countTokens());
	  	while (sta.hasMoreTokens()) {
		    is1 = sta.nextToken();
	    	aEntries.addElement(is1);
	  		}
	  	while (stp.hasMoreTokens()) {
		    is1 = stp.nextToken();
	    	pEntries.addElement(is1);
	  		}

      // here I have two strings separated and broken up.
	  // the next generation match and match method allows a one word array to match within a more
	  // complex two word array.
	  finished = false;
	  while (!finished) {
	    change = false;
	    for (i1 = 0; i1 < aEntries.size (); i1++) {
			is1 = (String) aEntries.elementAt(i1); 
		  	for (i2 = 0; i2 < pEntries.size (); i2++) {
				is2 = (String) pEntries.elementAt(i2); 
				match = false;		// to catch indexes during the standard string compare.
				// Digit-only words never match by substring, so "12" does not match "1850".
				if (is1.matches("\\d+") && is2.matches("\\d+")) {
					// both strings are numbers so lets try an integer  match -- don't allow substrings to match.
		          	if (is1.equalsIgnoreCase(is2)) {
		            	match = true;
	            		}
					}
				else if (is1.indexOf(is2) >= 0) {
			   		// match, match, test against substring
			   		match = true;
					}
				// Both words are removed so each word counts in at most one match. The indexes are
				// then pushed to the list ends so both loops exit, and the scan restarts from the
				// front on the shorter lists.
				if (match){
                	myMatches ++;
                	// remove these words so they can't be in another match
			    	aEntries.removeElementAt(i1);	// matches must be exclusive so was can't re-use words.
                	pEntries.removeElementAt(i2);
                	i1 = aEntries.size();				// force the second loop we are done, find another set
                	i2 = pEntries.size();
                	change = true;						// create another, re-looping over string
                	}
              	}
         	}
        
        // set finished based on if any match was found.
        if (!change)
        	finished = true;
	  	}
    
	 	result.setPossibilities(myPossibilities);
		result.setMatches(myMatches);
	 	return (result);
		}


    /**
     * Blank or whitespace-only text on either side returns false without touching result. The
     * element text is the side that must contain the leaf words.
     */
    protected static boolean compareElementsText(GenealogyDataElement_Text leafText, 
    		GenealogyDataElement_Text elementText, MatchedDataElement result) {

    	if (leafText == null || elementText == null)
    		return (false);

        // compare elementText to leafText for similarity
    	// note: remove any blank text
    	String leafString = leafText.getEditableValue().getStringValue();
    	String elementString = elementText.getEditableValue().getStringValue();
      
     	if (leafString != null)
     		leafString = leafString.trim();
     	if (elementString != null)
     		elementString = elementString.trim();

    	if (leafString == null || leafString.equalsIgnoreCase("")) 
    		return (false);
    	else if (elementString == null || elementString.equalsIgnoreCase("")) 
    		return (false);

        MatchDegree matchResult = softcompare(elementString, leafString);
     
	  	int p = matchResult.getPossibilities();
	  	int a = matchResult.getMatches();

	  	if ( (a*2) >= p) {
	    	// true if the match is equal to or greater than 1/2
	    	// do not include a != p.  This would make strings with a 1 or zero length prompt unsearchable
	    	result.setDegree(p, a);	// match possibilities is no longer set to 1 on non-matching attributes
	    	return (true);
	  	}
	  	result.setDegree(p, a);
	  	return (false);
    }

    
    protected static boolean compareElementsText(GenealogyDataElement_TextString textStrings, 
    		GenealogyDataElement_TextString elementTextStrings, MatchedDataElement result) {
    	
    	StringVector oStrings = textStrings.getStrings();
    	StringVector oElementStrings = elementTextStrings.getStrings();
    	String soString = null;
    	String soElementString = null;

    	if (oStrings == null || oElementStrings == null)
    		return (false);

    	// Lists of different lengths count as one possibility with no match.
    	if (oStrings.size() != oElementStrings.size()) {
    		result.setDegree(1,0);
    		return (false);
    		}
    	
    	// Strings are paired by position and compared ignoring case. Any equal size returns true,
    	// and two empty lists leave result untouched.
    	for (int i = 0; i < oStrings.size(); ++ i) {
    		soString = oStrings.getString(i);
    		soElementString = oElementStrings.getString(i);
    		if (soElementString.equalsIgnoreCase(soString))
    			result.setDegree(1,1);
    		else 
    			result.setDegree(1,0);
    		}
    	return (true);
    }

    
    /**
     * Equal values give degree (1, 1) and true, unequal ones (1, 0) and false. A null leaves
     * result unchanged.
     */
    protected static boolean compareElementInts(Integer oInt, Integer oElementInt, MatchedDataElement result) {

    	if (oInt == null || oElementInt == null)
    		return (false);

    	if (oElementInt.equals(oInt)) {
    		result.setDegree(1, 1);
    		return (true);
    		}
    	result.setDegree(1, 0);
    	return (false);
    }
 
    /**
     * Same rule as for integers: (1, 1) when equal, (1, 0) when not, and result untouched on null.
     */
    protected static boolean compareElementBooleans(Boolean oBoolean, Boolean oElementBoolean, MatchedDataElement result) {

    	if (oBoolean == null || oElementBoolean == null)
    		return (false);

    	if (oElementBoolean.equals(oBoolean)) {
    		result.setDegree(1, 1);
    		return (true);
    		}
    	result.setDegree(1, 0);
    	return (false);
    }

    
  	/* Methods */
  	public PanelRole getPanelRole() {
  	    // Lookup order is the stored VELLALIN_COLOR attribute, then the superclass role, then empty
  	    // when there is no element, or unknown when the element has no color.
  	    if (element == null) {
      		PanelRole role = super.getPanelRole();
      		if (role != null)
      			return role;
			return PanelRole.empty;
  			}
		String retval = element.getAttributeValue("VELLALIN_COLOR");
		if (retval == null) {
      		PanelRole role = super.getPanelRole();
      		if (role != null)
      			return role;
			return PanelRole.unknown;
			}
		PanelRole role = PanelRole.getRoleNamed(retval);
		return role;
  	}

	public void setPanelRole(PanelRole value) {
	if (element != null) {
		// The role is written both to the jdom attribute and to the superclass, so getPanelRole
		// still finds it while element is null.
		element.setAttribute("VELLALIN_COLOR", value.getRoleName());
		}
	super.setPanelRole(value);
	}

	public void setDone(boolean value) {
	// The tree is notified only when there is an element. setDiscarded instead notifies even
	// without one.
	if (element != null) {
		element.setAttribute("VELLALIN_DONE",new Boolean(value).toString());
		myTree.setChanged("VELLALIN_DONE");
		}
	}

    public void setResolved(boolean value) {
	if (element != null) {
		element.setAttribute("VELLALIN_RESOLVED", new Boolean(value).toString());
        myTree.setChanged("VELLALIN_RESOLVED");
   		}
	}

	public void setDiscarded(boolean value) {
	if (element != null) {
		element.setAttribute("VELLALIN_DISCARDED", new Boolean(value).toString());
		}
  	getMyTree().setChanged(toString() + " discarded " + value);
	}



	/**
	 * Holds the original for references, or null for empty shells.
	 */
	public Element getElement() { return element; }
	public FamTree getMyTree() { return myTree; }

	abstract ImageIcon getMyTypeIcon();
	abstract void setMyTypeIcon(ImageIcon icon);
  
    public void setElement(Element element) { this.element = element; }

	public void setMyTree(FamTree tree) { myTree = tree; }

	public String toString() { return ""; }

    /**
     * A null newstring returns basestring unchanged. "John" and "Smith" give "John Smith".
     */
    protected String appendWithSpace(String basestring, String newstring ) {
    	if (newstring == null)
    		return (basestring);
    	return (basestring + " " + newstring);
    	}
    
  	// retrieves the parent of this GenealogyDataElement, if one is avaible.  It is only used occaisionally
  	// so that a GenealogyDataElement object can get access to its parent element and its on-screen location.
  	// Since all the elements of a gedcom form a tree, this is guarenteed
  	public GenealogyDataElement getParentGDE() { return (parentGDE); }
    public void setParentGDE(GenealogyDataElement element) {parentGDE = element; }
  	public boolean isReference() { return (reference); }
  	public void setReference(boolean b) {reference = b; }
  	
  	public int getVectorIndex() { return vectorIndex; }
    public void setVectorIndex(int i) {vectorIndex = i; }
  
	public boolean isDone() {
	if (element == null)
  		return (false);
	// The value is stored as "true" or "false" text. Any other text, a missing attribute or a
	// missing element reads as false.
	String sval = element.getAttributeValue("VELLALIN_DONE");
	if (sval == null)
  		return (false);
	// if the value was there and was true, that means done
	if (sval.equalsIgnoreCase(new Boolean(true).toString())) 
  		return (true);
	return (false);
  	}

  	public boolean isResolved() {
	if (element == null)
  		return (false);
	String sval = element.getAttributeValue("VELLALIN_RESOLVED");
	if (sval == null)
  		return (false);
	// if the value was there and was true, that means resolved
	if (sval.equalsIgnoreCase(new Boolean(true).toString())) 
  		return (true);
	return (false);
  	}

  	public boolean isDiscarded() {
	if (element == null)
  		return (false);
	String sval = element.getAttributeValue("VELLALIN_DISCARDED");
	if (sval == null)
  		return (false);
	// if the value was there and was true, that means discarded
	if (sval.equalsIgnoreCase(new Boolean(true).toString())) 
  		return (true);
	return (false);
  	}

	public boolean isRealJDOMElement() { return realJDOMElement; }
	public void setRealJDOMElement(boolean b) { realJDOMElement = b; }

	public GenealogyTreeElement getContainingGTE() { return containingGTE; }
	public void setContainingGTE(GenealogyTreeElement containingGTE) { this.containingGTE = containingGTE; }

  	public boolean equals(Object other) {

  		GenealogyDataElement otherElement;
  		
  		// Two elements without a jdom element are equal whatever their class. Otherwise equality
  		// is that of the JDOM elements, so a reference equals its original because both hold the
  		// original.
  		if (!(other instanceof GenealogyDataElement))
  			return (false);
  		
  		otherElement = (GenealogyDataElement) other;
  		// Prepare both elements.  They must be either null or not null
  		if (this.getElement() == null && otherElement.getElement() == null) 
  			return (true);
  		else if (this.getElement() == null || otherElement.getElement() == null) 
  			return (false);
  		
    	boolean retval = this.getElement().equals(otherElement.getElement());
    	return (retval);
  	}
   	
   	// all the generalogy elements that are the same class (e.g. family == family) are equivalent
  	public boolean isEquivalent(GenealogyDataElement gdeB) {
  		
  		GenealogyDataElement gdeA = this;
		// Full class names are compared ignoring case.
		String gdeAName = gdeA.getClass().getName();
		String gdeBName = gdeB.getClass().getName();

		if (gdeAName.equalsIgnoreCase(gdeBName))
    		return (true);
  		return (false);
  	}
  	
  	public GenealogyViewPanels replicate(GenealogyDataElement targetParent, int levelsDeep, int remainingNestLevel, 
  			boolean stopElement, boolean addPanels) {
  		// The nesting level is capped by remainingNestLevel: levelsDeep 2 with 5 remaining gives
  		// 3. A null targetParent returns null, not an empty result. Other failures are printed,
  		// and the panels collected so far are returned.
  		int currentNestLevel = levelsDeep + 1;
  		int nestingLevel = Math.min(remainingNestLevel, currentNestLevel);
  		GenealogyViewPanels result = new GenealogyViewPanels(nestingLevel);
  		
  		try {
  			
		    if (targetParent == null) {
		  		Exception e = new Exception("Internal Error - Failed to replicate. Please contact Sample Vendor Ltd.");
		  		e.printStackTrace();
		  		return (null);
		    	}
		    GenealogyElement replicatedElement = clone(null, targetParent);
		    // this node is to be replicated, not considered for the recursionlevel counts
		   	replicatedElement.setClassRecursionLevel(getClassRecursionLevel()-1);
    		
	    	// detach the jdom element while the replica fetches its panels, then restore it
    		Element saveElement = this.element;
    		this.element = null;
    		try {
    			replicatedElement.fetchViewPanels(levelsDeep, stopElement, addPanels, true, result);
    		} finally {
    			this.element = saveElement;
    		}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
  		return (result);
  	}
  	
  	public ProprietaryExtensionsVector getProprietaryExtensions() throws Exception {
  		ProprietaryExtensionsVector vector = ProprietaryExtensionsVector.getProprietaryExtensions(this, myTree);
  		return (vector);
  	}
}
