/*
 * Edits the repeat rule of a job schedule held in a SchedulerModel. The rule is a frequency
 * (hourly, daily, weekly, monthly or yearly), one interval spinner shared by all of them, and a
 * per-frequency panel of weekdays, month days or an ordinal weekday, or months. The constructor
 * builds the Swing controls and swaps in localized captions and combo items, then
 * initFrequencyOption reads the model's current Repeat subclass to pick the frequency, fill the
 * controls and show the one matching subpanel. While the user works, a frequency change runs
 * updateFrequencyLayout, which swaps the visible subpanel, repacks the dialog and re-registers the
 * help topic. On commit, doWork reads the controls back, builds a new Repeat of the chosen kind
 * and stores it with model.setRepeat. Combo selections are mapped to and from enum values by
 * equality against the same static localized strings, so those strings are the shared keys between
 * loading, layout and saving.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.DayType;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.OrderType;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.Repeat;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.RepeatDailyInterval;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.RepeatHourInterval;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.RepeatMonthlyInterval;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.RepeatWeeklyInterval;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.RepeatYearlyInterval;
import oracle.ide.Context;
import oracle.ide.help.HelpSystem;

/**
 * Schedule Job - Repeat Dialog
 * 
 *  Frequency: 
 *  <ul>
 *  <li>Hourly,    Every hour(s)</li>
 *  <li>Daily,     Every day(s)</li> 
 *  <li>Weekly,    Every week(s); week(s) on: Sun Mon Tue Wed Thu Fri Sat</li>
 *  <li>Monthly,   Every month(s)          
 *                 On day(s): 1 2 3 4 5 6 7 8 9 10 …31
 *                 On the: last/first/second/third/fourth/fifth, sun/mon/…/sat/day</li>
 *  <li>Yearly,    Every year(s), Month(s):jan, feb, …, dec</li>
 *  </ul>
 */
@SuppressWarnings({"CFS-2","CFS-9"})
public class ScheduleRepeatPanel extends DialogDisplayer<AbstractNode> {
    // The host dialog, assigned only in customizeDialogProperties. It stays null through
    // construction, so the repack-and-center steps in initFrequencyOption and
    // updateFrequencyLayout are skipped until the dialog exists.
    private JDialog dialog;
    // Owner dialog passed to the constructor. It is used only as the anchor for
    // setLocationRelativeTo after each repack; a null here makes Swing center the window on the
    // screen instead.
    private JDialog parent;

    // Schedule being edited. initFrequencyOption reads getRepeat from it, and doWork replaces its
    // Repeat and, for yearly rules, reads its start date.
    private SchedulerModel model;
    // Day-of-month picker for the monthly Each option. It is created in initUI, so it is null
    // before initUI runs. doWork reads its selected days on every monthly save, even when On the
    // is chosen.
    private MonthPanel calendarPanel;
    // Guard raised for the whole of initUI. Selecting items in the frequency combo
    // programmatically fires its action listener, and this flag makes
    // jFrequencyComboBoxActionPerformed return early. As a result, updateFrequencyLayout runs only
    // for user changes and not for the selections made while loading the model.
    private boolean isUIRendering = false;

    // Localized frequency names, resolved once when the class loads and shared by all instances.
    // They are both the items of jFrequencyComboBox and the keys compared with equals in
    // setHelpTopic, updateFrequencyLayout and doWork. The five texts must therefore stay distinct:
    // if two resolved to the same string, the earlier branch of every if-chain would always win.
    private static String SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY = DialogsLrb.get("SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY");
    private static String SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY = DialogsLrb.get("SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY");
    private static String SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY = DialogsLrb.get("SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY");
    private static String SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY = DialogsLrb.get("SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY");
    private static String SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY = DialogsLrb.get("SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY");

    // Unit texts shown in jEveryUnitLabel beside the interval spinner, one per frequency. initRes
    // does not set that label, so its text changes only through initFrequencyOption and
    // updateFrequencyLayout.
    private static String SCHEDULER_REPEAT_EVERY_HOUR = DialogsLrb.get("SCHEDULER_REPEAT_EVERY_HOUR_LBL");
    private static String SCHEDULER_REPEAT_EVERY_DAY = DialogsLrb.get("SCHEDULER_REPEAT_EVERY_DAY_LBL");
    private static String SCHEDULER_REPEAT_EVERY_WEEK = DialogsLrb.get("SCHEDULER_REPEAT_EVERY_WEEK_LBL");
    private static String SCHEDULER_REPEAT_EVERY_MONTH = DialogsLrb.get("SCHEDULER_REPEAT_EVERY_MONTH_LBL");
    private static String SCHEDULER_REPEAT_EVERY_YEAR = DialogsLrb.get("SCHEDULER_REPEAT_EVERY_YEAR_LBL");

    // Short weekday captions for the seven weekly check boxes; initRes applies them over the
    // English text set in initComponents.
    private static String SCHEDULER_REPEAT_WEEKLY_SUN = DialogsLrb.get("SCHEDULER_REPEAT_WEEKLY_SUN");
    private static String SCHEDULER_REPEAT_WEEKLY_MON = DialogsLrb.get("SCHEDULER_REPEAT_WEEKLY_MON");
    private static String SCHEDULER_REPEAT_WEEKLY_TUE = DialogsLrb.get("SCHEDULER_REPEAT_WEEKLY_TUE");
    private static String SCHEDULER_REPEAT_WEEKLY_WED = DialogsLrb.get("SCHEDULER_REPEAT_WEEKLY_WED");
    private static String SCHEDULER_REPEAT_WEEKLY_THUR = DialogsLrb.get("SCHEDULER_REPEAT_WEEKLY_THUR");
    private static String SCHEDULER_REPEAT_WEEKLY_FRI = DialogsLrb.get("SCHEDULER_REPEAT_WEEKLY_FRI");
    private static String SCHEDULER_REPEAT_WEEKLY_SAT = DialogsLrb.get("SCHEDULER_REPEAT_WEEKLY_SAT");

