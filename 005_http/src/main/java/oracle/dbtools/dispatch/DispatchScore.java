package oracle.dbtools.dispatch;

/**
 * How well a {@link Dispatchable} fits a request: a match with a value (higher fits better), or no
 * match.
 */
public interface DispatchScore extends Comparable<DispatchScore> {

    /** The score of a dispatchable that cannot handle the request. */
    DispatchScore CANNOT_DISPATCH = new DispatchScore() {
        @Override
        public boolean isMatch() {
            return false;
        }

        @Override
        public int value() {
            return Integer.MIN_VALUE;
        }

        @Override
        public String toString() {
            return "CANNOT_DISPATCH";
        }
    };

    boolean isMatch();

    /**
     * Orders matches: the higher, the more specific the match.
     */
    int value();

    @Override
    default int compareTo(DispatchScore other) {
        if (isMatch() != other.isMatch()) {
            return isMatch() ? 1 : -1;
        }
        return Integer.compare(value(), other.value());
    }

    /**
     * A match of the value.
     */
    static DispatchScore match(final int value) {
        return new DispatchScore() {
            @Override
            public boolean isMatch() {
                return true;
            }

            @Override
            public int value() {
                return value;
            }

            @Override
            public String toString() {
                return "match(" + value + ")";
            }
        };
    }
}
