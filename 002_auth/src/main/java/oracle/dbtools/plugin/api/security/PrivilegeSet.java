package oracle.dbtools.plugin.api.security;

import oracle.dbtools.plugin.api.security.annotations.Privilege;

/**
 * A set of privilege definitions.
 */
public interface PrivilegeSet extends Iterable<Privilege> {

    /**
     * The privilege of the name, or null.
     */
    Privilege privilege(String name);

    interface Builder {

        /**
         * Defines a privilege of the name and label.
         */
        Builder add(String name, String label);

        /**
         * Defines a privilege of the name and label granted to roles.
         */
        Builder add(String name, String label, String... roles);

        PrivilegeSet build();
    }
}
