package oracle.dmt.dataminer.partition;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PartitionVOTest {

    /** A partition named without its id is found among the model's partitions, which have ids. */
    @Test
    void aPartitionWithoutItsIdIsFoundByName() {
        Set<PartitionVO> partitions = new HashSet<PartitionVO>();
        partitions.add(new PartitionVO("1", "WEST"));
        partitions.add(new PartitionVO("2", "EAST"));
        assertTrue(partitions.contains(new PartitionVO(null, "EAST")));
    }
}
