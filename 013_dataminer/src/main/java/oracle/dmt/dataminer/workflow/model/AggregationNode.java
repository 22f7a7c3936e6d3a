package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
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
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElements;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.javatools.util.Version;

/**
 * OracleDM node that works with aggregated data.
 * <p/>
 * Use the Aggregate node to create various aggregates of analytic records to be used as new columns.
 * Optionally, as part of the aggregation, you can specify a grouping whereby the aggregates are calculated
 * by different groups in the input data attributes.
 */
public final class AggregationNode extends AbstractTransformNode
    implements ApplyChainNode, DataConsumer {

    /**
     * Auto/normal spec parameter in aggregation node
     */
    public static final String AUTO_SPEC = "autoSpec";

    /**
     * Source columns parameter in aggregation node
     */
    public static final String SOURCE_COLUMNS = "sourceColumns";

    /**
     * GroupBy in sub group in aggregation elements table 
     */
    public static final String SUB_GROUP_BY = "subGroupBy";

    /**
     * All aggregate node property data from the Outline view. It is a 
     * AggregationNodeType object
     */
    public static final String ALL_AGGREGATE_NODE_PROPERTIES = "allAggregateNodeProperies";

    /**
     * Main group by parameter in Aggregation node
     */
    public static final String MAIN_GROUP_BY = "mainGroupBy";

    /**
     * Refactor aggregated columns parameter
     */
    public static final String REFACTOR_AGGREGATED_COLUMNS = "refactorAggregatedColumns";

    /**
     * Constructor of an aggregate node.
     * 
     * @param nodeName name of the node
     * @param data metadata of the node
     * @param context IDE context
     */
    public AggregationNode(final String nodeName, final NodeType data,
            final Context context) {
        super(nodeName, data, context);
    }

    /**
     * Determine whether the auto spec setting of the aggregate node is "Yes"
     * 
     * @param data node metadata
     * @return true if auto spec is set to "Yes"
     */
    public static boolean isAutoSpec(final AggregationNodeType data) {
        // A missing setting counts as "No". The comparison is exact and case-sensitive.
        AutoSpecType autoSpec = data.getAutoSpec();

        if (autoSpec == null) {
            return false;
        }

        return 0 == autoSpec.value().compareTo("Yes");
    }

    /**
     * {@inheritDoc} Returns the default name of the aggregate node.
     */
    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_AGGREGATION_NODE_NAME");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URL getNodeIcon() {
        return this.getClass().getClassLoader()
                   .getResource(WorkflowEditorLrb.get("WORKFLOW_AGGREGATION_ICON"));
    }

    /**
     * Retrieves the icon for the node to be displayed in the Outline View.
     */
    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(),
                                             WorkflowEditorLrb.get("PALETTE_AGGREGATION_ICON"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Attributes getAttributes() {
        Attributes attributes = new Attributes();

        AggregationNodeType data = (AggregationNodeType) getData();
        GroupingElementType groupByElement = data.getGroupingElement();

        // A main group by expression yields a single output column named after the expression. Its
        // type is read from the database by running validation SQL over the parent's input SQL, so
        // the parent must be a DataProvider.
        if (null != groupByElement.getExpression()) {
            AttributeType at = new AttributeType();
            at.setName(AttributeTypeHelper.createNonQuotedAlias(AttributeTypeHelper.mainGroupBytoString(groupByElement)));

            try {
                String targetSql =
                    AttributeTypeHelper.getMainGroupByElementValidationSQL(groupByElement,
                                                                           ((DataProvider) findParentNode()).getInputSQL());
                at.setDataType(DatabaseMetadataUtils.getColumnType(getContext(),
                                                                   targetSql));
            } catch (Exception ex) {
                // If the column type cannot be determined, fall back to VARCHAR2
                at.setDataType("VARCHAR2");
            }

            at.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(at);
        } else if ((null != groupByElement.getAttributes()) &&
                   (null != groupByElement.getAttributes().getAttribute()) &&
                   !groupByElement.getAttributes().getAttribute().isEmpty()) {
            // Group-by attributes are added as the same objects, not copies.
            for (AttributeType type : groupByElement.getAttributes().getAttribute()) {
                attributes.getAttribute().add(type);
            }
        }

        for (AggregationElementType element : data.getAggregationElements()
                                                  .getAggregationElement()) {
            AttributeType out = element.getOutput();
            AttributeType at = new AttributeType();
            // Output names have their double quotes trimmed. Alias, type and status are carried
            // over unchanged.
            at.setName(StringUtils.trimDoubleQuotes(out.getName()));
            at.setAlias(out.getAlias());
            at.setDataType(out.getDataType());
            at.setStatus(out.getStatus());
            attributes.getAttribute().add(at);
        }

        return attributes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initNewInstance(final Context context) {
        super.initNewInstance(context);

        AggregationNodeType data = (AggregationNodeType) getData();
        // Create an empty aggregate function list
        AggregationElements elements = new AggregationElements();
        // The returned list is ignored. The call is kept only for its effect on the new container.
        elements.getAggregationElement();
        data.setAggregationElements(elements);

        // Create an empty main grouping element
        GroupingElementType groupByElement = new GroupingElementType();
        Attributes attr = new Attributes();
        attr.getAttribute();
        groupByElement.setAttributes(attr);
        data.setGroupingElement(groupByElement);

        // Auto spec is on by default
        data.setAutoSpec(AutoSpecType.YES);
        // New nodes start INVALID with sampling instead of full data, and stay INVALID until a
        // source and columns are set.
        data.getCacheSettings().setUseFullData(false);
        data.setStatus(NodeStatusType.INVALID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(boolean recurseDown) {
        boolean result = super.validate(recurseDown);

        AggregationNodeType data = (AggregationNodeType) getData();
        boolean isMainGroupByNull = false;

        if (result) {
            // Main Group by. Empty is OK
            GroupingElementType groupBy = data.getGroupingElement();

            if (groupBy == null) {
                result = false;
            }

            isMainGroupByNull =
                    (null == groupBy.getExpression()) &&
                    ((null == groupBy.getAttributes()) ||
                     (null == groupBy.getAttributes().getAttribute()) ||
                     groupBy.getAttributes().getAttribute().isEmpty());
        }

        // If there is neither a main group by nor any aggregated
        // function, the node is invalid.
        if ((null == data.getAggregationElements()) ||
            (null == data.getAggregationElements().getAggregationElement())) {
            // Critical error: data structure not initialized correctly
            result = false;
            addMessage("AGGREGATION_INCOMPLETE_ATTRIBUTES", MessageEnumType.INCOMPLETE);
        } else {
            // A node needs at least one aggregation function or a non-empty main group by. An
            // empty main group by on its own is allowed.
            if (data.getAggregationElements().getAggregationElement().isEmpty() &&
                isMainGroupByNull) {
                result = false;
                addMessage("AGGREGATION_INCOMPLETE_ATTRIBUTES", MessageEnumType.INCOMPLETE);
            }
        }

        // Pre-requisite: Aggregation node must have a source
        if (result && (findParentNode() == null)) {
            result = false;
            addMessage("AGGREGATION_INCOMPLETE_SRC_DATA", MessageEnumType.INCOMPLETE);
        }

        // Only reached when a parent exists, which validateInputAttributes relies on.
        if (result) {
            result = validateInputAttributes();
        }
        
        // Runs even when validation failed, so nested VARCHAR2 types always follow the current
        // extended-type setting of the connection.
        convertNestedVarcharTypes();

        // State is set before children are validated, so the children see this node's new state.
        setState(result);
        
        if (recurseDown) {
            // Validate children
            validateChildren();
        }
        
        // Undo bookkeeping for the SQL expression is recorded only for a valid node, and only
        // after the children have been validated.
        if (result) {
            excecuteInputColumnsTxn();        
        }

        return result;
    }
    
    /**
     * Convert nested varchar data type to support/not support varchar extension
     * 
     */
    private void convertNestedVarcharTypes() {
        Context context = getContext();
        AggregationNodeType aggData = (AggregationNodeType) getData();
        boolean isNestedVarcharType = false;
        
        if (aggData.getAggregationElements() != null &&
            aggData.getAggregationElements().getAggregationElement() != null) {
            boolean varcharExtendedEnable = SQLHelper.isExtendedTypeEnabled(context);

            for (AggregationElementType aggElement : aggData.getAggregationElements()
                                                            .getAggregationElement()) {
                isNestedVarcharType = false;
                
                if (aggElement.getAggregationFunction() != null) {
                    if (aggElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT.toString())) {
                        isNestedVarcharType = true;
                    }
                } else {
                    // for column aggregation
                    if (aggElement.getOutput() != null) {
                        // For column aggregation the nested type is recognised from the output
                        // data type, because there is no function name to check.
                        if (aggElement.getOutput().getDataType().equals("ODMR_NESTED_VARCHAR2") ||
                            aggElement.getOutput().getDataType().equals("ODMR_NESTED_VARCHAR2_EX")) {
                            isNestedVarcharType = true;
                        }
                    }
                }

                // The output type follows the setting. The SQL text is rewritten in one direction
                // only. For example, with extended types off, "CAST(COLLECT(C) AS
                // ODMR_NESTED_VARCHAR2_EX)" becomes "CAST(COLLECT(C) AS ODMR_NESTED_VARCHAR2)",
                // with line separators removed.
                if (isNestedVarcharType) {
                    // upate output data type
                    aggElement.getOutput()
                              .setDataType((!varcharExtendedEnable) ? "ODMR_NESTED_VARCHAR2" : "ODMR_NESTED_VARCHAR2_EX");

                    // update output sql expression
                    if (null != aggElement.getSource().getExpression()) {
                        if (varcharExtendedEnable) {
                            if (-1 != aggElement.getSource().getExpression().indexOf("ODMR_NESTED_VARCHAR2") &&
                                -1 == aggElement.getSource().getExpression().indexOf("ODMR_NESTED_VARCHAR2_EX")) {
                                String updatedExpression =
                                    StringUtils.removeLineSeparator(StringUtils.getReplacedString(aggElement.getSource().getExpression(),
                                                                                                  "ODMR_NESTED_VARCHAR2",
                                                                                                  "ODMR_NESTED_VARCHAR2_EX"));
                                aggElement.getSource().setExpression(updatedExpression);
                            }
                        } else {
                            if (-1 !=
                                aggElement.getSource().getExpression().indexOf("ODMR_NESTED_VARCHAR2_EX")) {
                                String updatedExpression =
                                    StringUtils.removeLineSeparator(StringUtils.getReplacedString(aggElement.getSource().getExpression(),
                                                                                                  "ODMR_NESTED_VARCHAR2_EX",
                                                                                                  "ODMR_NESTED_VARCHAR2"));
                                aggElement.getSource().setExpression(updatedExpression);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Retrieves the property in the node's metadata associated with the given name.
     * Can return null if property has not been set.
     * 
     * In a case of some properties the node handlers might prefer to reverse the flow
     * and request property data from Outline View instead of the meta data
     * 
     * @param name key of the property to retrieve
     * @return property object or null
     */

    @Override
    public Object getProperty(final String name) {
        AggregationNodeType data = (AggregationNodeType) getData();

        // Handle specialized cases in which the Data Object is morphed to keep the
        // property data.
        Object result = null;

        // If get source columns, return the aggregation elements.
        if (name.equals(SOURCE_COLUMNS)) {
            result = data.getAggregationElements();
        } else if (name.equals(AUTO_SPEC)) {
            // Returns the live node data, not a copy, so changes to the result act on this node
            // directly.
            result = data;
        } else if (name.equals(MAIN_GROUP_BY)) {
            result = data.getGroupingElement();
        } else if (name.equals(REFACTOR_AGGREGATED_COLUMNS)) {
            Map<String, Object> group = new HashMap<String, Object>();
            group.put("GroupingElementType", data.getGroupingElement());
            group.put("AggregationElements", data.getAggregationElements());
            result = group;
        } else if (name.equals(ALL_AGGREGATE_NODE_PROPERTIES)) {
            // Unlike the other keys, this builds a detached copy, so the Outline view can edit it
            // without touching the node until it is set back.
            AggregationNodeType nData = new AggregationNodeType();

            // Copy properties
            AggregationElements aggElements = new AggregationElements();
            aggElements.getAggregationElement();
            nData.setAggregationElements(aggElements);
            GroupingElementType groupByElement = new GroupingElementType();
            Attributes attr = new Attributes();
            attr.getAttribute();
            groupByElement.setAttributes(attr);
            nData.setGroupingElement(groupByElement);

            // Copy properties for aggregation functions
            if (((data.getAggregationElements() != null) &&
                 (data.getAggregationElements().getAggregationElement() != null))) {
                AttributeTypeHelper.copyAttributes(nData.getAggregationElements()
                                                        .getAggregationElement(),
                                                   data.getAggregationElements()
                                                       .getAggregationElement());
            }

            // Copy properties for main group by attributes
            if (data.getGroupingElement() != null) {
                AttributeTypeHelper.copyGroupingElementType(nData.getGroupingElement(),
                                                            data.getGroupingElement());
            }

            // Copy auto spec properties
            nData.setAutoSpec(data.getAutoSpec());
            result = nData;
        } else if (name.equals("SQL_EXPRESSION")) {
            result = getSQLExpression();
        } else {
            result = super.getProperty(name);
        }

        return result;
    }

    /**
     * Returns the property specified by the property key, with the property key
     * complexity this method is provided instead of the one getProperty(String) above
     * to get the property value in the "old value" slice of the ComplexProperty key.
     * 
     * @param key the property key.
     * @return property value object.
     */
    @Override
    public Object getProperty(final ComplexProperty key) {
        Object result = null;

        if (key.getPropertyName().equals(SOURCE_COLUMNS) ||
            key.getPropertyName().equals(AUTO_SPEC) ||
            key.getPropertyName().equals(MAIN_GROUP_BY) ||
            key.getPropertyName().equals(REFACTOR_AGGREGATED_COLUMNS) ||
            key.getPropertyName().equals("SQL_EXPRESSION")) {
            // For these keys the undo machinery reads the value saved in the key itself, not the
            // current node data.
            result = key.getOldData();

        } else {
            result = super.getProperty(key);
        }

        return result;
    }

    /**
     * Method to set properties.
     * 
     * @param key property key.
     * @param value property value object.
     */
    @Override
    public void setProperty(final String key, final Object value) {
        AggregationNodeType data = (AggregationNodeType) getData();

        // Handle specialized cases in which the Data Object is morphed to keep the
        // property data.
        // If put is to source columns, set the aggregation elements.
        if (key.equals(SOURCE_COLUMNS)) {
            assert (value instanceof AggregationElements);
            data.setAggregationElements((AggregationElements) value);
        } else if (key.equals(AUTO_SPEC)) {
            // Besides the auto spec flag, this also replaces the main group by and the aggregation
            // elements with those of the passed object.
            AggregationNodeType nData = (AggregationNodeType) value;
            data.setAutoSpec(nData.getAutoSpec());
            data.setGroupingElement(nData.getGroupingElement());
            data.setAggregationElements(nData.getAggregationElements());
        } else if (key.equals(MAIN_GROUP_BY)) {
            data.setGroupingElement((GroupingElementType) value);
        } else if (key.equals(ALL_AGGREGATE_NODE_PROPERTIES)) {
            AggregationNodeType nData = (AggregationNodeType) value;
            data.setAggregationElements(nData.getAggregationElements());
            data.setAutoSpec(nData.getAutoSpec());
            data.setGroupingElement(nData.getGroupingElement());
        } else if (key.equals(REFACTOR_AGGREGATED_COLUMNS)) {
            // Expects the map layout built by getProperty and refactorAttributes: keys
            // "GroupingElementType" and "AggregationElements". A missing key sets the matching
            // field to null.
            Map<?, ?> group = (Map) value;
            GroupingElementType ge =
                (GroupingElementType) group.get("GroupingElementType");
            AggregationElements aes =
                (AggregationElements) group.get("AggregationElements");

            data.setGroupingElement(ge);
            data.setAggregationElements(aes);
        } else if (key.equals("SQL_EXPRESSION")) {

            // The marker value makes the node rebuild its SQL from the current metadata instead of
            // storing the marker as text.
            if (value != null &&
                value.equals("SQL_EXPRESSION_GENERATE")) {
                setSQLExpression(generateSQLExpression());
            } else {
                setSQLExpression((String) value);
            }
        } else {
            super.setProperty(key, value);
        }
    }

    /**
     * Generates the equivalent sql expression of the operator
     * @see oracle.dmt.dataminer.workflow.model.AbstractNode#generateSQLExpression
     * @return The SQL expression
     */
    @Override
    public String generateSQLExpression() {
        AggregationNodeType data = (AggregationNodeType) getData();

        String sql =
            AttributeTypeHelper.generateSQLExpression(getContext(),
                                                      data.getAggregationElements(),
                                                      data.getGroupingElement(), null,
                                                      false);
        // The aggregation SQL is wrapped in a WITH clause before it is returned.
        sql = wrapExpressionInWithClause(sql);
        return sql;
    }

    /**
     * Checks if the operator is supported by the specified database version.
     * @see oracle.dmt.dataminer.workflow.model.AbstractNode#isVersionSupported
     * @param context IDE context holding the target database version
     * @param msg return messages
     * @return True if all function in aggregation node are supported by the specified
     *         database version.
     */
    @Override
    public boolean isVersionSupported(final Context context, StringBuffer msg) {
        AggregationNodeType data = (AggregationNodeType) getData();
        Version dbVersion =
            (Version) context.getProperty("TARGET_DATABASE_VERSION");
        // The buffer is cleared first, so it holds only the message for this call.
        msg.setLength(0);

        // Databases for which isDB121Up is true skip this check. Otherwise only the first
        // attribute of each sub group by is checked, and the first unsupported type ends the check
        // with a message.
        if (!DbVersionHelper.isDB121Up(dbVersion)) {
            for (AggregationElementType aggElem : data.getAggregationElements()
                                                      .getAggregationElement()) {
                GroupingElementType groupingElement = aggElem.getSubGroupBy();

                if ((groupingElement != null) &&
                    (groupingElement.getAttributes() != null) &&
                    (groupingElement.getAttributes().getAttribute().size() > 0)) {
                    String attributeName =
                        groupingElement.getAttributes().getAttribute().get(0).getName();
                    String dataType =
                        groupingElement.getAttributes().getAttribute().get(0).getDataType();

                    if (DbMetadataUtils.isTargetCategoricalDataTypeSupported(dbVersion,
                                                                             dataType) ==
                        false) {
                        Object[] msgArgs =
                        { attributeName, dataType };
                        msg.append(MessageFormat.format(CodeGenLrb.get("VALIDATE_ATTR_DATA_TYPE_NOT_SUPPORTED"),
                                                        msgArgs));
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * {@inheritDoc} Revalidates the node when a connection is removed, so the
     * source columns list in aggregation node is updated.
     */
    @Override
    public void handleRemoveConnectionFrom(Node node) {
        super.handleRemoveConnectionFrom(node);
        // Revalidates without recursing into children, so the column lists follow the new or
        // removed input.
        validate(false);
    }

    @Override
    public void handleNewConnectionFrom(Node source) {
        super.handleNewConnectionFrom(source);
        validate(false);
    }

    /**
     * Execute input columns transaction for undo
     */
    private void excecuteInputColumnsTxn() {
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
        List<ComplexProperty> calcNodeNewValKeys = new ArrayList<ComplexProperty>();

        // set the new dummy key
        ComplexProperty calcNodeNewValKey =
            new ComplexProperty("SQL_EXPRESSION",
                                "SQL_EXPRESSION_GENERATE");
        // The new value is the marker "SQL_EXPRESSION_GENERATE", not SQL text. On redo,
        // setProperty sees the marker and regenerates the expression. On undo,
        // getProperty(ComplexProperty) returns the expression saved here.
        calcNodeNewValKey.setOldData(getSQLExpression());
        calcNodeNewValKeys.add(calcNodeNewValKey);
        undoFilter.prepareUndoComplexPropertyList(this, getContext(),
                                                               calcNodeNewValKeys);
    }

    /**
     * Validate input columns
     */
    private boolean validateInputAttributes() {
        boolean result = true;
        
        // The parent is assumed to be a DataProvider; validate calls this only after a parent has
        // been found.
        AbstractNode parentNode = findParentNode();

        assert (parentNode instanceof DataProvider);

        AggregationNodeType data = (AggregationNodeType) getData();
        List<AggregationElementType> aggregationElements =
            data.getAggregationElements().getAggregationElement();

        // Validate output columns
        List<AttributeType> attrList =
            ((DataProvider) parentNode).getAttributes().getAttribute();

        // Parent columns are keyed by alias, or by name when the alias is null or blank. When two
        // columns share a key, the later one wins.
        Map<String, AttributeType> parentAtrributes =
            new HashMap<String, AttributeType>();

        String name = null;
        for (AttributeType item : attrList) {
            name = item.getAlias();

            if (name == null || name.trim().length() <= 0) { 
                name = item.getName();
            }

            parentAtrributes.put(name, item);
        }

        // A main group by that cannot be resolved is reported as incomplete source data.
        // Unresolved columns in aggregation elements are reported as missing columns.
        result = validateGroupingElementType(parentAtrributes, data.getGroupingElement());

        if (result) {

            // Stops at the first element that fails, so the attribute statuses of later elements
            // are not refreshed in this pass.
            for (AggregationElementType aggElement : aggregationElements) {
                result = validateGroupingElementType(parentAtrributes, aggElement.getSource());

                if (!result) {
                    break;
                }
                
                result = validateGroupingElementType(parentAtrributes, aggElement.getSubGroupBy());
                
                if (!result) {
                    break;
                }
            }
            
            if (!result) {
                // Required attributes are missing in the data source
                addMessage("AGGREGATION_MISSING_COLUMN", MessageEnumType.INCOMPLETE);

                return result;
            }
            
        } else {
            // Required attributes are missing in the data source
            addMessage("AGGREGATION_INCOMPLETE_SRC_DATA", MessageEnumType.INCOMPLETE);

            return result;
        }

        return result;
    }
    
    /**
     * Validate attributes in GroupingElementType
     * @param parentAtrributes     
     * @param element
     * @return result
     */
    private static boolean validateGroupingElementType(Map<String, AttributeType> parentAtrributes,
                                                       GroupingElementType element) {
        boolean result = true;
        
        // Expression-based groupings are not checked against the parent columns. The element
        // itself must not be null.
        if ((null != element.getAttributes()) && (null == element.getExpression())) {
            List<AttributeType> groupingAttributes =  element.getAttributes().getAttribute();
            
            if ((null != groupingAttributes) && !groupingAttributes.isEmpty()) {

                // The loop keeps going after a miss, so every attribute gets a status: MISSING
                // when it is absent from the parent, otherwise VALID or INVALID. Any status other
                // than VALID in the parent becomes INVALID.
                for (AttributeType attr : groupingAttributes) {
                    // Should match by column name
                    AttributeType parentAttr = parentAtrributes.get(attr.getName());

                    if (null != parentAttr) {
                        attr.setStatus(parentAttr.getStatus());
                    
                        if (parentAttr.getStatus().equals(AttributeStatus.VALID)) {
                            attr.setStatus(AttributeStatus.VALID);
                        } else {
                            attr.setStatus(AttributeStatus.INVALID);
                        }
                    } else {
                        attr.setStatus(AttributeStatus.MISSING);
                        result = false;
                    }
                }
            } 
        }
        
        return result;
    }  
    
    /**
     * Check if the attibutes in the GroupingElementType is invalid
     *      
     * @param parentAtrributes
     * @param element
     * @return result
     */
    private static boolean isGroupingElementInvalid(Map<String, AttributeType> parentAtrributes, 
                                                    GroupingElementType element) {
        boolean result = false;
        
        // Unlike validateGroupingElementType, this also checks attributes when an expression is
        // set, leaves statuses unchanged, and stops at the first bad attribute.
        if ((null != element.getAttributes()) && (null != element.getAttributes().getAttribute())) {
            List<AttributeType> groupingAttributes =  element.getAttributes().getAttribute();

            for (AttributeType attr : groupingAttributes) {
                // Should match by column name
                AttributeType parentAttr = parentAtrributes.get(attr.getName());

                if (null == parentAttr) {
                    result = true;
                    break;
                }
                
                if (false == parentAttr.getStatus().equals(AttributeStatus.VALID)) {
                    result = true;
                    break;
                }
            }
        }
        
        return result; 
    }
    
    /**
     * Collects the aggregation elements whose input attributes are missing or invalid
     * @param p data provider supplying the input attributes
     * @param aggNode aggregation node metadata
     * @return invalid aggregation elements keyed by output name
     */
    public static Map<String, AggregationElementType> getInvalidAggregationElements(DataProvider p,
                                                                                    AggregationNodeType
                                                                                                    aggNode) {
        // Keyed by output name, so an element that fails on both its source and its sub group by
        // appears once, and elements sharing an output name collapse into one entry.
        Map<String, AggregationElementType> result =
                new HashMap<String, AggregationElementType>();
        List<AggregationElementType> aggregationElements =
            aggNode.getAggregationElements().getAggregationElement();

        // An empty list returns an empty map before the provider's attributes are read.
        if (aggregationElements.isEmpty()) {
            // Nothing to do
            return result;
        }

        List<AttributeType> attrList = p.getAttributes().getAttribute();

        Map<String, AttributeType> parentAtrributes =
            new HashMap<String, AttributeType>();

        String name = null;
        for (AttributeType item : attrList) {
            name = item.getAlias();

            if (name == null || name.trim().length() <= 0) { 
                name = item.getName();
            }

            parentAtrributes.put(name, item);
        }

        // An invalid main group by marks every aggregation element invalid.
        if (isGroupingElementInvalid(parentAtrributes, aggNode.getGroupingElement())) {
            // All aggregation elements are invalid
            for (AggregationElementType aggElement : aggregationElements) {
                result.put(aggElement.getOutput().getName(), aggElement);
            }
            
            return result;
        }

        for (AggregationElementType aggElement : aggregationElements) {
            if (isGroupingElementInvalid(parentAtrributes, aggElement.getSource())) {
                result.put(aggElement.getOutput().getName(), aggElement);
            }
            
            if (isGroupingElementInvalid(parentAtrributes, aggElement.getSubGroupBy())) {
                result.put(aggElement.getOutput().getName(), aggElement);
            }
        }
        
        return result;
    }

    @Override
    public String getHelpTopic() {
        return "aggregation_node";
    }
    
    /**
     * Removes, in place, the aggregation elements that depend on input attributes the provider
     * lacks or reports as not VALID. Returns at once on an empty list, before the provider is
     * read.
     */
    public static void autoRemoveAttributes(DataProvider p,
                                            AggregationNodeType
                                                              aggNode) {
        List<AggregationElementType> aggregationElements =
            aggNode.getAggregationElements().getAggregationElement();

        if (aggregationElements.isEmpty()) {
            // Nothing to do
            return;
        }

        List<AttributeType> attrList = p.getAttributes().getAttribute();

        Map<String, AttributeType> parentAtrributes =
            new HashMap<String, AttributeType>();

        String name = null;
        for (AttributeType item : attrList) {
            name = item.getAlias();

            if (name == null || name.trim().length() <= 0) { 
                name = item.getName();
            }

            parentAtrributes.put(name, item);
        }

        List<AggregationElementType> removed = new ArrayList<AggregationElementType>();

        // An invalid main group by makes every aggregation element unusable, so all of them are
        // queued for removal.
        if (isGroupingElementInvalid(parentAtrributes, aggNode.getGroupingElement())) {
            // All aggregation elements are invalid
            for (AggregationElementType aggElement : aggregationElements) {
                removed.add(aggElement);
            }
        } else {

            for (AggregationElementType aggElement : aggregationElements) {
                if (isGroupingElementInvalid(parentAtrributes, aggElement.getSource())) {
                    removed.add(aggElement);
                }
                
                if (aggElement.getSubGroupBy() != null &&
                    isGroupingElementInvalid(parentAtrributes, aggElement.getSubGroupBy())) {
                    removed.add(aggElement);
                }
            }
        }
        
        // Each removal is matched by output name and is followed by a break, so the list is never
        // changed while it is still being iterated. An element queued twice (bad source and bad
        // sub group by) finds no match the second time, unless another element has the same output
        // name.
        for (AggregationElementType aggElement : removed) {
            for (AggregationElementType groupingElement : aggregationElements) {
                if (groupingElement.getOutput().getName().equals(aggElement.getOutput().getName())) {
                    aggregationElements.remove(groupingElement);
                    break;
                }
            }
        }
    }
    
    /**
     * Internal method to update the GroupingElementType based on parents aggregation
     * 
     * @param groupingElement
     * @param parentAtrributes
     * @return result true if we need update
     */
    private boolean updateGroupingElement(GroupingElementType groupingElement, 
                                          Map<String, AttributeType> parentAtrributes) {
        boolean result = false;
        
        // Get node data
        for (AttributeType attr: groupingElement.getAttributes().getAttribute()) {
            AttributeType parentAttr = parentAtrributes.get(attr.getName());
            
            // The map is keyed by the current attribute name. For example, a key "AGE" mapped to
            // an attribute named "AGE_YRS" of type NUMBER turns a group-by attribute AGE of type
            // VARCHAR2 into AGE_YRS of type NUMBER, and the method returns true. Attributes with
            // no entry in the map are left as they are.
            if ((parentAttr != null) &&
                ((false == attr.getName().equals(parentAttr.getName())) ||
                 (false == attr.getDataType().equals(parentAttr.getDataType())))) {
                    attr.setName(parentAttr.getName());
                    attr.setDataType(parentAttr.getDataType());
                    result = true;
                }
        }
        
        return result;
    }

    /**
     * Internal method to update the aggregation node and children nodes
     */
    @Override
    public void refactorAttributes(final Node rNode, final Map<String, AttributeType> attrMap) {
        HashMap<String,String> attrNameMap = new HashMap<String,String>();

        AggregationNodeType data = (AggregationNodeType) getData();
        
        // Clone old data
        GroupingElementType groupingElement = (GroupingElementType) MetaDataHelper.copyMetadataObject(data.getGroupingElement());
        
        // Update grouping element
        boolean hasChanges = updateGroupingElement(groupingElement, attrMap);
        
        // Clone aggregation elements and update grouping element
        AggregationElements aggregationElements = new AggregationElements();
        List<AggregationElementType> ags = aggregationElements.getAggregationElement();
        
        for (AggregationElementType ae : data.getAggregationElements().getAggregationElement()) {            
            AggregationElementType nae = (AggregationElementType) MetaDataHelper.copyMetadataObject(ae);
            hasChanges |= updateGroupingElement(nae.getSource(), attrMap);
            hasChanges |= updateGroupingElement(nae.getSubGroupBy(), attrMap);
            
            ags.add(nae);
        }
        
        // Undo support
        if (hasChanges) {
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
            Map<String, Object> oldModel = new HashMap<String, Object>();
            
            // These keys must match the ones setProperty and getProperty read for
            // REFACTOR_AGGREGATED_COLUMNS.
            oldModel.put("GroupingElementType", groupingElement);
            oldModel.put("AggregationElements", aggregationElements);

            // The node data itself is not changed here. The updated copies are handed to the undo
            // filter under REFACTOR_AGGREGATED_COLUMNS, and children are refactored only when
            // something changed.
            undoFilter.prepareUndo(this, getContext(),
                                   REFACTOR_AGGREGATED_COLUMNS, oldModel);
            
            // Refactor children attributes
            refactorChildrenAttributes(this, attrNameMap);
        }

    }
    
    @Override
    public void refactorForApply() {
        // Not used in this node type
    }
}
