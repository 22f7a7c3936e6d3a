/*
 * Keeps a sorted copy of the string settings given at construction and answers every lookup,
 * password lookups included, from that copy; it can also list them all in key order.
 */
package oracle.dbtools.common.config;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import oracle.dbtools.common.util.AssociativeArray;
import oracle.dbtools.common.util.AssociativeArrays;
import oracle.dbtools.plugin.api.conf.Configuration;

/**
 * A {@link Configuration} holding a fixed set of settings, for example read from a properties
 * file.
 */
public class PropertiesConfiguration implements Configuration, AsAssociativeArray {

    /**
     * A TreeMap keeps the names sorted, so the listing and toString give them in name order.
     */
    private final TreeMap<String, String> settings = new TreeMap<String, String>();

    public PropertiesConfiguration(Properties props) {
        // stringPropertyNames also yields defaults of the Properties and skips entries whose key
        // or value is not a String.
        for (String name : props.stringPropertyNames()) {
            settings.put(name, props.getProperty(name));
        }
    }

    public PropertiesConfiguration(Map<String, String> settings) {
        // A null name fails here, since a TreeMap with natural ordering rejects null keys.
        this.settings.putAll(settings);
    }

    @Override
    public String get(String key) {
        return settings.get(key);
    }

    @Override
    public String get(String key, String defaultValue) {
        String value = settings.get(key);
        // A name mapped to null counts as absent and gives the default.
        return value == null ? defaultValue : value;
    }

    @Override
    public String getPassword(String key) {
        return settings.get(key);
    }

    @Override
    public AssociativeArray<String, String> asAssociativeArray() {
        AssociativeArrays.Builder<String, String> b = AssociativeArrays.builder();
        for (Map.Entry<String, String> e : settings.entrySet()) {
            b.add(e.getKey(), e.getValue());
        }
        return b.build();
    }

    @Override
    public String toString() {
        // Only the names are shown, never the values.
        return "PropertiesConfiguration" + settings.keySet();
    }
}
