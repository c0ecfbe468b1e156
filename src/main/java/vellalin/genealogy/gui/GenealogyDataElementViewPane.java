package vellalin.genealogy.gui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import vellalin.genealogy.GenealogyDataObject;
import vellalin.genealogy.GenealogyView;
import vellalin.genealogy.database.PreferencesManager;

/**
 * The GenealogyDataElementViewPane is the panel which contains:
 *    a typeidicon  - which shows the typeID of the object held by this TreeElementView
 *    a label     - which is the rootnode label for the TreeElementView
 *    a opertator - which manages the open/closed state for the tree
 *
 */
public class GenealogyDataElementViewPane extends javax.swing.JPanel implements ColorManagement
	{
	  /**
	   * Kept fixed so serialized panes stay compatible across builds of this class.
	   */
	  private static final long serialVersionUID = 4791526640744204828L;

	private boolean debug = true;  // when set, the label is prefixed with the index
	/**
	 * Indent level for the current pane, starting from the root of the tree.
	 */
	private int level;

	/**
	 * Stays -1 until setIndex is called, so with debug on the label reads "-1 ..." until then.
	 */
	private int index = -1;

	private boolean isContainer;
	
    /**
     * Is the panel in an open/closed state
     * - in open state the panel shows all children 
     * - in closed state the panel shows only self
     */
    private boolean isOpen;

    /**
     * Both connect arrays have this many slots, and paint reads index level+1, so level must stay
     * at most MAXINDENT - 2 (18) or paint throws ArrayIndexOutOfBoundsException.
     */
    public static final int MAXINDENT = 20;
    
    /**
     * For each indent position, whether a connecting line runs from the top
     * of the pane down to its middle.
     */
    public boolean[] connectAbove = new boolean[MAXINDENT];
     
    /**
     * For each indent position, whether a connecting line runs from the middle
     * of the pane down to its bottom.
     */
    public boolean[] connectBelow = new boolean[MAXINDENT];
    
    /**
     * Shared by every pane and loaded once. It stays null when the image cannot be found, and the
     * next construction tries again.
     */
    private static ImageIcon groundSymbol = null;
    
        private javax.swing.JButton doitButton;
        private javax.swing.JCheckBox resolvedJCheckBox;
        private javax.swing.JPanel jPanel1;
        private javax.swing.JButton openButton;
        /**
         * The last event fired by one of the controls of this pane.
         */
    private AWTEvent action;

    /** Creates new form GenealogyDataElementViewPane */
    public GenealogyDataElementViewPane(GenealogyView aGDV, int myLevel, boolean myIsConatiner, boolean myIsOpen)
        {
    	  // Registers with the color manager; cleanup is the only place that removes this pane
    	  // again.
    	  ColorManager.add(this);
          initComponents();
        
          // The command is set explicitly because setLabel and setOpenText later replace the
          // button text, and listeners compare the command, not the text.
          doitButton.setActionCommand("doAction");
        
          openButton.setActionCommand("open");
         
        level = myLevel;
        isOpen = myIsOpen;
        isContainer = myIsConatiner;
        // myGDV must be set before setPanelRole, which reads the role through it; a null view
        // throws NullPointerException there.
        myGDV = aGDV;
        setPanelRole();
        
        checkIcons();
        for (int i=0; i< MAXINDENT; i++)
          {
           connectAbove[i] = false;
           connectBelow[i] = false;
          }
        }

    private void checkIcons()
      {
       if (groundSymbol == null)
         {
          Image newImage = ImageHelper.getImageNamed("ground.jpg");
          if (newImage != null)
            {
             groundSymbol = new ImageIcon();
             groundSymbol.setImage(newImage);
            }
         }
       
      }
    
    /**
     * Call only when the pane is discarded. Afterwards the buttons, view and property support are
     * null, so setAction, setLabel, setOpenText and the listener methods throw
     * NullPointerException.
     */
    public void cleanup()
      {
       ColorManager.remove(this);
    	PropertyChangeListener[] pl = getPropertyChangeListeners();
    	for (int i=0; i<pl.length; i++)
    		doitButton.removePropertyChangeListener(pl[i]);
        
        ActionListener[] al = doitButton.getActionListeners();
        for (int i=0; i<al.length; i++)
          doitButton.removeActionListener(al[i]);
        doitButton.removeAll();
        doitButton = null;
        myGDV = null;
        
        al = openButton.getActionListeners();
        for (int i=0; i<al.length; i++)
          openButton.removeActionListener(al[i]);
        openButton.removeAll();
        openButton = null;
        propertyChangeSupport = null;
       }
    
    /**
     * Colors the action button with the tree color of the view's panel role.
     */
    public void setPanelRole()
      {
       doitButton.setBackground(PreferencesManager.getTreeColor(getColorName()));
      }
    
    
    /**
     * Layout: the checkbox in a lowered bevel panel on the east, the action button in the centre,
     * the open button on the west.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        resolvedJCheckBox = new javax.swing.JCheckBox();
        doitButton = new javax.swing.JButton();
        openButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        setPreferredSize(new java.awt.Dimension(148, 35));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        resolvedJCheckBox.setFont(new java.awt.Font("Dialog", 0, 8));
        resolvedJCheckBox.setToolTipText("User checkoff for done");
        resolvedJCheckBox.setActionCommand("done");
        resolvedJCheckBox.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        resolvedJCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        resolvedJCheckBox.setPreferredSize(new java.awt.Dimension(22, 28));
        resolvedJCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doneJCheckBoxActionPerformed(evt);
            }
        });

        jPanel1.add(resolvedJCheckBox, java.awt.BorderLayout.EAST);

        add(jPanel1, java.awt.BorderLayout.EAST);

        doitButton.setText("doAction");
        doitButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        doitButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        doitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doitButtonActionPerformed(evt);
            }
        });
        // The action button has both an action listener and a mouse listener, so one click can
        // call setAction twice, once with an ActionEvent and once with a MouseEvent.
        doitButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                doitButtonMouseClicked(evt);
            }
        });

        add(doitButton, java.awt.BorderLayout.CENTER);

        openButton.setFont(new java.awt.Font("Monospaced", 1, 10));
        openButton.setText("open");
        openButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });

        add(openButton, java.awt.BorderLayout.WEST);

    }//GEN-END:initComponents

    private void doneJCheckBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_doneJCheckBoxActionPerformed
    {//GEN-HEADEREND:event_doneJCheckBoxActionPerformed
        setAction(evt);
    }//GEN-LAST:event_doneJCheckBoxActionPerformed

    private void openButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_openButtonActionPerformed
        {//GEN-HEADEREND:event_openButtonActionPerformed
        setAction(evt);
        }//GEN-LAST:event_openButtonActionPerformed

    final void doitButtonMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_doitButtonMouseClicked
      {//GEN-HEADEREND:event_doitButtonMouseClicked
      setAction(evt);
      }//GEN-LAST:event_doitButtonMouseClicked

    private void doitButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_doitButtonActionPerformed
      {//GEN-HEADEREND:event_doitButtonActionPerformed
       setAction(evt);
      }//GEN-LAST:event_doitButtonActionPerformed


    /**
     * Listeners go to this pane's own support, which is the one setAction fires on.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
    
    public AWTEvent getAction() {
        return action;
    }
    
    /**
     * PropertyChangeSupport skips firing when old and new are equal and non-null. AWTEvent keeps
     * Object equality, so each new event instance is reported.
     */
    public void setAction(AWTEvent action) {
        AWTEvent oldAction = this.action;
        this.action = action;
        propertyChangeSupport.firePropertyChange("action", oldAction, action);
    }

    private String myLabel;
    
	private GenealogyView myGDV;
    public String getLabel()
        {
        return myLabel;
        }
    
    public void setLabel(String label)
        {
        myLabel = label;
        // Keeps the text from the first ':' on, colon included: "I12:Smith" shows ":Smith". The
        // label must contain ':', or substring(-1) throws StringIndexOutOfBoundsException; a null
        // label throws NullPointerException.
        String shortLabel = label.substring(label.indexOf(':'));
        if (debug)
          doitButton.setText(""+index+" "+shortLabel);
        else
          doitButton.setText(shortLabel);
     // The tooltip keeps the full label.
     doitButton.setToolTipText(myLabel);
         }
    
    public PanelRole getColorName()
        {
        // The role is read from the view on every call, so it follows later role changes.
        return myGDV.getPanelRole();
        }
    
    /**
     * The icon currently shown on the action button.
     */
    public Icon getTypeIDIcon()
        {
        return doitButton.getIcon();
        }
    
    /**
     * The given icon is not used; the level icon and text of the open
     * button are refreshed instead.
     */
    public void setNestLevelIcon(Icon icon)
      {
        setOpenText();
      }
    
    /**
     * Example: level 2 with the view expanded gives "2->", collapsed gives "2+>". The level icon
     * for level 2 is 21 pixels wide.
     */
    public void setOpenText()
        {
        String text = "";
        // getLevelIcon caches by level and accepts only 0 to 19.
        ImageIcon icon = ImageHelper.getLevelIcon(level);
        openButton.setIcon(icon);
        doitButton.setMargin(new Insets(0,0,0,2));
        text += level;
        if (myGDV.isExpand())
            text += "-";
        else
            text += "+";
        
        text+=">";
        openButton.setText(text);
        }
    
    public void setResolved(boolean state)
        {
        resolvedJCheckBox.setSelected(state);
        }
    
    public boolean isResolved()
        {
        return resolvedJCheckBox.isSelected();
        }
    
    
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private boolean expand;
    
    public GenealogyView getGenealogyDataView()
        {
        return myGDV;
        }
    /**
     * @return Returns the isOpen.
     */
    public boolean isOpen()
        {
        return isOpen;
        }
    /**
     * @param b The isOpen to set.
     */
    public void setOpen(boolean b)
        {
        isOpen = b;
        }
    /**
     * @return Returns the index.
     */
    public int getIndex()
        {
        return index;
        }
    
    /**
     * @param i The index to set.
     */
    public void setIndex(int i)
        {
        // With debug on, the label is redrawn with the new index, so setLabel must have been
        // called first or setLabel(null) throws.
        index = i;
        if (debug)
          setLabel(myLabel);
        }   
    
    /**
     * Add the nonstandard typeIcon associated with the genealogy objects.
     * The done checkbox stays visible only for objects of the middle tree.
     */
    public void updateIcons()
    	{
    	// At the recursion limit the ground symbol is shown.
    	if (getGenealogyDataView().isAtRecursionLimit())
    	    doitButton.setIcon(groundSymbol);
    
    	// The view is dereferenced above before this null check, so it must not be null. The type
    	// icon is set after the ground symbol, so it replaces it when both apply.
    	Icon typeIcon = null;
    	if (getGenealogyDataView() != null && (typeIcon = getGenealogyDataView().getTypeIcon()) != null)
    		doitButton.setIcon(typeIcon);
    
        new StringBuffer().append(getGenealogyDataView().getPanelRole()).toString();
        PanelRole.getRoleNamed("middle").getRoleName();
    	// Any failure while reaching the tree hides the checkbox. This method only hides it and
    	// never shows it again.
    	try
    	  {
           GenealogyDataObject gdo = null;
           if ((gdo = getGenealogyDataView().getGenealogyDataObject()) != null)
             {
              // Only a tree whose color type name is "middle", in any case, keeps the checkbox.
              if (gdo.getMyTree() == null || !gdo.getMyTree().getColorTypeName().equalsIgnoreCase("middle"))
    	         resolvedJCheckBox.setVisible(false);
             }
    	    else
    		  resolvedJCheckBox.setVisible(false);
    	  }
    	catch (Exception e)
    	  {
    	   resolvedJCheckBox.setVisible(false);
    	  }
    	}
    
    /**
     * The open/close state control is not enabled when there are no children left to
     * open or close.  This method puts the button in that mode and out based on its
     * parameter.
     * 
     *  @param b on for enabled, off for disabled.
     */
    public void setOpenCloseVisible(boolean b)
      {
      // A disabled button's text is painted in the pane background so it disappears; enabling
      // restores the pane foreground.
      openButton.setEnabled(b);
      if (!b)
    	  openButton.setForeground(this.getBackground());
      else
    	  openButton.setForeground(this.getForeground());
      }
    
    /**
     * Marks the open button with the delta color when the item needs attention.
     * 
     * @param b on for delta match, off for no match
     */
    public void setDeltaHighlight(boolean b)
      {
      if (b)
         { 
          openButton.setBackground(PreferencesManager.getTreeColor(PanelRole.delta));
          openButton.setToolTipText("This item needs attention");
         }
      else
    	{
    	  openButton.setToolTipText(null);
     	  // Reverts to the pane background rather than the button's original color.
     	  openButton.setBackground(this.getBackground());
    	}
      }
    
    /**
     * Marks this pane as showing the element itself: the tooltip is prefixed
     * with "self", the action button is disabled and shows the self icon.
     */
    public void setSelf()
      {
       // The prefix goes on the pane's own tooltip, not the action button's.
       this.setToolTipText("self"+doitButton.getToolTipText());
       doitButton.setEnabled(false);
       doitButton.setIcon(ImageHelper.getImageIconNamed("self.gif"));
      } 
    
    /**
     * Draws the tree connector lines and node marks over the pane.
     */
    public void paint(Graphics g)
    	{
    	// The parent is painted first so the connector lines end up over the child components.
    	super.paint(g);
    	int height = this.getHeight();
        Color grey = this.getBackground().darker();

    	// Columns are 7 pixels apart, with a 14-pixel lead. Level 2 gives a horizontal line from 0
    	// to 28.
    	int indent = 14 + (7 * level);

    	// horizontal line from the left edge to past the current level
    	g.drawLine(0, height/2, indent, height/2);
    	// expand mark at the next level
    	if (connectBelow[level+1])
    	  {
    	   // The mark sits one column to the right: level 2 puts it at x=21. It is a filled 6x6
    	   // dot when expanded, otherwise an 8x8 rounded square.
    	   indent = 7*(level+1);
    	   if (expand)
    		 g.fillOval(indent-3,height/2-3,6,6);
    	   else
    		 g.drawRoundRect(indent-4,height/2-4,8,8,3,3);
    	  }
    	
    	//dot circle at current level
    	indent = ( 7 * (level));
    	// An open circle, 6 pixels across, centred on the current level's column (x = 7*level).
    	g.drawArc(indent-3,height/2-3,6,6,0,360);
    	
    	// vertical connector lines at each level
    	int arrowSize = 3;
    	// Columns 0 through level+1 are drawn, which again needs level+1 below MAXINDENT.
    	for (int i=0; i<=level+1; i++)
    	  {
    	   indent = 7*i;
    	   if (connectAbove[i])
    	 	 g.drawLine(indent,0,indent,height/2);
    	   if (connectBelow[i])
    	 	 g.drawLine(indent,height/2,indent,height);
    	   else
    	     {
    	   	  // Where nothing continues below, a 3-pixel grey stub is drawn instead, and the color
    	   	  // is reset so later drawing uses the foreground.
    	   	  g.setColor(grey);
    	   	  g.drawLine(indent,height/2,indent,height/2+arrowSize);
    	   	  g.setColor(this.getForeground());
    	   	  // means that there is no further chain needed
    	     }
    	  }
    	}
    
    public void setExpand(boolean b)
    	{
    	// This only changes the mark on the next paint; no repaint is requested here. setOpenText
    	// reads the view's expand state, not this field.
    	this.expand = b;
    	}
	}
