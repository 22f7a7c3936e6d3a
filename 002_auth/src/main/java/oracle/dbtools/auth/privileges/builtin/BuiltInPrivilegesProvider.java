/*
 * Registers two built-in privileges, pairing each fully qualified name from BuiltInPrivileges with
 * a display label, in a privilege set built once when the provider is injected; every privilege
 * lookup by name is delegated to that set.
 */
package oracle.dbtools.auth.privileges.builtin;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.security.HasPrivileges;
import oracle.dbtools.plugin.api.security.PrivilegeSet;
import oracle.dbtools.plugin.api.security.PrivilegeSets;
import oracle.dbtools.plugin.api.security.annotations.Privilege;

@Provides
public class BuiltInPrivilegesProvider implements HasPrivileges {

	private final PrivilegeSet privilegeSet;

	@Inject
	BuiltInPrivilegesProvider(final PrivilegeSets privilegeSets) {

		this.privilegeSet = privilegeSets.builder()

				.add(BuiltInPrivileges.CONFIGURATIONS, "Listener Administrator") //

				.add(BuiltInPrivileges.RESOURCE_MODULES, "SQL Developer") //

				.build();

	}

	@Override
	public Privilege privilege(final String name) {
		return privilegeSet.privilege(name);
	}

}
