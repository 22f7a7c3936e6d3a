/*
 * Tests how DynamicApplyHelper and DynamicAnomalyApplyHelper turn a dynamic apply output column's
 * prediction settings into parameters and back. A prediction set's cut-offs are validated by
 * whether the model's costs are in use. A prediction details column's top-N count must be
 * positive. A prediction read and written back keeps its cost model, and an anomaly prediction
 * with no cost option can still be read. Each test builds the xmlschema objects directly and
 * passes the same NUMBER and Categorical strings with a null last argument.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionSetType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;

import org.junit.jupiter.api.Test;

class PredictionFunctionsHelperTest {

    /**
     * Builds a prediction set column named PSET with the given cut-offs and returns the parameters
     * read from it; validate is left to each caller so one assertion can expect it to pass and
     * another to throw.
     */
    private static PredictionFunctionsHelper.Parameters predictionSet(Double probCutOff, Double costCutOff,
                                                                      boolean modelCosts) {
        PredictionSetType.Column column = new PredictionSetType.Column();
        column.setName("PSET");
        column.setProbCutOff(probCutOff);
        column.setCostCutOff(costCutOff);
        PredictionSetType set = new PredictionSetType();
        set.setColumn(column);
        // An empty Model entry under the cost option is what marks the set as using the model's
        // costs; when modelCosts is false the set gets no cost option at all.
        if (modelCosts) {
            PredictionSetType.CostOption option = new PredictionSetType.CostOption();
            option.setModel(new PredictionSetType.CostOption.Model());
            set.setCostOption(option);
        }
        DynamicApplyOutputColumnType output = new DynamicApplyOutputColumnType();
        output.setPredictionSet(set);
        return DynamicApplyHelper.getPredictionFunctionParameters(output, "NUMBER", "Categorical", null);
    }

    @Test
    void aSavedPredictionSetIsCheckedAgainstTheCutOffOfItsCostMode() {
        // without costs the probability cut-off must lie in (0, 1]
        assertDoesNotThrow(() -> predictionSet(1.0, null, false).validate());
        // 1.5 lies above the upper bound of 1, so the same value that passes with model costs
        // fails here.
        assertThrows(ValidationException.class, () -> predictionSet(1.5, null, false).validate());
        // with the model's costs only the cost cut-off counts: above 0, with no upper bound
        assertDoesNotThrow(() -> predictionSet(1.5, 250.0, true).validate());
        // A cost cut-off of 0.0 sits on the excluded lower bound, and the null probability cut-off
        // does not rescue it.
        assertThrows(ValidationException.class, () -> predictionSet(null, 0.0, true).validate());
        // neither top-N nor a cut-off
        assertThrows(ValidationException.class, () -> predictionSet(null, null, false).validate());
    }

    @Test
    void predictionDetailsWithTopNNeedAPositiveCount() {
        PredictionDetailsType.Column column = new PredictionDetailsType.Column();
        column.setName("PDET");
        // Zero is the failing edge of the count; the same column is then set to 3 and read again,
        // so each validate works on freshly read parameters.
        column.setTopNValue(BigInteger.ZERO);
        PredictionDetailsType details = new PredictionDetailsType();
        details.setColumn(column);
        DynamicApplyOutputColumnType output = new DynamicApplyOutputColumnType();
        output.setPredictionDetails(details);
        assertThrows(ValidationException.class,
                     () -> DynamicApplyHelper.getPredictionFunctionParameters(output, "NUMBER", "Categorical", null).validate());
        column.setTopNValue(BigInteger.valueOf(3));
        assertDoesNotThrow(() -> DynamicApplyHelper.getPredictionFunctionParameters(output, "NUMBER", "Categorical", null).validate());
    }

    @Test
    void aPredictionSavedBackKeepsTheModelsCosts() {
        PredictionType.Column column = new PredictionType.Column();
        column.setName("PRED");
        PredictionType prediction = new PredictionType();
        prediction.setColumn(column);
        prediction.setCostOption(new PredictionType.CostOption());
        prediction.getCostOption().setModel(new PredictionType.CostOption.Model());
        DynamicApplyOutputColumnType output = new DynamicApplyOutputColumnType();
        output.setPrediction(prediction);
        // The parameters are read and written straight back into the same output; the write must
        // leave a Model entry under the prediction's cost option.
        DynamicApplyHelper.setPredictionFunctionParameters(output,
            DynamicApplyHelper.getPredictionFunctionParameters(output, "NUMBER", "Categorical", null));
        assertNotNull(output.getPrediction().getCostOption().getModel());
    }

    @Test
    void anAnomalyPredictionWithoutCostOptionIsRead() {
        PredictionType.Column column = new PredictionType.Column();
        column.setName("PRED");
        PredictionType prediction = new PredictionType();
        prediction.setColumn(column);
        DynamicApplyOutputColumnType output = new DynamicApplyOutputColumnType();
        output.setPrediction(prediction);
        // No cost option was set on this prediction, yet neither reading the anomaly parameters
        // nor calling toString on them may throw.
        assertDoesNotThrow(() -> DynamicAnomalyApplyHelper.getAnomalyFunctionParameters(output).toString());
    }
}
