package oracle.dmt.dataminer.controls;

import java.util.List;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.ObjectUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideGenEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;

/**
 * JSONHelper - A helper class for the JSON data guide generation and JSON Aggregation Query
 */
public class JSONHelper {
	
	/**
	 * These messages are looked up once when the class loads. isDataGuideAvailable always returns
	 * one of three of these instances.
	 */
	public static String JSON_DATA_GUIDE_NOT_GENERATED                 = ControlsLrb.get("JSON_DATA_GUIDE_NOT_GENERATED");
	private static String JSON_USER_DEIFNED_DATA_GUIDE_AVAILABLE               = ControlsLrb.get("JSON_USER_DEIFNED_DATA_GUIDE_AVAILABLE");
	private static String JSON_SYSTEM_DEIFNED_DATA_GUIDE_AVAILABLE              = ControlsLrb.get("JSON_SYSTEM_DEIFNED_DATA_GUIDE_AVAILABLE");
	public static String WARNING_NOT_EQUAL_SUB_GROUP_BY_LISTS              = ControlsLrb.get("JSON_WARNING_NOT_EQUAL_SUB_GROUP_BY_LISTS");
	
	
	/**
	 * Create a DataGuideSettingsType element and initialize it with default values
	 * 
	 * @return created DataGuideSettingsType element
	 */
	public static DataGuideSettingsType initDataGuideSettings() {
		DataGuideSettingsType defaultDataGuideSettings = new DataGuideSettingsType();
		
		// Defaults: generate on, sample 2000 rows and 10000 values at 100 percent of total. Stop
		// paths start as an empty DataGuideType rather than null.
		defaultDataGuideSettings.setGenerate(true);
		defaultDataGuideSettings.setUseFullData(false);
		defaultDataGuideSettings.setNumberOfRows(2000L);
		defaultDataGuideSettings.setUseFullDoc(false);
		defaultDataGuideSettings.setNumberOfValues(10000L);
		defaultDataGuideSettings.setPercentOfTotal(100.0);
		defaultDataGuideSettings.setStopPaths(new DataGuideType());	
		
		return defaultDataGuideSettings;
	}
	
