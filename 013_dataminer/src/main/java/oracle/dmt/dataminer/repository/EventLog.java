/*
 * Reads workflow event-log rows from ODMR_USER_WORKFLOW_LOG into Entry objects. Both query methods
 * append a where clause to one shared base select, bind the project id, the workflow id and
 * optionally the node id as positional parameters, and order by timestamp, newest first. Each row
 * is copied into an Entry, including the raw interval duration and a Duration built from its
 * extracted day, hour, minute and second parts. getLastEntryFor keeps only the first row that has
 * a message or details, while getEntriesFor returns every matching row. EntryInfo wraps an Entry
 * with job, project, workflow and node fields that callers fill in; the caller owns the
 * Connection, and these methods close only their statement.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.controls.models.Duration;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.jdbc.OracleResultSet;
import oracle.sql.INTERVALDS;

/**
 *  Helper class to provide support for event log.
 */
public final class EventLog
{
  /* constants for log details */
  public static final String ODMR_USER_WORKFLOW_LOG_TABLE = "ODMR_USER_WORKFLOW_LOG";
  /**
   * Column labels of the log table, used both in the select list and to read the result set by
   * name.
   */
  public static final String LOG_ID = "LOG_ID";
  public static final String USER_NAME = "USER_NAME";
  public static final String JOB_NAME = "JOB_NAME";
  public static final String PROJ_NAME = "PROJ_NAME";
  public static final String PROJ_ID = "PROJ_ID";
  public static final String WF_NAME = "WF_NAME";
  public static final String WF_ID = "WF_ID";
  public static final String NODE_NAME = "NODE_NAME";
  public static final String NODE_ID = "NODE_ID";
  public static final String SUBNODE_NAME = "SUBNODE_NAME";
  public static final String SUBNODE_ID = "SUBNODE_ID";
  public static final String LOG_TIMESTAMP = "LOG_TIMESTAMP";
  public static final String LOG_TYPE = "LOG_TYPE";
  public static final String LOG_SUBTYPE = "LOG_SUBTYPE";
  public static final String LOG_TASK = "LOG_TASK";
  public static final String LOG_DURATION = "LOG_DURATION";
  /**
   * The four *_DURATION labels are aliases that the base query gives to EXTRACT expressions; they
   * are not stored columns, and reading them by name depends on those aliases.
   */
  public static final String DAYS_DURATION = "DAYS_DURATION";  // from INTERVAL expression
  public static final String HOURS_DURATION = "HOURS_DURATION"; // from INTERVAL expression
  public static final String MINUTES_DURATION = "MINUTES_DURATION";   // from INTERVAL expression
  public static final String SECONDS_DURATION = "SECONDS_DURATION";   // from INTERVAL expression
  public static final String LOG_MESSAGE = "LOG_MESSAGE";
  public static final String LOG_MESSAGE_DETAILS = "LOG_MESSAGE_DETAILS";

