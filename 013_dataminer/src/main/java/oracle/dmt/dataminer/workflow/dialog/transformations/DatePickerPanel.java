/*
 * Modal picker that edits a GregorianCalendar handed in by the caller, showing its date as
 * day.month.year text and its time as hour, minute and second spinners plus an AM/PM choice, with
 * an optional time-zone combo. The constructor stores the calendar and the time-zone flag, then
 * builds the widgets, fills their labels and loads the calendar's values into them. A date picked
 * by double-clicking in the calendar popup is written into the calendar at once, while doWork
 * writes hour, minute, second, AM/PM and time zone back when the dialog is confirmed. The same
 * calendar object is mutated in place and returned by getCalendar.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.calendar.CalendarPanel;
import oracle.javatools.ui.calendar.CalendarPopupButton;

/**
 * DatePickerPanel
 *
 * Picker for date and time (hours, minutes, seconds), with an optional time zone.
 */

public class DatePickerPanel extends DialogDisplayer
{
  /**
   * Localized AM/PM labels; they fill the combo, and doWork compares the selected item against AM
   * to choose the AM_PM field.
   */
  private final static String AM = XformDialogsLrb.get("DATEPICKER_AM");
  private final static String PM = XformDialogsLrb.get("DATEPICKER_PM");

  /**
   * Both fields are assigned before initComponents, initRes and initUI, because initRes and initUI
   * read them.
   */
  public DatePickerPanel(Context ctx, GregorianCalendar calendar, boolean showTimezone)
  {
     super(ctx);
     this.showTimezone = showTimezone;
     // The reference is kept as given, so every edit below changes the caller's calendar object
     // itself.
     this.calendar = calendar;
     initComponents();
     initRes();
     initUI();
  }

  @Override
  protected String getDialogTitle()
  {
     return XformDialogsLrb.get("DATEPICKER_LABEL");
  }

  @Override
  protected String getHelpTopic()
  {
     return null;
  }

  @Override
  protected int getDialogButtonMask()
  {
     return 3;
  }

  /** init GUI strings */
  @Override
  public void initRes()
  {
     ResourceUtils.resLabel(jLabelDate, jTextFieldDate, XformDialogsLrb.get("DATEPICKER_DATE"));
     jLabelTime.setText(XformDialogsLrb.get("DATEPICKER_TIME"));
     // Replaces the generated "AM"/"PM" model with the localized strings so that setDate and
     // doWork can match items by AM and PM.
     jComboAmApm.setModel(new DefaultComboBoxModel<>(new String[]{AM, PM}));

     if (showTimezone)
     {
        ResourceUtils.resLabel(jLabelTimeZone, jTimeZoneCombo, XformDialogsLrb.get("DATEPICKER_TIME_ZONE"));
        // setDate later selects an entry by time-zone display name, so this list must hold those
        // names for the current zone to appear selected.
        jTimeZoneCombo.setModel(new DefaultComboBoxModel<>(TimeUtils.getTimeZoneStrings()));
     }
     else
     {
        // Without time zones both the label and the combo are hidden; setDate and doWork then skip
        // them too.
        jLabelTimeZone.setVisible(false);
        jTimeZoneCombo.setVisible(false);
     }
  }

  /**
   * Builds day.month.year text, zero-padding day and month to two digits; for example day 5 with
   * MONTH 2 gives "05.03." followed by the year.
   */
  private String toDate(final Calendar calendar)
  {
     int year = calendar.get(Calendar.YEAR);
     int month = calendar.get(Calendar.MONTH);
     int day = calendar.get(Calendar.DAY_OF_MONTH);
    
     StringBuilder sb = new StringBuilder();

     if (day < 10)
     {
        sb.append("0");
     }
    
     sb.append(day);
     sb.append(".");
    
     // Calendar.MONTH counts from 0, so one is added before the padding test and again when
     // appending.
     if ((month + 1) < 10)
     {
        sb.append("0");
     }
    
     sb.append(month+1);
     sb.append(".");
     // The year is appended unpadded.
     sb.append(year);
    
     return sb.toString();
  }

