package oracle.dmt.dataminer.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;

import org.junit.jupiter.api.Test;

/**
 * The feature viewer's tag cloud draws a feature's coefficients as words sized by their weight.
 */
class DataMinerTagCloudTest {

    /** A feature with one coefficient shows it in the largest size. */
    @Test
    void aSingleWordIsDrawnInTheLargestSize() {
        DataMinerTagCloud cloud = new DataMinerTagCloud();
        cloud.redrawCloud(List.of(new FeatureCoefficient("1", "REGION", null, "West", 0.5)), false);
        List<JLabel> labels = new ArrayList<>();
        collectLabels(cloud, labels);
        assertEquals(1, labels.size());
        assertEquals(36f, labels.get(0).getFont().getSize2D());
    }

    private static void collectLabels(Container container, List<JLabel> labels) {
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel) {
                labels.add((JLabel) c);
            } else if (c instanceof Container) {
                collectLabels((Container) c, labels);
            }
        }
    }
}
