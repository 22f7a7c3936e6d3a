/*
 * Runs a dialog that edits a copy of an R build function's model settings and its row weight
 * column. The constructor copies the settings out of the given BuildFunctions into a new Settings
 * and rewrites each setting's type into the form the type cell editor uses. It then builds the
 * widgets, resources and behaviour, in that order. Table edits trigger validateSettings, whose
 * hasError flag hides or shows the warning, disables adding and blocks OK. On OK the types are
 * written back in name form, and addBuildSettings returns the edited copy only when the dialog is
 * confirmed.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.event.TableModelEvent;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType.BuildFunctions;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType.BuildFunctions.Settings;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

public class BuildSettingsPanel
    extends JPanel
    implements DialogDisplayable {

    private JButton addSetting;
    private JButton deleteSetting;

    private boolean hasError;
    private RBuildNode node;

    private List<ModelSettingODMType> settings;

    private BuildSettingsTableModel tableModel;
    private BuildFunctions functionsMetadata;
    private Settings settingsMetadata;

    private DataMinerTablePanel buildSettingsTable;
    private JLabel errorLabel;
    private JPanel jPanel1;
    private JCheckBox jRowWeightBox;
    private JComboBox<String> jRowWeightChoice;


    /**
     * Steps must run in this order: the copy and type conversion feed the table model, and initUI
     * needs both the model and the widgets made by initComponents.
     */
    public BuildSettingsPanel(RBuildNode node, BuildFunctions functionsMetadata) {

        this.node = node;
        this.functionsMetadata = functionsMetadata;

        // A fresh Settings is filled from the source, so the panel never writes to
        // functionsMetadata; a null source simply leaves an empty list.
        this.settingsMetadata = new Settings();
        if (this.functionsMetadata.getSettings() != null) {
            this.cloneSettingsMetadata(this.functionsMetadata.getSettings(), this.settingsMetadata);
        }

        settings = this.settingsMetadata.getModelSettingODM();

        // A setting whose type equals NUMBER_PAIR's name gets NUMBER_PAIR's string value, and any
        // other type, including null or empty, becomes STRING_PAIR's string value; onOK reverses
        // this.
        settings.forEach(setting -> {
            if (TypeCellEditor.NUMBER_PAIR.getName().equals(setting.getType())) {
                setting.setType(TypeCellEditor.NUMBER_PAIR.getStringValue());
            }
            else {
                setting.setType(TypeCellEditor.STRING_PAIR.getStringValue());
            }

        });

        tableModel = new BuildSettingsTableModel();
        tableModel.setSrcData(settings);

        initComponents();
        initRes();
        initUI();
    }


    /**
     * Appends a field-by-field copy of each setting to the target list, so the target should start
     * empty, as the constructor's new Settings does.
     */
    private void cloneSettingsMetadata(Settings from, Settings to) {
        to.setRowWeightColumn(from.getRowWeightColumn());

        List<ModelSettingODMType> target = to.getModelSettingODM();
        from.getModelSettingODM().forEach(s -> {
            ModelSettingODMType newS = new ModelSettingODMType();
            newS.setName(s.getName());
            newS.setValue(s.getValue());
            newS.setType(s.getType());
            target.add(newS);
        });
    }


    /**
     * Initialize GUI Components
     */
    private void initComponents() {
        jRowWeightChoice = new JComboBox<String>();
        buildSettingsTable = new DataMinerTablePanel();
        jRowWeightBox = new JCheckBox();
        jPanel1 = new JPanel();
        errorLabel = new JLabel();

        // Placeholder text; initRes replaces it from the resource bundle.
        jRowWeightBox.setText("Specify Row Weight Column");

        jPanel1.setMinimumSize(new java.awt.Dimension(0, 20));
        jPanel1.setPreferredSize(new java.awt.Dimension(112, 18));

        // Placeholder; initUI sets the real warning text and icon.
        errorLabel.setText("Settings are incomplete");

        // The trailing group with a stretching gap keeps the error label pushed to the right edge
        // of its strip.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel1Layout
                        .createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(errorLabel)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout
                .createParallelGroup(Alignment.LEADING)
                .addComponent(errorLabel));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Top row holds the row weight checkbox and a 216-pixel combo, the table takes all
        // remaining width and height, and the error strip sits underneath.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(buildSettingsTable, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 
                                              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jRowWeightBox)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jRowWeightChoice, 
                                                      GroupLayout.PREFERRED_SIZE, 216, 
                                                      GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 
                                              381, Short.MAX_VALUE))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jRowWeightChoice, GroupLayout.PREFERRED_SIZE, 
                                              GroupLayout.DEFAULT_SIZE, 
                                              GroupLayout.PREFERRED_SIZE)
                                .addComponent(jRowWeightBox))
                        .addGap(18, 18, 18)
                        .addComponent(buildSettingsTable, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 
                                      14, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));
    }

    public void initRes() {
        ResourceUtils.resButton(jRowWeightBox, BuildEditorLrb.get("R_BUILD_SETTINGS_ROW_WEIGHT"));
    }

    /**
     * Initialize GUI
     */
    public void initUI() {
        initializeRowWeightChoice();

        // Delete is enabled whenever rows remain, but validation runs only for updates and
        // inserts.
        tableModel.addTableModelListener(e -> {
            // enable the delete button if there are settings
            deleteSetting.setEnabled(!settings.isEmpty());

            int evtType = e.getType();
            if ((evtType == TableModelEvent.UPDATE) || (evtType == TableModelEvent.INSERT)) {
                validateSettings();
            }
        });

        buildSettingsTable.setup(tableModel, BuildEditorLrb.get("R_BUILD_SETTINGS"), 
                                 -1);

        buildSettingsTable.removeSearchField();

        DataMinerTable table = buildSettingsTable.getTable();
        table.autoSizeColumnsToFit();
        // Without a sorter, view row indices equal model indices, which deleteRows relies on when
        // it indexes getSrcData with selected rows.
        table.setRowSorter(null);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setNoEntryInstructionText(BuildEditorLrb.get("R_NO_SETTINGS_MSG"));

        table.getColumnModel().getColumn(BuildSettingsTableModel.TYPE)
        .setCellEditor(new TypeCellEditor(false));

        addSetting = new JButton();
        addSetting.setIcon(OracleIcons.getIcon("add.png"));
        // Appends an empty setting, selects the new last row and opens its name cell for editing
        // with focus, so the user can type straight away. Blank fields on such a row mark the
        // settings incomplete once validation runs.
        addSetting.addActionListener(e -> {
            ModelSettingODMType newSetting = new ModelSettingODMType();
            tableModel.addRow(newSetting);
            int row = tableModel.getRowCount() - 1;
            table.setRowSelectionInterval(row, row);
            table.editCellAt(row, BuildSettingsTableModel.NAME);
            table.getEditorComponent().requestFocus();
        });

        deleteSetting = new JButton();
        deleteSetting.setIcon(OracleIcons.getIcon("delete.png"));
        deleteSetting.addActionListener(new ActionListener() {

            // Collects the setting objects first and removes them as a group, so earlier removals
            // cannot shift the indices of later ones.
            private final void deleteRows(int[] rows) {

                List<ModelSettingODMType> list = new ArrayList<ModelSettingODMType>(rows.length);
                for (int r : rows) {
                    list.add(tableModel.getSrcData().get(r));
                }

                tableModel.removeRows(list);
            }

            // A row being edited takes priority over the selection; with neither, the result is
            // empty and nothing is removed.
            private final int[] getRowsToDelete() {
                int[] idx = new int[0];
                int editingRow = table.getEditingRow();
                if (editingRow >= 0) {
                    idx = new int[] {
                        editingRow
                    };
                }
                else {
                    idx = table.getSelectedRows();
                }

                return idx;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Drops any open cell editor without committing its value before rows are removed.
                table.removeEditor();
                deleteRows(getRowsToDelete());
            }
        });

        // Runs after addSetting exists, because validateSettings enables or disables it; a
        // non-empty initial list is checked so incomplete loaded settings show the warning at
        // once.
        if (settings.isEmpty()) {
            deleteSetting.setEnabled(false);
        }
        else {
            validateSettings();
        }

        buildSettingsTable.addControlBarComponents(addSetting, deleteSetting);

        errorLabel.setText(BuildEditorLrb.get("R_SETTINGS_ERROR"));
        errorLabel.setIcon(OracleIcons.getIcon("warning.png"));
        // hasError stays false when the list was empty, so the warning starts hidden.
        errorLabel.setVisible(hasError);
    }

    /**
     * Only supervised build nodes offer a row weight column, chosen from the names of the node's
     * model input attributes.
     */
    private void initializeRowWeightChoice() {
        if (node.isSupervisedBuildNode()) {
            List<String> weightOptions =
                node.getModelInputAttributes().stream().map(attr -> attr.getName())
                .collect(Collectors.toList());
            DefaultComboBoxModel<String> comboModel =
                new DefaultComboBoxModel<String>(weightOptions.toArray(new String[weightOptions
                                                                                  .size()]));
            jRowWeightChoice.setModel(comboModel);

            // Checking the box stores the combo's current item as the row weight column;
            // unchecking stores an empty string.
            jRowWeightBox.addActionListener(e -> {
                jRowWeightChoice.setEnabled(jRowWeightBox.isSelected());

                settingsMetadata.setRowWeightColumn(jRowWeightBox.isSelected() ? 
                                                    (String)jRowWeightChoice.getSelectedItem() : "");
            });

            if (weightOptions.isEmpty()) {
                jRowWeightBox.setEnabled(false);
            }
            else {
                // A stored column is preselected only if it is still one of the options. For
                // example, with options A and B and a stored C, the box stays unchecked and the
                // combo disabled, while C remains in settingsMetadata until the box is toggled.
                String weightColName = settingsMetadata.getRowWeightColumn();
                boolean valid = false;
                if (StringUtils.isNotEmpty(weightColName)) {
                    valid = weightOptions.contains(weightColName);
                    if (valid) {
                        for (int i = 0; i < comboModel.getSize(); i++) {
                            if (weightColName.equals(comboModel.getElementAt(i))) {
                                jRowWeightChoice.setSelectedItem(comboModel.getElementAt(i));
                                break;
                            }
                        }
                    }
                }

                jRowWeightBox.setSelected(valid);
                jRowWeightChoice.setEnabled(valid);

                // Registered after the preselection above, so setting the initial item does not
                // fire it.
                jRowWeightChoice.addActionListener(e -> {
                    String attrName = (String)jRowWeightChoice.getSelectedItem();
                    settingsMetadata.setRowWeightColumn(attrName);
                });
            }
        }
        else {

            // For other nodes both controls are disabled and any copied row weight column is kept
            // unchanged.
            jRowWeightBox.setSelected(false);

            jRowWeightBox.setEnabled(false);
            jRowWeightChoice.setEnabled(false);
        }
    }

    /*
     * (non-Javadoc)
     * @see oracle.dmt.dataminer.controls.dialog.DialogDisplayable#asDialog()
     */
    public Dialogable asDialog() {
        return new DialogableExecutableAdapter() {

            public String getTitle() {
                return BuildEditorLrb.get("R_BUILD_SETTINGS");
            }
            public String getHelpTopic() {
                return "r_build_settings";
            }

            // Empties and drops the edited copy; addBuildSettings returns null on cancel anyway.
            public void onCancel() {
                settings.clear();
                settings = null;
                settingsMetadata = null;
            }

            public JComponent getContent() {
                return BuildSettingsPanel.this;
            }

            // Refuses to close while any row is incomplete. Otherwise it converts each type back:
            // NUMBER_PAIR's string value becomes NUMBER_PAIR's name, and anything else becomes
            // STRING_PAIR's name.
            public void onOK() throws DialogExecutionException {
                if (hasError) {
                    throw new DialogExecutionException(CommonLrb
                                                       .get("ERROR"), BuildEditorLrb
                                                                      .get("R_INCOMPLETE_BUILD_SETTINGS"), null);
                }
                settings.forEach(setting -> {
                    if (TypeCellEditor.NUMBER_PAIR.getStringValue().equals(setting.getType())) {
                        setting.setType(TypeCellEditor.NUMBER_PAIR.getName());
                    }
                    else {
                        setting.setType(TypeCellEditor.STRING_PAIR.getName());
                    }
                });
            }
        };
    }

    private Settings getBuildSettings() {
        return this.settingsMetadata;
    }
    
    /**
     * Add Build setting
     * @param node
     * @param functionsMetadata
     * @return the edited settings, or null if the dialog was cancelled
     */
    public static Settings addBuildSettings(RBuildNode node, BuildFunctions functionsMetadata) {
        Settings settingsMetadata = null;
        // Building the panel makes the copy before the dialog is shown, so a cancelled dialog
        // leaves functionsMetadata as it was.
        BuildSettingsPanel buildSettingsPanel = new BuildSettingsPanel(node, functionsMetadata);;
        DialogHelper helper = new DialogHelper(buildSettingsPanel);
        if (helper.showAsDialog()) {
            settingsMetadata = buildSettingsPanel.getBuildSettings();
        }
        return settingsMetadata;
    }

    /**
     * Flags an error when any row has an empty name, value or type, and an empty list counts as
     * valid. For example, a row with name "k", an empty value and a set type makes hasError true,
     * which shows the warning and disables Add until the value is filled in.
     */
    public void validateSettings() {

        List<ModelSettingODMType> srcData = tableModel.getSrcData();
        if (srcData.isEmpty()) {
            hasError = false;
        }
        else {
            hasError =
                srcData
                .stream()
                .anyMatch(
                    setting -> (StringUtils.isEmpty(setting.getName()) || StringUtils.isEmpty(setting
                                                                                              .getValue()) || StringUtils
                                .isEmpty(setting.getType())));
        }
        errorLabel.setVisible(hasError);
        addSetting.setEnabled(!hasError);
    }

}
