/*
 * A Swing panel for workflow scheduler settings: a time zone, a job priority, and three optional
 * limits, each switched on by a check box. These limits are a failure count, a run duration and a
 * schedule limit, the last two split into days, hours and minutes. Construction builds and lays
 * out the widgets with fixed English text, which initRes then overwrites with strings from
 * DialogsLrb. updateUI loads a SchedulerPreferencesPanelSettings into fresh control models, and
 * the public getters read values straight back from the widgets. Each check-box click, and each
 * updateUI call, runs enableControls so a spinner group is editable only while its check box is
 * ticked.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.workflow.scheduler.DialogsLrb;

/**
 * Holds no copy of the edited values; the getters read them from the widgets at call time, so
 * callers must read before the next updateUI replaces the models.
 */
public class WorkflowSchedulerPreferencesSettingsPanel extends JPanel {
  
  /**
   * Preferences panel handed to the constructor.
   */
  private WorkflowSchedulerPreferencesPanel parent;
  /**
   * Settings last passed to updateUI; null until updateUI has run.
   */
  private SchedulerPreferencesPanelSettings model;
  /**
   * Spinners without the 1 suffix hold the max run duration parts; the matching spinners with the
   * 1 suffix hold the schedule limit parts.
   */
  private JSpinner jDaysSpinner;
  private JSpinner jDaysSpinner1;
  private JSpinner jHoursSpinner;
  private JSpinner jHoursSpinner1;
  private JLabel jJobPriorityLabel;
  /**
   * Slider positions 0 to 4 stand for job priorities 1 to 5; updateUI subtracts one and
   * getJobPriority adds it back.
   */
  private JSlider jJobPrioritySlider;
  /**
   * jLabel1 to jLabel3 caption the run duration spinners, and jLabel4 to jLabel6 caption the
   * schedule limit spinners.
   */
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JCheckBox jMaxFailuresCheckBox;
  private JSpinner jMaxFailuresSpinner;
  private JCheckBox jMaxRunDurationCheckBox;
  private JSpinner jMinsSpinner;
  private JSpinner jMinsSpinner1;
  private JCheckBox jScheduleLimitCheckBox;
  private JComboBox jTimeZoneComboBox;
  private JLabel jTimeZoneLabel;

  /**
   * The order matters: initRes sets text on fields that initComponents creates, so swapping them
   * would throw a NullPointerException. The controls show no settings until updateUI is called.
   */
  public WorkflowSchedulerPreferencesSettingsPanel(WorkflowSchedulerPreferencesPanel parent) {
    this.parent = parent;
    initComponents();
    initRes();
    initUI();
  }
  
