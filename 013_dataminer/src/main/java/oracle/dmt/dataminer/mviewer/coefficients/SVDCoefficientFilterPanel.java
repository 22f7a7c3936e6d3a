/*
 * Filter panel for the SVD coefficient viewer: it builds its Swing controls in a GroupLayout,
 * labels them from resources, and wires listeners that move user choices into the shared viewer
 * state and filter setting. Picking a feature stores it in the state and calls prepareReload. The
 * Query button validates the filter and hands it to the main panel, and the Edit button renames
 * the selected feature. reload() runs a background worker that loads the partition toolbar and the
 * feature values, then refills the feature combo. The constructor's order of init calls is
 * required, because each step uses the controls or models set up by the step before.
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

import oracle.dmt.dataminer.controls.renderers.ComboBoxListRenderer;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.svd.SingularValuesEditor;
import oracle.dmt.dataminer.navigator.RefreshController;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/** Filter panel of the SVD coefficient viewer.  Lets the user pick a feature,
 * shows its singular value, sets fetch size and absolute value sorting, and
 * offers an edit button that renames the selected feature through
 * {@code RenameFeaturePanel}.
 */
public class SVDCoefficientFilterPanel extends GeneralCoefficientFilterPanel {

    /* SVD only - Apply the filter to the data */
    private JButton _jApplyFilterButton;
    /* SVD only - Sort by absolute value */
    private JCheckBox _jAbsoluteValueFilter;

    /* SVD only - Amount of rows to load */
    private JSpinner _jFetchSize;
    /* SVD only - Label to the related fetch size controls*/
    private JLabel _jFetchSizeLabel;
    /* SVD only - The targets combobox "target" title */
    private JLabel _jTargetValueLabel;
    /* SVD only - Target combo to select the target */
    private JComboBox<Object> _jTargetValueCombo;
    /* SVD only - Edit button to rename the target */
    private JButton jBtnTargetEdit;
    /**
     * Invisible vertical filler at the bottom of the layout.
     */
    private Box.Filler filler1;
    /**
     * Caption for the singular value row; jSingValueLbl1 holds the formatted value that
     * updateTarget writes.
     */
    private JLabel jSingValueLbl;
    private JLabel jSingValueLbl1;
    /**
     * Supplies the partition used when feature values are reloaded.
     */
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;
    
    /**
     * New filter panel.
     * @param mainPanel View holder
     * @param s State object
     */
    public SVDCoefficientFilterPanel(CoefViewerMainPanel mainPanel, CoefViewerState s) {
                
        // The superclass must be set up first, because the later steps use its state, mainPanel
        // and filterTable.
        super(mainPanel, s);
        
        // Creates every control. initRes and initUI dereference these fields, so calling them
        // first would throw a NullPointerException.
        initComponents();
                    
        // initRes installs the fetch size SpinnerNumberModel. If the state were loaded before
        // this, setNumber's value would be replaced by the new model's default of 1000.
        initRes();
        initUI();        
        // Runs last so that the saved fetch size and absolute flag land in controls that already
        // have their final models.
        initializeUIState();
    }
        
