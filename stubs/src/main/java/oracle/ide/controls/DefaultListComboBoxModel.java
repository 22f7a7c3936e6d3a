// Stand-in for the IDE host's API: DefaultListComboBoxModel.
package oracle.ide.controls;

public class DefaultListComboBoxModel extends javax.swing.DefaultComboBoxModel {
}
