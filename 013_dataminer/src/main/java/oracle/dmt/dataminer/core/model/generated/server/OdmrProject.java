/*
 * Wraps calls into the project package of the repository over one connection. Each method prepares
 * a call by name and argument count, binds its arguments by position and executes it.
 * Try-with-resources then closes the statement, also when the call fails.
 */
package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.dmt.dataminer.generated.server.OdmrObjectIds;
import oracle.dmt.dataminer.generated.server.RepositoryPackage;

/**
 * The repository package of projects (ODMRSYS.ODMR_PROJECT).
 */
public class OdmrProject extends RepositoryPackage {

    public OdmrProject(Connection connection) {
        super("ODMRSYS.ODMR_PROJECT", connection);
    }

    /**
     * Creates a project and returns its id.
     */
    public BigDecimal projectCreate(String name, String comment) throws SQLException {
        // For a function the return value takes index 1, so the two arguments go to indexes 2 and
        // 3. The new id is read back from index 1 after execute.
        try (CallableStatement cs = prepareFunction("PROJECT_CREATE", 2)) {
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setString(2, name);
            cs.setString(3, comment);
            cs.execute();
            return cs.getBigDecimal(1);
        }
    }

    public void projectRename(BigDecimal projectId, String newName) throws SQLException {
        try (CallableStatement cs = prepareProcedure("PROJECT_RENAME", 2)) {
            cs.setBigDecimal(1, projectId);
            cs.setString(2, newName);
            cs.execute();
        }
    }

    public void setComment(BigDecimal projectId, String comment) throws SQLException {
        try (CallableStatement cs = prepareProcedure("SET_COMMENT", 2)) {
            cs.setBigDecimal(1, projectId);
            cs.setString(2, comment);
            cs.execute();
        }
    }

    /**
     * Deletes the projects with their workflows.
     */
    public void projectDelete(OdmrObjectIds projectIds) throws SQLException {
        try (CallableStatement cs = prepareProcedure("PROJECT_DELETE", 1)) {
            // The ids are bound as one value of their SQL collection type, built on the same
            // connection, so projectIds must not be null.
            cs.setObject(1, projectIds.toDatum(getConnection()));
            cs.execute();
        }
    }
}
