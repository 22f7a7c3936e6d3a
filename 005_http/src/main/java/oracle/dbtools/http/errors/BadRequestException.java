/*
 * Each constructor fixes the status code and only forwards optional reasons and an optional cause
 * to the base exception, whose message building and handling apply unchanged.
 */
package oracle.dbtools.http.errors;

import oracle.dbtools.http.HttpStatusCode;

/**
 * Ends a request with status 400.
 */
public class BadRequestException extends ServletResponseException {

    private static final long serialVersionUID = 1L;

    public BadRequestException() {
        super(HttpStatusCode.BAD_REQUEST);
    }

    public BadRequestException(Reason... reasons) {
        super(HttpStatusCode.BAD_REQUEST, reasons);
    }

    public BadRequestException(Throwable cause, Reason... reasons) {
        super(HttpStatusCode.BAD_REQUEST, cause, reasons);
    }
}
