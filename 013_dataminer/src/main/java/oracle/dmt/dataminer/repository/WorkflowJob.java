/*
 * Loads recent workflow jobs from the repository and compares job snapshots taken between polls.
 * getJobs2 runs one query for jobs submitted within a given number of hours. It turns each row
 * into a WorkflowJob keyed by workflow id, with WorkflowJobNode entries built from the
 * space-separated lists of running and completed node ids. equalsStateOf then compares a new
 * snapshot with an earlier one to detect changes in the job state, the failed status or the node
 * states. The state predicates and toString call equals on the status string, so the state must be
 * set before they are used.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.runner.RunManagerLrb;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.jdbc.OracleResultSet;

/**
 * Workflow jobs - there will be one instance of the class created for each job.
 * These are used for comparing job states between queries of the repository.
 *
 */
public final class WorkflowJob {
    /**
     * Progress is the truncated percentage of completed steps, and 0 when the step total is null.
     * The outer join keeps jobs that have no running-workflow row, which gives them null node
     * lists. The single bind parameter is the look-back window in hours.
     */
    private static final String QUERY =
    "SELECT a.PROJECT_ID, a.PROJECT_NAME, a.WORKFLOW_ID, a.WORKFLOW_NAME, a.STATUS, a.JOB_SUBMITTED_TIME,\n" +
      "  CASE WHEN a.JOB_STEPS_TOTAL IS NOT NULL\n" +
      "       THEN TRUNC(a.JOB_STEPS_COMPLETED/a.JOB_STEPS_TOTAL*100)\n" +
      "       ELSE 0 END \"PERCENT_PROGRESS\",\n" +
      "  b.RUNNING_NODES, b.COMPLETED_NODES\n" +
      "FROM ODMR_USER_PROJECT_WORKFLOW2 a, ODMR_USER_RUNNING_WORKFLOW b\n" +
      "WHERE a.JOB_SUBMITTED_TIME > systimestamp - NUMTODSINTERVAL(?, 'HOUR' )  -- for example, jobs submitted in last 12 hours\n" +
      "AND a.LAST_JOB_ID=b.JOB_NAME (+)";
 

    /**
     * Its FINEST messages record which check made two snapshots differ.
     */
    private static final Logger LOGGER = Logger.getLogger(WorkflowJob.class.getName());
    
    private BigDecimal workflowId;
    private String workflowName;
    private String projectName;
    private BigDecimal projectId;
    private Timestamp startTime;
    private String activityState;
    private Integer progress;

    // map of nodes associated with the workflow job. They are keyed by id.
    private HashMap<String, WorkflowJobNode> nodes = new HashMap<String, WorkflowJobNode>();
    private boolean hasFailedSteps = false;
    
    /**
     * The column-name constants below also serve as the labels read from the result set in
     * getJobs2.
     */
    public static final String WORKFLOW_JOBS_TABLE = "odmr_user_workflow_jobs";  
    public static final String WORKFLOW_NAME     = "WORKFLOW_NAME";
    public static final String WORKFLOW_ID       = "WORKFLOW_ID";
    public static final String WORKFLOW_STATUS   = "STATUS";
    public static final String PROJECT_NAME      = "PROJECT_NAME";
    public static final String PROJECT_ID        = "PROJECT_ID";
    public static final String PERCENT_PROGRESS  = "PERCENT_PROGRESS";
    public static final String RUNNING_NODES     = "RUNNING_NODES";
    public static final String COMPLETED_NODES   = "COMPLETED_NODES";
    public static final String JOB_SUBMITTED_TIME = "JOB_SUBMITTED_TIME";
    
    public static final String WORKFLOW_JOB_NODES_TABLE = "odmr_user_workflow_running";
    public static final String NODE_ID            = "NODE_ID";
    public static final String NODE_STATUS        = "NODE_STATUS";
    public static final String SUBNODE_ID         = "SUBNODE_ID";
    public static final String SUBNODE_STATUS     = "SUBNODE_STATUS";
    public static final String NODE_START_TIME = "NODE_START_TIME";
    public static final String NODE_RUN_TIME = "NODE_RUN_TIME";
    

