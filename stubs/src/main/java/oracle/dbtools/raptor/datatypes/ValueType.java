// Stand-in for the IDE database tool's data types: the forms a value can be asked for in.
package oracle.dbtools.raptor.datatypes;

public enum ValueType {
    DEFAULT, DATUM, JDBC
}
