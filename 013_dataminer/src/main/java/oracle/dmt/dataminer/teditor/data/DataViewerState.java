/*
 * Works out which SQL a data viewer runs for the navigator node in an IDE context, and passes that
 * SQL to an ODMrResultSetTableModel over a connection that is opened only when first needed. One
 * constructor reads schema, table and cache names from the selected node; another takes a ready
 * SELECT statement. getQuery then picks a statement by how the state was built and, for nodes, by
 * the current source option, which is either the cache copy or the actual source. For model nodes
 * on a 12.2 or later database, the query reads a prefixed view filtered by the editor's partition
 * id; on older databases it reads a diagnostics table named in the model metadata. loadModel
 * pushes the SQL and display settings into the table model, and close or closeRS release it.
 */
package oracle.dmt.dataminer.teditor.data;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.model.common.ODMTableColumns;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.mviewer.ModelViewerState;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataNode;
import oracle.dmt.dataminer.navigator.DataProfilePhysicalNode;
import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.navigator.PhysicalDataNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.AbstractModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.RModelNode;
import oracle.dmt.dataminer.navigator.wflownodes.DataProfileNavNode;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences;
import oracle.dmt.dataminer.workflow.parallelquery.ViewDataParallelPanel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseModelType;
import oracle.ide.Context;
import oracle.ide.model.Node;

public class DataViewerState {

	/**
	 * Fallback statement that getQueryFromActual returns for node types it has no branch for.
	 */
	private static final String NOT_IMPLEMENTED_ACTUAL_QUERY = "SELECT 'Not Implemented' AS NOT_IMPLEMENTED FROM DUAL";
	/**
	 * In each template the first %s is the optimizer hint from getParallelHint, which may be
	 * empty. The double-quoted identifiers keep the exact case of the schema and table names.
	 */
	private static final String SELECT_ALL_FROM_QUALIFIED_QUOTED_TABLE_WITH_HINT = "SELECT %s * FROM \"%s\".\"%s\"";
	private static final String SELECT_FROM_QUALIFIED_QUOTED_TABLE_WITH_HINT = "SELECT %s %s FROM \"%s\".\"%s\"";
	private static final String SELECT_ALL_FROM_QUOTED_TABLE_WITH_HINT = "SELECT %s * FROM \"%s\"";
	private static final String SELECT_ALL_FROM_SUBQUERY_WITH_HINT = "SELECT %s * FROM ( %s )";
	private static final String SELECT_ALL_FROM_SUBQUERY = "SELECT * FROM ( %s )";
	/**
	 * Shared preferences instance, read afresh every time a hint is built.
	 */
	private static final ParallelQueryPreferences parallelQueryPreferences = ParallelQueryPreferences.getInstance();
	private static final Logger theLogger = Logger.getLogger(DataViewerState.class.getName());

	/**
	 * Gives both the navigator node and the connection; the constructor asserts it is non-null.
	 */
	private Context context;
	/**
	 * Used by getConnection only when context is null.
	 */
	private String connectionName;
	private ModelViewerState modelViewerState;
	private boolean closing;
	/**
	 * Chooses between prefixed view names and diagnostics tables for model nodes, and gates the
	 * view query in getQueryFromActual.
	 */
	private boolean is122AndUp;
	/**
	 * Makes getQuery return selectSQL as given when the state was not loaded from a node.
	 */
	private boolean loadFromSQL;
	private boolean loadFromNode;
	private String tableName;
	private String selectSQL;
	private String schemaName;
	/**
	 * The CACHE source option reads from these two fields.
	 */
	private String cacheTableName;
	private String cacheSchemaName;
	private Node node;
	private DataEditor dataEditor;
	/**
	 * Opened once by getConnection and reused for every later load.
	 */
	private Connection connection;
	/**
	 * Only consulted when loadFromNode is set; it starts as CACHE.
	 */
	private DataSourceViewOption currentSourceOption;
	private ODMrResultSetTableModel resultSetModel;

