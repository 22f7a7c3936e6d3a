package oracle.dmt.dataminer.expressionbuilder;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * Expression builder context for a row filter: the condition is tested against the input query,
 * and the attributes offered come from the source node.
 */
public class Filter2DContext extends AbstractExpressionBuilderContext {

    private AbstractNode m_sourceNode = null;

    /*
     * @param query the node's input query
     * @param sourceNode the node that provides the rows
     * @param node the filter node
     * @param expression the filter condition
     */
    public Filter2DContext( String query, AbstractNode sourceNode, AbstractNode node, String expression ) {
        m_query = query;
        m_sourceNode = sourceNode;
        m_node = node;
        m_expression = expression;
    }

    public AbstractNode getSourceNode() {
        return m_sourceNode;
    }
}
