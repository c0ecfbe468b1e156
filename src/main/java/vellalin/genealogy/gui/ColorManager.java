/*
 * Keeps one lazily created shared registry of ColorManagement objects. add and remove change a
 * Vector, and setMyColor walks it and calls setPanelRole on each entry. setMyColor does not create
 * the instance, so add or remove must run first.
 */
package vellalin.genealogy.gui;

import java.util.Iterator;
import java.util.Vector;

public  class ColorManager{
	private static ColorManager myself = null;
	public final boolean debug = false;

	private static  void checkself(){
		if (myself == null) myself = new ColorManager();
	}
	public static void add(ColorManagement object) {
		checkself();
		if (myself.debug && myself.manageableObjects.size() % 100 == 1){
			System.out.println(new StringBuffer("add ").append(myself.manageableObjects.size()).append(" ").append(object).toString());
		}
		myself.manageableObjects.add(object);
	}

	public static void remove(ColorManagement object) {
		checkself();
		// Vector.remove drops only the first equal entry, so an object added twice stays
		// registered once.
		if (myself.manageableObjects.remove(object) &&
				myself.debug && myself.manageableObjects.size() % 100 == 0){
			System.out.println(new StringBuffer("rem ").append(myself.manageableObjects.size()).append(" ").append(object).toString());
		}
	}

	public static void setMyColor(){
		Iterator itera = myself.manageableObjects.iterator();
		while (itera.hasNext()){
			try {
				ColorManagement manageable = (ColorManagement)itera.next();
				manageable.setPanelRole();
			} catch (Exception e) {
			}
		}
	}
	Vector manageableObjects = new Vector();
}
