/*
 * Renders a legend cell as a GraphLegendPanel built from the cell's LegendColumn color and text,
 * colored to match the table's selection state.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.controls.GraphLegendPanel;
import oracle.dmt.dataminer.controls.LegendsNiceTable;

/**
 * A cell renderer for a legend panel. A legend
 * panel contains a colored section and a textual
 * description.
 *
 *
 */
public class LegendCellRenderer
  implements TableCellRenderer
{

  /**
   * Holds the panel made for the most recent cell; a new one replaces it on every call.
   */
  private GraphLegendPanel _legendPane;


  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                  boolean hasFocus, int row, int column )
  {
    if (value instanceof LegendsNiceTable.LegendColumn)
    {
      LegendsNiceTable.LegendColumn col = (LegendsNiceTable.LegendColumn) value;
      _legendPane = new GraphLegendPanel(col.getLegendColor(), col.getLegendText());
    }
    else
    {
      // Only LegendColumn values are expected; this is checked only when assertions are enabled.
      assert(false);
    }

    if (isSelected == true)
    {
      _legendPane.setBackground( table.getSelectionBackground() );
      _legendPane.setForeground( table.getSelectionForeground() );
    }
    else
    {
      _legendPane.setBackground( table.getBackground() );
      _legendPane.setForeground( table.getForeground() );
    }

    return _legendPane;
  }

}
