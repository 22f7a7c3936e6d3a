// Stand-in for the IDE host's API: a check box with a third, partial state; a click goes from false
// to true, to partial (when the user may set it) and back to false.
package oracle.javatools.ui;

import java.awt.Graphics;

import javax.swing.JCheckBox;

public class TriStateCheckBox extends JCheckBox {
  public enum State {
    TRUE,
    FALSE,
    PARTIAL
  }

  private State state = State.FALSE;
  private boolean canUserSetPartial;

  public TriStateCheckBox() {
    this(null);
  }

  public TriStateCheckBox(String text) {
    super(text);
    addActionListener(e -> {
      State next = state == State.FALSE ? State.TRUE
        : state == State.TRUE && canUserSetPartial ? State.PARTIAL : State.FALSE;
      setState(next);
    });
  }

  public State getState() {
    return state;
  }

  public void setState(State state) {
    this.state = state == null ? State.FALSE : state;
    setSelected(this.state != State.FALSE);
    repaint();
  }

  public void setCanUserSetPartial(boolean can) {
    canUserSetPartial = can;
  }

  public boolean getCanUserSetPartial() {
    return canUserSetPartial;
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (state == State.PARTIAL) {
      int h = getHeight();
      g.setColor(getBackground());
      g.fillRect(4, h / 2 - 5, 11, 11);
      g.setColor(getForeground());
      g.fillRect(6, h / 2 - 1, 7, 2);
    }
  }
}
