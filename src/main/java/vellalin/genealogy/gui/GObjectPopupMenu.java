/*
 * Builds a right-click menu for one person, who is shown either by a GObjectView or as the
 * selected entry of a GObjectComboView. Each constructor sets exactly one of the two view fields,
 * and every handler branches on whether mygobjview is null. Construction runs in a fixed order:
 * initComponents creates the items, extendedInit relabels the match item and hides debug-only
 * items, setTreeMode hides items by tree name, and then the JPopupMenu is shown on the source
 * component. The dialog itself stays hidden and is disposed once the popup closes. The menu
 * actions either toggle the MatchingIndividual mark through the person's FamTree or move the tree
 * to that person.
 */
package vellalin.genealogy.gui;

import java.awt.Point;

import javax.swing.JDialog;

import vellalin.genealogy.GenealogyView;
import vellalin.genealogy.Individual;
import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;

import org.jdom.Attribute;

public class GObjectPopupMenu extends JDialog {
	
	private static final long serialVersionUID = 749752832780053994L;

	/**
	 * Set only by the first constructor; null tells every handler that the menu belongs to a combo
	 * view.
	 */
	private GObjectView mygobjview;
	
	/**
	 * Set only by the second constructor and read only while mygobjview is null.
	 */
	private GObjectComboView mygobjComboview;
	private FamTreeBrowser myParent;
	
	private GenealogyView gv;
	
	/** Creates new form Popup */
	public GObjectPopupMenu(FamTreeBrowser parentBrowser, GObjectView gobjview) {
		this.initComponents();
		// show(false) is the older form of setVisible(false); only the popup, never the dialog
		// window, is displayed.
		this.show(false);
		this.myParent = parentBrowser;
		this.mygobjview = gobjview;
		// extendedInit reads the view field assigned just above, so it must not run earlier.
		extendedInit();		
		gobjview.getBounds();
		// The tree's reference name ("right", "left" or "middle") decides which items stay
		// visible.
		setTreeMode(parentBrowser.getMyFamTree().getReferenceName());
		// The popup opens at offset (10,30) in the view's own coordinates.
		this.myPopup.show(gobjview,10,30);
	}
	
	public GObjectPopupMenu(FamTreeBrowser parentBrowser, GObjectComboView spouseCombo) {
		this.initComponents();
		this.show(false);
		this.myParent = parentBrowser;
		this.mygobjComboview = spouseCombo;
		extendedInit();		
		spouseCombo.getBounds();
		setTreeMode(parentBrowser.getMyFamTree().getReferenceName());
		this.myPopup.show(spouseCombo,10,30);
	}
	
