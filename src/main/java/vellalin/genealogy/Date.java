/*
 * Wraps a JDOM element tagged DATE as a date node with a date value and a TIME part. Both
 * constructors pass through to the superclass, and only the element one calls init.
 * findMatchingElement compares date and time under separate merge preferences, fetchViewPanels
 * shows a header with date and time panels below it, and toString joins the two values for
 * display.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class  Date extends GenealogyDataElement {
    
    public static String name = "DATE";
    private static String label = "Date";
    /**
     * Shared by every Date instance because it is static.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon = null;
    
    
    public Date (GenealogyDataElement parent, FamTree aTree) {
        super (null, parent, aTree);
    }
    
    
    public Date ( Element element, GenealogyDataElement parent, FamTree aTree) throws Exception {
        super (element, parent, aTree);
        init (element, getJDOMName(), getLabel());
   }
    
    ImageIcon getMyTypeIcon () {return myTypeIcon; }
    
    protected void setMyTypeIcon (ImageIcon anIcon) { myTypeIcon = anIcon; }
    
    
    /**
     * A fresh wrapper on each call, using TIME and false as the last argument, where getDate uses
     * this class's own tag and true.
     */
    public GenealogyDataElement_Text getTime () {
        String name="TIME";
        String label="Time";
        return new GenealogyDataElement_Text(this, name, label, false);
    }
    
    
    
    public String getLabel() {
        return label;
    }
    
    public String getJDOMName() {
        return name;
    }
    
    
    
    
    public void fetchViewPanels (int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result) throws Exception {
        initRecursionLevel();
        
        GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
        if (result.addRecursiveViewPanels (treeElement, nestLevel, stop, false,  true, showEmptyPanels  )) return;
        GenealogyViewElement myPanel  = new GenealogyViewElement (treeElement, nestLevel, false, true,  false  , false );
        myPanel.addLabel (getLabel(), this);
        result.add(myPanel);
        
        ++nestLevel;
        
        GenealogyViewElement_Text myDate =  new GenealogyViewElement_Text (getDate(), nestLevel);
        myDate.addLabel("Date");
        result.add(myDate );
        
        GenealogyViewElement_Text myTime =  new GenealogyViewElement_Text (getTime(), nestLevel);
        myTime.addLabel("Time");
        result.add(myTime);
        
        
        result.addViewPanels ( getProprietaryExtensions(), nestLevel, showEmptyPanels);
        
         restoreRecursionLevel();
    }
    
    
    public MatchedDataElement findMatchingElement (GenealogyElement dateToSearch , boolean deepSearch) throws MatchFailed, Exception {
        // A non-Date candidate makes this cast throw ClassCastException.
        Date myDate = (Date) dateToSearch;

        MatchedDataElement result = new MatchedDataElement (myDate, myTree, 0, 0);
        if ( Merge.getPreferenceManager().isCompareDates()==true) {
            compareElementsText (myDate.getDate(), getDate(), result);
        }
        // Times have their own preference, so dates can be compared while times are ignored, or
        // the reverse.
        if (Merge.getPreferenceManager().isCompareTimes()==true) {
            compareElementsText (myDate.getTime(), getTime(), result);
        }
        return result;
    }
    
    
    /**
     * Built from getJDOMName() and getLabel(), so it follows whatever tag and label this class
     * reports.
     */
    public GenealogyDataElement_Text getDate() {
        GenealogyDataElement_Text date = new GenealogyDataElement_Text(this, getJDOMName(), getLabel() , true);
        return date;
    }
    
    
    
    
    
    public String toString () {
        String retval="";
        // Without a backing element the plain label Date is returned rather than empty text.
        if (getElement()==null)  return  label;
        // Date value first, then time, each added through appendWithSpace; any exception while
        // reading either falls back to the superclass text.
        try {
            retval = appendWithSpace  (retval, getDate().getValueForALabel(this));
            retval = appendWithSpace  (retval, getTime().getValueForALabel(this));
        }
        catch ( Exception e) {
            return super.toString();
        }
        return retval;
    }
    
    
    /**
     * A null element yields a Date without element; otherwise the cloned copy is appended to
     * parent's element, so the new node lives inside the parent's JDOM tree. parent must not be
     * null.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        if (element == null) {
             return new Date (parent, parent.myTree);
        }
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        return new Date (newElement, parent, parent.myTree);
    }
    
    
    public void setValue(String value) {
    }
    
    
    public int getClassRecursionLevel() {return classRecursionLevel;}
    
    public void setClassRecursionLevel(int level) {  classRecursionLevel = level;}
    
    
}
