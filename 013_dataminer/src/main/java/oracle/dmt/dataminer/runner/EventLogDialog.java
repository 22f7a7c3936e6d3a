/*
 * Loads a workflow's event log from the database under a progress bar, then shows the entries in a
 * resizable modal dialog whose close can be vetoed. invoke calls getSteps, which runs a local
 * ProgressRunnable: it opens a connection, fetches the node's last entry when a node id is given,
 * fetches all entries for the workflow and closes the connection. If getSteps returns null, invoke
 * returns false without showing anything. Otherwise the last entry is stored in the node info
 * before buildDialog builds the panel and title. Any false outcome, including a caught exception,
 * ends in the empty cancel hook.
 */
package oracle.dmt.dataminer.runner;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.repository.EventLog;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Displays Workflow's Event Log
 */
public class EventLogDialog {

    private static final Logger theLogger = Logger.getLogger(EventLogDialog.class.getName());    

    /**
     * Set by invoke before the dialog runs, so it refers to the dialog most recently shown.
     */
    protected JEWTDialog _dlg;
    
    /**
     * Passed as the dialog's name to the JEWTDialog constructor, separate from the visible title.
     */
    protected String wizName = "EventLog!!!!";

    /**
     * Builds dialog panel
     * @param connectionName
     * @param nodesWithMessages
     * @param nodeInfo
     * @param triggeredByOp
     * @return
     */
    protected JEWTDialog buildDialog(String connectionName, 
                                     List<EventLog.Entry>nodesWithMessages, 
                                     EventLog.EntryInfo nodeInfo, 
                                     boolean triggeredByOp)
    {
        // The node info may already hold the last entry that invoke stored, so the panel sees the
        // freshest entry for that node.
        EventLogPanel panel =  
            new EventLogPanel(connectionName, nodesWithMessages, nodeInfo, 
                              triggeredByOp);
        IdeMainWindow mainWindow = Ide.getMainWindow();
        JEWTDialog dlg = 
            new JEWTDialog(mainWindow, wizName, 6);
        dlg.setContent(panel);
        // getDialogTitle already ends in a space and another is added here, so connection "c1",
        // project "P" and workflow "W" give "<title>  c1/P/W" with two spaces.
        dlg.setTitle(getDialogTitle() + " "+connectionName+"/"+nodeInfo.getProjectName()+"/"+nodeInfo.getWorkflowName());
        // Help Icon on the dialog
        HelpSystem.getHelpSystem().registerTopic((JComponent)dlg.getContent(),"view_event_log");
        
        return dlg;
    }

    protected String getDialogTitle() {
        return RunManagerLrb.get("EVENT_LOG_TITLE") + " ";
    }

