/*
 * Reports a dependency that no scope could supply, and keeps the type and constraints asked for so
 * that callers can inspect them.
 */
package oracle.dbtools.common.di;

/**
 * No scope offers a dependency that was asked for.
 */
public class MissingDependencyException extends DependencyInjectionException {

    private final Class<?> type;

    private final DependencyConstraints constraints;

    private static final long serialVersionUID = 1L;

    public MissingDependencyException(Class<?> type, DependencyConstraints constraints, String scope) {
        // With no qualifiers, String in scope "app > req" reads "No instance of: java.lang.String
        // is available in: app > req".
        super("No instance of: " + type.getName() + (constraints.isEmpty() ? "" : " " + constraints)
                + " is available in: " + scope);
        this.type = type;
        this.constraints = constraints;
    }

    public Class<?> type() {
        return type;
    }

    public DependencyConstraints constraints() {
        return constraints;
    }
}
