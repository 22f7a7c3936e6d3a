// Stand-in for the IDE database tool's data types: the owner and name of a type.
package oracle.dbtools.raptor.datatypes;

public class TypeMetadata {
    private final String typeOwner;
    private final String typeName;

    public TypeMetadata(String typeOwner, String typeName) {
        this.typeOwner = typeOwner;
        this.typeName = typeName;
    }

    public String get_type_owner() {
        return typeOwner;
    }

    public String get_type_name() {
        return typeName;
    }
}
