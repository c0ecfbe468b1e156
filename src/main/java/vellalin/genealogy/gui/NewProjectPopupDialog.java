/*
 * Shows a dialog with two tabs, each holding read-only help text and a button, to start a new
 * merge project or reopen a saved one. The constructor builds the widgets, sizes the dialog, then
 * calls show(). For a modal dialog, show() returns only once the dialog is disposed. All three
 * exits (the two buttons and closing the window) set the volatile done flag and dispose. The
 * reopen button first calls ProjectFileManager.openAsProjectFile(), while the new-project button
 * and window closing clear the tutorial values in PreferencesManager instead. isDone does not tell
 * which exit was taken.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.database.ProjectFileManager;

/**
* 
* Information popup for New Project or to continue old Project
* 
*/

public class NewProjectPopupDialog extends JDialog {

  private static final long serialVersionUID = 7748941970443319817L;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JTabbedPane jTabbedPane1;
  private JTextArea jTextArea1;
  private JTextArea jTextArea2;
  private JButton newProjectContinueButton;
  private JButton oldProjectContinueButton;

  public NewProjectPopupDialog(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    if (parent != null && parent.getWidth() > 0 && parent.getHeight() > 0) {
      // This runs after pack(), so the parent's bounds replace the packed size. The 600 by 400
      // size is used when there is no parent or the parent has no size yet.
      setBounds(parent.getBounds());
    } else {
      setSize(600, 400);
    }
    // This must come last. Once shown, a modal dialog blocks here until one of the exit handlers
    // disposes it, so the caller regains control only after a choice or a close.
    show();
  }

  /** This method is called from within the constructor to
		 * initialize the form.
		 */
  private void initComponents() {
    jTabbedPane1 = new JTabbedPane();
    jPanel1 = new JPanel();
    jTextArea1 = new JTextArea();
    newProjectContinueButton = new JButton();
    jPanel2 = new JPanel();
    jTextArea2 = new JTextArea();
    oldProjectContinueButton = new JButton();
    // The windowClosing listener below does the real work of closing, so closing the window goes
    // through closeDialog like the buttons go through their handlers.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle("Open Project Dialog");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    {
      jPanel1.setLayout(new BorderLayout());

      {
        // Matching the dialog background makes the read-only text area read as a label rather than
        // an input field.
        jTextArea1.setBackground(getBackground());
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setText(
          "In order to create a new project you will need to specify two files to compare.  \n");
        jTextArea1.append(
          "\nThe project will allow  you to merge these two files into an output file over as many sessions as you need.\n");
        jTextArea1.append(
          "\nOnce you have saved changes in the project file, the input files will not be referenced again, as all the necessary information will be stored in the project file.\n");
        jTextArea1.append(
          "\nWhen you are ready, you may put out the new, merged, GEDCOM file.  After that you may re-open the project file to continue work on it.\n");
        jTextArea1.append(
          "\nThe left file is the base file, and the right file is the source of changes.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setMinimumSize(new java.awt.Dimension(200, 200));
        // pack() sizes the dialog from these fixed preferred sizes rather than from the length of
        // the text.
        jTextArea1.setPreferredSize(new java.awt.Dimension(300, 300));
        jPanel1.add(jTextArea1, java.awt.BorderLayout.CENTER);

      }
      newProjectContinueButton.setText("Continue  ( Open New Project )");
      newProjectContinueButton.setToolTipText("Select Two GEDCOM Files for New Project");
      newProjectContinueButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          newProjectContinueButtonActionPerformed(evt);
        }
      });
      jPanel1.add(newProjectContinueButton, java.awt.BorderLayout.SOUTH);

      jTabbedPane1.addTab("New Project \nfrom GEDCOM Files", jPanel1);

    }
    {
      jPanel2.setLayout(new BorderLayout());

      {
        // Same treatment as the first tab, so both tabs look alike and pack() gives them equal
        // room.
        jTextArea2.setBackground(getBackground());
        jTextArea2.setEditable(false);
        jTextArea2.setLineWrap(true);
        jTextArea2.setText(
          "You may re-open an old project for continued work, as it is expected that large merges will take multiple sessions to complete.\n\n"
            + "Note that when you reopen a project, it gets all of it's information from the project file except external media.  Thus any edits you might have performed on the original source files since starting the merge will not be part of this merge, but could be incorporated afterwards by starting a new project.\n\n"
            + "You are reminded of the names of the input files, as that is probably how you think of the data sources.\n\n");
        jTextArea2.setWrapStyleWord(true);
        jTextArea2.setMinimumSize(new java.awt.Dimension(200, 200));
        jTextArea2.setPreferredSize(new java.awt.Dimension(300, 300));
        jPanel2.add(jTextArea2, java.awt.BorderLayout.CENTER);

      }
      oldProjectContinueButton.setText("Continue ( Reopen Old Project )");
      oldProjectContinueButton.setToolTipText("Select old Project for more work.");
      oldProjectContinueButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          oldProjectContinueButtonActionPerformed(evt);
        }
      });
      jPanel2.add(oldProjectContinueButton, java.awt.BorderLayout.SOUTH);

      jTabbedPane1.addTab("Open old project for more work", jPanel2);

    }
    getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

    // The size computed here is kept only when the constructor finds no usable parent bounds.
    pack();
  }

  private void oldProjectContinueButtonActionPerformed(ActionEvent evt) {
    // The project-opening step runs while the dialog is still open, before done is set and before
    // dispose. This path leaves the tutorial values untouched.
    ProjectFileManager.openAsProjectFile();
    done = true;
    dispose();
  }

  private void newProjectContinueButtonActionPerformed(ActionEvent evt) {
    done = true;
    // Clearing tutorial values is the only work done for this choice; the dialog itself does not
    // ask for the two input files.
    PreferencesManager.clearTutorialValues();
    dispose();
  }

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {
    // Closing the window is handled like the new-project choice, with tutorial values cleared and
    // done set. A caller checking isDone cannot tell the two apart.
    setVisible(false);
    PreferencesManager.clearTutorialValues();
    done = true;
    dispose();
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // A new frame has not been sized, so the constructor falls back to 600 by 400. Because the
    // dialog is modal, the next line runs only after it is disposed.
    javax.swing.JFrame frame = new javax.swing.JFrame();
    new NewProjectPopupDialog(frame, true);
    frame.dispose();
  }

  /**
   * volatile, so a thread other than the one running the exit handlers sees the flag once it is
   * set.
   */
  private volatile boolean done = false;

  public boolean isDone() {
    return this.done;
  }

}
