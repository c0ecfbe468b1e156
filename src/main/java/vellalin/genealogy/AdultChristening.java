/*
 * Represents an adult christening event under the CHRA tag; its content comes from
 * GenealogyDataElement_With_Events, and this class supplies only its tag, label, static icon and
 * recursion level shared by all instances, and cloning.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class AdultChristening extends GenealogyDataElement_With_Events {
    public static String name = "CHRA";
    private static String label = "AdultChristening";
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon;
    
    public AdultChristening(GenealogyDataElement parent, FamTree atree) throws Exception {
        super(null, parent, atree);
    }
    
    public AdultChristening(Element chra, GenealogyDataElement parent, FamTree atree) throws Exception {
        super(chra, parent, atree);
        init(chra, getJDOMName(), getLabel());
    }
    
    ImageIcon getMyTypeIcon() {
        return myTypeIcon;
    }
    
    protected void setMyTypeIcon(ImageIcon anIcon) {
        myTypeIcon = anIcon;
    }
    
    public String getLabel() {
        return label;
    }
    
    public String getJDOMName() {
        return name;
    }
    
    /**
     * With no element this gives an empty AdultChristening; otherwise the element's deep copy is
     * appended to the parent's element and wrapped, leaving the source element unchanged.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        if (element == null)
            return new AdultChristening(parent, parent.myTree);
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        return new AdultChristening(newElement, parent, parent.myTree);
    }
    
    public void setValue(String value) {
    }
    
    public int getClassRecursionLevel() {
        return classRecursionLevel;
    }
    public void setClassRecursionLevel(int i) {
        classRecursionLevel = i;
    }
}
