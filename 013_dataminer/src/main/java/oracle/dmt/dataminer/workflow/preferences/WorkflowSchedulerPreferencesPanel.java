/*
 * Hosts the workflow scheduler preferences page as two tabs, notification and settings, each a
 * child panel given this panel as its owner. onEntry loads the stored scheduler settings from the
 * context's property storage and pushes them into both tabs; onExit reads every value back from
 * the tabs and writes it onto the settings object. The constructor must finish before either hook
 * runs, since both use the child panels created in initUI.
 */
package oracle.dmt.dataminer.workflow.preferences;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JTabbedPane;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.workflow.scheduler.DialogsLrb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

public class WorkflowSchedulerPreferencesPanel extends DefaultTraversablePanel implements DataminerGUIPanel {
    private SchedulerPreferencesPanelSettings model;
    private WorkflowSchedulerPreferencesSettingsPanel settingsPanel;
    private WorkflowSchedulerPreferencesNotificationPanel notificationPanel;
    /**
     * Tab titles are looked up once, when the class is initialized, and shared by all instances.
     */
    private static String NOTIFICATION_TAB = DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_TAB");
    private static String SETTINGS_TAB = DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_TAB");
    private JTabbedPane jTabbedPane1;

    public WorkflowSchedulerPreferencesPanel() {
        // initUI adds tabs to jTabbedPane1, so initComponents has to create it first.
        this.initComponents();
        this.initRes();
        this.initUI();
    }

    public void initRes() {
        this.setHelpID("preferences_workflow_scheduler_editor");
    }

    public void initUI() {
        this.settingsPanel = new WorkflowSchedulerPreferencesSettingsPanel(this);
        this.notificationPanel = new WorkflowSchedulerPreferencesNotificationPanel(this);
        // Tabs appear in insertion order, so notification is the first tab and settings the
        // second.
        this.jTabbedPane1.add(NOTIFICATION_TAB, this.notificationPanel);
        this.jTabbedPane1.add(SETTINGS_TAB, this.settingsPanel);
    }

    private void initComponents() {
        this.jTabbedPane1 = new JTabbedPane();
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Short.MAX_VALUE lets the tabs grow. The preferred size is 414 by 349.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jTabbedPane1, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jTabbedPane1, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE).addContainerGap()));
    }

    public void onEntry(TraversableContext context) {
        // The settings object comes from getInstance on the context's property storage and is kept
        // in the model field.
        this.model = getPreferences(context);
        this.notificationPanel.updateUI(this.model);
        this.settingsPanel.updateUI(this.model);
    }

    public void onExit(TraversableContext context) {
        // The settings are fetched again from this call's context rather than reusing the object
        // from onEntry, so the values land in that storage's settings. Every value is copied
        // whether or not its enabling checkbox is set, e.g. recipients are saved even with
        // notification off.
        this.model = getPreferences(context);
        this.model.setUseNotification(this.notificationPanel.isUseNotification());
        this.model.setEmailRecipients(this.notificationPanel.getRecipients());
        this.model.setEmailSubject(this.notificationPanel.getSubject());
        this.model.setEmailComment(this.notificationPanel.getComment());
        this.model.setEventFailed(this.notificationPanel.isUseEventFailed());
        this.model.setEventStarted(this.notificationPanel.isUseEventStarted());
        this.model.setEventStopped(this.notificationPanel.isUseEventStopped());
        this.model.setEventSucceeded(this.notificationPanel.isUseEventSucceeded());
        this.model.setTimeZone(this.settingsPanel.getTimeZone());
        this.model.setJobPriority(this.settingsPanel.getJobPriority());
        this.model.setUseMaxFailures(this.settingsPanel.isUseMaxFailures());
        this.model.setMaxFailures(this.settingsPanel.getMaxFailures());
        this.model.setUseMaxRunDuration(this.settingsPanel.isUseMaxRunDuration());
        this.model.setMaxRunDurationDays(this.settingsPanel.getMaxRunDurationDays());
        this.model.setMaxRunDurationHours(this.settingsPanel.getMaxRunDurationHours());
        this.model.setMaxRunDurationMins(this.settingsPanel.getMaxRunDurationMins());
        this.model.setUseScheduleLimit(this.settingsPanel.isUseScheduleLimit());
        this.model.setScheduleLimitDays(this.settingsPanel.getScheduleLimitDays());
        this.model.setScheduleLimitHours(this.settingsPanel.getScheduleLimitHours());
        this.model.setScheduleLimitMins(this.settingsPanel.getScheduleLimitMins());
    }

    private static SchedulerPreferencesPanelSettings getPreferences(TraversableContext context) {
        return SchedulerPreferencesPanelSettings.getInstance(context.getPropertyStorage());
    }
}
