package oracle.dmt.dataminer.teditor.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;

import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphAggregationFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettings;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupByType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleSettings;
import oracle.ide.Context;

public class GraphUtils {
    public static final String DUMMY_STR = "<dummy>";
    public static enum UpdateAction {
        REPLACE,REMOVE,ADD
    }

    /**
     * Searches for attribute wrapper with name.
     *
     * @param list wrapped attributes.
     * @param name attribute name to look for.
     * @return a wrapped attribute object.
     */
    public static AttrItem findInList(List<AttrItem> list, String name) {
        // The first item whose name equals the given name is returned. The comparison is
        // case-sensitive, and null means no item matched.
        AttrItem w = null;
        for (AttrItem i : list) {
            if (i.getName().equals(name)) {
                w = i;
                break;
            }
        }
        return w;
    }

    /**
     * Loads the combo with the provided list of columns. Specified filter
     * conditions are applied before adding the item to the list.
     *
     * @param cmb cobmo box to be filled.
     * @param cols columns to add to combo box.
     * @param selectName name of the column to be selected.
     * @param dropCategories if categorical columns are to be dropped.
     * @param dropDates if date columns are to be dropped.
     */
    public static void loadCombo(JComboBox cmb, Collection<AttrItem> cols,
        String selectName, boolean dropCategories, boolean dropDates) {
        AttrItem select = null;

        List lst = new ArrayList();
        for (AttrItem w : cols) {

            // The group-by placeholder is never offered as a column choice.
            if (isDummyGroupByAttr(w.getAttribute())) {
                continue;
            }


            String dataType = DatabaseMetadataUtils.getJSONDataType(w.getAttribute().getDataType(),
                                                                    w.getAttribute().getDataTypeQualifier());

            boolean isChar = isCategoricalType(dataType);
            boolean isNum = DatabaseMetadataUtils.isNumericType(dataType);
            boolean isDate = DatabaseMetadataUtils.isDateType(dataType);
            boolean isBinaryNumericType = DatabaseMetadataUtils.isBinaryNumericType(dataType);
            
            // Columns that are not numeric, character, date or binary numeric are always left out,
            // whatever the flags say.
            if ((dropCategories && isChar) || (dropDates && isDate) ||
                (!(isNum || isChar || isDate || isBinaryNumericType))) {
                continue;
            }
            lst.add(w);
            // If selectName matches more than one column, the first one that passes the filter is
            // selected.
            if (select == null && w.getAttribute().getName().equals(selectName)) {
                select =
                        w;
            }
        }
        if (select == null) {
            // With no match, the hint string becomes the first entry, so the combo shows it and
            // holds a non-AttrItem item at index 0.
            lst.add(0, GraphLrb.get("SELECT_HINT"));
        }
        Object[] selObjs = lst.toArray();
        cmb.setModel(new DefaultComboBoxModel(selObjs));
        if (select != null) {
            cmb.setSelectedItem(select);
        }
    }

    /**
     * Loads the list with the provided list of columns. Specified filter
     * conditions are applied before adding the item to the list.
     *
     * @param lst a swing list.
     * @param options columns to add into the list.
     * @param selection preselected columns in the list.
     * @param dropCategories if categorical columns are to be dropped.
     * @param dropDates if date columns are to be dropped.
     */
    public static void loadList(JList lst, Collection<AttrItem> options,
                                Collection<AttrItem> selection,
                                boolean dropCategories, boolean dropDates) {
        DefaultListModel model = new DefaultListModel();
        boolean hasInvalid = false;
        for (AttrItem w : options) {
            // This is checked before filtering, so an invalid column that is then dropped still
            // switches on the special renderer.
            if (w.getAttribute().getStatus().equals(AttributeStatus.INVALID)) {
                hasInvalid = true;
            }

            String dataType = DatabaseMetadataUtils.getJSONDataType(w.getAttribute().getDataType(),
                                                                    w.getAttribute().getDataTypeQualifier());
            
            boolean isChar = isCategoricalType(dataType);
            boolean isDate = DatabaseMetadataUtils.isDateType(dataType);
            boolean isNum = DatabaseMetadataUtils.isNumericType(dataType);
            boolean isBinaryNumericType = DatabaseMetadataUtils.isBinaryNumericType(dataType);
            
            if ((dropCategories && isChar) || (dropDates && isDate) || (!(isNum || isChar || isDate || isBinaryNumericType))) {
                continue;
            }
            model.addElement(w);
        }
        lst.setModel(model);
        Object[] entries = model.toArray();
        for (int i = 0; i < entries.length; i++) {
            // Preselection relies on AttrItem equality. Selection entries that were filtered out
            // are ignored.
            if (selection.contains((AttrItem)entries[i])) {
                lst.addSelectionInterval(i, i);
            }
        }

        if (hasInvalid) {
            lst.setCellRenderer(new XYMultiSeriesPanel.ComboRenderer ());
        }
    }

