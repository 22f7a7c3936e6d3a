/*
 * Drives the lift tab through the LiftTabState held by the TuneState. A background LoadUI fills
 * the graph, target combo, quantile slider and results table: fully the first time, and only the
 * lift data when the target or display choice changes. Moving the slider needs no reload; it
 * stores the quantile and redraws the graph from the state. The selected result's name lives in
 * the dialog's shared state, which other tabs also use. Tune and Clear write that result's tuning
 * to the TuneState, and then the table, method label and derived matrix are refreshed. The
 * _loading flag gates every listener while a load runs.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.lift.LiftTabState;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogPanel;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.LiftTuneType;
import oracle.dmt.dataminer.workflow.xmlschema.TuningType;
import oracle.ide.Ide;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Lift tab of the tune dialog: the cumulative lift or positive cases of each test result by
 * quantile, with the chosen quantile marked. Tuning a result at the quantile derives a cost
 * matrix whose cost of missing the target makes the quantile's probability the threshold.
 */
public class LiftTabPanel extends AbstractPropertiesDialogPanel {
    /**
     * Formats the stored threshold in the method text and in the cells of the derived matrix.
     */
    private final NumberFormat _percentageFormat;
    private GraphPanel _graphPanel;
    /**
     * Null until the first load completes, and rebuilt after every load; resultSelected and
     * tabSelected do nothing while it is null.
     */
    private LiftTabState.LiftTuneTableModel _tableModel;
    /** True while data loads; the controls' events are ignored meanwhile. */
    private boolean _loading = true;

    /**
     * The format is assigned before the widgets are built. initComponents runs before initRes and
     * initUI, which use its fields and start the first load.
     */
    public LiftTabPanel(TraversableContext context) {
        super(context);
        _percentageFormat = Formats.ModelViewer.getPercentage();
        initComponents();
        initRes();
        initUI();
    }

    @Override
    protected final TuneState getDialogState() {
        return (TuneState)super.getDialogState();
    }

    private LiftTabState getLiftState() {
        return getDialogState().getLiftState();
    }

    /**
     * Both load paths call this. With partitioning enabled in the parent test viewer state, lift
     * is loaded per model; otherwise it is loaded unpartitioned.
     */
    private CompareMode getCompareMode() {
        return getLiftState().getParentTestViewerState().isEnabledPartitioning() ? CompareMode.MODEL :
               CompareMode.NOT_PARTITIONED;
    }

