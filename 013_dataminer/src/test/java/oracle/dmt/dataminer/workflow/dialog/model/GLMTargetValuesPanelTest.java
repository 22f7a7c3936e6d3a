/*
 * Checks the GLM reference class panel when loading the target's values fails and shows an error
 * message. A Swing timer answers that message with OK while, on the event thread, the panel is
 * built, its Custom choice clicked and its first table row selected. Afterwards the state's
 * reference value must still be the default and doWork must return false.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The GLM reference class panel when the target's values cannot be loaded.
 */
public class GLMTargetValuesPanelTest {

    @Test
    void theFailureRowIsNoReferenceValue() throws Exception {
        // a build node with a target over a data source, but no connection to load the values from
        ClassificationBuildNodeType data = new ClassificationBuildNodeType();
        // AFFINITY_CARD, the first attribute TestWorkflows.attributes gives, becomes the target
        // whose values the panel tries to load.
        data.setTargetAttribute(TestWorkflows.attributes("AFFINITY_CARD").getAttribute().get(0));
        Context nodeContext = new Context();
        nodeContext.setNode(TestWorkflows.connection("11.2.0.4.0"));
        ClassificationBuildNode node = new ClassificationBuildNode("Class Build", data, nodeContext);
        ModelPropertiesState state = new ModelPropertiesState(new Context(), null, node,
            TestWorkflows.dataSource("10001", "CUSTOMERS", "DMUSER", "CUSTOMERS", "AFFINITY_CARD"), Locale.getDefault());
        // The state starts at the default reference name, which the first assertion expects to be
        // unchanged afterwards.
        state.setCurClassRefValue(ModelPropertiesState.DEFAULT_CLASS_REF_NAME);

        // the error message of the failed load is acknowledged
        Timer answer = new Timer(100, e -> {
            // Every 100 ms, each showing JDialog is searched for option panes, and their value is
            // set to OK so the modal message returns.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    for (JOptionPane pane : TestWorkflows.components((JDialog)w, JOptionPane.class)) pane.setValue(JOptionPane.OK_OPTION);
        });
        answer.start();
        // A one-element array carries the panel out of the lambda, which can only capture
        // effectively final locals.
        GLMTargetValuesPanel[] panel = new GLMTargetValuesPanel[1];
        try {
            // Swing timers fire on the event thread, so while this block runs there the answer can
            // only arrive through the modal message's own event loop.
            SwingUtilities.invokeAndWait(() -> {
                panel[0] = new GLMTargetValuesPanel(state);
                for (JRadioButton radio : TestWorkflows.components(panel[0], JRadioButton.class))
                    if (radio.getText().equals(DialogsLrb.get("GLMS_REFERENCE_CLASS_DLG_CUSTOM"))) radio.doClick();
                // Row 0, the row shown for the failed load, is selected; this selection must not
                // become the reference value.
                TestWorkflows.components(panel[0], DataMinerTable.class).get(0).setRowSelectionInterval(0, 0);
            });
        } finally {
            // Stopping the timer in finally keeps it from firing into later tests when an
            // assertion or the build fails.
            answer.stop();
        }
        assertEquals(ModelPropertiesState.DEFAULT_CLASS_REF_NAME, state.getCurClassRefValue());
        // With no real reference value chosen, doWork must return false.
        assertFalse(panel[0].doWork());
    }
}
