package vellalin.genealogy.gui;

/**
 * This interface is for any GUI component which may need to signal that work is
 * being done on its behalf.  it is not as simple as setVisible(false).
 * 
 *
 */
public interface IBusyIndicator
  {
    
    /**
     * The component will become more busy, the indicator for such should
     * depict the condition
     */
    public void moreBusy();
    
   /**
     * The component will become less busy, the indicator for such should
     * depict the condition
     */
    public void lessBusy(); 
 
  }
