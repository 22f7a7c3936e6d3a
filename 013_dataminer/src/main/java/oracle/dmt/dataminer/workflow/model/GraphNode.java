/*
 * Models a graph node in a workflow: it keeps cache, sample and graph settings, source attributes,
 * a SQL expression and a view name in a GraphNodeType, and checks the chart attributes against the
 * parent data provider. Edits go through the OdmrSDMUndoFilter under property keys that
 * getProperty and setProperty map onto GraphNodeType fields, so validate, refactor and view
 * creation record undoable changes. Adding or removing a connection runs a silent validate. That
 * pass resyncs the source attributes, marks the view and sample dirty when the parent's columns
 * change, and queues SQL regeneration. findOrCreateView later reads the view-dirty flag, rebuilds
 * the view from the parent's stacked SQL and clears the flag.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.wflownodes.GraphNavNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.teditor.graph.GraphEditor;
import oracle.dmt.dataminer.teditor.graph.GraphLrb;
import oracle.dmt.dataminer.teditor.graph.GraphUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CacheSettings;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettings;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSourceAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.Messages;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleSettings;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Graph node that takes a DataProvider as input; it exposes its settings through property keys so
 * the undo filter can read and write them by name.
 */
public class GraphNode
  extends AbstractNode
  implements SampleSettingsProperties, DataConsumer
{
  private static final Logger                theLogger =
    Logger.getLogger(SQLQueryNode.class.getName());
  
  /**
   * Property keys handled by getProperty and setProperty; each one selects a single GraphNodeType
   * field.
   */
  public static final String SQL_EXPRESSION = "SQL_EXPRESSION";
  /**
   * Marker value: when setProperty receives it for SQL_EXPRESSION, it stores a freshly generated
   * expression instead of the marker itself.
   */
  public static final String SQL_EXPRESSION_GENERATE = "SQL_EXPRESSION_GENERATE";
  public static final String CACHE_SETTINGS = "CACHE_SETTINGS";
  public static final String GRAPH_SETTINGS = "GRAPH_SETTINGS";
  public static final String VIEW_NAME = "VIEW_NAME";
  public static final String SOURCE_ATTRIBUTES = "SOURCE_ATTRIBUTES";

  /**
   * Flags that say the database view or the sample must be rebuilt; validate and refactor set them
   * to true, and findOrCreateView clears VIEW_DIRTY.
   */
  public static final String VIEW_DIRTY = "VIEW_DIRTY";
  public static final String SAMPLE_DIRTY = "SAMPLE_DIRTY";
  
  /**
   * Localized cache-setting keys. All seven read and write the whole CacheSettings object, not a
   * single field of it.
   */
  public static final String CACHE_SETTINGS_PERCENT = NodeMessagesLrb.get("CACHE_SETTINGS_PERCENT");
  public static final String CACHE_SETTINGS_NUMBER_OF_ROWS = NodeMessagesLrb.get("CACHE_SETTINGS_NUMBER_OF_ROWS");
  public static final String CACHE_SETTINGS_SEED = NodeMessagesLrb.get("CACHE_SETTINGS_SEED");
  public static final String CACHE_SETTINGS_TARGET = NodeMessagesLrb.get("CACHE_SETTINGS_TARGET");
  public static final String CACHE_SETTINGS_RANDOM = NodeMessagesLrb.get("CACHE_SETTINGS_RANDOM");
  public static final String CACHE_SETTINGS_STRATIFIED = NodeMessagesLrb.get("CACHE_SETTINGS_STRATIFIED");
  public static final String CACHE_SETTINGS_TOPN = NodeMessagesLrb.get("CACHE_SETTINGS_TOPN");
  
  /**
   * Placeholder written as the FROM source in generated SQL, in place of a concrete table name.
   */
  public static final String INPUT_SOURCE="{INPUT_SOURCE}";
  public static final String INPUT_SOURCE_WITH_PARENTID="{INPUT_SOURCE:<NodeId>}";

  
  public GraphNode(String modelName, NodeType data, Context ctx)
  {
    super(modelName, data, ctx);
  }

  protected void initNewInstance(Context ctx)
  {
    // Superclass setup runs first, so getData already returns the GraphNodeType that the defaults
    // below are written into.
    super.initNewInstance(ctx);
    GraphNodeType nodeData = (GraphNodeType)getData();
    
    CacheSettings cacheSettings =  new CacheSettings();
    // Default cache is the top 2000 rows, with cache generation on and full data off.
    cacheSettings.setNumberOfRows(2000L);
    CacheSettings.Method m = new CacheSettings.Method();
    m.setTopN(new CacheSettings.Method.TopN());
    cacheSettings.setMethod(m);
    cacheSettings.setGenerateCache(true);
    cacheSettings.setUseFullData(false);
    nodeData.setCacheSettings(cacheSettings);

    SampleSettings sampleSettings = new SampleSettings();
    // Default sample is 2000 random rows with a fixed seed, so repeated samples pick the same
    // rows.
    sampleSettings.setNumberOfRows(2000L);
    SampleSettings.Method m2 = new SampleSettings.Method();
    SampleSettings.Method.Random r = new SampleSettings.Method.Random();
    r.setSeed(BigInteger.valueOf(12345));
    m2.setRandom(r);
    sampleSettings.setMethod(m2);
    sampleSettings.setUseFullData(false);
    sampleSettings.setGenerateCache(true);
    nodeData.setSampleSettings(sampleSettings);
    
    nodeData.setGraphSettings(new GraphSettings());
    nodeData.setGraphSourceAttributes(new GraphSourceAttributesType());
    
  String viewName = "";
    try {
        // If naming fails, the error is only logged and the view name is not set; findOrCreateView
        // generates a name later when the stored one is null.
        viewName =  WorkflowUtils.getNewOutputTableNameWfid(ctx);
        nodeData.setViewName(viewName);
    }
    catch (Exception e) {
          theLogger.log(Level.SEVERE, e.getMessage(), e);
    }

    // Both flags start dirty, so the first findOrCreateView call builds the view instead of
    // reusing an existing object.
    nodeData.setViewDirty(true);
    nodeData.setSampleDirty(true);
  }
  
  /**
   * Ensures a database view over the parent's stacked SQL exists for this node, rebuilding it when
   * VIEW_DIRTY is set. Errors from the worker are rethrown to the caller once the progress run
   * returns.
   */
  public void findOrCreateView(final Context ctx) throws Exception
  {
	  // Refuses to build when the parent reports an incomplete model for this workflow: it shows
	  // an error dialog, then throws so callers stop before any SQL runs.
	  if (((AbstractDataNode)findParentNode()).parentContainsIncompleteModel(getModel()))
	  {
		  MessageDialog.error(Ide.getMainWindow(),
		      			  		  GraphLrb.get("MISSING_INPUT_MINING_MODELS_MSG"),
		      			  		  GraphLrb.get("MISSING_INPUT_MINING_MODELS_TITLE"),
		      			  		  null);
		    throw new ViewCreationNotPossibleException("View creation not possible due to potentially missing mining models");
	  }
	  
    // Local progress worker that does the database work. It records a failure in exception instead
    // of letting it escape doWork, so the outer method can rethrow it.
    class CreateViewWorker
      extends ProgressRunnable
    {
        private Exception exception;
        private Boolean canceled = false;
        public Exception getException() {
          return exception;
        }
        @Override
        protected Object doWork() throws Exception {
      GraphNodeType nodeData = (GraphNodeType)GraphNode.this.getData();
      ConnectionFolder cf = ConnectionFolder.getConnectionFolder(GraphNode.this.getContext());
      try {
        String schemaName = cf.getUserAccountName();
        String viewName = nodeData.getViewName();
        // Example: with view name V and the dirty flag set, V is dropped and recreated under the
        // same name. With a null name, a new name is generated, nothing is dropped, and that name
        // is recorded through undo.
        boolean shouldDrop = viewName != null && nodeData.isViewDirty();
        final boolean generateName = viewName == null;
        // Early exit: a stored, clean name that isTable finds in the user's schema needs no work.
        if (viewName != null && !nodeData.isViewDirty() && 
            DatabaseMetadataUtils.isTable(cf, schemaName, nodeData.getViewName()))
      return true;
        if (generateName) {
            viewName = WorkflowUtils.getNewOutputTableNameWfid(ctx);
        }
        if (shouldDrop) {
            // A failed drop, for example when the view does not exist yet, is logged at INFO and
            // ignored, so createViewAs still runs.
            try {
                DatabaseMetadataUtils.dropView(cf, schemaName, viewName);
            }
            catch (SQLException e) {
          theLogger.log(Level.INFO, "View could not be dropped, ignored.", e);
            }
        }
        // The view body is the parent's stacked SQL for this workflow model, created under the
        // user's schema and the chosen name.
        DatabaseMetadataUtils.createViewAs(cf, ((AbstractDataNode)GraphNode.this.findParentNode()).getStackedSQL(GraphNode.this.getModel()), schemaName, viewName);
        final String finalViewName = viewName;
        // Undo entries are recorded on the event dispatch thread and waited for, so the save below
        // sees the new name and the cleared dirty flag.
        SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run() {
                    final OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)GraphNode.this.getUndoFilter();
                    // The name is recorded only when it was generated here; an existing name stays
                    // as it is.
                    if (generateName) {
                        undoFilter.prepareUndo(GraphNode.this, GraphNode.this.getContext(), 
                           VIEW_NAME, finalViewName, 1);
                    }
                    undoFilter.prepareUndo(GraphNode.this, GraphNode.this.getContext(), 
                     VIEW_DIRTY, Boolean.FALSE, 1);
                }
            });
        ((WorkflowNode)ctx.getNode()).save();
      }
      catch (Exception e) {
          theLogger.log(Level.SEVERE, e.getMessage(), e);
          // Any failure, including a failed createViewAs, lands here; the worker returns false and
          // the caller rethrows the stored exception.
          exception = e;
          return false;
      }
      return true;
        }
        protected void finish(Object result) { }
        
        protected void doCancel() {
          super.doCancel();
          canceled = true;
        }
    };

    CreateViewWorker worker = new CreateViewWorker();
    worker.setTitle(NodeMessagesLrb.get("CREATING_VIEW_TITLE"));
    worker.setMessage(NodeMessagesLrb.get("CREATING_VIEW_MSG"));
    // Not cancelable, so the view state and the VIEW_DIRTY flag are not left half-updated by a
    // user cancel.
    worker.setCancelable(false);
    worker.start(true);
    if (worker.getException() != null)
        throw worker.getException();


  }

  /**
   * Variant used by the undo machinery: for the cache, sample and SQL keys it returns the old data
   * captured in the ComplexProperty, such as the SQL text validate stores before queuing
   * regeneration. For other keys it asks the superclass by name.
   */
  @Override 
  public Object getProperty(ComplexProperty prop) {
      if (prop.getPropertyName().equals(CACHE_SETTINGS_PERCENT) ||
          prop.getPropertyName().equals(CACHE_SETTINGS_NUMBER_OF_ROWS) ||
          prop.getPropertyName().equals(CACHE_SETTINGS_SEED) ||
          prop.getPropertyName().equals(CACHE_SETTINGS_TARGET) ||
          prop.getPropertyName().equals(CACHE_SETTINGS_RANDOM) ||
          prop.getPropertyName().equals(CACHE_SETTINGS_STRATIFIED) ||
          prop.getPropertyName().equals(CACHE_SETTINGS_TOPN) ||              
          prop.getPropertyName().equals(SAMPLE_SETTINGS_PERCENT) ||
          prop.getPropertyName().equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
          prop.getPropertyName().equals(SAMPLE_SETTINGS_SEED) ||
          prop.getPropertyName().equals(SAMPLE_SETTINGS_TARGET) ||
          prop.getPropertyName().equals(SAMPLE_SETTINGS_RANDOM) ||
          prop.getPropertyName().equals(SAMPLE_SETTINGS_STRATIFIED) ||
          prop.getPropertyName().equals(SAMPLE_SETTINGS_TOPN) ||
          prop.getPropertyName().equals(SQL_EXPRESSION))
          return prop.getOldData();
      else
          return super.getProperty(prop.getPropertyName());
  }
  
  @Override
  public Object getProperty(String propName) {
      GraphNodeType nodeData = (GraphNodeType)getData();
      Object property = null;
      if (propName.equals(CACHE_SETTINGS_PERCENT) ||
          propName.equals(CACHE_SETTINGS_NUMBER_OF_ROWS) ||
          propName.equals(CACHE_SETTINGS_SEED) ||
          propName.equals(CACHE_SETTINGS_TARGET) ||
          propName.equals(CACHE_SETTINGS_RANDOM) ||
          propName.equals(CACHE_SETTINGS_STRATIFIED) ||
          propName.equals(CACHE_SETTINGS_TOPN))
          property = nodeData.getCacheSettings();
      else if (propName.equals(SAMPLE_SETTINGS_PERCENT) ||
          propName.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
          propName.equals(SAMPLE_SETTINGS_SEED) ||
          propName.equals(SAMPLE_SETTINGS_TARGET) ||
          propName.equals(SAMPLE_SETTINGS_RANDOM) ||
          propName.equals(SAMPLE_SETTINGS_STRATIFIED) ||
          propName.equals(SAMPLE_SETTINGS_TOPN))
          property = nodeData.getSampleSettings();
      else if (propName.equals(GRAPH_SETTINGS))
          property = nodeData.getGraphSettings();
      else if (propName.equals(SQL_EXPRESSION))
          property = getSQLExpression();
      else if (propName.equals(VIEW_NAME))
          property = nodeData.getViewName();
      else if (propName.equals(SOURCE_ATTRIBUTES))
          property = nodeData.getGraphSourceAttributes();
      else if (propName.equals(VIEW_DIRTY))
          property = nodeData.isViewDirty();    
      else if (propName.equals(SAMPLE_DIRTY))
          property = nodeData.isSampleDirty();    
      else
          property = super.getProperty(propName);    
      return property;
  }

  @Override
  public void setProperty(String propName, Object obj) {
          GraphNodeType nodeData = (GraphNodeType)getData();
          if (propName.equals(CACHE_SETTINGS_PERCENT) ||
              propName.equals(CACHE_SETTINGS_NUMBER_OF_ROWS) ||
              propName.equals(CACHE_SETTINGS_SEED) ||
              propName.equals(CACHE_SETTINGS_TARGET) ||
              propName.equals(CACHE_SETTINGS_RANDOM) ||
              propName.equals(CACHE_SETTINGS_STRATIFIED) ||
              propName.equals(CACHE_SETTINGS_TOPN)) {
              if (obj instanceof CacheSettings) {
                  nodeData.setCacheSettings((CacheSettings)obj);
              }
          } else if (propName.equals(SAMPLE_SETTINGS_PERCENT) ||
              propName.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
              propName.equals(SAMPLE_SETTINGS_SEED) ||
              propName.equals(SAMPLE_SETTINGS_TARGET) ||
              propName.equals(SAMPLE_SETTINGS_RANDOM) ||
              propName.equals(SAMPLE_SETTINGS_STRATIFIED) ||
              propName.equals(SAMPLE_SETTINGS_TOPN)) {
              if (obj instanceof SampleSettings) {
                  nodeData.setSampleSettings((SampleSettings)obj);
              }
          } else if (propName.equals(GRAPH_SETTINGS)) {
              nodeData.setGraphSettings((GraphSettings)obj);
          } else if (propName.equals(SOURCE_ATTRIBUTES)) {
              nodeData.setGraphSourceAttributes((GraphSourceAttributesType)obj);
          } else if (propName.equals(SQL_EXPRESSION)) {
              // The SQL_EXPRESSION_GENERATE marker triggers regeneration from the parent's current
              // attributes; any other value, null included, is stored as given.
              if (obj != null && obj.equals(SQL_EXPRESSION_GENERATE))
                  setSQLExpression(generateSQLExpression());
              else
                  setSQLExpression((String)obj);
          } else if (propName.equals(VIEW_NAME)) {
              nodeData.setViewName((String)obj);
          } else if (propName.equals(VIEW_DIRTY)) {
              nodeData.setViewDirty((Boolean)obj);
          } else if (propName.equals(SAMPLE_DIRTY)) {
              nodeData.setSampleDirty((Boolean)obj);
          } else
              super.setProperty(propName, obj);
  }

  /**
   * Full validation with reset; connection handlers call this after each link change.
   */
  public boolean validate(boolean silent) {
      return validate(silent, true);
  }

  /**
   * Checks the chart settings and source attributes against the parent and records every result
   * through the undo filter. doReset only picks the repass value passed along with each undo
   * entry.
   */
  public boolean validate(boolean silent, boolean doReset)
  {
      boolean valid = true;
      int repass = doReset ? 65535 : 1;
      
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
      
      // Old messages are cleared first, so only warnings from this pass stay, even on the early
      // return when there is no parent.
      clearMessages(undoFilter, repass);
      
      GraphNodeType nodeData = (GraphNodeType)getData();
      GraphSettings graphSettings = nodeData.getGraphSettings();

      List<GraphSettingsType> graphSettingsType = graphSettings.getGraphSetting();

      // Deep copies of the graph settings. The checks below mark INVALID status on these copies,
      // and they are what gets written back when validation fails.
      GraphSettings restoreGraphSettings = new GraphSettings();
      List<GraphSettingsType> rgsets = restoreGraphSettings.getGraphSetting();
      for (GraphSettingsType gst : graphSettingsType) {
          rgsets.add((GraphSettingsType)MetaDataHelper.copyMetadataObject(gst));
      }
      
      DataProvider parent = (DataProvider)findParentNode();
      // Without a parent data provider the node is set INVALID and nothing else is checked.
      if (parent == null) {
          setState(false, repass);
          return false;
      }
      List<AttributeType> parAttrs = parent.getAttributes().getAttribute();
      Map<String, AttributeType> parAttrsMap = buildAttrMap(parAttrs);

      // Creates an empty source attribute list when it is missing, so the map building below has a
      // list to read.
      if (nodeData.getGraphSourceAttributes() == null) {
              nodeData.setGraphSourceAttributes(new GraphSourceAttributesType());
      }
      Map<String, AttributeType> graphAttrsMap = 
           buildAttrMap(nodeData.getGraphSourceAttributes().getAttribute());
      // When the parent's columns differ from the stored ones, the stored list is replaced with
      // copies of the parent's and both dirty flags are set, so the sample and the view are
      // rebuilt.
      if (isStructureChanged(graphAttrsMap, parAttrsMap)) {
        GraphSourceAttributesType graphSourceAttributes = new GraphSourceAttributesType();
        List<AttributeType> addAttributes = graphSourceAttributes.getAttribute();
        for (AttributeType at : parAttrs) {
              addAttributes.add((AttributeType)MetaDataHelper.copyMetadataObject(at));
        }
        undoFilter.prepareUndo(this, getContext(), SOURCE_ATTRIBUTES, 
                               graphSourceAttributes, repass);
        undoFilter.prepareUndo(this, getContext(), SAMPLE_DIRTY, Boolean.TRUE, repass);
        undoFilter.prepareUndo(this, getContext(), VIEW_DIRTY, Boolean.TRUE, repass);
      }

      // Check for invalid attributes
      for (GraphSettingsType gsl : rgsets) {
          // Example: an X attribute AGE of type NUMBER is valid only if the parent map has key AGE
          // with type NUMBER; otherwise the copy is marked INVALID and the node becomes invalid.
          if (!validateAttribute(parAttrsMap, gsl.getXAttribute())) {
              // Whoa ... attribute invalid
              valid = false;
          }
          // Y attributes are checked only for multiple-series graph types. For those types
          // getYAttributes must not be null.
          if (GraphUtils.isMultipleSeriesGraph(gsl.getType())) {
              for (AttributeType y : gsl.getYAttributes().getYAttribute()) {
                  if (!validateAttribute(parAttrsMap, y)) {
                      // Whoa ... attribute invalid
                      valid = false;
                  }
              }
          }
          // The group-by attribute is checked only when grouping is enabled. getGroupByOption must
          // not be null for any setting.
          if (gsl.getGroupByOption().isGroupByEnabled() && !validateAttribute(parAttrsMap, gsl.getGroupByOption().getGroupByAttribute())) {
                  // Whoa ... attribute invalid
                  valid = false;              
          }
      }
      
      // SQL regeneration is queued on every pass, valid or not. The marker is the new value and
      // the current expression is kept as the old data.
      List<ComplexProperty> undoList = new ArrayList<ComplexProperty>();
      ComplexProperty cp = new ComplexProperty(SQL_EXPRESSION, 
                                               SQL_EXPRESSION_GENERATE);
      cp.setOldData(getSQLExpression());   
      undoList.add(cp);
      undoFilter.prepareUndoComplexPropertyList(this, getContext(), undoList, repass);
      if (!valid) {
          // There were invalid attributes ... restore old graphsettings.
          undoFilter.prepareUndo(this, getContext(), GRAPH_SETTINGS, 
                                 restoreGraphSettings, repass);
          addMessage("GRAPH_NO_ATTR", MessageEnumType.WARNING);
      }

      // Open editors are flagged before the status changes, so they redraw with the new
      // attributes.
      requestEditorRefresh();
      setState(valid, repass);       
      return valid;
  }
  
  /**
  * Marks the open graph editors of this node as needing a refresh
  */
   private void requestEditorRefresh()
   {
     // Has no effect when no GraphNavNode matches this node. Otherwise it flags only the
     // GraphEditor instances among the editors open on that navigator node.
     final EditorManager em = EditorManager.getEditorManager();
     final GraphNavNode gnn = findGraphNavNode();
     if (null == gnn) return;
     final List<Editor> list = em.findEditors(Context.newIdeContext(gnn));
     for (Editor editor : list)
     {
       if (editor instanceof GraphEditor)
       {
         ((GraphEditor) editor).setNeedsRefresh();
       }
     }
   }
   
   /**
    * Retrieve the GraphNavNode
    */
   private GraphNavNode findGraphNavNode()
   {

     // Finds the navigator node for this graph. It locates the workflow's tree node by a
     // breadth-first search from its parent, then scans its children for a GraphNavNode whose
     // repository data has this node's name. The first match wins and null means no match.
     GraphNavNode gnn = null;
     final WorkflowNode wn = (WorkflowNode) this.getContext().getNode();

     final TNode wnTN = wn.getParent();
     final TNode myGraphNode = wnTN.getOwner().searchTNodeBreadthFirst(wn, wnTN);
     if (null == myGraphNode)
     {
       return null;
     }

     final Enumeration<TNode> e = myGraphNode.getChildTNodes();
     while (e.hasMoreElements())
     {
       final Object obj = e.nextElement().getData();
       if (obj instanceof GraphNavNode)
       {
         if (((NodeType) ((BaseTreeNode) obj).getRepositoryData()).getName().equals(this.getData().getName()))
         {
           gnn = (GraphNavNode) obj;
           break;
         }
       }
     }

     return gnn;
   }

  public void checkForLegacySettings()
  {
      // Gives IDs to graph settings saved without them. If any setting has a null ID, the whole
      // settings object is copied and the copy gets IDs. If every setting has one, nothing is
      // recorded.
      Boolean createIds = false;
      int repass = 1;

      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
      GraphNodeType nodeData = (GraphNodeType)getData();
      GraphSettings graphSettingsGen = nodeData.getGraphSettings();
      for (GraphSettingsType gsl : graphSettingsGen.getGraphSetting()) {
          if (gsl.getId() == null) {
              createIds = true;
              break;
          }
      }
      
      if (createIds) {
          // this code only used when missing ID's (legacy)
          GraphSettings gs = MetaDataHelper.copyGraphSettings(nodeData.getGraphSettings());
          GraphUtils.generateGraphSettingsIds(gs);
          undoFilter.prepareUndo(this, getContext(), GRAPH_SETTINGS, gs, repass);
      }
  }

  private Map<String, AttributeType> buildAttrMap(List<AttributeType> attrList) {
      // Keys each attribute by its alias when it has one, otherwise by its name. When two
      // attributes share a key, the later one replaces the earlier.
      Map<String, AttributeType> map = new HashMap<String, AttributeType>();
      for (AttributeType at : attrList) {
          String name = at.getName();
          if (at.getAlias() != null) name = at.getAlias();
          map.put(name, at);
      }
      return map;
  }
  
  /**
   * Compares in both directions, so a column added on either side counts as a change. Example: if
   * the parent gains column C, the first check finds C missing from the graph's map and returns
   * true.
   */
  private boolean isStructureChanged(Map<String, AttributeType> attr1Map, 
                                     Map<String, AttributeType> attr2Map) {
    if (!compareWithCollection(attr1Map, attr2Map.values()))
          return true;
    if (!compareWithCollection(attr2Map, attr1Map.values()))
          return true;
    return false;
  }
  
  /**
   * True when every attribute in col is found in map under its alias-or-name key with the same
   * name and data type. It stops at the first mismatch and returns true for an empty collection.
   */
  private boolean compareWithCollection(Map<String, AttributeType> map, Collection<AttributeType> col) {
      boolean isOK = true;
      for (AttributeType at : col) {
          String mapKey = at.getName();
          String dataType = at.getDataType();
          // compare on the alias when there is one
          if (at.getAlias() != null) mapKey = at.getAlias();
          if (!map.containsKey(mapKey)) {
              isOK = false;
              break;
          }
          AttributeType mAt = map.get(mapKey);
          if (!at.getName().equals(mAt.getName()) || !dataType.equals(mAt.getDataType())) {
              isOK = false;
              break;
          }
      }
      return isOK;
  }

  public void setState(boolean valid, int repass) 
  {
    // The status goes through the undo filter under the "status" key, not onto the data directly.
    NodeStatusType newStatus = valid ? NodeStatusType.READY :
                                     NodeStatusType.INVALID;
    OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
    undoFilter.prepareUndo(this, getContext(), "status", newStatus, repass);
  }

  protected void clearMessages(OdmrSDMUndoFilter undoFilter, int repass)
  {
        Messages messages = getData().getMessages();
       
        // With no messages, or an empty list, no undo entry is recorded at all.
        if (messages == null) return;
        List msgList = messages.getMessage();
        if (msgList == null || msgList.isEmpty()) return;
        
        Messages cleared = new Messages();
        // initializes the empty message list
        cleared.getMessage();
        undoFilter.prepareUndo(this, getContext(), "messages", cleared, repass);
  }

  private boolean validateAttribute(Map<String, AttributeType> parAttrsMap, 
                                    AttributeType attrChk) {
      boolean result = true;
      // The lookup uses the checked attribute's name, while parAttrsMap is keyed by alias when one
      // exists. A failed check sets INVALID on attrChk, and a passing check leaves its status as
      // it was.
      AttributeType m = parAttrsMap.get(attrChk.getName()); 
      if (m == null || !m.getDataType().equals(attrChk.getDataType())) {
              attrChk.setStatus(AttributeStatus.INVALID);
              result = false;
      }
      return result;
  }

  public boolean isAllowedConnectionFrom(Node node)
    {
      // Connection rules, in order: superclass rules, no BuildTextNodeRef source, no second input
      // when allowMoreThanOneInputNode is false, and a source that is a DataProvider.
      boolean allowedConnection = super.isAllowedConnectionFrom(node);
      if (!allowedConnection) return allowedConnection;
      if (node instanceof BuildTextNodeRef) return false;

      List parentNodes = findParentNodes();

      if (!allowMoreThanOneInputNode())
      {
          allowedConnection = parentNodes.isEmpty();
      }
      
      if (!allowedConnection) return allowedConnection;
      
      allowedConnection =  node instanceof DataProvider;
      
      return allowedConnection;
    }

    public void handleNewConnectionFrom(Node node)
    {
            super.handleNewConnectionFrom(node);
         // Revalidates after the link change, so the source attributes, dirty flags and status
         // follow the new parent.
         validate(true);
    }

    public void handleRemoveConnectionFrom(Node node)
    {
            super.handleRemoveConnectionFrom(node);
         validate(true);
    }

    /**
     * Returns null when there are no cache settings or no output table.
     */
    public String getCacheTableName() 
    {
        CacheSettings cs = ((GraphNodeType)getData()).getCacheSettings();
        if (cs == null) return null;

        ResultType rt = cs.getOutputTable();
        if (rt == null)
            return null;
        
        return rt.getName();
    }

    public CacheSettings getCacheSettings()
    {
        return ((GraphNodeType)getData()).getCacheSettings();
    }

    public String getSQLExpression()
    {
      return ((GraphNodeType)getData()).getSQLExpression();
    }

    public void setSQLExpression(String expression)
    {
      ((GraphNodeType)getData()).setSQLExpression(expression);
    }

    public String generateSQLExpression() 
    {
      StringBuffer generatedExpression = new StringBuffer(32000);
      StringBuffer expressions = new StringBuffer(32000);
      StringBuffer where = new StringBuffer(32000);      
      StringBuffer tables = new StringBuffer(INPUT_SOURCE);

      List<AttributeType> attrList;
      
      attrList = ((DataProvider)findParentNode()).getAttributes().getAttribute();
                      
      for (AttributeType attr : attrList) {
        if (expressions.length() > 0)
          expressions.append(", ");
        // Names and aliases are wrapped in double quotes, so mixed-case identifiers keep their
        // case.
        expressions.append("\""+attr.getName()+"\"");
        if(attr.getAlias() == null || (attr.getAlias().length() == 0))
            expressions.append("\n");
        else
            expressions.append(" \""+attr.getAlias()+"\"\n");
      }
      
      generatedExpression.append("SELECT " + 
                                   (SQLHelper.generateSQLInlineHint(getContext()) 
                                         ? "/*+ inline */" : "") + "\n");
      generatedExpression.append(expressions+"\n");
      generatedExpression.append("FROM\n");
      generatedExpression.append(tables+"\n");
      if (where.length() > 0) {
        generatedExpression.append("WHERE\n");
        generatedExpression.append(where);
      }
      
      // The SELECT becomes the body of a named WITH-style clause.
      return wrapExpressionInWithClause(generatedExpression.toString());
    }
    
    /**
     * Wraps a CTE named after this node around the input expression
     */
    protected String wrapExpressionInWithClause(String expression)
    {
        // Result has the form <name> as (<expression> ), where the name comes from
        // getNodeNameForSQLExpression(true).
        return getNodeNameForSQLExpression(true) + " as ("+expression+" )";
    }
    
   public URL getNodeIcon()
   {
     // The resource path comes from a localized key and is resolved by the class loader, which
     // returns null when the resource is absent.
     return this.getClass().getClassLoader().
       getResource(WorkflowEditorLrb.get("WORKFLOW_GRAPH_NODE_SVG"));
   }

   public String getHelpTopic()
   {
     return "graph_node";
   }

   public String getDefaultName()
   {
     return WorkflowEditorLrb.get("DEFAULT_GRAPH_NODE_NAME");
   }

   public Icon getExplorerIcon()
   {
     return UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_GRAPH_NODE_ICON"));
   }

  public void refactorAttributes(Node refactoredNode,
                                      Map<String, AttributeType> pairs) {
      // do nothing
    }

    /**
     * Used after copying or pasting nodes. When table names are kept, it gets a new view name and
     * marks the view and sample dirty. It resets the output table in the cache settings and then
     * refactors every child.
     */
    public void refactor(Node refactoredNode, boolean removeTableNames) {
         if (!removeTableNames) {
         // Fix the view name if necessary
           try {
                 String viewName =((GraphNodeType)getData()).getViewName();
                 // Calls getRefactorTableName, which may show a progress dialog. The entries below
                 // are recorded only when both names are present and differ.
                 String newName = getRefactorTableName(viewName, getContext());
                 if (viewName != null && newName != null && !viewName.equals(newName)) {
                     OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
                     undoFilter.prepareUndo(this, getContext(), VIEW_NAME, newName);
                     undoFilter.prepareUndo(this, getContext(), VIEW_DIRTY, Boolean.TRUE);
                     undoFilter.prepareUndo(this, getContext(), SAMPLE_DIRTY, Boolean.TRUE);
                     
                     // Keep the reference checking map up to date
                     getModel().addRefactoredTableName(viewName, newName);
                 }
            }
            catch (Exception e) {
               // A naming failure is only logged, and the cache handling below still runs.
               theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
         }

         // refactorInvokeCount counts calls made through incoming links. Example: with two links
         // from the refactored node's model, the block below runs on the call where the count
         // reaches 2, or at once when there are no links.
         refactorInvokeCount++;
         OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        List links = new ArrayList();      
        if (refactoredNode != null) {
            links = refactoredNode.getModel().findLinksToNode(this);
        }
        if( refactorInvokeCount == links.size() ||links.size() == 0) {
            // The output table is cleared on a copy. The CACHE_SETTINGS_NUMBER_OF_ROWS key makes
            // setProperty store the whole CacheSettings.
            CacheSettings cacheSettings = MetaDataHelper.copyCacheSettings(((DataNodeType)getData()).getCacheSettings());
            cacheSettings.setOutputTable(null);
            undoFilter.prepareUndo(this, getContext(), CACHE_SETTINGS_NUMBER_OF_ROWS, cacheSettings);
            for (AbstractNode child : findChildNodes()) {
                // Each child is passed this node, so it can count its own incoming links from this
                // node's model.
                child.refactor(this, removeTableNames);
            }
        }
    }

    
  // obtaining new name for main view
  public String getRefactorTableName(final String origName, Context ctx) throws Exception{
      // Worker that asks WorkflowUtils for a refactored name. It shows an error dialog on failure
      // and keeps the exception in _exc for the caller.
      class Loader extends ProgressRunnable{      
          private Exception _exc = null;
          private String newName;
      @Override
      protected Object doWork() throws Exception {           
             try {
                   this.newName = WorkflowUtils.getNewOutputTableNameWfidRefactor(origName, ctx);    
            }             
           catch (Exception e) {
               _exc = e;
               ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                   WorkflowDialogLrb.get("SYSTEM_FAILURE"),
                                                   WorkflowDialogLrb.get("SYSTEM_FAILURE"),
                                                   null);
             }
            return this;
          }                  
      };
      
             
      final Loader loader = new Loader();
      loader.setCancelable(false);
      loader.setTitle(NodeMessagesLrb.get("PASTE_OPERATION_TITLE"));
      loader.setMessage(NodeMessagesLrb.get("PASTE_OPERATION_TITLE_MSG"));              
      
      try {
      // On the event dispatch thread the worker runs with a progress dialog; on any other thread
      // doWork runs directly on the caller's thread.
      if (SwingUtilities.isEventDispatchThread())
      {
          loader.start(true);
      }
      else
      {
        loader.doWork();
      }
        }
        catch (ProgressException e) {
            // A ProgressException from the dialog is only logged; in that case _exc may be null
            // and the returned name may be null.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
      // Rethrows a naming failure after the dialog has closed; otherwise returns the new name.
      if (null != loader._exc) throw loader._exc;
      return loader.newName;
    
  }

    
  /**
   * Thrown by findOrCreateView when the parent reports an incomplete model, after the error dialog
   * has been shown. It is an inner class, so each instance is tied to a GraphNode.
   */
  public class ViewCreationNotPossibleException
		  extends Exception
	{
    
		
		public ViewCreationNotPossibleException(String msg)
		{
			super(msg);
		}
	
	}
}
