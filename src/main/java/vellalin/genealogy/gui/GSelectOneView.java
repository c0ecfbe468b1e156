/*
 * Shows one object as a button inside a panel and passes clicks on that button on to the panel's
 * own ActionListeners, with the shown object put in as the event source. The button's text comes
 * from the object's toString, with birth and death years added for an Individual. Its background
 * comes from the panel role of the object, or of the result of a matched element. Changes to the
 * font, title or contents all end in updatesize, which sizes both the button and the panel to the
 * button's text.
 */
package vellalin.genealogy.gui;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import vellalin.genealogy.GenealogyDataElement;
import vellalin.genealogy.Individual;
import vellalin.genealogy.MatchedDataElement;
import vellalin.genealogy.database.PreferencesManager;

/**
 * A JPanel holding a button that shows an object. Pushing the button notifies
 * the registered ActionListeners, with the shown object as the event source.
 */
public class GSelectOneView extends JPanel implements java.awt.event.ActionListener,ColorManagement
{
   private static final long serialVersionUID = -7850356045772332084L;
   private JButton jButton1;
   private JLabel jLabel1;

	public GSelectOneView(Object ob,String title)
	{
		ColorManager.add(this);
		contents=ob;
		initComponents();
		String label=ob.getClass().toString();
		int dotpos=label.lastIndexOf(".");
		if(dotpos>0) label=label.substring(dotpos+1);
		String alabel="";
		// An Individual's text is followed by its birth and death years string; every other object
		// shows just its toString.
		if(ob instanceof Individual)
		{
			Individual ind=(Individual)ob;
			alabel+=ind.toString()+ind.getMyBirthDeathYearsString();
		}
		else
			alabel+=ob.toString();
		jButton1.setLabel(alabel);
		// This first size comes from ob.toString() alone, without the years; setPanelRole at the
		// end calls updatesize, which replaces it with a size based on the button's full text plus
		// padding.
		FontMetrics lm=this.getFontMetrics(this.getFont());
		java.awt.Dimension wanted=
		(lm.getStringBounds(ob.toString(),this.getGraphics()).getBounds().getSize());

  		jButton1.setPreferredSize(wanted);
		jButton1.setMaximumSize(wanted);
		jButton1.setMinimumSize(wanted);

		// The panel listens to its own button, so clicks reach actionPerformed, which passes them
		// on to the panel's listeners.
		jButton1.addActionListener(this);
		setTitle(title);
		relationship=title;
		setPanelRole();
	}
	/**
	 * Unlike the titled constructor, the button shows plain toString text and setTitle is not
	 * called, so the "Title" border and the "jLabel1" label text from initComponents remain.
	 */
	public GSelectOneView(Object ob)
	{
		ColorManager.add(this);
		contents=ob;
		initComponents();
		String label=ob.getClass().toString();
		int dotpos=label.lastIndexOf(".");
		if(dotpos>0) label=label.substring(dotpos+1);
		jButton1.setLabel(ob.toString());
		jButton1.addActionListener(this);
		setPanelRole();
	}

