package oracle.dbtools.common.config.db;

import oracle.dbtools.plugin.api.conf.Configuration;

/**
 * Forms the JDBC URL of a pool from its settings: {@code db.customURL} when set, else a thin
 * driver URL of {@code db.hostname} (default localhost) and {@code db.port} (default 1521) with
 * {@code db.servicename}, or {@code db.sid} when no service name is set.
 */
class DatabaseURLs {

    String getURL(Configuration conf) {
        String custom = conf.get("db.customURL");
        if (custom != null && !custom.isEmpty()) {
            return custom;
        }
        String host = conf.get("db.hostname", "localhost");
        String port = conf.get("db.port", "1521");
        String service = conf.get("db.servicename");
        if (service != null && !service.isEmpty()) {
            return "jdbc:oracle:thin:@//" + host + ":" + port + "/" + service;
        }
        return "jdbc:oracle:thin:@" + host + ":" + port + ":" + conf.get("db.sid", "xe");
    }
}
