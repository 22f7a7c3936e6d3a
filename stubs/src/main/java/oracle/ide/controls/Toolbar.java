// Stand-in for the IDE host's API: the toolbar of a view.
package oracle.ide.controls;

import javax.swing.Box;
import javax.swing.JToolBar;

public class Toolbar extends JToolBar {
  private boolean primary;

  public Toolbar() {
    setFloatable(false);
    setRollover(true);
  }

  /** Pushes what is added afterwards to the far end. */
  public void addFiller() {
    add(Box.createHorizontalGlue());
  }

  /** With true the toolbar is shown as the view's main toolbar. */
  public void forcePrimaryViewToolbar(boolean primary) {
    this.primary = primary;
  }

  public boolean isPrimaryViewToolbar() {
    return primary;
  }
}
