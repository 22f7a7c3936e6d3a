// Stand-in for the IDE host's API: two list pickers with buttons that move the selected items from
// one to the other (the list models must be DefaultListModels).
package oracle.bali.ewt.shuttle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

public class Shuttle extends JPanel {
  private final JPanel fromSide = new JPanel(new BorderLayout());
  private final JPanel toSide = new JPanel(new BorderLayout());
  private final JButton moveOne = new JButton(">");
  private final JButton moveAll = new JButton(">>");
  private final JButton backOne = new JButton("<");
  private final JButton backAll = new JButton("<<");
  private ListPicker from;
  private ListPicker to;

  public Shuttle() {
    super(new GridBagLayout());
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
    buttons.add(moveOne);
    buttons.add(moveAll);
    buttons.add(backOne);
    buttons.add(backAll);
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;
    c.insets = new Insets(2, 2, 2, 2);
    super.addImpl(fromSide, c, -1);
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    super.addImpl(buttons, c, -1);
    c.weightx = 1;
    c.fill = GridBagConstraints.BOTH;
    super.addImpl(toSide, c, -1);
    moveOne.addActionListener(e -> move(from, to, false));
    moveAll.addActionListener(e -> move(from, to, true));
    backOne.addActionListener(e -> move(to, from, false));
    backAll.addActionListener(e -> move(to, from, true));
  }

  /** "FromHeader" and "ToHeader" put the component above the left and right lists. */
  protected void addImpl(Component comp, Object constraints, int index) {
    if ("FromHeader".equals(constraints)) {
      fromSide.add(comp, BorderLayout.NORTH);
    } else if ("ToHeader".equals(constraints)) {
      toSide.add(comp, BorderLayout.NORTH);
    } else {
      super.addImpl(comp, constraints, index);
    }
  }

  public void setFromPicker(ListPicker picker) {
    from = picker;
    fromSide.add(picker, BorderLayout.CENTER);
  }

  public void setToPicker(ListPicker picker) {
    to = picker;
    toSide.add(picker, BorderLayout.CENTER);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    moveOne.setEnabled(enabled);
    moveAll.setEnabled(enabled);
    backOne.setEnabled(enabled);
    backAll.setEnabled(enabled);
  }

  private static void move(ListPicker source, ListPicker target, boolean all) {
    if (source == null || target == null) {
      return;
    }
    JList s = source.getList();
    DefaultListModel sm = (DefaultListModel)s.getModel();
    DefaultListModel tm = (DefaultListModel)target.getList().getModel();
    int[] indices = all ? java.util.stream.IntStream.range(0, sm.getSize()).toArray() : s.getSelectedIndices();
    for (int i = indices.length - 1; i >= 0; i--) {
      tm.addElement(sm.get(indices[i]));
    }
    for (int i = indices.length - 1; i >= 0; i--) {
      sm.remove(indices[i]);
    }
  }
}
