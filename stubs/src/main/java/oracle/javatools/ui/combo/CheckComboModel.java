// Stand-in for the IDE host's API: the model of a combo box whose items are checked; choosing an
// item toggles its check in the selection model.
package oracle.javatools.ui.combo;

import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataListener;

public class CheckComboModel implements ComboBoxModel<Object> {
  private final ListModel<?> items;
  private final ListSelectionModel checks;

  public CheckComboModel(ListModel<?> items, ListSelectionModel checks) {
    this.items = items;
    this.checks = checks;
  }

  public ListSelectionModel getSelectionModel() {
    return checks;
  }

  public int getSize() {
    return items.getSize();
  }

  public Object getElementAt(int index) {
    return items.getElementAt(index);
  }

  /** The checked items, in list order. */
  public Object[] getSelectedItem() {
    java.util.List<Object> checked = new java.util.ArrayList<Object>();
    for (int i = 0; i < getSize(); i++) {
      if (checks.isSelectedIndex(i)) {
        checked.add(getElementAt(i));
      }
    }
    return checked.toArray();
  }

  /** Toggles the check of the item. */
  public void setSelectedItem(Object item) {
    for (int i = 0; i < getSize(); i++) {
      if (getElementAt(i).equals(item)) {
        if (checks.isSelectedIndex(i)) {
          checks.removeSelectionInterval(i, i);
        } else {
          checks.addSelectionInterval(i, i);
        }
        return;
      }
    }
  }

  public boolean isChecked(int index) {
    return checks.isSelectedIndex(index);
  }

  public void addListDataListener(ListDataListener l) {
    items.addListDataListener(l);
  }

  public void removeListDataListener(ListDataListener l) {
    items.removeListDataListener(l);
  }
}
