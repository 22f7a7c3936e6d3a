/*
 * Builds the dialog panel that adds or edits one output column of a dynamic apply node, where the
 * column comes from a prediction, cluster, anomaly or feature scoring function. The constructors
 * set the mode and then call initComponents, initRes and initUI in that order. In add mode initUI
 * fills the function list; in edit mode it locks the list to the column's own function. In both
 * modes the function's parameter object goes to populateParamUI, which shows only the widgets that
 * parameter type uses. Picking a function rebuilds the column and its parameters from the shared
 * DynamicState. On OK, the asDialog adapter calls doWork, which reads the widgets back through
 * getUserParameters, checks the name, updates the state's unique names and writes the parameters
 * into the column, while the shared loading flag makes every listener ignore events fired during
 * programmatic filling.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly.AnomalyEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.ClusterEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.feature.FeatureEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionEditorState;
import oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly.DynamicAnomalyInspectorState;
import oracle.dmt.dataminer.workflow.inspect.dynamic.cluster.DynamicClusterInspectorState;
import oracle.dmt.dataminer.workflow.inspect.dynamic.feature.DynamicFeatureInspectorState;
import oracle.dmt.dataminer.workflow.inspect.dynamic.predict.DynamicPredicInspectorState;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ResourceUtils;

/**
 * Serves both as the dialog content and, through asDialog, as the DialogDisplayable that builds
 * the dialog. Its node comes from state.getNode() through the AbstractPanel constructor.
 * getData().getData() is then tested by node type to decide which function family and which
 * parameter helper apply.
 */
public class DynamicApplyOutputPanel extends AbstractPanel<AbstractTransformNode> implements DialogDisplayable {
    /**
     * Used only by checkDataLoss, to record a ProgressException thrown while the character-set
     * check runs.
     */
    private static final Logger theLogger =
        Logger.getLogger(DynamicApplyOutputPanel.class.getName());

    /**
     * ADD_TARGET is set by the four-argument constructor and EDIT_TARGET by the five-argument one.
     * The mode steers how initUI fills the function list, whether doWork renames or registers a
     * column name, and which help topic the dialog reports.
     */
    public enum MODE {
        ADD_TARGET, EDIT_TARGET
    };

    /**
     * Column-name length limits checked in doWork. MAXIMUM applies when SQLHelper reports expanded
     * object names disabled for the context, and MAXIMUM_EX applies when they are enabled. For
     * example, a 31-character name fails the first limit but passes the second.
     */
    private static final int MAXIMUM = 30;
    private static final int MAXIMUM_EX = 128;
    /**
     * Placeholder put at index 0 of the function list in add mode only.
     * jFunctionComboBoxActionPerformed ignores a selection equal to it and removes it from the
     * list once a real function is chosen, so it cannot be picked again.
     */
    private static final String SELECT_A_FUNCTION =
        DialogsLrb.get("APPLY_SELECT_FUNCTION");
    /**
     * Display entry put at the head of each value list in populateParamUI. The combo listeners and
     * getUserParameters both turn it into null before it reaches the state or the parameters.
     */
    private static final String MOST_LIKELY =
        DialogsLrb.get("APPLY_OPTION_MOST_LIKELY");

    /**
     * Target attribute chosen by the caller; it may be null. initUI and the function listener
     * check it before reading its name, mining type or data type. In populateParamUI the generic
     * details branch uses its presence to decide whether the target label is shown.
     */
    private MiningAttributeType selectedTarget;
    /**
     * Output column being built. In add mode it stays null until a function is chosen and
     * state.generateDynamicApplyOutputColumn returns one. doWork writes the name and parameters
     * into it, and callers read the result through getApplyOutputColumn.
     */
    private DynamicApplyOutputColumnType applyOutputColumn;
    /**
     * Shared with the caller. It supplies the node, the node-specific target values and the set of
     * unique column names that doWork checks and updates.
     */
    private DynamicState state;
    private MODE mode;
    /**
     * Set only at the very end of a doWork run that passes every check; a failed OK leaves it
     * unchanged.
     */
    private boolean dirty;
    /**
     * Human-readable name of the current function, as shown in the function combo.
     */
    private String selectPredictionFunc;
    /**
     * Parameters of the current function. It is still null in add mode until a function is picked,
     * and doWork rejects that case with the function-not-selected message.
     */
    private PredictionFunctionsHelper.Parameters selectFuncParameters;
    /**
     * True while widgets are being filled in code. Listeners that test it return at once, so
     * filling a model or selecting an item does not regenerate the column name or reload
     * parameters.
     */
    private boolean loading;
    /**
     * Dialog title, returned by the adapter's getTitle.
     */
    private String title;

    /**
     * Supported functions:
     * Prediction,Prediction Probability,Prediction Details,Prediction Set
     * Cluster ID,Cluster Probability,Cluster Details,Cluster Distance,Cluster Set
     * Feature ID,Feature Value, Feature Details,Feature Set
     */
    public DynamicApplyOutputPanel(String title, Context context,
                                   DynamicState state,
                                   MiningAttributeType selectedTarget) {
        super(context, state.getNode());
        this.title = title;
        this.state = state;
        this.selectedTarget = selectedTarget;
        // Add mode starts with no output column and no parameters; both are created when the user
        // picks a function.
        this.mode = MODE.ADD_TARGET;

        // initComponents must run first because initRes and initUI dereference the widgets it
        // creates. initUI comes last so the localized texts are in place before parameter widgets
        // are relabelled.
        initComponents();
        initRes();
        initUI();
    }


    public DynamicApplyOutputPanel(String title, Context context,
                                   DynamicState state,
                                   DynamicApplyOutputColumnType applyOutputColumn,
                                   MiningAttributeType selectedTarget) {
        super(context, state.getNode());

        // Checked only when assertions are enabled, and only after the superclass has already
        // received the context.
        assert context != null : "Context must not be null.";

        this.title = title;
        this.state = state;
        // Stores the object returned by MetaDataHelper.copyMetadataObject, not the argument. All
        // later edits, including those in doWork, go to that stored object.
        this.applyOutputColumn = (DynamicApplyOutputColumnType)MetaDataHelper.copyMetadataObject(applyOutputColumn);
        this.selectedTarget = selectedTarget;
        this.mode = MODE.EDIT_TARGET;

        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        // Replaces the English texts set in initComponents with localized ones for the fixed
        // widgets. Parameter widget labels are set later in populateParamUI because they depend on
        // the chosen function.
        ResourceUtils.resLabel(jColumnLabel,jColumnTextField,
                               DialogsLrb.get("APPLY_OUTPUT_COLUMN"));
        ResourceUtils.resButton(jAutoGenCheckBox,
                                DialogsLrb.get("APPLY_OUTPUT_AUTO"));
        ResourceUtils.resLabel(jFunctionLabel,jFunctionComboBox,
                               DialogsLrb.get("APPLY_OUTPUT_FUNCTION"));
        ResourceUtils.resLabel(jConfidenceLabel,jConfidenceField,
                               DynamicNodesLrb.get("DYNAMIC_APPLY_OUTPUT_PANEL_CONFIDENCE"));
        jParamsPanel.setBorder(BorderFactory.createTitledBorder(DynamicNodesLrb.get("DYNAMIC_APPLY_OUTPUT_PANEL_PARAMETERS")));
    }

    /**
     * The tooltip carries the full name. Resetting the caret to the start keeps the beginning of a
     * long generated name visible in a narrow field.
     */
    protected void setColumnText(String text) {
        jColumnTextField.setText(text);
        jColumnTextField.setToolTipText(text);
        jColumnTextField.setCaretPosition(0);
    }


