package oracle.dmt.dataminer.controls.renderers;

/*
a cellEditor or cellRenderer which is transferable should implement this
 interface.
 */
public interface TransferableCellRenderer
{
    /**
     * Returns the text to transfer for the given cell value.
     */
    String getTransferableString(Object value);
}
