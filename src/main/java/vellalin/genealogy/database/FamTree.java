package vellalin.genealogy.database;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import vellalin.genealogy.EventTypeCitation;
import vellalin.genealogy.Family;
import vellalin.genealogy.GeneIterator;
import vellalin.genealogy.GenealogyDataElement;
import vellalin.genealogy.Individual;
import vellalin.genealogy.MatchFailed;
import vellalin.genealogy.MatchedDataElement;
import vellalin.genealogy.MultiMediaRecord;
import vellalin.genealogy.Note;
import vellalin.genealogy.SourceCitation;
import vellalin.genealogy.SubmissionRecord;
import vellalin.genealogy.SubmittersReference;
import vellalin.genealogy.gui.BackgroundThread;
import vellalin.genealogy.gui.IBusyIndicator;
import vellalin.genealogy.gui.MatchingWindowGUI;
import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.XHashtable;

import org.apache.xalan.serialize.SerializerToXML;
import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.SAXOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/** 
 * This model wraps the JDOM Document of a family tree (read from XML or GEDCOM)
 * and indexes its records (individuals, families, sources, ...) by their ID.
 * It also keeps the currently selected individual, spouse and parent family.
 */
public class FamTree implements IBusyIndicator {
  /** single global storage container to get the tree by color */
  private static Hashtable<String,FamTree> famTrees = new Hashtable<String,FamTree>();
  /** 
   * the singular Document created when I read an input file into memory using JDOM.
   * I am using the JDOM Document object to parse out the objects in the XML file.
   */
  private Document myDocument;
  private boolean lockedSelectedIndividuals = false;
  private FamTree otherTree;
  private String treeColorName;
  public  boolean treeChanged =  true; //should start out as true
  
  /** XHashtable wraps a Hashtable and adds methods to get the key for a particular Object */
  private XHashtable individuals = new XHashtable();
  /** iterator over the list of individuals which gets updated as goTo reveals the next individual we need */
  private Iterator individualIterator;
  private Hashtable<Integer,Element> families = new Hashtable<Integer,Element>();
  private Hashtable<Integer,Element> sources = new Hashtable<Integer,Element>();
  private Hashtable<Integer,Element> media = new Hashtable<Integer,Element>();
  private Hashtable<Integer,Element> subn = new Hashtable<Integer,Element>();
  private Hashtable<Integer,Element> subm = new Hashtable<Integer,Element>();
  private Hashtable<Integer,Element> source = new Hashtable<Integer,Element>();
  private Hashtable<Integer,Element> event = new Hashtable<Integer,Element>();
  private Hashtable<Integer,Element> other = new Hashtable<Integer,Element>();
  private Hashtable listOfLists = new Hashtable();
  private Individual selectedSpouse = null;
  private Family selectedParentFamily;
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  private File myFile;
  
  private String changed;
  private Element selectedIndividual;
  private VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);
  private Stack<Object> backgroundArgs = new Stack<Object>();
  private int busy;
  
  /**
   * Not registered under any color, so getFamTreeNamed cannot find this tree.
   */
  public  FamTree() {
    
    listOfLists.put("individuals", individuals);
    listOfLists.put("families", families);
    listOfLists.put("sources", sources);
    listOfLists.put("media" , media);
    listOfLists.put("event" , event);
    listOfLists.put("other",   other);
    
    System.err.println("Finished constructing empty FamTree");
  }
  public  FamTree(String acolorname) {
	  famTrees.put(acolorname, this);
	    listOfLists.put("individuals", individuals);
	    listOfLists.put("families", families);
	    listOfLists.put("sources", sources);
	    listOfLists.put("media" , media);
	    listOfLists.put("event" , event);
	    listOfLists.put("other",   other);
	    treeColorName = acolorname;
	    System.err.println("Finished constructing empty FamTree");
	  }
  public  FamTree(Element element) {
    
    listOfLists.put("individuals", individuals);
    listOfLists.put("families", families);
    listOfLists.put("sources", sources);
    listOfLists.put("media" , media);
    listOfLists.put("event" , event);
    listOfLists.put("other",   other);
    buildMe(element);
    System.err.println("Finished constructing FamTree" + element);
  }
  public  FamTree(File  file, String color)
    throws Exception
  {
	  // Registers this tree under its color for getFamTreeNamed; a later tree with the same color
	  // replaces it.
	  famTrees .put(color, this);
    listOfLists.put("individuals", individuals);
    listOfLists.put("families", families);
    listOfLists.put("sources", sources);
    listOfLists.put("media" , media);
    listOfLists.put("event" , event);
    listOfLists.put("other",   other);
    setMyFile( file);
    // setMyFile has already indexed the document before the color was known. Indexing again with
    // the color stamps VELLALIN_COLOR on every element that lacks it.
    buildMe(getMyDocument().getRootElement(), color);
    System.err.println("Finished constructing FamTree" + file);
    }
  public  FamTree(URL  url, String color)
    throws Exception
  {
	  famTrees .put(color, this);
    listOfLists.put("individuals", individuals);
    listOfLists.put("families", families);
    listOfLists.put("sources", sources);
    listOfLists.put("media" , media);
    listOfLists.put("event" , event);
    listOfLists.put("other",   other);
    setMyFile( new File(url.getPath()));
    buildMe(getMyDocument().getRootElement(), color);
    System.err.println("Finished constructing FamTree" + url);
    }

	public TreeSet getPossibleMatches(GenealogyDataElement elementToMatch, String streeToSearch, List candidatesForMatch) {
		Vector results = new Vector();
		if (streeToSearch == null) return new TreeSet(results);
		Merge myModel = MatchingWindowGUI.getInstance().getModel();
		FamTree treeToSearch = null;
		// The tree is picked by name, ignoring case; any other name gives an empty set.
		if (streeToSearch.equalsIgnoreCase("left")){
			treeToSearch = myModel.getTreeLeft();
		}else if (streeToSearch.equalsIgnoreCase("right")){
			treeToSearch = myModel.getTreeRight();
		}else if (streeToSearch.equalsIgnoreCase("middle")){
			treeToSearch = myModel.getTreeMiddle();
		}else return new TreeSet(results);
		// Without an explicit candidate list, the whole table of the same record type in the
		// searched tree is used.
		if (candidatesForMatch == null) candidatesForMatch = treeToSearch.getReferencedObjecList(elementToMatch);
		GeneIterator geneIterator = null;
		try {
			String jdomName = elementToMatch.getJDOMName();
			geneIterator = new GeneIterator(candidatesForMatch, jdomName);
		} catch (Exception e1) {
			new vellalin.genealogy.gui.WarningFrame("Dear Robin", 
					"why can a GeneIterator fail to construct?");
			e1.printStackTrace();
		}
		boolean finished = false;
		  int iterationsToGo =  candidatesForMatch.size();
		  // The post-decrement allows size()+1 passes, e.g. three candidates give at most four
		  // calls to findMatchingElement. The loop also ends on the first exception, keeping the
		  // results found so far.
		  while (!finished && iterationsToGo-- >= 0) {
		    try {
			try {
			  MatchedDataElement aResult = elementToMatch.<MatchedDataElement>findMatchingElement(geneIterator, true);
			  if (null!= aResult){
				 float percent =  aResult.getDegree();
				 // Only matches whose degree is above 50 are kept.
				 if (percent > 50){
				  results.addElement(aResult);
				 }
			  }			
			}catch (Exception e) {
			    finished = true;
			    System.err.println("error in calculating match quality, search aborted" + e);
			    e.printStackTrace();
				}
			    } catch (NoSuchElementException ne) {
						finished = true;
				System.err.println("error in calculating match quality, search aborted" + ne);
			    ne.printStackTrace();
		    }
		  }
		return sort(results);
		
	}
	/**
	 * @param aVector the matched elements
	 * @return the matched elements, sorted
	 */
	private static TreeSet sort(Vector aVector) {
	  // The comparator decides both order and sameness, so two matches it ranks equal keep only
	  // one entry. If adding fails, whatever was added before the failure is returned.
	  TreeSet sortedSet = new TreeSet(new MatchedDataElement());
	  try {
	    sortedSet.addAll(aVector);
	  }catch (RuntimeException e){
	    System.err.println("sort of matched elements failed with exception" + e);
		e.printStackTrace();
	  }
		return sortedSet;
	  }
