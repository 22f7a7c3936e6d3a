// Stand-in for the platform security service's kinds of login module.
package oracle.security.jps.internal.api.jaas.module;

public enum JpsLoginModuleType {
    USER_AUTHENTICATION,
    USER_ASSERTION
}
