package oracle.dbtools.http.dispatch;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.dbtools.dispatch.DispatchScore;
import oracle.dbtools.dispatch.DispatchableChooser;

/**
 * The score of a request whose path matched a template that does not handle its method: no match,
 * but it tells which methods would have been allowed.
 */
public final class AllowedMethodsScore implements DispatchableChooser.Mergeable {

    private final Set<String> allowedMethods;

    public AllowedMethodsScore(Iterable<String> allowedMethods) {
        Set<String> methods = new LinkedHashSet<String>();
        for (String m : allowedMethods) {
            methods.add(m);
        }
        this.allowedMethods = Collections.unmodifiableSet(methods);
    }

    public Set<String> allowedMethods() {
        return allowedMethods;
    }

    @Override
    public boolean isMatch() {
        return false;
    }

    @Override
    public int value() {
        return Integer.MIN_VALUE + 1;
    }

    @Override
    public DispatchScore merge(DispatchScore other) {
        if (other instanceof AllowedMethodsScore) {
            Set<String> all = new LinkedHashSet<String>(allowedMethods);
            all.addAll(((AllowedMethodsScore) other).allowedMethods);
            return new AllowedMethodsScore(all);
        }
        return this;
    }

    @Override
    public String toString() {
        return "AllowedMethodsScore " + allowedMethods;
    }
}
