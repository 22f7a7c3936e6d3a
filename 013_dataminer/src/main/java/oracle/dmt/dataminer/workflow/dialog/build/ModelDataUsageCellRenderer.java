/*
 * Renders a model's data usage string in a centered table cell, optionally showing the text and an
 * icon. "Auto" gets the auto-usage icon, and any other value, including null, gets the configure
 * icon. The enabled state is fixed at construction, and colors follow the table's selection state.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.javatools.icons.OracleIcons;

class ModelDataUsageCellRenderer extends DefaultTableCellRenderer {
  public static final String AUTO_USAGE = "Auto";
  public static final String CUST_USAGE = "Custom";
  private boolean showLabel;
  private boolean showIcon;
  private boolean enabled;
  
  public ModelDataUsageCellRenderer(boolean showLabel, boolean showIcon, boolean enabled) {
    super();
    this.showLabel = showLabel;
    this.showIcon = showIcon;
    this.enabled = enabled;
    setOpaque(true);
    setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, 
                                                 boolean isSelected, boolean hasFocus, 
                                                 int row, int column) 
  {
    // The cell value must be a String or null; with showLabel false the text is cleared.
    String modelDataUsageStr = (String)value;
    
    setText(showLabel ? modelDataUsageStr : null);
    
    if (AUTO_USAGE.equals(modelDataUsageStr))
      setIcon(showIcon ? DataMinerIcons.get(Icons.AUTO_USAGE) : null);
    else
      setIcon(showIcon ? OracleIcons.getIcon("configure.png") : null);
    
    // Every cell uses the enabled state given to the constructor, whatever the row.
    setEnabled(enabled);
    
    // The same component is reused for every cell, so both colors are reset on each call.
    if (isSelected) {
      setBackground(table.getSelectionBackground());
      setForeground(table.getSelectionForeground());      
    } else {
      setBackground(table.getBackground());
      setForeground(table.getForeground());      
    }

    
    return this;
  }

}
