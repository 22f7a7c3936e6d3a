/*
 * Edits the include and exclude item filters of an association (Apriori) rule build. Four
 * single-column tables hold antecedent and consequent items to include or exclude, and a checkbox
 * turns the filters on. The constructor picks one of three modes: property inspector, build dialog
 * or model viewer. The model viewer loads nothing and hides the checkbox and the advanced-settings
 * link. The LoadUI worker builds one CommonSettingDataObject per Apriori model into the shared
 * stateMap, then fills the tables from the first entry. In property-inspector mode each add,
 * remove or advanced-settings OK calls processItemChanged, which quotes the items and writes them
 * to every state entry; other modes leave the edits in the tables, where callers read them through
 * the getters.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.controls.models.SingleColumnTableModel;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.association.AssociationPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.association.WorkflowAssociationPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.Header;
import oracle.javatools.ui.HeaderGroup;
import oracle.javatools.ui.HyperlinkButton;

/**
 * Lives as a property-inspector page, inside a build dialog, or in a model viewer; asDialog lets
 * the same panel be shown through DialogHelper.
 */
public class ModelARFilterPanel extends JPanel implements DataminerGUIPanel, DialogDisplayable {
    /**
     * Set only in property-inspector mode, by the first constructor or reload; in other modes it
     * stays null, so the instanceof check in processItemChanged skips the partitioned
     * property-model updates.
     */
    private PropertyModel propertyModel;
    private static final Logger theLogger = Logger.getLogger(ModelARFilterPanel.class.getName());

    private JButton remIncAntecedentBtn;
    private JButton addIncAntecedentBtn;
    private JButton remIncConsequentBtn;
    private JButton addIncConsequentBtn;
    private JButton remExcAntecedentBtn;
    private JButton addExcAntecedentBtn;
    private JButton remExcConsequentBtn;
    private JButton addExcConsequentBtn;
    private AbstractBuildNode node;
    private Context context;
    /**
     * Mirrors the enable checkbox. It is loaded from ASSO_FILTERS_ACTIVE in onStateLoaded and
     * written to every state entry by processItemChanged.
     */
    private boolean filtersActive = false;
    /**
     * This field and the other *Old fields below are a snapshot of the loaded values, set only in
     * onStateLoaded, and passed as previous values to the partitioned property-model update
     * helpers.
     */
    private boolean filtersActiveOld = false;
    private RuleItemsType assoAntInRulesOld;
    private RuleItemsType assoConsInRulesOld;
    private RuleItemsType assoAntExRulesOld;
    private RuleItemsType assoConsExRulesOld;
    private boolean assoGeneratePreprocessedTableOld = false;
    private String assoPreprocessedTableNameOld = null;
    /**
     * Loaded from ASSO_GENERATE_PREPROCESSED_TABLE and changed through
     * setGeneratePreprocessedTable; processItemChanged writes it to every state entry.
     */
    private boolean generatePreprocessedTable = false;
    /**
     * Per-model settings keyed by model id. It is the caller's map, filled in place, so entries
     * added here are visible to the caller. The build-dialog and viewer constructors leave it null
     * until setStateMap is called.
     */
    private Map<String, CommonSettingDataObject> stateMap;
    /**
     * The build node's data that settings are read from and models are listed from; in
     * property-inspector mode it is whatever node.getData() returns, in build-dialog mode the
     * object the caller passed.
     */
    private BuildNodeType nodeDataCopy;
    /**
     * Set by toggling the checkbox, by an add dialog closed with OK, by removing selected rows and
     * by setGeneratePreprocessedTable; only setDirty resets it.
     */
    private boolean dirty = false;
    /**
     * Preprocessed table name loaded from the first state entry, or an empty string when
     * generation is off; handed to the add-item dialog outside model-viewer mode.
     */
    private String preprocessedTableName;
    /**
     * Each constructor overwrites this default, so it always reflects how the panel was created.
     */
    private ModelARFilterPanel.Mode mode = ModelARFilterPanel.Mode.PI_PANEL;

    /**
     * Set only in model-viewer mode, where it supplies the schema, name and partition id the
     * add-item dialog uses instead of a build node.
     */
    private ModelDescriptor model;

    /**
     * These four models back the tables; their getSrcData lists are what processItemChanged and
     * the public getters read. initTables creates them, so they exist before the loader fills
     * them.
     */
    private SingleColumnTableModel<String> includeAntTableModel;
    private SingleColumnTableModel<String> includeConTableModel;
    private SingleColumnTableModel<String> excludeAntTableModel;
    private SingleColumnTableModel<String> excludeConTableModel;
    private HyperlinkButton advSettingsBtn;
    private JCheckBox enableFiltersCheckBox;
    private DataMinerTablePanel excludeAntecedentTablePanel;
    private DataMinerTablePanel excludeConsequentTablePanel;
    private Header excludeHeader;
    private DataMinerTablePanel includeAntecedentTablePanel;
    private DataMinerTablePanel includeConsequentTablePanel;
    private Header includeHeader;
    private JPanel jExcludeRulesPanel;
    private JPanel jIncludeRulesPanel;

