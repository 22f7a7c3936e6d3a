// Stand-in for the IDE's diagram framework: an SDM model filter in front of a model, recording its changes as undoable commands.
package oracle.diagram.sdm.undo;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;

/**
 * Passes every call on to the filtered model, and the filtered model's events on to its own
 * listeners with itself as the model. captureUndo runs work as one command of the
 * CommandProcessor: the property changes, additions, removals and link changes made through this
 * filter meanwhile (and the commands given to invokeCommand) are recorded, and undoing the command
 * reverses them, newest first. The mask tells what is recorded: PROPERTY_UNDO, STRUCTURE_UNDO;
 * NO_UNDO alone records nothing.
 */
public class SDMUndoFilter implements IlvSDMModel {
  public static final int NO_UNDO = 1;
  public static final int PROPERTY_UNDO = 2;
  public static final int STRUCTURE_UNDO = 4;
  public static final int DEFAULT_MASK = PROPERTY_UNDO | STRUCTURE_UNDO;

  private IlvSDMModel filteredModel;
  private final List<SDMModelListener> modelListeners = new CopyOnWriteArrayList<SDMModelListener>();
  private final List<SDMPropertyChangeListener> propertyListeners =
    new CopyOnWriteArrayList<SDMPropertyChangeListener>();
  private final List<ContextNodeUndoStateHelper> stateHelpers = new ArrayList<ContextNodeUndoStateHelper>();
  private final Relay relay = new Relay();
  private CaptureCommand capture;
  private int captureMask;

  public SDMUndoFilter(IlvSDMModel model) {
    setFilteredModel(model);
  }

  public IlvSDMModel getFilteredModel() {
    return filteredModel;
  }

  public void setFilteredModel(IlvSDMModel model) {
    if (filteredModel != null) {
      filteredModel.removeSDMModelListener(relay);
      filteredModel.removeSDMPropertyChangeListener(relay);
    }
    filteredModel = model;
    if (model != null) {
      model.addSDMModelListener(relay);
      model.addSDMPropertyChangeListener(relay);
    }
  }

  public void addStateHelper(ContextNodeUndoStateHelper helper) {
    stateHelpers.add(helper);
  }

  // ---- capturing

  public void captureUndo(Context context, Runnable work) {
    captureUndo(context, DEFAULT_MASK, work);
  }

