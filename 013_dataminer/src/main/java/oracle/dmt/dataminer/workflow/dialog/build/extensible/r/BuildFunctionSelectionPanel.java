/*
 * Dialog panel for choosing the R build function of an R model and editing its build settings. The
 * constructor copies the supplied BuildFunctions into a private working instance, and all edits go
 * to that copy; addBuildFunctions returns it only when the dialog is confirmed. After a successful
 * load, afterSuccess fills the combo box, attaches listeners and preselects the stored primary
 * function; afterFailure instead shows a disabled combo holding only the default option. The combo
 * and schema listeners write the chosen qualified name into the copy, and the Settings button
 * replaces its settings when the settings dialog returns a value.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Optional;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.model.extensible.r.RFunction;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

public class BuildFunctionSelectionPanel
  extends FunctionSelectionPanel
{
  /**
   * Working copy owned by this panel; it starts empty, receives the constructor argument's values,
   * and is returned by addBuildFunctions. cleanUp sets it to null.
   */
  private RModelType.BuildFunctions functions = new RModelType.BuildFunctions();
  /**
   * Combo model for the function list; afterFailure swaps in a new one.
   */
  private DefaultComboBoxModel<RFunction> modelA;
  private JCheckBox includeAllSchemasCheckBox;
  private JComboBox<RFunction> jBuildChoice;
  private JTextArea jBuildDefinition;
  private JLabel jBuildDefinitionLabel;
  private JLabel jBuildLabel;
  private JScrollPane jScrollPane1;
  private JButton jSettingsButton;
  
  public BuildFunctionSelectionPanel(Context context, RBuildNode node, RModelType.BuildFunctions buildFunctions)
  {
    super(context, node);
    // With null input the copy stays empty, so the primary function is unset and validateForm
    // fails until a function is chosen.
    if (buildFunctions != null) {
      cloneBuildFunctions(buildFunctions, functions);
    }
    // Must run before initUI, which sets the checkbox from isUsingOtherSchemas.
    determineUseOtherSchemas(functions.getPrimaryFunction());
    initializeComponents();
    initRes();
    initUI();
  }
  
  /**
   * The target always gets a fresh Settings object; if src has no settings, the result is an empty
   * Settings rather than null. Each setting entry is rebuilt as a new ModelSettingODMType with the
   * same name, value and type, so editing entries in the settings dialog does not alter src's
   * entries.
   */
  private void cloneBuildFunctions(RModelType.BuildFunctions src, RModelType.BuildFunctions target)
  {
    target.setPrimaryFunction(src.getPrimaryFunction());
    RModelType.BuildFunctions.Settings settings = new RModelType.BuildFunctions.Settings();
    if (src.getSettings() != null)
    {
      settings.setRowWeightColumn(src.getSettings().getRowWeightColumn());
      List<ModelSettingODMType> modelTypes = settings.getModelSettingODM();
      
      src.getSettings().getModelSettingODM().forEach((t) -> {
        ModelSettingODMType type = new ModelSettingODMType();
        type.setName(t.getName());
        type.setValue(t.getValue());
        type.setType(t.getType());
        
        modelTypes.add(type);
      });
    }
    target.setSettings(settings);
  }
  
  private void initComponents()
  {
    this.jBuildLabel = new JLabel();
    this.jBuildChoice = new JComboBox();
    this.jBuildDefinitionLabel = new JLabel();
    this.jScrollPane1 = new JScrollPane();
    this.jBuildDefinition = new JTextArea();
    this.jSettingsButton = new JButton();
    
    this.includeAllSchemasCheckBox = new JCheckBox();
    
    // The literal texts here are placeholders; initRes runs afterwards and assigns the
    // resource-bundle labels.
    this.jBuildLabel.setText("Build Function:");
    
    this.jBuildDefinitionLabel.setText("Function Definition:");
    
    this.jBuildDefinition.setColumns(20);
    this.jBuildDefinition.setRows(5);
    this.jScrollPane1.setViewportView(this.jBuildDefinition);
    
    this.jSettingsButton.setText("Settings...");
    
    this.includeAllSchemasCheckBox.setText("Include Other Schemas");
    
    // Vertical order is checkbox, function label, combo (300 wide), a 25-pixel gap, definition
    // label, definition area (102 high) and, last, the Settings button at the right edge.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(layout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout
      .createSequentialGroup()
      .addContainerGap()
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
      .addComponent(this.jScrollPane1, GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.LEADING, layout
      .createSequentialGroup()
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.jBuildLabel)
      .addComponent(this.jBuildChoice, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
      .addComponent(this.jBuildDefinitionLabel))
      .addGap(116, 116, 116))
      .addGroup(layout.createSequentialGroup()
      .addGap(0, 0, 0)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
      .addComponent(this.includeAllSchemasCheckBox)
      .addComponent(this.jSettingsButton))))
      .addContainerGap()));
    layout.setVerticalGroup(layout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout
      .createSequentialGroup()
      .addComponent(this.includeAllSchemasCheckBox)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jBuildLabel)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jBuildChoice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(25, 25, 25)
      .addComponent(this.jBuildDefinitionLabel)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jSettingsButton)
      .addContainerGap()));
  }
  
  protected void initializeComponents()
  {
    initComponents();
  }
  
  protected void initRes()
  {
    ResourceUtils.resLabel(this.jBuildLabel, this.jBuildChoice, StringUtils.addColon(BuildEditorLrb.get("R_BUILD_FUNCTION")));
    
    ResourceUtils.resLabel(this.jBuildDefinitionLabel, this.jBuildDefinition, StringUtils.addColon(BuildEditorLrb.get("R_FUNCTION_DEFINITION")));
    
    ResourceUtils.resButton(this.includeAllSchemasCheckBox, BuildEditorLrb.get("R_FUNCTIONS_ALL_SCHEMAS"));
    
    ResourceUtils.resButton(this.jSettingsButton, CommonLrb.get("SETTINGS"));
  }
  
  protected void initUI()
  {
    // The combo starts empty and is filled only once loading succeeds; the definition area is
    // read-only because it just shows the selected function.
    this.modelA = new DefaultComboBoxModel();
    this.jBuildChoice.setModel(this.modelA);
    this.jBuildChoice.setRenderer(new FunctionSelectionPanel.QualifiedFunctionRenderer());
    this.jBuildDefinition.setEditable(false);
    // Reflects the choice made by determineUseOtherSchemas in the constructor.
    this.includeAllSchemasCheckBox.setSelected(isUsingOtherSchemas());
  }
  
  protected void afterSuccess()
  {
    // Listeners are attached only after the combo is filled, so filling it cannot reach them.
    populateComboModels(this.modelA);
    
    String buildFunction = this.functions.getPrimaryFunction();
    addActionListeners();
    
    // Reselecting the stored function goes through the change listener attached just above.
    setSelectedFunctionsFromMetaData(buildFunction);
  }
  
  private void addActionListeners()
  {
    this.jBuildChoice.addActionListener(new BuildFunctionChangeListener(this.modelA, this.jBuildDefinition));
    
    this.jSettingsButton.addActionListener(new BuildSettingsDialogListener());
    
    this.includeAllSchemasCheckBox.addActionListener(new BuildFunctionAllSchemaListener());
  }
  
  private void setSelectedFunctionsFromMetaData(String buildFunction)
  {
    // A null or empty stored name leaves the combo's selection as populating left it.
    if (StringUtils.isNotEmpty(buildFunction)) {
      setSelectedFunction(this.modelA, buildFunction);
    }
  }
  
  /**
   * Unlike afterSuccess this adds no listeners; isReloading is cleared before the stored function
   * is reselected.
   */
  protected void afterReloadSuccess()
  {
    populateComboModels(this.modelA);
    this.isReloading = false;
    setSelectedFunctionsFromMetaData(this.functions.getPrimaryFunction());
  }
  
  public String getWindowTitle()
  {
    return BuildEditorLrb.get("R_BUILD_FUNCTION");
  }
  
  public String getWindowHelpTopic()
  {
    return "r_build_function";
  }
  
  protected boolean validateForm()
  {
    // Checks the working copy, not the combo, so a valid form needs a primary function recorded by
    // a listener or by the constructor's copy.
    return StringUtils.isNotEmpty(this.functions.getPrimaryFunction());
  }
  
  protected String getValidationErrorMessage()
  {
    return BuildEditorLrb.get("R_INVALID_BUILD_FUNCTION");
  }
  
  protected void cleanUp()
  {
    // Afterwards getBuildFunctions returns null.
    this.functions.setSettings(null);
    this.functions = null;
  }
  
  private RModelType.BuildFunctions getBuildFunctions()
  {
    return this.functions;
  }
  
  /**
   * Builds a panel on a copy of buildFunctions, loads it and shows it as a dialog. The result
   * holds the edited copy only when showAsDialog returns true, otherwise it is empty.
   */
  public static Optional<RModelType.BuildFunctions> addBuildFunctions(Context context, RBuildNode node, RModelType.BuildFunctions buildFunctions)
  {
    RModelType.BuildFunctions buildFn = null;
    BuildFunctionSelectionPanel panel = new BuildFunctionSelectionPanel(context, node, buildFunctions);
    panel.load();
    if (new DialogHelper(panel).showAsDialog()) {
      buildFn = panel.getBuildFunctions();
    }
    return Optional.ofNullable(buildFn);
  }
  
  protected void afterFailure()
  {
    // A new model with only DEFAULT_OPTION replaces the combo's model, and the combo is disabled
    // so nothing else can be chosen; this path attaches no listeners.
    this.modelA = new DefaultComboBoxModel();
    this.modelA.addElement(DEFAULT_OPTION);
    
    this.jBuildChoice.setModel(this.modelA);
    this.jBuildChoice.setEnabled(false);
  }
  
  private class BuildFunctionAllSchemaListener
    extends FunctionSelectionPanel.QueryAllSchemasListener
  {
    private BuildFunctionAllSchemaListener()
    {
      super();
    }
    
    protected void updateMetaData()
    {
      // Takes the qualified name of the RFunction currently selected in the combo model and stores
      // it as the primary function.
      String buildFunction = ((RFunction)BuildFunctionSelectionPanel.this.modelA.getSelectedItem()).getQualifiedName();
      
      BuildFunctionSelectionPanel.this.functions.setPrimaryFunction(buildFunction);
    }
  }
  
  private class BuildFunctionChangeListener
    extends FunctionSelectionPanel.FunctionChangeListener
  {
    private BuildFunctionChangeListener(DefaultComboBoxModel<RFunction> model, JTextArea jTextArea)
    {
      super(model, jTextArea);
    }
    
    protected void updateMetaData(String buildFunction)
    {
      // Receives the function name from the base change listener and stores it as the primary
      // function.
      BuildFunctionSelectionPanel.this.functions.setPrimaryFunction(buildFunction);
    }
  }
  
  private class BuildSettingsDialogListener
    implements ActionListener
  {
    private BuildSettingsDialogListener() {}
    
    public void actionPerformed(ActionEvent e)
    {
      // The settings dialog works from the node and the current working copy; a null result leaves
      // the existing settings in place.
      RModelType.BuildFunctions.Settings settings = BuildSettingsPanel.addBuildSettings(BuildFunctionSelectionPanel.this.node, BuildFunctionSelectionPanel.this.functions);
      if (settings != null) {
        BuildFunctionSelectionPanel.this.functions.setSettings(settings);
      }
    }
  }
}
