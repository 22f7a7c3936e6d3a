/*
 * Loads the column filter preference page from empty preference storage, turns sampling off and on
 * again by clicking its check box, and checks that the sample size spinner stays disabled.
 */
package oracle.dmt.dataminer.workflow.preferences;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.javatools.data.HashStructure;

import org.junit.jupiter.api.Test;

/**
 * The column filter's preference page: the sample size is typed only when the user-defined size is
 * chosen.
 */
class ColumnFilterPreferencesPanelTest {

    @Test
    void samplingTurnedOnAgainKeepsTheSystemSizeUntyped() {
        // fresh preferences: sampling on, of the system-defined size
        HashStructure props = HashStructure.newInstance();
        TraversableContext tc = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        // The storage supplier returns the same empty structure on every call, so onEntry reads
        // the defaults.
        tc.setPropertyStorage(() -> props);
        ColumnFilterPreferencesPanel panel = new ColumnFilterPreferencesPanel();
        panel.onEntry(tc);
        AbstractButton sampling = (AbstractButton)named(panel, "jSamplingCheckBox");
        // Two clicks: the first turns sampling off, the second turns it back on.
        sampling.doClick();
        sampling.doClick();
        assertFalse(named(panel, "jSampleSizeSpinner").isEnabled());
    }

    /**
     * A depth-first search by component name: a nested container is searched before its later
     * siblings, and null means no match anywhere.
     */
    private static Component named(Container parent, String name) {
        for (Component c : parent.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = named((Container)c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
