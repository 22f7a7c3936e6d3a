/*
 * Builds a one-table dialog body. The given weights go into the benefit tab's weight table model,
 * subclassed so every cell refuses edits. The table sits in a scroll pane with an 8-pixel empty
 * border and a 400 by 250 preferred size, and the dialog base class takes its title, help topic
 * and buttons from the overrides below.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;

/**
 * Shows the benefit weights a model was tuned with: the weight of each target value. The
 * weights cannot be edited here.
 */
public class CostBenefitDetailPanel extends DialogDisplayer<AbstractNode> {

    public CostBenefitDetailPanel(WeightsType weights) {
        super(null);
        DataMinerTable table = new DataMinerTable();
        // Reusing the tab's weight model keeps the columns the same as on the benefit tab; only
        // editing is switched off.
        table.setModel(new CostBenefitTabState.WeightSettingsModel(weights) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        });
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(new JScrollPane(table), BorderLayout.CENTER);
        setPreferredSize(new Dimension(400, 250));
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
    }

    @Override
    public void initUI() {
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("BENEFIT_DETAIL_DIALOG");
    }

    @Override
    protected String getHelpTopic() {
        return null;
    }

    /**
     * Only an OK button: nothing is edited.
     */
    @Override
    protected int getDialogButtonMask() {
        return JEWTDialog.BUTTON_OK;
    }
}
