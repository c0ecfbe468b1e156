/*
 * Represents an engagement event tagged ENGA, marked as a family event by both constructors. The
 * element constructor sets familyEvent before calling init with the tag and label.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Engagement extends GenealogyDataElement_With_Events {
    
    public static String name="ENGA";
    private static String label = "Engagement";
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon = null;
    
    
    public Engagement (GenealogyDataElement parent, FamTree atree) throws Exception {
        super (null, parent, atree);
        // Set in this constructor too, so instances that clone builds from a null element are
        // family events as well.
        familyEvent=true;
    }
    
    public Engagement ( Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
        super (element, parent, atree);
        familyEvent=true;
        init (element, getJDOMName(), getLabel());
    }
    
    
    ImageIcon getMyTypeIcon () {return myTypeIcon; }
    
    protected void setMyTypeIcon (ImageIcon anIcon) { myTypeIcon = anIcon; }
    
    public String getLabel() {return label;}
    public String getJDOMName() {return name;}
    
    /**
     * With an element, a copy is appended to the parent's element and wrapped; without one, an
     * element-less Engagement is returned. parent must not be null on either path.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        if (element == null) {
            return  new Engagement (parent, parent.myTree);
        }
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        return new Engagement (newElement, parent, parent.myTree);

    }
    
    
    public void setValue(String value) {
    }
    
    public int getClassRecursionLevel() {return classRecursionLevel;}
    public void setClassRecursionLevel(int level) {  classRecursionLevel = level;}
}
