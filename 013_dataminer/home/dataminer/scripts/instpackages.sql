-- The repository's programs, as H2 routines: each package is a schema, called with the owner in
-- front (ODMRSYS.ODMR_WORKFLOW.WF_LOAD: the database is named ODMRSYS). H2's routines return one
-- value, so an OUT parameter comes back as it was given. The source of each routine is a quoted
-- string (no apostrophes in it), so that both H2 and the script runner read the script.
create schema if not exists ODMR_UTIL;
create schema if not exists ODMR_PROJECT;
create schema if not exists ODMR_WORKFLOW;
-- Workflows are kept as binary XML.
create constant if not exists ODMR_UTIL.IS_BINARY_XML value true;
-- The length in bytes (UTF-8, the database character set) of a text.
create alias if not exists ODMR_UTIL.GET_CLOB_BYTE_LENGTH as '
int getClobByteLength(java.sql.Clob text) throws java.sql.SQLException {
    return text == null ? 0
        : text.getSubString(1, (int) text.length()).getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
}';
-- Projects: created (with a new id) by and for the session user, commented, renamed and deleted
-- with their workflows; a project with a running workflow is in use (20118).
create alias if not exists ODMR_PROJECT.PROJECT_CREATE as '
java.math.BigDecimal projectCreate(java.sql.Connection conn, String name, String comment) throws java.sql.SQLException {
    java.math.BigDecimal id;
    try (java.sql.ResultSet rs =
             conn.createStatement().executeQuery("select next value for ODMRSYS.ODMR$PROJECT_ID_SEQ")) {
        rs.next();
        id = rs.getBigDecimal(1);
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement("insert into ODMRSYS.ODMR$PROJECTS (project_id,"
             + " project_name, user_name, creation_time, last_updated_time, comments)"
             + " values (?, ?, session_user, localtimestamp, localtimestamp, ?)")) {
        ps.setBigDecimal(1, id);
        ps.setString(2, name);
        ps.setString(3, comment);
        ps.executeUpdate();
    }
    return id;
}';
create alias if not exists ODMR_PROJECT.SET_COMMENT as '
void setComment(java.sql.Connection conn, java.math.BigDecimal projectId, String comment) throws java.sql.SQLException {
    try (java.sql.PreparedStatement ps = conn.prepareStatement("update ODMRSYS.ODMR$PROJECTS"
             + " set comments = ?, last_updated_time = localtimestamp where project_id = ? and user_name = session_user")) {
        ps.setString(1, comment);
        ps.setBigDecimal(2, projectId);
        ps.executeUpdate();
    }
}';
create alias if not exists ODMR_PROJECT.PROJECT_RENAME as '
void projectRename(java.sql.Connection conn, java.math.BigDecimal projectId, String name) throws java.sql.SQLException {
    try (java.sql.PreparedStatement ps = conn.prepareStatement("update ODMRSYS.ODMR$PROJECTS"
             + " set project_name = ?, last_updated_time = localtimestamp where project_id = ? and user_name = session_user")) {
        ps.setString(1, name);
        ps.setBigDecimal(2, projectId);
        ps.executeUpdate();
    }
}';
create alias if not exists ODMR_PROJECT.PROJECT_DELETE as '
void projectDelete(java.sql.Connection conn, java.math.BigDecimal[] projectIds) throws java.sql.SQLException {
    for (java.math.BigDecimal projectId : projectIds) {
        try (java.sql.PreparedStatement ps = conn.prepareStatement("select count(*) from ODMRSYS.ODMR$WORKFLOWS w"
                 + " where project_id = ? and (status <> ? or exists (select 1 from ODMRSYS.ODMR_USER_WF_JOBS j"
                 + " where j.workflow_id = w.workflow_id and j.status = ?))")) {
            ps.setBigDecimal(1, projectId);
            ps.setString(2, "INACTIVE");
            ps.setString(3, "RUNNING");
            java.sql.ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) > 0) {
                throw new java.sql.SQLException("project " + projectId + " has a workflow in use", "72000", 20118);
            }
        }
        try (java.sql.PreparedStatement ps = conn.prepareStatement(
                 "delete from ODMRSYS.ODMR$PROJECTS where project_id = ? and user_name = session_user")) {
            ps.setBigDecimal(1, projectId);
            ps.executeUpdate();
        }
    }
}';
-- Workflows: created in a project with an empty document, renamed and deleted (a running one is
-- in use: 20003); loading gives the document (the lock asked for and the timestamp come back as
-- given), saving stores it, and unlocking has nothing to release.
create alias if not exists ODMR_WORKFLOW.WF_CREATE as '
java.math.BigDecimal wfCreate(java.sql.Connection conn, java.math.BigDecimal projectId, String name, String comment,
        java.sql.Timestamp timestamp) throws java.sql.SQLException {
    java.math.BigDecimal id;
    try (java.sql.ResultSet rs =
             conn.createStatement().executeQuery("select next value for ODMRSYS.ODMR$WORKFLOW_ID_SEQ")) {
        rs.next();
        id = rs.getBigDecimal(1);
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement("insert into ODMRSYS.ODMR$WORKFLOWS (workflow_id,"
             + " workflow_name, project_id, workflow_data, creation_time, last_updated_time, comments)"
             + " values (?, ?, ?, ?, localtimestamp, localtimestamp, ?)")) {
        ps.setBigDecimal(1, id);
        ps.setString(2, name);
        ps.setBigDecimal(3, projectId);
        ps.setString(4, "<WorkflowProcess xmlns=\"http://xmlns.oracle.com/bi/dmp/Workflow\"><Nodes/><Links/></WorkflowProcess>");
        ps.setString(5, comment);
        ps.executeUpdate();
    }
    return id;
}';
create alias if not exists ODMR_WORKFLOW.WF_RENAME as '
void wfRename(java.sql.Connection conn, java.math.BigDecimal workflowId, String name, String lockType)
        throws java.sql.SQLException {
    try (java.sql.PreparedStatement ps = conn.prepareStatement("update ODMRSYS.ODMR$WORKFLOWS"
             + " set workflow_name = ?, last_updated_time = localtimestamp where workflow_id = ?")) {
        ps.setString(1, name);
        ps.setBigDecimal(2, workflowId);
        ps.executeUpdate();
    }
}';
create alias if not exists ODMR_WORKFLOW.WF_DELETE as '
void wfDelete(java.sql.Connection conn, java.math.BigDecimal workflowId) throws java.sql.SQLException {
    try (java.sql.PreparedStatement ps = conn.prepareStatement(
             "select count(*) from ODMRSYS.ODMR$WORKFLOWS w where workflow_id = ? and (status <> ? or exists (select 1"
             + " from ODMRSYS.ODMR_USER_WF_JOBS j where j.workflow_id = w.workflow_id and j.status = ?))")) {
        ps.setBigDecimal(1, workflowId);
        ps.setString(2, "INACTIVE");
        ps.setString(3, "RUNNING");
        java.sql.ResultSet rs = ps.executeQuery();
        rs.next();
        if (rs.getInt(1) > 0) {
            throw new java.sql.SQLException("workflow " + workflowId + " is in use", "72000", 20003);
        }
    }
    try (java.sql.PreparedStatement ps =
             conn.prepareStatement("delete from ODMRSYS.ODMR$WORKFLOWS where workflow_id = ?")) {
        ps.setBigDecimal(1, workflowId);
        ps.executeUpdate();
    }
}';
create alias if not exists ODMR_WORKFLOW.WF_LOAD as '
java.sql.Clob wfLoad(java.sql.Connection conn, java.math.BigDecimal workflowId, String lockType,
        java.sql.Timestamp timestamp) throws Exception {
    odmrsys.WorkflowEngine.settle(conn, workflowId);
    try (java.sql.PreparedStatement ps =
             conn.prepareStatement("select workflow_data from ODMRSYS.ODMR$WORKFLOWS where workflow_id = ?")) {
        ps.setBigDecimal(1, workflowId);
        java.sql.ResultSet rs = ps.executeQuery();
        if (!rs.next()) {
            throw new java.sql.SQLException("no workflow " + workflowId, "02000");
        }
        return rs.getClob(1);
    }
}';
create alias if not exists ODMR_WORKFLOW.WF_SAVE as '
void wfSave(java.sql.Connection conn, java.math.BigDecimal workflowId, String document, java.sql.Timestamp timestamp,
        String lockType, String keepLock) throws java.sql.SQLException {
    try (java.sql.PreparedStatement ps = conn.prepareStatement("update ODMRSYS.ODMR$WORKFLOWS"
             + " set workflow_data = ?, last_updated_time = localtimestamp where workflow_id = ?")) {
        ps.setString(1, document);
        ps.setBigDecimal(2, workflowId);
        ps.executeUpdate();
    }
}';
create alias if not exists ODMR_WORKFLOW.WF_UNLOCK as '
void wfUnlock(java.math.BigDecimal workflowId) {
}';
-- Running (RUN or VALIDATE, or on a schedule) and stopping a workflow: the workflow engine's
-- stand-in, odmrsys.WorkflowEngine.
create alias if not exists ODMR_WORKFLOW.WF_RUN for "odmrsys.WorkflowEngine.wfRun";
create alias if not exists ODMR_WORKFLOW.WF_STOP for "odmrsys.WorkflowEngine.wfStop";
-- The columns of a SQL expression (name, type, length, precision, scale, a row each, which fill
-- the caller's five collections); the parallel and in-memory settings of a workflow's tables and
-- views have nothing to change on H2.
create alias if not exists ODMR_UTIL.DESCRIBE_SQL_EXPRESSION for "odmrsys.OdmrUtil.describeSqlExpression";
create alias if not exists ODMR_UTIL.UPDATE_VIEWS_AND_TABLES as '
void updateViewsAndTables(java.math.BigDecimal workflowId, org.h2.value.Value nodeIds) {
}';
create alias if not exists ODMR_UTIL.ALTER_IN_MEMORY_TABLES as '
void alterInMemoryTables(java.math.BigDecimal workflowId, org.h2.value.Value nodeIds) {
}';
-- Validating a query: parsed, it gives its (last) column's type as the OUT parameter.
create alias if not exists ODMR_UTIL.CLIENT_VALIDATE_SQL for "odmrsys.OdmrUtil.clientValidateSql";
