/*
 * A modal dialog for setting when a workflow runs: a start date, a repeat rule with an optional
 * end condition, or instead a named schedule object chosen from a list. The handlers write each
 * edit straight into the SchedulerModel passed to the constructor, and the widgets are rebuilt
 * from that model by updateRepeatOption and updateEndRepeatDateOption. Creating, editing and
 * removing schedule objects runs the model calls in a ProgressRunnable's doWork, and its finish
 * step then rebuilds the schedule combo. Callers read isDialogOk and getModel once the dialog is
 * hidden.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.datatypes.objects.OraTemporalDatum;
import oracle.dbtools.raptor.nls.JavaFormat;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.teditor.graph.AbstractDialog;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.Repeat;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.RepeatDailyBasic;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.RepeatInterval;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.RepeatWeeklyBasic;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel.ScheduleInfo;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.dialogs.ExceptionDialog;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.calendar.CalendarPanel;

/**
 * Overrides the base dialog's OK and Cancel hooks to record the outcome in dialogOk and to check
 * the existing-schedule choice before closing.
 */
public class ScheduleWorkflowDialog extends AbstractDialog {

	/**
	 * Receives the ProgressException from each schedule-object operation that fails to start;
	 * nothing else is shown to the user in that case.
	 */
	private Logger theLogger = Logger.getLogger(getClass().getName());
    private JFrame parent;
    /**
     * Becomes true only when OK passes validation; Cancel and a failed OK leave it false.
     */
    private boolean dialogOk;
    private Context context;
    private boolean isEdit; // true if this is editing existing schedule

    /**
     * Minute-precision editors whose property listeners copy each new Date into the model's own
     * Calendar objects in place.
     */
    private DateTimeEditor startTimeEditor;
    private DateTimeEditor endTimeEditor;
    /**
     * Holds the "After N runs" count; it sits in jEndRepeatPanel only while that option is chosen.
     */
    private JSpinner spinner;
    /**
     * Shows the text of a custom repeat; it is visible only when the repeat is neither none, daily
     * nor weekly.
     */
    private JMultiLineLabel repeatTextArea;
    /**
     * Shows the chosen schedule's repeat text and next run date, and is cleared when the
     * placeholder is selected.
     */
    private JMultiLineLabel scheduleTextArea;
    /**
     * The repeat option string last derived from the model, which is always one of the four
     * RepeatComboBoxModel constants.
     */
    private String curRepeatSel;
    /**
     * The same instance the caller passed in; every handler mutates it directly, so its state is
     * the dialog's result.
     */
    private SchedulerModel model;
    /**
     * Created on the first Advanced click and reused afterwards, with refreshUI run on each later
     * opening.
     */
    private AdvancedSettingsPanel advancedSettings = null;
    /**
     * Set for the whole of initUI so that combo action events fired while loading the model do not
     * write back into it or open the custom repeat panel.
     */
    private boolean isUIRendering = false;
    /**
     * The popup panel that already has its double-click listener, so that reopening the same popup
     * does not add a second listener.
     */
    private CalendarPanel startCalendarPanel;
    private CalendarPanel endCalendarPanel;

    /**
     * The end-repeat handler compares the selected item with these strings by equals, so the combo
     * must be filled with exactly these objects.
     */
    private static String SCHEDULER_END_REPEAT_OPTION_NEVER = DialogsLrb.get("SCHEDULER_END_REPEAT_OPTION_NEVER");
    private static String SCHEDULER_END_REPEAT_OPTION_AFTER = DialogsLrb.get("SCHEDULER_END_REPEAT_OPTION_AFTER");
    private static String SCHEDULER_END_REPEAT_OPTION_ON_DATE = DialogsLrb.get("SCHEDULER_END_REPEAT_OPTION_ON_DATE");
    private static String SCHEDULER_SELECT_A_SCHEDULE = DialogsLrb.get("SCHEDULER_SELECT_A_SCHEDULE");
    /**
     * A single placeholder shared by every instance of the dialog; it is always compared by
     * identity (== / !=) to tell "nothing chosen" from a real schedule.
     */
    private static ScheduleInfo SCHEDULER_SELECT_A_SCHEDULE_OBJ = new ScheduleInfo();
    /**
     * The base that genUniqueScheduleName turns into a name not yet taken.
     */
    private static String DEFAULT_SCHEDULE_NAME = "SCHEDULE";


