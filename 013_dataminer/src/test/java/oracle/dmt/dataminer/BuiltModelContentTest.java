package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SortOrder;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;
import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.core.model.fe.common.FeatureItemSet;
import oracle.dmt.dataminer.server.model.ClusteringKM;
import oracle.dmt.dataminer.server.model.CompareFilterSetting;
import oracle.dmt.dataminer.server.model.FeatureExtraction;
import oracle.dmt.dataminer.server.model.NaiveBayes;
import oracle.dmt.dataminer.server.model.SingularValueDecomposition;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesR;

import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;

import org.junit.jupiter.api.Test;

/**
 * The sample's SVM, naive Bayes, k-means, NMF and SVD models as their viewers read them: what the
 * models hold is worked out from the 10 customers when read.
 */
public class BuiltModelContentTest {

    /** REGR_SVM_1_1's coefficients fit INCOME: an intercept and a coefficient per prepared column. */
    @Test
    void svmRegressionCoefficientsFitTheIncomes() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            SupportVectorMachinesR svm = new SupportVectorMachinesR(SampleDatabaseTest.lending(conn), "DMUSER",
                                                                     "REGR_SVM_1_1");
            CompareFilterSetting filter = new CompareFilterSetting();
            filter.setFetchSize(100);
            filter.setSortSpecification(List.of(new SortSpec("coefficient", SortDirection.DESCENDING, true)));
            Map<String, Double> coefficients = new HashMap<>();
            for (AttributeBiCoefficient c : svm.getCoefficients(filter)) {
                coefficients.put(c.getAttributeFullName() + c.getAttributeValue(), c.getCoefficient1());
            }
            // the intercept, AGE, BUYER, GENDER F and M, REGION East, North, South and West
            assertEquals(9, coefficients.size());
            // the indicators of a value and of the others weigh alike against each other
            assertEquals(-coefficients.get("GENDERF"), coefficients.get("GENDERM"), 1e-6);
            assertTrue(coefficients.get("AGE") > 0);
        }
    }

    /**
     * CLAS_NB_1_1's probabilities for buyers: each value's share of the 5 buyers, and their prior; the
     * propensity compare with non-buyers; its class weights.
     */
    @Test
    void naiveBayesProbabilitiesAreCountedFromTheBuyers() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            ConnectionManager connections = SampleDatabaseTest.lending(conn);
            NaiveBayes nb = new NaiveBayes(connections, "DMUSER", "CLAS_NB_1_1");
            CompareFilterSetting filter = new CompareFilterSetting();
            filter.setFetchSize(100);
            filter.setTargetValue(BigDecimal.ONE);
            List<String> rows = new ArrayList<>();
            for (AttributeBiCoefficient p : nb.getProbabilities(filter)) {
                rows.add(p.getAttributeFullName() + "=" + p.getAttributeValue() + ":" + p.getCoefficient1());
            }
            assertEquals(List.of("GENDER=F:0.6", "<PRIOR>=NULL:0.5", "GENDER=M:0.4", "REGION=North:0.4",
                                 "REGION=West:0.4"), rows.subList(0, 5));
            assertEquals(16, rows.size());
            // the compare with non-buyers: GENDER F leans to buyers by (0.6 - 0.4) / (0.6 + 0.4)
            filter.setSecondTargetValue(BigDecimal.ZERO);
            Map<String, Double> propensities = new HashMap<>();
            for (AttributeBiCoefficient p : nb.getPropensities(filter)) {
                propensities.put(p.getAttributeFullName() + p.getAttributeValue(), p.getCoefficient1());
            }
            assertEquals(0.2, propensities.get("GENDERF"), 1e-9);
            // built without class weights, as SETTINGS shows: each class weighs 1
            List<NameValuePair> weights = nb.getClassWeights().getValues();
            assertEquals(2, weights.size());
            assertEquals(0, BigDecimal.ONE.compareTo((BigDecimal) weights.get(1).getValue()));
        }
    }

    /**
     * CLUS_KM_1_1's tree: the customers split at their mean age (41.7) into 6 and 4, each leaf with
     * its rule; the compare ranks the split attribute among the most divergent.
     */
    @Test
    void kMeansTreeSplitsTheCustomers() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            ClusteringKM km = new ClusteringKM(SampleDatabaseTest.lending(conn), "DMUSER", "CLUS_KM_1_1");
            List<ClusteringDetailRow> tree = km.getClusterModelDetails(5, true);
            assertEquals(3, tree.size());
            assertEquals(List.of(2, 3), tree.get(0).getChild());
            assertEquals("<=", tree.get(0).getSplitPredicate().get(0).getConditionalOperator());
            assertEquals(41.7, tree.get(0).getSplitPredicate().get(0).getAttributeNumValue(), 1e-9);
            assertEquals(6, tree.get(1).getCount());
            assertEquals(4, tree.get(2).getCount());
            // cluster 3: ages 45 to 62, the rule's first items
            assertEquals(">=", tree.get(2).getRule().getAntecedent().get(0).getConditionalOperator());
            assertEquals(45, tree.get(2).getRule().getAntecedent().get(0).getAttributeNumValue(), 1e-9);
            List<CompareClustersModelRow> compare = km.getDivergenceHistogramCentroid(2, "2", 3, "3", 0);
            assertEquals(5, compare.size());
            assertEquals("AGE", compare.get(0).getFullAttributeName());
            assertTrue(compare.get(0).getDivergence() > 0);
        }
    }

    /** FEAT_NMF_1_1's features: as many as its attributes, of non-negative coefficients. */
    @Test
    void nmfFeaturesAreNonNegative() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            FeatureExtraction nmf = new FeatureExtraction(SampleDatabaseTest.lending(conn), "DMUSER", "FEAT_NMF_1_1");
            List<FeatureItemSet> features = nmf.getFeatureItemSets(NonNegativeMatrixFactorModelType.class,
                new ArrayList<>(), ColumnFilter.Match.ALL, SortOrder.ASCENDING, 0, 50);
            assertEquals(5, features.size());
            List<FeatureCoefficient> items = nmf.getFeatureCoefficients(NonNegativeMatrixFactorModelType.class,
                List.of(new SortSpec("COEFFICIENT", SortDirection.ASCENDING, true)), 0, "1");
            // AGE, BUYER, GENDER F and M, INCOME, REGION East, North, South and West
            assertEquals(9, items.size());
            assertTrue(items.get(0).getCoefficient() >= 0);
        }
    }

    /** FEAT_NMF_1_1's coefficient counts for the features the viewer selects, named as text. */
    @Test
    void nmfCoefficientStatisticsCountTheSelectedFeatures() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            FeatureExtraction nmf = new FeatureExtraction(SampleDatabaseTest.lending(conn), "DMUSER", "FEAT_NMF_1_1");
            assertEquals(9, nmf.getCoefficientStatistics(List.of("1")).get("TOTAL_COEFFICIENTS"));
            assertEquals(18, nmf.getCoefficientStatistics(List.of("1", "2")).get("TOTAL_COEFFICIENTS"));
        }
    }

    /**
     * A PCA/SVD model's first feature renamed (ALTER_REVERSE_EXPRESSION), as the coefficient viewer
     * does: its coefficients read under the new name. FEAT_SVD_1_1, read by the PCA viewer's code; its
     * name is given back afterwards, the sample database being shared.
     */
    @Test
    void svdFeatureReadsUnderItsNewName() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            SingularValueDecomposition svd = new SingularValueDecomposition(SampleDatabaseTest.lending(conn),
                                                                            "DMUSER", "FEAT_SVD_1_1");
            svd.getTargetValuePredictionSet(null);
            svd.renameFeature("Young", "1");
            CompareFilterSetting filter = new CompareFilterSetting();
            filter.setTargetValue("Young");
            filter.setSortSpecification(List.of(new SortSpec("coefficient", SortDirection.DESCENDING, true)));
            // AGE, BUYER, GENDER F and M, INCOME, REGION East, North, South and West
            assertEquals(9, svd.getSVDCoefficients(filter).size());
            assertEquals(9, svd.getCoefficientStatistics(List.of("Young")).get("TOTAL_COEFFICIENTS"));
            svd.renameFeature("1", "Young");
        }
    }
}
