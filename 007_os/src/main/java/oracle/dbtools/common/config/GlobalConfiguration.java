package oracle.dbtools.common.config;

import java.util.Properties;

import oracle.dbtools.plugin.api.conf.Configuration;

/**
 * The settings of the running application, for code that is not handed them by injection. The
 * application installs its {@link Configuration} when it starts; until then no setting is set.
 */
public final class GlobalConfiguration {

    private GlobalConfiguration() {
    }

    /**
     * The settings of the running application.
     */
    public static Configuration globalConfiguration() {
        return configuration;
    }

    /**
     * Installs the settings of the running application.
     */
    public static void globalConfiguration(Configuration configuration) {
        GlobalConfiguration.configuration = configuration;
    }

    private static volatile Configuration configuration = new PropertiesConfiguration(new Properties());
}
