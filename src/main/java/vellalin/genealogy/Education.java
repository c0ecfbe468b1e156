/*
 * Represents an education entry tagged EDUC whose value is read through getAttributeValue. Both
 * constructors call setEventMayOrMayNotHappen(false), the element constructor only after init has
 * received the tag and label. findMatchingElement takes the superclass match result and adds a
 * comparison of the two values with no preference check. clone copies a given element into the
 * parent's element.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Education  extends GenealogyDataElement_With_Events {
    
    public static String name = "EDUC";
    private static String label = "Education"; //label is for user interface;
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon = null;
    
    
    public Education (GenealogyDataElement parent, FamTree atree) throws Exception {
        super (null, parent, atree);
        setEventMayOrMayNotHappen(false);
    }
    
    public Education (Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
        super (element, parent, atree);
        init (element, getJDOMName(), getLabel());
        setEventMayOrMayNotHappen(false);
    }
    
    
    
    ImageIcon getMyTypeIcon () {return myTypeIcon; }
    
    protected void setMyTypeIcon (ImageIcon anIcon) { myTypeIcon = anIcon; }
    
    
    
    public String getLabel() {return label;}
    public String getJDOMName() {return name;}
    
    
    /**
     * A new wrapper on every call, built from this class's tag and label with true as the last
     * argument.
     */
    public GenealogyDataElement_Text getAttributeValue() {
        GenealogyDataElement_Text value = new GenealogyDataElement_Text (this, getJDOMName(), getLabel(), true);
        return value;
    }
    
    
    public MatchedDataElement findMatchingElement (GenealogyElement educationToSearch , boolean deepSearch) throws Exception {
        // The cast comes first, so a non-Education candidate throws before any superclass matching
        // runs.
        Education education = (Education) educationToSearch;
        MatchedDataElement result = super.findMatchingElement (educationToSearch, deepSearch);
        
        // Runs whatever the merge preferences say, adding to the differences the superclass
        // already collected.
        compareElementsText (education.getAttributeValue(), getAttributeValue(), result);
        
         return result;
    }
    
    
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        if (element == null) {
           return  new Education (parent, parent.myTree);
        }
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        return new Education (newElement, parent, parent.myTree);
    }
    
    
    
    public void setValue(String value) {
    }
    
    public int getClassRecursionLevel() {return classRecursionLevel;}
    public void setClassRecursionLevel(int level) {  classRecursionLevel = level;}
    
    
}
