/*
 * Accepts a path value when it is empty, exactly ".", or approved by OSDirs.validDir; null is
 * rejected before the directory check is reached.
 */
package oracle.dbtools.os.model.parameters;

import oracle.dbtools.os.OSDirs;

public class FileParameter extends OSParameterBase {
    public FileParameter(String name, Parameters.ParameterType type, String description, String defaultValue, boolean isRequired) {
        super(name, type, description, defaultValue, isRequired);
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            return false;
        }
        return "".equals(value) || ".".equals(value) || OSDirs.validDir(value);
    }
}
