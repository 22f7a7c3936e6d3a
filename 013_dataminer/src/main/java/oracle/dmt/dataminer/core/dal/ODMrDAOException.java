package oracle.dmt.dataminer.core.dal;

/**
 * Thrown when reading through a data access object fails. A database error is kept as the cause.
 */
public class ODMrDAOException extends Exception {

    private static final long serialVersionUID = 1L;

    public ODMrDAOException(String message) {
        super(message);
    }

    public ODMrDAOException(Throwable cause) {
        super(cause);
    }
}