    /**
     * Builds the controls with placeholder English text, which initRes later replaces with
     * resource strings, and lays them out in two rows above the partition toolbar.
     */
    private void initComponents() {

        _jTargetValueLabel = new JLabel();
        _jTargetValueCombo = new JComboBox<>();
        jBtnTargetEdit = new JButton();
        _jAbsoluteValueFilter = new JCheckBox();
        _jFetchSizeLabel = new JLabel();
        _jFetchSize = new JSpinner();
        _jApplyFilterButton = new JButton();
        jSingValueLbl = new JLabel();
        jSingValueLbl1 = new JLabel();
        modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();
        // Minimum and preferred size are 0x0 and maximum height is Short.MAX_VALUE, so the filler
        // can take up spare vertical space without claiming any.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 
                Short.MAX_VALUE));

        _jTargetValueLabel.setText("Target Value:");

        // A fixed preferred width keeps the combo from resizing with the length of feature names.
        _jTargetValueCombo.setPreferredSize(new Dimension(160, 23));

        jBtnTargetEdit.setText("Edit");
        jBtnTargetEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBtnTargetEditActionPerformed(evt);
            }
        });

        _jAbsoluteValueFilter.setText("Sort by absolute value");
        _jAbsoluteValueFilter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _jAbsoluteValueFilter.setMargin(new Insets(0, 0, 0, 0));

        _jFetchSizeLabel.setText("Fetch Size:");

        // Minimum, maximum and preferred are all set to 87x20, so the layout never stretches or
        // shrinks the spinner.
        _jFetchSize.setMaximumSize(new Dimension(87, 20));
        _jFetchSize.setMinimumSize(new Dimension(87, 20));
        _jFetchSize.setPreferredSize(new Dimension(87, 20));

        _jApplyFilterButton.setText("Query");

        jSingValueLbl.setText("Singular Value:");

        // A single space gives the value label a text height before any singular value is known,
        // so its row does not collapse.
        jSingValueLbl1.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the two captions share one column and the combo row and value label share
        // the next. The gap after the checkbox can grow to Short.MAX_VALUE, which pushes fetch
        // size and Query to the right edge. The toolbar spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(modelViewerPartitionToolbar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 
                            Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(_jTargetValueLabel)
                            .addComponent(jSingValueLbl))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(_jTargetValueCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jBtnTargetEdit)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_jAbsoluteValueFilter)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, 
                                        Short.MAX_VALUE)
                                .addComponent(_jFetchSizeLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_jFetchSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_jApplyFilterButton))
                            .addComponent(jSingValueLbl1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 
                                    Short.MAX_VALUE))))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(310, 310, 310))
        );
        // Vertically: the baseline-aligned control row, then the singular value row, then the
        // partition toolbar, a 10 pixel gap, and the filler.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_jTargetValueLabel)
                    .addComponent(_jTargetValueCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                            GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtnTargetEdit)
                    .addComponent(_jAbsoluteValueFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 
                            Short.MAX_VALUE)
                    .addComponent(_jFetchSizeLabel)
                    .addComponent(_jFetchSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                            GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jApplyFilterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSingValueLbl)
                    .addComponent(jSingValueLbl1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                        GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }    
    
    /**
     * The Edit button only delegates to renameFeature.
     */
    private void jBtnTargetEditActionPerformed(ActionEvent evt) {                                               
        renameFeature();
    }        
    
    /**
     * Rename the selected feature using the name entered in
     * {@code RenameFeaturePanel}, then reload the feature list and
     * refresh dependent editors.
     */
    private void renameFeature() {

        // Requires a selected feature, and uses the item's toString as its current name.
        String oldName = this._jTargetValueCombo.getSelectedItem().toString();

        // The dialog is given the state and the old name, so it can show the existing name.
        RenameFeaturePanel renameFeatureDialog = new RenameFeaturePanel(state, oldName);

        // Work happens only when showAsDialog returns true; otherwise the feature and the combo
        // are left as they were.
        if (renameFeatureDialog.showAsDialog(SVDCoefficientFilterPanel.this)) {

            // The previous cursor is saved so that the finally block can restore it whether the
            // rename succeeds or fails.
            Cursor oldCursor = mainPanel.getCursor();
            try {
                mainPanel.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
                String newName = renameFeatureDialog.getCurrentName();

                // The argument order is new name first, then old name.
                state.renameFeature(newName, oldName); // perform renaming
                // reload svd feature-singularValue data into target list
                state.reloadFeatureValues(modelViewerPartitionToolbar1.getPartitionVO());
                _jTargetValueCombo.setModel(
                        new DefaultComboBoxModel(state.getTargetPredictions().toArray()));
                // select the new name
                _jTargetValueCombo.getModel().setSelectedItem(newName); 

                // refresh the coefficient table in the singular value editor
                refreshActiveSingularValuesEditor(state.getContext());
                // refresh the model navigator parent node path
                CoefficientEditor editor = (CoefficientEditor) mainPanel.getEditor();
                // Refreshes sibling editors under the same parent node, passing this editor as
                // well.
                RefreshController.getInstance()
                        .forceRefreshInSiblingEditors(editor.getParentNodeId(), editor);
            } catch (Exception ex) {
                // A missing privilege is recognised only when the exception message equals the
                // resource string exactly. It then gets a plain error message, and any other
                // failure gets the full exception dialog.
                if (CoefficientsLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG").equals(
                        ex.getMessage())) {
                    MessageDialog.error(Ide.getMainWindow(), 
                            CoefficientsLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG"),
                            CoefficientsLrb.get("FEATURE_RENAME_FAILURE_TITLE"), null);
                } else {
                    ExceptionDialog.showExceptionDialog(
                            Ide.getMainWindow(),
                            ex,
                            CoefficientsLrb.get("FEATURE_RENAME_FAILURE_TITLE"),
                            CoefficientsLrb.get("FEATURE_RENAME_FAILURE_MESG"),
                            null);
                }
            } finally {
                // Falls back to the default cursor if getCursor returned null.
                mainPanel.setCursor(
                        oldCursor != null ? oldCursor : 
                            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Refresh the active singular value editor after target is renamed.
     * @param context context used to find the open editors
     */
    private void refreshActiveSingularValuesEditor(Context context) {

        // The editors are copied to an array first. Only the SingularValuesEditor instances among
        // them are refreshed, using the state's user and model names.
        Object[] objs = EditorManager.getEditorManager().findEditors(context).toArray();
        for(Object obj: objs) {
            if(obj instanceof SingularValuesEditor) {
                SingularValuesEditor editor = (SingularValuesEditor) obj;
                editor.refresh(
                        state.getUserName(), state.getModelName());
            }
        }
    }

    /**
     * Applies resource text to each label or button together with its paired component, and sets
     * the accessible name and description of each one, including the Query icon.
     */
    @Override
    public void initRes() {
        // SVD specifics
        ResourceUtils.resLabel(jSingValueLbl, jSingValueLbl1, CoefficientsLrb.get("SINGULAR_VALUE"));
        jSingValueLbl.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("SINGULAR_VALUE"));
        jSingValueLbl.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("SINGULAR_VALUE_ADA"));

        ResourceUtils.resLabel(_jTargetValueLabel, _jTargetValueCombo, CoefficientsLrb.get("FEATURE_VALUE"));
        _jTargetValueLabel.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FEATURE_VALUE"));
        _jTargetValueLabel.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FEATURE_VALUE_ADA"));

        ResourceUtils.resButton(jBtnTargetEdit, CoefficientsLrb.get("FEATURE_EDIT"));
        jBtnTargetEdit.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FEATURE_EDIT"));
        jBtnTargetEdit.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FEATURE_EDIT_ADA"));
        
        
        ResourceUtils.resButton(this._jApplyFilterButton, CoefficientsLrb.get("QUERY"));
        this._jApplyFilterButton.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("QUERY"));
        this._jApplyFilterButton.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("QUERY_ADA"));
        
        this._jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));
        
        ResourceUtils.resLabel(this._jFetchSizeLabel, this._jFetchSize, CoefficientsLrb.get("FETCH_SIZE"));
        this._jFetchSizeLabel.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FETCH_SIZE"));
        this._jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FETCH_SIZE_ADA"));
        // The tooltip joins the description and the allowed range with a newline.
        this._jFetchSize.setToolTipText(CoefficientsLrb.get("FETCH_SIZE_ADA") + "\n" + 
                CoefficientsLrb.get("FETCH_SIZE_RANGE"));
        // Starts at 1000, minimum 1, maximum Integer.MAX_VALUE, step 1000. Stepping up from 1000
        // gives 2000. Stepping down from 1000 would give 0, which is below the minimum, so the
        // value stays at 1000.
        this._jFetchSize.setModel(new SpinnerNumberModel(1000, 1, Integer.MAX_VALUE, 1000));

        ResourceUtils.resButton(this._jAbsoluteValueFilter, CoefficientsLrb.get("ABSOLUTE_VALUE"));
        this._jAbsoluteValueFilter.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("ABSOLUTE_VALUE"));
        this._jAbsoluteValueFilter.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("ABSOLUTE_VALUE_ADA"));
        this._jAbsoluteValueFilter.setToolTipText(CoefficientsLrb.get("ABSOLUTE_VALUE_ADA"));
        // end SVD specifics
    }

    @Override
    public void initUI() {
        // Set the locale for the fetch spinner as all other controls are set
        // in the super class    
        setLocale(this._jFetchSize, Locale.getDefault());
        
        // Query runs updateFilter first and only afterwards writes the spinner's int value and the
        // checkbox flag into the viewer state.
        this._jApplyFilterButton.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        updateFilter();
                        coefFilterSetting
                                .getViewerState()
                                .setFetchSizeValue(
                                        getNumber(SVDCoefficientFilterPanel.this._jFetchSize).intValue());
                        coefFilterSetting.getViewerState().setSortByAbsoluteValue(
                                SVDCoefficientFilterPanel.this._jAbsoluteValueFilter
                                        .isSelected());
                    }
                });
        this._jAbsoluteValueFilter.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        // While isLoading() is true the event is ignored, so controls being filled
                        // from state do not write back into it.
                        if (isLoading()) {
                            return;
                        }

                        // The flag goes to both the state and the filter setting, which keeps
                        // sorting and filtering in step.
                        state.setSortByAbsoluteValue(_jAbsoluteValueFilter.isSelected());
                        coefFilterSetting.setFilterByAbsolute(_jAbsoluteValueFilter.isSelected());
                    }
                });
        
            
        // The same item model instance is registered in the state and shown in filterTable, so
        // both see the same rows.
        CoefficientItemTableModel filterItemModel = new CoefficientItemTableModel();
        state.setFilterItemTableModel(filterItemModel);
        filterTable.setModel(filterItemModel);                                
        
        this._jTargetValueCombo
                .setRenderer(new ComboBoxListRenderer());
        // A new selection is stored in the state, and prepareReload is called so the displayed
        // singular value follows the chosen feature.
        this._jTargetValueCombo.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        if (isLoading()) {
                            return;
                        }

                        state.setSelectedTargetClass(_jTargetValueCombo
                                .getSelectedItem());
                        
                        // When selecting a different feature, the singular value
                        // should change accordingly.
                        prepareReload();
                    }
                });
        // The combo starts empty; reload and updateTarget fill it later.
        this._jTargetValueCombo.setModel(
                new DefaultComboBoxModel<>());        
        
    }

    /**
     * Validate the filter and apply it to the main panel
     */
    private void updateFilter() {

        // Every failure in building or running the validation task ends in the same failure
        // dialog.
        try {

            // Validate update model
            final ValidateUpdateState t = new ValidateUpdateState();
            
            t.setTitle(CoefficientsLrb.get("FILTER_PROCESS_TITLE"));
            t.setMessage(CoefficientsLrb.get("FILTER_PROCESS_MESG"));
            // With cancelling turned off, the validation result is always read after start
            // returns.
            t.setCancelable(false);
            t.start(true);
            // A captured exception is shown, but it does not skip the validation check below.
            if (t.getException() != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), t
                        .getException(), CoefficientsLrb
                        .get("FILTER_PROCESS_FAILURE_TITLE"), CoefficientsLrb
                        .get("FILTER_PROCESS_FAILURE_MESG"), null);
            }

            // The main panel receives the filter setting only when validation reports true.
            if (t.getValidation()) {
                mainPanel.setFilterState(coefFilterSetting);
            }
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                    CoefficientsLrb.get("FILTER_PROCESS_FAILURE_TITLE"),
                    CoefficientsLrb.get("FILTER_PROCESS_FAILURE_MESG"), null);
        }
    }

    /**
     * Starts from a new CoefficientFilterSetting built with false, then copies any viewer state it
     * holds into the controls.
     */
    private void initializeUIState() {

        // Start from a default filter setting
        coefFilterSetting = new CoefficientFilterSetting(false);
        loadStateAttributes();        
    }

    /**
     * These overrides give the superclass access to the SVD-specific fetch size spinner and
     * absolute value checkbox.
     */
    @Override
    protected JSpinner getFetchSizeComponent() {
        return _jFetchSize;
    }

    
    @Override
    protected JCheckBox getAbsoluteValueComponent() {
        return _jAbsoluteValueFilter;
    }
    
    @Override
    public ModelViewerPartitionToolbar getPartitionToolbar() {
        return modelViewerPartitionToolbar1;
    }
    
    /**
     * Returns the partition ID selected in the toolbar.
     */
    public String getSelectedParitionId() {
        return modelViewerPartitionToolbar1.getSelectedPartitionID();
    }
    
    public PartitionVO getPartitionVO() {
        return modelViewerPartitionToolbar1.getPartitionVO();
    }

    /**
     * Adopts the given setting, fills the controls from it, and only then marks the panel as
     * loaded.
     */
    @Override
    public void setupUI(CoefficientFilterSetting coefficientFilterSetting) {
        
        this.coefFilterSetting = coefficientFilterSetting;
        loadStateAttributes();
        this.setLoaded(true);
    }    
    
    @Override
    protected void loadStateAttributes() {
        
        // Without a viewer state, the spinner and checkbox keep their current values.
        if(coefFilterSetting.getViewerState() != null) {
            
            setNumber(_jFetchSize, coefFilterSetting.getViewerState().getFetchSizeValue());
            // The checkbox reads the setting's combined filter-and-sort flag, not a flag from the
            // viewer state.
            _jAbsoluteValueFilter.setSelected(coefFilterSetting.getFilterAndSortByAbsolute());
        }
    }

    @Override
    public void updateTarget() {
        // Refills the combo from the state's feature list, reselects the stored feature, and shows
        // that feature's singular value through the superclass numberFormat.
        _jTargetValueCombo.setModel(
                new DefaultComboBoxModel(state.getTargetPredictions().toArray()));
        _jTargetValueCombo.setSelectedItem(state.getSelectedTargetClass());
        // reload singular value for selected feature
        Double value = state.getFeatureIdSingularValue(
                state.getSelectedTargetClass());
        String newValueStr = super.numberFormat.format(value);
        jSingValueLbl1.setText(newValueStr);
    }
    
    /**
     * Refresh the UI
     */
    public void reload()
    {
        // A new worker is created on every call, because each one captures the partition selected
        // at that moment.
        new ReLoadUI().execute();
    }    
    
    /**
     * Background reload of the partition toolbar and the feature values; the combo is refilled on
     * success and an error dialog is shown on failure.
     */
    private class ReLoadUI extends ODMrSwingWorker<Void, Void> {
        
        private PartitionVO pvo;
        
        private ReLoadUI()
        {
            // Passes this panel and its overlay panel to the worker base class.
            super(SVDCoefficientFilterPanel.this, SVDCoefficientFilterPanel.this.overLayPanel);
            // The partition is captured in the constructor, before doInBackground reloads the
            // toolbar, so the feature values belong to the partition selected when reload was
            // called.
            pvo =  modelViewerPartitionToolbar1.getPartitionVO();
        } 
        
        @Override
        protected Void doInBackground()
        throws Exception
        {
            // Loads the toolbar for this editor, then reloads feature values for the captured
            // partition.
            modelViewerPartitionToolbar1.load(mainPanel.getEditor());
            state.reloadFeatureValues(pvo);
            
            return null;
        }
        
        @Override
        protected void onSuccess(Void v) throws Exception {
            
            // A DefaultComboBoxModel built from a non-empty array selects its first item, so the
            // previous selection is not kept here.
            _jTargetValueCombo.setModel(
                    new DefaultComboBoxModel(state.getTargetPredictions().toArray())
                    );          
        }            
        
        @Override    
        protected void onFailure(Throwable th) {

            // On failure the combo keeps its previous model and the error is shown in an exception
            // dialog.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                    th, CoefficientsLrb.get("ERROR_RELOADING_FEATURES_TITLE"),
                    CoefficientsLrb.get("ERROR_RELOADING_FEATURES_MSG"), null);
        }        
    }        
}
