package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.mviewer.clustering.component.ClusterComponentModelRow;
import oracle.dmt.dataminer.mviewer.clustering.details.DetailsLrb;
import oracle.dmt.dataminer.mviewer.clustering.details.DetailsTableModel;
import oracle.dmt.dataminer.server.model.ClusteringEM;
import oracle.dmt.dataminer.server.model.GlobalDetails;
import oracle.dmt.dataminer.utils.Formats;

import org.junit.jupiter.api.Test;

/**
 * The EM components viewer's queries on the sample's model CLUS_EM_1_1: its components, fitted
 * from the 10 customers, each with a prior, a mean and variance per numeric attribute and a
 * frequency per value of each categorical one; the attribute filter keeps the matching rows.
 */
public class EMComponentsViewerTest {

    @Test
    void componentsAreAMixtureOfTheBuildData() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            ConnectionManager connections = SampleDatabaseTest.lending(conn);
            ClusteringEM em = new ClusteringEM(connections, "DMUSER", "CLUS_EM_1_1");
            Map<Integer, List<ClusterComponentModelRow>> rows = new HashMap<>();
            List<Integer> components = new ArrayList<>();
            em.getModelDetailsComp(2000, null, rows, components, null);
            assertEquals(List.of(1, 2), components);
            double priors = 0, age = 0;
            for (int c : components) {
                double prior = rows.get(c).get(0).getPriorValue();
                priors += prior;
                for (ClusterComponentModelRow r : rows.get(c)) {
                    if (r.getAttributeName().equals("AGE")) {
                        age += prior * r.getMeanValue();
                        assertTrue(r.getCovarianceValue() > 0);
                    } else if (r.getAttributeName().equals("REGION")) {
                        double sum = 0;
                        for (NameValuePair f : r.getFrequencyValues()) {
                            sum += (Double) f.getValue();
                        }
                        assertEquals(4, r.getFrequencyValues().size());
                        assertEquals(1, sum, 1e-9);
                    }
                }
                assertEquals(5, rows.get(c).size());
            }
            // the components share the rows: their priors add up to 1 and their mean ages, weighted
            // by the priors, to the customers' mean age
            assertEquals(1, priors, 1e-9);
            assertEquals(41.7, age, 1e-6);
            rows.clear();
            em.getModelDetailsComp(2000, "inc", rows, new ArrayList<>(), 2);
            assertEquals(1, rows.size());
            assertEquals("INCOME", rows.get(2).get(0).getAttributeName());
            assertTrue(em.getEMModelProjectionFeatureNameMap(2000).isEmpty());
        }
    }

    /** A double-quoted attribute filter matches the name as typed, case kept. */
    @Test
    void quotedAttributeFilterKeepsTheMatchingRows() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            ClusteringEM em = new ClusteringEM(SampleDatabaseTest.lending(conn), "DMUSER", "CLUS_EM_1_1");
            Map<Integer, List<ClusterComponentModelRow>> rows = new HashMap<>();
            em.getModelDetailsComp(2000, "\"INC\"", rows, new ArrayList<>(), 2);
            assertEquals("INCOME", rows.get(2).get(0).getAttributeName());
        }
    }

    @Test
    void globalDetailsShowTheLogLikelihoodAsANumber() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            ConnectionManager connections = SampleDatabaseTest.lending(conn);
            List<NameValuePair> details =
                GlobalDetails.getModelDetailsGlobal(connections, new ModelDescriptor("DMUSER", "CLUS_EM_1_1"));
            DetailsTableModel table = new DetailsTableModel(details);
            int row = 0;
            while (!details.get(row).getName().equals(DetailsLrb.LOGLIKELIHOOD)) {
                row++;
            }
            // a log-likelihood per row, not a share: shown without a percent sign
            assertEquals(Formats.ModelViewer.getNumeric().format(details.get(row).getValue()),
                         table.getValueAt(row, DetailsTableModel.SETTING_VALUE));
        }
    }
}
