/*
 * Accepts a value made only of ASCII letters, digits and underscores; null is rejected, and the
 * empty string passes because the pattern uses *.
 */
package oracle.dbtools.os.model.parameters;

public class AlnumParameter extends OSParameterBase {

    public static final String PATTERN = "^[a-zA-Z0-9_]*$";
    public AlnumParameter(String name, Parameters.ParameterType type, String description, String defaultValue, boolean isRequired) {
        super(name, type, description, defaultValue, isRequired);
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            return false;
        }
        return value.matches(PATTERN);
    }
}
