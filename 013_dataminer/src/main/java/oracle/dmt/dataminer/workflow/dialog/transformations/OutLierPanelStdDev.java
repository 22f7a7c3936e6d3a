/*
 * Edits a standard-deviation outlier rule: a multiple of sigma and whether outlying values are
 * replaced with nulls or edge values. Construction follows the same order as the percent panel:
 * layout with placeholder text, localized text from initRes, then initUI loads the multiple from
 * the TransformationType.Outlier, defaulting to 3.0 with nulls selected. Outside wizard mode two
 * right-aligned labels show the resulting lower and upper bounds, computed from the standard
 * deviation and average passed to the constructor and refreshed on each key release and on focus
 * loss in the multiple field. In wizard mode those labels are hidden.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

public class OutLierPanelStdDev extends JPanel {
    private TransformationType.Outlier outlier;
    /**
     * Standard deviation that, with average, turns the multiple into concrete bounds; when null
     * the bounds are blank.
     */
    private Double stdDev;
    /**
     * Average; bounds are computed only when it is a Double, so any other type blanks them.
     */
    private Object average;
    /**
     * True hides the computed-bound labels instead of filling them.
     */
    private boolean wizard;
    private ButtonGroup buttonGroup1;
    private JRadioButton jBtnEdge;
    private JRadioButton jBtnNulls;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLblLowerTxt;
    /**
     * Despite its name, a NumberTextField that holds the sigma multiple the user edits.
     */
    private JTextField jLblMultiples;
    private JLabel jLblReplaceWith;
    private JLabel jLblUpperTxt;

    public OutLierPanelStdDev(TransformationType.Outlier outlier, Double stdDev, Object average, boolean wizard) {
        this.outlier = outlier;
        this.stdDev = stdDev;
        this.average = average;
        // All four fields must be set before initUI, which reads outlier, stdDev, average and
        // wizard.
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
        jLabel1 = new JLabel();
        jLblMultiples = new NumberTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        jLblLowerTxt.setText("Lower Value:");
        jLblUpperTxt.setText("Upper Value:");
        jLblReplaceWith.setText("Replace With:");
        jBtnNulls.setText("Nulls");
        jBtnEdge.setText("Edge Values");
        jLabel1.setText("Outlier Type:");
        jLblMultiples.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder texts; initUI either hides these labels or overwrites them through
        // updateUpperLower.
        jLabel2.setText("jLabel2");
        jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("jLabel3");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(37, 37, 37)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(36, 36, 36)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jBtnEdge)
                                    .addComponent(jBtnNulls)))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLblUpperTxt, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                                    .addComponent(jLblLowerTxt, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(jLblReplaceWith, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                        .addGap(44, 44, 44))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLblMultiples, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE))))
                .addGap(36, 36, 36)));
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jLblLowerTxt, jLblUpperTxt });
        // The two bound labels share a width so the lower and upper numbers line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jLabel2, jLabel3 });
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLblMultiples, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLblLowerTxt)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLblUpperTxt)
                        .addGap(18, 18, 18)
                        .addComponent(jLblReplaceWith)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jBtnNulls)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jBtnEdge))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel3)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    public void initRes() {
        // Pairs each caption with the control beside it: the multiple field, then the lower and
        // upper bound labels.
        ResourceUtils.resLabel(jLabel1, jLblMultiples, XformDialogsLrb.get("OUTLIER_STD_DEV_MULTIPLES"));
        ResourceUtils.resLabel(jLblLowerTxt, jLabel2, XformDialogsLrb.get("OUTLIER_STD_DEV_LOWER"));
        ResourceUtils.resLabel(jLblUpperTxt, jLabel3, XformDialogsLrb.get("OUTLIER_STD_DEV_UPPER"));
        jLblReplaceWith.setText(XformDialogsLrb.get("OUTLIER_COMMON_REPLACE_WITH"));
        jBtnNulls.setText(XformDialogsLrb.get("OUTLIER_COMMON_NULLS"));
        jBtnEdge.setText(XformDialogsLrb.get("OUTLIER_COMMON_EDGE_VALUES"));

    }

    public void initUI() {

        // Stays null unless a stored StandardDeviation supplies a multiple.
        Double sigmaMultiples = null;
        boolean nullState = true;

        if (outlier != null) {
            TransformationType.Outlier.StandardDeviation standardDeviation = outlier.getStandardDeviation();
            if (standardDeviation != null) {
                sigmaMultiples = standardDeviation.getMultiplesSigma();
            }
            // Any replace-with value other than NULLS selects edge values; with no outlier, nulls
            // stay selected.
            nullState = outlier.getReplaceWith().equals(TransformationStatisticsState.NULLS);
        }

        // Grouping makes the two radio buttons mutually exclusive before the opposite setSelected
        // calls.
        buttonGroup1.add(jBtnNulls);
        buttonGroup1.add(jBtnEdge);

        jBtnNulls.setSelected(nullState);
        jBtnEdge.setSelected(!nullState);

        // A missing rule or missing multiple falls back to three standard deviations.
        if (sigmaMultiples == null) {
            sigmaMultiples = 3.0d;
        }

        ((NumberTextField)jLblMultiples).setDataType(Double.class);
        ((NumberTextField)jLblMultiples).setSigned(false);
        // Uses the default locale, as the percent panel does, rather than the panel's own locale.
        jLblMultiples.setLocale(Locale.getDefault());
        ((NumberTextField)jLblMultiples).setNumber(sigmaMultiples);

        // Wizard mode hides the bounds outright; otherwise they are filled once here and then kept
        // current by the listeners below.
        if (wizard) {
            jLabel2.setVisible(false);
            jLabel3.setVisible(false);
        } else {
            updateUpperLower(sigmaMultiples);
        }

        // Key release recomputes after each keystroke; when the field yields no number the
        // previous bounds stay shown. In wizard mode the updates go to the hidden labels.
        jLblMultiples.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent keyEvent) {
            }

            public void keyPressed(KeyEvent keyEvent) {
            }

            public void keyReleased(KeyEvent keyEvent) {
                Number multiples = ((NumberTextField)jLblMultiples).getNumber();
                if (multiples != null) {
                    updateUpperLower(multiples.doubleValue());
                }
            }
        });

        // Focus loss repeats the same recomputation when the user leaves the field.
        jLblMultiples.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent focusEvent) {
                Number multiples = ((NumberTextField)jLblMultiples).getNumber();
                if (multiples != null) {
                    updateUpperLower(multiples.doubleValue());
                }
            }
        });

    }

    // Shows the bounds average -/+ multiples * stdDev, or blanks when they cannot be computed.
    private void updateUpperLower(Double multiples) {

        // Example: average 50.0, stdDev 4.0 and multiple 3 give lower 50 - 12 = 38 and upper 50 +
        // 12 = 62, each passed to NumericFormat.format with true and 5 before display.
        if (stdDev != null && average != null && multiples != null && average instanceof Double) {
            final double lower = (Double)average - multiples * stdDev.doubleValue();
            final double upper = (Double)average + multiples * stdDev.doubleValue();
            jLabel2.setText(NumericFormat.format(lower, true, 5));
            jLabel3.setText(String.valueOf(NumericFormat.format(upper, true, 5)));
        } else {
            jLabel2.setText("");
            jLabel3.setText("");
        }
    }

    public Double getSigmaMultiple() {
        Number multiples = ((NumberTextField)jLblMultiples).getNumber();
        // Returns null when the field yields no number, otherwise the value widened to Double.
        return multiples != null ? Double.valueOf(multiples.doubleValue()) : null;
    }

    public String getReplaceWith() {
        // Maps the radio selection back to the constant initUI compares against, so a stored NULLS
        // round-trips.
        return jBtnNulls.isSelected() ? TransformationStatisticsState.NULLS : TransformationStatisticsState.EDGES;
    }
}
