/*
 * Getter and setter pair for a container's cached type icon.
 */
package vellalin.genealogy;

import javax.swing.ImageIcon;

public interface GenealogyViewContainerInterface
{
   ImageIcon getMyConatainerTypeIcon();
   void setMyContainerTypeIcon(ImageIcon icon);
}
