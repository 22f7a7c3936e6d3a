package oracle.dmt.dataminer.core.model.common.build.partition;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.partition.PartitionVO;

/**
 * The partitions of a model read for a list: one row per partition, the names of its key columns,
 * and how many partitions the model has in all (the list may hold fewer).
 */
public class ModelPartitions {

    private final List<String> columnNames = new ArrayList<String>();
    private final List<PartitionVO> rows = new ArrayList<PartitionVO>();
    private Integer partitionCount;

    public List<String> getColumnNames() {
        return columnNames;
    }

    public List<PartitionVO> getRows() {
        return rows;
    }

    public Integer getPartitionCount() {
        return partitionCount;
    }

    public void setPartitionCount(Integer partitionCount) {
        this.partitionCount = partitionCount;
    }
}
