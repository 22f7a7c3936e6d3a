/*
 * Swing base panel that keeps the IDE context and the node model it edits. It counts as writable
 * unless the context's node is a WorkflowNode that reports itself read-only.
 */
package oracle.dmt.dataminer.workflow.dialog;

import javax.swing.JPanel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;

public abstract class AbstractPanel<A extends AbstractNode> extends JPanel implements DataminerGUIPanel,WritablePanel {
  
  protected Context _context;
  protected A _data;

  public AbstractPanel() {
  }
  
  public AbstractPanel(Context context, A data) {
    _context = context;
    _data = data;
  }
  
  public A getData() {
    return _data;
  }
  
  public Context getContext() {
    return _context;
  }
  
  public void cleanUp() {
    // nop
  }
  
  @Override
  public boolean isWritable() {
    // A null context, or a context node that is not a WorkflowNode, leaves the panel writable.
    if (_context != null) {
      if (_context.getNode() instanceof WorkflowNode) {
        return !((WorkflowNode)_context.getNode()).isReadOnly();
      }
    }
    return true;
  }
}
