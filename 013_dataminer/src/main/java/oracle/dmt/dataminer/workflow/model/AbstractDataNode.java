package oracle.dmt.dataminer.workflow.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.codegen.SQLDefinition;
import oracle.dmt.dataminer.workflow.codegen.SourceDefinition;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.CacheSettings;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Base of the nodes whose output is data (a query over their inputs): data sources, transforms,
 * tables, profiles. Each keeps its own SQL expression, a WITH clause entry of the form
 * <code>"N$id" as (SELECT ... FROM {INPUT_SOURCE})</code>; the placeholder
 * <code>{INPUT_SOURCE}</code> (or <code>{INPUT_SOURCE:parentId}</code> for a node with several
 * inputs) stands for the input. Stacking a node puts the expressions of its data ancestors in
 * front of its own, each input placeholder replaced by the name of the input's entry, so the
 * whole chain reads as one query.
 */
public abstract class AbstractDataNode extends AbstractNode implements DataProvider, DataGuideProvider {
    private static final Logger theLogger = Logger.getLogger(AbstractDataNode.class.getName());

    public static final String SQL_EXPRESSION = "SQL_EXPRESSION";
    public static final String SQL_EXPRESSION_GENERATE = "SQL_EXPRESSION_GENERATE";

    /**
     * Names of the cache settings properties: each names one kind of change, the value set is the
     * whole cache settings object.
     */
    public static final String CACHE_SETTINGS_PERCENT = NodeMessagesLrb.get("CACHE_SETTINGS_PERCENT");
    public static final String CACHE_SETTINGS_NUMBER_OF_ROWS = NodeMessagesLrb.get("CACHE_SETTINGS_NUMBER_OF_ROWS");
    public static final String CACHE_SETTINGS_SEED = NodeMessagesLrb.get("CACHE_SETTINGS_SEED");
    public static final String CACHE_SETTINGS_TARGET = NodeMessagesLrb.get("CACHE_SETTINGS_TARGET");
    public static final String CACHE_SETTINGS_RANDOM = NodeMessagesLrb.get("CACHE_SETTINGS_RANDOM");
    public static final String CACHE_SETTINGS_STRATIFIED = NodeMessagesLrb.get("CACHE_SETTINGS_STRATIFIED");
    public static final String CACHE_SETTINGS_TOPN = NodeMessagesLrb.get("CACHE_SETTINGS_TOPN");

    /**
     * Input placeholders of the SQL expressions.
     */
    public static final String INPUT_SOURCE = "{INPUT_SOURCE}";
    public static final String INPUT_SOURCE_WITH_PARENTID = "{INPUT_SOURCE:<NodeId>}";

    public AbstractDataNode(String strText, NodeType metaData, Context context) {
        super(strText, metaData, context);
    }

    /**
     * The columns this node hands to its children.
     */
    public abstract Attributes getAttributes();

    /**
     * Builds the node's SQL expression from its settings and inputs.
     */
    public abstract String generateSQLExpression();

    /**
     * New data nodes cache the top 2000 rows of their output.
     */
    @Override
    protected void initNewInstance(Context context) {
        super.initNewInstance(context);
        CacheSettings cacheSettings = new CacheSettings();
        cacheSettings.setNumberOfRows(2000L);
        CacheSettings.Method method = new CacheSettings.Method();
        method.setTopN(new CacheSettings.Method.TopN());
        cacheSettings.setMethod(method);
        cacheSettings.setGenerateCache(true);
        cacheSettings.setUseFullData(false);
        ((DataNodeType)getData()).setCacheSettings(cacheSettings);
    }

    public String getSQLExpression() {
        return ((DataNodeType)getData()).getSQLExpression();
    }

    public void setSQLExpression(String expression) {
        ((DataNodeType)getData()).setSQLExpression(expression);
    }

    public CacheSettings getCacheSettings() {
        return ((DataNodeType)getData()).getCacheSettings();
    }

    /**
     * The table holding the cached output, or null when there is none.
     */
    public String getCacheTableName() {
        CacheSettings cs = getCacheSettings();
        if (cs == null) {
            return null;
        }
        ResultType rt = cs.getOutputTable();
        return rt == null ? null : rt.getName();
    }

