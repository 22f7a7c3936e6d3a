// Stand-in for the IDE host's API: a combo box of check boxes; it shows the checked items.
package oracle.javatools.ui.combo;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class JCheckCombo extends JComboBox<Object> {
  public JCheckCombo() {
    super(new CheckComboModel(new DefaultListModel<Object>(), new DefaultListSelectionModel()));
    final JCheckBox box = new JCheckBox();
    final JLabel label = new JLabel();
    setRenderer(new ListCellRenderer<Object>() {
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                    boolean hasFocus) {
        if (index < 0) {
          StringBuilder sb = new StringBuilder();
          for (Object o : getCheckModel().getSelectedItem()) {
            sb.append(sb.length() > 0 ? ", " : "").append(o);
          }
          label.setText(sb.toString());
          return label;
        }
        box.setText(String.valueOf(value));
        box.setSelected(getCheckModel().isChecked(index));
        box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return box;
      }
    });
  }

  public CheckComboModel getCheckModel() {
    return (CheckComboModel)getModel();
  }

  public ListSelectionModel getSelectionModel() {
    return getCheckModel().getSelectionModel();
  }

  /** Keeps the popup open while items are checked. */
  public void setPopupVisible(boolean visible) {
    // JComboBox hides its popup when an item is chosen, but here a request to hide is dropped
    // while the combo is showing and has focus, so the popup stays open.
    if (visible || !isShowing() || !hasFocus()) {
      super.setPopupVisible(visible);
    }
  }
}