private  void  buildMe(Element element, String color) {
	  this.treeColorName  = color;
	  buildMe(element);
}
/** build this  FamTree from the given Element node
 *@param   element   the root of the (JDOM Document) to be turned into a FamTree
 *@return  this FamTree
 */
private  FamTree buildMe(Element element) {
	// The selection and the individual, family, source, media, event, submitter and other tables start empty,
	// so a rebuilt document replaces their records.
	individuals = new XHashtable();
	individualIterator = null;
    families = new Hashtable<Integer,Element>();
    sources = new Hashtable<Integer,Element>();
    media = new Hashtable<Integer,Element>();
    event = new Hashtable<Integer,Element>();
    other = new Hashtable<Integer,Element>();
    subn = new Hashtable<Integer,Element>();
    subm = new Hashtable<Integer,Element>();
    listOfLists = new Hashtable();
    selectedSpouse = null;
	selectedParentFamily = null;
	selectedIndividual = null;
    // The root element is level 1, so its direct children are level 2, the only level where
    // records of an unknown type are indexed.
    buildMe(element,1);
	individualIterator = individuals.values().iterator();
	 // Requires at least one indexed individual, otherwise next() throws NoSuchElementException.
	 // The first individual in table order becomes the selection and listeners are notified.
	 setSelectedIndividual((Element) individualIterator.next());
	 setSelectedParentFamily(null);
	 setSelectedSpouse(null);
	return this;
  }
  private FamTree buildMe(Element element,int level) {
	String answer = "";
	String type = element.getName();

	// Known record types are indexed at any depth, but only when they carry an ID attribute.
	if (type.equalsIgnoreCase("INDI")){
		Attribute id = element.getAttribute("ID");
		if (id != null) {
		  int index = getIndex(id.getValue().toString());
		  individuals.putUnique(new Integer(index), element);
		}
	}
  else if  (type.equalsIgnoreCase("FAM")) {
	Attribute id = element.getAttribute("ID");
	if (id != null) {
	  int index = getIndex(id.getValue().toString());
	  // A later record whose ID has the same number replaces the earlier one in this table.
	  families.put(new Integer(index),
		  element);
  }
  }
  else if (type.equalsIgnoreCase("_EVENT_DEFN")){
	Attribute id = element.getAttribute("ID");
	if (id != null) {
	  int index = getIndex(id.getValue().toString());
	  event.put(new Integer(index),
		  element);
	}
    }
  else if (type.equalsIgnoreCase("SOUR")){
	Attribute id = element.getAttribute("ID");
	if (id != null) {
	  int index = getIndex(id.getValue().toString());
	  sources.put(new Integer(index),
		  element);
	}
}
  else if (type.equalsIgnoreCase("OBJE")){
	Attribute id = element.getAttribute("ID");
	if (id != null) {
	  int index = getIndex(id.getValue().toString());
	  media.put(new Integer(index), element);
	}
  }
  else if (type.equalsIgnoreCase("SUBN")){
	Attribute id = element.getAttribute("ID");
	if (id != null) {

	  int index = getIndex(id.getValue().toString());
	  subn.put(new Integer(index), element);
	}
}
  else if (type.equalsIgnoreCase("SUBM")){
	Attribute id = element.getAttribute("ID");
	if (id != null) {
	  int index = getIndex(id.getValue().toString());
	  subm.put(new Integer(index), element);
	}
}
  else if (level ==2){
	Attribute id = element.getAttribute("ID");
	if (id != null) {
	  int index = getIndex(id.getValue().toString());
	  other.put(new Integer(index),
		  element);
	}	  
  }

	// see that the color is on this node.
if (treeColorName != null){
	// An existing color is kept, so an element that already carries a color keeps it.
	if (element.getAttribute("VELLALIN_COLOR") == null){
	  element.setAttribute("VELLALIN_COLOR", treeColorName);
}
}

List children = element.getChildren();
  for (int i = 0; i < children.size(); i++) {
	Element child = (Element) children.get(i);

	buildMe(child,level+1);
  }
  treeChanged = true;
   return this;
  }
  
  

