/*
 * Groups an individual's life events into twenty-three typed categories, each read on demand as an
 * IndividualEventsVector. The object has no JDOM tag of its own: both constructors mark it as not
 * a real element, and getJDOMName returns null. Every getter builds a fresh vector and adds one
 * new event when none is found, so each category always yields at least one entry.
 * findMatchingElement compares each category pairwise against another IndividualEvents.
 * fetchViewPanels gathers panels for all categories before the shared recursion logic settles the
 * header. A static recursion counter is shared by all instances.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class IndividualEvents extends GenealogyDataElement {

    /**
     * Display text returned by getLabel.
     */
    private static String label = "Individual Events";
    /**
     * Static, so one counter serves every IndividualEvents. In this class it is read and written
     * only through getClassRecursionLevel and setClassRecursionLevel.
     */
    private static int classRecursionLevel=0;

    /**
     * Shared by all instances. There is no lazy load here, so getMyTypeIcon returns null until
     * setMyTypeIcon has run.
     */
    static ImageIcon myTypeIcon; //maybe should instantiate this at beginning

    /**
     * Builds a group with no element of its own; clone uses this when it has no element to copy.
     */
    protected IndividualEvents(GenealogyDataElement parent, FamTree atree) {
        super(null, parent, atree);
        
        super.setRealJDOMElement(false);
    }

    /**
     * Wraps a given element but still marks the object as not a real JDOM element, which matches
     * the null getJDOMName.
     */
    protected IndividualEvents(Element element, GenealogyDataElement parent, FamTree atree) {
        super(element, parent, atree);
        
        super.setRealJDOMElement(false);
    }

    ImageIcon getMyTypeIcon() {
        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon)
    {
      myTypeIcon=anIcon;
    }

    /**
     * Every getter below follows this pattern. It reads one category through a new
     * IndividualEventsVector, passing a per-getter integer (the twenty-three getters use 0 to 22,
     * each once) and the tag name. If nothing is found, it adds one new Birth built only from this
     * object and the tree, so the result never has size zero. Repeated calls rebuild the vector
     * and add a new placeholder each time.
     */
    public IndividualEventsVector getBirth() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 5, Birth.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Birth(this, myTree)   , Birth.name));
        }
        return result;
    }

    /**
     * Same pattern for Christening. Its placeholder is added only when the vector comes back
     * empty.
     */
    public IndividualEventsVector getChristening() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 9, Christening.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Christening(this, myTree), Christening.name));
        }
        return result;
    }

    /**
     * Same pattern for Death. An individual with no recorded death still gets one Death entry to
     * show or compare.
     */
    public IndividualEventsVector getDeath() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 12, Death.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Death(this, myTree) , Death.name));
        }
        return result;
    }

    /**
     * Same pattern for Burial. The placeholder is a fresh object on each call and is not stored in
     * this class.
     */
    public IndividualEventsVector getBurial() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 7, Burial.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Burial(this, myTree)  , Burial.name));
        }
        return result;
    }

    public IndividualEventsVector getCremation() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 11, Cremation.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Cremation(this, myTree), Cremation.name));
        }
        return result;
    }

    public IndividualEventsVector getAdoption() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 0, Adoption.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Adoption(this, myTree) , Adoption.name));
        }
        return result;
    }

    public IndividualEventsVector getBlessing() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 6, Blessing.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Blessing(this, myTree)  , Blessing.name));
        }
        return result;
    }

    /**
     * Reads the Baptism category by the same pattern.
     */
    public IndividualEventsVector getBatism() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 4, Baptism.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Baptism(this, myTree)   , Baptism.name));
        }
        return result;
    }

    public IndividualEventsVector getBarMitzvah() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 2, BarMitzvah.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new BarMitzvah(this, myTree), BarMitzvah.name));
        }
        return result;
    }

    public IndividualEventsVector getBasMitzvah() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 3, BasMitzvah.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new BasMitzvah(this, myTree) , BasMitzvah.name));
        }
        return result;
    }

    public IndividualEventsVector getAdultChristening() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 1, AdultChristening.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new AdultChristening(this, myTree), AdultChristening.name));
        }
        return result;
    }

    public IndividualEventsVector getConfirmation() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 10, Confirmation.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Confirmation(this, myTree) , Confirmation.name));
        }
        return result;
    }

    public IndividualEventsVector getFirstCommunion() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 14, FirstCommunion.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new FirstCommunion(this, myTree), FirstCommunion.name));
        }
        return result;
    }

    public IndividualEventsVector getOrdination() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 19, Ordination.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Ordination(this, myTree)  , Ordination.name));
        }
        return result;
    }

    public IndividualEventsVector getNaturalization() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 18, Naturalization.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Naturalization(this, myTree), Naturalization.name));
        }
        return result;
    }

    public IndividualEventsVector getEmigration() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 13, Emigration.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Emigration(this, myTree)  , Emigration.name));
        }
        return result;
    }

    public IndividualEventsVector getImmigration() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 17, Immigration.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Immigration(this, myTree), Immigration.name));
        }
        return result;
    }

    /**
     * Same pattern for Census. With several census records found, no placeholder is added.
     */
    public IndividualEventsVector getCensus() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 8, Census.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Census(this, myTree)  , Census.name));
        }
        return result;
    }

    public IndividualEventsVector getProbate() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 20, Probate.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Probate(this, myTree)  , Probate.name));
        }
        return result;
    }

    public IndividualEventsVector getWill() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 22, Will.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Will(this, myTree)   , Will.name));
        }
        return result;
    }

    public IndividualEventsVector getGraduation() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 16, Graduation.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Graduation(this, myTree), Graduation.name));
        }
        return result;
    }

    public IndividualEventsVector getRetirement() throws Exception {
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 21, Retirement.name);
        if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new Retirement(this, myTree) , Retirement.name));
        }
        return result;
    }

    /**
     * Same pattern for GeneralEvents. The result holds either the found events or exactly one new
     * GeneralEvents.
     */
    public IndividualEventsVector getGeneralEvent() throws Exception{
        IndividualEventsVector result = new IndividualEventsVector(this, myTree, 15, GeneralEvents.name);
	if (result.size()==0) {
            result.addGenealogyTreeElement(new GenealogyTreeElement(  new GeneralEvents(this, myTree), GeneralEvents.name));
        }
        return result;
  
    } 

    
    public String getLabel() {
        return label;
    }

    /**
     * No tag of its own, in line with the constructors marking this object as not a real JDOM
     * element.
     */
    public String getJDOMName() {
        return null;
    }

    /**
     * The argument must be an IndividualEvents, or the cast throws ClassCastException. Every
     * category is read from both objects and passed to compareVectors together with the same
     * result, so all twenty-three comparisons add into one MatchedDataElement. Because each getter
     * returns at least one entry, both sides of every pair hold something even when neither
     * individual records that event.
     */
    public MatchedDataElement findMatchingElement(GenealogyElement individualEventsToSearch, boolean deepSearch) throws Exception {
        IndividualEvents events = (IndividualEvents)individualEventsToSearch;
        MatchedDataElement result = new MatchedDataElement(events, myTree, 0, 0);
        // Categories run in alphabetical order of getter name. deepSearch is passed through
        // unchanged to every comparison.
        compareVectors(events.getAdoption(),getAdoption(),deepSearch,result);
        compareVectors(events.getAdultChristening(),getAdultChristening(),deepSearch,result);
        compareVectors(events.getBarMitzvah(),getBarMitzvah(),deepSearch,result);
        compareVectors(events.getBasMitzvah(),getBasMitzvah(),deepSearch,result);
        compareVectors(events.getBatism(),getBatism(),deepSearch,result);
        compareVectors(events.getBirth(),getBirth(),deepSearch,result);
        compareVectors(events.getBlessing(),getBlessing(),deepSearch,result);
        compareVectors(events.getBurial(),getBurial(),deepSearch,result);
        compareVectors(events.getCensus(),getCensus(),deepSearch,result);
        compareVectors(events.getChristening(),getChristening(),deepSearch,result);
        compareVectors(events.getConfirmation(),getConfirmation(),deepSearch,result);
        compareVectors(events.getCremation(),getCremation(),deepSearch,result);
        compareVectors(events.getDeath(),getDeath(),deepSearch,result);
        compareVectors(events.getEmigration(),getEmigration(),deepSearch,result);
        compareVectors(events.getFirstCommunion(),getFirstCommunion(),deepSearch,result);
        compareVectors(events.getGeneralEvent(),getGeneralEvent(),deepSearch,result);
        compareVectors(events.getGraduation(),getGraduation(),deepSearch,result);
        compareVectors(events.getImmigration(),getImmigration(),deepSearch,result);
        compareVectors(events.getNaturalization(),getNaturalization(),deepSearch,result);
        compareVectors(events.getOrdination(),getOrdination(),deepSearch,result);
        compareVectors(events.getProbate(),getProbate(),deepSearch,result);
        compareVectors(events.getRetirement(),getRetirement(),deepSearch,result);
        compareVectors(events.getWill(),getWill(),deepSearch,result);
        return result;
    }



    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result) throws Exception {

        // Paired with restoreRecursionLevel at the end of the method.
        initRecursionLevel();

        // Panels for all categories are collected in a separate GenealogyViewPanels with the same
        // maximum nest level first, so the header decision can know whether any event has data.
        GenealogyViewPanels intermediateResult = new GenealogyViewPanels(result.getMaxNestLevel());
        
        intermediateResult.addViewPanels(getAdoption(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getAdultChristening(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getBarMitzvah(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getBasMitzvah(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getBatism(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getBirth(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getBlessing(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getBurial(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getCensus(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getChristening(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getConfirmation(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getCremation(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getDeath(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getEmigration(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getFirstCommunion(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getGeneralEvent(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getGraduation(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getImmigration(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getNaturalization(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getOrdination(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getProbate(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getRetirement(),nestLevel,showEmptyPanels);
        intermediateResult.addViewPanels(getWill(),nestLevel,showEmptyPanels);     

        // empty stays true unless some view's data object has a JDOM element. Views with no data
        // object, or whose object has no element, don't count. One such view is enough, hence the
        // break.
        boolean empty=true;
        for (int i=0;i<intermediateResult.size();i++)
        {
                GenealogyDataObject gdo=intermediateResult.getGenealogyView(i).getGenealogyDataObject();
                if(gdo!=null && gdo.getElement()!=null)
                {
                    empty=false; //has at least 1 event
                    break;
                }
        }
	

        
         // addRecursiveViewPanels receives the empty flag. When it returns true, the collected
         // event panels are still appended before returning.
         if(result.addRecursiveViewPanels(this, nestLevel, stop, empty,false,false))
	{
           result.addViewPanels(intermediateResult, nestLevel);
	   return;
	}


        // Otherwise the same panels are appended at the same nestLevel, which this method does not
        // raise.
        result.addViewPanels(intermediateResult,nestLevel);


	restoreRecursionLevel();
	
    }

    /**
     * With no element, returns a new IndividualEvents under parent with no element of its own.
     * Otherwise the JDOM element is deep-copied, since JDOM's Element.clone copies its children,
     * and attached under parent's element, which must then exist. The copy is wrapped with
     * parent's tree.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        if (element==null)
           return new IndividualEvents(parent, parent.myTree);

        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        return new IndividualEvents(newElement, parent, parent.myTree);
    }

    /**
     * Accepts and ignores any value.
     */
    public void setValue(String value) {

    }

    /**
     * Returns the static counter, which is the same for every IndividualEvents.
     */
    public int getClassRecursionLevel()
    {
            return classRecursionLevel;
    }

    public void setClassRecursionLevel(int i)
    {
            classRecursionLevel=i;
    }

}
