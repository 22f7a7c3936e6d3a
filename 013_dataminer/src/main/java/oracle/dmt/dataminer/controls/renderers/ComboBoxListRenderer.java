/*
 * Renders combo box list entries with the standard list renderer's colors and selection, then
 * replaces the text so that numbers go through NumericFormat and other values use toString.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import oracle.dmt.dataminer.utils.NumericFormat;

public class ComboBoxListRenderer
  implements ListCellRenderer<Object>
{

  protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

  @Override
  public Component getListCellRendererComponent( JList list, Object value,
                                                 int index, boolean isSelected,
                                                 boolean cellHasFocus )
  {
    JLabel renderer =
      (JLabel) defaultRenderer.getListCellRendererComponent( list, value,
                                                             index, isSelected,
                                                             cellHasFocus );
    // A null value keeps whatever text the default renderer set.
    if (value != null)
    {
      String text = null;
      {
        // Any Number subtype, integer or floating point, is widened to double before formatting.
        if (value instanceof Number)
        {
          text = "" + NumericFormat.format( ((Number) value).doubleValue(), true, 2 );
        }
        else
        {
          text = value.toString();
        }
      }

      renderer.setText(text);
    }
    return renderer;
  }
}
