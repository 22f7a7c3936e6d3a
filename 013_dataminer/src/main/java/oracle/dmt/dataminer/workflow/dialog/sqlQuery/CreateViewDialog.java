package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Assert;

public class CreateViewDialog
{
    /**
     * Both constants read the same resource key. They are resolved once, when the class is loaded.
     */
    private static final String _WIZARD_NAME  = DialogsLrb.get( "SQLQUERY_CREATE_VIEW_DIALOG" );
    private static final String _DIALOG_TITLE = DialogsLrb.get( "SQLQUERY_CREATE_VIEW_DIALOG" );

    protected JEWTDialog _dlg;
    private Context _context;
    private String _viewName;
    private CreateViewPanel _content;
    
    /**
     * The wizard constructor.
     */
    public CreateViewDialog(Context context,String viewName)
    {
        _context = context;
        _viewName = viewName;
        
    }

    /**
     * Builds (or rebuilds) the wizard dialog.
     *
     * @return the built dialog
     */
    protected JEWTDialog buildDialog()
    {
        JEWTDialog wiz = null;

        // A fresh panel is built each time, so getViewName reads the panel from the latest
        // buildDialog.
        _content = buildPanel();
   
        IdeMainWindow mainWin = Ide.getMainWindow();
        wiz = new JEWTDialog(mainWin, _WIZARD_NAME,
                             3);

        wiz.setContent(_content);

        wiz.setTitle(getDialogTitle());

        DialogHeader dlgHeader = new DialogHeader();
        wiz.setDialogHeader(dlgHeader);

        return wiz;
    }



    /**
     * Derived classes should return their own dialog title to override this one.
     * @return the dialog title
     */
    protected String getDialogTitle()
    {
        return _DIALOG_TITLE;
    }


    /**
     * This method is invoked to run the wizard.
     */
    public boolean invoke()
    {
        boolean result = false;
        // With a null view name no dialog is shown, only a diagnostic is printed. Cancel is not
        // called in that branch, and invoke returns false.
        if ( _viewName != null )
        {
        try
            {
                JEWTDialog wiz = this.buildDialog();

                wiz.setResizable( true );

                _dlg = wiz;


                if ( _dlg != null)
                {
                    result = WizardLauncher.runDialog(wiz);
                }

            } // try
            catch (Exception e)
            {
                // exceptions are ignored; the dialog is treated as cancelled

            } // catch
            finally
            {
                if (!result)
                {
                    this.cancel();
                }

            } // finally
        } // if name != null
        else
        {
            Assert.println( "Failed to create a valid BaliWizardState for wizard " + this );
        }

        return result;
    }
    
    protected void cancel()
    {
    }
    
    /**
     * Subclasses may return a different panel. buildDialog uses whatever this returns.
     */
    protected CreateViewPanel buildPanel()
    {
        return new CreateViewPanel(_context,_viewName);
    }
    
    /**
     * Call only after invoke has built the dialog; before that _content is null.
     */
    public String getViewName()
    {
        return _content.getViewName();
    }


}
