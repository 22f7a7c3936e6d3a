/*
 * Shows advanced job settings as a tabbed dialog body with notification, settings and nodes tabs,
 * all tied to the SchedulerModel held by the owning ScheduleWorkflowDialog. The constructor builds
 * the empty tab pane first. initUI then runs a non-cancelable progress task that loads jobs and
 * run nodes into the model and constructs the three sub-panels. Its finish step adds those panels
 * as tabs. doWork later copies the notification and settings values back into that same model, and
 * nothing is read back from the nodes tab.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;

/**
 * This panel is displayed by the ScheduleWorkflowDialog.
 * It allows users to specify advanced job settings.
 * 
 */
public class AdvancedSettingsPanel extends DialogDisplayer<AbstractNode>
{
  private Logger theLogger = Logger.getLogger(this.getClass().getName());
  
  /**
   * parent supplies the shared model and is handed to every sub-panel, so the sub-panels and this
   * panel all work on one SchedulerModel instance.
   */
  private ScheduleWorkflowDialog parent;
  private SchedulerModel model;

  /**
   * Tab titles are resolved once, when the class loads, and shared by all instances.
   */
  private static String NOTIFICATION_TAB =
    DialogsLrb.get("SCHEDULER_ADVANCED_NOTIFICATION_TAB");
  private static String SETTINGS_TAB =
    DialogsLrb.get("SCHEDULER_ADVANCED_SETTINGS_TAB");
  private static String NODES_TAB =
    DialogsLrb.get("SCHEDULER_ADVANCED_NODES_TAB");
  
  /**
   * These stay null until the progress task builds them, and may stay null if it fails, which is
   * why refreshUI and doWork check them first.
   */
  private NotificationPanel notificationPanel;
  private SettingsPanel settingsPanel;
  private NodesPanel nodesPanel;
  
  /**
   * Creates new form AdvancedSettingsPanel.
   */
  public AdvancedSettingsPanel(Context context, ScheduleWorkflowDialog parent)
  {
    super(context, null);
    
    this.parent = parent;
    this.model = parent.getModel();
    
    // initComponents must come before initUI because the task's finish step adds tabs to the
    // jTabbedPane created there.
    initComponents();
    initRes();
    initUI();
  }
  
  @Override
  public void initRes() 
  {
  }

  @Override
  public void initUI()
  {
    // set dialog helpID
    HelpUtils.setHelpID(this, getHelpTopic());
    
    class Initialization extends ProgressRunnable
    {
      @Override
      protected Object doWork() throws Exception
      {
        // Both loads finish before any sub-panel is constructed, and NodesPanel reads
        // model.getNodes() inside its own constructor.
        model.loadJobs();
        model.loadRunNodes();
        
        notificationPanel = new NotificationPanel(getContext(), parent);
        settingsPanel = new SettingsPanel(getContext(), parent);
        nodesPanel = new NodesPanel(getContext(), parent);
        
        return null;
      }
      
      protected void finish(Object result)
      {
        // Tabs appear in this order: notification, settings, nodes.
        jTabbedPane.add(NOTIFICATION_TAB,notificationPanel);
        jTabbedPane.add(SETTINGS_TAB,settingsPanel);
        jTabbedPane.add(NODES_TAB,nodesPanel);  
      }    
    }
    
    Initialization initialization = new Initialization();
    initialization.setTitle(DialogsLrb.get("SCHEDULER_ADVANCED_DIALOG_TITLE"));
    initialization.setMessage(DialogsLrb.get("SCHEDULER_LOADING"));
    initialization.setCancelable(false);
    try
    {
      initialization.start(true);
    }
    catch (ProgressException e)
    {
      // The exception is only logged, not rethrown, so construction still completes and the
      // sub-panel fields may remain null.
      theLogger.log(Level.SEVERE,e.getMessage(),e);
    }     
  }

  /**
   * This reinitializes the panels that Initialization built, if any. The nodes table is not rebuilt here.
   */
  public void refreshUI()
  {
    // reinitialize the notification and settings panels
    if (notificationPanel != null)
      notificationPanel.initUI();
    if (settingsPanel != null)
      settingsPanel.initUI();
  }
  
  @Override
  protected String getDialogTitle()
  {
    return DialogsLrb.get("SCHEDULER_ADVANCED_DIALOG_TITLE");
  }

  @Override
  protected String getHelpTopic()
  {
    // initUI registers this same topic as the panel's help ID.
    return "scheduler_advanced_dialog";
  }

  /**
   * When the panels were built, every field is copied into the model, including the limit values
   * whose use flag is off, and the method always reports success.
   */
  @Override
  protected boolean doWork()
  {
    // If loading failed, the model is left untouched and the dialog still reports success;
    // nodesPanel is not checked because doWork reads nothing from it.
    if (notificationPanel == null || settingsPanel == null)
      return true;
    model.setUseNotification(notificationPanel.isUseNotification()); 
    model.setEmailRecipients(notificationPanel.getRecipients());
    model.setEmailSubject(notificationPanel.getSubject());
    model.setEmailComment(notificationPanel.getComment());
    
    model.setUseEventFailed(notificationPanel.isUseEventFailed());
    model.setUseEventStarted(notificationPanel.isUseEventStarted());
    model.setUseEventSucceeded(notificationPanel.isUseEventSucceeded());
    model.setUseEventStopped(notificationPanel.isUseEventStopped());
    
    model.setTimeZone(settingsPanel.getTimeZone());
    model.setJobClass(settingsPanel.getJobClass());
    
    model.setJobPriority(settingsPanel.getJobPriority());
    
    model.setUseMaxFailures(settingsPanel.isUseMaxFailures());
    model.setMaxFailures(settingsPanel.getMaxFailures());
    
    model.setUseMaxRunDuration(settingsPanel.isUseMaxRunDuration());
    model.setMaxRunDurationDays(settingsPanel.getMaxRunDurationDays());
    model.setMaxRunDurationHours(settingsPanel.getMaxRunDurationHours());
    model.setMaxRunDurationMins(settingsPanel.getMaxRunDurationMins());
    
    model.setUseScheduleLimit(settingsPanel.isUseScheduleLimit());
    model.setScheduleLimitDays(settingsPanel.getScheduleLimitDays());
    model.setScheduleLimitHours(settingsPanel.getScheduleLimitHours());
    model.setScheduleLimitMins(settingsPanel.getScheduleLimitMins());
    
    return true;
  }

  @Override
  public boolean isWritable()
  {
    return true;
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JTabbedPane jTabbedPane;
  // End of variables declaration//GEN-END:variables
  
  private void initComponents()
  {

    jTabbedPane = new JTabbedPane();

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The tab pane starts at 417 by 350 pixels, can grow without bound, and keeps the default
    // container gap on every side.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jTabbedPane,
                                GroupLayout.DEFAULT_SIZE, 417,
                                Short.MAX_VALUE)
                  .addContainerGap()));
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jTabbedPane,
                                GroupLayout.DEFAULT_SIZE, 350,
                                Short.MAX_VALUE)
                  .addContainerGap()));
  }

}
