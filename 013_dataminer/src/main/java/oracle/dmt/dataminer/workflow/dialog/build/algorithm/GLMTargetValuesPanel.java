/*
 * Panel for choosing the GLM reference class value: either system determined ("Auto"), or a custom
 * value picked from a one-column table. initUI seeds the table from the shared
 * CommonSettingDataObject, and commitValues merges values returned from a search. doWork writes
 * the final choice back to that state. _glmClassRefValues keeps the custom list while the user
 * switches radios, and Auto swaps in the one-row _sysDefault model. Removing a value rebuilds the
 * table model instead of editing it in place.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerSearchControl;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * Panel to set the reference class name.
 */
public class GLMTargetValuesPanel extends JPanel
        implements DataminerGUIPanel, ActionListener {
    /**
     * Order matters: initComponents creates the radio buttons and panels that initRes and initUI
     * then configure.
     */
    public GLMTargetValuesPanel(CommonSettingDataObject state) {
        _state = state;
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {

        jRadioAuto.setText(AlgSettingsLrb.get("GLMS_REFERENCE_CLASS_DLG_AUTO"));
    }

    private CustomEditorPanel getValueSearchPanel() {
        return (CustomEditorPanel) jValueSearchPanel;
    }

    @Override
    public void initUI() {
        HelpUtils.setHelpID(this, "glmc_choose_ref_val");
        // Auto mode means the stored current value equals SYSTEM_DETERMINED; that value must be
        // non-null here or equals throws.
        boolean auto = _state.getCurClassRefValue().equals(CommonSettingDataObject.SYSTEM_DETERMINED);
        JScrollPane pane = new JScrollPane(genericTableTargets);
        jAttributesComponent.setComponent(pane);
        jAttributesComponent.setLabel(new JLabel(AlgSettingsLrb.get("GLMS_REFERENCE_CLASS_DLG_TARGET")));
        ControlBar cbar = new ControlBar();
        // The button is created before setupTable, whose selection listener enables and disables
        // it.
        _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        _removeBtn.setToolTipText(AlgSettingsLrb.get("GLM_TOOLTIP_QUERY_REMOVE_TARGET"));
        // Does nothing without a selected row. The button's enabled state follows the selection listener
        // installed in setupTable.
        _removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Rows are read in model coordinates, so the index can be used directly with the
                // model.
                int[] selected = genericTableTargets.getSelectedRowsInModel();
                if (selected == null || selected.length == 0) {
                    return;
                }
                int pos = selected[0];
                TableAttributesModel currentModel = (TableAttributesModel)genericTableTargets.getModel();
                Object value = currentModel.getValueAt(selected[0], TableAttributesModel.VALUE);
                // Works on a copy of the list; remove deletes only the first entry equal to the
                // value.
                List remainingValues = new ArrayList(currentModel.getDataList());
                // remove the value
                remainingValues.remove(value);
                // also remove the value from the reference array
                _glmClassRefValues.remove(value);
                // now put new start table data in
                currentModel = new TableAttributesModel(remainingValues);
                // now update the table with the new row
                genericTableTargets.setModel(currentModel);
                // and try highlighting the same row
                if (pos > 0) {
                    // Moves the selection to the row above the removed one; for example, removing
                    // row 3 selects row 2, and removing row 0 selects the new row 0.
                    pos--;
                } else {
                    pos = 0;
                }
                genericTableTargets.setSelectedRowInModel(pos);
            }
        });
        cbar.add(_removeBtn);
        jAttributesComponent.setControlBar(cbar);
        genericTableTargets.setFillsViewportHeight(true);
        jRadioAuto.setSelected(auto);
        jRadioCustom.setSelected(!auto);

        // findPanel must exist before the user can press the search button, because the search
        // control's listener calls it.
        findPanel = new TargetValueSelectorPanel(_state, this, true);
        getValueSearchPanel().addComponents();
        getValueSearchPanel().setEnabled(!auto);
        int selectedIndex = 0;
        TableAttributesModel sourceModel = null;
        // Custom mode with a stored value: the table is seeded from the remembered multi-select
        // list if it is non-empty, otherwise from the single current value.
        if (!auto && _state.isCurClassRefValueSelected()) {
            List<String> curList = new ArrayList<String>();
            // was multi-select dialog used and were values chosen required to be remembered
            if (null != _state.getGlmClassRefValues() && !_state.getGlmClassRefValues().isEmpty()) {
                // add to starting seed data
                curList.addAll(_state.getGlmClassRefValues());
            } else {
                curList.add(_state.getCurClassRefValue());
            }
            // create model from the set values
            sourceModel = new TableAttributesModel(curList);
            // add to string list selected values
            _glmClassRefValues.addAll(curList);
            // This is -1 when the current value is missing from the remembered list, and
            // setupTable then selects nothing.
            selectedIndex = sourceModel.getDataList().indexOf(_state.getCurClassRefValue());
            _removeBtn.setEnabled(true);
        } else {
            // Auto mode, or custom mode with no stored value, shows the one-row system-default
            // model, and index 0 selects its only row.
            sourceModel = _sysDefault;
            _removeBtn.setEnabled(false);
        }
        setupTable(sourceModel, selectedIndex);
        jRadioAuto.addActionListener(this);
        // Custom is only available when a data source and a target exist; otherwise the radio is
        // disabled and gets no listener.
        if (_state.isDataSourcePresent() && _state.isTargetSelected()) {
            jRadioCustom.addActionListener(this);
        } else {
            jRadioCustom.setEnabled(false);
        }
    }


    /**
     * Installs the model with single selection, selects index unless it is -1, and adds a
     * listener. The listener enables Remove only when the selected value is neither
     * SYSTEM_DETERMINED nor the empty string.
     */
    private void setupTable(TableAttributesModel currentModel, int index) {
        genericTableTargets.setModel(currentModel);
        genericTableTargets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (index != -1) {
            genericTableTargets.setSelectedRowsInModel(new int[]{index});
        }
        genericTableTargets.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                boolean enable = false;

                int[] selected = genericTableTargets.getSelectedRowsInModel();
                if (selected != null && selected.length > 0) {
                    TableAttributesModel currentModel = (TableAttributesModel)genericTableTargets.getModel();
                    Object value = currentModel.getValueAt(selected[0], TableAttributesModel.VALUE);
                    // The empty string is what TableAttributesModel returns for an empty data
                    // list.
                    enable = !value.equals(CommonSettingDataObject.SYSTEM_DETERMINED) && !value.equals("");

                }
                _removeBtn.setEnabled(enable);
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group makes Auto and Custom mutually exclusive.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        jRadioAuto = new JRadioButton();
        jValueSearchPanel = new CustomEditorPanel();
        jRadioCustom = new JRadioButton();
        jAttributesComponent = new ComponentWithTitlebar();

        buttonGroup1.add(jRadioAuto);
        buttonGroup1.add(jRadioCustom);

        jRadioAuto.setText("Auto");
        jRadioAuto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioAuto.setMargin(new Insets(0, 0, 0, 0));

        // Generated placeholder sizing; CustomEditorPanel.addComponents later replaces this layout
        // with a BoxLayout.
        GroupLayout valueSearchLayout = new GroupLayout(jValueSearchPanel);
        jValueSearchPanel.setLayout(valueSearchLayout);
        valueSearchLayout.setHorizontalGroup(
            valueSearchLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 231, Short.MAX_VALUE)
        );
        valueSearchLayout.setVerticalGroup(
            valueSearchLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(this);
        setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jRadioAuto, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jRadioCustom)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jValueSearchPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRadioAuto)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jValueSearchPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jRadioCustom))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Switching radios swaps the table model, so the custom list survives a round trip through
     * Auto.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JRadioButton) {
            JRadioButton src = (JRadioButton)e.getSource();
            if (src.equals(jRadioCustom)) {
                getValueSearchPanel().setEnabled(true);
                // firmly put back the real model
                TableAttributesModel currentModel = new TableAttributesModel(_glmClassRefValues);
                genericTableTargets.setModel(currentModel);
                int index = currentModel.getDataList().indexOf((_state.getCurClassRefValue()));
                if (index != -1) {
                    genericTableTargets.setSelectedRowsInModel(new int[]{index});
                }
            } else if (src.equals(jRadioAuto)) {
                getValueSearchPanel().setEnabled(false);
                // remove any pending search tooltip dialogs
                findPanel.closeTooltipDialog(true);
                // set the model as auto and fake an auto selection
                genericTableTargets.setModel(_sysDefault);
                genericTableTargets.setSelectedRowsInModel(new int[]{0});
            }
        }
    }

    /**
     * Based on user chosen options for the interaction, update the table model.
     *
     * @param returnValues
     * @param searchText
     * @param rememberMinerResponse
     */
    public void commitValues(List<String> returnValues, String searchText, boolean rememberMinerResponse) {
        // if the value list contains data, add the new values to the table
        if ((null != returnValues) && (returnValues.size() > 0)) {
            // Appends each new value in order and skips duplicates; for example, [A, B] plus [B,
            // C] gives [A, B, C]. The table is rebuilt with index -1, so nothing is selected
            // afterwards.
            for (String v: returnValues) {
                if (!_glmClassRefValues.contains(v)) {
                    _glmClassRefValues.add(v);
                }
            }
            setupTable(new TableAttributesModel(_glmClassRefValues), -1);
        }
        // The search text is saved and shown even when no values came back.
        _state.setGlmTargetValSeachCriteria(searchText);
        getValueSearchPanel().searchControl.setSearchText(searchText);
    }


    public boolean doWork() throws DialogExecutionException {
        // clear the previous user choice for target values before store the current user preferences
        if (_state.isGlmClassRefValuesLoaded()) {
            // Clears the previously remembered list before the new choice is stored, including
            // when Auto is chosen.
            _state.getGlmClassRefValues().clear();
        }
        if (jRadioAuto.isSelected()) {
            // In Auto mode the custom list is not saved to the state.
            _state.setCurClassRefValue(CommonSettingDataObject.SYSTEM_DETERMINED);
            return true;
        }
        // A custom choice requires a selected row, otherwise a DialogExecutionException is thrown.
        int selected = genericTableTargets.getSelectedRow();
        // Fail if we have a selection missing from the table (either view row or filtered data is empty)
        if (selected == -1) {
            throw new DialogExecutionException(AlgSettingsLrb.get("GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_MSG"), AlgSettingsLrb.get("GLM_REFERENCE_SELECT_TARGET"), null);
        }
        TableAttributesModel currentModel = (TableAttributesModel)genericTableTargets.getModel();
        if (currentModel.getDataList().isEmpty()) {
            throw new DialogExecutionException(AlgSettingsLrb.get("GLMS_REFERENCE_CLASS_NAME_DIALOG_FAIL_MSG"), AlgSettingsLrb.get("GLM_REFERENCE_SELECT_TARGET"), null);
        }
        // The selected row index is used to read the value straight from the model's data list.
        String selectedValue = currentModel.getDataList().get(selected);
        _state.setCurClassRefValue(selectedValue);
        // Stores the panel's own list object in the state.
        _state.setGlmClassRefValues(_glmClassRefValues);
        return true;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ComponentWithTitlebar<JComponent> jAttributesComponent;
    private JRadioButton jRadioAuto;
    private JRadioButton jRadioCustom;
    private JPanel jValueSearchPanel;
    // End of variables declaration//GEN-END:variables
    private DataMinerTable genericTableTargets = new DataMinerTable();
    private JButton _removeBtn;
    /**
     * Single shared instance, reused each time Auto is selected.
     */
    private SystemDefaultTableAttributesModel _sysDefault =
        new SystemDefaultTableAttributesModel();
    private CommonSettingDataObject _state;
    private static String _TARGET_VALUE = AlgSettingsLrb.get("GLMS_REFERENCE_CLASS_DLG_TARGET_VALUE");
    private static String _custom = AlgSettingsLrb.get("GLMS_REFERENCE_CLASS_DLG_CUSTOM");
    private TargetValueSelectorPanel findPanel;
    /**
     * Custom candidate values in insertion order; commitValues never adds a duplicate.
     */
    private List<String> _glmClassRefValues = new ArrayList<String>();
    /**
     * Static fields initialise in text order, so _TARGET_VALUE already holds the localized header
     * when this array is built.
     */
    static String[] _columnNames = {_TARGET_VALUE};

    /**
     * Model with exactly one row, SYSTEM_DETERMINED.
     */
    class SystemDefaultTableAttributesModel extends TableAttributesModel {
        public SystemDefaultTableAttributesModel() {
            super(CommonSettingDataObject.SYSTEM_DETERMINED);
        }
    }

    /**
     * One-column model over its own list. The row count is fixed when the model is built, and
     * getDataList returns the live internal list, not a copy.
     */
    class TableAttributesModel extends SimpleBaseTableModel {
        protected List<String> _data = new ArrayList<String>();
        protected final int COLUMN_COUNT = 1;
        public static final int VALUE = 0;

        protected TableAttributesModel(String auto) {
            setColumnIdentifiers(_columnNames);
            _data = new ArrayList<String>();
            _data.add(auto);
            setRowCount(_data.size());
            setColumnCount(COLUMN_COUNT);
        }

        protected TableAttributesModel(List<String> values) {
            setColumnIdentifiers(_columnNames);
            // Copies the values, so later changes to the caller's list do not alter this table.
            _data = new ArrayList<String>(values.size());
            _data.addAll(values);
            setRowCount(_data.size());
            setColumnCount(COLUMN_COUNT);
        }

        public Object getValueAt(int row, int column) {
            // An empty list gives the empty string for any cell instead of an index error.
            if (_data.isEmpty()) {
                return "";
            }
            Object data = null;

            switch (column) {
            case VALUE:
                data = _data.get(row);
                break;
            default:
                assert (false) : "Out of bounds column";
            }
            return data;
        }

        public List<String> getDataList() {
            return _data;
        }
    }

    /**
     * Wrapper component to manage the table search/find dialog.
     *
     */
    private class CustomEditorPanel extends JPanel {
        /**
         * Combined text field and magnifying-glass button used to search for target values.
         */
        private DataMinerSearchControl searchControl = new DataMinerSearchControl();

        /**
         * Sets a BoxLayout in place of the generated GroupLayout and adds the search control. The
         * saved search text is restored only when the current choice is not Auto.
         */
        public void addComponents() {
            searchControl.useMagnifyingGlassIcon();
            searchControl.setLabelText(_custom);
            // wrap the existing search control within a top level JPanel
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            // (result is something like: 'Custom [ field ] <glass>'
            add(searchControl);
            // Set-up the listeners for the field and the Glass
            if (!_state.getCurClassRefValue().equals(CommonSettingDataObject.SYSTEM_DETERMINED)) {
                searchControl.setSearchText(_state.getGlmTargetValSeachCriteria());
            }
            // The action opens findPanel as a popup anchored at the search button, using the
            // current search text.
            searchControl.addActionListener(false,
                                            (event) -> findPanel.showAsTooltipDialog(searchControl.getSearchButton(), searchControl.getSearchText()));
        }

        @Override
        public void setEnabled(boolean enable) {
            // Also toggles the text field and button, and asks for focus only when enabling, so
            // the user can type straight away after choosing Custom.
            super.setEnabled(enable);
            searchControl.setTextFieldEnabled(enable);

            if (enable) {
                searchControl.getTextField().requestFocusInWindow();
            }

            searchControl.getSearchButton().setEnabled(enable);

        }
    }

}
