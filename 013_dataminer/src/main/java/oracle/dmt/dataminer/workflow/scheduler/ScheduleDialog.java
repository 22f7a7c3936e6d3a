/*
 * Edits one schedule held in a SchedulerModel through a form with a name, a start date, a repeat
 * choice and end-repeat controls. Each change is written straight into the model as the user makes
 * it. The constructor builds the controls and applies localized texts. initUI then loads the
 * model's values with isUIRendering set, so the combo boxes' handlers ignore the events fired
 * while they are filled. Repeat and end-repeat choices are stored in the model first, then read
 * back by updateRepeatOption and updateEndRepeatDateOption, which decide which controls show.
 * doWork checks and stores the name only for a new schedule, asking the parent dialog whether the
 * name is taken.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.datatypes.objects.OraTemporalDatum;
import oracle.dbtools.raptor.nls.JavaFormat;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.TableNameValidator;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.calendar.CalendarPanel;
import oracle.javatools.ui.calendar.CalendarPopupButton;

/**
 * Form panel shown through DialogDisplayer. Its controls read from and write into a SchedulerModel
 * owned by the caller, so edits are visible in the model even before doWork runs.
 */
public class ScheduleDialog extends DialogDisplayer<AbstractNode>
{
    private Logger theLogger;
    /**
     * Set by customizeDialogProperties and used as the owner of the custom-repeat dialog. It is
     * null until the framework has called that hook.
     */
    private JDialog dialog;
    /**
     * Queried by isDuplicateName to check whether a new schedule's name is already taken.
     */
    private ScheduleWorkflowDialog parent;
    /**
     * True when an existing schedule is edited. The name field is then read-only and doWork skips
     * all name checks.
     */
    private boolean isEdit;
    private DateTimeEditor startTimeEditor;
    private DateTimeEditor endTimeEditor;
    private JSpinner spinner;
    private JMultiLineLabel repeatTextArea;
    /**
     * Records the repeat option chosen by the last updateRepeatOption call.
     */
    private String curRepeatSel;
    private SchedulerModel model;
    /**
     * True only while initUI fills the controls. setModel and setSelectedItem fire action events,
     * and the two combo handlers return early on this flag so the model is not overwritten by
     * those events.
     */
    private boolean isUIRendering = false;
    /**
     * Localized end-repeat options. The same strings fill the combo box in initUI and are compared
     * with its selection in the handlers and in updateRepeatOption, so equals matches them.
     */
    private static String SCHEDULER_END_REPEAT_OPTION_NEVER = DialogsLrb.get("SCHEDULER_END_REPEAT_OPTION_NEVER");
    private static String SCHEDULER_END_REPEAT_OPTION_ON_DATE = DialogsLrb.get("SCHEDULER_END_REPEAT_OPTION_ON_DATE");
    private CalendarPopupButton EndRepeatCalendarButton;
    private CalendarPopupButton StartDateCalendarButton;
    private JPanel jCustomRepeatPanel;
    private JComboBox jEndRepeatComboBox;
    private JLabel jEndRepeatLabel;
    private JPanel jEndRepeatPanel;
    private JLabel jNameLabel;
    private JTextField jNameTextField;
    private JComboBox jRepeatComboBox;
    private JLabel jRepeatLabel;
    private JLabel jStartDateLabel;
    private JPanel jStartDatePanel;
    /**
     * Calendar panels that already have a double-click listener. Comparing the popup's panel with
     * these keeps a second listener from being added each time the popup opens.
     */
    private CalendarPanel startCalendarPanel;
    private CalendarPanel endCalendarPanel;
    
    /**
     * Order matters. initComponents must create the controls before initRes relabels them and
     * before initUI loads the model into them.
     */
    public ScheduleDialog(final ScheduleWorkflowDialog parent, final Context context, SchedulerModel model, boolean isEdit) {
        super(context, null);
        this.theLogger = Logger.getLogger(this.getClass().getName());
        this.parent = parent;
        this.isEdit = isEdit;
        this.model = model;
        this.initComponents();
        this.initRes();
        this.initUI();
    }
    
