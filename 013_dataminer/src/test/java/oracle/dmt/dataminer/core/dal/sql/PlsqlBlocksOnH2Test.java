/*
 * Checks that the product's PL/SQL calls reach the database as intended by letting H2 answer them.
 * Each test opens a session through OracleSqlOnH2Test.session with its setup statements, and
 * CREATE ALIAS binds an Oracle package routine name, such as
 * DBMS_DATA_MINING.GET_MODEL_DETAILS_XML or DBMS_SQL.PARSE, to a public static method of this
 * class. The test then gives the session's folder to a model or an IDE Context, runs one product
 * call, and checks its result or the rows the bound routines wrote into REVERSED or CLOSED. H2
 * passes the calling connection to any such method whose first parameter is a Connection, which is
 * how the recording routines write into the same session.
 */
package oracle.dmt.dataminer.core.dal.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.mviewer.dt.schema.TreeModel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.server.model.DecisionTree;
import oracle.dmt.dataminer.server.model.FeatureExtraction;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.teditor.structure.StructureViewState;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregateEditExpressionPanel;

import oracle.ide.Context;

import org.h2.tools.SimpleResultSet;

import org.junit.jupiter.api.Test;

/** The PL/SQL blocks and calls the extension sends, run by the driver stand-in on H2. */
public class PlsqlBlocksOnH2Test {

    /** GET_MODEL_DETAILS_XML: the tree model document of DMUSER.DT1, an empty one for other models. */
    public static String modelXml(String model) {
        // Only that exact quoted and schema-qualified text matches, so DT1 written without quotes
        // or schema gets the empty PMML root.
        return "<PMML>" + (model.equals("\"DMUSER\".\"DT1\"") ? "<TreeModel/>" : "") + "</PMML>";
    }

    @Test
    void theDecisionTreeDocumentIsTheValueOfTheXmlVariable() throws Exception {
        // The alias names the public static method by its full class name, which
        // getClass().getName() supplies, and the schema must exist before the alias can go into
        // it.
        Connection conn = OracleSqlOnH2Test.session("dtxml", "CREATE SCHEMA DBMS_DATA_MINING",
                                                    "CREATE ALIAS DBMS_DATA_MINING.GET_MODEL_DETAILS_XML FOR '"
                                                    + getClass().getName() + ".modelXml'");
        // The anonymous subclass returns an empty settings list and a fixed classification
        // description, so the session needs no routine but the XML one.
        DecisionTree tree = new DecisionTree(OracleSqlOnH2Test.folder(conn), "DMUSER", "DT1") {
            @Override
            public List<MiningModelSettings> getModelSetting() {
                return new ArrayList<>();
            }

            @Override
            public ModelGeneralDescription loadModelGeneralDescription() {
                return new ModelGeneralDescription("DMUSER", "DT1", "CLASSIFICATION", "ALGO_DECISION_TREE", null,
                                                   BigDecimal.ZERO, BigDecimal.ZERO, "");
            }
        };
        tree.load();
        // A single TreeModel child shows that the root was parsed from the text the routine
        // returned.
        List<Object> models = tree.getRootObject().getTreeModelOrDataDictionaryOrHeader();
        assertEquals(1, models.size());
        assertTrue(models.get(0) instanceof TreeModel);
    }

