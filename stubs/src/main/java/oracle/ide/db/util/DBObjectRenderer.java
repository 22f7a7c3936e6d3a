// Stand-in for the IDE host's API: shows list items that are Elements with their label and icon.
package oracle.ide.db.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.ide.model.Element;

public class DBObjectRenderer extends DefaultListCellRenderer {
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean hasFocus) {
    super.getListCellRendererComponent(list, value instanceof Element ? ((Element)value).getShortLabel() : value, index,
                                       isSelected, hasFocus);
    if (value instanceof Element) {
      setIcon(((Element)value).getIcon());
      setToolTipText(((Element)value).getToolTipText());
    }
    return this;
  }
}
