package oracle.dmt.dataminer.workflow.dialog;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Base class for panels of workflow node property dialogs. 
 *
 */
public abstract class AbstractPropertiesDialogPanel extends javax.swing.JPanel {
    private JDialog    _parentDlg;
    private TraversableContext _trvContext;

    /**
     * Processes the user input; the panel may call AbstractPropertiesDialogState.setXXX
     */
    public abstract void processInput();
    /**
     * Set the "ignored nodes list" on the state object
     */
    public void getIgnoredSettingsList() {
        // Empty by default; subclasses may override.
    }
    /**
     * Constructor.
     * 
     * Note that if context is NULL, nothing can be loaded or checked...
     * 
     * @param trvContext
     */
    public AbstractPropertiesDialogPanel(TraversableContext trvContext) {
        super();
        
        this._trvContext = trvContext;
    }

    protected TraversableContext getTraversableContext() {
        return this._trvContext;
    }
    
    protected AbstractPropertiesDialogState getDialogState() {
        if (this._trvContext == null) {
            return null;
        }
        
        // Holds null until the dialog stores the state under KEY_DIALOG_STATE.
        return (AbstractPropertiesDialogState) this._trvContext.get(AbstractPropertiesDialog.KEY_DIALOG_STATE);
    }
    
    protected final void setLoaded(boolean bLoaded) {
        if (this._trvContext == null) {
            return;
        }
        
        // Written into the shared context, so every panel of the dialog sees the same loaded flag.
        this._trvContext.put(AbstractPropertiesDialog.STATE_LOADED, bLoaded);
    }
    
    public boolean isLoaded() {
        if (this._trvContext == null) {
            return false;
        }
        
        // Unboxing throws NullPointerException if STATE_LOADED was never put into this context;
        // AbstractPropertiesDialog puts false at construction.
        return (Boolean)this._trvContext.get(AbstractPropertiesDialog.STATE_LOADED);
    }

    /**
     * Called after the dialog state has been loaded to initialize the panel from it.
     * @param state
     */
    public void initializeFromState(AbstractPropertiesDialogState state) {
        
    }
    
    /**
     * Callback method called by the framework.
     */
    public void tabSelected() {
    }

    /**
     * Tells whether the panel holds new input; false by default.
     */
    public boolean isNewDataInput(boolean checkNode) throws ValidationException {
        // Panels that do not override this never report new input.
        return false;
    }
    
    /**
     * Increase the use-ability of NumberFormatTextFields by wrapping generic get/sets
     * if necessary for UI flow control.  Modify these methods if necessary to extend
     * the behavior of the text fields.
     */
    
    protected void setNumber(JTextField field, Number number) {
        ((NumberTextField)field).setNumber(number);
    }

    protected void setDataType(JTextField field, Class dataType) {
        ((NumberTextField)field).setDataType(dataType);        
    }
    
    protected void setSigned(JTextField field, boolean signed) {
        ((NumberTextField)field).setSigned(signed);
    }
    
    protected void setLocale(JTextField field, Locale locale) {
        ((NumberTextField)field).setLocale(locale);
    }
    
    protected Number getNumber(JTextField field) {
        return ((NumberTextField)field).getNumber();
    }    


    /**
     * Provides a panel that can be used as a temporary content panel while data is being loaded.
     * @return
     */
    protected LoadingStatusPanel createLoadingStatusPanel() {
        return new LoadingStatusPanel();
    }

    /**
     * Store the parent dialog locally.
     * @param dlg
     */
    public void setParentDlg(JDialog dlg) {
        _parentDlg = dlg;
    }
    /**
     * Return the locally stored version of the parent dialog.
     * @return
     */
    public JDialog getParentDlg() {
        return _parentDlg;
    }

    /**
     * Shows the algorithm settings title from the resource bundle in the label
     * and places the label in the viewport of the scroll pane.
     * @param label
     * @param scrollPane
     */
    protected void loadDescription(JMultiLineLabel label, JScrollPane scrollPane) {
        label.setText(DialogsLrb.get("ALGORITHM_SETTINGS_TITLE"));
        // Adds the label to the scroll pane's viewport.
        scrollPane.getViewport().add(label);
    }

    /**
     * Convenience class that defines a panel to be used as a temporary content panel 
     * while the dialog is loading.
     */
    protected static class LoadingStatusPanel extends JPanel{
        JLabel jLblLoading = new JLabel();
        /**
         * Constructor.
         */
        private LoadingStatusPanel() {
            super();
            // Replaces the label from the field initializer before it is configured and added.
            jLblLoading = new JLabel();
            jLblLoading.setHorizontalAlignment(SwingConstants.CENTER );
            jLblLoading.setText(DialogsLrb.get("LOADING_STATUS"));
            setLayout(new BorderLayout());
            this.add(jLblLoading, BorderLayout.CENTER);
        }
    }
    /**
     * An inner class that provides functionality to delay rendering until 
     * data loading has completed.
     */
    protected class LoadUI extends SwingWorker {
        Exception _ex=null;
        boolean _success=false;
        private String _errorLoadingTitle;
        private String _errorLoadingMsg;
        /**
         * Constructor.
         * Setup the appropriate messaging so that any exception that occurs
         * during the asynchronous load will have customized messaging.
         * @param errorLoadingTitle
         * @param errorLoadingMsg
         */
        public LoadUI(String errorLoadingTitle,String errorLoadingMsg) {
            _errorLoadingTitle = errorLoadingTitle;
            _errorLoadingMsg=errorLoadingMsg;
        }
        /**
         * Performs the asynchronous data load.
         * @return the dialog state for the load panel.
         */
        @Override
        protected Object doInBackground() throws Exception {
            // Runs on the worker thread; load failures are caught and stored rather than thrown,
            // so done() can report them.
            AbstractPropertiesDialogState state=getDialogState();
            try {
                state.load();
                _success=true;
            }catch (Exception e) {
                _ex=e;
                _success=false;
            }
            // The state is returned even when the load failed; _success and _ex record the
            // outcome.
            return state;
        }
        /**
         * Initializes the load panel with the state that was updated by this asynchronous load.
         * Marks the AbstractPropertiesDialogPanel as loaded if the load was successful.
         * Otherwise an ExceptionDialog or MessageDialog is shown.
         */
        @Override
        protected void done() {
            // done() runs on the Swing event dispatch thread, so the panel is initialized from the
            // state there.
            super.done();
            try {
                if (_success && _ex == null) {
                    initializeFromState(getDialogState());
                    // Set only after initializeFromState returns; if it throws, the panel stays
                    // unloaded and the dialog below is shown.
                    setLoaded(true);
                } else if (_ex != null) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),_ex,_errorLoadingTitle,_errorLoadingMsg,null);
                } else {
                    MessageDialog.error(Ide.getMainWindow(), _errorLoadingMsg, _errorLoadingTitle, null);                        
                }
            }catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e ,_errorLoadingTitle, _errorLoadingMsg, null);            
            }
        }
    }
}
