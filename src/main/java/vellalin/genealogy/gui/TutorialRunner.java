/*
 * Shows a welcome window and holds the constructing thread until the user presses Continue. The
 * button handler sets the volatile done flag, which the constructor polls once a second before
 * hiding the window. Closing the window instead ends the whole process with System.exit(0).
 */
package vellalin.genealogy.gui;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class TutorialRunner extends JFrame {
	private static final long serialVersionUID = -8305670819753334090L;
/**
 * Volatile because the button handler on the event thread writes it while the constructor's loop
 * reads it.
 */
volatile boolean done = false;
  /** Creates new form TutorialRunner */
  public TutorialRunner() {

    initComponents();
    setIconImage(ImageHelper.getImageNamed("tree2.jpg"));
    // Called after the pack in initComponents, so the window is 400 by 200 rather than its packed
    // size.
    setSize(400,200);
    setVisible(true);
    // Every exception from sleep is ignored, so only the Continue button ends this wait.
    while (!done) {
      try {
        Thread.sleep(1000);
      } catch (Exception e) {};
    }
    setVisible(false);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {

    jPanel1 = new javax.swing.JPanel();
    jButton1 = new javax.swing.JButton();
    jTextArea1 = new javax.swing.JTextArea();
    jPanel2 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();

    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    jButton1.setText("Continue to Tutorial");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    jPanel1.add(jButton1);

    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    jTextArea1.setLineWrap(true);
    jTextArea1.setText("Welcome to VellaLin Gedcom Merge.  We hope you will enjoy your experience with this program.  Your browser is being asked to show you an introductory overview to start with.  When you wish to continue with the Tutorial, press the Continue button below.\n");
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setOpaque(false);
    getContentPane().add(jTextArea1, java.awt.BorderLayout.CENTER);

    jLabel1.setFont(new java.awt.Font("Dialog", 1, 24));
    jLabel1.setText("VellaLin Gedcom Merge");
    jPanel2.add(jLabel1);

    getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

    pack();
  }

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
    done = true;
  }

  /** Exit the Application */
  final void exitForm(WindowEvent evt) {
    System.exit(0);
  }

  // Variables declaration - do not modify
  private javax.swing.JButton jButton1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JTextArea jTextArea1;
  // End of variables declaration

  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    new TutorialRunner().show();
  }

}
