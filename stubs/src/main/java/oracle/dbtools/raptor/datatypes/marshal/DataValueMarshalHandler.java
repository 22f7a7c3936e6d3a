// Stand-in for the IDE database tool's data types: receives the parts of a value as it writes itself.
package oracle.dbtools.raptor.datatypes.marshal;

import java.io.InputStream;
import java.util.Map;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.StringType;
import oracle.dbtools.raptor.datatypes.StructureType;

public interface DataValueMarshalHandler {
    void marshal(DataValue value, String name);

    void startDataValue(DataType datatype, String name, boolean isNull, Map<String, Object> propertyMap);

    void startDataValue(DataType datatype, String name, boolean isNull);

    void bodyDataValue(DataType datatype, String name, String text);

    void bodyDataValue(DataType datatype, String name, Readable reader);

    void bodyDataValue(DataType datatype, String name, InputStream bytes);

    @Deprecated
    void bodyDataValue(DataType datatype, String name, char[] ch, int start, int length);

    void endDataValue(DataType datatype, String name, boolean isNull);

    StringType getStringType();

    /** The shape the handler writes values of the type in. */
    StructureType getStructureType(DataType datatype);
}
