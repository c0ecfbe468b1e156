/*
 * Shows a slideshow of picture files in a screen-sized frame. showPictureDirectory asks for a
 * directory or a single file, collects the matching pictures into files, and starts a background
 * thread running showPictures. While advance is true, that thread shows each file through
 * setImage(File), titles the frame with its path and waits delay seconds. The public setters move
 * the shared selectedFile index under a lock on the files array and report the position as a
 * "percent" property change.
 */
package vellalin.genealogy.gui;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PicturePanel extends JPanel implements WindowListener {

	private static final long serialVersionUID = 3198905728929941392L;

	private Thread backgroundThread;

	private JFileChooser fileChooser;

	/**
	 * Replaced by the listed pictures in showPictureDirectory; all index bounds below come from
	 * its length.
	 */
	private File[] files = new File[5000];

	/**
	 * Current picture index, read and moved both by the slideshow thread and by the setters.
	 */
	private volatile int selectedFile = 0;

	private Image background = null;

	private volatile boolean advance = true;

	private int delay = 5;

	private int percent = 0;

	/**
	 * The most recently constructed panel; showPictures reads the pause flag through it.
	 */
	static PicturePanel self;

	static JFrame myFrame;

	static File directory;

	private MediaTracker mediatracker;

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public PicturePanel() {

		mediatracker = new MediaTracker(this);
		this.initComponents();
		self = this;
		background = ImageHelper.getImageNamed("tree1.jpg", this);
		mediatracker.addImage(background, 1);
	}

	public static void main(String args[]) {

		PicturePanel self = new PicturePanel();
		myFrame = new JFrame();
		myFrame.getContentPane().setLayout(new BorderLayout());
		myFrame.getContentPane().add(self, "Center");
		myFrame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		myFrame.addWindowListener(self);
		myFrame.show();
		self.showPictureDirectory(myFrame);
	}
	void showPictureDirectory(JFrame myFrame) {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
		}
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setSelectedFile(new File("."));
		fileChooser.showOpenDialog(myFrame);
		directory = fileChooser.getSelectedFile();
		if (directory == null) {
			directory = new File(".");
		}
		// A single file was chosen: show its directory in name order, starting at that file.
		if (!directory.isDirectory()) {
			final File selection = directory;
			directory = directory.getParentFile();
			files = directory.listFiles(getFileFilter());
			// now sort these files into order

			TreeSet sortedSet = new TreeSet(new Comparator() {
				public int compare(Object o1, Object o2) {
					String name1 = ((File) o1).getName();

					String name2 = ((File) o2).getName();
					return name1.compareTo(name2);

				}
			});
			for (int i = 0; i < files.length; i++) {
				sortedSet.add(files[i]);
			}
			// and then back to file array
			Iterator it = sortedSet.iterator();

			for (int i = 0; i < files.length; i++) {
				files[i] = (File) it.next();
			}

			// Searches backwards for the chosen file; with [a, b, c] and b chosen, index 2 fails
			// and index 1 matches. If nothing matches, the loop stops at 0.
			selectedFile = files.length - 1;
			while (selectedFile > 0) {
				try {
					if (selection.equals(files[selectedFile]))
						break;
				} catch (IndexOutOfBoundsException e) {
					selectedFile = 0;
				}
				selectedFile--;
			}
		} else {
			// A directory was chosen: its pictures are used in listFiles order, unsorted, from the
			// current index.
			files = directory.listFiles(getFileFilter());
		}
		PicturePanel.myFrame = myFrame;
		setThread();
	}
	private FileFilter getFileFilter() {
		return new FileFilter() {
			public boolean accept(File f) {
				String name = f.getName();
				// Accepts names ending in jpg, JPG, gif or .GIF, except any name containing thmb.
				if (name.endsWith("jpg") || name.endsWith("JPG") || name.endsWith("gif") || name.endsWith(".GIF")) {
					if (name.indexOf("thmb") == -1)
						return true;
					return false;
				}

				return false;
			}

			public String getDescription() {
				return "Picture Files";
			}
		};
	}
	final void showPictures(JFrame myFrame, File directory) {
		try {
			if (directory == null)
				return;
			if (directory.isDirectory()) {
				while (selectedFile < files.length) {
					// For example, index 3 of 10 files reports 30.
					setPercent(100 * selectedFile / files.length);
					if (self.advance) {
						setImage(files[selectedFile]);
						myFrame.setTitle(files[selectedFile].getCanonicalPath());
						// wait
						try {
							Thread.sleep(delay * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Locked on files so the increment does not interleave with
						// setSelectedFile or incrementSelectedFile.
						synchronized (files) { selectedFile++; }
						setPercent(100 * selectedFile / files.length);
					}
					try {
						// This short sleep runs on every pass, so a paused show checks advance
						// five times a second.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e1) {
			// Any exception ends the show after printing it; on either ending backgroundThread is
			// then cleared so a later setImage call can start a new thread.
			System.out.println("" + e1);
		}
		// set background thread to null when finished.
		backgroundThread = null;
	}
	/**
	 * OS paint messages are ignored during the load, which waits up to ten seconds for all tracked
	 * images and then half a second more. On the slideshow thread backgroundThread is already set,
	 * so a thread is started only when none is recorded.
	 */
	public void setImage(File file) {
		setIgnoreRepaint(true);
		mediatracker.removeImage(background);
		try {
			background = Toolkit.getDefaultToolkit().getImage(file.getCanonicalPath());
		} catch (IOException e2) {

			e2.printStackTrace();
		}
		mediatracker.addImage(background, 1);
		try {
			mediatracker.waitForAll(10000);
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		setIgnoreRepaint(false);
		if (backgroundThread == null) {
			setThread();
		}
		repaint();
	}
	public void paint(Graphics g) {
		if (background != null && g != null) {

			int width = background.getWidth(this);
			int height = background.getHeight(this);

			// put in middle of screen
			int widthzoom = 100 * this.getSize().width / width;
			int hzoom = 100 * this.getSize().height / height;
			int hspace = 0;
			int wspace = 0;
			// For a 1000x500 panel and a 400x400 image, widthzoom is 250 and hzoom 125; zoom 125
			// equals hzoom, so wspace is (1000-500)/2 = 250 and the image fills x 250 to 750 at
			// full height.
			int zoom = Math.min(widthzoom, hzoom);
			if (zoom == hzoom) {
				wspace = (this.getSize().width - zoom * width / 100) / 2;
			} else {
				hspace = (this.getSize().height - zoom * height / 100) / 2;
			}
			g.drawImage(background, wspace, hspace, wspace + zoom * width / 100, hspace + zoom * height / 100, 0, 0, width,
					height, this);
			this.setOpaque(false);
		}
		super.paint(g);
	}
	public void setImage(String filename) {
		mediatracker.removeImage(background);
		try {
			// Load failures are ignored here; unlike setImage(File) there is no wait or repaint.
			background = ImageHelper.getImageNamed(filename);
		} catch (Exception e) {
			
		}
		mediatracker.addImage(background, 1);

		if (backgroundThread == null) {
			setThread();
		}
	}
	private void setThread() {
		// Only one slideshow thread runs at a time; a finished thread is replaced.
		if (backgroundThread != null && backgroundThread.isAlive()) {
			return;
		}
		backgroundThread = new Thread() {
			public void run() {
				showPictures(myFrame, directory);
			}
		};
		backgroundThread.start();
	}
	public void setImage(Image newimage) {
		mediatracker.removeImage(background);
		background = newimage;
		mediatracker.addImage(background, 1);

		if (backgroundThread == null) {
			setThread();
		}
	}
	private void initComponents() {
		this.setLayout(new java.awt.BorderLayout());
	}
	public void windowOpened(WindowEvent e) {

	}
	/**
	 * Closing the frame ends the whole program.
	 */
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}
	public void windowClosed(WindowEvent e) {

	}
	public void windowIconified(WindowEvent e) {

	}
	public void windowDeiconified(WindowEvent e) {

	}
	public void windowActivated(WindowEvent e) {

	}
	public void windowDeactivated(WindowEvent e) {

	}

	/**
	 * @return Returns the advance.
	 */
	public boolean isAdvance() {
		return advance;
	}
	/**
	 * @param advance
	 *            The advance to set.
	 */
	public void setAdvance(boolean advance) {
		this.advance = advance;
	}

	/**
	 * @return Returns the delay.
	 */
	public int getDelay() {
		return delay;
	}

	/**
	 * @param delay
	 *            The delay to set.
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l){
		propertyChangeSupport.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(java.beans.PropertyChangeListener l){
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * @return Returns the percent.
	 */
	public int getPercent() {
		return percent;
	}

	/**
	 * @param percent The percent to set.
	 */
	public void setPercent(int percent) {
		int oldPercent = this.percent;
		this.percent = percent;
		// PropertyChangeSupport fires nothing when the old and new values are equal.
		propertyChangeSupport.firePropertyChange("percent", new Integer(oldPercent), new Integer(percent));
	}

	/**
	 * @return Returns the selectedFile.
	 */
	public int getSelectedFile() {
		return selectedFile;
	}

	/**
	 * @param selectedFile The selectedFile to set.
	 */
	public void setSelectedFile(int selectedFile) {
		synchronized(files){
		// An empty list is ignored; other indices are clamped, so 12 with 10 files becomes 9. The
		// image loads while the lock is held, so the slideshow's increment waits for it.
		if (files.length == 0) return;
		selectedFile = Math.min(selectedFile, files.length-1);
		selectedFile = Math.max(selectedFile, 0);
		this.selectedFile = selectedFile;
		this.setImage(files[selectedFile]);
		setPercent(100 * selectedFile / files.length);
		}
		this.repaint();
	}
	
	/**
	 * @param delta The amount to move the selectedFile by.
	 */
	public void incrementSelectedFile(int delta) {
		
		synchronized(files){
		int selectedFile = this.selectedFile;
		selectedFile = selectedFile + delta;
		if (files.length == 0) return;
		selectedFile = Math.min(selectedFile, files.length-1);
		selectedFile = Math.max(selectedFile, 0);
		this.selectedFile = selectedFile;
		this.setImage(files[selectedFile]);
		setPercent(100 * selectedFile / files.length);
		}
		this.repaint();
	}

	public void editFile()  {
		try {
			// Opens the current file in the gimp program as a separate process.
			Runtime.getRuntime().exec(new String[] { "gimp", files[this.selectedFile].getAbsolutePath() });
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public void setFileAtPercent(int pct) {
		synchronized(files){
			
			// For example, 50 percent of 10 files gives index 5; 100 percent gives 10, which
			// setSelectedFile clamps to 9. Taking the same lock again inside it is allowed because
			// Java locks are re-entrant.
			int lselectedFile = this.files.length*pct/100;	
			this.setSelectedFile(lselectedFile);
			}
	}

}
