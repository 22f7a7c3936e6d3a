package oracle.dmt.dataminer.workflow.dialog.transformations;

/**
 * A binning detail panel: the number of bins and the binning type it edits.
 */
public interface BinningDetails
{
    public Integer getBinCount();

    public void setBinCount(Integer binCount);

    /**
     * The name of the binning type the panel edits, as shown in the binning type choice.
     */
    public String getSelectedBinngType();
}
