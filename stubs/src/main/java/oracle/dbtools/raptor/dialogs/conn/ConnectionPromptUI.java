// Stand-in for the IDE database tool's connection prompts: a panel that asks for connection settings (such
// as a password) and writes them back.
package oracle.dbtools.raptor.dialogs.conn;

import java.awt.Component;
import java.util.Properties;

import oracle.ide.panels.TraversalException;

public interface ConnectionPromptUI {
    /** Reads the settings the panel starts from; called before getComponent. */
    void init(Properties props);

    Component getComponent();

    Component getInitialFocus();

    /** Writes the entered settings. */
    void commit(Properties props) throws TraversalException;
}
