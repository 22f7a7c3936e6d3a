// Stand-in for the IDE database tool's data types: VARCHAR2.
package oracle.dbtools.raptor.datatypes.oracle.sql;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.TypeMetadata;

public class VARCHAR2 extends DataType {
    public VARCHAR2() {
        super(new TypeMetadata("SYS", "VARCHAR2"));
    }

    @Override
    public StructureType getStructureType() {
        return StructureType.SCALAR;
    }
}
