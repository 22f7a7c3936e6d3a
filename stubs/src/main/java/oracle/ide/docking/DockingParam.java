// Stand-in for the IDE host's API: where to dock: a side (SwingConstants), maybe next to or in
// tabs with another dockable.
package oracle.ide.docking;

public class DockingParam {
  private int position = -1;
  private Dockable reference;
  private Dockable tabbedWith;

  public void setPosition(int position) {
    this.position = position;
  }

  public void setPosition(Dockable reference, int position, int offset) {
    this.reference = reference;
    this.position = position;
  }

  public void setTabbedWith(Dockable dockable) {
    this.tabbedWith = dockable;
  }

  public int getPosition() {
    return position;
  }

  public Dockable getReference() {
    return reference;
  }

  public Dockable getTabbedWith() {
    return tabbedWith;
  }
}
