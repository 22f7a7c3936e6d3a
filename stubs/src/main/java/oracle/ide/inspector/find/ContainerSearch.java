// Stand-in for the IDE host's API: finds text in the labels, buttons and text fields of a
// container and selects the match, remembering where the last match was.
package oracle.ide.inspector.find;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class ContainerSearch {
  private static final String PROPERTY = "oracle.ide.inspector.find.ContainerSearch";

  private final Container container;
  private int position = -1;

  public ContainerSearch(Container container) {
    this.container = container;
  }

  public static ContainerSearch fromContainer(JComponent container) {
    return (ContainerSearch)container.getClientProperty(PROPERTY);
  }

  public void attachTo(JComponent container) {
    container.putClientProperty(PROPERTY, this);
  }

  private static void collect(Container c, List<Component> out) {
    for (Component child : c.getComponents()) {
      if (child.isVisible()) {
        if (child instanceof JLabel || child instanceof AbstractButton || child instanceof JTextComponent) {
          out.add(child);
        }
        if (child instanceof Container) {
          collect((Container)child, out);
        }
      }
    }
  }

  private static String textOf(Component c) {
    return c instanceof JLabel ? ((JLabel)c).getText() : c instanceof AbstractButton ? ((AbstractButton)c).getText()
      : ((JTextComponent)c).getText();
  }

  /** An empty text starts over; otherwise finds the next (previous) component showing the text. */
  public boolean findText(String text, boolean forwards, boolean wrap) {
    if (text == null || text.isEmpty()) {
      position = -1;
      return false;
    }
    List<Component> parts = new ArrayList<Component>();
    collect(container, parts);
    int n = parts.size();
    String wanted = text.toLowerCase();
    for (int step = 1; step <= n; step++) {
      int i = forwards ? position + step : position - step;
      if (!wrap && (i < 0 || i >= n)) {
        break;
      }
      i = ((i % n) + n) % n;
      String t = textOf(parts.get(i));
      if (t != null && t.toLowerCase().contains(wanted)) {
        position = i;
        Component c = parts.get(i);
        if (c instanceof JComponent) {
          ((JComponent)c).scrollRectToVisible(((JComponent)c).getBounds());
        }
        if (c instanceof JTextComponent) {
          int at = t.toLowerCase().indexOf(wanted);
          ((JTextComponent)c).select(at, at + wanted.length());
        }
        c.requestFocusInWindow();
        return true;
      }
    }
    return false;
  }
}
