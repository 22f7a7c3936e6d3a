/*
 * Accepts only the exact lowercase strings true or false as a value; null is rejected before
 * matching.
 */
package oracle.dbtools.os.model.parameters;

public class BooleanParameter extends OSParameterBase {
    public BooleanParameter(String name, Parameters.ParameterType type, String description, String defaultValue, boolean isRequired) {
        super(name, type, description, defaultValue, isRequired);
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            return false;
        }
        return value.matches(PATTERN);
    }


    /**
     * matches() must cover the whole value, so "True" or "trueish" fail even though the pattern
     * uses an alternation.
     */
    public static String PATTERN = "^(true)|(false)$";
}
