// Stand-in for the IDE database tool's data types: an object or record type of named attributes; a
// value is a map of attribute values, or a STRUCT.
package oracle.dbtools.raptor.datatypes;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.sql.STRUCT;

public class RecordType extends DataType {
    private final LinkedHashMap<String, DataType> attributes;

    public RecordType(TypeMetadata metadata, LinkedHashMap<String, DataType> attributes) {
        super(metadata);
        this.attributes = new LinkedHashMap<String, DataType>(attributes);
    }

    @Override
    public StructureType getStructureType() {
        return StructureType.RECORD;
    }

    @Override
    public NamedValue<DataType> getComponentType(String name) {
        DataType t = attributes.get(name);
        return t == null ? null : new NamedValue<DataType>(name, t);
    }

    @Override
    protected Map<String, DataValue> components(Object value) {
        Map<String, DataValue> result = new LinkedHashMap<String, DataValue>();
        Object[] structAttributes = null;
        if (value instanceof STRUCT) {
            try {
                structAttributes = ((STRUCT) value).getAttributes();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        int i = 0;
        for (Map.Entry<String, DataType> a : attributes.entrySet()) {
            Object v = structAttributes != null ? structAttributes[i]
                    : value instanceof Map ? ((Map<?, ?>) value).get(a.getKey()) : null;
            result.put(a.getKey(), a.getValue().getDataValue(v));
            i++;
        }
        return Collections.unmodifiableMap(result);
    }
}
