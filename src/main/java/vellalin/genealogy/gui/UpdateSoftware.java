/*
 * Shows a tabbed Swing window listing the software versions an update service offers, and
 * downloads the one the user picks. The constructor builds the panels and puts a "None found."
 * label in each. It then fetches the version list from UpdateClient and adds one JObjectButton per
 * version to the tab chosen by comparing that version with the running one. Clicking a button
 * resolves that version's download URL into the shared url field and starts DownloadThread, which
 * calls doDownload off the event thread. doDownload records any exception in failure; on success
 * the thread launches a new Java process with -finishUpdate and exits the program.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.MatteBorder;

import vellalin.genealogy.database.HelpFileManager;
import vellalin.genealogy.internet.UpdateClient;
import vellalin.tools.Version;

public class UpdateSoftware extends JFrame implements ActionListener
{

	/**
	 * Set by actionPerformed just before the download thread starts, and read by doDownload on
	 * that thread.
	 */
	URL url=null;
	/**
	 * Last exception met by doDownload; DownloadThread shows its text in the warning window.
	 */
	Exception failure = null;
	private static final long serialVersionUID = 1L;
	UpdateClient upc;

	/**
	 * Each flag is true while its tab still holds only the placeholder label; the first button
	 * added to that tab clears the label, and the flag is then set false.
	 */
	boolean emptyOldVersionPanel = true;
	boolean emptyProductReleasePanel = true;
	boolean emptyPreReleasePanel = true;
	boolean emptyPurchaseableUpgradePanel = true;

	public UpdateSoftware( )
	{
		// Creates the panels, so it has to run before initializeLists and the button loop use
		// them.
		initComponents();
		upc = new UpdateClient();
		Vector versions = upc.fetchAvailableUpdates(true);

		initializeLists();
		Iterator iter = versions.iterator();

		Version myVersion = null;
		try
		{
			myVersion = new Version( Merge.getVersionString() );
		}
		catch ( Exception e )
		{
			new WarningFrame( "Internal Error", "Unable to determine version of current software, please contact VellaLin" );
			// The tabs keep showing "None found." because initializeLists already ran; the window
			// is not made visible here.
			return;
		}

		// The three tests exclude each other, so a version lands in at most one tab; a version
		// with an older major number, or a newer but unreleased one, matches none and gets no
		// button.
		while ( iter.hasNext() )
		{
			Version version = (Version) iter.next();
			
			if ( version.isNewerMajorVersionThan( myVersion ) && version.isReleased() )
			{
				// Passing the flag's current value lets only the first call clear the placeholder;
				// e.g. for two matching versions, the first call removes "None found." and adds
				// its button, and the second only adds.
				addButtonForVersionToPane( version, this.purchaseableUpgradesPanel, emptyPurchaseableUpgradePanel );
				emptyPurchaseableUpgradePanel = false;
			}
			
			if ( version.isSameMajorVersion( myVersion ) && version.isReleased() )
			{
				addButtonForVersionToPane( version, this.productReleasePanel, emptyProductReleasePanel );
				emptyProductReleasePanel = false;
			}
			
			if ( version.isSameMajorVersion( myVersion ) && !version.isReleased() )
			{
				addButtonForVersionToPane( version, this.preReleasePanel, emptyPreReleasePanel );
				emptyPreReleasePanel = false;
			}			
		}
		
		// Each panel's grid gets one row per child, so its buttons stack vertically.
		this.updateGridLayoutForPanel( this.preReleasePanel );
		updateGridLayoutForPanel( this.productReleasePanel );
		updateGridLayoutForPanel( this.oldVersionsPanel );
		updateGridLayoutForPanel( this.purchaseableUpgradesPanel );
		
	}

	private void updateGridLayoutForPanel(	JPanel panel)
	{
		// Relies on the GridLayout set in initComponents. With rows equal to the component count,
		// the grid has one column; e.g. three buttons give a 3-by-1 grid, and a tab left with its
		// label keeps one row.
		GridLayout gl = (GridLayout) panel.getLayout();
		
		gl.setRows( panel.getComponentCount() );
		
	}

	private void addButtonForVersionToPane(Version version, JPanel pane, boolean emptyPanel)
	{
		if ( emptyPanel )
		{
			pane.removeAll();
		}
		JObjectButton button = new JObjectButton( version );
		pane.add( button );
		// All version buttons report to this frame's actionPerformed, which reads the Version back
		// from the button.
		button.addActionListener(this);
	}

	private void initializeLists()
	{
		initializeList( oldVersionsPanel );
		initializeList( preReleasePanel );
		initializeList( productReleasePanel );
		initializeList( purchaseableUpgradesPanel );
		
	}

	private void initializeList(JPanel panel)
	{
		// Clears earlier content so the placeholder is the only child, matching the one grid row
		// set below.
		panel.removeAll();
		panel.add( new JLabel("None found.") );
		GridLayout gl = (GridLayout) panel.getLayout();
		gl.setRows( 1 );
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		jTabbedPane1 = new JTabbedPane();
		productReleasePanel = new JPanel();
		preReleasePanel = new JPanel();
		purchaseableUpgradesPanel = new JPanel();
		oldVersionsPanel = new JPanel();
		jPanel6 = new JPanel();
		jTextArea1 = new JTextArea();
		// Closing the window only disposes this frame; the rest of the program keeps running.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				exitForm(evt);
			}
		});

		jPanel1.setLayout(new BorderLayout());

		jPanel1.setBorder(new MatteBorder(null));
		productReleasePanel.setLayout(new GridLayout(1, 1));

		jTabbedPane1.addTab("Product Releases", productReleasePanel);

		preReleasePanel.setLayout(new GridLayout(1, 1));

		jTabbedPane1.addTab("Trial Releases", preReleasePanel);

		purchaseableUpgradesPanel.setLayout(new GridLayout(1, 1));

		jTabbedPane1.addTab("Purchaseable Upgrades", purchaseableUpgradesPanel);

		oldVersionsPanel.setLayout(new GridLayout(1, 1));

		jTabbedPane1.addTab("Previously Installed Versions", oldVersionsPanel);

		jPanel1.add(jTabbedPane1, "Center");

		jPanel6.setLayout(new BorderLayout());

		jPanel6.setEnabled(false);
		jTextArea1.setEditable(false);
		jTextArea1.setText("You may choose one of the following types of release, and install it.  If you do not already have the software downloaded, " + 
		 " and you are connected to the internet, it will be downloaded for you.  Your previous version will be retained for you so that you may return to it, " + 
		 " if you choose.");
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		jPanel6.add(jTextArea1, "Center");

		jPanel1.add(jPanel6, "North");

		getContentPane().add(jPanel1, "Center");

		pack();
	}

	/** Closes the window */
	final void exitForm(WindowEvent evt)
	{
		dispose();
	}

	public static void main(String[] args)
	{
		new UpdateSoftware().setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		System.out.println(" here " + e );
		
		try
		{
			JObjectButton job = (JObjectButton) e.getSource();
			// The button carries the Version it was built with in addButtonForVersionToPane.
			Version targetversion = (vellalin.tools.Version) job.getMyObject();
			
			// fetchUpdate yields the download location as text; if it is not a valid URL, no
			// thread is started.
			url= new URL( upc.fetchUpdate( targetversion ) );
		}
		catch (MalformedURLException e1)
		{
      new WarningFrame("Failed", "could not get URL of version "+e.getActionCommand());
			e1.printStackTrace();
			return;
		}
		// the download runs in a separate thread
		DownloadThread runner = new DownloadThread(this);
		// The thread reads url from this frame, so url must be set before start.
		runner.start();
	}

    /**
     * Static, so it holds only the frame it is given; the download and the process launch run off
     * the Swing event thread, which keeps the window responsive.
     */
    static class DownloadThread extends Thread
    {
        final UpdateSoftware software;

        DownloadThread( UpdateSoftware software )
        {
            this.software=software;
        }

        public void run()
        {
               
            setName("DownloadThread");
            
            if ( !software.doDownload() )
            {
              // String concatenation turns a null failure into "null" instead of throwing.
              new WarningFrame("Update Download Failed", software.failure+"" );
              return;
            }
            	
            try
            {
                // Starts the finishing step in a new JVM with -finishUpdate; the jar path is
                // relative to the current working directory.
                Runtime.getRuntime().exec( "java -jar VellaLinMerge.jar -finishUpdate" );
            }
            catch ( IOException ioe )
            {
                new WarningFrame("Update Download Failed", software.failure+"" );
                return;
            }
            // Reached only after the new process was started, so this program exits and leaves the
            // rest of the update to that process.
            Merge.exitProgram(false);
        }
    }

	/**
	 * Copies the resource at url into the file "outputtest" in the working directory, and returns
	 * true only when the whole stream was copied. Each failure path stores its exception in
	 * failure and closes what was opened. done is false while the method runs and true on every
	 * return.
	 */
	private boolean doDownload()
	{
		done=false;
		boolean retval=false;
		URLConnection urlconnection = null;
		InputStream fis=null ;
    try
    {
    	urlconnection=url.openConnection();
    	fis = urlconnection.getInputStream();
    	fis = urlconnection.getInputStream();
    }
    catch( IOException e)
    {
    	failure = e;
    	HelpFileManager.closeQuietly( fis );
    	done=true;
    	return retval;
    }
    int length=0;
    byte buffer[];
    File output = new File( "outputtest");
    FileOutputStream fos;
    try
    {
    	fos = new FileOutputStream( output);
    }
    catch (FileNotFoundException e1)
    {
    	failure = e1;
    	HelpFileManager.closeQuietly( fis );
    	retval=false;
    	done=true;
    	return retval;
    }
    // Returns -1 when the server sends no length, which the progress step below treats as 0
    // percent.
    int targetlength = urlconnection.getContentLength( );
    int percent=0;
    int fetchsize=0;

    try
    {
    
	    do
	    {
	    	buffer = new byte[8192];
	    	urlconnection=url.openConnection();
	    	// read returns -1 at end of stream, which ends the loop; a read of 0 bytes would also
	    	// end it.
	    	length = fis.read( buffer );
	    	if (length > 0 )
	    	{
	    		fos.write(buffer, 0, length);
	    		fetchsize = fetchsize + length;
	    		// Multiplies in long so that sizes above about 21 MB do not overflow int; e.g.
	    		// 4096 of 16384 bytes gives 409600 / 16384 = 25 percent.
	    		int newpercent = targetlength > 0 ? (int) (fetchsize * 100L / targetlength) : 0;
	    		if ( newpercent != percent)
	    		{
	    			percent=newpercent;
	    			// Printed only when the whole percent changes; the carriage return redraws the
	    			// same console line.
	    			System.out.print("\rpercent = "+percent );
	    		}
	    	}
	    }
	    while ( length > 0 );
	    // This close is not a quiet one, so a failing close reaches the catch and counts as a
	    // failed download.
	    fos.close();
	    HelpFileManager.closeQuietly( fis );
    }
    catch(Exception e )
    {
    	failure = e;
    	HelpFileManager.closeQuietly( fos );
    	HelpFileManager.closeQuietly( fis );
    	done=true;
    	return retval;
    }
	retval=true;   
    done=true;
    return retval;		
	}

private JPanel jPanel1;
private JPanel jPanel6;
private JTabbedPane jTabbedPane1;
private JTextArea jTextArea1;
private JPanel oldVersionsPanel;
private JPanel preReleasePanel;
private JPanel productReleasePanel;
private JPanel purchaseableUpgradesPanel;
/**
 * Set false when doDownload starts and true on each return from it.
 */
private boolean done;
}
