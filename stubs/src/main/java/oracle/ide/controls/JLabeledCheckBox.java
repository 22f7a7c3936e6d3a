// Stand-in for the IDE host's API: a check box and a label beside it.
package oracle.ide.controls;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class JLabeledCheckBox extends JPanel {
  public JCheckBox checkBox = new JCheckBox();
  public Label label = new Label();

  /** The label beside the check box: it shows as selected (highlighted) and with a focus box. */
  public static class Label extends JLabel {
    public void setSelected(boolean selected) {
      setOpaque(selected);
      setBackground(selected ? UIManager.getColor("List.selectionBackground") : null);
      setForeground(selected ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("Label.foreground"));
    }

    public void setHasFocus(boolean hasFocus) {
      setBorder(hasFocus ? BorderFactory.createLineBorder(Color.GRAY) : BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
  }

  public JLabeledCheckBox() {
    super(new FlowLayout(FlowLayout.LEFT, 2, 0));
    add(checkBox);
    add(label);
    label.setLabelFor(checkBox);
  }

  /** Shows the check box alone, centred. */
  public void configureCenteredNoLabel() {
    removeAll();
    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 1));
    add(checkBox);
    revalidate();
  }

  public boolean isSelected() {
    return checkBox.isSelected();
  }

  public void setSelected(boolean selected) {
    checkBox.setSelected(selected);
  }
}
