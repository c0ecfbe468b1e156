package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Owns the console window, redirects standard output and error, and builds the console's menu bar.
 */
public class Splash  extends JPanel implements ComponentListener,
                                               WindowListener,
                                               IManagedMenu,
                                               IBusyIndicator,
                                               IMenuUsingFrame    
{

	private static final long serialVersionUID = 9051640537408922499L;
  private MenuMaker myMenuMaker; 
  private static Image background=null;
  private JTextArea console = null;
  private MediaTracker mediatracker = new MediaTracker( this);
  private Console    vellalinConsole;
  
	public static Splash self;
  
  /** Creates the console window and redirects standard output. */
	public Splash(Frame frame) {
		// The newest instance replaces any earlier one; getInstance returns it.
		self=this;
		vellalinConsole = new Console();
		vellalinConsole.setTitle("VellaLin Gedcom Merge Console");
		vellalinConsole.addWindowListener(this);
		// load the background image and wait for it below
		background = ImageHelper.getImageNamed("tree1.jpg",this);
		// Tracked with id 1; waitForAll below blocks until it has loaded.
		mediatracker.addImage(background,1);
		
		setLayout(new BorderLayout());
    
		JLabel jl = new JLabel("VellaLin GedcomMerge",JLabel.CENTER);
		jl.setOpaque( false);
		
		Font f = this.getFont();
		f = new Font(f.getName(),f.getStyle(),22);

		vellalinConsole.addComponentListener(this);

    // redirect standard out and standard err
		PrintStream ps = new PrintStream(
        new OutputRedirector(this,console, System.out,System.err));
		// console is still null here, and both streams go to the original standard output. Error
		// text therefore appears on standard output.
		System.setOut(ps);
		System.setErr(ps);
    
    vellalinConsole.setSize(540,380);
    
    // If interrupted, the trace is printed and setup continues without the image.
    try { mediatracker.waitForAll(); }
    catch (InterruptedException e) { e.printStackTrace(); }
    		// Each size differs from the one before, so every call is a real resize; the final
    		// size is 640x380.
    		vellalinConsole.setSize(639,379);
		vellalinConsole.paintComponents(vellalinConsole.getGraphics());
		vellalinConsole.setSize(640,380);
		vellalinConsole.setTitle("VellaLin Gedcom Merge CONSOLE");
		vellalinConsole.setName("VellaLin Gedcom Merge CONSOLE");
		// dispose needs this to remove the console window.
		myMenuMaker=MenuMaker.makeJMenuBar(vellalinConsole);
    
		background = ImageHelper.getImageNamed("tree1.jpg",this);
		vellalinConsole.show();
	}
	
	
	/**
	 * Disposes the console window, not this panel.
	 */
	public void dispose() {
		myMenuMaker.removeWindow(getWindow());
		vellalinConsole.dispose();
	}

	
	/**
	 * Output stream installed as System.out and System.err; each byte is
	 * passed on to the original standard output.
	 */
	public static class OutputRedirector extends OutputStream {
    public JTextArea console;
    String[] buf;
    int activebuff;

		public OutputStream oldstdout;
		public OutputStream oldstderr;
		final Splash mySplash;

		OutputRedirector(Splash splash, JTextArea ca, OutputStream oldstdout,OutputStream oldstderr) {
      this.mySplash=splash;
			buf = new String[50];
			activebuff=0;
			console=ca;
      this.oldstdout=oldstdout;
      this.oldstderr=oldstderr;
			for (int cnt=0;cnt < buf.length;++cnt) buf[cnt]="";
		}

		/**
		 * Forwards each byte unchanged to the saved standard output; nothing reaches a text area.
		 */
		public void write(int b) throws IOException {
			synchronized(this) {
        byte[] ba = new byte[1];
        ba[0]=(byte)b;
				oldstdout.write(b);
			}
		}
	}

	/**
	 * The AWT tree lock only while visible; otherwise this panel.
	 */
	private Object getMyTreeLock() {
		if (this.isVisible()) {
return(this.getTreeLock());
		}else{
		  return((Object)this);}
	}
	
	public Window getWindow() { return  vellalinConsole;}
	
    public void componentHidden(ComponentEvent e) {
        System.out.println(e.toString());
    }
 	  
    public void componentMoved(ComponentEvent e) {    	}
 
    public void componentResized(ComponentEvent e) {	}
    
    public void componentShown(ComponentEvent e) {
   }


	  /** Invoked when a window has been opened. */
	    public void windowOpened(WindowEvent p1) {
	    	
	    }


		/** Invoked when a window is in the process of being closed.
		The close operation can be overridden at this point. */
		public void windowClosing(WindowEvent p1) {
      // Closing the console ends the program.
      Merge.exitProgram(false);
        }



	    /** Invoked when a window has been closed. */
	    public void windowClosed(WindowEvent p1) {
	    
	    }
	    
	    /** Invoked when a window is changed from a normal to a minimized state. */
	    public void windowIconified(WindowEvent p1) {
	    
	    }
	    
	    /** Invoked when a window is changed from a minimized to a normal state. */
	    public void windowDeiconified(WindowEvent p1) {
	    
	    }
	    
	    /** Invoked when the Window is set to be the active Window. */
	    public void windowActivated(WindowEvent p1) {
	    
	    }
	    
	    /** Invoked when a window is no longer the active Window. */
	    public void windowDeactivated(WindowEvent p1) {
	    
	    }
	      
	    /* Decode a Font from its name and apply it to all components of the console. */
	    void setFontByName(String string) {
	    	Font afont;
	    	// For example, "Dialog-BOLD-12" gives a bold 12-point Dialog font.
	    	afont= Font.decode(string);
	    	setFontOfContents(afont);
	    
	    }

		/**
		 * Recurses through every nested component. Leaves end the recursion with an empty child
		 * list, and a failing child is skipped so its siblings still get the font.
		 */
		private void setFontOfContents(Component com, Font afont) {
				Container cont=null;
				Component clist[]=(Component[])null;
				try {
					cont = (Container) com;
					clist = cont.getComponents();
					for (int i=0; i< clist.length; i++) {
						// for each component - set its font
						clist[i].setFont(afont);
						// if it is a container, recurse - do all components inside of it.
						// do just validate in case it isn't a container (we just
						// want to force it to recompute its size/shape)
						try { 
							clist[i].validate();
							setFontOfContents(clist[i],afont);
						}
						catch (Exception e) {}
						if (clist[i] instanceof JPanel) {
							JPanel panel = (JPanel) clist[i];
						}
					}
				}
				catch (ClassCastException e) {}
				if (clist == null || clist.length > 0) {
					try {
						JComponent jcomp = (JComponent) com;
					}
					catch (Exception e) {}
				}
				
		}
		public void setFontOfContents(Font afont) {
			Component[] clist=
				this.vellalinConsole.getRootPane().getComponents(); 
			// Starts at the root pane's children under the lock from getMyTreeLock.
			synchronized (this.getMyTreeLock()) {
				for (int i=0; i< clist.length; i++) {
					// for each component - set its font
					clist[i].setFont(afont);
					clist[i].validate();
					try {
						JComponent jcomp = (JComponent) clist[i];
					}
					catch (Exception e) {}
					this.setFontOfContents(clist[i],afont);
				}
			}
		}

	
	public static Splash getInstance() {
		return(self);
	}

	/** see IBusyIndicator */
        public void moreBusy() {}
  
        /** see IBusyIndicator */
        public void lessBusy() {}
  
        /** Get the HelpMenuName for this interface.  */
        public String getContextMenuName() {
		return("Console.html");
	}
  
        /** Get the NoviceHelpMenuName for this interface.  */
        public String getNoviceHelpMenuName() {
		// Tutorial mode selects the tutorial copy of the page.
		if (Merge.getTutorialMode())
			return("tutorial/Console.html");
		else
			return("Console.html");
	}

}
