/*
 * Edits database object names in a table cell, using a JTextField whose document caps input length
 * and whose input verifier checks the text before focus leaves. getTableCellEditorComponent loads
 * the value, quoting it when it is not a valid unquoted name, and clears _validated. The verifier
 * and stopCellEditing share that flag, so once a check succeeds, stopCellEditing goes straight to
 * the superclass.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Document;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.build.DialogsLrb;
import oracle.ide.Context;

public class DBObjectNameEditor extends DefaultCellEditor {

    public DBObjectNameEditor(Context context) {

        super(new JTextField());
        this.context = context;

        _requireValidation = true;
        _tf = (JTextField)getComponent();

        boolean expandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);
        // The limit is 130 characters when SQLHelper reports expanded object names for this
        // context, and 32 otherwise; the limit is handed to TextFieldLimit.
        _tf.setDocument(new TextFieldLimit(expandedObjNameEnabled ? MAX_LENGTH_EX : MAX_LENGTH));

        _tf.setInputVerifier(new InputVerifier() {
                        public boolean verify(JComponent input) {
                            JTextField tf = (JTextField) input;
                            // Setting _validated before calling stopCellEditing makes that call
                            // skip a second validate.
                            if (!_validated && validate(tf.getText())) {
                                _validated = true;
                                stopCellEditing();
                                return true;
                            }
                            return false;
                        }
                    });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        if (value instanceof String) {
            String column_name = (String) value;
            // Names failing the unquoted check are shown in the form returned by
            // StringUtils.addDoubleQuotes.
            if (!StringUtils.isValidNonQuotedDBObjectName(column_name)) {
                column_name = StringUtils.addDoubleQuotes(column_name);
            }
            _tf.setText(column_name);
        } else if (value == null) {
            _tf.setText("");
        }
        // Each new edit starts unvalidated, so the next verify or stop runs validate.
        _validated = false;
        return _tf;
    }

    protected boolean validate(String text) {
        // A true result means data loss was reported; the text is then cleared and false is
        // returned.
        boolean error = StringUtils.checkDataLossWithMsg(context, text, DialogsLrb.get("ERROR_TITLE"));
        if (error == true) {
            _tf.setText(null);
        }
        return !error;
    }

    public Object getCellEditorValue() {
         return _tf.getText();
    }

    public boolean stopCellEditing() {
         if (!_validated) {
            String str = (String) getCellEditorValue();
            // On failure, editing stays open and the flag stays false, so the next attempt checks
            // again.
            if (!validate(str)) {
                return false;
            }
            _validated = true;
        }
        return super.stopCellEditing();
    }

    public void setDocument(Document aDocument) {
        _tf.setDocument(aDocument);
    }

    private static int MAX_LENGTH = 32;

    private static int MAX_LENGTH_EX = 130;

    protected transient JTextField _tf;

    protected boolean _requireValidation;
    protected boolean _validated;

    private Context context;
}
