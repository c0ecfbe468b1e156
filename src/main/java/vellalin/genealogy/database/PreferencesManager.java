/*
 * Reads and writes the application's settings in one java.util.prefs node, such as tree colours,
 * GEDCOM file names, project state, font, selected people, mode flags, registration values and the
 * compare options. The constructor picks the node from the package of the given class and stores
 * it in the static prefs field, with the instance in self; the static methods depend on both. Most
 * save methods write a string value and then flush it to the backing store. Some also push the
 * value into Console or refresh menu states through MenuMaker. Debug-mode changes are sent to
 * listeners through the PropertyChangeSupport of the instance held in self.
 */
package vellalin.genealogy.database;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import vellalin.genealogy.Individual;
import vellalin.genealogy.gui.Console;
import vellalin.genealogy.gui.MenuMaker;
import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.PanelRole;
import vellalin.genealogy.gui.WarningFrame;

public class PreferencesManager {

    /**
     * The event source is this instance. saveDebugMode fires through the copy held by self, so
     * only listeners registered on that instance through addDebugListener are told of a change.
     */
    PropertyChangeSupport propertyChangeSupportDebug = new PropertyChangeSupport(this);

    /**
     * Set by the constructor to the most recent instance. saveDebugMode dereferences it, so a
     * manager must be constructed before debug mode is saved.
     */
    public static PreferencesManager self = null;
    /**
     * Separates the red, green and blue numbers of a stored tree colour, for example "255 0 128".
     * getTreeColor splits on StringTokenizer's default whitespace, which includes this space.
     */
    public final static String DELIM = " ";
    public final static String LEFTFILENAME = "help/tutorial/data/royal1.ged";
    public final static String RIGHTFILENAME = "help/tutorial/data/royal1plus.ged";

    /**
     * One node shared by every static method, and null until a constructor runs. Getters that test
     * for null return fixed fallbacks. The other methods dereference it directly and throw
     * NullPointerException when it is still null.
     */
    static Preferences prefs = null;
    Merge myApp = null;

    /**
     * Returned by each isCompare method only when prefs is null. When prefs exists, a missing key
     * falls back to the string "false" instead.
     */
    private static final boolean compareDefault = false;

    /**
     * Settings are keyed to the package of packageClass. Constructing a second manager replaces
     * both prefs and self, which redirects every static method to the new node and instance.
     */
    public PreferencesManager(Class packageClass, Merge app) {
        prefs = Preferences.userNodeForPackage(packageClass);
        myApp = app;
        self = this;
    }

    /**
     * Reads the key role + "TreeColor" and falls back to the role's own colour string. It then
     * parses the first three tokens, so "0 128 255" gives Color(0,128,255). Fewer than three
     * tokens throws NoSuchElementException, and a non-numeric token throws NumberFormatException.
     * A number outside 0 to 255 makes the Color constructor throw IllegalArgumentException.
     */
    public static Color getTreeColor(PanelRole treename) {
        String role = treename.getRoleName();
        String defaultColor = treename.getColorString();

        String colorstring = prefs.get(role + "TreeColor",
            defaultColor
            );
        StringTokenizer st = new StringTokenizer(colorstring);
        String redstring = st.nextToken();
        String greenstring = st.nextToken();
        String bluestring = st.nextToken();
        int red = (Integer.parseInt(redstring));
        int green = (Integer.parseInt(greenstring));
        int blue = (Integer.parseInt(bluestring));

        return (new Color(red, green, blue));
    }

    /**
     * Writes the space-separated format that getTreeColor parses, under the same role +
     * "TreeColor" key.
     */
    public static void saveTreeColor(PanelRole treename, Color color) {
        prefs.put(treename.getRoleName() + "TreeColor",
                  color.getRed() + DELIM + color.getGreen() + DELIM +
                  color.getBlue());
        flush();
    }

    /**
     * Falls back to "filesKnown" when nothing is stored. Each call also prints the state and
     * pushes it into Console, so reading it has visible side effects.
     */
    public static String getProjectState() {

        String sdefault = "filesKnown";
        String retval = prefs.get("projectState",sdefault);
        System.out.println("project state is " + retval);
        Console.setProjectState(retval);
        return retval;
    }


