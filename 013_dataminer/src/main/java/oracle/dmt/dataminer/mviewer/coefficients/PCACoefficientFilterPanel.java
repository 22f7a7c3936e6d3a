/*
 * Builds a Swing filter panel for a coefficient viewer. The user picks a feature value from a
 * combo, sees that feature's singular value, can rename the selected feature, can toggle sorting
 * by absolute value, sets a fetch size and runs a query. The constructor creates the widgets and
 * layout, applies localized texts, wires listeners and loads fetch size and sort state from a
 * fresh CoefficientFilterSetting; setupUI later swaps in a caller's setting. Selections flow into
 * the shared CoefViewerState and trigger prepareReload. Query runs a validating worker and passes
 * the setting to the main panel. reload refreshes the partition toolbar and feature values on a
 * background worker, then repopulates the combo.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.renderers.ComboBoxListRenderer;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.RefreshController;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Relies on members inherited from GeneralCoefficientFilterPanel (state, mainPanel,
 * coefFilterSetting, filterTable, numberFormat, overLayPanel, getNumber, setNumber, isLoading,
 * prepareReload) and supplies its own widgets through the overridden getters.
 */
public class PCACoefficientFilterPanel extends GeneralCoefficientFilterPanel {

    /**
     * Caption label of the singular value row; jSingValueLbl1 next to it holds the formatted
     * number written by updateTarget.
     */
    private JLabel jSingValueLbl;
    private JLabel jSingValueLbl1;
    private JLabel _jTargetValueLabel;
    private JComboBox<Object> _jTargetValueCombo;
    private JButton jBtnTargetEdit;
    private JCheckBox _jAbsoluteValueFilter;
    private JButton _jApplyFilterButton;
    private JSpinner _jFetchSize;
    private JLabel _jFetchSizeLabel;
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;
    private Box.Filler filler1;

    /**
     * The order matters: initComponents creates every field that initRes and initUI dereference,
     * and initRes installs the spinner's number model before initializeUIState writes a fetch size
     * into it.
     */
    public PCACoefficientFilterPanel(final CoefViewerMainPanel mainPanel, final CoefViewerState state) {
        super(mainPanel, state);
        initComponents();
        initRes();
        initUI();
        initializeUIState();
    }

