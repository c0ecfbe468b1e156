/*
 * A context menu for one element pane in an individual's descendant view, built inside a JDialog
 * that is never itself shown. initComponents creates the popup items and wires each one to a
 * handler. A constructor then hides items through setModes and shows the popup anchored to a pane
 * or to the parent view. Choosing an item forwards a fixed command key, the stored pane and the
 * event to the parent's handlePopup, so the parent carries out every action. Which items appear
 * depends only on PreferencesManager's debug mode.
 */
package vellalin.genealogy.gui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import vellalin.genealogy.GenealogyView;
import vellalin.genealogy.database.PreferencesManager;

public class IndividualDetailListObjectPopupMenu  extends JDialog {
    
	private static final long serialVersionUID = -7531967694580009275L;
	/**
	 * Pane passed back with every command; it stays null when the menu is built through the
	 * constructor that takes a tree string, so handlers then pass null to handlePopup.
	 */
	private GenealogyDataElementViewPane mygdevp;
    /**
     * View that receives every menu command through handlePopup.
     */
    private IndividualDescendentView myParent;
    private GenealogyView gv;
    /**
     * Shows the popup menu for the given element pane.
     * @param idv 
     * @param gdevp 
     */
	
	public IndividualDetailListObjectPopupMenu(IndividualDescendentView idv, GenealogyDataElementViewPane gdevp, boolean modal) {
        // The popup and its items must exist before setModes and myPopup.show touch them.
        initComponents();
        // Keeps the dialog hidden, because only the popup is meant to appear.
        show(false);
        
        myParent = idv;
        mygdevp = gdevp;
        java.awt.Rectangle rect = gdevp.getBounds();
        java.awt.Point location = gdevp.getLocationOnScreen();
        setModes(gdevp);
        // The popup is anchored to the pane, not to the dialog, 10 pixels right of its left edge
        // and half the pane's height plus 30 below its top; for a pane 41 pixels high, integer
        // division gives 20, so y is 50.
        myPopup.show(gdevp, 10, (int) gdevp.getHeight()/2 + 30);
        // Releases the dialog's own window resources once the popup has been shown.
        dispose();
        
    }


	public IndividualDetailListObjectPopupMenu(IndividualDescendentView parent,
			boolean modal, String tree) {
		super(MatchingWindowGUI.self, modal);
        initComponents();
        try {
			myParent = parent;
		} catch (Exception e) {
		}
        Rectangle rect = parent.getBounds();
        // No pane is given here; setModes applies the same debug-mode rules either way.
        setModes(null);
        this.show(false);
        // Places the popup relative to the parent view at half of the view's own x and y in its
        // container; bounds at (200, 100) put it at (100, 50).
        myPopup.show(parent, (int) rect.x/2, (int) rect.y/2);
		
	}

	/**
	 * When this finishes, only View, the first and third separators, and TestFunction (debug mode
	 * only) remain visible; every other item is hidden whatever the preference.
	 */
	private void setModes(GenealogyDataElementViewPane gdevp) {
		// set visibility
		// For everyone
		EditButton.setVisible(false);
		if(!PreferencesManager.getDebugMode()) {
			MergeEditButton.setVisible(false);
		}
		MergeEditButton.setVisible(false);
		MergeNowButton.setVisible(false);
		jSeparator2.setVisible(false);
		MoveUpButton.setVisible(false);
		MoveDownButton.setVisible(false);
		ReorderMenuButton.setVisible(false);
		InsertEmptyButton.setVisible(false);
		
		// DebugMode
		if(!PreferencesManager.getDebugMode()) {
			TestButton.setVisible(false);
			ReorderMenuButton.setVisible(false);
			MergeEditButton.setVisible(false);
		}
	}


	/** The generated member variables  */
    private JMenuItem EditButton;
    private JMenuItem InsertEmptyButton;
    private JMenuItem MergeEditButton;
    private JMenuItem MergeNowButton;
    private JMenuItem MoveDownButton;
    private JMenuItem MoveUpButton;
    private JMenuItem ReorderMenuButton;
    private JMenuItem TestButton;
    private JMenuItem ViewButton;
    private JButton jButton1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    /**
     * The menu the user actually sees; the dialog only hosts it and its handlers.
     */
    private JPopupMenu myPopup;
    
