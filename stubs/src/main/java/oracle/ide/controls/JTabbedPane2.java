// Stand-in for the IDE host's API: JTabbedPane2.
package oracle.ide.controls;

public class JTabbedPane2 extends javax.swing.JTabbedPane {
}
