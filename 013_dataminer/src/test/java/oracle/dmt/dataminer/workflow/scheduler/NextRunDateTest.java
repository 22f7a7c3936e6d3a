/*
 * Checks that a schedule built from a daily calendar string reports its start time as its next
 * run. Only the day of month and the hour are compared.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.time.ZonedDateTime;
import java.util.Calendar;

import oracle.dmt.dataminer.SampleDatabaseTest;
import oracle.sql.TIMESTAMPTZ;

import org.junit.jupiter.api.Test;

/** The schedule dialog's next run date, which the database computes from the calendar string. */
public class NextRunDateTest {

    @Test
    void aDailyScheduleFirstRunsAtItsStart() throws Exception {
        try (Connection conn = SampleDatabaseTest.open("nextrun/ODMRSYS")) {
            // The start is three days ahead at 09:00:00.000. That puts it after now and on a time
            // that BYHOUR=9;BYMINUTE=0 matches, so it should be the first run.
            ZonedDateTime start = ZonedDateTime.now().plusDays(3).withHour(9).withMinute(0).withSecond(0).withNano(0);
            SchedulerModel.ScheduleInfo schedule = new SchedulerModel.ScheduleInfo(conn, "DAILY",
                new TIMESTAMPTZ(start), "FREQ=DAILY;BYHOUR=9;BYMINUTE=0", null, false);
            Calendar next = schedule.getCalNextRunDate();
            assertEquals(start.getDayOfMonth(), next.get(Calendar.DAY_OF_MONTH));
            assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
        }
    }
}
