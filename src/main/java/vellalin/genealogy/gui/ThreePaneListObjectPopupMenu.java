/*
 * Offers a popup menu of actions on one element in the "left", "middle" or "right" pane of a
 * ThreePaneMerge. Each menu item forwards a fixed command string, the element's view pane and the
 * event to ThreePaneMerge.handlePopup. A constructor builds the components, hides items through
 * setModes according to the pane, debug mode and orderability, and then shows the JPopupMenu. The
 * dialog itself is not made visible; the first constructor shows the popup on the pane and then
 * disposes the dialog.
 */
package vellalin.genealogy.gui;

import java.awt.Point;
import java.awt.Rectangle;

import vellalin.genealogy.GenealogyView;
import vellalin.genealogy.database.PreferencesManager;

public class ThreePaneListObjectPopupMenu extends javax.swing.JDialog {
  
	private static final long serialVersionUID = 8386707584126007990L;

/**
 * The pane passed to every handlePopup call; it is null when the menu is built through the frame
 * constructor.
 */
private GenealogyDataElementViewPane mygdevp;
  /**
   * The receiver of every action; it stays null when the parent frame is not a ThreePaneMerge.
   */
  private ThreePaneMerge myParent;
  private GenealogyView gv;

  /** Creates new form ThreePaneListObjectPopupMenu */
  public ThreePaneListObjectPopupMenu(ThreePaneMerge tpm,GenealogyDataElementViewPane gdevp, boolean modal, String tree) {
    initComponents();
    show(false);
    myParent = tpm;
    mygdevp = gdevp;
    gdevp.getBounds();
    gdevp.getLocationOnScreen();
    setModes(tree,gdevp);
    // Placed 10 pixels from the pane's left edge and 30 pixels below its middle; for a pane 200
    // high, the popup opens at (10,130).
    myPopup.show(gdevp,10,gdevp.getHeight()/2+30);
    dispose();
  }

  public ThreePaneListObjectPopupMenu(java.awt.Frame parent, boolean modal, String tree) {
    super(parent,modal);
    initComponents();
    try {
      // A ClassCastException is swallowed here, which leaves myParent null for any other kind of
      // Frame.
      myParent = (ThreePaneMerge)parent;
    } catch (Exception e) {};
    Rectangle p = parent.getBounds();
    setModes(tree,null);
    show(false);
    // Shows at half the frame's size. For example, a frame of size (200,100) shows the popup at
    // (100,50) relative to the frame.
    myPopup.show(parent,p.width/2,p.height/2);
  }

