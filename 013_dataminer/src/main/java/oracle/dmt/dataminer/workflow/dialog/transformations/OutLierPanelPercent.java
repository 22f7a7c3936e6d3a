/*
 * Edits a percent-based outlier rule: a lower and an upper percentage plus whether outlying values
 * are replaced with nulls or with edge values. The constructor runs three steps in order:
 * initComponents lays out the controls with English placeholder text, initRes replaces that text
 * with localized strings and pairs each label with its field, and initUI loads the values from the
 * TransformationType.Outlier, defaulting to 5 and 5 with nulls selected when nothing is stored.
 * The getters read the edited state back as Double values and a TransformationStatisticsState
 * constant.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.util.ResourceUtils;

public class OutLierPanelPercent extends JPanel {

    /**
     * Source rule; may be null, in which case initUI shows the defaults.
     */
    private TransformationType.Outlier outlier;
    private boolean wizard;
    private ButtonGroup buttonGroup1;
    private JRadioButton jBtnEdge;
    private JRadioButton jBtnNulls;
    private JLabel jLblLowerTxt;
    private JLabel jLblReplaceWith;
    private JLabel jLblUpperTxt;
    private JTextField jTextLower;
    private JTextField jTextUpper;

    public OutLierPanelPercent(TransformationType.Outlier outlier, boolean wizard) {
        this.outlier = outlier;
        this.wizard = wizard;
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLblLowerTxt = new JLabel();
        jLblUpperTxt = new JLabel();
        jLblReplaceWith = new JLabel();
        jBtnNulls = new JRadioButton();
        jBtnEdge = new JRadioButton();
        // Held as JTextField but created as NumberTextField; the methods below cast back to reach
        // the number handling.
        jTextLower = new NumberTextField();
        jTextUpper = new NumberTextField();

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
                .addGap(32, 32, 32)
                .addComponent(jLblReplaceWith, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(171, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(70, 70, 70)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jBtnEdge)
                    .addComponent(jBtnNulls))
                .addContainerGap(154, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(46, 46, 46)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLblLowerTxt, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLblUpperTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextLower, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                    .addComponent(jTextUpper, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addGap(82, 82, 82)));
        // Both number fields share one width and both labels share another so the columns line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jTextLower, jTextUpper });
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jLblLowerTxt, jLblUpperTxt });
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jTextLower, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextUpper, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLblLowerTxt)
                        .addGap(18, 18, 18)
                        .addComponent(jLblUpperTxt)))
                .addGap(18, 18, 18)
                .addComponent(jLblReplaceWith)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jBtnNulls)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jBtnEdge)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    public void initRes() {
        // resLabel ties each label to the text field it describes.
        ResourceUtils.resLabel(jLblLowerTxt, jTextLower, XformDialogsLrb.get("OUTLIER_PERCENT_LOWER"));
        ResourceUtils.resLabel(jLblUpperTxt, jTextUpper, XformDialogsLrb.get("OUTLIER_PERCENT_UPPER"));
        jLblReplaceWith.setText(XformDialogsLrb.get("OUTLIER_COMMON_REPLACE_WITH"));
        jBtnNulls.setText(XformDialogsLrb.get("OUTLIER_COMMON_NULLS"));
        jBtnEdge.setText(XformDialogsLrb.get("OUTLIER_COMMON_EDGE_VALUES"));

    }

    public void initUI() {

        boolean nullState = true;
        // Defaults shown when there is no outlier or no stored percent.
        double lowerPercent = 5.00D;
        double upperPercent = 5.00D;

        if (outlier != null) {
            TransformationType.Outlier.Percent percent = outlier.getPercent();
            if (percent != null) {
                // The stored percent goes through NumericFormat.format with 2 and is parsed back
                // into a double before display.
                lowerPercent = Double.valueOf(NumericFormat.format(percent.getLowerPercent(), false, 2));
                setPercentValue(jTextLower, lowerPercent);
                upperPercent = Double.valueOf(NumericFormat.format(percent.getUpperPercent(), false, 2));
                setPercentValue(jTextUpper, upperPercent);
            }
            // Any replace-with value other than NULLS selects edge values.
            nullState = outlier.getReplaceWith().equals(TransformationStatisticsState.NULLS);
        }

        // These calls run on every path so the 5 defaults reach the fields when no percent is
        // stored; each call also sets the field to unsigned Double before placing the number.
        setPercentValue(jTextLower, lowerPercent);
        setPercentValue(jTextUpper, upperPercent);

        // Grouping makes the two radio buttons mutually exclusive, and the two setSelected calls
        // below pass opposite values, so one button ends up selected.
        buttonGroup1.add(jBtnNulls);
        buttonGroup1.add(jBtnEdge);

        jBtnNulls.setSelected(nullState);
        jBtnEdge.setSelected(!nullState);

    }

    /**
     * Configures the field as an unsigned Double in the default locale and then shows the value.
     */
    private void setPercentValue(JTextField comp, double value) {
        ((NumberTextField)comp).setDataType(Double.class);
        ((NumberTextField)comp).setSigned(false);
        comp.setLocale(Locale.getDefault());
        ((NumberTextField)comp).setNumber(value);
    }

    public String getReplaceWith() {
        // The radio selection maps back to the constant that initUI compares against, so a stored
        // NULLS round-trips.
        return jBtnNulls.isSelected() ? TransformationStatisticsState.NULLS : TransformationStatisticsState.EDGES;
    }

    public Double getLowerPercent() {
        // Returns null when the field has no text or yields no number; otherwise the number
        // widened to Double.
        if (null == jTextLower.getText()) {
            return null;
        }
        Number lower = ((NumberTextField)jTextLower).getNumber();
        return lower != null ? Double.valueOf(lower.doubleValue()) : null;
    }

    public Double getUpperPercent() {
        // Same reading as getLowerPercent, applied to the upper field.
        if (null == jTextUpper.getText()) {
            return null;
        }
        Number upper = ((NumberTextField)jTextUpper).getNumber();
        return upper != null ? Double.valueOf(upper.doubleValue()) : null;
    }
}
