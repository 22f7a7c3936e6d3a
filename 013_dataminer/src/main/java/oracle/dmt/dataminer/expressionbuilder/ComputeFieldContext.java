package oracle.dmt.dataminer.expressionbuilder;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * Expression builder context for a computed attribute: the attribute's name and the names already
 * defined, which the new name must not repeat.
 */
public class ComputeFieldContext extends AbstractExpressionBuilderContext {

    /*
     * The name of the computed attribute.
     */
    private String m_attributeName = null;

    /*
     * The field names already defined.
     */
    private String[] m_definedFieldNames = null;

    /*
     * @param query the query
     * @param node the associated Node
     * @param attributeName the name of the computed attribute
     * @param expression the attribute's expression
     * @param fields the field names already defined
     */
    public ComputeFieldContext( String query, AbstractNode node, String attributeName,
        String expression, String[] fields ) {
        m_query = query;
        m_node = node;
        m_attributeName = attributeName;
        m_expression = expression;
        m_definedFieldNames = fields;
    }

    public String getAttributeName() {
        return m_attributeName;
    }

    public String[] getDefinedFieldNames() {
        return m_definedFieldNames;
    }
}
