/*
 * Button labelled with an object's trimmed toString text that keeps the object for later retrieval
 * through getMyObject.
 */
package vellalin.genealogy.gui;

import javax.swing.JButton;

public class JObjectButton  extends JButton {
	 
	private static final long serialVersionUID = 2444545713074176533L;
	private Object myObject;

	public JObjectButton(Object object) {
		super(object.toString().trim());
		myObject = object;
	}

	public Object getMyObject() {
		return myObject;
	}
}
