package vellalin.genealogy.tools;

import java.io.File;

import com.mtp.pounder.Player;

import vellalin.genealogy.gui.WarningFrame;

/**
 * Runs a test file (Merge -t) against the program that is already running. The file is a Player
 * recording; its setup class is not created here, since that would start a second Merge, only
 * its recorded items are replayed.
 */
public class TestRunner {

	/**
	 * Called by Merge.main on its own thread before the trees and windows exist. The file is read
	 * at once; the items are replayed on a thread of their own once Merge.main, which opens the
	 * windows, has returned. A missing or unreadable file, or an item that fails, is reported with
	 * a WarningFrame.
	 */
	public static void openOn(final String testfile) {
		File file = new File(testfile);
		if (!file.isFile()) {
			new WarningFrame("Test file not found:", file.getAbsolutePath());
			return;
		}
		final Player player;
		try {
			player = new Player(testfile);
		} catch (Exception e) {
			e.printStackTrace();
			new WarningFrame("Test file could not be read:", testfile + "\n" + e);
			return;
		}
		final Thread mainThread = Thread.currentThread();
		new Thread("TestRunner " + testfile) {
			public void run() {
				try {
					mainThread.join();
					player.playItems();
					System.out.println("Test file replayed: " + testfile);
				} catch (Exception e) {
					e.printStackTrace();
					new WarningFrame("Test file failed:", testfile + "\n" + e);
				}
			}
		}.start();
	}
}
