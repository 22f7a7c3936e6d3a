/*
 * Builds the concrete parameter object for a type name and decides which parameter names are
 * reserved. createParameter compares the type against the ParameterType names ignoring case, so
 * "custom_unquoted" yields a CustomUnquotedParameter, and a type matching none of them yields
 * null.
 */
package oracle.dbtools.os.model.parameters;

public class Parameters {
    public static OSParameter createParameter (String name, String type, String description, String defaultValue, String pattern, boolean isRequired) {

        // Subclasses receive an empty string rather than null; for AlnumParameter, an empty
        // optional default passes isValid, whereas null would make the constructor throw.
        if (defaultValue == null) {
            defaultValue = "";
        }
        if (ParameterType.PATH.name().equalsIgnoreCase(type)) {
            return new FileParameter(name, ParameterType.PATH, description, defaultValue, isRequired);
        }

        if (ParameterType.PDB.name().equalsIgnoreCase(type)) {
            // The caller's isRequired is ignored and true is passed, so the base constructor never
            // checks this default.
            return new PDBParameter(name, ParameterType.PDB, description, defaultValue, true);
        }

        if (ParameterType.CUSTOM.name().equalsIgnoreCase(type)) {
            return new CustomParameter(name, ParameterType.CUSTOM, description, defaultValue, pattern, isRequired);
        }

        if (ParameterType.NUMBER.name().equalsIgnoreCase(type)) {
            return new NumberParameter(name, ParameterType.NUMBER, description, defaultValue, isRequired);
        }

        if (ParameterType.BOOLEAN.name().equalsIgnoreCase(type)) {
            return new BooleanParameter(name, ParameterType.BOOLEAN, description, defaultValue, isRequired);
        }

        if (ParameterType.ALNUM.name().equalsIgnoreCase(type)) {
            return new AlnumParameter(name, ParameterType.ALNUM, description, defaultValue, isRequired);
        }
        
        if (ParameterType.CUSTOM_UNQUOTED.name().equalsIgnoreCase(type)) {
            return new CustomUnquotedParameter(name, ParameterType.CUSTOM_UNQUOTED, description, defaultValue, pattern, isRequired);
        }

        if (ParameterType.CUSTOM_SINGLE_QUOTED.name().equalsIgnoreCase(type)) {
            return new CustomSingleQuotedParameter(name, ParameterType.CUSTOM_SINGLE_QUOTED, description, defaultValue, pattern, isRequired);
        }

        if (ParameterType.CUSTOM_DOUBLE_QUOTED.name().equalsIgnoreCase(type)) {
            return new CustomDoubleQuotedParameter(name, ParameterType.CUSTOM_DOUBLE_QUOTED, description, defaultValue, pattern, isRequired);
        }
        // Callers must handle null for any unrecognised type, such as "date".
        return null;
    }

    /**
     * Comparison is exact and case-sensitive: "command", "option" and "format" are restricted, but
     * "Command" is not.
     */
    public static boolean isRestrictedParameter(String parameterName) {
        return RestrictedParameterNames.command.name().equals(parameterName)
                ||
                RestrictedParameterNames.option.name().equals(parameterName)
                ||
                RestrictedParameterNames.format.name().equals(parameterName);
    }

    /**
     * Both enums are package-private, so code outside this package passes types as strings to
     * createParameter.
     */
    enum ParameterType { PATH, PDB, CUSTOM, NUMBER, BOOLEAN, ALNUM, CUSTOM_UNQUOTED, CUSTOM_SINGLE_QUOTED, CUSTOM_DOUBLE_QUOTED}
    enum RestrictedParameterNames {command, option, format}

}
