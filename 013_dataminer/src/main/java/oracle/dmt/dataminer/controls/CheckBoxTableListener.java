/*
 * Turns clicks and the space key on a JTable into itemChecked or itemUnchecked calls, without
 * changing any cell value itself. It implements both listener types, so one instance can serve a
 * table as its mouse listener and its key listener. Each event locates its cell, and
 * isCheckBoxColumn keeps the cell only when its renderer is the given one. toggle then reads the
 * cell's current state to pick the callback. Press and release only flag a CheckedItemData as
 * armed and pressed; the click does the toggling.
 */
package oracle.dmt.dataminer.controls;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.ui.table.RolloverTableRenderer;

/**
 * Toggles the check boxes of a table whose check box column is drawn by the given renderer: a
 * click on a cell of that column, or the space key on the selected row, calls itemChecked or
 * itemUnchecked with the view row. Subclasses record the new state.
 */
public class CheckBoxTableListener extends MouseAdapter implements KeyListener {
    /**
     * Compared by identity, so only columns drawn by this very instance count as check box
     * columns.
     */
    private final LabeledCheckBoxRenderer renderer;

    public CheckBoxTableListener(LabeledCheckBoxRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Called when the check box of the view row is checked.
     */
    protected void itemChecked(int row) {
    }

    /**
     * Called when the check box of the view row is unchecked.
     */
    protected void itemUnchecked(int row) {
    }

    /**
     * Only CheckedItemData cells receive the armed and pressed flags; Boolean and CheckedIconData
     * cells are left alone.
     */
    public void mousePressed(MouseEvent e) {
        CheckedItemData item = getItem(e);
        if (item != null) {
            item.setArmed(true);
            item.setPressed(true);
        }
    }

    public void mouseReleased(MouseEvent e) {
        CheckedItemData item = getItem(e);
        if (item != null) {
            item.setArmed(false);
            item.setPressed(false);
        }
    }

    public void mouseClicked(MouseEvent e) {
        // Only single clicks toggle: a double click arrives as counts 1 then 2, so it toggles
        // once, not twice.
        if (!(e.getSource() instanceof JTable) || e.getClickCount() != 1) {
            return;
        }
        JTable table = (JTable)e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        if (row >= 0 && column >= 0 && isCheckBoxColumn(table, row, column)) {
            toggle(table, row, column);
        }
    }

    public void keyPressed(KeyEvent e) {
        // Space acts on the first selected row and toggles only the leftmost check box column in
        // it. The event is consumed so the table does not handle it too.
        if (e.getKeyCode() != KeyEvent.VK_SPACE || !(e.getSource() instanceof JTable)) {
            return;
        }
        JTable table = (JTable)e.getSource();
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        for (int column = 0; column < table.getColumnCount(); column++) {
            if (isCheckBoxColumn(table, row, column)) {
                toggle(table, row, column);
                e.consume();
                return;
            }
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    private boolean isCheckBoxColumn(JTable table, int row, int column) {
        // A host table draws a column's renderer through a RolloverTableRenderer.
        TableCellRenderer cell = table.getCellRenderer(row, column);
        return (cell instanceof RolloverTableRenderer ? ((RolloverTableRenderer)cell).getBaseRenderer() : cell) == renderer;
    }

    private void toggle(JTable table, int row, int column) {
        // A disabled table ignores toggles from both the mouse and the keyboard.
        if (!table.isEnabled()) {
            return;
        }
        Object value = table.getValueAt(row, column);
        boolean checked;
        if (value instanceof CheckedItemData) {
            TriStateBoolean state = ((CheckedItemData)value).getCheckBoxState();
            // A null state counts as unchecked, so the next toggle calls itemChecked.
            checked = state != null && state.booleanValue();
        } else if (value instanceof CheckedIconData) {
            checked = ((CheckedIconData)value).getCheckedState();
        } else if (value instanceof Boolean) {
            checked = (Boolean)value;
        } else {
            return;
        }
        // The current state picks the callback: for example, a checked cell leads to
        // itemUnchecked. Any other value type has already returned above with no callback.
        if (checked) {
            itemUnchecked(row);
        } else {
            itemChecked(row);
        }
        // Repaints so the cell shows whatever state the callback recorded.
        table.repaint();
    }

    private CheckedItemData getItem(MouseEvent e) {
        if (!(e.getSource() instanceof JTable)) {
            return null;
        }
        JTable table = (JTable)e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        if (row < 0 || column < 0 || !isCheckBoxColumn(table, row, column)) {
            return null;
        }
        Object value = table.getValueAt(row, column);
        return value instanceof CheckedItemData ? (CheckedItemData)value : null;
    }
}
