package oracle.dmt.dataminer.expressionbuilder;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * Expression builder context for an aggregation: the select clause of the aggregates and, besides
 * the edited expression, the other clause. With isGroupBy the edited expression is the GROUP BY
 * and the HAVING is given; otherwise the edited expression is the HAVING and the GROUP BY is
 * given.
 */
public class AggregateContext extends AbstractExpressionBuilderContext {

    private String m_selectClause = null;
    private boolean m_groupBy = false;
    private String m_groupByExpression = null;
    private String m_havingExpression = null;

    public AggregateContext( String query, AbstractNode node, String selectClause, boolean groupBy,
        String groupByExpression, String havingExpression ) {
        m_query = query;
        m_node = node;
        m_selectClause = selectClause;
        m_groupBy = groupBy;
        m_groupByExpression = groupByExpression;
        m_havingExpression = havingExpression;
        m_expression = groupBy ? groupByExpression : havingExpression;
    }

    public String getSelectClause() {
        return m_selectClause;
    }

    public boolean isGroupBy() {
        return m_groupBy;
    }

    public String getGroupByExpression() {
        return m_groupByExpression;
    }

    public String getHavingExpression() {
        return m_havingExpression;
    }
}
