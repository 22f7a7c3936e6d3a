/*
 * Tests the name generator for dynamic apply output columns over a context whose connection says
 * whether long identifiers are enabled. The first test seeds PRED_T1_1 and CLID_1 and checks the
 * numbering: a name generated without being added stays free, added names take the lowest free
 * number, and a removed name is free again. The second checks that with short identifiers a name
 * built on a 30-character table name is cut to at most 30 characters, while long identifiers keep
 * it whole.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

class DynamicApplyOutputColumnNameGeneratorTest {

    /** A context on a connection whose database allows long identifiers or not. */
    private static Context connection(final boolean longNames) {
        Context context = new Context();
        context.setNode(new ConnectionFolder() {
            @Override
            public boolean isExpandedObjNameEnabled() {
                return longNames;
            }
        });
        return context;
    }

    @Test
    void newOutputColumnsGetTheNextFreeNumberAfterTheNodesColumns() {
        DynamicApplyOutputColumns columns = new DynamicApplyOutputColumns();
        PredictionType.Column pred = new PredictionType.Column();
        pred.setName("PRED_T1_1");
        PredictionType prediction = new PredictionType();
        prediction.setColumn(pred);
        DynamicApplyOutputColumnType first = new DynamicApplyOutputColumnType();
        first.setPrediction(prediction);
        ClusterIdType.Column clid = new ClusterIdType.Column();
        clid.setName("CLID_1");
        ClusterIdType clusterId = new ClusterIdType();
        clusterId.setColumn(clid);
        DynamicApplyOutputColumnType second = new DynamicApplyOutputColumnType();
        second.setClusterId(clusterId);
        columns.getDynamicApplyOutputColumn().add(first);
        columns.getDynamicApplyOutputColumn().add(second);

        DynamicApplyOutputColumnNameGenerator generator = new DynamicApplyOutputColumnNameGenerator(connection(false), columns);
        // a name not added stays free
        assertEquals("PRED_T1_2", generator.generatePredictionColumnName("T1", false));
        assertEquals("PRED_T1_2", generator.generatePredictionColumnName("T1", true));
        // PRED_T1_2 is now taken, so the number moves to 3.
        assertEquals("PRED_T1_3", generator.generatePredictionColumnName("T1", true));
        // CLID_1 is among the node's columns, so the cluster id name starts at 2.
        assertEquals("CLID_2", generator.generateClusterIdColumnName(true));
        generator.removeUniqueName("PRED_T1_2");
        // With 2 removed and 3 still taken, 2 comes back, so the lowest free number is used, not
        // one past the highest.
        assertEquals("PRED_T1_2", generator.generatePredictionColumnName("T1", true));
    }

    @Test
    void namesOverALongTableNameAreCutToTheIdentifierLimit() {
        // The table name is 30 characters, so PDET_ plus the name plus _1 gives 37, over the
        // 30-character limit.
        String table = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123";
        String name = new DynamicApplyOutputColumnNameGenerator(connection(false), null)
            .generatePredictionDetailsColumnName(table, true);
        assertTrue(name.length() <= 30, name);
        // The cut name must keep the PDET_ prefix with the table name's first eight letters and
        // still end in the number 1.
        assertTrue(name.startsWith("PDET_ABCDEFGH") && name.endsWith("1"), name);
        // long identifiers leave the name whole
        assertEquals("PDET_" + table + "_1", new DynamicApplyOutputColumnNameGenerator(connection(true), null)
            .generatePredictionDetailsColumnName(table, true));
    }
}
