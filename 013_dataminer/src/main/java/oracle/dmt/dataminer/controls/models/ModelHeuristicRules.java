package oracle.dmt.dataminer.controls.models;

import java.util.Map;

/**
 * Holds the heuristic rules of a model.
 */
public class ModelHeuristicRules {
	/**
	 * Plain holder with public fields. modelRules stays null until a caller assigns it.
	 */
	public int countExcluded;
	public Map<String, String> modelRules;

	public ModelHeuristicRules() {
	}
}
