/*
 * Paints an image stretched over the whole panel, then lets the panel paint its children on top.
 * setImage(String) loads the named image through ImageHelper, blocks on the MediaTracker until it
 * is ready and repaints. setImage(Image) only swaps the tracked image.
 */
package vellalin.genealogy.gui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JPanel;

public class PictureBackgroundPanel extends JPanel {

	private static final long serialVersionUID = -2809870135421054684L;
	private Image background = null;

	private MediaTracker mediatracker;
	
	public PictureBackgroundPanel() {

		mediatracker = new MediaTracker(this);
		initComponents();

		background = null;
		mediatracker.addImage(background, 1);
	}
	
    public void paint(Graphics g) {
	if(background != null && g != null)
	{
		// The whole source image is scaled to the panel's current size; making the panel
		// non-opaque keeps super.paint from filling over it with the background colour.
		g.drawImage(background, 0, 0, this.getSize().width, this.getSize().height, 0, 0,  background.getWidth(this), background.getHeight(this), this);
		this.setOpaque(false);
	}
	super.paint(g);
    }
	
	public void setImage(String filename){
		
		mediatracker.removeImage(background);
		background = ImageHelper.getImageNamed(filename, this);
		mediatracker.addImage(background, 1);
		try {
			mediatracker.waitForID(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.repaint();
	}
	
	public void setImage(Image newimage){
		mediatracker.removeImage(background);
		background = newimage;
		mediatracker.addImage(background, 1);
	}
	
	

	/**
	 * This method is called from within the constructor to 
	 * initialize the form.
	 */
        private void initComponents() {
            setLayout(new java.awt.BorderLayout());
        }

}
