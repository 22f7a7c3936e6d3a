/*
 * A property-inspector panel for a dynamic prediction node: it shows the node's target attributes,
 * the prediction output columns generated for them, and a case ID choice. initUI builds the tool
 * bars and listeners once, and updateUI re-reads the node into fresh table and combo models
 * whenever the model changes. The target table's selection drives which buttons are enabled, and
 * it also picks the target used by the output, reset and mining-type actions. Each edit builds a
 * new value and an old value, wraps both in a ComplexProperty, and hands them to the property
 * model's setValueAt with a message. initComponents must run before initUI, and
 * createNameGenerator must run before any default outputs are generated.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.predict;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.MiningTypeUIHelper;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.MininigTypeChangeEvent;
import oracle.dmt.dataminer.workflow.dialog.dynamic.MininigTypeComboBoxModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.MininigTypeComboBoxSelectionListener;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.AddTargetsPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.ColumnGeneratorHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionCustomCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionOutputsTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionTargetsTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.TargetsGenericTable;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicLrb;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePredictionPanel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodeUtility;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * Holds the live node in _targetNode and reads its DynamicPredictionNodeType data on every action.
 * It never caches target or output lists, so each handler starts from the node's current state.
 */
public class DynamicPredictNodePredictionPanel extends DynamicNodePredictionPanel {
    /**
     * The order matters: initComponents creates the label, combo, split pane and titled components
     * that initUI then fills, so initUI cannot run before it.
     */
    public DynamicPredictNodePredictionPanel(PropertyModel model) {
        super(model);
        initComponents();
        initRes();
        initUI(model);
    }

    /**
     * Returns the combo that buildCaseIDCombo fills; handleCaseIDChange is wired to its action
     * events in initUI.
     */
    @Override
    protected JComboBox getComboCaseID() {
        return this.jComboBoxCaseId;
    }

    @Override
    protected JLabel getLabelCaseID() {
        return this.jLabelCaseId;
    }

    /**
     * Casts the node data, so it requires _targetNode to hold a DynamicPredictionNodeType; any
     * other data type throws ClassCastException.
     */
    @Override
    protected DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType() {
        DynamicPredictionNodeType dynamicPredictionNodeType =
            (DynamicPredictionNodeType)this._targetNode.getData();
        return dynamicPredictionNodeType.getDynamicNodeBaseSettings();
    }