	/**
	 * Compare two DataGuideSettingsType elements
	 * 
	 * @param dataGuideSettings
	 * @param otherDataGuideSettings
	 * @return true if they are the same, false if otherwise
	 */
	public static boolean equalDataGuideSettings(DataGuideSettingsType dataGuideSettings, DataGuideSettingsType otherDataGuideSettings) {
		
		// Two null settings are equal. Exactly one null makes them unequal.
		if (ObjectUtils.areBothNull(dataGuideSettings, otherDataGuideSettings)) {
			return true;
		}
		if (ObjectUtils.isAnyNull(dataGuideSettings, otherDataGuideSettings)) {
			return false;
		}
		
		// Percent of total and stop paths are not part of this comparison. Row and value counts
		// are compared by long value, so two separate Long objects holding 2000 match. A null
		// count matches only another null: null vs 2000 is unequal.
		if (dataGuideSettings.isGenerate() == otherDataGuideSettings.isGenerate() &&
			dataGuideSettings.isUseFullData() == otherDataGuideSettings.isUseFullData() &&

					(
							(dataGuideSettings.getNumberOfRows() != null && otherDataGuideSettings.getNumberOfRows() != null &&
							dataGuideSettings.getNumberOfRows().longValue() == otherDataGuideSettings.getNumberOfRows().longValue())
							
							||
							
							(dataGuideSettings.getNumberOfRows() == null && otherDataGuideSettings.getNumberOfRows() == null)
					) &&
					
			dataGuideSettings.isUseFullDoc() == otherDataGuideSettings.isUseFullDoc() &&
			
					(
							(dataGuideSettings.getNumberOfValues() != null && otherDataGuideSettings.getNumberOfValues() != null &&
							dataGuideSettings.getNumberOfValues().longValue() == otherDataGuideSettings.getNumberOfValues().longValue())
							
							||
							
							(dataGuideSettings.getNumberOfValues() == null &&otherDataGuideSettings.getNumberOfValues() == null)
					)
			)	{
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Copy DataGuideSettingsType element, and return a copy
	 * 
	 * @param dataGuideSettings
	 * 
	 * @return a copy of the original DataGuideSettingsType element
	 */
	public static DataGuideSettingsType copyDataGuideSettings(DataGuideSettingsType dataGuideSettings) {
		// dataGuideSettings must be non-null. The row and value counts are Long objects and are
		// shared with the original, not rebuilt.
		DataGuideSettingsType copyDataGuideSettings = new DataGuideSettingsType();
		
		copyDataGuideSettings.setGenerate(dataGuideSettings.isGenerate());
		copyDataGuideSettings.setUseFullData(dataGuideSettings.isUseFullData());
		copyDataGuideSettings.setNumberOfRows(dataGuideSettings.getNumberOfRows());
		copyDataGuideSettings.setUseFullDoc(dataGuideSettings.isUseFullDoc());
		copyDataGuideSettings.setNumberOfValues(dataGuideSettings.getNumberOfValues());
		copyDataGuideSettings.setPercentOfTotal(dataGuideSettings.getPercentOfTotal());
		
		// Make a copy of the DataGuideType
		copyDataGuideSettings.setStopPaths(copyDataGuideType(dataGuideSettings.getStopPaths()));
		
		return copyDataGuideSettings;
	}
	
	/**
	 * Copy DataGuideType element, and return a copy
	 * 
	 * @param dataGuideType
	 * @return a copy of the original DataGuideType data element
	 */
	public static DataGuideType copyDataGuideType(DataGuideType dataGuideType) {
		// A null input yields an empty DataGuideType, never null.
		DataGuideType copyDataGuideType = new DataGuideType();
		
		if (dataGuideType != null) {
			List<DataGuideType.Item> dgItems = copyDataGuideType.getItem();
			// The item list is new, but the Item objects in it are the same instances as in the
			// original. Changing an item through one object shows in the other.
			dgItems.addAll(dataGuideType.getItem());
		}
		
		return copyDataGuideType;
	}
	
	/**
	 * Check if a data guide is available
	 * 
	 * @param dpCurrent
	 * @param attributeType
	 * @return message describing the data guide availability
	 */
	public static String isDataGuideAvailable(DataGuideProvider dpCurrent, AttributeType attributeType) {

		// This stays the result unless a system table or a non-empty custom data guide is found.
		// dpCurrent must be non-null.
		String isDataGuideAvailable = JSON_DATA_GUIDE_NOT_GENERATED;  // default
		
		DataGuideInfoType dataGuideInfo = dpCurrent.getJSONAttrDataGuideInfoType(attributeType);
		
		if (dataGuideInfo != null) {
			DataGuideInfoType.System systemDataGuide = dataGuideInfo.getSystem();
			// When a System entry exists, Custom is never consulted. A System entry without a
			// table therefore reports not generated, even if Custom holds items.
			if (systemDataGuide != null) {  // system generated
				// check if available
				if (systemDataGuide.getDataGuideTable() != null) {
					isDataGuideAvailable = JSON_SYSTEM_DEIFNED_DATA_GUIDE_AVAILABLE;  
				}
			} else { // user defined
				DataGuideInfoType.Custom customDataGuide = dataGuideInfo.getCustom();
				if (null != customDataGuide && null != customDataGuide.getDataGuide()) {
					List<DataGuideType.Item> dataGuide = customDataGuide.getDataGuide().getItem();
					// A custom data guide with no items counts as not generated.
					if (!dataGuide.isEmpty()) {
						isDataGuideAvailable = JSON_USER_DEIFNED_DATA_GUIDE_AVAILABLE;
					}
				}
			}
		} 
		
		return isDataGuideAvailable;
	}

	/**
	 * Find an Attribute from JSONColumnsType
	 * 
	 * @param jsonColumns
	 * @param attrType
	 * @return the matching attribute, or null if not found
	 */
	public static JSONColumnsType.Attribute findJSONColumn(JSONColumnsType jsonColumns,
			AttributeType attrType) {
		JSONColumnsType.Attribute foundJSONColumn = null;
		
		if (jsonColumns == null) {
			return null;
		}
		
		List<JSONColumnsType.Attribute> jsonColumnList = jsonColumns.getAttribute();

		for (JSONColumnsType.Attribute jsonColumnAttr : jsonColumnList) {
			// Matches on either the attribute name or its alias, and the first match wins.
			// attrType and every column name must be non-null.
			if (jsonColumnAttr.getName().equals(attrType.getName()) ||
				jsonColumnAttr.getName().equals(attrType.getAlias())) {
				
				foundJSONColumn = jsonColumnAttr;
				break;
			}
		}
		
		return foundJSONColumn;
	}

	/**
	 * Make a copy of the JSONColumnsType Attribute
	 * 
	 * @param jsonColumnAttr
	 * @return the copy
	 */
	public static JSONColumnsType.Attribute copyJSONColumnsTypeAttribute(JSONColumnsType.Attribute jsonColumnAttr) {

		JSONColumnsType.Attribute copyJSONColumnAttr = new JSONColumnsType.Attribute();
		copyJSONColumnAttr.setName(jsonColumnAttr.getName());
		// Only the name and the data guide info are set on the copy. The info is copied through
		// MetaDataHelper rather than shared.
		DataGuideInfoType copyDataGuideInfo 
			= (DataGuideInfoType) MetaDataHelper.copyMetadataObject(jsonColumnAttr.getDataGuideInfo());
		copyJSONColumnAttr.setDataGuideInfo(copyDataGuideInfo);
		
		return copyJSONColumnAttr;
	}

	/**
	 * Create a new DataGuideInfoType with default
	 * 
	 * @return the new DataGuideInfoType
	 */
	public static DataGuideInfoType getDefaultDataGuideInfo() {
		DataGuideInfoType dataGuideInfo = new DataGuideInfoType();  // default to be on [System] Data Guide
		dataGuideInfo.setSystem(new DataGuideInfoType.System());
		dataGuideInfo.setGenerate(DataGuideGenEnumType.DEFAULT);
	
		dataGuideInfo.setStatus(ModelStatusType.READY);
		
		return dataGuideInfo;
	}

	/**
	 * Get the JSONColumnsType if it is a DataSourceNodeType or CreateTableNodeType
	 * 
	 * @param node
	 * @return the JSONColumnsType, or null for other node types
	 */
	public static JSONColumnsType getJSONColumnsType(DataNodeType node) {

		if (node instanceof DataSourceNodeType) {
			return ((DataSourceNodeType) node).getJSONColumns();
		} else if ((Object) node instanceof CreateTableNodeType) {
			return ((CreateTableNodeType) (Object) node).getJSONColumns();
		} else {
			return null;
		}
	}
	
	

	/**
	 * Comparing two data guide info
	 * 
	 * @param dataGuideInfo1
	 * @param dataGuideInfo2
	 * @return true if they are equal, false if otherwise
	 */
	public static boolean equalDataGuideInfoType(DataGuideInfoType dataGuideInfo1,
			DataGuideInfoType dataGuideInfo2) {
		
		// Both arguments are dereferenced here and must be non-null. Custom guides are compared
		// only when both sides have one. Custom on one side only does not make them unequal.
		if ((null != dataGuideInfo1.getCustom()) &&
			(null != dataGuideInfo2.getCustom())	) {
			
			if (!JSONHelper.equalDataGuideType(dataGuideInfo1.getCustom().getDataGuide(), 
					dataGuideInfo2.getCustom().getDataGuide())) {
				return false;
			}
		} 

		if ((null != dataGuideInfo1.getSystem()) &&  
			(null != dataGuideInfo2.getSystem())) {
		
			// With tables on both sides, the table names and both data guides must match, and a
			// missing data guide on either side is unequal. A table on only one side is unequal.
			// No table on either side passes this step.
			if ((dataGuideInfo1.getSystem().getDataGuideTable() != null) &&
				(dataGuideInfo2.getSystem().getDataGuideTable() != null)) {

				if (!dataGuideInfo1.getSystem().getDataGuideTable().equals(dataGuideInfo2.getSystem().getDataGuideTable())) {
					return false;
				}
				if ((dataGuideInfo1.getSystem().getDataGuide() == null) ||
					(dataGuideInfo2.getSystem().getDataGuide() == null)) {
					return false;
				}
				if (!JSONHelper.equalDataGuideType(dataGuideInfo1.getSystem().getDataGuide(), 
						dataGuideInfo2.getSystem().getDataGuide())) {
					return false;
				}
			} else if ((dataGuideInfo1.getSystem().getDataGuideTable() != null) ||
					(dataGuideInfo2.getSystem().getDataGuideTable() != null)) {
				return false;
			}
		}

		// getGenerate() on the first argument must be non-null.
		if (!dataGuideInfo1.getGenerate().equals(dataGuideInfo2.getGenerate())) {
			return false;
		}
		
		if (((null != dataGuideInfo1) && (null == dataGuideInfo2)) ||
				((null == dataGuideInfo1) && (null != dataGuideInfo2))) {
			return false;
		}
		
		return true;
	}

	/**
	 * Comparing two data guides
	 * 
	 * @param dataGuide1
	 * @param dataGuide2
	 * @return true if they are equal, false if otherwise
	 */
	public static boolean equalDataGuideType(DataGuideType dataGuide1, DataGuideType dataGuide2) {
		
		// Items are compared position by position on path and type. The same items in a different
		// order are unequal. Both data guides must be non-null.
		if ((null == dataGuide1.getItem()) && (null == dataGuide2.getItem())) {
			return true;
		} else if ((null != dataGuide1.getItem()) && (null != dataGuide2.getItem())) {
			List<DataGuideType.Item> dgItems1 = dataGuide1.getItem();
			List<DataGuideType.Item> dgItems2 = dataGuide2.getItem();

			if (dgItems1.size() != dgItems2.size()) {
				return false;
			}

			for (int i = 0; i < dgItems1.size(); i++) {
				DataGuideType.Item dgItem1 = dgItems1.get(i);
				DataGuideType.Item dgItem2 = dgItems2.get(i);

				if (!dgItem1.getPath().equals(dgItem2.getPath())) {
					return false;
				}
				
				if (!dgItem1.getType().equals(dgItem2.getType())) {
					return false;
				}				
			}
			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Make a copy from a given JSONColumnsType object
	 * 
	 * @param jsonColumns
	 * @return the copy, or an empty JSONColumnsType if the given one is null
	 */
	public static JSONColumnsType copyJSONColumnsType(JSONColumnsType jsonColumns) {

		// A null input yields an empty JSONColumnsType, never null.
		if (jsonColumns == null) {
			return new JSONColumnsType();
		}
		
		JSONColumnsType copyJSONColumns = new JSONColumnsType();
		
		List<JSONColumnsType.Attribute> listAttributes = jsonColumns.getAttribute();
		
		// Each attribute is copied separately, and the original order is kept.
		for (JSONColumnsType.Attribute jsonColumnsAttr : listAttributes) {
			JSONColumnsType.Attribute copyJSONColumnsAttr = copyJSONColumnsTypeAttribute(jsonColumnsAttr);
			copyJSONColumns.getAttribute().add(copyJSONColumnsAttr);
		}
		
		return copyJSONColumns;
	}

	/**
	 * Compare two JSONAttributeType objects
	 * 
	 * @param jsonAttribute1
	 * @param jsonAttribute2
	 * @return true if DB data type, data type, path and status are equal
	 */
	public static boolean areEqual(JSONAttributeType jsonAttribute1, JSONAttributeType jsonAttribute2) {
		// All four fields of the first attribute must be non-null. Status is compared by its
		// value() string.
		String dbDataType1 = jsonAttribute1.getDBDataType();
		String datatype1 = jsonAttribute1.getDataType();
		String path1 = jsonAttribute1.getPath();
		AttributeStatus status1 = jsonAttribute1.getStatus();
		
		String dbDataType2 = jsonAttribute2.getDBDataType();
		String datatype2 = jsonAttribute2.getDataType();
		String path2 = jsonAttribute2.getPath();
		AttributeStatus status2 = jsonAttribute2.getStatus();
		
		return dbDataType1.equals(dbDataType2) 
				&& datatype1.equals(datatype2) 
				&& path1.equals(path2)
				&& status1.value().equals(status2.value());
	}

	/**
	 * Compare the lists of JSONAttributeType objects, and return whether they are the same. 
	 * Two null lists or two empty lists are the same. Return false when a) only one of them is null;
	 * b) their sizes are different; or c) an element of the first list has no equal element in the second.
	 * 
	 * @param subGroupByList1
	 * @param subGroupByList2
	 * @return true if they are equal, false if otherwise
	 */
	public static boolean areEqual(List<JSONAttributeType> subGroupByList1,
			List<JSONAttributeType> subGroupByList2) {
		if (subGroupByList1 == null && subGroupByList2 == null) {
			return true;
		}
		
		// At this point at least one list is non-null. The lists can only be equal if both are.
		boolean oneOfThemIsNotNull = (subGroupByList1 != null && subGroupByList2 != null);
		if (!oneOfThemIsNotNull) {
			return false;
		}
		
		boolean oneOfThemIsEmpty = (subGroupByList1.isEmpty() && subGroupByList2.isEmpty());
		if (oneOfThemIsEmpty) {
			return true;
		}
		
		if (subGroupByList1.size() != subGroupByList2.size()) {
			return false;
		}
		
		// Both lists contain objects
		boolean listsAreEqual = true;
		// Order does not matter, and matches are not consumed. For example, [a, a] and [a, b] are
		// equal when b is not equal to a, because each element of the first list finds a match.
		for (JSONAttributeType attr1 : subGroupByList1) {
			boolean foundEqualObject = false;
			for (JSONAttributeType attr2 : subGroupByList2) {
				if (areEqual(attr1, attr2)) {
					foundEqualObject = true;
					break;
				}
			}
			
			if (!foundEqualObject) {
				listsAreEqual = false;
				break;
			}
		}
		
		return listsAreEqual;
	}


	/**
	 * Check whether the sub group by attributes of every JSON Aggregation element are the same.
	 *
	 * @param aggrEx
	 * @return a warning message if they differ, an empty string otherwise
	 */
	public static String isSameSubGroupBy(AggregationElementsExType aggrEx) {
		
		// An empty string means no warning.
		String warningMessage = "";
		
		if (null == aggrEx) {
			return warningMessage;
		} else if (aggrEx.getAggregationElement().isEmpty()) {
			return warningMessage;
		}
		
		List<JSONAttributeType> subGroupBy1 = null;
		List<JSONAttributeType> subGroupBy2 = null;
		
		List<AggregationElementsExType.AggregationElement> listOfAggrEx = aggrEx.getAggregationElement();
		
		int index = 0;
		for (AggregationElementsExType.AggregationElement aggregationElement : listOfAggrEx) {

			if (index == 0) {
				// Any element may lack a SubGroupBy, in which case its list is null.
				// A later element without one is compared as a null list.
				if (null != aggregationElement.getSubGroupBy()) {
					subGroupBy1 = aggregationElement.getSubGroupBy().getAttributes().getJSONAttribute();
				}
			} else {
				subGroupBy2 = null;
				if (null != aggregationElement.getSubGroupBy()) {
					subGroupBy2 = aggregationElement.getSubGroupBy().getAttributes().getJSONAttribute();
				}
			}

			// The first SubGroupBy is compared with the others
			if (index > 0) {
				// Compare with the first element's list. A null first list vs an empty later list
				// is unequal and gives the warning.
				boolean linesAreIdenticalForSubGroupByFilters = areEqual(subGroupBy1, subGroupBy2);
				if (!linesAreIdenticalForSubGroupByFilters) {
					warningMessage =  WARNING_NOT_EQUAL_SUB_GROUP_BY_LISTS;
					// One mismatch is enough, so the remaining elements are not checked.
					break;
				}
			}
						
			index++;
		}
		
		return warningMessage;
	}

	/**
	 * Get the string to display the Simple Filter values list
	 *
	 * @param simpleFilterValueNode
	 * @return the display string
	 */
	public static String getFilterDisplayString(JSONFilterType.FilterElement simpleFilterValueNode) {
		String operator = null;
		String values = null;

		// IN and NOT IN wrap the conditions in parentheses. Conditions "1, 2" show as the operator
		// text followed by " (1, 2)". Other operators append a space and the conditions. Keep this
		// format the same as in the overload below.
		if (ServerConstants.JSONFilterOperators.isOperatorIn(simpleFilterValueNode.getOperator()) ||
				ServerConstants.JSONFilterOperators.isOperatorNotIn(simpleFilterValueNode.getOperator())) {
			// there can be one or multiple values with parentheses
			operator = ServerConstants.JSONFilterOperators.toHuman(simpleFilterValueNode.getOperator()) + " (";
			values = operator + simpleFilterValueNode.getConditions() + ")";
		} else {
			// there should be only one value
			operator = ServerConstants.JSONFilterOperators.toHuman(simpleFilterValueNode.getOperator()) + " ";
			values = operator + simpleFilterValueNode.getConditions();
		}

		return values;
	}

	/**
	 * Get the string to display the Simple Filter values list
	 *
	 * @param simpleFilterValueNode
	 * @return the display string
	 */
	public static String getFilterDisplayString(JSONFilterObject simpleFilterValueNode) {
		String operator = null;
		String values = null;

		if (ServerConstants.JSONFilterOperators.isOperatorIn(simpleFilterValueNode.getOperator()) ||
				ServerConstants.JSONFilterOperators.isOperatorNotIn(simpleFilterValueNode.getOperator())) {
			// there can be one or multiple values with parentheses
			operator = ServerConstants.JSONFilterOperators.toHuman(simpleFilterValueNode.getOperator()) + " (";
			values = operator + simpleFilterValueNode.getConditions() + ")";
		} else {
			// there should be only one value
			operator = ServerConstants.JSONFilterOperators.toHuman(simpleFilterValueNode.getOperator()) + " ";
			values = operator + simpleFilterValueNode.getConditions();
		}

		return values;
	}
}
