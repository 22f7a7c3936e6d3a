package oracle.dmt.dataminer.expressionbuilder;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * Expression builder context for the filter of a join node: the join's source nodes and their
 * queries, index for index.
 */
public class FilterJoinContext extends AbstractExpressionBuilderContext {

    private AbstractNode[] m_sourceNodes = null;
    private String[] m_sourceQueries = null;

    /*
     * @param sourceNodes the join's data source nodes
     * @param sourceQueries the input query of each source node
     * @param node the join node
     * @param query the join's input query
     * @param expression the filter condition
     */
    public FilterJoinContext( AbstractNode[] sourceNodes, String[] sourceQueries, AbstractNode node,
        String query, String expression ) {
        m_sourceNodes = sourceNodes;
        m_sourceQueries = sourceQueries;
        m_node = node;
        m_query = query;
        m_expression = expression;
    }

    public AbstractNode[] getSourceNodes() {
        return m_sourceNodes;
    }

    public String[] getSourceQueries() {
        return m_sourceQueries;
    }
}
