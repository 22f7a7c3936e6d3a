/*
 * Mutable holder shared by the expression builder panels: the IDE context, the upstream source
 * nodes, the node being edited, the SQL expression text and three mode flags. Only the context is
 * fixed after construction; every other value has a setter. The name, generate-view and
 * WITH-clause values are not constructor arguments, so they stay null or false until their setters
 * are called. SourcesPanel reads the context, node, source nodes and expression-only flag when it
 * builds its tree.
 */
package oracle.dmt.dataminer.expressionbuilder2;

import java.util.List;

import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;

public class SQLContext {
	protected Context m_context = null;
	protected List<AbstractNode> m_sourceNodes;
	protected AbstractNode m_node = null;
	protected String m_name = null;
	/**
	 * When true, SourcesPanel omits per-node rows and lists attributes directly under the tree
	 * root without an owner qualifier.
	 */
	protected boolean m_expressionOnly = false;
	protected String m_sqlExpression = null;
	protected boolean m_isGenerateView = false;
	protected boolean m_hasWithClause = false;

	public SQLContext(Context context, List<AbstractNode> sourceNodes,
			AbstractNode node, String sqlExpression, boolean expressionOnly) {
		m_context = context;
		m_sourceNodes = sourceNodes;
		m_node = node;
		m_sqlExpression = sqlExpression;
		m_expressionOnly = expressionOnly;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public void setGenerateView(boolean isGenerateView) {
		m_isGenerateView = isGenerateView;
	}

	public boolean isGenerateView() {
		return m_isGenerateView;
	}

	public void setHasWithClause(boolean hasWithClause) {
		m_hasWithClause = hasWithClause;
	}
	
	public boolean hasWithClause() {
		return m_hasWithClause;
	}

	public void setExpressionOnly(boolean expressionOnly) {
		m_expressionOnly = expressionOnly;
	}

	public boolean isExpressionOnly() {
		return m_expressionOnly;
	}

	public void setSqlExpression(String m_sqlExpression) {
		this.m_sqlExpression = m_sqlExpression;
	}

	public String getSqlExpression() {
		return m_sqlExpression;
	}

	public void setSourceNodes(List<AbstractNode> sourceNodes) {
		m_sourceNodes = sourceNodes;
	}

	public List<AbstractNode> getSourceNodes() {
		return m_sourceNodes;
	}

	public void setNode(AbstractNode node) {
		m_node = node;
	}

	public AbstractNode getNode() {
		return m_node;
	}

	public Context getContext() {
		return m_context;
	}
}
