/*
 * Shows and edits, for every mining attribute of a build node, whether it is an input, its mining
 * type, whether automatic data preparation (ADP) applies, and the heuristic rule message for it.
 * The panel runs in one of two modes. Embedded in AdvancedSettingsPanel, its rows come from the
 * models the user selects and its edits go through model edit records. Standalone, its rows come
 * from a MiningAttributes object and its edits are pushed into the models of the node's metadata
 * copy. UsageTableModel serves each cell and writes edits back, while the editors and renderers
 * map the stored codes ("Yes", "No", "Numerical", "TextCustom" and so on) to localized labels and
 * icons and back. The group buttons apply one value to all selected rows, and table events keep
 * the title count and the rules column current.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.TransferableRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.RepositoryLrb;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AttributeNameCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.AlgSettingsLrb;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.MainAlgorithmSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.ModelGLMBuildSettingsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExpectationMaximizationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningData;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.KMeansModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformsNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.DropDownMenuButton;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.TriStateCellEditor;
import oracle.javatools.ui.TriStateCheckBox;
import oracle.javatools.ui.TriStateTableRenderer;
import oracle.javatools.ui.table.RolloverTableRenderer;
import oracle.javatools.util.Version;

/**
 * The callbacks targetsChanged, partitionKeysChanged, caseIdsChanged, textSettingsImported and
 * modelsDataUsageChanged let the surrounding dialog push key, text and data-usage changes into
 * this panel. Each of them ends by repainting the table so that renderers and editability checks
 * see the new state.
 */
public class DataUsagePanel extends AbstractSettingsPanel implements EditChangeListener {

    /**
     * Localized marker used when the selected models disagree on a value. getCommonAttrValue
     * returns it, the editors offer it as a choice, and picking it in setModelAttributeValue
     * restores each model's own value from the cached snapshot.
     */
    private static final String MULTI_SELECT_RES = BuildEditorLrb.get("BUILD_DATA_USAGE_MULTI_SELECT");
    /**
     * CATEGORICAL, NUMERICAL, TEXT and the two custom-text labels are display strings for menus
     * and combo boxes. The stored codes are the literals "Categorical", "Numerical", "Text" and
     * "TextCustom", and setAttributeValue, setModelAttributeValue and MiningTypeRenderer translate
     * between the two forms.
     */
    private static final String CATEGORICAL = BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_CAT");
    private static final String NUMERICAL = BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_NUM");
    private static final String TEXT = BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_TXT");
    private static final String TEXT_CUSTOM = BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_TXTCUST");
    /**
     * TEXT_CUSTOM_EDIT replaces TEXT_CUSTOM in the combo box when the attribute already has a
     * custom text transform. Both labels open the same text transform dialog.
     */
    private static final String TEXT_CUSTOM_EDIT = BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE_TXTEDIT");
    /**
     * Stored input codes. FORCE is offered only for classification GLM models in embedded mode on
     * a 12.1 or later database, and only those models accept it in setModelAttributeValue.
     */
    public static final String INPUT = "Yes";
    public static final String IGNORE = "No";
    public static final String FORCE = "Force";
    /**
     * ADP codes hold the same strings as INPUT and IGNORE, so the checks in
     * updateAttributesInModel that compare against INPUT and IGNORE also act on ADP values.
     */
    private static final String ADP_ON = "Yes";
    private static final String ADP_OFF = "No";

    /**
     * Bit flags that the standalone constructors read from their mode argument. For example, mode
     * 6 (2 | 4) shows both the ADP column and the text choices, mode 2 shows only ADP, and 0 hides
     * both.
     */
    public static final int OPTIONAL_FEATURES_NONE = 0;
    public static final int OPTIONAL_FEATURES_ADP = 2;
    public static final int OPTIONAL_FEATURES_TEXT = 4;

    /**
     * Set up in installDataUsageActions. It keeps a row when the attribute name contains the
     * search field text, ignoring case, and drops every row while the text is null.
     */
    private RowFilter<UsageTableModel, Integer> rowFilter;
    private DataMinerTablePanel dataMinerTablePanel = new DataMinerTablePanel();
    private DataUsageTable jDataUsageTable = new DataUsageTable();
    /**
     * Replaced on each selection change by initAttributesTable or initModelAttributesTable, so
     * listeners and flags tied to an older instance do not carry over.
     */
    private UsageTableModel usagesTblModel; // this could be model attributes or attributes
    private JCheckBox autoBtn;
    private JButton inputBtn;
    private JButton ignoreBtn;
    private JButton importBtn;
    private DropDownMenuButton autoPrepBtn;
    private DropDownMenuButton miningTypeBtn;
    private JPanel infoPanel;
    private JLabel infoMsg;
    private JLabel showLink;
    /**
     * Maps an attribute name to the message shown in the rules column in standalone mode.
     * generateUIRulesMessages and parseInput fill it.
     */
    private Map<String, String> nodeRules;
    /**
     * Maps a model name to its cached heuristic result (excluded count plus per-attribute
     * messages) for embedded mode. The rules column reads it for the first selected model.
     */
    private Map<String, ModelHeuristicRules> modelRules;
    /**
     * Null until a model table is built. In embedded mode isCellEditable reads it to lock the
     * input and mining type cells, and setAutoUsage overwrites it.
     */
    private Boolean allModelsAutomatic = null;
    private Boolean multipleModelsSelected = false;
    private Boolean oneModelSelected = false;
    /**
     * One-way flag. setDirty sets it on every edit, and the custom text dialog also sets it
     * directly when it changes stoplists or text attributes.
     */
    private boolean isDirty = false;
    /**
     * Filled on first use by getDbVersion from the connection folder of the context.
     */
    private Version dbVersion;
    //FEATURE_LEVEL_HIDE
    private boolean isAdpVisible = true;
    //FEATURE_LEVEL_HIDE
    private boolean isTextVisible = true;

    /**
     * True only for the two standalone constructors. It decides where rows come from and whether
     * edits go through model edit records.
     */
    private boolean isStandalone = false;
    private MiningAttributes miningAttributes = null;
    /**
     * These three maps are keyed by attribute name. Their attributes get marked icons from the
     * name renderer and can't have their input or mining type edited, and setAutoPrep skips them.
     */
    private Map<String, AttributeType> targetAttributes;
    private Map<String, AttributeType> caseAttributes;
    private Map<String, AttributeType> partitionAttributes;
    /**
     * First width passed to resizeTable. Later widths are measured against it.
     */
    private int parentWidthSize = 0;
    /**
     * Auto specification at construction time, with a missing value counted as automatic.
     * getOriginalAutoValue returns it so that a caller can tell whether the checkbox changed.
     */
    private boolean originalAutoValue = true;
    /**
     * Set by the caller before caseIdsChanged so that the previous case ID can have its input put
     * back to "Yes".
     */
    private AttributeType oldCaseId;

    public DataUsageTable getJDataUsageTable() {
        return jDataUsageTable;
    }

    /**
     * Embedded constructor. It derives the name-keyed target, case and partition maps from the
     * node settings, copies the parent's model rules, and builds the controls. The table itself is
     * filled only later, when handleModelSelectionChanged runs.
     */
    public DataUsagePanel(AdvancedSettingsPanel parent, Context context, AbstractBuildNode source,
                          BuildNodeType instSettings,
                          Map<String, ModelEditRecord> modelEdits) {
        super(parent, context, source, instSettings);
        targetAttributes = new HashMap<String, AttributeType>();
        caseAttributes = new HashMap<String, AttributeType>();
        partitionAttributes = new HashMap<String, AttributeType>();
        if (instSettings.getCaseAttributes().getAttribute().size() > 0) {
            for (AttributeType attr : instSettings.getCaseAttributes().getAttribute()) {
                caseAttributes.put(attr.getName(), attr);
            }
        }
        // Only partition expressions without a SQL expression name a plain attribute.
        // Expression-based partitions are left out of the map and so stay editable.
        if (instSettings.getPartitionExpressions() != null &&
            instSettings.getPartitionExpressions().getPartitionExpression().size() > 0) {
            for (PartitionExpressionType pe : instSettings.getPartitionExpressions().getPartitionExpression()) {
                if (pe.getSQLExpression() == null) {
                    AttributeType attr = pe.getPartitionAttribute();
                    partitionAttributes.put(attr.getName(), attr);
                }
            }
        }
        // Only supervised nodes carry a target. For the other node kinds targetAttributes stays
        // empty, so no row is locked as a target.
        if (instSettings instanceof SuperviseBuildNodeType) {
            AttributeType t = ((SuperviseBuildNodeType) instSettings).getTargetAttribute();
            if (t != null) {
                targetAttributes.put(t.getName(), t);
            }
        }
        // The rules are copied before initUI because the "show" link and generateUIRulesMessages
        // read modelRules.
        modelRules = parent.getCopyOfModelRules();
        initRes();
        initUI();

    }

    /**
     * Standalone constructor for a build node. The caller supplies the attributes and key maps,
     * and the node rules come from MetaDataHelper for the whole node rather than per model.
     */
    public DataUsagePanel(Context context, AbstractBuildNode source, BuildNodeType instSettings,
                          MiningAttributes attributes, Map<String, AttributeType> targetAttributes,
                          Map<String, AttributeType> caseAttributes, Map<String, AttributeType> partitionAttributes,
                          int mode) {
        super(null, context, source, instSettings);
        miningAttributes = attributes;
        isStandalone = true;
        //FEATURE_LEVEL_HIDE
        isAdpVisible = (mode & OPTIONAL_FEATURES_ADP) > 0 ? true : false;
        //FEATURE_LEVEL_HIDE
        isTextVisible = (mode & OPTIONAL_FEATURES_TEXT) > 0 ? true : false;
        // The ternary binds looser than ||, so this reads as (autoSpec null or YES) ? true :
        // false. A node with no auto specification is therefore treated as automatic.
        originalAutoValue = miningAttributes.getAutoSpec() == null ||
                            miningAttributes.getAutoSpec().equals(AutoSpecType.YES) ? true : false;
        this.targetAttributes = targetAttributes;
        this.caseAttributes = caseAttributes;
        this.partitionAttributes = partitionAttributes;
        // Copy node rules from MetaDataHelper
        nodeRules = MetaDataHelper.getHeuristicsRules(instSettings);
        // initRes and initUI run last because initUI builds the table at once in standalone mode
        // and needs the maps and rules set above.
        initRes();
        initUI();
    }

    // Standalone panel for a dynamic node
    public DataUsagePanel(Context context, DynamicNode source, TransformsNodeType instSettings,
                          MiningAttributes attributes, Map<String, AttributeType> targetAttributes,
                          Map<String, AttributeType> caseAttributes, Map<String, AttributeType> partitionAttributes,
                          int mode,
                          Map<String, ModelHeuristicRules> modelRules) {
        // Standalone constructor for a dynamic node. Model rules are passed in, or rebuilt by
        // getModelRules when null, and the rules for the rules column are taken from them.
        super(null, context, source, instSettings);
        this.modelRules = modelRules;
        miningAttributes = attributes;
        isStandalone = true;
        //FEATURE_LEVEL_HIDE
        isAdpVisible = (mode & OPTIONAL_FEATURES_ADP) > 0 ? true : false;
        //FEATURE_LEVEL_HIDE
        isTextVisible = (mode & OPTIONAL_FEATURES_TEXT) > 0 ? true : false;
        originalAutoValue = miningAttributes.getAutoSpec() == null ||
                            miningAttributes.getAutoSpec().equals(AutoSpecType.YES) ? true : false;
        this.targetAttributes = targetAttributes;
        this.caseAttributes = caseAttributes;
        this.partitionAttributes = partitionAttributes;
        // Get node rules from the model rules; these are regenerated by
        // MetaDataHelper.getHeuristicsRulesModels when missing
        getModelRules();
        // With no model rules the rules column gets an empty map. Otherwise the loop leaves
        // nodeRules pointing at the rules map of the last entry the iterator returns, which with a
        // single model is that model's map. Because it is the same map object, later puts into
        // nodeRules also show up in that entry.
        if(modelRules.size() == 0) {
            nodeRules = new HashMap< String, String >();
        } else {
            for (Iterator iterator = this.modelRules.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, ModelHeuristicRules> mode_rule =
                    (Map.Entry<String, ModelHeuristicRules>)iterator.next();
                nodeRules = mode_rule.getValue().modelRules;
            }
        }
        initRes();
        initUI();
    }

    /**
     * Stretches the rules column as the host grows or shrinks. The first width seen becomes the
     * baseline, and the column keeps a base of 315 plus the change from that baseline.
     */
    public void resizeTable(Dimension dimension) {
        // Acts only when the table has at least RULES_COLUMN columns, and skips the call when
        // several models are selected. For example, a first call with width 800 and a later one
        // with 900 set the preferred width to 300 + 15 + 100 = 415.
        if (jDataUsageTable.getColumnCount() >= RULES_COLUMN) {
            // keep record of original parent size
            if (parentWidthSize == 0) {
                parentWidthSize = (int)dimension.getWidth();
            }
            int width = (int)dimension.getWidth();
            // 315 is base width of the last column with original parent size
            if (!multipleModelsSelected) {
                jDataUsageTable.getFullColumnModel().getColumn(RULES_COLUMN).setPreferredWidth(300 + 15 + (width - parentWidthSize));
            }
        }
    }

    /**
     * Must be called before caseIdsChanged for the old case ID to be released back to input.
     */
    public void setOldCaseId(AttributeType attrType) {
        oldCaseId = attrType;
    }

    private boolean isStandalone() {
        return isStandalone;
    }

    public JCheckBox getAutoBtn() {
        return autoBtn;
    }

    // Check the model's selected rowWeight column, must  be a numerical attribute
    public boolean isValidRowWeightColumn(ModelType model, String newRowWeightColumn) {
        // Applies only to classification GLM models. Any other model type returns true. A GLM
        // model with no row weight column, neither newly chosen nor stored, is also valid.
        boolean rowWeightValid = false;
        if (model instanceof CGeneralizedLinearModelType) {
            String rowWcol;
            // The new row weight column takes precedence over the model's current one
            if (newRowWeightColumn != null && !newRowWeightColumn.equals("")) {
                // A non-empty column chosen in the open GLM settings panel wins over the one
                // stored in the model, so the check follows what the user is editing now.
                rowWcol = newRowWeightColumn;
            } else {
                rowWcol = ((CGeneralizedLinearModelType)model).getCGeneralizedLinearAlgo().getODMSROWWEIGHTCOLUMNNAME();
            }
            if(rowWcol == null || rowWcol.equals("")) {
                return true;
            }
            // Looks up the row weight column among the model's own attributes. Not finding it
            // leaves rowWeightValid false, which leads to the error dialog below.
            List<MiningAttributeType> aList =
                ((CGeneralizedLinearModelType)model).getInputMiningData().getMiningAttributes().getMiningAttribute();
            for (MiningAttributeType mAt : aList) {
                if (mAt.getName().equals(rowWcol)) {
                    rowWeightValid = true;
                    // Must be numerical, otherwise cannot make the model
                    if (mAt.getInput().equals(IGNORE)) {
                        // An ignored attribute can't serve as row weight. The loop breaks with
                        // rowWeightValid false and the error dialog is shown.
                        rowWeightValid = false;
                    } else if (!mAt.getMiningType().equals("Numerical")) {
                        // Prompt user, ask if they are willing set mining type to be numerical?
                        String msg =
                            MessageFormat.format(AlgSettingsLrb.get("GLMS_ROW_WEIGHT_COLUMN_INVALID_MINING_TYPE"),
                                                 rowWcol,
                                                 ((CGeneralizedLinearModelType)model).getName());
                        // If the user agrees, the mining type becomes Numerical in three places
                        // that must stay in step: the model's attribute, the matching attribute of
                        // the table's row list, and the edit records through
                        // updateModelAttributes.
                        if (MessageDialog.confirm(Ide.getMainWindow(), msg, msg, null)) {
                            // Set mining type to be numerical will fix error, must do this in several places
                            // to stay in sync - the called method goes through existing edits.
                            mAt.setMiningType("Numerical");
                            // keep table model in sync - update the attribute ref
                            List<MiningAttributeType> attrs = ((UsageTableModel)jDataUsageTable.getModel()).getMiningAttributes();
                            for (MiningAttributeType attr : attrs) {
                                if (attr.getName().equals(mAt.getName())) {
                                    MetaDataHelper.copyMiningAttributeType(mAt, attr, true);
                                    break;
                                }
                            }
                            // update edits to be in sync
                            usagesTblModel.updateModelAttributes(mAt, (CGeneralizedLinearModelType)model);
                            return true;
                        }
                        // When the user declines, the method returns false without the error
                        // dialog, because the confirmation message already explained the problem.
                        return false;
                    }
                    // Stops at the first attribute whose name matches. Attribute names are treated
                    // as unique within a model.
                    break;
                }
            }
            // Reached when no attribute matched or the matched one is ignored. The user gets an
            // error naming the column and the model.
            if (!rowWeightValid) {
                String msg = MessageFormat.format(AlgSettingsLrb.get("GLMS_ROW_WEIGHT_COLUMN_INVALID_INPUT"),
                                                  rowWcol,
                                                  ((CGeneralizedLinearModelType)model).getName());
                MessageDialog.error(Ide.getMainWindow(), msg, msg, null);
                return false;
            }
        }
        return true;
    }

