/*
 * Shows and edits the test settings of a classification build node inside a property inspector.
 * The constructor or upadteUI reads the node's stored results flags, test data source and
 * lift/profit target choice into the check boxes, radio buttons, spinner and combo box. When the
 * user changes one, a private setter collects one or more Property entries and writes them to the
 * node in a single setValueAt call on the proxy model, then re-selects the diagram node.
 * _isAdjusting and the comparisons against stored values keep the code from writing back values it
 * has just loaded, and enableControls runs after each change to recompute which controls can be
 * used.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.SupervisedBuildNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.preferences.ClassificationModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationTestSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;

/**
 * This panel is the one for Testing for the Classification Build Node Property Inspector
 */

public class ClassificationBuildPIComponentTestPanel extends JPanel implements ClassificationBuildPIComponentGUI {

    /**
     * Shared by every instance of the panel; not used by any method shown here.
     */
    private static final Logger theLogger =
        Logger.getLogger(ClassificationBuildPIComponentTestPanel.class.getName());
    /**
     * Holds the models of the target build node, taken from its node data; upadteUI clears and
     * replaces it.
     */
    private List<ModelType> _models;
    /**
     * Proxy property model for the node being inspected; every read and write of node data goes
     * through it, so it must be set (by initUI or upadteUI) before any listener fires.
     */
    private WorkflowNodePropertyProxyModel _model;
    /**
     * True only while initTestOption copies stored values into the controls; the split-format
     * combo box listener returns early while it is set, so a programmatic selection is not written
     * back to the node.
     */
    private boolean _isAdjusting; // when adjusting do nothing
    /**
     * True when the target node has at least one partition attribute; in that case the tuning
     * check box is always unselected and disabled.
     */
    private boolean _isPartitionModel;
    /**
     * Only read and written through getClearState and setClearState here; it starts as true.
     */
    private boolean _clearSearchState = true;
    
    /**
     * Builds the panel in a fixed order: components first, then resource texts and control
     * listeners, then the stored values and result listeners. Each step needs the one before it,
     * because initRes and initUI use fields that initComponents creates.
     */
    public ClassificationBuildPIComponentTestPanel(PropertyModel model) {
        // With no target node the constructor stops before building any component, so the panel
        // stays empty.
        AbstractBuildNode node = getTargetNode(model);
        if (node == null) {
            return;
        }
        // getPartitionAttributes(null) returning a non-empty collection marks a partitioned model,
        // which later keeps tuning off.
        _isPartitionModel = !node.getPartitionAttributes(null).isEmpty();
        // The node data is cast to BuildNodeType; the model list is read from it once here and
        // refreshed in upadteUI.
        _models = MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());
        
