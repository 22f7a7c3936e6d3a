/*
 * Builds immutable, ordered sets of privileges defined in code. A builder records each privilege
 * as a PrivilegeValue keyed by name. build copies that map into an unmodifiable snapshot, which
 * the returned set reads from. PrivilegeValue follows the equals and hashCode rules of annotation
 * instances, so a value built in code and a Privilege annotation with the same members compare
 * equal.
 */
package oracle.dbtools.plugin.api.security;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.security.annotations.Privilege;

/**
 * Builds {@link PrivilegeSet}s.
 */
@Provides
@ApplicationScoped
public class PrivilegeSets {

    @Inject
    public PrivilegeSets() {
    }

    public PrivilegeSet.Builder builder() {
        // Insertion ordered, so a set iterates privileges in the order their names were first
        // added; adding a name again replaces its value but keeps its first position.
        final Map<String, Privilege> privileges = new LinkedHashMap<String, Privilege>();
        return new PrivilegeSet.Builder() {
            @Override
            public PrivilegeSet.Builder add(String name, String label) {
                // No roles is an empty array, not null.
                return add(name, label, new String[0]);
            }

            @Override
            public PrivilegeSet.Builder add(String name, String label, String... roles) {
                // Privileges defined through this builder always get an empty description.
                privileges.put(name, new PrivilegeValue(name, label, "", roles));
                return this;
            }

            @Override
            public PrivilegeSet build() {
                // Copied at build, so adds made to the builder afterwards do not show in sets
                // already built, and one builder can yield several independent sets.
                final Map<String, Privilege> copy = Collections.unmodifiableMap(new LinkedHashMap<String, Privilege>(privileges));
                return new PrivilegeSet() {
                    @Override
                    public Privilege privilege(String name) {
                        return copy.get(name);
                    }

                    @Override
                    public Iterator<Privilege> iterator() {
                        return copy.values().iterator();
                    }

                    @Override
                    public String toString() {
                        return "PrivilegeSet" + copy.keySet();
                    }
                };
            }
        };
    }

    /**
     * A privilege defined in code rather than by an annotation; equal to an annotation of the same
     * values.
     */
    private static final class PrivilegeValue implements Privilege {
        private final String name;
        private final String label;
        private final String description;
        private final String[] roles;

        PrivilegeValue(String name, String label, String description, String[] roles) {
            this.name = name;
            // Null label and description become empty text, matching the annotation's defaults.
            this.label = label == null ? "" : label;
            this.description = description == null ? "" : description;
            // Roles are copied in here and out in roles(), so no caller can change a privilege's
            // roles through either array.
            this.roles = roles == null ? new String[0] : roles.clone();
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return Privilege.class;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String label() {
            return label;
        }

        @Override
        public String description() {
            return description;
        }

        @Override
        public String[] roles() {
            return roles.clone();
        }

        @Override
        public boolean equals(Object obj) {
            // Accepts any Privilege, annotation instances included, and compares all four members,
            // arrays element by element.
            if (!(obj instanceof Privilege)) {
                return false;
            }
            Privilege o = (Privilege) obj;
            return name.equals(o.name()) && label.equals(o.label()) && description.equals(o.description())
                    && Arrays.equals(roles, o.roles());
        }

        /**
         * As {@link Annotation#hashCode()} defines it.
         */
        @Override
        public int hashCode() {
            // Multiplication binds tighter than XOR, so each term is 127 times the member name's
            // hash, XOR the value's hash; the four terms are summed as annotations do, with
            // Arrays.hashCode for the roles array.
            return (127 * "name".hashCode() ^ name.hashCode()) + (127 * "label".hashCode() ^ label.hashCode())
                    + (127 * "description".hashCode() ^ description.hashCode())
                    + (127 * "roles".hashCode() ^ Arrays.hashCode(roles));
        }

        @Override
        public String toString() {
            // Shows name and label only, leaving out description and roles.
            return "@" + Privilege.class.getName() + "(name=" + name + ", label=" + label + ")";
        }
    }
}
