package oracle.dmt.dataminer.core.model.extensible.r;

/**
 * An R function or script kept in the database: its name, the schema that owns it (null for the
 * connected user's or a built-in one) and its text.
 */
public class RFunction {

    private final String owner;
    private final String name;
    private final String script;

    public RFunction(String name, String script) {
        this(null, name, script);
    }

    public RFunction(String owner, String name, String script) {
        this.owner = owner;
        this.name = name;
        this.script = script;
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public String getScript() {
        return script;
    }

    /**
     * OWNER.NAME, or the name alone without an owner.
     */
    public String getQualifiedName() {
        return owner == null || owner.isEmpty() ? name : owner + "." + name;
    }

    /**
     * The qualified name as a SQL string literal, as the R interface functions take a script name.
     */
    public String toSQLString() {
        return "'" + getQualifiedName().replace("'", "''") + "'";
    }

    @Override
    public String toString() {
        return name;
    }
}
