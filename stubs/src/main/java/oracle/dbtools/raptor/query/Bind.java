// Stand-in for the IDE database tool's query bind variable: a named, typed value (a script's VARIABLE).
package oracle.dbtools.raptor.query;

public class Bind {
    private final String name;
    private final String type;
    private String value;

    public Bind(String name, String type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** The declared type, e.g. NUMBER or VARCHAR2(20). */
    public String getType() {
        return type;
    }

    /** The value as text, null when none was given. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
