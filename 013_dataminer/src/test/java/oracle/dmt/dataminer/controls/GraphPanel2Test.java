package oracle.dmt.dataminer.controls;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * The ROC graph is drawn with its four marked points, whose names are the bundle's texts up to a
 * colon; here the texts are the keys, without one.
 */
class GraphPanel2Test {

    @Test
    void theRocGraphIsDrawnWhenTheLabelsHaveNoColon() {
        DefaultGraphDataModel model = new DefaultGraphDataModel(null, 0, new Object[0], new Object[] { "NB" },
                                                                new Object[][] { { 0d, 0d, 0.2, 0.8, 1d, 1d } });
        model.addRowColors(new Color[] { Color.RED });
        model.setX1("FPF", 1d);
        model.setY1("TPF", 1d);
        GraphPanel2 panel = new GraphPanel2(null, model);
        panel.initGraph();
        assertSame(panel.getGraph(), panel.getComponent(0));
    }
}
