package vellalin.genealogy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.EventListenerList;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.PicturePanel;
import vellalin.tools.XFile;

import org.jdom.Attribute;
import org.jdom.Element;

/**
* This is the data class for the GEDCOM individual record -- one for each
* individual in the tree.
*
*/
public class Individual extends GenealogyDataElement implements ActionListener
{
  /**
   * The icons are static and shared by all individuals. One is kept for "F", and the other serves
   * every other sex value.
   */
  private static ImageIcon myTypeIconFemale = null;
  static ImageIcon myTypeIcon;

  public static String name = "INDI";
  private static String label = "Individual";
  /**
   * Static, so all Individual instances share one recursion counter.
   */
  private static int classRecursionLevel=0;

  // Defined as the GEDCOM sub-pages of the Individual class
  //
  public static final int nameSelection = 0;
  public static final int spouseFamilySelection = 1;
  public static final int siblingFamilySelection = 2;
  public static final int eventSelection = 3;
  public static final int attributeSelection = 4;
  public static final int notesSelection = 5;
  public static final int multimediaSelection = 6;
  public static final int ldsSelection = 7;
  public static final int submittersSelection = 8;
  public static final int referenceSelection = 9;
  public static final int proprietarySelection = 10;
  /**
   * The order of these titles must match the selection constants above, because getPageName
   * indexes this array with them.
   */
  private final static String[] pageTitles = {"My Identity",
                                              "My Spouses and Children",
                                              "My Parents' Family",
                                              "My Events",
                                              "My Attributes",
                                              "Notes and Source Citations about My information",
                                              "My Multimedia Objects",
                                              "LDS Ordinances",
                                              "Submitters of My information",
                                              "Change Date, ID numbers, Record Lock",
                                              "Vendors Proprietary Extensions",
                                              };

  /**
  * This constructor does not use a DOM element.  It is used to construct a
  * dummy root node (see in the constructor below).
  *
  * @param      parent      the parent GenealogyDataElement object
  * @param      atree       the FamTree object which contains this object
  */
  public Individual(GenealogyDataElement parent, FamTree atree)
  {
    super(null, parent, atree);
    // A null parent is replaced by a dummy Root, so an individual never lacks a parent element.
    if (parent==null) {
      parent = new Root(null, atree);
      setParentGDE(parent);
    }
  }

  /**
  * Simple constructor for the Individual class. This is used when an
  * individual is the first one in a list of individuals.
  *
  * @param      element      the DOM element containing this data element's data
  * @param      atree       the FamTree object which contains this object
  */
  public Individual(Element element, FamTree atree) throws Exception
  {
    // An individual built this way always hangs from its own new Root.
    super(element, new Root(null, atree), atree);
    init(element, getJDOMName(), getLabel());
  }


  /**
  * Simple constructor for the Individual class.
  *
  * @param      element      the DOM element containing this data element's data
  * @param      parent        the parent GenealogyDataElement object
  * @param      atree       the FamTree object which contains this object
  */
  public Individual(Element element, GenealogyDataElement parent, FamTree atree) throws Exception
  {
    super(element, parent, atree);
    // Same rule as the element-less constructor: a null parent gets a dummy Root before init runs.
    if (parent == null) {
      parent = new Root(null, atree);
      setParentGDE(parent);
    }
    init(element, getJDOMName(), getLabel());
  }

  ImageIcon getMyTypeIcon()
  {
    try {
      String ssex = getMySexString();
      if (ssex == null) {
        System.out.println("getMyTypeIcon could not determine sex for " + this);
        return null;
      }
      // Compared case-insensitively. An unknown or empty sex falls through to the default icon.
      if (ssex.equalsIgnoreCase("F")) {
        return myTypeIconFemale;
      }
    } catch (Exception e) {
      System.out.println("getMyTypeIcon could not determine sex for " + this);
      return null;
    }
    return myTypeIcon;
  }
  protected void setMyTypeIcon(ImageIcon anIcon)
  {
    try {
      if (getMySexString().equalsIgnoreCase("F")) {
        myTypeIconFemale = anIcon;
        return;
      }
    } catch (Exception e) {
      System.out.println("Individual.setMyIconType could not determine sex for " + this);
    }
    myTypeIcon = anIcon;
    myTypeIcon = anIcon;
  }

  public String getJDOMName()
  {
    return Individual.name;
  }

  public String getLabel()
  {
    return Individual.label;
  }

  /**
  * @return a GenealogyDataElement type object named NAME, which has all the
  * actual name fields in it.
  */
  public NameWrapper getNameWrapper()
  {
    return new NameWrapper(this);
  }