	/**
	 * Reads the database version once through the connection folder and creates the table model
	 * bound to this state. Every name starts as an empty string rather than null.
	 */
	public DataViewerState(Context context, DataEditor dataEditor)
	{
		assert context != null: "Context cannot be passed into constructore as a null.";

		this.context = context;
		this.dataEditor = dataEditor;
		this.is122AndUp = DbVersionHelper.isDB122Up(((ConnectionManager) ConnectionFolder.getConnectionFolder(context)).getDbVersion());
		resultSetModel = new ODMrResultSetTableModel(this);
		currentSourceOption = DataSourceViewOption.CACHE;
		schemaName = cacheSchemaName = "";
		tableName = cacheTableName = "";
	}

	/**
	 * With loadFromNode true, the source is read from the context node at once. Otherwise getQuery
	 * selects all rows from whatever setTableName supplied.
	 */
	public DataViewerState(Context context, DataEditor dataEditor, boolean loadFromNode)
	{
		this(context, dataEditor);
		this.loadFromNode = loadFromNode;

		if (loadFromNode)
			initSourceData();
	}

	/**
	 * loadFromNode stays false here, so getQuery returns this SQL unchanged.
	 */
	public DataViewerState(Context context, DataEditor dataEditor, String sqlExpressionToAdd)
	{
		this(context, dataEditor);
		this.loadFromSQL = true;
		this.selectSQL = sqlExpressionToAdd;
	}

	/**
	 * Sends the context node to the extractor for its type. The order of the instanceof checks
	 * decides which extractor runs if a node matches more than one type.
	 */
	private void initSourceData()
	{
		// Kept for later type checks in load, loadModel and getQueryFromActual.
		node = context.getNode();

		assert node != null: "Tree Node is null";
		assert node instanceof PhysicalDataNode || node instanceof GLMRModelNode || node instanceof GLMCModelNode ||
				node instanceof LogicalDataNode || node instanceof DataProfileNavNode || node instanceof RModelNode: "Node is not acceptable with Data Viewer";

		if (node instanceof PhysicalDataNode) 
			extractSourceFromPhysicalDataNode((PhysicalDataNode) node);
		else if (node instanceof LogicalDataNode) 
			extractSourceFromLogicalDataNode((LogicalDataNode) node);
		else if (node instanceof DataProfilePhysicalNode) 
			extractSourceFromDataProfilePhysicalNode((DataProfilePhysicalNode) node);
		else if (node instanceof GLMRModelNode || node instanceof GLMCModelNode || node instanceof RModelNode) 
			extractSourceFromModelNode((ModelNode) node);
	}

	/**
	 * Reads through the node field, which holds the same object initSourceData passed in.
	 */
	private void extractSourceFromPhysicalDataNode(PhysicalDataNode physicalDataNode)
	{
		schemaName = ((PhysicalDataNode) node).getUserName();
		tableName = ((PhysicalDataNode) node).getTableName(); // Actual Table
		cacheTableName = ((PhysicalDataNode) node).getCacheTableName(); // Cache Table
		cacheSchemaName = ((PhysicalDataNode) node).getCacheSchemaName();

		setSourceActualIfCacheTableEmpty();
	}

	/**
	 * Switches to ACTUAL when no cache table exists. It expects cacheTableName to be non-null,
	 * because length() is called on it.
	 */
	private void setSourceActualIfCacheTableEmpty()
	{
		if (cacheTableName.length() == 0)
			currentSourceOption = DataSourceViewOption.ACTUAL;
	}

	/**
	 * Logical nodes have no physical table, so their actual data comes from the stacked SQL of the
	 * workflow. That SQL is computed only when none was supplied earlier.
	 */
	private void extractSourceFromLogicalDataNode(LogicalDataNode logicalNode)
	{
		cacheTableName = ((LogicalDataNode) node).getCacheTableName();
		cacheSchemaName = ((LogicalDataNode) node).getCacheSchemaName();

		if (selectSQL == null)
			selectSQL = getStackedSQL();

		setSourceActualIfCacheTableEmpty();
	}

