package oracle.dbtools.plugin.api.security;

import java.security.Principal;

import javax.inject.Inject;

import oracle.dbtools.auth.RoleBasedPrincipal;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.security.annotations.Privilege;

/**
 * Makes the constraints that let through only the users holding a privilege. A user holds a
 * privilege when it is in one of the roles the privilege is granted to; a privilege that no
 * {@link HasPrivileges} defines with roles is granted to the role of its own name.
 */
@Provides
@ApplicationScoped
public class PrivilegeConstraints {

    private final Iterable<HasPrivileges> definitions;

    @Inject
    public PrivilegeConstraints(Iterable<HasPrivileges> definitions) {
        this.definitions = definitions;
    }

    /**
     * The constraint met by the users holding the privilege of the name.
     */
    public AuthorizationConstraint constraint(final String privilege) {
        return new AuthorizationConstraint() {
            @Override
            public boolean isAuthorized(Principal principal) {
                if (!(principal instanceof RoleBasedPrincipal)) {
                    return false;
                }
                for (String role : roles(privilege)) {
                    if (((RoleBasedPrincipal) principal).isUserInRole(role)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public String toString() {
                return "privilege " + privilege;
            }
        };
    }

    private String[] roles(String privilege) {
        for (HasPrivileges definition : definitions) {
            Privilege p = definition.privilege(privilege);
            if (p != null && p.roles().length > 0) {
                return p.roles();
            }
        }
        return new String[] { privilege };
    }
}