    /** Creates new form ScheduleWorkflowDialog */
    public ScheduleWorkflowDialog(JFrame parent, Context context, SchedulerModel model, boolean isEdit) {
        // The base dialog is given the parent frame and true.
        super(parent, true);
        this.parent = parent;
        this.context = context;
        this.isEdit= isEdit;
        this.model = model;

        dialogOk = false;

        // The placeholder gets its localized name before initUI puts it in the schedule combo.
        SCHEDULER_SELECT_A_SCHEDULE_OBJ.setName(SCHEDULER_SELECT_A_SCHEDULE);

        // Order matters: initComponents creates the widgets that initRes relabels, and initUI
        // needs both the widgets and the model before it loads values and wires the listeners.
        initComponents();
        initRes();
        initUI();
        // Runs after initComponents has packed the dialog, so the size used for centering is the
        // packed size.
        setLocationRelativeTo(parent);
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The widgets are built here with plain English texts; initRes later swaps them for
        // localized texts and icons, and initUI replaces the combo models.
        jStartDateLabel = new javax.swing.JLabel();
        jStartDatePanel = new javax.swing.JPanel();
        synchronized (this) {
            StartDateCalendarButton = new oracle.javatools.ui.calendar.CalendarPopupButton();
        }
        jSaveAsScheduleButton = new javax.swing.JButton();
        jRepeatLabel = new javax.swing.JLabel();
        jRepeatComboBox = new javax.swing.JComboBox<String>();
        jCustomRepeatPanel = new javax.swing.JPanel();
        jEndRepeatLabel = new javax.swing.JLabel();
        jEndRepeatComboBox = new javax.swing.JComboBox<String>();
        jEndRepeatPanel = new javax.swing.JPanel();
        synchronized (this) {
            EndRepeatCalendarButton = new oracle.javatools.ui.calendar.CalendarPopupButton();
        }
        jUseExistingScheduleCheckBox = new javax.swing.JCheckBox();
        jScheduleComboBox = new javax.swing.JComboBox<ScheduleInfo>();
        jEditScheduleButton = new javax.swing.JButton();
        jAddScheduleButton = new javax.swing.JButton();
        jRemoveScheduleButton = new javax.swing.JButton();
        jSchedulePanel = new javax.swing.JPanel();
        jHelpButton = new javax.swing.JButton();
        jAdvanceButton = new javax.swing.JButton();
        jCancelButton = new javax.swing.JButton();
        jOKButton = new javax.swing.JButton();

        // Closing the window disposes it without going through btnCancelActionPerformed, so
        // dialogOk keeps its last value, which is false unless OK succeeded.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(400, 300));
        setPreferredSize(new java.awt.Dimension(400, 300));

        jStartDateLabel.setLabelFor(jStartDatePanel);
        jStartDateLabel.setText("Start Date:");

        jStartDatePanel.setPreferredSize(new java.awt.Dimension(60, 20));
        jStartDatePanel.setLayout(new java.awt.BorderLayout());
        synchronized (this) {
            StartDateCalendarButton.setBorder(null);
            StartDateCalendarButton.setBorderPainted(false);
            StartDateCalendarButton.setContentAreaFilled(false);
        }

        jSaveAsScheduleButton.setText("+");
        jSaveAsScheduleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveAsScheduleButtonActionPerformed(evt);
            }
        });

        jRepeatLabel.setLabelFor(jRepeatComboBox);
        jRepeatLabel.setText("Repeat:");
        jRepeatLabel.setMaximumSize(new java.awt.Dimension(54, 14));
        jRepeatLabel.setMinimumSize(new java.awt.Dimension(54, 14));
        jRepeatLabel.setPreferredSize(new java.awt.Dimension(54, 14));

        // Placeholder models only; initUI installs a RepeatComboBoxModel holding the constants the
        // handler tests against.
        jRepeatComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "None", "Every Day", "Every Week", "Custom" }));
        jRepeatComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRepeatComboBoxActionPerformed(evt);
            }
        });

        // BorderLayout lets the single multi-line label added in initUI fill the panel.
        jCustomRepeatPanel.setLayout(new java.awt.BorderLayout());

        jEndRepeatLabel.setLabelFor(jEndRepeatComboBox);
        jEndRepeatLabel.setText("End Repeat:");
        jEndRepeatLabel.setMaximumSize(new java.awt.Dimension(54, 14));
        jEndRepeatLabel.setMinimumSize(new java.awt.Dimension(54, 14));
        jEndRepeatLabel.setPreferredSize(new java.awt.Dimension(54, 14));

        // Replaced in initUI by a model holding the localized end-repeat strings.
        jEndRepeatComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Never", "After", "On Date" }));
        jEndRepeatComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jEndRepeatComboBoxActionPerformed(evt);
            }
        });

        jEndRepeatPanel.setPreferredSize(new java.awt.Dimension(60, 20));
        jEndRepeatPanel.setLayout(new java.awt.BorderLayout());
        synchronized (this) {
            EndRepeatCalendarButton.setBorder(null);
            EndRepeatCalendarButton.setBorderPainted(false);
            EndRepeatCalendarButton.setContentAreaFilled(false);
        }

        // Ticking or unticking this switches the dialog between a custom schedule and an existing
        // schedule object; see enableControls.
        jUseExistingScheduleCheckBox.setText("Use Existing Schedule");
        jUseExistingScheduleCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
        jUseExistingScheduleCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jUseExistingScheduleCheckBoxActionPerformed(evt);
            }
        });

        // Also fired by every setSelectedIndex and setSelectedItem call on this combo, including
        // those made in the finish steps and in initUI.
        jScheduleComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jScheduleComboBoxActionPerformed(evt);
            }
        });

        // The "+" texts on the schedule buttons are cleared in initRes and replaced by edit, add
        // and delete icons.
        jEditScheduleButton.setText("+");
        jEditScheduleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jEditScheduleButtonActionPerformed(evt);
            }
        });

        jAddScheduleButton.setText("+");
        jAddScheduleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAddScheduleButtonActionPerformed(evt);
            }
        });

        jRemoveScheduleButton.setText("+");
        jRemoveScheduleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRemoveScheduleButtonActionPerformed(evt);
            }
        });

        jSchedulePanel.setLayout(new java.awt.BorderLayout());

        // No listener here; initUI attaches the help action.
        jHelpButton.setText("Help");
        jHelpButton.setPreferredSize(new java.awt.Dimension(65, 23));

        jAdvanceButton.setText("Advanced...");
        jAdvanceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAdvanceButtonActionPerformed(evt);
            }
        });

        jCancelButton.setText("Cancel");
        jCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCancelButtonActionPerformed(evt);
            }
        });

        jOKButton.setText("Ok");
        jOKButton.setPreferredSize(new java.awt.Dimension(65, 23));
        jOKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jOKButtonActionPerformed(evt);
            }
        });

        // Horizontally: the labels form one column beside the start-date and repeat controls; the
        // end-repeat row and checkbox follow, the schedule picker row is indented 31 pixels, and
        // Help sits alone on the left of Advanced, OK and Cancel.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jStartDateLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                            .addComponent(jRepeatLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jRepeatComboBox, 0, 150, Short.MAX_VALUE)
                                    .addComponent(jStartDatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(StartDateCalendarButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(76, 76, 76)
                                .addComponent(jSaveAsScheduleButton, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(jCustomRepeatPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jUseExistingScheduleCheckBox)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jEndRepeatLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jEndRepeatComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jEndRepeatPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 152, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(8, 8, 8)
                                .addComponent(EndRepeatCalendarButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jHelpButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jAdvanceButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jOKButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCancelButton)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(31, 31, 31)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSchedulePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScheduleComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jEditScheduleButton, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jAddScheduleButton, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRemoveScheduleButton, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(28, 28, 28))
        );
        // Vertically, the rows stack as start date, repeat, custom repeat text, end repeat,
        // checkbox, schedule picker with its buttons, schedule summary, and the button bar pinned
        // to the bottom by a stretchable gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jStartDateLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jStartDatePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(StartDateCalendarButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSaveAsScheduleButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRepeatLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jRepeatComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCustomRepeatPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jEndRepeatPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(EndRepeatCalendarButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jEndRepeatComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jEndRepeatLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jUseExistingScheduleCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jScheduleComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jEditScheduleButton)
                    .addComponent(jAddScheduleButton)
                    .addComponent(jRemoveScheduleButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSchedulePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jHelpButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jAdvanceButton)
                    .addComponent(jOKButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCancelButton))
                .addContainerGap())
        );

        // Sizes the dialog before any model data is loaded; updateRepeatOption and the schedule
        // handler pack again as rows appear or disappear.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jSaveAsScheduleButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jSaveAsScheduleButtonActionPerformed
        // The proposed name comes from the dialog's own model, so it is unique among the schedules
        // that model knows.
        String scheduleName = model.genUniqueScheduleName(DEFAULT_SCHEDULE_NAME);
        SaveAsSchedulePanel schedulePanel = new SaveAsSchedulePanel(this, context, scheduleName);
        // Nothing is created unless the save-as panel reports acceptance.
        if (schedulePanel.showAsDialog(this)) {
            // Saves the dialog's current custom settings as a new named schedule object through
            // the dialog's own model, not a copy.
            final class CreateScheduleObjectProc extends ProgressRunnable {

                private String name;
                private Exception exception;

                CreateScheduleObjectProc(String name) {
                    this.name = name;
                }

                /**
                 * Exceptions are held in the exception field rather than thrown, so finish can
                 * report them; the returned Boolean is true only when both model calls completed.
                 */
                protected Object doWork() throws Exception {
                    boolean success = false;
                    // The prior name and flag are kept so a failure leaves the model as it was
                    // before the save.
                    String oldName = model.getScheduleName();
                    boolean oldUse = model.isUseSchedule();
                    try {
                        try {
                            // The name and use-schedule flag must be set before
                            // createScheduleObject, which works from the model's current state.
                            model.setScheduleName(name);
                            model.setUseSchedule(true);
                            model.createScheduleObject();
                            // Reloading makes the new object appear in getSchedules for the combo
                            // rebuilt in finish.
                            model.loadSchedules();
                            success = true;
                        } catch (Exception e) {
                            // Restoring on failure means a failed save does not leave the dialog
                            // pointed at a schedule that was never created.
                            model.setScheduleName(oldName);
                            model.setUseSchedule(oldUse);
                            exception = e;
                        }
                    } catch (Throwable ex) {
                        throw ex;
                    }
                    return success;
                }

                /**
                 * As in the add and edit paths, the list is rebuilt only after success, and
                 * without the placeholder entry.
                 */
                protected void finish(Object retval) {
                    // On failure the combo and checkbox are left untouched and only the error is
                    // shown.
                    if (exception != null) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            exception, DialogsLrb.get("ERROR_TITLE"),
                                                            exception.getLocalizedMessage(), null);
                        return;
                    }

                    // After the reload the placeholder is no longer part of the list, so the first
                    // schedule, or the new one found below, is the selection.
                    DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
                    for (ScheduleInfo obj : model.getSchedules()) {
                        cbModel.addElement(obj);
                    }
                    jScheduleComboBox.setModel(cbModel);

                    String newName = model.getScheduleName();
                	boolean isFound = false;
                    // Matches the new name against each item's toString() exactly, case included;
                    // setSelectedIndex fires jScheduleComboBoxActionPerformed, which fills the
                    // summary text.
                    for (int i = 0; i < jScheduleComboBox.getItemCount(); i++) {
                        if (newName.compareTo(jScheduleComboBox.getItemAt(i).toString()) == 0) {
                            jScheduleComboBox.setSelectedIndex(i);
                        	isFound = true;
                            break;
                        }
                    }
                	// JCheckBox.setSelected fires no ActionEvent, so the checkbox handler does not
                	// run here; the model's use-schedule flag was already set true in doWork.
                	if (isFound) {
                    	jUseExistingScheduleCheckBox.setSelected(true);                	
                	}
                	// Needed because the checkbox state changed without its handler running.
                	enableControls();
                }
            }
            // The schedule name is taken from the save-as panel at this point, after the user has
            // accepted it.
            CreateScheduleObjectProc proc = new CreateScheduleObjectProc(schedulePanel.getName());
            proc.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));
            proc.setMessage(DialogsLrb.get("SCHEDULER_CREATE_SCHEDULE"));
            // Not cancelable, because doWork has no point at which it could stop part-way and
            // restore the model.
            proc.setCancelable(false);
            try {
                // Start problems surface as ProgressException; failures inside doWork instead
                // reach finish through the exception field.
                proc.start(true);
            } catch (ProgressException e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
        }          
    }//GEN-LAST:event_jSaveAsScheduleButtonActionPerformed

    private void jRepeatComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRepeatComboBoxActionPerformed
        // Set while initUI loads the model, so the programmatic selection made there is not
        // treated as a user choice.
        if (isUIRendering) {
            return;
        }
        
        JComboBox cb = (JComboBox)evt.getSource();
        Repeat repeat = null;
        // The selected item is compared with the four RepeatComboBoxModel constants; a string that
        // matches none of them leaves the model's repeat unchanged.
        if(cb.getSelectedItem().equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_NONE)) {
            model.setRepeat(repeat);
        } else if(cb.getSelectedItem().equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_DAY)) {
            // Each basic choice installs a fresh Repeat object, dropping whatever repeat the model
            // held before.
            repeat = new RepeatDailyBasic();
            model.setRepeat(repeat);
        } else if(cb.getSelectedItem().equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_WEEK)) {
            repeat = new RepeatWeeklyBasic();
            model.setRepeat(repeat);
        } else if(cb.getSelectedItem().equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_CUSTOM)) {
            // Custom does not set a repeat here; the panel is given the model and any change comes
            // from it.
            ScheduleRepeatPanel panel = new ScheduleRepeatPanel(context, this, model);
            panel.showAsDialog(this);
         }

        // Re-derives the combo selection from the model: if, after the custom panel closes, the
        // model still holds a RepeatDailyBasic, the combo returns to Every Day rather than staying
        // on Custom.
        updateRepeatOption();
    }//GEN-LAST:event_jRepeatComboBoxActionPerformed

    private void jEndRepeatComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jEndRepeatComboBoxActionPerformed
        if (isUIRendering) {
            return;
        }
        
        // Compared with the three end-repeat strings installed in initUI.
        String item = (String)((JComboBox)evt.getSource()).getSelectedItem();
        if (item.equals(SCHEDULER_END_REPEAT_OPTION_NEVER)) {
            // A null end repeat means the schedule repeats with no end.
            model.setEndRepeat(null);
        } else if (item.equals(SCHEDULER_END_REPEAT_OPTION_AFTER)) {
            // Stores the spinner's current Integer, so the choice takes the count already shown
            // (at least 1).
            model.setEndRepeat(spinner.getValue());
        } else if (item.equals(SCHEDULER_END_REPEAT_OPTION_ON_DATE)) {
            // Stores the end editor's Calendar; updateEndRepeatDateOption tells the two kinds
            // apart by type (Integer or Calendar).
            model.setEndRepeat(endTimeEditor.getCalendar());
        }
        // Swaps the matching editor into jEndRepeatPanel based on what was just stored.
        updateEndRepeatDateOption(model.getEndRepeat());
    }//GEN-LAST:event_jEndRepeatComboBoxActionPerformed

    private void jUseExistingScheduleCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jUseExistingScheduleCheckBoxActionPerformed
        boolean useSchedule = jUseExistingScheduleCheckBox.isSelected();
        // The model flag follows the checkbox at once, whether or not a schedule is selected yet.
        model.setUseSchedule(useSchedule);
        if (useSchedule) {
            ScheduleInfo schedObj = (ScheduleInfo)jScheduleComboBox.getSelectedItem();
            // With the placeholder selected the model keeps its previous schedule name; OK then
            // rejects the choice.
            if (schedObj != SCHEDULER_SELECT_A_SCHEDULE_OBJ) {
                model.setScheduleName(schedObj.getName());
            }       
        }
        enableControls();
    }//GEN-LAST:event_jUseExistingScheduleCheckBoxActionPerformed

    private void jScheduleComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jScheduleComboBoxActionPerformed
        // Runs for user picks and for every programmatic selection, because this combo has no
        // isUIRendering guard.
        ScheduleInfo schedObj = (ScheduleInfo)jScheduleComboBox.getSelectedItem();
        if (schedObj != SCHEDULER_SELECT_A_SCHEDULE_OBJ) {
            // Once a real schedule is chosen the placeholder is dropped so it cannot be picked
            // again; removing an item that is not in the list does nothing.
            jScheduleComboBox.removeItem(SCHEDULER_SELECT_A_SCHEDULE_OBJ);
			StringBuffer sb = new StringBuffer();
			// The repeat line is present only when the schedule has a repeat, so a one-off
			// schedule shows just the next run date.
			if (schedObj.getRepeat() != null) {
	            sb.append(schedObj.getRepeat().displaySchedule() + "\n");
			}
            sb.append(MessageFormat.format(DialogsLrb.get("SCHEDULER_SCHEDULE_NEXT_RUN_DATE"), schedObj.toNextRunDateString()));
            scheduleTextArea.setText(sb.toString());
            // Choosing a schedule sets the model's schedule name even when the checkbox is not
            // ticked.
            model.setScheduleName(schedObj.getName());
        } else {
        	scheduleTextArea.setText("");
        }
    	// The summary text can span several lines, so the dialog is resized to fit it.
    	pack();
        enableControls();
    }//GEN-LAST:event_jScheduleComboBoxActionPerformed

    private void jEditScheduleButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jEditScheduleButtonActionPerformed
        // The button is enabled only when the checkbox is ticked and the selected schedule is not
        // read-only.
        ScheduleInfo schedObj = (ScheduleInfo)jScheduleComboBox.getSelectedItem();
        // Editing works on a separate model for the same project and workflow, so the dialog's own
        // start date, repeat and end settings are not touched.
        SchedulerModel schedModel = new SchedulerModel(context, model.getProjectId(), model.getWorkflowId(), null, null);
		// Clones keep edits made in ScheduleDialog off the calendars held by the listed
		// ScheduleInfo until the list is reloaded.
		schedModel.setStartDate((GregorianCalendar)(schedObj.getCalStartDate().clone()));
		GregorianCalendar iCal = schedObj.getCalEndDate();
		if (iCal != null) {
			// The end date is copied only when the schedule has one; otherwise the new model keeps
			// its own default.
			schedModel.setEndDate((GregorianCalendar)(iCal.clone()));
        }
        // The repeat is rebuilt from its interval string, giving the edit dialog its own Repeat
        // object instead of the one held by the listed ScheduleInfo.
        schedModel.setRepeat(schedObj.getRepeat() != null
                             ? SchedulerModel.getRepeat(schedObj.getRepeat().toIntervalString()) : null);
        schedModel.setScheduleName(schedObj.getName());

        ScheduleDialog dialog = new ScheduleDialog(this, context, schedModel, true);
        // The schedule object is changed only when the edit dialog returns true.
        if (dialog.showAsDialog(this)) {
            final class EditScheduleObjectProc extends ProgressRunnable {

                /**
                 * This field shadows the dialog's model, so doWork and finish use the temporary
                 * edit model.
                 */
                private SchedulerModel model;
                private Exception exception;

                EditScheduleObjectProc(SchedulerModel model) {
                    this.model = model;
                }

                protected Object doWork() throws Exception {
                    boolean success = false;
                    try {
                        try {
                            // Exceptions are kept in the exception field for finish; the reload
                            // runs only after a successful edit.
                            model.editScheduleObject();
                            model.loadSchedules();
                            success = true;
                        } catch (Exception e) {
                            exception = e;
                        }
                    } catch (Throwable ex) {
                        throw ex;
                    }
                    return success;
                }

                protected void finish(Object retval) {
                    if (exception != null) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            exception, DialogsLrb.get("ERROR_TITLE"),
                                                            exception.getLocalizedMessage(), null);
                    } else {
                        // The rebuilt list comes from the temporary model's reload, not from the
                        // dialog's own model.
                        DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
                        for (ScheduleInfo obj : model.getSchedules()) {
                            cbModel.addElement(obj);
                        }
                        jScheduleComboBox.setModel(cbModel);

                        String newName = model.getScheduleName();
                        // Selecting the edited schedule by name fires
                        // jScheduleComboBoxActionPerformed, which copies its name into the
                        // dialog's own model and refreshes the summary.
                        for (int i = 0; i < jScheduleComboBox.getItemCount(); i++) {
                            if (newName.compareTo(jScheduleComboBox.getItemAt(i).toString()) == 0) {
                                jScheduleComboBox.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                }
            }
            EditScheduleObjectProc proc = new EditScheduleObjectProc(schedModel);
            proc.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));
            proc.setMessage(DialogsLrb.get("SCHEDULER_EDIT_SCHEDULE"));
            proc.setCancelable(false);
            try {
                proc.start(true);
            } catch (ProgressException e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }//GEN-LAST:event_jEditScheduleButtonActionPerformed

    private void jAddScheduleButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jAddScheduleButtonActionPerformed
        // A fresh model for the same project and workflow collects the new schedule's settings,
        // keeping the dialog's own settings out of it.
        SchedulerModel schedModel = new SchedulerModel(context, model.getProjectId(), model.getWorkflowId(), null, null);
        // The unique name is checked against the dialog's own model, whose list is the one shown
        // in the combo.
        String scheduleName = model.genUniqueScheduleName(DEFAULT_SCHEDULE_NAME);
        schedModel.setScheduleName(scheduleName);

        // False marks the schedule dialog as creating rather than editing.
        ScheduleDialog dialog = new ScheduleDialog(this, context, schedModel, false);
        if (dialog.showAsDialog(this)) {
            final class CreateScheduleObjectProc extends ProgressRunnable {

                /**
                 * Shadows the dialog's model; doWork and finish use the temporary model made for
                 * the new schedule.
                 */
                private SchedulerModel model;
                private Exception exception;

                CreateScheduleObjectProc(SchedulerModel model) {
                    this.model = model;
                }

                protected Object doWork() throws Exception {
                    boolean success = false;
                    try {
                        try {
                            // On success the temporary model reloads the list that finish shows in
                            // the combo.
                            model.createScheduleObject();
                            model.loadSchedules();
                            success = true;
                        } catch (Exception e) {
                            exception = e;
                        }
                    } catch (Throwable ex) {
                        throw ex;
                    }
                    return success;
                }

                protected void finish(Object retval) {
                    if (exception != null) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            exception, DialogsLrb.get("ERROR_TITLE"),
                                                            exception.getLocalizedMessage(), null);
                    } else {
                        // The list is rebuilt from the temporary model's reload, and the selection
                        // loop below again routes through the schedule combo handler.
                        DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
                        for (ScheduleInfo obj : model.getSchedules()) {
                            cbModel.addElement(obj);
                        }
                        jScheduleComboBox.setModel(cbModel);

                        String newName = model.getScheduleName();
                        for (int i = 0; i < jScheduleComboBox.getItemCount(); i++) {
                            if (newName.compareTo(jScheduleComboBox.getItemAt(i).toString()) == 0) {
                                jScheduleComboBox.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                }
            }
            CreateScheduleObjectProc proc = new CreateScheduleObjectProc(schedModel);
            proc.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));
            proc.setMessage(DialogsLrb.get("SCHEDULER_CREATE_SCHEDULE"));
            proc.setCancelable(false);
            try {
                proc.start(true);
            } catch (ProgressException e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }//GEN-LAST:event_jAddScheduleButtonActionPerformed

    private void jRemoveScheduleButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRemoveScheduleButtonActionPerformed
        // The schedule object is removed only when this confirmation returns true.
        if (MessageDialog.optionalConfirm("warnDeleteScheduleObject", this,
                                          DialogsLrb.get("SCHEDULER_DELETE_SCHEDULE_WARNING_DESC"),
                                          DialogsLrb.get("SCHEDULER_DELETE_SCHEDULE_WARNING_TITLE"),
                                          null)) {
            // Removes the currently named schedule object through the dialog's own model.
            final class RemoveScheduleObjectProc extends ProgressRunnable {

                private SchedulerModel model;
                private Exception exception;

                RemoveScheduleObjectProc(SchedulerModel model) {
                    this.model = model;
                }

                protected Object doWork() throws Exception {
                    boolean success = false;
                    try {
                        try {
                            // The dialog's own model is passed in, so removal works on its current
                            // schedule name, set when a schedule was last selected.
                            model.removeScheduleObject();
                            // reset schedule name to null
                            model.setScheduleName(null);
                            // Clearing the name before the reload keeps the model from naming a
                            // schedule that no longer exists.
                            model.loadSchedules();
                            success = true;
                        } catch (Exception e) {
                            exception = e;
                        }
                    } catch (Throwable ex) {
                        throw ex;
                    }
                    return success;
                }

                protected void finish(Object retval) {
                    if (exception != null) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            exception, DialogsLrb.get("ERROR_TITLE"),
                                                            exception.getLocalizedMessage(), null);
                    } else {
                        DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
                        // With no schedule selected anymore, the placeholder is put back first;
                        // adding the first element to an empty DefaultComboBoxModel selects it.
                        cbModel.addElement(SCHEDULER_SELECT_A_SCHEDULE_OBJ);                    
                        for (ScheduleInfo obj : model.getSchedules()) {
                            cbModel.addElement(obj);
                        }
                        jScheduleComboBox.setModel(cbModel);
                        // The summary of the removed schedule is cleared.
                        scheduleTextArea.setText("");
                        jScheduleComboBox.setSelectedItem(SCHEDULER_SELECT_A_SCHEDULE);
                        // Refreshes the buttons for the new selection.
                        enableControls();
                    }
                }
            }
            RemoveScheduleObjectProc proc = new RemoveScheduleObjectProc(model);
            proc.setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));
            proc.setMessage(DialogsLrb.get("SCHEDULER_REMOVE_SCHEDULE"));
            proc.setCancelable(false);
            try {
                proc.start(true);
            } catch (ProgressException e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }//GEN-LAST:event_jRemoveScheduleButtonActionPerformed

    private void jAdvanceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jAdvanceButtonActionPerformed
        // Reusing one panel keeps its state between openings, and refreshUI reloads it on each
        // later opening.
        if (advancedSettings == null) {
            advancedSettings = new AdvancedSettingsPanel(context, this);
        } else {            
            advancedSettings.refreshUI();
        }
        advancedSettings.showAsDialog(this);
    }//GEN-LAST:event_jAdvanceButtonActionPerformed

    private void jCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCancelButtonActionPerformed
        // Both buttons pass through the overridden btn* methods so dialogOk is set consistently.
        btnCancelActionPerformed();
    }//GEN-LAST:event_jCancelButtonActionPerformed

    private void jOKButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jOKButtonActionPerformed
        btnOkActionPerformed();
    }//GEN-LAST:event_jOKButtonActionPerformed

    private void initUI() {
        
        setTitle(DialogsLrb.get("EDIT_DIALOG_TITLE"));

        jHelpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The help topic id is fixed; the listener is attached here because the button
                // gets no action in initComponents.
                HelpSystem.getHelpSystem().showHelp(new HelpInfo("workflow_schedule_editor", 0));
            }
        });
        // From here until the end of initUI, repeat and end-repeat combo events are ignored.
        isUIRendering = true;
        
        // The locale chosen by the model decides how the date editors show dates.
        Locale locale = model.getLocale();
        Calendar calStartDate = model.getStartDate();
        // The editor is given the model's start Calendar itself and its current time as the first
        // value.
        startTimeEditor = new DateTimeEditor(calStartDate.getTime(), calStartDate,
                                             JavaFormat.getDateFormat(OraTemporalDatum.Precision.MINUTE, locale));
        startTimeEditor.setEnabled(true);
        startTimeEditor.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent av) {
                    Object sv = av.getNewValue();
                    if (sv instanceof Date) {
                        // Updates the model's existing Calendar in place rather than replacing it,
                        // so anything holding that Calendar sees the new date.
                        model.getStartDate().setTime((Date)sv);
                    }
                }
            });
        jStartDatePanel.add(startTimeEditor);

        // The calendar popup is reconfigured each time it opens, so it always starts on the
        // model's current start date.
        StartDateCalendarButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    CalendarPanel panel = StartDateCalendarButton.getCalendarPanel();
                    panel.setMultiSelect(false);
                    panel.setShowTime(false);
                    panel.setShowTimeZone(false);
                    panel.setSelectedDate(model.getStartDate().getTime());
                    // A listener is added only the first time a given popup panel is seen, because
                    // the same panel may be handed back on every click.
                    if (panel != startCalendarPanel) {
                    startCalendarPanel = panel;
                    panel.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent ev) {
                                String actionCommand = ev.getActionCommand();
                                // Only a double click commits a date; single clicks just move the
                                // selection inside the popup.
                                if ( "DOUBLE_CLICK_COMMAND".equals( actionCommand ) ) {
                                    Date[] dates = StartDateCalendarButton.getSelectedDates();
                                    for(int i = 0; i < dates.length; i++)
                                    {
                                        Date date = dates[i];
                                        Calendar cal = model.getStartDate();
                                        // Writes the picked date into the model's start Calendar
                                        // and then shows that Calendar in the editor.
                                        cal.setTime(date);
                                        startTimeEditor.setCalendar(cal);
                                    }
                                }
                            }
                    });
                    }

                    // make the parent dialog modal
                    Container parent = panel.getParent();
                    // Climbs the container chain to the first JDialog holding the popup and makes
                    // it application-modal; it stops at that dialog or when the chain runs out.
                    for (;;) {
                        if (parent != null && parent instanceof JDialog) {
                            ((JDialog)parent).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                            break;
                        }
                        if (parent == null) {
                            break;
                        }
                        parent = parent.getParent();
                    }
                }
            });
        
        // SpinnerNumberModel throws IllegalArgumentException unless the starting value lies in its
        // range, so the model's max runs must be non-null and between 1 and 1000, stepping by 1.
        spinner = new JSpinner(new SpinnerNumberModel(model.getMaxRuns().intValue(), 1, 1000, 1));
        spinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    JSpinner s = (JSpinner) e.getSource();
                    Integer max = (Integer)s.getValue();
                    // Each spinner change, including setValue calls from
                    // updateEndRepeatDateOption, is written straight to the model's max runs.
                    model.setMaxRuns(max);
                }
            });
        
        // The end editor is built from the model's end Calendar, so that Calendar must be non-null
        // even when no end date is in use.
        Calendar calEndDate = model.getEndDate();
        endTimeEditor = new DateTimeEditor(calEndDate.getTime(), calEndDate,
                                           JavaFormat.getDateFormat(OraTemporalDatum.Precision.MINUTE, locale));
        endTimeEditor.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent av) {
                    Object sv = av.getNewValue();
                    if (sv instanceof Date) {
                        model.getEndDate().setTime((Date)sv);
                    }
                }
            });

        // Works like the start-date popup, but for the model's end date and the end editor.
        EndRepeatCalendarButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    CalendarPanel panel = EndRepeatCalendarButton.getCalendarPanel();
                    panel.setMultiSelect(false);
                    panel.setShowTime(false);
                    panel.setShowTimeZone(false);
                    panel.setSelectedDate(model.getEndDate().getTime());
                    // Tracked in its own field, separate from the start popup, so each popup gets
                    // exactly one double-click listener.
                    if (panel != endCalendarPanel) {
                    endCalendarPanel = panel;
                    panel.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent ev) {
                                String actionCommand = ev.getActionCommand();
                                if ( "DOUBLE_CLICK_COMMAND".equals( actionCommand ) ) {
                                    Date[] dates = EndRepeatCalendarButton.getSelectedDates();
                                    for(int i = 0; i < dates.length; i++)
                                    {
                                        Date date = dates[i];
                                        Calendar cal = model.getEndDate();
                                        cal.setTime(date);
                                        endTimeEditor.setCalendar(cal);
                                    }
                                }
                            }
                    });
                    }

                    // make the parent dialog modal
                    Container parent = panel.getParent();
                    for (;;) {
                        if (parent != null && parent instanceof JDialog) {
                            ((JDialog)parent).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                            break;
                        }
                        if (parent == null) {
                            break;
                        }
                        parent = parent.getParent();
                    }
                }
            });

        // These constants are the exact strings jRepeatComboBoxActionPerformed and
        // updateRepeatOption compare against.
        jRepeatComboBox.setModel(new RepeatComboBoxModel(
                                     new String[] {  RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_NONE,
                                     RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_DAY,
                                     RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_WEEK,
                                     RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_CUSTOM }));
        // The same static strings the end-repeat handler and updateRepeatOption test for.
        jEndRepeatComboBox.setModel(new DefaultComboBoxModel(
                                        new String[] {  SCHEDULER_END_REPEAT_OPTION_NEVER,
                                        SCHEDULER_END_REPEAT_OPTION_AFTER,
                                        SCHEDULER_END_REPEAT_OPTION_ON_DATE }));

        repeatTextArea = new JMultiLineLabel("");
        // Both summary labels fill panels laid out with BorderLayout so they take the panel's
        // whole width.
        jCustomRepeatPanel.setLayout(new java.awt.BorderLayout());
        jCustomRepeatPanel.add(repeatTextArea);
        
        scheduleTextArea = new JMultiLineLabel("");
        jSchedulePanel.setLayout(new java.awt.BorderLayout());
        jSchedulePanel.add(scheduleTextArea);

        // The placeholder comes first and becomes the selection when the model names no schedule,
        // or names one missing from the list.
        DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
        cbModel.addElement(SCHEDULER_SELECT_A_SCHEDULE_OBJ);        
        for (ScheduleInfo obj : model.getSchedules()) {
            cbModel.addElement(obj);
        }
        jScheduleComboBox.setModel(cbModel);

        // setSelected fires no ActionEvent, so the model's flag is not rewritten here.
        jUseExistingScheduleCheckBox.setSelected(model.isUseSchedule());
        String scheduleName = model.getScheduleName();
        if (scheduleName != null) {
            for (int i = 0; i < jScheduleComboBox.getItemCount(); i++) {
                // Exact, case-sensitive match against each item's toString(); setSelectedIndex
                // runs the schedule combo handler, which already drops the placeholder and fills
                // the summary.
                if (scheduleName.compareTo(jScheduleComboBox.getItemAt(i).toString()) == 0) {
                    jScheduleComboBox.setSelectedIndex(i);
                    jScheduleComboBox.removeItem(SCHEDULER_SELECT_A_SCHEDULE_OBJ);
                    break;
                }
            }
        } else {
            jScheduleComboBox.setSelectedItem(SCHEDULER_SELECT_A_SCHEDULE);
        }

        // Loads the repeat and end-repeat widgets from the model while the guard is still set.
        updateRepeatOption();
        // enableControls reads the selected schedule, so it must run after the schedule combo has
        // a selection.
        enableControls();

        // From here on, changes to the repeat and end-repeat combos are treated as user edits.
        isUIRendering = false;
    }

    private void updateRepeatOption() {
        // Maps the model's repeat to a combo option: null is None, RepeatDailyBasic is Every Day,
        // RepeatWeeklyBasic is Every Week, and any other type is Custom.
        Repeat repeat = model.getRepeat();
        if (repeat == null) {
            curRepeatSel = RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_NONE;
        } else if (repeat instanceof RepeatDailyBasic) {
            curRepeatSel = RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_DAY;
        } else if (repeat instanceof RepeatWeeklyBasic) {
            curRepeatSel = RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_EVERY_WEEK;
        } else {
            curRepeatSel = RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_CUSTOM;
        }
        // setSelectedItem also fires the combo's action listener; isUIRendering keeps that handler
        // from acting while initUI runs.
        jRepeatComboBox.setSelectedItem(curRepeatSel);

        if (curRepeatSel.equals(RepeatComboBoxModel.SCHEDULER_REPEAT_OPTION_CUSTOM)) {
            // Any repeat that is not null, daily or weekly must be a RepeatInterval, or this cast
            // throws ClassCastException.
            RepeatInterval ri = (RepeatInterval)repeat;
            repeatTextArea.setText(ri.displaySchedule());
            jCustomRepeatPanel.setVisible(true);
        } else {
            jCustomRepeatPanel.setVisible(false);
        }

        // Every end-repeat control is hidden first so that a None repeat leaves the whole row
        // hidden.
        jEndRepeatLabel.setVisible(false);
        jEndRepeatComboBox.setVisible(false);
        jEndRepeatPanel.setVisible(false);
        EndRepeatCalendarButton.setVisible(false);

        if (repeat != null) {
            jEndRepeatLabel.setVisible(true);
            jEndRepeatComboBox.setVisible(true);
            // The end condition is read by type: null means Never, an Integer means After that
            // many runs, and anything else means On Date.
            Object obj = model.getEndRepeat();
            if(obj == null) {
                jEndRepeatComboBox.setSelectedItem(SCHEDULER_END_REPEAT_OPTION_NEVER);
            } else if (obj instanceof Integer) {
                jEndRepeatComboBox.setSelectedItem(SCHEDULER_END_REPEAT_OPTION_AFTER);
            } else {
                jEndRepeatComboBox.setSelectedItem(SCHEDULER_END_REPEAT_OPTION_ON_DATE);
            }
            
            jEndRepeatPanel.setVisible(true);
            // Puts the spinner or end-date editor into the row to match the chosen option.
            updateEndRepeatDateOption(obj);
        }  

    	// Showing or hiding rows changes the preferred size, so the dialog is packed again.
    	pack();
    }                                          

    private void updateEndRepeatDateOption(Object obj) {
        // Clearing the panel first keeps only one editor in it, since the spinner and the date
        // editor take turns there.
        jEndRepeatPanel.removeAll();
        jEndRepeatPanel.setVisible(false);
        if(obj == null) {
            EndRepeatCalendarButton.setVisible(false);
        } else if(obj instanceof Integer) {
            jEndRepeatPanel.add(spinner);
            // Setting the spinner fires its change listener, which writes the same count back to
            // the model's max runs.
            spinner.setValue(obj);
            jEndRepeatPanel.setVisible(true);
            EndRepeatCalendarButton.setVisible(false);
        } else if(obj instanceof Calendar) {
            // Shows the model's end-date Calendar, not the passed object, so the editor edits the
            // Calendar the listeners update.
            Calendar endDateCal = (Calendar)model.getEndDate();
            endTimeEditor.setCalendar(endDateCal);
            jEndRepeatPanel.add(endTimeEditor);
            jEndRepeatPanel.setVisible(true);
            EndRepeatCalendarButton.setVisible(true);
        }        
    }                                          
    
    /**
     * Replaces the placeholder texts from initComponents with localized labels, tooltips and
     * accessible descriptions.
     */
    private void initRes() {
        jStartDateLabel.setText(DialogsLrb.get("SCHEDULER_START_DATE_LBL"));

        StartDateCalendarButton.setToolTipText(DialogsLrb.get("SCHEDULER_START_DATE_BTN_TOOLTIP"));
        jEndRepeatLabel.setText(DialogsLrb.get("SCHEDULER_END_REPEAT_LBL"));

        EndRepeatCalendarButton.setToolTipText(DialogsLrb.get("SCHEDULER_END_DATE_BTN_TOOLTIP"));

        // The repeat label is set through ResourceUtils together with the combo it is attached to.
        ResourceUtils.resLabel(jRepeatLabel, jRepeatComboBox, DialogsLrb.get("SCHEDULER_REPEAT_LBL"));
        jRepeatComboBox.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("SCHEDULER_REPEAT_ADA"));
        jRepeatComboBox.setToolTipText(DialogsLrb.get("SCHEDULER_REPEAT_ADA"));
        jEndRepeatComboBox.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("SCHEDULER_END_REPEAT_ADA"));
        jEndRepeatComboBox.setToolTipText(DialogsLrb.get("SCHEDULER_END_REPEAT_ADA"));

        ResourceUtils.resButton(jUseExistingScheduleCheckBox, DialogsLrb.get("SCHEDULER_USE_EXISTING_SCHEDULE_CHK"));
        jScheduleComboBox.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("SCHEDULER_USE_EXISTING_SCHEDULE_ADA"));
        jScheduleComboBox.setToolTipText(DialogsLrb.get("SCHEDULER_USE_EXISTING_SCHEDULE_ADA"));
        // The save-as and the three schedule-object buttons become icon-only, with their meaning
        // carried by tooltips.
        jSaveAsScheduleButton.setText(null);
        jSaveAsScheduleButton.setIcon(OracleIcons.getIcon("filesave.png"));        
        jSaveAsScheduleButton.setToolTipText(DialogsLrb.get("SCHEDULER_SCHEDULE_SAVE_ADA"));
        
        jEditScheduleButton.setText(null);
        jAddScheduleButton.setText(null);
        jRemoveScheduleButton.setText(null);
        jEditScheduleButton.setIcon(OracleIcons.getIcon("edit.png"));
        jAddScheduleButton.setIcon(OracleIcons.getIcon("add.png"));
        jRemoveScheduleButton.setIcon(OracleIcons.getIcon("delete.png"));
        jEditScheduleButton.setToolTipText(DialogsLrb.get("SCHEDULER_USE_EXISTING_SCHEDULE_EDIT_ADA"));
        jAddScheduleButton.setToolTipText(DialogsLrb.get("SCHEDULER_USE_EXISTING_SCHEDULE_ADD_ADA"));
        jRemoveScheduleButton.setToolTipText(DialogsLrb.get("SCHEDULER_USE_EXISTING_SCHEDULE_DEL_ADA"));

        // Help, OK and Cancel use the shared texts from CommonLrb, while the rest come from the
        // dialog's own resources.
        jHelpButton.setText(CommonLrb.get("HELP"));
        jAdvanceButton.setText(DialogsLrb.get("SCHEDULER_EDIT_BTN_ADVANCED"));
        jOKButton.setText(CommonLrb.get("OK"));
        jCancelButton.setText(CommonLrb.get("CANCEL"));
    }

    private void enableControls() {
        // When the checkbox is ticked, every control for a custom schedule is disabled; when it is
        // cleared, they are enabled.
        jSaveAsScheduleButton.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        
        jStartDateLabel.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        jStartDatePanel.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        jRepeatLabel.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        jRepeatComboBox.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        jEndRepeatLabel.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        jEndRepeatComboBox.setEnabled(!jUseExistingScheduleCheckBox.isSelected());      
        StartDateCalendarButton.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        EndRepeatCalendarButton.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        jCustomRepeatPanel.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        repeatTextArea.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        jEndRepeatPanel.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        startTimeEditor.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        endTimeEditor.setEnabled(!jUseExistingScheduleCheckBox.isSelected());
        spinner.setEnabled(!jUseExistingScheduleCheckBox.isSelected());

        // The schedule combo and the add button follow the checkbox directly.
        jScheduleComboBox.setEnabled(jUseExistingScheduleCheckBox.isSelected());
        jAddScheduleButton.setEnabled(jUseExistingScheduleCheckBox.isSelected());

        // A selected item is required here: the combo always holds the placeholder or at least one
        // schedule when this runs.
        ScheduleInfo schedObj = (ScheduleInfo)jScheduleComboBox.getSelectedItem();
        boolean readonly = schedObj.isReadOnly();
        
        // Editing, removing and the summary also require a schedule that is not read-only, so a
        // read-only schedule can be chosen but not changed.
        jEditScheduleButton.setEnabled(jUseExistingScheduleCheckBox.isSelected() && !readonly);
        jRemoveScheduleButton.setEnabled(jUseExistingScheduleCheckBox.isSelected() && !readonly);
        jSchedulePanel.setEnabled(jUseExistingScheduleCheckBox.isSelected() && !readonly);
        scheduleTextArea.setEnabled(jUseExistingScheduleCheckBox.isSelected() && !readonly);  
    }
    
    protected void btnCancelActionPerformed() {
        // Edits already written into the model by the handlers are not undone here; only the
        // outcome flag records the cancel.
        dialogOk = false;
        super.btnCancelActionPerformed();
        setVisible(false);
    }

    protected void btnOkActionPerformed() {
        // Set optimistically and cleared again if validation below fails.
        dialogOk = true;
        if (jUseExistingScheduleCheckBox.isSelected()) {
            ScheduleInfo schedObj = (ScheduleInfo)jScheduleComboBox.getSelectedItem();
            // With the checkbox ticked, the placeholder is not a valid choice: an error is shown
            // and the dialog stays open.
            if (schedObj == SCHEDULER_SELECT_A_SCHEDULE_OBJ) {
                MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("SCHEDULER_USE_EXISTING_SCHEDULE_INVALID_ERROR"), DialogsLrb.get("ERROR_TITLE"), null);
                dialogOk = false;
                return;
            }            
        }   
        // Reached when the checkbox is clear or a real schedule is selected.
        super.btnOkActionPerformed();
        setVisible(false);
    }
 
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private oracle.javatools.ui.calendar.CalendarPopupButton EndRepeatCalendarButton;
    /**
     * Popup calendars for the start and end dates; their texts are set in initRes and their
     * listeners in initUI.
     */
    private oracle.javatools.ui.calendar.CalendarPopupButton StartDateCalendarButton;
    private javax.swing.JButton jAddScheduleButton;
    private javax.swing.JButton jAdvanceButton;
    private javax.swing.JButton jCancelButton;
    private javax.swing.JPanel jCustomRepeatPanel;
    private javax.swing.JButton jEditScheduleButton;
    private javax.swing.JComboBox jEndRepeatComboBox;
    private javax.swing.JLabel jEndRepeatLabel;
    private javax.swing.JPanel jEndRepeatPanel;
    private javax.swing.JButton jHelpButton;
    private javax.swing.JButton jOKButton;
    private javax.swing.JButton jRemoveScheduleButton;
    private javax.swing.JComboBox jRepeatComboBox;
    private javax.swing.JLabel jRepeatLabel;
    private javax.swing.JButton jSaveAsScheduleButton;
    /**
     * Holds ScheduleInfo items plus the placeholder; items are matched by toString() when
     * selecting by name.
     */
    private javax.swing.JComboBox jScheduleComboBox;
    private javax.swing.JPanel jSchedulePanel;
    private javax.swing.JLabel jStartDateLabel;
    private javax.swing.JPanel jStartDatePanel;
    private javax.swing.JCheckBox jUseExistingScheduleCheckBox;
    // End of variables declaration//GEN-END:variables


    public SchedulerModel getModel() {
        // The caller's own model with all edits applied, including those made before a cancel.
        return model;
    }

    public boolean doesScheduleNameExist(String name) {
        // Asks the dialog's model whether a schedule of this name is already known.
        return model.doesScheduleNameExist(name);
    }
    
    public boolean isDialogOk() {
        // True only when OK passed validation and the dialog closed through it.
        return dialogOk;
    }
}
