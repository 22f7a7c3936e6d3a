/*
 * Opens small workflows with TestWorkflows and checks that validation follows a node's current
 * state rather than an earlier verdict. A data source with a duplicated column alias fails, then
 * passes once the alias-changed property hands it a renamed column. A create table node whose
 * columns are marked missing passes, and marks them valid when its input supplies them. A join's
 * filter check builds a test expression without storing the filter or changing the join's SQL.
 */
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
        // The source has columns A and B, and B's alias is then set to A, so two columns share the
        // alias A and the first validate is expected to fail.
        DataSourceNodeType s = dataSource("10001", "S1", "SCOTT", "T1", "A", "B");
        s.getAttributes().getAttribute().get(1).setAlias("A");
        s.setMessages(new Messages());
        doc.getNodes().getDataSource().add(s);
        DataSourceNode source = (DataSourceNode)get(TestWorkflows.open(doc), "10001");
        assertFalse(source.validate(false));

        // b is a new attribute named B with alias C, not the object in s's list; the node is
        // expected to take the change from the property alone.
        AttributeType b = TestWorkflows.attributes("B").getAttribute().get(0);
        b.setAlias("C");
        source.setProperty(DataSourceNode.DATA_SOURCE_TABLE_ALIAS_CHANGED, b);
        assertTrue(source.validate(false), "" + source);
    }

    @Test
    void aCreateTableNodeIsValidAgainWhenItsMissingColumnsComeBack() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        doc.getNodes().getDataSource().add(dataSource("10001", "S1", "SCOTT", "T1", "A", "B"));
        CreateTableNodeType ct = node(new CreateTableNodeType(), "10002", "OUTPUT_1_1");
        ct.setTableName("OUTPUT_1_1");
        ct.setMessages(new Messages());
        ct.setAutoSpec(AutoSpecType.NO);
        ct.setJSONColumns(new JSONColumnsType());
        ct.setDBAttributes(new DBAttributes());
        for (String name : new String[] { "A", "B" }) {
            // as the node kept them while its input link was removed
            DBColumnType column = new DBColumnType();
            column.setName(name);
            column.setDataType("NUMBER");
            column.setStatus(AttributeStatus.MISSING);
            ct.getDBAttributes().getDBAttribute().add(column);
        }
        doc.getNodes().getCreateTable().add(ct);
        // Source 10001 offers A and B as NUMBER, the same names and type as the missing columns,
        // so validate is expected to find them again.
        link(doc, "10003", "10001", "10002");
        CreateTableNode table = (CreateTableNode)get(TestWorkflows.open(doc), "10002");

        assertTrue(table.validate(false), "" + table);
        // Only the first column, A, is checked for its status turning from MISSING to VALID.
        assertEquals(AttributeStatus.VALID, ct.getDBAttributes().getDBAttribute().get(0).getStatus());
    }

    @Test
    void checkingAJoinFilterLeavesTheJoinWithoutIt() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        doc.getNodes().getDataSource().add(dataSource("10001", "S1", "SCOTT", "T1", "A", "B"));
        JoinNodeType j = node(new JoinNodeType(), "10002", "Join");
        // This is a cartesian join of a single source with one output column, A, from 10001; no
        // join conditions are set.
        j.setUseCartesian(true);
        j.setSourceNodes(new JoinSourceNodesType());
        JoinSourceNodesType.SourceNode sourceNode = new JoinSourceNodesType.SourceNode();
        sourceNode.setNodeId("10001");
        sourceNode.setStatus(AttributeStatus.VALID);
        j.getSourceNodes().getSourceNode().add(sourceNode);
        j.setOutputColumns(new JoinOutputColumnsType());
        RefDBColumnType a = new RefDBColumnType();
        a.setName("A");
        a.setDataType("NUMBER");
        a.setNodeId("10001");
        a.setStatus(AttributeStatus.VALID);
        j.getOutputColumns().getRefDBColumn().add(a);
        doc.getNodes().getJoin().add(j);
        link(doc, "10003", "10001", "10002");
        WorkflowModel model = TestWorkflows.open(doc);
        DataSourceNode source = (DataSourceNode)get(model, "10001");
        // SQL expressions are made upstream first, source then join, the same order
        // sourceAndFilter uses.
        source.setSQLExpression(source.generateSQLExpression());
        JoinNode join = (JoinNode)get(model, "10002");
        join.setSQLExpression(join.generateSQLExpression());

        // The filter text is expected inside the expression built for the check, while the join's
        // stored filter stays null and its stored SQL gains no "> 1".
        assertTrue(join.getSQLExpressionForValidate("\"S1\".\"A\" > 1").contains("\"S1\".\"A\" > 1"));
        assertNull(j.getFilter());
        assertFalse(join.getSQLExpression().contains("> 1"), join.getSQLExpression());
    }
}
