/*
 * Builds the alias list of the parent element from its ALIA children. init makes two passes over
 * them: the first pairs each reference with the Individual it points at, the second wraps each
 * plain-text child as an Alias. A pass that finds nothing adds one empty placeholder, so init
 * always adds at least two entries, references before text aliases. fetchViewPanels puts a
 * container label first and the entries one level deeper.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class AliasVector extends GenealogyDataVector {

    /**
     * Display name returned by getName, while label below holds the tag returned by getJDOMLabel;
     * the roles are the reverse of the name and label fields in the element classes.
     */
    private static String name = "Aliases";
    static ImageIcon myTypeIcon;
    public String label = "ALIA";    


    public AliasVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
	super(parent, myTree);
	init();
    }

     ImageIcon getMyTypeIcon() {
	// Loads the icon through ImageHelper on first call and caches it in the static field shared by
	// all instances.
	if (myTypeIcon != null)
	    return myTypeIcon;
	myTypeIcon = ImageHelper.getImageIconFor(this);
	return myTypeIcon;
    }


    protected void setMyTypeIcon(ImageIcon anIcon) {
	myTypeIcon = anIcon;
    }

    private void init() throws Exception {
        Element link;
        GeneIterator it = new GeneIterator(getMyParentElement(), getJDOMLabel() );

        int refCount = 0;
        int count = 0;
        while ((link = (Element) it.next()) != null) {
            // Only reference children count here; refCount numbers them 0, 1, 2 in document order
            // and becomes each AliasReference's item number.
            if ((FamTree.isReference(link))) {
                AliasReference referer = new AliasReference(refCount, link, getParent(), getMyTree());
                Element alias = getMyTree().getReference(link);
                Individual referee = new Individual(alias, referer, getMyTree());
                GenealogyTreeElement gte = new GenealogyTreeElement(referer, getJDOMLabel(), referee, Individual.name);
                addGenealogyTreeElement(gte);
		refCount++;
            }
	}
	if (refCount == 0) {
            AliasReference referer = new AliasReference(getParent(), getMyTree());
            Individual referee = new Individual(referer, getMyTree());
            GenealogyTreeElement gte = new GenealogyTreeElement(referer, getJDOMLabel(), referee, Individual.name);
            addGenealogyTreeElement(gte);
	}
	// Handle non-reference elements.
	it = new GeneIterator(getMyParentElement(), getJDOMLabel());
        while ((link = (Element) it.next()) != null) {
            if (!(FamTree.isReference(link))) {
		Alias anAlias = new Alias(count, link,getParent(), getMyTree());
                GenealogyTreeElement gte = new GenealogyTreeElement(anAlias, Alias.name);
                addGenealogyTreeElement(gte);
		count++;
            }
	}
	if (count == 0){ 
            Alias anAlias = new Alias(getParent(), getMyTree());
            GenealogyTreeElement gte = new GenealogyTreeElement(anAlias, Alias.name);
            addGenealogyTreeElement(gte);		
	}
    }
    
    public static AliasVector getAliases(GenealogyDataElement parent, FamTree myTree) throws Exception {
	AliasVector result = new AliasVector(parent, myTree);
	return result;
    }
    
    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result)
    throws Exception {
        GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
        myPanel.addLabel(getName(),this);
        result.add(myPanel);
        nestLevel++;
        reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
    }
    
    public String getName() {
        return name;
    }
    
    public String getJDOMLabel(){
        return label;
    }

    public String toString(){
        // For example size 3 gives "This individual has 3 known aliases"; an empty vector returns
        // at once with "0 known alias".
        String retval = "This individual has ";
        if (isEmpty()) {
            return(retval+"0 known alias");
        } else if (size() == 1){ 
            retval += "1 known alias";
        } else {
            retval +=size()+" known aliases";
        }

        return retval;
    }
    
    /**
     * The new vector runs init against the target's own element before the inherited clone fills
     * it; any exception is printed and null is returned.
     */
    public GenealogyDataVector clone(GenealogyDataElement targetParent){
        try {
            AliasVector newVector = new AliasVector(targetParent, targetParent.getMyTree());
        	return clone(targetParent, newVector);
        
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        }
    }

}
