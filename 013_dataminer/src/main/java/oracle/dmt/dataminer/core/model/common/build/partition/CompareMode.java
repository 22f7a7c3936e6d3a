package oracle.dmt.dataminer.core.model.common.build.partition;

/**
 * How the test viewer compares results: the models of a build that is not partitioned, the whole
 * models of a partitioned build, or one partition of them.
 */
public enum CompareMode {
    NOT_PARTITIONED,
    MODEL,
    PARTITION;

    /**
     * Whether the results come from partitioned models, so their tables hold rows per partition.
     */
    public static boolean isPartitioned(CompareMode mode) {
        return mode != null && mode != NOT_PARTITIONED;
    }
}