public boolean  isSelectedSpouse(Individual candidate) {
  boolean success = false;
    if ((candidate != null) && (selectedSpouse != null) && (candidate.getElement() == selectedSpouse.getElement())){
      success = true;
  }
  return success;
}

public boolean setSelectedSpouse(Individual matchingSpouse) {
	if(matchingSpouse == null){
  return false;
  
	}
	boolean freetogo = true;
	boolean success = false;
	// Forwarding happens only for a spouse belonging to this tree. In the other tree the same test
	// fails, so the call does not bounce back. A refusal there leaves this tree unchanged.
	if ((lockedSelectedIndividuals == true) && (otherTree != null) && (matchingSpouse.getMyTree() == this)){
  	freetogo = otherTree.setSelectedSpouse(matchingSpouse);
	}
	if (!freetogo){
		return false;
	}
try {
  Vector v = (new Individual(selectedIndividual,  this)).getFamiliesWithMyChildren();
  Individual spouse = null;
  for (int i=0;i<v.size();i++){
  	{
			Family f= (Family)v.get(i); 
        
				// The spouse's sex picks which partner of each family is compared: M means the
				// husband, anything else the wife.
				if(matchingSpouse.getSex().getEditableValue().getStringValue().equalsIgnoreCase("M")){
        	spouse = f.getHusbandIndividual(); 
      	}else {
      	spouse = f.getWifeIndividual();
      	}
    		MatchedDataElement result = new MatchedDataElement(spouse, this, 0,0);
    		try {
    		  GenealogyDataElement.<Individual>compareElements(spouse, matchingSpouse, false, result);
    		} catch (Exception e1) {
				new vellalin.genealogy.gui.WarningFrame("Dear Robin", 
						"why can a compareElements throw an exception?"  );
			}
    		// The first family whose partner scores above 0.75 wins and the loop stops.
    		if(result.getDegree() > 0.75 ) {
				Individual old = selectedSpouse;
				Element oldel = null;
				if (old != null){
					oldel = old.getElement();
				}
			  selectedSpouse = spouse;
				Element ssEl = null;
				if (old != null){
				  ssEl = selectedSpouse.getElement();
				   FamTreeHistory.recordStep(FamTreeHistory.spouseStep, old.getElement(), this, isLocked());
				  }else {
					old = new Individual((Element)null,this);
					ssEl = new Element("empty element");
				  }
				propertyChangeSupport.firePropertyChange("selectedSpouse", oldel, ssEl);
    			success = true;
    			break;			
    		}
  	}
      }

} catch(Exception e){
  e.printStackTrace();
}
	
	System.err.println("FamTree(" + this.treeColorName + ")" + ".setSelectedSpouse " + selectedSpouse + " " + success );
	return success;
}

public boolean setSelectedParentFamily(Family parentFamily) {
	if (parentFamily == null){
  return false;
  
	}
	boolean freetogo = true;
	boolean success = false;
	if ((lockedSelectedIndividuals == true) && (otherTree != null) && (parentFamily.getMyTree() == this)){
  	freetogo = otherTree.setSelectedParentFamily(parentFamily);
	}
	if (!freetogo){
		return false;
	}
	
try {
  Vector v = (new Individual(selectedIndividual,  this)).getFamiliesWithMyChildren();
  for (int i=0;i<v.size();i++){
  	{
			Family f= (Family)v.get(i); 
    		MatchedDataElement result = new MatchedDataElement(parentFamily, this, 0,0);
    		GenealogyDataElement.<Family>compareElements(parentFamily, f, false, result);
    		// There is no break, so every family scoring above 0.5 is selected in turn and each
    		// fires an event; the last one stays selected.
    		if(result.getDegree() > 0.5){
			  Family old = selectedParentFamily;
			  selectedParentFamily = f;
			  propertyChangeSupport.firePropertyChange("selectedParentFamily", old, selectedParentFamily);
    			success = true;    			
    		}
  	}
      }

} catch(MatchFailed e) {
	new vellalin.genealogy.gui.WarningFrame("Calling Robin", 
			"why do we need an exception to learn of a failure to match? " );
} catch(Exception e){
  }
	
	return success;
}

/**
   * returns the next individual in this tree and makes it the selected one.
   * it is about half of the functions of "gotoIndividual".
   */
