/*
 * Callback that ColorManager runs on each registered object during setMyColor.
 */
package vellalin.genealogy.gui;

public  interface ColorManagement{
	public abstract void setPanelRole();
}