    /**
     * Property-inspector constructor: derives context, node and node data from the property model,
     * builds the UI and starts loading into the given state map.
     */
    public ModelARFilterPanel(PropertyModel propertyModel, Map<String, CommonSettingDataObject> stateMap) {
        // The null layout manager is replaced by the GroupLayout that initComponents installs.
        super(null);
        this.mode = ModelARFilterPanel.Mode.PI_PANEL;
        this.stateMap = stateMap;
        this.context = this.getContext(propertyModel);
        this.node = this.getTargetNode(propertyModel);
        // getData is called on the resolved node straight away, so the property model must select
        // a node whose data is a BuildNodeType.
        this.nodeDataCopy = (BuildNodeType)this.node.getData();
        this.propertyModel = propertyModel;
        this.addAncestorListener(new PIAncestorListener(this));
        // init must run before load, because the worker's onSuccess step fills the table models
        // that initTables creates.
        this.init();
        this.load();
    }

    /**
     * Build-dialog constructor: works on the node data object given by the caller and loads from
     * it; edits stay in the tables for the caller to read.
     */
    public ModelARFilterPanel(Context context, AbstractBuildNode node, BuildNodeType nodeDataCopy) {
        this.mode = ModelARFilterPanel.Mode.BUILD_DIALOG;
        this.context = context;
        this.node = node;
        this.nodeDataCopy = nodeDataCopy;
        this.init();
        this.load();
    }

    /**
     * Model-viewer constructor: no node, no state map and no load, so the tables start empty and
     * added items are looked up through the ModelDescriptor.
     */
    public ModelARFilterPanel(Context context, ModelDescriptor model) {
        this.mode = ModelARFilterPanel.Mode.MODEL_VIEWER;
        this.context = context;
        this.model = model;
        this.init();
    }

    /**
     * The order matters: initComponents creates the table panels that initUIComponents attaches
     * buttons to, initRes sets tooltips on those buttons, and initUI wires listeners to them and
     * sets their enabled state.
     */
    private void init() {
        this.initComponents();
        this.initUIComponents();
        this.initRes();
        this.initUI();
    }

    /**
     * Each of the four table panels gets its own add and remove button in its control bar; the
     * shared listeners later map a button back to its table by reference.
     */
    private void initUIComponents() {
        this.remIncAntecedentBtn = new JButton(OracleIcons.getIcon("delete.png"));
        this.addIncAntecedentBtn = new JButton(OracleIcons.getIcon("add.png"));
        this.includeAntecedentTablePanel.addControlBarComponents(this.addIncAntecedentBtn, this.remIncAntecedentBtn);
        this.remIncConsequentBtn = new JButton(OracleIcons.getIcon("delete.png"));
        this.addIncConsequentBtn = new JButton(OracleIcons.getIcon("add.png"));
        this.includeConsequentTablePanel.addControlBarComponents(this.addIncConsequentBtn, this.remIncConsequentBtn);
        this.remExcAntecedentBtn = new JButton(OracleIcons.getIcon("delete.png"));
        this.addExcAntecedentBtn = new JButton(OracleIcons.getIcon("add.png"));
        this.excludeAntecedentTablePanel.addControlBarComponents(this.addExcAntecedentBtn, this.remExcAntecedentBtn);
        this.remExcConsequentBtn = new JButton(OracleIcons.getIcon("delete.png"));
        this.addExcConsequentBtn = new JButton(OracleIcons.getIcon("add.png"));
        this.excludeConsequentTablePanel.addControlBarComponents(this.addExcConsequentBtn, this.remExcConsequentBtn);
    }

    /**
     * Replaces the English header texts set in initComponents with localized ones and gives every
     * add and remove button its tooltip.
     */
    public void initRes() {
        this.includeHeader.setText(AlgSettingsLrb.get("ASSO_FILTER_INCLUDE"));
        this.excludeHeader.setText(AlgSettingsLrb.get("ASSO_FILTER_EXCLUDE"));
        this.remIncAntecedentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_DELETE_TOOLTIP"));
        this.addIncAntecedentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_ADD_TOOLTIP"));
        this.remIncConsequentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_DELETE_TOOLTIP"));
        this.addIncConsequentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_ADD_TOOLTIP"));
        this.remExcAntecedentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_DELETE_TOOLTIP"));
        this.addExcAntecedentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_ADD_TOOLTIP"));
        this.remExcConsequentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_DELETE_TOOLTIP"));
        this.addExcConsequentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_ADD_TOOLTIP"));
    }

    public void initUI() {
        // Controls start disabled until onStateLoaded applies the loaded filter state; in
        // model-viewer mode enableControls does nothing, so there the buttons keep their default
        // enabled state.
        this.enableControls(false);
        this.initHeaders();
        this.initTables();
        this.initOthers();
    }

    /**
     * Each header is grouped with the rules panel below it, and both headers are set to page
     * level, expandable and initially expanded.
     */
    private void initHeaders() {
        (new HeaderGroup(this.includeHeader)).add(this.jIncludeRulesPanel);
        (new HeaderGroup(this.excludeHeader)).add(this.jExcludeRulesPanel);
        this.excludeHeader.setLevel(Header.Level.PAGE);
        this.excludeHeader.setExpandable(true);
        this.excludeHeader.setExpanded(true);
        this.includeHeader.setLevel(Header.Level.PAGE);
        this.includeHeader.setExpandable(true);
        this.includeHeader.setExpanded(true);
    }

