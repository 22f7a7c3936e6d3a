/*
 * Supplies the rule pieces of the shared HTML formatting flow: messages for an empty or multiple
 * selection, and a header built from an HTML template filled with the rule's ID and its IF and
 * THEN parts, taken from the full antecedent and consequent text. Concrete rule formatters add
 * only the body.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.utils.FileHelper;

public abstract class ARRuleAbstractFormatter extends ARObjectAbstractFormatter<Rule> {

    private static final String RULE_ID_LABEL = "RULE_ID_LABEL";
    private static final String RULE_ID_VALUE = "RULE_ID_VALUE";
    private static final String IF_LABEL = "IF_LABEL";
    private static final String IF_DETAIL = "IF_DETAIL";
    private static final String THEN_LABEL = "THEN_LABEL";
    private static final String THEN_DETAIL = "THEN_DETAIL";
    
    /**
     * Header template loaded per instance from the resource path; formatHeader supplies a value
     * for each of the six key constants above.
     */
    protected String headerHtml = FileHelper.loadFile("/oracle/dmt/dataminer/mviewer/res/ARRuleHeader.html");
    
    
    @Override
    protected String getNoItemSelectedMessage() {
        return ARRulesLrb.get("NO_RULE_TO_DISPLAY");
    }

    @Override
    protected String getSingleSelectionMessage() {
        return ARRulesLrb.get("SELECT_SINGLE_RULE");
    }
    
    @Override
    protected String formatHeader(Rule rule) {
        // Null is rejected here only when assertions are enabled; format already asserts the same.
        assert rule != null : "Rule can not be null";
        // The ID, IF and THEN labels each carry bold span markup, while the ID value and the two
        // rule parts go in as plain text.
        String ruleLabelText = "<span style=\"font-weight: bold;\">" + CoreCommonLrb.get("ID") + ":</span>";
        String ifLabelText = "<span style=\"font-weight: bold;\">" + CoreCommonLrb.get("IF") + "</span>";
        String ifValueText = rule.getFullAntecedent(); 
        String thenLabelText = "<span style=\"font-weight: bold;\">" + CoreCommonLrb.get("THEN") + "</span>";
        String thenValueText = rule.getFullConsequent();
        Map<String, String> repValues = new HashMap<String, String>();
        repValues.put(RULE_ID_LABEL, ruleLabelText);
        repValues.put(RULE_ID_VALUE, rule.getId() + "");
        repValues.put(IF_LABEL, ifLabelText);
        repValues.put(IF_DETAIL, ifValueText);
        repValues.put(THEN_LABEL, thenLabelText);
        repValues.put(THEN_DETAIL, thenValueText);
        return StringUtils.getReplacedString(headerHtml, repValues);
    }

}
