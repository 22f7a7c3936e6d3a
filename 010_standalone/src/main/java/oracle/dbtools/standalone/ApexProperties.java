/*
 * Reads a legacy apex.properties file from the given folder, copies up to five known keys into a
 * sorted Properties under standalone and jetty key names, and then deletes the old file so the
 * migration runs only once.
 */
package oracle.dbtools.standalone;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.Files;
import oracle.dbtools.common.util.SortedProperties;

/**
 * Migration of legacy apex.properties settings.
 *
 */
public class ApexProperties {
    private final File conf;
    private static final String APEX_IMAGES_DONT_PROMPT_PROP = "apex.images.do.not.prompt";
    private static final String APEX_IMAGES_PROP = "apex.images";
    private static final String APEX_PROPERTIES = "apex.properties";
    private static final String CONTEXT_PATH = "context.path";
    private static final String HTTP_PORT_PROP = "http.port";
    private static final String STATIC_CONTEXT_PATH = "static.context.path";

    public ApexProperties(File dir) {
        conf = new File(dir, APEX_PROPERTIES);
    }

    /**
     * Returns an empty result when the file is absent, and copies only the keys that are present;
     * for example http.port=8080 becomes jetty.port=8080.
     */
    Properties migrate() throws IOException {
        Properties props = new SortedProperties();
        Properties old = new Properties();
        if (conf.exists()) {
            Reader reader = Files.reader(conf);
            try {
                old.load(reader);
                migrate(props, old, APEX_IMAGES_DONT_PROMPT_PROP, "standalone.static.do.not.prompt");
                migrate(props, old, APEX_IMAGES_PROP, "standalone.static.path");
                migrate(props, old, CONTEXT_PATH, "standalone.context.path");
                migrate(props, old, STATIC_CONTEXT_PATH, "standalone.static.context.path");
                migrate(props, old, HTTP_PORT_PROP, "jetty.port");
                // The delete comes after every key has been copied, so if load throws, the legacy
                // file is kept; the finally block still closes the reader.
                Files.delete(conf);
            } finally {
                Closeables.close(reader);
            }
        }
        return props;
    }
    
    /**
     * Copies the value stored under name into props under oldName. Absent keys are skipped,
     * because Properties rejects a null value.
     */
    private void migrate(Properties props, Properties old, String name, String oldName) {
        String value = old.getProperty(name);
        if( value != null ) {
            props.put(oldName, value);
        }
    }
}
