/*
 * Forces the parameter to required after base construction, delegates validity to
 * CommandExecutor.isExistingPDB, and always throws when asked for a default.
 */
package oracle.dbtools.os.model.parameters;

import oracle.dbtools.os.CommandExecutor;

public class PDBParameter extends OSParameterBase {
    public PDBParameter(String name, Parameters.ParameterType type, String description, String defaultValue, boolean isRequired) {
        super(name, type, description, defaultValue, isRequired);
        this.isRequired = true;
    }

    @Override
    public boolean isValid(String value) {
        return CommandExecutor.isExistingPDB(value);
    }

    /**
     * During base construction with isRequired false, the default must be null or empty;
     * afterwards isRequired is true, so this returns true.
     */
    @Override
    public boolean isValidDefaultValue() {
        return isRequired || defaultValue == null || defaultValue.equals("");
    }
    @Override
    public String getDefaultValue() {
        throw new RuntimeException("A PDB name must be provided.");
    }
}
