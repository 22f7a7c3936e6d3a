package oracle.dmt.dataminer.controls;

import java.util.Map;

/**
 * JSONSelectionChangeListener - A listener for JSON selection change
 */
public interface JSONSelectionChangeListener {

	/**
	 * Listener for JSON Attribute Selection Change
	 * 
	 * @param newSelectedJSONAttrs
	 *            map of json attribute name to its selection state
	 */
	public void jsonAttrSelectionChanged(Map<String, Boolean> newSelectedJSONAttrs);

	/**
	 * Listener for changing JSON unnested column query
	 * 
	 * @param newSelectedJSONColumns
	 */
	public void jsonAttrUnnestedChanged(Map<String, Boolean> newSelectedJSONColumns);

	/**
	 * Listener for JSON Attribute Selection Change, keyed by JSON element.
	 * @param newSelectedJSONElements Map of JSON elements to their selection state
	 */
	public void jsonAttrSelectionChanged2(Map<JSONElement, Boolean> newSelectedJSONElements);

}
