package oracle.dbtools.common.stmt;

/**
 * The text of a SQL statement or PL/SQL block, with named bind variables ({@code :name}), and what
 * is known of its parameters.
 */
public interface Statement {

    enum Kind {
        /** A query, giving rows. */
        QUERY,
        /** A call, DML statement or PL/SQL block, giving its OUT parameters. */
        CALL
    }

    Kind kind();

    /**
     * The text as written, with named bind variables.
     */
    String text();

    /**
     * The parameters declared for the statement, in the order they were declared.
     */
    Iterable<Parameter> parameters();

    /**
     * The declared parameter of a name (compared ignoring case), or null.
     */
    Parameter parameter(String name);

    /**
     * The columns whose generated values are to be read back after an insert.
     */
    Iterable<String> generatedColumns();

    /**
     * A builder seeded with this statement.
     */
    StatementBuilder modify();

    interface Parameter {

        String name();

        /**
         * The Java type of the value; {@code Object} when not declared.
         */
        Class<?> type();

        ParameterAccess access();
    }
}
