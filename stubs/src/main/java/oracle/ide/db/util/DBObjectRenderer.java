// Stand-in for the IDE host's API: DBObjectRenderer.
package oracle.ide.db.util;

public class DBObjectRenderer extends javax.swing.DefaultListCellRenderer {
}
