package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterOutputColumnsType;
import oracle.ide.Context;

public final class RowFilterNode extends AbstractTransformNode implements DataConsumer, 
                                                                   ApplyChainNode
{
    
    public static final String ROWFILTER_ATTRIBUTES = "RowFilterAttributes";
    public static final String ROWFILTER_FILTER = "rowFilter";
    
    public RowFilterNode(String name, NodeType nt, Context context)
    {
        super(name, nt, context);
    }
    
    protected void initNewInstance(Context context)
    {
    
        super.initNewInstance(context);
        RowFilterNodeType data = (RowFilterNodeType) this.getData();
        // A new node starts with no output columns and INVALID status until a feed is connected
        // and validated.
        data.setOutputColumns(new RowFilterOutputColumnsType());
        data.setStatus(NodeStatusType.INVALID);
    }
    
    @Override
    public String getDefaultName()
    {
        return WorkflowEditorLrb.get("DEFAULT_ROW_FILTER_NODE_NAME");
    }
    
    @Override
    public Attributes getAttributes()
    {
        // Downstream nodes see each column under its alias when the alias is not blank. The alias
        // is cleared so that name is the only one they see.
        Attributes attrs = new Attributes();
        
        List<AttributeType> attrTypes = 
            ((RowFilterNodeType) this.getData()).getOutputColumns().getAttribute();
            
            for (AttributeType attrsType : attrTypes) 
            {
                AttributeType at = new AttributeType();
                at.setName((attrsType.getAlias() == null || attrsType.getAlias().trim().isEmpty()) ?
                    attrsType.getName() : attrsType.getAlias());
                at.setAlias(null);
                at.setDataType(attrsType.getDataType());
                at.setDataTypeQualifier(attrsType.getDataTypeQualifier());
                at.setStatus(attrsType.getStatus());
                attrs.getAttribute().add(at);
            }
        return attrs;
    }
    
  

    public List<AbstractNode> findDataNodes()
    {
        // Keeps only parents that implement DataProvider. Other parents are not treated as data
        // feeds.
        List inputNodes = new ArrayList();
        
        List<AbstractNode> parentNodes = this.findParentNodes();
        for (AbstractNode node : parentNodes) 
        {
            if(node instanceof DataProvider) 
            {
                inputNodes.add(node);
            }
        }
        return inputNodes;
    }
    
    @Override
    public boolean validate(boolean validateChildren)
    {
        boolean isValid = super.validate(validateChildren);
        boolean metaDataChanged = false;
        boolean invalidNodesExist = false;
        
        RowFilterNodeType data = (RowFilterNodeType)getData();
        
        // Make copy of existing columns so that they can be compared
        RowFilterOutputColumnsType columns = 
            (RowFilterOutputColumnsType)MetaDataHelper.copyMetadataObject(data.getOutputColumns());
        
        // Create a map of unique name identifier to attribute info types
        // that are available in incoming feeds
        HashMap<String, AttributeType> inputFeedAttributes = new HashMap<String, AttributeType>();

        // Step through all the attributes of all the incoming feeds and
        // add attributes to a hashmap that will be used as a list of
        // valid attributes that can be included in row filter output columns collection        
        List<AbstractNode> inputFeeds = findDataNodes();
        for(AbstractNode nodeInFeed: inputFeeds) 
        {
            if(nodeInFeed instanceof DataProvider) 
            {
                List<AttributeType> feedAttributes = 
                    ((DataProvider)nodeInFeed).getAttributes().getAttribute();
                for (AttributeType fa: feedAttributes) 
                {
                    String alias = fa.getAlias();
                    String attrName = (alias == null || alias.trim().length() <= 0) ?
                        fa.getName() : alias;
                    // The key is the name the feed exposes (its alias when the alias is not
                    // blank), a dot, then the data type. The same name with a different data type
                    // counts as a different attribute.
                    inputFeedAttributes.put(attrName + "." + fa.getDataType(), fa);
                }
            }
        }

        // Determine if existing output columns are still valid given
        // attributes available from incoming feeds
        
        List<AttributeType> itemsToRemove = new ArrayList<AttributeType>();
        // Works on the copy. The node's own columns change only when the undo filter applies the
        // ROWFILTER_ATTRIBUTES property below, and the original columns are kept as the undo
        // value.
        List<AttributeType> cols = columns.getAttribute();
        for (AttributeType c : cols) 
        {
            AttributeType validAttr = 
                inputFeedAttributes.get(c.getName() + "." + c.getDataType());
            if(validAttr == null) 
            {
                // With data feeds present, drop columns no longer provided.
                // Without data feeds, keep the columns but mark them invalid
                // so they can be restored when a feed is connected again.
                if(inputFeeds.size() > 0) 
                {
                    itemsToRemove.add(c);
                    validateChildren = true;
                }
                else
                {
                    // With no feed connected, columns stay in place but are flagged, and each one
                    // is matched again on the next validate.
                    c.setStatus(AttributeStatus.INVALID);
                    // Only one warning is added per validate, however many columns are invalid.
                    if(!invalidNodesExist)
                    {
                        this.addMessage("ROW_FILTER_INVAL_COLUMN", MessageEnumType.WARNING);
                        invalidNodesExist = true;
                    }
                    isValid = false;
                }
                metaDataChanged = true;
            }
            else if (c.getStatus().equals(AttributeStatus.INVALID)) // reset invalid to valid attribute
            {
                c.setStatus(AttributeStatus.VALID);
                metaDataChanged = true;
            }
        }
        
        if(itemsToRemove.size() > 0) 
        {
            // Removal happens after the loop because removing from cols while iterating it with
            // for-each would throw ConcurrentModificationException.
            cols.removeAll(itemsToRemove);
        }
        
        // Check if attributes have been added or removed as a result
        // of validation check
        HashMap<String, AttributeType> outputAttributes = new HashMap<String, AttributeType>();
        
        // Rebuilt from the columns left after removal, so feed attributes that replace dropped
        // columns are picked up as new items below.
        for(AttributeType existingColumn : columns.getAttribute()) 
        {
            String outputAttributeKey = 
                existingColumn.getName() + "." + existingColumn.getDataType();
            outputAttributes.put(outputAttributeKey, existingColumn);
        }
        
        List<AttributeType> newItems = new ArrayList<AttributeType>();
        for (AbstractNode nodeInFeed : inputFeeds) 
        {
            if(nodeInFeed instanceof DataProvider)
            {
                List<AttributeType> feedAttributes = ((DataProvider)nodeInFeed).getAttributes().getAttribute();
                for (AttributeType feedAttribute : feedAttributes) 
                {
                    // This key uses the feed attribute's own name, not its alias.
                    String attributeInputKey =  feedAttribute.getName() + "." + feedAttribute.getDataType();
                    AttributeType exists = outputAttributes.get(attributeInputKey);
                    
                    if(exists == null)
                    {
                       // Detects change in input - add to output columns
                        AttributeType newItem = new AttributeType();
                        // New feed columns are appended with the feed's alias, qualifier and
                        // status. Columns already present keep their settings.
                        newItem.setAlias(feedAttribute.getAlias());
                        newItem.setDataType(feedAttribute.getDataType());
                        newItem.setDataTypeQualifier(feedAttribute.getDataTypeQualifier());
                        newItem.setName(feedAttribute.getName());
                        newItem.setStatus(feedAttribute.getStatus());
                        newItems.add(newItem);
                    }
                }
            }
        }
        
        if(newItems.size() > 0) 
        {
            columns.getAttribute().addAll(newItems);
            // Any added or removed column changes what this node exposes, so descendants are
            // revalidated.
            validateChildren = true;
            metaDataChanged = true;
        }
        
        List<ComplexProperty> complexProps = new ArrayList<ComplexProperty>();
        
        OdmrSDMUndoFilter uf = (OdmrSDMUndoFilter)this.getUndoFilter();
        
        if(metaDataChanged)
        {
            ComplexProperty complexProp = new ComplexProperty(ROWFILTER_ATTRIBUTES, 
                                         columns);
             // Old data is the node's current columns, which undo restores. The copy becomes the
             // new value.
             complexProp.setOldData(data.getOutputColumns());
             complexProps.add(complexProp);
        }
        
        // The "SQL_EXPRESSION_GENERATE" sentinel makes setProperty rebuild the SQL from the output
        // columns at the time it is applied. The current SQL is recorded as the old value.
        ComplexProperty complexProp = new ComplexProperty("SQL_EXPRESSION", 
                                        "SQL_EXPRESSION_GENERATE");
        complexProp.setOldData(this.getSQLExpression());
        complexProps.add(complexProp);
        
        uf.prepareUndoComplexPropertyList(this, getContext(), complexProps);
        
        // Perform node validation
        if(isValid)
            isValid = validateNode();
        // validateNode runs only if the column checks passed. A node with invalid columns
        // therefore does not also get the no-data or no-output warnings.
        this.setState(isValid);
        
        // Convert attributes into non-extended to extended data type mapping
        // or convert from extended to non-extended
        DatabaseMetadataUtils.convertExtendedTypes(data.getOutputColumns().getAttribute(), 
                                   SQLHelper.isExtendedTypeEnabled(this.getContext()));
        
        if(validateChildren) 
        {
            validateChildren();
        }
        return isValid;
    }

    /**
     * Validates this node: checks that data feeds are connected and
     * that output columns are defined, adding warning messages otherwise.
     */
    public boolean validateNode()
    {
        boolean isValid = true;

        // Notify user that no data feeds are present
        RowFilterNodeType data = (RowFilterNodeType)getData();
        int numberDataNodes = findDataNodes().size();
        // Both warnings can be added in one call when there is no feed and no output columns.
        if (numberDataNodes < 1) 
        {
            this.addMessage("ROW_FILTER_NO_DATA", MessageEnumType.WARNING);
            isValid = false;
        }

        // Notify user that the row filter definition is incomplete
        if (data.getOutputColumns().getAttribute().size() == 0) 
        {
            this.addMessage("ROW_FILTER_NO_OUTPUT", MessageEnumType.WARNING);
            isValid = false;
        }

        return isValid;
    }
    /**
     * New data source connected to this node
     * @param parent
     */
    @Override
    public void handleNewConnectionFrom(Node parent) 
    {
        super.handleNewConnectionFrom(parent);
        // Revalidates with children so the new feed's attributes are added as output columns and
        // descendants see them.
        validate(true);
    }
    /**
     * Remove data source from this node removal
     * @param parent
     */
    @Override
    public void handleRemoveConnectionFrom(Node parent) 
    {
        super.handleRemoveConnectionFrom(parent);
        validateNodeRemoval(parent, true);
    }

    /**
     * Is executed as the results of a removal of upstream  
     * data source from the workflow graph definition.
     * Calls validate().
     * 
     * @param node being removed
     * @param validateChildren - decenants
     */
    public boolean validateNodeRemoval(Node parent, boolean validateChildren) 
    {
        boolean isValid = validate(validateChildren);
        return isValid;
    }    

    @Override
    public String generateSQLExpression()
    {
        // Build SQL from input feed database object, filter, 
        // and selected output columns, both data type and attribute names

        StringBuffer sql = new StringBuffer(32000);
        StringBuffer columns = new StringBuffer(32000);
        StringBuffer filter = new StringBuffer(32000);
        // A literal placeholder. This method does not substitute it with the real source.
        StringBuffer inputSource = new StringBuffer("{INPUT_SOURCE}");

        RowFilterNodeType data = (RowFilterNodeType)getData();

        // Generate the attribute specification to include
        // in the select list
        for (AttributeType att : data.getOutputColumns().getAttribute()) 
        {
            if(columns.length() > 0) 
            {
                columns.append(", ");
            }
            // Column names and aliases are double-quoted, so they are matched exactly as stored,
            // including case.
            columns.append("\"" + att.getName() + "\"" );
            if(att.getAlias() != null && att.getAlias().length() != 0) 
            {
                columns.append(" \"" + att.getAlias()+ "\"\n");
            }
            else 
            {
                columns.append("\n");
            }

        }

        if(data.getFilter() != null && data.getFilter().trim().length() > 0)  
        {
            // The filter text goes into the WHERE clause verbatim. It is trimmed only to test for
            // emptiness.
            filter.append(data.getFilter());
        }
        // The inline hint is emitted only when the context setting enables it.
        boolean generateHings = SQLHelper.generateSQLInlineHint(this.getContext());
        sql.append("SELECT " + ((generateHings) ? "/*+ inline */" : "") + "\n");
        sql.append(columns + "\n");
        sql.append("FROM\n");
        sql.append(inputSource + "\n");
        if(filter.length() > 0) 
        {
            sql.append("WHERE\n");
            sql.append(filter);
        }
        return wrapExpressionInWithClause(sql.toString());
    }

    /**
     * Sets a node property by key
     */
    @Override
    public void setProperty(String key, Object value)
    {
        RowFilterNodeType data = (RowFilterNodeType)getData();
        if(key.equals(ROWFILTER_ATTRIBUTES)) 
        {
            data.setOutputColumns((RowFilterOutputColumnsType)value);
            }
        else if(key.equals(ROWFILTER_FILTER)) 
        {
            data.setFilter((String)value);
            }
        else if (key.equals("SQL_EXPRESSION")) 
        {
            // Any value other than the sentinel, including null, is stored as the SQL text as is.
            if(value != null && 
               value.equals("SQL_EXPRESSION_GENERATE"))         
            {
                data.setSQLExpression(generateSQLExpression());
            }
            else 
            {
                data.setSQLExpression((String)value);
            }
        }
        else
        {
            super.setProperty(key, value);
        }
    }
    
    /**
     * Returns the previous value held by the complex property
     */
    @Override
    public Object getProperty(ComplexProperty key)
    {
        // For the node's own complex properties, this returns the value recorded before the
        // change. Other names fall back to the current value by name.
        if(key.getPropertyName().equals(ROWFILTER_ATTRIBUTES))
        {
            return key.getOldData();
        }
        else if(key.getPropertyName().equals(ROWFILTER_FILTER))
        {
            return key.getOldData();
        }
        else if (key.getPropertyName().equals("SQL_EXPRESSION")) 
        {
            return key.getOldData();
        }
                                              
        return super.getProperty(key.getPropertyName());
    }



    public Object getProperty(String key)
    {
        RowFilterNodeType data;
        
        data = (RowFilterNodeType)getData();
        if(key.equals(ROWFILTER_ATTRIBUTES)) 
        {
            return data.getOutputColumns();
            }
        else if(key.equals(ROWFILTER_FILTER)) 
        {
            return data.getFilter();
        }
        else if (key.equals("SQL_EXPRESSION")) 
        {
            return data.getSQLExpression();
        }
        else
        {
            return super.getProperty(key);
        }
    }
    
    @Override
    public String getHelpTopic()
    {
        return "rowfilter_node";
    }
    
    @Override
    public URL getNodeIcon()
    {
        URL url = 
            this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_ROW_FILTER_ICON"));
        return url;    
    }

    @Override
    public Icon getExplorerIcon()
    {
        return UIResourceHelper.getImageIcon(this.getClass(), 
                                WorkflowEditorLrb.get("PALETTE_ROW_FILTER_ICON"));
    }

    
    

    @Override
    public void refactorForApply()
    {
    }

    @Override
    public void refactorAttributes(Node node, Map<String, AttributeType> modifiedFeedAttributes)
    {
        Map<String, AttributeType> modifiedOutputColumns = new HashMap<String, AttributeType>();
        RowFilterNodeType data = (RowFilterNodeType) getData();
        // Changes are made on a copy and reach the node only through the undo filter, so the
        // refactor can be undone.
        RowFilterOutputColumnsType newOutputCols = 
            (RowFilterOutputColumnsType)MetaDataHelper.copyMetadataObject(data.getOutputColumns());
        
        for (AttributeType outputCol : newOutputCols.getAttribute()) 
        {
            // Lookup is by the output column's source name. Entries whose name and data type both
            // match are left alone.
            AttributeType modifiedAttr = modifiedFeedAttributes.get(outputCol.getName());
            if (modifiedAttr == null) continue;  //attribute with this name not modified
            if (outputCol.getName().equals(modifiedAttr.getName()) && outputCol.getDataType().equals(modifiedAttr.getDataType())) continue;  //this entry not modified

            //need to refactor this output column
            String existAliasOrName = outputCol.getName();
            AttributeType oldAttr = outputCol;
            
            if (outputCol.getAlias() != null && !outputCol.getAlias().trim().isEmpty())
            {
                //input Column was aliased, so leave existing entry where it is, which means 
                //child alias entry needs to change but item in output column entry does not
                //need to change, so we don't even update outputCol in this block.  Instead
                //create new entry for existing attr and point input column.name to transformed
                //modifiedAttribute type.  
                existAliasOrName = outputCol.getAlias();
                oldAttr = new AttributeType();
                oldAttr.setName(outputCol.getAlias());
                oldAttr.setAlias(null);
                oldAttr.setDataType(modifiedAttr.getDataType());
                oldAttr.setDataTypeQualifier(modifiedAttr.getDataTypeQualifier());
                oldAttr.setStatus(AttributeStatus.VALID);
            }
            outputCol.setName(modifiedAttr.getName());
            outputCol.setDataType(modifiedAttr.getDataType());
            outputCol.setDataTypeQualifier(modifiedAttr.getDataTypeQualifier());
            // For an unaliased column, oldAttr is the output column itself, already updated to the
            // new name and type. Children map the old name to it.
            modifiedOutputColumns.put(existAliasOrName, oldAttr);
         }
        

        //Add output column entries to undoManager
        if (!modifiedOutputColumns.isEmpty())
        {
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
            undoFilter.prepareUndo(this, getContext(), ROWFILTER_ATTRIBUTES, newOutputCols);
            refactorChildrenAttributes(this, modifiedOutputColumns);
        }
    }

    @Override
    public DataGuideType getJSONAttrDataGuide(AttributeType attrType, Integer pathLevel)
    {
        DataGuideType retType = null;
        AttributeType refAdjAttr = (AttributeType) MetaDataHelper.copyMetadataObject(attrType);

        RowFilterNodeType nodeData = (RowFilterNodeType) getData();

        boolean found = false;
        for (AttributeType outputCol : nodeData.getOutputColumns().getAttribute())
        {
            // Matching is case-insensitive. An aliased column matches only by its alias, and the
            // alias is mapped back to the source name before asking upstream.
            if (outputCol.getAlias() != null && !outputCol.getAlias().trim().isEmpty())
            {
                if (attrType.getName().compareToIgnoreCase(outputCol.getAlias()) == 0)
                {
                    found = true;
                    refAdjAttr.setName(outputCol.getName());
                    break;
                }
            }
            else if (attrType.getName().compareToIgnoreCase(outputCol.getName()) == 0)
            {
                found = true;
                break;
            }
        }
        // Returns null when the attribute is not one of this node's output columns.
        if (found)
            retType = super.getJSONAttrDataGuide(refAdjAttr, pathLevel);

        return retType;
    }

    @Override
    public DataGuideInfoType getJSONAttrDataGuideInfoType(AttributeType attrType)
    {
        AttributeType refAdjAttr = (AttributeType) MetaDataHelper.copyMetadataObject(attrType);

        RowFilterNodeType nodeData = (RowFilterNodeType) getData();

        // Unlike getJSONAttrDataGuide, this always delegates. A name that matches no alias is
        // passed upstream unchanged.
        for (AttributeType outputCol : nodeData.getOutputColumns().getAttribute())
        {
            if (outputCol.getAlias() != null && !outputCol.getAlias().trim().isEmpty())
            {
                if (attrType.getName().compareToIgnoreCase(outputCol.getAlias()) == 0)
                {
                    refAdjAttr.setName(outputCol.getName());
                    break;
                }
            }
        }

        DataGuideInfoType retType = super.getJSONAttrDataGuideInfoType(refAdjAttr);

        return retType;
    }
    // Generates unique output column names
    
    public static class RowFilterOutputColumnNameGenerator
    {
        // Maximum identifier lengths for standard and expanded object names.
        // Lengths are compared in characters.
        
        private boolean isExpandedObjNameEnabled = false;
        /**
         * Used as a set of taken names; only presence of a key matters.
         */
        private HashMap<String, Boolean> _columnNames = new HashMap<String, Boolean>();
        private final static int MAXIMUM = 30;
        private final static int MAXIMUM_EX = 128;

        public RowFilterOutputColumnNameGenerator(Context context, RowFilterOutputColumnsType cols)
        {
            isExpandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);
 
            String colName;

           for(AttributeType col : cols.getAttribute()) 
            {
                // The alias is used whenever it is non-null, even if it is blank.
                colName = (col.getAlias() == null) ? col.getName() : col.getAlias();
                _columnNames.put(colName, Boolean.TRUE);
            }
        }

        public boolean doesNameExist(String colName)
        {
            Boolean value;

            value = _columnNames.get(colName);
            return (value != null);
        }

        /**
         * Adds without checking, so the caller is responsible for the name being unique.
         */
        public void addUniqueName(String colName)
        {
            _columnNames.put(colName, Boolean.TRUE);
        }

        public void removeUniqueName(String colName)
        {
            _columnNames.remove(colName);
        }
        
        public void removeUniqueName(AttributeType col)
        {
            String colName = (col.getAlias() == null) ? col.getName() : col.getAlias();
            removeUniqueName(colName); 
        }

        public void removeAllUniqueNames()
        {
            _columnNames.clear();
        }

        /**
         * Returns a unique name if one doesn't already exist.  If the column
         * name already exists, it appends a sequence number to generate a name
         * that doesn't already exist.  If the generated name is too long, it
         * drops characters off of the original name to compensate for the length
         * of the sequence number added to the name.
         *
         * @param columnName  name of the column to use as the root of the unique name
         * @return            returns a unique name based upon the given column name
         */
        private String getUniqueName(final String columnName)
        {
            int tryNumber = 0;
            String newColumnName = columnName;

            // Keeps counting from 1 until a candidate is not in the map. The candidate is not
            // added here, so two calls without reserving can return the same name.
            while (_columnNames.containsKey(newColumnName))
            {
                tryNumber++;
                newColumnName = columnName + tryNumber;
                int nameLength = newColumnName.length();
                
                // Only suffixed candidates are shortened. The bare column name is returned
                // unchanged whatever its length.
                if (nameLength > (isExpandedObjNameEnabled ?
                    MAXIMUM_EX : MAXIMUM))
                {
                    int max = (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM);
                    // Worked example with MAXIMUM 30: a taken 30-character name plus try 1 is 31
                    // characters, so one character is cut and the result is the first 29
                    // characters followed by "1". At try 10, two characters are cut to make room
                    // for "10".
                    newColumnName = columnName.substring(0, columnName.length() - (nameLength - max)) +
                                    tryNumber;

                }
            }

            return newColumnName;
        }

        /**
         * Returns a unique name for the incoming column name.  If the name
         * already exists, it'll be modified with a sequence number.  If
         * reserve is set to true, the result will be reserved internally
         * and included in the collection available for calculating a
         * unique name.  If set to false then no internal action will be
         * taken and the returned name may not be unique relative to what
         * has presently been calculated and returned for unique names.
         *
         * @param columnName    Column name to use as the basis for generating a
         *                      unique version of the same name.
         * @param reserve       Determines if we should track the returned unique name
         *                      so it can be utilized as part of the internal algorthm
         *                      involved with producing unique column names.
         * @return              Unique column name based upon the passed in column name.
         **/
        public String GenerateColumnName(final String columnName, final boolean reserve)
        {
            String colName;

            colName = getUniqueName(columnName);
            // Without reserve the name is only computed. A later call may hand out the same name
            // again.
            if (reserve)
            {
                _columnNames.put(colName, Boolean.TRUE);
            }

            return colName;
        }

    }
    
 
}
