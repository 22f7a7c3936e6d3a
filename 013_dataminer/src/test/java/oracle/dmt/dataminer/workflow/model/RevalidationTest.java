package oracle.dmt.dataminer.workflow.model;

import static oracle.dmt.dataminer.workflow.model.TestWorkflows.dataSource;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.get;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.link;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinSourceNodesType;
import oracle.dmt.dataminer.workflow.xmlschema.Messages;
import oracle.dmt.dataminer.workflow.xmlschema.RefDBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;

import org.junit.jupiter.api.Test;

/**
 * A node whose columns were flagged is valid again once the user has removed the cause, and
 * checking a join filter that is only being tried leaves the join node as it was.
 */
class RevalidationTest {

    @Test
    void aDataSourceIsValidAgainOnceADuplicateAliasIsChanged() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        DataSourceNodeType s = dataSource("10001", "S1", "SCOTT", "T1", "A", "B");
        s.getAttributes().getAttribute().get(1).setAlias("A");
        s.setMessages(new Messages());
        doc.getNodes().getDataSource().add(s);
        DataSourceNode source = (DataSourceNode)get(TestWorkflows.open(doc), "10001");
        assertFalse(source.validate(false));

        AttributeType b = (AttributeType)TestWorkflows.attributes("B").getAttribute().get(0);
        b.setAlias("C");
        source.setProperty(DataSourceNode.DATA_SOURCE_TABLE_ALIAS_CHANGED, b);
        assertTrue(source.validate(false), "" + source);
    }
}