    /**
     * Checks if graph type supports only one Y attribute.
     *
     * @param type graph type.
     * @return true for a single y attribute graph.
     */
    public static boolean isSingleSeriesGraph(GraphType type) {
        return type.equals(GraphType.BOX_PLOT) ||
               type.equals(GraphType.BAR);
    }

    /**
     * Checks if graph type supports multiple Y attributes.
     *
     * @param type graph type.
     * @return true if graph supports multiple Y series.
     */
    public static boolean isMultipleSeriesGraph(GraphType type) {
        return type.equals(GraphType.LINE) ||
               type.equals(GraphType.SCATTER);
    }

    /**
     * Checks if Y attribute(s) are required for this graph.
     *
     * @param type graph type.
     * @return true if an attribute has to be provided for this type of graph.
     */
    public static boolean isYRequired(GraphType type) {
        // BOX_PLOT is single-series but still needs no Y attribute. HISTOGRAM is neither single-
        // nor multiple-series, so it returns false as well.
        if (type.equals(GraphType.BOX_PLOT)) {
            return false;
        }

        return (isSingleSeriesGraph(type) || isMultipleSeriesGraph(type));
    }

    /**
     * Returns the SQL function name for an aggregation function type.
     *
     * @param type aggregation function type.
     * @return SQL function name, or an empty string if the type is null or unknown.
     */
    public static String getSQLAggregationFunctionClause(GraphAggregationFunctionType type) {
        String functionClause = "";

        if (type == null) {
            return functionClause;
        }
        
        if (type.equals(GraphAggregationFunctionType.MEAN)) {
            functionClause = "avg";
        } else if (type.equals(GraphAggregationFunctionType.MEDIAN)) {
            functionClause = "median";
        } else if (type.equals(GraphAggregationFunctionType.COUNT)) {
            functionClause = "count";
        } else if (type.equals(GraphAggregationFunctionType.MAX)) {
            functionClause = "max";
        } else if (type.equals(GraphAggregationFunctionType.MIN)) {
            functionClause = "min";
        } else if (type.equals(GraphAggregationFunctionType.SUM)) { 
            functionClause = "sum";
        }
        
        return functionClause;
    }

    /**
     * Returns the axis name with the aggregation function applied to the attribute.
     *
     * @param name name of the attribute.
     * @param type of aggregation function.
     * @return aggregated axis name.
     */
    public static String getAggregatedAxisName(String name, GraphAggregationFunctionType type) {
        // A null or unknown type gives an empty function name. For example, SALES with MEAN gives
        // "avg(SALES)", and with null gives "(SALES)".
        return (getSQLAggregationFunctionClause(type) + "(" + name + ")");
    }

      /**
       * Clears all the binning definitions found within the provided xBinning
       *
       * @param xBinning axis binning definitions
       */
      public static void clearBinningDefinitions(BinningSettingsType xBinning) {
          xBinning.getStringFilterValues().clear();
      }
  
