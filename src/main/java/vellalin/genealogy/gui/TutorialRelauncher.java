/*
 * On its own thread, closes all MenuMaker windows while ignoring any failure, stores the tutorial
 * preference values, and then calls Merge.exitProgram(true).
 */
package vellalin.genealogy.gui;

import vellalin.genealogy.database.PreferencesManager;

public class TutorialRelauncher extends Thread {

  MenuMaker myMenuMaker = null;

  public TutorialRelauncher(MenuMaker maker) {
    myMenuMaker = maker;
  }

  public void run() {
      try {
          MenuMaker.closeAllWindows();
      } catch (Exception e) {};
      PreferencesManager.setTutorialValues();
      Merge.exitProgram(true);
  }
}
