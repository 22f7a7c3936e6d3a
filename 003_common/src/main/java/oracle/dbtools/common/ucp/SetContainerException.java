package oracle.dbtools.common.ucp;

import java.sql.SQLException;

/**
 * Raised when a session cannot be moved to the container (pluggable database) a label asks for;
 * the cause is the failure of the statement that moves it.
 */
public class SetContainerException extends SQLException {

    private static final long serialVersionUID = 1L;

    public SetContainerException(SQLException cause) {
        super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause);
    }
}
