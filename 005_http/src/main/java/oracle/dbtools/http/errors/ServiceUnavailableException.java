/*
 * Each constructor fixes the unavailable code and hands any reasons and cause to
 * ServletResponseException, so this class adds no state or behaviour of its own.
 */
package oracle.dbtools.http.errors;

import oracle.dbtools.http.HttpStatusCode;

/**
 * Ends a request with status 503.
 */
public class ServiceUnavailableException extends ServletResponseException {

    private static final long serialVersionUID = 1L;

    public ServiceUnavailableException() {
        super(HttpStatusCode.SERVICE_UNAVAILABLE);
    }

    public ServiceUnavailableException(Reason... reasons) {
        super(HttpStatusCode.SERVICE_UNAVAILABLE, reasons);
    }

    public ServiceUnavailableException(Throwable cause, Reason... reasons) {
        super(HttpStatusCode.SERVICE_UNAVAILABLE, cause, reasons);
    }
}