    /**
     * The default depends on the tree name: the tutorial paths for "left" and "right", and an
     * empty string for any other name. The key is treename + "FileName". The result is mirrored
     * into the matching Console setter for left, right or project; other names are only read. For
     * example, "project" with nothing stored returns "" and sets Console's project file name to
     * "".
     */
    public static String getFileName(String treename) {
        String sdefault = "";
        if (treename.compareTo("left") == 0)
            sdefault = LEFTFILENAME;
        if (treename.compareTo("right") == 0)
            sdefault = RIGHTFILENAME;


        String retval = prefs.get(treename + "FileName",sdefault);
        System.out.println("filename " + treename + "  is " + retval);
        if (treename.compareTo("left") == 0)
            Console.setLeftFileName(retval);
        else if (treename.compareTo("right") == 0)
            Console.setRightFileName(retval);
        else if (treename.compareTo("project") == 0)
            Console.setProjectFileName(retval);
        return retval;

    }

    /**
     * Uses the same key and the same Console mirroring as getFileName, so the stored value and the
     * displayed value change together.
     */
    public static void saveFileName(String treename, String filename) {
        prefs.put(treename + "FileName",filename);
        if (treename.compareTo("left") == 0)
            Console.setLeftFileName(filename);
        else if (treename.compareTo("right") == 0)
            Console.setRightFileName(filename);
        else if (treename.compareTo("project") == 0)
            Console.setProjectFileName(filename);
        flush();
    }

    /**
     * Removes every key in this node, then ends the JVM. If the backing store throws, a warning
     * window is shown and the program keeps running.
     */
    public void clear() {
        try {
            prefs.clear();
            System.exit(0);
        }
        catch (BackingStoreException e) {
            new WarningFrame("clearing preferences failed!",
                "serious failure, please inform Example Software, Inc." + e);
        }
    }

