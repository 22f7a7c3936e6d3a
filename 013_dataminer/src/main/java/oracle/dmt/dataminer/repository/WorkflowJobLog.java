package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.Connection;

import oracle.dmt.dataminer.utils.SQLHelper;

/**
 * Class representing the log attached to a workflow job node.
 */
@Deprecated
public final class WorkflowJobLog {

    /**
     * The class has only static methods, so it is never instantiated.
     */
    private WorkflowJobLog() {
    }

    /**
     * Function to return log detail for a workflow job node.
     * 
     * @param conn
     *            Database connection
     * @param jobNode
     *            the workflow job node
     * @return the concatenated log messages
     * @throws Exception
     */
    public static String getLogDetail(Connection conn, WorkflowJobNode jobNode)
            throws Exception {
        SQLHelper h = new SQLHelper();
        String sql = "select   LOG_MESSAGE from ODMR_USER_WORKFLOW_LOG \nwhere   WF_ID = ? and NODE_ID = ? and WF_NAME = ?";
        BigDecimal wfJobId = jobNode.getWorkflowId();
        String nodeName = jobNode.getId();
        String wfName = jobNode.getWorkflowName();
        try {
        h.pstmt = conn.prepareStatement(sql);
        h.pstmt.setBigDecimal(1, wfJobId);
        h.pstmt.setString(2, nodeName);
        h.pstmt.setString(3, wfName);
        h.rs = h.pstmt.executeQuery();
        StringBuilder sb = new StringBuilder();
        // Messages are appended with no separator, in the order the rows arrive. If there are no
        // rows, the result is an empty string.
        while (h.rs.next()) {
            sb.append(h.rs.getString("LOG_MESSAGE"));
        }
        return sb.toString();
        } finally {
            if (h.rs != null) {
                h.rs.close();
            }
            if (h.pstmt != null) {
                h.pstmt.close();
            }
        }
    }
}
