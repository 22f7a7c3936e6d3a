/*
 * Table cell renderer that turns each value into text with a fixed java.text.Format, built only
 * through the static factories because both constructors are private. Date factories keep left
 * alignment. The numeric and percentage factories right-align and get extra right padding each
 * time a cell is painted. Strings bypass the formatter and null shows as empty text.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;
import java.text.DateFormat;
import java.text.Format;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.utils.Formats;

/**
 * A custom cell renderer that uses a <code>Format</code>
 * instance for converting the cell's value to a string.
 *
 *
 */
public class FormatTableCellRenderer
  extends DefaultTableCellRenderer
{
  /**
   * Eight pixels of empty space on the right edge only.
   */
  private static final Border PADDING = BorderFactory.createEmptyBorder(0, 0, 0, 8);

  private Format format;

  private FormatTableCellRenderer(Format format)
  {
    // Defaults to LEFT alignment, which the date factories rely on.
    this(format, LEFT);
  }

  private FormatTableCellRenderer(Format format, int align)
  {
    this.format = format;
    setHorizontalAlignment(align);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    // Super must run first because it resets the border for the focus state; the padding below
    // then wraps that fresh border once per paint instead of nesting on every call.
    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    setText(formatValue(value));

    if (getHorizontalAlignment() == RIGHT)
    {
      // Pad content to the right
      setBorder(BorderFactory.createCompoundBorder(getBorder(), PADDING));
    }

    return comp;
  }

  private String formatValue(Object val)
  {
    String text = "";

    // Strings are shown as they are, without the Format, because number and date formats throw
    // when asked to format a String.
    if(val instanceof String)
    {
      text = val.toString();
    }
    else if (val != null)
    {
      text = format.format(val);
    }

    return text;
  }

  public static final TableCellRenderer getDateRenderer()
  {
    // A new formatter is built on each call, using the short date and time style in the default
    // locale.
    return new FormatTableCellRenderer(DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                                      DateFormat.SHORT,
                                                                      Locale.getDefault()));
  }

  public static final TableCellRenderer getDateRenderer(DateFormat format)
  {
    return new FormatTableCellRenderer(format);
  }

  public static TableCellRenderer getIntegerRenderer()
  {
    return new FormatTableCellRenderer(Formats.getInteger(), FormatTableCellRenderer.RIGHT);
  }

  public static TableCellRenderer getScientificRenderer()
  {
    return new FormatTableCellRenderer(Formats.getScientific(), FormatTableCellRenderer.RIGHT);
  }

  public static TableCellRenderer getModelViewerNumericRenderer()
  {
    return new FormatTableCellRenderer(Formats.ModelViewer.getNumeric(), FormatTableCellRenderer.RIGHT);
  }

  public static TableCellRenderer getModelViewerPercentRenderer()
  {
    return new FormatTableCellRenderer(Formats.ModelViewer.getPercentage(), FormatTableCellRenderer.RIGHT);
  }

  public static TableCellRenderer getDataExploreNumericRenderer()
  {
    return new FormatTableCellRenderer(Formats.DataExplore.getNumeric(), FormatTableCellRenderer.RIGHT);
  }

  public static TableCellRenderer getDataExplorePercentRenderer()
  {
    return new FormatTableCellRenderer(Formats.DataExplore.getPercentage(), FormatTableCellRenderer.RIGHT);
  }
}
