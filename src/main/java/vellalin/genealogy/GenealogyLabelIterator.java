/*
 * Chains one GeneIterator per label over the same parent Element and returns their elements in
 * label order. next switches to the next label when the current iterator yields null, and it
 * returns null after the last label.
 */
package vellalin.genealogy;

import java.util.Iterator;

import org.jdom.Element;

public class GenealogyLabelIterator implements Iterator {

	private int i = 0;
	GeneIterator it = null;
	
	Element myParentElement = null;
	Element nextEvent = null;
	String [] labels;
	
	public GenealogyLabelIterator(String [] allLabels, Element parentElement) {
		labels = allLabels;
		this.myParentElement = parentElement;
	}
	
	public void remove() {
	}

	public boolean hasNext() {
		// Still true when i equals labels.length, so callers stop on a null from next.
		if(i <= labels.length){
			return true;
		}
		return false;
	}

	public Object next() {
		if(it == null) {
			it = new GeneIterator(myParentElement, labels[i]);
		}
		nextEvent = (Element)it.next();
		while(nextEvent == null) {
			if(++i >= labels.length) {
				return null;
			}
			it = new GeneIterator(myParentElement, labels[i]);
			nextEvent = (Element)it.next();
		}
		return nextEvent;
	}
}