    private void initRes() {
        ResourceUtils.resLabel(_targetLabel, _targetCombo, TestViewerLrb.get("TARGET_VALUE"));
        ResourceUtils.resLabel(_displayLabel, _displayCombo, TestViewerLrb.get("DISPLAY_OPTION"));
        ResourceUtils.resLabel(_quantileLabel, _quantileSlider, TestViewerLrb.get("QUANTILE"));
        ResourceUtils.resButton(_tuneBtn, DialogsLrb.get("TUNE_COMMON_TUNE"));
        ResourceUtils.resButton(_clearBtn, DialogsLrb.get("TUNE_COMMON_CLEAR"));
        ResourceUtils.resLabel(_matrixLabel, _tuneMatrixTable, DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX"));
    }

    private void initUI() {
        // The graph panel starts with an empty data model and stays off screen; the host shows a
        // loading label until LoadUI.done swaps the panel in.
        _graphPanel = new GraphPanel(new DefaultGraphDataModel(null, null, null, null, null));
        _graphHost.add(new JLabel(CommonLrb.get("LOADING")), BorderLayout.CENTER);
        // A single placeholder entry fills the target combo until the full load installs the real
        // target values.
        _targetCombo.setModel(new DefaultComboBoxModel<Object>(new Object[] { CommonLrb.get("LOADING") }));
        // Index 0 is cumulative positive cases and index 1 is cumulative lift; the display
        // listener maps the selected index by this order.
        _displayCombo.setModel(new DefaultComboBoxModel<Object>(new Object[] {
                                                                   TestViewerLrb.get("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES"),
                                                                   TestViewerLrb.get("DISPLAY_OPTION_CUMULATIVE_LIFT") }));
        _tablePanel.removeSearchField();
        _tablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting() && !_loading) {
                    resultSelected();
                }
            }
        });
        _targetCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A target change stores the new value and reloads only the lift data, leaving the
                // combos and slider as they are.
                if (!_loading && _targetCombo.getSelectedItem() != null) {
                    getLiftState().setSelectedTargetValue(_targetCombo.getSelectedItem().toString());
                    new LoadUI(false).execute();
                }
            }
        });
        _displayCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!_loading) {
                    // tune reads this option again to set the tuning type, and the lift data is
                    // reloaded for the new display.
                    getLiftState().setSelectedDisplayOption(_displayCombo.getSelectedIndex() == 1 ?
                                                            LiftTabState.DISPLAY_OPTION_CUMULATIVE_LIFT :
                                                            LiftTabState.DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES);
                    new LoadUI(false).execute();
                }
            }
        });
        _quantileSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (!_loading) {
                    // The slider only updates the state: the quantile and its label change, the
                    // state recomputes its custom threshold data, and the graph is redrawn without
                    // a reload.
                    getLiftState().setSelectedQuantileValue(_quantileSlider.getValue());
                    _quantileValue.setText(String.valueOf(_quantileSlider.getValue()));
                    getLiftState().refreshCustomThresholdData();
                    _graphPanel.refreshGraph();
                }
            }
        });
        _tuneBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tune();
            }
        });
        _clearBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getDialogState().setTuningNone(getDialogState().getShareState().getSelectTestResult());
                tuningChanged();
            }
        });
        enableControls();
        new LoadUI(true).execute();
    }

    private void resultSelected() {
        int[] rows = _tablePanel.getTable().getSelectedRowsInModel();
        // Selection events before the first load, or with nothing selected, are ignored.
        if (rows.length == 0 || _tableModel == null) {
            return;
        }
        // Model indices from getSelectedRowsInModel go straight to the table model, so sorting
        // does not shift the lookup.
        String resultName = (String)_tableModel.getValueAt(rows[0], _tableModel.getRESULT_NAME());
        getDialogState().getShareState().setSelectTestResult(resultName);
        loadTuneMatrix();
        enableControls();
    }

    /**
     * The result's lift at the chosen quantile gives the probability threshold; missing the
     * target then costs the odds against it, every other error 1 and a right prediction 0.
     */
    private void tune() {
        String resultName = getDialogState().getShareState().getSelectTestResult();
        int quantile = getLiftState().getSelectedQuantileValue();
        // The lift rows come from the lift data keyed by result name; the row whose quantile
        // equals the slider value supplies the threshold.
        List<LiftInfo> lift = getLiftState().getLiftData().get(resultName);
        LiftInfo info = null;
        for (LiftInfo candidate : lift) {
            if (candidate.getQuantile() != null && candidate.getQuantile().intValue() == quantile) {
                info = candidate;
                break;
            }
        }
        // With no matching quantile, or a matching row without a threshold, the tuning stays
        // unchanged and nothing is refreshed.
        if (info == null || info.getThreshold() == null) {
            return;
        }
        double threshold = info.getThreshold().doubleValue();
        // The state gets the threshold as read; only the copy used for the odds is adjusted below.
        getLiftState().setCustomThresholdValue(threshold);
        double minThreshold = 1.0e-6;
        // The threshold is lowered by 1.0e-6 only when that keeps it at or above 0, so a threshold
        // below 1.0e-6 is used unchanged.
        if (threshold - minThreshold >= 0.0d) {
            threshold -= minThreshold;
        }
        // Example: a threshold of 0.25 becomes 0.249999, so prOdds = 0.750001 / 0.249999, about
        // 3.000016. A threshold of exactly 0 or 1.0e-6 ends at 0 and gives positive infinity.
        double prOdds = (1 - threshold) / threshold;
        String target = getLiftState().getSelectedTargetValue();

        // The matrix holds one item per actual and predicted pair of model target values, so n
        // values give n times n items. With targets N and Y tuned for Y: actual Y predicted N
        // costs prOdds, actual N predicted Y costs 1, and both matches cost 0.
        CostMatrixType costMatrix = new CostMatrixType();
        Vector<Object> targetValues = getDialogState().getModelTargetValues();
        for (Object actual : targetValues) {
            for (Object predicted : targetValues) {
                CostMatrixType.Item item = new CostMatrixType.Item();
                item.setActual(actual.toString());
                item.setPredict(predicted.toString());
                // Values are compared by their string forms, the same form the items store.
                if (actual.toString().equals(predicted.toString())) {
                    item.setCost(0);
                } else if (actual.toString().equals(target)) {
                    item.setCost(prOdds);
                } else {
                    item.setCost(1);
                }
                costMatrix.getItem().add(item);
            }
        }
        TuningType.Custom.Settings.Lift tuneLift = new TuningType.Custom.Settings.Lift();
        // The recorded settings keep the quantile, the unadjusted threshold, and which display,
        // lift or positive cases, was chosen.
        tuneLift.setQuantile(BigInteger.valueOf(quantile));
        tuneLift.setThreshold(info.getThreshold().doubleValue());
        tuneLift.setType(LiftTabState.DISPLAY_OPTION_CUMULATIVE_LIFT.equals(getLiftState().getSelectedDisplayOption()) ?
                         LiftTuneType.CUMULATIVE_LIFT : LiftTuneType.CUMULATIVE_POSITIVE_CASES);
        // The dialog state records the custom tuning under the result name, together with the
        // target value and the derived matrix, which loadTuneMatrix later reads back.
        getDialogState().setTuningCustom(resultName, target, tuneLift, costMatrix);
        tuningChanged();
    }

    /**
     * The table redraws every row's tuning; the selection it drops is restored.
     */
    private void tuningChanged() {
        int selectedRow = _tablePanel.getTable().getSelectedRow();
        _tablePanel.getTable().tableChanged(new TableModelEvent(_tablePanel.getTable().getModel()));
        if (selectedRow >= 0) {
            _tablePanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);
        }
        loadTuneMatrix();
        enableControls();
    }

    /**
     * Shows how the selected result is tuned and, for a custom tuning, the derived matrix.
     */
    private void loadTuneMatrix() {
        String key = getDialogState().getShareState().getSelectTestResult();
        // The matrix table is hidden first and shown again only for a custom tuning, so a benefit,
        // cost or absent tuning never leaves an earlier matrix visible.
        _tuneMatrixTable.setVisible(false);
        if (key == null) {
            _methodValue.setText(TuneState.TUNE_OPTION_NONE);
            return;
        }
        // Benefit and cost are checked before custom; only a custom tuning carries a target value,
        // settings and a matrix.
        if (getDialogState().isTuningBenefit(key)) {
            _methodValue.setText(TuneState.TUNE_METHOD_BENEFIT);
        } else if (getDialogState().isTuningCost(key)) {
            _methodValue.setText(TuneState.TUNE_METHOD_COST);
        } else if (getDialogState().isTuningCustom(key)) {
            TuneState.TuningCustomData data = getDialogState().getTuningCustomData(key);
            String targetValue = data.getTargetValue();
            Object tuneType = data.getTuneType();
            if (tuneType instanceof TuningType.Custom.Settings.Lift) {
                TuningType.Custom.Settings.Lift lift = (TuningType.Custom.Settings.Lift)tuneType;
                // For lift tuning, the text joins the target value, the quantile, the display
                // type's value and the threshold as a percentage.
                _methodValue.setText(TuneState.TUNE_METHOD_LIFT + ": " + targetValue + ", " + lift.getQuantile() + " (" +
                                     lift.getType().value() + "), " + _percentageFormat.format(lift.getThreshold()));
            } else if (tuneType instanceof TuningType.Custom.Settings.Profit) {
                _methodValue.setText(TuneState.TUNE_METHOD_PROFIT + ": " + targetValue);
            } else {
                _methodValue.setText(TuneState.TUNE_METHOD_ROC + ": " + targetValue);
            }
            Vector<Object> targets = getDialogState().getModelTargetValues();
            String other = TestViewerLrb.get("OTHER_TARGETS");
            // With exactly two target values, the other label is the value that is not the tuning
            // target; for example, targets N and Y tuned for Y give N. With more values, a generic
            // other-targets label is used.
            if (targets.size() == 2) {
                other = targetValue.equals(targets.firstElement().toString()) ? targets.lastElement().toString() :
                        targets.firstElement().toString();
            }
            ((BaseCostMatrixTable)_tuneMatrixTable).setModel(new TuneState.MatrixModel(new TuneState.TuneMatrixDataProvider(targetValue,
                                                                                                                            other,
                                                                                                                            data.getCostMatrix(),
                                                                                                                            _percentageFormat)));
            _tuneMatrixTable.setVisible(true);
        } else {
            _methodValue.setText(TuneState.TUNE_OPTION_NONE);
        }
    }

    private void enableControls() {
        // Combos and slider follow _loading alone; Tune needs a selected row after loading, and
        // Clear also needs that result to have some tuning.
        boolean rowSelected = !_loading && _tablePanel.getTable().getSelectedRowCount() > 0;
        String key = rowSelected ? getDialogState().getShareState().getSelectTestResult() : null;
        boolean tuned = key != null && !getDialogState().isTuningNone(key);
        _targetCombo.setEnabled(!_loading);
        _displayCombo.setEnabled(!_loading);
        _quantileSlider.setEnabled(!_loading);
        _tuneBtn.setEnabled(rowSelected);
        _clearBtn.setEnabled(rowSelected && tuned);
    }

    @Override
    public void tabSelected() {
        if (_tableModel == null) {
            return;
        }
        String resultName = getDialogState().getShareState().getSelectTestResult();
        if (resultName != null) {
            // Model rows are searched and the match is converted to its view index, since the
            // table is sorted.
            for (int i = 0; i < _tableModel.getRowCount(); i++) {
                if (resultName.equals(_tableModel.getValueAt(i, _tableModel.getRESULT_NAME()))) {
                    int view = _tablePanel.getTable().convertRowIndexToView(i);
                    _tablePanel.getTable().setRowSelectionInterval(view, view);
                    break;
                }
            }
        }
        // The method label and matrix are refreshed even without a match, since another tab may
        // have changed the selected result or its tuning.
        loadTuneMatrix();
        enableControls();
    }

    @Override
    public void processInput() {
    }

    /**
     * Loads the lift data of the results (all of it first, else for the chosen target), then
     * shows the graph and the table.
     */
    private class LoadUI extends SwingWorker<Void, Void> {
        /**
         * True for the first load, which loads everything and sets up the target combo and slider;
         * false reloads only the lift data after a target or display change.
         */
        private final boolean _full;
        private Exception _ex;

        /**
         * Setting _loading in the constructor disables the controls and mutes their listeners
         * before the background work starts.
         */
        LoadUI(boolean full) {
            _full = full;
            _loading = true;
            enableControls();
        }

        @Override
        protected Void doInBackground() {
            try {
                if (_full) {
                    // Both calls run off the event thread; an exception is kept for done instead
                    // of being thrown, since done does not call get.
                    getLiftState().load(getCompareMode());
                } else {
                    getLiftState().refreshLiftData(getCompareMode());
                }
            } catch (Exception ex) {
                _ex = ex;
            }
            return null;
        }

        @Override
        protected void done() {
            // On failure the flag is cleared and the controls are enabled again; the graph host
            // and table keep whatever they showed before.
            if (_ex != null) {
                _loading = false;
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex, DialogsLrb.get("TUNE_FAILURE_TITLE"),
                                                    DialogsLrb.get("TUNE_FAILURE_MESG"), null);
                enableControls();
                return;
            }
            // The graph panel is reinitialised from the state's graph model and replaces the
            // host's content, which is the loading label the first time; updateUI makes the host
            // lay out again.
            _graphPanel.initGraph(getLiftState().getLiftGraphModel());
            _graphHost.removeAll();
            _graphHost.add(_graphPanel, BorderLayout.CENTER);
            _graphHost.updateUI();
            if (_full) {
                // Setting the combo model, the selection and the slider can fire their listeners,
                // but _loading is still true here, so no reload or state update follows.
                _targetCombo.setModel(new DefaultComboBoxModel<Object>(getLiftState().getTargetValues().toArray()));
                _targetCombo.setSelectedItem(getLiftState().getSelectedTargetValue());
                // The slider's minimum is 1, so its maximum is kept at least 1 even when the state
                // reports no quantiles.
                _quantileSlider.setMaximum(Math.max(1, getLiftState().getMaxQuantileCnt()));
                _quantileSlider.setValue(getLiftState().getSelectedQuantileValue());
                _quantileValue.setText(String.valueOf(getLiftState().getSelectedQuantileValue()));
            }
            // A fresh table model is built from the current lift data and the dialog state on
            // every load, which drops the old selection; tabSelected below restores it.
            _tableModel = getLiftState().new LiftTuneTableModel(getDialogState(), getLiftState().getLiftData(),
                                                               getLiftState().getParentTestViewerState().isEnabledPartitioning());
            _tablePanel.getTable().setModel(_tableModel);
            _tablePanel.getTable().setSorted(true);
            // Cleared only after the widgets are filled, and before tabSelected, so the selection
            // made next reaches resultSelected.
            _loading = false;
            if (_tableModel.getRowCount() > 0) {
                tabSelected();
                // If the shared result had no row, the first view row is selected and, through the
                // listener, becomes the shared result.
                if (_tablePanel.getTable().getSelectedRowCount() == 0) {
                    _tablePanel.getTable().setRowSelectionInterval(0, 0);
                }
            }
            enableControls();
        }
    }

    /**
     * The slider starts at 20 within 1 to 100 until the first load sets its maximum and value. The
     * graph host may shrink to 150 pixels and grow freely, while the matrix area stays 45 to 60
     * pixels tall. The split gives the upper pane 70 percent of any extra height.
     */
    private void initComponents() {
        _targetLabel = new JLabel();
        _targetCombo = new JComboBox<Object>();
        _displayLabel = new JLabel();
        _displayCombo = new JComboBox<Object>();
        _quantileLabel = new JLabel();
        _quantileSlider = new JSlider(1, 100, 20);
        _quantileValue = new JLabel();
        _graphHost = new JPanel(new BorderLayout());
        _tablePanel = new DataMinerTablePanel();
        _tuneBtn = new JButton();
        _clearBtn = new JButton();
        _methodLabel = new JLabel(DialogsLrb.get("TUNE_COMMON_METHOD"));
        _methodValue = new JLabel();
        _matrixLabel = new JLabel();
        _tuneMatrixTable = new BaseCostMatrixTable();

        JPanel top = new JPanel();
        GroupLayout topLayout = new GroupLayout(top);
        top.setLayout(topLayout);
        JScrollPane matrixScroll = new JScrollPane(_tuneMatrixTable);
        topLayout.setAutoCreateGaps(true);
        topLayout.setAutoCreateContainerGaps(true);
        topLayout.setHorizontalGroup(topLayout.createParallelGroup()
                                     .addGroup(topLayout.createSequentialGroup()
                                               .addComponent(_targetLabel).addComponent(_targetCombo, 120, 120, 200)
                                               .addComponent(_displayLabel).addComponent(_displayCombo, 180, 180, 300)
                                               .addComponent(_quantileLabel).addComponent(_quantileSlider)
                                               .addComponent(_quantileValue))
                                     .addComponent(_graphHost)
                                     .addGroup(topLayout.createSequentialGroup()
                                               .addComponent(_tuneBtn).addComponent(_clearBtn)
                                               .addComponent(_methodLabel).addComponent(_methodValue))
                                     .addComponent(_matrixLabel)
                                     .addComponent(matrixScroll, 200, 250, 300));
        topLayout.setVerticalGroup(topLayout.createSequentialGroup()
                                   .addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                             .addComponent(_targetLabel).addComponent(_targetCombo)
                                             .addComponent(_displayLabel).addComponent(_displayCombo)
                                             .addComponent(_quantileLabel).addComponent(_quantileSlider)
                                             .addComponent(_quantileValue))
                                   .addComponent(_graphHost, 150, 250, Short.MAX_VALUE)
                                   .addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                             .addComponent(_tuneBtn).addComponent(_clearBtn)
                                             .addComponent(_methodLabel).addComponent(_methodValue))
                                   .addComponent(_matrixLabel)
                                   .addComponent(matrixScroll, 45, 60, 60));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, _tablePanel);
        split.setResizeWeight(0.7);
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
    }

    private JLabel _targetLabel;
    private JComboBox<Object> _targetCombo;
    private JLabel _displayLabel;
    private JComboBox<Object> _displayCombo;
    private JLabel _quantileLabel;
    private JSlider _quantileSlider;
    private JLabel _quantileValue;
    private JPanel _graphHost;
    private DataMinerTablePanel _tablePanel;
    private JButton _tuneBtn;
    private JButton _clearBtn;
    private JLabel _methodLabel;
    private JLabel _methodValue;
    private JLabel _matrixLabel;
    private BaseCostMatrixTable _tuneMatrixTable;
}
