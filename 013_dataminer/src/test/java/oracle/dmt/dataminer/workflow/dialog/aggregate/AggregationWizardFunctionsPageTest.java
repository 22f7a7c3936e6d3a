package oracle.dmt.dataminer.workflow.dialog.aggregate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import oracle.dmt.dataminer.controls.GenericTableCheckBoxLabel;
import oracle.dmt.dataminer.controls.GenericTableCheckBoxLabelTableModel;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.javatools.util.Pair;

import org.junit.jupiter.api.Test;

/**
 * The aggregation wizard's function lists: a function checked or unchecked is shown and sorted again.
 */
class AggregationWizardFunctionsPageTest {

    @Test
    void aFunctionCheckedWithNoRowSelectedSortsTheListAgain() {
        AggregationWizardFunctionsPage page = new AggregationWizardFunctionsPage();
        page.initUI();
        GenericTableCheckBoxLabel table = TestWorkflows.components(page, GenericTableCheckBoxLabel.class).get(0);
        GenericTableCheckBoxLabelTableModel model = (GenericTableCheckBoxLabelTableModel)table.getModel();
        List<TableModelEvent> events = new ArrayList<>();
        model.addTableModelListener(events::add);

        // the user ctrl-clicks the check box of the selected row: the row is unselected and the box flipped
        table.clearSelection();
        Pair<String, Boolean> first = model.getValueAtCheckBoxColumn(0);
        first.setSecond(Boolean.TRUE);
        model.setValueAt(List.of(first), -1, 0);

        assertEquals(1, events.size());
        assertEquals(TableModelEvent.HEADER_ROW, events.get(0).getFirstRow());
    }
}
