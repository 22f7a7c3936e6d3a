// Stand-in for the IDE host's API: JCheckCombo.
package oracle.javatools.ui.combo;

public class JCheckCombo extends javax.swing.JComboBox {
}
