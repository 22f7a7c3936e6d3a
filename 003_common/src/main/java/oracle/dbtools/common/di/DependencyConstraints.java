package oracle.dbtools.common.di;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Qualifier;

/**
 * The qualifiers (such as {@code @Named("apex")}) a dependency is asked for with, or offered
 * under. A request matches an offer with the same qualifiers; {@link #ANY_CONSTRAINTS} matches
 * every offer.
 */
public final class DependencyConstraints {

    /** No qualifiers: matches only offers made without qualifiers. */
    public static final DependencyConstraints NO_CONSTRAINTS = new DependencyConstraints(
            Collections.<Annotation>emptySet(), false);

    /** Matches every offer, whatever its qualifiers. */
    public static final DependencyConstraints ANY_CONSTRAINTS = new DependencyConstraints(
            Collections.<Annotation>emptySet(), true);

    private final boolean any;

    private final Set<Annotation> qualifiers;

    private DependencyConstraints(Set<Annotation> qualifiers, boolean any) {
        this.qualifiers = qualifiers;
        this.any = any;
    }

    /**
     * The constraints made of the qualifier annotations among the given ones; annotations that are
     * not qualifiers are left out.
     */
    public static DependencyConstraints constraints(Annotation[] annotations) {
        Set<Annotation> qualifiers = new LinkedHashSet<Annotation>();
        if (annotations != null) {
            for (Annotation a : annotations) {
                if (a != null && a.annotationType().isAnnotationPresent(Qualifier.class)) {
                    qualifiers.add(a);
                }
            }
        }
        if (qualifiers.isEmpty()) {
            return NO_CONSTRAINTS;
        }
        return new DependencyConstraints(Collections.unmodifiableSet(qualifiers), false);
    }

    /**
     * Is an offer made under {@code actual} a match for a request made with these constraints?
     */
    public boolean matches(DependencyConstraints actual) {
        if (any || actual == null || actual.any) {
            return true;
        }
        return qualifiers.equals(actual.qualifiers);
    }

    /**
     * True when there are no qualifiers (both {@link #NO_CONSTRAINTS} and {@link #ANY_CONSTRAINTS}).
     */
    public boolean isEmpty() {
        return qualifiers.isEmpty();
    }

    public Set<Annotation> qualifiers() {
        return qualifiers;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DependencyConstraints)) {
            return false;
        }
        DependencyConstraints other = (DependencyConstraints) obj;
        return any == other.any && qualifiers.equals(other.qualifiers);
    }

    @Override
    public int hashCode() {
        return qualifiers.hashCode() + (any ? 1 : 0);
    }

    @Override
    public String toString() {
        return any ? "[any]" : qualifiers.toString();
    }
}
