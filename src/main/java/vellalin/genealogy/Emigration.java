/*
 * Represents an emigration event as a JDOM element tagged EMIG, relying on
 * GenealogyDataElement_With_Events for its event behaviour. It does not set familyEvent, and only
 * the element constructor calls init with the tag and label.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Emigration extends GenealogyDataElement_With_Events {
    
    public static String name = "EMIG";
    private static String label = "Emigration";
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon = null;
    
    public Emigration (GenealogyDataElement parent, FamTree atree) throws Exception {
        super (null, parent, atree );
    }
    
    public Emigration (Element element, GenealogyDataElement parent, FamTree atree) throws Exception  {
        super (element, parent, atree );
        init (element, getJDOMName(), getLabel());
    }
    
    
    ImageIcon getMyTypeIcon () {return myTypeIcon; }
    
    protected void setMyTypeIcon (ImageIcon anIcon) { myTypeIcon = anIcon; }
    
    public String getLabel() {return label;}
    public String getJDOMName() {return name;}
    
    
    /**
     * A null element gives an Emigration with no element; otherwise a copy of the element is
     * appended to the parent's element and wrapped, so parent must not be null.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        if (element == null) {
           return  new Emigration (parent, parent.myTree);
        }
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        return new Emigration (newElement, parent, parent.myTree);
    }
    
    
    public void setValue(String value) {
    }
    
    public int getClassRecursionLevel() {return classRecursionLevel;}
    public void setClassRecursionLevel(int level) {  classRecursionLevel = level;}
}
