/*
 * Builds and runs a Swing editor for a dynamic feature node. It has a tab with a case ID combo, a
 * number-of-features field and a table of apply output columns, plus tabs added through the
 * DynamicEditorPanel base. The constructor copies the node's metadata and wraps the node and the
 * copy in a FeatureEditorState. It then builds the widgets, the partition tab and the listeners,
 * in that order. Widget edits flow into the state, and the add, edit and remove dialogs change the
 * output list in the state before the table is rebuilt from it. doWork validates the feature count
 * and inputs, clears output feature ids above the count, and passes copies of the settings to the
 * node's undo filter inside one CommandProcessor transaction.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.feature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

public class DynamicFeatureEditorPanel extends DynamicEditorPanel<DynamicFeatureNode>
        implements DataConsumerPanel
{
    /**
     * Copy of the node's metadata made in the constructor. The base settings and feature id that
     * this panel reads, adjusts and saves for undo all come from this copy, not from the node
     * passed in.
     */
    private DynamicFeatureNodeType cachedNodeData;
    /**
     * Editor state shared with the output dialogs and the inherited tabs. It holds the case
     * attribute, the feature count and the output column table model.
     */
    private FeatureEditorState state;
    /**
     * Model heuristic rules, handed unchanged to createTabs when initUI builds the inherited tabs.
     */
    private Map<String, ModelHeuristicRules> modelRules;

    public DynamicFeatureEditorPanel(Context context, DynamicFeatureNode data, Map<String, ModelHeuristicRules> mapRules)
    {
        super(context, data);
        // The copy is taken before the state is built, because the state receives this copy as its
        // node data.
        cachedNodeData =
                (DynamicFeatureNodeType)MetaDataHelper.copyMetadataObject(data.getData());

        state = new FeatureEditorState(context, data, cachedNodeData);
        modelRules = mapRules;

        // The widgets must exist before createPartitionTab and initUI run, since both work on
        // jMainTabPamel and the other fields created here.
        initComponents();

        createPartitionTab(jMainTabPamel, state);

        initRes();
        initUI();

    }

    /**
     * Creates every widget and lays out the first tab. The case ID items set here are
     * placeholders, which initUI replaces with a model built from the mining attributes.
     */
    private void initComponents()
    {
        jMainTabPamel = new JTabbedPane();
        jPredictionTab = new JPanel();
        jLabelCaseId = new JLabel();
        jComboBoxCaseId = new DataMinerCombBox<String>();
        jComponentClusters = new ComponentWithTitlebar();
        jLabelClusters = new JLabel();
        // The field is declared as a JTextField but is always built as a NumberTextField, and the
        // casts in initUI and doWork depend on that.
        jFeatureTextField = new NumberTextField();
        jCaseIdLabel = new JLabel();

        {

            // ======== jPredictionTab ========
            {

                //---- jLabelCaseId ----
                jLabelCaseId.setText("Case ID:");

                //---- jComboBoxCaseId ----
                jComboBoxCaseId.setModel(new DefaultComboBoxModel<String>(new String[] {
                    "Item 1",
                    "Item 2",
                    "Item 3",
                    "Item 4"
                }));


                //---- jLabelClusters ----
                jLabelClusters.setText("Number of Features to Extract:");

                //---- jFeatureTextField ----
                ((NumberTextField)jFeatureTextField).setDataType(Integer.class);
                ((NumberTextField)jFeatureTextField).setSigned(false);
                // Unsigned Integer type plus the default locale, so the field accepts whole
                // numbers in the user's number format.
                jFeatureTextField.setLocale(Locale.getDefault());

                //---- jCaseIdLabel ----
                jCaseIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
                jCaseIdLabel.setHorizontalTextPosition(SwingConstants.LEFT);

                // Two stacked groups: the labels, combo and number field sit in rows at the top,
                // and the output table component fills the area below, starting 80 pixels down.
                GroupLayout jPredictionTabLayout = new GroupLayout(jPredictionTab);
                jPredictionTab.setLayout(jPredictionTabLayout);
                jPredictionTabLayout.setHorizontalGroup(
                        jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPredictionTabLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(jLabelClusters, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGroup(GroupLayout.Alignment.LEADING, jPredictionTabLayout.createSequentialGroup()
                                                        .addComponent(jLabelCaseId, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(jPredictionTabLayout.createSequentialGroup()
                                                        .addGap(18, 18, 18)
                                                        .addComponent(jFeatureTextField, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(jPredictionTabLayout.createSequentialGroup()
                                                        .addGap(6, 6, 6)
                                                        .addComponent(jCaseIdLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                                        .addContainerGap(287, Short.MAX_VALUE))
                                .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPredictionTabLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(jComponentClusters, GroupLayout.DEFAULT_SIZE, 538, Short.MAX_VALUE)
                                                .addGap(11, 11, 11)))
                );
                jPredictionTabLayout.setVerticalGroup(
                        jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPredictionTabLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabelCaseId)
                                                        .addComponent(jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(jCaseIdLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                        .addGap(18, 18, 18)
                                        .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabelClusters)
                                                .addComponent(jFeatureTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap(413, Short.MAX_VALUE))
                                .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPredictionTabLayout.createSequentialGroup()
                                                .addGap(80, 80, 80)
                                                .addComponent(jComponentClusters, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
                                                .addContainerGap()))
                );
            }
            // The tab title is a fixed string here, unlike the labels, whose text initUI loads
            // from resources.
            this.jMainTabPamel.addTab("Cluster", this.jPredictionTab);
            // The panel holds only the tab pane, which fills it in both directions.
            GroupLayout BaliPrefPolicyTreePanelLayout = new GroupLayout(this);
            this.setLayout(BaliPrefPolicyTreePanelLayout);
            BaliPrefPolicyTreePanelLayout.setHorizontalGroup(
                    BaliPrefPolicyTreePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jMainTabPamel));
            BaliPrefPolicyTreePanelLayout.setVerticalGroup(
                    BaliPrefPolicyTreePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jMainTabPamel));
        }
    }

    /**
     * Sorted table of output columns. Its model is set again by setupFeaturePredictionOutputTable
     * each time the output list changes.
     */
    private DataMinerTable jPredictionOutputsTable = new DataMinerTable();
    /**
     * A single handler instance, so it can be removed and re-added without being registered twice.
     */
    private final PredictionOutputsSelectionHandler predictionOutputsSelectionHandler = new PredictionOutputsSelectionHandler();
    // ControlBar commands for prediction outputs table
    private JButton addPredOutputBtn;
    /**
     * Remove and edit are created in initUI and read by PredictionOutputsSelectionHandler, so
     * initUI has to run before any selection change reaches the handler.
     */
    private JButton removePredOutputBtn;
    private JButton editPredOutputBtn;


    @Override
    protected String getFirstTabTitle() {
        return FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_FIRST_TAB_TITLE");
    }

    @Override
    public DynamicNodeBaseSettingsType getOriginalDynamicNodeBaseSettings()
    {
        // Reads from cachedNodeData, the constructor's copy, not from the node's own data.
        return cachedNodeData.getDynamicNodeBaseSettings();
    }

    protected MiningAttributes getMiningAttributes()
    {
        // Mining attributes of the cached settings; initUI builds the case ID choices from these.
        return getOriginalDynamicNodeBaseSettings().getMiningAttributes();
    }


    /**
     * Supplies this tab's case ID combo and label to the base class.
     */
    @Override
    protected JComboBox getCaseIDCombo() {
        return jComboBoxCaseId;
    }

    @Override
    protected JLabel getCaseIDLabel() {
        return jCaseIdLabel;
    }

    @Override
    public DynamicNodeEditorState getState() {
        return state;
    }

    /**
     * Wires the widgets to the state in this order: labels, output table with its add, remove and
     * edit buttons, the feature count listener, the case ID model, the inherited tabs, and last
     * the base initUI.
     */
    @Override
    public void initUI()
    {
        ResourceUtils.resLabel(this.jLabelCaseId, this.jComboBoxCaseId, FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_CASE_ID"));


        ResourceUtils.resLabel(this.jLabelClusters, this.jFeatureTextField, FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_NUM_FEAT"));

        // prediction outputs table inside the titled component
        JScrollPane treeScrollPane = new JScrollPane(jPredictionOutputsTable);

        jComponentClusters.setComponent(treeScrollPane);

        jComponentClusters.setLabel(new JLabel(FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE")));

        // add controls to table
        ControlBar jControlBar = new ControlBar();
        // Add stays enabled at all times; only remove and edit depend on the selection.
        addPredOutputBtn = new JButton(OracleIcons.getIcon("add.png"));
        addPredOutputBtn.setToolTipText(FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT"));
        addPredOutputBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hanldeAddFeaturePredictionOutput();
            }
        });
        jControlBar.add(addPredOutputBtn);

        removePredOutputBtn = new JButton(FeatureEditorState.getRemoveIcon());
        removePredOutputBtn.setToolTipText(FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT"));
        removePredOutputBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeSelectedFeaturePredictionOutputs();
            }
        });
        jControlBar.add(removePredOutputBtn);

        editPredOutputBtn = new JButton(FeatureEditorState.getEditIcon());
        editPredOutputBtn.setToolTipText(FeaturePredictionLrb.get("FEATURE_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT"));
        editPredOutputBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hanldeEditFeaturePredictionOutput();
            }
        });
        jControlBar.add(editPredOutputBtn);


        jComponentClusters.setControlBar(jControlBar);

        // prediction outputs table
        jPredictionOutputsTable.setFillsViewportHeight(true);
        // disable remove and edit buttons by default
        addPredOutputBtn.setEnabled(true);
        // Nothing is selected yet, so remove and edit start disabled until the selection handler
        // sees rows.
        removePredOutputBtn.setEnabled(false);
        editPredOutputBtn.setEnabled(false);

        // Every insert, removal or change re-parses the whole text, so the state follows each
        // keystroke.
        this.jFeatureTextField.getDocument().addDocumentListener(new DocumentListener() {
            private void setFeatureID() {
                String text = jFeatureTextField.getText();

                try {
                    // Any parse failure clears the count through setNullFeatureId instead of
                    // keeping the last good value. Failures include empty text, non-digits and a
                    // value beyond int range; for example, deleting the only digit of "5" leaves
                    // "" and clears the count.
                    int feature = Integer.parseInt(text);
                    state.setFeatureId(feature);
                } catch (Exception e) {
                    state.setNullFeatureId();
                }
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                setFeatureID();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setFeatureID();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                setFeatureID();
            }
        });

        // Only attributes whose data type passes isDynamicCaseIdDataTypeSupported are offered.
        // Each is shown by its alias when one is set, and by its name otherwise.
        Vector ftrItems = new Vector();
        if (!getMiningAttributes().getMiningAttribute().isEmpty()) {
            for (MiningAttributeType attr : (List<MiningAttributeType>) (List) getMiningAttributes().getMiningAttribute()) {
                if (DatabaseMetadataUtils.isDynamicCaseIdDataTypeSupported(attr.getDataType())) {
                    ftrItems.add(attr.getAlias() != null ? attr.getAlias() : attr.getName());
                }
            }

            // Sorted in natural String order, which is case-sensitive.
            Collections.sort(ftrItems);
        }

        // _none is inserted after sorting so it always stays first, including when no attribute
        // qualifies and it is the only item.
        ftrItems.insertElementAt(DynamicNodeEditorState._none, 0);

        DefaultComboBoxModel ftrCBoxModel = new DefaultComboBoxModel(ftrItems);
        // Falls back to _none when the state has no case attribute.
        ftrCBoxModel.setSelectedItem(state.getSelectedCaseAttribute() != null ? state
                .getSelectedCaseAttribute() : DynamicNodeEditorState._none);
        jComboBoxCaseId.setModel(ftrCBoxModel);
        // The listener is attached after the model is installed, so setting up the model does not
        // call setSelectedCaseAttribute; only later selections do.
        jComboBoxCaseId.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String caseAttr = (String)jComboBoxCaseId.getSelectedItem();
                setSelectedCaseAttribute(caseAttr);
            }
        });

        jComboBoxCaseId.setRenderer(new ToolTipComboBoxRenderer());

        ((NumberTextField)  this.jFeatureTextField).setNumber(state.getFeatures());

        // Installs the table model and selection listener before the mouse listener can open the
        // edit dialog.
        this.setupFeaturePredictionOutputTable();

        // A double-click opens the edit dialog only when a row is selected, and the edit handler
        // itself further requires exactly one selected row.
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent me) {

                if (jPredictionOutputsTable.getSelectedRowInModel() == -1)
                    return;

                if (me.getClickCount() == 2) {
                    hanldeEditFeaturePredictionOutput();
                }
            }
        };

        jPredictionOutputsTable.addMouseListener(mouseAdapter);


        // Called once the first tab and the case ID model are ready, with the state and rules the
        // constructor stored.
        createTabs(state, jMainTabPamel,modelRules );

        // The base initUI runs last, after every widget of this panel is wired.
        super.initUI();

    }

    /**
     * Resets the table from the state's current output model. Callers run it after every add, edit
     * or remove so the view matches the state.
     */
    private void setupFeaturePredictionOutputTable()
    {
        jPredictionOutputsTable.setModel(state.getTableModelFeatureOutputs());
        jPredictionOutputsTable.setShowGrid(true);
        jPredictionOutputsTable.setSorted(true);
        // The table is sorted by the function column, so view rows differ from model rows; that is
        // why the handlers use getSelectedRowsInModel.
        jPredictionOutputsTable.setSortColumn(FeaturePredictionsTableModel.FUNCTION, true);
        // Removing before adding keeps exactly one registration of the handler across repeated
        // calls.
        jPredictionOutputsTable.getSelectionModel().removeListSelectionListener(predictionOutputsSelectionHandler);
        jPredictionOutputsTable.getSelectionModel().addListSelectionListener(predictionOutputsSelectionHandler);
    }

    /**
     * Keeps the buttons in line with the selection: remove needs one or more rows, edit exactly
     * one. For example, three selected rows enable remove and disable edit.
     */
    class PredictionOutputsSelectionHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            int[] selectedRows = jPredictionOutputsTable.getSelectedRowsInModel();

            //  Grey out the buttons when necessary
            removePredOutputBtn.setEnabled( selectedRows != null && selectedRows.length > 0);
            editPredOutputBtn.setEnabled( selectedRows != null && selectedRows.length == 1);
        }
    }

    /**
     * Remove rows selected in the Prediction output table
     */
    private void removeSelectedFeaturePredictionOutputs() {

        // These are model indices, so they index the data vector correctly even when the view is
        // sorted.
        int[] rows = jPredictionOutputsTable.getSelectedRowsInModel();
        if(rows == null || rows.length == 0) {
            return;
        }

        List dataVector = state.getTableModelFeatureOutputs().getDataVector();

        // remove the rows from table model
        List<DynamicApplyOutputColumnType> columns = new ArrayList<DynamicApplyOutputColumnType> ();

        // Rows are resolved to column objects before anything is removed, so one removal cannot
        // shift the indices of the others.
        for(int i = 0; i < rows.length; i++) {
            DynamicApplyOutputColumnType column = (DynamicApplyOutputColumnType)dataVector.get(rows[i]);
            columns.add(column);
        }

        // Removal goes through the state, whose model the table is rebuilt from next.
        state.removePredictionOutputColumnsFromList(columns);

        this.setupFeaturePredictionOutputTable();

    }

    /**
     * Edit selected result column
     */
    private void hanldeEditFeaturePredictionOutput() {
        // Needs exactly one row; with zero or several selected, nothing happens.
        int[] rows = jPredictionOutputsTable.getSelectedRowsInModel();
        if(rows == null || rows.length != 1) {
            return;
        }

        List dataVector = state.getTableModelFeatureOutputs().getDataVector();
        DynamicApplyOutputColumnType column = (DynamicApplyOutputColumnType)dataVector.get(rows[0]);

        String title = DynamicNodesLrb.get("DYNAMIC_FEATURE_APPLY_OUTPUT_EDIT_DIALOG_TITLE");
        // The dialog edits a copy, so a cancelled dialog leaves the column held by the state as it
        // was.
        DynamicApplyOutputColumnType cohner = (DynamicApplyOutputColumnType)  MetaDataHelper.copyMetadataObject(column);
        DynamicApplyOutputPanel propertiesPanel = new DynamicApplyOutputPanel(title, getContext(), state, cohner, null);

        boolean ok = new DialogHelper(propertiesPanel).showAsDialog(this);
        if (ok)
        {
            DynamicApplyOutputColumnType copy = propertiesPanel.getApplyOutputColumn();

            // On OK the original object is swapped for the dialog's result, and then the table is
            // rebuilt.
            state.replacePredictionTarget(column, copy);

            this.setupFeaturePredictionOutputTable();
        }
    }

    /**
     * Show  output result dialog and add result column to the table
     */
    private void hanldeAddFeaturePredictionOutput() {

        String title = DynamicNodesLrb.get("DYNAMIC_FEATURE_APPLY_OUTPUT_ADD_DIALOG_TITLE");
        // Nothing changes in the state unless the dialog returns true; only then is its column
        // added and the table rebuilt.
        DynamicApplyOutputPanel propertiesPanel = new DynamicApplyOutputPanel(title, getContext(), state, null);

        boolean ok = new DialogHelper(propertiesPanel).showAsDialog(this);
        if (ok)
        {
            DynamicApplyOutputColumnType copy = propertiesPanel.getApplyOutputColumn();
            state.addApplyOutputColumn(copy);
            this.setupFeaturePredictionOutputTable();
        }
    }

    /**
     * Clears the feature id of each output column whose id is above the current feature count; for
     * example, with a count of 5, id "7" becomes null while "5" and "3" stay. Feature value is
     * checked first, and feature details only when there is no feature value. Null ids are left
     * alone.
     */
    private void adjustOutputColumnsWithMaxFeatureNumber()
    {
        // Read from the state, which doWork sets just before calling this, so the validated field
        // value is used.
        int maxFeatures = state.getFeatures();
        // Walks the output list in the cached settings.
        List<DynamicApplyOutputColumnType> list = (List<DynamicApplyOutputColumnType>) (List) getOriginalDynamicNodeBaseSettings().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn();

        // iterate all the column and if column ID > features reset this output;
        for(DynamicApplyOutputColumnType outputColumn : list) {
            if(null != outputColumn.getFeatureValue()) {
                String outFeatureID = outputColumn.getFeatureValue().getColumn().getFeatureId();
                if(outFeatureID != null)
                {
                    int outFeatureIDInt = Integer.parseInt(outFeatureID);
                    if( outFeatureIDInt > maxFeatures ) {
                        // reset the feature id of this output
                        outputColumn.getFeatureValue().getColumn().setFeatureId(null);
                    }
                }
            } else if(null != outputColumn.getFeatureDetails()) {
                String outFeatureID = outputColumn.getFeatureDetails().getColumn().getFeatureId();

                if(outFeatureID != null)
                {
                    int outFeatureIDInt = Integer.parseInt(outFeatureID);
                    if( outFeatureIDInt > maxFeatures ) {
                        // reset the feature id of this output
                        outputColumn.getFeatureDetails().getColumn().setFeatureId(null);
                    }
                }

            }
        }

    }


    @Override
    public boolean doWork() {


        Number number = (Number) ((NumberTextField)jFeatureTextField).getNumber();

        // An empty field gives a null number and "0" gives 0; both show the error.
        if ( number == null || number.intValue() <= 0 ){

             MessageDialog.error(Ide.getMainWindow(),
                     FeaturePredictionLrb.get("FEATURE_NODE_PROPERTIES_DIALOG_NUUM_FEATURES"),
                     FeaturePredictionLrb.get("FEATURE_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"),null);
            return false;
        }

        if(this.isInputAttributesListEmpty()) {
            MessageDialog.error(Ide.getMainWindow(),
                    DynamicNodesLrb.get("EDITOR_PANEL_ERROR_NO_INPUTS"),
                    FeaturePredictionLrb.get("FEATURE_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"),null);
            return false;
        }

        // Must come before adjustOutputColumnsWithMaxFeatureNumber, which reads the count from the
        // state.
        state.setFeatureId(number.intValue());
        this.adjustOutputColumnsWithMaxFeatureNumber();

        // endTrans sits in finally, so the transaction is closed on success and also on the early
        // return from the catch block.
        CommandProcessor processor = CommandProcessor.getInstance();
        processor.beginTrans(FeaturePredictionLrb.get("FEATURE_NODE_PROPERTIES_TRANSACTION_NAME"));
        try {

            // save undo data
            Map<String,Object> saver = new HashMap<String,Object>();
            // Copies of the cached settings and feature id, stored under their type names in one
            // map that becomes the value of the FEATURE_NODE_INPUT_COLUMNS property.
            saver.put("DynamicNodeBaseSettingsType", (DynamicNodeBaseSettingsType)
                      MetaDataHelper.copyMetadataObject(getOriginalDynamicNodeBaseSettings()));
            saver.put("FeatureIdType", (FeatureIdType)
                      MetaDataHelper.copyMetadataObject(cachedNodeData.getFeatureId()));


            List<Property> undoProperties = new ArrayList<Property>();
            undoProperties.add(new Property("FEATURE_NODE_INPUT_COLUMNS", null, saver, null, null));
            undoProperties.add(new Property("SQL_EXPRESSION", null, "SQL_EXPRESSION_GENERATE", null, null));

            DynamicFeatureNode unode = getData();
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)unode.getUndoFilter();
            // Both properties reach the node's undo filter in one call, then validateSimple(true)
            // runs on the node. An exception from either shows the failure dialog and makes doWork
            // return false.
            undoFilter.prepareUndoPropertyList(unode, super._context, undoProperties);
            unode.validateSimple(true);
            
        }
        catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                          FeaturePredictionLrb.get("FEATURE_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"),
                          FeaturePredictionLrb.get("FEATURE_NODE_PROPERTIES_DIALOG_FAILURE_MSG"),
                          null);
            return false;
        }
        finally {
            processor.endTrans();
        }


        return true;
    }

    private JLabel jLabelCaseId;
    private JComboBox jComboBoxCaseId;
    private JLabel jLabelClusters;
    /**
     * Tab pane holding the Cluster tab and the tabs added by createPartitionTab and createTabs.
     */
    private JTabbedPane jMainTabPamel;
    private JPanel jPredictionTab;
    /**
     * Titled container holding the output table's scroll pane and its add, remove and edit control
     * bar.
     */
    private ComponentWithTitlebar<JComponent> jComponentClusters;
    /**
     * Always a NumberTextField; see initComponents.
     */
    private JTextField jFeatureTextField;
    private JLabel jCaseIdLabel;
}
