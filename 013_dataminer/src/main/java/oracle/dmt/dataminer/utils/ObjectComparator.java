/*
 * Sorts the predictions of target prior sets in ascending order, by number when the first
 * prediction is a Number and otherwise by string, so that "10" sorts before "9".
 */
package oracle.dmt.dataminer.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.TargetPriorsPredictionSet;

public class ObjectComparator {
    /**
     * Order the target predictions in ascending order
     * @param predictions List of target prior predictions
     * @return list of predictions in ascending order
     */
  public static List<Object> getTargetPredictions(List<TargetPriorsPredictionSet> predictions) {
    List<Object> retval = new ArrayList<Object>();
    List<Double> predictionsAsDoubles = new ArrayList<Double>();
    List<String> predictionsAsStrings;
    
    if (predictions == null || predictions.isEmpty()) {
      return retval;
    } 
      
    // The first element decides the branch, and every prediction after it is then cast to Number.
    if (predictions.get(0).getPrediction() instanceof Number) {
      //Map to keep track of numeric predictions
      Map<Double, Number> predictionsMap = new HashMap<Double, Number>();
      for (TargetPriorsPredictionSet tps : predictions) {
        Number prediction = (Number) tps.getPrediction();
        double val = prediction.doubleValue();
        predictionsAsDoubles.add(val);
        // Equal values share one map entry, so duplicates in the sorted list all yield the last
        // Number stored for that value: Integer 2 and Long 2 both come out as the Long.
        predictionsMap.put(val, prediction);
      }
      // [3, 1.5, 2] sorts to [1.5, 2, 3], which is returned as the Number objects taken from the
      // map.
      Collections.sort(predictionsAsDoubles);
      
      for (double val : predictionsAsDoubles) {
        retval.add(predictionsMap.get(val));
      }
    } else {
      predictionsAsStrings = new ArrayList<String>();
      // Sort using the String
      for (TargetPriorsPredictionSet tps : predictions) {
        predictionsAsStrings.add(tps.getPrediction().toString());
      }
      Collections.sort(predictionsAsStrings);
      for (String prediction : predictionsAsStrings) {
        retval.add(prediction);
      }
    }
    return retval;
  }
}
