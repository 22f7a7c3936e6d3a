/*
 * Stores ESA feature viewer preferences in a HashStructure that is found or created under a fixed
 * key in a PropertyStorage. The preferences are the filtered-only flag, the coefficient sort
 * direction and type, the feature sort direction and the item aggregation fetch size. Each getter
 * and setter reads or writes that hash directly; nothing is cached in fields. getInstance returns
 * a new wrapper on every call. Explicit defaults appear only for the filter flag (true) and the
 * fetch size (50).
 */
package oracle.dmt.dataminer.mviewer.features;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * FeatureViewerSettings stores information about user
 * settings related to the viewing of ESA feature data in the table.
 *
 */
public class ESAFeatureViewerSettings extends DataMinerPreferenceSettings
{
	/**
	 * Direction is encoded as 1 for descending and 0 for ascending. Sort type is encoded as 0 for
	 * alphabetical and 1 for numerical, so a stored 0 or 1 means different things depending on the
	 * key it was read from.
	 */
	public static final int DESCENDING_ORDER = 1;
	public static final int ASCENDING_ORDER = 0;
	public static final int ALPHABETICAL_SORT = 0;
	public static final int NUMERICAL_SORT = 1;

	/**
	 * Key of the child hash under which all the keys below are stored.
	 */
	private static final String DATA_KEY = "oracle.dmt.dataminer.mviewer.features.ESAFeatureViewerSettings";

	private static final String COEFFICIENT_SHOW_FILTERED_ONLY = "ESA_Only_Show_Filtered_Coefficients";
	private static final String COEFFICIENT_SORT_DIRECTION = "ESA_Coefficient_Sort_Direction";
	private static final String COEFFICIENT_SORT_TYPE = "ESA_Coefficient_Sort_Type";

	private static final String FEATURE_SORT_DIRECTION = "ESA_Feature_Sort_Direction";

	private static final String ITEM_AGG_FETCH_SIZE = "ESA_Item_Agg_Fetch_Size";

	public ESAFeatureViewerSettings( HashStructure hash )
	{
		super( hash );
	}

	/**
	 * Uses the IDE-wide preferences as the storage.
	 */
	public static ESAFeatureViewerSettings getInstance()
	{
		// get user settings
		return getInstance( Preferences.getPreferences() );
	}

	/**
	 * Gets the user's settings for the feature viewer.
	 *
	 * @param pStorage property storage
	 *
	 * @return User's settings for feature viewer
	 */
	public static ESAFeatureViewerSettings getInstance( PropertyStorage pStorage )
	{
		// get user settings
		HashStructure hash = findOrCreate( pStorage, DATA_KEY );
		// A fresh wrapper is built on every call; it shares the hash returned by findOrCreate.
		return new ESAFeatureViewerSettings( hash );
	}

	public void setCoefficientsFiltered( boolean showOnly )
	{
		_hash.putBoolean( COEFFICIENT_SHOW_FILTERED_ONLY, showOnly );
	}

	public boolean areCoefficientsFiltered()
	{
		// When no value has been stored yet, coefficients count as filtered.
		return _hash.getBoolean( COEFFICIENT_SHOW_FILTERED_ONLY, true );
	}

	public void setCoefficientSortDirection( int direction )
	{
		_hash.putInt( COEFFICIENT_SORT_DIRECTION, direction );
	}

	public int getCoefficientSortDirection()
	{
		return _hash.getInt( COEFFICIENT_SORT_DIRECTION );
	}

	public void setCoefficientSortType( int orderType )
	{
		_hash.putInt( COEFFICIENT_SORT_TYPE, orderType );
	}

	public int getCoefficientSortType()
	{
		return _hash.getInt( COEFFICIENT_SORT_TYPE );
	}

	public void setFeatureSortDirection( int direction )
	{
		_hash.putInt( FEATURE_SORT_DIRECTION, direction );
	}

	public int getFeatureSortDirection()
	{
		return _hash.getInt( FEATURE_SORT_DIRECTION );
	}

	public void setItemAggregationFetchSize( int size )
	{
		_hash.putInt( ITEM_AGG_FETCH_SIZE, size );
	}

	public int getItemAggregationFetchSize()
	{
		// Falls back to 50 when no size has been stored.
		return _hash.getInt( ITEM_AGG_FETCH_SIZE, 50 );
	}
}
