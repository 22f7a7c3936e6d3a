/*
 * Shows an ARItemFilterEditor in a resizable dialog on the IDE main window and reports whether it
 * completed. invoke calls the overridable buildDialog and getDialogTitle, then adds a close
 * listener. That listener asks the editor to doWork and vetoes the close when it returns false,
 * keeping the dialog open. Whenever the result is not OK, including after a reported exception,
 * the cancel hook runs.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.table.GenericTable;

public class AddItemFilterDialog {
  /**
   * The dialog most recently built by invoke, stored just before it runs.
   */
  protected JEWTDialog _dlg;
  /**
   * Passed to the JEWTDialog constructor; buildDialog then replaces the visible title with
   * getDialogTitle.
   */
  protected String wizName = "Add Item Filter Dialog";
   
  public AddItemFilterDialog() {    
  }
  
  protected JEWTDialog buildDialog(Context context, ARItemTableModel model, GenericTable table, ARRulesViewerState state) throws Exception {
       
    ARItemFilterEditor filterEditor = new ARItemFilterEditor(context, model, table, state);
    
    IdeMainWindow appWindow = Ide.getMainWindow();
    JEWTDialog dlg = new JEWTDialog(appWindow, wizName, 7);
    dlg.setContent(filterEditor);
    dlg.setTitle(getDialogTitle());
      
    return dlg;
  }
  
  /**
  * Obtain the dialogs title
  */
  protected String getDialogTitle() {
    return ARRulesLrb.get("ADD_ITEM_FILTER_DIALOG_TITLE");
  }

  /** 
   * Override to react to a cancellation
   */
   protected void cancel() {
   }
  
  /**
  * Invoke the add item filter dialog.
  */
  public boolean invoke(Context context, ARItemTableModel model, GenericTable table, ARRulesViewerState state) {
    boolean ok = false;
    try {
      JEWTDialog dlg = buildDialog(context, model, table, state);
      dlg.setResizable(true);
      
      // The cast relies on buildDialog setting an ARItemFilterEditor as content. If an override
      // sets anything else, a ClassCastException is thrown, and the catch reports it.
      final ARItemFilterEditor panel = (ARItemFilterEditor) dlg.getContent();
      dlg.addVetoableChangeListener( new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException  {
          String propName = pce.getPropertyName();
          Object value = pce.getNewValue();
          if ( propName.equals("closed") && Boolean.TRUE.equals(value)) { 
            if ( !panel.doWork() ) {
                // The veto stops the close so the user stays in the editor when doWork reports
                // failure.
                throw new PropertyVetoException("panel", pce );
                }
            }
        }
      });  
      
      _dlg = dlg;
      if (dlg != null) {
          ok = WizardLauncher.runDialog(dlg);
        }          
    } catch (Exception exc) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exc, ARRulesLrb.get("ADD_ITEM_FILTER_FAILURE_TITLE"),
                                          ARRulesLrb.get("ADD_ITEM_FILTER_FAILURE_MESG"), null);
    } finally {
      // ok is still false after a caught exception, so cancel runs both for a false dialog result
      // and for any failure.
      if (!ok) {
        cancel();
      }
    }

    return ok;
  }  

}
