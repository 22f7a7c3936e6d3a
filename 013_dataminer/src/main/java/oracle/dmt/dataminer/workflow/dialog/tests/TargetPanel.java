/*
 * Shows and edits the test settings of the test node selected in a property inspector: its mining
 * function, target attribute and data type, the case id column, and which test results are
 * generated (accuracy metrics, confusion matrix, ROC, lift and profit, residuals). The constructor
 * and updatePI both take the TestNode from the proxy model's selection context, keep a copy of its
 * test models and first case attribute in fields, and call initUI to fill the widgets from node
 * data. Each user change goes through one of the setGen*, setValue or updateNode methods. Each of
 * these builds a list of Property changes inside a CommandProcessor transaction, hands it to the
 * node's OdmrSDMUndoFilter and revalidates the node. The _loading flag mutes the case id combo
 * while initUI refills it, and initComponents must run before initRes and initUI because both use
 * the widgets it creates.
 */
package oracle.dmt.dataminer.workflow.dialog.tests;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.TestLiftProfitDialogPanel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowTestNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationTestSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Element;
import oracle.ide.util.ResourceUtils;

/**
 * Target panel for <code>TestNode</code>.
 */
public class TargetPanel extends AbstractPanel<TestNode> {

    /**
     * Used by every edit method to log an exception at SEVERE, with its stack trace, just before
     * the transaction is aborted.
     */
    private static final Logger LOGGER = Logger.getLogger(TargetPanel.class.getName());
    /**
     * Localized first entry of the case id combo; selecting it clears the case id. The handler
     * matches it against the selected item with equals, so the combo must hold this same text.
     */
    private static final String TEST_NONE = DialogsLrb.get("TEST_NONE");
    /**
     * Shown for function, target and data type when the test models carry no mining function.
     */
    private static final String UNKNOWN = DialogsLrb.get("TEST_UNKNOWN");

    /**
     * Proxy model the panel was built from or last updated with. getResults and
     * getClassificationTestSettings read the current selection through it, and while it is null a
     * case id choice is kept in the panel and not written to the node.
     */
    private PropertyModel _propertyModel;
    /**
     * Result of MetaDataHelper.copyMetadataObject on the node's test models, taken in init and
     * updatePI. Its mining function decides which controls are shown and which dependent flags are
     * cleared when accuracy metrics are turned off.
     */
    private TestModelType _models;
    /**
     * Case id attribute currently chosen in the panel, null when none. The combo handler compares
     * each new choice against it, and updateNode writes it to the node as the CaseAttributes
     * property.
     */
    private AttributeType _caseAttr;
    /**
     * Set by the combo handler when _caseAttr changes; updateNode writes nothing while it is
     * false. init and updatePI reset it to false for the node they load.
     */
    private boolean _caseIdDirty;
    /**
     * True while initUI refills the widgets, so that jCaseIdComboBoxActionPerformed ignores combo
     * events that come from the refill and not from the user.
     */
    private boolean _loading = false;
    /**
     * Maps each case id name shown in the combo to its AttributeType. Rebuilt in initUI and read
     * when the user picks a name; if two candidates share a name, the one put last wins.
     */
    private HashMap<String, AttributeType>  _caseIdLookupMap = new HashMap<String, AttributeType>();

    /**
     * Creates new form TargetPanel
     * @param model property model of the selected test node
     */
    public TargetPanel(PropertyModel model) {
        // Passes nulls to the superclass; _context and _data are set directly below from the proxy
        // model.
        super(null, null);
        
        // Checked only when assertions are enabled.
        assert (model != null) : "PropertyModel for test node is null.";
        // _context needs only a WorkflowTestNodePropertyProxyModel. _data also needs the first
        // selected element to hold a node whose data is a TestNodeType; otherwise both helpers
        // return null.
        _context = getContext(model);
        _data = getTargetNode(model);
        // Keeps the group layout from shrinking the panel below 200 by 400 pixels.
        setMinimumSize(new Dimension(200, 400));
      
        // Called after _data is set, because init reads the node found above.
        init(_data, model);
    }
    
