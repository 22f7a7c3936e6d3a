/*
 * Keeps one shared Namespace that holds the dialog state under KEY_DIALOG_STATE and a loaded flag
 * under STATE_LOADED, and hands it to panels wrapped in a TraversableContext. processUserInput
 * first asks the state to confirm, then runs a non-cancelable progress task. The task clears the
 * state, lets the panel read its input and stops early if nothing changed; otherwise it validates,
 * lets the panel work out ignored settings, and finishes the state. The result is false only when
 * confirmation is declined or validation fails.
 */
package oracle.dmt.dataminer.workflow.dialog;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Base class for workflow node property dialogs. 
 * 
 * A properties dialog is responsible to deliver a properly filled and 
 * properly sharable (that's why Namespace) state object to be edited
 * by properties dialog panels.
 * 
 */
public abstract class AbstractPropertiesDialog {
    private final static Logger theLogger = Logger.getLogger(AbstractPropertiesDialog.class.getName());

    /**
     * Shared dialog data holding the dialog state and its loaded flag;
     * handed to the panels through the traversable context.
     */
    protected final Namespace _data = new Namespace();

    public static final String KEY_DIALOG_STATE="dialogBoxState";
    public static final String STATE_LOADED="dialogStateLoaded";
    
    public AbstractPropertiesDialog() {
        // The panel's isLoaded unboxes this entry, so it has to hold a Boolean before any panel
        // reads it.
        _data.put(STATE_LOADED, false);
    }
    
    protected TraversableContext getTraversableContext() {
        // Every call wraps the same Namespace, so all panels built from these contexts see one
        // state object and one loaded flag.
        return new TraversableContext(_data, 1);
    }

    public AbstractPropertiesDialogState getState() {
        return (AbstractPropertiesDialogState) _data.get(KEY_DIALOG_STATE);
    }
    
    public Object getUserObject() {
        return getState().getUserObject();
    }
    
    protected boolean processUserInput(final AbstractPropertiesDialogPanel panel) {
        // Declining confirmation returns false before any input is read or stored.
        if (false == getState().confirm(UITools.getParentDialog(panel))) {
            return false;
        }

        class Loader extends ProgressRunnable  {
            /**
             * Read by the caller after start; it stays TRUE unless validation fails.
             */
            public Boolean bResult = Boolean.TRUE;
            
            public Loader() {
                super();
            }
            
            @Override
            protected Object doWork() throws Exception {
                try {
                    // The order clear, processInput, isModified, validate, getIgnoredSettingsList,
                    // finish matters: finish is reached only for input that changed and passed
                    // validation.
                    AbstractPropertiesDialogState state = AbstractPropertiesDialog.this.getState();
                    state.clear();
                    
                    // get new user input
                    panel.processInput();
    
                    // don't go any further if user didn't change anything
                    if(!state.isModified()) {
                        // Unchanged input counts as success and skips both validation and
                        // persistence.
                        return bResult; 
                    }
                    
                    // check new user input
                    state.validate();
                    
                    // calculate ignored settings
                    panel.getIgnoredSettingsList();
                    
                    // persist new state
                    state.finish();
                    
                } catch (ValidationException e) {
                    // A validation failure shows its message and title and makes the method return
                    // false.
                    bResult = Boolean.FALSE;
                    MessageDialog.error(UITools.getParentDialog(panel), e.getLocalizedMessage(),
                        e.getDialogTitle(), null);
                }catch (Exception e) {
                    // Any other failure is shown in an exception dialog but still yields TRUE, so
                    // the caller treats it as success.
                    bResult = Boolean.TRUE;
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                        WorkflowDialogLrb.get("SYSTEM_FAILURE"), WorkflowDialogLrb.get("SYSTEM_FAILURE"), null);
                }
                
                return bResult;
                
            }   
        }
        
        Loader loader = new Loader();
        loader.setCancelable(false);
        loader.setTitle(getRunnableLoaderTitle());
        loader.setMessage(getRunnableLoaderMessage());
                
        try {
            loader.start(true);
        } catch (ProgressException e) {
            // A ProgressException is only logged; the method then returns whatever bResult holds,
            // TRUE by default.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        return loader.bResult;
    }

    /**
     * Subclasses may override these two methods to change the progress title and message; the
     * defaults use the model-properties persisting texts.
     */
    public String getRunnableLoaderTitle() {
        return DialogsLrb.get("MODEL_PROPERTY_DIALOG_PERSISTING_TITLE");
    }
    public String getRunnableLoaderMessage() {
        return DialogsLrb.get("MODEL_PROPERTY_DIALOG_PERSISTING");
    }
}
