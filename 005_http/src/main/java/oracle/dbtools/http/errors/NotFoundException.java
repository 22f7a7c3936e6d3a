/*
 * Each constructor only fixes the not-found code and forwards any reasons and cause; everything
 * else, including the message, comes from ServletResponseException.
 */
package oracle.dbtools.http.errors;

import oracle.dbtools.http.HttpStatusCode;

/**
 * Ends a request with status 404.
 */
public class NotFoundException extends ServletResponseException {

    private static final long serialVersionUID = 1L;

    public NotFoundException() {
        super(HttpStatusCode.NOT_FOUND);
    }

    public NotFoundException(Reason... reasons) {
        super(HttpStatusCode.NOT_FOUND, reasons);
    }

    public NotFoundException(Throwable cause, Reason... reasons) {
        super(HttpStatusCode.NOT_FOUND, cause, reasons);
    }
}
