/*
 * Drives the Options, Help and Window menus of a ProgressManager frame and the Console as a user
 * would, clicking menu items and then working the dialogs they open. startWindows builds one
 * shared Merge whose right tree is read from a test GEDCOM file, makes the Console through Splash
 * and shows the ProgressManager, and every test reaches its windows through the static merge and
 * progress fields. Clicks that open modal dialogs are queued with later, so the test thread stays
 * free to poll with waitUntil, waitForWindow and waitForComponent, while onEdt runs edits and
 * checks on the event thread and carries their failures back. forgetPreferences removes the keys
 * in KEYS and ends the browser processes started during the run.
 */
package vellalin.genealogy.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vellalin.genealogy.database.FamTree;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.tools.BrowserLauncher;

/**
 * Options, Help and Window menu jobs, driven through the menus of the People Progress Manager and
 * the Console as a user picks them.
 */
public class OptionsHelpWindowJobsTest {
	/**
	 * Preference keys these tests write or clear; forgetPreferences removes each one after the
	 * class, so a later run starts without them.
	 */
	private static final String[] KEYS = { "HelpBrowser", "fontname", "rightTreeColor", "noviceMode" };
	private static Merge merge;
	private static ProgressManager progress;

	@BeforeClass
	public static void startWindows() throws Exception {
		merge = new Merge();
		Merge.self = merge;
		PreferencesManager.saveNoviceMode(false); // no first-use pages from these windows
		// Clears any help browser stored by an earlier run before the browser test stores its own
		// pick.
		Preferences.userNodeForPackage(Merge.class).remove("HelpBrowser");
		// Only the right tree gets people from a file, so the progress manager has right-file
		// entries for the colour test to find.
		merge.setTreeRight(new FamTree(new File("src/test/resources/two-families.ged"), "right"));
		// Built for its side effect of making the Console; the instance is not kept, and the
		// window-menu test later reaches the Console through Splash.getInstance.
		new Splash(null);
		progress = new ProgressManager();
		onEdt(() -> progress.setVisible(true));
	}

	@AfterClass
	public static void forgetPreferences() {
		BrowserLauncher.closeBrowsers();
		for (int i = 0; i < KEYS.length; i++) {
			Preferences.userNodeForPackage(Merge.class).remove(KEYS[i]);
		}
	}

	@Test
	public void selectFontSavesAndAppliesTheChosenFontAndCancelKeepsIt() throws Exception {
		// Queued rather than clicked directly, because the menu action opens a modal chooser and
		// would not return until the dialog closed.
		later(item(progress, "Select Font ..."));
		final JFontChooser chooser = (JFontChooser) waitForWindow(JFontChooser.class);
		onEdt(() -> {
			((JComboBox) find(chooser, JComboBox.class, "Plain")).setSelectedIndex(Font.BOLD);
			((JSpinner) find(chooser, JSpinner.class, null)).setValue(Integer.valueOf(17));
			((AbstractButton) find(chooser, AbstractButton.class, "OK")).doClick();
		});
		waitUntil(() -> !chooser.isShowing());
		onEdt(() -> {}); // the menu action ends after the dialog closes
		// The font must be both saved as the preference and already applied to the first component
		// of the frame's content pane.
		Font saved = merge.getFontPreference();
		assertEquals(Font.BOLD, saved.getStyle());
		assertEquals(17, saved.getSize());
		assertEquals(saved, progress.getContentPane().getComponent(0).getFont());

		// The second pick changes only the size, to 30, and cancels, so the stored font must still
		// be bold 17.
		later(item(progress, "Select Font ..."));
		final JFontChooser again = (JFontChooser) waitForWindow(JFontChooser.class);
		onEdt(() -> {
			((JSpinner) find(again, JSpinner.class, null)).setValue(Integer.valueOf(30));
			((AbstractButton) find(again, AbstractButton.class, "Cancel")).doClick();
		});
		waitUntil(() -> !again.isShowing());
		onEdt(() -> {});
		assertEquals(saved, merge.getFontPreference());
	}

	@Test
	public void chosenColourIsSavedAndTheWindowsUseIt() throws Exception {
		final Color chosen = new Color(200, 30, 60);
		later(item(progress, "Choose Color for Items from the Right File ..."));
		final JPColorChooser frame = (JPColorChooser) waitForWindow(JPColorChooser.class);
		onEdt(() -> {
			((JColorChooser) find(frame, JColorChooser.class, null)).setColor(chosen);
			((AbstractButton) find(frame, AbstractButton.class, "OK")).doClick();
		});
		// Checked without waiting: the OK click ran inside onEdt, so it has finished, and the
		// colour must be saved by then, while the redraw is polled for below.
		assertEquals(chosen, PreferencesManager.getTreeColor(PanelRole.right));
		// the progress manager redraws its lists of right-file people in the new colour
		waitUntil(() -> labelColoured(progress.getContentPane(), chosen));
	}

