// Stand-in for the IDE host's API: a check box and a label beside it.
package oracle.ide.controls;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JLabeledCheckBox extends JPanel {
  public JCheckBox checkBox = new JCheckBox();
  public JLabel label = new JLabel();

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