  /**
   * Copies the calendar's date, 12-hour time, AM/PM and (optionally) time zone into the widgets;
   * nothing is written back to the calendar here.
   */
  private void setDate()
  {
     jTextFieldDate.setText(toDate(calendar));
      
     // Calendar.HOUR is the 12-hour field, 0 to 11, which is exactly the hour spinner's range.
     int hour = calendar.get(Calendar.HOUR);
     jSpinnerHour.setValue(hour);
     int minutes = calendar.get(Calendar.MINUTE);
     jSpinnerMin.setValue(minutes);
     int seconds = calendar.get(Calendar.SECOND);
     jSpinnerSec.setValue(seconds);

     int ampm = calendar.get(Calendar.AM_PM);
     // AM_PM is 0 for AM and 1 for PM.
     if (ampm == 0)
     {
       jComboAmApm.setSelectedItem(AM);
     }
     else
     {
       jComboAmApm.setSelectedItem(PM);
     }
     if (showTimezone)
     {
        // For a non-editable combo, Swing leaves the selection unchanged when no entry equals this
        // display name.
        String displayTZ = calendar.getTimeZone().getDisplayName(Locale.getDefault());
        jTimeZoneCombo.setSelectedItem(displayTZ);
     }
  }

  /** init UI */
  @Override
  public void initUI()
  {
     // Widgets are filled first so the dialog opens showing the caller's values.
     setDate();

     CalendarPopupButton calendarPopupButton = (CalendarPopupButton)jCalendarPopupButton;
     CalendarPanel calendarPanel = calendarPopupButton.getCalendarPanel();
     // The popup is limited to choosing a single day with no time or zone parts, since those have
     // their own widgets here.
     calendarPanel.setMultiSelect(false);
     calendarPanel.setShowTime(false);
     calendarPanel.setShowTimeZone(false);
     // Opens the popup on the calendar's current day.
     calendarPanel.setSelectedDate(this.calendar.getTime());

     calendarPanel.addActionListener(new ActionListener()
     {
       public void actionPerformed(ActionEvent evt)
       {
         // Only a double click applies a date; other calendar actions are ignored.
         if ("DOUBLE_CLICK_COMMAND".equals(evt.getActionCommand()))
         {
           CalendarPopupButton calendarPopupButton = (CalendarPopupButton)jCalendarPopupButton;
           Date[] datesForSelection = calendarPopupButton.getSelectedDates();
           // Each selected date overwrites the text and the calendar in turn, so if several are
           // returned the last one wins.
           for (int i = 0; i < datesForSelection.length; i++)
           {
              Date currDate = datesForSelection[i];
              // The chosen Date is broken into fields using the default time zone, not the
              // calendar's own zone.
              Calendar cal = Calendar.getInstance();
              cal.setTime(currDate);
              jTextFieldDate.setText(toDate(cal));
              int year = cal.get(Calendar.YEAR);
              int month = cal.get(Calendar.MONTH);
              int day = cal.get(Calendar.DAY_OF_MONTH);
              // Only year, month and day change; hour, minute and second stay as they were, and
              // the change reaches the shared calendar before the dialog is confirmed.
              calendar.set(year, month, day);
           }
         }
       }
     });
     
     // make the dialog hosting the calendar panel application modal
     Container cont = calendarPanel.getParent();               
     // Climbs the container chain from the calendar panel to the first enclosing JDialog.
     while(true)                                               
     {                                                         
       if (cont != null)                                       
       {                                                       
         if (cont instanceof JDialog)                          
         {                                                     
           ((JDialog)cont).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
           // Only the nearest JDialog gets application modality; outer containers are left alone.
           break;                                              
         }                                                     
         cont = cont.getParent();
       }                                                       
       else                                                    
       {                                                       
         // Reaching the top without a JDialog, including when the panel has no parent yet, leaves
         // modality unchanged.
         break;                                                
       }                                                       
     }                                                         
  }