    private boolean isCacheSettingsProperty(String propName) {
        return CACHE_SETTINGS_PERCENT.equals(propName) || CACHE_SETTINGS_NUMBER_OF_ROWS.equals(propName) ||
            CACHE_SETTINGS_SEED.equals(propName) || CACHE_SETTINGS_TARGET.equals(propName) ||
            CACHE_SETTINGS_RANDOM.equals(propName) || CACHE_SETTINGS_STRATIFIED.equals(propName) ||
            CACHE_SETTINGS_TOPN.equals(propName);
    }

    /**
     * Cache settings and the SQL expression answer the old data the change carries; any other
     * property its current value.
     */
    @Override
    public Object getProperty(ComplexProperty property) {
        String propName = property.getPropertyName();
        if (isCacheSettingsProperty(propName) || SQL_EXPRESSION.equals(propName)) {
            return property.getOldData();
        }
        return getProperty(propName);
    }

    @Override
    public Object getProperty(String propName) {
        if (isCacheSettingsProperty(propName)) {
            return getCacheSettings();
        } else if (SQL_EXPRESSION.equals(propName)) {
            return getSQLExpression();
        }
        return super.getProperty(propName);
    }

    /**
     * The value SQL_EXPRESSION_GENERATE for the SQL expression builds it anew.
     */
    @Override
    public void setProperty(String propName, Object value) {
        if (isCacheSettingsProperty(propName)) {
            if (value instanceof CacheSettings) {
                ((DataNodeType)getData()).setCacheSettings((CacheSettings)value);
            }
        } else if (SQL_EXPRESSION.equals(propName)) {
            if (SQL_EXPRESSION_GENERATE.equals(value)) {
                setSQLExpression(generateSQLExpression());
            } else {
                setSQLExpression((String)value);
            }
        } else {
            super.setProperty(propName, value);
        }
    }

    /**
     * Wraps the expression into this node's entry of a WITH clause.
     */
    protected String wrapExpressionInWithClause(String expression) {
        return getNodeNameForSQLExpression(true) + " as (" + expression + " )";
    }

    /**
     * The comment that opens (begin) or closes the node's entry in stacked SQL.
     */
    public String getSQLNodeComment(AbstractDataNode node, boolean begin) {
        String name = node.getData().getName() == null ? "" : node.getData().getName().replace("*/", "* /");
        String id = node.getNodeNameForSQLExpression(false);
        return begin ? "/* " + name + " (" + id + ") */\n" : "\n/* end of " + name + " (" + id + ") */";
    }

    /**
     * Replaces the input placeholders that stand for the given parent with the name of its entry.
     */
    protected void replaceSQLExpressionWithNodeName(AbstractDataNode parent, StringBuilder sb) {
        StringBuffer buf = new StringBuffer(sb);
        replaceSQLExpressionWithNodeName(parent, buf);
        sb.setLength(0);
        sb.append(buf);
    }

    private void replaceSQLExpressionWithNodeName(AbstractDataNode parent, StringBuffer sb) {
        String name = parent.getNodeNameForSQLExpression(true);
        String find = INPUT_SOURCE_WITH_PARENTID.replace("<NodeId>", parent.getMetadataId());
        int idx;
        while ((idx = sb.indexOf(find)) >= 0) {
            sb.replace(idx, idx + find.length(), name);
        }
        idx = sb.indexOf(INPUT_SOURCE);
        if (idx >= 0) {
            sb.replace(idx, idx + INPUT_SOURCE.length(), name);
        }
    }

    /**
     * The entry of the node: its SQL expression between its comments.
     */
    private String getStackEntry(AbstractDataNode node) {
        return getSQLNodeComment(node, true) + node.getSQLExpression() + getSQLNodeComment(node, false);
    }

    /**
     * Puts the entries of the node's data ancestors in front of the SQL, with the node's input
     * placeholders resolved. The SQL must begin with the node's own entry.
     */
    public void getInternalStackedSQL(AbstractDataNode dataNode, StringBuilder sb) {
        StringBuffer buf = new StringBuffer(sb);
        dataNode.getInternalStackedSQL(dataNode, buf);
        sb.setLength(0);
        sb.append(buf);
    }

