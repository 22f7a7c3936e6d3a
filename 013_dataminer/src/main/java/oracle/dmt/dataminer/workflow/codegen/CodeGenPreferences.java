package oracle.dmt.dataminer.workflow.codegen;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Preferences of code generation: the folder the generated scripts were last saved in.
 */
public class CodeGenPreferences extends HashStructureAdapter {
    /**
     * Key of the structure that holds the code generation preferences.
     */
    private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.codegen.CodeGenPreferences";

    public static final String CODE_LOCATION = "codeLocation";

    private CodeGenPreferences(HashStructure hash) {
        super(hash);
    }

    public static CodeGenPreferences getInstance(PropertyStorage propertyStorage) {
        return new CodeGenPreferences(findOrCreate(propertyStorage, DATA_KEY));
    }

    /**
     * The folder scripts were last saved in; null until one is set.
     */
    public String getCodeLocation() {
        return _hash.getString(CODE_LOCATION);
    }

    public void setCodeLocation(String location) {
        _hash.putString(CODE_LOCATION, location);
    }
}