  /**
   * Returns the most recent entry for one project, workflow and node that has a message or message
   * details, or null when no row matches. Only the first row of the descending-timestamp result is
   * read.
   */
  public static Entry getLastEntryFor(final Connection conn, 
                                       final BigDecimal projId, 
                                       final BigDecimal wfId,
                                       final String nodeId) throws SQLException {
    
    Entry logEntry = null;
    SQLHelper sqlh = new SQLHelper();

    int paramCount = 1;
    // The parentheses keep the OR apart from the AND conditions; without them any row with
    // non-null details would match whatever its ids.
    String sqlQuery = _base_query + " where " + 
                                        PROJ_ID + " = ? AND " + 
                                        WF_ID + " = ? AND " +
                                        NODE_ID + " = ? AND " +
                                        "(" + LOG_MESSAGE + " IS NOT NULL OR " + LOG_MESSAGE_DETAILS + " IS NOT NULL)";
    
    // Prepared outside the try, so a failed prepare leaves nothing to close; from here on the
    // finally block closes the statement.
    sqlh.pstmt = conn.prepareStatement(sqlQuery + " order by " + LOG_TIMESTAMP + " desc");
    try {
    // Placeholders are bound in the order they appear: paramCount is 1 for the project, 2 for the
    // workflow, and 3 for the node, where it is not incremented again.
    sqlh.pstmt.setBigDecimal(paramCount++, projId);
    sqlh.pstmt.setBigDecimal(paramCount++, wfId);
    sqlh.pstmt.setString(paramCount, nodeId);
    // Any SQLException from binding, executing or reading propagates to the caller after the
    // finally block has closed the statement.
    sqlh.rs = sqlh.pstmt.executeQuery();
    
    if (sqlh.rs.next()) {

      logEntry = new Entry();      

      logEntry.setTime(sqlh.rs.getTimestamp(LOG_TIMESTAMP));
      logEntry.setMessage(sqlh.rs.getString(LOG_MESSAGE));
      logEntry.setMessageDetails(sqlh.rs.getString(LOG_MESSAGE_DETAILS));
      logEntry.setJobName(sqlh.rs.getString(JOB_NAME));
      logEntry.setProjectName(sqlh.rs.getString(PROJ_NAME));
      logEntry.setProjectId(sqlh.rs.getBigDecimal(PROJ_ID));
      logEntry.setWorkflowName(sqlh.rs.getString(WF_NAME));
      logEntry.setWorkflowId(sqlh.rs.getBigDecimal(WF_ID));
      logEntry.setNodeName(sqlh.rs.getString(NODE_NAME));
      logEntry.setNodeId(sqlh.rs.getString(NODE_ID));
      logEntry.setSubNodeName(sqlh.rs.getString(SUBNODE_NAME));
      logEntry.setSubNodeId(sqlh.rs.getString(SUBNODE_ID));
      logEntry.setType(sqlh.rs.getString(LOG_TYPE));
      logEntry.setSubtype(sqlh.rs.getString(LOG_SUBTYPE));
      logEntry.setTask(sqlh.rs.getString(LOG_TASK));
      // The cast needs the Oracle JDBC result set to read the INTERVAL DAY TO SECOND value as
      // INTERVALDS; a result set of any other type throws ClassCastException here.
      logEntry.setDuration( ((OracleResultSet)sqlh.rs).getINTERVALDS(LOG_DURATION));
      // Built from the four extracted parts: an interval of 1 day 2 hours 3 minutes 4.5 seconds
      // gives 1, 2, 3 and 4.5. Setting it also fills the entry's formatted duration text.
      logEntry.setDurationObject(Duration.newInstance(sqlh.rs.getBigDecimal(DAYS_DURATION), 
                                                      sqlh.rs.getBigDecimal(HOURS_DURATION), 
                                                      sqlh.rs.getBigDecimal(MINUTES_DURATION), 
                                                      sqlh.rs.getBigDecimal(SECONDS_DURATION))  );
    }
         
    } finally {
      // Closing the statement also closes its result set.
      sqlh.pstmt.close();
    }
    return logEntry;
  }
  
  /**
   * Returns every entry of the workflow across all nodes by passing a null node id.
   */
  public static List<Entry> getEntriesFor(final Connection conn, 
                                          final BigDecimal projId,
                                          final BigDecimal wfId) throws SQLException {
    return getEntriesFor(conn, projId, wfId, null);
  }

