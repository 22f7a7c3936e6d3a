// Stand-in for the IDE database tool's data types: a value of a type, which writes itself to a
// marshal handler: start, then its components, elements or text, then end.
package oracle.dbtools.raptor.datatypes;

import java.util.Map;

import oracle.dbtools.raptor.datatypes.marshal.DataValueMarshalHandler;

public class DataValue {
    private final DataType type;
    private final Object value;

    public DataValue(DataType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public DataType getDataType() {
        return type;
    }

    public boolean isNull() {
        return value == null;
    }

    public Object getTypedValue(ValueType valueType) {
        return value;
    }

    public void marshal(DataValueMarshalHandler handler) {
        marshal(handler, null);
    }

    public void marshal(DataValueMarshalHandler handler, String name) {
        boolean isNull = isNull();
        handler.startDataValue(type, name, isNull);
        if (!isNull) {
            StructureType structure = handler.getStructureType(type);
            if (structure == StructureType.RECORD) {
                for (Map.Entry<String, DataValue> c : type.components(value).entrySet()) {
                    handler.marshal(c.getValue(), c.getKey());
                }
            } else if (structure == StructureType.TABLE) {
                for (DataValue element : type.elements(value)) {
                    handler.marshal(element, null);
                }
            } else {
                handler.bodyDataValue(type, name, type.text(value, handler.getStringType()));
            }
        }
        handler.endDataValue(type, name, isNull);
    }

    @Override
    public String toString() {
        return type + ": " + value;
    }
}