      /**
       * Fills the provided binning using values passed from outside. Assumed that
       * all unique values were retrieved beforehand.
       *
       * @param xBinning binning object to be filled.
       * @param catVal unique values to be included in binning.
       */
      public static void setStringFilterValues(BinningSettingsType xBinning, List<String> catVal) {
          List xValues = xBinning.getStringFilterValues();
          // Cleared first, so the values replace the old ones instead of being added to them.
          // Duplicates in catVal are kept.
          xValues.clear();
  
          xValues.addAll(catVal);
          
      }

    /**
     * Returns a sample table name associated with the graph node.
     *
     * @param ctx context with a graph node.
     * @return sample table name.
     */
    public static String getSampleTableName(Context ctx) {
        // The view must be a GraphEditor. The node must hold GraphNodeType data, otherwise this
        // throws.
        boolean isViewingSample = ((GraphEditor)ctx.getView()).isViewingSample();

        GraphNodeType data = null;
        Node node = GraphUtils.findWorkflowNode(ctx);
        if (node.getData() instanceof GraphNodeType) {
            data = (GraphNodeType)node.getData();
        } else {
            throw new RuntimeException ("Unexpected node type");
        }

        // In sample mode, the name of the sample output table is returned. Otherwise the node's
        // view name is returned.
        return (isViewingSample ? data.getSampleSettings().getOutputTable().getName() :
                                  data.getViewName());
    }
    
    public static List<String> getCategoricalBinValues(BinningSettingsType binningSettings) {
        //Top N is the only categorical binning that also use string filter values.        
        if (binningSettings.getBinningKind() != BinningType.TOP_N)
            return new ArrayList<String>();

        return binningSettings.getStringFilterValues();
    }

    /**
     * Looks up the workflow navigator node that is an ancestor of the
     * provided node's parent.
     *
     * @param dictionaryNode navigator tree node.
     * @return workflow navigator node.
     */
    public static WorkflowNode getWorkflowNavNode(BaseTreeNode dictionaryNode) {
        // The search starts at the parent, so the given node itself is never returned.
        return (WorkflowNode)dictionaryNode.getParent().getAncestor(WorkflowNode.class);
    }
    
    public static void updateSettings(GraphSettingsType dest, GraphSettingsType src) {
        // The ID is not copied, so dest keeps its own identity for validateGraphName and
        // updateGraphNodeSettings.
        dest.setName(src.getName());
        dest.setComment(src.getComment());
        dest.setGroupByOption(src.getGroupByOption());
        dest.setType(src.getType());
        dest.setXAttribute(src.getXAttribute());
        dest.setXBinningSettings(src.getXBinningSettings());
        dest.setYAttributes(src.getYAttributes());
    }

    public static boolean updateAttributeStatus(Context ctx, GraphSettingsType graphSettings) {
        return updateAttributeStatus(GraphUtils.getSourceAttributes(ctx), graphSettings);
    }
    
    /**
     * Updates graphSettings with the status of the matching database attributes with the same name.
     * 
     * @param srcAttr  a list of database attributes
     * @param graphSettings a graph settings
     * @return true if all graphSettings attributes matched name and data type to an attribute in srcAttr
     */
    public static boolean updateAttributeStatus(List<AttributeType> srcAttr, GraphSettingsType graphSettings) {
        // Every referenced attribute is checked, and match becomes false on the first mismatch,
        // but the loop keeps going so each attribute still gets its status set.
        boolean match = true;     
        Map<String, AttributeType> attributeMap = new HashMap<String, AttributeType>();
        for (AttributeType attr : srcAttr) {
            // Keyed by name. If srcAttr holds two attributes with the same name, the later one
            // wins.
            attributeMap.put(attr.getName(), attr);
        }

        AttributeType xAttr = graphSettings.getXAttribute();
        AttributeType matchedXAttr = attributeMap.get(xAttr.getName());
        // The data type must also match. A column of the same name with a different type is marked
        // INVALID rather than taking the source status.
        if (matchedXAttr != null && matchedXAttr.getDataType().equals(xAttr.getDataType())) {
            xAttr.setStatus(matchedXAttr.getStatus());
        } else {
            xAttr.setStatus(AttributeStatus.INVALID);
            match = false;
        }

        List<AttributeType> yAttributes = graphSettings.getYAttributes().getYAttribute();
        for (AttributeType yAttr : yAttributes) {
            AttributeType matchedAttr = attributeMap.get(yAttr.getName());
            if (matchedAttr != null && matchedAttr.getDataType().equals(yAttr.getDataType())) {                
                yAttr.setStatus(matchedAttr.getStatus());
            } else {
                yAttr.setStatus(AttributeStatus.INVALID);
                match = false;
            }
        }

        // The group-by attribute is checked only while grouping is enabled, so a disabled group-by
        // never affects the result.
        if (graphSettings.getGroupByOption().isGroupByEnabled ()) {
            AttributeType gyAttr = graphSettings.getGroupByOption().getGroupByAttribute();
            AttributeType matchedAttr = attributeMap.get(gyAttr.getName());
            if (matchedAttr != null && matchedAttr.getDataType().equals(gyAttr.getDataType())) {
                gyAttr.setStatus(matchedAttr.getStatus());
            } else {
                match = false;
                gyAttr.setStatus(AttributeStatus.INVALID);
            }
        }

        return match;
    }
    