    private void initComponents() {
        jSingValueLbl = new JLabel();
        jSingValueLbl1 = new JLabel();
        _jTargetValueLabel = new JLabel();
        _jTargetValueCombo = new JComboBox<Object>();
        jBtnTargetEdit = new JButton();
        _jAbsoluteValueFilter = new JCheckBox();
        _jApplyFilterButton = new JButton();
        _jFetchSize = new JSpinner();
        _jFetchSizeLabel = new JLabel();
        modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();
        // Minimum and preferred sizes are zero, and the vertical layout adds it at its preferred
        // size, so it takes no visible height.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, Short.MAX_VALUE));

        jSingValueLbl.setText("Singular Value:");

        jSingValueLbl1.setHorizontalAlignment(SwingConstants.LEFT);
        // A single space rather than an empty string, so the value label still has text before
        // updateTarget fills it.
        jSingValueLbl1.setText(" ");

        _jTargetValueLabel.setText("Target Value:");

        // The horizontal group pins this combo's minimum and maximum to its preferred size, so it
        // stays 160 pixels wide.
        _jTargetValueCombo.setPreferredSize(new Dimension(160, 23));

        jBtnTargetEdit.setText("Edit");
        jBtnTargetEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                PCACoefficientFilterPanel.this.jBtnTargetEditActionPerformed(evt);
            }
        });

        _jAbsoluteValueFilter.setText("Sort by absolute value");
        _jAbsoluteValueFilter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _jAbsoluteValueFilter.setMargin(new Insets(0, 0, 0, 0));

        _jApplyFilterButton.setText("Query");

        // Equal minimum, maximum and preferred sizes fix the spinner at 87 by 20 regardless of the
        // space available.
        _jFetchSize.setMaximumSize(new Dimension(87, 20));
        _jFetchSize.setMinimumSize(new Dimension(87, 20));
        _jFetchSize.setPreferredSize(new Dimension(87, 20));

        _jFetchSizeLabel.setText("Fetch Size:");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // One column holds three rows: a partition toolbar stretched to full width, the control
        // row and the singular value row. The RELATED gap of preferred width 181 can grow to
        // Short.MAX_VALUE, so spare width pushes the fetch size and Query controls to the right
        // edge. The filler sits in a separate trailing group, 272 pixels from the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(modelViewerPartitionToolbar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(_jTargetValueLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jTargetValueCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBtnTargetEdit)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(_jAbsoluteValueFilter)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 181, Short.MAX_VALUE)
                        .addComponent(_jFetchSizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jFetchSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jApplyFilterButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jSingValueLbl)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSingValueLbl1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(272, 272, 272))
        );
        // Vertical order is control row, singular value row, partition toolbar, then filler. The
        // first two rows are baseline-aligned so labels and fields line up.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_jTargetValueLabel)
                    .addComponent(_jTargetValueCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtnTargetEdit)
                    .addComponent(_jAbsoluteValueFilter)
                    .addComponent(_jApplyFilterButton)
                    .addComponent(_jFetchSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jFetchSizeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSingValueLbl)
                    .addComponent(jSingValueLbl1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    private void jBtnTargetEditActionPerformed(final ActionEvent evt) {
        renameFeature(_jTargetValueCombo);
    }

    /**
     * Does nothing without a selected item in the combo, because the current name comes from its
     * toString.
     */
    private void renameFeature(final JComboBox<Object> b) {
        // The selection is read once here, so oldName is the name shown before the dialog opened.
        final Object selected = b.getSelectedItem();
        if (selected == null) {
            return;
        }
        final String oldName = selected.toString();
        final RenameFeaturePanel panel = new RenameFeaturePanel(this.state, oldName);
        // The rename is carried out only when showAsDialog returns true; otherwise the method ends
        // with no change.
        if (panel.showAsDialog(this)) {
            // The current cursor is saved so the finally block can restore it on success, failure
            // or the early return.
            final Cursor old = this.mainPanel.getCursor();
            try {
                this.mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                final String newName = panel.getCurrentName();
                // Arguments go new name first, old name second.
                this.state.renameFeature(panel.getCurrentName(), oldName);
                // Feature values are reloaded for the partition currently chosen in the toolbar,
                // so getTargetPredictions below already contains the new name.
                this.state.reloadFeatureValues(this.modelViewerPartitionToolbar1.getPartitionVO());
                // The combo gets a fresh model built from the reloaded predictions, and the
                // renamed entry is then selected through that model.
                b.setModel(new DefaultComboBoxModel<Object>(this.state.getTargetPredictions().toArray()));
                b.getModel().setSelectedItem(newName);
                // Other editors under the same parent node are refreshed so they show the new
                // feature name; the cast assumes the main panel's editor is a CoefficientEditor.
                final CoefficientEditor editor = (CoefficientEditor)this.mainPanel.getEditor();
                RefreshController.getInstance().forceRefreshInSiblingEditors(editor.getParentNodeId(), editor);
            }
            catch (Exception exception) {
                // A missing privilege is recognized only by the exception message equalling the
                // localized text. It gets a plain error dialog, and the finally block still
                // restores the cursor.
                if (CoefficientsLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG").equals(exception.getMessage())) {
                    MessageDialog.error(Ide.getMainWindow(), CoefficientsLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG"), CoefficientsLrb.get("FEATURE_RENAME_FAILURE_TITLE"), null);
                    return;
                }
                // Every other failure is shown with the full exception.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exception, CoefficientsLrb.get("FEATURE_RENAME_FAILURE_TITLE"), CoefficientsLrb.get("FEATURE_RENAME_FAILURE_MESG"), null);
            }
            finally {
                // The default cursor is used when no cursor was set before.
                this.mainPanel.setCursor(old == null ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : old);
            }
        }
    }

    @Override
    public void initRes() {
        // Each ResourceUtils call pairs a label with the component it describes. Accessible names
        // and descriptions come from the same resource keys, with _ADA keys for the descriptions.
        ResourceUtils.resLabel(this.jSingValueLbl, this.jSingValueLbl1, CoefficientsLrb.get("PCA_EIGENVALUE"));
        this.jSingValueLbl.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("PCA_EIGENVALUE"));
        this.jSingValueLbl.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("PCA_EIGENVALUE_ADA"));
        ResourceUtils.resLabel(this._jTargetValueLabel, this._jTargetValueCombo, CoefficientsLrb.get("FEATURE_VALUE"));
        this._jTargetValueLabel.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FEATURE_VALUE"));
        this._jTargetValueLabel.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FEATURE_VALUE_ADA"));
        ResourceUtils.resButton(this.jBtnTargetEdit, CoefficientsLrb.get("FEATURE_EDIT"));
        this.jBtnTargetEdit.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FEATURE_EDIT"));
        this.jBtnTargetEdit.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FEATURE_EDIT_ADA"));
        ResourceUtils.resButton(this._jApplyFilterButton, CoefficientsLrb.get("QUERY"));
        this._jApplyFilterButton.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("QUERY"));
        this._jApplyFilterButton.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("QUERY_ADA"));
        this._jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));
        ResourceUtils.resLabel(_jFetchSizeLabel, _jFetchSize, CoefficientsLrb.get("FETCH_SIZE"));
        this._jFetchSizeLabel.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FETCH_SIZE"));
        this._jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FETCH_SIZE_ADA"));
        // The tooltip joins the description and the range text with a newline.
        this._jFetchSize.setToolTipText(CoefficientsLrb.get("FETCH_SIZE_ADA") + "\n" + CoefficientsLrb.get("FETCH_SIZE_RANGE"));
        // Starts at 1000 with a minimum of 1, a maximum of Integer.MAX_VALUE and a step of 1000.
        // For example, one click up from 1000 gives 2000. A click down from 1000 would give 0,
        // which is below the minimum, so the value stays at 1000.
        this._jFetchSize.setModel(new SpinnerNumberModel(1000, 1, Integer.MAX_VALUE, 1000));
        ResourceUtils.resButton(this._jAbsoluteValueFilter, CoefficientsLrb.get("ABSOLUTE_VALUE"));
        this._jAbsoluteValueFilter.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("ABSOLUTE_VALUE"));
        this._jAbsoluteValueFilter.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("ABSOLUTE_VALUE_ADA"));
        this._jAbsoluteValueFilter.setToolTipText(CoefficientsLrb.get("ABSOLUTE_VALUE_ADA"));
    }

    @Override
    public void initUI() {
        setLocale(this._jFetchSize, Locale.getDefault());
        this._jApplyFilterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                PCACoefficientFilterPanel.this._jApplyFilterButton_actionPerformed(e);
                // These two writes run after the query handler returns, including when it failed,
                // because that handler catches its own exceptions.
                PCACoefficientFilterPanel.this.coefFilterSetting.getViewerState().setFetchSizeValue(PCACoefficientFilterPanel.this.getNumber(PCACoefficientFilterPanel.this._jFetchSize).intValue());
                PCACoefficientFilterPanel.this.coefFilterSetting.getViewerState().setSortByAbsoluteValue(PCACoefficientFilterPanel.this._jAbsoluteValueFilter.isSelected());

            }
        });
        this._jAbsoluteValueFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                PCACoefficientFilterPanel.this._jAbsoluteValueFilter_actionPerformed(e);
            }
        });
        // One new table model is shared by the viewer state and the filter table, so rows the
        // state writes appear in the table.
        final CoefficientItemTableModel model = new CoefficientItemTableModel();
        this.state.setFilterItemTableModel(model);
        this.filterTable.setModel(model);
        this._jTargetValueCombo.setRenderer(new ComboBoxListRenderer());
        this._jTargetValueCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                PCACoefficientFilterPanel.this._jTargetValueCombo_actionPerformed(e);
            }
        });
        // The combo starts empty and is filled by updateTarget, by reload's worker or after a
        // rename.
        this._jTargetValueCombo.setModel(new DefaultComboBoxModel<Object>());
    }

    private void initializeUIState() {
        // A default setting is created with a false argument. Its viewer state may be null, in
        // which case loadStateAttributes leaves the widgets at their initRes defaults.
        coefFilterSetting = new CoefficientFilterSetting(false);
        loadStateAttributes();
    }

    @Override
    public void setupUI(final CoefficientFilterSetting filterSet) {
        this.coefFilterSetting = filterSet;
        loadStateAttributes();
        setLoaded(true);
    }

    @Override
    protected void loadStateAttributes() {
        // The fetch size is read from the setting's viewer state, but the checkbox is read from
        // the setting itself. Both are skipped when the viewer state is null.
        if (this.coefFilterSetting.getViewerState() != null) {
            setNumber(this._jFetchSize, this.coefFilterSetting.getViewerState().getFetchSizeValue());
            this._jAbsoluteValueFilter.setSelected(this.coefFilterSetting.getFilterAndSortByAbsolute());
        }
    }

    @Override
    public void updateTarget() {
        this._jTargetValueCombo.setModel(new DefaultComboBoxModel<Object>(this.state.getTargetPredictions().toArray()));
        // Selecting programmatically can fire the combo's action listener, which acts only when
        // isLoading() is false.
        this._jTargetValueCombo.setSelectedItem(this.state.getSelectedTargetClass());
        // The singular value shown belongs to the state's selected target class and is formatted
        // with the inherited numberFormat.
        final Double featureIdSingularValue = this.state.getFeatureIdSingularValue(this.state.getSelectedTargetClass());
        final String valueFormatted = this.numberFormat.format(featureIdSingularValue);
        this.jSingValueLbl1.setText(valueFormatted);
    }

    @Override
    public ModelViewerPartitionToolbar getPartitionToolbar() {
        return this.modelViewerPartitionToolbar1;
    }

    @Override
    protected JSpinner getFetchSizeComponent() {
        return this._jFetchSize;
    }

    @Override
    protected JCheckBox getAbsoluteValueComponent() {
        return this._jAbsoluteValueFilter;
    }

    public String getSelectedParitionId() {
        return this.modelViewerPartitionToolbar1.getSelectedPartitionID();
    }

    public PartitionVO getPartitionVO() {
        return this.modelViewerPartitionToolbar1.getPartitionVO();
    }

    public void updateInput() throws Exception {
        // Copies the spinner value into the setting and turns off use of a filter specification.
        final Number fetchSize = this.getNumber(this._jFetchSize);
        this.coefFilterSetting.setFetchSize(fetchSize.intValue());
        this.coefFilterSetting.setUseFilterSpecification(false);
    }

    private void _jTargetValueCombo_actionPerformed(final ActionEvent e) {
        // Events that arrive while isLoading() is true are ignored, so model changes made during
        // loading do not change the selected class or start a reload.
        if (this.isLoading()) {
            return;
        }
        final Object selection = this._jTargetValueCombo.getSelectedItem();
        // The chosen feature becomes the state's selected target class before prepareReload runs.
        this.state.setSelectedTargetClass(selection);
        this.prepareReload();
    }

    private void _jAbsoluteValueFilter_actionPerformed(final ActionEvent e) {
        if (this.isLoading()) {
            return;
        }
        // The checkbox value is written both to the viewer state and to the filter setting.
        this.state.setSortByAbsoluteValue(this._jAbsoluteValueFilter.isSelected());
        this.coefFilterSetting.setFilterByAbsolute(this._jAbsoluteValueFilter.isSelected());
    }

    protected void _jApplyFilterButton_actionPerformed(final ActionEvent e) {
        try {
            // The worker cannot be cancelled. An exception it records is shown, and then its
            // validation result is checked separately. The setting reaches the main panel only
            // when validation returned true.
            final ValidateUpdateState updateWorker = new ValidateUpdateState();
            updateWorker.setTitle(CoefficientsLrb.get("FILTER_PROCESS_TITLE"));
            updateWorker.setMessage(CoefficientsLrb.get("FILTER_PROCESS_MESG"));
            updateWorker.setCancelable(false);
            updateWorker.start(true);
            if (updateWorker.getException() != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), updateWorker.getException(), CoefficientsLrb.get("FILTER_PROCESS_FAILURE_TITLE"), CoefficientsLrb.get("FILTER_PROCESS_FAILURE_MESG"), null);
            }
            if (updateWorker.getValidation()) {
                this.mainPanel.setFilterState(this.coefFilterSetting);
            }

        }
        catch (final Exception ex) {
            // Failures thrown while setting up or starting the worker get the same dialog as
            // failures recorded by the worker.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, CoefficientsLrb.get("FILTER_PROCESS_FAILURE_TITLE"), CoefficientsLrb.get("FILTER_PROCESS_FAILURE_MESG"), null);
        }
    }

    public void reload() {
        // The partition is captured on the calling thread before the worker starts.
        final PartitionVO pvo = this.modelViewerPartitionToolbar1.getPartitionVO();
        new ReLoadUI(pvo).execute();
    }

    /**
     * Runs toolbar and feature reloading off the event thread, with the panel's overlay panel
     * passed to the worker base, and applies the combo update in onSuccess.
     */
    private class ReLoadUI extends ODMrSwingWorker<Void, Void> {

        private PartitionVO pvo;

        private ReLoadUI(final PartitionVO pvo) {
            super(PCACoefficientFilterPanel.this, PCACoefficientFilterPanel.this.overLayPanel);
            this.pvo = pvo;
        }

        @Override
        protected Void doInBackground() throws Exception {
            // The toolbar reloads first, but feature values are reloaded for the partition
            // captured in reload before this load ran.
            PCACoefficientFilterPanel.this.modelViewerPartitionToolbar1.load(PCACoefficientFilterPanel.this.mainPanel.getEditor());
            PCACoefficientFilterPanel.this.state.reloadFeatureValues(this.pvo);
            return null;
        }

        @Override
        protected void onSuccess(final Void result) throws Exception {
            // Only the combo is rebuilt here; the singular value label changes only through
            // updateTarget.
            PCACoefficientFilterPanel.this._jTargetValueCombo.setModel(new DefaultComboBoxModel<Object>(PCACoefficientFilterPanel.this.state.getTargetPredictions().toArray()));
        }

        @Override
        protected void onFailure(final Throwable caught) {
            // Covers failures from either the toolbar load or the feature reload.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), caught, CoefficientsLrb.get("ERROR_RELOADING_FEATURES_TITLE"), CoefficientsLrb.get("ERROR_RELOADING_FEATURES_MSG"), null);

        }

    }

}