    /**
     * Blocks moving on while any edited model has an invalid row weight column. The check runs
     * only in manual mode, because automatic data usage never applies the user's per-attribute
     * choices.
     */
    @Override
    public boolean canProceed(ListSelectionModel model) {
        if (!autoBtn.isSelected()) {
            Map<String, ModelEditRecord> modleEdits = getEnclosingPanel().getModelEdits();
            for (Map.Entry<String, ModelEditRecord> e : modleEdits.entrySet()) {
                String rowWeightColumn = "";
                // check row weight is invalid in AlgorithmSettings
                AlgorithmSettingsPanel algoSettingsDialog =
                    getEnclosingPanel().getAlgoSettingsDialog();
                // The same algorithm settings panel is consulted for each edited model. When its
                // content is a GLM panel with row weights turned off, the check is skipped. When
                // it shows some other panel, the empty column name makes isValidRowWeightColumn
                // fall back to the model's stored setting.
                if (algoSettingsDialog != null) { // check the rowWeight column in the glm model panel
                    MainAlgorithmSettingsPanel host = algoSettingsDialog.getHost();
                    if (host.getContentPanel() instanceof ModelGLMBuildSettingsPanel) {
                       ModelGLMBuildSettingsPanel glmPanel = (ModelGLMBuildSettingsPanel)host.getContentPanel();
                       if (!glmPanel.isRowWeightsSelected()) {
                           continue; // no need to check, row weights are not selected
                       }
                       rowWeightColumn = glmPanel.getRowWeightsCol();
                    }
                }
                if (!isValidRowWeightColumn(e.getValue().getModel(), rowWeightColumn)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the rules only when missing. A standalone predictive query derives them from the
     * dynamic workflow node, another standalone node from its metadata copy, and the embedded mode
     * takes a fresh copy from the enclosing panel.
     */
    public Map<String, ModelHeuristicRules> getModelRules() {
        if (modelRules == null) {
            // regenerate rules if not available
            if (isStandalone()) {
                if (isPredictiveQuery()) {
                    modelRules =
                            MetaDataHelper.getHeuristicsRulesModels(getContext(), getDynamicWorkflowNode());
                } else {
                    modelRules =
                            MetaDataHelper.getHeuristicsRulesModels(getContext(), getMetadataCopy());
                }
            } else {
                modelRules = getEnclosingPanel().getCopyOfModelRules();
            }
        }
        return modelRules;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty() {
        isDirty = true;
    }

    protected void initRes() {
        UIResourceHelper.setComponentText(new HashMap<String, Integer>());

    }

    protected void initIconResources() {
    }

    /**
     * Standalone only, and only when the node has at least one model. Each row gets a message
     * saying whether its attribute is ignored in all models, an input in all models, or mixed. An
     * attribute found in no model fails both checks (attributesHaveInputValue returns false) and
     * gets the mixed message.
     */
    public void parseInput(JTable tbl) {
        if (isStandalone) {
            List<ModelType> modelsList =
                MetaDataHelper.getModelsCollection(getMetadataCopy());
            MiningAttributeType mAt = null;
            if (modelsList != null && modelsList.size() > 0) {
                for (int i = 0; i < tbl.getModel().getRowCount(); i++) {
                    mAt = (MiningAttributeType)tbl.getModel().getValueAt(i, 0);
                    // The ignored check runs first. For an attribute that is "No" in two models
                    // and "Yes" in a third, both checks return false and the attribute falls
                    // through to the mixed message.
                    if(attributesHaveInputValue(modelsList, IGNORE, mAt.getName(), false)) {
                        nodeRules.put(mAt.getName(), BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT_ALL_EXCLUDED"));
                    } else if (attributesHaveInputValue(modelsList, INPUT, mAt.getName(), false)) {
                        nodeRules.put(mAt.getName(), BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT_ALL_INCLUDED"));
                    } else {
                        nodeRules.put(mAt.getName(), BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT_SOME_INCLUDED"));
                    }
                }
            }
        }
    }

    /**
     * Builds the controls shared by both modes. Only standalone mode fills the table here;
     * embedded mode waits for handleModelSelectionChanged.
     */
    protected void initUI() {
        if(isStandalone()) {
            jDataUsageTable.setNoEntryInstructionText("No data available");
         } else {
             jDataUsageTable.setNoEntryInstructionText(BuildEditorLrb.get("BUILD_USAGE_DEF_TABLE_TXT"));
         }
        initIconResources();
        jDataUsageTable.setFixedColumns(1, 130);
        dataMinerTablePanel.setTable(jDataUsageTable);
        Dimension total = new Dimension(850, 450);
        dataMinerTablePanel.setPreferredSize(total);
        // Creates the control-bar buttons, including importBtn when applicable, before the auto
        // checkbox. That order lets the lines below disable importBtn to match the checkbox's
        // default selected state.
        installDataUsageActions();
        // Each selection change in the attribute table re-enables or disables the group edit
        // buttons through handleUsageSelectionChanged.
        jDataUsageTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        ListSelectionModel model = (ListSelectionModel)e.getSource();
                        handleUsageSelectionChanged(model);
                    }
                });

        setLayout(new BorderLayout());
        add(dataMinerTablePanel);

        // Group Edit
        autoBtn = new JCheckBox();
        autoBtn.setBorder(BorderFactory.createEmptyBorder(3, 0, 1, 1));
        // Starts checked. initAttributesTable or initModelAttributesTable later sets the real
        // state from the metadata.
        autoBtn.setSelected(true);
        if (importBtn != null) {
            importBtn.setEnabled(false);
        }
        // Toggling the checkbox switches data usage between automatic and manual. The text import
        // button is usable only in manual mode, so its enabled state is the opposite of the
        // checkbox.
        autoBtn.addActionListener(new ActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                          JCheckBox src = (JCheckBox)e.getSource();
                                          setAutoUsage(src.isSelected());
                                          if (importBtn != null) {
                                              importBtn.setEnabled(!src.isSelected());
                                          }
                                      }

                                  });

        JPanel bottom = new JPanel();
        showLink = new JLabel(BuildEditorLrb.get("BUILD_DATA_USAGE_SHOW_LABEL"));
        showLink.setForeground(Color.blue);

        showLink.setMaximumSize(new Dimension(50, 50));
        // Opens the heuristic details dialog with all model rules. In embedded mode with exactly
        // one selected model the dialog also gets that model's name; in every other case the name
        // is null.
        showLink.addMouseListener(new MouseAdapter() {
                                      public void mouseClicked(MouseEvent e) {
                                          String nameForDisplay = null;
                                          if (!isStandalone()) {
                                              List<ModelType> selectedModels = getSelectedModels();
                                              // Show details for a single model
                                              if (selectedModels.size() == 1) {
                                                  nameForDisplay = selectedModels.get(0).getName();
                                              }
                                          }
                                          HeuristicsResultDetailsPanel details =
                                              new HeuristicsResultDetailsPanel(getModelRules(),
                                                                               nameForDisplay);
                                          new DialogHelper(details).showAsDialog(DataUsagePanel.this);
                                      }
                                  });
        bottom.setLayout(new GridLayout(1, 1));
        JPanel auto_both = new JPanel(new FlowLayout(FlowLayout.LEFT));
        auto_both.add(autoBtn);
        auto_both.add(showLink);
        bottom.add(auto_both);
        add(bottom, BorderLayout.NORTH);

        // Info
        infoMsg = new JLabel();
        infoMsg.setIcon(null);
        infoMsg.setVerticalTextPosition(JLabel.TOP);
        infoMsg.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // Hidden until a mode-specific routine decides that a warning or info message applies.
        infoPanel = new JPanel();
        infoPanel.setVisible(false);
        infoPanel.setMaximumSize(new Dimension(100, 50));
        infoPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        infoPanel.setLayout(new BorderLayout());
        infoPanel.add(infoMsg);
        add(infoPanel, BorderLayout.SOUTH);

        // Standalone mode fills the table right away and applies the rules, which may force
        // unsupported attributes to ignored, before sizing the columns.
        if (isStandalone()) {
            initAttributesTable();
            generateUIRulesMessages();
            dataMinerTablePanel.getTable().autoSizeColumnsToFit();
            dataMinerTablePanel.getTable().setAutoscrolls(false);
        }
    }

    /**
     * Counts the model's attributes that the model does not accept as input and that have no
     * message yet, and adds a message for each when update is true. The message text depends on
     * the case: categorical input for PCA or SVD, text input for O-Cluster, or an unsupported data
     * type. With a null map nothing is counted. Example: of 10 attributes, 2 are rejected and one
     * of them already has a message, so the method returns 1 and adds one entry.
     */
    private int addRulesMessages(ModelType model, Map<String, String> modelRules, boolean update) {
        int numRemoved = 0;
        List<MiningAttributeType> attrs = model.getInputMiningData().getMiningAttributes().getMiningAttribute();
        for (MiningAttributeType attr : attrs) {
            // count only attributes not allowed as input that have no message yet
            if (!AbstractBuildNode.isInputAllowed(attr, model, getDbVersion()) &&
                modelRules != null && !modelRules.containsKey(attr.getName())) {
                if (attr.getMiningType().equals(CATEGORICAL) &&
                    (model instanceof PCAModelType || model instanceof SVDModelType)) {
                    if(update) {
                        modelRules.put(attr.getName(), MessageFormat.format(BuildEditorLrb.get("DATA_USAGE_EXCLUDE_CATEGORICAL"),
                                                                            DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier())));
                    }
                } else if (attr.getMiningType().equals(TEXT) &&
                    model instanceof OClusterModelType) {
                    if(update) {
                        modelRules.put(attr.getName(), MessageFormat.format(BuildEditorLrb.get("DATA_USAGE_EXCLUDE_TEXT"),
                                                                            DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier())));
                    }
                } else {
                    if(update) {
                        modelRules.put(attr.getName(), MessageFormat.format(BuildEditorLrb.get("HEURISTIC_DETAILS_DATA_TYPE_NOT_SUPPORT"),
                                                                            DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier())));
                    }
                }
                numRemoved ++;
            }
        }
        return numRemoved;
    }

    /**
     * Returns the cached excluded count for the model, or 0 when no rules are cached under its
     * name.
     */
    public int getModelRulesCount(ModelType model) {
        int numRemoved = 0;
        ModelHeuristicRules modelrules = modelRules.get(model.getName());
        if (modelrules != null) {
            numRemoved = modelrules.countExcluded;
        }
        return numRemoved;
    }

    /**
     * Refreshes the rule messages. In standalone mode it rebuilds nodeRules and forces every
     * attribute whose data type can't be an input to ignored. In embedded mode it recomputes or
     * extends the per-model rules.
     */
    public void generateUIRulesMessages() {
        int numRemoved = 0;
        if (isStandalone()) {
            // A predictive query keeps the node rules given at construction. Any other standalone
            // node starts from freshly computed node rules.
            if (!isPredictiveQuery()) {
                nodeRules = MetaDataHelper.getHeuristicsRules(getMetadataCopy());
            }
            MiningAttributes attributes = null;

            // The dynamic node kinds keep their attribute list in their base settings, so the list
            // is picked by node subtype. Other standalone nodes use the metadata copy's list.
            if (isPredictiveQuery()) {
                TransformsNodeType node = getDynamicMetadataCopy();
                if (node instanceof DynamicClusterNodeType) {
                    attributes = ((DynamicClusterNodeType)node).getDynamicNodeBaseSettings().getMiningAttributes();
                } else if (node instanceof DynamicAnomalyNodeType) {
                    attributes = ((DynamicAnomalyNodeType)node).getDynamicNodeBaseSettings().getMiningAttributes();
                } else if (node instanceof DynamicFeatureNodeType) {
                    attributes = ((DynamicFeatureNodeType)node).getDynamicNodeBaseSettings().getMiningAttributes();
                } else if (node instanceof DynamicPredictionNodeType) {
                    attributes = ((DynamicPredictionNodeType)node).getDynamicNodeBaseSettings().getMiningAttributes();
                }
            } else {
                attributes = getMetadataCopy().getMiningAttributes();
            }
            MiningAttributeType attr = null;
            UsageTableModel tbl = (UsageTableModel)jDataUsageTable.getModel();
            for (int i = 0; i < tbl.getRowCount(); i++) {
                attr = (MiningAttributeType)tbl.getValueAt(i, 0);
                // Here isInputAllowed gets a null model, so only the attribute's own type is
                // judged. A rejected attribute gets the unsupported-type message and is set to
                // ignored both on the table row and on the same-named entry in the node's list,
                // keeping the two in step.
                if (!AbstractBuildNode.isInputAllowed(attr, null, getDbVersion())) {
                    nodeRules.put(attr.getName(), MessageFormat.format(BuildEditorLrb.get("HEURISTIC_DETAILS_DATA_TYPE_NOT_SUPPORT"),
                                                                       DatabaseMetadataUtils.getJSONDataType(attr.getDataType(),
                                                                                                             attr.getDataTypeQualifier())));
                    attr.setInput(DataUsagePanel.IGNORE);
                    for (MiningAttributeType mAt : attributes.getMiningAttribute()) {
                        if (mAt.getName().equals(attr.getName())) {
                            mAt.setInput(DataUsagePanel.IGNORE);
                        }
                    }
                }
            }
        } else {
            // Works on a fresh copy of the parent's rules each time, so repeated calls don't keep
            // adding to the same counts.
            List<ModelType> selectedModels = MetaDataHelper.getModelsCollection(getMetadataCopy());
            modelRules = getEnclosingPanel().getCopyOfModelRules();
            for (ModelType model : selectedModels) {
                // Check whether need to clear cached modelRules
                 if(model.getInputMiningData().getDataUsage() != null &&
                    !model.getInputMiningData().getDataUsage().equals(InputMiningDataType.AUTO)) {
                    // A model whose data usage is set and is not AUTO gets its cached entry
                    // dropped and rebuilt from its current attributes, because the user's manual
                    // choices may have changed what is excluded.
                    modelRules.remove(model.getName());
                    ModelHeuristicRules modelrules = new ModelHeuristicRules();
                    Map<String, String> attrRules = new HashMap<String, String>();
                    numRemoved = addRulesMessages(model, attrRules, true);
                    modelrules.countExcluded = numRemoved;
                    modelrules.modelRules = attrRules;
                    modelRules.put(model.getName(), modelrules);
                } else {
                    // For automatic models the cached heuristic messages are kept, and only
                    // attributes not already listed are added. The excluded count grows by that
                    // number.
                    ModelHeuristicRules modelrules = modelRules.get(model.getName());
                    if (modelrules != null) {
                        Map<String, String> attrRules = modelrules.modelRules;
                        numRemoved = addRulesMessages(model, attrRules, true);
                        // Cached modelRules has additonal messages
                        modelrules.countExcluded += numRemoved;
                    } else {
                        modelrules = new ModelHeuristicRules();
                        Map<String, String> attrRules = new HashMap<String, String>();
                        numRemoved = addRulesMessages(model, attrRules, true);
                        modelrules.countExcluded = numRemoved;
                        modelrules.modelRules = attrRules;
                        modelRules.put(model.getName(), modelrules);
                    }
                }
            }
        }
    }

