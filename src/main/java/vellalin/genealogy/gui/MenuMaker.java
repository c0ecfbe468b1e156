/*
 * Builds the application's menu bar and attaches one copy to each client frame, keeping in every
 * copy a Window menu that lists all registered client frames. makeJMenuBar creates a MenuMaker,
 * hands its bar to the client and records it in the static instances list; removeWindow and
 * disposeJMenuBar take it out again, and removeWindow exits the program when the last one goes.
 * Help, index, registration and feedback items push a path or URL onto the static commandstack and
 * request a BackgroundThread menu job, while doMenuCommand pops one entry and opens it in a
 * browser. Copy and paste act on the text component last pressed or typed in anywhere in the
 * application, which a global AWT listener tracks. Most other items hand off directly to
 * PreferencesManager, ProjectFileManager or a dialog.
 */
package vellalin.genealogy.gui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;

import javax.swing.DesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import vellalin.genealogy.database.HelpFileManager;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.database.ProjectFileManager;
import vellalin.genealogy.internet.RegisterClient;
import vellalin.tools.BrowserLauncher;

/**
 * Each instance owns one menu bar and the client frame it serves; the static fields are shared by
 * all instances and by the static help and window methods.
 */
public class MenuMaker extends JFrame implements IBusyIndicator {

  private static final long serialVersionUID = 8469921765597090051L;

  /**
   * Pending paths and URLs to open, shared by every instance and also the lock held around each
   * push and pop. It is last-in first-out: if two entries are pushed before doMenuCommand runs,
   * the later one opens first.
   */
  private static Stack commandstack = new Stack();
  /**
   * Relative to the process working directory; wd is derived from it once when the class loads, so
   * reassigning this field later does not change any help path.
   */
  static File workingdir = new File(".");

  /**
   * Absolute form of the working directory, ending in the dot, for example /home/u/. or C:\app\.;
   * every help path is built as wd followed by a backslash-separated help folder and file name.
   */
  private static String wd = workingdir.getAbsolutePath();

  /**
   * Appended directly after wd and the help folder, so it supplies its own leading backslash.
   */
  private static String helpContentsURL = "\\Table_of_Contents.html";

  /**
   * The text field the user last clicked or typed in, in any window, for Copy Text and Paste Text.
   * Choosing the menu of another window gives the focus back to that window's own last field, so
   * the focus does not tell which field the user means.
   */
  private static JTextComponent lastTextField;

