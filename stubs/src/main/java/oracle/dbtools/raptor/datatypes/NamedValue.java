// Stand-in for the IDE database tool's data types: a value with a name.
package oracle.dbtools.raptor.datatypes;

public class NamedValue<T> {
    private final String name;
    private final T value;

    public NamedValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
