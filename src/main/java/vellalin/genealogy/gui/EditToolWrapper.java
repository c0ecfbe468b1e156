/*
 * Carries out an action named by a string on a pair of genealogy values, a source and a target, on
 * behalf of an editor. perform stores the arguments in fields and dispatches, opening a read-only
 * or editable SimpleEditor, or queuing a merge on BackgroundThread with this object as the job
 * holder. The background merge copies the source's value and panel role into the target, then
 * makes the editor rebuild its trees. Busy notifications from the background job pass straight
 * through to the editor.
 */
package vellalin.genealogy.gui;

import java.util.Date;

import vellalin.genealogy.GenealogyValue;
import vellalin.genealogy.GenealogyValueInterface;
import vellalin.genealogy.GenealogyViewPanels;

public class EditToolWrapper implements IBusyIndicator {
    
    private String action;
    private IUpdateFromTree editor;
    private GenealogyViewPanels sourceViewPanelVector;
    private GenealogyViewPanels targetViewPanelVector;
    private GenealogyValueInterface source;
    private GenealogyValueInterface target;
    private int sourceindex; 
    private int targetindex;
    
    /**
     * 
     * @param action edit, view, mergenow, insertempty or reorder
     * @param editor
     * @param source
     * @param target
     */
    public void perform(String action, IUpdateFromTree editor, 
            GenealogyValueInterface source, GenealogyValueInterface target) {
        this.action = action;
        this.editor = editor;
        this.source = source;
        this.target = target;

        if (action.equalsIgnoreCase("edit")) {
            this.edit();
        } else if (action.equalsIgnoreCase("view")) {
            this.view();
        } else if (action.equalsIgnoreCase("mergenow")) {
            this.mergenow();
        } else if (action.equalsIgnoreCase("insertempty")) {
            this.insertempty();
        } else if (action.equalsIgnoreCase("reorder")) {
            this.reorder();
        } else if (action.equalsIgnoreCase("edit")) {
            this.edit();
        } else {
            new WarningFrame ("internal error", "EditToolWrapper called to do "+action+"which is not implemented");
        }
    }

    private void reorder() {

    }

    private void insertempty() {
        System.out.println("insertempty  ");
    }
    
    public void mergenow() {
       	// Runs nothing now; BackgroundThread is handed this object so it can call
       	// mergenowBackground later.
       	BackgroundThread.setJobNeeded (BackgroundThread.mergenowBackground, this);
    }
    
    /**
     * Opens a "starting merge" frame and closes it on every exit path. If copying the value fails,
     * it reports the error and stops before the panel role is touched. A panel-role failure is
     * only reported, and the refresh still runs. After success the editor is told to rebuild and
     * reload its trees.
     */
    public void mergenowBackground() {
    	WarningFrame wf1 = new WarningFrame("starting merge", "");
        GenealogyValue sv = source.getValue();
        try {
            target.setValue(sv);
        } catch (Exception e) {
            new WarningFrame("Internal Error, Merge failed! Please contact Acme Software Ltd. -- ", e.toString());
            e.printStackTrace();
            wf1.exitForm(null);
            return;
        }
        PanelRole spr = source.getPanelRole();
        try {
			target.setPanelRole(spr);
		} catch (Exception e) {
            new WarningFrame("Internal Error, Merge Panel Role set failed! Please contact Acme Software Ltd. -- ", e.toString());
            e.printStackTrace();
		}
        wf1.exitForm(null);
        editor.setNeedNewTrees();
    	editor.updatefromtree();
        // Appending the current date gives setChanged a different string on every merge.
        Merge.self.getTreeMiddle().setChanged ("selectedPerson"+new Date());
        new WarningFrame("Merge Complete", "Display data will be recalculated based on new tree.");
            
    }

    /**
     * Unlike edit, failures while building the read-only editor are caught and shown as a warning.
     */
    private void view() {
        boolean editable = false;
        try {
            new SimpleEditor (source, target, editor, editable);
        } catch (Exception e) {
            new WarningFrame("unable to view "+target,  e+"");
        }
    }

    private void edit() {
        boolean editable = true;
        new SimpleEditor (source, target, editor, editable);
    }

    public void moreBusy() {
        editor.moreBusy();
    }

    public void lessBusy() {
        editor.lessBusy();
    }
}
