/*
 * Holds the name, type, default, description and required flag shared by every parameter kind and
 * checks name and default at construction, leaving value checks to each subclass's isValid.
 */
package oracle.dbtools.os.model.parameters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class OSParameterBase implements OSParameter {
    public String name;
    public Parameters.ParameterType type;
    public String defaultValue;
    public String description;
    public boolean isRequired;


    public OSParameterBase() {

    }

    public OSParameterBase(String name, Parameters.ParameterType type, String description, String defaultValue, boolean isRequired) {
        // Names must start with an ASCII letter followed by letters, digits or underscores: dir_1
        // passes, while 1dir and my-dir throw.
        Pattern PARAM_PATTERN = Pattern.compile("^(\\p{Alpha}[\\p{Alnum}_]*)$");
        Matcher m = PARAM_PATTERN.matcher(name);
        if (!m.matches()) {
            throw new RuntimeException("Invalid Paramter name: " + name);
        }
        this.name = name;
        this.type = type;
        this.isRequired = isRequired;
        // The default is stored before the check below, which dispatches to the subclass before
        // subclass fields are assigned; description is still null at that point.
        this.defaultValue = defaultValue;
        if (!isRequired && !isValidDefaultValue()) {
            throw new RuntimeException("Invalid Parameter default value: " + defaultValue);
        }
        this.description = description;
    }
    /**
     * Required parameters skip the default check; the others need isValid to accept their default.
     */
    @Override
    public boolean isValidDefaultValue() {
        return isRequired || isValid(defaultValue);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean isRequired() {
        return isRequired;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
