package oracle.dmt.dataminer.tviewer.lift;

import java.awt.Image;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Assert;
import oracle.javatools.icons.OracleIcons;

/**
 * This shows the lift detail rows for one test result; it does nothing useful unless the data list
 * is non-null.
 */
public class LiftDetailDialog {
    
    private static final Logger theLogger =
        Logger.getLogger(LiftDetailDialog.class.getName());

    private static final String _WIZARD_NAME = 
        TestViewerLrb.get("LIFT_DETAIL_DIALOG");
    private static final String _DIALOG_TITLE = 
        TestViewerLrb.get("LIFT_DETAIL_DIALOG");
    
    // = P U B L I C   A P I =
    public LiftDetailDialog(Context cxt, String testResult,
                            List<LiftInfo> data) 
    { 
        _context = cxt; 
        _testResult = testResult;
        _data = data;
    }
    
    private Context _context;
    private List<LiftInfo> _data;
    private String _testResult;

    protected JEWTDialog _dlg;

    protected JEWTDialog buildDialog() {
        LiftDetailPanel panel = buildPanel();
        IdeMainWindow mainWindow = Ide.getMainWindow();
        JEWTDialog dlg = new JEWTDialog(mainWindow, _WIZARD_NAME, 
                                        5);
        dlg.setContent(panel);
        dlg.setTitle(getDialogTitle());
        DialogHeader header = new DialogHeader();
        // NO Subtitle for this dialog
        dlg.setDialogHeader(header);
        return dlg;
    }

    protected String getDialogTitle() {
        // The test result is appended directly to the resource string, with no separator added
        // here.
        return _DIALOG_TITLE + _testResult;
    }

    /**
     * Showing the dialog.
     * @return <code>true</code> if the wizard was finished (i.e. the user
     *         clicked on the button <i>Finish</i>), <code>false</code> otherwise.
     */
    public boolean invoke() {
        boolean retVal = false;

        // With null data no dialog is built and a diagnostic is printed; invoke returns false
        // without calling cancel().
        if (_data != null) {
            try {
                JEWTDialog dlg = buildDialog();
                
                dlg.setResizable(true);
                
                this._dlg = dlg;
                if (dlg != null) {
                    retVal = WizardLauncher.runDialog(dlg);
                }
            } catch (Exception e) {
                // Failures are only logged, not shown; retVal stays false, so cancel() still runs.
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            finally {
                // This runs on any outcome other than the user finishing the dialog.
                if (!retVal)
                    cancel();
            }
        } else {
            Assert.println("Failed to create a valid BaliWizardState for wizard " + this); //  NOI18N
        }
        return retVal;
    }

    /**
     * This hook does nothing here; subclasses may override it to react to a dialog that was not
     * finished.
     */
    protected void cancel(){
        
    }

    /**
     * Building the content panel for the wizard.
     * May be overridden to change the content panel.
     */
    protected LiftDetailPanel buildPanel() {
        // The panel receives the same context, test result and data list that were given to the
        // constructor, and no partition id (null: not filtered by partition).
        return new LiftDetailPanel(_context, _testResult, _data, null);
    }

    protected Image getHeaderImage() {
        return (Image)OracleIcons.getIcon("warning.png"); // no-bidi
    }

}
