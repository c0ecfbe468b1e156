/*
 * Models an identity number record under the tag "IDNO", built on the event-capable base class.
 * Its value is read as the element's own text through a GenealogyDataElement_Text with the same
 * tag and label. Matching starts from the inherited event match and then adds a comparison of that
 * text. Both constructors clear the may-or-may-not-happen flag after the superclass setup. The
 * recursion level is a static, so it is shared by every IdentityNumber instance.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;

import org.jdom.Element;

public class IdentityNumber extends GenealogyDataElement_With_Events {
	static public String name = "IDNO"; 

	private static String label = "IdentityNumber";
	
	// Level of recursion for this class
	private static int classRecursionLevel = 0;
		
	static ImageIcon myTypeIcon;

    public IdentityNumber(GenealogyDataElement parent, FamTree atree) throws Exception {
		super(null, parent, atree);
		// Set after super so that the flag holds for blank instances as well.
		this.setEventMayOrMayNotHappen(false);
    }
    
    public IdentityNumber (Element element, GenealogyDataElement parent, FamTree atree) throws Exception {
		super(element, parent, atree);
		init(element, getJDOMName(), getLabel());
		// Repeated after init so the flag holds for instances loaded from an element too.
		this.setEventMayOrMayNotHappen(false);
    }

    ImageIcon getMyTypeIcon() {
    	return IdentityNumber.myTypeIcon;
    }
        
    protected void setMyTypeIcon(ImageIcon anIcon) {
    	IdentityNumber.myTypeIcon = anIcon;
    }
    
    public String getLabel() {
    	return IdentityNumber.label;
    }

    public String getJDOMName() {
    	return name;
    }

    /**
     * Builds a new wrapper on each call that reads this element's own text; it passes the flag
     * true, whereas HusbandAge.getAge passes false.
     */
    public GenealogyDataElement_Text getAttributeValue() {
		GenealogyDataElement_Text value = 
			new GenealogyDataElement_Text(this, getJDOMName(), getLabel(), true);
    	return(value);
    }
    
	public MatchedDataElement findMatchingElement(GenealogyElement idNumToSearch, boolean deepSearch) throws Exception {
		IdentityNumber identyNumber = (IdentityNumber)idNumToSearch;
		// The inherited event comparison seeds the result, and the text comparison adds to it; a
		// MatchFailed is not caught here and propagates to the caller.
		MatchedDataElement result = super.findMatchingElement (identyNumber, deepSearch);
								
		compareElementsText (
		    identyNumber.getAttributeValue(), 
		    this.getAttributeValue(), 
			result);
								
		return result;
	}	
	
	/**
	 * A null element gives a blank record; otherwise the subtree is deep-copied and attached under
	 * the parent's element.
	 */
	public GenealogyElement clone (Element element, GenealogyDataElement parent) throws Exception {
		if (element == null) {
			return (new IdentityNumber (parent, parent.myTree));
		}
		
	    Element newElement = (Element)element.clone();
	    parent.getElement().addContent(newElement);
	    return(new IdentityNumber(newElement, parent, parent.myTree));
	}

	public void setValue (String value) {
	//TODO: Implement this
    }
	
    public int getClassRecursionLevel() {
		return IdentityNumber.classRecursionLevel;
	}

	public void setClassRecursionLevel(int i) {
		IdentityNumber.classRecursionLevel = i;

	}
}
