package vellalin.genealogy;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.MatchingWindowGUI;
import vellalin.genealogy.gui.Merge;

import org.jdom.Element;

/**
 * A link that holds FORM, TITL and FILE children inline. Its icon is a thumbnail of at most 32
 * pixels per side, made from the named file.
 */
public class MultimediaLink extends GenealogyDataElement {
  public static String name = "OBJE"; //$NON-NLS-1$

  private static String label = "Multimedia Link"; //$NON-NLS-1$

  private static int classRecursionLevel = 0;

  static ImageIcon myTypeIcon;
  
  /**
   * Per-instance cache. It stays null when there is no file or the load gave up, so the next call
   * tries again.
   */
  private ImageIcon localTypeIcon;    // type icon corresponding to the record's file 

  public MultimediaLink(GenealogyDataElement parent, FamTree atree) {
    super(null, parent, atree);
  }

  public MultimediaLink(int number, Element element,
      GenealogyDataElement parent, FamTree atree) {
    super(element, parent, atree);
    setItemNumber(number);
  }

  /**
   * Prefers the thumbnail and falls back to the shared static icon. The first call can block for
   * more than 10 seconds while the file loads.
   */
  ImageIcon getMyTypeIcon() {
    if (getMyLocalTypeIcon() != null)
      return localTypeIcon;
    else
      return myTypeIcon;
  }
  
  protected void setMyTypeIcon(ImageIcon anIcon){
    myTypeIcon = anIcon;
  }
  