	/**
	 * Colours the button by panel role: left and right use the tree colours from
	 * PreferencesManager, none matches the panel background, and any other role uses the "other"
	 * tree colour. Objects that are not genealogy or matched elements also get the panel
	 * background, and the method ends by resizing.
	 */
	public void setPanelRole()
	{
		if(contents instanceof GenealogyDataElement)
		{
			GenealogyDataElement gde=(GenealogyDataElement)contents;
			if(gde.getPanelRole().equalsRole(PanelRole.left))
			{
				jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.left));
			}
			else if(gde.getPanelRole().equalsRole(PanelRole.right))
			{
				jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.right));
			}
			else if(gde.getPanelRole().equalsRole(PanelRole.none))
			{
				jButton1.setBackground(getBackground());
			}
			else
			{
				jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.other));
			}
		}
		else if(contents instanceof MatchedDataElement)
		{
			MatchedDataElement mde=(MatchedDataElement)contents;
			// A matched element is coloured by the role of its result, so getResult must return an
			// element here.
			GenealogyDataElement gde=mde.getResult();
			if(gde.getPanelRole().equalsRole(PanelRole.left))
			{
				jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.left));
			}
			else if(gde.getPanelRole().equalsRole(PanelRole.right))
			{
				jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.right));
			}
			else if(gde.getPanelRole().equalsRole(PanelRole.none))
			{
				jButton1.setBackground(getBackground());
			}
			else
			{
				jButton1.setBackground(PreferencesManager.getTreeColor(PanelRole.other));
			}
		}
		else
		{
			jButton1.setBackground(getBackground());
		}

		updatesize();
	}
	public GSelectOneView()
	{
		initComponents();
		ColorManager.add(this);
	}
	public GSelectOneView getMyView()
	{
		return this;
	}


   /**
    * Applies the font to the border title, button and label, then resizes. The null checks cover
    * calls made before initComponents has created the components, and any exception from updating
    * the children is ignored.
    */
   public void setFont(java.awt.Font font)
   {
   	super.setFont(font);
   	if(myBorder!=null)myBorder.setTitleFont(font);
   	try
   	{
   		if(jButton1!=null) jButton1.setFont(font);
		if(jLabel1!=null) jLabel1.setFont(font);
   	}
   	catch(Exception e){}

   	updatesize();
   }
   /**
    * Swaps the shown object without rebuilding the panel; the button text is plain toString,
    * without the years the titled constructor adds for an Individual.
    */
   public void setContents(Object ob,String relationship)
   {
   	contents=ob;
	String label=ob.getClass().toString();
	int dotpos=label.lastIndexOf(".");
	if(dotpos>0) label=label.substring(dotpos+1);
	jButton1.setLabel(ob.toString());
	// Removing before adding leaves this panel registered once on the button, so repeated calls do
	// not make one click reach the listeners several times.
	jButton1.removeActionListener(this);
	jButton1.addActionListener(this);
	this.relationship=relationship;
	setPanelRole();
   }
   /**
    * Label text followed by button text; after setTitle has cleared the label, only the button
    * text remains.
    */
   public String toString()
   {
	return jLabel1.getText()+jButton1.getLabel();
   }

  /**
   * This method is called from within the constructor to initialize the form.
   */
   private void initComponents() {
   jLabel1 = new JLabel();
   jButton1 = new JButton();

   // The titled border is set on the panel but myBorder is not pointed at it, so setTitle and
   // setFont act as if there were no titled border.
   setBorder(new javax.swing.border.TitledBorder(null, "Title", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10)));
   setMinimumSize(new java.awt.Dimension(135, 37));
   setPreferredSize(new java.awt.Dimension(135, 47));
	jLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
    jLabel1.setText("jLabel1");
    add(jLabel1);

    jButton1.setFont(new java.awt.Font("Dialog", 0, 10));
    jButton1.setText("jButton1");
    jButton1.setMaximumSize(new java.awt.Dimension(2275, 24));
    // This inner listener only calls the empty jButton1ActionPerformed; events reach outside
    // listeners through the panel's own registration in the constructors and setContents.
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    add(jButton1);


   }
	public void setTitle(String text)
	{
		// With no titled border kept, the title goes to the button tooltip, and the border and
		// label text are emptied so only the button takes space.
		if(myBorder==null)
		{
			EmptyBorder emptyBorder=new EmptyBorder(0, 0, 0, 0);
			this.setBorder(emptyBorder);
			jButton1.setToolTipText(text);
			jLabel1.setText("");
			jLabel1.setOpaque(false);

		}
		else
			myBorder.setTitle(text);

		updatesize();
	}
	/**
	 * Returns the label text, which setTitle clears when no titled border is kept; the null branch
	 * only prints a stack trace and returns an empty string.
	 */
	public String getTitle()
	{
		if(jLabel1==null)
		{
			java.lang.Exception e=
			new java.lang.Exception("GObject cannot return relationship on goto");
			e.printStackTrace();
			return "";
		}
		else
			return jLabel1.getText();
	}
	private void jButton1ActionPerformed(ActionEvent evt)
	{
	}

  /**
   * Object shown on the button and handed to listeners as the event source; it starts as an empty
   * string, so the no-argument constructor leaves a non-null value.
   */
  Object contents="";
  javax.swing.border.TitledBorder myBorder=null;
  String relationship="";

  private EventListenerList listenerList = null;
   /**
    * Set to ActionListener.class the first time the add, remove or fire methods need it, and used
    * as the key under which listeners are stored.
    */
   static Class actionListenerClass;

   /**
    * Replaces the event source with the shown object before firing, so listeners receive the
    * object, not the button. An exception from a listener is caught and dropped, which also stops
    * the remaining listeners from being called.
    */
   public void actionPerformed(ActionEvent e)
   {
	   boolean handled=false;
	   System.out.println("ObjectView ActionEvent: "+e);
	   try
	   {
	   	   e.setSource(contents);
		   fireActionListenerActionPerformed(e);
		   handled=true;
	   }
	   catch(Exception e1){}
   }

   /**
    * Add an ActionListener to the ViewContainer.
    */
   public synchronized void addActionListener(ActionListener listener)
   {
	// The list is created on first add, so remove and fire return early until a listener has been
	// added.
	if(listenerList == null )
	{
	    listenerList = new EventListenerList();
	}
	listenerList.add(actionListenerClass == null ?
				(actionListenerClass = ActionListener.class) :
				actionListenerClass, listener);
   }

   /**
    * Remove an ActionListener from the ViewContainer.
    */
   public synchronized void removeActionListener(ActionListener listener)
   {
	if(listenerList == null)
	{
		return;
	}
	listenerList.remove(actionListenerClass == null ?
				(actionListenerClass = ActionListener.class) :
				actionListenerClass, listener);
   }

   private void fireActionListenerActionPerformed(java.awt.event.ActionEvent event)
   {
	if (listenerList == null)
	{
		return;
	}
	Object[] listeners = listenerList.getListenerList();
	// EventListenerList keeps alternating class and listener entries, so the loop steps back two
	// at a time from the last pair, and listeners added later are called first.
	for (int i = listeners.length-2; i>=0; i-=2)
	{
		if (listeners[i] == (actionListenerClass == null ?
				(actionListenerClass = ActionListener.class) :
				actionListenerClass))
		{
			((ActionListener)listeners[i+1]).actionPerformed(event);
		}
	}
   }

   // End of support code for ActionListener listeners.
   /**
    * Reset component sizes to preferred sizes due to button font change or
    * label on button changes
    */
    private void updatesize()
    {
    	// jLabel1 is null only before initComponents has run, so calls from setFont made earlier
    	// do nothing.
    	if(jLabel1==null) return;
    	FontMetrics lm=this.getFontMetrics(jButton1.getFont());
		java.awt.Dimension wanted=
		(lm.getStringBounds(jButton1.getText(),this.getGraphics()).getBounds().getSize());
		// Empty button text gives zero width, and returning here keeps the previous sizes instead
		// of shrinking the button to nothing.
		if(wanted.width==0) return;
		// Example: text bounds of 80 by 13 give 130 by 23, and that size becomes the preferred,
		// maximum and minimum size of both button and panel, fixing both to it.
		wanted.width+=50;
		wanted.height+=10;
  		jButton1.setPreferredSize(wanted);
		jButton1.setMaximumSize(wanted);
		jButton1.setMinimumSize(wanted);

		setPreferredSize(wanted);
		setMaximumSize(wanted);
		setMinimumSize(wanted);

    }
}
