package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.ar.ap.GetMaxLiftQuery;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.server.model.GlobalDetails;

import org.junit.jupiter.api.Test;

/**
 * The sample's association model as its viewers read it: the build details the settings viewer
 * shows and the highest rule lift the rules viewer reads, from the itemsets and rules found in the
 * 10 customers (support from 0.2, at most 3 items).
 */
class AssociationModelTest {

    @Test
    void itemsetsAndRulesAreFoundFromTheBuildData() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            ConnectionManager connections = SampleDatabaseTest.lending(conn);
            ModelDescriptor model = new ModelDescriptor("DMUSER", "ASSOC_AP_1_1");
            Map<String, Object> details = new HashMap<>();
            for (NameValuePair<?> d : GlobalDetails.getModelDetailsGlobal(connections, model)) {
                details.put(d.getName(), d.getValue());
            }
            // 8 single values, 10 pairs and 3 triples held by at least 2 customers; each of their
            // items is the consequent of a rule (all confidences are 0.4 or more)
            assertEquals(21.0, details.get("ITEMSET_COUNT"));
            assertEquals(29.0, details.get("RULE_COUNT"));
            assertEquals(0.5, details.get("MAX_SUPPORT"));
            // BUYER = 1 and GENDER = M => REGION = West: both West customers, 2 of 10
            assertEquals(5.0, new SqlDataAccessObject(connections)
                .readItem(new GetMaxLiftQuery(connections.getDbVersion(), model)).get(), 1e-9);
        }
    }
}
