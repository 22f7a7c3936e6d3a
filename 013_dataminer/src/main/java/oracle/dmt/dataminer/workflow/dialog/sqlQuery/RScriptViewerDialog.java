package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Assert;

/**
 * RScriptViewerDialog is a dialog that opens a dialog allowing a user to 
 * view R script. 
 * 
 * The content of the dialog is initialized by the R script passed to its
 * constructor.
 */
public class RScriptViewerDialog
{
  private static final String _WIZARD_NAME = DialogsLrb.get("SQLQUERY_RSCRIPT_VIEW_DIALOG");
  private static final String _DIALOG_TITLE = DialogsLrb.get("SQLQUERY_RSCRIPT_VIEW_DIALOG");

  /**
   * The dialog that presents the user with the RScriptViewerPanel.
   * 
   * @see #buildDialog
   */
  protected JEWTDialog _dlg;
  
  private String _data = null;
  
  /**
   * With null data, invoke() shows nothing and returns false.
   */
  public RScriptViewerDialog( final String data )
  {
    super( );
    
    _data = data;
  }

  /**
   * Creates and configures a dialog.
   * <p>
   * The default implementation creates a new JEWTDialog with:
   * <ul>
   * <li>the buildPanel() populating it
   * <li>the title from getDialogTitle()
   * <li>a dialog header
   * </ul>
   * You can override or invoke this method with your own panel as needed.
   * 
   * @see #buildPanel
   * @see #getDialogTitle
   */
  protected JEWTDialog buildDialog( )
  {
    final RScriptViewerPanel panel = buildPanel( );
    
    IdeMainWindow ide = Ide.getMainWindow( );
    JEWTDialog dlg = 
        new JEWTDialog( ide, _WIZARD_NAME, 16 );
    dlg.setContent( panel );
    
    dlg.setTitle( getDialogTitle( ));
    
    DialogHeader dialogHeader = new DialogHeader( );
    dlg.setDialogHeader( dialogHeader );
    
    return ( dlg );
  }
  
  /**
   * Returns a title for the dialog container.
   * @return the title
   */
  protected String getDialogTitle( )
  {
    return _DIALOG_TITLE;
  }
  
  /**
   * Shows the dialog when script data is present.
   * @return whether the dialog was accepted
   */
  public boolean invoke( )
  {
    boolean success = false;

    // Without script data no dialog is built. invoke() returns false and cancel() is not called.
    if ( _data != null ) 
    {
       try 
       {
         try 
         {
           // Kept in _dlg so subclasses can reach the dialog being shown.
           _dlg = buildDialog( );
           if (_dlg != null)
           {
             _dlg.setResizable( true );
             success = WizardLauncher.runDialog( _dlg );
           }
         } 
         catch (Exception ex) 
         {
           // treated as a failed dialog; cancel() runs below
           Assert.println( "Failed to show dialog " + this + ": " + ex );
           ex.printStackTrace( );
         }
      } 
      finally 
      {
         // cancel() runs whenever the dialog was not accepted or building it threw, since the
         // inner catch logs the exception without rethrowing it.
         if ( !success ) 
         {
           cancel( );
         }
      }
    } 
    else 
    {
      Assert.println(
        "Failed to create a valid BaliWizardState for wizard " + this );
    }

    return success;
  }

  /**
   * Invoked when the dialog was not accepted or could not be shown.
   */
  protected void cancel( )
  {
    // NOP
  }

  /**
   * Creates the panel that shows the R script.
   * Extenders may override to supply a different RScriptViewerPanel.
   * 
   * @return a new default RScriptViewerPanel. 
   * @see #buildDialog
   */
  protected RScriptViewerPanel buildPanel( )
  {
    return new RScriptViewerPanel( _data );
  }
}
