// Stand-in for the IDE host's API: ActionMenuToolButton.
package oracle.ide.controls;

public class ActionMenuToolButton extends javax.swing.JButton {
}
