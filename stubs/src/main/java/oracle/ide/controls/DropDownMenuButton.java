// Stand-in for the IDE host's API: DropDownMenuButton.
package oracle.ide.controls;

public class DropDownMenuButton extends javax.swing.JButton {
}
