// Stand-in for the IDE host's API: JMultiLineLabel.
package oracle.ide.controls;

public class JMultiLineLabel extends javax.swing.JTextArea {
}
