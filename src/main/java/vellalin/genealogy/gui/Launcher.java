/*
 * main gathers the child's classpath, adds its own command-line arguments after the main class
 * name, and starts the child with error output merged in. Before copying output, it writes the
 * command one word per line and the current system properties to the log. The static myThread
 * flag, cleared by exit, ends the copy loop early, after which main ends the launcher's JVM. run
 * is a separate path that starts the jar with java -jar from the working directory.
 */
package vellalin.genealogy.gui;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;

/**
 * Starts vellalin.genealogy.gui.Merge in a separate JVM with a 500 MB maximum heap and a classpath
 * built from the jar's directory. It copies the child's standard output into logfile.txt.
 */
public class Launcher extends Thread  {

	private static String VellaLinMergeJar = "VellaLinMerge.jar";
	private static String libJar = "lib.jar";
	/**
	 * Filled by constructClassPath in this order: VellaLinMerge.jar, lib.jar, then each jar in the
	 * library subfolder, joined by the platform path separator.
	 */
	private static String CLASSPATH = "";
	private static boolean myThread = true;

	private static String getClassPath () {
		return CLASSPATH;
	}

	/**
	 * Matching is by case-sensitive name suffix: a.jar and A.JAR pass, a.Jar does not.
	 */
	private static FileFilter getJarFileFilter() {    
		return new FileFilter() {
			public boolean accept(File f) {
				String name = f.getName();
				if( name.endsWith("jar") || name.endsWith("JAR")) {
					return true;
				}
				return false;
			}
		};
	}

	private static void constructClassPath () throws IOException, URISyntaxException {
		// The jar's directory is taken from the URL of this class inside the jar

		String userdir = System.getProperty("user.dir");
		URL urlDir = (new Launcher()).getClass().getResource("Launcher.class"); 
		userdir = urlDir.getPath();

		// The class URL path looks like "file:/dir/VellaLinMerge.jar!/...". Cutting before
		// "VellaLinMerge.jar!" leaves the directory URI, so this class must be loaded from a jar
		// with exactly that name.
		userdir = userdir.substring(0,userdir.indexOf(VellaLinMergeJar+"!"));
		// File(URI) needs an absolute file: URI, which the trimmed prefix still is, and it decodes
		// escapes such as %20 in the directory name.
		URI uriDir = new URI(userdir);
		File jarFile = new File(uriDir);
		userdir = jarFile.getCanonicalPath();

		String pathSeparator = System.getProperty("path.separator");
		CLASSPATH = userdir+File.separator + VellaLinMergeJar;
		CLASSPATH += pathSeparator+userdir+File.separator + libJar;

		System.out.println("User dir = "+userdir);
		addLibraries(userdir, pathSeparator);
		CLASSPATH = CLASSPATH.trim();
	}

	private static void addLibraries(String userdir, String pathSeparator)
			throws IOException {
		File curDir = new File(userdir+File.separator+"library"); 
		File[] jars = curDir.listFiles(getJarFileFilter());
		// listFiles returns null when the library folder is missing or is not a directory, leaving
		// only the two fixed jars on the classpath.
		if (jars == null) {
			return;
		}
		for (int i = 0; i < jars.length; i++) {
			String path = jars[i].getCanonicalPath();
			CLASSPATH += pathSeparator+path;
		}
	}

	public static void main(String[] args) throws IOException, URISyntaxException {
		Launcher l = new Launcher();
		MenuMaker mm = new MenuMaker();

		constructClassPath();
		System.out.println("Classpath = "+CLASSPATH);

		Properties pp = System.getProperties();

		String[] command = 	{ 
				"java"
				, "-Xmx500m"
				, "-cp"
				, getClassPath()
				, "vellalin.genealogy.gui.Merge"
		 };
		int j = 0;
		int i = command.length;
		// make room for the command line arguments
		command = Arrays.copyOf(command, i + args.length);
		// Copies the caller's arguments after the class name; with two arguments the array grows
		// from 5 to 7 and they land at indexes 5 and 6.
		while (j<args.length) {
			command[i] = args[j];
			j++;
			i++;
		}

		Process proc;
		try {
			// Merging standard error into standard output lets the single read loop below capture
			// both.
			proc = new ProcessBuilder(command).redirectErrorStream(true).start();
			InputStream is = proc.getInputStream();
		 	File logfile = new File("logfile.txt");
         	logfile.createNewFile();
			// FileOutputStream truncates an existing logfile.txt in the working directory, so each
			// launch replaces the previous log; createNewFile above does nothing if the file
			// already exists.
			OutputStream logstream = new FileOutputStream(logfile);
			logstream.write("The following shows the Command Line invoked and its arguments\n\n".getBytes());
			i = 0;
			while (i<command.length) {
				logstream.write((command[i]+" \n").getBytes());
				i++;
			}
			logstream.write(("\n\nThe following shows the System Properties\n\n"+pp+" \n").getBytes());
			logstream.write("\n\nThe following shows the internal Log Messages\n\n".getBytes());

			byte[] buffer = new byte[1024];
			int len;
			// Copies until the child closes its output and read returns -1, or until exit clears
			// myThread; the flag is checked before each blocking read.
			while ((myThread) && (len = is.read(buffer)) != -1) {
				 logstream.write(buffer, 0, len);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Exits with status 0 whether the child finished, the copy was stopped, or starting it
		// failed.
		System.exit(0);
	}

	public void run () {
		// Runtime.exec splits this string on whitespace, and the jar name is resolved against the
		// working directory.
		String command = "java -jar VellaLinMerge.jar  ";
		try {
			Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Launcher () {
		// Only warns; a missing jar in the working directory does not stop construction.
		File theJarFile = new File(VellaLinMergeJar);
    	if(!theJarFile.exists()){
    		System.out.println("Launch will fail because "+VellaLinMergeJar+" does not exist");
	    }
	}
	
	static public void exit () {
		myThread = false;
	}
	
}
