/*
 * Shows a modal stoplist details dialog in which stopwords are added from features of a build
 * node, and returns whether the user confirmed it. buildDialog combines the root panel, build
 * node, its BuildNodeType metadata and the target StoplistType into a new
 * AddStopwordsFromFeaturesPanel, kept in _panel. invoke adds a close listener that runs the
 * panel's doWork and vetoes closing while it returns false, then runs the dialog. Exceptions are
 * shown in an error dialog and yield false, while other throwables are rethrown.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class AddStopwordsFromFeaturesDialog 
{
    protected JEWTDialog _dlg;
    protected AddStopwordsFromFeaturesPanel _panel;
    protected String wizName = "Stoplist Details";

    public AddStopwordsFromFeaturesDialog()
    {
    }


    /**
     * The button flags 4 | 2 | 1 combine to 7, the same value the other dialogs here pass. A new
     * panel replaces _panel on each call, and the title comes from the DialogsLrb bundle rather
     * than wizName.
     */
    protected JEWTDialog buildDialog(Context context,
                                     JPanel root, 
                                     AbstractBuildNode node,
                                     BuildNodeType metaData, 
                                     StoplistType stoplist )
    {
        IdeMainWindow ideMW = Ide.getMainWindow();
        // Help, Cancel and OK buttons
        JEWTDialog dlg =
        new JEWTDialog( ideMW, wizName, (4 | 2 | 1) );
        _panel = new AddStopwordsFromFeaturesPanel(context, root, node, metaData, stoplist );
        dlg.setContent( _panel );
        dlg.setTitle( DialogsLrb.get("ADD_STOPWORD_FEATURE_DIALOG_TITLE") );
        return dlg;
    }

 
    /**
     * Call this method to invoke the Lightweight Dialog.
     */
    public boolean invoke(Context context, JPanel root, AbstractBuildNode buildNode, BuildNodeType metaData, StoplistType stoplist)
    {
        boolean status = false;
        try {
            JEWTDialog dlg = buildDialog( context, root, buildNode, metaData, stoplist );
            dlg.setResizable(true);

            // Validation goes through the _panel field as it stands when the event fires.
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException 
                {
                String propName = pce.getPropertyName();
                Object propValue = pce.getNewValue();
                if ( (propName.equals("closed"))  && (Boolean.TRUE.equals(propValue)))
                    {
                    //the dialog is closed through an OK or HELP button pressed
                    //invoke the validation in the panel
                    boolean panelIsValid = _panel.doWork();
                    // Throwing the veto rejects the closed change, leaving the dialog open with
                    // the user's input intact.
                    if (!panelIsValid)
                        {
                        //any validation error-exit
                        throw new PropertyVetoException("panel", pce);
                        }
                    }
                }
            }); 
            _dlg = dlg;
            if (_dlg != null) 
            {
                //Run the dialog
                status = WizardLauncher.runDialog(dlg);
            }   
        } 
        catch (Exception uoe) 
        {
            // Exceptions raised while building or running the dialog are reported here, and the
            // method falls through to return false.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), uoe,
                                        DialogsLrb.get("ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                    null);
        } 
        catch(Throwable t)
          {
          // Rethrows errors and other throwables that are not Exceptions, so they still reach the
          // caller.
          throw t;
          }
        
        return status;
    }


    /**
     * Null before the first invoke; afterwards it is the panel of the last dialog built.
     */
    public AddStopwordsFromFeaturesPanel getPanel()
    {
        return _panel;
    }
}
