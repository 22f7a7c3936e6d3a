package oracle.dmt.dataminer.expressionbuilder;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * Expression builder context for the group by expression of an aggregation node.
 */
public class AggregateMainGroupBy extends AbstractExpressionBuilderContext {

    /*
     * @param query the node's input query
     * @param node the aggregation node
     * @param expression the group by expression
     */
    public AggregateMainGroupBy( String query, AbstractNode node, String expression ) {
        m_query = query;
        m_node = node;
        m_expression = expression;
    }
}
