/*
 * Edits a data type cell by refilling its one shared combo box each time editing starts, offering
 * the cell's current type plus at most one alternative from DatabaseMetadataUtils; a false enable
 * flag stops editing by returning no component.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;

public class JSONDataTypeCellEditor extends DefaultCellEditor {
    
    private boolean enable = true;
    
    public JSONDataTypeCellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    public JSONDataTypeCellEditor(JComboBox comboBox, boolean enable) {
        super(comboBox);
        this.enable = enable;
    }


    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int edit_row,
      int edit_col) {
        // Returning null gives the table no component to edit with, so the cell stays read-only
        // while disabled.
        if(!enable) return null;
        String datatype = null;
        // The cell value may be a combo box itself, in which case its selected item is the current
        // type.
        if (value instanceof JComboBox)
          datatype = ((JComboBox)value).getSelectedItem().toString();
        else
            datatype = value.toString();
        JComboBox newval = ((JComboBox)editorComponent);
        // The same combo box serves every cell, so the previous cell's choices are cleared first.
        newval.removeAllItems();
        // A character type is offered with its JSON column type, and a supported JSON type with
        // its matching database type; any other type is offered alone.
        if (DatabaseMetadataUtils.isACharacterOracleDataType(datatype)) {
            newval.addItem(datatype);
            newval.addItem(DatabaseMetadataUtils.getJSONColumnTypeInfo(datatype));
        } else if (DatabaseMetadataUtils.isJSONTypeSupported(datatype)) {  
            newval.addItem(datatype);
            newval.addItem(DatabaseMetadataUtils.getDataTypeCorresponsingToJSONType(datatype));
        } else {
            newval.addItem(datatype);
        }
        // Preselecting the current type means finishing the edit without a choice keeps the value
        // unchanged.
        newval.setSelectedItem(datatype);
        
      return newval;
    }
    
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    public boolean isEnable() {
        return this.enable;
    }

}