    /**
     * Each table model has one column titled with the ITEM resource; each panel is set up with its
     * model and an antecedent or consequent caption.
     */
    private void initTables() {
        this.includeAntTableModel = new SingleColumnTableModel(CoreCommonLrb.get("ITEM"));
        this.includeConTableModel = new SingleColumnTableModel(CoreCommonLrb.get("ITEM"));
        this.excludeAntTableModel = new SingleColumnTableModel(CoreCommonLrb.get("ITEM"));
        this.excludeConTableModel = new SingleColumnTableModel(CoreCommonLrb.get("ITEM"));
        this.includeAntecedentTablePanel.setup(this.includeAntTableModel, ARLrb.get("ANTECEDENT"), 0);
        this.includeConsequentTablePanel.setup(this.includeConTableModel, ARLrb.get("CONSEQUENT"), 0);
        this.excludeAntecedentTablePanel.setup(this.excludeAntTableModel, ARLrb.get("ANTECEDENT"), 0);
        this.excludeConsequentTablePanel.setup(this.excludeConTableModel, ARLrb.get("CONSEQUENT"), 0);
        // One remove listener and one add listener serve all four tables; each finds its target
        // table from the button that fired the event.
        ModelARFilterPanel.RemoveItemActionListener removeItemListener = new ModelARFilterPanel.RemoveItemActionListener();
        this.remIncAntecedentBtn.addActionListener(removeItemListener);
        this.remIncConsequentBtn.addActionListener(removeItemListener);
        this.remExcAntecedentBtn.addActionListener(removeItemListener);
        this.remExcConsequentBtn.addActionListener(removeItemListener);
        ModelARFilterPanel.AddItemActionListener addItemListener = new ModelARFilterPanel.AddItemActionListener();
        this.addIncAntecedentBtn.addActionListener(addItemListener);
        this.addIncConsequentBtn.addActionListener(addItemListener);
        this.addExcAntecedentBtn.addActionListener(addItemListener);
        this.addExcConsequentBtn.addActionListener(addItemListener);
    }

    /**
     * The advanced-settings link opens the preprocessing dialog through AdvSettingsActionListener.
     */
    private void initOthers() {
        this.advSettingsBtn.addActionListener(new ModelARFilterPanel.AdvSettingsActionListener());
        // The viewer has no filter switch or preprocessing settings to edit, so both controls are
        // hidden there.
        if (ModelARFilterPanel.Mode.MODEL_VIEWER.equals(this.mode)) {
            this.enableFiltersCheckBox.setVisible(false);
            this.advSettingsBtn.setVisible(false);
        }

    }

    private boolean isPIMode() {
        return this.mode == ModelARFilterPanel.Mode.PI_PANEL;
    }

    /**
     * Lets the owner supply or swap the state map, which the two non-inspector constructors do not
     * receive.
     */
    public void setStateMap(Map<String, CommonSettingDataObject> stateMap) {
        this.stateMap = stateMap;
    }

    /**
     * Points the panel at a newly selected property model and loads again. The worker clears and
     * refills the tables, while the state map keeps its entries and has the Apriori model entries
     * replaced.
     */
    public void reload(PropertyModel propertyModel) {
        this.propertyModel = propertyModel;
        this.context = this.getContext(propertyModel);
        this.node = this.getTargetNode(propertyModel);
        this.nodeDataCopy = (BuildNodeType)this.node.getData();
        this.load();
    }

    /**
     * Hands loading to the LoadUI worker; the tables are filled in its onSuccess step, not in this
     * call.
     */
    private void load() {
        ModelARFilterPanel.LoadUI loader = new ModelARFilterPanel.LoadUI();
        loader.execute();
    }

