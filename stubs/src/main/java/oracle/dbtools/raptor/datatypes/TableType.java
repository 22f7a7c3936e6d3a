// Stand-in for the IDE database tool's data types: a collection type; a value is a list or array of
// elements.
package oracle.dbtools.raptor.datatypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableType extends DataType {
    private final DataType elementType;

    public TableType(TypeMetadata metadata, DataType elementType) {
        super(metadata);
        this.elementType = elementType;
    }

    public DataType getElementType() {
        return elementType;
    }

    @Override
    public StructureType getStructureType() {
        return StructureType.TABLE;
    }

    @Override
    protected List<DataValue> elements(Object value) {
        List<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (List<?>) value;
        List<DataValue> result = new ArrayList<DataValue>();
        for (Object v : values) {
            result.add(elementType.getDataValue(v));
        }
        return result;
    }
}
