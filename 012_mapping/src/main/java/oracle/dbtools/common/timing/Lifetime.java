package oracle.dbtools.common.timing;

import java.time.Duration;

/**
 * A span of time that starts when it is made (or {@link #reset()}) and lasts a fixed duration;
 * once the duration has passed the lifetime is exceeded. Lifetimes order by the time they expire.
 */
public final class Lifetime implements Comparable<Lifetime> {

    private final Duration duration;

    private volatile long created;

    public Lifetime(Duration duration) {
        this.duration = duration;
        this.created = System.currentTimeMillis();
    }

    /**
     * When the lifetime started, in milliseconds since the epoch.
     */
    public long created() {
        return created;
    }

    public Duration duration() {
        return duration;
    }

    /**
     * When the lifetime ends, in milliseconds since the epoch.
     */
    public long expires() {
        return created + duration.toMillis();
    }

    public boolean exceeded() {
        return System.currentTimeMillis() >= expires();
    }

    /**
     * Starts the lifetime again from now.
     */
    public void reset() {
        created = System.currentTimeMillis();
    }

    @Override
    public int compareTo(Lifetime o) {
        return Long.compare(expires(), o.expires());
    }

    @Override
    public String toString() {
        return "Lifetime [created=" + created + ", duration=" + duration + "]";
    }
}
