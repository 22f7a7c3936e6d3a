/*
 * Shows a Boolean cell value as a centered icon: the include icon for true, the ignore icon for
 * false.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;

public class OutputBooleanCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table,
                                                   Object obj, boolean sel,
                                                   boolean hasFocus, int row,
                                                   int col)
    {
        // The value must be a non-null Boolean; any other value fails the cast or the unboxing.
        // Super is not called, so only the icon and alignment change.
        setIcon(((Boolean)obj).booleanValue() ?
                DataMinerIcons.get(Icons.ATTR_INCLUDE) :
                DataMinerIcons.get(Icons.ATTR_IGNORE));
        setHorizontalAlignment(CENTER);
        return this;
    }

}
