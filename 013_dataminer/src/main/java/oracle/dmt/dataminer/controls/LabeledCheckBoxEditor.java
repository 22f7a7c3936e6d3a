package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.ide.util.TriStateBoolean;

/**
 * Cell editor of a check box column drawn by a LabeledCheckBoxRenderer: while the cell is edited
 * it shows the same labeled check box. The check state itself is changed by the table's
 * CheckBoxTableListener, so the edited value is returned unchanged.
 */
public class LabeledCheckBoxEditor extends AbstractCellEditor implements TableCellEditor
{
    private final LabeledCheckBox _lcb = new LabeledCheckBox();
    private Object _value;

    public LabeledCheckBoxEditor()
    {
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column)
    {
        _value = value;
        if (value instanceof CheckedItemData)
        {
            TriStateBoolean state = ((CheckedItemData)value).getCheckBoxState();
            _lcb.label.setText(value.toString());
            _lcb.checkBox.setSelected(state != null && state.booleanValue());
        }
        else if (value instanceof Boolean)
        {
            _lcb.checkBox.setSelected((Boolean)value);
        }
        _lcb.setBackground(isSelected ? table.getSelectionBackground() : Color.white);
        return _lcb;
    }

    public Object getCellEditorValue()
    {
        return _value;
    }
}