        // The order matters: initRes adds listeners to components that must already exist, and
        // initUI reads node data into those components.
        initComponents();
        initRes();
        initUI(model);
    }
    
    /**
     * Delegates to the shared helper; the context's first selection element is what the getters
     * below read node data from.
     */
    public Context getContext(PropertyModel model){
        return ClassificationBuildPIComponentHelper.getContext(model);
    }
    /**
     * Delegates to the shared helper; callers treat a null result as "nothing to show or change"
     * and return early.
     */
    public AbstractBuildNode getTargetNode(PropertyModel model){
        return ClassificationBuildPIComponentHelper.getTargetNode(model);
    }
    
    /**
     * Part of the ClassificationBuildPIComponentGUI contract; it only reports the flag and has no
     * other effect here.
     */
    @Override public boolean getClearState() {
        return _clearSearchState;
    }
    /**
     * Only stores the flag; nothing in this panel acts on it.
     */
    @Override public void setClearState(boolean b) {
        _clearSearchState = b;
    }
    
    /**
     * The panel is its own GUI component, so callers add this object directly to their container.
     */
    public JPanel getGUIComponent() {return this;}

    /**
     * Creates every control with default English texts and lays them out; initRes later replaces
     * the texts and the combo box model with resource-based ones. No listeners are added here.
     */
    private void initComponents(){
        

        // Filled in initRes so that the three test-data radio buttons exclude each other.
        buttonGroupTest = new ButtonGroup();
        jChkPerformTest = new JCheckBox();
        jPanelTestData = new JPanel();
        jTestResultsLabel = new JLabel();
        jAccuracyMetricsCheckBox = new JCheckBox();
        jConfusionMatrixCheckBox = new JCheckBox();
        jROCCheckBox = new JCheckBox();
        jLiftProfitCheckBox = new JCheckBox();
        jLiftProfitTargetSelectionLabel = new JLabel();
        jEditTargetsButton = new JButton();
        jTuneCheckBox = new JCheckBox();
        jTestDataLabel = new JLabel();
        jRadioAllData = new JRadioButton();
        jRadioSplit = new JRadioButton();
        jLblSplit = new JLabel();
        jSpinnerSplit = new JSpinner();
        jCreateSplitAsLabel = new JLabel();
        jSplitTableViewComboBox = new JComboBox<String>();
        jRadioTest = new JRadioButton();

        // Empty borders and zero insets on this check box and the radio buttons keep them flush
        // with the layout gaps.
        jChkPerformTest.setText("Perform Test");
        jChkPerformTest.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jChkPerformTest.setMargin(new Insets(0, 0, 0, 0));

        jTestResultsLabel.setText("Test Results");

        jAccuracyMetricsCheckBox.setText("Accuracy Metrics");
        jAccuracyMetricsCheckBox.setOpaque(false);

        jConfusionMatrixCheckBox.setText("Confusion Matrix");
        jConfusionMatrixCheckBox.setOpaque(false);

        jROCCheckBox.setText("ROC Curve (Binary Class Only)");
        jROCCheckBox.setOpaque(false);

        jLiftProfitCheckBox.setText("Lift and Profit");
        jLiftProfitCheckBox.setOpaque(false);

        jLiftProfitTargetSelectionLabel.setText("Top 5 target class values by frequency");

        jEditTargetsButton.setText("Edit...");

        jTuneCheckBox.setText("Generate Selected Test Results for Model Tuning");
        jTuneCheckBox.setOpaque(false);

        jTestDataLabel.setText("Test Data");

        jRadioAllData.setText("Use All Mining Build Data for Testing");
        jRadioAllData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioAllData.setMargin(new Insets(0, 0, 0, 0));

        jRadioSplit.setText("Use Split Build Data for Testing");
        jRadioSplit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioSplit.setMargin(new Insets(0, 0, 0, 0));

        // setLabelFor ties the label to the spinner for mnemonic and accessibility handling.
        jLblSplit.setLabelFor(jSpinnerSplit);
        jLblSplit.setText("Split for Test (%):");

        jCreateSplitAsLabel.setLabelFor(jSplitTableViewComboBox);
        jCreateSplitAsLabel.setText("Create Split as:");

        // Placeholder items; initRes installs a new model whose items are the human-readable forms
        // of the same two formats.
        jSplitTableViewComboBox.setModel(new DefaultComboBoxModel<String>(
            new String[] { "Table", "View" }));

        jRadioTest.setText("Use Test Data Source for Testing");
        jRadioTest.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioTest.setMargin(new Insets(0, 0, 0, 0));

        // The inner panel holds everything below the Perform Test check box. Horizontally, the
        // five result check boxes are indented 12 pixels and the lift/profit target label a
        // further 17. The split spinner and format rows are indented 17 pixels under the radio
        // buttons.
        GroupLayout jPanelTestDataLayout =
            new GroupLayout(jPanelTestData);
        jPanelTestData.setLayout(jPanelTestDataLayout);
        // A component given Short.MAX_VALUE as its maximum may stretch.
        jPanelTestDataLayout.setHorizontalGroup(jPanelTestDataLayout.createParallelGroup(Alignment.LEADING).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addContainerGap().
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.LEADING).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addGap(12, 12, 12).
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.LEADING).
        addComponent(jConfusionMatrixCheckBox, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE).
        addComponent(jAccuracyMetricsCheckBox,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.LEADING).
        addComponent(jROCCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
        addComponent(jLiftProfitCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.TRAILING, false).
        addComponent(jTuneCheckBox,Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addGap(17, 17, 17).
        addComponent(jLiftProfitTargetSelectionLabel, GroupLayout.PREFERRED_SIZE, 275,GroupLayout.PREFERRED_SIZE))).
        addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jEditTargetsButton))).
        addGap(0, 0, Short.MAX_VALUE)))).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.LEADING).
        addComponent(jTestResultsLabel, GroupLayout.PREFERRED_SIZE, 140,GroupLayout.PREFERRED_SIZE).
        addComponent(jTestDataLabel, GroupLayout.PREFERRED_SIZE, 146,GroupLayout.PREFERRED_SIZE).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addGap(12, 12, 12).
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.LEADING).
        addComponent(jRadioSplit, GroupLayout.PREFERRED_SIZE, 373,GroupLayout.PREFERRED_SIZE).
        addComponent(jRadioAllData, GroupLayout.PREFERRED_SIZE, 372, GroupLayout.PREFERRED_SIZE).
        addComponent(jRadioTest).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addGap(17, 17, 17).
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.LEADING).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addComponent(jLblSplit, GroupLayout.PREFERRED_SIZE, 122,GroupLayout.PREFERRED_SIZE).
        addPreferredGap(ComponentPlacement.UNRELATED).
        addComponent(jSpinnerSplit, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)).
        addGroup(jPanelTestDataLayout.createSequentialGroup().
        addComponent(jCreateSplitAsLabel, GroupLayout.PREFERRED_SIZE, 122,GroupLayout.PREFERRED_SIZE).
        addPreferredGap(ComponentPlacement.UNRELATED).
        addComponent(jSplitTableViewComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))))).
        addGap(0, 0, Short.MAX_VALUE))).
        addContainerGap()));
        // These three controls share one width.
        jPanelTestDataLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLiftProfitCheckBox, jROCCheckBox, jRadioAllData});

        // Vertical order top to bottom: results label, the four result check boxes, the target
        // label and Edit button on one baseline, the tuning box, an 18 pixel gap, then the
        // test-data label, radios and split rows. The trailing container gap can grow without
        // bound, so extra height goes to the bottom.
        jPanelTestDataLayout.setVerticalGroup(jPanelTestDataLayout.createParallelGroup(Alignment.LEADING).
        addGroup(Alignment.TRAILING, jPanelTestDataLayout.
            createSequentialGroup().
            addContainerGap().
            addComponent(jTestResultsLabel).
            addPreferredGap(ComponentPlacement.RELATED).
            addComponent(jAccuracyMetricsCheckBox).
            addPreferredGap(ComponentPlacement.RELATED).
            addComponent(jConfusionMatrixCheckBox).
            addPreferredGap(ComponentPlacement.RELATED).
            addComponent(jROCCheckBox).
            addPreferredGap(ComponentPlacement.RELATED).
            addComponent(jLiftProfitCheckBox).
            addPreferredGap(ComponentPlacement.RELATED).
            addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.BASELINE).
        addComponent(jLiftProfitTargetSelectionLabel).
        addComponent(jEditTargetsButton)).
        addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jTuneCheckBox).
        addGap(18, 18, 18).
        addComponent(jTestDataLabel).addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jRadioAllData).addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jRadioSplit)
        .addPreferredGap(ComponentPlacement.RELATED).
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.BASELINE).
        addComponent(jLblSplit).addComponent(jSpinnerSplit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
        addPreferredGap(ComponentPlacement.RELATED).
        addGroup(jPanelTestDataLayout.createParallelGroup(Alignment.BASELINE).
        addComponent(jCreateSplitAsLabel).addComponent(jSplitTableViewComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
        addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jRadioTest).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The outer layout stacks the Perform Test check box (indented 10 pixels) above the inner
        // panel. The inner panel takes any extra width and height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both rows take the full width between the container gaps, because their maximum size is
        // Short.MAX_VALUE.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).
        addGroup(Alignment.TRAILING, layout.
            createSequentialGroup().
            addGroup(layout.createParallelGroup(Alignment.TRAILING).
        addGroup(layout.createSequentialGroup().
        addContainerGap().
        addComponent(jPanelTestData,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
        addGroup(layout.createSequentialGroup().
        addGap(10, 10, 10).
        addComponent(jChkPerformTest,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).
        addContainerGap()));
        // Leaves 4 pixels above the Perform Test check box and 1 pixel between it and the inner
        // panel.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).
        addGroup(layout.createSequentialGroup().
        addGap(4, 4, 4).
        addComponent(jChkPerformTest).addGap(1, 1, 1).
        addComponent(jPanelTestData, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

        
    /**
     * Declared as double so that SpinnerNumberModel works with Double values; the listeners rely
     * on this when they cast getValue() to Double. The spinner starts at 40.0 and moves in steps
     * of 1.0 within 5.0 to 100.0, so one up-arrow press from 40 gives 41.0.
     */
    private static double _SLIDER_INITIAL_VALUE = 40;
    private static double _SLIDER_MIN_VALUE = 5;
    private static double _SLIDER_MAX_VALUE = 100;
    private static double _SLIDER_STEP_VALUE = 1;


    /**
     * Replaces the placeholder texts with resource strings and adds the listeners for the Perform
     * Test check box, the three radio buttons and the Edit button. The result check boxes, spinner
     * and combo box get their listeners later, in initUI.
     */
    public void initRes() {

        // This resource text replaces the default text set in initComponents.
        jChkPerformTest.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_PERFORM_TEST"));
        // Toggling Perform Test rewrites the whole test data source and all result flags through
        // updateTestOption.
        jChkPerformTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateTestOption(jChkPerformTest.isSelected());
            }
        });
        // Transparent, like the other controls, so the inspector's background shows through.
        jChkPerformTest.setOpaque(false);
        jTestResultsLabel.setText(PropertyLrb.get("PI_BUILD_GROUP_TEST_TEST_RESULTS"));
        jAccuracyMetricsCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_PERFORMANCE_METRICS"));
        jConfusionMatrixCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_PERFORMANCE_MATRIX"));
        jROCCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_ROC"));
        jLiftProfitCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_LIFT_N_PROFIT"));
        jEditTargetsButton.setText(PropertyLrb.get("PI_BUILD_GROUP_TEST_EDIT"));
        jTuneCheckBox.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_TUNING"));
        jTestDataLabel.setText(PropertyLrb.get("PI_BUILD_GROUP_TEST_TEST_DATA"));
        // Shows the display forms of the two split formats; the combo box listener converts the
        // selection back with toSchema before comparing or storing it.
        jSplitTableViewComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { 
                              ServerConstants.SplitDataFormat.toHuman("Table"), 
                              ServerConstants.SplitDataFormat.toHuman("View")}));

        // Applies the resource text, including any mnemonic handling ResourceUtils does, to the
        // label that points at the spinner.
        ResourceUtils.resSpinner(jLblSplit, jSpinnerSplit,
                                 PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SPLIT_LABEL"));
        // Replaces the spinner's default integer model, so getValue() returns a Double from here
        // on.
        jSpinnerSplit.setModel(new SpinnerNumberModel(
                                                      _SLIDER_INITIAL_VALUE, 
                                                      _SLIDER_MIN_VALUE, 
                                                      _SLIDER_MAX_VALUE, 
                                                      _SLIDER_STEP_VALUE));

        // Transparent so the inspector's background shows behind the inner panel.
        jPanelTestData.setOpaque(false);
        jRadioAllData.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_ALL_BUILD_DATA"));
        jRadioAllData.setOpaque(false);
        // Choosing all build data stores a test data source that holds only an empty BuildData
        // element, then re-evaluates which controls are enabled.
        jRadioAllData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A fresh TestDataSource is built each time, so any split or test-data choice
                // stored before is replaced as a whole.
                TestDataSource tdss = new TestDataSource();
                TestDataSource.BuildData bd = new TestDataSource.BuildData();
                tdss.setBuildData(bd);
                ClassificationBuildPIComponentTestPanel.this.setValue(tdss);
                enableControls();
            }
        });
        
        // Choosing split data stores the spinner's current percentage as the test percent. For
        // example, with the spinner at 40 the stored SplitData holds 40.0. No data format is set
        // here.
        jRadioSplit.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SPLIT_BUILD_DATA"));
        jRadioSplit.setOpaque(false);
        jRadioSplit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TestDataSource tdss = new TestDataSource();
                // The cast works because the spinner model installed above holds Double values.
                Double splitPercent = (Double)jSpinnerSplit.getValue();
                TestDataSource.SplitData split = new TestDataSource.SplitData();
                split.setTestPercent(splitPercent);
                tdss.setSplitData(split);
                ClassificationBuildPIComponentTestPanel.this.setValue(tdss);
                enableControls();
            }
        });
        
        jRadioTest.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_TEST_DATA"));
        jRadioTest.setOpaque(false);
        // Choosing test data stores, as the test source id, the id of the parent data node that is
        // not the build data node. This only happens for a supervised build node; other nodes only
        // get their controls re-enabled.
        jRadioTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The listener reads the node again on each click, so it follows whatever node
                // _model points to at that time.
                AbstractBuildNode node = getTargetNode(_model);
                if (node instanceof SupervisedBuildNode) {
                    WorkflowModel dgm = node.getModel();
                    AbstractDataNode dataNode = null;
                    // enableControls enables this radio only when a supervised build node has
                    // exactly two parents, so a click normally comes with two parents to choose
                    // from.
                    List<AbstractNode> parents = node.findParentNodes();
                    AbstractDataNode buildDataNode = node.findBuildDataNode(dgm);
                    //find the data node that is NOT the build data node
                    if (!parents.get(0).equals(buildDataNode))
                        dataNode = (AbstractDataNode)parents.get(0);
                    else
                        dataNode = (AbstractDataNode)parents.get(1);

                    // Only a found data node is written; either way enableControls runs
                    // afterwards.
                    if (dataNode != null) {
                        NodeType dntd = dataNode.getData();
                        TestDataSource tdss = new TestDataSource();
                        TestDataSource.TestData td = new TestDataSource.TestData();
                        td.setSourceId(dntd.getId());
                        tdss.setTestData(td);
                        ClassificationBuildPIComponentTestPanel.this.setValue(tdss);                        
                    }
                }
                enableControls();
            }
        });

        // The group makes the three test data choices mutually exclusive.
        buttonGroupTest.add(jRadioAllData);
        buttonGroupTest.add(jRadioSplit);
        buttonGroupTest.add(jRadioTest);
        // Opens the lift/profit target dialog for the current node; its collected settings are
        // written only when showAsDialog returns true and collectData returns a non-null value.
        jEditTargetsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TestLiftProfitDialogPanel dialog = 
                    new TestLiftProfitDialogPanel(
                            getContext(_model), _model
                    );
                // The dialog is modal to this panel and returns a boolean once it closes.
                boolean tuningRequired = dialog.showAsDialog(ClassificationBuildPIComponentTestPanel.this);
                if (tuningRequired) {                    
                    ClassificationTestSettingsType testSettings = dialog.collectData();
                    if (testSettings != null) {
                        ClassificationBuildPIComponentTestPanel.this.setValue(testSettings);                
                    }
                }
            }
        });
    }    

    /**
     * Binds the panel to the proxy model, loads the stored state, and then attaches the listeners
     * for the result check boxes, spinner and combo box. Because those listeners are added after
     * initTestOption, loading the values cannot trigger them.
     */
    public void initUI(PropertyModel model) {
        // The cast assumes the inspector passes a WorkflowNodePropertyProxyModel; upadteUI checks
        // this, but here it is taken as given.
        _model = (WorkflowNodePropertyProxyModel)model;
        // Without a target node no values are loaded and no listeners are added.
        if(getTargetNode(model)==null)return;
        // The check box is set before initTestOption because enableControls, called at its end,
        // reads the check box to decide what to enable.
        boolean isPerformTest = isPerformTest(getTestDataSettings());
        jChkPerformTest.setSelected(isPerformTest);

        // Copies the stored flags, target label and test data choice into the controls.
        initTestOption();
        // Each result check box writes only when its state differs from the stored flag. A stored
        // null counts as different, so the first click always writes an explicit value. The setter
        // may also change related flags.
        jAccuracyMetricsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Read from the node at the time of the click, not from values cached when the
                // panel was built.
                ClassificationBuildNodeType.Results results = getResults();
                boolean genAccuracyMetrics = jAccuracyMetricsCheckBox.isSelected();
                Boolean genAccuracyMetricsVal = results.isGenAccuracyMetrics();
                // Example: the stored flag is TRUE and the user clears the box, so false differs
                // from true and setGenAccuracyMetrics(false) runs.
                if ( genAccuracyMetricsVal == null || genAccuracyMetricsVal.booleanValue() != genAccuracyMetrics)
                    setGenAccuracyMetrics(genAccuracyMetrics);                    
            }
        });
        jConfusionMatrixCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ClassificationBuildNodeType.Results results = getResults();
                boolean genConfusionMatrix = jConfusionMatrixCheckBox.isSelected();
                Boolean genConfusionMatrixVal = results.isGenConfusionMatrix();
                if (genConfusionMatrixVal == null || genConfusionMatrixVal.booleanValue() != genConfusionMatrix)
                    setGenConfusionMatrix(genConfusionMatrix);                                    
            }
        });
        jROCCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ClassificationBuildNodeType.Results results = getResults();
                boolean genROC = jROCCheckBox.isSelected();
                Boolean genROCVal = results.isGenROC();
                if (genROCVal == null || genROCVal.booleanValue() != genROC)
                    setGenROC(genROC);                                    
            }
        });
        jLiftProfitCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ClassificationBuildNodeType.Results results = getResults();
                boolean genLiftProfit = jLiftProfitCheckBox.isSelected();
                Boolean genLift = results.isGenLift();
                if (genLift == null || genLift.booleanValue()  != genLiftProfit)
                    setGenLiftAndProfit(genLiftProfit);                                    
            }
        });
        jTuneCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ClassificationBuildNodeType.Results results = getResults();
                boolean genTuning = jTuneCheckBox.isSelected();
                Boolean genTuningVal = results.isGenTuning();
                if (genTuningVal == null || genTuningVal.booleanValue() != genTuning)
                    setGenTuning(genTuning);                                    
            }
        });

        // The spinner writes a new split value only when it differs from the stored test percent.
        // Setting the spinner to the stored value in initTestOption therefore does not write
        // anything back.
        jSpinnerSplit.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                TestDataSource testDataSettings = getTestDataSettings();
                Double newSplit = (Double)jSpinnerSplit.getValue();
                // The stored percent is compared as a double with the unboxed spinner value; for
                // example, a stored 40.0 and a spinner value of 40.0 are equal, so nothing is
                // written.
                if (testDataSettings.getSplitData().getTestPercent() != newSplit.doubleValue()) {
                    adjustSplitValue(newSplit);
                }
            }
        });

        // Maps the selected display text back to its schema form and writes it when it differs
        // from the stored format, or when no format is stored yet.
        jSplitTableViewComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Skips the programmatic selection that initTestOption makes while it loads the
                // stored format.
                if (_isAdjusting) {
                    return;
                }
                TestDataSource testDataSettings = getTestDataSettings();
                String splitFormat = (String)jSplitTableViewComboBox.getSelectedItem();
                String currentFormat = testDataSettings.getSplitData().getDataFormat();
                // Both the comparison and the write use the schema form, because the stored format
                // is kept in that form while the combo box shows display text.
                if (currentFormat == null || !currentFormat.equals(ServerConstants.SplitDataFormat.toSchema(splitFormat))) {
                    adjustSplitFormat(ServerConstants.SplitDataFormat.toSchema(splitFormat));
                }
            }
        });
    }

    /**
     * Testing counts as on only when a test data source exists and it has no None element. A null
     * source, or one carrying None, gives false.
     */
    private boolean isPerformTest(TestDataSource testData){
        return testData==null?false:null==testData.getNone()?true:false;
    }
    /**
     * Reads the test data source of the node behind the context's first selection element. It
     * returns null when that node's data is not a ClassificationBuildNodeType.
     */
    private TestDataSource getTestDataSettings(){
        TestDataSource dataSettings = null;
        // Assumes the context has at least one selection element and that its data is a
        // WorkflowNodeInspectorElement.
        Object model = ((WorkflowNodeInspectorElement)getContext(_model).getSelection()[0].getData()
            ).getNode().getData();
        // Other build node data types carry no classification test settings, so they leave the
        // result null.
        if(model instanceof ClassificationBuildNodeType){
            ClassificationBuildNodeType binModel = (ClassificationBuildNodeType)model;
            dataSettings = binModel.getTestDataSource();
        }
        return dataSettings;
    }
    /**
     * Same lookup as getTestDataSettings, but it returns the node's Results element, which holds
     * the generate flags for accuracy, confusion matrix, ROC, lift and tuning.
     */
    private ClassificationBuildNodeType.Results getResults(){
        ClassificationBuildNodeType.Results results = null;
        Object model = ((WorkflowNodeInspectorElement)getContext(_model).getSelection()[0].getData()
            ).getNode().getData();
        if(model instanceof ClassificationBuildNodeType){
            ClassificationBuildNodeType binModel = (ClassificationBuildNodeType)model;
            results = binModel.getResults();
        }
        return results;
    }
    
    /**
     * Same lookup again, returning the node's classification test settings; the target label in
     * initTestOption is built from these.
     */
    private ClassificationTestSettingsType getClassificationTestSettings(){
        ClassificationTestSettingsType testSettings = null;
        Object model = ((WorkflowNodeInspectorElement)getContext(_model).getSelection()[0].getData()
            ).getNode().getData();
        if(model instanceof ClassificationBuildNodeType){
            ClassificationBuildNodeType binModel = (ClassificationBuildNodeType)model;
            testSettings = binModel.getTestSettings();
        }
        return testSettings;
    }

    /**
     * Copies stored values into the controls while _isAdjusting is set. It covers the five result
     * check boxes, the lift/profit target label and the test data choice with its split percent
     * and format, and it ends by recomputing enabled states.
     */
    private void initTestOption(){
        // Set first so that the combo box listener ignores the selection made further down.
        _isAdjusting = true;
        ClassificationBuildNodeType.Results results = getResults();
        if (results != null) {
            // A missing (null) flag is shown as selected, so accuracy metrics, confusion matrix,
            // ROC and lift default to on.
            jAccuracyMetricsCheckBox.setSelected(
                results.isGenAccuracyMetrics() == null || results.isGenAccuracyMetrics()
            );
            jConfusionMatrixCheckBox.setSelected(
                results.isGenConfusionMatrix() == null || results.isGenConfusionMatrix()
            );
            jROCCheckBox.setSelected(
                 results.isGenROC() == null || results.isGenROC()
            );
            jLiftProfitCheckBox.setSelected(
                results.isGenLift() == null || results.isGenLift()
            );
            // Tuning is the exception: it shows as selected only when the flag is explicitly true,
            // and never for a partitioned model.
            jTuneCheckBox.setSelected(
                !_isPartitionModel &&
                results.isGenTuning() != null && results.isGenTuning()
            );

            // The label text describes which target values lift and profit use. It checks for a
            // top-N count first, then a bottom-N count, and otherwise uses the specific-targets
            // text.
            ClassificationTestSettingsType ct = getClassificationTestSettings();
            // The count is formatted as an Integer into the resource pattern; for example, a top-N
            // value of 5 fills the pattern's argument with 5.
            if (ct.getTopNTargets() != null) {
                String msg = 
                    MessageFormat.format(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_TOP_N_TARGETS"), 
                                         Integer.valueOf(ct.getTopNTargets().getValue().intValue()));
                jLiftProfitTargetSelectionLabel.setText(msg);
            }
            else if (ct.getBottomNTargets() != null) {
                // Reached only when there is no top-N setting; it fills the bottom-N pattern with
                // the count in the same way.
                String msg = 
                    MessageFormat.format(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_BTN_N_TARGETS"), 
                                         Integer.valueOf(ct.getBottomNTargets().getValue().intValue()));
                jLiftProfitTargetSelectionLabel.setText(msg);
            }
            else {
                // With neither count present, a fixed text for an explicit list of targets is
                // shown.
                jLiftProfitTargetSelectionLabel.setText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SPECIFIC_TARGETS"));
            }
        }
        
        // Checks BuildData, then TestData, then SplitData, and selects the radio for the first one
        // present. A source with none of them, such as one holding only None, selects nothing.
        TestDataSource testDataSettings = getTestDataSettings();
        if (testDataSettings != null) {
            // setSelected on a radio button does not fire its ActionListener, so loading the
            // choice does not write it back.
            if (null != testDataSettings.getBuildData()) {
                jRadioAllData.setSelected(true);
            } else if (null != testDataSettings.getTestData()) {
                jRadioTest.setSelected(true);
            } else if (null != testDataSettings.getSplitData()) {
                jRadioSplit.setSelected(true);
                // The spinner listener compares this value with the stored percent and finds them
                // equal, so no write follows.
                jSpinnerSplit.setValue(testDataSettings.getSplitData().getTestPercent());
                // A stored format is shown in its display form; when none is stored, View is shown
                // instead.
                if (testDataSettings.getSplitData().getDataFormat() != null) {
                    jSplitTableViewComboBox.setSelectedItem(
                        ServerConstants.SplitDataFormat.toHuman(
                            testDataSettings.getSplitData().getDataFormat()
                        )
                    );
                } else {
                    // Because _isAdjusting is still true, this selection does not store View into
                    // the node.
                    jSplitTableViewComboBox.setSelectedItem(
                        ServerConstants.SplitDataFormat.toHuman("View"));
                }
            }
        }
        // Runs before _isAdjusting is cleared, so the enabled states match the values just loaded.
        enableControls();
        // From here on, user changes to the combo box are written to the node again.
        _isAdjusting = false;
    }
    
    /**
     * Recomputes every control's enabled state from the current control values, whether the node
     * is writable, whether the model is partitioned and how many parents the node has. It is
     * called after each change that can affect these states.
     */
    private void enableControls(){
        boolean readOnly = !isWritable();
        boolean isPerformTest = jChkPerformTest.isSelected();
        // Perform Test itself depends only on write access; nearly all the other controls also
        // need it to be selected.
        jChkPerformTest.setEnabled(!readOnly);
        jAccuracyMetricsCheckBox.setEnabled(isPerformTest && !readOnly);
        jConfusionMatrixCheckBox.setEnabled(isPerformTest && !readOnly);
        jROCCheckBox.setEnabled(isPerformTest && !readOnly);
        jLiftProfitCheckBox.setEnabled(isPerformTest && !readOnly);

        // Tuning needs a non-partitioned model, ROC or lift selected, and write access. Unlike the
        // other result boxes, it does not check the Perform Test state here.
        jTuneCheckBox.setEnabled(!_isPartitionModel && 
                                 (jROCCheckBox.isSelected() || 
                                  jLiftProfitCheckBox.isSelected()) && !readOnly);

        // The target label and Edit button only matter when lift and profit is selected.
        boolean isLiftProfitSelected = jLiftProfitCheckBox.isSelected();
        jLiftProfitTargetSelectionLabel.setEnabled(isPerformTest && !readOnly && isLiftProfitSelected);
        jEditTargetsButton.setEnabled(isPerformTest && !readOnly && isLiftProfitSelected);
        jRadioAllData.setEnabled(isPerformTest && !readOnly);
        jRadioSplit.setEnabled(isPerformTest && !readOnly);
        // Set to true only when the node is a supervised build node with exactly two parents, the
        // case in which a separate test data source can be picked.
        boolean virtual = false;
        AbstractBuildNode node = getTargetNode(_model);
        if (node instanceof SupervisedBuildNode) {
            List<AbstractNode> parents = node.findParentNodes();
            // For example, a node fed by one build data node and one other data node has two
            // parents, so the test-data radio can be enabled; a node with one parent leaves it
            // disabled.
            virtual = parents != null && !parents.isEmpty() && parents.size() == 2;
        }
        // The test-data radio also needs Perform Test and write access.
        jRadioTest.setEnabled(isPerformTest && virtual && !readOnly);
        boolean isSplitSelected = jRadioSplit.isSelected();
        // The split percent and format are only editable while the split radio is selected.
        jSpinnerSplit.setEnabled(isPerformTest && !readOnly && isSplitSelected);
        jSplitTableViewComboBox.setEnabled(isPerformTest && !readOnly && isSplitSelected);
    }

    /**
     * Handles the Perform Test check box. Turning it off stores a source holding only None.
     * Turning it on stores split data built from the user preferences. setValues then writes the
     * source and sets every result flag to match.
     */
    private void updateTestOption(boolean isPerformTest){
        // Starts from a new, empty TestDataSource, so nothing from the previously stored choice is
        // carried over.
        TestDataSource testDataSettings = new TestDataSource();
        // Only the branch that applies the split preferences both sets a radio and fills in its
        // data before the write.
        if(isPerformTest) {
            if(null!=testDataSettings.getBuildData()){
                jRadioAllData.setSelected(true);
                TestDataSource.BuildData bd = new TestDataSource.BuildData();
                testDataSettings.setBuildData(bd);
            }else{
                if(null!=testDataSettings.getTestData()){
                    jRadioTest.setSelected(true);                    
                    TestDataSource.TestData td = new  TestDataSource.TestData();
                    testDataSettings.setTestData(td);
                }else{
                    jRadioSplit.setSelected(true);
                    // Reads the classification build preferences for the default test split
                    // percent and for whether the split is created as a table.
                    ClassificationModelBuildPreferencesPanelSettings settings = 
                                 ClassificationModelBuildPreferencesPanelSettings.getInstance(
                                        Preferences.getPreferences()
                                    );
                    // The preference value is widened to double and boxed as a Double for
                    // SplitData; for example, a preference of 40 is stored as 40.0.
                    Double split = (double)settings.getTestSplitPercent();
                    TestDataSource.SplitData sd = new TestDataSource.SplitData();
                    sd.setTestPercent(split);
                    // Stores the schema form "Table" when the preference asks for a table, and
                    // "View" otherwise.
                    sd.setDataFormat(settings.createSplitAsTable() ? 
                                     "Table" : 
                                     "View");
                    testDataSettings.setSplitData(sd);
                }
            }
        }else{
            // A source holding None is what isPerformTest reads as testing turned off.
            TestDataSource.None none = new TestDataSource.None();
            testDataSettings.setNone(none);
        }
        
        // genResults follows the check box, so turning testing on switches on all four result
        // flags and turning it off switches them and tuning off.
        setValues(testDataSettings, isPerformTest);
        enableControls();
    }
    
    /**
     * Re-selects the currently selected diagram node in the active workflow editor through its
     * engine. Nothing happens when the current editor is not a WorkflowEditor or no diagram node
     * is selected.
     */
    private void updateWorkFlow() {
        Object editor = EditorManager.getEditorManager().getCurrentEditor();
        if (editor instanceof WorkflowEditor) {
            WorkflowEditor wfEditor = (WorkflowEditor)editor;
            WorkflowNode workflowNode = wfEditor.getWorkflowNode();
            Node node = wfEditor.getSelectedDiagramNode();
            // Without a selected diagram node there is nothing to re-select.
            if(null!=node){
                wfEditor.setSelected(workflowNode.getEngine(), node);
            }
        }
    }
  
    /**
     * Writes a new split test percent, together with the entries that mark the node's models and
     * tests to be run again. This happens only when the helper finds at least one entry for the
     * node map.
     */
    private void adjustSplitValue(double splitValue) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        // Both maps start empty and are filled by getMaps; the node map then feeds MODELS_RERUN
        // and the other map feeds TESTS_RERUN.
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        // Every writer in this panel starts with the same call and skips its write when the node
        // map comes back empty.
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        // With an empty node map nothing is written and the workflow selection is not refreshed.
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            // Each entry is keyed by the decimal string of a ModelBuildNodePropertyModel index,
            // with the value carried in a named ComplexProperty.
            values.add(new Property
                        (String.valueOf(ModelBuildNodePropertyModel.SPLIT_VALUE.index), null, 
                        new ComplexProperty("splitValueChanged", 
                                             Double.valueOf(splitValue)
                                           ), null, null)
                      );        
            // A split change affects the model build, so the models in the node map are flagged to
            // run again.
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.MODELS_RERUN.index), null, 
                        new ComplexProperty("modelsRerun", 
                                            nodeMap
                                          ), null, null)
                     );
            // The tests of the referenced models are flagged to run again as well.
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                       new ComplexProperty("testsRerun", 
                                           modelReferences
                                          ), null, null)
                     );
            // All three entries go to the node in one setValueAt call, with the name of the change
            // as the first argument.
            _model.setValueAt("splitValueChanged", 
                              node, 
                              values); 
            // Re-selects the node afterwards, as every writer in this panel does after a write.
            updateWorkFlow();
        }
    }
    
    /**
     * Same as adjustSplitValue, but it writes the split data format (in schema form) instead of
     * the percent, again flagging models and tests to run again.
     */
    private void adjustSplitFormat(String format) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            // The format arrives already converted by toSchema in the combo box listener.
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.SPLIT_DATA_FORMAT.index), null, 
                       new ComplexProperty("splitDataFormat", 
                                            format
                                          ), null, null)
                      );        
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.MODELS_RERUN.index), null, 
                        new ComplexProperty("modelsRerun", 
                                             nodeMap
                                           ), null, null)
                      );
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                       new ComplexProperty("testsRerun", 
                                           modelReferences
                                          ), null, null)
                     );
            _model.setValueAt("splitDataFormat", 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }

    /**
     * Writes the accuracy-metrics flag and flags the tests to run again. Turning it off also turns
     * off the confusion matrix, ROC and lift/profit flags, so none of them stays on without
     * accuracy metrics. Only node data changes here; the other check boxes show the cascade once
     * initTestOption reloads them.
     */
    private void setGenAccuracyMetrics(Boolean genAccuracyMetrics) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_ACCURACY_METRICS.index), null, 
                        new ComplexProperty("genAccuracyMetrics", 
                                             genAccuracyMetrics
                                            ), null, null)
                     );        
            // Boolean.FALSE.equals also avoids unboxing, so a null argument would skip the
            // cascade.
            if (Boolean.FALSE.equals(genAccuracyMetrics)) {
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_CONFUSION_MATRIX.index), null, 
                            new ComplexProperty("genConfusionMatrix", 
                                                genAccuracyMetrics
                                               ), null, null)
                          );
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_ROC_CURVE.index), null, 
                            new ComplexProperty("genROC", 
                                                genAccuracyMetrics
                                               ), null, null)
                          );
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_LIFT_AND_PROFIT.index), null, 
                            new ComplexProperty("genLiftProfit", 
                                                genAccuracyMetrics
                                               ), null, null)
                          );
            }
            // Unlike the split writers, the result-flag writers do not add MODELS_RERUN; only
            // tests are flagged to run again.
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                       new ComplexProperty("testsRerun", 
                                           modelReferences
                                          ), null, null)
                     );
            // The change name passed here is a literal string, while the test-option writers use a
            // resource string.
            _model.setValueAt("genAccuracyMetrics", 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }
    
    /**
     * Writes the confusion-matrix flag. Turning it on also turns accuracy metrics on; turning it
     * off also turns ROC and lift/profit off. Either way the tests are flagged to run again.
     */
    private void setGenConfusionMatrix(Boolean genConfusionMatrix) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            // The accuracy entry is added before the confusion-matrix entry, so the prerequisite
            // comes first in the list.
            if (Boolean.TRUE.equals(genConfusionMatrix)) {
                    values.add(new Property
                               (String.valueOf(ModelBuildNodePropertyModel.GEN_ACCURACY_METRICS.index), null, 
                                new ComplexProperty("genAccuracyMetrics", 
                                                     genConfusionMatrix
                                                   ), null, null)
                              );            
            }
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_CONFUSION_MATRIX.index), null, 
                       new ComplexProperty("genConfusionMatrix", 
                                            genConfusionMatrix
                                           ), null, null)
                     );
            // ROC and lift/profit follow the confusion matrix down when it is cleared.
            if (Boolean.FALSE.equals(genConfusionMatrix)) {
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_ROC_CURVE.index), null, 
                            new ComplexProperty("genROC", 
                                            genConfusionMatrix
                                               ), null, null)
                          );            
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_LIFT_AND_PROFIT.index), null, 
                            new ComplexProperty("genLiftProfit", 
                                            genConfusionMatrix
                                               ), null, null)
                          );            
            }
            // The tests-rerun entry always comes last, after all flag entries.
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                       new ComplexProperty("testsRerun", 
                                           modelReferences
                                          ), null, null)
                     );
            _model.setValueAt("genConfusionMatrix", 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }
    
    /**
     * Writes the ROC flag. Turning it on also turns on accuracy metrics and the confusion matrix.
     * Turning it off also turns off tuning, but only when lift/profit is not selected, because
     * tuning needs ROC or lift.
     */
    private void setGenROC(Boolean genROC) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            // Both prerequisites are switched on with the same value as ROC.
            if (Boolean.TRUE.equals(genROC)) {
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_ACCURACY_METRICS.index), null, 
                            new ComplexProperty("genAccuracyMetrics", 
                                                 genROC
                                               ), null, null)
                          );            
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_CONFUSION_MATRIX.index), null, 
                            new ComplexProperty("genConfusionMatrix", 
                                                genROC
                                               ), null, null)
                          );
            }
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_ROC_CURVE.index), null, 
                        new ComplexProperty("genROC", 
                                            genROC
                                           ), null, null)
                     );
            // Example: ROC cleared while the lift check box is still selected means tuning keeps
            // its stored value; with lift also cleared, a genTuning false entry is added.
            if (Boolean.FALSE.equals(genROC)) {
                // The lift state is taken from the check box, not from the stored flag.
                if (false == jLiftProfitCheckBox.isSelected()) {
                    values.add(new Property
                               (String.valueOf(ModelBuildNodePropertyModel.GEN_FOR_TUNING.index), null, 
                                new ComplexProperty("genTuning", 
                                                    false
                                                   ), null, null)
                              );
                }
            }
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                        new ComplexProperty("testsRerun", 
                                            modelReferences
                                           ), null, null)
                      );
            _model.setValueAt("genROC", 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }
    
    /**
     * Mirrors setGenROC for lift and profit. Turning it on also turns on accuracy metrics and the
     * confusion matrix. Turning it off turns tuning off, but only when the ROC check box is not
     * selected.
     */
    private void setGenLiftAndProfit(Boolean genLiftProfit) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            // The same prerequisites as ROC are switched on with the same value.
            if (Boolean.TRUE.equals(genLiftProfit)) {
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_ACCURACY_METRICS.index), null, 
                            new ComplexProperty("genAccuracyMetrics", 
                                                 genLiftProfit
                                               ), null, null)
                          );                
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_CONFUSION_MATRIX.index), null, 
                            new ComplexProperty("genConfusionMatrix", 
                                                genLiftProfit
                                               ), null, null)
                          );
            }
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_LIFT_AND_PROFIT.index), null, 
                        new ComplexProperty("genLiftProfit", 
                                            genLiftProfit
                                           ), null, null)
                     );
            // Tuning stays as stored while ROC is still selected, since ROC alone is enough for
            // it.
            if (Boolean.FALSE.equals(genLiftProfit)) {
                if (false == jROCCheckBox.isSelected()) {
                    values.add(new Property
                               (String.valueOf(ModelBuildNodePropertyModel.GEN_FOR_TUNING.index), null, 
                                new ComplexProperty("genTuning", 
                                                    false
                                                   ), null, null)
                              );
                }
            }
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                       new ComplexProperty("testsRerun", 
                                           modelReferences
                                          ), null, null)
                     );
            _model.setValueAt("genLiftProfit", 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }

    /**
     * Writes only the tuning flag plus the tests-rerun entry; no other result flag depends on
     * tuning.
     */
    private void setGenTuning(Boolean genTuning) {        
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_FOR_TUNING.index), null, 
                        new ComplexProperty("genTuning", 
                                             genTuning
                                               ), null, null)
                       );
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                        new ComplexProperty("testsRerun", 
                                            modelReferences
                                           ), null, null)
                      );
            _model.setValueAt("genTuning", 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }
    
    /**
     * Writes a new test data source from the radio button listeners. Models are always flagged to
     * run again. Tests are flagged to run again when the source means testing is on; otherwise the
     * node's classification results and tuning results are recorded as removed.
     */
    private void setValue(TestDataSource testDataSettings) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        // As in every writer, nothing is stored when the helper leaves the node map empty.
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TEST_OPTIONS_CHANGED.index), null, 
                       new ComplexProperty("testOptionsChanged", 
                                            testDataSettings
                                          ), null, null)
                     );        
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.MODELS_RERUN.index), null, 
                        new ComplexProperty("modelsRerun", 
                                             nodeMap
                                            ), null, null)
                      );
            // isPerformTest is applied to the source being written, not to the stored one.
            if (isPerformTest(testDataSettings)) {
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                            new ComplexProperty("testsRerun", 
                                                modelReferences
                                               ), null, null)
                          );
            }
            else {
                // This ComplexProperty pairs the removed and restored names with the node's
                // current classification results collection.
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.TESTS_ADDED_REMOVED.index), null, 
                            new ComplexProperty("alltestsRemoved", 
                                                "alltestsRestored",
                                                MetaDataHelper.getClassificationResultsCollection(node)
                                               ), null, null)
                          );
                // The tuning results of the node are recorded as removed in the same way.
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.TESTS_FOR_TUNING_ADDED_REMOVED.index), null, 
                            new ComplexProperty("alltestsForTuningRemoved", 
                                                "alltestsForTuningRestored",
                                                MetaDataHelper.getClassResultsForTuningCollection(node)
                                               ), null, null)
                          );
            }
            // The change name comes from the resource bundle here, unlike the result-flag writers.
            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED"), 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }
    
    /**
     * Writes lift/profit target settings returned by the dialog and flags the tests to run again;
     * models are not flagged.
     */
    private void setValue(ClassificationTestSettingsType testSettings) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            // The settings object from collectData is stored as is under the test-settings index.
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TEST_SETTINGS_CHANGED.index), null, 
                        new ComplexProperty("testSettingsChanged", 
                                             testSettings
                                            ), null, null)
                      );        
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                        new ComplexProperty("testsRerun", 
                                            modelReferences
                                           ), null, null)
                      );
            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"), 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }
    
    /**
     * Used by updateTestOption. It writes the test data source and sets all four result flags to
     * genResults in one change. Example: genResults false gives accuracy, confusion, ROC and lift
     * all false, plus tuning false.
     */
    private void setValues(TestDataSource testDataSettings, boolean genResults) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map nodeMap = new HashMap();
        HashMap modelReferences = 
            new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, nodeMap, modelReferences);
        if (nodeMap != null && !nodeMap.isEmpty()) {
            List<Property> values = new ArrayList<Property>();
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.TEST_OPTIONS_CHANGED.index), null, 
                       new ComplexProperty("testOptionsChanged", 
                                            testDataSettings
                                          ), null, null)
                     );        
            // The four result entries always carry the same value, so turning testing on switches
            // all of them on together.
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_ACCURACY_METRICS.index), null, 
                        new ComplexProperty("genAccuracyMetrics", 
                                             genResults
                                           ), null, null)
                      );
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_CONFUSION_MATRIX.index), null, 
                        new ComplexProperty("genConfusionMatrix", 
                                            genResults
                                           ), null, null)
                      );
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_ROC_CURVE.index), null, 
                        new ComplexProperty("genROC", 
                                            genResults
                                           ), null, null)
                      );
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.GEN_LIFT_AND_PROFIT.index), null, 
                        new ComplexProperty("genLiftProfit", 
                                            genResults
                                           ), null, null)
                      );
            // Tuning is only forced off; turning testing on leaves the tuning flag as stored.
            if (!genResults) {
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.GEN_FOR_TUNING.index), null, 
                            new ComplexProperty("genTuning", 
                                                false
                                               ), null, null)
                          );
            }
            // Models are always flagged to run again, as in setValue(TestDataSource).
            values.add(new Property
                       (String.valueOf(ModelBuildNodePropertyModel.MODELS_RERUN.index), null, 
                        new ComplexProperty("modelsRerun", 
                                             nodeMap
                                            ), null, null)
                      );
            // The branch depends on the source passed in; a source holding None takes the else
            // branch.
            if (isPerformTest(testDataSettings)) {
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, 
                           new ComplexProperty("testsRerun", 
                                               modelReferences
                                              ), null, null)
                         );
            }
            else {
                // Only the classification results are recorded as removed here; no tuning-results
                // entry is added in this writer.
                values.add(new Property
                           (String.valueOf(ModelBuildNodePropertyModel.TESTS_ADDED_REMOVED.index), null, 
                            new ComplexProperty("alltestsRemoved", 
                                                "alltestsRestored",
                                                MetaDataHelper.getClassificationResultsCollection(node)
                                               ), null, null)
                          );
            }
            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"), 
                              node, 
                              values); 
            updateWorkFlow();
        }
    }
        
    
    /**
     * Rebinds the panel to a possibly different node and model and reloads every control from it.
     * Unlike initUI, it does not add listeners, so calling it repeatedly does not stack them.
     */
    public void upadteUI(PropertyModel model) {
        AbstractBuildNode node = getTargetNode(model);
        if (node == null) {
            return;
        }
        // Returns without changes unless the model is the proxy type that the writers cast to.
        if(false==model instanceof WorkflowNodePropertyProxyModel){
            return;
        }
        // The partition state is read again, because the new node may differ from the one the
        // panel was built for.
        _isPartitionModel = !node.getPartitionAttributes(null).isEmpty();
        _models.clear();
        // The model list is rebuilt from the current node data.
        _models = MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());
        _model = (WorkflowNodePropertyProxyModel)model;
        // _model is already updated, so getTestDataSettings reads from the new node.
        boolean isPerformTest = isPerformTest(getTestDataSettings());
        jChkPerformTest.setSelected(isPerformTest);
        initTestOption();
        // Sets the same enabled state for Perform Test that enableControls sets from isWritable.
        jChkPerformTest.setEnabled(isWritable());
    }
    
    /**
     * Delegates to the helper for the current _model; enableControls disables every editable
     * control when this returns false.
     */
    public boolean isWritable(){
        return ClassificationBuildPIComponentHelper.isWritable(_model);
    }


    /**
     * Groups jRadioAllData, jRadioSplit and jRadioTest (see initRes) so that at most one is
     * selected.
     */
    private ButtonGroup buttonGroupTest;
    private JCheckBox jChkPerformTest;
    private JCheckBox jAccuracyMetricsCheckBox;
    private JCheckBox jConfusionMatrixCheckBox;
    private JCheckBox jLiftProfitCheckBox;
    private JCheckBox jROCCheckBox;
    private JCheckBox jTuneCheckBox;
    private JButton jEditTargetsButton;
    private JLabel jLblSplit;
    private JLabel jLiftProfitTargetSelectionLabel;
    private JLabel jCreateSplitAsLabel;
    private JSpinner jSpinnerSplit;
    /**
     * Created with a String model; the items are display texts, which the listener converts with
     * toSchema before storing.
     */
    private JComboBox jSplitTableViewComboBox;
    private JLabel jTestDataLabel;
    private JLabel jTestResultsLabel;
    private JPanel jPanelTestData;
    private JRadioButton jRadioAllData;
    private JRadioButton jRadioSplit;    
    private JRadioButton jRadioTest;

    
}