    /** ALTER_REVERSE_EXPRESSION: keeps the model and the expression given. */
    public static void alterReverseExpression(Connection conn, String model, String expression) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            // Doubling each single quote keeps quoted literals in the expression, such as
            // 'Income', whole inside the INSERT's string literal.
            stmt.execute("INSERT INTO REVERSED VALUES ('" + model + "', '" + expression.replace("'", "''") + "')");
        }
    }

    @Test
    void aRenamedFeatureReachesTheRoutineThroughNamedBinds() throws Exception {
        Connection conn = OracleSqlOnH2Test.session("namedbinds", "CREATE SCHEMA DBMS_DATA_MINING",
                                                    "CREATE TABLE REVERSED (MODEL VARCHAR2(80), EXPRESSION VARCHAR2(4000))",
                                                    "CREATE ALIAS DBMS_DATA_MINING.ALTER_REVERSE_EXPRESSION FOR '"
                                                    + getClass().getName() + ".alterReverseExpression'");
        FeatureExtraction model = new FeatureExtraction(OracleSqlOnH2Test.folder(conn), "DMUSER", "NMF1") {
            {
                // The initializer fills the label map before renameFeature runs: label F1 is
                // feature 1, so renaming F1 to Income should give an expression starting case when
                // value = 1 then 'Income'.
                featureIDToLabelMap.put(1, "F1");
            }
        };
        model.renameFeature("Income", "F1");
        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT MODEL, EXPRESSION FROM REVERSED")) {
            assertTrue(rs.next());
            // The model name reaches the routine quoted and schema-qualified.
            assertEquals("\"DMUSER\".\"NMF1\"", rs.getString(1));
            assertTrue(rs.getString(2).startsWith("case when value = 1 then 'Income'"), rs.getString(2));
        }
    }

    /** DESCRIBE_SQL_EXPRESSION: a row per column of the expression (name, type, length, precision, scale). */
    public static ResultSet describe(Connection conn, String expression, Object[] names, Object[] types,
                                     Object[] lengths, Object[] precisions, Object[] scales) throws SQLException {
        // These five columns come back even when no expression is given.
        SimpleResultSet rows = new SimpleResultSet();
        rows.addColumn("NAME", Types.VARCHAR, 128, 0);
        rows.addColumn("DATA_TYPE", Types.VARCHAR, 128, 0);
        rows.addColumn("LENGTH", Types.NUMERIC, 10, 0);
        rows.addColumn("PRECISION", Types.NUMERIC, 10, 0);
        rows.addColumn("SCALE", Types.NUMERIC, 10, 0);
        // A null expression returns the column layout with no rows.
        if (expression != null) {
            // Preparing without executing is enough to read the query's column metadata.
            ResultSetMetaData md = conn.prepareStatement(expression).getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                // LENGTH and PRECISION both take the column's precision, which gives 20 for REGION
                // VARCHAR2(20) and 10 for CUST_ID NUMBER(10).
                rows.addRow(md.getColumnName(i), md.getColumnTypeName(i), md.getPrecision(i), md.getPrecision(i),
                            md.getScale(i));
            }
        }
        return rows;
    }

    @Test
    void theColumnsOfAnExpressionComeBackInTheCollectionParameters() throws Exception {
        Connection conn = OracleSqlOnH2Test.session("describe", "CREATE SCHEMA ODMR_UTIL",
                                                    "CREATE ALIAS ODMR_UTIL.DESCRIBE_SQL_EXPRESSION FOR '"
                                                    + getClass().getName() + ".describe'",
                                                    "CREATE TABLE CUSTOMERS (CUST_ID NUMBER(10), REGION VARCHAR2(20))");
        Context context = new Context();
        context.setNode(OracleSqlOnH2Test.folder(conn));
        // Rows come back in select-list order, so index 0 is CUST_ID and index 1 is REGION.
        List<ColumnDataRow> columns =
            new StructureViewState(context, "SELECT CUST_ID, REGION FROM CUSTOMERS").load();
        assertEquals(2, columns.size());
        assertEquals("REGION", columns.get(1).getName());
        assertEquals(20, columns.get(1).getLength());
        assertEquals(10, columns.get(0).getPrecision());
    }

    /** DBMS_SQL: cursors that parse a statement; closing one is kept in CLOSED. */
    public static int openCursor() {
        return 1;
    }

    public static int nativeLanguage() {
        return 1;
    }

    /**
     * Preparing and closing at once makes a statement that does not parse raise H2's SQLException,
     * whose message names the offending column; the cursor and language arguments go unused.
     */
    public static void parse(Connection conn, int cursor, String sql, int language) throws SQLException {
        conn.prepareStatement(sql).close();
    }

    public static void closeCursor(Connection conn, int cursor) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            // Each close adds one row holding the cursor id.
            stmt.execute("INSERT INTO CLOSED VALUES (" + cursor + ")");
        }
    }

    @Test
    void aGroupByThatDoesNotParseClosesTheCursorAndIsRaised() throws Exception {
        String helper = getClass().getName();
        Connection conn = OracleSqlOnH2Test.session("dbmssql", "CREATE SCHEMA DBMS_SQL", "CREATE TABLE CLOSED (ID NUMBER)",
                                                    "CREATE TABLE SALES (REGION VARCHAR2(20), AMOUNT NUMBER)",
                                                    "CREATE ALIAS DBMS_SQL.OPEN_CURSOR FOR '" + helper + ".openCursor'",
                                                    "CREATE ALIAS DBMS_SQL.NATIVE FOR '" + helper + ".nativeLanguage'",
                                                    "CREATE ALIAS DBMS_SQL.PARSE FOR '" + helper + ".parse'",
                                                    "CREATE ALIAS DBMS_SQL.CLOSE_CURSOR FOR '" + helper + ".closeCursor'");
        Context context = new Context();
        context.setNode(OracleSqlOnH2Test.folder(conn));
        // A valid GROUP BY parses, so the call returns true.
        assertTrue(AttributeTypeHelper.executeSQLAggregate(context, "SELECT REGION, SUM(AMOUNT) FROM SALES GROUP BY REGION"));
        SQLException e = assertThrows(SQLException.class, () -> AttributeTypeHelper
            .executeSQLAggregate(context, "SELECT REGION, SUM(AMOUNT) FROM SALES GROUP BY NO_SUCH_COLUMN"));
        // H2's error text names the unknown column, and the test expects that text in the message
        // the caller sees.
        assertTrue(e.getMessage().contains("NO_SUCH_COLUMN"), e.getMessage());
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM CLOSED")) {
            rs.next();
            // Both calls, the passing one and the failing one, close their cursor once each, so
            // CLOSED holds two rows.
            assertEquals(2, rs.getInt(1));
        }
    }

    @Test
    void anExpressionIsParsedFromItsLinesAndAFaultyOneIsRefused() throws Exception {
        // The sample database script runs first, then the table the expressions read is made.
        Connection conn = OracleSqlOnH2Test.session("lines", "RUNSCRIPT FROM 'config-sample/database.sql'",
                                                    "CREATE TABLE CUSTOMERS (NAME VARCHAR2(20), AGE NUMBER)");
        Context context = new Context();
        context.setNode(OracleSqlOnH2Test.folder(conn));
        // The expression spans three lines joined by newlines and is expected to parse.
        assertTrue(AggregateEditExpressionPanel.executeSQL(context, "SELECT NAME\nFROM CUSTOMERS\nWHERE AGE > 30"));
        SQLException e = assertThrows(SQLException.class, () -> AggregateEditExpressionPanel
            .executeSQL(context, "SELECT NAME\nFROM CUSTOMERS\nWHERE AGE >> 30"));
        // The message is expected to quote the faulty text AGE >> 30.
        assertTrue(e.getMessage().contains("AGE >> 30"), e.getMessage());
    }

    @Test
    void theLegacyApplyOutputTypesAreOffWhereTheParameterCannotBeRead() throws Exception {
        // the block's inner block fails to read the parameter and goes on; its INTEGER OUT is 0
        Context context = new Context();
        context.setNode(OracleSqlOnH2Test.folder(OracleSqlOnH2Test.session("legacyapply")));
        assertFalse(DatabaseMetadataUtils.isEnableLegacyApplyOutputTypes(context));
    }

    @Test
    void aDatabaseWithoutTheTextOptionHasNoKnowledgeBase() throws Exception {
        // the check's block calls the text option's packages, which H2 has not got: its handler
        // raises error 20999, which means no knowledge base
        assertFalse(ConfigUtils.isKnowledgeBaseFilesAvailble(OracleSqlOnH2Test.session("kbfiles")));
    }
}
