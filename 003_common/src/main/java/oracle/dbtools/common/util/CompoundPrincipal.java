package oracle.dbtools.common.util;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A principal made of several others (for example the user, the pool to use and the user to proxy
 * as); it is named after the first of them.
 */
public class CompoundPrincipal implements Principal {

    private final List<Principal> principals;

    public CompoundPrincipal(Iterable<? extends Principal> principals) {
        List<Principal> all = new ArrayList<Principal>();
        Iterables.add(all, principals);
        this.principals = Collections.unmodifiableList(all);
    }

    public CompoundPrincipal(Principal... principals) {
        this(java.util.Arrays.asList(principals));
    }

    /**
     * The first of the principals that is of the type, or null when none is.
     */
    public <T extends Principal> T principal(Class<T> type) {
        for (Principal p : principals) {
            if (type.isInstance(p)) {
                return type.cast(p);
            }
        }
        return null;
    }

    public Iterable<Principal> principals() {
        return principals;
    }

    @Override
    public String getName() {
        return principals.isEmpty() ? null : principals.get(0).getName();
    }

    @Override
    public String toString() {
        return "CompoundPrincipal" + principals;
    }
}