  static {
    // Registered with the Toolkit, so it sees the mouse and key events of every window in the
    // application, not only this frame; copy and paste rely on what it records.
    Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent evt) {
        // Any key event counts, but among mouse events only the press does, so moving the pointer
        // into or out of a field does not change the copy and paste target.
        if (evt.getSource() instanceof JTextComponent
            && (evt instanceof KeyEvent || evt.getID() == MouseEvent.MOUSE_PRESSED)) {
          lastTextField = (JTextComponent) evt.getSource();
        }
      }
    }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
  }

  private static String feedbackURL = "http://www.merge-tool.example/merge/feedback.html";

  /**
   * Every new instance, including each one made by makeJMenuBar, runs the help-file check after
   * its menus are built.
   */
  public MenuMaker() {
    initComponents();
    HelpFileManager.checkHelpFiles();
  }

  /**
   * Creates every menu and item, wires each item to its handler and installs the bar on this
   * frame; makeJMenuBar later gives this same bar to the client frame. Items are added in display
   * order, with separators between groups.
   */
  private void initComponents() {

    jMenuBar2 = new JMenuBar();
    fileMenu = new javax.swing.JMenu();
    newProjectMenu = new javax.swing.JMenuItem();
    jSeparator1 = new javax.swing.JSeparator();
    openProject = new javax.swing.JMenuItem();
    saveProject = new javax.swing.JMenuItem();
    saveProjectAs = new javax.swing.JMenuItem();
    jSeparator2 = new javax.swing.JSeparator();
    saveMergeFile = new javax.swing.JMenuItem();
    saveMergeFileAs = new javax.swing.JMenuItem();
    jSeparator5 = new javax.swing.JSeparator();
    Exit = new javax.swing.JMenuItem();
    editMenu = new javax.swing.JMenu();
    copyText = new javax.swing.JMenuItem();
    pasteText = new javax.swing.JMenuItem();
    optionsMenu = new javax.swing.JMenu();
    selectFontMenuItem = new javax.swing.JMenuItem();
    selectColors = new javax.swing.JMenu();
    chooseLeftColor = new javax.swing.JMenuItem();
    chooseRightColor = new javax.swing.JMenuItem();
    chooseContainerColor = new javax.swing.JMenuItem();
    chooseEditColor = new javax.swing.JMenuItem();
    chooseEmptyColor = new javax.swing.JMenuItem();
    chooseOtherColor = new javax.swing.JMenuItem();
    chooseTitleColor = new javax.swing.JMenuItem();
    resetOptions = new javax.swing.JMenuItem();
    windowMenu = new javax.swing.JMenu();
    debugMenu = new javax.swing.JMenu();
    usePayPalSandboxMenuItem = new javax.swing.JCheckBoxMenuItem();
    useStarserverSandboxMenuItem = new javax.swing.JCheckBoxMenuItem();
    debugModeMenuItem = new javax.swing.JCheckBoxMenuItem();
    helpMenu = new javax.swing.JMenu();
    windowHelp = new javax.swing.JMenuItem();
    contentsHelp = new javax.swing.JMenuItem();
    tutorialHelp2 = new javax.swing.JCheckBoxMenuItem();
    indexHelp = new javax.swing.JMenuItem();
    jSeparator3 = new javax.swing.JSeparator();
    registerHelp = new javax.swing.JMenuItem();
    feedbackHelp = new JMenuItem();
    jSeparator4 = new javax.swing.JSeparator();
    noviceHelpMode = new javax.swing.JCheckBoxMenuItem();
    helpBrowserSelect = new JMenuItem();
    jSeparator6 = new javax.swing.JSeparator();
    updateSoftware = new JMenuItem();
    aboutHelp = new javax.swing.JMenuItem();

    // Closing this frame is forwarded to the client as a windowClosing call through exitForm.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    fileMenu.setText("File");
    newProjectMenu.setText("Open New Project ...");
    newProjectMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        newProjectMenuActionPerformed(evt);
      }
    });

    fileMenu.add(newProjectMenu);

    fileMenu.add(jSeparator1);

    openProject.setText("Open Project ...");
    openProject.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        openProjectActionPerformed(evt);
      }
    });

    fileMenu.add(openProject);

    saveProject.setText("Save Project ...");
    saveProject.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveProjectActionPerformed(evt);
      }
    });

    fileMenu.add(saveProject);

    saveProjectAs.setText("Save Project As ...");
    saveProjectAs.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveProjectAsActionPerformed(evt);
      }
    });

    fileMenu.add(saveProjectAs);

    fileMenu.add(jSeparator2);

    saveMergeFile.setText("Save Output File");
    saveMergeFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveMergeFileActionPerformed(evt);
      }
    });

    fileMenu.add(saveMergeFile);

    saveMergeFileAs.setText("Save Output File As ...");
    saveMergeFileAs.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveMergeFileAsActionPerformed(evt);
      }
    });

    fileMenu.add(saveMergeFileAs);

    fileMenu.add(jSeparator5);

    Exit.setText("Exit");
    Exit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ExitActionPerformed(evt);
      }
    });

    fileMenu.add(Exit);

    jMenuBar2.add(fileMenu);

    editMenu.setText("Edit");
    copyText.setText("Copy Text");
    copyText.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        copyTextActionPerformed(evt);
      }
    });

    editMenu.add(copyText);

    pasteText.setText("Paste Text");
    pasteText.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        pasteTextActionPerformed(evt);
      }
    });

    editMenu.add(pasteText);

    jMenuBar2.add(editMenu);

    optionsMenu.setText("Options");
    selectFontMenuItem.setText("Select Font ...");
    selectFontMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        selectFontMenuItemActionPerformed(evt);
      }
    });

    optionsMenu.add(selectFontMenuItem);

    selectColors.setText("Select Colors associated with Files");
    chooseLeftColor.setText("Choose Color for Items from the Left File ...");
    chooseLeftColor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        chooseLeftColorActionPerformed(evt);
      }
    });

    selectColors.add(chooseLeftColor);

    chooseRightColor.setText("Choose Color for Items from the Right File ...");
    chooseRightColor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        chooseRightColorActionPerformed(evt);
      }
    });

    selectColors.add(chooseRightColor);

    chooseContainerColor.setText("Choose Color for Containers ...");
    chooseContainerColor
        .addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            chooseContainerColorActionPerformed(evt);
          }
        });

    selectColors.add(chooseContainerColor);

    chooseEditColor.setText("Choose Color for Edited items ...");
    chooseEditColor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        chooseEditColorActionPerformed(evt);
      }
    });

    selectColors.add(chooseEditColor);

    chooseEmptyColor.setText("Choose Color for Empty Items  ...");
    chooseEmptyColor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        chooseEmptyColorActionPerformed(evt);
      }
    });

    selectColors.add(chooseEmptyColor);

    chooseOtherColor.setText("Choose Color for uncategorized Items ...");
    chooseOtherColor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        chooseOtherColorActionPerformed(evt);
      }
    });

    selectColors.add(chooseOtherColor);

    chooseTitleColor.setText("Choose Color for Titles ...");
    chooseTitleColor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        chooseTitleColorActionPerformed(evt);
      }
    });

    selectColors.add(chooseTitleColor);

    optionsMenu.add(selectColors);

    resetOptions.setText("Reset All Options and Exit!!!");
    resetOptions.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetOptionsActionPerformed(evt);
      }
    });

    optionsMenu.add(resetOptions);

    jMenuBar2.add(optionsMenu);

    // Left empty here; addOldWindows and addWindow fill it with one item per registered client
    // frame.
    windowMenu.setText("Window");
    jMenuBar2.add(windowMenu);

    debugMenu.setText("Debug");
    // Both sandbox items start checked, but initDebugStates overwrites their state and visibility
    // from the stored preferences whenever the bar is made for a client.
    usePayPalSandboxMenuItem.setSelected(true);
    usePayPalSandboxMenuItem.setText("Use Pay Pal Sandbox");
    usePayPalSandboxMenuItem
        .addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            usePayPalSandboxMenuItemActionPerformed(evt);
          }
        });

    debugMenu.add(usePayPalSandboxMenuItem);

    useStarserverSandboxMenuItem.setSelected(true);
    useStarserverSandboxMenuItem.setText("Use Starserver Sandbox ");
    useStarserverSandboxMenuItem
        .addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            useStarserverSandboxMenuItemActionPerformed(evt);
          }
        });

    debugMenu.add(useStarserverSandboxMenuItem);

    debugModeMenuItem.setText("Debug Mode");
    debugModeMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        debugModeMenuItemActionPerformed(evt);
      }
    });

    debugMenu.add(debugModeMenuItem);

    jMenuBar2.add(debugMenu);

    helpMenu.setText("Help");
    windowHelp.setText("Help on This Window...");
    windowHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        windowHelpActionPerformed(evt);
      }
    });

    helpMenu.add(windowHelp);

    contentsHelp.setText("Contents ...");
    contentsHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        contentsHelpActionPerformed(evt);
      }
    });

    helpMenu.add(contentsHelp);

    // Its checked state after the click decides what tutorialHelp2ActionPerformed does.
    tutorialHelp2.setText("Do Tutorial...");
    tutorialHelp2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        tutorialHelp2ActionPerformed(evt);
      }
    });

    helpMenu.add(tutorialHelp2);

    indexHelp.setText("Index...");
    indexHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        indexHelpActionPerformed(evt);
      }
    });

    helpMenu.add(indexHelp);

    helpMenu.add(jSeparator3);

    registerHelp.setText("Register");
    registerHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        registerHelpActionPerformed(evt);
      }
    });

    helpMenu.add(registerHelp);

    feedbackHelp.setText("User Feedback ...");
    feedbackHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        feedbackHelpActionPerformed(evt);
      }
    });

    helpMenu.add(feedbackHelp);

    helpMenu.add(jSeparator4);

    // Starts checked; makeJMenuBar replaces this with the stored novice-mode preference.
    noviceHelpMode.setSelected(true);
    noviceHelpMode.setText("Show First-use Help");
    noviceHelpMode.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        noviceHelpModeActionPerformed(evt);
      }
    });

    helpMenu.add(noviceHelpMode);

    helpBrowserSelect.setText("Select Help Web Browser...");
    helpBrowserSelect.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        helpBrowserSelectActionPerformed(evt);
      }
    });

    helpMenu.add(helpBrowserSelect);

    helpMenu.add(jSeparator6);

    updateSoftware.setText("Update Software");
    updateSoftware.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updateSoftwareActionPerformed(evt);
      }
    });

    helpMenu.add(updateSoftware);

    aboutHelp.setText("About this program ...");
    aboutHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        aboutHelpActionPerformed(evt);
      }
    });

    helpMenu.add(aboutHelp);

    jMenuBar2.add(helpMenu);

    this.setJMenuBar(jMenuBar2);

    pack();
  }

  private void updateSoftwareActionPerformed(java.awt.event.ActionEvent evt) {
    new UpdateSoftware().show();
  }

  /**
   * Swing has already toggled the box when this runs: turning it on starts a TutorialRelauncher
   * for this menu, turning it off stores tutorial mode as false and calls Merge.exitProgram(true).
   */
  private void tutorialHelp2ActionPerformed(java.awt.event.ActionEvent evt) {
    if (tutorialHelp2.getState()) {
      new TutorialRelauncher(this).start();
    } else {
      PreferencesManager.saveTutoriaMode(tutorialHelp2.getState());
      Merge.exitProgram(true);
    }
  }

  /**
   * Only stores the checkbox state; initDebugStates reads it back when a menu is made or
   * refreshed.
   */
  private void useStarserverSandboxMenuItemActionPerformed(
      java.awt.event.ActionEvent evt) {
    PreferencesManager.saveStarserverSandboxMode(useStarserverSandboxMenuItem
        .getState());
  }

  /**
   * Only saves the preference; the sandbox items are shown or hidden by initDebugStates, so their
   * visibility changes when a menu is made or updateDebugStates runs, not on this click.
   */
  private void debugModeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    PreferencesManager.saveDebugMode(debugModeMenuItem.getState());
  }

  private void usePayPalSandboxMenuItemActionPerformed(
      java.awt.event.ActionEvent evt) {
    PreferencesManager.saveSandboxMode(usePayPalSandboxMenuItem.getState());
  }

  private void ExitActionPerformed(java.awt.event.ActionEvent evt) {
    Merge.exitProgram(false);
  }

  /**
   * Preselects the stored browser path when one exists and saves the chosen file's absolute path
   * only when the user approves; cancelling keeps the old setting. The dialog's parent is the
   * client frame.
   */
  private void helpBrowserSelectActionPerformed(java.awt.event.ActionEvent evt) {
    JFileChooser jfc = new JFileChooser();
    String oldbrowser = PreferencesManager.getHelpBrowser();
    if (oldbrowser != null) {
      jfc.setSelectedFile(new File(oldbrowser));
    }
    int returnVal = jfc.showOpenDialog(myClient);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File selected = jfc.getSelectedFile();
      PreferencesManager.saveHelpBrowser(selected.getAbsolutePath());
    }
  }

  private void noviceHelpModeActionPerformed(java.awt.event.ActionEvent evt) {
    PreferencesManager.saveNoviceMode(noviceHelpMode.getState());
  }

  private void windowHelpActionPerformed(java.awt.event.ActionEvent evt) {
    // The push and the job request happen under the stack lock, so doMenuCommand, which takes the
    // same lock, cannot pop between them.
    synchronized (commandstack) {
      try {
        // The path is wd plus \help\ plus the client's novice help page name. It is built inside
        // the try, so a client that is null or not an IMenuUsingFrame throws here and the catch
        // drops the request before anything is pushed or requested.
        String noviceURL = (wd + "\\help\\" + ((IMenuUsingFrame) myClient)
            .getNoviceHelpMenuName());
        if (noviceURL != null) {
          commandstack.push(noviceURL);
        }
        BackgroundThread.setJobNeeded(BackgroundThread.menujob, this);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Public form of the window help action that returns at once while the novice-mode preference is
   * off; otherwise it queues the same page in the same way.
   */
  public void noviceHelpActionPerform() {
    if (!vellalin.genealogy.database.PreferencesManager.getNoviceMode()) {
      return;
    }
    synchronized (commandstack) {
      try {
        String noviceURL = (wd + "\\help\\" + ((IMenuUsingFrame) myClient)
            .getNoviceHelpMenuName());
        if (noviceURL != null) {
          commandstack.push(noviceURL);
        }
        BackgroundThread.setJobNeeded(BackgroundThread.menujob, this);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Only clears the stored preferences held by PreferencesManager.self.
   */
  private void resetOptionsActionPerformed(java.awt.event.ActionEvent evt) {
    PreferencesManager.self.clear();
  }

  /**
   * Each color item opens a JPColorChooser for one PanelRole and places it at getBounds(), which
   * is the main matching window's area when that window exists.
   */
  private void chooseTitleColorActionPerformed(java.awt.event.ActionEvent evt) {
    JPColorChooser jcc = new JPColorChooser(
        vellalin.genealogy.gui.PanelRole.title);
    jcc.setBounds(getBounds());
    jcc.show();
  }

  /**
   * The project file items delegate entirely to ProjectFileManager statics, so they behave the
   * same from any client's menu.
   */
  private void saveProjectActionPerformed(java.awt.event.ActionEvent evt) {
    ProjectFileManager.saveProjectFile();
  }

  private void openProjectActionPerformed(java.awt.event.ActionEvent evt) {
    ProjectFileManager.openAsProjectFile();
  }

  private void saveProjectAsActionPerformed(java.awt.event.ActionEvent evt) {
    ProjectFileManager.saveProjectFileAs();
  }

  private void newProjectMenuActionPerformed(java.awt.event.ActionEvent evt) {
    ProjectFileManager.handleStartupUnknown();

  }

  private void chooseEmptyColorActionPerformed(java.awt.event.ActionEvent evt) {
    JPColorChooser jcc = new JPColorChooser(
        vellalin.genealogy.gui.PanelRole.empty);
    jcc.setBounds(getBounds());
    jcc.show();
  }

  private void openMergeProjectActionPerformed(java.awt.event.ActionEvent evt) {
    ProjectFileManager.openAsProjectFile();
  }

  private void newProjectActionPerformed(java.awt.event.ActionEvent evt) {
    ProjectFileManager.handleStartupUnknown();
  }

  private void indexHelpActionPerformed(java.awt.event.ActionEvent evt) {
    synchronized (commandstack) {
      commandstack.push(wd + "\\help" + "\\Help_Index.html");
      BackgroundThread.setJobNeeded(BackgroundThread.menujob, this);
    }
  }

  private void aboutHelpActionPerformed(java.awt.event.ActionEvent evt) {
    new HelpAbout().show();
  }

  private void registerHelpActionPerformed(java.awt.event.ActionEvent evt) {
    new RegistrationFrame(this).show();
  }

  /**
   * Queues the URL returned by RegisterClient.fetchRegisterURL as it is; doMenuCommand opens it
   * like any other entry.
   */
  public void callRegistrationPage() {
    synchronized (commandstack) {
      commandstack.push(RegisterClient.fetchRegisterURL());
      BackgroundThread.setJobNeeded(BackgroundThread.menujob, this);
    }
  }

  /**
   * Opens a font chooser seeded with the current font preference. On OK the font becomes the
   * Splash default, is applied to every registered client that implements IFontOfContents, not
   * only the one whose menu was used, and is then stored as the preference.
   */
  private void selectFontMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    JFontChooser fc = new JFontChooser(this, true, model.getFontPreference());
    fc.show();
    if (fc.isOk()) {
      Font afont = fc.getCurrentFont();
      // set default
      Splash.getInstance().setFontOfContents(afont);
      // change the font of all client windows
      Iterator iter = instances.iterator();
      while (iter.hasNext()) {
        MenuMaker mm = (MenuMaker) iter.next();
        if (mm.myClient instanceof IFontOfContents) {
          IFontOfContents client = (IFontOfContents) mm.myClient;
          client.setFontOfContents(afont);
        }
      }
      if (model != null) {
        model.setFontPreference(afont);
      }
    }

  }

  /**
   * Pastes into the last field the global listener recorded rather than the focused one; does
   * nothing until some text field has been pressed or typed in.
   */
  private void pasteTextActionPerformed(java.awt.event.ActionEvent evt) {
    if (lastTextField != null) {
      lastTextField.paste();
    }
  }

  /**
   * Looks up the JNLP BasicService by reflection.
   * 
   * @return the service, or null if it is not available
   */
  private static Object getBasicServiceObject() {
    try {
      Class<?> serviceManagerClass = Class
          .forName("javax.jnlp.ServiceManager");
      Method lookupMethod = serviceManagerClass.getMethod("lookup",
          new Class[] { stringClass == null ? (stringClass = String.class)
              : stringClass });
      return lookupMethod.invoke(null,
          new Object[] { "javax.jnlp.BasicService" });
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * The URL's text form is queued as it is.
   */
  public static void showDocument(URL url, IBusyIndicator client) {
    // Static, so any window can queue a URL; the given client, not a MenuMaker, goes to
    // BackgroundThread with the job.
    synchronized (commandstack) {
      commandstack.push(url.toString());
      BackgroundThread.setJobNeeded(BackgroundThread.menujob, client);
    }
  }

  public static void showHelpDocument(String filename, IBusyIndicator client) {
    synchronized (commandstack) {
      commandstack.push(wd + "\\help\\" + filename);
      BackgroundThread.setJobNeeded(BackgroundThread.menujob, client);
    }
  }

  /**
   * Pops the newest queued entry and opens it, so it expects at least one push per call; on an
   * empty stack pop throws EmptyStackException. Only the pop and the browser launch run under the
   * lock.
   */
  public void doMenuCommand() {
    synchronized (commandstack) {
      String[] cmd = new String[3];
      cmd[2] = "";
      Properties props = System.getProperties();
      String prop = System.getProperty("os.name");
      cmd[1] = (String) commandstack.pop();
      cmd[0] = PreferencesManager.getHelpBrowser();
      try {
        if (cmd[1].indexOf(':') < 3) {
          cmd[1] = ("file://" + cmd[1]);
        }
        // A launch failure surfaces as IOException and is only printed; the entry has already been
        // popped and is not retried.
        BrowserLauncher.openURL(cmd[1].replaceAll("\\\\", "/"));

      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
      try {
        // Re-shows the client, waits, then brings it to the front; with no client, as for a
        // MenuMaker made by main, both steps are skipped but the pause still happens.
        if(myClient!=null){
        myClient.setVisible(true);
        }
        // The 3 second pause runs after commandstack is released, so menu actions that push a
        // URL do not wait for it.
        Thread.sleep(3000);
      } catch (InterruptedException e) {
      }
      if (myClient != null) {
        System.out.println("Client to front");

        myClient.toFront();
      }
  }

  /**
   * Builds a window event with this frame as source and id 0 and forwards it to the client through
   * exitForm.
   */
  private void closeWindowActionPerformed(java.awt.event.ActionEvent evt) {
    exitForm(new WindowEvent(this, 0));
  }

  private void chooseContainerColorActionPerformed(
      java.awt.event.ActionEvent evt) {
    JPColorChooser jcc = new JPColorChooser(
        vellalin.genealogy.gui.PanelRole.container);
    jcc.setBounds(getBounds());
    jcc.show();
  }

  /**
   * Queues the fixed feedback address for the browser under the same lock as the help items.
   */
  private void feedbackHelpActionPerformed(java.awt.event.ActionEvent evt) {
    synchronized (commandstack) {
      commandstack.push(feedbackURL);
      BackgroundThread.setJobNeeded(BackgroundThread.menujob, this);
    }

  }

  /**
   * Copies the selection of the last recorded field; with nothing recorded yet the item does
   * nothing.
   */
  private void copyTextActionPerformed(java.awt.event.ActionEvent evt) {
    if (lastTextField != null) {
      lastTextField.copy();
    }
  }

  /**
   * The queued path is wd + \help\Table_of_Contents.html.
   */
  private void contentsHelpActionPerformed(java.awt.event.ActionEvent evt) {
    synchronized (commandstack) {
      commandstack.push(wd + "\\help" + helpContentsURL);
      BackgroundThread.setJobNeeded(BackgroundThread.menujob, this);
    }

  }

  /**
   * The client has to implement WindowListener; if it does not, or there is no client, the
   * resulting ClassCastException or NullPointerException is printed and the close goes no further.
   */
  final void exitForm(java.awt.event.WindowEvent evt) {
    try {
      WindowListener wl = (WindowListener) myClient;
      wl.windowClosing(evt);
    } catch (Exception e) {
      System.out.println(" " + e);
    }
  }

  /**
   * Shows a standalone MenuMaker that is not in instances and has no client frame.
   */
  public static void main(String args[]) {
    new MenuMaker().show();
  }

  /**
   * List of java Windows
   */
  private static XHashtable windowlist = new XHashtable();
  private javax.swing.JMenuItem Exit;
  private javax.swing.JMenuItem aboutHelp;
  private javax.swing.JMenuItem chooseContainerColor;
  private javax.swing.JMenuItem chooseEditColor;
  private javax.swing.JMenuItem chooseEmptyColor;
  private javax.swing.JMenuItem chooseLeftColor;
  private javax.swing.JMenuItem chooseOtherColor;
  private javax.swing.JMenuItem chooseRightColor;
  private javax.swing.JMenuItem chooseTitleColor;
  private javax.swing.JMenuItem contentsHelp;
  private javax.swing.JMenuItem copyText;
  private javax.swing.JMenu debugMenu;
  private javax.swing.JCheckBoxMenuItem debugModeMenuItem;
  private javax.swing.JMenu editMenu;
  private javax.swing.JMenuItem feedbackHelp;
  private javax.swing.JMenu fileMenu;
  private javax.swing.JMenuItem helpBrowserSelect;
  private javax.swing.JMenu helpMenu;
  private javax.swing.JMenuItem indexHelp;
  /**
   * The bar built by initComponents; after makeJMenuBar it is the one displayed on the client
   * frame.
   */
  private javax.swing.JMenuBar jMenuBar2;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JSeparator jSeparator4;
  private javax.swing.JSeparator jSeparator5;
  private javax.swing.JSeparator jSeparator6;
  private javax.swing.JMenuItem newProjectMenu;
  private javax.swing.JCheckBoxMenuItem noviceHelpMode;
  private javax.swing.JMenuItem openProject;
  private javax.swing.JMenu optionsMenu;
  private javax.swing.JMenuItem pasteText;
  private javax.swing.JMenuItem registerHelp;
  private javax.swing.JMenuItem resetOptions;
  private javax.swing.JMenuItem saveMergeFile;
  private javax.swing.JMenuItem saveMergeFileAs;
  private javax.swing.JMenuItem saveProject;
  private javax.swing.JMenuItem saveProjectAs;
  private javax.swing.JMenu selectColors;
  private javax.swing.JMenuItem selectFontMenuItem;
  private javax.swing.JCheckBoxMenuItem tutorialHelp2;
  private JMenuItem updateSoftware;
  private javax.swing.JCheckBoxMenuItem usePayPalSandboxMenuItem;
  private javax.swing.JCheckBoxMenuItem useStarserverSandboxMenuItem;
  private javax.swing.JMenuItem windowHelp;

  /**
   * Holds one item per registered client frame; each item is its own key in windowlist.
   */
  private javax.swing.JMenu windowMenu;

  /**
   * One entry per client registered through makeJMenuBar, in registration order, removed again by
   * removeWindow or disposeJMenuBar. Font changes, Window menu updates and debug refreshes all
   * iterate it.
   */
  private static java.util.Vector instances = new java.util.Vector();

  /**
   * Order matters here. addOldWindows runs before the new instance joins instances, so its Window
   * menu gets one item for each earlier client; addWindow runs after, so every menu, the new one
   * included, gets an item for the new client. Registering A, then B, then C leaves each of the
   * three menus listing A, B and C.
   */
  public static MenuMaker makeJMenuBar(JFrame client) {
    MenuMaker temp = new MenuMaker();
    temp.noviceHelpMode.setSelected(PreferencesManager.getNoviceMode());
    temp.tutorialHelp2.setSelected(PreferencesManager.getTutorialMode());
    temp.myClient = client;
    client.setJMenuBar(temp.getJMenuBar());
    temp.addOldWindows(client);
    instances.add(temp);
    temp.addWindow(client);
    temp.initDebugStates();
    return temp;
  }

  /**
   * Reads the stored debug, PayPal sandbox and Starserver sandbox preferences into this menu's
   * checkboxes.
   */
  private void initDebugStates() {
    boolean dstate = PreferencesManager.getDebugMode();
    debugModeMenuItem.setState(dstate);
    // The sandbox items are visible only in debug mode; their checked state is still restored from
    // preferences while they are hidden.
    usePayPalSandboxMenuItem.setVisible(dstate);
    useStarserverSandboxMenuItem.setVisible(dstate);
    usePayPalSandboxMenuItem.setState(PreferencesManager.getPayPalSandboxMode());
    useStarserverSandboxMenuItem.setState(PreferencesManager
        .getStarserverSandboxMode());
  }

  /**
   * Drops every instance serving this client, using the iterator's own remove so the Vector is not
   * changed behind the iterator. It leaves Window menu items in place and never exits the program,
   * unlike removeWindow.
   */
  public static void disposeJMenuBar(JFrame client) {
    Iterator iter = instances.iterator();
    while (iter.hasNext()) {
      if (((MenuMaker) iter.next()).myClient == client) {
        iter.remove();
      }
    }
  }

  // Methods for handling windows in the Java Merge GUI
  private void addWindow(JFrame aWindow) {
    // Adds an item for aWindow to every registered instance's Window menu, creating a separate
    // item per menu because a Swing component can belong to only one container; each item becomes
    // its own windowlist key pointing at aWindow.
    Iterator iter = instances.iterator();
    while (iter.hasNext()) {

      JMenuItem mi = new JMenuItem();
      mi.setText(aWindow.getTitle());
      windowlist.put(mi, aWindow);
      MenuMaker menuholder = (MenuMaker) iter.next();

      menuholder.windowMenu.add(mi);
      mi.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          selectWindowActionPerformed(evt);
        }
      });
    }
  }

  /**
   * Fills this instance's Window menu with one item per client already registered, titled with
   * that client's current title. It must run before this instance joins instances, or the new
   * client would be listed twice in its own menu.
   */
  private void addOldWindows(Window client) {
    Iterator iter = instances.iterator();
    while (iter.hasNext()) {
      JMenuItem mi = new JMenuItem();
      MenuMaker menuholder = (MenuMaker) iter.next();
      windowMenu.add(mi);
      mi.setText(menuholder.myClient.getTitle());
      windowlist.put(mi, menuholder.myClient);
      mi.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          selectWindowActionPerformed(evt);
        }
      });
    }
  }

  /**
   * Because addWindow made a separate item per menu, aWindow can be the value of several
   * windowlist keys; each pass removes one key and takes its item out of every menu until
   * getKeyForObject finds none. With clients A, B and C, removing B takes three items away, one
   * per menu.
   */
  public void removeWindow(Window aWindow) {
    boolean done = false;
    while (!done) {
      Object key = windowlist.getKeyForObject(aWindow);
      if (key != null) {
        JMenuItem mi = (JMenuItem) key;
        Iterator iter = instances.iterator();
        while (iter.hasNext()) {
          MenuMaker mm = (MenuMaker) iter.next();
          mm.windowMenu.remove(mi);
        }
        windowlist.remove(mi);
      } else {
        done = true;
      }
    }
    instances.remove(this);
    // When this was the last registered instance, the program exits through
    // Merge.exitProgram(false).
    if (instances.size() == 0) {
      vellalin.genealogy.gui.Merge.exitProgram(false);
    }
  }

  /**
   * Maps the clicked item back to its window through windowlist and re-shows, enables and raises
   * it. If the window is still not visible afterwards, a WarningFrame asks the user to restore it
   * from the task bar.
   */
  protected void selectWindowActionPerformed(java.awt.event.ActionEvent evt) {
    System.out.println("" + evt);
    Object ob = evt.getSource();
    Window win = ((Window) windowlist.get(ob));
    System.out.println(" Window bounds: " + win.getBounds());
    win.setBounds(win.getBounds());
    win.setVisible(true);
    DesktopManager dm = new JDesktopPane().getDesktopManager();
    JInternalFrame[] iframes = new JDesktopPane().getAllFrames();
    for (int i = 0; i < iframes.length; i++) {
      if (iframes[i].getLocationOnScreen() == win.getLocationOnScreen()) {
        dm.deiconifyFrame(iframes[i]);
      }
    }
    win.enable();
    win.show();
    win.toFront();
    if (!win.isVisible()) {
      new WarningFrame("Sorry, that window is minimized",
          "Please go to task bar and unminimize it there.  ");
    }
  }

  /**
   * Looks for an enclosing JDesktopPane in three places in turn: this frame's parent chain, the
   * chain above its content pane, then the chain above win's focus-cycle root. Returns the first
   * one found, or null when none of them has one.
   */
  public JDesktopPane getDesktopPane(Window win) {
    Container p;
    for (p = this.getParent(); p != null && !(p instanceof JDesktopPane); p = p
        .getParent())
      ;
    if (p == null) {
      for (p = this.getContentPane(); p != null && !(p instanceof JDesktopPane); p = p
          .getParent())
        ;

      if (p == null) {
        p = win.getFocusCycleRootAncestor();
      }

      for (; p != null && !(p instanceof JDesktopPane); p = p.getParent())
        ;
    }
    return (JDesktopPane) p;
  }

  /**
   * The first save through this instance asks for a name via saveMergeFileAs; later ones save
   * directly. The flag is per instance, so each client's menu asks once on its own.
   */
  private void saveMergeFileActionPerformed(java.awt.event.ActionEvent evt) {
    if (firsttime) {
      ProjectFileManager.saveMergeFileAs();
      firsttime = false;
    } else {
      ProjectFileManager.saveMergeFile();

    }

  }

  private void chooseOtherColorActionPerformed(java.awt.event.ActionEvent evt) {
    JPColorChooser jcc = new JPColorChooser(
        vellalin.genealogy.gui.PanelRole.other);
    jcc.setBounds(getBounds());
    jcc.show();
  }

  private void chooseRightColorActionPerformed(java.awt.event.ActionEvent evt) {
    JPColorChooser jcc = new JPColorChooser(
        vellalin.genealogy.gui.PanelRole.right);
    jcc.setBounds(getBounds());
    jcc.show();
  }

  private void chooseLeftColorActionPerformed(java.awt.event.ActionEvent evt) {
    JPColorChooser jcc = new JPColorChooser(
        vellalin.genealogy.gui.PanelRole.left);
    jcc.setBounds(getBounds());
    jcc.show();
  }

  private void saveMergeProjectAsActionPerformed(
      java.awt.event.ActionEvent evt) {
    ProjectFileManager.saveProjectFileAs();
  }

  /**
   * Always asks for a file name, whatever state the Save Output File flag is in.
   */
  private void saveMergeFileAsActionPerformed(java.awt.event.ActionEvent evt) {
    ProjectFileManager.saveMergeFileAs();
  }

  private void chooseEditColorActionPerformed(java.awt.event.ActionEvent evt) {
    JPColorChooser jcc = new JPColorChooser(
        vellalin.genealogy.gui.PanelRole.edited);
    jcc.setBounds(getBounds());
    jcc.show();
  }

  /**
   * The frame this menu bar serves; null until makeJMenuBar sets it, and so null for a MenuMaker
   * made by main.
   */
  private JFrame myClient;

  /**
   * Read from Merge.self once, when the instance is created.
   */
  private Merge model = Merge.self;

  private boolean firsttime = true;

  static Class stringClass;

  /**
   * Overridden so the color choosers opened from this menu take the main matching window's bounds
   * when that window exists, and this frame's own bounds otherwise.
   */
  public Rectangle getBounds() {
    Component maincomp = MatchingWindowGUI.getInstance();

    if (maincomp == null)
      return super.getBounds();
    return maincomp.getBounds();
  }

  /**
   * The IBusyIndicator calls do nothing in this class.
   */
  public void moreBusy() {

  }

  public void lessBusy() {

  }

  /**
   * Forwards a close to every registered client through exitForm and makes the splash window
   * visible after each one.
   */
  public static void closeAllWindows() {
    Iterator iter = instances.iterator();
    while (iter.hasNext()) {
      JMenuItem mi = new JMenuItem();
      MenuMaker menuholder = (MenuMaker) iter.next();
      menuholder.closeWindowActionPerformed(new ActionEvent(menuholder, 0,
          "CloseAllWindows"));
      Splash.self.setVisible(true);
    }
  }

  /**
   * Reapplies the stored debug and sandbox preferences to every registered menu, for example after
   * the debug mode preference has changed.
   */
  public static void updateDebugStates() {
    Iterator iter = instances.iterator();
    while (iter.hasNext()) {
      MenuMaker mm = (MenuMaker) iter.next();
      mm.initDebugStates();
    }
  }

}
