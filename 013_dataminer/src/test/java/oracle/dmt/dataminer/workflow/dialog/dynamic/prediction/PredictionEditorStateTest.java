/*
 * Checks that a Prediction node's editor state gives a target's default outputs back their
 * original column names when they are reset. The test generates the outputs for one categorical
 * NUMBER target, records their names, resets the same target, and compares the two name lists in
 * order.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The outputs a Prediction node's dialog makes for its targets.
 */
class PredictionEditorStateTest {

    /**
     * Collects the names in the state's output list order, so a reset that reorders outputs would
     * also fail the comparison.
     */
    private static List<String> outputNames(PredictionEditorState state) {
        List<String> names = new ArrayList<>();
        for (DynamicApplyOutputColumnType column : state.getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()) {
            names.add(DynamicApplyHelper.getColumnName(column));
        }
        return names;
    }

    @Test
    void resetOutputsGetTheirNamesBack() {
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        DynamicPredictionNode node = new DynamicPredictionNode("Pred", new DynamicPredictionNodeType(), context);
        node.initNewInstance(context);
        MiningAttributeType buyer = new MiningAttributeType();
        buyer.setName("BUYER");
        buyer.setDataType("NUMBER");
        buyer.setMiningType("Categorical");
        PredictionEditorState state = new PredictionEditorState(context, node, (DynamicPredictionNodeType) node.getData());
        // BUYER is placed in the state's own target list before any outputs are generated or reset
        // for it.
        state.getTargetAttributeList().add(buyer);
        state.addPredictionTargets(state.generateDefaultPredictionOutputs(List.of(buyer)));
        List<String> names = outputNames(state);
        // The reset list comes from the state itself for the same target, so the reset covers the
        // outputs just added.
        state.resetPredictionTargets(List.of(buyer), state.getResetList(List.of(buyer)));
        assertEquals(names, outputNames(state));
    }
}
