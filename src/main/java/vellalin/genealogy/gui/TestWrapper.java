/*
 * Starts either the normal merge program or a recorded GUI test on a background thread, chosen by
 * the command-line arguments. The constructor runs parseArgs first, which sets myTestfileName from
 * "-t name" or "-tname", and only then starts a Runner, so the Runner sees the parsed name. Runner
 * reads that name, stores any exception in the wrapper, and sets myDone last. waitForDone polls
 * myDone from another thread and then rethrows the stored exception.
 */
package vellalin.genealogy.gui;

import com.mtp.pounder.Player;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import org.jdom.JDOMException;

/**
 * This program runs a specific testfile in an automated way.  When present, the parm -t
followed by a filename indicates the test to be run.
 *
 */

public class TestWrapper extends Frame {
	private static final long serialVersionUID = -2449984413531303846L;
private String myTestfileName = null;
  private TestWrapper me;
  /**
   * Volatile because the Runner thread writes it and waitForDone reads it on a different thread.
   */
  private volatile boolean myDone = false;
  /**
   * Not volatile; it is written before myDone is set true, so a reader that sees myDone true also
   * sees this value.
   */
  private Exception myException = null;

  static class Runner extends Thread {
    final TestWrapper wrapper;
    Runner(TestWrapper w) {
      wrapper = w;
    }
    @Override
    public void run() {
      wrapper.setVisible(false);
      // With no test file named, the normal application runs instead of a playback.
      if (wrapper.myTestfileName == null || wrapper.myTestfileName.equals("")) {
        try {
          Merge.main(null);
        } catch (JDOMException e) {
          wrapper.myException = e;
          e.printStackTrace();
        } catch (IOException e) {
          wrapper.myException = e;
          e.printStackTrace();
        } catch (Exception e) {
          wrapper.myException = e;        }
      } else {
        try {
          new WarningFrame("Preparing to run tesfile:",wrapper.myTestfileName);
          try {
            // give the user time to absorb this information
            Thread.sleep(12000);
          } catch (InterruptedException e) { e.printStackTrace(); }
          File workingdir = new File(".");
          String wd = workingdir.getAbsolutePath();
          System.out.println("Working dir =  "+wd);
          Player myPlayer = new Player(wrapper.myTestfileName);
          // A second 12-second wait comes after the Player is built and before playback starts.
          Thread.sleep(12000);
          myPlayer.play();
        } catch (Exception e) {
          wrapper.myException = e;
          e.printStackTrace();
        }
      }
      // Set last so that any exception stored above is already in place when waitForDone notices
      // completion.
      wrapper.myDone = true;
    }
  }

  /**
   * Checks every 500 ms until the Runner finishes; an interrupt becomes a RuntimeException, and an
   * exception the Runner stored is rethrown afterwards.
   */
  public void waitForDone() throws Exception {
    while (! myDone) {
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
        throw new RuntimeException("TestWrapper: waitForDone aborted");
      }
    }
    if (myException != null) {
      throw myException;
    }
  }

  /**
   * parseArg returns how many following arguments it consumed, and that count is added to i. For
   * {"-t","a.xml"}, parseArg returns 1, so i becomes 1 and then 2, which ends the loop. The last
   * argument gets null as its follower.
   */
  private void parseArgs(String[] args) {
    if (args == null) return;
    for (int i=0 ; i<args.length ; i++) {
      if (i+1 < args.length) {
        i += parseArg(args[i],args[i+1]);
      } else {
        parseArg(args[i],null);
      }
    }
  }

  /**
   * Returns 0 or 1, the number of extra arguments used. Any argument whose second character is 't'
   * counts as the test flag, so "-txyz" yields the name "xyz". Every unrecognised argument shows a
   * warning and pauses for 12 seconds.
   */
  private int parseArg(String arg,String nextarg) {
    int result;
    if (! arg.startsWith("-")) {
      new WarningFrame("passed argument not understood: ",arg);
      try {
        // give the user time to absorb this information
        Thread.sleep(12000);
      } catch (InterruptedException e) { e.printStackTrace(); }
      result = 0;
    } else if (arg.startsWith("t", 1)) {
      if (arg.length() > 2) {
        myTestfileName = arg.substring(2);
        new WarningFrame("Preparing to run tesfile:",myTestfileName);
        try {
          // give the user time to absorb this information
          Thread.sleep(12000);
        } catch (InterruptedException e) { e.printStackTrace(); }
        result = 0;
      } else if (nextarg == null) {
        new WarningFrame("testfile required but not specified","");
        try {
          // give the user time to absorb this information
          Thread.sleep(12000);
        } catch (InterruptedException e) { e.printStackTrace(); }
        result = 0;
      } else {
        myTestfileName = nextarg;
        result = 1;
      }
    } else {
      new WarningFrame("passed argument not understood:",arg);
      try {
        // give the user time to absorb this information
        Thread.sleep(12000);
      } catch (InterruptedException e) { e.printStackTrace(); }
      result = 0;
    }
    return result;
  }

  public TestWrapper() {
    super();
    setTitle("TestWrapper");
    new Runner(this).start();
  }
  public TestWrapper(String[] args) {
    super();
    setTitle("TestWrapper");
    parseArgs(args);
    new Runner(this).start();
  }

  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    new TestWrapper(args);
  }

}
