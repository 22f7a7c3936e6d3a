/*
 * Builds the dialog panel in which a user defines a new user-defined R model on an R build node: a
 * model name, an optional comment, and build, score and details R functions picked through
 * separate selection dialogs. addNewModel gathers the model names already in use, constructs the
 * panel, calls load() to read the R configuration in the background, and shows the panel through
 * DialogHelper and asDialog. If that read fails or returns nothing, the Edit buttons are disabled
 * and error icons are shown. On OK, validateForm checks the name and comment, requires a build
 * function, and creates the RModelType with the chosen functions; addNewModel then applies target
 * and case-ID metadata defaults to it.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRConfigurationQuery;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.ModelNameValidationDocument;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.extensible.r.BuildFunctionSelectionPanel;
import oracle.dmt.dataminer.workflow.dialog.build.extensible.r.DetailsFunctionSelectionPanel;
import oracle.dmt.dataminer.workflow.dialog.build.extensible.r.ScoreFunctionSelectionPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.util.Version;

public class NewRModelPanel extends JPanel implements DialogDisplayable {

    private static final Logger theLogger = Logger.getLogger(NewRModelPanel.class.getName());

    /**
     * Comments longer than this fail validateComment, which shows no dialog of its own; onOK then
     * reports only the general "model incomplete" error.
     */
    private static final int MAX_COMMENT_LENGTH = 10000;

    /**
     * Name length limit when SQLHelper reports expanded object names as enabled; NAME_MAX_LEN
     * applies otherwise, both for the name field's document and for validateName's messages.
     */
    private static final int NAME_MAX_LEN_EX = 123;

    private static final int NAME_MAX_LEN = 25;

    /**
     * The current build function selection, kept between Edit clicks and passed back into the
     * selection panel as its starting value; validateForm attaches it to newModel.
     */
    private RModelType.BuildFunctions modelBuildFunctions;

    /**
     * The current score function selection; it is optional and is attached to the model only when
     * it is non-null.
     */
    private RModelType.ScoreFunctions modelScoreFunctions;

    /**
     * The current details function selection; it is optional and is attached to the model only
     * when it is non-null.
     */
    private RModelType.DetailFunction modelDetailFunction;

    /**
     * Stays null until validateForm finds a build function with a non-empty primary function;
     * getNewModel returns it to addNewModel.
     */
    private RModelType newModel;

    private ConnectionManager connectionManager;
    private SqlDataAccessObject dao;
    private Version dbVersion;

    /**
     * Names the new model must not reuse: the workflow's in-memory names plus any names the caller
     * passed to addNewModel.
     */
    private Collection<String> wfInMemoryModelNames;

    /**
     * Wraps this panel; its blocking component is what the dialog displays, and LoadRConfig hands
     * it to the worker together with the panel.
     */
    private BlockingComponent overlayPanel;

    private RBuildNode rBuildNode;

    /**
     * Mining function as a string, passed both to default-name generation and to createNewModel.
     */
    private String miningFunction;

    /**
     * A boxed Boolean, so it stays null until the key listener sets it to true on the first typed
     * key.
     */
    private Boolean nameTouched;
    /**
     * Name and comment are captured from the text components by validateForm just before the model
     * is created.
     */
    private String modelName;
    private Context context;
    private String comment;

    private JLabel buildWarning;
    private JLabel detailsWarning;

    private JButton jBuildButton;
    private JTextField jBuildFunction;
    private JLabel jBuildLabel;
    private JLabel jCommentLabel;
    private JTextArea jCommentText;
    private JButton jDetailsButton;
    private JTextField jDetailsFunction;
    private JLabel jDetailsLabel;
    private JTextField jModelName;
    private JLabel jModelNameLabel;
    private JButton jScoreButton;
    private JTextField jScoreFunction;
    private JLabel jScoreLabel;
    private JLabel scoreWarning;
    private JScrollPane textScrolPane;

    /**
     * Requires a context that resolves to a connection folder, because the connection manager
     * supplies both the database version and the DAO used later by LoadRConfig. The switch maps
     * the enum to the string the model APIs expect; the default branch only asserts, so with
     * assertions disabled an unknown type leaves miningFunction null. initComponents must run
     * first, since initRes and initUI configure the components it creates, and initUI reads
     * miningFunction and wfInMemoryModelNames, which are assigned above it.
     */
    public NewRModelPanel(Context context, RBuildNode rBuildNode, MiningFunctionType type, Collection<String> wfInMemoryModelNames) {
        this.context = context;
        this.rBuildNode = rBuildNode;
        this.connectionManager = ConnectionFolder.getConnectionFolder(context);
        this.dbVersion = connectionManager.getDbVersion();
        this.dao = new SqlDataAccessObject(connectionManager);
        this.wfInMemoryModelNames = wfInMemoryModelNames;
        
        switch (type) {
        case CLASSIFICATION:
            miningFunction = "CLASSIFICATION";
            break;
        case REGRESSION:
            miningFunction = "REGRESSION";
            break;
        case CLUSTERING:
            miningFunction = "CLUSTERING";
            break;
        case FEATURE_EXTRACTION:
            miningFunction = "FEATURE_EXTRACTION";
            break;
        default:
            assert false :  "Invalid Option";
        }
        
        initComponents();
        initRes();
        initUI();
    }
    
    /**
     * Creates every component and lays them out with GroupLayout: the labels sit in a left column,
     * and the read-only function fields sit in a middle column, each followed by its Edit button
     * and warning icon, with the comment area underneath.
     */
    private void initComponents() {
        jModelNameLabel = new JLabel();
        jModelName = new JTextField();
        jBuildLabel = new JLabel();
        jBuildFunction = new JTextField();
        jScoreFunction = new JTextField();
        jScoreLabel = new JLabel();
        jDetailsFunction = new JTextField();
        jDetailsLabel = new JLabel();
        jBuildButton = new JButton();
        jScoreButton = new JButton();
        jDetailsButton = new JButton();
        textScrolPane = new JScrollPane();
        jCommentText = new JTextArea();
        jCommentLabel = new JLabel();
        buildWarning = new JLabel();
        scoreWarning = new JLabel();
        detailsWarning = new JLabel();

        // These hard-coded English texts are placeholders; initRes replaces them with resource
        // strings, and the warning labels lose their text in favour of an icon.
        jModelNameLabel.setText("Name:");

        jBuildLabel.setText("Build Function:");

        jScoreLabel.setText("Score Function:");

        jDetailsLabel.setText("Model Details Function:");

        jBuildButton.setText("Edit...");

        jScoreButton.setText("Edit...");

        jDetailsButton.setText("Edit...");

        jCommentText.setColumns(20);
        jCommentText.setRows(5);
        textScrolPane.setViewportView(jCommentText);

        jCommentLabel.setText("Comment:");

        buildWarning.setText("warning");

        scoreWarning.setText("warning");

        detailsWarning.setText("warning");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the function fields share one width: the score field has a preferred width
        // of 215 and can grow, and the comment scroll pane spans the field, button and icon
        // columns.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jDetailsLabel)
            .addComponent(jModelNameLabel, GroupLayout.Alignment.LEADING)
            .addComponent(jBuildLabel, GroupLayout.Alignment.LEADING)
            .addComponent(jScoreLabel, GroupLayout.Alignment.LEADING))
            .addComponent(jCommentLabel))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(jScoreFunction, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
        .addComponent(jBuildFunction, GroupLayout.Alignment.LEADING)
        .addComponent(jModelName, GroupLayout.Alignment.LEADING)
        .addComponent(jDetailsFunction))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addComponent(jScoreButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(scoreWarning))
        .addGroup(layout.createSequentialGroup()
        .addComponent(jDetailsButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(detailsWarning))
        .addGroup(layout.createSequentialGroup()
        .addComponent(jBuildButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(buildWarning))))
        .addComponent(textScrolPane))
        .addContainerGap())
        );
        // Vertically, each row aligns its label, field, button and icon on a common baseline, and
        // the comment scroll pane starts at a preferred height of 84 and may grow to fill the
        // remaining space.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jModelNameLabel)
            .addComponent(jModelName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jBuildLabel)
        .addComponent(jBuildFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jBuildButton)
        .addComponent(buildWarning))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jScoreFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jScoreLabel)
        .addComponent(jScoreButton)
        .addComponent(scoreWarning))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jDetailsFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jDetailsLabel)
        .addComponent(jDetailsButton)
        .addComponent(detailsWarning))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addComponent(textScrolPane, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
        .addContainerGap())
        .addGroup(layout.createSequentialGroup()
        .addComponent(jCommentLabel)
        .addContainerGap())))
        );
    }

    /**
     * Applies resource-bundle text to the labels and buttons. The name label is paired with the
     * name field, while each function label passes itself as the second argument.
     */
    private void initRes() {
        ResourceUtils.resLabel(jModelNameLabel, jModelName, BuildEditorLrb.get("MODEL_NAME"));
        ResourceUtils.resLabel(jBuildLabel, jBuildLabel, BuildEditorLrb.get("R_BUILD_FUNCTION"));
        ResourceUtils.resLabel(jScoreLabel, jScoreLabel, BuildEditorLrb.get("R_SCORE_FUNCTION"));
        ResourceUtils.resLabel(jDetailsLabel, jDetailsLabel, BuildEditorLrb.get("R_DETAILS_FUNCTION"));
        ResourceUtils.resButton(jBuildButton, WorkflowEditorLrb.get("EDIT_NODE"));
        ResourceUtils.resButton(jScoreButton, WorkflowEditorLrb.get("EDIT_NODE"));
        ResourceUtils.resButton(jDetailsButton, WorkflowEditorLrb.get("EDIT_NODE"));
        // Each warning label shows only an icon, with a tooltip naming the missing function; the
        // labels stay visible until an Edit handler or blockFunctionSelectionButtons changes them.
        buildWarning.setIcon(OracleIcons.getIcon("warning.png"));
        buildWarning.setText(""); // NOI18N
        buildWarning.setToolTipText(BuildEditorLrb.get("R_BUILD_FUNCTIONS_MISSING"));

        scoreWarning.setIcon(OracleIcons.getIcon("warning.png"));
        scoreWarning.setText(""); // NOI18N
        scoreWarning.setToolTipText(BuildEditorLrb.get("R_SCORE_FUNCTIONS_MISSING"));
        detailsWarning.setIcon(OracleIcons.getIcon("warning.png"));
        detailsWarning.setText(""); // NOI18N
        detailsWarning.setToolTipText(BuildEditorLrb.get("R_DETAILS_FUNCTION_MISSING"));
    }

    /**
     * The overlay is created here, so load() must be called after the constructor, because
     * LoadRConfig's constructor reads overlayPanel.
     */
    private void initUI() {
        overlayPanel = new BlockingComponent(this);
        jModelName.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent event) {
                nameTouched = true;
            }

            public void keyPressed(KeyEvent event) {
                // nothing
            }

            public void keyReleased(KeyEvent event) {
                // nothing
            }
        });

        // If default-name generation throws, the error is logged and the field starts empty, so
        // validateName rejects the form until the user types a name.
        try {
            // Get a unique name for the model based off the common name used by Oracle Data
            // Miner.
            modelName = WorkflowUtils.getNewModelNameWfid(context, wfInMemoryModelNames, miningFunction, "ALGO_R_USER_DEFINED");
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
            modelName = "";
        }

        // The length-limiting document is installed before setText so that the generated name also
        // passes through that limit, for example 25 characters when expanded names are off.
        boolean expandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);
        jModelName.setDocument(new ModelNameValidationDocument(expandedObjNameEnabled ? NAME_MAX_LEN_EX : NAME_MAX_LEN, true));
        jModelName.setText(modelName);

        // The function fields are read-only; only the Edit buttons' selection dialogs change their
        // contents.
        jBuildFunction.setEditable(false);
        jScoreFunction.setEditable(false);
        jDetailsFunction.setEditable(false);

        // An empty Optional (for example, a cancelled selection) keeps the previous choice and
        // only refreshes the warning. A new choice first clears the settings on the replaced
        // object, and the caret moves to 0 so that the start of a long function name stays
        // visible.
        jBuildButton.addActionListener((ActionEvent event) -> {
            Optional<RModelType.BuildFunctions> optional = BuildFunctionSelectionPanel.addBuildFunctions(context, rBuildNode, modelBuildFunctions);
            if (optional.isPresent()) {
                if (modelBuildFunctions != null) // Unset any existing settings
                    modelBuildFunctions.setSettings(null);
                modelBuildFunctions = optional.get();
                jBuildFunction.setText(modelBuildFunctions.getPrimaryFunction());
                jBuildFunction.setCaretPosition(0);
            }
            
            // Set warning whether primary functions have been defined 
            buildWarning.setVisible(modelBuildFunctions == null || StringUtils.isEmpty(modelBuildFunctions.getPrimaryFunction()));
        });

        // Unlike the build and details handlers, this handler does not clear anything on the
        // replaced score functions object.
        jScoreButton.addActionListener((ActionEvent event) -> {
            Optional<RModelType.ScoreFunctions> optional = ScoreFunctionSelectionPanel.addScoreFunctions(context, modelScoreFunctions);
            if (optional.isPresent()) {
                modelScoreFunctions = optional.get();
                jScoreFunction.setText(modelScoreFunctions.getPrimaryFunction());
                jScoreFunction.setCaretPosition(0);
            }
            
            // Set warning whether primary functions have been defined 
            scoreWarning.setVisible(modelScoreFunctions == null || StringUtils.isEmpty(modelScoreFunctions.getPrimaryFunction()));
        });

        // A new details choice clears the output of the replaced object before the field is
        // updated to show the new primary function.
        jDetailsButton.addActionListener((ActionEvent event) -> {
            Optional<RModelType.DetailFunction> optional = DetailsFunctionSelectionPanel.addDetailFunction(context, modelDetailFunction);
            if (optional.isPresent()) {
                if (modelDetailFunction != null) // Unset any existing output
                    modelDetailFunction.setOutput(null);
                modelDetailFunction = optional.get();
                jDetailsFunction.setText(modelDetailFunction.getPrimaryFunction());
                jDetailsFunction.setCaretPosition(0);
            }
            
            // Set warning whether primary functions have been defined 
            detailsWarning.setVisible(modelDetailFunction == null || StringUtils.isEmpty(modelDetailFunction.getPrimaryFunction()));
        });
        
    }

    /**
     * Runs on OK. It returns false at the first group of failed checks, so model creation happens
     * only when the name, the comment and the data-loss check all pass and a build primary
     * function exists.
     */
    public boolean validateForm() {

        boolean valid = true;
        modelName = jModelName.getText();
        comment = jCommentText.getText();

        // validate name and comment
        if (!validateName(modelName, context, this, wfInMemoryModelNames, null) || !validateComment(comment)) {
            valid = false;
        }

        // A true result marks data loss and fails the form; this check runs even when the name
        // check has already failed and shown its own dialog.
        if (StringUtils.checkDataLossWithMsg(context, modelName, BuildEditorLrb.get("MODEL_NAME_INVALID_TITLE"))) {
            valid = false;
        }

        // Do not proceed further if the name or comment checks have failed.
        if (!valid) {
            return valid;
        }

        // Create a RModel with valid functions
        valid = modelBuildFunctions != null && StringUtils.isNotEmpty(modelBuildFunctions.getPrimaryFunction());
        if (valid) {
            newModel = (RModelType)rBuildNode.createNewModel(modelName, comment, miningFunction, "ALGO_R_USER_DEFINED");
        }

        // When no build function is set, newModel stays null, validateForm returns false, and onOK
        // raises the "R model incomplete" error.
        if (newModel != null) {
            // Set the functions on the model.
            newModel.setUseForOutput(true);
            newModel.setBuildFunctions(modelBuildFunctions);
            if (modelScoreFunctions != null)
                newModel.setScoreFunctions(modelScoreFunctions);
            if (modelDetailFunction != null) 
                newModel.setDetailFunction(modelDetailFunction);        
        }
        
        return valid;
    }

    /**
     * Static so that other editors can reuse it. Each failing check shows an error dialog over the
     * IDE main window and returns false at once. For example, with expanded names off, a
     * 30-character name exceeds 25 and the ADD_NAME_ERROR message is formatted with 25. An empty
     * name reports whichever limit currently applies.
     */
    static public boolean validateName(String modelName, Context context, Component comp, 
            Collection<String> modelNames, String browseNameOrg) {
        
        boolean valid = true;
        boolean expandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);

        if (modelName.length() == 0) {
            Object[] args = { (expandedObjNameEnabled ?  NAME_MAX_LEN_EX : NAME_MAX_LEN) };
            String message = MessageFormat.format(BuildEditorLrb.get("ADD_NAME_ERROR"), args);
            MessageDialog.error(Ide.getMainWindow(), message, BuildEditorLrb.get("ADD_NAME_ERROR_TITLE"), null);
            valid = false;
            return valid;
        } else if (expandedObjNameEnabled) {
            if (modelName.length() > NAME_MAX_LEN_EX) {
                Object[] args = { (NAME_MAX_LEN_EX) };
                String message = MessageFormat.format(BuildEditorLrb.get("ADD_NAME_ERROR"), args);
                MessageDialog.error(Ide.getMainWindow(), message, BuildEditorLrb.get("ADD_NAME_ERROR_TITLE"), null);
                valid = false;
                return valid;
            }
        } else if (modelName.length() > NAME_MAX_LEN) {
            Object[] args = { NAME_MAX_LEN };
            String message = MessageFormat.format(BuildEditorLrb.get("ADD_NAME_ERROR"), args);
            MessageDialog.error(Ide.getMainWindow(), message, BuildEditorLrb.get("ADD_NAME_ERROR_TITLE"), null);
            valid = false;
            return valid;
        }

        // invalid characters check
        if (!StringUtils.containsOnlyValidDBNameCharacters(modelName)) {
            Object[] args = { (expandedObjNameEnabled ?  NAME_MAX_LEN_EX : NAME_MAX_LEN) };
            String errorMessage = MessageFormat.format(BuildEditorLrb.get("MODEL_NAME_INVALID"), args);
            MessageDialog.error(Ide.getMainWindow(), errorMessage, BuildEditorLrb.get("MODEL_NAME_INVALID_TITLE"), null);
            valid = false;
            return valid;
        }

        // Skip the uniqueness check when the name is unchanged from the original.
        if (browseNameOrg == null || !browseNameOrg.equals(modelName)) {
            valid = WorkflowUtils.validateUserModelName(context, modelName, comp, modelNames, WorkflowUtils.getAllInMemoryModelNames(context));
        }

        return valid;
    }

    /**
     * Checks only the length: an empty comment passes, and 10001 characters fail.
     */
    private boolean validateComment(String comment) {
        boolean valid = true;

        // Check the length
        if (comment.length() > MAX_COMMENT_LENGTH) {
            valid = false;
            return valid;
        }

        return valid;
    }
    
    /*
     * Called when the configuration load fails or if no R configuration is found
     */
    private void blockFunctionSelectionButtons() {
        // Disable model build functions
        jBuildButton.setEnabled(false);
        jScoreButton.setEnabled(false);
        jDetailsButton.setEnabled(false);
        
        // Display icon indicating that no R function are available.
        buildWarning.setVisible(true);
        scoreWarning.setVisible(true);
        detailsWarning.setVisible(true);
        
        // Set the error icon
        buildWarning.setIcon(OracleIcons.getIcon("error.png"));
        scoreWarning.setIcon(OracleIcons.getIcon("error.png"));
        detailsWarning.setIcon(OracleIcons.getIcon("error.png"));
        
        // Set the tooltip text
        buildWarning.setToolTipText(BuildEditorLrb.get("R_NOT_AVAILABLE"));
        scoreWarning.setToolTipText(BuildEditorLrb.get("R_NOT_AVAILABLE"));
        detailsWarning.setToolTipText(BuildEditorLrb.get("R_NOT_AVAILABLE"));
    }

    /**
     * Starts the background read of the R configuration; addNewModel calls it once, before the
     * dialog is shown.
     */
    public void load() {
        new LoadRConfig().execute();
    }
    
    /**
     * Returns null unless validateForm has succeeded.
     */
    public ModelType getNewModel() {
        return newModel;
    }

    /**
     * Launches the new R model dialog.
     * 
     */
    public static ModelType addNewModel(Component comp, BuildNodeType buildNodeType, Context context, AbstractBuildNode buildNode, 
            Collection<String> modelNames) {
        
        Collection<String> wfInMemoryModelNames = WorkflowUtils.getInMemoryModelNames(WorkflowUtils.getWorkflowModel((WorkflowNode) context.getNode()), buildNodeType);
        wfInMemoryModelNames.addAll(modelNames);

        ModelType newModel = null;
        RBuildNodeType rBuildNodeType = (RBuildNodeType)buildNodeType;
        NewRModelPanel newRModelPanel = new NewRModelPanel(context, (RBuildNode)buildNode, rBuildNodeType.getMiningFunction(), wfInMemoryModelNames);

        // Load the R configuration from the database in the background
        newRModelPanel.load();
        DialogHelper dialog = new DialogHelper(newRModelPanel);
        if (dialog.showAsDialog(comp)) {
            newModel = newRModelPanel.getNewModel();

            // Set the target properties with defaults from the model
            MetaDataHelper.setModelTargetPropertiesWithDefaultsFromModel(buildNodeType, newModel);

            // disable invalid input columns.
            MetaDataHelper.disableInvalidInputsInModel(newModel);

            // Only supervised extensible build nodes receive target defaults taken from the node's
            // own target attribute, in addition to the defaults taken from the model.
            if (buildNode instanceof ExtensibleBuildNode && ((ExtensibleBuildNode) buildNode).isSupervisedBuildNode()) {
                MetaDataHelper.setModelTargetPropertiesWithDefaults(buildNodeType, newModel, ((ExtensibleBuildNodeType) buildNodeType).getTargetAttribute());
            }

            MetaDataHelper.setModelCaseIDsPropertiesWithDefaults(buildNodeType, newModel, buildNodeType.getCaseAttributes().getAttribute());
        }
        
        return newModel;
    }
    
    /**
     * Convenience overload with no extra reserved names; it passes a fresh, mutable list.
     */
    public static ModelType addNewModel(Component comp, BuildNodeType buildNodeType, Context context, AbstractBuildNode buildNode) {
        return addNewModel(comp, buildNodeType,  context, buildNode, new ArrayList<String>());
    }
    
    /*
     * Creates the dialog, which validates the editor input on OK
     */
    public Dialogable asDialog() {
        // The dialog content is the overlay's blocking component rather than the panel itself, so
        // the panel can be covered while LoadRConfig runs.
        DialogableExecutableAdapter dialog = new DialogableExecutableAdapter() {

            public String getTitle() {
                return BuildEditorLrb.get("NEW_MODEL_DIALOG_TITLE");

            }

            public String getHelpTopic() {
                return "r_pi_models_build";
            }

            public JComponent getContent() {
                return overlayPanel.getBlockingComponent();
            }

            // A failed validateForm is reported as a DialogExecutionException with the generic
            // incomplete-model text; more specific messages come from the dialogs raised inside
            // validateForm.
            public void onOK() throws DialogExecutionException {
                if (!validateForm()) {
                    throw new DialogExecutionException(CommonLrb.get("ERROR"), BuildEditorLrb.get("R_MODEL_INCOMPLETE"), null);
                }
            }
        };

        return dialog;
    }

    /*
     * This loads the R function configuration information to display in UI.
     */
    protected class LoadRConfig extends ODMrSwingWorker<Map<String, Object>, Void> {

        private GetRConfigurationQuery query;

        protected LoadRConfig() {
            super(NewRModelPanel.this, overlayPanel);

            this.query = new GetRConfigurationQuery(dbVersion);
        }

        /**
         * Only the emptiness of the map is checked: a non-empty configuration leaves the Edit
         * buttons enabled, and its contents are not used here.
         */
        protected void onSuccess(@SuppressWarnings("unused") Map<String, Object> data) throws Exception {
            if (data.isEmpty()) { 
                blockFunctionSelectionButtons();
            }        
        }
        
        /**
         * An absent result is mapped to an empty map, so "no configuration" and "empty
         * configuration" both reach onSuccess and both block the buttons.
         */
        protected Map<String, Object> doInBackground() throws Exception {
            return (Map<String, Object>) dao.readItem((Query) query).orElse(Collections.emptyMap());
        }

        /**
         * Any error during the load blocks the function buttons in the same way as an empty
         * configuration does.
         */
        protected void onFailure(@SuppressWarnings("unused") Throwable error) {
            blockFunctionSelectionButtons();
        }
    }

}