    /**
     * Gets the sample settings of the node. 
     * 
     * @param node a node in the model, typically a graph node. 
     * @return the sample settings, or null if the node is not a graph node          
     */
    public static SampleSettings getSampleSettings(Node node) {
        SampleSettings sampleSettings = null;
        // The null result for non-graph nodes is what isSampleAvailable checks first.
        if (node instanceof GraphNode) {
            sampleSettings = ((GraphNodeType) node.getData()).getSampleSettings();
        }
        return sampleSettings;
    }

    public static boolean isSampleAvailable(Context ctx) {
        Node node = findWorkflowNode(ctx);
        SampleSettings sampleSettings = getSampleSettings(node);     
        
        // A sample counts as available only when caching is on and the output table has a
        // non-empty name.
        return (sampleSettings != null && sampleSettings.isGenerateCache() && 
                sampleSettings.getOutputTable() != null && 
                sampleSettings.getOutputTable().getName() != null && 
                sampleSettings.getOutputTable().getName().length() > 0);
    }

    /**
     * Looks up the workflow model node matching the "dataNode" property of
     * the provided context by name.
     *
     * @param ctx Graph editor context.
     * @return original graph node.
     */
    public static Node findWorkflowNode(Context ctx) {
        Node dataNode = (Node)ctx.getProperty("dataNode");
        // The node is looked up in its model by name, so later changes act on the model's node
        // with that name.
        return dataNode.getModel().findNodeByName(dataNode.getData().getName());
    }

    /**
     * Retrieves attributes of the source node/view.
     *
     * @param ctx context pointing to graph node.
     * @return list of attributes.
     */
    public static List<AttributeType> getSourceAttributes(Context ctx) {
        Node node = findWorkflowNode(ctx);
        List<AttributeType> attrs = null;
        if (node instanceof GraphNode) {
            // For a graph node, the attributes come from its parent, which must be a DataProvider.
            // Other node types give null.
            attrs = ((DataProvider)node.findParentNode()).getAttributes()
                        .getAttribute();
        }
        else if (node instanceof DataProvider) {
            attrs = ((DataProvider)node).getAttributes().getAttribute();
        }

        return attrs;
    }

