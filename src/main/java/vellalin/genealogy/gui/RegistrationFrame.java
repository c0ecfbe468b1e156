/*
 * Builds a Swing window where the user enters an email address and a license key, saves the email
 * through PreferencesManager and checks the key with RegisterClient. Both constructors build the
 * widgets and hide the seed row unless debug mode is on. They then fill the fields from stored
 * preferences and register the frame as a debug listener, so the seed row follows later debug-mode
 * changes. The OK button, the Enter Key button and Enter in the key field all go through
 * okButtonActionPerformed, which closes the frame on success or reloads the fields on failure.
 * Cancel and the window's close box both go through exitForm.
 */
package vellalin.genealogy.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.internet.LicenseNotFoundException;
import vellalin.genealogy.internet.RegisterClient;

/**
 * Implements PropertyChangeListener so that PreferencesManager's debug-mode notifications reach
 * propertyChange.
 */
public class RegistrationFrame extends JFrame  implements PropertyChangeListener {
	/**
	* The registration Frame - this null constructor should never be needed.
	*/
	public RegistrationFrame() {
		// The widgets must exist before the visibility calls and initFromPreferences below touch
		// them.
		initComponents();
		if (!PreferencesManager.getDebugMode()) {
			this.seedField.setVisible(false);
			this.seedLabel.setVisible(false);
			
		}
		initFromPreferences();
	}

	/**
	* The main registration frame
	*/
	public RegistrationFrame(MenuMaker myparentsMenu) {
		// Stored first so that getNewRegistrationFromWeb can reach the menu's registration page.
		parentsMenu = myparentsMenu;
		initComponents();
		if (!PreferencesManager.getDebugMode()) {
			this.seedField.setVisible(false);
			this.seedLabel.setVisible(false);
		}
		initFromPreferences();
	}

		/**
		* load registration information from PreferencesManager
		*/
	private void initFromPreferences()
	{
		// OK stays hidden, but the Enter Key button and Enter in the key field still reach its
		// handler.
		this.okButton.setVisible(false);
		// Registration is what lets propertyChange show or hide the seed row when debug mode
		// changes.
		PreferencesManager.self.addDebugListener(this);
		// These calls replace the initial texts set in initComponents with the values held by
		// PreferencesManager.
		this.emailField.setText(PreferencesManager.getUserEmail());
		this.seedField.setText(PreferencesManager.getRegistrationSeed());
		 this.keyField.setText(PreferencesManager.getRegistrationKey());
	}

