/*
 * Edits the SVM build settings of a model in the advanced-settings dialog: kernel function,
 * convergence tolerance, optional complexity factor and outlier rate, active learning, and, for
 * the Gaussian kernel only, standard deviation and cache size. The constructor builds the widgets,
 * applies resource strings, then initUI reads each stored setting from the shared panel state,
 * records it as a backup value and fills the matching control. The kernel combo listener keeps
 * _currentKernelFunctionName current, and updatePanel shows or hides the Gaussian-only controls.
 * processInput validates the fields in a fixed order and writes them back, stopping at the first
 * invalid one. isNewDataInput throws ValidationException for missing input, then compares the UI
 * against the backups recorded by initUI.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.javatools.util.Version;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;

/**
 * Implement Algorithm specific props for SVM algorithm
 *
 */
public class ModelSVOBuildSettingsPanel extends AbstractPropertiesPanel {

  /**
   * Constructor
   *
   * @param advancedStgs  parent dialog
   * @param modelType   Build Model Type
   */
  public ModelSVOBuildSettingsPanel(AdvancedSettingsPanel advancedStgs, ModelType modelType) {
    // Java runs the field initializers of the two flags declared below right after this call and
    // before the next statement, so the assignments in this constructor are not overwritten by
    // their false defaults.
    super(advancedStgs, modelType);

    // The flag is true only when DbVersionHelper.isDB122Up accepts the version read from the
    // dialog context.
    Version dbVersion = ConfigUtils.getDatabaseVersion(advancedStgs.getContext());
    _isDatabaseVersion12_2andUp = DbVersionHelper.isDB122Up(dbVersion);

    // The model counts as partitioned only when the metadata copy has a partition expression list
    // that is non-null and holds at least one entry; a null at either level, or an empty list,
    // leaves the flag false.
    PartitionExpressions pes = getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();
    if (pes != null && pes.getPartitionExpression() != null && pes.getPartitionExpression().size() > 0) {
        isModelPartitioned = true;
    }

    // The order matters: initRes and initUI both use the widgets created by initComponents, and
    // initUI then attaches listeners and loads values, so reordering these calls would reach null
    // fields.
    initComponents();
    initRes();
    initUI();
  }
  
  /**
   * Set by the constructor from the database version of the dialog context.
   */
  private boolean _isDatabaseVersion12_2andUp = false;
  private boolean isModelPartitioned = false;
  
