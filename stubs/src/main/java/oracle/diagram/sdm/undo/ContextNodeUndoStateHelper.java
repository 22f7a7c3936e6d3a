// Stand-in for the IDE's diagram framework: undo state helper marking the IDE context's node dirty when model changes are undone or redone.
package oracle.diagram.sdm.undo;

import oracle.ide.Context;

public class ContextNodeUndoStateHelper {
  /** Called after captured changes were undone or done again in the context. */
  public void stateChanged(Context context) {
    if (context != null && context.getNode() != null)
      context.getNode().markDirty(true);
  }
}