    /**
     * Return a map of jobs in the repository submitted within the given
     * number of hours. The key is the workflow id.
     * 
     * @param connection           - connection to database.
     * @param hours                - hours to run query against.
     * @return Map of all jobs plus their corresponding nodes.
     * @throws SQLException        - on JDBC errors.
     */
    public static HashMap<BigDecimal, WorkflowJob> getJobs2(Connection connection, long hours) throws SQLException {
        // Keyed by workflow id; if several rows share a workflow id, each later row overwrites the
        // job fields while the node entries accumulate.
        HashMap<BigDecimal, WorkflowJob> jobs = new HashMap<BigDecimal, WorkflowJob>();
        SQLHelper db = new SQLHelper();
        final String QUERY =
        "SELECT a.PROJECT_ID, a.PROJECT_NAME, a.WORKFLOW_ID, a.WORKFLOW_NAME, a.STATUS, a.JOB_SUBMITTED_TIME,\n" +
          "  CASE WHEN a.JOB_STEPS_TOTAL IS NOT NULL\n" +
          "       THEN TRUNC(a.JOB_STEPS_COMPLETED/a.JOB_STEPS_TOTAL*100)\n" +
          "       ELSE 0 END \"PERCENT_PROGRESS\",\n" +
          "  b.RUNNING_NODES, b.COMPLETED_NODES\n" +
          "FROM ODMR_USER_PROJECT_WORKFLOW2 a, ODMR_USER_RUNNING_WORKFLOW b\n" +
          "WHERE a.JOB_SUBMITTED_TIME > systimestamp - NUMTODSINTERVAL(?, 'HOUR' )  -- for example, jobs submitted in last 12 hours\n" +
          "AND a.LAST_JOB_ID=b.JOB_NAME (+)";
        try {
            // Locking the connection serializes this query with any other code that synchronizes
            // on the same connection object.
            synchronized(connection) {
                // A closed connection is reported as an unchecked RuntimeException rather than as
                // an SQLException.
                if (connection.isClosed()) {
                    throw new RuntimeException("Connection was closed unexpectedly.");
                }
                db.pstmt = connection.prepareStatement(QUERY);
                // The hour count fills the only bind parameter, so 12 selects jobs submitted in
                // the last 12 hours.
                db.pstmt.setLong(1, hours);
                db.ors = (OracleResultSet)db.pstmt.executeQuery();
                while (db.ors.next()) {
                    BigDecimal workflowId = db.ors.getBigDecimal(WORKFLOW_ID); 
                    WorkflowJob job = jobs.get(workflowId);
                    if (job == null) {
                        job = new WorkflowJob();
                        jobs.put(workflowId, job);
                    }
                    job.setState(db.ors.getString(WORKFLOW_STATUS));
                    job.setStartTime(db.ors.getTimestamp(JOB_SUBMITTED_TIME));
                    job.setProjectId(db.ors.getBigDecimal(PROJECT_ID));
                    job.setProjectName(db.ors.getString(PROJECT_NAME));
                    // getInt returns 0 for SQL NULL, so missing progress reads as 0; with 3 of 7
                    // steps completed the query gives TRUNC(42.857...) = 42.
                    job.setProgress(db.ors.getInt(PERCENT_PROGRESS)); 

                    // Project name, workflow id and workflow name are all set before any node is
                    // created, because createAndAddNode copies them into each node.
                    job.setWorkflowId(workflowId);
                    job.setWorkflowName(db.ors.getString(WORKFLOW_NAME));
                    // The empty arrays stand in for the null lists from the outer join, so the
                    // loops below then do nothing.
                    String[] runningNodeIds= new String[0];
                    String[] completedNodeIds = new String [0];
                    String runningNodes = db.ors.getString(RUNNING_NODES);
                    String completedNodes = db.ors.getString(COMPLETED_NODES);
                    if (runningNodes != null) {
                        // Ids are separated by single spaces: "12 15" gives the ids "12" and "15".
                        runningNodeIds = runningNodes.split("\\ ");
                    }
                    if (completedNodes != null) {
                        completedNodeIds = completedNodes.split("\\ ");
                    }

                    for (String id : runningNodeIds) {
                        WorkflowJobNode node = job.getNode(id);

                        // A node already created from an earlier row of the same workflow is
                        // updated instead of being added twice.
                        if (null == node) {
                            node = job.createAndAddNode(id);
                        }
                        node.setState("RUNNING");
                    }
                    // Completed ids are applied after running ones, so an id that appears in both
                    // lists ends as SUCCEEDED.
                    for (String id : completedNodeIds) {
                        WorkflowJobNode node = job.getNode(id);

                        if (null == node) {
                            node = job.createAndAddNode(id);
                        }
                        node.setState("SUCCEEDED");
                    }

                    LOGGER.log(Level.FINEST,"WorkflowJob - Status: " + job.getState() + " Completed: " + completedNodes + " Running: " + runningNodes);
                }

            }
        } finally {
            // Runs whether the query succeeds or throws.
            db.close();
        }
        return jobs;
    }