  /** Runs the work, recording what the mask names; a capture inside a capture joins the outer one. */
  public void captureUndo(Context context, int mask, Runnable work) {
    if (capture != null) {
      int outer = captureMask;
      captureMask = mask;
      try {
        work.run();
      } finally {
        captureMask = outer;
      }
      return;
    }
    CaptureCommand cmd = new CaptureCommand(context, mask, work);
    cmd.setContext(context);
    try {
      CommandProcessor.getInstance().invoke(cmd);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** True while capturing changes of a kind in bits. */
  public boolean isCapturing(int bits) {
    return capture != null && (captureMask & bits) != 0;
  }

  /** Runs the command; while capturing its undo becomes part of the capture. */
  public void invokeCommand(final Command command) {
    try {
      if (capture == null) {
        CommandProcessor.getInstance().invoke(command);
        return;
      }
      command.doit();
      capture.record(new Undo() {
        public void undo() throws Exception {
          command.undo();
        }

        public void redo() throws Exception {
          command.doit();
        }
      });
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private interface Undo {
    void undo() throws Exception;

    void redo() throws Exception;
  }

  private class CaptureCommand extends Command {
    private final Context context;
    private final int mask;
    private final Runnable work;
    private final List<Undo> edits = new ArrayList<Undo>();
    private boolean done;

    CaptureCommand(Context context, int mask, Runnable work) {
      super(Ide.findOrCreateCmdID(SDMUndoFilter.class.getName() + ".capture"), NORMAL, "Diagram change");
      this.context = context;
      this.mask = mask;
      this.work = work;
    }

    void record(Undo edit) {
      edits.add(edit);
    }

    @Override
    public int doit() throws Exception {
      if (done) {
        for (Undo u : edits)
          u.redo();
        helpers();
        return OK;
      }
      capture = this;
      captureMask = mask;
      try {
        work.run();
      } finally {
        capture = null;
        done = true;
      }
      return OK;
    }

    @Override
    public int undo() throws Exception {
      for (int i = edits.size() - 1; i >= 0; i--)
        edits.get(i).undo();
      helpers();
      return OK;
    }

    private void helpers() {
      for (ContextNodeUndoStateHelper h : stateHelpers)
        h.stateChanged(context);
    }
  }

  // ---- the model, passed on

  public Enumeration getObjects() {
    return filteredModel.getObjects();
  }

  public Object getObject(String id) {
    return filteredModel.getObject(id);
  }

  public String getID(Object object) {
    return filteredModel.getID(object);
  }

  public void setID(Object object, String id) {
    filteredModel.setID(object, id);
  }

  public String getTag(Object object) {
    return filteredModel.getTag(object);
  }

  public boolean isLink(Object object) {
    return filteredModel.isLink(object);
  }

  public Object getFrom(Object link) {
    return filteredModel.getFrom(link);
  }

  public Object getTo(Object link) {
    return filteredModel.getTo(link);
  }

  public void setFrom(final Object link, final Object node) {
    final Object old = filteredModel.getFrom(link);
    filteredModel.setFrom(link, node);
    if (isCapturing(STRUCTURE_UNDO))
      capture.record(new Undo() {
        public void undo() {
          filteredModel.setFrom(link, old);
        }

        public void redo() {
          filteredModel.setFrom(link, node);
        }
      });
  }

  public void setTo(final Object link, final Object node) {
    final Object old = filteredModel.getTo(link);
    filteredModel.setTo(link, node);
    if (isCapturing(STRUCTURE_UNDO))
      capture.record(new Undo() {
        public void undo() {
          filteredModel.setTo(link, old);
        }

        public void redo() {
          filteredModel.setTo(link, node);
        }
      });
  }

  public Enumeration getChildren(Object object) {
    return filteredModel.getChildren(object);
  }

  public Object getParent(Object object) {
    return filteredModel.getParent(object);
  }

  public Object getObjectProperty(Object object, String property) {
    return filteredModel.getObjectProperty(object, property);
  }

  public void setObjectProperty(final Object object, final String property, final Object value) {
    final Object old = filteredModel.getObjectProperty(object, property);
    filteredModel.setObjectProperty(object, property, value);
    if (isCapturing(PROPERTY_UNDO))
      capture.record(new Undo() {
        public void undo() {
          filteredModel.setObjectProperty(object, property, old);
        }

        public void redo() {
          filteredModel.setObjectProperty(object, property, value);
        }
      });
  }

  public String[] getObjectPropertyNames(Object object) {
    return filteredModel.getObjectPropertyNames(object);
  }

  public void addObject(final Object object, final Object parent, final Object before) {
    filteredModel.addObject(object, parent, before);
    if (isCapturing(STRUCTURE_UNDO))
      capture.record(new Undo() {
        public void undo() {
          filteredModel.removeObject(object);
        }

        public void redo() {
          filteredModel.addObject(object, parent, before);
        }
      });
  }

  public void removeObject(final Object object) {
    final Object parent = filteredModel.getParent(object);
    filteredModel.removeObject(object);
    if (isCapturing(STRUCTURE_UNDO))
      capture.record(new Undo() {
        public void undo() {
          filteredModel.addObject(object, parent, null);
        }

        public void redo() {
          filteredModel.removeObject(object);
        }
      });
  }

  public Object createNode(String tag) {
    return filteredModel.createNode(tag);
  }

  public Object createLink(String tag) {
    return filteredModel.createLink(tag);
  }

  public void clear() {
    filteredModel.clear();
  }

  public boolean isEditable() {
    return filteredModel.isEditable();
  }

  public void setEditable(boolean editable) {
    filteredModel.setEditable(editable);
  }

  public boolean isAdjusting() {
    return filteredModel.isAdjusting();
  }

  public void setAdjusting(boolean adjusting) {
    filteredModel.setAdjusting(adjusting);
  }

  public void addSDMModelListener(SDMModelListener listener) {
    if (!modelListeners.contains(listener))
      modelListeners.add(listener);
  }

  public void removeSDMModelListener(SDMModelListener listener) {
    modelListeners.remove(listener);
  }

  public void addSDMPropertyChangeListener(SDMPropertyChangeListener listener) {
    if (!propertyListeners.contains(listener))
      propertyListeners.add(listener);
  }

  public void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener) {
    propertyListeners.remove(listener);
  }

  /** Passes the filtered model's events on, as events of this filter. */
  private class Relay implements SDMModelListener, SDMPropertyChangeListener {
    private SDMModelEvent own(SDMModelEvent e) {
      return new SDMModelEvent(SDMUndoFilter.this, e.getObject());
    }

    public void objectAdded(SDMModelEvent e) {
      SDMModelEvent o = own(e);
      for (SDMModelListener l : modelListeners)
        l.objectAdded(o);
    }

    public void objectRemoved(SDMModelEvent e) {
      SDMModelEvent o = own(e);
      for (SDMModelListener l : modelListeners)
        l.objectRemoved(o);
    }

    public void linkSourceChanged(SDMModelEvent e) {
      SDMModelEvent o = own(e);
      for (SDMModelListener l : modelListeners)
        l.linkSourceChanged(o);
    }

    public void linkDestinationChanged(SDMModelEvent e) {
      SDMModelEvent o = own(e);
      for (SDMModelListener l : modelListeners)
        l.linkDestinationChanged(o);
    }

    public void dataChanged(SDMModelEvent e) {
      SDMModelEvent o = own(e);
      for (SDMModelListener l : modelListeners)
        l.dataChanged(o);
    }

    public void adjustmentFinished(SDMModelEvent e) {
      SDMModelEvent o = own(e);
      for (SDMModelListener l : modelListeners)
        l.adjustmentFinished(o);
    }

    public void propertyChanged(SDMPropertyChangeEvent e) {
      SDMPropertyChangeEvent o =
        new SDMPropertyChangeEvent(SDMUndoFilter.this, e.getObject(), e.getPropertyName(), e.getOldValue(), e.getNewValue());
      for (SDMPropertyChangeListener l : propertyListeners)
        l.propertyChanged(o);
    }
  }
}
