/*
 * Swing settings panel for generalized linear model builds. The constructor reads the connection's
 * database version and whether the metadata copy has partition expressions. It then calls
 * initComponents to create and lay out the widgets, and initUI to load each setting from the panel
 * state into them, record backup values and show or hide controls by database version. The event
 * handlers and enableControls keep dependent controls consistent, while _cacheSettings carries
 * settings that have no control on this form between initUI, the option dialogs opened here and
 * processInput. processInput validates the form and writes each setting back, stopping at the
 * first invalid value.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.Version;

/**
 * Settings are read and written through inherited helpers such as getPanelState, setObjectValue,
 * setNullObjectValue and setValidationErrorObjectValue, always keyed by the server setting name,
 * for example GLMS_SOLVER or ODMS_ROW_WEIGHT_COLUMN_NAME.
 */
public class ModelGLMBuildSettingsPanel extends oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel
{
	/**
	 * Set once in the constructor. initUI, enableControls and processInput each test it with
	 * isDB121Up or isDB122Up to decide which controls are shown, enabled and written, so all three
	 * must agree on the same version thresholds.
	 */
	private Version _dbVersion;
	/**
	 * True only when the metadata copy has a non-null partition expression list with at least one
	 * entry; otherwise it keeps its default of false.
	 */
	private boolean isModelPartitioned;
	/**
	 * Holds setting values, keyed by setting name, that have no control of their own on this form,
	 * such as the ridge value, VIF choice, selection block and feature selection criteria. initUI
	 * clears and fills it, the handlers change it, and processInput reads it back, casting each
	 * entry to Number or String, so each key must keep a consistent value type.
	 */
	private HashMap<String, Object> _cacheSettings = new HashMap<String, Object>();
	/**
	 * Indexes into the cboSolver model built in initUI, whose array order is system default, SGD,
	 * Cholesky, QR; so 0 selects the default and 2 selects Cholesky. Reordering that array
	 * requires changing these four values to match.
	 */
	private int SVMS_SYSTEM_DEFAULT = 0;
    private int GLMS_SOLVER_SGD = 1;
    private int GLMS_SOLVER_CHOL = 2;
    private int GLMS_SOLVER_QR = 3;
	
	public ModelGLMBuildSettingsPanel(AdvancedSettingsPanel context, ModelType dataModel)
	{
	    super(context, dataModel);
	    
	    // The version comes from the connection folder of the context's connection and is needed
	    // before initUI runs, because initUI branches on it.
	    _dbVersion = ConnectionFolder.getConnectionFolder(context.getContext()).getDbVersion();
	    
	    PartitionExpressions exprs = getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();
	    // A null container, a null list or an empty list all leave the model treated as not
	    // partitioned.
	    if (exprs != null && exprs.getPartitionExpression() != null && exprs.getPartitionExpression().size() > 0)
	    {
	    	isModelPartitioned = true;
	    }
	    
	    // initComponents must run first, since initUI replaces models, labels and listeners on the
	    // widgets that initComponents creates; initUI also relies on isModelPartitioned and
	    // _dbVersion being set above.
	    initComponents();
	    initUI();
	}

	public Version getDBVersion()
	{
		return _dbVersion;
	}
	
	/**
	 * Reports the check box state only; the combo may still hold a column name while the box is
	 * unchecked.
	 */
	public boolean isRowWeightsSelected()
	{
		return jChkRowWeights.isSelected();
	}
	