public Element  getNextIndividual() {
    Element returnval;
    try {
      returnval =  (Element)individualIterator.next();
    }catch (Exception e){
      returnval = null;
    }
    if (returnval  == null){
		individualIterator = individuals.values().iterator();
      returnval =  (Element)individualIterator.next();
  }
  setSelectedIndividual(returnval);
  return  returnval;

  }
  /**
   * @param hashtable
   * @return the lowest positive number not yet used as a key in hashtable
   */
  private String findNewId(Hashtable hashtable) {
    hashtable.elements();
    int index = 0;
    boolean done = false;
    while (!done){
      index++;
      // Starts at 1 and stops at the first free key; with keys 1, 2 and 4 taken this returns "3".
      done = !hashtable.containsKey(new Integer(index));
    }
    return new String(index + "");
  }
  
  /**
   * adds the element to the tree under a new ID chosen by its type
   * @return the new ID
   */
  public String putNewReferenceNode(Element element) {
    element.getAttribute("ID");
    String type = element.getName();
    String prefix;
    Hashtable hashtable;
    if (type.equalsIgnoreCase("INDI")){
        hashtable = individuals;
      prefix = "I";
    } else if  (type.equalsIgnoreCase("FAM")) {
        hashtable = families;
      prefix = "F";
    }else if (type.equalsIgnoreCase("_EVENT_DEFN")){
        hashtable = event;
      prefix = "E";
    }else if (type.equalsIgnoreCase("SOUR")){
        hashtable = sources;
      prefix = "S";
    }else if (type.equalsIgnoreCase("OBJE")){
        hashtable = media;
      prefix = "M";
    }else if (type.equalsIgnoreCase("SUBM")){
      hashtable = subm;
      prefix = "SUBM";
    }else if (type.equalsIgnoreCase("SUBN")){
      hashtable = subn;
      prefix = "SUBN";
    } else{
        hashtable = other;
        prefix = "X";
    }
        return putNewReferencedNode(element, hashtable, prefix);
  }

    /**
     * @param element
     * @param hashtable
     * @param prefix
     * @return a String which represents the pointer to this FamTree's new element
     * in the hashtable provided
     */
    public String putNewReferencedNode (Element element, Hashtable hashtable, String prefix) {
      String id ;
      synchronized(this){
        System.err.print("adding referenced element to tree  " + element );
      // Choosing the number and storing under it happen in one synchronized block, so two callers
      // of this method on the same tree cannot get the same ID.
      id = prefix + findNewId(hashtable);
      element.setAttribute("ID", id);
      System.err.print("ID = " + id );
      // getIndex of the new ID gives back the number findNewId chose, e.g. "F3" is stored under 3.
      int index = getIndex(id);
      Element root = getMyDocument().getRootElement();
      root.addContent(element);
      hashtable.put(new Integer(index), element);
        return  id;
      }
    }
    
    
    
  public Element getReference(Element element) {
    String label = element.getAttributeValue("REF");
    return getReference(label);	
}
public Element getReference(String itemname) {
  int index = getIndex(itemname);
  Integer key = new Integer(index);
  Element retval;
  if ("F".equalsIgnoreCase(itemname.substring(0, 1))){
    retval= (Element)families.get(key);
  } else
    if (itemname.toUpperCase().startsWith("SUBM")){
        retval = (Element)subm.get(key);
  } else
    if (itemname.toUpperCase().startsWith("SUBN")){
        retval = (Element)subn.get(key);
  } else
    if ("M".equalsIgnoreCase(itemname.substring(0, 1))){
        retval = (Element)media.get(key);
  } else
    if ("E".equalsIgnoreCase(itemname.substring(0, 1))){
        retval = (Element)event.get(key);
  } else
    if ("S".equalsIgnoreCase(itemname.substring(0, 1))){
        retval = (Element)sources.get(key);
    } else
      if ("i".equalsIgnoreCase(itemname.substring(0, 1))){
          retval = (Element)individuals.get(key);
      } else
        if ("N".equalsIgnoreCase(itemname.substring(0, 1))){
            retval = (Element)other.get(key);
      }else{
        retval = (Element)other.get(key);
      }
  // A miss is logged with a stack trace, but null is still returned to the caller.
  if (retval == null){   
    Exception e = new Exception("getReference failed for " + itemname);
    System.err.println(e.toString());
    e.printStackTrace();
  }
    return retval;
}
private void printsome() {
  Iterator itAll = listOfLists.values().iterator();
  while (itAll.hasNext()){
    // listoflists is a hashtable with keys which are type names, and
    // list which are hashtables, with the keys of type IDs, and elements
    // which are the element instances
    int i=0;
    Hashtable list = (Hashtable)itAll.next();
    Iterator it = list.values().iterator();
    while (it.hasNext() && (i++<5)){        
      System.err.println("Item number " + i);
      MyTraverser mt = new MyTraverser(this);
      mt.parse(
          (Element)it.next(),
        0,
        true);
    }
  }
}
/**
 * static utility to determine if an Elmement instance
 * is also a REF indicating it is really indirectly another element
 * above in the XML tree.
 * @param element   the XML Element instance to test.
 * @return   true if  the attribute value is non-null.
 */
static public boolean isReference(Element element) {
  if (element == null){
    return false;
  }
  String temp;
  // Concatenating a missing attribute gives the text "null". So any REF counts, except one whose
  // value is literally null in any letter case.
  if (!(temp = "" + element.getAttributeValue("REF")).equalsIgnoreCase("null")){
return true;	    
}else
  return false;
}
public String printSelectedToString() {
  String results = "";
  MyTraverser mt = new MyTraverser(this);
  results +=  mt.parseToString(
	getSelectedIndividual(),
  1,
	true);
  return results;
}    
  /**
   * getNextIndividual(String) selects the next individual whose name contains instring.
   * it is about half of the functions of "gotoIndividual".
   */
  public void  getNextIndividual(String instring) {
    Element returnval, startingValue = getSelectedIndividual();
    String name;
    // Walks the shared iterator, wrapping to the start when it runs out. It stops when a name
    // contains the trimmed search text, ignoring case, or when the walk is back at the starting
    // individual. With no match, the starting individual is selected again.
    do {
    	try {
	    returnval =  (Element)individualIterator.next();
		}catch (Exception e){
			returnval = null;
		}
      if (returnval  == null){
		individualIterator = individuals.values().iterator();
        returnval =	(Element)individualIterator.next();
    }
      	try {
    name = new Individual(returnval, this).toString();
		}catch (Exception e){
			// An individual whose name cannot be built gets a placeholder, so the walk goes on.
			name = "XYZZY";
		}
      }while( (name.toLowerCase().indexOf(instring.trim().toLowerCase()) <0) && (returnval != startingValue));
  setSelectedIndividual(returnval);
  }
  
  /**
 	* goTo(Individual) gets to a particular individual in the gedcom.
 	* gotoRelation takes the root person, and sets (if possible) the new root to 
 	* the person with the gotoRelation description, i.e. "spouse of my father".
 	* @param ind any individual in this tree
 	* @param relation the relation to follow in the other tree when locked
 	*/
public void goTo(Individual ind, String relation){
  // A locked tree without a partner tree is unlocked here and handled as unlocked.
  if (otherTree == null){
    Exception e = new Exception(" illegal state to be locked w/o knowing matching tree");
    e.printStackTrace();
    lockedSelectedIndividuals = false;				
		  }
  if (lockedSelectedIndividuals == false){
    goTo(ind);
    return;			
		  }
  
	FamTree otherTree = getOtherTree();  
  FamTreeHistory.startTransaction();
		
  Individual ind2 = ind.getMatchingIndividual();
  // When ind already has a match, both trees jump to the pair and the relation is not used.
  if (ind2 != null){
    otherTree.goTo(ind2);
    goTo(ind);
    FamTreeHistory.endTransaction();
    return;
  }	

  // Otherwise the other tree follows the relation from its own selection; this tree moves only if
  // that succeeds.
  if (otherTree.gotoRelation(relation, ind)){			
    goTo(ind);
	  }
  else{
			//specified relation left tree in an illegal state, need to restore from fwd stack.
				FamTreeHistory.abortTransaction();
	  }
  FamTreeHistory.endTransaction();
}