	/**
	 * The person's XML element carrying a MatchingIndividual attribute turns the first item into
	 * "Remove Match", so one item both sets and clears a match. A failure is printed and leaves
	 * the default label; for example, an element-less placeholder person makes getAttribute throw
	 * a NullPointerException.
	 */
	private void extendedInit() {
		if(mygobjview == null) {
			try {
				Individual ind = this.mygobjComboview.getSelectedIndividual();
				Attribute at = ind.getElement().getAttribute(
						"MatchingIndividual");
				if (at != null) {
					this.MarkAsMatchButton.setText("Remove Match");
				}
			} catch (Exception e) {
				System.err.println("MarkAsMatchButton exception: " + e);
				e.printStackTrace();
			}
		
		} else {
			try {
				Individual ind = (Individual) mygobjview.getContents();
				Attribute at = ind.getElement().getAttribute(
						"MatchingIndividual");
				if (at != null) {
					this.MarkAsMatchButton.setText("Remove Match");
				}
			} catch (Exception e) {
				System.err.println("MarkAsMatchButton exception: " + e);
				e.printStackTrace();
			}
		}
		if (!PreferencesManager.getDebugMode()) {
			jSeparator5.setVisible(false);
			this.AddAsNewPerson.setVisible(false);
		}
		// The popup hides after either a choice or a dismissal, so each right click creates one
		// dialog and frees it here.
		myPopup.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
			public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
			}
			public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
				GObjectPopupMenu.this.dispose();
			}
			public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
			}
		});
		
	}
	
	/**
	 * An unknown name prints a stack trace without throwing and leaves every item visible.
	 * TestButton is hidden outside debug mode whatever the tree.
	 */
	private void setTreeMode(String tree) {
		if(tree.equals("right")) {
			// the right tree keeps all menu items
		} else if(tree.equals("left") || tree.equals("middle")) {
			this.AddAsNewPerson.setVisible(false);
		} else {
			Exception e = new Exception("unknown tree name");
			e.printStackTrace();
		}
		if(!PreferencesManager.getDebugMode()) {
			this.TestButton.setVisible(false);
		}
	}
  

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
  private void initComponents() {//GEN-BEGIN:initComponents
    myPopup = new javax.swing.JPopupMenu();
    MarkAsMatchButton = new javax.swing.JMenuItem();
    jSeparator3 = new javax.swing.JSeparator();
    MakeSelectedPerson = new javax.swing.JMenuItem();
    jSeparator4 = new javax.swing.JSeparator();
    AddAsNewPerson = new javax.swing.JMenuItem();
    jSeparator5 = new javax.swing.JSeparator();
    TestButton = new javax.swing.JMenuItem();
    jButton1 = new javax.swing.JButton();
    MarkAsMatchButton.setText("Mark As Match");
    MarkAsMatchButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        MarkAsMatchButtonActionPerformed(evt);
      }
    }
    );
    myPopup.add(MarkAsMatchButton);
    myPopup.add(jSeparator3);
    MakeSelectedPerson.setText("Make this the Selected Person");
    MakeSelectedPerson.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        MakeSelectedPersonActionPerformed(evt);
      }
    }
    );
    myPopup.add(MakeSelectedPerson);
    myPopup.add(jSeparator4);
    AddAsNewPerson.setText("Add this Person as New Person");
    AddAsNewPerson.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        AddAsNewPersonActionPerformed(evt);
      }
    }
    );
    myPopup.add(AddAsNewPerson);
    myPopup.add(jSeparator5);
    TestButton.setText("TestFunction");
    TestButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        TestButtonActionPerformed(evt);
      }
    }
    );
    myPopup.add(TestButton);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    }
    );
    jButton1.setText("jButton1");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    }
    );
    getContentPane().add(jButton1, java.awt.BorderLayout.CENTER);
    pack();
  }//GEN-END:initComponents

  /**
   * Hides the dialog and sleeps 200 ms on the calling thread before acting; an interrupted sleep
   * is printed and the action still runs.
   */
  private void MakeSelectedPersonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MakeSelectedPersonActionPerformed
    this.setVisible(false);
    try {
		Thread.sleep(200);
	} catch (InterruptedException e1) {
		e1.printStackTrace();
	}
    try {
		// A combo entry is moved with the "spouse" relationship; a single view queues its
		// doSendTreeToPerson on BackgroundThread instead.
		if (mygobjview == null) {
			// as the spouse combo's own Go To
			mygobjComboview.getSelectedIndividual().becomeSelectedPerson("spouse");
			return;
		}
		Individual ind = (Individual) mygobjview.getContents();
		FamTree ifamTree = ind.getMyTree();
		System.out.println("ObjectView MakeSelectedPerson: " + evt);
		// The same job GObjectView.actionPerformed queues for a left click.
		BackgroundThread.setJobNeeded(BackgroundThread.doSendTreeToPerson, mygobjview);
	} catch (Exception e) {
	}
    
  }//GEN-LAST:event_MakeSelectedPersonActionPerformed
  
  public void doSetMatchingIndividual() {
	  
  }
  
  /**
   * The relationship is "spouse" for a combo entry and the view's own relationship otherwise. That
   * relationship decides both the individual passed on and which FamTree call runs.
   */
  private void MarkAsMatchButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MarkAsMatchButtonActionPerformed

	    Individual ind = null;
		FamTree ifamTree=null;
		String relationship ="";
	    if(this.mygobjview == null) {
	      ind = this.mygobjComboview.getSelectedIndividual();

	      relationship = "spouse";
	    } else {
	      ind = (Individual)mygobjview.getContents();
	      relationship = mygobjview.getRelationship();
	    }
	    try {
	      ifamTree = ind.getMyTree();
	      Attribute at = ind.getElement().getAttribute("MatchingIndividual");
	      
	      // Only "child" or "spouse", compared ignoring case, keep the individual; for example
	      // "father" leaves ind null, so setMatchingIndividualBackground("father", true, null) is
	      // called.
	      if(relationship.equalsIgnoreCase("child") || relationship.equalsIgnoreCase("spouse")) {
	      } else {
	    	  ind=null;
	      }
	      // With no existing match, the mark is set in the background and both this tree and its
	      // other tree are flagged as changed; otherwise the match is cleared.
	      if (at == null) {
	    	ifamTree.setMatchingIndividualBackground(relationship, true,ind);
	    	ifamTree.setChanged("Matching " + ind);
	    	ifamTree.getOtherTree().setChanged("Matching "  + ind);
	    	
	        System.out.println("ObjectView MarkAsMatch: " + evt);
	      } else {
	    	  ifamTree.setNotMatchingIndividual(relationship, ind);
	    	  System.out.println("ObjectView MarkAsMatch: " + evt);
	      }
	    } catch (Exception e) {
	    	System.err.println("MarkAsMatchButton exception: " + e);
	    	e.printStackTrace();
	    }
	        
  }//GEN-LAST:event_MarkAsMatchButtonActionPerformed

  private void TestButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TestButtonActionPerformed
   
  }//GEN-LAST:event_TestButtonActionPerformed

    private void AddAsNewPersonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AddAsNewPersonActionPerformed
    	
    }//GEN-LAST:event_AddAsNewPersonActionPerformed

  private void MergeEditButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MergeEditButtonActionPerformed
    this.setVisible(false);
  }//GEN-LAST:event_MergeEditButtonActionPerformed

  /**
   * Shows the popup at the dialog button's position inside the dialog; location() is the older
   * form of getLocation().
   */
  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    Point p = jButton1.location();
    myPopup.show(this,p.x,p.y);
  }//GEN-LAST:event_jButton1ActionPerformed
  
  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    this.setVisible(false);
    this.dispose();
  }//GEN-LAST:event_closeDialog
  
  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JMenuItem AddAsNewPerson;
  private javax.swing.JMenuItem MakeSelectedPerson;
  /**
   * Label switches between "Mark As Match" and "Remove Match" in extendedInit.
   */
  private javax.swing.JMenuItem MarkAsMatchButton;
  private javax.swing.JMenuItem TestButton;
  private javax.swing.JButton jButton1;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JSeparator jSeparator4;
  private javax.swing.JSeparator jSeparator5;
  /**
   * The menu actually displayed; the JDialog only holds it and its listener disposes the dialog.
   */
  private javax.swing.JPopupMenu myPopup;
  // End of variables declaration//GEN-END:variables
  
}
