/*
 * Shows a notice window with a one-line message and scrollable details, and closes it by itself
 * after a countdown unless the user freezes it. The constructor logs both texts to standard
 * output, fills the fields, and applies the preferred font when PreferencesManager has an
 * instance. It then sizes the frame to half the screen and starts a MyTimer thread. The button and
 * the window-close handler both set the timer's freeze flag and interrupt it, so the countdown
 * stops without disposing. The button then becomes CLOSE, and a second press disposes the frame.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import vellalin.genealogy.database.PreferencesManager;

public class WarningFrame extends JFrame
{

	private static final long serialVersionUID = -4212529087294921806L;
	private JLabel countdown;
	private JTextArea detailsField;
	private JButton jButton1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JTextField warningField;

	/** Creates new form WarningFrame */
	public WarningFrame( String warning, String details )
	{
		initComponents();
    this.setIconImage( ImageHelper.getImageNamed("tree2.jpg") );

		System.out.println("NoticeFrame: " + warning  );
		System.out.println("\tDetails: " + details  );
		
		this.warningField.setText(warning);
		this.jLabel1.setText( "Notice:  " );
		
		this.detailsField.setText(details);
		
		// Created here but started only at the end, after the fields, font and size are set.
		timer = new MyTimer( this, this );
		
		if (PreferencesManager.self!=null) 
		{
			Font font = PreferencesManager.self.getFontPreference();
			
			setupFont( font );
		}
		
		Dimension screenSize = Toolkit.getDefaultToolkit( ).getScreenSize();
		int width = screenSize.width / 2;
		int height = screenSize.height / 2;
		
		// Offsets the frame from the matching window by a quarter of the screen; e.g. on a 1920 by
		// 1080 screen the frame is 960 by 540 and is placed 480 right and 270 below that window's
		// corner.
		if (MatchingWindowGUI.self != null  && MatchingWindowGUI.self.isVisible() )
		{
		  Point loc = MatchingWindowGUI.self.getLocationOnScreen();
		  this.setLocation( loc.x + (width/2), loc.y + ( height/2) );
		}
		this.setSize( width, height );
		show( );
		this.timer.start();
	}

	private void setupFont(Font font)
	{
		this.setFont( font);
		this.detailsField.setFont( font);
		this.jButton1.setFont( font);
		this.jLabel1.setFont( font);
		this.warningField.setFont( font);
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		warningField = new JTextField();
		jButton1 = new JButton();
		countdown = new JLabel();
		jScrollPane1 = new JScrollPane();
		detailsField = new JTextArea();
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				exitForm(evt);
			}
		});

		jPanel1.setLayout(new BorderLayout());

		jLabel1.setText("Warning:  ");
		jPanel2.add(jLabel1);

		warningField.setText("                       ");
		jPanel2.add(warningField);

		jButton1.setText("freeze");
		jButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});

		jPanel2.add(jButton1);

		countdown.setText("         ");
		jPanel2.add(countdown);

		jPanel1.add(jPanel2, "North");

		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setViewportView(detailsField);

		jPanel1.add(jScrollPane1, "Center");

		getContentPane().add(jPanel1, "Center");

		pack();
	}

	private void jButton1ActionPerformed(ActionEvent evt)
	{
		// freeze is set before the interrupt, so when the interrupted sleep ends the loop the
		// timer sees it and leaves the frame open.
		if (!timer.freeze)
		{
			timer.freeze = true;
			timer.interrupt();
			jButton1.setText( "CLOSE");
		} else
			dispose( );
	}

	public void exitForm( WindowEvent evt )
	{
		// Setting freeze first keeps the timer from calling dispose again after it is interrupted.
		timer.freeze = true;
		timer.interrupt();
		
		dispose();
	}
	
	public static void main( String[] args)
	{
		WarningFrame me = new WarningFrame("warning 1 2 3", "details 4 5 6 7 8");
		me.show();
	}

	/**
	 * spawns a thread which counts down and then closes the window unless frozen
	 */
	public static class MyTimer extends Thread implements Runnable
	{

		/**
		 * Written by the button and close handlers on the event thread and read by the timer
		 * thread, hence volatile.
		 */
		public volatile boolean freeze;
		private WarningFrame myFrame;

		public void setFreeze(boolean newfreeze)
		{
			freeze = newfreeze;
		}

		public void run()
		{
			try
			{
				// Eleven ticks from 10 down to 0, about one second apart, so an unfrozen frame
				// closes after roughly 11 seconds.
				for (int i = 10; i >= 0; i--)
				{
					final int count = i;
					// Label updates are handed to the event thread, and each tick also makes the
					// frame visible again.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							myFrame.countdown.setText("" + (count));
							myFrame.setVisible(true);
						}
					});
					// An interrupt here throws InterruptedException, which the empty catch
					// absorbs, ending the countdown early.
					Thread.sleep(1000);
				}
			} catch (Exception e)
			{
			}
			;
			if (!freeze)
				myFrame.dispose();
		} // run

		public MyTimer(WarningFrame frame, WarningFrame frame1)
		{
			myFrame = null;
			// The frame that is counted down and disposed is the second argument.
			myFrame = frame1;
		}
	} // class MyTimer

	private MyTimer timer = null;

	private JPanel myHolder = null;

}
