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
			browsers.add(new ProcessBuilder(browser, url).inheritIO().start());
		} else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new URI(url.replaceAll(" ", "%20")));
			} catch (URISyntaxException e) {
				throw new IOException("Not a valid URL: " + url, e);
			}
		} else {
			browsers.add(new ProcessBuilder("xdg-open", url).inheritIO().start());
		}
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
