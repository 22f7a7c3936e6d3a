// Stand-in for the IDE database tool's grid cell editors: the text field a grid cell is edited in.
package oracle.dbtools.raptor.controls.celleditor;

import javax.swing.JTable;
import javax.swing.JTextField;

public class RaptorTableEditorTextField extends JTextField {
    private final JTable table;

    public RaptorTableEditorTextField(JTable table) {
        this.table = table;
        setBorder(null);
        if (table != null) {
            setFont(table.getFont());
        }
    }

    public JTable getTable() {
        return table;
    }
}
