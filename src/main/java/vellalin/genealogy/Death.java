/*
 * Represents a death event as a JDOM element tagged DEAT, inheriting event behaviour from
 * GenealogyDataElement_With_Events. Only the element constructor calls init with the tag and
 * label. clone either builds an element-less Death or copies the given element into the parent's
 * element and wraps the copy.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Death extends GenealogyDataElement_With_Events {
    
    public static String name="DEAT";
    private static String label = "Death";
    /**
     * Static, shared by all Death instances.
     */
    private static int classRecursionLevel = 0;
    static ImageIcon myTypeIcon = null;
    
    public Death (GenealogyDataElement parent, FamTree atree) throws Exception {
        super (null, parent, atree);
    }
    
    public Death (Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
         super(element, parent, atree);
         init (element, getJDOMName(), getLabel());
    }
    
    
    
    ImageIcon getMyTypeIcon () {return myTypeIcon; }
    
    protected void setMyTypeIcon (ImageIcon anIcon) { myTypeIcon = anIcon; }
    
    
    
      public String getJDOMName() {return name;}
      public String getLabel() {return label;}
      
      
      /**
       * parent is dereferenced on both paths, so it must not be null.
       */
      public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        if (element == null) {
             return new Death (parent, parent.myTree);
        }
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        return new Death (newElement, parent, parent.myTree);

    }
      
      
    /**
     * Calls are ignored for this type.
     */
    public void setValue(String value) {
    }
    
    public int getClassRecursionLevel() {return classRecursionLevel;}
    
    public void setClassRecursionLevel(int level) {  classRecursionLevel = level;}
      
}
