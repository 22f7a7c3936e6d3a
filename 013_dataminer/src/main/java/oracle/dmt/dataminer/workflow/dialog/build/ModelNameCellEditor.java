/*
 * Cell editor for model names that refuses to stop editing until the typed name is accepted.
 * Starting an edit loads the value, clears the validated flag and fetches the row's original name
 * from the table's BuildNodeTableModel. stopCellEditing runs validate at most once per edit.
 * validate uses the optional validator if one was given, or else NewModelPanel.validateName
 * against the in-memory model names of the workflow and node. With setRequireValidation(false),
 * any name is accepted.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.ModelNameValidationDocument;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.ide.Context;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Establishes a common model name cell validation/editing policy.
 */
@SuppressWarnings("serial")
public class ModelNameCellEditor extends DefaultCellEditor {
  private JTextField tf;
  private String originalModelName;
  private Context context;
  private boolean requireValidation = true;
  private boolean validated;
  private WorkflowModel wfModel;
  private BuildNodeType nodeData;
  private ModelNameChangeValidator optionalNameValidator;
  
  public ModelNameCellEditor(Context context, WorkflowModel wm, BuildNodeType nodeData, 
                             ModelNameChangeValidator optionalNameValidator) 
  {
    // The base editor creates the text field; tf keeps a typed reference to it.
    super(new JTextField());
    this.context = context;
    this.wfModel = wm;
    this.nodeData = nodeData;
    this.optionalNameValidator = optionalNameValidator;
    tf = (JTextField) super.getComponent();
    
    // When expanded object names are enabled, the document gets a length limit of 123, and
    // otherwise 25.
    boolean is_EXP_OBJNAME_MAXLEN_XE_WORKAROUND_ENABLED = SQLHelper.isExpandedObjNameEnabled(context);
    
    // Maximum name length depends on whether expanded object names are enabled
    tf.setDocument(new ModelNameValidationDocument(is_EXP_OBJNAME_MAXLEN_XE_WORKAROUND_ENABLED ? 123 
                                                                                                : 25, 
                                                   true));
  }

  public ModelNameCellEditor(Context context, WorkflowModel wm, BuildNodeType nodeData) {
    this(context, wm, nodeData, null);
  }

  @Override
  public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                        int row, int column) {
    // validated is reset so that every new edit is checked again before it can stop.
    tf.setText((String) value);
    validated = false;
    originalModelName = ((BuildNodeTableModel)table.getModel()).getOriginalModelName(row);    
    return tf;
  }

  private boolean isRequireValidation() {
    return requireValidation;
  }

  /**
   * Sets whether the entered name must be validated before editing stops.
   * 
   * @param requireValidation
   */
  public void setRequireValidation(boolean requireValidation) {
    this.requireValidation = requireValidation;
  }

  @Override
  public boolean stopCellEditing() {
    // After one successful validation, later stop calls skip the check until the next edit begins.
    if (!validated && !validate((String) getCellEditorValue()))
      return false;
    return super.stopCellEditing();
  }

  @Override
  public void cancelCellEditing() {
    // Clears any input verifier before the edit is discarded.
    tf.setInputVerifier(null);
    super.cancelCellEditing();
  }

  private boolean validate(String modelName) {
    if (isRequireValidation()) {
      try {
        // A supplied validator replaces the default check entirely.
        if (optionalNameValidator != null) {
          if (!optionalNameValidator.validateModelNameChange(modelName, originalModelName))
            return false;
        }
        else {    
          Collection inMemoryModelNames = WorkflowUtils.getInMemoryModelNames(wfModel, nodeData);
          if (!NewModelPanel.validateName(modelName, context, tf, 
                                          inMemoryModelNames, originalModelName))
            return false;
        }
      }
      catch (Exception e) {
        // An exception is only shown in a dialog; execution then falls through, marking the name
        // validated and accepting it.
        ExceptionDialog.showExceptionDialog(tf, e);
      }
    }
    // Also reached when validation is turned off.
    validated = true;
    return true;
  }
}
