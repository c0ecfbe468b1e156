/*
 * Abstract base for genealogy tree items: it declares label, JDOM-name, view-panel,
 * recursion-level, clone, value and replicate operations for subclasses to supply, and it holds a
 * panel role and a zero-based item number that picks an ordinal label prefix. The constructor
 * passes each new instance to MemoryTool.report.
 */
package vellalin.genealogy;

import vellalin.genealogy.gui.PanelRole;
import vellalin.tools.MemoryTool;

import org.jdom.Element;

public abstract class GenealogyElement implements GeneMatcher {

	protected
	PanelRole panelRole = null;
	
	/**
	 * Zero-based position read by getLabelPrefix; it defaults to 0, so an item whose number is
	 * never set gets the prefix "First ".
	 */
	private int itemNumber = 0;
	
	public
	GenealogyElement() {
		super();
		// Runs inside the superclass constructor, so the instance is reported before any subclass
		// constructor body or field initializer has run.
		MemoryTool.report(this);
	}
	public
	abstract
	String getLabel()
	throws Exception ;
	public
	abstract
	String getJDOMName()
	throws Exception;

	/**
	 * @param nestLevel The depth to which we have descended the Object tree so far
	 * @param viewPanels Data structure that accumulates the fetched view panels
	 */
	public
	abstract
	void fetchViewPanels(int nestLevel, boolean stop, boolean showEmptyPanels, boolean showLabel, GenealogyViewPanels viewPanels )
	throws Exception;

	/**
	 * Used to limit recursive execution
	 */
	public
	abstract
	int getClassRecursionLevel()
	throws Exception;
	public
	abstract
	void setClassRecursionLevel(int level)
	throws Exception;
	
	public
	void setInternalValues(GenealogyTreeElement src) {
	}


	
	public abstract GenealogyElement clone(Element elem, GenealogyDataElement targetParent) throws Exception;
	public abstract void setValue(String value) throws Exception;

	
	public PanelRole getPanelRole() {
		return panelRole;
	}

	public void setPanelRole(PanelRole panelRole) {
		this.panelRole = panelRole;
	}
	
	/**
	 * Maps item numbers 0 through 9 to "First " through "Tenth ", with a trailing space so the
	 * prefix can go straight before a label. For example, item number 2 gives "Third ", while a
	 * negative number or any number from 10 up gives an empty string.
	 */
	public String getLabelPrefix() {
		if(itemNumber == 0) {
			return "First ";
		}
		if(itemNumber == 1) {
			return "Second ";
		}
		if(itemNumber == 2) {
			return "Third ";
		}
		if(itemNumber == 3) {
			return "Fourth ";
		}
		if(itemNumber == 4) {
			return "Fifth ";
		}
		if(itemNumber == 5) {
			return "Sixth ";
		}
		if(itemNumber == 6) {
			return "Seventh ";
		}
		if(itemNumber == 7) {
			return "Eighth ";
		}
		if(itemNumber == 8) {
			return "Ninth ";
		}
		if(itemNumber == 9) {
			return "Tenth ";
		}
		return "";
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}
	
	public abstract GenealogyViewPanels replicate(GenealogyDataElement gdeTargetParent, int nestLevel,
			int maxNestLevel, boolean stop, boolean showEmptyPanels);

}