    @Override
    public void initUI() {
        HelpUtils.setHelpID(this,
                            "dynamic_prediction_node_add_output_function");
        // Raised so that the setSelectedItem calls below do not run
        // jFunctionComboBoxActionPerformed while the list is being built.
        loading = true;
        // Auto starts checked, so the column field starts disabled; the user must uncheck Auto to
        // type a name. setSelected does not fire action listeners, so the Auto handler does not
        // run here.
        jAutoGenCheckBox.setSelected(true);
        jColumnTextField.setEnabled(!(jAutoGenCheckBox.isSelected()));
        // Add mode offers every function valid for the node with the placeholder first, and names
        // the column after the target for now (empty when there is no target).
        if (this.mode.equals(MODE.ADD_TARGET)) {
            Vector<String> funcItems =
                getPredictionFunctions(selectedTarget);
            funcItems.insertElementAt(SELECT_A_FUNCTION, 0);
            jFunctionComboBox.setModel(new DefaultComboBoxModel(funcItems));
            jFunctionComboBox.setSelectedItem(SELECT_A_FUNCTION);
            setColumnText(selectedTarget!=null?selectedTarget.getName():"");
            // selectFuncParameters is still null here, so populateParamUI matches none of its
            // branches and hides the parameters panel. It also resets loading to false before
            // returning.
            populateParamUI(selectFuncParameters);
            // Auto stays disabled until a function is chosen. This keeps
            // jAutoGenCheckBoxActionPerformed from running while applyOutputColumn is still null.
            jAutoGenCheckBox.setEnabled(false);
        } else {
            // Edit mode shows only the column's own function, turned into its human form. The
            // combo is disabled below, so the function of an existing column cannot change.
            String[] predictionFunctions = { ServerConstants.ApplyPredictionFunctions.toHuman(DynamicApplyHelper.getPredictionFunction(this.applyOutputColumn))};
            DefaultComboBoxModel predictionFuncModel =
                new DefaultComboBoxModel(predictionFunctions);
            this.jFunctionComboBox.setModel(predictionFuncModel);
            this.selectPredictionFunc = predictionFunctions[0];
            jFunctionComboBox.setEnabled(false);
            String targetName =
                selectedTarget != null ? selectedTarget.getName() : null;
            // The node-specific target values for this target name are passed to the parameter
            // helper as its unavailableValues argument.
            Vector unavailableValues =
                state.getNodeSpecificTargetValues(targetName);
            String targetMiningType =
                selectedTarget != null ? selectedTarget.getMiningType() : null;
            String dataType =
                selectedTarget != null ? selectedTarget.getDataType() : null;
            // Parameters are rebuilt from the stored column, using the target's data type and
            // mining type; each is null when there is no target.
            this.selectFuncParameters =
                    DynamicApplyHelper.getPredictionFunctionParameters(this.applyOutputColumn,
                                                                   dataType,
                                                                   targetMiningType,
                                                                   unavailableValues);
            // Auto was checked a few lines above, so this always resets the text to the column's
            // current name.
            if (jAutoGenCheckBox.isSelected()) {
                setColumnText(DynamicApplyHelper.getColumnName(this.applyOutputColumn));
            }
            populateParamUI(selectFuncParameters);
            // Unlike add mode, Auto is usable at once because applyOutputColumn already exists.
            jAutoGenCheckBox.setEnabled(true);
            this.revalidate();
        }
        // Cleared last so the selections made above did not reach any listener.
        loading = false;
    }