	/**
	 * Walks from the data node's parent up to the enclosing workflow node, then finds the workflow
	 * model node with the same metadata id. It returns null if either lookup fails, and loadModel
	 * turns that null into a message query.
	 */
	private String getStackedSQL()
	{
		String actualQuery = null;
		DataNode dataNode = (DataNode) context.getNode();
		WorkflowNode workflowNode = (WorkflowNode) dataNode.getParent().getAncestor(WorkflowNode.class);
		WorkflowModel workflowModel = workflowNode.getWorkflowModel();

		if (workflowModel != null)
		{
			AbstractDataNode queryNode = (AbstractDataNode) workflowModel.findNodeByMetadataId(((DataNodeType) dataNode.getRepositoryData()).getId());

			if (queryNode != null)
				actualQuery = queryNode.getStackedSQL(workflowModel);
		}

		return actualQuery;
	}

	/**
	 * Both the actual source and the cache source point at the profile's cache table.
	 */
	private void extractSourceFromDataProfilePhysicalNode(DataProfilePhysicalNode dataProfilePhysicalNode)
	{
		schemaName = ((DataProfilePhysicalNode) node).getCacheSchemaName();
		tableName = ((DataProfilePhysicalNode) node).getCacheTableName();
		cacheTableName = ((DataProfilePhysicalNode) node).getCacheTableName();
		cacheSchemaName = ((DataProfilePhysicalNode) node).getCacheSchemaName();

		setSourceActualIfCacheTableEmpty();
	}

	/**
	 * Model nodes are always viewed as ACTUAL, in the schema of the connection's user account.
	 */
	private void extractSourceFromModelNode(ModelNode source)
	{
		currentSourceOption = DataSourceViewOption.ACTUAL;
		schemaName = ConnectionFolder.getConnectionFolder(context).getUserAccountName();

		// On 12.2 and later the table name is the model name with a per-type prefix; on older
		// versions it is the diagnostics table from the model metadata.
		if (is122AndUp)
		{
			Model odmModel = ((ModelNode) node).getOdmModel();
			String tablePrefix = getTablePrefix((ModelNode) node);
			tableName = StringUtils.insertPrefix(odmModel.getModelName(), tablePrefix);
		}
		else
			tableName = getDiagnosticsTableName((ModelType) ((AbstractModelNode) source).getRepositoryData());
	}

	/**
	 * Both GLM node types share one prefix and R models use another. Any other type trips the
	 * assert, or gets an empty prefix when assertions are off.
	 */
	private String getTablePrefix(ModelNode modelNode) {
		String tablePrefix = "";
		if (modelNode instanceof GLMCModelNode)
			tablePrefix = "DM$VA";
		else if (modelNode instanceof GLMRModelNode)
			tablePrefix = "DM$VA";
		else if (modelNode instanceof RModelNode)
			tablePrefix = "DM$VD";
		else
			assert false: "Model Type Not Supported.";

		return tablePrefix;
	}

	/**
	 * Reads the diagnostics table name from the GLM algorithm settings. Other model types get an
	 * empty string.
	 */
	private String getDiagnosticsTableName(ModelType modelType)
	{
		String diagnosticsTableName = "";
		if (modelType instanceof CGeneralizedLinearModelType)
			diagnosticsTableName = ((CGeneralizedLinearModelType) modelType).getCGeneralizedLinearAlgo().getGLMSDIAGNOSTICSTABLENAME();
		else if (modelType instanceof RGeneralizedLinearModelType)
			diagnosticsTableName = ((RGeneralizedLinearModelType) modelType).getRGeneralizedLinearModelAlgo().getGLMSDIAGNOSTICSTABLENAME();
		else
			assert false: "Model Type Not Supported.";

		return diagnosticsTableName;
	}

	/**
	 * Attaches the connection under the lock that guards getConnection. For GLM nodes it also
	 * loads the model viewer state and asserts that the model really is GLM.
	 */
	public void load() throws Exception
	{
		synchronized (this)
		{
			resultSetModel.setConnection(getConnection(), context);
		}

		if (node instanceof GLMRModelNode || node instanceof GLMCModelNode)
		{
			modelViewerState = new ModelViewerState(context);
			modelViewerState.load();
			assert modelViewerState.getModelDesc().isGeneralizedLinearModelAlgorithm(): "Data Viewer accepts only models of type GLM";
		}
	}

