/*
 * Carries an HTTP status code, an optional cause and reasons as an unchecked exception through the
 * handling of a request; its message is assembled from these parts each time it is asked for.
 */
package oracle.dbtools.http.errors;

import java.util.Arrays;

/**
 * Ends the handling of a request with an HTTP error status; the filter chain of the request
 * ({@link oracle.dbtools.http.filters.Filters}) sends the status.
 */
public class ServletResponseException extends RuntimeException {

    private final Reason[] reasons;

    private final int statusCode;

    private static final long serialVersionUID = 1L;

    public ServletResponseException(int statusCode, Throwable cause, Reason... reasons) {
        super(cause);
        this.statusCode = statusCode;
        // A null varargs array is replaced by an empty one, so reasons() and getMessage never see
        // null.
        this.reasons = reasons == null ? new Reason[0] : reasons;
    }

    public ServletResponseException(int statusCode, Reason... reasons) {
        this(statusCode, null, reasons);
    }

    public int statusCode() {
        return statusCode;
    }

    public Reason[] reasons() {
        // Returns a clone, so callers cannot replace or reorder the stored reasons.
        return reasons.clone();
    }

    @Override
    public String getMessage() {
        // Example: status 404 with one reason and no cause gives "404 [subject: message]"; with
        // neither reasons nor cause it gives just "404".
        StringBuilder b = new StringBuilder().append(statusCode);
        if (reasons.length > 0) {
            b.append(' ').append(Arrays.toString(reasons));
        }
        if (getCause() != null) {
            b.append(": ").append(getCause());
        }
        return b.toString();
    }
}
