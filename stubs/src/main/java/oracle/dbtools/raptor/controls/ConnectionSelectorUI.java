// Stand-in for the IDE database tool's connection chooser: a prompt and a list of the registry's
// connections by qualified name.
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.dbtools.raptor.utils.Connections;

public class ConnectionSelectorUI extends JPanel {
    private final JLabel prompt = new JLabel();
    private final JComboBox<String> combo = new JComboBox<>();

    /** With showPrivate, the private copies of connections are listed too. */
    public ConnectionSelectorUI(boolean showPrivate) {
        super(new BorderLayout(0, 6));
        for (String name : Connections.getInstance().getConnNames()) {
            String qualified = Connections.ConnectionKey.createConnectionKey(Connections.STORE, name).getQualifiedName();
            if (showPrivate || !Connections.isPrivateConnection(qualified)) {
                combo.addItem(qualified);
            }
        }
        // the list shows the connections' names; the items stay qualified names
        combo.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                                                          boolean focus) {
                return super.getListCellRendererComponent(list, value == null ? null
                        : Connections.getConnectionName((String) value), index, selected, focus);
            }
        });
        add(prompt, BorderLayout.NORTH);
        add(combo, BorderLayout.CENTER);
    }

    /** Lets the user choose a connection in a dialog; gives its qualified name, or null when cancelled. */
    public static String getConnection(String title, String label, String defaultConnection, boolean showPrivate,
                                       boolean allowNew) {
        ConnectionSelectorUI ui = new ConnectionSelectorUI(showPrivate);
        ui.setConnectionPrompt(label);
        if (defaultConnection != null) {
            ui.setConnectionName(defaultConnection);
        }
        int answer = JOptionPane.showConfirmDialog(null, ui, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        return answer == JOptionPane.OK_OPTION ? ui.getConnectionName() : null;
    }

    public JComboBox<String> getConnCombo() {
        return combo;
    }

    public int getConnectionCount() {
        return combo.getItemCount();
    }

    /** The chosen connection's qualified name, or null. */
    public String getConnectionName() {
        return (String) combo.getSelectedItem();
    }

    public void setConnectionName(String qualifiedName) {
        combo.setSelectedItem(qualifiedName);
    }

    public void setConnectionPrompt(String text) {
        prompt.setText(text);
    }

    public Component getDefaultFocusComponent() {
        return combo;
    }
}
