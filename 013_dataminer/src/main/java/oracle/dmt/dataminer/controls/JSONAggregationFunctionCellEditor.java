/*
 * Edits a table row's aggregation function with a combo box that is refilled each time editing
 * starts. getTableCellEditorComponent asks the provider for the row's element, derives a mining
 * type from the element's JSON data type, loads the matching sorted function list plus an empty
 * entry, and selects the current function. User selections then reach the provider through
 * actionPerformed for the remembered row. The busy flag blocks the action events that the editor's
 * own selection changes would fire. Losing focus cancels editing, and selections already sent stay
 * in the provider.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;

public class JSONAggregationFunctionCellEditor extends DefaultCellEditor
    implements ActionListener, FocusListener
{

    /**
     * Localized entry appended after the functions; it is selected when the element has no
     * function.
     */
    protected static final String _EMPTY_ELEMENT =
        DialogsLrb.get("JSON_ADD_AGGREGATION_DLG_EMPTY_COLUMN");

    private static List<String> catAggregateFunctions;
    private static List<String> numAggregateFunctions;
    private static List<String> mixedFunctions;
    static {
        catAggregateFunctions = DatabaseMetadataUtils.AggregateFunctions.listCategoricFunctions();
        numAggregateFunctions = DatabaseMetadataUtils.AggregateFunctions.listNumericFunctions();
        mixedFunctions = DatabaseMetadataUtils.AggregateFunctions.listCommonCategoricAndNumericFunctions();

        Collections.sort(catAggregateFunctions);
        Collections.sort(numAggregateFunctions);
        Collections.sort(mixedFunctions);
    }

    private JSONAggregationFunctionProvider provider;
    private AggregationElementsExType.AggregationElement aggElement;
    /**
     * The row captured when editing starts; actionPerformed reports changes against it.
     */
    private int thisrow = -1;
    private boolean busy = false;


    public JSONAggregationFunctionCellEditor(
        JComboBox<String> comboBox,
        JSONAggregationFunctionProvider provider) {
        super(comboBox);
        this.provider = provider;
        comboBox.addActionListener(this);
        comboBox.addFocusListener(this);
    }

    /**
     * Called by JTable when editing starts; it resets the model and selection for the given row
     * before returning the shared combo.
     */
    public Component getTableCellEditorComponent(
        JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column) {
        aggElement = provider.getAggregationElement(row);
        thisrow = row;
        if (aggElement != null) {
            // The mining type comes from the JSON data type, converted to a database type and then
            // mapped to a default mining type; it is compared case-insensitively against
            // "Categorical" and "Numerical".
            String miningType =
                DatabaseMetadataUtils.getDefaultMiningType(DatabaseMetadataUtils.convertJSONAttrType(aggElement.getJSONAttribute()
                                                                                                                                       .getDataType()));
            List<String> list = null;
            if (miningType.equalsIgnoreCase("Categorical"))
                list = catAggregateFunctions;

            if (miningType.equalsIgnoreCase("Numerical"))
                list = numAggregateFunctions;

            // Wrapping the list in a new Vector keeps addElement from adding the empty entry to
            // the shared static list.
            DefaultComboBoxModel cmodel = new DefaultComboBoxModel((Vector)new Vector<String>(list));
            cmodel.addElement(_EMPTY_ELEMENT);
            ((JComboBox) editorComponent).setModel(cmodel);
            String aggFunction = aggElement.getAggregationFunction();
            // setSelectedItem fires an ActionEvent on this listener; the flag makes
            // actionPerformed ignore it, so loading a row does not write its own value back to the
            // provider.
            busy = true;
            if (aggFunction == null) {
                ((JComboBox) editorComponent).setSelectedItem(_EMPTY_ELEMENT);
            } else {
                ((JComboBox) editorComponent).setSelectedItem(aggFunction);
            }
            busy = false;
        } else 
            assert(false):"Should not happen";
        return editorComponent;
    }

    /**
     * Sends the selected text to the provider, including the empty-entry text when the user picks
     * it.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (busy)
            return;
        provider.setAggregationFunction((String)((JComboBox) editorComponent).getSelectedItem(), thisrow);

    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        cancelCellEditing();
    }
}