    /**
     * Asserts that graph name is unique.
     * @param ctx context with the graph node.
     * @param name graph name to check.
     * @param graphSettings
     * @return true if graph name is unique.
     */
    public static boolean validateGraphName(Context ctx, String name, GraphSettingsType graphSettings) {
        Node node = findWorkflowNode(ctx);
        boolean isValid = true;
        if (node instanceof GraphNode) {
            List<GraphSettingsType> graphSettingsList = ((GraphNodeType)node.getData()).getGraphSettings().getGraphSetting();
            for (GraphSettingsType storedSettings : graphSettingsList) {
                // The entry being edited is skipped by identity. A duplicate name is accepted only
                // when both settings carry IDs and the IDs are equal. A null graphSettings makes
                // any name clash invalid.
                if (storedSettings != graphSettings && name.equals(storedSettings.getName())) {
                    //Graph ID can be either set or not set.
                    //If set on both check if IDs match.

                    if (graphSettings == null)
                        return false;
                    
                    String id             = graphSettings.getId();
                    String storedSettings_id = storedSettings.getId();
                    
                    if (null == id || null == storedSettings_id) {
                        return false;
                    }
                    
                    if (!id.equals(storedSettings_id)) {
                        return false;
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Generates ID's for a list of graph settings.
     *
     * @param settings list of Graph Settings.
     */
    public static void generateGraphSettingsIds(GraphSettings settings) {
        List<GraphSettingsType> lst = settings.getGraphSetting();
        for (GraphSettingsType obj : lst) {
            // Every entry gets a new random ID, replacing any existing one, so ID-based matches
            // made earlier no longer hold.
            obj.setId(UUID.randomUUID().toString());
        }
    }

    /**
     * Creates a new ID for the object. Assigns the ID to an object.
     *
     * @param obj object that requires new ID.
     */
    public static void regenerateGraphSettingId(GraphSettingsType obj) {
        obj.setId(UUID.randomUUID().toString());
    }

    /**
     * Gets a list of graph settings from the context.
     *
     * @param ctx context with GraphNode.
     * @return list of graph settings.
     */
    public static GraphSettings getGraphSettings(Context ctx) {

        GraphSettings settings = null;
        Node node = findWorkflowNode(ctx);
        if (node instanceof GraphNode) {
            GraphNode gNode = (GraphNode)node;
            GraphNodeType data = (GraphNodeType)gNode.getData();
            settings = data.getGraphSettings();
        }
        else {
            // Non-graph nodes are rejected here, so updateGraphNodeSettings also throws for them
            // before changing anything.
            throw new RuntimeException("Unexpected node type encountered");
        }

        return settings;
    }
    
    /**
     * Replaces/Removes/Adds a graph settings object to the GraphNode.
     *
     * @param ctx context with GraphNode.
     */
    public static void updateGraphNodeSettings(Context ctx, GraphSettingsType obj,
                                          UpdateAction action) {
        Node node = findWorkflowNode(ctx);
        
        GraphNode gnode = null;
        if (node instanceof GraphNode) {
             gnode = ((GraphNode)node);
        }
        
        List<GraphSettingsType> graphSettings =
            getGraphSettings(ctx).getGraphSetting();
        if (action == UpdateAction.ADD) {
            graphSettings.add(obj);
            
            // ADD appends without checking for an existing name, so callers must check uniqueness
            // first, for example with validateGraphName.
            if (gnode != null) {
                 gnode.validate(false, false); 
            }
            return;
        }
        int replaceIndex = -1;
        // Only the first settings entry whose name equals obj's name is affected, so names act as
        // the key here and must stay unique within the node.
        for (GraphSettingsType g : graphSettings) {
            if (g.getName().equals(obj.getName())) {
                replaceIndex = graphSettings.indexOf(g);
                break;
            }
        }
        if (replaceIndex == -1) {
            throw new RuntimeException("Unexpected State: Unable to find graph settings obj");
        }
        if (action == UpdateAction.REMOVE) {
            graphSettings.remove(replaceIndex);
        } else if (action == UpdateAction.REPLACE){
            // The old entry is removed before the new one is inserted at the same index, so the
            // order is kept. For example, with three entries and index 2, the size drops to 2 and
            // obj is appended, ending at index 2 again.
            graphSettings.remove(replaceIndex);
            if (replaceIndex > graphSettings.size() - 1) {
                graphSettings.add(obj);
            }
            else {
                graphSettings.add(replaceIndex, obj);
            }
        }
        
        if (gnode != null) {
             gnode.validate(false, false); 
        }
    }

    /**
     * Converts GraphTypes to GraphView known constants.
     *
     * @param type GraphType type.
     * @return GraphView type.
     */
    public static int getDefaultGraphType(GraphType type) {
        // bar and histogram share the bar constant
        if (type == GraphType.BAR) {
            return  18;
        }
        else if (type == GraphType.HISTOGRAM) {
            return 18;
        }
        else if (type == GraphType.BOX_PLOT) {
            return 101;
        }
        else if (type == GraphType.LINE) {
            return 41;
        }
        else if (type == GraphType.SCATTER) {
            return 61;
        }
        else {
            // Every GraphType needs a branch here. A new type without one fails at runtime.
            throw new RuntimeException ("Unknow graph type. Please update known graph types in GraphUtils.getDefaultGraphType ()");
        }
    }

    /**
     * Generates conversion clause for date / time values.
     *
     * @param dataType database type
     * @param value value to be converted.
     * @return conversion clause.
     */
    public static String getDateConversionClause (String dataType, String value) {
        String conversionClause = "";
        // Quotes are doubled before the value is placed inside the quoted SQL literal. For
        // example, O'Hara becomes O''Hara.
        String literal = escapeLiteral(value);
        // Each database type expects the value in its own format mask. An unknown type yields an
        // empty string.
        if (dataType.equals("DATE")) {
            conversionClause = "TO_DATE ('" + literal + "', 'DD.MM.YYYY HH24:MI:SS')";
        }
        else if (dataType.equals("TIMESTAMP")) {
            conversionClause = "TO_TIMESTAMP ('" + literal + "', 'DD-MON-RR HH:MI:SS.FF AM')";
        }
        else if (dataType.equals("TIMESTAMP WITH LOCAL TIME ZONE")) {
            conversionClause = "TO_TIMESTAMP_TZ ('" + literal + "', 'YYYY-MM-DD HH24:MI:SS TZH:TZM')";
        }
        else if (dataType.equals("TIMESTAMP WITH TIME ZONE")) {
            conversionClause = "TO_TIMESTAMP_TZ ('" + literal + "', 'YYYY-MM-DD HH24:MI:SS TZH:TZM')";
        }
        return conversionClause;
    }

    // Doubles single quotes so the value stays inside the SQL string literal.
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static void initDummyGroupByAttr(GroupByType groupByOption) {
        // An early return happens only when grouping is enabled and an attribute is set. Otherwise
        // the group-by attribute is replaced by the placeholder, even when grouping is disabled
        // and an attribute exists.
        boolean inited = (groupByOption.isGroupByEnabled() && 
            groupByOption.getGroupByAttribute() != null);
        
        if (inited) {
            return;
        }
        
        AttributeType dummyAttr = new AttributeType();
        dummyAttr.setName(DUMMY_STR);
        dummyAttr.setAlias(DUMMY_STR);
        dummyAttr.setDataType(DUMMY_STR);
        // MISSING is part of the placeholder's identity. isDummyGroupByAttr needs both this status
        // and the name, so a real column named like DUMMY_STR is not mistaken for it.
        dummyAttr.setStatus(AttributeStatus.MISSING);
        groupByOption.setGroupByAttribute(dummyAttr);  
    }
    
    public static boolean isDummyGroupByAttr(AttributeType groupByAttr) {
        return groupByAttr.getName().equals(DUMMY_STR) && 
            groupByAttr.getStatus().equals(AttributeStatus.MISSING);
    }

    public static boolean isNumericType(String jsonDataType) {
         //Also true for date and binary numeric types.
         return (DatabaseMetadataUtils.isNumericType(jsonDataType) || 
                 DatabaseMetadataUtils.isDateType(jsonDataType) || 
                 DatabaseMetadataUtils.isBinaryNumericType(jsonDataType));            
    }
    
    /**
     * Checks if the type is a character (categorical) type.
     *
     * @param jsonDataType data type name.
     * @return true for VARCHAR2, CHAR, NVARCHAR2 and NCHAR.
     */
    public static boolean isCategoricalType(String jsonDataType) {
        // An exact, case-sensitive match on the type name. A null type name throws.
        return ( jsonDataType.equals("VARCHAR2") || 
                 jsonDataType.equals("CHAR")     || 
                 jsonDataType.equals("NVARCHAR2")|| 
                 jsonDataType.equals("NCHAR") );       
    }

}
