/*
 * Shows one field holding the value that replaces missing entries of an attribute, with a button
 * that opens a date picker when that value is a date. The constructor first normalizes the
 * incoming value: any XMLGregorianCalendar, GregorianCalendar or Date becomes a GregorianCalendar
 * and sets isDate. A null value gets a default chosen by the type code. initComponents then picks
 * the field class from the normalized value, and initUI wires either the date formatter and picker
 * or a plain editable field. getReplacementValue returns the picked calendar for dates and
 * otherwise re-reads the text field.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.text.DateFormatter;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

public class MissingValuesValuePanel extends JPanel {

  private Object replacementValue;
  /**
   * True whenever replacementValue holds a GregorianCalendar; initComponents then creates a
   * JFormattedTextField, which is what lets initUI and setDateFormatter cast the field to that
   * class.
   */
  private boolean isDate = false;
  private Integer dataType = 0;

  /**
   * Creates new form MissingValuesValuePanel
   */
  public MissingValuesValuePanel(Context ctx, 
                                  Object replacementValue, 
                                  Integer dataType) {

    this.context = ctx;
    this.dataType = dataType;

    if (replacementValue != null) {
      if (replacementValue instanceof XMLGregorianCalendar) {
        isDate = true;
        // Every date form is stored as a GregorianCalendar, so the picker and the formatter work
        // on one type.
        this.replacementValue = ((XMLGregorianCalendar)replacementValue).toGregorianCalendar();
      }
      else if (replacementValue instanceof GregorianCalendar) {
        isDate = true;
        this.replacementValue = replacementValue;
      }
      else if (replacementValue instanceof Date) {
        isDate = true;
        GregorianCalendar gc = new GregorianCalendar();
        // Copies the instant of the Date into a calendar in the default time zone.
        gc.setTimeInMillis(((Date)replacementValue).getTime());
        this.replacementValue = gc;
      }
      else
        this.replacementValue = replacementValue;
    }
    else {
      // With no value, a default is built from the type code. Code 6 starts from the current time
      // passed through TimeUtils.SimpleDate2XMLDate with true, and any code other than 1 or 2 does
      // the same with false. Code 1 starts at Integer 0 and code 2 at an empty string.
      if (dataType.intValue() == 6) {
        isDate = true;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(new Date().getTime());
        this.replacementValue = TimeUtils.SimpleDate2XMLDate(gc,true).
          toGregorianCalendar();
      } 
      else if (dataType.intValue() == 1) {
        this.replacementValue = 0;
      } else if (dataType.intValue() == 2) {
        this.replacementValue = "";
      } else {
        isDate = true;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(new Date().getTime());
        this.replacementValue = TimeUtils.SimpleDate2XMLDate(gc,false).
          toGregorianCalendar();
      }
    }
    initComponents();

    // Set text for labels, etc. using resource bundle
    initRes();
    initUI();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    jLabelValue = new JLabel();
    // The field class follows the value's Java type: a String gets a plain JTextField, a Number a
    // NumberTextField, and a calendar a JFormattedTextField.
    if (replacementValue != null) {
      if (replacementValue instanceof String)
        jTextFieldValue = new JTextField();
      else if (replacementValue instanceof Number)
        jTextFieldValue = new NumberTextField();
      else
        jTextFieldValue = new JFormattedTextField();
    }
    else {
      if (dataType.intValue() == 1) {
        jTextFieldValue = new NumberTextField();
      } else if (dataType.intValue() == 2)
        jTextFieldValue = new JTextField();
      else if (dataType.intValue() == 3)
        jTextFieldValue = new JFormattedTextField();
      else if (dataType.intValue() == 6) {
        jTextFieldValue = new JFormattedTextField();
      } else {
        jTextFieldValue = new JTextField();
      }
    }
    jCalendarButton = new JButton();

    jLabelValue.setText("Value:");

    // Read-only by default, so a date can change only through the picker; initUI makes the field
    // editable for non-date values.
    jTextFieldValue.setEditable(false);
    jTextFieldValue.setColumns(20);

    jCalendarButton.setText("...");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addGap(33, 33, 33)
            .addComponent(jLabelValue, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(jTextFieldValue, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(jCalendarButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(31, Short.MAX_VALUE))
        );
    layout.setVerticalGroup(
        layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabelValue)
                .addComponent(jTextFieldValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jCalendarButton))
            .addContainerGap(185, Short.MAX_VALUE))
        );
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton jCalendarButton;
  private JLabel jLabelValue;
  private JTextField jTextFieldValue;
  private Context context;
  // End of variables declaration//GEN-END:variables


  public void initRes() {
    ResourceUtils.resLabel(jLabelValue,
                           jTextFieldValue,
                           XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_VALUE"));
  }

  private void setDateFormatter() {
    DateFormat df = null;
    
    // Type code 6 uses the getShortSimpleDateFormatZoneRFCTZ format shown in the calendar's own
    // time zone; other date codes use getShortSimpleDateFormatZoneRFC2.
    if (dataType.intValue() == 6) {
      df = TimeUtils.getShortSimpleDateFormatZoneRFCTZ();
      if (replacementValue instanceof GregorianCalendar)
        df.setTimeZone(((GregorianCalendar)replacementValue).getTimeZone());
    }
    else
      df = TimeUtils.getShortSimpleDateFormatZoneRFC2();
    
    final DateFormatter fdf = new DateFormatter(df);
    ((JFormattedTextField)jTextFieldValue).setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
      public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
        return fdf;
      }
    });
  }

  public void initUI() {
    if (isDate) {
      setDateFormatter();
      jCalendarButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Only type code 6 passes true as the picker's third argument.
          boolean popClock = dataType.intValue() == 6;
          DatePickerPanel dp = 
          new DatePickerPanel(context,(GregorianCalendar)replacementValue,popClock);
          // On confirm, the picked calendar replaces the stored value and the formatter is rebuilt
          // before display, so for code 6 the shown time zone follows the new calendar.
          boolean selected = dp.showAsDialog(MissingValuesValuePanel.this);
          if (selected) {
            Calendar cal = dp.getCalendar();
            replacementValue =cal;
            setDateFormatter();
            ((JFormattedTextField)jTextFieldValue).setValue((replacementValue!=null)?
                                                            ((GregorianCalendar)replacementValue).getTime():"");
          }
        }
      });
      ((JFormattedTextField)jTextFieldValue).setValue((replacementValue != null) ? ((GregorianCalendar)replacementValue).getTime() : "");
    } else {
      // Non-date values have no picker: the button is hidden and the field becomes editable.
      jCalendarButton.setVisible(false);
      jTextFieldValue.setEditable(true);
      // A Number sets the field's data type from its own class, so the default Integer 0 makes the
      // field work with Integer values.
      if (replacementValue instanceof String)
        jTextFieldValue.setText((replacementValue != null) ? replacementValue.toString() : "");
      else if (replacementValue instanceof Number) {
        ((NumberTextField)jTextFieldValue).setDataType(replacementValue.getClass());
        ((NumberTextField)jTextFieldValue).setNumber((Number)replacementValue);
      }
    }
  }

  Object getReplacementValue() throws Exception {
    // Dates change only through the picker, so only non-date fields are re-read. Text is trimmed,
    // so input with surrounding spaces is returned without them.
    if (!isDate) {
      if (jTextFieldValue instanceof NumberTextField)
        replacementValue = ((NumberTextField)jTextFieldValue).getNumber();
      else
        replacementValue = jTextFieldValue.getText().trim();
    }
    // A null value is returned as an empty string.
    return replacementValue!=null?replacementValue:"";
  }
}
