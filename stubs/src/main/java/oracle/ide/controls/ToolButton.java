// Stand-in for the IDE host's API: ToolButton.
package oracle.ide.controls;

public class ToolButton extends javax.swing.JButton {
}
