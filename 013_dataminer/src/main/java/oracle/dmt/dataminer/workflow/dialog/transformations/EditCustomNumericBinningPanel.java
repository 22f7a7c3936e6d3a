/*
 * Edits one row of a custom binning table, which is a label plus a bin boundary value, in a small
 * form. The constructor copies the chosen row, builds the two fields to suit the binning type and
 * the row position, and then fills them in initUI. On OK, doWork checks the label and, for every
 * row after the first, checks the value, writing each accepted value into the copy. The shared row
 * list is only read, for duplicate checks and neighbour bounds, and the caller collects the result
 * through getEditedValue.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.Locale;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class EditCustomNumericBinningPanel extends DialogDisplayer {
    /**
     * Working copy of the edited row: doWork writes accepted changes here, and the entry in
     * allData is not changed by this panel.
     */
    private NameValuePair nameValuePair;
    /**
     * Every row of the table, including the one being edited; it is used for the duplicate-label
     * scan and to find the neighbouring bounds.
     */
    private Vector<NameValuePair> allData;
    /**
     * Index of the edited row in allData: row 0 has a locked value, while later rows get a numeric
     * value that must lie between its neighbours.
     */
    private int editedRowNumber = -1;
    private CustomBinningType binningType;
    private boolean allowEditing;
    /**
     * When true the label is free text; otherwise it must be an unsigned integer, and initUI and
     * doWork then cast jtxtLabel to NumberTextField.
     */
    private boolean isLabels;
    private JLabel jlblLabel;
    private JLabel jlblValue;
    private JTextField jnumtxtValue;
    private JTextField jtxtLabel;

    /**
     * Creates new form EditCustomNumericBinningPanel
     */
    public EditCustomNumericBinningPanel(Context ctx, CustomBinningType binningType, int editedRowNumber, Vector<NameValuePair> data, boolean allowEditing) {
        super(ctx);
        // A copy is taken so that cancelling the dialog leaves the caller's row untouched; an
        // index outside data makes get throw.
        final NameValuePair _nameValuePair = data.get(editedRowNumber);
        nameValuePair = new NameValuePair(_nameValuePair.getName(),_nameValuePair.getValue());
        this.editedRowNumber = editedRowNumber;
        this.allData = data;
        this.binningType = binningType;
        this.allowEditing = allowEditing;
        isLabels = binningType.isLabels();
        // Fields must be set before initComponents, which picks field classes from isLabels and
        // editedRowNumber; initRes and initUI then use the created fields.
        initComponents();
        initRes();
        initUI();
    }


    private void initComponents() {
        jlblLabel = new JLabel();
        jlblValue = new JLabel();
        // The field class must match the casts made later: without labels, both initUI and doWork
        // treat this as a NumberTextField.
        jtxtLabel = isLabels ? new JTextField() : new NumberTextField();
        // Only rows after the first get a NumberTextField, because only those values are parsed
        // and edited; row 0 shows its value as plain text.
        jnumtxtValue = editedRowNumber > 0 ?
                       new NumberTextField() : new JTextField();

        // These placeholder texts are replaced by the localized strings in initRes.
        jlblLabel.setText("Bin Label:");

        jlblValue.setText("Bin Value:");

        GroupLayout layout2 = new GroupLayout(this);
        this.setLayout(layout2);
        // Horizontally: a 24 px margin, an 87 px right-aligned label column, an 18 px gap, a field
        // column that starts at 198 px and stretches, then a 21 px margin.
        layout2.setHorizontalGroup(layout2.createParallelGroup(Alignment.LEADING).addGroup(layout2.createSequentialGroup().addGap(24, 24, 24).addGroup(layout2.createParallelGroup(Alignment.TRAILING).addComponent(jlblValue, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE).addComponent(jlblLabel, GroupLayout.PREFERRED_SIZE, 87,
                                                                                                                                                                                                                                                                                                                                                                                                                          GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(layout2.createParallelGroup(Alignment.LEADING).addComponent(jtxtLabel, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE).addComponent(jnumtxtValue)).addGap(21, 21, 21)));
        // Vertically: the label row and value row are baseline-aligned and 18 px apart, with the
        // fields kept at their preferred height.
        layout2.setVerticalGroup(layout2.createParallelGroup(Alignment.LEADING).addGroup(layout2.createSequentialGroup().addContainerGap().addGroup(layout2.createParallelGroup(Alignment.BASELINE).addComponent(jlblLabel).addComponent(jtxtLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(layout2.createParallelGroup(Alignment.BASELINE).addComponent(jlblValue).addComponent(jnumtxtValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE)).addContainerGap(17, Short.MAX_VALUE)));
    }

    @Override
    public void initRes() {
        jlblLabel.setText(XformDialogsLrb.get(
        "CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_LABEL"));
        jlblValue.setText(XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_VALUE"));
        // Links each label to its field, so the label's mnemonic and accessibility name refer to
        // that field.
        jlblLabel.setLabelFor(jtxtLabel);
        jlblValue.setLabelFor(jnumtxtValue);

    }

    @Override
    protected String getDialogTitle() {
        return XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_TITLE");
    }

    @Override
    public void initUI() {
        //label
        if (isLabels)
            jtxtLabel.setText(nameValuePair.getName());
        else {
            ((NumberTextField)jtxtLabel).setDataType(Integer.class);
            ((NumberTextField)jtxtLabel).setSigned(false);
            jtxtLabel.setLocale(Locale.getDefault());
            // In integer mode the stored name must be a decimal integer string, for example "3"
            // becomes 3; otherwise parseInt throws.
            Integer value = Integer.parseInt(nameValuePair.getName());
            ((NumberTextField)jtxtLabel).setNumber(value);
        }
        // When editing is not allowed, the label becomes read-only and unfocusable, so tabbing
        // passes over it.
        jtxtLabel.setEditable(allowEditing);
        if (!allowEditing)
            jtxtLabel.setFocusable(false);
        //value
        if (editedRowNumber == 0) {
            // The first row's value is shown through toString and locked; doWork never reads it
            // back.
            jnumtxtValue.setText(nameValuePair.getValue().toString());
            jnumtxtValue.setEditable(false);
        } else {
            ((NumberTextField)jnumtxtValue).setDataType(Double.class);
            ((NumberTextField)jnumtxtValue).setSigned(false);
            jnumtxtValue.setLocale(Locale.getDefault());
            // Going through toString accepts a stored String or a Double alike: "2.5" and 2.5 both
            // give 2.5.
            Double value = Double.parseDouble(nameValuePair.getValue().toString());
            ((NumberTextField)jnumtxtValue).setNumber(value);
        }
    }

    @Override
    protected String getHelpTopic() {
        return "";
    }

    @Override
    protected int getDialogButtonMask() {
        return 3;
    }


    @Override
    protected boolean doWork() {
        //label
        if (isLabels) {
            String newLabel = jtxtLabel.getText();
            if (newLabel.isEmpty()) {
                MessageDialog.error(Ide.getMainWindow(),
                                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_LABEL"),
                                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"),
                                    null);
                return false;
            } else if (!newLabel.equals(nameValuePair.getName())) {
                for (NameValuePair pair : allData) {
                    final String label = pair.getName();
                    if (label.equals(newLabel)) {
                        MessageDialog.error(Ide.getMainWindow(),
                                            XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_DUPLICATE_LABEL"),
                                            XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"),
                                            null);
                        return false;
                    }
                }
                nameValuePair.setName(newLabel);
            }
        } else {
            // A null number is reported with the same invalid-label message that is used for an
            // empty text label.
            Number binValue = ((NumberTextField)jtxtLabel).getNumber();
            if (binValue == null) {
                MessageDialog.error(Ide.getMainWindow(),
                                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_LABEL"),
                                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"),
                                    null);
                return false;
            }    else if (!binValue.equals(Integer.parseInt(nameValuePair.getName()))) {
                for (NameValuePair pair : allData) {
                    // Every row name must parse as an integer here, or parseInt throws.
                    final Integer pairBinVal = Integer.valueOf(Integer.parseInt(pair.getName()));
                    if (pairBinVal.equals(binValue)) {
                        MessageDialog.error(Ide.getMainWindow(),
                                            XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_DUPLICATE_LABEL"),
                                            XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"),
                                            null);
                        return false;
                    }
                }
                // The number is stored back as its decimal text, for example 7 becomes "7".
                nameValuePair.setName(binValue.toString());
            }
          }
        //value
        if (editedRowNumber > 0) {
            Number number = ((NumberTextField)jnumtxtValue).getNumber();
            if (number == null) {
                MessageDialog.error(Ide.getMainWindow(),
                                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_VALUE"),
                                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"),
                                    null);
                return false;
            }
            final double dVal = number.doubleValue();
            if (!isValidateBinValue(dVal))
                return false;
            // The value is stored as the text of a double, so an input of 12 is saved as "12.0".
            nameValuePair.setValue(String.valueOf(dVal));
        }
        return true;
    }

    public NameValuePair getEditedValue() {
        return nameValuePair;
    }

    /**
     * Needs editedRowNumber of at least 1, because it reads the previous row. For custom numeric
     * binning the value must lie strictly between the previous and next row values. With
     * neighbours 10 and 20, a value of 15 passes while 10 and 20 fail. The last row has no upper
     * limit, and other binning types always pass.
     */
    private boolean isValidateBinValue(Object binValue) {
        //prev value
        final NameValuePair prevBinData = allData.get(editedRowNumber - 1);
        //next value
        final NameValuePair nextBinData = editedRowNumber == allData.size() - 1 ? null : allData.get(editedRowNumber + 1);
        boolean upperBoundErrorFlag = false;
        final Object prevBinVal = prevBinData.getValue();
        // With no next row, the UNBOUNDED marker stands in, so the upper bound is skipped below.
        final Object nextBinVal = nextBinData != null ? nextBinData.getValue() : TransformationStatisticsState.UNBOUNDED;
        //calculate problem
        if (binningType.isCustomNumericBinning()) {
            Double binVal = null;
            if (binValue instanceof Double) {
                binVal = (Double) binValue;
            } else if (binValue instanceof String) {
                binVal = Double.valueOf(binValue.toString());
            }
            //check only > >= <= <
            Double upBound = null;
            Double lowBound = null;

            // A previous value equal to NO_LOWER_BOUND means there is no lower limit.
            final boolean lowBoundUnBounded = prevBinVal.equals(TransformationStatisticsState.NO_LOWER_BOUND);
            final boolean upBoundUnBounded = nextBinVal.equals(TransformationStatisticsState.UNBOUNDED);
            if (lowBoundUnBounded) {
                lowBound = null;
            } else  {
              // Stored bounds may be Strings or Doubles; both are turned into Double.
              lowBound =  prevBinVal instanceof String ? Double.valueOf(prevBinVal.toString()) : (Double)prevBinVal;
            }
            if (upBoundUnBounded) {
                upBound = null;
            }   else  {
              upBound = nextBinVal instanceof String ? Double.valueOf(nextBinVal.toString()) : (Double)nextBinVal;
           }
            // The comparisons are strict, so a value equal to either neighbour counts as out of
            // bounds.
            if (upBound != null && lowBound != null) {
                    if (binVal <= lowBound || binVal >= upBound) upperBoundErrorFlag = true;
            } else if (upBound != null && lowBound == null) {
                    if (binVal >= upBound) upperBoundErrorFlag = true;
            } else if (upBound == null && lowBound != null) {
                    if (binVal <= lowBound) upperBoundErrorFlag = true;
            }
            //error
            if (upperBoundErrorFlag) {
                MessageDialog.error(Ide.getMainWindow(),
                                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS"),
                                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                    null);
                return false;
            }
        }
        return true;
    }
}