    /**
     * Returns null when the property model is missing or of another type, or when the selected
     * node's data is not a BuildNodeType.
     */
    private AbstractBuildNode getTargetNode(PropertyModel propertyModel) {
        if (propertyModel == null) {
            return null;
        } else if (!(propertyModel instanceof WorkflowNodePropertyProxyModel)) {
            return null;
        } else {
            WorkflowNodePropertyProxyModel proxyModel = (WorkflowNodePropertyProxyModel)propertyModel;
            // Only the first element of the selection is examined, and it is cast to
            // WorkflowNodeInspectorElement without a check.
            WorkflowNodeInspectorElement wnie = (WorkflowNodeInspectorElement)proxyModel.getSelectionContext().getSelection()[0].getData();
            if (wnie.getNode().getData() instanceof BuildNodeType) {
                return (AbstractBuildNode)wnie.getNode();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the proxy model's selection context, or null for a missing or non-workflow property
     * model.
     */
    private Context getContext(PropertyModel propertyModel) {
        if (propertyModel == null) {
            return null;
        } else if (!(propertyModel instanceof WorkflowNodePropertyProxyModel)) {
            return null;
        } else {
            WorkflowNodePropertyProxyModel proxyModel = (WorkflowNodePropertyProxyModel)propertyModel;
            return proxyModel.getSelectionContext();
        }
    }

    // Writes the table contents into the settings of every model and, for partitioned builds, into the property model.
    public void processItemChanged() {
        // Current table contents, holding items without the quotes that are added below.
        List<String> includeAntList = this.includeAntTableModel.getSrcData();
        List<String> includeConList = this.includeConTableModel.getSrcData();
        List<String> excludeAntList = this.excludeAntTableModel.getSrcData();
        List<String> excludeConList = this.excludeConTableModel.getSrcData();

        // Every model of the node needs a state entry before writing. Missing models get one
        // created, and a model is skipped if the node has no model or loading fails.
        for (ModelType modelType : MetaDataHelper.getModelsCollection(this.nodeDataCopy)) {
            if (!this.stateMap.containsKey(modelType.getId())) {
                this.createStateMapForModel(modelType);
            }
        }

        // The same four rule sets and flags are written to every entry, so all models end up with
        // identical filters; this is why onStateLoaded can read only the first entry.
        for (Map.Entry<String, CommonSettingDataObject> item : this.stateMap.entrySet()) {
            CommonSettingDataObject commonSettingsData = item.getValue();
            // A new RuleItemsType is built for each entry and each rule kind. An empty table
            // stores null rather than an empty rule set.
            RuleItemsType prevAntIncludeRules = new RuleItemsType();
            if (includeAntList.size() > 0) {
                RuleItemsType.RuleItems antRulesItemIncl = new RuleItemsType.RuleItems();

                for (String nestItem : includeAntList) {
                    // Each item is escaped for SQL and wrapped in single quotes; for example BREAD
                    // is stored as 'BREAD'. fillTableModelFromState strips the quotes again on
                    // load.
                    String quotedItem = "'" + StringUtils.escapeSingleQuotesForSQL(nestItem) + "'";
                    antRulesItemIncl.getItem().add(quotedItem);
                }

                prevAntIncludeRules.setRuleItems(antRulesItemIncl);
                commonSettingsData.setValue("ASSO_ANT_IN_RULES", prevAntIncludeRules);
            } else {
                // No include-antecedent items: the setting is cleared to null, as each of the
                // other three rule kinds is when its table is empty.
                commonSettingsData.setValue("ASSO_ANT_IN_RULES", null);
            }

            RuleItemsType prevConIncludeRules = new RuleItemsType();
            if (includeConList.size() > 0) {
                RuleItemsType.RuleItems antRulesItemIncl = new RuleItemsType.RuleItems();

                for (String nestItem : includeConList) {
                    String quotedItem = "'" + StringUtils.escapeSingleQuotesForSQL(nestItem) + "'";
                    antRulesItemIncl.getItem().add(quotedItem);
                }

                prevConIncludeRules.setRuleItems(antRulesItemIncl);
                commonSettingsData.setValue("ASSO_CONS_IN_RULES", prevConIncludeRules);
            } else {
                commonSettingsData.setValue("ASSO_CONS_IN_RULES", null);
            }

            RuleItemsType prevAntExceptionRules = new RuleItemsType();
            if (excludeAntList.size() > 0) {
                RuleItemsType.RuleItems antRulesItemAnt = new RuleItemsType.RuleItems();

                for (String nestItem : excludeAntList) {
                    String quotedItem = "'" + StringUtils.escapeSingleQuotesForSQL(nestItem) + "'";
                    antRulesItemAnt.getItem().add(quotedItem);
                }

                prevAntExceptionRules.setRuleItems(antRulesItemAnt);
                commonSettingsData.setValue("ASSO_ANT_EX_RULES", prevAntExceptionRules);
            } else {
                commonSettingsData.setValue("ASSO_ANT_EX_RULES", null);
            }

            RuleItemsType prevConExceptionRules = new RuleItemsType();
            if (excludeConList.size() > 0) {
                RuleItemsType.RuleItems antRulesItemCon = new RuleItemsType.RuleItems();

                for (String nestItem : excludeConList) {
                    String quotedItem = "'" + StringUtils.escapeSingleQuotesForSQL(nestItem) + "'";
                    antRulesItemCon.getItem().add(quotedItem);
                }

                prevConExceptionRules.setRuleItems(antRulesItemCon);
                commonSettingsData.setValue("ASSO_CONS_EX_RULES", prevConExceptionRules);
            } else {
                commonSettingsData.setValue("ASSO_CONS_EX_RULES", null);
            }

            // The flags are written after the rule sets, and then setApplyFilter, finish and apply
            // run in that order on the entry.
            commonSettingsData.setValue("ASSO_FILTERS_ACTIVE", this.filtersActive);
            commonSettingsData.setValue("ASSO_GENERATE_PREPROCESSED_TABLE", this.generatePreprocessedTable);
            commonSettingsData.setApplyFilter(true);
            commonSettingsData.finish();
            commonSettingsData.apply();
            // Only a partitioned association proxy model gets the values. Each update helper is
            // given valueList, the node, the new value and the snapshot from load, and setValueAt
            // passes valueList under the matching property label.
            if (this.propertyModel instanceof WorkflowAssociationPartitionedBuildNodePropertyProxyModel) {
                ArrayList valueList = new ArrayList();
                AssociationPartitionedBuildNodePropertyModel.updateEnableFilters(valueList, this.node, this.filtersActive, this.filtersActiveOld);
                ((WorkflowNodePropertyProxyModel)this.propertyModel).setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_ENABLE_FILTERS"), this.node, valueList);
                AssociationPartitionedBuildNodePropertyModel.updateAssoAntInRules(valueList, this.node, prevAntIncludeRules, this.assoAntInRulesOld);
                ((WorkflowNodePropertyProxyModel)this.propertyModel).setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_INCLUDE_ANTECEDENT"), this.node, valueList);
                AssociationPartitionedBuildNodePropertyModel.updateAssoConsInRules(valueList, this.node, prevConIncludeRules, this.assoConsInRulesOld);
                ((WorkflowNodePropertyProxyModel)this.propertyModel).setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_INCLUDE_CONSEQUENT"), this.node, valueList);
                AssociationPartitionedBuildNodePropertyModel.updateAssoAntExRules(valueList, this.node, prevAntExceptionRules, this.assoAntExRulesOld);
                ((WorkflowNodePropertyProxyModel)this.propertyModel).setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_EXCLUDE_ANTECEDENT"), this.node, valueList);
                AssociationPartitionedBuildNodePropertyModel.updateAssoConsExRules(valueList, this.node, prevConExceptionRules, this.assoConsExRulesOld);
                ((WorkflowNodePropertyProxyModel)this.propertyModel).setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_EXCLUDE_CONSEQUENT"), this.node, valueList);
                AssociationPartitionedBuildNodePropertyModel.updateGeneratePreprocessedTable(valueList, this.node, this.generatePreprocessedTable, this.assoGeneratePreprocessedTableOld);
                ((WorkflowNodePropertyProxyModel)this.propertyModel).setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEMS_GENERATE_TABLE"), this.node, valueList);
                // The table name is read back from the entry just applied rather than from the
                // preprocessedTableName field.
                String preprocessedTableName = commonSettingsData.getModelSettingStringValue("ASSO_PREPROCESSED_TABLE_NAME");
                AssociationPartitionedBuildNodePropertyModel.updatePreprocessedTableName(valueList, this.node, preprocessedTableName, this.assoPreprocessedTableNameOld);
                ((WorkflowNodePropertyProxyModel)this.propertyModel).setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_PREPROCESSED_TABLE_NAME"), this.node, valueList);
            }
        }

    }

    /**
     * Builds and loads one state entry the same way LoadUI does. It adds nothing when the node has
     * no model, and on a loading error it shows the exception dialog and leaves the map unchanged.
     */
    private void createStateMapForModel(ModelType model) {
        if (!this.stateMap.containsKey(model.getId())) {
            if (this.node.getModel() == null) {
                return;
            }

            AbstractDataNode dataNode = this.node.findBuildDataNode(this.node.getModel());
            // The cast requires the node data to be an AssociationBuildNodeType.
            AssociationBuildNodeType assoNodeData = (AssociationBuildNodeType)this.nodeDataCopy;
            CommonSettingDataObject commonSettingsData = new CommonSettingDataObject(this.context, null, model, assoNodeData, dataNode, this.getLocale());

            try {
                // Property-inspector mode loads through loadSettingsForPI; the other modes use the
                // full load.
                if (this.isPIMode()) {
                    commonSettingsData.loadSettingsForPI();
                } else {
                    commonSettingsData.load();
                }

                commonSettingsData.setLoaded(true);
                this.stateMap.put(model.getId(), commonSettingsData);
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, "Error", e.getMessage(), null);
            }
        }
    }

    /**
     * Plain setter; owners can clear the flag after saving, since nothing in the panel resets it.
     */
    public void setDirty(boolean status) {
        this.dirty = status;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Called from outside the panel, for example by the advanced-settings dialog that receives
     * this panel. It marks the panel dirty but writes nothing to the state map itself.
     */
    public void setGeneratePreprocessedTable(boolean checked) {
        this.generatePreprocessedTable = checked;
        this.setDirty(true);
    }

    public boolean getGeneratePreprocessedTable() {
        return this.generatePreprocessedTable;
    }

    /**
     * Enables or disables all eight add and remove buttons and the advanced link together; the
     * checkbox itself is left enabled. In model-viewer mode it does nothing.
     */
    public void enableControls(boolean enable) {
        if (!ModelARFilterPanel.Mode.MODEL_VIEWER.equals(this.mode)) {
            this.addIncAntecedentBtn.setEnabled(enable);
            this.remIncAntecedentBtn.setEnabled(enable);
            this.addIncConsequentBtn.setEnabled(enable);
            this.remIncConsequentBtn.setEnabled(enable);
            this.addExcAntecedentBtn.setEnabled(enable);
            this.remExcAntecedentBtn.setEnabled(enable);
            this.addExcConsequentBtn.setEnabled(enable);
            this.remExcConsequentBtn.setEnabled(enable);
            this.advSettingsBtn.setEnabled(enable);
        }

    }

    /**
     * These four getters return the tables' source lists; build-dialog callers read the edits
     * through them, since only property-inspector mode writes edits to the state map.
     */
    public List<String> getIncludeAntecedents() {
        return this.includeAntTableModel.getSrcData();
    }

    public List<String> getIncludeConsequents() {
        return this.includeConTableModel.getSrcData();
    }

    public List<String> getExcludeAntecedents() {
        return this.excludeAntTableModel.getSrcData();
    }

    public List<String> getExcludeConsequents() {
        return this.excludeConTableModel.getSrcData();
    }

    /**
     * Wraps the panel for DialogHelper: onOK does no work of its own, the title is the ITEMS
     * resource, the button mask value is 3 and no help topic is given.
     */
    public Dialogable asDialog() {
        return new DialogableExecutableAdapter() {
            public void onOK() throws DialogExecutionException {
            }

            public String getTitle() {
                return CoreCommonLrb.get("ITEMS");
            }

            public int getButtonMask() {
                return 3;
            }

            public String getHelpTopic() {
                return null;
            }

            public JComponent getContent() {
                return ModelARFilterPanel.this;
            }
        };
    }

    /**
     * Builds the widgets and the GroupLayout: checkbox and advanced link on top, then the include
     * header and its panel, then the exclude header and its panel.
     */
    private void initComponents() {
        this.enableFiltersCheckBox = new JCheckBox();
        this.jIncludeRulesPanel = new JPanel();
        this.includeAntecedentTablePanel = new DataMinerTablePanel();
        this.includeConsequentTablePanel = new DataMinerTablePanel();
        this.jExcludeRulesPanel = new JPanel();
        this.excludeAntecedentTablePanel = new DataMinerTablePanel();
        this.excludeConsequentTablePanel = new DataMinerTablePanel();
        this.excludeHeader = new Header();
        this.includeHeader = new Header();
        this.advSettingsBtn = new HyperlinkButton();
        // These English texts are set here; initRes later replaces only the two header texts with
        // localized ones.
        this.enableFiltersCheckBox.setText("Enable filters");
        this.enableFiltersCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ModelARFilterPanel.this.enableFiltersCheckBoxActionPerformed(evt);
            }
        });
        // One row, as many columns as components and a 25-pixel horizontal gap place the
        // antecedent and consequent tables side by side.
        this.jIncludeRulesPanel.setLayout(new GridLayout(1, 0, 25, 0));
        this.jIncludeRulesPanel.add(this.includeAntecedentTablePanel);
        this.jIncludeRulesPanel.add(this.includeConsequentTablePanel);
        this.jExcludeRulesPanel.setLayout(new GridLayout(1, 0, 25, 0));
        this.jExcludeRulesPanel.add(this.excludeAntecedentTablePanel);
        this.jExcludeRulesPanel.add(this.excludeConsequentTablePanel);
        this.excludeHeader.setName("excludeHeader");
        this.excludeHeader.setText("Exclude");
        this.includeHeader.setName("excludeHeader");
        this.includeHeader.setText("Include");
        this.advSettingsBtn.setText("Advanced Settings");
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // In these GroupLayout calls a maximum of Short.MAX_VALUE means the component may grow
        // without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.excludeHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(this.enableFiltersCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.advSettingsBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)).addComponent(this.includeHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jIncludeRulesPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 684, Short.MAX_VALUE).addComponent(this.jExcludeRulesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.enableFiltersCheckBox).addComponent(this.advSettingsBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.includeHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jIncludeRulesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.excludeHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jExcludeRulesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Reads the new selection from the button model, marks the panel dirty and enables the item
     * controls only while filters are on; the state map is not written here.
     */
    private void enableFiltersCheckBoxActionPerformed(ActionEvent evt) {
        AbstractButton checkBox = (AbstractButton)evt.getSource();
        this.filtersActive = checkBox.getModel().isSelected();
        this.setDirty(true);
        this.enableControls(this.filtersActive);
    }

    /**
     * Chosen by the constructor; it decides what is loaded, which controls show, how the add
     * dialog finds items and whether edits are written at once.
     */
    public static enum Mode {
        PI_PANEL,
        BUILD_DIALOG,
        MODEL_VIEWER;
    }

    /**
     * Opens the add-item dialog for the table whose add button fired.
     */
    private class AddItemActionListener implements ActionListener {
        private AddItemActionListener() {
        }

        /**
         * On OK it marks the panel dirty and, in property-inspector mode, writes every table to
         * the state at once; on cancel nothing changes here.
         */
        public void actionPerformed(ActionEvent e) {
            ModelARAddFilterPanel filterPanel = this.getFilterPanel(this.getSourceTable(e.getSource()));
            boolean closedWithOK = (new DialogHelper(filterPanel)).showAsDialog(ModelARFilterPanel.this);
            if (closedWithOK) {
                ModelARFilterPanel.this.setDirty(true);
                if (ModelARFilterPanel.this.isPIMode()) {
                    ModelARFilterPanel.this.processItemChanged();
                }
            }

        }

        /**
         * In model-viewer mode items are found through the model's schema, name and partition id;
         * otherwise through the build node, its data and the preprocessed table name from the
         * loaded state.
         */
        private ModelARAddFilterPanel getFilterPanel(DataMinerTable targetTable) {
            ModelARAddFilterPanel filterPanel = null;
            if (ModelARFilterPanel.Mode.MODEL_VIEWER.equals(ModelARFilterPanel.this.mode)) {
                filterPanel = new ModelARAddFilterPanel(ModelARFilterPanel.this.context, targetTable, ModelARFilterPanel.this.model.getSchema(), ModelARFilterPanel.this.model.getName(), ModelARFilterPanel.this.model.getPartitionId());
            } else {
                filterPanel = new ModelARAddFilterPanel(ModelARFilterPanel.this.context, targetTable, ModelARFilterPanel.this.node, ModelARFilterPanel.this.preprocessedTableName, ModelARFilterPanel.this.nodeDataCopy);
            }

            return filterPanel;
        }

        /**
         * Maps an add button back to its table by reference. An unknown source trips the assertion
         * when assertions are enabled and otherwise yields null.
         */
        private DataMinerTable getSourceTable(Object source) {
            DataMinerTable sourceTable = null;
            if (source == ModelARFilterPanel.this.addIncAntecedentBtn) {
                sourceTable = ModelARFilterPanel.this.includeAntecedentTablePanel.getTable();
            } else if (source == ModelARFilterPanel.this.addIncConsequentBtn) {
                sourceTable = ModelARFilterPanel.this.includeConsequentTablePanel.getTable();
            } else if (source == ModelARFilterPanel.this.addExcAntecedentBtn) {
                sourceTable = ModelARFilterPanel.this.excludeAntecedentTablePanel.getTable();
            } else if (source == ModelARFilterPanel.this.addExcConsequentBtn) {
                sourceTable = ModelARFilterPanel.this.excludeConsequentTablePanel.getTable();
            } else {
                assert false : "Source table not found";
            }

            return sourceTable;
        }
    }

    /**
     * Removes the selected rows from the table whose remove button fired.
     */
    private class RemoveItemActionListener implements ActionListener {
        private RemoveItemActionListener() {
        }

        /**
         * In property-inspector mode processItemChanged runs even when no row was selected and
         * nothing was removed.
         */
        public void actionPerformed(ActionEvent e) {
            DataMinerTable sourceTable = this.getSourceTable(e.getSource());
            this.removeSelectedRowsFromTable(sourceTable);
            if (ModelARFilterPanel.this.isPIMode()) {
                ModelARFilterPanel.this.processItemChanged();
            }

        }

        /**
         * Same mapping as in the add listener, but keyed on the four remove buttons.
         */
        private DataMinerTable getSourceTable(Object source) {
            DataMinerTable sourceTable = null;
            if (source == ModelARFilterPanel.this.remIncAntecedentBtn) {
                sourceTable = ModelARFilterPanel.this.includeAntecedentTablePanel.getTable();
            } else if (source == ModelARFilterPanel.this.remIncConsequentBtn) {
                sourceTable = ModelARFilterPanel.this.includeConsequentTablePanel.getTable();
            } else if (source == ModelARFilterPanel.this.remExcAntecedentBtn) {
                sourceTable = ModelARFilterPanel.this.excludeAntecedentTablePanel.getTable();
            } else if (source == ModelARFilterPanel.this.remExcConsequentBtn) {
                sourceTable = ModelARFilterPanel.this.excludeConsequentTablePanel.getTable();
            } else {
                assert false : "Source table not found";
            }

            return sourceTable;
        }

        /**
         * With no selection nothing is removed and dirty stays as it was. Otherwise the rows
         * reported by getSelectedRowsInModel are removed through the table's
         * SingleColumnTableModel.
         */
        private void removeSelectedRowsFromTable(DataMinerTable sourceTable) {
            if (sourceTable.getSelectedRowCount() > 0) {
                ((SingleColumnTableModel)sourceTable.getModel()).removeRows(sourceTable.getSelectedRowsInModel());
                ModelARFilterPanel.this.setDirty(true);
            }

        }
    }

    /**
     * Opens the preprocessing input dialog behind the advanced-settings link.
     */
    private class AdvSettingsActionListener implements ActionListener {
        private AdvSettingsActionListener() {
        }

        public void actionPerformed(ActionEvent e) {
            this.displayPreprocessInputDialog();
        }

        /**
         * The dialog receives this panel. After OK in property-inspector mode, the current flags
         * and items are written to every state entry.
         */
        private void displayPreprocessInputDialog() {
            ModelARPreprocessInputData preprocessInput = new ModelARPreprocessInputData(ModelARFilterPanel.this);
            boolean okPressed = (new DialogHelper(preprocessInput)).showAsDialog(ModelARFilterPanel.this);
            if (okPressed && ModelARFilterPanel.this.isPIMode()) {
                ModelARFilterPanel.this.processItemChanged();
            }

        }
    }

    /**
     * doInBackground loads the per-model settings; onSuccess then fills the tables and takes the
     * snapshot of loaded values.
     */
    private class LoadUI extends ODMrSwingWorker<Void, Void> {
        private LoadUI() {
            super(ModelARFilterPanel.this, null);
        }

        protected Void doInBackground() throws Exception {
            this.createStateMap();
            return null;
        }

        /**
         * Creates one entry per Apriori model of the node data, keyed by model id, replacing any
         * entry with the same id. A DAO error stops the loop and propagates out of doInBackground.
         */
        private void createStateMap() throws ODMrDAOException {
            AbstractDataNode dataNode = ModelARFilterPanel.this.node.findBuildDataNode(ModelARFilterPanel.this.node.getModel());
            List<AprioriModelType> aprioriModelList = ((AssociationBuildNodeType)ModelARFilterPanel.this.nodeDataCopy).getModels().getAprioriModel();
            AssociationBuildNodeType assoNodeData = (AssociationBuildNodeType)ModelARFilterPanel.this.nodeDataCopy;

            for (AprioriModelType aprioriModel : aprioriModelList) {
                CommonSettingDataObject commonSettingsData = new CommonSettingDataObject(ModelARFilterPanel.this.context, null, aprioriModel, assoNodeData, dataNode, ModelARFilterPanel.this.getLocale());
                if (ModelARFilterPanel.this.isPIMode()) {
                    commonSettingsData.loadSettingsForPI();
                } else {
                    commonSettingsData.load();
                }

                commonSettingsData.setLoaded(true);
                ModelARFilterPanel.this.stateMap.put(aprioriModel.getId(), commonSettingsData);
            }

        }

        protected void onSuccess(Void result) throws Exception {
            this.onStateLoaded();
        }

        /**
         * Reads only the first entry in the map's iteration order. With an empty map, prop stays
         * null, the tables are cleared and both flags become false.
         */
        private void onStateLoaded() {
            CommonSettingDataObject prop = null;
            Iterator iterator = ModelARFilterPanel.this.stateMap.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, CommonSettingDataObject> item = (Map.Entry)iterator.next();
                prop = item.getValue();
            }

            this.fillTableModelFromState(prop, ModelARFilterPanel.this.includeAntTableModel, "ASSO_ANT_IN_RULES");
            this.fillTableModelFromState(prop, ModelARFilterPanel.this.includeConTableModel, "ASSO_CONS_IN_RULES");
            this.fillTableModelFromState(prop, ModelARFilterPanel.this.excludeAntTableModel, "ASSO_ANT_EX_RULES");
            this.fillTableModelFromState(prop, ModelARFilterPanel.this.excludeConTableModel, "ASSO_CONS_EX_RULES");
            // Both flags are unboxed straight from the setting values.
            if (prop != null) {
                ModelARFilterPanel.this.filtersActive = (Boolean)prop.getModelSettingObjectValue("ASSO_FILTERS_ACTIVE");
                ModelARFilterPanel.this.generatePreprocessedTable = (Boolean)prop.getModelSettingObjectValue("ASSO_GENERATE_PREPROCESSED_TABLE");
            } else {
                ModelARFilterPanel.this.filtersActive = false;
                ModelARFilterPanel.this.generatePreprocessedTable = false;
            }

            // generatePreprocessedTable can be true only when prop is non-null, because the null
            // branch sets it to false, so prop is never dereferenced as null here.
            ModelARFilterPanel.this.preprocessedTableName = ModelARFilterPanel.this.generatePreprocessedTable ? prop.getModelSettingStringValue("ASSO_PREPROCESSED_TABLE_NAME") : "";
            ModelARFilterPanel.this.enableFiltersCheckBox.setSelected(ModelARFilterPanel.this.filtersActive);
            ModelARFilterPanel.this.enableControls(ModelARFilterPanel.this.filtersActive);
            // Snapshot of the loaded values, used later by processItemChanged as the old values
            // for the partitioned property updates.
            ModelARFilterPanel.this.filtersActiveOld = ModelARFilterPanel.this.filtersActive;
            ModelARFilterPanel.this.assoAntInRulesOld = prop != null ? (RuleItemsType)prop.getModelSettingObjectValue("ASSO_ANT_IN_RULES") : null;
            ModelARFilterPanel.this.assoAntExRulesOld = prop != null ? (RuleItemsType)prop.getModelSettingObjectValue("ASSO_ANT_EX_RULES") : null;
            ModelARFilterPanel.this.assoConsInRulesOld = prop != null ? (RuleItemsType)prop.getModelSettingObjectValue("ASSO_CONS_IN_RULES") : null;
            ModelARFilterPanel.this.assoConsExRulesOld = prop != null ? (RuleItemsType)prop.getModelSettingObjectValue("ASSO_CONS_EX_RULES") : null;
            ModelARFilterPanel.this.assoGeneratePreprocessedTableOld = ModelARFilterPanel.this.generatePreprocessedTable;
            ModelARFilterPanel.this.assoPreprocessedTableNameOld = ModelARFilterPanel.this.preprocessedTableName;
        }

        /**
         * Fills one table from one rule setting of the given entry; a null entry, setting or item
         * list leaves the table empty.
         */
        private void fillTableModelFromState(CommonSettingDataObject prop, SingleColumnTableModel<String> tableModel, String propertyString) {
            // Clearing first means a reload replaces the rows rather than appending to them.
            tableModel.clear();
            if (prop == null) {
                return;
            }

            RuleItemsType prevAntInRulesRaw = (RuleItemsType)prop.getModelSettingObjectValue(propertyString);
            if (prevAntInRulesRaw != null) {
                RuleItemsType.RuleItems prevAntInRulesItems = prevAntInRulesRaw.getRuleItems();
                if (prevAntInRulesItems != null) {
                    List<String> itemList = new ArrayList();

                    for (String item : (List<String>)(List)prevAntInRulesItems.getItem()) {
                        // Strips the quotes that processItemChanged adds, so a stored 'BREAD'
                        // shows as BREAD.
                        itemList.add(StringUtils.trimSingleQuotes(item));
                    }

                    tableModel.addRows(itemList);
                }
            }

        }

        /**
         * Failures reported to this hook are only logged at SEVERE; the tables keep whatever state
         * they had.
         */
        protected void onFailureOnSuccess(Exception e) {
            ModelARFilterPanel.theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
