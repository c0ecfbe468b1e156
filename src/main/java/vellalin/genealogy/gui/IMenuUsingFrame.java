package vellalin.genealogy.gui;

/**
 * This interface is for access back to various elements of the main
 * menu, so necessary features can be added/removed dynamically.
 *
 */
public interface IMenuUsingFrame
  {
   /**
    * These names let callers find these menus so items can be added or removed.
    */
   public String getContextMenuName();
   public String getNoviceHelpMenuName();
  }