	/**
	 * Opens the connection lazily. With a context it asks for a UNIQUE connection with the session
	 * fixes applied; without one it looks the connection up by name.
	 */
	private synchronized Connection getConnection() throws SQLException
	{
		if (connection == null)
		{
			if (context != null)
				connection = ConnectionFolder.getConnection(context, ConnectionProperties.UNIQUE, ConnectionProperties.ALTER_SESSION_FIXES);
			else
				connection = ConnectionFolder.getConnection(connectionName, ConnectionProperties.ALTER_SESSION_FIXES);
		}

		return connection;
	}

	/**
	 * Replaces the table model with a fresh one but carries over the WHERE and ORDER BY text, so
	 * the user's filter and sort survive a reload.
	 */
	public void reloadModel() throws Exception
	{
		String where = this.resultSetModel.getWhere();
		String orderBy = this.resultSetModel.getOrderBy();
		resultSetModel = new ODMrResultSetTableModel(this);

		resultSetModel.setWhere(where);
		resultSetModel.setOrderBy(orderBy);
		loadModel();
	}

	/**
	 * Clears the previous result set before the connection and SQL are set again.
	 */
	public void loadModel() throws Exception
	{
		resultSetModel.setResultSet(null);

		synchronized (this)
		{
			resultSetModel.setConnection(getConnection(), context);
		}

		String sqlString = getQuery();
		// A null query happens when a logical node has no stacked SQL. In that case a one-row
		// localized message is shown in a wide column of 800.
		if (sqlString == null)
		{
			sqlString = "SELECT '" + DataLrb.get("DATA_VIEWER_ACTUAL_NO_QUERY_AVAILABLE") + "' as MESSAGE FROM DUAL";
			resultSetModel.setUseStandardColumnSize(true);
			resultSetModel.setStandardColumnSize(800);
		}
		resultSetModel.setSql(sqlString);

		resultSetModel.setTranslatedColNames(true);
		// GLM results use a fixed column width of 100.
		if (this.node instanceof GLMRModelNode || this.node instanceof GLMCModelNode)
		{
			resultSetModel.setUseStandardColumnSize(true);
			resultSetModel.setStandardColumnSize(100);
		}

		// R model nodes turn on detailed exception output from the table model.
		if (this.node instanceof RModelNode)
			resultSetModel.outputExceptionDetail();

		resultSetModel.setThreaded(false);
		resultSetModel.setVerticalDisplay(false);
		// -1 means no column is sorted.
		resultSetModel.setSortColumn(-1);
	}

	/**
	 * Worked example: loadFromNode true, CACHE, cache schema S and table T, with parallel off,
	 * gives SELECT  * FROM "S"."T" (two spaces, because the hint is empty). An option matching
	 * neither case yields an empty string.
	 */
	public String getQuery()
	{
		String query;
		if (loadFromNode)
		{
			switch (currentSourceOption)
			{
			case CACHE :
				query = getQueryFromCache();
				break;
			case ACTUAL :
				query = getQueryFromActual();
				break;
			default :
				query = "";
				break;
			}
		}
		else
		{
			if (loadFromSQL)
				query = selectSQL;
			else
				query = getSelectAllQuery();
		}

		return query;
	}

	private String getQueryFromCache()
	{
		return getSelectAllQueryFromQualifiedSource(cacheSchemaName, cacheTableName);
	}

	private String getSelectAllQueryFromQualifiedSource(String schemaName, String tableName)
	{
		return String.format(SELECT_ALL_FROM_QUALIFIED_QUOTED_TABLE_WITH_HINT, getParallelHint(), schemaName, tableName);
	}

