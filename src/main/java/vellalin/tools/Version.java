/*
 * Parses a dot-separated version string such as 3R.12.5.050101.fix into major number, release
 * letter, sub-release, build, yyMMdd date and comment, each found by scanning dot positions. The
 * constructor rejects the string when any field getter yields null or the release letter is
 * neither P nor R. Each getter prints a stack trace and returns null on a bad format. The int and
 * Date accessors re-parse those strings on every call, since only the raw id is stored.
 */
package vellalin.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * java class to inspect a version string and test for legality
 * Inspects a version string and tests for
 * 1) major version (required)
 * 2) pre or full release (required)
 * 3) sub-release (required)
 * 4) build test (required)
 * 5) date -- formatted as yyMMdd (required)
 * 6) comment (required)
 */
public class Version {
    String versionID;
    /**
     * Constructor for the version object
     * @param id
     * @throws Exception
     */
    public Version(String id) throws Exception{
        versionID = id;
        // The major-version check runs first and fails unless the first dot is at index 1 or
        // later, so the release-letter checks below always read a valid index.
        if (getMajorVersion() == null)
            throw new Exception("Illegal version format for major version");
        if (!isPreReleased() && !isReleased())
            throw new Exception("Illegal version format for Pre Release/Release");
        if (getSubRelease() == null)
            throw new Exception("Illegal version format for sub release");
        if (getBuildTest() == null)
            throw new Exception("Illegal version format for build test");
        // Only the presence of a date segment is checked here, not that it parses as a date.
        if (getDate() == null)
            throw new Exception("Illegal version format for date");
        if (getComment() == null)
            throw new Exception("Illegal version format for comment");
    }


    public int majorVersion() {
        // parseInt throws NumberFormatException if the major part is not digits, which the
        // constructor does not check; 3R.12.5.050101.fix gives 3.
        String mv = getMajorVersion();
        return Integer.parseInt(mv);
    }

    public boolean isSameMajorVersion(Version aversion) {
        // Compares as ints, so 03R and 3R count as the same major version.
        String mv = getMajorVersion();
        int mine = Integer.parseInt(mv);
        String mv2 = aversion.getMajorVersion();
        int imv2 = Integer.parseInt(mv2);
        if  (mine == imv2)
            return true;
        return false;
    }

    public boolean isNewerMajorVersionThan(Version aversion) {
       // Strictly greater: an equal major version returns false.
       String mv = getMajorVersion();
        int mine = Integer.parseInt(mv);
        String mv2 = aversion.getMajorVersion();
        int imv2 = Integer.parseInt(mv2);
        if  (mine > imv2)
            return true;
        return false;
    }

    public String getMajorVersion() {
        // The character just before the first dot is the release letter, so the major part stops
        // one character early: in 3R.12.5.050101.fix the dot is at 2 and the result is 3.
        int pos = versionID.indexOf('.');
	    if (pos >= 1) {
            pos = pos - 1;
            return versionID.substring(0,pos);
        }
        else
        {
            try {
            throw new Exception("Illegal Version format");
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
	   }
    }

    public int subRelease() {
        String sr = getSubRelease();
        return Integer.parseInt(sr);
    }

    public String getSubRelease() {
        try {
        // Takes the text between the first and second dots, requiring the first dot at index 2 or
        // later and the second at 4 or later; 3R.12.5.050101.fix gives 12.
        int pos1 = versionID.indexOf('.');
        if (pos1 >= 2) {
            pos1 = pos1 + 1;
            int pos2 = versionID.indexOf('.',pos1);
            if (pos2 >= 4) {
                return versionID.substring(pos1,pos2);
            }
            else
            throw new Exception("Illegal Version format");    
        }
        else
            throw new Exception("Illegal Version format");
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public int buildTest() {
        String bt = getBuildTest();
        return Integer.parseInt(bt);
    }

    public String getBuildTest() {
        try {
            // Takes the text between the second and third dots; the increments turn a missing
            // dot's -1 into 0, which fails the >= 2 tests. For 3R.12.5.050101.fix, pos2 becomes 6
            // and pos3 is 7, giving 5.
            int pos1 = versionID.indexOf('.');
            pos1++;
            if (pos1 >= 2) {
                int pos2 = versionID.indexOf('.',pos1);
                pos2++;
                if (pos2 >= 2) {
                    int pos3 = versionID.indexOf('.',pos2);
                    if (pos3 >= 2) {
                        return versionID.substring(pos2,pos3);
                    }
                    else
                      throw new Exception("Illegal Version format");
                }
                else
                    throw new Exception("Illegal Version format");
            }
            else
              throw new Exception("Illegal Version format");
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Date date() {
        String date = getDate();
        try {
            // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling
            // them into the next year.
            SimpleDateFormat df = new SimpleDateFormat("yyMMdd");
            df.setLenient(false);
            return df.parse(date);
        }
        catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getDate() {
        try {
            // The date is the segment between the last two dots, so with more than five segments
            // the build and the date come from different places. For 3R.12.5.050101.fix those dots
            // are at 7 and 14, giving 050101.
            int lastDotPos = versionID.lastIndexOf('.');
            if (lastDotPos >= 4) {
                int pos = (versionID.lastIndexOf('.', (lastDotPos -1))) + 1;
                if (pos >= 4) {
                    return versionID.substring(pos,lastDotPos);
                }
                else
                    throw new Exception("Illegal Version format");
            }
            else
                throw new Exception("Illegal Version format");
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getComment() {
        try {
            // Everything after the last dot, trimmed, so a comment can never contain a dot; a
            // trailing dot gives an empty but non-null comment.
            int pos = versionID.lastIndexOf('.') + 1;
            if (pos >= 5) {
                String result = new String(versionID.substring(pos));
                return result.trim();
            }
            else
                throw new Exception("Illegal Version format");
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isReleased() {
        // Reads the character just before the first dot, in either case; isPreReleased reads the
        // same position, so any other letter makes both return false.
        int pos = versionID.indexOf('.') - 1;
        char state = versionID.charAt(pos);
        if ( state == 'R' || state == 'r')
            return true;
        else
            return false;
    }

    public boolean isPreReleased() {
        int pos = versionID.indexOf('.') - 1;
        char state = versionID.charAt(pos);
        if ( state == 'P' || state == 'p')
            return true;
        else
            return false;
    }

    public String toString() {
        // Only pre-releases get a prefix. The date uses the default-locale SimpleDateFormat
        // pattern, or the raw text when it does not parse, giving for example 3.12 Build 5 { ... }
        // fix.
        String result = "";
        if (isPreReleased())
            result += "PreRelease ";
        result += getMajorVersion() + "." +  getSubRelease();
        result += " Build " + getBuildTest();
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date d = date();
        result += " { " + (d != null ? sdf.format(d) : getDate());
        result += " } " + getComment();
        return result;
    }

    public String getVersionID() {
        return versionID;
    }

    public String fetchFileName() {
        String fileName = "VellaLinMerge_";
        String version = getVersionID();
        // Dots become underscores and the last segment, the comment, is cut off:
        // 3R.12.5.050101.fix gives VellaLinMerge_3R_12_5_050101.jar.
        version = version.replace('.','_');
        int pos = version.lastIndexOf('_');
        version = version.substring( 0, pos);
        return fileName + version + ".jar" ;
    }

}
