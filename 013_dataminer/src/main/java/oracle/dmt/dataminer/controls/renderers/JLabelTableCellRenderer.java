package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class JLabelTableCellRenderer  extends DefaultTableCellRenderer 
{
  /**
   * A JLabel value supplies its own text, icon, tooltip and accessible name. Other values get them
   * from the protected hooks, which subclasses override.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Let the default renderer have a go first
    JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    // Retrieve the JLabel and use properties from it (the row 
    // number and isSelected from the default)
    // If the value is not a JLabel, let the overridable getters provide these properties
    String labelText;
    String accessibleName;
    Icon icon;
    String toolTip;
    if (value instanceof JLabel){
        labelText = ((JLabel)value).getText();
        accessibleName = ((JLabel)value).getAccessibleContext().getAccessibleName();
        icon = ((JLabel)value).getIcon();
        toolTip = ((JLabel)value).getToolTipText();
    } else {
        labelText = getLabelText(table, value, isSelected, hasFocus, row, column);
        accessibleName = getAccessibleName(table, value, isSelected, hasFocus, row, column);
        icon = getCellIcon(table, value, isSelected, hasFocus, row, column);
        toolTip = getCellToolTip(table, value, isSelected, hasFocus, row, column);
    }
    
    // Each property is set only when non-null, except that a JLabel value always sets its own icon
    // and tooltip. Otherwise the text stays as the default renderer
    // set it from the value, while the icon, tooltip and accessible name keep whatever this shared
    // label last held.
    if(labelText != null)
      cell.setText(labelText);
    
    if(icon != null || value instanceof JLabel)
      cell.setIcon(icon);
    
    if(toolTip != null || value instanceof JLabel)
        cell.setToolTipText(toolTip);
    
    if(accessibleName != null){
      cell.getAccessibleContext().setAccessibleName(accessibleName);
    }
    
    return cell;
  }

  /**
   * The hooks return null by default, which leaves the matching property untouched.
   */
  protected Icon getCellIcon(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
  {
    return null;
  }
  
  protected Icon getNullIcon() 
  {
    return null;
  }  
  
  protected String getCellToolTip(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
  {
    return null;
  }
  
  protected String getLabelText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
  {
    return null;
  }
  
  protected String getAccessibleName(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
  {
    return null;
  }
}
