/*
 * Runs model viewer queries through SqlDataAccessObject on the sample database and checks their
 * results against fixed counts or against each other. The association test reads the rules with
 * and without an antecedent filter on the item REGION = West and counts the expected matches in
 * Java. The k-means test checks that a cluster comparison returns each attribute once, ranked. The
 * PCA test checks that the coefficients come back ordered by absolute value. The last test
 * prepares a statement directly and expects a call with an unknown named argument to be refused
 * with a given error code.
 */
package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.ar.ap.GetRulesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clus.common.GetDivergenceHistogramCentroidQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.GetCoefficientsQuery;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.model.ar.filter.FilterFor;
import oracle.dmt.dataminer.core.model.ar.filter.FilterRule;
import oracle.dmt.dataminer.core.model.ar.filter.FilterType;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;

import oracle.javatools.util.Version;

import org.junit.jupiter.api.Test;

/**
 * The model viewers' queries that read the engine's nested tables (a rule's items, a cluster's
 * centroid and histogram), run unchanged on the sample database through the driver stand-in.
 */
public class NestedTablesOnH2Test {

    /**
     * The single version passed to every query in the class.
     */
    private static final Version VERSION = new Version("12.2.0.1.0");

    @Test
    void associationRulesKeepOnlyTheRulesOfAFilteredItem() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            SqlDataAccessObject dao = new SqlDataAccessObject(SampleDatabaseTest.lending(conn));
            ModelDescriptor model = new ModelDescriptor("DMUSER", "ASSOC_AP_1_1");
            // The same query is built three times and differs only in the filter set on it.
            List<Rule> all = dao.readItems(new GetRulesQuery(VERSION, model, 0, List.of(), 10));
            List<Rule> west = dao.readItems(new GetRulesQuery(VERSION, model, 0, List.of(), 10)
                .setFilter(List.of(item(FilterType.ITEM_INCLUDE))));
            assertEquals(29, all.size());
            assertFalse(west.isEmpty());
            // The filtered count must equal the number of unfiltered rules whose antecedent holds
            // REGION = West, counted here in Java from the unfiltered result.
            assertEquals(all.stream().filter(r -> r.getAntecedent().stream().anyMatch(
                i -> "REGION".equals(i.getAttributeName()) && "West".equals(i.getAttributeStrValue()))).count(),
                west.size());
            // Including and excluding the same item at once must leave no rule.
            assertTrue(dao.readItems(new GetRulesQuery(VERSION, model, 0, List.of(), 10)
                .setFilter(List.of(item(FilterType.ITEM_INCLUDE), item(FilterType.ITEM_EXCLUDE)))).isEmpty());
        }
    }

    /** Two clusters compared read their centroids and histograms in a WITH clause, fully joined. */
    @Test
    void kMeansClustersCompareEveryAttribute() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            List<CompareClustersModelRow> rows = new SqlDataAccessObject(SampleDatabaseTest.lending(conn))
                .readItems(new GetDivergenceHistogramCentroidQuery(VERSION, new ModelDescriptor("DMUSER",
                    "CLUS_KM_1_1"), 2, "2", 3, "3", 0, ClusteringAlgorithm.KMEANS));
            // Each of the five sample attributes must appear exactly once, whichever side of the
            // join it comes from.
            assertEquals(List.of("AGE", "BUYER", "GENDER", "INCOME", "REGION"),
                rows.stream().map(CompareClustersModelRow::getFullAttributeName).sorted().toList());
            // The first row must be ranked 1 and have a positive divergence.
            assertEquals(1, rows.get(0).getRank());
            assertTrue(rows.get(0).getDivergence() > 0);
        }
    }

    /** Sorting a feature's coefficients by their absolute values reads the column's alias inside ABS. */
    @Test
    void pcaCoefficientsSortByAbsoluteValue() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            List<SVDCoefficient> c = new SqlDataAccessObject(SampleDatabaseTest.lending(conn))
                .readItems(new GetCoefficientsQuery(VERSION, new ModelDescriptor("DMUSER", "FEAT_PCA_1_1"), 1,
                    List.of(new SortSpec("coefficient", SortDirection.DESCENDING)), true, 0));
            // The feature has nine coefficients.
            assertEquals(9, c.size());
            // Each pair of neighbours is compared on absolute values only, so signs may differ
            // while the order stays descending.
            for (int i = 1; i < c.size(); i++) {
                assertTrue(Math.abs(c.get(i - 1).getSingularValue()) >= Math.abs(c.get(i).getSingularValue()));
            }
        }
    }

    @Test
    void aNamedArgumentTheRoutineLacksIsRefused() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            // The error is expected as soon as the statement is prepared, before anything is
            // executed.
            SQLException e = assertThrows(SQLException.class, () -> conn.prepareStatement("SELECT T.ID FROM "
                + "TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_KM(model_name => ?, no_such => 1)) T"));
            // The check is on the error code only, not on the message.
            assertEquals(6553, e.getErrorCode());
        }
    }

    /**
     * Builds a filter rule on the antecedent for the item REGION = West; the type decides whether
     * the item is included or excluded.
     */
    private static FilterRule item(FilterType type) {
        FilterRule rule = new FilterRule();
        rule.setFilterType(type);
        rule.setFilterFor(FilterFor.ANTECEDENT);
        rule.setValue("REGION = West");
        return rule;
    }
}