  /**
   * Both spinner rows reuse the same days, hours and minutes keys, so the two caption sets always
   * read alike.
   */
  public void initRes() {
    jTimeZoneLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_TIME_ZONE_LBL"));
    jJobPriorityLabel.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_JOB_PRIORITY_LBL"));
    jMaxFailuresCheckBox.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_MAX_FAILURES_LBL"));
    jMaxRunDurationCheckBox.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_MAX_RUN_DURATION_LBL"));
    jScheduleLimitCheckBox.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_SCHEDULE_LIMIT_LBL"));
    jLabel1.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_DAYS_LBL"));
    jLabel2.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_HOURS_LBL"));
    jLabel3.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_MINS_LBL"));
    jLabel4.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_DAYS_LBL"));
    jLabel5.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_HOURS_LBL"));
    jLabel6.setText(DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_MINS_LBL"));
  }
  
  public void initUI() {
  }
  
  /**
   * Every control gets a new model here, so earlier edits in the panel are discarded. For example,
   * a stored priority of 3 becomes slider value 2, which sits under the Medium label.
   * DefaultBoundedRangeModel throws IllegalArgumentException unless the slider value lies in 0..4,
   * so a priority outside 1..5 fails here.
   */
  public void updateUI(SchedulerPreferencesPanelSettings model) {
    this.model = model;
    // The list is rebuilt on each call; a non-editable JComboBox selects only items its model
    // contains, so an unknown ID leaves the first zone selected.
    jTimeZoneComboBox.setModel(new DefaultComboBoxModel(getAllTimeZones()));
    jTimeZoneComboBox.setSelectedItem(model.getTimeZone());
    jJobPrioritySlider.setModel(new DefaultBoundedRangeModel(model.getJobPriority() - 1, 0, 0, 4));
    jJobPrioritySlider.setMajorTickSpacing(5);
    // Labels sit only at positions 0, 2 and 4; they appear because initComponents turned on
    // setPaintLabels.
    Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
    labelTable.put(0, new JLabel(DialogsLrb.get("SCHEDULER_JOB_PRIORITY_HIGH")));
    labelTable.put(2, new JLabel(DialogsLrb.get("SCHEDULER_JOB_PRIORITY_MEDIUM")));
    labelTable.put(4, new JLabel(DialogsLrb.get("SCHEDULER_JOB_PRIORITY_LOW")));
    jJobPrioritySlider.setLabelTable(labelTable);
    jMaxFailuresCheckBox.setSelected(model.useMaxFailures());
    // SpinnerNumberModel throws IllegalArgumentException when the start value is outside its
    // bounds, so a stored failure count below 1 or above 1000 fails here.
    jMaxFailuresSpinner.setModel(new SpinnerNumberModel(model.getMaxFailures(), 1, 1000, 1));
    jMaxRunDurationCheckBox.setSelected(model.useMaxRunDuration());
    jDaysSpinner.setModel(new SpinnerNumberModel(model.getMaxRunDurationDays(), 0, 365, 1));
    // Hours allow 0..24 and minutes 0..60 inclusive, so a full 24 hours or 60 minutes can be
    // entered instead of rolling over to the next unit.
    jHoursSpinner.setModel(new SpinnerNumberModel(model.getMaxRunDurationHours(), 0, 24, 1));
    jMinsSpinner.setModel(new SpinnerNumberModel(model.getMaxRunDurationMins(), 0, 60, 1));
    jScheduleLimitCheckBox.setSelected(model.useScheduleLimit());
    jDaysSpinner1.setModel(new SpinnerNumberModel(model.getScheduleLimitDays(), 0, 365, 1));
    jHoursSpinner1.setModel(new SpinnerNumberModel(model.getScheduleLimitHours(), 0, 24, 1));
    jMinsSpinner1.setModel(new SpinnerNumberModel(model.getScheduleLimitMins(), 0, 60, 1));
    // Calling setSelected from code fires no ActionEvent, so the check-box listeners don't run;
    // without this call the spinners would keep their old enabled state.
    enableControls();
  }
  
  /**
   * Returns every ID the JVM knows, in String order, so the upper-case region prefixes come before
   * any lower-case entries.
   */
  private String[] getAllTimeZones(){
    String[] ids = TimeZone.getAvailableIDs();
    Arrays.sort(ids);
    return ids;
  }

  /**
   * Recomputes all three groups from their check boxes, whichever one changed. Disabling a spinner
   * keeps its value, and the getters still return it, so callers should check the matching isUse
   * method first.
   */
  private void enableControls() {
    jMaxFailuresSpinner.setEnabled(jMaxFailuresCheckBox.isSelected());
    jDaysSpinner.setEnabled(jMaxRunDurationCheckBox.isSelected());
    jHoursSpinner.setEnabled(jMaxRunDurationCheckBox.isSelected());
    jMinsSpinner.setEnabled(jMaxRunDurationCheckBox.isSelected());
    jDaysSpinner1.setEnabled(jScheduleLimitCheckBox.isSelected());
    jHoursSpinner1.setEnabled(jScheduleLimitCheckBox.isSelected());
    jMinsSpinner1.setEnabled(jScheduleLimitCheckBox.isSelected());
  }
  
  /**
   * Returns null if nothing is selected.
   */
  public String getTimeZone() {
    return (String)jTimeZoneComboBox.getSelectedItem();
  }
  
  /**
   * Reverses the offset applied in updateUI, so slider position 0 (High) gives priority 1.
   */
  public int getJobPriority() {
    return jJobPrioritySlider.getValue() + 1;
  }
  
  public boolean isUseMaxFailures() {
    return jMaxFailuresCheckBox.isSelected();
  }

  public int getMaxFailures() {
    // The unboxing cast holds because every spinner model here is built from int values, which box
    // to Integer.
    return (Integer) jMaxFailuresSpinner.getValue();
  }
  
  public boolean isUseMaxRunDuration() {
    return jMaxRunDurationCheckBox.isSelected();
  }  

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
  
  public int getScheduleLimitDays() {
    return (Integer) jDaysSpinner1.getValue();
  }
  
  public int getScheduleLimitHours() {
    return (Integer) jHoursSpinner1.getValue();
  }

  public int getScheduleLimitMins() {
    return (Integer) jMinsSpinner1.getValue();
  }

  /**
   * Creates each widget and lays it out. The combo entries, the English texts and the spinner
   * models with value 999 and no bounds last only until initRes and updateUI replace them.
   */
  private void initComponents() {
    jTimeZoneLabel = new JLabel();
    jTimeZoneComboBox = new JComboBox<>();
    jJobPriorityLabel = new JLabel();
    jJobPrioritySlider = new JSlider();
    jMaxFailuresCheckBox = new JCheckBox();
    jMaxFailuresSpinner = new JSpinner();
    jMaxRunDurationCheckBox = new JCheckBox();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jDaysSpinner = new JSpinner();
    jHoursSpinner = new JSpinner();
    jMinsSpinner = new JSpinner();
    jScheduleLimitCheckBox = new JCheckBox();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jLabel6 = new JLabel();
    jDaysSpinner1 = new JSpinner();
    jHoursSpinner1 = new JSpinner();
    jMinsSpinner1 = new JSpinner();

    //======== this ========
    setPreferredSize(new Dimension(430, 300));

    //---- jTimeZoneLabel ----
    jTimeZoneLabel.setLabelFor(jTimeZoneComboBox);
    // This text and the other literal captions below are overwritten by initRes during
    // construction.
    jTimeZoneLabel.setText("Time Zone:");

    //---- jTimeZoneComboBox ----
    jTimeZoneComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
      "Item 1",
      "Item 2",
      "Item 3",
      "Item 4"
    }));

    //---- jJobPriorityLabel ----
    jJobPriorityLabel.setText("Job Priority:");

    //---- jJobPrioritySlider ----
    jJobPrioritySlider.setPaintLabels(true);

    //---- jMaxFailuresCheckBox ----
    jMaxFailuresCheckBox.setText("Max Failures");
    // The zero left margin lines the check box up with the labels in the rows above.
    jMaxFailuresCheckBox.setMargin(new Insets(2, 0, 2, 2));
    // Action events fire only on user clicks, so this listener runs only for interactive toggles,
    // not for setSelected.
    jMaxFailuresCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        jMaxFailuresCheckBoxActionPerformed(e);
      }
    });

    //---- jMaxRunDurationCheckBox ----
    jMaxRunDurationCheckBox.setText("Max Run Duration");
    // Uses the same margin and listener setup as the max failures check box.
    jMaxRunDurationCheckBox.setMargin(new Insets(2, 0, 2, 2));
    jMaxRunDurationCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        jMaxRunDurationCheckBoxActionPerformed(e);
      }
    });

    //---- jLabel1 ----
    jLabel1.setText("Days:");

    //---- jLabel2 ----
    jLabel2.setText("Hours:");

    //---- jLabel3 ----
    jLabel3.setText("Mins:");

    //---- jDaysSpinner ----
    jDaysSpinner.setModel(new SpinnerNumberModel(999, null, null, 1));

    //---- jHoursSpinner ----
    jHoursSpinner.setModel(new SpinnerNumberModel(999, null, null, 1));

    //---- jMinsSpinner ----
    jMinsSpinner.setModel(new SpinnerNumberModel(999, null, null, 1));

    //---- jScheduleLimitCheckBox ----
    jScheduleLimitCheckBox.setText("Schedule Limit");
    // Uses the same margin and listener setup as the other two check boxes.
    jScheduleLimitCheckBox.setMargin(new Insets(2, 0, 2, 2));
    jScheduleLimitCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        jScheduleLimitCheckBoxActionPerformed(e);
      }
    });

    //---- jLabel4 ----
    jLabel4.setText("Days:");

    //---- jLabel5 ----
    jLabel5.setText("Hours:");

    //---- jLabel6 ----
    jLabel6.setText("Mins:");

    //---- jDaysSpinner1 ----
    jDaysSpinner1.setModel(new SpinnerNumberModel(999, null, null, 1));

    //---- jHoursSpinner1 ----
    jHoursSpinner1.setModel(new SpinnerNumberModel(999, null, null, 1));

    //---- jMinsSpinner1 ----
    jMinsSpinner1.setModel(new SpinnerNumberModel(999, null, null, 1));

    // GroupLayout places each widget in both a horizontal and a vertical group; a widget added to
    // the panel but left out of either group makes GroupLayout throw at layout time.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Rows of label plus control share a 67-pixel label column. The spinner groups are indented 19
    // pixels under their check boxes. Each days, hours or minutes column pairs a caption with a
    // 38-pixel spinner in a non-resizable parallel group. The trailing gap with Short.MAX_VALUE
    // takes up extra width.
    layout.setHorizontalGroup(
      layout.createParallelGroup()
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
              .addComponent(jTimeZoneLabel, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(jTimeZoneComboBox, 0, 339, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
              .addComponent(jJobPriorityLabel, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(jJobPrioritySlider, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                  .addGap(19, 19, 19)
                  .addComponent(jMaxFailuresSpinner, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                .addComponent(jMaxRunDurationCheckBox)
                .addComponent(jMaxFailuresCheckBox)
                .addComponent(jScheduleLimitCheckBox)
                .addGroup(layout.createSequentialGroup()
                  .addGap(19, 19, 19)
                  .addGroup(layout.createParallelGroup()
                    .addGroup(layout.createSequentialGroup()
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jDaysSpinner, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jHoursSpinner, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jMinsSpinner, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jDaysSpinner1, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jHoursSpinner1, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jMinsSpinner1, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))))))
              .addGap(0, 0, Short.MAX_VALUE)))
          .addContainerGap())
    );

    // Stacks the sections top to bottom, aligning each label row and spinner row on their
    // baselines. UNRELATED gaps set the three option sections apart, and the final container gap
    // takes up any extra height.
    layout.setVerticalGroup(
      layout.createParallelGroup()
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jTimeZoneLabel)
            .addComponent(jTimeZoneComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }

  /**
   * All three handlers call the same method, so any toggle refreshes every spinner group.
   */
  private void jMaxFailuresCheckBoxActionPerformed(ActionEvent e) {
    enableControls();
  }

  private void jMaxRunDurationCheckBoxActionPerformed(ActionEvent e) {
    enableControls();
  }

  private void jScheduleLimitCheckBoxActionPerformed(ActionEvent e) {
    enableControls();
  }

}