    /**
     * Resolves the input placeholders of the node's entry (at the front of the SQL) with the names
     * of its data parents, and puts each parent's entry in front, followed by the parent's own
     * parents. An entry already in the SQL (a parent reached on two paths) is moved to the front,
     * so every entry stands before the entries reading it. Nodes whose output is read from the
     * database override this to stop here.
     */
    protected void getInternalStackedSQL(AbstractDataNode dataNode, StringBuffer sql) {
        for (AbstractNode node : dataNode.findParentNodes()) {
            if (!(node instanceof AbstractDataNode)) {
                continue;
            }
            AbstractDataNode parent = (AbstractDataNode)node;
            replaceSQLExpressionWithNodeName(parent, sql);
            String entry = getStackEntry(parent) + ",\n";
            int start = sql.indexOf(getSQLNodeComment(parent, true));
            if (start >= 0) {
                int end = sql.indexOf(getSQLNodeComment(parent, false), start) +
                    getSQLNodeComment(parent, false).length() + ",\n".length();
                entry = sql.substring(start, end);
                sql.delete(start, end);
            }
            sql.insert(0, entry);
            parent.getInternalStackedSQL(parent, sql);
        }
    }

    /**
     * The WITH clause entries of this node and its data ancestors.
     *
     * @param includeComments keep the comments naming each entry's node
     * @param asQuery make it a query: WITH the entries, selecting all of this node's output
     */
    public String getInputSQL(boolean includeComments, boolean asQuery) {
        StringBuffer sql = new StringBuffer(getStackEntry(this));
        getInternalStackedSQL(this, sql);
        String result = sql.toString();
        if (!includeComments) {
            result = result.replaceAll("/\\* [^\\n]*?\\(N\\$[^)]*\\) \\*/\\n", "").replaceAll("\\n/\\* end of [^\\n]*?\\(N\\$[^)]*\\) \\*/", "");
        }
        if (asQuery) {
            result = "WITH " + result + "\nSELECT * FROM " + getNodeNameForSQLExpression(true);
        }
        return result;
    }

    /**
     * The query of this node's output over its whole data lineage.
     */
    public String getInputSQL() {
        return getInputSQL(true, true);
    }

    /**
     * The query of this node's output over its whole data lineage, with or without the comments.
     */
    public String getInputSQL(boolean includeComments) {
        return getInputSQL(includeComments, true);
    }

    /**
     * The query of this node's output, or null without a model or while a model an input needs
     * is not built.
     */
    public String getStackedSQL(WorkflowModel model) {
        if (model == null || parentContainsIncompleteModel(model)) {
            return null;
        }
        return getInputSQL(true, true);
    }

    public String getStackedSQL(WorkflowModel model, boolean addSemicolon) {
        String sql = getStackedSQL(model);
        if (sql != null && addSemicolon) {
            return sql + ";";
        }
        return sql;
    }