    /**
     * Setup used by the constructor. It stores the model, clears the dirty flag and keeps the test
     * models and first case attribute. It then builds the widgets, applies the localized texts and
     * fills the widgets, in that order, since each step needs the one before.
     */
    private void init(TestNode node, PropertyModel pe) {

        _propertyModel = pe;        
        _caseIdDirty = false;
        
        TestNodeType data = (TestNodeType) node.getData();
        _models = (TestModelType) MetaDataHelper.copyMetadataObject(data.getTestModels());
        // Only the first case attribute is used. With an empty list, _caseAttr keeps its default
        // of null.
        if (data.getCaseAttributes().getAttribute().size() > 0) {            
            _caseAttr = (AttributeType) MetaDataHelper.copyMetadataObject(data.getCaseAttributes().getAttribute().get(0));
        }
        
        // Widgets must exist before initRes labels them and initUI fills them from the node.
        initComponents();
        initRes();
        initUI();
    }
    
    /**
     * Points the panel at a newly selected test node without rebuilding the widgets. The node
     * comes from the first selection element of the proxy model's context. ppm must be a
     * WorkflowTestNodePropertyProxyModel, since it is cast without a check.
     */
    public void updatePI(PropertyModel ppm) {

        Context context = ((WorkflowTestNodePropertyProxyModel) ppm).getSelectionContext();
        Element selectedNodeDescriptor = context.getSelection()[0];
        WorkflowNodeInspectorElement selectedNode = (WorkflowNodeInspectorElement) selectedNodeDescriptor.getData();
        TestNode node = (TestNode) selectedNode.getNode();
        // A null node returns early, leaving every field and widget showing the previous node.
        if (node == null) {
            return;
        }

        _propertyModel = ppm;         
        _context = context;
        _data = node;
        // Dropping the flag means a case id change pending for the old node is not written later.
        _caseIdDirty = false;

        TestNodeType data = (TestNodeType) node.getData();
        _models = (TestModelType) MetaDataHelper.copyMetadataObject(data.getTestModels());
        if (data.getCaseAttributes().getAttribute().size() > 0) {
            _caseAttr = (AttributeType) MetaDataHelper.copyMetadataObject(data.getCaseAttributes().getAttribute().get(0));
        } else {
            _caseAttr = null;
        }
        
        // Only initUI runs. Widgets and the edit button listener already exist from the
        // constructor, and initUI's listener check keeps checkbox listeners from being added
        // again.
        initUI();
    }

    /**
     * Returns the selection context of a proxy model, or null for a null model or any other model
     * type.
     */
    private Context getContext(PropertyModel model) {
        if (model == null) {
            return null;
        }
        if (!(model instanceof WorkflowTestNodePropertyProxyModel)) {
            return null;
        }
        WorkflowTestNodePropertyProxyModel ppm = (WorkflowTestNodePropertyProxyModel) model;
        // get the context from the proxy model
        return ppm.getSelectionContext();
    }
    
    /**
     * Finds the node in the first element of the selection. Returns null when the model is null,
     * is not a proxy model, or the node's data is not a TestNodeType.
     */
    private TestNode getTargetNode(PropertyModel model) {
        if (model == null) {
            return null;
        }
        if (!(model instanceof WorkflowTestNodePropertyProxyModel)) {
            return null;
        }
        WorkflowTestNodePropertyProxyModel ppm = (WorkflowTestNodePropertyProxyModel) model;
        Context context = ppm.getSelectionContext();
        Element selectedNodeDescriptor = context.getSelection()[0];
        WorkflowNodeInspectorElement selectedNode = (WorkflowNodeInspectorElement) selectedNodeDescriptor.getData();
        if (selectedNode.getNode().getData() instanceof TestNodeType) {
            return (TestNode) selectedNode.getNode();
        }
        return null;
    }

    /**
     * Reads the Results of the node currently selected in _propertyModel's context, not of the
     * _models copy, so the checkbox listeners compare against what the node stores now. Returns
     * null when that node's data is not a TestNodeType.
     */
    private TestNodeType.Results getResults() {
        TestNodeType.Results results = null;
        Context context = getContext(_propertyModel);
        Element selectedNodeDescriptor = context.getSelection()[0];
        WorkflowNodeInspectorElement selectedNode = (WorkflowNodeInspectorElement) selectedNodeDescriptor.getData();
        if (selectedNode.getNode().getData() instanceof TestNodeType) {
            TestNodeType modelData = (TestNodeType) selectedNode.getNode().getData();
            results = modelData.getResults();
        }
        return results;
    }

    /**
     * Same selection lookup as getResults, but returns the node's test settings. initTestOption
     * reads them to describe which targets lift and profit use.
     */
    private ClassificationTestSettingsType getClassificationTestSettings() {
        ClassificationTestSettingsType settings = null;
        Context context = getContext(_propertyModel);
        Element selectedNodeDescriptor = context.getSelection()[0];
        WorkflowNodeInspectorElement selectedNode = (WorkflowNodeInspectorElement) selectedNodeDescriptor.getData();
        if (selectedNode.getNode().getData() instanceof TestNodeType) {
            TestNodeType modelData = (TestNodeType) selectedNode.getNode().getData();
            settings = modelData.getTestSettings();
        }
        return settings;
    }

