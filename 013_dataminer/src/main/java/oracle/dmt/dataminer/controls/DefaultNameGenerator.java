package oracle.dmt.dataminer.controls;

/**
 * Generates a sequence of names from a prefix and a suffix: prefix+suffix, then prefix1+suffix,
 * prefix2+suffix, and so on. With numberFirstName the plain name is skipped and the sequence
 * starts at 1.
 */
public class DefaultNameGenerator {
    private final String prefix;
    private final String suffix;
    private int next;

    public DefaultNameGenerator(String prefix, String suffix, boolean numberFirstName) {
        this.prefix = prefix == null ? "" : prefix;
        this.suffix = suffix == null ? "" : suffix;
        this.next = numberFirstName ? 1 : 0;
    }

    /**
     * The next name of the sequence.
     */
    public String nextName() {
        int n = next++;
        return n == 0 ? prefix + suffix : prefix + n + suffix;
    }
}
