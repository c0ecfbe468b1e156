package vellalin.genealogy.gui;

import java.awt.Font;

/**
 * Interface for refresh of the font of contents.
 *
 */
public interface IFontOfContents
  {
    
  /**
   * Applies the given font to the contained items, leaving the component's look unchanged.
   */
  public void setFontOfContents(Font f);
}
