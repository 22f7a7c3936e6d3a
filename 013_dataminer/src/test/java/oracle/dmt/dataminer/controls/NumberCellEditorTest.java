package oracle.dmt.dataminer.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * A cost typed into the cost matrix of a Test node's dialog is kept as typed, as the number that
 * the workflow stores.
 */
class NumberCellEditorTest {

    @Test
    void aCostTypedIntoTheCostMatrixIsKeptAsTyped() {
        CostMatrixInfo info = new CostMatrixInfo("BUILD_SETTING_CSTBNF_OP_MATRIX");
        info.put("0", "0", BigDecimal.ZERO);
        info.put("0", "1", BigDecimal.ONE);
        info.put("1", "0", BigDecimal.ONE);
        info.put("1", "1", BigDecimal.ZERO);
        BaseCostMatrixTable table = new BaseCostMatrixTable();
        table.setModel(new CostMatrixModel(new CostMatrixDataProvider(info)));
        assertTrue(table.editCellAt(0, 2));
        ((JTextField) table.getEditorComponent()).setText("0.1");
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals(new BigDecimal("0.1"), info.getValue(0, 1));
    }
}
