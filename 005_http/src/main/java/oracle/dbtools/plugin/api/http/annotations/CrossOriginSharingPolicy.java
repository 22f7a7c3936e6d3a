package oracle.dbtools.plugin.api.http.annotations;

/**
 * Whether resources may be requested from other origins.
 */
public enum CrossOriginSharingPolicy {
    /** Cross origin requests are allowed. */
    ALLOW,
    /** Cross origin requests are refused. */
    DENY,
    /** As the enclosing declaration says (allowed when nothing says otherwise). */
    INHERIT
}