	/**
	 * Returns the combo's current item whether or not the row weights check box is selected. When
	 * the input has no attributes, this is the placeholder text loaded in initUI.
	 */
	public String getRowWeightsCol()
	{
		return (String)jCmbRowWeights.getSelectedItem();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
  {
    buttonGroup1 = new ButtonGroup();
    jScrollPaneTitle = new JScrollPane();
    jChkDiagnosticTable = new JCheckBox();
    jLblConfLevel = new JLabel();
    jTxtConfidenceLevel = new NumberTextField();
    jLblRefClassName = new JLabel();
    jLabel1 = new JLabel();
    jBtnEdit = new JButton();
    jLblMissigValueTreat = new JLabel();
    jCmbMissValueTreatment = new JComboBox<>();
    jChkRowWeights = new JCheckBox();
    jCmbRowWeights = new JComboBox<>();
    jFeatureSelectionRadioButton = new JCheckBox();
    jFeatureSelectionButton = new JButton();
    jFeatureGenerationCheckBox = new JCheckBox();
    jFeatureGenerationComboBox = new JComboBox<>();
    jRidgeRegressLabel = new JLabel();
    jRidgeRegressComboBox = new JComboBox<>();
    jRidgeRegressButton = new JButton();
    jApproxComputationLabel = new JLabel();
    jFeatureIdentificationComboBox = new JComboBox<>();
    lblConvergenceTolerance = new JLabel();
    radBtnConvergenceSysDetermined = new JRadioButton();
    radBtnConvergenceUserSpecified = new JRadioButton();
    txtConvergenceUserSpecified = new NumberTextField();
    lblNumberOfIterations = new JLabel();
    radBtnNumberIterationsSystem = new JRadioButton();
    radBtnNumberIterationsUser = new JRadioButton();
    txtNumberIterationsUser = new NumberTextField();
    lblBatchRows = new JLabel();
    radBtnBatchRowsSystem = new JRadioButton();
    radBtnUserSpecified = new JRadioButton();
    txtBatchRowsUser = new NumberTextField();
    lblSolver = new JLabel();
    cboSolver = new JComboBox<>();
    lblSparseSolver = new JLabel();
    cboSparseSolver = new JComboBox<>();

    // This pane has no border and no scroll bars; initUI hands it to loadDescription to display
    // the help text in _jDescription above the settings.
    jScrollPaneTitle.setBorder(null);
    jScrollPaneTitle.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPaneTitle.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

    jChkDiagnosticTable.setText("Row Diagnostics Table"); // NOI18N
    jChkDiagnosticTable.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    // On a click, this listener and the name generation listener added in initUI both run for the
    // check box.
    jChkDiagnosticTable.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jChkDiagnosticTableActionPerformed(evt);
      }
    });

    jLblConfLevel.setLabelFor(jTxtConfidenceLevel);
    jLblConfLevel.setText("Confidence Level:");

    jLblRefClassName.setText("Reference Class name:");

    jLabel1.setText("<System defined>");

    jBtnEdit.setText("Edit");

    jLblMissigValueTreat.setLabelFor(jCmbMissValueTreatment);
    jLblMissigValueTreat.setText("Missing Value Treatment:");

    // Placeholder only; initUI sets the model to the two localized missing value treatment
    // choices.
    jCmbMissValueTreatment.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    jChkRowWeights.setText("Specify Row Weight");
    jChkRowWeights.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

    jCmbRowWeights.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1" }));

    jFeatureSelectionRadioButton.setText("Feature Selection:");
    jFeatureSelectionRadioButton.setBorder(null);
    jFeatureSelectionRadioButton.setInheritsPopupMenu(true);
    // Despite its name this is a check box; its handler couples it with the ridge regression
    // combo.
    jFeatureSelectionRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jFeatureSelectionRadioButtonActionPerformed(evt);
      }
    });

    jFeatureSelectionButton.setText("Option...");
    jFeatureSelectionButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jFeatureSelectionButtonActionPerformed(evt);
      }
    });

    jFeatureGenerationCheckBox.setText("Feature Generation");
    jFeatureGenerationCheckBox.setBorder(null);
    jFeatureGenerationCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jFeatureGenerationCheckBoxActionPerformed(evt);
      }
    });

    // Placeholder; for database 12.1 and later, initUI replaces it with System Determined,
    // quadratic and cubic entries.
    jFeatureGenerationComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "System Determined" }));

    jRidgeRegressLabel.setText("Ridge Regression:");

    jRidgeRegressComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "System Determined" }));
    // This listener also fires when code calls setSelectedItem on the combo, including in initUI
    // and in the feature selection handler, so its side effects run during loading as well as on
    // user input.
    jRidgeRegressComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jRidgeRegressComboBoxActionPerformed(evt);
      }
    });

    jRidgeRegressButton.setText("Option...");
    jRidgeRegressButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jRidgeRegressButtonActionPerformed(evt);
      }
    });

    jApproxComputationLabel.setLabelFor(jFeatureIdentificationComboBox);
    jApproxComputationLabel.setText("Approximate Computation:");

    jFeatureIdentificationComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "System Determined" }));

    lblConvergenceTolerance.setText("Convergence Tolerance");

    radBtnConvergenceSysDetermined.setText("System Determined");

    radBtnConvergenceUserSpecified.setText("User Specified:");

    lblNumberOfIterations.setText("Number of iterations:");

    radBtnNumberIterationsSystem.setText("System Determined");

    radBtnNumberIterationsUser.setText("User Specified:");

    lblBatchRows.setText("Batch Rows:");

    radBtnBatchRowsSystem.setText("System Determined");

    radBtnUserSpecified.setText("User Specified:");

    lblSolver.setText("Solver:");

    cboSolver.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    // Both solver combos share a small minimum and preferred size; the layout stretches them to
    // the width of the value column.
    cboSolver.setMinimumSize(new Dimension(58, 18));
    cboSolver.setName(""); // NOI18N
    cboSolver.setPreferredSize(new Dimension(62, 22));

    lblSparseSolver.setText("Solver:");

    cboSparseSolver.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cboSparseSolver.setMinimumSize(new Dimension(58, 18));
    cboSparseSolver.setPreferredSize(new Dimension(62, 22));
    // The target handler has an empty body; enabling the sparse solver combo is driven instead by
    // ComboSolverListener and enableControls.
    cboSparseSolver.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cboSparseSolverActionPerformed(evt);
      }
    });

    // Only the horizontal and vertical groups below place components; a component left out of
    // either group would fail when the layout is computed.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontal arrangement: the title pane at the top, then a column of labels and check boxes,
    // indented radio buttons under the 12.2-only labels, a column of value fields and combos, and
    // a column holding the Edit and Option buttons.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()      
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
       .addGroup(layout.createSequentialGroup()
       .addGap(10, 10, 10)
       .addComponent(jScrollPaneTitle))
       .addGroup(layout.createSequentialGroup()
        .addContainerGap()
         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jChkDiagnosticTable)
          .addComponent(lblNumberOfIterations)
          .addGroup(layout.createSequentialGroup()
           .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jFeatureSelectionRadioButton)
            .addComponent(jLblRefClassName)
            .addComponent(jLblMissigValueTreat)
            .addComponent(jChkRowWeights)
            .addGroup(layout.createSequentialGroup()
            .addGap(18, 18, 18)
            .addComponent(jLblConfLevel))
            .addGroup(layout.createSequentialGroup()
             .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jFeatureGenerationCheckBox, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                .addComponent(jRidgeRegressLabel)
                .addComponent(lblSolver)
                .addComponent(jApproxComputationLabel, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblBatchRows)
                .addComponent(lblConvergenceTolerance)
                .addGroup(layout.createSequentialGroup()
                 .addGap(23, 23, 23)
                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(radBtnConvergenceSysDetermined)
                   .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(radBtnNumberIterationsSystem)
                      .addGroup(GroupLayout.Alignment.LEADING, layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                       .addComponent(radBtnBatchRowsSystem)
                        .addComponent(radBtnUserSpecified,GroupLayout.Alignment.LEADING))) 
                    .addComponent(radBtnConvergenceUserSpecified)
                          .addComponent(radBtnNumberIterationsUser)))) 
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
               .addGroup(GroupLayout.Alignment.TRAILING,layout.createSequentialGroup()
                .addComponent(lblSparseSolver, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addGap(15, 15, 15)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
                .addComponent(txtNumberIterationsUser,GroupLayout.Alignment.LEADING)
                  .addComponent(txtConvergenceUserSpecified,GroupLayout.Alignment.LEADING)
                      .addComponent(cboSolver,GroupLayout.Alignment.LEADING
                , 0
                , GroupLayout.DEFAULT_SIZE
                , Short.MAX_VALUE)
                .addComponent(jRidgeRegressComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCmbRowWeights, 0, 182, Short.MAX_VALUE)
                .addComponent(jCmbMissValueTreatment, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jTxtConfidenceLevel)
                .addComponent(jFeatureGenerationComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jFeatureIdentificationComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtBatchRowsUser)
                .addComponent(cboSparseSolver, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
           .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jRidgeRegressButton)
          .addComponent(jBtnEdit, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
          .addComponent(jFeatureSelectionButton, GroupLayout.Alignment.TRAILING))))
         .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    
	// These seven value controls are linked to one shared width, the largest of their preferred
	// widths, so the value column lines up regardless of each control's content.
	layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] 
	{
		jCmbMissValueTreatment, jCmbRowWeights, jFeatureGenerationComboBox, jFeatureIdentificationComboBox, 
			jLabel1, jRidgeRegressComboBox, jTxtConfidenceLevel
	});

	// The first-column check boxes and labels share one width, so their value controls start at
	// the same horizontal position.
	layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] 
	{
		jChkDiagnosticTable, jChkRowWeights, jLblConfLevel, jLblMissigValueTreat, jLblRefClassName
	});
    
    // Vertical arrangement: one baseline-aligned row per setting from the diagnostics table down
    // to the solver, then a parallel block that stacks the radio buttons on the left and the
    // sparse solver and three number fields on the right, with fixed gaps so each number field
    // sits near its radio button.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPaneTitle, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addComponent(jChkDiagnosticTable)
        .addGap(9, 9, 9)
       .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLblConfLevel)
        .addComponent(jTxtConfidenceLevel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(15, 15, 15)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(jLblRefClassName)
      .addComponent(jLabel1)
      .addComponent(jBtnEdit))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(jLblMissigValueTreat)
      .addComponent(jCmbMissValueTreatment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(jChkRowWeights)
      .addComponent(jCmbRowWeights, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addGap(5, 5, 5)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(jFeatureSelectionRadioButton)
      .addComponent(jFeatureSelectionButton))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(jFeatureGenerationCheckBox)
      .addComponent(jFeatureGenerationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(jRidgeRegressLabel)
      .addComponent(jRidgeRegressComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(jRidgeRegressButton))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(jApproxComputationLabel)
      .addComponent(jFeatureIdentificationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(lblSolver)
      .addComponent(cboSolver, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
      .addGroup(layout.createSequentialGroup()
      .addGap(20, 20, 20)
      .addComponent(lblConvergenceTolerance)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(radBtnConvergenceSysDetermined)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(radBtnConvergenceUserSpecified)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(lblNumberOfIterations)
      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
      .addComponent(radBtnNumberIterationsSystem)
      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
      .addComponent(radBtnNumberIterationsUser)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(lblBatchRows)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(radBtnBatchRowsSystem)
      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
      .addComponent(radBtnUserSpecified))
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(cboSparseSolver, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(lblSparseSolver))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(txtConvergenceUserSpecified, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(54, 54, 54)
      .addComponent(txtNumberIterationsUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(49, 49, 49)
      .addComponent(txtBatchRowsUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
      .addContainerGap(24, Short.MAX_VALUE))
    );
    
	// The same five first-column components also share one height, keeping their rows evenly
	// spaced.
	layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] 
	{
		jChkDiagnosticTable, jChkRowWeights, jLblConfLevel, jLblMissigValueTreat, jLblRefClassName
	});    
  }//GEN-END:initComponents

    /**
     * Opens the feature selection options in a dialog, passing this panel to the option panel as
     * its argument.
     */
    private void jFeatureSelectionButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_jFeatureSelectionButtonActionPerformed
    {//GEN-HEADEREND:event_jFeatureSelectionButtonActionPerformed
        ModelGLMBuildFeatureSelectPanel featuresSelection = new ModelGLMBuildFeatureSelectPanel((this));
        DialogHelper featureSelectionDlg = new DialogHelper(featuresSelection);
        featureSelectionDlg.showAsDialog((this));
    }//GEN-LAST:event_jFeatureSelectionButtonActionPerformed

    /**
     * Opens the ridge regression options in a dialog, passing this panel to the option panel as
     * its argument.
     */
    private void jRidgeRegressButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRidgeRegressButtonActionPerformed
    {//GEN-HEADEREND:event_jRidgeRegressButtonActionPerformed
        ModelGLMBuildRideRegressPanel ridgeBuildRegressPanel = new ModelGLMBuildRideRegressPanel((this));
        DialogHelper ridgeRegressDlg = new DialogHelper(ridgeBuildRegressPanel);
        ridgeRegressDlg.showAsDialog((this));
    }//GEN-LAST:event_jRidgeRegressButtonActionPerformed

    /**
     * Checking feature selection forces the ridge combo to its disabled entry. setSelectedItem
     * fires that combo's handler, and because the disabled entry is neither System Determined nor
     * the enabled entry, the handler leaves this box checked. Feature selection can therefore stay
     * checked only while ridge regression is disabled.
     */
    private void jFeatureSelectionRadioButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_jFeatureSelectionRadioButtonActionPerformed
    {//GEN-HEADEREND:event_jFeatureSelectionRadioButtonActionPerformed
        if (jFeatureSelectionRadioButton.isSelected())
        {
            jRidgeRegressComboBox.setSelectedItem(ServerConstants.GLMSettings.toHuman("GLMS_RIDGE_REG_DISABLE"));
        }
        enableControls();
    }//GEN-LAST:event_jFeatureSelectionRadioButtonActionPerformed

    /**
     * A checked box stores GLMS_SELECT_BLOCK_DISABLE in the cache; an unchecked box stores a null
     * value under the same key rather than removing it. processInput reads that entry only while
     * feature selection is checked.
     */
    private void jFeatureGenerationCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_jFeatureGenerationCheckBoxActionPerformed
    {//GEN-HEADEREND:event_jFeatureGenerationCheckBoxActionPerformed
        if (jFeatureGenerationCheckBox.isSelected())
        {
            _cacheSettings.put("GLMS_SELECT_BLOCK", "GLMS_SELECT_BLOCK_DISABLE");
        }
        else
        {
            _cacheSettings.put("GLMS_SELECT_BLOCK", null);
        }
        enableControls();
    }//GEN-LAST:event_jFeatureGenerationCheckBoxActionPerformed

    /**
     * Choosing System Determined or the enabled entry unchecks feature selection, which keeps
     * ridge regression and feature selection from being on together. The selected text is also
     * matched against the localized VIF choices to set the cached GLMS_VIF_FOR_RIDGE value, which
     * becomes null when neither matches. The selected item must be non-null, because compareTo is
     * called on it.
     */
    private void jRidgeRegressComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRidgeRegressComboBoxActionPerformed
    {//GEN-HEADEREND:event_jRidgeRegressComboBoxActionPerformed
        String solver = (String) jRidgeRegressComboBox.getSelectedItem();
        if (solver.compareTo(CommonSettingDataObject.SYSTEM_DETERMINED) == 0
                        || solver.compareTo(ServerConstants.GLMSettings.toHuman("GLMS_RIDGE_REG_ENABLE")) == 0)
        {
            jFeatureSelectionRadioButton.setSelected(false);
        }

        if (solver.compareTo(ServerConstants.GLMSettings.toHuman("GLMS_VIF_RIDGE_ENABLE")) == 0)
        {
            _cacheSettings.put("GLMS_VIF_FOR_RIDGE", "GLMS_VIF_RIDGE_ENABLE");
        }
        else if (solver.compareTo(ServerConstants.GLMSettings.toHuman("GLMS_VIF_RIDGE_DISABLE")) == 0)
        {
            _cacheSettings.put("GLMS_VIF_FOR_RIDGE", "GLMS_VIF_RIDGE_DISABLE");
        }
        else
        {
            _cacheSettings.put("GLMS_VIF_FOR_RIDGE", null);
        }
        enableControls();
    }//GEN-LAST:event_jRidgeRegressComboBoxActionPerformed

    /**
     * Only refreshes enablement: the confidence level field is enabled exactly while this box is
     * checked.
     */
    private void jChkDiagnosticTableActionPerformed(ActionEvent evt)//GEN-FIRST:event_jChkDiagnosticTableActionPerformed
    {//GEN-HEADEREND:event_jChkDiagnosticTableActionPerformed
        enableControls();
    }//GEN-LAST:event_jChkDiagnosticTableActionPerformed

	  private void cboSparseSolverActionPerformed(ActionEvent event) {
	}
    

	/**
	 * Receives the localized help description; initUI places it in jScrollPaneTitle through
	 * loadDescription.
	 */
	private JMultiLineLabel _jDescription = new JMultiLineLabel();
	/**
	 * Localized placeholder shown in the row weights combo when the input has no attributes.
	 */
	private static String _empty = AlgSettingsLrb.get("GLM_ROW_WEIGHT_COLUMN_NAME_EMPTY");
    /**
     * Localized display texts for the two missing value treatments; they double as the keys of
     * _missingValTreatmentDef.
     */
    private static String _meanMode = DialogsLrb.get("GLM_MISSING_VALUES_COLUMN_MEAN_MODE");
    private static String _deleteRow = DialogsLrb.get("GLM_MISSING_VALUES_COLUMN_DELETE_ROW");
    
    /**
     * Two inverse maps between the localized treatment text and the ODMS code. initUI uses the
     * code-to-text map to select the combo item, and processInput uses the text-to-code map to
     * write the setting. A code or text not in a map looks up as null.
     */
    private static HashMap<String, String> _missingValTreatmentDef = new HashMap<String,String>();
    private static HashMap<String, String> _missingValTreatmentHumanReadeable = new HashMap<String,String>();
    /**
     * Name written to GLMS_DIAGNOSTICS_TABLE_NAME when the diagnostics box is checked. It comes
     * from the stored setting, or is set by the name generator when the box is checked; unchecking
     * the box sets it to null.
     */
    private String _generatedRowDiagnosticTableName = null;
    /**
     * Runs once per class load, after the three static localized strings above have been
     * initialized, since it uses them as keys and values.
     */
    static
    {
        _missingValTreatmentDef.put(_meanMode, "ODMS_MISSING_VALUE_MEAN_MODE");
        _missingValTreatmentDef.put(_deleteRow, "ODMS_MISSING_VALUE_DELETE_ROW");
        
        _missingValTreatmentHumanReadeable.put("ODMS_MISSING_VALUE_MEAN_MODE", _meanMode);
        _missingValTreatmentHumanReadeable.put("ODMS_MISSING_VALUE_DELETE_ROW", _deleteRow);
    }
    
    /**
     * Loads every setting from the panel state into the controls and records its initial value
     * with setBackupValue or setBackupNullValue. It hides controls the connected database version
     * does not support and attaches the listeners that need the loaded state. It ends with
     * enableControls, because setting a button's selection in code does not fire its action
     * listeners.
     */
    private void initUI()
    {
        final CommonSettingDataObject state = getPanelState();

        // fill in the setting's help description
        loadDescription(_jDescription, jScrollPaneTitle);
        
        // Clearing the cache first means that only values read during this load, or set by
        // handlers fired during it, are present when processInput runs.
        _cacheSettings.clear();
        
        ResourceUtils.resButton(jChkDiagnosticTable, AlgSettingsLrb.get("GLM_DIAGNOSTIC_TABLE_NAME"));
        ResourceUtils.resLabel(jLblConfLevel, jTxtConfidenceLevel, AlgSettingsLrb.get("GLM_CONFIDENCE_LEVEL"));
        ResourceUtils.resLabel(jLblRefClassName, jLabel1, AlgSettingsLrb.get("GLM_REFERENCE_CLASS_NAME"));
        ResourceUtils.resLabel(jLblMissigValueTreat, jCmbMissValueTreatment, AlgSettingsLrb.get("GLM_MISSING_VALUES_COLUMN_LABEL"));
        ResourceUtils.resButton(jChkRowWeights, AlgSettingsLrb.get("GLM_ROW_WIGHTS_COLUMN_LABEL"));
        ResourceUtils.resLabel(jRidgeRegressLabel, jRidgeRegressComboBox, AlgSettingsLrb.get("GLM_RIDGE_REGRESSION"));
        ResourceUtils.resButton(jRidgeRegressButton, AlgSettingsLrb.get("GLM_ADV_OPTION"));
        ResourceUtils.resButton(jFeatureSelectionRadioButton, AlgSettingsLrb.get("GLM_FEATURE_SELECTION"));
        ResourceUtils.resButton(jFeatureGenerationCheckBox, AlgSettingsLrb.get("GLM_FEATURE_GENERATION"));
        ResourceUtils.resButton(jFeatureSelectionButton, AlgSettingsLrb.get("GLM_ADV_OPTION"));
        ResourceUtils.resLabel(jApproxComputationLabel, jFeatureIdentificationComboBox, 
        		AlgSettingsLrb.get("GLMS_APPROXIMATE_COMPUTATION"));
        
        // Convergence tolerance, iteration count, batch rows and the two solver combos exist only
        // for database 12.2 and later; the else branch hides them.
        if (DbVersionHelper.isDB122Up(_dbVersion)) {
			ResourceUtils.resLabel(lblConvergenceTolerance, radBtnConvergenceSysDetermined, AlgSettingsLrb.get("GLMS_CONVERGENCE_TOLERANCE"));
			ResourceUtils.resLabel(lblNumberOfIterations, radBtnNumberIterationsSystem, AlgSettingsLrb.get("GLMS_NUM_ITERATIONS"));
	        ResourceUtils.resLabel(lblBatchRows, radBtnBatchRowsSystem, AlgSettingsLrb.get("GLMS_BATCH_ROWS"));
	        
	        // Convergence Tolerance
	        txtConvergenceUserSpecified.setToolTipText(AlgSettingsLrb.get("GLM_CONVERGENCE_TOLERANCE_TOOLTIP"));
	        // Each of the three number fields accepts signed decimals with up to four fraction
	        // digits; ranges are not enforced here but in processInput, for example tolerance
	        // strictly between 0 and 1.
	        setDataType(txtConvergenceUserSpecified, Double.class);
	        ((NumberTextField)txtConvergenceUserSpecified).setDecimal(true, 4);
	        setSigned(txtConvergenceUserSpecified, true);
	        setLocale(txtConvergenceUserSpecified, Locale.getDefault());
	        
	        // Number Of Iterations
	        txtNumberIterationsUser.setToolTipText(AlgSettingsLrb.get("GLM_NUM_ITERATIONS_TOOLTIP"));
	        setDataType(txtNumberIterationsUser, Double.class);
	        ((NumberTextField)txtNumberIterationsUser).setDecimal(true, 4);
	        setSigned(txtNumberIterationsUser, true);
	        setLocale(txtNumberIterationsUser, Locale.getDefault());
	        
	        // Batch Rows
	        txtBatchRowsUser.setToolTipText(AlgSettingsLrb.get("GLM_BATCH_ROWS"));
	        setDataType(txtBatchRowsUser, Double.class);
	        ((NumberTextField)txtBatchRowsUser).setDecimal(true, 4);
	        setSigned(txtBatchRowsUser, true);
	        setLocale(txtBatchRowsUser, Locale.getDefault());
	        
	        // A missing value selects System Determined and disables the field; a stored value
	        // such as 2000 selects User Specified and shows "2000" in the enabled field.
	        BigDecimal batchRows = state.getModelSettingNumValue("GLMS_BATCH_ROWS");
	        if (batchRows == null) {
	          radBtnBatchRowsSystem.setSelected(true);
	          radBtnUserSpecified.setSelected(false);
	          txtBatchRowsUser.setEnabled(false);
	        } else {
	          radBtnBatchRowsSystem.setSelected(false);
	          radBtnUserSpecified.setSelected(true);
	          txtBatchRowsUser.setEnabled(true);
	          txtBatchRowsUser.setText(batchRows.toString());
	        }
	        state.setBackupValue("GLMS_BATCH_ROWS", batchRows);

	        // These radio buttons are not placed in a button group, so each listener selects its
	        // own button and clears its partner to keep the pair exclusive, and toggles the number
	        // field to match.
	        radBtnBatchRowsSystem.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            radBtnBatchRowsSystem.setSelected(true);
	            radBtnUserSpecified.setSelected(false);
	            txtBatchRowsUser.setEnabled(false);
	          }
	        });

	        radBtnUserSpecified.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            radBtnUserSpecified.setSelected(true);
	            radBtnBatchRowsSystem.setSelected(false);
	            txtBatchRowsUser.setEnabled(true);
	          }
	        });
	        
	        // Number of Iterations
	        BigDecimal numberIterations = state.getModelSettingNumValue("GLMS_NUM_ITERATIONS");
	        if (numberIterations == null) {
	          radBtnNumberIterationsSystem.setSelected(true);
	          radBtnNumberIterationsUser.setSelected(false);
	          txtNumberIterationsUser.setEnabled(false);
	        } else {
	          radBtnNumberIterationsSystem.setSelected(false);
	          radBtnNumberIterationsUser.setSelected(true);
	          txtNumberIterationsUser.setEnabled(true);
	          txtNumberIterationsUser.setText(numberIterations.toString());
	        }
	        state.setBackupValue("GLMS_NUM_ITERATIONS", numberIterations);

	        radBtnNumberIterationsSystem.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            radBtnNumberIterationsSystem.setSelected(true);
	            radBtnNumberIterationsUser.setSelected(false);
	            txtNumberIterationsUser.setEnabled(false);
	          }
	        });

	        radBtnNumberIterationsUser.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            radBtnNumberIterationsUser.setSelected(true);
	            radBtnNumberIterationsSystem.setSelected(false);
	            txtNumberIterationsUser.setEnabled(true);
	          }
	        });

	        // Convergence Tolerance
	        BigDecimal convergenceTolerance = state.getModelSettingNumValue("GLMS_CONV_TOLERANCE");
	        if (convergenceTolerance == null) {
	          radBtnConvergenceSysDetermined.setSelected(true);
	          radBtnConvergenceUserSpecified.setSelected(false);
	          txtConvergenceUserSpecified.setEnabled(false);
	        } else {
	          radBtnConvergenceSysDetermined.setSelected(false);
	          radBtnConvergenceUserSpecified.setSelected(true);
	          txtConvergenceUserSpecified.setEnabled(true);
	          txtConvergenceUserSpecified.setText(convergenceTolerance.toString());
	        }
	        state.setBackupValue("GLMS_CONV_TOLERANCE", convergenceTolerance);

	        radBtnConvergenceSysDetermined.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            radBtnConvergenceSysDetermined.setSelected(true);
	            radBtnConvergenceUserSpecified.setSelected(false);
	            txtConvergenceUserSpecified.setEnabled(false);
	          }
	        });

	        radBtnConvergenceUserSpecified.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            radBtnConvergenceUserSpecified.setSelected(true);
	            radBtnConvergenceSysDetermined.setSelected(false);
	            txtConvergenceUserSpecified.setEnabled(true);
	          }
	        });
	        
	        // Solver
	        ResourceUtils.resLabel(lblSolver, cboSolver, AlgSettingsLrb.get("GLM_SOLVER"));
	        // Sparse Solver
	        ResourceUtils.resLabel(lblSparseSolver, cboSparseSolver, AlgSettingsLrb.get("GLM_SPARSE_SOLVER"));
	        // Starts disabled; it is enabled below only when the stored solver is Cholesky, and
	        // later by enableControls or ComboSolverListener.
	        cboSparseSolver.setEnabled(false);
	        String[] sparseSolver = new String[] { DialogsLrb.get("GLMS_SPARSE_SOLVER_DISABLE"),
	        		DialogsLrb.get("GLMS_SPARSE_SOLVER_ENABLE")};
	        cboSparseSolver.setModel(new DefaultComboBoxModel<String>(sparseSolver));
	        // Only the exact code GLMS_SPARSE_SOLVER_ENABLE selects index 1; a null, empty or any
	        // other value selects the disabled entry at index 0.
	        String value = state.getModelSettingStringValue("GLMS_SPARSE_SOLVER");
	        if("GLMS_SPARSE_SOLVER_ENABLE".equals(value)) {
	          cboSparseSolver.setSelectedIndex(1);
	        }
	        else {
	          cboSparseSolver.setSelectedIndex(0);
	        }
	        state.setBackupValue("GLMS_SPARSE_SOLVER", value);
	        
	        // Solver
	        cboSolver.setEnabled(false);
	        // The order of this array must match the four index constants declared at the top of
	        // the class.
	        String[] solver = new String[] { DialogsLrb.get("SVMS_SYSTEM_DEFAULT"),
	        		DialogsLrb.get("GLMS_SOLVER_SGD"), DialogsLrb.get("GLMS_SOLVER_CHOL"),
	        		DialogsLrb.get("GLMS_SOLVER_QR")};
	        cboSolver.setModel(new DefaultComboBoxModel<String>(solver));
	        // value is reused for the solver code; any unrecognised code, including null, falls
	        // through to the system default at index 0.
	        value = state.getModelSettingStringValue("GLMS_SOLVER");
	        if("GLMS_SOLVER_SGD".equals(value)) {
	          cboSolver.setSelectedIndex(GLMS_SOLVER_SGD);
	        }
	        else if ("GLMS_SOLVER_CHOL".equals(value)) {
	          cboSolver.setSelectedIndex(GLMS_SOLVER_CHOL);	  
	          cboSparseSolver.setEnabled(true); // sparse solver is only offered with the Cholesky solver
	        }
	        else if ("GLMS_SOLVER_QR".equals(value)) {
	          cboSolver.setSelectedIndex(GLMS_SOLVER_QR);
	        }
	        else {
	          cboSolver.setSelectedIndex(SVMS_SYSTEM_DEFAULT);
	        }
	        state.setBackupValue("GLMS_SOLVER", value);
	        
	        // The solver listener is registered only after the initial selection above, so those
	        // setSelectedIndex calls do not trigger it.
	        cboSolver.addActionListener(new ComboSolverListener());
        }
        else {
          // On databases before 12.2 these controls are hidden rather than removed, so the layout
          // keeps their slots and processInput skips them through the same version test.
          lblConvergenceTolerance.setVisible(false);
          radBtnConvergenceSysDetermined.setVisible(false);
          radBtnConvergenceUserSpecified.setVisible(false);
          txtConvergenceUserSpecified.setVisible(false);
          
          lblNumberOfIterations.setVisible(false);
          radBtnNumberIterationsSystem.setVisible(false);
          radBtnNumberIterationsUser.setVisible(false);
          txtNumberIterationsUser.setVisible(false);
          
          lblBatchRows.setVisible(false);
          radBtnBatchRowsSystem.setVisible(false);
          radBtnUserSpecified.setVisible(false);
          txtBatchRowsUser.setVisible(false);
          
          lblSolver.setVisible(false);
          cboSolver.setVisible(false);
          
          lblSparseSolver.setVisible(false);
          cboSparseSolver.setVisible(false);
        }
        
        // Reference class name UI
        if( getModelType() instanceof RGeneralizedLinearModelType) 
        {
            // R model types have no reference class setting on this form, so its label, value and
            // Edit button are hidden and no Edit listener is added.
            jLabel1.setVisible(false);
            jBtnEdit.setVisible(false);
            jLblRefClassName.setVisible(false);
        }
        else 
        {
        
            jBtnEdit.setText(AlgSettingsLrb.get("GLM_REFERENCE_CLASS_NAME_EDIT"));
            jBtnEdit.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {            
            		// When the reference class dialog returns true, the label is refreshed from
            		// the panel state's current reference class value, which processInput later
            		// writes as GLMS_REFERENCE_CLASS_NAME.
            		ReferenceClassDialog dlg = new ReferenceClassDialog();  
            		if( new DialogHelper(dlg).showAsDialog(ModelGLMBuildSettingsPanel.this))
            		{
            		    jLabel1.setText(state.getCurClassRefValue());
            		}
                }
            });
        }
        
        // Missing value treatment
        jCmbMissValueTreatment.setModel(
            new DefaultComboBoxModel<String>(new String[]{_meanMode, _deleteRow}));
        // The stored code is turned into display text through the reverse map; a code not in the
        // map gives null, which is passed to setSelectedItem.
        String missingValueTreat = state.getModelSettingStringValue("ODMS_MISSING_VALUE_TREATMENT");
        
        jCmbMissValueTreatment.setSelectedItem(_missingValTreatmentHumanReadeable.get(missingValueTreat));
        state.setBackupValue("ODMS_MISSING_VALUE_TREATMENT", missingValueTreat);
       
        // Row weights UI
        List<AttributeType> attrs = state.getAttributes();
        // With no attributes, the else branch shows a disabled placeholder and records a null
        // backup.
        if(attrs != null && attrs.size() > 0)
        {
            Vector<String> items = new Vector<String>();
            
            // only put numeric attributes in the row weights combo
            for (int i = 0; i < attrs.size(); i++)
            {
                AttributeType att = attrs.get(i);
                // Only attributes whose data type is a supported numeric type are offered as row
                // weights, so a text column never appears in the combo.
                boolean add = DatabaseMetadataUtils.isNumericTypeSupported(getPanelState().getContext(), att.getDataType());
                if (add)
                {
                    items.add(att.getName());
                }
            }
            
            // Sorting the names alphabetically means the combo's order does not depend on the
            // attribute order in the panel state.
            Collections.sort(items);
            jCmbRowWeights.setModel(
                new DefaultComboBoxModel<String>(items));
        
            String rowWeightColumnName = state.getModelSettingStringValue("ODMS_ROW_WEIGHT_COLUMN_NAME");
            
            // A null value, an empty string, or a value that isValueNull reports as null all count
            // as no row weight column.
            boolean empty = rowWeightColumnName == null || rowWeightColumnName.isEmpty() || CommonSettingDataObject.isValueNull(rowWeightColumnName);
            if (empty)
            {
                state.setBackupNullValue("ODMS_ROW_WEIGHT_COLUMN_NAME");
            }
            else
            {
                state.setBackupValue("ODMS_ROW_WEIGHT_COLUMN_NAME", rowWeightColumnName);
                jCmbRowWeights.setSelectedItem(rowWeightColumnName);
            }
            
            // The combo and check box start in the same state; the listener below keeps them in
            // step when the user toggles the box.
            jCmbRowWeights.setEnabled(!empty);
            jChkRowWeights.setSelected(!empty);
            
            // enable/disable the row weights combo with the checkbox
            jChkRowWeights.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e)
                {
                    jCmbRowWeights.setEnabled(jChkRowWeights.isSelected());
                }
             });
        }
        else
        {            
            // With no attributes the check box is disabled too, so row weights cannot be turned
            // on.
            jChkRowWeights.setEnabled(false);
            jCmbRowWeights.setModel(
                 new DefaultComboBoxModel<String>(new String[]{_empty}));
             jCmbRowWeights.setEnabled(false);
             state.setBackupNullValue("ODMS_ROW_WEIGHT_COLUMN_NAME");
        }
        
        // Confidence Level
        jLblConfLevel.setLabelFor(jTxtConfidenceLevel);
        jTxtConfidenceLevel.setToolTipText(AlgSettingsLrb.get("GLM_CONFIDENCE_LEVEL_TOOLTIP"));
        setDataType(jTxtConfidenceLevel, Double.class);
        ((NumberTextField)jTxtConfidenceLevel).setDecimal(true, 4);
        setSigned(jTxtConfidenceLevel, true);
        setLocale(jTxtConfidenceLevel, Locale.getDefault());   
        
        // A missing confidence level defaults to 0.95. It is converted to a Double for both the
        // backup and the field, so the backup holds the default even when the stored setting was
        // absent.
        BigDecimal ConfidenceLevel = state.getModelSettingNumValue("GLMS_CONF_LEVEL");
        if (ConfidenceLevel == null) {
          ConfidenceLevel = BigDecimal.valueOf(0.95);
        }
        Double ConfidenceLevelValue = ConfidenceLevel.doubleValue();
        state.setBackupValue("GLMS_CONF_LEVEL", ConfidenceLevelValue);
        setNumber(jTxtConfidenceLevel, ConfidenceLevelValue);
        
        // Diagnostic Table
        String diagnoticsTable = state.getModelSettingStringValue("GLMS_DIAGNOSTICS_TABLE_NAME");
        // A value that isValueNull reports as null, or an empty name, leaves the box unchecked and
        // the generated name null; any other name checks the box and is kept for processInput.
        if (CommonSettingDataObject.isValueNull(diagnoticsTable) || diagnoticsTable.length() == 0) {
          state.setBackupNullValue("GLMS_DIAGNOSTICS_TABLE_NAME");
          jChkDiagnosticTable.setSelected(false);
          _generatedRowDiagnosticTableName = null;
        }
        else {
          jChkDiagnosticTable.setSelected(true);
          state.setBackupValue("GLMS_DIAGNOSTICS_TABLE_NAME", diagnoticsTable);
          _generatedRowDiagnosticTableName = diagnoticsTable;
        }
        
        // The diagnostics option is enabled only when a case ID is selected in the panel state;
        // otherwise the box stays disabled, even if a stored name checked it.
        if (state.isCaseIdSelected()) {
          jChkDiagnosticTable.setEnabled(true);
        } else {
          jChkDiagnosticTable.setEnabled(false);
        }
        
        // Checking the box generates a fresh table name through a cancelable progress runnable. If
        // the user cancels, the previous value of _generatedRowDiagnosticTableName is kept, which
        // is null after an earlier uncheck. An exception during generation is shown in an error
        // dialog.
        jChkDiagnosticTable.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (jChkDiagnosticTable.isSelected()) {
              RowDiagnosticTableNameGen progressRunnable = new RowDiagnosticTableNameGen();
              progressRunnable.setTitle(AlgSettingsLrb.get("GLMS_ROW_DIAGNOSTIC_TABLE_GEN_TITLE"));
              progressRunnable.setMessage(AlgSettingsLrb.get("GLMS_ROW_DIAGNOSTIC_TABLE_GEN_DESC"));
              progressRunnable.setCancelable(true);

              try {
                progressRunnable.start(true);
                if (!progressRunnable.isCanceled()) {
                  _generatedRowDiagnosticTableName = progressRunnable.getTableName();
                }
              } catch (ProgressException ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                    AlgSettingsLrb.get("GLMS_ROW_DIAGNOSTIC_TABLE_UNEXPECTED_ERROR_TITLE"),
                    AlgSettingsLrb.get("GLMS_ROW_DIAGNOSTIC_TABLE_UNEXPECTED_ERROR_MSG"), null);
              }
            } else {
              _generatedRowDiagnosticTableName = null;
            }
          }
        });
        
        // Reference Class Name UI
        String className = state.getModelSettingStringValue("GLMS_REFERENCE_CLASS_NAME");
        if(className == null || className.isEmpty())
        {   
            // The value is null/empty in Workflow XML, we are trying to operate on
        	// UI display with meaningful value - "System Determined"
        	state.setBackupNullValue("GLMS_REFERENCE_CLASS_NAME");
            jLabel1.setText(CommonSettingDataObject.SYSTEM_DETERMINED);
        }
        else
        {
           state.setBackupValue("GLMS_REFERENCE_CLASS_NAME", className);
           jLabel1.setText(className);
        }
    
        // Ridge Regression settings
        // First the ridge Value
        String ridgeReg;
        // The ridge value has no field on this form, so it is kept in the cache, where
        // processInput restores it when ridge regression is enabled.
        BigDecimal ridgeValue = state.getModelSettingNumValue("GLMS_RIDGE_VALUE");
        _cacheSettings.put("GLMS_RIDGE_VALUE", ridgeValue);
        state.setBackupValue("GLMS_RIDGE_VALUE", ridgeValue);
       
       
       // just make sure the combo has everything in and is set correctly.
       DefaultComboBoxModel model = new DefaultComboBoxModel<String>(new String[]{CommonSettingDataObject.SYSTEM_DETERMINED,
           ServerConstants.GLMSettings.toHuman("GLMS_RIDGE_REG_ENABLE"), ServerConstants.GLMSettings.toHuman("GLMS_RIDGE_REG_DISABLE")});
       jRidgeRegressComboBox.setModel(model);
       
       ridgeReg = state.getModelSettingStringValue("GLMS_RIDGE_REGRESSION");
       if(CommonSettingDataObject.isValueNull(ridgeReg) || ridgeReg.length() == 0)
       {
           //the key might exist but it is possible to have no value
           state.setBackupNullValue("GLMS_RIDGE_REGRESSION");
           // setSelectedItem fires jRidgeRegressComboBoxActionPerformed here, so during loading it
           // may uncheck feature selection and set the cached VIF entry; the feature selection
           // state is read from the settings later, after this.
           jRidgeRegressComboBox.setSelectedItem(CommonSettingDataObject.SYSTEM_DETERMINED);
       }
       else
       {
           //the backup keeps the machine readable value, while the combo shows
           //the localised human readable form.
           state.setBackupValue("GLMS_RIDGE_REGRESSION", ridgeReg);
           jRidgeRegressComboBox.setSelectedItem(ServerConstants.GLMSettings.toHuman(ridgeReg));
       }
       
       // The selection is read back from the combo, not from the stored code, so an unrecognised
       // stored value is judged by whatever item the combo ended up showing.
       ridgeReg = (String) jRidgeRegressComboBox.getSelectedItem();
       if(ridgeReg.equals(CommonSettingDataObject.SYSTEM_DETERMINED))
       {
           state.setBackupNullValue("GLMS_VIF_FOR_RIDGE");
       }
       else if(ridgeReg.compareTo(ServerConstants.GLMSettings.toHuman("GLMS_RIDGE_REG_ENABLE")) == 0 )
       {
           // VIF setting is only kept for R models
           if(state.getModelType() instanceof RGeneralizedLinearModelType)
           {               
               // Overwrites the VIF entry the ridge handler may have cached during setSelectedItem
               // above, so an R model keeps its stored VIF value.
               String ridgeVIF = state.getModelSettingStringValue("GLMS_VIF_FOR_RIDGE");
               _cacheSettings.put("GLMS_VIF_FOR_RIDGE", ridgeVIF);
               state.setBackupValue("GLMS_VIF_FOR_RIDGE", ridgeVIF);                
           }
           else
           {
               // in-database
               state.setBackupNullValue("GLMS_VIF_FOR_RIDGE");
           }
       }
       else if(ridgeReg.compareTo(ServerConstants.GLMSettings.toHuman("GLMS_RIDGE_REG_DISABLE")) ==0)
       {
           state.setBackupValue("GLMS_VIF_FOR_RIDGE", "GLMS_VIF_RIDGE_DISABLE");
       }        
       else
       {
           state.setBackupNullValue("GLMS_VIF_FOR_RIDGE");
       }
        
       
       // Show In Db feature selection
       if(DbVersionHelper.isDB121Up(_dbVersion))
       {
           // In-DB only settings. Set all appropriate items to visible
           jFeatureSelectionRadioButton.setVisible(true);
           jFeatureGenerationCheckBox.setVisible(true);
           jFeatureGenerationComboBox.setVisible(true);
           jFeatureSelectionButton.setVisible(true);
           
           
           // Only the exact code GLMS_FTR_SELECTION_ENABLE checks the box; any other non-empty
           // value leaves the box as it was.
           String fSetting = state.getModelSettingStringValue("GLMS_FTR_SELECTION");
           if(fSetting == null || fSetting.isEmpty())
           {
               jFeatureSelectionRadioButton.setSelected(false);
           }
           else
           {
               if(fSetting.equals("GLMS_FTR_SELECTION_ENABLE"))
               {
                   jFeatureSelectionRadioButton.setSelected(true);
               }
           }  
           
           state.setBackupValue("GLMS_FTR_SELECTION", fSetting);
           
           
           // Feature generation combo box
           DefaultComboBoxModel fg_model = new DefaultComboBoxModel<String>(
                   new String[]{CommonSettingDataObject.SYSTEM_DETERMINED, 
                       ServerConstants.GLMSettings.toHuman("GLMS_FTR_GEN_QUADRATIC"), 
                       ServerConstants.GLMSettings.toHuman("GLMS_FTR_GEN_CUBIC")});
           
           jFeatureGenerationComboBox.setModel(fg_model);
           fSetting = state.getModelSettingStringValue("GLMS_FTR_GEN_METHOD");
           if(CommonSettingDataObject.isValueNull(fSetting) || fSetting.length() ==0)
           {
               //the key might exist but it is possible to have no value
               state.setBackupNullValue("GLMS_FTR_GEN_METHOD");
               jFeatureGenerationComboBox.setSelectedItem(CommonSettingDataObject.SYSTEM_DETERMINED);
           }
           else
           {
               state.setBackupValue("GLMS_FTR_GEN_METHOD", fSetting);
               jFeatureGenerationComboBox.setSelectedItem(ServerConstants.GLMSettings.toHuman(fSetting));
           } 

           // Same rule as feature selection: only GLMS_FTR_GENERATION_ENABLE checks the box.
           fSetting = state.getModelSettingStringValue("GLMS_FTR_GENERATION"); 
           if(fSetting == null || fSetting.isEmpty())
           {
               jFeatureGenerationCheckBox.setSelected(false);
           }
           else
           {
               if(fSetting.equals("GLMS_FTR_GENERATION_ENABLE"))
               {
                   jFeatureGenerationCheckBox.setSelected(true);
               }
           }
           state.setBackupValue("GLMS_FTR_GENERATION", fSetting);
           
           // The selection criteria value has no control here and passes through the cache to
           // processInput and the option dialog.
           fSetting = state.getModelSettingStringValue("GLMS_FTR_SEL_CRIT");
           _cacheSettings.put("GLMS_FTR_SEL_CRIT", fSetting);
           state.setBackupValue("GLMS_FTR_SEL_CRIT", fSetting);
           
           // On 12.2 and later the approximate computation row is hidden, and the maximum
           // features, approximate computation and selection block settings are not read, so their
           // cache entries stay absent.
           if(DbVersionHelper.isDB122Up(_dbVersion)) {
               jApproxComputationLabel.setVisible(false);
               jFeatureIdentificationComboBox.setVisible(false);               
           }
           else {
        	   // Maximum features is cached as a number; processInput casts this cache entry to
        	   // Number.
        	   BigDecimal maxFeatures = state.getModelSettingNumValue("GLMS_MAX_FEATURES");
               _cacheSettings.put("GLMS_MAX_FEATURES", maxFeatures);
               state.setBackupValue("GLMS_MAX_FEATURES", maxFeatures);
        	   
               DefaultComboBoxModel fi_model = new DefaultComboBoxModel<String>(
                       new String[]{CommonSettingDataObject.SYSTEM_DETERMINED, 
                           ServerConstants.GLMSettings.toHuman("ODMS_APPR_COMP_ENABLE"), 
                           ServerConstants.GLMSettings.toHuman("ODMS_APPR_COMP_DISABLE")});

               jFeatureIdentificationComboBox.setModel(fi_model);
               fSetting = state.getModelSettingStringValue("ODMS_APPROXIMATE_COMPUTATION");
               if(CommonSettingDataObject.isValueNull(fSetting) || fSetting.length() ==0)
               {
                   // the key might exist but it is possible to have no value
                   jFeatureIdentificationComboBox.setSelectedItem(CommonSettingDataObject.SYSTEM_DETERMINED);
                   state.setBackupNullValue("ODMS_APPROXIMATE_COMPUTATION");
               }
               else
               {
                   jFeatureIdentificationComboBox.setSelectedItem(ServerConstants.GLMSettings.toHuman(fSetting));
                   state.setBackupValue("ODMS_APPROXIMATE_COMPUTATION", fSetting);
               } 
               
               fSetting = state.getModelSettingStringValue("GLMS_SELECT_BLOCK");
               _cacheSettings.put("GLMS_SELECT_BLOCK", fSetting);
               state.setBackupValue("GLMS_SELECT_BLOCK", fSetting);               
           }
           
           // Acceptance, pruning, generation, identification and row diagnostics values are cached
           // for the option dialog and for processInput, which fills defaults when they are empty.
           fSetting = state.getModelSettingStringValue("GLMS_FTR_ACCEPTANCE");
           _cacheSettings.put("GLMS_FTR_ACCEPTANCE", fSetting);
           state.setBackupValue("GLMS_FTR_ACCEPTANCE", fSetting);

           fSetting = state.getModelSettingStringValue("GLMS_PRUNE_MODEL");
           _cacheSettings.put("GLMS_PRUNE_MODEL", fSetting);
           state.setBackupValue("GLMS_PRUNE_MODEL", fSetting);

           fSetting = state.getModelSettingStringValue("GLMS_FTR_GENERATION");
           _cacheSettings.put("GLMS_FTR_GENERATION", fSetting);
           
           fSetting = state.getModelSettingStringValue("GLMS_FTR_IDENTIFICATION");
           _cacheSettings.put("GLMS_FTR_IDENTIFICATION", fSetting);
           state.setBackupValue("GLMS_FTR_IDENTIFICATION", fSetting);

           fSetting = state.getModelSettingStringValue("GLMS_ROW_DIAGNOSTICS");
           _cacheSettings.put("GLMS_ROW_DIAGNOSTICS", fSetting);
           state.setBackupValue("GLMS_ROW_DIAGNOSTICS", fSetting);

       }
       else
       {
           // Pre-12.1 databases hide every feature-related control, including approximate
           // computation.
           jFeatureSelectionRadioButton.setVisible(false);
           jFeatureSelectionButton.setVisible(false);
           jFeatureGenerationCheckBox.setVisible(false);
           jFeatureGenerationComboBox.setVisible(false);
           jApproxComputationLabel.setVisible(false);
           jFeatureIdentificationComboBox.setVisible(false);
       }
       
       // Brings all dependent controls into line with the loaded selections, since none of the
       // setSelected calls above fired their action listeners.
       enableControls();
    }
    
    // Sets enable/disable states on the main form items.
    private void enableControls()
    {
        String ridgeReg = (String) jRidgeRegressComboBox.getSelectedItem();
        jRidgeRegressButton.setEnabled(ridgeReg.compareTo(ServerConstants.GLMSettings.toHuman("GLMS_RIDGE_REG_ENABLE")) == 0);
        jFeatureSelectionButton.setEnabled(jFeatureSelectionRadioButton.isSelected());
        // Feature generation is meaningful only with feature selection, so turning feature
        // selection off also clears generation before the enablement below is computed.
        if(!jFeatureSelectionRadioButton.isSelected())
        {
            jFeatureGenerationCheckBox.setSelected(false);
        }
        jFeatureGenerationCheckBox.setEnabled(jFeatureSelectionRadioButton.isSelected());
        jFeatureGenerationComboBox.setEnabled(jFeatureGenerationCheckBox.isSelected());
        jCmbRowWeights.setEnabled(jChkRowWeights.isSelected());
        jTxtConfidenceLevel.setEnabled(jChkDiagnosticTable.isSelected());
        
        if(DbVersionHelper.isDB122Up(_dbVersion)) {
          if( jFeatureSelectionRadioButton.isSelected() ) {
        	cboSolver.setEnabled(false);
        	cboSparseSolver.setEnabled(false);
          } else {
        	cboSolver.setEnabled(true);
            // Only a Cholesky selection re-enables the sparse solver here; for any other solver
            // the sparse combo keeps whatever enabled state it already had.
            if( DialogsLrb.get("GLMS_SOLVER_CHOL").equals(cboSolver.getSelectedItem().toString())) {
              cboSparseSolver.setEnabled(true);
            }
          }
        }
        
    }
    
    /**
     * Validates the form and writes each setting through setObjectValue. On the first invalid
     * value it reports a localized error and returns, so settings handled after that point are not
     * written in that call. The checks run in order: confidence level, missing value treatment,
     * row weight, then, for 12.2 and later, batch rows, iterations and tolerance.
     */
    public void processInput()
    {
        CommonSettingDataObject state = getPanelState();
        
        // Common performance options are applied before any GLM-specific validation, so they are
        // set even if a later check fails.
        state.setCommonPerformanceOption();

        Number num = getNumber(jTxtConfidenceLevel);
        
        // The range is 0 excluded to 1 included: 0.95 and 1 pass, while 0 or 1.5 report the
        // invalid confidence level error and stop processing.
        if (num != null && num.doubleValue() > 0 && num.doubleValue() <= 1)
          setObjectValue("GLMS_CONF_LEVEL", num);
        else
        {
          setValidationErrorObjectValue(AlgSettingsLrb.get("GLM_CONFIDENCE_LEVEL_INVALID"));
          return;
        }
        
        // Diagnostic table name
        if (jChkDiagnosticTable.isSelected()) {
          // Writes whichever name was loaded or generated, which can be null if generation was
          // canceled after an uncheck.
          setObjectValue("GLMS_DIAGNOSTICS_TABLE_NAME", _generatedRowDiagnosticTableName);
        } else {
          setNullObjectValue("GLMS_DIAGNOSTICS_TABLE_NAME");
        }
        
        // Ref class name
        String text = jLabel1.getText();
        // The label text is compared with the System Determined text, so the displayed placeholder
        // is written as null and never as a class name.
        if (text.equals(CommonSettingDataObject.SYSTEM_DETERMINED)) 
        {
            setNullObjectValue("GLMS_REFERENCE_CLASS_NAME");
        }
        else
        {
            setObjectValue("GLMS_REFERENCE_CLASS_NAME", text);
        }
           
        // Missing value treatment
        String selectedMVT = (String)jCmbMissValueTreatment.getSelectedItem();
        // Delete-row treatment is rejected when any mining attribute marked input "Yes" has a data
        // type starting with DM_NESTED; for example, one nested input column makes this choice
        // fail validation.
        if ("ODMS_MISSING_VALUE_DELETE_ROW".equals(_missingValTreatmentDef.get(selectedMVT)))
        {
            // deleting rows is not allowed when a nested input attribute is used
            for (MiningAttributeType miningAttribute : (List<MiningAttributeType>) (List)
                state.getModelType().getInputMiningData().getMiningAttributes().getMiningAttribute())
            {            
                String attrType = miningAttribute.getDataType();
                String isInput = miningAttribute.getInput();
                if ("Yes".equals(isInput) && attrType.startsWith("DM_NESTED"))
                {
                    setValidationErrorObjectValue(AlgSettingsLrb.get("GLMS_MISSING_VALUE_DELETE_ROW_INVALID"));
                    return;                
                }
            } 
        }
            
        // The display text is mapped back to its ODMS code; a text not in the map writes null.
        setObjectValue("ODMS_MISSING_VALUE_TREATMENT", _missingValTreatmentDef.get(selectedMVT));
        
        // Row Weight
        if (jChkRowWeights.isSelected()) 
        {             
            String item = (String)jCmbRowWeights.getSelectedItem();
            
            // check if selected attribute is same as target
            SuperviseBuildNodeType miningModel = (SuperviseBuildNodeType )getParentPanel().getMetadataCopy();            
            AttributeType targetAttribute = miningModel.getTargetAttribute();
            // A row weight column equal to the target attribute's name fails validation; with no
            // target attribute, any selected column is accepted.
            if(targetAttribute != null && item.equals(targetAttribute.getName()))
            {
                setValidationErrorObjectValue(AlgSettingsLrb.get("GLMS_ROW_WEIGHT_COLUMN_INVALID"));
                return;
            }
            
            setObjectValue("ODMS_ROW_WEIGHT_COLUMN_NAME", item);
        }
        else 
        {
            setNullObjectValue("ODMS_ROW_WEIGHT_COLUMN_NAME");
        }
        
        // Each ridge choice writes a consistent trio of settings. System Determined clears all
        // three. Enable restores the cached ridge value and, for R models only, the cached VIF.
        // Disable clears the ridge value and writes the VIF disable code.
        String ridgeReg = (String) jRidgeRegressComboBox.getSelectedItem();
        if(ridgeReg.equals(CommonSettingDataObject.SYSTEM_DETERMINED))
        {
            setObjectValue("GLMS_RIDGE_REGRESSION",null);
            //also clear the ridge value and VIF.
            setObjectValue("GLMS_RIDGE_VALUE",null);
            setObjectValue("GLMS_VIF_FOR_RIDGE",null);
        }
        else if(ridgeReg.compareTo(ServerConstants.GLMSettings.toHuman("GLMS_RIDGE_REG_ENABLE")) == 0)
        {
            setObjectValue("GLMS_RIDGE_REGRESSION", "GLMS_RIDGE_REG_ENABLE");
            //restore the cached ridge value, which may be null
            setObjectValue("GLMS_RIDGE_VALUE", (Number) _cacheSettings.get("GLMS_RIDGE_VALUE"));
            
            if(state.getModelType() instanceof RGeneralizedLinearModelType)
            {                
                //VIF places
                String vIf = (String) _cacheSettings.get("GLMS_VIF_FOR_RIDGE");        
                setObjectValue("GLMS_VIF_FOR_RIDGE", vIf);                
            }
            else
            {
                //in-database
                setObjectValue("GLMS_VIF_FOR_RIDGE", null);
            }
        }
        else
        {
            setObjectValue("GLMS_RIDGE_REGRESSION", "GLMS_RIDGE_REG_DISABLE");
        
            // always set to null because ridge_reg disabled
            setObjectValue("GLMS_RIDGE_VALUE", null);
            setObjectValue("GLMS_VIF_FOR_RIDGE", "GLMS_VIF_RIDGE_DISABLE"); 
        } 
        
        // Every feature setting is cleared first, so a setting left out by the branches below is
        // written as null rather than keeping an old value.
        if(DbVersionHelper.isDB121Up(_dbVersion) )
        {
            // clear all feature settings first, then set the ones that apply
            setObjectValue("GLMS_FTR_SEL_CRIT", null);
            setObjectValue("GLMS_MAX_FEATURES", null);
            setObjectValue("GLMS_SELECT_BLOCK", null);
            setObjectValue("GLMS_PRUNE_MODEL", null);
            setObjectValue("GLMS_FTR_ACCEPTANCE", null);
            setObjectValue("GLMS_FTR_GENERATION", null);
            setObjectValue("GLMS_FTR_GEN_METHOD", null);
            setObjectValue("GLMS_FTR_IDENTIFICATION", null);
            
            if( jFeatureSelectionRadioButton.isSelected())
            {
                setObjectValue("GLMS_FTR_SELECTION", "GLMS_FTR_SELECTION_ENABLE");   
                // An empty or missing pruning choice defaults to GLMS_PRUNE_MODEL_ENABLE whenever
                // feature selection is on.
                String pruneModel = (String)_cacheSettings.get("GLMS_PRUNE_MODEL");
                if(pruneModel == null || pruneModel.isEmpty())
                {
                    pruneModel = "GLMS_PRUNE_MODEL_ENABLE";
                }
                
                setObjectValue("GLMS_PRUNE_MODEL", pruneModel);
                setObjectValue("GLMS_MAX_FEATURES", (Number) _cacheSettings.get("GLMS_MAX_FEATURES")); 
                setObjectValue("GLMS_SELECT_BLOCK", (String) _cacheSettings.get("GLMS_SELECT_BLOCK")); 
                setObjectValue("GLMS_FTR_SEL_CRIT", (String) _cacheSettings.get("GLMS_FTR_SEL_CRIT")); 
                String acceptance  = (String) _cacheSettings.get("GLMS_FTR_ACCEPTANCE");
                // Empty acceptance and identification values are written as the System Determined
                // text rather than null.
                if(acceptance == null || acceptance.isEmpty())
                {
                    acceptance = CommonSettingDataObject.SYSTEM_DETERMINED;
                }
                setObjectValue("GLMS_FTR_ACCEPTANCE", acceptance);   
                
                String featureIden  = (String) _cacheSettings.get("GLMS_FTR_IDENTIFICATION");
                if(featureIden == null || featureIden.isEmpty())
                {
                    featureIden = CommonSettingDataObject.SYSTEM_DETERMINED;
                }
                setObjectValue("GLMS_FTR_IDENTIFICATION", featureIden);        
            } 
            else 
            {
                setObjectValue("GLMS_FTR_SELECTION", "GLMS_FTR_SELECTION_DISABLE");       
            }
            
            // Generation writes the enable code plus either null, for System Determined, or the
            // code that toAlgorithm gives for the chosen method.
            if( jFeatureGenerationCheckBox.isSelected())
            {
                setObjectValue("GLMS_FTR_GENERATION", "GLMS_FTR_GENERATION_ENABLE");                
                String ftrGenMethod = (String)jFeatureGenerationComboBox.getSelectedItem();
                if(ftrGenMethod.equals(CommonSettingDataObject.SYSTEM_DETERMINED))
                {
                    setObjectValue("GLMS_FTR_GEN_METHOD",null);
                }
                else
                {
                    //set to GLMS_FTR_GEN_QUADRATIC and so forth depending on the selected.
                    setObjectValue("GLMS_FTR_GEN_METHOD",ServerConstants.GLMSettings.toAlgorithm(ftrGenMethod));
                }                
            } 
            else  
            {
                //we need to clear it if greyed out
                setObjectValue("GLMS_FTR_GEN_METHOD",null);
            }
            
            // Reads the approximate computation combo whenever the version is 12.1 or later,
            // including 12.2 and later where that row is hidden and its model is the one set in
            // initComponents.
            String ftrMethod = (String)jFeatureIdentificationComboBox.getSelectedItem();
            if(ftrMethod.equals(CommonSettingDataObject.SYSTEM_DETERMINED))
            {
                setObjectValue("ODMS_APPROXIMATE_COMPUTATION",null);
            }
            else
            {
                //set to ODMS_APPR_COMP_ENABLE or ODMS_APPR_COMP_DISABLE depending on the selected.
                setObjectValue("ODMS_APPROXIMATE_COMPUTATION",ServerConstants.GLMSettings.toAlgorithm(ftrMethod));
            } 
        }
        
        // These settings exist only for 12.2 and later, matching the controls that initUI shows.
        if( DbVersionHelper.isDB122Up(_dbVersion) ) {
        	
        	// Batch Rows
        	if (radBtnBatchRowsSystem.isSelected()) {
              setObjectValue("GLMS_BATCH_ROWS", null);
            }
            else {
              Number batchRows = getNumber(txtBatchRowsUser);
              // Any positive number passes, for example 500; zero, a negative value or an
              // unparseable field reports the batch rows error.
              if( (null != batchRows) && (batchRows.doubleValue() > 0))
                setObjectValue("GLMS_BATCH_ROWS", batchRows);
              else
              {
                setValidationErrorObjectValue(AlgSettingsLrb.get("GLM_BATCH_ROWS_INVALID"));
                return;
              }
            }  
        	
        	// Number Of Iterations
        	if (radBtnNumberIterationsSystem.isSelected()) {
              setObjectValue("GLMS_NUM_ITERATIONS", null);
            }
            else {
              Number number = getNumber(txtNumberIterationsUser);
              // The number must be positive and whole. The field accepts up to four decimals, so
              // 0.5 is rejected by this test.
              if( (null != number) && (number.doubleValue() > 0) && (number.doubleValue() == Math.rint(number.doubleValue())))
                setObjectValue("GLMS_NUM_ITERATIONS", number);
              else
              {
                setValidationErrorObjectValue(AlgSettingsLrb.get("GLM_NUM_ITERATIONS_INVALID"));
                return;
              }
            }
        	
        	// Convergence tolerance
        	if (radBtnConvergenceSysDetermined.isSelected()) {
              setObjectValue("GLMS_CONV_TOLERANCE", null);
            }
            else {
              Number number = getNumber(txtConvergenceUserSpecified);
              // The tolerance must lie strictly between 0 and 1: 0.001 passes, while 0 and 1 both
              // report the tolerance error.
              if ((null != number) && (number.doubleValue() > 0) && (number.doubleValue() < 1))
                setObjectValue("GLMS_CONV_TOLERANCE", number);
              else {
                setValidationErrorObjectValue(AlgSettingsLrb.get("GLM_CONV_TOLERANCE_INVALID"));
                return;
              }
            }
        	
        	// Row diagnostics
        	if (jChkDiagnosticTable.isSelected()) {
              setObjectValue("GLMS_ROW_DIAGNOSTICS", "GLMS_ROW_DIAG_ENABLE");
            }
            else {
              setObjectValue("GLMS_ROW_DIAGNOSTICS", "GLMS_ROW_DIAG_DISABLE");
            }
        	
        	// Solver 
            String item = cboSolver.getSelectedItem().toString();
            if(DialogsLrb.get("SVMS_SYSTEM_DEFAULT").equals(item)) {
              setObjectValue("GLMS_SOLVER", null);
            }
            else if(DialogsLrb.get("GLMS_SOLVER_SGD").equals(item)) {
              setObjectValue("GLMS_SOLVER", "GLMS_SOLVER_SGD");
            }
            else if(DialogsLrb.get("GLMS_SOLVER_CHOL").equals(item)) {
              setObjectValue("GLMS_SOLVER", "GLMS_SOLVER_CHOL");
            }
            else if(DialogsLrb.get("GLMS_SOLVER_QR").equals(item)) {
              setObjectValue("GLMS_SOLVER", "GLMS_SOLVER_QR");
            }
            
            // Sparse Solver 
            item = cboSparseSolver.getSelectedItem().toString();
            // Any selection other than the enable label, including a disabled combo's current
            // item, writes the disable code.
            if(DialogsLrb.get("GLMS_SPARSE_SOLVER_ENABLE").equals(item)) {
              setObjectValue("GLMS_SPARSE_SOLVER", "GLMS_SPARSE_SOLVER_ENABLE");
            }
            else {
              setObjectValue("GLMS_SPARSE_SOLVER", "GLMS_SPARSE_SOLVER_DISABLE");
            }
        }
    }
    
    
    /**
     * Returns the panel's own map rather than a copy, so changes made through it are what
     * processInput reads back.
     */
    public HashMap<String, Object> getCacheSettings()
    {
        return _cacheSettings;
    }
    
    /**
     * Reports whether feature generation is currently checked.
     */
    boolean isFeatureGenerationSelected()
    {
        return jFeatureGenerationCheckBox.isSelected();
    }

    /**
     * Supplies the reference class dialog. getContent builds a GLMTargetValuesPanel over this
     * panel's state, and onOK runs that panel's doWork, so the content must be requested before OK
     * is pressed or onOK finds no panel.
     */
    class ReferenceClassDialog implements DialogDisplayable 
    {    
        public Dialogable asDialog()
        {
            Dialogable dialog = new DialogableExecutableAdapter() 
            {
                private GLMTargetValuesPanel content;

                // Delegates the OK action to the target values panel created in getContent;
                // failures surface as DialogExecutionException from doWork.
                public void onOK() throws DialogExecutionException
                {
                    content.doWork();
                }

                public String getTitle()
                {
                    return AlgSettingsLrb.get("GLMS_REFERENCE_CLASS_NAME_DIALOG_TITLE");
                }

                public String getHelpTopic()
                {
                    // Help topic identifier passed to the dialog framework for the reference value
                    // chooser.
                    return "glmc_choose_ref_val";
                }

                public JComponent getContent()
                {
                    content = new GLMTargetValuesPanel(ModelGLMBuildSettingsPanel.this.getPanelState());
                    return content;
                }
            };
            return dialog;
        }
    }
    
    /**
     * Progress task that asks WorkflowUtils for a new table name built from the model name, and
     * records whether the user canceled so the caller can ignore the result.
     */
    class RowDiagnosticTableNameGen extends ProgressRunnable {
        private boolean _canceled;
        private String _tableName;
        private String ROW_DIAG_SUFFIX = "_RD";
        
        public String getTableName() {
          return _tableName;
        }
        
        protected Object doWork() throws Exception {
          
          try {
            // For a model named GLM_1 the base name is "ODMR$GLM_1_RD"; WorkflowUtils derives the
            // new table name from that base using the panel state's context.
            _tableName = WorkflowUtils.getNewTableName(getPanelState().getContext(), 
                "ODMR$" + getModelType().getName() + ROW_DIAG_SUFFIX);
          }
          catch (Exception ex) {
            throw ex;
          }
          
          return _tableName;
        }
        
        protected void finish(Object arg0) {
        }
        
        /**
         * Records the cancel after the superclass handles it, so isCanceled lets the diagnostics
         * listener keep its previous table name.
         */
        protected void doCancel() {
            super.doCancel();
            _canceled = true;
        }

        public boolean isCanceled() {
          return _canceled;
        }
    }
    
    /**
     * Keeps the sparse solver combo enabled exactly while Cholesky is the selected solver,
     * matching the rule applied in initUI and enableControls.
     */
    class ComboSolverListener implements ActionListener 
    { 
      public void actionPerformed(ActionEvent event) {

        String selected = (String) cboSolver.getSelectedItem();            

        if(DialogsLrb.get("GLMS_SOLVER_CHOL").equals(selected)) {
          cboSparseSolver.setEnabled(true);	
        }
        else
        {
          cboSparseSolver.setEnabled(false);
        }

      }
    }
  

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox jChkDiagnosticTable;
    /**
     * Declared as JTextField but created as NumberTextField, which is why initUI casts it to call
     * setDecimal; the same holds for the three 12.2 number fields below.
     */
    private JTextField jTxtConfidenceLevel;
    private JCheckBox jChkRowWeights;
    private ButtonGroup buttonGroup1;
    private JCheckBox jFeatureGenerationCheckBox;
    private JButton jBtnEdit;
    /**
     * A check box despite its name; its selection drives ridge regression, feature generation and
     * solver enablement.
     */
    private JCheckBox jFeatureSelectionRadioButton;
    private JComboBox jCmbMissValueTreatment;
    private JLabel jLblConfLevel;
    private JLabel jLblMissigValueTreat;
    private JLabel jLblRefClassName;
    /**
     * Shows the reference class name, or the System Determined text, and is the source that
     * processInput reads for GLMS_REFERENCE_CLASS_NAME.
     */
    private JLabel jLabel1;
    private JButton jRidgeRegressButton;
    private JComboBox jRidgeRegressComboBox;
    private JLabel jRidgeRegressLabel;
    private JButton jFeatureSelectionButton;
    private JComboBox jFeatureGenerationComboBox;
    private JScrollPane jScrollPaneTitle;
    private JLabel jApproxComputationLabel;
    private JComboBox jFeatureIdentificationComboBox;
    private JComboBox jCmbRowWeights;
    private JLabel lblConvergenceTolerance;
    private JRadioButton radBtnConvergenceSysDetermined;
    private JRadioButton radBtnConvergenceUserSpecified;
    private JTextField txtConvergenceUserSpecified;
    private JLabel lblNumberOfIterations;
    private JRadioButton radBtnNumberIterationsSystem;
    private JRadioButton radBtnNumberIterationsUser;
    private JTextField txtNumberIterationsUser;
    private JLabel lblBatchRows;
    private JRadioButton radBtnBatchRowsSystem;
    private JRadioButton radBtnUserSpecified;
    private JTextField txtBatchRowsUser;
    private JLabel lblSolver;
    private JComboBox cboSolver;
    private JLabel lblSparseSolver;
    private JComboBox cboSparseSolver;
    // End of variables declaration//GEN-END:variables
}
