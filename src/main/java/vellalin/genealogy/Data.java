/*
 * Wraps a JDOM element tagged DATA as a source-data node with a recording date and attached text.
 * Only the element constructor calls init, passing the tag and label. findMatchingElement compares
 * a candidate's date and text with this one's, each only when its merge preference is on.
 * fetchViewPanels emits a header panel, then date, text and extension panels one level deeper,
 * between initRecursionLevel and restoreRecursionLevel calls that use the class-wide recursion
 * counter.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

public class Data extends GenealogyDataElement {
    
    public static String name = "DATA";
    private static String label = "Source Data";
    /**
     * Static, so one counter is shared by every Data instance and read or written through
     * getClassRecursionLevel and setClassRecursionLevel.
     */
    private static int classRecursionLevel = 0;
    /**
     * One icon for the whole class: setMyTypeIcon on any instance changes it for all.
     */
    static ImageIcon myTypeIcon = null;
    
    
    public Data (GenealogyDataElement parent, FamTree aTree) {
        super (null, parent, aTree);
    }
    
    public Data ( Element element, GenealogyDataElement parent, FamTree aTree) throws Exception {
        super (element, parent, aTree);
        init (element, getJDOMName(), getLabel());
    }
    
    
    ImageIcon getMyTypeIcon () {return myTypeIcon; }
    
    protected void setMyTypeIcon (ImageIcon anIcon) { myTypeIcon = anIcon; }
    
    
    
    
    /**
     * A new wrapper is built on each call, so callers get a distinct object every time.
     */
    public GenealogyDataElement_Text getRecordingDate() throws Exception {
        String name="DATE";
        String label="Recording Date";
        return new GenealogyDataElement_Text(this, name, label, false);
    }
    
    
    public TextVector getText() throws Exception {
        return (TextVector.getText(this, myTree));
    }
    
    
    public String getLabel() {
        return label;
    }
    
    public String getJDOMName() {
        return name;
    }
    
    
    
    
    public MatchedDataElement findMatchingElement (GenealogyElement sourceDataToSearch , boolean deepSearch) throws MatchFailed, Exception {
        
        // Throws ClassCastException if the candidate is not a Data.
        Data sourceData = (Data) sourceDataToSearch;
        MatchedDataElement result = new MatchedDataElement (sourceData, myTree, 0, 0);
        
        // With both preferences off, the result comes back holding only its starting values.
        if  (Merge.getPreferenceManager().isCompareDates()==true) {
            compareElementsText (sourceData.getRecordingDate(), getRecordingDate(), result);
        }
        if  (Merge.getPreferenceManager().isCompareText()==true) {
            compareVectors (sourceData.getText(), getText(), deepSearch, result);
        }
        return result;
    }
    
    
     public void fetchViewPanels (int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result) throws Exception {
         initRecursionLevel();
         
         GenealogyTreeElement treeElement = new GenealogyTreeElement(this, getJDOMName());
         // When addRecursiveViewPanels reports true, no panels for this element are added here.
         if (result.addRecursiveViewPanels (treeElement, nestLevel, stop, false,  true, showEmptyPanels  )) return;
         GenealogyViewElement myPanel = new GenealogyViewElement (treeElement, nestLevel, false, true,  false  , false );
         myPanel.addLabel(  "Source Data", this);
         result.add(myPanel);
         
         ++nestLevel;
         
         GenealogyViewElement_Text date =  new GenealogyViewElement_Text (getRecordingDate(), nestLevel);
         date.addLabel("Recording Date");
         result.add( date);
         
         getText().fetchViewPanels (nestLevel, false, showEmptyPanels, result);
         
         
         result.addViewPanels ( getProprietaryExtensions(), nestLevel, showEmptyPanels);
         
         restoreRecursionLevel();
    }
    
    
    /**
     * parent must be non-null on both paths because its tree is read; a given element is copied
     * and the copy appended to the parent's element before wrapping.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        
        if (element == null) {
            return  new Data(parent, parent.myTree);
        }
        Element newElement = (Element) element.clone();
       parent.getElement().addContent(newElement);
       return new Data(newElement, parent, parent.myTree);
    }
    
    
    
    public void setValue(String value) {
    }
    
    public int getClassRecursionLevel() {return classRecursionLevel;}
    
    public void setClassRecursionLevel(int level) {  classRecursionLevel = level;}
}
