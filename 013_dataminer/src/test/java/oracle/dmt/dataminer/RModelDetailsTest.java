package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.navigator.modelnodes.RModelNode;
import oracle.dmt.dataminer.navigator.wflownodes.BuildNavNodeFilter;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;

import org.junit.jupiter.api.Test;

/**
 * The sample's R model, built by the workflow "Built models"' R Build: the navigator shows it as an
 * R model, whose details view is offered by the details function its settings name and reads the
 * columns of that function's output from the model's DM$VD view: R's coefficients of the linear
 * model of the customers' income, by least squares.
 */
public class RModelDetailsTest {

    @Test
    void theRModelsDetailsViewReadsItsDetailsFunctionsOutput() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            ConnectionManager connections = SampleDatabaseTest.lending(conn);
            RModelType model = BuiltModelsWorkflowTest.builtModels(conn, connections).getWorkflowProcess().getNodes()
                .getRBuild().get(0).getModels().getRModel().get(0);
            assertTrue(BuildNavNodeFilter.getChildNode("/Built models/R Build/" + model.getName(), model, "DMUSER")
                       instanceof RModelNode);
            List<MiningModelSettings> details = new Model(connections, "DMUSER", model.getName())
                .getModelSetting(List.of("RALG_DETAILS_FUNCTION"));
            assertEquals(model.getDetailFunction().getPrimaryFunction(), details.get(0).getSettingValue());

            String columns = model.getDetailFunction().getOutput().getColumn().stream()
                .map(c -> c.getName()).collect(Collectors.joining(","));
            try (ResultSet rs = conn.createStatement().executeQuery("SELECT " + columns + " FROM \"DMUSER\".\"DM$VD"
                    + model.getName() + "\" WHERE PARTITION_NAME IS NULL")) {
                assertTrue(rs.next());
                // INCOME by AGE, BUYER, GENDER and REGION over the 10 customers
                assertEquals("(Intercept)", rs.getString("NAME"));
                assertEquals(22650.779, rs.getDouble("ESTIMATE"), 1e-3);
            }
        }
    }
}
