package oracle.dbtools.plugin.api.conf;

/**
 * Named settings.
 */
public interface Configuration {

    /**
     * The value of a setting, or null when it is not set.
     */
    String get(String key);

    /**
     * The value of a setting, or the default when it is not set.
     */
    String get(String key, String defaultValue);

    /**
     * A setting that holds a password, or null when it is not set.
     */
    String getPassword(String key);

}
