/*
 * Carries the set of allowed method names alongside the 405 status; Filters copies that set into
 * the Allow header, joined with ", ".
 */
package oracle.dbtools.http.errors;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.dbtools.http.HttpStatusCode;

/**
 * Ends a request with status 405, naming the methods that are allowed (sent in the {@code Allow}
 * header).
 */
public class MethodNotAllowedException extends ServletResponseException {

    private final Set<String> allowedMethods;

    private static final long serialVersionUID = 1L;

    public MethodNotAllowedException(Iterable<String> allowedMethods) {
        super(HttpStatusCode.METHOD_NOT_ALLOWED);
        // A linked set drops duplicate names but keeps first-seen order, so GET, POST, GET becomes
        // [GET, POST]; a null argument yields an empty set.
        Set<String> methods = new LinkedHashSet<String>();
        if (allowedMethods != null) {
            for (String m : allowedMethods) {
                methods.add(m);
            }
        }
        this.allowedMethods = Collections.unmodifiableSet(methods);
    }

    public Set<String> allowedMethods() {
        return allowedMethods;
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " allowed: " + allowedMethods;
    }
}
