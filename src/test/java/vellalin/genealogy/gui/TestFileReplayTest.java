/*
 * Replays a recording three ways and checks what each leaves on screen: through a TestWrapper in
 * this JVM, through Merge -t in a child JVM whose output is watched, and through TestRunner.openOn
 * with files that cannot run, each of which must show a WarningFrame holding its message. Before
 * every test the preferences are emptied and a help browser saved; after it every window is
 * disposed, so no test sees windows of the one before. waitForWindow polls the open windows on the
 * event thread, optionally requiring a text field with an exact text.
 */
package vellalin.genealogy.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.prefs.Preferences;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.tools.TestRunner;

/**
 * Job 17: the shipped recording (recordings/help-about.xml) replayed through TestWrapper -t and
 * through Merge -t, and TestRunner's reports of test files it cannot run.
 */
public class TestFileReplayTest {
	private static final String RECORDING = "recordings/help-about.xml";

	/** a new user, in tutorial mode; help pages go to a program that opens no browser */
	@Before
	public void newUser() throws Exception {
		new PreferencesManager(Merge.class, null);
		Preferences.userNodeForPackage(Merge.class).clear();
		PreferencesManager.saveHelpBrowser("true");
	}

	@After
	public void closeWindows() throws Exception {
		// Disposed on the event thread, and the test waits until every window has been disposed.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					windows[i].dispose();
				}
			}
		});
	}

	@Test(timeout = 240000)
	public void testWrapperPressesContinueAndOpensAbout() throws Exception {
		TestWrapper wrapper = new TestWrapper(new String[] { "-t", RECORDING });
		// Returns once the wrapper has replayed the recording; the About window is then looked for
		// for up to one second.
		wrapper.waitForDone();
		assertNotNull(waitForWindow(HelpAbout.class, null, 1));
	}

	@Test(timeout = 240000)
	public void mergeReplaysTestFileOnceItsWindowsExist() throws Exception {
		// java Merge -t FILE in a JVM of its own, as a user starts it, with these new-user preferences
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"vellalin.genealogy.gui.Merge", "-t", RECORDING);
		// Error output joins the read stream, so one reader sees all of it and the child cannot
		// stall on a full error pipe.
		pb.redirectErrorStream(true);
		final Process merge = pb.start();
		// A StringBuffer, because the reader thread appends while the test thread searches it.
		final StringBuffer output = new StringBuffer();
		new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(merge.getInputStream()));
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						System.out.println("Merge -t: " + line);
						output.append(line).append('\n');
					}
				} catch (IOException e) {
				}
			}
		}.start();
		try {
			long end = System.currentTimeMillis() + 180000;
			// Waits for either closing message or 180 seconds; only the replayed message naming
			// this recording passes.
			while (output.indexOf("Test file replayed: ") < 0 && output.indexOf("Test file failed:") < 0
					&& System.currentTimeMillis() < end) {
				Thread.sleep(500);
			}
			assertTrue(output.indexOf("Test file replayed: " + RECORDING) >= 0);
		} finally {
			// The child is killed whatever the outcome, and waitFor holds the test until it has
			// ended.
			merge.destroyForcibly().waitFor();
		}
	}

	@Test(timeout = 120000)
	public void testFilesThatCannotRunAreReported() throws Exception {
		// The first file does not exist and the second exists but is a GEDCOM file, so each must
		// bring up its own warning within five seconds.
		TestRunner.openOn("no-such-recording.xml");
		assertNotNull(waitForWindow(WarningFrame.class, "Test file not found:", 5));
		TestRunner.openOn("src/test/resources/two-families.ged");
		assertNotNull(waitForWindow(WarningFrame.class, "Test file could not be read:", 5));
		// Called from a thread of its own so the test thread can poll for the warning while the
		// replay runs.
		Thread caller = new Thread() {
			public void run() {
				TestRunner.openOn("src/test/resources/unknown-item.xml");
			}
		};
		caller.start();
		assertNotNull(waitForWindow(WarningFrame.class, "Test file failed:", 30));
	}

	/**
	 * @return a showing window of the type, holding a text field with the text when text is given,
	 *         or null when none shows within the seconds
	 */
	private static Window waitForWindow(final Class type, final String text, int seconds) throws Exception {
		final Window[] found = new Window[1];
		long end = System.currentTimeMillis() + 1000L * seconds;
		// Scans on the event thread, where the component trees are read, every 250 ms; if several
		// windows match, the last one scanned is kept.
		while (found[0] == null && System.currentTimeMillis() < end) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i].isShowing() && type.isInstance(windows[i])
								&& (text == null || holdsField(windows[i], text))) {
							found[0] = windows[i];
						}
					}
				}
			});
			Thread.sleep(250);
		}
		return found[0];
	}

	private static boolean holdsField(Component c, String text) {
		// The whole field text must equal text, unlike the prefix match of the other tests.
		if (c instanceof JTextField && text.equals(((JTextField) c).getText())) {
			return true;
		}
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				if (holdsField(children[i], text)) {
					return true;
				}
			}
		}
		return false;
	}
}
