/*
 * Turns one dynamic apply output column into a PredictionFunctionsHelper parameter object for
 * anomaly apply. It checks the column's prediction, prediction details, prediction probability and
 * prediction set parts in that order. The first part that is not null decides the parameter type,
 * and if all four are null the method returns null. For the prediction and prediction-set parts,
 * the cost option becomes "Model" when a cost option with a model is present, and stays "None"
 * otherwise.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;

public class DynamicAnomalyApplyHelper extends DynamicApplyHelper {

    public static PredictionFunctionsHelper.Parameters getAnomalyFunctionParameters(DynamicApplyOutputColumnType optfColumn) {
        PredictionFunctionsHelper.Parameters params = null;
        // The default "None" is changed only inside the prediction and prediction-set branches.
        String costOption = "None";

        // The order of the checks matters: a column that has both a prediction part and a set part
        // is treated as a plain prediction.
        if (optfColumn.getPrediction()!= null) {
            if (optfColumn.getPrediction().getCostOption() != null &&
                optfColumn.getPrediction().getCostOption().getModel() != null) {
                costOption = "Model";
            }
            // The prediction parameters carry the column name, the cost option and a null third
            // argument.
            params =
                    new PredictionFunctionsHelper.Prediction(optfColumn.getPrediction().getColumn().getName(),
                                                             costOption, null);
        } else if (optfColumn.getPredictionDetails() != null) {
            // Each optional value comes with a flag that says whether it is present: a target
            // value of "1" and no top-N gives true, "1", false, null. The sort setting is
            // converted with toHuman before it is passed.
            params =
                    new PredictionFunctionsHelper.AnomalyPredictionDetails(optfColumn.getPredictionDetails().getColumn().getTargetValue() !=
                                                                           null,
                                                                           optfColumn.getPredictionDetails().getColumn().getTargetValue(),
                                                                           optfColumn.getPredictionDetails().getColumn().getTopNValue() !=
                                                                           null,
                                                                           optfColumn.getPredictionDetails().getColumn().getTopNValue(),
                                                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(optfColumn.getPredictionDetails().getColumn().getSort()),
                                                                           optfColumn.getPredictionDetails().getColumn().getName());
        } else if (optfColumn.getPredictionProbability() != null) {
            // Probability parameters carry only the target value, which may be null, and the
            // column name; no cost option is involved.
            params =
                    new PredictionFunctionsHelper.AnomalyPredictionProbability(optfColumn.getPredictionProbability().getColumn().getTargetValue(),
                                                                               optfColumn.getPredictionProbability().getColumn().getName());
        } else if (optfColumn.getPredictionSet() != null) {
            if (optfColumn.getPredictionSet().getCostOption() != null &&
                optfColumn.getPredictionSet().getCostOption().getModel() !=
                null) {
                costOption = "Model";
            }
            // Top-N, probability cutoff and cost cutoff are each passed with a flag that tells
            // whether they are present. The third argument is the fixed value 2.
            params =
                    new PredictionFunctionsHelper.AnomalyPredictionSet(optfColumn.getPredictionSet().getColumn().getTopNValue() !=
                                                                       null,
                                                                       optfColumn.getPredictionSet().getColumn().getTopNValue(),
                                                                       2,
                                                                       optfColumn.getPredictionSet().getColumn().getProbCutOff() != null,
                                                                       optfColumn.getPredictionSet().getColumn().getProbCutOff(),
                                                                       optfColumn.getPredictionSet().getColumn().getCostCutOff() != null,
                                                                       optfColumn.getPredictionSet().getColumn().getCostCutOff(),
                                                                       optfColumn.getPredictionSet().getColumn().getName());
        }

        // The result is null when the column has none of the four parts.
        return params;
    }
}
