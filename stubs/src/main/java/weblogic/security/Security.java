// Stand-in for the application server's security context: the subject of the current thread, set
// for the length of runAs (as the server does for an authenticated request).
package weblogic.security;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;

public final class Security {

    private static final ThreadLocal<Subject> CURRENT = new ThreadLocal<Subject>();

    private Security() {
    }

    /** The subject the current thread runs as, or null. */
    public static Subject getCurrentSubject() {
        return CURRENT.get();
    }

    /** Runs the action as the subject. */
    public static <T> T runAs(Subject subject, PrivilegedAction<T> action) {
        Subject previous = CURRENT.get();
        CURRENT.set(subject);
        try {
            return action.run();
        } finally {
            CURRENT.set(previous);
        }
    }
}
