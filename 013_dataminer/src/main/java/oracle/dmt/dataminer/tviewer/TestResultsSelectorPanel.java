/*
 * A dialog for choosing which test results to compare. It lists every compatible result from the
 * shared editor state in a table with two columns: the name, with a checkbox and colored icon, and
 * the creation time. Rows start checked when the result is already in the shared state. Each
 * toggle is recorded in a TestResultsSelectorState, and the caller reads the choice back through
 * getSelectedTestResults once the dialog returns. doWork rejects an empty choice. The 'compare to'
 * labels appear only when exactly one result was selected at the start, and then they name it.
 */
package oracle.dmt.dataminer.tviewer;

import java.awt.Color;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.controls.CheckBoxTableListener;
import oracle.dmt.dataminer.controls.CheckedItemData;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;
import oracle.dmt.dataminer.repository.Result;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.ColorIcon;

public class TestResultsSelectorPanel extends DialogDisplayer<AbstractNode> {

    /**
     * Created in the constructor before any UI is built, because initRes and initUI both read it.
     */
    private TestResultsSelectorState state;

    /**
     * The state is built first, then the components, then the labels and table that read both.
     */
    public TestResultsSelectorPanel(Context context, SharedTestEditorState parentState) {
        super(context, null);
        this.state = new TestResultsSelectorState(parentState);

        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        ResourceUtils.resLabel(jLblCompareTo, null,
                               DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_COMPARE_TO"));
        ResourceUtils.resLabel(jLblDescription, null,
                               DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_HEADER_DESCRIPTION"));
        // With several starting results there is no single reference result to name, so both
        // 'compare to' labels are hidden.
        if (state.isInitialMultipleSelection()) {
            jLblCompareTo.setVisible(false);
            jLblSelResultName.setVisible(false);
        } else {
            ResourceUtils.resLabel(jLblSelResultName, null, state.getSelectedResultName());
        }
    }

    @Override
    public void initUI() {
        // One renderer instance draws the checkbox column and is also given to the listener that
        // handles mouse and key toggles.
        CheckBoxRenderer renderer = new CheckBoxRenderer();

        CheckListener listener = new CheckListener(renderer);
        table.setModel(new TestResultsTableModel(state.getLatestCompatibleTestResults()));
        table.addMouseListener(listener);
        table.addKeyListener(listener);
        table.getColumnModel().getColumn(0).setCellRenderer(renderer);
        table.getColumnModel().getColumn(1).setCellRenderer(FormatTableCellRenderer.getDateRenderer());
    }

    /**
     * Stacks the three labels above the table, which takes the spare height. initRes then replaces
     * or hides the placeholder label texts.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        table = new DataMinerTable();
        jLblCompareTo = new JLabel();
        jLblSelResultName = new JLabel();
        jLblDescription = new JLabel();

        jScrollPane1.setViewportView(table);

        jLblCompareTo.setText("Compare results relative to:");

        jLblSelResultName.setText("Selected Result Name");

        jLblDescription.setText("Check the boxes of one or more results to compare");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLblCompareTo)
                            .addComponent(jLblSelResultName)
                            .addComponent(jLblDescription))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLblCompareTo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLblSelResultName)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLblDescription)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic id for this dialog.
        return "edit_test_selection_compare";
    }

    /**
     * Gives results in the compatible list's order, not the order they were checked.
     */
    public List<TestResult> getSelectedTestResults() {
        return state.getSelectedTestResults();
    }

    // private members
    private JScrollPane jScrollPane1;
    private DataMinerTable table;
    private JLabel jLblCompareTo;
    private JLabel jLblDescription;
    private JLabel jLblSelResultName;


    /**
     * Shows an error and returns false when no result is checked; otherwise returns true.
     */
    protected boolean doWork() {
        if (state.getSelectedTestResults().size() == 0) {
            MessageDialog.error(UITools.getParentWindow(this),
                                DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_ERROR_MSG"), "", null);
            return false;
        } else
            return true;
    }

    /**
     * Checkbox row item wrapping one TestResult; its text is the result's own toString.
     */
    private static class ColumnData extends CheckedItemData {
        public ColumnData(TestResult testResult) {
            super(testResult);
        }

        @Override
        public String toString() {
            return ((TestResult)getData()).toString();
        }
    }

    /**
     * Column 0 yields the ColumnData itself, so the checkbox renderer can read the check state and
     * the result. Column 1 yields the creation time for the date renderer.
     */
    private class TestResultsTableModel extends ODMrTableModel<ColumnData> {
        private static final int RESULT_NAME = 0;
        private static final int BUILT_ON = 1;

        private TestResultsTableModel(List<TestResult> testResults) {
            super(new String[] { DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_TABLE_COL_MODEL"),
                                 DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_TABLE_COL_BUILT_ON") });
            determineState(testResults);
        }

        /**
         * Results the state marks as selected start checked; the others keep the item's default
         * check state.
         */
        private void determineState(List<TestResult> testResults) {
            for (TestResult testResult : testResults) {
                ColumnData columnData = new ColumnData(testResult);
                if (state.isSelected(testResult)) {
                    columnData.setCheckBoxState(TriStateBoolean.TRUE);
                }
                srcData.add(columnData);
            }
        }

        private TestResult getTestResult(int row) {
            return (TestResult)srcData.get(row).getData();
        }

        @Override
        public Object getValueAt(int row, int col) {
            assert row >= 0 && row < getRowCount() : "row out of bounds!";
            assert col >= 0 && col < getColumnCount() : "column out of bounds";

            ColumnData columnData = srcData.get(row);
            TestResult test = (TestResult)columnData.getData();

            Object retValue = null;
            switch (col) {
            case RESULT_NAME:
                retValue = columnData;
                break;
            case BUILT_ON:
                retValue = test.getCreationTime();
                break;
            default:
                assert false : "Out of bounds column";
            }
            return retValue;
        }
    }

    private class CheckBoxRenderer extends LabeledCheckBoxRenderer {
        public CheckBoxRenderer() {
            super();
        }

        /**
         * The color is looked up by model name in the parent state, so results with the same model
         * name get the same icon color.
         */
        protected Icon getCellIcon(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                   int row, int column) {
            Result tr = (Result)((ColumnData)value).getData();            
            Color c = state.getParentTestViewerState().getTestResultGraphColor(tr.getModelName());
            return new ColorIcon(c);
        }
    }

    /**
     * Each toggle updates the selection state at once, keyed by the result name of the row's
     * TestResult.
     */
    private class CheckListener extends CheckBoxTableListener {
        public CheckListener(LabeledCheckBoxRenderer renderer) {
            super(renderer);
        }

        // Called by the CheckBoxTableListener when a row
        // has been Checked
        protected void itemChecked(int row) {
            TestResultsTableModel model = (TestResultsTableModel)table.getModel();
            TestResult testResult = model.getTestResult(row);

            state.selectTestResult(testResult, true);
        }

        // Called by the CheckBoxTableListener when a row
        // has been Unchecked
        public void itemUnchecked(int row) {
            TestResultsTableModel model = (TestResultsTableModel)table.getModel();
            TestResult testResult = model.getTestResult(row);

            state.selectTestResult(testResult, false);
        }
    }
}
