/*
 * Checks that a copied PerformanceInfo equals its source until its entries or its option change,
 * and that a PriorsInfo cleared and set to no priors equals _NO_PRIOR.
 */
package oracle.dmt.dataminer.core.model.clas.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class MatrixInfoTest {

    @Test
    void aCopyIsEqualUntilItChanges() {
        PerformanceInfo original = new PerformanceInfo("BUILD_SETTING_PERFORM_OP_CUST");
        original.put("YES", new BigDecimal("0.50"));
        original.put(BigDecimal.ONE, new BigDecimal("2"));

        PerformanceInfo copy = new PerformanceInfo(original);
        assertEquals(original, copy);
        // The copy keeps the custom option it was made from.
        assertTrue(copy.isCustom());
        // The BigDecimal key stays the key and is named by its text, 1.
        assertEquals(BigDecimal.ONE, copy.getValues().get(1).getKey());
        assertEquals("1", copy.getValues().get(1).getName());

        copy.put("NO", BigDecimal.TEN);
        assertNotEquals(original, copy);
        // Adding to the copy leaves the original with its two rows, so the copy holds its own
        // entries.
        assertEquals(2, original.getRowCount());

        PerformanceInfo balanced = new PerformanceInfo(original);
        balanced.setPerformanceOption("BUILD_SETTING_PERFORM_OP_AVG");
        assertNotEquals(original, balanced);
    }

    @Test
    void clearedPriorsAreEmptyAndHaveNoOption() {
        PriorsInfo priors = new PriorsInfo("Y");
        priors.put("YES", new BigDecimal("0.3"));
        priors.clearPriors();
        priors.setNoPriorsOption();
        assertTrue(priors.isEmpty());
        assertEquals(PriorsInfo._NO_PRIOR, priors);
    }
}