    // Ordinal captions for the monthly On the combo, listed by initUI in the order first, second,
    // third, fourth, fifth, last. doWork maps the selected text back to OrderType by equality, so
    // these six texts must also be distinct.
    private static String SCHEDULER_REPEAT_FIRST = DialogsLrb.get("SCHEDULER_REPEAT_FIRST");
    private static String SCHEDULER_REPEAT_SECOND = DialogsLrb.get("SCHEDULER_REPEAT_SECOND");
    private static String SCHEDULER_REPEAT_THIRD = DialogsLrb.get("SCHEDULER_REPEAT_THIRD");
    private static String SCHEDULER_REPEAT_FOURTH = DialogsLrb.get("SCHEDULER_REPEAT_FOURTH");
    private static String SCHEDULER_REPEAT_FIFTH = DialogsLrb.get("SCHEDULER_REPEAT_FIFTH");
    private static String SCHEDULER_REPEAT_LAST = DialogsLrb.get("SCHEDULER_REPEAT_LAST");

    // Weekday names plus a generic day entry for the monthly On the day combo. doWork maps them to
    // DayType SUN through SAT and DAY, and initFrequencyOption maps in the other direction.
    private static String SCHEDULER_REPEAT_SUNDAY = DialogsLrb.get("SCHEDULER_REPEAT_SUNDAY");
    private static String SCHEDULER_REPEAT_MONDAY = DialogsLrb.get("SCHEDULER_REPEAT_MONDAY");
    private static String SCHEDULER_REPEAT_TUESDAY = DialogsLrb.get("SCHEDULER_REPEAT_TUESDAY");
    private static String SCHEDULER_REPEAT_WEDNESDAY = DialogsLrb.get("SCHEDULER_REPEAT_WEDNESDAY");
    private static String SCHEDULER_REPEAT_THURSDAY = DialogsLrb.get("SCHEDULER_REPEAT_THURSDAY");
    private static String SCHEDULER_REPEAT_FRIDAY = DialogsLrb.get("SCHEDULER_REPEAT_FRIDAY");
    private static String SCHEDULER_REPEAT_SATURDAY = DialogsLrb.get("SCHEDULER_REPEAT_SATURDAY");
    private static String SCHEDULER_REPEAT_DAY = DialogsLrb.get("SCHEDULER_REPEAT_DAY");

    // Month captions for the twelve yearly check boxes. The box order Jan to Dec matches the
    // two-digit month prefixes 01 to 12 that doWork writes and initFrequencyOption reads.
    private static String SCHEDULER_REPEAT_YEARLY_JAN = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_JAN");
    private static String SCHEDULER_REPEAT_YEARLY_FEB = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_FEB");
    private static String SCHEDULER_REPEAT_YEARLY_MAR = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_MAR");
    private static String SCHEDULER_REPEAT_YEARLY_APR = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_APR");
    private static String SCHEDULER_REPEAT_YEARLY_MAY = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_MAY");
    private static String SCHEDULER_REPEAT_YEARLY_JUN = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_JUN");
    private static String SCHEDULER_REPEAT_YEARLY_JUL = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_JUL");
    private static String SCHEDULER_REPEAT_YEARLY_AUG = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_AUG");
    private static String SCHEDULER_REPEAT_YEARLY_SEP = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_SEP");
    private static String SCHEDULER_REPEAT_YEARLY_OCT = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_OCT");
    private static String SCHEDULER_REPEAT_YEARLY_NOV = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_NOV");
    private static String SCHEDULER_REPEAT_YEARLY_DEC = DialogsLrb.get("SCHEDULER_REPEAT_YEARLY_DEC");

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;
    private JCheckBox jAprCheckBox;
    private JCheckBox jAugCheckBox;
    // Holder with a BorderLayout; initUI adds calendarPanel into it.
    private JPanel jCalPanel;
    private JComboBox jDayComboBox;
    private JComboBox jDayComboBox1;
    private JCheckBox jDecCheckBox;
    // Shares buttonGroup with jOnTheRadioButton, so once initUI selects this button exactly one of
    // the two is always selected. doWork relies on that to choose between a date list and an
    // ordinal weekday.
    private JRadioButton jEachRadioButton;
    private JLabel jEveryLabel;
    // One interval value serves all five frequencies and is read by doWork as an Integer. initUI
    // bounds it to 1 through 1000 in steps of 1, replacing the unbounded model from
    // initComponents.
    private JSpinner jEverySpinner;
    private JLabel jEveryUnitLabel;
    private JCheckBox jFebCheckBox;
    // Its selected item decides which subpanel is visible, which help topic is registered and
    // which Repeat subclass doWork builds.
    private JComboBox jFrequencyComboBox;
    private JLabel jFrequencyLabel;
    private JCheckBox jFriCheckBox;
    private JCheckBox jJanCheckBox;
    private JCheckBox jJulyCheckBox;
    private JCheckBox jJunCheckBox;
    private JCheckBox jMarCheckBox;
    private JCheckBox jMayCheckBox;
    private JCheckBox jMonCheckBox;
    private JPanel jMonthlyPanel;
    private JCheckBox jNovCheckBox;
    private JCheckBox jOctCheckBox;
    private JCheckBox jOnTheCheckBox;
    private JRadioButton jOnTheRadioButton;
    private JCheckBox jSatCheckBox;
    private JCheckBox jSepCheckBox;
    private JCheckBox jSunCheckBox;
    private JCheckBox jThurCheckBox;
    private JCheckBox jTueCheckBox;
    private JCheckBox jWedCheckBox;
    // The weekly, monthly and yearly panels are toggled so that at most one is visible at a time.
    private JPanel jWeeklyPanel;
    private JComboBox jWhichComboBox;
    private JComboBox jWhichComboBox1;
    private JPanel jYearlyPanel;
    // End of variables declaration//GEN-END:variables

    public ScheduleRepeatPanel(Context context, JDialog parent, SchedulerModel model) {
        // The second base-class argument is passed as null; everything this panel edits comes from
        // model.
        super(context, null);

        this.parent = parent;
        this.model = model;

        // Initialize display fields.
        initComponents();
        // initRes and initUI must follow initComponents, since both dereference the controls it
        // creates. initRes replaces the English captions, and initUI replaces the combo models,
        // loads the model and finally registers the help topic.
        initRes();
        initUI();
    }

