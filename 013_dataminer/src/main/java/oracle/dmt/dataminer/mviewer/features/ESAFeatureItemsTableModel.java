/*
 * Shows one row per feature, holding the feature id and its items joined by spaces.
 * setFeatureItemMappings derives those rows from feature coefficients and caches the grouping in
 * featureItemMap. setFeatureItemData instead replaces the rows with ready-made item sets. Both
 * methods clear the table before adding rows, so each call replaces the contents rather than
 * appending. getValueAt maps the two column indexes to the item set's getters and shows null as an
 * empty string.
 */
package oracle.dmt.dataminer.mviewer.features;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.CoreServerConstantsLrb;
import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.core.model.fe.common.FeatureItemSet;
import oracle.dmt.dataminer.core.utils.res.ARLrb;

public class ESAFeatureItemsTableModel extends ODMrTableModel<FeatureItemSet>
{
	private static final int FEATURE_ID = 0;
	private static final int ITEMS = 1;
	private static final String[] COLUMN_NAMES = new String[] { CoreServerConstantsLrb.get( "MODEL_PREDICTION_FEATURE_ID" ),
	                                                            ARLrb.get( "ITEMSETS_ITEMS" ) };

	/**
	 * Holds the last grouping built from a non-null coefficient list. Until such a call happens it
	 * is null, so a first call with null cannot rebuild rows from it.
	 */
	Map<String, String> featureItemMap;

	public ESAFeatureItemsTableModel()
	{
		super( COLUMN_NAMES );
	}

	/**
	 * Groups the attribute subnames of the coefficients by feature id and shows
	 * one row per feature. If the list is null, the previous mappings are reused.
	 *
	 * @param coefficients feature coefficients
	 */
	public void setFeatureItemMappings( List<FeatureCoefficient> coefficients )
	{
		if( coefficients != null )
		{
			// For example, coefficients (F1,"a"), (F2,"b"), (F1,"c") give {F1:"a c", F2:"b"}.
			// Items keep list order within a feature, but groupingBy uses a HashMap, so row order
			// across features is not guaranteed.
			featureItemMap = coefficients.stream()
				.collect( Collectors.collectingAndThen(
					Collectors.groupingBy( coefficient -> coefficient.getFeatureId(),
					                       Collectors.mapping(
						                       coefficient -> coefficient.getAttributeSubname(),
						                       Collectors.joining( " " ) ) ),
					Collections::unmodifiableMap ) );
		}

		List<FeatureItemSet> featureItemSets = featureItemMap.entrySet().stream()
			.map( e -> new FeatureItemSet( e.getKey(), null, e.getValue() ) )
			.collect( Collectors.toList() );

		// Clearing first makes the new rows replace the old ones.
		clear();
		addRows( featureItemSets );
	}

	public void setFeatureItemData( List<FeatureItemSet> featureItemsData )
	{
		// A null list leaves the current rows untouched, unlike setFeatureItemMappings, which
		// rebuilds rows from the cached map.
		if( featureItemsData == null )
			return;

		clear();
		addRows( featureItemsData );
	}

	@Override
	public Object getValueAt(
		int rowIndex,
		int columnIndex )
	{
		assert columnIndex >= 0 && columnIndex < getColumnCount() : "column out of bounds!";
		assert rowIndex >= 0 && rowIndex < getRowCount() : "row out of bounds!";

		FeatureItemSet featureItem = srcData.get( rowIndex );

		Object retval = null;
		switch ( columnIndex )
		{
		case FEATURE_ID:
			retval = featureItem.getFeatureId();
			break;
		case ITEMS:
			retval = featureItem.getItems();
			break;
		default:
			assert false : "Out of bounds column when accessing coefficients";
		}
		return retval == null ? "" : retval;
	}

}