	private String getSelectFromQueryFromQualifiedSource(String selectedColumns, String schemaName, String tableName)
	{
		return String.format(SELECT_FROM_QUALIFIED_QUOTED_TABLE_WITH_HINT, getParallelHint(), selectedColumns, schemaName, tableName);
	}

	public static String getParallelHint()
	{
		String hint = "";
		String isParallel = parallelQueryPreferences.getViewDataProperty(ViewDataParallelPanel.VIEW_KEY, ParallelQueryPreferences.PROPERTY.IS_PARALLEL);
		String value = parallelQueryPreferences.getViewDataProperty(ViewDataParallelPanel.VIEW_KEY, ParallelQueryPreferences.PROPERTY.VALUE);

		if (isParallel != null && Boolean.parseBoolean(isParallel))
		{
			if (value != null && !value.equalsIgnoreCase("System Determined"))
				hint = StringUtils.getReplacedString("PARALLEL (<DOP>)", "<DOP>", String.valueOf(value));
			else
				hint = "PARALLEL (AUTO)";
			hint = "/*+ " + hint + " */";
		}

		return hint;
	}

	/**
	 * Physical and model nodes start from select-all. Data source metadata narrows this to the
	 * listed attributes, and model metadata on 12.2 and later switches to the view query. Logical
	 * nodes wrap their stacked SQL, which stays null if there is none. Profile nodes read their
	 * stats table without a schema qualifier.
	 */
	private String getQueryFromActual()
	{
		String query = NOT_IMPLEMENTED_ACTUAL_QUERY;
		if (node instanceof PhysicalDataNode || 
				node instanceof GLMCModelNode || 
				node instanceof GLMRModelNode ||
				node instanceof RModelNode)
		{
			query = getSelectAllQuery();

			Object md = ((BaseTreeNode) node).getRepositoryData();

			if (md instanceof DataNodeType)
			{
				DataNodeType theDataNode = (DataNodeType) md;

				if (theDataNode instanceof DataSourceNodeType)
					query = getQueryFromAttributesMetadata(((DataSourceNodeType) theDataNode).getAttributes());
			}
			else
			{
				// Checks the context's node rather than the field. Before 12.2 the select-all over
				// the diagnostics table is kept.
				if (is122AndUp && contextHasValidModelNodeForDataViewing(context))
					query = getSelectFromViewQuery(md);
			}
		}
		else
		{
			if (node instanceof LogicalDataNode)
				query = selectSQL == null ? null : String.format(SELECT_ALL_FROM_SUBQUERY_WITH_HINT, getParallelHint(), selectSQL);
			else if (node instanceof DataProfilePhysicalNode)
			{
				String tableName = ((DataProfilePhysicalNode) node).getStatsTableName();
				query = String.format(SELECT_ALL_FROM_QUOTED_TABLE_WITH_HINT, getParallelHint(), tableName);
			}
		}

		return query;
	}

	/**
	 * Selects the chosen columns from the qualified view, appends the partition filter, and wraps
	 * the result in SELECT * FROM ( ... ).
	 */
	private String getSelectFromViewQuery(Object md) {
		String query = getSelectFromQueryFromQualifiedSource(
				getColumnsToSelect(md),
				getSchema(),
				getName());

		query = addPartitionNameCondition(query);

		query = String.format(SELECT_ALL_FROM_SUBQUERY, query);
		return query;
	}

	/**
	 * Falls back to * when no column list can be built.
	 */
	private String getColumnsToSelect(Object md) {
		String columns = "";

		if (md instanceof SuperviseModelType) {
			SuperviseModelType glm = (SuperviseModelType) md;
			columns = StringUtils.joinElementsByComma(getGLMColumnList(glm), name -> name);
		} else if (isRModelMetaData(md)) {
			columns = getRViewColumnsToSelect(md);
		}

		return StringUtils.isNotEmpty(columns) ? columns : "*";
	}

