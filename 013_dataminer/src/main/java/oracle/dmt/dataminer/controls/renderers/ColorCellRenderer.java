/*
 * Shows a cell's text through the default table renderer and adds a color swatch icon whose color
 * a caller-supplied ColorChooser picks from the cell value.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.javatools.ui.ColorIcon;

/**
 * A cell renderer for displaying a color swatch together
 * with textual data.
 *
 *
 */
public class ColorCellRenderer
  extends DefaultTableCellRenderer
{
  public static interface ColorChooser
  {
    Color getColorFor(Object value);
  }

  private ColorChooser chooser;

  public ColorCellRenderer(ColorChooser chooser)
  {
    this.chooser = chooser;
  }

  public Component getTableCellRendererComponent( JTable table, Object value,
                                                  boolean isSelected, boolean hasFocus,
                                                  int row, int column )
  {
    // Super sets the text, colors and border and returns this renderer, so the icon set below
    // lands on the returned component.
    Component component = super.getTableCellRendererComponent( table, value,
                                                               isSelected,
                                                               hasFocus, row, column );

    // Cell values are expected to be strings; this is checked only when assertions are enabled.
    assert value instanceof String;

    setIcon(new ColorIcon(chooser.getColorFor(value)));

    return component;
  }
}
