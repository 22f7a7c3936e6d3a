/*
 * Two tests of the new-table storage settings. The first stores a No answer for the
 * unsupported-storage warning, steps the compression slider once and expects the advanced row
 * store compression still chosen. The second opens the storage settings dialog from the Create
 * Table panel's label, lets a timer tick every checkbox and press Cancel, and expects the node's
 * logging option unchanged.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableOptionsType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.javatools.dialogs.MessageDialog;

import org.junit.jupiter.api.Test;

/**
 * The storage settings of a new table: a column store method that the user declines leaves the
 * compression chosen before, and settings the user cancels leave the node's.
 */
class CreateTableStorageSettingsPanelTest {

    @Test
    void aDeclinedColumnStoreMethodKeepsTheCompressionChosenBefore() {
        // the user has answered the confirmation with No and asked not to be asked again
        MessageDialog.getPersistence().setConfirmed(CreateTableStorageSettingsPanel.UNSUPPORTED_STORAGE_WARNING, false);
        try {
            CreateTableOptionsType options = MetaDataHelper.createDefaultTableOptions();
            options.setTableCompression(MetaDataHelper.TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED);
            // The panel is built straight from the options object, with an empty string as its
            // first argument.
            CreateTableStorageSettingsPanel panel = new CreateTableStorageSettingsPanel("", options);
            // Only the panel's direct children are searched for the slider.
            for (Component c : panel.getComponents()) {
                if (c instanceof JSlider) {
                    // the right arrow key, one step to the first column store method
                    JSlider slider = (JSlider)c;
                    // Calling the slider's positiveUnitIncrement action does what the right arrow
                    // key does, moving it one unit without focus or a window.
                    slider.getActionMap().get("positiveUnitIncrement").actionPerformed(new ActionEvent(slider, 0, ""));
                }
            }
            // After the declined step the compression must still be the value set before the panel
            // was built.
            assertEquals(MetaDataHelper.TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED, panel.getTableOptions().getTableCompression());
        } finally {
            // The stored answer is removed so later tests are asked again.
            MessageDialog.getPersistence().clear(CreateTableStorageSettingsPanel.UNSUPPORTED_STORAGE_WARNING);
        }
    }

    @Test
    void aStorageChangeCancelledLeavesTheNodesOptions() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        doc.getNodes().getDataSource().add(TestWorkflows.dataSource("10001", "S1", "SCOTT", "T1", "A", "B"));
        CreateTableNodeType data = TestWorkflows.node(new CreateTableNodeType(), "10002", "OUTPUT_1_1");
        data.setTableName("OUTPUT_1_1");
        data.setCreateTableOptions(MetaDataHelper.createDefaultTableOptions());
        doc.getNodes().getCreateTable().add(data);
        TestWorkflows.link(doc, "10003", "10001", "10002");
        CreateTableNode node = (CreateTableNode)TestWorkflows.get(TestWorkflows.open(doc), "10002");
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        // The logging value is read before the dialog opens, to compare after the cancel.
        String logging = data.getCreateTableOptions().getLogging();

        // the user opens the storage settings of the Create Table dialog, ticks logging and cancels
        Timer user = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    // Every checkbox in the dialog is clicked, which changes logging along with
                    // any others.
                    for (JCheckBox box : TestWorkflows.components(w, JCheckBox.class)) box.doClick();
                    for (JButton b : TestWorkflows.components(w, JButton.class)) if ("Cancel".equals(b.getText())) b.doClick();
                }
            }
        });
        user.setRepeats(false);
        SwingUtilities.invokeAndWait(() -> {
            CreateTableNodeAttributesPanel panel = new CreateTableNodeAttributesPanel(context, node);
            for (JLabel label : TestWorkflows.components(panel, JLabel.class)) {
                if (DataDialogsLrb.get("CREATE_TABLE_STORAGE_SETTINGS_LABEL").equals(label.getText())) {
                    // The timer starts only once the storage settings label is found, just before
                    // the click that opens the dialog.
                    user.start();
                    // The label opens the dialog through its mouse listeners, so each one gets a
                    // synthetic single click at x 1, y 1 with time and modifiers 0.
                    for (MouseListener l : label.getMouseListeners()) l.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
                }
            }
        });
        // Cancel must leave the node's options as they were.
        assertEquals(logging, data.getCreateTableOptions().getLogging());
    }
}
