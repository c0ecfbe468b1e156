package vellalin.genealogy.gui;

/**
 * This interface is for any GUI component which will be receiving updates
 * from an underlying tree and ought to depict that the potential for update
 * is present.
 *
 */
public interface IUpdateFromTree
  {
    
   public void updatefromtree();
   
   public void setNeedNewTrees();
   
   /**
    * Same signature as java.awt.Component.validate, so any AWT component already provides it.
    */
   public void validate();
   
   /**
    * Same signatures as IBusyIndicator, although this interface does not extend it.
    */
   public void moreBusy();
   
   public void lessBusy();
  }
