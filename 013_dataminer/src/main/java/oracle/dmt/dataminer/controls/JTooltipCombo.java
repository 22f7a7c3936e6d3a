package oracle.dmt.dataminer.controls;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box that returns the selectedItem as the toString value
 * instead returning the item structure,
 */
public class JTooltipCombo  extends JComboBox<String>{
  public JTooltipCombo() {
    super();
  }

  public JTooltipCombo(Vector<String> vec) {
    super(vec);
  }

  public JTooltipCombo(String[] items) {
    super(items);
  }

  public JTooltipCombo(ComboBoxModel<String> aModel) {
    super(aModel);
  }

  /**
   * A selection must exist; getSelectedItem is null on an empty combo, and this call would then
   * throw.
   */
  public String toString(){
    return getSelectedItem().toString();
  }
}
