// Stand-in for the application server's named principal base: equal by class and name.
package weblogic.security.principal;

import java.io.Serializable;
import java.security.Principal;

public abstract class WLSAbstractPrincipal implements Principal, Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;

    protected WLSAbstractPrincipal(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && name.equals(((WLSAbstractPrincipal) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
