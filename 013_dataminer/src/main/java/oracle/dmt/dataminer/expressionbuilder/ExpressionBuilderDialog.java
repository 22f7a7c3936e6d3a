package oracle.dmt.dataminer.expressionbuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class ExpressionBuilderDialog
{
  protected JEWTDialog _dlg;
  protected String wizName = "Expression Builder";
  private AbstractExpressionBuilderContext m_ebc = null;
  private ExpressionBuilderMainPanel m_dialogPanel = null;
  private Context m_context = null;
  /**
   * Default true leaves the output name field enabled.
   */
  private boolean m_enable = true;

  /**
   * Creates a new instance of the Expression Builder Dialog.
   */
  public ExpressionBuilderDialog()
  {
    //do nothing
  }  

  /**
   * Creates a new instance of the Expression Builder Dialog.
   * 
   * @param enable whether or not the field for specifying the
   * attribute name is enabled.
   * 
   * @see ExpressionBuilderMainPanel#enableOutputName(boolean)
   */
  public ExpressionBuilderDialog(boolean enable) 
  {
    m_enable = enable;
  }

  /**
   * Builds the Expression Builder main dialog
   */
  protected JEWTDialog buildDialog(Context ctx)
  {
    // Reads m_ebc, so invoke stores the builder context before calling this.
    IdeMainWindow mainWindow = Ide.getMainWindow();
    JEWTDialog dlg = 
        new JEWTDialog(mainWindow, wizName, 7);

    // Construct the main panel
    m_dialogPanel = new ExpressionBuilderMainPanel(ctx, m_ebc, this);
    m_dialogPanel.enableOutputName(m_enable); // Set if the outName field be disabled or not. Default is true
    
    // Add controls to dialog
    dlg.setContent(m_dialogPanel);
 
    // Sets the dialog's title
    dlg.setTitle(DialogsLrb.get("EXPBLDR_TITLE"));
  
    return dlg;
  }

  /**
   * Opens the dialog
   */
  public boolean invoke(Context  ctx, AbstractExpressionBuilderContext ebc)
  {
    m_context = ctx;
    // Must be set before buildDialog, which passes m_ebc to the main panel.
    m_ebc = ebc;
    boolean result = false;    
    
    try
    {
      JEWTDialog dlg = buildDialog(ctx);
      dlg.setResizable(true);
      // Overrides of buildDialog must set an ExpressionBuilderMainPanel as the content. Otherwise
      // the cast fails and the error dialog is shown.
      final ExpressionBuilderMainPanel panel = (ExpressionBuilderMainPanel) dlg.getContent();
      
      dlg.addVetoableChangeListener(new VetoableChangeListener() 
        {
            public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException 
            {
                String propertyName = event.getPropertyName();
                Object newValue = event.getNewValue();
                // A close with "closed" set to true is vetoed while the panel's doWork returns
                // false, so the dialog stays open.
                if (propertyName.equals("closed") && Boolean.TRUE.equals(newValue)) {
                    if(!panel.doWork()) { 
                        throw new PropertyVetoException("panel", event);
                    }
                }
            }
        }); 

      _dlg = dlg;
      if (dlg != null)
      {    
        result = WizardLauncher.runDialog(dlg);
      }
    }
    catch (Exception e)
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"),
          WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"), null);
    }
    finally
    {
      // cancel runs on every path that does not end in true, whether the dialog was dismissed or
      // an exception was shown.
      if (!result)
      {
        cancel();
      }
    }
    
    return result;
  }

  protected void cancel() 
  {
    // Sub classes implement if needed
  }
  
  /**
   * Each getter needs the panel built by invoke. Before the first invoke it throws
   * NullPointerException.
   */
  public String getExpression()
  {
    return m_dialogPanel.getExpression();
  }
  
  public String getAttributeName()
  {
    return m_dialogPanel.getAttributeName();
  }  

  public String getExpressionDataType()
  {
    return m_dialogPanel.getExpressionDataType();
  }
}
