/*
 * Renders a centered check icon with no text when a cell's string form equals the localized YES
 * text, and an empty cell otherwise.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.javatools.icons.OracleIcons;

/**
 * A cell renderer that show a check icon with no text for boolean columns.
 *
 *
 */
public class BooleanIconCellRenderer
  extends DefaultTableCellRenderer
{
  private static final String YES =  CoreCommonLrb.get( "YES" );

  @Override
  public Component getTableCellRendererComponent( JTable table, Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus, int row, int column )
  {
    setText( "" );

    // The value must be non-null because its toString result is compared; a cell reading anything
    // but YES gets no icon.
    setIcon(YES.equals(value.toString()) ? OracleIcons.getIcon( "check.png" ) : null );

    setHorizontalAlignment(JLabel.CENTER);

    return this;
  }
}
