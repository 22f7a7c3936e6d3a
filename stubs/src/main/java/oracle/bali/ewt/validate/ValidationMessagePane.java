// Stand-in for the IDE host's API: lists the messages of validation components; PANE_EMPTY is
// fired when it becomes empty or not.
package oracle.bali.ewt.validate;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ValidationMessagePane extends JPanel {
  public static final String PANE_EMPTY = "paneEmpty";

  private final List<AbstractValidationComponent> components = new ArrayList<AbstractValidationComponent>();
  private boolean empty = true;
  private final ValidationMessageModelListener listener = new ValidationMessageModelListener() {
    public void messageAdded(ValidationMessageModelEvent e) {
      refresh();
    }

    public void messageRemoved(ValidationMessageModelEvent e) {
      refresh();
    }
  };

  public ValidationMessagePane() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

  public void addValidationComponent(AbstractValidationComponent component) {
    if (!components.contains(component)) {
      components.add(component);
      component.addValidationMessageModelListener(listener);
    }
    refresh();
  }

  private void refresh() {
    removeAll();
    for (AbstractValidationComponent c : components) {
      for (ValidationMessage m : c.getValidationMessageModel().getMessages()) {
        JLabel l = new JLabel(m.getMessage(), UIManager.getIcon(m.getSeverity() == ValidationMessage.ERROR
                                                               ? "OptionPane.errorIcon" : "OptionPane.warningIcon"), JLabel.LEFT);
        l.setForeground(m.getSeverity() == ValidationMessage.ERROR ? Color.RED : getForeground());
        add(l);
      }
    }
    boolean old = empty;
    empty = getComponentCount() == 0;
    revalidate();
    repaint();
    firePropertyChange(PANE_EMPTY, old, empty);
  }

  public boolean isEmpty() {
    return empty;
  }
}
