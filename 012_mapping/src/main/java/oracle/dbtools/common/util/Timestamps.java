package oracle.dbtools.common.util;

import java.time.Instant;

/**
 * Formats points in time.
 */
public abstract class Timestamps {

    private Timestamps() {
    }

    /**
     * The ISO-8601 text (in UTC) of a time in milliseconds since the epoch, e.g.
     * {@code 2020-01-31T12:00:00.250Z}.
     */
    public static String toString(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }
}
