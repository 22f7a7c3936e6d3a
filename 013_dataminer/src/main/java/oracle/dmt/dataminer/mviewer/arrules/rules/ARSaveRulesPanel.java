/*
 * Adapts the generic save-object dialog to rules: it sets the rules label, the all-items and
 * selected-items radio texts, the dialog title and the success messages. It also takes the rule
 * formatter from the metric details type chosen in the combo box.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import java.text.MessageFormat;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.mviewer.arrules.ARMetricDetailsType;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.mviewer.arrules.ARSaveObjectPanel;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARRuleAbstractFormatter;
import oracle.ide.util.ResourceUtils;

@SuppressWarnings("serial")
public class ARSaveRulesPanel extends ARSaveObjectPanel<Rule> {

	public ARSaveRulesPanel(DataMinerTable srcTable, boolean displayAllItemsCBox) {
		super(srcTable, displayAllItemsCBox);
	}

	@Override
	public void initRes() {
		super.initRes();
		ResourceUtils.resLabel(jObjectLbl, null, ARLrb.get("RULES"));
		
		ResourceUtils.resButton(jAllItemsRadio, ARRulesLrb.get("SAVE_RULES_ALL_ITEMS"));
		// The selected-item count is formatted into the label once, when resources are set up, so
		// it reflects the selection at that moment.
		String selectedItemsText = MessageFormat.format(ARRulesLrb.get("SAVE_RULES_SELECTED_ITEMS"), selectedItems.size());
		ResourceUtils.resButton(jSelectedItemsRadio, selectedItemsText);
	}

	@Override
	protected String getDialogTile() {
		return ARRulesLrb.get("SAVE_RULES_TITLE");
	}

	@Override
	protected ARRuleAbstractFormatter getSelectedFormatter() {
		// Assumes every combo item is an ARMetricDetailsType; any other item type would throw a
		// ClassCastException here.
		return ((ARMetricDetailsType) jMetricDetailsCombo.getSelectedItem()).getRuleFormatter();
	}

	@Override
	protected String getSuccessExportTitle() {
		return ARRulesLrb.get("SAVE_RULES_EXPORT_SUC_TITLE");		
	}

	@Override
	protected String getSuccessExportMessage() {
		return ARRulesLrb.get("SAVE_RULES_EXPORT_SUCCESS");
	}
}
