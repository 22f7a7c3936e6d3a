/*
 * Drives a dialog that adds or edits one output column of an apply node. The user picks a model
 * node, one of its output models and a scoring function, then sets parameters that depend on that
 * function, plus a column name. The constructor picks the OutputColumn to work on, reads two
 * database version flags, then builds, labels and fills the controls in that order. The selection
 * handlers cascade from node to model to function: each step rebuilds the next combo, makes a
 * default Parameters object and, while Auto is checked, asks the parent's name generator for a
 * fresh column name. populateParamUI shows only the controls a Parameters type needs,
 * getUserParameters reads them back, and doWork checks the name's length and uniqueness before it
 * writes the parameters into the output, with _loading muting the handlers while initUI sets
 * selections in code.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.server.ServerConstants.ApplyPredictionFunctions;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode.Parameters;
import oracle.dmt.dataminer.workflow.model.ApplyNode.PartitionResult;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType.OutputColumn;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType.Models.Model;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;

/**
 * Builds the Output Columns dialog used to specify apply output
 * parameters.
 */
public class ApplyOutputPanel extends DialogDisplayer<ApplyNode>
{
    // Maximum output column length
    private static final int MAXIMUM = 30;
    /**
     * Length limit used instead of MAXIMUM when SQLHelper.isExpandedObjNameEnabled returns true
     * for the dialog context; doWork chooses between the two on each save. Example: a 40-character
     * column name passes under this limit of 128 but is rejected under the limit of 30.
     */
    private static final int MAXIMUM_EX = 128;

    // Value to indicate that no node is selected
    private static final String SELECT_A_NODE = DialogsLrb.get("APPLY_SELECT_NODE");

    // Value to indicate that no model is selected
    private static final String SELECT_A_MODEL = DialogsLrb.get("APPLY_SELECT_MODEL");

    // Value to indicate that no prediction function is selected
    private static final String SELECT_A_FUNCTION = DialogsLrb.get("APPLY_SELECT_FUNCTION");

    // Return the most likely value from a bounds function
    private static final String MOST_LIKELY = DialogsLrb.get("APPLY_OPTION_MOST_LIKELY");

    // Return all values from a top n function
    private static final String TOPN_ALL = DialogsLrb.get("APPLY_OPTION_ALL");

    // Return all values signal number
    private static final BigInteger TOPN_VALUE = BigInteger.valueOf(Integer.MAX_VALUE);

    // The apply node output columns
    private ApplyOutputColumnsType _applyOutputColumns;

    // The parent APPLY panel
    private ApplyModelsPanel _parent;

    // Indicates whether an apply output is being edited or added
    private boolean _editMode;

    // Indicates whether the dialog was changed
    private boolean _dirty = false;

    // The current output being edited or added
    private OutputColumn _output;

    // List of available model nodes
    private List<AbstractNode> _modelNodes;

    // Currently selected model node
    private AbstractNode _selectModelNode;

    // Currently selected model
    private RefModelType _selectModel;

    // Currently selected prediction function
    private String _selectPredictionFunc;

    // Currently selected function parameters
    private Parameters _selectFuncParameters;

    // Loading state
    private boolean _loading = false;

    // Indicates if we selected the 12g database
    private boolean _is12gDB;

    // Indicates if we seleced the database 12.2 and up
    private boolean _isDatabaseVersion12_2andUp = false;

    /**
     * Creates a new ApplyOutputPanel object.
     *
     * @param context The IDE context.
     * @param parent The parent panel.
     * @param applyOutputColumns The apply node output columns.
     * @param editMode Indicates whether the dialog is in edit mode or not.
     */
    public ApplyOutputPanel(Context context, ApplyModelsPanel parent,
                            ApplyOutputColumnsType applyOutputColumns, boolean editMode)
    {
        // The superclass receives the apply node taken from the parent panel. The cast assumes the
        // parent's data is an ApplyNode, and the same cast is repeated wherever this class looks
        // up model nodes or asks whether model costs exist.
        super(context, (ApplyNode)parent.getData());
        // The assertion can only follow the super call, because Java requires the superclass
        // constructor to run first. With assertions disabled, a null context is passed on without
        // any check.
        assert context != null : "Context must not be null.";

        // The columns list is kept so that edit mode can fetch the output at the selected table
        // row. List.get returns the stored element, so every change doWork makes to _output lands
        // on that element in the list.
        _applyOutputColumns = applyOutputColumns;
        // The parent supplies the output table, the show-schema flag used to build model display
        // names, and the shared output column name generator that keeps generated names unique
        // across the apply node.
        _parent = parent;
        // Edit mode fixes the node and the model, whose combos initUI disables, and lets only the
        // function, its parameters and the column name change. Add mode walks the full node, model
        // and function cascade.
        _editMode = editMode;

        if (_editMode)
        {
            // If in edit mode, for current output selected from the output table
            int selectedRow = parent.getTable().getSelectedRowsInModel()[0];
            // Only the first selected row index is used, so at least one row must be selected when
            // the dialog opens in edit mode; an empty selection array would make this access fail.
            _output = _applyOutputColumns.getOutputColumn().get(selectedRow);
        }
        else
        {
            // If in add mode, create a default output
            _output = new OutputColumn();
        }

        // Get the list of model nodes and set the current model node
        _modelNodes = ((ApplyNode)parent.getData()).findApplyModelNodes();
        // Selections start empty. initUI fills them directly in edit mode or when a level has only
        // one candidate; otherwise the combo handlers fill them as the user chooses.
        _selectModelNode = null;
        _selectModel = null;
        _selectPredictionFunc = null;
        _selectFuncParameters = null;

        // The version is read once here. _is12gDB then decides which functions
        // getPredictionFunctions offers, which defaults getFunctionParameters builds and whether
        // details controls appear; the 12.2 flag only controls the partition name function.
        Version databaseVersion = ConfigUtils.getDatabaseVersion(context);
        _is12gDB = DbVersionHelper.isDB121Up(databaseVersion);
        _isDatabaseVersion12_2andUp = DbVersionHelper.isDB122Up(databaseVersion);

        // Order matters: initComponents creates every control, initRes then labels the top rows,
        // and initUI fills the combos last, which needs both the controls and the selection fields
        // set above.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * @see DialogDisplayer#initRes
     */
    @Override
    public void initRes()
    {
        // Only the column, node, model and function rows are labelled here. The parameter rows are
        // labelled later in populateParamUI, because their label text depends on the chosen
        // function and can change each time it runs.
        ResourceUtils.resLabel(jColumnLabel, jColumnTextField,
                               DialogsLrb.get("APPLY_OUTPUT_COLUMN"));
        ResourceUtils.resButton(jAutoGenCheckBox, DialogsLrb.get("APPLY_OUTPUT_AUTO"));
        ResourceUtils.resLabel(jNodeLabel, jNodeComboBox, DialogsLrb.get("APPLY_OUTPUT_NODE"));
        ResourceUtils.resLabel(jModelLabel, jModelComboBox,
                               DialogsLrb.get("APPLY_OUTPUT_MODEL"));
        ResourceUtils.resLabel(jFunctionLabel, jFunctionComboBox,
                               DialogsLrb.get("APPLY_OUTPUT_FUNCTION"));
    }

    /**
     * @see DialogDisplayer#initUI()
     */
    @Override
    public void initUI()
    {
        // _loading stays true for the whole method. setSelectedItem fires action events on the
        // combos, and without this flag those events would run the node, model and function
        // handlers and the target listeners while the dialog is still being filled.
        _loading = true;

        // Initialize defaults
        jAutoGenCheckBox.setSelected(true);
        // Auto starts checked in both modes, so the column field starts disabled. In edit mode the
        // stored column name is still shown in the field, but it stays read-only until the user
        // clears Auto.
        jColumnTextField.setEnabled(!jAutoGenCheckBox.isSelected());
        // Node and model cannot be changed when an existing output is edited. In that mode each of
        // these two combos holds just the one stored entry.
        jNodeComboBox.setEnabled(!_editMode);
        jModelComboBox.setEnabled(!_editMode);

        // If in edit mode, display the selected output
        if (_editMode)
        {
            // Edit mode rebuilds all three combos from the values already stored on _output, so
            // the dialog opens showing the node, model and function that the output already uses.
            DefaultComboBoxModel model;

            // Node dropdown
            model = new DefaultComboBoxModel();

            // The loop looks for the node whose ID equals the node ID stored on the output's model
            // reference. Only that node is added, so the node combo ends up with a single entry.
            Iterator<AbstractNode> i = _modelNodes.iterator();
            AbstractNode modelNode;
            _selectModelNode = null;

            while (i.hasNext())
            {
                modelNode = i.next();

                // compareTo returning 0 is an exact, case-sensitive string match. If no node
                // matches, the loop ends with _selectModelNode still null.
                String nodeId = _output.getModel().getNodeId();
                String id = modelNode.getData().getId();

                // Select the node matching the model node ID
                if (nodeId.compareTo(id) == 0)
                {
                    model.addElement(modelNode.getData().getName());
                    _selectModelNode = modelNode;
                    break;
                }
            }

            // The combo shows the node by its name while the match above used its ID. Two nodes
            // with the same name are still told apart here, because only the matched node is
            // added.
            jNodeComboBox.setModel(model);
            // Selecting the only entry happens while _loading is true, so
            // jNodeComboBoxActionPerformed does not rebuild the model combo on top of the stored
            // values.
            jNodeComboBox.setSelectedItem(_selectModelNode.getData().getName());

            // Get the list of models of the selected node
            List<RefModelType> models = getRefModels(_selectModelNode);

            // Model dropdown
            Iterator<RefModelType> j = models.iterator();
            // As with the node, only the output model whose bare name equals the stored model name
            // is listed. The comparison ignores the schema even when the display name includes it.
            _selectModel = null;
            // The display name is reused after the loop to select the entry, so it must be built
            // the same way both times.
            String modelDisplayName;
            model = new DefaultComboBoxModel();

            // refModel walks the node's output models; getRefModels has already dropped any model
            // without the use-for-output flag, so a stored model without that flag is not found
            // here.
            RefModelType refModel;

            // Loop through the models
            while (j.hasNext())
            {
                // Each candidate is checked by name first; the loop stops at the first match, so
                // with duplicate names only the first model is used.
                refModel = j.next();

                // Set the current model

                if (!_output.getModel().getName().equals(refModel.getName()))
                    continue;

                // Format the model name with schema if display schema flag is set
                if (_parent.isShowSchema())
                    modelDisplayName = refModel.getSchema() + "." + refModel.getName();
                else
                    modelDisplayName = refModel.getName();

                // Display names carry the schema when the parent shows schemas. Example: model M1
                // in schema SALES appears as SALES.M1. jModelComboBoxActionPerformed matches the
                // user's choice by rebuilding this same string.
                model.addElement(modelDisplayName);
                _selectModel = refModel;
                break;
            }

            // The model combo holds only the matched model's display name, so the selection below
            // has exactly one entry to choose from.
            jModelComboBox.setModel(model);

            // Select the selected model from the model dropdown
            modelDisplayName = null;

            // Format the model name with schema if display schema flag is set
            if (_parent.isShowSchema())
                modelDisplayName = _selectModel.getSchema() + "." + _selectModel.getName();
            else
                modelDisplayName = _selectModel.getName();

            // The display name is rebuilt from _selectModel so that setSelectedItem finds the one
            // entry added above.
            jModelComboBox.setSelectedItem(modelDisplayName);

            // Function dropdown
            String[] predictionFuncs = getPredictionFunctions(_selectModel);
            // Edit mode lists every function the stored model supports, with no select prompt, so
            // the user can switch the function of an existing output directly.
            model = new DefaultComboBoxModel(predictionFuncs);
            jFunctionComboBox.setModel(model);
            // The output's stored function is converted with getUIFunctionName before selection,
            // because the combo holds the human-readable names that getPredictionFunctions
            // produced with toHuman.
            _selectPredictionFunc =
                    ApplyPredictionFunctions.getUIFunctionName(ApplyNode.getPredictionFunction(this._output));
            // Selecting while _loading is true does not run jFunctionComboBoxActionPerformed. The
            // stored parameters loaded next therefore replace nothing; defaults from
            // getFunctionParameters would overwrite the user's earlier settings.
            jFunctionComboBox.setSelectedItem(_selectPredictionFunc);
            // Get the function parameters
            _selectFuncParameters = ApplyNode.getPredictionFunctionParameters(getContext(),
                                                                              _output);

            // Column
            jColumnTextField.setText(_selectFuncParameters.getColumn());

            // Parameters of the current prediction function
            populateParamUI(_selectFuncParameters);
        }
        else
        {
            // If in new mode, add default parameters
            DefaultComboBoxModel model;
            // Add mode pre-selects as far as it can: a lone node, then a lone model, then a lone
            // function. It stops at the first level with more than one choice and shows the select
            // prompt on that level and on every level below it.
            String modelDisplayName;

            // Node dropdown
            model = new DefaultComboBoxModel();

            // Add the 'Select Node' value if there are more than one model node
            if (_modelNodes.size() > 1)
                model.addElement(SELECT_A_NODE);

            // Every model node is listed, after the prompt when there are several. The single-node
            // branch below takes element 0 of _modelNodes, so it relies on the list holding at
            // least one node.
            for (AbstractNode modelNode : _modelNodes)
                model.addElement(modelNode.getData().getName());

            // The node combo is filled before the prompt is selected so that setSelectedItem can
            // find the prompt entry in the model.
            jNodeComboBox.setModel(model);

            // If there are more than one mode node, let the user select
            // a node
            if (_modelNodes.size() > 1)
            {
                // With several nodes, the model and function combos hold only their prompts until
                // the user picks a node; the node handler then rebuilds both.
                jNodeComboBox.setSelectedItem(SELECT_A_NODE);

                // Model dropdown
                model = new DefaultComboBoxModel();
                // Each prompt combo holds a single entry, so doWork sees _selectModel and
                // _selectFuncParameters still null and refuses to save until the user chooses.
                model.addElement(SELECT_A_MODEL);
                jModelComboBox.setModel(model);
                jModelComboBox.setSelectedItem(SELECT_A_MODEL);

                // Function dropdown
                model = new DefaultComboBoxModel();
                model.addElement(SELECT_A_FUNCTION);
                jFunctionComboBox.setModel(model);
                jFunctionComboBox.setSelectedItem(SELECT_A_FUNCTION);
            }
            else
            {
                // There is only one model node, set the current node to the
                // only node
                _selectModelNode = _modelNodes.get(0);

                // Get the list of models of the only model node
                List<RefModelType> models = getRefModels(_selectModelNode);
                // Only models flagged for output are offered; see getRefModels. The size of this
                // filtered list decides whether a model prompt is needed.
                Iterator<RefModelType> i = models.iterator();
                RefModelType refModel;

                // Model dropdown
                model = new DefaultComboBoxModel();

                // Add the 'Select Model' value if there are more than one model
                if (models.size() > 1)
                    model.addElement(SELECT_A_MODEL);

                // Loop through the models
                while (i.hasNext())
                {
                    // Display names are built the same way as in edit mode and in the model
                    // handler, which matches the chosen text against them.
                    refModel = i.next();

                    // Format the model name with schema if display schema flag is set
                    if (_parent.isShowSchema())
                        modelDisplayName = refModel.getSchema() + "." + refModel.getName();
                    else
                        modelDisplayName = refModel.getName();

                    model.addElement(modelDisplayName);
                }

                // The prompt, when present, is at index 0, followed by the models in the order
                // getRefModels returned them.
                jModelComboBox.setModel(model);

                // If there are more than one model
                if (models.size() > 1)
                {
                    // Let the user select a model
                    jModelComboBox.setSelectedItem(SELECT_A_MODEL);

                    // Function dropdown
                    model = new DefaultComboBoxModel();
                    // With several models, nothing below the model level is chosen and the
                    // function combo shows only its prompt.
                    model.addElement(SELECT_A_FUNCTION);
                    jFunctionComboBox.setModel(model);
                    jFunctionComboBox.setSelectedItem(SELECT_A_FUNCTION);
                }
                else
                {
                    // There is only one model, set the selected model to the
                    // only model
                    _selectModel = models.get(0);

                    // Set the prediction function dropdown based on
                    // the selected model
                    String[] predictionFuncs = getPredictionFunctions(_selectModel);

                    // The lone model's functions are listed, and the prompt is inserted at index 0
                    // only when there is a choice to make. Example: a regression model that is not
                    // a generalized linear model, with _is12gDB false and no partitioning, offers
                    // just one function, which is picked without a prompt.
                    model = new DefaultComboBoxModel(predictionFuncs);

                    if (predictionFuncs.length > 1)
                        model.insertElementAt(SELECT_A_FUNCTION, 0);

                    // insertElementAt runs before setModel, so the prompt is already first when
                    // the combo gets its model.
                    jFunctionComboBox.setModel(model);

                    // If there are more than one function
                    if (predictionFuncs.length > 1)
                    {
                        // Let the user select a function
                        jFunctionComboBox.setSelectedItem(SELECT_A_FUNCTION);
                    }
                    else
                    {
                        // There is only one function, set the selected function
                        // to the only function
                        _selectPredictionFunc = predictionFuncs[0];

                        // Get the function parameters
                        _selectFuncParameters =
                                getFunctionParameters(_selectModel, _selectPredictionFunc);

                        // Generate the output column name
                        if (jAutoGenCheckBox.isSelected())
                        {
                            // The name is generated with no target value, because a new output
                            // starts on the most likely target.
                            String outputName =
                                generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(),
                                                         null);
                            // setText replaces whatever the field held; the field is disabled
                            // while Auto is checked, so the user sees the generated name without
                            // being able to edit it.
                            jColumnTextField.setText(outputName);
                        }

                        // Parameters of the current prediction function
                        populateParamUI(_selectFuncParameters);
                    }
                }
            }

            // For new output, the parameters UI should be hidden until
            // node model, and function have been specified
            jParamsPanel.setVisible(false);
            // The panel is hidden even if populateParamUI just made it visible, so a new output
            // shows no parameters until a selection handler calls populateParamUI again.
            // revalidate lays the dialog out after the visibility change.
            revalidate();
        }

        // Cleared only at the very end, so combo events after this point, which come from the
        // user, run the handlers normally.
        _loading = false;
    }

