/*
 * Shows a modal dialog for choosing a data profiling mode. invoke builds a
 * DataProfileModeSelectionPanel, vetoes closing while the panel's doWork returns false, and calls
 * cancel when the dialog does not end with a true result. After invoke, isSampledMode reads the
 * choice from the panel it built.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;

/**
 * Dialog to choose profilling mode
 */

public class DataProfileModeSelectionDialog{
    
    /**
     * data profile choose mode Dialog
     */
    protected JEWTDialog _dlg;
    /**
     * Dialog name passed to JEWTDialog and also used as the help topic name.
     */
    protected String wizName = "chooseModeFunction";
    private Dialog parentDlg;
    private DataProfileModeSelectionPanel panel;
    /**
     * Constructor, create data profile choose mode dialog.
     */
    public DataProfileModeSelectionDialog() {
    }

    public DataProfileModeSelectionDialog(Dialog parentDlg) {
        this.parentDlg = parentDlg;
    }
    /**
     * Builds the dialog instance.
     * @return JEWTDialog instance.
     */
    protected JEWTDialog buildDialog(boolean samped) {

        // Also stored in the panel field, so isSampledMode can read it later.
        panel = buildPanel(samped);
        JEWTDialog dlg = null;

        // The dialog is parented to the given dialog if one exists, otherwise to the IDE main
        // window.
        if (parentDlg != null) {
            dlg = new JEWTDialog(parentDlg, wizName, 7);
        }else
            dlg = new JEWTDialog(Ide.getMainWindow(), wizName, 7);

        dlg.setContent(panel);
        dlg.setTitle(DataDialogsLrb.get("DATA_EXPLORE_CHOOSE_MODE_DLG_TITLE"));

        HelpSystem helpSys = HelpSystem.getHelpSystem();
        helpSys.registerTopic((JComponent)dlg.getContent(), "chooseModeFunction.htm"); 

        return dlg;
    }

    /**
     * This function invokes the IDE dialog.
     */
    public boolean invoke (boolean samped) {

        boolean wizardResult = false;

        try {

            JEWTDialog wizard = buildDialog(samped);
            wizard.setResizable(true);
            final DataProfileModeSelectionPanel panel =(DataProfileModeSelectionPanel) wizard.getContent();
            wizard.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                    String propName = evt.getPropertyName();
                    Object propVal = evt.getNewValue();
                    // Only an attempt to close is checked; a false doWork throws the veto and the
                    // dialog stays open.
                    if (propName.equals("closed") && Boolean.TRUE.equals(propVal)) {
                        if(!panel.doWork())
                            throw new PropertyVetoException("panel", evt);
                    }
                } 
            });
           
            // Holds the dialog only while it runs and is cleared after invoke.
            _dlg = wizard;
            if (wizard != null) 
                wizardResult = WizardLauncher.runDialog(wizard);
        } finally {

            // Runs on failure, on cancel and when an exception propagates.
            if (!wizardResult)
                cancel();
                
        }

        _dlg = null;
        return wizardResult;
    }


    protected void cancel() {
    }
    
    protected DataProfileModeSelectionPanel buildPanel(boolean samped) {
        panel = new DataProfileModeSelectionPanel(samped);
        return panel;
    }
    public boolean isSampledMode(){
        // Reads the panel created by buildPanel, so it is meaningful only after invoke or
        // buildDialog has run.
        return panel.isSampledMode();
    }

}
