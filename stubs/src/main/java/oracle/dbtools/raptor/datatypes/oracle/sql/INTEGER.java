// Stand-in for the IDE database tool's data types: INTEGER, the whole-number NUMBER.
package oracle.dbtools.raptor.datatypes.oracle.sql;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.TypeMetadata;

public class INTEGER extends DataType implements NumericDatum {
    public INTEGER() {
        super(new TypeMetadata("SYS", "INTEGER"));
    }

    @Override
    public StructureType getStructureType() {
        return StructureType.SCALAR;
    }
}
