package vellalin.genealogy.gui;

/**
 * Support a menu which can be refreshed.  That is, the font changes, the
 * items change, the look remains the same.
 *
 */
public interface IManagedMenu extends IFontOfContents
  {
   // marker interface
  }
