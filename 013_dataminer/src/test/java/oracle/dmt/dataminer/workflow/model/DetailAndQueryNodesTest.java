/*
 * Builds small workflow documents in memory, opens them as a workflow model, and checks what nodes
 * derive from that model. A filter details node with no columns of its own is linked below a
 * column filter set to write attribute importance, then validated. A list of naive Bayes
 * pair-probability columns is read from the query factory for a 12.2 database. A SQL query node is
 * made through the undo filter, the way the palette adds one.
 */
package oracle.dmt.dataminer.workflow.model;

import static oracle.dmt.dataminer.workflow.model.TestWorkflows.get;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.link;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterResultType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsOutputType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.javatools.util.Version;

import org.junit.jupiter.api.Test;

/**
 * A filter details node linked to a column filter that computes attribute importance takes the
 * importance output's columns as its own and is valid; a SQL query node added from the palette
 * carries the settings its dialog reads; a model details node's naive Bayes probabilities name the
 * attribute of each conditional probability.
 */
class DetailAndQueryNodesTest {

    /**
     * The filter details output starts with an empty attribute list and auto spec YES, so every
     * column the assertions find after validate came from the linked column filter; the node's own
     * string serves as the failure message.
     */
    @Test
    void filterDetailsLinkedToAColumnFilterTakesItsImportanceColumns() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        ColumnFilterNodeType cf = node(new ColumnFilterNodeType(), "10001", "CF");
        cf.setColumnFilterResults(new ColumnFilterResultType());
        // Importance output is switched on and named AI_OUT; this is the upstream output whose
        // columns the details node is expected to take.
        cf.getColumnFilterResults().setGenerateImportanceOutput(true);
        cf.getColumnFilterResults().setAttrImportanceOutput("AI_OUT");
        doc.getNodes().getColumnFilter().add(cf);
        FilterDetailsDataNodeType fd = node(new FilterDetailsDataNodeType(), "10002", "FD");
        fd.setFilterDetailsOutput(new FilterDetailsOutputType());
        fd.getFilterDetailsOutput().setAttributes(new Attributes());
        fd.getFilterDetailsOutput().setAutoSpec(AutoSpecType.YES);
        doc.getNodes().getFilterDetails().add(fd);
        // Link 10003 runs from the column filter 10001 to the details node 10002, making the
        // filter its input.
        link(doc, "10003", "10001", "10002");
        WorkflowModel model = TestWorkflows.open(doc);

        FilterDetailsDataNode details = (FilterDetailsDataNode)get(model, "10002");
        assertTrue(details.validate(false), "" + details);
        FilterDetailsOutputType output = fd.getFilterDetailsOutput();
        // The output type is never set on fd here; validate is expected to fill it in as attribute
        // importance.
        assertEquals(FilterDetailType.ATTRIBUTE_IMPORTANCE, output.getType());
        assertTrue(output.getAttributes().getAttribute().size() > 0);
    }

    @Test
    void naiveBayesProbabilitiesNameTheAttributeOfEachConditional() {
        // Names are gathered into a list so a failed assertion prints every column the factory
        // returned.
        List<String> columns = new ArrayList<String>();
        for (OutputAttributeType column : ExtractQueryFactory.getModelColumnList(
                 null, ModelDetailType.NB_PAIR_PROBABILITIES, new Version("12.2.0.1.0"))) {
            columns.add(column.getName());
        }
        assertTrue(columns.contains("ATTRIBUTE_NAME"), "" + columns);
    }

    @Test
    void aNewSqlQueryNodeSaysWhetherItIncludesAllColumns() throws Exception {
        WorkflowModel model = TestWorkflows.open(TestWorkflows.document());
        // createNode takes the node type name and returns the new node, whose getData holds its
        // SQLQueryNodeType settings.
        AbstractNode node = (AbstractNode)new OdmrSDMUndoFilter(model).createNode("SQLQueryNode");
        // what the query dialog's "include all columns" box starts from
        assertFalse(((SQLQueryNodeType)node.getData()).isIncludeAllAvailableAttributes());
    }
}
