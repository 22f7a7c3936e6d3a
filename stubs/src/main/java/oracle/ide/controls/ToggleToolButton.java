// Stand-in for the IDE host's API: ToggleToolButton.
package oracle.ide.controls;

public class ToggleToolButton extends javax.swing.JToggleButton {
}
