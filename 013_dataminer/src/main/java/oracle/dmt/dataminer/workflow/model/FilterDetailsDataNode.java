/*
 * Connects a downstream node to a Column Filter node and exposes that node's importance or
 * dependency results as configurable output columns. The node data holds a FilterDetailsOutputType
 * spec made of an output type, a column list and an auto-spec flag. validate is the central step:
 * it checks the source and the spec, may build a default spec in auto mode, records changes
 * through the undo filter, then stores a generated SQL expression and sets the node state. The
 * connection add and remove handlers adjust the spec first and then call validate(false), and
 * attribute refactoring works on copies so the undo filter can record the change.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.inspect.columnFilterDetails.FilterDetailsPreferenceSettings;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsOutputType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

/**
 * Column Filter Detail node definition.
 */
public final class FilterDetailsDataNode
    extends AbstractTransformNode implements DataConsumer 
{
    /**
     * Property key for the whole FilterDetailsOutputType in getProperty and setProperty, and the
     * key passed to prepareUndo whenever this class records a spec change.
     */
    public static final String FILTER_DETAILS_SPECIFICATION = "FilterDetailsSpecification";
    public static final String SQL_EXPRESSION = "SQL_EXPRESSION";    
    /**
     * Sentinel value: when setProperty receives it for SQL_EXPRESSION, the node regenerates its
     * SQL instead of storing the value, and refactor records it so that applying the undo entry
     * recomputes the expression.
     */
    public static final String SQL_EXPRESSION_GENERATE = "SQL_EXPRESSION_GENERATE";
    
    /**
     * Static, so it is fetched once when the class loads and shared by every instance.
     */
    private static Preferences _p = Preferences.getPreferences();
    /**
     * Only its automatic setting is read, in initNewInstance, to seed the auto-spec flag of a new
     * node.
     */
    private FilterDetailsPreferenceSettings _filterDetailsPreferenceSettings =
        FilterDetailsPreferenceSettings.getInstance(_p);
        
    public FilterDetailsDataNode(String name, NodeType data,
                                 Context context) 
    {
        super(name, data, context);
    }

    /**
     * Gives a fresh node an empty spec with no type and no columns, so isNodeUndefined reports
     * true until a spec is filled in.
     */
    protected void initNewInstance(Context context) 
    {
        super.initNewInstance(context);

        FilterDetailsDataNodeType filterDetailsNode = 
            (FilterDetailsDataNodeType)getData();
            
        FilterDetailsOutputType fod = new FilterDetailsOutputType();
        fod.setAttributes(new Attributes());
        // A null type is what isNodeUndefined and validate treat as an output that is not yet
        // specified.
        fod.setType(null);
        filterDetailsNode.setFilterDetailsOutput(fod);
        
        // The preference is read only here; every other method in this class reads the auto-spec
        // flag from the node data.
        if (_filterDetailsPreferenceSettings.getAutomaticSetting())
        {
            fod.setAutoSpec(AutoSpecType.fromValue("Yes"));
        }
        else
        {
            fod.setAutoSpec(AutoSpecType.fromValue("No"));
        }
    }

    public String getDefaultName() 
    {  
        return WorkflowEditorLrb.get("DEFAULT_COLUMN_FILTER_DETAILS_NODE_NAME");
    }

    /**
     * For SQL_EXPRESSION this returns the ComplexProperty's old data, not the node's current
     * expression; any other name goes to the superclass's string lookup.
     */
    public Object getProperty(ComplexProperty property) 
    {
        if (property.getPropertyName().equals(SQL_EXPRESSION)) 
        {
            return property.getOldData();
        }
        else
        {
            return super.getProperty(property.getPropertyName());
        }
    }

    /**
     * Answers the two node-specific keys from the node data and passes every other key to the
     * superclass.
     */
    public Object getProperty(String property) 
    {
        FilterDetailsDataNodeType filterDetailsDataNodeData = 
            (FilterDetailsDataNodeType)getData();

        if (property.equals(FILTER_DETAILS_SPECIFICATION)) 
        {
            return filterDetailsDataNodeData.getFilterDetailsOutput();
        }
        else if (property.equals(SQL_EXPRESSION)) 
        {
            return filterDetailsDataNodeData.getSQLExpression();
        }
        return super.getProperty(property);
    }


    /**
     * The FILTER_DETAILS_SPECIFICATION value is cast, so it must be a FilterDetailsOutputType; any
     * SQL_EXPRESSION value other than the sentinel must be a String.
     */
    public void setProperty(String property, Object value) 
    {
        FilterDetailsDataNodeType filterDetailsDataNodeData = 
            (FilterDetailsDataNodeType)getData();

        if (property.equals(FILTER_DETAILS_SPECIFICATION)) 
        {
            filterDetailsDataNodeData.setFilterDetailsOutput((FilterDetailsOutputType)value);
        }
        else if (property.equals(SQL_EXPRESSION)) 
        {
            // if called from generateSQLExpression, then use generate
            // otherwise, it was called from set by the sql editor, so just copy
            if (SQL_EXPRESSION_GENERATE.equals(value))
            {
                // The expression is rebuilt from the current spec, so it becomes null when the
                // spec has no type (see generateSQLExpression).
                setSQLExpression(generateSQLExpression());
            }
            else
            {
                setSQLExpression((String)value);
            }
        }
        else 
        {
            super.setProperty(property, value);
        }
    }

    /**
     * isAllowedConnectionFrom admits a single Column Filter parent, so only the first parent is
     * inspected; the result is null when there is no parent or that parent is another kind of
     * node.
     */
    public ColumnFilterNode getSourceNode() 
    {
        ColumnFilterNode columnFilterNode = null;
        List list = findParentNodes();
        if (list.size() == 0) 
        {
            columnFilterNode = null;    
        } 
        else 
        {
            if (list.get(0) instanceof ColumnFilterNode)
                columnFilterNode = (ColumnFilterNode)list.get(0);
            else
                columnFilterNode = null;
        }
        return columnFilterNode;
    }

    /**
     * The checks run in a fixed order, and each one runs only while the node is still valid, so at
     * most one message from this method follows the superclass's. For example, an undefined node
     * in auto mode whose source generates importance output gets a default ATTRIBUTE_IMPORTANCE
     * spec here, and that spec then goes through the type, column count and column status checks.
     */
    public boolean validate(boolean propagateToChildren) 
    {
        FilterDetailsDataNodeType filterDetailData =
            (FilterDetailsDataNodeType)getData();
        FilterDetailsOutputType fdo = 
            (FilterDetailsOutputType)filterDetailData.getFilterDetailsOutput();

        // Taken before anything can change the spec, so it reflects the state on entry.
        boolean autoSetFilterSpec = isNodeUndefined();
        
        OdmrSDMUndoFilter undoFilter = 
            (OdmrSDMUndoFilter)getUndoFilter();
        ColumnFilterNode sourceNode = getSourceNode();

        // The superclass runs its checks first; the local checks below can only turn its verdict
        // from valid to invalid.
        boolean isNodeValid = super.validate(propagateToChildren);

        if (sourceNode == null) 
        {
            addMessage("COLUMN_FILTER_DETAIL_NO_COLUMN_FILTER", 
                       MessageEnumType.INCOMPLETE);
            isNodeValid = false;
        }

        if (isNodeValid && autoSetFilterSpec) 
        { 

            // super.validate() has already been called - the children
            // are validated as well once this node turns out valid.
            propagateToChildren = true;

            // only go through the auto-spec process if setting says Yes
            if (filterDetailData.getFilterDetailsOutput().getAutoSpec().value().compareTo("Yes") == 0)
            {
                fdo = getDefaultFilterDetailOutputType(sourceNode);
            }
            // The checks below test fdo itself, so they judge the default spec just built rather
            // than whatever is currently stored.
            if (fdo != null) 
            {
                undoFilter.prepareUndo(this, getContext(),
                                       FILTER_DETAILS_SPECIFICATION,
                                       fdo);
            }
        } 
        else if (isNodeValid && !autoSetFilterSpec &&
                 !validateAIIsSpecified(sourceNode, fdo)) 
        {
            // When isDB122Up is true this only reports a message; otherwise the code also tries to
            // rebuild the spec automatically.
            if (DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(getContext()).getDbVersion()))
            {
                addMessage("COLUMN_FILTER_DETAIL_NO_OUTPUT_TYPE",
                           MessageEnumType.INCOMPLETE);
            }
            else
            {
                addMessage("COLUMN_FILTER_DETAIL_OUTPUT_TYPE_NOT_AVAILABLE",
                           MessageEnumType.INCOMPLETE);

                // if not 12.2 then need apply the auto-spec because we know it's invalid!
                // only do it if the setting says Yes
                if (filterDetailData.getFilterDetailsOutput().getAutoSpec().value().compareTo("Yes") == 0)
                {
                    fdo = getDefaultFilterDetailOutputType(sourceNode);  // apply auto-spec
                    if (fdo != null)
                    {
                        undoFilter.prepareUndo(this, getContext(),
                                               FILTER_DETAILS_SPECIFICATION,
                                               fdo);
                    }
                }
                
            }
            // The node stays invalid in this branch even when a new spec was recorded; that spec
            // is judged on a later validate.
            isNodeValid = false;
        }

        // Type and column checks apply to the spec as it stands after any auto-spec step above.
        if (isNodeValid && (fdo == null || fdo.getType() == null)) 
        {
            addMessage("COLUMN_FILTER_DETAIL_NO_OUTPUT_TYPE",
                       MessageEnumType.INCOMPLETE);
            isNodeValid = false;
        }

        // An empty list can come from a default spec when ExtractQueryFactory returns no columns
        // for the source.
        if (isNodeValid && fdo.getAttributes().getAttribute().size() == 0) 
        {
            addMessage("COLUMN_FILTER_DETAIL_NO_OUTPUT_COLUMNS",
                       MessageEnumType.INCOMPLETE);
            isNodeValid = false;
        }

        // A column marked INVALID, for instance after the source stops providing it, fails the
        // node even though the list is not empty.
        if (isNodeValid && !areColumnsValid(fdo.getAttributes().getAttribute()))
        {
            addMessage("COLUMN_FILTER_DETAIL_INVALID_OUTPUT_COLUMNS",
                       MessageEnumType.INCOMPLETE);
            isNodeValid = false;
        }

        // This can be true because of the caller or because the auto-spec branch forced it.
        if (isNodeValid && propagateToChildren) 
        {
            validateChildren();
        }

        // An invalid node stores an empty string rather than null; a valid node stores generated
        // SQL, which has a type at this point because of the check above.
        String sqlExpression = "";
        if( isNodeValid )
        {
            filterDetailData.setSQLExpression(generateSQLExpression());
            sqlExpression = getSQLExpression();
        }
        else
        {
            filterDetailData.setSQLExpression(sqlExpression);
        }

        // The expression is written into the data directly and then recorded through the undo
        // filter as well.
        undoFilter.prepareUndo(this, getContext(), SQL_EXPRESSION, 
            sqlExpression);

        setState(isNodeValid);
        return isNodeValid;
    }

    /*
     * Returns true if the Column Filter node generates importance output;
     * before 12.2 a target attribute must be specified as well.
     * @param columnFilterNode
     * @param fod
     * @return
     */
    private boolean validateAIIsSpecified(Node columnFilterNode, 
                                          FilterDetailsOutputType fod) 
    {
        // Without a source node there is nothing to inspect, so the answer is false.
        boolean result = false;
        if (columnFilterNode == null) { return result; }
 
        ColumnFilterNodeType data =
            (ColumnFilterNodeType)((ColumnFilterNode)columnFilterNode).getData();
        
        // When isDB122Up is true only the importance-output flag matters; otherwise a target
        // attribute must also be set.
        if (DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(getContext()).
                                        getDbVersion()))
        {
            // 12.2 : no target attribute needed
            if (data.getColumnFilterResults().isGenerateImportanceOutput()) 
            {
                result = true; 
            }
        }
        else
        {
            // before 12.2 : target attribute required
            if (data.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute() != null && 
                data.getColumnFilterResults().isGenerateImportanceOutput()) 
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true if none of the output columns is marked invalid.
     * @param cols
     * @return
     */
    private boolean areColumnsValid(List<AttributeType> cols) 
    {
        // Stops at the first INVALID column; an empty list counts as valid, and validate checks
        // for emptiness separately beforehand.
        boolean isValid = true;
        for (AttributeType col : cols) 
        {
            if (col.getStatus().compareTo(AttributeStatus.INVALID) == 0) 
            {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * Returns the output columns, using the alias as name where one is set.
     * @return
     */
    public Attributes getAttributes() {
        // Builds new AttributeType objects holding only the name, data type and status, so callers
        // never see the stored columns. For example, a column named AGE with alias CUST_AGE is
        // returned as CUST_AGE, and a column with no alias keeps its name.
        Attributes attrs = new Attributes();
        List<AttributeType> outputCols =
            (List<AttributeType>)((FilterDetailsDataNodeType)getData()).getFilterDetailsOutput().getAttributes().getAttribute();
        for (AttributeType atr : outputCols) 
        {
            AttributeType newAtr = new AttributeType();
            newAtr.setName((atr.getAlias()==null?atr.getName():atr.getAlias()));
            newAtr.setDataType(atr.getDataType());
            newAtr.setStatus(atr.getStatus());
            attrs.getAttribute().add(newAtr);
        }

        return attrs;
    }

    /**
     * Listen to any new connections so we can respond if the node
     * type is set to auto.
     * @param node
     */
    public void handleNewConnectionFrom(Node node) 
    {
        // The superclass runs first; the auto-spec handling below only applies when the stored
        // flag is Yes.
        super.handleNewConnectionFrom(node);
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        FilterDetailsOutputType fod = null;
        // Evaluated before the spec changes; an undefined node takes a default spec built from the
        // new source.
        boolean autoSetFilterSpec = isNodeUndefined();
        FilterDetailsDataNodeType fddt = 
            (FilterDetailsDataNodeType)getData();

        if (fddt.getFilterDetailsOutput().getAutoSpec().value().equals("Yes")) {
            // Returns the default for an undefined node, or the current spec unchanged when the
            // node is already defined, and that current spec is then recorded as it is.
            fod = automaticHandleNewConnectionFrom(node, autoSetFilterSpec);
            if (fod != null) {
                undoFilter.prepareUndo(this, getContext(), 
                                       FILTER_DETAILS_SPECIFICATION, 
                                       fod);
            }
        }

        // Will validate (setState) and (propagate to children)
        validate(false);
    }

    /**
     * Listen for any connections removals and reset data as needed if auto
     * is turned on.
     * @param node
     */
    public void handleRemoveConnectionFrom(Node node) 
    {
        // In auto mode, the spec is reset after a parent is removed so that the next connection
        // can rebuild it.
        super.handleRemoveConnectionFrom(node);
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();

        FilterDetailsDataNodeType fddt = 
            (FilterDetailsDataNodeType)getData();
        // A copy of the output is cleared and then recorded. The next validate then sees
        // the node as undefined and, in auto mode, rebuilds it from the new source.
        FilterDetailsOutputType fod = fddt.getFilterDetailsOutput(); 
        if (fod != null && fddt.getFilterDetailsOutput().getAutoSpec().value().equals("Yes")) {
            // Changes go onto a copy, so the object currently held in the node data is not
            // modified here.
            fod = (FilterDetailsOutputType)MetaDataHelper.copyMetadataObject(fod);
            // Clearing both the type and the columns makes isNodeUndefined true, so validate or
            // the next connection rebuilds the spec.
            fod.setType(null); 
            fod.getAttributes().getAttribute().clear();
            undoFilter.prepareUndo(this, getContext(),
                                   FILTER_DETAILS_SPECIFICATION,
                                   fod);
        }

        // Will validate (setState) and (propagate to children)
        validate(false);
    }

    /**
     * Contains the logic to pick the Filter Detail Output configuration
     * when the node is in Automatic Spec mode.
     * @param node
     * @param autoSetFilterSpec
     * @return A default FDO if the node is undefined, otherwise the current one.
     */
    private FilterDetailsOutputType automaticHandleNewConnectionFrom(Node node, 
                                                 boolean autoSetFilterSpec) 
    {

        // Does not itself check the auto-spec flag; handleNewConnectionFrom calls it only when the
        // flag is Yes.
        FilterDetailsOutputType fod = null;
        FilterDetailsDataNodeType fddt = 
            (FilterDetailsDataNodeType)getData();

        if (autoSetFilterSpec) {
            fod = getDefaultFilterDetailOutputType(node);
        } 
        else 
        {
            fod = fddt.getFilterDetailsOutput();
        }
        return fod;
    }

    /**
     * Determine what the default output should be (depending on the database
     * version).  The logic figures out what kind of analysis was done
     * on the Column Filter node and then returns an appropriate filter details format.
     * @param cf
     * @return Default FilterDetailsOutputType.
     */
    private FilterDetailsOutputType getDefaultFilterDetailOutputType(Node cf)  
    {
        // Always returns a new spec object. With a null source it returns early with no type, no
        // columns and the auto-spec flag left unset.
        FilterDetailsDataNodeType fddt =
            (FilterDetailsDataNodeType)getData();
        FilterDetailsOutputType fod = new FilterDetailsOutputType();
        fod.setAttributes(new Attributes());
        FilterDetailType type = null;

        if (cf == null) 
        {
            return fod;
        }
            
        ColumnFilterNodeType columnFilterDataNode =
            (ColumnFilterNodeType)((ColumnFilterNode)cf).getData();

        // Stays empty when the conditions in the non-isDB122Up branch fail, which yields a spec
        // with a null type and no columns.
        List<? extends AttributeType> defaultOutputCols = new ArrayList(); 
        if (DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(getContext()).
                                        getDbVersion()))
        {
            // 12.2
            if (columnFilterDataNode.getColumnFilterResults().isGenerateImportanceOutput()) 
            {
                // ATTRIBUTE_IMPORTANCE is the only type this method chooses; a source without
                // importance output gives a null type.
                type = FilterDetailType.ATTRIBUTE_IMPORTANCE; 
            } 
            else 
            {
                type = null;
            }
            // Passes the node's current output columns and the source's importance output string,
            // so the column list is derived from both.
            defaultOutputCols = ExtractQueryFactory.getFilterColumnList(type,
                (List<AttributeType>)fddt.getFilterDetailsOutput().getAttributes().getAttribute(),
                columnFilterDataNode.getColumnFilterResults().getAttrImportanceOutput(), null);
        }
        else
        {
            // before 12.2
            if (columnFilterDataNode.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute() != null && 
                columnFilterDataNode.getColumnFilterResults().isGenerateImportanceOutput() && 
                columnFilterDataNode.getColumnFilterResults().getAttrImportanceOutput() != null &&
                columnFilterDataNode.getColumnFilterResults().getAttrImportanceOutput().length() > 0) 
            {
                type = FilterDetailType.ATTRIBUTE_IMPORTANCE;
                defaultOutputCols = ExtractQueryFactory.getFilterColumnList(type,
                    (List<AttributeType>)fddt.getFilterDetailsOutput().getAttributes().getAttribute(),
                    columnFilterDataNode.getColumnFilterResults().getAttrImportanceOutput(), null);
            } 
        }
        fod.setType(type);
        // Converts the computed column list into the Attributes form the spec stores.
        fod.setAttributes(OutputAttributeType.convertAttributes(defaultOutputCols));
        // Carries over the current auto-spec flag so the rebuilt spec keeps the node's mode.
        fod.setAutoSpec(fddt.getFilterDetailsOutput().getAutoSpec());
        return fod;
    }

    /**
     * Return true if the current node has no output columns or
     * no output type defined yet.
     */
    private boolean isNodeUndefined() 
    {
        // Undefined means either part is missing. For example, a set type with 0 columns is
        // undefined, three columns with a null type is undefined, and only both together count as
        // defined.
        FilterDetailsDataNodeType fddt = 
            (FilterDetailsDataNodeType)getData();
        Attributes atrs = fddt.getFilterDetailsOutput().getAttributes();
        FilterDetailType outputTarget = 
            fddt.getFilterDetailsOutput().getType();
        // defined only if there are columns and the type is set
        if (atrs.getAttribute().size() != 0 && 
            outputTarget != null ) 
        {
            return false;
        } 
        else 
        {
            return true;
        }
    }

    public boolean isAllowedConnectionFrom (Node sourceNode) 
    {
        // The superclass must allow the connection first; after that any existing parent blocks a
        // second one, and only a ColumnFilterNode source is accepted.
        boolean result = super.isAllowedConnectionFrom(sourceNode);
        if (result) 
        {
            int parentCount = findParentNodes().size();
            if (parentCount > 0)
                return false;

            if (sourceNode instanceof ColumnFilterNode)
                result = true;
            else
                result = false;
        }
        return result;
    }

    public void refactor(Node node, boolean isTriggeredByAttributesRename)
    {
        ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this, getContext(),
                                   FilterDetailsDataNode.SQL_EXPRESSION, 
                                   FilterDetailsDataNode.SQL_EXPRESSION_GENERATE);
        // Recording the sentinel before the superclass refactor means that applying this entry
        // regenerates the SQL from the spec as it is at that time.
        super.refactor(node, isTriggeredByAttributesRename);
    }


    /**
     * Renames output columns after upstream attribute renames or type changes, keyed by the old
     * name. For example, a column INCOME with a map entry INCOME mapped to ANNUAL_INCOME of the
     * same type is renamed on the copied spec, and the undo map gets INCOME mapped to a separate
     * copy named ANNUAL_INCOME.
     */
    public void refactorAttributes(Node parentNode, Map<String, AttributeType> mapOldAttrnameToAttr) 
    { 
        // make copies of the objects so that the undo contains the old values and we can also refactor in place  
        FilterDetailsOutputType fod =  
                (FilterDetailsOutputType)MetaDataHelper.copyMetadataObject(( 
                ( FilterDetailsDataNodeType)getData()).getFilterDetailsOutput()); 

        AttributeType atr = null; 

        // save the Map entries we change so we can set them back to previous values in the Undo 
        Map<String, AttributeType> undoMap = new HashMap<String, AttributeType>();

        List<AttributeType> attrList = fod.getAttributes().getAttribute();

        // With an empty map nothing changes, no undo entry is recorded and the children are not
        // refactored.
        if( !mapOldAttrnameToAttr.isEmpty() )
        {
            // for each attribute  
            for (AttributeType atrCopy : attrList) 
            { 
                // A separate copy is taken so that the undo map entry does not share an object
                // with the column being edited.
                atr = (AttributeType)MetaDataHelper.copyMetadataObject(atrCopy);
                // get the attr with the new name and new type from the map
                AttributeType atrRename = mapOldAttrnameToAttr.get(atrCopy.getName());
        
                // skip if not renamed, or name and datatype are unchanged
                if(atrRename == null)
                    continue;
                // Entries that leave both the name and the data type unchanged are skipped, so
                // they never reach the undo map.
                if(atrCopy.getName().equals(atrRename.getName()) 
                   && atrCopy.getDataType().equals(atrRename.getDataType()))
                    continue;

                // keep the old and the new attributes in the undo map in case we need to revert
                String oldAtrName = atrCopy.getName();
                atr.setName(atrRename.getName());
                atr.setDataType(atrRename.getDataType());
                undoMap.put(oldAtrName, atr);
        
                // update the attribute in place with the new name and type
                atrCopy.setName(atrRename.getName());
                atrCopy.setDataType(atrRename.getDataType());
            }
        }

        // perform the Undo with the undo map if non-empty
        if( !undoMap.isEmpty() )
        {
            ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo
                (this, getContext(), FILTER_DETAILS_SPECIFICATION, fod);
            // Children receive only the entries that actually changed.
            refactorChildrenAttributes(this, undoMap); 
        }
    }

    
    /**
     * Will generate a new SQL expression that is
     * associated with this node.
     * @return SQL Expression for Details Filter node
     */
    public String generateSQLExpression() 
     {
         // Returns null when the spec has no type. Otherwise it takes the first Column Filter
         // parent's importance or dependency output string, as chosen by the type, builds a column
         // query from the output columns and wraps it in a WITH clause.
         FilterDetailsDataNodeType fddt = 
             (FilterDetailsDataNodeType)getData();
         if( fddt.getFilterDetailsOutput().getType() != null )
         {
             // Stays empty for other types or when no Column Filter parent exists.
             String dnsmd = "";

             for (AbstractNode node : findParentNodes()) 
             { 
                 if (node instanceof ColumnFilterNode)
                 { 
                     if(fddt.getFilterDetailsOutput().getType().equals(FilterDetailType.ATTRIBUTE_IMPORTANCE)) 
                     { 
                         dnsmd = ((ColumnFilterNodeType)node.getData()).getColumnFilterResults().getAttrImportanceOutput(); 
                     } 
                     else if(fddt.getFilterDetailsOutput().getType().equals(FilterDetailType.ATTRIBUTE_DEPENDENCIES)) 
                     { 
                         dnsmd = ((ColumnFilterNodeType)node.getData()).getColumnFilterResults().getAttrDependencyOutput(); 
                     } 
                     // Only the first Column Filter parent is used.
                     break; 
                 } 
             } 
             return wrapExpressionInWithClause(
                        ExtractQueryFactory.createColumnQuery(fddt.getFilterDetailsOutput().getType(),
                                                              fddt.getFilterDetailsOutput().getAttributes().getAttribute(), 
                                                              dnsmd, 
                                                              null)); 
         } 
         else
         { 
             return null; 
         }
     }


     /**
      * Will generate code for this node.
      * @return Code string
      */
     public String generateCode( Context context, ParameterizedSourceDefinitions paramSource, String body )
     {
         // Expects the spec's type to be set. Instead of a literal output string it embeds a
         // getInputSource call for the parent's metadata id, and the finished query replaces the
         // SQL_EXPRESSION placeholder in the body.
         FilterDetailsDataNodeType fddt = 
             (FilterDetailsDataNodeType)getData();
         String dnsmd = "";

         if(fddt.getFilterDetailsOutput().getType().equals(FilterDetailType.ATTRIBUTE_IMPORTANCE) || 
             fddt.getFilterDetailsOutput().getType().equals(FilterDetailType.ATTRIBUTE_DEPENDENCIES)) 
         {
             for (AbstractNode node : findParentNodes()) 
             { 
                 if (node instanceof ColumnFilterNode)
                 { 
                     // The surrounding quotes and || operators close the SQL string literal,
                     // concatenate the getInputSource result into it, and then reopen the literal.
                     dnsmd =  "'||getInputSource('" + ((ColumnFilterNode)node).getMetadataId() + "')||'";
                     break; 
                 } 
             } 
         }            

         body = CodeTemplate.updateBodyTemplate(body, 
                                                "<SQL_EXPRESSION>", 
                                                ExtractQueryFactory.createColumnQuery(fddt.getFilterDetailsOutput().getType(),
                                                                                      fddt.getFilterDetailsOutput().getAttributes().getAttribute(), 
                                                                                      dnsmd, 
                                                                                      null));
         return body;
     }

     /**
      * Empty body: this node adds nothing to the stacked SQL built through this hook.
      */
     protected void  getInternalStackedSQL(AbstractDataNode parent, StringBuffer sb) 
     {}   

    public String getHelpTopic()
    {
        return "columnfilterdetails_node";
    }

    public URL getNodeIcon()
    {
        // The icon path comes from the resource bundle and is resolved through the class loader,
        // which gives null if the resource is missing.
        return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_COLUMN_FILTER_DETAILS_ICON"));
    }

    public Icon getExplorerIcon()
    {
        return UIResourceHelper.getImageIcon(this.getClass(), 
            WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_DETAILS_ICON"));
    }

    /**
     * Expects a Column Filter parent to be present. The null check stops a null Boolean from being
     * unboxed, so an unset dependency flag counts as false.
     */
    public boolean getIsADselected()
    {
        ColumnFilterNodeType columnFilterDataNode =
            (ColumnFilterNodeType)(getSourceNode().getData());
        return columnFilterDataNode.getColumnFilterSettings().getAttrImportantSettings().isAttributeDependency()!=null 
            && columnFilterDataNode.getColumnFilterSettings().getAttrImportantSettings().isAttributeDependency();
    }
}