	/**
	 * Uses the fixed column lists for GLM classification and regression. Any other supervised type
	 * yields an empty list, which becomes *.
	 */
	private List<String> getGLMColumnList(SuperviseModelType glm) {
		String[] columnNames = {};

		if (glm instanceof CGeneralizedLinearModelType) {
			columnNames = ODMTableColumns.ODM_GLMC_VA.COLUMN_NAMES;
		} else if (glm instanceof RGeneralizedLinearModelType) {
			columnNames = ODMTableColumns.ODM_GLMR_VA.COLUMN_NAMES;
		}

		return removePartitionNameColumn(Arrays.asList(columnNames));
	}

	/**
	 * Drops PARTITION_NAME from the select list; addPartitionNameCondition filters on it instead.
	 */
	private List<String> removePartitionNameColumn(List<String> columns) {
		return columns.stream()
				.filter(columnName -> !"PARTITION_NAME".equals(columnName) &&
						!"PARTITION_NAME".equals(columnName))
				.collect(Collectors.toList());
	}

	/**
	 * Counts as R metadata if it is an RModelType, or a workflow model entry whose algorithm is
	 * R_EXTENSIBLE.
	 */
	private boolean isRModelMetaData(Object md) {
		if (md instanceof RModelType) {
			return true;
		} else if (md instanceof ModelNodeType.Models.Model) {
			MiningAlgorithmType miningAlgorithm = ((ModelNodeType.Models.Model) md).getMiningAlgorithm();
			return MiningAlgorithmType.R_EXTENSIBLE.equals(miningAlgorithm);
		} else {
			return false;
		}
	}

	/**
	 * RModelType takes the output column names of its detail function. A model entry takes the
	 * names parsed from its details format. If neither gives names, the result stays empty and the
	 * caller uses *.
	 */
	private String getRViewColumnsToSelect(Object md) {
		String columns = "";
		if (md instanceof RModelType) {
			RModelType rmt = (RModelType) md;
			columns = StringUtils.joinElementsByComma(rmt.getDetailFunction().getOutput().getColumn(), c -> c.getName());
		} else if (md instanceof ModelNodeType.Models.Model) {
			ModelNodeType.Models.Model model = (ModelNodeType.Models.Model) md;
			final String detailColumns = extractColumnsFromDetailsFormat(model);
			columns = StringUtils.isNotEmpty(detailColumns) ? detailColumns : columns;
		}
		return columns;
	}

	/**
	 * Worked example: a format of select 1 coef, 'a' name from dual is upper-cased. The group
	 * becomes 1 COEF, 'A' NAME, and the result is COEF and NAME joined by joinElementsByComma. If
	 * the setting or the pattern is missing, the result is empty.
	 */
	private String extractColumnsFromDetailsFormat(ModelNodeType.Models.Model model) {
		String columns = "";
		String detailsFormat = MetaDataHelper.getODMSetting(model.getModelSettingsODM().getModelSettingODM(), "RALG_DETAILS_FORMAT");

		if (StringUtils.isNotEmpty(detailsFormat)) {
			Matcher matcher = Pattern.compile("SELECT (.+) FROM DUAL").matcher(detailsFormat.toUpperCase());
			if (matcher.find()) {
				final String rawColumns = matcher.group(1);
				columns = splitExpressionsAndJoinColumnNames(rawColumns);
			}
		}
		return columns;
	}

	/**
	 * Keeps the last space-separated token of each expression, which is the alias when one is
	 * written.
	 */
	private String splitExpressionsAndJoinColumnNames(final String expressions) {
		return StringUtils.joinElementsByComma(expressions.split(","), expression -> {
				final String[] parts = expression.split(" ");
				return parts[parts.length - 1];
			});
	}

	/**
	 * An empty partition id selects rows whose PARTITION_NAME is null. Otherwise rows must match
	 * the id exactly; for example O'B becomes 'O''B'.
	 */
	private String addPartitionNameCondition(String query) {
		String partitionId = dataEditor.getPartitionId();
		String rs;

		if (StringUtils.isEmpty(partitionId)) {
			rs = query + "WHERE PARTITION_NAME IS NULL";
		} else {
			// escape single quotes so the partition id stays a string literal
			rs = String.format("%s WHERE PARTITION_NAME = '%s'", query, partitionId.replace("'", "''"));
		}

		return rs;
	}

