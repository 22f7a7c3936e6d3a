package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.ds.GetAccessableTablesQuery;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;
import oracle.dmt.dataminer.mviewer.dt.schema.Node;
import oracle.dmt.dataminer.mviewer.dt.schema.ScoreDistribution;
import oracle.dmt.dataminer.mviewer.dt.schema.TreeModel;
import oracle.dmt.dataminer.server.model.DecisionTree;
import oracle.dmt.dataminer.server.model.GeneralizedLinearModelR;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleDriver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sample database, read by the extension's own code: the tables the new data source wizard
 * lists; its built models: the names a new build node's models must not take, the decision tree
 * the viewer shows, its nodes counted by their splits from the build data, and a GLM regression
 * model's details, fitted from it.
 */
public class SampleDatabaseTest {

    private Connection conn;
    private ConnectionManager connections;

    @BeforeEach
    void sample() throws SQLException {
        Properties user = new Properties();
        user.setProperty("user", "dmuser");
        user.setProperty("password", "");
        conn = new OracleDriver().connect("jdbc:h2:mem:ODMRSYS;MODE=Oracle;NON_KEYWORDS=VALUE;"
            + "INIT=RUNSCRIPT FROM 'config-sample/sample.sql'", user);
        connections = new ConnectionManager() {
            @Override
            public Connection getConnection() {
                return getConnection(new ConnectionProperties[0]);
            }

            @Override
            public Connection getConnection(ConnectionProperties... props) {
                return new ReusableConnection(conn, this, props);
            }

            @Override
            public void releaseConnection(ReusableConnection c) {
            }

            @Override
            public Version getDbVersion() {
                return new Version("12.2.0.1.0");
            }
        };
    }

    @AfterEach
    void close() throws SQLException {
        conn.close();
    }

    @Test
    void dataSourceWizardListsTheUsersTables() throws Exception {
        List<String> names = new ArrayList<>();
        new SqlDataAccessObject(connections).readItems(new GetAccessableTablesQuery(null, Set.of("DMUSER")))
            .forEach(t -> names.add(t.getName()));
        assertTrue(names.contains("CUSTOMERS"), names.toString());
    }

    @Test
    void newBuildNodesAvoidTheNamesOfTheUsersModels() throws SQLException {
        List<String> names = oracle.dmt.dataminer.repository.Model.getAllModelNames(connections);
        assertEquals(12, names.size());
        assertTrue(names.contains("CLAS_DT_1_1") && names.contains("CLUS_KM_1_1"), names.toString());
    }

    @Test
    void decisionTreeNodesAreCountedByTheirSplits() throws Exception {
        DecisionTree tree = new DecisionTree(connections, "DMUSER", "CLAS_DT_1_1");
        tree.load();
        Node root = (Node) ((TreeModel) tree.getRootObject().getTreeModelOrDataDictionaryOrHeader().get(0))
            .getNodeOrMiningSchemaOrExtension().get(0);
        assertEquals("10", root.getRecordCount());
        List<String> children = new ArrayList<>();
        for (Object o : root.getSimplePredicateOrSimpleSetPredicateOrCompoundPredicate()) {
            if (o instanceof Node) {
                Node n = (Node) o;
                children.add(n.getScore() + ":" + n.getRecordCount());
            }
        }
        // INCOME <= 43500: 3 of 4 customers bought nothing; above it 4 of 6 bought.
        assertEquals(List.of("0:4", "1:6"), children);
        ScoreDistribution first = (ScoreDistribution) root.getSimplePredicateOrSimpleSetPredicateOrCompoundPredicate().get(0);
        assertEquals("5", first.getRecordCount());
    }

    @Test
    void glmRegressionDetailsAreFittedFromTheBuildData() throws Exception {
        double rSquare = Double.NaN;
        for (GLMModelDetail d : new GeneralizedLinearModelR(connections, "DMUSER", "REGR_GLM_1_1").getGlobalDetails()) {
            if (d.getName().equals("R_SQ")) {
                rSquare = (Double) d.getValue();
            }
        }
        // INCOME by AGE, BUYER, GENDER and REGION over the 10 customers, by least squares
        assertEquals(0.94589, rSquare, 1e-5);
    }
}
