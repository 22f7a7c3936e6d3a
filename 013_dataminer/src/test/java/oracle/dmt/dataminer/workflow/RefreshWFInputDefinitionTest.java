/*
 * Opens a workflow holding one data source with columns A and B, then refreshes it from a table
 * that reports A as VARCHAR2. The refresh runs inside a CommandProcessor transaction that is then
 * aborted, and the test checks that the node's first attribute is NUMBER again.
 */
package oracle.dmt.dataminer.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.controller.CommandProcessor;

import org.junit.jupiter.api.Test;

/**
 * A refresh of a data source whose column changed its type, undone: the column has its old type.
 */
class RefreshWFInputDefinitionTest {

    @Test
    void anUndoneRefreshRestoresTheOldDataType() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        // Data source "10001" reads SCOTT.T1 with columns A and B; A's type before the refresh is
        // NUMBER.
        DataSourceNodeType ds = TestWorkflows.dataSource("10001", "S1", "SCOTT", "T1", "A", "B");
        ds.setIncludeAllAvailableAttributes(true);
        doc.getNodes().getDataSource().add(ds);
        WorkflowModel model = TestWorkflows.open(doc);
        RefreshWFInputNodeRecord record = new RefreshWFInputNodeRecord("S1", "");
        record.setDataNodeType((DataSourceNodeType)TestWorkflows.get(model, "10001").getData());
        // The table as it now stands: A is VARCHAR2 of length 10 and B is still NUMBER, so only
        // A's type changes.
        record.setTableCurrentAtts(List.of(new ColumnDataRow("A", "VARCHAR2", null, 10, null, null, 1),
                                           new ColumnDataRow("B", "NUMBER", null, null, null, null, 2)));

        // Opening the transaction before the refresh means abortTrans undoes the edits the refresh
        // makes to the model.
        CommandProcessor.getInstance().beginTrans("refresh");
        new RefreshWFInputDefinition().refreshDataSourceDataDefinition(model, record);
        CommandProcessor.getInstance().abortTrans();

        // The node's data is read again from the model after the abort, rather than through the
        // reference set on the record.
        DataSourceNodeType data = (DataSourceNodeType)TestWorkflows.get(model, "10001").getData();
        assertEquals("NUMBER", data.getAttributes().getAttribute().get(0).getDataType());
    }
}
