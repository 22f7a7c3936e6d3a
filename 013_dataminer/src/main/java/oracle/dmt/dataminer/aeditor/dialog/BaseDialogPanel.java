/*
 * Provides the base for panels shown in a traversable dialog, whose shared state lives in the
 * TraversableContext given to the constructor. A subclass starts LoadUI, which runs
 * DialogState.load off the event thread and then either calls the overridable initializeFromState
 * and marks the context loaded, or shows an error dialog. getDialogState, setLoaded and isLoaded
 * read and write the context under keys defined by BaseTraversableDialog, so a panel and its
 * dialog see the same DialogState and loaded flag. processInput is what BaseTraversableDialog
 * calls when the user tries to close the dialog.
 */
package oracle.dmt.dataminer.aeditor.dialog;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import oracle.dmt.dataminer.ValidationException;
import oracle.ide.Ide;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public abstract class BaseDialogPanel extends JPanel
{
    public abstract void processInput();
    public void getIgnoredSettingsList() {}

    /**
     * Because it is an inner class, it calls the enclosing panel's getDialogState and
     * initializeFromState, so subclass overrides take effect. The two strings are the title and
     * message shown if loading fails.
     */
    protected class LoadUI extends SwingWorker
    {
        public LoadUI( String errorLoadingTitle, String errorLoadingMsg )
        {
            _errorLoadingTitle =
                errorLoadingTitle;
            _errorLoadingMsg =
                errorLoadingMsg;
        }

        /**
         * Runs on the worker thread. Any exception from load, including the NullPointerException a
         * missing state would cause, is kept in _ex rather than thrown, so done can report it on
         * the event thread. The returned state is not read back: done fetches it from the context
         * again.
         */
        protected Object doInBackground()
        throws Exception
        {
            DialogState dialogState =
                getDialogState();
            try
            {
                dialogState.load();
                _success =
                    true;
            }
            catch ( Exception ex )
            {
                _ex =
                    ex;
                _success =
                    false;
            }

            return ( dialogState );
        } // doInBackground()


        /**
         * Runs on the event dispatch thread after doInBackground. On success it fills the panel
         * from the state and sets the loaded flag. A recorded exception is shown with its details;
         * otherwise only the message is shown. An exception thrown by initializeFromState itself
         * is caught and shown the same way.
         */
        protected void done()
        {
            super.done();
            try
            {
                if ( _success &&
                     _ex == null )
                {
                    initializeFromState( getDialogState() );

                    setLoaded( true );
                }
                else
                if ( _ex != null )
                {
                    ExceptionDialog.showExceptionDialog( Ide.getMainWindow(),
                                                         _ex,
                                                         _errorLoadingTitle,
                                                         _errorLoadingMsg,
                                                         null );
                } /* if ( _ex != null )
                     */
                else
                {
                    MessageDialog.error( Ide.getMainWindow(),
                                         _errorLoadingMsg,
                                         _errorLoadingTitle,
                                         null );
                }
            }
            catch ( Exception ex )
            {
                ExceptionDialog.showExceptionDialog( Ide.getMainWindow(),
                                                     ex,
                                                     _errorLoadingTitle,
                                                     _errorLoadingMsg,
                                                     null );
            }
        } // done()

        /**
         * Set only in doInBackground and read in done; _success is true only when load returned
         * normally.
         */
        Exception _ex =
            null;
        boolean _success =
            false;

        private String _errorLoadingTitle;
        private String _errorLoadingMsg;
    } // LoadUI

    /**
     * Placeholder with one centered label holding the localized loading text, shown while LoadUI
     * runs. The constructor is private, so it is built through createLoadingStatusPanel.
     */
    protected class LoadingStatusPanel extends JPanel
    {
        private LoadingStatusPanel()
        {
            JLabel lbl =
                new JLabel();
            lbl.setHorizontalAlignment( SwingConstants.CENTER );
            ResourceUtils.resLabel( lbl,
                                    null,
                                    DialogsLrb.get( "LOADING_STATUS" ) );
            BorderLayout borderLayout1 = new BorderLayout();
            setLayout( borderLayout1 );
            add( lbl, BorderLayout.CENTER );
        }
    }

    /**
     * The context may be null; the accessors below then return null or false, or do nothing,
     * instead of failing.
     */
    public BaseDialogPanel( TraversableContext tc )
    {
        _trvContext =
            tc;
    } // Contructor

    /**
     * Does nothing by default. LoadUI.done calls it on the event thread once the state has loaded,
     * so subclasses copy the state into their widgets here.
     */
    public void initializeFromState( DialogState state )
    {
    }


    public void tabSelected()
    {
    }

    /**
     * Returns false by default, whatever reset is.
     */
    protected boolean isNewDataInput( boolean reset )
        throws ValidationException
    {
        return false;
    }


    protected LoadingStatusPanel createLoadingStatusPanel()
    {
        return ( new LoadingStatusPanel() );
    } // createLoadingStatusPanel()


    protected TraversableContext getTraversableContext()
    {
        return ( _trvContext );
    }


    /**
     * Returns the DialogState that the owning BaseTraversableDialog stored under KEY_DIALOG_STATE,
     * or null when there is no context.
     */
    protected DialogState getDialogState()
    {
        if ( _trvContext == null )
        {
            return null;
        }
        else
        {
            return ( (DialogState)_trvContext.get( BaseTraversableDialog.KEY_DIALOG_STATE ) );
        }
    } // getDialogState()


    /**
     * Stores b, boxed to Boolean, under STATE_LOADED, where isLoaded reads it back.
     */
    protected final void setLoaded( boolean b )
    {
        if ( _trvContext == null )
        {
            return;
        }
        _trvContext.put( BaseTraversableDialog.STATE_LOADED,
                         b );
    } // setLoaded()


    public boolean isLoaded()
    {
        if ( _trvContext == null )
        {
            return false;
        }

        // Assumes the key already holds a Boolean. BaseTraversableDialog's constructor seeds it
        // with false, so a context built on that dialog's namespace reads false until
        // setLoaded(true).
        return ( ( (Boolean)_trvContext.get( BaseTraversableDialog.STATE_LOADED ) )
               .booleanValue() );
    } // isLoaded()


    public void setParentDlg( JDialog parentDlg )
    {
        _parentDlg =
            parentDlg;
    } // setParentDlg()


    public JDialog getParentDlg()
    {
        return ( _parentDlg );
    } // getParentDlg()


    private JDialog _parentDlg;
    private TraversableContext _trvContext;
} // BaseDialogPanel