    /**
     * Returns a list of models in a node which has the UseForOutput flag set.
     *
     * @param node The node to search.
     *
     * @return A list of models in a node with the UseForOutput flag set.
     */
    private List<RefModelType> getRefModels(AbstractNode node)
    {
        // Filters the node's output models down to those with isUseForOutput set, keeping their
        // order. The cast to ModelProvider requires every node handed in to implement that
        // interface. A node with no flagged models yields an empty list.
        List<RefModelType> models = new ArrayList<RefModelType>();
        List<RefModelType> outputModels = ((ModelProvider)node).getOutputModels();

        // Get the list of models of the selected node
        Iterator<RefModelType> i = outputModels.iterator();
        RefModelType refModel;

        // Loop through the model
        while (i.hasNext())
        {
            // Each model is tested on its own flag; models without it are skipped rather than
            // removed, so the node's own list is left untouched.
            refModel = i.next();

            // Only add the model to list if the UseForOutput flag is set
            if (refModel.isUseForOutput())
                models.add(refModel);
        }

        return models;
    }

    /**
     * Returns a list of prediction functions for the given model.
     *
     * @param model The model to check for supported prediction functions.
     *
     * @return A list of prediction functions for the given model.
     */
    private String[] getPredictionFunctions(RefModelType model)
    {
        // Builds the function list from the model's mining function, its algorithm, whether costs
        // exist and the two version flags. Every entry passes through toHuman, so the list holds
        // UI names, which getFunctionParameters and generateUniqueColumnName turn back with
        // toAlgorithm. A mining function with no branch here adds nothing at this stage.
        List<String> functions = new ArrayList<String>();

        // Add prediction functions based on the model mining function/algorithm
        if (model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION)
        {
            // Anomaly detection offers prediction, probability, details only when _is12gDB is
            // true, and set, giving three or four entries in that order.
            functions.add(ApplyPredictionFunctions.toHuman("PREDICTION"));
            functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_PROBABILITY"));
            // This order is the order the user sees in the function combo, after any select prompt
            // at index 0.
            if (_is12gDB)
                functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_DETAILS"));
            functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_SET"));
        }
        else if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION)
        {
            // Classification trace: a generalized linear model with costs and _is12gDB true yields
            // seven entries, in order prediction, probability, cost, details, set, lower bound and
            // upper bound. A decision tree without costs gives prediction, probability, details
            // and set.
            functions.add(ApplyPredictionFunctions.toHuman("PREDICTION"));
            functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_PROBABILITY"));

            // Cost is offered only when the apply node reports that costs exist for this model.
            // getFunctionParameters uses the same check to choose Model or None cost use.
            if (ApplyNode.doesModelCostExist(_parent.getData(), model))
                functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_COST"));

            // Details are offered for decision trees whatever the database flags say, but for
            // other classification algorithms only when _is12gDB is true.
            if (_is12gDB || model.getMiningAlgorithm() == MiningAlgorithmType.DECISION_TREE)
                functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_DETAILS"));

            functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_SET"));

            // Bounds are offered only for the generalized linear model algorithm, for both
            // classification and regression.
            if (model.getMiningAlgorithm() == MiningAlgorithmType.GENERALIZED_LINEAR_MODEL)
            {
                functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_BOUNDS_LOWER"));
                functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_BOUNDS_UPPER"));
            }
        }
        else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING)
        {
            // Clustering offers ID and probability always, details and distance only when _is12gDB
            // is true, and set last: three or five entries.
            functions.add(ApplyPredictionFunctions.toHuman("CLUSTER_ID"));
            functions.add(ApplyPredictionFunctions.toHuman("CLUSTER_PROBABILITY"));

            if (_is12gDB)
            {
                functions.add(ApplyPredictionFunctions.toHuman("CLUSTER_DETAILS"));
                functions.add(ApplyPredictionFunctions.toHuman("CLUSTER_DISTANCE"));
            }
            functions.add(ApplyPredictionFunctions.toHuman("CLUSTER_SET"));
        }
        else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION)
        {
            // Feature extraction offers ID, value, details only when _is12gDB is true, and set:
            // three or four entries.
            functions.add(ApplyPredictionFunctions.toHuman("FEATURE_ID"));
            functions.add(ApplyPredictionFunctions.toHuman("FEATURE_VALUE"));

            if (_is12gDB)
                functions.add(ApplyPredictionFunctions.toHuman("FEATURE_DETAILS"));
            functions.add(ApplyPredictionFunctions.toHuman("FEATURE_SET"));
        }
        else if (model.getMiningFunction() == MiningFunctionType.REGRESSION)
        {
            // Regression never offers probability, cost or set. With _is12gDB false and no
            // generalized linear model, it offers just prediction.
            functions.add(ApplyPredictionFunctions.toHuman("PREDICTION"));
            if (_is12gDB)
                functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_DETAILS"));

            if (model.getMiningAlgorithm() == MiningAlgorithmType.GENERALIZED_LINEAR_MODEL)
            {
                functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_BOUNDS_LOWER"));
                functions.add(ApplyPredictionFunctions.toHuman("PREDICTION_BOUNDS_UPPER"));
            }
        }

        // When _isDatabaseVersion12_2andUp is true, a partition name entry is appended after all
        // others if the model, looked up by name across every model node of the apply node, is
        // partitioned.
        if (_isDatabaseVersion12_2andUp)
        {
            List<AbstractNode> applyModelNodes =
                ((ApplyNode)_parent.getData()).findApplyModelNodes();
            // Nodes are scanned in the order findApplyModelNodes returns them, and models are
            // matched only by name, not by schema.
            for (AbstractNode node: applyModelNodes)
            {
                // For model nodes, a model counts as partitioned when its first partition
                // expression has a partition attribute whose name is not blank after trimming;
                // later expressions are not checked.
                if (node.getData() instanceof ModelNodeType)
                {
                    // This branch keeps scanning all nodes and models, so each matching model with
                    // a partition attribute appends its own entry.
                    for (Model nodeModel: ((ModelNodeType)node.getData()).getModels().getModel())
                    {
                        if (nodeModel.getName().equals(model.getName()))
                        {
                            // Each level of the chain is checked for null before it is read, so a
                            // model with no partition data simply adds nothing.
                            if (nodeModel.getPartitionExpressions() != null)
                            {
                                if (nodeModel.getPartitionExpressions().getPartitionExpression() != null &&
                                    nodeModel.getPartitionExpressions().getPartitionExpression().size() > 0)
                                {
                                    if (nodeModel.getPartitionExpressions().getPartitionExpression().get(0).getPartitionAttribute() != null &&
                                        nodeModel.getPartitionExpressions().getPartitionExpression().get(0).getPartitionAttribute().getName() != null &&
                                        !nodeModel.getPartitionExpressions().getPartitionExpression().get(0).getPartitionAttribute().getName().trim().equals(""))
                                    {
                                        // Appended after the other functions, so it is last in the
                                        // combo.
                                        functions.add(ApplyPredictionFunctions.toHuman("PARTITION_NAME"));
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Any node whose data is not a ModelNodeType is cast to BuildNodeType, so only
                    // model and build nodes are expected in this list.
                    PartitionResult result = ApplyNode.isPartitionedModel((BuildNodeType)node.getData(), model.getName());
                    // The first build node that knows the model decides: the outer loop ends
                    // there, whether or not that model is partitioned.
                    if (result.isModelFound())
                    {
                        if (result.isModelPartitioned())
                        {
                            functions.add(ApplyPredictionFunctions.toHuman("PARTITION_NAME"));
                        }
                        break;
                    }
                }
            }
        }

        // Passing a zero-length array lets toArray allocate a result of the exact size; an empty
        // list yields an empty array.
        return functions.toArray(new String[0]);
    }

    /**
     * Returns function parameters for the selected function, model, and mining
     * function/algorithm.
     *
     * @param model The model whose mining function and algorithm will be used
     * to determine suggested parameters.
     * @param func The selected prediction function.
     *
     * @return Function parameters for the selected function and model.
     */
    private ApplyNode.Parameters getFunctionParameters(RefModelType model, String func)
    {
        // Returns a new default Parameters object for the UI function name, or null when the name
        // or the model's mining function matches no branch; doWork treats null as no function
        // chosen. Target, cluster and feature lists are read from the database only when the model
        // is built. Otherwise they stay null and populateParamUI shows just the most likely entry.
        ApplyNode.Parameters param = null;
        // Converts the UI name to the internal function name that every branch below compares
        // against.
        String assignExpr = ApplyPredictionFunctions.toAlgorithm(func);

        // Each branch is chosen by an exact match on the internal name; the literals must match
        // those passed to toHuman in getPredictionFunctions.
        if ("PREDICTION".equals(assignExpr))
        {
            if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION)
            {
                boolean useCost = ApplyNode.doesModelCostExist(_parent.getData(), model);
                // Classification uses Model costs when the apply node reports costs for the model
                // and None otherwise. The other four mining functions always get None, and any
                // other mining function leaves param null.
                param = new ApplyNode.Prediction(null, (useCost ? "Model" : "None"), null);
            }
            else if (model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION ||
                     model.getMiningFunction() == MiningFunctionType.CLUSTERING ||
                     model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION ||
                     model.getMiningFunction() == MiningFunctionType.REGRESSION)
            {
                // Prediction for non-classification models carries no cost setting beyond None.
                param = new ApplyNode.Prediction(null, "None", null);
            }
        }
        else if ("PREDICTION_DETAILS".equals(assignExpr))
        {
            // Details defaults: at most 5 attributes, sorted by ABS. They are used only when
            // _is12gDB is true; otherwise every detail setting stays null or false, and
            // populateParamUI hides the panel for details in that case.
            boolean useDetails = false;
            Vector<Object> values = null;
            BigInteger topN = new BigInteger("5");
            String sort = "ABS";

            // The same _is12gDB check decides in populateParamUI whether any details control is
            // shown.
            if (_is12gDB)
            {
                if (model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION)
                {
                    // Anomaly models have a fixed pair of target values, the localized typical and
                    // outlier strings, so no database query is needed and the list exists even for
                    // an unbuilt model.
                    useDetails = true;
                    values = new Vector<Object>();
                    values.add(ApplyNode.TYPICAL_STR);
                    values.add(ApplyNode.OUTLIER_STR);
                }
                else if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION)
                {
                    // Classification, clustering and feature models query their target, cluster or
                    // feature values only once built; an unbuilt model keeps values null.
                    useDetails = true;

                    if (model.isIsModelBuilt())
                    {
                        values = ApplyNode.getPredictionValues(getContext(),
                                                               model.getSchema(), model.getName());
                    }
                }
                else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING)
                {
                    useDetails = true;

                    if (model.isIsModelBuilt())
                    {
                        values = ApplyNode.getClusterIds(getContext(), model.getSchema(),
                                                         model.getName());
                    }
                }
                else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION)
                {
                    useDetails = true;

                    if (model.isIsModelBuilt())
                        values = ApplyNode.getFeatureIds(getContext(), model);
                }

                // A regression model reaches here with useDetails false and no values, but still
                // gets the top 5 and ABS sort defaults, since those are set before the mining
                // function is checked.
                param =
                        new ApplyNode.PredictionDetails(useDetails, null, values, true, topN, sort,
                                                        null);
            }
            else
                param = new ApplyNode.PredictionDetails(useDetails, null, null, false, null, null, null);
        }
        else if ("CLUSTER_ID".equals(assignExpr))
            param = new ApplyNode.ClusterId(null);
        else if ("FEATURE_ID".equals(assignExpr))
            param = new ApplyNode.FeatureId(null);
        else if ("PARTITION_NAME".equals(assignExpr))
            param = new ApplyNode.PartitionNameParameter(assignExpr);
        else if ("PREDICTION_BOUNDS_LOWER".equals(assignExpr))
        {
            // Classification bounds list the target values so a specific class can be chosen;
            // regression bounds need only the confidence and the column.
            if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION)
            {
                Vector<Object> values = null;

                if (model.isIsModelBuilt())
                    values =
                            ApplyNode.getPredictionValues(getContext(), model.getSchema(),
                                                          model.getName());

                // Target values are null for an unbuilt model, which leaves the target combo with
                // only the most likely entry.
                param = new ApplyNode.ClassPredictionLowerBounds(null, null, values, null);
            }
            else
                param = new ApplyNode.RegressPredictionLowerBounds(null, null);
        }
        else if ("PREDICTION_BOUNDS_UPPER".equals(assignExpr))
        {
            if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION)
            {
                Vector<Object> values = null;

                if (model.isIsModelBuilt())
                    values =
                            ApplyNode.getPredictionValues(getContext(), model.getSchema(),
                                                          model.getName());

                param = new ApplyNode.ClassPredictionUpperBounds(null, null, values, null);
            }
            else
                param = new ApplyNode.RegressPredictionUpperBounds(null, null);
        }
        else if ("PREDICTION_COST".equals(assignExpr))
        {
            // Cost parameters always use Model costs, since getPredictionFunctions offers cost
            // only when costs exist.
            Vector<Object> values = null;

            if (model.isIsModelBuilt())
            {
                values =
                        ApplyNode.getPredictionValues(getContext(), model.getSchema(),
                                                      model.getName());
            }

            param = new ApplyNode.PredictionCost(null, values, null, "Model", null);
        }
        else if ("PREDICTION_PROBABILITY".equals(assignExpr))
        {
            // Anomaly probability uses the fixed typical and outlier pair even for an unbuilt
            // model, while other models query target values only when built.
            Vector<Object> values = null;

            if (model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION)
            {
                values = new Vector<Object>();
                values.add(ApplyNode.TYPICAL_STR);
                values.add(ApplyNode.OUTLIER_STR);
            }
            else if (model.isIsModelBuilt())
            {
                values =
                        ApplyNode.getPredictionValues(getContext(), model.getSchema(),
                                                      model.getName());
            }

            param = new ApplyNode.PredictionProbability(null, values, null);
        }
        else if ("PREDICTION_SET".equals(assignExpr))
        {
            // Sets start with TOPN_VALUE, which populateParamUI shows as the all entry. maxN is
            // the number of possible values and sets how many numeric N choices appear. Example: a
            // built model with 3 target values gives choices all, 1, 2, 3; an unbuilt model gives
            // maxN 0 and only all.
            BigInteger topN = TOPN_VALUE;
            int maxN = 0;

            // The value list is fetched only to count it; its contents are not stored for sets.
            if (model.isIsModelBuilt())
            {
                maxN = ApplyNode.getPredictionValues(getContext(), model.getSchema(),
                                                     model.getName()).size();
            }

            // The cost type decides whether populateParamUI and getUserParameters treat the
            // cut-off field as a cost or a probability cut-off.
            boolean useCost = ApplyNode.doesModelCostExist(_parent.getData(), model);
            param = new ApplyNode.PredictionSet(true, topN, maxN, false, null,
                                                false, null, null, (useCost ? "Model" : "None"), null);
        }
        else if ("CLUSTER_PROBABILITY".equals(assignExpr))
        {
            Vector<Object> values = null;

            if (model.isIsModelBuilt())
            {
                values =
                        ApplyNode.getClusterIds(getContext(), model.getSchema(), model.getName());
            }

            param = new ApplyNode.ClusterProbability(null, values, null);
        }
        else if ("CLUSTER_SET".equals(assignExpr))
        {
            // Cluster sets use the same all default, with maxN taken from the number of cluster
            // IDs.
            BigInteger topN = TOPN_VALUE;
            int maxN = 0;

            if (model.isIsModelBuilt())
            {
                maxN = ApplyNode.getClusterIds(getContext(), model.getSchema(), model.getName()).size();
            }

            param = new ApplyNode.ClusterSet(true, topN, maxN, false, null, null);
        }
        else if ("CLUSTER_DETAILS".equals(assignExpr))
        {
            Vector<Object> values = null;
            // Cluster details use the same top 5 and ABS defaults as prediction details, without
            // an _is12gDB check here, since getPredictionFunctions offers cluster details only
            // when that flag is set.
            BigInteger topN = new BigInteger("5");
            String sort = "ABS";

            if (model.isIsModelBuilt())
            {
                values =
                        ApplyNode.getClusterIds(getContext(), model.getSchema(), model.getName());
            }

            param = new ApplyNode.ClusterDetails(null, values, true, topN, sort, null);
        }
        else if ("CLUSTER_DISTANCE".equals(assignExpr))
        {
            Vector<Object> values = null;

            if (model.isIsModelBuilt())
            {
                values =
                        ApplyNode.getClusterIds(getContext(), model.getSchema(), model.getName());
            }

            param = new ApplyNode.ClusterDistance(null, values, null);
        }
        else if ("FEATURE_VALUE".equals(assignExpr))
        {
            Vector<Object> values = null;

            if (model.isIsModelBuilt())
                values = ApplyNode.getFeatureIds(getContext(), model);

            param = new ApplyNode.FeatureValue(null, values, null);
        }
        else if ("FEATURE_SET".equals(assignExpr))
        {
            // Feature sets count the feature IDs for maxN, again only for a built model.
            BigInteger topN = TOPN_VALUE;
            int maxN = 0;

            if (model.isIsModelBuilt())
                maxN = ApplyNode.getFeatureIds(getContext(), model).size();

            param = new ApplyNode.FeatureSet(true, topN, maxN, false, null, null);
        }
        else if ("FEATURE_DETAILS".equals(assignExpr))
        {
            Vector<Object> values = null;
            // Feature details share the top 5 and ABS defaults.
            BigInteger topN = new BigInteger("5");
            String sort = "ABS";

            if (model.isIsModelBuilt())
                values = ApplyNode.getFeatureIds(getContext(), model);

            param = new ApplyNode.FeatureDetails(null, values, true, topN, sort, null);
        }

        // null here means no branch matched; the callers store it as _selectFuncParameters and
        // populateParamUI then hides the panel.
        return param;
    }

    /**
     * Returns a unique column name given a function, and model type.
     *
     * @param func The selected prediction function.
     * @param model The model name.
     * @param value The selected target value, or null.
     *
     * @return A unique column name.
     */
    private String generateUniqueColumnName(String func, String model, String value)
    {
        // Maps the internal function name to a short prefix and lets the parent's generator build
        // a name from the prefix, the model name and an optional target value; the last argument
        // is false in every call. A null function, or one with no branch, returns null.
        String uniqueCol = null;

        if (func != null)
        {
            // Example: prediction on model M1 with no target passes PRED, M1, null and false. The
            // final text comes from the generator, which also keeps the set of names already in
            // use.
            String assignExpr = ApplyPredictionFunctions.toAlgorithm(func);

            if ("PREDICTION".equals(assignExpr))
            {
                // Each prefix below is tied to one internal name; renaming a function in
                // getPredictionFunctions requires the same literal here or the name comes back
                // null.
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PRED", model, value,
                                                                                  false);
            }
            else if ("PREDICTION_BOUNDS_LOWER".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PBLW", model,
                                                                                  value, false);
            }
            else if ("PREDICTION_BOUNDS_UPPER".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PBUP", model,
                                                                                  value, false);
            }
            else if ("PREDICTION_PROBABILITY".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PROB", model, value,
                                                                                  false);
            }
            else if ("PREDICTION_COST".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PCST", model, value,
                                                                                  false);
            }
            else if ("PREDICTION_SET".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PSET", model, value,
                                                                                  false);
            }
            else if ("PREDICTION_DETAILS".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PDET", model, value,
                                                                                  false);
            }
            else if ("CLUSTER_ID".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("CLID", model, value,
                                                                                  false);
            }
            else if ("CLUSTER_PROBABILITY".equals(assignExpr))
            {
                // Both probability functions share the PROB prefix, so prediction and cluster
                // probability outputs are told apart only by the generator.
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PROB", model, value,
                                                                                  false);
            }
            else if ("CLUSTER_SET".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("CSET", model, value,
                                                                                  false);
            }
            else if ("CLUSTER_DETAILS".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("CDET", model, value,
                                                                                  false);
            }
            else if ("CLUSTER_DISTANCE".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("CDST", model, value,
                                                                                  false);
            }
            else if ("FEATURE_ID".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("FEID", model, value,
                                                                                  false);
            }
            else if ("FEATURE_VALUE".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("FVAL", model, value,
                                                                                  false);
            }
            else if ("FEATURE_SET".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("FSET", model, value,
                                                                                  false);
            }
            else if ("FEATURE_DETAILS".equals(assignExpr))
            {
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("FDET", model, value,
                                                                                  false);
            }
            else if ("PARTITION_NAME".equals(assignExpr))
            {
                // PARTNM is the only six-letter prefix; all others have four letters.
                uniqueCol =
                        _parent.getOutputColumnNameGenerator().GenerateColumnName("PARTNM", model, value,
                                                                                  false);
            }
            
        }

        // Callers write this result straight into the column field, so a null result reaches
        // setText.
        return uniqueCol;
    }

    /**
     * Repopulates the parameters UI based on the selected prediction function.
     *
     * @param param Prediction function parameters.
     */
    private void populateParamUI(ApplyNode.Parameters param)
    {
        // Default, parameters UI is visible
        boolean paramPanelVisible = true;

        // Disable all UI, every condition will enable the UI that it needs
        jPredictionLabel.setVisible(false);
        // Every optional control starts hidden, so switching functions never leaves controls of
        // the earlier function on screen; each branch then turns on only what its Parameters type
        // uses. The first branch whose instanceof test passes is the only one applied, so branch
        // order decides which controls a type gets.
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

        // Bounds parameters of either mining function show the confidence field; the class
        // variants also show a target choice.
        if (param instanceof ApplyNode.ClassPredictionLowerBounds ||
            param instanceof ApplyNode.ClassPredictionUpperBounds ||
            param instanceof ApplyNode.RegressPredictionLowerBounds ||
            param instanceof ApplyNode.RegressPredictionUpperBounds)
        {
            // Set the confidence
            jConfidenceLabel.setVisible(true);
            jConfidenceField.setVisible(true);
            ResourceUtils.resLabel(jConfidenceLabel, jConfidenceField,
                                   DialogsLrb.get("APPLY_OUTPUT_CONFIDENCE"));
            jConfidenceLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_CONFIDENCE");
            // The confidence is stored as a fraction and shown as a percentage; getUserParameters
            // divides by 100 again. Example: 0.95 appears as 95.0 and is saved back as 0.95.
            Double conf = ((ApplyNode.DefaultPredictionBounds)param).getConfidence();
            // Unsigned Double input; the data type is set each time, because the same field class
            // shows integers or doubles in other branches.
            jConfidenceField.setSigned(false);
            jConfidenceField.setDataType(Double.class);
            jConfidenceField.setNumber(conf * 100.0);
            jConfidenceField.setToolTipText(DialogsLrb.get("PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE_TIP"));

            if (param instanceof ApplyNode.ClassPredictionLowerBounds ||
                param instanceof ApplyNode.ClassPredictionUpperBounds)
            {
                // Set the target
                jPredictionLabel.setVisible(true);
                jPredictionComboBox.setVisible(true);
                ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                       DialogsLrb.get("APPLY_OUTPUT_TARGET"));
                jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_TARGET");
                // An empty model is replaced by one over the target values when they exist.
                // MOST_LIKELY is then put first, so an unbuilt model still offers that single
                // entry.
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                Vector<Object> values =
                    ((ApplyNode.ClassPredictionBounds)param).getTargetValues();

                if (values != null)
                    model = new DefaultComboBoxModel(values);

                model.insertElementAt(MOST_LIKELY, 0);
                jPredictionComboBox.setModel(model);

                // Add a listener to detect when the target option has been updated
                jPredictionComboBox.addActionListener(new ActionListener()
                    {
                        // Regenerates the column name when the user picks a target while Auto is
                        // checked. A listener like this is added every time populateParamUI
                        // reaches this branch.
                        public void actionPerformed(ActionEvent e)
                        {
                            // Do not update if on loading state
                            if (_loading)
                                return;

                            // MOST_LIKELY maps to null so that the generator receives no target
                            // value, the same as for a new output.
                            Object value = ((JComboBox)e.getSource()).getSelectedItem();

                            if (MOST_LIKELY.equals(value))
                                value = null;

                            // Generate the output column name
                            if (jAutoGenCheckBox.isSelected())
                            {
                                String outputName =
                                    generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(),
                                                             (value != null ? value.toString() :
                                                              null));
                                jColumnTextField.setText(outputName);
                            }
                        }
                    });

                // A stored target is restored by comparing each entry's text with it; with nothing
                // stored, MOST_LIKELY is selected. If no entry text matches, no setSelectedItem
                // call is made.
                Object selectedTarget =
                    ((ApplyNode.ClassPredictionBounds)param).getSelectedTarget();

                if (selectedTarget != null)
                {
                    // Select the current target
                    ComboBoxModel targetModel = jPredictionComboBox.getModel();

                    for (int i = 0; i < targetModel.getSize(); i++)
                    {
                        Object element = targetModel.getElementAt(i);

                        if (element.toString().equals(selectedTarget))
                        {
                            jPredictionComboBox.setSelectedItem(element);
                            break;
                        }
                    }
                }
                else
                {
                    // Select most likely
                    jPredictionComboBox.setSelectedItem(MOST_LIKELY);
                }
            }
        }
        else if (param instanceof ApplyNode.PredictionCost)
        {
            // Set the target
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_TARGET"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_TARGET");

            // Cost lists its target values like the other target branches, but MOST_LIKELY is
            // inserted only after the model is installed and the listener attached; it still
            // appears first because the combo shows its live model.
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector<Object> values = ((ApplyNode.PredictionCost)param).getTargetValues();

            if (values != null)
                model = new DefaultComboBoxModel(values);

            jPredictionComboBox.setModel(model);

            // Add a listener to detect when the target option has been updated
            jPredictionComboBox.addActionListener(new ActionListener()
                {
                    // Cost targets are used for naming as they are, with no typical or outlier
                    // translation.
                    public void actionPerformed(ActionEvent e)
                    {
                        // Do not update if on loading state
                        if (_loading)
                            return;

                        Object value = ((JComboBox)e.getSource()).getSelectedItem();

                        if (MOST_LIKELY.equals(value))
                            value = null;

                        // Generate the output column name
                        if (jAutoGenCheckBox.isSelected())
                        {
                            String outputName =
                                generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(),
                                                         (value != null ? value.toString() : null));
                            jColumnTextField.setText(outputName);
                        }
                    }
                });

            // The stored target is read before MOST_LIKELY is inserted, but matching runs
            // afterwards, over the full list.
            Object selectedTarget =
                ((ApplyNode.PredictionCost)param).getSelectedTarget();

            // Add the most likely option
            model.insertElementAt(MOST_LIKELY, 0);

            // Matching is by text, the same way as in the other target branches.
            if (selectedTarget != null)
            {
                // Select the current target
                ComboBoxModel targetModel = jPredictionComboBox.getModel();

                for (int i = 0; i < targetModel.getSize(); i++)
                {
                    Object element = targetModel.getElementAt(i);

                    if (element.toString().equals(selectedTarget))
                    {
                        jPredictionComboBox.setSelectedItem(element);
                        break;
                    }
                }
            }
            else
            {
                // Select most likely
                jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        }
        else if (param instanceof ApplyNode.PredictionProbability)
        {
            // Set the target
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_TARGET"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_TARGET");

            DefaultComboBoxModel model = new DefaultComboBoxModel();
            // Probability target values may be the localized typical and outlier strings for
            // anomaly models, or queried values for others.
            Vector<Object> values =
                ((ApplyNode.PredictionProbability)param).getTargetValues();

            if (values != null)
                model = new DefaultComboBoxModel(values);

            model.insertElementAt(MOST_LIKELY, 0);
            jPredictionComboBox.setModel(model);

            // Add a listener to detect when the target option has been updated
            jPredictionComboBox.addActionListener(new ActionListener()
                {
                    // Naming listener for probability targets.
                    public void actionPerformed(ActionEvent e)
                    {
                        // Do not update if on loading state
                        if (_loading)
                            return;

                        // The localized typical and outlier labels are swapped for the
                        // ApplyNode.TYPICAL and OUTLIER values before naming, so the generated
                        // names use those values rather than display text.
                        Object value = ((JComboBox)e.getSource()).getSelectedItem();

                        // Localized strings must be converted to the ApplyNode default
                        // values so it can be validated
                        if (ApplyNode.TYPICAL_STR.equals(value))
                            value = ApplyNode.TYPICAL;

                        if (ApplyNode.OUTLIER_STR.equals(value))
                            value = ApplyNode.OUTLIER;

                        if (MOST_LIKELY.equals(value))
                            value = null;

                        // Generate the output column name
                        if (jAutoGenCheckBox.isSelected())
                        {
                            String outputName =
                                generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(),
                                                         (value != null ? value.toString() : null));
                            jColumnTextField.setText(outputName);
                        }
                    }
                });

            Object selectedTarget =
                ((ApplyNode.PredictionProbability)param).getSelectedTarget();

            if (selectedTarget != null)
            {
                // Select the current target
                ComboBoxModel targetModel = jPredictionComboBox.getModel();

                for (int i = 0; i < targetModel.getSize(); i++)
                {
                    Object element = targetModel.getElementAt(i);

                    if (element.toString().equals(selectedTarget))
                    {
                        jPredictionComboBox.setSelectedItem(element);
                        break;
                    }
                }
            }
            else
            {
                // Select most likely
                jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        }
        else if (param instanceof ApplyNode.DefaultPredictionDetails)
        {
            // Details controls appear only when _is12gDB is true; otherwise the whole panel is
            // hidden, matching the empty defaults from getFunctionParameters.
            if (_is12gDB)
            {
                // Set the target
                if (_selectModel.getMiningFunction() != MiningFunctionType.REGRESSION)
                {
                    // Regression details skip the target choice, so only sort and cut-off are
                    // shown for them. For the other types the label reads target, cluster or
                    // feature depending on the Parameters subtype.
                    if (param instanceof ApplyNode.PredictionDetails)
                    {
                        jPredictionLabel.setVisible(true);
                        jPredictionComboBox.setVisible(true);
                        ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                               DialogsLrb.get("APPLY_OUTPUT_TARGET"));
                        jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_TARGET");
                    }
                    else if (param instanceof ApplyNode.ClusterDetails)
                    {
                        jPredictionLabel.setVisible(true);
                        jPredictionComboBox.setVisible(true);
                        ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                               DialogsLrb.get("APPLY_OUTPUT_CLUSTER"));
                        jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_CLUSTER");
                    }
                    else if (param instanceof ApplyNode.FeatureDetails)
                    {
                        jPredictionLabel.setVisible(true);
                        jPredictionComboBox.setVisible(true);
                        ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                               DialogsLrb.get("APPLY_OUTPUT_FEATURE"));
                        jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_FEATURE");
                    }

                    // The list holds target, cluster or feature values as the subtype provides,
                    // with MOST_LIKELY first.
                    DefaultComboBoxModel model = new DefaultComboBoxModel();
                    Vector<Object> values =
                        ((ApplyNode.DefaultPredictionDetails)param).getTargetValues();

                    if (values != null)
                        model = new DefaultComboBoxModel(values);

                    model.insertElementAt(MOST_LIKELY, 0);
                    jPredictionComboBox.setModel(model);

                    // Add a listener to detect when the target option has been updated
                    jPredictionComboBox.addActionListener(new ActionListener()
                        {
                            // Naming listener for details; it translates typical and outlier
                            // labels like the probability listener does.
                            public void actionPerformed(ActionEvent e)
                            {
                                // Do not update if on loading state
                                if (_loading)
                                    return;

                                Object value =
                                    ((JComboBox)e.getSource()).getSelectedItem();

                                // Localized strings must be converted to the ApplyNode default
                                // values so it can be validated
                                if (ApplyNode.TYPICAL_STR.equals(value))
                                    value = ApplyNode.TYPICAL;

                                if (ApplyNode.OUTLIER_STR.equals(value))
                                    value = ApplyNode.OUTLIER;

                                if (MOST_LIKELY.equals(value))
                                    value = null;

                                // Generate the output column name
                                if (jAutoGenCheckBox.isSelected())
                                {
                                    String outputName =
                                        generateUniqueColumnName(_selectPredictionFunc,
                                                                 _selectModel.getName(),
                                                                 (value != null ? value.toString() :
                                                                  null));
                                    jColumnTextField.setText(outputName);
                                }
                            }
                        });

                    // The stored target is restored by text; null selects MOST_LIKELY.
                    Object selectedTarget =
                        ((ApplyNode.DefaultPredictionDetails)param).getSelectedTarget();

                    if (selectedTarget != null)
                    {
                        // Select the current target
                        ComboBoxModel targetModel = jPredictionComboBox.getModel();

                        for (int i = 0; i < targetModel.getSize(); i++)
                        {
                            Object element = targetModel.getElementAt(i);

                            if (element.toString().equals(selectedTarget))
                            {
                                jPredictionComboBox.setSelectedItem(element);
                                break;
                            }
                        }
                    }
                    else
                    {
                        // Select most likely
                        jPredictionComboBox.setSelectedItem(MOST_LIKELY);
                    }
                }

                // Set the sort value and values
                jSortLabel.setVisible(true);
                // Sort is shown for every details type, regression included.
                jSortComboBox.setVisible(true);
                ResourceUtils.resLabel(jSortLabel, jSortComboBox,
                                       DialogsLrb.get("APPLY_OUTPUT_SORT"));
                jSortLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_SORT");
                // Sort choices come from the parameters object; with none, the combo is empty.
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                Vector<String> values =
                    ((ApplyNode.DefaultPredictionDetails)param).getSortValues();

                if (values != null)
                    model = new DefaultComboBoxModel(values);

                jSortComboBox.setModel(model);

                // A null stored sort selects the UI form of ABS, the same default
                // getFunctionParameters stores.
                String selectedSort = ((ApplyNode.DefaultPredictionDetails)param).getSort();

                if (selectedSort == null)
                    jSortComboBox.setSelectedItem(ServerConstants.ApplyPredictionDetailsSort.toHuman("ABS"));
                else
                    jSortComboBox.setSelectedItem(selectedSort);

                // Set the max attributes
                jCutOffCheckBox.setVisible(true);
                jCutOffLabel.setVisible(true);
                jCutOffTextField.setVisible(true);

                // Here the cut-off controls mean the maximum attribute count.
                BigInteger topN = ((ApplyNode.DefaultPredictionDetails)param).getTopN();

                // The box is checked only for a count above zero. Example: the default 5 checks it
                // and shows 5; null or 0 leaves it cleared and the field disabled.
                boolean useTopN = (topN != null && topN.intValue() > 0);
                jCutOffCheckBox.setSelected(useTopN);
                // Keeps the count field enabled only while its box is checked.
                jCutOffCheckBox.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                        }
                    });

                ResourceUtils.resButton(jCutOffCheckBox,
                                        DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS"));
                jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_MAX_ATTRS");
                ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField,
                                       DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS_VALUE"));
                jCutOffLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_MAX_ATTRS_VALUE");
                // The count field takes unsigned integers here but doubles in the set branches, so
                // its data type is reset every time a function is shown.
                jCutOffTextField.setDataType(Integer.class);
                jCutOffTextField.setSigned(false);
                jCutOffTextField.setNumber(topN);
                jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                jCutOffTextField.setToolTipText(DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS_TIP"));
            }
            else
                paramPanelVisible = false;
        }
        else if (param instanceof ApplyNode.PredictionSet)
        {
            // Set the N range
            jBestNCheckBox.setVisible(true);
            jNValueLabel.setVisible(true);
            jNValueComboBox.setVisible(true);

            // Set the cut off
            jCutOffCheckBox.setVisible(true);
            jCutOffLabel.setVisible(true);
            jCutOffTextField.setVisible(true);

            // Best N is checked whenever a topN is stored, including TOPN_VALUE, which selects the
            // all entry rather than a number.
            BigInteger nValue = ((ApplyNode.PredictionSet)param).getTopN();
            boolean useNValue = (nValue != null);
            jBestNCheckBox.setSelected(useNValue);

            // Enables the N combo only while Best N is checked; the values stay in the combo
            // either way.
            jBestNCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
                    }
                });

            ResourceUtils.resButton(jBestNCheckBox,
                                    DialogsLrb.get("APPLY_OUTPUT_USE_BEST_N"));
            jBestNCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_BEST_N");
            ResourceUtils.resLabel(jNValueLabel, jNValueComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_N_VALUE"));
            jNValueLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_N_VALUE");

            // Choices are all followed by the text of 1 through maxN. Example: maxN 4 gives all,
            // 1, 2, 3, 4; maxN 0 gives only all.
            int maxN = ((ApplyNode.PredictionSet)param).getMaxN();
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            model.addElement(TOPN_ALL);

            for (int i = 1; i <= maxN; i++)
                model.addElement("" + i);

            jNValueComboBox.setModel(model);
            jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());

            // A stored N is selected by its decimal text, so only TOPN_VALUE or a value between 1
            // and maxN matches an entry.
            jNValueComboBox.setSelectedItem(nValue.equals(TOPN_VALUE) ?
                                            TOPN_ALL : nValue.toString());

            Double cutOff = null;
            String cutOffLabelStr = null;
            String cutOffTip = null;

            // The use cost type decides which of the two cut-offs this field edits.
            if (((ApplyNode.PredictionSet)param).getUseCostType().compareTo("Model") ==
                0)
            {
                // The label and tooltip follow the same cost-type choice, so the user sees which
                // cut-off the field edits.
                cutOff = ((ApplyNode.PredictionSet)param).getCostCutOff();
                cutOffLabelStr =
                        DialogsLrb.get("APPLY_OUTPUT_COST_VALUE");
                cutOffTip =
                        DialogsLrb.get("APPLY_OUTPUT_COST_VALUE_TIP");
            }
            else
            {
                cutOff = ((ApplyNode.PredictionSet)param).getCutOff();
                cutOffLabelStr =
                        DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE");
                cutOffTip =
                        DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE_TIP");
            }

            // A cut-off counts as in use only when above 0.0; null or zero leaves the box cleared
            // and the field disabled.
            boolean useCutOff = (cutOff != null && cutOff > 0.0d);
            jCutOffCheckBox.setSelected(useCutOff);
            jCutOffCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                    }
                });

            ResourceUtils.resButton(jCutOffCheckBox,
                                    DialogsLrb.get("APPLY_OUTPUT_USE_CUTOFF"));
            jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_CUTOFF");
            // The label text chosen above is also used as the accessible name, unlike the other
            // rows, which use a resource key.
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField, cutOffLabelStr);
            jCutOffLabel.getAccessibleContext().setAccessibleName(cutOffLabelStr);
            jCutOffTextField.setDataType(Double.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(cutOff);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(cutOffTip);
        }
        else if (param instanceof ApplyNode.ClusterProbability)
        {
            // Set the cluster Id
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_CLUSTER"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_CLUSTER");

            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector<Object> values =
                ((ApplyNode.ClusterProbability)param).getClusterIds();

            if (values != null)
                model = new DefaultComboBoxModel(values);

            model.insertElementAt(MOST_LIKELY, 0);
            jPredictionComboBox.setModel(model);

            // Add a listener to detect when the Cluster Id option has been updated
            jPredictionComboBox.addActionListener(new ActionListener()
                {
                    // Naming listener for cluster probability; no typical or outlier translation
                    // applies here.
                    public void actionPerformed(ActionEvent e)
                    {
                        // Do not update if on loading state
                        if (_loading)
                            return;

                        Object value = ((JComboBox)e.getSource()).getSelectedItem();

                        if (MOST_LIKELY.equals(value))
                            value = null;

                        // Generate the output column name
                        if (jAutoGenCheckBox.isSelected())
                        {
                            String outputName =
                                generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(),
                                                         (value != null ? value.toString() : null));
                            jColumnTextField.setText(outputName);
                        }
                    }
                });

            // The stored cluster ID is matched against each entry's text; if none matches, no
            // entry is selected by this loop.
            Object selectedClusterId =
                ((ApplyNode.ClusterProbability)param).getClusterId();

            if (selectedClusterId != null)
            {
                // Select the current Cluster Id
                ComboBoxModel model2 = jPredictionComboBox.getModel();

                for (int i = 0; i < model2.getSize(); i++)
                {
                    Object element = model2.getElementAt(i);

                    if (element.toString().equals(selectedClusterId))
                    {
                        jPredictionComboBox.setSelectedItem(element);
                        break;
                    }
                }
            }
            else
            {
                // Select most likely
                jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        }
        else if (param instanceof ApplyNode.ClusterDistance)
        {
            // Set the cluster Id
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_CLUSTER"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_CLUSTER");

            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector<Object> values = ((ApplyNode.ClusterDistance)param).getClusterIds();

            if (values != null)
                model = new DefaultComboBoxModel(values);

            model.insertElementAt(MOST_LIKELY, 0);
            jPredictionComboBox.setModel(model);

            // Add a listener to detect when the Cluster Id option has been updated
            jPredictionComboBox.addActionListener(new ActionListener()
                {
                    // Naming listener for cluster distance.
                    public void actionPerformed(ActionEvent e)
                    {
                        // Do not update if on loading state
                        if (_loading)
                            return;

                        Object value = ((JComboBox)e.getSource()).getSelectedItem();

                        if (MOST_LIKELY.equals(value))
                            value = null;

                        // Generate the output column name
                        if (jAutoGenCheckBox.isSelected())
                        {
                            String outputName =
                                generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(),
                                                         (value != null ? value.toString() : null));
                            jColumnTextField.setText(outputName);
                        }
                    }
                });

            Object selectedClusterId =
                ((ApplyNode.ClusterDistance)param).getClusterId();

            if (selectedClusterId != null)
            {
                // Select the current Cluster Id
                ComboBoxModel model2 = jPredictionComboBox.getModel();

                for (int i = 0; i < model2.getSize(); i++)
                {
                    Object element = model2.getElementAt(i);

                    if (element.toString().equals(selectedClusterId))
                    {
                        jPredictionComboBox.setSelectedItem(element);
                        break;
                    }
                }
            }
            else
            {
                // Select most likely
                jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        }
        else if (param instanceof ApplyNode.ClusterSet)
        {
            // Set the N range
            jBestNCheckBox.setVisible(true);
            jNValueLabel.setVisible(true);
            jNValueComboBox.setVisible(true);

            // Set the cut off
            jCutOffCheckBox.setVisible(true);
            jCutOffLabel.setVisible(true);
            jCutOffTextField.setVisible(true);

            BigInteger nValue = ((ApplyNode.ClusterSet)param).getTopN();
            boolean useNValue = (nValue != null);
            jBestNCheckBox.setSelected(useNValue);

            jBestNCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
                    }
                });

            ResourceUtils.resButton(jBestNCheckBox,
                                    DialogsLrb.get("APPLY_OUTPUT_USE_BEST_N"));
            jBestNCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_BEST_N");
            ResourceUtils.resLabel(jNValueLabel, jNValueComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_N_VALUE"));
            jNValueLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_N_VALUE");

            int maxN = ((ApplyNode.ClusterSet)param).getMaxN();
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            model.addElement(TOPN_ALL);

            for (int i = 1; i <= maxN; i++)
                model.addElement("" + i);

            jNValueComboBox.setModel(model);
            jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());

            jNValueComboBox.setSelectedItem(nValue.equals(TOPN_VALUE) ?
                                            TOPN_ALL : nValue.toString());

            // Cut-off is in use only when above 0.0, as for prediction sets.
            Double cutOff = ((ApplyNode.ClusterSet)param).getCutOff();
            boolean useCutOffValue = (cutOff != null && cutOff > 0.0d);
            jCutOffCheckBox.setSelected(useCutOffValue);
            jCutOffCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                    }
                });

            ResourceUtils.resButton(jCutOffCheckBox,
                                    DialogsLrb.get("APPLY_OUTPUT_USE_CUTOFF"));
            jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_CUTOFF");
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField,
                                   DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE"));
            jCutOffLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_PROB_VALUE");
            jCutOffTextField.setDataType(Double.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(cutOff);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(DialogsLrb.get("PAGE_OUTPUT_TOPN_CUTOFF_VALUE_TIP"));
        }
        else if (param instanceof ApplyNode.FeatureValue)
        {
            // Set the feature Id
            jPredictionLabel.setVisible(true);
            jPredictionComboBox.setVisible(true);
            ResourceUtils.resLabel(jPredictionLabel, jPredictionComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_FEATURE"));
            jPredictionLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_FEATURE");

            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Vector<Object> values =
                ((ApplyNode.FeatureValue)param).getFeatureIds();

            if (values != null)
                model = new DefaultComboBoxModel(values);

            model.insertElementAt(MOST_LIKELY, 0);
            jPredictionComboBox.setModel(model);

            // Add a listener to detect when the Feature Id option has been updated
            jPredictionComboBox.addActionListener(new ActionListener()
                {
                    // Naming listener for feature value.
                    public void actionPerformed(ActionEvent e)
                    {
                        // Do not update if on loading state
                        if (_loading)
                            return;

                        Object value = ((JComboBox)e.getSource()).getSelectedItem();

                        if (MOST_LIKELY.equals(value))
                            value = null;

                        // Generate the output column name
                        if (jAutoGenCheckBox.isSelected())
                        {
                            String outputName =
                                generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(),
                                                         (value != null ? value.toString() : null));
                            jColumnTextField.setText(outputName);
                        }
                    }
                });

            // The stored feature ID is restored by text; null selects MOST_LIKELY.
            Object selectedFeatureId = ((ApplyNode.FeatureValue)param).getFeatureId();

            if (selectedFeatureId != null)
            {
                // Select the current Feature Id
                ComboBoxModel model2 = jPredictionComboBox.getModel();

                for (int i = 0; i < model2.getSize(); i++)
                {
                    Object element = model2.getElementAt(i);

                    if (element.toString().equals(selectedFeatureId))
                    {
                        jPredictionComboBox.setSelectedItem(element);
                        break;
                    }
                }
            }
            else
            {
                // Select most likely
                jPredictionComboBox.setSelectedItem(MOST_LIKELY);
            }
        }
        else if (param instanceof ApplyNode.FeatureSet)
        {
            // Set the N range
            jBestNCheckBox.setVisible(true);
            jNValueLabel.setVisible(true);
            jNValueComboBox.setVisible(true);

            // Set the cut off
            jCutOffCheckBox.setVisible(true);
            jCutOffLabel.setVisible(true);
            jCutOffTextField.setVisible(true);

            BigInteger nValue = ((ApplyNode.FeatureSet)param).getTopN();
            boolean useNValue = (nValue != null);
            jBestNCheckBox.setSelected(useNValue);

            jBestNCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());
                    }
                });

            ResourceUtils.resButton(jBestNCheckBox,
                                    DialogsLrb.get("APPLY_OUTPUT_USE_BEST_N"));
            jBestNCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_BEST_N");
            ResourceUtils.resLabel(jNValueLabel, jNValueComboBox,
                                   DialogsLrb.get("APPLY_OUTPUT_N_VALUE"));
            jNValueLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_N_VALUE");

            int maxN = ((ApplyNode.FeatureSet)param).getMaxN();
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            model.addElement(TOPN_ALL);

            for (int i = 1; i <= maxN; i++)
                model.addElement("" + i);

            jNValueComboBox.setModel(model);
            jNValueComboBox.setEnabled(jBestNCheckBox.isSelected());

            jNValueComboBox.setSelectedItem(nValue.equals(TOPN_VALUE) ?
                                            TOPN_ALL : nValue.toString());

            Double cutOff = ((ApplyNode.FeatureSet)param).getCutOff();
            boolean useCutOffValue = (cutOff != null && cutOff > 0.0d);
            jCutOffCheckBox.setSelected(useCutOffValue);
            jCutOffCheckBox.addActionListener(new ActionListener()
                {
                    // Enables the cut-off field only while its box is checked.
                    public void actionPerformed(ActionEvent e)
                    {
                        jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
                    }
                });

            ResourceUtils.resButton(jCutOffCheckBox,
                                    DialogsLrb.get("APPLY_OUTPUT_USE_CUTOFF"));
            jCutOffCheckBox.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_USE_CUTOFF");
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField,
                                   DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE"));
            jCutOffLabel.getAccessibleContext().setAccessibleName("APPLY_OUTPUT_PROB_VALUE");
            jCutOffTextField.setDataType(Double.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(cutOff);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(DialogsLrb.get("PAGE_OUTPUT_TOPN_CUTOFF_VALUE_TIP"));
        }
        else
            paramPanelVisible = false;

        // Show parameter UI
        jParamsPanel.setVisible(paramPanelVisible);
        // Re-lays out the dialog after the visibility changes; GroupLayout gives hidden components
        // no space by default, so the panel shrinks to the rows in use.
        this.revalidate();
    }

    /**
     * Returns a function parameters derived from the UI fields. If field
     * validation fails, a validation exception will be thrown.
     *
     * @param param Function parameters from prediction function dropdown and
     * column textbox.
     *
     * @return Appy node function parameters retrieved from user parameters.
     *
     * @throws ValidationException If the user parameters could not be 
     * validated an exception is thrown with an explanation of why.
     */
    private ApplyNode.Parameters getUserParameters(ApplyNode.Parameters param) throws ValidationException
    {
        // Column
        String column = jColumnTextField.getText();

        // Copies control values into the Parameters object passed in and returns that same object,
        // or null for a type with no branch. The object is changed in place, so
        // _selectFuncParameters changes even if a later validate call throws. The column text is
        // read from the field whether or not it is enabled.
        if (param instanceof ApplyNode.Prediction)
        {
            // Prediction
            param.setColumn(column);
        }
        else if (param instanceof ApplyNode.DefaultPredictionDetails)
        {
            // Prediction Details
            Object target = null;
            // Details cover prediction, cluster and feature details; regression details also pass
            // through here even though their target combo is hidden.
            ApplyNode.DefaultPredictionDetails details =
                (ApplyNode.DefaultPredictionDetails)param;

            // The test is always true, since initComponents creates the combo, so a target is
            // stored for every details type.
            if (jPredictionComboBox != null)
            {
                // The most likely option means no specific target
                target = jPredictionComboBox.getSelectedItem();

                // MOST_LIKELY is compared by reference: getSelectedItem returns the very String
                // object inserted into the model, so identity is enough to spot it.
                if (target == MOST_LIKELY)
                    target = null;

                details.setSelectedTarget(target);
            }

            // The sort is stored as the combo shows it.
            details.setSort((String)jSortComboBox.getSelectedItem());
            details.setColumn(column);

            // The count is kept only when its box is checked, and it is narrowed through
            // longValue. Example: 7 becomes BigInteger 7; an unchecked box stores null with
            // useTopN false.
            Number topN = null;
            boolean doTopN = jCutOffCheckBox.isSelected();

            if (doTopN)
                topN = jCutOffTextField.getNumber();

            details.setUseTopN(doTopN);
            details.setTopN(doTopN && topN != null ? BigInteger.valueOf(topN.longValue()) : null);
            // validate throws ValidationException for values it rejects; doWork catches it and
            // shows the message.
            details.validate();
        }
        else if (param instanceof ApplyNode.ClassPredictionLowerBounds)
        {
            // Class prediction lower bounds
            Double conf = (Double)jConfidenceField.getNumber();
            Object target = jPredictionComboBox.getSelectedItem();

            if (target == MOST_LIKELY)
                target = null;

            ApplyNode.ClassPredictionLowerBounds lower =
                (ApplyNode.ClassPredictionLowerBounds)param;
            // For bounds the column name is stored through setLowerBound or setUpperBound rather
            // than setColumn.
            lower.setLowerBound(column);
            lower.setConfidence(conf != null ? conf / 100 : null);
            lower.setSelectedTarget(target);
            lower.validate();
        }
        else if (param instanceof ApplyNode.ClassPredictionUpperBounds)
        {            
            // Class prediction upper bounds
            Double conf = (Double)jConfidenceField.getNumber();
            Object target = jPredictionComboBox.getSelectedItem();

            if (target == MOST_LIKELY)
                target = null;

            ApplyNode.ClassPredictionUpperBounds upper =
                (ApplyNode.ClassPredictionUpperBounds)param;
            upper.setUpperBound(column);
            upper.setConfidence(conf != null ? conf / 100 : null);
            upper.setSelectedTarget(target);
            upper.validate();
        }
        else if (param instanceof ApplyNode.RegressPredictionLowerBounds)
        {            
            // Regression prediction lower bounds
            Double conf = (Double)jConfidenceField.getNumber();
            // Regression bounds read only confidence and column, since their target combo is
            // hidden.
            ApplyNode.RegressPredictionLowerBounds lower =
                (ApplyNode.RegressPredictionLowerBounds)param;
            lower.setLowerBound(column);
            lower.setConfidence(conf != null ? conf / 100 : null);
            lower.validate();
        }
        else if (param instanceof ApplyNode.RegressPredictionUpperBounds)
        {            
            // Regression prediction upper bounds
            Double conf = (Double)jConfidenceField.getNumber();
            ApplyNode.RegressPredictionUpperBounds upper =
                (ApplyNode.RegressPredictionUpperBounds)param;
            upper.setUpperBound(column);
            upper.setConfidence(conf != null ? conf / 100 : null);
            upper.validate();
        }
        else if (param instanceof ApplyNode.PredictionCost)
        {
            // Prediction cost
            Object target = jPredictionComboBox.getSelectedItem();

            // Cost and probability parameters are saved without a validate call.
            if (target == MOST_LIKELY)
                target = null;

            ApplyNode.PredictionCost cost = (ApplyNode.PredictionCost)param;
            cost.setColumn(column);
            cost.setSelectedTarget(target);
        }
        else if (param instanceof ApplyNode.PredictionProbability)
        {            
            // Prediction probability
            Object target = jPredictionComboBox.getSelectedItem();

            if (target == MOST_LIKELY)
                target = null;

            ApplyNode.PredictionProbability prob =
                (ApplyNode.PredictionProbability)param;
            prob.setColumn(column);
            prob.setSelectedTarget(target);
        }
        else if (param instanceof ApplyNode.PredictionSet)
        {            
            // Prediction set
            String n = null;
            // N comes from the combo text: the all entry maps back to TOPN_VALUE and any other
            // entry is parsed as a decimal BigInteger. Example: 3 becomes 3; an unchecked box
            // stores null.
            boolean doN = jBestNCheckBox.isSelected();

            if (doN)
                n = (String)jNValueComboBox.getSelectedItem();

            Double cut = null;
            boolean doCut = jCutOffCheckBox.isSelected();

            if (doCut)
                cut = (Double)(jCutOffTextField.getNumber());

            // Set parameters keep separate use flags and values for N and for each cut-off.
            ApplyNode.PredictionSet set = (ApplyNode.PredictionSet)param;
            set.setColumn(column);
            set.setUseTopN(doN);
            set.setTopN(doN ? n.equals(TOPN_ALL) ?
                                         TOPN_VALUE : new BigInteger(n) : null);

            // For "Model" the field holds the cost cut-off. Any other cost type sends it to the
            // probability cut-off, matching the label chosen in populateParamUI.
            if (set.getUseCostType().compareTo("Model") != 0)
            {
                set.setUseCutOff(doCut);
                set.setCutOff(doCut ? cut : null);
            }
            else
            {
                set.setUseCostCutOff(doCut);
                set.setCostCutOff(doCut ? cut : null);
            } 

            // validate runs after both N and the cut-off are stored, so it sees the complete set.
            set.validate();
        }
        else if (param instanceof ApplyNode.ClusterId)
        {
            // Cluster Id
            ApplyNode.ClusterId prob = (ApplyNode.ClusterId)param;
            prob.setColumn(column);
        }
        else if (param instanceof ApplyNode.ClusterProbability)
        {
            // Cluster probability
            Object clusterId = jPredictionComboBox.getSelectedItem();

            // Cluster and feature IDs use equals rather than identity to detect MOST_LIKELY;
            // either works, since the entry is the same object.
            if (MOST_LIKELY.equals(clusterId))
                clusterId = null;

            ApplyNode.ClusterProbability prob =
                (ApplyNode.ClusterProbability)param;
            prob.setColumn(column);
            prob.setClusterId(clusterId);
        }
        else if (param instanceof ApplyNode.ClusterDistance)
        {
            // Cluster distance
            Object clusterId = jPredictionComboBox.getSelectedItem();

            if (MOST_LIKELY.equals(clusterId))
                clusterId = null;

            ApplyNode.ClusterDistance dist = (ApplyNode.ClusterDistance)param;
            dist.setColumn(column);
            dist.setClusterId(clusterId);
        }
        else if (param instanceof ApplyNode.ClusterSet)
        {
            // Cluster set
            String n = null;
            // Cluster sets read N exactly as prediction sets do, but always store the probability
            // cut-off.
            boolean doN = jBestNCheckBox.isSelected();

            if (doN)
                n = (String)jNValueComboBox.getSelectedItem();

            Double cut = null;
            boolean doCut = jCutOffCheckBox.isSelected();

            if (doCut)
                cut = (Double)(jCutOffTextField.getNumber());

            ApplyNode.ClusterSet set = (ApplyNode.ClusterSet)param;
            set.setColumn(column);
            set.setUseTopN(doN);
            set.setTopN(doN ? n.equals(TOPN_ALL) ?
                                         TOPN_VALUE : new BigInteger(n) : null);
            set.setUseCutOff(doCut);
            set.setCutOff(doCut ? cut : null);
            set.validate();
        }
        else if (param instanceof ApplyNode.FeatureId)
        {
            // Feature Id
            ApplyNode.FeatureId prob = (ApplyNode.FeatureId)param;
            prob.setColumn(column);
        }
        else if (param instanceof ApplyNode.PartitionNameParameter)
        {
            // Partition name outputs store only the column.
            ApplyNode.PartitionNameParameter prob = (ApplyNode.PartitionNameParameter)param;
            prob.setColumn(column);
        }
        else if (param instanceof ApplyNode.FeatureValue)
        {
            // Feature value
            Object featureId = jPredictionComboBox.getSelectedItem();

            if (MOST_LIKELY.equals(featureId))
                featureId = null;

            ApplyNode.FeatureValue prob = (ApplyNode.FeatureValue)param;
            prob.setColumn(column);
            prob.setFeatureId(featureId);
        }
        else if (param instanceof ApplyNode.FeatureSet)
        {
            // Feature set
            String n = null;
            // Feature sets follow the cluster set logic exactly.
            boolean doN = jBestNCheckBox.isSelected();

            if (doN)
                n = (String)jNValueComboBox.getSelectedItem();

            Double cut = null;
            boolean doCut = jCutOffCheckBox.isSelected();

            if (doCut)
                cut = (Double)(jCutOffTextField.getNumber());

            ApplyNode.FeatureSet set = (ApplyNode.FeatureSet)param;
            set.setColumn(column);
            set.setUseTopN(doN);
            set.setTopN(doN ? n.equals(TOPN_ALL) ?
                                         TOPN_VALUE : new BigInteger(n) : null);
            set.setUseCutOff(doCut);
            set.setCutOff(doCut ? cut : null);
            set.validate();
        }
        else
            param = null;

        // Returning null for an unknown type would make doWork's call to getColumn fail, so every
        // type that getFunctionParameters can build has a branch here.
        return param;
    }

    /**
     * Initializes all UI components.
     */
    private void initComponents()
    {
        // Creates every control, sets placeholder text that initRes and populateParamUI replace,
        // gives each control a component name, wires the four handlers and builds two
        // GroupLayouts: one for the parameters panel and one for the whole dialog.
        jColumnLabel = new JLabel();
        jColumnTextField = new JTextField();
        jAutoGenCheckBox = new JCheckBox();
        jNodeLabel = new JLabel();
        jNodeComboBox = new JComboBox();
        jModelLabel = new JLabel();
        jModelComboBox = new JComboBox();
        jFunctionLabel = new JLabel();
        jFunctionComboBox = new JComboBox();
        jParamsPanel = new JPanel();
        jPredictionLabel = new JLabel();
        // The prediction combo is typed Object because target, cluster and feature lists may hold
        // values other than strings next to the MOST_LIKELY string.
        jPredictionComboBox = new JComboBox<Object>();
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
        jColumnLabel.setName("jColumnLabel");

        jColumnTextField.setName("jColumnTextField");

        jAutoGenCheckBox.setText("Auto");
        jAutoGenCheckBox.setName("jAutoGenCheckBox");
        jAutoGenCheckBox.addActionListener(new ActionListener()
            {
                // The four listeners only forward to the handler methods; the three combo handlers
                // return at once while _loading is set.
                public void actionPerformed(ActionEvent ae)
                {
                    jAutoGenCheckBoxActionPerformed(ae);
                }
            });

        jNodeLabel.setLabelFor(jNodeComboBox);
        jNodeLabel.setText("Node:");
        jNodeLabel.setName("jNodeLabel");

        jNodeComboBox.setName("jNodeComboBox");
        jNodeComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    jNodeComboBoxActionPerformed(ae);
                }
            });

        jModelLabel.setLabelFor(jModelComboBox);
        jModelLabel.setText("Model:");
        jModelLabel.setName("jModelLabel");

        jModelComboBox.setName("jModelComboBox");
        jModelComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    jModelComboBoxActionPerformed(ae);
                }
            });

        jFunctionLabel.setLabelFor(jFunctionComboBox);
        jFunctionLabel.setText("Function:");
        jFunctionLabel.setName("jFunctionLabel");

        jFunctionComboBox.setName("jFunctionComboBox");
        jFunctionComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    jFunctionComboBoxActionPerformed(ae);
                }
            });

        // The titled border groups all function-specific controls; populateParamUI shows or hides
        // this panel as a whole.
        jParamsPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        jParamsPanel.setName("jParamsPanel");

        jPredictionLabel.setLabelFor(jPredictionComboBox);
        jPredictionLabel.setText("Prediction:");
        jPredictionLabel.setName("jPredictionLabel");

        jPredictionComboBox.setName("jPredictionComboBox");

        jConfidenceLabel.setLabelFor(jConfidenceField);
        jConfidenceLabel.setText("Confidence (%):");
        jConfidenceLabel.setName("jConfidenceLabel");

        jConfidenceField.setName("jConfidenceField");

        jSortLabel.setLabelFor(jSortComboBox);
        jSortLabel.setText("Sort By Weight:");
        jSortLabel.setName("jSortLabel");

        jSortComboBox.setName("jSortComboBox");

        jBestNCheckBox.setText("Best N");
        jBestNCheckBox.setName("jBestNCheckBox");

        jNValueLabel.setLabelFor(jNValueComboBox);
        jNValueLabel.setText("N Value:");
        jNValueLabel.setName("jNValueLabel");

        jNValueComboBox.setName("jNValueComboBox");

        jCutOffCheckBox.setText("CutOff");
        jCutOffCheckBox.setName("jCutOffCheckBox");

        jCutOffLabel.setLabelFor(jCutOffTextField);
        jCutOffLabel.setText("Prob Value:");
        jCutOffLabel.setName("jCutOffLabel");

        jCutOffTextField.setName("jCutOffTextField");

        // Parameters panel layout: labels in a left column, with the N value and cut-off labels
        // indented by 21 pixels; inputs in a right column with a preferred width of 164; and the
        // two check boxes on their own rows, indented by 10 pixels.
        GroupLayout jParamsPanelLayout = new GroupLayout(jParamsPanel);
        jParamsPanel.setLayout(jParamsPanelLayout);

        jParamsPanelLayout.setHorizontalGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                              .addGroup(jParamsPanelLayout.createSequentialGroup().addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                            .addGroup(GroupLayout.Alignment.TRAILING,
                                                                                                                      jParamsPanelLayout.createSequentialGroup().addContainerGap().addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                                                                                                            .addComponent(jPredictionLabel)
                                                                                                                                                                                            .addComponent(jConfidenceLabel)
                                                                                                                                                                                            .addComponent(jSortLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                                                                                                                                                                            .addGroup(jParamsPanelLayout.createSequentialGroup().addGap(21, 21, 21).addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                                                                                                                                                                                                                                 .addComponent(jNValueLabel)
                                                                                                                                                                                                                                                                                                                 .addComponent(jCutOffLabel,
                                                                                                                                                                                                                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                               Short.MAX_VALUE))))
                                                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                            .addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                                      .addComponent(jPredictionComboBox,
                                                                                                                                    0,
                                                                                                                                    164,
                                                                                                                                    Short.MAX_VALUE)
                                                                                                                      .addComponent(jConfidenceField,
                                                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                                                    164,
                                                                                                                                    Short.MAX_VALUE)
                                                                                                                      .addComponent(jSortComboBox,
                                                                                                                                    0,
                                                                                                                                    164,
                                                                                                                                    Short.MAX_VALUE)
                                                                                                                      .addComponent(jNValueComboBox,
                                                                                                                                    0,
                                                                                                                                    164,
                                                                                                                                    Short.MAX_VALUE)
                                                                                                                      .addComponent(jCutOffTextField,
                                                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                                                    164,
                                                                                                                                    Short.MAX_VALUE)))
                                                                                            .addGroup(jParamsPanelLayout.createSequentialGroup().addGap(10, 10, 10)
                                                                                                      .addComponent(jCutOffCheckBox,
                                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                                    250,
                                                                                                                    Short.MAX_VALUE))
                                                                                            .addGroup(jParamsPanelLayout.createSequentialGroup().addGap(10, 10, 10).addComponent(jBestNCheckBox,
                                                                                                                                                                                 GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                 250,
                                                                                                                                                                                 Short.MAX_VALUE)))
                                              .addContainerGap()));

        // linkSize gives the three upper labels, and separately the two indented labels, equal
        // widths so their fields line up.
        jParamsPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jConfidenceLabel, jPredictionLabel, jSortLabel });
        jParamsPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jCutOffLabel, jNValueLabel });

        // Rows run top to bottom: prediction, confidence and sort, then a wider gap before Best N,
        // the N value row, the cut-off box and the cut-off value row; the trailing gap absorbs
        // extra height.
        jParamsPanelLayout.setVerticalGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jParamsPanelLayout.createSequentialGroup().addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jPredictionLabel).addComponent(jPredictionComboBox,
                                                                                                                                                                                                                                            GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                            GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                                                                                                                                                                                                                                                                         .addComponent(jConfidenceLabel)
                                                                                                                                                                                                                                                                                                                                         .addComponent(jConfidenceField,
                                                                                                                                                                                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    .addComponent(jSortLabel)
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    .addComponent(jSortComboBox,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jBestNCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  .addComponent(jNValueLabel)
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  .addComponent(jNValueComboBox,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCutOffCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCutOffLabel).addComponent(jCutOffTextField,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        Short.MAX_VALUE)));

        // Dialog layout: labels about 53 to 55 pixels wide, then the column field, the three
        // combos and the parameters panel sharing one stretching column with a preferred width of
        // 282, and the Auto box at the right end.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jColumnLabel,
                                                                                                                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                55,
                                                                                                                                                                                                                                GroupLayout.PREFERRED_SIZE).addComponent(jModelLabel,
                                                                                                                                                                                                                                                                         GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                         54,
                                                                                                                                                                                                                                                                         GroupLayout.PREFERRED_SIZE).addComponent(jFunctionLabel,
                                                                                                                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                  54,
                                                                                                                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE).addComponent(jNodeLabel,
                                                                                                                                                                                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                           53,
                                                                                                                                                                                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jParamsPanel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE).addComponent(jColumnTextField,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              282,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              Short.MAX_VALUE).addComponent(jNodeComboBox,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            0,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            282,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            Short.MAX_VALUE).addComponent(jModelComboBox,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          0,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          282,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          Short.MAX_VALUE).addComponent(jFunctionComboBox,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        0,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        282,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jAutoGenCheckBox).addContainerGap()));

        // Linking the four top labels keeps their fields aligned despite different label text
        // lengths.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jColumnLabel, jFunctionLabel, jModelLabel, jNodeLabel });

        // The column row, with Auto, comes first, then node, model and function, then the
        // parameters panel, which takes any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jColumnLabel).addComponent(jAutoGenCheckBox).addComponent(jColumnTextField,
                                                                                                                                                                                                                                                                          GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                          GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jNodeLabel).addComponent(jNodeComboBox,
                                                                                                                                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jModelLabel).addComponent(jModelComboBox,
                                                                                                                                                                                                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jFunctionLabel).addComponent(jFunctionComboBox,
                                                                                                                                                                                                                                                                                                                                                       GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                       GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jParamsPanel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         Short.MAX_VALUE).addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          Short.MAX_VALUE)));
    }

    /**
     * Triggered when the auto generate option is selected.
     *
     * @param evt Action event.
     */
    private void jAutoGenCheckBoxActionPerformed(ActionEvent evt)
    {
        // Checking Auto regenerates the name from the current function, model and target so the
        // field matches the selections; clearing it keeps the present text and lets the user edit
        // it.
        if (jAutoGenCheckBox.isSelected())
        {
            // Generate unique column name
            Object target = jPredictionComboBox.getSelectedItem();

            if (MOST_LIKELY.equals(target))
                target = null;

            // A null model is passed on as a null name, and a null function makes the generator
            // path return null.
            String column =
                generateUniqueColumnName(_selectPredictionFunc,
                                         (_selectModel != null ? _selectModel.getName() : null),
                                         (target != null ? target.toString() : null));
            jColumnTextField.setText(column);
        }

        // The field is editable exactly when Auto is cleared.
        jColumnTextField.setEnabled(!jAutoGenCheckBox.isSelected());
    }

    /**
     * Triggered when the node is selected.
     *
     * @param evt Action event.
     */
    private void jNodeComboBoxActionPerformed(ActionEvent evt)
    {
        // Ignored during initUI. Choosing the prompt does nothing; choosing a node removes the
        // prompt so it cannot be chosen again, then rebuilds the model and function combos and
        // resets the function state.
        if (_loading)
            return;

        String nodeName = (String)jNodeComboBox.getSelectedItem();

        if (!SELECT_A_NODE.equals(nodeName))
        {
            // Removing the prompt is harmless when it is absent, such as when there was only one
            // node.
            jNodeComboBox.removeItem(SELECT_A_NODE);

            // Set the current node
            AbstractNode node;

            // Nodes are matched by display name, so with duplicate names the first such node wins.
            for (Iterator i = _modelNodes.iterator(); i.hasNext();)
            {
                node = (AbstractNode)i.next();

                if (nodeName.compareTo(node.getData().getName()) == 0)
                {
                    _selectModelNode = node;
                    break;
                }
            }

            // Model dropdown
            List<RefModelType> models = getRefModels(_selectModelNode);
            // Models are rebuilt from getRefModels for the newly chosen node.
            Iterator<RefModelType> i = models.iterator();
            DefaultComboBoxModel model = new DefaultComboBoxModel();

            // Add the 'Select Model' item if there are more than one model
            if (models.size() > 1)
                model.addElement(SELECT_A_MODEL);

            // refModel is declared outside the loop because its last value is used after it.
            RefModelType refModel = null;
            String modelDisplayName;

            // Loop through the models
            while (i.hasNext())
            {
                refModel = i.next();

                // Format the model name with schema if display schema flag is set
                if (_parent.isShowSchema())
                    modelDisplayName = refModel.getSchema() + "." + refModel.getName();
                else
                    modelDisplayName = refModel.getName();

                model.addElement(modelDisplayName);
            }

            // The new model replaces the old combo contents entirely.
            jModelComboBox.setModel(model);

            // Select the model dropdown
            if (models.size() == 1)
            {
                // If there is only one model, autoselect
                _selectModel = refModel;
            }
            else
            {
                // Display model selection
                jModelComboBox.setSelectedItem(SELECT_A_MODEL);
                // Several or no models clear the selected model, so doWork refuses to save until
                // one is chosen.
                _selectModel = null;
            }

            // Function dropdown
            refModel = null;
            // Function state is cleared before refilling, so a function or parameters from the
            // previous node cannot carry over.
            _selectPredictionFunc = null;
            _selectFuncParameters = null;

            if (_selectModel != null)
            {
                String[] predictionFuncs = getPredictionFunctions(_selectModel);
                model = new DefaultComboBoxModel(predictionFuncs);

                // A prompt is added only when there is more than one function, mirroring initUI.
                if (predictionFuncs.length > 1)
                    model.insertElementAt(SELECT_A_FUNCTION, 0);

                jFunctionComboBox.setModel(model);

                // Select the function dropdown
                if (predictionFuncs.length > 1)
                {
                    // If there are more than one function display the
                    // 'Select Function' item
                    jFunctionComboBox.setSelectedItem(SELECT_A_FUNCTION);
                }
                else
                {
                    // If there is only one function select it
                    _selectPredictionFunc = predictionFuncs[0];
                    // A single function is chosen at once and its default parameters built.
                    _selectFuncParameters =
                            getFunctionParameters(_selectModel, _selectPredictionFunc);
                }

                // Generate the output column name
                if (jAutoGenCheckBox.isSelected())
                {
                    // When several functions remain, _selectPredictionFunc is null here and the
                    // generated name is null too.
                    String outputName =
                        generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(),
                                                 null);
                    jColumnTextField.setText(outputName);
                }
            }
            else
            {
                // There is no model to select, display just the
                // 'Select Function' item in the function dropdown
                model = new DefaultComboBoxModel();
                // Without a chosen model, the function combo holds only its prompt.
                model.addElement(SELECT_A_FUNCTION);
                jFunctionComboBox.setModel(model);
            }

            // Called with null when no function was chosen, which hides the parameters panel.
            populateParamUI(_selectFuncParameters);
        }
    }

    /**
     * Triggered when the model is selected.
     *
     * @param evt Action event.
     */
    private void jModelComboBoxActionPerformed(ActionEvent evt)
    {
        // Ignored during initUI. Choosing the prompt does nothing; choosing a model removes the
        // prompt, rebuilds the function combo and resets the function state.
        if (_loading)
            return;

        String modelName = (String)jModelComboBox.getSelectedItem();

        if (!SELECT_A_MODEL.equals(modelName))
        {
            jModelComboBox.removeItem(SELECT_A_MODEL);

            // Set the current model
            RefModelType refModel = null;
            String modelDisplayName;
            // The chosen display name is mapped back to a model by rebuilding each candidate's
            // display name the same way initUI did; if none matches, _selectModel keeps its
            // earlier value.
            Iterator<RefModelType> i = getRefModels(_selectModelNode).iterator();

            // Find the selected model in the list of node models
            while (i.hasNext())
            {
                refModel = i.next();

                // Format the model name with schema if display schema flag is set
                if (_parent.isShowSchema())
                    modelDisplayName = refModel.getSchema() + "." + refModel.getName();
                else
                    modelDisplayName = refModel.getName();

                // If model found, break
                if (modelName.compareTo(modelDisplayName) == 0)
                {
                    _selectModel = refModel;
                    break;
                }
            }

            // Function dropdown
            String[] predictionFuncs = getPredictionFunctions(_selectModel);
            // The function list follows the model just chosen, with a prompt only when there is a
            // choice.
            DefaultComboBoxModel model = new DefaultComboBoxModel(predictionFuncs);

            if (predictionFuncs.length > 1)
                model.insertElementAt(SELECT_A_FUNCTION, 0);

            jFunctionComboBox.setModel(model);
            // Cleared before the single-function case below may set them again.
            _selectPredictionFunc = null;
            _selectFuncParameters = null;

            // Select the function dropdown
            if (predictionFuncs.length > 1)
            {
                // If there are more than one function display the
                // 'Select Function' item
                jFunctionComboBox.setSelectedItem(SELECT_A_FUNCTION);
            }
            else
            {
                // If there is only one function select it
                _selectPredictionFunc = predictionFuncs[0];
                // A lone function is chosen at once with default parameters.
                _selectFuncParameters = getFunctionParameters(_selectModel, _selectPredictionFunc);
            }

            // Generate the output column name
            if (jAutoGenCheckBox.isSelected())
            {
                // Generated with no target, since a new function starts on the most likely target.
                String outputName =
                    generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(), null);
                jColumnTextField.setText(outputName);
            }

            // Parameters UI
            populateParamUI(_selectFuncParameters);
        }
    }

    /**
     * Triggered when the prediction function is selected.
     *
     * @param evt Action event.
     */
    private void jFunctionComboBoxActionPerformed(ActionEvent evt)
    {
        // Ignored during initUI. Choosing a function discards the current parameters and builds
        // defaults for it, so switching functions in edit mode replaces the stored settings once
        // saved.
        if (_loading)
            return;

        String funcName = (String)jFunctionComboBox.getSelectedItem();

        if (!SELECT_A_FUNCTION.equals(funcName))
        {
            // The prompt is removed once a real function has been chosen.
            jFunctionComboBox.removeItem(SELECT_A_FUNCTION);
            _selectPredictionFunc = funcName;
            // Default parameters are built fresh each time, even when the same function is chosen
            // again.
            _selectFuncParameters = getFunctionParameters(_selectModel, _selectPredictionFunc);

            // Generate the output column name
            if (jAutoGenCheckBox.isSelected())
            {
                // Named with no target, matching the default target selection populateParamUI
                // makes next.
                String outputName =
                    generateUniqueColumnName(_selectPredictionFunc, _selectModel.getName(), null);
                jColumnTextField.setText(outputName);
            }

            // Parameters UI
            populateParamUI(_selectFuncParameters);
        }
    }

    /**
     * @see DialogDisplayer#doWork()
     */
    @Override
    public boolean doWork()
    {
        // Checks run in order: model chosen, function chosen, parameter validation, column length,
        // then name uniqueness; only when all pass is the output changed and marked dirty. false
        // tells the caller nothing was saved.
        boolean ret = true;

        try
        {
            // Validate model and function
            if (_selectModel == null)
            {
                // Missing selections are reported before any parameter is read, so
                // getUserParameters never sees a null Parameters object.
                MessageDialog.error(UITools.getParentWindow(this),
                                    DialogsLrb.get("APPLY_OUTPUT_MODEL_NOT_SELECTED"),
                                    DialogsLrb.get("ERROR_TITLE"), null);
                ret = false;
            }
            else if (_selectFuncParameters == null)
            {
                MessageDialog.error(UITools.getParentWindow(this),
                                    DialogsLrb.get("APPLY_OUTPUT_FUNCTION_NOT_SELECTED"),
                                    DialogsLrb.get("ERROR_TITLE"), null);
                ret = false;
            }
            else
            {
                // Validate user selected function parameters
                Parameters param;

                // Writes control values into _selectFuncParameters and may throw a
                // ValidationException, caught below.
                param = getUserParameters(_selectFuncParameters);

                // Validate column textbox
                String column = param.getColumn();

                // The length limit depends on expanded object names: 128 characters when enabled,
                // 30 otherwise. Example: a 31-character name fails only when expanded names are
                // off.
                if (SQLHelper.isExpandedObjNameEnabled(_context))
                {
                    if (column.length() > MAXIMUM_EX)
                    {
                    // Length errors use the IDE main window as parent, while the other errors use
                    // this panel's window.
                    MessageDialog.error(Ide.getMainWindow(),
                                        DialogsLrb.get("APPLY_OUTPUT_COLUMN_TOO_LONG_EX"),
                                        DialogsLrb.get("ERROR_TITLE"), null);
                    ret = false;
                    }
                }
                else
                {
                    if (column.length() > MAXIMUM)
                    {
                    MessageDialog.error(Ide.getMainWindow(),
                                        DialogsLrb.get("APPLY_OUTPUT_COLUMN_TOO_LONG"),
                                        DialogsLrb.get("ERROR_TITLE"), null);
                    ret = false;
                    }
                }
                
                // A length error skips all saving, including any change to the name registry.
                if(ret)
                {
                // Add the generated function parameters to the current
                // output. Also add the selected model to current
                // output. If in edit mode, ignore adding the current
                // column name to list of unique column names
                // if no column name was changed
                if (_editMode)
                {
                    // In edit mode the generator already holds the old name. It is swapped for the
                    // new one only if the name changed, after checking that the new name is not
                    // taken; unchanged names skip the check, since the output's own name would
                    // count as a duplicate.
                    String currCol = ApplyNode.getPredictionFunctionOutput(_output);

                    // Check if column name was changed
                    if (currCol.compareTo(column) != 0)
                    {
                        // Validate that the column name to be added is not
                        // a duplicate
                        if (_parent.getOutputColumnNameGenerator().doesNameExist(column))
                        {
                            // Thrown before the registry is touched, so a duplicate leaves the
                            // generator unchanged.
                            throw new ValidationException(DialogsLrb.get("APPLY_OPTION_DUPLICATE_COLUMN_ERROR"));
                        }

                        // The old name is released before the new one is registered, so it becomes
                        // free for other outputs.
                        _parent.getOutputColumnNameGenerator().removeUniqueName(currCol);
                        _parent.getOutputColumnNameGenerator().addUniqueName(column);
                    }
                }
                else
                {
                    // Validate that the column name to be added is not
                    // a duplicate
                    if (_parent.getOutputColumnNameGenerator().doesNameExist(column))
                    {
                        // New outputs must not reuse any registered name.
                        throw new ValidationException(DialogsLrb.get("APPLY_OPTION_DUPLICATE_COLUMN_ERROR"));
                    }

                    // Add the models in when in add mode
                    _output.setModel((RefModelType)MetaDataHelper.copyMetadataObject(_selectModel));

                    // Add mode sets the output's model from copyMetadataObject applied to the
                    // selected model, then registers the name; edit mode keeps the output's
                    // existing model.
                    _parent.getOutputColumnNameGenerator().addUniqueName(column);
                }

                // Both modes store the function and its parameters into the output; _dirty then
                // lets the caller know the output changed.
                ApplyNode.setPredictionFunctionParameters(_output, param);

                // Mark the dialog as changed
                _dirty = true;
                }
            }
        }
        catch (ValidationException e)
        {
            // Show validation errors when doWork returns false
            MessageDialog.error(UITools.getParentWindow(this), e.getLocalizedMessage(),
                                DialogsLrb.get("ERROR_TITLE"), null);
            // Validation failures and duplicates both end here, with the message shown and false
            // returned.
            ret = false;
        }

        return ret;
    }

    /**
     * Returns the current output preferences.
     *
     * @return The current output preferences;
     */
    public OutputColumn getOutput()
    {
        // Returns the OutputColumn being worked on: the list element itself in edit mode, or in
        // add mode the new object, which has a model only after a successful doWork.
        return _output;
    }

    /**
     * Indicates if changes to the dialog was made or not.
     *
     * @return True if changes to the dialog was made, false if no changes were
     * made to the dialog.
     */
    public boolean isDirty()
    {
        // Becomes true only after a successful doWork; nothing in this class resets it.
        return _dirty;
    }

    /**
     * Returns the title of the dialog.
     * 
     * @return The edit title if this dialog is in edit mode, the add title
     *         otherwise
     */
    @Override
    protected String getDialogTitle()
    {
        // The title is chosen once per call from _editMode, which never changes after
        // construction.
        return (_editMode ? DialogsLrb.get("APPLY_OUTPUT_DIALOG_EDIT_TITLE") :
                DialogsLrb.get("APPLY_OUTPUT_DIALOG_ADD_TITLE"));
    }

    /**
     * Returns the help topic ID for this dialog.
     *
     * @return A help topic ID.
     */
    @Override
    protected String getHelpTopic()
    {
        // The same topic ID is returned in both modes.
        return "apply_output";
    }

    /**
     * Set the dialog minimum size.
     * 
     * @param dialog The dialog to customize.
     */
    @Override
    protected void customizeDialogProperties(JEWTDialog dialog)
    {
        // The superclass adjustments run first, then the minimum size is applied on top of them.
        super.customizeDialogProperties(dialog);

        // A minimum of 350 by 350 pixels keeps room for the top rows and the parameters panel.
        dialog.setMinimumSize(new Dimension(350, 350));
    }

    /**
     * Controls created in initComponents; the parameter controls are shared by all function types
     * and shown or hidden by populateParamUI.
     */
    private JCheckBox jAutoGenCheckBox;
    private JCheckBox jBestNCheckBox;
    private JLabel jColumnLabel;
    private JTextField jColumnTextField;
    /**
     * Holds the confidence as a percentage; populateParamUI sets its data type to Double, and
     * getUserParameters casts its number to Double.
     */
    private NumberTextField jConfidenceField;
    private JLabel jConfidenceLabel;
    private JCheckBox jCutOffCheckBox;
    private JLabel jCutOffLabel;
    /**
     * Holds either a Double cut-off or an Integer attribute count, depending on the data type
     * populateParamUI last set.
     */
    private NumberTextField jCutOffTextField;
    /**
     * Entries are UI function names, with SELECT_A_FUNCTION at index 0 while a choice is pending.
     */
    private JComboBox<String> jFunctionComboBox;
    private JLabel jFunctionLabel;
    /**
     * Entries are model display names, schema-qualified when the parent shows schemas.
     */
    private JComboBox<String> jModelComboBox;
    private JLabel jModelLabel;
    /**
     * Holds the all entry followed by the strings 1 through maxN.
     */
    private JComboBox<String> jNValueComboBox;
    private JLabel jNValueLabel;
    /**
     * Entries are node names; matching back to a node is done by name.
     */
    private JComboBox<String> jNodeComboBox;
    private JLabel jNodeLabel;
    private JPanel jParamsPanel;
    /**
     * Holds MOST_LIKELY followed by target, cluster or feature values, depending on the function.
     */
    private JComboBox<Object> jPredictionComboBox;
    private JLabel jPredictionLabel;
    /**
     * Holds the sort choices from the details parameters.
     */
    private JComboBox<String> jSortComboBox;
    private JLabel jSortLabel;
}
