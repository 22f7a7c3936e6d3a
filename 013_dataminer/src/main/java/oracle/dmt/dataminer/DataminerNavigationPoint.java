package oracle.dmt.dataminer;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.navigation.NavigationPointEvent;

/**
 * A place the user can navigate back to: the editor class and id that showed it, and the context
 * it was shown on. Navigating back opens that editor again on the same context.
 */
public abstract class DataminerNavigationPoint {
  protected Class viewClass;
  protected String viewID;
  private Context context;

  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Opens the editor of this point on its context. Returns 0 when an editor opened and 1 when
   * there is no editor manager or no editor.
   */
  protected int renavigate() throws Exception {
    EditorManager manager = EditorManager.getEditorManager();
    Editor editor = null;
    if (manager != null && viewClass != null) {
      editor = manager.openEditorInFrame(viewClass, getContext());
    }
    if (editor == null) {
      return 1;
    }
    viewClass = editor.getClass();
    viewID = editor.getId();
    fireDescriptionChanged(new NavigationPointEvent(this));
    return 0;
  }

  /**
   * Tells that the editor of this point changed. No navigation history is kept by the extension
   * itself, so nothing listens here.
   */
  protected void fireDescriptionChanged(NavigationPointEvent event) {
  }
}
