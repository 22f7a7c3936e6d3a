package oracle.dmt.dataminer.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;

import org.junit.jupiter.api.Test;

/**
 * A click on a check box cell of a host table (the stoplist wizard's list of stoplists to extend)
 * checks that row, though the table draws the column's renderer through its rollover renderer.
 */
public class CheckBoxTableListenerTest {

    @Test
    void aClickOnACheckBoxCellChecksItsRow() {
        LabeledCheckBoxRenderer renderer = new LabeledCheckBoxRenderer();
        DataMinerTable table = new DataMinerTable();
        table.setModel(new DefaultTableModel(new Object[][] { { new CheckedItemData("ENGLISH"), "Default" },
            { new CheckedItemData("DEFAULT_STOPLIST"), "DB.CTXSYS" } }, new Object[] { "NAME", "SOURCE" }));
        table.getColumnModel().getColumn(0).setCellRenderer(renderer);
        table.setSize(400, 100);
        table.doLayout();
        List<Integer> checked = new ArrayList<>();
        CheckBoxTableListener listener = new CheckBoxTableListener(renderer) {
            @Override
            protected void itemChecked(int row) {
                checked.add(row);
            }
        };
        Rectangle cell = table.getCellRect(1, 0, true);
        listener.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 2, 1, false));
        assertEquals(List.of(1), checked);
    }
}
