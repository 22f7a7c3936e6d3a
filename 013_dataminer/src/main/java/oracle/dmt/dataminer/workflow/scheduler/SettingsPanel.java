/*
 * Builds a Swing panel for a workflow schedule's advanced settings: time zone, job class, job
 * priority, and optional limits on failures, run duration and schedule span. The constructor takes
 * the SchedulerModel from the parent dialog. It then calls initComponents to create and lay out
 * the widgets, initRes to load localized captions, and initUI to fill the lists and seed every
 * control from the model. That order matters because each step writes to widgets the one before it
 * created. After construction the panel keeps its state only in the widgets: each checkbox toggle
 * reruns enableControls, and the public getters read the current widget values on demand, so
 * nothing is written back to the model here.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.ide.Context;

/**
 * Panel whose values live only in its Swing controls. Callers read them through the getters. The
 * failure, duration and limit getters return their spinner values whether or not the matching
 * checkbox is ticked, so a caller must check the isUse flags first.
 */
public class SettingsPanel extends JPanel {
    private Logger theLogger = Logger.getLogger(getClass().getName());
    private Context context;
    /**
     * Dialog that holds this panel; the constructor reads the SchedulerModel from it once.
     */
    private ScheduleWorkflowDialog parent;
    /**
     * Source of the initial values and option lists in initUI and of the job-class permission in
     * enableControls; this panel only reads it and never updates it.
     */
    private SchedulerModel model;

