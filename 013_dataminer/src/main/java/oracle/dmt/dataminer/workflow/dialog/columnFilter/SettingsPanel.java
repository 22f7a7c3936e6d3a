/*
 * Swing panel that edits a column filter node's settings: data quality limits for null, unique and
 * constant percentages, attribute importance with a target, cutoff, top N and dependency option,
 * and sampling with a row count. It works on a private copy of the settings, taken either from the
 * node's metadata or from a parent OutputColumnPanel; init and initUI fill the controls from that
 * copy, using preference defaults wherever a stored value is null. Each control handler writes its
 * value into the copy, sets dirty and calls enableControls to recompute which controls are
 * enabled. When propertyModel is set (isPIMode), handlers also pass old and new values to
 * propertyModel.setValueAt right away; otherwise doWork pushes the copy to the parent panel
 * through updateNode. The isAdjusting flag makes the spinner, combo box and dependency handlers
 * ignore events while initUI sets values from code.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeEvent;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.models.AttributeItem;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.columnFilter.ColumnFilterNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.columnFilter.ColumnFilterPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.columnFilter.WorkflowColumnFilterNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.dmt.dataminer.workflow.preferences.ColumnFilterPreferencesPanel;
import oracle.dmt.dataminer.workflow.xmlschema.AttrImportantSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DataQualitySettingsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.Version;

public class SettingsPanel extends DialogDisplayer<ColumnFilterNode> {
  /**
   * Holds the attribute importance output table name; the string "NULL" is a marker for no table,
   * separate from Java null. jTargetComboBoxActionPerformed treats both values as needing a new
   * name, but initUI tests only for Java null, so "NULL" counts as an existing name there.
   */
  private String generatedAITableName = "NULL";
  /**
   * Database version read from the connection in init; isDB122Up(version) decides which controls
   * are shown, which placeholder target is used and whether the target warning icon applies.
   */
  private Version version;
  /**
   * Placeholder that is always added first to the target combo by initUI; its name and status
   * depend on version, and handlers compare against it to detect that no real target is chosen.
   */
  private AttributeItem selectATarget;
  private final static String STRING_TYPE = "String";
  /**
   * Set only by the three-argument constructor; when it is null, init reads settings from the node
   * itself. updateNode dereferences it, and doWork calls updateNode only outside isPIMode, which
   * is the case in which this field is set.
   */
  private OutputColumnPanel parentPanel;
  /**
   * Working copy made by MetaDataHelper.copyMetadataObject; handlers edit this copy, which is why
   * their setOldData calls can still read the previous values from the node's own settings.
   */
  private ColumnFilterSettingsType columnFilterSettings;
  /**
   * Non-null only when the panel is built from a property model or updated by updatePI; its
   * presence is what isPIMode tests.
   */
  private WorkflowColumnFilterNodePropertyProxyModel propertyModel;
  private javax.swing.JCheckBox jAttrDependencyCheckBox;
  private javax.swing.JCheckBox jAttrImportanceCheckBox;
  private javax.swing.JCheckBox jConstantPercentCheckBox;
  private javax.swing.JSpinner jConstantPercentSpinner;
  private javax.swing.JCheckBox jDataQualityCheckBox;
  private javax.swing.JCheckBox jImportanceCheckBox;
  private javax.swing.JSpinner jImportanceSpinner;
  private javax.swing.JCheckBox jNullPercentCheckBox;
  private javax.swing.JSpinner jNullPercentSpinner;
  private javax.swing.JLabel jRequiredSupervisedLabel;
  private javax.swing.JSpinner jSampleSizeSpinner;
  private javax.swing.JCheckBox jSamplingCheckBox;
  private DataMinerCombBox<String> jSamplingTypeComboBox;
  private javax.swing.JLabel jSamplingTypeLabel;
  private javax.swing.JSpinner jStratifiedCutoffSpinner;
  private DataMinerCombBox<AttributeItem> jTargetComboBox;
  private javax.swing.JLabel jTargetLabel;
  private javax.swing.JCheckBox jTopNCheckBox;
  private javax.swing.JSpinner jTopNSpinner;
  private javax.swing.JCheckBox jUniquePercentCheckBox;
  private javax.swing.JSpinner jUniquePercentSpinner;

  /**
   * Set by handlers whenever a value changes and cleared by init and updatePI; doWork pushes
   * settings to the parent only while it is true.
   */
  private boolean dirty;
  /**
   * True only for the duration of initUI, so change events caused by filling spinners and combo
   * boxes from code do not write back into the settings or raise property changes.
   */
  private boolean isAdjusting;

  /**
   * Builds the panel from a property model; the model must be a
   * WorkflowColumnFilterNodePropertyProxyModel whose first selection is a column filter node,
   * since context and node are both derived from that selection.
   */
  public SettingsPanel(PropertyModel propertyModel) {
    // The context and node come from instance helper methods, which cannot run before the
    // superclass constructor, so null is passed up and the inherited fields are assigned on the
    // next lines.
    super(null, null);
    assert (propertyModel != null) : "PropertyModel for ColumnFilter node is null.";
    this._context = getContext(propertyModel);
    this._data = getTargetNode(propertyModel);
    init(_data, propertyModel);
  }

  /**
   * Builds the panel for use under an OutputColumnPanel; init receives a null property model, so
   * isPIMode is false and edits reach the parent only through doWork.
   */
  public SettingsPanel(Context context, ColumnFilterNode node,
                       OutputColumnPanel parent) {
    super(context, node);
    assert (context != null) : "Context must not be null.";
    assert (node != null) : "ColumnFilter node must not be null.";
    parentPanel = parent;
    init(node, null);
  }

  private boolean isPIMode() {
    return (propertyModel != null);
  }

  /**
   * Prepares the panel in a fixed order: the settings copy and version first, then the controls,
   * because the button group, listeners, initRes and initUI all use fields that initComponents
   * creates.
   */
  private void init(ColumnFilterNode node, PropertyModel pm) {
    // A null pm leaves propertyModel null, which is what switches the panel out of isPIMode.
    propertyModel = (WorkflowColumnFilterNodePropertyProxyModel) pm;
    dirty = false;
    // Without a parent the settings and table name come from the node's metadata; with a parent
    // they come from the parent's current, possibly unsaved, values.
    if (parentPanel == null) {
      ColumnFilterNodeType descr =
        (ColumnFilterNodeType) node.getData();
      columnFilterSettings =
          (ColumnFilterSettingsType) MetaDataHelper.copyMetadataObject(descr.getColumnFilterSettings());
      generatedAITableName = descr.getColumnFilterResults().getAttrImportanceOutput();
    } else {
      columnFilterSettings =
          (ColumnFilterSettingsType) MetaDataHelper.copyMetadataObject(parentPanel.getColumnFilterSettings());
      generatedAITableName = parentPanel.getAIResultTable();
    }
    // The connection folder for the context is cast to ConnectionManager to read the database
    // version used throughout initUI and enableControls.
    version = ((ConnectionManager) ConnectionFolder.getConnectionFolder(getContext())).getDbVersion();
    initComponents();
    // The group keeps the system and user sampling radio buttons mutually exclusive, so
    // handleSampleSize can rely on exactly one of them being selected once initUI has set one.
    ButtonGroup group=new ButtonGroup();
    group.add(systemSamplingRadioButton);
    group.add(userSamplingRadioButton);
    // These listeners are attached here rather than in initComponents; each marks the panel dirty
    // and rewrites the sample size through handleSampleSize.
    systemSamplingRadioButton.addActionListener(new SystemSamplingListener());
    userSamplingRadioButton.addActionListener(new UserSamplingListener());
    initRes();
    initUI();
  }

  /**
   * Replaces the placeholder texts set in initComponents with resource strings; resLabel and
   * resSpinner pair a label with the control it describes.
   */
  public void initRes() {
    ResourceUtils.resButton(jDataQualityCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_DATA_QUALITY"));
    ResourceUtils.resButton(jNullPercentCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_NULL_PERCENT"));
    ResourceUtils.resButton(jUniquePercentCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_UNIQUE_PERCENT"));
    ResourceUtils.resButton(jConstantPercentCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_CONSTANT_PERCENT"));
    ResourceUtils.resButton(jAttrImportanceCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_ATTR_IMPORTANCE"));
    ResourceUtils.resLabel(jTargetLabel, jTargetComboBox,
                           DialogsLrb.get("COLUMN_FILTER_SETTING_TARGET"));
    ResourceUtils.resButton(jImportanceCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_AI_CUT_OFF"));
    ResourceUtils.resButton(jTopNCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_AI_TOPN"));
    ResourceUtils.resButton(jSamplingCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_SAMPLING"));
    ResourceUtils.resLabel(jSamplingTypeLabel, jSamplingTypeComboBox,
                           DialogsLrb.get("COLUMN_FILTER_SETTING_SAMPLING_TECHNIQUE"));
    ResourceUtils.resSpinner(stratifiedCutoffLabel, jStratifiedCutoffSpinner,
                             DialogsLrb.get("COLUMN_FILTER_SETTING_STRATIFIED_CUTOFF"));
    ResourceUtils.resButton(jAttrDependencyCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_ATTR_DEPENDENCY"));
    ResourceUtils.resLabel(jRequiredSupervisedLabel, jTargetLabel,
                           DialogsLrb.get("COLUMN_FILTER_REQUIRED_SUPERVISED_MESSAGE"));
    ResourceUtils.resButton(jAttrDependencyCheckBox,
                            DialogsLrb.get("COLUMN_FILTER_SETTING_ATTR_DEPENDENCY"));
    ResourceUtils.resButton(systemSamplingRadioButton,
                            DialogsLrb.get("SAMPLING_SYSTEM"));
    ResourceUtils.resButton(userSamplingRadioButton,
                            DialogsLrb.get("SAMPLING_USER"));
    ResourceUtils.resLabel(samplingLabel,jSampleSizeSpinner,
                           DialogsLrb.get("COLUMN_FILTER_SETTING_SAMPLING_SIZE"));
    // The three entries are built with SamplingType.toHuman, and initUI selects items using the
    // same toHuman strings, so the two lists must stay in step for a selection to match.
    jSamplingTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { ServerConstants.SamplingType.toHuman("System"),
                                                                                    ServerConstants.SamplingType.toHuman("Random"),
                                                                                    ServerConstants.SamplingType.toHuman("Stratified")}));

  }

  /**
   * Copies every value from columnFilterSettings into the controls and sets version-dependent
   * visibility; it can run more than once, through updatePI, so it resets each control rather than
   * assuming fresh ones.
   */
  public void initUI() {
    // Raised first so that the setValue and setSelectedItem calls below do not trigger the
    // handlers that would mark the panel dirty or send property changes.
    isAdjusting = true;
    // Preference singleton that supplies a default for each value the settings leave null.
    ColumnFilterPreferencesPanel.ColumnFilterPreferenceSettings pref = ColumnFilterPreferencesPanel.ColumnFilterPreferenceSettings.getInstance();
    // Set the data quality values.
    DataQualitySettingsType dataQualitySettings =
      columnFilterSettings.getDataQualitySettings();
    // A non-null percentage means that filter is on: the checkbox is checked and the spinner shows
    // the stored value; otherwise the spinner shows the preference default, so checking the box
    // later starts from that default.
    jNullPercentCheckBox.setSelected(dataQualitySettings.getNullsPercent() !=
                                     null);
    if (dataQualitySettings.getNullsPercent() != null) {
      jNullPercentSpinner.setValue(dataQualitySettings.getNullsPercent());
    } else {
      jNullPercentSpinner.setValue(pref.getNullsPercentValue());
    }
    jUniquePercentCheckBox.setSelected(dataQualitySettings.getUniquePercent() !=
                                       null);
    if (dataQualitySettings.getUniquePercent() != null) {
      jUniquePercentSpinner.setValue(dataQualitySettings.getUniquePercent());
    } else {
      jUniquePercentSpinner.setValue(pref.getUniquePercentValue());
    }
    jConstantPercentCheckBox.setSelected(dataQualitySettings.getConstantPercent() !=
                                         null);
    if (dataQualitySettings.getConstantPercent() != null) {
      jConstantPercentSpinner.setValue(dataQualitySettings.getConstantPercent());
    } else {
      jConstantPercentSpinner.setValue(pref.getConstantPercentValue());
    }
    // The parent data quality checkbox is not stored; it is derived as checked when any of the
    // three child filters is on.
    boolean dataQualitySelected =
      jNullPercentCheckBox.isSelected() || jUniquePercentCheckBox.isSelected() ||
      jConstantPercentCheckBox.isSelected();
    jDataQualityCheckBox.setSelected(dataQualitySelected);
    // Set the Attribute Importance Values.
    AttrImportantSettingsType attrSettings =
      columnFilterSettings.getAttrImportantSettings();
    // Cutoff and top N follow the same rule: a non-null value checks the box and fills the
    // spinner, and null shows the preference default unchecked.
    jImportanceCheckBox.setSelected(attrSettings.getCutOff() != null);
    if (attrSettings.getCutOff() != null) {
      jImportanceSpinner.setValue(attrSettings.getCutOff());
    } else {
      jImportanceSpinner.setValue(pref.getCutOffValue());
    }
    jTopNCheckBox.setSelected(attrSettings.getTopN() != null);
    if (attrSettings.getTopN() != null) {
      jTopNSpinner.setValue(attrSettings.getTopN());
    } else {
      jTopNSpinner.setValue(pref.getTopNValue());
    }
    // The dependency flag is loaded only when isDB122Up(version); otherwise the checkbox keeps its
    // initial state and is hidden further down.
    if(DbVersionHelper.isDB122Up(version)) {
      if(attrSettings.isAttributeDependency()!=null)
        jAttrDependencyCheckBox.setSelected(attrSettings.isAttributeDependency());
      else
        jAttrDependencyCheckBox.setSelected(pref.getUseAttrDependency());
    }
    // With any name, including the "NULL" marker, the importance checkbox is derived from the
    // cutoff and top N boxes; only a Java null name falls back to a preference chosen by version.
    if (generatedAITableName != null) {
      boolean isAttrImportanceSelected = (jImportanceCheckBox.isSelected() || jTopNCheckBox.isSelected());
      jAttrImportanceCheckBox.setSelected(isAttrImportanceSelected);
    } else {
      if(DbVersionHelper.isDB122Up(version)) {
        jAttrImportanceCheckBox.setSelected(pref.getUse122AttrImportance());
      }else
        jAttrImportanceCheckBox.setSelected(pref.getUseOriginalAttrImportance());
    }
    // Null or a system-determined type selects System; a stratified type selects Stratified; any
    // other value selects Random. isSysSamplingType becomes true only in the first case.
    boolean isSysSamplingType=false;
    if(attrSettings.getSamplingType()==null||ServerConstants.SamplingType.isSysDetermined(attrSettings.getSamplingType())) {
      jSamplingTypeComboBox.setSelectedItem(ServerConstants.SamplingType.toHuman("System"));
      isSysSamplingType=true;
    }else
    if(ServerConstants.SamplingType.isStratified(attrSettings.getSamplingType())) {
      jSamplingTypeComboBox.setSelectedItem(ServerConstants.SamplingType.toHuman("Stratified"));
    }else
      jSamplingTypeComboBox.setSelectedItem(ServerConstants.SamplingType.toHuman("Random"));
      
    if (attrSettings.getStratifiedCutoff() != null)
      jStratifiedCutoffSpinner.setValue(attrSettings.getStratifiedCutoff());
    else
      jStratifiedCutoffSpinner.setValue(pref.getStratifiedCutoff());
    // The stratified cutoff label and spinner are visible only when the System type is selected;
    // for isDB122Up they are hidden again below regardless.
    jStratifiedCutoffSpinner.setVisible(isSysSamplingType);
    stratifiedCutoffLabel.setVisible(isSysSamplingType);
    // A null sampling flag counts as disabled.
    boolean samplingIsEnabled =
      (columnFilterSettings.isSamplingEnabled() == null) ? false :
      columnFilterSettings.isSamplingEnabled().booleanValue();
    jSamplingCheckBox.setSelected(samplingIsEnabled);
    // Zero rows means system-chosen sampling. For example, 0 selects the system radio button and
    // shows the preference row count in the spinner, while 5000 selects the user button and shows
    // 5000.
    systemSamplingRadioButton.setSelected(columnFilterSettings.getNumberOfRows()
                                                              .intValue() == 0);
    userSamplingRadioButton.setSelected(!systemSamplingRadioButton.isSelected());
    jSampleSizeSpinner.setValue(systemSamplingRadioButton.isSelected()
                                ? pref.getSamplingNumberOfRows()
                                : columnFilterSettings.getNumberOfRows());
    
    // Builds the placeholder target: for isDB122Up it carries the TEST_NONE text with VALID
    // status, otherwise the select-a-target text with INVALID status, which enableControls turns
    // into a warning icon.
    AttributeType selectATargetType = new AttributeType();
    selectATargetType.setDataType(STRING_TYPE);
    if (DbVersionHelper.isDB122Up(version)) {
        selectATargetType.setName(DialogsLrb.get("TEST_NONE"));
        selectATargetType.setStatus(AttributeStatus.VALID);
    } else {
        selectATargetType.setName(DialogsLrb.get("COLUMN_FILTER_SETTING_SELECT_A_TARGET"));
        selectATargetType.setStatus(AttributeStatus.INVALID);
    }
    selectATarget = new AttributeItem(selectATargetType);
    List<AttributeType> attributes =
      getData().getTargetAttributes();
    // Attributes are sorted with AttributeTypeComparator before being added after the placeholder,
    // so the placeholder stays at index 0.
    Collections.sort(attributes, AttributeTypeComparator.getComparator());
    // Clearing first keeps a repeated initUI from updating a combo that already holds items; with
    // isAdjusting set, the resulting action events are ignored.
    jTargetComboBox.removeAllItems();
    jTargetComboBox.addItem(selectATarget);
    for (AttributeType a : attributes) {
      jTargetComboBox.addItem(new AttributeItem(a));
    }
    jTargetComboBox.setRenderer(new ToolTipComboBoxRenderer());
    // The saved target is matched by name only; the first match wins, and the placeholder is part
    // of the search, so a saved name equal to the placeholder text selects it.
    AttributeType attr = attrSettings.getTargetAttribute();
    if (attr != null) {
      boolean found = false;
      for (int i = 0; i < jTargetComboBox.getItemCount(); i++) {
        AttributeItem attributeItem = jTargetComboBox.getItemAt(i);
        if (attr.getName().equals(attributeItem.getAttribute().getName())) {
          jTargetComboBox.setSelectedItem(attributeItem);
          found = true;
          break;
        }
      }
      // This could mean that the value has been deleted.
      if (!found) {
        // When the saved target is not among the node's attributes, a copy with its name, data
        // type, qualifier and status is appended and selected, so the stored choice stays visible
        // instead of silently switching.
        AttributeType temp = new AttributeType();
        temp.setName(attr.getName());
        temp.setDataType(attr.getDataType());
        temp.setDataTypeQualifier(attr.getDataTypeQualifier());
        temp.setStatus(attr.getStatus());

        AttributeItem attributeItem = new AttributeItem(temp);
        //Rendering taken care of by ComboBoxRenderer.
        jTargetComboBox.addItem(attributeItem);
        jTargetComboBox.setSelectedItem(attributeItem);
      }
    }
    // For isDB122Up, sampling type, stratified cutoff and the size label are hidden and the
    // required-for-supervised label is shown, with a 10-pixel top margin on the sampling box;
    // otherwise the dependency box, that label and both sampling radio buttons are hidden.
    if(DbVersionHelper.isDB122Up(version)) {
      stratifiedCutoffLabel.setVisible(false);
      jStratifiedCutoffSpinner.setVisible(false);
      jSamplingTypeComboBox.setVisible(false);
      jSamplingTypeLabel.setVisible(false);
      this.jSamplingCheckBox.setMargin(new Insets(10,0,0,0));
      this.jRequiredSupervisedLabel.setVisible(true);
      this.samplingLabel.setVisible(false);
    }else {
      this.jAttrDependencyCheckBox.setVisible(false);
      this.jRequiredSupervisedLabel.setVisible(false);
      this.systemSamplingRadioButton.setVisible(false);
      this.userSamplingRadioButton.setVisible(false);
    }
    // Lowered before enableControls so later user edits reach the handlers again.
    isAdjusting = false;
    enableControls();
  }

  /**
   * Recomputes the enabled state of every control from the current checkboxes: the three group
   * checkboxes need only isWritable, and every control under a group also needs its group checked.
   */
  private void enableControls() {
    jDataQualityCheckBox.setEnabled(isWritable());
    jAttrImportanceCheckBox.setEnabled(isWritable());
    jSamplingCheckBox.setEnabled(isWritable());

    // Each percent spinner additionally needs its own checkbox, e.g. writable with data quality
    // and nulls checked but unique unchecked enables only the null spinner.
    boolean enableDataQuality = isWritable() && jDataQualityCheckBox.isSelected();
    jNullPercentCheckBox.setEnabled(enableDataQuality);
    jUniquePercentCheckBox.setEnabled(enableDataQuality);
    jConstantPercentCheckBox.setEnabled(enableDataQuality);
    jNullPercentSpinner.setEnabled(enableDataQuality &&
                                   jNullPercentCheckBox.isSelected());
    jUniquePercentSpinner.setEnabled(enableDataQuality &&
                                     jUniquePercentCheckBox.isSelected());
    jConstantPercentSpinner.setEnabled(enableDataQuality &&
                                       jConstantPercentCheckBox.isSelected());

    ((AttributeItem) (jTargetComboBox.getSelectedItem())).getAttribute();
    // Target, cutoff, top N, dependency and the required label follow the importance checkbox, so
    // they stay disabled while importance is off even if their own boxes are checked.
    boolean attrImportanceSelected = (isWritable() && jAttrImportanceCheckBox.isSelected());
    jImportanceCheckBox.setEnabled(attrImportanceSelected);
    jTopNCheckBox.setEnabled(attrImportanceSelected);
    jImportanceSpinner.setEnabled(attrImportanceSelected &&
                                  jImportanceCheckBox.isSelected());
    jTopNSpinner.setEnabled(attrImportanceSelected &&
                            jTopNCheckBox.isSelected());
    jTargetComboBox.setEnabled(attrImportanceSelected);
    jAttrDependencyCheckBox.setEnabled(attrImportanceSelected);
    jRequiredSupervisedLabel.setEnabled(attrImportanceSelected);
    // The sampling type and stratified cutoff controls need both the importance and the sampling
    // boxes checked.
    jSamplingTypeLabel.setEnabled(attrImportanceSelected&&jSamplingCheckBox.isSelected());
    jSamplingTypeComboBox.setEnabled(attrImportanceSelected&&jSamplingCheckBox.isSelected());
    stratifiedCutoffLabel.setEnabled(attrImportanceSelected&&jSamplingCheckBox.isSelected());
    jStratifiedCutoffSpinner.setEnabled(attrImportanceSelected&&jSamplingCheckBox.isSelected());
    jSampleSizeSpinner.setEnabled(isWritable()&&jSamplingCheckBox.isSelected()&&userSamplingRadioButton.isSelected());
    // The warning icon applies only with importance checked and not isDB122Up; it is cleared only
    // when a real item with VALID status is selected, so the INVALID placeholder or a kept target
    // whose status is not VALID shows the warning.
    if (jAttrImportanceCheckBox.isSelected()&&!DbVersionHelper.isDB122Up(version)) {
      AttributeItem _target=(AttributeItem)jTargetComboBox.getSelectedItem();
      if (!_target.equals(selectATarget) && _target.getAttribute().getStatus().equals(AttributeStatus.VALID)) {
        jTargetLabel.setIcon(null);
      } else {
        jTargetLabel.setIcon(OracleIcons.getIcon("warning.png"));
      }
    } else {
      jTargetLabel.setIcon(null);
    }
    // The radio buttons follow the sampling box, and the size spinner additionally needs the user
    // radio button, since system sampling stores zero rows.
    systemSamplingRadioButton.setEnabled(isWritable()&&jSamplingCheckBox.isSelected());
    userSamplingRadioButton.setEnabled(isWritable()&&jSamplingCheckBox.isSelected());
    jSampleSizeSpinner.setEnabled(isWritable()&&jSamplingCheckBox.isSelected()&&userSamplingRadioButton.isSelected());
  }

  /**
   * Points the panel at the node selected in a new property model and reloads it; it returns
   * without changing anything when that selection has no node.
   */
  public void updatePI(PropertyModel pm) {
    Context selectionContext = ((WorkflowColumnFilterNodePropertyProxyModel)pm).getSelectionContext();
    ColumnFilterNode node = (ColumnFilterNode)((WorkflowNodeInspectorElement) selectionContext.getSelection()[0].getData()).getNode();

    if (node == null) {
      return;
    }
    propertyModel = ((WorkflowColumnFilterNodePropertyProxyModel)pm);
    this._context=selectionContext;
    this._data=node;
    // The old edits are dropped: dirty is cleared and a fresh copy of the new node's settings
    // replaces the working copy before initUI refills the existing controls.
    dirty=false;
    columnFilterSettings =
        (ColumnFilterSettingsType) MetaDataHelper.copyMetadataObject(((ColumnFilterNodeType) node.getData()).getColumnFilterSettings());
    generatedAITableName = ((ColumnFilterNodeType) node.getData()).getColumnFilterResults().getAttrImportanceOutput();
    initUI();
  }

  /**
   * Returns null for a null model or any other model type; otherwise the model's selection
   * context.
   */
  private Context getContext(PropertyModel pm) {
      if (pm == null) return null;
      if (!(pm instanceof WorkflowColumnFilterNodePropertyProxyModel)) return null;
      WorkflowColumnFilterNodePropertyProxyModel NAPM=(WorkflowColumnFilterNodePropertyProxyModel)pm;
      return NAPM.getSelectionContext();
  }
  
  /**
   * Returns the first selected node only when its data is a ColumnFilterNodeType, and null for a
   * null model, another model type or another node type.
   */
  private ColumnFilterNode getTargetNode(PropertyModel pm) {
      if (pm == null) return null;
      if (!(pm instanceof WorkflowColumnFilterNodePropertyProxyModel)) return null;
      WorkflowColumnFilterNodePropertyProxyModel NAPM=(WorkflowColumnFilterNodePropertyProxyModel)pm;
      WorkflowNodeInspectorElement data = (WorkflowNodeInspectorElement)NAPM.getSelectionContext().getSelection()[0].getData();
      if (data.getNode().getData() instanceof ColumnFilterNodeType) return (ColumnFilterNode)data.getNode();
      return null;
  }
  
  /**
   * Hands the working copy and table name to the parent panel and refreshes the parent's target
   * label; the parent is then marked dirty.
   */
  private void updateNode() {
    parentPanel.setColumnFilterSettings(columnFilterSettings);
    parentPanel.setAIResultTable(generatedAITableName);
    AttributeType targetAttr=((AttributeItem)jTargetComboBox.getSelectedItem()).getAttribute();
    String targetName=targetAttr.getName();
    // The label shows the target label text followed by the selected name, e.g. the target text
    // plus " AGE" when AGE is chosen; the placeholder's text is shown the same way.
    parentPanel.getTargetLabel().setText(DialogsLrb.get("COLUMN_FILTER_SETTING_TARGET")+" "+targetName);
    // The warning icon appears only when the select-a-target placeholder is chosen and the version
    // is not isDB122Up; every other case, including TEST_NONE, shows the target icon.
    if(targetName.equals(DialogsLrb.get("COLUMN_FILTER_SETTING_SELECT_A_TARGET"))&&!DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(getContext()).getDbVersion()))
      parentPanel.getTargetLabel().setIcon(OracleIcons.getIcon("warning.png"));
    else
      parentPanel.getTargetLabel().setIcon(OracleIcons.getIcon("target.png"));
    // Both placeholder names map to a null target for the parent; the test is by name, so a real
    // column whose name equals one of those texts is also passed as null.
    if(targetAttr!=null&&!targetAttr.getName().equals(DialogsLrb.get("TEST_NONE"))&&!targetAttr.getName().equals(DialogsLrb.get("COLUMN_FILTER_SETTING_SELECT_A_TARGET")))
      parentPanel.setTargetAttr(targetAttr);
    else
      parentPanel.setTargetAttr(null);
    parentPanel.setDirty(true);
  }

  /**
   * Returns the working copy itself, so callers see and share later edits made through this panel.
   */
  public ColumnFilterSettingsType getColumnFilterSettings() {
    return columnFilterSettings;
  }

  public boolean isDirty() {
    return dirty;
  }

  /**
   * Pushes the edited settings to the parent panel when not in property
   * inspector mode.
   *
   * @return Always true.
   */
  public boolean doWork() {
    boolean retCode = true;
    // In isPIMode every change has already gone to propertyModel from its handler, so only the
    // parent-panel case needs pushing here, and only after an edit.
    if (isDirty()&&!isPIMode()) {
      updateNode();
    }
    return retCode;
  }

  protected String getDialogTitle() {
    return DialogsLrb.get("COLUMN_FILTER_SETTING_DIALOG");
  }

  protected String getHelpTopic() {
    return "columnfilter_settings";
  }

  /**
   * Stores the sampling flag and row count: the user button takes the spinner value, the system
   * button stores zero. The spinner holds an Integer from its model, or a BigInteger when initUI
   * loaded a stored count, so both are converted; e.g. Integer 2000 becomes BigInteger 2000.
   */
  private void handleSampleSize() {
    BigInteger numberOfRows=null;
    if(userSamplingRadioButton.isSelected())
        numberOfRows=(jSampleSizeSpinner.getValue() instanceof BigInteger)?(BigInteger)jSampleSizeSpinner.getValue():BigInteger.valueOf((Integer)jSampleSizeSpinner.getValue());
    else
        numberOfRows=BigInteger.valueOf(0);
    columnFilterSettings.setSamplingEnabled(jSamplingCheckBox.isSelected());
    columnFilterSettings.setNumberOfRows(numberOfRows);
    // In isPIMode the flag and the size go to propertyModel together in one setValueAt call, each
    // with its old value read from the node's settings.
    if(isPIMode()) { 
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>();
      ComplexProperty sampleEnabledProperty = new ComplexProperty("sampleEnabled", jSamplingCheckBox.isSelected());
      sampleEnabledProperty.setOldData(descr.getColumnFilterSettings().isSamplingEnabled());
      Property p = new Property(String.valueOf(ColumnFilterNodePropertyModel.SAMPLE_ENABLED.index), null, sampleEnabledProperty, null, null);      
      properties.add(p);
      ComplexProperty sampleSizeProperty = new ComplexProperty("sampleSize", numberOfRows);
      sampleSizeProperty.setOldData(descr.getColumnFilterSettings().getNumberOfRows());
      Property p2 = new Property(String.valueOf(ColumnFilterNodePropertyModel.SAMPLE_SIZE.index), null, sampleSizeProperty, null, null);
      properties.add(p2);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE_CHANGED_DESCRIPTION"),
                               (ColumnFilterNode)getData(), properties);     
    }
  }
  
  
  private javax.swing.JRadioButton systemSamplingRadioButton;
  private javax.swing.JRadioButton userSamplingRadioButton;
  private javax.swing.JLabel samplingLabel;
  private javax.swing.JLabel stratifiedCutoffLabel;

  /**
   * Creates every control with placeholder text that initRes replaces, sets spinner models that
   * fix value types and ranges, wires each control to its handler, and lays them out with
   * GroupLayout.
   */
  private void initComponents() {
    jDataQualityCheckBox = new javax.swing.JCheckBox();
    jNullPercentCheckBox = new javax.swing.JCheckBox();
    jNullPercentSpinner = new javax.swing.JSpinner();
    jUniquePercentCheckBox = new javax.swing.JCheckBox();
    jUniquePercentSpinner = new javax.swing.JSpinner();
    jConstantPercentCheckBox = new javax.swing.JCheckBox();
    jConstantPercentSpinner = new javax.swing.JSpinner();
    jAttrImportanceCheckBox = new javax.swing.JCheckBox();
    jTargetLabel = new javax.swing.JLabel();
    jTargetComboBox = new DataMinerCombBox<AttributeItem>();
    jImportanceCheckBox = new javax.swing.JCheckBox();
    jImportanceSpinner = new javax.swing.JSpinner();
    jTopNCheckBox = new javax.swing.JCheckBox();
    jTopNSpinner = new javax.swing.JSpinner();
    jSamplingTypeLabel = new javax.swing.JLabel();
    jSamplingTypeComboBox = new DataMinerCombBox<String>();
    stratifiedCutoffLabel = new javax.swing.JLabel();
    jStratifiedCutoffSpinner = new javax.swing.JSpinner();
    jSamplingCheckBox = new javax.swing.JCheckBox();
    jSampleSizeSpinner = new javax.swing.JSpinner();
    jAttrDependencyCheckBox = new javax.swing.JCheckBox();
    jRequiredSupervisedLabel = new javax.swing.JLabel();
    systemSamplingRadioButton =new javax.swing.JRadioButton();
    userSamplingRadioButton=new javax.swing.JRadioButton();
    samplingLabel= new javax.swing.JLabel();

    jDataQualityCheckBox.setText("Data Quality");
    jDataQualityCheckBox.setName("jDataQualityCheckBox");
    jDataQualityCheckBox.setOpaque(false);
    jDataQualityCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jDataQualityCheckBoxActionPerformed(evt);
        }
    });

    jNullPercentCheckBox.setText("% Nulls less than or equal");
    jNullPercentCheckBox.setName("jNullPercentCheckBox");
    jNullPercentCheckBox.setOpaque(false);
    jNullPercentCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jNullPercentCheckBoxActionPerformed(evt);
        }
    });

    // Percent spinners hold Doubles from 0 to 100 in steps of 5, starting at 95; the checkbox
    // handlers cast their values to Double for that reason.
    jNullPercentSpinner.setModel(new javax.swing.SpinnerNumberModel(95.0D, 0.0D, 100.0D, 5.0D));
    jNullPercentSpinner.setName("jNullPercentSpinner");
    jNullPercentSpinner.setOpaque(false);
    jNullPercentSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jNullPercentSpinnerStateChanged(evt);
        }
    });

    jUniquePercentCheckBox.setText("% Unique less than or equal");
    jUniquePercentCheckBox.setName("jUniquePercentCheckBox");
    jUniquePercentCheckBox.setOpaque(false);
    jUniquePercentCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jUniquePercentCheckBoxActionPerformed(evt);
        }
    });

    jUniquePercentSpinner.setModel(new javax.swing.SpinnerNumberModel(95.0D, 0.0D, 100.0D, 5.0D));
    jUniquePercentSpinner.setName("jUniquePercentSpinner");
    jUniquePercentSpinner.setOpaque(false);
    jUniquePercentSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jUniquePercentSpinnerStateChanged(evt);
        }
    });

    jConstantPercentCheckBox.setText("% Constant less than or equal");
    jConstantPercentCheckBox.setName("jConstantPercentCheckBox");
    jConstantPercentCheckBox.setOpaque(false);
    jConstantPercentCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jConstantPercentCheckBoxActionPerformed(evt);
        }
    });

    jConstantPercentSpinner.setModel(new javax.swing.SpinnerNumberModel(95.0D, 0.0D, 100.0D, 5.0D));
    jConstantPercentSpinner.setName("jConstantPercentSpinner");
    jConstantPercentSpinner.setOpaque(false);
    jConstantPercentSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jConstantPercentSpinnerStateChanged(evt);
        }
    });

    jAttrImportanceCheckBox.setText("Attribute Importance");
    jAttrImportanceCheckBox.setName("jAttrImportanceCheckBox");
    jAttrImportanceCheckBox.setOpaque(false);
    jAttrImportanceCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jAttrImportanceCheckBoxActionPerformed(evt);
        }
    });

    jTargetLabel.setText("Target");
    jTargetLabel.setName("jTargetLabel");

    jTargetComboBox.setName("jTargetComboBox");
    jTargetComboBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTargetComboBoxActionPerformed(evt);
        }
    });

    jImportanceCheckBox.setText("Importance Cutoff");
    jImportanceCheckBox.setName("jImportanceCheckBox");
    jImportanceCheckBox.setOpaque(false);
    jImportanceCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jImportanceCheckBoxActionPerformed(evt);
        }
    });

    // The cutoff spinner holds Doubles from 0 to 1 in steps of 0.1.
    jImportanceSpinner.setModel(new javax.swing.SpinnerNumberModel(0.1D, 0.0D, 1.0D, 0.1D));
    jImportanceSpinner.setName("jImportanceSpinner");
    jImportanceSpinner.setOpaque(false);
    jImportanceSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jImportanceSpinnerStateChanged(evt);
        }
    });

    jTopNCheckBox.setText("Top N");
    jTopNCheckBox.setName("jTopNCheckBox");
    jTopNCheckBox.setOpaque(false);
    jTopNCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTopNCheckBoxActionPerformed(evt);
        }
    });

    // Top N holds Integers from 1 upward with no maximum; a BigInteger can also appear after
    // initUI loads a stored value.
    jTopNSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(10), Integer.valueOf(1), null, Integer.valueOf(1)));
    jTopNSpinner.setName("jTopNSpinner");
    jTopNSpinner.setOpaque(false);
    jTopNSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jTopNSpinnerStateChanged(evt);
        }
    });

    jSamplingTypeLabel.setText("Sampling Technique:");
    jSamplingTypeLabel.setName("jSamplingTypeLabel");
    
    // These four entries are only a placeholder; initRes installs the three sampling types.
    jSamplingTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4"}));
    jSamplingTypeComboBox.setName("jSamplingTypeComboBox");
    jSamplingTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
          jSamplingTypeComboBoxActionPerformed(evt);
      }
    });

    stratifiedCutoffLabel.setText("Stratified Cutoff");
    stratifiedCutoffLabel.setName("stratifiedCutoffLabel");

    // The stratified cutoff spinner has no bounds; its handler turns the value into a BigInteger
    // through its text, e.g. 10 becomes "10" and then BigInteger 10.
    jStratifiedCutoffSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(10), null, null, Integer.valueOf(1)));
    jStratifiedCutoffSpinner.setName("jStratifiedCutoffSpinner");
    jStratifiedCutoffSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        jStratifiedCutoffSpinnerStateChanged(evt);
      }
    });

    jSamplingCheckBox.setText("Sampling");
    jSamplingCheckBox.setName("jSamplingCheckBox");
    jSamplingCheckBox.setOpaque(false);
    jSamplingCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jSamplingCheckBoxActionPerformed(evt);
        }
    });

    // Sample size starts at 2000, has a minimum of 1, no maximum and steps of 1000.
    jSampleSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(2000), Integer.valueOf(1), null, Integer.valueOf(1000)));
    jSampleSizeSpinner.setName("jSampleSizeSpinner");
    jSampleSizeSpinner.setOpaque(false);
    jSampleSizeSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        jSampleSizeSpinnerStateChanged(evt);
      }
    });
    
    jAttrDependencyCheckBox.setText("Attribute Dependency");
    // Starts disabled; enableControls enables it together with the other attribute importance
    // controls.
    jAttrDependencyCheckBox.setEnabled(false);
    jAttrDependencyCheckBox.setName("jAttrDependencyCheckBox");
    jAttrDependencyCheckBox.setOpaque(false);
    jAttrDependencyCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jAttrDependencyCheckBoxActionPerformed(evt);
        }
    });

    jRequiredSupervisedLabel.setText("(Required for supervised)");
    jRequiredSupervisedLabel.setName("jRequiredSupervisedLabel");
    
    systemSamplingRadioButton.setText("jRadioButton1");
    systemSamplingRadioButton.setName("systemSamplingRadioButton");

    userSamplingRadioButton.setText("jRadioButton2");
    userSamplingRadioButton.setName("userSamplingRadioButton");

    samplingLabel.setText("jLabel1");
    samplingLabel.setName("samplingLabel");

    // Horizontally, the three group checkboxes sit at the left, and their child controls are
    // indented 21 pixels in two columns: checkboxes and labels, then after a 12-pixel gap the
    // spinners and combos at 170 pixels each; the stratified label is indented a further 20
    // pixels.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                      .addGap(21, 21, 21)
                                      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                          .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                    .addComponent(jUniquePercentCheckBox)
                                                                    .addComponent(jConstantPercentCheckBox)
                                                                    .addComponent(jImportanceCheckBox)
                                                                    .addComponent(jTopNCheckBox)
                                                                    .addComponent(jAttrDependencyCheckBox)
                                                                    .addGroup(layout.createSequentialGroup()
                                                                              .addGap(20, 20, 20)
                                                                              .addComponent(stratifiedCutoffLabel))
                                                                    .addComponent(jSamplingTypeLabel)
                                                                    .addGroup(layout.createSequentialGroup()
                                                                      .addComponent(userSamplingRadioButton)
                                                                      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                      .addComponent(samplingLabel))
                                                                    .addComponent(systemSamplingRadioButton)
                                                                      .addComponent(jNullPercentCheckBox))
                                                          .addGap(12, 12, 12)
                                                          .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                    .addComponent(jSampleSizeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(jConstantPercentSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(jUniquePercentSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(jNullPercentSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(jTargetComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(jImportanceSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(jTopNSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(jSamplingTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(jStratifiedCutoffSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(layout.createSequentialGroup()
                                                          .addComponent(jTargetLabel)
                                                          .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                          .addComponent(jRequiredSupervisedLabel))))
                            .addComponent(jDataQualityCheckBox)
                            .addComponent(jAttrImportanceCheckBox)
                            .addComponent(jSamplingCheckBox))
                  .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // Vertically, rows run data quality, three percent rows, importance, target, cutoff, top N,
    // dependency, sampling type, stratified cutoff, sampling, system button and user button with
    // size; larger gaps separate the three groups and each paired row aligns on its baseline.
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jDataQualityCheckBox)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jNullPercentCheckBox)
                            .addComponent(jNullPercentSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jUniquePercentCheckBox)
                            .addComponent(jUniquePercentSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jConstantPercentCheckBox)
                            .addComponent(jConstantPercentSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jAttrImportanceCheckBox)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jTargetLabel)
                            .addComponent(jRequiredSupervisedLabel)
                            .addComponent(jTargetComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jImportanceCheckBox)
                            .addComponent(jImportanceSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jTopNCheckBox)
                            .addComponent(jTopNSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jAttrDependencyCheckBox)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jSamplingTypeLabel)
                            .addComponent(jSamplingTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(stratifiedCutoffLabel)
                            .addComponent(jStratifiedCutoffSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jSamplingCheckBox)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(systemSamplingRadioButton)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(userSamplingRadioButton)
                            .addComponent(samplingLabel)
                            .addComponent(jSampleSizeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addGap(0, 9, Short.MAX_VALUE))
    );
  }

  /**
   * This function handles a click event from the data quality check box.
   * @param evt ActionEvent payload.
   */
  private void jDataQualityCheckBoxActionPerformed(ActionEvent evt) {
    // The newly selected value for the data quality check box.
    boolean selected = jDataQualityCheckBox.isSelected();
    // setSelected raises no action event, so after matching the three children to the parent, each
    // child handler is called directly to store its value or null and, in isPIMode, to send its
    // own change.
    jNullPercentCheckBox.setSelected(selected);
    jUniquePercentCheckBox.setSelected(selected);
    jConstantPercentCheckBox.setSelected(selected);
    jNullPercentCheckBoxActionPerformed(null);
    jUniquePercentCheckBoxActionPerformed(null);
    jConstantPercentCheckBoxActionPerformed(null);
  }

  /**
   * This function handles a check action from the attribute importance check
   * box.
   * @param evt ActionEvent payload.
   */
  private void jAttrImportanceCheckBoxActionPerformed(ActionEvent evt) {
    // Unchecking importance resets the table name to the "NULL" marker and selects the
    // placeholder, so no table or target survives.
    boolean selected = jAttrImportanceCheckBox.isSelected();
    if(!selected) {
      generatedAITableName = "NULL";
      jTargetComboBox.setSelectedItem(selectATarget);
    }
    // The target handler runs before the others so that, when importance is being checked, a table
    // name is generated first; the cutoff and top N handlers then store their values, and if both
    // boxes are off they clear the importance box again.
    jImportanceCheckBox.setSelected(selected);
    jTopNCheckBox.setSelected(selected);
    jAttrDependencyCheckBox.setSelected(selected);
    jTargetComboBoxActionPerformed(null);
    jImportanceCheckBoxActionPerformed(null);
    jTopNCheckBoxActionPerformed(null);
    jAttrDependencyCheckBoxActionPerformed(null);

  }

  /**
   * This function handles a check action from the null percent check box.
   * @param evt ActionEvent payload.
   */
  private void jNullPercentCheckBoxActionPerformed(ActionEvent evt) {
    // Unchecking the last of the three percent boxes also clears the data quality box, keeping the
    // parent in line with its children.
    dirty=true;
    if (!jNullPercentCheckBox.isSelected() &&
        !jUniquePercentCheckBox.isSelected() &&
        !jConstantPercentCheckBox.isSelected()) {
      jDataQualityCheckBox.setSelected(false);
    }
    // Null is stored when the box is off, which is the value initUI reads as filter off; otherwise
    // the spinner's current Double is stored.
    Double nullValue = null;
    if (jNullPercentCheckBox.isSelected()) {
      nullValue = (Double) jNullPercentSpinner.getValue();
    }
    columnFilterSettings.getDataQualitySettings().setNullsPercent(nullValue);
    // In isPIMode the change goes to propertyModel as a NULL_PERCENT property with the new value
    // and, as old value, the one still held by the node rather than by the working copy.
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>();
      ComplexProperty nullPercentProperty = new ComplexProperty("nullPercent", nullValue);
      nullPercentProperty.setOldData(descr.getColumnFilterSettings().getDataQualitySettings().getNullsPercent());
      Property p = new Property(String.valueOf(ColumnFilterNodePropertyModel.NULL_PERCENT.index), null, nullPercentProperty, null, null);      
      properties.add(p);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT_CHANGED_DESCRIPTION"),
                               (ColumnFilterNode)getData(), properties);
    }
    enableControls();
  }

  /**
   * This function handles a check action from unique percent check box.
   * @param evt ActionEvent payload.
   */
  private void jUniquePercentCheckBoxActionPerformed(ActionEvent evt) {
    // Same pattern as the null percent handler, for the unique percentage and the UNIQUE_PERCENT
    // property.
    dirty=true;
    if (!jNullPercentCheckBox.isSelected() && !jUniquePercentCheckBox.isSelected() &&
        !jConstantPercentCheckBox.isSelected()) {
      jDataQualityCheckBox.setSelected(false);
    }
    Double uniqueValue = null;
    if (jUniquePercentCheckBox.isSelected()) {
      uniqueValue = (Double) jUniquePercentSpinner.getValue();
    }
    columnFilterSettings.getDataQualitySettings().setUniquePercent(uniqueValue);
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>();
      ComplexProperty uniquePercentProperty = new ComplexProperty("uniquePercent", uniqueValue);
      uniquePercentProperty.setOldData(descr.getColumnFilterSettings().getDataQualitySettings().getUniquePercent());
      Property p = new Property(String.valueOf(ColumnFilterNodePropertyModel.UNIQUE_PERCENT.index), null, uniquePercentProperty, null, null);      
      properties.add(p);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT_CHANGED_DESCRIPTION"),
                               (ColumnFilterNode)getData(), properties);
    }
    enableControls();
  }

  /**
   * This function handles a check action from constant percent check box.
   * @param evt ActionEvent payload.
   */
  private void jConstantPercentCheckBoxActionPerformed(ActionEvent evt) {
    // Same pattern again, for the constant percentage and the CONSTANT_PERCENT property.
    dirty=true;
    if (!jNullPercentCheckBox.isSelected() && !jUniquePercentCheckBox.isSelected() &&
        !jConstantPercentCheckBox.isSelected()) {
      jDataQualityCheckBox.setSelected(false);
    }
    Double constantValue = null;
    if (jConstantPercentCheckBox.isSelected()) {
      constantValue = (Double) jConstantPercentSpinner.getValue();
    }
    columnFilterSettings.getDataQualitySettings().setConstantPercent(constantValue);
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>();
      ComplexProperty constantPercentProperty = new ComplexProperty("constantPercent", constantValue);
      constantPercentProperty.setOldData(descr.getColumnFilterSettings().getDataQualitySettings().getConstantPercent());
      Property p = new Property(String.valueOf(ColumnFilterNodePropertyModel.CONSTANT_PERCENT.index), null, constantPercentProperty, null, null);      
      properties.add(p);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT_CHANGED_DESCRIPTION"),
                               (ColumnFilterNode)getData(), properties);
    }

    enableControls();
  }
  /**
   * This function handles a check action from sampling check box.
   * @param evt ActionEvent payload.
   */
  private void jSamplingCheckBoxActionPerformed(ActionEvent evt) {
    // The direct setEnabled calls are followed by enableControls, whose rules also require
    // isWritable and, for the size spinner, the user button, so those rules decide the final
    // state.
    dirty=true;
    systemSamplingRadioButton.setEnabled(jSamplingCheckBox.isSelected());
    userSamplingRadioButton.setEnabled(jSamplingCheckBox.isSelected());
    jSampleSizeSpinner.setEnabled(jSamplingCheckBox.isSelected());
    // Storing happens on every toggle, so the flag and row count in the settings match the
    // checkbox immediately.
    handleSampleSize();
    enableControls();
  }

  /**
   * This function handles a change event from the null percent spinner.
   * @param evt ChangeEvent payload.
   */
  private void jNullPercentSpinnerStateChanged(ChangeEvent evt) {
    // Ignored during initUI; when the box is off the new value stays only in the spinner, and
    // checking the box later stores it. Otherwise the checkbox handler is rerun to store and
    // report the value, once per spinner change.
    if(isAdjusting)
      return;
    if (jNullPercentCheckBox.isSelected()) {
      jNullPercentCheckBoxActionPerformed(null);
    }
  }

  /**
   * This function handles a change event from the unique percent spinner.
   * @param evt ChangeEvent payload.
   */
  private void jUniquePercentSpinnerStateChanged(ChangeEvent evt) {
    // Same as the null spinner handler, for the unique percentage.
    if(isAdjusting)
      return;
    if (jUniquePercentCheckBox.isSelected()) {
      jUniquePercentCheckBoxActionPerformed(null);
    }
  }

  /**
   * This function handles a change event from the constant percent spinner.
   * @param evt ChangeEvent payload.
   */
  private void jConstantPercentSpinnerStateChanged(ChangeEvent evt) {
    // Same as the null spinner handler, for the constant percentage.
    if(isAdjusting)
      return;
    if (jConstantPercentCheckBox.isSelected()) {
      jConstantPercentCheckBoxActionPerformed(null);
    }
  }

  /**
   * This function handles a change event from the TopN Spinner.
   * @param evt ChangeEvent payload.
   */
  private void jTopNSpinnerStateChanged(ChangeEvent evt) {
    // Reruns the top N handler only when its box is checked, so the new count is stored and
    // reported.
    if(isAdjusting)
      return;
    if (jTopNCheckBox.isSelected()) {
      jTopNCheckBoxActionPerformed(null);
    }
  }
  
  /**
   * This function handles a click event from the sampling type combobox.
   * @param evt ActionEvent payload.
   */
  private void jSamplingTypeComboBoxActionPerformed(ActionEvent evt) {
    // The displayed text is mapped back to a stored value with toSchema, and the stratified cutoff
    // controls are shown only for a system-determined type, the same rule initUI applies when
    // loading.
    if(isAdjusting)
      return;
    dirty=true;
    String samplingType=ServerConstants.SamplingType.toSchema((String)jSamplingTypeComboBox.getSelectedItem());
    columnFilterSettings.getAttrImportantSettings().setSamplingType(samplingType);
    boolean isSysSamplingType=ServerConstants.SamplingType.isSysDetermined(samplingType);
    jStratifiedCutoffSpinner.setVisible(isSysSamplingType);
    stratifiedCutoffLabel.setVisible(isSysSamplingType);
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>(1);
      ComplexProperty samplingTypeProperty = new ComplexProperty("samplingType", samplingType);
      samplingTypeProperty.setOldData(descr.getColumnFilterSettings().getAttrImportantSettings().getSamplingType());
      Property p = new Property(
        String.valueOf(ColumnFilterNodePropertyModel.SAMPLING_TYPE.index), null, samplingTypeProperty, null,
        null);
      properties.add(p);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE_CHANGED_DESCRIPTION"), (ColumnFilterNode)getData(),
                               properties);
    }
    enableControls();
  }

  /**
   * This function handles a change event from the stratified cutoff spinner.
   * @param evt ChangeEvent payload.
   */
  private void jStratifiedCutoffSpinnerStateChanged(ChangeEvent evt) {
    if(isAdjusting)
      return;
    // Converting through the value's text accepts both Integer and BigInteger spinner values.
    String stratifiedCutoff=jStratifiedCutoffSpinner.getValue().toString();
    BigInteger cutoff=new BigInteger(stratifiedCutoff);
    columnFilterSettings.getAttrImportantSettings().setStratifiedCutoff(cutoff);
    dirty=true;
    // Unlike most handlers this one does not call enableControls, since a cutoff change affects no
    // other control's enabled state.
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>(1);
      ComplexProperty stratifiedCutoffProperty = new ComplexProperty("stratifiedCutoff", cutoff);
      stratifiedCutoffProperty.setOldData(descr.getColumnFilterSettings().getAttrImportantSettings().getStratifiedCutoff());
      Property p = new Property(String.valueOf(ColumnFilterNodePropertyModel.STRATIFIED_CUTOFF.index), null, stratifiedCutoffProperty, null,
                                null);
      properties.add(p);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_STRATIFIED_CUTOFF_CHANGED_DESCRIPTION"), (ColumnFilterNode)getData(),
                               properties);
    }
  }

  /**
   * This function handles a change event from the sampling size spinner.
   * @param evt ChangeEvent payload.
   */
  private void jSampleSizeSpinnerStateChanged(ChangeEvent evt) {
    if(isAdjusting)
      return;
    // Reruns the sampling handler only while sampling is checked, so the new count is written
    // through handleSampleSize.
    if (jSamplingCheckBox.isSelected()) {
      jSamplingCheckBoxActionPerformed(null);
    }
  }

  private void jAttrDependencyCheckBoxActionPerformed(ActionEvent evt) {
    // Ignored during initUI; otherwise stores the checkbox state as the dependency flag and, in
    // isPIMode, reports it as an ATTR_DEPENDENCY property.
    if(isAdjusting)
      return;
    dirty=true;
    boolean selected = jAttrDependencyCheckBox.isSelected();
    columnFilterSettings.getAttrImportantSettings().setAttributeDependency(selected);
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>();
      ComplexProperty rankAttrProperty = new ComplexProperty("AttrDependency", selected);
      rankAttrProperty.setOldData(descr.getColumnFilterSettings().getAttrImportantSettings().isAttributeDependency());
      Property p = new Property(String.valueOf(ColumnFilterNodePropertyModel.ATTR_DEPENDENCY.index), null, rankAttrProperty, null, null);
      properties.add(p);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_RANK_CHANGED_DESCRIPTION"), (ColumnFilterNode)getData(), properties);
    }
  }
  /**
   * The function handles a change event from the target combo box.
   * @param evt ActionEvent payload.
   */
  private void jTargetComboBoxActionPerformed(ActionEvent evt) {
    if(isAdjusting)
      return;
    AttributeItem selectedItem =
      (AttributeItem) jTargetComboBox.getSelectedItem();
    // With importance on and no table name yet (Java null or the "NULL" marker), AITableNameGen
    // runs as a cancellable progress task; the new name is kept only when the task was not
    // canceled, and a ProgressException shows an error dialog and leaves the name unchanged.
    if (jAttrImportanceCheckBox.isSelected()) {
      if ("NULL".equals(generatedAITableName) || generatedAITableName==null) {
        AITableNameGen aiPoller = new AITableNameGen();
        aiPoller.setTitle(DialogsLrb.get("COLUMN_FILTER_AI_TABLE_GEN_TITLE"));
        aiPoller.setMessage(DialogsLrb.get("COLUMN_FILTER_AI_TABLE_GEN_DESC"));
        aiPoller.setCancelable(true);
        try {
          aiPoller.start(true);
          if(!aiPoller.isCanceled())
            generatedAITableName = aiPoller.getTableName();
        } catch (ProgressException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, 
                                                DialogsLrb.get("ERROR_TITLE"),
                                                DialogsLrb.get("COLUMN_FILTER_NODE_EDIT_ERROR_MESG"),
                                                null);
        }
      }
    } else {
      // With importance off, the name returns to the "NULL" marker and an item with a null
      // attribute replaces the selection, so the target below becomes null.
      generatedAITableName = "NULL";
      selectedItem = new AttributeItem(null);
    }

    dirty=true;
    // In isPIMode the table name and the target are sent together in one setValueAt call, each
    // with the node's current value as old value; the working copy's target is written only in the
    // other branch.
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>();
      ComplexProperty aiTableNameProperty = new ComplexProperty("AttrImportanceTable", generatedAITableName);
      aiTableNameProperty.setOldData(descr.getColumnFilterResults().getAttrImportanceOutput());
      Property p = 
        new Property(String.valueOf(ColumnFilterNodePropertyModel.AI_TABLE.index), null, aiTableNameProperty, null, 
                     null);
      properties.add(p);
      // A null attribute or either placeholder name becomes a null target; any other selected
      // attribute is passed as is.
      ComplexProperty targetProperty = new ComplexProperty("target", ((selectedItem.getAttribute() != null) && (!selectedItem.getAttribute().getName().equals(DialogsLrb.get("TEST_NONE")))
                                                             && !selectedItem.getAttribute().getName().equals(DialogsLrb.get("COLUMN_FILTER_SETTING_SELECT_A_TARGET"))) ?
                                                            selectedItem.getAttribute() :
                                                            null);
      targetProperty.setOldData(descr.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute());
      Property p2 = 
        new Property(String.valueOf(ColumnFilterNodePropertyModel.TARGET.index), null, targetProperty, null, null);
      properties.add(p2);

      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_TARGET_CHANGED_DESCRIPTION"), (ColumnFilterNode)getData(), properties);
    } else {
      columnFilterSettings.getAttrImportantSettings().setTargetAttribute(((selectedItem.getAttribute() != null) && (!selectedItem.getAttribute().getName().equals(DialogsLrb.get("TEST_NONE")))
                                                                          && !selectedItem.getAttribute().getName().equals(DialogsLrb.get("COLUMN_FILTER_SETTING_SELECT_A_TARGET")))
                                                                         ?
                                                                         selectedItem.getAttribute() :
                                                                         null);
    }
    enableControls();
  }


  /**
   * This function handles a change event from the jImportance Spinner.
   * @param evt ChangeEvent payload.
   */
  private void jImportanceSpinnerStateChanged(ChangeEvent evt) {
    if(isAdjusting)
      return;
    // Reruns the cutoff handler only when its box is checked.
    if (jImportanceCheckBox.isSelected()) {
      jImportanceCheckBoxActionPerformed(null);
    }
  }

  /**
   * This function handles a check box state changed event for the top N
   * options.
   * @param evt ActionEvent payload.
   */
  private void jTopNCheckBoxActionPerformed(ActionEvent evt) {
    // Turning off the last of cutoff and top N also resets the table name marker and clears the
    // importance box, so the group checkbox reflects whether any criterion is on.
    dirty=true;
    if (!jImportanceCheckBox.isSelected() && !jTopNCheckBox.isSelected()) {
      generatedAITableName = "NULL";
      jAttrImportanceCheckBox.setSelected(false);
    }
    BigInteger topNValue = null;
    // The spinner may hold an Integer from its model or a BigInteger loaded by initUI; either
    // becomes a BigInteger, e.g. Integer 10 becomes BigInteger 10, and null is stored when the box
    // is off.
    Object defaultValue = jTopNSpinner.getValue();
    if (jTopNCheckBox.isSelected()) {
      if(defaultValue instanceof Integer) {
        topNValue = BigInteger.valueOf((Integer)defaultValue);
      }else
        topNValue = (BigInteger) defaultValue;
    }
    columnFilterSettings.getAttrImportantSettings().setTopN(topNValue);
    // In isPIMode the count is reported as a RANK property with the node's current top N as old
    // value.
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>();
      ComplexProperty rankProperty = new ComplexProperty("rank", topNValue);
      rankProperty.setOldData(descr.getColumnFilterSettings().getAttrImportantSettings().getTopN());
      Property p = 
        new Property(String.valueOf(ColumnFilterNodePropertyModel.RANK.index), null, rankProperty, null, null);
      properties.add(p);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_RANK_CHANGED_DESCRIPTION"), (ColumnFilterNode)getData(), properties);
    }
    enableControls();
  }


  /**
   * This function handles a check box state changed event for the cutoff
   * options.
   * @param evt ActionEvent payload.
   */
  private void jImportanceCheckBoxActionPerformed(ActionEvent evt) {
    // Same rule as top N: with both criteria off, the table name marker is reset and the
    // importance box cleared.
    dirty=true;
    if (!jImportanceCheckBox.isSelected() && !jTopNCheckBox.isSelected()) {
      generatedAITableName = "NULL";
      jAttrImportanceCheckBox.setSelected(false);
    }
    // Null is stored when the box is off, otherwise the spinner's Double, and in isPIMode it is
    // reported as an IMPORTANCE property.
    Double cutOffValue = null;
    if (jImportanceCheckBox.isSelected()) {
      cutOffValue = (Double) jImportanceSpinner.getValue();
    }
    columnFilterSettings.getAttrImportantSettings().setCutOff(cutOffValue);
    if (this.isPIMode()) {
      ColumnFilterNodeType descr = (ColumnFilterNodeType) getData().getData();
      List<Property> properties = new ArrayList<Property>();
      ComplexProperty impCutoffProperty = new ComplexProperty("importance", cutOffValue);
      impCutoffProperty.setOldData(descr.getColumnFilterSettings().getAttrImportantSettings().getCutOff());
      Property p = new Property(String.valueOf(ColumnFilterNodePropertyModel.IMPORTANCE.index), null, impCutoffProperty, null, null);
      properties.add(p);
      propertyModel.setValueAt(ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE_CHANGED_DESCRIPTION"), (ColumnFilterNode)getData(), properties);
    }
    enableControls();
  }

  /**
   * Progress task that derives a new attribute importance table name; being an inner class, it
   * reads the node and context of the enclosing panel, and the target handler reads its result
   * through getTableName and isCanceled after start.
   */
  class AITableNameGen extends ProgressRunnable {
    private static final String AI_SUFFIX = "_AI";
    private boolean canceled;
    private String tableName;

    public String getTableName() {
      return tableName;
    }

    @Override
    protected Object doWork() throws Exception {

      try {
        // Get and set the table name now
        String aiTableName =
          ((ColumnFilterNodeType) getData().getData()).getName();
        // Spaces become underscores, the text is upper-cased and cut to its first 20 characters;
        // e.g. "column filter" becomes "COLUMN_FILTER", and the candidate passed on is
        // "ODMR$COLUMN_FILTER_AI".
        aiTableName = aiTableName.replace(' ', '_').toUpperCase();
        if (aiTableName.length() > 20) {
          aiTableName = aiTableName.substring(0, 20);
        }
        // WorkflowUtils.getNewTableName receives the candidate name with the panel's context, and
        // its return value is what the panel stores.
        tableName =
            WorkflowUtils.getNewTableName(_context, "ODMR$" + aiTableName +
                                          AI_SUFFIX);
      } catch (Exception e) {
        throw e;
      }
      return tableName;
    }

    /**
     * Nothing is done on completion, since the caller reads the name through getTableName.
     */
    protected void finish(Object object) {
    }

    @Override
    protected void doCancel() {
      // The flag is set after the base cancel so the target handler can tell a canceled run from a
      // finished one and skip the name.
      super.doCancel();
      canceled = true;
    }

    public boolean isCanceled() {
      return canceled;
    }
  }
  
  /**
   * Choosing system sampling disables the size spinner and stores zero rows through
   * handleSampleSize.
   */
  private class SystemSamplingListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      dirty=true;
      jSampleSizeSpinner.setEnabled(false);
      handleSampleSize();
    }
  }
    
  /**
   * Choosing user sampling enables the size spinner and stores its current value through
   * handleSampleSize.
   */
  private class UserSamplingListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      dirty=true;
      jSampleSizeSpinner.setEnabled(true);
      handleSampleSize();
    }
  }
}
