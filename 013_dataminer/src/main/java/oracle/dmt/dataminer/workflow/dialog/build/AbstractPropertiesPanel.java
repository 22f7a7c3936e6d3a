package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.AlgSettingsLrb;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.CommonSettingDataObject;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.controls.JMultiLineLabel;

/**
 * Abstract class for all client related panels.
 *
 */

public abstract class AbstractPropertiesPanel extends JPanel {

  // model type which owns the panel
  private ModelType modelType;
  
  /**
   * The status texts are shared by every ServicePanel. _MULTIPLE_SELECTION also serves as the
   * marker checked by isMultipleSelectionPanel.
   */
  protected static final String _LOADING = AlgSettingsLrb.get("LOADING_SETTINGS_STATUS");
  protected static final String _UNDER_CONSTRUCTION = "Not implemented yet";
  protected static final String _MULTIPLE_SELECTION = BuildEditorLrb.get("MULTIPLE_SELECTION");
  protected static final String _EMPTY_SELECTION = BuildEditorLrb.get("EMPTY_SELECTION");


  protected AdvancedSettingsPanel parentPanel;

  /**
   * The model type selects which state object in the parent's aux metadata this panel reads and
   * writes.
   */
  public AbstractPropertiesPanel(AdvancedSettingsPanel parentPanel, ModelType modelType) {
      this.modelType = modelType;
      this.parentPanel = parentPanel;
  }

  public AbstractPropertiesPanel(AdvancedSettingsPanel parentPanel) {
      // This leaves modelType null, so getPanelState and setState throw NullPointerException until
      // setModelType is called.
      this.parentPanel = parentPanel;
  }

  /**
   * Actions to execute when "Apply" button is pressed.
   * 
   */
  public abstract void processInput();

  /**
   * Settings are recorded under the concrete class name, so this drops exactly the entries that
   * this class's setObjectValue and setNullObjectValue added.
   */
  protected void clearState() {
    getPanelState().clearContentSettings(this.getClass().getName());
    getPanelState().clearValidationError();
  }

  //we need to call addSetting method in Client
  protected void setObjectValue(String settingsId, Object value) {
      getPanelState().setValue(settingsId, value);
      getPanelState().addSetting(this.getClass().getName(), settingsId);
  }
  
  protected void setNullObjectValue(String settingsId)
  {
      getPanelState().setNullValue(settingsId);
      getPanelState().addSetting(this.getClass().getName(), settingsId);
  }
  
  /**
   * Only the class name is recorded for the validation error, not the settingsId.
   */
  protected void setValidationErrorObjectValue(String settingsId)
  {
      getPanelState().setValidationError(settingsId);
      getPanelState().addValidationErrorSetting(this.getClass().getName());
  }

  // aux methods ////////////////////////////////////////////////////////////////

  private Object getAuxMetadata(String mdType) {
    // The assert only runs with assertions enabled; otherwise a null parent fails with
    // NullPointerException on the next line.
    assert (parentPanel != null);
    return parentPanel.getAuxMetadata(mdType);
  }

  private void putAuxMetadata(String mdType, Object mdValue) {
    assert (parentPanel != null);
    parentPanel.putAuxMetadata(mdType, mdValue);
  }

  /**
   * The state lives in the parent panel under the model type id. Every panel with the same model
   * type therefore shares one state object, and that state outlives any replaced content panel.
   */
  protected CommonSettingDataObject getPanelState() {
    return (CommonSettingDataObject) getAuxMetadata(modelType.getId());
  }

  protected void setState(CommonSettingDataObject stateObject) {
    putAuxMetadata(modelType.getId(), stateObject);
  }
  // aux methods ////////////////////////////////////////////////////////////////


  // NumberField methods

  /**
   * Sets the content for this field to the specified value.The
   * previous content of this field is ignored.
   * 
   * 
   * @param field A NumberField object
   */
  protected void setNumber(JTextField field, Number number){
    ((NumberTextField)field).setNumber(number);
  }
  

