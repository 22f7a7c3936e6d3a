/*
 * Base Swing panel for algorithm settings pages. Each page's settings live in a
 * CommonSettingDataObject that the parent AdvancedSettingsPanel keeps as aux metadata, keyed by
 * the model type's id. Subclasses implement processInput and record values through the set
 * helpers. These helpers also register each key under the concrete class name, so clearState
 * removes only that panel's entries. The model type must be set, through the two-argument
 * constructor or setModelType, before any state is read or written. Factory methods build
 * ServicePanel placeholders that show a loading, not-implemented, multiple-selection or
 * empty-selection message.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.controls.JMultiLineLabel;

public abstract class AbstractPropertiesPanel extends JPanel {
    //used for loading settings or models under construction
    protected static final String _LOADING = AlgSettingsLrb.get("LOADING_SETTINGS_STATUS");
    protected static final String _UNDER_CONSTRUCTION = "Not implemented yet";
    //used for handling multiple models selection
    protected static final String _MULTIPLE_SELECTION = BuildEditorLrb.get("MULTIPLE_SELECTION");
    //used for handling no model selected
    protected static final String _EMPTY_SELECTION = BuildEditorLrb.get("EMPTY_SELECTION");

    /**
     * Source of the shared state; getAuxMetadata and putAuxMetadata assert that it is non-null.
     */
    protected AdvancedSettingsPanel parentPanel;
    /**
     * Null after the one-argument constructor, so getPanelState and setState throw
     * NullPointerException until setModelType is called.
     */
    private ModelType modelType;

    public abstract void processInput();

    /**
     * Clears only the settings registered under this concrete class's name, plus the validation
     * error, in the shared state object.
     */
    protected void clearState() {

        getPanelState().clearContentSettings(this.getClass().getName());
        getPanelState().clearValidationError();
    }

    /**
     * Registering the key under the class name is what lets clearState find and remove this value
     * later.
     */
    protected void setObjectValue(String key, Object value) {

        getPanelState().setValue(key, value);
        getPanelState().addSetting(this.getClass().getName(), key);
    }


    /**
     * Stores an explicit null for the key and registers it the same way setObjectValue does.
     */
    protected void setNullObjectValue(String key) {

        getPanelState().setNullValue(key);
        getPanelState().addSetting(this.getClass().getName(), key);
    }

    /**
     * Records the error key and marks this class as one that has a validation error.
     */
    protected void setValidationErrorObjectValue(String key) {

        getPanelState().setValidationError(key);
        getPanelState().addValidationErrorSetting(this.getClass().getName());
    }

    /** Creates a new instance of AbstractPropertiesPanel */
    public AbstractPropertiesPanel(AdvancedSettingsPanel parentPanel, ModelType type) {

        this.modelType = type;
        this.parentPanel = parentPanel;
    }

    public AbstractPropertiesPanel(AdvancedSettingsPanel parentPanel) {

        this.parentPanel = parentPanel;
    }

    private Object getAuxMetadata(String key) {

        assert (parentPanel != null);
        return parentPanel.getAuxMetadata(key);
    }

    private void putAuxMetadata(String key, Object data) {

        assert (parentPanel != null);
        parentPanel.putAuxMetadata(key, data);
    }

    /**
     * Reads whatever the parent stores under the model type's id; the cast throws
     * ClassCastException if another kind of object is stored there.
     */
    protected CommonSettingDataObject getPanelState() {

        return (CommonSettingDataObject)getAuxMetadata(modelType.getId());
    }

    /**
     * Replaces the state object for the current model type's id, which later getPanelState calls
     * return.
     */
    protected void setState(CommonSettingDataObject state) {

        putAuxMetadata(modelType.getId(), state);
    }

    /*
     * Wrapper for NumberTextField.setNumber
     */
    protected void setNumber(JTextField jTextField, Number number) {
        ((NumberTextField)jTextField).setNumber(number);
    }

    /*
     * Wrapper for NumberTextField.setDataType
     */
    protected void setDataType(JTextField jTextField, Class dataType) {
        ((NumberTextField)jTextField).setDataType(dataType);
    }

    /*
     * Wrapper for NumberTextField.setSigned
     */
    protected void setSigned(JTextField jTextField,  boolean signed) {
        ((NumberTextField)jTextField).setSigned(signed);
    }

    /*
     * Wrapper for NumberTextField.setLocale
     */
    protected void setLocale(JTextField jTextField,  Locale locale) {
        ((NumberTextField)jTextField).setLocale(locale);
    }

    /*
     * Wrapper for NumberTextField.getNumber
     */
    protected Number getNumber(JTextField jTextField) {
        // Like the setters above, this throws ClassCastException unless the field really is a
        // NumberTextField.
        return ((NumberTextField)jTextField).getNumber();
    }

    protected void loadDescription(JMultiLineLabel jDescriptionLbl, JScrollPane jDescriptionPane) {

        jDescriptionLbl.setText(AlgSettingsLrb.get("ALGORITHM_SETTINGS_TITLE"));
        // Adding the label to the viewport makes it the scroll pane's view.
        jDescriptionPane.getViewport().add(jDescriptionLbl);
    }

    /**
     * Create the panel that has the message
     * "Not implemented yet" in it.
     *
     * @return the model under construction panel
     */
    protected AbstractPropertiesPanel createModelUnderConstructionPanel() {

        // The placeholder shares this panel's parent, so it reaches the same aux metadata.
        return new ServicePanel(this.parentPanel, _UNDER_CONSTRUCTION);
    }

    /**
     * Create the panel that has the multiple selection message in it.
     *
     * @return the model multiple selection panel
     */
    protected AbstractPropertiesPanel createMultipleSelection() {

        return new ServicePanel(this.parentPanel, _MULTIPLE_SELECTION);
    }

    /**
     * Create the panel that has the empty selection message in it.
     *
     * @return the empty selection panel
     */
    protected AbstractPropertiesPanel createEmptySelection() {

        return new ServicePanel(this.parentPanel, _EMPTY_SELECTION);
    }

    /**
     * Unlike the other factories, this one takes the parent as an argument instead of using this
     * panel's parent.
     */
    protected AbstractPropertiesPanel createLoadingStatusPanel(AdvancedSettingsPanel parentPanel) {
        return new ServicePanel(parentPanel, _LOADING);
    }

    public AdvancedSettingsPanel getParentPanel() {
        return parentPanel;
    }


    /**
     * Inner, non-static placeholder panel. It uses the one-argument super constructor, so its own
     * modelType is null.
     */
    class ServicePanel extends AbstractPropertiesPanel {

        JLabel jLblText = new JLabel();

        ServicePanel(AdvancedSettingsPanel parent, String text) {

            super(parent);
            jLblText.setHorizontalAlignment(SwingConstants.CENTER);
            jLblText.setText(text);

            setLayout(new BorderLayout());
            add(jLblText, BorderLayout.CENTER);
        }
        /**
         * A message-only panel has no input to store.
         */
        public void processInput() {
            return;
        }
        public boolean isMultipleSelectionPanel() {

            // Recognises the multiple-selection placeholder by comparing the label text with the
            // localized message.
            return jLblText.getText().equals(_MULTIPLE_SELECTION);
        }

        protected final CommonSettingDataObject getState() {
            // Reads the state through the enclosing panel's modelType, because this panel's own
            // modelType is null.
            return (CommonSettingDataObject)AbstractPropertiesPanel.this.getAuxMetadata(AbstractPropertiesPanel.this.modelType.getId());
        }
    }

    /**
     * Method to set the new model Type
     *
     * @param modelType
     */
    public void setModelType(ModelType modelType) {
        // Later state reads and writes use the new id, so state stored under the old id is no
        // longer reached from this panel.
        this.modelType = modelType;
    }

    public ModelType getModelType() {
        return modelType;
    }
}