    /**
     * @return Title of the dialog
     */
    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("SCHEDULER_REPEAT_DIALOG_TITLE");
    }

    /**
     * @return Help topic defined for the dialog
     */
    @Override
    protected String getHelpTopic() {
        // Returns no fixed topic. The help shown depends on the frequency and is registered for
        // this component by setHelpTopic instead.
        return null;
    }

    // Registers a help topic for this panel that matches the current frequency; for example,
    // Weekly registers scheduler_repeat_weekly. It is called at the end of initUI and after every
    // user frequency change, so the topic tracks the visible subpanel. The comparisons use the
    // localized strings that initUI put in the combo, so it must not run before initUI has
    // replaced the combo model.
    private void setHelpTopic() {
        // Dynamic help topic based on frequency option
        if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY)) {
            HelpSystem.getHelpSystem().registerTopic(this, "scheduler_repeat_hourly");
        } else if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY)) {
            HelpSystem.getHelpSystem().registerTopic(this, "scheduler_repeat_daily");
        } else if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY)) {
            HelpSystem.getHelpSystem().registerTopic(this, "scheduler_repeat_weekly");
        } else if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY)) {
            HelpSystem.getHelpSystem().registerTopic(this, "scheduler_repeat_monthly");
        } else if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY)) {
            HelpSystem.getHelpSystem().registerTopic(this, "scheduler_repeat_yearly");
        }
    }

    /**
     * Initialize the field labels and messages.
     */
    @Override
    public void initRes() {
        // Overwrites the English captions from initComponents with localized ones. jEveryUnitLabel
        // is not set here because its text depends on the frequency and is set when the model is
        // loaded.
        jFrequencyLabel.setText(DialogsLrb.get("SCHEDULER_REPEAT_FREQUENCY_LBL"));
        jEveryLabel.setText(DialogsLrb.get("SCHEDULER_REPEAT_EVERY_LBL"));
        jSunCheckBox.setText(SCHEDULER_REPEAT_WEEKLY_SUN);
        jMonCheckBox.setText(SCHEDULER_REPEAT_WEEKLY_MON);
        jTueCheckBox.setText(SCHEDULER_REPEAT_WEEKLY_TUE);
        jWedCheckBox.setText(SCHEDULER_REPEAT_WEEKLY_WED);
        jThurCheckBox.setText(SCHEDULER_REPEAT_WEEKLY_THUR);
        jFriCheckBox.setText(SCHEDULER_REPEAT_WEEKLY_FRI);
        jSatCheckBox.setText(SCHEDULER_REPEAT_WEEKLY_SAT);

        // The same localized On the caption is used for the monthly radio button and the yearly
        // check box.
        jEachRadioButton.setText(DialogsLrb.get("SCHEDULER_REPEAT_EACH_LBL"));
        jOnTheRadioButton.setText(DialogsLrb.get("SCHEDULER_REPEAT_ON_THE_LBL"));
        jJanCheckBox.setText(SCHEDULER_REPEAT_YEARLY_JAN);
        jFebCheckBox.setText(SCHEDULER_REPEAT_YEARLY_FEB);
        jMarCheckBox.setText(SCHEDULER_REPEAT_YEARLY_MAR);
        jAprCheckBox.setText(SCHEDULER_REPEAT_YEARLY_APR);
        jMayCheckBox.setText(SCHEDULER_REPEAT_YEARLY_MAY);
        jJunCheckBox.setText(SCHEDULER_REPEAT_YEARLY_JUN);
        jJulyCheckBox.setText(SCHEDULER_REPEAT_YEARLY_JUL);
        jAugCheckBox.setText(SCHEDULER_REPEAT_YEARLY_AUG);
        jSepCheckBox.setText(SCHEDULER_REPEAT_YEARLY_SEP);
        jOctCheckBox.setText(SCHEDULER_REPEAT_YEARLY_OCT);
        jNovCheckBox.setText(SCHEDULER_REPEAT_YEARLY_NOV);
        jDecCheckBox.setText(SCHEDULER_REPEAT_YEARLY_DEC);
        jOnTheCheckBox.setText(DialogsLrb.get("SCHEDULER_REPEAT_ON_THE_LBL"));

    }

    /**
     * Initialize the UI corresponding to the data in the model.
     */
    @Override
    public void initUI() {
        // Raised before any combo model or selection changes, so the frequency listener ignores
        // the events these programmatic updates fire. It is lowered only after initFrequencyOption
        // has applied the model.
        isUIRendering = true;

        // init frequency option
        jFrequencyComboBox.setModel(new DefaultComboBoxModel<String>(new String[] {
                                                                                   SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY,
                                                                                   SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY,
                                                                                   SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY,
                                                                                   SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY,
                                                                                   SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY
        }));

        // Each is the default monthly mode. initFrequencyOption switches to On the only when it
        // loads a monthly repeat without selected dates. Selecting one button here also means the
        // group never has both cleared afterwards.
        jEachRadioButton.setSelected(true);

        // Replaces the ordinal list from initComponents with the localized one. A
        // DefaultComboBoxModel built from a non-empty array selects its first item, so first is
        // shown whenever the loaded repeat sets no order.
        jWhichComboBox.setModel(new DefaultComboBoxModel<String>(new String[] {
                                                                               SCHEDULER_REPEAT_FIRST,
                                                                               SCHEDULER_REPEAT_SECOND,
                                                                               SCHEDULER_REPEAT_THIRD,
                                                                               SCHEDULER_REPEAT_FOURTH,
                                                                               SCHEDULER_REPEAT_FIFTH,
                                                                               SCHEDULER_REPEAT_LAST
        }));

        // Day combo order is Sunday through Saturday, then the generic day entry, matching the
        // DayType branches in initFrequencyOption and doWork.
        jDayComboBox.setModel(new DefaultComboBoxModel<String>(new String[] {
                                                                             SCHEDULER_REPEAT_SUNDAY,
                                                                             SCHEDULER_REPEAT_MONDAY,
                                                                             SCHEDULER_REPEAT_TUESDAY,
                                                                             SCHEDULER_REPEAT_WEDNESDAY,
                                                                             SCHEDULER_REPEAT_THURSDAY,
                                                                             SCHEDULER_REPEAT_FRIDAY,
                                                                             SCHEDULER_REPEAT_SATURDAY,
                                                                             SCHEDULER_REPEAT_DAY
        }));


        // Localized items for the second ordinal and day combos on the yearly panel, which initUI
        // keeps hidden.
        jWhichComboBox1.setModel(new DefaultComboBoxModel<String>(new String[] {
                                                                                SCHEDULER_REPEAT_FIRST,
                                                                                SCHEDULER_REPEAT_SECOND,
                                                                                SCHEDULER_REPEAT_THIRD,
                                                                                SCHEDULER_REPEAT_FOURTH,
                                                                                SCHEDULER_REPEAT_FIFTH,
                                                                                SCHEDULER_REPEAT_LAST
        }));

        jDayComboBox1.setModel(new DefaultComboBoxModel<String>(new String[] {
                                                                              SCHEDULER_REPEAT_SUNDAY,
                                                                              SCHEDULER_REPEAT_MONDAY,
                                                                              SCHEDULER_REPEAT_TUESDAY,
                                                                              SCHEDULER_REPEAT_WEDNESDAY,
                                                                              SCHEDULER_REPEAT_THURSDAY,
                                                                              SCHEDULER_REPEAT_FRIDAY,
                                                                              SCHEDULER_REPEAT_SATURDAY,
                                                                              SCHEDULER_REPEAT_DAY
        }));

        // setup Every spinner
        jEverySpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));

        // setup calPanel
        calendarPanel =
                new MonthPanel(Locale.getDefault(), null);
        // jCalPanel uses BorderLayout, so adding without a constraint places the month panel in
        // the center, where it fills the holder.
        jCalPanel.add(calendarPanel);
        // Matches this panel's background and titles the picker, so it reads as part of the
        // monthly section.
        calendarPanel.setBackground(this.getBackground());
        calendarPanel.setBorder(BorderFactory.createTitledBorder(DialogsLrb.get("SCHEDULER_REPEAT_DAY_OF_MONTH")));

        // Hide the second On the entry.
        jOnTheCheckBox.setVisible(false);
        jWhichComboBox1.setVisible(false);
        jDayComboBox1.setVisible(false);

        // Loads the model's current Repeat into the controls. It must run after every combo model
        // above has been replaced, because it selects items by the localized strings those models
        // now hold. On an uneditable JComboBox, setSelectedItem with a value not in the list
        // leaves the selection unchanged.
        initFrequencyOption();

        // Lowered before setHelpTopic, so any later frequency change by the user reaches
        // updateFrequencyLayout.
        isUIRendering = false;

        // Set context-sensitive help
        setHelpTopic();
    }

    /**
     * Customize the properties of the dialog
     * @param dialog The dialog to customize
     */
    @Override
    public void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);
        // Keeps the dialog so that later frequency changes can repack it to fit the one visible
        // subpanel and recenter it on parent.
        this.dialog = dialog;
    }

    // Applies the model's Repeat to the controls, chosen by its runtime subclass. Each branch
    // selects the frequency, sets the unit label and spinner, fills that frequency's subpanel and
    // shows it. All three subpanels are hidden first, so only the one for the loaded frequency
    // ends up visible, or none for hourly and daily. If the repeat is none of the five classes,
    // including null (instanceof is false for null), no branch runs: the combo keeps its first
    // item and every subpanel stays hidden. Only initUI calls this, while isUIRendering is set.
    private void initFrequencyOption() {
        jWeeklyPanel.setVisible(false);
        jMonthlyPanel.setVisible(false);
        jYearlyPanel.setVisible(false);

        Repeat repeat = model.getRepeat();
        if (repeat instanceof RepeatHourInterval) {
            jFrequencyComboBox.setSelectedItem(SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY);
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_HOUR);
            RepeatHourInterval hourInterval = (RepeatHourInterval)repeat;
            // Hourly and daily have no subpanel, so only the interval is restored.
            jEverySpinner.setValue(hourInterval.getInterval());
        } else if (repeat instanceof RepeatDailyInterval) {
            jFrequencyComboBox.setSelectedItem(SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY);
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_DAY);
            RepeatDailyInterval dailyInterval = (RepeatDailyInterval)repeat;
            jEverySpinner.setValue(dailyInterval.getInterval());
        } else if (repeat instanceof RepeatWeeklyInterval) {
            jFrequencyComboBox.setSelectedItem(SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY);
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_WEEK);
            RepeatWeeklyInterval weeklyInterval = (RepeatWeeklyInterval)repeat;
            jEverySpinner.setValue(weeklyInterval.getInterval());

            // All weekday boxes are cleared first, so the result reflects only the loaded days and
            // not earlier state.
            jSunCheckBox.setSelected(false);
            jMonCheckBox.setSelected(false);
            jTueCheckBox.setSelected(false);
            jWedCheckBox.setSelected(false);
            jThurCheckBox.setSelected(false);
            jFriCheckBox.setSelected(false);
            jSatCheckBox.setSelected(false);

            DayType[] days = weeklyInterval.getDays();
            // Once a box is checked, a later day never unchecks it; without the isSelected guard,
            // each later day would reset every other box to false. Each box therefore ends checked
            // exactly when its day occurs anywhere in the array. For example, days {MON, FRI}
            // leaves Mon and Fri checked and the other five clear. Duplicates change nothing, and
            // an empty array leaves all seven clear.
            for (DayType day : days) {
                if (!jSunCheckBox.isSelected())
                    jSunCheckBox.setSelected(day == SchedulerModel.DayType.SUN);
                if (!jMonCheckBox.isSelected())
                    jMonCheckBox.setSelected(day == SchedulerModel.DayType.MON);
                if (!jTueCheckBox.isSelected())
                    jTueCheckBox.setSelected(day == SchedulerModel.DayType.TUE);
                if (!jWedCheckBox.isSelected())
                    jWedCheckBox.setSelected(day == SchedulerModel.DayType.WED);
                if (!jThurCheckBox.isSelected())
                    jThurCheckBox.setSelected(day == SchedulerModel.DayType.THU);
                if (!jFriCheckBox.isSelected())
                    jFriCheckBox.setSelected(day == SchedulerModel.DayType.FRI);
                if (!jSatCheckBox.isSelected())
                    jSatCheckBox.setSelected(day == SchedulerModel.DayType.SAT);
            }

            jWeeklyPanel.setVisible(true);
        } else if (repeat instanceof RepeatMonthlyInterval) {
            jFrequencyComboBox.setSelectedItem(SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY);
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_MONTH);
            RepeatMonthlyInterval monthlyInterval = (RepeatMonthlyInterval)repeat;

            jEverySpinner.setValue(monthlyInterval.getInterval());
            // Dated mode restores the calendar selection and selects Each. Otherwise the ordinal
            // and weekday are restored and On the is selected. In dated mode the ordinal and day
            // combos are not touched, so they keep their first items.
            if (monthlyInterval.isDatesSelected()) {
                String[] dates = monthlyInterval.getDates();
                calendarPanel.setSelectedDays(dates);

                jEachRadioButton.setSelected(true);
            } else {
                OrderType order = monthlyInterval.getOrder();
                DayType day = monthlyInterval.getDay();

                // Each OrderType maps to its localized caption. An order that matches none of the
                // six, such as null, leaves the combo on its default first item.
                if (order == OrderType.FIRST)
                    jWhichComboBox.setSelectedItem(SCHEDULER_REPEAT_FIRST);
                else if (order == OrderType.SECOND)
                    jWhichComboBox.setSelectedItem(SCHEDULER_REPEAT_SECOND);
                else if (order == OrderType.THIRD)
                    jWhichComboBox.setSelectedItem(SCHEDULER_REPEAT_THIRD);
                else if (order == OrderType.FOURTH)
                    jWhichComboBox.setSelectedItem(SCHEDULER_REPEAT_FOURTH);
                else if (order == OrderType.FIFTH)
                    jWhichComboBox.setSelectedItem(SCHEDULER_REPEAT_FIFTH);
                else if (order == OrderType.LAST)
                    jWhichComboBox.setSelectedItem(SCHEDULER_REPEAT_LAST);

                // Same mapping for the day: SUN through SAT go to the weekday names and DAY to the
                // generic entry. An unmatched value keeps the first item, Sunday.
                if (day == DayType.SUN)
                    jDayComboBox.setSelectedItem(SCHEDULER_REPEAT_SUNDAY);
                else if (day == DayType.MON)
                    jDayComboBox.setSelectedItem(SCHEDULER_REPEAT_MONDAY);
                else if (day == DayType.TUE)
                    jDayComboBox.setSelectedItem(SCHEDULER_REPEAT_TUESDAY);
                else if (day == DayType.WED)
                    jDayComboBox.setSelectedItem(SCHEDULER_REPEAT_WEDNESDAY);
                else if (day == DayType.THU)
                    jDayComboBox.setSelectedItem(SCHEDULER_REPEAT_THURSDAY);
                else if (day == DayType.FRI)
                    jDayComboBox.setSelectedItem(SCHEDULER_REPEAT_FRIDAY);
                else if (day == DayType.SAT)
                    jDayComboBox.setSelectedItem(SCHEDULER_REPEAT_SATURDAY);
                else if (day == DayType.DAY)
                    jDayComboBox.setSelectedItem(SCHEDULER_REPEAT_DAY);

                // Selecting On the through the shared group clears Each, which initUI had selected
                // by default.
                jOnTheRadioButton.setSelected(true);
            }
            jMonthlyPanel.setVisible(true);
        } else if (repeat instanceof RepeatYearlyInterval) {
            jFrequencyComboBox.setSelectedItem(SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY);
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_YEAR);
            RepeatYearlyInterval yearlyInterval = (RepeatYearlyInterval)repeat;
            jEverySpinner.setValue(yearlyInterval.getInterval());

            // Only the month is restored from each yearly date. The day-of-month part is ignored
            // here, because doWork rebuilds it from the model's start date on save.
            String[] dates = yearlyInterval.getDates();
            jJanCheckBox.setSelected(false);
            jFebCheckBox.setSelected(false);
            jMarCheckBox.setSelected(false);
            jAprCheckBox.setSelected(false);
            jMayCheckBox.setSelected(false);
            jJunCheckBox.setSelected(false);
            jJulyCheckBox.setSelected(false);
            jAugCheckBox.setSelected(false);
            jSepCheckBox.setSelected(false);
            jOctCheckBox.setSelected(false);
            jNovCheckBox.setSelected(false);
            jDecCheckBox.setSelected(false);

            // The first two characters of each entry are its month, so every string needs at least
            // two characters. For example, {"0105", "0705"} checks Jan and Jul. This loop only
            // sets boxes and never clears them, so repeated months are harmless and prefixes
            // outside 01 to 12 check nothing.
            for (String date : dates) {
                String month = date.substring(0, 2);

                if (month.equals("01"))
                    jJanCheckBox.setSelected(true);
                if (month.equals("02"))
                    jFebCheckBox.setSelected(true);
                if (month.equals("03"))
                    jMarCheckBox.setSelected(true);
                if (month.equals("04"))
                    jAprCheckBox.setSelected(true);
                if (month.equals("05"))
                    jMayCheckBox.setSelected(true);
                if (month.equals("06"))
                    jJunCheckBox.setSelected(true);
                if (month.equals("07"))
                    jJulyCheckBox.setSelected(true);
                if (month.equals("08"))
                    jAugCheckBox.setSelected(true);
                if (month.equals("09"))
                    jSepCheckBox.setSelected(true);
                if (month.equals("10"))
                    jOctCheckBox.setSelected(true);
                if (month.equals("11"))
                    jNovCheckBox.setSelected(true);
                if (month.equals("12"))
                    jDecCheckBox.setSelected(true);
            }

            jYearlyPanel.setVisible(true);
        }

        // Skipped during construction because dialog is still null then. Afterwards it resizes the
        // window to the newly visible subpanel and recenters it on parent.
        if (this.dialog != null) {
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }
    }

    // Reacts to a user frequency change: it hides all three subpanels, then sets the unit label
    // and shows only the panel for the new frequency, with none for hourly and daily. It does not
    // reset the spinner or any subpanel values, so switching frequencies back and forth keeps what
    // was entered. It then repacks, recenters and re-registers the help topic. It is called only
    // from the combo listener, and only while isUIRendering is false.
    private void updateFrequencyLayout() {
        jWeeklyPanel.setVisible(false);
        jMonthlyPanel.setVisible(false);
        jYearlyPanel.setVisible(false);

        if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY)) {
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_HOUR);
        } else if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY)) {
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_DAY);
        } else if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY)) {
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_WEEK);
            jWeeklyPanel.setVisible(true);
        } else if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY)) {
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_MONTH);
            jMonthlyPanel.setVisible(true);
        } else if (jFrequencyComboBox.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY)) {
            jEveryUnitLabel.setText(SCHEDULER_REPEAT_EVERY_YEAR);
            
            // Hide the second On the entry.
            jOnTheCheckBox.setVisible(false);
            jWhichComboBox1.setVisible(false);
            jDayComboBox1.setVisible(false);

            jYearlyPanel.setVisible(true);
        }

        // Repacks because the visible subpanel has changed height. GroupLayout leaves invisible
        // components out of its sizing by default, so the window grows or shrinks to fit the one
        // shown.
        if (dialog != null) {
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }

        // Keeps the help topic in step with the frequency just chosen.
        setHelpTopic();
    }

    /**
     * Commits user-entered settings to the model.
     *
     * @return true on success
     */
    @Override
    protected boolean doWork() {
        // save frequency
        JComboBox cb = jFrequencyComboBox;
        // Builds a new Repeat of the selected frequency from the controls and stores it with
        // model.setRepeat, so the model's previous Repeat is replaced rather than edited. Every
        // path returns true, so no combination of control values is rejected here. For example,
        // Daily with the spinner at 3 stores RepeatDailyInterval(3), and any weekly days or months
        // still set in hidden panels are ignored.
        if (cb.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_HOURLY)) {
            RepeatHourInterval repeat = new RepeatHourInterval((Integer)(jEverySpinner.getValue()));
            model.setRepeat(repeat);
        } else if (cb.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_DAILY)) {
            RepeatDailyInterval repeat = new RepeatDailyInterval((Integer)(jEverySpinner.getValue()));
            model.setRepeat(repeat);
        } else if (cb.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_WEEKLY)) {
            // Days are collected in the fixed order Sunday to Saturday, whatever order they were
            // checked in. With no box checked, the repeat gets a zero-length array. For example,
            // Tue and Thu checked with interval 2 stores RepeatWeeklyInterval(2, {TUE, THU}).
            List<DayType> list = new ArrayList<DayType>();
            if (jSunCheckBox.isSelected())
                list.add(DayType.SUN);
            if (jMonCheckBox.isSelected())
                list.add(DayType.MON);
            if (jTueCheckBox.isSelected())
                list.add(DayType.TUE);
            if (jWedCheckBox.isSelected())
                list.add(DayType.WED);
            if (jThurCheckBox.isSelected())
                list.add(DayType.THU);
            if (jFriCheckBox.isSelected())
                list.add(DayType.FRI);
            if (jSatCheckBox.isSelected())
                list.add(DayType.SAT);

            RepeatWeeklyInterval repeat =
                new RepeatWeeklyInterval((Integer)(jEverySpinner.getValue()), list.toArray(new DayType[list.size()]));
            model.setRepeat(repeat);
        } else if (cb.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_MONTHLY)) {
            // Calendar days are read on every monthly save but passed on only when Each is chosen.
            // Because the two radio buttons share a group and initUI selects Each, one of the two
            // branches below always runs, and repeat is not left null.
            String[] dates = calendarPanel.getSelectedDays();
            RepeatMonthlyInterval repeat = null;

            if (jEachRadioButton.isSelected()) {
                repeat = new RepeatMonthlyInterval((Integer)(jEverySpinner.getValue()), dates);
            } else if (jOnTheRadioButton.isSelected()) {
                String which = (String)jWhichComboBox.getSelectedItem();
                String on = (String)jDayComboBox.getSelectedItem();

                OrderType order = null;
                DayType day = null;

                // Reverse of the load mapping: the selected caption is matched by equality to its
                // OrderType. For example, third with Friday yields order THIRD and day FRI, stored
                // as RepeatMonthlyInterval(interval, THIRD, FRI).
                if (which.equals(SCHEDULER_REPEAT_FIRST))
                    order = OrderType.FIRST;
                else if (which.equals(SCHEDULER_REPEAT_SECOND))
                    order = OrderType.SECOND;
                else if (which.equals(SCHEDULER_REPEAT_THIRD))
                    order = OrderType.THIRD;
                else if (which.equals(SCHEDULER_REPEAT_FOURTH))
                    order = OrderType.FOURTH;
                else if (which.equals(SCHEDULER_REPEAT_FIFTH))
                    order = OrderType.FIFTH;
                else if (which.equals(SCHEDULER_REPEAT_LAST))
                    order = OrderType.LAST;

                // The same reverse mapping for the day combo, with the generic day entry mapping
                // to DayType.DAY.
                if (on.equals(SCHEDULER_REPEAT_SUNDAY))
                    day = DayType.SUN;
                else if (on.equals(SCHEDULER_REPEAT_MONDAY))
                    day = DayType.MON;
                else if (on.equals(SCHEDULER_REPEAT_TUESDAY))
                    day = DayType.TUE;
                else if (on.equals(SCHEDULER_REPEAT_WEDNESDAY))
                    day = DayType.WED;
                else if (on.equals(SCHEDULER_REPEAT_THURSDAY))
                    day = DayType.THU;
                else if (on.equals(SCHEDULER_REPEAT_FRIDAY))
                    day = DayType.FRI;
                else if (on.equals(SCHEDULER_REPEAT_SATURDAY))
                    day = DayType.SAT;
                else if (on.equals(SCHEDULER_REPEAT_DAY))
                    day = DayType.DAY;

                repeat = new RepeatMonthlyInterval((Integer)(jEverySpinner.getValue()), order, day);
            }
            model.setRepeat(repeat);
        } else if (cb.getSelectedItem().equals(SCHEDULER_REPEAT_CUSTOM_OPTION_YEARLY)) {
            List<String> list = new ArrayList<String>();

            // Every yearly entry reuses the day of month of the model's start date; the month
            // check boxes choose only which months.
            int day = model.getStartDate().get(Calendar.DAY_OF_MONTH);

            // Each checked month adds a four-character MMDD string, month first, with both parts
            // zero-padded to two digits. For example, a start date on the 5th with Jan and Jul
            // checked gives {"0105", "0705"}. Entries come out in Jan to Dec order, and with no
            // month checked the array is empty.
            if (jJanCheckBox.isSelected())
                list.add("01" + String.format("%02d", day));
            if (jFebCheckBox.isSelected())
                list.add("02" + String.format("%02d", day));
            if (jMarCheckBox.isSelected())
                list.add("03" + String.format("%02d", day));
            if (jAprCheckBox.isSelected())
                list.add("04" + String.format("%02d", day));
            if (jMayCheckBox.isSelected())
                list.add("05" + String.format("%02d", day));
            if (jJunCheckBox.isSelected())
                list.add("06" + String.format("%02d", day));
            if (jJulyCheckBox.isSelected())
                list.add("07" + String.format("%02d", day));
            if (jAugCheckBox.isSelected())
                list.add("08" + String.format("%02d", day));
            if (jSepCheckBox.isSelected())
                list.add("09" + String.format("%02d", day));
            if (jOctCheckBox.isSelected())
                list.add("10" + String.format("%02d", day));
            if (jNovCheckBox.isSelected())
                list.add("11" + String.format("%02d", day));
            if (jDecCheckBox.isSelected())
                list.add("12" + String.format("%02d", day));

            RepeatYearlyInterval repeat =
                new RepeatYearlyInterval((Integer)(jEverySpinner.getValue()), list.toArray(new String[list.size()]));
            model.setRepeat(repeat);
        }

        return true;
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    //GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Creates every control with English captions and items and lays them out with
        // GroupLayout. initRes and initUI later overwrite the visible texts and combo models, so
        // localized wording belongs in those methods rather than here.
        buttonGroup = new ButtonGroup();
        jFrequencyLabel = new JLabel();
        jFrequencyComboBox = new JComboBox<Object>();
        jEveryLabel = new JLabel();
        jEverySpinner = new JSpinner();
        jEveryUnitLabel = new JLabel();
        jWeeklyPanel = new JPanel();
        jSunCheckBox = new JCheckBox();
        jMonCheckBox = new JCheckBox();
        jTueCheckBox = new JCheckBox();
        jWedCheckBox = new JCheckBox();
        jThurCheckBox = new JCheckBox();
        jFriCheckBox = new JCheckBox();
        jSatCheckBox = new JCheckBox();
        jMonthlyPanel = new JPanel();
        jEachRadioButton = new JRadioButton();
        jCalPanel = new JPanel();
        jOnTheRadioButton = new JRadioButton();
        jWhichComboBox = new JComboBox<Object>();
        jDayComboBox = new JComboBox<Object>();
        jYearlyPanel = new JPanel();
        jJanCheckBox = new JCheckBox();
        jFebCheckBox = new JCheckBox();
        jMarCheckBox = new JCheckBox();
        jAprCheckBox = new JCheckBox();
        jMayCheckBox = new JCheckBox();
        jJunCheckBox = new JCheckBox();
        jJulyCheckBox = new JCheckBox();
        jAugCheckBox = new JCheckBox();
        jSepCheckBox = new JCheckBox();
        jOctCheckBox = new JCheckBox();
        jNovCheckBox = new JCheckBox();
        jDecCheckBox = new JCheckBox();
        jOnTheCheckBox = new JCheckBox();
        jDayComboBox1 = new JComboBox<Object>();
        jWhichComboBox1 = new JComboBox<Object>();
        jFrequencyLabel.setLabelFor(jFrequencyComboBox);
        jFrequencyLabel.setText("Frequency:");
        jFrequencyComboBox.setModel(new DefaultComboBoxModel<Object>(new String[] {"Hourly", "Daily", "Weekly", "Monthly", "Yearly"}));
        // The frequency combo is the only control whose listener changes the layout; it forwards
        // each event to jFrequencyComboBoxActionPerformed.
        jFrequencyComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        jFrequencyComboBoxActionPerformed(evt);
                    }
                });
        jEveryLabel.setLabelFor(jEverySpinner);
        jEveryLabel.setText("Every");
        // This model has no maximum; initUI replaces it with one capped at 1000.
        jEverySpinner.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
        jEveryUnitLabel.setText("hour(s)");
        jSunCheckBox.setText("Sun");
        // Six of the seven weekday boxes get a 45 by 23 preferred size, so the row spaces evenly.
        // The weekly layout below also lets each box stretch.
        jSunCheckBox.setPreferredSize(new Dimension(45, 23));
        jMonCheckBox.setText("Mon");
        jTueCheckBox.setText("Tue");
        jTueCheckBox.setPreferredSize(new Dimension(45, 23));
        jWedCheckBox.setText("Wed");
        jWedCheckBox.setPreferredSize(new Dimension(45, 23));
        jThurCheckBox.setText("Thur");
        jThurCheckBox.setPreferredSize(new Dimension(45, 23));
        jFriCheckBox.setText("Fri");
        jFriCheckBox.setPreferredSize(new Dimension(45, 23));
        jSatCheckBox.setText("Sat");
        jSatCheckBox.setPreferredSize(new Dimension(45, 23));
        GroupLayout jWeeklyPanelLayout = new GroupLayout(jWeeklyPanel);
        jWeeklyPanel.setLayout(jWeeklyPanelLayout);
        // Weekly panel: the seven boxes sit in one row, Sunday first. Each is at least its default
        // size, prefers 47 pixels and may grow, with related gaps between them.
        jWeeklyPanelLayout.setHorizontalGroup(jWeeklyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jWeeklyPanelLayout.createSequentialGroup().addContainerGap().addComponent(jSunCheckBox, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jMonCheckBox, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTueCheckBox, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jWedCheckBox, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jThurCheckBox, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jFriCheckBox, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSatCheckBox, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE).addContainerGap()));
        jWeeklyPanelLayout.setVerticalGroup(jWeeklyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jWeeklyPanelLayout.createSequentialGroup().addContainerGap().addGroup(jWeeklyPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jSunCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jMonCheckBox).addComponent(jTueCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jWedCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jThurCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jFriCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jSatCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Adding both radio buttons to one ButtonGroup makes them mutually exclusive.
        buttonGroup.add(jEachRadioButton);
        jEachRadioButton.setText("Each");
        jEachRadioButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        jEachRadioButtonActionPerformed(evt);
                    }
                });
        // BorderLayout lets the month panel added in initUI fill this holder.
        jCalPanel.setLayout(new BorderLayout());
        buttonGroup.add(jOnTheRadioButton);
        jOnTheRadioButton.setText("On the");
        // These combo items are overwritten in initUI with the localized lists that doWork
        // compares against.
        jWhichComboBox.setModel(new DefaultComboBoxModel<Object>(new String[] {"first", "second", "fourth", "fifth", "last"}));
        jDayComboBox.setModel(new DefaultComboBoxModel<Object>(new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Day"}));
        GroupLayout jMonthlyPanelLayout = new GroupLayout(jMonthlyPanel);
        jMonthlyPanel.setLayout(jMonthlyPanelLayout);
        // Monthly panel, top to bottom: the Each button, the calendar holder indented 27 pixels,
        // the On the button, then the ordinal and day combos side by side, each 136 pixels wide
        // with an 18-pixel gap.
        jMonthlyPanelLayout.setHorizontalGroup(jMonthlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jMonthlyPanelLayout.createSequentialGroup().addContainerGap().addGroup(jMonthlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jMonthlyPanelLayout.createSequentialGroup().addComponent(jEachRadioButton, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(jMonthlyPanelLayout.createSequentialGroup().addComponent(jOnTheRadioButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(217, 217, 217))).addGroup(jMonthlyPanelLayout.createSequentialGroup().addGroup(jMonthlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jMonthlyPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(jWhichComboBox, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jDayComboBox, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)).addGroup(jMonthlyPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(jCalPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jMonthlyPanelLayout.setVerticalGroup(jMonthlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jMonthlyPanelLayout.createSequentialGroup().addContainerGap().addComponent(jEachRadioButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCalPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jOnTheRadioButton, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jMonthlyPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jWhichComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jDayComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        jJanCheckBox.setText("Jan");
        jFebCheckBox.setText("Feb");
        jFebCheckBox.setPreferredSize(new Dimension(45, 23));
        jMarCheckBox.setText("Mar");
        jMarCheckBox.setPreferredSize(new Dimension(45, 23));
        jAprCheckBox.setText("Apr");
        jAprCheckBox.setPreferredSize(new Dimension(45, 23));
        jMayCheckBox.setText("May");
        jJunCheckBox.setText("Jun");
        jJulyCheckBox.setText("July");
        jAugCheckBox.setText("Aug");
        jSepCheckBox.setText("Sep");
        jSepCheckBox.setPreferredSize(new Dimension(45, 23));
        jOctCheckBox.setText("Oct");
        jOctCheckBox.setPreferredSize(new Dimension(45, 23));
        jNovCheckBox.setText("Nov");
        jDecCheckBox.setText("Dec");
        jOnTheCheckBox.setText("On the");
        jDayComboBox1.setModel(new DefaultComboBoxModel<Object>(new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Day"}));
        jWhichComboBox1.setModel(new DefaultComboBoxModel<Object>(new String[] {"first", "second", "fourth", "fifth", "last"}));
        GroupLayout jYearlyPanelLayout = new GroupLayout(jYearlyPanel);
        jYearlyPanel.setLayout(jYearlyPanelLayout);
        // Yearly panel: months sit in two rows of six, Jan to Jun above Jul to Dec, so each column
        // pairs a month with the one six months later. Below them is the second On the row, which
        // initUI and updateFrequencyLayout keep hidden.
        jYearlyPanelLayout.setHorizontalGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jYearlyPanelLayout.createSequentialGroup().addContainerGap().addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jYearlyPanelLayout.createSequentialGroup().addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jJulyCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jJanCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jAugCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jFebCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSepCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jMarCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jOctCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jAprCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jNovCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jMayCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jDecCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jJunCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()).addGroup(jYearlyPanelLayout.createSequentialGroup().addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jOnTheCheckBox, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jYearlyPanelLayout.createSequentialGroup().addGap(21, 21, 21).addComponent(jWhichComboBox1, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE))).addGap(18, 18, 18).addComponent(jDayComboBox1, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE).addGap(40, 40, 40)))));
        jYearlyPanelLayout.setVerticalGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jYearlyPanelLayout.createSequentialGroup().addContainerGap().addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jJanCheckBox).addComponent(jFebCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jMarCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jAprCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jMayCheckBox).addComponent(jJunCheckBox)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jJulyCheckBox).addComponent(jAugCheckBox).addComponent(jSepCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jOctCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jNovCheckBox).addComponent(jDecCheckBox)).addGap(18, 18, 18).addComponent(jOnTheCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jYearlyPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jWhichComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jDayComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Top level: the frequency row, then the Every row with a 120-pixel spinner and the unit
        // label, then the weekly, monthly and yearly panels stacked. Only the visible one of the
        // three takes space, because GroupLayout skips invisible components by default.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jYearlyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jMonthlyPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jWeeklyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jEveryLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jFrequencyLabel, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jFrequencyComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jEverySpinner, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jEveryUnitLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jFrequencyLabel).addComponent(jFrequencyComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jEveryLabel).addComponent(jEverySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jEveryUnitLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jWeeklyPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jMonthlyPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jYearlyPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }// </editor-fold>
    //GEN-END:initComponents

    private void jFrequencyComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jFrequencyComboBoxActionPerformed
        // Programmatic selections made in initUI also fire this listener. They are ignored here so
        // that only user choices rebuild the layout.
        if (isUIRendering)
            return;
        
        updateFrequencyLayout();
    }//GEN-LAST:event_jFrequencyComboBoxActionPerformed

    private void jEachRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jEachRadioButtonActionPerformed
    }//GEN-LAST:event_jEachRadioButtonActionPerformed
}
