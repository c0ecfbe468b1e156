package vellalin.genealogy.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import vellalin.genealogy.GenealogyDataElement;
import vellalin.genealogy.GenealogyTreeElement;
import vellalin.genealogy.GenealogyValue;
import vellalin.genealogy.GenealogyValueInterface;

/**
 * This class is for editing a field by the user.
 * If the field is editable SimpleEditor updates it, otherwise it
 * does not update the field.
 */
public class SimpleEditor extends JFrame implements IBusyIndicator {
  private static final long serialVersionUID = -3690094596407439964L;
  private boolean editable;
  private GenealogyValueInterface source;
  private GenealogyValueInterface target;
  private IUpdateFromTree editor;
  
  /**
   * Creates new form SimpleEditor
   * 
   * @param source  Object from which the text is acquired
   * @param target  Object to which the text is copied (if editable)
   */
  public SimpleEditor(GenealogyValueInterface source,
                      GenealogyValueInterface target,
                      IUpdateFromTree editor,
                      boolean editable) {
    this.source=source;
    this.target=target;
    this.editor=editor;
    this.editable=editable;
    // Text is read from source but written to target; the two may be different objects.
    initComponents();
    jTextArea1.setText(source.getEditableValue().getStringValue());
    jTextArea1.setEditable(editable);
    // Half the screen, centred. For example, 1920x1080 gives a 960x540 window at (480,270).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int width = screenSize.width / 2;
    int height = screenSize.height / 2;
    setLocation(screenSize.width / 2 - width / 2,
    screenSize.height / 2 - height / 2);
    setSize(width, height);
    show();
  }
  
  /**
   * Leaves source, target and editor null, and doOKBackground then skips the editor.
   */
  public SimpleEditor() {
    initComponents();
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jToolBar1 = new JToolBar();
    jLabel1 = new JLabel();
    fieldnameLabel = new JLabel();
    jScrollPane1 = new JScrollPane();
    jTextArea1 = new JTextArea();
    jPanel1 = new JPanel();
    jButton1 = new JButton();
    jButton2 = new JButton();
    
    // Closing or Cancel only disposes; nothing is written back.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Editor");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });
    
    jToolBar1.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
    jLabel1.setText("Field:  ");
    jToolBar1.add(jLabel1);
    
    fieldnameLabel.setText("fieldname");
    jToolBar1.add(fieldnameLabel);
    
    getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);
    
    jTextArea1.setLineWrap(true);
    jTextArea1.setWrapStyleWord(true);
    
    jScrollPane1.setViewportView(jTextArea1);
    
    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
    
    jButton1.setText("OK");
    jButton1.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });
    
    jPanel1.add(jButton1);
    
    jButton2.setText("Cancel");
    jButton2.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    });
    
    jPanel1.add(jButton2);
    
    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
    
    pack();
  }//GEN-END:initComponents

  private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
    dispose();
  }//GEN-LAST:event_jButton2ActionPerformed

  private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    doOK();
  }//GEN-LAST:event_jButton1ActionPerformed
  
  /**
   * Work runs on the background thread. This frame is passed as the busy indicator, whose methods
   * do nothing.
   */
  private void doOK()
  {
    // the tree revision job handled by the background thread
    BackgroundThread.setJobNeeded(BackgroundThread.doOKBackground, this);
  }

  /**
   * When editable, the new text is attached to the primary data element of the tree element
   * containing target's current value. Steps: value, its data element, containing tree element,
   * primary data element.
   */
  void doOKBackground()
  {
    if(editable==true) {
      try {
        // do it the long way - get the original value, so you can find the original gen data element
        GenealogyValue myValue = target.getEditableValue();
        GenealogyDataElement myGDE = myValue.getGenealogyStringDataElement();
        GenealogyTreeElement myParentGTE = myGDE.getContainingGTE();
        GenealogyDataElement myParentGDE = 
            myParentGTE.getPrimaryGenealogyDataElement();
        target.setValue(new GenealogyValue(jTextArea1.getText(),
                          myParentGDE));
        // A failed role change is reported on its own and does not undo setValue.
        try { target.setPanelRole( PanelRole.edited);}
        catch (Exception e) {
          new WarningFrame("Internal Error, Edit Panel Role set failed! Please contact VellaLin Inc. -- ",e.toString());
          e.printStackTrace();
        }
      }catch (Exception e) {
        new WarningFrame("Edit failed", e.toString());
      }
    }
    // Runs whether or not anything was written, so any editor refreshes and this window
    // always closes.
    if (SimpleEditor.this.editor != null) {
      SimpleEditor.this.editor.updatefromtree();
      SimpleEditor.this.editor.validate();
    }
    dispose();
  }
  
  /** Close the editor */
  final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    dispose();
  }//GEN-LAST:event_exitForm
  
  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    new SimpleEditor().show();
  }
  
  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.JLabel fieldnameLabel;
  private javax.swing.JButton jButton1;
  private javax.swing.JButton jButton2;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextArea jTextArea1;
  private javax.swing.JToolBar jToolBar1;
  // End of variables declaration//GEN-END:variables
  
  /** 
   * Do nothing for simple editor
   * 
   * @see vellalin.genealogy.gui.IBusyIndicator#moreBusy()
   */
  public void moreBusy() {
    
  }

  /** 
   * Do nothing for simple editor
   * 
   * @see vellalin.genealogy.gui.IBusyIndicator#lessBusy()
   */
  public void lessBusy() {
    
  }
  
}