    public boolean getHasFailedSteps() {
        // True only for FAILED or STOPPED; the state must be non-null.
        if( getState().equals( "FAILED" ) || getState().equals( "STOPPED" ) )
          return true;
        else
          return false;
    }

    /**
     * Checks run in a fixed order: a null mismatch, differing states, the failed-steps flag, then
     * the nodes. The first difference found returns false, and a passing job is equal in all four.
     */
    public boolean equalsStateOf( WorkflowJob job )
    {
      // compare the state of workflow job with an object being passed in
      if( job.getState()  != null ? getState() == null : getState() != null )
      {
        LOGGER.log(Level.FINEST, "RunItem: Job state diff: getState() != null check");
        return false;
      }
      else if( job.getState() != null && getState() != null && !getState().equals( job.getState() ) )
      {
        LOGGER.log(Level.FINEST, "RunItem: Job state diff: state change check");
        // different states
        return false;
      }
      else if( job.getHasFailedSteps() != getHasFailedSteps() )
      {
        LOGGER.log(Level.FINEST, "RunItem: Job state diff: failed steps check");
        return false;
      }
      else if( !compareNodes( job.getNodes() ) )
      {
        LOGGER.log(Level.FINEST, "RunItem: Job state diff: node diff check");
        return false;
      }
      
      return true;
    }

    public boolean isJobFinished() {
        boolean bReturn = false;

        // this job is considered finished when the state
        // is STOPPED, FAILED or SUCCEEDED
        if( getState().equals( "STOPPED" ) || getState().equals( "FAILED" ) || getState().equals( "SUCCEEDED" ) )
        {
          LOGGER.log(Level.FINEST, "Job finished - its state is: " + getState());
          bReturn = true;
        }

        return bReturn;
    }

    public boolean isRunning() {
        // INACTIVE and STOPPING count as running alongside RUNNING, while QUEUED and SCHEDULED do
        // not.
        if( getState().equals( "INACTIVE" ) || getState().equals( "RUNNING" ) || getState().equals( "STOPPING" ) )
          return true;
        else
          return false;
    }

    public boolean isScheduled() {
        if( getState().equals( "SCHEDULED" ) )
          return true;
        else
          return false;
    }

