// Stand-in for the IDE host's API: the thumbnail window of a diagram (none is registered here).
package oracle.ide.thumbnail;

import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.ViewId;

public abstract class ThumbnailDockable extends DockableWindow {
  public static final ViewId VIEW_ID = new ViewId("THUMBNAIL_VIEW_TYPE", "Thumbnail");

  protected ThumbnailDockable() {
    super(VIEW_ID.getId());
  }
}
