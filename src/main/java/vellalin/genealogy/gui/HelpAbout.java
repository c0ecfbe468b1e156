/*
 * Shows an about window built on a picture background panel, with a large title label in its
 * center, a version row at the top and a read-only, wrapping text area at the bottom. The
 * constructor builds all components first, then sets the frame icon, the background picture and
 * the version text. Closing the window only disposes of this frame.
 */
package vellalin.genealogy.gui;

import java.awt.Image;

import javax.swing.JFrame;

/** 
 * HelpAbout brings up a window with the program name, version and copyright info.
 */
public class HelpAbout extends JFrame {

   private static final long serialVersionUID = -8550835347139530060L;

	/** Creates new form HelpAbout */
	public HelpAbout() {
		// This must run first because it creates picturePanel1 and versionLabel; the following
		// lines would otherwise hit null fields.
		initComponents();
        setIconImage(ImageHelper.getImageNamed("tree2.jpg"));
    	Image image2 = ImageHelper.getImageNamed("tree1.jpg");
		picturePanel1.setImage(image2);
		// Replaces the "unknown" placeholder set in initComponents, and sizes the frame again so
		// the longer text shows.
		versionLabel.setText(Merge.getVersion());
		pack();
	}

	private void initComponents() // GEN-BEGIN:initComponents
	{
		// Each child is added to the picture panel at a BorderLayout position: the title in the
		// center, the version row at north and the notice text at south.
		picturePanel1 = new vellalin.genealogy.gui.PictureBackgroundPanel();
		jLabel1 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		versionLabel = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jTextArea1 = new javax.swing.JTextArea();

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		jLabel1.setFont(new java.awt.Font("Dialog", 1, 36));
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel1.setText("Treeline Gedcom Merge");
		picturePanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

		// The version row and the text area are made non-opaque so the background picture shows
		// through behind them.
		jPanel1.setOpaque(false);
		jLabel2.setText("Version");
		jPanel1.add(jLabel2);

		versionLabel.setText("unknown");
		jPanel1.add(versionLabel);

		picturePanel1.add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jTextArea1.setEditable(false);
		jTextArea1.setLineWrap(true);
		jTextArea1.setText("A product of Treeline, Inc.  http://www.treeline.example, Copyright 2004");
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setOpaque(false);
		jPanel2.add(jTextArea1, java.awt.BorderLayout.CENTER);

		picturePanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

		getContentPane().add(picturePanel1, java.awt.BorderLayout.CENTER);

		pack();
	}// GEN-END:initComponents

	/** Closes the window */
	final void exitForm(java.awt.event.WindowEvent evt) // GEN-FIRST:event_exitForm
	{
		// Disposing frees only this frame; nothing here ends the program.
		dispose();
	}// GEN-LAST:event_exitForm

	public static void main(String args[]) {
		// Opens the window on its own, without the rest of the program.
		new HelpAbout().show();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTextArea jTextArea1;
	private PictureBackgroundPanel picturePanel1;
	private javax.swing.JLabel versionLabel;

	// End of variables declaration//GEN-END:variables

}