    /**
     * destination nodes are compared with original nodes to see if states have changed.
     *
     * @param destinationNodes - nodes to be compared with original ones
     */
    private boolean compareNodes( Map<String, WorkflowJobNode> destinationNodes )
    {
      boolean bReturn = true;

      // An empty map passed in counts as unchanged whatever this job holds, for example a snapshot
      // whose row had null node lists.
      if( destinationNodes.isEmpty() )
        return true;

      // first compare the node sizes
      Map<String, WorkflowJobNode> originalNodes = getNodes();
      // Once the sizes match and every incoming id is found here, both maps hold the same ids, so
      // only the states are left to compare.
      if( originalNodes.values().size() != destinationNodes.values().size() ) {
        LOGGER.log(Level.FINEST, "New job has a different node count than in cached job");
        return false;
      }

      // second, compare each node with the original node
      for( final Object e : destinationNodes.entrySet() ) {
        // get the destination nodes properties
        Map.Entry entry = (Map.Entry)e;
        WorkflowJobNode destinationNode = (WorkflowJobNode)entry.getValue();

        // find corresponding node in the original nodes
        WorkflowJobNode originalNode = originalNodes.get( destinationNode.getId() );
        // An incoming id missing from this job means the set of nodes has changed.
        if( originalNode == null ) {
          LOGGER.log(Level.FINEST, "New node present in new job but not in cached job");
          bReturn = false;
          break;
        } else if( !originalNode.getState().equals( destinationNode.getState() ) ) {
          LOGGER.log(Level.FINEST, "Node states differ between cached job and latest job");
          bReturn = false;
          break;
        }
      }

      return bReturn;
    }

  public void setWorkflowId(BigDecimal workflowId) {
        this.workflowId = workflowId;
    }

    public BigDecimal getWorkflowId() {
        return workflowId;
    }

    public void setProjectId(BigDecimal projectId) {
        this.projectId = projectId;
    }

    public BigDecimal getProjectId() {
        return projectId;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public void setState(String state) {
        this.activityState = state;
    }

    public String getState() {
        return activityState;
    }

    public void addNode( WorkflowJobNode node ) {
        // A node whose id is already present replaces the earlier node.
        nodes.put( node.getId(), node );
    }

    /**
     * The node takes this job's current workflow id, workflow name and project name, so later
     * changes to the job do not reach it.
     */
    public WorkflowJobNode createAndAddNode( String id ) {
        WorkflowJobNode node = new WorkflowJobNode();
        node.setId( id );
        node.setWorkflowId( getWorkflowId() );
        node.setWorkflowName( getWorkflowName() );
        node.setProjectName( getProjectName() );
        addNode( node );
        return node;
    }

    public HashMap<String, WorkflowJobNode> getNodes() {
        return nodes;
    }

    public WorkflowJobNode getNode( String id ) {
        // Returns null when no node has the given id.
        return getNodes().get(id);
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String toString() {

        // Maps the status to a localized message from RunManagerLrb; RUNNING and any status not
        // listed give an empty string, and a null state throws NullPointerException.
        String state = getState();
        if( state.equals("INACTIVE") ) {
          if( getHasFailedSteps() )
            return RunManagerLrb.get( "JOB_FAILED" );
          else
            return RunManagerLrb.get( "JOB_SUCCESS" );
        }
        else if( state.equals("SUCCEEDED") ) {
          return RunManagerLrb.get( "JOB_SUCCESS" );
        }
        else if( state.equals("QUEUED") ) {
          return RunManagerLrb.get( "STATUS_INITIALIZING" );
        }
        else if( state.equals("STOPPING") ) {
          return RunManagerLrb.get( "STATUS_STOPPING" );
        }
        else if( state.equals("RUNNING") ) {
          return "";
        }
        else if( state.equals("FAILED") ) {
          return RunManagerLrb.get( "JOB_FAILED" );
        }
        else if( state.equals("STOPPED") ) {
          return RunManagerLrb.get( "STATUS_CANCELLED" );
        }
        else if( state.equals("SCHEDULED") ) {
          return RunManagerLrb.get( "STATUS_SCHEDULED" );
        }

        return "";
    }

    public final void setProgress(Integer progress) {
        this.progress = progress;
    }

    public final Integer getProgress() {
        return progress;
    }
}
