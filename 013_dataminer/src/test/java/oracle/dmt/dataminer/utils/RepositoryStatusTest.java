package oracle.dmt.dataminer.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import oracle.dmt.dataminer.SampleDatabaseTest;
import oracle.jdbc.OracleDriver;

import org.junit.jupiter.api.Test;

/**
 * The repository's status as the connection check reads it, on the sample database that has no
 * repository: missing (the properties view is not there), installed by the scripts, and missing again
 * once the drop scripts ran, also on a new connection.
 */
public class RepositoryStatusTest {

    private static final String URL = "jdbc:h2:mem:status/ODMRSYS;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE;"
        + "SCHEMA_SEARCH_PATH=PUBLIC;INIT=RUNSCRIPT FROM 'config-sample/database.sql'";
    private static final String SCRIPTS = "home/dataminer/scripts/";

    @Test
    void aRepositoryIsMissingUntilInstalledAndStaysDroppedOnceDropped() throws Exception {
        try (Connection conn = connect()) {
            assertEquals(ConfigUtils.ODMRSYS_STATUS.UNKNOWN, ConfigUtils.getODMRSYSRepositoryStatus(SampleDatabaseTest.lending(conn)));
            // the install scripts as the configuration worker runs them (those of ODMRSYS in its schema)
            run(conn, "runscript from '" + SCRIPTS + "instodmrsys.sql'", "set schema ODMRSYS",
                "runscript from '" + SCRIPTS + "instobjects.sql'", "runscript from '" + SCRIPTS + "instpackages.sql'",
                "runscript from '" + SCRIPTS + "instsynonyms.sql'", "runscript from '" + SCRIPTS + "instgrants.sql'",
                "set schema PUBLIC");
            assertEquals(ConfigUtils.ODMRSYS_STATUS.NOT_LOADED, ConfigUtils.getODMRSYSRepositoryStatus(SampleDatabaseTest.lending(conn)));
            ConfigUtils.setODMRSYSStatus(conn, ConfigUtils.ODMRSYS_LOADED);
            assertEquals(ConfigUtils.ODMRSYS_STATUS.LOADED, ConfigUtils.getODMRSYSRepositoryStatus(SampleDatabaseTest.lending(conn)));
            run(conn, "runscript from '" + SCRIPTS + "dropPublicSynonyms.sql'",
                "runscript from '" + SCRIPTS + "dropSchema.sql'", "runscript from '" + SCRIPTS + "dropRepository.sql'");
        }
        try (Connection conn = connect()) {
            assertEquals(ConfigUtils.ODMRSYS_STATUS.UNKNOWN, ConfigUtils.getODMRSYSRepositoryStatus(SampleDatabaseTest.lending(conn)));
        }
    }

    private static Connection connect() throws SQLException {
        Properties info = new Properties();
        info.setProperty("user", "dmuser");
        info.setProperty("password", "");
        return new OracleDriver().connect(URL, info);
    }

    private static void run(Connection conn, String... statements) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            for (String sql : statements) {
                stmt.execute(sql);
            }
        }
    }
}