  /**
   * Hides items in three passes: the pane name picks the first hides, a non-orderable view hides
   * the reorder group, and non-debug mode hides the debug items. As a result, "Use Merge
   * Editor..." is visible only in debug mode on the left or right pane. tree must be non-null,
   * since equals is called on it.
   */
  private void setModes(String tree,GenealogyDataElementViewPane gdevp) {
    if (tree.equals("right")) {
      EditButton.setVisible(false);
    } else if (tree.equals("left")) {
      EditButton.setVisible(false);
      if (! PreferencesManager.getDebugMode()) {
        MergeEditButton.setVisible(false);
      }
    } else if (tree.equals("middle")) {
      MergeEditButton.setVisible(false);
      MergeNowButton.setVisible(false);
    } else {
      // An unknown pane name only prints a stack trace; no exception is thrown, and the later
      // rules still apply.
      Exception e = new Exception("unknown tree name");
      e.printStackTrace();
    }
    // When gdevp is null, as in the frame constructor, this check is skipped and the reorder items
    // stay visible unless debug mode is off.
    if (gdevp != null && ! gdevp.getGenealogyDataView().isOrderable()) {
      jSeparator2.setVisible(false);
      MoveUpButton.setVisible(false);
      MoveDownButton.setVisible(false);
      ReorderMenuButton.setVisible(false);
      InsertEmptyButton.setVisible(false);
    }
    // Applied last, so it overrides any item the earlier branches left visible.
    if (! PreferencesManager.getDebugMode()) {
      TestButton.setVisible(false);
      ReorderMenuButton.setVisible(false);
      MergeEditButton.setVisible(false);
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Creates the menu items in the order they appear in the popup and wires each one to its
    // handler. jButton1 is the dialog's only content and can reopen the popup.
    myPopup = new javax.swing.JPopupMenu();
    MergeNowButton = new javax.swing.JMenuItem();
    MergeEditButton = new javax.swing.JMenuItem();
    jSeparator1 = new javax.swing.JSeparator();
    InsertEmptyButton = new javax.swing.JMenuItem();
    MoveUpButton = new javax.swing.JMenuItem();
    MoveDownButton = new javax.swing.JMenuItem();
    ReorderMenuButton = new javax.swing.JMenuItem();
    jSeparator2 = new javax.swing.JSeparator();
    ViewButton = new javax.swing.JMenuItem();
    EditButton = new javax.swing.JMenuItem();
    jSeparator3 = new javax.swing.JSeparator();
    TestButton = new javax.swing.JMenuItem();
    jButton1 = new javax.swing.JButton();

    MergeNowButton.setText("Write Element to Output File Now");
    MergeNowButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        MergeNowButtonActionPerformed(evt);
      }
    });

    myPopup.add(MergeNowButton);

    MergeEditButton.setText("Use Merge Editor...");
    MergeEditButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        MergeEditButtonActionPerformed(evt);
      }
    });

    myPopup.add(MergeEditButton);

    myPopup.add(jSeparator1);

    InsertEmptyButton.setText("Insert Empty");
    InsertEmptyButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        InsertEmptyButtonActionPerformed(evt);
      }
    });

    myPopup.add(InsertEmptyButton);

    MoveUpButton.setText("Move Up");
    MoveUpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        MoveUpButtonActionPerformed(evt);
      }
    });

    myPopup.add(MoveUpButton);

    MoveDownButton.setText("Move Down");
    MoveDownButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        MoveDownButtonActionPerformed(evt);
      }
    });

    myPopup.add(MoveDownButton);

    ReorderMenuButton.setText("Open Re-order Menu");
    ReorderMenuButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ReorderMenuButtonActionPerformed(evt);
      }
    });

    myPopup.add(ReorderMenuButton);

    myPopup.add(jSeparator2);

    ViewButton.setText("View ...");
    ViewButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ViewButtonActionPerformed(evt);
      }
    });

    myPopup.add(ViewButton);

    EditButton.setText("Edit ...");
    EditButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        EditButtonActionPerformed(evt);
      }
    });

    myPopup.add(EditButton);

    myPopup.add(jSeparator3);

    TestButton.setText("TestFunction");
    TestButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        TestButtonActionPerformed(evt);
      }
    });

    myPopup.add(TestButton);

    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    jButton1.setText("jButton1");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    // The button fills the dialog, and pack then sizes the dialog around it.
    getContentPane().add(jButton1, java.awt.BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

  /**
   * Each handler below differs only in the command string it passes along with mygdevp and the
   * event.
   */
  private void TestButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TestButtonActionPerformed
    myParent.handlePopup("test",mygdevp,evt);
  }//GEN-LAST:event_TestButtonActionPerformed

  private void EditButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditButtonActionPerformed
    myParent.handlePopup("edit", mygdevp, evt);
  }//GEN-LAST:event_EditButtonActionPerformed

  private void ViewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ViewButtonActionPerformed
    myParent.handlePopup("view", mygdevp, evt);
  }//GEN-LAST:event_ViewButtonActionPerformed

  private void MoveDownButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MoveDownButtonActionPerformed
    myParent.handlePopup("movedown", mygdevp, evt);
  }//GEN-LAST:event_MoveDownButtonActionPerformed

  private void ReorderMenuButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ReorderMenuButtonActionPerformed
    myParent.handlePopup("reorder", mygdevp, evt);
  }//GEN-LAST:event_ReorderMenuButtonActionPerformed

  private void MoveUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MoveUpButtonActionPerformed
    myParent.handlePopup("moveup", mygdevp, evt);
  }//GEN-LAST:event_MoveUpButtonActionPerformed

  private void MergeEditButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MergeEditButtonActionPerformed
  }//GEN-LAST:event_MergeEditButtonActionPerformed

  private void MergeNowButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MergeNowButtonActionPerformed
    myParent.handlePopup("mergenow", mygdevp, evt);
  }//GEN-LAST:event_MergeNowButtonActionPerformed

  private void InsertEmptyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_InsertEmptyButtonActionPerformed
    myParent.handlePopup("insertempty", mygdevp, evt);
  }//GEN-LAST:event_InsertEmptyButtonActionPerformed

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    // The button's position within this dialog is where the popup reopens.
    Point p = jButton1.location();
    myPopup.show(this,p.x,p.y);
  }//GEN-LAST:event_jButton1ActionPerformed

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    // Hides the dialog before disposing of it, so that closing the window releases its resources.
    setVisible (false);
    dispose();
  }//GEN-LAST:event_closeDialog
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JMenuItem EditButton;
  private javax.swing.JMenuItem InsertEmptyButton;
  private javax.swing.JMenuItem MergeEditButton;
  private javax.swing.JMenuItem MergeNowButton;
  private javax.swing.JMenuItem MoveDownButton;
  private javax.swing.JMenuItem MoveUpButton;
  private javax.swing.JMenuItem ReorderMenuButton;
  private javax.swing.JMenuItem TestButton;
  private javax.swing.JMenuItem ViewButton;
  private javax.swing.JButton jButton1;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JPopupMenu myPopup;
  // End of variables declaration//GEN-END:variables
  
  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    // A plain JFrame is not a ThreePaneMerge, so myParent stays null in this instance.
    new ThreePaneListObjectPopupMenu(new javax.swing.JFrame(),true,"middle").show();
  }
  
}
