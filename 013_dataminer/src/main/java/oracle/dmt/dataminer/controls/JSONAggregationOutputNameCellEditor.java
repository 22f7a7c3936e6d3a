/*
 * Edits an aggregation output name in a text field whose document is a TextFieldLimit built from
 * 130 or 32, depending on whether expanded object names are enabled. When editing starts, a valid
 * non-quoted name is shown in upper case. stopCellEditing upper-cases unquoted input, validates
 * non-blank text, and on failure shows an error dialog and keeps the editor open. On success it
 * passes the name to the provider. Pressing Escape puts the provider's stored name back in the
 * field.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class JSONAggregationOutputNameCellEditor extends DefaultCellEditor{
    /**
     * Used for the text field's document when expanded object names are off; MAX_LENGTH_EX is used
     * when they are on.
     */
    private static int MAX_LENGTH = 32;
    private static int MAX_LENGTH_EX = 130;
    private JSONAggregationFunctionProvider provider;
    private AggregationElementsExType.AggregationElement aggElement;
    private int thisrow = -1;
    protected transient JTextField _tf;

    private Context _context;
    private static String  errorTitle = ControlsLrb.get("JSON_QUERY_AGGREGATION_OUTPUT_NAME_ERROR_TITLE");


    public JSONAggregationOutputNameCellEditor(Context context, JSONAggregationFunctionProvider provider) {
        super(new JTextField());
        this.provider = provider;
        this._context  = context;
        _tf = (JTextField)getComponent();
        _tf.addKeyListener(new CustomKeyListener());

        boolean expObjNameEn = SQLHelper.isExpandedObjNameEnabled(context);
        // The expanded-name setting is read once, here, so a later change in the context does not
        // affect this editor.
        _tf.setDocument(new TextFieldLimit((expObjNameEn ? MAX_LENGTH_EX : MAX_LENGTH)));

    }
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        // Records the row so stopCellEditing and the Escape handler address the same row.
        thisrow = row;
        if (value == null)
            _tf.setText("");
        else if( value instanceof String){
            String s = ((String)value);
            // For example, sales becomes SALES, while a double-quoted name is shown as is. A
            // non-null value that is not a String leaves the field's previous text.
            if (StringUtils.isValidNonQuotedDBObjectName(s) && !StringUtils.isDoubleQuotedString(s)) {
                s = s.toUpperCase();
            }
            _tf.setText(s);
        }
        
        return _tf;
    }

    /**
     * Returns false after showing one error; checks run in order: data loss, then name syntax,
     * then uniqueness.
     */
    protected boolean validate(String validate) {
        boolean result = true;
        if (StringUtils.checkDataLossWithMsg(_context, validate, errorTitle)) {
            result = false;
        } else {
            String tmp = validate;
            // Syntax is checked on the name with its quotes removed and upper-cased, e.g. "abc" is
            // checked as ABC. The uniqueness check gets the string as passed in, quotes included.
            if (StringUtils.isDoubleQuotedString(tmp)){
                tmp = StringUtils.trimDoubleQuotes(tmp);
            }
            tmp = tmp.toUpperCase();
            if (!StringUtils.isValidNonQuotedDBObjectName(tmp)){
                String msg = ControlsLrb.get("JSON_QUERY_AGGREGATION_OUTPUT_NAME_INVALID_NAME");
                MessageDialog.error(Ide.getMainWindow(), msg, errorTitle, null);
                result = false;
            } else 
                if (!provider.isOutputNameUnique(validate)){
                    String msg = ControlsLrb.get("JSON_QUERY_AGGREGATION_OUTPUT_NAME_NOT_UNIQUE_NAME");
                    MessageDialog.error(Ide.getMainWindow(), msg, errorTitle, null);
                    result = false;
                }
        }
        return result;
    }
    public Object getCellEditorValue() {

        return _tf.getText();
    }

    /**
     * Returning false keeps the editor open, so the user can correct the name.
     */
    public boolean stopCellEditing() {
        String validate = (String)getCellEditorValue();
        if (!StringUtils.isDoubleQuotedString(validate))
            validate = validate.toUpperCase();

        // Blank or whitespace-only text skips validation and is still passed to the provider.
        if (!validate.trim().isEmpty() && !validate(validate)) {
            return false;
        }
        // The provider is updated before super.stopCellEditing notifies the table's editor
        // listeners.
        provider.setOutputName(validate, thisrow);
        return super.stopCellEditing();
    }

    private class CustomKeyListener extends KeyAdapter{

        @Override
        public void keyPressed(KeyEvent e) {

            JTextField tf = (JTextField)e.getSource();
            // Escape resets the text to the element's stored output name, or to empty when there
            // is none; this listener only changes the text.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                aggElement = provider.getAggregationElement(thisrow);
                if (aggElement != null && aggElement.getOutput() != null) {
                    tf.setText(aggElement.getOutput().getName());
                } else {
                    tf.setText("");
                }
            }
        }
    }
}