/** selects the individual of this tree whose ID equals that of ind */
public void gotoIndividualByRefId(Individual ind) {
  Element element = ind.getElement();
  String label = element.getAttributeValue("ID");
	Enumeration enumeration = individuals.elements();
	while(enumeration.hasMoreElements()){
		Element element2 = (Element)enumeration.nextElement();
        String label2 = element2.getAttributeValue("ID");
         // IDs are compared ignoring case, so an individual of another tree with the same ID finds
         // its counterpart here. Throws when no ID matches.
         if (label.equalsIgnoreCase(label2)){
		 	setSelectedIndividual(element2);
			return;
		 }
	}
  throw new RuntimeException ("no new selected person");	
}  
public void goTo(Individual ind){
	{

  // Advances the shared iterator, which keeps its position between calls, so the search starts
  // after the last position and wraps round. It gives up once it has made at least size() steps
  // and is back at the starting individual; the start is then selected again.
  int tries = 0;
  Element returnval, startingValue = getSelectedIndividual();
  // Nothing happens, not even a history step, when ind is already selected.
  if (startingValue == ind.getElement()){
	  return;
  }
  while (true){
	  tries++;
    	try {
	    	returnval =  (Element)individualIterator.next();
			}
    	catch (Exception e){
					returnval = null;
			}
      if (returnval  == null){
	  		individualIterator = individuals.values().iterator();
      	returnval =	(Element)individualIterator.next();
    		  }
  if (ind.getElement() == null){ // thought I should never get this
	    	new vellalin.genealogy.gui.WarningFrame("can not go to", "Empty Individual" );
	    	return;
  		}
      if (ind.getElement().equals(returnval)){
	  	break;
	  }	
    if ((returnval == startingValue) && (tries >= individuals.size())){
	System.err.println("FamTree.goTo(Individual = " + ind + ") failed");
	  break;
  }
  		}
  // In locked mode a history transaction is started before the selection is recorded.
  if (isLocked()){
  		FamTreeHistory.startTransaction();
	  }
  setSelectedIndividual(returnval);  
	}
}

  public boolean gotoRelation (String relation, Individual targetInOtherTree){
	  Individual workingbase = getRelationInTree(relation, targetInOtherTree);
		if (workingbase != null){
			goTo(workingbase);
	  	return true;
		  }
  	else{
  		new vellalin.genealogy.gui.WarningFrame("Locking Failure", "Could not find matching person in other tree." );
  	}
  return false;
  }

/**
 * removes the matching between an individual of this tree and its match in the other tree.
 * @param relation
 * @param tokenIndividual
 */
public void setNotMatchingIndividual(String relation, Individual tokenIndividual) {
	Individual ind1 = tokenIndividual;
	if(ind1 == null) {
		ind1 = getRelationInTree(relation, tokenIndividual);
	}
  // The MatchingIndividual attribute holds the partner's key in the other tree, such as "I12";
  // both sides lose it.
  if ((ind1 == null) || (ind1.getElement().getAttribute("MatchingIndividual") == null)){
    return;
  }
  Attribute at = ind1.getElement().getAttribute("MatchingIndividual");
  Individual ind2 =  otherTree.getIndividualByKey(at.getValue());
  if ((ind1 == null) || (ind2 == null) ){
    return;
  }
  ind1.getElement().removeAttribute("MatchingIndividual");
  ind2.getElement().removeAttribute("MatchingIndividual");
  try {
	setChanged("matchingIndividual clear " + ind1);
	otherTree.setChanged("matchingIndividual clear " + ind2);
  }catch (Exception e){
    e.printStackTrace();
  }
}
/**
 * queues the arguments so that the background thread does the matching
 */
public void setMatchingIndividualBackground(String relation, boolean dammit, Individual referenceInd) {
  // The arguments are pushed in the reverse of the order doSetMatchingIndividual pops them.
  // Several requests can wait on the stack, and the newest is served first.
  synchronized(backgroundArgs){
    backgroundArgs.push(relation);
    backgroundArgs.push(new Boolean(dammit));
    backgroundArgs.push(referenceInd);
  }
  BackgroundThread.setJobNeeded(BackgroundThread.doSetMatchingIndividual, this);
}
/**
 *  doSetMatchingIndividual()
 * performs the matching queued by setMatchingIndividualBackground
 */
public void doSetMatchingIndividual() {
  String relation = "";
  boolean dammit = false;
  Individual ind = null;
  synchronized(backgroundArgs){
    ind =(Individual)backgroundArgs.pop();
    dammit =((Boolean)backgroundArgs.pop()).booleanValue();
    relation=(String)backgroundArgs.pop();
    // The matching runs while the stack is locked, so a new request waits until it finishes.
    setMatchingIndividual( relation,  dammit, ind);
  }
  			//  events to refresh 2 btn tree graphic
  					try{
  				setChanged("matching" + ind);
  					}
  					catch (Exception e){
  						e.printStackTrace();
  					}
  					try{
  				otherTree.setChanged("matching" + ind);
  				}
  					catch (Exception e1){
  						e1.printStackTrace();
  					}
  
}
/**
 * marks the persons found by relation in this and the other tree as matching each other.
 * @param relation the relation to follow from the selected person
 * @param dammit if true, an existing or unlikely match is overridden
 * @param referenceInd the person to match at the end of the relation
 */
