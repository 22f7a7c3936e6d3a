/*
 * Hosts one content panel for algorithm settings and switches it between service panels (loading,
 * under construction, multiple or empty selection) and the real settings panel. On the first
 * loadAlgorithm call it creates a CommonSettingDataObject and starts a LoadUI SwingWorker. The
 * worker shows the loading status on the event thread, loads the state in the background, marks it
 * loaded, and then calls initializeClients or reports the error. Later calls reuse the stored
 * state. Validation, apply and input propagation act only when real content is shown.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.BorderLayout;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public abstract class AbstractAlgorithmSettingsPanel extends AbstractPropertiesPanel {
    private static final Logger theLogger = Logger.getLogger(AbstractAlgorithmSettingsPanel.class.getName());

    /**
     * The current child. ServicePanel instances are added directly, and any other panel is wrapped
     * in scrollPane.
     */
    private AbstractPropertiesPanel contentPanel;
    /**
     * Scroll wrapper of the current non-service content, kept so that replaceContent can remove
     * exactly what it added.
     */
    private JScrollPane scrollPane = null;


    public AbstractAlgorithmSettingsPanel(AdvancedSettingsPanel parentPanel) {
        super(parentPanel);
        setLayout(new BorderLayout());
    }

    /**
     * Called by loadAlgorithm only when an existing state is already loaded.
     */
    public abstract void initializeFromState(final CommonSettingDataObject state);

    /**
     * Called in every branch of loadAlgorithm, before loading starts or the state is applied.
     */
    protected abstract void addClientPanel();
    
    /**
     * Used as the title of the validation error dialog in isValidState.
     */
    public String getTitle() {
        return (AlgSettingsLrb.get("ALGORITHM_SETTINGS_ERROR_TITLE"));
    }

    /**
     * Load an algorithm.
     * @param modelType a model type.
     * @param buildType a build type used to build the model.
     * @param buildNode a build node.
     */
    public void loadAlgorithm(final Context ideContext, final ModelType modelType, final BuildNodeType buildType,
                              final AbstractDataNode buildNode) {
        // Must come first, because getModelType() is read when the new state is built.
        setModelType(modelType);
        final CommonSettingDataObject panelState = getPanelState();
        // No stored state means a first load: create the state, add the client panel, then load
        // asynchronously.
        if (panelState == null) {
            setState(new CommonSettingDataObject(ideContext, parentPanel, getModelType(), buildType, buildNode,
                                                 Locale.getDefault()));
            addClientPanel();
            // execute returns at once, and loading continues on a worker thread.
            new LoadUI(AlgSettingsLrb.get("MODEL_SETTINGS_VIEWER_FAILURE_TITLE"),
                       AlgSettingsLrb.get("MODEL_SETTINGS_VIEWER_FAILURE_MESG")).execute();
        } else {
            if (panelState.isLoaded()) {
                addClientPanel();
                initializeFromState(panelState);
            } else {
                addClientPanel();
                showLoadingStatus();
            }
        }
    }


    /**
     * Validates the state.
     * @return true if the state is valid.
     */
    public boolean isValidState() {
        // Starts true, so missing content or a failure on an unloaded state both count as valid.
        boolean success = true;
        Exception ex = null;
        if (isContentAvailable()) {
            try {
                getPanelState().validate();
            } catch (Exception panelEx) {
                if (getPanelState().isLoaded()) {
                    success = false;
                    ex = panelEx;
                }
            }
            // Only a ValidationException is shown to the user; other failures on a loaded state
            // just return false.
            if (ex != null && ex instanceof ValidationException) {
                MessageDialog.error(Ide.getMainWindow(), ex.getMessage(), getTitle(), null);
            }
        }
        return success;
    }
    public boolean apply() {
        // With no real content the result is false and nothing is applied. With content whose
        // state is not loaded, the result is true without finish or apply being called.
        boolean isModified = isContentAvailable();
        if (isModified && getPanelState().isLoaded()) {
            try {
                isModified = getPanelState().isModified();
                if (isModified) {
                    // finish runs before apply on each modified state.
                    getPanelState().finish();
                    getPanelState().apply();
                }

            } catch (ValidationException exp) {
                // Logged only; the method still returns true, because isModified was already read.
                theLogger.log(Level.SEVERE, exp.getMessage(), exp);
            }
        }

        return isModified;
    }

    private void showLoadingStatus() {
        replaceContent(createLoadingStatusPanel(parentPanel));
    }


    /**
     * Propagates user input.
     */
    public void processInput() {
        if (isContentAvailable()) {
            // The content's state is cleared before it reprocesses the input.
            contentPanel.clearState();
            contentPanel.processInput();
        }
    }


    /**
     * Detects whether the content panel is available.
     * @return true if the dialog has a content panel other than a service one.
     */
    protected boolean isContentAvailable() {
        return contentPanel != null && !(contentPanel instanceof ServicePanel);
    }


    public AbstractPropertiesPanel getContentPanel() {
        return contentPanel;
    }

    /**
     * Replaces the current contents with the given panel.
     * @param panel a panel.
     */
    protected void replaceContent(final AbstractPropertiesPanel panel) {
        // While a multiple-selection service panel is shown under multiple selection, any
        // replacement is ignored and that panel stays.
        if (parentPanel.isMultipleSelection() && contentPanel instanceof ServicePanel &&
            ((ServicePanel)contentPanel).isMultipleSelectionPanel()) {
            return;
        }
        // Removes the component that was actually added: the service panel itself or the scroll
        // pane wrapping other content.
        if (contentPanel != null) {
            if (contentPanel instanceof ServicePanel) {
                this.remove(contentPanel);
            } else {
                this.remove(scrollPane);
            }
        }
        contentPanel = panel;
        if (contentPanel instanceof ServicePanel) {
            this.add(contentPanel, BorderLayout.CENTER);
        } else {
            scrollPane = new JScrollPane(contentPanel);
            // Scrolls 10 pixels per wheel or arrow step.
            scrollPane.getVerticalScrollBar().setUnitIncrement(10);
            this.add(scrollPane, BorderLayout.CENTER);
        }
        // Relayout is deferred to the event thread after the add and remove.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    validate();
                }
            });
    }


    public void loadUnderConstruction() {
        replaceContent(createModelUnderConstructionPanel());
    }

    public void loadMultipleSelection() {
        replaceContent(createMultipleSelection());
    }

    public void loadEmptySelection() {
        replaceContent(createEmptySelection());
    }


    protected class LoadUI extends SwingWorker<Object, Object> {
        /**
         * Written in doInBackground on the worker thread and read in done on the event thread.
         */
        Exception ex = null;
        boolean success = false;

        private String errorLoadingTitle;
        private String errorLoadingMsg;

        public LoadUI(String errorLoadingTitle, String errorLoadingMsg) {
            super();
            this.errorLoadingTitle = errorLoadingTitle;
            this.errorLoadingMsg = errorLoadingMsg;
        }

        protected Object doInBackground() throws Exception {
            CommonSettingDataObject s = AbstractAlgorithmSettingsPanel.this.getPanelState();
            try {
                // doInBackground runs off the event thread, so the swap to the loading panel is
                // posted to it.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            showLoadingStatus();
                        }
                    });
                s.load();
                s.setLoaded(true);
                success = true;
            } catch (Exception e) {
                ex = e;
                success = false;
            }
            // The returned value is not read by done.
            return s;
        }

        protected void done() {
            // Success initializes the clients. A caught exception is shown with the error title
            // and message, and any other outcome shows a plain error dialog.
            if (success && ex == null) {
                AbstractAlgorithmSettingsPanel.this.getPanelState().initializeClients();
            } else if (ex != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, errorLoadingTitle,
                                                    errorLoadingMsg, null);
            } else {
                MessageDialog.error(Ide.getMainWindow(), errorLoadingMsg, errorLoadingTitle, null);
            }
        }
    } // LoadUI

}
