package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;

/**
 * Table editor for mining attribute type.
 */
public abstract class MiningTypeEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
    /**
     * Value handed to the table when editing stops.
     */
    private String currentValue;
    private JComboBox comboComponent;

    private static final String EDIT = "edit";

    /**
     * Text mining is offered only when this is true.
     */
    private boolean isDb12andUp;

    /**
     * Constructor.
     * @param is12CAndUp - true for database version 12C and up
     */
    public MiningTypeEditor(boolean is12CAndUp)
    {
        isDb12andUp = is12CAndUp;

        comboComponent = new JComboBox();
        // The action command lets actionPerformed ignore combo events that carry any other
        // command.
        comboComponent.setActionCommand(EDIT);
        comboComponent.addActionListener(this);
        comboComponent.setRenderer(new MiningTypeUIHelper.MiningTypeComboRenderer());
    }

    /**
     * Returns the current mining type value
     * @return
     */
    public Object getCellEditorValue()
    {
        return currentValue;
    }

    /**
     * Method that listens to actions on the combo and stores the selected value
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        if (EDIT.equals(e.getActionCommand()))
        {
            // The user selected a new value from the combo box
            currentValue = (String)comboComponent.getSelectedItem();

            // Tell the cell editor that we are done editing
            fireEditingStopped();
        }
    }

    /**
     * Returns the combo component and adds the appropriate mining type options to it.
     * @param table
     * @param value
     * @param isSelected
     * @param row
     * @param column
     * @return
     */
    public Component getTableCellEditorComponent(JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row,
                                                int column)
    {
        // The cell value must be a non-null String, or the equals call below fails.
        currentValue = (String) value;

        // The multi-select entry is offered only when the cell already holds it, so it can be kept
        // but never newly picked.
        boolean forceMultiSelected = currentValue.equals(MiningTypeUIHelper.MULTI_SELECT_RES);


        // View indices are converted to model indices, so sorting or moved columns still fetch the
        // right attribute.
        MiningAttributeType miningAttr = getRowData(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        comboComponent.setActionCommand("");
        comboComponent.removeAllItems();

        // Numerical types may switch to Categorical, but Categorical never to Numerical; any other
        // default leaves the combo without type entries.
        String def = DatabaseMetadataUtils.getDefaultMiningType(miningAttr.getDataType());
        if (def.equals("Numerical"))
        {
            comboComponent.addItem(MiningTypeUIHelper.NUMERICAL);
            comboComponent.addItem(MiningTypeUIHelper.CATEGORICAL);
        }
        else if (def.equals("Categorical"))
        {
            comboComponent.addItem(MiningTypeUIHelper.CATEGORICAL);

            // Support text mining for Database versions 12C and up
            if (isDb12andUp)
                comboComponent.addItem(MiningTypeUIHelper.TEXT);
        }

        if (forceMultiSelected)
        {
            comboComponent.addItem(MiningTypeUIHelper.MULTI_SELECT_RES);
        }

        comboComponent.setSelectedItem(currentValue);
        comboComponent.setActionCommand(EDIT);

        return comboComponent;
    }


    /**
     * Returns the data of the specified cell
     * @param row
     * @param col
     * @return
     */
    public abstract MiningAttributeType getRowData(int row, int col);
}
