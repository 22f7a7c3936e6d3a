// Stand-in for the IDE host's API: shows list items that are JLabels with their text and icon.
package oracle.ide.controls;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class JLabelListCellRenderer extends DefaultListCellRenderer {
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean hasFocus) {
    super.getListCellRendererComponent(list, value instanceof JLabel ? ((JLabel)value).getText() : value, index,
                                       isSelected, hasFocus);
    if (value instanceof JLabel) {
      setIcon(((JLabel)value).getIcon());
      setToolTipText(((JLabel)value).getToolTipText());
    }
    return this;
  }
}
