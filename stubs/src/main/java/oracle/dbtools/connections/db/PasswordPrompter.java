// Stand-in for the IDE's password prompter: asks for a connection's password and keeps it until the
// connection's settings are disconnected, unless the settings say SavePassword=false.
package oracle.dbtools.connections.db;

import java.awt.GraphicsEnvironment;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import oracle.dbtools.raptor.utils.ConnectionCanceledException;

public class PasswordPrompter {
    private final Map<String, String> passwords = new ConcurrentHashMap<>();

    private static String key(Properties p) {
        return p.getProperty("url") + "|" + p.getProperty("user");
    }

    /** The password kept for these settings, else the one the user gives now. */
    public String getPassword(Properties p) throws ConnectionCanceledException {
        String kept = passwords.get(key(p));
        if (kept != null) {
            return kept;
        }
        if (GraphicsEnvironment.isHeadless()) {
            throw new ConnectionCanceledException("No password given for " + p.getProperty("user"));
        }
        JPasswordField field = new JPasswordField(20);
        int answer = JOptionPane.showConfirmDialog(null, field,
                "Password for " + p.getProperty("user")
                        + (p.getProperty("ConnName") == null ? "" : " (" + p.getProperty("ConnName") + ")"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            throw new ConnectionCanceledException("Password prompt cancelled");
        }
        String password = new String(field.getPassword());
        if (!"false".equals(p.getProperty("SavePassword"))) {
            passwords.put(key(p), password);
        }
        return password;
    }

    /** Forgets the password kept for these settings. */
    public void disconnect(Properties p) {
        passwords.remove(key(p));
    }
}
