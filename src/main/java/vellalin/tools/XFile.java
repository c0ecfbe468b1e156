/*
 * A File subclass whose string constructors convert path separators to the host's style,
 * backslashes on Windows and forward slashes elsewhere; the URI constructor passes its argument
 * through unchanged.
 */
package vellalin.tools;

import java.io.File;
import java.net.URI;

public class XFile extends File {

    private static boolean iswindowsinit = false;
    private static boolean iswindows = false;

    public XFile(String pathname) {
        super(fixFileName(pathname));
    }

    public XFile(URI uri) {
        super(uri);
    }

    public XFile(File parent, String child) {
        super(parent, fixFileName(child));
    }

    public static boolean isWindows() {
        // The os.name lookup runs once, and later calls return the cached answer.
        if (iswindowsinit)
            return iswindows;
        String osname = System.getProperty("os.name");
        if (osname.indexOf("Wind") >= 0)
            iswindows = true;
        else
            iswindows = false;

        iswindowsinit = true;
        return iswindows;
    }

    public static String fixFileName(String f1) {
        String retval;
        // replaceAll takes a regex and a replacement string, so each doubled escape stands for a
        // single backslash: a/b becomes a\b on Windows.
        if (isWindows())
               retval = f1.replaceAll("/","\\\\");
        else
             retval = f1.replaceAll("\\\\","/");
    return retval;
    }

    public XFile(String parent, String child) {
        super(fixFileName(parent),fixFileName(child));
    }


}
