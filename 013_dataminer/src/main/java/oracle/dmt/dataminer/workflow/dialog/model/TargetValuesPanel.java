/*
 * Shows a target's name, its data type and its target values in a one-column table, inside an
 * information dialog. The constructor stores the inputs, lays out the components with placeholder
 * captions, applies localized label texts, and then initUI fills in the real name, type and table.
 * setupTable prefers the numeric value list over the string list. Each table model sorts its
 * column with a comparator chosen by the kind of values it holds. An empty target name hides the
 * whole header row, so only the table is shown.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import java.util.Comparator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.controls.models.SingleColumnTableModel;
import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.workflow.xmlschema.TargetValues;
import oracle.ide.util.ResourceUtils;

public class TargetValuesPanel extends JPanel implements DialogDisplayable {
    /**
     * Must be non-null; an empty string hides the header labels.
     */
    private String targetName;
    private String targetDataType;
    /**
     * At least one of its number or string lists must be non-empty for the table to get a model.
     */
    private TargetValues targetValues;
    private DataMinerTablePanel tablePanel;
    private JLabel targetDataTypeLabel;
    private JLabel targetDataTypeValue;
    private JLabel targetNameLabel;
    private JLabel targetNameValue;

    public TargetValuesPanel(String targetName, String targetDataType, TargetValues targetValues) {
        this.targetName = targetName;
        this.targetDataType = targetDataType;
        this.targetValues = targetValues;

        // initRes needs the labels created by initComponents, and initUI runs last so that the
        // real name and type overwrite the placeholder values.
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {
        targetNameLabel = new JLabel();
        targetNameValue = new JLabel();
        targetDataTypeLabel = new JLabel();
        targetDataTypeValue = new JLabel();
        tablePanel = new DataMinerTablePanel();

        // These placeholder texts are all replaced by initRes or initUI before the panel is shown.
        targetNameLabel.setText("Target:");

        targetNameValue.setText("Churn");

        targetDataTypeLabel.setText("Data Type:");

        targetDataTypeValue.setText("VARCHAR2");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table spans the full width. Above it sits a row of fixed-width labels: caption 61,
        // name 134, type caption 74 and type 80 pixels. A flexible trailing gap, preferred at 26,
        // absorbs any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                            .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE,
                                                                                                          GroupLayout.DEFAULT_SIZE,
                                                                                                          Short.MAX_VALUE)
                                                                                            .addGroup(layout.createSequentialGroup().addComponent(targetNameLabel,
                                                                                                                                                  GroupLayout.PREFERRED_SIZE,
                                                                                                                                                  61,
                                                                                                                                                  GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(targetNameValue,
                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                               134,
                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(targetDataTypeLabel,
                                                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                              74,
                                                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(targetDataTypeValue,
                                                                                                                                                                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                           80,
                                                                                                                                                                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE).addGap(0,
                                                                                                                                                                                                                                                                                                                                                      26,
                                                                                                                                                                                                                                                                                                                                                      Short.MAX_VALUE))).addContainerGap()));
        // The four header labels share a baseline; the table follows after an unrelated-components
        // gap, starts at a preferred height of 253 and takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                            .addComponent(targetNameLabel)
                                                                                            .addComponent(targetNameValue)
                                                                                            .addComponent(targetDataTypeLabel)
                                                                                            .addComponent(targetDataTypeValue)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(tablePanel,
                                                                                                                                                                                                                          GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                          253,
                                                                                                                                                                                                                          Short.MAX_VALUE).addContainerGap()));
    }

    private void initUI() {
        setupTable();
        targetNameValue.setText(targetName);
        targetDataTypeValue.setText(targetDataType);
        // With no target name, all four header labels are hidden, and the table fills the panel
        // below the container gap.
        if (targetName.length() == 0) {
            targetNameValue.setVisible(false);
            targetNameLabel.setVisible(false);
            targetDataTypeLabel.setVisible(false);
            targetDataTypeValue.setVisible(false);
        }
    }

    private void initRes() {
        // The localized captions, each with a colon appended, replace the placeholder captions;
        // each label is passed together with the value label beside it.
        ResourceUtils.resLabel(targetNameLabel, targetNameValue, DialogsLrb.get("TARGET_VALUES_DIALOG_TARGET") + ":");
        ResourceUtils.resLabel(targetDataTypeLabel, targetDataTypeValue, DialogsLrb.get("TARGET_VALUES_DIALOG_TARGET_DATA_TYPE") + ":");
    }

    private void setupTable() {
        TargetValueTableModel tvModel = null;
        // Numbers win: if both lists are non-empty, only the numeric values are shown and the
        // string values are ignored.
        if (!targetValues.getTargetValueNumber().isEmpty()) {
            tvModel = new TargetValueTableModel(targetValues.getTargetValueNumber(), false);
        } else if (!targetValues.getTargetValueString().isEmpty()) {
            tvModel = new TargetValueTableModel(targetValues.getTargetValueString(), true);
        } else {
            // If both lists are empty and assertions are disabled, tvModel stays null and is still
            // passed to setup.
            assert (false) : "Invalid option";
        }
        tablePanel.setup(tvModel, "", 0);
        // Sorts initially on the single column, which uses the comparator that the model returns.
        tablePanel.getTable().setSortColumn(0, true);
    }

    public Dialogable asDialog() {
        return new DialogableAdapter() {
            public String getTitle() {
                return DialogsLrb.get("TARGET_VALUES_DIALOG_TITLE");
            }

            public String getHelpTopic() {
                return null;
            }

            public int getButtonMask() {
                return 16;
            }

            public JComponent getContent() {
                // The panel itself is the content; it has no overlay, since all of its data is
                // passed in at construction.
                return TargetValuesPanel.this;
            }
        };
    }

    private static class TargetValueTableModel extends SingleColumnTableModel {
        private static final int VALUE = 0;

        /**
         * Set by the caller according to which list was chosen; it selects the sort comparator.
         */
        private boolean isStringTargetValues;

        public TargetValueTableModel(List<?> aData, boolean isStringTargetValues) {
            super(DialogsLrb.get("TARGET_VALUES_DIALOG_TARGET_VALUES"), aData);

            this.isStringTargetValues = isStringTargetValues;
        }

        @Override
        public Comparator getColumnSortComparator(int index) {
            if (isStringTargetValues) {
                return LetterNumberComparator.getComparator();
            } else {
                return NumberComparator.getComparator();
            }
        }
    }
}
