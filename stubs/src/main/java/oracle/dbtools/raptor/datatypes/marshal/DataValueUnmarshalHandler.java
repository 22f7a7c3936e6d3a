// Stand-in for the IDE database tool's data types: reads a value of a type back, finding the types of
// its components by name.
package oracle.dbtools.raptor.datatypes.marshal;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.NamedValue;

public class DataValueUnmarshalHandler {
    private final DataType datatype;
    private final String name;

    public DataValueUnmarshalHandler(DataType datatype, String name) {
        this.datatype = datatype;
        this.name = name;
    }

    public DataValueUnmarshalHandler(DataType datatype) {
        this(datatype, null);
    }

    public DataType getDataType() {
        return datatype;
    }

    public String getName() {
        return name;
    }

    /** The type of the component of the name within a value of the type, or null. */
    protected NamedValue<DataType> lookupComponentType(DataType datatype, String focusName) {
        return datatype.getComponentType(focusName);
    }
}
