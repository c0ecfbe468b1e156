package vellalin.tools;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Vector;

import vellalin.genealogy.database.PreferencesManager;

/**
 * Opens a page in a web browser: the program saved as the HelpBrowser preference (Help > Select
 * Help Web Browser...) when there is one, else the desktop's browser.
 */
public class BrowserLauncher {
	/** the browser processes started here, for closeBrowsers */
	private static Vector browsers = new Vector();

	public static void openURL(String url) throws IOException {
		String browser = PreferencesManager.getHelpBrowser();
		if (browser != null && browser.length() > 0 && !browser.equals("null")) {
			browsers.add(quiet(new ProcessBuilder(browser, url)).start());
		} else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new URI(url.replaceAll(" ", "%20")));
			} catch (URISyntaxException e) {
				throw new IOException("Not a valid URL: " + url, e);
			}
		} else {
			browsers.add(quiet(new ProcessBuilder("xdg-open", url)).start());
		}
	}

	/**
	 * the browser gets none of the program's output, which the Launcher copies into logfile.txt until
	 * its end: a browser that holds it would keep the Launcher running after the program has ended
	 */
	private static ProcessBuilder quiet(ProcessBuilder browser) {
		return browser.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD);
	}

	/**
	 * ends the browser processes that openURL started, with the processes they started in turn
	 * (xdg-open runs the browser as its child)
	 */
	public static void closeBrowsers() {
		for (int i = 0; i < browsers.size(); i++) {
			Process browser = (Process) browsers.get(i);
			Iterator children = browser.descendants().iterator();
			while (children.hasNext()) {
				((ProcessHandle) children.next()).destroy();
			}
			browser.destroy();
		}
		browsers.clear();
	}
}
