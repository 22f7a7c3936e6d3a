/*
 * Builds the Swing panel that edits a model's KMNS clustering build settings and checks them
 * before they are saved. The constructor creates and lays out the controls in initComponents, then
 * initUI fills them from the panel state, records the starting values as backups, and hides the
 * controls that do not apply to the connected database version. Each combo box shows
 * human-readable names, while three string fields hold the matching algorithm names and are kept
 * current by selection listeners. processInput writes those names back, then checks the numeric
 * fields in a fixed order and stops at the first value that is out of range, reporting it as a
 * validation error.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.Context;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.Version;

public class ModelKMBuildSettingsPanel extends oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel {

    /**
     * Set by initUI from the connection's database version and false until then. It decides
     * whether the growth factor or the level-of-details and random-seed controls are shown, and
     * which of them processInput checks and saves.
     */
    private boolean is122andUp;

    /**
     * Creates new form ModelKMBuildSettingsPanel based on the specified model
     *
     * @param modelAdvancedSettingsPanel the owning advanced settings panel
     * @param model the model whose settings are edited
     */
    public ModelKMBuildSettingsPanel(AdvancedSettingsPanel modelAdvancedSettingsPanel,
                                     ModelType model) {
        // The steps must stay in this order: super first, then context, because initUI reads it.
        // The partition flag comes before the UI is built, and initComponents must create the
        // widgets before initUI configures them.
        super(modelAdvancedSettingsPanel, model);
        context = modelAdvancedSettingsPanel.getContext();
        // The version kept here is not the one initUI uses: initUI fetches the version again
        // through this.context to set is122andUp.
        _dbVersion = ConnectionFolder.getConnectionFolder(modelAdvancedSettingsPanel.getContext()).getDbVersion();
        // The model counts as partitioned only when the metadata copy has a partition-expression
        // list with at least one entry. A null holder, a null list or an empty list all leave the
        // flag false.
        PartitionExpressions partProc = getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();
        if (partProc != null && partProc.getPartitionExpression() != null &&
            partProc.getPartitionExpression().size() > 0) {
            isModelPartitioned = true;
        }
        initComponents();
        initUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        // Every numeric entry is a NumberTextField. The declared fields are JTextField, so initUI
        // casts back to NumberTextField to call setDecimal.
        jScrollPaneTitle = new javax.swing.JScrollPane();
        jNumClustersLabel = new javax.swing.JLabel();
        jNumClustersTextField = new NumberTextField();
        jGrowthFactorLabel = new javax.swing.JLabel();
        jGrowthFactorTextField = new NumberTextField();
        jConvergenceLabel = new javax.swing.JLabel();
        jConvergenceTextField = new NumberTextField();
        jDistanceLabel = new javax.swing.JLabel();
        jDistanceComboBox = new javax.swing.JComboBox();
        jIterationsLabel = new javax.swing.JLabel();
        jIterationsTextField = new NumberTextField();
        jAttributeSupportLabel = new javax.swing.JLabel();
        jAttributeSupportTextField = new NumberTextField();
        jHistogramBinsLabel = new javax.swing.JLabel();
        jHistogramBinsTextField = new NumberTextField();
        jSplitCriterionLabel = new javax.swing.JLabel();
        jSplitCriterionComboBox = new javax.swing.JComboBox();
        jLblLevelDetails = new javax.swing.JLabel();
        jLevelDetailsComboBox = new javax.swing.JComboBox();
        jLabelRandomSeed = new javax.swing.JLabel();
        jRandomSeedTextField = new NumberTextField();

        // This borderless pane has no scroll bars and holds the description text that initUI loads
        // into it. The vertical layout fixes its height at 43 pixels.
        jScrollPaneTitle.setBorder(null);
        jScrollPaneTitle.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneTitle.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneTitle.setName("jScrollPaneTitle"); // NOI18N

        // The English texts set below are only the starting labels. initUI passes each label, its
        // control and a resource string to ResourceUtils.resLabel: the first eight pairs always,
        // and the level-details and random-seed pairs only on 12.2 and later.
        jNumClustersLabel.setLabelFor(jNumClustersTextField);
        jNumClustersLabel.setText("Number of Clusters:");
        jNumClustersLabel.setName("jNumClustersLabel");
        jNumClustersTextField.setName("jNumClustersTextField");
        jGrowthFactorLabel.setLabelFor(jGrowthFactorTextField);
        jGrowthFactorLabel.setText("Growth Factor:");
        jGrowthFactorLabel.setName("jGrowthFactorLabel"); // NOI18N
        jGrowthFactorTextField.setName("jGrowthFactorTextField"); // NOI18N
        jConvergenceLabel.setLabelFor(jConvergenceTextField);
        jConvergenceLabel.setText("Convergence Tolerance:");
        jConvergenceLabel.setName("jConvergenceLabel"); // NOI18N
        jConvergenceTextField.setName("jConvergenceTextField");
        jDistanceLabel.setLabelFor(jDistanceComboBox);
        jDistanceLabel.setText("Distance Function:");
        jDistanceLabel.setName("jDistanceLabel"); // NOI18N
        // The items set here for distance and split criterion are always replaced in initUI. The
        // level-details items are replaced only on 12.2 and later; otherwise the combo keeps them
        // but is hidden.
        jDistanceComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "FAST COSINE", "EUCLIDEAN", "COSINE" }));
        jDistanceComboBox.setName("jDistanceComboBox"); // NOI18N
        jIterationsLabel.setLabelFor(jIterationsTextField);
        jIterationsLabel.setText("Number of Iterations:");
        jIterationsLabel.setName("jIterationsLabel"); // NOI18N
        jIterationsTextField.setName("jIterationsTextField");
        jAttributeSupportLabel.setLabelFor(jAttributeSupportTextField);
        jAttributeSupportLabel.setText("Min Percent Attribute Support:");
        jAttributeSupportLabel.setName("jAttributeSupportLabel"); // NOI18N
        jAttributeSupportTextField.setName("jAttributeSupportTextField");
        jHistogramBinsLabel.setLabelFor(jHistogramBinsTextField);
        jHistogramBinsLabel.setText("Number of Histogram Bins:");
        jHistogramBinsLabel.setName("jHistogramBinsLabel"); // NOI18N
        jHistogramBinsTextField.setName("jHistogramBinsTextField");
        jSplitCriterionLabel.setLabelFor(jSplitCriterionComboBox);
        jSplitCriterionLabel.setText("Split Criterion:");
        jSplitCriterionLabel.setName("jSplitCriterionLabel"); // NOI18N
        jSplitCriterionComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "VARIANCE", "SIZE" }));
        jSplitCriterionComboBox.setName("jSplitCriterionComboBox"); // NOI18N
        // Unlike the other labels, these two get no setLabelFor here. On 12.2 and later initUI
        // passes each of them with its control to resLabel.
        jLblLevelDetails.setText("Level of Details");
        jLblLevelDetails.setName("jLblLevelDetails");
        jLevelDetailsComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jLevelDetailsComboBox.setName("jLevelDetailsComboBox");
        jLabelRandomSeed.setText("Random seed:");
        jLabelRandomSeed.setName("jLabelRandomSeed");
        jRandomSeedTextField.setName("jRandomSeedTextField");

        // Horizontally, the title pane spans the full width, with a preferred width of 436. Below
        // it, the labels stack in one column, a related gap follows, and then the fields and
        // combos stack in a second column. Both columns are non-resizable groups, and a trailing
        // gap that can grow absorbs any extra width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(layout.createSequentialGroup().addContainerGap()
                                   .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPaneTitle,
                                             GroupLayout.DEFAULT_SIZE,
                                             436,
                                             Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                             .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING,
                                             false).addComponent(jLabelRandomSeed,
                                                                             GroupLayout.Alignment.LEADING,
                                                                             GroupLayout.DEFAULT_SIZE,
                                                                             GroupLayout.DEFAULT_SIZE,
                                                                             Short.MAX_VALUE)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING,
                                    false).addComponent(jAttributeSupportLabel,
                                    GroupLayout.Alignment.LEADING,
                                    GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.DEFAULT_SIZE,
                                    Short.MAX_VALUE).addComponent(jGrowthFactorLabel,
                                    GroupLayout.Alignment.LEADING,
                                    GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.DEFAULT_SIZE,
                                    Short.MAX_VALUE)
                                .addComponent(jNumClustersLabel,
                                     GroupLayout.Alignment.LEADING,
                                     GroupLayout.DEFAULT_SIZE,
                                     GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE)
                                .addComponent(jConvergenceLabel,
                                     GroupLayout.Alignment.LEADING,
                                     GroupLayout.DEFAULT_SIZE,
                                     GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE)
                                .addComponent(jDistanceLabel,
                                     GroupLayout.Alignment.LEADING,
                                     GroupLayout.DEFAULT_SIZE,
                                     GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE)
                                .addComponent(jIterationsLabel,
                                     GroupLayout.Alignment.LEADING,
                                     GroupLayout.DEFAULT_SIZE,
                                     GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE)
                                .addComponent(jHistogramBinsLabel,
                                     GroupLayout.Alignment.LEADING,
                                     GroupLayout.DEFAULT_SIZE,
                                     GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE)
                                .addComponent(jSplitCriterionLabel,
                                     GroupLayout.Alignment.LEADING,
                                     GroupLayout.DEFAULT_SIZE,
                                     GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE))
                                .addComponent(jLblLevelDetails)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                false).addComponent(jAttributeSupportTextField)
                                .addComponent(jIterationsTextField).addComponent(jDistanceComboBox,
                                0,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                                .addComponent(jConvergenceTextField).addComponent(jGrowthFactorTextField)
                                .addComponent(jNumClustersTextField,
                                     GroupLayout.DEFAULT_SIZE,
                                     129,
                                     Short.MAX_VALUE)
                                .addComponent(jHistogramBinsTextField)
                                .addComponent(jSplitCriterionComboBox,
                                     0,
                                     GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE)
                                .addComponent(jLevelDetailsComboBox,
                                     0,
                                     GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE)
                                .addComponent(jRandomSeedTextField))
                                .addGap(0, 0, Short.MAX_VALUE)))
                                   .addContainerGap()));
        // Vertically, the title comes first, then one row per setting, with label and field
        // aligned on their baselines. The level-details row aligns on leading edges instead. A
        // final gap that can grow keeps the rows packed at the top when the panel is taller.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup().addContainerGap()
                                 .addComponent(jScrollPaneTitle,
                                      GroupLayout.PREFERRED_SIZE,
                                      43,
                                      GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jNumClustersLabel)
                                      .addComponent(jNumClustersTextField,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jGrowthFactorLabel)
                                      .addComponent(jGrowthFactorTextField,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jConvergenceLabel)
                                      .addComponent(jConvergenceTextField,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jDistanceLabel)
                                      .addComponent(jDistanceComboBox,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jIterationsLabel)
                                      .addComponent(jIterationsTextField,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jAttributeSupportLabel)
                                      .addComponent(jAttributeSupportTextField,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jHistogramBinsLabel)
                                      .addComponent(jHistogramBinsTextField,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jSplitCriterionLabel)
                                      .addComponent(jSplitCriterionComboBox,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                      .addComponent(jLblLevelDetails)
                                      .addComponent(jLevelDetailsComboBox,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jLabelRandomSeed)
                                      .addComponent(jRandomSeedTextField,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                 .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                  Short.MAX_VALUE)));
    }//GEN-END:initComponents


    /**
     * Widgets created in initComponents. Hidden ones still exist and keep their values, so their
     * getters remain callable even when the database version hides them.
     */
    private javax.swing.JLabel jAttributeSupportLabel;
    private javax.swing.JTextField jAttributeSupportTextField;
    private javax.swing.JLabel jConvergenceLabel;
    private javax.swing.JTextField jConvergenceTextField;
    private javax.swing.JComboBox jDistanceComboBox;
    private javax.swing.JLabel jDistanceLabel;
    private javax.swing.JLabel jGrowthFactorLabel;
    private javax.swing.JTextField jGrowthFactorTextField;
    private javax.swing.JLabel jHistogramBinsLabel;
    private javax.swing.JTextField jHistogramBinsTextField;
    private javax.swing.JLabel jIterationsLabel;
    private javax.swing.JTextField jIterationsTextField;
    private javax.swing.JLabel jNumClustersLabel;
    private javax.swing.JTextField jNumClustersTextField;
    private javax.swing.JScrollPane jScrollPaneTitle;
    private javax.swing.JComboBox jSplitCriterionComboBox;
    private javax.swing.JLabel jSplitCriterionLabel;
    private javax.swing.JLabel jLblLevelDetails;
    private javax.swing.JComboBox jLevelDetailsComboBox;
    private javax.swing.JLabel jLabelRandomSeed;
    private javax.swing.JTextField jRandomSeedTextField;


    /**
     * Assigned in the constructor from the connection folder; initUI and getMaxIterationsValue
     * look the version up again instead of reading this field.
     */
    private Version _dbVersion = null;
    /**
     * Passed with jScrollPaneTitle to loadDescription in initUI, which places the description text
     * in the title area.
     */
    private JMultiLineLabel _jDescription = new JMultiLineLabel();
    /**
     * The distance combo's model, holding the human names of the three distance functions in the
     * order Euclidean, cosine, fast cosine.
     */
    private DefaultComboBoxModel _distanceModel;
    /**
     * These three hold algorithm-form names, not the human text shown in the combos. Each starts
     * as the stored model setting, changes only through its combo's listener (or the level-details
     * fallback), and is written out unconditionally by processInput.
     */
    private String _currentDistanceValue;
    private String _currentCriterionValue;
    private String _currentLevelDetailsValue;

    /**
     * Taken from the owning advanced settings panel in the constructor. initUI needs it to find
     * the connection folder and database version.
     */
    private Context context;
    /**
     * The field initializer runs before the constructor body, so the partition check in the
     * constructor can only raise this flag to true.
     */
    private boolean isModelPartitioned = false;


    /**
     * Initialize Generic UI
     */
    private void initUI() {
        // Source of every starting value and receiver of every backup value for the rest of the
        // method.
        CommonSettingDataObject csdo = getPanelState();
        loadDescription(_jDescription, jScrollPaneTitle);
        // Set tip text and resource label for every control
        Version dbVersion = ConnectionFolder.getConnectionFolder(this.context).getDbVersion();
        // Every version-dependent branch below and in processInput depends on this one check.
        is122andUp = DbVersionHelper.isDB122Up(dbVersion);
        String labelTxt;
        // Number of clusters
        ResourceUtils.resLabel(jNumClustersLabel, jNumClustersTextField,
                               AlgSettingsLrb.get("CLUS_NUM_CLUSTERS"));
        // Growth Factor
        ResourceUtils.resLabel(jGrowthFactorLabel, jGrowthFactorTextField,
                               AlgSettingsLrb.get("KMNS_BLOCK_GROWTH"));
        // Convergence Tolerance
        ResourceUtils.resLabel(jConvergenceLabel, jConvergenceTextField,
                               AlgSettingsLrb.get("KMNS_CONV_TOLERANCE"));
        // Distance function
        ResourceUtils.resLabel(jDistanceLabel, jDistanceComboBox,
                               AlgSettingsLrb.get("KMNS_DISTANCE"));
        // Iteration
        ResourceUtils.resLabel(jIterationsLabel, jIterationsTextField,
                               AlgSettingsLrb.get("KMNS_ITERATIONS"));
        // Minimum Attribute Support
        ResourceUtils.resLabel(jAttributeSupportLabel, jAttributeSupportTextField,
                               AlgSettingsLrb.get("KMNS_MIN_PCT_ATTR_SUPPORT"));
        // Histogram bins
        ResourceUtils.resLabel(jHistogramBinsLabel, jHistogramBinsTextField,
                               AlgSettingsLrb.get("KMNS_NUM_BINS"));
        // Split criterion
        ResourceUtils.resLabel(jSplitCriterionLabel, jSplitCriterionComboBox,
                               AlgSettingsLrb.get("KMNS_SPLIT_CRITERION"));

        // These two pairs are labelled only when they will be visible; on older versions the else
        // branch at the end hides them.
        if (is122andUp) {
            // Level of details
            ResourceUtils.resLabel(jLblLevelDetails, jLevelDetailsComboBox,
                                   AlgSettingsLrb.get("LEVEL_DETAILS"));
            // Random seed
            ResourceUtils.resLabel(jLabelRandomSeed, jRandomSeedTextField,
                                   AlgSettingsLrb.get("KMNS_RANDOM_SEED"));
        }

        // Set properties for each control with initial value
        // Number of clusters
        jNumClustersTextField.setToolTipText(AlgSettingsLrb.get("CLUS_NUM_CLUSTERS_TOOLTIP"));
        // Each numeric field follows the same steps: set the tooltip, the number type, unsigned
        // entry and the locale, then read the model setting. The value read is stored as the
        // backup under the same key before it is shown.
        setDataType(jNumClustersTextField, Integer.class);
        setSigned(jNumClustersTextField, false);
        this.setLocale(jNumClustersTextField, csdo.getLocale());
        BigDecimal bd;
        bd = csdo.getModelSettingNumValue("CLUS_NUM_CLUSTERS");
        // Setting the backup before display means the backup holds exactly what the model had,
        // even if the field later reformats or rejects it.
        csdo.setBackupValue("CLUS_NUM_CLUSTERS", bd);
        setNumber(jNumClustersTextField, bd);
        // Growth Factor
        if (is122andUp) {
            // On 12.2 and later the growth factor is hidden and neither read nor backed up, and
            // processInput skips it.
            jGrowthFactorTextField.setVisible(false);
            jGrowthFactorLabel.setVisible(false);
        } else {
            jGrowthFactorTextField.setToolTipText(AlgSettingsLrb.get("KMNS_BLOCK_GROWTH_TIP"));
            setDataType(jGrowthFactorTextField, Integer.class);
            setSigned(jGrowthFactorTextField, false);
            this.setLocale(jGrowthFactorTextField, csdo.getLocale());
            bd = csdo.getModelSettingNumValue("KMNS_BLOCK_GROWTH");
            csdo.setBackupValue("KMNS_BLOCK_GROWTH", bd);
            setNumber(jGrowthFactorTextField, bd);
        }
        // Convergence Tolerance
        jConvergenceTextField.setToolTipText(AlgSettingsLrb.get("KMNS_CONV_TOLERANCE_TIP"));
        // Convergence tolerance is the first field typed as Double. setDecimal is called with true
        // and 4, so the field accepts fractional values such as 0.0010.
        setDataType(jConvergenceTextField, Double.class);
        ((NumberTextField)jConvergenceTextField).setDecimal(true, 4);
        setSigned(jConvergenceTextField, false);
        this.setLocale(jConvergenceTextField, csdo.getLocale());
        bd = csdo.getModelSettingNumValue("KMNS_CONV_TOLERANCE");
        csdo.setBackupValue("KMNS_CONV_TOLERANCE", bd);
        setNumber(jConvergenceTextField, bd);
        // Distance function
        _distanceModel =
                new DefaultComboBoxModel(new String[] { ServerConstants.ClusteringSetings.toHuman("KMNS_EUCLIDEAN"),
                                                        ServerConstants.ClusteringSetings.toHuman("KMNS_COSINE"),
                                                        ServerConstants.ClusteringSetings.toHuman("KMNS_FAST_COSINE") });
        // The generated model is replaced with names translated by toHuman, so the combo lists
        // whatever text toHuman returns for each algorithm key.
        jDistanceComboBox.setModel(_distanceModel);
        _currentDistanceValue = csdo.getModelSettingStringValue("KMNS_DISTANCE");
        // The stored algorithm name is converted to its human form for selection. A non-editable
        // JComboBox leaves its selection unchanged when setSelectedItem gets an item not in its
        // list, while _currentDistanceValue still keeps the stored string.
        jDistanceComboBox.setSelectedItem(ServerConstants.ClusteringSetings.toHuman(_currentDistanceValue));
        csdo.setBackupValue("KMNS_DISTANCE", _currentDistanceValue);
        // The listener is added after the initial selection, so setting that selection does not
        // fire it. From then on each user choice is mapped back through toAlgorithm into
        // _currentDistanceValue.
        jDistanceComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _currentDistanceValue =
                        ServerConstants.ClusteringSetings.toAlgorithm((String)jDistanceComboBox.getSelectedItem());
            }
        });
        // Minimum Attribute Support
        jAttributeSupportTextField.setToolTipText(AlgSettingsLrb.get("KMNS_MIN_PCT_ATTR_SUPPORT_TIP"));

        // Minimum attribute support uses the same decimal settings as convergence tolerance;
        // processInput accepts values from 0 to 1 inclusive.
        setDataType(jAttributeSupportTextField, Double.class);
        ((NumberTextField)jAttributeSupportTextField).setDecimal(true, 4);
        setSigned(jAttributeSupportTextField, false);
        this.setLocale(jAttributeSupportTextField, csdo.getLocale());
        bd = csdo.getModelSettingNumValue("KMNS_MIN_PCT_ATTR_SUPPORT");
        csdo.setBackupValue("KMNS_MIN_PCT_ATTR_SUPPORT", bd);
        setNumber(jAttributeSupportTextField, bd);
        // Iterations
        int maxIterations = getMaxIterationsValue();
        // The tooltip's pattern gets the limit as an Integer, so MessageFormat applies locale
        // number formatting. For example, 20 prints as 20, and Integer.MAX_VALUE prints as
        // 2,147,483,647 in an English locale.
        labelTxt =
                MessageFormat.format(AlgSettingsLrb.get("KMNS_ITERATIONS_TIP"), maxIterations);
        jIterationsTextField.setToolTipText(labelTxt);
        setDataType(jIterationsTextField, Integer.class);
        setSigned(jIterationsTextField, false);
        this.setLocale(jIterationsTextField, csdo.getLocale());
        bd = csdo.getModelSettingNumValue("KMNS_ITERATIONS");
        csdo.setBackupValue("KMNS_ITERATIONS", bd);
        setNumber(jIterationsTextField, bd);
        // Histogram bins
        jHistogramBinsTextField.setToolTipText(AlgSettingsLrb.get("KMNS_NUM_BINS_TIP"));
        setDataType(jHistogramBinsTextField, Integer.class);
        setSigned(jHistogramBinsTextField, false);
        this.setLocale(jHistogramBinsTextField, csdo.getLocale());
        bd = csdo.getModelSettingNumValue("KMNS_NUM_BINS");
        csdo.setBackupValue("KMNS_NUM_BINS", bd);
        setNumber(jHistogramBinsTextField, bd);

        // Split criterion
        DefaultComboBoxModel cbModel =
            new DefaultComboBoxModel(new String[] { ServerConstants.ClusteringSetings.toHuman("KMNS_SIZE"),
                                                    ServerConstants.ClusteringSetings.toHuman("KMNS_VARIANCE") });
        // The split-criterion model lists size first, then variance, and _currentCriterionValue is
        // handled the same way as the distance value.
        jSplitCriterionComboBox.setModel(cbModel);
        _currentCriterionValue =
                csdo.getModelSettingStringValue("KMNS_SPLIT_CRITERION");
        jSplitCriterionComboBox.setSelectedItem(ServerConstants.ClusteringSetings.toHuman(_currentCriterionValue));
        csdo.setBackupValue("KMNS_SPLIT_CRITERION",
                            _currentCriterionValue);
        // As with distance, the listener is attached only after the initial selection, so only
        // later changes rewrite _currentCriterionValue.
        jSplitCriterionComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _currentCriterionValue =
                        ServerConstants.ClusteringSetings.toAlgorithm((String)jSplitCriterionComboBox.getSelectedItem());
            }
        });

        // The level-of-details combo and the random seed exist only on 12.2 and later. On older
        // versions _currentLevelDetailsValue is never assigned and stays null, and processInput
        // writes that null under KMNS_DETAILS.
        if (is122andUp) {
            // Level of details
            cbModel =
                    new DefaultComboBoxModel(new String[] { ServerConstants.ClusteringSetings.toHuman("KMNS_DETAILS_NONE"),
                                                            ServerConstants.ClusteringSetings.toHuman("KMNS_DETAILS_HIERARCHY"),
                                                            ServerConstants.ClusteringSetings.toHuman("KMNS_DETAILS_ALL")
                    });
            jLevelDetailsComboBox.setModel(cbModel);
            _currentLevelDetailsValue =
                    csdo.getModelSettingStringValue("KMNS_DETAILS");
            // The stored value is matched against the human names one by one. If none matches,
            // which includes a missing setting, the "all" entry is shown instead. This fallback
            // also sets _currentLevelDetailsValue to "all", so the saved value matches the
            // displayed item.
            boolean isExist = false;
            for (int i = 0; i < jLevelDetailsComboBox.getItemCount(); i++) {
                if (jLevelDetailsComboBox.getItemAt(i).equals(ServerConstants.ClusteringSetings.toHuman(_currentLevelDetailsValue))) {
                    isExist = true;
                    jLevelDetailsComboBox.setSelectedIndex(i);
                    break;
                }
            }
            // The backup is taken before the fallback below, so it keeps the value originally read
            // from the model, even when that value matched no item and is then changed to the
            // "all" entry.
            csdo.setBackupValue("KMNS_DETAILS",
                                _currentLevelDetailsValue);
            if (!isExist) {
                jLevelDetailsComboBox.setSelectedItem(ServerConstants.ClusteringSetings.toHuman("KMNS_DETAILS_ALL"));
                _currentLevelDetailsValue = "KMNS_DETAILS_ALL";
            }

            // Added after both the matching loop and the fallback, so neither initial selection
            // fires it.
            jLevelDetailsComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    _currentLevelDetailsValue =
                            ServerConstants.ClusteringSetings.toAlgorithm((String)jLevelDetailsComboBox.getSelectedItem());
                }
            });

            // Random seed
            jRandomSeedTextField.setToolTipText(AlgSettingsLrb.get("KMNS_RANDOM_SEED_TIP"));
            setDataType(jRandomSeedTextField, Integer.class);
            setSigned(jRandomSeedTextField, false);
            this.setLocale(jRandomSeedTextField, csdo.getLocale());
            bd = csdo.getModelSettingNumValue("KMNS_RANDOM_SEED");
            // A missing seed is shown and backed up as 0, so the field never starts empty and
            // passes the seed check in processInput unless edited.
            if (bd == null) {
                bd = BigDecimal.valueOf(0);
            }
            csdo.setBackupValue("KMNS_RANDOM_SEED", bd);
            setNumber(jRandomSeedTextField, bd);

        } else {
            // On older versions these four controls stay in the layout but are hidden.
            jLblLevelDetails.setVisible(false);
            jLevelDetailsComboBox.setVisible(false);

            jLabelRandomSeed.setVisible(false);
            jRandomSeedTextField.setVisible(false);
        }

    }

    public int getMaxIterationsValue() {
        int maxIterations;
        maxIterations = 20;
        // The version here is looked up through ConfigUtils with the parent panel's context,
        // separately from the connection-folder lookup used elsewhere in this class.
        Version dbVersion = ConfigUtils.getDatabaseVersion(getParentPanel().getContext());
        if (DbVersionHelper.isDB11204Up(dbVersion)) {
            maxIterations = Integer.MAX_VALUE;
        }
        return maxIterations;
    }

    /**
     * The three combo-derived values are written first, without checks. The numeric fields are
     * then checked in order, and each one is saved only once the earlier ones have passed. At the
     * first failure a validation error is set and nothing after it is checked or saved, although
     * values saved before that point remain set.
     */
    @Override
    public void processInput() {
        getPanelState();
        // These strings are already in algorithm form, because the listeners convert through
        // toAlgorithm. The distance and criterion values keep the model's stored strings when the
        // user never touched the combos.
        setObjectValue("KMNS_DISTANCE", _currentDistanceValue);
        setObjectValue("KMNS_SPLIT_CRITERION",
                       _currentCriterionValue);
        setObjectValue("KMNS_DETAILS", _currentLevelDetailsValue);

        // The cluster count must be present and at least 1. For example, 0 or an empty field sets
        // CLUS_NUM_CLUSTERS_INVALID and skips every later check.
        Number num = getNumber(jNumClustersTextField);
        if (null == num || 1 > num.intValue()) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("CLUS_NUM_CLUSTERS_INVALID"));
        } else {
            setObjectValue("CLUS_NUM_CLUSTERS", num);

            // Checked only before 12.2, matching the hidden field. This branch uses an early
            // return rather than nesting, with the same effect of stopping the remaining checks.
            if (!is122andUp) {
                num = getNumber(jGrowthFactorTextField);
                // The growth factor passes only for integers from 2 to 5. For example, 1 fails the
                // first test because 1 >= 1, 5 passes, and 6 fails because 6 > 5.
                if (null == num || 1 >= num.intValue() || num.intValue() > 5) {
                    setValidationErrorObjectValue(AlgSettingsLrb.get("KMNS_BLOCK_GROWTH_INVALID"));
                    return;
                }
                setObjectValue("KMNS_BLOCK_GROWTH", num);
            }

            Number dnum = getNumber(jConvergenceTextField);
            // The tolerance must lie in (0, 0.5]. For example, 0 is rejected, 0.0001 and 0.5 are
            // accepted, and 0.6 is rejected.
            if (null == dnum || 0 >= dnum.doubleValue() || dnum.doubleValue() > .5) {
                setValidationErrorObjectValue(AlgSettingsLrb.get("KMNS_CONV_TOLERANCE_INVALID"));
            } else {
                setObjectValue("KMNS_CONV_TOLERANCE", dnum);

                dnum = getNumber(jAttributeSupportTextField);
                // Unlike the tolerance, 0 is allowed here: the range is [0, 1], so 0 and 1 are
                // both saved and 1.01 is rejected.
                if (null == dnum || 0 > dnum.doubleValue() || dnum.doubleValue() > 1) {
                    setValidationErrorObjectValue(AlgSettingsLrb.get("KMNS_MIN_PCT_ATTR_SUPPORT_INVALID"));
                } else {
                    setObjectValue("KMNS_MIN_PCT_ATTR_SUPPORT", dnum);
                    num = getNumber(jIterationsTextField);
                    int maxIterations = getMaxIterationsValue();
                    if (null == num || 0 >= num.intValue() || num.intValue() > maxIterations) {
                        setValidationErrorObjectValue(MessageFormat.format(AlgSettingsLrb.get("KMNS_ITERATIONS_INVALID"),
                                                                           maxIterations));
                    } else {
                        setObjectValue("KMNS_ITERATIONS", num);
                        num = getNumber(jHistogramBinsTextField);
                        // Histogram bins only need to be positive; there is no upper bound, so 1
                        // passes and 0 fails.
                        if (null == num || 0 >= num.intValue()) {
                            setValidationErrorObjectValue(AlgSettingsLrb.get("KMNS_NUM_BINS_INVALID"));
                        } else {
                            setObjectValue("KMNS_NUM_BINS", num);
                            // The seed is checked and saved only on 12.2 and later. Zero is
                            // accepted and only negative numbers or an empty field fail.
                            if (is122andUp) {
                                num = getNumber(jRandomSeedTextField);
                                if (null == num || num.intValue() < 0) {
                                    setValidationErrorObjectValue(AlgSettingsLrb.get("KMNS_RANDOM_SEED_INVALID"));
                                } else {
                                    setObjectValue("KMNS_RANDOM_SEED",
                                                   num);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
