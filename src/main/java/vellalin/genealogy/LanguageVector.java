/*
 * Collects a parent's LANG child elements into a vector of Language entries, each wrapped as a
 * tree element labelled with Language.label. Construction scans the parent's JDOM element at once,
 * and getLanguageVector adds one fresh Language when that scan finds nothing, so its callers get
 * at least one entry. The vector also supplies its own header panel and a type icon shared by all
 * instances.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.gui.ImageHelper;

import org.jdom.Element;

public class LanguageVector extends GenealogyDataVector {

    static ImageIcon myTypeIcon;
	String name = "LANG";
	String label = "Language preference";
	
	public LanguageVector(GenealogyDataElement parent, FamTree myTree) throws Exception { 
		super(parent, myTree);
		// Runs after the superclass constructor and the field initializers, so getJDOMLabel
		// already returns LANG here.
		init();
	}

	private void init() throws Exception {
		Element language;
		GeneIterator it = new GeneIterator(getMyParentElement(), getJDOMLabel());
		// The iterator returns null when exhausted, which ends the loop.
		while ((language = (Element) it.next()) != null) {
			Language aLanguage  = new Language(language, getParent(), getMyTree());
			GenealogyTreeElement gte = new GenealogyTreeElement(aLanguage, Language.label);
			addGenealogyTreeElement(gte);
		}
	}

	/**
	 * Returns the language vector of the parent, holding one new language if the parent has none
	 * @param parent
	 */
	public static LanguageVector getLanguageVector(GenealogyDataElement parent, FamTree myTree) throws Exception {
		LanguageVector result = new LanguageVector(parent, myTree);
		if (result.size() == 0) result.addGenealogyTreeElement(new GenealogyTreeElement(new Language(parent, myTree), Language.label));
		return result;
	}

    void setMyTypeIcon(ImageIcon anIcon)  { myTypeIcon = anIcon; }
    ImageIcon getMyTypeIcon() { 
   	   if (myTypeIcon != null) return myTypeIcon; 
   	   // Loaded lazily into the static field; a null result leaves it unset, so the lookup repeats
   	   // on the next call.
   	   myTypeIcon = ImageHelper.getImageIconFor(this);
   	   return myTypeIcon; 
    }

	public void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, GenealogyViewPanels result) throws Exception { 
		GenealogyViewContainer myPanel = new GenealogyViewContainer(this, nestLevel);
		myPanel.addLabel(getName(), this); 
		result.add(myPanel);
		// Children are fetched one level deeper than the header panel added above.
		nestLevel++;
		reorderAndFetchViewPanels(nestLevel,     showEmptyPanels, result); 
	}
	
	public String getName() { return label; }
	public String getJDOMLabel() { return name; }
	
	
	public GenealogyDataVector clone(GenealogyDataElement targetParent) {
		GenealogyDataVector result = null;
		try {
			LanguageVector newVector = new LanguageVector(targetParent, targetParent.getMyTree());
			result = clone(targetParent, newVector);
		} catch (Exception e) {
			// On any failure the trace is printed and null is returned.
			e.printStackTrace();
		}
		return result;
	}
}
