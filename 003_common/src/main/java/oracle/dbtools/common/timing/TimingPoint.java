package oracle.dbtools.common.timing;

import java.util.Objects;

/**
 * A named point of the program whose execution is timed, with the level of detail it belongs to.
 */
public final class TimingPoint {

    /** Timings of the request as a whole. */
    public static final int COARSE_TIMING = 1;

    /** Timings of the steps within a request, such as each database call. */
    public static final int FINE_TIMING = 2;

    private final int level;

    private final String name;

    public TimingPoint(int level, String name) {
        this.level = level;
        this.name = name;
    }

    public int level() {
        return level;
    }

    public String name() {
        return name;
    }

    /**
     * A builder seeded with this point's values.
     */
    public Builder modify() {
        return new Builder(level, name);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TimingPoint)) {
            return false;
        }
        TimingPoint other = (TimingPoint) obj;
        return level == other.level && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(level, name);
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Builder {
        private int level;
        private String name;

        private Builder(int level, String name) {
            this.level = level;
            this.name = name;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public TimingPoint build() {
            return new TimingPoint(level, name);
        }
    }
}
