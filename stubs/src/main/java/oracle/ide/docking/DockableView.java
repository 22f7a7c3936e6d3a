// Stand-in for the IDE host's API: a view that can be docked in a side panel of the main window.
package oracle.ide.docking;

import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

public abstract class DockableView extends View implements Dockable {
  /** getDefaultVisibility flags. */
  public static final int VISIBLE = 1;
  public static final int RAISE = 4;

  private final ViewId viewId;

  protected DockableView() {
    this.viewId = new ViewId(getClass().getName(), getClass().getSimpleName());
  }

  protected DockableView(String id) {
    super(id);
    this.viewId = ViewId.parse(id);
  }

  public ViewId getViewId() {
    return viewId;
  }

  public Object getSite() {
    return DockStation.getDockStation().getSite(this);
  }

  /** Shown while it is docked. */
  public boolean isVisible() {
    return DockStation.getDockStation().getDockableStatus(this) == DockStation.STATUS_DOCKED;
  }

  /** The side (SwingConstants) the station docks the view at when no place is given. */
  public int getDockPosition() {
    return javax.swing.SwingConstants.LEFT;
  }

  /** VISIBLE and RAISE flags telling how the layout shows this view. */
  public int getDefaultVisibility(Layout layout) {
    return 0;
  }
}
