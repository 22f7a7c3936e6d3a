/*
 * Two tests drive algorithm panels directly through their buttons. One clicks Remove in the GLM
 * reference-value panel while no row is selected and expects no exception. The other picks System
 * Determined sampling and expects the node's sample size to be cleared. Buttons are found by their
 * text or tooltip through the recursive button helper.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.math.BigInteger;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;

import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The build dialog's algorithm panels: the GLM reference-value list and the sampling settings.
 */
public class AlgorithmSettingsPanelsTest {

    @Test
    void glmReferenceValuesRemoveWithNoRowSelectedDoesNothing() {
        // The current value B is not among the remembered values, so no row is selected.
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        // The data object gets the context and the default locale, with null for the four
        // arguments between them.
        CommonSettingDataObject state = new CommonSettingDataObject(context, null, null, null, null, Locale.getDefault());
        state.setCurClassRefValue("B");
        // The remembered list holds only A while the current value is B, which leaves the list
        // with no selected row.
        state.setGlmClassRefValues(List.of("A"));
        GLMTargetValuesPanel panel = new GLMTargetValuesPanel(state);
        // The Remove button has no text to match, so it is found by its tooltip from
        // AlgSettingsLrb.
        AbstractButton remove = button(panel, AlgSettingsLrb.get("GLM_TOOLTIP_QUERY_REMOVE_TARGET"));
        assertDoesNotThrow(() -> remove.doClick());
    }

    @Test
    void samplingSystemDeterminedClearsTheSampleSize() {
        ClassificationBuildNodeType node = new ClassificationBuildNodeType();
        node.setODMSSAMPLING(true);
        node.setODMSSAMPLESIZE(BigInteger.valueOf(500));
        // Only the node is given; the first and last arguments are null.
        SamplingSettingsPanel panel = new SamplingSettingsPanel(null, node, null);
        button(panel, "System Determined").doClick();
        // processItemChanged runs after the click and before node is read, so the assertion sees
        // the panel's state after the change.
        panel.processItemChanged();
        assertNull(node.getODMSSAMPLESIZE());
    }

    /** The first button whose text or tooltip is the given one. */
    private static AbstractButton button(Container parent, String text) {
        // Depth-first: each component's own text and tooltip are checked before its children, and
        // null is returned when none match, so a click on the result would then fail.
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton
                && (text.equals(((AbstractButton) c).getText()) || text.equals(((AbstractButton) c).getToolTipText()))) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
