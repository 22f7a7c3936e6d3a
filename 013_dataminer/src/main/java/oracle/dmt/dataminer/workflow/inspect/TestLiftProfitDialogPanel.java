/*
 * Edits the lift and profit target-value settings of a classification build, extensible build or
 * test node in a modal dialog. Targets are chosen either automatically, as the N lowest or highest
 * occurring values, or manually by moving values between an available table and a selected table.
 * The constructor resolves the node and its data source, initComponents builds the widgets,
 * initRes localizes them, and initUI loads the saved settings and wires the listeners; this order
 * is required because each step uses what the previous one created. Manual mode fills the
 * available table through a background worker that queries the distinct non-null target values
 * from the data source's SQL, leaving out values already saved. collectData turns the UI state
 * back into a settings object and returns null when it matches the saved one, while doWork rejects
 * a manual choice with nothing selected.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;
import java.awt.Insets;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationTestSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

public class TestLiftProfitDialogPanel extends DialogDisplayer<AbstractNode> {

    /**
     * Header for the single column that both shuttle tables share, so each row of either table
     * holds exactly one target value.
     */
    private static final String[] COLUMNS = { PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_LIFT_PROFIT_SPECIFIC_TARGETS_COLUMN_NAME"), };
    private ButtonGroup buttonGroupAutoManual;
    private ButtonGroup buttonGroupHighLow;
    private DataMinerTable jAvailableAttrs;
    private JScrollPane jAvailableAttrsScrollPane;
    private JLabel jAvailableLabel;
    private JSpinner jFrequencySpinner;
    private JLabel jLabelTargetValueCount;
    private JRadioButton jRadioAuto;
    private JRadioButton jRadioHighest;
    private JRadioButton jRadioLowest;
    private JRadioButton jRadioManual;
    private JButton jRemoveAllBtn;
    private JButton jRemoveBtn;
    private JButton jSelectAllBtn;
    private JButton jSelectBtn;
    private JScrollPane jSelectedAttrsScrollPane;
    private JLabel jSelectedLabel;
    private DataMinerTable jSelectedlAttrs;

    /**
     * Node under edit, as resolved by getTargetNode; it stays null when the selection is not one
     * of the three supported node kinds.
     */
    private AbstractNode node;
    /**
     * Node data used by getDistinctTargetValues to find the target attribute; it is set only for
     * build and test nodes.
     */
    private NodeType nodeType;
    /**
     * Property model the panel was opened with; getContext uses it for both the node selection and
     * the database connection.
     */
    private PropertyModel model;
    /**
     * Distinct target values read from the database; it stays null until a background load has
     * finished, which lets the Manual listener start only one load.
     */
    private List<String> targetValues;
    /**
     * Node that supplies the input SQL for the distinct-value query; when it is null, manual
     * selection is disabled in initUI.
     */
    private AbstractDataNode dataProvider;

    /**
     * Resolves the node and its data source before any widget is built, because initUI reads
     * dataProvider to decide whether Manual mode is allowed.
     */
    public TestLiftProfitDialogPanel(final Context context, final PropertyModel pModel) {
        super(context, null);
        this.model = pModel;
        node = getTargetNode(pModel);
        // Build nodes locate their data source through the workflow model of the context's node,
        // whereas a test node finds its own test data node.
        if (node instanceof ClassificationBuildNode || node instanceof ExtensibleBuildNode) {
            WorkflowModel wfModel = WorkflowUtils.getWorkflowModel((WorkflowNode) context.getNode());
            AbstractBuildNode buildNode = (AbstractBuildNode) node;
            dataProvider = buildNode.findBuildDataNode(wfModel);
            nodeType = buildNode.getData();
        }
        else if (node instanceof TestNode) {
            TestNode testNode = (TestNode) node;
            dataProvider = testNode.findTestDataNode();
            nodeType = testNode.getData();
        }

        // The order matters: initRes and initUI both act on the components that initComponents
        // creates.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Creates the controls with English default texts, which initRes later replaces with localized
     * strings, and arranges them with a GroupLayout: the auto section on top, then the Manual
     * radio, then the two tables with the shuttle buttons between them.
     */
    private void initComponents() {
        buttonGroupAutoManual = new ButtonGroup();
        buttonGroupHighLow = new ButtonGroup();
        jRadioAuto = new JRadioButton();
        jLabelTargetValueCount = new JLabel();
        jRadioLowest = new JRadioButton();
        jRadioHighest = new JRadioButton();
        jRadioManual = new JRadioButton();
        jAvailableAttrsScrollPane = new JScrollPane();
        jAvailableAttrs = new DataMinerTable();
        jSelectedAttrsScrollPane = new JScrollPane();
        jSelectedlAttrs = new DataMinerTable();
        jAvailableLabel = new JLabel();
        jSelectedLabel = new JLabel();
        jSelectBtn = new JButton();
        jSelectAllBtn = new JButton();
        jRemoveBtn = new JButton();
        jRemoveAllBtn = new JButton();
        jFrequencySpinner = new JSpinner();

        jRadioAuto.setText("Automatic - Select Target Values by Frequency");
        // An empty border and zero margin keep each radio button flush with the layout gaps, so
        // the indentation comes only from the explicit gaps.
        jRadioAuto.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioAuto.setMargin(new Insets(0, 0, 0, 0));

        jLabelTargetValueCount.setText("Frequency Count:");

        jRadioLowest.setText("Use Lowest Occuring");
        jRadioLowest.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioLowest.setMargin(new Insets(0, 0, 0, 0));

        jRadioHighest.setText("Use Highest Occuring");
        jRadioHighest.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioHighest.setMargin(new Insets(0, 0, 0, 0));

        jRadioManual.setText("Manual");
        jRadioManual.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioManual.setMargin(new Insets(0, 0, 0, 0));

        jAvailableAttrsScrollPane.setViewportView(jAvailableAttrs);

        jSelectedAttrsScrollPane.setViewportView(jSelectedlAttrs);

        jAvailableLabel.setText("Available Attributes");

        jSelectedLabel.setText("Selected Attributes");

        jSelectBtn.setText(">");

        jSelectAllBtn.setText(">>");

        jRemoveBtn.setText("<");

        jRemoveAllBtn.setText("<<");

        // The frequency count starts at 5 and is limited to 1 through 100 in steps of 1; initUI
        // installs the same model again before it applies saved values.
        jFrequencySpinner.setModel(new SpinnerNumberModel(5, 1, 100, 1));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the Lowest and Highest radios are indented by 24 pixels (14 plus 10) and
        // the count row by 14, under the Automatic radio; in the table row both scroll panes can
        // stretch while the button column stays 53 wide.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(14, 14, 14)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jRadioLowest, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jRadioHighest, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabelTargetValueCount, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jFrequencySpinner, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))))
                            .addComponent(jRadioAuto, GroupLayout.PREFERRED_SIZE, 308, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(17, 17, 17)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jAvailableLabel, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jAvailableAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jRemoveAllBtn, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                                    .addComponent(jRemoveBtn, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                                    .addComponent(jSelectAllBtn, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                                    .addComponent(jSelectBtn, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jSelectedLabel, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                        .addGap(44, 44, 44))
                                    .addComponent(jSelectedAttrsScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)))
                            .addGroup(layout.createSequentialGroup()
                            .addComponent(jRadioManual, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap()))));

        // Gives the four shuttle buttons one shared width, so the icon-only buttons line up as a
        // column.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jRemoveAllBtn, jRemoveBtn, jSelectAllBtn, jSelectBtn});

        // Vertically, the two scroll panes have a minimum height of 0 and can grow without limit,
        // so any extra dialog height goes to the tables, while the shuttle buttons keep fixed
        // gaps.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jRadioAuto)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTargetValueCount)
                    .addComponent(jFrequencySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addComponent(jRadioLowest)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioHighest)
                .addGap(18, 18, 18)
                .addComponent(jRadioManual)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(32, 32, 32)
                        .addComponent(jSelectBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSelectAllBtn)
                        .addGap(4, 4, 4)
                        .addComponent(jRemoveBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRemoveAllBtn)
                        .addGap(39, 39, 39))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jAvailableLabel)
                            .addComponent(jSelectedLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSelectedAttrsScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(jAvailableAttrsScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))));
    }

    @Override
    public void initRes() {
        // Binds each label to the control it describes, so the label's mnemonic moves focus to
        // that spinner or table.
        ResourceUtils.resSpinner(jLabelTargetValueCount, jFrequencySpinner, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_TARGET_COUNT"));
        ResourceUtils.resLabel(jAvailableLabel, jAvailableAttrs, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_AVAILABLE_TARGET_VALUES"));
        ResourceUtils.resLabel(jSelectedLabel, jSelectedlAttrs, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SELECTED_TARGET_VALUES"));

        // The map pairs each localized radio text with its button and is handed to
        // UIResourceHelper.setComponentText after all four entries have been added.
        Map<String, ? extends Component> map = new HashMap<String, Component>();
        ((HashMap)map).put(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_AUTO"), jRadioAuto);
        ((HashMap)map).put(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_CUSTOM"), jRadioManual);

        // Automatic and Manual exclude each other, and a separate group does the same for Lowest
        // and Highest, so one pair can be changed without clearing the other.
        buttonGroupAutoManual.add(jRadioAuto);
        buttonGroupAutoManual.add(jRadioManual);

        ((HashMap)map).put(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_LOWEST"), jRadioLowest);
        ((HashMap)map).put(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_HIGHEST"), jRadioHighest);

        buttonGroupHighLow.add(jRadioLowest);
        buttonGroupHighLow.add(jRadioHighest);

        // The arrow texts set in initComponents are cleared here, so the buttons show only the
        // icons that initIcons sets.
        jSelectBtn.setText("");
        jSelectAllBtn.setText("");
        jRemoveBtn.setText("");
        jRemoveAllBtn.setText("");

        UIResourceHelper.setComponentText(map);
        initIcons();
    }

    /**
     * Loads the right, right-all, left and left-all shuttle icons for select, select all, remove
     * and remove all.
     */
    private void initIcons() {
        jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
        jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
        jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
        jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
    }

    /**
     * Returns the selection context of either proxy model type, or null for a null or other model;
     * getTestSettingsType and getTargetNode dereference the result directly, so the panel must be
     * opened with one of those two proxy models.
     */
    private Context getContext(PropertyModel pmodel) {
        if (pmodel == null) {
            return null;
        }
        Context context = null;
        if (pmodel instanceof WorkflowNodePropertyProxyModel)
            context = ((WorkflowNodePropertyProxyModel)pmodel).getSelectionContext();
        else if (pmodel instanceof WorkflowTestNodePropertyProxyModel)
            context = ((WorkflowTestNodePropertyProxyModel)pmodel).getSelectionContext();
        return context;
    }

    /**
     * Reads the saved test settings from the node data of the first selected inspector element; it
     * returns null for any node type other than classification build, extensible build or test,
     * and initUI and collectData rely on a non-null result.
     */
    private ClassificationTestSettingsType getTestSettingsType() {
        ClassificationTestSettingsType testSettingsType = null;
        WorkflowNodeInspectorElement iElem = (WorkflowNodeInspectorElement)getContext(model).getSelection()[0].getData();
        NodeType castNodeType = iElem.getNode().getData();
        if (castNodeType instanceof ClassificationBuildNodeType) {
            ClassificationBuildNodeType cb = (ClassificationBuildNodeType) castNodeType;
            testSettingsType = cb.getTestSettings();
        } else if (castNodeType instanceof ExtensibleBuildNodeType) {
            ExtensibleBuildNodeType eb = (ExtensibleBuildNodeType) castNodeType;
            testSettingsType = eb.getTestSettings();
        } else if (castNodeType instanceof TestNodeType) {
            TestNodeType testNodeType = (TestNodeType) castNodeType;
            testSettingsType = testNodeType.getTestSettings();
        }
        return testSettingsType;
    }

    @Override
    public void initUI() {
        // Installing a fresh model resets the count to 5 before any saved value is applied.
        jFrequencySpinner.setModel(new SpinnerNumberModel(5, 1, 100, 1));
        ClassificationTestSettingsType testSettingsType = getTestSettingsType();

        TableAttributesModel tAvailable = new TableAttributesModel();
        TableAttributesModel tSelected = new TableAttributesModel();

        jSelectedlAttrs.setModel(tSelected);
        jAvailableAttrs.setModel(tAvailable);

        // For example, a saved bottom-N value of 3 selects Automatic and Lowest and shows 3 in the
        // spinner. If none of the three saved forms applies, neither Automatic nor Manual is
        // selected.
        if (null != testSettingsType.getBottomNTargets()) {
            jRadioAuto.setSelected(true);
            jRadioLowest.setSelected(true);
            enableAuto(true);
            jFrequencySpinner.setValue(testSettingsType.getBottomNTargets().getValue().intValue());
        }
        else if (null != testSettingsType.getTopNTargets()) {
            jRadioAuto.setSelected(true);
            jRadioHighest.setSelected(true);
            enableAuto(true);
            jFrequencySpinner.setValue(testSettingsType.getTopNTargets().getValue().intValue());
        }
        else if (null != dataProvider && null != testSettingsType.getSpecificTargets()) {
            // Starts the asynchronous load of the available values; the selected table is filled
            // right away from the saved list, sorted, without waiting for the load.
            loadTargetValues();
            jRadioManual.setSelected(true);
            enableAuto(false);
            List<String> vals = testSettingsType.getSpecificTargets().getTargetValue().stream()
                    .map(s -> s.getValue())
                    .sorted()
                    .collect(Collectors.toList());
            tSelected.addRows(vals);
            jSelectedlAttrs.setSorted(true);
        }
        jAvailableAttrs.setFillsViewportHeight(true);
        jSelectedlAttrs.setFillsViewportHeight(true);

        // Choosing Automatic only switches the enabled state, and the table contents are kept, so
        // switching back to Manual shows the same selection.
        jRadioAuto.addActionListener(event -> { enableAuto(true); });

        // Without a data source, Manual mode, the shuttle buttons and both tables are disabled, so
        // only the automatic settings can be changed.
        if (null == dataProvider) {
            jRadioManual.setEnabled(false);
            jSelectBtn.setEnabled(false);
            jSelectAllBtn.setEnabled(false);
            jRemoveBtn.setEnabled(false);
            jRemoveAllBtn.setEnabled(false);
            jSelectedlAttrs.setEnabled(false);
            jAvailableAttrs.setEnabled(false);
        }
        // The first switch to Manual triggers the query; later switches reuse the values already
        // loaded because targetValues is then non-null.
        jRadioManual.addActionListener(event -> {
                if (null == targetValues) {
                    loadTargetValues();
                }
                enableAuto(false);
            }
        );

        // Select and select all move rows from the available table to the selected one, and the
        // remove buttons move them back; the boolean chooses all rows instead of just the
        // highlighted ones.
        jSelectBtn.addActionListener(event -> moveItems(jAvailableAttrs, jSelectedlAttrs, false) );
        jSelectAllBtn.addActionListener(event -> moveItems(jAvailableAttrs, jSelectedlAttrs, true) );
        jRemoveBtn.addActionListener(event -> moveItems(jSelectedlAttrs, jAvailableAttrs, false) );
        jRemoveAllBtn.addActionListener(event -> moveItems(jSelectedlAttrs, jAvailableAttrs, true) );
    }


    /**
     * Background worker that queries the distinct target values in doInBackground and, on success,
     * fills the available table with the values not already saved; onFinally then reapplies the
     * Manual-mode enabled state.
     */
    private class LoadTargets extends ODMrSwingWorker<Void, Void> {

        private LoadTargets() {
            // The worker is built with the panel and the available table, the two components tied
            // to this load.
            super(TestLiftProfitDialogPanel.this, null, TestLiftProfitDialogPanel.this.jAvailableAttrs);
        }

        /**
         * Load possible target values excluding values that already applied
         */
        private void loadTargetValuesExcludingExisting() {
            // Compares against the targets saved on the node, not against the current selected
            // table.
            ClassificationTestSettingsType testSettingsType = getTestSettingsType();

            ClassificationTestSettingsType.SpecificTargets specTargets = testSettingsType.getSpecificTargets();
            // cache existing values
            Map<String, ClassificationTestSettingsType.SpecificTargets.TargetValue> targetValuesMap = new HashMap<String, ClassificationTestSettingsType.SpecificTargets.TargetValue>();
            // Hashes the saved values so that each distinct value is checked in constant time
            // instead of by scanning the saved list.
            if (specTargets != null) {
                for (ClassificationTestSettingsType.SpecificTargets.TargetValue tv: specTargets.getTargetValue()) {
                    targetValuesMap.put(tv.getValue(), tv);
                }
            }

            // For example, distinct values C, A, B with B already saved leave A and C, which are
            // sorted and shown as the new available model.
            List<String> tvExcluding = new ArrayList<String>();
            if (targetValuesMap.isEmpty()) {
                // With nothing saved, every queried value is available.
                tvExcluding.addAll(targetValues);
            } else {
                for (final String tv: targetValues) {
                    ClassificationTestSettingsType.SpecificTargets.TargetValue existingTv = targetValuesMap.get(tv);
                    if (null == existingTv) {
                        tvExcluding.add(tv);
                    }
                }
            }

            Collections.sort(tvExcluding);
            TableAttributesModel tAvailable = new TableAttributesModel(tvExcluding);
            // A new model replaces the empty one that initUI installed, so any rows moved into the
            // available table before the load finished are dropped.
            jAvailableAttrs.setModel(tAvailable);
            jAvailableAttrs.setSorted(true);
        }

        /**
         * Wraps the data provider's input SQL in parentheses
         *
         * @return the parenthesized input SQL
         */
        private String getStackedSQL() {
            // Wrapping the input SQL in parentheses lets it be used as an inline view in the FROM
            // clause; for example, SELECT * FROM T becomes (SELECT * FROM T).
            StringBuilder sqlString = new StringBuilder("(");
            sqlString.append(dataProvider.getInputSQL());
            sqlString.append(")");
            return sqlString.toString();
        }

        /**
         * Get distinct target values for the target attribute
         *
         * @return distinct target values list for the target attribute
         */
        private List<String> getDistinctTargetValues() {
            // Builds and runs a query for the distinct non-null values of the target column; an
            // empty list comes back when no target attribute is set or when the query throws a
            // SQLException, and doInBackground treats both the same way.
            String stackedSQL = getStackedSQL();
            // Supervised build node data provides the target attribute directly; for any other
            // node data the code casts to the extensible build type.
            AttributeType targetAttribute = nodeType instanceof SuperviseBuildNodeType ? ((SuperviseBuildNodeType)nodeType)
                    .getTargetAttribute() : ((ExtensibleBuildNodeType)nodeType).getTargetAttribute();
            if (targetAttribute == null) {
                return new LinkedList<String>();
            }
            String targetColumn = targetAttribute.getName();
            if (targetColumn != null) {
                // escape embedded double quotes of the quoted identifier
                targetColumn = targetColumn.replace("\"", "\"\"");
            }
            StringBuilder mdxQueryLegal = new StringBuilder();
            mdxQueryLegal.append("select distinct \"");
            mdxQueryLegal.append(targetColumn);
            mdxQueryLegal.append("\" from ");
            mdxQueryLegal.append(stackedSQL);
            mdxQueryLegal.append(" where \"");
            mdxQueryLegal.append(targetColumn);
            // Filtering out nulls means every returned row holds a real value for the target.
            mdxQueryLegal.append("\" is not null"); // No NULL gets here!

            List<String> resultList = new ArrayList<String>();
            StringBuilder mdxQuery = new StringBuilder();
            mdxQuery.append(mdxQueryLegal);

            SQLHelper sqlHelper = new SQLHelper();
            try {
                // A connection is taken from the connection folder for the panel's selection
                // context, with the ALTER_SESSION_FIXES properties.
                sqlHelper.conn = ConnectionFolder.getConnection(getContext(TestLiftProfitDialogPanel.this.model), ConnectionProperties.ALTER_SESSION_FIXES);
                sqlHelper.stmt = sqlHelper.conn.createStatement();
                sqlHelper.rs = sqlHelper.stmt.executeQuery(mdxQuery.toString());
                while (sqlHelper.rs.next()) {
                    // Column 1 is the only selected column; values are read as strings whatever
                    // their SQL type.
                    resultList.add(sqlHelper.rs.getString(1));
                }
            } catch (SQLException e) {
                // A failed query discards any rows already read, so a partial list is never shown.
                resultList.clear();
                return resultList;
            } finally {
                // The helper is closed in finally, so its resources are released after success,
                // after a caught failure and after any other exception.
                sqlHelper.close();
            }
            return resultList;
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Assigns the shared field from the worker thread; onSuccess reads it afterwards to
            // build the available list.
            TestLiftProfitDialogPanel.this.targetValues = getDistinctTargetValues();
            if (TestLiftProfitDialogPanel.this.targetValues.isEmpty()) {
                // An empty result, whether from no data, no target attribute or a query error,
                // fails the worker with the localized error message, so onSuccess is skipped.
                throw new RuntimeException(PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_ERROR_TITLE_MESG"));
            }
            return null;
        }

        @Override
        protected void onSuccess(Void t) {
            // Runs only after a successful load, when targetValues holds at least one value.
            loadTargetValuesExcludingExisting();
        }

        @Override
        protected void onFinally() {
            // Runs after both success and failure and applies the Manual-mode enabled state, so
            // the shuttle buttons reflect whether either table now has rows.
            enableAuto(false);
        }


    }
    /**
     * Moves the items from src to dst
     *
     * @param src {@link DataMinerTable}
     * @param dst {@link DataMinerTable}
     * @param shuttleAll a boolean whether to shuttle all items
     */
    private void moveItems(final GenericTable src, final GenericTable dst, final boolean shuttleAll) {
        // Selected rows are taken as model indexes, so the same value is found in srcData even
        // when the table view is sorted.
        final int[] rowsSelected = src.getSelectedRowsInModel();
        List<String> srcData = ((TableAttributesModel) src.getModel()).getSrcData();
        List<String> removedItems = new ArrayList<String>();

        // The values are collected before anything is removed, because removing by index while
        // looping would shift the later indexes. For example, in A, B, C with rows 0 and 2
        // selected, A and C are collected first.
        if (!shuttleAll) {
            for (int i = 0; i < rowsSelected.length; i++) {
                String key = srcData.get(rowsSelected[i]);
                removedItems.add(key);
            }
        } else {
            for (int i = 0; i < srcData.size(); i++) {
                String key = srcData.get(i);
                removedItems.add(key);
            }
        }

        // Each value is removed by its first occurrence; since the values come from a distinct
        // query, this is the row that was selected. In the example, the source is left with B.
        for (String key : removedItems) {
            int index = srcData.indexOf(key);
            if (index != -1) {
                srcData.remove(index);
            }
        }
        // Moved values are appended to the end of the destination list, in source order.
        List<String> data = ((TableAttributesModel) dst.getModel()).getSrcData();
        data.addAll(removedItems);
        ((TableAttributesModel) dst.getModel()).setRowCount(data.size());
        ((TableAttributesModel) src.getModel()).setRowCount(srcData.size());

        ((AbstractTableModel) src.getModel()).fireTableDataChanged();
        ((AbstractTableModel) dst.getModel()).fireTableDataChanged();

        // Highlights the moved values in the destination by finding their new model indexes, so
        // they can be moved straight back. With an empty selection, nothing moves and an empty
        // array is passed.
        int[] selectedRows = new int[removedItems.size()];
        for (int i = 0; i < removedItems.size(); i++) {
            int index = data.indexOf(removedItems.get(i));
            assert (index != -1) : "Unexpected state - added item should be present and must have an index";
            selectedRows[i] = index;
        }
        dst.setSelectedRowsInModel(selectedRows);
    }

    /**
     * Builds a settings object holding exactly one of the three target forms from the current
     * controls and returns it, or returns null when areEqual finds it matches the saved settings,
     * meaning there is nothing to apply.
     */
    public ClassificationTestSettingsType collectData() {
        ClassificationTestSettingsType testSettingsType = getTestSettingsType();
        ClassificationTestSettingsType tstSettings = new ClassificationTestSettingsType();

        // Automatic mode stores the spinner count as a BigInteger under bottom N when Lowest is
        // chosen and under top N otherwise, so a Highest choice and no choice are stored the same
        // way.
        if (jRadioAuto.isSelected()) {
            if (jRadioLowest.isSelected()) {
                ClassificationTestSettingsType.BottomNTargets bottomNTarg = new ClassificationTestSettingsType.BottomNTargets();
                // The spinner holds an Integer in 1 to 100, so the unboxing cast and the decimal
                // string conversion always produce a valid number; for example, 5 becomes
                // BigInteger 5.
                int cntTargets = (Integer)jFrequencySpinner.getValue();
                bottomNTarg.setValue(new BigInteger(String.valueOf(cntTargets)));
                tstSettings.setBottomNTargets(bottomNTarg);
            }
            else {
                ClassificationTestSettingsType.TopNTargets topNTarg = new ClassificationTestSettingsType.TopNTargets();
                int cntTargets = (Integer)jFrequencySpinner.getValue();
                topNTarg.setValue(new BigInteger(String.valueOf(cntTargets)));
                tstSettings.setTopNTargets(topNTarg);
            }
        }
        else {
            // Manual mode stores the selected table's values in its model order, which is the
            // order areEqual compares.
            List<String> vals = ((TableAttributesModel) jSelectedlAttrs.getModel()).getSrcData();
            ClassificationTestSettingsType.SpecificTargets specTarg = new ClassificationTestSettingsType.SpecificTargets();
            List<ClassificationTestSettingsType.SpecificTargets.TargetValue> tList = specTarg.getTargetValue();
            for (String tve: vals) {
                ClassificationTestSettingsType.SpecificTargets.TargetValue tv = new ClassificationTestSettingsType.SpecificTargets.TargetValue();
                tv.setValue(tve);
                tList.add(tv);
            }
            tstSettings.setSpecificTargets(specTarg);
        }
        // For example, a saved top-N value of 5 with Highest and 5 still chosen returns null,
        // while switching to Lowest with 5 returns the new settings.
        return areEqual(testSettingsType, tstSettings) ? null : tstSettings;
    }

    /**
     * Treats two settings as equal when both are null, or when the first matching form has equal
     * values: bottom N, then top N, then specific targets. For example, saved top 5 against new
     * bottom 5 fits no branch and yields false.
     */
    private static boolean areEqual(final ClassificationTestSettingsType first, final ClassificationTestSettingsType second) {
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        BigInteger fVal = null;
        BigInteger sVal = null;
        if (null != first.getBottomNTargets() && null != second.getBottomNTargets() ) {
            fVal = first.getBottomNTargets().getValue();
            sVal = second.getBottomNTargets().getValue();
            // Equal counts, or counts missing on both sides, are enough to call the settings
            // equal; unequal counts fall through to the later checks.
            if (null != fVal && null != sVal) {
                if (fVal.equals(sVal)) {
                    return true;
                }
            } else {
                if (null == fVal && null == sVal) {
                    return true;
                }
            }
        }
        if (null != first.getTopNTargets() && null != second.getTopNTargets() ) {
            fVal = first.getTopNTargets().getValue();
            sVal = second.getTopNTargets().getValue();
            if (null != fVal && null != sVal) {
                if (fVal.equals(sVal)) {
                    return true;
                }
            } else {
                if (null == fVal && null == sVal) {
                    return true;
                }
            }
        }
        // Specific targets are compared position by position, so A, B against B, A counts as
        // different. A pair in which either side or either value is null is skipped rather than
        // counted as a difference.
        if (null != first.getSpecificTargets() && null != second.getSpecificTargets() ) {
            List<ClassificationTestSettingsType.SpecificTargets.TargetValue> fList = first.getSpecificTargets().getTargetValue();
            List<ClassificationTestSettingsType.SpecificTargets.TargetValue> sList = second.getSpecificTargets().getTargetValue();
            if ((null != fList) && (null != sList)) {
                // Lists of different length are unequal without comparing elements.
                if (fList.size() != sList.size()) {
                    return false;
                }
                boolean areEq = true;
                for (int i = 0; i < fList.size(); i++) {
                    ClassificationTestSettingsType.SpecificTargets.TargetValue tvFirst = fList.get(i);
                    ClassificationTestSettingsType.SpecificTargets.TargetValue tvSecond = sList.get(i);
                    if ((null != tvFirst) && (null != tvSecond)) {
                        if ((null != tvFirst.getValue()) && (null != tvSecond.getValue())) {
                            if (!tvFirst.getValue().equals(tvSecond.getValue())) {
                                areEq = false;
                                break;
                            }
                        }
                    }
                }
                // We have both selected target values saved - return result
                return areEq;
            } else {
                // Two missing lists count as equal, like two missing counts above.
                if ((null == fList) && (null == sList)) {
                    return true;
                }
            }
        }
        // Reached when no form is present on both sides or when the counts differ.
        return false;
    }

    /**
     * Switches the controls between Automatic mode (set true) and Manual mode (set false): the
     * table side is enabled only in Manual mode and the Lowest, Highest and count controls only in
     * Automatic mode.
     */
    private void enableAuto(boolean set) {
        // Both tables fire a data-changed event so their rows repaint with the new enabled state.
        jAvailableAttrs.setEnabled(!set);
        ((AbstractTableModel) jAvailableAttrs.getModel()).fireTableDataChanged();
        ((AbstractTableModel) jSelectedlAttrs.getModel()).fireTableDataChanged();
        // All four shuttle buttons are enabled only while either table has at least one row and
        // the panel is in Manual mode.
        boolean tEn = (jAvailableAttrs.getModel().getRowCount() > 0 || jSelectedlAttrs.getModel().getRowCount() > 0);
        // With both tables empty, for example before the first load finishes or after it fails,
        // Manual mode still leaves all four shuttle buttons disabled.
        jSelectBtn.setEnabled(!set && tEn);
        jSelectAllBtn.setEnabled(!set && tEn);
        jRemoveBtn.setEnabled(!set && tEn);
        jRemoveAllBtn.setEnabled(!set && tEn);
        jSelectedlAttrs.setEnabled(!set);
        // Refreshes the selected table's look after its enabled state changes.
        jSelectedlAttrs.updateUI();
        jRadioLowest.setEnabled(set);
        jRadioHighest.setEnabled(set);
        jFrequencySpinner.setEnabled(set);
    }

    /**
     * Starts a new worker on each call, because a SwingWorker instance can run only once.
     */
    private void loadTargetValues() {
        new LoadTargets().execute();
    }

    /**
     * Single-column table model whose rows are the strings in srcData; moveItems and collectData
     * change and read that list directly, then fix the row count themselves.
     */
    private class TableAttributesModel extends ODMrTableModel<String> {

        /**
         * Index of the only column, which getValueAt maps to the row's string.
         */
        private static final int VALUE = 0;

        private TableAttributesModel() {
            super(COLUMNS);
        }

        /**
         * Builds a model over the given list of values; loadTargetValuesExcludingExisting passes
         * its sorted result this way.
         */
        private TableAttributesModel(final List<String> srcList) {
            super(COLUMNS, srcList);
        }

        /**
         * Builds a model from saved specific targets by copying each target's string value in
         * order.
         */
        private TableAttributesModel(ClassificationTestSettingsType.SpecificTargets values) {
            super(COLUMNS);
            List<ClassificationTestSettingsType.SpecificTargets.TargetValue> tvs = values.getTargetValue();
            List<String> srcList = new ArrayList<String>(tvs.size());
            for (ClassificationTestSettingsType.SpecificTargets.TargetValue tv: tvs) {
                srcList.add(tv.getValue());
            }
            addRows(srcList);
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            assert (rowIndex >=0 && rowIndex < getRowCount() ) : "row out of bounds!";
            assert (columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds";
            Object toReturn = null;

            switch (columnIndex) {
                case VALUE:
                    toReturn = srcData.get(rowIndex);
                    break;
                default:
                    assert (false) : "Out of bounds column";
            }

            return toReturn;
        }
    }

    // returns true if response acceptable
    @Override
    public boolean doWork() {
        if (jRadioManual.isSelected()) {
            List<String> vals = ((TableAttributesModel) jSelectedlAttrs.getModel()).getSrcData();
            if (vals.isEmpty() ) {
                MessageDialog.error(UITools.getParentWindow(this), PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_LIFT_PROFIT_DLG_TITLE_MSG"),
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_LIFT_PROFIT_DLG_TITLE"),
                        null);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the node of the first selected inspector element when its data is classification
     * build, extensible build or test node data, and null for a null model or any other type; the
     * constructor uses the result to pick the data source.
     */
    public AbstractNode getTargetNode(final PropertyModel pmodel) {
        if (pmodel == null) {
            return null;
        }
        WorkflowNodeInspectorElement iElem = (WorkflowNodeInspectorElement)getContext(pmodel).getSelection()[0].getData();
        NodeType nodeType = iElem.getNode().getData();
        if (nodeType instanceof ClassificationBuildNodeType || nodeType instanceof ExtensibleBuildNodeType || nodeType instanceof TestNodeType) {
            return (AbstractNode) iElem.getNode();
        }
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_LIFT_PROFITSETTINGS_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic key for the lift and profit settings page.
        return "class_test_lift_profit_edit"; //$NON-NLS-1$
    }

}
