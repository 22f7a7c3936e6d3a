/*
 * A thin status-fixing subclass: each constructor passes the server-error code plus any reasons
 * and cause to ServletResponseException, which builds the message and carries them to the filter
 * chain.
 */
package oracle.dbtools.http.errors;

import oracle.dbtools.http.HttpStatusCode;

/**
 * Ends a request with status 500.
 */
public class InternalServerException extends ServletResponseException {

    private static final long serialVersionUID = 1L;

    public InternalServerException() {
        super(HttpStatusCode.INTERNAL_SERVER_ERROR);
    }

    public InternalServerException(Reason... reasons) {
        super(HttpStatusCode.INTERNAL_SERVER_ERROR, reasons);
    }

    public InternalServerException(Throwable cause, Reason... reasons) {
        super(HttpStatusCode.INTERNAL_SERVER_ERROR, cause, reasons);
    }
}
