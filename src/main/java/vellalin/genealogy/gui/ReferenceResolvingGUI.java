/*
 * Asks the user which element of the middle tree is the same as a given source element, and blocks
 * the calling thread until they answer. selectMatchingReference returns a match already stored on
 * an Individual. Otherwise it lists the candidates from the merge's middle tree as GSelectOneView
 * rows whose actions reach actionPerformed, then polls the done and exception flags once a second.
 * Picking a row returns its result, New returns null, and Skip Step or closing the window makes
 * the call throw SkipStepException.
 */
package vellalin.genealogy.gui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.JFrame;

import vellalin.genealogy.GenealogyDataElement;
import vellalin.genealogy.GenealogyElement;
import vellalin.genealogy.Individual;
import vellalin.genealogy.MatchedDataElement;
import vellalin.genealogy.database.FamTree;

public class ReferenceResolvingGUI extends javax.swing.JFrame implements java.awt.event.ActionListener {

	private static final long serialVersionUID = -3157208454741939527L;

	/**
	 * Stays null when New is pressed.
	 */
	GenealogyDataElement returnvalue = null;

	/**
	 * Written on the Swing event thread and polled by the caller's thread, hence volatile.
	 */
	volatile boolean done = false;

	private volatile boolean exception = false;
        /**
         * The element being matched; actionPerformed records the chosen match on it.
         */
        private GenealogyDataElement source;