  /**
   * Writes the time widgets into the calendar; for example hour 3 with PM sets HOUR 3 and AM_PM 1,
   * which is 15 on the 24-hour clock.
   */
  @Override
  public boolean doWork()
  {
     int hour = (Integer) jSpinnerHour.getValue();
     calendar.set(Calendar.HOUR, hour);
     int min = (Integer) jSpinnerMin.getValue();
     calendar.set(Calendar.MINUTE, min);
     int sec = (Integer) jSpinnerSec.getValue();
     calendar.set(Calendar.SECOND, sec);

     String ampmItem = (String)jComboAmApm.getSelectedItem();
     // Any selection that is not the localized AM string is treated as PM.
     int ampm = ampmItem.equals(AM) ? 0 : 1;
     calendar.set(Calendar.AM_PM, ampm);

     if (showTimezone)
     {
        // The selected display name is turned back into a TimeZone by TimeUtils and applied to the
        // calendar.
        TimeZone tm = TimeUtils.toTimeZone((String)jTimeZoneCombo.getSelectedItem());
        calendar.setTimeZone(tm);
     }
    
     // There is no input check here, so confirming the dialog always succeeds.
     return true;
  }

  /**
   * Returns the same object passed to the constructor, now carrying every edit made in the dialog.
   */
  public Calendar getCalendar()
  {
     return calendar;
  }

  /** generated code */
  private void initComponents()
  {
    jTextFieldDate = new JTextField();
    jLabelDate = new JLabel();
    jCalendarPopupButton = new CalendarPopupButton();
    jLabelTime = new JLabel();
    jSpinnerHour = new JSpinner();
    jSpinnerMin = new JSpinner();
    jSpinnerSec = new JSpinner();
    jComboAmApm = new JComboBox();
    jLabelTimeZone = new JLabel();
    jTimeZoneCombo = new JComboBox();

    // Read-only: the date changes only through a double click in the calendar popup.
    jTextFieldDate.setEditable(false);

    jLabelDate.setText("Date:");

    jLabelTime.setText("Time:");

    // Hour spinner allows 0 to 11 to match Calendar.HOUR, starting at 11 until setDate sets the
    // real value.
    jSpinnerHour.setModel(new SpinnerNumberModel(11, 0, 11, 1));

    jSpinnerMin.setModel(new SpinnerNumberModel(0, 0, 59, 1));

    jSpinnerSec.setModel(new SpinnerNumberModel(0, 0, 59, 1));

    jComboAmApm.setModel(new DefaultComboBoxModel(new String[] { "AM", "PM" }));

    jLabelTimeZone.setText("Time Zone:");

    // Placeholder entries; initRes either replaces this model or hides the combo.
    jTimeZoneCombo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jLabelTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelDate, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(layout.createSequentialGroup()
                  .addComponent(jSpinnerHour, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jSpinnerMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jSpinnerSec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jComboAmApm, 0, 0, Short.MAX_VALUE))
                .addComponent(jTextFieldDate, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)))
            .addGroup(layout.createSequentialGroup()
              .addComponent(jLabelTimeZone, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(jTimeZoneCombo, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)))
          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(jCalendarPopupButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
          .addContainerGap())
    );
    // The three labels share one width so the date, time and time-zone fields line up.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabelDate, jLabelTime, jLabelTimeZone});

    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jTextFieldDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabelDate))
            .addComponent(jCalendarPopupButton))
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jLabelTime)
              .addComponent(jSpinnerHour, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(jSpinnerMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(jSpinnerSec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(jComboAmApm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabelTimeZone)
            .addComponent(jTimeZoneCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addContainerGap(19, Short.MAX_VALUE))
    );
  }

  // Variables declaration - do not modify
  private JToggleButton jCalendarPopupButton;
  private JComboBox jComboAmApm;
  private JLabel jLabelDate;
  private JLabel jLabelTime;
  private JLabel jLabelTimeZone;
  private JSpinner jSpinnerHour;
  private JSpinner jSpinnerMin;
  private JSpinner jSpinnerSec;
  private JTextField jTextFieldDate;
  private JComboBox jTimeZoneCombo;
  // End of variables declaration

  private Calendar calendar;
  /**
   * Chooses whether the time-zone label and combo are shown and whether doWork changes the
   * calendar's time zone.
   */
  private boolean showTimezone;
}