  /**
   * Returns all entries for the project and workflow, newest first, narrowed to one node when
   * nodeId is not null; no match gives an empty list. Unlike getLastEntryFor, rows without a
   * message or details are kept.
   */
  public static List<Entry> getEntriesFor(final Connection conn, 
                                          final BigDecimal projId, 
                                          final BigDecimal wfId,
                                          final String nodeId) throws SQLException {
    
    List<Entry> result = new ArrayList<Entry>();
    SQLHelper sqlh = new SQLHelper();

    int paramCount = 1;
    // The node condition and its third placeholder are added together with the node binding below,
    // so the placeholder count matches the parameters bound: two for a null nodeId, three
    // otherwise.
    String whereClause = (nodeId != null) ? 
                         PROJ_ID + " = ? AND " + WF_ID + " = ? AND " + NODE_ID + " = ?" :
                         PROJ_ID + " = ? AND " + WF_ID + " = ?";   
    
    String sqlQuery = _base_query + " where " + whereClause;
    
    sqlh.pstmt = conn.prepareStatement(sqlQuery + " order by " + LOG_TIMESTAMP + " desc");

    try {
    sqlh.pstmt.setBigDecimal(paramCount++, projId);
    sqlh.pstmt.setBigDecimal(paramCount++, wfId);
    if (nodeId != null) {
      sqlh.pstmt.setString(paramCount, nodeId);
    }
    
    sqlh.rs = sqlh.pstmt.executeQuery();
    
    // Rows arrive newest first because of the order by, and the list keeps that order.
    while (sqlh.rs.next()) {

      Entry logEntry = new Entry();      

      logEntry.setTime(sqlh.rs.getTimestamp(LOG_TIMESTAMP));
      logEntry.setMessage(sqlh.rs.getString(LOG_MESSAGE));
      logEntry.setMessageDetails(sqlh.rs.getString(LOG_MESSAGE_DETAILS));
      logEntry.setJobName(sqlh.rs.getString(JOB_NAME));
      logEntry.setProjectName(sqlh.rs.getString(PROJ_NAME));
      logEntry.setProjectId(sqlh.rs.getBigDecimal(PROJ_ID));
      logEntry.setWorkflowName(sqlh.rs.getString(WF_NAME));
      logEntry.setWorkflowId(sqlh.rs.getBigDecimal(WF_ID));
      logEntry.setNodeName(sqlh.rs.getString(NODE_NAME));
      logEntry.setNodeId(sqlh.rs.getString(NODE_ID));
      logEntry.setSubNodeName(sqlh.rs.getString(SUBNODE_NAME));
      logEntry.setSubNodeId(sqlh.rs.getString(SUBNODE_ID));
      logEntry.setType(sqlh.rs.getString(LOG_TYPE));
      logEntry.setSubtype(sqlh.rs.getString(LOG_SUBTYPE));
      logEntry.setTask(sqlh.rs.getString(LOG_TASK));
      logEntry.setDuration( ((OracleResultSet)sqlh.rs).getINTERVALDS(LOG_DURATION));
      logEntry.setDurationObject(Duration.newInstance(sqlh.rs.getBigDecimal(DAYS_DURATION), 
                                                      sqlh.rs.getBigDecimal(HOURS_DURATION), 
                                                      sqlh.rs.getBigDecimal(MINUTES_DURATION), 
                                                      sqlh.rs.getBigDecimal(SECONDS_DURATION))  );
      
      result.add(logEntry);
    }
         
    } finally {
      // Closing the statement also closes its result set.
      sqlh.pstmt.close();
    }
    return result;
  }

  /** base query */
  private static String _base_query = "select " + LOG_TIMESTAMP + ", \n" +
                                       LOG_MESSAGE + ", \n" +
                                       LOG_MESSAGE_DETAILS + ", \n" +
                                       JOB_NAME + ", \n" +
                                       PROJ_NAME + ", \n" +
                                       PROJ_ID + ", \n" +
                                       WF_NAME + ", \n" +
                                       WF_ID + ", \n" +
                                       NODE_NAME + ", \n" +
                                       NODE_ID + ", \n" +
                                       SUBNODE_NAME + ", \n" +
                                       SUBNODE_ID + ", \n" +
                                       LOG_TYPE + ", \n" +
                                       LOG_SUBTYPE + ", \n" +
                                       LOG_TASK + ", \n" +
                                       LOG_DURATION + ", \n" +
                                       "EXTRACT(DAY FROM " + LOG_DURATION + ") " + DAYS_DURATION + "," + "\n" +
                                       "EXTRACT (HOUR FROM " + LOG_DURATION + ") " + HOURS_DURATION + "," + "\n" +
                                       "EXTRACT (MINUTE FROM " + LOG_DURATION + ") " + MINUTES_DURATION + "," + "\n" +
                                       "EXTRACT (SECOND FROM " + LOG_DURATION + ") " + SECONDS_DURATION + "\n" +
                                       " from " + ODMR_USER_WORKFLOW_LOG_TABLE + " \n";
          
  /* helper class to hold details of a single event log entry
   */
  public static class Entry {
    
    /**
     * Plain holder filled by the query methods; any field can be null when its column is SQL NULL,
     * since the result-set getters return null for those.
     */
    private String         projectName;
    private BigDecimal     projectId;
    private String         workflowName;
    private BigDecimal     workflowId;
    private String         nodeName;
    private String         nodeId;
    private String         subNodeName;
    private String         subNodeId;
    private Timestamp      time;
    private String         type;
    private String         subtype;
    private String         task;
    private INTERVALDS     duration;
    /**
     * Has no setter of its own; setDurationObject sets it from the Duration's toString.
     */
    private String         durationFormatted;
    private String         message;
    private String         messageDetails;
    private String         jobName;
    private Duration       durationObject;  // internal representation extracted from INTERVAL DS value
    
