/*
 * Swing panel that edits a test node's list of models to test, its case id attribute and its
 * automatic-specification flag, and shows the mining function and target those models imply. Both
 * constructors route through init, which copies the node's metadata into fields and then builds,
 * labels and fills the components in that order. updatePI and reload later re-read another node
 * into the same components. When a property model is present, each edit is pushed at once through
 * updateNode as a list of Property changes with old values. Without one, edits collect in the
 * dirty flags until doWork applies them to the node inside a command-processor transaction.
 * ModelTableModel renders rows straight from the copied TestModelType, and enableControls
 * recomputes visibility and enablement after every change.
 */
package oracle.dmt.dataminer.workflow.dialog.tests;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.TestNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowTestNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * TestModels property panel implementation
 */
public class TestModelPanel extends DialogDisplayer<TestNode> {
    /**
     * Used only to log exceptions raised while updateNode applies changes inside a transaction.
     */
    private final static Logger LOGGER = Logger.getLogger(TestModelPanel.class.getName());


    /**
     * First entry of the case id combo box; choosing it clears the case attribute, and it is
     * compared by equals against the selected item.
     */
    private static final String TEST_NONE = DialogsLrb.get("TEST_NONE");
    /**
     * Shown for the mining function, target name and target type when none can be determined.
     */
    private static final String UNKNOWN = DialogsLrb.get("TEST_UNKNOWN");
    /**
     * Default text of the date-tested column for a model that has no matching test result.
     */
    private static final String NOT_TESTED = BuildEditorLrb.get("BUILD_MODEL_NOT_TESTED");

    /**
     * When non-null, every edit handler calls updateNode at once and the changes go to this model;
     * when null, changes wait for doWork.
     */
    private PropertyModel _propertyModel; // underlying property model
    /**
     * Created in initUI only when _showModelDetails is true; reload and the edit handlers use it
     * under the same condition.
     */
    private ModelTableModel _tableModels;
    /**
     * Deep copy of the node's test models made with MetaDataHelper.copyMetadataObject, so adds and
     * removes change this copy and not the node until updateNode hands it over.
     */
    private TestModelType _models;
    /**
     * Results collection read from the node metadata in init and, when details are shown, in
     * updatePI.
     */
    private List<? extends MiningResultType> _results; //the model test results
    /**
     * Taken from _models when it names a function, otherwise from the first model provider found
     * for the node, and null when there is none.
     */
    private MiningFunctionType _miningFunction;
    /**
     * Starts as the node's target attribute and is replaced by the first model provider's target
     * when _models has no mining function.
     */
    private AttributeType _targetAttr;
    private AttributeType _caseAttr;
    /**
     * Holds AutoSpecType.YES or NO; enableControls calls equals on it, so it has to be non-null
     * once the panel is shown.
     */
    private AutoSpecType _autoSetting;
    /**
     * Each flag marks one property that updateNode must send; updatePI clears all four, but
     * updateNode does not, so after a commit every property edited since the last load is sent
     * again on the next commit.
     */
    private boolean _autoDirty, _targetDirty, _caseIdDirty, _modelsDirty;
    /**
     * Set while initUI or reload rebuild the combo box, so that the box's action events are not
     * treated as user edits.
     */
    private boolean _loading = false; // true when we are loading data (set up comboboxes, etc).

    /**
     * When false, no table, buttons or table model are created, the auto-specification area is
     * hidden and updatePI skips re-reading models and results.
     */
    private boolean _showModelDetails = true; // If false, hide the table (editing details).
    /**
     * Normalized in init (unquoted names upper-cased) so it can be compared case-sensitively with
     * each model's schema in isShowSchema.
     */
    private String _ownerName = null; // current user account name

    /**
     * Set in init from the connection's database version check; it controls the view button, the
     * partition column and the partition warning.
     */
    private boolean _showPartition = false; // If true, show partition information

    /**
     * Maps each case id name shown in the combo box to its attribute; rebuilt by initUI and
     * reload, and if two attributes share a name the later one replaces the earlier.
     */
    private HashMap<String, AttributeType> _caseIdLookupMap = new HashMap<String, AttributeType>();


    /**
     * Returns true on the first model whose schema is non-null and differs from the owner name.
     * For example, with owner SCOTT and schemas SCOTT, null and DMUSER, the scan stops at DMUSER
     * and returns true; an empty list or schemas that are all SCOTT or null give false.
     * ModelTableModel calls this for every name cell, so a single external model makes every row
     * schema-qualified.
     */
    public boolean isShowSchema() {
        boolean show = false;

        // we want to show schema if one or more of the models is from an external schema

        @SuppressWarnings("unchecked")
        List<TestModelType.Model> models = _models.getModel();

        for (TestModelType.Model m: models) {
            String modelSchema = m.getSchema();
            if (modelSchema != null && modelSchema.compareTo(_ownerName) != 0) {
                show = true;
                break;
            }
        }

        return show;
    }


    /**
     *  Use to initialize the data when selection changes to a differnet TestNode
     * @param model the new binding property model
     */
    public void updatePI(PropertyModel model) {
        // Assumes the model is a WorkflowTestNodePropertyProxyModel whose first selected element
        // is a WorkflowNodeInspectorElement; any other shape fails with a ClassCastException here.
        Context c = ((WorkflowTestNodePropertyProxyModel) model).getSelectionContext();
        WorkflowNodeInspectorElement nie = (WorkflowNodeInspectorElement) c.getSelection()[0].getData();
        TestNode node = (TestNode) nie.getNode();
        // A missing node returns before any field changes, so the panel keeps showing the previous
        // node.
        if(node == null)
            return;

        _propertyModel = model;

        // initialize ui fields based on the data from the new selection.
        _context = c;
        _data = node;

        // reset auto-dirty flag and reset models.
        _autoDirty = false;
        _targetDirty = false;
        _caseIdDirty = false;
        _modelsDirty = false;
        TestNodeType metaData = (TestNodeType) node.getData();
        // Without details the table does not exist, so _models keeps the copy made in init and
        // reload reads from it.
        if (_showModelDetails) {
            _models = (TestModelType) MetaDataHelper.copyMetadataObject(metaData.getTestModels());
            _results = MetaDataHelper.getResultsCollection(metaData);
            _autoSetting = _models.getAutoSpec();
        }

        // Reset first so that a node with no case attribute does not inherit the previous node's
        // choice.
        _caseAttr = null;
        if (metaData.getCaseAttributes().getAttribute().size() > 0) {
            _caseAttr = (AttributeType)MetaDataHelper.copyMetadataObject(metaData.getCaseAttributes().getAttribute().get(0));
        }

        // Rebuilds the combo box, table and labels from the new node while _loading suppresses
        // edit events.
        reload();
    }