  /**
   * Sets the data type for this number field.
   *
   * The value set must be within the bounds of the data
   * type or an exception is thrown.
   *
   * @param dataType the java.lang.Number subclass which
   * represents this field's data type.
   * @exception java.lang.IllegalArgumentException if the specified
   * dataType is not a subclass of java.lang.Number, or if
   * dataType is not a java.lang.Float, java.lang.Double,
   * or the java.lang.Number wrapper class associated with
   * one of the primitive java data types: byte, short, int,
   * or long.
   * @exception java.lang.NullPointerException if dataType is null.
   * @exception java.lang.IllegalStateException if the current
   * value of this field falls outside the bounds of the
   * specified dataType. In this case the call to setDataType
   * should be preceeded by a call to clearValue.
   */
  protected void setDataType(JTextField field, Class dataType){
    ((NumberTextField)field).setDataType(dataType);
  }
  
  /**
   * Sets whether this field allows negative numbers. The
   * default value is true.
   * 
   * 
   * @param isSigned true if this number field should allow
   * negative numbers.
   */
  protected void setSigned(JTextField field, boolean isSigned){
    ((NumberTextField)field).setSigned(isSigned);
  }
  
  /**
   * Sets the Locale for this number field.
   * <p>
   * By default, this number field's Locale is configured
   * so that the decimal separator is a '.' character.  For
   * example, 123.456.  You may set the locale programatically
   * to a desired location.  For example:
   * <pre>
   * myNumberField.setLocale(Locale.FRANCE);
   *
   * -- or --
   *
   * MetaComponent.setDefaultLocale(Locale.FRANCE);
   * </pre>
   *
   *
   * @param locale the Locale for this number field.
   */
  protected void setLocale(JTextField field, Locale locale){
    ((NumberTextField)field).setLocale(locale);
  }
  
  /**
   * All the number-field helpers cast their argument, so passing a plain JTextField throws
   * ClassCastException.
   */
  protected Number getNumber(JTextField field){
      return ((NumberTextField)field).getNumber();
  }

    // description and multiple selection text
    protected void loadDescription(JMultiLineLabel description, JScrollPane jScrollPane1) {
        description.setText(AlgSettingsLrb.get("ALGORITHM_SETTINGS_TITLE"));
        // A viewport holds a single view, so adding the label replaces any earlier view.
        jScrollPane1.getViewport().add(description);
    }
    
    protected AbstractPropertiesPanel createModelUnderConstructionPanel() {
        return new ServicePanel(parentPanel, _UNDER_CONSTRUCTION);
    }

    protected AbstractPropertiesPanel createMultipleSelection() {
        return new ServicePanel(parentPanel, _MULTIPLE_SELECTION);
    }

    protected AbstractPropertiesPanel createEmptySelection() {
        return new ServicePanel(parentPanel, _EMPTY_SELECTION);
    }

    protected AbstractPropertiesPanel createLoadingStatusPanel(AdvancedSettingsPanel parentPanel) {
        return new ServicePanel(parentPanel, _LOADING);
    }
  
  // keep GUI and model in synchro
  public void load() {
  }

  public AdvancedSettingsPanel getParentPanel() {
    return parentPanel;
  }

  /**
   * This panel shows a centered status message in place of loaded settings. Its processInput does
   * nothing.
   */
  public class ServicePanel extends AbstractPropertiesPanel {

    JLabel jLblText = new JLabel();

    ServicePanel(AdvancedSettingsPanel parentPanel, String txt) {
      super(parentPanel);
      this.jLblText.setHorizontalAlignment(SwingConstants.CENTER);
      this.jLblText.setText(txt);
      this.setLayout(new BorderLayout());
      this.add(this.jLblText, BorderLayout.CENTER);
    }

    
    public void processInput() {
    }


    public boolean isMultipleSelectionPanel() {
      // The multiple-selection panel is recognized only by its label text, so any ServicePanel
      // showing the same text also matches.
      return this.jLblText.getText().equals(_MULTIPLE_SELECTION);
    }

    /**
     * Private members are not inherited, so modelType and getAuxMetadata here resolve to the
     * enclosing panel. The state returned is therefore the outer panel's state.
     */
    protected final CommonSettingDataObject getState() {
      return (CommonSettingDataObject) getAuxMetadata(modelType.getId());
    }
  }
  
  public void setModelType(ModelType modelType) {
      this.modelType = modelType;
  }
  
  public ModelType getModelType() {
      return this.modelType;
  }
}