  /**
   * Loads synchronously on the calling thread, and only while the cache is empty.
   */
  private ImageIcon getMyLocalTypeIcon(){
    String fileName = "";
    
    if (localTypeIcon == null){
      if ((fileName=getFileName()) == null){
        return null;
      }

      String rightSeparator = File.separator;
      String wrongSeparator = null;
      if (File.separator.equalsIgnoreCase("/")){ //$NON-NLS-1$
        // replaceAll takes a regex, so this literal is the pattern for one backslash. For example,
        // "pics\a.jpg" becomes "pics/a.jpg" when the separator is '/'.
        wrongSeparator = "\\\\"; //$NON-NLS-1$
      }else{
        wrongSeparator = "/"; //$NON-NLS-1$
      }

      fileName = fileName.replaceAll(wrongSeparator,Matcher.quoteReplacement(rightSeparator));

      // icon is not set -- populate it from file
      Image image = Toolkit.getDefaultToolkit().getImage(fileName);
      if (image != null) {
        localTypeIcon = new ImageIcon();
        // The tracker is bound to MatchingWindowGUI.self. waitForID(1) has no timeout, so it
        // blocks until the image loads or fails.
        MediaTracker tracker = new MediaTracker(MatchingWindowGUI.self);
        tracker.addImage(image, 1);
        try {
          tracker.waitForID(1);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // Width and height are polled every 200 ms against one shared budget: if the width takes 3
        // s, the height has about 7 s left before the 10 s limit.
        int imageWidth = -1;
        int time = 0;
        while (((imageWidth = image.getWidth(MatchingWindowGUI.self)) < 0)) {
          try {
            Thread.sleep(200);
            time = time + 200;
            if (time > 10000) {
              System.out.println("gave up on loading icon for " + fileName); //$NON-NLS-1$
              localTypeIcon = null;
              return null;
            }
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }
        }
        int imageHeight = -1;
        while (((imageHeight = image.getHeight(MatchingWindowGUI.self)) < 0)) {
          try {
            Thread.sleep(200);
            time = time + 200;
            if (time > 10000) {
              System.out.println("gave up on loading icon for " + fileName); //$NON-NLS-1$
              localTypeIcon = null;
              return null;
            }
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }
        }
        // ok, so we've got the size -- need to reset zoom to some kind of
        // target size
        // the target is 32x32
        int widthZoom = imageWidth / 32;
        int heightZoom = imageHeight / 32;
        int zoom = Math.max(widthZoom, heightZoom);
        int outWidth = 32;
        int outHeight = 32;
        if (zoom == 0) {
          // image is already smaller than the target -- keep its size
          outWidth = imageWidth;
          outHeight = imageHeight;
        } else if (zoom == heightZoom) {
          // we're basing our scaling on height
          // so that the full image is represented in the new icon
          outWidth = imageWidth / zoom;
        } else {
          // we're basing our scaling on width
          outHeight = imageHeight / zoom;
        }
        Image scaledImage = image.getScaledInstance(outWidth, outHeight, 0);
        tracker.addImage(scaledImage, 2);
        try{
          // Waits at most 2 s for the scaled image. The icon is set either way, and may still be
          // loading.
          tracker.waitForID(2,2000);
        }catch(InterruptedException e1){
          System.err.println("failed to resize to icon " + fileName);
        }
        localTypeIcon.setImage(scaledImage);
      }
    }
    return localTypeIcon;
  }

  /**
   * @return Returns the GenealogyDataElement_Text for form
   */
  public GenealogyDataElement_Text getForm() {
    String name = "FORM"; //$NON-NLS-1$
    String label = "Form"; //$NON-NLS-1$
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
   * @return Returns the GenealogyDataElement_Text for title
   */
  public GenealogyDataElement_Text getTitle() {
    String name = "TITL"; //$NON-NLS-1$
    String label = "Title"; //$NON-NLS-1$
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
   * @return Returns the GenealogyDataElement_Text for file
   */
  public GenealogyDataElement_Text getFile() {
    String name = "FILE"; //$NON-NLS-1$
    String label = "File"; //$NON-NLS-1$
    return new GenealogyDataElement_Text(this, name, label, false);
  }

  /**
   * 
   * @return the name of the file associated with this multimedialink
   */
  public String getFileName(){
    String label = "FILE"; //$NON-NLS-1$
    String retval = null;
    Element element = getElement();
    if(element != null){
      retval = element.getChildText(label);
    }
    return retval;
  }
  
  /**
   * @return Returns the NotesVector for notes
   */
  public NotesVector getNotes() throws Exception {
    return NotesVector.getNotes(this, myTree);
  }

  /**
   * Compares this link with another multimedia link.
   * 
   * @param multimediaLinkToSearch
   * @param deepSearch
   *                this is indicates that a more in depth search will be made
   *                on the data.
   */
  public MatchedDataElement findMatchingElement(
      GenealogyElement multimediaLinkToSearch, boolean deepSearch)
      throws MatchFailed, Exception {
    MultimediaLink multimediaLink = (MultimediaLink) multimediaLinkToSearch;
    MatchedDataElement result = new MatchedDataElement(multimediaLink, myTree,
        0, 0);
    try{
      GenealogyDataElement.compareElementsText(multimediaLink.getForm(),
          getForm(), result);
      GenealogyDataElement.compareElementsText(multimediaLink.getTitle(),
        getTitle(), result);
      GenealogyDataElement.compareElementsText(multimediaLink.getFile(),
        getFile(), result);
      Merge.getPreferenceManager(); 
      if(PreferencesManager.isCompareNotes()){
        GenealogyDataElement.compareVectors(multimediaLink.getNotes(), getNotes(), 
          deepSearch, result);
      }
    } catch (MatchFailed f){
      
    }
    return result;
  }

  /**
   * @return Returns the label.
   */
  public String getLabel() {
    return label;
  }

  public String getJDOMName() {
    return name;
  }

  public void fetchViewPanels(int nestLevel, boolean stop,
      boolean showEmptyPanels, boolean showRefedRecords,
      GenealogyViewPanels result) throws Exception {

    initRecursionLevel();
    GenealogyTreeElement treeElement = new GenealogyTreeElement(this,
        getJDOMName());
    if(result.addRecursiveViewPanels(treeElement, nestLevel, stop, false, true,
        showEmptyPanels)) {
      // we have been here before
      return;
    }
    GenealogyViewElement myPanel = new GenealogyViewElement(treeElement,
        nestLevel, false, true, false, true);

    myPanel.addLabel(getLabel(), this);
    result.add(myPanel);
    nestLevel++;

    result.addViewPanel(getTitle(), nestLevel);
    result.addViewPanel(getForm(), nestLevel);
    result.addViewPanel(getFile(), nestLevel);
    result.addViewPanels(getNotes(), nestLevel, showEmptyPanels);
    result.addViewPanels(getProprietaryExtensions(), nestLevel,
        showEmptyPanels);
    restoreRecursionLevel();
  }

  /**
   * The copy is appended inline under the parent's element, not stored as a new reference node.
   */
  public GenealogyElement clone(Element element, GenealogyDataElement parent)
      throws Exception {
    if (element == null) {
      return new MultimediaLink(parent, parent.myTree);
    } else {
      Element newElement = (Element) element.clone();
      parent.getElement().addContent(newElement);
      return new MultimediaLink(0, newElement, parent, parent.myTree);
    }
  }

  public void setValue(String v) {
    // nothing is done.
  }

  /**
   * @return Returns the classRecursionLevel.
   */
  public int getClassRecursionLevel() {
    return classRecursionLevel;
  }

  /**
   * @param l
   *                The classRecursionLevel to set.
   */
  public void setClassRecursionLevel(int l) {
    classRecursionLevel = l;
  }

  public String toString() {
    GenealogyDataElement_Text title = this.getTitle();
    // The two literals leave two spaces before the title, as in "Multimedia Document  Wedding"
    // after the prefix.
    String mediaTitle = getLabelPrefix() + "Multimedia Document "+" ";
    if (title.getEditableValue() != null) {
      String myTitle = title.getValueForALabel(this);
      if (myTitle != null){
        mediaTitle = mediaTitle + myTitle;
      }
    }
    return mediaTitle;
  }
}
