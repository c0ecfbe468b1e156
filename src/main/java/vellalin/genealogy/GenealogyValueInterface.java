package vellalin.genealogy;

import vellalin.genealogy.gui.PanelRole;

/**
 * Implemented by views that show and edit a GenealogyValue. setValue and setPanelRole declare
 * Exception, so callers must handle it.
 */
public interface GenealogyValueInterface
{

  /**
   * Gets the editableValue attribute of this object
   *
   * @return The editableValue value
   */
  public GenealogyValue getEditableValue();

  /**
   * Gets the value attribute of this object
   *
   * @return The value value
   */
  public GenealogyValue getValue();

  public PanelRole getPanelRole();

  /**
   * Sets the value attribute of this object
   *
   * @param value The new value value
   */
  public void setValue(GenealogyValue value) throws Exception;

/**
 * Sets the panelRole attribute of this object
 *
 * @param panelRole The new panelRole value
 */
  public void setPanelRole(PanelRole panelRole) throws Exception;
}
