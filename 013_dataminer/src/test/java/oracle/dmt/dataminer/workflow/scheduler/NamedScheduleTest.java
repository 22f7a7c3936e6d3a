/*
 * Opens two connections to one in-memory H2 database. The first runs the sample script on connect
 * and serves as the editor's session with auto-commit off; the second only reads. A SchedulerModel
 * over a connection folder that hands out the first session creates a daily schedule named
 * NIGHTLY, then edits it to weekly. The second session must then see FREQ=WEEKLY, which it can
 * only if the change was committed.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.ide.Context;
import oracle.jdbc.OracleDriver;

import org.junit.jupiter.api.Test;

/**
 * A named schedule made and edited by the schedule dialog's model in the editor's session of the
 * sample database, as another session sees it.
 */
class NamedScheduleTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its connections close, and
     * NON_KEYWORDS=VALUE lets VALUE be used as a name; each open appends its own settings after
     * these.
     */
    private static final String URL = "jdbc:h2:mem:schedules/ODMRSYS;MODE=Oracle;DB_CLOSE_DELAY=-1;"
        + "NON_KEYWORDS=VALUE;SCHEMA_SEARCH_PATH=PUBLIC";

    private static Connection open(String init) throws SQLException {
        Properties user = new Properties();
        user.setProperty("user", "dmuser");
        user.setProperty("password", "");
        return new OracleDriver().connect(URL + init, user);
    }

    @Test
    void namedScheduleIsEditedAndCommitted() throws Exception {
        try (Connection session = open(";INIT=RUNSCRIPT FROM 'config-sample/sample.sql'");
             Connection other = open("")) {
            // the editor's session, as the workflow node keeps it
            session.setAutoCommit(false);
            // Every getConnection wraps the same session and releaseConnection does nothing, so
            // all the model's calls run in the one uncommitted session that the try block closes.
            ConnectionFolder folder = new ConnectionFolder() {
                @Override
                public synchronized Connection getConnection(ConnectionProperties... props) {
                    return new ReusableConnection(session, this, props);
                }

                @Override
                public synchronized void releaseConnection(ReusableConnection con) {
                }
            };
            Context context = new Context();
            context.setNode(folder);
            SchedulerModel model = new SchedulerModel(context, BigDecimal.ONE, BigDecimal.ONE, new ArrayList<>(),
                Workflow.ScheduleRunMode.RERUN);
            model.setScheduleName("NIGHTLY");
            model.setRepeat(new SchedulerModel.RepeatDailyBasic());
            model.createScheduleObject();
            model.setRepeat(new SchedulerModel.RepeatWeeklyBasic());
            model.editScheduleObject();

            ResultSet rs = other.createStatement().executeQuery(
                "select repeat_interval from user_scheduler_schedules where schedule_name = 'NIGHTLY'");
            assertTrue(rs.next());
            assertEquals("FREQ=WEEKLY", rs.getString(1));
        }
    }
}
