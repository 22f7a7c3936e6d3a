/*
 * Runs the benefit tab against two state objects. The benefit state holds the weights and the
 * results table model, and the dialog's shared state holds the selected test result, which other
 * tabs also read and write. The constructor builds the widgets and starts a background load; until
 * it finishes, _loading makes the panel ignore row selection and keeps its controls off. Picking a
 * row stores that result's name in the shared state. Tune and Clear record or remove benefit
 * tuning for it in the dialog state, and each change redraws the table and the method label.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogPanel;
import oracle.dmt.dataminer.workflow.xmlschema.TuningType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Benefit tab of the tune dialog: a benefit weight for each target value, which tuning a test
 * result copies to it, and the results with the tuning each has.
 */
public class CostBenefitTabPanel extends AbstractPropertiesDialogPanel {
    /**
     * Cleared only in LoadUI.done, on success or failure; while it is set, selection events are
     * ignored and enableControls keeps the weight table and both buttons disabled.
     */
    private boolean _loading = true;

    /**
     * initComponents must run first: initRes and initUI use the fields it creates, and initUI
     * starts the load that fills them.
     */
    public CostBenefitTabPanel(TraversableContext context) {
        super(context);
        initComponents();
        initRes();
        initUI();
    }

    /**
     * The cast assumes the dialog installs a TuneState; any other state fails here with a
     * ClassCastException.
     */
    @Override
    protected final TuneState getDialogState() {
        return (TuneState)super.getDialogState();
    }

    private CostBenefitTabState getBenefitState() {
        return getDialogState().getBenefitState();
    }

