package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The card shown for Top N sampling. Top N takes the first rows and has no setting of its own, so
 * the card is empty and keeps the place of the random seed editor.
 */
public class CachePIComponentPanelSamplingTypeTopN extends JPanel {
    public CachePIComponentPanelSamplingTypeTopN() {
        super();
        setPreferredSize(new Dimension(294, 36));
        this.setOpaque(false);
    }
}
