/*
 * Builds a service registry from the built in privileges provider and PrivilegeSets and takes the
 * first HasPrivileges it yields. It checks that privileges are found under their fully qualified
 * names, carry their labels, and are not found under a short name.
 */
package oracle.dbtools.auth.privileges.builtin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.plugin.api.security.HasPrivileges;
import oracle.dbtools.plugin.api.security.annotations.Privilege;

class BuiltInPrivilegesProviderTest {

    @Test
    void theBuiltInPrivilegesAreFoundByTheirQualifiedNames() {
        Services app = Services.builder().provider(BuiltInPrivilegesProvider.class)
                .provider(oracle.dbtools.plugin.api.security.PrivilegeSets.class).build("Application");
        HasPrivileges privileges = app.acquireAll(HasPrivileges.class, DependencyConstraints.NO_CONSTRAINTS)
                .iterator().next();

        Privilege configurations = privileges.privilege("oracle.dbtools.auth.privileges.builtin.Configurations");
        assertEquals("Listener Administrator", configurations.label());
        assertEquals(BuiltInPrivileges.RESOURCE_MODULES, privileges.privilege(BuiltInPrivileges.RESOURCE_MODULES).name());
        // The class name without its package finds nothing, so lookups need the full name.
        assertNull(privileges.privilege("Configurations"));
    }
}
