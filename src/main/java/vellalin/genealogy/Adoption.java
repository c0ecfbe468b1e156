/*
 * Represents an adoption event, taking its general event data from
 * GenealogyDataElement_With_Events. It adds the adopting family, read from a FAMC child, and the
 * adopting parent, read from an ADOP child of that family. Matching starts from the inherited
 * event result and then compares the family and the adopting parent. Viewing adds a label panel,
 * then one level deeper the family, the adopting parent, the general events and the proprietary
 * extensions, in that order.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Adoption extends GenealogyDataElement_With_Events {
    public static String name = "ADOP";
    private static String label = "Adoption";
    private static int classRecursionLevel = 0;
    protected static ImageIcon myTypeIcon;
    
    public Adoption(GenealogyDataElement parent, FamTree atree) throws Exception {
        super(null, parent, atree);
    }
    
    public Adoption(Element ad, GenealogyDataElement parent, FamTree atree) throws Exception {
        super(ad, parent, atree);
        init(ad, getJDOMName(), getLabel());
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
     * Wraps the FAMC child as a Family when present, and otherwise builds an empty Family under
     * this adoption, so callers always get a tree element keyed by FAMC. Either way the family's
     * complete view is switched off.
     */
    public GenealogyTreeElement getMyParentsFamily() throws Exception {
        String label = "FAMC";
        Element family = findElement(label);
        GenealogyTreeElement result = null;
        Family adoptionFamily = null;
        
        if (family != null){
            adoptionFamily = new Family(family, this, myTree);
        }
        else{
            adoptionFamily = new Family(this, myTree);
        }
        
        adoptionFamily.setCompleteView(false);
        result = new GenealogyTreeElement(adoptionFamily, label);
        return result;
    }
    
    /**
     * Reads ADOP from inside the FAMC family, not from this adoption; without FAMC it falls back
     * to an empty Family so the returned text wrapper still has a parent.
     */
    public GenealogyDataElement_Text getAdoptedByWhichParent() throws Exception {
        String name = "FAMC";
        String name1 = "ADOP";
        String label = "Adopted By Parent";
        Family myAdoptedFamily;
        Element family = findElement(name);
        if (family!=null){
            myAdoptedFamily = new Family(family, this, myTree);
            return new GenealogyDataElement_Text(myAdoptedFamily, name1, label, false);
        }
        myAdoptedFamily = new Family(this, myTree);
        return new GenealogyDataElement_Text(myAdoptedFamily, name1, label, false);
    }
    
    public MatchedDataElement findMatchingElement(GenealogyElement adoptionToSearch, boolean deepSearch)
    throws Exception {
        Adoption adoption = (Adoption) adoptionToSearch;
        // Begins with the superclass's event comparison and adds to that same result.
        MatchedDataElement result = super.findMatchingElement(adoption, deepSearch);
        try {
            GenealogyDataElement.compareElements (adoption.getMyParentsFamily(), getMyParentsFamily(), deepSearch, result);
            GenealogyDataElement.compareElementsText(adoption.getAdoptedByWhichParent(), getAdoptedByWhichParent(), result);
        }
        catch (MatchFailed e) {}
        return result;
    }
    
    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showRefedRecords, GenealogyViewPanels result)
    throws Exception {
        initRecursionLevel();
        GenealogyTreeElement  treeElement = new GenealogyTreeElement(this, getJDOMName());
        if (result.addRecursiveViewPanels(treeElement,nestLevel,stop, false, true, showEmptyPanels))
            return;
        GenealogyViewElement myPanel =new GenealogyViewElement(treeElement, nestLevel, false, true, false, true);
        myPanel.addLabel(getLabel(),this);
        result.add(myPanel);
        nestLevel++;
        // The family goes in as panels of its own, while the adopting parent is a single text
        // panel at the same level.
        result.addViewPanels(getMyParentsFamily(), nestLevel, showEmptyPanels);
        result.addViewPanel(getAdoptedByWhichParent(), nestLevel);
        fetchViewPanelsForGeneralEvents(nestLevel, result, showEmptyPanels);
        result.addViewPanels(getProprietaryExtensions(), nestLevel, showEmptyPanels);
        restoreRecursionLevel();
    }
    
    /**
     * A null element gives an empty Adoption; otherwise a deep copy of the element is appended to
     * the parent's element and wrapped.
     */
    public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception {
        if (element == null)
            return new Adoption(parent, parent.myTree);
        Element newElement = (Element) element.clone();
        parent.getElement().addContent(newElement);
        return new Adoption(newElement, parent, parent.myTree);
    }
    
    public void setValue(String value) {
    }
    
    public int getClassRecursionLevel() {
        return classRecursionLevel;
    }
    public void setClassRecursionLevel(int i) {
        classRecursionLevel = i;
    }
    
    public String toString(){
        return getLabel();
    }
}