    /**
     * True when this node or one of its ancestors applies models whose providing node is not
     * complete, so the models the SQL names may not exist.
     */
    public boolean parentContainsIncompleteModel(WorkflowModel model) {
        if (model == null) {
            return false;
        }
        List<AbstractNode> chain = new ArrayList<AbstractNode>();
        chain.add(this);
        chain.addAll(findAllParentNodes());
        for (AbstractNode node : chain) {
            if (node instanceof ModelConsumer) {
                for (AbstractNode parent : node.findParentNodes()) {
                    if (parent instanceof ModelProvider && parent.getState() != NodeStatusType.COMPLETE &&
                        parent.getState() != NodeStatusType.WARNING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The query of this node for a generated script: quoted for a PL/SQL string literal, each
     * input read through getInputSource(node id) of the script; empty when the node has no query.
     */
    public String getCodeGenSQL() {
        String expression = getSQLExpression() != null ? getSQLExpression() : generateSQLExpression();
        if (expression == null) {
            return "";
        }
        String sql = StringUtils.escapeSingleQuotesForSQL(expression);
        StringBuilder sb = new StringBuilder(sql);
        for (AbstractNode parent : findParentNodes()) {
            if (!(parent instanceof DataProvider)) {
                continue;
            }
            String source = "'||getInputSource('" + parent.getMetadataId() + "')||'";
            String find = INPUT_SOURCE_WITH_PARENTID.replace("<NodeId>", parent.getMetadataId());
            int idx;
            while ((idx = sb.indexOf(find)) >= 0) {
                sb.replace(idx, idx + find.length(), source);
            }
            idx = sb.indexOf(INPUT_SOURCE);
            if (idx >= 0) {
                sb.replace(idx, idx + INPUT_SOURCE.length(), source);
            }
        }
        return "WITH " + sb + "\nSELECT * FROM " + getNodeNameForSQLExpression(true);
    }

    /**
     * Fills the common tags of the node's script template: its query and its parallel hints.
     */
    @Override
    public String generateCode(Context context, ParameterizedSourceDefinitions psd, String template) throws Exception {
        String body = CodeTemplate.updateBodyTemplate(template, CodeTemplate.TAG_SQL_EXPRESSION, getCodeGenSQL());
        body = CodeTemplate.updateBodyTemplate(body, CodeTemplate.TAG_PARALLEL_HINT,
                                               getParallelHint(context, HintType.HINT_TYPE_QUERY, true));
        body = CodeTemplate.updateBodyTemplate(body, CodeTemplate.TAG_TABLE_PARALLEL_HINT,
                                               getParallelHint(context, HintType.HINT_TYPE_TABLE, false));
        return body;
    }

    /**
     * The database objects this node reads by name; none for a node reading only its inputs.
     */
    public ArrayList<SourceDefinition> getLineageSources() throws Exception {
        return new ArrayList<SourceDefinition>();
    }

    /**
     * True when the list holds a definition of the same node, owner, object and kind.
     */
    protected boolean isSourceContained(ArrayList<SourceDefinition> sources, SourceDefinition source) {
        for (SourceDefinition s : sources) {
            if (s.getNode() == source.getNode() && same(s.getUserName(), source.getUserName()) &&
                same(s.getObjectName(), source.getObjectName()) && s.getDbObjectType() == source.getDbObjectType()) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The query of this node's output over its lineage, the database objects it reads replaced by
     * substitution variables.
     */
    public SQLDefinition getLineageSQLDefinition() throws Exception {
        SQLDefinition definition = new SQLDefinition();
        definition.setSql(getStackEntry(this));
        definition.addSourceDefinitions(getLineageSources());
        getLineageSQLDefinition(null, definition);
        StringBuilder sql = definition.getSql();
        sql.insert(0, "WITH ");
        sql.append("\nSELECT * FROM " + getNodeNameForSQLExpression(true));
        return definition;
    }

    /**
     * Does for lineage SQL what getInternalStackedSQL does for stacked SQL: replaces the objects
     * this node reads with their substitution variables, resolves its input placeholders and puts
     * its data parents' entries in front, each with its own sources.
     *
     * @param lastProvider the child this node was reached from, or null for the node itself
     * @param definition the SQL so far, beginning with this node's entry
     */
    public SQLDefinition getLineageSQLDefinition(AbstractNode lastProvider, SQLDefinition definition) throws Exception {
        if (!canGenerateLineageSQL()) {
            throw new Exception(NodeMessagesLrb.get("CODE_GEN_ERROR_NODE_STATE_INVALID"));
        }
        StringBuilder sql = definition.getSql();
        String replaced = definition.replaceSourceNamesWithParms(sql.toString(), this);
        sql.setLength(0);
        sql.append(replaced);
        Set<String> seen = new HashSet<String>();
        for (AbstractNode node : findParentNodes()) {
            if (!(node instanceof AbstractDataNode) || !seen.add(node.getMetadataId())) {
                continue;
            }
            AbstractDataNode parent = (AbstractDataNode)node;
            replaceSQLExpressionWithNodeName(parent, sql);
            String begin = getSQLNodeComment(parent, true);
            int start = sql.indexOf(begin);
            String entry = getStackEntry(parent) + ",\n";
            if (start >= 0) {
                String endComment = getSQLNodeComment(parent, false) + ",\n";
                int end = sql.indexOf(endComment, start) + endComment.length();
                entry = sql.substring(start, end);
                sql.delete(start, end);
            } else {
                ArrayList<SourceDefinition> sources = new ArrayList<SourceDefinition>();
                for (SourceDefinition s : parent.getLineageSources()) {
                    if (!isSourceContained(new ArrayList<SourceDefinition>(definition.getSourceDefinitions()), s)) {
                        sources.add(s);
                    }
                }
                definition.addSourceDefinitions(sources);
            }
            sql.insert(0, entry);
            parent.getLineageSQLDefinition(this, definition);
        }
        return definition;
    }

    /**
     * Asks the data parents for the data guide of a JSON column; the first answer wins.
     */
    @Override
    public DataGuideType getJSONAttrDataGuide(AttributeType attr, Integer level) {
        for (AbstractNode parent : findParentNodes()) {
            if (parent instanceof DataGuideProvider) {
                DataGuideType guide = ((DataGuideProvider)parent).getJSONAttrDataGuide(attr, level);
                if (guide != null) {
                    return guide;
                }
            }
        }
        return null;
    }

    @Override
    public DataGuideInfoType getJSONAttrDataGuideInfoType(AttributeType attr) {
        for (AbstractNode parent : findParentNodes()) {
            if (parent instanceof DataGuideProvider) {
                DataGuideInfoType info = ((DataGuideProvider)parent).getJSONAttrDataGuideInfoType(attr);
                if (info != null) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Refactors the node once every input has been refactored: its cache is dropped, then its
     * children are refactored.
     */
    @Override
    public void refactor(Node refactoredNode, boolean removeTableNames) {
        refactorInvokeCount++;
        List<GeneralLink> links = Collections.emptyList();
        if (refactoredNode != null) {
            links = refactoredNode.getModel().findLinksToNode(this);
        }
        if (refactorInvokeCount == links.size() || links.size() == 0) {
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
            CacheSettings current = getCacheSettings();
            if (current != null && current.getMethod() != null) {
                CacheSettings cacheSettings = MetaDataHelper.copyCacheSettings(current);
                cacheSettings.setOutputTable(null);
                undoFilter.prepareUndo(this, getContext(), CACHE_SETTINGS_NUMBER_OF_ROWS, cacheSettings);
            }
            for (AbstractNode child : findChildNodes()) {
                child.refactor(this, removeTableNames);
            }
        }
    }

    public String getRefactorTableName(String origName, Context ctx) {
        return getRefactorTableName(origName, ctx, false, null);
    }

    /**
     * The name an output table gets when the workflow is copied or imported: the next free output
     * table name. On failure the user is told and the name stays as it is.
     *
     * @param checkNodeName also avoid the names of the workflow's nodes
     * @param node the node the table belongs to
     */
    public String getRefactorTableName(final String origName, final Context ctx, final Boolean checkNodeName,
                                       final AbstractNode node) {
        class Loader extends ProgressRunnable {
            private Exception exception = null;
            private String newName = origName;

            @Override
            protected Object doWork() throws Exception {
                try {
                    newName = WorkflowUtils.getNewOutputTableNameWfidRefactor(origName, ctx,
                                                                             Boolean.TRUE.equals(checkNodeName), node);
                } catch (Exception e) {
                    exception = e;
                }
                return this;
            }
        }
        Loader loader = new Loader();
        loader.setCancelable(false);
        loader.setTitle(NodeMessagesLrb.get("PASTE_OPERATION_TITLE"));
        loader.setMessage(NodeMessagesLrb.get("PASTE_OPERATION_TITLE_MSG"));
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                loader.start(true);
            } else {
                loader.doWork();
            }
        } catch (ProgressException e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        } catch (Exception e) {
            loader.exception = e;
        }
        if (loader.exception != null) {
            theLogger.log(Level.SEVERE, loader.exception.getMessage(), loader.exception);
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), loader.exception,
                                                WorkflowDialogLrb.get("SYSTEM_FAILURE"),
                                                WorkflowDialogLrb.get("SYSTEM_FAILURE"), null);
            return origName;
        }
        return loader.newName;
    }
}
