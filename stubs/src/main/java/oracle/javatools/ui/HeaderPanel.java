// Stand-in for the IDE host's API: a Header with the content it heads.
package oracle.javatools.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class HeaderPanel<T extends JComponent> extends JPanel {
  private final Header header = new Header();
  private T content;

  public HeaderPanel() {
    super(new BorderLayout());
    add(header, BorderLayout.NORTH);
    header.addPropertyChangeListener(Header.EXPANDED_PROPERTY, e -> {
      if (content != null) {
        content.setVisible(header.isExpanded());
      }
    });
  }

  public HeaderPanel(String title, T content) {
    this();
    header.setText(title);
    setContent(content);
  }

  public Header getHeader() {
    return header;
  }

  public void setContent(T content) {
    if (this.content != null) {
      remove(this.content);
    }
    this.content = content;
    add(content, BorderLayout.CENTER);
  }

  public T getContent() {
    return content;
  }
}
