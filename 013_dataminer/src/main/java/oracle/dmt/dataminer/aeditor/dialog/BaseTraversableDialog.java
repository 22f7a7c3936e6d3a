/*
 * Runs a dialog whose content is a single BaseDialogPanel and shares a DialogState with it through
 * a Namespace. invoke stores the state in the namespace, builds the dialog from the subclass's
 * panel, name and title, and runs it. A vetoable listener intercepts closing: processUserInput
 * asks the state to confirm, then in a progress runnable clears the state, has the panel write its
 * input, and validates and finishes the state if it changed. A validation failure vetoes the
 * close. cancel runs whenever invoke does not end with a true result.
 */
package oracle.dmt.dataminer.aeditor.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Assert;
import oracle.ide.util.Namespace;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public abstract class BaseTraversableDialog
{
    public BaseTraversableDialog()
    {
        // Seeds the loaded flag with false, so BaseDialogPanel.isLoaded has a Boolean to unbox
        // before any load completes.
        _data.put( STATE_LOADED,
                   Boolean.valueOf( false ) );
    } // Constructor


    protected abstract JPanel buildPanel();
    protected abstract String getWizardName();
    protected abstract String getDialogTitle();

    protected TraversableContext getTraversableContext()
    {
        // Each call wraps the same _data namespace, so every context handed out sees the same
        // DialogState and loaded flag.
        return ( new TraversableContext( _data, 1 ) );
    }


    public DialogState getState()
    {
        return ( (DialogState)_data.get( KEY_DIALOG_STATE ) );
    }


    public Object getUserObject()
    {
        // Needs invoke to have stored a state first.
        DialogState state =
            getState();
        return ( state.getUserObject() );
    }


    /**
     * Returns true only when the dialog is built and WizardLauncher.runDialog reports true. A null
     * state is only reported through Assert.println and yields false.
     */
    public boolean invoke( final DialogState state )
    {
        boolean result =
            false;

        if ( state != null )
        {
            _data.put( KEY_DIALOG_STATE,
                       state );

            try
            {
                JEWTDialog dlg =
                    buildDialog();

                dlg.setResizable( true );

                final BaseDialogPanel panel =
                    (BaseDialogPanel)dlg.getContent();

                // Only a change of the closed property to TRUE is checked. Throwing
                // PropertyVetoException when processUserInput returns false keeps the dialog open.
                dlg.addVetoableChangeListener( new VetoableChangeListener()
                                               {
                                                   public void vetoableChange( PropertyChangeEvent event )
                                                   throws PropertyVetoException
                                                   {
                                                       String property =
                                                           event.getPropertyName();
                                                       Object newValue =
                                                           event.getNewValue();

                                                       if ( property.equals( "closed" ) &&
                                                            Boolean.TRUE.equals( newValue ) )
                                                       {
                                                           if ( !processUserInput( panel ) )
                                                           {
                                                               throw new PropertyVetoException( "panel",
                                                                                                event );
                                                           }
                                                       }
                                                   }
                                               } );

                // Kept in the field before the dialog runs, so processUserInput can pass it to
                // state.confirm and parent its validation message on it.
                _dlg =
                    dlg;
                if ( _dlg != null )
                {
                    result =
                        WizardLauncher.runDialog( dlg );
                }
            }
            catch ( Exception e )
            {
                ExceptionDialog.showExceptionDialog( Ide.getMainWindow(),
                                                     e,
                                                     WorkflowDialogLrb.get( "SYSTEM_FAILURE" ),
                                                     WorkflowDialogLrb.get( "SYSTEM_FAILURE" ),
                                                     null );
            }
            finally
            {
                // Also runs after failures: a build error, an exception from runDialog, or a false
                // result all lead to cancel.
                if ( result == false )
                {
                    cancel();
                }
            }
        }
        else
        {
            Assert.println( "Failed to create a valid BaliWizardState for wizard " +
                            this );
        }
        return ( result );
    } // invoke()


    protected JEWTDialog buildDialog()
    {
        // buildPanel must return a BaseDialogPanel, or this cast throws ClassCastException. The
        // panel later gets a reference back to the dialog through setParentDlg.
        final BaseDialogPanel panel =
            (BaseDialogPanel)buildPanel();

        IdeMainWindow mainWin =
            Ide.getMainWindow();
        JEWTDialog dlg =
            new JEWTDialog( mainWin,
                            getWizardName(),
                            1 | 2 | 4 );
        // Called before the content is set, so subclasses can change the dialog's buttons; the
        // default does nothing.
        customizeDialogButtons( dlg );
        dlg.setContent( panel );
        dlg.setTitle( getDialogTitle() );

        panel.setParentDlg( dlg );

        return ( dlg );
    } // buildDialog()


    protected void customizeDialogButtons( JEWTDialog dlg )
    {
    } // customizeDialogButtons()


    /**
     * Returns whether the dialog may close. A false from state.confirm stops everything before any
     * work is done. Otherwise the Loader's bResult decides: it stays TRUE when nothing was
     * modified or the update finished, becomes FALSE only on a ValidationException, and is TRUE
     * after any other exception, so an unexpected failure is shown and the dialog still closes.
     */
    protected boolean processUserInput( final BaseDialogPanel panel )
    {
        DialogState state =
            getState();
        if ( !state.confirm( _dlg ) )
        {
            return ( false );
        }

        // As a local class, doWork can read the final panel parameter; bResult is read back after
        // start returns.
        class Loader extends ProgressRunnable
        {
            protected Object doWork() throws Exception
            {
                try
                {
                    DialogState state =
                        getState();
                    // Clears the state before the panel writes the current input into it, so each
                    // close attempt starts from a cleared state.
                    state.clear();

                    panel.processInput();
                    ////if value wasnt modified, dont bother with anything else.  return
                    if ( false == state.isModified() )
                    {
                        // Unmodified input ends here with bResult still TRUE, skipping validate,
                        // getIgnoredSettingsList and finish, so the close goes ahead.
                        return ( bResult );
                    }

                    // A ValidationException thrown here is caught below and keeps the dialog open.
                    state.validate();

                    //get the settings that will be ignored at runtime if this state
                    //if persisted.  This allows the user to decide at this time if they
                    //want to proceed with persisting settings that may or may not have an
                    //effect at runtime
                    panel.getIgnoredSettingsList();

                    //now finish the update processing
                    state.finish();
                } // try
                catch ( ValidationException vex )
                {
                    // FALSE vetoes the close. The message is parented on the dialog so the user
                    // can correct the input and try again.
                    bResult =
                        Boolean.FALSE;
                    MessageDialog.error( _dlg,
                                         vex.getLocalizedMessage(),
                                         vex.getDialogTitle(),
                                         null );
                } // catch(ValidationException vex)
                catch ( Exception ex )
                {
                    // Unlike a validation failure, any other exception leaves the result TRUE, so
                    // the dialog closes after the exception dialog.
                    bResult =
                        Boolean.TRUE;
                    ExceptionDialog.showExceptionDialog( Ide.getMainWindow(),
                                                         ex,
                                                         WorkflowDialogLrb.get( "SYSTEM_FAILURE" ),
                                                         WorkflowDialogLrb.get( "SYSTEM_FAILURE" ),
                                                         null );
                } // catch(Exception ex)

                return ( bResult );
            } // doWork()

            public Boolean bResult =
                Boolean.TRUE;
        }

        Loader pRun =
            new Loader();
        pRun.setCancelable( false );
        pRun.setTitle( getRunnableLoaderTitle() );
        pRun.setMessage( getRunnableLoaderMessage() );
        try
        {
            pRun.start( true );
        }
        catch ( ProgressException pe )
        {
            // A ProgressException is only logged. bResult then keeps whatever doWork set, or TRUE
            // if doWork never set it.
            theLogger.log( Level.SEVERE,
                           pe.getMessage(),
                           pe );
        }

        return ( pRun.bResult.booleanValue() );
    } // processUserInput()


    public String getRunnableLoaderTitle()
    {
        return ( DialogsLrb.get( "MODEL_PROPERTY_DIALOG_PERSISTING_TITLE" ) );
    }


    public String getRunnableLoaderMessage()
    {
        return ( DialogsLrb.get( "MODEL_PROPERTY_DIALOG_PERSISTING" ) );
    }


    protected void cancel()
    {
    }


    /**
     * Set in invoke; until then it is null.
     */
    protected JEWTDialog _dlg;
    /**
     * Shared with every panel context from getTraversableContext. It holds the DialogState under
     * KEY_DIALOG_STATE and the loaded Boolean under STATE_LOADED.
     */
    protected final Namespace _data =
        new Namespace();
    /**
     * Package-private so BaseDialogPanel reads and writes the same keys.
     */
    static final String KEY_DIALOG_STATE =
        "dialogBoxState";
    static final String STATE_LOADED =
        "dialogStateLoaded";
    private static final Logger theLogger =
        Logger.getLogger( BaseTraversableDialog.class.getName() );
} // BaseTraversableDialog
