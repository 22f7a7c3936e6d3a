/*
 * Builds a dialog panel where the user picks an R score function and a secondary (weight)
 * function, each from a combo box with a read-only definition area beneath it, plus a check box
 * for including other schemas. The constructor copies the incoming function names into the panel's
 * own ScoreFunctions, derives the other-schemas flag from them, and then builds the widgets,
 * localizes their text and installs the combo models, in that order. The afterSuccess and
 * afterReloadSuccess hooks fill the models and reselect the stored names. The change listeners'
 * updateMetaData hooks write the selected names back into the panel's copy. addScoreFunctions runs
 * the whole sequence and returns that copy only when the dialog is confirmed.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import java.util.Optional;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.model.extensible.r.RFunction;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType.ScoreFunctions;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * Score Function selection UI Panel for R algo.
 */
public class ScoreFunctionSelectionPanel extends FunctionSelectionPanel {

  // The function definitions
  private ScoreFunctions functions = new ScoreFunctions();

  // The Combo model for both scoring and weight functions
  private DefaultComboBoxModel<RFunction> modelA;
  /**
   * Backs the secondary (weight) combo, while modelA backs the score combo; both are created in
   * initUI, so they are null until the constructor reaches that step.
   */
  private DefaultComboBoxModel<RFunction> modelB;

  // The "Include All Schemas" check box
  private JCheckBox includeAllSchemasCheckBox;
  /**
   * Starts with placeholder text; initRes gives it an info icon and a tooltip from the
   * R_WEIGHT_FUNCTION_REQUIRED resource, then clears the text.
   */
  private JLabel infoWeightIcon;
  private JComboBox<RFunction> jScoreChoice;
  private JTextArea jScoreDefinition;
  private JLabel jScoreDefinitionLabel;
  private JLabel jScoreLabel;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JComboBox<RFunction> jSecondaryChoice;
  private JTextArea jSecondaryDefinition;
  private JLabel jSecondaryDefinitionLabel;
  private JLabel jSecondaryFunctionLabel;

  /**
   * Constructor
   *
   * @param context   The current Context
   * @param functions The Score Functions object from the OpModel
   */
  public ScoreFunctionSelectionPanel(Context context, ScoreFunctions functions) {
    super(context);
    // A null argument keeps the panel's own empty ScoreFunctions, so this.functions is not null
    // until cleanUp sets it so.
    if (functions != null) {
      cloneBuildFunctions(functions, this.functions);
    }
    // Must run before initUI, which reads isUsingOtherSchemas to set the check box's initial
    // state.
    determineUseOtherSchemas(this.functions.getPrimaryFunction(), this.functions.getSecondaryFunction());
    // Order matters: initRes and initUI work on widgets that initializeComponents creates.
    initializeComponents();
    initRes();
    initUI();
  }

