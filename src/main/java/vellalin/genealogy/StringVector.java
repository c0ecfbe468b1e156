/*
 * Wraps a raw Vector to store strings in insertion order and read them back by index, cast to
 * String.
 */
package vellalin.genealogy;

import java.util.Vector;

public class StringVector {
	private Vector stringVector = null;
	
	public StringVector() {
		stringVector = new Vector();
	}
	public void addElement(String aString) {
		stringVector.addElement(aString);
	}
	public Vector getStringVector() {
		return stringVector;
	}
	public int size() {
		return stringVector.size();
	}
	public String getString(int i) {
		return (String)stringVector.elementAt(i);
	}
}
