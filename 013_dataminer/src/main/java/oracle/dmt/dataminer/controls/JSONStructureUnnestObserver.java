package oracle.dmt.dataminer.controls;

/**
 * This interface is used to notify a change when the unnested attribute is getting used for a particular column
 * This information is used by peer element (in case of unnested array, we would like to show Object as a tree)
 */
public interface JSONStructureUnnestObserver {
    /**
     * Called with the element whose unnest state changed and whether it is now unnested.
     */
    public void treeNodeUnnested(JSONElement jsonElement, boolean isUnnested);
}
