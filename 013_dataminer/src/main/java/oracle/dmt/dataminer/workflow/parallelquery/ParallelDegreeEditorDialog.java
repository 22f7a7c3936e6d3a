/*
 * Shows a resizable dialog for editing the degree of parallelism used when viewing data, on behalf
 * of a data editor. buildDialog wraps a new ViewDataParallelPanel in a dialog from the base class
 * and adds a listener that, once the dialog closes, updates the preferences and then refreshes the
 * editor's parallel view button title. invoke runs that dialog and returns its result, logging any
 * exception and returning false instead.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.teditor.AbstractDataEditor;
import oracle.dmt.dataminer.teditor.data.DataLrb;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;

/**
 *  Degree of Parallelism Editor Dialog
 */
public class ParallelDegreeEditorDialog extends AbstractDialogDisplayable<ViewDataParallelPanel>{
    
    private static final Logger theLogger = Logger.getLogger(ParallelDegreeEditorDialog.class.getName());
    /**
     * Kept so the close listener can refresh the button title of the editor that opened this
     * dialog.
     */
    private AbstractDataEditor editor;
    
    public ParallelDegreeEditorDialog(AbstractDataEditor editor) {
        super();
        this.editor = editor;
    }
    
    protected JEWTDialog buildDialog( Component parent ) throws Exception {
        ViewDataParallelPanel panel = new ViewDataParallelPanel(DataLrb.get("DATA_VIEWER_PARALLEL_DIALOG_TITLE"));
        JEWTDialog dlg = createDialog( parent, panel, DataLrb.get("DATA_VIEWER_PARALLEL_DIALOG_TITLE") );
        
        dlg.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
                 String name = pce.getPropertyName();
                 Object val = pce.getNewValue();
                 // Acts only on the closed property becoming TRUE; the preferences step runs
                 // before the title refresh, so the editor is told only after it has finished.
                 if ( name.equals("closed") && Boolean.TRUE.equals(val) ) {
                     //if the dialog is closed(closed = true), reset the parallel panel.
                     ParallelDegreeEditorDialog.this.panel.updatePreferences();
                     //after update the parallel query, need to update the parallel view button title of the DM data viewer editor
                     editor.updateParallelViewBtnTitle();
                 }
            }
        });
        
        HelpSystem.getHelpSystem().registerTopic(panel, "parallel_settings_dop");
        return dlg;
    }

    @Override
    public boolean invoke( Component parent ) {
        boolean ret = false;
        try{
            JEWTDialog dlg = buildDialog(parent);
            // Mark the dialog as resizable
            dlg.setResizable(true);
            ret = WizardLauncher.runDialog(dlg);
        }catch(Exception e){
            // Failures while building or showing the dialog are logged at SEVERE and reported to
            // the caller as false.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        return ret;
    }
}
