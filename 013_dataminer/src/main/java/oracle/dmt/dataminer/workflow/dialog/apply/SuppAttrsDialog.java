/*
 * Shows a resizable modal dialog built around a SuppAttrsPanel for supplemental attribute settings
 * and reports whether it finished successfully. The constructor only stores the context, owning
 * ApplyDataPanel, data provider and supplemental attributes; invoke builds a new panel from them
 * into the inherited panel field, wraps it with createDialog and runs it. Closing is vetoed while
 * doWork returns false, and any exception is shown in an error dialog and makes invoke return
 * false.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class SuppAttrsDialog  extends AbstractDialogDisplayable<SuppAttrsPanel> {

    /**
     * The name of the dialog.
     */
    protected String    wizName       = "Edit apply node";  // NLS unimportant

    private Context context;
    private ApplyDataPanel parent;
    private DataProvider dataProvider;
    private SupplementalAttributesType supplementalAttributes;
  
    
  /**
   * Nothing is built here; the panel and dialog are made on each invoke.
   */
  public SuppAttrsDialog(Context context, ApplyDataPanel parentPanel, 
                         DataProvider dataProvider,  
                         SupplementalAttributesType supplementalAttributes) {
        super();
        this.context = context;
        this.parent = parentPanel;
        this.dataProvider = dataProvider;
        this.supplementalAttributes = supplementalAttributes;
    }
  
    /**
     * Creates and displays this dialog, blocking until the user closes it.
     * @param parentComponent Parent component for this dialog, if any
     */
    public boolean invoke(Component parentComponent) {
        boolean isOK = false;
        
        try {
            // Built inside the try, so a failure while making the panel is reported in the error
            // dialog instead of reaching the caller.
            panel = new SuppAttrsPanel(context, parent, dataProvider, supplementalAttributes);
            JEWTDialog dlg = createDialog(parentComponent, panel, DialogsLrb.get("APPLY_DATA_SUPPL_DIALOG_TITLE"));
            // The dialog can be widened freely but not shrunk below 650 by 300 pixels.
            dlg.setMinimumSize(new Dimension(650, 300));
            dlg.setResizable(true);
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException {
                    String pName = ev.getPropertyName();
                    Object nv = ev.getNewValue();
                    // If doWork returns false, the veto exception rejects closed becoming TRUE and
                    // the dialog stays open.
                    if (pName.equals("closed") && Boolean.TRUE.equals(nv)) {
                        if (!panel.doWork()) {
                            throw new PropertyVetoException("panel", ev);
                        }
                    }
                }
            });
           // Any exception before this point leaves isOK false; unlike the other dialogs in this
           // package, no cancel hook runs afterwards.
           isOK = WizardLauncher.runDialog(dlg);
        }
        catch (Exception e)
        {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                              DialogsLrb.get("ERROR_TITLE"),
                                              WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                              null);
        }
        return isOK;
      }
  
  }
