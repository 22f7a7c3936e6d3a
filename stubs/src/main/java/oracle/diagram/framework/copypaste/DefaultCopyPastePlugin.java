// Stand-in for the IDE's diagram framework: copy and paste of the nodes of an SDM diagram, through its model.
package oracle.diagram.framework.copypaste;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.diagram.sdm.undo.SDMUndoUtil;
import oracle.ide.controller.CommandProcessor;

/**
 * Copy keeps each selected node's tag, the values of its model properties (getObjectPropertyNames)
 * and its place, and the links among those nodes. Paste makes new nodes of the tags through the
 * model, sets the kept values on them, places them offset from the copied ones (further on each
 * paste) and links them as the copied nodes were, in one transaction and one undo capture; the
 * new objects are then selected. What was copied is shared by every diagram.
 */
public class DefaultCopyPastePlugin extends AbstractPlugin implements CopyPastePlugin {
  private static final float OFFSET = 30f;

  private static final class Copied {
    final String tag;
    final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    int from = -1, to = -1;

    Copied(String tag) {
      this.tag = tag;
    }
  }

  private static List<Copied> nodes = Collections.emptyList();
  private static List<Copied> links = Collections.emptyList();
  private static int pastes;

  public DefaultCopyPastePlugin(DiagramContext context) {
    super(context);
  }

  private IlvSDMEngine engine() {
    DiagramContext dc = getDiagramContext();
    return dc == null ? null : SDMDiagramContextUtil.getSDMEngine(dc.getManagerView());
  }

  public void copy() {
    IlvSDMEngine engine = engine();
    if (engine == null)
      return;
    IlvSDMModel model = engine.getModel();
    List<Object> selected = new ArrayList<Object>();
    List<Copied> copiedNodes = new ArrayList<Copied>();
    for (Object o : Collections.list(engine.getSelectedObjects())) {
      if (model.isLink(o))
        continue;
      Copied c = new Copied(model.getTag(o));
      for (String name : model.getObjectPropertyNames(o))
        c.properties.put(name, model.getObjectProperty(o, name));
      c.properties.put("x", model.getObjectProperty(o, "x"));
      c.properties.put("y", model.getObjectProperty(o, "y"));
      selected.add(o);
      copiedNodes.add(c);
    }
    if (copiedNodes.isEmpty())
      return;
    List<Copied> copiedLinks = new ArrayList<Copied>();
    for (Object o : Collections.list(engine.getAllObjects())) {
      int from = selected.indexOf(model.getFrom(o)), to = selected.indexOf(model.getTo(o));
      if (!model.isLink(o) || from < 0 || to < 0)
        continue;
      Copied c = new Copied(model.getTag(o));
      for (String name : model.getObjectPropertyNames(o))
        c.properties.put(name, model.getObjectProperty(o, name));
      c.from = from;
      c.to = to;
      copiedLinks.add(c);
    }
    nodes = copiedNodes;
    links = copiedLinks;
    pastes = 0;
  }

  public boolean canPaste() {
    return !nodes.isEmpty() && engine() != null;
  }

  public void paste() {
    final IlvSDMEngine engine = engine();
    if (engine == null || nodes.isEmpty())
      return;
    final IlvSDMModel model = engine.getModel();
    final List<Copied> pastedNodes = nodes, pastedLinks = links;
    final float offset = OFFSET * ++pastes;
    final List<Object> made = new ArrayList<Object>();
    CommandProcessor cp = CommandProcessor.getInstance();
    boolean own = !cp.isTransactionActive();
    if (own)
      cp.beginTrans("Paste");
    try {
      SDMUndoUtil.captureModelUndo(getDiagramContext().getDiagram().getContext(), model, new Runnable() {
        public void run() {
          for (Copied c : pastedNodes) {
            Object node = model.createNode(c.tag);
            made.add(node);
            if (node == null)
              continue;
            for (Map.Entry<String, Object> p : c.properties.entrySet())
              if (p.getValue() != null && !p.getKey().equals("x") && !p.getKey().equals("y"))
                model.setObjectProperty(node, p.getKey(), p.getValue());
            model.setObjectProperty(node, "x", shifted(c.properties.get("x"), offset));
            model.setObjectProperty(node, "y", shifted(c.properties.get("y"), offset));
            model.addObject(node, null, null);
          }
          for (Copied c : pastedLinks) {
            Object from = made.get(c.from), to = made.get(c.to);
            Object link = from == null || to == null ? null : model.createLink(c.tag);
            if (link == null)
              continue;
            model.setFrom(link, from);
            model.setTo(link, to);
            model.addObject(link, null, null);
            made.add(link);
          }
        }
      });
    } finally {
      if (own)
        cp.endTrans();
    }
    made.removeAll(Collections.singleton(null));
    engine.deselectAllObjects();
    engine.setSelected(made.toArray(), true);
  }

  private static Float shifted(Object value, float offset) {
    try {
      return value == null ? null : Float.parseFloat(value.toString().trim()) + offset;
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