    /**
     * Creates the controls and the GroupLayout. The hard-coded label texts are later replaced by
     * initRes. The combo items are later replaced by initUI with localized strings.
     */
    private void initComponents() {
        this.jNameLabel = new JLabel();
        this.jNameTextField = new JTextField();
        this.jStartDateLabel = new JLabel();
        this.jStartDatePanel = new JPanel();
        this.StartDateCalendarButton = new CalendarPopupButton();
        this.jRepeatLabel = new JLabel();
        this.jRepeatComboBox = new JComboBox();
        this.jCustomRepeatPanel = new JPanel();
        this.jEndRepeatLabel = new JLabel();
        this.jEndRepeatComboBox = new JComboBox();
        this.jEndRepeatPanel = new JPanel();
        this.EndRepeatCalendarButton = new CalendarPopupButton();
        this.setPreferredSize(new Dimension(400, 200));
        this.jNameLabel.setLabelFor(this.jNameTextField);
        this.jNameLabel.setText("Name:");
        this.jStartDateLabel.setLabelFor(this.jStartDatePanel);
        this.jStartDateLabel.setText("Start Date:");
        this.jStartDatePanel.setPreferredSize(new Dimension(60, 20));
        this.jStartDatePanel.setLayout(new BorderLayout());
        this.StartDateCalendarButton.setBorder(null);
        this.StartDateCalendarButton.setBorderPainted(false);
        this.StartDateCalendarButton.setContentAreaFilled(false);
        this.jRepeatLabel.setLabelFor(this.jRepeatComboBox);
        this.jRepeatLabel.setText("Repeat:");
        this.jRepeatLabel.setMaximumSize(new Dimension(54, 14));
        this.jRepeatLabel.setMinimumSize(new Dimension(54, 14));
        this.jRepeatLabel.setPreferredSize(new Dimension(54, 14));
        // Placeholder items. initUI installs a RepeatComboBoxModel holding the localized options
        // that the handler compares against.
        this.jRepeatComboBox.setModel(new DefaultComboBoxModel(new String[] { "None", "Every Day", "Every Week", "Custom" }));
        this.jRepeatComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                ScheduleDialog.this.jRepeatComboBoxActionPerformed(evt);
            }
        });
        final GroupLayout jCustomRepeatPanelLayout = new GroupLayout(this.jCustomRepeatPanel);
        this.jCustomRepeatPanel.setLayout(jCustomRepeatPanelLayout);
        // Empty placeholder layout. initUI switches this panel to BorderLayout to hold the
        // custom-repeat text.
        jCustomRepeatPanelLayout.setHorizontalGroup(jCustomRepeatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));
        jCustomRepeatPanelLayout.setVerticalGroup(jCustomRepeatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 48, Short.MAX_VALUE));
        this.jEndRepeatLabel.setLabelFor(this.jEndRepeatComboBox);
        this.jEndRepeatLabel.setText("End Repeat:");
        this.jEndRepeatLabel.setMaximumSize(new Dimension(54, 14));
        this.jEndRepeatLabel.setMinimumSize(new Dimension(54, 14));
        this.jEndRepeatLabel.setPreferredSize(new Dimension(54, 14));
        // Placeholder items. initUI replaces them with only the Never and On Date options.
        this.jEndRepeatComboBox.setModel(new DefaultComboBoxModel(new String[] { "Never", "After", "On Date" }));
        this.jEndRepeatComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                ScheduleDialog.this.jEndRepeatComboBoxActionPerformed(evt);
            }
        });
        this.jEndRepeatPanel.setPreferredSize(new Dimension(60, 20));
        this.jEndRepeatPanel.setLayout(new BorderLayout());
        this.EndRepeatCalendarButton.setBorder(null);
        this.EndRepeatCalendarButton.setBorderPainted(false);
        this.EndRepeatCalendarButton.setContentAreaFilled(false);
        final GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout. Start-date and repeat labels form one column, with the repeat combo,
        // start-date panel and calendar button beside them. The name row and the end-repeat row
        // are laid out with fixed widths of 68 for the labels and 150, 97 and 152 for their
        // fields.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.jStartDateLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE).addComponent(this.jRepeatLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jCustomRepeatPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.jRepeatComboBox, GroupLayout.Alignment.LEADING, 0, 150, Short.MAX_VALUE).addComponent(this.jStartDatePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.StartDateCalendarButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)))).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.jNameLabel, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jNameTextField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(this.jEndRepeatLabel, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jEndRepeatComboBox, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8).addComponent(this.jEndRepeatPanel, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.EndRepeatCalendarButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGap(0, 28, Short.MAX_VALUE))).addContainerGap()));
        // Vertical layout, top to bottom: name row, start-date row, repeat row, custom-repeat
        // panel, then the end-repeat row. Rows are center- or baseline-aligned.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(20, 20, 20).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jNameLabel).addComponent(this.jNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(this.jStartDateLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addComponent(this.jStartDatePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.StartDateCalendarButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jRepeatLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jRepeatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jCustomRepeatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(this.EndRepeatCalendarButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jEndRepeatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jEndRepeatLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jEndRepeatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }
    
    /**
     * Maps the chosen repeat option to a model value. None stores null. Every Day and Every Week
     * store a new basic repeat object. Custom opens ScheduleRepeatPanel on the same model and
     * leaves the model to that dialog. In every case updateRepeatOption then rebuilds the visible
     * controls from whatever the model now holds.
     */
    private void jRepeatComboBoxActionPerformed(final ActionEvent evt) {
        if (this.isUIRendering) {
            return;
        }
        final JComboBox cb = (JComboBox)evt.getSource();
        SchedulerModel.Repeat rep = null;
        if (cb.getSelectedItem().equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_NONE)) {
            this.model.setRepeat(rep);
        }
        else if (cb.getSelectedItem().equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_DAY)) {
            rep = new SchedulerModel.RepeatDailyBasic();
            this.model.setRepeat(rep);
        }
        else if (cb.getSelectedItem().equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_WEEK)) {
            rep = new SchedulerModel.RepeatWeeklyBasic();
            this.model.setRepeat(rep);
        }
        else if (cb.getSelectedItem().equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_CUSTOM)) {
            // Uses the stored JEWTDialog as owner, so customizeDialogProperties must already have
            // run for the owner to be set.
            final ScheduleRepeatPanel srp = new ScheduleRepeatPanel(this.getContext(), this.dialog, this.model);
            srp.showAsDialog(this);
        }
        this.updateRepeatOption();
    }
    
    /**
     * Never clears the end repeat. On Date stores the end editor's Calendar. The value is then
     * read back from the model rather than taken from the selection, so the shown control always
     * matches the model.
     */
    private void jEndRepeatComboBoxActionPerformed(final ActionEvent evt) {
        if (this.isUIRendering) {
            return;
        }
        final JComboBox cb = (JComboBox)evt.getSource();
        final String endRepeat = (String)cb.getSelectedItem();
        if (endRepeat.equals(ScheduleDialog.SCHEDULER_END_REPEAT_OPTION_NEVER)) {
            this.model.setEndRepeat(null);
        }
        else if (endRepeat.equals(ScheduleDialog.SCHEDULER_END_REPEAT_OPTION_ON_DATE)) {
            this.model.setEndRepeat(this.endTimeEditor.getCalendar());
        }
        final Object obj = this.model.getEndRepeat();
        this.updateEndRepeatDateOption(obj);
    }
    
    @Override
    protected void customizeDialogProperties(final JEWTDialog dialog) {
        // Keeps a reference to the dialog for use as the owner of the custom-repeat dialog opened
        // later.
        dialog.setResizable(true);
        this.dialog = dialog;
    }
    
    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("EDIT_SCHEDULE_DIALOG_TITLE");
    }
    
    @Override
    protected String getHelpTopic() {
        return "define_schedule_dialog";
    }
    
    @Override
    public void initUI() {
        this.isUIRendering = true;
        final String sname = this.model.getScheduleName();
        this.jNameTextField.setText(sname);
        // The name can be typed only for a new schedule. In edit mode it is shown read-only.
        if (!this.isEdit) {
            this.jNameTextField.setEditable(true);
        }
        else {
            this.jNameTextField.setEditable(false);
        }
        final Locale loc = this.model.getLocale();
        final Calendar sdate = this.model.getStartDate();
        // The editor works on the model's own start Calendar and shows it with minute precision in
        // the model's locale.
        this.startTimeEditor = new DateTimeEditor(sdate.getTime(), sdate, JavaFormat.getDateFormat(OraTemporalDatum.Precision.MINUTE, loc));
        this.startTimeEditor.setEnabled(true);
        this.startTimeEditor.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent e) {
                final Object newValue = e.getNewValue();
                if (newValue instanceof Date) {
                    // Copies the edited Date into the model's start Calendar in place, so the
                    // model's Calendar object is kept and only its time changes.
                    ScheduleDialog.this.model.getStartDate().setTime((Date)newValue);
                }
            }
        });
        this.jStartDatePanel.add(this.startTimeEditor);
        // Each press reconfigures the popup's panel for one date with no time or zone. It also
        // preselects the model's current start date, so the popup opens on it.
        this.StartDateCalendarButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                final CalendarPanel panel = ScheduleDialog.this.StartDateCalendarButton.getCalendarPanel();
                panel.setMultiSelect(false);
                panel.setShowTime(false);
                panel.setShowTimeZone(false);
                panel.setSelectedDate(ScheduleDialog.this.model.getStartDate().getTime());
                if (panel != ScheduleDialog.this.startCalendarPanel) {
                ScheduleDialog.this.startCalendarPanel = panel;
                panel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        // Only a double click commits. The chosen date goes into the model's start
                        // Calendar, which is pushed back into the editor. If several dates were
                        // returned, the last one wins.
                        if ("DOUBLE_CLICK_COMMAND".equals(event.getActionCommand())) {
                            final Date[] dates = ScheduleDialog.this.StartDateCalendarButton.getSelectedDates();
                            for (int i = 0; i < dates.length; ++i) {
                                final Date date = dates[i];
                                final Calendar cal = ScheduleDialog.this.model.getStartDate();
                                cal.setTime(date);
                                ScheduleDialog.this.startTimeEditor.setCalendar(cal);
                            }
                        }
                    }
                });
                }
                // Walks up from the calendar panel to the first enclosing JDialog and makes it
                // application-modal. The loop stops at the first dialog found or when the top of
                // the hierarchy is reached.
                Container container = panel.getParent();
                do {
                    if (container != null && container instanceof JDialog) {
                        ((JDialog)container).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                        break;
                    }
                    container = container.getParent();
                } while (container != null);
            }
        });
        // Allows 1 to 1000 runs in steps of 1. The model's max runs must be non-null and within
        // that range, since SpinnerNumberModel rejects an initial value outside its bounds. For
        // example, 5 gives a spinner starting at 5.
        this.spinner = new JSpinner(new SpinnerNumberModel(this.model.getMaxRuns().intValue(), 1, 1000, 1));
        this.spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                final JSpinner js = (JSpinner)e.getSource();
                final Integer i = (Integer)js.getValue();
                // Every spinner change is written straight to the model's max-run count.
                ScheduleDialog.this.model.setMaxRuns(i);
            }
        });
        final Calendar endDate = this.model.getEndDate();
        // Built but not placed here. updateEndRepeatDateOption adds it to the end-repeat panel
        // only when the end repeat is a Calendar.
        this.endTimeEditor = new DateTimeEditor(endDate.getTime(), endDate, JavaFormat.getDateFormat(OraTemporalDatum.Precision.MINUTE, loc));
        this.endTimeEditor.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent e) {
                final Object newValue = e.getNewValue();
                if (newValue instanceof Date) {
                    // Mirrors the start editor: writes the new Date into the model's end Calendar
                    // in place.
                    ScheduleDialog.this.model.getEndDate().setTime((Date)newValue);
                }
            }
        });
        // Same popup handling as the start-date button, but it reads and writes the model's end
        // date and the end editor.
        this.EndRepeatCalendarButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                final CalendarPanel panel = ScheduleDialog.this.EndRepeatCalendarButton.getCalendarPanel();
                panel.setMultiSelect(false);
                panel.setShowTime(false);
                panel.setShowTimeZone(false);
                panel.setSelectedDate(ScheduleDialog.this.model.getEndDate().getTime());
                if (panel != ScheduleDialog.this.endCalendarPanel) {
                ScheduleDialog.this.endCalendarPanel = panel;
                panel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        if ("DOUBLE_CLICK_COMMAND".equals(event.getActionCommand())) {
                            final Date[] dates = ScheduleDialog.this.EndRepeatCalendarButton.getSelectedDates();
                            for (int i = 0; i < dates.length; ++i) {
                                final Date date = dates[i];
                                final Calendar cal = ScheduleDialog.this.model.getEndDate();
                                cal.setTime(date);
                                ScheduleDialog.this.endTimeEditor.setCalendar(cal);
                            }
                        }
                    }
                });
                }
                Container container = panel.getParent();
                do {
                    if (container != null && container instanceof JDialog) {
                        ((JDialog)container).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                        break;
                    }
                    container = container.getParent();
                } while (container != null);
            }
        });
        // Swaps in the localized option lists. These strings are what the handlers and
        // updateRepeatOption compare with, so they must stay the same constants.
        this.jRepeatComboBox.setModel(new RepeatComboBoxModel(new String[] { RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_NONE, RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_DAY, RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_WEEK, RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_CUSTOM }));
        this.jEndRepeatComboBox.setModel(new DefaultComboBoxModel(new String[] { ScheduleDialog.SCHEDULER_END_REPEAT_OPTION_NEVER, ScheduleDialog.SCHEDULER_END_REPEAT_OPTION_ON_DATE }));
        // Shows the text of a custom repeat inside the custom panel, which becomes visible only
        // for custom schedules.
        this.repeatTextArea = new JMultiLineLabel("");
        this.jCustomRepeatPanel.setLayout(new BorderLayout());
        this.jCustomRepeatPanel.add(this.repeatTextArea);
        // Selects the options matching the model and shows or hides the dependent controls before
        // the flag is cleared.
        this.updateRepeatOption();
        this.enableControls();
        this.isUIRendering = false;
    }
    
    /**
     * Derives the repeat option from the model's repeat object. Null gives None, RepeatDailyBasic
     * gives Every Day and RepeatWeeklyBasic gives Every Week. Any other object gives Custom and
     * must be a RepeatInterval, because it is cast to one to get its display text.
     */
    private void updateRepeatOption() {
        String repeat = null;
        final SchedulerModel.Repeat rep = this.model.getRepeat();
        if (rep == null) {
            repeat = RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_NONE;
        }
        else if (rep instanceof SchedulerModel.RepeatDailyBasic) {
            repeat = RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_DAY;
        }
        else if (rep instanceof SchedulerModel.RepeatWeeklyBasic) {
            repeat = RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_WEEK;
        }
        else {
            repeat = RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_CUSTOM;
        }
        this.jRepeatComboBox.setSelectedItem(repeat);
        this.curRepeatSel = repeat;
        if (repeat.equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_CUSTOM)) {
            final SchedulerModel.RepeatInterval ri = (SchedulerModel.RepeatInterval)rep;
            final String jServerName = ri.displaySchedule();
            this.repeatTextArea.setText(jServerName);
            this.jCustomRepeatPanel.setVisible(true);
        }
        else {
            this.jCustomRepeatPanel.setVisible(false);
        }
        // All end-repeat controls are hidden first. The label and combo come back only when a
        // repeat exists, because a one-off schedule has nothing to end.
        this.jEndRepeatLabel.setVisible(false);
        this.jEndRepeatComboBox.setVisible(false);
        this.jEndRepeatPanel.setVisible(false);
        this.EndRepeatCalendarButton.setVisible(false);
        if (rep != null) {
            this.jEndRepeatLabel.setVisible(true);
            this.jEndRepeatComboBox.setVisible(true);
            final Object endRepeat = this.model.getEndRepeat();
            // A null end repeat selects Never. Any other value, whether a Calendar or an Integer,
            // selects On Date.
            if (endRepeat == null) {
                this.jEndRepeatComboBox.setSelectedItem(ScheduleDialog.SCHEDULER_END_REPEAT_OPTION_NEVER);
            }
            else {
                this.jEndRepeatComboBox.setSelectedItem(ScheduleDialog.SCHEDULER_END_REPEAT_OPTION_ON_DATE);
            }
            this.jEndRepeatPanel.setVisible(true);
            this.updateEndRepeatDateOption(endRepeat);
        }
    }
    
    /**
     * Rebuilds the end-repeat panel from the value's type. The panel is emptied first, so it holds
     * at most one of the spinner or the end editor. Null hides the panel and the calendar button.
     * An Integer shows the spinner set to that count, for example 3 shows 3. A Calendar shows the
     * end editor with the model's end date, plus the calendar button. Any other type leaves the
     * panel hidden.
     */
    private void updateEndRepeatDateOption(final Object endRepeat) {
        this.jEndRepeatPanel.removeAll();
        this.jEndRepeatPanel.setVisible(false);
        if (endRepeat == null) {
            this.EndRepeatCalendarButton.setVisible(false);
        }
        else if (endRepeat instanceof Integer) {
            this.jEndRepeatPanel.add(this.spinner);
            this.spinner.setValue(endRepeat);
            this.jEndRepeatPanel.setVisible(true);
            this.EndRepeatCalendarButton.setVisible(false);
        }
        else if (endRepeat instanceof Calendar) {
            final GregorianCalendar cal = this.model.getEndDate();
            // Uses the model's end-date Calendar rather than the value passed in, so the editor
            // shows the same object its listener updates.
            this.endTimeEditor.setCalendar(cal);
            this.jEndRepeatPanel.add(this.endTimeEditor);
            this.jEndRepeatPanel.setVisible(true);
            this.EndRepeatCalendarButton.setVisible(true);
        }
    }
    
    @Override
    public void initRes() {
        this.jNameLabel.setText(DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_LBL"));
        this.jStartDateLabel.setText(DialogsLrb.get("SCHEDULER_START_DATE_LBL"));
        this.StartDateCalendarButton.setToolTipText(DialogsLrb.get("SCHEDULER_START_DATE_BTN_TOOLTIP"));
        this.jEndRepeatLabel.setText(DialogsLrb.get("SCHEDULER_END_REPEAT_LBL"));
        this.EndRepeatCalendarButton.setToolTipText(DialogsLrb.get("SCHEDULER_END_DATE_BTN_TOOLTIP"));
        // Sets the repeat label's text through ResourceUtils and ties the label to the repeat
        // combo box.
        ResourceUtils.resLabel(this.jRepeatLabel, this.jRepeatComboBox, DialogsLrb.get("SCHEDULER_REPEAT_LBL"));
        this.jRepeatComboBox.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("SCHEDULER_REPEAT_ADA"));
        this.jRepeatComboBox.setToolTipText(DialogsLrb.get("SCHEDULER_REPEAT_ADA"));
        this.jEndRepeatComboBox.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("SCHEDULER_END_REPEAT_ADA"));
        this.jEndRepeatComboBox.setToolTipText(DialogsLrb.get("SCHEDULER_END_REPEAT_ADA"));
    }
    
    private void enableControls() {
    }
    
    @Override
    protected boolean doWork() {
        boolean ok = true;
        if (!this.isEdit) {
            String schednameRaw = this.model.getScheduleName();
            String walletNameTyped = this.jNameTextField.getText();
            walletNameTyped = walletNameTyped.trim();
            if (walletNameTyped.length() == 0) {
                MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_MISSING"), DialogsLrb.get("ERROR_TITLE"), null);
                ok = false;
            }
            if (StringUtils.isDoubleQuotedString(walletNameTyped)) {
                schednameRaw = StringUtils.addDoubleQuotes(schednameRaw);
            }
            if (ok && !StringUtils.isDoubleQuotedString(walletNameTyped)) {
                walletNameTyped = walletNameTyped.toUpperCase();
            }
            try {
                if (schednameRaw != null && schednameRaw.compareTo(walletNameTyped) != 0) {
                    // The duplicate lookup uses the name without quotes, while the identifier
                    // check sees the quoted or upper-cased form.
                    if (ok && this.isDuplicateName(StringUtils.trimDoubleQuotes(walletNameTyped))) {
                        MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_NOT_UNIQUE_MSG"), DialogsLrb.get("ERROR_TITLE"), null);
                        ok = false;
                    }
                    if (ok && !TableNameValidator.validateTableName(walletNameTyped, null, this.getContext(), false)) {
                        MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_INVALID_ERROR"), DialogsLrb.get("ERROR_TITLE"), null);
                        ok = false;
                    }
                }
            }
            catch (Exception ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, DialogsLrb.get("ERROR_TITLE"), DialogsLrb.get("SCHEDULER_SCHEDULE_NAME_VALIDATION_SYSTEM_ERROR"), null);
                ok = false;
            }
            if (ok) {
                walletNameTyped = StringUtils.trimDoubleQuotes(walletNameTyped);
                this.model.setScheduleName(walletNameTyped);
            }
        }
        return ok;
    }
    
    @Override
    public boolean isWritable() {
        return true;
    }
    
    /**
     * Delegates to the parent dialog, which knows the names of the other schedules.
     */
    private boolean isDuplicateName(final String walletName) {
        return this.parent.doesScheduleNameExist(walletName);
    }
}
