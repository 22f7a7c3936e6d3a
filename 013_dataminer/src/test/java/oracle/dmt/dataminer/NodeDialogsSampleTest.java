/*
 * Exercises the data behind two node dialogs on the sample database, opening a fresh connection
 * before each test and closing it after. The model chooser test gives ModelDescriptionTableModel a
 * ConnectionFolder that lends the test's connection and reports DMUSER and a fixed version. It
 * loads the models, then takes a filtered copy for classification with target BUYER of type
 * NUMBER. The R test reads the R configuration and the R functions of schema DMUSER, using the
 * connection manager built from the same connection.
 */
package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRConfigurationQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRFunctionsQuery;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.model.MiningFunctionOptions;
import oracle.dmt.dataminer.workflow.dialog.model.ModelDescriptionTableModel;
import oracle.ide.Context;
import oracle.javatools.util.Version;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Node dialogs on the sample database: the Model node's chooser, once a classification model is
 * picked, offers the other models of its target; the R Build dialog lists the user's R functions.
 */
public class NodeDialogsSampleTest {

    /**
     * Set in sample and closed in close, so no two tests share a connection.
     */
    private Connection conn;
    private ConnectionManager connections;

    @BeforeEach
    void sample() throws SQLException {
        conn = SampleDatabaseTest.open();
        connections = SampleDatabaseTest.lending(conn);
    }

    @AfterEach
    void close() throws SQLException {
        conn.close();
    }

    @Test
    void modelChooserOffersTheModelsOfThePickedModelsTarget() throws Exception {
        ConnectionFolder folder = new ConnectionFolder() {
            @Override
            public Connection getConnection(ConnectionProperties... props) {
                // Every request wraps the test's own connection; because releaseConnection does
                // nothing, the connection stays open until close shuts it.
                return new ReusableConnection(conn, this, props);
            }

            @Override
            public void releaseConnection(ReusableConnection c) {
            }

            @Override
            protected String getUserNameFromDB() {
                // The user and version are fixed, so the folder needs no query to learn them.
                return "DMUSER";
            }

            @Override
            public Version getDbVersion() {
                return new Version("12.2.0.1.0");
            }
        };
        Context context = new Context();
        // The folder is both the context's node and the argument to load.
        context.setNode(folder);
        ModelDescriptionTableModel available = new ModelDescriptionTableModel(context);
        // available holds every loaded model; only the copy made next is filtered.
        available.load(folder);
        ModelDescriptionTableModel offered = available.getfilteredCopy("", ModelDescriptionTableModel.SCHEMA_MODEL_NAME,
            false, MiningFunctionOptions.CLASSIFICATION, "BUYER", "NUMBER");
        List<Object> names = new ArrayList<>();
        for (int row = 0; row < offered.getRowCount(); row++) {
            names.add(offered.getValueAt(row, ModelDescriptionTableModel.SCHEMA_MODEL_NAME));
        }
        // The expected list holds the four classification models of the sample, in name order.
        assertEquals(List.of("CLAS_DT_1_1", "CLAS_GLM_1_1", "CLAS_NB_1_1", "CLAS_SVM_1_1"), names);
    }

    @Test
    void rBuildListsTheUsersRFunctions() throws Exception {
        SqlDataAccessObject dao = new SqlDataAccessObject(connections);
        Version version = new Version("12.2.0.1.0");
        // The configuration is read as a single item, and its VERSION entry must be "1.5".
        assertEquals("1.5", dao.readItem(new GetRConfigurationQuery(version)).get().get("VERSION"));
        GetRFunctionsQuery functions = new GetRFunctionsQuery(version);
        // The listing is limited to the DMUSER schema, and three functions are expected in name
        // order.
        functions.setSchema("DMUSER");
        List<String> names = new ArrayList<>();
        dao.readItems(functions).forEach(f -> names.add(f.getName()));
        assertEquals(List.of("LM_BUILD", "LM_DETAILS", "LM_SCORE"), names);
    }
}