    /**
     * Invokes event log dialog
     * @return true if dialog ended with OK status, false otherwise
     */
    public boolean invoke(String connectionName, BigDecimal projectId, BigDecimal wid, EventLog.EntryInfo nodeInfo, boolean triggeredByOp) {
        boolean retVal = false;

        try {
            // Returns null both when the user cancels the progress task and when loading fails,
            // and the two cases are handled alike.
            final LogSteps stepsInfo = getSteps(connectionName,projectId,wid,nodeInfo.getNodeId());
            if (stepsInfo == null) {
                retVal = false;
            } else {
                List<EventLog.Entry> nodesWithMessages = stepsInfo.getSteps();
                EventLog.Entry lastNode = stepsInfo.getLastEntry();
                // lastNode is null at least when the node info had no node id, and then the node
                // info keeps whatever entry it already had.
                if (lastNode != null) {
                    nodeInfo.setEntry(lastNode);
                }
                JEWTDialog dlg = buildDialog(connectionName, 
                                             nodesWithMessages, 
                                             nodeInfo,
                                             triggeredByOp);
                
                dlg.setResizable(true);
                // The cast relies on buildDialog setting an EventLogPanel as the content, so an
                // override of buildDialog must keep that type.
                final EventLogPanel panel = (EventLogPanel)dlg.getContent();
                // Ensure Close May Be Vetoed
                dlg.addVetoableChangeListener(new VetoableChangeListener() {
                    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                        String propertyName = evt.getPropertyName();
                        Object newValue = evt.getNewValue();
                              
                        // When the dialog is about to close, the panel's doWork decides; a false
                        // result throws the veto and the dialog stays open.
                        if (propertyName.equals("closed")) {                                  
                              if(Boolean.TRUE.equals(newValue)) {                                  
                                  if (!panel.doWork())
                                      throw new PropertyVetoException("panel", evt);  // Cancel                                                                        
                              }
                        }
                    }
                });
                this._dlg = dlg;
    
                if (dlg != null) {
                    dlg.setCancelButtonText(RunManagerLrb.get("CLOSE_VIEWER"));
                    dlg.setPreferredSize(new Dimension(1000,500));
                    dlg.setMinimumSize(new Dimension(300,200));
                    // The dialog's own result becomes the return value, and a false result leads
                    // to cancel in the finally block.
                    retVal = WizardLauncher.runDialog(dlg);
                }
            }
        } catch (Exception e) {
            // The exception is shown, not rethrown, so invoke still returns normally, with false
            // if it failed before the dialog ran.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("EXCEPTION_MSG"));            
        }
        finally {
            // Runs on every false outcome: no steps, an exception, or a dialog that did not end
            // with OK.
            if (!retVal)
                cancel();
        }
        return retVal;
    }

    /**
     * Empty hook that subclasses can override to react when the dialog does not end with OK.
     */
    protected void cancel(){
        
    }
    
    
    /**
     * Helper class to store steps log info
     */
    public static class LogSteps {
        
        public LogSteps() {            
        }
        /**
         * Both fields stay null until the background task fills them.
         */
        private List<EventLog.Entry> steps = null;
        private EventLog.Entry lastEntry = null; 
        
        public void setSteps(List<EventLog.Entry> steps) {
            this.steps = steps;
        }

        public List<EventLog.Entry> getSteps() {
            return steps;
        }

        public void setLastEntry(EventLog.Entry lastEntry) {
            this.lastEntry = lastEntry;
        }

        public EventLog.Entry getLastEntry() {
            return lastEntry;
        }
    }
    
    /**
     * Obtains the event log entries of a workflow
     * 
     * @param connectionName
     * @param projectId
     * @param wid
     * @param nodeId
     * @return LogSteps, null, if canceled or anything goes wrong
     */
    public static LogSteps getSteps(final String connectionName, final BigDecimal projectId,
                                    final BigDecimal wid, final String nodeId) {
        // A local task class: doWork runs the queries, doCancel records a cancel, and getSteps
        // hands back the result after start returns.
        class GetLogEnties extends ProgressRunnable {
           
            private boolean canceled; 
            @Override
            protected Object doWork() throws Exception {
                Connection conn = null;
                try {
                    // The connection is closed in the finally block whether the queries succeed or
                    // throw.
                    conn = Connections.getUniqueConnection(connectionName);
                    LogSteps lsi = new LogSteps();
                    // The last entry is looked up only for a non-null node id, but the full entry
                    // list is always fetched.
                    if  (nodeId != null)
                        lsi.setLastEntry(EventLog.getLastEntryFor(conn, projectId, wid,nodeId));    
                    lsi.setSteps(EventLog.getEntriesFor(conn, projectId, wid));
                    // Assigned only after both queries succeed, so a failed query leaves stepsInfo
                    // null.
                    stepsInfo = lsi;
                } 
                finally {
                    SQLHelper.close(conn);
                }
                return stepsInfo;
            }

            protected void finish(Object retValue) {                
            }
            
            @Override
            protected void doCancel() { 
                super.doCancel();
                // The flag is read by the enclosing method right after start returns, to tell a
                // cancel apart from a finished load.
                canceled = true;
            }
            private LogSteps stepsInfo = null;    
            public LogSteps getSteps()
            {
                return stepsInfo;
            }            
        };
        
        GetLogEnties task = new GetLogEnties();
        task.setTitle(RunManagerLrb.get("GETTING_EVENT_LOG_TITLE")); 
        task.setMessage(RunManagerLrb.get("GETTING_EVENT_LOG_DESCRIPTION"));       
        LogSteps stepsInfo = null;
        try {                
            // The flag and result are read right after this call, so the code relies on start
            // having finished the work by then.
            task.start(true); // Loads the log while showing a progress bar
            if (!task.canceled)
                stepsInfo = task.getSteps();
            else 
                return null;
        } 
        catch (Exception e) {
            // After the error is shown, stepsInfo is still null, so the caller treats a failure
            // like a cancel.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("EXCEPTION_MSG"));
        }
        return stepsInfo;
    }
    
}
