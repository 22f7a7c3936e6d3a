/*
 * Lets the user choose how an attribute is normalized and, for the manual kind, enter its shift
 * and scale. Each constructor settles selectedType before building widgets, loading localized
 * labels and calling initUI. It takes the type from an existing Normalization element when one is
 * given, and otherwise from the caller or the min-max default. A combo listener keeps selectedType
 * current, and showPanel shows the two number fields only when the manual kind is chosen.
 * getResults turns the final choice into a new Normalization element with one child set, and
 * rejects a manual choice that lacks either number.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.util.ResourceUtils;

public class NormalizationPanel extends JPanel {

  /**
   * Label of the chosen normalization kind, compared against the TransformationTypes labels by
   * showPanel and getResults.
   */
  private String selectedType;
  /**
   * Existing setting read from an output attribute, or null. Its Manual child supplies shift and
   * scale in preference to min and max.
   */
  private TransformationType.Normalization normalization;
  /**
   * Fallback values for the fields when there is no stored manual setting: min feeds the shift
   * field and max the scale field. Only the four-argument constructor sets them.
   */
  private Double min;
  private Double max;

  /**
   * Creates new form NormalizationPanel
   */
  public NormalizationPanel() {

    selectedType = TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX();
    initComponents();

    // Set text for labels, etc. using resource bundle
    initRes();
    initUI();
  }

  /**
   * Creates new form NormalizationPanel
   */
  public NormalizationPanel(TransformationOutputAttribute attr) {
    // The kind is inferred from which child of the Normalization element is set, checked in the
    // order min-max, z-score, linear scale, with manual used when none of them is set.
    this.normalization = attr.getTransformationElementType().getNormalization();
    if (null != this.normalization) {
      if (null != normalization.getMinMax())
        selectedType = TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX();
      else if (null != normalization.getZScore())
        selectedType = TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE();
      else if (null != normalization.getLinearScale())
        selectedType =
            TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE();
      else
        selectedType =
            TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MANUAL();
    }
    // Covers an attribute without a Normalization element, which leaves selectedType unset.
    if (selectedType == null)
      selectedType =
          TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX();
    initComponents();

    // Set text for labels, etc. using resource bundle
    initRes();
    initUI();
  }

  /**
   * Creates new form NormalizationPanel
   */
  public NormalizationPanel(TransformationSourceAttribute attr, Double min, Double max,
                            String selectedType) {

    this.min = min;
    this.max = max;
    // The caller's type holds only when attr is not an output attribute or has no Normalization
    // element; otherwise the stored element decides, as in the one-argument constructor.
    this.selectedType = selectedType;
    if (attr instanceof TransformationOutputAttribute) {
      normalization =
          ((TransformationOutputAttribute)attr).getTransformationElementType().getNormalization();
      if (null != normalization) {
        if (null != normalization.getMinMax())
          this.selectedType =
              TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX();
        else if (null != normalization.getZScore())
          this.selectedType =
              TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE();
        else if (null != normalization.getLinearScale())
          this.selectedType =
              TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE();
        else
          this.selectedType =
              TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MANUAL();
      }
    }
    // A null type from the caller falls back to min-max.
    if (this.selectedType == null)
      this.selectedType =
          TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX();
    initComponents();

    // Set text for labels, etc. using resource bundle
    initRes();
    initUI();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    jLabelType = new JLabel();
    jComboBoxType = new JComboBox();
    jTextMin = new NumberTextField();
    jLabelMin = new JLabel();
    jLabelMax = new JLabel();
    jTextMax = new NumberTextField();

    jLabelType.setText("Normalization Type:");

    // Placeholder entries only; initRes replaces them with localized labels.
    jComboBoxType.setModel(new DefaultComboBoxModel(new String[] { "Min Max",
                                                                   "Z-Score",
                                                                   "Linear Scale",
                                                                   " " }));

    jLabelMin.setText("New Minimum:");

    jLabelMax.setText("New Maximum:");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                .addComponent(jLabelType)
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jLabelMax, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelMin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGap(18, 18, 18)
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(jTextMax, Alignment.LEADING)
                    .addComponent(jTextMin, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)))
            .addContainerGap(32, Short.MAX_VALUE))
        );
    // Gives both labels, and separately both number fields, equal widths so the two rows line up.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jLabelMax,
                                                                 jLabelMin });
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jTextMax,
                                                                 jTextMin });
    layout.setVerticalGroup(
        layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelType)
                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                    .addGap(38, 38, 38)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabelMin)
                    .addComponent(jTextMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
            .addGap(18, 18, 18)
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabelMax)
                .addComponent(jTextMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(109, Short.MAX_VALUE))
        );
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JComboBox jComboBoxType;
  private JLabel jLabelMax;
  private JLabel jLabelMin;
  private JLabel jLabelType;
  private JTextField jTextMax;
  private JTextField jTextMin;
  // End of variables declaration//GEN-END:variables


  public void initRes() {
    ResourceUtils.resLabel(jLabelType,
                           jComboBoxType,
                           XformDialogsLrb.get("NORMALIZATION_TYPE"));
    // The minimum field is labeled and used as the shift, and the maximum field as the scale.
    ResourceUtils.resLabel(jLabelMin,
                           jTextMin,
                           XformDialogsLrb.get("NORMALIZATION_SHIFT"));
    ResourceUtils.resLabel(jLabelMax,
                           jTextMax,
                           XformDialogsLrb.get("NORMALIZATION_SCALE"));
    // Replaces the placeholder model with localized labels. This runs before initUI so the stored
    // type is matched against these entries.
    jComboBoxType.setModel(new DefaultComboBoxModel(new String[] { XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX"),
                                                                   XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE"),
                                                                   XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE"),
                                                                   XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_MANUAL") }));
  }

  public void initUI() {
    // The selection is set before the listener is attached, so this first selection does not
    // trigger showPanel; the explicit call at the end handles the initial state. Because the combo
    // is not editable, a type absent from the list leaves the selection unchanged.
    jComboBoxType.setSelectedItem(selectedType);
    jComboBoxType.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectedType = (String)jComboBoxType.getSelectedItem();
        showPanel();
      }
    });
    if (normalization != null) {
      TransformationType.Normalization.Manual manual =
        normalization.getManual();
      // A stored element without a Manual child leaves the fields untouched here; showPanel fills
      // them from min and max if the manual kind is chosen.
      if (manual != null) {
        double scale = manual.getScale();
        setValue(jTextMax, scale);

        double shift = manual.getShift();
        setValue(jTextMin, shift);
      }
    } else {
      // New settings start at scale 1.0 and shift 0.0. showPanel replaces these with max and min
      // whenever the manual kind is shown.
      setValue(jTextMax, 1.0);
      setValue(jTextMin, 0.0);
    }
    showPanel();
  }

  public String getSelectedNormalizationType() {
    return selectedType;
  }

  /**
   * Configures the field for unsigned Double input in the default locale before setting the
   * number.
   */
  private void setValue(JTextField nt, double value) {
    ((NumberTextField)nt).setDataType(Double.class);
    ((NumberTextField)nt).setSigned(false);
    nt.setLocale(Locale.getDefault());
    ((NumberTextField)nt).setNumber(value);
  }

  private void showPanel() {
    // Only the manual kind needs explicit values; every other kind hides both rows.
    boolean showSubPanel =
      selectedType.equals(TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MANUAL());
    jLabelMin.setVisible(showSubPanel);
    jLabelMax.setVisible(showSubPanel);
    jTextMin.setVisible(showSubPanel);
    jTextMax.setVisible(showSubPanel);
    if (showSubPanel) {
      Double shift = null;
      Double scale = null;
      // Stored manual values win, and otherwise min and max are shown. Each switch back to manual
      // therefore resets any numbers typed earlier.
      if (null != normalization && null != normalization.getManual()) {
        shift = normalization.getManual().getShift();
        scale = normalization.getManual().getScale();
      } else {
        shift = min;
        scale = max;
      }
      ((NumberTextField)jTextMin).setNumber(shift);
      ((NumberTextField)jTextMax).setNumber(scale);
      
    }
  }

  public Double getShiftValue() {
    Number value = null;
    // Returns null when the field has no text or no parsed number, which getResults treats as a
    // missing value.
    if (null == jTextMin.getText())
      return null;
    value = ((NumberTextField)jTextMin).getNumber();
    return null != value ? value.doubleValue() : null;
  }

  public Double getScaleValue() {
    Number value = null;
    // Same rule as getShiftValue, applied to the scale field.
    if (null == jTextMax.getText()) 
      return null;
    value = ((NumberTextField)jTextMax).getNumber();
    return null != value ? value.doubleValue() : null;
  }

  public TransformationType.Normalization getResults() throws Exception {

    TransformationType.Normalization tr = null;

    // Exactly one child is set on the new element, matching the kind the constructors read back. A
    // type equal to none of the four labels yields null.
    if (selectedType.equals(TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MANUAL())) { 
      Double shift = getShiftValue();
      Double scale = getScaleValue();
      
      // The manual kind needs both numbers; a missing one raises an Exception carrying the
      // localized NORMALIZATION_VALUE_MISSING_ERROR text.
      if (shift == null || scale == null) {
        String errMsg = XformDialogsLrb.get("NORMALIZATION_VALUE_MISSING_ERROR");
        throw(new Exception(errMsg));
      }
      
      TransformationType.Normalization.Manual manual =
        new TransformationType.Normalization.Manual();
      manual.setShift(shift);
      manual.setScale(scale);
      tr = new TransformationType.Normalization();
      tr.setManual(manual);
    } 
    else if (selectedType.equals(TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_Z_SCORE())) {
      // Z-score, linear scale and min-max carry no parameters here, so an empty child object is
      // enough to mark the choice.
      tr = new TransformationType.Normalization();
      tr.setZScore(new TransformationType.Normalization.ZScore());       
    } 
    else if (selectedType.equals(TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_LINEAR_SCALE())) {
      tr = new TransformationType.Normalization();
      tr.setLinearScale(new TransformationType.Normalization.LinearScale());
    } 
    else if (selectedType.equals(TransformationTypes.getTRANSFORMATION_TYPE_NORMALIZATION_MIN_MAX())) {
      tr = new TransformationType.Normalization();
      tr.setMinMax(new TransformationType.Normalization.MinMax());
    }

    return tr;
  }

}
