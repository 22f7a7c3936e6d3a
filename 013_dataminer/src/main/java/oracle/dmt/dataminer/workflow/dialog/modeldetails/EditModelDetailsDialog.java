/*
 * Shows an EditModelDetailsPanel for a model details node and an output type, inside a dialog made
 * by the inherited createDialog. It records the panel's updated output type when the dialog closes
 * successfully. Closing triggers the panel's doWork, and a false result vetoes the close. Callers
 * run invoke first and then read getUpdatedModelOutputType, which stays null unless some close has
 * passed doWork. Exceptions are reported in an exception dialog, and invoke then returns false.
 */
package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsOutputType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class EditModelDetailsDialog extends AbstractDialogDisplayable<EditModelDetailsPanel>
{
  protected String wizName = "Edit model details node";
  private Context context;
  private ModelDetailsDataNode data;
  private ModelDetailsOutputType outputType;
  private ModelDetailsOutputType _updatedModelOutputType = null;
  
  public EditModelDetailsDialog(Context ctx, ModelDetailsDataNode node, ModelDetailsOutputType outputType)
  {
    super();
    this.context = ctx;
    this.data = node;
    this.outputType = outputType;
  }

  @Override
  public boolean invoke(Component parentComponent)
  {
    boolean result = false;
    
    try
    {
      // Assigns the inherited panel field before the dialog is created; the listener below uses a
      // final local read back from the dialog content instead.
      panel = new EditModelDetailsPanel(context, data, outputType);
      JEWTDialog dialog = createDialog(parentComponent, panel, ModelDetailsLrb.get("EDIT_DIALOG_MODEL_SELECTIONS_TITLE"));
      dialog.setMaximumInitialSize(new Dimension(920, 400));
      dialog.setResizable(true);
      
      final EditModelDetailsPanel panel = (EditModelDetailsPanel)dialog.getContent();
      dialog.addVetoableChangeListener(
          new VetoableChangeListener()
          {
            public void vetoableChange(PropertyChangeEvent ev)
            throws PropertyVetoException
            {
              String propertyName = ev.getPropertyName();
              Object value = ev.getNewValue();
              
              // CLOSED
              if(propertyName.equals("closed") && Boolean.TRUE.equals(value)) 
              {
                if (!panel.doWork())
                {
                  throw new PropertyVetoException("panel", ev);
                }
                // Read only after doWork succeeds, so a vetoed close leaves any earlier value
                // unchanged.
                _updatedModelOutputType = panel.getUpdatedModelOutputType();
              }
            }
          });    

      if(dialog != null) 
      {
        result = WizardLauncher.runDialog(dialog);
      }
    }
    catch (Exception e) 
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
      ModelDetailsLrb.get("ERROR_TITLE"),
      WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
      null);
    }

    return result;
  }
  
  /**
   * Returns null until a close of the dialog has passed doWork.
   */
  public ModelDetailsOutputType getUpdatedModelOutputType()
  {
    return this._updatedModelOutputType;
  }
}