public void setMatchingIndividual(String relation, boolean dammit, Individual referenceInd) {
  Individual ind1 = getRelationInTree(relation, referenceInd);

  if (ind1 != null ){
	  Individual tmp = ind1.getMatchingIndividual();
    // An existing match is kept unless dammit is set; with dammit it is cleared before the new one
    // is written.
    if(tmp != null){
		if(dammit == false) {
	  		// already matched, and user didn't want to be dammitted.
	  		return;
		  }
      
	  	// known matched AND dammit
      setNotMatchingIndividual(relation,ind1);
    }
    Individual ind2 = otherTree.getRelationInTree(relation, referenceInd);
      if ((ind1 != null) && (ind2 != null) ){
	  	// An unlikely pair is dropped without dammit; with dammit a warning is shown and the match
	  	// is written anyway.
	  	if(ind1.isLikelyMatchTo(ind2) == false){
          if (dammit == false){
              // if dammit, proceed
              return;
      } 
					new vellalin.genealogy.gui.WarningFrame("Are you sure?", "Doubleheck \n\t" + ind1 + " vs. \n\t" + ind2  );
      }
      
	    // Each side stores the other's key, e.g. "I12", the form getIndividualByKey reads back.
	    ind1.getElement().setAttribute(
	      "MatchingIndividual", otherTree.getKeyForIndividual(ind2));
	    ind2.getElement().setAttribute(
	      "MatchingIndividual", getKeyForIndividual(ind1));
    }
}   
}
/**
 * @param relation tokens like "father", "mother", "child", "spouse" followed from the selected person
 * @param targetInOtherTree the person the last step has to match
 * @return the person found, or null
 */
private Individual getRelationInTree(String relation, Individual targetInOtherTree) {
    Individual workingbase = null;
  try {    
    workingbase = new Individual((Element) getSelectedIndividual(), this);
  }
  catch (Exception e) {
}
  // Tokens are separated by whitespace and read left to right from the selected person. For
  // example, "father spouse" goes to the father and then to his spouse. Only the last step is
  // compared with the target.
  StringTokenizer st = new StringTokenizer(relation);

  String token = null;
  boolean matchfound = false;
  Individual candidate = null;
  while (st.hasMoreTokens()){
    matchfound = false;
      token = st.nextToken();
    // only the last token is matched against the target
    Individual personToMatch;
    if (st.hasMoreTokens()){
      personToMatch = null;				
    }else
    {
      personToMatch = targetInOtherTree;
  }	
    
    if (token.equalsIgnoreCase("selected_person")){
    	candidate = workingbase;
      if (candidate != null){
	 		workingbase = candidate;
	  		matchfound = true;
		}
    }else
      if (token.equalsIgnoreCase("father")){
	  		candidate = workingbase.getMyMatchingFather(personToMatch);
	  		if (candidate != null){
				workingbase = candidate;
				matchfound = true;
	  		}
      }else 
		if (token.equalsIgnoreCase("mother")){
	  		candidate = workingbase.getMyMatchingMother(personToMatch);
	  		if (candidate != null){
				workingbase = candidate;
				matchfound = true;
	  		}
      }else
		if (token.equalsIgnoreCase("child")){
				candidate = workingbase.getMyMatchingChild(targetInOtherTree);
	    	if (candidate != null){
					workingbase = candidate;
					matchfound = true;
	    	}
      }else
		if (token.equalsIgnoreCase("spouse")){
				candidate = workingbase.getMyMatchingSpouse(personToMatch);
	    	if (candidate != null){
					workingbase = candidate;
					matchfound = true;
	    	}
      }
      if(matchfound){
	  		System.err.println("searching for matching " + token + " found " + workingbase );
      }
  }
  // Only the last token decides failure. An earlier step that finds nobody leaves the walk on the
  // previous person, and an unknown last token gives null.
  if (!matchfound){
	workingbase = null;
  }
  return workingbase;
}


  
  /**
   * @return Returns the myDocument.
   */
  public Document getMyDocument() {
    return myDocument;
  }
  /**
   * @param myDocument The myDocument to set.
   */
  protected void setMyDocument(Document myDocument) {
    this.myDocument = myDocument;
  }
  
  
  /**
   * @param l
   *      java.beans.PropertyChangeListener
   * 
   * adding and removing PropertyChangeListeners For the Bean Model.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }
  /**
   * @param l
   *      java.beans.PropertyChangeListener
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }
  
  /**
   * @return Returns the selectedIndividual.
   */
  public Element getSelectedIndividual() {
    return selectedIndividual;
  }
  
  /**
  * gotoSelectedIndividual is the public way to change the selected individual.
  */
  public void gotoSelectedIndividual(Element selectedIndividual) {
  	setSelectedIndividual(selectedIndividual);
  }
 
 /**
 * @param selectedIndividual The selectedIndividual to set.
 */
private void setSelectedIndividual(Element selectedIndividual) {
  Element oldSelectedIndividual = this.selectedIndividual;
	  // The previous selection goes into the history before the change, so it can be restored.
	  FamTreeHistory.recordStep(FamTreeHistory.individualStep, this.selectedIndividual, this, isLocked());
  this.selectedIndividual = selectedIndividual;
  Individual ind= null;
  
  try {
	ind = new Individual( selectedIndividual, this);
  }
  catch (Exception e) {
	e.printStackTrace();
}  	
  // Called even when the Individual could not be built and ind is null.
  PreferencesManager.saveSelectedPerson(ind);
  // PropertyChangeSupport fires nothing when old and new are equal and non-null. Reselecting the
  // same element therefore notifies nobody, though a history step is still recorded.
  propertyChangeSupport.firePropertyChange("selectedIndividual", oldSelectedIndividual, selectedIndividual);
}
  public File getMyFile() {
	return myFile;
  }
/**
 * useful for output files (which may not exist yet)
 */
public void setMyOutputFile( File afile) throws Exception{
	myFile = afile;
}
  
/**
 * sets the value of a File instance to "myFile" and
 * creates a SAXBuilder which builds the JDOM Document
 * instance for myDocument
 */
public void setMyFile(File myFile) throws Exception {
  // must be gedcom if ends with .ged
  this.myFile = myFile;
  boolean gedcom = false;
  // The suffix test is case sensitive; only names ending in exactly .ged are read as GEDCOM.
  if (myFile.toString().endsWith(".ged")){
	  gedcom = true;
  }
  InputStream in = new FileInputStream(myFile);
  try {
    setMyFile( in, gedcom, "none");
  } finally {
    in.close();
  }
}   
  /**
   * builds the JDOM Document of this tree from the given stream.
   * @param filename the file name to remember, or "none" to keep the current one
   */
