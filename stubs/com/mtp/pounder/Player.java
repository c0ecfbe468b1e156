package com.mtp.pounder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Player of the Pounder GUI record/replay library (com.mtp.pounder), which no
 * package registry serves: only what TestWrapper and TestRunner call. It replays a plain XML
 * recording of its own format:
 *
 * <pre>
 * &lt;recording&gt;
 *   &lt;setup class="vellalin.genealogy.gui.TestWrapper"/&gt;   class created with its no-argument constructor
 *   &lt;window title="CONSOLE" text="Continue" timeout="30"/&gt;  wait for a showing window whose title holds
 *                                                       title and, if given, a showing component whose
 *                                                       text is text
 *   &lt;click window="CONSOLE" text="Help"/&gt;                   click a component found the same way: a button
 *                                                       or menu by its own doClick, anything else by
 *                                                       the mouse at its centre; optional="true" passes
 *                                                       over a component that is not there in time
 *   &lt;click x="320" y="366" button="1"/&gt;                    mouse click at a screen position
 *   &lt;key code="ENTER" modifiers="CONTROL"/&gt;                key press (KeyEvent VK_ names) to the focused window
 * &lt;/recording&gt;
 * </pre>
 *
 * Waits give up after timeout seconds (30 if not given). An item it cannot replay throws.
 */
public class Player {
	private String fileName;
	private String setupClass;
	private Vector items = new Vector();
	private Robot robot;

	/** reads the recording; the setup element names the class play creates, the others are the items */
	public Player(String file) throws Exception {
		fileName = file;
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
		NodeList nodes = root.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (!(nodes.item(i) instanceof Element)) {
				continue;
			}
			Element item = (Element) nodes.item(i);
			if (item.getTagName().equals("setup")) {
				setupClass = item.getAttribute("class");
			} else {
				items.add(item);
			}
		}
	}

	/** creates the setup class with its no-argument constructor, then replays the recorded items */
	public void play() throws Exception {
		if (setupClass == null || setupClass.length() == 0) {
			throw new Exception(fileName + ": no setup element naming the class to create");
		}
		Class.forName(setupClass).getConstructor().newInstance();
		playItems();
	}

	/** replays the recorded items, in order, against the windows that are open now or open later */
	public void playItems() throws Exception {
		for (int i = 0; i < items.size(); i++) {
			Element item = (Element) items.get(i);
			System.out.println("Player: " + describe(item));
			playItem(item);
		}
	}

	private void playItem(Element item) throws Exception {
		String name = item.getTagName();
		if (name.equals("window")) {
			if (waitFor(item, item.getAttribute("title"), item.getAttribute("text")) == null) {
				throw new Exception(fileName + ": no " + describe(item) + " came up in time");
			}
		} else if (name.equals("click") && item.hasAttribute("x")) {
			int button = item.hasAttribute("button") ? Integer.parseInt(item.getAttribute("button")) : 1;
			clickAt(Integer.parseInt(item.getAttribute("x")), Integer.parseInt(item.getAttribute("y")), button);
		} else if (name.equals("click")) {
			final Component c = waitFor(item, item.getAttribute("window"), item.getAttribute("text"));
			if (c == null) {
				if (item.getAttribute("optional").equals("true")) {
					System.out.println("Player: passed over, not there: " + describe(item));
					return;
				}
				throw new Exception(fileName + ": nothing to click for " + describe(item));
			}
			if (c instanceof AbstractButton) {
				// later, not and wait: the click may open a modal dialog that the next items handle
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						((AbstractButton) c).doClick();
						// a chosen menu item closes its menus, as under the mouse
						if (c instanceof JMenuItem && !(c instanceof JMenu)) {
							MenuSelectionManager.defaultManager().clearSelectedPath();
						}
					}
				});
			} else {
				Point p = c.getLocationOnScreen();
				clickAt(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2, 1);
			}
		} else if (name.equals("key")) {
			int code = keyCode(item.getAttribute("code"));
			String[] modifiers = item.getAttribute("modifiers").trim().split("\\s+");
			Robot r = getRobot();
			for (int i = 0; i < modifiers.length; i++) {
				if (modifiers[i].length() > 0) {
					r.keyPress(keyCode(modifiers[i]));
				}
			}
			r.keyPress(code);
			r.keyRelease(code);
			for (int i = modifiers.length - 1; i >= 0; i--) {
				if (modifiers[i].length() > 0) {
					r.keyRelease(keyCode(modifiers[i]));
				}
			}
			r.waitForIdle();
		} else {
			throw new Exception(fileName + ": cannot replay item " + describe(item));
		}
	}

	private void clickAt(int x, int y, int button) throws Exception {
		Robot r = getRobot();
		r.mouseMove(x, y);
		r.mousePress(InputEvent.getMaskForButton(button));
		r.mouseRelease(InputEvent.getMaskForButton(button));
		r.waitForIdle();
	}

	private Robot getRobot() throws Exception {
		if (robot == null) {
			robot = new Robot();
			robot.setAutoDelay(40);
		}
		return robot;
	}

	private int keyCode(String name) throws Exception {
		try {
			return KeyEvent.class.getField("VK_" + name).getInt(null);
		} catch (NoSuchFieldException e) {
			throw new Exception(fileName + ": no key named " + name);
		}
	}

	/**
	 * Polls every quarter second, up to the item's timeout, for a showing window whose title holds
	 * windowTitle and in it a showing component whose text is text (the window itself when text
	 * is empty).
	 * 
	 * @return what was found, or null when the time ran out
	 */
	private Component waitFor(Element item, final String windowTitle, final String text) throws Exception {
		int seconds = item.hasAttribute("timeout") ? Integer.parseInt(item.getAttribute("timeout")) : 30;
		long end = System.currentTimeMillis() + 1000L * seconds;
		final Component[] found = new Component[1];
		while (true) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length && found[0] == null; i++) {
						if (windows[i].isShowing() && titleOf(windows[i]).indexOf(windowTitle) >= 0) {
							found[0] = text.length() == 0 ? windows[i] : findIn(windows[i], text);
						}
					}
				}
			});
			if (found[0] != null || System.currentTimeMillis() > end) {
				return found[0];
			}
			Thread.sleep(250);
		}
	}

	private static String titleOf(Window w) {
		String title = null;
		if (w instanceof Frame) {
			title = ((Frame) w).getTitle();
		} else if (w instanceof Dialog) {
			title = ((Dialog) w).getTitle();
		}
		return title == null ? "" : title;
	}

	/** a menu's items are searched too: they are showing while its menu is open */
	private static Component findIn(Component c, String text) {
		if (!c.isShowing()) {
			return null;
		}
		if ((c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				|| (c instanceof JLabel && text.equals(((JLabel) c).getText()))) {
			return c;
		}
		Component[] children = new Component[0];
		if (c instanceof JMenu) {
			children = ((JMenu) c).getMenuComponents();
		} else if (c instanceof Container) {
			children = ((Container) c).getComponents();
		}
		for (int i = 0; i < children.length; i++) {
			Component found = findIn(children[i], text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String describe(Element item) {
		StringBuffer sb = new StringBuffer("<" + item.getTagName());
		for (int i = 0; i < item.getAttributes().getLength(); i++) {
			sb.append(" " + item.getAttributes().item(i));
		}
		return sb.append("/>").toString();
	}
}
