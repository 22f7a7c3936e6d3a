/*
 * Shows the heuristic rule details for a map of models in a resizable dialog and keeps the panel's
 * table sized to the dialog. There is no validation or error handling, and invoke reports true
 * whatever the dialog returns.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Map;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;

public class HeuristicsResultDetailsDialog {
    public HeuristicsResultDetailsDialog() {
    }
    
    public boolean invoke(Map<String,ModelHeuristicRules> rules, String radioButtonName){
        
        IdeMainWindow ideMW = Ide.getMainWindow();
        // Created with an empty string; the displayed title is set from BuildEditorLrb below.
        final JEWTDialog dlg = new JEWTDialog(ideMW, "", 16);
        final HeuristicsResultDetailsPanel panel = new HeuristicsResultDetailsPanel(rules,radioButtonName);
        dlg.setContent(panel);
        dlg.setResizable(true);
        dlg.setTitle(BuildEditorLrb.get("HEURISTIC_DETAILS_DIALOG_TITLE"));
        // Each resize passes the new dialog size to the panel so the table follows it.
        dlg.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                //resize the table to the dialog size
                panel.resizeTable(dlg.getSize());
            }
        });
        
        // The result of runDialog is ignored, so the method returns true even when the dialog is
        // cancelled.
        WizardLauncher.runDialog(dlg);
        return true;
    }
}
