package oracle.dmt.dataminer.controls;

import javax.swing.table.TableModel;

import oracle.javatools.util.Pair;

/**
 * Model of a GenericTableCheckBoxLabel: the value of each row's check box column is a pair of the
 * label (a String or a TextIcon) and the checked state. setValueAt with row -1 receives the list
 * of toggled pairs.
 */
public interface GenericTableCheckBoxLabelTableModel extends TableModel
{
    Pair getValueAtCheckBoxColumn(int row);
}