	@Test
	public void pagesOpenInTheChosenBrowserAndCloseBrowsersEndsIt() throws Exception {
		File dir = Files.createTempDirectory("browser").toFile();
		final File url = new File(dir, "url.txt");
		File child = new File(dir, "child.txt");
		// a browser stand-in that records the page and, like xdg-open, runs on in a child process
		File browser = new File(dir, "browser.sh");
		// The script starts a background sleep of 60 seconds, writes that child's process ID to
		// child.txt and its first argument, the page, to url.txt, then waits for the child, so it
		// lives on until the child ends.
		Files.write(browser.toPath(), ("#!/bin/sh\nsleep 60 &\necho $! > " + child + "\necho \"$1\" > " + url
				+ "\nwait\n").getBytes());
		// Without the execute bit the script could not be launched as a browser.
		browser.setExecutable(true);

		later(item(progress, "Select Help Web Browser..."));
		// Searched for as a component inside any showing window, since the file chooser is found
		// by its type inside a window rather than as a window itself.
		final JFileChooser files = (JFileChooser) waitForComponent(JFileChooser.class);
		onEdt(() -> {
			files.setSelectedFile(browser);
			files.approveSelection();
		});
		waitUntil(() -> browser.getAbsolutePath().equals(PreferencesManager.getHelpBrowser()));

		later(item(progress, "Contents ..."));
		// File.length is 0 both while url.txt is missing and while it is empty, so this passes
		// only once the script has written the page.
		waitUntil(() -> url.length() > 0);
		String page = new String(Files.readAllBytes(url.toPath())).trim();
		// The page is passed as the failure message, so a wrong address shows in the report.
		assertTrue(page, page.startsWith("file://") && page.endsWith("/help/Table_of_Contents.html"));

		final long pid = Long.parseLong(new String(Files.readAllBytes(child.toPath())).trim());
		// the script may have written its files before openURL, on the job thread, has recorded it
		waitUntil(() -> {
			// Called again on each poll until the background child has gone; running reads /proc,
			// so this check needs Linux.
			BrowserLauncher.closeBrowsers();
			return !running(pid);
		});
	}

	@Test
	public void aboutShowsTheWholeVersion() throws Exception {
		later(item(progress, "About this program ..."));
		final HelpAbout about = (HelpAbout) waitForWindow(HelpAbout.class);
		// Matched by leading text, so the label passes as long as its text starts with this
		// version.
		final JLabel version = (JLabel) find(about, JLabel.class, "PreRelease 1.0 Build 6");
		assertNotNull(version);
		onEdt(() -> {
			// The label's bottom edge must lie inside its parent, so no part of the version text
			// is cut off below.
			assertTrue(version.getY() + version.getHeight() <= version.getParent().getHeight());
			about.dispose();
		});
	}

	@Test
	public void windowMenuBringsTheChosenWindowBack() throws Exception {
		// Hiding the frame first means the final wait can only pass once the Window menu entry has
		// shown it again.
		onEdt(() -> progress.setVisible(false));
		JFrame console = (JFrame) Splash.getInstance().getWindow();
		// windows of other tests may bear the same title; this one came last, so its entry is last
		JMenu windows = null;
		// The loop keeps overwriting windows, so if several menus are titled Window the last one
		// is used.
		for (int i = 0; i < console.getJMenuBar().getMenuCount(); i++) {
			if ("Window".equals(console.getJMenuBar().getMenu(i).getText())) windows = console.getJMenuBar().getMenu(i);
		}
		JMenuItem entry = null;
		for (int i = 0; i < windows.getItemCount(); i++) {
			if (progress.getTitle().equals(windows.getItem(i).getText())) entry = windows.getItem(i);
		}
		// When no entry carries the frame's title, entry is null and the assert in later fails the
		// test.
		later(entry);
		waitUntil(() -> progress.isShowing());
	}

	// ----- driving the windows

	private interface Step {
		/**
		 * Like Runnable but allowed to throw checked exceptions, so step lambdas can call methods
		 * that throw.
		 */
		void run() throws Exception;
	}