    /**
     * Lists human-readable function names for the node type. For a prediction node with a
     * Categorical target the list is PREDICTION, PREDICTION_PROBABILITY, PREDICTION_DETAILS and
     * PREDICTION_SET. With any other mining type it holds only PREDICTION and PREDICTION_DETAILS.
     * A node type that matches no branch gives an empty list.
     */
    private Vector<String> getPredictionFunctions(MiningAttributeType targetAttr) {
        Vector<String> predictionFunction = new Vector<String>();
        if (getData().getData() instanceof DynamicPredictionNodeType) {
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION"));
            // Exact, case-sensitive string match; probability and set are offered only for a
            // Categorical target.
            if (targetAttr.getMiningType().equals("Categorical")) {
                predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_PROBABILITY"));
            }
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_DETAILS"));
            if (targetAttr.getMiningType().equals("Categorical")) {
                predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_SET"));
            }
        } else if (getData().getData() instanceof DynamicClusterNodeType) {
            // Cluster nodes get all five cluster functions whatever the target.
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_ID"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_PROBABILITY"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_DETAILS"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_DISTANCE"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_SET"));
        } else if (getData().getData() instanceof DynamicAnomalyNodeType) {
            // Anomaly nodes get the same four prediction functions, with no test on the target's
            // mining type.
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_PROBABILITY"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_DETAILS"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_SET"));
        } else if (getData().getData() instanceof DynamicFeatureNodeType) {
            // Feature nodes get the four feature functions.
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("FEATURE_ID"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("FEATURE_VALUE"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("FEATURE_DETAILS"));
            predictionFunction.add(ServerConstants.ApplyPredictionFunctions.toHuman("FEATURE_SET"));
        }
        return predictionFunction;
    }


    /**
     * initialize the panel based on the parameters
     */
    private void populateParamUI(PredictionFunctionsHelper.Parameters parameters) {
        // Called again on every function change. It raises loading so the selections it makes fire
        // no regeneration, and it removes the value combo's existing listeners so the listener
        // added for an earlier function does not fire alongside the new one.
        loading = true;
        for (ActionListener listener : jPredictionComboBox.getActionListeners()) {
            jPredictionComboBox.removeActionListener(listener);
        }
        // Every optional widget is hidden first; each branch then shows only the rows its
        // parameter type uses. GroupLayout leaves no space for invisible components by default, so
        // hidden rows collapse.
        boolean enabled = true;
        jPredictionLabel.setVisible(false);
        jPredictionComboBox.setVisible(false);
        jConfidenceLabel.setVisible(false);
        jConfidenceField.setVisible(false);
        jBestNCheckBox.setVisible(false);
        jNValueLabel.setVisible(false);
        jNValueComboBox.setVisible(false);
        jCutOffCheckBox.setVisible(false);
        jCutOffLabel.setVisible(false);
        jCutOffTextField.setVisible(false);
        jSortLabel.setVisible(false);
        jSortComboBox.setVisible(false);
        // Probability branch. A PredictionProbability gets the target label; any other
        // DefaultPredictionProbability gets the anomaly-value label. The accessible name is set to
        // the resource key so that code can test which label is showing.
        if (parameters instanceof PredictionFunctionsHelper.DefaultPredictionProbability) {
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            if (parameters instanceof PredictionFunctionsHelper.PredictionProbability) {
                ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DialogsLrb.get("APPLY_OUTPUT_TARGET"));
                jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_TARGET");
            } else {
                ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DynamicNodesLrb.get("APPLY_OUTPUT_ANOMALY_VALUE"));
                jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_ANOMALY_VALUE");
            }
            // With no values the model starts empty; otherwise it wraps the vector. MOST_LIKELY
            // goes to index 0 unless the list already holds it, so values [A, B] give
            // [MOST_LIKELY, A, B].
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector values = ((PredictionFunctionsHelper.DefaultPredictionProbability)parameters).getTargetValues();
            if (values != null) {
                model = new DefaultComboBoxModel(values);
            } else {
                values = new Vector();
            }
            if (!values.contains(MOST_LIKELY)) {
                model.insertElementAt(MOST_LIKELY,0);
            }
            this.jPredictionComboBox.setModel(model);
            // The listeners of an earlier call were removed above. When Auto is on this one
            // rebuilds the column name from the chosen value plus the "PROB" suffix.
            jPredictionComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (loading) {
                            return;
                        }
                        // Anomaly display strings are mapped to their internal values before the
                        // name is built. MOST_LIKELY becomes null, so the state builds the name
                        // with no value part.
                        Object selectedItem =((JComboBox)e.getSource()).getSelectedItem();
                        //translate string to internal value
                        if (DynamicApplyHelper.TYPICAL_STR.equals(selectedItem)) {
                            selectedItem = DynamicApplyHelper.TYPICAL;
                        }
                        if (DynamicApplyHelper.OUTLIER_STR.equals(selectedItem)) {
                            selectedItem = DynamicApplyHelper.OUTLIER;
                        }
                        if (MOST_LIKELY.equals(selectedItem)) {
                            selectedItem = null;
                        }
                        if (jAutoGenCheckBox.isSelected()) {
                            String columnStr = state.createUniqueName (selectedItem != null ? selectedItem.toString(): null, "PROB", false);
                            setColumnText(columnStr);
                        }
                    }
                }
            );
            // Reselects the stored target by comparing each item's text with it. String.equals is
            // called with the stored Object, so only a String equal to the item text matches. A
            // null target selects MOST_LIKELY.
            Object selectedTarget = ((PredictionFunctionsHelper.DefaultPredictionProbability)parameters).getSelectedTarget();
            if (selectedTarget != null) { /*check the selected indication*/
                ComboBoxModel cbdModel = this.jPredictionComboBox.getModel();
                for (int index = 0; index < cbdModel.getSize(); index++) {
                    Object item = cbdModel.getElementAt(index);
                    if (item != null) {
                        if ((item.toString()).equals(selectedTarget)) {
                            this.jPredictionComboBox.setSelectedItem(item);
                            break;
                        }
                    }
                }
            } else {
                this.jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        } else if (parameters instanceof PredictionFunctionsHelper.AnomalyPredictionDetails) {
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DynamicNodesLrb.get("APPLY_OUTPUT_ANOMALY_VALUE"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_ANOMALY_VALUE");
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector values = ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getTargetValues();
            if (values != null) {
                model = new DefaultComboBoxModel(values);
            } else {
                values = new Vector();
            }
            if (!values.contains(MOST_LIKELY)) {
                model.insertElementAt(MOST_LIKELY,0);
            }
            this.jPredictionComboBox.setModel(model);
            jPredictionComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (loading) {
                            return;
                        }
                        // Same translation as the probability listener, but the generated name
                        // ends in PDET.
                        Object selectedItem =((JComboBox)e.getSource()).getSelectedItem();
                        //translate string to internal value
                        if (DynamicApplyHelper.TYPICAL_STR.equals(selectedItem)){
                            selectedItem = DynamicApplyHelper.TYPICAL;
                        }
                        if (DynamicApplyHelper.OUTLIER_STR.equals(selectedItem)) {
                            selectedItem = DynamicApplyHelper.OUTLIER;
                        }
                        if (MOST_LIKELY.equals(selectedItem)) {
                            selectedItem = null;
                        }
                        if (jAutoGenCheckBox.isSelected()) {
                            String columnStr = state.createUniqueName(selectedItem != null ?selectedItem.toString(): null, "PDET", false);
                            setColumnText(columnStr);
                        }
                    }
                }
            );
            // Restores the stored anomaly value the same way as the probability branch, falling
            // back to MOST_LIKELY.
            Object selectedTarget = ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getSelectedTarget();
            if (selectedTarget != null) { /*check the selected indication*/
                ComboBoxModel cbdModel = this.jPredictionComboBox.getModel();
                for (int index = 0; index < cbdModel.getSize(); index++) {
                    Object item = cbdModel.getElementAt(index);
                    if (item != null) {
                        if ((item.toString()).equals(selectedTarget)) {
                            this.jPredictionComboBox.setSelectedItem(item);
                            break;
                        }
                    }
                }
            } else {
                this.jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
            //sort
            jSortLabel.setVisible(true);
            // Details functions also take a sort order. When none is stored the human form of ABS
            // is selected.
            jSortComboBox.setVisible(true);
            ResourceUtils.resLabel(jSortLabel,jSortComboBox,DynamicNodesLrb.get("APPLY_SORT_BY"));
            jSortLabel.getAccessibleContext().setAccessibleName("APPLY_SORT_BY");
            DefaultComboBoxModel sortModel = new DefaultComboBoxModel();
            Vector sortValues = ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getSortValues();
            if (sortValues != null) {
                sortModel = new DefaultComboBoxModel(sortValues);
            }
            this.jSortComboBox.setModel(sortModel);
            String selectedSort = ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getSort();
            if (selectedSort == null) {
                this.jSortComboBox.setSelectedItem(ServerConstants.ApplyPredictionDetailsSort.toHuman("ABS"));
            } else {
                this.jSortComboBox.setSelectedItem(selectedSort);
            }
            jCutOffCheckBox.setVisible(true);
            jCutOffLabel.setVisible(true);
            jCutOffTextField.setVisible(true);
            // The max-attributes box starts checked only for a positive top-N. For example, topN 5
            // checks it and enables the field showing 5, while null or 0 leaves it unchecked and
            // the field disabled.
            java.math.BigInteger topN =
                ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getTopN();
            boolean checkBoxEnabled =
                (topN != null && topN.intValue() > 0);
            jCutOffCheckBox.setSelected(checkBoxEnabled);
            // Keeps the field's enabled state in step with the checkbox. getUserParameters reads
            // the field only while the box is checked.
            jCutOffCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                    }
                });
            ResourceUtils.resButton(jCutOffCheckBox, DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS"));
            jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_MAX_ATTRS");
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField, DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS_VALUE"));
            jCutOffLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_MAX_ATTRS_VALUE");
            // Details take a whole, unsigned attribute count, unlike the set functions, which
            // reuse this field for a Double cut-off.
            jCutOffTextField.setDataType(Integer.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(topN);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS_TIP"));
        } else if (parameters instanceof PredictionFunctionsHelper.DefaultPredictionDetails) {
            if (selectedTarget != null) {
                if (parameters instanceof PredictionFunctionsHelper.PredictionDetails) {
                    jPredictionLabel.setVisible(true);
                    jPredictionComboBox.setVisible(true);
                    ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DialogsLrb.get("APPLY_OUTPUT_TARGET"));
                    jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_TARGET");
                }
            } else if (parameters instanceof PredictionFunctionsHelper.ClusterDetails) {
                jPredictionLabel.setVisible(true);
                jPredictionComboBox.setVisible(true);
                ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DialogsLrb.get("APPLY_OUTPUT_CLUSTER"));
                jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_CLUSTER");
            } else if (parameters instanceof PredictionFunctionsHelper.FeatureDetails) {
                jPredictionLabel.setVisible(true);
                jPredictionComboBox.setVisible(true);
                ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DialogsLrb.get("APPLY_OUTPUT_FEATURE"));
                jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_FEATURE");
            }
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector values = ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getTargetValues();
            if (values != null) {
                model = new DefaultComboBoxModel(values);
            } else {
                values = new Vector();
            }
            if (!values.contains(MOST_LIKELY)) {
                model.insertElementAt(MOST_LIKELY,0);
            }
            this.jPredictionComboBox.setModel(model);
            jPredictionComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (loading) {
                            return;
                        }
                        Object selectedItem =((JComboBox)e.getSource()).getSelectedItem();
                        //translate string to internal value
                        if (DynamicApplyHelper.TYPICAL_STR.equals(selectedItem)){
                            selectedItem = DynamicApplyHelper.TYPICAL;
                        }
                        if (DynamicApplyHelper.OUTLIER_STR.equals(selectedItem)) {
                            selectedItem = DynamicApplyHelper.OUTLIER;
                        }
                        if (MOST_LIKELY.equals(selectedItem)) {
                            selectedItem = null;
                        }
                        if (jAutoGenCheckBox.isSelected()) {
                            // The suffix is chosen from the label's accessible name set above. A
                            // target label gives PDET, a cluster label gives CDET and anything
                            // else gives FDET, so a cluster value C1 produces a name built from C1
                            // and CDET.
                            String surfix = null;
                            if (jPredictionLabel.getAccessibleContext().getAccessibleName().equals("APPLY_OUTPUT_TARGET")) {
                                surfix = "PDET";
                            } else if (jPredictionLabel.getAccessibleContext().getAccessibleName().equals("APPLY_OUTPUT_CLUSTER")) {
                                surfix = "CDET";
                            } else {
                                surfix = "FDET";
                            }
                            String columnStr = state.createUniqueName(selectedItem != null ?selectedItem.toString(): null, surfix, false);
                            setColumnText(columnStr);
                        }
                    }
                }
            );
            // This local declaration hides the target attribute field from here to the end of the
            // branch.
            Object selectedTarget = ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getSelectedTarget();
            if (selectedTarget != null) { /*check the selected indication*/
                ComboBoxModel cbdModel = this.jPredictionComboBox.getModel();
                for (int index = 0; index < cbdModel.getSize(); index++) {
                    Object item = cbdModel.getElementAt(index);
                    if (item != null) {
                        if ((item.toString()).equals(selectedTarget)) {
                            this.jPredictionComboBox.setSelectedItem(item);
                            break;
                        }
                    }
                }
            } else {
                this.jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
            //sort
            jSortLabel.setVisible(true);
            jSortComboBox.setVisible(true);
            ResourceUtils.resLabel(jSortLabel,jSortComboBox,DynamicNodesLrb.get("APPLY_SORT_BY"));
            jSortLabel.getAccessibleContext().setAccessibleName("APPLY_SORT_BY");
            DefaultComboBoxModel sortModel = new DefaultComboBoxModel();
            Vector sortValues = ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getSortValues();
            if (sortValues != null) {
                sortModel = new DefaultComboBoxModel(sortValues);
            }
            this.jSortComboBox.setModel(sortModel);
            // The stored sort is selected if present; otherwise ABS, as in the anomaly details
            // branch.
            String selectedSort = ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getSort();
            if (selectedSort == null) {
                this.jSortComboBox.setSelectedItem(ServerConstants.ApplyPredictionDetailsSort.toHuman("ABS"));
            } else {
                this.jSortComboBox.setSelectedItem(selectedSort);
            }
            jCutOffCheckBox.setVisible(true);
            jCutOffLabel.setVisible(true);
            jCutOffTextField.setVisible(true);
            // Same top-N rule as anomaly details: only a positive value checks the box.
            java.math.BigInteger topN =
                ((PredictionFunctionsHelper.DefaultPredictionDetails)parameters).getTopN();
            boolean checkBoxEnabled =
                (topN != null && topN.intValue() > 0);
            jCutOffCheckBox.setSelected(checkBoxEnabled);
            jCutOffCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                    }
                });
            ResourceUtils.resButton(jCutOffCheckBox, DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS"));
            jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_MAX_ATTRS");
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField, DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS_VALUE"));
            jCutOffLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_MAX_ATTRS_VALUE");
            jCutOffTextField.setDataType(Integer.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(topN);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS_TIP"));
        } else if (parameters instanceof PredictionFunctionsHelper.DefaultPredictionSet) {
            jBestNCheckBox.setVisible(true);
            jNValueLabel.setVisible(true);
            jNValueComboBox.setVisible(true);
            jCutOffCheckBox.setVisible(true);
            jCutOffLabel.setVisible(true);
            jCutOffTextField.setVisible(true);
            java.math.BigInteger topN =
                ((PredictionFunctionsHelper.DefaultPredictionSet)parameters).getTopN();
            // Unlike details, a top-N of 0 also checks Best N here, since the test is not negative
            // rather than positive.
            boolean checkBoxEnabled =
                (topN != null && topN.intValue() >= 0);
            jBestNCheckBox.setSelected(checkBoxEnabled);
            jBestNCheckBox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
                    }
                });
            ResourceUtils.resButton(jBestNCheckBox, DialogsLrb.get("APPLY_OUTPUT_USE_BEST_N"));
            jBestNCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_BEST_N");
            ResourceUtils.resLabel(jNValueLabel,jNValueComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_N_VALUE"));
            jNValueLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_N_VALUE");
            // The N list is ALL followed by 1 up to getMaxN. For example, maxN 3 gives ALL, 1, 2,
            // 3, and maxN 0 gives ALL alone.
            int maxTopN = ((PredictionFunctionsHelper.DefaultPredictionSet)parameters).getMaxN();
            DefaultComboBoxModel nModel = new DefaultComboBoxModel();
            nModel.addElement(PredictionFunctionsHelper.ALL);
            for (int index = 1; index <= maxTopN; index++) {
                nModel.addElement(String.valueOf(index));
            }
            jNValueComboBox.setModel(nModel);
            jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
            // Compared by reference. ALL is selected when topN is null or is the TOPN_VALUE object
            // itself, which is what getUserParameters stores when ALL is picked.
            if (topN != null && topN != PredictionFunctionsHelper.TOPN_VALUE) {
                jNValueComboBox.setSelectedItem(topN.toString());
            } else {
                jNValueComboBox.setSelectedItem(PredictionFunctionsHelper.ALL);
            }
            String cutOffMessage = null;
            String toolTip = null;
            Double cutOff = null;
            // Use-cost type Model switches the row to a cost cut-off, read through the
            // PredictionSet cast, with cost labels and tooltip. Any other type uses the
            // probability cut-off.
            if (((PredictionFunctionsHelper.DefaultPredictionSet)parameters).getUseCostType().compareTo("Model") == 0) {
                cutOff =
                        ((PredictionFunctionsHelper.PredictionSet)parameters).getCostCutOff();
                cutOffMessage =
                        DialogsLrb.get("APPLY_OUTPUT_COST_VALUE");
                toolTip =
                        DialogsLrb.get("APPLY_OUTPUT_COST_VALUE_TIP");
            } else {
                cutOff = ((PredictionFunctionsHelper.DefaultPredictionSet)parameters).getCutOff();
                cutOffMessage = DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE");
                toolTip = DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE_TIP");
            }
            // The cut-off box starts checked only for a positive value, so 0.0 or null leaves it
            // unchecked.
            checkBoxEnabled = (cutOff != null && cutOff > 0);
            jCutOffCheckBox.setSelected(checkBoxEnabled);
            jCutOffCheckBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent actionEvent) {
                                jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                        }
                    });
            ResourceUtils.resButton(jCutOffCheckBox, DialogsLrb.get("APPLY_OUTPUT_USE_CUTOFF"));
            jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_CUTOFF");
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField, cutOffMessage);
            jCutOffLabel.getAccessibleContext().setAccessibleName(cutOffMessage);
            // Cut-offs are unsigned Doubles. getUserParameters casts the field's number to Double
            // on that basis.
            jCutOffTextField.setDataType(Double.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(cutOff);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(toolTip);
        } else if (parameters instanceof PredictionFunctionsHelper.ClusterProbability) {
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DialogsLrb.get("APPLY_OUTPUT_CLUSTER"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_CLUSTER");
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector values = state.getNodeSpecificTargetValues(null);
            if (values != null) {
                model = new DefaultComboBoxModel(values);
            } else {
                values = new Vector();
            }
            if (!values.contains(MOST_LIKELY)) {
                model.insertElementAt(MOST_LIKELY,0);
            }
            this.jPredictionComboBox.setModel(model);
            jPredictionComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (loading) {
                            return;
                        }
                        // No anomaly translation is needed for clusters; only MOST_LIKELY becomes
                        // null before a PROB name is built.
                        Object selectedItem =((JComboBox)e.getSource()).getSelectedItem();
                        if (MOST_LIKELY.equals(selectedItem)) {
                            selectedItem = null;
                        }
                        if (jAutoGenCheckBox.isSelected()) {
                            String columnStr = state.createUniqueName(selectedItem != null ?selectedItem.toString(): null, "PROB", false);
                            setColumnText(columnStr);
                        }
                    }
                }
            );
            // Reselects the stored cluster id by text, or MOST_LIKELY when none is stored.
            Object clusterId = ((PredictionFunctionsHelper.ClusterProbability)parameters).getClusterId();
            if (clusterId != null) { /*check the selected indication*/
                ComboBoxModel cbdModel = this.jPredictionComboBox.getModel();
                for (int index = 0; index < cbdModel.getSize(); index++) {
                    Object item = cbdModel.getElementAt(index);
                    if (item != null) {
                        if ((item.toString()).equals(clusterId)) {
                            this.jPredictionComboBox.setSelectedItem(item);
                            break;
                        }
                    }
                }
            } else {
                this.jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        } else if (parameters instanceof PredictionFunctionsHelper.ClusterDistance) {
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DialogsLrb.get("APPLY_OUTPUT_CLUSTER"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_CLUSTER");
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector values = state.getNodeSpecificTargetValues(null);
            if (values != null) {
                model = new DefaultComboBoxModel(values);
            } else {
                values = new Vector();
            }
            if (!values.contains(MOST_LIKELY)) {
                model.insertElementAt(MOST_LIKELY,0);
            }
            this.jPredictionComboBox.setModel(model);
            jPredictionComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (loading) {
                            return;
                        }
                        Object selectedItem =((JComboBox)e.getSource()).getSelectedItem();
                        if (MOST_LIKELY.equals(selectedItem)) {
                            selectedItem = null;
                        }
                        if (jAutoGenCheckBox.isSelected()) {
                            String columnStr = state.createUniqueName(selectedItem != null ?selectedItem.toString(): null, "CDST", false);
                            setColumnText(columnStr);
                        }
                    }
                }
            );
            Object clusterId = ((PredictionFunctionsHelper.ClusterDistance)parameters).getClusterId();
            if (clusterId != null) { /*check the selected indication*/
                ComboBoxModel cbdModel = this.jPredictionComboBox.getModel();
                for (int index = 0; index < cbdModel.getSize(); index++) {
                    Object item = cbdModel.getElementAt(index);
                    if (item != null) {
                        if ((item.toString()).equals(clusterId)) {
                            this.jPredictionComboBox.setSelectedItem(item);
                            break;
                        }
                    }
                }
            } else {
                this.jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        } else if (parameters instanceof PredictionFunctionsHelper.ClusterSet) {
            jBestNCheckBox.setVisible(true);
            jNValueLabel.setVisible(true);
            jNValueComboBox.setVisible(true);
            jCutOffCheckBox.setVisible(true);
            jCutOffLabel.setVisible(true);
            jCutOffTextField.setVisible(true);
            // N list and Best N rule as in the prediction set: ALL plus 1 to maxN, and Best N
            // checked for any non-negative top-N.
            int maxTopN = ((PredictionFunctionsHelper.ClusterSet)parameters).getMaxN();
            java.math.BigInteger topN =
                ((PredictionFunctionsHelper.ClusterSet)parameters).getTopN();
            boolean checkBoxEnabled =
                (topN != null && topN.intValue() >= 0);
            jBestNCheckBox.setSelected(checkBoxEnabled);
            jBestNCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
                    }
                });
            ResourceUtils.resButton(jBestNCheckBox, DialogsLrb.get("APPLY_OUTPUT_USE_BEST_N"));
            jBestNCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_BEST_N");
            ResourceUtils.resLabel(jNValueLabel,jNValueComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_N_VALUE"));
            jNValueLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_N_VALUE");
            DefaultComboBoxModel nModel = new DefaultComboBoxModel();
            nModel.addElement(PredictionFunctionsHelper.ALL);
            for (int index = 1; index <= maxTopN; index++) {
                nModel.addElement(String.valueOf(index));
            }
            jNValueComboBox.setModel(nModel);
            jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
            if (topN != null && topN != PredictionFunctionsHelper.TOPN_VALUE) {
                jNValueComboBox.setSelectedItem(topN.toString());
            } else {
                jNValueComboBox.setSelectedItem(PredictionFunctionsHelper.ALL);
            }
            // Probability cut-off; the box starts checked only above 0.
            Double cutOff = ((PredictionFunctionsHelper.ClusterSet)parameters).getCutOff();
            checkBoxEnabled = (cutOff != null && cutOff > 0);
            jCutOffCheckBox.setSelected(checkBoxEnabled);
            jCutOffCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                    }
                });
            ResourceUtils.resButton(jCutOffCheckBox, DialogsLrb.get("APPLY_OUTPUT_USE_CUTOFF"));
            jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_CUTOFF");
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField, DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE"));
            jCutOffLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_PROB_VALUE");
            jCutOffTextField.setDataType(Double.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(cutOff);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(DialogsLrb.get("PAGE_OUTPUT_TOPN_CUTOFF_VALUE_TIP"));
        } else if (parameters instanceof PredictionFunctionsHelper.FeatureValue) {
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel,jPredictionComboBox,DialogsLrb.get("APPLY_OUTPUT_FEATURE"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_FEATURE");
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector values = ((PredictionFunctionsHelper.FeatureValue)parameters).getFeatureIds();
            if (values != null) {
                model = new DefaultComboBoxModel(values);
            } else {
                values = new Vector();
            }
            if (!values.contains(MOST_LIKELY)) {
                model.insertElementAt(MOST_LIKELY,0);
            }
            this.jPredictionComboBox.setModel(model);
            jPredictionComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (loading) {
                            return;
                        }
                        Object selectedItem =((JComboBox)e.getSource()).getSelectedItem();
                        if (MOST_LIKELY.equals(selectedItem)) {
                            selectedItem = null;
                        }
                        if (jAutoGenCheckBox.isSelected()) {
                            String columnStr = state.createUniqueName(selectedItem != null ?selectedItem.toString(): null, "FVAL", false);
                            setColumnText(columnStr);
                        }
                    }
                }
            );
            // Reselects the stored feature id by text, or MOST_LIKELY.
            Object featureId = ((PredictionFunctionsHelper.FeatureValue)parameters).getFeatureId();
            if (featureId != null) { /*check the selected indication*/
                ComboBoxModel cbdModel = this.jPredictionComboBox.getModel();
                for (int index = 0; index < cbdModel.getSize(); index++) {
                    Object item = cbdModel.getElementAt(index);
                    if (item != null) {
                        if ((item.toString()).equals(featureId)) {
                            this.jPredictionComboBox.setSelectedItem(item);
                            break;
                        }
                    }
                }
            } else {
                this.jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        } else if (parameters instanceof PredictionFunctionsHelper.FeatureSet) {
            jBestNCheckBox.setVisible(true);
            jNValueLabel.setVisible(true);
            jNValueComboBox.setVisible(true);
            jCutOffCheckBox.setVisible(true);
            jCutOffLabel.setVisible(true);
            jCutOffTextField.setVisible(true);
            java.math.BigInteger topN =
                ((PredictionFunctionsHelper.FeatureSet)parameters).getTopN();
            boolean checkBoxEnabled =
                (topN != null && topN.intValue() >= 0);
            jBestNCheckBox.setSelected(checkBoxEnabled);
            jBestNCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
                    }
                });
            ResourceUtils.resButton(jBestNCheckBox, DialogsLrb.get("APPLY_OUTPUT_USE_BEST_N"));
            jBestNCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_BEST_N");
            ResourceUtils.resLabel(jNValueLabel,jNValueComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_N_VALUE"));
            jNValueLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_N_VALUE");
            int maxTopN = ((PredictionFunctionsHelper.FeatureSet)parameters).getMaxN();
            DefaultComboBoxModel nModel = new DefaultComboBoxModel();
            nModel.addElement(PredictionFunctionsHelper.ALL);
            for (int index = 1; index <= maxTopN; index++) {
                nModel.addElement(String.valueOf(index));
            }
            jNValueComboBox.setModel(nModel);
            jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
            if (topN != null && topN != PredictionFunctionsHelper.TOPN_VALUE) {
                jNValueComboBox.setSelectedItem(topN.toString());
            } else {
                jNValueComboBox.setSelectedItem(PredictionFunctionsHelper.ALL);
            }
            Double cutOff =
                ((PredictionFunctionsHelper.FeatureSet)parameters).getCutOff();
            checkBoxEnabled = (cutOff != null && cutOff > 0);
            jCutOffCheckBox.setSelected(checkBoxEnabled);
            jCutOffCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                    }
                });
            ResourceUtils.resButton(jCutOffCheckBox, DialogsLrb.get("APPLY_OUTPUT_USE_CUTOFF"));
            jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_CUTOFF");
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField, DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE"));
            jCutOffLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_PROB_VALUE");
            jCutOffTextField.setDataType(Double.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(cutOff);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(DialogsLrb.get("PAGE_OUTPUT_TOPN_CUTOFF_VALUE_TIP"));
       } else {
            enabled = false;
        }
        // revalidate makes the layout recompute after the visibility changes; loading is cleared
        // only once all selections are done.
        jParamsPanel.setVisible(enabled);
        this.revalidate();
        loading = false;
    }

    /**
     * Get the user-entered parameters.
     */
    private PredictionFunctionsHelper.Parameters getUserParameters(PredictionFunctionsHelper.Parameters originalParameters) throws ValidationException {
        // Writes the widget values into the given parameter object and returns that same object.
        // The first matching type wins, so a type that extends another is caught by whichever test
        // comes first. Types that run validate() may throw ValidationException, which doWork turns
        // into a DataMinerException.
        String column = jColumnTextField.getText();
        if (originalParameters instanceof PredictionFunctionsHelper.Prediction) {
            originalParameters.setColumn(column);
            return originalParameters;
        } else if (originalParameters instanceof PredictionFunctionsHelper.DefaultPredictionDetails) {
            PredictionFunctionsHelper.DefaultPredictionDetails params = (PredictionFunctionsHelper.DefaultPredictionDetails)originalParameters;
            // Null selection stands for MOST_LIKELY, matching the combo listeners.
            if (jPredictionComboBox != null){
                Object selectedItem = jPredictionComboBox.getSelectedItem();
                if (MOST_LIKELY.equals(selectedItem)){
                    selectedItem = null; // null means most likely
                }
                params.setSelectedTarget(selectedItem);
            }
            // sort
            params.setSort((String)jSortComboBox.getSelectedItem());

            params.setColumn(column);
            Number topN = null;
            boolean useTopN = jCutOffCheckBox.isSelected();
            // Top-N comes from the field only while the checkbox is on. For example, a checked box
            // with 10 stores BigInteger 10, while an unchecked box or an empty field stores null.
            if (useTopN) {
                topN = jCutOffTextField.getNumber();
            }
            params.setUseTopN(useTopN);
            params.setTopN(useTopN && topN != null?java.math.BigInteger.valueOf(topN.longValue()):null);
            params.validate();
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.DefaultPredictionProbability) {
            PredictionFunctionsHelper.DefaultPredictionProbability params = (PredictionFunctionsHelper.DefaultPredictionProbability)originalParameters;
            Object selectedItem = jPredictionComboBox.getSelectedItem();
            if (MOST_LIKELY.equals(selectedItem)){
                selectedItem = null; // null means most likely
            }
            params.setColumn(column);
            params.setSelectedTarget(selectedItem);
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.DefaultPredictionSet) {
            PredictionFunctionsHelper.DefaultPredictionSet params = (PredictionFunctionsHelper.DefaultPredictionSet)originalParameters;
            boolean _bestN = jBestNCheckBox.isSelected();
            String topN = null;
            if (_bestN) {
                topN = (String)jNValueComboBox.getSelectedItem();
            }
            Double cutoff = null;
            boolean useCutOff = jCutOffCheckBox.isSelected();
            if (useCutOff) {
                cutoff = (Double)jCutOffTextField.getNumber();
            }
            params.setColumn(column);
            params.setUseTopN(_bestN);
            params.setTopN(_bestN?(!topN.equals(PredictionFunctionsHelper.ALL)?new java.math.BigInteger(topN):PredictionFunctionsHelper.TOPN_VALUE):null);
            // Here the split is on None rather than on Model. None stores a probability cut-off,
            // and any other use-cost type stores a cost cut-off.
            if (params.getUseCostType().compareTo("None") == 0) {
                params.setUseCutOff(useCutOff);
                params.setCutOff(useCutOff?cutoff:null);
            } else {
                params.setUseCostCutOff(useCutOff);
                params.setCostCutOff(useCutOff?cutoff:null);
            }
            params.validate();
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.ClusterId) {
            PredictionFunctionsHelper.ClusterId params = (PredictionFunctionsHelper.ClusterId)originalParameters;
            params.setColumn(column);
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.ClusterProbability) {
            PredictionFunctionsHelper.ClusterProbability params = (PredictionFunctionsHelper.ClusterProbability)originalParameters;
            Object selectedItem = jPredictionComboBox.getSelectedItem();
            if (MOST_LIKELY.equals(selectedItem)) {
                selectedItem = null; // null means most likely
            }
            params.setColumn(column);
            params.setClusterId(selectedItem);
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.ClusterDistance) {
            PredictionFunctionsHelper.ClusterDistance params = (PredictionFunctionsHelper.ClusterDistance)originalParameters;
            Object selectedItem = jPredictionComboBox.getSelectedItem();
            if (MOST_LIKELY.equals(selectedItem)) {
                selectedItem = null; // null means most likely
            }
            params.setColumn(column);
            params.setClusterId(selectedItem);
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.ClusterSet) {
            // Cluster set follows the prediction-set rules, always storing a probability cut-off.
            PredictionFunctionsHelper.ClusterSet params = (PredictionFunctionsHelper.ClusterSet)originalParameters;
            boolean _bestN = jBestNCheckBox.isSelected();
            String topN = null;
            if (_bestN) {
                topN = (String)jNValueComboBox.getSelectedItem();
            }
            Double cutoff = null;
            boolean useCutOff = jCutOffCheckBox.isSelected();
            if (useCutOff) {
                cutoff = (Double)jCutOffTextField.getNumber();
            }
            params.setColumn(column);
            params.setUseTopN(_bestN);
            params.setTopN(_bestN?(!topN.equals(PredictionFunctionsHelper.ALL)?new java.math.BigInteger(topN):PredictionFunctionsHelper.TOPN_VALUE):null);
            params.setUseCutOff(useCutOff);
            params.setCutOff(useCutOff?cutoff:null);
            params.validate();
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.FeatureId) {
            PredictionFunctionsHelper.FeatureId params = (PredictionFunctionsHelper.FeatureId)originalParameters;
            params.setColumn(column);
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.FeatureValue) {
            PredictionFunctionsHelper.FeatureValue params = (PredictionFunctionsHelper.FeatureValue)originalParameters;
            Object selectedItem = jPredictionComboBox.getSelectedItem();
            if (MOST_LIKELY.equals(selectedItem)) {
                selectedItem = null; // null means most likely
            }
            params.setColumn(column);
            params.setFeatureId(selectedItem);
            return params;
        } else if (originalParameters instanceof PredictionFunctionsHelper.FeatureSet) {
            // Feature set uses the same top-N and probability cut-off rules as cluster set.
            PredictionFunctionsHelper.FeatureSet params = (PredictionFunctionsHelper.FeatureSet)originalParameters;
            boolean _bestN = jBestNCheckBox.isSelected();
            String topN = null;
            if (_bestN) {
                topN = (String)jNValueComboBox.getSelectedItem();
            }
            Double cutoff = null;
            boolean useCutOff = jCutOffCheckBox.isSelected();
            if (useCutOff) {
                cutoff = (Double)jCutOffTextField.getNumber();
            }
            params.setColumn(column);
            params.setUseTopN(_bestN);
            params.setTopN(_bestN?(!topN.equals(PredictionFunctionsHelper.ALL)?new java.math.BigInteger(topN):PredictionFunctionsHelper.TOPN_VALUE):null);
            params.setUseCutOff(useCutOff);
            params.setCutOff(useCutOff?cutoff:null);
            params.validate();
            return params;
        }
        // Returned when no type matched, including null input.
        return null;
    }


    /**
     * Creates every widget and both layouts. The Item 1 to 4 models and English texts are
     * temporary; initUI, populateParamUI and initRes replace them.
     */
    private void initComponents() {
        jColumnLabel = new JLabel();
        jColumnTextField = new JTextField();
        jAutoGenCheckBox = new JCheckBox();
        jFunctionLabel = new JLabel();
        jFunctionComboBox = new JComboBox();
        jParamsPanel = new JPanel();
        jPredictionLabel = new JLabel();
        jPredictionComboBox = new JComboBox();
        jConfidenceLabel = new JLabel();
        jConfidenceField = new NumberTextField();
        jSortLabel = new JLabel();
        jSortComboBox = new JComboBox();
        jBestNCheckBox = new JCheckBox();
        jNValueLabel = new JLabel();
        jNValueComboBox = new JComboBox();
        jCutOffCheckBox = new JCheckBox();
        jCutOffLabel = new JLabel();
        jCutOffTextField = new NumberTextField();

        jColumnLabel.setLabelFor(jColumnTextField);
        jColumnLabel.setText("Column:");
        jColumnLabel.setName("jColumnLabel"); // NOI18N

        jColumnTextField.setName("jColumnTextField"); // NOI18N

        jAutoGenCheckBox.setText("Auto");
        jAutoGenCheckBox.setName("jAutoGenCheckBox"); // NOI18N
        // The Auto box restores the generated name and locks or unlocks the column field.
        jAutoGenCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                        jAutoGenCheckBoxActionPerformed(evt);
                }
        });
        jFunctionLabel.setLabelFor(jFunctionComboBox);
        jFunctionLabel.setText("Function:");
        jFunctionLabel.setName("jFunctionLabel"); // NOI18N

        jFunctionComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jFunctionComboBox.setName("jFunctionComboBox"); // NOI18N
        // Changing the function rebuilds the column and the parameter widgets.
        jFunctionComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                        jFunctionComboBoxActionPerformed(evt);
                }
        });
        jParamsPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        jParamsPanel.setName("jParamsPanel"); // NOI18N

        jPredictionLabel.setLabelFor(jPredictionComboBox);
        jPredictionLabel.setText("Prediction:");
        jPredictionLabel.setName("jPredictionLabel"); // NOI18N

        jPredictionComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPredictionComboBox.setName("jPredictionComboBox"); // NOI18N

        jConfidenceLabel.setLabelFor(jConfidenceField);
        jConfidenceLabel.setText("Confidence (%):");
        jConfidenceLabel.setName("jConfidenceLabel"); // NOI18N

        jConfidenceField.setName("jConfidenceField"); // NOI18N

        jSortLabel.setLabelFor(jSortComboBox);
        jSortLabel.setText("Sort By:");
        jSortLabel.setName("jSortLabel"); // NOI18N

        jSortComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jSortComboBox.setName("jSortComboBox"); // NOI18N

        jBestNCheckBox.setText("Best N");
        jBestNCheckBox.setName("jBestNCheckBox"); // NOI18N

        jNValueLabel.setLabelFor(jNValueComboBox);
        jNValueLabel.setText("N Value:");
        jNValueLabel.setName("jNValueLabel"); // NOI18N

        jNValueComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jNValueComboBox.setName("jNValueComboBox"); // NOI18N

        jCutOffCheckBox.setText("CutOff");
        jCutOffCheckBox.setName("jCutOffCheckBox"); // NOI18N

        jCutOffLabel.setLabelFor(jCutOffTextField);
        jCutOffLabel.setText("Prob Value:");
        jCutOffLabel.setName("jCutOffLabel"); // NOI18N

        jCutOffTextField.setName("jCutOffTextField"); // NOI18N

        // The parameters panel has one column of labels and one of fields, with the Best N and
        // cut-off checkboxes on their own rows.
        GroupLayout jPanel2Layout = new GroupLayout(jParamsPanel);
        jParamsPanel.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPredictionLabel).addComponent(jConfidenceLabel).addComponent(jSortLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE).addGroup(jPanel2Layout.createSequentialGroup().addGap(21, 21, 21).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jNValueLabel).addComponent(jCutOffLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPredictionComboBox, 0, 164, Short.MAX_VALUE).addComponent(jConfidenceField, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE).addComponent(jSortComboBox, 0, 164, Short.MAX_VALUE).addComponent(jNValueComboBox, 0, 164, Short.MAX_VALUE).addComponent(jCutOffTextField, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))).addGroup(jPanel2Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jCutOffCheckBox, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)).addGroup(jPanel2Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jBestNCheckBox, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))).addContainerGap()));
        // Linked widths keep the fields of all rows lined up.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jConfidenceLabel, jPredictionLabel, jSortLabel });
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jCutOffLabel, jNValueLabel });
        // Rows from top to bottom are prediction, confidence, sort, Best N, N value, cut-off
        // checkbox and cut-off value. Hidden rows take no height.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jPredictionLabel).addComponent(jPredictionComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jConfidenceLabel).addComponent(jConfidenceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jSortLabel).addComponent(jSortComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jBestNCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jNValueLabel).addComponent(jNValueComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCutOffCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCutOffLabel).addComponent(jCutOffTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The outer layout puts the column row with Auto on top, the function row below it, and
        // the parameters panel under the function combo.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jColumnLabel, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jColumnTextField, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jAutoGenCheckBox).addContainerGap()).addGroup(layout.createSequentialGroup().addComponent(jFunctionLabel, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jParamsPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jFunctionComboBox, GroupLayout.Alignment.TRAILING, 0, 282, Short.MAX_VALUE)).addGap(57, 57, 57)))));
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jColumnLabel, jFunctionLabel });
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jColumnLabel).addComponent(jAutoGenCheckBox).addComponent(jColumnTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jFunctionLabel).addComponent(jFunctionComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jParamsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * Checking Auto replaces any typed text with the column's current generated name. Unchecking
     * only enables the field and keeps the text.
     */
    private void jAutoGenCheckBoxActionPerformed(ActionEvent evt) {
        if (jAutoGenCheckBox.isSelected()) {
            setColumnText(DynamicApplyHelper.getColumnName(this.applyOutputColumn));
        }
        jColumnTextField.setEnabled(!jAutoGenCheckBox.isSelected());
    }

    /**
     * Handles a real function choice: enables Auto, drops the placeholder and asks the state for a
     * fresh column for the target and function. It then rebuilds the parameters, using the anomaly
     * helper for anomaly nodes, and refreshes the widgets.
     */
    private void jFunctionComboBoxActionPerformed(ActionEvent evt) {
        if (loading) {
            return;
        }
        String newItem = (String)jFunctionComboBox.getSelectedItem();
        // A selection equal to the placeholder changes nothing.
        if (!SELECT_A_FUNCTION.equals(newItem)) {
            jAutoGenCheckBox.setEnabled(true);
            jFunctionComboBox.removeItem(SELECT_A_FUNCTION);
            selectPredictionFunc = newItem;
            String targetName = (selectedTarget!=null)?selectedTarget.getName():null;
            this.applyOutputColumn =
                    state.generateDynamicApplyOutputColumn(targetName,newItem);
            // Set unconditionally, so a typed name is replaced by the generated one whenever the
            // function changes, even with Auto off.
            setColumnText(DynamicApplyHelper.getColumnName(this.applyOutputColumn));
            Vector unavailableValues = state.getNodeSpecificTargetValues(targetName);
            String targetMiningType =
                selectedTarget != null ? selectedTarget.getMiningType() : null;
            String dataType =
                selectedTarget != null ? selectedTarget.getDataType() : null;
            if (getData().getData() instanceof DynamicAnomalyNodeType) {
                this.selectFuncParameters =
                        DynamicAnomalyApplyHelper.getAnomalyFunctionParameters(applyOutputColumn);
            } else {
                this.selectFuncParameters =
                        DynamicApplyHelper.getPredictionFunctionParameters(applyOutputColumn,
                                                                           dataType,
                                                                           targetMiningType,
                                                                           unavailableValues);
            }
            if (jAutoGenCheckBox.isSelected()) {
                setColumnText(DynamicApplyHelper.getColumnName(this.applyOutputColumn));
            }
            populateParamUI(this.selectFuncParameters);
        }
    }

    /**
     * Runs on OK. Missing parameters, a name that is too long, characters the database charset may
     * lose, or a duplicate name each throw DataMinerException before anything changes. The state's
     * unique names change only after all of these checks pass, and dirty is set last.
     */
    public void doWork() {
        try {
            if (selectFuncParameters == null) {
                throw new DataMinerException(DialogsLrb.get("APPLY_OUTPUT_FUNCTION_NOT_SELECTED"));
            }
            PredictionFunctionsHelper.Parameters parameter = getUserParameters(this.selectFuncParameters);
            String column = parameter.getColumn();
            // For example, with expanded names disabled a 31-character column fails against
            // MAXIMUM; with them enabled, up to MAXIMUM_EX characters pass.
            if (SQLHelper.isExpandedObjNameEnabled(this._context)) {
                if (column.length() > MAXIMUM_EX ) {
                    throw new DataMinerException(DialogsLrb.get("APPLY_OUTPUT_COLUMN_TOO_LONG_EX"));
                }
            } else {
                if (column.length() > MAXIMUM) {
                    throw new DataMinerException(DialogsLrb.get("APPLY_OUTPUT_COLUMN_TOO_LONG"));
                }
            }
            // A non-null message means the name may lose characters in the connection's character
            // set.
            String errorMsg = checkDataLoss(column);
            if (errorMsg != null) {
                throw new DataMinerException(errorMsg);
            }
            // In edit mode, an unchanged name skips both the duplicate test and any change to the
            // state's name set, because the column already owns that name.
            if (mode.equals(MODE.EDIT_TARGET)) {
                String orgColumn = DynamicApplyHelper.getPredictionFunctionOutput(this.applyOutputColumn);
                if (!orgColumn.equals(column)) {
                    // rename column
                    if (state.doesNameExist(column)) {
                        throw new ValidationException(DialogsLrb.get("APPLY_OPTION_DUPLICATE_COLUMN_ERROR"));
                    }
                    // The old name is released before the new one is added, so the state holds one
                    // name per column after a rename.
                    state.removeUniqueName(orgColumn);
                    state.addUniqueName(column);
                    DynamicApplyHelper.setPredictionFunctionOutput(this.applyOutputColumn,
                                                                   column);
                }
            } else {
                // In add mode every name must be new to the state, and it is recorded only after
                // that test passes.
                if (state.doesNameExist(column)) {
                    throw new ValidationException(DialogsLrb.get("APPLY_OPTION_DUPLICATE_COLUMN_ERROR"));
                }
                state.addUniqueName(column);
            }
            // Stores the parameters, now holding the user's values, into the output column.
            DynamicApplyHelper.setPredictionFunctionParameters(this.applyOutputColumn,
                                                               parameter);
            this.dirty = true;
        } catch (ValidationException ex) {
          throw new DataMinerException(ex.getLocalizedMessage());
        }
    }

    /**
     * Lets the caller tell a completed OK from a cancel.
     */
    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Returns the column doWork wrote into: the generated one in add mode, the stored copy in edit
     * mode.
     */
    public DynamicApplyOutputColumnType getApplyOutputColumn() {
        return this.applyOutputColumn;
    }

    /**
     * Checks the column name against the connection's character set.
     *
     * @return an error message if the name may lose characters, otherwise null.
     */
    private String checkDataLoss(final String column) {
        // Declared with var so the inferred type is the anonymous class itself, which is what
        // makes its own getter callable below.
        var check =
            new ProgressRunnable() {
                private String errorMesg;

                // Returns the message doWork set, or null when no loss was found or doWork did not
                // complete.
                public String checkDataLoss() {
                    return errorMesg;
                }

                // Looks up the connection folder from the panel's context and lets StringUtils
                // fill the buffer with the offending characters. Those characters are then
                // formatted into the localized message.
                protected Object doWork() throws Exception {
                    ConnectionFolder jdbcDataObject =
                        ConnectionFolder.getConnectionFolder(DynamicApplyOutputPanel.this.getContext());

                    StringBuffer errorMessage = new StringBuffer();
                    boolean invalid =
                        StringUtils.checkDataLoss(jdbcDataObject, column,
                                                  errorMessage);
                    if (invalid) {
                        errorMesg =
                                MessageFormat.format(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_NAME_CONTAINS_SUPPORTED_CHARS"),
                                                     errorMessage);
                    }
                    return Boolean.valueOf(invalid);
                }
            };

        check.setTitle(DynamicNodesLrb.get("VALIDATE_COLUMNS"));
        check.setMessage(DynamicNodesLrb.get("VALIDATE_COLUMNS_DESCR"));
        // Not cancelable, so the name is either checked fully or the run fails.
        check.setCancelable(false);

        try {
            check.start(true);
        } catch (ProgressException ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        return check.checkDataLoss();
    }


    /**
     * Wraps this panel as an executable dialog whose OK runs doWork. A DataMinerException thrown
     * by doWork leaves onOK unchanged.
     */
    @Override
    public Dialogable asDialog() {
        return new DialogableExecutableAdapter() {
            /**
             * Called when the OK button on the panel is called.
             */
            @Override
            public void onOK() throws DialogExecutionException {
                doWork();
            }

            /**
             * Returns the title of the dialog.
             */
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getHelpTopic() {
                // The topic depends on the mode and on whether the state is a cluster, anomaly,
                // feature or prediction editor or inspector state. A state of any other type
                // yields null.
                String topic=null;
                if (mode == MODE.EDIT_TARGET) {
                   if ((state instanceof ClusterEditorState) ||
                       (state instanceof DynamicClusterInspectorState)) {
                       topic = "dynamic_cluster_node_edit_cluster_func";
                   } else if ((state instanceof AnomalyEditorState) ||
                       (state instanceof DynamicAnomalyInspectorState)) {
                       topic = "dynamic_anomaly_node_edit_func";
                   } else if ((state instanceof FeatureEditorState) ||
                       (state instanceof DynamicFeatureInspectorState)) {
                       topic = "dynamic_feature_node_edit_feature";
                   } else if ((state instanceof PredictionEditorState) ||
                       (state instanceof DynamicPredicInspectorState)) {
                       topic = "dynamic_prediction_node_edit_prediction_funct";
                   }
                } else {
                    if ((state instanceof ClusterEditorState) ||
                        (state instanceof DynamicClusterInspectorState)) {
                        topic = "dynamic_cluster_node_add_cluster_funct";
                    } else if ((state instanceof AnomalyEditorState) ||
                        (state instanceof DynamicAnomalyInspectorState)) {
                        topic = "dynamic_anomaly_node_edit_add_func";
                    } else if ((state instanceof FeatureEditorState) ||
                        (state instanceof DynamicFeatureInspectorState)) {
                        topic = "dynamic_feature_node_edit_add_feature";
                    } else if ((state instanceof PredictionEditorState) ||
                        (state instanceof DynamicPredicInspectorState)) {
                        topic = "dynamic_prediction_node_add_output_function";
                    }
                }
                return topic;
            }

            /**
             * Returns the content panel.
             */
            @Override
            public JComponent getContent() {
                return DynamicApplyOutputPanel.this;
            }

            @Override
            public void customizeDialogProperties(JEWTDialog dialog) {
                super.customizeDialogProperties(dialog);
                // A 350 by 350 minimum keeps room for the tallest parameter layouts.
                dialog.setMinimumSize(new Dimension(350,350));
            };
        };
    }

    /**
     * Widget fields, all created in initComponents before any other method reads them.
     */
    private JLabel jColumnLabel;
    private JTextField jColumnTextField;
    private JCheckBox jAutoGenCheckBox;
    private JLabel jFunctionLabel;
    private JComboBox jFunctionComboBox;
    private JPanel jParamsPanel;
    private JLabel jPredictionLabel;
    /**
     * Shared by every function. Its model and its single value listener are replaced on each
     * populateParamUI call.
     */
    private JComboBox jPredictionComboBox;
    /**
     * initRes labels the confidence row, but populateParamUI hides it and none of its branches
     * shows it again.
     */
    private JLabel jConfidenceLabel;
    private NumberTextField jConfidenceField;
    private JLabel jSortLabel;
    private JComboBox jSortComboBox;
    private JCheckBox jBestNCheckBox;
    private JLabel jNValueLabel;
    private JComboBox jNValueComboBox;
    private JCheckBox jCutOffCheckBox;
    private JLabel jCutOffLabel;
    /**
     * Holds an unsigned Integer for the details functions and an unsigned Double for the set
     * functions, as set by populateParamUI.
     */
    private NumberTextField jCutOffTextField;
}