    /**
     * Writes genAccuracyMetrics in one transaction. Turning it off also turns off the results that
     * need it: genResiduals for regression, or genConfusionMatrix, genROC and genLiftProfit for
     * any other function. For example, unchecking accuracy on a classification node sends four
     * false properties, while checking it sends only genAccuracyMetrics=true.
     */
    private void setGenAccuracyMetrics(Boolean value)
     {
        try {
            // Opens a named transaction; every path ends it in the finally block, and a failure
            // aborts it first.
            CommandProcessor.getInstance().beginTrans(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS"));
            TestNode node = getData();
            List<Property> propertyList = new ArrayList<Property>();
            Property testNode = new Property("genAccuracyMetrics", null, value, null, null);
            propertyList.add(testNode);
            if (Boolean.FALSE.equals(value)) {
                if (_models.getMiningFunction().equals(MiningFunctionType.REGRESSION)) {
                    testNode = new Property("genResiduals", null, value, null, null);
                    propertyList.add(testNode);
                } else {
                    testNode = new Property("genConfusionMatrix", null, value, null, null);
                    propertyList.add(testNode);
                    testNode = new Property("genROC", null, value, null, null);
                    propertyList.add(testNode);
                    testNode = new Property("genLiftProfit", null, value, null, null);
                    propertyList.add(testNode);
                }
            }
            // The whole list goes to prepareUndoPropertyList in one call, inside the open
            // transaction, so dependent flags change together with the main one.
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            undoFilter.prepareUndoPropertyList(node, getContext(), propertyList);
            // Revalidates the node once the new properties have been handed over.
            node.validate(true);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            CommandProcessor.getInstance().abortTrans();
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Writes genConfusionMatrix. Checking it also sets genAccuracyMetrics, which it needs;
     * unchecking it also clears genROC and genLiftProfit, which need it. The list holds accuracy
     * first (only when true), then the matrix, then the dependents (only when false).
     */
    private void setGenConfusionMatrix(Boolean value)
     {
        try {
            CommandProcessor.getInstance().beginTrans(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_CONFUSION_MATRIX"));
            TestNode node = getData();
            List<Property> propertyList = new ArrayList<Property>();
            if (Boolean.TRUE.equals(value)) {
                Property testNode = new Property("genAccuracyMetrics", null, value, null, null);
                propertyList.add(testNode);
            }
            Property testNode = new Property("genConfusionMatrix", null, value, null, null);
            propertyList.add(testNode);
            if (Boolean.FALSE.equals(value)) {
                testNode = new Property("genROC", null, value, null, null);
                propertyList.add(testNode);
                testNode = new Property("genLiftProfit", null, value, null, null);
                propertyList.add(testNode);
            }
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            undoFilter.prepareUndoPropertyList(node, getContext(), propertyList);
            node.validate(true);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            CommandProcessor.getInstance().abortTrans();
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Writes genROC. Turning it on also turns on genAccuracyMetrics and genConfusionMatrix, while
     * turning it off leaves every other flag as it is.
     */
    private void setGenROC(Boolean value)
     {
        try {
            CommandProcessor.getInstance().beginTrans(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ROC_CURVE"));
            TestNode node = getData();
            List<Property> propertyList = new ArrayList<Property>();
            if (Boolean.TRUE.equals(value)) {
                Property testNode = new Property("genAccuracyMetrics", null, value, null, null);
                propertyList.add(testNode);
                testNode = new Property("genConfusionMatrix", null, value, null, null);
                propertyList.add(testNode);
            }
            Property testNode = new Property("genROC", null, value, null, null);
            propertyList.add(testNode);
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            undoFilter.prepareUndoPropertyList(node, getContext(), propertyList);
            node.validate(true);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            CommandProcessor.getInstance().abortTrans();
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Same shape as setGenROC, for genLiftProfit: true also sets accuracy metrics and the
     * confusion matrix, false changes only genLiftProfit.
     */
    private void setGenLiftAndProfit(Boolean value)
     {
        try {
            CommandProcessor.getInstance().beginTrans(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_LIFT_AND_PROFIT"));
            TestNode node = getData();
            List<Property> propertyList = new ArrayList<Property>();
            if (Boolean.TRUE.equals(value)) {
                Property testNode = new Property("genAccuracyMetrics", null, value, null, null);
                propertyList.add(testNode);
                testNode = new Property("genConfusionMatrix", null, value, null, null);
                propertyList.add(testNode);
            }
            Property testNode = new Property("genLiftProfit", null, value, null, null);
            propertyList.add(testNode);
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            undoFilter.prepareUndoPropertyList(node, getContext(), propertyList);
            node.validate(true);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            CommandProcessor.getInstance().abortTrans();
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Regression counterpart: true also sets genAccuracyMetrics, and false sends only
     * genResiduals.
     */
    private void setGenResiduals(Boolean value)
     {
        try {
            CommandProcessor.getInstance().beginTrans(PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS"));
            TestNode node = getData();
            List<Property> propertyList = new ArrayList<Property>();
            if (Boolean.TRUE.equals(value)) {
                Property testNode = new Property("genAccuracyMetrics", null, value, null, null);
                propertyList.add(testNode);
            }
            Property testNode = new Property("genResiduals", null, value, null, null);
            propertyList.add(testNode);
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            undoFilter.prepareUndoPropertyList(node, getContext(), propertyList);
            node.validate(true);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            CommandProcessor.getInstance().abortTrans();
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Stores the settings returned by the lift and profit dialog as one testSettingsChanged
     * property in its own transaction, then revalidates the node.
     */
    private void setValue(ClassificationTestSettingsType value) 
    {
        try {
            CommandProcessor.getInstance().beginTrans(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"));
            TestNode node = getData();
            List<Property> propertyList = new ArrayList<Property>();
            Property testNode = new Property("testSettingsChanged", null, value, null, null);
            propertyList.add(testNode);
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            undoFilter.prepareUndoPropertyList(node, getContext(), propertyList);
            node.validate(true);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            CommandProcessor.getInstance().abortTrans();
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }
    
    /**
     * Writes _caseAttr to the node as the CaseAttributes property, but only once the combo handler
     * has marked it dirty. When the user chose TEST_NONE, a null _caseAttr is sent as it is.
     */
    private void updateNode() {

        if (_caseIdDirty == false) {
            return;
        }

        try {
            // Transaction named from the dialog resources, unlike the result flags, which use
            // PropertyLrb names.
            CommandProcessor.getInstance().beginTrans(DialogsLrb.get("TEST_NODE_EDIT_TRANSACTION_NAME"));

            TestNode node = getData();

            List<Property> propertyList = new ArrayList<Property>();
            Property testNode = new Property("CaseAttributes", null, _caseAttr, null, null);
            propertyList.add(testNode);

            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            undoFilter.prepareUndoPropertyList(node, getContext(), propertyList);
            
            node.validate(true);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            CommandProcessor.getInstance().abortTrans();
        }
        finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    @Override
    public void initRes() {

        // Each resLabel call takes a label, the component shown beside it and a resource string.
        ResourceUtils.resLabel(jMiningFunctionLabel, jMiningFunctionValue, DialogsLrb.get("TEST_MODEL_FUNCTION"));
        ResourceUtils.resLabel(jTargetLabel, jTargetValue, DialogsLrb.get("TEST_MODEL_TARGET"));
        ResourceUtils.resLabel(jTargetTypeLabel, jTargetTypeValue, DialogsLrb.get("TEST_MODEL_TARGET_TYPE"));
        
        ResourceUtils.resLabel(jCaseIdLabel, jCaseIdComboBox, DialogsLrb.get("TEST_MODEL_CASE_ID"));

        // These replace the texts set in initComponents; the residuals checkbox keeps its text
        // from there.
        jTestResultsLabel.setText(PropertyLrb.get("PI_BUILD_GROUP_TEST_TEST_RESULTS"));
        jAccuracyMetricsCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_PERFORMANCE_METRICS"));
        jConfusionMatrixCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_PERFORMANCE_MATRIX"));
        jROCCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_ROC"));
        jLiftProfitCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_LIFT_N_PROFIT"));
        ResourceUtils.resButton(jEditTargetsButton, PropertyLrb.get("PI_BUILD_GROUP_TEST_EDIT"));
        
        // Registered here and not in initUI, because initRes runs once from init, while initUI
        // also runs on every updatePI.
        jEditTargetsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Opens the lift and profit dialog for the current context and model. Settings are
                // written only when the dialog returns true and collectData returns non-null
                // settings.
                TestLiftProfitDialogPanel dialog = new TestLiftProfitDialogPanel(getContext(), _propertyModel);
                boolean ok = dialog.showAsDialog(TargetPanel.this);
                if (ok) {
                    ClassificationTestSettingsType settings = dialog.collectData();
                    if (settings != null) {
                        setValue(settings);
                    }
                }
            }
        });
    }

    /**
     * Refills every widget from the current node. In order: help id and warning text, checkbox
     * listeners on the first call, the case id combo, the function and target labels, then the
     * test result checkboxes and their enabling. _loading is true for the whole fill.
     */
    @Override
    public void initUI() {

        HelpUtils.setHelpID(this, "test_target");
        jWarnIcon.setIcon(DataMinerIcons.get(Icons.WARNING_STATUS));
        jWarnIcon.setText(DialogsLrb.get("TEST_MODEL_CASE_ID_WARN"));
        // Set before the combo is refilled and cleared at the end of this method, so selections
        // made here do not reach the node.
        _loading = true;

        // Listeners are added only while the accuracy checkbox has none, so the listener set is
        // built once per panel and later updatePI calls do not stack more.
        if (jAccuracyMetricsCheckBox.getActionListeners().length == 0) {
        jAccuracyMetricsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Each listener compares the box with the flag stored on the node and writes only
                // when they differ or the flag is unset. For example, a stored null with the box
                // checked still writes true, while a stored true with the box checked starts no
                // transaction.
                TestNodeType.Results results = getResults();
                boolean isChecked = jAccuracyMetricsCheckBox.isSelected();
                Boolean altIsChecked = results.isGenAccuracyMetrics();
                if (altIsChecked == null || altIsChecked.booleanValue() != isChecked) {
                    setGenAccuracyMetrics(isChecked);
                }
            }
        });
        jConfusionMatrixCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                TestNodeType.Results results = getResults();
                boolean isChecked = jConfusionMatrixCheckBox.isSelected();
                Boolean altIsChecked = results.isGenConfusionMatrix();
                if (altIsChecked == null || altIsChecked.booleanValue() != isChecked) {
                    setGenConfusionMatrix(isChecked);
                }
            }
        });
        jROCCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                TestNodeType.Results results = getResults();
                boolean isChecked = jROCCheckBox.isSelected();
                Boolean altIsChecked = results.isGenROC();
                if (altIsChecked == null || altIsChecked.booleanValue() != isChecked) {
                    setGenROC(isChecked);
                }
            }
        });
        // Lift and profit reads the stored genLift value from Results, but writes the
        // genLiftProfit property.
        jLiftProfitCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                TestNodeType.Results results = getResults();
                boolean isChecked = jLiftProfitCheckBox.isSelected();
                Boolean altIsChecked = results.isGenLift();
                if (altIsChecked == null || altIsChecked.booleanValue() != isChecked) {
                    setGenLiftAndProfit(isChecked);
                }
            }
        });
        jLiftProfitCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                TestNodeType.Results results = getResults();
                boolean isChecked = jLiftProfitCheckBox.isSelected();
                Boolean altIsChecked = results.isGenLift();
                if (altIsChecked == null || altIsChecked.booleanValue() != isChecked) {
                    setGenLiftAndProfit(isChecked);
                }
            }
        });
        // Residuals follow the same compare-then-write rule as the classification boxes.
        jResidualsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                TestNodeType.Results results = getResults();
                boolean isChecked = jResidualsCheckBox.isSelected();
                Boolean altIsChecked = results.isGenResiduals();
                if (altIsChecked == null || altIsChecked.booleanValue() != isChecked) {
                    setGenResiduals(isChecked);
                }
            }
        });
        }

        // Case id and target are read from the node itself, while the mining function comes from
        // _models.
        TestNode data = getData();
        TestNodeType nodeType = (TestNodeType) data.getData();
        
        AttributeType caseAttr = null;
        // Only the first case attribute is shown; an empty list leaves caseAttr null, which
        // selects TEST_NONE and shows the warning below.
        if (nodeType.getCaseAttributes().getAttribute().size() > 0) {
            caseAttr = (AttributeType) nodeType.getCaseAttributes().getAttribute().get(0);
        }
        
        AttributeType targetAttr = nodeType.getTargetAttribute();
        
        // Case id controls apply only to classification and regression. Any other function,
        // including null, hides them and the warning.
        if (!MiningFunctionType.CLASSIFICATION.equals(_models.getMiningFunction())
                &&
            !MiningFunctionType.REGRESSION.equals(_models.getMiningFunction()))        
        {
            jCaseIdLabel.setVisible(false);
            jCaseIdComboBox.setVisible(false);
            jWarnIcon.setVisible(false);
        } else {
            jCaseIdLabel.setVisible(true);
            jCaseIdComboBox.setVisible(true);

            DefaultComboBoxModel caseIdCombModel = new DefaultComboBoxModel();
            // TEST_NONE is always the first entry, followed by each case id candidate the node
            // reports, in that order.
            caseIdCombModel.addElement(TEST_NONE);

            List<AttributeType> caseIds = data.findCaseIds();
            // Cleared before refilling, so names from a previously shown node cannot be looked up.
            _caseIdLookupMap.clear();
            for (AttributeType caseId : caseIds) {
                caseIdCombModel.addElement(caseId.getName());
                _caseIdLookupMap.put(caseId.getName(), caseId);
            }
            jCaseIdComboBox.setModel(caseIdCombModel);

            // The warning is visible exactly when the node stores no case id; otherwise the stored
            // attribute's name is selected.
            if (caseAttr == null) {
                jWarnIcon.setVisible(true);
                jCaseIdComboBox.setSelectedItem(TEST_NONE);
            } else {
                jWarnIcon.setVisible(false);
                jCaseIdComboBox.setSelectedItem(caseAttr.getName());
            }
        }       

        // A null mining function shows UNKNOWN for all three values. Otherwise the target
        // attribute is read, and its name also serves as the tooltip of the target value.
        if (_models.getMiningFunction() == null) {
            jMiningFunctionValue.setText(UNKNOWN);
            jTargetValue.setText(UNKNOWN);
            jTargetTypeValue.setText(UNKNOWN);
        } else {
            jMiningFunctionValue.setText(_models.getMiningFunction().value());
            jTargetValue.setText(targetAttr.getName());
            jTargetValue.setToolTipText(jTargetValue.getText());
            jTargetTypeValue.setText(targetAttr.getDataType());
        }

        // initTestOption ends with enableControls, so visibility and enabling follow the checkbox
        // states it has just set.
        initTestOption();
        _loading = false;
    }

    /**
     * Sets checkbox states from the node's Results, treating an unset (null) flag as checked. For
     * example, genROC null and genLift false give ROC checked and lift and profit unchecked.
     * Regression sets only accuracy and residuals; any other non-null function sets the
     * classification boxes and the target description. Nothing is set when the function or Results
     * are null.
     */
    private void initTestOption() {
        if (_models.getMiningFunction() != null) {
            TestNodeType.Results results = getResults();
            if (results != null) {
                jAccuracyMetricsCheckBox.setSelected(results.isGenAccuracyMetrics() ==null || results.isGenAccuracyMetrics());
                if (_models.getMiningFunction().equals(MiningFunctionType.REGRESSION)) {
                    jResidualsCheckBox.setSelected(results.isGenResiduals() ==null || results.isGenResiduals());
                } else {
                    jConfusionMatrixCheckBox.setSelected(results.isGenConfusionMatrix()==null || results.isGenConfusionMatrix());
                    jROCCheckBox.setSelected(results.isGenROC()==null || results.isGenROC());
                    jLiftProfitCheckBox.setSelected(results.isGenLift()==null || results.isGenLift());
                    // Top N is checked before bottom N; with neither, the label uses the specific
                    // targets text. The count is formatted into the localized pattern, so a top N
                    // value of 5 fills the pattern's argument with 5.
                    ClassificationTestSettingsType cts = getClassificationTestSettings();
                    if (cts.getTopNTargets() != null) {
                        String desc = MessageFormat.format(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_TOP_N_TARGETS"), cts.getTopNTargets().getValue().intValue());
                        jLiftProfitTargetSelectionLabel.setText(desc);
                    } else if (cts.getBottomNTargets() != null) {
                        String desc = MessageFormat.format(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_BTN_N_TARGETS"), cts.getBottomNTargets().getValue().intValue());
                        jLiftProfitTargetSelectionLabel.setText(desc);
                    } else {
                        jLiftProfitTargetSelectionLabel.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SPECIFIC_TARGETS"));
                    }
                }
            }
        }
        // Runs even when the function or Results are null, so the controls are always shown or
        // hidden to match the function.
        enableControls();
    }

    /**
     * For either function, shows the results label and the accuracy box. Classification adds the
     * matrix, ROC, and lift and profit boxes, the target label and the edit button; regression
     * adds the residuals box. With any other function, or none, all of these are hidden. Editing
     * follows isWritable.
     */
    private void enableControls() {
        boolean modifiable = isWritable();
        boolean isRegression = false;
        boolean isClassification = false;
        if (_models.getMiningFunction() != null) {
            isRegression = _models.getMiningFunction().equals(MiningFunctionType.REGRESSION);
            isClassification = _models.getMiningFunction().equals(MiningFunctionType.CLASSIFICATION);
        }
        jCaseIdLabel.setEnabled(modifiable);
        jCaseIdComboBox.setEnabled(modifiable);
        jTestResultsLabel.setVisible(isRegression || isClassification);
        jAccuracyMetricsCheckBox.setVisible(isRegression || isClassification);
        jConfusionMatrixCheckBox.setVisible(isClassification);
        jROCCheckBox.setVisible(isClassification);
        jLiftProfitCheckBox.setVisible(isClassification);
        jResidualsCheckBox.setVisible(isRegression);
        jLiftProfitTargetSelectionLabel.setVisible(isClassification);
        jEditTargetsButton.setVisible(isClassification);
        jAccuracyMetricsCheckBox.setEnabled(modifiable && (isRegression || isClassification));
        jResidualsCheckBox.setEnabled(modifiable && isRegression);
        jConfusionMatrixCheckBox.setEnabled(modifiable && isClassification);
        jROCCheckBox.setEnabled(modifiable && isClassification);
        jLiftProfitCheckBox.setEnabled(modifiable && isClassification);
        // The target label and edit button are enabled only if the lift and profit box is checked
        // when this runs. For example, a writable classification node with lift unchecked shows
        // both but disabled.
        boolean enableEdit = jLiftProfitCheckBox.isSelected();
        jLiftProfitTargetSelectionLabel.setEnabled(modifiable && isClassification && enableEdit);
        jEditTargetsButton.setEnabled(modifiable && isClassification && enableEdit);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget and lays them out. The widget fields stay null until this runs, so
        // initRes and initUI must follow it.
        jMiningFunctionLabel = new JLabel();
        jMiningFunctionValue = new JLabel();
        jTargetLabel = new JLabel();
        jTargetValue = new JLabel();
        jTargetTypeLabel = new JLabel();
        jTargetTypeValue = new JLabel();
        jCaseIdLabel = new JLabel();
        jCaseIdComboBox = new DataMinerCombBox();
        jTestResultsLabel = new JLabel();
        jAccuracyMetricsCheckBox = new JCheckBox();
        jConfusionMatrixCheckBox = new JCheckBox();
        jROCCheckBox = new JCheckBox();
        jLiftProfitCheckBox = new JCheckBox();
        jResidualsCheckBox = new JCheckBox();
        jEditTargetsButton = new JButton();
        jLiftProfitTargetSelectionLabel = new JLabel();
        jWarnIcon = new JLabel();

        jMiningFunctionLabel.setText("Function:");

        jMiningFunctionValue.setText("Classification");

        jTargetLabel.setText("Target:");

        jTargetValue.setText("AFFINITY_CARD");

        jTargetTypeLabel.setText("Data Type:");

        jTargetTypeValue.setText("DM_NESTED_CATEGORICAL");

        jCaseIdLabel.setText("Case Id:");

        // initUI replaces this model for classification and regression nodes with TEST_NONE plus
        // the node's case id names.
        jCaseIdComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item56789012345678901234567890", "Item 2", "Item 3", "Item 4" }));
        // Routes combo actions to jCaseIdComboBoxActionPerformed, which ignores them while
        // _loading is set.
        jCaseIdComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCaseIdComboBoxActionPerformed(evt);
            }
        });

        jTestResultsLabel.setText("Test Results");

        jAccuracyMetricsCheckBox.setText("Accuracy Metrics");
        // Non-opaque checkboxes let the panel's background show through.
        jAccuracyMetricsCheckBox.setOpaque(false);

        jConfusionMatrixCheckBox.setText("Confusion Matrix");
        jConfusionMatrixCheckBox.setOpaque(false);

        jROCCheckBox.setText("ROC Curve (Binary Class Only)");
        jROCCheckBox.setOpaque(false);

        jLiftProfitCheckBox.setText("Lift and Profit");
        jLiftProfitCheckBox.setOpaque(false);

        jResidualsCheckBox.setText("Residuals");
        jResidualsCheckBox.setOpaque(false);

        jEditTargetsButton.setText("Edit...");

        jLiftProfitTargetSelectionLabel.setText("Top 5 target class values by frequency");

        jWarnIcon.setText("waningIcon");
        // Places the warning text to the right of its icon.
        jWarnIcon.setHorizontalTextPosition(SwingConstants.RIGHT);

        // Horizontally, the test results block is indented 12 pixels and the lift and profit
        // description a further 17 under its checkbox. The four header labels share one column,
        // with their values 18 pixels to the right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTestResultsLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(17, 17, 17)
                                        .addComponent(jLiftProfitTargetSelectionLabel, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jEditTargetsButton))
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jAccuracyMetricsCheckBox, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(jLiftProfitCheckBox, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jROCCheckBox, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jConfusionMatrixCheckBox, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jResidualsCheckBox, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE))))))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTargetLabel)
                            .addComponent(jMiningFunctionLabel, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTargetTypeLabel, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCaseIdLabel))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jMiningFunctionValue, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTargetValue, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTargetTypeValue, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCaseIdComboBox, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jWarnIcon)))
                        .addContainerGap(64, Short.MAX_VALUE))))
        );
        // Gives the five result checkboxes the same width, so they line up whichever of them are
        // visible.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jAccuracyMetricsCheckBox, jConfusionMatrixCheckBox, jLiftProfitCheckBox, jROCCheckBox, jResidualsCheckBox});

        // Vertical order: function, target, data type, the case id row, then test results with the
        // checkboxes. The lift and profit description row sits 4 pixels under its checkbox, and
        // residuals come last.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jMiningFunctionLabel)
                    .addComponent(jMiningFunctionValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTargetLabel)
                    .addComponent(jTargetValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTargetTypeLabel)
                    .addComponent(jTargetTypeValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCaseIdLabel)
                    .addComponent(jCaseIdComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jWarnIcon))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTestResultsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jAccuracyMetricsCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jConfusionMatrixCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jROCCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLiftProfitCheckBox)
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLiftProfitTargetSelectionLabel)
                    .addComponent(jEditTargetsButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jResidualsCheckBox)
                .addContainerGap(19, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Handles case id choices. Picking a name other than the stored one sets _caseAttr from the
     * lookup map, hides the warning and writes it. Picking TEST_NONE clears a stored case id and
     * shows the warning. For example, with column X stored and X picked again, equals is true and
     * nothing is written.
     */
    private void jCaseIdComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCaseIdComboBoxActionPerformed
        // Skips events fired while initUI refills and selects the combo.
        if (_loading) { return; }

        String caseIdCol = (String) jCaseIdComboBox.getSelectedItem();
        if (!TEST_NONE.equals(caseIdCol)) {
            // Null if the selected name is not a key of the lookup map.
            AttributeType caseAttr = _caseIdLookupMap.get(caseIdCol);
            if ((_caseAttr == null) || (_caseAttr.equals(caseAttr)) == false) {
                jWarnIcon.setVisible(false);
                _caseAttr = caseAttr;
                _caseIdDirty = true;                
                // Without a property model the choice stays in the panel and is not written.
                if (_propertyModel != null) {
                  updateNode();
                }
            }
        }
        else {
            // Choosing TEST_NONE when nothing is stored changes nothing and writes nothing.
            if (_caseAttr != null) {
                jWarnIcon.setVisible(true);
                _caseAttr = null;
                _caseIdDirty = true;
                if (_propertyModel != null) {
                    updateNode();
                }
            }            
        }
    }//GEN-LAST:event_jCaseIdComboBoxActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private JCheckBox jAccuracyMetricsCheckBox;
    /**
     * Holds TEST_NONE followed by case id names; its selection reaches _caseAttr through the
     * lookup map.
     */
    private DataMinerCombBox jCaseIdComboBox;
    private JLabel jCaseIdLabel;
    private JCheckBox jConfusionMatrixCheckBox;
    private JButton jEditTargetsButton;
    private JCheckBox jLiftProfitCheckBox;
    /**
     * Describes which target values lift and profit use. It is enabled, along with the edit
     * button, only while the lift and profit box is checked.
     */
    private JLabel jLiftProfitTargetSelectionLabel;
    private JLabel jMiningFunctionLabel;
    private JLabel jMiningFunctionValue;
    private JCheckBox jROCCheckBox;
    private JCheckBox jResidualsCheckBox;
    private JLabel jTargetLabel;
    private JLabel jTargetTypeLabel;
    private JLabel jTargetTypeValue;
    private JLabel jTargetValue;
    private JLabel jTestResultsLabel;
    /**
     * Shows the warning icon and text while the node stores no case id.
     */
    private JLabel jWarnIcon;
    // End of variables declaration//GEN-END:variables
}
