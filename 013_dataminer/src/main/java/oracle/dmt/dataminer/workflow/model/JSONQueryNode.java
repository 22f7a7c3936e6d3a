/*
 * Turns a JSON column from one upstream data node into relational rows by generating SQL, as a
 * workflow transform node. Its configuration lives in the JSONQueryNodeType metadata: selected
 * JSON paths, pass-through relational columns, aggregations with an optional sub group-by, a main
 * grouping element and JSON filters. That configuration is read and replaced through named
 * properties so edits can be undone. validate checks the stored attributes against the parent's
 * JSON data guide and the source columns, writes statuses into copies and pushes them, with a
 * request to regenerate SQL_EXPRESSION, through the undo filter. generateJSONQuery chains named
 * subqueries: generateSourceQuery projects rows with JSON_TABLE from a path tree built by
 * getJSONStructure, loadJSONModel and the recursive generateJSONQueryHelper;
 * generateAggregationQuery groups them; and a final select joins both.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.controls.JSONElement;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.FilterParser;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement.SubGroupBy;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType.Item;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType.FilterElement;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RelationalAttributesType;
import oracle.ide.Context;
import oracle.javatools.util.Version;

public final class JSONQueryNode extends AbstractTransformNode
	implements DataConsumer, ApplyChainNode
{
	private static final Logger theLogger = Logger.getLogger(JSONQueryNode.class.getName());
	/**
	 * Property names that setProperty and both getProperty overloads dispatch on, and that
	 * validate puts into ComplexProperty entries; each names one block of the node's metadata.
	 */
	public static final String JSON_ATTRIBUTES = "jsonAttributes"; //NOI18N
	public static final String RELATIONAL_ATTRIBUTES = "relationalAttributes"; //NOI18N
	public static final String AGGREGATION_ELEMENTS = "aggregationElements"; //NOI18N
	public static final String GROUPING_ELEMENT = "groupingElement"; //NOI18N
	public static final String JSON_FILTERS = "jsonFilters"; //NOI18N
	public static final int MAX_FILTER_SIZE = 4000;

	/**
	 * Creates JsonQueryNode instance.
	 * @param metadataId
	 * @param metaData
	 * @param context
	 */
	public JSONQueryNode(String metadataId, NodeType metaData, Context context)
	{
		super(metadataId, metaData, context);
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) metaData;
		// Metadata loaded without a filter block gets one with match and use-by both set to All,
		// so code that reads getJSONFilters later finds a value; a null metaData is passed through
		// untouched.
		if ((jsonQueryMetaData != null) && jsonQueryMetaData.getJSONFilters() == null) {
			JSONFilterType jsonFilters = new JSONFilterType();
			jsonFilters.setMatch("All");
			jsonFilters.setUseBy("All");
			jsonQueryMetaData.setJSONFilters(jsonFilters);
		}
	}

	@Override
	protected void initNewInstance(Context context)
	{
		// A brand-new node starts with empty JSON, relational, aggregation and grouping blocks and
		// default All/All filters, replacing whatever the base initialisation left.
		super.initNewInstance(context);
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();
		JSONAttributesType jsonAttrs = new JSONAttributesType();
		RelationalAttributesType relationalAttrs = new RelationalAttributesType();
		AggregationElementsExType aggregationElementsEx = new AggregationElementsExType();
		GroupingElementExType groupingElementEx = new GroupingElementExType();
		JSONFilterType jsonFilters = new JSONFilterType();
		jsonFilters.setMatch("All");
		jsonFilters.setUseBy("All");
		jsonQueryMetaData.setJSONAttributes(jsonAttrs);
		jsonQueryMetaData.setRelationalAttributes(relationalAttrs);
		jsonQueryMetaData.setAggregationElements(aggregationElementsEx);
		jsonQueryMetaData.setGroupingElement(groupingElementEx);
		jsonQueryMetaData.setJSONFilters(jsonFilters);
		// INVALID until validate runs, since a new node has no selection and no SQL_EXPRESSION
		// yet.
		jsonQueryMetaData.setStatus(NodeStatusType.INVALID);
	}

	@Override
	public String getDefaultName() {
	    return WorkflowEditorLrb.get("DEFAULT_JSON_QUERY_NODE_NAME");
	}

	/**
	 * Builds the output columns in this order: selected JSON attributes, relational attributes,
	 * aggregation outputs, then grouping attributes not already present by name. Each entry is a
	 * new AttributeType with a null alias, so downstream nodes see only the final column names.
	 */
	@Override
	public Attributes getAttributes()
	{
		Attributes results = new Attributes();
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();
		// Collects arrays kept as JSON text. Only an unnest flag of exactly FALSE puts an array
		// here; a null flag counts as unnested in the loop below.
		List<JSONAttributeType> arrayJSONAttrs = new ArrayList<JSONAttributeType>();
		for (JSONAttributeType jsonAttr: jsonQueryMetaData.getJSONAttributes().getJSONAttribute()) {
			if (("ARRAY".equals(jsonAttr.getDataType()))
					&& Boolean.FALSE.equals(jsonAttr.isUnnest()) ) {
				arrayJSONAttrs.add(jsonAttr);
			}
		}

		for (JSONAttributeType jsonAttrOut: jsonQueryMetaData.getJSONAttributes().getJSONAttribute()) {
			boolean removeAfterArrayUnnest = true;
			// skip attributes nested under an array that is kept as JSON
			for (JSONAttributeType jsonAttrToCheck: arrayJSONAttrs) {
				// Prefix test with a trailing dot: with array $.items kept as JSON, $.items.price
				// is skipped, because generateJSONQueryHelper writes no column under such an
				// array, while $.items itself and $.itemsX are not skipped.
				if ((!(jsonAttrOut.getPath().equals(jsonAttrToCheck.getPath())))
						&& jsonAttrOut.getPath().indexOf(jsonAttrToCheck.getPath() + ".") == 0) {
					removeAfterArrayUnnest = false;
					break;
				}
			}
			if (removeAfterArrayUnnest) {
				if ("ARRAY".equals(jsonAttrOut.getDataType())) {
					JSONAttributeType jsonAttrToCheck = jsonAttrOut;
					// A kept-as-JSON array is exposed as one column of the array's DB type with
					// qualifier JSON, holding the array as JSON text.
					if (Boolean.FALSE.equals(jsonAttrOut.isUnnest())) {
						// reference clob json field for arrays which should not be unnested
						AttributeType attr = new AttributeType();
						attr.setName(jsonAttrToCheck.getDBName());
						attr.setAlias(null);
						attr.setDataType(jsonAttrToCheck.getDBDataType());
						attr.setDataTypeQualifier("JSON");
						attr.setStatus(jsonAttrToCheck.getStatus());
						results.getAttribute().add(attr);
					} else {
						// An unnested array is itself a column only when no other selected
						// attribute sits under its path. For example, $.tags alone yields a
						// VARCHAR2 column of its scalar elements, but $.tags plus $.tags.name
						// yields only the child column.
						boolean removeNestedSubArrays = true;
						// an unnested array is output only if none of its children are selected
						for (JSONAttributeType jsonAttr: jsonQueryMetaData.getJSONAttributes().getJSONAttribute()) {
							if ((!(jsonAttrOut.getPath().equals(jsonAttr.getPath())))
									&& jsonAttr.getPath().indexOf(jsonAttrOut.getPath() + ".") == 0) {
								removeNestedSubArrays = false;
								break;
							}
						}

						if (removeNestedSubArrays) {
							AttributeType attr = new AttributeType();
							attr.setName(jsonAttrToCheck.getDBName());
							attr.setAlias(null);
							attr.setDataType("VARCHAR2");
							attr.setStatus(jsonAttrToCheck.getStatus());
							results.getAttribute().add(attr);
						}
					}
				} else if (!"OBJECT".equals(jsonAttrOut.getDataType())) {
					// reference json element for plain object type
					AttributeType attr = new AttributeType();
					attr.setName(jsonAttrOut.getDBName());
					attr.setAlias(null);
					attr.setDataType(jsonAttrOut.getDBDataType());
					attr.setStatus(jsonAttrOut.getStatus());
					results.getAttribute().add(attr);
				}
			}
		}

		// Relational output uses a non-blank alias, else the source name, and a new data type when
		// one was set.
		for (AttributeExType relAttr: jsonQueryMetaData.getRelationalAttributes().getAttribute()) {
			AttributeType attr = new AttributeType();
			attr.setName(((relAttr.getAlias() != null) && !relAttr.getAlias().trim().isEmpty()) ? relAttr.getAlias(): relAttr.getName());
			attr.setAlias(null);
			attr.setDataType(relAttr.getNewDataType() != null ? relAttr.getNewDataType() : relAttr.getDataType());
			attr.setStatus(relAttr.getStatus());
			results.getAttribute().add(attr);
		}

		// Aggregation results appear under their output name, type and status, so a MISSING
		// aggregation input set by validate shows up here.
		for (AggregationElement groupBy: jsonQueryMetaData.getAggregationElements().getAggregationElement()) {
			AttributeType attr = new AttributeType();
			attr.setName(groupBy.getOutput().getName());
			attr.setAlias(null);
			attr.setDataType(groupBy.getOutput().getDataType());
			attr.setStatus(groupBy.getOutput().getStatus());
			results.getAttribute().add(attr);
		}

		// Grouping attributes are added only if no earlier column has the same name. JSON grouping
		// attributes are examined only when the relational grouping list is empty, because of the
		// else-if below.
		if ((jsonQueryMetaData.getGroupingElement() != null)
				&& (jsonQueryMetaData.getGroupingElement().getAttributes() != null)) {
		if (!jsonQueryMetaData.getGroupingElement().getAttributes().getAttribute().isEmpty()) {
			for (AttributeExType groupByAttr: jsonQueryMetaData.getGroupingElement().getAttributes().getAttribute()) {
				boolean found = false;
				String groupByAttrName = ((groupByAttr.getAlias() != null) ? groupByAttr.getAlias(): groupByAttr.getName());
				for (AttributeType attr: results.getAttribute()) {
					// Every entry in results carries a null alias, so this compares against their
					// names.
					if (groupByAttrName.equals((attr.getAlias() != null) ? attr.getAlias() : attr.getName())) {
						found = true;
						break;
					}
				}
				if (!found) {
					AttributeType attr = new AttributeType();
					attr.setName(groupByAttrName);
					attr.setAlias(null);
					attr.setDataType(groupByAttr.getDataType());
					attr.setStatus(groupByAttr.getStatus());
					results.getAttribute().add(attr);
				}
			}
		} else if (!jsonQueryMetaData.getGroupingElement().getAttributes().getJSONAttribute().isEmpty()) {
			// JSON grouping attributes are matched and named by their DB name.
			for (JSONAttributeType groupByAttr: jsonQueryMetaData.getGroupingElement().getAttributes().getJSONAttribute()) {
				boolean found = false;
				String groupByAttrName = groupByAttr.getDBName();
				for (AttributeType attr: results.getAttribute()) {
					if (groupByAttrName.equals((attr.getAlias() != null) ? attr.getAlias() : attr.getName())) {
						found = true;
						break;
					}
				}
				if (!found) {
					AttributeType attr = new AttributeType();
					attr.setName(groupByAttrName);
					attr.setAlias(null);
					attr.setDataType(groupByAttr.getDataType());
					attr.setStatus(groupByAttr.getStatus());
					results.getAttribute().add(attr);
				}
			}
		}
		}

		return results;
	}
	/**
	 * Keeps the parents that are DataProviders, in the order findParentNodes returns them.
	 * getJSONDataSQLExpression and getJSONValueSQLExpression use the first one.
	 */
	public List<AbstractNode> findSourceNodes()
	{
		List<AbstractNode> sourceNodes = new ArrayList<AbstractNode>();
		for (AbstractNode node: findParentNodes()) {
			if (node instanceof DataProvider) {
				sourceNodes.add(node);
			}
		}
		return sourceNodes;
	}

	/**
	 * Re-checks the stored configuration against the current input. JSON paths are looked up in
	 * the parent's data guide and relational names in the source columns. Each entry becomes
	 * VALID, INVALID on a type mismatch, or MISSING. Statuses are written into copies that are
	 * then applied through the undo filter, and one error message is raised per category however
	 * many entries fail.
	 */
	@Override
	public boolean validate(boolean recur)
	{
		boolean valid = super.validate(recur);
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();
		Map<String, String> dataGuideMap = new HashMap<String, String>();

		//
		// get json element data guide
		//
		if (jsonQueryMetaData.getJSONAttributes().getSource() != null) {
			// The data guide is fetched only when a JSON source column is set and a parent exists.
			// Otherwise the map stays empty and every JSON entry below, except the root-array one,
			// becomes MISSING.
			AttributeType attrSrc = new AttributeType();
			attrSrc.setName(jsonQueryMetaData.getJSONAttributes().getSource());
			attrSrc.setDataType(jsonQueryMetaData.getJSONAttributes().getDataType());
			DataGuideProvider parentNode = (DataGuideProvider) findParentNode();
			if (parentNode != null) {
				DataGuideType dataGuide = parentNode.getJSONAttrDataGuide(attrSrc, null);
				if (dataGuide != null) {
					for (Item guideItem: dataGuide.getItem()) {
						// Guide types are trimmed before they are compared with the stored data
						// types.
						dataGuideMap.put(guideItem.getPath(), guideItem.getType().trim());
					}
				}
			}
		}

		// The flagX booleans record that a block's copy was visited and must be pushed as a
		// property; flagMessageX keeps the error to one message. flagMessageJSONAttibutes is
		// shared by JSON attributes, aggregations, sub group-by and grouping JSON attributes, so
		// together they raise at most one JSON_QUERY_JSON_ATTRS_INVALID.
		boolean flagJSONAttibutes = false;
		boolean flagMessageJSONAttibutes = false; // used to show one message only
		JSONAttributesType jsonAttributesMetaDataCopy = null;
		if ((jsonQueryMetaData.getJSONAttributes().getJSONAttribute() != null)
				&& !jsonQueryMetaData.getJSONAttributes().getJSONAttribute().isEmpty()) {
			// Statuses go into a copy, so the live metadata changes only through the undo property
			// built further down.
			jsonAttributesMetaDataCopy = (JSONAttributesType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getJSONAttributes());
			for (JSONAttributeType jsonAttr: jsonAttributesMetaDataCopy.getJSONAttribute()) {
				String dataType = dataGuideMap.get(jsonAttr.getPath());
				// The root-array entry has no guide path of its own, so it is taken as ARRAY when
				// the guide does not list it.
				if ((dataType == null)
						&& JSONElement.JSON_ROOT_ARRAY_SYMBOL.equals(jsonAttr.getDBName())) {
					dataType = "ARRAY";
				}
				if (dataType != null) {
					// Every branch sets flagJSONAttibutes, so a non-empty list is always pushed
					// through undo even when no status changes. valid is cleared only together
					// with the first message; that is enough because this method never sets it
					// back to true.
					if (!jsonAttr.getDataType().equals(dataType)) {
						jsonAttr.setStatus(AttributeStatus.INVALID);
						if (!flagMessageJSONAttibutes) {
							addMessage("JSON_QUERY_JSON_ATTRS_INVALID", MessageEnumType.ERROR);
							flagMessageJSONAttibutes = true;
							valid = false;
						}
						flagJSONAttibutes = true;
					} else {
						jsonAttr.setStatus(AttributeStatus.VALID);
						flagJSONAttibutes = true;
					}
				} else {
					jsonAttr.setStatus(AttributeStatus.MISSING);
					if (!flagMessageJSONAttibutes) {
						addMessage("JSON_QUERY_JSON_ATTRS_INVALID", MessageEnumType.ERROR);
						flagMessageJSONAttibutes = true;
						valid = false;
					}
					flagJSONAttibutes = true;
				}
			}
		}
		boolean flagAggregationElements = false;
		AggregationElementsExType aggregationElementsMetaDataCopy = null;
		if ((jsonQueryMetaData.getAggregationElements().getAggregationElement() != null)
				&& !jsonQueryMetaData.getAggregationElements().getAggregationElement().isEmpty()) {
			aggregationElementsMetaDataCopy = (AggregationElementsExType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getAggregationElements());
			// An aggregation's status is copied to both its JSON input and its output column, so
			// getAttributes reports the output as invalid or missing too.
			for (AggregationElement agg: aggregationElementsMetaDataCopy.getAggregationElement()) {
				String dataType = dataGuideMap.get(agg.getJSONAttribute().getPath());
				if (dataType != null) {
					if (!agg.getJSONAttribute().getDataType().equals(dataType)) {
						agg.getJSONAttribute().setStatus(AttributeStatus.INVALID);
						agg.getOutput().setStatus(AttributeStatus.INVALID);
						if (!flagMessageJSONAttibutes) {
							addMessage("JSON_QUERY_JSON_ATTRS_INVALID", MessageEnumType.ERROR);
							flagMessageJSONAttibutes = true;
							valid = false;
						}
						flagAggregationElements = true;
					} else {
						agg.getJSONAttribute().setStatus(AttributeStatus.VALID);
						agg.getOutput().setStatus(AttributeStatus.VALID);
						flagAggregationElements = true;
					}
				} else {
					agg.getJSONAttribute().setStatus(AttributeStatus.MISSING);
					agg.getOutput().setStatus(AttributeStatus.MISSING);
					if (!flagMessageJSONAttibutes) {
						addMessage("JSON_QUERY_JSON_ATTRS_INVALID", MessageEnumType.ERROR);
						flagMessageJSONAttibutes = true;
						valid = false;
					}
					flagAggregationElements = true;
				}
				//
				// Validate the optional sub Group By elements if present
				//
				SubGroupBy.Attributes subGroupByAttrs = agg.getSubGroupBy().getAttributes();
				// Sub group-by attributes are checked against the same guide and share the
				// aggregation flag and the JSON message.
				if(subGroupByAttrs != null) {
					for(JSONAttributeType jsonAttr :subGroupByAttrs.getJSONAttribute()) {
						String subGroupByDataType = dataGuideMap.get(jsonAttr.getPath());
						if (subGroupByDataType != null) {
							if (!jsonAttr.getDataType().equals(subGroupByDataType)) {
								jsonAttr.setStatus(AttributeStatus.INVALID);
								if (!flagMessageJSONAttibutes) {
									addMessage("JSON_QUERY_JSON_ATTRS_INVALID", MessageEnumType.ERROR);
									flagMessageJSONAttibutes = true;
									valid = false;
								}
								flagAggregationElements = true;
							} else {
								jsonAttr.setStatus(AttributeStatus.VALID);
								flagAggregationElements = true;
							}
						} else {
							jsonAttr.setStatus(AttributeStatus.MISSING);
							if (!flagMessageJSONAttibutes) {
								addMessage("JSON_QUERY_JSON_ATTRS_INVALID", MessageEnumType.ERROR);
								flagMessageJSONAttibutes = true;
								valid = false;
							}
							flagAggregationElements = true;
						}
					}
				}
			}
		}

		//
		// get relational elements data guide
		//
		boolean flagRelationalAttibutes = false;
		boolean flagMessageRelationalAttibutes = false; // used to show one message only
		// Maps column name to data type over all DataProvider parents; a name seen twice keeps the
		// last type.
		List<AbstractNode> sourceNodes = findSourceNodes();
		Map<String, String> dataTypeMap = new HashMap<String, String>();
		if (sourceNodes != null) {
			for (AbstractNode sourceNode: sourceNodes) {
				if (sourceNode instanceof DataProvider) {
					for (AttributeType attr: ((DataProvider) sourceNode).getAttributes().getAttribute()) {
						dataTypeMap.put(attr.getName(), attr.getDataType());
					}
				}
			}
		}
		RelationalAttributesType relationalAttributesMetaDataCopy = null;
		if ((jsonQueryMetaData.getRelationalAttributes().getAttribute() != null)
				&& !jsonQueryMetaData.getRelationalAttributes().getAttribute().isEmpty()) {
			relationalAttributesMetaDataCopy = (RelationalAttributesType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getRelationalAttributes());
			for (AttributeExType attr: relationalAttributesMetaDataCopy.getAttribute()) {
				// Relational attributes are matched by source name, not alias, and compared on the
				// original data type rather than any new one.
				String dataType = dataTypeMap.get(attr.getName());
				if (dataType != null) {
					if (!attr.getDataType().equals(dataType)) {
						attr.setStatus(AttributeStatus.INVALID);
						if (!flagMessageRelationalAttibutes) {
							addMessage("JSON_QUERY_REL_ATTRS_INVALID", MessageEnumType.ERROR);
							flagMessageRelationalAttibutes = true;
							valid = false;
						}
						flagRelationalAttibutes = true;
					} else {
						attr.setStatus(AttributeStatus.VALID);
						flagRelationalAttibutes = true;
					}
				} else {
					attr.setStatus(AttributeStatus.MISSING);
					if (!flagMessageRelationalAttibutes) {
						addMessage("JSON_QUERY_REL_ATTRS_INVALID", MessageEnumType.ERROR);
						flagMessageRelationalAttibutes = true;
						valid = false;
					}
					flagRelationalAttibutes = true;
				}
			}
		}

		boolean flagGroupingElement = false;
		GroupingElementExType groupingElementMetaDataCopy = null;

		//
		// Optional MAIN group by element has relational attributes and/or JSON attributes
		//
		if ((jsonQueryMetaData.getGroupingElement().getAttributes() != null) &&
				((!jsonQueryMetaData.getGroupingElement().getAttributes().getJSONAttribute().isEmpty())
				|| (!jsonQueryMetaData.getGroupingElement().getAttributes().getAttribute().isEmpty()))) {
			// JSON and relational grouping attributes are checked in one copy, each against its
			// own map and message, and both set flagGroupingElement.
			groupingElementMetaDataCopy = (GroupingElementExType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getGroupingElement());
			for (JSONAttributeType jsonAttr: groupingElementMetaDataCopy.getAttributes().getJSONAttribute()) {
				String dataType = dataGuideMap.get(jsonAttr.getPath());
				if (dataType != null) {
					if (!jsonAttr.getDataType().equals(dataType)) {
						jsonAttr.setStatus(AttributeStatus.INVALID);
						if (!flagMessageJSONAttibutes) {
							addMessage("JSON_QUERY_JSON_ATTRS_INVALID", MessageEnumType.ERROR);
							flagMessageJSONAttibutes = true;
							valid = false;
						}
						flagGroupingElement = true;
					} else {
						jsonAttr.setStatus(AttributeStatus.VALID);
						flagGroupingElement = true;
					}
				} else {
					jsonAttr.setStatus(AttributeStatus.MISSING);
					if (!flagMessageJSONAttibutes) {
						addMessage("JSON_QUERY_JSON_ATTRS_INVALID", MessageEnumType.ERROR);
						flagMessageJSONAttibutes = true;
						valid = false;
					}
					flagGroupingElement = true;
				}
			}
			for (AttributeExType attr: groupingElementMetaDataCopy.getAttributes().getAttribute()) {
				String dataType = dataTypeMap.get(attr.getName());
				if (dataType != null) {
					if (!attr.getDataType().equals(dataType)) {
						attr.setStatus(AttributeStatus.INVALID);
						if (!flagMessageRelationalAttibutes) {
							addMessage("JSON_QUERY_REL_ATTRS_INVALID", MessageEnumType.ERROR);
							flagMessageRelationalAttibutes = true;
							valid = false;
						}
						flagGroupingElement = true;
					} else {
						attr.setStatus(AttributeStatus.VALID);
						flagGroupingElement = true;
					}
				} else {
					attr.setStatus(AttributeStatus.MISSING);
					if (!flagMessageRelationalAttibutes) {
						addMessage("JSON_QUERY_REL_ATTRS_INVALID", MessageEnumType.ERROR);
						flagMessageRelationalAttibutes = true;
						valid = false;
					}
					flagGroupingElement = true;
				}
			}
		}
		boolean flagJSONFilters = false;
		boolean flagMessageJSONFilters = false; // used to show one message only
		JSONFilterType jsonFiltersMetaDataCopy = null;
		if ((jsonQueryMetaData.getJSONFilters() != null) &&
				(!jsonQueryMetaData.getJSONFilters().getFilterElement().isEmpty())) {
			// Filters get their own flag and message key, JSON_QUERY_JSON_FILTERS_INVALID,
			// separate from the attribute checks.
			jsonFiltersMetaDataCopy = (JSONFilterType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getJSONFilters());
			for (FilterElement filterElement: jsonFiltersMetaDataCopy.getFilterElement()) {
				String dataType = dataGuideMap.get(filterElement.getJSONAttribute().getPath());
				if (dataType != null) {
					if (!filterElement.getJSONAttribute().getDataType().equals(dataType)) {
						filterElement.getJSONAttribute().setStatus(AttributeStatus.INVALID);
						if (!flagMessageJSONFilters) {
							addMessage("JSON_QUERY_JSON_FILTERS_INVALID", MessageEnumType.ERROR);
							flagMessageJSONFilters = true;
							valid = false;
						}
						flagJSONFilters = true;
					} else {
						filterElement.getJSONAttribute().setStatus(AttributeStatus.VALID);
						flagJSONFilters = true;
					}
				} else {
					filterElement.getJSONAttribute().setStatus(AttributeStatus.MISSING);
					if (!flagMessageJSONFilters) {
						addMessage("JSON_QUERY_JSON_FILTERS_INVALID", MessageEnumType.ERROR);
						flagMessageJSONFilters = true;
						valid = false;
					}
					flagJSONFilters = true;
				}
			}
		}

		List<ComplexProperty> properties = new ArrayList<ComplexProperty>();
		if (flagJSONAttibutes) {
			// Each pushed property carries the status-marked copy as new data and a fresh copy of
			// the current metadata as old data, which getProperty(ComplexProperty) returns for
			// undo.
			JSONAttributesType oldVal = (JSONAttributesType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getJSONAttributes());
			ComplexProperty property = new ComplexProperty(JSON_ATTRIBUTES, jsonAttributesMetaDataCopy);
			property.setOldData(oldVal);
			properties.add(property);
		}
		if (flagAggregationElements) {
			AggregationElementsExType oldVal = (AggregationElementsExType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getAggregationElements());
			ComplexProperty property = new ComplexProperty(AGGREGATION_ELEMENTS, aggregationElementsMetaDataCopy);
			property.setOldData(oldVal);
			properties.add(property);
		}
		if (flagRelationalAttibutes) {
			RelationalAttributesType oldVal = (RelationalAttributesType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getRelationalAttributes());
			ComplexProperty property = new ComplexProperty(RELATIONAL_ATTRIBUTES, relationalAttributesMetaDataCopy);
			property.setOldData(oldVal);
			properties.add(property);
		}
		if (flagGroupingElement) {
			GroupingElementExType oldVal = (GroupingElementExType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getGroupingElement());
			ComplexProperty property = new ComplexProperty(GROUPING_ELEMENT, groupingElementMetaDataCopy);
			property.setOldData(oldVal);
			properties.add(property);
		}
		if (flagJSONFilters) {
			JSONFilterType oldVal = (JSONFilterType) MetaDataHelper.copyMetadataObject(jsonQueryMetaData.getJSONFilters());
			ComplexProperty property = new ComplexProperty(JSON_FILTERS, jsonFiltersMetaDataCopy);
			property.setOldData(oldVal);
			properties.add(property);
		}

		if (flagJSONAttibutes || flagRelationalAttibutes || flagAggregationElements || flagGroupingElement || flagJSONFilters) {
			// Any pushed block also pushes SQL_EXPRESSION with the SQL_EXPRESSION_GENERATE marker,
			// which setProperty turns into a regeneration; its old data is the current SQL, so
			// undo restores it. It is added last, after the blocks the regeneration reads.
			ComplexProperty property = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
			property.setOldData(getSQLExpression());
			properties.add(property);
		}

		// All properties go to the undo filter in one call, and only when at least one block was
		// visited.
		if (!properties.isEmpty()) {
			((OdmrSDMUndoFilter) getUndoFilter()).prepareUndoComplexPropertyList(this, getContext(), properties);
		}

		// validateNode runs only when the earlier checks passed, so the no-output warning never
		// stacks on top of an attribute error.
		if (valid) {
			valid = validateNode();
		}
		setState(valid);

		// With recur, descendants are revalidated after this node's state is settled.
		if (recur) {
			validateChildren();
		}

		return valid;
	}

	/**
	 * Treats a null or empty SQL_EXPRESSION as invalid and adds a warning; nothing else is checked
	 * here.
	 */
	public boolean validateNode()
	{
		boolean valid = true;
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();

		// Node validation
		if (jsonQueryMetaData.getSQLExpression() == null || jsonQueryMetaData.getSQLExpression().isEmpty()) {
			addMessage("JSON_QUERY_NO_OUTPUT", MessageEnumType.WARNING);
			valid = false;
		}
		return valid;
	}

	@Override
	public boolean allowMoreThanOneInputNode()
	{
		return false;
	}

	@Override
	public boolean isAllowedConnectionFrom(Node sourceNode)
	{
		// A connection is accepted only while the node has no parent and the new source is a
		// DataProvider, which keeps the node to a single data input.
		List<AbstractNode> parentNodes = findParentNodes();
		boolean allowed = true;
		if (!allowMoreThanOneInputNode()) {
			allowed = parentNodes.isEmpty();
		}
		if (allowed) {
			allowed = (sourceNode instanceof DataProvider);
		}
		return allowed;
	}

	@Override
	public void handleNewConnectionFrom(Node sourceNode)
	{
		// A new input can change the data guide and the source columns, so the whole configuration
		// and the downstream nodes are revalidated.
		super.handleNewConnectionFrom(sourceNode);
		validate(true);
	}

	@Override
	public void handleRemoveConnectionFrom(Node sourceNode)
	{
		// Revalidates with recursion once the base class has handled the removal.
		super.handleRemoveConnectionFrom(sourceNode);
		validateNodeRemoval(true);
	}
	public boolean validateNodeRemoval(boolean recur)
	{
		return validate(recur);
	}

	/**
	 * Builds the node's stored SQL without the input's query: the input is referenced through the
	 * {INPUT_SOURCE} placeholder and no final SELECT is added. Returns null when nothing is
	 * selected or there is no parent.
	 */
	@Override
	public String generateSQLExpression()
	{
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();
		return generateJSONQuery(false,
				jsonQueryMetaData.getJSONAttributes(),
				jsonQueryMetaData.getRelationalAttributes(),
				jsonQueryMetaData.getAggregationElements(),
				jsonQueryMetaData.getGroupingElement(),
				jsonQueryMetaData.getJSONFilters());
	}
	/**
	 * Returns the input's query followed by a select of one column from the first source node,
	 * e.g. WITH <input query>\nSELECT "doc" FROM <source name> for doc or "doc". The WITH keyword
	 * is inserted at the front after the body is built. Without a source node the result is an
	 * empty string.
	 */
	public String getJSONDataSQLExpression(String attributeName)
	{
		StringBuffer sql = new StringBuffer();
		List<AbstractNode> sourceNodes = findSourceNodes();
		if (sourceNodes.size() > 0) {
			AbstractNode sourceNode = sourceNodes.get(0);
			if (sourceNode instanceof DataProvider) {
				sql.append(((AbstractDataNode) sourceNode).getInputSQL(true, false) + "\n");
				sql.append("SELECT " + StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(attributeName)) + " FROM " +
						sourceNode.getNodeNameForSQLExpression(true));
				sql.insert(0, "WITH "); //NOI18N
			}
		}
		return sql.toString();
	}

	/**
	 * Get JSON value SQL expression.
	 * @param clobColumnName
	 * @param fetchLimit
	 * @param jsonPath
	 * @param dataType
	 * @param value
	 * @return the json value sql expression
	 */
	public String getJSONValueSQLExpression(String clobColumnName, Integer fetchLimit, String jsonPath, String dataType, String value)
	{
		// Wraps the requested path in a one-attribute configuration over the given CLOB column,
		// with All/All filters and no filter elements, so generateSourceQuery can project it like
		// a normal selection.
		JSONAttributesType jsonAttrsMetaData = new JSONAttributesType();
		jsonAttrsMetaData.setDataType("CLOB");
		jsonAttrsMetaData.setSource(clobColumnName);
		JSONAttributeType jsonAttr = new JSONAttributeType();
		jsonAttr.setPath(jsonPath);
		jsonAttr.setDataType(dataType);
		// The DB name is the last path segment: $.address.city gives city.
		jsonAttr.setDBName(jsonPath.substring(jsonPath.lastIndexOf(".") + 1));
		// Only STRING maps to VARCHAR2; any other requested type is projected as NUMBER.
		jsonAttr.setDBDataType((dataType.equals("STRING")) ? "VARCHAR2": "NUMBER");
		jsonAttrsMetaData.getJSONAttribute().add(jsonAttr);
		JSONFilterType jsonFiltersMetaData = new JSONFilterType();
		jsonFiltersMetaData.setMatch("All");
		jsonFiltersMetaData.setUseBy("All");

		DataGuideProvider parentNode = (DataGuideProvider) findParentNode();
		// No parent means no data guide, so null is returned; with a parent but no source node the
		// result is an empty string.
		if (parentNode == null) {
			return null;
		}
		StringBuffer sql = new StringBuffer();
		// The source reference becomes the quoted N$ name followed by the first source node's
		// metadata id once RefNodeId is replaced.
		String refNodeIdCol = "\"N$RefNodeId\""; //NOI18N
		String inputNodeSQL = null;
		List<AbstractNode> sourceNodes = findSourceNodes();
		if (sourceNodes.size() > 0) {
			AbstractNode sourceNode = sourceNodes.get(0);
			if (sourceNode instanceof DataProvider) {
				AbstractDataNode sourceDataNode = (AbstractDataNode) sourceNode;
				refNodeIdCol = StringUtils.getReplacedString(refNodeIdCol, "RefNodeId", sourceNode.getMetadataId());
				inputNodeSQL = sourceDataNode.getInputSQL(true, false);
			}
			// The query opens with WITH, the input node's SQL and a comma, so the S and V
			// subqueries appended below continue the same WITH list.
			sql.setLength(0);
			sql.append("WITH\n");
			sql.append(inputNodeSQL + ",\n");

			DataGuideType dataGuide = null;
			if (jsonAttrsMetaData != null && jsonAttrsMetaData.getSource() != null) {
				AttributeType attrSrc = new AttributeType();
				attrSrc.setName(jsonAttrsMetaData.getSource());
				attrSrc.setDataType(jsonAttrsMetaData.getDataType());
				dataGuide = parentNode.getJSONAttrDataGuide(attrSrc, null);
			}
			List<JSONAttributeType> allJsonAttrs = new ArrayList<JSONAttributeType>();
			if (jsonAttrsMetaData != null && !jsonAttrsMetaData.getJSONAttribute().isEmpty()) {
				allJsonAttrs.addAll(jsonAttrsMetaData.getJSONAttribute());
			}
			List<String> selectedAttrsOutput = new ArrayList<String>();
			String constructedSrcSQLExpr = generateSourceQuery(refNodeIdCol,
					dataGuide,
					(jsonAttrsMetaData == null) ? null: jsonAttrsMetaData.getSource(),
							allJsonAttrs,
							null,
							(jsonFiltersMetaData != null) ?
									((ServerConstants.JSONFilterApplySetting.isApplyAll(jsonFiltersMetaData.getUseBy()) || ServerConstants.JSONFilterApplySetting.isApplyUnnest(jsonFiltersMetaData.getUseBy())) ?
											jsonFiltersMetaData: null): null,
											(jsonFiltersMetaData != null) ? ServerConstants.JSONFilterMatchSetting.isMatchAll(jsonFiltersMetaData.getMatch()): false,
													selectedAttrsOutput);

			// Every occurrence of the source node's SQL name in the projection is replaced with S,
			// so V reads the row-limited S instead of the full input.
			constructedSrcSQLExpr = constructedSrcSQLExpr.replace(sourceNode.getNodeNameForSQLExpression(true), "S");
			// The single selected JSON attribute is the first output name; it is re-quoted for use
			// in V.
			String outputAttrName = StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(selectedAttrsOutput.get(0)));

			// S takes at most fetchLimit rows of the CLOB column, or all rows when fetchLimit is
			// null. V projects the path, and the outer query lists distinct non-null values
			// matching LIKE. An empty value gives LIKE '%', matching all; a value such as it's%
			// has its single quote escaped for SQL before it is embedded.
			sql.append("S AS (" + "SELECT " +
					StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(clobColumnName)) +
					" FROM " + sourceNode.getNodeNameForSQLExpression(true) +
					((fetchLimit == null) ? "": (" FETCH FIRST " + fetchLimit + " ROWS ONLY")) + "), \n" + //NOI18N

					"V AS (" + constructedSrcSQLExpr + ") \n" + //NOI18N
					"SELECT distinct " + outputAttrName + " FROM V \n" + //NOI18N
					"WHERE " + outputAttrName + " IS NOT NULL \n" + //NOI18N
					"AND " + outputAttrName + " LIKE '" + ((StringUtils.isEmpty(value)) ? "%": StringUtils.escapeSingleQuotesForSQL(value)) + "' \n" + //NOI18N
					"ORDER BY " + outputAttrName); //NOI18N
		}
		return sql.toString();
	}

	/**
	 * Applies a property value to the metadata; undo and redo set the blocks this way.
	 * SQL_EXPRESSION either stores the given string or, given the SQL_EXPRESSION_GENERATE marker,
	 * regenerates SQL from the metadata set at that moment, so it reflects the other blocks only
	 * if they were applied first.
	 */
	@Override
	public void setProperty(String property, Object value)
	{
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();
		if (property.equals(JSON_ATTRIBUTES)) {
			jsonQueryMetaData.setJSONAttributes((JSONAttributesType) value);
		} else if (property.equals(RELATIONAL_ATTRIBUTES)) {
			jsonQueryMetaData.setRelationalAttributes((RelationalAttributesType) value);
		} else if (property.equals(AGGREGATION_ELEMENTS)) {
			jsonQueryMetaData.setAggregationElements((AggregationElementsExType) value);
		} else if (property.equals(GROUPING_ELEMENT)) {
			jsonQueryMetaData.setGroupingElement((GroupingElementExType) value);
		} else if (property.equals(JSON_FILTERS)) {
			jsonQueryMetaData.setJSONFilters((JSONFilterType) value);
		} else if (property.equals("SQL_EXPRESSION")) {
			if ("SQL_EXPRESSION_GENERATE".equals(value)) {
				jsonQueryMetaData.setSQLExpression(generateSQLExpression());
			} else {
				jsonQueryMetaData.setSQLExpression((String) value);
			}
		} else {
			super.setProperty(property, value);
		}
	}

	/**
	 * For the node's own properties this returns the old data held in the ComplexProperty, the
	 * value to restore; other names fall back to the base class's current value by name.
	 */
	@Override
	public Object getProperty(ComplexProperty property)
	{
		if (property.getPropertyName().equals(JSON_ATTRIBUTES)) {
			return property.getOldData();
		} else if (property.getPropertyName().equals(RELATIONAL_ATTRIBUTES)) {
			return property.getOldData();
		} else if (property.getPropertyName().equals(AGGREGATION_ELEMENTS)) {
			return property.getOldData();
		} else if (property.getPropertyName().equals(GROUPING_ELEMENT)) {
			return property.getOldData();
		} else if (property.getPropertyName().equals(JSON_FILTERS)) {
			return property.getOldData();
		} else if (property.getPropertyName().equals("SQL_EXPRESSION")) {
			return property.getOldData();
		} else {
			return super.getProperty(property.getPropertyName());
		}
	}

	@Override
	public Object getProperty(String property)
	{
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();
		if (property.equals(JSON_ATTRIBUTES)) {
			return jsonQueryMetaData.getJSONAttributes();
		} else if (property.equals(RELATIONAL_ATTRIBUTES)) {
			return jsonQueryMetaData.getRelationalAttributes();
		} else if (property.equals(AGGREGATION_ELEMENTS)) {
			return jsonQueryMetaData.getAggregationElements();
		} else if (property.equals(GROUPING_ELEMENT)) {
			return jsonQueryMetaData.getGroupingElement();
		} else if (property.equals(JSON_FILTERS)) {
			return jsonQueryMetaData.getJSONFilters();
		} else if (property.equals("SQL_EXPRESSION")) {
			return jsonQueryMetaData.getSQLExpression();
		} else {
			return super.getProperty(property);
		}
	}

	@Override
	public String getHelpTopic()
	{
		return "jsonquery_node"; // $NON-NLS-1$
	}

	@Override
	public URL getNodeIcon()
	{
		return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_JSON_QUERY_ICON"));
	}

	@Override
	public Icon getExplorerIcon()
	{
		return UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_JSON_QUERY_ICON"));
	}

	@Override
	public void refactorForApply()
	{
	}

	/**
	 * Follows renames or type changes of source columns. attributeMap is keyed by the old source
	 * name. A relational attribute whose entry differs in name or type is updated in a copy, and
	 * dataAttributesMap records, under this node's old output name, the attribute that now
	 * describes that output. The copy is applied through undo and the changes are passed to
	 * children.
	 */
	@Override
	public void refactorAttributes(Node parentNode, Map<String, AttributeType> attributeMap)
	{
		Map<String, AttributeType> dataAttributesMap = new HashMap<String, AttributeType>();
		RelationalAttributesType relationalAttributesMetaDataCopy = (RelationalAttributesType) MetaDataHelper.copyMetadataObject(((JSONQueryNodeType) getData()).getRelationalAttributes());
		for (AttributeExType attrExType: relationalAttributesMetaDataCopy.getAttribute()) {
			AttributeType guideAttr = attributeMap.get(attrExType.getName());
			if (guideAttr != null && (!attrExType.getName().equals(guideAttr.getName())
					|| !attrExType.getDataType().equals(guideAttr.getDataType()))) {
				String attrExTypeName = attrExType.getName();
				AttributeType oldAttrExTypeName = null;
				// With a non-blank alias the output name does not change, so the child mapping
				// gets a fresh VALID attribute named after the alias with the new data type.
				if (attrExType.getAlias() != null && !attrExType.getAlias().trim().isEmpty()) {
					oldAttrExTypeName = new AttributeType();
					oldAttrExTypeName.setName(attrExType.getAlias());
					oldAttrExTypeName.setAlias(null);
					oldAttrExTypeName.setDataType(guideAttr.getDataType());
					oldAttrExTypeName.setStatus(AttributeStatus.VALID);
					attrExTypeName = attrExType.getAlias();
				} else {
					// Without an alias the entry is the attribute itself, which the next two lines
					// rename, so children receive the new name and type under the old name as key.
					oldAttrExTypeName = attrExType;
				}
				attrExType.setName(guideAttr.getName());
				attrExType.setDataType(guideAttr.getDataType());
				dataAttributesMap.put(attrExTypeName, oldAttrExTypeName);
			}
		}
		// Nothing is recorded or propagated when no relational attribute was affected.
		if (!dataAttributesMap.isEmpty()) {
			((OdmrSDMUndoFilter) getUndoFilter()).prepareUndo(this, getContext(), RELATIONAL_ATTRIBUTES, relationalAttributesMetaDataCopy);
			refactorChildrenAttributes(this, dataAttributesMap);
		}
	}

	/**
	 * The base check runs first. Then the target database version from the context must satisfy
	 * isDB12102Up, and any filter element additionally needs isDB122Up. A failure appends a
	 * formatted reason naming this node type to msg.
	 */
	@Override
	public boolean isVersionSupported(Context context, StringBuffer msg)
	{
		boolean supported = super.isVersionSupported(context, msg);
		if (!supported) {
			return false;
		}
		Version version = (Version) context.getProperty("TARGET_DATABASE_VERSION");
		if (!DbVersionHelper.isDB12102Up(version)) {
			msg.append(MessageFormat.format(CodeGenLrb.get("VALIDATE_NODE_TYPE_NOT_SUPPORTED"), getDefaultName()));
			return false;
		}
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();
		if ((jsonQueryMetaData.getJSONFilters() != null) && (!jsonQueryMetaData.getJSONFilters().getFilterElement().isEmpty())
				&& !DbVersionHelper.isDB122Up(version)) {
			msg.append(MessageFormat.format(CodeGenLrb.get("VALIDATE_JSON_FILTER_NOT_SUPPORTED"), getDefaultName()));
			return false;
		}
		return true;
	}

	/**
	 * Keeps the guide items at or under item and rebases their paths so the item becomes a direct
	 * child of the root. The positions of the first and last dot in item are applied to each kept
	 * path: for item $.a.b, path $.a.b.c becomes $.b.c and $.a.b itself becomes $.b. The items'
	 * own paths are changed, and the same objects go into the result.
	 */
	private DataGuideType subsetGuide(DataGuideType i_dataGuide, String item)
	{
		DataGuideType dataGuide = new DataGuideType();
		for (Item guideItem: i_dataGuide.getItem()) {
			// The trailing dot in the prefix test keeps siblings such as $.a.bc out when item is
			// $.a.b.
			if (guideItem.getPath().equals(item) || guideItem.getPath().indexOf(item + ".") == 0) {
				// array path case
				int indexPath = item.indexOf(".");
				int indexPathLast = item.lastIndexOf(".");
				// An item with no dot after its first character is kept with its path unchanged.
				if (indexPath > 0 && indexPathLast > 0) {
					guideItem.setPath(guideItem.getPath().substring(0, indexPath + 1)
							+ guideItem.getPath().substring(indexPathLast + 1, guideItem.getPath().length()));
				}
				dataGuide.getItem().add(guideItem);
			}
		}
		return dataGuide;
	}

	/**
	 * Answers data guide requests from downstream nodes for a column this node outputs as JSON.
	 * The column is found by DB name among ARRAY or OBJECT attributes whose unnest flag is FALSE,
	 * with the last match winning. The parent's guide for the JSON source is then cut down with
	 * subsetGuide. Any other column, or no parent or guide, gives null.
	 */
	@Override
	public DataGuideType getJSONAttrDataGuide(AttributeType attrset, Integer depth)
	{
		DataGuideType dataGuide = null;
		String attrName = null;
		JSONQueryNodeType jsonQueryMetaData = (JSONQueryNodeType) getData();
		for (JSONAttributeType jsonAttr: jsonQueryMetaData.getJSONAttributes().getJSONAttribute()) {
			if ("ARRAY".equals(jsonAttr.getDataType())
					|| "OBJECT".equals(jsonAttr.getDataType())) {
				if (Boolean.FALSE.equals(jsonAttr.isUnnest())
						&& jsonAttr.getDBName().equals(attrset.getName())) {
					attrName = jsonAttr.getPath();
				}
			}
		}

		if (attrName != null) {
			DataGuideProvider parentNode = (DataGuideProvider) findParentNode();
			if (parentNode != null) {
				AttributeType attrSrc = new AttributeType();
				attrSrc.setName(jsonQueryMetaData.getJSONAttributes().getSource());
				attrSrc.setDataType(jsonQueryMetaData.getJSONAttributes().getDataType());

				dataGuide = parentNode.getJSONAttrDataGuide(attrSrc, depth);
				if (dataGuide != null) {
					dataGuide = subsetGuide(dataGuide, attrName);
				}
			}
		}
		return dataGuide;
	}

	/**
	 * Adds to the selected attributes every data guide item that is an ancestor of one of them, so
	 * loadJSONModel can build a complete tree. Added ancestors have no DB name, are VALID and are
	 * marked unnested.
	 */
	private List<JSONAttributeType> getJSONStructure(DataGuideType dataGuide, List<JSONAttributeType> jsonAttrs)
	{
		List<JSONAttributeType> jsonStructure = new ArrayList<JSONAttributeType>();
		Map<String, JSONAttributeType> jsonAttrMap = new HashMap<String, JSONAttributeType>();
		Map<String, Boolean> oldArrayJsonAttr = new HashMap<String, Boolean>();
		// With no data guide the result is empty, so generateSourceQuery emits no JSON_TABLE
		// columns and selects no JSON attribute.
		if (dataGuide != null) {
			for (JSONAttributeType attr: jsonAttrs) {
				// A repeated path replaces the earlier entry, so a selected attribute overrides an
				// ancestor synthesised for an earlier one.
				if (!jsonAttrMap.containsKey(attr.getPath())) {
					jsonAttrMap.put(attr.getPath(), attr);
					// Once a path's parent has been recorded as an ancestor, the guide scan is
					// skipped, because that parent's own ancestors were added in the same pass.
					// For example, after $.a.b.c adds $.a and $.a.b, attribute $.a.b.d skips the
					// scan.
					boolean arrayMap = oldArrayJsonAttr.containsKey(attr.getPath().substring(0, attr.getPath().lastIndexOf('.')));
					if (!arrayMap) {
						for (Item item: dataGuide.getItem()) {
							// add the guide items that are ancestors of this attribute
							if ((attr.getPath().indexOf(item.getPath() + ".") == 0)) {
								if (!jsonAttrMap.containsKey(item.getPath())) {
									//append new json element to JSONAttributes
									JSONAttributeType newAttr = new JSONAttributeType();
	
									String jsonType = DatabaseMetadataUtils.convertJSONAttrType(item.getType());
									newAttr.setDBDataType(jsonType);
									newAttr.setDBName(null);
									newAttr.setDataType(item.getType());
									newAttr.setPath(item.getPath());
									newAttr.setStatus(AttributeStatus.VALID);
									newAttr.setUnnest(true);
									jsonAttrMap.put(item.getPath(), newAttr);
								}
								oldArrayJsonAttr.put(item.getPath(), true);
							}
						}
					}
				} else {
					jsonAttrMap.put(attr.getPath(), attr);
				}
			}
		}
		// Order follows HashMap iteration, not selection order; loadJSONModel accepts any order
		// because it creates missing parents on the way.
		jsonStructure.addAll(jsonAttrMap.values());
		return jsonStructure;
	}

	/**
	 * Builds a JSONElement tree from path strings, with pathMap indexing each created element by
	 * its path. For each attribute the longest prefix already in the tree is found, then one
	 * element is created per remaining segment, each taking its settings from the attribute with
	 * that exact path. A path already in the tree only has its data type refreshed.
	 */
	private JSONElement loadJSONModel(List<JSONAttributeType> jsonAttributesMetaData)
	{
		Map<String, JSONAttributeType> attrMap = new HashMap<String, JSONAttributeType>();
		Map<String, JSONElement> pathMap = new HashMap<String, JSONElement>();

		int index = 1;
		// Element ids start at 1 and grow by one per created element.
		int id = 0;
		JSONElement rootNode = JSONElement.createRootNode();
		pathMap.put(JSONElement.JSON_ROOT_OBJECT_SYMBOL, rootNode);
		for (JSONAttributeType jsonAttr: jsonAttributesMetaData) {
			attrMap.put(jsonAttr.getPath(), jsonAttr);
		}

		// There's two cases: nested or a full path
		// full path: $.fname
		// nested: $.expense.amount
		JSONElement parentNode = rootNode;
		for (JSONAttributeType jsonAttr: jsonAttributesMetaData) {
			String dataPath = jsonAttr.getPath();
			String dataType = jsonAttr.getDataType();

			// a path that is already in the tree only gets its data type updated
			JSONElement element = pathMap.get(dataPath);
			if (element != null) {
				element.setDataType(dataType);
			} else {
				// Example, assuming $.a.b.c splits into $, a, b and c: with $ and $.a already in
				// the tree, the walk stops at $.a.b, so parentNode ends at $.a and b then c are
				// created under it.
				String[] elements = DatabaseMetadataUtils.getJSONPathElements(dataPath);
				StringBuilder newNodePath = new StringBuilder();
				int pathIndex = -1;
				for (int i = 0; i < elements.length; i++) {
					if (i > 0) {
						newNodePath.append(".");
					}
					newNodePath.append(elements[i]);

					JSONElement pathElement = pathMap.get(newNodePath.toString());
					if (pathElement == null) {
						pathIndex = i;
						break;
					} else {
						parentNode = pathElement;
					}
				}
				if (-1 != pathIndex) {
					StringBuilder elementPath = new StringBuilder();
					for (int i = 0; i < pathIndex; i++) {
						String element_i = elements[i];
						if (i > 0) {
							elementPath.append(".");
						}
						elementPath.append(element_i);
					}
					// Each created element moves parentNode down, so later segments nest under it.
					for (int i = pathIndex; i < elements.length; i++) {
						String element_i = elements[i];
						elementPath.append("." + element_i);

						JSONElement jsonElement = new JSONElement(element_i, ++id);
						parentNode.add(jsonElement);
						pathMap.put(elementPath.toString(), jsonElement);

						JSONAttributeType jsonAttribute = attrMap.get(elementPath.toString());
						// A root-array segment that was not itself selected gets fixed settings:
						// ARRAY, unnested, with the root-array symbol as DB name. Every other
						// created segment needs an attribute with its exact path in attrMap, which
						// getJSONStructure supplies for guide ancestors.
						if (jsonAttribute == null &&
							JSONElement.JSON_ROOT_ARRAY_SYMBOL.equals(element_i)) {
							jsonElement.setDataType("ARRAY");
							jsonElement.setJSONPath(elementPath.toString());
							jsonElement.setDBDataType("NotApplicable");
							jsonElement.setDBName(JSONElement.JSON_ROOT_ARRAY_SYMBOL);
							jsonElement.setUnnested(true);
						} else {
							jsonElement.setDataType(jsonAttribute.getDataType());
							jsonElement.setJSONPath(elementPath.toString());
							jsonElement.setDBDataType(jsonAttribute.getDBDataType());
							jsonElement.setDBName(jsonAttribute.getDBName());
							// A null unnest flag leaves the element's default unnested value.
							if (jsonAttribute.isUnnest() != null) {
								jsonElement.setUnnested(jsonAttribute.isUnnest());
							}
						}
						parentNode = jsonElement;
						index++;
					}
				}
			}
		}
		return rootNode;
	}
	/**
	 * Produces the same SQL as generateSQLExpression but self-contained. It opens with WITH and
	 * the input node's query, references the input by its N$ name, and ends with SELECT * from
	 * this node, so the text can be run as it stands.
	 */
	public String getStackSQLExpression(JSONAttributesType jsonAttrsMetaData,
			RelationalAttributesType relAttrsMetaData,
			AggregationElementsExType aggrElementsMetaData,
			GroupingElementExType groupingElementMetaData,
			JSONFilterType jsonFiltersMetaData)
	{
		return generateJSONQuery(true, jsonAttrsMetaData, relAttrsMetaData, aggrElementsMetaData, groupingElementMetaData, jsonFiltersMetaData);
	}

	/**
	 * Builds the JSON path filter passed to JSON_EXISTS, of the form $?(cond1 && cond2) for
	 * match-all, or joined with || otherwise. ARRAY attributes and contain operators are skipped
	 * here: arrays are filtered by subscripts in getJSONArraySubscripts and contains by
	 * JSON_TEXTCONTAINS in generateSourceQuery. An empty string means no condition was built.
	 */
	public static String getFilterDefinition(JSONFilterType jsonFiltersMetaData, boolean filterApplyAll)
	{
		StringBuffer definition = new StringBuffer();
		if (jsonFiltersMetaData != null) {
			FilterParser parser = FilterParser.getInstance();
			for (FilterElement filterElement: jsonFiltersMetaData.getFilterElement()) {
				String dataType = filterElement.getJSONAttribute().getDataType();
				String operator = filterElement.getOperator();
				String value = filterElement.getConditions();
				StringBuffer values = new StringBuffer();
				StringBuffer ranges = new StringBuffer();
				StringBuffer filter = new StringBuffer();
				if (("ARRAY".equals(filterElement.getJSONAttribute().getDataType()))
						|| (ServerConstants.JSONFilterOperators.isOperatorContain(operator))) {
					continue;
				}

				try {
					@SuppressWarnings("unchecked")
					List<Object> tokens = parser.ParseString(value);

					int startIndex;
					// The condition path is relative to the filtered item: $.price becomes
					// @.price, and for a root-array path $.[*].price the dot after [*] is used,
					// also giving @.price.
					if (filterElement.getJSONAttribute().getPath().startsWith("$.[*]")) {
						startIndex = filterElement.getJSONAttribute().getPath().indexOf('.', 2);
					} else {
						startIndex = filterElement.getJSONAttribute().getPath().indexOf('.');
					}
					String filterElementType = "@" + filterElement.getJSONAttribute().getPath().substring(startIndex, filterElement.getJSONAttribute().getPath().length());
					// The connector goes before each element after the first, chosen by
					// filterApplyAll.
					if (definition.length() > 0) {
						definition.append((filterApplyAll ? "\n  && " : "\n  || "));
					}
					// BOOLEAN filters use only the first token, e.g. @.active == true.
					if ("BOOLEAN".equals(dataType)) {
						definition.append(MessageFormat.format("{0} {1} {2}", filterElementType, "==", tokens.get(0))); //NOI18N
						continue;
					}
					// Only STRING and NUMBER build conditions beyond this point.
					if (!"STRING".equals(dataType) && !"NUMBER".equals(dataType)) {
						continue;
					}
					int size = tokens.size();
					for (int i = 0; i < size; i ++) {
						Object token = tokens.get(i);
						// A list token is a range [low, high]. IN gives (x >= low && x <= high)
						// joined with ||; NOT IN gives (x < low || x > high) joined with &&.
						if (token instanceof List) {
							String firtToken = (String) ((List) token).get(0);
							String secondToken = (String) ((List) token).get(1);
							// String bounds are unquoted, have their double quotes escaped and are
							// quoted again; the literal null stays bare.
							if ("STRING".equals(dataType) && !"null".equals(firtToken)) {
								firtToken = StringUtils.addDoubleQuotes(StringUtils.escapeCharacterForSQLScript(StringUtils.trimDoubleQuotes(firtToken), "\""));
							}
							if ("STRING".equals(dataType) && !"null".equals(secondToken)) {
								secondToken = StringUtils.addDoubleQuotes(StringUtils.escapeCharacterForSQLScript(StringUtils.trimDoubleQuotes(secondToken), "\""));
							}
							if (ServerConstants.JSONFilterOperators.isOperatorIn(operator)) {
								if (ranges.length() > 0) {
									ranges.append(" || ");
								}
								ranges.append(MessageFormat.format("({0} >= {1} && {2} <= {3})", filterElementType, firtToken, filterElementType, secondToken)); //NOI18N
							}
							if (ServerConstants.JSONFilterOperators.isOperatorNotIn(operator)) {
								if (i > 0) {
									filter.append(" && ");
								}
								filter.append(MessageFormat.format("({0} < {1} || {2} > {3})", filterElementType, firtToken, filterElementType, secondToken)); //NOI18N
							}
						} else {
							if (!"null".equals(token) && "STRING".equals(dataType)) {
								token = StringUtils.addDoubleQuotes(StringUtils.escapeCharacterForSQLScript(StringUtils.trimDoubleQuotes((String) token), "\""));
							}
							// IN collects scalar values into one in-list that is built after the
							// loop.
							if (ServerConstants.JSONFilterOperators.isOperatorIn(operator)) {
								if (values.length() > 0) {
									values.append(", ");
								}
								values.append(token);
							}
							// NOT IN joins its per-token conditions with &&, while starts-with,
							// for strings only, joins them with ||.
							if (ServerConstants.JSONFilterOperators.isOperatorNotIn(operator)) {
								if (i > 0) {
									filter.append(" && ");
								}
								filter.append(MessageFormat.format("{0} {1} {2}", filterElementType, "!=", token)); //NOI18N
							}
							if ("STRING".equals(dataType)
									&& ServerConstants.JSONFilterOperators.isOperatorStartWith(operator)) {
								if (i > 0) {
									filter.append(" || ");
								}
								filter.append(MessageFormat.format("{0} {1} {2}", filterElementType, "starts with", token)); //NOI18N
							}
							if (ServerConstants.JSONFilterOperators.isOperatorEqual(operator)) {
								filter.append(MessageFormat.format("{0} {1} {2}", filterElementType, "==", token)); //NOI18N
							}
							if (ServerConstants.JSONFilterOperators.isOperatorNotEqual(operator)) {
								filter.append(MessageFormat.format("{0} {1} {2}", filterElementType, "!=", token)); //NOI18N
							}
							if (ServerConstants.JSONFilterOperators.isOperatorGreater(operator)) {
								filter.append(MessageFormat.format("{0} {1} {2}", filterElementType, ">", token)); //NOI18N
							}
							if (ServerConstants.JSONFilterOperators.isOperatorGreaterEqual(operator)) {
								filter.append(MessageFormat.format("{0} {1} {2}", filterElementType, ">=", token)); //NOI18N
							}
							if (ServerConstants.JSONFilterOperators.isOperatorLess(operator)) {
								filter.append(MessageFormat.format("{0} {1} {2}", filterElementType, "<", token)); //NOI18N
							}
							if (ServerConstants.JSONFilterOperators.isOperatorLessEqual(operator)) {
								filter.append(MessageFormat.format("{0} {1} {2}", filterElementType, "<=", token)); //NOI18N
							}
						}
					}
					// For IN, the value list and the ranges are combined with ||: values 1 and 2
					// plus range [5, 9] give (@.x in (1, 2) || (@.x >= 5 && @.x <= 9)).
					if (ServerConstants.JSONFilterOperators.isOperatorIn(operator)) {
						if (values.length() > 0) {
							filter.append(MessageFormat.format("{0} in ({1})", filterElementType, values.toString()));
						}
						if (ranges.length() > 0) {
							if (filter.length() > 0) {
								filter.append(" || ");
							}
							filter.append(ranges);
						}
					}
					// With more than one token, the element's condition is wrapped in parentheses
					// so the && or || between elements binds correctly.
					if (size > 1) {
						definition.append("(" + filter.toString() + ")"); //NOI18N
					} else {
						definition.append(filter);
					}
				} catch (Exception ex) {
					theLogger.log(Level.SEVERE, ex.getMessage());
				}
			}
		}
		return ((definition.length() > 0) ? "$?(" + definition.toString() + ")" : ""); //NOI18N
	}

	/**
	 * Builds one SELECT that joins the referenced input t0 with a JSON_TABLE t1 over the source
	 * column. The selected JSON attributes are expanded into a path tree and turned into COLUMNS
	 * definitions, while relational attributes come from t0. Filters add JSON_EXISTS and
	 * JSON_TEXTCONTAINS conditions to the WHERE clause. Output column names are appended to
	 * selectedAttrsOutput, JSON ones first.
	 */
	private String generateSourceQuery(String refNodeNameInSQL, DataGuideType dataGuide, String source, List<JSONAttributeType> jsonAttrs,
			List<AttributeExType> relationalAttrs, JSONFilterType jsonFilters, boolean filterApplyALL, List<String> selectedAttrsOutput)
	{
		StringBuffer sql = new StringBuffer();

		StringBuffer selectClause = new StringBuffer();
		StringBuffer fromClause = new StringBuffer();
		StringBuffer jsonTableColumns = new StringBuffer();
		StringBuffer whereClause = new StringBuffer();
		boolean largeJSONData = false;
		if (jsonAttrs != null && !jsonAttrs.isEmpty()) {
			List<JSONAttributeType> jsonStructureAttrs = getJSONStructure(dataGuide, jsonAttrs);
			JSONElement rootNode = loadJSONModel(jsonStructureAttrs);
			//
			// find whether the document root is an array
			//
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				JSONElement node = (JSONElement) rootNode.getChildAt(i);
				String dbName = (String) node.getValue(JSONElement.JSON_DB_ATTRIBUTE_COLUMN);
				if(JSONElement.JSON_ROOT_ARRAY_SYMBOL.equals(dbName)){
					largeJSONData = true;
					break;
				}
			}

			HashMap<Integer, Integer> childIndexes = new HashMap<Integer, Integer>();
			Map<String, String> jsonPathMap = new HashMap<String, String>();
			// Column definitions start at an indentation of two; jsonPathMap gets one entry per
			// emitted column, keyed by the quoted upper-case DB name.
			generateJSONQueryHelper(2, childIndexes, rootNode, null, jsonTableColumns, jsonFilters, jsonPathMap);

			for (JSONAttributeType jsonAttr: jsonAttrs) {
				// The selection is matched by the quoted upper-case DB name that
				// generateJSONQueryHelper used, so attributes without a column, such as OBJECT
				// entries or children of arrays kept as JSON, are left out.
				String dbName = StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(jsonAttr.getDBName().toUpperCase()));
				if (jsonPathMap.containsKey(dbName)) {
					if (selectClause.length() > 0) {
						selectClause.append(", \n");
					}

					String path = jsonPathMap.get(dbName);
					// An array kept as JSON is wrapped into object text: for column "TAGS" with
					// JSON name "tags" the select is '{'||'"tags":'||t1."TAGS"||'}' "TAGS".
					if (path != null) {
						selectClause.append("'{'||'" + path + ":'||t1." + dbName + "||'}' " + dbName);
					} else {
						selectClause.append("t1." + dbName);
					}
					// JSON output names are stored upper-cased and without quotes.
					selectedAttrsOutput.add(StringUtils.trimDoubleQuotes(dbName));
				}
			}
		}

		// Relational columns keep their source case and take the alias as output name when one is
		// set.
		if (relationalAttrs != null && !relationalAttrs.isEmpty()) {
			for (AttributeExType attr: relationalAttrs) {
				if (selectClause.length() > 0) {
					selectClause.append(", \n");
				}
				selectClause.append("t0." + StringUtils.addDoubleQuotes(attr.getName()));
				if (attr.getAlias() != null) {
					selectClause.append(" " + StringUtils.addDoubleQuotes(attr.getAlias()));
				}
				selectedAttrsOutput.add((attr.getAlias() == null) ? attr.getName() : attr.getAlias()); //NOI18N
			}
		}

		if (jsonFilters != null) {
			FilterParser parser = FilterParser.getInstance();

			// Single quotes in the JSON path filter are escaped because it is embedded in a SQL
			// string literal.
			String filter = getFilterDefinition(jsonFilters, filterApplyALL);
			if (filter.length() > 0) {
				whereClause.append("JSON_EXISTS(" + StringUtils.addDoubleQuotes(source) + ", '" + StringUtils.escapeSingleQuotesForSQL(filter) + "')");
			}

			StringBuffer textClause = new StringBuffer("");
			for (FilterElement filterElement: jsonFilters.getFilterElement()) {
				StringBuffer textData = new StringBuffer();
				String dataType = filterElement.getJSONAttribute().getDataType();
				String operator = filterElement.getOperator();
				String value = filterElement.getConditions();
				// Contains filters on non-array, non-number attributes are handled here. Only
				// STRING builds text conditions: one JSON_TEXTCONTAINS per token, joined with OR.
				if (!"ARRAY".equals(dataType)
						&& !"NUMBER".equals(dataType)
						&& ServerConstants.JSONFilterOperators.isOperatorContain(operator)) {
					try {
						@SuppressWarnings("unchecked")
						List<Object> tokens = parser.ParseString(value);
						int i; int size = tokens.size();
						if ("STRING".equals(dataType)) {
							if (size > 1) {
								textData.append("(");
							}
							for (i = 0; i < size; i ++) {
								Object token = tokens.get(i);
								if (i > 0) {
									textData.append("\n  OR ");
								}

								int startIndex;
								if (filterElement.getJSONAttribute().getPath().startsWith("$.[*]")) {
									startIndex = filterElement.getJSONAttribute().getPath().indexOf('.', 2);
								} else {
									startIndex = filterElement.getJSONAttribute().getPath().indexOf('.');
								}
								// Uses the same relative path as getFilterDefinition but rooted at
								// $ instead of @.
								String filterElementType = "$" + filterElement.getJSONAttribute().getPath().substring(startIndex, filterElement.getJSONAttribute().getPath().length());

								// escape single quotes for SQL and the '?' character for the SQL script
								String escapedToken = StringUtils.escapeCharacterForSQLScript(StringUtils.escapeSingleQuotesForSQL(StringUtils.trimDoubleQuotes((String) token)), "?");
								// The token is unquoted, its single quotes are escaped for SQL and
								// ? is escaped for script execution before it becomes the search
								// text.
								textData.append("JSON_TEXTCONTAINS(" + StringUtils.addDoubleQuotes(source) + ", '" +
										filterElementType + "', '" +
										escapedToken + "')");
							}
							if (size > 1) {
								textData.append(")");
							}
						}
					} catch (Exception ex) {
						theLogger.log(Level.SEVERE, ex.getMessage());
					}

					// Elements that built no text, such as after a parse error, add nothing; the
					// others are joined with AND or OR according to the match setting.
					if (textData.length() > 0) {
						if (textClause.length() > 0) {
							textClause.append((filterApplyALL ? "\n  AND " : "\n  OR "));
						}
						textClause.append(textData.toString());
					}
				}
			}
			// The text conditions join the JSON_EXISTS condition with the same AND or OR.
			if (textClause.length() > 0) {
				if (whereClause.length() > 0) {
					whereClause.append((filterApplyALL ? "\n  AND " : "\n  OR "));
				}
				whereClause.append(textClause.toString());
			}
		}

		// The inline hint is added only when SQLHelper allows it for this context.
		sql.append("SELECT " + ((SQLHelper.generateSQLInlineHint(getContext())) ? "/*+ inline */": "") + "\n"); //NOI18N
		sql.append(selectClause + "\n"); //NOI18N

		sql.append("FROM\n");
		fromClause.append(refNodeNameInSQL);
		fromClause.append(" t0"); //NOI18N
		// Without column definitions the query reads t0 alone, with no JSON_TABLE.
		if (jsonTableColumns.length() > 0) {
			fromClause.append(", \nJSON_TABLE (" + StringUtils.addDoubleQuotes(source) + ", " + (largeJSONData ? "'$[*]'": "'$'") + " COLUMNS");
			fromClause.append(jsonTableColumns);
			fromClause.append("\n");
			fromClause.append(") t1"); //NOI18N
		}
		fromClause.append("\n");

		// The whole condition is parenthesised so its ORs stay together.
		if (whereClause.length() > 0) {
			fromClause.append("WHERE\n");
			fromClause.append("(\n");
			fromClause.append(whereClause.toString() + "\n");
			fromClause.append(")\n");
		}
		sql.append(fromClause);

		return sql.toString();
	}

	/**
	 * Names the subqueries in the chain: this node's SQL name built from the metadata id with _1,
	 * _2 and so on appended.
	 */
	private String getNodeNameForSQLExpressionWithSuffix(int index, boolean quotes)
	{
		return getNodeNameForSQLExpressionInternal(quotes, getMetadataId() + "_" + index); //NOI18N
	}

	/**
	 * Builds the node's SQL as a list of named subqueries. <id>_1 holds the unnested rows when
	 * JSON or relational attributes are selected. With aggregations, one subquery holds the rows
	 * they need and another the aggregate query. The node's own name then selects from them.
	 * Returns null when no JSON attribute, relational attribute or aggregation is configured, or
	 * when there is no parent. stackFilter decides whether the input query and a final SELECT are
	 * included.
	 */
	private String generateJSONQuery(boolean stackFilter, JSONAttributesType jsonAttrsMetaData,
			RelationalAttributesType relAttrsMetaData,
			AggregationElementsExType aggrElementsMetaData,
			GroupingElementExType groupingElementMetaData,
			JSONFilterType jsonFiltersMetaData)
	{
		if ((jsonAttrsMetaData != null && !jsonAttrsMetaData.getJSONAttribute().isEmpty())
				|| (relAttrsMetaData != null && !relAttrsMetaData.getAttribute().isEmpty())
				|| (aggrElementsMetaData != null && !aggrElementsMetaData.getAggregationElement().isEmpty())) {
			DataGuideProvider parentNode = (DataGuideProvider) findParentNode();
			if (parentNode == null) {
				return null;
			}
			StringBuffer sql = new StringBuffer();
			// Without stackFilter the input stays the {INPUT_SOURCE} placeholder.
			String refNodeNameInSQL = "{INPUT_SOURCE}";
			String refCol = "\"N$RefNodeId\""; //NOI18N
			String inputNodeSQL = null;
			// With stackFilter the input becomes the quoted N$ name of a source data node together
			// with its query; the last such node wins.
			if (stackFilter) {
				List<AbstractNode> sourceNodes = findSourceNodes();
				for (AbstractNode sourceNode: sourceNodes) {
					if (sourceNode instanceof AbstractDataNode) {
						AbstractDataNode dataNode = (AbstractDataNode) sourceNode;
						refCol = StringUtils.getReplacedString(refCol, "RefNodeId", sourceNode.getMetadataId());
						inputNodeSQL = dataNode.getInputSQL(true, false);
					}
				}
			}

			sql.setLength(0);
			// The WITH prefix appears only in stacked mode; otherwise the text starts directly
			// with the first named subquery.
			if (stackFilter) {
				sql.append("WITH ");
				sql.append(inputNodeSQL);
			}

			DataGuideType dataGuide = null;
			if (jsonAttrsMetaData != null && jsonAttrsMetaData.getSource() != null) {
				AttributeType attrSrc = new AttributeType();
				attrSrc.setName(jsonAttrsMetaData.getSource());
				attrSrc.setDataType(jsonAttrsMetaData.getDataType());
				dataGuide = parentNode.getJSONAttrDataGuide(attrSrc, null);
			}

			int ctIndex = 0;

			// allJsonAttrs and allRelAttrs hold the selection plus main group-by attributes not
			// already selected. The groupBy lists feed the join condition, and filterJsonAttrs
			// collects the JSON columns the aggregation subquery needs.
			List<JSONAttributeType> allJsonAttrs = new ArrayList<JSONAttributeType>();
			List<AttributeExType> allRelAttrs = new ArrayList<AttributeExType>();

			List<JSONAttributeType> groupByJsonAttrs = new ArrayList<JSONAttributeType>();
			List<AttributeExType> groupByRelAttrs = new ArrayList<AttributeExType>();
			List<JSONAttributeType> filterJsonAttrs = new ArrayList<JSONAttributeType>();
			List<String> selectedAttrsOutput = new ArrayList<String>();

			if (relAttrsMetaData != null && !relAttrsMetaData.getAttribute().isEmpty()) {
				allRelAttrs.addAll(relAttrsMetaData.getAttribute());
			}
			if (jsonAttrsMetaData != null && !jsonAttrsMetaData.getJSONAttribute().isEmpty()) {
				allJsonAttrs.addAll(jsonAttrsMetaData.getJSONAttribute());
			}
			if ((groupingElementMetaData != null) &&
					(groupingElementMetaData.getAttributes() != null) &&
					((!groupingElementMetaData.getAttributes().getJSONAttribute().isEmpty())
							|| (!groupingElementMetaData.getAttributes().getAttribute().isEmpty()))) {
				groupByJsonAttrs.addAll(groupingElementMetaData.getAttributes().getJSONAttribute());
				groupByRelAttrs.addAll(groupingElementMetaData.getAttributes().getAttribute());
				filterJsonAttrs.addAll(groupingElementMetaData.getAttributes().getJSONAttribute());
			}

			// add the main group by attributes to the selected attributes
			if ((groupingElementMetaData != null) &&
					(groupingElementMetaData.getAttributes() != null)) {
				// Relational group-by attributes are compared by alias or name, JSON ones by DB
				// name.
				if (!groupingElementMetaData.getAttributes().getAttribute().isEmpty()) {
					for (AttributeExType groupeAttr: groupingElementMetaData.getAttributes().getAttribute()) {
						boolean found = false;
						String groupByAttrName = ((groupeAttr.getAlias() != null) ? groupeAttr.getAlias(): groupeAttr.getName());
						for (AttributeExType attr: allRelAttrs) {
							if (groupByAttrName.equals((attr.getAlias() != null) ? attr.getAlias() : attr.getName())) {
								found = true;
								break;
							}
						}
						if (!found) {
							AttributeExType newAttr = new AttributeExType();
							newAttr.setName(groupeAttr.getName());
							newAttr.setAlias(groupeAttr.getAlias());
							newAttr.setDataType(groupeAttr.getDataType());
							newAttr.setNewDataType(groupeAttr.getNewDataType());
							newAttr.setStatus(groupeAttr.getStatus());
							allRelAttrs.add(newAttr);
						}
					}
				}
				if (!groupingElementMetaData.getAttributes().getJSONAttribute().isEmpty()) {
					for (JSONAttributeType groupeAttr: groupingElementMetaData.getAttributes().getJSONAttribute()) {
						boolean found = false;
						String groupByAttrName = groupeAttr.getDBName();
						for (JSONAttributeType attr: allJsonAttrs) {
							if (groupByAttrName.equals(attr.getDBName())) {
								found = true;
								break;
							}
						}
						if (!found) {
							allJsonAttrs.add(groupeAttr);
						}
					}
				}
			}
			String defaultSource = null;
			// The unnested-rows subquery depends on the configured JSON or relational selection,
			// not on group-by additions; filters apply to it when use-by is All or Unnest.
			if ((jsonAttrsMetaData != null && !jsonAttrsMetaData.getJSONAttribute().isEmpty())
					|| (relAttrsMetaData != null && relAttrsMetaData.getAttribute() != null && !relAttrsMetaData.getAttribute().isEmpty())) {
				// only if we have json parameters add a sql select
				String contstructedSQLExpr = generateSourceQuery(stackFilter ? refCol: refNodeNameInSQL,
						dataGuide,
						(jsonAttrsMetaData == null) ? null: jsonAttrsMetaData.getSource(),
								allJsonAttrs,
								allRelAttrs,
								(jsonFiltersMetaData != null) ?
										((ServerConstants.JSONFilterApplySetting.isApplyAll(jsonFiltersMetaData.getUseBy()) || ServerConstants.JSONFilterApplySetting.isApplyUnnest(jsonFiltersMetaData.getUseBy())) ?
												jsonFiltersMetaData: null): null,
												(jsonFiltersMetaData != null) ? ServerConstants.JSONFilterMatchSetting.isMatchAll(jsonFiltersMetaData.getMatch()): false,
														selectedAttrsOutput);
				if (sql.length() > 0) {
					sql.append(",\n");
				}

				// The first subquery is always <id>_1.
				defaultSource = getNodeNameForSQLExpressionWithSuffix(++ctIndex, true);
				sql.append(defaultSource + " as (" + contstructedSQLExpr + ")\n"); //NOI18N
			}
			String aggrSource = null;
			String sourceClause = null;

			if ((aggrElementsMetaData != null) && (!aggrElementsMetaData.getAggregationElement().isEmpty())) {
				//get json list from aggregation
				for (AggregationElement aggElement: aggrElementsMetaData.getAggregationElement()) {
					// Each aggregation input and its sub group-by attributes are added to
					// filterJsonAttrs once per DB name.
					JSONAttributeType jsonAttr = aggElement.getJSONAttribute();
					boolean found = false;
					for (JSONAttributeType attr: filterJsonAttrs) {
						if (attr.getDBName().equals(jsonAttr.getDBName())) {
							found = true;
							break;
						}
					}
					if (!found) {
						filterJsonAttrs.add(jsonAttr);
					}

					if ((aggElement.getSubGroupBy().getAttributes() != null)
							&& !aggElement.getSubGroupBy().getAttributes().getJSONAttribute().isEmpty()) {
						for (JSONAttributeType groupeAttr: aggElement.getSubGroupBy().getAttributes().getJSONAttribute()) {
							boolean groupAttrFound = false;
							String groupByAttrName = groupeAttr.getDBName();
							for (JSONAttributeType attr: filterJsonAttrs) {
								if (groupByAttrName.equals(attr.getDBName())) {
									groupAttrFound = true;
									break;
								}
							}
							if (!groupAttrFound) {
								filterJsonAttrs.add(groupeAttr);
							}
						}
					}
				}
				List<String> aggrOutput = new ArrayList<String>();

				// This subquery uses the aggregation columns plus all relational attributes, and
				// filters apply when use-by is All or Aggreg. Its output names go to a separate
				// list.
				String aggrSQLExpr = generateSourceQuery(stackFilter ? refCol: refNodeNameInSQL,
						dataGuide,
						(jsonAttrsMetaData == null) ? null: jsonAttrsMetaData.getSource(),
								filterJsonAttrs,
								allRelAttrs,
								(jsonFiltersMetaData != null) ?
										((ServerConstants.JSONFilterApplySetting.isApplyAll(jsonFiltersMetaData.getUseBy()) ||
												ServerConstants.JSONFilterApplySetting.isApplyAggreg(jsonFiltersMetaData.getUseBy())) ?
														jsonFiltersMetaData: null): null,
														(jsonFiltersMetaData != null) ? ServerConstants.JSONFilterMatchSetting.isMatchAll(jsonFiltersMetaData.getMatch()): false,
																aggrOutput);

				if (sql.length() > 0) {
					sql.append(",\n");
				}
				++ctIndex;
				aggrSource = getNodeNameForSQLExpressionWithSuffix(ctIndex, true);
				sql.append(aggrSource + " as (" + aggrSQLExpr + ")\n"); //NOI18N

				// The aggregate query reads the previous subquery by name, in non-verbose mode.
				// Example with JSON attributes and aggregations: <id>_1 holds the unnested rows,
				// <id>_2 the aggregation input and <id>_3 the aggregated result.
				String aggrQuery = generateAggregationQuery(aggrSource,
						groupingElementMetaData, aggrElementsMetaData, aggrSource, false);
				++ctIndex;
				sourceClause = getNodeNameForSQLExpressionWithSuffix(ctIndex, true);
				sql.append(",\n");
				sql.append(sourceClause + " as (" + aggrQuery + ")\n"); //NOI18N
			}

			String selectClause = null;
			// With no JSON grouping and no relational attribute at all, the final select is SELECT
			// * over the unnested rows and the aggregate result listed together, with no join
			// condition.
			if (groupByJsonAttrs.isEmpty() && allRelAttrs.isEmpty()) {
				selectClause = "SELECT * FROM ";
				if (defaultSource != null) {
					selectClause += defaultSource;
				}
				if (sourceClause != null) {
					if (defaultSource != null) {
						selectClause += ", ";
					}
					selectClause += sourceClause;
				}
			} else {
				StringBuilder nodesSQL = new StringBuilder();
				StringBuilder columnsSQL = new StringBuilder();

				Map<String, Boolean> columnNamesMap = new HashMap<String, Boolean> ();
				// Otherwise columns are listed explicitly: t0 gives the selected output, and t1
				// gives the aggregation outputs plus any group-by column not already taken from
				// t0.
				for (String attrName: selectedAttrsOutput) {
					if (columnsSQL.length() > 0) {
						columnsSQL.append(", ");
					}
					columnsSQL.append("t0" + "." + StringUtils.addDoubleQuotes(attrName)); //NOI18N
					columnNamesMap.put(attrName, true);
				}

				StringBuilder aggrColumnsSQL = new StringBuilder();
				if ((aggrElementsMetaData != null) && (!aggrElementsMetaData.getAggregationElement().isEmpty())) {
					for (AggregationElement aggElement: aggrElementsMetaData.getAggregationElement()) {
						if (aggrColumnsSQL.length() > 0) {
							aggrColumnsSQL.append(", ");
						}
						aggrColumnsSQL.append("t1" + "." + StringUtils.addDoubleQuotes(
								((aggElement.getOutput().getAlias() != null ? aggElement.getOutput().getAlias(): aggElement.getOutput().getName()))));
					}
				}

				// columnNamesMap stops a group-by column from appearing twice when it was also
				// selected.
				if ((groupingElementMetaData != null) &&
						(groupingElementMetaData.getAttributes() != null)) {
					for (AttributeExType groupeAttr: groupingElementMetaData.getAttributes().getAttribute()) {
						String groupeAttrName = ((groupeAttr.getAlias() != null) ? groupeAttr.getAlias(): groupeAttr.getName());
						if (!Boolean.TRUE.equals(columnNamesMap.get(groupeAttrName))) {
							if (aggrColumnsSQL.length() > 0) {
								aggrColumnsSQL.append(", ");
							}
							aggrColumnsSQL.append("t1" + "." + StringUtils.addDoubleQuotes(groupeAttrName));
							columnNamesMap.put(groupeAttrName, true);
						}
					}
					for (JSONAttributeType groupeAttr: groupingElementMetaData.getAttributes().getJSONAttribute()) {
						String groupeAttrName = groupeAttr.getDBName();
						if (!Boolean.TRUE.equals(columnNamesMap.get(groupeAttrName))) {
							if (aggrColumnsSQL.length() > 0) {
								aggrColumnsSQL.append(", ");
							}
							aggrColumnsSQL.append("t1" + "." + StringUtils.addDoubleQuotes(groupeAttrName));
							columnNamesMap.put(groupeAttrName, true);
						}
					}
				}

				nodesSQL.append("  SELECT "); //NOI18N
				if (columnsSQL.length() > 0) {
					nodesSQL.append(columnsSQL);
				}
				if (aggrColumnsSQL.length() > 0) {
					if (columnsSQL.length() > 0) {
						nodesSQL.append(", ");
					}
					nodesSQL.append(aggrColumnsSQL);
				}
				nodesSQL.append("\n");

				nodesSQL.append("  FROM "); //NOI18N
				if (defaultSource != null) {
					nodesSQL.append(defaultSource + " t0");
				}
				if (sourceClause != null) {
					if (defaultSource != null) {
						nodesSQL.append(", ");
					}
					nodesSQL.append(sourceClause + " t1 \n");
				} else if (aggrSource != null) {
					if (defaultSource != null) {
						nodesSQL.append(", ");
					}
					nodesSQL.append(aggrSource + " t1 \n");
				}
				// Rows are joined on every group-by column, relational ones by alias or name and
				// JSON ones by DB name, only when both the unnested rows and the aggregate result
				// exist.
				if ((defaultSource != null) && (aggrSource != null)
						&& (!groupByRelAttrs.isEmpty() || !groupByJsonAttrs.isEmpty())) {
					nodesSQL.append("  WHERE ");
					int relCount = 0;
					for (AttributeExType attr: groupByRelAttrs) {
						if (relCount > 0) {
							nodesSQL.append("\n  AND ");
						}
						String attrName = StringUtils.addDoubleQuotes((attr.getAlias() != null) ? attr.getAlias(): attr.getName());
						nodesSQL.append("t0" + "." + attrName + " = " + "t1" + "." + attrName);
						relCount ++;
					}
					if (!groupByJsonAttrs.isEmpty()) {
						for (JSONAttributeType attr: groupByJsonAttrs) {
							if (relCount > 0) {
								nodesSQL.append("\n  AND ");
							}
							String attrName = StringUtils.addDoubleQuotes(attr.getDBName());
							nodesSQL.append("t0" + "." + attrName + " = " + "t1" + "." + attrName);
							relCount ++;
						}
					}
				}
				selectClause = nodesSQL.toString();
			}
			// The node's own named subquery closes the list; in stacked mode a final SELECT * from
			// it makes the text runnable.
			sql.append(",\n");
			sql.append(getNodeNameForSQLExpression(true) + " as (" + selectClause + ")\n"); //NOI18N

			if (stackFilter) {
				sql.append("SELECT * FROM " + getNodeNameForSQLExpression(true)); //NOI18N
			}
			return sql.toString();
		}
		return null;
	}

	/**
	 * Turns an array filter into the subscript list of a NESTED PATH. The first filter whose path
	 * equals the array path is used, and with none the result is *. Less-than n gives 0 to n-1, or
	 * 0 when n is 1 or less, while in merges numbers and ranges into sorted runs. Operators other
	 * than less-than and in append nothing.
	 */
	private String getJSONArraySubscripts(String JSONPath, JSONFilterType jsonFiltersMetaDataCopy)
	{
		StringBuffer subscripts = new StringBuffer("");
		FilterElement filterSubscripts = null;
		if (jsonFiltersMetaDataCopy != null) {
			for (FilterElement filterElement: jsonFiltersMetaDataCopy.getFilterElement()) {
				if (filterElement.getJSONAttribute().getPath().equals(JSONPath)) {
					filterSubscripts = filterElement;
					break;
				}
			}
		}
		if (filterSubscripts != null) {
			try {
				String operator = filterSubscripts.getOperator();
				String value = filterSubscripts.getConditions();
				FilterParser parser = FilterParser.getInstance();
				@SuppressWarnings("unchecked")
				List<Object> tokens = parser.ParseArray(value);

				if (ServerConstants.JSONFilterOperators.isOperatorLess(operator)) {
					Integer scriptId = Integer.parseInt((String)tokens.get(0));
					// Example: < 5 gives 0 to 4; < 1 gives 0.
					scriptId = Math.max(0, scriptId - 1);
					if (scriptId == 0) {
						subscripts.append(MessageFormat.format("{0}", scriptId));
					} else {
						subscripts.append(MessageFormat.format("{0} to {1}", "0", scriptId));
					}
				} else {
					if (ServerConstants.JSONFilterOperators.isOperatorIn(operator)) {
						List<Integer> leftoverIndexes = new ArrayList<Integer>();

						int i; int size = tokens.size();
						for (i = 0; i < size; i ++) {
							Object token = tokens.get(i);
							if (token instanceof List) {
								int firstToken = Integer.parseInt((String) ((List) token).get(0));
								int secondToken = Integer.parseInt((String) ((List) token).get(1));
								// Ranges are expanded into single indexes and duplicates are
								// dropped: tokens 1, [3, 5] and 4 give 1, 3, 4, 5.
								for (int j = firstToken; j <= secondToken; j ++) {
									if (!leftoverIndexes.contains(j)) {
										leftoverIndexes.add(j);
									}
								}
							} else {
								Integer iToken = Integer.valueOf((String) token);
								if (!leftoverIndexes.contains(iToken)) {
									leftoverIndexes.add(iToken);
								}
							}
						}
						Collections.sort(leftoverIndexes);

						// merge consecutive indexes into ranges
						Integer familyStart= null;
						Integer familyEnd = null;
						Integer familyIter = null;
						String token = null;
						// Consecutive indexes are merged after sorting: 1, 3, 4, 5, 7, 8 gives 1,3
						// to 5,7 to 8.
						for (i = 0; i < leftoverIndexes.size(); i ++) {
							if (familyStart == null) {
								familyStart = leftoverIndexes.get(i);
								familyIter = familyStart;
								continue;
							}
							if (leftoverIndexes.get(i) == familyIter + 1) {
								familyIter = leftoverIndexes.get(i);
							} else {
								familyEnd = familyIter;
								if (familyStart.equals(familyEnd)) {
									token = "" + familyStart;
								} else {
									token = MessageFormat.format("{0} to {1}", familyStart, familyEnd);
								}
								if (subscripts.length() > 0) {
									subscripts.append(",");
								}
								subscripts.append(token);
								familyStart = leftoverIndexes.get(i);
								familyIter = familyStart;
							}
						}
						// The last run is written after the loop; lastIndex is its end because the
						// list is sorted. A single index gives just that number.
						if ((familyEnd == null) || (!(familyStart <= familyEnd))) {
							Integer lastIndex = leftoverIndexes.get(leftoverIndexes.size() - 1);
							if (familyStart.equals(lastIndex)) {
								token = "" + familyStart;
							} else {
								token = MessageFormat.format("{0} to {1}", familyStart, lastIndex);
							}
							if (subscripts.length() > 0) {
								subscripts.append(",");
							}
							subscripts.append(token);
						}
					}
				}
			} catch (Exception ex) {
				// Parse or number errors are logged, and the subscripts built so far are returned.
				theLogger.log(Level.SEVERE, ex.getMessage());
			}
		} else {
			subscripts.append("*");
		}
		return subscripts.toString();
	}
	/**
	 * Returns scope spaces, used to indent JSON_TABLE column definitions.
	 */
	private String indentation(int scope)
	{
		StringBuffer indentation = new StringBuffer();
		for (int i = 0; i < scope; i ++) {
			indentation.append(' ');
		}
		return indentation.toString();
	}
	/**
	 * Walks the element tree depth first and appends JSON_TABLE column definitions to queryClause.
	 * childCountMap counts the columns written at each indentation level, so the first column gets
	 * a newline and later ones a comma. prevName is the dotted path of enclosing objects since the
	 * last NESTED PATH. jsonPathMap records each column: null for plain values, the quoted JSON
	 * name for arrays kept as JSON text.
	 */
	private void generateJSONQueryHelper(int level, Map<Integer, Integer> childCountMap, JSONElement parentNode, String prevName,
			StringBuffer queryClause, JSONFilterType jsonFiltersMetaDataCopy, Map<String, String> jsonPathMap)
	{
		String prevJSONName = null;
		for (int i = 0; i < parentNode.getChildCount(); i ++) {
			JSONElement node = (JSONElement) parentNode.getChildAt(i);
			String jsonName = StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes((String) node.getValue(JSONElement.JSON_ATTRIBUTE_COLUMN))); //NOI18N
			String jsonType = (String) node.getValue(JSONElement.JSON_DATA_COLUMN);
			Object nestedFlag = node.getValue(JSONElement.JSON_UNNESTED_COLUMN);
			Boolean nested = ((nestedFlag == null) || "".equals(nestedFlag)) ? Boolean.FALSE: (Boolean) nestedFlag;
			String dbName = (String) node.getValue(JSONElement.JSON_DB_ATTRIBUTE_COLUMN);
			// The root-array marker emits nothing, and its children are processed at the same
			// level and path.
			if(JSONElement.JSON_ROOT_ARRAY_SYMBOL.equals(dbName)){
				generateJSONQueryHelper(level, childCountMap, node, prevJSONName, queryClause, jsonFiltersMetaDataCopy, jsonPathMap);
				continue;
			}
			if (dbName != null) {
				dbName = StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(dbName.toUpperCase()));
			}
			String jsonDBType = (String) node.getValue(JSONElement.JSON_DB_DATA_COLUMN);
			// BOOLEAN columns become <DB type> EXISTS columns.
			if ("BOOLEAN".equals(jsonType)) {
				jsonDBType = jsonDBType + " EXISTS"; //NOI18N
			}

			if ("ARRAY".equals(jsonType)) {
				Integer arrayNames = childCountMap.get(level);
				if (arrayNames == null) {
					arrayNames = 0;
				}
				// The separator depends on whether this level already has a column.
				if (arrayNames > 0) {
					queryClause.append(",\n");
				} else {
					queryClause.append("\n");
				}
				queryClause.append(indentation(level));
				// An unnested array opens a NESTED PATH with its subscripts and starts a deeper
				// level whose counter is reset; children there use paths relative to the array, so
				// the prefix restarts. Example: array items with child price gives NESTED PATH
				// '$."items"[*]' COLUMNS ( "PRICE" NUMBER PATH '$."price"' ).
				if (Boolean.TRUE.equals(nested)) {
					queryClause.append("NESTED PATH '$." +
							(prevName != null ? prevName + "." + jsonName: jsonName) +
							"[" + getJSONArraySubscripts((String) node.getValue(JSONElement.JSON_PATH), jsonFiltersMetaDataCopy) + "]' COLUMNS ("); //NOI18N
					childCountMap.put(level, ++arrayNames);
					level += 2;
					childCountMap.put(level, 0);
					prevJSONName = null;
				} else {
					// An array kept as JSON becomes one VARCHAR2 FORMAT JSON column over its path,
					// and its quoted JSON name goes to jsonPathMap so the select wraps it into an
					// object.
					queryClause.append(dbName + " VARCHAR2 FORMAT JSON WITH CONDITIONAL WRAPPER PATH '$." +
							(prevName != null ? prevName + "." + jsonName: jsonName) + "'"); //NOI18N
					jsonPathMap.put(dbName, jsonName);
					childCountMap.put(level, ++arrayNames);
				}
			} else {
				// An OBJECT writes no column; it only extends the path prefix passed to its
				// children, e.g. address then city gives '$."address"."city"'.
				if ("OBJECT".equals(jsonType)) {
					if (prevName != null) {
						prevJSONName = prevName + "." + jsonName; //NOI18N
					} else {
						prevJSONName = jsonName;
					}
				} else {
					Integer columnNames = childCountMap.get(level);
					if (columnNames == null) {
						columnNames = 0;
					}
					if (columnNames > 0) {
						queryClause.append(",\n");
					} else {
						queryClause.append("\n");
					}
					// Plain values become "DB" <type> PATH '$.<prefix>.<name>'.
					queryClause.append(indentation(level) + dbName + " " + jsonDBType + " PATH '$." + (prevName != null ? prevName + "." + jsonName: jsonName) + "'"); //NOI18N
					jsonPathMap.put(dbName, null);
					childCountMap.put(level, ++columnNames);
				}
			}

			// Arrays kept as JSON are not descended into, so attributes under them produce no
			// columns.
			if ("ARRAY".equals(jsonType)) {
				if (Boolean.TRUE.equals(nested)) {
					// An unnested array with no selected children outputs its elements themselves
					// through PATH '$'.
					if (node.getChildCount() > 0) {
						generateJSONQueryHelper(level, childCountMap, node, prevJSONName, queryClause, jsonFiltersMetaDataCopy, jsonPathMap);
					} else {
						queryClause.append("\n");
						queryClause.append(indentation(level) + dbName + " VARCHAR2 PATH '$'"); //NOI18N
						jsonPathMap.put(dbName, null);
					}

					// The level goes back up, and the NESTED PATH is closed at the outer
					// indentation.
					level -= 2;
					queryClause.append("\n");
					queryClause.append(indentation(level) + ")");
				}
			} else {
				// Objects, and plain values, which have no children, are walked at the same level
				// with the extended prefix.
				generateJSONQueryHelper(level, childCountMap, node, prevJSONName, queryClause, jsonFiltersMetaDataCopy, jsonPathMap);
			}
		}
	}

	/**
	 * Hands out column names that are unique and no longer than 30 characters, or 128 when
	 * expanded object names are enabled. Names map to the source path they stand for, so asking
	 * again for the same path returns the name already given.
	 */
	public static class ColumnNameGenerator
	{
		private boolean isExpandedObjNameEnabled;
		/**
		 * Key is the column name; value is the source path, or path plus suffix, it was given for.
		 */
		private HashMap<String/*unique name*/, String> _columnNames = new HashMap<String, String>();
		private static final int MAXIMUM = 30;
		private static final int MAXIMUM_EX = 128;

		public ColumnNameGenerator(Context context,
				JSONAttributesType jsonAttributes,
				RelationalAttributesType relationalAttributes,
				AggregationElementsExType aggregationElements,
				GroupingElementExType groupingElement)
		{
			// Seeds the map with every name the current configuration already uses, so new names
			// cannot collide with them.
			isExpandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);

			if (jsonAttributes != null) {
				for (JSONAttributeType jsonAttr: jsonAttributes.getJSONAttribute()) {
					final String dbName = jsonAttr.getDBName();
					final String path = jsonAttr.getPath();

					_columnNames.put(dbName, path);
				}
			}
			if (relationalAttributes != null) {
				for (AttributeExType attr: relationalAttributes.getAttribute()) {
					// Relational entries use alias or name as key and the source name as path.
					String name = (attr.getAlias() == null) ? attr.getName() : attr.getAlias();
					String path = attr.getName(); // Relational attributes' path is itself
					_columnNames.put(name, path);
				}
			}
			if (aggregationElements != null) {
				for (AggregationElement element : aggregationElements.getAggregationElement()){
					String name = element.getOutput().getName();
					String path = element.getJSONAttribute().getPath();
					// Aggregation outputs are keyed by path, a colon and the function, so the same
					// path under another function counts as a different source.
					path = path + ':' + element.getAggregationFunction();
					_columnNames.put(name, path);
				}
			}
			if (groupingElement != null && groupingElement.getAttributes() != null) {
				for (JSONAttributeType jsonAttr: groupingElement.getAttributes().getJSONAttribute()) {
					final String dbName = jsonAttr.getDBName();
					final String path = jsonAttr.getPath();

					_columnNames.put(dbName, path);
				}
				for (AttributeExType attr: groupingElement.getAttributes().getAttribute()) {
					String name = (attr.getAlias() == null) ? attr.getName() : attr.getAlias();
					String path = attr.getName(); // Relational attributes' path is itself
					_columnNames.put(name, path);
				}
			}
		}

		/**
		 * Returns the name already mapped to path if any, otherwise name if it is free, otherwise
		 * name followed by 1, 2 and so on until free, cutting the end of name so the result fits
		 * the limit. Example with limit 30 and a taken 30-character name: try 1 is 31 characters,
		 * so the first 29 characters plus 1 are used; try 10 uses the first 28 plus 10.
		 */
		private String getUniqueName(String name, String path)
		{
			int index = 0;
			String result = null;

			String nameIter = name;

			String oldPath = null;

			// Find if path already exists; if so return the existing path name
			for (Map.Entry<String, String> entry : _columnNames.entrySet()){
				// When several names share a path, which one is returned depends on HashMap
				// iteration.
				if (path.equals(entry.getValue())) {
					oldPath = entry.getKey();
					break;
				}
			}
			if (oldPath != null) {
				return oldPath;
			}

			if (_columnNames.get(name) == null) {
				_columnNames.put(nameIter, path);
				return nameIter;
			}
			do {
				index++;
				result = name + index;
				int length = result.length();
				if (length > (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM)) {
					int maximum = isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM;
					final int start_index = name.length() - (length - maximum );
					nameIter = name.substring(0, start_index) + index;
				} else {
					nameIter = result;
				}
			}
			while (_columnNames.containsKey(nameIter));

			_columnNames.put(nameIter, path);

			return nameIter;
		}

		/**
		 * The prefix becomes part of the path key, so the same path under different prefixes gets
		 * separate names. The name is cut to the limit before uniqueness is checked.
		 */
		public String GenerateName(String name, String prefix, String path)
		{
			String truncatedName = name;
			if (name.length() > (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM)) {
				truncatedName = name.substring(0, (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM));
			}
			return getUniqueName(truncatedName, prefix + ":" + path);
		}

		public String GenerateName(String name, String path)
		{
			String truncatedName = name;
			if (name.length() > (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM)) {
				truncatedName = name.substring(0, (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM));
			}
			return getUniqueName(truncatedName, path);
		}


		/**
		 * Moves the path from name to rename; unknown names are ignored, and an existing rename
		 * entry is overwritten.
		 */
		public void rename(String name, String rename)
		{
			String path = _columnNames.get(name);
			if (path != null) {
				_columnNames.remove(name);
				_columnNames.put(rename, path);
			}
		}

		public void removeAll()
		{
			_columnNames.clear();
		}
	}
	/**
	 * Builds the comma-separated main group-by columns, relational first and then JSON DB names,
	 * for use in both SELECT and GROUP BY. The result is empty when there are no grouping
	 * attributes.
	 */
	public static String mainGroupBytoString(GroupingElementExType groupByAttr) {
		StringBuffer jsonStr = new StringBuffer();
		if ((null != groupByAttr.getAttributes()) && (null != groupByAttr.getAttributes().getAttribute())) {
			for (AttributeExType attrType : groupByAttr.getAttributes().getAttribute()) {
				if (jsonStr.length() > 0) {
					jsonStr.append(",");
				}
				jsonStr.append(AttributeTypeHelper.processDoubleQuotedName(attrType));
			}
			for (JSONAttributeType jsonAttrType : groupByAttr.getAttributes().getJSONAttribute()) {
				if (jsonStr.length() > 0) {
					jsonStr.append(",");
				}
				jsonStr.append(AttributeTypeHelper.processDoubleQuotedName(jsonAttrType.getDBName()));
			}
		}
		return jsonStr.toString();
	}
	/**
	 * Joins the sub group-by DB names into one text key: CITY and STATE give (CITY || ' - ' ||
	 * STATE). generateAggregationQuery uses it both as the SQL expression and as the map key that
	 * lets aggregations with the same sub group-by share one subquery.
	 */
	private static String convertJSONGroupingElementTypetoSQL(SubGroupBy subGroupBy) {
		StringBuffer jsonStr = new StringBuffer();
		if (null != subGroupBy.getAttributes() && null != subGroupBy.getAttributes().getJSONAttribute()) {
			for (JSONAttributeType attrType : subGroupBy.getAttributes().getJSONAttribute()) {
				if (jsonStr.length() > 0) {
					jsonStr.append(" || "); //NOI18N
					jsonStr.append("'");
					jsonStr.append(" - ");
					jsonStr.append("'");
					jsonStr.append(" || "); //NOI18N
				}
				else
				{
					jsonStr.append("(");
				}
				jsonStr.append(attrType.getDBName());
			}
			jsonStr.append(")");
		}
		return jsonStr.toString();
	}
	/**
	 * Lists the grouping columns qualified by prefix, JSON DB names first and relational names
	 * after, the reverse of mainGroupBytoString.
	 */
	private static String convertJSONGroupingElementTypetoSQL(GroupingElementExType groupByAttr, String prefix) {
		StringBuffer jsonStr = new StringBuffer();
		if ((null != groupByAttr.getAttributes()) && (null != groupByAttr.getAttributes().getAttribute())) {
			if (!groupByAttr.getAttributes().getJSONAttribute().isEmpty()) {
				for (JSONAttributeType attrType : groupByAttr.getAttributes().getJSONAttribute()) {
					if (jsonStr.length() > 0) {
						jsonStr.append(", ");
					}
					jsonStr.append(prefix);
					jsonStr.append(".");
					jsonStr.append(attrType.getDBName());
				}
			}
			if (!groupByAttr.getAttributes().getAttribute().isEmpty()) {
				for (AttributeExType attrType : groupByAttr.getAttributes().getAttribute()) {
					if (jsonStr.length() > 0) {
						jsonStr.append(", ");
					}
					jsonStr.append(prefix);
					jsonStr.append(".");
					jsonStr.append(AttributeTypeHelper.processDoubleQuotedName(attrType));
				}
			}
		}
		return jsonStr.toString();
	}
	/**
	 * Fills the function template at its () with the column and appends the output name as
	 * processDoubleQuotedName renders it: SUM() on AMOUNT gives SUM(AMOUNT) followed by the output
	 * name. For CAST_COLLECT the column is followed by ) AS and the nested categorical type for
	 * its DB type, then the rest of the template after ().
	 */
	private static String convertAggregationElementSourcetoSQL(Context context, AggregationElement aggrAttrType) {
		StringBuffer jsonStr = new StringBuffer();
		boolean isCastCollect = DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT.toString().equals(aggrAttrType.getAggregationFunction());
		JSONAttributeType jsonAttr = aggrAttrType.getJSONAttribute();
		String functionWithParam = aggrAttrType.getAggregationFunction();
		int indexOpenPharanthesis = functionWithParam.indexOf("()");
		StringBuilder function = new StringBuilder(functionWithParam.substring(0, indexOpenPharanthesis));
		function.append("(");
		function.append(jsonAttr.getDBName());
		if(isCastCollect){
			function.append(") AS " + AttributeTypeHelper.getNestedCategoricalType(context, jsonAttr.getDBDataType()));
			function.append(functionWithParam.substring(indexOpenPharanthesis + 2, functionWithParam.length()));
		} else {
			function.append(functionWithParam.substring(indexOpenPharanthesis + 1, functionWithParam.length()));
		}
		jsonStr.append(function);
		jsonStr.append(" ");
		jsonStr.append(AttributeTypeHelper.processDoubleQuotedName(aggrAttrType.getOutput()));
		return jsonStr.toString();
	}
	/**
	 * Builds outer-join conditions tying alias to every other alias in v on each grouping column:
	 * for alias t0, aliases t0 and t1 and column CITY it gives WHERE t0.CITY = t1.CITY(+). The (+)
	 * marks the other side as optional, so groups missing from a subquery still appear. With one
	 * alias there is nothing to join, and the result is empty.
	 */
	private static String convertGroupingElementTypetoWhereClause(GroupingElementExType groupByAttr, String alias, List<String> v) {
		StringBuilder jsonStr = new StringBuilder();
		if (null != groupByAttr.getAttributes()) {
			if (!groupByAttr.getAttributes().getAttribute().isEmpty()) {
				for (AttributeType attrType : groupByAttr.getAttributes().getAttribute()) {
					String condition = "";
					StringBuilder unionStr = new StringBuilder();
					for (String aliasName : v) {
						if (aliasName.equals(alias)) {
							continue;
						}
						if (unionStr.length() > 0) {
							unionStr.append(" AND "); //NOI18N
						}
						unionStr.append(alias);
						unionStr.append(".");
						unionStr.append(AttributeTypeHelper.processDoubleQuotedName(attrType));
						unionStr.append(" = ");

						unionStr.append(aliasName);
						unionStr.append(".");
						unionStr.append(AttributeTypeHelper.processDoubleQuotedName(attrType));
						unionStr.append("(+)\n");
					}
					condition = unionStr.toString();
					if (condition.length() > 0) {
						if (jsonStr.length() > 0) {
							jsonStr.append(" AND "); //NOI18N
						}
						else {
							jsonStr.append(" WHERE ");
						}
						jsonStr.append(condition);
					}
				}
			}
			if (!groupByAttr.getAttributes().getJSONAttribute().isEmpty()) {
				for (JSONAttributeType attrType : groupByAttr.getAttributes().getJSONAttribute()) {
					String condition = "";
					StringBuilder unionStr = new StringBuilder();
					for (String aliasName : v) {
						if (aliasName.equals(alias)) {
							continue;
						}
						if (unionStr.length() > 0) {
							unionStr.append(" AND "); //NOI18N
						}
						unionStr.append(alias);
						unionStr.append(".");
						unionStr.append(attrType.getDBName());
						unionStr.append(" = ");

						unionStr.append(aliasName);
						unionStr.append(".");
						unionStr.append(attrType.getDBName());
						unionStr.append("(+)\n");
					}
					condition = unionStr.toString();
					if (condition.length() > 0) {
						if (jsonStr.length() > 0) {
							jsonStr.append(" AND "); //NOI18N
						}
						else {
							jsonStr.append(" WHERE ");
						}
						jsonStr.append(condition);
					}
				}
			}
		}
		return jsonStr.toString();
	}

	/**
	 * Builds the aggregate SELECT over sourceTable. Aggregations with a JSON sub group-by share
	 * one subquery per distinct sub group-by key, where each value is gathered with its key into a
	 * nested collection per main group. The rest are combined into one grouped subquery when
	 * verbose is false, or get one subquery each when it is true. The subqueries are aliased t0,
	 * t1 and so on, their result columns are selected side by side, and they are outer-joined on
	 * the main group-by columns.
	 */
	public String generateAggregationQuery(String sourceTable, GroupingElementExType groupByAttr, AggregationElementsExType aggrAttr, String sourceSQL, boolean verbose)
	{
		// Common variables
		boolean hasCoreGroupBy = true;
		// hasCoreGroupBy is false when the grouping element has no attributes; mainGroupByAttr is
		// then empty and no comma is written after it.
		if ((null == groupByAttr.getAttributes()) ||
				(groupByAttr.getAttributes().getAttribute().isEmpty() && groupByAttr.getAttributes().getJSONAttribute().isEmpty()))
		{
			hasCoreGroupBy = false;
		}
		String hint = AttributeTypeHelper.getHint(getContext());

		List<AggregationElement> aggrAttrList = aggrAttr.getAggregationElement();
		String mainGroupByAttr = mainGroupBytoString(groupByAttr);

		List<AggregationJSONSQLElement> vSQLElement = new ArrayList<AggregationJSONSQLElement>(aggrAttrList.size());

		// SubGroupBy defined
		Map<String, AggregationJSONSQLElement> hmSQLElement = new HashMap<String, AggregationJSONSQLElement>();
		List<AggregationElement> aggregationforNonSubGroupby = new ArrayList<AggregationElement>();

		// Number of generated subqueries
		int count = 0;	
		// count numbers the subqueries: sub group-by subquery n gets ID n for its key column and
		// alias t(n-1).
		for (AggregationElement aggrAttrType : aggrAttrList) {
			SubGroupBy subGroupBy = aggrAttrType.getSubGroupBy();
			AggregationJSONSQLElement aggregationElement = null;
			String subGroupByString = null;
			if (AttributeTypeHelper.isJSONSubGropByPresent(subGroupBy)) {
				subGroupByString = convertJSONGroupingElementTypetoSQL(subGroupBy);
				// An aggregation whose key is already known joins that subquery instead of
				// creating another.
				aggregationElement = hmSQLElement.get(subGroupByString);
				if (null == aggregationElement) {
					//Create a new AggregationJSONSQLElement
					aggregationElement = new AggregationJSONSQLElement(aggrAttrType);
					hmSQLElement.put(subGroupByString, aggregationElement);
					vSQLElement.add(aggregationElement);
					aggregationElement.sourceTable = sourceTable;
					aggregationElement.sqlSubGroupBy = subGroupByString;
					//Generate ID for the subquery
					count++;
					aggregationElement.idString = "ID" + count;

					//Always  set alias for each join SELECT 
					aggregationElement.tableAlias = (" t" + String.valueOf(count-1));

					//Append the corresponding data to create a sql query
					aggregationElement.sb.append("  (SELECT "); //NOI18N
					aggregationElement.sb.append(mainGroupByAttr);
				}
				else
				{
					aggregationElement.addSourceAttr(aggrAttrType);
				}
				StringBuilder nestedElementStrBuf = new StringBuilder();

				// Picks the nested collection type. MODE, MAX and MIN use categorical for
				// character DB types and numerical for numeric ones, and other types get no cast.
				// COUNT and COUNT DISTINCT use numerical. Other functions follow the first sub
				// group-by attribute's DB type: BINARY_FLOAT or BINARY_DOUBLE, else numerical.
				boolean isMode = (null != aggrAttrType.getAggregationFunction() && aggrAttrType.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MODE.toString()))
						? true
								: false;
				boolean isMax = (null != aggrAttrType.getAggregationFunction() && aggrAttrType.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MAX.toString()))
						? true
								: false;
				boolean isMin = (null != aggrAttrType.getAggregationFunction() && aggrAttrType.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MIN.toString()))
						? true
								: false;
				boolean isCount =  (null != aggrAttrType.getAggregationFunction() && 
						(aggrAttrType.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.COUNT.toString()) ||
								aggrAttrType.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.COUNT_DISTINCT.toString())))
						? true
								: false;

						String prefixCast = null;
						String suffixCast = null;

						if(isMode || isMax || isMin)
						{
							JSONAttributeType jsonAttr = aggrAttrType.getJSONAttribute();
							if(jsonAttr.getDBDataType().equals("VARCHAR2") || jsonAttr.getDBDataType().equals("CHAR") || 
									jsonAttr.getDBDataType().equals("NVARCHAR2") || jsonAttr.getDBDataType().equals("NCHAR") )
							{
								prefixCast = "\n\tCAST(COLLECT(DM_NESTED_CATEGORICAL(";
								suffixCast = ")) AS DM_NESTED_CATEGORICALS) ";
							}
							else 	if( jsonAttr.getDBDataType().equals("NUMBER") || jsonAttr.getDBDataType().equals("FLOAT") || 
									jsonAttr.getDBDataType().equals("BINARY_DOUBLE") || jsonAttr.getDBDataType().equals("BINARY_FLOAT"))
							{
								prefixCast = "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
								suffixCast = ")) AS DM_NESTED_NUMERICALS) ";
							}
						}
						else
						{
							if(isCount)
							{
								prefixCast = "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
								suffixCast = ")) AS DM_NESTED_NUMERICALS  ) ";
							}
							else
							{
								boolean isSubGroupByData =  (aggrAttrType.getSubGroupBy().getAttributes() != null &&
										aggrAttrType.getSubGroupBy().getAttributes().getJSONAttribute() != null &&
										!aggrAttrType.getSubGroupBy().getAttributes().getJSONAttribute().isEmpty());

								if(isSubGroupByData)
								{
									String dbType = aggrAttrType.getSubGroupBy().getAttributes().getJSONAttribute().get(0).getDBDataType();
									if(dbType.equals("BINARY_FLOAT"))
									{
										prefixCast = "\n\tCAST(COLLECT(DM_NESTED_BINARY_FLOAT(";
										suffixCast = ")) AS DM_NESTED_BINARY_FLOATS  ) ";
									}
									else if(dbType.equals("BINARY_DOUBLE"))
									{
										prefixCast = "\n\tCAST(COLLECT(DM_NESTED_BINARY_DOUBLE(";
										suffixCast = ")) AS DM_NESTED_BINARY_DOUBLES  ) ";
									}
									else
									{
										prefixCast = "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
										suffixCast = ")) AS DM_NESTED_NUMERICALS  ) ";
									}
								}
								else
								{
									// Assume Numeric types
									prefixCast = "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
									suffixCast = ")) AS DM_NESTED_NUMERICALS  ) ";
								}
							}
						}


						// Add the correct Cast
						if(prefixCast != null)
						{
							nestedElementStrBuf.append(prefixCast);
						}

						// Each nested column collects pairs made of the sub group-by key column
						// IDn and this aggregation's inner output.
						nestedElementStrBuf.append(aggregationElement.idString);
						nestedElementStrBuf.append(", ");
						nestedElementStrBuf.append(AttributeTypeHelper.processDoubleQuotedName(aggrAttrType.getOutput()));

						if(suffixCast != null)
						{
							nestedElementStrBuf.append(suffixCast); //NOI18N
						}

						nestedElementStrBuf.append(" ");
						nestedElementStrBuf.append(AttributeTypeHelper.processDoubleQuotedName(aggrAttrType.getOutput()));
						aggregationElement.nestedElement.add(nestedElementStrBuf.toString());
						// internalResultColumns hold the aggregate expressions of the inner query;
						// resultColumns hold the names the outer SELECT reads.
						aggregationElement.internalResultColumns.add(convertAggregationElementSourcetoSQL(getContext(), aggrAttrType));
						aggregationElement.resultColumns.add(AttributeTypeHelper.processDoubleQuotedName(aggrAttrType.getOutput()));
			}
			else
			{
				// Without verbose, plain aggregations are gathered here and combined into one
				// subquery after the loop.
				if(!verbose)
				{
					//Store for later 
					aggregationforNonSubGroupby.add(aggrAttrType);
				}
				else
				{
					// One subquery per aggregation element
					count++;
					// In verbose mode each plain aggregation reads sourceTable directly: (SELECT
					// hint group columns, expression FROM (source) GROUP BY group columns) t<n-1>.
					aggregationElement = new AggregationJSONSQLElement(aggrAttrType);
					vSQLElement.add(aggregationElement);
					aggregationElement.sourceTable = sourceTable;

					//Always  set alias for each join SELECT 
					aggregationElement.tableAlias = (" t" + String.valueOf(count-1));

					aggregationElement.resultColumns.add(AttributeTypeHelper.processDoubleQuotedName(aggrAttrType.getOutput()));

					//Append the corresponding data to create a sql query
					aggregationElement.sb.append("  (SELECT "); //NOI18N
					aggregationElement.sb.append(hint);
					aggregationElement.sb.append(mainGroupByAttr);
					if (hasCoreGroupBy)
					{
						aggregationElement.sb.append(", ");
					}
					aggregationElement.sb.append(convertAggregationElementSourcetoSQL(getContext(), aggrAttrType));
					aggregationElement.sb.append("\n\tFROM (");
					aggregationElement.sb.append(sourceTable);
					aggregationElement.sb.append(")"); //NOI18N
					aggregationElement.sb.append(" ");
					//Main Group By, optional
					if(hasCoreGroupBy)
					{	         
						aggregationElement.sb.append("\n\tGROUP BY ");
						aggregationElement.sb.append(mainGroupByAttr);	        
					}
					aggregationElement.sb.append(")");
					aggregationElement.sb.append(aggregationElement.tableAlias);
				}
			}
		}
		// Now deal with aggregation without subgroubBy
		if(!verbose)
		{
			// The combined subquery takes alias t<count>, right after the sub group-by ones.
			AggregationJSONSQLElement aggregationAlone = aggregateWithoutSubGroupBy(getContext(), aggregationforNonSubGroupby,
					count+1, mainGroupByAttr, hasCoreGroupBy, sourceSQL, hint);
			if(null != aggregationAlone)
			{
				vSQLElement.add(aggregationAlone);	            	
			}
		}	      

		StringBuilder mainSql = new StringBuilder("SELECT ");
		StringBuilder joinSQL = new StringBuilder();
		String firstSourceTable = null;

		// Alias of the first joined table, used for the WHERE correlation
		if(vSQLElement.isEmpty())
		{
			// The alias of the first subquery qualifies the main group-by columns in the outer
			// SELECT; with no subquery, a default alias from AttributeTypeHelper is used.
			firstSourceTable = AttributeTypeHelper.getMaintable_alias();
		} 
		else
		{
			firstSourceTable = vSQLElement.get(0).tableAlias;
		}

		// Now deal with correct main attribute
		if(! vSQLElement.isEmpty())
		{
			mainSql.append(convertJSONGroupingElementTypetoSQL(groupByAttr, firstSourceTable));
		}
		else
		{
			mainSql.append(mainGroupBytoString(groupByAttr));
		}

		List<String> joinedTable = new ArrayList<String>();
		// no leading comma unless main group by columns precede the result columns
		boolean firstJSONAttribute = (!hasCoreGroupBy  || vSQLElement.isEmpty()) ? true: false;

		// The first result column needs a leading comma only when main group-by columns were
		// written before it.
		for (AggregationJSONSQLElement element : vSQLElement) {
			for (String resultCol : element.resultColumns)
			{
				if (firstJSONAttribute)
				{
					firstJSONAttribute = false;
				}
				else
				{
					mainSql.append(", "); //NOI18N
				}
				mainSql.append("\n");
				mainSql.append(element.tableAlias);
				mainSql.append(".");
				mainSql.append(resultCol);
			}
			if(joinSQL.length() > 0)
			{
				joinSQL.append(",\n");      
			}
			joinSQL.append(element.sb);

			//Is there a Nested element to add?
			boolean firstNestedAttribute = (!hasCoreGroupBy || element.nestedElement.isEmpty()) ? true: false;
			// For a sub group-by subquery, the inner part groups by the main columns plus the key
			// and the outer part groups by the main columns only: (SELECT main, CAST(COLLECT(...))
			// out FROM (SELECT main, key IDn, SUM(x) out FROM source GROUP BY main, (key)) GROUP
			// BY main) tN.
			if (!element.nestedElement.isEmpty()){
				for (String resultCol : element.nestedElement)
				{
					if (firstNestedAttribute)
					{
						firstNestedAttribute = false;
					} else
					{
						joinSQL.append(", "); 
					}
					joinSQL.append(resultCol);
				}
				// Now add the expanded select statement
				joinSQL.append("\n");
				joinSQL.append("\tFROM\n");
				joinSQL.append("\t\t(SELECT ");
				joinSQL.append(hint);
				joinSQL.append(" ");

				joinSQL.append(mainGroupByAttr);
				if (hasCoreGroupBy){
					joinSQL.append(","); 
				}
				joinSQL.append("\n\t\t");
				joinSQL.append(element.sqlSubGroupBy + " ");
				joinSQL.append(element.idString);
				for (String col : element.internalResultColumns) {
					joinSQL.append(",\n\t\t");
					joinSQL.append(col);
				}
				if(verbose)
				{
					joinSQL.append("\n\t\tFROM (");
					joinSQL.append(element.sourceTable);
					joinSQL.append(") ");  
				}
				else
				{
					// Non-verbose inner queries read sourceSQL plus the element's source
					// condition, which is an empty string.
					joinSQL.append("\n\t\tFROM " + (sourceSQL + " ") + element.getSourceColumnWhereClause() + " "); //NOI18N
				}

				joinSQL.append("\n\t\tGROUP BY ");
				joinSQL.append(mainGroupByAttr);
				if(hasCoreGroupBy){
					joinSQL.append(", "); 
				}
				joinSQL.append("(");
				joinSQL.append(element.sqlSubGroupBy);
				joinSQL.append(") ");              
				joinSQL.append(")"); 
				joinSQL.append("\n\t "); 
				if(hasCoreGroupBy){
					joinSQL.append("GROUP BY ");
				}
				joinSQL.append(mainGroupByAttr);
				joinSQL.append(") "); // close the data SELECT

				// We need to append the tableAlias
				joinSQL.append(element.tableAlias);
			}
			joinedTable.add(element.tableAlias);
		}
		// With no subquery at all, the main group-by columns are selected straight from the source
		// and grouped.
		if(vSQLElement.isEmpty())
		{
			// There was no subquery, use the source data
			if(verbose)
			{
				joinSQL.append(" ("); //NOI18N
				joinSQL.append(sourceTable); 
				joinSQL.append(") "); 
			}
			else
			{
				// Use the source table method
				joinSQL.append(sourceSQL + " "); //NOI18N
			}	    	
			joinSQL.append("\nGROUP BY ");
			joinSQL.append(mainGroupByAttr);
		}
		mainSql.append("\nFROM\n");
		mainSql.append(joinSQL);
		mainSql.append("\n");

		// The WHERE clause joins the subqueries on the main group by attributes
		String whereJoin = convertGroupingElementTypetoWhereClause(groupByAttr, firstSourceTable, joinedTable);
		// The outer-join conditions tie every other subquery to the first on the main group-by
		// columns.
		mainSql.append(whereJoin);

		return mainSql.toString();
	}

	/**
	 * Builds the single subquery for aggregations without a sub group-by: (SELECT hint group
	 * columns, expr1, expr2 FROM source GROUP BY group columns) t<count-1>. Returns null when
	 * there are none.
	 */
	private static AggregationJSONSQLElement aggregateWithoutSubGroupBy(Context context, List<AggregationElement> aggregationforNonSubGroupby, int count, String mainGroupByAttr, boolean hasCoreGroupBy, String sourceTable, String hint)
	{
		// If there are no aggregations, return null
		if(aggregationforNonSubGroupby == null || aggregationforNonSubGroupby.isEmpty())
		{
			return null;
		}
		// Need to create an nonverbose SQL, something like SELECT categorical, min(y) FROM (source) GROUP BY categorical
		AggregationJSONSQLElement aggregationAlone = new AggregationJSONSQLElement();

		//Always  set alias for each join SELECT
		aggregationAlone.tableAlias = (" t" + String.valueOf(count-1));

		//Append the corresponding data to create a sql query
		aggregationAlone.sb = new StringBuilder("  (SELECT ");
		aggregationAlone.sb.append(hint);
		aggregationAlone.sb.append(mainGroupByAttr);
		if (hasCoreGroupBy)
		{
			aggregationAlone.sb.append(", ");
		}
		StringBuilder whereClause = null;
		int i = 0;
		// Expressions are separated by a comma written at the start of each line after the first.
		for (AggregationElement aggrAttrType: aggregationforNonSubGroupby) {
			AggregationJSONSQLElement temp = new AggregationJSONSQLElement(aggrAttrType);

			aggregationAlone.sb.append("\n    ");
			if (i > 0)
			{
				aggregationAlone.sb.append(",");
			}
			aggregationAlone.resultColumns.add(AttributeTypeHelper.processDoubleQuotedName(aggrAttrType.getOutput().getName()));
			aggregationAlone.sb.append(convertAggregationElementSourcetoSQL(context, aggrAttrType));
			i++;

			// Add any where clause present
			String whereClauseColumn = temp.getSourceColumnWhereClause();
			// Per-aggregation source conditions would be ANDed into a WHERE, but
			// getSourceColumnWhereClause returns an empty string, so none is added.
			if(whereClauseColumn != null && !whereClauseColumn.isEmpty())
			{
				if(whereClause == null)
				{
					whereClause = new StringBuilder("WHERE ");
				}
				else
				{
					whereClause.append("\n    AND ");
				}
				whereClause.append(whereClauseColumn + " ");
			}
		}

		String whereString = "";
		if(whereClause != null)
		{
			whereString = whereClause.toString();
		}
		aggregationAlone.sb.append("\n  FROM " + sourceTable + "\n  " + whereString + " ");
		//Main Group By, optional
		if(hasCoreGroupBy)
		{	         
			aggregationAlone.sb.append("\n  GROUP BY ");
			aggregationAlone.sb.append(mainGroupByAttr);	        
		}
		aggregationAlone.sb.append(")");
		aggregationAlone.sb.append(aggregationAlone.tableAlias);

		return aggregationAlone;
	}
	/**
	 * Holds the builder state for one subquery of generateAggregationQuery.
	 */
	private static class AggregationJSONSQLElement {
		private List<JSONAttributeType> sourceAttrs;
		/**
		 * Sub group-by key expression, also used in the inner GROUP BY and as the map key.
		 */
		private String sqlSubGroupBy;
		private StringBuilder sb;
		/**
		 * Nested collection columns, appended to the partial SQL when the subquery is assembled.
		 */
		private List<String> nestedElement;
		private String tableAlias;
		/**
		 * Column names the outer SELECT reads from this subquery, qualified by tableAlias.
		 */
		private List<String> resultColumns;
		private List<String> internalResultColumns;
		/**
		 * Alias given to the key column, e.g. ID1.
		 */
		private String idString; 
		private String sourceTable;

		AggregationJSONSQLElement(){
			sb = new StringBuilder();
			nestedElement = new ArrayList<String>();
			resultColumns = new ArrayList<String>();
			internalResultColumns = new ArrayList<String>();
		}
		/**
		 * Starts the source attribute list with the aggregation's JSON input.
		 */
		AggregationJSONSQLElement(AggregationElement aggrAttrType){
			this();
			sourceAttrs = new ArrayList<JSONAttributeType>();
			sourceAttrs.add(aggrAttrType.getJSONAttribute());
		}

		void addSourceAttr(AggregationElement aggrAttrType)
		{
			if(sourceAttrs == null)
			{
				sourceAttrs = new ArrayList<JSONAttributeType>();
			}
			this.sourceAttrs.add(aggrAttrType.getJSONAttribute());
		}
		/**
		 * Returns an empty string, so callers add no extra source condition.
		 */
		String getSourceColumnWhereClause()
		{
			return "";
		}
	}
}
