/*
 * Carries the IDE context, source nodes and current node for the SQL query dialogs; RScriptsPanel
 * passes the context and node to its base class and uses the context to get a shared database
 * connection.
 */
package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;

public class SQLContext {
  
     protected Context m_context = null;
     protected AbstractNode[] m_sourceNodes;
     protected AbstractNode   m_node = null;
    
    public SQLContext(Context context, 
                        AbstractNode[] sourceNodes,
                        AbstractNode   node){
          m_context = context;
          m_sourceNodes = sourceNodes;
          m_node = node;
     }
    /**
     * The array is stored as passed, not copied.
     */
    public void setSourceNodes(AbstractNode[] nodes){
         this.m_sourceNodes = nodes;
     }   
    public AbstractNode[] getSourceNodes(){
       return m_sourceNodes;
     }   
     public void setNode(AbstractNode p_node){
         this.m_node = p_node;
     }   
     public AbstractNode getNode(){
       return m_node;
     }   
    
     public Context getContext() {
         return m_context;
     }
}
