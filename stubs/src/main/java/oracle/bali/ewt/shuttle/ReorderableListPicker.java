// Stand-in for the IDE host's API: a list picker whose items move up and down (the list model
// must be a DefaultListModel).
package oracle.bali.ewt.shuttle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

public class ReorderableListPicker extends ListPicker {
  public ReorderableListPicker(final JList list) {
    super(list);
    JButton up = new JButton("\u2191");
    JButton down = new JButton("\u2193");
    up.addActionListener(e -> move(-1));
    down.addActionListener(e -> move(1));
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
    buttons.add(up);
    buttons.add(down);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    add(east, BorderLayout.EAST);
  }

  private void move(int delta) {
    JList list = getList();
    int i = list.getSelectedIndex();
    DefaultListModel model = (DefaultListModel)list.getModel();
    int j = i + delta;
    if (i < 0 || j < 0 || j >= model.getSize()) {
      return;
    }
    Object o = model.remove(i);
    model.add(j, o);
    list.setSelectedIndex(j);
  }
}
