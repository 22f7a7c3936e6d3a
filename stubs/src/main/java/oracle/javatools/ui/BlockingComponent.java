// Stand-in for the IDE host's API: wraps a component; while blocked it is greyed, shows a message
// and takes no input.
package oracle.javatools.ui;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LayerUI;

public class BlockingComponent {
  public enum State {
    BLOCKED,
    UNBLOCKED
  }

  public enum Message {
    BUSY("Busy..."),
    LOADING("Loading..."),
    SAVING("Saving..."),
    STOPPING("Stopping..."),
    CANCELLING("Cancelling...");

    private final String text;

    Message(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }
  }

  private volatile State state = State.UNBLOCKED;
  private volatile Message message = Message.BUSY;
  private final JLayer<JComponent> layer;

  public BlockingComponent(JComponent content) {
    layer = new JLayer<JComponent>(content, new LayerUI<JComponent>() {
      public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        if (state == State.BLOCKED) {
          Graphics2D g2 = (Graphics2D)g.create();
          g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
          g2.setColor(Color.LIGHT_GRAY);
          g2.fillRect(0, 0, c.getWidth(), c.getHeight());
          g2.setComposite(AlphaComposite.SrcOver);
          g2.setColor(Color.BLACK);
          String text = message.getText();
          int w = g2.getFontMetrics().stringWidth(text);
          g2.drawString(text, (c.getWidth() - w) / 2, c.getHeight() / 2);
          g2.dispose();
        }
      }

      public void installUI(JComponent c) {
        super.installUI(c);
        ((JLayer<?>)c).setLayerEventMask(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
                                         | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
      }

      public void eventDispatched(AWTEvent e, JLayer<? extends JComponent> l) {
        if (state == State.BLOCKED && e instanceof InputEvent) {
          ((InputEvent)e).consume();
        }
      }
    });
  }

  /** The component to add in place of the wrapped one. */
  public JComponent getBlockingComponent() {
    return layer;
  }

  public State getState() {
    return state;
  }

  public void setState(State state) {
    this.state = state;
    repaint();
  }

  public void setMessage(Message message) {
    this.message = message == null ? Message.BUSY : message;
    repaint();
  }

  private void repaint() {
    SwingUtilities.invokeLater(layer::repaint);
  }
}