    /** The generated code  */
    private void initComponents() {//GEN-BEGIN:initComponents
        myPopup = new JPopupMenu();
        MergeNowButton = new JMenuItem();
        MergeEditButton = new JMenuItem();
        jSeparator1 = new JSeparator();
        InsertEmptyButton = new JMenuItem();
        MoveUpButton = new JMenuItem();
        MoveDownButton = new JMenuItem();
        ReorderMenuButton = new JMenuItem();
        jSeparator2 = new JSeparator();
        ViewButton = new JMenuItem();
        EditButton = new JMenuItem();
        jSeparator3 = new JSeparator();
        TestButton = new JMenuItem();
        jButton1 = new JButton();

        MergeNowButton.setText("Write Element to Output File Now");
        MergeNowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MergeNowButtonActionPerformed(evt);
            }
        });

        myPopup.add(MergeNowButton);

        MergeEditButton.setText("Use Merge Editor...");
        MergeEditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MergeEditButtonActionPerformed(evt);
            }
        });

        myPopup.add(MergeEditButton);
        myPopup.add(jSeparator1);

        InsertEmptyButton.setText("Insert Empty");
        InsertEmptyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                InsertEmptyButtonActionPerformed(evt);
            }
        });

        myPopup.add(InsertEmptyButton);

        MoveUpButton.setText("Move Up");
        MoveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MoveUpButtonActionPerformed(evt);
            }
        });

        myPopup.add(MoveUpButton);

        MoveDownButton.setText("Move Down");
        MoveDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MoveDownButtonActionPerformed(evt);
            }
        });

        myPopup.add(MoveDownButton);

        ReorderMenuButton.setText("Open Re-order Menu");
        ReorderMenuButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ReorderMenuButtonActionPerformed(evt);
            }
        });

        myPopup.add(ReorderMenuButton);
        myPopup.add(jSeparator2);

        ViewButton.setText("View ...");
        ViewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ViewButtonActionPerformed(evt);
            }
        });

        myPopup.add(ViewButton);

        EditButton.setText("Edit ...");
        EditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EditButtonActionPerformed(evt);
            }
        });

        myPopup.add(EditButton);
        myPopup.add(jSeparator3);

        TestButton.setText("TestFunction");
        TestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TestButtonActionPerformed(evt);
            }
        });

        myPopup.add(TestButton);

        // Closing the dialog's window hides and disposes it through closeDialog.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The dialog's only content is a button that re-opens the popup over the dialog.
        jButton1.setText("jButton1");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Each handler forwards a fixed lowercase key, with the stored pane and the event, to the
     * parent's handlePopup, which decides what the key does.
     */
    private void TestButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_TestButtonActionPerformed
     	myParent.handlePopup("test", mygdevp, evt);
    }//GEN-LAST:event_TestButtonActionPerformed

    private void EditButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_EditButtonActionPerformed
     	myParent.handlePopup("edit", mygdevp, evt);
    }//GEN-LAST:event_EditButtonActionPerformed

    private void ViewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ViewButtonActionPerformed
     	myParent.handlePopup("view", mygdevp, evt);
    }//GEN-LAST:event_ViewButtonActionPerformed

    private void MoveDownButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_MoveDownButtonActionPerformed
     	myParent.handlePopup("movedown", mygdevp, evt);
    }//GEN-LAST:event_MoveDownButtonActionPerformed

    private void ReorderMenuButtonActionPerformed(ActionEvent evt) {
     	myParent.handlePopup("reorder", mygdevp, evt);
    }

    private void MoveUpButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_MoveUpButtonActionPerformed
     	myParent.handlePopup("moveup", mygdevp, evt);
    }//GEN-LAST:event_MoveUpButtonActionPerformed

    private void MergeEditButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_MergeEditButtonActionPerformed
     	// no action
    }//GEN-LAST:event_MergeEditButtonActionPerformed

    private void MergeNowButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_MergeNowButtonActionPerformed
     	myParent.handlePopup("mergenow", mygdevp, evt);
    }//GEN-LAST:event_MergeNowButtonActionPerformed

    private void InsertEmptyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_InsertEmptyButtonActionPerformed
     	myParent.handlePopup("insertempty", mygdevp, evt);
    }//GEN-LAST:event_InsertEmptyButtonActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
      	// getLocation is relative to the button's container, and those coordinates place the popup
      	// over this dialog.
      	Point p = jButton1.getLocation();
      	myPopup.show(this, p.x, p.y);
    }//GEN-LAST:event_jButton1ActionPerformed
    
    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Called by the window-closing listener set up in initComponents.
        setVisible (false);
        dispose ();
    }//GEN-LAST:event_closeDialog
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        new IndividualDetailListObjectPopupMenu(null, true, "middle").show();
    }
    
}
