// Stand-in for the platform security service's user name and password login module: checks the
// credentials with the application server realm stand-in and adds the user's principals on commit.
package oracle.security.jps.internal.api.jaas.module;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import weblogic.security.services.Authentication;

public class JpsUserLoginModule implements LoginModule {

    private Subject subject;
    private CallbackHandler handler;
    private Subject authenticated;

    @Override
    public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> sharedState,
            Map<String, ?> options) {
        this.subject = subject;
        this.handler = handler;
    }

    @Override
    public boolean login() throws LoginException {
        authenticated = Authentication.login(handler);
        return true;
    }

    @Override
    public boolean commit() {
        if (authenticated == null) {
            return false;
        }
        subject.getPrincipals().addAll(authenticated.getPrincipals());
        return true;
    }

    @Override
    public boolean abort() {
        authenticated = null;
        return true;
    }

    @Override
    public boolean logout() {
        if (authenticated != null) {
            subject.getPrincipals().removeAll(authenticated.getPrincipals());
        }
        authenticated = null;
        return true;
    }
}
