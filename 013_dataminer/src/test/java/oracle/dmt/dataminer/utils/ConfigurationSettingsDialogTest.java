/*
 * Drives ConfigurationSettingsDialog for INSTALL_SETTINGS against in-memory H2 databases in Oracle
 * mode. Each test builds the dialog on a JDBC connection and touches its Swing parts only through
 * SwingUtilities.invokeAndWait. One database gets a DBA_TABLESPACES table and the other gets none.
 * In the second test a Swing Timer plays the user: it closes every message box while the modal
 * dialog is shown and records each box's title.
 */
package oracle.dmt.dataminer.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;

import org.junit.jupiter.api.Test;

/**
 * The install settings' default tablespace, in a database without one of the usual default names:
 * the combo starts on the prompt, which chooses nothing, and a real pick replaces it. Where the
 * tablespaces cannot be read, their error is shown and the dialog is cancelled.
 */
public class ConfigurationSettingsDialogTest {

    @Test
    void thePromptChoosesNoTablespaceAndARealPickRemovesIt() throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:settings;MODE=Oracle");
             Statement stmt = conn.createStatement()) {
            // DBA_TABLESPACES is created as a plain table with name, contents and segment space
            // management columns.
            stmt.execute("create table DBA_TABLESPACES (TABLESPACE_NAME varchar2(30), CONTENTS varchar2(21), "
                + "SEGMENT_SPACE_MANAGEMENT varchar2(6))");
            // None of these names is one of the usual defaults, so the combo starts on its prompt.
            stmt.execute("insert into DBA_TABLESPACES values ('DATA', 'PERMANENT', 'AUTO'), "
                + "('EXAMPLE', 'PERMANENT', 'AUTO'), ('TEMP', 'TEMPORARY', 'MANUAL')");
            ConfigurationSettingsDialog dialog = new ConfigurationSettingsDialog(conn, null,
                ConfigurationSettingsDialog.SettingOption.INSTALL_SETTINGS, false);
            // These one-element arrays carry results out of the event-thread lambda, which cannot
            // assign local variables.
            String[] chosen = new String[2];
            int[] items = new int[1];
            SwingUtilities.invokeAndWait(() -> {
                JComboBox combo = ((ConfigurationSettingsDialog.ConfigurationSettingsPanel)dialog.asDialog().getContent())
                    .defaultValueCombo;
                // Index 0 is the prompt, and choosing it gives no tablespace name (null).
                combo.setSelectedIndex(0);
                chosen[0] = dialog.getDefaultTablespaceName();
                combo.setSelectedIndex(1);
                chosen[1] = dialog.getDefaultTablespaceName();
                items[0] = combo.getItemCount();
            });
            assertNull(chosen[0]);
            assertEquals("DATA", chosen[1]);
            // Once the prompt is gone, two items remain. So of the three rows only DATA and
            // EXAMPLE are offered, not the TEMPORARY one.
            assertEquals(2, items[0]);
        }
    }

    @Test
    void aFailedTablespaceQueryShowsItsErrorAloneAndCancels() throws Exception {
        // This database has no DBA_TABLESPACES, so the tablespace query fails.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:nosettings;MODE=Oracle")) {
            ConfigurationSettingsDialog dialog = new ConfigurationSettingsDialog(conn, null,
                ConfigurationSettingsDialog.SettingOption.INSTALL_SETTINGS, false);
            // the user reads each message box and closes it
            List<String> boxes = new ArrayList<>();
            // The timer runs every 200 ms on the event thread, and its events are still handled
            // while the modal dialog blocks inside invokeAndWait.
            Timer user = new Timer(200, e -> {
                for (Window w : Window.getWindows()) {
                    // The settings dialog itself, a JEWTDialog, is left open; only other showing
                    // dialogs, the message boxes, are recorded and disposed.
                    if (w instanceof JDialog && !(w instanceof JEWTDialog) && w.isShowing()) {
                        boxes.add(((JDialog)w).getTitle());
                        w.dispose();
                    }
                }
            });
            boolean[] ok = new boolean[1];
            user.start();
            try {
                SwingUtilities.invokeAndWait(() -> ok[0] = new DialogHelper(dialog).showAsDialog());
            } finally {
                user.stop();
            }
            assertFalse(ok[0]);
            // Exactly one box, titled MSG_EXCEPTION, appears; no second message follows the error.
            assertEquals(List.of("MSG_EXCEPTION"), boxes);
        }
    }
}
