/*
 * Inspector panel for a data profile node that shows three bin counts (numerical, categorical,
 * date) in number fields and the labels used for null and other values in text fields. The
 * constructor builds the widgets, applies localized labels, then loads values from the node's data
 * and registers the panel as focus listener on all five fields. updateUI reloads the same values
 * when the inspector gets a new model. Edits are committed only in focusLost, which compares the
 * field with the node data and, when changed and valid, passes a ComplexProperty with new and old
 * values to the model's setValueAt. The _model and _targetNode fields are set by initUI and
 * updateUI and read by focusLost.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.transformations.XformDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class DataProfileNodeProfileSettinfsGroupPIComponentPanel extends PIComponentPanel implements FocusListener
{
  /**
   * Node whose data is read and edited; reassigned by initUI and updateUI, so focusLost always
   * writes to the node most recently loaded.
   */
  private AbstractDataNode _targetNode;

  public DataProfileNodeProfileSettinfsGroupPIComponentPanel(PropertyModel model) 
  {       
    super(model);
    
    // Order matters: initRes and initUI dereference the controls created here, so initComponents
    // must run first.
    this.initComponents();
    this.initRes();
    this.initUI(model);
  }
   
  
  /**
   * Creates the controls with placeholder texts; the bin fields and label fields are overwritten
   * by initUI only when the node data is a DataProfileNodeType, otherwise the placeholders stay
   * visible.
   */
  private void initComponents()
  {
    this
      .jLabelNumBins = new JLabel();
      this
        .jTextFieldNunBins = new NumberTextField();
      this
        .jLabelCatBins = new JLabel();
      this
        .jTextFieldcatBins = new NumberTextField();
      this
        .jLabelDateBins = new JLabel();
      this
        .jTextFieldDateBins = new NumberTextField();
      this
        .jLabelNulls = new JLabel();
      this
        .jTextFieldNullsLabel = new JTextField();
      this
        .jLabelOther = new JLabel();
      this
        .jTextFieldOtherLabel = new JTextField();
        
      this.
        jLabelNumBins
          .setText("Numerical Bins:");
      this.jTextFieldNunBins
          .setText("10");
      
      jLabelCatBins
        .setText("Categoricla Bins:");
      jTextFieldcatBins
        .setText("10");
      jLabelDateBins
        .setText("Date Bins:");
      jTextFieldDateBins
        .setText("10");
      jLabelNulls
        .setText("Null Values Label:");
      jTextFieldNullsLabel
        .setText("Null Bin");
      jLabelOther
        .setText("Other:");
      jTextFieldOtherLabel
        .setText("<Other>");
         
      // Two columns, labels then fields; the categorical and numerical rows are separate
      // sequential groups, while date, null and other share one label group and one field group.
      GroupLayout groupLayout =
        new GroupLayout(this);
      this.setLayout(groupLayout);
      groupLayout
        .setHorizontalGroup(groupLayout
          .createParallelGroup(Alignment.LEADING)
          .addGroup(groupLayout
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(groupLayout
              .createParallelGroup(Alignment.LEADING)
              .addGroup(groupLayout
                .createSequentialGroup()
                .addComponent(
                  this
                    .jLabelCatBins,
                  GroupLayout.PREFERRED_SIZE,
                  90,
                  GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(
                  this
                    .jTextFieldcatBins))
              .addGroup(groupLayout
                .createSequentialGroup()
                .addComponent(
                  this
                    .jLabelNumBins,
                  GroupLayout.PREFERRED_SIZE,
                  124,
                  GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(
                  this
                    .jTextFieldNunBins,
                  GroupLayout.PREFERRED_SIZE,
                  52,
                  GroupLayout.PREFERRED_SIZE))
              .addGroup(groupLayout
                .createSequentialGroup()
                .addGroup(groupLayout
                  .createParallelGroup(Alignment.LEADING)
                  .addComponent(
                    this.jLabelNulls,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE)
                  .addComponent(
                    this.jLabelDateBins,
                    GroupLayout.DEFAULT_SIZE,
                    82,
                    Short.MAX_VALUE)
                  .addComponent(
                    this.jLabelOther,
                    GroupLayout.PREFERRED_SIZE,
                    124,
                    GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(
                  ComponentPlacement.RELATED)
                .addGroup(groupLayout
                  .createParallelGroup(Alignment.LEADING)
                  .addComponent(
                    this.jTextFieldDateBins,
                    GroupLayout.DEFAULT_SIZE,
                    52,
                    Short.MAX_VALUE)
                  .addComponent(
                    this.jTextFieldNullsLabel,
                    GroupLayout.PREFERRED_SIZE,
                    169,
                    GroupLayout.PREFERRED_SIZE)
                  .addComponent(
                    this.jTextFieldOtherLabel,
                    GroupLayout.PREFERRED_SIZE,
                    169,
                    GroupLayout.PREFERRED_SIZE))))
            .addContainerGap(127, Short.MAX_VALUE)));
      // Linked components share the largest preferred width, so these four labels line up;
      // jLabelOther is not linked and keeps its fixed 124 width.
      groupLayout
        .linkSize(SwingConstants.HORIZONTAL,
          new Component[] {
            this.jLabelCatBins,
            this.jLabelDateBins,
            this.jLabelNulls,
            this.jLabelNumBins
          });
      groupLayout
        .linkSize(SwingConstants.HORIZONTAL,
          new Component[] {
            this.jTextFieldDateBins,
            this.jTextFieldNunBins,
            this.jTextFieldcatBins
          });
      // The three bin rows align on baseline; the null and other labels and their fields are
      // stacked in two independent sequences, so each label sits beside its field only while their
      // heights match, which is why jLabelOther is fixed at 20.
      groupLayout
        .setVerticalGroup(groupLayout
          .createParallelGroup(Alignment.LEADING)
          .addGroup(groupLayout
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(groupLayout
              .createParallelGroup(Alignment.BASELINE)
              .addComponent(
                this.jLabelNumBins)
              .addComponent(
                this.jTextFieldNunBins,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(
              ComponentPlacement.RELATED)
            .addGroup(groupLayout
              .createParallelGroup(Alignment.BASELINE)
              .addComponent(this.jLabelCatBins)
              .addComponent(
                this.jTextFieldcatBins,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(
              ComponentPlacement.RELATED)
            .addGroup(groupLayout
              .createParallelGroup(Alignment.BASELINE)
              .addComponent(this.jLabelDateBins)
              .addComponent(
                this.jTextFieldDateBins,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(
              ComponentPlacement.RELATED)
            .addGroup(groupLayout
              .createParallelGroup(Alignment.LEADING)
              .addGroup(groupLayout
                .createSequentialGroup()
                .addComponent(
                  this.jTextFieldNullsLabel,
                  GroupLayout.PREFERRED_SIZE,
                  GroupLayout.DEFAULT_SIZE,
                  GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(
                  ComponentPlacement.RELATED)
                .addComponent(
                  this.jTextFieldOtherLabel,
                  GroupLayout.PREFERRED_SIZE,
                  GroupLayout.DEFAULT_SIZE,
                  GroupLayout.PREFERRED_SIZE))
              .addGroup(groupLayout
                .createSequentialGroup()
                .addComponent(
                  this.jLabelNulls)
                .addPreferredGap(
                  ComponentPlacement.RELATED)
                .addComponent(
                  this.jLabelOther,
                  GroupLayout.PREFERRED_SIZE,
                  20,
                  GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(
              GroupLayout.DEFAULT_SIZE,
              Short.MAX_VALUE)));
      groupLayout
        .linkSize(SwingConstants.VERTICAL,
          new Component[] {
            this.jLabelCatBins,
            this.jLabelDateBins,
            this.jLabelNumBins
          });
      groupLayout
        .linkSize(SwingConstants.VERTICAL,
          new Component[] {
            this.jTextFieldDateBins,
            this.jTextFieldNunBins,
            this.jTextFieldcatBins
          });

  }
  
  /**
   * Each resLabel call ties a label to the field beside it; the bin fields get their tooltips
   * later in initUI through setupTextField.
   */
  public void initRes()
  {
     // do i18n
    ResourceUtils
      .resLabel(this.jLabelNumBins, this.jTextFieldNunBins, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_NUM_BINS"));
    ResourceUtils
      .resLabel(this.jLabelCatBins, this.jTextFieldcatBins, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_CAT_BINS"));
    ResourceUtils
      .resLabel(this.jLabelDateBins, this.jTextFieldDateBins, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_DATE_BINS"));
    ResourceUtils
      .resLabel(this.jLabelNulls, this.jTextFieldNullsLabel, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_NULL_LABEL"));
    this.jTextFieldNullsLabel.setToolTipText(ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_NULL_LABEL_TOOLTIP"));
    ResourceUtils
      .resLabel(this.jLabelOther, this.jTextFieldOtherLabel, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_OTHER_LABEL"));
    this.jTextFieldOtherLabel.setToolTipText(ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_OTHER_LABEL_TOOLTIP"));
    
  }
  
  /**
   * Casts the model without the type check updateUI makes, so the constructor must receive a
   * WorkflowDataProfileNodePropertyProxyModel or a ClassCastException is thrown.
   */
  public void initUI(PropertyModel model)
  {
    this._model = (WorkflowDataProfileNodePropertyProxyModel)model;
    
    this._targetNode = (AbstractDataNode)this.getTargetNode(_model);
    
    NodeType node = _targetNode.getData();
    // Returning here skips every addFocusListener call, so for other node data nothing typed in
    // this panel is ever committed.
    if (false == node instanceof  DataProfileNodeType)
    {
        return;
    }
    
    DataProfileNodeType data = (DataProfileNodeType)node;
    DataProfileSettingsType profile = 
        data.getDataProfileSettings();    
    
    // Each setupTextField call also registers the focus listener; updateUI does not register
    // again, so listeners are added once per panel.
    this.setupTextField(this.jTextFieldNunBins, profile.getNumericalBins(), ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_NUM_BINS_TOOLTIP"));
    this.setupTextField(this.jTextFieldDateBins, profile.getDateBins(), ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_DATE_BINS_TOOLTIP"));
    this.setupTextField(this.jTextFieldcatBins, profile.getCategoricalBins(), ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_CAT_BINS_TOOLTIP"));  

    this.setWritableControls();
    String value = data.getNullsLabel();
    // A null label is shown as the localized default. focusLost treats that default text as
    // unchanged, so leaving this field commits nothing.
    if (null == value) 
      value = ControlsLrb.get("DEFAULT_NULL_BIN_LABEL");
    this.jTextFieldNullsLabel.setText(value);
    this.jTextFieldNullsLabel.addFocusListener(this);
    // The Other label follows the same rule as the null label, with the binning dialog's default
    // text standing in for an unset value.
    value = data.getOtherLabel(); 
    if (null == value) 
      value = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_OTHER_DEFAULT");      
    
    this.jTextFieldOtherLabel.setText(value);
    // initUI is called only from the constructor; calling it again would add each listener a
    // second time and run focusLost twice per focus loss.
    this.jTextFieldOtherLabel.addFocusListener(this);
  }


/**
 * Fields are disabled rather than made read-only; a disabled Swing component cannot take focus, so
 * focusLost never fires for it.
 */
private void setWritableControls()
{
  // see if the model is writable
  boolean writable = this.isWritable();
  
  // set the text fields to either editable or not
  this.jTextFieldNunBins.setEnabled(writable);
  this.jTextFieldDateBins.setEnabled(writable);
  this.jTextFieldcatBins.setEnabled(writable);
  this.jTextFieldOtherLabel.setEnabled(writable);
  this.jTextFieldNullsLabel.setEnabled(writable);
}


/**
 * Update actual UI infos here
 * @param model  the new property model
 */

public void updateUI(PropertyModel model)
{
  // Other model types are ignored and the panel keeps showing the previous node's values.
  if (false == model instanceof WorkflowDataProfileNodePropertyProxyModel)
  {
      return;
  }
  this._model = (WorkflowDataProfileNodePropertyProxyModel)model;
  this._targetNode = (AbstractDataNode)this.getTargetNode(_model);
  NodeType node = _targetNode.getData();
  if (false == node instanceof DataProfileNodeType)
  {
      return;
  }
  
  DataProfileNodeType data = (DataProfileNodeType)node;
  DataProfileSettingsType profile = data.getDataProfileSettings();    
  // Only the value is replaced here; data type, sign, locale, tooltip and listener set up in
  // initUI stay in place.
  this.setNumber(this.jTextFieldNunBins, profile.getNumericalBins());
  this.setNumber(this.jTextFieldDateBins, profile.getDateBins());
  this.setNumber(this.jTextFieldcatBins, profile.getCategoricalBins());
  
  String value = data.getNullsLabel();
  if (null == value) value = ControlsLrb.get("DEFAULT_NULL_BIN_LABEL");
  this.jTextFieldNullsLabel.setText(value);
  
  value = data.getOtherLabel(); 
  if (null == value) value = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_OTHER_DEFAULT");   
  this.jTextFieldOtherLabel.setText(value);
  
  // Writability is checked again because the new model may differ from the one the panel was built
  // with.
  this.setWritableControls();
}

/**
 * Nothing happens on focus gain; leaving a field is the only point where edits are committed.
 */
@Override
public void focusGained(FocusEvent event)
{
  // ignore this
}

@Override
public void focusLost(FocusEvent event)
{
  // Labels never get this listener, so in practice only the five fields reach the code below.
  if (false == event.getSource() instanceof  JTextField)
    return;
  // The cast holds because listeners are added only after initUI found DataProfileNodeType data.
  DataProfileNodeType data =   (DataProfileNodeType)this._targetNode.getData();
  JTextField field = (JTextField)event.getSource();
  // JTextField does not override equals, so these checks compare references to tell which field
  // fired.
  if (field.equals(this.jTextFieldNullsLabel))
  {
    String oldName = data.getNullsLabel();
    String newName = this.jTextFieldNullsLabel.getText();
    // Unchanged text is not committed, so no property change is made for it. An unset label
    // shown as its default counts as unchanged.
    if (newName.equals(oldName)) return;
    // String.equals returns false for a null oldName, so the unset case reaches this check.
    // Example: label unset, field shows the default text, user tabs away, nothing is sent; if the
    // user types Missing, a property with new Missing and old null goes to setValueAt.
    if (null == oldName && newName.equals(ControlsLrb.get("DEFAULT_NULL_BIN_LABEL"))) return;
    ComplexProperty prop =  new ComplexProperty(DataProfileNode.DATAPROFILE_NULL_LABEL, newName);
    prop.setOldData(oldName);
    // The edit is sent only when _model is a WorkflowNodePropertyProxyModel; otherwise the text
    // stays in the field and the node is unchanged.
    if (this._model instanceof WorkflowNodePropertyProxyModel)
      this._model.setValueAt(DataProfileNode.DATAPROFILE_NULL_LABEL, this._targetNode, prop, DataProfileNodePropertyModel.DATAPROFILE_NULL_LABEL.index);      
  }
  else if (field.equals(this.jTextFieldOtherLabel))
  {
    String oldName = data.getOtherLabel();
    String newName = this.jTextFieldOtherLabel.getText();
    if (newName.equals(oldName)) return;
    // Same unchanged and unset-default checks as for the null label, using the binning dialog
    // default.
    if (null == oldName && newName.equals(XformDialogsLrb.get("CUSTOM_BINNING_PANEL_OTHER_DEFAULT"))) return;
    ComplexProperty prop =  new ComplexProperty(DataProfileNode.DATAPROFILE_OTHER_LABEL, newName);
    prop.setOldData(oldName);
    if (this._model instanceof WorkflowNodePropertyProxyModel) 
      this._model.setValueAt(DataProfileNode.DATAPROFILE_OTHER_LABEL, this._targetNode, prop, DataProfileNodePropertyModel.DATAPROFILE_OTHER_LABEL.index);
  }
  else 
  {
    // one of the 3 we care about
    DataProfileSettingsType oldSettings  = data.getDataProfileSettings();    
    // The settings are replaced as one property: a fresh object gets two counts copied from the
    // old settings and one new count, and the old object becomes the property's old data.
    DataProfileSettingsType newSettings  = new DataProfileSettingsType();
    
    // When getNumber gives null, an error dialog is shown and nothing is committed; the field
    // keeps its text.
    Number  newValue = this.getNumber(field);
    
    // sanity check
    if (null == newValue)
    {
      String errMEssage = ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_NULL_VALUE");
      MessageDialog.error(Ide.getMainWindow(), errMEssage, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_TITLE"), null);
      return;
    }
    // Fewer than two bins is rejected. Example: entering 1 shows the bin count error; entering 5
    // in the numerical field while settings hold 10, 10, 10 commits numerical 5, categorical 10,
    // date 10.
    if (newValue.intValue() < 2 )
    {
      String errMEssage = XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID_2");
      MessageDialog.error(Ide.getMainWindow(), errMEssage, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_TITLE"), null);
      return; 
    }
    int binNumber = (newValue).intValue();
                
    int numericalBins = oldSettings.getNumericalBins();
    int categoricalBins = oldSettings.getCategoricalBins();
    int dateBins = oldSettings.getDateBins();
    if (field.equals(this.jTextFieldNunBins))
    {
      // An unchanged count returns here, so focusing in and out without editing creates no
      // property change.
      if (binNumber == numericalBins) return;
      numericalBins  = binNumber;
    }
    else if(field.equals(this.jTextFieldDateBins))
    {
      if (binNumber == dateBins) return;
      dateBins  = binNumber;
    }
    else if (field.equals(this.jTextFieldcatBins))
    {
      if (binNumber == categoricalBins) return;
      categoricalBins  = binNumber;
    }
    
    newSettings.setNumericalBins(numericalBins);
    newSettings.setCategoricalBins(categoricalBins);
    newSettings.setDateBins(dateBins);
    this.updateProfileSettings(newSettings, oldSettings, DataProfileNode.DATAPROFILE_SETTINGS);
  }
}

/**
 * Builds the property with old and new values for the model's setValueAt; the column index is
 * always the settings entry, and the only caller passes DataProfileNode.DATAPROFILE_SETTINGS as
 * path.
 */
private void updateProfileSettings(Object  newValue, Object oldValue, String path)
{
  ComplexProperty prop = new ComplexProperty(path, newValue); 
  prop.setOldData(oldValue);
  if (this._model instanceof WorkflowNodePropertyProxyModel)
    this._model.setValueAt(path, this._targetNode, prop, DataProfileNodePropertyModel.DATAPROFILE_SETTINGS.index);      
}

/**
 * Makes the field accept unsigned integers in the default locale, shows the node's current count
 * (the int is boxed to Integer), sets its tooltip and registers the focus listener.
 */
private void setupTextField(JTextField field, int defaultValue, String tooltip)
{
  this.setDataType(field, Integer.class);
  this.setSigned(field, false);
  this.setLocale(field, Locale.getDefault());
  this.setNumber(field, defaultValue);
  field.setToolTipText(tooltip);
  field.addFocusListener(this);
}

/**
 * This helper and the ones below cast to NumberTextField, so they work only on the three bin
 * fields; passing a label field throws ClassCastException.
 */
private void setNumber(JTextField field, Number value)
{
    ((NumberTextField) field).setNumber(value);
}

private void setDataType(JTextField field, Class type)
{
    ((NumberTextField) field).setDataType(type);
}

private void setSigned(JTextField field, boolean signed)
{
    ((NumberTextField) field).setSigned(signed);
}

private void setLocale(JTextField field, Locale locale)
{
    // Sets the field's locale only; this overload takes the field as argument and leaves the
    // panel's own locale unchanged.
    field.setLocale(locale);
}

private Number getNumber(JTextField field)
{
    return ((NumberTextField) field).getNumber();
}

  // Variables declaration - do not modify
  private JLabel jLabelCatBins;
  private JLabel jLabelDateBins;
  private JLabel jLabelNulls;
  private JLabel jLabelNumBins;
  private JLabel jLabelOther;
  /**
   * Declared as JTextField, but the three bin fields hold NumberTextField instances, which the
   * helper casts depend on.
   */
  private JTextField jTextFieldDateBins;
  private JTextField jTextFieldNullsLabel;
  private JTextField jTextFieldNunBins;
  private JTextField jTextFieldOtherLabel;
  private JTextField jTextFieldcatBins;
  // End of variables declaration
}
