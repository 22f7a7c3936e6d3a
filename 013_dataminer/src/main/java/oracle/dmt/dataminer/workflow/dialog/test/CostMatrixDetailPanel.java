package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.BaseCostMatrixTableModel;
import oracle.dmt.dataminer.controls.CostMatrixDataProvider;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * Shows the cost matrix a model was tuned with: the cost of each actual and predicted target
 * value. The matrix cannot be edited here.
 */
public class CostMatrixDetailPanel extends DialogDisplayer<AbstractNode> {

    public CostMatrixDetailPanel(CostMatrixInfo costMatrixInfo) {
        super(null);
        BaseCostMatrixTable table = new BaseCostMatrixTable();
        // the base model leaves the cells read-only
        table.setModel(new BaseCostMatrixTableModel(new CostMatrixDataProvider(costMatrixInfo)));
        JScrollPane scrollPane = new JScrollPane(table);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(scrollPane, BorderLayout.CENTER);
        setPreferredSize(new Dimension(450, 250));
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
        return DialogsLrb.get("COST_DETAIL_DIALOG");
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
