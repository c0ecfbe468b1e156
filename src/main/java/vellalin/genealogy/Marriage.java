/*
 * Represents a marriage as a family event, optionally backed by a JDOM element tagged MARR. The
 * element constructor sets the family flag before calling init, and clone deep-copies a source
 * element into the parent's element before wrapping the copy.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Marriage extends GenealogyDataElement_With_Events {
    public static String  name  = "MARR"; // identifier used in JDOM tree tags
    private static String label = "Marriage";
    /**
     * Static, so one recursion level is shared by every Marriage instance.
     */
    private static int classRecursionLevel = 0;

    
    /**
     * Stays null until setMyTypeIcon is called; getMyTypeIcon does no lazy loading.
     */
    static ImageIcon myTypeIcon;
	
	/**
	 * Creates a marriage without a backing JDOM element.
	 * 
	 * @param parent
	 * @param atree
	 */
	public Marriage(GenealogyDataElement parent, FamTree atree)  throws Exception {
		super(null, parent, atree);
		this.familyEvent = true;	
	}
	
	
	public Marriage(org.jdom.Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		super(element, parent, atree);
		this.familyEvent = true;
		this.init(element, getJDOMName(), getLabel());
	}
	
	
	ImageIcon getMyTypeIcon() { return myTypeIcon; }

	protected void setMyTypeIcon(ImageIcon anIcon)  { myTypeIcon = anIcon; }

	
	public String getLabel() { return label ; }
	
	
	public String getJDOMName() { return name; }


	public GenealogyElement clone(Element element, GenealogyDataElement parent) throws Exception { 
		// A null source yields a marriage with no backing element, and nothing is added to the
		// parent.
		if (element == null) return new Marriage(parent, parent.myTree);
		Element newElement = (Element)element.clone();
		parent.getElement().addContent(newElement);
		return new Marriage(newElement, parent, parent.myTree); 
	}


	@Override
	public void setValue(String value) {
		
	}


	@Override
	public int getClassRecursionLevel() {
		return classRecursionLevel;
	}


	@Override
	public void setClassRecursionLevel(int i) {
		classRecursionLevel = i;
		
	}


}