    /**
     * Requires at least one selected row, since it reads the first attribute. It returns true when
     * every selected attribute's data type has the same default mining type as the first one, so
     * that a single menu of mining types fits them all.
     */
    private boolean isCompatibleAttributesSelected() {
        boolean ret = true;

        List<MiningAttributeType> attrs = getSelectedAttributes();
        // get the datatype of first attr in the list. other attr datatype
        // should match det type to enable other mining type option
        String miningTypeT = DatabaseMetadataUtils.getDefaultMiningType(attrs.get(0).getDataType());
        for (MiningAttributeType attr : attrs) {
            if (!DatabaseMetadataUtils.getDefaultMiningType(attr.getDataType()).equals(miningTypeT)) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Relies on this panel sitting inside a JTabbedPane. It returns the first TextSettingsPanel
     * among the tabs, or null when there is none.
     */
    private TextSettingsPanel getTextSettingsPanel() {
        Component[] children = ((JTabbedPane)getParent()).getComponents();
        TextSettingsPanel panel = null;
        for (Component child : children) {
            if (child instanceof TextSettingsPanel) {
                panel = (TextSettingsPanel)child;
                break;
            }
        }
        return panel;
    }

    /**
     * Builds the control-bar actions. The popup items of the ADP and mining type buttons are
     * created each time the button becomes selected and removed on deselection, so the items
     * always reflect the current selection.
     */
    private void installDataUsageActions() {
        // Auto Prep
        autoPrepBtn = new DropDownMenuButton();
        // Both menu items lead to setAutoPrep, which applies the choice to the selected rows other
        // than the key attributes.
        autoPrepBtn.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_ADP"));
        dataMinerTablePanel.addControlBarComponents(autoPrepBtn);
        autoPrepBtn.addItemListener(new ItemListener() {
                                        @Override
                                        public void itemStateChanged(ItemEvent e) {
                                            if (e.getStateChange() == ItemEvent.SELECTED) {
                                                JMenuItem automaticItem = new JMenuItem();
                                                automaticItem.setEnabled(true);
                                                automaticItem.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_AUTO_PREP_ON"));
                                                autoPrepBtn.addPopupItem(automaticItem);
                                                automaticItem.addActionListener(new ActionListener() {
                                                                                    public void actionPerformed(ActionEvent e) {
                                                                                        setAutoPrep(true);
                                                                                    }
                                                                                });

                                                JMenuItem manualItem = new JMenuItem();
                                                manualItem.setEnabled(true);
                                                manualItem.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_AUTO_PREP_OFF"));
                                                autoPrepBtn.addPopupItem(manualItem);
                                                manualItem.addActionListener(new ActionListener() {
                                                                                 public void actionPerformed(ActionEvent e) {
                                                                                     setAutoPrep(false);
                                                                                 }
                                                                             });
                                            } else {
                                                autoPrepBtn.removeAllPopupItems();
                                            }
                                        }
                                    });

        // Mining Type
        miningTypeBtn = new DropDownMenuButton();
        // The mining type button exists in both modes but is added to the control bar and wired up
        // only in standalone mode.
        if (isStandalone()) {
            miningTypeBtn.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE"));
            miningTypeBtn.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // On click, a notice explains that mixed data types can't share a mining
                        // type. The item listener still builds the menu, with all items disabled.
                        if (!isCompatibleAttributesSelected()) {
                            MessageDialog.information(oracle.ide.Ide.getMainWindow(),
                                BuildEditorLrb.get("BUILD_DATA_USAGE_MULTISELECT_COMPATIBLE_MSG"),
                                BuildEditorLrb.get("BUILD_DATA_USAGE_MULTISELECT_COMPATIBLE_TITLE"),
                                null);
                        }
                    }
                });
            miningTypeBtn.addItemListener(new ItemListener() {
                                                       @Override
                                                       public void itemStateChanged(ItemEvent e) {
                                                           if (e.getStateChange() == ItemEvent.SELECTED) {
                                                               // The menu choices come from the first selected
                                                               // attribute's data type. When the selection is not
                                                               // compatible, each item is shown but disabled.
                                                               boolean isCompatible = isCompatibleAttributesSelected();

                                                               String dateTypeT = getSelectedAttributes().get(0).getDataType();
                                                               for (String tp : getAvailableMiningTypes(dateTypeT)) {
                                                                   //FEATURE_LEVEL_HIDE
                                                                   if(tp.equals(TEXT) && !isTextVisible) {
                                                                       continue;
                                                                   }
                                                                   final JMenuItem m = new JMenuItem();
                                                                   m.setEnabled(isCompatible); // multiple selection
                                                                   // requires all
                                                                   // compatible;
                                                                   // while
                                                                   // single
                                                                   // selection
                                                                   // always
                                                                   // enable
                                                                   m.setText(tp);
                                                                   if (tp.equals(NUMERICAL))
                                                                       m.setIcon(DataMinerIcons.get(Icons.MTYPE_NUMERICAL));
                                                                   else if (tp.equals(CATEGORICAL))
                                                                       m.setIcon(DataMinerIcons.get(Icons.MTYPE_CATEGORICAL));
                                                                   else if (tp.equals(TEXT))
                                                                       m.setIcon(OracleIcons.getIcon("openbook.png"));
                                                                   miningTypeBtn.addPopupItem(m);
                                                                   m.addActionListener(new ActionListener() {
                                                                                           public void actionPerformed(ActionEvent e) {
                                                                                               // The item's text is a display label. It goes
                                                                                               // through UsageTableModel.setValueAt for each
                                                                                               // selected row, so group changes follow the same
                                                                                               // rules as single-cell edits.
                                                                                               String miningType = ((JMenuItem)e.getSource()).getText();
                                                                                               // getSelectedRowsInModel returns model indices, so
                                                                                               // sorting and search filtering do not send the
                                                                                               // change to the wrong rows.
                                                                                               int[] selectedRows =
                                                                                                   jDataUsageTable.getSelectedRowsInModel();
                                                                                               for (int row : selectedRows) {
                                                                                                   ((UsageTableModel)jDataUsageTable.getModel()).setValueAt(miningType,
                                                                                                                                                            row,
                                                                                                                                                            USAGE_MINING_TYPE);
                                                                                               }
                                                                                           }
                                                                                       });
                                                               }
                                                           } else {
                                                               // Clears the popup on deselection so that the next
                                                               // opening rebuilds it for the then-current
                                                               // selection.
                                                               miningTypeBtn.removeAllPopupItems();
                                                           }
                                                       }
                                                   });

            dataMinerTablePanel.addControlBarComponents(miningTypeBtn);
        }

