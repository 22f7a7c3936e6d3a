package oracle.dbtools.auth;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The outcome of an authentication attempt: {@link #valid(List) valid} with the principals of the
 * authenticated party (its user first, then its roles), {@link #invalid() invalid} when the
 * credentials were refused, or {@link #unknown() unknown} when the authenticator could not decide
 * and the next one is to be tried.
 */
public final class AuthenticationResult {

    public enum Status {
        VALID, INVALID, UNKNOWN
    }

    private static final AuthenticationResult UNKNOWN = new AuthenticationResult(Status.UNKNOWN,
            Collections.<Principal>emptyList());

    private static final AuthenticationResult INVALID = new AuthenticationResult(Status.INVALID,
            Collections.<Principal>emptyList());

    private final List<Principal> principals;

    private final Status status;

    private AuthenticationResult(Status status, List<Principal> principals) {
        this.status = status;
        this.principals = principals;
    }

    public static AuthenticationResult valid(List<? extends Principal> principals) {
        return new AuthenticationResult(Status.VALID,
                Collections.unmodifiableList(new ArrayList<Principal>(principals)));
    }

    public static AuthenticationResult invalid() {
        return INVALID;
    }

    public static AuthenticationResult unknown() {
        return UNKNOWN;
    }

    public Status status() {
        return status;
    }

    public boolean isValid() {
        return status == Status.VALID;
    }

    /**
     * The principals of a valid result; empty otherwise.
     */
    public List<Principal> principals() {
        return principals;
    }

    @Override
    public String toString() {
        return "AuthenticationResult [" + status + (principals.isEmpty() ? "" : ", " + principals) + "]";
    }
}
