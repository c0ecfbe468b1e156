/*
 * initMe builds the name, life-years text, tooltip, colour and size every time the contents
 * change, so setContents can reuse one panel for another person. Components are created once,
 * guarded by initialized, and the panel registers itself with ColorManager. The icon label sits
 * west of the name button, and updatesize recomputes both sizes from the text metrics after each
 * change of font, title or contents. A left click goes actionPerformed → BackgroundThread →
 * doSendTreeToPerson → FamTree.goTo.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import vellalin.genealogy.GenealogyDataElement;
import vellalin.genealogy.Individual;
import vellalin.genealogy.database.PreferencesManager;

/**
 * Shows one genealogy object as a button labelled with its name and life years, coloured by panel
 * role. Right click opens GObjectPopupMenu. Left click queues one background job until
 * doSendTreeToPerson finishes.
 */
public class GObjectView
	extends JPanel
	implements IBusyIndicator, ActionListener, ColorManagement   {
	
	private static final long serialVersionUID = -5276322214351363618L;
private FamTreeBrowser myParent;
private MouseAdapter myMouseListener;
private String label;
private String datestring;

/**
 * Keeps initComponents and the ColorManager registration to a single run, although setContents
 * calls initMe again.
 */
private boolean initialized;
/**
 * True while no job is pending. actionPerformed clears it, and doSendTreeToPerson sets it
 * again whether goTo succeeds or fails.
 */
private boolean handled = true;

	/** Creates new form GObjectView */
	public GObjectView(Object ob, String relationshipstring, FamTreeBrowser parent) {
		initMe(ob, relationshipstring, parent);
	}
	
	private void initMe(Object obj, String relationshipstring, FamTreeBrowser parent) {
		if(!initialized) {
			initialized=true;
			ColorManager.add(this);
				initComponents();
		}
		myParent = parent;
		contents = obj;
		label = obj.getClass().toString();
		int dotpos = label.lastIndexOf(".");
		if(dotpos > 0) {
			label=label.substring(dotpos + 1);
		}
		label = obj.toString();
		datestring="";

		if(obj instanceof Individual) {

			Individual ind = (Individual) obj;
			datestring=ind.getMyBirthDeathYearsString();

			// An Individual with no XML element is a placeholder and reads, for example, "no
			// father".
			if(ind.getElement() == null ) {
				label = "no " + relationshipstring;
			}

		}
		// A 40-character name becomes its first 25 characters, "... " and the years; exactly 30
		// characters are kept whole because the test is > 30.
		if(label.length() > 30) {
			this.jButton1.setLabel(label.substring(0,25) + "... " + datestring);
		} else {
			this.jButton1.setLabel(label + " " + datestring);
		}

		FontMetrics f = this.getFontMetrics(this.getFont());
		
		// This runs on every initMe, so the listener is removed before it is added again. The
		// handled flag lets only one job be queued at a time.
		jButton1.removeActionListener(this);
		jButton1.addActionListener(this);

		this.relationship = relationshipstring;
		// Because myBorder is not assigned in this class, this replaces the border and moves the
		// text into the tooltip.
		this.setTitle(relationshipstring + ": " + label + " " + datestring);
		setPanelRole();
		updatesize();
	}
	
	
	public GObjectView(Object ob) {
		initMe(ob,"",null);
	}
	
	/**
	 * For an Individual, shows the lock icon with a blank text. Otherwise clears the icon and
	 * resets the button to the panel background, overriding the colour setPanelRole has just
	 * chosen.
	 */
	public void setMyIcon() {
		if(contents instanceof Individual) {
			Individual ind = (Individual)contents;
			
    	    jLabel1.setOpaque(false);
    	    jLabel1.setText(" ");
    	    jLabel1.setIcon(ImageHelper.getLockingIconFor(ind));
    	    jLabel1.setToolTipText("Right Click Name to Remove Match");
		} else {
    	    jLabel1.setIcon(new ImageIcon(""));
	      jLabel1.setToolTipText("");
	        jButton1.setBackground(this.getBackground());
		}
	}
	/**
	 * Maps contents to a button colour: null element gives the empty colour, left and right give
	 * their tree colours, none and non-data contents give the panel background, and any other role
	 * gives the other colour.
	 */
	public void setPanelRole() {
  	if(this.contents instanceof GenealogyDataElement) {
      GenealogyDataElement gde = (GenealogyDataElement)this.contents;
      if(gde.getElement() == null) {
        jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.empty));
      } else {
    	  if(gde.getPanelRole().equalsRole(PanelRole.left)) {
    		    jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.left));    		  
    	  } else if(gde.getPanelRole().equalsRole(PanelRole.right)) {
    		  jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.right));

    	  } else if(gde.getPanelRole().equalsRole(PanelRole.none)) {
    		  jButton1.setBackground(this.getBackground());

    	  } else {
    	    jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.other));
    	  } 
      }
	} else {
        jButton1.setBackground(this.getBackground());
	}
    setMyIcon();
	updatesize();
	}

	public GObjectView() {
		initialized=true;
		ColorManager.add(this);
			initComponents();
	}
	
	public GObjectView getMyView() {
		return this;
	}
	
	/**
	 * The JPanel constructor may call this before jButton1, jLabel1 and myBorder are assigned,
	 * hence the null checks.
	 */
	public void setFont(Font font) {//Sets the font on this component.
		super.setFont(font);
		if(myBorder != null) {
		myBorder.setTitleFont(font);
		}
	    
		try {
			if(jButton1 != null) {
			this.jButton1.setFont(font);
			}
			if(jLabel1 != null) {
			this.jLabel1.setFont(font);
			}
		} catch(Exception e){};
		updatesize();
	}
	
	public Object getContents() {
		return this.contents;
	}
	
	public void setContents(Object ob, String relationship, FamTreeBrowser famTreeBrowser) {
		initMe(ob,relationship,famTreeBrowser);
	}
	
	public String getRelationship() {
		return this.relationship;
	}
	
	/**
	 * The icon label's text followed by the button label.
	 */
	public String toString() {
		return jLabel1.getText() + this.jButton1.getLabel();
	}
	
	private void initComponents() {
		jLabel1 = new JLabel();
	  jButton1 = new JButton();
	  this.setLayout(new BorderLayout());
	  // This titled border is replaced by an empty one on the first setTitle.
	  this.setBorder(new TitledBorder(null, "Title", 0, 0, new Font("Dialog", 0, 10)));
	  this.setMinimumSize(new Dimension(135, 37));
	  this.setPreferredSize(new Dimension(135, 47));
	  jLabel1.setFont(new Font("Dialog", 0, 10));
	  jLabel1.setText("jLabel1");
	    this.add(jLabel1, BorderLayout.WEST);
	    jButton1.setFont(new Font("Dialog", 0, 10));
	    jButton1.setText("jButton1");
	    jButton1.setMaximumSize(new java.awt.Dimension(2275, 24));
	    jButton1.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        jButton1ActionPerformed(evt);
	      }
	    }
	    );
	    jButton1.addMouseListener(new MouseAdapter() {
	        public void mouseClicked(MouseEvent evt) {
	          jButton1MouseClicked(evt);
	        }
	      }); 
	    this.add(jButton1, BorderLayout.CENTER);	
	}

	/**
	 * Only the right button (BUTTON3) opens the menu, and only when a parent browser exists; the
	 * one-argument constructor passes null, so such views show no menu.
	 */
	final void jButton1MouseClicked(MouseEvent evt) {
		 System.out.println("GObjectView Mouse Clicked " + evt);
		 if(evt.getButton() == MouseEvent.BUTTON3) {
			if(myParent != null) {
			new GObjectPopupMenu(myParent, this);
			}
		 }
	}
	
	/**
	 * Sizes the button to its text plus 3 px each way and the panel 50 px wider and 3 px taller;
	 * for example, text measuring 80×13 gives a button of 83×16 and a panel of 133×19. A zero text
	 * width leaves every size unchanged.
	 */
	private void updatesize() {
		if(jLabel1 == null) {
			return;
		}
		FontMetrics lm = this.getFontMetrics(this.jButton1.getFont());
		Dimension wanted = lm.getStringBounds(this.jButton1.getText(), getGraphics()).getBounds().getSize();

		if(wanted.width==0) {
			return;
		}
		
		wanted.width = wanted.width + 3;
		wanted.height = wanted.height + 3;
		jButton1.setPreferredSize(wanted);
		jButton1.setMaximumSize(wanted);
		jButton1.setMinimumSize(wanted);
		
		jButton1.setMargin(new Insets(1,1,1,1));
		
		// leave room for the icon label beside the button
		wanted = new Dimension(wanted);
		wanted.width += 50;
		wanted.height = wanted.height + 3;
		this.setPreferredSize(wanted);
		this.setMaximumSize(wanted);
		this.setMinimumSize(wanted);
		
	}

	TitledBorder myBorder=null;
	
	public void setTitle(String title) {
			if(myBorder == null) {
				 // no titled border: show the title as a tooltip instead
				 EmptyBorder border = new EmptyBorder(0,0,0,0);
				 this.setBorder(border);
				 this.jButton1.setToolTipText(relationship+ ": " + label + " " + datestring);
				 jLabel1.setText("");
				 jLabel1.setOpaque(false);
			} else {
				myBorder.setTitle(title);
			}
			
			updatesize();
	}
	
	public String getTitle() {
		if(jLabel1 == null)   {
			Exception e = new Exception("GObject cannot return relationship on goto");
			e.printStackTrace();
			return "";
		}
		return jLabel1.getText();
	}

	private JLabel jLabel1;
	private JButton jButton1;
	
	 /**
	  * Only logs; the left-click work is done by the second listener, actionPerformed, added in
	  * initMe.
	  */
	 private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		    System.out.println("ObjectView jButton1ActionEvent: " + evt);
		  }//GEN-LAST:event_jButton1ActionPerformed

	/**
	 * Starts as an empty String, which the default constructor never replaces.
	 */
	Object contents="";

		String relationship ="";

	/**
	 * Queues one doSendTreeToPerson job and ignores further clicks until that job resets handled.
	 */
	public void actionPerformed(ActionEvent e) {
    System.out.println("ObjectView ActionEvent: " + e);
    if(handled) {
    	handled=false;
    	BackgroundThread.setJobNeeded(BackgroundThread.doSendTreeToPerson, this);
    }
  }
  
	/**
	 * Contents that are not an Individual make the cast throw; the exception is printed and
	 * handled is reset on both paths so later clicks can queue again.
	 */
	public void doSendTreeToPerson() {
		try {
			Individual ind = (Individual)contents;		
			ind.getMyTree().goTo(ind,this.relationship);
			handled=true;
		} catch (Exception e) {
			e.printStackTrace();
			handled=true;
		}
	}
	
	/**
	 * Busy counting is passed to the shared MatchingWindowGUI instance.
	 */
	public void moreBusy() {
		MatchingWindowGUI.getInstance().moreBusy();
	}
	public void lessBusy() {
		MatchingWindowGUI.getInstance().lessBusy();
	}
}