        // Group Edit
        inputBtn = new JButton(OracleIcons.getIcon("messageAsync.png"));
        // inputBtn and ignoreBtn both call setInputs, with true and false.
        inputBtn.setToolTipText(BuildEditorLrb.get("BUILD_DATA_USAGE_SET_TO_INPUT"));
        inputBtn.addActionListener(new ActionListener() {
                                       public void actionPerformed(ActionEvent e) {
                                           setInputs(true);
                                       }
                                   });
        ignoreBtn = new JButton(DataMinerIcons.get(Icons.ATTR_IGNORE));
        ignoreBtn.setToolTipText(BuildEditorLrb.get("BUILD_DATA_USAGE_SET_TO_IGNORE"));
        ignoreBtn.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                            setInputs(false);
                                        }
                                    });

        dataMinerTablePanel.addControlBarComponents(inputBtn, ignoreBtn);
      
        // Import text settings button
        if (DbVersionHelper.isDB121Up(getDbVersion())) {
            // Text import is offered only on a 12.1 or later database, in standalone mode, and
            // when text features are visible.
            if (isStandalone() && isTextVisible) {
                importBtn = new JButton(OracleIcons.getIcon("import.png"));
                importBtn.setToolTipText(BuildEditorLrb.get("BUILD_DATA_USAGE_IMPORT_TIP"));
                importBtn.addActionListener(new ActionListener() {

                                                public void actionPerformed(ActionEvent e) {
                                                    getTextSettingsPanel().handleImportTextSettings();
                                                }
                                            });

                dataMinerTablePanel.addControlBarComponents(importBtn);
            }

        }
        
        // Nothing is selected yet when the buttons are built, so all four group buttons start
        // disabled until handleUsageSelectionChanged runs.
        ListSelectionModel model = jDataUsageTable.getSelectionModel();
        inputBtn.setEnabled(!model.isSelectionEmpty());
        ignoreBtn.setEnabled(!model.isSelectionEmpty());
        miningTypeBtn.setEnabled(!model.isSelectionEmpty());
        autoPrepBtn.setEnabled(!model.isSelectionEmpty());

        // Search
        rowFilter = new RowFilter<UsageTableModel, Integer>() {
                                         @Override
                                         public boolean include(RowFilter.Entry<? extends UsageTableModel, ? extends Integer> entry) {
                                             // The row filter receives model row indices, which
                                             // getRowData turns into the attribute whose name is
                                             // matched.
                                             Integer row = entry.getIdentifier();
                                             MiningAttributeType attr = entry.getModel().getRowData(row);
                                             String text = dataMinerTablePanel.getSearchField().getText();
                                             return text != null && attr.getName().toLowerCase().contains(text.toLowerCase());
                                         }
                                     };

        dataMinerTablePanel.getSearchField().setPrompt(BuildEditorLrb.get("BUILD_DATA_USAGE_ATTRS"));
        dataMinerTablePanel.getSearchField().addSearchListener(new SimpleSearchListener(jDataUsageTable, rowFilter));
    }

    /**
     * Column 0 of the usage model holds the MiningAttributeType object itself. Selected rows are
     * converted to model indices first, so the result does not depend on sorting or filtering.
     */
    public List<MiningAttributeType> getSelectedAttributes() {
        List<MiningAttributeType> selectedAttrs = new ArrayList<MiningAttributeType>();
        int[] selectedRows = jDataUsageTable.getSelectedRowsInModel();

        for (int row : selectedRows) {
            selectedAttrs.add((MiningAttributeType)jDataUsageTable.getModel().getValueAt(row, 0));
        }
        return selectedAttrs;
    }

    /**
     * Switches automatic versus manual data usage. In embedded mode it sets both data usage and
     * mining usage on the edited copy and on the original of each model listed in the table. In
     * standalone mode it sets the auto specification. Both modes then recompute the rules and mark
     * the panel dirty.
     */
    private void setAutoUsage(boolean auto) {
        allModelsAutomatic = auto;
        UsageTableModel model = (UsageTableModel)jDataUsageTable.getModel();
        if (!isStandalone()) {
            // The row selection is saved before refreshTable, which rebuilds the table model and
            // would otherwise lose it.
            int[] selectedRows = jDataUsageTable.getSelectedRowsInModel();
            List<ModelType> selectedModels = (List<ModelType>) (List) model.getDataList();
            for (ModelType selectedModel : selectedModels) {
                // Models without an edit record get one first, so the change is recorded as an
                // edit and not only in the original model.
                ModelType currentModel = findEditedModel(selectedModel);
                if (currentModel == null) {
                    currentModel = addEditedModelRecord(selectedModel, 1).getModel();
                }

                InputMiningData mData = currentModel.getInputMiningData();
                if (auto) {
                    mData.setDataUsage(InputMiningDataType.AUTO);
                    mData.setMiningUsage(InputMiningDataType.AUTO);

                    selectedModel.getInputMiningData().setDataUsage(InputMiningDataType.AUTO);
                    selectedModel.getInputMiningData().setMiningUsage(InputMiningDataType.AUTO);
                } else {
                    mData.setDataUsage(InputMiningDataType.MANUAL);
                    mData.setMiningUsage(InputMiningDataType.MANUAL);

                    selectedModel.getInputMiningData().setDataUsage(InputMiningDataType.MANUAL);
                    selectedModel.getInputMiningData().setMiningUsage(InputMiningDataType.MANUAL);
                }
            }
            getEnclosingPanel().refreshTable();
            jDataUsageTable.setSelectedRowsInModel(selectedRows);
        } else {
           // In standalone mode the auto specification alone governs editability (see
           // isCellEditable), so a repaint is enough for cells to lock or unlock.
           miningAttributes.setAutoSpec(auto? AutoSpecType.YES : AutoSpecType.NO);
           ((AbstractTableModel)(jDataUsageTable.getModel())).fireTableDataChanged();
        }
        generateUIRulesMessages();
        setDirty();
    }

    /**
     * Applies an ADP on or off choice to the selected rows, leaving out case ID, target and
     * partition attributes, which never take ADP.
     */
    private void setAutoPrep(boolean auto) {    
        UsageTableModel model = (UsageTableModel)jDataUsageTable.getModel();
        List<MiningAttributeType> selectedAttrs = getSelectedAttributes();        
        // case id, target and partition attributes are excluded from auto adp
        List<MiningAttributeType> autoAttrs = new ArrayList<MiningAttributeType>();
        for (MiningAttributeType attr : selectedAttrs) {
            if (!usagesTblModel.isCaseIdAttribute(attr) &&
                !usagesTblModel.isTargetAttribute(attr) &&
                !usagesTblModel.isPartitionAttribute(attr)) {
                autoAttrs.add(attr);
            }
        }

        // In embedded mode automatic models are skipped, both when only the original exists and
        // when an edit record exists. Manual models without a record get one before being changed.
        if (!isStandalone()) {
            List<ModelType> selectedModels = (List<ModelType>) (List) model.getDataList();

            for (ModelType selectedModel : selectedModels) {
                ModelType currentModel = findEditedModel(selectedModel);
                if (currentModel == null) {
                    // skip change for auto models
                    if (MetaDataHelper.isAutomatic(selectedModel)) {
	                    continue;
                    } else {
                        currentModel = addEditedModelRecord(selectedModel, 1).getModel();
                    }
                } else {
                    // skip change for auto models
                    if (MetaDataHelper.isAutomatic(currentModel)) {
                        continue;
                    }
                }
                // update attributes
                model.updateAttributesInModel(autoAttrs, currentModel, USAGE_ADP, auto ? ADP_ON : ADP_OFF);
                // The row objects are updated too, so the table shows the new value even where
                // updateAttributesInModel adjusted it for a model.
                for (MiningAttributeType adpAttr : autoAttrs) {
                    adpAttr.setAutoPrep(auto ? ADP_ON : ADP_OFF);
                }
            }
        } else {
            // In standalone mode each attribute is updated and then pushed into every model of the
            // metadata copy. A predictive query has no copy, so it is skipped.
            for (MiningAttributeType adpAttr : autoAttrs) {
                adpAttr.setAutoPrep(auto? ADP_ON : ADP_OFF);
                if (getMetadataCopy() != null) {
                    model.updateModelAttributes(adpAttr);
                }
            }
        }

        // fireTableDataChanged clears the selection, so the selected rows are read just before the
        // event and set again right after it.
        int[] selectedRows = jDataUsageTable.getSelectedRowsInModel();
        model.fireTableDataChanged();
        jDataUsageTable.setSelectedRowsInModel(selectedRows);
        setDirty();
    }

    /**
     * Sets the selected rows to input or ignored. Unlike setAutoPrep it does not pre-filter key
     * attributes, because updateAttributesInModel already adjusts targets, case IDs and partition
     * keys for each model.
     */
    private void setInputs(boolean input) {
        String inputVal = input ? INPUT : IGNORE;
        UsageTableModel model = (UsageTableModel)jDataUsageTable.getModel();
        List<MiningAttributeType> selectedAttrs = getSelectedAttributes();
        // update selected attributes
        if (!isStandalone()) {
            // The loop covers every model listed in the table. Automatic models are skipped and
            // manual models without an edit record get one.
            List<ModelType> selectedModels = (List<ModelType>) (List) model.getDataList();

            for (ModelType selectedModel : selectedModels) {
                ModelType currentModel = findEditedModel(selectedModel);
                if (currentModel == null) {
                    // skip change for auto models
                    if (MetaDataHelper.isAutomatic(selectedModel)) {
	                    continue;
                    } else {
                        currentModel = addEditedModelRecord(selectedModel, 1).getModel();
                    }
                } else {
                    // skip change for auto models
                    if (MetaDataHelper.isAutomatic(currentModel)) {
                        continue;
                    }
                }
                // update attributes
                model.updateAttributesInModel(selectedAttrs, currentModel, USAGE_INPUT, inputVal);
                // The row objects get the raw requested value even when a model received an
                // adjusted one, so the display follows the user's request while each model keeps
                // what it allows.
                for (MiningAttributeType adpAttr : selectedAttrs) {
                    adpAttr.setInput(input? INPUT : IGNORE);
                }
            }
        } else {
            for (MiningAttributeType attr : selectedAttrs) {
                attr.setInput(input? INPUT : IGNORE);
                if (getMetadataCopy() != null) {
                    model.updateModelAttributes(attr);
                }
            }
        }

        // The selection is read again just before the data-changed event and set again after it,
        // as in setAutoPrep.
        int[] selectedRows = jDataUsageTable.getSelectedRowsInModel();
        model.fireTableDataChanged();
        jDataUsageTable.setSelectedRowsInModel(selectedRows);
        setDirty();
    }

    /**
     * Standalone only. The warning appears when at least one model of the node has MANUAL data
     * usage. Clicking the message switches the surrounding tab pane to its first tab.
     */
    private void initStandaloneInfoPanel() {
        infoPanel.setVisible(false);
        List<ModelType> modelsList = MetaDataHelper.getModelsCollection(getMetadataCopy());
        // Infer whether standard custom models exist
        for (ModelType model : modelsList) {
            InputMiningData mocTypeData = model.getInputMiningData();
            // Stops at the first manual model, so one such model is enough for the warning.
            if (mocTypeData.getDataUsage().equals(InputMiningDataType.MANUAL)) {
                infoPanel.setVisible(true);
                infoMsg.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_INFO_CUSTOM_MODELS"));
                infoMsg.setIcon(OracleIcons.getIcon("warning.png"));

                infoMsg.addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        Container parent = getParent();
                        if (parent instanceof JTabbedPane) {
                            ((JTabbedPane)parent).setSelectedIndex(0);
                        }
                    }
                });
                break;
            }
        }
    }


    public boolean getOriginalAutoValue() {
        return originalAutoValue;
    }


    /**
     * Builds the standalone table model over the given attributes, then sets up sorting, the title
     * count, the editors and renderers, and the auto checkbox. A predictive query passes a null
     * metadata copy, which turns off pushing changes into models.
     */
    private void initAttributesTable() {
        if(isPredictiveQuery()) {
            usagesTblModel = new UsageTableModel(getContext(), miningAttributes, null);
        } else {
            usagesTblModel = new UsageTableModel(getContext(), miningAttributes, getMetadataCopy());
        }
        // Sorted by column 0 with the attribute comparator. The search filter then works on top of
        // this sorted view.
        jDataUsageTable.setModel(usagesTblModel);
        jDataUsageTable.setSorted(true);
        jDataUsageTable.setSortColumn(0, true);
        updateComponetTitle();
        // Every later change to the model recounts the included attributes in the panel title.
        usagesTblModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent tme) {
                updateComponetTitle();
            }
        });

        // initialize info panel
        initStandaloneInfoPanel();

        // Set cell editors, renderers
        TableColumn inputCol = jDataUsageTable.getFullColumnModel().getColumn(USAGE_INPUT);
        // Editors and renderers are set on the full column model, so hidden or moved columns still
        // get them.
        final TableColumn miningTypeCol =
            jDataUsageTable.getFullColumnModel().getColumn(USAGE_MINING_TYPE);
               
        inputCol.setCellEditor(new InputTypeEditor());
        inputCol.setCellRenderer(new InputTypeRenderer());
        //FEATURE_LEVEL_HIDE
        if (isAdpVisible) {
            // The ADP column exists only when its feature flag is on. Otherwise RULES_COLUMN takes
            // its index, and no tri-state editor is installed there.
            final TableColumn adpCol =
                jDataUsageTable.getFullColumnModel().getColumn(USAGE_ADP);
        
            TriStateCheckBox adpBtn = new TriStateCheckBox();
            adpCol.setCellEditor(new TriStateCheckCellEditor(adpBtn));
            adpCol.setCellRenderer(new TriStateCheckCellRenderer());
        }
        // rules column is read only
        TableColumn lastColumn = jDataUsageTable.getFullColumnModel().getColumn(RULES_COLUMN);
        // The rules column gets an InputTypeEditor set to not editable, so it can never open for
        // editing.
        InputTypeEditor editor = new InputTypeEditor();
        editor.setEditable(false);
        lastColumn.setCellEditor(editor);
        
        miningTypeCol.setCellEditor(new MiningTypeEditor());
        miningTypeCol.setCellRenderer(new MiningTypeRenderer());

        // The name renderer is given the key maps so it can mark targets, case IDs and partition
        // keys. The change callbacks later update these maps through the same renderer.
        TableColumn attrCol = jDataUsageTable.getFullColumnModel().getColumn(0);
        AttributeNameCellRenderer renderer =
            new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
                                          OracleIcons.getIcon("warning.png"));
        attrCol.setCellRenderer(renderer);
        renderer.setTargets(targetAttributes);
        renderer.setKeys(caseAttributes);
        renderer.setPartitionKeys(partitionAttributes);
        // A null auto specification counts as automatic, matching the constructors and
        // isCellEditable.
        boolean isAutoSelected = miningAttributes.getAutoSpec() == null ||
            miningAttributes.getAutoSpec().equals(AutoSpecType.YES) ? true : false;
        autoBtn.setSelected(isAutoSelected);
        if (importBtn != null) {
            importBtn.setEnabled(!isAutoSelected);
        }
        autoBtn.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_CHKLBL"));
        jDataUsageTable.autoSizeColumnsToFit();
        
    }    

    /**
     * Counts rows whose input cell reads "No" and writes "included of total" into the title.
     * Example: 12 rows with 3 ignored give the values 9 and 12. In embedded mode a row that
     * differs across models shows the multi-select marker and counts as included.
     */
    private void updateComponetTitle () {
        int disabled = 0;
        int total = jDataUsageTable.getModel().getRowCount();
        for (int idx = 0; idx < total; idx++) {
            if (((String)jDataUsageTable.getModel().getValueAt(idx, USAGE_INPUT)).equals(IGNORE)) {
                disabled ++;
            }
        }
        String title =
            MessageFormat.format(BuildEditorLrb.get("BUILD_DATA_USAGE_COLUMN_COUNT"), total - disabled, total);
        dataMinerTablePanel.setTitle(title);
        
    }

    /**
     * Used when no model is selected. It locks the checkbox and the details link and formats the
     * single-model label with an empty name.
     */
    public void disableAutoSelection() {
        autoBtn.setEnabled(false);          
        autoBtn.setText(MessageFormat.format(BuildEditorLrb.get("BUILD_DATA_USAGE_ADV_CHKLBL_SINGLE"), ""));            
        showLink.setEnabled(false);
    }

    /**
     * Rebuilds the embedded table from the selected models. It then works out whether one, several
     * or only automatic models are selected, which drives the checkbox label, the info message and
     * whether rules are generated.
     */
    private void initModelAttributesTable() {
        // store the selected rows
        int[] selectedRows = jDataUsageTable.getSelectedRowsInModel();

        // The selected rows were read just before setModel, which resets the selection. They are
        // set again at the end of this method.
        usagesTblModel = new UsageTableModel(getContext(), getSelectedModels(), getMetadataCopy());
        jDataUsageTable.setModel(usagesTblModel);
        jDataUsageTable.setSorted(true);
        jDataUsageTable.setSortColumn(0, true);
        updateComponetTitle();
        usagesTblModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent tme) {
                updateComponetTitle();
            }
        });
        
        // An empty selection counts as automatic, because isAllModelsAutomatic returns true for an
        // empty list. That enables the details link, and disableAutoSelection is then called
        // further down.
        List<ModelType> selectedModels = (List<ModelType>) (List) usagesTblModel.getDataList();
        multipleModelsSelected = selectedModels.size() > 1 ? true : false;
        oneModelSelected = selectedModels.size() == 1 ? true : false;
        allModelsAutomatic = isAllModelsAutomatic(selectedModels);          

        // Set the title for the table
        if (multipleModelsSelected) {
            // Adds the multi-model label after the count title that updateComponetTitle wrote
            // above.
            String title = dataMinerTablePanel.getTitle();
            dataMinerTablePanel.setTitle(title + "  " + BuildEditorLrb.get("BUILD_DATA_USAGE_LBL_MULT"));
        }

        autoBtn.setSelected(allModelsAutomatic);
        autoBtn.setEnabled(true);
        showLink.setEnabled(allModelsAutomatic);
        // A first guess at visibility. Each branch below sets it again for its own case, so this
        // value stays only when no model is selected.
        infoPanel.setVisible(oneModelSelected || multipleModelsSelected || allModelsAutomatic);
        
        if (multipleModelsSelected) {          
            // Set check box and info controls message
            autoBtn.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_ADV_CHKLBL_MULTI"));            

            // For several models: all automatic gives a hidden info note, all manual gives a
            // manual warning, and a mix of the two gives a mixed warning.
            if (allModelsAutomatic) {
                infoPanel.setVisible(false);                
                infoMsg.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_INFO_MULT_AUTO"));
                infoMsg.setIcon(OracleIcons.getIcon("info.png"));
                
            } else if (isAllModelsCustom(selectedModels)) {
                infoPanel.setVisible(true);                
                infoMsg.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_INFO_MULT_MANUAL"));
                infoMsg.setIcon(OracleIcons.getIcon("warning.png"));
            } else {
                infoPanel.setVisible(true);                
                infoMsg.setText(BuildEditorLrb.get("BUILD_DATA_USAGE_INFO_MULT_MIXED"));
                infoMsg.setIcon(OracleIcons.getIcon("warning.png"));
            }

        } else if (oneModelSelected) {            
            // The single model's name fills the checkbox label and the message. Rules are
            // generated only in this branch, since the rules column exists only for a single
            // model.
            Object[] args = new Object[] { selectedModels.get(0).getName() };
            autoBtn.setText(MessageFormat.format(BuildEditorLrb.get("BUILD_DATA_USAGE_ADV_CHKLBL_SINGLE"), args));
            if (allModelsAutomatic) {
                infoPanel.setVisible(false);                
                infoMsg.setText(MessageFormat.format(BuildEditorLrb.get("BUILD_DATA_USAGE_ADV_CHKLBL_SINGLE"), args));
                infoMsg.setIcon(OracleIcons.getIcon("info.png"));
            } else {
                infoPanel.setVisible(true);                   
                infoMsg.setText(MessageFormat.format(BuildEditorLrb.get("BUILD_DATA_USAGE_INFO_ONE_MANUAL"), args));
                infoMsg.setIcon(OracleIcons.getIcon("warning.png"));
            }
            // generate rules
            generateUIRulesMessages();
        } else {
            // No models selected, so the auto checkbox and details link are locked.
            disableAutoSelection();
        }
       
        // Set cell editors, renderers
        TableColumn inputCol = jDataUsageTable.getFullColumnModel().getColumn(USAGE_INPUT);
        TableColumn adpCol = jDataUsageTable.getFullColumnModel().getColumn(USAGE_ADP);
        final TableColumn miningTypeCol =
            jDataUsageTable.getFullColumnModel().getColumn(USAGE_MINING_TYPE);
        inputCol.setCellEditor(new InputTypeEditor());
        inputCol.setCellRenderer(new InputTypeRenderer());

        TriStateCheckBox box = new TriStateCheckBox();
        adpCol.setCellEditor(new TriStateCheckCellEditor(box));
        adpCol.setCellRenderer(new TriStateCheckCellRenderer());
        
        miningTypeCol.setCellEditor(new MiningTypeEditor());
        miningTypeCol.setCellRenderer(new MiningTypeRenderer());
        
        // A new name renderer with the current key maps, as in initAttributesTable.
        TableColumn attrCol = jDataUsageTable.getFullColumnModel().getColumn(0);
        AttributeNameCellRenderer r =
            new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
                                          OracleIcons.getIcon("warning.png"));
        attrCol.setCellRenderer(r);
        r.setTargets(targetAttributes);
        r.setKeys(caseAttributes);
        r.setPartitionKeys(partitionAttributes);

        // reset table column after table data change
        jDataUsageTable.autoSizeColumnsToFit();
        // Restoring the selection only applies in embedded mode, which is always the case for this
        // method.
        if (!isStandalone()) {
            jDataUsageTable.setSelectedRowsInModel(selectedRows);
        }
    }

    /**
     * Lets the base class decide first whether the change is accepted. Only then is the table
     * rebuilt for the newly selected models.
     */
    protected boolean handleModelSelectionChanged(ListSelectionModel model) {
        if (!super.handleModelSelectionChanged(model)) {
            return false;
        }
        
        if (isStandalone()) {
            initAttributesTable();
        } else {
            initModelAttributesTable();
        }

        return true;
    }

    /**
     * Prefers the edited copy of each model over the original. It returns false at the first model
     * that is not automatic, and true for an empty list.
     */
    private boolean isAllModelsAutomatic(List<ModelType> selectedModel) {
        boolean allAuto = true;
        ModelType modelInEditing;
        for (ModelType model : selectedModel) {
            modelInEditing = findEditedModel(model);
            if (modelInEditing == null) {
                modelInEditing = model;
            }
            
            if (!MetaDataHelper.isAutomatic(modelInEditing)) {
                allAuto = false;
                break;
            }
        }
        return allAuto;
    }

    /**
     * The mirror image of isAllModelsAutomatic. It is false at the first automatic model and true
     * for an empty list, which is why callers test the automatic case first.
     */
    private boolean isAllModelsCustom(List<ModelType> selectedModel) {
        boolean allCustom = true;
        ModelType modelInEditing;
        for (ModelType model : selectedModel) {
            modelInEditing = findEditedModel(model);
            if (modelInEditing == null) {
                modelInEditing = model;
            }
            
            if (MetaDataHelper.isAutomatic(modelInEditing)) {
                allCustom = false;
                break;
            }
        }
        return allCustom;
    }

    // Called when selection in the left table is changed
    private void handleUsageSelectionChanged(ListSelectionModel selectionModel) {
        // The group buttons are off when nothing is selected. In standalone mode they turn on if
        // at least one selected row has an editable input cell. In embedded mode they are off
        // while every selected model is automatic.
        boolean enableBtn = true;
        
        if (selectionModel.isSelectionEmpty()) {
            enableBtn = false;
        } else if (isStandalone()) {
            // check for known exceptions for the standalone
            // mode where auto markings overrule rather than
            // disable editing
            int[] rows = jDataUsageTable.getSelectedRowsInModel();
            boolean found = false;
            for (int row : rows) {
                if (jDataUsageTable.getModel().isCellEditable(row, USAGE_INPUT)) {
                   found = true;
                   break;
                }
            }
            if (!found) {
                enableBtn = false;
            }
        // handle standard DMT metadata models
        } else if (isAllModelsAutomatic(getSelectedModels())) {
           enableBtn = false;
        }
        
        inputBtn.setEnabled(enableBtn);
        ignoreBtn.setEnabled(enableBtn);
        miningTypeBtn.setEnabled(enableBtn);
        autoPrepBtn.setEnabled(enableBtn);
    }

    /**
     * The database version is read once from the context's connection folder and cached for the
     * life of the panel.
     */
    private Version getDbVersion() {
        if (dbVersion == null) {
            ConnectionFolder folder = ConnectionFolder.getConnectionFolder(getContext());
            dbVersion = folder.getDbVersion();
        }
        return dbVersion;
    }

    /**
     * Relies on column 0's renderer being a RolloverTableRenderer wrapped around the
     * AttributeNameCellRenderer installed by the init methods. The new target map also changes
     * editability, because isCellEditable reads targetAttributes.
     */
    public void targetsChanged(Map<String, AttributeType> targets) {
        AttributeNameCellRenderer renderer =
            (AttributeNameCellRenderer)((RolloverTableRenderer)jDataUsageTable.getFullColumnModel().getColumn(0).getCellRenderer()).getBaseRenderer();        
        targetAttributes = targets;
        renderer.setTargets(targetAttributes);
        ((AbstractTableModel)(jDataUsageTable.getModel())).fireTableDataChanged();
    }

    /**
     * Like targetsChanged, but for partition keys. Partition attributes become locked in
     * isCellEditable, and updateAttributesInModel keeps them as inputs.
     */
    public void partitionKeysChanged(Map<String, AttributeType> keys) {
        AttributeNameCellRenderer renderer =
            (AttributeNameCellRenderer)((RolloverTableRenderer)jDataUsageTable.getFullColumnModel().getColumn(0).getCellRenderer()).getBaseRenderer();
        
        partitionAttributes = keys;
        renderer.setPartitionKeys(partitionAttributes);
        ((AbstractTableModel)(jDataUsageTable.getModel())).fireTableDataChanged();
    }

    /**
     * Updates input values in the metadata copy's attribute list. The previous case ID goes back
     * to input, and every new case ID is set to ignored.
     */
    public void caseIdsChanged(Map<String, AttributeType> keys) {
        for (MiningAttributeType attr : getMetadataCopy().getMiningAttributes().getMiningAttribute()) {
            // Old "Case ID" attribute input must set to "Yes" to be free
            // to be selected again
            if (oldCaseId != null && attr.getName().equals(oldCaseId.getName())) {
                attr.setInput(INPUT);
            }

            // Runs after the restore above, so an attribute that is both the old and a new case ID
            // ends up ignored.
            if (keys.containsKey(attr.getName())) {
                attr.setInput(IGNORE); // case ids are forced to be ignored
            }
        }

        AttributeNameCellRenderer renderer =
            (AttributeNameCellRenderer)((RolloverTableRenderer)jDataUsageTable.getFullColumnModel().getColumn(0).getCellRenderer()).getBaseRenderer();
        caseAttributes = keys;
        renderer.setKeys(caseAttributes);
        ((AbstractTableModel)(jDataUsageTable.getModel())).fireTableDataChanged();
    }

    public void textSettingsImported() {
        ((AbstractTableModel)(jDataUsageTable.getModel())).fireTableDataChanged();
    }

    public void modelsDataUsageChanged() {
        initStandaloneInfoPanel();
    }

    /**
     * Lists the mining type labels allowed for a data type, based on its default mining type. A
     * numerical default allows Numerical and Categorical. A categorical default allows
     * Categorical, plus Text on 12.1 or later. A text default allows only Text. Anything else
     * gives an empty list.
     */
    private List<String> getAvailableMiningTypes(String dateTypeT) {
        List<String> miningTypes = new ArrayList<String>();
        String miningTypeT = DatabaseMetadataUtils.getDefaultMiningType(dateTypeT);
        //NUMBER types
        if(miningTypeT.equals("Numerical")) {
            //numerical type
            miningTypes.add(NUMERICAL);
            //can be categorical
            miningTypes.add(CATEGORICAL);
        } else if (miningTypeT.equals("Categorical")) { //Categorical only datatypes
            miningTypes.add(CATEGORICAL);
            // as of 12.1, "Text" type is available
            if (DbVersionHelper.isDB121Up(getDbVersion())) {
                miningTypes.add(TEXT);
            }
        } else if (miningTypeT.equals("Text")) {
             //only text
            miningTypes.add(TEXT);
        }
        return miningTypes;
    }

    /**
     * Returns true only when every model that has the attribute stores the given input value, and
     * at least one model matched. When showMoc is set, models with AUTO mining usage count as
     * matching without being checked. An empty list returns false.
     */
    public static boolean attributesHaveInputValue(List<ModelType> modelsList, String mAtInputValue, String attrName, boolean showMoc){
        boolean foundAttr = false;
        List<MiningAttributeType> mAts = null;
        for (ModelType model : modelsList) { 
            mAts = model.getInputMiningData().getMiningAttributes().getMiningAttribute();
            // With showMoc, an automatic model's stored values are not what the build will use, so
            // it is neither a match nor a conflict; it only marks the attribute as found.
            if (showMoc && model.getInputMiningData().getMiningUsage().equals(InputMiningDataType.AUTO)) {
                foundAttr = true;
                continue;
            }
            // Returns false at the first disagreement. Example: inputs "Yes", "Yes", "No" checked
            // against "Yes" fail at the third model, while the same three checked against "No"
            // fail at the first.
            for (MiningAttributeType a : mAts) {
                if (a.getName().equals(attrName)) {
                    if (!a.getInput().equals(mAtInputValue)) {              
                        return false;
                    } else {
                        foundAttr = true;
                        break;
                    }
                }
            }
        }

        return foundAttr;
    }

    /**
     * Combo box editor for the input column. It returns the chosen display label, and
     * UsageTableModel.setValueAt maps the label back to a stored code.
     */
    class InputTypeEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        private String currentValue; /* Save the mining type selected. */
        private JComboBox<String> comboComponent;
        protected static final String EDIT = "edit";
        private boolean bEditable = true; 

        /**
         * Choosing an item fires the "edit" action, which stores the label and ends editing right
         * away, so one choice commits the cell.
         */
        public InputTypeEditor() {
            comboComponent = new JComboBox<String>();
            comboComponent.setActionCommand(EDIT);
            comboComponent.addActionListener(this);
            comboComponent.setRenderer(new InputEditComboRenderer());
        }

        public Object getCellEditorValue() {
            return currentValue;
        }

        public void setEditable(boolean bEditable) {
            this.bEditable = bEditable;
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            return bEditable;           
        }

        public void actionPerformed(ActionEvent e) {
            if (EDIT.equals(e.getActionCommand())) {
                currentValue = (String)comboComponent.getSelectedItem();
                fireEditingStopped(); //Make the renderer reappear.
            }
        }
        
        /**
         * Rebuilds the choices for each edit: input and ignore always, force when the table lists
         * a classification GLM model (embedded mode, 12.1 or later), and the multi-select marker
         * when the cell already shows it in embedded mode.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            currentValue = (String)value;
            boolean multiSelect = currentValue.equals(MULTI_SELECT_RES) ? true : false;
            UsageTableModel model = (UsageTableModel)table.getModel();
            boolean isGLM = false;

            if (DbVersionHelper.isDB121Up(getDbVersion()) && !isStandalone()) {
                for (ModelType type : (List<ModelType>) (List) model.getDataList()) {
                    if (type instanceof CGeneralizedLinearModelType) {
                        isGLM = true;
                        break;
                    }
                }
            }
            comboComponent.removeAllItems();          
                          
            comboComponent.addItem(BuildEditorLrb.get("DATA_USAGE_INPUT_AUTO"));
            comboComponent.addItem(BuildEditorLrb.get("DATA_USAGE_INPUT_IGNORE"));
            if (isGLM) {
                comboComponent.addItem(BuildEditorLrb.get("DATA_USAGE_INPUT_FORCE"));
            }
            if (multiSelect && !isStandalone()) {
                comboComponent.addItem(MULTI_SELECT_RES);          
            }              
            return comboComponent;
        }
        
        /**
         * Picks the icon by matching the display label, so the icons match those used by
         * InputTypeRenderer for the same stored codes.
         */
        class InputEditComboRenderer extends DefaultListCellRenderer {
            public Component getListCellRendererComponent(JList list, Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus) {
                String item = (String)value;
                setText(item);
                  
                if (item.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_AUTO"))) {                    
                    setIcon(OracleIcons.getIcon("messageAsync.png"));
                } else if (item.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_IGNORE"))) {
                    setIcon(DataMinerIcons.get(Icons.ATTR_IGNORE));
                } else if (item.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_FORCE"))) {
                    setIcon(DataMinerIcons.get(Icons.FILTER_ATTR_INCLUDE_FORCE));
                } else if (item.equals(MULTI_SELECT_RES)) {
                    setIcon(DataMinerIcons.get(Icons.UNKNOWN_SETTING));
                }
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }                            
                return this;
            }
        }
    }
    
    /**
     * Renders the input column as an icon, disabled whenever the model cell is not editable. It
     * also keeps the label text for copy and transfer through getTransferrableStringValue.
     */
    class InputTypeRenderer  extends DefaultTableCellRenderer implements TransferableRenderer{
        private String transferStr;
        
        public InputTypeRenderer() {
            super();
            setOpaque(true);
            setHorizontalAlignment(SwingConstants.CENTER);  
        }
        
         public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
             if (value == null) {
                 return this;
             }
             String cValue = (String)value;
             // Converts view indices to model indices, since isCellEditable and getValueAt work in
             // model terms.
             int selectedRow = table.convertRowIndexToModel(row);
             column = table.convertColumnIndexToModel(column);

             setEnabled(table.getModel().isCellEditable(selectedRow, column));
             boolean handled = false;
             // In standalone mode with models, a value that not all models share (automatic models
             // count as agreeing) gets the dependency icon and the "some" label, in place of the
             // icon for the code itself.
             if (isStandalone) {
                 List<ModelType> modelsList = MetaDataHelper.getModelsCollection(getMetadataCopy());
                 if (modelsList != null && modelsList.size() > 0) {
                    MiningAttributeType mAt = (MiningAttributeType)table.getModel().getValueAt(selectedRow, 0);
                    if (!attributesHaveInputValue(modelsList, cValue, mAt.getName(), true)) {
                        setIcon(OracleIcons.getIcon("dependency.png"));                          
                        transferStr = BuildEditorLrb.get("DATA_USAGE_INPUT_SOME");
                        handled = true;
                    } 
                 }  
             } 
              
             // Otherwise the stored code picks the icon and label. A value matching none of the
             // four cases keeps whatever icon and transfer text the previous cell left.
             if (!handled) {                 
                 if (cValue.equals(INPUT)) {                      
                     setIcon(OracleIcons.getIcon("messageAsync.png"));
                     transferStr = BuildEditorLrb.get("DATA_USAGE_INPUT_AUTO");   
                 } else if (cValue.equals(IGNORE)) {  
                     setIcon(DataMinerIcons.get(Icons.ATTR_IGNORE));
                     transferStr = BuildEditorLrb.get("DATA_USAGE_INPUT_IGNORE");
                 } else if (cValue.equals(FORCE)) {  
                     setIcon(DataMinerIcons.get(Icons.FILTER_ATTR_INCLUDE_FORCE));
                     transferStr = BuildEditorLrb.get("DATA_USAGE_INPUT_FORCE");
                 } else if (cValue.equals(MULTI_SELECT_RES)) {
                     setIcon(DataMinerIcons.get(Icons.UNKNOWN_SETTING));
                     transferStr = MULTI_SELECT_RES;
                 }
             }

             if (isSelected) {
                 setBackground(table.getSelectionBackground());
                 setForeground(table.getSelectionForeground());
             } else {
                 setBackground(table.getBackground());
                 setForeground(table.getForeground());
             }
             return this;
         }

        public String getTransferrableStringValue() {
            return transferStr;
        }
    }
    
    /**
     * Combo box editor for the mining type column. Its choices follow the row's data type, and
     * custom text opens a dialog through setValueAt rather than being stored directly.
     */
    class MiningTypeEditor  extends AbstractCellEditor implements TableCellEditor, ActionListener {
        private String currentValue; /* Save the mining type selected. */
        private JComboBox<String> comboComponent = new JComboBox<String> ();
        protected static final String EDIT = "edit";

        public MiningTypeEditor() {
            comboComponent.setActionCommand(EDIT);
            comboComponent.addActionListener(this);
            comboComponent.setRenderer(new MiningTypeComboRenderer());
        }

        public Object getCellEditorValue() {
            return currentValue;
        }

        public void actionPerformed(ActionEvent e) {
            if (EDIT.equals(e.getActionCommand())) {
                currentValue = (String)comboComponent.getSelectedItem();
                fireEditingStopped(); //Make the renderer reappear.
            }
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            currentValue = (String)value;
            boolean multiSelect = currentValue.equals(MULTI_SELECT_RES) ? true : false;
            // The row is converted to a model index, since the data type must come from the
            // attribute actually being edited.
            MiningAttributeType mAt =
                (MiningAttributeType)table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
        
            comboComponent.removeAllItems();

            // load mining types based on dataType
            List<String> miningTypes = getAvailableMiningTypes(mAt.getDataType());
         
            // Text is left out when the text feature flag is off, even for text data types.
            for (String type : miningTypes) {
                 //FEATURE_LEVEL_HIDE
                if(type.equals(TEXT) && !isTextVisible) {
                    continue;
                }
                comboComponent.addItem(type);
            }
        
            // Custom text is offered only where Text is allowed and visible. An attribute that
            // already has a custom transform sees the edit label in place of the create label.
            if(miningTypes.contains(TEXT)) {
                if (isTextVisible) {
                   if(mAt.getMiningType().equals("TextCustom")){  
                       comboComponent.addItem(TEXT_CUSTOM_EDIT);    
                   }else {               
                        comboComponent.addItem(TEXT_CUSTOM);
                   }
                }
            }
      
            // Preselects the label that matches the stored code, but never when the cell holds the
            // multi-select marker, so the marker below stays selected.
            if (mAt.getMiningType().equals("TextCustom")){
                comboComponent.setSelectedItem(TEXT_CUSTOM_EDIT);
            } else {
                if (!multiSelect) {
                    if (mAt.getMiningType().equals("Numerical"))
                        comboComponent.setSelectedItem(NUMERICAL);
                    else if (mAt.getMiningType().equals("Categorical"))
                        comboComponent.setSelectedItem(CATEGORICAL);
                    else if (mAt.getMiningType().equals("Text"))
                        comboComponent.setSelectedItem(TEXT);
                }
            }
          
            if (multiSelect) {
                comboComponent.addItem(MULTI_SELECT_RES);
                comboComponent.setSelectedItem(MULTI_SELECT_RES);
            }
            return comboComponent;
        }
    }  
    
    /**
     * Static renderer shared by the combo boxes, using the static labels to pick an icon for each
     * entry.
     */
    private static class MiningTypeComboRenderer extends DefaultListCellRenderer {
        public MiningTypeComboRenderer() {
            super();
        }

        
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            String item = (String)value;
            setText(item);
            if (item.equals(NUMERICAL)) {
                setIcon(DataMinerIcons.get(Icons.MTYPE_NUMERICAL));
            } else if (item.equals(CATEGORICAL)) {
                setIcon(DataMinerIcons.get(Icons.MTYPE_CATEGORICAL));
            } else if (item.equals(TEXT)) {
                setIcon(OracleIcons.getIcon("openbook.png"));
            } else if (item.equals(TEXT_CUSTOM)) {
                setIcon(DataMinerIcons.get(Icons.MTYPE_CUSTOM_TEXT));
            } else if (item.equals(MULTI_SELECT_RES)) {
                setIcon(DataMinerIcons.get(Icons.UNKNOWN_SETTING));
            }

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            return this;
        }
     }
    
     /**
      * Maps the stored mining type code to its icon and display label. It is disabled when the
      * cell can't be edited, and the label is kept for copy and transfer.
      */
     private static class MiningTypeRenderer extends DefaultTableCellRenderer implements TransferableRenderer {
        private String transferStr;

        public MiningTypeRenderer() {
            super();
            setOpaque(true);
            setHorizontalAlignment(SwingConstants.CENTER);
        }
          
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            if (value == null) {
                return this;
            }
            String cValue = (String)value;
            int selectedRow = table.convertRowIndexToModel(row);
            column = table.convertColumnIndexToModel(column);
            setEnabled(table.getModel().isCellEditable(selectedRow, column));
            if (cValue.equals("Categorical")) {
                setIcon(DataMinerIcons.get(Icons.MTYPE_CATEGORICAL));
                transferStr = CATEGORICAL;
            } else if (cValue.equals("Numerical")) {
                setIcon(DataMinerIcons.get(Icons.MTYPE_NUMERICAL));
                transferStr = NUMERICAL;
            } else if (cValue.equals("Text")) {
                setIcon(OracleIcons.getIcon("openbook.png"));
                transferStr = TEXT;
            } else if (cValue.equals("TextCustom")) {
                setIcon(DataMinerIcons.get(Icons.MTYPE_CUSTOM_TEXT));
                transferStr = TEXT_CUSTOM;
            } else if(cValue.equals(MULTI_SELECT_RES)) {                
                setIcon(DataMinerIcons.get(Icons.UNKNOWN_SETTING));
                transferStr = MULTI_SELECT_RES;
            }
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            return this;
        }

        public String getTransferrableStringValue() {
            return transferStr;
        }
    }
        
    /**
     * In the ADP column the partial state can be chosen only for attributes whose ADP differed
     * across the selected models when the table model was built.
     */
    class TriStateCheckCellEditor extends TriStateCellEditor {
        public TriStateCheckCellEditor() {
            this(new TriStateCheckBox());
        }
        
        public TriStateCheckCellEditor(TriStateCheckBox box) {
            super(box);
            box.setOpaque(true);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
            Component cpm = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            UsageTableModel tableModel = (UsageTableModel)table.getModel();
            MiningAttributeType mAt =
                (MiningAttributeType)tableModel.getValueAt(table.convertRowIndexToModel(row), 0);

            if (column == USAGE_ADP) {
                ((TriStateCheckBox)cpm).setCanUserSetPartial(tableModel.isAllowedAdpPartial(mAt.getName()));
            }
            // The editor always uses the selection colours, since the row being edited is always
            // selected.
            cpm.setBackground(table.getSelectionBackground());
            cpm.setForeground(table.getSelectionForeground());
            return cpm;
        }
    }
    
    /**
     * Renders TriStateCheckBox.State values as check boxes and keeps a matching text for transfer.
     * Any other value, such as rule text, is drawn as a centred label.
     */
    private static class TriStateCheckCellRenderer extends TriStateTableRenderer implements TransferableRenderer {
        private String transferStr;

        public TriStateCheckCellRenderer() {
            super();          
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
        
            // Only the model's ADP cells hold State values, so this branch covers the ADP column.
            if (value instanceof TriStateCheckBox.State) {
                Component cpm =
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                int selectedRow = table.convertRowIndexToModel(row);
                column = table.convertColumnIndexToModel(column);
                cpm.setEnabled(table.getModel().isCellEditable(selectedRow, column));
                TriStateCheckBox.State state = (TriStateCheckBox.State)value;
                if (state == TriStateCheckBox.State.TRUE) {                    
                    transferStr = BuildEditorLrb.get("DATA_USAGE_ADP_YES");       
                } else if (state == TriStateCheckBox.State.FALSE) {                   
                    transferStr = BuildEditorLrb.get("DATA_USAGE_ADP_NO"); 
                } else if (state == TriStateCheckBox.State.PARTIAL) {
                   transferStr = MULTI_SELECT_RES;
                }
                return cpm;
            }
            JLabel label = new JLabel((String)value);
            label.setOpaque(true);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }
            return label;
        }
    
        public String getTransferrableStringValue() {
            return transferStr;
        }
    }

   
    /**
     * With no models selected the table gets an empty model and no sorter, so no stale rows or
     * sort keys remain.
     */
    @Override
    protected void loadEmptySelectionUI() {
        jDataUsageTable.setModel(new UsageTableModel(getContext(), new ArrayList<ModelType>(), getMetadataCopy()));
        jDataUsageTable.setRowSorter(null);
    }

    /**
     * Commits a pending cell edit before the dialog goes on. It returns false when the editor
     * refuses to stop, so the caller can stay on this panel.
     */
    public boolean doWork() {
        // finish any pending cell edit
        if (jDataUsageTable.isEditing() && !jDataUsageTable.getCellEditor().stopCellEditing()) {
            return false;
        }
        return true;
    }

    /* Model Table */
    int colCount = 0;
    //USAGE
    int USAGE_ATTRIBUTE_NAME = 0;
    /**
     * Model column indices shared by the panel and the table model. RULES_COLUMN drops to 4 when
     * ADP is hidden, and since these are panel fields the change holds for every later table
     * model.
     */
    int USAGE_DATA_TYPE = 1;
    int USAGE_INPUT = 2;
    int USAGE_MINING_TYPE = 3;
    int USAGE_ADP = 4;
    int RULES_COLUMN = 5;

    /**
     * One row per attribute. In standalone mode the rows come from the node's list; in embedded
     * mode they come from the first selected model, and each cell shows the value shared by all
     * selected models or the multi-select marker.
     */
    public class UsageTableModel extends SimpleBaseTableModel {
        private List<ModelType> models;
        private Map<String, ModelType> cachedModels;
        private Map<String, Boolean> allowedAdpPartial = new HashMap<String, Boolean>();
        private Context context = null;
        private MiningAttributes miningAttributes = null;
        private boolean isStandalone;
        private BuildNodeType metadataCopy;

        /**
         * This is the model's own mode flag, set by which constructor was used, and it shadows the
         * panel method of the same name inside this class.
         */
        private boolean isStandalone() {
            return isStandalone;
        }

        /**
         * In embedded mode the attributes of the first model define the rows. The constructor
         * calls this only after checking that the list is not empty.
         */
        private List<MiningAttributeType> getMiningAttributes() {
            if (isStandalone()) {
               return miningAttributes.getMiningAttribute();
            } else {
                ModelType firstSelectedModel = (ModelType) getDataList().get(0);
                if (firstSelectedModel == null) {
                    return null;
                }
                return firstSelectedModel.getInputMiningData().getMiningAttributes().getMiningAttribute();
            }
        }

        /**
         * Standalone constructor. Leaving models null makes initTableColumns include the rules
         * column.
         */
        public UsageTableModel(Context context, MiningAttributes miningAttributes, BuildNodeType metadataCopy) {
            super();
            this.context = context;
            this.miningAttributes = miningAttributes;
            this.metadataCopy = metadataCopy;
            isStandalone = true;
            initTableColumns();
            List<MiningAttributeType> attributes = getMiningAttributes();
            if (attributes == null) {
                setRowCount(0);
            } else {
              setRowCount(attributes.size());
            }
        }

        /**
         * Embedded constructor. It snapshots each model, preferring the edited copy, under the
         * original model's ID so that later edits can fall back to these values. It also records
         * which attributes may show a partial ADP state.
         */
        public UsageTableModel(Context ctx, List<ModelType> models, BuildNodeType metadataCopy) {
            super();
            this.models = models;
            cachedModels = new HashMap<String, ModelType>();
            this.metadataCopy = metadataCopy;
            context = ctx;
            isStandalone = false;
            initTableColumns();

            if (models.size() == 0) {
                setRowCount(0);
            } else {                
                ModelType currentModel;
                List<MiningAttributeType> attributes = getMiningAttributes();

                for (ModelType origModel : models) { 
                    currentModel = findEditedModel(origModel);
                    if (currentModel == null) {
                        currentModel = origModel;
                    }
                    
                    // store a copy of edited models to determine partial value
                    ModelType cachedModel = (ModelType) MetaDataHelper.copyMetadataObject(currentModel);
                    // The snapshots are copies, so later edits to the models don't change what the
                    // multi-select marker restores.
                    cachedModels.put(origModel.getId(), cachedModel);
                }
                // Partial ADP applies only with more than one model, and only to attributes whose
                // ADP already differs.
                if (models.size() > 1) {
                    for (MiningAttributeType attr : attributes) {
                        String value = getCommonAttrValue(USAGE_ADP, attr, cachedModels.values());
                        if (value != null && value.equals(MULTI_SELECT_RES)) {
                            allowedAdpPartial.put(attr.getName(), Boolean.TRUE);
                        }
                    }
                }
    
                if (attributes == null) {
                    setRowCount(0);
                    return;
                } else {
                  setRowCount(attributes.size());
                }
            }
        }

        private void initTableColumns() {
            // Columns are name, data type, input, mining type, then ADP when visible, then rules
            // when there is one model or no model list. Example: three selected models with ADP
            // shown give five columns and no rules column.
            Vector names = new Vector();

            names.add(BuildEditorLrb.get("BUILD_DATA_USAGE_ATTRS"));
            names.add(BuildEditorLrb.get("BUILD_DATA_USAGE_DATA_TYPE"));
            names.add(BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT"));
            names.add(BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE"));
            //FEATURE_LEVEL_HIDE
            if (isAdpVisible) {
                names.add(BuildEditorLrb.get("BUILD_DATA_USAGE_ADP"));
            } else {
                // With ADP hidden, the rules column takes index 4, so every lookup of RULES_COLUMN
                // moves with it.
                RULES_COLUMN = USAGE_ADP;
            }            
            if (models == null || models.size() == 1) {
                names.add(BuildEditorLrb.get("BUILD_DATA_USAGE_RULES"));                
            }
            setColumnIdentifiers(names);
            setColumnCount(names.size()); 
        }

        public boolean isAllowedAdpPartial(String name) {
            return allowedAdpPartial.containsKey(name);
        }

        private boolean isTargetAttribute(MiningAttributeType attr) {
            boolean isTarget = false;
            if (targetAttributes.containsKey(attr.getName())){
                isTarget = true;
            }
            return isTarget;
        }

        private boolean isCaseIdAttribute(MiningAttributeType attr) {
            boolean isCaseId = false;
            if(caseAttributes.containsKey(attr.getName())){
                isCaseId = true;
            }
            return isCaseId;
        }

        private boolean isPartitionAttribute(MiningAttributeType attr) {
            boolean isPartition = false;
            if (partitionAttributes.containsKey(attr.getName())){
                isPartition = true;
            }            
            return isPartition;
        }
        
        /**
         * Name, data type and rules cells are never editable. ADP and input or mining type cells
         * have their own rules below.
         */
        public boolean isCellEditable(int row, int column) {
            MiningAttributeType attr = (MiningAttributeType)getValueAt(row, 0);
            boolean isTarget = isTargetAttribute(attr);
            boolean isCaseId = isCaseIdAttribute(attr);
            boolean isPartition = isPartitionAttribute(attr);

            // ADP is locked while automatic usage is checked, for key attributes, and for Text or
            // TextCustom attributes.
            if (column == USAGE_ADP) {
                if (autoBtn.isSelected() || 
                    isTargetAttribute(attr) || 
                    isCaseId || 
                    isPartition || 
                    attr.getMiningType().equals("Text") || 
                    attr.getMiningType().equals("TextCustom")) {
                    return false;
                }
                return true;
            } 
            // Check whether input or mining type is editable for current row
            if (column == USAGE_INPUT || column == USAGE_MINING_TYPE) { 
                // handle case id and target name separately
                if (isTarget || isCaseId || isPartition) {
                    // Targets, case IDs and partition keys keep their input and mining type
                    // whatever the mode.
                    return false;
                }
                // Automatic usage locks these cells: a null or YES auto specification in
                // standalone mode, or all models automatic in embedded mode.
                if (isStandalone()) {
                    // row in general should not be enabled for all
                    if (miningAttributes.getAutoSpec() == null ||
                        miningAttributes.getAutoSpec().equals(AutoSpecType.YES)) {
                        return false;
                    }
                } else {
                    if (allModelsAutomatic) {
                        return false;
                    }
                }

                // Mining Type should be editable in the standalone dialogs
                if (column != USAGE_INPUT) {
                   // Not-applicable and nested types have no mining type choice.
                   String curMiningType = (String)(getValueAt(row, column));
                   // no mining type editing when not applicable or for nested types
                   if (curMiningType.equals(RepositoryLrb.get("NOT_APPLICABLE")) ||
                       DatabaseMetadataUtils.isNestedType(attr.getDataType())) {
                       return false;
                   }
                   //text transform for clustering/classification/
                   //regression/anomaly/feature/OML4R/EQ
                   if (isStandalone()) {
                       // Standalone build nodes of these kinds always allow mining type edits.
                       // Embedded mode never does.
                       if (metadataCopy instanceof AnomalyDetectionBuildNodeType       ||
                           metadataCopy instanceof ClassificationBuildNodeType         ||
                           metadataCopy instanceof ClusteringBuildNodeType             ||
                           metadataCopy instanceof FeatureExtractionBuildNodeType      ||
                           metadataCopy instanceof RegressionBuildNodeType             ||
                           metadataCopy instanceof ExplicitFeatureExtractionBuildNodeType ||
                           metadataCopy instanceof RBuildNodeType) {
                           return true;
                       }
                   } else {
                       return false;
                   }
                   // Other standalone nodes allow the edit only when the data type is not custom
                   // and is allowed as an input. A failing metadata lookup is logged and treated
                   // as not editable.
                   try {
                       // custom datatypes are disabled
                       if (DatabaseMetadataUtils.isACustomDataType(context, attr.getDataType())) {
                           return false;
                       }
                       // allow only if input allowed
                       if (AbstractBuildNode.isInputAllowed(attr, null, dbVersion)) {
                           return true;
                       }
                       return false;
                   } catch (Exception ex) {
                      Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, ex.getStackTrace()[0].toString(), ex);  
                      return false;
                  }
               } else {
                   // Input cell. Standalone mode allows it when the attribute's type can be an
                   // input. Embedded mode needs at least one selected model that is MANUAL and
                   // accepts the attribute.
                   if (isStandalone()) {
                       if (AbstractBuildNode.isInputAllowed(attr, null, dbVersion)) {
                           return true;
                       }
                   } else {                    
                       ModelType currentModel;
                       for (ModelType origModel : models) { 
                           currentModel = findEditedModel(origModel);
                           if (currentModel == null) {
                               currentModel = origModel;
                           }
                           if (currentModel.getInputMiningData().getDataUsage().equals(InputMiningDataType.MANUAL) &&
                               AbstractBuildNode.isInputAllowed(attr, currentModel, dbVersion)) {
                               return true;
                           }
                       }
                   }
                   return false;
               }
            }
            return false;
        }

        /**
         * Sends the read to the list of attributes or to the combined view across models,
         * depending on the mode.
         */
        public Object getValueAt(int row, int column) {
            Object value = null;
            if (isStandalone()) {
                value = getAttributeValueAt(row, column);
            } else {
                value = getModelAttributeValueAt(row, column);
            }
            
            return value;
        }

        /**
         * Column 0 returns the attribute object itself, which the name renderer, the search filter
         * and getSelectedAttributes rely on. The ADP check comes before the rules check so that,
         * with ADP hidden, index 4 returns the rule text.
         */
        private Object getAttributeValueAt(int row, int column) {
            Object value = null;
            MiningAttributeType attr = getMiningAttributes().get(row);            
            if (USAGE_ATTRIBUTE_NAME == column) {
                value = attr;
            } else if (USAGE_INPUT == column) {
                value = attr.getInput();
            //FEATURE_LEVEL_HIDE
            } else if (isAdpVisible && USAGE_ADP == column) {
                value = ADP_ON.equals(attr.getAutoPrep()) ? TriStateCheckBox.State.TRUE : TriStateCheckBox.State.FALSE;
            } else if (USAGE_DATA_TYPE == column) {
                value = DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier());
            } else if (USAGE_MINING_TYPE == column) {
                value = attr.getMiningType();
            } else if (RULES_COLUMN == column) {
                String attrName = attr.getName();                
                value = nodeRules.get(attrName);
            }

            return value;
        }

        /**
         * Input and mining type come from getCommonAttrValue over all selected models. ADP shows
         * PARTIAL when several models disagree, and otherwise the first model's value. Rules come
         * from the first model's cached messages.
         */
        private Object getModelAttributeValueAt(int row, int column) {
            Object value = null;
            MiningAttributeType attr = getMiningAttributes().get(row);
            ModelType firstSelectedModel = models.get(0);
            ModelType currentModel = findEditedModel(firstSelectedModel);
            if (currentModel == null) {
                currentModel = firstSelectedModel;
            }
            
            if (USAGE_ATTRIBUTE_NAME == column) {
                value = attr;
            } else if (USAGE_INPUT == column) {                
                value = getCommonAttrValue(USAGE_INPUT, attr, models);
            } else if (USAGE_ADP == column) {                
                String adpVal = getCommonAttrValue(USAGE_ADP, attr, models);
                if (models.size() > 1 && adpVal.equals(MULTI_SELECT_RES)) {
                    value = TriStateCheckBox.State.PARTIAL;
                } else {
                    MiningAttributeType modelAttr = MetaDataHelper.findModelAttribute(attr, currentModel);
                    value = ADP_ON.equals(modelAttr.getAutoPrep()) ? TriStateCheckBox.State.TRUE : TriStateCheckBox.State.FALSE;
                }
            } else if (USAGE_DATA_TYPE == column) {
                value = DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier());
            } else if (USAGE_MINING_TYPE == column) {                
                value = getCommonAttrValue(USAGE_MINING_TYPE, attr, models);               
            } else if (RULES_COLUMN == column) {
                String key = currentModel.getName();
                String attrName = attr.getName();                
                if (modelRules.get(key) != null) {
                    value = modelRules.get(key).modelRules.get(attrName);
                }
            }

            return value;
        }

        /**
         * Writes one cell into every selected model, creating edit records where missing. ADP
         * changes also reach automatic models, but input and mining type changes skip them.
         */
        public void setModelAttributeValue(Object aValue, int columnIndex, MiningAttributeType attr) {
            ModelType currentModel = null;
            MiningAttributeType a = null;
            for (ModelType selectedModel : models) { 
                currentModel = findEditedModel(selectedModel);
                if (currentModel == null) {
                    currentModel = addEditedModelRecord(selectedModel, 1).getModel();
                }
                a = MetaDataHelper.findModelAttribute(attr, currentModel);
                // TRUE and FALSE set ADP outright. PARTIAL puts back each model's ADP from the
                // snapshot taken when the table model was built.
                if (columnIndex == USAGE_ADP) {
                    TriStateCheckBox.State state = (TriStateCheckBox.State)aValue;
                    if (state == TriStateCheckBox.State.TRUE) {
                        a.setAutoPrep(ADP_ON);
                    } else if (state == TriStateCheckBox.State.FALSE) {
                        a.setAutoPrep(ADP_OFF);
                    } else if (state == TriStateCheckBox.State.PARTIAL) {
                        a.setAutoPrep(MetaDataHelper.findModelAttribute(attr, cachedModels.get(selectedModel.getId())).getAutoPrep());
                    }
                }
                if (MetaDataHelper.isAutomatic(currentModel)) {
                    continue;
                }
                // Display labels become stored codes. Force is applied only to classification GLM
                // models, and the marker restores each model's snapshot value.
                if (columnIndex == USAGE_INPUT) {
                    String values = (String)aValue;
                    if (values.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_AUTO"))) {
                        a.setInput(INPUT);
                    } else if (values.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_IGNORE"))) {
                        a.setInput(IGNORE);
                    } else if (values.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_FORCE")) &&
                        (currentModel instanceof CGeneralizedLinearModelType)) {
                        a.setInput(FORCE);
                    }  else if (values.equals(MULTI_SELECT_RES)) {
                        a.setInput(MetaDataHelper.findModelAttribute(attr, cachedModels.get(selectedModel.getId())).getInput());
                    }
                } else if (columnIndex == USAGE_MINING_TYPE) {
                    String values = (String)aValue;
                    if (values.equals(CATEGORICAL)) {
                        a.setMiningType("Categorical");
                        // PCA forces categorical data to be non input
                        if((currentModel instanceof PCAModelType )){
                                // Setting a PCA model's attribute to categorical also makes it
                                // ignored in that model, and setting text on an O-Cluster model
                                // does the same.
                                a.setInput(IGNORE);
                        }
                    } else if (values.equals(NUMERICAL)) {
                        a.setMiningType("Numerical");
                    } else if (values.equals(TEXT)) {
                        a.setMiningType("Text");
                        // OCluster does not accept text input
                        if(currentModel instanceof OClusterModelType) {
                                a.setInput(IGNORE);
                        }
                    } else if (values.equals(TEXT_CUSTOM) || values.equals(TEXT_CUSTOM_EDIT)) {
                        // Custom text opens the text transform dialog for the first selected
                        // attribute. Only when the user confirms and the dialog reports changes
                        // are the stoplists and text attributes stored and the mining type set to
                        // TextCustom.
                        BuildNodeType copy = getMetadataCopy();
                        List<MiningAttributeType> attrs = getSelectedAttributes();
                        
                        // edit using the first selected
                        if (attrs.size() > 0) {
                            final TextTransColumnSettingPanel dialog =
                                new TextTransColumnSettingPanel(context, getWorkflowNode(), copy, attrs.get(0).getName());
                            if (dialog.showAsDialog(DataUsagePanel.this) && dialog.isDirty()) {
                                BuildNodeType.Stoplists stoplists = dialog.getStoplists();
                                TransformedAttributesType textAttributes = dialog.getTextAttributes();
                                copy.setStoplists(stoplists);
                                copy.setTextAttributes(textAttributes);
                                a.setMiningType("TextCustom");
                                isDirty = true;
                            }
                        }
                    } else if (values.equals(MULTI_SELECT_RES) ) {
                        a.setMiningType(MetaDataHelper.findModelAttribute(attr, cachedModels.get(selectedModel.getId())).getMiningType());
                    }
                }
                // Syncs the changed model attribute back: standalone copies it onto the row
                // attribute, and embedded mode replaces it in the metadata copy's matching model.
                if (isStandalone()) {
                    MetaDataHelper.copyMiningAttributeType(a, attr, true);
                } else {                    
                    updateModelAttributes(a, selectedModel);
                }
            }
        }

        /**
         * Replaces the attribute in the one metadata-copy model that has the same node kind and
         * model class. A model class not listed for its node kind leaves the copy unchanged.
         */
        public void updateModelAttributes(MiningAttributeType attr, ModelType model) {
            if (metadataCopy instanceof ClusteringBuildNodeType) {
                ClusteringBuildNodeType.Models models =
                    ((ClusteringBuildNodeType)metadataCopy).getModels();
                if (model instanceof ExpectationMaximizationModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getExpectationMaximizationModel(), attr);
                } else if (model instanceof KMeansModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getKMeansModel(), attr);
                } else if (model instanceof OClusterModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getOClusterModel(), attr);
                }
            } else if (metadataCopy instanceof AnomalyDetectionBuildNodeType) {
                MetaDataHelper.replaceAttributeInModel(((AnomalyDetectionBuildNodeType)metadataCopy).getModels().getAnomalyDetectionModel(),
                                                      attr);
            } else if (metadataCopy instanceof AssociationBuildNodeType) {
                MetaDataHelper.replaceAttributeInModel(((AssociationBuildNodeType)metadataCopy).getModels().getAprioriModel(),
                                                      attr);
            } else if (metadataCopy instanceof FeatureExtractionBuildNodeType) {
                FeatureExtractionBuildNodeType.Models models =
                    ((FeatureExtractionBuildNodeType)metadataCopy).getModels();                                
                if (model instanceof NonNegativeMatrixFactorModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getNonNegativeMatrixFactorModel(), attr);
                } else if (model instanceof PCAModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getPCAModel(), attr);
                } else if (model instanceof SVDModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getSVDModel(), attr);
                }
            } else if (metadataCopy instanceof ClassificationBuildNodeType) {
                ClassificationBuildNodeType.Models models =
                    ((ClassificationBuildNodeType)metadataCopy).getModels();

                if (model instanceof CGeneralizedLinearModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getCGeneralizedLinearModel(), attr);
                } else if (model instanceof CSupportVectorMachineModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getCSupportVectorMachineModel(), attr);
                } else if (model instanceof DecisionTreeModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getDecisionTreeModel(), attr);
                } else if (model instanceof NaiveBayesModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getNaiveBayesModel(), attr);
                }
            } else if (metadataCopy instanceof RegressionBuildNodeType) {
                RegressionBuildNodeType.Models models =
                    ((RegressionBuildNodeType)metadataCopy).getModels();
                if(model instanceof RGeneralizedLinearModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getRGeneralizedLinearModel(),
                                                          attr);
                } else if (model instanceof RSupportVectorMachineModelType) {
                    MetaDataHelper.replaceAttributeInModel(models.getRSupportVectorMachineModel(),
                                                          attr);
                }
            } else if (metadataCopy instanceof ExplicitFeatureExtractionBuildNodeType) {
                MetaDataHelper.replaceAttributeInModel(((ExplicitFeatureExtractionBuildNodeType)metadataCopy).getModels().getExplicitSemanticAnalysisModel(),
                                                       attr);
            } else if (metadataCopy instanceof RBuildNodeType) {
                MetaDataHelper.replaceAttributeInModel(((RBuildNodeType)metadataCopy).getModels().getRModel(),
                                                       attr);
            }
        }

        /**
         * Standalone path: the changed attribute is replaced in every model of the metadata copy's
         * node kind, with a few per-kind input adjustments below.
         */
        private void updateModelAttributes(MiningAttributeType modifiedAttr) {
            if (metadataCopy instanceof ClusteringBuildNodeType) {       
                ClusteringBuildNodeType.Models models = ((ClusteringBuildNodeType)metadataCopy).getModels();
                
                MetaDataHelper.replaceAttributeInModel(models.getExpectationMaximizationModel(),
                                                      modifiedAttr);
                MetaDataHelper.replaceAttributeInModel(models.getKMeansModel(),
                                                      modifiedAttr);
                MetaDataHelper.replaceAttributeInModel(models.getOClusterModel(),
                                                      modifiedAttr);
                // OCluster does not accept text inputs
                if(models.getOClusterModel() != null) {
                    // After the replacement, text inputs are disabled in the O-Cluster model, so a
                    // change to Text never leaves O-Cluster taking text.
                    MetaDataHelper.disableModelInputsWithMiningType(models.getOClusterModel(), "Text");
                }
            } else if (metadataCopy instanceof AnomalyDetectionBuildNodeType) {
                MetaDataHelper.replaceAttributeInModel(((AnomalyDetectionBuildNodeType)metadataCopy).getModels().getAnomalyDetectionModel(),
                                                      modifiedAttr);
            } else if (metadataCopy instanceof AssociationBuildNodeType) {
                MetaDataHelper.replaceAttributeInModel(((AssociationBuildNodeType)metadataCopy).getModels().getAprioriModel(),
                                                      modifiedAttr);
            } else if (metadataCopy instanceof FeatureExtractionBuildNodeType) {
                FeatureExtractionBuildNodeType.Models models =
                    ((FeatureExtractionBuildNodeType)metadataCopy).getModels();
                // categorical character attributes are not input to the feature extraction models
                String inputBeforeChanging = modifiedAttr.getInput();
                // Categorical CHAR and VARCHAR2 attributes are passed to the feature extraction
                // models with input set to ignored. In standalone mode the attribute's own input
                // is then set back to its earlier value, so the table keeps showing the user's
                // choice.
                if (modifiedAttr.getMiningType().equals("Categorical") &&
                    (modifiedAttr.getDataType().equals("CHAR") || 
                     modifiedAttr.getDataType().equals("VARCHAR2"))) {
                    modifiedAttr.setInput(IGNORE);
                }               
                MetaDataHelper.replaceAttributeInModel(models.getNonNegativeMatrixFactorModel(),
                                                      modifiedAttr);
                MetaDataHelper.replaceAttributeInModel(models.getPCAModel(),
                                                      modifiedAttr);
                MetaDataHelper.replaceAttributeInModel(models.getSVDModel(),
                                                      modifiedAttr);
                if (isStandalone()) {
                    modifiedAttr.setInput(inputBeforeChanging);
                }
            } else if (metadataCopy instanceof ClassificationBuildNodeType) {
                ClassificationBuildNodeType.Models models =
                    ((ClassificationBuildNodeType)metadataCopy).getModels();
          
                MetaDataHelper.replaceAttributeInModel(models.getCGeneralizedLinearModel(),
                                                       modifiedAttr);
                MetaDataHelper.replaceAttributeInModel(models.getCSupportVectorMachineModel(),
                                                       modifiedAttr);
                MetaDataHelper.replaceAttributeInModel(models.getDecisionTreeModel(),
                                                       modifiedAttr);
                MetaDataHelper.replaceAttributeInModel(models.getNaiveBayesModel(),
                                                       modifiedAttr);
            } else if (metadataCopy instanceof RegressionBuildNodeType) {
                RegressionBuildNodeType.Models models =
                    ((RegressionBuildNodeType)metadataCopy).getModels();
                MetaDataHelper.replaceAttributeInModel(models.getRGeneralizedLinearModel(),
                                                      modifiedAttr);
                MetaDataHelper.replaceAttributeInModel(models.getRSupportVectorMachineModel(),
                                                      modifiedAttr);
            } else if (metadataCopy instanceof ExplicitFeatureExtractionBuildNodeType) {
                MetaDataHelper.replaceAttributeInModel(((ExplicitFeatureExtractionBuildNodeType)metadataCopy).getModels().getExplicitSemanticAnalysisModel(),
                                                       modifiedAttr);
            } else if (metadataCopy instanceof RBuildNodeType) {
                MetaDataHelper.replaceAttributeInModel(((RBuildNodeType)metadataCopy).getModels().getRModel(),
                                                       modifiedAttr);
            }
        }

        /**
         * Standalone write. ADP is applied in any mode, while input and mining type are applied
         * only when the auto specification is NO, since automatic mode controls them.
         */
        private void setAttributeValue(Object  aValue, int columnIndex, MiningAttributeType sModel) {
            if (columnIndex == USAGE_ADP) {
                TriStateCheckBox.State state = (TriStateCheckBox.State)aValue;
                if (state == TriStateCheckBox.State.TRUE) {
                    sModel.setAutoPrep(ADP_ON);
                } else if (state == TriStateCheckBox.State.FALSE) {
                   sModel.setAutoPrep(ADP_OFF);
                }
            }

            if(miningAttributes.getAutoSpec() == null || 
               miningAttributes.getAutoSpec().value().equals(AutoSpecType.YES.value())) {
                return;
            }
            
            if (columnIndex == USAGE_INPUT) {
                String values = (String)aValue;
                if (values.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_AUTO"))) {
                    sModel.setInput(INPUT);
                } else if (values.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_IGNORE"))) {
                    sModel.setInput(IGNORE);
                }
            } else if (columnIndex == USAGE_MINING_TYPE) {
                // After a mining type change, input is recomputed from isInputAllowed. Picking a
                // mining type that the attribute can't use as input therefore also flips it to
                // "No".
                String values = (String)aValue;
                if (values.equals(CATEGORICAL)) {
                    sModel.setMiningType("Categorical");
                } else if (values.equals(NUMERICAL)) {
                    sModel.setMiningType("Numerical");
                } else if (values.equals(TEXT)) {
                    sModel.setMiningType("Text");
                } else if (values.equals(TEXT_CUSTOM) || values.equals(TEXT_CUSTOM_EDIT)) {
                    // Custom text opens the transform dialog for the first selected attribute and
                    // stores its results only if the user confirms and something changed.
                    BuildNodeType copy = getMetadataCopy();
                    List<MiningAttributeType> attrs = getSelectedAttributes();
                    
                    // edit using the first selected
                    if (attrs.size() > 0) {
                        MiningAttributeType attr = attrs.get(0);
                        final TextTransColumnSettingPanel dialog =
                            new TextTransColumnSettingPanel(context, getWorkflowNode(), copy, attr.getName());
                        if (dialog.showAsDialog(DataUsagePanel.this) && dialog.isDirty()) {
                            BuildNodeType.Stoplists stoplists = dialog.getStoplists();
                            TransformedAttributesType textAttributes = dialog.getTextAttributes();
                            copy.setStoplists(stoplists);
                            copy.setTextAttributes(textAttributes);
                            sModel.setMiningType("TextCustom");
                            isDirty = true;
                        }
                    }
                }
                if (AbstractBuildNode.isInputAllowed(sModel, null, getDbVersion())) {
                    sModel.setInput(INPUT);
                } else {
                    sModel.setInput(IGNORE);
                }
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Only input, ADP and mining type can be written. Other columns hit the assertion, and
            // return quietly when assertions are off.
            if (columnIndex != USAGE_INPUT && columnIndex != USAGE_ADP && columnIndex != USAGE_MINING_TYPE) {
                assert(false) : "Unexpected column";
                return;
            }

            MiningAttributeType sModel =
                getMiningAttributes().get(rowIndex);
            
            // avoid resetting of mining type or input btn
            if (columnIndex == USAGE_INPUT) {
                // A choice that matches the current state returns early, before any model work,
                // the rules refresh, or the dirty flag. The ignore test reads the shown value,
                // which in embedded mode is the value common to all models.
                if (aValue.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_AUTO")) && sModel.getInput().equals(INPUT)) {
                    return;
                }
                if (aValue.equals(BuildEditorLrb.get("DATA_USAGE_INPUT_IGNORE")) && IGNORE.equals(getValueAt(rowIndex, USAGE_INPUT))) {
                    return;
                }
            } else if (columnIndex == USAGE_MINING_TYPE) {
                // A mining type equal to the stored code is a no-op.
                if (sModel.getMiningType().equals(aValue)) {
                    return;
               }
            }
           
            // Standalone writes go to the attribute and then to every model of the metadata copy,
            // when there is one. Embedded writes go to each selected model through its edit
            // record.
            if (isStandalone()) {
                setAttributeValue(aValue, columnIndex, sModel);
                if (metadataCopy != null) {
                    updateModelAttributes(sModel);
                }
            } else {
                setModelAttributeValue(aValue, columnIndex, sModel);
            }

            // update rules panel
            if (columnIndex == USAGE_MINING_TYPE) {
                // Mining type affects which inputs are allowed, so the rule messages are rebuilt
                // after such a change.
                generateUIRulesMessages();
            }
            // Only this cell is fired, which still makes the title listener recount included
            // attributes.
            fireTableCellUpdated(rowIndex, columnIndex);
            setDirty();
        }

        /**
         * Used by the search filter to get the attribute for a model row.
         */
        public MiningAttributeType getRowData(int rowIndex) {
            return getMiningAttributes().get(rowIndex);
        }

        /**
         * Embedded only. uSAGE_INPUT picks the column (input or ADP), and each attribute is found
         * again by name inside the given model before being changed.
         */
        public void updateAttributesInModel(List<MiningAttributeType> selectedAttributes, ModelType currentModel,
                                            int uSAGE_INPUT, String value) {
            assert (!isStandalone());
           
            for (MiningAttributeType selectedAttr : selectedAttributes) {
                MiningAttributeType attr = MetaDataHelper.findModelAttribute(selectedAttr, currentModel);
                // Per-model adjustments: a "Yes" the model can't accept becomes "No"; a "No" on a
                // target becomes "Yes" when the model takes target input; partition keys always
                // stay "Yes"; and an accepted "Yes" on a case ID becomes "No" unless the model
                // takes case IDs. Because ADP uses the same strings, these adjustments apply to
                // ADP values as well.
                String valueToSet = value;

                // force default attribute to correct values for the current model
                if (value.equalsIgnoreCase(INPUT) && !AbstractBuildNode.isInputAllowed(selectedAttr, currentModel, getDbVersion())) {
                    valueToSet = IGNORE;
                } else if (value.equalsIgnoreCase(IGNORE)) {
                    // targets stay input where the model allows target input
                    if (targetAttributes.containsKey(selectedAttr.getName()) &&
                        MetaDataHelper.isTargetInputAllowed(currentModel)) {
                        valueToSet = INPUT;
                    } 
                    // partition keys are always inputs
                    if (partitionAttributes.containsKey(selectedAttr.getName())) {
                        valueToSet = INPUT;
                    }
                } else if (value.equalsIgnoreCase(INPUT)) {
                    // case ids are ignored unless the model allows them as input
                    if (caseAttributes.containsKey(selectedAttr.getName()) &&
                        !MetaDataHelper.isCaseIdInputAllowed(currentModel)) {
                        valueToSet = IGNORE;
                    } 
                }
                if (uSAGE_INPUT == USAGE_INPUT) {
                    attr.setInput(valueToSet);
                }
                if (uSAGE_INPUT == USAGE_ADP) {
                    attr.setAutoPrep(valueToSet);
                }
            }
        }

        /**
         * Standalone mode returns the attribute list, embedded mode the selected models. Callers
         * in embedded mode cast the result to a list of models.
         */
        public List<? extends Object> getDataList() {
            if (isStandalone()) {
                return miningAttributes.getMiningAttribute();
            } else {
                return models;
            }
        }

        /**
         * The first model's value is the reference, and any model that differs makes the result
         * the multi-select marker. An attribute missing from any model gives null, and an empty
         * collection gives null. Example: inputs "Yes", "Yes" give "Yes"; "Yes", "No" give the
         * marker.
         */
        private String getCommonAttrValue(int index, MiningAttributeType attr, Collection<ModelType> models) {
            boolean multiSelect = false;
            String value = null;
            ModelType currentModel = null;
            MiningAttributeType currentModelAttr = null; 
                      
            for (ModelType origModel : models) { 
                currentModel = findEditedModel(origModel);
                if (currentModel == null) {
                    currentModel = origModel;
                }
                // Each model is read through its edited copy when one exists, so the combined
                // value reflects unsaved edits.
                currentModelAttr = MetaDataHelper.findModelAttribute(attr, currentModel);
                if (currentModelAttr == null) {
                    return null;
                }

                if (index == USAGE_INPUT) {
                    if (null == value) {
                        value = currentModelAttr.getInput();
                    }
                    if (!currentModelAttr.getInput().equals(value)) {
                        multiSelect = true;
                        break;
                    }
                } if (index == USAGE_ADP) {
                    if (null == value) {
                        value = currentModelAttr.getAutoPrep();
                    }
                    if (!currentModelAttr.getAutoPrep().equals(value)) {
                        multiSelect = true;
                        break;
                    }
                }  
               
                if (index == USAGE_MINING_TYPE) {
                    if (null == value) {
                        value = currentModelAttr.getMiningType();
                    }
                    if (!currentModelAttr.getMiningType().equals(value)) {
                        multiSelect = true;
                        break;
                    }
                }
            }
            if (multiSelect) {
                return MULTI_SELECT_RES;
            } else {
                return value;
            }
        }

        /**
         * Column 0 holds attribute objects, so it sorts with the attribute comparator rather than
         * the default one.
         */
        @Override
        public Comparator getColumnSortComparator(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return AttributeTypeComparator.getComparator();
            default:
                return super.getColumnSortComparator(columnIndex);
            }
        }

        /**
         * Caps the auto-sized width of the name column at 300; other columns keep the base class
         * limit.
         */
        @Override
        public int getColumnAutoSizeMaximum(int columnIndex) {
            int size = super.getColumnAutoSizeMaximum(columnIndex);
            if (columnIndex == USAGE_ATTRIBUTE_NAME) {
                size = 300;
            }
            return size;
        }
    }

    /**
     * Table with column-specific tooltips. Columns are told apart by their localized header text,
     * so the checks keep working when the ADP column is absent.
     */
    public class DataUsageTable extends DataMinerTable {
        public DataUsageTable() {
            super();
        }

        public String getToolTipText(MouseEvent e) {
            String tip = null;
            String valStr = null;

            Point p = e.getPoint();
            int displayColumn = columnAtPoint(p);
            int displayRow = rowAtPoint(p);
            // Pointing below the last row gives no tooltip.
            if (displayRow < 0) {
                return null;
            }
            
            int modelColumn = convertColumnIndexToModel(displayColumn);
            int modelRow = convertRowIndexToModel(displayRow);
            TableModel model = getModel();
            String columnName = model.getColumnName(modelColumn);

            if (columnName.equals(BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT"))) {                
                valStr = (String)model.getValueAt(modelRow, modelColumn);                
                // In standalone mode the input tooltip summarizes the attribute across all models
                // rather than showing the single stored value. With no models, every attribute is
                // reported as included.
                if (isStandalone) {
                    List<ModelType> modelsList =
                        MetaDataHelper.getModelsCollection(getMetadataCopy());
                    if (modelsList == null || modelsList.size() < 1) {
                        return BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT_ALL_INCLUDED");
                    }
                
                    MiningAttributeType attr =
                        (MiningAttributeType)model.getValueAt(modelRow, 0);
                    boolean isIncluded =
                        attributesHaveInputValue(modelsList, INPUT, attr.getName(), false);
                    boolean isIgnored =
                        attributesHaveInputValue(modelsList, IGNORE, attr.getName(), false);
                    // The "all included" check runs before "all excluded"; an attribute failing
                    // both gets the mixed text.
                    if (isIncluded) {
                        valStr =
                            BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT_ALL_INCLUDED");
                    } else if (isIgnored) {
                        valStr =
                            BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT_ALL_EXCLUDED");
                    } else {
                        valStr =
                            BuildEditorLrb.get("BUILD_DATA_USAGE_INPUT_SOME_INCLUDED");
                    }
                    return valStr;
                } else {                
                    // In embedded mode the stored code, or the multi-select marker, becomes its
                    // display label.
                    if (valStr.equals(INPUT)) {
                        tip = BuildEditorLrb.get("DATA_USAGE_INPUT_AUTO");
                    } else if (valStr.equals(IGNORE)) {
                        tip = BuildEditorLrb.get("DATA_USAGE_INPUT_IGNORE");
                    } else if (valStr.equals(FORCE)) {
                        tip = BuildEditorLrb.get("DATA_USAGE_INPUT_FORCE");
                    } else if (valStr.equals(MULTI_SELECT_RES)) {
                        tip = MULTI_SELECT_RES;
                    }                    
                }
            } else if (columnName.equals(BuildEditorLrb.get("BUILD_DATA_USAGE_MINING_TYPE"))) {
                valStr = (String)model.getValueAt(modelRow, modelColumn);
                if (valStr.equals("Categorical")){
                    tip = CATEGORICAL;    
                } else if(valStr.equals("Numerical")){
                    tip = NUMERICAL;
                } else if(valStr.equals("Text")){
                    tip = TEXT;
                } else if(valStr.equals("TextCustom")){
                    tip = TEXT_CUSTOM;
                } else if(valStr.equals(MULTI_SELECT_RES)) {
                    tip = MULTI_SELECT_RES;
                }               
           } else if (columnName.equals(BuildEditorLrb.get("BUILD_DATA_USAGE_ADP"))) {                
                // ADP tooltips appear only for locked cells. Text attributes get a text-specific
                // reason, and other attributes get a message that depends on the database version.
                boolean enabled = model.isCellEditable(modelRow, modelColumn);
                if (!enabled) {
                    MiningAttributeType attr =
                        (MiningAttributeType)model.getValueAt(modelRow, USAGE_ATTRIBUTE_NAME);                   
                    tip = BuildEditorLrb.get(DbVersionHelper.isDB122Up(getDbVersion()) ? "DATA_USAGE_ADP_NOT_EDITABLE_2" : "DATA_USAGE_ADP_NOT_EDITABLE");
                    if(attr.getMiningType().equals(TEXT) ||
                       attr.getMiningType().equals(TEXT_CUSTOM)) {     
                         tip = BuildEditorLrb.get("DATA_USAGE_TEXT_ADP_NOT_EDITABLE");
                    }
                }               
               return tip;
           } else {                
               return super.getToolTipText(e);
           }
           // Input and mining type tooltips gain a "not editable" suffix, also chosen by database
           // version, when the cell is locked.
           boolean enabled = model.isCellEditable(modelRow, modelColumn);
           if (!enabled) {
               tip +=
                   " " + BuildEditorLrb.get(DbVersionHelper.isDB122Up(getDbVersion()) ? "DATA_USAGE_NOT_EDITABLE_2" :
                                            "DATA_USAGE_NOT_EDITABLE");
           }
           return tip;
       }
    }
}
