/*
 * Represents one project stored as a row of ODMR_USER_PROJECTS, looked up by the id given to the
 * constructor. load() reads the name, comment and both timestamps from that row and marks the
 * object loaded. unload() clears everything except the name. The getters for loaded state assert
 * that load() has run, so callers must load before reading when assertions are enabled. Static
 * helpers check project name and comment lengths against limits of 30 and 4000.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.utils.SQLHelper;

public final class Project extends LoadableRepositoryObject {
    private static final Logger LOGGER = Logger.getLogger(Project.class.getName());
    private Timestamp _creationTime;
    private Timestamp _lastUpdatedTime;
    public static final int NAME_MAX_LENGTH = 30;
    public static final int COMMENT_MAX_LENGTH = 4000;
    public static final String PROJECT_ID = "PROJECT_ID";
    public static final String DB_USER_ID = "DB_USER_ID";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    public static final String CREATION_TIME = "CREATION_TIME";
    public static final String LAST_UPDATED_TIME = "LAST_UPDATED_TIME";
    public static final String COMMENTS = "COMMENTS";
    public static final String ODMR_USER_PROJECTS = "ODMR_USER_PROJECTS";

    public Project(String name, BigDecimal id, BigDecimal parentId) {
        super(name, id, parentId);
    }

    /**
     * Builds the query "select ODMR_USER_PROJECTS.PROJECT_NAME, … from ODMR_USER_PROJECTS  where
     * ODMR_USER_PROJECTS.PROJECT_ID = ?". The qualified column names still come back under plain
     * labels, which the getString and getTimestamp calls below rely on.
     */
    public void load(ConnectionManager connectionManager) throws Exception {
        SQLHelper sqlHelper = new SQLHelper();
        String sql = buildQuery(delimit(new String[]{"PROJECT_NAME", "CREATION_TIME", "LAST_UPDATED_TIME", "COMMENTS"}, "ODMR_USER_PROJECTS"), new String[]{"ODMR_USER_PROJECTS"}, delimit("PROJECT_ID", "ODMR_USER_PROJECTS") + " = ?");

        try {
            sqlHelper.conn = connectionManager.getConnection();
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
            // The id is bound as a parameter, so it is never spliced into the SQL text.
            sqlHelper.pstmt.setBigDecimal(1, _id);

            sqlHelper.rs = sqlHelper.pstmt.executeQuery();
            // Only the first matching row is read.
            if (sqlHelper.rs.next()) {
                _name = sqlHelper.rs.getString("PROJECT_NAME");
                _comment = sqlHelper.rs.getString("COMMENTS");
                _creationTime = sqlHelper.rs.getTimestamp("CREATION_TIME");
                _lastUpdatedTime = sqlHelper.rs.getTimestamp("LAST_UPDATED_TIME");
            } else {
                // With assertions disabled, a missing row leaves the fields unchanged and the
                // object is still marked loaded below.
                assert (false) : "Project not found.";
            }

            setLoaded(true);
        } catch (SQLException ex) {
            // The SQLException is passed on unchanged, and the finally block still closes the
            // helper's resources.
            throw (ex);
        } finally {
            sqlHelper.close();
        }

    }

    /**
     * _name is kept, so toString() and getName() keep working after unloading.
     */
    public void unload() throws Exception {
        _comment = null;
        _creationTime = null;
        _lastUpdatedTime = null;
        setLoaded(false);
    }

    /**
     * Re-runs the full query, overwriting the fields in place.
     */
    public void refresh(ConnectionManager connectionManager) throws Exception {
        load(connectionManager);
    }

    public static boolean validateProjectNameLength(String projectName) {
        // The literal 30 equals NAME_MAX_LENGTH. A 30-character name passes and a 31-character
        // name fails; a null name throws NullPointerException.
        return (projectName.length() <= 30);
    }

    public static boolean validateCommentLength(String comment) {
        return (comment.length() <= 4000);
    }

    public static boolean validateCommentLengthAtDB(ConnectionManager connectionManager, String comment) {
        // Uses the same 4000 limit as validateCommentLength, but the check is given the connection
        // manager.
        return StringUtils.checkStringDBLengthMaxLong(comment, connectionManager, 4000);
    }

    private void loadedCheck() {
        assert (isLoaded()) : "Can not access state prior to object being loaded.";
    }

    public Timestamp getCreationTime() {
        loadedCheck();
        return _creationTime;
    }

    public Timestamp getLastUpdatedTime() {
        loadedCheck();
        return _lastUpdatedTime;
    }

    public String getComment() {
        loadedCheck();
        // The superclass maps a null comment to "", so a loaded project with no comment yields an
        // empty string.
        return super.getComment();
    }
}
