// Stand-in for the IDE database tool's data types: marks the numeric types.
package oracle.dbtools.raptor.datatypes.oracle.sql;

public interface NumericDatum {
}
