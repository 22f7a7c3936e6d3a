// Stand-in for the platform security service's login module factory: its login contexts run
// JpsUserLoginModule, which authenticates against the application server's realm stand-in
// (weblogic.security.services.Authentication, whose users the run or test defines).
package oracle.security.jps.internal.api.jaas.module;

import java.util.Collections;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class JpsLoginModuleFactory {

    private static final JpsLoginModuleFactory INSTANCE = new JpsLoginModuleFactory();

    private JpsLoginModuleFactory() {
    }

    public static JpsLoginModuleFactory getLoginModuleFactory() {
        return INSTANCE;
    }

    public LoginContext getLoginContext(JpsLoginModuleType type, Subject subject, CallbackHandler handler)
            throws LoginException {
        if (type != JpsLoginModuleType.USER_AUTHENTICATION) {
            throw new LoginException("Unsupported login module type: " + type);
        }
        Configuration conf = new Configuration() {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] { new AppConfigurationEntry(JpsUserLoginModule.class.getName(),
                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Collections.<String, Object>emptyMap()) };
            }
        };
        return new LoginContext(type.name(), subject, handler, conf);
    }
}
