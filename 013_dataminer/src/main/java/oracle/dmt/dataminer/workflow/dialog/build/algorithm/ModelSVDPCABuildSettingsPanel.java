/*
 * Builds a Swing settings panel for an SVD/PCA model build: it loads the stored model settings
 * into its controls and writes the edited values back. The constructor reads the database version
 * and partitioning state, then `initComponents` creates and lays out the controls. `intRes`
 * applies resource text, and `initUI` loads the values and records backups; this order matters
 * because each step uses controls built by the one before. On databases at 12.2 or later, the
 * solver and convergence tolerance controls are shown and approximate computation is hidden; on
 * earlier ones it is the reverse. `processInput` validates the feature count and tolerance,
 * reports an error and returns early on bad input, and otherwise stores each setting through
 * `setObjectValue`.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.Version;

public class ModelSVDPCABuildSettingsPanel extends oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel
{
    /**
     * Label of the first approximate-computation entry on pre-12.2 databases, selected in initUI
     * when the stored setting is empty.
     */
    private String SYSTEM_DETERMINED   =  AlgSettingsLrb.get("SYSTEM_DETERMINED");    
    /**
     * The solver options are shared between the option button's handler and processInput;
     * overSampling and powerIteration are loaded in initUI, while randomSeed stays null until the
     * option dialog is first opened.
     */
    private String overSampling;
    private String powerIteration;
    private String randomSeed;
    /**
     * Version taken from the connection folder; every 12.2 check in the panel's methods is made
     * against this value.
     */
    private Version _dbVersion;
    private boolean _isDatabaseVersion12_2andUp =  false;
    // The following flag keeps track of if the model is partitioned
    private boolean isModelPartitioned = false;
    
    
    public ModelSVDPCABuildSettingsPanel(AdvancedSettingsPanel parent, 
                                         ModelType modelType
        )
    {
        super(parent,
              modelType);
        // The version must be known before initComponents, intRes and initUI run, because intRes
        // and initUI pick which controls to label and show from it.
        _dbVersion = ConnectionFolder.getConnectionFolder(parent.getContext()).getDbVersion();
        _isDatabaseVersion12_2andUp = DbVersionHelper.isDB122Up(_dbVersion);
        // check partition expression if model being partitioned
        PartitionExpressions partitions =
            getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();
        // Counts as partitioned only when the expression list exists and holds at least one entry;
        // a null holder, null list or empty list leaves the flag false.
        if (partitions != null && partitions.getPartitionExpression() != null &&
            partitions.getPartitionExpression().size() > 0) {
            isModelPartitioned = true;
        }
        // Components first, then resource text, then values, since intRes and initUI both
        // reference fields that initComponents creates.
        initComponents();
        intRes();

        initUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every control is created before any property or layout call, because the GroupLayout
        // below references all of these fields.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        jNumOfFeaturesLabel = new javax.swing.JLabel();
        jSystemDeterminedRadioButton = new javax.swing.JRadioButton();
        jUserSpecifiedRadioButton = new javax.swing.JRadioButton();
        jUserSpecifiedTextField = new NumberTextField();
        jApproxComputationLabel = new javax.swing.JLabel();
        jApproxComputationComboBox = new javax.swing.JComboBox<String>();
        jPersistUMatrixCheckBox = new javax.swing.JCheckBox();
        lblSolver = new javax.swing.JLabel();
        cboSolver = new javax.swing.JComboBox<String>();
        btnOption = new javax.swing.JButton();
        lblConvergenceTolerance = new javax.swing.JLabel();
        radBtnConvergenceSysDetermined = new javax.swing.JRadioButton();
        radBtnConvergenceUserSpecified = new javax.swing.JRadioButton();
        txtConvergenceUserSpecified = new NumberTextField();

        jScrollPane1.setBorder(null);

        jNumOfFeaturesLabel.setText("Number of Features");

        // Only the feature-count radio buttons join buttonGroup1; the two convergence radio
        // buttons keep each other exclusive through their own listeners in initUI.
        buttonGroup1.add(jSystemDeterminedRadioButton);
        jSystemDeterminedRadioButton.setText("System determined");
        jSystemDeterminedRadioButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jSystemDeterminedRadioButtonActionPerformed(evt);
                }
            });

        buttonGroup1.add(jUserSpecifiedRadioButton);
        jUserSpecifiedRadioButton.setText("User specified:");
        jUserSpecifiedRadioButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jUserSpecifiedRadioButtonActionPerformed(evt);
                }
            });

        jApproxComputationLabel.setText("Approximate Computation:");
        // Placeholder model; initUI replaces it with three entries on pre-12.2 databases and hides
        // the combo on 12.2 and later.
        jApproxComputationComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { 
                "System Determined" })
        );

        jPersistUMatrixCheckBox.setText("Persist the U Matrix");
        jPersistUMatrixCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        lblSolver.setText("Solver:");
        // Placeholder items and sizes; initUI swaps in the five solver labels on 12.2 and later
        // and hides the combo on older databases.
        cboSolver.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cboSolver.setMinimumSize(new Dimension(58, 18));
        cboSolver.setPreferredSize(new Dimension(62, 22));
        btnOption.setText("option");
        lblConvergenceTolerance.setText("Convergence Tolerance");
        radBtnConvergenceSysDetermined.setText("System Determined");
        radBtnConvergenceUserSpecified.setText("User Specified:");

            // Horizontally, the description pane spans the top, the solver label and option button
            // sit at opposite edges, and a column of labels and radio buttons faces a
            // non-resizable column holding the feature field and both combos, with the convergence
            // radio buttons indented by 18 pixels.
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jScrollPane1)
                            .addGap(16, 16, 16))
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(lblSolver)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnOption)
                            .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(18, 18, 18)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(radBtnConvergenceSysDetermined)
                                        .addGroup(layout.createSequentialGroup()
                                            .addComponent(radBtnConvergenceUserSpecified)
                                            .addGap(18, 18, 18)
                                            .addComponent(txtConvergenceUserSpecified))))
                                .addComponent(jNumOfFeaturesLabel)
                                .addComponent(jPersistUMatrixCheckBox)
                                .addGroup(layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jApproxComputationLabel)
                                        .addGroup(layout.createSequentialGroup()
                                            .addGap(10, 10, 10)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jUserSpecifiedRadioButton)
                                                .addComponent(jSystemDeterminedRadioButton))))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jUserSpecifiedTextField)
                                        .addComponent(jApproxComputationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cboSolver, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(lblConvergenceTolerance))
                        .addContainerGap(80, Short.MAX_VALUE))))
            );
            // Vertically, from top to bottom: the description pane fixed at 52 pixels, feature
            // count, approximate computation, the U matrix checkbox, the solver row, and
            // convergence tolerance last.
            layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jNumOfFeaturesLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jSystemDeterminedRadioButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jUserSpecifiedRadioButton)
                        .addComponent(jUserSpecifiedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jApproxComputationLabel)
                        .addComponent(jApproxComputationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPersistUMatrixCheckBox)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblSolver)
                        .addComponent(cboSolver, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnOption))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(lblConvergenceTolerance)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(radBtnConvergenceSysDetermined)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(radBtnConvergenceUserSpecified)
                        .addComponent(txtConvergenceUserSpecified, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );

    }

    /**
     * Both handlers read the user-specified button rather than the event, so whichever button
     * fired, the text field ends up enabled exactly when "User specified" is selected.
     */
    private void jUserSpecifiedRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        jUserSpecifiedTextField.setEnabled(jUserSpecifiedRadioButton.isSelected());
    }

    /**
     * Same rule as the handler above; selecting system determined disables the field but keeps its
     * text.
     */
    private void jSystemDeterminedRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        jUserSpecifiedTextField.setEnabled(jUserSpecifiedRadioButton.isSelected());
    }

    private javax.swing.JButton btnOption;
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Raw combo type; the items placed in it by initUI are Strings, which processInput relies on
     * when it casts or calls toString.
     */
    private javax.swing.JComboBox cboSolver;
    private javax.swing.JComboBox jApproxComputationComboBox;
    private javax.swing.JLabel jApproxComputationLabel;
    private javax.swing.JLabel jNumOfFeaturesLabel;
    private javax.swing.JCheckBox jPersistUMatrixCheckBox;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JRadioButton jSystemDeterminedRadioButton;
    private javax.swing.JRadioButton jUserSpecifiedRadioButton;
    /**
     * Declared as JTextField but created as NumberTextField in initComponents, which is what lets
     * initUI cast it to NumberTextField safely.
     */
    private javax.swing.JTextField jUserSpecifiedTextField;
    private javax.swing.JLabel lblConvergenceTolerance;
    private javax.swing.JLabel lblSolver;
    private javax.swing.JRadioButton radBtnConvergenceSysDetermined;
    private javax.swing.JRadioButton radBtnConvergenceUserSpecified;
    private javax.swing.JTextField txtConvergenceUserSpecified;
    /**
     * Multi-line description text placed inside jScrollPane1 by loadDescription in initUI.
     */
    private JMultiLineLabel _jDescription = new JMultiLineLabel();

    /**
     * Intialize Resources
     */
    private void intRes() {
        // Resource strings replace the literal text set in initComponents; resLabel also receives
        // the control paired with the label, or null when there is none.
        ResourceUtils.resLabel(jNumOfFeaturesLabel, null, AlgSettingsLrb.get("FEAT_NUM_FEATURES"));

        ResourceUtils.resButton(jSystemDeterminedRadioButton,
                                AlgSettingsLrb.get("SVD_SYSTEM_DETERMINED"));
        ResourceUtils.resButton(jUserSpecifiedRadioButton,
        AlgSettingsLrb.get("SVD_USER_SPECIFIED"));

        ResourceUtils.resLabel(jApproxComputationLabel, jApproxComputationComboBox,
                               AlgSettingsLrb.get("SVD_APPROXIMATE_COMPUTATION"));

        ResourceUtils.resButton(jPersistUMatrixCheckBox,
                                AlgSettingsLrb.get("SVD_PROJECTIONS"));
        
		// Solver and tolerance labels get resource text only on 12.2 and later, the same condition
		// under which initUI leaves them visible.
		if (DbVersionHelper.isDB122Up(_dbVersion))
		{ 
	        ResourceUtils.resLabel(lblSolver, cboSolver, AlgSettingsLrb.get("SVD_SOLVER"));
	        ResourceUtils.resLabel(lblConvergenceTolerance, radBtnConvergenceSysDetermined, AlgSettingsLrb.get("SVD_CONVERGENCE_TOLERANCE"));

		}
        
    }

    /**
     * Loads each stored setting into its control and records it as a backup value in the panel
     * state; the solver and tolerance listeners are attached only in the 12.2 branch.
     */
    private void initUI() {
        CommonSettingDataObject panelState = getPanelState();
        loadDescription(_jDescription, jScrollPane1);
        setDataType(jUserSpecifiedTextField, Integer.class);
        setSigned(jUserSpecifiedTextField, false);
	setLocale(jUserSpecifiedTextField, panelState.getLocale());
        jUserSpecifiedTextField.setToolTipText(AlgSettingsLrb.get("FEAT_NUM_FEATURES_TOOLTIP"));

        // A null stored feature count means system determined. Any number selects user specified
        // and fills the field; for example, a stored 10 selects "User specified" and shows 10.
        BigDecimal bnNum = panelState.getModelSettingNumValue("FEAT_NUM_FEATURES");
		panelState.setBackupValue("FEAT_NUM_FEATURES", bnNum);
        jSystemDeterminedRadioButton.setEnabled(true);
        jUserSpecifiedRadioButton.setEnabled(true);
        if (bnNum != null) {
			jUserSpecifiedRadioButton.setSelected(true);
            setNumber(jUserSpecifiedTextField, bnNum);
		} else {
            jSystemDeterminedRadioButton.setSelected(true);
        }
		if (DbVersionHelper.isDB122Up(_dbVersion)) {
			jApproxComputationComboBox.setVisible(false);
			jApproxComputationLabel.setVisible(false);

			// Read now so that processInput writes the stored values even if the option dialog is
			// never opened; randomSeed is not read here.
			overSampling = panelState
					.getModelSettingStringValue("SVDS_OVER_SAMPLING");
			powerIteration = panelState
					.getModelSettingStringValue("SVDS_POWER_ITERATIONS");
			// On each click, any option that is still empty is filled first from the stored
			// setting and then from the server default, so the dialog always opens with values.
			// The fields change only when the dialog is confirmed.
			btnOption.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {
					if (StringUtils.isEmpty(overSampling)) {
						overSampling = panelState.getModelSettingStringValue(
								"SVDS_OVER_SAMPLING");
						if (StringUtils.isEmpty(overSampling))
							overSampling = ServerConstants.SVDSettings.DEFAULTS.SVDS_OVER_SAMPLING.toString();
					}

					if (StringUtils.isEmpty(powerIteration)) {
						powerIteration = panelState.getModelSettingStringValue(
								"SVDS_POWER_ITERATIONS");
						if (StringUtils.isEmpty(powerIteration))
							powerIteration = ServerConstants.SVDSettings.DEFAULTS.SVDS_POWER_ITERATIONS.toString();
					}
					if (StringUtils.isEmpty(randomSeed)) {
						randomSeed = panelState
								.getModelSettingStringValue("SVDS_RANDOM_SEED");
						if (StringUtils.isEmpty(randomSeed))
							randomSeed = ServerConstants.SVDSettings.DEFAULTS.SVDS_RANDOM_SEED.toString();
					}
					ModelSVDPCABuildSettingsSolverPanel basicPanel = new ModelSVDPCABuildSettingsSolverPanel(
							overSampling, powerIteration, randomSeed);
					DialogHelper edD = new DialogHelper(basicPanel);
					boolean isOK = edD.showAsDialog();
					if (isOK) {
						overSampling = basicPanel.getOverSampling();
						powerIteration = basicPanel.getPowerIteration();
						randomSeed = basicPanel.getRandomSeed();
					}
				}
			});
			// Starts disabled; it is enabled only while the SVDS_SOLVER_SSVD entry, at index 3, is
			// selected.
			btnOption.setEnabled(false);

			// populate the combobox
			final String[] comboSourceItems = { DialogsLrb.get("SVDS_SYSTEM_DEFAULT"),
					DialogsLrb.get("SVDS_SOLVER_TSSVD"), DialogsLrb.get("SVDS_SOLVER_TSEIGEN"),
					DialogsLrb.get("SVDS_SOLVER_SSVD"), DialogsLrb.get("SVDS_SOLVER_STEIGEN") };
			// The item order fixes the indexes used below and in the combo listener: 0 is the
			// system default, then 1 TSSVD, 2 TSEIGEN, 3 SSVD and 4 STEIGEN.
			cboSolver.setModel(new javax.swing.DefaultComboBoxModel<String>(comboSourceItems));

			String solver = panelState.getModelSettingStringValue("SVDS_SOLVER");
			// Maps the stored setting name to an index, and any other value selects index 0. For
			// example, "SVDS_SOLVER_SSVD" selects index 3 and also enables the option button
			// directly.
			if (solver.equals("SVDS_SOLVER_TSSVD"))
				cboSolver.setSelectedIndex(1);
			else if (solver.equals("SVDS_SOLVER_TSEIGEN"))
				cboSolver.setSelectedIndex(2);
			else if (solver.equals("SVDS_SOLVER_SSVD")) {
				cboSolver.setSelectedIndex(3);
				btnOption.setEnabled(true);
			} else if (solver.equals("SVDS_SOLVER_STEIGEN"))
				cboSolver.setSelectedIndex(4);
			else
				cboSolver.setSelectedIndex(0);
			// The backup keeps the raw setting name, not the displayed label.
			panelState.setBackupValue("SVDS_SOLVER", solver);

			// Added after the initial selection, so the setSelectedIndex calls above do not
			// trigger it; that is why the SSVD case enables the button itself.
			cboSolver.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (cboSolver.getSelectedIndex() == 3)
						btnOption.setEnabled(true);
					else
						btnOption.setEnabled(false);
				}
			});

			((NumberTextField) txtConvergenceUserSpecified).setDecimal(true);
			// Tolerance accepts unsigned decimal values parsed as Double in the panel's locale.
			setDataType(txtConvergenceUserSpecified, Double.class);
			setSigned(txtConvergenceUserSpecified, false);
			setLocale(txtConvergenceUserSpecified, panelState.getLocale());
			bnNum = panelState.getModelSettingNumValue("SVDS_TOLERANCE");
			// Zero is treated like null. For example, a stored 0 selects system determined with a
			// null backup, while 0.0001 selects user specified, is backed up as a double and is
			// shown in the field.
			if (bnNum != null && bnNum.signum() != 0) {
				panelState.setBackupValue("SVDS_TOLERANCE", bnNum.doubleValue());
				radBtnConvergenceSysDetermined.setSelected(false);
				radBtnConvergenceUserSpecified.setSelected(true);
				txtConvergenceUserSpecified.setEnabled(true);
				setNumber(txtConvergenceUserSpecified, bnNum);
			} else {
				panelState.setBackupNullValue("SVDS_TOLERANCE");
				radBtnConvergenceSysDetermined.setSelected(true);
				radBtnConvergenceUserSpecified.setSelected(false);
				txtConvergenceUserSpecified.setEnabled(false);
			}

			// The two convergence buttons are not in a ButtonGroup, so each listener deselects the
			// other one and sets the text field's enabled state.
			radBtnConvergenceSysDetermined.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					radBtnConvergenceUserSpecified.setSelected(false);
					txtConvergenceUserSpecified.setEnabled(false);
				}
			});

			radBtnConvergenceUserSpecified.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					radBtnConvergenceSysDetermined.setSelected(false);
					txtConvergenceUserSpecified.setEnabled(true);
				}
			});
		} else {
			// Before 12.2, every solver and tolerance control is hidden and only approximate
			// computation is offered.
			cboSolver.setVisible(false);
			lblSolver.setVisible(false);
			btnOption.setVisible(false);
			lblConvergenceTolerance.setVisible(false);
			radBtnConvergenceSysDetermined.setVisible(false);
			radBtnConvergenceUserSpecified.setVisible(false);
			txtConvergenceUserSpecified.setVisible(false);

			// Populate the combobox
			DefaultComboBoxModel model = new DefaultComboBoxModel(new String[]
					{
						SYSTEM_DETERMINED,
						ServerConstants.NMFSettings.toHuman("ODMS_APPR_COMP_ENABLE"),
						ServerConstants.NMFSettings.toHuman("ODMS_APPR_COMP_DISABLE")
					});
			jApproxComputationComboBox.setModel(model);
			String approxCompute = panelState.getModelSettingStringValue("ODMS_APPROXIMATE_COMPUTATION");
			panelState.setBackupValue("ODMS_APPROXIMATE_COMPUTATION", approxCompute);
			// An empty stored value selects the system-determined label; otherwise the display
			// label of the stored setting name is selected.
			if (approxCompute.isEmpty())
			{
				jApproxComputationComboBox.setSelectedItem(SYSTEM_DETERMINED);
			} else
			{
				jApproxComputationComboBox.setSelectedItem(ServerConstants.NMFSettings.toHuman(approxCompute));
			}
			jApproxComputationLabel.setLabelFor(jApproxComputationComboBox);

		}
		// The checkbox is ticked only when the stored value equals SVDS_U_MATRIX_ENABLE; any other
		// value leaves it unticked.
		String uMatOuput = panelState.getModelSettingStringValue("SVDS_U_MATRIX_OUTPUT");
		panelState.setBackupValue("SVDS_U_MATRIX_OUTPUT", uMatOuput);
        boolean uMatrixOutput = uMatOuput.equals("SVDS_U_MATRIX_ENABLE") ? true : false;           
        jPersistUMatrixCheckBox.setSelected(uMatrixOutput);
        
        //set state of user specified feature number
        jUserSpecifiedTextField.setEnabled(jUserSpecifiedRadioButton.isSelected());
        
    }

    @Override
    public void processInput() {
        // Writes settings in order: feature count, then the version-specific settings, then U
        // matrix output. A validation failure returns at once, so later settings are not written
        // on that call.
        CommonSettingDataObject panelState = getPanelState();
        
		// Stays null, so choosing system determined writes a null feature count.
		Object objVal = null;
		// Validate the value for feature number.
		// first check if system determined is selected
		if (jSystemDeterminedRadioButton.isSelected()) {
			setObjectValue("FEAT_NUM_FEATURES", objVal);
		} else {
			// If user specified is selected, check if between 1 and 2500
			Number numVal = getNumber(jUserSpecifiedTextField);
			// Accepts 1 to 2500 inclusive after intValue truncation. An empty field, 0 or 2501
			// reports the error, while 2500.9 truncates to 2500 and passes.
			if ((numVal == null) || (numVal.intValue() < 1)
					|| (numVal.intValue() > 2500)) {
				setValidationErrorObjectValue(AlgSettingsLrb.get("SVD_NUM_FEATURES_INVALID"));
				return;
			}
			setObjectValue("FEAT_NUM_FEATURES", numVal);
		}

		// changes for 12.2
		if (DbVersionHelper.isDB122Up(_dbVersion)) {
			// Solver parameters
			setObjectValue("SVDS_OVER_SAMPLING", overSampling);
			// Written as currently held: either the values loaded in initUI or those confirmed in
			// the dialog; randomSeed has a value only after the dialog has been opened.
			setObjectValue("SVDS_POWER_ITERATIONS", powerIteration);
			setObjectValue("SVDS_RANDOM_SEED", randomSeed);

			// The displayed label is mapped back to a setting name by comparing resource strings.
			// If no label matches, SVDS_SOLVER is not written. The system-default entry clears
			// SVDS_SOLVER.
			String solver = cboSolver.getSelectedItem().toString();
			if (DialogsLrb.get("SVDS_SOLVER_TSSVD").equals(solver))
				setObjectValue("SVDS_SOLVER", "SVDS_SOLVER_TSSVD");
			else if (DialogsLrb.get("SVDS_SOLVER_TSEIGEN").equals(solver))
				setObjectValue("SVDS_SOLVER", "SVDS_SOLVER_TSEIGEN");
			else if (DialogsLrb.get("SVDS_SOLVER_SSVD").equals(solver))
				setObjectValue("SVDS_SOLVER", "SVDS_SOLVER_SSVD");
			else if (DialogsLrb.get("SVDS_SOLVER_STEIGEN").equals(solver))
				setObjectValue("SVDS_SOLVER", "SVDS_SOLVER_STEIGEN");
			else if (DialogsLrb.get("SVDS_SYSTEM_DEFAULT").equals(solver))
				setObjectValue("SVDS_SOLVER", null);

			// System determined writes a null tolerance, and the text field is then ignored.
			if (radBtnConvergenceSysDetermined.isSelected())
				setObjectValue("SVDS_TOLERANCE", null);
			else {
				// An empty field falls back to the server default before the range check.
				Number tmpValue = getNumber(txtConvergenceUserSpecified);
				if (tmpValue == null)
					tmpValue = ServerConstants.SVDSettings.DEFAULTS.SVDS_TOLERANCE;
				// Valid range is above 0 up to and including 1. For example, 0 or 1.5 reports the
				// error, while 1 or 0.001 is stored.
				if (tmpValue.doubleValue() <= 0 || tmpValue.doubleValue() > 1) {
					setValidationErrorObjectValue(AlgSettingsLrb.get("SVD_CONV_TOLERANCE_INVALID"));
					return;
				}
				setObjectValue("SVDS_TOLERANCE", tmpValue);
			}
		} else {
			// Approximate Computation
			String approxCompute = (String) jApproxComputationComboBox.getSelectedItem();
			String approxComputeVal = null;
			if (approxCompute.equals(ServerConstants.NMFSettings.ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_ENABLE.value()))
				approxComputeVal = "ODMS_APPR_COMP_ENABLE";
			else if (approxCompute.equals(ServerConstants.NMFSettings.ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_DISABLE
					.value()))
				approxComputeVal = "ODMS_APPR_COMP_DISABLE";
			setObjectValue("ODMS_APPROXIMATE_COMPUTATION", approxComputeVal);
		}

		// Persist U matrix with Projections
		if (jPersistUMatrixCheckBox.isSelected())
			setObjectValue("SVDS_U_MATRIX_OUTPUT",
					"SVDS_U_MATRIX_ENABLE");
		else
			setObjectValue("SVDS_U_MATRIX_OUTPUT",
					"SVDS_U_MATRIX_DISABLE");

    }
}
