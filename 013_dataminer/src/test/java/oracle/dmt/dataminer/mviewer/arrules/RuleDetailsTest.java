package oracle.dmt.dataminer.mviewer.arrules;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import oracle.dmt.dataminer.core.model.ar.Item;
import oracle.dmt.dataminer.core.model.ar.Rule;

import org.junit.jupiter.api.Test;

/**
 * The details of a selected rule, as the rules viewer shows and saves them: the templates filled
 * with the rule's items and metrics.
 */
public class RuleDetailsTest {

    @Test
    void aRulesDetailsFillEveryPlaceOfTheTemplates() {
        Rule rule = new Rule(7, 0.2, 0.8, 0.5, 2.5, 0.25, 0.4, 3,
                             Arrays.asList(new Item("BREAD", null, "YES", null), new Item("MILK", null, "YES", null)),
                             new Item("BUTTER", null, "YES", null));

        String html = ARMetricDetailsType.STANDARD.getRuleFormatter().formatOne(Collections.singletonList(rule));

        assertTrue(html.contains("BREAD"));
        assertTrue(html.contains("BUTTER"));
        assertTrue(html.contains(">3<"));
        assertFalse(html.matches("(?s).*\\[[A-Z_]+\\].*"), html);
    }
}
