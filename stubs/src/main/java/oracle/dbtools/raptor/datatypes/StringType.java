// Stand-in for the IDE database tool's data types: the purposes a value is rendered as text for.
package oracle.dbtools.raptor.datatypes;

public enum StringType {
    DEFAULT, REST
}
