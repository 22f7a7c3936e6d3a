package oracle.dmt.dataminer.server.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MiningModelSettingsTest {

    /** A partitioned model's settings show the partition columns under their own label. */
    @Test
    void thePartitionColumnsSettingHasItsOwnLabel() {
        assertEquals(ModelLrb.get("ODMS_PARTITION_COLUMNS"),
                     MiningModelSettings.translateModelSettingsName("ODMS_PARTITION_COLUMNS"));
    }

    /** A partitioned model's settings show the partition maximum under its own label. */
    @Test
    void thePartitionMaximumSettingHasItsOwnLabel() {
        assertEquals(ModelLrb.get("ODMS_PARTITION_MAX"),
                     MiningModelSettings.translateModelSettingsName("ODMS_PARTITION_MAX"));
    }
}
