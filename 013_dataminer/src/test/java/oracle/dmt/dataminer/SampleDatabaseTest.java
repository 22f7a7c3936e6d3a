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
import oracle.dmt.dataminer.core.dal.sql.mapping.clas.common.GetLiftResultsMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetLiftResultsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.ds.GetAccessableTablesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.pca.GetScreePlotDataQuery;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.core.model.common.queries.Tuple3;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.mviewer.dt.schema.Node;
import oracle.dmt.dataminer.mviewer.dt.schema.ScoreDistribution;
import oracle.dmt.dataminer.mviewer.dt.schema.TreeModel;
import oracle.dmt.dataminer.server.model.DecisionTree;
import oracle.dmt.dataminer.server.model.GeneralizedLinearModelR;
import oracle.dmt.dataminer.server.model.SingularValueDecomposition;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleDriver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sample database, read by the extension's own code: the tables the new data source wizard
 * lists; its built models: the names a new build node's models must not take, the decision tree
 * the viewer shows, its nodes counted by their splits from the build data, a GLM regression model's
 * details, fitted from it, the PCA model's scree plot, the SVD model's singular values, and the tree's test result.
 */
public class SampleDatabaseTest {

    private Connection conn;
    private ConnectionManager connections;

    @BeforeEach
    void sample() throws SQLException {
        conn = open();
        connections = lending(conn);
    }

    /** A session of the sample's user on the sample database, made by the sample's script. */
    static Connection open() throws SQLException {
        return open("ODMRSYS");
    }

    /** The same on an in-memory database of the name, apart from the others (as "running/ODMRSYS"). */
    public static Connection open(String database) throws SQLException {
        Properties user = new Properties();
        user.setProperty("user", "dmuser");
        user.setProperty("password", "");
        return new OracleDriver().connect("jdbc:h2:mem:" + database + ";MODE=Oracle;NON_KEYWORDS=VALUE;"
            + "INIT=RUNSCRIPT FROM 'config-sample/sample.sql'", user);
    }

    /** Lends the one session, which stays open when a borrower closes it. */
    public static ConnectionManager lending(Connection conn) {
        return new ConnectionManager() {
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
        assertEquals(16, names.size());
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

    @Test
    void pcaScreePlotAccumulatesTheVarianceOfItsFeatures() throws Exception {
        List<Tuple3<String, Double, Double>> scree = new SqlDataAccessObject(connections)
            .readItems(new GetScreePlotDataQuery(connections.getDbVersion(), new ModelDescriptor("DMUSER", "FEAT_PCA_1_1")));
        assertEquals("1", scree.get(0).getFirst());
        assertTrue(scree.get(0).getSecond() > scree.get(1).getSecond());
        assertEquals(100, scree.get(scree.size() - 1).getThird(), 1e-9);
    }

    @Test
    void svdSingularValuesComeByFeatureLargestFirst() throws Exception {
        List<SVDCoefficient> values = new SingularValueDecomposition(connections, "DMUSER", "FEAT_SVD_1_1").getSingularValues();
        assertTrue(values.size() > 1, values.toString());
        for (int i = 0; i < values.size(); i++) {
            assertEquals(i + 1, values.get(i).getId());
            assertTrue(values.get(i).getSingularValue() > (i + 1 < values.size() ? values.get(i + 1).getSingularValue() : 0));
        }
    }

    @Test
    void treeTestLiftsTheLeafOfBuyersFirst() throws Exception {
        List<LiftInfo> lift = new SqlDataAccessObject(connections).readItems(new GetLiftResultsQuery(null,
            new GetLiftResultsMapper("ALGO_DECISION_TREE", null, 10), CompareMode.NOT_PARTITIONED, "CLAS_DT_1_1_LIFT_1"));
        // the tree's West leaf (probability 1) holds 2 of the 5 buyers among the 10 customers
        assertEquals(10, lift.size());
        assertEquals(2.0, lift.get(0).getLiftQuantile(), 1e-9);
        assertEquals(0.4, lift.get(1).getGainCum(), 1e-9);
        assertEquals(1.0, lift.get(9).getGainCum(), 1e-9);
    }
}
