/*
 * Checks the string helpers of the nested types of ServerConstants: the filter operators' round
 * trip through their display text, the filter match and apply settings, the stop token type and an
 * algorithm check. It also covers how null and unlisted names are answered.
 */
package oracle.dmt.dataminer.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.dmt.dataminer.server.ServerConstants.JSONFilterApplySetting;
import oracle.dmt.dataminer.server.ServerConstants.JSONFilterMatchSetting;
import oracle.dmt.dataminer.server.ServerConstants.JSONFilterOperators;
import oracle.dmt.dataminer.server.ServerConstants.StopTokenType;

import org.junit.jupiter.api.Test;

class ServerConstantsTest {

    @Test
    void jsonFilterOperatorsGoToTheirDisplayTextAndBack() {
        for (String op : new String[] { "Equal", "NotEqual", "Greater", "GreaterOrEqual", "Less", "LessOrEqual",
                                        "In", "NotIn", "StartWith", "Contain" }) {
            // For each of the ten names, toHuman followed by toSchema gives the name back.
            assertEquals(op, JSONFilterOperators.toSchema(JSONFilterOperators.toHuman(op)));
        }
        // A name outside the list has no display text.
        assertNull(JSONFilterOperators.toHuman("Between"));
        assertTrue(JSONFilterOperators.isOperatorNotIn("NotIn"));
        assertFalse(JSONFilterOperators.isOperatorIn(null));
    }

    @Test
    void jsonFilterSettingsMatchTheStoredValues() {
        assertTrue(JSONFilterMatchSetting.isMatchAll("All"));
        assertTrue(JSONFilterMatchSetting.isMatchAny("Any"));
        assertTrue(JSONFilterApplySetting.isApplyAggreg("Aggregation"));
        assertTrue(JSONFilterApplySetting.isApplyUnnest("Unnest"));
        // A null apply setting matches nothing, while a null stop token type counts as unknown.
        assertFalse(JSONFilterApplySetting.isApplyAll(null));
        assertTrue(StopTokenType.isUnknown(null));
        assertFalse(StopTokenType.isUnknown("Theme"));
        assertTrue(ServerConstants.Algorithm.isESA("algo_explicit_semantic_analys"));
    }
}
