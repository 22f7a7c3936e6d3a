package oracle.dbtools.plugin.api.http.annotations;

/**
 * How strictly the path of a request is checked before it is matched with a path template.
 */
public enum PathSyntaxPolicy {
    /** Paths with empty segments or the segments "." and ".." are refused. */
    STRICT,
    /** Paths are matched as they are. */
    LENIENT
}
