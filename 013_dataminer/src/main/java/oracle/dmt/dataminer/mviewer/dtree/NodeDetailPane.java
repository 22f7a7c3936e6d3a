/*
 * Shows one tree node's rule, surrogate and target value details as three tabs. It remembers the
 * last chosen tab in a static field, so each new pane opens on the tab the user last picked.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;

public class NodeDetailPane extends JTabbedPane implements ChangeListener{

    // Last selected tab, shared by all instances
    private static int index=0;

    // Creates a new instance of NodeDetailPane
    public NodeDetailPane(DTTreeNode treeNode) {
        RulePane rulePane = new RulePane(treeNode);
        TargetValuesPane dtml = new TargetValuesPane(treeNode);
        SurrogatePane sr = new SurrogatePane(treeNode);

        addTab(DecisionTreeEditorLrb.get("RULE_LABEL"), null, rulePane, DecisionTreeEditorLrb.get("RULE_TOOL_TIP"));
        addTab(DecisionTreeEditorLrb.get("SURROGATE_LABEL"), null, sr, DecisionTreeEditorLrb.get("SURROGATE_TOOL_TIP"));
        addTab(DecisionTreeEditorLrb.get("TARGET_VALUES_LABEL"), null, dtml, DecisionTreeEditorLrb.get("TARGET_VALUES_TOOL_TIP"));

        // Restores the shared tab before the listener is attached. The stored index is only ever
        // taken from a pane with these three tabs, so it stays in range.
        setSelectedIndex(index);
        addChangeListener(this);

    }

    public void stateChanged(ChangeEvent e ){
        index = getSelectedIndex();
    }
}
