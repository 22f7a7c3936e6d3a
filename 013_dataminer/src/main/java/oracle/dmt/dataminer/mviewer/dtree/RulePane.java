/*
 * Shows one node's rule as read-only HTML under a title bar whose control bar holds a wrap
 * checkbox. The constructor builds the components, restores the checkbox from the preferences and
 * renders once; each click then stores the new choice and renders again. isWrapped, setWrapped and
 * rulesHtml are package-private hooks that a subclass overrides to read another preference and
 * another rule text, and the constructor that takes a label key lets it change the title. Because
 * the constructor calls these hooks, an override runs before the subclass's own fields are set.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * The rule of one tree node: the conditions leading to it from the root, its prediction, its
 * confidence and support. The wrap option is kept in the preferences.
 */
public class RulePane extends JPanel {

    private final DTTreeNode treeNode;
    private final JEditorPane ruleViewPane = new JEditorPane();
    private final JCheckBox wrapCheckbox = new JCheckBox();

    public RulePane(DTTreeNode treeNode) {
        this(treeNode, "RULE_PANEL_LABEL");
    }

    /**
     * The title and the checkbox get their texts together, through one map from resource text to
     * component handed to UIResourceHelper.setComponentText.
     */
    RulePane(DTTreeNode treeNode, String labelKey) {
        super(new BorderLayout());
        this.treeNode = treeNode;
        final DecisionTreePreferencesSettings prefs = DecisionTreePreferencesSettings.getInstance();

        JLabel label = new JLabel();
        Map<String, JComponent> labels = new HashMap<String, JComponent>();
        labels.put(DecisionTreeEditorLrb.get(labelKey), label);
        labels.put(DecisionTreeEditorLrb.get("WRAP_RULE_OPTION"), wrapCheckbox);
        UIResourceHelper.setComponentText(labels);

        ControlBar controlBar = new ControlBar();
        controlBar.add(wrapCheckbox);
        ComponentWithTitlebar titled = new ComponentWithTitlebar();
        titled.setControlBar(controlBar);
        titled.setLabel(label);
        titled.add(new JScrollPane(ruleViewPane));
        add(titled, BorderLayout.CENTER);

        // The content type has to be set before any setText, so that the rule text is parsed as
        // HTML and not shown as raw markup.
        ruleViewPane.setContentType("text/html");
        ruleViewPane.setEditable(false);
        // Restored before the listener is added, so the restore does not write it back.
        wrapCheckbox.setSelected(isWrapped(prefs));
        wrapCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setWrapped(prefs, wrapCheckbox.isSelected());
                displayRules();
            }
        });
        // This first render uses the restored wrap state; every later render comes from the
        // checkbox listener.
        displayRules();
    }

    boolean isWrapped(DecisionTreePreferencesSettings prefs) {
        return prefs.getWrapNodeRules();
    }

    void setWrapped(DecisionTreePreferencesSettings prefs, boolean wrap) {
        prefs.setWrapNodeRules(wrap);
    }

    /**
     * The wrap flag is the checkbox state at render time, so the text always matches what the
     * checkbox shows.
     */
    String rulesHtml(DTTreeNode node, boolean wrap) {
        return DTTreeRule.getRulesHtml(node, wrap);
    }

    private void displayRules() {
        ruleViewPane.setText(rulesHtml(treeNode, wrapCheckbox.isSelected()));
        // This leaves the caret at offset 0 with nothing selected after the new text is set.
        ruleViewPane.select(0, 0);
    }
}
