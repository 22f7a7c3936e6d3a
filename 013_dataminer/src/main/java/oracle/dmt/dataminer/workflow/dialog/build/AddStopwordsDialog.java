/*
 * Shows a modal dialog for adding stopwords to a StoplistType on a build node and returns whether
 * the user confirmed it. buildDialog makes a new AddStopwordsPanel from the context, node, parent
 * panel and stoplist, and stores it in _panel. invoke then attaches a listener that calls the
 * panel's doWork when the dialog is closed and vetoes the close if doWork returns false.
 * Exceptions are reported in an error dialog and the method returns false. There is no cancel hook
 * in this dialog.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class AddStopwordsDialog {

    protected JEWTDialog _dlg;
    protected AddStopwordsPanel _panel;
    protected String wizName = "Add Stopwords";

    public AddStopwordsDialog() {
    }

    /**
     * Each call builds a new panel and overwrites _panel, which both the close listener and
     * getPanel read.
     */
    protected JEWTDialog buildDialog(Context context,
                                     AbstractBuildNode node,
                                     JPanel parent, StoplistType metaData) {
        IdeMainWindow ideMW = Ide.getMainWindow();
        // OK and Cancel buttons
        JEWTDialog dlg =
            new JEWTDialog(ideMW, wizName, 3 );
        _panel = new AddStopwordsPanel(context, node, parent, metaData);
        dlg.setContent(_panel);
        dlg.setTitle(DialogsLrb.get("ADD_STOPWORD_DIALOG"));
        return dlg;
    }
    

    /**
     * Call this method to invoke the Lightweight Dialog.
     */
    public boolean invoke(Context context, AbstractBuildNode node,
                          JPanel parent, StoplistType metaData) {
        boolean status = false;
        try {
            JEWTDialog dlg = buildDialog(context, node, parent, metaData);
            dlg.setResizable(true);
            // The listener reads the _panel field when the event fires rather than a captured
            // local, so it validates whatever panel the field holds at close time.
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException
                {
                    String propName = pce.getPropertyName();
                    Object propValue = pce.getNewValue();
                    // A veto from this check rejects the closed change and keeps the dialog open
                    // for correction.
                    if ( (propName.equals("closed"))  && (Boolean.TRUE.equals(propValue)))
                        {
                        //the dialog is closed through an OK or HELP button pressed
                        //invoke the validation in the panel
                        boolean panelIsValid = _panel.doWork();
                        if (!panelIsValid)
                            {
                            //any validation error-exit
                            throw new PropertyVetoException("panel", pce);
                            }
                        }
                    }
                });
            _dlg = dlg;
            if (_dlg != null) {
                //Run the dialog
                status = WizardLauncher.runDialog(dlg);
               }
        }
        catch (Exception uoe) {
            // Checked and runtime exceptions are shown to the user, and the method returns false.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), uoe,
                    DialogsLrb.get("ERROR_TITLE"),
                    WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                    null);
        } 
        catch ( Throwable t )
        {
            // Errors and other throwables that are not Exceptions are rethrown to the caller
            // unchanged.
            throw t;
        }
        return status;
    }


    /**
     * Returns null until buildDialog has run. After invoke it still holds the panel, so the caller
     * can read its contents.
     */
    public AddStopwordsPanel getPanel()
        {
        return _panel;
        }
}
