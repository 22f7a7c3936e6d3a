// Stand-in for the IDE host's API: shows an exception: its message, with the stack trace below.
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class ExceptionDialog {
  private ExceptionDialog() {
  }

  public static void showExceptionDialog(Component parent, Throwable t) {
    showExceptionDialog(parent, t, null, null, null);
  }

  public static void showExceptionDialog(Component parent, Throwable t, String title) {
    showExceptionDialog(parent, t, title, null, null);
  }

  public static void showExceptionDialog(Component parent, Throwable t, String title, String message) {
    showExceptionDialog(parent, t, title, message, null);
  }

  /** The message's {0}-style placeholders take the params, when given. */
  public static void showExceptionDialog(Component parent, Throwable t, String title, String message, Object[] params) {
    if (message != null && params != null) {
      message = java.text.MessageFormat.format(message, params);
    }
    StringWriter trace = new StringWriter();
    if (t != null) {
      t.printStackTrace(new PrintWriter(trace));
    }
    String text = message != null ? message : t != null && t.getLocalizedMessage() != null ? t.getLocalizedMessage()
      : t != null ? t.getClass().getName() : "";
    JPanel body = new JPanel(new BorderLayout(0, 8));
    // its first line (a message of many lines, such as an SQL statement, heads the trace below)
    body.add(new JLabel(text.lines().findFirst().orElse("")), BorderLayout.NORTH);
    JTextArea details = new JTextArea(trace.toString());
    details.setEditable(false);
    JScrollPane scroll = new JScrollPane(details);
    scroll.setPreferredSize(new Dimension(560, 220));
    body.add(scroll, BorderLayout.CENTER);
    JOptionPane.showMessageDialog(parent, body, title != null ? title : "Error", JOptionPane.ERROR_MESSAGE);
  }
}
