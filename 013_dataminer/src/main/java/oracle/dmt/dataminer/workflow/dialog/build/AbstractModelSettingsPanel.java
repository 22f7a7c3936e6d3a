/*
 * Shows one child panel at a time for a model's settings inside a BorderLayout: either a
 * placeholder ServicePanel (loading, multiple selection, empty selection, not implemented) or a
 * settings panel wrapped in a scroll pane. loadModel looks up the CommonSettingDataObject kept in
 * the parent panel's metadata under the model type id. When none exists, it creates one, stores it
 * and starts LoadUI to load it while the loading placeholder is shown. Validation, apply and
 * processInput act only while real content is shown, and validation failures count only once the
 * state is loaded.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.AlgSettingsLrb;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.CommonSettingDataObject;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Abstract container for all supervised models like build nodes.
 *
 */
public abstract class AbstractModelSettingsPanel
    extends AbstractPropertiesPanel
{

  private static final Logger LOGGER =
    Logger.getLogger(AbstractModelSettingsPanel.class.getName());

  private AbstractPropertiesPanel contentPanel;
  private JScrollPane scrollPane;

  public AbstractModelSettingsPanel(AdvancedSettingsPanel parentPanel) {
    super(parentPanel);
    this.setLayout(new BorderLayout());
  }

  public abstract void initializeFromState(CommonSettingDataObject client);

  protected abstract void addClientPanel();

  public String getTitle() {
    return BuildEditorLrb.get("VALIDATION_ERROR_TITLE");
  }

  /**
   * Check that the fields in the model settings panel have valid values.
   *
   * @return true if the panel is valid, otherwise false.
   */
  public boolean isValidState() {
    boolean result = true;
    Exception exValidation = null;
    // With a placeholder or no content showing, nothing is checked and the panel counts as valid.
    if (isContentAvailable()) {
      try {
        getPanelState().validate();
      } catch (Exception e) {
        // An exception from validate is dropped while the state is still loading, so an unfinished
        // load never blocks the dialog.
        if (getPanelState().isLoaded()) {
          result = false;
          exValidation = e;
        }
      }
      if(exValidation != null){
        // Only a ValidationException shows a message; any other exception still makes the result
        // false, but silently.
        if (exValidation instanceof ValidationException) {
          MessageDialog.error(Ide.getMainWindow(), exValidation.getMessage(), 
                              getTitle(), null);
        }
      }
    }
    return result;
  }

  public boolean apply() {
    // Starts as true whenever real content is shown, so a state that has not finished loading
    // reports true without anything being applied.
    boolean modified = isContentAvailable();

    if (modified) {
        if (getPanelState().isLoaded()) {
            try {
                modified = getPanelState().isModified();
                if (modified) {                    
                    getPanelState().finish();
                    getPanelState().apply();
                }
            } catch (ValidationException e) {
                // A failing finish or apply is only logged, and the method still returns true
                // because isModified had already returned true.
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    return modified;
  }

  protected void showLoadingStatus() {
    replaceContent(createLoadingStatusPanel(parentPanel));
  }

  public void processInput() {
    if (isContentAvailable()) {
      // Settings recorded under the content panel's class name, and the validation error, are
      // cleared first so processInput records only the current values.
      contentPanel.clearState();
      contentPanel.processInput();
    }
  }

  protected boolean isContentAvailable() {
      return (contentPanel != null) && (!(contentPanel instanceof ServicePanel));
  }

  public AbstractPropertiesPanel getContentPanel() {
      return contentPanel;
  }

  protected void replaceContent(AbstractPropertiesPanel contentPanel) {
    // In multiple selection, once the multiple selection placeholder is showing, every later
    // replacement is skipped, including loading or loaded panels.
    if (parentPanel.isMultipleSelection()) {
      if (this.contentPanel instanceof ServicePanel) {
        if (((ServicePanel)this.contentPanel).isMultipleSelectionPanel()) {
          // we already have multiple selection panel
          return;
        }
      }
    }

    // The component removed must be the one that was added: a ServicePanel is added directly,
    // while any other panel sits inside scrollPane.
    if (this.contentPanel != null) {
      if (this.contentPanel instanceof ServicePanel) {
        // service panel replaces something different then loaded panel
        remove(this.contentPanel);
      } else {
        // loaded panel replaces service panel or other loaded panel
        remove(scrollPane);
      }
    }

    this.contentPanel = contentPanel;

    if (this.contentPanel instanceof ServicePanel) {
      add(this.contentPanel, BorderLayout.CENTER);
    } else {
      // loaded UI needs JScrollPane wrapper
      scrollPane = new JScrollPane(this.contentPanel);
      // Each scroll arrow step moves 10 pixels.
      scrollPane.getVerticalScrollBar().setUnitIncrement(10);
      add(scrollPane, BorderLayout.CENTER);
    }

    // The layout is validated later on the event queue, after the add has finished.
    SwingUtilities.invokeLater(() -> {
      validate();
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

  public void loadModel(Context context, ModelType modelType, 
      BuildNodeType dynamicBnType, AbstractDataNode workflowNode) {
    // This must come before getPanelState, because the state is looked up by this model type's id.
    setModelType(modelType);
    CommonSettingDataObject state = getPanelState();
    if (state == null) {
      // state is missing so we create new one and load it in the background
      CommonSettingDataObject newState =
        new CommonSettingDataObject(context, parentPanel, getModelType(),
                                    dynamicBnType, workflowNode,
          Locale.getDefault());
      newState.setApplyFilter(true);
      // The new state is stored before addClientPanel and the worker run, so both find it through
      // getPanelState.
      setState(newState);
      addClientPanel();
      new LoadUI(AlgSettingsLrb.
        get("MODEL_SETTINGS_VIEWER_FAILURE_TITLE"),
                 AlgSettingsLrb.
                 get("MODEL_SETTINGS_VIEWER_FAILURE_MESG")).execute();
    } else {
      if (state.isLoaded()) {
        // model and gui are loaded
        state.setApplyFilter(true);
        addClientPanel();
        initializeFromState(state);
      } else {
        // model is still loading
        addClientPanel();
        // The state exists but is not yet loaded, so no new worker starts; only the loading
        // placeholder is shown.
        showLoadingStatus();
      }
    }
  }

  /**
   * Loads the panel's state through ODMrSwingWorker, with this panel passed to the superclass
   * constructor, and reports a failure in a dialog using the title and message given at
   * construction.
   */
  protected class LoadUI
    extends ODMrSwingWorker<CommonSettingDataObject, Void> {

    private String errorLoadingTitle;
    private String errorLoadingMsg;

    public LoadUI(String errorLoadingTitle, String errorLoadingMsg) {
      super(AbstractModelSettingsPanel.this);
      this.errorLoadingTitle = errorLoadingTitle;
      this.errorLoadingMsg = errorLoadingMsg;
    }

    @Override
    protected CommonSettingDataObject doInBackground() throws Exception {
      CommonSettingDataObject state = getPanelState();
      // The loading placeholder is posted to the event queue instead of being built directly in
      // this method.
      SwingUtilities.invokeLater(() -> showLoadingStatus());
      state.load();
      // The loaded flag is set only after load returns, so a load that throws leaves the state
      // unloaded and isValidState and apply keep skipping it.
      state.setLoaded(true);
      return state;
    }

    @Override
    protected void onSuccess(CommonSettingDataObject modelSettings)
      throws Exception {
      // Initializes clients through getPanelState, which returns the same stored object that
      // doInBackground loaded.
      getPanelState().initializeClients();
    }

    @Override
    public void onFailure(Throwable e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                          errorLoadingTitle,
                                          errorLoadingMsg, null);
    }
  }
}