    public Entry() {
    }

    /**
     * Returns the log entry presentation to show log entry to the user.
     * @return subtype followed by the task in parentheses
     */
    @Override
    public String toString() {
      // String concatenation renders nulls as "null", so subtype "Build" with no task shows as
      // "Build(null)".
      return this.getSubtype() + "(" + this.getTask() + ")";
    }
    
    /**
     * Sets the projectName property.
     * @param projectName
     */
    public final void setProjectName(final String projectName)
    {
        this.projectName = projectName;
    }

    /**
     * Returns the projectName property.
     * @return
     */
    public final String getProjectName()
    {
        return projectName;
    }

    /**
     * Sets the projectId property.
     * @param projectId
     */
    public final void setProjectId(final BigDecimal projectId)
    {
        this.projectId = projectId;
    }

    /**
     * Returns the projectID property.
     * @return
     */
    public final BigDecimal getProjectId()
    {
        return projectId;
    }

    /**
     * Sets the workflowName property.
     * @param workflowName
     */
    public final void setWorkflowName(final String workflowName)
    {
        this.workflowName = workflowName;
    }

    /**
     * Returns the workflowName property.
     * @return
     */
    public final String getWorkflowName()
    {
        return workflowName;
    }

    /**
     * Sets the workflowID property.
     * @param workflowId
     */
    public final void setWorkflowId(final BigDecimal workflowId)
    {
        this.workflowId = workflowId;
    }

    /**
     * Returns the workflowId property.
     * @return
     */
    public final BigDecimal getWorkflowId()
    {
        return workflowId;
    }
    
    /**
     * Sets the nodeName property.
     * @param nodeName
     */
    public final void setNodeName(final String nodeName)
    {
        this.nodeName = nodeName;
    }

    /**
     * Returns the nodeName property.
     * @return
     */
    public final String getNodeName()
    {
        return nodeName;
    }

    /**
     * Sets the nodeId property. 
     * @param nodeId
     */
    public final void setNodeId(final String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Returns the nodeId property.
     * @return
     */
    public final String getNodeId()
    {
        return nodeId;
    }

    /**
     * Sets the subNodeName property.
     * @param subNodeName
     */
    public final void setSubNodeName(final String subNodeName)
    {
        this.subNodeName = subNodeName;
    }

    /**
     * Returns the subNodeName property.
     * @return
     */
    public final String getSubNodeName()
    {
        return subNodeName;
    }

    /**
     * Sets the subNodeId property.
     * @param subNodeId
     */
    public final void setSubNodeId(final String subNodeId)
    {
        this.subNodeId = subNodeId;
    }

    /**
     * Returns the subNodeId property.
     * @return
     */
    public final String getSubNodeId()
    {
        return subNodeId;
    }

    /**
     * Sets the time property.
     */
    public final void setTime(Timestamp time)
    {
        this.time = time;
    }

    /**
     * Returns the time property.
     *
     */
    public final Timestamp getTime()
    {
        return time;
    }

    /**
     * Sets the type property.
     */
    public final void setType(String type)
    {
        this.type = type;
    }

    /**
     * Returns the type property.
     *
     */
    public final String getType()
    {
        return type;
    }

    /**
     * Sets the message property.
     */
    public final void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Returns the message property.
     *
     */
    public final String getMessage()
    {
        return message;
    }

    /**
     * Sets the jobName property.
     * @param jobName
     */
    public final void setJobName(final String jobName)
    {
        this.jobName = jobName;
    }

    /**
     * Returns the jobName property.
     * @return
     */
    public final String getJobName()
    {
        return jobName;
    }

    /**
     * Sets the subtype property.
     * @param subtype
     */
    public void setSubtype(String subtype) {
     this.subtype = subtype;
    }

    /**
     * Returns the overall duration
     */
    public INTERVALDS getDuration() {
     // Raw interval read from LOG_DURATION; getDurationObject holds the same column split into
     // day, hour, minute and second parts.
     return duration;
    }

    /**
     * Sets the duration property.
     * @param duration
     */
    public void setDuration(INTERVALDS duration) {
      this.duration = duration;
    }
      
    /**
     * Returns the subtype property.
     */
    public String getSubtype() {
      return subtype;
    }

    /**
     * Returns the formatted overall duration
     */
    public String getDurationFormatted() {
    			// Stays null until setDurationObject receives a non-null Duration.
    			return durationFormatted;
    }

    /**
     * Returns the durationObject property.
     */
    public Duration getDurationObject() {
    	
    	return this.durationObject;
    }
    
    /**
     * Sets the durationObject property. 
     */
    public void setDurationObject(final Duration durationObject) {
    	this.durationObject = durationObject;
    	// A null Duration leaves durationFormatted as it was rather than clearing it.
    	if (this.durationObject != null)
    		this.durationFormatted = this.durationObject.toString();
    }
        
    /**
     * Sets the task property. 
     * @param task
     */
    public void setTask(String task) {
    	this.task = task;
    }
    
    /**
     * Returns the task property.
     * @return
     */
    public String getTask() {
      return task;
    }
    
    /**
     * Sets the messageDetails property.
     * @param messageDetails
     */
    public void setMessageDetails(String messageDetails) {
      this.messageDetails = messageDetails;
    }
    
    /**
     * Returns the messageDetails property.
     * @return
     */
    public String getMessageDetails() {
      return messageDetails;
    }
  }

