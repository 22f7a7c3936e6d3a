// Stands in for the database scheduler's programs (DBMS_SCHEDULER) that the workflow schedule
// dialog calls, in the sample database where the sample's script makes them H2 routines: they keep
// the scheduler's dictionary (jobs, named schedules, e-mail notifications), committing what they
// change as the scheduler's programs do, and work out a calendar string's next date. Nothing runs
// the jobs.
package odmrsys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.h2.value.Value;
import org.h2.value.ValueNull;

public final class Scheduler {

    /** The job attributes SET_ATTRIBUTE may change: columns of the scheduler's jobs. */
    private static final Set<String> ATTRIBUTES = Set.of("START_DATE", "END_DATE", "REPEAT_INTERVAL",
        "SCHEDULE_NAME", "MAX_RUNS", "MAX_FAILURES", "MAX_RUN_DURATION", "SCHEDULE_LIMIT", "JOB_PRIORITY",
        "JOB_CLASS", "RAISE_EVENTS");

    /** The attributes of a named schedule SET_ATTRIBUTE may change: columns of its schedules. */
    private static final Set<String> SCHEDULE_ATTRIBUTES = Set.of("START_DATE", "END_DATE", "REPEAT_INTERVAL");

    private Scheduler() {
    }

    /**
     * SET_ATTRIBUTE(name, attribute, value) of one of the session user's named schedules (the jobs
     * on it follow it) or jobs.
     */
    public static void setAttribute(Connection conn, String name, String attribute, Value value) throws SQLException {
        String column = attribute.toUpperCase(Locale.ROOT);
        if (!ATTRIBUTES.contains(column)) {
            throw new SQLException("ORA-27452: invalid attribute " + attribute, "72000", 27452);
        }
        Object v = value == ValueNull.INSTANCE ? null : value;
        List<String> jobs = new ArrayList<>();
        if (SCHEDULE_ATTRIBUTES.contains(column) && WorkflowEngine.update(conn, "update PUBLIC.ALL_SCHEDULER_SCHEDULES"
                + " set " + column + " = ? where schedule_name = ? and owner = session_user", v, unquoted(name)) > 0) {
            try (PreparedStatement ps = conn.prepareStatement("select job_name from PUBLIC.ALL_SCHEDULER_JOBS"
                    + " where schedule_name = ? and owner = session_user")) {
                ps.setString(1, unquoted(name));
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    jobs.add(rs.getString(1));
                }
            }
        } else {
            jobs.add(name);
        }
        for (String job : jobs) {
            if (WorkflowEngine.update(conn, "update PUBLIC.ALL_SCHEDULER_JOBS set " + column
                    + " = ? where job_name = ? and owner = session_user", v, job) == 0) {
                throw new SQLException("ORA-27475: unknown job " + name, "72000", 27475);
            }
            nextRun(conn, job);
        }
        conn.commit();
    }

    /** SET_ATTRIBUTE_NULL(name, attribute). */
    public static void setAttributeNull(Connection conn, String name, String attribute) throws SQLException {
        setAttribute(conn, name, attribute, ValueNull.INSTANCE);
    }

    /** CREATE_SCHEDULE(name, start, repeat interval, end, comments): a named schedule of the user. */
    public static void createSchedule(Connection conn, String name, Value start, String repeat, Value end,
            String comments) throws SQLException {
        WorkflowEngine.update(conn, "insert into PUBLIC.ALL_SCHEDULER_SCHEDULES (owner, schedule_name, start_date,"
            + " repeat_interval, end_date, comments) values (session_user, ?, ?, ?, ?, ?)", unquoted(name),
            start == ValueNull.INSTANCE ? null : start, repeat, end == ValueNull.INSTANCE ? null : end, comments);
        conn.commit();
    }

    /** DROP_SCHEDULE(name). */
    public static void dropSchedule(Connection conn, String name) throws SQLException {
        WorkflowEngine.update(conn, "delete from PUBLIC.ALL_SCHEDULER_SCHEDULES where schedule_name = ?"
            + " and owner = session_user", unquoted(name));
        conn.commit();
    }

    /** ADD_JOB_EMAIL_NOTIFICATION(job, recipients, sender, subject, body, events, filter). */
    public static void addJobEmailNotification(Connection conn, String job, String recipients, String sender,
            String subject, String body, String events, String filter) throws SQLException {
        WorkflowEngine.update(conn, "insert into PUBLIC.ALL_SCHEDULER_NOTIFICATIONS (owner, job_name, recipient,"
            + " sender, subject, body, event, filter_condition) values (session_user, ?, ?, ?, ?, ?, ?, ?)", job,
            recipients, sender, subject, body, events, filter);
        conn.commit();
    }

    /** REMOVE_JOB_EMAIL_NOTIFICATION(job, recipients, events): null recipients remove them all. */
    public static void removeJobEmailNotification(Connection conn, String job, String recipients, String events)
            throws SQLException {
        WorkflowEngine.update(conn, "delete from PUBLIC.ALL_SCHEDULER_NOTIFICATIONS where job_name = ?"
            + " and owner = session_user and (? is null or recipient = ?)", job, recipients, recipients);
        conn.commit();
    }

    /**
     * EVALUATE_CALENDAR_STRING(calendar, start, after, next): the first date of the calendar
     * after the given one (or now), given back as the routine's value.
     */
    public static OffsetDateTime evaluateCalendarString(Connection conn, String calendar, Value start, Value after,
            Value next) throws SQLException {
        OffsetDateTime from = start == ValueNull.INSTANCE ? OffsetDateTime.now() : offset(conn, start);
        return next(calendar, from, after == ValueNull.INSTANCE ? OffsetDateTime.now() : offset(conn, after));
    }

    /** Sets the job's next run date from its start date and repeat interval. */
    static void nextRun(Connection conn, String job) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("update PUBLIC.ALL_SCHEDULER_JOBS set next_run_date = ?"
                + " where job_name = ?"); PreparedStatement read = conn.prepareStatement("select start_date,"
                + " repeat_interval from PUBLIC.ALL_SCHEDULER_JOBS where job_name = ?")) {
            read.setString(1, job);
            ResultSet rs = read.executeQuery();
            if (rs.next() && rs.getObject(1) != null) {
                OffsetDateTime start = rs.getObject(1, OffsetDateTime.class);
                ps.setObject(1, rs.getString(2) == null ? start : next(rs.getString(2), start, OffsetDateTime.now()));
                ps.setString(2, job);
                ps.executeUpdate();
            }
        }
    }

    /**
     * The first date from start on, after the given date, that the calendar string
     * (FREQ, INTERVAL, BYDAY, BYHOUR, BYMINUTE, BYSECOND) names; null when there is none in ten years.
     */
    static OffsetDateTime next(String calendar, OffsetDateTime start, OffsetDateTime after) {
        Map<String, String> parts = new HashMap<>();
        for (String part : calendar.toUpperCase(Locale.ROOT).replace(" ", "").split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                parts.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        String freq = parts.getOrDefault("FREQ", "DAILY");
        int interval = Integer.parseInt(parts.getOrDefault("INTERVAL", "1"));
        ChronoUnit unit = switch (freq) {
            case "YEARLY" -> ChronoUnit.YEARS; case "MONTHLY" -> ChronoUnit.MONTHS; case "WEEKLY" -> ChronoUnit.WEEKS;
            case "HOURLY" -> ChronoUnit.HOURS; case "MINUTELY" -> ChronoUnit.MINUTES;
            case "SECONDLY" -> ChronoUnit.SECONDS;
            default -> ChronoUnit.DAYS; };
        OffsetDateTime at = start.withHour(number(parts, "BYHOUR", start.getHour()))
            .withMinute(number(parts, "BYMINUTE", start.getMinute()))
            .withSecond(number(parts, "BYSECOND", start.getSecond())).withNano(0);
        ChronoUnit step = unit.compareTo(ChronoUnit.DAYS) >= 0 ? ChronoUnit.DAYS : unit;
        for (OffsetDateTime end = after.plusYears(10); !at.isAfter(end); at = at.plus(1, step)) {
            if (at.isBefore(start) || !at.isAfter(after)) {
                continue;
            }
            long periods = unit.between(start.truncatedTo(ChronoUnit.DAYS), at.truncatedTo(ChronoUnit.DAYS));
            boolean inPeriod = unit.compareTo(ChronoUnit.DAYS) < 0 ? unit.between(start, at) % interval == 0
                : periods % interval == 0 && (unit != ChronoUnit.WEEKS || day(parts, at, start))
                && (unit != ChronoUnit.MONTHS || at.getDayOfMonth() == start.getDayOfMonth())
                && (unit != ChronoUnit.YEARS || at.getDayOfYear() == start.getDayOfYear());
            if (inPeriod) {
                return at;
            }
        }
        return null;
    }

    private static boolean day(Map<String, String> parts, OffsetDateTime at, OffsetDateTime start) {
        String days = parts.get("BYDAY");
        if (days == null) {
            return at.getDayOfWeek() == start.getDayOfWeek();
        }
        return Set.of(days.split(",")).contains(at.getDayOfWeek().name().substring(0, 3));
    }

    private static int number(Map<String, String> parts, String name, int otherwise) {
        String value = parts.get(name);
        return value == null ? otherwise : Integer.parseInt(value.split(",")[0]);
    }

    private static OffsetDateTime offset(Connection conn, Value value) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("select cast(? as timestamp with time zone)")) {
            ps.setObject(1, value);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getObject(1, OffsetDateTime.class);
        }
    }

    private static String unquoted(String name) {
        return name != null && name.startsWith("\"") && name.endsWith("\"") ? name.substring(1, name.length() - 1)
            : name;
    }
}
