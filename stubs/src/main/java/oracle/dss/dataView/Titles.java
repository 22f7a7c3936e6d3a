// Stand-in for the chart library (dss): a text of a graph (title, axis title) and whether it shows.
package oracle.dss.dataView;

public class Titles {
  private String text = "";
  private boolean visible;
  private final Runnable changed;

  /** changed runs after each change, e.g. to repaint the graph. */
  public Titles(Runnable changed) {
    this.changed = changed;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
    changed.run();
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed.run();
  }
}
