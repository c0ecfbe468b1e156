package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

/**
 * MultimediaLinkVector represents an OBJE element. 
 * It contains either a set of multimedia links or references to multimedia 
 * descriptions
 *
 */
public class MultimediaLinkVector extends GenealogyDataVector {

    /**
     * Also used by the static getMultimediaLinks, which has no instance to ask for getJDOMLabel().
     */
    private static String label = "OBJE";
    private static String name = "Multimedia Links";
	/**
	 * Shared by every MultimediaLinkVector. It is loaded lazily on the first getMyTypeIcon call
	 * and can be replaced through setMyTypeIcon.
	 */
	static ImageIcon myTypeIcon;
    /**
     * a constructor for new elements.
     * @param parent parent element.
     * @param myTree My own tree instance
     * @throws Exception if an error occurs
     */
    public MultimediaLinkVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
        super(parent, myTree);
		// With no parent element nothing is scanned and the vector stays empty. getMultimediaLinks
		// then adds the placeholders itself.
		if (this.getMyParentElement() != null)
			init();
    }

    /**
     * replies the icon that describes this GenealogyElement type 
     *
     */
    ImageIcon getMyTypeIcon() {
		if (myTypeIcon != null)
			return myTypeIcon;
		myTypeIcon = ImageHelper.getImageIconFor(this);
		return myTypeIcon;
	}
    protected void setMyTypeIcon(ImageIcon anIcon) {
		myTypeIcon = anIcon;
	}

	/**
	 * Sorts the OBJE children into references and inline links. Each kind is numbered from 0 on
	 * its own counter. If a kind is absent, one placeholder of that kind is appended after the
	 * real entries.
	 */
	private void init() throws Exception {
        GeneIterator it = new GeneIterator(this.getMyParentElement(), 
        										this.getJDOMLabel());
        // init the local variables
        //
        Element link;
        int refCount = 0;
        int count = 0;
        while ((link = (Element) it.next()) != null) {
			// A reference is stored as one tree element holding the MultiMediaReference and the
			// MultiMediaRecord it points to. The record's parent is the reference, not this
			// vector's parent.
			if (FamTree.isReference(link)) {
				//
				// this is a reference to an OBJE. Use MultiMediaRecord
				//
				// add the link type resumption of one item
				//
				GenealogyDataElement referer = new MultiMediaReference(refCount, link, this.getParent(), this.getMyTree());
				// build the item itself
				//
				Element multimedia = this.getMyTree().getReference(link);
				GenealogyDataElement referee = new MultiMediaRecord(refCount, multimedia, referer, this.getMyTree());
				GenealogyTreeElement gte = new GenealogyTreeElement(referer, this.getJDOMLabel(), referee, MultiMediaRecord.name);
				this.addGenealogyTreeElement(gte);
				refCount++;
			} else {
				//
				// build the multimedia link
				//
				GenealogyDataElement multimedia = 
						new MultimediaLink(count, link, this.getParent(), this.getMyTree());
				// add the multimedia record resumption of one item
				//
				GenealogyTreeElement gte = new GenealogyTreeElement(multimedia, MultimediaLink.name);
				this.addGenealogyTreeElement(gte);
				count++;
			}
        }
        // add dummy multimedia link references
        //
        if (refCount == 0) {
			GenealogyDataElement referer = new MultiMediaReference(this.getParent(), this.getMyTree());
			GenealogyDataElement referee = new MultiMediaRecord(referer, this.getMyTree());
			GenealogyTreeElement gte = new GenealogyTreeElement(referer, this.getJDOMLabel(), referee, MultiMediaRecord.name);
			this.addGenealogyTreeElement(gte);
        }
        // add dummy multimedia links
        //
        if (count == 0) {
			GenealogyDataElement multimedia = new MultimediaLink(this.getParent(), this.getMyTree());
			GenealogyTreeElement gte = new GenealogyTreeElement(multimedia, MultimediaLink.name);
			this.addGenealogyTreeElement(gte);
        }
    }

	/**
     * Replies the multimedia links vector of
     * the given parent element
     *
     * @param parent parent element
     * @param myTree My own tree instance
     * @return a multimedia links vector which is not null, even if the
     * parent does not contain any such fields
     */
    public static MultimediaLinkVector getMultimediaLinks(GenealogyDataElement parent, FamTree myTree) throws Exception {
        // initialize the result
        MultimediaLinkVector result = new MultimediaLinkVector(parent, myTree);
        // Repeats the placeholders from init for the case where init did not fill the vector. This
        // gives callers one reference pair and one inline link to edit.
        if (result.size() == 0) {
            // add dummy multimedia link references
            //
            GenealogyDataElement referer = new MultiMediaReference(parent, myTree);
			GenealogyDataElement referee = new MultiMediaRecord(referer, myTree);
			GenealogyTreeElement gte = new GenealogyTreeElement(referer, label, referee, MultiMediaRecord.name);
			result.addGenealogyTreeElement(gte);
	
	        // add dummy multimedia links
	        //
			GenealogyDataElement multimedia = new MultimediaLink(parent, myTree);
			gte = new GenealogyTreeElement(multimedia, MultimediaLink.name);
			result.addGenealogyTreeElement(gte);
        }
        return result;
    }

    /**
	 * adds this element as a GenealogyViewElement to the
	 * given vector of a list of panels
	 *
	 * @param nestLevel the current recursion level
	 * @param stop specifies if the remaining panels have to be closed
	 * @param showEmptyPanels specifies if empty panels should be shown as well
	 * @param result vector of panels
	 */
	public void fetchViewPanels( int nestLevel, boolean stop,
			boolean showEmptyPanels,
			GenealogyViewPanels result) throws Exception {
		// start by a sub container for OBJE
		GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
		// count the number of MultiMediaReference descriptions that are not null
		int count = 0;
		for (int i=0; i<size();i++) {
			// References are counted through the primary element of each pair. Inline links at 165
			// are counted through getGenealogyDataElement.
			GenealogyDataElement gde = getPrimaryGenealogyDataElement(i);
			if (gde instanceof MultiMediaReference)
				if (gde.getElement() != null)
					count++;
		}
		// add the linked label
		myPanel.addLabel(this.getName() + ":  " + toRefString(count,"reused"), null);
		// add the panel
		result.add(myPanel);
		// create the panels for the reused OBJE
		nestLevel++;
		// Block 1 holds the reused records and block 2 at 176 the inline links. Keep each number
		// next to its matching label.
		reorderAndFetchViewPanels(nestLevel, result, 1, showEmptyPanels);
		//
		nestLevel--;
		// nestLevel was stepped back, so the second header sits at the same depth as the first.
		myPanel = new GenealogyViewContainer(this, nestLevel);
		// count the number of MultimediaLink descriptions that are not null
		count = 0;
		for (int i=0; i<size();i++) {
			GenealogyDataElement gde = getGenealogyDataElement(i);
			if (gde instanceof MultimediaLink)
				if (gde.getElement() != null)
					count++;
		}
		// add the linked label
		myPanel.addLabel(this.getName() + ":  " + toRefString(count, "non reused"), null);
		// add the panel
		result.add(myPanel);
		// create the panel for the non reused OBJE
		nestLevel++;
		reorderAndFetchViewPanels(nestLevel, result, 2, showEmptyPanels);
	}

	/**
     * Replies the human readable name of this tree element
     *
     * @return the human readable name of this tree element
     */
    public String getName() {
        return name;
    }

    /**
     * Replies the JDOM-Label of this element
     * 
     * @return the JDOM-Label
     */
    public String getJDOMLabel() {
        return label;
    }

    /**
     * For example, count 3 with "reused" gives "There are 3 reused multimedia descriptions". An
     * empty vector always reports 0, whatever count says.
     */
    private String toRefString(int count, String label) {
    	String retval = "";
		if (isEmpty() || count == 0)
			retval ="There are 0 " + label + " multimedia descriptions";
		else if (count == 1)
			retval = "There is 1 " + label + " multimedia description";
		else
			retval = "There are " + count + " " + label + " multimedia descriptions";
		return retval;
    }

    /**
     * Replies the human readable multimedia links short information 
     * of the multimedia links of this element
     *
     * @return the human readable multimedia links short information
     */
    public String toString() {
    	
    	
        if (isEmpty())
			return "There is 0 multimedia descriptions";
		else {
			String retval;
			// Only entries with an element are counted, so the placeholders are not included.
			if (this.nonEmptySize() == 1)
				retval = "There is 1 multimedia description";
			else
				retval = "There are " + this.nonEmptySize() + " multimedia descriptions";
			return retval;
		}
    }
    
    /**
     * Clone a GenealogyDataVector and all the versions subordinated of this vector.
     * 
     * @param targetParent - the parent of the cloned vector.
     * @return The clone of this vector.
     */
    public GenealogyDataVector clone(GenealogyDataElement targetParent) {
    	try {
			// The new vector is built for the target parent first, and the inherited clone then
			// fills it.
			MultimediaLinkVector newVector = new MultimediaLinkVector(targetParent, targetParent.getMyTree());
			return clone(targetParent, (GenealogyDataVector) newVector);
		} catch (Exception e) {
			// On failure the stack trace is printed and null is returned, so callers must allow
			// for a null result.
			e.printStackTrace();
			return null;
		}
    }

}