		/**
		* this method is called from within the constructor to
		* initialize the form.
		*/
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents() {
		jPanel1 = new JPanel();
		this.emailLabel = new JLabel();
        this.emailField = new JTextField();
        this.requestNewLicense = new JButton();
        this.seedLabel = new JLabel();
        this.seedField = new JTextField();
        this.requestLicenseLookup = new JButton();
        this.keyLabel = new JLabel();
        this.keyField = new JTextField();
        this.enterKey = new JButton();
		this.jTextArea1 = new JTextArea();
		this.jPanel2 = new JPanel();
		this.okButton = new JButton();
        this.cancelButton = new JButton();

        // The window listener below handles closing, so exitForm can remove the debug listener
        // before disposing.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setTitle("Registration ");
		addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Cells fill row by row in the order components are added: email, seed, then key, each as
        // label, field, button; changing the order of the add calls rearranges the grid.
        jPanel1.setLayout(new GridLayout(3, 3));

        jPanel1.setPreferredSize(new Dimension(570, 200));
        emailLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        emailLabel.setText("email address");
        emailLabel.setToolTipText("");
        jPanel1.add(emailLabel);

        emailField.setHorizontalAlignment(SwingConstants.CENTER);
        emailField.setText("your.email@your.domain");
        // Enter in the email field only saves the address; it starts no lookup or validation.
        emailField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                emailFieldActionPerformed(evt);
            }
        });

        jPanel1.add(emailField);

        requestNewLicense.setFont(new Font("Dialog", Font.BOLD, 10));
        requestNewLicense.setText("Request New License From Web");
        requestNewLicense.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        requestNewLicense.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                requestNewLicenseActionPerformed(evt);
            }
        });

        jPanel1.add(requestNewLicense);

        seedLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        seedLabel.setText("Seed");
        jPanel1.add(seedLabel);

        seedField.setHorizontalAlignment(SwingConstants.CENTER);
        seedField.setText("123456789");
        seedField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seedFieldActionPerformed(evt);
            }
        });

        jPanel1.add(seedField);

        requestLicenseLookup.setFont(new Font("Dialog", Font.BOLD, 10));
        requestLicenseLookup.setText("Request License Lookup");
        requestLicenseLookup.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        requestLicenseLookup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                requestLicenseLookupActionPerformed(evt);
            }
        });

        jPanel1.add(requestLicenseLookup);

        keyLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        keyLabel.setText("License Key");
        jPanel1.add(keyLabel);

        keyField.setHorizontalAlignment(SwingConstants.CENTER);
        keyField.setText("987654321");
        keyField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keyFieldActionPerformed(evt);
            }
        });

        jPanel1.add(keyField);

        enterKey.setFont(new Font("Dialog", Font.BOLD, 10));
        enterKey.setText("Enter Key");
        enterKey.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        enterKey.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enterKeyActionPerformed(evt);
            }
        });

        jPanel1.add(enterKey);

        // The grid goes in the centre, the help text in the north and the button row in the south
        // of the content pane.
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setText("If you already have a license key, enter it here.  Your email must match the email by which you purchased your license key.\n\nIf you need to purchase a key, enter your email address and press the \"Request New License From Web\" button.  \n\nIf you want us to look up an already-purchased license key, enter your email address and press the \"Request License Lookup\" button.\n");

        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setOpaque(false);
        getContentPane().add(jTextArea1, java.awt.BorderLayout.NORTH);

        okButton.setText("OK");
        okButton.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel2.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel2.add(cancelButton);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Sizes the window from the preferred sizes, including the 570 by 200 grid panel.
        pack();
	}// </editor-fold>

	private void cancelButtonActionPerformed(ActionEvent evt) {
		// A synthetic closing event sends Cancel down the same path as the close box, so the
		// listener is removed either way.
		exitForm(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	private void keyFieldActionPerformed(ActionEvent evt) {
        // Enter in the key field validates the typed key exactly as OK does.
        okButtonActionPerformed(evt);
	}

	private void seedFieldActionPerformed(ActionEvent evt)
	{
		// The seed is saved before the lookup, and the fields are reloaded afterwards so they show
		// whatever values PreferencesManager holds once the lookup returns.
		PreferencesManager.saveRegistrationSeed(this.seedField.getText());
		requestLicenseLookupActionPerformed(evt);
		this.initFromPreferences();
	}

    private void emailFieldActionPerformed(ActionEvent evt) {
        PreferencesManager.saveUserEmail(emailField.getText());
    }

    private void requestLicenseLookupActionPerformed(ActionEvent evt) {
        // The email is saved before the lookup, whether or not the lookup succeeds.
        PreferencesManager.saveUserEmail(emailField.getText());
        try {
            RegisterClient.lookup(emailField.getText());
        }
        catch (LicenseNotFoundException lnf) {
            new WarningFrame("Unimplemented Exception Handler,", "See Sam, email address was not found in the database.");
        }
        catch (Exception e) {
            // Any other failure is printed to standard error and also shown in a warning window.
            e.printStackTrace();
            new WarningFrame("Unimplemented Exception Handler,"
                                 , "See Sam, must supply an email address..."
                                );
        }
    }

    private void enterKeyActionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
    }

	private void okButtonActionPerformed(ActionEvent evt) {
		PreferencesManager.saveUserEmail(this.emailField.getText());
		// The typed key goes to RegisterClient, and validate's result alone picks the branch
		// below.
		RegisterClient RC = new RegisterClient(this.keyField.getText());
		if (RC.validate()) {
			// The message reads the key, seed and email back from PreferencesManager, not from the
			// text fields.
			new WarningFrame("Success", "Key = " + PreferencesManager.getRegistrationKey()
                                                 + "\nSeed = " + PreferencesManager.getRegistrationSeed()
                                                 + "\nEmail = " + PreferencesManager.getUserEmail()
                            );
			this.dispose();
		}
		else {
			// The fields are reloaded from preferences before the warning, so a rejected key in
			// the field is replaced by the stored one.
			this.initFromPreferences();
			new WarningFrame("FAILURE "
                                 , "Key = " + PreferencesManager.getRegistrationKey()
                                       + "\nSeed = " + PreferencesManager.getRegistrationSeed()
                                       + "\nEmail = " + PreferencesManager.getUserEmail()
                            );
		}
	}

    private void requestNewLicenseActionPerformed(ActionEvent evt) {
        // The email is saved before the registration page opens, and the fields are reloaded once
        // that call returns.
        PreferencesManager.saveUserEmail(emailField.getText());
        this.getNewRegistrationFromWeb();
        this.initFromPreferences();
    }

	/** Close the registration form */
	final void exitForm(WindowEvent evt) {
		// Removing the listener first stops PreferencesManager from calling propertyChange on a
		// disposed frame.
		PreferencesManager.self.removeDebugListener(this);
		this.dispose();
	}

	private void getNewRegistrationFromWeb() {
		// Depends on the MenuMaker given to the one-argument constructor.
		this.parentsMenu.callRegistrationPage();
	}

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {
		// Uses the no-argument constructor, so no parent menu is attached.
		new RegistrationFrame().show();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The property name is matched ignoring case, and any other property is ignored.
		if (evt.getPropertyName().equalsIgnoreCase("debugMode")) {
			// The new value is compared by equals with a boxed true, so false or any other value
			// hides the seed row.
			if (evt.getNewValue().equals(true)) {
				this.seedField.setVisible(true);
				this.seedLabel.setVisible(true);
			}
			else {
				this.seedField.setVisible(false);
				this.seedLabel.setVisible(false);
			}
			return;
		}
	}

	private static final long serialVersionUID = 4900524954602430623L;

	/**
	 * Set only by the one-argument constructor.
	 */
	private MenuMaker parentsMenu = null;
    private JButton cancelButton;
    private JTextField emailField;
    private JLabel emailLabel;
    private JButton enterKey;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextArea jTextArea1;
    private JTextField keyField;
    private JLabel keyLabel;
    private JButton okButton;
    private JButton requestLicenseLookup;
    private JButton requestNewLicense;
    private JTextField seedField;
    private JLabel seedLabel;
}
