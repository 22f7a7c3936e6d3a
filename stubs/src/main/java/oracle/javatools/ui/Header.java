// Stand-in for the IDE host's API: a section heading that can fold its section away.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class Header extends JPanel {
  public enum Level {
    PAGE,
    SECTION,
    SUBSECTION
  }

  public static final String EXPANDED_PROPERTY = "expanded";

  private final JLabel label = new JLabel();
  private String text = "";
  private Level level = Level.SECTION;
  private boolean expandable;
  private boolean expanded = true;

  public Header() {
    super(new BorderLayout(6, 0));
    add(label, BorderLayout.WEST);
    add(new JSeparator(), BorderLayout.CENTER);
    label.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (expandable) {
          setExpanded(!expanded);
        }
      }
    });
    update();
  }

  public Header(String text) {
    this();
    setText(text);
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
    update();
  }

  public String getText() {
    return text;
  }

  public void setLevel(Level level) {
    this.level = level;
    label.setFont(label.getFont().deriveFont(level == Level.PAGE ? Font.BOLD : Font.PLAIN));
  }

  public Level getLevel() {
    return level;
  }

  public void setExpandable(boolean expandable) {
    this.expandable = expandable;
    label.setCursor(expandable ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
    update();
  }

  public void setExpanded(boolean expanded) {
    boolean old = this.expanded;
    this.expanded = expanded;
    update();
    firePropertyChange(EXPANDED_PROPERTY, old, expanded);
  }

  public boolean isExpanded() {
    return expanded;
  }

  private void update() {
    label.setText(expandable ? (expanded ? "\u25BE " : "\u25B8 ") + text : text);
  }
}
