// Stand-in for the IDE host's API: Toolbar.
package oracle.ide.controls;

public class Toolbar extends javax.swing.JToolBar {
}