    /**
     * Returns null for a null model or for any model that is not the test-node proxy, instead of
     * failing on a cast.
     */
    private Context getContext(PropertyModel pm) {
        if (pm == null) {
            return null;
        }

        if (!(pm instanceof WorkflowTestNodePropertyProxyModel)) {
            return null;
        }

        WorkflowTestNodePropertyProxyModel tnppm = (WorkflowTestNodePropertyProxyModel) pm;

        return tnppm.getSelectionContext();
    }

    /**
     * Same checks as getContext, and additionally returns null unless the selected node carries
     * TestNodeType data; init then needs a non-null node, because it reads testNode.getData() at
     * once.
     */
    private TestNode getTargetNode(PropertyModel pm) {

        if (pm == null) {
            return null;
        }

        if (!(pm instanceof WorkflowTestNodePropertyProxyModel)) {
            return null;
        }

        WorkflowTestNodePropertyProxyModel tnppm = (WorkflowTestNodePropertyProxyModel) pm;

        Context ctx = tnppm.getSelectionContext();

        WorkflowNodeInspectorElement e = (WorkflowNodeInspectorElement) ctx.getSelection()[0].getData();

        if (e.getNode().getData() instanceof TestNodeType) {
            // only return a test node if the data is of type TestNodeType
            return (TestNode) e.getNode();
        }

        return null;
    }

    /**
     * Constructor used by the property inspector.
     * All data is coming from the model.
     * @param model the property model of the selected test node
     */
    public TestModelPanel(PropertyModel model, boolean showModelDetails) {
        // Context and data are assigned directly below because they have to be derived from the
        // property model after the super call.
        super(null, null); // need to override doWork() by ourselves

        // Checked only when assertions are enabled; a null model otherwise reaches getContext and
        // getTargetNode, which return null.
        assert(model != null) : "PropertyModel for test node is null.";

        this._context = getContext(model);
        this._data = getTargetNode(model);

        // Must be set before init, because initUI reads it to decide whether the table is built.
        this._showModelDetails = showModelDetails; // if false, hide the table!

        addAncestorListener(new PIAncestorListener(this));

        init(_data, model);
    }

    /**
     * Constructor taking node data from OT node.
     * Allowing local processing (multiple add/removes) without update the underlying model.
     *
     * @param aContext the context with the underlying test node.
     * @param testNode the test node.
     */
    public TestModelPanel(Context aContext, TestNode testNode, PropertyModel model) {
        // Dialog form: context and node come in directly; a property model passed here still
        // switches edits to immediate commits.
        super(aContext, testNode);

        assert(aContext != null) : "Context must not be null.";
        assert(testNode != null) : "test node must not be null.";

        init(testNode, model); // initialize the panel's data state.
    }

    private void init(TestNode testNode, PropertyModel model)
    {
        // Everything below runs on copies of the node's data, so the node is untouched until
        // updateNode.
        _propertyModel = model;

        // get the current settings & set them as locals
        _autoDirty = false;
        _caseIdDirty = false;
        _modelsDirty = false;

        TestNodeType metaData = (TestNodeType) testNode.getData();
        _models = (TestModelType) MetaDataHelper.copyMetadataObject(metaData.getTestModels());
        _results = MetaDataHelper.getResultsCollection(metaData);
        _autoSetting = _models.getAutoSpec();

        if (metaData.getCaseAttributes().getAttribute().size() > 0) {
            // clone to avoid updating model's data.
            _caseAttr = (AttributeType)MetaDataHelper.copyMetadataObject(metaData.getCaseAttributes().getAttribute().get(0));
        }

        // get the current user account name first
        _ownerName = ConnectionFolder.getUserAccountName(_context);

        // Brings the account name into the form used by schema names: a plain name such as scott
        // becomes SCOTT, while a double-quoted name goes through StringUtils.trimDoubleQuotes and
        // keeps its case.
        _ownerName = StringUtils.isDoubleQuotedString(_ownerName) ? StringUtils.trimDoubleQuotes(_ownerName) : _ownerName.toUpperCase();

        // Partition support depends only on the database version of the connection folder for this
        // context.
        boolean is122UpDB = DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(_context).getDbVersion());

        if ( is122UpDB )
        {
            _showPartition = true;
        }

        // Components must exist before initRes attaches resource text to them and before initUI
        // fills them with data.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Returns true once updateNode has run, whether or not it threw inside; failures there are
     * logged and the transaction aborted.
     */
    @Override
    public boolean doWork() {
        updateNode();

        return true;
    }

