/*
 * Loads CoefViewerState for two SVM models in the sample database, a regression and a
 * classification, and compares its bias with the intercept read straight from the model details.
 * folder() wraps one open JDBC connection as a ConnectionFolder, so the model classes and the
 * viewer state share it. Each model is loaded first and then handed to the viewer through an
 * anonymous model node set on a fresh Context. intercept() queries get_model_details_svm for the
 * attribute row that has no name.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.dmt.dataminer.SampleDatabaseTest;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.SVMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMRModelNode;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesC;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesR;
import oracle.ide.Context;
import oracle.javatools.util.Version;

import org.junit.jupiter.api.Test;

/** The SVM coefficient viewers' state of the sample's built models, as the viewer loads it. */
class CoefViewerStateTest {

    /** The sample's connection, its sessions all the one session. */
    private static ConnectionFolder folder(Connection conn) {
        // Every connection request wraps the same Connection and release does nothing, so the
        // test's try-with-resources is the only place that closes it.
        return new ConnectionFolder() {
            @Override
            public synchronized Connection getConnection(ConnectionProperties... props) {
                return new ReusableConnection(conn, this, props);
            }

            @Override
            public synchronized void releaseConnection(ReusableConnection con) {
            }

            // The user name and database version are fixed here rather than read from the
            // database.
            @Override
            protected String getUserNameFromDB() {
                return "DMUSER";
            }

            @Override
            public Version getDbVersion() {
                return new Version("12.2.0.1.0");
            }
        };
    }

    /** The intercept the model's details give the class (null: the regression's one intercept). */
    private static BigDecimal intercept(Connection conn, String model, String targetClass) throws Exception {
        // The intercept is the attribute_set entry whose attribute_name is null; the class clause
        // and its second parameter are added only when a class is given, and the regression passes
        // null.
        try (PreparedStatement ps = conn.prepareStatement("select s.coefficient from"
                + " table(dbms_data_mining.get_model_details_svm(?)) t,"
                + " table(t.attribute_set) s where s.attribute_name is null"
                + (targetClass == null ? "" : " and t.class = ?"))) {
            // The model name is schema-qualified and quoted, for example DMUSER."REGR_SVM_1_1".
            ps.setString(1, "DMUSER.\"" + model + "\"");
            if (targetClass != null) {
                ps.setString(2, targetClass);
            }
            ResultSet rs = ps.executeQuery();
            // Only the first row is read; the query is expected to return exactly one intercept.
            rs.next();
            return rs.getBigDecimal(1);
        }
    }

    @Test
    void theBiasOfALoadedSvmModelIsItsIntercept() throws Exception {
        try (Connection conn = SampleDatabaseTest.open("coefviewer")) {
            ConnectionFolder folder = folder(conn);
            // load() runs before the node is placed in the context, so the viewer state is handed
            // a model that is already loaded.
            Model regression = new SupportVectorMachinesR(folder, "DMUSER", "REGR_SVM_1_1");
            regression.load();
            Context context = new Context();
            context.setNode(new SVMRModelNode() {
                @Override
                public Model getOdmModel() {
                    return regression;
                }

                @Override
                public ConnectionFolder getConnectionFolder() {
                    return folder;
                }
            });
            // load returns the state itself, so construction and loading chain into one
            // expression.
            CoefViewerState state = new CoefViewerState(context).load(PartitionVO.createEmpty());
            assertEquals(intercept(conn, "REGR_SVM_1_1", null), state.getBias());

            Model classification = new SupportVectorMachinesC(folder, "DMUSER", "CLAS_SVM_1_1");
            classification.load();
            context = new Context();
            context.setNode(new SVMCModelNode() {
                @Override
                public Model getOdmModel() {
                    return classification;
                }

                @Override
                public ConnectionFolder getConnectionFolder() {
                    return folder;
                }
            });
            state = new CoefViewerState(context).load(PartitionVO.createEmpty());
            // The viewer chooses the target class itself, so the expected intercept is queried for
            // getSelectedTargetClass rather than for a fixed class.
            assertEquals(intercept(conn, "CLAS_SVM_1_1", state.getSelectedTargetClass().toString()), state.getBias());
        }
    }
}
