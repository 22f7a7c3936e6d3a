/*
 * Builds a legend entry from a GraphLegend color swatch and a text label laid out left to right.
 * paint draws the swatch again after normal painting, and setForeground passes the color on to the
 * label.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.util.ResourceUtils;

/**
 * Panel used to display a filled square of color along with text,
 * using a flow layout.
 */
public class GraphLegendPanel extends JPanel {
    private GraphLegend legend;
    private JLabel jtextLabel;

    public GraphLegendPanel(Color c, String text) {
        super();
        legend = new GraphLegend(c);
        jtextLabel = new JLabel();
        ResourceUtils.resLabel(jtextLabel, null, text);
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setVgap(1);
        this.setLayout(layout);
        this.add(legend);
        this.add(jtextLabel);
    }

    public void paint(Graphics g) {
        // Children paint first; the legend is then painted a second time with the panel's own
        // Graphics.
        super.paint(g);
        legend.paint(g);
    }

    public void setForeground(Color c) {
        // The null check matters because the JPanel constructor can call setForeground before
        // jtextLabel is assigned.
        if (jtextLabel != null) {
            jtextLabel.setForeground(c);
        }
        super.setForeground(c);
    }


    /**
     * Used to test and demonstrate GraphLegendPanel
     */
    public static void main(String[] ars) {
        JFrame f = new JFrame("GraphLegend");
        f.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                // Closing the demo window ends the whole JVM.
                System.exit(0);
            }
        });
        f.add(new GraphLegendPanel(Color.BLUE, "testResults"));
        f.pack();
        f.setSize(new Dimension(50, 50));
        f.setVisible(true);
    }
}
