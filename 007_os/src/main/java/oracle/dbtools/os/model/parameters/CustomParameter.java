/*
 * Validates a value only by a full match against the given regex, falling back to a pattern that
 * forbids semicolons; the default handed to the base is always empty.
 */
package oracle.dbtools.os.model.parameters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomParameter extends OSParameterBase {
    private String pattern;
    
    private static final String DEFAULT_PATTERN = "^[^;]*$";
    
    public CustomParameter(String name, Parameters.ParameterType type, String description, String defaultValue, String pattern, boolean isRequired) {
        super(name, type, description, "", isRequired);
        this.pattern = pattern;
        if (this.pattern == null) {
            this.pattern = DEFAULT_PATTERN;
        }
    }

    @Override
    public boolean isValid(String value) {
        // The pattern is recompiled on each call, and matches() requires the whole value, so "a;b"
        // fails under the fallback pattern.
        Pattern PARAM_PATTERN = Pattern.compile(pattern);
        Matcher m = PARAM_PATTERN.matcher(value);
        return m.matches();
    }
    
    @Override
    public boolean isValidDefaultValue() {
        return this.isRequired || "".equals(this.defaultValue);
    }
}
