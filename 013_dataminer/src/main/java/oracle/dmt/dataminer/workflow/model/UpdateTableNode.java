/*
 * Models a workflow node that maps the columns of an upstream data source onto the columns of an
 * existing database table, and produces the SQL that updates that table. The node's saved state is
 * an UpdateTableNodeType. It holds the target table, a list of MapTargetSourceType items that pair
 * each target column (the key) with a source attribute (the value), and the auto-spec and
 * drop-existing flags. Named property getters and setters read and write that state. Validation
 * matches the items against the parent's attributes and records undo entries, and code generation
 * and lineage turn the mapping into SQL and template text. An unmapped item carries a placeholder
 * attribute whose name, type and alias are each one space.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.ConverterHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinition;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.codegen.SQLDefinition;
import oracle.dmt.dataminer.workflow.codegen.SourceDefinition;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTargetSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;

/*****************************************************************************
 * An updateTable node represents the logical update of records of a table
 * based on the definition of the map between the columns of the source that is
 * attached to the node and the existing table.
 ****************************************************************************/
public final class UpdateTableNode extends AbstractTransformNode implements
		DataConsumer {
	private static final Logger theLogger = Logger
			.getLogger(UpdateTableNode.class.getName());

	/**
	 * Marker value for the name, data type and alias of the placeholder attribute.
	 * isEmptyAttributeType recognises a placeholder only when all three equal this exact one-space
	 * string.
	 */
	private static final String _space = " ";
	/**
	 * Property names accepted by getProperty and setProperty. Several are also the keys of the map
	 * exchanged under UPDATE_TABLE_PROPERTIES.
	 */
	public static final String AUTO_SPEC = "autoSpec";
	public static final String DROP_EXISTING = "dropExisting";
	public static final String TARGET_TABLE = "targetTable";
	public static final String TARGET_COLUMNS = "targetColumns";
	public static final String REFACTOR_INPUT_COLUMNS = "refactorInputColumns";
	public static final String UPDATE_WITH = "updateWith";

	/**
	 * Both names are read from NodeMessagesLrb, so callers must pass exactly the string that
	 * resource returns for setProperty and getProperty to match it.
	 */
	public static final String UPDATE_TABLE_INPUT = NodeMessagesLrb
			.get("UPDATE_TABLE_INPUT");
	public static final String UPDATE_TABLE_PROPERTIES = NodeMessagesLrb
			.get("UPDATE_TABLE_PROPERTIES");

	public UpdateTableNode(final String nodeId, NodeType nodeType,
			Context context) {
		super(nodeId, nodeType, context);
	}

	/**
	 * Returns the stored expression as it is. It is only rebuilt when setProperty receives the
	 * SQL_EXPRESSION_GENERATE marker.
	 */
	@Override
	public String getSQLExpression() {
		UpdateTableNodeType data = (UpdateTableNodeType) getData();
		return data.getSQLExpression();
	}

	@Override
	public String getDefaultName() {
		return WorkflowEditorLrb.get("DEFAULT_UPDATE_TABLE_NODE_NAME");
	}

	/**
	 * Static method to determine whether an UpdateTableNode was created by auto
	 * spec
	 * 
	 * @param updateTableNodeType
	 */
	public static boolean isAutoSpec(UpdateTableNodeType updateTableNodeType) {
		// A null auto-spec value counts as custom mode. Otherwise the enum's string value must
		// equal "Yes" exactly.
		AutoSpecType value = updateTableNodeType.getAutoSpec();
		if (value == null)
			return false;

		return value.value().compareTo("Yes") == 0;
	}

	/**
	 * Builds the node's output attributes from the target-column side of each item, in list order.
	 * A non-null alias wins over the name, so an empty-string alias is used as is. The status
	 * comes from the target column, not from the mapped source attribute.
	 */
	@Override
	public Attributes getAttributes() {
		Attributes attributes = new Attributes();
		for (MapTargetSourceType obj : ((UpdateTableNodeType) getData())
				.getUpdateTableAttributes().getUpdateTableItemType()) {
			AttributeType attr = new AttributeType();
			UpdateTableColumnType outputAttr = obj.getKey();
			attr.setName(outputAttr.getAlias() == null ? outputAttr.getName()
					: outputAttr.getAlias());
			attr.setDataType(outputAttr.getDataType());
			attr.setStatus(outputAttr.getStatus());
			attributes.getAttribute().add(attr);
		}
		return attributes;
	}

	@Override
	public void initNewInstance(Context ctx) {
		// initialize base attributes
		super.initNewInstance(ctx);

		// A new node starts with a target table whose name and schema are null and with no mapping
		// items. Its status is INVALID until the user picks a table and validation passes.
		UpdateTableNodeType data = (UpdateTableNodeType) getData();
		// initialize the target table
		TableType targetTable = new TableType();
		targetTable.setName(null);
		targetTable.setSchema(null);
		data.setUpdateTargetTable(targetTable);
		// initialize the target attributes to be empty
		UpdateTableAttributes updateTableAttributes = new UpdateTableAttributes();
		updateTableAttributes.getUpdateTableItemType();
		data.setUpdateTableAttributes(updateTableAttributes);

		data.setDropExisting(false);
		data.setAutoSpec(AutoSpecType.YES);
		data.getCacheSettings().setUseFullData(false);
		data.setStatus(NodeStatusType.INVALID);
	}

	/**
	 * Full validation: it re-matches the items against the parent, pushes an undo entry, and then
	 * runs the completeness checks in customValidate.
	 */
	@Override
	public boolean validate(boolean childValidate) {
		return customValidate(childValidate, true);
	}

	/**
	 * validate attributes for auto spec and custom mode, generate error
	 * messages based on issues found.
	 * 
	 * @param updateTableItems
	 * @param sourceNode
	 * @param autoSpec
	 */
	public void validateAttributes(
			List<MapTargetSourceType> updateTableItems,
			AbstractNode sourceNode, boolean autoSpec) {

		// Nothing to match when no target columns are defined yet. This also means a node with an
		// empty mapping is left untouched here.
		if (updateTableItems.isEmpty())
			return;

		// The parent must implement DataProvider or be null. With a null parent, every item with a
		// non-blank source name is marked MISSING in custom mode, and every item gets a
		// placeholder in auto-spec mode.
		DataProvider sourceDataProvider = (DataProvider) sourceNode;

		Attributes sourceAttributes = sourceDataProvider != null ? sourceDataProvider
				.getAttributes() : null;
		if (autoSpec) {
			/*
			 * For AutoSpec mode, matching is done by name, and the type and
			 * config parameters are those from the source column.
			 */
			matchAttributes(updateTableItems, sourceAttributes);
		} else {
			// For custom mode, mapping is by column name or alias.
			List<AttributeType> sourceColumns = sourceAttributes != null ? sourceAttributes
					.getAttribute() : null;
			// Keys are the alias when it is non-blank, otherwise the column name. If two source
			// columns compute the same key, the later one wins.
			Map<String, AttributeType> attrAlias = new HashMap<>();
			if (sourceColumns != null) {
				// Build a map with column names and aliases
				for (AttributeType column : sourceColumns) {
					String computedName = column.getAlias();
					if (computedName == null
							|| computedName.trim().length() <= 0) {
						computedName = column.getName();
					}
					attrAlias.put(computedName, column);
				}
			}

			// Only source names that cannot be found are changed, to MISSING. Items that are found
			// keep their current value and status. For example, a source named "AMT" resolves if
			// some parent column is aliased "AMT".
			for (MapTargetSourceType obj : updateTableItems) {
				AttributeType srcColumn = obj.getValue();

				// An item with a blank source name, including the one-space placeholder, is
				// unmapped and is not flagged.
				if ((null == srcColumn.getName())
						|| srcColumn.getName().trim().isEmpty())
					continue;

				AttributeType col = attrAlias.get(srcColumn.getName());
				if (null == col) {
					srcColumn.setStatus(AttributeStatus.MISSING);
					continue;
				}
			}
		}
	}

	@Override
	public Object getProperty(String propertyName) {
		UpdateTableNodeType data = (UpdateTableNodeType) getData();
		Object obj = null;

		// String-keyed read of node state. Names not handled here are passed to the superclass.
		if (propertyName.equals(TARGET_COLUMNS)) {
			obj = data.getUpdateTableAttributes();
		} else if (propertyName.equals(DROP_EXISTING)) {
			obj = data.isDropExisting();
		} else if (propertyName.equals("dataSourceTable")) {

			// This Table carries only schema and name. The ComplexProperty overload also fills in
			// the target columns.
			TableType inputTarget = ((UpdateTableNodeType) getData())
					.getUpdateTargetTable();
			Table output = new Table(inputTarget.getSchema(),
					inputTarget.getName());
			obj = output;
		} else if (propertyName.equals(UPDATE_TABLE_PROPERTIES)) {
			// Packs the editable settings into one map. The target table is stored as a one-entry
			// map from the TableType to the node's name, which is the form setProperty unpacks.
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put(AUTO_SPEC, data.getAutoSpec());
			properties.put(DROP_EXISTING, data.isDropExisting());
			Map<TableType, String> targetTable = new HashMap<TableType, String>();
			targetTable.put(data.getUpdateTargetTable(), data.getName());
			properties.put(TARGET_TABLE, targetTable);
			properties.put(TARGET_COLUMNS, data.getUpdateTableAttributes());
			obj = properties;
		} else if (propertyName.equals("SQL_EXPRESSION")) {
			return getSQLExpression();
		} else if (propertyName.equals(REFACTOR_INPUT_COLUMNS)) {
			obj = data.getUpdateTableAttributes();
		} else {
			return super.getProperty(propertyName);
		}
		return obj;
	}

	@Override
	public Object getProperty(ComplexProperty property) {
		// The ComplexProperty form of a read, used with undo entries.
		UpdateTableNodeType data = (UpdateTableNodeType) getData();
		if (property.getPropertyName().equals("dataSourceTable")) {

			List<MapTargetSourceType> mapAttributes = data
					.getUpdateTableAttributes().getUpdateTableItemType();
			// Target columns keyed by name. Duplicate names keep the last item.
			Map<String, UpdateTableColumnType> outputColumns = new HashMap<>();

			for (MapTargetSourceType obj : mapAttributes) {
				UpdateTableColumnType attr = obj.getKey();
				outputColumns.put(attr.getName(), attr);
			}

			return new Table(data.getUpdateTargetTable().getSchema(), data
					.getUpdateTargetTable().getName(), outputColumns);
		}
		// These names give the same result as the String overload, so they delegate to it.
		if (property.getPropertyName().equals(TARGET_COLUMNS)
				|| property.getPropertyName().equals(DROP_EXISTING)
				|| property.getPropertyName().equals(UPDATE_WITH)
				|| property.getPropertyName().equals(REFACTOR_INPUT_COLUMNS)) {
			return getProperty(property.getPropertyName());
		} else if (property.getPropertyName().equals(AUTO_SPEC)) {
			return data.getAutoSpec();
		} else if (property.getPropertyName().equals("SQL_EXPRESSION")) {
			// Returns the old value stored in the ComplexProperty rather than the node's current
			// expression.
			return property.getOldData();
		}
		return super.getProperty(property);
	}

	@Override
	public void setProperty(String propertyName, Object propertyValue) {
		// Each branch writes straight into the saved node data. Unknown names go to the
		// superclass.
		UpdateTableNodeType data = ((UpdateTableNodeType) getData());
		if (propertyName.equals(TARGET_COLUMNS)) {
			data.setUpdateTableAttributes((UpdateTableAttributes) propertyValue);
		} else if (propertyName.equals(REFACTOR_INPUT_COLUMNS)) {
			data.setUpdateTableAttributes((UpdateTableAttributes) propertyValue);
		} else if (propertyName.equals(DROP_EXISTING)) {
			data.setDropExisting((Boolean) propertyValue);
		} else if (propertyName.equals(AUTO_SPEC)) {
			data.setAutoSpec((AutoSpecType) propertyValue);
		} else if (propertyName.equals(UPDATE_WITH)) {
			// Replaces the value and the key of the first item whose target column name equals the
			// new key's name. If no item matches, nothing changes.
			MapTargetSourceType prop = (MapTargetSourceType) propertyValue;
			List<MapTargetSourceType> mapTargetSourceList = data
					.getUpdateTableAttributes().getUpdateTableItemType();
			for (MapTargetSourceType obj : mapTargetSourceList) {
				if (obj.getKey().getName().equals(prop.getKey().getName())) {
					obj.setValue(prop.getValue());
					obj.setKey(prop.getKey());
					break;
				}
			}
		} else if (propertyName.equals("dataSourceTable")) {
			// Selecting a new target table resets the whole mapping. Each column of the table
			// becomes a target column paired with a fresh placeholder, so any earlier source
			// choices are lost. The column list must hold UpdateTableColumnType instances, or the
			// cast fails.
			Table newTargetTable = (Table) propertyValue;
			TableType targetTable = data.getUpdateTargetTable();
			targetTable.setName(newTargetTable.getName());
			targetTable.setSchema(newTargetTable.getSchema());
			targetTable.setSynonym(newTargetTable.isSynonym());
			List<? extends AttributeType> outputAttributes = newTargetTable
					.getColumnList();
			assert outputAttributes != null;
			List<MapTargetSourceType> newMapTargetSourceTypeList = new ArrayList<MapTargetSourceType>(
					outputAttributes.size());
			for (AttributeType attribute : outputAttributes) {
				MapTargetSourceType inputAttr = new MapTargetSourceType();
				inputAttr.setKey((UpdateTableColumnType) attribute);
				inputAttr.setValue(getEmptyAttributeType());
				newMapTargetSourceTypeList.add(inputAttr);
			}

			// The existing list is cleared and refilled rather than replaced, so other holders of
			// that list see the new items.
			data.getUpdateTableAttributes().getUpdateTableItemType().clear();
			data.getUpdateTableAttributes().getUpdateTableItemType()
					.addAll(newMapTargetSourceTypeList);
			setNavigatorRefreshPending();
		} else if (propertyName.equals(UPDATE_TABLE_PROPERTIES)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> inputValues = ConverterHelper
					.objectToMapStringObject(propertyValue);
			// Every entry is optional; a missing or null value leaves that setting as it is.
			Object value = null;
			value = inputValues.get(AUTO_SPEC);
			if (value != null) {
				data.setAutoSpec((AutoSpecType) value);
			}
			value = inputValues.get(DROP_EXISTING);
			if (value != null) {
				data.setDropExisting((Boolean) value);
			}
			value = inputValues.get(TARGET_TABLE);
			if (value != null) {
				TableType targetTable = null;
				// A Map value takes its first key as the table and the mapped string as the node
				// name, which is the shape getProperty builds. A bare TableType names the node
				// after the table.
				if (value instanceof Map) {
					@SuppressWarnings("unchecked")
					Map<TableType, String> map = (Map<TableType, String>) value;
					targetTable = map.keySet().iterator().next();
					data.setUpdateTargetTable(targetTable);
					data.setName(map.get(targetTable));
				} else if (value instanceof TableType) {
					targetTable = (TableType) value;
					data.setUpdateTargetTable(targetTable);
					data.setName(targetTable.getName());
				}
				setNavigatorRefreshPending();
			}
			value = inputValues.get(TARGET_COLUMNS);
			if (value != null) {
				data.setUpdateTableAttributes((UpdateTableAttributes) value);
			}
		} else if (propertyName.equals("SQL_EXPRESSION")) {
			// The SQL_EXPRESSION_GENERATE marker, pushed by excecuteInputColumnsTxn, rebuilds the
			// expression from the current mapping. Any other value, null included, is stored
			// directly.
			if (propertyValue != null
					&& propertyValue.equals("SQL_EXPRESSION_GENERATE")) {
				setSQLExpression(generateSQLExpression());
			} else {
				setSQLExpression((String) propertyValue);
			}
		} else {
			super.setProperty(propertyName, propertyValue);
		}
	}

	@Override
	public void setSQLExpression(String SQLExpression) {
		UpdateTableNodeType data = (UpdateTableNodeType) getData();
		data.setSQLExpression(SQLExpression);
	}

	@Override
	public String generateSQLExpression() {
		UpdateTableNodeType data = (UpdateTableNodeType) getData();
		UpdateTableAttributes updateTableAttributes = data
				.getUpdateTableAttributes();
		assert updateTableAttributes != null;

		// Builds "SELECT", an optional inline hint, one line per target column, then "FROM" with
		// the quoted schema and table name. The result is wrapped in a WITH clause.
		StringBuilder SQLBuilder = new StringBuilder();

		SQLBuilder.append("SELECT \n"
				+ (SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */ "
						: ""));

		if (updateTableAttributes != null) {
			List<MapTargetSourceType> updateTableItems = updateTableAttributes
					.getUpdateTableItemType();
			if (updateTableItems != null) {
				if (updateTableItems.size() > 0) {
					for (int pos = 0; pos < updateTableItems.size(); pos++) {

						String column = null;

						// A target name that StringUtils does not report as double-quoted is
						// wrapped in quotes, so SALES becomes "SALES".
						if (!StringUtils
								.isDoubleQuotedString(updateTableItems.get(pos)
										.getKey().getName())) {
							column = "\""
									+ updateTableItems.get(pos).getKey()
											.getName() + "\"";
						} else {
							column = updateTableItems.get(pos).getKey()
									.getName();
						}

						// A null or empty alias selects the quoted column. A plain alias replaces
						// the column outright. A quoted alias falls back to the column. For
						// example, item SALES with alias AMT emits AMT, and with no alias emits
						// "SALES".
						String alias = null;
						String key = updateTableItems.get(pos).getKey()
								.getAlias();
						if (key == null || key.isEmpty()) {
							alias = null;
						} else if (!StringUtils.isDoubleQuotedString(key)) {
							alias = key;
						} else {
							alias = column;
						}

						// Every line but the last ends with a comma. Items A and B with no aliases
						// give SELECT, then "A", then "B", then FROM "S"."T". With no items the
						// SELECT list is empty.
						if (alias == null) {
							SQLBuilder
									.append(column + (pos < updateTableItems.size() - 1 ? ",\n" : "\n"));
						} else {
							SQLBuilder
									.append(alias + (pos < updateTableItems.size() - 1 ? ",\n" : "\n"));
						}
					}
				}
			}
		}

		SQLBuilder.append(" FROM ");
		SQLBuilder.append("\"" + data.getUpdateTargetTable().getSchema() + "\"");
		SQLBuilder.append(".");
		SQLBuilder.append("\"" + data.getUpdateTargetTable().getName() + "\"");

		return wrapExpressionInWithClause(SQLBuilder.toString());
	}

	@Override
	public String generateCode(Context ctx,
			ParameterizedSourceDefinitions parmSrcDefs, String srcTemplate)
			throws Exception {

		// Fills the three placeholders in the code template: the insert statement, the purge
		// statement and the target table parameter.
		UpdateTableNodeType data = (UpdateTableNodeType) getData();
		String tName = data.getUpdateTargetTable().getName();
		String tSchema = data.getUpdateTargetTable().getSchema();
		/*
		 * Two hints are generated: one for the insert block and one for the
		 * query block of INSERT...AS SELECT...
		 */
		String insertHints = getParallelHint(ctx, HintType.HINT_TYPE_INSERT,
				true);
		String selectHints = getParallelHint(ctx, HintType.HINT_TYPE_QUERY,
				true);

		// Registers the target table as a parameter first, so the later lookup can return its
		// ampersand-prefixed parameter name.
		parmSrcDefs.addParameterizedSourceDefinition(this, tSchema, tName,
				DatabaseObjectType.TARGET_TABLE);

		List<MapTargetSourceType> updateTableItems = data
				.getUpdateTableAttributes().getUpdateTableItemType();
		String targetTableParmWithAmpersand = parmSrcDefs
				.getParmNameWithAmpersand(this, tSchema, tName,
						DatabaseObjectType.TARGET_TABLE);

		// The parent must be an AbstractDataNode, since its input SQL is the source for the
		// insert.
		AbstractNode parentNode = findParentNode();
		String input = ((AbstractDataNode) parentNode).getInputSQL(true, false);
		// For a direct data source parent, the fully qualified source table is replaced by the
		// &DATA_SOURCE_1 parameter. Leading "table." qualifiers and the parent's node comments are
		// removed. The comments are quoted with \Q..\E so their text is matched literally.
		if (parentNode instanceof DataSourceNode) {
			DataSourceNode dsNode = (DataSourceNode) parentNode;
			DataSourceNodeType dsNodeType = (DataSourceNodeType) dsNode
					.getData();
			TableType table = dsNodeType.getSourceTable();
			String tabName = StringUtils.addDoubleQuotes(table.getName());
			String fullyQualifiedTabName = StringUtils.addDoubleQuotes(table
					.getSchema())
					+ "." + tabName;

			input = input
					.replace(fullyQualifiedTabName, "&DATA_SOURCE_1")
					.replace(tabName + ".", "")
					.replaceAll(
							"\\Q" + getSQLNodeComment(dsNode, true) + "\\E",
							"")
					.replaceAll(
							"\\Q" + getSQLNodeComment(dsNode, false) + "\\E",
							"");
		}

		// build the insert and purge statements
		StringBuilder updateBuilder = null;
		// Per the names in this code, SQLHelper returns a map with an "INSERT_STATEMENT" and a
		// "PURGE_TABLE" entry. Both are read without null checks, so both must be present.
		Map<String, StringBuilder> sqls = SQLHelper.buildUpdateTableSQL(
				updateTableItems, targetTableParmWithAmpersand, input,
				parentNode.getData().getId(), data.getId(),
				((UpdateTableNodeType) getData()).isDropExisting(),
				insertHints, selectHints);
		updateBuilder = sqls.get("INSERT_STATEMENT");
		String purgeTableStmt = sqls.get("PURGE_TABLE").toString();

		// Single quotes are escaped only in the insert statement. The purge statement and the
		// table name are inserted as they are.
		srcTemplate = CodeTemplate.updateBodyTemplate(srcTemplate,
				"<UPDATE_TABLE_SQL_EXPRESSION>", StringUtils
						.escapeSingleQuotesForSQL(updateBuilder.toString()));
		srcTemplate = CodeTemplate.updateBodyTemplate(srcTemplate,
				"<PURGE_PREVIOUS_SQL_EXPRESSION>", purgeTableStmt);
		srcTemplate = CodeTemplate.updateBodyTemplate(srcTemplate,
				"<UPDATE_TABLE_NAME>", targetTableParmWithAmpersand);

		return srcTemplate;
	}

	@Override
	public void handleRemoveConnectionFrom(Node source) {
		// After the base removal, revalidate this node alone so that its state and messages
		// reflect the lost input.
		super.handleRemoveConnectionFrom(source);
		validate(false);
	}

	@Override
	public void handleNewConnectionFrom(Node source) {
		// Makes sure a mapping list exists, re-matches it against the parent, records an undo
		// entry, and then validates. validate(false) repeats the matching and the undo push
		// through customValidate.
		super.handleNewConnectionFrom(source);

		UpdateTableNodeType data = (UpdateTableNodeType) getData();

		/*
		 * If the target attributes inside this node is still null, we need to
		 * create a new empty one.
		 */
		UpdateTableAttributes targetAttributes = data
				.getUpdateTableAttributes();
		if (targetAttributes == null) {
			targetAttributes = new UpdateTableAttributes();
			data.setUpdateTableAttributes(targetAttributes);
		}

		// Matching uses findParentNode rather than source, and is skipped when the new source does
		// not provide data.
		if (source instanceof DataProvider) {
			validateAttributes(targetAttributes.getUpdateTableItemType(),
					findParentNode(), isAutoSpec(data));
		}

		// Register the new map target attributes, as well as the generated
		// SQL_EXPRESSION, with the undo filter
		UpdateTableAttributes cleanAttributes = new UpdateTableAttributes();
		excecuteInputColumnsTxn(targetAttributes, cleanAttributes);
		validate(false);
	}

	/**
	 * Returns an empty AttributeType Object which will be used for empty
	 * updateTableItems to display on Table Node Editor
	 * 
	 * @return AttributeType
	 */
	public static AttributeType getEmptyAttributeType() {
		// Placeholder pairing for an unmapped target column. Its status is VALID, so it passes the
		// status checks in customValidate, and its one-space name trims to empty, so it fails the
		// required-column check.
		AttributeType attributeType = new AttributeType();
		attributeType.setName(_space);
		attributeType.setDataType(_space);
		attributeType.setAlias(_space);
		attributeType.setStatus(AttributeStatus.VALID);
		return attributeType;
	}

	/**
	 * Checks whether an AttributeType is one that is returned by
	 * getEmptyAttributeType()
	 * 
	 * @param attributeType
	 */
	public static boolean isEmptyAttributeType(AttributeType attributeType) {
		// Compares all three fields to one space and ignores status. The name, data type and alias
		// must be non-null, because equals is called on each.
		return attributeType.getName().equals(_space)
				&& attributeType.getDataType().equals(_space)
				&& attributeType.getAlias().equals(_space);
	}

	public static boolean containsNonEmptyAttributeType(
			UpdateTableAttributes updateAttributes) {

		// True as soon as any item's value is not the placeholder. An empty list returns false.
		boolean isNonEmpty = false;
		for (MapTargetSourceType val : updateAttributes
				.getUpdateTableItemType()) {
			if (!isEmptyAttributeType(val.getValue())) {
				isNonEmpty = true;
				break;
			}
		}
		return isNonEmpty;
	}

	/**
	 * Method used to copy content to an output list of MapTargetSourceType,
	 * appending to the existing list.
	 * 
	 * @param target
	 * @param source
	 */
	public static void copyAttributes(List<MapTargetSourceType> target,
			List<MapTargetSourceType> source) {
		// Each item is rebuilt from new objects, so later edits to target do not reach the source
		// items. A null source value becomes a copy of the placeholder.
		for (MapTargetSourceType srcObj : source) {
			MapTargetSourceType mapTargetSource = new MapTargetSourceType();
			UpdateTableColumnType type = new UpdateTableColumnType();
			// The required-column flag is set on the new column directly, next to the attribute
			// fields that AttributeTypeHelper copies.
			type.setRequiredColumn(srcObj.getKey().isRequiredColumn());
			AttributeTypeHelper.copyAttribute(type, srcObj.getKey());
			mapTargetSource.setKey(type);
			AttributeType type1 = new AttributeType();
			AttributeTypeHelper.copyAttribute(
					type1,
					srcObj.getValue() != null ? srcObj.getValue()
							: getEmptyAttributeType());
			mapTargetSource.setValue(type1);

			target.add(mapTargetSource);
		}
	}

	/**
	 * Try to match target columns in the output list against the columns from
	 * the source attributes. Matching is done by name. Attributes that cannot
	 * match will be set with an empty AttributeType.
	 * 
	 * @param updateTableColumns
	 *            updateTableColumns output list of target columns
	 * @param sourceAttributes
	 *            source columns
	 */
	public static void matchAttributes(
			List<MapTargetSourceType> updateTableColumns,
			Attributes sourceAttributes) {
		List<AttributeType> srcColumns = sourceAttributes != null ? sourceAttributes
				.getAttribute() : null;
		// Source columns keyed by plain name, with no alias lookup. Duplicate names keep the last
		// column.
		Map<String, AttributeType> srcColumnsMap = new HashMap<>();
		if (srcColumns != null) {
			for (AttributeType col : srcColumns) {
				srcColumnsMap.put(col.getName(), col);
			}
		}
		for (MapTargetSourceType mapTargetSource : updateTableColumns) {
			UpdateTableColumnType targetColumn = mapTargetSource.getKey();
			AttributeType srcColumn = srcColumnsMap.get(targetColumn.getName());
			// A match needs three things: the same name, types that
			// AttributeTypeHelper.areCompatibleTypes accepts, and a VALID source status. For
			// example, target SALES NUMBER with a VALID source SALES NUMBER gets a copy of the
			// source. A source SALES whose status is MISSING gets a placeholder.
			if (srcColumn != null
					&& AttributeTypeHelper.areCompatibleTypes(
							srcColumn.getDataType(),
							targetColumn.getDataType())
					&& srcColumn.getStatus().equals(AttributeStatus.VALID)) {
				// The value is a new copy of the source column with VALID status, so the mapping
				// does not share the parent's object.
				AttributeType targetSrcAttr = new AttributeType();
				AttributeTypeHelper.copyAttribute(targetSrcAttr, srcColumn);
				targetSrcAttr.setStatus(AttributeStatus.VALID);
				mapTargetSource.setValue(targetSrcAttr);
			} else {
				mapTargetSource.setValue(getEmptyAttributeType());
			}
		}
	}

	// Method used to prepare the undo filter.
	private void excecuteInputColumnsTxn(
			UpdateTableAttributes targetAttributes,
			UpdateTableAttributes cleanAttributes) {
		// Pushes two paired undo steps in one list. The first restores the mapping to
		// cleanAttributes. The second has SQL_EXPRESSION_GENERATE as its new value and the current
		// expression as its old value, so redo regenerates the SQL and undo restores the earlier
		// text.
		OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();

		// Undo stack : reset the map target source back to its previous state
		ComplexProperty attrs = new ComplexProperty(TARGET_COLUMNS,
				targetAttributes);
		attrs.setOldData(cleanAttributes);

		List<ComplexProperty> propList = new ArrayList<>();
		propList.add(attrs);

		// Add the generation of the SQL to the undo stack as well.
		ComplexProperty sqlComplex = new ComplexProperty(
				"SQL_EXPRESSION",
				"SQL_EXPRESSION_GENERATE");
		sqlComplex.setOldData(getSQLExpression());
		propList.add(sqlComplex);

		// Prepare and push the undo operations onto the undo stack.
		undoFilter.prepareUndoComplexPropertyList(this, getContext(), propList);
	}

	protected void getInternalStackedSQL(AbstractDataNode childNode,
			StringBuffer finalSQL) {
	}

	@Override
	public SQLDefinition getLineageSQLDefinition(AbstractNode lastProvider,
			SQLDefinition source) throws Exception {
		// Lineage SQL is only produced when canGenerateLineageSQL allows it. Otherwise a localized
		// error is thrown.
		if (!canGenerateLineageSQL())
			throw new Exception(
					NodeMessagesLrb.get("CODE_GEN_ERROR_NODE_STATE_INVALID"));

		UpdateTableNodeType thisNode = (UpdateTableNodeType) getData();
		StringBuilder rawSQL = source.getSql();
		List<?> sqlDefinitions = source
				.getSourceDefinitionsForNode(this);

		// Uses the first source definition registered for this node, which must be a
		// ParameterizedSourceDefinition.
		String sqlInputParm = ((ParameterizedSourceDefinition) sqlDefinitions.get(0))
				.getParmNameWithAmpersand();
		// Edits the builder returned by source.getSql() in place and replaces only the first
		// match. The generic {INPUT_SOURCE} marker is tried first. Otherwise the node-specific
		// form is used, so node id N1 gives {INPUT_SOURCE:N1}, which becomes the parenthesised
		// ampersand parameter.
		if (rawSQL.indexOf("{INPUT_SOURCE}") > 0) {
			int inputSourcePos = rawSQL
					.indexOf("{INPUT_SOURCE}");

			rawSQL = rawSQL.replace(inputSourcePos, inputSourcePos
					+ "{INPUT_SOURCE}".length(), "("
					+ sqlInputParm + ")");
		} else {
			String replaceSourceString = "{INPUT_SOURCE:<NodeId>}"
					.replace("<NodeId>",
							thisNode.getId());

			if (rawSQL.indexOf(replaceSourceString) > 0) {
				int inputSourceWithIdPos = rawSQL
						.indexOf(replaceSourceString);

				rawSQL = rawSQL.replace(inputSourceWithIdPos, inputSourceWithIdPos
						+ replaceSourceString.length(), "(" + sqlInputParm
						+ ")");
			}
		}
		return source;
	}
	
	/**
	 * Asks the database metadata for the table's required columns and returns them as a
	 * name-to-same-name map, which is used as a set. Callers in this class pass the owner and
	 * table with single quotes escaped.
	 */
	public static Map<String, String> getRequiredColumns(Context context,
			String schemaName, String tableName) {
		ConnectionFolder root = ConnectionFolder.getConnectionFolder(context);
		Map<String, String> requiredColumns = new HashMap<>();
		List<String> requiredColumnsList = DatabaseMetadataUtils
				.getRequiredColumns(root, schemaName, tableName);

		for (String name : requiredColumnsList) {
			requiredColumns.put(name, name);
		}
		return requiredColumns;
	}

	/** For F1 context-sensitive help */
	@Override
	public String getHelpTopic() {
		return "updatetable_node";
	}

	/** Path for node icon */
	@Override
	public URL getNodeIcon() {
		// Resolves the icon path from the resource bundle through the class loader, which returns
		// null when the resource is missing.
		String iconPath = WorkflowEditorLrb.get("WORKFLOW_UPDATE_TABLE_ICON");
		return this.getClass().getClassLoader().getResource(iconPath);
	}

	@Override
	public Icon getExplorerIcon() {
		return UIResourceHelper.getImageIcon(this.getClass(),
				WorkflowEditorLrb.get("PALETTE_UPDATE_TABLE_ICON"));
	}

	@Override
	public ArrayList<SourceDefinition> getLineageSources() throws Exception {
		// The updated table is reported as the node's only lineage source, typed as a table or
		// view.
		ArrayList<SourceDefinition> srcDefs = new ArrayList<SourceDefinition>();
		UpdateTableNodeType thisNode = (UpdateTableNodeType) getData();

		// The target table is reported as a table or view source.
		srcDefs.add(new SourceDefinition(this, thisNode.getUpdateTargetTable()
				.getSchema(), thisNode.getUpdateTargetTable().getName(),
				DatabaseObjectType.TABLE_OR_VIEW));

		return srcDefs;
	}

	/**
	 * Runs the same checks as validate, but does not re-match attributes or push an undo entry.
	 */
	public boolean validate2(boolean childValidate) {
		return customValidate(childValidate, false);
	}

	private boolean customValidate(boolean childValidate, boolean isValidate1) {
		// The superclass result seeds state. If it is already false, the detailed checks under "if
		// (state)" are skipped, but the earlier checks still add their messages.
		boolean state = super.validate(childValidate);
		UpdateTableNodeType typeNode = (UpdateTableNodeType) getData();

		// A copy of the mapping taken before re-matching becomes the undo's old value. This lets
		// undo return to the state the user saw. The node's attributes must be non-null here.
		UpdateTableAttributes tempUpdateTableAttributes = new UpdateTableAttributes();
		List<MapTargetSourceType> tempTabItems = tempUpdateTableAttributes
				.getUpdateTableItemType();

		if (null != typeNode.getUpdateTableAttributes()
				.getUpdateTableItemType())
			copyAttributes(tempTabItems, typeNode.getUpdateTableAttributes()
					.getUpdateTableItemType());

		List<MapTargetSourceType> updateTableItems = typeNode
				.getUpdateTableAttributes().getUpdateTableItemType();

		if (isValidate1) {
			AbstractNode sourceNode = findParentNode();

			validateAttributes(updateTableItems, sourceNode, isAutoSpec(typeNode));

			UpdateTableAttributes updatedAttributes = typeNode
					.getUpdateTableAttributes();
			// Call function to create pending change
			this.excecuteInputColumnsTxn(updatedAttributes,
					tempUpdateTableAttributes);
		}

		// A block that runs once, where break stops at the first failing check. The order is:
		// empty list, then all placeholders, then invalid status, then database-required columns
		// not listed, then required columns left unmapped.
		while (true) {

			if ((null != typeNode.getUpdateTableAttributes())
					&& (null != typeNode.getUpdateTableAttributes()
							.getUpdateTableItemType())
					&& (!typeNode.getUpdateTableAttributes()
							.getUpdateTableItemType().isEmpty())) {

				// When every item is a placeholder, nothing is mapped, so the node is incomplete.
				if (!containsNonEmptyAttributeType(typeNode
						.getUpdateTableAttributes())) {
					state = false;
					addMessage("UPDATE_TABLE_INCOMPLETE_TARGET_ATTRIBUTES",
							MessageEnumType.INCOMPLETE);
					break;
				}

				else if ((null != typeNode.getUpdateTableAttributes())
						&& (null != typeNode.getUpdateTableAttributes()
								.getUpdateTableItemType())) {

					Map<String, UpdateTableColumnType> targetColumnMap = new HashMap<>();
					List<MapTargetSourceType> updateTableTargetAttrs = typeNode
							.getUpdateTableAttributes()
							.getUpdateTableItemType();

					if ((null != updateTableTargetAttrs)
							&& (!updateTableTargetAttrs.isEmpty())) {

						// Either side of a pair being non-VALID fails, for example a source marked
						// MISSING by validateAttributes. Placeholders are VALID and pass this
						// check.
						for (MapTargetSourceType obj : updateTableTargetAttrs) {
							UpdateTableColumnType col = obj.getKey();
							AttributeType attVal = obj.getValue();
							targetColumnMap.put(col.getName(), col);

							if (false == col.getStatus().equals(
									AttributeStatus.VALID)
									|| false == attVal.getStatus().equals(
											AttributeStatus.VALID)) {
								state = false;
								this.addMessage(
										"DATASRC_INVALID_ATTR",
										MessageEnumType.WARNING);
								break;
							}
						}
					}

					if (state) {
						TableType targetTableType = typeNode
								.getUpdateTargetTable();
						String targetTableName = targetTableType.getName();
						String targetTableOwner = targetTableType.getSchema();

						Map<String, String> metaRequiredColumns = UpdateTableNode
								.getRequiredColumns(
										this.getContext(),
										StringUtils.escapeSingleQuotesForSQL(targetTableOwner),
										StringUtils.escapeSingleQuotesForSQL(targetTableName));

						// Each column that the database reports as required must appear among the
						// target column names. The first one missing is named in the message.
						if ((!metaRequiredColumns.isEmpty())) {
							if (null != updateTableTargetAttrs) {

								for (String columnName : metaRequiredColumns
										.values()) {
									boolean isFound = false;

									for (MapTargetSourceType obj : updateTableTargetAttrs) {
										String keyName = obj.getKey().getName();
										if (columnName.equals(keyName)) {
											isFound = true;
										}
										if (isFound) {
											break;
										}
									}

									if ((false == isFound)
											&& (null == (targetColumnMap
													.get(columnName)))) {
										state = false;
										this.addMessage(
												"UPDATE_TABLE_PROPERTIES_REQIRED_ATTRIBUTE_MISSING",
												MessageEnumType.INCOMPLETE,
												new String[] { columnName });
										break;
									}

								}
							}
						}

						// Columns flagged as required must have a source with a non-blank name. A
						// placeholder's one-space name trims to empty and fails here.
						if (state) {
							// Check that required columns have a defined value
							for (MapTargetSourceType obj : updateTableTargetAttrs) {
								UpdateTableColumnType outputColumn = obj.getKey();
								if (!outputColumn.isRequiredColumn())
									continue;

								AttributeType sourceAttr = obj.getValue();

								if ((null == sourceAttr.getName())
										|| sourceAttr.getName().trim().isEmpty()) {
									state = false;
									addMessage(
											"UPDATE_TABLE_INCOMPLETE_TARGET_ATTRIBUTE_UNDEFINED",
											MessageEnumType.INCOMPLETE);
									break;
								}
							}
						}

					} // end if (state)
				}
			} else {
				state = false;
				addMessage("UPDATE_TABLE_INCOMPLETE_TARGET_ATTRIBUTES",
						MessageEnumType.INCOMPLETE);
				break;
			}

			break;
		} // end while

		// The state is stored even when it is true, so an earlier failure is cleared. Children are
		// then revalidated when requested.
		this.setState(state);
		if (childValidate) {
			// Validate child children
			this.validateChildren();
		}
		return state;
	}

	@Override
	public void refactorAttributes(Node parentNode,
			Map<String, AttributeType> newAttributesMap) {
		// Applies upstream renames and type changes to a deep copy of the mapping. Nothing is
		// written unless at least one item changed.
		Map<String, AttributeType> updateTableAttrRefactored = new HashMap<>();
		// make copy of existing table attributes
		UpdateTableAttributes newTableAttributes = new UpdateTableAttributes(); // temporary
		List<MapTargetSourceType> newUpdateTableItems = newTableAttributes
				.getUpdateTableItemType();
		UpdateTableNodeType updateTableNodeData = (UpdateTableNodeType) getData();
		List<MapTargetSourceType> oldUpdateTableItems = updateTableNodeData
				.getUpdateTableAttributes().getUpdateTableItemType();
		for (MapTargetSourceType item : oldUpdateTableItems) {
			MapTargetSourceType newItem = (MapTargetSourceType) MetaDataHelper
					.copyMetadataObject(item); // deep copy
			AttributeType newSourceAttr = newItem.getValue();
			// Looks up the change by the item's current source name. For example, an entry keyed
			// AGE whose attribute is named CUST_AGE renames the value to CUST_AGE and records it
			// under AGE.
			AttributeType srcAttrInParent = newAttributesMap
					.get(newSourceAttr.getName());
			if (null != srcAttrInParent) {
				// Is rename or type change occurring, or both?
				if (!newSourceAttr.getName().equals(srcAttrInParent.getName())
						|| !newSourceAttr.getDataType().equals(
								srcAttrInParent.getDataType())) {
					// Change column name if necessary.
					String oldColumnName = newSourceAttr.getName();
					newSourceAttr.setName(srcAttrInParent.getName());
					// Change type if using autospec
					if (isAutoSpec(updateTableNodeData)) {
						newSourceAttr.setDataType(srcAttrInParent.getDataType());
					}
					updateTableAttrRefactored.put(oldColumnName, newSourceAttr);
				}
			}

			newUpdateTableItems.add(newItem);
		}

		// The copied mapping is applied through the undo filter as REFACTOR_INPUT_COLUMNS, which
		// setProperty stores. The same old-name-to-new-attribute map is then passed on to this
		// node's children.
		if (!updateTableAttrRefactored.isEmpty()) {
			// update attributes
			OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
			undoFilter.prepareUndo(this, getContext(),
					REFACTOR_INPUT_COLUMNS, newTableAttributes);

			// update children of this node
			refactorChildrenAttributes(this, updateTableAttrRefactored);
		}
	}

}
