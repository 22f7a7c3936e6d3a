package oracle.dbtools.plugin.api.security;

import oracle.dbtools.plugin.api.security.annotations.Privilege;

/**
 * Defines privileges, found by name.
 */
public interface HasPrivileges {

    /**
     * The privilege of the name, or null when not defined here.
     */
    Privilege privilege(String name);

}