  /**
   * Copies only the primary and secondary names from the first argument into the second; the panel
   * then edits its own copy, so the caller's object is left unchanged even if the dialog is
   * cancelled.
   */
  private void cloneBuildFunctions(ScoreFunctions functions, ScoreFunctions functions1) {
    functions1.setPrimaryFunction(functions.getPrimaryFunction());
    functions1.setSecondaryFunction(functions.getSecondaryFunction());
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    jScoreLabel = new JLabel();
    jScoreChoice = new JComboBox<>();
    jScoreDefinitionLabel = new JLabel();
    jScrollPane1 = new JScrollPane();
    jScoreDefinition = new JTextArea();
    jSecondaryFunctionLabel = new JLabel();
    jSecondaryChoice = new JComboBox<>();
    jScrollPane2 = new JScrollPane();
    jSecondaryDefinition = new JTextArea();
    jSecondaryDefinitionLabel = new JLabel();
    infoWeightIcon = new JLabel();
    includeAllSchemasCheckBox = new JCheckBox();

    // These English texts are placeholders; initRes later passes BuildEditorLrb resources for each
    // of these labels.
    jScoreLabel.setText("Score Function:");

    jScoreDefinitionLabel.setText("Function Definition:");

    jScoreDefinition.setColumns(20);
    jScoreDefinition.setRows(5);
    jScrollPane1.setViewportView(jScoreDefinition);

    jSecondaryFunctionLabel.setText("Secondary Function:");

    jSecondaryDefinition.setColumns(20);
    jSecondaryDefinition.setRows(5);
    jScrollPane2.setViewportView(jSecondaryDefinition);

    jSecondaryDefinitionLabel.setText("Function Definition:");

    infoWeightIcon.setText("infoIcon");

    includeAllSchemasCheckBox.setText("Include Other Schemas");

    // Horizontally both combos keep a preferred width of 300 and the definition panes start at 416
    // and may grow; vertically the check box comes first, then the score section, an 18-pixel gap
    // and the secondary section, whose panes prefer heights of 100 and 101.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScoreChoice, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jScoreLabel)
                            .addGap(341, 341, 341))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                            .addComponent(jScoreDefinitionLabel, GroupLayout.Alignment.LEADING)
                            .addComponent(jSecondaryFunctionLabel, GroupLayout.Alignment.LEADING)
                            .addComponent(jSecondaryDefinitionLabel, GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jSecondaryChoice, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(infoWeightIcon))
                            .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING))
                        .addComponent(includeAllSchemasCheckBox)))
                .addContainerGap())
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(includeAllSchemasCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScoreLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScoreChoice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScoreDefinitionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jSecondaryFunctionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSecondaryChoice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(infoWeightIcon))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSecondaryDefinitionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                .addContainerGap())
    );
  }

  protected void initializeComponents() {
    // Hook called from the constructor; it only delegates to the layout code above.
    initComponents();
  }

  protected void initRes() {
    // Pairs each label with the component it describes and takes its text from BuildEditorLrb; the
    // secondary label uses the R_WEIGHT_FUNCTION key.
    ResourceUtils.resLabel(jScoreLabel,
        jScoreChoice,
        BuildEditorLrb.get("R_SCORE_FUNCTION"));
    ResourceUtils.resLabel(jScoreDefinitionLabel,
        jScoreDefinition,
        BuildEditorLrb.get("R_FUNCTION_DEFINITION"));

    ResourceUtils.resLabel(jSecondaryFunctionLabel,
        jSecondaryChoice,
        BuildEditorLrb.get("R_WEIGHT_FUNCTION"));
    ResourceUtils.resLabel(jSecondaryDefinitionLabel,
        jSecondaryDefinition,
        BuildEditorLrb.get("R_FUNCTION_DEFINITION"));
    ResourceUtils.resButton(includeAllSchemasCheckBox,
        BuildEditorLrb.get("R_FUNCTIONS_ALL_SCHEMAS"));
    infoWeightIcon.setToolTipText(BuildEditorLrb.get("R_WEIGHT_FUNCTION_REQUIRED"));
    infoWeightIcon.setIcon(OracleIcons.getIcon("info.png"));
    infoWeightIcon.setText("");
  }

  protected void initUI() {
    // Set up combo selection model
    modelA = new DefaultComboBoxModel<RFunction>();
    // The models start empty here; populateComboModels fills them later in afterSuccess or
    // afterReloadSuccess.
    jScoreChoice.setModel(modelA);
    jScoreChoice.setRenderer(new QualifiedFunctionRenderer());

    modelB = new DefaultComboBoxModel<RFunction>();
    jSecondaryChoice.setModel(modelB);
    jSecondaryChoice.setRenderer(new QualifiedFunctionRenderer());

    // The definition areas are display-only and cannot be typed into.
    jScoreDefinition.setEditable(false);
    jSecondaryDefinition.setEditable(false);

    // Shows the flag that determineUseOtherSchemas computed from the stored function names in the
    // constructor.
    includeAllSchemasCheckBox.setSelected(isUsingOtherSchemas());
  }

  /**
   * Called only from afterSuccess and not from afterReloadSuccess, so a reload keeps one listener
   * per component; calling it a second time would register duplicates.
   */
  private void addActionListeners() {
    // Function change listeners
    jScoreChoice.addActionListener(new ScoreFunctionChangeListener(modelA, jScoreDefinition));
    jSecondaryChoice.addActionListener(new WeightFunctionChangeListener(modelB, jSecondaryDefinition));
    // Handle selection state of the "Include All Schemas" check box
    includeAllSchemasCheckBox.addActionListener(new ScoringFunctionsAllSchemaListener());
  }

  /**
   * The combos are filled before the listeners are attached, so populating reaches none of them;
   * the listeners are attached before the stored names are selected, so that selection reaches
   * them as an ordinary change.
   */
  protected void afterSuccess() {
    populateComboModels(modelA, modelB);
    String primaryQualifiedName = this.functions.getPrimaryFunction();
    String secondaryQualifiedName = this.functions.getSecondaryFunction();
    addActionListeners();
    setSelectedFunctionsFromMetaData(primaryQualifiedName, secondaryQualifiedName);
  }

  /**
   * Each name is applied on its own, and an empty name leaves that combo's current selection as it
   * is; for example, a primary name with an empty secondary selects only in modelA.
   */
  private void setSelectedFunctionsFromMetaData(String primaryQualifiedName, String secondaryQualifiedName) {
    if (StringUtils.isNotEmpty(primaryQualifiedName)) {
      setSelectedFunction(modelA, primaryQualifiedName);
    }
    if (StringUtils.isNotEmpty(secondaryQualifiedName)) {
      setSelectedFunction(modelB, secondaryQualifiedName);
    }
  }

  /**
   * Refills the existing models and reapplies the stored names without attaching listeners again,
   * clearing the inherited isReloading flag before the reselection.
   */
  protected void afterReloadSuccess() {
    populateComboModels(modelA, modelB);
    this.isReloading = false;
    setSelectedFunctionsFromMetaData(functions.getPrimaryFunction(), functions.getSecondaryFunction());
  }

  @Override
  protected String getWindowTitle() {
    return BuildEditorLrb.get("R_SCORE_FUNCTION");
  }

  @Override
  protected String getWindowHelpTopic() {
    return "r_score_function";
  }

  @Override
  protected boolean validateForm() {
    // Only a secondary name without a primary one fails: secondary set and primary empty gives
    // false, both empty gives true, primary alone gives true.
    if (StringUtils.isNotEmpty(this.functions.getSecondaryFunction()))
      return StringUtils.isNotEmpty(this.functions.getPrimaryFunction());
    return true;
  }

  @Override
  protected String getValidationErrorMessage() {
    return BuildEditorLrb.get("R_INCOMPLETE_SCORE_FUNCTION");
  }

  @Override
  protected void cleanUp() {
    // If this runs before getScoreFunctions, that method returns null and addScoreFunctions yields
    // an empty Optional.
    this.functions = null;
  }

  private ScoreFunctions getScoreFunctions() {
    return this.functions;
  }

  /**
   * Shows the "Score Function" dialog.
   *
   * @param context   The context to use as the parent window to the dialog
   * @param functions The model's old function object
   */
  public static Optional<ScoreFunctions> addScoreFunctions(Context context,
                                                           ScoreFunctions functions) {
    ScoreFunctions result = null;
    // The panel works on its own copy of the names, so the functions object passed in is not
    // modified here.
    final ScoreFunctionSelectionPanel panel = new ScoreFunctionSelectionPanel(context, functions);
    panel.load();
    final DialogHelper dlg = new DialogHelper(panel);
    // The result stays null when the dialog is not confirmed, which gives an empty Optional.
    if (dlg.showAsDialog())
      result = panel.getScoreFunctions();
    return Optional.ofNullable(result);
  }

  protected void afterFailure() {
    // Set up combo selection model
    this.modelA = new DefaultComboBoxModel<RFunction>();
    this.modelA.addElement(DEFAULT_OPTION);
    this.jScoreChoice.setModel(modelA);
    this.jSecondaryChoice.setModel(modelA);

    jScoreChoice.setEnabled(false);
    jSecondaryChoice.setEnabled(false);
  }

  private class ScoringFunctionsAllSchemaListener extends QueryAllSchemasListener {

    @Override
    protected void updateMetaData() {
      // Copies the current selection of each combo into functions by reading getQualifiedName from
      // the selected item of modelA and of modelB.
      String qualifiedName = ((RFunction) modelA.getSelectedItem()).getQualifiedName();
      functions.setPrimaryFunction(qualifiedName);
      String qualifiedNameB = ((RFunction) modelB.getSelectedItem()).getQualifiedName();
      functions.setSecondaryFunction(qualifiedNameB);
    }

  }

  /**
   * Binds the score combo and its definition area to the primary name; the weight listener below
   * does the same for the secondary name.
   */
  private class ScoreFunctionChangeListener extends FunctionChangeListener {

    /**
     * Constructor
     *
     * @param model    The Combo Box model containing the function information
     * @param jTextAtt The Text Box containing the function definition
     */
    private ScoreFunctionChangeListener(DefaultComboBoxModel<RFunction> model,
                                        JTextArea jTextAtt) {
      super(model, jTextAtt);
    }

    @Override
    protected void updateMetaData(String qualifiedName) {
      functions.setPrimaryFunction(qualifiedName);
    }

  }

  private class WeightFunctionChangeListener extends FunctionChangeListener {

    /**
     * Constructor
     *
     * @param model    The Combo Box model containing the function information
     * @param jTextAtt The Text Box containing the function definition
     */
    private WeightFunctionChangeListener(DefaultComboBoxModel<RFunction> model,
                                         JTextArea jTextAtt) {
      super(model, jTextAtt);
    }

    @Override
    protected void updateMetaData(String qualifiedName) {
      // Records the weight combo's selection as the secondary function name.
      functions.setSecondaryFunction(qualifiedName);
    }
  }

}
