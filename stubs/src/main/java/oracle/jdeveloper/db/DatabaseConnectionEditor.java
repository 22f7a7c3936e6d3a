// Stand-in for the IDE host's API: a dialog editing a connection's URL, user and password.
package oracle.jdeveloper.db;

import java.awt.GridLayout;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;

public final class DatabaseConnectionEditor {
  private DatabaseConnectionEditor() {
  }

  /** Edits the connection of the store; the name when saved, null when cancelled. */
  public static String editConnection(String store, String name) {
    Properties p = Connections.getInstance().getConnectionInfo(name);
    if (p == null) {
      p = new Properties();
    }
    JTextField url = new JTextField(p.getProperty(Connections.URL, ""), 30);
    JTextField user = new JTextField(p.getProperty("user", ""), 20);
    JPasswordField password = new JPasswordField(p.getProperty("password", ""), 20);
    JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
    panel.add(new JLabel("URL"));
    panel.add(url);
    panel.add(new JLabel("User"));
    panel.add(user);
    panel.add(new JLabel("Password"));
    panel.add(password);
    JEWTDialog dialog = new JEWTDialog(Ide.getMainWindow(), "Edit Connection " + name, JEWTDialog.BUTTON_DEFAULT);
    dialog.setContent(panel);
    if (!dialog.runDialog()) {
      return null;
    }
    p.setProperty(Connections.URL, url.getText());
    p.setProperty("user", user.getText());
    p.setProperty("password", new String(password.getPassword()));
    Connections.getInstance().addConnection(name, p);
    return name;
  }
}
