package oracle.dbtools.http.cors;

import oracle.dbtools.plugin.api.http.annotations.CrossOriginSharingPolicy;

/**
 * What the handler a request is dispatched to allows of cross origin requests.
 */
public interface CrossOriginSharingConstraints {

    /**
     * {@link CrossOriginSharingPolicy#ALLOW} or {@link CrossOriginSharingPolicy#DENY}.
     */
    CrossOriginSharingPolicy policy();

    /**
     * The origins allowed; empty means any.
     */
    Iterable<String> allowedOrigins();

}
