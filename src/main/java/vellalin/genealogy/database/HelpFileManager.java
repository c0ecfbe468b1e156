/*
 * Unpacks selected entries from the main application jar into the working directory the first time
 * help is needed. checkHelpFiles skips the work when the help contents page already exists under
 * the help folder. Otherwise it opens the jar, makes sure the help folder exists, and copies each
 * wanted entry: makebaseDir builds its parent folders and copyFileToFile streams its bytes. Most
 * failures show a WarningFrame, close what is open and end the unpack. The shared instance from
 * getSelf only supplies the working-directory path and the contents page name.
 */
package vellalin.genealogy.database;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import vellalin.genealogy.gui.WarningFrame;

/*
 * Unpacks files needed for online help in the application.
 */
public class HelpFileManager {

	/**
	 * Lazily created single instance, read only for its path fields.
	 */
	private static HelpFileManager self;
	private static boolean filesOK = false;
	File workingdir = new File(".");
	private String wd = workingdir.getAbsolutePath();
	private String helpContentsURL = "\\Table_of_Contents.html";

	/**
	 * Synchronized so concurrent first callers share one instance.
	 */
	private static synchronized HelpFileManager getSelf() {
		if (self == null) {
			self = new HelpFileManager();
		}
		return self;
	}

	public static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads 2048-byte chunks until read returns -1; I/O errors are rethrown unchecked so callers
	 * must catch Exception.
	 */
	public static void copyFileToFile(InputStream is, OutputStream os) {

		//copies a file from an inputstream to an outputstream;
		byte[] buffer = new byte[2048];

		int copysize = 0;
		// copysize starts at 0 so the first pass only reads; e.g. reads of 2048, 500 then -1 write
		// 2048 and 500 bytes and stop.
		while (copysize >= 0) {
			if (copysize > 0)
				try {
					os.write(buffer, 0, copysize);
				} catch (IOException e1) {
					throw new RuntimeException(e1);
				}
			try {
				copysize = is.read(buffer);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void checkHelpFiles() {
		/*
		 * expands the help files pack with the main jarfile into a working help directory. This is only done once. Files reside in this direcdtory thereafter.
		 */
		HelpFileManager me = HelpFileManager.getSelf();

		if (filesOK) {
			return;
		}
		String osname = System.getProperty("os.name");
		// Builds the path with backslashes, which are turned into forward slashes on non-Windows
		// systems.
		String helpFileName = me.wd + "\\help\\" + me.helpContentsURL;
		if (osname.indexOf("Windows") < 0)
			helpFileName = helpFileName.replaceAll("\\\\", "/");

		File helpContents = new File(helpFileName);
		if (helpContents.exists())
			return; // already unpacked

		// Entries are written relative to the working directory, so help lands in ./help.
		new WarningFrame("Expanding Help Files", "Help files must be unpacked for first use.");

		File mainjarfile = new File("VellaLinMerge.jar");

		//open it
		JarFile helpjar = null;
		Enumeration entrylist;
		try {
			helpjar = new JarFile(mainjarfile);
		} catch (IOException e) {
			new WarningFrame("Failed to unpack", "could not find main jarfile");
			return;
		}
		try {
			entrylist = helpjar.entries();
		} catch (Exception e1) {
			closeQuietly(helpjar);
			new WarningFrame("Failed to unpack", "could not find main jarfile manifest");
			return;
		}

		if (!checkHelpDir()) {
			closeQuietly(helpjar);
			new WarningFrame("Could not create help directory", "");
			return;
		}

		while (entrylist.hasMoreElements()) {
			JarEntry jfe = (JarEntry) entrylist.nextElement();
			// A directory entry such as "help/" is no file to copy; makebaseDir makes the folders.
			if (jfe.isDirectory())
				continue;
			// only use specific directories.
			if ((jfe.getName().startsWith("help")) || (jfe.getName().startsWith("images")) || (jfe.getName().startsWith("lib"))
					|| (jfe.getName().startsWith("vellalinImages"))) {

				System.out.println(" " + jfe);
				InputStream is;
				try {
					is = helpjar.getInputStream(jfe);
				} catch (IOException e2) {
					closeQuietly(helpjar);
					new WarningFrame("Help Unpack Failed", "failed to open " + jfe + " in " + helpjar);
					return;
				}
				// A folder failure only warns; the copy is still attempted.
				if (!makebaseDir(jfe.getName())) {
					new WarningFrame("Directory Error", "unable to make needed directory: " + jfe.getName());
				}

				File outputfile = new File(jfe.getName());

				FileOutputStream os = null;
				try {
					os = new FileOutputStream(outputfile);
					copyFileToFile(is, os);
					os.flush();
					os.close();
				} catch (Exception e4) {
					closeQuietly(os);
					closeQuietly(is);
					closeQuietly(helpjar);
					new WarningFrame("Help Unpack failed", "copyFileToFile " + e4);
					return;
				}
				closeQuietly(is);
				System.out.println("Unpacked " + outputfile.getAbsolutePath());
			}
		}
		closeQuietly(helpjar);
		System.out.println("All Help files were successfully unpacked\n\n");
	}

	/**
	 * Creates each slash-ended prefix in turn; for "help/img/a.png" it makes "help" then
	 * "help/img" and stops when no slash remains. Returns false only if mkdir throws.
	 */
	private static boolean makebaseDir(String path) {
		boolean done = false;
		int index = -1;
		while (!done) {
			// Steps past the last slash found so indexOf finds the next one.
			index++;
			index = path.indexOf('/', index);
			if (index < 0)
				break;
			String dirname = path.substring(0, index);
			File dir = new File(dirname);
			if (dir.exists() && dir.isDirectory())
				continue;
			try {
				dir.mkdir();
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	static boolean checkHelpDir() {
		try {
			File helpdir = new File("./help");
			if (helpdir.isDirectory())
				return true;
			// A plain file named help is removed so the folder can take its place.
			if (helpdir.exists())
				helpdir.delete();
			if (!helpdir.mkdir())
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
