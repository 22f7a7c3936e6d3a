/*
 * Chooses the performance settings content from the mining function in the shared state.
 * Classification models get a PerformancePriorsPanel, and every other function gets the panel from
 * createModelUnderConstructionPanel. addClientPanel registers this panel with the state object as
 * its performance panel.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import oracle.dmt.dataminer.server.ServerConstants.MiningFunction;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractModelSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;

/**
 * The panel for the main performance settings. Initializes itself with the necessary sub-panel dependent on the mining function.
 * 
 */
public class MainPerformanceSettingsPanel extends AbstractModelSettingsPanel {

    public MainPerformanceSettingsPanel(AdvancedSettingsPanel parent) {
        super(parent);
    }

    @Override
    protected void addClientPanel() {
        CommonSettingDataObject parentPanel = getPanelState();

        parentPanel.addPerformancePanel(this);
    }

    @Override
    public void initializeFromState(CommonSettingDataObject model) {

        AbstractPropertiesPanel childPanel = null;
        String miningFunction = model.getFunction().value();
        if (MiningFunction.isClassification(miningFunction)) {
            childPanel = new PerformancePriorsPanel(parentPanel, getModelType());
        }

        // Only classification sets childPanel, so regression, clustering, association and any
        // other function end up here.
        if (null == childPanel) {
            childPanel = createModelUnderConstructionPanel();
        }
        replaceContent(childPanel);
    }

}
