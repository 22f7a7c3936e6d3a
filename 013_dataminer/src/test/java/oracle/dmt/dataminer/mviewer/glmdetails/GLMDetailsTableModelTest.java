/*
 * Fills GLMDetailsTableModel with four details that have different value types and checks the name
 * and value columns. Each row's name column shows the resource text for its detail name. A Boolean
 * value shows as the YES text, a TERMINATION of 0 shows as the normal-termination text, and a
 * string value shows as itself.
 */
package oracle.dmt.dataminer.mviewer.glmdetails;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;

import org.junit.jupiter.api.Test;

/**
 * The GLM details viewer's table shows each global detail under its label, with its value.
 */
class GLMDetailsTableModelTest {

    @Test
    void detailsShowTheirNamesAndValues() {
        GLMDetailsTableModel table = new GLMDetailsTableModel();
        table.setSrcData(List.of(new GLMModelDetail("ADJUSTED_R_SQUARE", 0.25),
                                 new GLMModelDetail("MODEL_CONVERGED", Boolean.TRUE),
                                 new GLMModelDetail("TERMINATION", 0d),
                                 new GLMModelDetail("ERROR_DF", "96")));
        for (int row = 0; row < 4; row++) {
            assertEquals(GLMDetailsLrb.get(table.getRow(row).getName()), table.getValueAt(row, GLMDetailsTableModel.NAME));
        }
        assertEquals(GLMDetailsLrb.get(GLMDetailsLrb.YES), table.getValueAt(1, GLMDetailsTableModel.VALUE));
        assertEquals(GLMDetailsLrb.get(GLMDetailsLrb.TERMINATION_NORMAL), table.getValueAt(2, GLMDetailsTableModel.VALUE));
        assertEquals("96", table.getValueAt(3, GLMDetailsTableModel.VALUE));
    }
}
