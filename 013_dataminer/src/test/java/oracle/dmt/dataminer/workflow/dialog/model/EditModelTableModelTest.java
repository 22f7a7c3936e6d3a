/*
 * Tests EditModelTableModel against small in-memory databases that TestViewers.connection builds
 * from the given DDL and inserts, with tables named like the mining dictionary views. One test
 * checks that two selected models whose partition keys share names but differ in data type are
 * reported incompatible. The other loads the model list through a folder reporting a 12.2 version
 * and user S1, and checks that when two schemas each own a model of the same name, each row gets
 * its own schema's partition key and type.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.tviewer.TestViewers;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.ide.Context;
import oracle.javatools.util.Version;

import org.junit.jupiter.api.Test;

/**
 * The partition check of the models chosen in a model node's dialog.
 */
class EditModelTableModelTest {

    @Test
    void keysOfDifferentTypesInTwoSchemasAreIncompatible() throws Exception {
        Context context = new Context();
        // Both models are partitioned on REGION then YEAR; REGION is VARCHAR2 in both, but YEAR is
        // NUMBER in S1's model and VARCHAR2 in S2's, so only the second key differs.
        context.setNode(TestViewers.connection("partitionKeys",
            "CREATE TABLE ALL_MINING_MODEL_ATTRIBUTES (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), "
            + "ATTRIBUTE_NAME VARCHAR2(30), DATA_TYPE VARCHAR2(30))",
            "CREATE TABLE ALL_MINING_MODEL_PARTITIONS (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), "
            + "POSITION NUMBER, COLUMN_NAME VARCHAR2(30))",
            "INSERT INTO ALL_MINING_MODEL_ATTRIBUTES VALUES ('S1', 'M1', 'REGION', 'VARCHAR2'), "
            + "('S1', 'M1', 'YEAR', 'NUMBER'), ('S2', 'M2', 'REGION', 'VARCHAR2'), ('S2', 'M2', 'YEAR', 'VARCHAR2')",
            "INSERT INTO ALL_MINING_MODEL_PARTITIONS VALUES ('S1', 'M1', 1, 'REGION'), ('S1', 'M1', 2, 'YEAR'), "
            + "('S2', 'M2', 1, 'REGION'), ('S2', 'M2', 2, 'YEAR')"));
        // Both rows carry the same key list REGION,YEAR with types VARCHAR2,NUMBER, so since the
        // rows alone agree, the false result depends on the types stored in the database.
        Vector<EditModelTableModel.TableRow> rows = new Vector<EditModelTableModel.TableRow>();
        rows.add(row("S1", "M1"));
        rows.add(row("S2", "M2"));

        // Indices 0 and 1 select both rows for the check.
        assertFalse(new EditModelTableModel("S1", rows, context).partitionKeysCompatible(new int[] { 0, 1 }));
    }

    @Test
    void loadListsEachModelsOwnPartitionKeyWhenTwoSchemasShareTheModelName() throws Exception {
        // S1 and S2 each own a clustering model named M with one partition key: REGION VARCHAR2 in
        // S1 and YEAR NUMBER in S2. A lookup by model name alone would find two candidates.
        ConnectionFolder db = TestViewers.connection("partitionLists",
            "CREATE TABLE ALL_MINING_MODELS (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), MINING_FUNCTION VARCHAR2(30), "
            + "ALGORITHM VARCHAR2(30), CREATION_DATE DATE, COMMENTS VARCHAR2(30))",
            "CREATE TABLE ALL_MINING_MODEL_ATTRIBUTES (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), "
            + "ATTRIBUTE_NAME VARCHAR2(30), DATA_TYPE VARCHAR2(30), TARGET VARCHAR2(3))",
            "CREATE TABLE ALL_MINING_MODEL_SETTINGS (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), "
            + "SETTING_NAME VARCHAR2(30), SETTING_VALUE VARCHAR2(30))",
            "CREATE TABLE ALL_MINING_MODEL_PARTITIONS (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), "
            + "POSITION NUMBER, COLUMN_NAME VARCHAR2(30))",
            "INSERT INTO ALL_MINING_MODELS VALUES ('S1', 'M', 'CLUSTERING', 'KMEANS', NULL, NULL), "
            + "('S2', 'M', 'CLUSTERING', 'KMEANS', NULL, NULL)",
            "INSERT INTO ALL_MINING_MODEL_ATTRIBUTES VALUES ('S1', 'M', 'REGION', 'VARCHAR2', 'NO'), "
            + "('S2', 'M', 'YEAR', 'NUMBER', 'NO')",
            "INSERT INTO ALL_MINING_MODEL_PARTITIONS VALUES ('S1', 'M', 1, 'REGION'), ('S2', 'M', 1, 'YEAR')");
        // the same database, seen from a 12.2 connection, where the model list reads the partition keys
        ConnectionFolder folder = new ConnectionFolder() {
            // Connections come from the database built above, so the overrides change only the
            // reported user and version.
            @Override
            public Connection getConnection(ConnectionProperties... props) throws SQLException {
                return db.getConnection(props);
            }

            @Override
            protected String getUserNameFromDB() {
                // S1 is reported as the connected user.
                return "S1";
            }

            @Override
            public Version getDbVersion() {
                return new Version("12.2.0.1.0");
            }
        };
        Context context = new Context();
        context.setNode(folder);
        EditModelTableModel model = new EditModelTableModel(context);
        model.load(folder);

        // The test does not rely on row order, so the S1 row is found by its schema: row 0 if it
        // belongs to S1, otherwise row 1.
        EditModelTableModel.TableRow s1 = model.getRow("S1".equals(model.getRow(0).getSchema()) ? 0 : 1);
        // The S1 row must show its own REGION key and VARCHAR2 type, not S2's YEAR and NUMBER.
        assertEquals("REGION/VARCHAR2", s1.getPartitionKey() + "/" + s1.getDataType());
    }

    /**
     * Builds a VALID clustering KMEANS row for the given schema and model, partitioned on
     * REGION,YEAR with types VARCHAR2,NUMBER; the model name is passed a second time and the
     * remaining arguments are null or true.
     */
    private static EditModelTableModel.TableRow row(String schema, String model) {
        return new EditModelTableModel.TableRow(schema, model, "CLUSTERING", "KMEANS", null, null, null, null,
            RefModelStatusType.VALID, model, null, true, "REGION,YEAR", "VARCHAR2,NUMBER");
    }
}