public  void setMyFile (InputStream inputStream, boolean gedcom, String filename) throws Exception
    {
    // The string "none" keeps myFile as it is.
    if (!filename.equals("none")){
    myFile = new File (filename);
  }
    SAXBuilder builder = new SAXBuilder(false);
    // Every external entity or DTD resolves to empty input, so the non-validating parse reads
    // nothing beyond the given stream.
    builder.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    if (gedcom){
  	// GEDCOM input passes through GedcomParser as an XML filter before JDOM builds the document.
  	builder.setXMLFilter (new GedcomParser());    
  }
    
    // delete the former comment before the document is rebuilt
    org.jdom.Document doc = getMyDocument();
    if ( doc != null){
		doc.removeContent( new Comment("GED"));
    }
	    setMyDocument(builder.build(inputStream));
 if (gedcom){
	  buildMe(getMyDocument().getRootElement (), treeColorName);
  }  
  else {
	  	buildMe(getMyDocument().getRootElement ());
	  }
  
  	
      System.err.println("Finished constructing " + getColorTypeName() + " FamTree" + myFile);
    // Listeners hear of the load through the changed property.
    setChanged("file " + myFile.getPath());
  }
public void addVetoableChangeListener(VetoableChangeListener l) {
  vetoableChangeSupport.addVetoableChangeListener(l);
}
public void removeVetoableChangeListener(VetoableChangeListener l) {
  vetoableChangeSupport.removeVetoableChangeListener(l);
}

  /**
   * @return Returns the changed.
   * This is a property that gets fired off when the tree loads or changes.
   */
  public String getChanged() {
    return changed;
  }
  /** returns the number after the non-digit prefix of an ID, or -1 if there is no digit */
  private int getIndex(String s) {
      int i = 0;
      // Skips the leading non-digits, so "I12" gives 12 and "SUBM3" gives 3. Keys of different
      // record types therefore share numbers, and each type needs its own table. An ID with no
      // digit gives -1. Everything from the first digit on must parse, so "I1a" throws
      // NumberFormatException.
      while ("0123456789".indexOf(s.charAt(i)) < 0) {
        if (i + 1 >= s.length()) {
          return -1;
        }
        i++;
      }
      String digits = s.substring(i);
      Integer val = Integer.valueOf(digits);
      int result = val.intValue();
      return result;
    }


    /**
   * 
   * @param  changed The String that is the name of the changed property
   * (see getChanged())
   * 
   */
  public void setChanged(String changed) {
    String oldChanged=this.changed;
    this.changed = changed;
    // Equal old and new strings fire nothing, so each value carries a description of what changed.
    propertyChangeSupport.firePropertyChange("changed", oldChanged, changed);
  }
  
 
  /** @param refObjType the name of one of the lists, e.g. "individuals" or "families"
   * 
   * @return A List of all the referenced objects of type "refObjType".
   */
  public List getReferencedObjecList(String refObjType) {
    List list = new Vector();
    Hashtable ht = getHashtableForType(refObjType);
    Enumeration enu = ht.elements();
    while (enu.hasMoreElements()){
    // Every element is wrapped as an Individual, whatever the table; those that fail are left out
    // without a trace.
    try {
    	list.add(new Individual((Element)enu.nextElement(),this));
    } catch (Exception ex){
      //oh well, referenced objects some times are thrown into individuals
      // but the there is a gui assumpton it is a real individual
    }
    }
    return list;
  }
  /** @param gde may be any of our GenealogyDataElements
   * 
   * @return A List of all the referenced objects of the type of gde.
   */
  	public List getReferencedObjecList(GenealogyDataElement gde) {
    List list = new Vector();
    Hashtable ht = new Hashtable();
    if (gde instanceof Individual) {
    	ht = getHashtableForType("individuals");
	} else if (gde instanceof Family) {
			ht = getHashtableForType("families");
	} else if (gde instanceof SourceCitation) {
			ht = getHashtableForType("sources");
	} else if (gde instanceof MultiMediaRecord) {
			ht = getHashtableForType("media");
	} else if (gde instanceof EventTypeCitation) {
			ht = getHashtableForType("event");
	} else if (gde instanceof SubmissionRecord) {
			ht = getHashtableForType("submitter");
	} else if (gde instanceof SubmittersReference) {
			ht = getHashtableForType("submitterRef");
	} else if (gde instanceof Note) {
			ht = getHashtableForType("other");
    }
    // Only Individual and Family produce entries; for any other type the loop stops at once and
    // the list is empty.
    Enumeration enu = ht.elements();
    while (enu.hasMoreElements()){
    		if (gde instanceof Individual) {
		    try {
		    	list.add(new Individual((Element)enu.nextElement(),this));
		    } catch (Exception ex){
		      ex.printStackTrace();
		    }
    		} else if (gde instanceof Family) {
    			try {
    				list.add(new Family((Element)enu.nextElement(),null, this));
    			} catch (Exception ex){
    			      ex.printStackTrace();
    			}
					
			} else {
				// only individuals and families are turned into objects
				break;
			}
    }
    return list;
  }

private Hashtable getHashtableForType(String refObjType) {
  if (refObjType == null){
    System.err.println("FamTree.getHashtableForType asked for null type");
    throw new RuntimeException("FamTree.getHashtableForType asked for null type");
  }
  		// Names are matched ignoring case. submitter maps to subn, submitterRef to subm, and any
  		// unknown name to other.
  		if (refObjType.equalsIgnoreCase("individuals")) {
    return individuals;
  }
  else
  if (refObjType.equalsIgnoreCase("families")) {
    return families;
  }
  else
  if (refObjType.equalsIgnoreCase("sources")) {
    return sources;
  }
  else
  if (refObjType.equalsIgnoreCase("media")) {
    return media;
   }
  else
  if (refObjType.equalsIgnoreCase("event")) {
    return event;
   }
  else
  if (refObjType.equalsIgnoreCase("submitter")) {
    return subn;
   }
  else
   if (refObjType.equalsIgnoreCase("submitterRef")) {
    return subm;
   }
  else
   {
    return other;
  }
}


  /**
 * saves the tree as GEDCOM to the given stream
 * @param stream
 */
