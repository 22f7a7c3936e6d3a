/*
 * Builds a Swing panel for choosing how a source column is binned: a combo box lists the binning
 * types allowed for the column's data type, and a CardLayout panel shows the matching detail
 * panel. Every constructor stores its initial settings, then calls initComponents, initRes and
 * then initUI or initUI2. initUI or initUI2 fills the panels map and the card panel under the same
 * type strings. showPanel changes the active detail panel on each combo change, carrying settings
 * over from non-custom panels. doWork calls collectResults, which checks the bin count and builds
 * the resulting TransformationType, while the getters read whichever detail panel is active.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.xmlschema.BinGeneration;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class BinningPanel extends DialogDisplayer {
  /**
   * Combo key of the chosen binning type. Constructors that normalize it turn all four custom
   * variants into the generic custom key so it matches the custom card's name, and
   * getSelectedBinngType maps it back to a specific custom variant.
   */
  private String selectedBinngType;
  private Integer bincount;
  /**
   * Type code that decides which cards and combo entries are built: 0 or 1 numeric, 2 categorical,
   * 3, 4 or 6 date and timestamp, where 6 selects the time-zone variants; any other code gives an
   * empty combo.
   */
  private int dataType;
  private BinGeneration binGeneration;
  private BinLabels binLabels;
  private TransformNulls transformNulls;
  private Object customBinning; // TransformationType.Binning.CustomNumeric or
                               // CustomCategorical
  private boolean showCustom;
  /**
   * Only passed on to the custom binning panels.
   */
  private TransformationStatisticsState state;
  private String srcColumnName;
  private String srcColumnType;
  /**
   * Passed to the simple panels by initUI; the constructor that uses initUI2 sets it false.
   */
  private boolean showTransformNULLsCheckBox = true;

  /**
   * Remains null until collectResults builds it for one of the five non-custom binning types.
   */
  private TransformationType resultTransformationType;

  /**
   * Full editing constructor: keeps the source column name and type and enables the custom card.
   */
  public BinningPanel(Context context, String srcColumnName, String srcColumnType, TransformationStatisticsState state,
    String selectedBinngType, int binCount, int dataType, BinGeneration binGeneration, BinLabels langLabels,
    Object customBinning, TransformNulls transformNulls) {
    super(context);
    this.srcColumnName = srcColumnName;
    this.srcColumnType = srcColumnType;
    this.state = state;
    // if it is a custom binning (regardless of the type) make the type definition to TRANSFORMATION_TYPE_CUSTOM
    if (selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC()) || selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC()) || selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP()) || selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE())) {
      this.selectedBinngType = TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM();
    } else {
      this.selectedBinngType = selectedBinngType;
    }
    this.bincount = binCount;
    this.dataType = dataType;
    this.binGeneration = binGeneration;
    this.binLabels = langLabels;
    this.customBinning = customBinning;
    this.transformNulls = transformNulls;
    this.showCustom = true;
    // initComponents must run first because initRes and initUI use the label, combo and card panel
    // it creates.
    initComponents();
    initRes(); // first translate/localize the components to the right language
    initUI();
  }

  /**
   * Same as the full constructor but without source column details and with the custom card
   * disabled.
   */
  public BinningPanel(Context context, TransformationStatisticsState state,
    String selectedBinngType, int binCount, int dataType, BinGeneration binGeneration, BinLabels langLabels,
    Object customBinning, TransformNulls transformNulls) {
    super(context);
    this.state = state;
    // if it is a custom binning (regardless of the type) make the type definition to TRANSFORMATION_TYPE_CUSTOM
    if (selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC()) || selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC()) || selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP()) || selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE())) {
      this.selectedBinngType = TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM();
    } else {
      this.selectedBinngType = selectedBinngType;
    }
    this.bincount = binCount;
    this.dataType = dataType;
    this.binGeneration = binGeneration;
    this.binLabels = langLabels;
    this.transformNulls = transformNulls;
    this.customBinning = customBinning;
    this.showCustom = false;
    initComponents();
    initRes(); // first translate/localize the components to the right language
    initUI();
  }

  /**
   * New-binning constructor: default bin count, manual bin generation, range labels, and null
   * handling from AttributeTypeHelper with a null source; custom card enabled.
   */
  public BinningPanel(Context context, String srcColumnName, String srcColumnType, TransformationStatisticsState state,
    int dataType) {
    super(context);
    this.srcColumnName = srcColumnName;
    this.srcColumnType = srcColumnType;
    this.state = state;
    this.dataType = dataType;
    bincount = TransformationStatisticsState.DEFAULT_BIN_COUNT;

    this.binGeneration = new BinGeneration();
    binGeneration.setManual(new BinGeneration.Manual());
    binLabels = new BinLabels();
    binLabels.setRange(new BinLabels.Range());
    // Passing null asks the helper for its default TransformNulls rather than a copy of an
    // existing one.
    transformNulls = AttributeTypeHelper.cloneTransformNulls(null);
    showCustom = true;
    initComponents();
    initRes(); // first translate/localize the components to the right language
    initUI();
  }

  /**
   * Same defaults as the previous constructor, without source column details and without the
   * custom card.
   */
  public BinningPanel(Context context, TransformationStatisticsState state, int dataType) {
    super(context);
    this.state = state;
    this.dataType = dataType;
    bincount = TransformationStatisticsState.DEFAULT_BIN_COUNT;
    binGeneration = new BinGeneration();
    binGeneration.setManual(new BinGeneration.Manual());
    binLabels = new BinLabels();
    binLabels.setRange(new BinLabels.Range());
    transformNulls = AttributeTypeHelper.cloneTransformNulls(null);
    this.showCustom = false;
    initComponents();
    initRes(); // first translate/localize the components to the right language
    initUI();
  }

  /**
   * Stores the binning type as given, without folding custom variants into the generic custom key,
   * and leaves customBinning null.
   */
  public BinningPanel(Context context, TransformationStatisticsState state, String selectedBinngType, int binCount,
    int dataType, BinGeneration binGeneration, BinLabels langLabels, TransformNulls transformNulls) {
    super(context);
    this.state = state;
    this.dataType = dataType;
    this.selectedBinngType = selectedBinngType;
    this.bincount = binCount;
    this.dataType = dataType;
    this.binGeneration = binGeneration;
    this.binLabels = langLabels;
    this.transformNulls = transformNulls;
    this.showCustom = false;
    initComponents();
    initRes(); // first translate/localize the components to the right language
    initUI();
  }

  /**
   * Builds its cards through initUI2 and hides the null-transform check box; the caller decides
   * whether the categorical custom card appears.
   */
  public BinningPanel(Context context, String srcColumnName, String srcColumnType,
    TransformationStatisticsState state, int dataType, int binCount, boolean showCustom) {
    super(context);
    this.srcColumnName = srcColumnName;
    this.srcColumnType = srcColumnType;
    this.state = state;
    this.dataType = dataType;
    bincount = binCount;

    this.binGeneration = new BinGeneration();
    binGeneration.setManual(new BinGeneration.Manual());
    binLabels = new BinLabels();
    binLabels.setRange(new BinLabels.Range());
    transformNulls = AttributeTypeHelper.cloneTransformNulls(null);
    this.showCustom = showCustom;
    this.showTransformNULLsCheckBox = false;
    initComponents();
    initRes(); // first translate/localize the components to the right language
    initUI2();
  }

  /**
   * Creates the form components and lays them out.
   */
  private void initComponents() {
    // fields
    jComboBoxType = new JComboBox<>();
    jLabelType = new JLabel();
    jPanelBinningDetails = new JPanel();

    // Placeholder model; initUI or initUI2 replaces it with the real binning types.
    jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    jLabelType.setText("Binning Type:");

    jPanelBinningDetails.setLayout(new java.awt.CardLayout());

    // set up the group layout
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Label keeps a fixed 150 px width while the combo and the detail panel stretch to the panel
    // width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,
              layout.createSequentialGroup().addContainerGap()
                .addComponent(jLabelType, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18).addComponent(jComboBoxType, 0, 294, Short.MAX_VALUE))
            .addComponent(jPanelBinningDetails, GroupLayout.DEFAULT_SIZE,
              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addContainerGap()));
    // Label and combo share a baseline row; the detail panel below starts at 190 px tall and takes
    // any extra height.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
      .createSequentialGroup()
      .addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabelType).addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE,
          GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
      .addComponent(jPanelBinningDetails, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE).addContainerGap()));
  }

  /**
   * Detail panels keyed by the same strings used as CardLayout names and combo items, so showPanel
   * can find a selection in both.
   */
  private Map<String, BinningDetailsNumeric> panels = new HashMap<>();

  /**
   * Reads the current combo item and also stores it in the field. The generic custom key is mapped
   * back to a specific variant: a CustomNumeric binning object or data type 0 or 1 gives custom
   * numeric. Data type 2 gives custom categoric, and a date or timestamp type gives the timestamp
   * variant, with code 6 giving the time-zone variant. For example, with dataType 2 and a
   * CustomCategorical object, choosing custom returns the categoric variant. Any other data type
   * returns the generic key unchanged.
   */
  public String getSelectedBinngType() {
    selectedBinngType = (String) jComboBoxType.getSelectedItem();
    boolean customNumericBinning = isCustomNumericBinning();
    // transform custom to the right binning type , since we will use one dialog for different types
    if (selectedBinngType.equals(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM())) {
      if (dataType == 0 || dataType == 1 || customNumericBinning) {
        return TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC();
      } else if (dataType == 2) {
        return TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC();
      } else if (TransformationTypes.isDateOrTimestampDerived(dataType)) {
        if (dataType == 6) {
          return TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE();
        } else {
          return TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP();
        }
      }
    }
    return selectedBinngType;
  }

  /**
   * Comes from the active panel, so it reflects edits on the current card, not the constructor's
   * binCount.
   */
  public Integer getBincount() {
    return activePanel.getBinCount();
  }

  /**
   * False whenever the active card is not a custom panel.
   */
  public boolean isCustomBinning() {
    if (activePanel instanceof BinningCustomBase) {
      return ((BinningCustomBase) activePanel).isCustomBinning();
    } else {
      return false;
    }
  }

  /**
   * Text of the custom panel's "other" field; null when no custom panel is active or that panel
   * returns no field.
   */
  public String getOtherName() {
    if (activePanel instanceof BinningCustomBase) {
      JTextField jTextFieldOther = ((BinningCustomBase) activePanel).getJTextFieldOther();
      if (jTextFieldOther != null) {
        return jTextFieldOther.getText();
      }
    }
    return null;
  }

  public Object getCustomBinning() {
    if (activePanel instanceof BinningCustomBase) {
      return ((BinningCustomBase) activePanel).getCustomBinning();
    } else {
      return null;
    }
  }

  /**
   * Non-custom panels are reported as an invalid range, so a true result alone does not mean a
   * custom range was entered.
   */
  public boolean isInvalidRange() {
    if (activePanel instanceof BinningCustomBase) {
      return ((BinningCustomBase) activePanel).isInvalidRange();
    } else {
      return true; // validate, assume it is invalid range
    }
  }

  /**
   * activePanel is declared as BinningDetailsNumeric, so this check passes for any non-null active
   * panel, custom ones included; only a null panel gives null.
   */
  public TransformNulls getTransformNulls() {
    if (activePanel instanceof BinningDetailsNumeric || activePanel instanceof BinningCustomBase) {
      TransformNulls customTransformNulls = activePanel.getResultTransformNulls();
      return customTransformNulls;
    } else {
      return null;
    }
  }

  /**
   * As with getTransformNulls, the type check passes for any non-null active panel; false comes
   * only from a null panel.
   */
  public boolean isAuto() {
    if (activePanel instanceof BinningDetailsNumeric) {
      return activePanel.isAuto();
    } else {
      return false;
    }
  }

  /**
   * Passes for any non-null active panel, as in isAuto; a null panel gives false.
   */
  public boolean isLabels() {
    if (activePanel instanceof BinningDetailsNumeric) {
      return activePanel.isLabels();
    } else {
      return false;
    }
  }

  @Override
  public void initRes() {
    // Localize it. For example: Binning Type:
    ResourceUtils.resLabel(jLabelType, jComboBoxType,
      XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BINNING_TYPE"));
  }

  /**
   * Tests the customBinning object given at construction, not the active card. In initUI a
   * CustomNumeric object forces the numeric cards whatever dataType says.
   */
  public boolean isCustomNumericBinning() {
    return customBinning != null && customBinning instanceof TransformationType.Binning.CustomNumeric;
  }

  public boolean isCustomCategoricBinning() {
    return customBinning != null && customBinning instanceof TransformationType.Binning.CustomCategorical;
  }

  /**
   * Builds one card per binning type allowed for dataType, registers each in both the map and the
   * CardLayout under its type string, and loads the matching combo model. It then selects the
   * initial type and shows its card.
   */
  @Override
  public void initUI() {
    DefaultComboBoxModel model;

    // Equal-width and quantile cards share the same bin generation, labels and null settings
    // objects, so edits made through one can be seen by the other if the panels write into them.
    if (dataType == 0 || dataType == 1
      || isCustomNumericBinning() == true) {
      // numeric: equal width and quantile
      binningEqWidthpanel = new BinningPanelSimpleNumeric(
        TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER(), bincount, binGeneration, binLabels,
        transformNulls, showTransformNULLsCheckBox);
      panels.put(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER(), binningEqWidthpanel);
      jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER(),
        binningEqWidthpanel);
      binningQuantilepanel = new BinningPanelSimpleNumeric(
        TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE(), bincount, binGeneration, binLabels,
        transformNulls, showTransformNULLsCheckBox);
      panels.put(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE(), binningQuantilepanel);
      jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE(),
        binningQuantilepanel);
      // The custom numeric panel gets code 1 here; the date branch passes the real dataType
      // instead.
      if (showCustom) {
        binningCustompanel = new BinningCustomNumeric(srcColumnName, srcColumnType, state,
          TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), customBinning,
          1, transformNulls);
        panels.put(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), binningCustompanel);
        jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), binningCustompanel);
        model = new DefaultComboBoxModel<>(TransformationTypes.getBinningNumericTypes());
      } else {
        model = new DefaultComboBoxModel<>(TransformationTypes.getBinningNumericTypesNoCustom());
      }
    } else if (dataType == 2) {
      // char string categorical
      BinningPanelSimple binningPanel = new BinningPanelSimple(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN(), bincount,
          transformNulls, showTransformNULLsCheckBox);
      panels.put(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN(), binningPanel);
      jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN(), binningPanel);

      if (showCustom) {
        binningCustompanel = new BinningCustomCategoric(srcColumnName, srcColumnType, state,
          TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), customBinning, 2,
          transformNulls);
        panels.put(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), binningCustompanel);
        jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), binningCustompanel);
        model = new DefaultComboBoxModel<>(TransformationTypes.getBinningCategoricTypes());
      } else {
        model = new DefaultComboBoxModel<>(TransformationTypes.getBinningCategoricTypesNoCustom());
      }
    } else if (dataType == 3 || dataType == 4
      || dataType == 6) {
      // date and timestamp
      final String type = (dataType == 6)
        ? TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_TIMESTAMP_WITH_TIMEZONE()
        : TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_DATE();
      // One equal-width card serves both dates and timestamps; its key switches to the time-zone
      // variant when the code is 6.
      binningEqWidthpanel = new BinningPanelSimpleNumeric(type, bincount, binGeneration, binLabels,
        transformNulls, showTransformNULLsCheckBox);
      panels.put(type, binningEqWidthpanel);
      jPanelBinningDetails.add(type, binningEqWidthpanel);

      if (showCustom) {
        binningCustompanel = new BinningCustomNumeric(srcColumnName, srcColumnType, state,
          TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), customBinning, dataType, transformNulls);
        panels.put(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), binningCustompanel);
        jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), binningCustompanel);
        model = new DefaultComboBoxModel<>(
          (dataType == 6)
            ? TransformationTypes.getBinningTimestampTZTypes()
            : TransformationTypes.getBinningDateTypes());
      } else {
        model = new DefaultComboBoxModel<>(
          (dataType == 6)
            ? TransformationTypes.getBinningTimestampTimeZoneTypesNoCustom()
            : TransformationTypes.getBinningDateTypesNoCustom());
      }
    } else {
      // empty model so nothing will be shown
      model = new DefaultComboBoxModel<>();
    }
    jComboBoxType.setModel(model);
    // With an empty model, getItemAt(0) is null, so nothing is selected and showPanel looks up a
    // null key.
    if (selectedBinngType == null) {
      selectedBinngType = (String) jComboBoxType.getItemAt(0);
    }
    jComboBoxType.setSelectedItem(selectedBinngType);

    final String selectedItem = (String) jComboBoxType.getSelectedItem();
    // The listener is added after the first setSelectedItem, so that selection fires no event; the
    // explicit showPanel call below shows the first card once.
    jComboBoxType.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        final String selectedItem = (String) jComboBoxType.getSelectedItem();
        showPanel(selectedItem);
      }
    });
    showPanel(selectedItem); // show the default selection
  }

  /**
   * Variant of initUI for the constructor that hides the null check box. Numeric and date cards
   * use BinningPrepareCustomDefaults and never offer custom. The categorical card uses
   * BinningPanelSimple2 and offers custom only when showCustom is set. Selection and listener
   * handling match initUI.
   */
  public void initUI2() {
    DefaultComboBoxModel model;
    if (dataType == 0 || dataType == 1) {
      // numeric: equal width and quantile
      BinningPrepareCustomDefaults bc = new BinningPrepareCustomDefaults(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER(), bincount,
          binGeneration, binLabels);
      panels.put(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER(), bc);
      jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER(), bc);
      BinningPrepareCustomDefaults bq = new BinningPrepareCustomDefaults(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE(), bincount,
          binGeneration, binLabels);

      panels.put(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE(), bq);
      jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE(), bq);

      model = new DefaultComboBoxModel<>(TransformationTypes.getBinningNumericTypesNoCustom());

    } else if (dataType == 2) {
      // char string categorical
      BinningPanelSimple2 bs = new BinningPanelSimple2(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN(), bincount, transformNulls);
      panels.put(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN(), bs);
      jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN(), bs);

      if (showCustom) {
        binningCustompanel = new BinningCustomCategoric(srcColumnName, srcColumnType, state,
          TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), customBinning, 2, transformNulls);
        panels.put(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), binningCustompanel);
        jPanelBinningDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), binningCustompanel);
        model = new DefaultComboBoxModel<>(TransformationTypes.getBinningCategoricTypes());
      } else {
        model = new DefaultComboBoxModel<>(TransformationTypes.getBinningCategoricTypesNoCustom());
      }
    } else if (dataType == 3 || dataType == 4
      || dataType == 6) {
      // date and timestamp
      final String type = (dataType == 6)
        ? TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_TIMESTAMP_WITH_TIMEZONE()
        : TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_DATE();
      BinningPrepareCustomDefaults bc = new BinningPrepareCustomDefaults(type, bincount, binGeneration, binLabels);
      panels.put(type, bc);
      jPanelBinningDetails.add(type, bc);

      model = new DefaultComboBoxModel<>((dataType == 6)
        ? TransformationTypes.getBinningTimestampTimeZoneTypesNoCustom()
        : TransformationTypes.getBinningDateTypesNoCustom());
    } else {
      // empty model so nothing will be shown
      model = new DefaultComboBoxModel<>();
    }
    jComboBoxType.setModel(model);
    if (selectedBinngType == null) {
      selectedBinngType = (String) jComboBoxType.getItemAt(0);
    }
    jComboBoxType.setSelectedItem(selectedBinngType);

    final String selectedItem = (String) jComboBoxType.getSelectedItem();
    jComboBoxType.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        final String selectedItem = (String) jComboBoxType.getSelectedItem();
        showPanel(selectedItem);
      }
    });
    showPanel(selectedItem); // show the default selection
  }

  /**
   * Shows the named card and makes its panel active. It copies bin count, auto and label flags
   * from the previous panel when that panel was not custom.
   */
  private void showPanel(String name) {
    java.awt.CardLayout cl = (java.awt.CardLayout) jPanelBinningDetails.getLayout();
    cl.show(jPanelBinningDetails, name);

    // carry the bin count, auto and labels settings over from a non-custom panel
    Integer binCount = null;
    boolean isAuto = false;
    boolean isLabels = false;
    // Custom panels are skipped as a source. For example, going from equal width with 7 bins to
    // quantile gives quantile 7 bins, while leaving the custom card carries nothing.
    if (activePanel != null && !(activePanel instanceof BinningCustomBase)) {
      binCount = activePanel.getBinCount();
      isAuto = activePanel.isAuto();
      isLabels = activePanel.isLabels();
    }
    activePanel = panels.get(name);
    // On the first call activePanel is still null, so the new panel keeps its own values and
    // activateDlg is not called.
    if (binCount != null) {
      activePanel.setBinCount(binCount);
      activePanel.setAuto(isAuto);
      activePanel.setLabels(isLabels);
      activePanel.activateDlg();

    }
  }

  @Override
  public boolean doWork() {
    // A non-null message means validation failed. It is shown in an error dialog and false is
    // returned; true means the results were collected.
    String errorMsg = collectResults();
    if (errorMsg != null) {
      MessageDialog.error(Ide.getMainWindow(), errorMsg,
        XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
      return false;
    }
    return true;
  }

  @Override
  protected String getDialogTitle() {
    return XformDialogsLrb.get("ADD_EDIT_BIN_ASSIGNMENT");
  }

  @Override
  protected String getHelpTopic() {
    return "dm_transform_generated_default_bins";
  }

  /**
   * Checks that the active panel's bin count is at least 2. For example, 1 returns the
   * invalid-count message before anything is built. Otherwise it builds resultTransformationType
   * from the selected type, count, auto and label flags and null settings, and returns null.
   */
  public String collectResults() {
    String error = null;
    String selectedItem = (String) jComboBoxType.getSelectedItem();
    int intValue = getBincount();
    if (intValue < 2) {
      error = XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID_2");
      return error;
    }
    // Only the five built-in types produce a result here; for the custom card
    // resultTransformationType is left unchanged, and callers read custom settings through
    // getCustomBinning.
    if (selectedItem.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER())
      || selectedItem.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_DATE())
      || selectedItem.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_TIMESTAMP_WITH_TIMEZONE())
      || selectedItem.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE())
      || selectedItem.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN())) {
      resultTransformationType = TransformationTypes.initBinning(selectedItem, intValue, isAuto(),
        isLabels(), getTransformNulls());
    }
    return error;
  }

  public TransformationType getResultTransformationType() {
    return resultTransformationType;
  }

  private JComboBox jComboBoxType;
  private JLabel jLabelType;
  private JPanel jPanelBinningDetails;

  private BinningPanelSimpleNumeric binningEqWidthpanel;
  private BinningPanelSimpleNumeric binningQuantilepanel;
  private BinningCustomBase binningCustompanel;
  /**
   * The detail panel whose card is shown; showPanel sets it on each selection, and most getters
   * delegate to it.
   */
  private BinningDetailsNumeric activePanel;
}
