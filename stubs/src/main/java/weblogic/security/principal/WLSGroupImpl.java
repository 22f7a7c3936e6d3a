// Stand-in for the application server's group principal.
package weblogic.security.principal;

import weblogic.security.spi.WLSGroup;

public class WLSGroupImpl extends WLSAbstractPrincipal implements WLSGroup {
    private static final long serialVersionUID = 1L;

    public WLSGroupImpl(String name) {
        super(name);
    }
}
