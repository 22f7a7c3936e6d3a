/*
 * Renders table cells as text using a Format given to the constructor. When no Format is given, it
 * uses a locale number format for floating-point and BigDecimal values and a short date-time
 * format for dates. Both fallback formats are static, so all instances share them.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FormatterCellRenderer extends DefaultTableCellRenderer
{
  
  private Format formatter;
  private static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,Locale.getDefault());
  private static final NumberFormat numberFormat = NumberFormat.getNumberInstance();
  

  public FormatterCellRenderer()
  {
    super();
  }
  
  public FormatterCellRenderer(Format format) 
  { 
    this.formatter = format;  
  }  

  //Overrides DefaultTableCellRenderer.getTableCellRendererComponent.
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                  int row, int column) 
  {
    // The default renderer sets the colours and border and already calls setValue. The value is
    // set again here, and a null value is cleared to an empty string.
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (value != null) 
    {
        setValue(value);
    }
    else
    {
      setText("");
    }
     
    return c;
  }

  protected void setValue(Object value) 
  {
    if (formatter != null) 
    {
      setText((value == null) ? "" : formatter.format(value));
    } 
    else 
    {
      if ((value instanceof Double) || (value instanceof Float) || (value instanceof BigDecimal)) 
      {
        // A BigDecimal goes through doubleValue, so any digits beyond double precision are lost
        // before formatting.
        setText(numberFormat.format(((Number)value).doubleValue()));
      }
      else if (value instanceof Date) 
      {
        setText(dateFormat.format((Date)value));
      }
      else
      {
        super.setValue(value);
      }
    }
  }
}
