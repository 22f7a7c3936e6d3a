/*
 * Validates a value by a full match against the given regex, falling back to any single line, and
 * then rejects it if it holds any apostrophe at all. The default handed to the base is always
 * empty, and the overridden default check does not use the pattern.
 */
package oracle.dbtools.os.model.parameters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomSingleQuotedParameter extends OSParameterBase {
    private String pattern;
    
    private static final String DEFAULT_PATTERN = "^.*$";
    
    public CustomSingleQuotedParameter(String name, Parameters.ParameterType type, String description, String defaultValue, String pattern, boolean isRequired) {
        super(name, type, description, "", isRequired);
        this.pattern = pattern;
        if (this.pattern == null) {
            this.pattern = DEFAULT_PATTERN;
        }
    }

    @Override
    public boolean isValid(String value) {
        Pattern PARAM_PATTERN = Pattern.compile(pattern);
        Matcher m = PARAM_PATTERN.matcher(value);
        boolean res = m.matches();
        
        // A plain search suffices because no backslash escaping is honoured here, so both it's and
        // it\'s are rejected.
        Pattern TEMP_PATTERN = Pattern.compile("'", Pattern.MULTILINE);
        
        Matcher m2 = TEMP_PATTERN.matcher(value);
        res = res && !m2.find();
        return res;
    }
    
    @Override
    public boolean isValidDefaultValue() {
        return this.isRequired || "".equals(this.defaultValue);
    }
}