    private void updateNode() {
        // Does nothing unless at least one flag is set, so an untouched panel produces no property
        // change and no transaction.
        if (_targetDirty || _caseIdDirty || _autoDirty || _modelsDirty) {
            TestNode node = getData();
            TestNodeType metaData = (TestNodeType)node.getData();

            // Property-model mode: each dirty value becomes a ComplexProperty that carries the new
            // value and a copy of the old node value, keyed by the string form of its
            // TestNodePropertyModel index, so the inspector can record and reverse the change.
            if (_propertyModel != null) {
                // we are bound to a property model: this change will be placed into the PI's change list instead of the node's.
                List<Property> properties = new ArrayList<Property>();

                if (_targetDirty) {
                    // clone to update
                    AttributeType h = (AttributeType)MetaDataHelper.copyMetadataObject(metaData.getTargetAttribute());
                    // The new target is the panel's current _targetAttr, which can be null when no
                    // model provider exists.
                    ComplexProperty cp = new ComplexProperty("TargetAttribute", _targetAttr);

                    cp.setOldData(h);

                    properties.add( new Property(String.valueOf(TestNodePropertyModel.TARGET_ATTRIBUTE.index), null, cp, null, null) );
                }

                if (_caseIdDirty) {
                    ComplexProperty cp = new ComplexProperty("CaseAttributes", _caseAttr);

                    // The old value is rebuilt as a fresh CaseAttributes holding copies of every
                    // current attribute, while the new value is the single selected attribute or
                    // null.
                    CaseAttributes previous = new CaseAttributes();

                    for(AttributeType a: metaData.getCaseAttributes().getAttribute()) {
                        previous.getAttribute().add((AttributeType) MetaDataHelper.copyMetadataObject(a));
                    }

                    cp.setOldData(previous);

                    // index of the case attributes property
                    properties.add( new Property(String.valueOf(TestNodePropertyModel.CASE_ATTRIBUTES.index), null, cp, null, null) );
                }

                if (_modelsDirty) {
                    // The panel's own _models object is handed over as the new value, so later
                    // edits in the panel change the same object the inspector holds.
                    ComplexProperty cp = new ComplexProperty("TestModels", _models);

                    TestModelType h = (TestModelType)MetaDataHelper.copyMetadataObject(metaData.getTestModels());
                    cp.setOldData(h);

                    // index of the test models property
                    properties.add( new Property(String.valueOf(TestNodePropertyModel.TEST_MODELS.index), null, cp, null, null) );
                }

                if (_autoDirty) {
                    ComplexProperty cp = new ComplexProperty("AutoSetting", _autoSetting);

                    cp.setOldData(metaData.getTestModels().getAutoSpec());

                    // index of the auto setting property
                    properties.add( new Property(String.valueOf(TestNodePropertyModel.AUTO_SETTING.index), null, cp, null, null) );
                }

                // this will change the data model of the PI instead of the node.
                ((WorkflowTestNodePropertyProxyModel)_propertyModel).setValueAt(PropertyLrb.get("PI_TEST_NODE_EDIT_SETTING"), node, properties);
            } else {
                // we are OT and changed data of node directly (within a transaction semantic).
                // and add a record to undo history.
                try {
                    // Dialog mode: the node changes inside a command-processor transaction, and
                    // the properties use plain names rather than inspector indexes.
                    CommandProcessor.getInstance().beginTrans(DialogsLrb.get("TEST_NODE_EDIT_TRANSACTION_NAME"));

                    // sets undoData to List<Property> for undo operations.
                    List<Property> properties = new ArrayList<Property>();

                    if (_targetDirty) {
                        properties.add(new Property("TargetAttribute", null, _targetAttr, null, null));
                    }

                    if (_caseIdDirty) {
                        properties.add(new Property("CaseAttributes", null, _caseAttr, null, null ));
                    }

                    if (_modelsDirty) {
                        properties.add(new Property("TestModels", null, _models, null, null ));
                    }

                    if (_autoDirty) {
                        properties.add(new Property("AutoSetting", null, _autoSetting, null, null));
                    }

                    // The node's undo filter receives the property list together with the context
                    // to prepare the undo records.
                    OdmrSDMUndoFilter uf = (OdmrSDMUndoFilter) getData().getUndoFilter();
                    uf.prepareUndoPropertyList(node, getContext(), properties);

                    // only perform server-side if one of these operations are requested.
                    if (_targetDirty || _modelsDirty || _caseIdDirty || _autoDirty) {
                        // The outer check already guarantees a flag is set, so validation runs
                        // every time this branch is reached.
                        node.validate(true);
                    }
                } catch (Exception e) {
                    // On any exception the transaction is aborted after logging; endTrans in the
                    // finally block still runs, both after success and after an abort.
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);

                    // rollback transaction
                    CommandProcessor.getInstance().abortTrans();
                }

                finally {
                    CommandProcessor.getInstance().endTrans();
                }
            }
        }
    }

    /**
     * Attaches localized text to each label and its paired component, and sets the checkbox text
     * through a map from resource text to component.
     */
    @Override
    public void initRes() {
        ResourceUtils.resLabel(jMiningFunctionLabel, jMiningFunctionValue, DialogsLrb.get("TEST_MODEL_FUNCTION"));
        ResourceUtils.resLabel(jTargetLabel, jTargetValue, DialogsLrb.get("TEST_MODEL_TARGET"));
        ResourceUtils.resLabel(jTargetTypeLabel, jTargetTypeValue, DialogsLrb.get("TEST_MODEL_TARGET_TYPE"));
        ResourceUtils.resLabel(jCaseIdLabel, jCaseIdComboBox, DialogsLrb.get("TEST_MODEL_CASE_ID"));

        Map<String, Object> nodeMap = new HashMap<String, Object>();
        nodeMap.put(DialogsLrb.get("TEST_AUTO_SETTING"), jAutoSpecificationCheckBox);
        UIResourceHelper.setComponentText(nodeMap);

    }

    @Override
    public void initUI() {
        // _loading stays true until the end so that setting the combo model and its selection does
        // not mark the case id as changed.
        HelpUtils.setHelpID(this, getHelpTopic());

        _loading = true;

        // handle test case comboboxs

        jWarnIcon.setIcon(DataMinerIcons.get(Icons.WARNING_STATUS));
        jWarnIcon.setText(DialogsLrb.get("TEST_MODEL_CASE_ID_WARN"));

        jWarnPartitionIcon.setIcon(DataMinerIcons.get(Icons.WARNING_STATUS));
        jWarnPartitionIcon.setText(DialogsLrb.get("TEST_MODEL_PARTITION_WARN"));


        // Combo selection and warning come from the node metadata itself, not from _caseAttr.
        TestNode node = getData();

        TestNodeType metaData = (TestNodeType) node.getData();

        AttributeType attr = null;

        if (metaData.getCaseAttributes().getAttribute().size() > 0) {
            attr = (AttributeType)metaData.getCaseAttributes().getAttribute().get(0);
        }

        _targetAttr = metaData.getTargetAttribute();

        // manually refresh the combo box

        DefaultComboBoxModel cbModel = new DefaultComboBoxModel();

        cbModel.addElement(TEST_NONE);

        // The combo lists TEST_NONE first and then the name of each case id the node can offer, in
        // the order findCaseIds returns them.
        List<AttributeType> allCaseIds =  node.findCaseIds();

        // 1st pass, add all case Ids one by one

        _caseIdLookupMap.clear();

        for (AttributeType caseId : allCaseIds) {
            cbModel.addElement(caseId.getName());

            _caseIdLookupMap.put(caseId.getName(), caseId);
        }

        jCaseIdComboBox.setModel(cbModel);

        // No case attribute on the node shows the warning and selects TEST_NONE; otherwise the
        // attribute's name is selected.
        if (attr == null) {
            // show warning
            jWarnIcon.setVisible(true);

            // select item.
            jCaseIdComboBox.setSelectedItem(TEST_NONE);
        } else {
            // hide warning
            jWarnIcon.setVisible(false);

            // select item
            jCaseIdComboBox.setSelectedItem(attr.getName());
        }


        // When the copied models name no function, the first model provider found for the node
        // supplies both function and target; for example, with no providers both become null and
        // enableControls shows UNKNOWN for function, target and type.
        if (_models.getMiningFunction() == null) {
            List<ModelProvider> modelProviders = (List) node.findTestModelNodes();

            if (modelProviders.size() > 0) {
                ModelProvider modelProvider = modelProviders.get(0);
                _miningFunction = modelProvider.getMiningFunctionTypeSupported();
                _targetAttr = modelProvider.getTargetAttribute();
            }
            else {
                _miningFunction = null;

                _targetAttr = null;
            }
        }

        else {
            _miningFunction = _models.getMiningFunction();
        }

        // The view button is added to the control bar only when partitions are supported, although
        // its listener and enablement are set up in both cases.
        if (_showModelDetails) {
            _tableModels = new ModelTableModel(this, _models);

            _viewBtn.setEnabled(false);
            _addBtn.setEnabled(true);
            _removeBtn.setEnabled(false);

            tablePanel = new DataMinerTablePanel();

            jTablePanel.setLayout(new BorderLayout());

            jTablePanel.add(tablePanel);

            if (_showPartition) {
                tablePanel.addControlBarComponents(_viewBtn, _addBtn, _removeBtn);
            } else {
                tablePanel.addControlBarComponents(_addBtn, _removeBtn);
            }

            tablePanel.setup(_tableModels, DialogsLrb.get("TEST_MODEL_TABLE_TITLE"), 0, true);

            GenericTable modelTable = tablePanel.getTable();


            // The partition warning is hidden outright without partition support, and otherwise
            // shown exactly when the models are not set to generate partitions.
            if (!_showPartition) {
                jWarnPartitionIcon.setVisible(false);
            }
            else {
                boolean generatePartitions = _models.isGeneratePartitions();

                jWarnPartitionIcon.setVisible(!generatePartitions);
            }

            _viewBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processView();
                }
            });

            _addBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                  processAdd();
                }
            });


            _removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Removal runs only after the user confirms the warning dialog.
                    boolean confirm = MessageDialog.confirm(Ide.getMainWindow(), DialogsLrb.get("TEST_MODEL_REMOVE_CONFIRMATION"),
                                DialogsLrb.get("WARNING_TITLE"), null, true);

                    if (confirm) {
                        processRemove(); // continue process
                    }
                }
            });

            // add selection change listener to the table.
            modelTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Adjusting events are skipped so that a drag selection refreshes the buttons
                    // once, when it settles.
                    if (!e.getValueIsAdjusting()) {
                        handleModelSelectionChanged();
                    }
                }
            });

            IconCellRenderer modelRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
                public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean isFocused, int rowInView, int columnInView) {
                    // View rows are converted to model rows because the table can be sorted. A
                    // VALID model with a non-null partition cell, including an empty one, gets the
                    // partition icon; a VALID model without partitions gets the null icon; every
                    // other status gets the warning icon.
                    RefModelStatusType statusType = ((RefModelType) _models.getModel().get(table.convertRowIndexToModel(rowInView))).getStatus();

                    int rowIndex = table.convertRowIndexToModel(rowInView);
                    // The partition value is read from the table model, so it is available even
                    // when the partition column has been removed from the view.
                    String partValue = (String)((ModelTableModel)table.getModel()).getValueAt(rowIndex, TestModelPanel.ModelTableModel.TEST_MODEL_PARTITION);

                    if (statusType == RefModelStatusType.VALID) {

                        if (partValue != null)
                            return DataMinerIcons.get(Icons.PARTITION_KEY_ICON);

                            return DataMinerIcons.getNullIcon();
                    }

                    return OracleIcons.getIcon("warning.png");
                }
            });

            // assigns render to the status column.
            modelTable.getColumnModel().getColumn(0).setCellRenderer(modelRenderer);

            // Finds the test result whose model id matches the row's model by scanning the
            // classification or regression results of the node, depending on the copied models'
            // function; if nothing matches, the cell shows the incomplete-status icon.
            IconCellRenderer resultRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
                public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean isFocused, int rowInView, int columnInView) {
                    RefModelType modelRef = (RefModelType) _models.getModel().get(table.convertRowIndexToModel(rowInView));
                    MiningResultType targetResult = null;

                    if (_models.getMiningFunction().equals(MiningFunctionType.CLASSIFICATION)) {
                        Iterator i = MetaDataHelper.getClassificationResultsCollection(_data).iterator();

                        while (i.hasNext()) {
                            ClassificationResultType result = (ClassificationResultType) i.next();

                            if (result.getModelId().equals(modelRef.getModelId())) {
                                targetResult = result; // yes, model id matches record.

                                break;
                            }
                        }
                    }
                    else if (_models.getMiningFunction().equals(MiningFunctionType.REGRESSION)) {
                        Iterator i = MetaDataHelper.getRegressionResultsCollection(_data).iterator();

                        while (i.hasNext()) {
                            RegressionResultType result = (RegressionResultType) i.next();

                            if (result.getModelId().equals(modelRef.getModelId())) {
                                targetResult = result; // yes, model id matches record.

                                break;
                            }
                        }
                    }

                    // A matching result's own status chooses the icon, so a tested model can still
                    // show a failure status.
                    if (targetResult != null) {
                        return IconCellRenderer.getIconForPIStatus(targetResult.getStatus());
                    }

                    // indicates no test result data is available for this model. indicate as not-tested on PI.
                    return OracleIcons.getIcon("incompletestatus.png");
                }
            });

            // assigns a render to the test result column.
            modelTable.getColumnModel().getColumn(TestModelPanel.ModelTableModel.TEST_DATE_TESTED).setCellRenderer(resultRenderer);

            // initialize column widths for table
            modelTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            // Several rows can be selected, which processRemove uses to remove them together.
            modelTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            modelTable.setColumnSelectorAvailable(true);
            modelTable.setShowToolTips(true);
            modelTable.setUpdateSelectionOnSort(true);
            modelTable.setRowSelectionAllowed(true);

            // The five widths are applied in column order while all five model columns are still
            // in the view.
            int i = 0;

            for (int width : TestModelPanel.ModelTableModel._columnWidths) {
                TableColumn column = modelTable.getColumnModel().getColumn(i++);

                column.setPreferredWidth(width);
            }

            // Renderers and widths are set by model index before this removal; removing column 1
            // first would shift the date-tested index 3 onto the algorithm column. removeColumn
            // only hides the column, so getValueAt still serves partition values.
            if (!_showPartition) {
                modelTable.removeColumn(modelTable.getColumnModel().getColumn(1)); // remove partition column
            }
        }
        enableControls();

        _loading = false;
    }

    public void reload() {
        // Same combo, function and target refresh as initUI, but the existing table model is
        // refilled instead of a new table being built, so initUI must already have run with the
        // same details setting.
        _loading = true;

        TestNode node = getData();

        TestNodeType metaData = (TestNodeType) node.getData();

        AttributeType attr = null;

        if (metaData.getCaseAttributes().getAttribute().size() > 0) {
            attr = (AttributeType)metaData.getCaseAttributes().getAttribute().get(0);
        }

        _targetAttr = metaData.getTargetAttribute();

        // manually refresh the combo box

        DefaultComboBoxModel cbModel = new DefaultComboBoxModel();

        cbModel.addElement(TEST_NONE);

        List<AttributeType> allCaseIds =  node.findCaseIds();

        // 1st pass, add all case Ids one by one

        _caseIdLookupMap.clear();

        for (AttributeType caseId : allCaseIds) {
            cbModel.addElement(caseId.getName());

            _caseIdLookupMap.put(caseId.getName(), caseId);
        }

        jCaseIdComboBox.setModel(cbModel);

        if (attr == null) {
            // show warning
            jWarnIcon.setVisible(true);

            // select item.
            jCaseIdComboBox.setSelectedItem(TEST_NONE);
        } else {
            // hide warning
            jWarnIcon.setVisible(false);

            // select item
            jCaseIdComboBox.setSelectedItem(attr.getName());
        }


        if (_models.getMiningFunction() == null) {
            List<ModelProvider> modelProviders = (List) node.findTestModelNodes();

            if (modelProviders.size() > 0) {
                ModelProvider modelProvider = modelProviders.get(0);
                _miningFunction = modelProvider.getMiningFunctionTypeSupported();
                _targetAttr = modelProvider.getTargetAttribute();
            }
            else {
                _miningFunction = null;

                _targetAttr = null;
            }
        }

        else {
            _miningFunction = _models.getMiningFunction();
        }

        if (_showModelDetails) {
            _tableModels.RefreshModel(_models); // refresh model data

            _addBtn.setEnabled(true);
            _removeBtn.setEnabled(false);
        }

        // Unlike initUI, the partition warning is left as it was when partitions are not
        // supported.
        if (_showPartition) {
            boolean generatePartitions = _models.isGeneratePartitions();

            jWarnPartitionIcon.setVisible(!generatePartitions);
        }

        enableControls();

        _loading = false;
    }

    // view=> display partition columns (read-only)

    private void processView() {
        // Only the first selected row is shown; enableControls enables this button only when
        // exactly one row with partition expressions is selected.
        int[] selectedRows = tablePanel.getTable().getSelectedRowsInModel();

        // only exec on the first selected model

        int row = selectedRows[0];

        TestModelType.Model selectedModel = _models.getModel().get(row);

        PartitionColumnDetailsPanel partPanel = new PartitionColumnDetailsPanel(getContext(), selectedModel.getPartitionExpressions().getPartitionExpression());

        partPanel.showAsDialog(this);
    }

    // add test models chosen in the model picker dialog

    private void processAdd() {
        // The picker works with the current copied models and the partition setting.
        TestModelPickerPanel addModelPanel = new TestModelPickerPanel(getContext(), this, _models, _showPartition);

        boolean addClicked = addModelPanel.showAsDialog(this);

        // Nothing changes when the dialog is cancelled or when the picker reports no change.
        if (addClicked) {
            // only if something is added

            if (addModelPanel.isDirty()) {

                // The picker's cache is treated as the complete new list: every existing model is
                // removed and then these are added.
                List<TestModelType.Model> models = addModelPanel.getSelectedModelsCache();

                // existing models are cleared first before being added.

                TestNode.removeModel(_models, _models.getModel());

                TestNode.addModels2(_models, models);

                // add into model table (data model), and decides whether the warning should show,

                boolean isCompatible = TestNode.matchModelPartitions(_models, models);

                // The warning and the generate-partitions setting both follow whether the chosen
                // models' partitions match; incompatible sets turn generation off and show the
                // warning.
                jWarnPartitionIcon.setVisible(!isCompatible);

                _models.setGeneratePartitions(isCompatible);

                // The target is marked dirty together with the models, because the new list can
                // imply a different target.
                _targetDirty = true;

                _tableModels.RefreshModel(_models);

                _modelsDirty = true;

                // With a property model the change is committed now; otherwise it waits for
                // doWork.
                if (_propertyModel != null) {
                    updateNode();
                }

                enableControls();
            }
        }
    }

    private void processRemove() {
        // Rows are mapped to model indexes, so sorting the table does not change which models are
        // removed.
        int[] selectedRows = tablePanel.getTable().getSelectedRowsInModel();

        if (selectedRows.length == 0) {
            return; // nothing is selected
        }


        // The model objects are collected before any removal, because removing by index would
        // shift later rows; for example, with rows 1 and 3 selected, removing row 1 first would
        // move the old row 3 to index 2.
        List<TestModelType.Model> models = new ArrayList<TestModelType.Model>();

        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            TestModelType.Model selectedModel = _models.getModel().get(row);

            models.add(selectedModel);
        }

        // remove from model table (data model), and decides whether the warning should show,

        TestNode.removeModel(_models, models);

        // Partition compatibility is recomputed over the models that remain.
        boolean isCompatible = TestNode.matchModelPartitions(_models, _models.getModel());

        jWarnPartitionIcon.setVisible(!isCompatible);

        _models.setGeneratePartitions(isCompatible);


        // The target is marked dirty only when the last model is removed.
        if (_models.getModel().size() == 0) {
            // remove target
            _targetDirty = true;
        }

        _tableModels.RefreshModel(_models);

        _modelsDirty = true;

        if (_propertyModel != null) {
            updateNode();
        }

        enableControls();
    }

    /**
     * Both values are set by initUI and reload and can be null when no model defines them.
     */
    public AttributeType getTargetAttr() { return _targetAttr; }

    public MiningFunctionType getMiningFunction() { return _miningFunction; }


    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("EDIT_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "test_models";
    }

    /**
     * Runs after each settled table selection change.
     */
    private void handleModelSelectionChanged() {
        enableControls();
    }
    /**
     * Recomputes the checkbox, button, label and panel state from the current fields; called after
     * loading and after every edit.
     */
    private void enableControls() {
        // check auto-setting settings

        boolean autoOn = this._autoSetting.equals(AutoSpecType.YES);

        // The checkbox mirrors _autoSetting and can be changed only when the node is writable.
        jAutoSpecificationCheckBox.setSelected(autoOn);

        jAutoSpecificationCheckBox.setEnabled(isWritable());


        // 1. hide/show Case Id in number test (check model defn regression | classification)

        boolean showCaseId = MiningFunctionType.REGRESSION.equals(_models.getMiningFunction()) || MiningFunctionType.CLASSIFICATION.equals(_models.getMiningFunction());

        // The case id row is visible only when the copied models name regression or
        // classification, so a function taken from a model provider alone does not show it.
        jCaseIdLabel.setVisible(showCaseId);

        jCaseIdComboBox.setVisible(showCaseId);


        if (_showModelDetails) {
            int selectedCount = tablePanel.getTable().getSelectedRowCount();

            // Adding is blocked while automatic specification is on, and removing additionally
            // needs at least one selected row.
            _addBtn.setEnabled(isWritable() && !autoOn);
            
            _removeBtn.setEnabled(isWritable() && !autoOn && selectedCount > 0);

            boolean canView = false;

            // For example, two selected rows leave canView false even if both are partitioned; one
            // selected row with one or more partition expressions makes it true.
            if (selectedCount == 1) {
                // check if it has partition items
                int[] selectedRows = tablePanel.getTable().getSelectedRowsInModel();

                TestModelType.Model selectedModel = _models.getModel().get(selectedRows[0]);

                canView = ((selectedModel.getPartitionExpressions() != null) && (selectedModel.getPartitionExpressions().getPartitionExpression().size() > 0));
            }

            // Viewing partitions is read-only, yet the button also requires a writable node.
            _viewBtn.setEnabled(isWritable() && canView);

            // In property-model mode the function, target and case id summary is hidden and only
            // the models area remains.
            if (_propertyModel != null) {
                jPanel1.setVisible(false);
            }
        }
        else {
            // Without details the models area, with its checkbox and warning, is hidden.
            jPanel2.setVisible(false);
        }

        // update model function, target type, target panel.

        String miningFunctionStr = UNKNOWN;

        // Only classification and regression get their own text; any other function, or none,
        // shows UNKNOWN.
        if (_miningFunction != null) {
            if (_miningFunction == MiningFunctionType.CLASSIFICATION) {
                miningFunctionStr = DialogsLrb.get("TEST_NODE_CLASSIFICATION_TYPE");
            } else if (_miningFunction == MiningFunctionType.REGRESSION) {
                miningFunctionStr = DialogsLrb.get("TEST_NODE_REGRESSSION_TYPE");
            }
        }

        jMiningFunctionValue.setText(miningFunctionStr);


        // The tooltip repeats the target name, so a name cut off by the fixed width can still be
        // read.
        jTargetValue.setText(_targetAttr != null ? _targetAttr.getName() : UNKNOWN);
        jTargetValue.setToolTipText(jTargetValue.getText());

        jTargetTypeValue.setText(_targetAttr != null ? _targetAttr.getDataType() : UNKNOWN);
    }
    /**
     * This method is called from init() to initialize the form.
     */
    private void initComponents() {

        // Builds and lays out the components; the fixed texts set here are placeholders that
        // initRes and enableControls replace.
        _removeBtn = new javax.swing.JButton();
        _addBtn = new javax.swing.JButton();
        _viewBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jMiningFunctionLabel = new javax.swing.JLabel();
        jMiningFunctionValue = new javax.swing.JLabel();
        jTargetLabel = new javax.swing.JLabel();
        jTargetValue = new javax.swing.JLabel();
        jTargetTypeLabel = new javax.swing.JLabel();
        jTargetTypeValue = new javax.swing.JLabel();
        jCaseIdLabel = new javax.swing.JLabel();
        jCaseIdComboBox = new oracle.dmt.dataminer.controls.DataMinerCombBox<String>();
        jWarnIcon = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jAutoSpecificationCheckBox = new javax.swing.JCheckBox();
        jTablePanel = new javax.swing.JPanel();
        jWarnPartitionIcon = new javax.swing.JLabel();

        _removeBtn.setIcon(OracleIcons.getIcon("delete.png"));
        _removeBtn.setToolTipText(DialogsLrb.get("TEST_MODEL_REMOVE")
        );
        _removeBtn.setName("_removeBtn"); // NOI18N

        _addBtn.setIcon(OracleIcons.getIcon("add.png"));
        _addBtn.setToolTipText(DialogsLrb.get("TEST_MODEL_ADD")
        );
        _addBtn.setName("_addBtn"); // NOI18N

        _viewBtn.setIcon(DataMinerIcons.get(Icons.PARTITION_KEY_ICON));
        _viewBtn.setToolTipText(DialogsLrb.get("TEST_MODEL_VIEW")
        );
        _viewBtn.setName("_viewBtn"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        jMiningFunctionLabel.setText("Function:"); // NOI18N
        jMiningFunctionLabel.setName("jMiningFunctionLabel"); // NOI18N

        jMiningFunctionValue.setText("Classification"); // NOI18N
        jMiningFunctionValue.setName("jMiningFunctionValue"); // NOI18N

        jTargetLabel.setText("Target:"); // NOI18N
        jTargetLabel.setName("jTargetLabel"); // NOI18N

        jTargetValue.setText("AFFINITY_CARD"); // NOI18N
        jTargetValue.setName("jTargetValue"); // NOI18N

        jTargetTypeLabel.setText("Target Type:"); // NOI18N
        jTargetTypeLabel.setName("jTargetTypeLabel"); // NOI18N

        jTargetTypeValue.setText("DM_NESTED_CATEGORICAL"); // NOI18N
        jTargetTypeValue.setName("jTargetTypeValue"); // NOI18N

        jCaseIdLabel.setText("Case Id:"); // NOI18N
        jCaseIdLabel.setName("jCaseIdLabel"); // NOI18N

        jCaseIdComboBox.setName("jCaseIdComboBox"); // NOI18N
        // Routes combo selection events to the case id handler, which ignores them while _loading
        // is set.
        jCaseIdComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCaseIdComboBoxActionPerformed(evt);
            }
        });

        jWarnIcon.setText("warningIcon"); // NOI18N
        jWarnIcon.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jWarnIcon.setName("jWarnIcon"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jCaseIdLabel, GroupLayout.Alignment.LEADING)
                    .addComponent(jTargetLabel, GroupLayout.Alignment.LEADING)
                    .addComponent(jMiningFunctionLabel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jTargetValue, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                        .addGap(31, 31, 31)
                        .addComponent(jTargetTypeLabel, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTargetTypeValue, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jMiningFunctionValue, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jCaseIdComboBox, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jWarnIcon)))
                .addContainerGap(41, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jMiningFunctionLabel)
                    .addComponent(jMiningFunctionValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTargetLabel)
                    .addComponent(jTargetValue)
                    .addComponent(jTargetTypeLabel)
                    .addComponent(jTargetTypeValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCaseIdLabel)
                    .addComponent(jCaseIdComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jWarnIcon))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        jAutoSpecificationCheckBox.setText("Automatic Specification"); // NOI18N
        jAutoSpecificationCheckBox.setName("jAutoSpecificationCheckBox"); // NOI18N
        jAutoSpecificationCheckBox.setOpaque(false);
        jAutoSpecificationCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAutoSpecificationCheckBoxActionPerformed(evt);
            }
        });

        jTablePanel.setName("jTablePanel"); // NOI18N

        // This layout gives the empty table host a preferred height of 245; initUI replaces it
        // with a BorderLayout when the table is added.
        GroupLayout jTablePanelLayout = new GroupLayout(jTablePanel);
        jTablePanel.setLayout(jTablePanelLayout);
        jTablePanelLayout.setHorizontalGroup(
            jTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jTablePanelLayout.setVerticalGroup(
            jTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 245, Short.MAX_VALUE)
        );

        jWarnPartitionIcon.setText("warningIcon"); // NOI18N
        jWarnPartitionIcon.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jWarnPartitionIcon.setName("jWarnPartitionIcon"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // jPanel2 stacks the checkbox, the table host and the partition warning, with the table
        // host taking the extra height.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jWarnPartitionIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jAutoSpecificationCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jAutoSpecificationCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jWarnPartitionIcon))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The summary panel keeps its preferred height and the models panel takes the rest of the
        // vertical space.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void jCaseIdComboBoxActionPerformed(java.awt.event.ActionEvent evt) {

        // Programmatic changes made while loading are not user edits and must not set the dirty
        // flag.
        if (_loading)
            return;

        String selValue = (String) jCaseIdComboBox.getSelectedItem();

        // A real case id is looked up by its displayed name in the map built during loading.
        if (!TEST_NONE.equals(selValue)) {

            AttributeType attr = _caseIdLookupMap.get(selValue);

            // Only a different attribute counts as a change, so reselecting the current one marks
            // nothing dirty and sends no update.
            if (_caseAttr == null || !_caseAttr.equals(attr)) {
                // hide warning
                jWarnIcon.setVisible(false);

                // cache changes!!
                _caseAttr = attr;
                _caseIdDirty = true; // copy into the changed properties to PI

                if (_propertyModel != null) {
                    // commit changes
                    updateNode();
                }
            }
        }
        else {
            // no item is selected

            if (_caseAttr != null) {

                // show warning
                jWarnIcon.setVisible(true);

                // cache changes!!
                _caseAttr = null; // means not set!
                // Choosing TEST_NONE clears the attribute only if one was set, and then shows the
                // missing case id warning.
                _caseIdDirty = true;

                if (_propertyModel != null) {
                    // commit changes
                    updateNode();
                }
            }
        }
    }

    private void jAutoSpecificationCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // Both branches set the value, mark it dirty and commit at once when a property model is
        // bound.
        if (jAutoSpecificationCheckBox.isSelected()) {
            this._autoSetting = AutoSpecType.YES;

            _autoDirty = true; // PI is concerned of this change!

            if (_propertyModel != null) {
                // commit changes
                updateNode();
            }
        }
        else {
            this._autoSetting = AutoSpecType.NO;

            _autoDirty = true; // PI is concerned of this change!

            if (_propertyModel != null) {
                // commit changes
                updateNode();
            }
        }

        // Add and remove enablement depends on the auto setting, so the controls are refreshed
        // after every toggle.
        enableControls();
    }


    // UI components
    private javax.swing.JButton _addBtn;
    private javax.swing.JButton _removeBtn;
    private javax.swing.JButton _viewBtn;
    private javax.swing.JCheckBox jAutoSpecificationCheckBox;
    private oracle.dmt.dataminer.controls.DataMinerCombBox<String> jCaseIdComboBox;
    private javax.swing.JLabel jCaseIdLabel;
    private javax.swing.JLabel jMiningFunctionLabel;
    private javax.swing.JLabel jMiningFunctionValue;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jTablePanel;
    private javax.swing.JLabel jTargetLabel;
    private javax.swing.JLabel jTargetTypeLabel;
    private javax.swing.JLabel jTargetTypeValue;
    private javax.swing.JLabel jTargetValue;
    private javax.swing.JLabel jWarnIcon;
    private javax.swing.JLabel jWarnPartitionIcon;
    /**
     * Created only in initUI when details are shown; every use sits behind the same condition or
     * behind buttons that exist only then.
     */
    private DataMinerTablePanel tablePanel;

    /**
     * Table model listing the test models of the node.
     */
    static class ModelTableModel  extends SimpleBaseTableModel {
        /**
         * Rows are the entries of the source TestModelType's model list and cell values are
         * computed on each call, so swapping the source and firing a change is enough to refresh.
         * Column names are listed in the order of the index constants below.
         */
        static String[] _columnNames = {
                DialogsLrb.get("TEST_MODEL_NAME"),
                DialogsLrb.get("TEST_MODEL_PARTITION"),
                DialogsLrb.get("TEST_MODEL_NODE"),
                DialogsLrb.get("TEST_DATE_TESTED"),
                DialogsLrb.get("TEST_MODEL_ALGORITHM")
        };

        /**
         * Preferred widths paired by position with the five columns.
         */
        static int []_columnWidths = {150, 150, 80, 150, 150};

        final static int TEST_MODEL_NAME = 0;
        final static int TEST_MODEL_PARTITION = 1;
        final static int TEST_MODEL_NODE = 2;
        final static int TEST_DATE_TESTED = 3;
        final static int TEST_MODEL_ALGORITHM = 4;
        final static int COLUMN_COUNT = 5;

        private TestModelType _srcData;
        /**
         * Gives access to the node for node names and results, and to isShowSchema for the name
         * column.
         */
        private TestModelPanel _parent; // access extra data manager

        public ModelTableModel(TestModelPanel parent, TestModelType src) {
            super();

            _parent = parent;

            this._srcData = src;

            setColumnIdentifiers(_columnNames);

            setRowCount(getRowCount());
            setColumnCount(COLUMN_COUNT);
        }

        /**
         * The panel passes its _models object here after every add or remove; firing a data change
         * makes the table read the rows again.
         */
        public void RefreshModel(TestModelType modelTestDefn) {
            this._srcData = modelTestDefn;

            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            // A null source gives zero rows instead of failing.
            return _srcData != null ? _srcData.getModel().size() : 0;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // These checks run only when assertions are enabled.
            assert(rowIndex >= 0 && rowIndex < getRowCount()) : "row out of bounds!";
            assert(columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds";

            TestModelType.Model m = _srcData.getModel().get(rowIndex);

            String label = null;

            switch (columnIndex) {
                case TEST_MODEL_NAME:
                    // When any model comes from another schema, every name is qualified; for
                    // example schema DMUSER and name M1 give DMUSER.M1.
                    if (_parent.isShowSchema()) {
                        label = m.getSchema() + "." + m.getName();
                    }
                    else {
                        label = m.getName();
                    }
                    break;

                case TEST_MODEL_PARTITION:
                    // only if the model has partition expressions
                    if (m.getPartitionExpressions() != null) {
                        // print all partition attributes
                        StringBuffer sb = new StringBuffer();

                        for (PartitionExpressionType expr : m.getPartitionExpressions().getPartitionExpression()) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }

                            sb.append(expr.getPartitionAttribute().getName());
                        }

                        label = sb.toString();
                    }
                    break;

                case TEST_MODEL_NODE:
                    label = _parent.getData().getModelNodeName(m.getNodeId());
                    break;

                case TEST_DATE_TESTED:
                    // The formatted creation date of the node's result for this model id replaces
                    // the default when one exists.
                    label = NOT_TESTED;

                    MiningResultType result = _parent.getData().getModelResult(m.getModelId());

                    if (result != null) {
                        label = TimeUtils.formatDate(result.getCreationDate());
                    }
                    break;

                case TEST_MODEL_ALGORITHM:
                    label = MetaDataHelper.getAlgorithmName(m.getMiningAlgorithm());
                    break;

                default:
                    // Unreachable for indexes below COLUMN_COUNT; with assertions off, such a
                    // column returns null.
                    assert(false) : "Out of bounds column";
                    break;
            }

            return label;
        }
    }
}
