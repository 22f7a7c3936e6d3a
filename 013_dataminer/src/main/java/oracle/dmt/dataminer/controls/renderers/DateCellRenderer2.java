/*
 * Draws a Date cell as a label inside a new left-aligned panel. The date uses a short date-time
 * format for the default locale unless the constructor is given another DateFormat.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;
import java.awt.FlowLayout;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*
* Renders dates with the system default date format unless another format is given.
*/
public class DateCellRenderer2 implements TableCellRenderer
{
  
  private JLabel _dateLabel;
  private DateFormat _df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,Locale.getDefault());
  
  public DateCellRenderer2()
  {
    super();
  }
  
  public DateCellRenderer2(DateFormat df)
  {
    super();
    _df = df;
  }

  /**
   * Builds a new panel and label on every call, so nothing carries over between cells except the
   * _dateLabel field, which this call overwrites. A null value gives an empty label.
   */
  public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus,
                                                 int row, int col)
  {
    FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
    fl.setVgap(1);
    JPanel panel = new JPanel(fl);
    if (obj == null)
      _dateLabel = new JLabel();
    else 
    {
      if (obj instanceof Date)
      {
        _dateLabel = new JLabel(_df.format(obj));
      }
      else
      {
        //  This should never happen
        assert(false);
      }
    }
    
    panel.add(_dateLabel);
    
    // Both the panel and the label take the table's selection colours or its normal colours,
    // because the panel's own background shows behind and around the label.
    if (isSelected) 
    {
      panel.setBackground(table.getSelectionBackground());
      panel.setForeground(table.getSelectionForeground());
      _dateLabel.setForeground(table.getSelectionForeground());
    } 
    else 
    {
      panel.setBackground(table.getBackground());
      panel.setForeground(table.getForeground());
      _dateLabel.setForeground(table.getForeground());
    }
  
    return panel;
  }
}
