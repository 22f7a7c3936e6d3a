/*
 * Shows details for selected association rules through the generic detail viewer, titled from the
 * rules resource bundle; the metric formatter follows the current choice in the metric-details
 * combo box.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.mviewer.arrules.ARMetricDetailsType;
import oracle.dmt.dataminer.mviewer.arrules.ARObjectDetailViewer;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARRuleAbstractFormatter;

public class ARRuleDetailViewer extends ARObjectDetailViewer<Rule> {

  @Override
  protected String getContainerPanelTitle() {
    return ARRulesLrb.get("RULE_DETAIL_LABEL");
  }
    
  @Override
  protected ARRuleAbstractFormatter getSelectedFormatter() {
    // The combo holds ARMetricDetailsType entries, and the chosen entry supplies its rule-specific
    // formatter, so changing the selection changes how the rule metrics are formatted.
    ARMetricDetailsType selectedType = (ARMetricDetailsType)jMetricDetailsCmb.getSelectedItem();
    return selectedType.getRuleFormatter();
  }
}
