/*
 * Shows a small dialog panel for the solver options of a support vector model: a regularizer (L1,
 * L2 or system determined) and a batch-row count (system determined or a typed value). The
 * constructor takes the starting values, initComponents builds the widgets, and initUI selects the
 * matching radio buttons and installs listeners that keep each set exclusive and update the stored
 * choice. asDialog wraps the panel in a dialog adapter whose onOK rejects a bad batch-row entry.
 * After the dialog closes, callers read the result through getRegularizer and getBatchRows.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;

public class ModelSVCBuildSettingsSolverOptions extends JPanel implements DialogDisplayable {

        /**
         * After initUI this always holds SVMS_REGULARIZER_L1, SVMS_REGULARIZER_L2 or
         * SVMS_SYSTEM_DETERMINED, and the listeners update it on each change.
         */
        private String regularizer;
        /**
         * Starting batch-row text, where null or empty means system determined; it is set to empty
         * when the user picks System Determined and is not updated as the user types.
         */
        private String batchRows;

        public ModelSVCBuildSettingsSolverOptions(String regularizer , String batchRows) {
            // Widgets are created first and the fields are assigned before initUI, because initUI
            // reads both.
            initComponents();
            this.regularizer = regularizer;
            this.batchRows = batchRows;
            initUI();
        }

        /**
         * An unrecognised starting value comes back as SVMS_SYSTEM_DETERMINED, because initUI
         * normalises it.
         */
        public String getRegularizer() {
            return this.regularizer;
        }

        public String getBatchRows() {
            // An enabled field means Default is chosen, so the typed text is returned unvalidated.
            // Otherwise the stored value is returned: empty after the user picks System
            // Determined, or still null if the panel opened with null and nothing was clicked.
            if (this.txtBatchRows.isEnabled())
                return this.txtBatchRows.getText();
            else
                return this.batchRows;
        }

        private void initUI() {
            // regularizer must be non-null, because equals is called on it. Any value other than
            // the two L1/L2 constants selects System Determined.
            if (this.regularizer.equals("SVMS_REGULARIZER_L1")) {
                this.radRegularizerL1.setSelected(true);
                this.radRegularizerL2.setSelected(false);
                this.radRegularizerSystemDetermined.setSelected(false);
            } else if (this.regularizer.equals("SVMS_REGULARIZER_L2")) {
                this.radRegularizerL1.setSelected(false);
                this.radRegularizerL2.setSelected(true);
                this.radRegularizerSystemDetermined.setSelected(false);
            } else {
                this.radRegularizerL1.setSelected(false);
                this.radRegularizerL2.setSelected(false);
                this.radRegularizerSystemDetermined.setSelected(true);
                this.regularizer = "SVMS_SYSTEM_DETERMINED";
            }

            // The radio buttons are not in a ButtonGroup, so each listener clears the other
            // buttons itself. Clicking a button that is already selected deselects it, and the
            // else branch selects it again, so one option always stays chosen.
            this.radRegularizerL1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (ModelSVCBuildSettingsSolverOptions.this.radRegularizerL1.isSelected()) {
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerL2.setSelected(false);   // Assume mutual exclusion
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerSystemDetermined.setSelected(false);   // Assume mutual exclusion
                        ModelSVCBuildSettingsSolverOptions.this.regularizer = "SVMS_REGULARIZER_L1";
                    } else {
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerL1.setSelected(true);
                    }
                }
            });

            this.radRegularizerL2.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (ModelSVCBuildSettingsSolverOptions.this.radRegularizerL2.isSelected()) {
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerL1.setSelected(false);   // Assume mutual exclusion
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerSystemDetermined.setSelected(false);   // Assume mutual exclusion
                        ModelSVCBuildSettingsSolverOptions.this.regularizer = "SVMS_REGULARIZER_L2";
                    } else {
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerL2.setSelected(true);
                    }
                }
            });

            this.radRegularizerSystemDetermined.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (ModelSVCBuildSettingsSolverOptions.this.radRegularizerSystemDetermined.isSelected()) {
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerL1.setSelected(false);
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerL2.setSelected(false);
                        ModelSVCBuildSettingsSolverOptions.this.regularizer = "SVMS_SYSTEM_DETERMINED";
                    } else {
                        ModelSVCBuildSettingsSolverOptions.this.radRegularizerSystemDetermined.setSelected(true);
                    }
                }
            });

            // With no starting value, 20000 is shown in a disabled field. getBatchRows ignores
            // that text while the field is disabled.
            if (this.batchRows == null || this.batchRows.equals("")) {
                this.radBatchRowsSystemDetermined.setSelected(true);
                this.radBatcRowsDefault.setSelected(false);
                this.txtBatchRows.setText("20000");
                this.txtBatchRows.setEnabled(false);
            } else {
                this.radBatchRowsSystemDetermined.setSelected(false);
                this.radBatcRowsDefault.setSelected(true);
                // The field keeps its default enabled state here, so the starting value can be
                // edited straight away.
                this.txtBatchRows.setText(this.batchRows);
            }

            // Disables the field and clears batchRows, so getBatchRows then returns an empty
            // string.
            this.radBatchRowsSystemDetermined.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (ModelSVCBuildSettingsSolverOptions.this.radBatchRowsSystemDetermined.isSelected()) {
                        ModelSVCBuildSettingsSolverOptions.this.radBatcRowsDefault.setSelected(false);
                        ModelSVCBuildSettingsSolverOptions.this.txtBatchRows.setEnabled(false);
                        ModelSVCBuildSettingsSolverOptions.this.batchRows = "";
                    } else {
                        ModelSVCBuildSettingsSolverOptions.this.radBatchRowsSystemDetermined.setSelected(true);
                    }
                }
            });

            // Only enables the field and does not copy its text into batchRows, because
            // getBatchRows reads the text directly while the field is enabled.
            this.radBatcRowsDefault.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (ModelSVCBuildSettingsSolverOptions.this.radBatcRowsDefault.isSelected()) {
                        ModelSVCBuildSettingsSolverOptions.this.radBatchRowsSystemDetermined.setSelected(false);
                        ModelSVCBuildSettingsSolverOptions.this.txtBatchRows.setEnabled(true);
                    } else {
                        ModelSVCBuildSettingsSolverOptions.this.radBatcRowsDefault.setSelected(true);
                    }
                }
            });
        }

        // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        private void initComponents() {

            lvlRegularizer = new JLabel();
            radRegularizerSystemDetermined = new JRadioButton();
            radRegularizerL1 = new JRadioButton();
            radRegularizerL2 = new JRadioButton();
            lvlBatchRows = new JLabel();
            radBatchRowsSystemDetermined = new JRadioButton();
            radBatcRowsDefault = new JRadioButton();
            txtBatchRows = new JTextField();

            lvlRegularizer.setText("Regularizer:");
            radRegularizerSystemDetermined.setText("System Determined");
            radRegularizerL1.setText("L1");
            radRegularizerL2.setText("L2");
            lvlBatchRows.setText("Batch Rows");
            radBatchRowsSystemDetermined.setText("System Determined");
            radBatcRowsDefault.setText("Default");

            // The labels sit at the container edge and the radio groups are indented 37 and 35
            // pixels. The 160-pixel text field shares a baseline row with the Default button, 61
            // pixels to its right.
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(lvlRegularizer))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(37, 37, 37)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(radRegularizerL1)
                                .addComponent(radRegularizerSystemDetermined)
                                .addComponent(radRegularizerL2)))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(lvlBatchRows))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(35, 35, 35)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(radBatcRowsDefault)
                                    .addGap(61, 61, 61)
                                    .addComponent(txtBatchRows, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                                .addComponent(radBatchRowsSystemDetermined))))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
            layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(23, 23, 23)
                    .addComponent(lvlRegularizer)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(radRegularizerSystemDetermined)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(radRegularizerL1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(radRegularizerL2)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(lvlBatchRows)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(radBatchRowsSystemDetermined)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(radBatcRowsDefault)
                        .addComponent(txtBatchRows, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        }// </editor-fold>//GEN-END:initComponents

        @Override
        public Dialogable asDialog() {
            // The adapter reuses this panel as its content, and onOK is where a bad batch-row
            // entry stops the dialog.
            return new DialogableExecutableAdapter() {
                @Override
                public void onOK() throws DialogExecutionException {
                    boolean hasError = false;
                    // Batch rows are checked only when Default is chosen; System Determined always
                    // passes.
                    if (!ModelSVCBuildSettingsSolverOptions.this.radBatchRowsSystemDetermined.isSelected()) {
                        // Every failure below reports the same out-of-range message.
                        String message = AlgSettingsLrb.get("SVMS_BATCH_ROWS_OUT_OF_RANGE");
                        if (ModelSVCBuildSettingsSolverOptions.this.txtBatchRows.getText().isEmpty()) {
                            hasError = true;
                        } else {
                            try {
                                // parseLong accepts only an optional sign and digits. "0" passes;
                                // "-5" parses but is rejected as negative; " 5", "1.5", "abc" and
                                // values beyond the long range throw and are rejected.
                                Long value = Long.parseLong(ModelSVCBuildSettingsSolverOptions.this.txtBatchRows.getText());
                                if (null == value || value.doubleValue() < 0) {
                                    hasError = true;
                                }
                            } catch (NumberFormatException nfe) {
                                hasError = true;
                            }
                        }
                        if (hasError) {
                            // Thrown only when an error was found; a valid entry lets onOK return
                            // normally.
                            throw new DialogExecutionException(AlgSettingsLrb.get("ALGORITHM_SETTINGS_ERROR_TITLE"), message, null);
                        }
                    }
                }

                @Override
                public String getTitle() {
                    return DialogsLrb.get("SVMS_SOLVER_OPTION_DIALOG");
                }

                @Override
                public String getHelpTopic() {
                    // Fixed help topic id used for this dialog.
                    return "svc_solver_options_id";
                }

                @Override
                public JComponent getContent() {
                    // Returns this panel itself, so the dialog shows the same components that
                    // getBatchRows and getRegularizer read.
                    return ModelSVCBuildSettingsSolverOptions.this;
                }
            };
        }

        // Variables declaration - do not modify//GEN-BEGIN:variables
        private JLabel lvlBatchRows;
        private JLabel lvlRegularizer;
        private JRadioButton radBatcRowsDefault;
        private JRadioButton radBatchRowsSystemDetermined;
        private JRadioButton radRegularizerL1;
        private JRadioButton radRegularizerL2;
        private JRadioButton radRegularizerSystemDetermined;
        private JTextField txtBatchRows;
        // End of variables declaration//GEN-END:variables
    }
