// Stand-in for the IDE database tool's data types: PL/SQL BOOLEAN; its text is true or false.
package oracle.dbtools.raptor.datatypes.oracle.plsql;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.TypeMetadata;

public class BOOLEAN extends DataType {
    public BOOLEAN() {
        super(new TypeMetadata("SYS", "BOOLEAN"));
    }

    @Override
    public StructureType getStructureType() {
        return StructureType.SCALAR;
    }
}
