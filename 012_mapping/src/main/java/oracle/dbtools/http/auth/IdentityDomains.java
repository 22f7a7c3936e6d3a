package oracle.dbtools.http.auth;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.http.servlet.HttpRequests;

/**
 * Tells requests the identity domain their users belong to.
 */
public class IdentityDomains {

    /** Request attribute holding the {@link IdentityDomain} of the request. */
    public static final String IDENTITY_DOMAIN_ATTRIBUTE = IdentityDomain.class.getName();

    private static final IdentityDomains INSTANCE = new IdentityDomains();

    private IdentityDomains() {
    }

    public static IdentityDomains instance() {
        return INSTANCE;
    }

    /**
     * The request carrying the identity domain; an HTTP request is left unchanged and a changed copy
     * returned.
     */
    public ServletRequest injectIdentityDomain(ServletRequest request, IdentityDomain identityDomain) {
        if (request instanceof HttpServletRequest) {
            return new HttpRequests().modify((HttpServletRequest) request)
                    .addAttribute(IDENTITY_DOMAIN_ATTRIBUTE, identityDomain).build();
        }
        request.setAttribute(IDENTITY_DOMAIN_ATTRIBUTE, identityDomain);
        return request;
    }
}