  /**
   * Wraps an Entry with job, project, workflow and node details; only the job name and job id are
   * taken from the entry, and the other fields stay null until their setters are called.
   */
  public final static class EntryInfo
  {
    private Entry        entry;
    private BigDecimal   jobId;
    private String       jobName;
    private BigDecimal   projectId;
    private String       projectName;
    private BigDecimal   workflowId;
    private String       workflowName;
    private WorkflowJob  job;
    /**
     * Set only through setNodeId; the constructor does not copy the entry's node id.
     */
    private String       nodeId;
    
    public EntryInfo( final Entry entry )
    {
      this.entry = entry;
      this.job = null;
      this.jobName = null;
      this.jobId = null;
      this.nodeId = null;
      
      // A null entry leaves every field null.
      if( null != entry )
      {
        this.jobName = entry.getJobName();
        // The job id is taken from the entry's workflow id; Entry has no job id field of its own.
        this.jobId = entry.getWorkflowId();
      }
    }

    /**
     * Sets the entry property.
     * @param entry
     */
    public void setEntry(Entry entry) {
      this.entry = entry;
    }

    /**
     * Returns the entry property.
     * @return
     */
    public Entry getEntry() {
      return entry;
    }

    /**
     * Sets the jobId property.
     * @param jobId
     */
    public void setJobId(BigDecimal jobId) {
      this.jobId = jobId;
    }
    
    /**
     * Returns the jobID property.
     * @return
     */
    public BigDecimal getJobId() {
      return jobId;
    }

    /**
     * Sets the jobName property.
     * @param jobName
     */
    public void setJobName(String jobName) {
      this.jobName = jobName;
    }
    
    /**
     * Returns the jobName property.
     * @return
     */
    public String getJobName() {
      return jobName;
    }
    
    /**
     * Sets the job property.
     * @param job
     */
    public void setJob(WorkflowJob job) {
      this.job = job;
    }
    
    /**
     * Returns the job property.
     * @return
     */
    public WorkflowJob getJob() {
      return job;
    }

    public void setProjectName(String projectName)
    {
      this.projectName = projectName;
    }

    public String getProjectName()
    {
      return projectName;
    }

    public void setWorkflowName(String workflowName)
    {
      this.workflowName = workflowName;
    }

    public String getWorkflowName()
    {
      return workflowName;
    }
    
    public void setProjectId(BigDecimal projectId)
    {
        this.projectId = projectId;
    }

    public BigDecimal getProjectId()
    {
        return projectId;
    }

    public void setWorkflowId(BigDecimal workflowId)
    {
        this.workflowId = workflowId;
    }

    public BigDecimal getWorkflowId()
    {
        return workflowId;
    }

    public void setNodeId(String nodeId)
    {
        this.nodeId = nodeId;
    }

    public String getNodeId()
    {
        return nodeId;
    }
  }
}
