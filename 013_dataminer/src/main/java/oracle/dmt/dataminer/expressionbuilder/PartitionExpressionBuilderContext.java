package oracle.dmt.dataminer.expressionbuilder;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * Expression builder context for partition expressions, carrying the attribute
 * name and the field names that may be used in the expression.
 */
public class PartitionExpressionBuilderContext extends AbstractExpressionBuilderContext {

    /*
     * The name of the attribute of the expression.
     */
    private String m_attributeName = null;

    /*
     * The defined field names.
     */
    private String[] m_definedFieldNames = null;

    /*
     * @param query the query
     * @param node the associated Node
     * @param attributeName the name of attribute that this expression belongs to
     * @param expression expression to be set for the attribute in attributeName
     * @param fields field names that can be used in the expression
     */
    public PartitionExpressionBuilderContext( String query, AbstractNode node, String attributeName,
        String expression, String[] fields ) {
        // m_query, m_node and m_expression are inherited. No argument is checked, so nulls are
        // stored as given.
        m_query = query;
        m_node = node;
        m_attributeName = attributeName;
        m_expression = expression;
        m_definedFieldNames = fields;
    }

    public String getAttributeName() {
        return m_attributeName;
    }

    /**
     * Returns the very array passed to the constructor, so changes made through either reference
     * are visible to both.
     */
    public String[] getDefinedFieldNames() {
        return m_definedFieldNames;
    }
}
