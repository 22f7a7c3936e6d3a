// Stand-in for the IDE host's API: JLabelListCellRenderer.
package oracle.ide.controls;

public class JLabelListCellRenderer extends javax.swing.DefaultListCellRenderer {
}
