/*
 * A modal-capable dialog for picking a font's family, style and size. The family list holds the
 * installed font families, the style list is indexed by the Font style constant, and the size
 * spinner runs from 4 to 72. Every change rebuilds the preview label's font, and that label's font
 * is the only place the choice is kept. OK sets ok and closes the dialog; Cancel only closes it.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * A dialog to choose a font's family, style and size, with a preview. After show() returns,
 * isOk() tells whether the user pressed OK, and getCurrentFont() gives the chosen font.
 */
public class JFontChooser extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * The order follows Font's style constants (PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3), so a
	 * list index is a style and a style is a list index.
	 */
	private static final String[] styleNames = { "Plain", "Bold", "Italic", "Bold Italic" };

	private boolean ok = false;
	private Font currentFont;
	private JComboBox familyBox;
	private JComboBox styleBox = new JComboBox(styleNames);
	private JSpinner sizeSpinner;
	private JLabel preview = new JLabel("AaBbYyZz 0123", SwingConstants.CENTER);

	public JFontChooser(Frame owner, boolean modal, Font font) {
		super(owner, "Select Font", modal);
		currentFont = font;
		familyBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		familyBox.setSelectedItem(font.getFamily());
		styleBox.setSelectedIndex(font.getStyle());
		sizeSpinner = new JSpinner(new SpinnerNumberModel(font.getSize(), 4, 72, 1));
		familyBox.addActionListener(e -> updatePreview());
		styleBox.addActionListener(e -> updatePreview());
		sizeSpinner.addChangeListener(e -> updatePreview());

		JPanel choices = new JPanel(new GridLayout(2, 3, 8, 2));
		choices.add(new JLabel("Family"));
		choices.add(new JLabel("Style"));
		choices.add(new JLabel("Size"));
		choices.add(familyBox);
		choices.add(styleBox);
		choices.add(sizeSpinner);

		JButton okButton = new JButton("OK");
		// ok is set before dispose, so after a modal show returns, isOk is true; Cancel and
		// closing the window leave it false.
		okButton.addActionListener(e -> {
			ok = true;
			dispose();
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(choices, BorderLayout.NORTH);
		getContentPane().add(preview, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		updatePreview();
		setSize(520, 200);
		setLocationRelativeTo(owner);
	}

	private void updatePreview() {
		// The style index is passed straight to Font as the style value.
		preview.setFont(new Font((String) familyBox.getSelectedItem(), styleBox.getSelectedIndex(),
				((Integer) sizeSpinner.getValue()).intValue()));
	}

	public boolean isOk() {
		return ok;
	}

	/** the chosen font after OK, else the font the dialog started with */
	public Font getCurrentFont() {
		// For example, if the dialog starts on a 12-point plain font and the size is moved to 14,
		// Cancel returns the 12-point font and OK returns the 14-point preview font.
		if (ok) {
			currentFont = preview.getFont();
		}
		return currentFont;
	}
}
