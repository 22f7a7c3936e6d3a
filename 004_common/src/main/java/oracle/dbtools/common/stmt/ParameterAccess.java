package oracle.dbtools.common.stmt;

/**
 * Which way a statement's parameter carries its value.
 */
public enum ParameterAccess {
    /** Bound before the statement runs. */
    IN,
    /** Read back after the statement ran. */
    OUT,
    /** Both. */
    IN_OUT;

    public boolean isIn() {
        return this != OUT;
    }

    public boolean isOut() {
        return this != IN;
    }
}
