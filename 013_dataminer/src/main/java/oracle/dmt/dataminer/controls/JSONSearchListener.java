/*
 * Search listener for the JSON structure panel: it hands the typed text, or an empty string after
 * a clear, to the panel to update the tree, then expands and repaints every node.
 */
package oracle.dmt.dataminer.controls;

import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchListener;

public class JSONSearchListener implements SearchListener {
	
	private JSONStructurePanel pnlJSONStructurePanel;
	
    public JSONSearchListener(JSONStructurePanel jsonStructurePanel) {
		pnlJSONStructurePanel = jsonStructurePanel; 
	}

	public void searchPerformed(SearchEvent event) {
        performSearch(event);
    }

    /**
     * Category changes are ignored; only performed searches update the tree.
     */
    public void searchCategoryChanged(SearchEvent event) {
    }

    private void performSearch(SearchEvent event) {
        String searchText = event.getSearchText();

        // Clearing the search restores the unfiltered tree.
        if (event.isFromClear()) {
            searchText = "";
        }
        
        // Runs before expandAll so the expansion applies to the updated tree.
        pnlJSONStructurePanel.updateTreeSize(searchText);
        
        // Expand the whole tree
        pnlJSONStructurePanel.getJsonTree().expandAll(true);
        pnlJSONStructurePanel.getJsonTree().updateUI();
    }
}
