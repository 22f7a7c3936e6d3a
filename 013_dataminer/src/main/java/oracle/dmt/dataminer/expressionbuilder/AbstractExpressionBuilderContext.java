package oracle.dmt.dataminer.expressionbuilder;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * What the expression builder works on: the expression being edited and the data it is tested
 * against, either a query (the node's input SQL) or a schema and table when there is no query.
 */
public abstract class AbstractExpressionBuilderContext {

    /*
     * The query the expression is tested against; null when a table is used.
     */
    protected String m_query = null;

    /*
     * The node the expression belongs to.
     */
    protected AbstractNode m_node = null;

    /*
     * The expression to edit.
     */
    protected String m_expression = null;

    /*
     * The schema and table the expression is tested against when there is no query.
     */
    protected String m_schemaName = null;
    protected String m_tableName = null;

    public String getQuery() {
        return m_query;
    }

    public AbstractNode getNode() {
        return m_node;
    }

    public String getExpression() {
        return m_expression;
    }

    public String getSchemaName() {
        return m_schemaName;
    }

    public String getTableName() {
        return m_tableName;
    }
}
