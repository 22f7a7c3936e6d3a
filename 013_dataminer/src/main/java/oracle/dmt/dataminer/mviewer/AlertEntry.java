/*
 * Mutable holder for one alert row, with partition id, partition name and message, which the alert
 * table model reads for its three columns. The no-argument constructor starts all three as empty
 * strings rather than null.
 */
package oracle.dmt.dataminer.mviewer;

public class AlertEntry {

    private String _partitionId;
    private String _partitionName;
    private String _message;

    public AlertEntry(String partitionId, String partitionName, String message) {
        _partitionId = partitionId;
        _partitionName = partitionName;
        _message = message;
    }

    public AlertEntry() {
        _partitionId = "";
        _partitionName = "";
        _message = "";
    }

    public String getPartitionId() {
        return _partitionId;
    }

    public String getPartitionName() {
        return _partitionName;
    }

    public String getMessage() {
        return _message;
    }

    public void setPartitionId(String _partitionId) {
        this._partitionId = _partitionId;
    }

    public void setPartitionName(String _partitionName) {
        this._partitionName = _partitionName;
    }

    public void setMessage(String _message) {
        this._message = _message;
    }

}
