// Stand-in for the IDE database tool's data types: a SQL or PL/SQL type, which gives its values'
// shape, components and text.
package oracle.dbtools.raptor.datatypes;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class DataType {
    private final TypeMetadata metadata;

    protected DataType(TypeMetadata metadata) {
        this.metadata = metadata;
    }

    public TypeMetadata getTypeMetadata() {
        return metadata;
    }

    public abstract StructureType getStructureType();

    /** A value of this type; null stands for SQL NULL. */
    public DataValue getDataValue(Object value) {
        return new DataValue(this, value);
    }

    /** The type of a named component, or null. */
    public NamedValue<DataType> getComponentType(String name) {
        return null;
    }

    /** The named components of a value, in order (records, and values written as records). */
    protected Map<String, DataValue> components(Object value) {
        return Collections.emptyMap();
    }

    /** The elements of a value (tables). */
    protected List<DataValue> elements(Object value) {
        return Collections.emptyList();
    }

    /** The text of a scalar value. */
    protected String text(Object value, StringType stringType) {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return metadata == null ? getClass().getSimpleName() : metadata.get_type_owner() + "." + metadata.get_type_name();
    }
}
