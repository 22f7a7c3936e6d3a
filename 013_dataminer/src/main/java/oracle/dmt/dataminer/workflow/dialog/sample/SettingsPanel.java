/*
 * Edits a sample node's sampling settings: sample size as a row count or a percent, the method
 * (random, stratified or top N), the seed, the case ID, and for stratified sampling the column and
 * distribution. init copies the node's SamplingSettingsType into _samplingSettings, and refreshUI
 * loads that copy into the controls while _isAdjusting is set. Control handlers read the controls
 * back into the copy through copySettings. In property inspector mode each change is committed at
 * once through updateNode; in dialog mode doWork commits once on OK. For stratified sampling in
 * dialog mode, two graphs compare the column's source statistics with the predicted sample
 * distribution.
 */
package oracle.dmt.dataminer.workflow.dialog.sample;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.models.AttributeItem;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.sample.WorkflowSampleNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.SampleNode;
import oracle.dmt.dataminer.workflow.preferences.CacheSettingsPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SamplingSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.StratifiedType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * This is a dialog for setting sampling.
 *
 */

public class SettingsPanel extends DialogDisplayer<SampleNode> {
    /**
     * Non-null only when the panel lives in the property inspector; isPIMode tests exactly this,
     * and init and updatePI are the only places that assign it.
     */
    private WorkflowSampleNodePropertyProxyModel _propertyModel;

    /**
     * Working copy of the node's sampling settings, made with copyMetadataObject in init and
     * updatePI. copySettings overwrites it from the controls and updateNode hands it over as the
     * new value. The node's own settings stay untouched until then, which is what lets updateNode
     * record them as the old value for undo.
     */
    private SamplingSettingsType _samplingSettings;

    /**
     * Set to true for the whole of refreshUI. Every control handler returns at once while it is
     * true, so filling the combos, spinner and slider from the model does not copy half-loaded
     * controls back into the copy or commit them.
     */
    private boolean _isAdjusting;

    /**
     * Reset to false by init and updatePI; only setDirty changes it otherwise.
     */
    private boolean _dirty;

    /**
     * Rebuilt on each refresh: _graphPanel holds the source distribution and _graphPanel2 the
     * predicted sample distribution.
     */
    private GraphPanel _graphPanel;
    private GraphPanel _graphPanel2;


    /**
     * Sum of the source counts, summed in refreshGraphs and used as the divisor in
     * refreshOutputGraph for the percent-of-original label. Handlers that call only
     * refreshOutputGraph reuse the total from the last refreshGraphs call.
     */
    private int _totalRows; // hold total rows in the input source graph

    /**
     * These localized strings are both the combo items and the values that selections are compared
     * to with equals. The combo models built in initUI must therefore hold these strings, not the
     * design-time ones.
     */
    private static String _num_rows =
        PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLE_SIZE_NUMROWS");
    private static String _percent =
        PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLE_SIZE_PERCENT");
    /**
     * Item order for the size combo: row count first, then percent.
     */
    private static String[] _sampling_size = { _num_rows, _percent };
    /**
     * Sample type labels; copySettings, enableControls and refreshUI branch on which of the three
     * strings is selected.
     */
    private static String _random =
        PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE_RANDOM");
    private static String _stratified =
        PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE_STRATIFIED");
    private static String _topN =
        PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE_TOPN");
    private static String[] _sampling_type =
    { _random, _stratified, _topN };
    /**
     * Display names for the three stratified types, produced from schema values with toHuman. Code
     * that reads the combo turns a name back with toSchema and StratifiedType.fromValue, so the
     * two conversions must round-trip.
     */
    private static String[] _stratified_type =
    { ServerConstants.StratifiedTypeOption.toHuman(StratifiedType.ORIGINAL.value()),
      ServerConstants.StratifiedTypeOption.toHuman(StratifiedType.BALANCED.value()),
      ServerConstants.StratifiedTypeOption.toHuman(StratifiedType.CUSTOM.value()) };

    /**
     * Placeholder items built in initUI and added first to the case ID and column combos by
     * refreshUI. Selecting one means no attribute: copySettings stores a null case attribute or a
     * null stratification target.
     */
    private AttributeItem SELECT_A_CASEID;
    private AttributeItem SELECT_A_COLUMN;

    /**
     * Preference source for the defaults: the spinner's starting row count, the percent used when
     * none is stored, and the seed used when the method has none.
     */
    private CacheSettingsPanelSettings _cachePreffrences =
        CacheSettingsPanelSettings.getInstance(Preferences.getPreferences());
    
    /**
     * Graph preferences; init copies their style and depth radius into the two fields below before
     * any graph is built.
     */
    private GraphicalPreferencesSettings graphPanelSettings = GraphicalPreferencesSettings.getInstance(Preferences.getPreferences());
    private String styleSelection = DefaultGraphDataModel.DEFAULT_GRAPH_STYLE;

    /**
     * _DEPTH_RADIUS is static and so already holds 50 when this instance initializer runs. init
     * then replaces the value with the preference.
     */
    private int depthRadius = _DEPTH_RADIUS;
    private static int _DEPTH_RADIUS = 50;

    // PI usage
    public SettingsPanel(PropertyModel modell) {
        // Passes no context or node to the superclass. _context and _data are filled from the
        // property model on the next lines instead.
        super(null, null);
        assert (modell != null) : "PropertyModel for ColumnFilter node is null.";

        // The model must be a WorkflowSampleNodePropertyProxyModel whose first selection is a
        // sample node. Otherwise both helpers return null, and init needs a node to read its data.
        _context = getContext(modell);
        _data = getTargetNode(modell);
        // set size for PropertyInspector. No need for dialog
        this.setMinimumSize(new Dimension(200, 400));
        // Passing the model makes init store it in _propertyModel, which puts the panel in
        // property inspector mode.
        init(_data, modell);
    }

    /**
     * Dialog use: init gets no property model, so isPIMode is false and edits wait for doWork.
     */
    public SettingsPanel(Context context, SampleNode node) {
        super(context, node);
        init(_data, null);
    }

    /**
     * Replaces the design-time English texts set in initComponents with resource strings, pairing
     * each label with the control it names. initComponents must have run first.
     */
    @Override
    public void initRes() {
        ResourceUtils.resLabel(jSampleSizeLabel, jSampleSizeComboBox,
                               DialogsLrb.get("SAMPLE_SETTING_SAMPLE_SIZE"));
        ResourceUtils.resSpinner(jRowLabel, jRowSpinner,
                                 DialogsLrb.get("SAMPLE_SETTING_ROWS"));
        ResourceUtils.resLabel(jPercentLabel, jPercentSlider,
                               DialogsLrb.get("SAMPLE_SETTING_PERCENT"));
        ResourceUtils.resLabel(jSampleTypeLabel, jSampleTypeComboBox,
                               DialogsLrb.get("SAMPLE_SETTING_SAMPLE_TYPE"));
        ResourceUtils.resLabel(jColumnLabel, jColumnComboBox,
                               DialogsLrb.get("SAMPLE_SETTING_COLUMN"));
        ResourceUtils.resLabel(jSeedLabel, jSeedTextField,
                               DialogsLrb.get("SAMPLE_SETTING_SEED"));
        ResourceUtils.resLabel(jCaseIDLabel, jCaseIDComboBox,
                               DialogsLrb.get("SAMPLE_SETTING_CASEID"));
        ResourceUtils.resLabel(jDistributionLabel, jDistributionComboBox,
                               DialogsLrb.get("SAMPLE_SETTING_DISTRIBUTION"));
        ResourceUtils.resButton(jViewButton,
                               DialogsLrb.get("SAMPLE_SETTING_VIEW_BTN"));

        // The two hint labels name no control, so they get their text through a
        // resource-text-to-component map instead.
        Map rlist = new HashMap();
        rlist.put(DialogsLrb.get("SAMPLE_SETTING_REPRODUCIBILITY_HINT"),
                  jHintLabel);
        rlist.put(DialogsLrb.get("SAMPLE_SETTING_VIEW_STATS_HINT"),
                  jRunNodeViewStatsLabel);
        UIResourceHelper.setComponentText(rlist);
    }

