package oracle.dmt.dataminer.legend;

import java.awt.Component;

/**
 * A page of the Legend window; its GUI is normally a LegendWindowGUI.
 */
public abstract class LegendPage {
    protected LegendPage() {
    }

    public abstract Component getGUI();
}
