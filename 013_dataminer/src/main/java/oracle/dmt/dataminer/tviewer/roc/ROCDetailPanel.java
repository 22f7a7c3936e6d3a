/*
 * Dialog that lists the ROC rows of one test result in a sortable table of nine columns:
 * threshold, four confusion counts, two fractions, and overall and average accuracy. The
 * constructor stores the title text and rows, then initComponents builds the table inside a scroll
 * pane with a placeholder model. initUI then swaps in ROCDetailModel and sets a renderer on each
 * column. initComponents has to run first because setupTable works on the table it creates.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Context;

public class ROCDetailPanel extends DialogDisplayer
{
    private String testResult;

    private List<ROCData> data;

    /**
     * Handed to ROCDetailModel when the table is set up.
     */
    private boolean useCost;

    private DataMinerTable ROCDetailTable;

    private JScrollPane jScrollPane1;

    public ROCDetailPanel(Context context, String testResult, List<ROCData> data)
    {
        super(context);
        this.testResult = testResult;
        this.data = data;
        // The order matters: initUI uses ROCDetailTable, which is created in initComponents.
        this.initComponents();
        this.initUI();
    }

    private static class ROCDetailModel extends ODMrTableModel<ROCData>
    {

        /**
         * These indices follow the order of COLUMNS and the renderer assignments in setupTable;
         * all three must change together.
         */
        private static final int THRESHOLD = 0;
        private static final int TRUE_POSITIVES = 1;
        private static final int FALSE_NEGATIVES = 2;
        private static final int FALSE_POSITIVES = 3;
        private static final int TRUE_NEGATIVES = 4;
        private static final int TRUE_POSITIVES_FRACTION = 5;
        private static final int FALSE_POSITIVES_FRACTION = 6;
        private static final int OVERALL_ACCURACY = 7;
        private static final int AVERAGE_ACCURACY = 8;

        private static final String[] COLUMNS = { TestViewerLrb.get("PROB_THRESHOLD"),
            TestViewerLrb.get("TRUE_POSITIVE"), TestViewerLrb.get("FALSE_NEGATIVE"),
            TestViewerLrb.get("FALSE_POSITIVE"), TestViewerLrb.get("TRUE_NEGATIVE"),
            TestViewerLrb.get("TRUE_POSITIVE_FRACTION"), TestViewerLrb.get("FALSE_POSITIVE_FRACTION"),
            TestViewerLrb.get("OVERALL_ACCURACY"), TestViewerLrb.get("AVG_ACCURACY") };

        private boolean _useCost;
        public ROCDetailModel(boolean useCost, List<ROCData> data)
        {
            super(COLUMNS, data);
            this._useCost = useCost;
        }

        @Override
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            // A null source list makes every cell show the loading text.
            if (srcData == null)
            {
                return CommonLrb.get("LOADING");
            }
            // rowIndex is used directly as an index into the list, so it must be within its size.
            ROCData data = srcData.get(rowIndex);
            if (columnIndex == THRESHOLD)
            {
                return data.getProb();
            }
            else if (columnIndex == TRUE_POSITIVES)
            {
                return data.getTruePositives();
            }
            else if (columnIndex == FALSE_NEGATIVES)
            {
                return data.getFalseNegatives();
            }
            else if (columnIndex == FALSE_POSITIVES)
            {
                return data.getFalsePositives();
            }
            else if (columnIndex == TRUE_NEGATIVES)
            {
                return data.getTrueNegatives();
            }
            else if (columnIndex == TRUE_POSITIVES_FRACTION)
            {
                return data.getTruePositivesFraction();
            }
            else if (columnIndex == FALSE_POSITIVES_FRACTION)
            {
                return data.getFalsePositivesFraction();
            }
            else if (columnIndex == OVERALL_ACCURACY)
            {
                return data.getAccuracy();
            }
            else if (columnIndex == AVERAGE_ACCURACY)
            {
                return data.getAvgAccuracy();
            }
            else
            {
                // An index outside 0 to 8 returns this literal text.
                return "Undefined";
            }
        }
    }

    @Override
    protected String getDialogTitle()
    {
        // The test result name is appended directly to the resource text, with no separator added
        // here.
        return TestViewerLrb.get("ROC_DETAIL_DIALOG") + testResult;
    }

    @Override
    protected String getHelpTopic()
    {
        return "roc_detail_dialog";
    }

    @Override
    public void initRes()
    {
    }


    @Override
    protected int getDialogButtonMask()
    {
        return 5;
    }

    @Override
    public void initUI()
    {
        this.setupTable();
    }


    private void setupTable()
    {
        // Replaces the 4x4 placeholder model from initComponents with the real data.
        this.ROCDetailTable.setModel(new ROCDetailModel(this.useCost, this.data));
        this.ROCDetailTable.setShowToolTips(true);
        this.ROCDetailTable.setSorted(true);
        this.ROCDetailTable.setUpdateSelectionOnSort(true);
        this.ROCDetailTable.setRowSelectionAllowed(true);
        this.ROCDetailTable.setColumnSelectionAllowed(false);
        this.ROCDetailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.ROCDetailTable.autoSizeColumnsToFit();

        // Counts in columns 1 to 4 use the integer renderer. Threshold and the two fractions (0, 5
        // and 6) use the numeric renderer. The accuracy columns 7 and 8, which ROCData holds as
        // percentages, use the percent renderer.
        TableCellRenderer wrapRenderer = FormatTableCellRenderer.getIntegerRenderer();
        TableCellRenderer rateRenderer = FormatTableCellRenderer.getModelViewerPercentRenderer();
        TableCellRenderer rightRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();

        this.ROCDetailTable.getColumnModel().getColumn(0).setCellRenderer(rightRenderer);
        this.ROCDetailTable.getColumnModel().getColumn(1).setCellRenderer(wrapRenderer);
        this.ROCDetailTable.getColumnModel().getColumn(2).setCellRenderer(wrapRenderer);
        this.ROCDetailTable.getColumnModel().getColumn(3).setCellRenderer(wrapRenderer);
        this.ROCDetailTable.getColumnModel().getColumn(4).setCellRenderer(wrapRenderer);
        this.ROCDetailTable.getColumnModel().getColumn(5).setCellRenderer(rightRenderer);
        this.ROCDetailTable.getColumnModel().getColumn(6).setCellRenderer(rightRenderer);
        this.ROCDetailTable.getColumnModel().getColumn(7).setCellRenderer(rateRenderer);
        this.ROCDetailTable.getColumnModel().getColumn(8).setCellRenderer(rateRenderer);
    }

    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        ROCDetailTable = new DataMinerTable();

        // Preferred dialog size is 600 by 400.
        setPreferredSize(new Dimension(600, 400));
        // Placeholder contents only; setupTable replaces this model.
        ROCDetailTable.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null },
                                                                       { null, null, null, null },
                                                                       { null, null, null, null },
                                                                       { null, null, null, null } },
                                                      new String[] { "Title 1", "Title 2",
                                                                     "Title 3", "Title 4" }));
        jScrollPane1.setViewportView(ROCDetailTable);

        // The scroll pane fills the panel between container gaps on each side, starting from 556
        // by 537 and growing without limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE)
                                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                      .addContainerGap()
                                      .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE)
                                      .addContainerGap()));
    }
}
