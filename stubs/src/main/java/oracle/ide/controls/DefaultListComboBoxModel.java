// Stand-in for the IDE host's API: a combo box model over an array of items.
package oracle.ide.controls;

import javax.swing.DefaultComboBoxModel;

public class DefaultListComboBoxModel extends DefaultComboBoxModel<Object> {
  public DefaultListComboBoxModel(Object[] items) {
    super(items);
  }
}