    /**
     * Pushes pending changes to the backing store. A failure is reported through a WarningFrame
     * and the console and is not rethrown, so callers carry on as if the write succeeded.
     */
    private static void flush() {
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            new WarningFrame("Write Failure",
                "PreferencesManager: failed to write file to disk" + e);
            System.out.println("PreferencesManager: failed to write file to disk" + e);
        }
    }

    /**
     * The font is stored as family, style and size separated by dots, with "Default.0.10" as the
     * default. A missing or non-numeric style becomes 0, and a missing or non-numeric size becomes
     * 10. An empty stored string throws NoSuchElementException on the family token, because that
     * call is outside both try blocks.
     */
    public Font getFontPreference() {

        StringTokenizer st = new StringTokenizer(prefs.get("fontname",
            "Default" + "." + "0" + "." + "10"
            ), ".");
        String fName = st.nextToken();
        int fStyle, fSize;
        try {
            fStyle = Integer.parseInt(st.nextToken());
        } catch (Exception ie) {
            fStyle = 0;
        }
        try {
            fSize = Integer.parseInt(st.nextToken());
        } catch (Exception ie) {
            fSize = 10;
        }

        return (new Font(fName, fStyle, fSize));
    }

    public static void saveProjectState(String string) {
        prefs.put("projectState",string);
        Console.setProjectState(string);

        flush();
    }

    /**
     * Writes the format that getFontPreference reads back. For example, a 12-point bold Serif font
     * (style 1) is stored as "Serif.1.12".
     */
    public static void saveFontName(Font font) {
        String fontname = font.getFamily() + "." + font.getStyle() + "." +
            font.
            getSize();
        prefs.put("fontname",fontname);
        flush();
    }

    /**
     * Stores the given text as is under "fontsize", without parsing it.
     */
    public static void saveFontSize(String fontSize) {
        prefs.put("fontsize", fontSize);
        flush();
    }

    /**
     * There is one entry per tree, keyed by the tree's colour type name, and each save overwrites
     * the last. The value is the individual's trimmed toString text.
     */
    public static void saveSelectedPerson(Individual ind) {
        prefs.put("selectedPerson" +
                  ind.getMyTree().getColorTypeName(),
                  ind.toString().trim()
            );
        flush();
    }

    /**
     * Reads the key written by saveSelectedPerson for this tree and returns "Nobody Selected" when
     * no entry exists.
     */
    public String getSelectedPerson(FamTree tree) {
        return prefs.get("selectedPerson" +
                tree.getColorTypeName(),
                "Nobody Selected"
            );
    }

    /**
     * The old value is read before the write so the event carries both values.
     * PropertyChangeSupport fires nothing when the old and new values are equal. Menus are
     * refreshed and listeners are notified before the flush.
     */
    public static void saveDebugMode(boolean debugMode) {
        boolean oldval = getDebugMode();
        prefs.put("debugMode", "" + debugMode);
        MenuMaker.updateDebugStates();
        self.propertyChangeSupportDebug.firePropertyChange("debugMode",oldval,debugMode);

        flush();
    }

    /**
     * Stores "true" or "false" as text, which getNoviceMode reads back.
     */
    public static void saveNoviceMode(boolean noviceMode) {
        getNoviceMode();
        prefs.put("noviceMode", "" + noviceMode);
        flush();
    }

    public static void saveHelpBrowser(String name) {
        prefs.put("HelpBrowser", "" + name);
        flush();
    }

    /**
     * Returns null both when no node exists yet and when no address has been stored.
     */
    public static String getUserEmail() {
        if (prefs == null) return null;

        String sdefault = null;
        String sval = prefs.get("UserEmail", sdefault);
        return sval;
    }

    /**
     * Concatenating with "" turns a null argument into the text "null". Nothing is flushed here,
     * so the value reaches the backing store on the next flush from another save or on the
     * Preferences implementation's own sync.
     */
    public static void saveUserEmail(String emailURL) {
        if (prefs == null) return;

        prefs.put("UserEmail", "" + emailURL);

    }

    /**
     * Returns an empty string both before a node exists and when no seed is stored.
     */
    public static String getRegistrationSeed() {
        if (prefs == null) return "";

        String sdefault = "";
        String sval = prefs.get("RegSeed", sdefault);
        return sval;
    }

    /**
     * Uses the same fallback rule as getRegistrationSeed: an empty string without a node or
     * without a stored key.
     */
    public static String getRegistrationKey() {
        String sdefault = "";

        if (prefs == null) return sdefault;

        String sval = prefs.get("RegKey", sdefault);
        return sval;
    }

    /**
     * A null seed is stored as the text "null", and that text is what getRegistrationSeed later
     * returns.
     */
    public static void saveRegistrationSeed(String seed) {
        prefs.put("RegSeed", "" + seed);
        flush();
    }

    /**
     * Like the seed, a null key is stored as the text "null".
     */
    public static void saveRegistrationKey(String regKey) {
        prefs.put("RegKey", "" + regKey);
        flush();
    }


    public void addDebugListener(PropertyChangeListener listener){
        propertyChangeSupportDebug.addPropertyChangeListener(listener);
    }


    public void removeDebugListener(PropertyChangeListener listener){
        propertyChangeSupportDebug.removePropertyChangeListener(listener);
    }

    /**
     * Only the exact text "false" reads as false. Any other stored text, such as "False" or "0",
     * reads as true, and the method also returns true when no node exists yet.
     */
    public static boolean getDebugMode() {
        if (prefs == null) return true;

        String sdefault = "false";
        String sval = prefs.get("debugMode", sdefault);
        if (sval.equals("false")) return false;
        return true;
    }


    /**
     * Follows the same exact-"false" rule as getDebugMode, with false when the key is absent.
     */
    public static boolean getFirstUseHelpMode() {
        if (prefs == null) return true;

        String sdefault = "false";
        String sval = prefs.get("FirstUseHelpMode", sdefault);
        if (sval.equals("false")) return false;
        return true;
    }





    /**
     * On Windows, the default is a fixed browser executable under Program Files, kept only if that
     * file exists. On other systems the default is null. A stored HelpBrowser value always takes
     * precedence over either default.
     */
    public static String getHelpBrowser() {
        if (prefs == null) return null;

        // give the user a default doing our best to make it work

        String sdefault = null;
        String os = System.getProperty("os.name");

        if (os.indexOf("Windows") >= 0){
          sdefault =  "C:\\Program Files\\mozilla.org\\Mozilla" +
              "\\mozilla.exe";
          File test = new File(sdefault);
          if(!test.exists())
            sdefault = null;
        }




        String sval = prefs.get("HelpBrowser", sdefault);

        return sval;
    }

    /**
     * The key defaults to "true", so novice mode is on until "false" is stored.
     */
    public static boolean getNoviceMode() {
        if (prefs == null) return true;

        String sdefault = "true";
        String sval = prefs.get("noviceMode", sdefault);
        if (sval.equals("false")) return false;
        return true;
    }

    /**
     * Each saveCompare and isCompare pair shares one key. The flag is stored as "true" or "false"
     * text and flushed at once, and it reads back under the exact-"false" rule.
     */
    public static void saveCompareIndividualEvents(boolean compare){
       isCompareIndividualEvents();
       prefs.put("compareIndividualEvents", "" + compare);
       flush();
    }


    /**
     * Returns false both when the key is absent and when no node exists yet. Any stored text other
     * than "false" reads as true.
     */
    public static boolean isCompareIndividualEvents(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareIndividualEvents", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareIndividualAttributes(boolean compare){
       isCompareIndividualAttributes();
       prefs.put("compareIndividualAttributes", "" + compare);
       flush();
    }


    public static boolean isCompareIndividualAttributes(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareIndividualAttributes", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareFamilyEvents(boolean compare){
       isCompareFamilyEvents();
       prefs.put("compareFamilyEvents", "" + compare);
       flush();
    }


    public static boolean isCompareFamilyEvents(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareFamilyEvents", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareNotes(boolean compare){
       isCompareNotes();
       prefs.put("compareNotes", "" + compare);
       flush();
    }


    public static boolean isCompareNotes(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareNotes", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareSourceCitations (boolean compare){
       isCompareSourceCitations();
       prefs.put("compareSourceCitations", "" + compare);
       flush();
    }


    public static boolean isCompareSourceCitations(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareSourceCitations", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareMultimedia(boolean compare){
       isCompareMultimedia();
       prefs.put("compareMultimedia", "" + compare);
       flush();
    }


    public static boolean isCompareMultimedia(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareMultimedia", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareUserReferenceNumbers(boolean compare){
       isCompareUserReferenceNumbers();
       prefs.put("compareUserReferenceNumbers", "" + compare);
       flush();
    }


    public static boolean isCompareUserReferenceNumbers(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareUserReferenceNumbers", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    /**
     * Stores the flag under the "compareLDSSpouseSealings" key and flushes it at once.
     */
    public static void saveCompareLDSSpouseSealings(boolean compare){
        isCompareLDSSpouseSealings();
        prefs.put("compareLDSSpouseSealings", "" + compare);
        flush();
     }


     public static boolean isCompareLDSSpouseSealings(){

        if (prefs == null) return compareDefault;
        String sdefault = "false";
        String sval = prefs.get("compareLDSSpouseSealings", sdefault);
        if (sval.equals("false")) return false;
        return true;
     }

    public static void saveCompareAutomatedRecordIds(boolean compare){
       isCompareAutomatedRecordIds();
       prefs.put("compareAutomatedRecordIds", "" + compare);
       flush();
    }


    public static boolean isCompareAutomatedRecordIds(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareAutomatedRecordIds", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareSubmitters(boolean compare){
       isCompareSubmitters();
       prefs.put("compareSubmitters", "" + compare);
       flush();
    }


    public static boolean isCompareSubmitters(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareSubmitters", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareLDSOrdinances(boolean compare){
       isCompareLDSOrdinances();
       prefs.put("compareLDSOrdinances", "" + compare);
       flush();
    }


    public static boolean isCompareLDSOrdinances(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareLDSOrdinances", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareAssociations(boolean compare){
       isCompareAssociations();
       prefs.put("compareAssociations", "" + compare);
       flush();
    }


    public static boolean isCompareAssociations(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareAssociations", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    public static void saveCompareAliases(boolean compare){
       isCompareAliases();
       prefs.put("compareAliases", "" + compare);
       flush();
    }


    public static boolean isCompareAliases(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareAliases", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }


    public static void saveCompareProprietaryExtensions(boolean compare){
       isCompareProprietaryExtensions();
       prefs.put("compareProprietaryExtensions", "" + compare);
       flush();
    }


    public static boolean isCompareProprietaryExtensions(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareProprietaryExtensions", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }


    public static void saveCompareSourceRepositoryCitations(boolean compare){
       isCompareSourceRepositoryCitations();
       prefs.put("compareSourceRepositoryCitations", "" + compare);
       flush();
    }


    public static boolean isCompareSourceRepositoryCitations(){

       if (prefs == null) return compareDefault;
       String sdefault = "false";
       String sval = prefs.get("compareSourceRepositoryCitations", sdefault);
       if (sval.equals("false")) return false;
       return true;
    }

    /**
     * Stores the flag under the "compareDates" key and flushes it at once.
     */
    public static void saveCompareDates(boolean compare){
          isCompareDates();
          prefs.put("compareDates", "" + compare);
          flush();
       }


       public static boolean isCompareDates(){

          if (prefs == null) return compareDefault;
          String sdefault = "false";
          String sval = prefs.get("compareDates", sdefault);
          if (sval.equals("false")) return false;
          return true;
       }


           public static void saveCompareTimes(boolean compare){
             isCompareTimes();
             prefs.put("compareTimes", "" + compare);
             flush();
          }


          public static boolean isCompareTimes(){

             if (prefs == null) return compareDefault;
             String sdefault = "false";
             String sval = prefs.get("compareTimes", sdefault);
             if (sval.equals("false")) return false;
             return true;
          }



              public static void saveCompareText(boolean compare){
                isCompareText();
                prefs.put("compareText", "" + compare);
                flush();
             }


             /**
              * Uses the same exact-"false" rule as the other compare flags, under the
              * "compareText" key.
              */
             public static boolean isCompareText(){

                if (prefs == null) return compareDefault;
                String sdefault = "false";
                String sval = prefs.get("compareText", sdefault);
                if (sval.equals("false")) return false;
                return true;
             }





   /**
    * Unlike the other text flags, this comparison ignores case, so "FALSE" also reads as false. It
    * reads the "sandboxMode" key.
    */
   public static boolean getPayPalSandboxMode() {
       if (prefs == null) return false;

       String sdefault = "false";
       String sval = prefs.get("sandboxMode", sdefault);
       if (sval.equalsIgnoreCase("false")) return false;
       return true;
   }

   /**
    * getBoolean accepts only "true" or "false", ignoring case, and returns false for anything
    * else. prefs is not checked for null here.
    */
   public static boolean getStarserverSandboxMode() {
       return prefs.getBoolean("StarserverSandboxMode", false);
   }


    /**
     * The default is true, so tutorial mode is on until it is explicitly switched off.
     */
    public static boolean getTutorialMode() {
       if (prefs == null) return true;

       boolean sdefault = true;
       boolean sval = prefs.getBoolean("tutorialMode", sdefault);
       if (sval == false) return false;
       return true;
   }










   /**
    * Writes the "sandboxMode" key and refreshes the menu states before flushing.
    */
   public static void saveSandboxMode(boolean sandboxMode) {
       getPayPalSandboxMode();
       prefs.put("sandboxMode", "" + sandboxMode);
       MenuMaker.updateDebugStates();
       flush();
   }



   /**
    * The base URL is chosen anew on every call, from StarserverSandboxMode only and not from
    * sandboxMode. The system property vellalin.serverBaseURL, when set, is used instead (for
    * the servers' stand-in on this machine).
    */
   public static String getServerBaseURL() {

       String serverURL = "http://www.vendor.example";

       if (getStarserverSandboxMode()) {
           serverURL = "http://sandbox.vendor.example:8080/web";
       }
       return System.getProperty("vellalin.serverBaseURL", serverURL);
   }



   /**
    * Each save below also mirrors its value into Console, so the display shows the tutorial files
    * and state as soon as this returns.
    */
   public static void setTutorialValues(){
       // turns on tutorial mode
       // sets novice mode
       // sets gedcom file names to help/tutorial
       // sets project state to FilesKnown

       saveNoviceMode(true);
       // saveTutoriaMode does not flush itself. The saveFileName calls that follow flush the node
       // and write the tutorial flag out with them.
       saveTutoriaMode(true);
       saveFileName("left",LEFTFILENAME);
       saveFileName("right",RIGHTFILENAME);
       saveFileName("project","");
       saveProjectState("filesKnown");


   }

   /**
    * Only the tutorial flag is turned off, and the file names and project state stay as they are.
    * No flush follows, so the change reaches the backing store on a later flush or on the
    * Preferences implementation's own sync.
    */
   public static void clearTutorialValues(){
        saveTutoriaMode(false);
   }


   /**
    * putBoolean stores "true" or "false", which getTutorialMode reads back with getBoolean.
    */
   public static void saveTutoriaMode(boolean tutorialMode) {
      prefs.putBoolean("tutorialMode", tutorialMode);

   }


   /**
    * The flag takes effect on the next getServerBaseURL call, because that method checks it again
    * on every call. Menus are refreshed here, but nothing is flushed.
    */
   public static void saveStarserverSandboxMode(boolean sandboxMode) {
       prefs.putBoolean("StarserverSandboxMode", sandboxMode);
       MenuMaker.updateDebugStates();
    }




}