    private void initRes() {
        _description.setText(oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_BENEFIT_WEIGHTING_DESCRIPTION"));
        ResourceUtils.resLabel(_weightsLabel, _weightsTable,
                               oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_BENEFIT_MATRIX_TARGET_TABLE_TITLE"));
        ResourceUtils.resButton(_tuneBtn, DialogsLrb.get("TUNE_COMMON_TUNE"));
        ResourceUtils.resButton(_clearBtn, DialogsLrb.get("TUNE_COMMON_CLEAR"));
    }

    private void initUI() {
        _tablePanel.removeSearchField();
        // A placeholder model from the benefit state is shown until LoadUI.done swaps in the
        // results table model.
        _tablePanel.getTable().setModel(getBenefitState().getLoadingBenefitTableModel());
        // Single selection lets resultSelected take rows[0] as the one chosen result.
        _tablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events arrive mid-drag, and events raised while models are swapped
                // during loading would otherwise overwrite the shared selection.
                if (!e.getValueIsAdjusting() && !_loading) {
                    resultSelected();
                }
            }
        });
        _tuneBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The result is read from the shared state, which resultSelected keeps in step
                // with the table; the button is enabled only while a row is selected and loading
                // is over.
                String key = getDialogState().getShareState().getSelectTestResult();
                // The benefit state supplies the weights for this result, and the dialog state
                // records them as that result's benefit tuning.
                WeightsType weights = getBenefitState().setTuneBenefitWeight(key);
                getDialogState().setTuningBenefit(key, weights);
                tuningChanged();
            }
        });
        _clearBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing marks the selected result as untuned; the table and label are then
                // refreshed the same way as after Tune.
                getDialogState().setTuningNone(getDialogState().getShareState().getSelectTestResult());
                tuningChanged();
            }
        });
        enableControls();
        new LoadUI().execute();
    }

    private void resultSelected() {
        // Model indices are used so the lookup below hits the right row even when the table is
        // sorted.
        int[] rows = _tablePanel.getTable().getSelectedRowsInModel();
        if (rows.length == 0) {
            return;
        }
        String key = (String)getBenefitState().getBenefitTuneTableModel().getValueAt(rows[0],
                                                                                     CostBenefitTabState.BenefitTuneTableModel.RESULT_NAME);
        // Writing the name to the shared state is what lets the other tabs of the dialog select
        // the same result.
        getDialogState().getShareState().setSelectTestResult(key);
        showTuning();
        enableControls();
    }

    private void tuningChanged() {
        int selectedRow = _tablePanel.getTable().getSelectedRow();
        // A whole-table change event redraws the tuning column of every row. The view row saved
        // above is then reselected, which can run resultSelected again through the selection
        // listener.
        _tablePanel.getTable().tableChanged(new TableModelEvent(_tablePanel.getTable().getModel()));
        if (selectedRow >= 0) {
            _tablePanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);
        }
        showTuning();
        enableControls();
    }

    /**
     * The tuning method of the selected result.
     */
    private void showTuning() {
        String key = getDialogState().getShareState().getSelectTestResult();
        // A null key means nothing has been selected yet; it shows the same text as an untuned
        // result.
        if (key == null || getDialogState().isTuningNone(key)) {
            _methodValue.setText(TuneState.TUNE_OPTION_NONE);
        } else if (getDialogState().isTuningBenefit(key)) {
            _methodValue.setText(TuneState.TUNE_METHOD_BENEFIT);
        } else if (getDialogState().isTuningCost(key)) {
            _methodValue.setText(TuneState.TUNE_METHOD_COST);
        } else {
            // The remaining case is custom tuning; its settings object decides the text, and any
            // type other than Lift or Profit is shown as ROC.
            Object tuneType = getDialogState().getTuningCustomData(key).getTuneType();
            if (tuneType instanceof TuningType.Custom.Settings.Lift) {
                _methodValue.setText(TuneState.TUNE_METHOD_LIFT);
            } else if (tuneType instanceof TuningType.Custom.Settings.Profit) {
                _methodValue.setText(TuneState.TUNE_METHOD_PROFIT);
            } else {
                _methodValue.setText(TuneState.TUNE_METHOD_ROC);
            }
        }
    }

    private void enableControls() {
        // Tune needs a finished load and a selected row; Clear also needs that result to carry
        // some tuning, so an untuned selected result enables Tune only.
        boolean rowSelected = !_loading && _tablePanel.getTable().getSelectedRowCount() > 0;
        String key = rowSelected ? getDialogState().getShareState().getSelectTestResult() : null;
        _weightsTable.setEnabled(!_loading);
        _tuneBtn.setEnabled(rowSelected);
        _clearBtn.setEnabled(key != null && !getDialogState().isTuningNone(key));
    }

    @Override
    public void tabSelected() {
        // The results model is null until the load completes, so a tab switch before then changes
        // nothing.
        if (getBenefitState().getBenefitTuneTableModel() == null) {
            return;
        }
        String key = getDialogState().getShareState().getSelectTestResult();
        if (key != null) {
            // Rows are walked in view order and each is mapped to its model index, so the row
            // found is already the view row to select under sorting.
            for (int i = 0; i < _tablePanel.getTable().getRowCount(); i++) {
                int model = _tablePanel.getTable().convertRowIndexToModel(i);
                if (key.equals(getBenefitState().getBenefitTuneTableModel().getValueAt(model,
                                                                                       CostBenefitTabState.BenefitTuneTableModel.RESULT_NAME))) {
                    _tablePanel.getTable().setRowSelectionInterval(i, i);
                    break;
                }
            }
        }
        // Label and buttons are refreshed even when no row matched, since another tab may have
        // changed the selected result or its tuning.
        showTuning();
        enableControls();
    }

    @Override
    public void processInput() {
    }

    /**
     * Loads the results and the default weights off the event thread, then fills the tables.
     */
    private class LoadUI extends SwingWorker<Void, Void> {
        /**
         * Holds a load failure from the worker thread so done can report it on the event thread.
         */
        private Exception _ex;

        @Override
        protected Void doInBackground() {
            try {
                // The load runs off the event thread; an exception is kept rather than thrown,
                // because done does not call get and would not see it otherwise.
                getBenefitState().load();
            } catch (Exception ex) {
                _ex = ex;
            }
            return null;
        }

        @Override
        protected void done() {
            // _loading is cleared on both paths, so after a failure the controls are enabled again
            // while the table keeps its placeholder model.
            _loading = false;
            if (_ex != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex, DialogsLrb.get("TUNE_FAILURE_TITLE"),
                                                    DialogsLrb.get("TUNE_FAILURE_MESG"), null);
                enableControls();
                return;
            }
            // The weight table gets the loaded benefit weights in the same model class the detail
            // dialog uses, here without its read-only override.
            _weightsTable.setModel(new CostBenefitTabState.WeightSettingsModel(getBenefitState().getBenefitWeight()));
            _tablePanel.getTable().setModel(getBenefitState().getBenefitTuneTableModel());
            // Sorting makes view and model indices differ, which is why the selection code
            // converts between them.
            _tablePanel.getTable().setSorted(true);
            if (_tablePanel.getTable().getRowCount() > 0) {
                // tabSelected reselects the result already chosen in the shared state. If none
                // matched, the first view row is chosen; because _loading is now false, the
                // listener runs resultSelected and stores that row's result.
                tabSelected();
                if (_tablePanel.getTable().getSelectedRowCount() == 0) {
                    _tablePanel.getTable().setRowSelectionInterval(0, 0);
                }
            }
            enableControls();
        }
    }

    /**
     * The upper pane stacks the description, the weight table and the button row with the method
     * label. The weight table is at least 80 pixels tall, 150 preferred, and free to grow. The
     * split pane puts the results table below, and a resize weight of 0.5 shares extra height
     * evenly.
     */
    private void initComponents() {
        _description = new JMultiLineLabel();
        _weightsLabel = new JLabel();
        _weightsTable = new DataMinerTable();
        _tuneBtn = new JButton();
        _clearBtn = new JButton();
        _methodLabel = new JLabel(DialogsLrb.get("TUNE_COMMON_METHOD"));
        _methodValue = new JLabel();
        _tablePanel = new DataMinerTablePanel();

        JPanel top = new JPanel();
        GroupLayout layout = new GroupLayout(top);
        top.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        JScrollPane weightsScroll = new JScrollPane(_weightsTable);
        layout.setHorizontalGroup(layout.createParallelGroup()
                                  .addComponent(_description)
                                  .addComponent(_weightsLabel)
                                  .addComponent(weightsScroll)
                                  .addGroup(layout.createSequentialGroup()
                                            .addComponent(_tuneBtn).addComponent(_clearBtn)
                                            .addComponent(_methodLabel).addComponent(_methodValue)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                                .addComponent(_description)
                                .addComponent(_weightsLabel)
                                .addComponent(weightsScroll, 80, 150, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                          .addComponent(_tuneBtn).addComponent(_clearBtn)
                                          .addComponent(_methodLabel).addComponent(_methodValue)));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, _tablePanel);
        split.setResizeWeight(0.5);
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
    }

    private JMultiLineLabel _description;
    private JLabel _weightsLabel;
    private DataMinerTable _weightsTable;
    private JButton _tuneBtn;
    private JButton _clearBtn;
    private JLabel _methodLabel;
    private JLabel _methodValue;
    private DataMinerTablePanel _tablePanel;
}
