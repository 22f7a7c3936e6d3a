/*
 * Builds the dialog body for adding a model to a build node: a combo of algorithms that fit the
 * node's mining function, a model name field and a comment area. On construction it fills parallel
 * arrays of display texts and algorithm ids from the node's data type. It generates a default name
 * through WorkflowUtils and generates a new one whenever the algorithm changes, until the user
 * types in the name field. When the dialog's OK runs, validateForm reads the fields, checks the
 * name, data-loss characters and comment length, and only then asks the build node to create the
 * model. The static addNewModel shows the dialog and, when it is accepted, fills the new model's
 * target, input and case ID properties from the build node data.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.ModelNameValidationDocument;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AnomalyDetectionBuildNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClusteringBuildNode;
import oracle.dmt.dataminer.workflow.model.ExplicitFeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.FeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class NewModelPanel extends javax.swing.JPanel implements DialogDisplayable{
    /**
     * Longest comment text that validateComment accepts; a comment of 10001 characters makes the
     * form invalid.
     */
    private static final int MAX_COMMENT_LENGTH = 10000; 

    /**
     * Name length limit used when SQLHelper reports expanded object names for the connection,
     * otherwise NAME_MAX_LEN applies. Both limits size the name field's
     * ModelNameValidationDocument and are checked again in validateName.
     */
    public static final int NAME_MAX_LEN_EX = 123; 
    public static final int NAME_MAX_LEN = 25; 

    private static final Logger theLogger = Logger.getLogger(NewModelPanel.class.getName());

    /**
     * Model names the workflow already holds in memory, plus any extra names passed to
     * addNewModel; both name generation and the uniqueness check in validateName receive them.
     */
    private Collection<String> wfInMemoryModelNames;

    private AbstractBuildNode buildNode;
    private String miningFunction;
    /**
     * Set by the first key typed in the name field; from then on, algorithm changes no longer
     * replace the name. Text set through setText fires no key events, so generated names leave it
     * false.
     */
    private boolean nameTouched;

    /**
     * Assigned only by validateForm when every check passes, so it stays null if the dialog is
     * cancelled or the form never validates.
     */
    private ModelType newModel;

    private String modelName;
    private String algorithm;
    private Context context;
    private String comment;
    /**
     * Algorithm ids, each at the same index as its display text in items, so the combo's selected
     * index picks the matching id.
     */
    private String[] algorithms;
    private Object[] items;

    /**
     * The order of the three init calls matters: initComponents creates the widgets, initRes
     * labels them, and initUI needs both the widgets and the node data to fill the combo and the
     * default name.
     */
    public NewModelPanel(Context ctx, AbstractBuildNode buildNode, Collection<String> wfInMemoryModelNames) {
        this.buildNode = buildNode;
        this.context = ctx;
        algorithms = null;
        items = null;
        this.wfInMemoryModelNames = wfInMemoryModelNames;

        initComponents();
        initRes();
        initUI();
    }
    
        /**
         * Lays the widgets out with GroupLayout. Horizontally, the two labels share one column and
         * the combo and name field share a second; the comment label and its scroll pane form
         * their own row. Vertically, the algorithm row comes first, then the name row, then the
         * comment row, and only the comment area grows past its preferred height.
         */
        private void initComponents() {

        jModelNameLabel = new javax.swing.JLabel();
        jModelName = new javax.swing.JTextField();
        jAlgorithmLabel = new javax.swing.JLabel();
        jAlgorithm = new javax.swing.JComboBox();
        jCommentLabel = new javax.swing.JLabel();
        textScrolPane = new JScrollPane();
        jCommentText = new javax.swing.JTextArea();

        jModelNameLabel.setText("Name:");

        jAlgorithmLabel.setText("Algorithm:");

        jCommentLabel.setText("Comment:");

        jCommentText.setColumns(20);
        jCommentText.setRows(5);
        textScrolPane.setViewportView(jCommentText);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup
           (layout.createParallelGroup (javax.swing.GroupLayout.Alignment.LEADING)
           .addGroup (layout.createSequentialGroup ()
           .addGroup (layout.createParallelGroup (javax.swing.GroupLayout.Alignment.LEADING)
           .addComponent (jAlgorithmLabel)
           .addComponent (jModelNameLabel))
           .addPreferredGap (javax.swing.LayoutStyle.ComponentPlacement.RELATED)
           .addGroup (layout.createParallelGroup (javax.swing.GroupLayout.Alignment.LEADING)
           .addComponent (jAlgorithm, 0, 351, Short.MAX_VALUE)
           .addComponent (jModelName, javax.swing.GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)))
           .addGroup (layout.createSequentialGroup ()
           .addComponent (jCommentLabel)
           .addPreferredGap (javax.swing.LayoutStyle.ComponentPlacement.RELATED)
           .addComponent (textScrolPane, javax.swing.GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)));
        layout.setVerticalGroup
           (layout.createParallelGroup (javax.swing.GroupLayout.Alignment.LEADING)
           .addGroup (layout.createSequentialGroup ()
           .addGroup (layout.createParallelGroup (javax.swing.GroupLayout.Alignment.BASELINE)
           .addComponent (jAlgorithmLabel)
           .addComponent (jAlgorithm, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,  javax.swing.GroupLayout.PREFERRED_SIZE))
           .addPreferredGap (javax.swing.LayoutStyle.ComponentPlacement.RELATED)
           .addGroup (layout.createParallelGroup (javax.swing.GroupLayout.Alignment.BASELINE)
           .addComponent (jModelNameLabel)
           .addComponent (jModelName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,  javax.swing.GroupLayout.PREFERRED_SIZE))
           .addPreferredGap (javax.swing.LayoutStyle.ComponentPlacement.RELATED)
           .addGroup (layout.createParallelGroup (javax.swing.GroupLayout.Alignment.LEADING)
           .addGroup (layout.createSequentialGroup ()
           .addComponent (jCommentLabel)
           .addContainerGap (70, Short.MAX_VALUE))
           .addComponent (textScrolPane, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE))));
     }

    private void initRes() {
        // Applies BuildEditorLrb resource text to each label through ResourceUtils, pairing it
        // with the field it describes; this needs the widgets from initComponents to exist.
        ResourceUtils.resLabel(jAlgorithmLabel, jAlgorithm, BuildEditorLrb.get("MODEL_ALGO"));
        ResourceUtils.resLabel(jModelNameLabel, jModelName, BuildEditorLrb.get("MODEL_NAME"));
        ResourceUtils.resLabel(jCommentLabel, jCommentText, BuildEditorLrb.get("MODEL_COMMENT") );

    }

    private void initUI() {
        // Must run first: it fills algorithms, items and miningFunction, which the name generation
        // and the combo model below read.
        initAvailableAlgorithms((BuildNodeType) buildNode.getData());

        jModelName.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Any typed key counts, even one that the field's document then rejects.
                nameTouched = true;
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

        // The combo has no model yet, so the index is -1 and falls back to 0. The default name is
        // therefore built for the first algorithm, which is also the item a new
        // DefaultComboBoxModel selects first.
        int selectedIndex = jAlgorithm.getSelectedIndex();
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        String algorithm = algorithms[selectedIndex];

        // modelName
        try {
            modelName = WorkflowUtils.getNewModelNameWfid(context, wfInMemoryModelNames, miningFunction, algorithm);
        } catch (Exception e) {
            // A failed name generation is logged and leaves an empty name; validateName rejects an
            // empty name on OK.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
            this.modelName = "";
        }

        // Set the maximum length of the model name
        boolean isExtended = SQLHelper.isExpandedObjNameEnabled(context);
        // Installing a new document drops any text the field held, so the generated name is set
        // only after this line. The document is sized to 123 or 25 characters, depending on the
        // expanded-names setting.
        jModelName.setDocument(new ModelNameValidationDocument(isExtended ? NAME_MAX_LEN_EX : NAME_MAX_LEN, true));

        // set gneral model name:
        jModelName.setText(modelName);

        // algorithm
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        // Combo items are display texts only; ids are looked up in algorithms by index.
        jAlgorithm.setModel(model);

        // add a listener to the algorithm combo and change the name accordingly
        // if a name is generated
        jAlgorithm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Once the user has typed in the name field, switching algorithms leaves their
                // name unchanged.
                if (nameTouched) {
                    return;
                }

                // For example, on a classification node, choosing Naive Bayes selects index 2 and
                // so ALGO_NAIVE_BAYES, and a new default name is generated for that id. If
                // generation fails, the field is cleared instead of keeping the previous
                // algorithm's name.
                String algorithm = algorithms[jAlgorithm.getSelectedIndex()];

                String newName = "";
                try {
                    newName = WorkflowUtils.getNewModelNameWfid(context,
                             wfInMemoryModelNames, miningFunction, algorithm);
                } catch (Exception ex) {
                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                }
                jModelName.setText(newName);
            }
        });
    }

    /**
     * The Boolean below is true for 12.1 and later. It alone decides whether EM,
     * SVD and PCA are offered. Display text and id must be added in the same order, since the
     * combo index picks the id from algorithms.
     */
    private void initAvailableAlgorithms(NodeType nodeType) {
        // true for database 12.1 and later
        Boolean db121Up = DbVersionHelper.isDB121Up(
                ConnectionFolder.getConnectionFolder(context).getDbVersion());

        // Texts and ids are added in pairs, one of each per algorithm, and copied into items and
        // algorithms at the end.
        List<String> algoText = new ArrayList<String>();
        List<String> algo = new ArrayList<String>();

        if (nodeType instanceof ClassificationBuildNodeType) {

            algoText.add(BuildEditorLrb.get("ALGO_DT"));
            algoText.add(BuildEditorLrb.get("ALGO_GLM"));
            algoText.add(BuildEditorLrb.get("ALGO_NB"));
            algoText.add(BuildEditorLrb.get("ALGO_SVM"));
            algo.add("ALGO_DECISION_TREE");
            algo.add("ALGO_GENERALIZED_LINEAR_MODEL");
            algo.add("ALGO_NAIVE_BAYES");
            algo.add("ALGO_SUPPORT_VECTOR_MACHINES");
            // The mining function string is passed both to WorkflowUtils for naming and to
            // createNewModel.
            this.miningFunction = "CLASSIFICATION";

        } else if (nodeType instanceof RegressionBuildNodeType) {
            // ALGO_GLM, ALGO_SVM
            algoText.add(BuildEditorLrb.get("ALGO_GLM"));
            algoText.add(BuildEditorLrb.get("ALGO_SVM"));
            algo.add("ALGO_GENERALIZED_LINEAR_MODEL");
            algo.add("ALGO_SUPPORT_VECTOR_MACHINES");

            this.miningFunction = "REGRESSION";

        // ALGO_KMCL, ALGO_OCL and ALGO_EM(>= 12.1)
        } else if (nodeType instanceof ClusteringBuildNodeType) {
            algoText.add(BuildEditorLrb.get("ALGO_KMCL"));
            algoText.add(BuildEditorLrb.get("ALGO_OCL"));
            algo.add("ALGO_KMEANS");
            algo.add("ALGO_O_CLUSTER");

            // With db121Up false, clustering offers two algorithms; with it true, three, and
            // Expectation Maximization is third.
            if (db121Up) {
                algoText.add(BuildEditorLrb.get("ALGO_EM"));
                algo.add("ALGO_EXPECTATION_MAXIMIZATION");
            }
            this.miningFunction = "CLUSTERING";

        // ALGO_AR
        } else if (nodeType instanceof AssociationBuildNodeType) {
            algoText.add(BuildEditorLrb.get("ALGO_AR"));
            algo.add("ALGO_APRIORI_ASSOCIATION_RULES");

            this.miningFunction = "ASSOCIATION";

        // ALGO_SVM
        } else if (nodeType instanceof AnomalyDetectionBuildNodeType) {
            algoText.add(BuildEditorLrb.get("ALGO_SVM"));
            algo.add("ALGO_SUPPORT_VECTOR_MACHINES");

            this.miningFunction = "ANOMALY_DETECTION";

        // ALGO_NMF and (>= 12.1) ALGO_SVD ALGO_PCA
        } else if (nodeType instanceof FeatureExtractionBuildNodeType) {
            algoText.add(BuildEditorLrb.get("ALGO_NMF"));
            algo.add("ALGO_NONNEGATIVE_MATRIX_FACTOR");

            // Before 12.1, NMF is the only feature extraction choice; from 12.1, SVD and PCA
            // follow it at indexes 1 and 2.
            if (db121Up) {
                algoText.add(BuildEditorLrb.get("ALGO_SVD"));
                algoText.add(BuildEditorLrb.get("ALGO_PCA"));
                algo.add("ALGO_SINGULAR_VALUE_DECOMP"); 
                algo.add("ALGO_PRINCIPAL_COMPONENT_ANALYSIS");
            }

            this.miningFunction = "FEATURE_EXTRACTION";

        } else if (nodeType instanceof ExplicitFeatureExtractionBuildNodeType) {
            // ALGO_EXPLICIT_SEMANTIC_ANALYS
            algoText.add(BuildEditorLrb.get("ALGO_ESA"));
            algo.add("ALGO_EXPLICIT_SEMANTIC_ANALYS");

            // Explicit feature extraction uses the same FEATURE_EXTRACTION function as the other
            // feature extraction node; only the offered algorithm differs.
            this.miningFunction = "FEATURE_EXTRACTION";
        }

        // set items and classes
        items = algoText.toArray(new String[algoText.size()]);
        algorithms = algo.toArray(new String[algo.size()]);
    }

    // validate now - return true if form is valid
    private boolean validateForm() {
        // Starts true and is set false by any failing check; the checks are not short-circuited,
        // so every one of them runs.
        boolean valid = true;

        // Copies the field values into the members that the getters return, even when validation
        // then fails.
        modelName = jModelName.getText();
        comment = jCommentText.getText();
        int selectedIndex = jAlgorithm.getSelectedIndex();
        // The selected index maps straight into algorithms because items and algorithms were
        // filled in the same order.
        algorithm = algorithms[selectedIndex];

        // check model name
        if (!NewModelPanel.validateName(modelName, context, this, wfInMemoryModelNames, null))
            valid = false;

        // check for data losing chars
        if (StringUtils.checkDataLossWithMsg(context, modelName,
                BuildEditorLrb.get("MODEL_NAME_INVALID_TITLE"))) { //$NON-NLS-1$
            valid = false;
        }

        // check on comment
        if (!validateComment(comment)) {
            valid = false;
        }

        if (valid) {
            // The model is created only for a fully valid form, from the name, comment, mining
            // function and algorithm id read above.
            newModel = buildNode.createNewModel(modelName, comment, miningFunction, algorithm);
        }

        if (newModel != null) {
            newModel.setUseForOutput(true);
        }

        return valid;
    }

    /**
     * Checks run in order: empty name, length, allowed characters, then uniqueness. Each of the
     * first three shows an error dialog on the main window and returns false at once. Example
     * without expanded names: a 30-character name exceeds 25 and fails before its characters are
     * examined. When origName equals name, as for a model that keeps its existing name, the
     * uniqueness check is skipped.
     */
    public static boolean validateName(String name, Context context, java.awt.Component parent, Collection<String> modelNames, String origName) {
        boolean valid = true;

        boolean isExtended = SQLHelper.isExpandedObjNameEnabled(context);
        // check at least one character
        if (name.length() == 0) {
            String msg = MessageFormat.format(BuildEditorLrb.get("ADD_NAME_ERROR"),
                    (isExtended) ? new Object[] { NAME_MAX_LEN_EX } : new Object[] { NAME_MAX_LEN });
            MessageDialog.error(Ide.getMainWindow(), msg, BuildEditorLrb.get("ADD_NAME_ERROR_TITLE"), null);
            return false;
        } else if (isExtended) {
            if (name.length() > NAME_MAX_LEN_EX) {

                String msg = MessageFormat.format(BuildEditorLrb.get("ADD_NAME_ERROR"),
                        new Object[] { NAME_MAX_LEN_EX });
                MessageDialog.error(Ide.getMainWindow(), msg, BuildEditorLrb.get("ADD_NAME_ERROR_TITLE"), null);
                return false;
            }
        } else {
            if (name.length() > NAME_MAX_LEN) {

                String msg = MessageFormat.format(BuildEditorLrb.get("ADD_NAME_ERROR"),
                        new Object[] { NAME_MAX_LEN });
                MessageDialog.error(Ide.getMainWindow(), msg, BuildEditorLrb.get("ADD_NAME_ERROR_TITLE"), null);
                return false;
            }
        }

        // Uses the same limit in its message as the length check, so the invalid-character text
        // states the current maximum length.
        if (!StringUtils.containsOnlyValidDBNameCharacters(name)) {
            String msg = MessageFormat.format(BuildEditorLrb.get("MODEL_NAME_INVALID"),
                    new Object[] { (isExtended) ? NAME_MAX_LEN_EX : NAME_MAX_LEN });
            MessageDialog.error(Ide.getMainWindow(), msg, BuildEditorLrb.get("MODEL_NAME_INVALID_TITLE"), null);
            return false;
        }

        // check on name already in use
        if (origName == null || !origName.equals(name))
            valid = WorkflowUtils.validateUserModelName(context, name,
                    parent, modelNames, WorkflowUtils.getAllInMemoryModelNames(context));

        // Holds the uniqueness result from WorkflowUtils, which sees both the passed names and
        // every in-memory model name for the context, or true when the name equals origName.
        return valid;
    }

    private boolean validateComment(String comment) {
        boolean valid = true;

        // Only the length is checked; an empty comment is accepted.
        if (comment.length() > MAX_COMMENT_LENGTH) {
            valid = false;
        }
        return valid;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Holds the generated name until validateForm reads the field; afterwards it is whatever the
     * user left in the field.
     */
    public String getModelName() {
        return modelName;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Null until validateForm succeeds.
     */
    public ModelType getNewModel() {
        return newModel;
    }

    /**
     * Convenience overload that excludes no names beyond those the workflow already holds.
     */
    public static ModelType addNewModel(java.awt.Component argParent,
            BuildNodeType buildNodeData, Context context, AbstractBuildNode buildNode) {
        return addNewModel(argParent, buildNodeData, context, buildNode, new ArrayList<String>());
    }

    /**
     * Returns the created model, or null when the dialog is not accepted. The names excluded are
     * those WorkflowUtils finds in memory for the workflow of the context's node and this build
     * data, plus additionalModelNames. The collection from WorkflowUtils is extended in place and
     * then handed to the panel.
     */
    public static ModelType addNewModel(java.awt.Component argParent,
            BuildNodeType buildNodeData, Context context, AbstractBuildNode buildNode,
            Collection<String> additionalModelNames) {
        // Get the list of models are already in use by the workflow
        // when a new model is added to a workflow, they should not be re-used
        Collection<String> wfInMemModelNames = WorkflowUtils.getInMemoryModelNames(
                WorkflowUtils.getWorkflowModel((WorkflowNode)context.getNode()), buildNodeData);

        // Add any additional names to the list. These can come from a dialog where the
        // model has already been added to the current set of names
        wfInMemModelNames.addAll(additionalModelNames);

        ModelType newModel = null;

        // The panel receives the combined names, so both its generated default and its uniqueness
        // check avoid every one of them.
        NewModelPanel panel = new NewModelPanel(context, buildNode, wfInMemModelNames);
        DialogHelper d = new DialogHelper(panel);
        // The new model is post-processed only when showAsDialog returns true. Target properties
        // come first, then disabling invalid inputs, then the supervised target, and case IDs
        // last.
        if (d.showAsDialog(argParent)) {
            newModel = panel.getNewModel();

            // populate buildNodeData with the model target attribute
            MetaDataHelper.setModelTargetPropertiesWithDefaultsFromModel(buildNodeData, newModel);

            // populate model with disabled table columns
            MetaDataHelper.disableInvalidInputsInModel(newModel);

            // auto select the target attribute as the first input attribute
            if (buildNodeData instanceof SuperviseBuildNodeType) {

                // Only supervised build data has a target attribute; that attribute is applied to
                // the new model's target properties with defaults.
                AttributeType tgtAttr = ((SuperviseBuildNodeType) buildNodeData).getTargetAttribute();
                MetaDataHelper.setModelTargetPropertiesWithDefaults(buildNodeData, newModel, tgtAttr);
            }

            // Auto-populate case ID properties
            MetaDataHelper.setModelCaseIDsPropertiesWithDefaults(buildNodeData, newModel, buildNodeData.getCaseAttributes().getAttribute());
        }
        return newModel;
    }

    // Dialog usage methods

    public Dialogable asDialog() {
        // Adapter that lets DialogHelper show this panel and run validateForm when OK is pressed.
        return new DialogableExecutableAdapter () {

            public String getTitle() {
                return BuildEditorLrb.get("NEW_MODEL_DIALOG_TITLE");
            }

            public String getHelpTopic() {
                String topic = null;
                // Chooses the help topic by build node class; it stays null when the node is none
                // of the listed kinds.
                if (buildNode instanceof AssociationBuildNode)
                    topic = "association_node_pi_models_build";
                else if (buildNode instanceof ClassificationBuildNode)
                    topic = "classification_node_pi_models_build";
                else if (buildNode instanceof ClusteringBuildNode)
                    topic = "clustering_node_pi_models_build";
                else if (buildNode instanceof RegressionBuildNode)
                    topic = "regression_node_pi_models_build";
                else if (buildNode instanceof AnomalyDetectionBuildNode)
                    topic = "anomaly_node_pi_models_build";
                else if (buildNode instanceof FeatureExtractionBuildNode)
                    topic = "feature_node_pi_models_build";
                else if (buildNode instanceof ExplicitFeatureExtractionBuildNode)
                    topic = "esa_node_pi_models_build";

                return topic;
            }

            public JComponent getContent() {
                // The panel itself is the dialog content, so the adapter and the panel share the
                // same field state.
                return NewModelPanel.this;
            }

            public void onOK() throws DialogExecutionException {
                // When validation fails, OK throws DialogExecutionException with a general
                // invalid-model message; a failure found by validateName has already shown its own
                // specific dialog.
                if(!validateForm()) {
                    throw new DialogExecutionException(CommonLrb.get("ERROR"),
                                  BuildEditorLrb.get("MODEL_INVALID"), null);
                }

            }
            
            
        };
    }

    // Declaration of variables
    private javax.swing.JComboBox jAlgorithm; 
    private javax.swing.JLabel jAlgorithmLabel;
    private javax.swing.JLabel jCommentLabel;
    private javax.swing.JTextArea jCommentText;
    /**
     * Scroll pane around the comment area, so comments of up to MAX_COMMENT_LENGTH characters can
     * be scrolled.
     */
    private JScrollPane textScrolPane;
    private javax.swing.JTextField jModelName;
    private javax.swing.JLabel jModelNameLabel;
    // End of variables declaration
        

}
