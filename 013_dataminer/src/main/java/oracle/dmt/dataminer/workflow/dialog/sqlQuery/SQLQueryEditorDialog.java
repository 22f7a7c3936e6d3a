/*
 * Builds and runs a modal SQL query editor dialog around a SQLQueryEditorPanel, then reports
 * whether the user confirmed it. invoke builds the dialog, keeps its panel in _panel and attaches
 * a close listener that lets the panel finish its work before the dialog may close. Any exception
 * is shown in an error dialog, and the result stays false. Whenever the result is false, the
 * overridable cancel hook runs.
 */
package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Dialog for the SQL Query Editor.
 */
public class SQLQueryEditorDialog{
    
    protected JEWTDialog _dlg;
    protected SQLQueryEditorPanel _panel;
    
    /**
     * Passed to the JEWTDialog constructor as its title, but buildDialog then replaces it with the
     * localized edit title.
     */
    protected String wizName="Edit SQL query node"; 

    protected JEWTDialog buildDialog(SQLContext context, PropertyModel serverPropertyModel){
                
        IdeMainWindow ideMainWindow = Ide.getMainWindow();
        JEWTDialog jEWTDialog = new JEWTDialog(ideMainWindow,wizName,7);
        SQLQueryEditorPanel contentPanel = new SQLQueryEditorPanel( context, serverPropertyModel);
        
        jEWTDialog.setContent( contentPanel );
        jEWTDialog.setTitle( DialogsLrb.get("EDIT_DIALOG_TITLE"));
        return jEWTDialog;
    }

    public boolean invoke( SQLContext context )
    {
        return this.invoke( context, null );
    }
    /**
     * serverPropertyModel is passed straight to the panel and may be null, as the one-argument
     * overload passes it.
     */
    public boolean invoke( SQLContext context, PropertyModel serverPropertyModel )
    {
        boolean res = false;
        try
        {

           JEWTDialog dialog = buildDialog( context, serverPropertyModel );

           dialog.setMinimumSize( new Dimension( 1100, 550 ) );
           dialog.setResizable( true );
           
           // Stored before the listener is added, because the listener reads _panel when the
           // dialog closes and getEditorPanel returns it afterwards.
           _panel = (SQLQueryEditorPanel) dialog.getContent();

           // When the dialog is about to close, let the panel do its work
           // and veto the close if the panel reports a failure.
           dialog.addVetoableChangeListener( new VetoableChangeListener()
           {
               public void vetoableChange( PropertyChangeEvent e )
               throws PropertyVetoException
               {
                   String propName = e.getPropertyName();
                   Object value = e.getNewValue();

                   // doWork runs only on a close event whose new value is TRUE; a false result
                   // throws a veto, so the dialog stays open.
                   if ( propName.equals ( "closed" )
                        && Boolean.TRUE.equals( value )
                        && !_panel.doWork() )
                   {
                       throw new PropertyVetoException( "panel", e );
                   }
               }
           } );

           _dlg = dialog;
           if ( dialog != null )
           {
              res = WizardLauncher.runDialog( dialog );
           }
        }
        catch( Exception e )
        {
           ExceptionDialog.showExceptionDialog( Ide.getMainWindow(),
                                                e,
                                                DialogsLrb.get( "ERROR_TITLE" ),
                                                WorkflowDialogLrb
                                                .get( "UNEXPECTED_ERROR_MESG" ),
                                                null );
        }
        finally
        {
            // res is false after a cancel, a failed run or an exception, so cancel runs in each of
            // those cases.
            if ( !res )
            {
                // call the clean up only if the dialog was not confirmed
                cancel();
            }
        }
            return( res );

    }
    
    /**
     * Does nothing here; subclasses can override it to undo work after an unconfirmed dialog.
     */
    protected void cancel(){
    }

    public SQLQueryEditorPanel getEditorPanel() {
        return _panel;
    }
}