    /**
     * Runs once per panel. It creates the two tool bars, wraps the tables in scroll panes and
     * registers the button, combo and mouse listeners, then loads the node's data through the same
     * three setup calls that updateUI repeats.
     */
    public void initUI(PropertyModel model) {
        // The cast fails with ClassCastException for any other model type; updateUI guards with
        // instanceof, but this method does not.
        this._model = (WorkflowDynamicPredictNodePropertyProxyModel)model;
        this._targetNode = (DynamicPredictionNode)getTargetNode(this._model);
        // The output column name generator has to exist before generateDefaultPredictionOutputs
        // can run, because every default column draws its name from it.
        createNameGenerator();
        DynamicPredictionNodeType dc =
            (DynamicPredictionNodeType)this._targetNode.getData();
        JScrollPane targetsScr = new JScrollPane(_jTargetsTable);
        jTargetsComponent.setComponent(targetsScr);
        jTargetsComponent.setLabel(new JLabel(PredictionLrb.get("PREDICTION_EDITOR_PANEL_TARGETS_TITLE")));
        ControlBar tbar = new ControlBar();
        addTargetBtn = new JButton(OracleIcons.getIcon("add.png"));
        addTargetBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_ADD_TARGET"));
        addTargetBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    handleAddTargets();
                }
            });
        tbar.add(addTargetBtn);
        removeTargetBtn = new JButton(OracleIcons.getIcon("delete.png"));
        removeTargetBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_REMOVE_TARGET"));
        removeTargetBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    removeSelectedTargets();
                }
            });
        tbar.add(removeTargetBtn);
        jTargetsComponent.setControlBar(tbar);
        this._jTargetsTable.setFillsViewportHeight(true);
        // Adding targets depends only on writability, while removing needs a selection.
        // TargetSelectionHandler turns the remove button on later, once rows are selected and the
        // node is writable.
        boolean enabled = isWritable();
        addTargetBtn.setEnabled(enabled);
        removeTargetBtn.setEnabled(false);

        // Prediction Output
        JScrollPane opsScr = new JScrollPane(_jPredictionOutputsTable);
        jPredictionOutputsComponent.setComponent(opsScr);
        jPredictionOutputsComponent.setLabel(new JLabel(PredictionLrb.get("PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE")));
        ControlBar tbar2 = new ControlBar();
        // The button sits on the outputs bar but acts on rows selected in the targets table, which
        // is why TargetSelectionHandler controls its enabled state.
        this.resetPredOutputBtn = new JButton("Reset");
        this.resetPredOutputBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_RESET_PREDICTION_OUTPUT"));
        this.resetPredOutputBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    resetSelectedTargets();
                }
            });
        tbar2.add(this.resetPredOutputBtn);
        addPredOutputBtn = new JButton(OracleIcons.getIcon("add.png"));
        addPredOutputBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT"));
        addPredOutputBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    hanldeAddPredictionOutput();
                }
            });
        tbar2.add(addPredOutputBtn);
        removePredOutputBtn = new JButton(OracleIcons.getIcon("delete.png"));
        removePredOutputBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT"));
        removePredOutputBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    removeSelectedPredictionOutputs();
                }
            });
        tbar2.add(removePredOutputBtn);
        editPredOutputBtn = new JButton(this._editIcon);
        editPredOutputBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT"));
        editPredOutputBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    hanldeEditPredictionOutput();
                }
            });
        tbar2.add(editPredOutputBtn);
        jPredictionOutputsComponent.setControlBar(tbar2);
        this._jPredictionOutputsTable.setFillsViewportHeight(true);
        // All four output buttons start disabled. TargetSelectionHandler enables add and reset
        // from the targets selection; remove and edit are left to the outputs selection handler.
        addPredOutputBtn.setEnabled(false);
        removePredOutputBtn.setEnabled(false);
        editPredOutputBtn.setEnabled(false);
        this.resetPredOutputBtn.setEnabled(false);

        // case id
        buildCaseIDCombo(dc);
        // The listener is attached after buildCaseIDCombo has installed the first model and
        // selection, so that setup is not reported to handleCaseIDChange. Later combo changes,
        // including the model swaps made by updateUI, do reach it.
        jComboBoxCaseId.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    handleCaseIDChange();
                }
            });

        // The targets table goes first because its selection decides which target the output
        // actions use; the outputs table is keyed from the base settings rather than from this
        // list.
        setupPredictionTargetsTable(dc);
        setupPredictionOutputTable(dc.getDynamicNodeBaseSettings());
        jComboBoxCaseId.setRenderer(new ToolTipComboBoxRenderer());
        
        // The check runs on press with a click count of two. A row must already be selected (-1
        // means none), so a double-click on empty viewport space does nothing.
        MouseAdapter ml = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = _jPredictionOutputsTable.getSelectedRowInModel();
                if (row != -1 && e.getClickCount() == 2) {
                    hanldeEditPredictionOutput();
                }                
            }
        };
        this._jPredictionOutputsTable.addMouseListener(ml);  

        // When the node is read-only, the tables and the case ID combo are disabled as well as the
        // buttons, which also blocks the mining-type cell editor.
        this._jPredictionOutputsTable.setEnabled(enabled);
        this._jTargetsTable.setEnabled(enabled);
        this.jComboBoxCaseId.setEnabled(enabled);
    }

    /**
     * The map passed to the outputs model is keyed by the base settings' mining attribute names,
     * not by the target list. Each call keeps a single selection handler on the outputs table.
     */
    private void setupPredictionOutputTable(DynamicNodeBaseSettingsType comp) {
        DynamicApplyOutputColumns poLst =
            comp.getDynamicApplyOutputColumns();
        // Maps mining attribute name to attribute, so the outputs model can look up each output's
        // target by the name stored on the output column. A duplicate name keeps the later
        // attribute.
        Map targetMap = new HashMap();
        for (MiningAttributeType targetAtt :
             comp.getMiningAttributes().getMiningAttribute()) {
            targetMap.put(targetAtt.getName(), targetAtt);
        }
        // The third constructor argument is passed as null; only the output list and the name map
        // supply data.
        PredictionOutputsTableModel pmodel =
            new PredictionOutputsTableModel(poLst, targetMap, null);
        this._jPredictionOutputsTable.setModel(pmodel);
        this._jPredictionOutputsTable.setShowGrid(true);
        // Rows are sorted by the TARGET column, so outputs of the same target sit together
        // whatever order they have in the node's list.
        this._jPredictionOutputsTable.setSorted(true);
        this._jPredictionOutputsTable.setSortColumn(PredictionOutputsTableModel.TARGET, true);
        ListSelectionModel rowSM =
            this._jPredictionOutputsTable.getSelectionModel();
        // Remove-then-add leaves one registration of the final handler field even when updateUI
        // calls this again on the same table.
        rowSM.removeListSelectionListener(this._outputsSelectionHandler);
        rowSM.addListSelectionListener(this._outputsSelectionHandler);
    }

    /**
     * Offers as case ID candidates only the base-settings mining attributes whose data type is
     * supported for a dynamic case ID and which are neither targets nor partition attributes. For
     * example, with mining attributes A, B and C, target B, and a partition on column C, the list
     * becomes _none plus A, sorted.
     */
    private void buildCaseIDCombo(DynamicPredictionNodeType node) {
        // The exclusion map collects target names and plain partition attribute names; only
        // membership matters, not the stored values.
        Map targetMap = new HashMap();
        for (MiningAttributeType targetAtt :
             node.getPredictionAttributes().getTargetAttributes().getMiningAttribute()) {
            targetMap.put(targetAtt.getName(), targetAtt);
        }
        // Partition entries defined by an SQL expression carry no attribute to exclude, so only
        // attribute-based partitions add a name.
        for (PartitionExpressionType pet :
             node.getDynamicNodeBaseSettings().getPartitionExpressions().getPartitionExpression()) {
            // SQL exp has not name
            if (null == pet.getSQLExpression()) {
                AttributeType sourceAtt = pet.getPartitionAttribute();
                targetMap.put(sourceAtt.getName(), sourceAtt);
            }
        }

        // The first entry is always the _none choice, so even a node with no eligible attribute
        // offers one selectable item.
        Vector model = new Vector();
        model.add(PredictionEditorState._none);
        DynamicNodeBaseSettingsType nodeBase =
            node.getDynamicNodeBaseSettings();
        // With no mining attributes the loop and sort are skipped and the combo holds only _none.
        if (!nodeBase.getMiningAttributes().getMiningAttribute().isEmpty()) {

            for (MiningAttributeType att :
                 nodeBase.getMiningAttributes().getMiningAttribute()) {
                // An attribute with an unsupported data type is skipped before the target check,
                // so it never appears, even if it is not a target.
                if (!DatabaseMetadataUtils.isDynamicCaseIdDataTypeSupported(att.getDataType())) {
                    continue;
                }
                // The candidate key is the alias when one is set, otherwise the name. The
                // exclusion map is keyed by plain names, so the test compares this key against
                // target and partition names.
                String name = (att.getAlias() != null) ? att.getAlias() : att.getName();
                Object o = targetMap.get(name);
                if (null == o) {
                    // add as case id
                    model.add(name);
                }
            }

            // The sort runs over every entry, the _none entry included, ordering them by their
            // natural order.
            Collections.sort(model);
        }
        DefaultComboBoxModel caseAttModel = new DefaultComboBoxModel(model);
        // Only the first case attribute counts; further entries in the list are ignored when
        // choosing the selection.
        String caseAttrName = null;
        List<AttributeType> caseAtts =
            nodeBase.getCaseAttributes().getAttribute();
        if(!caseAtts.isEmpty()) {
            caseAttrName = caseAtts.get(0).getName();
        }
        // DefaultComboBoxModel accepts a selected item that is not in its list, so a saved case
        // attribute missing from the candidates is still shown as selected.
        caseAttModel.setSelectedItem(caseAttrName != null?caseAttrName: PredictionEditorState._none);
        jComboBoxCaseId.setModel(caseAttModel);
    }

    /**
     * Called when the inspector rebinds to a model. It replaces the combo and both table models
     * but adds no listeners; those were registered once in initUI and reused.
     */
    public void updateUI(PropertyModel model) {
        // Any other model type is ignored silently, so the panel keeps showing the previous node.
        if(false == model instanceof WorkflowDynamicPredictNodePropertyProxyModel) {
            return;
        }

        // Both fields are reassigned before anything reads node data, because every later step
        // goes through _targetNode.
        this._model = (WorkflowDynamicPredictNodePropertyProxyModel)model;
        this._targetNode = (DynamicPredictionNode)getTargetNode(this._model);
        createNameGenerator();

        DynamicPredictionNodeType comp =
            (DynamicPredictionNodeType)this._targetNode.getData();
        // Same order as initUI: case ID first, then targets, then outputs. Each builds new models,
        // so selections in the old tables are lost.
        buildCaseIDCombo(comp);
        setupPredictionTargetsTable(comp);
        setupPredictionOutputTable(comp.getDynamicNodeBaseSettings());
        // Only the tables and the combo get the refreshed writable flag here.
        boolean enabled = isWritable();
        this._jPredictionOutputsTable.setEnabled(enabled);
        this._jTargetsTable.setEnabled(enabled);
        this.jComboBoxCaseId.setEnabled(enabled);
    }

    /**
     * Opens the add-targets dialog and treats its selection as the complete new target list. It
     * then rebuilds the output columns to match, records the old targets, outputs and
     * supplementals, and submits everything as one TARGETS_PREDICTIONS property.
     */
    private void handleAddTargets() {
        DynamicPredictionNodeType dc =
            (DynamicPredictionNodeType)this._targetNode.getData();
        DynamicNodeBaseSettingsType dns =
            dc.getDynamicNodeBaseSettings();
        AddTargetsPanel addPanel =
            new AddTargetsPanel(getContext(_model), _targetNode,
                                dns.getMiningAttributes(), dc.getPredictionAttributes().getTargetAttributes(),
                                dns.getCaseAttributes(), dns.getPartitionExpressions());
        // Cancelling, or confirming without any change (isDirty false), returns before anything is
        // built, so no property change is sent.
        boolean ok = addPanel.showAsDialog(this);
        if (!ok) {
            return;
        }

        if (!addPanel.isDirty()) {
            return;
        }
        // This list becomes target_columns unchanged. Targets missing from it are therefore
        // removed, along with their outputs.
        List<MiningAttributeType> newTarget = addPanel.getSelectedAttrsCache();
        TargetAttributes targetNoUsedInUndo = new TargetAttributes();
        targetNoUsedInUndo.getMiningAttribute().addAll(newTarget);
        Map targetNewMap = new HashMap();

        // Keyed by target name so that output columns can be matched to the new targets by their
        // stored target name.
        for (MiningAttributeType att : newTarget) {
            targetNewMap.put(att.getName(), att);
        }
        List<DynamicApplyOutputColumnType> outCols =
            new ArrayList<DynamicApplyOutputColumnType>();
        List<DynamicApplyOutputColumnType> preSaveOutCols =
            dns.getDynamicApplyOutputColumns().getDynamicApplyOutputColumn();
        List<String> saveTargets = new ArrayList<String>();
        // Keeps existing output columns only for targets still selected, and records which targets
        // already had outputs. For example, old targets X and Y with outputs X_P and Y_P, and a
        // new selection of Y and Z, keep Y_P, drop X_P, and mark Y as saved.
        for (DynamicApplyOutputColumnType outCol :
             preSaveOutCols) {
            MiningAttributeType miningAtt =
                (MiningAttributeType)targetNewMap.get(outCol.getTargetAttributeName());
            if (null != miningAtt) {
                outCols.add(outCol);
                if (!saveTargets.contains(miningAtt.getName())) {
                    saveTargets.add(miningAtt.getName());
                }
            }

        }
        // Targets that already had outputs are taken out of the map, so only targets with no
        // surviving output get defaults. In the example only Z remains.
        for (String saved : saveTargets) {
            if (null != targetNewMap.get(saved)) {
                targetNewMap.remove(saved);
            }
        }
        // Defaults for the remaining targets are appended after the kept outputs, in HashMap value
        // order, so their relative order is not fixed.
        List<MiningAttributeType> newAdded =
            new ArrayList<MiningAttributeType>();
        if (!targetNewMap.isEmpty()) {
            newAdded.addAll(targetNewMap.values());
            List<DynamicApplyOutputColumnType> addOutCols =
                generateDefaultPredictionOutputs(newAdded);
            outCols.addAll(addOutCols);
        }

        // Snapshot of the current targets taken from makeListCopies, stored as the old
        // target_columns value.
        TargetAttributes oldTargetClone = new TargetAttributes();
        List oldTarClonedlst =
            this._helper.makeListCopies(dc.getPredictionAttributes().getTargetAttributes().getMiningAttribute(),
                                        1);
        oldTargetClone.getMiningAttribute().addAll((List<MiningAttributeType>)oldTarClonedlst.get(0));

        // Snapshot of the outputs before this change, for the old predictions value;
        // preSaveOutCols itself is only read.
        DynamicApplyOutputColumns oldPredicieCols =
            new DynamicApplyOutputColumns();
        List olApplyOutCloned =
            this._helper.makeListCopies(preSaveOutCols, 1);
        oldPredicieCols.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)olApplyOutCloned.get(0));

        DynamicApplyOutputColumns newPredictCols =
            new DynamicApplyOutputColumns();
        newPredictCols.getDynamicApplyOutputColumn().addAll(outCols);

        // When the supplementals' AutoSpec is NO, the current targets are passed in; otherwise the
        // new target list is used, so the auto supplementals are derived from the targets after
        // the change.
        SupplementalAttributesType newSupa =
            DynamicNodeUtility.getUpdatedAutoSupplementals(dns.getSupplementalAttributes(),
                                                           dns.getSupplementalAttributes().getAutoSpec(). equals(AutoSpecType.NO) ?
                                                           dc.getPredictionAttributes().getTargetAttributes() :
                                                           targetNoUsedInUndo, dns.getCaseAttributes(),
                                                           dns.getPartitionExpressions());
        // Carries the existing AutoSpec setting onto the result, so the new supplementals keep the
        // same mode as before.
        newSupa.setAutoSpec(dns.getSupplementalAttributes().getAutoSpec());
        // Old supplemental attributes and AutoSpec are captured so the old map holds the same
        // three keys as the new one.
        SupplementalAttributesType oldSupaCloned =
            new SupplementalAttributesType();

        List oldSupalst =
            this._helper.makeListCopies(dns.getSupplementalAttributes().getAttribute(),
                                        1);
        oldSupaCloned.getAttribute().addAll((List<AttributeType>)oldSupalst.get(0));
        oldSupaCloned.setAutoSpec(dns.getSupplementalAttributes().getAutoSpec());

        List<Property> props = new ArrayList<Property>();
        // The three keys here must match the old-data map below; the property model receives both
        // under the same names.
        Map targetPrediction = new HashMap();
        targetPrediction.put("target_columns",
                             targetNoUsedInUndo);
        targetPrediction.put("predictions", newPredictCols);
        targetPrediction.put("target_derived_supplementals", newSupa);

        Map oldTargetPredictionMap = new HashMap();
        oldTargetPredictionMap.put("target_columns", oldTargetClone);
        oldTargetPredictionMap.put("predictions", oldPredicieCols);
        oldTargetPredictionMap.put("target_derived_supplementals",
                                   oldSupaCloned);
        ComplexProperty compProp =
            new ComplexProperty("Target_Prediction", targetPrediction);
        compProp.setOldData(oldTargetPredictionMap);
        // The property is identified by the TARGETS_PREDICTIONS index as a string, carrying the
        // ComplexProperty as its value.
        Property succProp =
            new Property(String.valueOf(DynamicPredictNodePropertyModel.TARGETS_PREDICTIONS.index),
                         null, compProp,
                         null, null);
        props.add(succProp);
        // One call submits the whole change, so targets, outputs and supplementals are applied
        // together with one message.
        String message = DynamicPredictLrb.get("PI_ADD_TARGET_COLUMN");
        this._model.setValueAt(message, this._targetNode,
                               props);
    }

    /**
     * Builds the default outputs for each target in list order: a prediction column and a details
     * column, plus a probability column when the target has a character data type or its mining
     * type is Categorical. A numeric Numerical target gets 2 columns; a VARCHAR2 target or a
     * Categorical one gets 3.
     */
    public List<DynamicApplyOutputColumnType> generateDefaultPredictionOutputs(List<MiningAttributeType> targets) {
        List<DynamicApplyOutputColumnType> outCols =
            new ArrayList<DynamicApplyOutputColumnType>();
        for (MiningAttributeType miningAtt : targets) {
            DynamicApplyOutputColumnType defPreOut =
                ColumnGeneratorHelper.generateDefaultPredictionOutput(miningAtt.getName(),
                                                                      this._outputColumnNameGenerator,
                                                                      true);
            outCols.add(defPreOut);
            DynamicApplyOutputColumnType detailsOut =
                ColumnGeneratorHelper.generateDefaultPredictionDetailsOutput(miningAtt.getName(),
                                                                             this._outputColumnNameGenerator,
                                                                             true);
            outCols.add(detailsOut);
            // The string test is an exact, case-sensitive equals on the mining type; any other
            // spelling of Categorical skips the probability column.
            if (DatabaseMetadataUtils.isACharacterOracleDataType(miningAtt.getDataType()) ||
                miningAtt.getMiningType().equals("Categorical")) {
                DynamicApplyOutputColumnType probOut =
                    ColumnGeneratorHelper.generateDefaultPredictionProbabilityOutput(miningAtt.getName(),
                                                                                     this._outputColumnNameGenerator,
                                                                                     true);
                outCols.add(probOut);
            }
        }
        return outCols;
    }

    /**
     * Removes the selected targets and every output column tied to them. It recomputes auto
     * supplementals, then submits new and old values as one TARGETS_PREDICTIONS property.
     */
    private void removeSelectedTargets() {
        // Indices are in model order, matching the model's data vector even while the view is
        // sorted.
        int[] rows = this._jTargetsTable.getSelectedRowsInModel();
        if (rows == null || rows.length == 0) {
            return;
        }
        Vector<MiningAttributeType> targets = getTargetsDataVector();
        DynamicPredictionNodeType dc =
            (DynamicPredictionNodeType)this._targetNode.getData();
        List<String> removedTargets = new ArrayList<String>();
        // Names are collected first, because the removal works on lists from makeListCopies and
        // matches by name rather than by object identity.
        for (int i = 0; i < rows.length; i++) {
            MiningAttributeType selected = targets.get(rows[i]);
            removedTargets.add(selected.getName());
        }
        TargetAttributes oldTarCloned = new TargetAttributes();
        TargetAttributes newTarCloned = new TargetAttributes();
        // Two lists from makeListCopies: index 0 is kept untouched as the old value, and index 1
        // is edited into the new value.
        List oldTar2Cloned =
            this._helper.makeListCopies(dc.getPredictionAttributes().getTargetAttributes().getMiningAttribute(),
                                        2);
        oldTarCloned.getMiningAttribute().addAll((List<MiningAttributeType>)oldTar2Cloned.get(0));
        newTarCloned.getMiningAttribute().addAll((List<MiningAttributeType>)oldTar2Cloned.get(1));
        for (String removedTar : removedTargets) {
            for (MiningAttributeType att :
                 newTarCloned.getMiningAttribute()) {
                if (att.getName().equals(removedTar)) {
                    // Removing inside a for-each loop is only valid because of the immediate
                    // break; continuing the iteration after the removal would throw
                    // ConcurrentModificationException. Only the first attribute with that name is
                    // removed.
                    newTarCloned.getMiningAttribute().remove(att);
                    break;
                }
            }
        }
        DynamicNodeBaseSettingsType baseSet =
            dc.getDynamicNodeBaseSettings();
        // Despite its name, this is the node's own output columns object. Only the two lists from
        // makeListCopies below are changed.
        DynamicApplyOutputColumns oldPreColCloned =
            baseSet.getDynamicApplyOutputColumns();
        DynamicApplyOutputColumns oldPreOutColCloned =
            new DynamicApplyOutputColumns();
        DynamicApplyOutputColumns newPreOutColCloned =
            new DynamicApplyOutputColumns();
        List oldPreCol2Cloned =
            this._helper.makeListCopies(oldPreColCloned.getDynamicApplyOutputColumn(),
                                        2);
        oldPreOutColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)oldPreCol2Cloned.get(0));
        newPreOutColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)oldPreCol2Cloned.get(1));


        List<DynamicApplyOutputColumnType> removeOutCols =
            new ArrayList<DynamicApplyOutputColumnType>();
        // Matches are collected first and removed afterwards with removeAll, which avoids
        // modifying the list while iterating it. Every output of a removed target goes, not just
        // the first.
        for (String removedTar : removedTargets) {
            for (DynamicApplyOutputColumnType preCol :
                 newPreOutColCloned.getDynamicApplyOutputColumn()) {
                if (preCol.getTargetAttributeName().equals(removedTar)) {
                    removeOutCols.add(preCol);
                }
            }
        }
        newPreOutColCloned.getDynamicApplyOutputColumn().removeAll(removeOutCols);
        // Same AutoSpec rule as when adding: when AutoSpec is NO, the current targets are passed;
        // otherwise the list without the removed targets is passed.
        SupplementalAttributesType newSupa =
            DynamicNodeUtility.getUpdatedAutoSupplementals(baseSet.getSupplementalAttributes(),
                                                           (baseSet.getSupplementalAttributes().getAutoSpec().equals(AutoSpecType.NO)) ?
                                                           dc.getPredictionAttributes().getTargetAttributes() :
                                                           newTarCloned, baseSet.getCaseAttributes(),
                                                           baseSet.getPartitionExpressions());
        newSupa.setAutoSpec(baseSet.getSupplementalAttributes().getAutoSpec());
        SupplementalAttributesType oldSupaCloned =
            new SupplementalAttributesType();
        List oldSupa2Cloned =
            this._helper.makeListCopies(baseSet.getSupplementalAttributes().getAttribute(),
                                        1);
        oldSupaCloned.getAttribute().addAll((List<AttributeType>)oldSupa2Cloned.get(0));
        oldSupaCloned.setAutoSpec(baseSet.getSupplementalAttributes().getAutoSpec());


        List<Property> props = new ArrayList<Property>();
        Map targetPrediction = new HashMap();
        targetPrediction.put("target_columns",
                             newTarCloned);
        targetPrediction.put("predictions", newPreOutColCloned);
        targetPrediction.put("target_derived_supplementals", newSupa);

        Map oldTargetPredictionMap = new HashMap();
        oldTargetPredictionMap.put("target_columns", oldTarCloned);
        oldTargetPredictionMap.put("predictions", oldPreOutColCloned);
        oldTargetPredictionMap.put("target_derived_supplementals",
                                   oldSupaCloned);
        ComplexProperty compProp =
            new ComplexProperty("Target_Prediction", targetPrediction);
        compProp.setOldData(oldTargetPredictionMap);
        Property succProp =
            new Property(String.valueOf(DynamicPredictNodePropertyModel.TARGETS_PREDICTIONS.index),
                         null, compProp,
                         null, null);
        props.add(succProp);
        // Chooses the plural message only when more than one target was removed.
        String message = (removedTargets.size() > 1) ? DynamicPredictLrb.get("PI_REMOVE_TARGET_COLUMNS") :
            DynamicPredictLrb.get("PI_REMOVE_TARGET_COLUMN");
        this._model.setValueAt(message,
                               this._targetNode, props);
    }

    /**
     * Replaces every output column of the selected targets with freshly generated defaults, asking
     * first when any existing output would be discarded. Targets themselves are untouched, so the
     * change is sent as a PREDICTIONS_ONLY property.
     */
    private void resetSelectedTargets() {
        int[] rows = this._jTargetsTable.getSelectedRowsInModel();
        if (rows == null || rows.length == 0) {
            return;
        }
        Vector<MiningAttributeType> targets = getTargetsDataVector();
        List<MiningAttributeType> selectedTargets =
            new ArrayList<MiningAttributeType>();
        for (int i = 0; i < rows.length; i++) {
            MiningAttributeType selected = targets.get(rows[i]);
            selectedTargets.add(selected);
        }


        DynamicPredictionNodeType dc =
            (DynamicPredictionNodeType)this._targetNode.getData();
        DynamicNodeBaseSettingsType baseSet =
            dc.getDynamicNodeBaseSettings();
        // This is the node's own output object; only the lists from makeListCopies below are
        // changed.
        DynamicApplyOutputColumns oldPreColCloned =
            baseSet.getDynamicApplyOutputColumns();
        DynamicApplyOutputColumns oldPreOutColCloned =
            new DynamicApplyOutputColumns();
        DynamicApplyOutputColumns newPreOutColCloned =
            new DynamicApplyOutputColumns();
        List oldPreCol2Cloned =
            this._helper.makeListCopies(oldPreColCloned.getDynamicApplyOutputColumn(),
                                        2);
        // Here index 0 goes to newPreOutColCloned and index 1 to oldPreOutColCloned.
        // oldPreOutColCloned is the list edited and sent as the new value, while
        // newPreOutColCloned stays unchanged and is recorded as the old data.
        newPreOutColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)oldPreCol2Cloned.get(0));
        oldPreOutColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)oldPreCol2Cloned.get(1));
        // Matches are gathered from the list that removeAll is later applied to, so the exact
        // objects found are the ones removed.
        List<DynamicApplyOutputColumnType> toReset =
            new ArrayList<DynamicApplyOutputColumnType>();
        for (MiningAttributeType att :
             selectedTargets) {
            for (DynamicApplyOutputColumnType out :
                 oldPreOutColCloned.getDynamicApplyOutputColumn()) {
                if (out.getTargetAttributeName().equals(att.getName())) {
                    toReset.add(out);
                }
            }
        }
        //warn the user if there are prediction output defined to be reset
        if (!toReset.isEmpty()) {
            // Declining returns before anything is changed. When the selected targets have no
            // outputs, no dialog appears and the defaults are simply added.
            boolean ok =
                MessageDialog.confirm(Ide.getMainWindow(), PredictionLrb.get("PREDICTION_NODE_RESET_WARNING"),
                                      PredictionLrb.get("PREDICTION_NODE_RESET_WARNING_TITLE"), null);
            if (true != ok) {
                return;
            }
        }
        // For example, a target GENDER with one customised output loses that output here and gets
        // its standard default columns back below.
        oldPreOutColCloned.getDynamicApplyOutputColumn().removeAll(toReset);

        List<DynamicApplyOutputColumnType> newPreOutCol =
            generateDefaultPredictionOutputs(selectedTargets);
        oldPreOutColCloned.getDynamicApplyOutputColumn().addAll(newPreOutCol);

        List<Property> props = new ArrayList<Property>();

        // The edited list is the new value and the untouched list the old one, matching the naming
        // note above.
        ComplexProperty compProp =
            new ComplexProperty("Predictions Only", oldPreOutColCloned);
        compProp.setOldData(newPreOutColCloned);
        Property succProp =
            new Property(String.valueOf(DynamicPredictNodePropertyModel.PREDICTIONS_ONLY.index),
                         null, compProp,
                         null, null);
        props.add(succProp);
        String message = DynamicPredictLrb.get("PI_RESET_PTARGET_COLUMNS");
        this._model.setValueAt(message, this._targetNode,
                               props);
    }

    /**
     * Adds one user-defined output for a single selected target. With zero or several targets
     * selected it returns at once, which matches when TargetSelectionHandler enables the add
     * button.
     */
    private void hanldeAddPredictionOutput() {
        int[] rows = this._jTargetsTable.getSelectedRowsInModel();
        if (rows == null || rows.length != 1) {
            return;
        }
        Vector<MiningAttributeType> targets = getTargetsDataVector();
        MiningAttributeType target = targets.get(rows[0]);

        String dialogTitle =
            DynamicNodesLrb.get("DYNAMIC_PREDICTION_APPLY_OUTPUT_ADD_DIALOG_TITLE");
        // The dialog state gets the node and the shared name generator, so a name it proposes
        // comes from the same generator the defaults use.
        DynamicPredicInspectorState state =
            new DynamicPredicInspectorState(this._targetNode, this._outputColumnNameGenerator);
        DynamicApplyOutputPanel dialogPanel =
            new DynamicApplyOutputPanel(dialogTitle, getContext(this._model),
                                        state, target);
        DialogHelper helper = new DialogHelper(dialogPanel);
        boolean ok = helper.showAsDialog(this);
        // On cancel nothing is built or sent.
        if (ok) {
            DynamicApplyOutputColumnType outputCol =
                dialogPanel.getApplyOutputColumn();
            DynamicApplyOutputColumns oldPreColCloned =
                getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns();
            DynamicApplyOutputColumns newPreColCloned =
                new DynamicApplyOutputColumns();
            DynamicApplyOutputColumns oldPreColCloned2 =
                new DynamicApplyOutputColumns();
            // Index 0 is kept as the old value; index 1 receives the new column at its end and
            // becomes the new value.
            List cloneList =
                this._helper.makeListCopies(oldPreColCloned.getDynamicApplyOutputColumn(),
                                            2);
            oldPreColCloned2.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)cloneList.get(0));
            newPreColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)cloneList.get(1));
            newPreColCloned.getDynamicApplyOutputColumn().add(outputCol);
            List<Property> props = new ArrayList<Property>();

            ComplexProperty compProp =
                new ComplexProperty("Predictions Only", newPreColCloned);
            compProp.setOldData(oldPreColCloned2);
            Property succProp =
                new Property(String.valueOf(DynamicPredictNodePropertyModel.PREDICTIONS_ONLY.index),
                             null, compProp,
                             null, null);
            props.add(succProp);
            String message = DynamicLrb.get("PI_ADD_PREDICTION");
            this._model.setValueAt(message, this._targetNode,
                                   props);
        }
    }

    /**
     * Rows of the outputs table in model order, which the model-row indices from
     * getSelectedRowsInModel refer to.
     */
    @Override
    protected Vector<DynamicApplyOutputColumnType> getDataVector() {
        return ((PredictionOutputsTableModel)this._jPredictionOutputsTable.getModel()).getDataVector();
    }

    /**
     * Edits one selected output column in a dialog, then swaps it into a new output list by
     * matching its column name. Nothing is submitted if no entry with the old name is found.
     */
    private void hanldeEditPredictionOutput() {
        int[] rows = this._jPredictionOutputsTable.getSelectedRowsInModel();
        if (rows == null || rows.length != 1) {
            return;
        }
        DynamicPredictionNodeType comp =
            (DynamicPredictionNodeType)this._targetNode.getData();
        // The selected row index is a model index, so it is read from the model's data vector
        // rather than from the sorted view.
        Vector<DynamicApplyOutputColumnType> prediction =
            ((PredictionOutputsTableModel)this._jPredictionOutputsTable.getModel()).getDataVector();
        DynamicApplyOutputColumnType selected = prediction.get(rows[0]);
        String targetName = selected.getTargetAttributeName();
        // Finds the target the output belongs to by exact name. The dialog constructor receives
        // this attribute, which stays null if no target has that name.
        MiningAttributeType targetAtt = null;
        for (MiningAttributeType att :
             comp.getPredictionAttributes().getTargetAttributes().getMiningAttribute()) {
            if (targetName.equals(att.getName())) {
                targetAtt = att;
                break;
            }
        }
        // The assert is checked only when assertions are enabled; otherwise a missing target
        // reaches the dialog as null.
        assert targetAtt != null;
        // The dialog edits the object returned by copyMetadataObject rather than the row object
        // itself.
        DynamicApplyOutputColumnType newValue =
            (DynamicApplyOutputColumnType)MetaDataHelper.copyMetadataObject(selected);
        DynamicPredicInspectorState state =
            new DynamicPredicInspectorState(this._targetNode, this._outputColumnNameGenerator);
        String dialogTitle =
            DynamicNodesLrb.get("DYNAMIC_PREDICTION_APPLY_OUTPUT_EDIT_DIALOG_TITLE");
        DynamicApplyOutputPanel dialogPanel =
            new DynamicApplyOutputPanel(dialogTitle, getContext(this._model),
                                        state, newValue, targetAtt);

        DialogHelper helper = new DialogHelper(dialogPanel);
        boolean ok = helper.showAsDialog(this);
        if (ok) {
            DynamicApplyOutputColumnType outputCol =
                dialogPanel.getApplyOutputColumn();
            DynamicApplyOutputColumns oldPreColCloned =
                new DynamicApplyOutputColumns();
            DynamicApplyOutputColumns nePreColCloned =
                new DynamicApplyOutputColumns();
            // Both lists are taken from the node's current outputs after the dialog closes, not
            // from the table rows.
            List dupPreList =
                this._helper.makeListCopies(getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn(),
                                            2);
            oldPreColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)dupPreList.get(0));
            nePreColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)dupPreList.get(1));

            // The name is read from the row object as it was before editing, so a rename in the
            // dialog still finds the original entry.
            String oldColumnName = DynamicApplyHelper.getColumnName(selected);
            DynamicApplyOutputColumnType toBeReplaced = null;
            for (DynamicApplyOutputColumnType dnc :
                 nePreColCloned.getDynamicApplyOutputColumn()) {
                String curColName = DynamicApplyHelper.getColumnName(dnc);
                if (curColName.equals(oldColumnName)) {
                    toBeReplaced = dnc;
                    break;
                }
            }
            // The edited column is appended at the end rather than at the old position; the table
            // sorts by target anyway.
            if (toBeReplaced != null) {
                nePreColCloned.getDynamicApplyOutputColumn().remove(toBeReplaced);
                nePreColCloned.getDynamicApplyOutputColumn().add(outputCol);
                List<Property> props = new ArrayList<Property>();

                ComplexProperty compProp =
                    new ComplexProperty("Predictions Only", nePreColCloned);
                compProp.setOldData(oldPreColCloned);
                Property succProp =
                    new Property(String.valueOf(DynamicPredictNodePropertyModel.PREDICTIONS_ONLY.index),
                                 null, compProp,
                                 null, null);
                props.add(succProp);
                String message = DynamicLrb.get("PI_EDIT_PREDICTION");
                this._model.setValueAt(message, this._targetNode,
                                       props);
            }
        }
    }

    /**
     * Column indexes are fixed here. Column 0 gets the valid/invalid icon renderer, sorts
     * ascending, and is also used as the sort key. Column 2 is the mining-type column. This method
     * runs again on every updateUI, and each run keeps a single TargetSelectionHandler on the
     * table's selection model.
     */
    private void setupPredictionTargetsTable(DynamicPredictionNodeType comp) {
        // Builds a new table model each time, so the column model and its renderers and editor are
        // set again below.
        PredictionTargetsTableModel pmodel =
            new PredictionTargetsTableModel(comp.getPredictionAttributes().getTargetAttributes());
        this._jTargetsTable.setModel(pmodel);
        this._jTargetsTable.setShowGrid(true);
        this._jTargetsTable.setSorted(true);
        this._jTargetsTable.setSortColumn(0, true);
        this._jTargetsTable.getSelectionModel().removeListSelectionListener(this._targetSelectionHandler);
        this._jTargetsTable.getSelectionModel().addListSelectionListener(this._targetSelectionHandler);
        this._jTargetsTable.getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer());
        // set update mining type
        TableColumn miningTypeCol =
            this._jTargetsTable.getColumnModel().getColumn(2);
        miningTypeCol.setCellRenderer(MiningTypeUIHelper.createMiningTypeRenderer());
        // The combo model that backs the mining-type cell editor; its vetoable listener decides
        // whether a new value is accepted.
        PredictionMininigTypeComboBoxModel changedMiningTypeComboboxModel =
            new PredictionMininigTypeComboBoxModel(DynamicApplyHelper.getMiningTypes());

        // Returning false vetoes the selection, so the cell keeps the old type. Returning true
        // means the change was submitted as a property that sets the new type and regenerates that
        // target's outputs.
        changedMiningTypeComboboxModel.addVetoableSelectionListener(new MininigTypeComboBoxSelectionListener() {
                @Override
                public boolean selectionChanged(MininigTypeChangeEvent event) {
                    // The warning comes before the selection check, so the user is asked even if
                    // the selection later turns out not to be a single row.
                    boolean ok =
                        MessageDialog.confirm(Ide.getMainWindow(), PredictionLrb.get("PREDICTION_NODE_RESET_WARNING_TYPE_CHANGE"),
                                              PredictionLrb.get("PREDICTION_NODE_RESET_WARNING_TITLE"), null);
                    if (true != ok) {
                        return false;
                    }
                    // Exactly one selected model row is required; the edited target is taken from
                    // that row.
                    int[] rows =
                        DynamicPredictNodePredictionPanel.this._jTargetsTable.getSelectedRowsInModel();
                    if (rows == null || rows.length != 1) {
                        return false;
                    }
                    Vector<MiningAttributeType> targets =
                        getTargetsDataVector();
                    MiningAttributeType selTarget = targets.get(rows[0]);


                    DynamicPredictionNodeType dc =
                        (DynamicPredictionNodeType)DynamicPredictNodePredictionPanel.this._targetNode.getData();
                    DynamicNodeBaseSettingsType baseSet =
                        DynamicPredictNodePredictionPanel.this.getDynamicNodeBaseSettingsType();
                    DynamicApplyOutputColumns oldPreColCloned =
                        baseSet.getDynamicApplyOutputColumns();
                    // Two lists from makeListCopies: index 0 stays as the old targets, and index 1
                    // gets the new mining type.
                    TargetAttributes oldTarCloned = new TargetAttributes();
                    TargetAttributes newTarCloned = new TargetAttributes();
                    List oldTar2Cloned =
                        DynamicPredictNodePredictionPanel.this._helper.makeListCopies(dc.getPredictionAttributes().getTargetAttributes().getMiningAttribute(),
                                                                                      2);
                    oldTarCloned.getMiningAttribute().addAll((List<MiningAttributeType>)oldTar2Cloned.get(0));
                    newTarCloned.getMiningAttribute().addAll((List<MiningAttributeType>)oldTar2Cloned.get(1));

                    // The new type is the string form of the chosen combo value.
                    String newType = event.getNewValue().toString();
                    MiningAttributeType changedTarget =
                        findTargetAttribute(selTarget.getName(), newTarCloned.getMiningAttribute());
                    // findTargetAttribute searched the new list, so only that list changes; the
                    // node's own attribute and the old list keep the previous type.
                    changedTarget.setMiningType(newType);
                    List<MiningAttributeType> seleted = new ArrayList<MiningAttributeType>();
                    // The row check above guarantees a single row, so this list holds only the
                    // changed target, taken from the new list.
                    for (int i = 0; i < rows.length; i++) {
                        MiningAttributeType selected =
                            findTargetAttribute(targets.get(rows[i]).getName(), newTarCloned.getMiningAttribute());
                        seleted.add(selected);
                    }

                    DynamicApplyOutputColumns oldPreOutColCloned =
                        new DynamicApplyOutputColumns();
                    DynamicApplyOutputColumns newPreOutColCloned =
                        new DynamicApplyOutputColumns();
                    // Index 0 stays as the old outputs, and index 1 is rebuilt for the changed
                    // target.
                    List oldPreCol2Cloned =
                        DynamicPredictNodePredictionPanel.this._helper.makeListCopies(oldPreColCloned.getDynamicApplyOutputColumn(),
                                                                                      2);
                    oldPreOutColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)oldPreCol2Cloned.get(0));
                    newPreOutColCloned.getDynamicApplyOutputColumn().addAll((List<DynamicApplyOutputColumnType>)oldPreCol2Cloned.get(1));
                    // Every output of the changed target is dropped and replaced by defaults for
                    // its new type. For example, a NUMBER target switched from Numerical to
                    // Categorical goes from 2 default columns to 3, because the probability column
                    // is added.
                    List<DynamicApplyOutputColumnType> toReset =
                        new ArrayList<DynamicApplyOutputColumnType>();
                    for (MiningAttributeType att :
                         seleted) {
                        for (DynamicApplyOutputColumnType out :
                             newPreOutColCloned.getDynamicApplyOutputColumn()) {
                            if (out.getTargetAttributeName().equals(att.getName())) {
                                toReset.add(out);
                            }
                        }
                    }
                    newPreOutColCloned.getDynamicApplyOutputColumn().removeAll(toReset);
                    // The defaults are built from the attributes in the new target list, so they
                    // follow the new mining type.
                    List<DynamicApplyOutputColumnType> newPreOutCol =
                        DynamicPredictNodePredictionPanel.this.generateDefaultPredictionOutputs(seleted);
                    newPreOutColCloned.getDynamicApplyOutputColumn().addAll(newPreOutCol);


                    List<Property> props = new ArrayList<Property>();
                    // Unlike adding or removing targets, this map carries only target_columns and
                    // predictions, with no supplementals entry.
                    Map targetPrediction = new HashMap();

                    targetPrediction.put("target_columns",
                                         newTarCloned);

                    targetPrediction.put("predictions", newPreOutColCloned);

                    Map oldTargetPredictionMap = new HashMap();

                    oldTargetPredictionMap.put("target_columns", oldTarCloned);
                    oldTargetPredictionMap.put("predictions", oldPreOutColCloned);
                    // Sent under the TARGETS_PREDICTIONS index, the same property used for adding
                    // and removing targets.
                    ComplexProperty compProp =
                        new ComplexProperty("Mining Type", targetPrediction);
                    compProp.setOldData(oldTargetPredictionMap);
                    Property succProp =
                        new Property(String.valueOf(DynamicPredictNodePropertyModel.TARGETS_PREDICTIONS.index),
                                     null,
                                     compProp, null,
                                     null);
                    props.add(succProp);
                    String message = DynamicPredictLrb.get("PI_CHANGE_MINING_TYPE");
                    DynamicPredictNodePredictionPanel.this._model.setValueAt(message,
                                                                        DynamicPredictNodePredictionPanel.this._targetNode,
                                                                        props);
                    return true;
                }
            });

        // A fresh editor combo is built on each setup, so it always uses the current model and
        // listener.
        JComboBox miningTypeCombox =
            new JComboBox(changedMiningTypeComboboxModel);
        miningTypeCombox.setRenderer(MiningTypeUIHelper.createMiningTypeComboRenderer());

        // DefaultCellEditor commits the value the combo model accepts, which depends on the veto
        // result above.
        miningTypeCol.setCellEditor(new DefaultCellEditor(miningTypeCombox));
    }

    /**
     * Linear search by exact name in the given list; returns the first match, or null when there
     * is none.
     */
    private MiningAttributeType findTargetAttribute(String name, List<MiningAttributeType> mod) {
        MiningAttributeType selTarget = null;
        for (MiningAttributeType t : mod) {
            if (t.getName().equals(name)) {
                selTarget = t;
                break;
            }
        }
        return selTarget;
    }

    /**
     * Same search, but over the node's current targets, which is what the icon renderer looks up
     * by name.
     */
    private MiningAttributeType findTargetAttribute(String name) {
        DynamicPredictionNodeType dc =
            (DynamicPredictionNodeType)this._targetNode.getData();
        MiningAttributeType selTarget = null;
        for (MiningAttributeType t : dc.getPredictionAttributes().getTargetAttributes().getMiningAttribute()) {
            if (t.getName().equals(name)) {
                selTarget = t;
                break;
            }
        }
        return selTarget;
    }

    /**
     * Rows of the targets table in model order; every model index from getSelectedRowsInModel
     * indexes into this vector.
     */
    private Vector<MiningAttributeType> getTargetsDataVector() {
        return ((PredictionTargetsTableModel)this._jTargetsTable.getModel()).getDataVector();
    }

    /**
     * Narrows the return type to DynamicPredictionNode; the value is whatever initUI or updateUI
     * last set.
     */
    @Override
    public DynamicPredictionNode getTargetNode() {
        return _targetNode;
    }

    /**
     * Keeps the target-driven buttons in step with the targets selection and the node's
     * writability.
     */
    class TargetSelectionHandler implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent event) {
            boolean enabled = isWritable();
            int[] rows = DynamicPredictNodePredictionPanel.this._jTargetsTable.getSelectedRowsInModel();
            // Remove and reset act on any number of selected targets, so one or more rows enables
            // them.
            boolean sel = (rows != null && rows.length > 0);
            DynamicPredictNodePredictionPanel.this.removeTargetBtn.setEnabled(sel && enabled);
            DynamicPredictNodePredictionPanel.this.resetPredOutputBtn.setEnabled(sel && enabled);
            // Adding an output needs exactly one target, the same rule hanldeAddPredictionOutput
            // enforces.
            sel = (null != rows && rows.length == 1);
            DynamicPredictNodePredictionPanel.this.addPredOutputBtn.setEnabled(sel && enabled);
        }
    }

    /**
     * Makes the editor combo open on the selected target's current mining type instead of the
     * model's last stored choice.
     */
    class PredictionMininigTypeComboBoxModel extends MininigTypeComboBoxModel {
        public PredictionMininigTypeComboBoxModel(String[] minTypes) {
            super(minTypes);
        }

        @Override
        public Object getSelectedItem() {
            int rowModel = DynamicPredictNodePredictionPanel.this._jTargetsTable.getSelectedRowInModel();
            // With no selected row, it falls back to the base model's own selected item.
            if (rowModel == -1) {
                return super.getSelectedItem();
            }
            Vector<MiningAttributeType> targets =
                getTargetsDataVector();
            MiningAttributeType selected = targets.get(rowModel);
            return selected.getMiningType();
        }
    }

    /**
     * Created at field initialisation, so it already exists when initUI builds its scroll pane.
     */
    private TargetsGenericTable _jTargetsTable = new TargetsGenericTable();
    private JButton addTargetBtn;
    private JButton removeTargetBtn;
    private JButton resetPredOutputBtn;
    /**
     * Single final instances, so the remove-then-add pairs in the setup methods always refer to
     * the same object and never stack duplicate handlers.
     */
    private final TargetSelectionHandler _targetSelectionHandler = new TargetSelectionHandler();
    private final PredictionOutputsSelectionHandler _outputsSelectionHandler = new PredictionOutputsSelectionHandler();
    /**
     * Set by initUI and updateUI; every handler reads the node data through it.
     */
    private DynamicPredictionNode _targetNode;
    private ComponentWithTitlebar<JComponent> jTargetsComponent;
    private ComponentWithTitlebar<JComponent> jPredictionOutputsComponent;
    private JLabel jLabelCaseId;
    private JComboBox jComboBoxCaseId;
    private JPanel jBottomPanel;
    private JPanel jTopPanel;
    private JSplitPane jSplitPaneTargets;

    /**
     * Creates and lays out the static widgets only: the case ID row on top and a vertical split
     * with the targets above and the outputs below. Data and tool bars come later from initUI.
     */
    private void initComponents() {
        this.jLabelCaseId = new JLabel();
        this.jComboBoxCaseId = new DataMinerCombBox();
        this.jSplitPaneTargets = new JSplitPane();
        this.jTopPanel = new JPanel();
        this.jTargetsComponent = new ComponentWithTitlebar();
        this.jBottomPanel = new JPanel();
        this.jPredictionOutputsComponent = new ComponentWithTitlebar();

        this.jLabelCaseId.setText("Case ID:");
        // buildCaseIDCombo later installs a new model, replacing these entries.
        this.jComboBoxCaseId.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        
        // The divider starts 220 pixels from the top, close to the top panel's preferred height of
        // 219.
        this.jSplitPaneTargets.setDividerLocation(220);
        // The targets panel sits on top and the outputs panel
        // below. setRightComponent therefore sets the bottom component.
        this.jSplitPaneTargets.setOrientation(JSplitPane.VERTICAL_SPLIT);
        GroupLayout jTopPanelLayout = new GroupLayout(this.jTopPanel);
        this.jTopPanel.setLayout(jTopPanelLayout);
        // A maximum of Short.MAX_VALUE lets a component stretch without limit.
        jTopPanelLayout.setHorizontalGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 555, Short.MAX_VALUE)

                                           .addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jTargetsComponent, GroupLayout.Alignment.TRAILING,
                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                     555,
                                                                                                                                     Short.MAX_VALUE)));
        // The leading zero-to-max gap sets the panel's preferred height to 219 while still letting
        // it shrink to zero and grow without limit.
        jTopPanelLayout.setVerticalGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 219, Short.MAX_VALUE)

                                         .addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jTargetsComponent, GroupLayout.Alignment.TRAILING,
                                                                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                                                                   219,
                                                                                                                                   Short.MAX_VALUE)));
        // In a vertical split, the top component is the upper pane, so the targets panel goes
        // there.
        this.jSplitPaneTargets.setTopComponent(this.jTopPanel);

        // Same pattern for the outputs panel, with a preferred height of 117.
        GroupLayout jBottomPanelLayout = new GroupLayout(this.jBottomPanel);
        this.jBottomPanel.setLayout(jBottomPanelLayout);
        jBottomPanelLayout.setHorizontalGroup(jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 555, Short.MAX_VALUE)

                                              .addGroup(jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jPredictionOutputsComponent, GroupLayout.DEFAULT_SIZE, 555,
                                                                                                                                           Short.MAX_VALUE)));
        jBottomPanelLayout.setVerticalGroup(jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 117, Short.MAX_VALUE)

                                            .addGroup(jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jPredictionOutputsComponent, GroupLayout.Alignment.TRAILING,
                                                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                                                        117,
                                                                                                                                        Short.MAX_VALUE)));
        this.jSplitPaneTargets.setRightComponent(this.jBottomPanel);

        // The panel's own layout: the case ID label and combo share a row above the split pane,
        // which takes all remaining space.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The label and combo have fixed widths of 60 and 121, and a trailing stretchable gap
        // takes any extra width, so only the split pane widens.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().
                                                                                                     addContainerGap().
                                                                                                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.jSplitPaneTargets, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)

                                                        .addGroup(layout.createSequentialGroup().
                                                                  addComponent(this.jLabelCaseId, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).
                                                                  addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                  addComponent(this.jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE).
                                                                  addGap(0, 0, Short.MAX_VALUE))).
                                                                                                     addContainerGap()));
        // A 4-pixel top gap, label and combo aligned on their text baseline, an unrelated-size
        // gap, then the split pane filling the rest of the height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().
                                                                                                   addGap(4, 4, 4).
                                                                                                   addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                       .addComponent(this.jLabelCaseId).addComponent(this.jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                                                       .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jSplitPaneTargets)));
    }

    /**
     * Supplies the icons and the attribute lookup that the base renderer uses for the first
     * targets column.
     */
    private class CustomCellRenderer extends PredictionCustomCellRenderer {
        @Override
        public Icon getValidIcon() {
            return OracleIcons.getIcon("attribute.png");
        }

        @Override
        public Icon getInvalidIcon() {
            return OracleIcons.getIcon("warning.png");
        }

        /**
         * Looks up the node's current targets rather than the table's rows.
         */
        @Override
        public MiningAttributeType getTargetAttribute(String name) {
            return DynamicPredictNodePredictionPanel.this.findTargetAttribute(name);
        }
    }
}
