// Stand-in for the application server's authentication service: checks the name and password a
// callback handler gives against the users the run or test defines (defineUser); a user's subject
// holds a WLSUserImpl and a WLSGroupImpl per group.
package weblogic.security.services;

import java.io.IOException;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import weblogic.security.principal.WLSGroupImpl;
import weblogic.security.principal.WLSUserImpl;

public final class Authentication {

    private static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();

    private Authentication() {
    }

    /** Defines (or redefines) a user of the realm. */
    public static void defineUser(String name, char[] password, String... groups) {
        USERS.put(name, new User(new String(password), groups));
    }

    public static Subject login(CallbackHandler handler) throws LoginException {
        NameCallback name = new NameCallback("username: ");
        PasswordCallback password = new PasswordCallback("password: ", false);
        try {
            handler.handle(new Callback[] { name, password });
        } catch (IOException | UnsupportedCallbackException e) {
            LoginException le = new LoginException(e.getMessage());
            le.initCause(e);
            throw le;
        }
        String userName = name.getName();
        char[] given = password.getPassword();
        User user = userName == null ? null : USERS.get(userName);
        if (user == null || given == null || !MessageDigest.isEqual(user.password.getBytes(StandardCharsets.UTF_8),
                new String(given).getBytes(StandardCharsets.UTF_8))) {
            throw new FailedLoginException("Authentication failed for: " + userName);
        }
        Subject subject = new Subject();
        subject.getPrincipals().add(new WLSUserImpl(userName));
        for (String group : user.groups) {
            subject.getPrincipals().add(new WLSGroupImpl(group));
        }
        return subject;
    }

    private static final class User {
        final String password;
        final String[] groups;

        User(String password, String[] groups) {
            this.password = password;
            this.groups = groups == null ? new String[0] : groups.clone();
        }
    }
}
