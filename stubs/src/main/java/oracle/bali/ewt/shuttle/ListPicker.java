// Stand-in for the IDE host's API: a list in a scroll pane, one side of a Shuttle.
package oracle.bali.ewt.shuttle;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListPicker extends JPanel {
  private final JList list;

  public ListPicker(JList list) {
    super(new BorderLayout());
    this.list = list;
    add(new JScrollPane(list), BorderLayout.CENTER);
  }

  public JList getList() {
    return list;
  }
}
