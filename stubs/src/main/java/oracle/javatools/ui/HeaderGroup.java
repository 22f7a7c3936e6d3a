// Stand-in for the IDE host's API: the components a Header shows and hides.
package oracle.javatools.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class HeaderGroup {
  private final Header header;
  private final List<JComponent> members = new ArrayList<JComponent>();

  public HeaderGroup(Header header) {
    this.header = header;
    header.addPropertyChangeListener(Header.EXPANDED_PROPERTY, e -> {
      for (JComponent c : members) {
        c.setVisible(header.isExpanded());
      }
    });
  }

  public HeaderGroup add(JComponent component) {
    members.add(component);
    component.setVisible(header.isExpanded());
    return this;
  }

  public Header getHeader() {
    return header;
  }
}