        public ReferenceResolvingGUI() {
            initComponents();
        }
	public static GenealogyElement selectMatchingReference(GenealogyDataElement source) throws Exception {
            if(source == null)
                return null;
            if (source instanceof Individual) {
                Individual ind = (Individual) source;
                // An Individual with no underlying element gets no dialog.
                if (ind.getElement() == null)
                    return null;
                // A match recorded earlier is returned without asking again.
                Individual ind2 = ind.getMatchingIndividualMiddle();
                if (ind2 != null) {
                    System.err.println(" "+ind+" had match defined as "+ind2);
                    return ind2;
                }
            }
		FamTree targetTree = Merge.self.getTreeMiddle();

		SortedSet ss = null;
                ReferenceResolvingGUI self = null;
                try{
                    // Candidates come from the middle tree, not from the source's own tree.
                    ss = targetTree.getPossibleMatches(source, "middle", null);
                    self = new ReferenceResolvingGUI(source);
                    FamTree ft = source.getMyTree();
                    // Names the tree the source comes from.
                    self.leftRightLabel.setText(ft.getColorTypeName());
                    String alabel;
                    if(source instanceof Individual)
                    {
                        Individual ind = (Individual) source;
                        // Individuals are labelled with their birth and death years.
                        alabel = ind.toString()+ind.getMyBirthDeathYearsString();
                    }
                    else alabel = source.toString();
                    self.jLabel1.setText("Merging: ["+alabel+"] ");

                    // load up the list
                    Iterator iter = ss.iterator();
                    int size = 0;
                    while(iter .hasNext()) {
                        size++;
                        Object ob = iter.next();
                        GSelectOneView gov = new GSelectOneView(ob, "");
                        gov.addActionListener(self);
                        self.listPanel.add(gov);

                    }
                    // One grid row per candidate.
                    self.listPanel.setLayout(new GridLayout(size,1));

                    self.setSize(640,400);
                    // With no candidates New is pressed automatically, so the window is never
                    // shown and null is returned.
                    if(size == 0)
                        self.newButtonActionPerformed(new ActionEvent(self, -1, "auto new"));
                    else
                        self.show();

                    // okay, loop until the done boolean indicates that the information has been requested.
                    int timeout = 0;
                    // done is set by a candidate or New, exception by Skip Step or closing;
                    // exception is checked each second before sleeping.
                    while(self.done == false){
                        if(self.exception){
                            self.dispose();
                            throw new SkipStepException("Skip Step");
                        }

                        timeout++;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt ends the wait as if answered, returning whatever
                            // returnvalue holds.
                            self.done = true;
                        }
                    }

                }
		catch(SkipStepException sse){
                    // The window is disposed before the skip is passed on.
                    self.dispose();
                    throw sse;
                }
		catch(Exception e){
			// Exceptions are printed nowhere; the window is disposed and the exception is passed on
			// to the caller.
			if(!"cancelled window".equalsIgnoreCase(e.getMessage())){
				if(self != null) self.dispose();
				throw e;
			}
			// Reached only for a "cancelled window" message, ignoring case; it is disposed and
			// rethrown too, so no caught exception reaches the return below.
			if(e.getMessage().compareToIgnoreCase("cancelled window")==0){
                            self.dispose(); throw e; 
			}
		}
		System.out.println("ReferenceResolvingGUI returned "+self.returnvalue);		
		// A normal answer disposes the window as well.
		self.dispose();
		// null here means New was chosen, or the wait was interrupted before an answer.
		return self.returnvalue;
	}

	public ReferenceResolvingGUI(GenealogyDataElement source) {
		// Built before initComponents so the source's own view is placed in the header instead of
		// an empty panel.
		this.jSourcePanel = new GSelectOneView(source, "");
                this.source = source;
		initComponents();
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		this.jPanel1 = new javax.swing.JPanel();
		this.jLabel1 = new javax.swing.JLabel();
		this.inputPanel = new javax.swing.JPanel();
		if (this.jSourcePanel == null)
			this.jSourcePanel = new javax.swing.JPanel();
		this.jLabel2 = new javax.swing.JLabel();
		this.leftRightLabel = new javax.swing.JLabel();
		this.jLabel4 = new javax.swing.JLabel();
		this.jPanel2 = new javax.swing.JPanel();
		this.jPanel5 = new javax.swing.JPanel();
		this.jTextArea1 = new javax.swing.JTextArea();
		this.scrollPanel = new javax.swing.JPanel();
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.listPanel = new javax.swing.JPanel();
		this.jPanel3 = new javax.swing.JPanel();
		this.newButton = new javax.swing.JButton();
		this.jButton1 = new javax.swing.JButton();
		// Disposing on close still runs the listener below, which turns the close into a skip.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Match Selection ");
            setName("Referenced-Object Selection Frame");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
			}
		});

		this.jLabel1.setText("Merging: ");
		this.jPanel1.add(this.jLabel1);

		this.inputPanel.add(this.jSourcePanel);

		this.jPanel1.add(this.inputPanel);

		this.jLabel2.setText("from ");
		this.jPanel1.add(this.jLabel2);

		this.leftRightLabel.setText("unknown ");
		this.jPanel1.add(this.leftRightLabel);

		this.jLabel4.setText("to Middle");
		this.jPanel1.add(this.jLabel4);

		getContentPane().add(this.jPanel1, java.awt.BorderLayout.NORTH);

		this.jPanel2.setLayout(new java.awt.BorderLayout());

		this.jTextArea1.setBackground(java.awt.SystemColor.menu);
		this.jTextArea1.setEditable(false);
		this.jTextArea1
				.setText("If one of the following items from the Middle File\nis supposed to be the same as the item above, select \nit now. \n\nOtherwise select NEW.");
		this.jTextArea1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.LOWERED));
		this.jPanel5.add(this.jTextArea1);

		this.jPanel2.add(this.jPanel5, java.awt.BorderLayout.NORTH);

		this.scrollPanel.setLayout(new java.awt.BorderLayout());

		this.scrollPanel.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.LOWERED));
		this.jScrollPane1.setViewportView(this.listPanel);

		this.scrollPanel.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);

		this.jPanel2.add(this.scrollPanel, java.awt.BorderLayout.CENTER);

		getContentPane().add(this.jPanel2, java.awt.BorderLayout.CENTER);

		this.newButton.setText("New");
		this.newButton.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));
		this.newButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newButtonActionPerformed(evt);
			}
		});

		this.jPanel3.add(this.newButton);

		this.jButton1.setText("Skip Step");
		this.jButton1
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButton1ActionPerformed(evt);
					}
				});

		this.jPanel3.add(this.jButton1);

		getContentPane().add(this.jPanel3, java.awt.BorderLayout.SOUTH);

		pack();
	}//GEN-END:initComponents
					private javax.swing.JPanel jPanel5;
							private javax.swing.JTextArea jTextArea1;
						private javax.swing.JButton jButton1;
		private javax.swing.JPanel jPanel3;
		private javax.swing.JButton newButton;
		private javax.swing.JScrollPane jScrollPane1;
		/**
		 * Filled with one candidate row per match by selectMatchingReference.
		 */
		private javax.swing.JPanel listPanel;
		private javax.swing.JPanel scrollPanel;
		private javax.swing.JPanel jSourcePanel;
						private javax.swing.JPanel jPanel2;
		private javax.swing.JLabel jLabel4;
		/**
		 * Set to the source tree's colour type name.
		 */
		private javax.swing.JLabel leftRightLabel;
		private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel inputPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;

	/**
	 * Sets the flag that the polling loop turns into a SkipStepException.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{//GEN-HEADEREND:event_jButton1ActionPerformed
		// skip
		this.exception = true;
	}
	//GEN-LAST:event_jButton1ActionPerformed

	private void newButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_newButtonActionPerformed
	{//GEN-HEADEREND:event_newButtonActionPerformed
		// done without a returnvalue, so the caller gets null.
		this.dispose();
		this.done = true;
	}
	//GEN-LAST:event_newButtonActionPerformed

	/** Closing the window is treated like skipping the step */
	final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
		this.exception = true;
		// done stays false so the loop keeps running and reaches the exception check.
		this.done = false;
	}
	//GEN-LAST:event_exitForm

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Shows an empty frame with no source or candidates; nothing waits for its answer.
		new ReferenceResolvingGUI().show();
	}
	/**
	 * ActionListener method
	 */
	public void actionPerformed(ActionEvent e) {
		// The event source must be a MatchedDataElement; its result becomes the answer.
		MatchedDataElement mde = (MatchedDataElement) e.getSource();
		this.returnvalue = mde.getResult();
		if(returnvalue instanceof Individual && source instanceof Individual){
			Individual targetI = (Individual)returnvalue;
			Individual sourceI = (Individual)source;
			// When both sides are Individuals, the choice is also recorded on the source.
			sourceI.setMatchingIndividual(targetI);
			}
		// done is set last, after returnvalue, so the polling thread sees the answer once it sees
		// done.
		this.done = true;

	}

}
