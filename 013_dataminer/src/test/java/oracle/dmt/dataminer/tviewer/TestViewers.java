/*
 * Gives the test viewer tests three helpers: a connection folder over one H2 session opened
 * through OracleDriver, classification results naming their metrics table, and a
 * SharedTestEditorState built from a compare node holding those results. Callers use them in that
 * order: connection, then result for each model, then compare with both. The statements passed to
 * connection create and fill the tables the viewers read.
 */
package oracle.dmt.dataminer.tviewer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleDriver;

/**
 * What a test viewer is opened on: a compare node of a connection to an in-memory H2 database,
 * holding the classification test results of a test node.
 */
public final class TestViewers {
    /**
     * Static helpers only, so there are no instances.
     */
    private TestViewers() {
    }

    /**
     * A connection of user TESTER whose sessions all go, through the driver, to one in-memory H2
     * database.
     */
    public static ConnectionFolder connection(String db, String... statements) throws SQLException {
        Properties user = new Properties();
        user.setProperty("user", "TESTER");
        user.setProperty("password", "");
        // DB_CLOSE_DELAY=-1 keeps the database under its name after connections close, so a second
        // call with the same db name sees the tables of the first. NON_KEYWORDS=VALUE lets tables
        // use VALUE as a column name.
        final Connection session = new OracleDriver().connect("jdbc:h2:mem:" + db
            + ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1", user);
        try (Statement stmt = session.createStatement()) {
            // Statements run in the order given, so a table must be created before rows are
            // inserted into it.
            for (String sql : statements) {
                stmt.execute(sql);
            }
        }
        // Every getConnection wraps the one session, and releaseConnection does nothing, so the
        // session stays open for all users of the folder. The user name and version are fixed
        // rather than asked of the database; TESTER matches the user the session logs in as.
        return new ConnectionFolder() {
            @Override
            public synchronized Connection getConnection(ConnectionProperties... props) {
                return new ReusableConnection(session, this, props);
            }

            @Override
            public synchronized void releaseConnection(ReusableConnection con) {
            }

            @Override
            protected String getUserNameFromDB() {
                return "TESTER";
            }

            @Override
            public Version getDbVersion() {
                return new Version("12.1.0.2.0");
            }
        };
    }

    /** A classification result of the named model (id 1) of a test node, with its metrics table. */
    public static ClassificationResultType result(String model, String metricsTable) {
        ClassificationResultType result = new ClassificationResultType();
        result.setName(model);
        result.setModelId("1");
        // Every result gets status COMPLETE and model id 1, so a caller comparing several models
        // must set a distinct id afterwards.
        result.setStatus(ModelStatusType.COMPLETE);
        ResultType metrics = new ResultType();
        metrics.setName(metricsTable);
        result.setTestMetrics(metrics);
        return result;
    }

    /** The shared state of a compare node of the connection holding the given results. */
    public static SharedTestEditorState compare(ConnectionFolder connection, ClassificationResultType... results) {
        TestCompareNode node = new TestCompareNode();
        node.setConnectionFolder(connection);
        Context context = new Context();
        context.setNode(node);
        // Node and context refer to each other: the context holds the node, and the node keeps the
        // context.
        node.setContext(context);

        TestNodeType test = new TestNodeType();
        test.setTestModels(new TestModelType());
        List<TestResult> testResults = new ArrayList<TestResult>();
        // All results share one test node. Each adds a model entry with the result's id and name,
        // owner TESTER and the naive Bayes algorithm, then a ClassTestResult in the same order.
        for (ClassificationResultType result : results) {
            TestModelType.Model model = new TestModelType.Model();
            model.setModelId(result.getModelId());
            model.setName(result.getName());
            model.setSchema("TESTER");
            model.setMiningAlgorithm(MiningAlgorithmType.NAIVE_BAYES);
            test.getTestModels().getModel().add(model);
            testResults.add(new ClassTestResult(context, test, result));
        }
        node.setTestResults(testResults);
        return new SharedTestEditorState(node);
    }
}
