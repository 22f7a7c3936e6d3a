/*
 * Checks a value in two steps: it must fully match the configured pattern, which falls back to any
 * single line when null, and none of double quote, dollar or backtick may appear unescaped. The
 * default handed to the base is always the empty string, and the default check is overridden so it
 * never touches the pattern, which is still unassigned while the base constructor runs.
 */
package oracle.dbtools.os.model.parameters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomDoubleQuotedParameter extends OSParameterBase {
    private String pattern;
    
    private static final String DEFAULT_PATTERN = "^.*$";
    
    private static final String UNSAFE_CHARS = "\" $ `";
    /**
     * After CHAR is replaced, this finds the character when it follows line start or a
     * non-backslash plus an even number of backslashes: a$ and a\\$ (two backslashes) are found
     * and rejected, a\$ (one) is not.
     */
    private static final String UNESCAPED_TEMPLATE = "(^|[^\\\\])(\\\\\\\\)*\\CHAR";
    
    public CustomDoubleQuotedParameter(String name, Parameters.ParameterType type, String description, String defaultValue, String pattern, boolean isRequired) {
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
        
        // reject any unsafe character that is not escaped by an odd number of backslashes
        String[] chars = UNSAFE_CHARS.split(" ");
        int i = 0;
        Matcher m2 = null;
        while (i < chars.length && res) {
            String unsafeChar = chars[i];
            String temporalRegex = UNESCAPED_TEMPLATE.replace("CHAR", unsafeChar);
            // MULTILINE lets ^ match after each newline, so a character that opens any line counts
            // as unescaped.
            Pattern TEMP_PATTERN = Pattern.compile(temporalRegex, Pattern.MULTILINE);
            
            m2 = TEMP_PATTERN.matcher(value);
            res = res && !m2.find();
            i++;
        }
        return res;
    }
    
    @Override
    public boolean isValidDefaultValue() {
        return this.isRequired || "".equals(this.defaultValue);
    }
}