  /**
   * Construct the UI Component for the panel
   */
  private void initComponents() {
    // Every widget must exist before the GroupLayout below refers to it.
    jScrollPaneTitle = new JScrollPane();
    jLabelKernelFunction = new JLabel();
    jComboBoxKernerFunction = new JComboBox();
    jLabelToleranceValue = new JLabel();
    jTextFieldToleranceValue = new NumberTextField();
    jCheckBoxComplexityFactors = new JCheckBox();
    jTextFieldComplexityFactors = new NumberTextField();
    jCheckBoxOutlierRate = new JCheckBox();
    jTextFieldOutlierRate = new NumberTextField();
    jCheckBoxActiveLearning = new JCheckBox();
    jCheckBoxStdDev = new JCheckBox();
    jTextFieldStdDev = new NumberTextField();
    jLabelCacheSize = new JLabel();
    jTextFieldCacheSize = new NumberTextField();

    // This pane shows the description text loaded in initUI; with no border and both scroll bars
    // disabled, it occupies a fixed 43-pixel row in the vertical layout.
    jScrollPaneTitle.setBorder(null);
    jScrollPaneTitle.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPaneTitle.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    
    jLabelKernelFunction.setText("Kernel Function");

    // initUI replaces this model with a typed one holding the same three display strings, with the
    // system default first.
    jComboBoxKernerFunction.setModel(new DefaultComboBoxModel(new String[]{CLIENT_SVMS_SYSTEM_DEFAULT, CLIENT_SVM_GAUSSIAN, CLIENT_SVM_LINEAR}));
    jComboBoxKernerFunction.setInheritsPopupMenu(true);
    jComboBoxKernerFunction.setMinimumSize(new Dimension(58, 18));
    jComboBoxKernerFunction.setOpaque(false);
    jComboBoxKernerFunction.setPreferredSize(new Dimension(62, 22));
  
    jLabelToleranceValue.setText("Tolerance Value:");


    // initUI replaces this tooltip with a resource string.
    jTextFieldToleranceValue.setToolTipText("Range: > 0 and <= 0.01");

    jCheckBoxComplexityFactors.setText("Specify the complexity factors");
    jCheckBoxComplexityFactors.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBoxComplexityFactors.setMargin(new Insets(0, 0, 0, 0));

    // The "1" defaults for complexity factor and standard deviation stay only when no non-zero
    // value is stored, because initUI calls setNumber only in that case; the cache size text is
    // always overwritten.
    jTextFieldComplexityFactors.setText("1");
    jTextFieldComplexityFactors.setToolTipText("Range: > 0");

    jCheckBoxOutlierRate.setText("Specify the rate of outliers");
    jCheckBoxOutlierRate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBoxOutlierRate.setMargin(new Insets(0, 0, 0, 0));


    jTextFieldOutlierRate.setToolTipText("Range: > 0");

    jCheckBoxActiveLearning.setText("Active Learning");
    jCheckBoxActiveLearning.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBoxActiveLearning.setMargin(new Insets(0, 0, 0, 0));

    jCheckBoxStdDev.setText("Specify the standard deviation for gaussian kernel");
    jCheckBoxStdDev.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBoxStdDev.setMargin(new Insets(0, 0, 0, 0));

    jTextFieldStdDev.setText("1");
    jTextFieldStdDev.setToolTipText("Range: > 0");

    jLabelCacheSize.setText("Cache Size:");

    jTextFieldCacheSize.setText("1");
    jTextFieldCacheSize.setToolTipText("Range: > 0");

    // Horizontally, the check boxes and labels sit 10 pixels in, their fields another 17 pixels
    // in, and the kernel label shares a row with the combo and the tolerance field after a
    // 56-pixel gap. Vertically, each check box is stacked above its own field. By default
    // GroupLayout leaves out invisible components, so the controls hidden by updatePanel give up
    // their space.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);

    layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).
      addGroup(layout.createSequentialGroup().
        addContainerGap().
        addGroup(layout.createParallelGroup(Alignment.LEADING).
          addGroup(layout.createSequentialGroup().
            addGroup(layout.createParallelGroup(Alignment.LEADING).
              addGroup(layout.createSequentialGroup().
                addGap(10,10,10).
                addGroup(layout.createParallelGroup(Alignment.LEADING).
                addComponent(jCheckBoxComplexityFactors).
                addComponent(jLabelToleranceValue).
                addComponent(jCheckBoxOutlierRate).
                addComponent(jCheckBoxActiveLearning).
                addComponent(jCheckBoxStdDev).
                addComponent(jLabelCacheSize).
                addGroup(layout.createSequentialGroup().
                addGap(17,17,17).
                addGroup(layout.createParallelGroup(Alignment.LEADING).
                  addComponent(jTextFieldComplexityFactors, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).
                  addComponent(jTextFieldOutlierRate, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).
                  addGroup(layout.createParallelGroup(Alignment.TRAILING).
                    addComponent(jTextFieldCacheSize, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE).
                    addComponent(jTextFieldStdDev, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)))))).
              addGroup(layout.createSequentialGroup().
                addComponent(jLabelKernelFunction).
                addGap(56).
                addGroup(layout.createParallelGroup(Alignment.LEADING).
                  addComponent(jTextFieldToleranceValue, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).
                  addComponent(jComboBoxKernerFunction, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)))).
           addGap(0, 214, Short.MAX_VALUE)).
         addComponent(jScrollPaneTitle, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE)).
       addContainerGap()));

    layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).
      addGroup(layout.createSequentialGroup().
        addContainerGap().
        addComponent(jScrollPaneTitle, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).
        addPreferredGap(ComponentPlacement.RELATED).
        addGroup(layout.createParallelGroup(Alignment.BASELINE).
          addComponent(jLabelKernelFunction).
          addComponent(jComboBoxKernerFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
        addPreferredGap(ComponentPlacement.RELATED).
        addGroup(layout.createParallelGroup(Alignment.BASELINE).
          addComponent(jLabelToleranceValue).
          addComponent(jTextFieldToleranceValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
        addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jCheckBoxComplexityFactors).
           addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jTextFieldComplexityFactors, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
           addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jCheckBoxOutlierRate).
           addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jTextFieldOutlierRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
           addPreferredGap(ComponentPlacement.RELATED).
        addComponent(jCheckBoxActiveLearning).
           addPreferredGap(ComponentPlacement.RELATED).
           addComponent(jCheckBoxStdDev).
           addPreferredGap(ComponentPlacement.RELATED).
           addComponent(jTextFieldStdDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
           addPreferredGap(ComponentPlacement.RELATED).
           addComponent(jLabelCacheSize).
           addPreferredGap(ComponentPlacement.RELATED).
           addComponent(jTextFieldCacheSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
           addContainerGap(GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)));
    // This range, above 0 and below 1, matches the outlier-rate check in processInput.
    this.jTextFieldOutlierRate.getAccessibleContext().setAccessibleDescription("Range: > 0 and < 1");
  }



  private javax.swing.JScrollPane jScrollPaneTitle;

  private javax.swing.JLabel jLabelKernelFunction;
  /**
   * Its model is replaced in initUI, and its selection drives _currentKernelFunctionName through a
   * listener.
   */
  private javax.swing.JComboBox jComboBoxKernerFunction;
  private javax.swing.JLabel jLabelToleranceValue;
  private javax.swing.JTextField jTextFieldToleranceValue;
  private javax.swing.JCheckBox jCheckBoxComplexityFactors;
  private javax.swing.JTextField jTextFieldComplexityFactors;
  private javax.swing.JCheckBox jCheckBoxOutlierRate;
  private javax.swing.JTextField jTextFieldOutlierRate;
  private javax.swing.JCheckBox jCheckBoxActiveLearning;
  private javax.swing.JCheckBox jCheckBoxStdDev;
  private javax.swing.JTextField jTextFieldStdDev;
  private javax.swing.JLabel jLabelCacheSize;
  private javax.swing.JTextField jTextFieldCacheSize;
  /**
   * Filled by loadDescription in initUI and shown inside jScrollPaneTitle.
   */
  private JMultiLineLabel _jDescription = new JMultiLineLabel();
  private DefaultComboBoxModel<String> _kernelFunctionsModel;

  /**
   * Display string of the selected kernel, always one of the three CLIENT_* constants. isGaussian
   * reads it, and it is converted to a server name when settings are written or compared.
   */
  private String _currentKernelFunctionName;

  /**
   * Display strings come from AlgSettingsLrb, and the combo items are these same strings, so the
   * equality checks against them in this class hold.
   */
  static final private String CLIENT_SVM_LINEAR = AlgSettingsLrb.get("SVMS_LINEAR");
  static final private String CLIENT_SVM_GAUSSIAN =  AlgSettingsLrb.get("SVMS_GAUSSIAN");
  static final private String CLIENT_SVMS_SYSTEM_DEFAULT =  AlgSettingsLrb.get("SVMS_SYSTEM_DEFAULT");

  /**
   * Maps a display string back to a server setting value. Any string other than the Gaussian or
   * linear display names, the system-default display string included, yields
   * "SVMS_SYSTEM_DETERMINED"; for example, CLIENT_SVM_LINEAR yields "SVMS_LINEAR". With assertions
   * off, a null argument throws NullPointerException at compareTo.
   */
  static private String convertToServerKernelFunctionName(String kernelFunctionName)
  {
    assert kernelFunctionName != null;

    if (0 == kernelFunctionName.compareTo(CLIENT_SVM_GAUSSIAN)) {
      return "SVMS_GAUSSIAN";
    } else if (0 == kernelFunctionName.compareTo(CLIENT_SVM_LINEAR)) {
      return "SVMS_LINEAR";
    } else {
      return "SVMS_SYSTEM_DETERMINED";
    }
  }



  /**
   * Initialize resource properties
   */
  private void initRes() {
    //initialize names
    ResourceUtils.resLabel(jLabelKernelFunction, jComboBoxKernerFunction, AlgSettingsLrb.get("MODEL_SETTINGS_KERNEL_FUNCTION"));
    // Each resLabel call pairs a label with the field it describes; check boxes get their text
    // through resButton.
    ResourceUtils.resLabel(jLabelToleranceValue, jTextFieldToleranceValue, AlgSettingsLrb.get("MODEL_SETTINGS_TOLERANCE_VALUE"));

    ResourceUtils.resButton(jCheckBoxComplexityFactors, AlgSettingsLrb.get("MODEL_SETTINGS_COMPLEXITY_FACTOR"));
    ResourceUtils.resButton(jCheckBoxOutlierRate, AlgSettingsLrb.get("MODEL_SETTINGS_OUTLIERS_RATE"));

    ResourceUtils.resButton(jCheckBoxActiveLearning, AlgSettingsLrb.get("MODEL_SETTINGS_ACTIVE_LEARNING"));

    ResourceUtils.resButton(jCheckBoxStdDev, AlgSettingsLrb.get("MODEL_SETTINGS_CHK_BOX_STDEV"));

    ResourceUtils.resLabel(jLabelCacheSize, jTextFieldCacheSize, AlgSettingsLrb.get("MODEL_SETTINGS_CACHE_SIZE"));
  }

  /**
   * Initialize all the UI properties, get saved values and then initialize the property
   */
  private void initUI() {

    // The panel state is both the source of stored settings and the store for the backup values
    // that isNewDataInput later compares against.
    CommonSettingDataObject panelState = getPanelState();

    loadDescription(_jDescription, jScrollPaneTitle);

    //tolerance value
    setDataType(jTextFieldToleranceValue, Double.class);
    ((NumberTextField)jTextFieldToleranceValue).setDecimal(true, 4);

     //complexity factors
    setDataType(jTextFieldComplexityFactors, Double.class);
    ((NumberTextField)jTextFieldComplexityFactors).setDecimal(true, 4);

     //outlier rate
    setDataType(jTextFieldOutlierRate, Double.class);
    ((NumberTextField)jTextFieldOutlierRate).setDecimal(true, 4);

     //stdev
    setDataType(jTextFieldStdDev, Double.class);
    ((NumberTextField)jTextFieldStdDev).setDecimal(true, 4);

     //cache size
    setDataType(jTextFieldCacheSize, Long.class);

    // All five numeric fields get the same unsigned setting and the panel state's locale.
    setSigned(jTextFieldToleranceValue, false);
    setSigned(jTextFieldComplexityFactors, false);
    setSigned(jTextFieldOutlierRate, false);
    setSigned(jTextFieldStdDev, false);
    setSigned(jTextFieldCacheSize, false);

    setLocale(jTextFieldToleranceValue, panelState.getLocale());
    setLocale(jTextFieldComplexityFactors, panelState.getLocale());
    setLocale(jTextFieldOutlierRate, panelState.getLocale());
    setLocale(jTextFieldStdDev, panelState.getLocale());
    setLocale(jTextFieldCacheSize, panelState.getLocale());

    // setSelectedItem below matches an entry only because convertToClientKernelFunctionName
    // returns one of these exact strings.
    _kernelFunctionsModel = new DefaultComboBoxModel<String>(new String[]{CLIENT_SVMS_SYSTEM_DEFAULT, CLIENT_SVM_GAUSSIAN, CLIENT_SVM_LINEAR});
    jComboBoxKernerFunction.setModel(_kernelFunctionsModel);

    // A missing kernel setting falls back to system determined.
    String sKernelFunctionName = panelState.getModelSettingStringValue("SVMS_KERNEL_FUNCTION");
    if (null == sKernelFunctionName) {
      sKernelFunctionName = "SVMS_SYSTEM_DETERMINED";
    }
    // The round trip through both converters normalizes the backup: an unrecognized stored value
    // such as "SVMS_OTHER" becomes the system-default display string, and the backup becomes
    // "SVMS_SYSTEM_DETERMINED".
    _currentKernelFunctionName = convertToClientKernelFunctionName(sKernelFunctionName);
    panelState.setBackupValue("SVMS_KERNEL_FUNCTION", convertToServerKernelFunctionName(_currentKernelFunctionName));

    // The selection is set before the listener is attached, so it fires no listener; the initial
    // visibility comes from the explicit updatePanel call at the end of initUI.
    jComboBoxKernerFunction.setSelectedItem(_currentKernelFunctionName);
    jComboBoxKernerFunction.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        String sValue = (String)jComboBoxKernerFunction.getSelectedItem();
        // Re-selecting the current kernel is ignored, so updatePanel runs only on a real change.
        if (sValue.equals(_currentKernelFunctionName)) return;
        _currentKernelFunctionName = sValue;
        updatePanel();
      }
    });

    // The backup is stored as a Double because isNewDataInput casts it back to Double; with no
    // stored value a null backup is recorded, and the field is given the null.
    BigDecimal tolerance = panelState.getModelSettingNumValue("SVMS_CONV_TOLERANCE");
    if (tolerance != null) {
      panelState.setBackupValue("SVMS_CONV_TOLERANCE", tolerance.doubleValue());
    } else {
      panelState.setBackupNullValue("SVMS_CONV_TOLERANCE");
    }
    setNumber(jTextFieldToleranceValue, tolerance);
    jTextFieldToleranceValue.setToolTipText(AlgSettingsLrb.get("SVMS_CONV_TOLERANCE_TOOLTIP"));

    // A zero or missing complexity factor is treated as unset: the box is cleared, the field
    // disabled and a null backup recorded. Otherwise the BigDecimal itself is backed up, which is
    // the type areEqual compares numerically.
    BigDecimal complexFactor = panelState.getModelSettingNumValue("SVMS_COMPLEXITY_FACTOR");
    if ((complexFactor == null) || (0 == complexFactor.compareTo(BigDecimal.ZERO))) {
      jCheckBoxComplexityFactors.setSelected(false);
      jTextFieldComplexityFactors.setEnabled(false);
      panelState.setBackupNullValue("SVMS_COMPLEXITY_FACTOR");
    } else {
      panelState.setBackupValue("SVMS_COMPLEXITY_FACTOR", complexFactor);
      jCheckBoxComplexityFactors.setSelected(true);
      setNumber(jTextFieldComplexityFactors, complexFactor);
      jTextFieldComplexityFactors.setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
    }
    // Keeps the field enabled only while the box is checked; events from any other source are
    // ignored.
    jCheckBoxComplexityFactors.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        JCheckBox jComp = null;
        if (e.getSource() instanceof JCheckBox) {
          jComp = (JCheckBox)e.getSource();
        } else {
          return;
        }
        jTextFieldComplexityFactors.setEnabled(jComp.isSelected());
      }
    });

    // Same unset rule as the complexity factor: zero or missing means unchecked, disabled and a
    // null backup.
    BigDecimal outlier_rate = panelState.getModelSettingNumValue("SVMS_OUTLIER_RATE");
    if ((outlier_rate == null) || (0 == outlier_rate.compareTo(BigDecimal.ZERO))) {
      jCheckBoxOutlierRate.setSelected(false);
      jTextFieldOutlierRate.setEnabled(false);
      panelState.setBackupNullValue("SVMS_OUTLIER_RATE");
    } else {
      panelState.setBackupValue("SVMS_OUTLIER_RATE", outlier_rate);
      jCheckBoxOutlierRate.setSelected(true);
      setNumber(jTextFieldOutlierRate, outlier_rate);
      jTextFieldOutlierRate.setToolTipText(AlgSettingsLrb.get("SVMS_SVMS_OUTLIER_RATE_TOOLTIP"));
    }
    jCheckBoxOutlierRate.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        JCheckBox jComp = null;
        if (e.getSource() instanceof JCheckBox) {
          jComp = (JCheckBox)e.getSource();
        } else {
          return;
        }
        jTextFieldOutlierRate.setEnabled(jComp.isSelected());
      }
    });


    // The box is checked only for exactly "SVMS_AL_ENABLE". Any other stored string is kept as the
    // backup, so with a stored value of "X" the UI yields "SVMS_AL_DISABLE" and isNewDataInput
    // reports a change.
    String activeLearning = panelState.getModelSettingStringValue("SVMS_ACTIVE_LEARNING");
    if (null == activeLearning) {
      activeLearning = "SVMS_AL_DISABLE";
    }
    panelState.setBackupValue("SVMS_ACTIVE_LEARNING", activeLearning);
    jCheckBoxActiveLearning.setSelected(activeLearning.equals("SVMS_AL_ENABLE"));

    // Same unset rule as the complexity factor and outlier rate.
    BigDecimal stdDev = panelState.getModelSettingNumValue("SVMS_STD_DEV");
    if ((stdDev == null) || (0 == stdDev.compareTo(BigDecimal.ZERO))) {
      panelState.setBackupNullValue("SVMS_STD_DEV");

      jCheckBoxStdDev.setSelected(false);
      jTextFieldStdDev.setEnabled(false);
    } else {
      panelState.setBackupValue("SVMS_STD_DEV", stdDev);
      jCheckBoxStdDev.setSelected(true);
      setNumber(jTextFieldStdDev, stdDev);
      jTextFieldStdDev.setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
    }
    jCheckBoxStdDev.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        JCheckBox jComp = null;
        if (e.getSource() instanceof JCheckBox) {
          jComp = (JCheckBox)e.getSource();
        } else {
          return;
        }
        jTextFieldStdDev.setEnabled(jComp.isSelected());
      }
    });

    // A missing value, or one whose longValue is 0, is replaced by the server default; 0.5, for
    // example, truncates to 0 and is replaced. So unlike the optional fields, the cache size
    // backup is never null.
    Number cacheSize = panelState.getModelSettingNumValue("SVMS_KERNEL_CACHE_SIZE");
    if ((cacheSize == null) || (cacheSize.longValue() == 0L)) {
      cacheSize = ServerConstants.SVMSettings.SVMS_KERNEL_CACHE_SIZE_DEFAULT;
    }
    panelState.setBackupValue("SVMS_KERNEL_CACHE_SIZE", cacheSize);
    setNumber(jTextFieldCacheSize, cacheSize);
    jTextFieldCacheSize.setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));

    // Applies the initial Gaussian-only visibility, since the listener did not fire for the first
    // selection.
    updatePanel();
  }

  /**
   * Inverse of convertToServerKernelFunctionName: null or any unrecognized server name maps to the
   * system-default display string.
   */
  private String convertToClientKernelFunctionName(String kernelFunctionName)
  {
    if (null != kernelFunctionName) {
      if (0 == kernelFunctionName.compareTo("SVMS_GAUSSIAN")) {
        return ModelSVOBuildSettingsPanel.CLIENT_SVM_GAUSSIAN;
      } else if (0 == kernelFunctionName.compareTo("SVMS_LINEAR")) {
        return ModelSVOBuildSettingsPanel.CLIENT_SVM_LINEAR;
      }
    }
    return ModelSVOBuildSettingsPanel.CLIENT_SVMS_SYSTEM_DEFAULT;
  }


  /**
   * Hidden controls keep their values and check-box state; they are only left out of display and
   * out of the write and compare steps.
   */
  private void updatePanel()
  {
      boolean isGaussian = isGaussian();
      jCheckBoxStdDev.setVisible(isGaussian);
      jTextFieldStdDev.setVisible(isGaussian);

      jLabelCacheSize.setVisible(isGaussian);
      jTextFieldCacheSize.setVisible(isGaussian);

      this.repaint();
  }


  /**
   * Null-safe: with no current name the kernel counts as not Gaussian.
   */
  private boolean isGaussian()
  {
      boolean isGaussian = false;
      if (null != _currentKernelFunctionName) {
          isGaussian = _currentKernelFunctionName.equals(CLIENT_SVM_GAUSSIAN);
      }
      return isGaussian;
  }


  /**
   * Validates the UI input and stores it as setting values.
   * On invalid input a validation error value is set instead.
   */
  @Override
  public void processInput()
  {
    CommonSettingDataObject panelState = getPanelState();
    panelState.setCommonPerformanceOption();

    // The kernel is written before any validation, so it is stored even when a later field fails.
    String kernelFunctionName = convertToServerKernelFunctionName(_currentKernelFunctionName);
    setObjectValue("SVMS_KERNEL_FUNCTION", kernelFunctionName);


    //tolerance must be > 0 and <= 0.01
    Number tolerance = getNumber(jTextFieldToleranceValue);

    // Accepts 0 < tolerance <= 0.01: 0.01 passes, while 0 and 0.0101 fail. On failure only a
    // validation error is set, and every setting after this point stays unwritten.
    if ((null == tolerance) || (tolerance.doubleValue() <= 0) || (tolerance.doubleValue() > 0.01)) {
      setValidationErrorObjectValue(AlgSettingsLrb.get("SVMS_CONV_TOLERANCE_OUT_OF_RANGE"));
      return;
    }
    // Going through toString gives a Double whatever Number subclass getNumber returned.
    setObjectValue("SVMS_CONV_TOLERANCE", Double.valueOf(tolerance.toString()));

    // An unchecked box writes an explicit null, so the setting is cleared rather than left at its
    // old value.
    if (jCheckBoxComplexityFactors.isSelected()) {
      Number complexFactor = getNumber(jTextFieldComplexityFactors);
      if ((null == complexFactor) || (complexFactor.doubleValue() <= 0)) {
        setValidationErrorObjectValue(AlgSettingsLrb.get("SVMS_COMPLEXITY_FACTOR_NULL"));
        return;
      }
      setObjectValue("SVMS_COMPLEXITY_FACTOR", complexFactor);
    } else {
      setNullObjectValue("SVMS_COMPLEXITY_FACTOR");
    }

    if (jCheckBoxOutlierRate.isSelected()) {
      Number outlierRate = getNumber(jTextFieldOutlierRate);
      // The negated comparisons require 0 < rate < 1 and also reject NaN: 0.5 passes, while 0 and
      // 1 fail.
      if ((null == outlierRate)  || !(outlierRate.doubleValue() > 0) || !(outlierRate.doubleValue() < 1)) {
        setValidationErrorObjectValue(AlgSettingsLrb.get("SVMS_SVMS_OUTLIER_RATE_OUT_OF_RANGE"));
        return;
      }
      setObjectValue("SVMS_OUTLIER_RATE", outlierRate);
    } else {
      setNullObjectValue("SVMS_OUTLIER_RATE");
    }

    String activeLearning = jCheckBoxActiveLearning.isSelected() ? "SVMS_AL_ENABLE" : "SVMS_AL_DISABLE";

    setObjectValue("SVMS_ACTIVE_LEARNING", activeLearning);

    // For a non-Gaussian kernel the two Gaussian-only settings are removed outright rather than
    // set to null, and nothing further is validated.
    if (!isGaussian()) {
      panelState.removeValue("SVMS_STD_DEV");
      panelState.removeValue("SVMS_KERNEL_CACHE_SIZE");
      return;
    }

    //stddev, cache size
    if (jCheckBoxStdDev.isSelected()) {
      // Checked only while the box is ticked; an unticked box writes a null standard deviation.
      Number stdDev = getNumber(jTextFieldStdDev);
      if ((null == stdDev) || (stdDev.doubleValue() <= 0)) {
        setValidationErrorObjectValue(AlgSettingsLrb.get("SVMS_COMPLEXITY_STD_DEV_NULL"));
        return;
      }

      setObjectValue("SVMS_STD_DEV", stdDev);
    } else {
      setNullObjectValue("SVMS_STD_DEV");
    }

    // The cache size is mandatory whenever the kernel is Gaussian, and any value of 0 or below is
    // rejected.
    Number cacheSize = getNumber(jTextFieldCacheSize);
    if ((null == cacheSize) || (cacheSize.doubleValue() <= 0)) {
      setValidationErrorObjectValue(AlgSettingsLrb.get("SVMS_COMPLEXITY_CACHE_SIZE_NULL"));
      return;
    }
    setObjectValue("SVMS_KERNEL_CACHE_SIZE", cacheSize);
  }

  /**
   * Settings that are not in the UI; none are collected for this algorithm.
   */
  public void getIgnoredSettingsList()
  {
  }


  /**
   * Evaluates UI data against the backup values. Returns true if there is a change in UI data,
   * false if nothing changed or combineSettings is false.
   * @param combineSettings
   * @return
   * @throws ValidationException
   */
  public boolean isNewDataInput(boolean combineSettings) throws ValidationException {

    // Only the tolerance gets a range check here; the other fields are checked for presence only,
    // and only when their box is ticked or the kernel is Gaussian.
    Number tolerance = getNumber(jTextFieldToleranceValue);
    if ((null == tolerance) || (tolerance.doubleValue() <= 0) || (tolerance.doubleValue() > 0.01)) {
        throw new ValidationException(AlgSettingsLrb.get("SVMS_CONV_TOLERANCE_OUT_OF_RANGE"));
    }

    Number complexFactor = null;
    if (jCheckBoxComplexityFactors.isSelected()) {
      complexFactor = getNumber(jTextFieldComplexityFactors);
      if (null == complexFactor) {
        throw new ValidationException(AlgSettingsLrb.get("SVMS_COMPLEXITY_FACTOR_NULL"));
      }
    }

    Number outlierRate = null;
    if (jCheckBoxOutlierRate.isSelected()) {
      outlierRate = getNumber(jTextFieldOutlierRate);
      if (null == outlierRate) {
        throw new ValidationException(AlgSettingsLrb.get("SVMS_OUTLIER_RATE_NULL"));
      }
    }



    String activeLearning = null;
    Number stdDev = null;
    Number cacheSize = null;

    activeLearning = jCheckBoxActiveLearning.isSelected() ? "SVMS_AL_ENABLE" : "SVMS_AL_DISABLE";

    if (isGaussian()) {
        //stddev, cache size
         if (jCheckBoxStdDev.isSelected()) {
             stdDev = getNumber(jTextFieldStdDev);
             if (null == stdDev) {
                 throw new ValidationException(AlgSettingsLrb.get("SVMS_COMPLEXITY_STD_DEV_NULL"));
             }
         }

         cacheSize = getNumber(jTextFieldCacheSize);
         if (null == cacheSize) {
             throw new ValidationException(AlgSettingsLrb.get("SVMS_COMPLEXITY_CACHE_SIZE_NULL"));
         }

     }


    //compare
    if (!combineSettings) return combineSettings;

    // Validation above runs even when combineSettings is false, so bad input throws in that case
    // too; the comparison below needs the backups recorded in initUI.
    CommonSettingDataObject panelState = getPanelState();

    String backValue = (String)panelState.getBackupValue("SVMS_KERNEL_FUNCTION");
    // initUI always stores one of the three server names as the backup, so this exact string
    // comparison is reliable.
    if (0 != backValue.compareTo(convertToServerKernelFunctionName(_currentKernelFunctionName))) return true;

    // The cast relies on initUI backing up the tolerance as a Double.
    Double backDoubleValue = (Double)panelState.getBackupValue("SVMS_CONV_TOLERANCE");
    if (!NameValuePair.areEqual(tolerance.doubleValue(), backDoubleValue)) return true;

    // An unchecked box leaves complexFactor null, which areEqual treats as a change if a
    // BigDecimal was backed up.
    if (!areEqual(panelState.getBackupValue("SVMS_COMPLEXITY_FACTOR"), complexFactor)) return true;

    if (!areEqual(panelState.getBackupValue("SVMS_OUTLIER_RATE"), outlierRate)) return true;


    String backupActiveLearning = (String)panelState.getBackupValue("SVMS_ACTIVE_LEARNING");
    // A stored active-learning value other than the two known strings always reports a change
    // here.
    if (0 != activeLearning.compareTo(backupActiveLearning)) return true;



    backDoubleValue = null;
    String backupStringValue = null;

    // The Gaussian-only backups are compared only while the kernel is Gaussian; a kernel change
    // has already returned true above.
    if (isGaussian()) {
        if (!areEqual(panelState.getBackupValue("SVMS_STD_DEV"), stdDev)) return true;
        if (!areEqual(panelState.getBackupValue("SVMS_KERNEL_CACHE_SIZE"), cacheSize)) return true;
    }
    return false;
  }


  /**
   * A BigDecimal backup counts as equal only when number is non-null and numerically equal; for
   * example, a backup of 1.5 against a cleared field returns false. A String backup counts as
   * equal only when number is null. A backup of any other type, or null, counts as equal whatever
   * the number.
   */
  private boolean areEqual(Object backupValue,  Number number) {
      if (backupValue instanceof BigDecimal) {
          // a cleared field differs from a stored value
          if (null == number || !NameValuePair.areEqual(number.doubleValue(),  ((BigDecimal)backupValue).doubleValue())) {
              return false;
          }
      } else if (backupValue instanceof String) {
          if (null != number) {
              return false;
          }
      }
      return true;
  }


}
