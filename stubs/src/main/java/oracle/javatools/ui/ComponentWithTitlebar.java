// Stand-in for the IDE host's API: a component with a title bar made of a label and a control bar.
package oracle.javatools.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ComponentWithTitlebar<T extends JComponent> extends JPanel {
  private final JPanel titlebar = new JPanel(new BorderLayout(6, 0));
  private JLabel label;
  private ControlBar controlBar;
  private T component;

  public ComponentWithTitlebar() {
    super(new BorderLayout());
    add(titlebar, BorderLayout.NORTH);
  }

  public void setComponent(T component) {
    if (this.component != null) {
      remove(this.component);
    }
    this.component = component;
    if (component != null) {
      add(component, BorderLayout.CENTER);
    }
    revalidate();
  }

  public T getComponent() {
    return component;
  }

  public void setLabel(JLabel label) {
    if (this.label != null) {
      titlebar.remove(this.label);
    }
    this.label = label;
    if (label != null) {
      titlebar.add(label, BorderLayout.WEST);
    }
    titlebar.revalidate();
  }

  public JLabel getLabel() {
    return label;
  }

  public void setControlBar(ControlBar bar) {
    if (controlBar != null) {
      titlebar.remove(controlBar);
    }
    controlBar = bar;
    if (bar != null) {
      titlebar.add(bar, BorderLayout.CENTER);
    }
    titlebar.revalidate();
  }

  /** The control bar, made on first request. */
  public ControlBar getControlBar() {
    if (controlBar == null) {
      setControlBar(new ControlBar());
    }
    return controlBar;
  }
}
