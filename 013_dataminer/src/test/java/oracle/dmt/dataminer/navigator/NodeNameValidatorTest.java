/*
 * Checks NodeNameValidator.validate on project and workflow names: letters, digits, spaces,
 * underscores, dots and hyphens pass, each listed punctuation string fails, and null, empty and
 * blank names fail.
 */
package oracle.dmt.dataminer.navigator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NodeNameValidatorTest {

    @Test
    void projectAndWorkflowNamesMayHoldSpacesButNoPathOrQuoteCharacters() {
        assertTrue(NodeNameValidator.validate("Customer Churn 2"));
        assertTrue(NodeNameValidator.validate("wf_1.b-c"));
        // Each failing string is passed as the assertion message, so a failure names the character
        // that slipped through.
        for (String bad : new String[] { "a/b", "a\\b", "a:b", "a\"b", "it's", "a<b", "a|b", "a?b", "a*b",
                                         "f(x)", "50%", "a&b", "$x", "a^b", "~a", "#1" }) {
            assertFalse(NodeNameValidator.validate(bad), bad);
        }
    }

    @Test
    void emptyAndBlankNamesAreRejected() {
        assertFalse(NodeNameValidator.validate(null));
        assertFalse(NodeNameValidator.validate(""));
        assertFalse(NodeNameValidator.validate("   "));
    }
}
