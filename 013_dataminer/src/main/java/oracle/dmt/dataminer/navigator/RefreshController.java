/*
 * Keeps one shared list of refresh listeners, flags them for refresh by workflow id or parent node
 * id, and acts as controller for an IDE action. The constructor attaches the new object to the IDE
 * action with id 51 when that action exists. getInstance builds the single shared object on first
 * use with double-checked locking. The register, flag and event methods all work on the shared
 * instance's list rather than on this object's own, so getInstance must have run before any of
 * them is called.
 */
package oracle.dmt.dataminer.navigator;

import java.util.ArrayList;

import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.view.View;

public class RefreshController implements Controller
{
  private ArrayList<RefreshInterface> registeredListeners;
  /**
   * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
   * object.
   */
  private static volatile RefreshController instance;

  public RefreshController()
  {
    this.registeredListeners = new ArrayList();

    IdeAction action = IdeAction.find(51);
    if (action != null)
      action.addController(this);
  }

  public static RefreshController getInstance()
  {
    if (instance == null) {
      synchronized (RefreshController.class) {
        if (instance == null) {
          instance = new RefreshController();
        }
      }
    }
    return instance;
  }

  public void registerListener(RefreshInterface listener)
  {
    // Null listeners and listeners already in the list are skipped, so each listener is held at
    // most once.
    if ((!instance.registeredListeners.contains(listener)) && (listener != null))
      instance.registeredListeners.add(listener);
  }

  public void unregisterListener(RefreshInterface listener)
  {
    if (instance.registeredListeners.contains(listener))
      instance.registeredListeners.remove(listener);
  }

  public void forceRefreshInAllViewers(String workflowId)
  {
    // A null workflowId flags nothing; only listeners whose getWorkflowId equals it get
    // setNeedsRefresh(true).
    for (RefreshInterface listener : instance.registeredListeners)
      if ((workflowId != null) && (workflowId.equals(listener.getWorkflowId())))
        listener.setNeedsRefresh(true);
  }

  public void forceRefreshInSiblingEditors(String parentNodeId, Editor editor)
  {
    // Listeners of the same class as the editor are skipped, so other kinds of editor on the same
    // parent node are flagged. The editor is read only after the id matches, so a null editor
    // throws NullPointerException only at that point.
    for (RefreshInterface listener : instance.registeredListeners)
      if ((parentNodeId != null) && (parentNodeId.equals(listener.getParentNodeId())) && (!listener.getClass().equals(editor.getClass())))
        listener.setNeedsRefresh(true);
  }

  public void cancelRefreshInSiblingEditors(String parentNodeId, Editor editor)
  {
    for (RefreshInterface listener : instance.registeredListeners) {
      if ((parentNodeId != null) && (parentNodeId.equals(listener.getParentNodeId())) && (!listener.getClass().equals(editor.getClass())))
        listener.setNeedsRefresh(false);
    }
  }

  public boolean handleEvent(IdeAction ideAction, Context context)
  {
    boolean result = false;

    View view = context.getView();

    if ((view instanceof DataMinerDiagramEditor) || (view instanceof DataMinerEditor)) {
      // Every listener is asked, with no early exit, so each one gets its verifyRefresh(false)
      // call; the result is true if any of them returned true. Other views return false without
      // asking any listener.
      for (RefreshInterface listener : instance.registeredListeners) {
        if (listener.verifyRefresh(false))
          result = true;
      }
    }
    return result;
  }

  public boolean update(IdeAction ideAction, Context context)
  {
    return false;
  }
}
