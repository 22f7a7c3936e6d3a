/*
 * Reads the sample's ESA model through FeatureExtraction and checks one feature against numbers
 * worked out by hand. Reading the feature item sets (no column filters, ascending, the first 50)
 * gives one feature per customer. The coefficients of feature "4" are read sorted by coefficient
 * descending and then by attribute name ascending, and they are compared in that order, first by
 * their labels and then by their values.
 */
package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SortOrder;

import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;
import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.core.model.fe.common.FeatureItemSet;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.server.model.FeatureExtraction;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;

import org.junit.jupiter.api.Test;

/**
 * The sample's ESA model FEAT_ESA_1_1 as its feature viewer reads it: a feature per customer, made
 * of the customer's values (numeric ones scaled into [0, 1], categorical ones as indicators), of
 * unit length.
 */
public class ESAFeatureViewerTest {

    @Test
    void featuresAreTheCustomersWithTheirScaledValues() throws Exception {
        try (Connection conn = SampleDatabaseTest.open()) {
            FeatureExtraction esa = new FeatureExtraction(SampleDatabaseTest.lending(conn), "DMUSER", "FEAT_ESA_1_1");
            List<FeatureItemSet> features = esa.getFeatureItemSets(ExplicitSemanticAnalysisModelType.class,
                new ArrayList<>(), ColumnFilter.Match.ALL, SortOrder.ASCENDING, 0, 50);
            assertEquals(10, features.size());
            List<FeatureCoefficient> items = esa.getFeatureCoefficients(ExplicitSemanticAnalysisModelType.class,
                List.of(new SortSpec("COEFFICIENT", SortDirection.DESCENDING, true),
                        new SortSpec("ATTRIBUTE_NAME", SortDirection.ASCENDING, true)), 0, "4");
            // customer 4: M, 45 years (ages 27 to 62), 55000 (incomes 31000 to 70000), West, a buyer
            double age = 18.0 / 35, income = 24000.0 / 39000, norm = Math.sqrt(3 + age * age + income * income);
            List<String> names = new ArrayList<>();
            // Categorical items carry a value and get the label name=value, while numeric items
            // have none and keep the bare name.
            items.forEach(i -> names.add(i.getAttributeName() + (i.getAttributeValue() == null ? "" : "=" + i.getAttributeValue())));
            // The three indicators tie at 1/norm and fall into name order by the second sort key;
            // income (≈0.615) comes before age (≈0.514).
            assertEquals(List.of("BUYER", "GENDER=M", "REGION=West", "INCOME", "AGE"), names);
            assertEquals(1 / norm, items.get(0).getCoefficient(), 1e-9);
            assertEquals(income / norm, items.get(3).getCoefficient(), 1e-9);
            assertEquals(age / norm, items.get(4).getCoefficient(), 1e-9);
        }
    }
}
