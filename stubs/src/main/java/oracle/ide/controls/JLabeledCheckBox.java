// Stand-in for the IDE host's API: JLabeledCheckBox.
package oracle.ide.controls;

public class JLabeledCheckBox extends javax.swing.JPanel {
}
