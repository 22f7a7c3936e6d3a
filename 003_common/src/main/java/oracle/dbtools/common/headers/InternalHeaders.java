/*
 * Header-name constants, each built by prepending the shared X-APEX- prefix to a fixed suffix.
 */
package oracle.dbtools.common.headers;

public interface InternalHeaders {

    String _PREFIX           = "X-APEX-";
    String CONTEXT_PATH      = _PREFIX + "CONTEXT-PATH";
    String FORWARD           = _PREFIX + "FORWARD";
    String IDENTITY_DOMAIN   = _PREFIX + "IDENTITY-DOMAIN";
    String STATUS_CODE       = _PREFIX + "STATUS-CODE";

}
