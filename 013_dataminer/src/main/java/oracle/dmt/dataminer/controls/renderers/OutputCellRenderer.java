/*
 * Gives IconCellRenderer a chooser that maps a Boolean cell to the messageAsync icon when true and
 * the attribute-ignore icon when false.
 */
package oracle.dmt.dataminer.controls.renderers;

import javax.swing.Icon;
import javax.swing.JTable;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.javatools.icons.OracleIcons;

public class OutputCellRenderer extends IconCellRenderer
{
    public OutputCellRenderer()
    {
        super(new IconChooser() {
            public Icon getIconFor(JTable tbl, Object val, boolean isSelected,
                                   boolean rowSelected, int row, int col)
            {
                // The check only runs with assertions enabled; otherwise a non-Boolean value fails
                // at the cast below.
                assert val instanceof Boolean;
                return ((Boolean)val).booleanValue() ?
                        OracleIcons.getIcon("messageAsync.png") :
                        DataMinerIcons.get(Icons.ATTR_IGNORE);
            }
        }, false);
    }

}
