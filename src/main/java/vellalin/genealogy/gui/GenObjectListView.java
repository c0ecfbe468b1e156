/*
 * Lays out the view panes of a set of genealogy view objects in a single column and listens for
 * property changes from those panes. addViewPanelVector rebuilds the panel from a
 * GenealogyViewPanels set, flattening one level of nested sets, and records the top-level items
 * for getList. Property changes carrying an ActionEvent or a MouseEvent are only reported on
 * standard output.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import vellalin.genealogy.GenealogyViewContainer;
import vellalin.genealogy.GenealogyViewElement;
import vellalin.genealogy.GenealogyViewPanels;

public class GenObjectListView extends JPanel implements PropertyChangeListener {
   private static final long serialVersionUID = -8406551906572208131L;

   private FamTreeBrowser myFamTreeBrowser;
    private List myList;
	private JList jList1;

    public GenObjectListView()
    {
		initComponents();
	}

	private void initComponents()
    {
		jList1=new JList();
        this.setLayout(new BorderLayout());
        add(jList1,BorderLayout.CENTER);
	}
	/**
	 * Items are matched by exact class name, ignoring case, so instances of subclasses add
	 * nothing. Every top-level item is stored in myList whether or not it produced a pane; items
	 * of nested sets are not.
	 */
	public void addViewPanelVector(GenealogyViewPanels viewPanels,String owner)
	{
		// removeAll also takes out jList1, which is not added back.
		this.removeAll();
        Iterator en=viewPanels.iterator();
		myList=new ArrayList();
		// Counts the panes added; the count becomes the number of grid rows.
		int i=0;
		while(en.hasNext())
		{
			// A failure on one item is printed, and the loop goes on with the next item.
			try{
				Object ob=en.next();
				myList.add(ob);
				if(ob.getClass().getName().equalsIgnoreCase("vellalin.genealogy.GenealogyViewContainer"))
				{
					GenealogyViewContainer gdcv=(GenealogyViewContainer)ob;
					GenealogyDataElementViewPane go=gdcv.getMyView();
		    			this.add(go);
		    			go.addPropertyChangeListener(this);
		    			go.setFont(getFont());
		    			i++;
				}
				else if(ob.getClass().getName().equalsIgnoreCase("vellalin.genealogy.GenealogyViewElement"))
				{
					GenealogyViewElement gdcv=(GenealogyViewElement)ob;
					GenealogyDataElementViewPane go=gdcv.getMyView();
			    		this.add(go);
			    		go.addPropertyChangeListener(this);
			    		go.setFont(getFont());
			    		i++;
				}
				else if(ob.getClass().getName().equalsIgnoreCase("vellalin.genealogy.GenealogyViewPanels"))
				{
					GenealogyViewPanels vpv=(GenealogyViewPanels)ob;
					Iterator iter=vpv.iterator();
					while(iter.hasNext())
					{
						Object ob2=iter.next();
						if(ob2.getClass().getName().equalsIgnoreCase("vellalin.genealogy.GenealogyViewContainer"))
						{
							GenealogyViewContainer gdcv=(GenealogyViewContainer)ob2;
							GenealogyDataElementViewPane go2=gdcv.getMyView();
		    					this.add(go2);
		    					go2.addPropertyChangeListener(this);
		    					go2.setFont(this.getFont());
				    			i++;
						}
						else if(ob2.getClass().getName().equalsIgnoreCase("vellalin.genealogy.GenealogyViewElement"))
						{
							GenealogyViewElement gdcv=(GenealogyViewElement)ob2;
							GenealogyDataElementViewPane go2=gdcv.getMyView();
			    				this.add(go2);
			    				go2.addPropertyChangeListener(this);
			    				go2.setFont(this.getFont());
				    			i++;
						}
					}
				}

			}
			catch(Exception e){e.printStackTrace();}
		}
		// Example: two containers plus a nested set holding three elements give five rows in one
		// column. With no panes, rows is zero, which GridLayout treats as any number of rows.
		this.setLayout(new GridLayout(i,1));
		this.validate();

	}
	public List getList()
	{
		return myList;
	}


	private void exitForm(WindowEvent evt)
	{
	}
	/**
	 * Opens an empty view in a frame that ends the program when closed.
	 */
	public static void main(String args[])
	{
		JFrame frame=new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new GenObjectListView());
		frame.pack();
		frame.setVisible(true);
	}

	private PropertyChangeSupport propertyChangeSupport =
		new PropertyChangeSupport(this);




	/**
	 * Each try block casts the new value to one event type; a value of another type makes the cast
	 * throw, and the exception is swallowed.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		 try{
			ActionEvent ae = (ActionEvent)evt.getNewValue();
			GenealogyDataElementViewPane gdevp=(GenealogyDataElementViewPane)evt.getSource();
			// Only the commands doAction and open, compared without case, are reported.
			if(ae.getActionCommand().equalsIgnoreCase("doAction"))
			{
				 System.out.println("performing doAction on "+gdevp);
			}
			 else if(ae.getActionCommand().equalsIgnoreCase("open"))
			{
				 System.out.println("performing open on "+
				 gdevp.getGenealogyDataView().getGenealogyDataObject());
			}
		}
		catch(Exception e){}
		try{
			MouseEvent mouseE = (MouseEvent)evt.getNewValue();
			GenealogyDataElementViewPane gdevp=(GenealogyDataElementViewPane)evt.getSource();
			System.out.println("performing mouse thingy on "+
				gdevp.getGenealogyDataView().getGenealogyDataObject());
		}
		catch(Exception e){}
	}
}
