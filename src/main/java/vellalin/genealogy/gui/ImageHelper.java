package vellalin.genealogy.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import vellalin.genealogy.Individual;

/**
 * An ImageHelper retrieves images from the compress file image data and provides
 * ordinary images or their equivalent ImageIcon for GUI-related purposes.
 */

public class ImageHelper implements ImageObserver
  {
	
  private static MediaTracker mediatracker = null;
  private static java.io.File imagefile = null;

    public ImageHelper() 
      {
      }

    /**
     * Returns null when both inputs are null and the other image when one is null. Otherwise the
     * size is the larger width and larger height: 10x20 and 30x5 give 30x20. Both images must be
     * loaded, since a size of -1 makes BufferedImage throw IllegalArgumentException.
     */
    public Image concatImages(Image  image1, Image image2)
      {
       if (image1 == null && image2 == null)
         return null;
       else if (image1 == null)
         return image2;
       else if (image2 == null)
         return image1;
       
       int height = Math.max(image1.getHeight(this),image2.getHeight(this));
       int width =  Math.max(image1.getWidth(this),image2.getWidth(this));
         
       Image output = new java.awt.image.BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
     
       return output;
      }
    
    /**
     * Returning false tells the toolkit this observer wants no further updates on the image.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
      {
       return false;
      }
    
    /**
     * The image cache, keyed by image name and shared by all callers. Entries are never removed.
     */
    static Hashtable database = new Hashtable();
    /**
     * One cached icon per nest level, so valid levels are 0 to 19.
     */
    static ImageIcon levelIcon[] = new ImageIcon[20];
    private static int imageid = 1;
    private static JarFile aJarfile;
    
    /**
     * Looks in the working directory for VellaLinMerge.jar, then VellaLinMergeImages.jar. If neither
     * exists, nothing is opened and the next call checks again. Once opened, the jar stays open.
     */
    public static void checkImageJar()
      {
    	if (aJarfile == null)
          {
          imagefile = new java.io.File("VellaLinMerge.jar");
          if (!imagefile.exists())
            {
            imagefile = new java.io.File("VellaLinMergeImages.jar");
            if (!imagefile.exists())
              return;
            }
          // Side effect: a writable jar is marked read-only.
          if (imagefile.canWrite())
              imagefile.setReadOnly();
          if (imagefile.exists())
             try
               {
            	aJarfile = new JarFile(imagefile);
               }
             catch (IOException ioe)
               {
                ioe.printStackTrace();
               }
           }
      }

    /**
     * Returns null when no image with this name can be found.
     */
    public static ImageIcon getImageIconNamed(String imagename)
        {
         ImageIcon icon = null;

         java.awt.Image image = getImageNamed(imagename);
         
         if (image != null)
           {
           icon = new ImageIcon(image);
           if (icon == null)
             System.err.println("failed to find "+imagename);
           }
         
         return icon;
        }
    
    /**
     * No component can be trusted at the time that an icon is created to be the
     * one which should be associated with the image loading status oberver.  We
     * detach the icon from its parentage.
     * @param imagename
     * @return the image, or null if it could not be found
     */
    public static Image getImageNamed(String imagename)
	  {
    	return getImageNamed(imagename,null);
      }
    
    public static ImageIcon getImageIconFor(Object object)
        {
         // Class.toString gives "class a.b.Person", and the last '.' token makes "Person.gif". A
         // nested class keeps "Outer$Inner". A cache miss loads from a file of that name in the
         // working directory's images folder (HelpFileManager unpacks it there from the jar) and
         // is not cached.
         String iconname = object.getClass().toString();
         StringTokenizer tokenizer = new StringTokenizer(iconname,".");
         
         while (tokenizer.hasMoreTokens())
           {
            iconname = tokenizer.nextToken();
           }
         
         iconname = iconname+".gif";
         
         Image image = (Image)database.get(iconname); 
         if (image == null)
               image = Toolkit.getDefaultToolkit().createImage("images/"+iconname);
  
          ImageIcon icon = new ImageIcon(image); 
          if (icon == null)
            System.err.println("failed to find "+iconname);
          
           return icon;
        }
    /**
     * Returns a cached bar icon, two pixels tall and filled with the main window's
     * background, whose width grows with the nest level.
     */
    public static ImageIcon getLevelIcon(int level)
      {
       // A level outside 0 to 19 throws ArrayIndexOutOfBoundsException. Example: level 3 gives a
       // 28x2 bar. The main window must exist, and its background at first use stays in the cached
       // icon.
       if (levelIcon[level] == null)
      	 {
          final String iconname = "level"+level+".gif";
          final int width = 7+7*level;
          final int height = 2;
          BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		  Graphics gr = image.getGraphics();
          gr.setColor(MatchingWindowGUI.getInstance().getBackground());
          gr.fillRect(0, 0, width, height);
          levelIcon[level] = new ImageIcon(image);
        
          if (levelIcon[level] == null)
             System.err.println("failed to find "+iconname);
      	 }
       return levelIcon[level];
      }
    
    /**
     * Search order: the cache, then "vellalinImages/<name>" inside the jar, then the same relative
     * path on disk. Only the last failure is reported as "not found at all".
     */
    public static Image getImageNamed(String imagename, Component aComponent)
      {
       try
         {
          Image image = (Image)database.get(imagename);
          
          if (image == null)
             {
              System.out.println("Image "+imagename+" not found in cache");
          
              java.io.File aFile = null;
              checkImageJar();
              if (aJarfile != null)
                try 
	                {
            	     ZipEntry entry = aJarfile.getEntry("vellalinImages/"+imagename);
	                 InputStream inputStream = null;
	                 if (entry != null)
	                   {
	                   try
	                     {
	                      inputStream = aJarfile.getInputStream(entry);
	                     }
	                   catch (IOException e)
	                     {
	                     // The image name is not available so will not be returned.
	                     }	                   
	                   try
	                     {
	                      // If the stream could not be opened, ImageIO.read(null) throws
	                      // IllegalArgumentException. The outer catch absorbs it, and the file
	                      // lookup below is tried next.
	                      image = ImageIO.read(inputStream);
	                     }
	                   catch(IOException ie)
	                     {
	                    
	                     }
	                   finally
	                     {
	                      if (inputStream != null)
	                        try
	                          {
	                           inputStream.close();
	                          }
	                        catch (IOException ce)
	                          {
	                          }
	                     }
	                   }
	                }
                catch (Exception e)
	                {
	                }
             }
          if (image == null)
        	  {
        	    System.out.println("image not in jar file: "+imagename);
        	  	File imfile = new File("vellalinImages/"+imagename);
        	  	try 
        	  	  { 
        	  	    // ImageIO.read returns null when no reader understands the file.
        	  	    image =  ImageIO.read(imfile);
        	  	  }
        	  	catch (IOException ie)
        	  	  {} 
        	  	if (image == null)
        	  		System.out.println("image not found at all: "+imagename);	
        	  }
         
           if (aComponent!= null)
               {
                 MediaTracker tracker = new MediaTracker(aComponent);
                 try
                   {
                     tracker.waitForAll();
                    }
                 catch (InterruptedException e)
                   {
                    e.printStackTrace();
                   }
               }
             else
               { 
                 // This path runs for cache hits too, so every call without a component registers
                 // the image with the shared tracker and sleeps 200 ms.
                 if (mediatracker == null)
                   mediatracker = new MediaTracker(MatchingWindowGUI.self);
                 mediatracker.addImage(image, imageid++);
                 try
                   {
                    Thread.sleep(200);
                   }
                 catch (InterruptedException e)
                   {
                    e.printStackTrace();
                   }
               }
      
            // Only found images are cached, so a missing name is searched and logged again on
            // every call.
            if (image != null)
              database.put(imagename, image);
          
           return image;
             
         }
      
       catch (Exception e)
               {
                System.err.println("failed to get image named"+imagename);
               }
       
       return null;
      }
    public static Icon getLockingIconFor(Individual ind)
		{
		Icon retval = null;
		// Order decides ties: discarded wins over unmatched, and unmatched wins over done.
		if (ind.isDiscarded())
			retval = ImageHelper.getImageIconNamed("Trash.gif");
		else if (ind.getMatchingIndividual() == null)
			retval = new ImageIcon("");
		else if (ind.isDone())
			retval = ImageHelper.getImageIconNamed("Done.gif");
		else 
			retval = ImageHelper.getImageIconNamed("Matched.gif");
	
		return retval;
		}
  }
