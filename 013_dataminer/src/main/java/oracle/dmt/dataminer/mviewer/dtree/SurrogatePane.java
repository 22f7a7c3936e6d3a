package oracle.dmt.dataminer.mviewer.dtree;

import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;

/**
 * The surrogate rules of one tree node: the splits that stand in for its rule when the split
 * field has no value. The wrap option is kept in the preferences.
 */
public class SurrogatePane extends RulePane {

    public SurrogatePane(DTTreeNode treeNode) {
        super(treeNode, "SURROGATE_PANEL_LABEL");
    }

    @Override
    boolean isWrapped(DecisionTreePreferencesSettings prefs) {
        return prefs.getWrapNodeSurrogateRules();
    }

    @Override
    void setWrapped(DecisionTreePreferencesSettings prefs, boolean wrap) {
        prefs.setWrapNodeSurrogateRules(wrap);
    }

    @Override
    String rulesHtml(DTTreeNode node, boolean wrap) {
        return DTTreeRule.getSurrogateRulesHtml(node, wrap);
    }
}
