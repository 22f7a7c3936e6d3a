/*
 * Checks that a cell holding a check box with a label is edited in a text field after a press on
 * it, and that once that edit is cancelled the next edit of the same cell uses the check box
 * editor again. The model holds one row whose only cell is a Pair of a function name and its
 * checked flag.
 */
package oracle.dmt.dataminer.controls;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import oracle.ide.controls.JLabeledCheckBox;
import oracle.javatools.util.Pair;

import org.junit.jupiter.api.Test;

/**
 * A rename of a checked list's label that is cancelled leaves the list's next edit on the check box.
 */
class GenericTableCheckBoxLabelTest {

    /**
     * The table reads its cells through getValueAtCheckBoxColumn, so this model casts the value in
     * column 0 back to the Pair it was built with.
     */
    private static class Model extends DefaultTableModel implements GenericTableCheckBoxLabelTableModel {
        Model() {
            super(new Object[][] { { new Pair<>("SUM()", false) } }, new Object[] { "FUNCTION" });
        }

        public Pair getValueAtCheckBoxColumn(int row) {
            return (Pair) getValueAt(row, 0);
        }
    }

    @Test
    void aCancelledRenameLeavesTheNextEditOnTheCheckBox() {
        GenericTableCheckBoxLabel table = new GenericTableCheckBoxLabel(new Model(), 0);
        // The press at (50, 5) falls inside row 0; going by the assertions below, it is what makes
        // the first editCellAt open the text field.
        table.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 5, 1, false));
        assertTrue(table.editCellAt(0, 0));
        assertTrue(table.getEditorComponent() instanceof JTextField);
        // Cancelling rather than stopping the edit is the case under test: the next editCellAt
        // must hand back the check box editor, not the text field again.
        table.getCellEditor().cancelCellEditing();
        assertTrue(table.editCellAt(0, 0));
        assertTrue(table.getEditorComponent() instanceof JLabeledCheckBox);
    }
}