	/**
	 * Runs the step on the event thread and waits for it, then rethrows on the test thread
	 * whatever it threw, assertion errors included, instead of the InvocationTargetException
	 * invokeAndWait would give; an empty step just waits until events queued before it have run.
	 */
	private static void onEdt(final Step step) throws Exception {
		// One-element arrays because the lambda may only capture effectively final variables but
		// must hand a result back.
		final Exception[] failed = new Exception[1];
		final Error[] broken = new Error[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failed[0] = e;
			} catch (Error e) {
				broken[0] = e;
			}
		});
		// At most one of the two is set, since each catch ends the step.
		if (failed[0] != null) throw failed[0];
		if (broken[0] != null) throw broken[0];
	}

	/** clicks later on the event thread, for menu items that open modal dialogs */
	private static void later(final AbstractButton button) {
		// Fails here, on the test thread, when item found no menu entry.
		assertNotNull(button);
		// The click runs after this returns; a modal dialog opened by it keeps handling events, so
		// later onEdt calls still run while it shows.
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	/**
	 * Searches the frame's menus in bar order and returns the first item whose text equals text
	 * exactly, or null.
	 */
	private static JMenuItem item(JFrame frame, String text) {
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenuItem found = item(frame.getJMenuBar().getMenu(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Depth-first: a submenu is searched where it stands, so a match inside an earlier submenu
	 * wins over a later item.
	 */
	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem each = menu.getItem(i);
			// JMenu.getItem returns null for separators and for components that are not menu
			// items, which are skipped.
			if (each == null) continue;
			if (text.equals(each.getText())) return each;
			if (each instanceof JMenu) {
				JMenuItem found = item((JMenu) each, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** the first component of the type whose text (or first combo item) starts with text */
	private static Component find(Container in, Class type, String text) {
		Component[] all = in.getComponents();
		for (int i = 0; i < all.length; i++) {
			// A null text matches any component of the type; otherwise it is a prefix match, so
			// Plain finds the style combo through its first item.
			if (type.isInstance(all[i]) && (text == null || text(all[i]).startsWith(text))) return all[i];
			// A component that fails the test is searched inside if it is a container; a match is
			// returned without looking at its children.
			if (all[i] instanceof Container) {
				Component found = find((Container) all[i], type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String text(Component c) {
		// Concatenating with the empty string turns a null text into "null", so startsWith is
		// never called on null.
		if (c instanceof AbstractButton) return "" + ((AbstractButton) c).getText();
		if (c instanceof JLabel) return "" + ((JLabel) c).getText();
		if (c instanceof JComboBox && ((JComboBox) c).getItemCount() > 0) return "" + ((JComboBox) c).getItemAt(0);
		return "";
	}

	/**
	 * True when any JLabel at any depth has this colour as its background; foreground colours are
	 * not checked.
	 */
	private static boolean labelColoured(Container in, Color colour) {
		Component[] all = in.getComponents();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof JLabel && colour.equals(all[i].getBackground())) return true;
			if (all[i] instanceof Container && labelColoured((Container) all[i], colour)) return true;
		}
		return false;
	}

	/**
	 * Polls until a showing window of the type exists; if several show, the last one in
	 * Window.getWindows order is returned.
	 */
	private static Window waitForWindow(final Class type) throws Exception {
		final Window[] found = new Window[1];
		waitUntil(() -> {
			Window[] all = Window.getWindows();
			for (int i = 0; i < all.length; i++) {
				if (type.isInstance(all[i]) && all[i].isShowing()) found[0] = all[i];
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static Component waitForComponent(final Class type) throws Exception {
		final Component[] found = new Component[1];
		waitUntil(() -> {
			Window[] all = Window.getWindows();
			// Unlike waitForWindow, stops at the first showing window that holds a match and
			// returns the first match inside it.
			for (int i = 0; i < all.length && found[0] == null; i++) {
				if (all[i].isShowing()) found[0] = find(all[i], type, null);
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Polls every 100 ms and fails with the message once 30 seconds have passed with the condition
	 * still false; an exception from the condition ends the wait at once.
	 */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call().booleanValue()) {
			assertTrue("waited 30 s in vain", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/** whether the process runs (an ended child that nobody reaped counts as ended) */
	private static boolean running(long pid) {
		try {
			// The stat line holds the command name in parentheses followed by a space and the
			// state letter; the last parenthesis is used because the name may itself contain one.
			String stat = new String(Files.readAllBytes(new File("/proc/" + pid + "/stat").toPath()));
			return stat.charAt(stat.lastIndexOf(')') + 2) != 'Z';
		} catch (IOException gone) {
			return false;
		}
	}
}
