/*
 * Holds the filter used when listing association-rule item sets: minimum support, maximum items
 * per set, fetch size and sort order. The default constructor seeds these from the shared
 * model-viewer and association-rule preference singletons, and updatePreferences writes support
 * and length back. getSortString turns the enabled sort specs into a comma-separated SQL fragment.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.arrules.ARPreferences;

public class ItemSetsFilterSetting {
	
	private Double _minSupport;
	private int _maxItemSetLength;
	private int _fetchSize;
	private boolean bUseFilterSpec;
	private List<SortSpec> _sortSpecs;
	private ARPreferences arPreferences;
	
	/**
	 * The default order is SUPPORT descending, then NUMBER_OF_ITEMS descending, with both specs
	 * enabled.
	 */
	public ItemSetsFilterSetting() {
		ModelViewerPreferenceSettings prefsettings = ModelViewerPreferenceSettings.getInstance();
		this.arPreferences = ARPreferences.getInstance();	
		this._fetchSize = prefsettings.getFetchSizeARModel();
		this._minSupport = arPreferences.getItemSetMinSupport();
		this._maxItemSetLength = arPreferences.getItemSetMaxItems();
		
		this._sortSpecs = new ArrayList<SortSpec>(3);
		this._sortSpecs.add(new SortSpec("SUPPORT", SortDirection.DESCENDING, true));
		this._sortSpecs.add(new SortSpec("NUMBER_OF_ITEMS", SortDirection.DESCENDING, true));
	
	}
	
	/**
	 * Stores the given list without copying it and does not set the preference handle that
	 * updatePreferences writes to.
	 */
	public ItemSetsFilterSetting (int fetchSize, Double minSupport, int maxItemSetLength, List<SortSpec> sortSpecs) {
		this._fetchSize = fetchSize;
		this._minSupport= minSupport;
		this._maxItemSetLength = maxItemSetLength;
		this._sortSpecs = sortSpecs;
	}
	
	
	/**
	 * Looks only at the first spec, enabled or not, so the list must be non-empty.
	 */
	public boolean isFirstSortColumnSupport() {
		return "SUPPORT".equalsIgnoreCase(_sortSpecs.get(0).getAttributeName());
	}

	public int getFetchSize() {
		return _fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this._fetchSize = fetchSize;
	}


	public List<SortSpec> getSortSpecification() {
		return _sortSpecs;
	}

	public void setSortSpecification(List<SortSpec> sortSpecs) {
		this._sortSpecs = sortSpecs;
	}

	/**
	 * Keeps the specs whose isUseIt is true, in their original order.
	 */
	private List<SortSpec>  getIsUsedSortSpecItems() {
		Object value = null;
		SortSpec item = null;
		Iterator<SortSpec> allItemsIter = this._sortSpecs.iterator();
		List<SortSpec> cleanedSortSpecs = new ArrayList<SortSpec>();
				
		while(allItemsIter.hasNext() ) {
			item = allItemsIter.next();
			if (item.isUseIt()) 
				cleanedSortSpecs.add(item);
		}
		
		return cleanedSortSpecs; 
	}
	
	/**
	 * Joins the enabled specs' getSortSQLString results with commas and ends with one space. For
	 * specs A and B it yields "A,B ", and with none enabled it yields an empty string.
	 */
	public String getSortString() {
		Iterator<SortSpec> iter=getIsUsedSortSpecItems().iterator();
		SortSpec item = null;
		StringBuilder builder = new StringBuilder();
		
		while (iter.hasNext()) {
			item = iter.next();
			if (iter.hasNext())
				builder.append(item.getSortSQLString() + ","); 
			else
				builder.append(item.getSortSQLString() + " ");
		}
		return builder.toString();
	}

	public void setMaxItemSetLength(int maxSetLength) {
		this._maxItemSetLength = maxSetLength;
	}

	public int getMaxItemSetLength() {
		return this._maxItemSetLength;
	}

	public void setMinSupport(Double minSupport) {
		this._minSupport = minSupport;		
	}
	
	public Double getMinSupport() {
		return this._minSupport;
	}

	public void setUseFilterSpecification(boolean val) {
		this.bUseFilterSpec = val;
	}

	public boolean isUseFilterSpecification() {
		return this.bUseFilterSpec;
	}

	/**
	 * Saves only the maximum set length and minimum support; fetch size and sort order are not
	 * stored.
	 */
	public void updatePreferences() {		
		arPreferences.setItemSetMaxItems(_maxItemSetLength);
		arPreferences.setItemSetMinSupport(_minSupport);
	}
	
}
