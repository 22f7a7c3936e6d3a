package oracle.dmt.dataminer.core.dal.sql;

/**
 * Options for ConnectionManager.getConnection(ConnectionProperties...); declaration order fixes
 * each ordinal.
 * <ul>
 * <li>UNIQUE: a connection of its own instead of the shared one.</li>
 * <li>ALTER_SESSION_FIXES: the session settings the repository expects are applied while the
 * connection is used, and reset when it is given back.</li>
 * </ul>
 */
public enum ConnectionProperties {

    UNIQUE, ALTER_SESSION_FIXES
}
