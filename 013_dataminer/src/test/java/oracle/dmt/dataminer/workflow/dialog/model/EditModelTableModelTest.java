package oracle.dmt.dataminer.workflow.dialog.model;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Vector;

import oracle.dmt.dataminer.tviewer.TestViewers;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The partition check of the models chosen in a model node's dialog.
 */
class EditModelTableModelTest {

    @Test
    void keysOfDifferentTypesInTwoSchemasAreIncompatible() throws Exception {
        Context context = new Context();
        context.setNode(TestViewers.connection("partitionKeys",
            "CREATE TABLE ALL_MINING_MODEL_ATTRIBUTES (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), "
            + "ATTRIBUTE_NAME VARCHAR2(30), DATA_TYPE VARCHAR2(30))",
            "CREATE TABLE ALL_MINING_MODEL_PARTITIONS (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), "
            + "POSITION NUMBER, COLUMN_NAME VARCHAR2(30))",
            "INSERT INTO ALL_MINING_MODEL_ATTRIBUTES VALUES ('S1', 'M1', 'REGION', 'VARCHAR2'), "
            + "('S1', 'M1', 'YEAR', 'NUMBER'), ('S2', 'M2', 'REGION', 'VARCHAR2'), ('S2', 'M2', 'YEAR', 'VARCHAR2')",
            "INSERT INTO ALL_MINING_MODEL_PARTITIONS VALUES ('S1', 'M1', 1, 'REGION'), ('S1', 'M1', 2, 'YEAR'), "
            + "('S2', 'M2', 1, 'REGION'), ('S2', 'M2', 2, 'YEAR')"));
        Vector<EditModelTableModel.TableRow> rows = new Vector<EditModelTableModel.TableRow>();
        rows.add(row("S1", "M1"));
        rows.add(row("S2", "M2"));

        assertFalse(new EditModelTableModel("S1", rows, context).partitionKeysCompatible(new int[] { 0, 1 }));
    }

    private static EditModelTableModel.TableRow row(String schema, String model) {
        return new EditModelTableModel.TableRow(schema, model, "CLUSTERING", "KMEANS", null, null, null, null,
            RefModelStatusType.VALID, model, null, true, "REGION,YEAR", "VARCHAR2,NUMBER");
    }
}
