/*
 * Builds a sortable three-column table from the node's score distributions: target value, record
 * count and share of the node's records in percent. The counts are string attributes parsed with
 * Double.valueOf, so a missing or non-numeric count makes construction or cell rendering throw.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.mviewer.dt.schema.ScoreDistribution;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;

/**
 * The target values of one tree node: per value the number of the node's records that carry it
 * and their share of the node's records, in percent.
 */
public class TargetValuesPane extends JPanel {

    private static final String[] COLUMN_NAMES = {
        DecisionTreeEditorLrb.get("TARGET_VALUE"),
        DecisionTreeEditorLrb.get("TARGET_VALUE_RECORD_COUNT"),
        DecisionTreeEditorLrb.get("TARGET_VALUE_PERCENTAGE")
    };

    public TargetValuesPane(DTTreeNode treeNode) {
        super(new BorderLayout());
        // The node's total is parsed once and captured by the model, so every percentage row
        // divides by the same number.
        final double nodeRecords = Double.valueOf(treeNode.getData().getRecordCount());
        ODMrTableModel<ScoreDistribution> model =
            new ODMrTableModel<ScoreDistribution>(COLUMN_NAMES, treeNode.getScoreDistributions()) {
                public Object getValueAt(int row, int col) {
                    ScoreDistribution sd = srcData.get(row);
                    switch (col) {
                    case 0:
                        return sd.getValue();
                    case 1:
                        return Double.valueOf(sd.getRecordCount());
                    // Any column index above 1 lands here; a node total of zero gives 0.0 instead
                    // of a division that would yield NaN or infinity.
                    default:
                        // e.g. 180 of a node's 250 records give 72.0
                        return nodeRecords == 0 ? 0.0 : Double.valueOf(sd.getRecordCount()) / nodeRecords * 100.0;
                    }
                }
            };
        JTable table = new JTable(model);
        // Clicking a header reorders only the view; JTable converts to model rows before calling
        // getValueAt.
        table.setAutoCreateRowSorter(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
