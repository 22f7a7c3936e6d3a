// Stand-in for the IDE host's API: a dockable window; the DockStation tells it when it is shown
// and hidden.
package oracle.ide.docking;

import javax.swing.Icon;

public abstract class DockableWindow extends DockableView implements DockableListener {
  public static final int STATE_SHOWN = 1;
  public static final int STATE_HIDDEN = 2;

  private int type;

  protected DockableWindow() {
  }

  protected DockableWindow(String id) {
    super(id);
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public Icon getTabIcon() {
    return null;
  }

  public void setDockableVisible(boolean visible) {
    DockStation.getDockStation().setDockableVisible(this, visible);
  }

  public void dockableShown(DockableEvent event) {
  }

  public void dockableHidden(DockableEvent event) {
  }

  /** Called with STATE_SHOWN or STATE_HIDDEN when the station shows or hides the window. */
  public void stateChange(int state) {
  }
}
