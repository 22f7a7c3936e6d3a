/*
 * Models a workflow node that keeps a list of column entries taken from its parent data nodes,
 * flags each for output, and produces both a SELECT over the chosen columns and a generated script
 * block that builds sample views and an attribute importance table. initNewInstance seeds the node
 * data from the column filter preferences. validate then reconciles the column list with the
 * parents' attributes, keyed by name plus data type, and hands the changes and a rebuilt SQL
 * expression to the undo filter. The setProperty and getProperty methods map string keys onto
 * parts of the ColumnFilterNodeType data, so undo entries and dialogs can read and write them.
 * loadResults copies the importance and data quality result tables into statisticLookupMap, and
 * getStatisticLookupMap returns that same map instance.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.utils.Strings;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.dialog.columnFilter.DialogsLrb;
import oracle.dmt.dataminer.workflow.preferences.ColumnFilterPreferencesPanel;
import oracle.dmt.dataminer.workflow.xmlschema.AttrImportantSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterAttributeType.Attribute;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterReasonEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DataQualitySettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.Version;

public final class ColumnFilterNode extends AbstractTransformNode implements ApplyChainNode, DataConsumer {
	/**
	 * Property keys shared by setProperty, both getProperty methods and the undo entries built in
	 * validate, refactor and refactorAttributes; each key names one part of the node data.
	 */
	public static final String COLUMN_FILTER_SETTINGS = "ColumnFilterSettings";
	public static final String COLUMN_FILTER_ATTRIBUTES = "ColumnFilterAttributes";
	public static final String AUTO_FILTERING = "autoFiltering";
	public static final String AUTO_REMOVE = "autoRemoveAttrs";
	public static final String ATTR_FILTERING = "attrFiltering";
	public static final String ATTR_OUTPUT = "attrOutput";
	public static final String ATTR_OUTPUTS = "attrOutputs";
	public static final String NULL_PERCENT = "nullPercent";
	public static final String UNIQUE_PERCENT = "uniquePercent";
	public static final String CONSTANT_PERCENT = "constantPercent";
	public static final String TARGET = "target";
	public static final String IMPORTANCE = "importance";
	public static final String RANK = "rank";
	public static final String SAMPLE_SIZE = "sampleSize";
	public static final String SAMPLING_TYPE = "samplingType";
	public static final String STRATIFIED_CUTOFF = "stratifiedCutoff";
	public static final String AI_TABLE = "AttrImportanceTable";
	public static final String AI_TABLE_GEN = "GenImportanceTable";
	public static final String AI_TABLE_NULL = "NULL";
	public static final String SAMPLE_ENABLED = "sampleEnabled";
	public static final String ATTR_DEPENDENCY = "AttrDependency";
	public static final String FILTER_RESULTS = "FILTER_RESULTS";
	/**
	 * Cleared and refilled by getOuputCopyLookupMap on every call; it maps a column name to that
	 * column's output flag.
	 */
	private Map<String, String> ouputCopyLookupMap = new HashMap<String, String>();
	/**
	 * Cleared and refilled by getReasonHintsLookupMap; it maps a result attribute name to its
	 * reason texts joined by commas.
	 */
	private Map<String, String> reasonHintsLookupMap = new HashMap<String, String>();
	/**
	 * Filled only by loadResults and keyed by the attribute name as read from the result tables;
	 * each value merges the importance and quality figures for one attribute.
	 */
	private Map<String, Statistics> statisticLookupMap = new HashMap<String, Statistics>();

	public ColumnFilterNode(String metaDataId, NodeType nodeData, Context ctx) {
		super(metaDataId, nodeData, ctx);
	}

	/**
	 * Synchronized, so two loads cannot interleave their clear and put steps on
	 * statisticLookupMap. When the node has no result object nothing is read and the map keeps its
	 * earlier entries. Otherwise the map is cleared first, so an attribute found in neither result
	 * table drops out. A table is queried only if its name is set and DatabaseMetadataUtils
	 * reports that it exists for the connection's user account.
	 */
	public synchronized void loadResults() throws Exception {

		SQLHelper helper = new SQLHelper();
		try {
			ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();
			ColumnFilterResultType columnFilterResult = nodeData.getColumnFilterResults();

			if (columnFilterResult != null) {
				statisticLookupMap.clear();
				String importanceOutput = columnFilterResult.getAttrImportanceOutput();
				String qualityOutput = columnFilterResult.getDataQualityOutput();

				ConnectionFolder cm = ConnectionFolder.getConnectionFolder(getContext());
				String userName = cm.getUserAccountName();

				// Attr Importance
				if (importanceOutput != null && DatabaseMetadataUtils.dataSourceExists(cm, userName, importanceOutput)) {
					// The result table name comes from the node data and is placed directly into
					// the query text. ORDER BY only fixes the read order, because rows end up in a
					// hash map.
					String query = "SELECT ATTRIBUTE_NAME, IMPORTANCE_VALUE, RANK FROM " + importanceOutput
							+ " ORDER BY ATTRIBUTE_NAME";

					helper.conn = ConnectionFolder.getConnection(getContext());
					helper.pstmt = helper.conn.prepareStatement(query);
					// Asks the driver to fetch 100 rows per round trip; the query result itself
					// does not change.
					helper.pstmt.setFetchSize(100);
					helper.rs = helper.pstmt.executeQuery();

					String attrName = null;
					Integer rank = null;
					Double importance = null;

					while (helper.rs.next()) {
						attrName = helper.rs.getString("ATTRIBUTE_NAME");
						// JDBC getInt and getDouble return 0 for a SQL NULL, so a row with no rank
						// or importance stores 0 rather than null.
						rank = helper.rs.getInt("RANK");
						importance = helper.rs.getDouble("IMPORTANCE_VALUE");

						Statistics stat = new Statistics();
						stat.setRank(rank);
						stat.setImportance(importance);
						statisticLookupMap.put(attrName, stat);
					}

					// Releases the importance query's resources here, because the quality query
					// below reassigns the same helper fields.
					helper.close();
				}

				// Data Quality
				if (qualityOutput != null && DatabaseMetadataUtils.dataSourceExists(cm, userName, qualityOutput)) {
					// The same user account check applies to this second table. DISTINCT_PERCENT
					// becomes the unique value in Statistics.
					String query = "SELECT ATTR, DATA_TYPE, NULL_PERCENT, CONSTANT_PERCENT, DISTINCT_PERCENT FROM "
							+ qualityOutput + " ORDER BY ATTR";

					helper.conn = ConnectionFolder.getConnection(getContext());
					helper.pstmt = helper.conn.prepareStatement(query);
					helper.pstmt.setFetchSize(100);
					helper.rs = helper.pstmt.executeQuery();

					String attrName = null;

					Double nulls = null;
					Double constant = null;
					Double unique = null;
					Object obj = null;

					while (helper.rs.next()) {
						attrName = helper.rs.getString("ATTR");
						obj = helper.rs.getObject("NULL_PERCENT");
						// The percent columns are read as objects, so a SQL NULL stays null in
						// Statistics instead of turning into 0. The cast expects the driver to
						// return these numeric columns as BigDecimal, as JDBC does for NUMERIC and
						// DECIMAL.
						nulls = obj != null ? ((BigDecimal) obj).doubleValue() : null;

						obj = helper.rs.getObject("CONSTANT_PERCENT");
						constant = obj != null ? ((BigDecimal) obj).doubleValue() : null;

						obj = helper.rs.getObject("DISTINCT_PERCENT");
						unique = obj != null ? ((BigDecimal) obj).doubleValue() : null;

						Statistics s = null;

						// An attribute already loaded from the importance table is updated in
						// place, so one Statistics holds both sets of values. For example, AGE
						// with rank 3 and importance 0.12 gains nulls 5.0. Names found only in the
						// quality table get a new entry whose rank and importance stay null.
						if (statisticLookupMap.containsKey(attrName)) {
							s = statisticLookupMap.get(attrName);
						} else {
							s = new Statistics();
						}

						s.setNulls(nulls);
						s.setUnique(unique);
						s.setConstant(constant);

						statisticLookupMap.put(attrName, s);
					}
				}
			}

		} finally {
			// Closes whatever the last query opened, also when a query or a cast throws.
			helper.close();
		}
	}

	@Override
	protected void initNewInstance(Context ctx) {
		super.initNewInstance(ctx);

		ColumnFilterPreferencesPanel.ColumnFilterPreferenceSettings settings = ColumnFilterPreferencesPanel.ColumnFilterPreferenceSettings
				.getInstance();

		// Automatic filtering and automatic removal start switched off here, whatever the
		// preferences hold.
		boolean autoFiltering = false;
		boolean autoRemoveAttrs = false;

		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();

		ColumnFilterAttributeType cfAttrs = new ColumnFilterAttributeType();
		cfAttrs.setAutomaticFilterEnable(autoFiltering ? AutoSpecType.YES : AutoSpecType.NO);
		cfAttrs.setAutoSpec(autoRemoveAttrs ? AutoSpecType.YES : AutoSpecType.NO);

		nodeData.setColumnFilterAttributes(cfAttrs);

		// Clean up SQL Expression
		nodeData.setSQLExpression("");

		ColumnFilterSettingsType cfSettings = new ColumnFilterSettingsType();
		cfSettings.setSamplingEnabled(settings.getUseSampling());
		// The preferred sample row count is stored as a BigInteger. The sampling-enabled flag is
		// stored separately above it.
		cfSettings.setNumberOfRows(BigInteger.valueOf(settings.getSamplingNumberOfRows()));

		DataQualitySettingsType dqSettings = new DataQualitySettingsType();
		// Each quality threshold is stored only when its preference checkbox is on; a disabled
		// preference stores null rather than its value.
		dqSettings.setNullsPercent(settings.getUseNullsPercent() ? Double.valueOf(settings.getNullsPercentValue()) : null);
		dqSettings.setUniquePercent(settings.getUseUniquePercent() ? Double.valueOf(settings.getUniquePercentValue()) : null);
		dqSettings.setConstantPercent(settings.getUseConstantPercent() ? Double.valueOf(settings.getConstantPercentValue()) : null);

		cfSettings.setDataQualitySettings(dqSettings);

		AttrImportantSettingsType aiSettings = new AttrImportantSettingsType();
		// No target is chosen yet. validateNode then reports a missing target only if a cutoff or
		// top N is set on a database below 12.2.
		aiSettings.setTargetAttribute(null);
		// As with the quality thresholds, a cutoff or top N whose preference is off is stored as
		// null.
		aiSettings.setCutOff(settings.getUseCuttoff() ? Double.valueOf(settings.getCutOffValue()) : null);
		aiSettings.setTopN(settings.getUseTopN() ? BigInteger.valueOf(settings.getTopNValue()) : null);
		aiSettings.setAttributeDependency(settings.getUseAttrDependency());

		cfSettings.setAttrImportantSettings(aiSettings);

		nodeData.setColumnFilterSettings(cfSettings);

		ColumnFilterResultType cfResults = new ColumnFilterResultType();
		ConnectionManager cm = ConnectionFolder.getConnectionFolder(getContext());

		// The connection's database version picks which of two preferences decides whether
		// importance output is generated.
		if (DbVersionHelper.isDB122Up(cm.getDbVersion())) {
			cfResults.setGenerateImportanceOutput(settings.getUse122AttrImportance());
		} else {
			cfResults.setGenerateImportanceOutput(settings.getUseOriginalAttrImportance());
		}

		nodeData.setColumnFilterResults(cfResults);

		// The node stays INVALID until validate accepts it.
		nodeData.setStatus(NodeStatusType.INVALID);
	}

	/**
	 * @see oracle.dmt.dataminer.workflow.model.AbstractNode#getDefaultName()
	 */
	@Override
	public String getDefaultName() {
		return WorkflowEditorLrb.get("DEFAULT_COLUMN_FILTER_NODE_NAME");
	}

	/**
	 * @see oracle.dmt.dataminer.workflow.model.AbstractNode#getAttributes()
	 */
	@Override
	public Attributes getAttributes() {
		// Builds a new Attributes list each call, in column list order, so changes to it do not
		// reach the node data.
		Attributes attributes = new Attributes();

		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();
		ColumnFilterAttributeType cfAttrs = nodeData.getColumnFilterAttributes();

		for (Attribute attr : cfAttrs.getAttribute()) {
			// Only entries whose output is exactly "Yes" are passed on. Entries marked "System"
			// (as validate sets for new columns under automatic filtering) or holding any other
			// value are left out. Data type, qualifier and status carry over unchanged.
			if ("Yes".equals(attr.getOutput())) {
				AttributeType outputAttr = new AttributeType();

				// A non-blank alias takes precedence over the name; the output has no alias
				outputAttr.setName((attr.getAlias() != null && !attr.getAlias().trim().isEmpty()) ? attr.getAlias()
						: attr.getName());

				outputAttr.setAlias(null);

				outputAttr.setDataType(attr.getDataType());
				outputAttr.setDataTypeQualifier(attr.getDataTypeQualifier());
				outputAttr.setStatus(attr.getStatus());

				attributes.getAttribute().add(outputAttr);
			}
		}
		return attributes;
	}

	/**
	 * @return List of target attributes from all parent data nodes.
	 */
	public List<AttributeType> getTargetAttributes() {
		// Walks every parent that is a DataProvider and keeps attributes whose JSON data type
		// passes the categorical target check for this context.
		List<AttributeType> targetAttributes = new ArrayList<AttributeType>();

		for (AbstractNode parentNode : findParentNodes()) {
			if (parentNode instanceof DataProvider) {
				DataProvider dataNode = (DataProvider) parentNode;

				for (AttributeType attr : dataNode.getAttributes().getAttribute()) {
					String jsonDataType = null;

					try {
						jsonDataType = DatabaseMetadataUtils.getJSONDataType(attr.getDataType(),
								attr.getDataTypeQualifier());

						if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(getContext(), jsonDataType)) {
							targetAttributes.add(attr);
						}
					} catch (Exception ex) {
						// Any exception while checking one attribute shows a dialog on the IDE
						// main window and returns an empty list, so matches already found are
						// discarded.
						ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Unexpected Exception");
						return Collections.emptyList();
					}
				}
			}
		}
		return targetAttributes;
	}

	/**
	 * Reconciles the stored column list with the attributes of the parent data nodes. It works on
	 * a deep copy, then queues the changed copy and a regenerated SQL expression with the undo
	 * filter. Step A indexes the parents' attributes, B marks or removes entries whose key is
	 * gone, and C adds entries for new parent attributes. validateNode runs last, and only when
	 * nothing failed earlier.
	 */
	@Override
	public boolean validate(boolean validateChildren) {
		boolean bRet = super.validate(validateChildren);

		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();

		// Decides how columns added in step C01 are flagged: output "System" when YES, "Yes"
		// otherwise.
		boolean autoFiltering = nodeData.getColumnFilterAttributes().getAutomaticFilterEnable()
				.equals(AutoSpecType.YES);

		boolean invalColumnErr = false;
		boolean invalTargetErr = false;

		boolean changed = false;

		// Marking statuses, removing and adding happen on this copy only. The live list stays
		// unchanged and is given to the undo entry as its old value.
		ColumnFilterAttributeType oldCFA = (ColumnFilterAttributeType) MetaDataHelper
				.copyMetadataObject(nodeData.getColumnFilterAttributes());
		// The target is the live settings object, not a copy, so status changes to it below take
		// effect at once and are not part of the queued column change.
		AttributeType target = nodeData.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute();

		// Keyed by name and data type, as the comment below explains; compared with the column
		// entries in step B.
		Map<String, AttributeType> allDataAttributes = new HashMap<String, AttributeType>();

		// A: Check data nodes
		List<AbstractNode> dataNodes = findDataNodes();

		for (AbstractNode dataNode : dataNodes) {
			if (dataNode instanceof DataProvider) {
				DataProvider dataProvider = (DataProvider) dataNode;

				for (AttributeType dataAttr : dataProvider.getAttributes().getAttribute()) {
					String dataAlias = dataAttr.getAlias();
					String dataName = dataAttr.getName();

					// The key is the name, never the alias, plus "." and the data type. For
					// example, column AGE of NUMBER gives "AGE.NUMBER".
					// When two data nodes give the same key, the later one replaces the earlier.
					allDataAttributes.put(dataName + "." + dataAttr.getDataType(), dataAttr);
				}
			}
		}

		// B: Validate if the mapping CFAs exist in Data Nodes
		List<Attribute> deletedColumns = new ArrayList<Attribute>();

		for (Attribute columnAttr : oldCFA.getAttribute()) {
			// A column whose data type changed no longer matches. For example, stored "AGE.NUMBER"
			// against a parent that now gives "AGE.VARCHAR2" is handled as missing here, and C01
			// then adds a new "AGE.VARCHAR2" entry.
			AttributeType dataAttr = allDataAttributes.get(columnAttr.getName() + "." + columnAttr.getDataType());

			if (dataAttr == null) {
				// CFA mapping not found

				if (dataNodes.isEmpty()) { // No data nodes
					// With no parent data nodes, nothing is deleted. Each missing entry is kept
					// and marked INVALID, and the flags make sure each warning is added only once
					// per call.
					columnAttr.setStatus(AttributeStatus.INVALID);

					if (!invalColumnErr) {
						addMessage("COLUMN_FILTER_INVAL_COLUMN", MessageEnumType.WARNING);
						invalColumnErr = true;
					}

					// The target counts as this column only when both name and data type match.
					if (target != null && target.getName().equals(columnAttr.getName())
							&& target.getDataType().equals(columnAttr.getDataType())) {
						target.setStatus(AttributeStatus.INVALID);

						if (!invalTargetErr) {
							addMessage("COLUMN_FILTER_INVAL_TARGET_COLUMN", MessageEnumType.WARNING);
							invalTargetErr = true;
						}
					}

					// Any missing column with no parents makes validation fail.
					bRet = false;
				} else { // Data nodes exist
					// With parents present, only a missing column that is the target is kept,
					// marked INVALID and counted as a failure. Other missing columns are removed
					// quietly.
					if (target != null && target.getName().equals(columnAttr.getName())
							&& target.getDataType().equals(columnAttr.getDataType())) {
						// The target is kept and marked invalid
						target.setStatus(AttributeStatus.INVALID);

						if (!invalTargetErr) {
							addMessage("COLUMN_FILTER_INVAL_TARGET_COLUMN", MessageEnumType.WARNING);
							invalTargetErr = true;
						}

						columnAttr.setStatus(AttributeStatus.INVALID);

						if (!invalColumnErr) {
							addMessage("COLUMN_FILTER_INVAL_COLUMN", MessageEnumType.WARNING);
							invalColumnErr = true;
						}

						bRet = false;
					} else {
						// Delete the CFA from the list instead of just marking it as INVALID
						deletedColumns.add(columnAttr);
						// The column list shrinks, so children are revalidated at the end even if
						// the caller passed false.
						validateChildren = true;
					}
				}

				// Both branches change the copy, so the column list is always queued when any
				// entry is missing.
				changed = true;
			} else {
				// CFA mapping found

				if (columnAttr.getStatus().equals(AttributeStatus.INVALID)) {
					// Resurrect if it was invalid before
					columnAttr.setStatus(AttributeStatus.VALID);
					// A column that matches again is set back to VALID. The target is reset only
					// if it matches the same name and type and was INVALID.
					changed = true;

					if (target != null && target.getName().equals(columnAttr.getName())
							&& target.getDataType().equals(columnAttr.getDataType())) {
						// When resurrecting CFA, also resurrect target if needed
						if (target.getStatus().equals(AttributeStatus.INVALID)) {
							target.setStatus(AttributeStatus.VALID);
						}
					}
				}
			}
		}

		// Remove previously selected columns if not found
		if (deletedColumns.size() > 0) {
			// The removed entries were collected from this same list, so removeAll finds them.
			oldCFA.getAttribute().removeAll(deletedColumns);
		}

		// C: Validate if all CFAs exist in of Data nodes
		Map<String, Attribute> nodeCFA = new HashMap<String, Attribute>();

		// Rebuilt after the removals with the same name-and-type key. Entries sharing a key
		// collapse to the last one.
		for (Attribute od : oldCFA.getAttribute()) {
			nodeCFA.put(od.getName() + "." + od.getDataType(), od);
		}

		// C01 : Find new added data attributes
		List<Attribute> addedColumns = new ArrayList<Attribute>();

		for (AbstractNode dataNode : dataNodes) {
			if (dataNode instanceof DataProvider) {
				DataProvider dataProvider = (DataProvider) dataNode;

				for (AttributeType dataAttribute : dataProvider.getAttributes().getAttribute()) {
					// As in step A, this key uses the raw name and never the alias.
					Attribute addedAttribute = nodeCFA
							.get(dataAttribute.getName() + "." + dataAttribute.getDataType());

					// A parent attribute with no matching entry becomes a new column that copies
					// the parent's alias, type, qualifier and status. Two parents giving the same
					// key each add an entry, since nodeCFA is not updated inside the loop.
					if (addedAttribute == null) {
						addedAttribute = new Attribute();
						addedAttribute.setAlias(dataAttribute.getAlias());
						addedAttribute.setDataType(dataAttribute.getDataType());
						addedAttribute.setDataTypeQualifier(dataAttribute.getDataTypeQualifier());
						addedAttribute.setName(dataAttribute.getName());
						addedAttribute.setStatus(dataAttribute.getStatus());
						addedAttribute.setAutomaticFiltering(autoFiltering);
						// Under automatic filtering a new column gets "System", which
						// getAttributes and generateSQLExpression skip, so it is not output until
						// it is set to "Yes".
						addedAttribute.setOutput(autoFiltering ? "System" : "Yes");
						addedColumns.add(addedAttribute);
					}
				}
			}
		} // End of C01

		// New columns also force a child revalidation and mark the list as changed.
		if (addedColumns.size() > 0) {
			oldCFA.getAttribute().addAll(addedColumns);
			validateChildren = true;
			changed = true;
		} // End of C
		List<ComplexProperty> properties = new ArrayList<ComplexProperty>();
		OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();

		// The column list enters the undo batch only when it changed; its old data is the live
		// list, which this method never edits.
		if (changed) {
			ComplexProperty prop = new ComplexProperty(ColumnFilterNode.COLUMN_FILTER_ATTRIBUTES, oldCFA);
			prop.setOldData(nodeData.getColumnFilterAttributes());
			properties.add(prop);
		}

		// Update SQL expression
		ComplexProperty prop = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
		prop.setOldData(getSQLExpression());
		properties.add(prop);
		undoFilter.prepareUndoComplexPropertyList(this, getContext(), properties);

		// validateNode adds its own ERROR messages, and runs only when the superclass check and
		// the reconciliation passed.
		if (bRet) {
			bRet = validateNode();
		}

		// The node state follows the final result, including validateNode.
		setState(bRet);

		// Children are revalidated if the caller asked or if columns were removed or added.
		if (validateChildren) {
			validateChildren();
		}

		return bRet;
	}

	/**
	 * Checks every rule without stopping early, adding one ERROR message per failed rule, so one
	 * call can report several errors.
	 */
	public boolean validateNode() {
		boolean bRet = true;

		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();

		// At least one parent must be a DataProvider.
		if (findDataNodes().size() < 1) {
			addMessage("COLUMN_FILTER_NO_DATA", MessageEnumType.ERROR);
			bRet = false;
		}

		// Check if there is at least one attribute selected for standard output
		if (nodeData.getColumnFilterAttributes().getAttribute().size() == 0) {
			addMessage("COLUMN_FILTER_NO_OUTPUT", MessageEnumType.ERROR);
			bRet = false;
		} else {
			// At least one column must be flagged exactly "Yes"; columns marked "System" do not
			// count.
			boolean hasOutput = false;

			for (Attribute a : nodeData.getColumnFilterAttributes().getAttribute()) {
				if ("Yes".equals(a.getOutput())) {
					hasOutput = true;

					break;
				}
			}

			if (!hasOutput) {
				addMessage("COLUMN_FILTER_NO_OUTPUT", MessageEnumType.ERROR);
				bRet = false;
			}
		}

		// Target is not a required parameter for attribute importance in 12.2
		ConnectionManager cm = ConnectionFolder.getConnectionFolder(getContext());

		// The condition reads as not (cutoff and top N both null, or isDB122Up, or target set).
		// The error fires only when a cutoff or top N is set, the connection is below 12.2 and no
		// target is chosen. Example: cutoff 0.1, older database, no target gives the error; cutoff
		// and top N both null never does.
		if (!(nodeData.getColumnFilterSettings().getAttrImportantSettings().getCutOff() == null

		&& nodeData.getColumnFilterSettings().getAttrImportantSettings().getTopN() == null

		|| DbVersionHelper.isDB122Up(cm.getDbVersion())

		|| nodeData.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute() != null)

		) {
			addMessage("COLUMN_FILTER_NO_TARGET", MessageEnumType.ERROR);
			bRet = false;
		}

		return bRet;
	}

	@Override
	public void handleNewConnectionFrom(Node sourceNode) {
		// A new parent can bring new columns, so the whole node and its children are revalidated.
		super.handleNewConnectionFrom(sourceNode);

		validate(true);
	}

	@Override
	public void handleRemoveConnectionFrom(Node parentNode) {
		super.handleRemoveConnectionFrom(parentNode);

		// Losing a parent can remove columns, so validate runs with children included.
		validateNodeRemoval(parentNode, true);
	}

	public boolean validateNodeRemoval(Node parentNode, boolean validateChildren) {
		// parentNode is not used; the outcome depends only on the current parents.
		return validate(validateChildren);
	}

	/**
	 * Generate SQL expression.
	 *
	 * @return the SQL expression selecting the output attributes.
	 */
	@Override
	public String generateSQLExpression() {
		// Lists each column whose output is "Yes", double-quoted, with its alias double-quoted
		// after it when the alias is not null. For example, AGE with no alias and INCOME with
		// alias INC give "AGE","INCOME" "INC". The {INPUT_SOURCE} placeholder is left in for later
		// substitution.
		StringBuilder fromNode = new StringBuilder(1000);

		StringBuilder sql = new StringBuilder(1000);
		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();

		for (Attribute a : nodeData.getColumnFilterAttributes().getAttribute()) {
			if ("Yes".equals(a.getOutput())) {
				if (sql.length() > 0) {
					sql.append(",");
					fromNode.append(Strings.NEW_LINE);
				}

				sql.append("\"");
				sql.append(a.getName());
				sql.append("\"");

				if (a.getAlias() != null) {
					sql.append(" \"");
					sql.append(a.getAlias());
					sql.append("\"");
				}
			}
		}

		// With no output column nothing is built, so an empty string is passed on.
		if (sql.length() > 0) {
			fromNode.append("SELECT ");
			// The inline hint is added only when SQLHelper says so for this context.
			fromNode.append((SQLHelper.generateSQLInlineHint(getContext())) ? "/*+ inline */" : "");
			fromNode.append(Strings.NEW_LINE);

			fromNode.append(sql);
			fromNode.append(Strings.NEW_LINE);

			fromNode.append("FROM ");

			fromNode.append("{INPUT_SOURCE}");
			fromNode.append(Strings.NEW_LINE);
		}

		// The inherited wrapExpressionInWithClause receives the SELECT text and returns the final
		// expression.
		return wrapExpressionInWithClause(fromNode.toString());
	}

	/**
	 * Generate code snippet for AI table
	 *
	 * @param ctx
	 *            context
	 * @return code snippet
	 */
	private String generateAIResult(Context ctx) {
		// Produces script text that generateCode puts in place of <AI_RESULT>. It builds an input
		// view with a row-number case id, a sample view, and a table of attribute importance and
		// rank. If importance output is off, it returns an empty string. The version read from the
		// context property, not the connection version, chooses the column types and the query
		// form.
		Version targetVersion = (Version) ctx.getProperty("TARGET_DATABASE_VERSION");

		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();
		// The single parent returned here supplies the metadata id passed to getInputSource.
		AbstractNode sourceNode = findParentNode();
		StringBuffer ret = new StringBuffer();

		final String nl = "\n";
		String str = null;

		// Every <PARALLEL_HINT> below is replaced with this hint text.
		String optimizationHint = getParallelHint(ctx, AbstractNode.HintType.HINT_TYPE_QUERY, true);

		if (nodeData.getColumnFilterResults().isGenerateImportanceOutput()) {
			String target = null;

			if (nodeData.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute() != null) {
				target = nodeData.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute().getName();
			}

			// The input view adds ROWNUM under a generated column name, so later steps have a case
			// id for hashing and joins. The <WORKFLOW_NODE_...> markers stay in for later
			// replacement.
			str = "  " + nl + "  -- Target " + nl + "  v_target := '" + target + "'; " + nl + "  " + nl
					+ "  -- input view " + nl + "  v_caseid := generateUniqueName; " + nl
					+ "  v_input_data := generateUniqueName; " + nl + "  v_sql := " + nl
					+ "  'CREATE VIEW '||v_input_data||' AS SELECT <PARALLEL_HINT> * FROM ( " + nl
					+ "    SELECT ROWNUM '||v_caseid||', t.* " + nl + "    FROM '||getInputSource('"
					+ sourceNode.getMetadataId() + "')||' t " + nl + "  )'; " + nl
					+ "  execSQL(v_sql); " + nl
					+ "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>'"
					+ ", NULL, NULL, NULL, v_input_data, 'VIEW', NULL, 'Temp Data'); " + nl;
			str = StringUtils.getReplacedString(str, "<PARALLEL_HINT>", optimizationHint);
			ret.append(str);

			ret.append(nl);

			// A null row count skips sampling, and v_view_name serves as the sample.
			BigInteger sampleSize = nodeData.getColumnFilterSettings().getNumberOfRows();
			String samplingType = nodeData.getColumnFilterSettings().getAttrImportantSettings().getSamplingType();

			ret.append("  v_sample_data := generateUniqueName; " + nl);

			if (sampleSize != null) {
				// A null sampling type is handled as stratified.
				if (samplingType == null || "Stratified".equals(samplingType)) { // Stratified sampling
					// Rows are numbered within each target value in case-id hash order and kept
					// while ORA_HASH of that number, bounded by the class count, is at most
					// classCount times sampleSize over totalRows. Example: 1000 rows, sampleSize
					// 100, a class of 300 rows gives 300 * (100 / 1000 * 100) / 100 = 30, so about
					// 30 rows of that class are kept.
					str = "  -- stratified sample " + nl + "  v_caseid_alias := generateUniqueName; " + nl
							+ "  v_num_row_alias := generateUniqueName; " + nl + "  v_sql := " + nl
							+ "    'CREATE VIEW '||v_sample_data||' AS SELECT <PARALLEL_HINT> * FROM ( " + nl
							+ "    WITH " + nl
							+ "    \"A\" as (SELECT "
							+ ((SQLHelper.generateSQLInlineHint(getContext())) ? "/*+ inline */" : "")
							+ "    * FROM '||v_input_data||'), "
							+ nl + "    \"B.1\" as (SELECT "
							+ ((SQLHelper.generateSQLInlineHint(getContext())) ? "/*+ inline */" : "")
							+ "    row_number() OVER(partition by \"'||v_target||'\" ORDER BY ORA_HASH('||v_caseid||')) '||v_caseid_alias||', '||v_caseid||' FROM \"A\" t), "
							+ nl + "    \"B.2\" as (SELECT "
							+ ((SQLHelper.generateSQLInlineHint(getContext())) ? "/*+ inline */" : "")
							+ "    t.*, p.'||v_caseid_alias||' FROM \"A\" t, \"B.1\" p WHERE t.'||v_caseid||' = p.'||v_caseid||'), "
							+ nl + "    \"B.3\" as (SELECT \"'||v_target||'\", COUNT(*) '||v_num_row_alias||' FROM \"A\" GROUP BY \"'||v_target||'\"), " + nl
							+ "    \"B\" as ( " + nl + "      SELECT "
							+ ((SQLHelper.generateSQLInlineHint(getContext())) ? "/*+ inline */" : "")
							+ "      v1.* FROM \"B.2\" v1 ,\"B.3\" v2 " + nl
							+ "      WHERE v1.\"'||v_target||'\" = v2.\"'||v_target||'\" " + nl
							+ "      AND ORA_HASH(v1.'||v_caseid_alias||', v2.'||v_num_row_alias||'-1, 0) <= (v2."
							+ "'||v_num_row_alias||' * (" + sampleSize.intValue()
							+ "    / (SELECT COUNT(*) FROM '||v_input_data||') * 100) / 100) "
							+ nl + "    ) " + nl + "    SELECT * from \"B\" " + nl + "    )'; " + nl;
				} else {
					// random sample
					str = "  -- random sample " + nl + "  v_sql := " + nl
							+ "    'CREATE VIEW '||v_sample_data||' AS SELECT <PARALLEL_HINT> * FROM " + nl + "    ( "
							+ nl + "      WITH A AS (SELECT COUNT(*) CNT FROM '||v_input_data||') " + nl
							+ "      SELECT * FROM '||v_input_data||', A  " + nl
							+ "      WHERE ORA_HASH('||v_caseid||', LEAST(A.CNT, 4294967295)-1, 0) "
							+ "<= (GREATEST (1, (" + sampleSize.intValue()
							+ "      * LEAST (A.CNT, 4294967295) / A.CNT))) " + nl + "    )'; " + nl;
				}

				// Both sample forms carry the hint placeholder, so it is replaced once here.
				str = StringUtils.getReplacedString(str, "<PARALLEL_HINT>", optimizationHint);
			} else {
				str = "  -- use source data " + nl + "  v_sample_data := v_view_name; " + nl;
			}

			ret.append(str);

			// execSQL is emitted only when a sample view was built; the sample is recorded as
			// output either way.
			ret.append((sampleSize != null ? "  execSQL(v_sql); " + nl : "")
					+ "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>'"
					+ ",  NULL, NULL, NULL, v_sample_data, 'VIEW', NULL, 'Sample Data'); " + nl);
			ret.append(nl);

			// The model input starts with the target column. It then lists every stored column,
			// not only output ones, whose type supervised binning supports for the target version.
			// The target's own name is skipped, and an alias follows its column when set.
			StringBuffer input = new StringBuffer(32000);
			input.append("                              \"'||v_target||'\" " + nl);

			for (Attribute a : nodeData.getColumnFilterAttributes().getAttribute()) {
				if (DatabaseMetadataUtils.isSupervisedBinningDataTypeSupported(targetVersion, a.getDataType())) {
					if (!a.getName().equals(target)) {
						input.append("                               , \"" + a.getName() + "\"");

						if (a.getAlias() == null) {
							input.append(nl);
						} else {
							input.append(" \"" + a.getAlias() + "\"" + nl);
						}

					}
				}
			}

			// Both forms take MAX(jointprob) per predictor, truncated to 9 digits with NULL as 0.
			// They rank it with dense_rank, so ties share a rank: importances 0.5, 0.5 and 0.2
			// give ranks 1, 1 and 2. From 12.2 on, the input cursor is first passed through
			// ora_dm_build with attribute importance settings.
			if (!DbVersionHelper.isDB122Up(targetVersion)) {
				// Before 12.2
				str = "  v_ai_table := generateUniqueName; " + nl + "  v_sql := " + nl
						+ "    'CREATE TABLE '||v_ai_table||' AS SELECT <PARALLEL_HINT> * FROM "
						+ nl + "    (SELECT PREDNAME as \"ATTRIBUTE_NAME\", nvl(trunc(MAX(jointprob), 9), 0) \"IMPORTANCE_VALUE\", "
						+ nl + "           dense_rank() over (order by nvl(trunc(MAX(jointprob), 9), 0) desc) \"RANK\" "
						+ nl + "    FROM TABLE (ora_fi_supervised_binning( " + nl + "                        CURSOR(SELECT " + nl
						+ input + "                               FROM '||v_sample_data||'), " + nl
						+ "                          100, 2) ) WHERE binnumber IS NULL GROUP BY PREDNAME)'; " + nl;
			} else {
				// 12.2 and up
				str = "  v_ai_table := generateUniqueName; " + nl + "  v_sql := " + nl
						+ "    'CREATE TABLE '||v_ai_table||' AS SELECT <PARALLEL_HINT> * FROM "
						+ nl + "    (SELECT PREDNAME as \"ATTRIBUTE_NAME\", nvl(trunc(MAX(jointprob), 9), 0) \"IMPORTANCE_VALUE\", "
						+ nl + "           dense_rank() over (order by nvl(trunc(MAX(jointprob), 9), 0) desc) \"RANK\" "
						+ nl + "    FROM TABLE (ora_fi_supervised_binning( " + nl
						+ "                 CURSOR(SELECT * " + nl
						+ "                        FROM TABLE (ora_dm_build( " + nl
						+ "                        CURSOR(SELECT " + nl + input
						+ "                               FROM '||v_sample_data||'), " + nl
						+ "                               to_clob(''''''ATTRIBUTE_IMPORTANCE'''',,''''\"'||v_target||'\"''''"
						+ ",''''1'''',''''PREP_AUTO'''',''''ON'''',''''0'''','')))" + nl
						+ "                               ),NULL,NULL,NULL)) WHERE binnumber IS NULL GROUP BY PREDNAME)'; "
						+ nl;
			}

			str = str + "  execSQL(v_sql); " + nl;

			// The table step gets its execSQL and output record, and its hint placeholder is
			// replaced in the same call.
			ret.append(StringUtils.getReplacedString(str
					+ "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>'"
					+ ", NULL, NULL, NULL, v_ai_table, 'TABLE', NULL, 'AI Output'); " + nl, "<PARALLEL_HINT>",
					optimizationHint));

		}

		return ret.toString();
	}

	/**
	 * @see AbstractTransformNode#generateCode(Context, ParameterizedSourceDefinitions, String)
	 */
	@Override
	public String generateCode(Context ctx, ParameterizedSourceDefinitions relatedDefs, String actorInstantiationId)
			throws Exception {
		// Takes the inherited generated body and fills its <AI_RESULT> slot with
		// generateAIResult's text.
		return CodeTemplate.updateBodyTemplate(super.generateCode(ctx, relatedDefs, actorInstantiationId), "<AI_RESULT>",
				generateAIResult(ctx));
	}

	/**
	 * @see oracle.dmt.dataminer.workflow.model.AbstractTransformNode#setProperty(String, Object)
	 */
	@Override
	public void setProperty(String propertyName, Object newData) {
		// Each key sets one part of the node data, casting newData to that part's type, so a value
		// of another type throws ClassCastException. The nested getters expect the settings
		// objects that initNewInstance creates. Unknown keys go to the superclass.
		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();

		if (COLUMN_FILTER_SETTINGS.equals(propertyName)) {
			nodeData.setColumnFilterSettings((ColumnFilterSettingsType) newData);
		} else if (COLUMN_FILTER_ATTRIBUTES.equals(propertyName)) {
			nodeData.setColumnFilterAttributes((ColumnFilterAttributeType) newData);
		} else if (AUTO_FILTERING.equals(propertyName)) {
			nodeData.getColumnFilterAttributes().setAutomaticFilterEnable((AutoSpecType) newData);
		} else if (AUTO_REMOVE.equals(propertyName)) {
			nodeData.getColumnFilterAttributes().setAutoSpec((AutoSpecType) newData);
		} else if (NULL_PERCENT.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getDataQualitySettings().setNullsPercent((Double) newData);
		} else if (UNIQUE_PERCENT.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getDataQualitySettings().setUniquePercent((Double) newData);
		} else if (CONSTANT_PERCENT.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getDataQualitySettings().setConstantPercent((Double) newData);
		} else if (IMPORTANCE.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getAttrImportantSettings().setCutOff((Double) newData);
		} else if (RANK.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getAttrImportantSettings().setTopN((BigInteger) newData);
		} else if (SAMPLE_SIZE.equals(propertyName)) {
			nodeData.getColumnFilterSettings().setNumberOfRows((BigInteger) newData);
		} else if (SAMPLE_ENABLED.equals(propertyName)) {
			nodeData.getColumnFilterSettings().setSamplingEnabled((Boolean) newData);
		} else if (FILTER_RESULTS.equals(propertyName)) {
			nodeData.setColumnFilterResults((ColumnFilterResultType) newData);
		} else if (SAMPLING_TYPE.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getAttrImportantSettings().setSamplingType((String) newData);
		} else if (STRATIFIED_CUTOFF.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getAttrImportantSettings().setStratifiedCutoff((BigInteger) newData);
		} else if (ATTR_DEPENDENCY.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getAttrImportantSettings().setAttributeDependency((Boolean) newData);
		} else if ("SQL_EXPRESSION".equals(propertyName)) {
			// The marker that validate queues makes the expression regenerate from the current
			// column list; any other value is stored as given.
			if (newData != null && "SQL_EXPRESSION_GENERATE".equals(newData)) {
				nodeData.setSQLExpression(generateSQLExpression());
			} else {
				nodeData.setSQLExpression((String) newData);
			}
		} else if (TARGET.equals(propertyName)) {
			nodeData.getColumnFilterSettings().getAttrImportantSettings().setTargetAttribute((AttributeType) newData);

		} else if (AI_TABLE.equals(propertyName)) {
			// A null value changes nothing. The "NULL" marker turns importance output off and
			// clears the table name. Any other value turns output on, but stores its name only if
			// no table name is set yet; for example, an existing name is kept.
			if (newData != null) {
				if (AI_TABLE_NULL.equals(newData)) {
					nodeData.getColumnFilterResults().setGenerateImportanceOutput(false);
					nodeData.getColumnFilterResults().setAttrImportanceOutput(null);
				} else {
					nodeData.getColumnFilterResults().setGenerateImportanceOutput(true);

					if (nodeData.getColumnFilterResults().getAttrImportanceOutput() == null) {
						nodeData.getColumnFilterResults().setAttrImportanceOutput((String) newData);

					}
				}
			}

		} else if (ATTR_OUTPUTS.equals(propertyName)) { // Restore standard outputs
			// The map of name to output flag, as built by getOuputCopyLookupMap, is applied by
			// column name. Columns missing from the map keep their current flag.
			Map<String, String> oldOutputs = (Map<String, String>) newData;

			for (ColumnFilterAttributeType.Attribute cfAttr : nodeData.getColumnFilterAttributes().getAttribute()) {
				String oldOutput = oldOutputs.get(cfAttr.getName());

				if (oldOutput != null) { // only update those changed
					cfAttr.setOutput(oldOutput);
				}
			}

		} else if (ATTR_FILTERING.equals(propertyName)) {
			// Only the first column with that name is updated; data type is not compared.
			List<Attribute> cfAttributes = nodeData.getColumnFilterAttributes().getAttribute();
			Attribute newValue = (Attribute) newData;

			for (Attribute attr : cfAttributes) {
				if (attr.getName().equals(newValue.getName())) {
					attr.setAutomaticFiltering(newValue.isAutomaticFiltering());
					break;
				}
			}
		} else if (ATTR_OUTPUT.equals(propertyName)) {
			// As above, matching is by name only, and only the first match is updated.
			List<Attribute> cfAttributes = nodeData.getColumnFilterAttributes().getAttribute();
			Attribute newValue = (Attribute) newData;

			for (Attribute attr : cfAttributes) {
				if (attr.getName().equals(newValue.getName())) {
					attr.setOutput(newValue.getOutput());
					break;
				}
			}
		} else {
			super.setProperty(propertyName, newData);
		}
	}

	/**
	 * @param property
	 *            compound property
	 * @return Returns the matched attribute in the property.
	 */
	@Override
	public Object getProperty(ComplexProperty property) {
		// For these keys the undo value is the old data stored in the property, returned
		// unchanged.
		if (COLUMN_FILTER_SETTINGS.equals(property.getPropertyName())
					|| COLUMN_FILTER_ATTRIBUTES.equals(property.getPropertyName())

					|| AUTO_FILTERING.equals(property.getPropertyName()) || AI_TABLE.equals(property.getPropertyName())

					|| ATTR_DEPENDENCY.equals(property.getPropertyName())

					|| AUTO_REMOVE.equals(property.getPropertyName()) || ATTR_OUTPUTS.equals(property.getPropertyName())

					|| NULL_PERCENT.equals(property.getPropertyName())
					|| UNIQUE_PERCENT.equals(property.getPropertyName())
					|| CONSTANT_PERCENT.equals(property.getPropertyName())

					|| TARGET.equals(property.getPropertyName()) || IMPORTANCE.equals(property.getPropertyName())

					|| RANK.equals(property.getPropertyName()) || SAMPLE_SIZE.equals(property.getPropertyName())

					|| SAMPLING_TYPE.equals(property.getPropertyName())
					|| STRATIFIED_CUTOFF.equals(property.getPropertyName())

					|| "SQL_EXPRESSION".equals(property.getPropertyName())
					|| FILTER_RESULTS.equals(property.getPropertyName())

					|| SAMPLE_ENABLED.equals(property.getPropertyName())) {
			return property.getOldData();
		} else if (ATTR_FILTERING.equals(property.getPropertyName()) || ATTR_OUTPUT.equals(property.getPropertyName())) {
			// For per-column keys, the stored old Attribute is returned only while a column of
			// that name still exists; otherwise null is returned.
			ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();
			Attribute columnAttribute = (Attribute) property.getOldData();
			boolean found = false;

			for (Attribute attr : nodeData.getColumnFilterAttributes().getAttribute()) {
				columnAttribute = (Attribute) property.getOldData();

				if (attr.getName().equals(columnAttribute.getName())) {
					found = true;
					break;
				}
			}

			return found ? columnAttribute : null;

		} else {
			return super.getProperty(property);
		}
	}

	/**
	 * Read property
	 *
	 * @param propertyName
	 * @return Object of property
	 */
	@Override
	public Object getProperty(String propertyName) {
		// Reads the part named by the key. AI_TABLE_GEN can be read here, but setProperty has no
		// branch for it. AUTO_FILTERING, AUTO_REMOVE and the per-column keys fall through to the
		// superclass.
		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();
		Object retValue = null;

		if (COLUMN_FILTER_SETTINGS.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings();
		} else if (COLUMN_FILTER_ATTRIBUTES.equals(propertyName)) {
			retValue = nodeData.getColumnFilterAttributes();
		} else if (NULL_PERCENT.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getDataQualitySettings().getNullsPercent();
		} else if (UNIQUE_PERCENT.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getDataQualitySettings().getUniquePercent();
		} else if (CONSTANT_PERCENT.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getDataQualitySettings().getConstantPercent();
		} else if (TARGET.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute();
		} else if (IMPORTANCE.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getAttrImportantSettings().getCutOff();
		} else if (RANK.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getAttrImportantSettings().getTopN();
		} else if (SAMPLE_SIZE.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getNumberOfRows();
		}

		else if (SAMPLE_ENABLED.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().isSamplingEnabled();
		}

		else if (AI_TABLE.equals(propertyName)) {
			retValue = nodeData.getColumnFilterResults().getAttrImportanceOutput();
		} else if (ATTR_DEPENDENCY.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getAttrImportantSettings().isAttributeDependency();
		} else if (AI_TABLE_GEN.equals(propertyName)) {
			retValue = nodeData.getColumnFilterResults().isGenerateImportanceOutput();
		} else if ("SQL_EXPRESSION".equals(propertyName)) {
			retValue = getSQLExpression();
		} else if (FILTER_RESULTS.equals(propertyName)) {
			retValue = nodeData.getColumnFilterResults();
		} else if (SAMPLING_TYPE.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getAttrImportantSettings().getSamplingType();
		} else if (STRATIFIED_CUTOFF.equals(propertyName)) {
			retValue = nodeData.getColumnFilterSettings().getAttrImportantSettings().getStratifiedCutoff();
		} else {
			retValue = super.getProperty(propertyName);
		}

		return retValue;
	}

	/**
	 * @return List of data provider nodes connected to this node
	 */
	public List<AbstractNode> findDataNodes() {
		// Keeps the parents that are DataProvider instances, in the order findParentNodes gives
		// them.
		List<AbstractNode> dataProviders = new ArrayList<AbstractNode>();

		for (AbstractNode sourceNode : findParentNodes()) {
			if (sourceNode instanceof DataProvider) {
				dataProviders.add(sourceNode);
			}
		}

		return dataProviders;
	}
	/**
	 * @return Attribute output copy
	 */
	public Map<String, String> getOuputCopyLookupMap() {
		// The same field map is cleared and refilled, so a map returned earlier changes with each
		// call. A node with no result table names gets an empty map.
		this.ouputCopyLookupMap.clear();

		if (!isNew()) {
			ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();

			for (ColumnFilterAttributeType.Attribute cfAttr : nodeData.getColumnFilterAttributes().getAttribute()) {
				this.ouputCopyLookupMap.put(cfAttr.getName(), cfAttr.getOutput());
			}
		}
		return this.ouputCopyLookupMap;
	}
	/**
	 * @return ReasonHints Map
	 */
	public Map<String, String> getReasonHintsLookupMap() {
		// Like the output map, this field is reused. Each attribute's reasons are turned into
		// localized texts joined by ", ". Example: NULL_LIMIT and TOPN_LIMIT give the null-limit
		// text, a comma, then the top-N text. Attributes with no reasons get no entry.
		this.reasonHintsLookupMap.clear();

		if (!isNew()) {
			ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();
			ColumnFilterResultType resultType = nodeData.getColumnFilterResults();

			if (resultType != null) {

				for (ColumnFilterResultType.Attribute attr : resultType.getAttribute()) {
					if (attr.getReason() != null && attr.getReason().size() > 0) {

						StringBuffer reasonHints = new StringBuffer();

						for (ColumnFilterResultType.Attribute.Reason attrReason : attr.getReason()) {
							if (reasonHints.length() > 0) {
								reasonHints.append(", ");
							}

							if (attrReason.getType().equals(ColumnFilterReasonEnumType.NULL_LIMIT)) {
								reasonHints.append(DialogsLrb.get("COLUMN_FILTER_NULL_LIMIT_ERROR"));
							} else if (attrReason.getType().equals(ColumnFilterReasonEnumType.CONSTANT_LIMIT)) {
								reasonHints.append(DialogsLrb.get("COLUMN_FILTER_CONSTANT_LIMIT_ERROR"));
							} else if (attrReason.getType().equals(ColumnFilterReasonEnumType.UNIQUE_LIMIT)) {
								reasonHints.append(DialogsLrb.get("COLUMN_FILTER_UNIQUE_LIMIT_ERROR"));
							} else if (attrReason.getType().equals(ColumnFilterReasonEnumType.TOPN_LIMIT)) {
								reasonHints.append(DialogsLrb.get("COLUMN_FILTER_TOPN_LIMIT_ERROR"));
							} else if (attrReason.getType().equals(ColumnFilterReasonEnumType.CUTOFF_LIMIT)) {
								reasonHints.append(DialogsLrb.get("COLUMN_FILTER_CUTOFF_LIMIT_ERROR"));
							}
						}

						this.reasonHintsLookupMap.put(attr.getName(), reasonHints.toString());
					}
				}
			}
		}
		return this.reasonHintsLookupMap;
	}

	public Map<String, Statistics> getStatisticLookupMap() {
		// Returns the live map, so a later loadResults changes what the caller holds.
		return statisticLookupMap;
	}

	/*
	 * Flag indicates node is newly added
	 */
	public boolean isNew() {
		// True only while neither the quality nor the importance output name is set; expects the
		// result object to exist.
		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();

		String qualityOutput = nodeData.getColumnFilterResults().getDataQualityOutput();
		String importanceOutput = nodeData.getColumnFilterResults().getAttrImportanceOutput();

		return !(qualityOutput != null || importanceOutput != null);
	}

	@Override
	public String getHelpTopic() {
		return "columnfilter_node";
	}

	@Override
	public URL getNodeIcon() {
		// The resource path comes from the bundle key and is resolved through this class's loader.
		return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_COLUMN_FILTER_ICON"));
	}

	@Override
	public Icon getExplorerIcon() {
		return UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_ICON"));
	}

	@Override
	public void refactor(Node sourceNode, boolean refresh) {
		// When per-attribute results exist, queues a FILTER_RESULTS value through the undo filter.
		// That value copies only the generate flag and the importance table name, leaving
		// attribute results and the quality output name unset. The inherited refactor then runs in
		// every case.
		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();
		OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();

		ColumnFilterResultType resultObj = nodeData.getColumnFilterResults();

		// If existing result, invalidate
		if (resultObj.getAttribute() != null && resultObj.getAttribute().size() > 0) {
			// Save objects for UNDO
			ColumnFilterResultType resultObjForUndo = new ColumnFilterResultType();
			resultObjForUndo.setGenerateImportanceOutput(resultObj.isGenerateImportanceOutput());
			resultObjForUndo.setAttrImportanceOutput(resultObj.getAttrImportanceOutput());
			undoFilter.prepareUndo(this, getContext(), ColumnFilterNode.FILTER_RESULTS, resultObjForUndo);
		}

		super.refactor(sourceNode, refresh);
	}

	@Override
	public void refactorAttributes(Node sourceNode, Map<String, AttributeType> nodeAttrRefactor) {
		// nodeAttrRefactor is looked up by a column's current name. A column whose new name or
		// data type differs is updated in a deep copy and recorded under its old name. Example:
		// "AGE" mapped to CUST_AGE of NUMBER renames the copy's entry and records "AGE" with it.
		Map<String, Object> refactor = new HashMap<String, Object>();
		ColumnFilterNodeType nodeData = (ColumnFilterNodeType) getData();

		// Deep copy
		ColumnFilterAttributeType cfa = (ColumnFilterAttributeType) MetaDataHelper
				.copyMetadataObject(nodeData.getColumnFilterAttributes());

		List<Attribute> attributes = cfa.getAttribute();

		for (Attribute cfAttr : attributes) {
			AttributeType df = nodeAttrRefactor.get(cfAttr.getName());

			// Not in new meta data, just skip
			if (df != null && (!cfAttr.getName().equals(df.getName()) || !cfAttr.getDataType().equals(df.getDataType()))) {
				String oldName = cfAttr.getName();

				cfAttr.setName(df.getName());
				cfAttr.setDataType(df.getDataType());
				cfAttr.setDataTypeQualifier(df.getDataTypeQualifier());

				refactor.put(oldName, cfAttr);
			}
		}

		// Share attribute if target needs to be changed too
		AttributeType oldTarget = nodeData.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute();
		AttributeType refactorTarget = null;

		if (oldTarget != null) {
			AttributeType updateTarget = nodeAttrRefactor.get(oldTarget.getName());

			if (updateTarget != null
					&& (!oldTarget.getName().equals(updateTarget.getName())
							|| !oldTarget.getDataType().equals(updateTarget.getDataType()))) {
				// Deep copy
				refactorTarget = (AttributeType) MetaDataHelper.copyMetadataObject(oldTarget);
				String oldName = oldTarget.getName();

				refactorTarget.setName(updateTarget.getName());
				refactorTarget.setDataType(updateTarget.getDataType());

				refactor.put(oldName, refactorTarget);
			}
		}

		// Nothing is queued, and children are not touched, unless a column or the target changed.
		if (!refactor.isEmpty()) {
			OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();

			undoFilter.prepareUndo(this, getContext(), ColumnFilterNode.COLUMN_FILTER_ATTRIBUTES, cfa);

			if (refactorTarget != null) {
				undoFilter.prepareUndo(this, getContext(), ColumnFilterNode.TARGET, refactorTarget);
			}

			refactorChildrenAttributes(this, refactor);
		}
	}

	@Override
	public void refactorForApply() {
	}


	/**
	 * Mutable holder for one attribute's result values. Rank and importance come from the
	 * importance table; nulls, unique and constant come from the quality table. Any of them may be
	 * null when the matching table has no row for the attribute.
	 */
	public static class Statistics {
		Integer rank;
		Double importance;
		Double nulls;
		Double unique;
		Double constant;

		public Statistics() {
			// All five values start as null until loadResults sets them.
			this(null, null, null, null, null);
		}

		public Statistics(Integer rank, Double importance, Double nulls, Double unique, Double constant) {
			this.rank = rank;
			this.importance = importance;
			this.nulls = nulls;
			this.unique = unique;
			this.constant = constant;
		}

		public void setRank(Integer rank) {
			this.rank = rank;
		}

		public Integer getRank() {
			return this.rank;
		}

		public void setImportance(Double importance) {
			this.importance = importance;
		}

		public Double getImportance() {
			return this.importance;
		}

		public void setNulls(Double nulls) {
			this.nulls = nulls;
		}

		public Double getNulls() {
			return this.nulls;
		}

		public void setUnique(Double unique) {
			this.unique = unique;
		}

		public Double getUnique() {
			return this.unique;
		}

		public void setConstant(Double constant) {
			this.constant = constant;
		}

		public Double getConstant() {
			return this.constant;
		}
	}

}