    /**
     * Requires parent.getModel() to be non-null, since initUI and enableControls dereference it.
     * The three init calls must stay in this order: the widget fields are null until
     * initComponents creates them, and initRes and initUI then overwrite the captions and models
     * it installs.
     */
    public SettingsPanel(Context context, ScheduleWorkflowDialog parent) {
        this.context = context;
        this.parent = parent;
        model = parent.getModel();
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Replaces the captions set in initComponents with text looked up in DialogsLrb by key.
     * Checkbox captions are set here as well, so each checkbox's text comes from the resource and
     * not from initComponents.
     */
    public void initRes() {
        jTimeZoneLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_TIME_ZONE_LBL"));
        jJobClassLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_JOB_CLASS_LBL"));
        jJobPriorityLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_JOB_PRIORITY_LBL"));
        jMaxFailuresCheckBox.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_MAX_FAILURES_LBL"));
        jMaxRunDurationCheckBox.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_MAX_RUN_DURATION_LBL"));
        jScheduleLimitCheckBox.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_SCHEDULE_LIMIT_LBL"));

        // jLabel1 to jLabel3 caption the max-run-duration spinners.
        jLabel1.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_DAYS_LBL"));
        jLabel2.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_HOURS_LBL"));
        jLabel3.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_MINS_LBL"));

        // jLabel4 to jLabel6 caption the schedule-limit spinners, reusing the same unit keys, so
        // both rows show identical captions.
        jLabel4.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_DAYS_LBL"));
        jLabel5.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_HOURS_LBL"));
        jLabel6.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_MINS_LBL"));
    }
        

    /**
     * Seeds every control from the model, replacing the lists and spinner models set in
     * initComponents. SpinnerNumberModel and DefaultBoundedRangeModel throw
     * IllegalArgumentException when the starting value lies outside their bounds. The model must
     * therefore supply values inside the ranges below, or this method stops partway with some
     * controls already updated.
     */
    public void initUI() {
        // Time zones
        jTimeZoneComboBox.setModel(new DefaultComboBoxModel(model.getAllTimeZones()));
        // A non-editable JComboBox keeps its current selection when asked to select an item it
        // does not contain. A model time zone missing from getAllTimeZones therefore leaves the
        // first zone selected, and an empty zone list leaves nothing selected.
        jTimeZoneComboBox.setSelectedItem(model.getTimeZone());

        // Job Classes
        jJobClassComboBox.setModel(new DefaultComboBoxModel(model.getJobClasses().toArray()));
        // The same rule applies to the job class: an unknown class leaves the first class
        // selected, and an empty list makes getJobClass return null.
        jJobClassComboBox.setSelectedItem(model.getJobClass());

        // Job Priority
        jJobPrioritySlider.setModel(new DefaultBoundedRangeModel(model.getJobPriority() - 1, 0, 0, 4));
        jJobPrioritySlider.setMajorTickSpacing(5);
        // Only positions 0, 2 and 4 get captions, High, Medium and Low. Keys are autoboxed
        // Integers, as JSlider's label table requires, and setPaintLabels(true) in initComponents
        // is what makes them visible.
        Hashtable labels = new Hashtable();
        labels.put(0, new JLabel(DialogsLrb.get("SCHEDULER_JOB_PRIORITY_HIGH")));
        labels.put(2, new JLabel(DialogsLrb.get("SCHEDULER_JOB_PRIORITY_MEDIUM")));
        labels.put(4, new JLabel(DialogsLrb.get("SCHEDULER_JOB_PRIORITY_LOW")));

        jJobPrioritySlider.setLabelTable(labels);

        // Max Failures
        jMaxFailuresCheckBox.setSelected(model.isUseMaxFailures());
        // Allows 1 to 1000 failures in steps of 1; the model's value must fall in that range.
        jMaxFailuresSpinner.setModel(new SpinnerNumberModel(model.getMaxFailures(), 1, 1000, 1));

        // Max Run Duration
        jMaxRunDurationCheckBox.setSelected(model.isUseMaxRunDuration());
        // Days run 0 to 365, hours 0 to 24 and minutes 0 to 60, each in steps of 1. The bounds are
        // inclusive, so 24 hours or 60 minutes can be entered. The three parts are returned
        // separately by the getters and are neither combined nor normalized here; 0 days, 24
        // hours, 60 minutes stays as entered.
        jDaysSpinner.setModel(new SpinnerNumberModel(model.getMaxRunDurationDays(), 0, 365, 1));
        jHoursSpinner.setModel(new SpinnerNumberModel(model.getMaxRunDurationHours(), 0, 24, 1));
        jMinsSpinner.setModel(new SpinnerNumberModel(model.getMaxRunDurationMins(), 0, 60, 1));

        // Schedule Limit
        jScheduleLimitCheckBox.setSelected(model.isUseScheduleLimit());
        // Same bounds as the run-duration spinners, seeded from the schedule-limit parts of the
        // model.
        jDaysSpinner1.setModel(new SpinnerNumberModel(model.getScheduleLimitDays(), 0, 365, 1));
        jHoursSpinner1.setModel(new SpinnerNumberModel(model.getScheduleLimitHours(), 0, 24, 1));
        jMinsSpinner1.setModel(new SpinnerNumberModel(model.getScheduleLimitMins(), 0, 60, 1));
        
        // Runs last, after the checkboxes hold the model's flags, so each spinner group starts
        // enabled or disabled to match its box.
        enableControls();

    }

    /**
     * Enables each spinner group only while its checkbox is ticked, and the job-class list only
     * when the model allows it. It reads the current state on every call, so repeated calls give
     * the same result for the same state. Disabling a spinner keeps its value, and the getters
     * still return it.
     */
    private void enableControls() {
        jMaxFailuresSpinner.setEnabled(jMaxFailuresCheckBox.isSelected());
        jDaysSpinner.setEnabled(jMaxRunDurationCheckBox.isSelected());
        jHoursSpinner.setEnabled(jMaxRunDurationCheckBox.isSelected());
        jMinsSpinner.setEnabled(jMaxRunDurationCheckBox.isSelected());
        jDaysSpinner1.setEnabled(jScheduleLimitCheckBox.isSelected());
        jHoursSpinner1.setEnabled(jScheduleLimitCheckBox.isSelected());
        jMinsSpinner1.setEnabled(jScheduleLimitCheckBox.isSelected());

        // This flag comes from the model, not from any checkbox, so toggling a checkbox applies
        // the same value again.
        jJobClassComboBox.setEnabled(model.isIsWorkflowJobClassAllowed());
    }

    /**
     * Returns the selected job class, or null when nothing is selected, as with an empty class
     * list.
     */
    public String getJobClass() {
        return (String) jJobClassComboBox.getSelectedItem();
    }

    /**
     * Returns the selected time zone, or null when the zone list is empty.
     */
    public String getTimeZone() {
        return (String) jTimeZoneComboBox.getSelectedItem();
    }

    /**
     * Adds back the one subtracted in initUI, so results run from 1 at the High end of the slider
     * to 5 at the Low end.
     */
    public int getJobPriority() {
        return jJobPrioritySlider.getValue() + 1;
    }

    public boolean isUseMaxFailures() {
        return jMaxFailuresCheckBox.isSelected();
    }

    /**
     * The Integer cast holds because initUI builds this spinner's model from int arguments, so its
     * values are Integer objects. The value is returned even when the max-failures box is clear.
     */
    public int getMaxFailures() {
        return (Integer) jMaxFailuresSpinner.getValue();
    }

    public boolean isUseMaxRunDuration() {
        return jMaxRunDurationCheckBox.isSelected();
    }

    /**
     * Returns the spinner value even while the run-duration checkbox is clear, so check
     * isUseMaxRunDuration before using it; the same holds for the hours and minutes getters below.
     */
    public int getMaxRunDurationDays() {
        return (Integer) jDaysSpinner.getValue();
    }

    public int getMaxRunDurationHours() {
        return (Integer) jHoursSpinner.getValue();
    }

    public int getMaxRunDurationMins() {
        return (Integer) jMinsSpinner.getValue();
    }

    public boolean isUseScheduleLimit() {
        return jScheduleLimitCheckBox.isSelected();
    }

    /**
     * Like the run-duration getters, these three return their values regardless of the
     * schedule-limit checkbox.
     */
    public int getScheduleLimitDays() {
        return (Integer)jDaysSpinner1.getValue();    
    }

    public int getScheduleLimitHours() {
        return (Integer)jHoursSpinner1.getValue();    
    }

    public int getScheduleLimitMins() {
        return (Integer)jMinsSpinner1.getValue();    
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every widget is created before any is configured, because setLabelFor and the layout
        // below refer to widgets other than the one being set up.
        jTimeZoneLabel = new javax.swing.JLabel();
        jTimeZoneComboBox = new javax.swing.JComboBox();
        jJobClassLabel = new javax.swing.JLabel();
        jJobClassComboBox = new javax.swing.JComboBox();
        jJobPriorityLabel = new javax.swing.JLabel();
        jJobPrioritySlider = new javax.swing.JSlider();
        jMaxFailuresCheckBox = new javax.swing.JCheckBox();
        jMaxFailuresSpinner = new javax.swing.JSpinner();
        jMaxRunDurationCheckBox = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jDaysSpinner = new javax.swing.JSpinner();
        jHoursSpinner = new javax.swing.JSpinner();
        jMinsSpinner = new javax.swing.JSpinner();
        jScheduleLimitCheckBox = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jDaysSpinner1 = new javax.swing.JSpinner();
        jHoursSpinner1 = new javax.swing.JSpinner();
        jMinsSpinner1 = new javax.swing.JSpinner();
        
        // Preferred size is 430 by 300 pixels; the horizontal layout lets the combo boxes and
        // slider stretch past their preferred widths.
        setPreferredSize(new java.awt.Dimension(430, 300));
        // setLabelFor ties each caption to its combo box, so the label's mnemonic moves focus
        // there and accessibility tools read the caption with the box.
        jTimeZoneLabel.setLabelFor(jTimeZoneComboBox);
        jTimeZoneLabel.setText("Time Zone:");
        
        // initUI replaces both this model and the job-class model below, and the constructor calls
        // it right after this method returns.
        jTimeZoneComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        
        jJobClassLabel.setLabelFor(jJobClassComboBox);
        jJobClassLabel.setText("Job Class:");
        
        jJobClassComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        
        jJobPriorityLabel.setText("Job Priority:");
        
        // Without this, the label table installed in initUI would not be drawn.
        jJobPrioritySlider.setPaintLabels(true);
        jMaxFailuresCheckBox.setText("Max Failures");
        jMaxFailuresCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
        // Each of the three checkboxes forwards its action event to a handler that reruns
        // enableControls, keeping the enabled state of the spinners in step with the tick.
        jMaxFailuresCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMaxFailuresCheckBoxActionPerformed(evt);
            }
        });

        
        jMaxRunDurationCheckBox.setText("Max Run Duration");
        jMaxRunDurationCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
        jMaxRunDurationCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMaxRunDurationCheckBoxActionPerformed(evt);
            }
        });

        
        jLabel1.setText("Days:");
        jLabel2.setText("Hours:");
        jLabel3.setText("Mins:");
        // These unbounded models start at 999; initUI replaces all six duration and limit spinner
        // models with bounded ones.
        jDaysSpinner.setModel(new javax.swing.SpinnerNumberModel(999, null, null, 1));
        jHoursSpinner.setModel(new javax.swing.SpinnerNumberModel(999, null, null, 1));
        jMinsSpinner.setModel(new javax.swing.SpinnerNumberModel(999, null, null, 1));
        jScheduleLimitCheckBox.setText("Schedule Limit");
        jScheduleLimitCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
        jScheduleLimitCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jScheduleLimitCheckBoxActionPerformed(evt);
            }
        });

        
        jLabel4.setText("Days:");
        jLabel5.setText("Hours:");
        jLabel6.setText("Mins:");
        jDaysSpinner1.setModel(new javax.swing.SpinnerNumberModel(999, null, null, 1));
        jHoursSpinner1.setModel(new javax.swing.SpinnerNumberModel(999, null, null, 1));
        jMinsSpinner1.setModel(new javax.swing.SpinnerNumberModel(999, null, null, 1));
        // GroupLayout needs every component placed in both the horizontal and the vertical group;
        // a component left out of either one makes layout throw IllegalStateException.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the three captions share a right-aligned column placed before a column
        // holding the combo boxes and slider, which may grow to fill the width. The checkboxes
        // start at the container gap and the max-failures spinner sits 29 pixels in. Each days,
        // hours and minutes row is indented 19 pixels, with each caption stacked over its spinner,
        // which has a preferred width of 38 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(29, 29, 29)
                        .addComponent(jMaxFailuresSpinner, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jJobPriorityLabel, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                                    .addComponent(jJobClassLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jTimeZoneLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jTimeZoneComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jJobClassComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jJobPrioritySlider, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jMaxRunDurationCheckBox)
                                    .addComponent(jMaxFailuresCheckBox)
                                    .addComponent(jScheduleLimitCheckBox)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(19, 19, 19)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(jDaysSpinner, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(jHoursSpinner, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(jMinsSpinner, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
                                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                            .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(jDaysSpinner1, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(jHoursSpinner1, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(jMinsSpinner1, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
                                                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                                .addGap(0, 249, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertically, the rows stack from top to bottom: time zone, job class, priority, then each
        // checkbox followed by its spinner row. The wider UNRELATED gaps set the three limit
        // groups apart, and caption rows and spinner rows are aligned on their baselines.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTimeZoneLabel)
                    .addComponent(jTimeZoneComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jJobClassLabel)
                    .addComponent(jJobClassComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jJobPriorityLabel)
                    .addComponent(jJobPrioritySlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jMaxFailuresCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jMaxFailuresSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jMaxRunDurationCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jDaysSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jHoursSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jMinsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScheduleLimitCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jDaysSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jHoursSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jMinsSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(34, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Each of the three checkbox handlers only calls enableControls, which re-reads all three
     * boxes, so any handler would restore the full enabled state.
     */
    private void jScheduleLimitCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jScheduleLimitCheckBoxActionPerformed
        enableControls();
    }//GEN-LAST:event_jScheduleLimitCheckBoxActionPerformed

    private void jMaxRunDurationCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMaxRunDurationCheckBoxActionPerformed
        enableControls();
    }//GEN-LAST:event_jMaxRunDurationCheckBoxActionPerformed

    private void jMaxFailuresCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMaxFailuresCheckBoxActionPerformed
        enableControls();
    }//GEN-LAST:event_jMaxFailuresCheckBoxActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSpinner jDaysSpinner;
    /**
     * Spinners ending in 1 hold the schedule-limit parts, and their unsuffixed counterparts hold
     * the max-run-duration parts, matching the getters above.
     */
    private javax.swing.JSpinner jDaysSpinner1;
    private javax.swing.JSpinner jHoursSpinner;
    private javax.swing.JSpinner jHoursSpinner1;
    private javax.swing.JComboBox jJobClassComboBox;
    private javax.swing.JLabel jJobClassLabel;
    private javax.swing.JLabel jJobPriorityLabel;
    private javax.swing.JSlider jJobPrioritySlider;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JCheckBox jMaxFailuresCheckBox;
    private javax.swing.JSpinner jMaxFailuresSpinner;
    private javax.swing.JCheckBox jMaxRunDurationCheckBox;
    private javax.swing.JSpinner jMinsSpinner;
    private javax.swing.JSpinner jMinsSpinner1;
    private javax.swing.JCheckBox jScheduleLimitCheckBox;
    private javax.swing.JComboBox jTimeZoneComboBox;
    private javax.swing.JLabel jTimeZoneLabel;
    // End of variables declaration//GEN-END:variables

}
