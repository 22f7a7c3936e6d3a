/*
 * Holds one partition as an id, a required name and a list of partition columns. Equality always
 * compares names, and compares ids only when this object's id is non-null. As a result, a
 * partition with no id equals any partition of the same name, but not always the reverse. hashCode
 * uses only the name so that it agrees with equals. getColumns hands out a read-only view over the
 * stored list.
 */
package oracle.dmt.dataminer.partition;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;

public class PartitionVO {
    private String partitionID;
    private String partitionName;
    private List<PartitionColumn> columns;

    public PartitionVO(String id, String partitionName) {
        // Passing null columns makes the full constructor substitute an empty LinkedList.
        this(id, partitionName, null);
    }

    public PartitionVO(String id, String partitionName, List<PartitionColumn> columns) {
        // This check runs only when assertions are enabled.
        assert partitionName != null : "Name can't be null";
        this.partitionID = id;
        this.partitionName = partitionName;

        if (columns == null) {
            this.columns = new LinkedList<PartitionColumn>();
        }
        else {
            // The caller's list is kept by reference, not copied, so later changes the caller
            // makes to it show through this object.
            this.columns = columns;
        }
    }

    /**
     * A partition with no id, an empty name and no columns, standing for "no partition".
     */
    public static PartitionVO createEmpty() {
        return new PartitionVO(null, "");
    }

    public String getPartitionID() {
        return partitionID;
    }

    public void setPartitionID(String partitionID) {
        this.partitionID = partitionID;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public List<PartitionColumn> getColumns() {
        // The view is read-only but live, so it reflects changes to the underlying list.
        return Collections.unmodifiableList(columns);
    }

    public void setColumns(List<PartitionColumn> columns) {
        // Stored as given, without the null-to-empty substitution the constructor performs.
        this.columns = columns;
    }

    @Override
    public boolean equals(Object o) {
        boolean obj = (o instanceof PartitionVO);
        if (obj) {
            PartitionVO p = (PartitionVO) o;
            boolean equals = partitionName.equals(p.getPartitionName());
            // Example: A has a null id and name "P1", B has id "7" and name "P1". A.equals(B) is
            // true because the id check is skipped, but B.equals(A) is false because
            // "7".equals(null) is false.
            if (partitionID != null) {
                equals &= partitionID.equals(p.getPartitionID());
            }
            return equals;
        }
        return false;
    }
    

    @Override
    public int hashCode() {
        // Mixes the name with multiplier 67 from seed 7. The id is left out, as equals may match
        // a partition with no id to one with an id.
        int hash = 7;
        hash = 67 * hash + Objects.hashCode(this.partitionName);
        return hash;
    }
}
