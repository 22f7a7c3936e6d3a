package oracle.dbtools.common.config;

import oracle.dbtools.common.util.AssociativeArray;
import oracle.dbtools.common.util.AssociativeArrays;
import oracle.dbtools.plugin.api.conf.Configuration;

/**
 * A {@link Configuration} that can list all of its settings.
 */
public interface AsAssociativeArray {

    /**
     * Every setting, by name.
     */
    AssociativeArray<String, String> asAssociativeArray();

    /**
     * The settings of a configuration; empty when the configuration cannot list them.
     */
    static AssociativeArray<String, String> asAssociativeArray(Configuration conf) {
        if (conf instanceof AsAssociativeArray) {
            return ((AsAssociativeArray) conf).asAssociativeArray();
        }
        return AssociativeArrays.<String, String>builder().build();
    }
}
