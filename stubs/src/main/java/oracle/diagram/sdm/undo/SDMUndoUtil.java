// Stand-in for the IDE's diagram framework: undo helpers.
package oracle.diagram.sdm.undo;

import ilog.views.sdm.IlvSDMModel;

import oracle.ide.Context;

public final class SDMUndoUtil {
  private SDMUndoUtil() {
  }

  /** Runs the work, capturing its changes for undo when the model is an undo filter. */
  public static void captureModelUndo(Context context, IlvSDMModel model, Runnable work) {
    if (model instanceof SDMUndoFilter)
      ((SDMUndoFilter) model).captureUndo(context, work);
    else
      work.run();
  }
}