	/**
	 * Worked example: attributes A with alias X, and B, on schema S table T, give SELECT with
	 * hint, "A" AS "X" and "B" FROM "S"."T". Null or empty metadata falls back to select-all.
	 */
	private String getQueryFromAttributesMetadata(Attributes attributesMetadata) {
		String query = "";

		if (attributesMetadata != null) {
			List<AttributeType> attribute = attributesMetadata.getAttribute();
			if (!attribute.isEmpty()) {
				query = String.format(
						SELECT_FROM_QUALIFIED_QUOTED_TABLE_WITH_HINT,
						getParallelHint(),
						getCommaSeparatedAttributes(attribute),
						getSchema(),
						getName());
			}
		}

		return StringUtils.isNotEmpty(query) ? query : getSelectAllQuery();
	}

	/**
	 * Quotes every name and alias, keeping their case as stored.
	 */
	private String getCommaSeparatedAttributes(List<AttributeType> attributes) {
		return StringUtils.joinElementsByComma(attributes, attr -> {
			String selectAttribute;
			String alias = attr.getAlias();

			if (StringUtils.isNotEmpty(alias)) {
				selectAttribute = String.format("%s AS %s", StringUtils.addDoubleQuotes(attr.getName()), StringUtils.addDoubleQuotes(alias));
			} else {
				selectAttribute = StringUtils.addDoubleQuotes(attr.getName());
			}

			return selectAttribute;
		});
	}

	/**
	 * Reads schemaName and tableName as set by the extractors or by setTableName.
	 */
	private String getSelectAllQuery() {
		return getSelectAllQueryFromQualifiedSource(getSchema(), getName());
	}

	@Override
	protected void finalize()
	{
		close();
	}

	/**
	 * Closes the table model's connection only after the UI has been updated. Failures are logged
	 * as SEVERE and are not thrown.
	 */
	public void close()
	{
		if (resultSetModel != null && resultSetModel.isUIUpdated())
		{
			try
			{
				resultSetModel.closeConnection();
			}
			catch (Exception e)
			{
				theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Closes the table model itself, without the UI-update check that close uses.
	 */
	public void closeRS()
	{
		if (resultSetModel != null)
			resultSetModel.close();
	}

	public boolean isClosing()
	{
		return closing;
	}

	/**
	 * Only records the flag; it closes nothing.
	 */
	public void setClosing(boolean closing)
	{
		this.closing = closing;
	}

	/**
	 * Changes only the cache table name; cacheSchemaName keeps its value.
	 */
	public void setCacheTableName(String cacheTableName)
	{
		this.cacheTableName = cacheTableName;
	}

	/**
	 * These two names feed the select-all and attribute queries.
	 */
	public void setTableName(String schemaName, String tableName)
	{
		this.schemaName = schemaName;
		this.tableName = tableName;
	}

	/**
	 * Read by getQuery when the state was built from SQL, and used as the subquery for logical
	 * nodes.
	 */
	public void setSqlExpression(String sqlExpression)
	{
		this.selectSQL = sqlExpression;
	}

	public String getSchema()
	{
		return schemaName;
	}

	public String getName()
	{
		return tableName;
	}

	public ODMrResultSetTableModel getResultSetModel()
	{
		return resultSetModel;
	}

	/**
	 * Only stores the option; it takes effect on the next getQuery or loadModel.
	 */
	public void setCurrentSourceOption(DataSourceViewOption currentSourceOption) throws Exception
	{
		this.currentSourceOption = currentSourceOption;
	}

	public DataSourceViewOption getCurrentSourceOption()
	{
		return currentSourceOption;
	}

	/**
	 * Used by getQueryFromActual to decide whether the model view query applies.
	 */
	public static boolean contextHasValidModelNodeForDataViewing(Context context)
	{
		Node contextNode = context.getNode();
		return (contextNode instanceof GLMRModelNode || contextNode instanceof GLMCModelNode || contextNode instanceof RModelNode);
	}
}
