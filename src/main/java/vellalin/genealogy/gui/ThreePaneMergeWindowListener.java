/*
 * Reacts only to window closing by calling the given ThreePaneMerge's exitForm; other window
 * events keep WindowAdapter's empty defaults.
 */
package vellalin.genealogy.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes window closing events to ThreePaneMerge.exitForm.
 */
final class ThreePaneMergeWindowListener extends WindowAdapter {
  final ThreePaneMerge merge;
  ThreePaneMergeWindowListener(ThreePaneMerge merge) {
    this.merge = merge;
  }
  
  public void windowClosing(WindowEvent evt) {
    merge.exitForm(evt);
  }
}
