/*
 * Shows a status window for a merge of a left (base) and a right (changes) tree file into a merged
 * tree: file names, per-tree statistics, project state, license status and a list of running
 * background jobs. The constructor builds the form and stores the instance in the static field
 * self, and every static method works on that one instance, so a Console must be constructed
 * before any of them is called. Background listings are added and removed under the AWT tree lock,
 * and updateLayout then regrids the list. waitForContinue blocks its caller until the Continue
 * button's handler sets a shared volatile flag.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import vellalin.genealogy.database.FamTree;
import vellalin.tools.Watchdog;

public class Console extends JFrame implements WindowListener, IMenuUsingFrame {

    private static final long serialVersionUID = 370202835622305462L;
    private JPanel backgroundListPanel;
    private JTextField buttonLabel;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private PictureBackgroundPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JToolBar leftFileNameBar1;
    private JLabel leftFileNameLabel;
    private JToolBar leftFileStatsBar;
    private JLabel leftFileStatsText;
    private JToolBar licenseBar;
    private JLabel licenseStateText;
    private JToolBar mergeFileStatBar;
    private JLabel mergeFileStatsText;
    private PicturePanel picturePanel1;
    private JLabel projectFileLabel;
    private JToolBar projectFileNameBar1;
    private JToolBar projectStateBar;
    private JLabel projectStateLabel;
    private JToolBar rightFileNameBar;
    private JLabel rightFileNameLabel;
    private JToolBar rightFileStatsBar;
    private JLabel rightFileStatsText;

    /** Creates new form Console */
    public Console() {
        // The widgets are built first because every line below dereferences fields that
        // initComponents assigns.
        initComponents ();
        setIconImage (ImageHelper.getImageNamed ("tree2.jpg"));
        JLabel jl = new JLabel("Acme GedcomMerge", SwingConstants.CENTER);
        Font f = getFont() ;

        // Keeps the frame font's name and style but forces size 22 for the title label.
        f = new Font( f.getName() , f.getStyle(), 22 );
        jl.setFont(f);
        jl.setOpaque (false);
        picturePanel1.add (jl);
        jPanel1.setImage("tree1.jpg");
        // The Continue prompt stays hidden until waitForContinue shows it.
        jPanel3.setVisible(false);

        PictureBackgroundPanel pp = jPanel1;
        pp.setImage("tree1.jpg");
        pp.setOpaque(false);
        // Publishes this instance to the static methods; until this runs, self is null and they
        // throw NullPointerException, except addBackgroundListing, which catches it and returns
        // null.
        self = this;
    }

    /**
     * The most recently constructed Console; every static method reads its fields through this.
     */
    static Console self; 

    /**
     * Written by the Continue button handler on the event thread and polled by the thread blocked
     * in waitForContinue, so volatile makes the write visible to the poller.
     */
    private static volatile boolean doneContinue ;

    /**
     * Adds a raised, busy-icon label with details as its tooltip to the background job list and
     * returns it, so the caller can later pass it to removeBackgroundListing. The Watchdog is
     * given the current thread and 15, and is killed once the label is added. Any exception,
     * including a null self, makes it return null, so callers must check the result.
     */
    public static JComponent addBackgroundListing(String info, String details) {
       JLabel jtf = null;
       Watchdog wd = new Watchdog(Thread.currentThread(), 15);
       try {
           synchronized (self.getTreeLock ()) {
                new PictureBackgroundPanel();
                synchronized (self.getTreeLock ()) {

                    jtf  = new JLabel(info);
                    jtf.setBorder (new SoftBevelBorder(SoftBevelBorder.RAISED));
                    jtf.setToolTipText (details);
                    jtf.setOpaque (false);
                    Icon icon = ImageHelper.getImageIconNamed("busy2.gif");
                    jtf.setIcon(icon);
                    jtf.setFont(self.backgroundListPanel.getFont());
    
                    jtf.setMaximumSize (new Dimension (600, 44));
                    self.backgroundListPanel.add (jtf);
                    // Regrids immediately so the new label takes its row before the lock is
                    // released.
                    updateLayout();
                }
           }
           wd.kill();
           return jtf;
       } catch (Exception e) {
           return null;
       }
    }


    /**
     * Shows message over the Continue button and blocks the calling thread, polling every 500 ms,
     * until the button is pressed. After eight polls (500 × 8 = 4000 ms) the frame is brought to
     * the front once; the check uses ==, so it never repeats. An interrupt or other exception ends
     * the wait early, and in every case the prompt is hidden again.
     */
    public static void  waitForContinue(String message) {
        self.buttonLabel.setText (message);
        self.jPanel3 .setVisible (true);
        // Cleared only after the prompt is visible, so a press from an earlier prompt cannot end
        // this wait.
        doneContinue = false;
        int milliseconds = 0;
        try { 
            while (doneContinue == false) {
                Thread.sleep(500);
                milliseconds += 500;
                if (milliseconds == 4000) {
                    self.toFront();
                }
            }
        } catch (Exception e) {
        }
        self.jPanel3.setVisible(false);
    }

    /**
     * Returns the AWT tree lock while the frame is visible and the frame object itself otherwise,
     * so updateLayout has a monitor to hold in both cases.
     */
    private Object getMyTreeLock() {
        if (isVisible()) {
            return getTreeLock();
        } else {
            return this;
        }
    }

    public static void updateLayout () {
        synchronized (self.getMyTreeLock()) {
            self.backgroundListPanel.setOpaque (false);
            int componentCount = self.backgroundListPanel.getComponentCount ();
            // show at most five rows
            self.backgroundListPanel.setLayout (new GridLayout(Math.min (componentCount, 5), 1));
            self.backgroundListPanel.repaint ();
            // validate re-lays out the frame so the new grid takes effect. repaint alone does not.
            self.validate ();
        }
    }
    
    public static void removeBackgroundListing(JComponent listing) {
        // The AWT tree lock first, as in addBackgroundListing, so the two never wait on each other.
        synchronized (self.getTreeLock()) {
            self.backgroundListPanel.remove (listing);
            updateLayout ();
        }
    }
        
        /** This method is called from within the constructor to
         * initialize the form.
         */
        private void initComponents() {
                jPanel1 = new PictureBackgroundPanel();
                jPanel2 = new JPanel();
                backgroundListPanel = new JPanel();
                picturePanel1 = new PicturePanel();
                jPanel4 = new JPanel();
                leftFileNameBar1 = new JToolBar();
                jLabel1 = new JLabel();
                leftFileNameLabel = new JLabel();
                leftFileStatsBar = new JToolBar();
                jLabel4 = new JLabel();
                leftFileStatsText = new JLabel();
                rightFileNameBar = new JToolBar();
                jLabel2 = new JLabel();
                rightFileNameLabel = new JLabel();
                rightFileStatsBar = new JToolBar();
                jLabel6 = new JLabel();
                rightFileStatsText = new JLabel();
                projectStateBar = new JToolBar();
                jLabel3 = new JLabel();
                projectStateLabel = new JLabel();
                projectFileNameBar1 = new JToolBar();
                jLabel8 = new JLabel();
                projectFileLabel = new JLabel();
                mergeFileStatBar = new JToolBar();
                jLabel7 = new JLabel();
                mergeFileStatsText = new JLabel();
                licenseBar = new JToolBar();
                jLabel5 = new JLabel();
                licenseStateText = new JLabel();
                jPanel3 = new JPanel();
                buttonLabel = new JTextField();
                jButton1 = new JButton();
        
                setName("Console");	// NOI18N
                // Closing the window only hides it (see exitForm), so the static methods keep a
                // live instance to update.
                addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent evt) {
                                exitForm(evt);
                        }
                });
        
                jPanel2.setLayout(new BorderLayout());
        
                // Starts as a one-row grid; updateLayout replaces this layout whenever a listing
                // is added or removed.
                backgroundListPanel.setLayout(new GridLayout(1, 0));
        
                backgroundListPanel.setBorder(new TitledBorder("Background Jobs"));
                backgroundListPanel.setPreferredSize(new Dimension(200, 35));
                jPanel2.add(backgroundListPanel, BorderLayout.EAST);
        
                // Nine rows for the eight toolbars added below: GridLayout computes (8 + 8) / 9 =
                // 1 column, leaving the ninth row empty.
                jPanel4.setLayout(new GridLayout(9, 0));
        
                jPanel4.setOpaque(false);
                // Each toolbar is fixed in place and transparent so the background picture shows
                // through.
                leftFileNameBar1.setFloatable(false);
                leftFileNameBar1.setOpaque(false);
                jLabel1.setText("Left (base) File:  ");	// NOI18N
                leftFileNameBar1.add(jLabel1);
        
                leftFileNameLabel.setText("leftFileName");	// NOI18N
                leftFileNameBar1.add(leftFileNameLabel);
        
                jPanel4.add(leftFileNameBar1);
        
                leftFileStatsBar.setFloatable(false);
                leftFileStatsBar.setOpaque(false);
                jLabel4.setText("  stats:");	// NOI18N
                leftFileStatsBar.add(jLabel4);
        
                leftFileStatsText.setText("0 Ind 0 Fam ");	// NOI18N
                leftFileStatsBar.add(leftFileStatsText);
        
                jPanel4.add(leftFileStatsBar);
        
                rightFileNameBar.setFloatable(false);
                rightFileNameBar.setOpaque(false);
                jLabel2.setText("Right (changes) File:  ");	// NOI18N
                rightFileNameBar.add(jLabel2);
        
                rightFileNameLabel.setText("rightFileName");	// NOI18N
                rightFileNameBar.add(rightFileNameLabel);
        
                jPanel4.add(rightFileNameBar);
        
                rightFileStatsBar.setFloatable(false);
                rightFileStatsBar.setOpaque(false);
                jLabel6.setText("  stats:");	// NOI18N
                rightFileStatsBar.add(jLabel6);
        
                rightFileStatsText.setText("0 Ind 0 Fam ");	// NOI18N
                rightFileStatsBar.add(rightFileStatsText);
        
                jPanel4.add(rightFileStatsBar);
        
                projectStateBar.setFloatable(false);
                projectStateBar.setOpaque(false);
                jLabel3.setText("ProjectState:  ");	// NOI18N
                projectStateBar.add(jLabel3);
        
                projectStateLabel.setText("projectState");	// NOI18N
                projectStateBar.add(projectStateLabel);
        
                jPanel4.add(projectStateBar);
        
                projectFileNameBar1.setFloatable(false);
                projectFileNameBar1.setOpaque(false);
                jLabel8.setText("  ProjectFile:  ");	// NOI18N
                projectFileNameBar1.add(jLabel8);
        
                projectFileLabel.setText("projectFileName");	// NOI18N
                projectFileNameBar1.add(projectFileLabel);
        
                jPanel4.add(projectFileNameBar1);
        
                mergeFileStatBar.setFloatable(false);
                mergeFileStatBar.setOpaque(false);
                jLabel7.setText("  stats:");	// NOI18N
                mergeFileStatBar.add(jLabel7);
        
                mergeFileStatsText.setText("0 Ind 0 Fam ");	// NOI18N
                mergeFileStatBar.add(mergeFileStatsText);
        
                jPanel4.add(mergeFileStatBar);
        
                licenseBar.setFloatable(false);
                licenseBar.setOpaque(false);
                jLabel5.setText("License Status:  ");	// NOI18N
                licenseBar.add(jLabel5);
        
                licenseStateText.setText("demo");	// NOI18N
                licenseBar.add(licenseStateText);
        
                jPanel4.add(licenseBar);
        
                picturePanel1.add(jPanel4, BorderLayout.NORTH);
        
                jPanel2.add(picturePanel1, BorderLayout.CENTER);
        
                jPanel1.add(jPanel2, BorderLayout.CENTER);
        
                jPanel3.setLayout(new BorderLayout());
        
                jPanel3.setBorder(new LineBorder(new Color(0, 0, 0)));
                buttonLabel.setText("When you are ready to start the Tutorial, press Continue:");	// NOI18N
                jPanel3.add(buttonLabel, BorderLayout.CENTER);
        
                jButton1.setText("Continue");	// NOI18N
                jButton1.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                jButton1ActionPerformed(evt);
                        }
                });
        
                jPanel3.add(jButton1, BorderLayout.SOUTH);
        
                jPanel1.add(jPanel3, BorderLayout.SOUTH);
        
                getContentPane().add(jPanel1, BorderLayout.CENTER);
        
                pack();
        }

    /**
     * Ends the polling loop in waitForContinue.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {    
        doneContinue = true;
    }

    // Static setters so other classes can update the labels.
    public static void setLeftFileName(String str) {
        self.leftFileNameLabel.setText(str);
    }

    public static void setRightFileName(String str) {
        self.rightFileNameLabel.setText(str);
    }

    public static void setProjectFileName(String str) {
        self.projectFileLabel.setText(str);
    }

    public static void setProjectState(String str) {
        self.projectStateLabel.setText(str);
    }


    /** Hides the console instead of exiting. */
    final void exitForm(WindowEvent evt) {
        setVisible (false);
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        new Console().show();
    }

    
    /**
     * Chooses the stats label from the tree's colour type name, matched case-insensitively:
     * "left", "right" or "middle" (the merged tree). Any other name changes nothing.
     */
    public static void updateTreeStats(FamTree ft) {
        String treename = ft.getColorTypeName();
        if ("left".equalsIgnoreCase(treename)) {
            self.leftFileStatsText.setText(ft.getStats());
            return;
        }
        if ("right".equalsIgnoreCase(treename)) {
            self.rightFileStatsText.setText(ft.getStats());
            return;
        }
        if ("middle".equalsIgnoreCase(treename)) {
            self.mergeFileStatsText.setText(ft.getStats());
            return;
        }
    }


    public void windowActivated(WindowEvent e) {
    }


    public void windowClosed(WindowEvent e) {
    }


    /**
     * Makes the frame visible when a window-closing event reaches this listener method.
     */
    public void windowClosing(WindowEvent e) {
            setVisible (true);
    }


    public void windowDeactivated(WindowEvent e) {            
    }


    public void windowDeiconified(WindowEvent e) {
    }


    public void windowIconified(WindowEvent e) {
    }


    public void windowOpened(WindowEvent e) {
    }


	@Override
	public String getContextMenuName() {
		// Both help lookups return the same page for this frame.
		return "Console.html";
	}


	@Override
	public String getNoviceHelpMenuName() {
		return "Console.html";
	}
}
