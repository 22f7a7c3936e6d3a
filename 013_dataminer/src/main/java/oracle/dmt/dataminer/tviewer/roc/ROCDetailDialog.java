/*
 * Wraps a ROCDetailPanel, built from the IDE context, the test result name and the ROC data list,
 * in a resizable dialog that belongs to the IDE main window, and runs it. invoke builds the dialog
 * through buildDialog, which calls the buildPanel and getDialogTitle hooks, so a subclass can
 * change the content or title by overriding them. invoke returns what WizardLauncher.runDialog
 * returns, and cancel runs whenever that value is false.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.Image;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Assert;
import oracle.javatools.icons.OracleIcons;

public class ROCDetailDialog
{
    private static final Logger theLogger = Logger.getLogger(ROCDetailDialog.class.getName());
    private static final String _WIZARD_NAME = TestViewerLrb.get("ROC_DETAIL_DIALOG");      
    private static final String _DIALOG_TITLE = TestViewerLrb.get("ROC_DETAIL_DIALOG");      
    
    protected JEWTDialog _dlg;
    private Context _context;
    private List<ROCData> _data;
    private String _testResult; 

    
    public ROCDetailDialog(Context context,String testResult, List<ROCData> data) 
    {
        _context = context;
        _testResult = testResult; 
        _data = data; 
    }

    protected JEWTDialog buildDialog() 
    {
        ROCDetailPanel panel = buildPanel();
        IdeMainWindow win = Ide.getMainWindow();
        JEWTDialog dlg = new JEWTDialog(win,
                                        _WIZARD_NAME, 
                                        5); 
        dlg.setContent(panel);
        dlg.setTitle(getDialogTitle());
        DialogHeader header = new DialogHeader(); 
        dlg.setDialogHeader(header); 
        
        return dlg;
    }

    
    protected String getDialogTitle()
    {
        // The test result is appended with no separator, so a null _testResult puts the text
        // "null" into the title.
        return _DIALOG_TITLE + _testResult; 
    }
    
    
    public boolean invoke() 
    {
        boolean result = false;
        // With a null data list no dialog is built: only a diagnostic line is printed, cancel is
        // not called and false is returned.
        if (_data != null) 
        {
            try 
            {
                JEWTDialog dlg = buildDialog(); 
                dlg.setResizable(true); 
                _dlg = dlg;
                if (_dlg != null) 
                {                             

                    result = WizardLauncher.runDialog(_dlg); 
                }
            } 
            catch (Exception e) 
            { 
                // Any failure while building or running the dialog is logged and swallowed; result
                // stays false, so the finally block then calls cancel.
                theLogger.log(Level.SEVERE,e.getMessage(),e);
            } 
            finally
            {
                if (!result)
                    cancel();
            }
        } 
        else 
            Assert.println("Failed to create a valid BaliWizardState for wizard " + this); 

        return result;
    }

    /**
     * Runs whenever invoke ends with false while data is present, including after an exception; it
     * is empty here, so a subclass may add its own cleanup.
     */
    protected void cancel()
    {
 
    }

    protected ROCDetailPanel buildPanel() 
    {
        return new ROCDetailPanel(_context,_testResult,_data);
    }

    /**
       * Returns the header image for this wizard.
       */
    protected Image getHeaderImage() 
    {
        return (Image) OracleIcons.getIcon("warning.png"); 
    }

}