public void saveFileTo(OutputStream stream) {
  SAXOutputter storer = new SAXOutputter();
  GedcomOutputter gedout = new GedcomOutputter(
	stream);
  storer.setContentHandler(gedout);
  // The stream must be a FileOutputStream, or this cast throws ClassCastException. The stream is
  // not closed here.
  FileOutputStream filestream = (FileOutputStream) stream;
  try {
	storer.output(myDocument);
  }
  catch (JDOMException e) {
	new vellalin.genealogy.gui.WarningFrame("Failed to save tree" + this, e+ "");
	e.printStackTrace();
}
  System.err.println ("Finished saving "+ getColorTypeName() + " FamTree" + myFile );
}
public boolean  isLocked() {
  return lockedSelectedIndividuals;
}
public FamTree  getOtherTree() {
	return otherTree;
}
public void setLocked(boolean b) {
  lockedSelectedIndividuals =b;
}
  public void setOtherTree(FamTree atree){
    otherTree = atree;
  try {
	setChanged("otherTree" + otherTree );
  }catch (Exception e){
  	e.printStackTrace();
  }
  }
/** saves what is supposed to be in the JDOM tree in "this"
FamTree object to the OutputStream 
 * @param outputstream
 */
public void saveFileToXML(OutputStream outputstream) {
  SAXOutputter storer = new SAXOutputter();
  SerializerToXML gedout = new SerializerToXML();
try {
	gedout.setOutputStream(outputstream);
}
catch (Exception e1) {
	// no OutputFormat is set yet, setOutputStream may throw this exception
}
  storer.setContentHandler(gedout);
  try {
	storer.output(myDocument);
  }
  catch (JDOMException e) {
	throw new RuntimeException( e );
}
}
/**
 * selects the individual whose name equals string
 * @param string
 */
public void goToIndividualNamed(String string) {
  Element returnval = null;
  Element candidate = null;
  getSelectedIndividual();
  Iterator it = individuals.values().iterator();
  while (it.hasNext()){
  
    candidate =  (Element) it.next();
  		Individual ind = null;
  	try {
	      ind = new Individual(candidate, this);
	} catch (Exception e1) {
		e1.printStackTrace();
	}
  	try {
	  // Names must be equal after trimming, case included, and the first match in table order
	  // wins. Throws when nobody matches.
	  if ( string.trim().equals(ind.toString().trim())){
	    returnval = candidate;
	    break;
	  }
  	}catch (Exception e){
    returnval = null;
  }
}
  if (returnval == null){
    throw new RuntimeException("Person Not Found" + "Looking for " + string + "in tree" + this + " and did not find exact match");
}
  setSelectedIndividual(returnval);
}
public String getColorTypeName() {
  return treeColorName;
}
public String toString() {
  String retval = FamTree.class.getName() + ":  ";
	if (myFile != null){
	retval += myFile.getAbsolutePath() + "  ";
  }else
  {
	  retval += "no file yet  ";
  }
  retval += treeColorName + " ";
  try {
	Individual ind = new Individual(selectedIndividual, this);
	retval += ind;
  }
  catch (Exception e) {
	}
  return retval;
  }
public String getReferenceName() {
  return treeColorName;
}
public static FamTree getFamTreeNamed(String treename){
    return famTrees.get(treename);
}
public Individual getIndividualByKey(String key) {
    try {
      // Reverses getKeyForIndividual: "I12" looks up key 12. A failure is logged and gives null.
      Integer ikey = new Integer( getIndex(key));
      return  new Individual( ((Element) individuals.get( ikey)), this);
    }
    catch (Exception e) {
		e.printStackTrace(System.err);
    }
  return null;
}

  /**
   * @return Returns the done individuals that are not discarded.
   */
  public Vector getDoneIndividuals() {
    Vector returnval = new Vector();
	Enumeration enumeration = individuals.elements();
	
	while(enumeration.hasMoreElements()){
			try {
			  Individual  ind = new Individual((Element)enumeration.nextElement(), this);				
			  if (ind.isDone() && ! ind.isDiscarded()){
					returnval.add(ind);
			  }				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}
  return returnval;
}

  /**
   * @return Returns the discarded individuals.
   */
  public Vector getDiscardedIndividuals() {
    Vector returnval = new Vector();
	Enumeration enumeration = individuals.elements();
	
	while(enumeration.hasMoreElements()){
			try {
			  Individual  ind = new Individual((Element)enumeration.nextElement(), this);				
			  if (ind.isDiscarded()){
					returnval.add(ind);
			  }				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}
  return returnval;
}
  /**
	 * @return Returns the individuals that are matched but neither done nor discarded.
	 */
	public Vector getMatchedIndividuals() {
		Vector returnval = new Vector();
		Enumeration enumeration = individuals.elements();
	
		while(enumeration.hasMoreElements()){
			try {
				Individual  ind = new Individual((Element)enumeration.nextElement(), this);
				// Matched here means neither done nor discarded and having a partner.
				// getUnmatchedIndividuals takes the remaining not-done, undiscarded individuals.
				if ((! ind.isDone()) && (!ind.isDiscarded()) &&
					(ind.getMatchingIndividual() != null)){
					returnval.add(ind);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnval;
	}
	/**
	 * @return Returns the individuals that are neither matched, done nor discarded.
	 */
	public Vector getUnmatchedIndividuals() {
		Vector returnval = new Vector();
		Enumeration enumeration = individuals.elements();
	
		while(enumeration.hasMoreElements()){
			try {
				Individual  ind = new Individual((Element)enumeration.nextElement(), this);
				if ((! ind.isDone()) && (!ind.isDiscarded()) &&
					(ind.getMatchingIndividual() == null)){
					returnval.add(ind);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnval;
	}
public String getKeyForIndividual(Individual ind) {
    try {
      Integer ikey = (Integer)individuals.getKeyForObject( ind.getElement());
      // The integer key becomes "I" plus the number, e.g. 12 gives "I12". Any failure is logged
      // and gives null.
      return "I" + ikey.intValue();
    }
    catch (Exception e) {
		e.printStackTrace(System.err);
        }
      return null;
}
public FamTree  getMiddleTree() {
  return vellalin.genealogy.gui.Merge.self.getTreeMiddle();
}
  /**
  * bump the busy count
  */
public void  moreBusy() {
  busy++;
}
public void  lessBusy() {
  busy--;
}
  public String getStats() {
  	String retval = "families: " + families.size() + "  individuals: " + individuals.size();
  	return retval;
  }
}
