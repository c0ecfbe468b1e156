/*
 * Models an immigration event record under the tag "IMMI". All event behaviour comes from
 * GenealogyDataElement_With_Events. This class adds only its tag, label, shared icon, static
 * recursion level, a clone that copies the JDOM subtree, and a setValue that does nothing.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class Immigration extends GenealogyDataElement_With_Events {
	static public String name = "IMMI"; 

	private static String label = "Immigration";
	
	// Level of recursion for this class
	private static int classRecursionLevel = 0;
	
	static ImageIcon myTypeIcon;

    /**
     * A blank record with no element, as returned by clone when it is given a null element.
     */
    public Immigration(GenealogyDataElement parent, FamTree atree) throws Exception {
	super(null, parent, atree);
    }

    public Immigration (Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		// The element goes to super first, then init binds it to the "IMMI" tag and label.
		super(element, parent, atree);
		init(element, getJDOMName(), getLabel());	
    }
    
    ImageIcon getMyTypeIcon() {
    	return Immigration.myTypeIcon;
    }
    
    protected void setMyTypeIcon(ImageIcon anIcon) {
    	Immigration.myTypeIcon = anIcon;
    }
    
    public String getLabel() {
    	return Immigration.label;
    }

    public String getJDOMName() {
    	return name;
    }
    
	/**
	 * The copied subtree is attached under the parent's element before it is wrapped, so the copy
	 * becomes part of the parent's document.
	 */
	public GenealogyElement clone (Element element, GenealogyDataElement parent) throws Exception {
		if (element == null) {
			return (new Immigration (parent, parent.myTree));
		}
		
	    Element newElement = (Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return(new Immigration(newElement, parent, parent.myTree));
	}
	
	public void setValue (String value) {
	//TODO: Implement this
    }
	
    /**
     * Static, so one level is shared by every Immigration instance.
     */
    public int getClassRecursionLevel() {
		return Immigration.classRecursionLevel;
	}

	public void setClassRecursionLevel(int i) {
		Immigration.classRecursionLevel = i;

	}
}
