/*
 * Swing panel that lets the user set fixed lower and upper outlier bounds and choose whether
 * values outside them become nulls or edge values. The constructor stores the saved outlier
 * settings and the attribute statistics, then calls initComponents, initRes and initUI in that
 * order, because the later two write into components the first one creates. When the saved
 * settings lack either bound, both fields get average minus and plus three standard deviations, or
 * 0 and 1 when those statistics can't be used. The caller reads back the edited bounds and the
 * replacement choice through the three getters.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.util.ResourceUtils;

public class OutLierPanelValue extends JPanel {
  private TransformationType.Outlier outlier;
  private Double stdDev;
  /**
   * Kept as Object and used for the default bounds only when it is a Double.
   */
  private Object average;
  private boolean wizard;
  /**
   * Number of fraction digits passed to NumericFormat.format when the default bounds are derived
   * from the statistics.
   */
  private int precisionLevel=3;

  /** Creates new form OutLierPanelValue */
  public OutLierPanelValue(TransformationType.Outlier moutlier, Double mstdDev, Object maverage, boolean mwizard) {
    this.outlier = moutlier;
    this.stdDev = mstdDev;
    this.average = maverage;
    this.wizard = mwizard;
    initComponents();
    initRes();
    initUI();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    buttonGroup1 = new ButtonGroup();
    jLblLowerTxt = new JLabel();
    jLblUpperTxt = new JLabel();
    jLblReplaceWith = new JLabel();
    jBtnNulls = new JRadioButton();
    jBtnEdge = new JRadioButton();
    jTextLower = new NumberTextField();
    jTextUpper = new NumberTextField();

    // These English texts are placeholders that initRes replaces with localized strings.
    jLblLowerTxt.setText("Lower Value:");

    jLblUpperTxt.setText("Upper Value:");

    jLblReplaceWith.setText("Replace With:");

    jBtnNulls.setText("Nulls");

    jBtnEdge.setText("Edge Values");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(35, 35, 35)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(37, 37, 37)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jBtnEdge)
                                .addComponent(jBtnNulls)))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(16, 16, 16)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLblLowerTxt, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLblUpperTxt, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jTextUpper)
                                .addComponent(jTextLower, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)))))
                .addGroup(layout.createSequentialGroup()
                    .addGap(39, 39, 39)
                    .addComponent(jLblReplaceWith, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(67, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLblLowerTxt)
                .addComponent(jTextLower, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLblUpperTxt)
                .addComponent(jTextUpper, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addComponent(jLblReplaceWith)
            .addGap(9, 9, 9)
            .addComponent(jBtnNulls)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jBtnEdge)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }


  /**
   * Initializes localization resources.
   */
  public void initRes() {
    // Overwrites the placeholder texts with localized strings and pairs each bound label with its
    // text field.
    ResourceUtils.resLabel(jLblLowerTxt, jTextLower, XformDialogsLrb.get("OUTLIER_VALUE_LOWER"));
    ResourceUtils.resLabel(jLblUpperTxt, jTextUpper, XformDialogsLrb.get("OUTLIER_VALUE_UPPER"));
    jLblReplaceWith.setText(XformDialogsLrb.get("OUTLIER_COMMON_REPLACE_WITH"));
    jBtnNulls.setText(XformDialogsLrb.get("OUTLIER_COMMON_NULLS"));
    jBtnEdge.setText(XformDialogsLrb.get("OUTLIER_COMMON_EDGE_VALUES"));
  }  

  /**
   * Initializes user interface.
   */
  public void initUI() {
    boolean replaceWithNulls = true;
    Double d_lower  = null;
    Double d_upper  = null;
    // Saved Value settings take priority, and each non-null bound is written to its field right
    // away.
    if (outlier != null && null != outlier.getValue())
    {
        TransformationType.Outlier.Value ov = outlier.getValue();
        d_lower = ov.getLowerValue();
        if (d_lower != null) setValue(jTextLower,d_lower);
        d_upper = ov.getUpperValue();
        if (d_upper != null) setValue(jTextUpper,d_upper);
      // The replacement choice defaults to nulls, and any saved replaceWith other than NULLS
      // selects edge values.
      replaceWithNulls = outlier.getReplaceWith().equals(TransformationStatisticsState.NULLS) ? true : false;
    }
    // If either bound is missing, both are recomputed and a saved bound is replaced. For example,
    // average 10.0 and stdDev 2.0 give 4.0 and 16.0.
    if (d_lower==null || d_upper==null){
        // default bounds: average +/- 3 standard deviations
        if (   null != stdDev
            && null != average
            && average instanceof Double)
        {
            // The bound is formatted with precisionLevel digits and then parsed back, so the field
            // holds a number limited to that precision rather than the full double.
            String sdevial = NumericFormat.format((((Double)average).doubleValue() - 3.0 * stdDev.doubleValue()), false, precisionLevel);
            try {
                d_lower = NumericFormat.getInstance().parse(sdevial).doubleValue();
            
                sdevial = NumericFormat.format((((Double)average).doubleValue() + 3.0 * stdDev.doubleValue()), false, precisionLevel);
                d_upper = NumericFormat.getInstance().parse(sdevial).doubleValue();
            } catch (Exception ex) {
                d_lower = 0.0;
                d_upper = 1.0;
            }  
        }
        else
        {
            d_lower = 0.0;
            d_upper = 1.0;
        }
    }
    // Both fields are written here in every case, so saved bounds that were already set are
    // written again with the same values.
    setValue(jTextLower,d_lower);
    setValue(jTextUpper,d_upper);

    // Grouping the two radio buttons makes them mutually exclusive, so only one can be selected at
    // a time.
    buttonGroup1.add(jBtnNulls);
    buttonGroup1.add(jBtnEdge);

    jBtnNulls.setSelected(replaceWithNulls);
    jBtnEdge.setSelected(!replaceWithNulls);
}

  /**
   * Before setting the number, the field is switched to a signed Double type so that negative
   * bounds, such as average minus three sigma below zero, are accepted. The cast relies on both
   * fields being created as NumberTextField.
   */
  private void setValue(JTextField jf, double d) {
       ((NumberTextField)jf).setDataType(Double.class);
       ((NumberTextField)jf).setSigned(true);
       jf.setLocale(Locale.getDefault());
       ((NumberTextField)jf).setNumber(d);
    
  }   
  
  /**
   * Reports EDGES whenever the Nulls button is not selected.
   */
  public String getReplaceWith() {
        return jBtnNulls.isSelected()?TransformationStatisticsState.NULLS:TransformationStatisticsState.EDGES;
    }  
  
  /**
   * Returns null when the field has no text or holds no number, and otherwise returns the parsed
   * number as a Double.
   */
  public Double getLowerValue() {
    Number num = null;
    if (null == jTextLower.getText()){
       return null;
    }
    num = ((NumberTextField)jTextLower).getNumber();
    return (num != null )?num.doubleValue():null;
  }


  /**
   * Works the same way as getLowerValue, but reads the upper field.
   */
  public Double getUpperValue() {
    Number num = null;
    if (null == jTextUpper.getText()){
       return null;
    }
    num = ((NumberTextField)jTextUpper).getNumber();
    return (num != null )?num.doubleValue():null;
  }

  private ButtonGroup buttonGroup1;
  private JRadioButton jBtnEdge;
  private JRadioButton jBtnNulls;
  private JLabel jLblLowerTxt;
  private JLabel jLblReplaceWith;
  private JLabel jLblUpperTxt;
  /**
   * Declared as JTextField but created as NumberTextField, which setValue and the getters cast to.
   */
  private JTextField jTextLower;
  private JTextField jTextUpper;
}
