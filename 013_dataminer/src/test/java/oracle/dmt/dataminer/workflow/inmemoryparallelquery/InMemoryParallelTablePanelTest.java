package oracle.dmt.dataminer.workflow.inmemoryparallelquery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;

import org.junit.jupiter.api.Test;

/**
 * The workflow's performance settings: applying the default preferences, of which none are stored
 * yet, leaves a node of a kind excluded from in-memory without an in-memory setting.
 */
class InMemoryParallelTablePanelTest {

    @Test
    void defaultPreferencesLeaveADataSourceOutOfInMemory() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        doc.getNodes().getDataSource().add(TestWorkflows.dataSource("10001", "S1", "SCOTT", "T1", "A"));
        WorkflowModel model = TestWorkflows.open(doc);
        InMemoryParallelTablePanel panel = new InMemoryParallelTablePanel(model.getContext(), null);
        panel.initNonPreferenceTableDefault();
        JTable table = panel.getTable();
        int inMemory = table.getColumnModel().getColumnIndex(WorkflowEditorLrb.get("INMEMORY_TABLE_ENABLED"));
        assertEquals("", table.getValueAt(0, inMemory));
    }
}
