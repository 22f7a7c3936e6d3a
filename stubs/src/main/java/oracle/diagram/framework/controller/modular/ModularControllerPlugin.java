// Stand-in for the IDE's diagram framework: a controller plugin handling select all and delete on an SDM diagram.
package oracle.diagram.framework.controller.modular;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.diagram.framework.controller.ControllerPlugin;
import oracle.diagram.framework.copypaste.CopyPastePlugin;
import oracle.diagram.framework.readonly.DiagramReadOnlyPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.diagram.sdm.undo.SDMUndoUtil;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.IdeAction;

/**
 * Select All (22) selects every object. Delete (20) and Cut (17) remove the selected objects and
 * the links ending at removed nodes, in one transaction and one undo capture; they are disabled
 * while the diagram is read-only or nothing is selected. Copy (18), and Cut before it removes,
 * hand the selection to the diagram's CopyPastePlugin; Paste (19) has that plugin paste.
 */
public class ModularControllerPlugin extends AbstractPlugin implements ControllerPlugin {
  public static final int CUT_CMD_ID = 17;
  public static final int COPY_CMD_ID = 18;
  public static final int PASTE_CMD_ID = 19;
  public static final int DELETE_CMD_ID = 20;
  public static final int SELECT_ALL_CMD_ID = 22;

  public ModularControllerPlugin() {
  }

  private IlvSDMEngine engine() {
    DiagramContext dc = getDiagramContext();
    return dc == null ? null : SDMDiagramContextUtil.getSDMEngine(dc.getManagerView());
  }

  private boolean readOnly() {
    DiagramReadOnlyPlugin ro = getDiagramContext().getPlugin(DiagramReadOnlyPlugin.class);
    return ro != null && ro.isReadOnly();
  }

  public boolean handleEvent(IdeAction action, Context context) {
    IlvSDMEngine engine = engine();
    if (engine == null)
      return false;
    int id = action.getCommandId();
    if (id == SELECT_ALL_CMD_ID) {
      engine.selectAllObjects();
      return true;
    }
    CopyPastePlugin copyPaste = getDiagramContext().getPlugin(CopyPastePlugin.class);
    if (copyPaste != null && (id == COPY_CMD_ID || id == CUT_CMD_ID && !readOnly()))
      copyPaste.copy();
    if (id == COPY_CMD_ID)
      return copyPaste != null;
    if (id == PASTE_CMD_ID && copyPaste != null && !readOnly()) {
      copyPaste.paste();
      return true;
    }
    if ((id == DELETE_CMD_ID || id == CUT_CMD_ID) && !readOnly()) {
      deleteSelection(engine, context, action.getName());
      return true;
    }
    return false;
  }

  public boolean update(IdeAction action, Context context) {
    IlvSDMEngine engine = engine();
    if (engine == null)
      return false;
    int id = action.getCommandId();
    if (id == SELECT_ALL_CMD_ID) {
      action.setEnabled(true);
      return true;
    }
    if (id == DELETE_CMD_ID || id == CUT_CMD_ID) {
      action.setEnabled(!readOnly() && engine.getSelectedObjects().hasMoreElements());
      return true;
    }
    CopyPastePlugin copyPaste = getDiagramContext().getPlugin(CopyPastePlugin.class);
    if (id == COPY_CMD_ID) {
      action.setEnabled(copyPaste != null && engine.getSelectedObjects().hasMoreElements());
      return true;
    }
    if (id == PASTE_CMD_ID) {
      action.setEnabled(copyPaste != null && !readOnly() && copyPaste.canPaste());
      return true;
    }
    return false;
  }

  private void deleteSelection(IlvSDMEngine engine, Context context, String name) {
    final IlvSDMModel model = engine.getModel();
    final List<Object> selected = Collections.list(engine.getSelectedObjects());
    final List<Object> doomed = new ArrayList<Object>();
    for (Object o : Collections.list(engine.getAllObjects()))
      if (model.isLink(o) && (selected.contains(o) || selected.contains(model.getFrom(o)) || selected.contains(model.getTo(o))))
        doomed.add(o);
    for (Object o : selected)
      if (!model.isLink(o))
        doomed.add(o);
    CommandProcessor cp = CommandProcessor.getInstance();
    boolean own = !cp.isTransactionActive();
    if (own)
      cp.beginTrans(name);
    try {
      SDMUndoUtil.captureModelUndo(context, model, new Runnable() {
        public void run() {
          for (Object o : doomed)
            model.removeObject(o);
        }
      });
    } finally {
      if (own)
        cp.endTrans();
    }
  }
}
