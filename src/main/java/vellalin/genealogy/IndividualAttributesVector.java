/*
 * Builds the ordered list of an individual's attribute records, either for all twelve tags in
 * labels or for one chosen tag, from the parent's JDOM element, and presents that list for display
 * and copying. Construction runs init, which walks the matching child elements, resolves
 * references through the FamTree and wraps each one in a typed attribute object inside a
 * GenealogyTreeElement. fetchViewPanels either sums up a single-tag vector with a count line or
 * hands the full list to IndividualAttributes. The type icon is a static field shared by every
 * instance. clone rebuilds a vector of the same kind under another parent before the superclass
 * copies the entries.
 */
package vellalin.genealogy;

import java.util.Vector;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class IndividualAttributesVector extends GenealogyDataVector  {

    /**
     * Tags searched by the two-argument constructor. Each tag also needs a matching branch in
     * init, or elements of that tag are dropped.
     */
    private static String [] labels = {"CAST", "DSCR", "EDUC", "IDNO", "NATI", "NCHI",
                                       "NMR", "OCCU", "PROP", "RELI", "SSN", "TITL"};

    private static String name="Individual Attributes";
    /**
     * Shared by all instances. It is filled lazily by getMyTypeIcon or replaced by setMyTypeIcon,
     * so a replacement changes the icon for every vector of this class.
     */
    static ImageIcon myTypeIcon; //maybe should instantiate this at beginning   


    public IndividualAttributesVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
        super(parent, myTree);
        init(labels);
    }

    /**
     * Builds a vector for one tag only, such as "OCCU". clone calls this with the JDOM name of the
     * first entry to recreate a single-tag vector under a new parent.
     */
    public IndividualAttributesVector(GenealogyDataElement parent, FamTree myTree, String aLabel) throws Exception {
          super(parent, myTree, true);
                String [] myLabels = new String[1];
                myLabels[0] = aLabel;
                init(myLabels);
    }

    /**
     * ImageHelper is asked only while no icon is cached; after that, calls from any instance
     * return the same object.
     */
    ImageIcon getMyTypeIcon() {
        if (myTypeIcon!=null) 
           return myTypeIcon;
        
        myTypeIcon = ImageHelper.getImageIconFor(this);

        return myTypeIcon;
    }

    protected void setMyTypeIcon(ImageIcon anIcon)
    {
      myTypeIcon=anIcon;
    }


    /**
     * The parameter hides the static labels field, so the single-tag constructor's one-element
     * array is what gets searched. Each built attribute gets the vector's parent as its owner, not
     * the vector itself, and entries keep the order the iterator returns.
     */
    private void init(String [] labels) throws Exception {
        FamTree myTree=getMyTree();
        GenealogyDataElement parent=getParent();
        GenealogyLabelIterator labelIt = new GenealogyLabelIterator(labels, getMyParentElement());
        Element attribute;
        while( (attribute=(Element)labelIt.next()) != null) {
           // A reference element is swapped for the record it points to, so the name tested below
           // is the name of the referenced element.
           if (FamTree.isReference(attribute))
               attribute =  myTree.getReference(attribute);
           // Names are compared without regard to case. An element that matches no branch adds
           // nothing, so the vector can hold fewer entries than the iterator yielded.
           String attributeName = attribute.getName();
           if(attributeName.equalsIgnoreCase     (     Cast.name     )) { Cast myuAttribute = new      Cast(attribute, parent, myTree);    GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, Cast.name); addGenealogyTreeElement(  gte);                   }
           else if (attributeName.equalsIgnoreCase(PhysicalDescription.name)) { PhysicalDescription myuAttribute = new PhysicalDescription(attribute, parent, myTree); GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, PhysicalDescription.name); addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(         Education.name)) {          Education myuAttribute = new          Education(attribute, parent, myTree);  GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, Education.name);          addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(    IdentityNumber.name)) {     IdentityNumber myuAttribute = new     IdentityNumber(attribute, parent, myTree);      GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, IdentityNumber.name);     addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(     Nationality.name)) {      Nationality myuAttribute = new      Nationality(attribute, parent, myTree);     GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, Nationality.name);    addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(  ChildrenCount.name)) {   ChildrenCount myuAttribute = new       ChildrenCount(attribute, parent, myTree);     GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, ChildrenCount.name);   addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase( MarriageCount.name)) { MarriageCount myuAttribute = new   MarriageCount(attribute, parent, myTree);        GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, MarriageCount.name);   addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(        Occupation.name)) {        Occupation myuAttribute = new         Occupation(attribute, parent, myTree);     GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, Occupation.name);         addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(          Property.name)) {          Property myuAttribute = new                           Property(attribute, parent, myTree);    GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, Property.name);       addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(          Religion.name)) {          Religion myuAttribute = new          Religion(attribute, parent, myTree);  GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, Religion.name);     addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(   SocialSecurity.name)) {   SocialSecurity myuAttribute = new    SocialSecurity(attribute, parent, myTree);   GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, SocialSecurity.name);  addGenealogyTreeElement(gte);}
           else if (attributeName.equalsIgnoreCase(      Title.name)) {     Title myuAttribute = new      Title(attribute, parent, myTree);              GenealogyTreeElement gte= new GenealogyTreeElement(myuAttribute, Title.name);      addGenealogyTreeElement(gte);

}
	}
    }

    /**
     * Static factory that gives the same result as the full-set constructor.
     */
    public static IndividualAttributesVector getIndividualAttributes(GenealogyDataElement parent, FamTree myTree) throws Exception {
        IndividualAttributesVector result = new IndividualAttributesVector(parent, myTree);
        return result;
    }

    public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result) throws Exception {

        // When addRecursiveViewPanels returns true it has already dealt with this vector, and
        // nothing more is added.
        if (result.addRecursiveViewPanels(this, nestLevel, stop)) {
            return;
        }

        if( isLimitedSet() ) {

           String plural="";
           int count=0;
           // Counts only entries backed by a JDOM element, unlike toString, which counts every
           // entry.
           for (int i=0; i<size(); i++) {
                GenealogyTreeElement attributes = getGenealogyTreeElement(i);
                Element element = attributes.getGenealogyDataElement().getElement();
		if (element!=null)
				count++;
            }
            // The plural is used only above one, so zero gives "0 known X". For example, two
            // entries with elements and label X yield "X: This individual has 2 known Xs".
            if (count>1)
                plural="s";

            GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
            // Reads the first entry's label, so this path expects the vector to hold at least one
            // entry.
            String label = getPrimaryGenealogyDataElement(0).getLabel();
            myPanel.addLabel(new StringBuffer(String.valueOf(getPrimaryGenealogyDataElement(0).getLabel())).append(": This individual has ").append( count).append(" known ").append(label).append(plural).toString());
            result.add(myPanel);
            // Entries are listed one level below the summary line.
            nestLevel++;
            reorderAndFetchViewPanels(nestLevel, showEmptyPanels, result);
            return;
        }

        // Full-set path: a header with the vector's name, then IndividualAttributes builds the
        // attribute panels one level deeper from the same parent element.
        GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
        myPanel.addLabel(getName(), this);
        result.add(myPanel);
        nestLevel++;
        IndividualAttributes attributes = new IndividualAttributes(getMyParentElement(), getParent(), getMyTree());
        attributes.fetchViewPanels(nestLevel, false, showEmptyPanels, true, result);
    }

    public String getName() {
        return name;
    }

     public String getJDOMLabel(){
           return null;   //doesn't have a label
    }


    /**
     * Counts every entry, with or without a backing element. One entry gives "This individual has
     * 1 known attribute" and three give "This individual has 3 known attributes".
     */
    public String toString() {
        String retval = "This individual has ";
         if (isEmpty()) {
            return new StringBuffer(retval).append("0 known attributes").toString();
        } else if (size()==1) {
            retval = new StringBuffer(retval).append("1 known attribute").toString();
        } else {
            retval = new StringBuffer(retval).append(size()).append(" known attributes").toString();
        }
        return retval;
    }


    /**
     * Recreates a vector of the same kind under targetParent, then lets the superclass copy the
     * entries into it. Any exception, including firstElement on an empty single-tag vector, is
     * printed and null is returned, so callers must handle null.
     */
    public GenealogyDataVector clone(GenealogyDataElement targetParent) {
         
      try{

         IndividualAttributesVector newVector = null;
	 if (isLimitedSet())
	 {
		Vector vec=getVector(); //a Vector of GenealogyTreeElements
		Object obj=vec.firstElement();
		// The first entry's JDOM name becomes the single tag of the new vector.
		GenealogyDataElement gdeClass=((GenealogyTreeElement)obj).getPrimaryGenealogyDataElement();
		String aLabel=gdeClass.getJDOMName();

		newVector = new IndividualAttributesVector(targetParent,targetParent.getMyTree(),aLabel);	    
	 }
	 else
		newVector = new IndividualAttributesVector(targetParent,targetParent.getMyTree());

         return clone(targetParent, newVector);

       }catch(Exception e)
       {
         e.printStackTrace();
       }

        return null;

    }

}
