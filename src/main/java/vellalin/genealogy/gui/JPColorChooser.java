/*
 * Frame that lets the user pick the tree colour for one panel role, starting from the colour
 * PreferencesManager has saved for that role. OK commits the choice to myColor, which fires a
 * myColor property change. It then saves the colour back to the preferences, calls
 * ColorManager.setMyColor and disposes the frame. Cancel and the window's close button dispose
 * without saving. The frame also listens to the embedded chooser and prints each property change
 * it receives to standard output.
 */
package vellalin.genealogy.gui;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;

import vellalin.genealogy.database.PreferencesManager;

public class JPColorChooser extends JFrame  implements java.beans.PropertyChangeListener {

	private static final long serialVersionUID = -7780867286197742295L;

	/** Creates new form JPColorChooser */
	public JPColorChooser(PanelRole aPanelRole) {
		this.panelRole = aPanelRole;
		// The saved colour must be read before initComponents, which builds the chooser with
		// myColor as its starting selection.
		this.myColor = PreferencesManager.getTreeColor(aPanelRole);
		initComponents ();
		setIconImage(ImageHelper.getImageNamed("tree2.jpg"));
		// Runs after pack inside initComponents, so the frame opens at the screen's top-left
		// corner at 640 by 480 rather than at its packed size.
		setBounds(0, 0, 640, 480);
		// This is the chooser's own listener method, not the override below, so events from the
		// chooser reach propertyChange.
		jColorChooser1.addPropertyChangeListener(this);
	}

	/** The generated code  */
	private void initComponents() {//GEN-BEGIN:initComponents
		jColorChooser1 = new javax.swing.JColorChooser(myColor);
		jPanel1 = new javax.swing.JPanel();
		oKButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		getContentPane().add(jColorChooser1, java.awt.BorderLayout.CENTER);

		oKButton.setText("OK");
		oKButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				oKButtonActionPerformed(evt);
			}
		});

		jPanel1.add(oKButton);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		jPanel1.add(cancelButton);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		pack();
	}//GEN-END:initComponents

	private void oKButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_oKButtonActionPerformed
		// setMyColor fires a myColor event only when the new colour differs from the old; pressing
		// OK without changing the selection fires none but still saves the colour.
		this.setMyColor(jColorChooser1.getColor());
		PreferencesManager.saveTreeColor(panelRole, jColorChooser1.getColor());
		ColorManager.setMyColor();
		this.dispose();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
		this.dispose();
	}

	/** Closes the chooser */
	final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
		this.dispose();
	}

	/**
	 * Returns the chooser's live selection, which may differ from getMyColor until OK commits it.
	 */
	public Color getColor() {
		return jColorChooser1.getColor();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton cancelButton;
	private javax.swing.JColorChooser jColorChooser1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton oKButton;
	private Color myColor;
	private PanelRole panelRole;
	// End of variables declaration//GEN-END:variables


	/* (non-Javadoc)
		 * @see java.awt.Component#addPropertyChangeListener(java.beans.PropertyChangeListener)
		 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * @return Returns the myColor.
	 */
	public Color getMyColor() {
		return myColor;
	}
	/**
	 * @param myColor The myColor to set.
	 */
	public void setMyColor(Color myColor) {
		Color oldMyColor = this.myColor;
		this.myColor = myColor;
		propertyChangeSupport.firePropertyChange("myColor", oldMyColor, myColor);
	}

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Prints each event from the embedded chooser; it does not update myColor.
		System.out.println("propertyChange "+event);
	}
}