    /**
     * Configures the controls, swaps in the real combo models, builds the two placeholder items
     * and then loads the model. The placeholders must exist before refreshUI adds them to the
     * combos.
     */
    @Override
    public void initUI() {
        HelpUtils.setHelpID(this, getHelpTopic());

        // The scale runs from 0 to 100, with a labelled tick every 10 and a minor tick every 1.
        jPercentSlider.setPaintTicks(true);
        jPercentSlider.setPaintLabels(true);
        jPercentSlider.setMajorTickSpacing(10);
        jPercentSlider.setMinorTickSpacing(1);
        jPercentSlider.setMinimum(0);
        jPercentSlider.setMaximum(100);
        jPercentSlider.setOpaque(false);
        // minimum is 1, no maximum, step size 1000
        jRowSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(_cachePreffrences.getNumberOfRows()),
                                                    Integer.valueOf(1), null,
                                                    Integer.valueOf(1000)));
        // The seed field accepts only unsigned integers. copySettings reads it back with
        // getNumber().longValue().
        NumberTextField numberTF = (NumberTextField)jSeedTextField;
        numberTF.setDataType(Integer.class);
        numberTF.setSigned(false);
        numberTF.setLocale(getLocale());

        // populate data lists
        jSampleSizeComboBox.setModel(new DefaultComboBoxModel(_sampling_size));
        jSampleTypeComboBox.setModel(new DefaultComboBoxModel(_sampling_type));
        jDistributionComboBox.setModel(new DefaultComboBoxModel(_stratified_type));

        // The placeholders are AttributeItems around a String-typed AttributeType, so they can sit
        // in the same combos as real attributes and pass the same casts.
        AttributeType selectACaseId = new AttributeType();
        selectACaseId.setName(DialogsLrb.get("SAMPLE_SETTING_SELECT_A_CASEID"));
        selectACaseId.setDataType("String");
        SELECT_A_CASEID = new AttributeItem(selectACaseId);

        AttributeType selectAColumn = new AttributeType();
        selectAColumn.setName(DialogsLrb.get("SAMPLE_SETTING_SELECT_A_COLUMN"));
        selectAColumn.setDataType("String");
        SELECT_A_COLUMN = new AttributeItem(selectAColumn);

        // Loads the working copy into the controls. This also builds the graphs and sets
        // visibility and enablement.
        refreshUI();
    }

    /**
     * True in the property inspector, where every change is committed immediately. False in a
     * dialog, where doWork commits.
     */
    private boolean isPIMode() {
        return _propertyModel != null;
    }

    /**
     * Order matters: the settings copy and the graph preferences are read first, then the
     * components are created, then texts are applied, and last initUI loads the controls. Swapping
     * initComponents and initRes would leave the labels null.
     */
    @SuppressWarnings( "deprecation" )
    private void init(SampleNode node, PropertyModel modell) {
        _propertyModel = (WorkflowSampleNodePropertyProxyModel)modell;
        _dirty = false;
        SampleNodeType data = (SampleNodeType)(Object)node.getData();

        // Edits go to a copy, so a cancelled dialog leaves the node unchanged. updateNode can also
        // pass the untouched original as the undo value.
        _samplingSettings = (SamplingSettingsType)MetaDataHelper.copyMetadataObject(data.getSamplingSettings());

        styleSelection = graphPanelSettings.getGraphStyle();
        
        depthRadius = graphPanelSettings.getRadiusDepthValue();
        
        // Creates every control field; nothing before this line may touch them.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Retargets an existing inspector panel at whatever sample node is now selected, taken from
     * the first selection. It returns with no change when that node is null. It does not rebuild
     * components; it only replaces the model and context, takes a fresh copy of the settings and
     * reloads the controls.
     */
    public void updatePI(PropertyModel model) {
        Context context =
            ((WorkflowSampleNodePropertyProxyModel)model).getSelectionContext();
        SampleNode node =
            (SampleNode)((WorkflowNodeInspectorElement)context.getSelection()[0].getData()).getNode();

        if (node == null)
            return;

        _propertyModel = (WorkflowSampleNodePropertyProxyModel)model;
        _context = context;
        _data = node;
        _dirty = false;

        SampleNodeType data = (SampleNodeType)(Object)node.getData();
        // A new copy per node, so edits made for the previous selection cannot leak into this one.
        _samplingSettings = (SamplingSettingsType)MetaDataHelper.copyMetadataObject(data.getSamplingSettings());
        refreshUI();
    }

    /**
     * Returns null for a null model or one that is not a sample-node proxy model; otherwise
     * returns the model's selection context.
     */
    private Context getContext(PropertyModel modell) {
        if (modell == null) {
            return null;
        }

        if (! (modell instanceof WorkflowSampleNodePropertyProxyModel)) {
            return null;
        }

        WorkflowSampleNodePropertyProxyModel model =
            (WorkflowSampleNodePropertyProxyModel)modell;
        return model.getSelectionContext();
    }

    /**
     * Looks only at the first selected element. It returns its node when the node's data is a
     * SampleNodeType, and null in every other case.
     */
    private SampleNode getTargetNode(PropertyModel modell) {
        if (modell == null) {
            return null;
        }
        if (!(modell instanceof WorkflowSampleNodePropertyProxyModel)) {
            return null;
        }

        WorkflowSampleNodePropertyProxyModel model = (WorkflowSampleNodePropertyProxyModel)modell;
        WorkflowNodeInspectorElement data = (WorkflowNodeInspectorElement)model.getSelectionContext().getSelection()[0].getData();

        if ((Object)data.getNode().getData() instanceof SampleNodeType) {
            return (SampleNode)data.getNode();
        }

        return null;
    }

    /**
     * Reads the controls, not the working copy. It returns null when the percent option is
     * selected; otherwise it returns the spinner value widened to long, so a spinner at 5000 gives
     * 5000L.
     */
    public Long getNumberOfRows() {
        Long rows = null;

        if (jSampleSizeComboBox.getSelectedItem().equals(_num_rows)) {
            rows =
                    Integer.valueOf(((Integer)jRowSpinner.getValue()).intValue()).longValue();
        }

        return rows;
    }

    /**
     * Null when the row-count option is selected. Otherwise it returns the slider's integer value
     * as a double, so 25 gives 25.0.
     */
    public Double getPercentOfTotal() {
        Double percent = null;

        if (jSampleSizeComboBox.getSelectedItem().equals(_percent)) {
            percent = Integer.valueOf(jPercentSlider.getValue()).doubleValue();
        }

        return percent;
    }

    /**
     * When the sample type is not stratified, distribution stays null and null goes through
     * toSchema and fromValue. The result in that case depends on how those two treat null.
     */
    public StratifiedType getStratifiedType() {
        String distribution = null;        
        
        if (jSampleTypeComboBox.getSelectedItem().equals(_stratified)) {

           distribution = (String)jDistributionComboBox.getSelectedItem();
        }

        return StratifiedType.fromValue(ServerConstants.StratifiedTypeOption.toSchema(distribution));
    }

    /**
     * Rebuilds the working copy from the current controls: exactly one of row count or percent, a
     * new method holding one of random, stratified or top N, and the case attribute. Custom
     * distributions are the only data carried over from the previous method.
     */
    private void copySettings() {
        // Get Sample Size
        _samplingSettings.setNumberOfRows(null);
        _samplingSettings.setPercentOfTotal(null);
        if (jSampleSizeComboBox.getSelectedItem().equals(_num_rows)) {
            Long rows =
                Integer.valueOf(((Integer)jRowSpinner.getValue()).intValue()).longValue();
            _samplingSettings.setNumberOfRows(rows);
        } else {
            Double percent =
                Integer.valueOf(jPercentSlider.getValue()).doubleValue();
            _samplingSettings.setPercentOfTotal(percent);
        }

        // Get method
        SamplingSettingsType.Method method = new SamplingSettingsType.Method();
        if (jSampleTypeComboBox.getSelectedItem().equals(_random)) {
            SamplingSettingsType.Method.Random r =
                new SamplingSettingsType.Method.Random();
            long seed = ((NumberTextField)jSeedTextField).getNumber().longValue();
            r.setSeed(java.math.BigInteger.valueOf(seed));
            method.setRandom(r);
        } else if (jSampleTypeComboBox.getSelectedItem().equals(_stratified)) {
            //First get original values from xmlschema
            SamplingSettingsType.Method.Stratified oldStratified = _samplingSettings.getMethod().getStratified();

            String oldTarget = null;
            String oldDataType = null;
            String newTarget = null;
            String newDataType = null;
            // Defaults used when the column placeholder is selected: no target, no data type, and
            // INVALID status.
            AttributeStatus status = AttributeStatus.INVALID;
            // Compare and copy custom values from old if previously selected.

            SamplingSettingsType.Method.Stratified.Distributions oldDistributions = null;

            if (oldStratified != null) {
                oldTarget = oldStratified.getTargetAttr();
                oldDataType = oldStratified.getDataType();
                oldDistributions = oldStratified.getDistributions();
            }

            SamplingSettingsType.Method.Stratified s =
                new SamplingSettingsType.Method.Stratified();
            long seed = ((NumberTextField)jSeedTextField).getNumber().longValue();
            s.setSeed(java.math.BigInteger.valueOf(seed));
            AttributeItem index = (AttributeItem)jColumnComboBox.getSelectedItem();
            // A real column supplies the target name, data type and status; the placeholder leaves
            // the defaults.
            if (!index.equals(SELECT_A_COLUMN)) {
                AttributeType t = index.getAttribute();
                newTarget = t.getName();
                newDataType = t.getDataType();
                status = index.getAttribute().getStatus();
            }
            s.setTargetAttr(newTarget);
            s.setDataType(newDataType);
            s.setStatus(status);
            String distribution =
                (String)jDistributionComboBox.getSelectedItem();
            s.setType(StratifiedType.fromValue(ServerConstants.StratifiedTypeOption.toSchema(distribution)));
            // Keep the old custom distributions only if target column and data type are unchanged
            if (ServerConstants.StratifiedTypeOption.isCustom(ServerConstants.StratifiedTypeOption.toSchema(distribution)) && (oldTarget != null) && (newTarget != null) &&
                oldTarget.equals(newTarget) && (oldDataType != null) &&
                (newDataType != null) && oldDataType.equals(newDataType)) {
                s.setDistributions(oldDistributions);
            }
            
            // The stratified method always ends with a non-null Distributions object, so readers
            // can call getDistribution() on it directly.
            if (s.getDistributions() == null) {
                s.setDistributions(new SamplingSettingsType.Method.Stratified.Distributions());
            }
                
            method.setStratified(s);
        } else {
            SamplingSettingsType.Method.TopN t =
                new SamplingSettingsType.Method.TopN();
            method.setTopN(t);
        }

        _samplingSettings.setMethod(method);

        // Get Case ID
        AttributeItem item = (AttributeItem)jCaseIDComboBox.getSelectedItem();
        if (item.equals(SELECT_A_CASEID)) {
            _samplingSettings.setCaseAttribute(null);
        } else {
            _samplingSettings.setCaseAttribute(item.getAttribute());
        }
    }

    /**
     * Commits the working copy to the node as one undoable step. Inside a CommandProcessor
     * transaction it builds a single SamplingSettings ComplexProperty, with the working copy as
     * the new value and the node's current settings as the old one. The undo filter prepares the
     * change, then the node is validated. On any exception an error dialog is shown and the
     * transaction is aborted; endTrans runs in every case.
     */
    private void updateNode() {
        CommandProcessor cp = null;

        try {
            cp = CommandProcessor.getInstance();
            cp.beginTrans(DialogsLrb.get("SAMPLE_NODE_EDIT_TRANSACTION_NAME"));
            SampleNode node = getData();
            SampleNodeType data = (SampleNodeType) (Object)node.getData();
            List<ComplexProperty> elemList = new ArrayList<ComplexProperty>();
            ComplexProperty elem =
                new ComplexProperty("SamplingSettings", _samplingSettings);
            // The node's settings before the change; this is what an undo puts back.
            elem.setOldData(data.getSamplingSettings());
            elemList.add(elem);

            ((OdmrSDMUndoFilter)getData().getUndoFilter()).prepareUndoComplexPropertyList(node,
                                                                                          getContext(),
                                                                                          elemList);

            // Validation runs after the new settings are in place, so it checks the edited
            // configuration.
            node.validate(true);
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                DialogsLrb.get("SAMPLE_NODE_EDIT_ERROR_MESG"),
                                                null);
            cp.abortTrans();
        } finally {
            cp.endTrans();
        }
    }

    /**
     * Brings the controls in line with the current selections. The size option chooses between the
     * spinner and the slider; the sample type chooses which fields are visible, whether the graph
     * pane is shown and how large a parent dialog becomes. Warning icons mark invalid attributes,
     * and writability finally enables or disables the inputs.
     */
    private void enableControls() {
        // Set Option Type Panel - check sampling size option
        boolean isWritable = false;
        boolean viewBtnEnabled =  false;

        // Only one size input is visible at a time, matching the rule in copySettings that only
        // one size is stored.
        if (jSampleSizeComboBox.getSelectedItem().equals(_num_rows)) {
            jRowLabel.setVisible(true);
            jRowSpinner.setVisible(true);
            jPercentLabel.setVisible(false);
            jPercentSlider.setVisible(false);
        } else {
            jRowLabel.setVisible(false);
            jRowSpinner.setVisible(false);
            jPercentLabel.setVisible(true);
            jPercentSlider.setVisible(true);
        }

        // Check sampling type option - Set Option Type Panel
        if (jSampleTypeComboBox.getSelectedItem().equals(_random)) {
            AttributeItem caseItem =
                (AttributeItem)jCaseIDComboBox.getSelectedItem();
            if (caseItem.equals(SELECT_A_CASEID) ||
                caseItem.getAttribute().getStatus().equals(AttributeStatus.VALID)) {
                jCaseIDLabel.setIcon(null);
            } else {
                jCaseIDLabel.setIcon(OracleIcons.getIcon("warning.png"));
            }
            
        } else if (jSampleTypeComboBox.getSelectedItem().equals(_stratified)) {
            AttributeItem caseItem =
                (AttributeItem)jCaseIDComboBox.getSelectedItem();
            if (caseItem.equals(SELECT_A_CASEID) ||
                caseItem.getAttribute().getStatus().equals(AttributeStatus.VALID)) {
                jCaseIDLabel.setIcon(null);
            } else {
                jCaseIDLabel.setIcon(OracleIcons.getIcon("warning.png"));
            }
            // A valid stratification column is required
            if (jSampleTypeComboBox.getSelectedItem().equals(_stratified)) {    
                AttributeItem column =
                    (AttributeItem)jColumnComboBox.getSelectedItem();
                if (!column.equals(SELECT_A_COLUMN) &&
                    column.getAttribute().getStatus().equals(AttributeStatus.VALID)) {
                    jColumnLabel.setIcon(null);
                } else {
                    jColumnLabel.setIcon(OracleIcons.getIcon("warning.png"));
                }                          
            }            
        }
        
        // Sets visibility per sample type. Random shows seed, case ID and hint; stratified adds
        // column, distribution and the view button; top N hides all of them.
        if (jSampleTypeComboBox.getSelectedItem().equals(_random)) {
            jSeedLabel.setVisible(true);
            jSeedTextField.setVisible(true);
            jCaseIDLabel.setVisible(true);
            jCaseIDComboBox.setVisible(true);
            jColumnLabel.setVisible(false);
            jColumnComboBox.setVisible(false);
            jDistributionLabel.setVisible(false);
            jDistributionComboBox.setVisible(false);
            jHintLabel.setVisible(true);
            jViewButton.setVisible(false);
            // Random sampling drops the graph pane, and a surrounding dialog is shrunk to 475 by
            // 300.
            jSplitPane.setRightComponent(null); //dont show any graphs
            if (UITools.getParentDialog(this) != null) {
                // if dialog resize it
                UITools.getParentDialog(this).setSize(475, 300);
            }
        } else if (jSampleTypeComboBox.getSelectedItem().equals(_stratified)) {
            jSeedLabel.setVisible(true);
            jSeedTextField.setVisible(true);
            jCaseIDLabel.setVisible(true);
            jCaseIDComboBox.setVisible(true);
            jColumnLabel.setVisible(true);
            jColumnComboBox.setVisible(true);
            jDistributionLabel.setVisible(true);
            jDistributionComboBox.setVisible(true);            
            jHintLabel.setVisible(true);
            jViewButton.setVisible(true);
            // The view button is enabled only when the node's statistics were computed for the
            // column now selected. The item's toString is compared with the statistic table's
            // column, so stats on AGE with AGE selected enable it, and any other column disables
            // it.
            SampleNodeType data = (SampleNodeType)(Object) getData().getData();
            String column = null;
            if (data.getStatisticTable() != null) {
                column = data.getStatisticTable().getColumn();
            }
            String selectedColument =
                ((AttributeItem)jColumnComboBox.getSelectedItem()).toString();
            viewBtnEnabled =  ((column != null) && column.equals(selectedColument));
            jViewButton.setEnabled(viewBtnEnabled);
            
            // Custom distributions can be edited, so the button reads Edit; for the other types it
            // only shows the graph and reads View.
            if (StratifiedType.fromValue(ServerConstants.StratifiedTypeOption.toSchema((String)jDistributionComboBox.getSelectedItem())) ==  StratifiedType.CUSTOM)
                 jViewButton.setText(DialogsLrb.get("SAMPLE_SETTING_EDIT_BTN"));
            else
                jViewButton.setText(DialogsLrb.get("SAMPLE_SETTING_VIEW_BTN"));
            // The graph pane is detached and re-attached only inside a dialog, with the divider
            // reset to 250 and the dialog set to 475 by 500. In the inspector, with no parent
            // dialog, it stays detached.
            jSplitPane.setRightComponent(null);
            if (UITools.getParentDialog(this) != null) {
                jSplitPane.setDividerLocation(250);
                jSplitPane.setRightComponent(jPanel2);    
                UITools.getParentDialog(this).setSize(475, 500);
            }
        } else if (jSampleTypeComboBox.getSelectedItem().equals(_topN)) {
            jSeedLabel.setVisible(false);
            jSeedTextField.setVisible(false);
            jCaseIDLabel.setVisible(false);
            jCaseIDComboBox.setVisible(false);
            jColumnLabel.setVisible(false);
            jColumnComboBox.setVisible(false);
            jDistributionLabel.setVisible(false);
            jDistributionComboBox.setVisible(false);
            jHintLabel.setVisible(false);
            jViewButton.setVisible(false);
            jSplitPane.setRightComponent(null); //dont show any graphs
            if (UITools.getParentDialog(this) != null) {
                // if dialog resize it
                UITools.getParentDialog(this).setSize(475, 250);
            }
        }

        // Writability overrides everything set above. The view button also needs its statistics
        // condition, which stays false for random and top N.
        isWritable = isWritable();
        jCaseIDComboBox.setEnabled(isWritable);
        jColumnComboBox.setEnabled(isWritable);
        jDistributionComboBox.setEnabled(isWritable);
        jPercentSlider.setEnabled(isWritable);
        jRowSpinner.setEnabled(isWritable);
        jSampleSizeComboBox.setEnabled(isWritable);
        jSampleTypeComboBox.setEnabled(isWritable);
        jSeedTextField.setEnabled(isWritable);
        jViewButton.setEnabled(viewBtnEnabled&&isWritable);
    }


    @Override
    public boolean doWork() {
        boolean result = true;
        if (!isPIMode()) {
            copySettings();
            updateNode();
        }

        return result;
    }

    /**
     * Reset the controls based upon the model provided
     */

    public void refreshUI() {
        _isAdjusting = true;

        // Set Case Attributes
        List<AttributeType> caseAttributes = getData().getCaseAttributes();
        // The attribute list is sorted in place with the shared comparator before the combo items
        // are built from it.
        Collections.sort(caseAttributes, AttributeTypeComparator.getComparator());
        // Each combo is emptied and given its placeholder first, so index 0 always means no
        // selection.
        jCaseIDComboBox.removeAllItems();
        jCaseIDComboBox.addItem(SELECT_A_CASEID);
        jColumnComboBox.removeAllItems();
        jColumnComboBox.addItem(SELECT_A_COLUMN);
        for (AttributeType column: caseAttributes) {
            jCaseIDComboBox.addItem(new AttributeItem(column));
            jColumnComboBox.addItem(new AttributeItem(column));
        }

        // Set Option Type Combo Box Panel - check sampling size value
        Long number = _samplingSettings.getNumberOfRows();
        Double percent = _samplingSettings.getPercentOfTotal();
        // A null row count means percent mode, and the percent must then be non-null. For example,
        // 30.0 sets the slider to 30 and formats 30 into the percent label.
        if (number == null) {
            jSampleSizeComboBox.setSelectedItem(_percent);
            jPercentSlider.setValue(percent.intValue());
            String lblTxt =
                java.text.MessageFormat.format(DialogsLrb.get("SAMPLE_SETTING_PERCENT"),
                                               new Object[] { percent.intValue() });
            jPercentLabel.setText(lblTxt);
        } else {
            jSampleSizeComboBox.setSelectedItem(_num_rows);
            jRowSpinner.setValue(number.intValue());
        }

        // Set Option Type Panel - check sampling type option
        SamplingSettingsType.Method method = _samplingSettings.getMethod();
        if (null != method.getRandom()) {
            jSampleTypeComboBox.setSelectedItem(_random);
            // BigInteger.intValue keeps only the low 32 bits, so a stored seed beyond the int
            // range shows altered.
            BigInteger seed = method.getRandom().getSeed();
            ((NumberTextField)jSeedTextField).setNumber(seed.intValue());
        } else if (null != method.getStratified()) {
            jSampleTypeComboBox.setSelectedItem(_stratified);
            BigInteger seed = method.getStratified().getSeed();
            ((NumberTextField)jSeedTextField).setNumber(seed.intValue());
        } else {
            jSampleTypeComboBox.setSelectedItem(_topN);
        }

        // Case ID and stratification column are restored only for random and stratified; top N
        // keeps whatever the combos hold.
        if ((null != method.getRandom()) || (null != method.getStratified())) {
            // Set Option Type Panel - check case option
            AttributeType caseAttribute =
                _samplingSettings.getCaseAttribute();
            // Matching is by name only. A saved case attribute that is not found is appended as a
            // new item and selected, so its status can still raise a warning.
            if (caseAttribute != null) {
                boolean found = false;
                for (int i = 0; i < jCaseIDComboBox.getItemCount(); i++) {
                    AttributeItem item =
                        (AttributeItem)jCaseIDComboBox.getItemAt(i);
                    if (caseAttribute.getName().equals(item.getAttribute().getName())) {
                        jCaseIDComboBox.setSelectedItem(item);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    AttributeItem item = new AttributeItem(caseAttribute);
                    jCaseIDComboBox.addItem(item);
                    jCaseIDComboBox.setSelectedItem(item);
                }
            }

            if (null != method.getStratified()) {
                // Set Option Type Panel - check column options
                String targetAttribute =
                    _samplingSettings.getMethod().getStratified().getTargetAttr();
                String dataType =
                    _samplingSettings.getMethod().getStratified().getDataType();
                AttributeStatus status =
                    _samplingSettings.getMethod().getStratified().getStatus();

                // A saved column that is not found is rebuilt from the stored name, data type and
                // status, so enableControls can flag it when that status is not VALID.
                if (targetAttribute != null) {
                    boolean found = false;
                    for (int i = 0; i < jColumnComboBox.getItemCount(); i++) {
                        AttributeItem item =
                            (AttributeItem)jColumnComboBox.getItemAt(i);
                        if (targetAttribute.equals(item.getAttribute().getName())) {
                            jColumnComboBox.setSelectedItem(item);
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        AttributeType x = new AttributeType();
                        x.setName(targetAttribute);
                        x.setDataType(dataType);
                        x.setStatus(status);
                        AttributeItem item = new AttributeItem(x);
                        jColumnComboBox.addItem(item);
                        jColumnComboBox.setSelectedItem(item);
                    }
                }
                // Selects the display name for the stored stratified type; the method's type must
                // be non-null here.
                jDistributionComboBox.setSelectedItem(ServerConstants.StratifiedTypeOption.toHuman(_samplingSettings.getMethod().getStratified().getType().value()));
            }
        }

        jCaseIDComboBox.setRenderer(new ToolTipComboBoxRenderer());
        // The flag is cleared before the graphs and enablement run, because those methods do not
        // check it.
        _isAdjusting = false;
        refreshGraphs();
        enableControls();
    }
    
    
    /**
     * Builds the source graph in dialog mode for stratified sampling, once statistics exist for
     * the selected column. It draws one bar per value from the node's statistic lookup map and
     * totals the counts into _totalRows. Then it always rebuilds the output graph, which depends
     * on that total.
     */
    void refreshGraphs()
    {
        //Always redo the left panel.
        //This gives an option to refresh even after viewing stats.
        JPanel statsNotViewed = new JPanel();
        statsNotViewed.add(new JLabel(DialogsLrb.get("SAMPLE_SETTING_VIEW_STATS_HINT")));
        jSourcePanel.add(statsNotViewed, BorderLayout.CENTER);
        
        // if it's stratified type and not in PI mode . Otherwise just use default one.
        if (jSampleTypeComboBox.getSelectedItem().equals(_stratified) &&
            !isPIMode()) {
            // The panel is cleared and switched to BorderLayout, so the graph can go in the centre
            // and the total below it.
            jSourcePanel.removeAll();
            jSourcePanel.setLayout(new BorderLayout(0, 0));
            
            //Get the statistics
            SampleNode node = getData();
            SampleNodeType data = (SampleNodeType)(Object) node.getData();
            String column = null;
            if (data.getStatisticTable() != null) {
                column = data.getStatisticTable().getColumn();
            }
            String selectedColumn =
                ((AttributeItem)jColumnComboBox.getSelectedItem()).toString();
            // Graphs are drawn only for the column the statistics were computed on; any other
            // column gets the hint.
            if ((column != null) && column.equals(selectedColumn)) { //only show stats if statistics already run for this
                Map<String, Integer> statsDistribution = node.getStatisticLookupMap();
                
                DefaultGraphDataModel model =
                    new DefaultGraphDataModel(null, Integer.valueOf(17), null,
                                              null, null);
                model.setDepthRadius(depthRadius);
                model.setStyleSelection(styleSelection);
                Object[] columnLabels = new Object[statsDistribution.size()];
                model.clear();
                model.setGraphType(17);
                Object[][] input_data = new Object[statsDistribution.size()][1];
                Object[] rowLabel2 = new Object[1];
                int i = 0;
                // The loop collects labels, counts, the total and the largest count. With {A=60,
                // B=40} it gives labels A and B, _totalRows 100 and maxCount 60.
                _totalRows = 0;
                double maxCount = 0;
                for (Map.Entry<String, Integer> entry :
                    statsDistribution.entrySet()) {
                    columnLabels[i] = (String)entry.getKey();
                    Integer count = entry.getValue();
                    if (count.doubleValue() > maxCount) {
                        maxCount = count.doubleValue();
                    }
                    rowLabel2[0] =
                            DialogsLrb.get("SAMPLE_SETTING_GRAPH_COLUMN_VALUES");
                    input_data[i][0] = count;
                    model.setTitle(DialogsLrb.get("SAMPLE_SETTING_GRAPH_SOURCE"));
                    i++;
                    _totalRows += count.intValue();
                }
                model.addRowLabels(rowLabel2);
                model.addColumnLabels(columnLabels);
                model.addGraphData(input_data);
                // The count axis is given the largest single count as its maximum.
                model.setY1(DialogsLrb.get("SAMPLE_SETTING_GRAPH_COUNT"), maxCount);
                _graphPanel = new GraphPanel(model);
                _graphPanel.initGraph();
                jSourcePanel.add(_graphPanel, BorderLayout.CENTER);
                JPanel _totalRowsPanel = new JPanel();
                _totalRowsPanel.add(new JLabel(DialogsLrb.get("SAMPLE_TOTAL_ROWS") +
                                               _totalRows));
                jSourcePanel.add(_totalRowsPanel, BorderLayout.SOUTH);
                jSourcePanel.updateUI();
                
            } else {
                jSourcePanel.add(statsNotViewed, BorderLayout.CENTER);
            }
            
        }
        
        refreshOutputGraph();
        
    }

    /**
     * Builds the predicted sample graph under the same conditions as the source graph. The node's
     * getStratifiedSampledDistribution receives the row count or percent from the controls,
     * whether the distribution is balanced, and any custom distributions. The label shows the
     * sample total and its share of _totalRows.
     */
    void refreshOutputGraph() {
        //Always redo the output panel.
        //This gives an option to refresh even after viewing stats or source graph.
        JPanel statsNotViewed = new JPanel();
        jOutputPanel.add(statsNotViewed, BorderLayout.CENTER);
        
        // if it's stratified type and not in PI mode. Otherwise just use default one.
        if (jSampleTypeComboBox.getSelectedItem().equals(_stratified) &&
            !isPIMode()) {
            jOutputPanel.removeAll();
            jOutputPanel.setLayout(new BorderLayout(0, 0));
            
            //Get the statistics
            SampleNode node = getData();
            SampleNodeType data = (SampleNodeType)(Object) node.getData();
            String column = null;
            if (data.getStatisticTable() != null) {
                column = data.getStatisticTable().getColumn();
            }
            String selectedColumn =
                ((AttributeItem)jColumnComboBox.getSelectedItem()).toString();
            if ((column != null) && column.equals(selectedColumn)) { //only show stats if statistics already run for this
                // Exactly one of rows and percents is non-null, and both come from the controls.
                // In a dialog the preview therefore follows unsaved edits before OK.
                Long rows = null;
                Double percents = null;
                if (jSampleSizeComboBox.getSelectedItem().equals(_num_rows)) {
                    rows =
                            Integer.valueOf(((Integer)jRowSpinner.getValue()).intValue()).longValue();
                } else {
                    percents =
                            Integer.valueOf(jPercentSlider.getValue()).doubleValue();
                }
                // Balanced is true only for the BALANCED type. Custom distributions are passed
                // only for the CUSTOM type and only when the working copy already holds a
                // stratified method.
                boolean balanced = (StratifiedType.fromValue(ServerConstants.StratifiedTypeOption.toSchema((String)jDistributionComboBox.getSelectedItem())) == StratifiedType.BALANCED);
                SamplingSettingsType.Method.Stratified.Distributions customDistribution = null;
                if (StratifiedType.fromValue(ServerConstants.StratifiedTypeOption.toSchema((String)jDistributionComboBox.getSelectedItem())) == StratifiedType.CUSTOM &&
                    _samplingSettings.getMethod().getStratified() != null) {
                    customDistribution =
                            _samplingSettings.getMethod().getStratified().getDistributions();
                }
                
                Map<String, Integer> sampleDistribution =
                    node.getStratifiedSampledDistribution(rows, percents,
                                                          balanced,
                                                          customDistribution);
                    jOutputPanel.removeAll();
                    jOutputPanel.setLayout(new BorderLayout());
                    DefaultGraphDataModel model =
                        new DefaultGraphDataModel(null, Integer.valueOf(17), null,
                                                  null, null);
                    model.setDepthRadius(depthRadius);
                    model.setStyleSelection(styleSelection);
                    Object[] columnLabels = new Object[sampleDistribution.size()];
                    model.clear();
                    model.setGraphType(17);
                    Object[][] input_data =
                        new Object[sampleDistribution.size()][1];
                    Object[] rowLabel2 = new Object[1];
                    int i = 0;
                    int _totalSampleRows = 0;
                    double maxCount = 0;
                    for (Map.Entry<String, Integer> entry :
                         sampleDistribution.entrySet()) {
                        columnLabels[i] = (String)entry.getKey();
                        Integer count = entry.getValue();
                        
                        if (count.doubleValue() > maxCount) {
                            maxCount = count.doubleValue();
                        }
                        
                        rowLabel2[0] =
                                DialogsLrb.get("SAMPLE_SETTING_GRAPH_COLUMN_VALUES");
                        input_data[i][0] = count;
                        model.setTitle(DialogsLrb.get("SAMPLE_SETTING_GRAPH_OUTPUT"));
                        i++;
                        _totalSampleRows += count.intValue();
                    }
                    model.addRowLabels(rowLabel2);
                    model.addColumnLabels(columnLabels);
                    model.addGraphData(input_data);
                    model.setY1(DialogsLrb.get("SAMPLE_SETTING_GRAPH_COUNT"), maxCount);
                    _graphPanel2 =
                        new GraphPanel(model);
                    _graphPanel2.initGraph();
                    jOutputPanel.add(_graphPanel2, BorderLayout.CENTER);
                    JPanel _totalSampleRowsPanel = new JPanel();
                    // calculate the Percent of sample to the total source row
                    double sampleRatio = 0;
                    if (_totalRows > 0) {
                        sampleRatio = (double)_totalSampleRows / (double)_totalRows;
                    }
                    //Display the total rows in the modified sample distribution
                    String PercentOfTotal = NumericFormat.format(sampleRatio * 100, true, 2); 
                    _totalSampleRowsPanel.add(new JLabel(DialogsLrb.get("SAMPLE_TOTAL_SAMPLE") +
                                                         _totalSampleRows +
                                                         " (" +
                                                         PercentOfTotal +
                                                         DialogsLrb.get("SAMPLE_PERCENT_OF_ORIGINAL") +
                                                         ")"));
                    jOutputPanel.add(_totalSampleRowsPanel,
                                     BorderLayout.SOUTH);
                    jOutputPanel.updateUI();
               
            }
        }
    }



    @SuppressWarnings("unchecked")
    private void initComponents() {
        jSplitPane = new JSplitPane();
        jPanel1 = new JPanel();
        jSampleSizeLabel = new JLabel();
        jPercentLabel = new JLabel();
        jRowLabel = new JLabel();
        jSampleTypeLabel = new JLabel();
        jSeedLabel = new JLabel();
        jColumnLabel = new JLabel();
        jCaseIDLabel = new JLabel();
        jDistributionLabel = new JLabel();
        jDistributionComboBox = new DataMinerCombBox();
        jHintLabel = new JLabel();
        jColumnComboBox = new DataMinerCombBox();
        jSampleTypeComboBox = new DataMinerCombBox();
        jSampleSizeComboBox = new DataMinerCombBox();
        jPercentSlider = new JSlider();
        jRowSpinner = new JSpinner();
        jSeedTextField = new NumberTextField();
        jCaseIDComboBox = new DataMinerCombBox();
        jViewButton = new JButton();
        jPanel2 = new JPanel();
        jChartSplitPane = new JSplitPane();
        jSourcePanel = new JPanel();
        jRunNodeViewStatsLabel = new JLabel();
        jOutputPanel = new JPanel();

        
        setOpaque(false);
        setPreferredSize(new Dimension(450, 250));

        // A zero-width divider at 250 means the user cannot drag it; enableControls attaches or
        // detaches the lower pane instead.
        jSplitPane.setBorder(null);
        jSplitPane.setDividerLocation(250);
        jSplitPane.setDividerSize(0);
        jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane.setName("jSplitPane");
        jSplitPane.setOpaque(false);
        jSplitPane.setPreferredSize(new Dimension(450, 375));

        jPanel1.setName("jPanel1");
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(450, 275));

        jSampleSizeLabel.setText("Sample Size:");
        jSampleSizeLabel.setName("jSampleSizeLabel"); // NOI18N

        jPercentLabel.setText("Percent (100%):");
        jPercentLabel.setName("jPercentLabel"); // NOI18N

        jRowLabel.setText("Rows:");
        jRowLabel.setMaximumSize(new Dimension(82, 14));
        jRowLabel.setMinimumSize(new Dimension(82, 14));
        jRowLabel.setName("jRowLabel"); // NOI18N
        jRowLabel.setPreferredSize(new Dimension(82, 14));

        jSampleTypeLabel.setText("Sample Type:");
        jSampleTypeLabel.setMaximumSize(new Dimension(82, 14));
        jSampleTypeLabel.setMinimumSize(new Dimension(82, 14));
        jSampleTypeLabel.setName("jSampleTypeLabel"); // NOI18N
        jSampleTypeLabel.setPreferredSize(new Dimension(82, 14));

        jSeedLabel.setText("Seed:");
        jSeedLabel.setMaximumSize(new Dimension(82, 14));
        jSeedLabel.setMinimumSize(new Dimension(82, 14));
        jSeedLabel.setName("jSeedLabel"); // NOI18N
        jSeedLabel.setPreferredSize(new Dimension(82, 14));

        jColumnLabel.setText("Column:");
        jColumnLabel.setMaximumSize(new Dimension(82, 14));
        jColumnLabel.setMinimumSize(new Dimension(82, 14));
        jColumnLabel.setName("jColumnLabel"); // NOI18N
        jColumnLabel.setPreferredSize(new Dimension(82, 14));

        jCaseIDLabel.setText("Case ID:");
        jCaseIDLabel.setMaximumSize(new Dimension(82, 14));
        jCaseIDLabel.setMinimumSize(new Dimension(82, 14));
        jCaseIDLabel.setName("jCaseIDLabel"); // NOI18N
        jCaseIDLabel.setPreferredSize(new Dimension(82, 14));

        jDistributionLabel.setText("Distribution:");
        jDistributionLabel.setMaximumSize(new Dimension(82, 14));
        jDistributionLabel.setMinimumSize(new Dimension(82, 14));
        jDistributionLabel.setName("jDistributionLabel"); // NOI18N
        jDistributionLabel.setPreferredSize(new Dimension(82, 14));

        // Design-time items only; initUI installs the localized display names.
        jDistributionComboBox.setModel(new DefaultComboBoxModel(new String[] { "Original", "Equal", "Custom" }));
        jDistributionComboBox.setName("jDistributionComboBox"); // NOI18N
        jDistributionComboBox.setPreferredSize(new Dimension(215, 20));
        jDistributionComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jDistributionComboBoxActionPerformed(evt);
            }
        });

        jHintLabel.setText("(Supply Seed and Case ID for Reproducibility)");
        jHintLabel.setName("jHintLabel"); // NOI18N


        // Design-time item only; refreshUI clears this combo and fills it with attribute items.
        jColumnComboBox.setModel(new DefaultComboBoxModel(new String[] { "01234567890123456789012345678901" }));
        jColumnComboBox.setName("jColumnComboBox"); // NOI18N
        jColumnComboBox.setPreferredSize(new Dimension(215, 20));

        jColumnComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jColumnComboBoxActionPerformed(evt);
            }
        });

        jSampleTypeComboBox.setModel(new DefaultComboBoxModel(new String[] { "Random", "Top N", "Stratified" }));
        jSampleTypeComboBox.setName("jSampleTypeComboBox"); // NOI18N
        jSampleTypeComboBox.setPreferredSize(new Dimension(215, 20));
        jSampleTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSampleTypeComboBoxActionPerformed(evt);
            }
        });

        jSampleSizeComboBox.setModel(new DefaultComboBoxModel(new String[] { "Number of Rows", "Percent" }));
        jSampleSizeComboBox.setName("jSampleSizeComboBox"); // NOI18N
        jSampleSizeComboBox.setPreferredSize(new Dimension(215, 20));
        jSampleSizeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSampleSizeComboBoxActionPerformed(evt);
            }
        });

        jPercentSlider.setPaintTicks(true);
        jPercentSlider.setName("jPercentSlider"); // NOI18N
        jPercentSlider.setOpaque(false);
        jPercentSlider.setPreferredSize(new Dimension(215, 31));
        // A change event fires for every move of the slider, even mid-drag, and in the inspector
        // each one commits. Losing focus commits once more.
        jPercentSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jPercentSliderStateChanged(evt);
            }
        });
        jPercentSlider.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jPercentSliderFocusLost(evt);
            }
        });

        jRowSpinner.setName("jRowSpinner"); // NOI18N
        jRowSpinner.setPreferredSize(new Dimension(100, 20));
        // A spinner change and a later focus loss can both commit the same value in inspector
        // mode.
        jRowSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jRowSpinnerStateChanged(evt);
            }
        });
        jRowSpinner.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jRowSpinnerFocusLost(evt);
            }
        });

        jSeedTextField.setName("jSeedTextField"); // NOI18N
        jSeedTextField.setPreferredSize(new Dimension(100, 20));
        // The seed is committed only on focus loss, with no graph refresh, because the seed does
        // not change any count.
        jSeedTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jSeedTextFieldFocusLost(evt);
            }
        });

        jCaseIDComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jCaseIDComboBox.setName("jCaseIDComboBox"); // NOI18N
        jCaseIDComboBox.setPreferredSize(new Dimension(215, 20));
        jCaseIDComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCaseIDComboBoxActionPerformed(evt);
            }
        });

        jViewButton.setText("View");
        jViewButton.setHorizontalAlignment(SwingConstants.LEFT);
        jViewButton.setName("jViewButton"); // NOI18N
        jViewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jViewButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jSeedLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jDistributionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jCaseIDLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jColumnLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jPercentLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jSampleTypeLabel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(19, 19, 19)
                                .addComponent(jPercentSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jRowLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jSampleSizeLabel, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSampleSizeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jRowSpinner, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSampleTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jColumnComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSeedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCaseIDComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jDistributionComboBox, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jViewButton)))
                        .addGap(52, 52, 52)))));

        // The five combos are forced to the same width so their right edges line up.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jCaseIDComboBox, jColumnComboBox, jDistributionComboBox, jSampleSizeComboBox, jSampleTypeComboBox});

        // Rows from top to bottom: sample size, rows, percent, sample type, column, seed, case ID,
        // hint, then distribution with the view button.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSampleSizeLabel)
                    .addComponent(jSampleSizeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRowLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jRowSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPercentSlider, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPercentLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSampleTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSampleTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jColumnLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jColumnComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                 .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSeedLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSeedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCaseIDLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCaseIDComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jHintLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jDistributionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jDistributionComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jViewButton))
                .addContainerGap()));

        jSplitPane.setTopComponent(jPanel1);

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(450, 97));

        jChartSplitPane.setBorder(null);
        // Source and output panels start at 225 pixels each, and a resize weight of 0.5 shares
        // extra width equally.
        jChartSplitPane.setDividerLocation(225);
        jChartSplitPane.setDividerSize(0);
        jChartSplitPane.setResizeWeight(0.5);
        jChartSplitPane.setLastDividerLocation(225);
        jChartSplitPane.setName("jChartSplitPane"); // NOI18N
        jChartSplitPane.setOpaque(false);
        jChartSplitPane.setPreferredSize(new Dimension(450, 36));

        jSourcePanel.setName("jSourcePanel"); // NOI18N
        jSourcePanel.setOpaque(false);
        jSourcePanel.setPreferredSize(new Dimension(225, 36));

        jRunNodeViewStatsLabel.setText("Run Node to View Statistics");
        jRunNodeViewStatsLabel.setName("jRunNodeViewStatsLabel"); // NOI18N

        // Initial source panel content is only the run-node hint; refreshGraphs later replaces the
        // layout and content.
        GroupLayout jSourcePanelLayout = new GroupLayout(jSourcePanel);
        jSourcePanel.setLayout(jSourcePanelLayout);
        jSourcePanelLayout.setHorizontalGroup(jSourcePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jSourcePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRunNodeViewStatsLabel)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        jSourcePanelLayout.setVerticalGroup(jSourcePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jSourcePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRunNodeViewStatsLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jChartSplitPane.setLeftComponent(jSourcePanel);

        jOutputPanel.setName("jOutputPanel"); // NOI18N
        jOutputPanel.setOpaque(false);
        jOutputPanel.setPreferredSize(new Dimension(225, 36));

        GroupLayout jOutputPanelLayout = new GroupLayout(jOutputPanel);
        jOutputPanel.setLayout(jOutputPanelLayout);
        jOutputPanelLayout.setHorizontalGroup(jOutputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 224, Short.MAX_VALUE)
        );
        jOutputPanelLayout.setVerticalGroup(jOutputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 36, Short.MAX_VALUE)
        );

        jChartSplitPane.setRightComponent(jOutputPanel);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jChartSplitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jChartSplitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The chart pane starts attached; enableControls detaches it for random and top N, and
        // everywhere outside a dialog.
        jSplitPane.setRightComponent(jPanel2);       


        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
        );
    }

    /**
     * The stratification column changed. The source statistics and the sample preview both depend
     * on the column, so both graphs are rebuilt, not only the output.
     */
    private void jColumnComboBoxActionPerformed(ActionEvent evt) {
        if (_isAdjusting) {
            return;
        }

        if (isPIMode()) {
            copySettings();
            updateNode();
        }

        refreshGraphs(); // stratified column changed. Refresh the graphs..
        enableControls();
    }

    /**
     * Switching the size option fills the newly shown control from the working copy, or from the
     * preference when the copy has no value. For example, with no stored percent and a preference
     * of 10, the slider goes to 10. Because _isAdjusting is false, setValue can fire the control's
     * own change handler, which in inspector mode commits too.
     */
    private void jSampleSizeComboBoxActionPerformed(ActionEvent evt) {
        if (_isAdjusting) {
            return;
        }

        if (jSampleSizeComboBox.getSelectedItem().equals(_num_rows)) {
            Long number = _samplingSettings.getNumberOfRows();
            if (number == null) {
                number =
                        Integer.valueOf(_cachePreffrences.getNumberOfRows()).longValue();
            }
            jRowSpinner.setValue(number.intValue());
        } else {

            Double percent = _samplingSettings.getPercentOfTotal();
            if (percent == null) {
                percent = _cachePreffrences.getPercentValue();
            }
            jPercentSlider.setValue(percent.intValue());
        }

        if (isPIMode()) {
            copySettings();
            updateNode();
        }

        refreshOutputGraph();
        enableControls();
    }

    /**
     * The working copy still holds the previous method here, because copySettings has not yet run.
     * Switching from random to stratified therefore finds no stratified seed and shows the
     * preference seed. The else branch also covers top N, where the seed field is hidden.
     */
    private void jSampleTypeComboBoxActionPerformed(ActionEvent evt) {
        if (_isAdjusting) {
            return;
        }

        SamplingSettingsType.Method method =
            _samplingSettings.getMethod();
        BigInteger inputVal = null;
        if (jSampleTypeComboBox.getSelectedItem().equals(_random)) {
            if (method.getRandom() != null) {
                inputVal = method.getRandom().getSeed();
            }
        } else {
            if (null != method.getStratified()) {
                if (method.getStratified() != null) {
                    inputVal = method.getStratified().getSeed();
                }
            }
        }
        int seed = 0;
        if (inputVal == null) {
            seed = _cachePreffrences.getSeed();
        } else {
            seed = inputVal.intValue();
        }
        ((NumberTextField)jSeedTextField).setNumber(seed);
        
        // When a stored stratified method has a type without a value, the distribution combo falls
        // back to Original.
        if(null != method.getStratified()) {
            if(_samplingSettings.getMethod().getStratified().getType().value()==null)
                jDistributionComboBox.setSelectedItem(ServerConstants.StratifiedTypeOption.toHuman(StratifiedType.ORIGINAL.value()));
        } 

        if (isPIMode()) {
            copySettings();
            updateNode();
        }
        refreshOutputGraph(); //stratification type changed. Refresh the output pane.
        enableControls();
    }

    private void jCaseIDComboBoxActionPerformed(ActionEvent evt) {
        if (_isAdjusting) {
            return;
        }

        if (isPIMode()) {
            copySettings();
            updateNode();
        }

        enableControls();
    }

    /**
     * Choosing Custom needs computed statistics. Without them an error is shown and the combo is
     * set back to Original; that re-enters this handler with Original, which in the inspector
     * commits. With statistics, the custom editor opens only when no custom distributions exist
     * yet. The Custom branch itself never calls copySettings or updateNode.
     */
    private void jDistributionComboBoxActionPerformed(ActionEvent evt) {
        if (_isAdjusting) {
            return;
        }
        StratifiedType stratifiedType = StratifiedType.fromValue(ServerConstants.StratifiedTypeOption.toSchema((String)jDistributionComboBox.getSelectedItem()));
        if (stratifiedType == StratifiedType.CUSTOM) {
            SampleNode node = getData();
            if (node.getStatisticLookupMap() == null || node.getStatisticLookupMap().isEmpty()) {
                // Custom distribution needs calculated statistics
                MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("SAMPLE_SETTING_CUSTOM_ERR_MSG"),
                                    DialogsLrb.get("ERROR_TITLE"),
                                    null);
                jDistributionComboBox.setSelectedItem(ServerConstants.StratifiedTypeOption.toHuman(StratifiedType.ORIGINAL.value()));
            } else {
                // The custom editor edits the stratified method of the working copy. A dialog
                // writes the working copy only on OK, so a copy without one takes it from the
                // controls here, and gets its method back if the editor is cancelled.
                SamplingSettingsType.Method storedMethod = _samplingSettings.getMethod();
                if (storedMethod.getStratified() == null) {
                    copySettings();
                }
                SamplingSettingsType.Method.Stratified.Distributions customDistribution =
                    _samplingSettings.getMethod().getStratified().getDistributions();
                // Show the Edit Distribution dialog if custom distribution is empty
                if ((customDistribution == null) ||
                    customDistribution.getDistribution().size() == 0) {
                    
                    SampleNode node1 = getData();
                    boolean apply = false;
                    if (isPIMode()) {
                        CustomPanel customPanel = new CustomPanel(_propertyModel, this);
                        apply = customPanel.showAsDialog(this);
                    } else {
                        CustomPanel customPanel = new CustomPanel(getContext(), node1, this);
                        apply = customPanel.showAsDialog(this);
                    }
                    // On cancel the combo goes back to the stored stratified type, or to Original
                    // when no stratified method is stored.
                    if (!apply) { //user clicked on cancel
                        // Cancel puts back the method that was stored before copySettings may have
                        // replaced it. The setSelectedItem calls below re-enter this handler.
                        _samplingSettings.setMethod(storedMethod);
                        if (_samplingSettings.getMethod().getStratified() == null) {
                            jDistributionComboBox.setSelectedItem(ServerConstants.StratifiedTypeOption.toHuman(StratifiedType.ORIGINAL.value()));
                        } else {
                            jDistributionComboBox.setSelectedItem(ServerConstants.StratifiedTypeOption.toHuman(_samplingSettings.getMethod().getStratified().getType().value()));    
                        }
                    }
                    
                }
            }
         } else if (isPIMode()) {
               copySettings();
               updateNode();
        }
        
        refreshOutputGraph(); //Distribution changed. Refresh the output pane.
        enableControls();
   }

    private void jSeedTextFieldFocusLost(FocusEvent evt) {
        if (_isAdjusting) {
            return;
        }

        if (isPIMode()) {
            copySettings();
            updateNode();
        }
    }

    /**
     * The slider value is committed again on focus loss, and the preview is rebuilt.
     */
    private void jPercentSliderFocusLost(FocusEvent evt) {
        if (_isAdjusting) {
            return;
        }

        if (isPIMode()) {
            copySettings();
            updateNode();
        }
        refreshOutputGraph(); //Percentage changed. Refresh the output pane.
    }

    /**
     * The spinner value is committed again on focus loss, and the preview is rebuilt.
     */
    private void jRowSpinnerFocusLost(FocusEvent evt) {
        if (_isAdjusting) {
            return;
        }

        if (isPIMode()) {
            copySettings();
            updateNode();
        }
        refreshOutputGraph(); //Number of rows changed. Refresh the output pane.
    }

    /**
     * Opens the distribution editor in the mode that matches the panel and rebuilds the preview
     * afterwards, whatever the editor returns.
     */
    private void jViewButtonActionPerformed(ActionEvent evt) {
        boolean apply = false;
        SampleNode node =getData();
        // The editor reads the stratified method of the working copy, as for the Custom choice.
        if (_samplingSettings.getMethod().getStratified() == null) {
            copySettings();
        }
        if (isPIMode()) {
            CustomPanel customPanel = new CustomPanel(_propertyModel, this);
            apply = customPanel.showAsDialog(this);
        } else {
            CustomPanel customPanel = new CustomPanel(getContext(), node, this);
            apply = customPanel.showAsDialog(this);
        }
        refreshOutputGraph(); //Custom distribution values changed. Refresh the output pane.
    }


    /**
     * Each spinner step commits in the inspector and rebuilds the preview in both modes.
     */
    private void jRowSpinnerStateChanged(ChangeEvent evt) {
        if (_isAdjusting) {
            return;
        }

        if (isPIMode()) {
            copySettings();
            updateNode();
        }
        refreshOutputGraph(); //Number of rows changed from spinner. Refresh the output pane.
    }

    /**
     * The label is updated after the commit and the preview. For example, a slider at 40 formats
     * 40 into the percent text, matching the value refreshUI writes.
     */
    private void jPercentSliderStateChanged(ChangeEvent evt) {
        if (_isAdjusting) {
            return;
        }

        if (isPIMode()) {
            copySettings();
            updateNode();
        }
        
        refreshOutputGraph(); // percentage changed via slider. refresh the output pane

        Double percent =
            Integer.valueOf(jPercentSlider.getValue()).doubleValue();

        String lblTxt =
            java.text.MessageFormat.format(DialogsLrb.get("SAMPLE_SETTING_PERCENT"),
                                           new Object[] { percent.intValue() });
        jPercentLabel.setText(lblTxt);
    }



    /**
     * Reports the flag that init and updatePI reset; only setDirty changes it here.
     */
    public boolean isDirty() {
        return _dirty;
    }

    public void setDirty(boolean dirty) {
        this._dirty = dirty;
    }

    /**
     * Returns the working copy itself, so changes made through it are what copySettings builds on
     * and updateNode commits.
     */
    public SamplingSettingsType getSamplingSettings() {
        return _samplingSettings;
    }

    /**
     * Replaces the working copy's reference; later commits use whatever object is set here.
     */
    public void setSamplingSettings(SamplingSettingsType samplingSettings) {
        this._samplingSettings = samplingSettings;
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("EDIT_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "sample_settings";
    }

    /**
     * Sets the dialog's preferred size from the method stored on the node, not the working copy.
     * Heights are 300 for random, 500 for stratified and 250 for top N, the same sizes
     * enableControls uses when the type changes. enableControls then runs again with the dialog in
     * place, so it can attach the chart pane.
     */
    @Override
    protected void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);
        SampleNodeType data = (SampleNodeType)(Object) _data.getData();
        if (data.getSamplingSettings().getMethod().getRandom() != null) {
            dialog.setPreferredSize(new Dimension(475, 300));
        }
        else if (data.getSamplingSettings().getMethod().getStratified() != null) {
            dialog.setPreferredSize(new Dimension(475, 500));
        } else {
            dialog.setPreferredSize(new Dimension(475, 250));
        }
        enableControls();
    }


    /**
     * The control fields are created in initComponents and are null before init has called it.
     */
    private DataMinerCombBox jCaseIDComboBox;
    private JLabel jCaseIDLabel;
    private JSplitPane jChartSplitPane;
    private DataMinerCombBox jColumnComboBox;
    private JLabel jColumnLabel;
    private DataMinerCombBox jDistributionComboBox;
    private JLabel jDistributionLabel;
    private JLabel jHintLabel;
    private JPanel jOutputPanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel jPercentLabel;
    private JSlider jPercentSlider;
    private JLabel jRowLabel;
    private JSpinner jRowSpinner;
    private JLabel jRunNodeViewStatsLabel;
    private DataMinerCombBox jSampleSizeComboBox;
    private JLabel jSampleSizeLabel;
    private DataMinerCombBox jSampleTypeComboBox;
    private JLabel jSampleTypeLabel;
    private JLabel jSeedLabel;
    private JTextField jSeedTextField;
    private JPanel jSourcePanel;
    private JSplitPane jSplitPane;
    private JButton jViewButton;
    
}
