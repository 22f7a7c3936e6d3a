/*
 * A not-found failure that also records which dispatchables were tried for the request; the
 * candidates are copied once at construction into an unmodifiable list.
 */
package oracle.dbtools.http.entrypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletRequest;

import oracle.dbtools.dispatch.Dispatchable;
import oracle.dbtools.http.errors.NotFoundException;

/**
 * No dispatchable could handle a request: ends it with status 404, keeping the candidates that
 * were considered.
 */
public class DispatcherNotFoundException extends NotFoundException {

    /**
     * Transient, so Java serialization skips it and a deserialized exception holds null here.
     */
    private final transient List<Dispatchable<ServletRequest>> candidates;

    private static final long serialVersionUID = 1L;

    public DispatcherNotFoundException(Iterable<Dispatchable<ServletRequest>> candidates) {
        List<Dispatchable<ServletRequest>> list = new ArrayList<Dispatchable<ServletRequest>>();
        // Drains the iterable now, so later changes to the source do not alter this list.
        for (Dispatchable<ServletRequest> d : candidates) {
            list.add(d);
        }
        this.candidates = Collections.unmodifiableList(list);
    }

    public List<Dispatchable<ServletRequest>> candidates() {
        return candidates;
    }
}