  /**
  * @return a GenealogyDataElement_Text type object named RESTRICTION NOTICE
  */
  public GenealogyDataElement_Text getRestrictionNotice() throws Exception
  {
    String name = "RESN";
    String label = "Restriction Notice";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
  * @return a GenealogyTreeElement_Vector type object with all Names
  */
  public PersonalNamesVector getPersonalNames() throws Exception
  {
    return PersonalNamesVector.getPersonalNames(this, myTree);
  }

  /**
  * @return a GenealogyDataElement_Text type object named SEX
  */
  public GenealogyDataElement_Text getSex() throws Exception
  {
    String name = "SEX";
    String label = "Sex";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
  * @return a GenealogyTreeElement_Vector type object with all Events
  */
  public IndividualEventsVector getIndividualEvents(int subtypeselection) throws Exception
  {
    return IndividualEventsVector.getIndividualEvents(this, myTree, subtypeselection);
  }

  /**
  * @return a GenealogyTreeElement_Vector type object with all Attributes
  */
  public IndividualAttributesVector getIndividualAttributes() throws Exception
  {
    return IndividualAttributesVector.getIndividualAttributes(this, myTree);
  }
  /**
  * @return a Vector with all LDS Ordinances
  */
  public LDSIndividualOrdinanceVector getLDSOrdinances() throws Exception
  {
    return LDSIndividualOrdinanceVector.getLDSIndividualOrdinances(this, myTree);
  }
  /**
  * @return a Vector with all families where this individual is a spouse/parent
  */
  public Vector getFamiliesWithMyChildren() throws Exception
  {
    // Each spouse link is resolved to its family element, in link order.
    SpouseToFamilyLinksVector v = new SpouseToFamilyLinksVector(this, myTree);
    Vector result = new Vector();
    for (int i=0; i<v.size(); ++i) {
      result.add(v.getGenealogyTreeElement(i).getGenealogyDataElement());
    }
    return result;
  }
/**
* return a vector of links to the families where this individual is a spouse
* @return a SpouseToFamilyLinksVector containing the links
*/
  public SpouseToFamilyLinksVector getMySpouseLinks() throws Exception
  {
    return SpouseToFamilyLinksVector.getSpouseToFamilyLinks(this, myTree);
  }
/**
* return a string representation of this individual's SEX
* @return the string
*/
  public String getMySexString()
  {
    try {
      // Any failure while reading SEX gives "", not null.
      String retval = getSex().getEditableValue().getStringValue().toString();
      return retval;
    } catch (Exception e) {
      return "";
    }
  }
  /*
  * Strip the year from a string containing a birth date
  *
  */
  public String getMyBirthYearString()
  {
    // Tokens are split on whitespace, and the first whole number strictly between 200 and 2050 is
    // taken as the year. For example, "ABT 12 MAR 1850" gives "1850", because 12 is out of range.
    // If no token qualifies, the whole date string is returned unchanged, and an empty date gives
    // "".
    String temp = getMyBirthDateString();
    StringTokenizer st = new StringTokenizer(temp);
    int year;
    while (st.hasMoreTokens()) {
      String temp2 = st.nextToken();
      year = 0;
      try {
        year = Integer.parseInt(temp2);
      } catch (Exception e) {
      }
      if ((year>200) && (year<2050)) {
        temp = year+"";
        break;
      }
    }
    return temp;
  }

  public String getMyDeathYearString()
  {
    // Same year rule as the birth year. The first integer token strictly between 200 and 2050
    // wins, and otherwise the raw date string is returned.
    String temp = getMyDeathDateString();
    StringTokenizer st = new StringTokenizer(temp);
    int year;
    while (st.hasMoreTokens()) {
      String temp2 = st.nextToken();
      year = 0;
      try {
        year = Integer.parseInt(temp2);
      } catch (Exception e) {
      }
      if ((year>200) && (year<2050)) {
        temp = year+"";
        break;
      }
    }
    return temp;
  }
  public String getMyBirthDeathYearsString()
  {
    return getMyBirthYearString() + "-" + getMyDeathYearString();
  }

  public String getMyBirthDateString()
  {
    try {
      // A missing event, a missing date or a wrong type all end in the catch, which gives "".
      Birth myBirth = (Birth) getIndividualEvents(IndividualEventsVector.BIRTH).getGenealogyDataElement(0);
      EventDetails myEventDetails = (EventDetails) myBirth.getEventDetails().getGenealogyDataElement();
      String retval = myEventDetails.getDate().getEditableValue().getStringValue();
      return retval;
    } catch (Exception e) {
      System.out.println(e.toString());
      e.printStackTrace();
      return "";
    }
  }
  public String getMyDeathDateString()
  {
    try {
      // Any failure along the chain gives "".
      Death myDeath = (Death) getIndividualEvents(IndividualEventsVector.DEATH).getGenealogyDataElement(0);
      EventDetails myEventDetails = (EventDetails) myDeath.getEventDetails().getGenealogyDataElement();
      String retval = myEventDetails.getDate().getEditableValue().getStringValue();
      return retval;
    } catch (Exception e) {
      System.out.println(e.toString());
      e.printStackTrace();
      return "";
    }
  }
  /**
  * compare the input spouse co-candidate to this individual's spouses
  * @param matchingSpouse the Individual whose spouse we wish to match
  * @return the matching Individual, or null if no close match is found
  */
  public Individual getMyMatchingSpouse(Individual matchingSpouse)
  {
    Individual iSpouse=null;
    try {
      Vector v = getFamiliesWithMyChildren();
      if (v.size()==0) {
        return null;
      }
      Vector vv = new Vector();
      for (int index = 0; index < v.size(); ++index) {
        Family spouseFamily = (Family)v.get(index);
        // A male's spouse is the wife. Any other sex value, including "", takes the husband.
        if (getMySexString().equalsIgnoreCase("M"))
          iSpouse = spouseFamily.getWifeIndividual();
        else
          iSpouse = spouseFamily.getHusbandIndividual();
        vv.add(iSpouse);
      }
      // Only the top-ranked candidate is checked. If the ranked set is empty, first() throws, and
      // the catch returns null.
      TreeSet ts = myTree.getPossibleMatches(matchingSpouse, myTree.getColorTypeName(), vv);
      MatchedDataElement mde = (MatchedDataElement)ts.first();
      iSpouse = (Individual)mde.getResult();
      // Being ranked first is not enough; the candidate must also pass the likely-match threshold.
      if (iSpouse.isLikelyMatchTo(matchingSpouse)) {
        return iSpouse;
      }
    } catch (Exception e) {
    }
    return null;
  }

  /**
  * compare the input father co-candidate to this individual's parents
  * @param candidate the Individual whose father we wish to match
  * @return the matching Individual's Husband, or null if no close match is found
  */
  public Individual getMyMatchingFather(Individual candidate)
  {
    try {
      Vector v = getMyParentsFamilies();
      if (v.size()==0) {
        return null;
      }
      boolean success = false;
      Family parentF = null;
      Individual iFather = null;
      Vector vv = new Vector();
      for (int i = 0; i < v.size(); ++i) {
        parentF = (Family)v.get(i);
        iFather = parentF.getHusbandIndividual();
        // With no candidate, the husband of the first parents' family is returned without any
        // ranking.
        if (candidate == null) {
          return iFather;
        }
        vv.add(iFather);
      }
      TreeSet ts = myTree.getPossibleMatches(candidate, myTree.getColorTypeName(), vv);
      MatchedDataElement mde = (MatchedDataElement)ts.first();
      iFather = (Individual)mde.getResult();
      if (iFather.isLikelyMatchTo(candidate)) {
        return iFather;
      }
    } catch (Exception e) {
    }
    return null;
  }


  /**
  * compare the input mother co-candidate to this individual's parents
  * @param candidate the Individual whose mother we wish to match
  * @return the matching Individual's Wife, or null if no close match is found
  */
  public Individual getMyMatchingMother(Individual candidate)
  {
    try {
      Vector v = getMyParentsFamilies();
      if (v.size()==0) {
        return null;
      }
      boolean success = false;
      Family parentF = null;
      Individual iMother = null;
      Vector vv = new Vector();
      for (int i = 0; i < v.size(); ++i) {
        parentF = (Family)v.get(i);
        iMother = parentF.getWifeIndividual();
        // With no candidate, the wife of the first parents' family is returned without any
        // ranking.
        if (candidate == null) {
          return iMother;
        }
        vv.add(iMother);
      }
      TreeSet ts = myTree.getPossibleMatches(candidate, myTree.getColorTypeName(), vv);
      MatchedDataElement mde = (MatchedDataElement)ts.first();
      iMother = (Individual)mde.getResult();
      if (iMother.isLikelyMatchTo(candidate)) {
        return iMother;
      }
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * A null candidate always counts as a likely match. The degree must be strictly above 50. An
   * exception during the comparison is ignored, and the degree reached so far is used.
   */
  public boolean isLikelyMatchTo(Individual candidate)
  {
    if (candidate==null) {
      return true;
    }

    // holds the return value
    MatchedDataElement result = new MatchedDataElement(candidate, candidate.getMyTree(), 0, 0);

    try {
      // The candidate is passed first and this individual second.
      compareElements(candidate, this, false, result);
    }catch (Exception e) {
    }

    System.err.print("Likely match = " + result.getDegree() +  this + " vs. " + candidate);
    if (result.getDegree()>50) {
      System.err.println("\nyes\n");
      return true;
    } else {
      System.err.println("\nno\n");
      return false;
    }
  }
  /**
  * compare the input child co-candidate to this individual's children
  * @param matchingChild the Individual whose child we wish to match
  * @return the matching Individual, or null if no close match is found
  */
  public Individual getMyMatchingChild(Individual matchingChild)
  {
    Individual iChild=null;
    try {
      Vector v = getFamiliesWithMyChildren();
      if (v.size()==0) {
        return null;
      }
      // The loop stops at the first likely match. A family with no candidate above 50 is skipped.
      for (int index = 0; index < v.size(); ++index) {
        Family parentF = (Family)v.get(index);
        Enumeration enumeration = parentF.getChildren().elements();
        Vector sv = new Vector();
        while (enumeration.hasMoreElements()) {
          GenealogyTreeElement gte = (GenealogyTreeElement)enumeration.nextElement();
          sv.add(gte.getGenealogyDataElement());
        }
        TreeSet ts = myTree.getPossibleMatches(matchingChild, myTree.getColorTypeName(), sv);
        if (ts.isEmpty()) {
          continue;
        }
        MatchedDataElement mde = (MatchedDataElement)ts.first();
        iChild = (Individual)mde.getResult();
        if (iChild.isLikelyMatchTo(matchingChild)) {
          return iChild;
        }
      }
    } catch (Exception e) {
    }
    return null;
  }

  /**
  * return the families in which this individual is a child
  * @return the vector of the parents' families
  */
  public Vector getMyParentsFamilies() throws Exception
  {
    // Each child link is resolved to its parents' family element, in link order.
    ChildToFamilyLinksVector v = new ChildToFamilyLinksVector(this, myTree);
    Vector result = new Vector();
    for (int i=0; i<v.size(); ++i) {
      result.add(v.getGenealogyTreeElement(i).getGenealogyDataElement());
    }
    return result;
  }

  /**
  * return a vector of pointers to this individual's parents, viz. families
  * @return a ChildToFamilyLinksVector containing pointers to this individual's
  *            parents
  */
  public ChildToFamilyLinksVector getMyParentsLinks() throws Exception
  {
    return ChildToFamilyLinksVector.getChildToFamilyLinks(this, myTree);
  }
  /**
  * @return a GenealogyTreeElement_Vector type object with all Submitters
  */
  public SubmittersVector getSubmitters() throws Exception
  {
    return SubmittersVector.getSubmitters(this, myTree);
  }

  /**
  * @return a GenealogyTreeElement_Vector type object with all AssociationS
  */
  public AssociationsVector getAssociations() throws Exception
  {
    return AssociationsVector.getAssociations(this, myTree);
  }
  /**
  * @return a GenealogyTreeElement_Vector type object with all AliasS
  */
  public AliasVector getAlias() throws Exception
  {
    return AliasVector.getAliases(this, myTree);
  }
  /**
  * @return a GenealogyTreeElement_Vector type object with all
  *         Submitters Interested in Ancesters
  */
  public SubmittersAncestersVector getSubmittersInterestedInAncestersOfThisIndividual()
      throws Exception
  {
    return SubmittersAncestersVector.getSubmittersInterestedInAncesters(this, myTree);
  }


  /**
  * @return a GenealogyTreeElement_Vector type object with all Submitters Interested in Descendents
  */
  public SubmittersDescendentsVector getSubmittersInterestedInDescendentsOfThisIndividual()
      throws Exception
  {
    return SubmittersDescendentsVector.getSubmittersInterestedInDescendents(this, myTree);
  }

  /**
  * @return a GenealogyTreeElement_Vector type object with all Source Citations
  */
  public SourceCitationVector getSourceCitations() throws Exception
  {
    return SourceCitationVector.getSourceCitations(this, myTree);
  }

  /**
  * @return a GenealogyTreeElement_Vector type object with all Multimedia Links
  */
  public MultimediaLinkVector getMultimediaLinks() throws Exception
  {
    return MultimediaLinkVector.getMultimediaLinks(this, myTree);
  }


  /**
  * @return a GenealogyTreeElement_Vector type object with all Notes
  */
  public NotesVector getNotes() throws Exception
  {
    return NotesVector.getNotes(this, myTree);
  }

  /**
  * @return a GenealogyDataElement_Text object named PERMANENT RECORD FILE NUMBER
  */
  public GenealogyDataElement_Text getPermanentRecordFileNumber() throws Exception
  {
    String name = "RFN";
    String label = "Permanent Record File Number";
    return new GenealogyDataElement_Text(this, name, label, false);
  }
  /**
  * @return a GenealogyDataElement_Text object named ANCESTRAL FILE NUMBER
  */
  public GenealogyDataElement_Text getAncestralFileNumber() throws Exception
  {
    String name = "AFN";
    String label = "Ancestral File Number";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
  * @return a GenealogyTreeElement_Vector object with all USER REFERENCE NUMBERs
  */
  public UserReferenceNumberVector getUserReferenceNumbers() throws Exception
  {
    return UserReferenceNumberVector.getUserReferenceNumbers(this, myTree);
  }

  /**
  * @return a GenealogyDataElement_Text object named AUTOMATED RECORD ID
  */
  public GenealogyDataElement_Text getAutomatedRecordId() throws Exception
  {
    String name = "RIN";
    String label = "Automated Record ID";
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
  * @return a GenealogyTreeElement object with Change Date
  */
  public GenealogyTreeElement getChangeDate() throws Exception
  {
    // findElement is looked up by ChangeDate.name.
    Element changeDate = findElement(ChangeDate.name);

    // An existing CHAN element is wrapped. Otherwise a new, empty ChangeDate is offered.
    return (changeDate != null ? new GenealogyTreeElement(new ChangeDate(changeDate, this, myTree), ChangeDate.name) : new GenealogyTreeElement(new ChangeDate(this, myTree), ChangeDate.name));
  }

  public MatchedDataElement findMatchingElement(GenealogyElement individualNameToSearch,
      boolean deepSearch) throws Exception  {

    Individual individualToSearch = (Individual) individualNameToSearch;

    // holds the return value
    MatchedDataElement result = new MatchedDataElement(individualToSearch, myTree, 0, 0);

    // special case: we need to adjust the number of matches relative to the number
    // of elements common to BOTH individuals. For this, we need a sub-result that we
    // later normalize
    MatchedDataElement personalResult = new MatchedDataElement(individualToSearch, myTree, 0, 0);

    try {
      // Names are scored into their own result, not into result, so they can be rescaled against
      // the other fields afterwards.
      compareVectors(individualToSearch.getPersonalNames(), getPersonalNames(), deepSearch, personalResult);

      // can there ever be more than one SEX element??
      compareElementsText(individualToSearch.getSex(), getSex(), result);

      if (deepSearch)
      {
        // Family links are compared with deepSearch false, so the linked families are not searched
        // in depth themselves.
        compareVectors(individualToSearch.getMyParentsLinks(), getMyParentsLinks(), false, result);
        compareVectors(individualToSearch.getMySpouseLinks(), getMySpouseLinks(), false, result);
      }

      // On a shallow search, events and attributes are compared only when the preferences ask for
      // it. A deep search always compares them.
      if (! deepSearch)
      {
        if (Merge.getPreferenceManager().isCompareIndividualEvents())
          compareVectors(individualToSearch.getIndividualEvents(IndividualEventsVector.ALLEVENTS), getIndividualEvents(IndividualEventsVector.ALLEVENTS), deepSearch, result);
      } else
        compareVectors(individualToSearch.getIndividualEvents(IndividualEventsVector.ALLEVENTS), getIndividualEvents(IndividualEventsVector.ALLEVENTS), deepSearch, result);

      if (! deepSearch)
      {
        if (Merge.getPreferenceManager().isCompareIndividualAttributes())
          compareVectors(individualToSearch.getIndividualAttributes(), getIndividualAttributes(), deepSearch, result);
      } else
        compareVectors(individualToSearch.getIndividualAttributes(), getIndividualAttributes(), deepSearch, result);

      if (Merge.getPreferenceManager().isCompareLDSOrdinances())
        compareVectors(individualToSearch.getLDSOrdinances(), getLDSOrdinances(), deepSearch, result);

      if (Merge.getPreferenceManager().isCompareSubmitters())
        compareVectors(individualToSearch.getSubmitters(), getSubmitters(), deepSearch, result);

      if (Merge.getPreferenceManager().isCompareAssociations())
        compareVectors(individualToSearch.getAssociations(), getAssociations(), deepSearch, result);

      if (Merge.getPreferenceManager().isCompareAliases())
        compareVectors(individualToSearch.getAlias(), getAlias(), deepSearch, result);

      if (Merge.getPreferenceManager().isCompareSourceCitations())
        compareVectors(individualToSearch.getSourceCitations(), getSourceCitations(),
            deepSearch, result);

      if (Merge.getPreferenceManager().isCompareMultimedia())
        compareVectors(individualToSearch.getMultimediaLinks(), getMultimediaLinks(),
            deepSearch, result);


      if (Merge.getPreferenceManager().isCompareNotes())
        compareVectors(individualToSearch.getNotes(), getNotes(), deepSearch, result);


      if (Merge.getPreferenceManager().isCompareUserReferenceNumbers())
        compareVectors(individualToSearch.getUserReferenceNumbers(), getUserReferenceNumbers(),
            deepSearch, result);

      if (Merge.getPreferenceManager().isCompareAutomatedRecordIds())
        compareElementsText(individualToSearch.getAutomatedRecordId(), getAutomatedRecordId(),
            result);

      if (Merge.getPreferenceManager().isCompareProprietaryExtensions())
      ;
    } catch (MatchFailed mf) {
      // A MatchFailed ends the comparison early. A failure with no result, or with fewer than one
      // matching element, means no match. Otherwise its counts replace the name counts for the
      // rescaling below.
      MatchedDataElement mfResult = mf.getResult();

      if (mfResult == null)
        return null;
      // we did not make it, despite the incredible bad odds!
      if (mfResult.getTotalMatchElements() < 1)
        return null;

      personalResult.setTotalCommonElements(mfResult.getTotalCommonElements());

      personalResult.setTotalMatchElements(mfResult.getTotalMatchElements());
    }

    float personCommon = personalResult.getTotalCommonElements();
    float totalCommon = result.getTotalCommonElements();

    // If either side found no common element, the result is null, even when sex and other fields
    // matched.
    if ((personCommon > 0) && (totalCommon > 0))
    {
      // we should only add the set difference of personResult.totalMatchElements and
      // personResult.totalcommonElements to result.totalMatchElements
      float personResults = personalResult.getTotalMatchElements();

      // The name score is rescaled from the name-only count of common elements to the count of
      // common elements for all other fields. For example, 3 matching of 4 common name elements,
      // against 10 common elements elsewhere, gives 3 * 10 / 4 = 7.5, so setDegree(10, 7.5) is
      // used.
      float newPersonResults = (personResults * totalCommon) / personCommon;
      result.setDegree(totalCommon, newPersonResults);
    } else result = null;
    return result;
  }
  /**
  * Iterates through the Individuals of the GeneIterator and returns the
  * first one that matches this Individual.
  *
  * @param geneIterator the Iterator of Individuals to compare to this object
  * @param deepSearch indicate whether the entire tree should be searched
  * @return a MatchedDataElement object for the first matching element,
  *         or null if no element is found
  */
  public MatchedDataElement findMatchingElement(GeneIterator geneIterator, boolean deepSearch)
  {
    Individual individual = null;
    MatchedDataElement result = null;
    Individual individualLeaf = null;

    while (geneIterator.hasNext()) {

      try {
        individualLeaf = (Individual)geneIterator.next();
        // The first candidate with a non-null result wins. A MatchFailed skips to the next
        // candidate, and any other exception ends the whole search with null.
        result = findMatchingElement(individualLeaf, deepSearch);

        if (result != null)
          break;
      } catch (MatchFailed mf) {

      } catch (Exception e1) {

        e1.printStackTrace();

        return null;
      }
    }

    return result;
  }

  /**
  * becomeSelectedPerson is a public method to travel to the selected relation.
  *
  * @param     relationship is the relationship to the current selected person
  */
   public void becomeSelectedPerson(String relationship) {
       myTree.goTo(this, relationship);
   }

  /**
    * A representation of the INDI element.
    * <p>
    * @return     the primary personal name of this individual, the label if
    *             there is no DOM element, or the superclass representation
    *             if the name cannot be read.
  */
  public String toString()
  {
    String retval = label;
    if (getElement() == null) return retval;
    try {
      // The primary personal name is shown. The label is kept if there is none, and the superclass
      // text is used if reading it fails.
      PersonalName person = (PersonalName)getPersonalNames().getPrimaryGenealogyDataElement(0);
      if (person != null) {
        retval = person.toString();
      }
    } catch (Exception e) {
      return super.toString();
    }
    return retval;
  }
  /**
    * A representation of the INDI element, built the same way as toString().
    * <p>
    * @return     the primary personal name of this individual, the label if
    *             there is no DOM element, or the superclass representation
    *             if the name cannot be read.
  */
  public String toStringLastFirst()
  {
    String retval = label;
    if (getElement() == null) return retval;
    try {
      PersonalName person = (PersonalName)getPersonalNames().getPrimaryGenealogyDataElement(0);
      if (person != null) {
        retval = person.toString();
      }
    } catch (Exception e) {
      return super.toString();
    }
    return retval;
  }

  public void fetchMyPicture(PicturePanel result)
  {
    try {
      MultimediaLinkVector mlv = getMultimediaLinks();
      Vector gdv = mlv.getVector();
      // Only the first multimedia link is tried. No links, a link of another kind, or any other
      // failure falls back to a default image in the catch.
      GenealogyTreeElement gte = (GenealogyTreeElement)gdv.get(0);
      if (!(gte.getGenealogyDataElement() instanceof MultimediaLink)) {
        throw new RuntimeException("Not a multimedia link");
      }
      MultimediaLink ml = (MultimediaLink)gte.getGenealogyDataElement();
      String fname = ml.getFile().getContainingGenealogyDataElement().
        getElement().getChildText("FILE");
      File file = new XFile(fname); // vellalin.tools.XFile
      if (file != null && file.exists()) {
        System.out.println("Found the file:  " + fname);
        result.setImage(file);
      } else {
        System.out.println("Could not find the file:  " + fname);
      }
    }
    catch (Exception e) {
      // An individual with no DOM element gets no image at all.
      if (getElement() == null) {
        return;
      }
      boolean male = true; // assume male
      try {
        // A missing SEX line or any value other than "F" keeps the male default.
        male = !getElement().getChildText("SEX").equalsIgnoreCase("F");
      }
      catch (Exception ex) {
        ;
      }
      if (!male) {
        result.setImage("Wife.gif");
      } else { // male==true
        result.setImage("Husband.gif");
      }
    }
    return;
  }

  public boolean fetchViewPanelsWithParents(
                                       int nestLevel,
                                       boolean stop, int selection,
                                       int subSelection,
                                       GenealogyViewPanels result,
                                       boolean showEmptyPanels
                                       ) throws Exception
  {
    // The withParents flag is what lets the parents' family links appear on the sibling page.
    return fetchViewPanels(nestLevel, stop, showEmptyPanels, selection, subSelection, result, true);
  }

  /**
  * @param    nestLevel to indicate the indentation of the child components
  * @param    result the GenealogyViewPanels object to hold the components
  */
  public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords,
                                     GenealogyViewPanels result)
       throws Exception
  {
    // Selection 0 limits this call to the identity page. Parent links are not shown, and
    // showRefedRecords is not used.
    fetchViewPanels(nestLevel, stop, showEmptyPanels, 0, 0, result, false);
  }

  private boolean fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels,
                                int selection,
                                int subSelection,
                                GenealogyViewPanels result,
                                boolean withParents
                                )
       throws Exception
{

  boolean levelRaised = false;
  try {
      GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());

      // A top-level call resets the recursion counters. A nested call first lets the panels object
      // handle the element as a recursive reference, and if it does, nothing else is added.
      if (nestLevel==0) {
        resetRecursionLevels();
      } else if (result.addRecursiveViewPanels(treeElement, nestLevel, true, false, false, showEmptyPanels)) {

        return result.isEmpty();
      }

      // Every return below this point must restore the level to pair with this call (a true
      // addRecursiveViewPanels has done so), or the shared counter drifts.
      initRecursionLevel();
      levelRaised = true;

      if (result.addRecursiveViewPanels(
        treeElement, nestLevel, stop, false, false, showEmptyPanels)) {
        return result.isEmpty();
      }

      GenealogyViewElement myPanel =
                     new GenealogyViewElement(treeElement,
                                              nestLevel,
                                              false, false, false, false);

      myPanel.addLabel(getLabel(), this);
      result.add(myPanel);

      // A selection of -1 shows every page. Any other value clears the empty flag first, and the
      // method returns right after that page's panels are added.
      if (selection!=-1) {
        result.setEmpty(true);
      }
      nestLevel++;
      if ((selection==-1) || (selection==nameSelection)) {
        result.addViewPanels(getPersonalNames(), nestLevel, showEmptyPanels);
        result.addViewPanels(getAlias(), nestLevel, showEmptyPanels);
        result.addViewPanels(getAssociations(), nestLevel, showEmptyPanels);
        result.addViewPanel(getSex(), nestLevel);
        if (selection==nameSelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }

      if ((selection==-1) || (selection==spouseFamilySelection)) {
        result.addViewPanels(getMySpouseLinks(), nestLevel, showEmptyPanels);
        if (selection==spouseFamilySelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }


      if ((selection==-1) || (selection==siblingFamilySelection)) {
        // Parent-family links appear only when reached through fetchViewPanelsWithParents.
        if (withParents) {
          result.addViewPanels(getMyParentsLinks(), nestLevel, showEmptyPanels);
        }
        if (selection==siblingFamilySelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }


      if ((selection==-1) || (selection==eventSelection)) {
        // A negative subSelection adds every event sub-page in turn. Otherwise only that event
        // subtype is shown.
        if (subSelection<0) {
          for (int i=0; i<maxSubPage(eventSelection); ++i) {
            result.addViewPanels(getIndividualEvents(i), nestLevel, showEmptyPanels);
          }
        } else {
          result.addViewPanels(getIndividualEvents(subSelection), nestLevel, showEmptyPanels);
        }
        if (selection==eventSelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }

      if ((selection==-1) || (selection==attributeSelection)) {
        result.addViewPanels(getIndividualAttributes(), nestLevel, showEmptyPanels);
        if (selection==attributeSelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }

      if ((selection==-1) || (selection==notesSelection)) {
        result.addViewPanels(getNotes(), nestLevel, showEmptyPanels);
        result.addViewPanels(getSourceCitations(), nestLevel, showEmptyPanels);
        if (selection==notesSelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }

      if ((selection==-1) || (selection==multimediaSelection)) {
        result.addViewPanels(getMultimediaLinks(), nestLevel, showEmptyPanels);
        if (selection==multimediaSelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }

      if ((selection==-1) || (selection==ldsSelection)) {
        result.addViewPanels(getLDSOrdinances(), nestLevel, showEmptyPanels);
        if (selection==ldsSelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }

      if ((selection==-1) || (selection==submittersSelection)) {
        result.addViewPanels(getSubmitters(), nestLevel, showEmptyPanels);
        result.addViewPanels(getSubmittersInterestedInAncestersOfThisIndividual(), nestLevel, showEmptyPanels);
        result.addViewPanels(getSubmittersInterestedInDescendentsOfThisIndividual(), nestLevel, showEmptyPanels);
        if (selection==submittersSelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }

      if ((selection==-1) || (selection==referenceSelection)) {
        result.addViewPanels(getUserReferenceNumbers(), nestLevel, showEmptyPanels);
        result.addViewPanel(getPermanentRecordFileNumber(), nestLevel);
        result.addViewPanel(getAncestralFileNumber(), nestLevel);
        result.addViewPanel(getAutomatedRecordId(), nestLevel);
        result.addViewPanels(getChangeDate(), nestLevel, showEmptyPanels);
        result.addViewPanel(getRestrictionNotice(), nestLevel);

        if (selection==referenceSelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }

      if ((selection==-1) || (selection==proprietarySelection)) {
        result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
        if (selection==proprietarySelection) {
          restoreRecursionLevel();
          return result.isEmpty();
        }
      }
      restoreRecursionLevel();
  } catch (Exception ex) {
    if (levelRaised) {
      restoreRecursionLevel();
    }
    System.out.println("Fetch View Panels exception thrown: " + ex.toString());
    ex.printStackTrace();
    // The original exception is replaced by a plain Exception that carries only its text. The
    // stack trace is printed here because it is lost afterwards.
    throw new Exception(ex.toString());
  }
  return result.isEmpty();
}

  public GenealogyElement clone(Element element,
                                GenealogyDataElement parent) throws Exception
  {
    // Without an element, a detached dummy individual is returned, and the parent is not changed.
    if (element==null) {
      return new Individual(parent, parent.myTree);
    }
    // The copy must be registered as a new reference node before its id can be written into the
    // parent's REF attribute.
    Element newElement = (Element)element.clone();
    String newId = parent.getMyTree().putNewReferenceNode(newElement);
    parent.getElement().setAttribute("REF", newId);
    return new Individual(newElement, parent, parent.myTree);
  }

  public void setValue(java.lang.String s) {  // not used
  }
  public void setInternalValues(GenealogyTreeElement srcGTE) {
    GenealogyTreeElement gte = srcGTE;
    GenealogyDataElement parentGDE = null;
    try {
      // walk up the source tree until a Husband, Wife or Sibling node is found
      while (gte != null) {
        // Walks up from the source element until a Husband, Wife or Sibling node is found, and
        // lets that node set the values. If none is found, nothing changes.
        parentGDE = gte.getPrimaryGenealogyDataElement();
        Element el = parentGDE.getElement();
        if (
             (parentGDE instanceof Husband) ||
             (parentGDE instanceof Wife) ||
             (parentGDE instanceof Sibling)
           )
        {
          parentGDE.setInternalValues(gte);
          return;
        }
        gte = gte.getParentGTE();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * @return     the recursion level counter
   */
  public int getClassRecursionLevel()
  {
    return classRecursionLevel;
  }

  public void setClassRecursionLevel( int i)
  {
    classRecursionLevel = i;
  }

  // get and set for the MatchingIndividual attribute, only appropriate for the Individual class
  public Individual getMatchingIndividual()
  {
    Individual retval = null;
    Element el = getElement();
    try {
      if (el != null) {
        Attribute at = el.getAttribute("MatchingIndividual");
        if (at != null) {
          // The key is looked up in the other tree, not in the tree holding this individual.
          FamTree ft = myTree.getOtherTree();
          if (ft != null) {
            String compositevalue = at.getValue();
            // Only the part of the attribute before the first '=' is used as the key. An empty
            // value makes nextToken throw, and the result is then null.
            StringTokenizer st = new StringTokenizer(compositevalue, "=");
            String key = st.nextToken();
            return ft.getIndividualByKey(key);
          }
        }
      }
    } catch (Exception e) {
      ;
    }
    return retval;
  }
  public void setMatchingIndividual(Individual ind)
  {
    // The link is written both ways. Each side stores the other's key from the other's own tree,
    // and both trees are marked changed. ind must not be null.
    if ((this.getElement() != null) && (ind.getElement()!=null)) {
      ind.setMatchingIndividualKey(getMyTree().getKeyForIndividual(this));
      setMatchingIndividualKey(ind.getMyTree().getKeyForIndividual(ind));
      ind.getMyTree().setChanged(ind+""); // dummy argument
      getMyTree().setChanged(ind+""); // dummy argument
    }
  }
  public void setMatchingIndividualKey(String value)
  {
    // Requires a DOM element; the dummy-root form has none.
    getElement().setAttribute("MatchingIndividual", value);
  }
  public Individual getMatchingIndividualMiddle()
  {
    Individual retval = null;
    Element el = getElement();
    try {
      if (el != null) {
        Attribute at = el.getAttribute("MatchingIndividual");
        if (at != null) {
          // Same key lookup as getMatchingIndividual, but in the middle tree.
          FamTree ft = myTree.getMiddleTree();
          if (ft != null) {
            String compositevalue = at.getValue();
            StringTokenizer st = new StringTokenizer(compositevalue, "=");
            String key = st.nextToken();
            return ft.getIndividualByKey(key);
          }
        }
      }
    } catch (Exception e) {
      ;
    }
    return retval;
  }


  private EventListenerList listenerList = null;
  /**
   * Adds a PropertyChangeListener to the listener list.
   *
   * @param l The new listener to add.
   */

  public synchronized void addPropertyChangeListener( PropertyChangeListener l )
  {
    // The listener list is created only when the first listener is added. Removing or firing
    // before that does nothing.
    if (listenerList == null ) {
      listenerList = new EventListenerList();
    }
    listenerList.add(PropertyChangeListener.class, l);
  }

  /**
   * Removes a PropertyChangeListener from the listener list.
   *
   * @param l The listener to remove.
   */

  public synchronized void removePropertyChangeListener( PropertyChangeListener l )
  {
    if (listenerList == null) {
      return;
    }
    listenerList.remove(PropertyChangeListener.class, l);
  }


  /*
   * Sends a PropertyChangeEvent to all registered listeners.
   *
   * @param event The PropertyChangeEvent to be fired
   * <p>
   */

  private void firePropertyChangeListenerPropertyChange( PropertyChangeEvent event )
  {
    if ( listenerList == null )
    {
      return;
    }

    Object[] listeners = listenerList.getListenerList();

    // EventListenerList stores class and listener pairs in one flat array. Walking backwards by
    // two notifies the most recently added listener first.
    for ( int i = listeners.length-2; i>=0; i-=2 )
    {
      if ( listeners[i]==PropertyChangeListener.class )
      {
        ((PropertyChangeListener)listeners[i+1]).propertyChange(event);
      }
    }
  }



  /*
   * Reaction to JButton actions: fires a PropertyChangeEvent named after
   * the button text to any listeners.
   * <p>
   *
   * @param event The ActionEvent
   */
  public void actionPerformed(ActionEvent event)
  {
    // The source must be a JButton. The button text becomes the property name, the ActionEvent is
    // the old value, and the new value is null.
    JButton jb = (JButton)event.getSource();
    String command = jb.getText();

    PropertyChangeEvent pce =
      new PropertyChangeEvent(this,
                              command,
                              event,
                              null );
    firePropertyChangeListenerPropertyChange(pce);
  }


  public static int maxPage()
  {
    return pageTitles.length;
  }

  public static String getPageName(int selection)
  {
    if (selection < 0)
      System.err.println(" ");
    // selection must lie from 0 to maxPage() - 1, or the array access throws.
    return pageTitles[selection];
  }

  public static int maxSubPage(int pageSelection)
  {
    // Only the events page has sub-pages. Every other page reports zero.
    if (pageSelection == eventSelection) {
      return IndividualEventsVector.eventTitles.length;
    }
    return 0;
  }
  public static String getSubPageName(int pageSelection, int subPageSelection)
  {
    if (pageSelection == eventSelection) {
      // subPageSelection must be a valid index into the event titles.
      return IndividualEventsVector.eventTitles[subPageSelection];
    }
    return "";
  }

}
