// Stand-in for the IDE database tool's data types: the shape of a type's values.
package oracle.dbtools.raptor.datatypes;

public enum StructureType {
    SCALAR, RECORD, TABLE
}
